package com.valrevia.lock.valrevia.ble.nzLockCmd;

import com.valrevia.lock.valrevia.ble.util.Serializable.NziotSerializableProxyBig;

/**
 * Description:NZIOT协议命令</br></br>
 * 每个命令的描述见各个子类Description
 */
public class NzLockCmd extends NziotSerializableProxyBig {

}
