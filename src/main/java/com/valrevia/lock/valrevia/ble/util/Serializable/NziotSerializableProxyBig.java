/*
 * Sets the inherited endtype to BIG_END at construction, so the reflective walks of subclasses
 * write and read multi-byte values big-endian.
 */
package com.valrevia.lock.valrevia.ble.util.Serializable;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;

/**
 * 
 * @ClassName: NziotSerializableProxyBig
 * @Description: 大端实现序列化代理, 使用该类实现大端序列化
 *
 */
public class NziotSerializableProxyBig extends NziotSerializableProxy {
    
	public NziotSerializableProxyBig(){
    	setEndtype(NziotUtil.BIG_END);
    }
	
}
