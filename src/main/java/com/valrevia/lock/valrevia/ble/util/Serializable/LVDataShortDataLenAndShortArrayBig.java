/*
 * Big-endian short array whose two-byte prefix counts payload bytes rather than elements; both the
 * prefix and the shorts use BIG_END order.
 */
package com.valrevia.lock.valrevia.ble.util.Serializable;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;
import com.valrevia.lock.valrevia.ble.util.debug.NziotDebuger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 
 * @ClassName: LVDataShortDataLenAndShortArrayBig
 * @Description: 大端序列化, 用于描述一个short数据占用两个字节, 后面紧跟着short数组的数据,
 *  但是这里的长度是数组长度乘以sizeof(short)(即2)
 *
 */
public class LVDataShortDataLenAndShortArrayBig extends NziotSerializableProxyBig {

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
			// Three shorts give length 6, the byte size that is written as the prefix.
			this.length = (short) (data.length * 2);
			this.data = data;
		}
	}

	@Override
	public boolean Deserialization(ByteArrayInputStream buffer) {
		this.length = NziotUtil.deserializableShort(buffer, NziotUtil.BIG_END);
		// length is compared directly with the available bytes and then halved to get the element
		// count. A prefix of 6 reads 3 shorts, and an odd prefix such as 7 also reads 3, leaving
		// one byte in the buffer.
		if(buffer.available() >= length){
			data = NziotUtil.deserializableShortArray(buffer, (short) (length / 2), NziotUtil.BIG_END);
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
			for(int i=0;i<data.length;i++)
				NziotDebuger.println(builder, tabnum, "data"+i+":", data[i]);
		}
		NziotDebuger.info(null, builder.toString());
	}

	@Override
	public void Serialization(ByteArrayOutputStream buffer) {
		NziotUtil.serializableShort(buffer, length, NziotUtil.BIG_END);
		// Halving length turns the byte count back into the number of elements to write.
		NziotUtil.serializableShortArray(buffer, data, (short) (length / 2), NziotUtil.BIG_END);
	}
}
