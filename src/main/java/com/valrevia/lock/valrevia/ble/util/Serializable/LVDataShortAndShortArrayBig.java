/*
 * Big-endian length-prefixed short array: a two-byte element count, then that many shorts, with
 * both the count and the elements in BIG_END order.
 */
package com.valrevia.lock.valrevia.ble.util.Serializable;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;
import com.valrevia.lock.valrevia.ble.util.debug.NziotDebuger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 
 * @ClassName: LVDataShortAndShortArrayBig
 * @Description: 大端序列化, 用于描述一个short数据占用两个字节, 后面紧跟着short数组的数据
 *
 */
public class LVDataShortAndShortArrayBig extends NziotSerializableProxyBig {

	short   length;
	short[] data;
	
	public short[] getData() {
		return data;
	}
	
	public short getLength() {
		return length;
	}
	
	public void setData(short[] data) {
		if(data != null){
			// length counts elements, not bytes; a null array is ignored.
			this.length = (short) data.length;
			this.data = data;
		}
	}
	@Override
	public boolean Deserialization(ByteArrayInputStream buffer) {
		this.length = NziotUtil.deserializableShort(buffer, NziotUtil.BIG_END);
		// Bytes 0x00 0x03 mean three elements, so 6 more bytes must be available. Otherwise false
		// is returned with the count consumed and data unchanged.
		if(buffer.available() >= length * 2){
			data = NziotUtil.deserializableShortArray(buffer, length, NziotUtil.BIG_END);
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void Print(int tabnum) {
		StringBuilder builder = new StringBuilder();
		super.Print(builder, tabnum);
		if(data != null){
			// Each element is logged on its own line, labelled data0, data1 and so on.
			for(int i=0;i<data.length;i++)
				NziotDebuger.println(builder, tabnum, "data"+i+":", data[i]);
		}
		NziotDebuger.info(null, builder.toString());
	}
	
	@Override
	public void Serialization(ByteArrayOutputStream buffer) {
		// The count and each element are written in BIG_END order, matching Deserialization.
		NziotUtil.serializableShort(buffer, length, NziotUtil.BIG_END);
		NziotUtil.serializableShortArray(buffer, data, length, NziotUtil.BIG_END);
	}
}
