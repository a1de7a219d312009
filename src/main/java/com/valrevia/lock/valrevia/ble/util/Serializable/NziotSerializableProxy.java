/*
 * Reflective binary serializer: each operation takes the fields declared directly on the runtime
 * class that carry BeanFieldAnnotation, sorts them by order, and handles each one by the runtime
 * type of its current value. Serialization writes, Deserialization reads, GetDataLen sums sizes,
 * CheckSum sums field checksums and Print logs, each over the same ordered list, so one layout
 * serves both directions. Short, Integer, Long and short[] values use the shared endtype, which
 * the Big and Little subclasses set in their constructors; byte values and byte[] take no endtype.
 * Nested NziotSerializable fields delegate to their own methods and their own byte order.
 */
package com.valrevia.lock.valrevia.ble.util.Serializable;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;
import com.valrevia.lock.valrevia.ble.util.debug.NziotDebuger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * @ClassName: NziotSerializableProxy  
 * @Description: 实现序列化代理, 子类可以实现自己特有的序列化方式
 *
 */
public class NziotSerializableProxy implements NziotSerializable{
	
	// 1: 小端, 0: 大端
	int endtype = NziotUtil.LITTLE_END;
	
	/**
	 * 
	 * @Description 获得排序后的字段列表
	 * @param declaredFields
	 */
	private List<Field> getOrderedField(Field[] declaredFields) {
		
		// Only fields declared on ps's own class are seen, not inherited ones, and fields without
		// BeanFieldAnnotation are dropped.
		List<Field> fieldList=new ArrayList<Field>();
		for(Field field:declaredFields){
			//判断是否是用于序列化的bean, 判断是否存在注解
			if(null!=field.getAnnotation(BeanFieldAnnotation.class)){
                fieldList.add(field);
            }
        }
        // getDeclaredFields gives no guaranteed order, so this sort fixes the layout: orders 1, 3,
        // 2 come out as 1, 2, 3. The sort is stable, so fields with equal orders keep that
        // unspecified order.
        Collections.sort(fieldList, new Comparator<Field>(){
			@Override
			public int compare(Field f1, Field f2) {
				try{
					int f1order = f1.getAnnotation(BeanFieldAnnotation.class).order();  
					int f2order = f2.getAnnotation(BeanFieldAnnotation.class).order();
					if(f1order>f2order){  
						return 1;
					}else if(f1order<f2order){  
						return -1;  
					}else{
						return 0;  
					}
				}catch(Exception e){
					e.printStackTrace();
					return 0;
				}
			}});  
        return fieldList;
	}

	@Override
	public int CheckSum() {
		int CheckSum = 0;
		// Nested NziotSerializable fields add their own CheckSum, so the total covers the whole
		// tree.
		CheckSum += CheckSumFields(this);
		return CheckSum;
	}

	/**
	 * @Description 对所有字段逐字相加
	 * @param ps
	 */
	protected int CheckSumFields(Object ps){
		
		int checksum = 0;
		List<Field> fieldList = getOrderedField(ps.getClass().getDeclaredFields());
		
		for(Field field : fieldList){
			try {
				//判断字段是不是final, 是final的话就不处理
    			if(Modifier.isFinal(field.getModifiers())){
    				continue;    
    			}
    			
    			// isaccess records whether accessibility was switched on here, so it can be
    			// switched back after the value is read.
    			boolean isaccess = true;
    			if(!field.isAccessible()){
    				field.setAccessible(true);
    				isaccess = false;
    			}
    			
    			/**
    			 * 判断字段的类型,分别处理
    			 */
    			Object obj = field.get(ps);
    			// Primitive fields come back boxed, so an int field matches Integer; a null value
    			// matches no branch and adds nothing.
    			if(obj instanceof byte[]){
    				checksum += NziotUtil.checkSumByteArray((byte[])obj);
    			}else if(obj instanceof short[]){
    				checksum += NziotUtil.checkSumShortArray((short[])obj);
    			}else if(obj instanceof Byte){
    				checksum += NziotUtil.checkSumByte((Byte)obj);
    			}else if(obj instanceof Short){
    				checksum += NziotUtil.checkSumShort((Short)obj);
    			}else if(obj instanceof Integer){
    				checksum += NziotUtil.checkSumInt((Integer)obj);
    			}else if(obj instanceof Long){
    				checksum += NziotUtil.checkSumLong((Long)obj);
    			}else if(obj instanceof NziotSerializable){
    				NziotSerializable nzObj = (NziotSerializable) obj;
    				checksum += nzObj.CheckSum();
    			}
    			
    			if(!isaccess){
    				field.setAccessible(false);
    			}
			}catch (Exception e) {
				// A failure on one field is printed and that field adds nothing, while the loop
				// goes on.
				e.printStackTrace();
			}
		}
		return checksum;
	}
	
	@Override
	public boolean Deserialization(ByteArrayInputStream is) {
		// The size check uses GetDataLen over the current field values, so arrays must be
		// allocated and nested objects built first; a Short plus a byte[4] needs 6 bytes. On a
		// short stream false is returned before anything is read.
		if(is.available() >= GetDataLen()){
			return DeserializationFields(this, is);
		}else{
			return false;
		}
	}
	
	/**
	 * @Description 反序列化到所有字段
	 * @param ps
	 */
	protected boolean DeserializationFields(Object ps, ByteArrayInputStream is){
		
		// Fields are read in annotation order, each consuming its bytes from the stream, so this
		// order must match the one SerializationFields writes.
		List<Field> fieldList = getOrderedField(ps.getClass().getDeclaredFields());
		for(Field field : fieldList){
			try {
				//判断字段是不是final, 是final的话就不处理
    			if(Modifier.isFinal(field.getModifiers())){
    				continue;    
    			}
    			
    			boolean isaccess = true;
    			if(!field.isAccessible()){
    				field.setAccessible(true);
    				isaccess = false;
    			}
    			
    			/**
    			 * 判断字段的类型,分别处理
    			 */
    			Object obj = field.get(ps);
    			// The field's existing array sets how many elements are read, so it must be
    			// allocated beforehand. A byte[] is filled in place; a short[] is replaced.
    			if(obj instanceof byte[]){
    				NziotUtil.deserializableByteArray(is, (byte[]) obj);
    			}else if(obj instanceof short[]){
    				field.set(ps, NziotUtil.deserializableShortArray(is, (short[]) obj, endtype));
    			}else if(obj instanceof Byte){
    				// A Byte takes one byte, so endtype does not apply.
    				field.set(ps, NziotUtil.deserializableByte(is));
    			}else if(obj instanceof Short){
    				field.set(ps, NziotUtil.deserializableShort(is, endtype));
    			}else if(obj instanceof Integer){
    				field.set(ps, NziotUtil.deserializableInt(is, endtype));
    			}else if(obj instanceof Long){
    				field.set(ps, NziotUtil.deserializableLong(is, endtype));
    			}else if(obj instanceof NziotSerializable){
    				NziotSerializable nzObj = (NziotSerializable) obj;
    				// A nested object reads with its own endtype; its failure fails this method.
    				if(!nzObj.Deserialization(is)){
    					// Fields read before the failure keep their new values, and their bytes
    					// stay consumed.
    					return false;
    				}
    			}
    			
    			if(!isaccess){
    				field.setAccessible(false);
    			}
			}catch (Exception e) {
				e.printStackTrace();
				// Any reflection or read failure stops the read and returns false.
				return false;
			}    			
		}
		
		return true;
	}
	
	@Override
	public int GetDataLen() {
		return GetDataLenFields(this);
	}
	
	/**
	 * @Description 获得所有字段序列化后的总长度
	 * @param ps
	 */
	protected int GetDataLenFields(Object ps){
		
		// Sizes follow the serialized widths: Byte 1, Short 2, Integer 4, Long 8, byte[] its
		// length, short[] twice its length. An Integer plus a short[3] gives 4 + 6 = 10.
		int datalen = 0;
		List<Field> fieldList = getOrderedField(ps.getClass().getDeclaredFields());
		for(Field field : fieldList){
			try {
				if(Modifier.isFinal(field.getModifiers())){
    				continue;    
    			}
    			
    			boolean isaccess = true;
    			if(!field.isAccessible()){
    				field.setAccessible(true);
    				isaccess = false;
    			}
    			
    			Object obj = field.get(ps);
    			if(obj instanceof byte[]){
    				if(null != obj)
    					datalen += ((byte[])obj).length;
    			}else if(obj instanceof short[]){
    				if(null != obj)
    					datalen += ((short[])obj).length * 2;
    			}else if(obj instanceof Byte){
    				datalen += 1;
    			}else if(obj instanceof Short){
    				datalen += 2;
    			}else if(obj instanceof Integer){
    				datalen += 4;
    			}else if(obj instanceof Long){
    				datalen += 8;
    			}else if(obj instanceof NziotSerializable){
    				NziotSerializable nzObj = (NziotSerializable) obj;
    				// A nested object adds its own GetDataLen, computed from its own fields.
    				datalen += nzObj.GetDataLen();
    			}
    			
    			if(!isaccess){
    				field.setAccessible(false);
    			}
			}catch (Exception e) {
				// A failing field is printed and counts as 0 bytes.
				e.printStackTrace();
			}
		}
		
		return datalen;
	}

	@Override
	public void Print(int tabnum) {
		StringBuilder builder = new StringBuilder();
		// Everything is collected in one builder, so the whole tree is logged in a single call.
		Print(builder, tabnum);
		NziotDebuger.info(null, builder.toString());
	}

	@Override
	public void Print(StringBuilder builder, int tabnum) {
		// The header sits at tabnum and the fields one level deeper. A nested object prints its
		// own header at that level, so at tabnum 0 its fields land at level 2.
		NziotDebuger.println(builder, tabnum, "["+getClass().getSimpleName()+"]");
		PrintFields(this, builder, (tabnum+1));
	}
	
	/**
	 * @Description 打印所有字段
	 * @param ps
	 */
	protected void PrintFields(Object ps, StringBuilder builderex, int tabnum){
		
		List<Field> fieldList = getOrderedField(ps.getClass().getDeclaredFields());
		for(Field field : fieldList){
			try {
				//判断字段是不是final, 是final的话就不处理
    			if(Modifier.isFinal(field.getModifiers())){
    				continue;    
    			}
    			
    			boolean isaccess = true;
    			if(!field.isAccessible()){
    				field.setAccessible(true);
    				isaccess = false;
    			}
    			
    			/**
    			 * 判断字段的类型,分别处理
    			 */
    			Object obj = field.get(ps);
    			if(obj instanceof byte[]){
    				NziotDebuger.println(builderex, tabnum, field.getName(), (byte[])obj);
    			}else if(obj instanceof short[]){
    				NziotDebuger.println(builderex, tabnum, field.getName(), (short[])obj);
    			}else if(obj instanceof Byte){
    				NziotDebuger.println(builderex, tabnum, field.getName(), ((Byte)obj).byteValue());
    			}else if(obj instanceof Short){
    				NziotDebuger.println(builderex, tabnum, field.getName(), ((Short)obj).shortValue());
    			}else if(obj instanceof Integer){
    				NziotDebuger.println(builderex, tabnum, field.getName(), ((Integer)obj).intValue());
    			}else if(obj instanceof Long){
    				NziotDebuger.println(builderex, tabnum, field.getName(), ((Long)obj).longValue());
    			}else if(obj instanceof NziotSerializable){
    				NziotSerializable nzObj = (NziotSerializable) obj;
    				nzObj.Print(builderex, tabnum);
    			}
    			
    			if(!isaccess){
    				field.setAccessible(false);
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void Serialization(ByteArrayOutputStream os) {
		SerializationFields(this, os);
	}
	
	/**
	 * @Description 序列化所有字段
	 * @param ps
	 */
	protected void SerializationFields(Object ps, ByteArrayOutputStream os){
		
		// Fields are written in the same sorted order that DeserializationFields reads them, so a
		// round trip works when the reader's arrays have the same sizes.
		List<Field> fieldList = getOrderedField(ps.getClass().getDeclaredFields());
		
		for(Field field : fieldList){
			try {
				//判断字段是不是final, 是final的话就不处理
    			if(Modifier.isFinal(field.getModifiers())){
    				continue;    
    			}
    			
    			boolean isaccess = true;
    			if(!field.isAccessible()){
    				field.setAccessible(true);
    				isaccess = false;
    			}
    			
    			/**
    			 * 判断字段的类型,分别处理
    			 */
    			Object obj = field.get(ps);
    			if(obj instanceof byte[]){
    				NziotUtil.serializableByteArray(os, (byte[])obj);
    			}else if(obj instanceof short[]){
    				NziotUtil.serializableShortArray(os, (short[])obj, endtype);
    			}else if(obj instanceof Byte){
    				// A Byte is one byte and takes no endtype.
    				NziotUtil.serializableByte(os, (Byte)obj);
    			}else if(obj instanceof Short){
    				NziotUtil.serializableShort(os, ((Short)obj).shortValue(), endtype);
    			}else if(obj instanceof Integer){
    				NziotUtil.serializableInt(os, ((Integer)obj).intValue(), endtype);
    			}else if(obj instanceof Long){
    				NziotUtil.serializableLong(os, ((Long)obj).longValue(), endtype);
    			}else if(obj instanceof NziotSerializable){
    				NziotSerializable nzObj = (NziotSerializable) obj;
    				// A nested object writes with its own endtype, which may differ from this one.
    				nzObj.Serialization(os);
    			}
    			
    			if(!isaccess){
    				field.setAccessible(false);
    			}
			}catch (Exception e) {
				// A failing field is printed and its bytes are left out, while later fields are
				// still written.
				e.printStackTrace();
			}
		}
	}

	protected int getEndtype() {
		return endtype;
	}

	/**
	 * The Big and Little constructors call this; it affects only this object's own fields.
	 */
	protected void setEndtype(int endtype) {
		this.endtype = endtype;
	}
}
