/*
 * Converts lock commands to and from hex strings: encoding runs Serialization into a byte stream,
 * while decoding picks the NzLockCmd_XX subclass by the first byte through reflection and runs
 * Deserialization over all the bytes, that first byte included.
 */
package com.valrevia.lock.valrevia.ble.nzLockCmd;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class NzLockApi {

    public static String byteArrayFromNziotSerializable(NzLockCmd nziotSerializableObject){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        nziotSerializableObject.Serialization(byteArrayOutputStream);
        byte[] array = byteArrayOutputStream.toByteArray();
        return NziotUtil.hexToHexStr(array);
    }

    /**
     * <p>Description:通过头信息获取nzcmd</p>
     */
    public static NzLockCmd getNzcmdFromCode(byte code) {
        NzLockCmd nzIotCmd = null;
        try {

            // New command classes must live in this package and be named NzLockCmd_ plus the code
            // as two uppercase hex digits; 0x9F, which is negative as a byte, still formats as 9F.
            Class clz = Class.forName(NzLockCmd.class.getPackage().getName() + String.format(
                    ".NzLockCmd_%02X", code));
            if (clz != null)
                nzIotCmd = (NzLockCmd) clz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return nzIotCmd;
    }

    public static NzLockCmd nzLockCmdFromByteArray(String hexStr){
        byte[] bytearray = hexStr.getBytes();
        bytearray = NziotUtil.hexStrToHex(bytearray);
        NzLockCmd nzLockCmd = NzLockApi.getNzcmdFromCode(bytearray[0]);
        // If no class matched the first byte, nzLockCmd is null here and this call throws
        // NullPointerException.
        nzLockCmd.Deserialization(new ByteArrayInputStream(bytearray));
        return nzLockCmd;
    }
}
