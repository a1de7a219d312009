/*
 * Big-endian form of the short-prefixed byte block: the two-byte length is read and written with
 * BIG_END, and the raw bytes follow unchanged.
 */
package com.valrevia.lock.valrevia.ble.util.Serializable;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * 
 * @ClassName: LVDataShortAndByteArrayBig
 * @Description: 大端序列化, 用于描述一个short数据占用两个字节, 后面紧跟着byte数组的数据
 *
 */
public class LVDataShortAndByteArrayBig extends NziotSerializableProxyBig {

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
			// A null array is ignored; otherwise length follows the array size.
			this.length = (short) dataByte.length;
			this.dataByte = dataByte;
		}
	}

	@Override
	public boolean Deserialization(ByteArrayInputStream buffer) {
		this.length = NziotUtil.deserializableShort(buffer, NziotUtil.BIG_END);
		// Prefix bytes 0x00 0x05 mean 5 data bytes. If fewer remain, false is returned with the
		// prefix consumed and dataByte unchanged.
		if(buffer.available() >= length){
			dataByte = NziotUtil.deserializableByteArray(buffer, length);
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void Serialization(ByteArrayOutputStream buffer) {
		NziotUtil.serializableShort(buffer, length, NziotUtil.BIG_END);
		NziotUtil.serializableByteArray(buffer, dataByte, length);
	}

	@Override
	public String toString() {
		// Arrays.toString prints bytes as signed decimals, so 0xFF shows as -1.
		return "LVDataShortAndByteArrayBig [length=" + length + ", dataByte=" + Arrays.toString(dataByte) + "]";
	}
	
}
