/*
 * Length-prefixed byte block: a two-byte length, read and written with the one-argument NziotUtil
 * overloads, then that many raw bytes, handled by its own overrides instead of the inherited
 * reflective field walk.
 */
package com.valrevia.lock.valrevia.ble.util.Serializable;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;
import com.valrevia.lock.valrevia.ble.util.debug.NziotDebuger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 
 * @ClassName: LVDataShortAndByteArray
 * @Description: 小端序列化, 用于描述一个short数据占用两个字节, 后面紧跟着byte数组的数据
 *
 */
public class LVDataShortAndByteArray extends NziotSerializableProxyLittle {

	short   length;
	byte[]  dataByte;
	
	public byte[] getDataByte() {
		return dataByte;
	}
	
	public short getLength() {
		return length;
	}

	public void setDataByte(byte[] dataByte) {
		
		if(dataByte != null){
			// A null array is ignored, so the earlier length and data stay.
			this.length = (short) dataByte.length;
			this.dataByte = dataByte;
		}
	}

	@Override
	public boolean Deserialization(ByteArrayInputStream buffer) {
		this.length = NziotUtil.deserializableShort(buffer);
		// length counts bytes, so a prefix of 5 needs 5 more bytes available. On a short buffer
		// false is returned with the prefix consumed and dataByte unchanged.
		if(buffer.available() >= length){
			dataByte = NziotUtil.deserializableByteArray(buffer, length);
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void Print(int tabnum) {
		StringBuilder builder = new StringBuilder();
		super.Print(builder, tabnum);
		if(dataByte != null)
			NziotDebuger.println(builder, tabnum, new String(dataByte));
		NziotDebuger.info(null, builder.toString());
	}

	@Override
	public void Serialization(ByteArrayOutputStream buffer) {
		NziotUtil.serializableShort(buffer, length);
		NziotUtil.serializableByteArray(buffer, dataByte, length);
	}
}
