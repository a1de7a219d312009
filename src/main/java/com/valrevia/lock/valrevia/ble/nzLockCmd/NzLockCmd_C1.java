/*
 * Carries one block of image data for code 0xC1: an address, an LVDataShortAndByteArrayBig data
 * field and a CRC, tagged with BeanFieldAnnotation orders 1 to 3.
 */
package com.valrevia.lock.valrevia.ble.nzLockCmd;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;
import com.valrevia.lock.valrevia.ble.util.Serializable.BeanFieldAnnotation;
import com.valrevia.lock.valrevia.ble.util.Serializable.LVDataShortAndByteArrayBig;

/**
 * Description:0xC1 更新镜像数据</br>
 */
public class NzLockCmd_C1 extends NzLockCmd {
    @BeanFieldAnnotation(order = 1)
    int dataAddr;                //数据地址
    @BeanFieldAnnotation(order = 2)
    LVDataShortAndByteArrayBig data = new LVDataShortAndByteArrayBig();//Image Data内容
    @BeanFieldAnnotation(order = 3)
    short crc;//镜像数据CRC16校验

    public NzLockCmd_C1() {
    }

    public short getCrc() {
        return crc;
    }

    public int getDataAddr() {
        return dataAddr;
    }

    public byte[] getImageData() {
        return data.getDataByte();
    }

    public short getImageDataLen() {
        return data.getLength();
    }

    public void setCrc(short crc) {
        this.crc = crc;
    }

    public void setDataAddr(int dataAddr) {
        this.dataAddr = dataAddr;
    }

    /**
     * A null array leaves both data and crc untouched. Otherwise crc is recomputed from the same
     * bytes with NziotUtil.CRC16, which overwrites any value set earlier through setCrc.
     */
    public void setImageData(byte[] fwArray) {
        if (fwArray == null){
            return;
        }
        data.setDataByte(fwArray);
        int fwCrc = NziotUtil.CRC16(fwArray);

        // The int result is cast to short, which keeps its low 16 bits; 0x1A2B3 would become
        // 0xA2B3.
        this.crc = (short)fwCrc;
    }
}
