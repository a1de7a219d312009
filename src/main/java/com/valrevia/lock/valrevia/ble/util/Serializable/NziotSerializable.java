package com.valrevia.lock.valrevia.ble.util.Serializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 
 * @ClassName: NziotSerializable  
 * @Description: 定义序列化接口
 *
 */
public interface NziotSerializable {
	
	/**
	 * 
	 * @Description 序列化当前类的所有字段
	 * @param os
	 */
	void Serialization(ByteArrayOutputStream os);
	
	/**
	 * 
	 * @Description 反序列化到当前类的所有字段
	 * @param is
	 * @return 是否反序列化成功
	 */
	boolean Deserialization(ByteArrayInputStream is);
	
	/**
	 * 
	 * @Description 逐字段打印当前类的所有字段
	 * @param tabnum
	 */
	void Print(int tabnum);
	
	/**
	 * 
	 * @Description 逐字段打印当前类的所有字段
	 * @param builder
	 * @param tabnum
	 */
	void Print(StringBuilder builder, int tabnum);
	
	/**
	 * 
	 * @Description 得到序列化时数据的长度
	 */
	int GetDataLen();
	
	/**
	 * 
	 * @Description 对当前类的所有字段逐字相加
	 */
	int CheckSum();
}
