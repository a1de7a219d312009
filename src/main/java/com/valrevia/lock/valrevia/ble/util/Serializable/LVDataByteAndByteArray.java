/*
 * Length-prefixed byte block: one length byte, then that many raw bytes, read and written by its
 * own overrides instead of the inherited reflective field walk.
 */
package com.valrevia.lock.valrevia.ble.util.Serializable;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;
import com.valrevia.lock.valrevia.ble.util.debug.NziotDebuger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 
 * @ClassName: LVDataByteAndByteArray  
 * @Description: 小端序列化, 用于描述一个byte数据占用一个字节, 后面紧跟着byte数组的数据
 *
 */
public class LVDataByteAndByteArray extends NziotSerializableProxyLittle {
	
	byte   length;
	byte[] dataByte;
	
	public byte[] getDataByte() {
		return dataByte;
	}
	
	public byte getLength() {
		return length;
	}

	public void setDataByte(byte[] dataByte) {
		
		if(dataByte != null){
			// A null array is ignored, so the earlier length and data stay.
			this.length = (byte) dataByte.length;
			this.dataByte = dataByte;
		}
	}

	
	@Override
	public boolean Deserialization(ByteArrayInputStream buffer) {
		this.length = NziotUtil.deserializableByte(buffer);
		// The prefix is read unsigned, so 0xC8 means 200 bytes, not -56. If fewer bytes remain,
		// false is returned with length updated, the prefix byte consumed and dataByte unchanged.
		if(buffer.available() >= (length & 0xff)){
			dataByte = NziotUtil.deserializableByteArray(buffer, length & 0xff);
			return true;
		}else{
			return false;
		}
	}
	@Override
	public void Print(int tabnum) {
		StringBuilder builder = new StringBuilder();
		super.Print(builder, tabnum);
		// The bytes are decoded as text with the platform default charset.
		if(dataByte != null)
			NziotDebuger.println(builder, tabnum, new String(dataByte));
		NziotDebuger.info(null, builder.toString());
	}
	@Override
	public void Serialization(ByteArrayOutputStream buffer) {
		NziotUtil.serializableByte(buffer, length);
		NziotUtil.serializableByteArray(buffer, dataByte, length);
	}

}
