/*
 * Sets the inherited endtype to LITTLE_END at construction, the byte order that the reflective
 * walks of subclasses use for multi-byte values.
 */
package com.valrevia.lock.valrevia.ble.util.Serializable;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;

/**
 * 
 * @ClassName: NziotSerializableProxyLittle
 * @Description: 小端实现序列化代理, 使用该类实现小端序列化
 *
 */
public class NziotSerializableProxyLittle extends NziotSerializableProxy {

    public NziotSerializableProxyLittle(){
        setEndtype(NziotUtil.LITTLE_END);
    }
}
