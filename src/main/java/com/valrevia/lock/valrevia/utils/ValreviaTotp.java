package com.valrevia.lock.valrevia.utils;

import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Produces lock opening codes from a password, a lock type or serial, and a Unix time in seconds.
 * Keys, counters and codes pass between methods as uppercase hex text of their character bytes
 * until the getCode methods decode the result.
 */
public class ValreviaTotp {
    /**
     * Indexed by the digit count, so a count above 8 throws ArrayIndexOutOfBoundsException in
     * generateTOTP.
     */
    private static final int[] DIGITS_POWER
            // 0 1  2   3    4     5      6       7        8
            = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000};

    /**
     * This method generates a TOTP value for the given set of parameters.
     * @param secret the shared secret, HEX encoded
     * @param timeCounter a value that reflects a time
     * @param returnDigits number of digits to return
     * @return the returnDigits decimal digits, HEX encoded
     */
    public static String generateTOTP(String secret,
                                      String timeCounter,
                                      String returnDigits){
        // secret and timeCounter must already be hex text, because both are hex-decoded before
        // use. The result is hex of the ASCII digits, e.g. code "0123456" comes back as
        // "30313233343536".
        return generateTOTP(secret, timeCounter, returnDigits, "HmacSHA1");
    }

    /**
     * This method generates a TOTP value for the given set of parameters.
     * @param secret the shared secret, HEX encoded
     * @param timeCounter a value that reflects a time
     * @param returnDigits number of digits to return
     * @return the returnDigits decimal digits, HEX encoded
     */
    public static String generateTOTP256(String secret,
                                      String timeCounter,
                                      String returnDigits){
        return generateTOTP(secret, timeCounter, returnDigits, "HmacSHA256");
    }

    /**
     * This method generates a TOTP value for the given set of parameters.
     * @param secret the shared secret, HEX encoded
     * @param timeCounter a value that reflects a time
     * @param returnDigits number of digits to return
     * @return the returnDigits decimal digits, HEX encoded
     */
    public static String generateTOTP512(String secret,
                                         String timeCounter,
                                         String returnDigits){
        return generateTOTP(secret, timeCounter, returnDigits, "HmacSHA512");
    }

    /**
     * 五分钟有效期时间戳锁开门验证码
     */
    public static String getCode(String psw,long timestamp,int lockType){
        // The counter advances every 300 seconds. The offset is a multiple of 300, so the counter
        // steps exactly when getCodeTime wraps back to 300. The key is psw followed by lockType as
        // text. The message is the ASCII digits of the counter, not a binary number.
        long timetemp = (long) Math.floor((timestamp-946684800L)/(5*60));//相对于2000年1月1日8点(北京时间)计算
        String hex = generateTOTP((ValreviaTotp.hexToHexStr((psw + lockType+"").getBytes())), ValreviaTotp.hexToHexStr((Long.toString(timetemp)).getBytes()), "7", "HmacSHA1");
        // Decode the hex back to the plain 7 digit code before splicing in lockType.
        String hex2 = new String(hexStrToHex(hex.getBytes()));
        // Puts lockType after the third digit, e.g. code "1234567" with lockType 8 gives
        // "12384567". A lockType of two or more digits lengthens the result.
        return hex2.substring(0, 3)+lockType+hex2.substring(3,hex2.length());
    }
    /**
     * 三十分钟有效期时间戳锁开门验证码
     */
    public static String getCode2(String psw,String sn,long timestamp){
       // The first three characters of newSnTemp are always "030", whatever sn is. Only those
       // fixed characters are spliced into the code below.
       String  newSnTemp = "030"+sn;//根据sn组合
        // The counter advances every 1800 seconds. The offset is a multiple of 1800, so it steps
        // when getCodeTime3 wraps.
        long timetemp = (long) ((timestamp-915120000L)/(30*60));//相对于1999年1月1日0点(北京时间)计算
        String hex = generateTOTP((ValreviaTotp.hexToHexStr((psw + newSnTemp).getBytes())), ValreviaTotp.hexToHexStr((Long.toString(timetemp)).getBytes()), "5", "HmacSHA1");
        String hex2 = new String(hexStrToHex(hex.getBytes()));
        // Interleaves the 5 digit code with "030", e.g. "12345" gives "10233450", eight
        // characters.
        return hex2.charAt(0)+""+newSnTemp.charAt(0)+hex2.charAt(1)+newSnTemp.charAt(1)+hex2.substring(2)+newSnTemp.charAt(2);
    }

    /**
     * 三十分钟有效期时间戳锁开门验证码3
     */
    public static String getCode3(String psw,String sn,long timestamp,int lockType){
        // Same layout as getCode, but on 1800 second steps, with sn added to the key after
        // lockType.
        long timetemp = (long) ((timestamp-915120000L)/(30*60));//相对于1999年1月1日0点(北京时间)计算
        String hex = generateTOTP((ValreviaTotp.hexToHexStr((psw +lockType+ sn).getBytes())), ValreviaTotp.hexToHexStr((Long.toString(timetemp)).getBytes()), "7", "HmacSHA1");
        String hex2 = new String(hexStrToHex(hex.getBytes()));
        return hex2.substring(0, 3)+lockType+hex2.substring(3,hex2.length());
    }

    public static long getCodeTime(long timestamp){
        // Seconds left in the current 5 minute window, from 1 to 300, e.g. timestamp%300 of 120
        // gives 180.
        return 300-(long) Math.floor(timestamp%300);
    }

    public static long getCodeTime3(long timestamp){
        // Seconds left in the current 30 minute window, from 1 to 1800.
        return 1800-(long) Math.floor(timestamp%1800);
    }



    /**
     * 转换hex
     */
    private static byte[] hexStr2Bytes(String key) {
        // Adding one byte to get the right conversion
        // Values starting with "0" can be converted
        byte[] bArray = new BigInteger("10" + key, 16).toByteArray();
        byte[] ret = new byte[bArray.length - 1];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = bArray[i + 1];
        }
        return ret;
    }

    /**
     * 转换字节流
     */
    public static byte[] hexStrToHex(byte[] value) {
        // A trailing odd character is dropped. Upper and lower case are both read. Any other
        // character adds 0 for its nibble instead of failing.
        byte[] bb = new byte[value.length / 2];
        int b = 0;
        for (int i = 0; i < bb.length; ++i) {
            b = 0;
            if (value[2 * i] >= '0' && value[2 * i] <= '9') {
                b += (value[2 * i] - 48 & 0xF) << 4;
            } else if (value[2 * i] >= 'A' && value[2 * i] <= 'F') {
                b += ((value[2 * i] - 65 + 10) & 0xF) << 4;
            } else if (value[2 * i] >= 'a' && value[2 * i] <= 'f') {
                b += ((value[2 * i] - 97 + 10) & 0xF) << 4;
            }
            if (value[2 * i + 1] >= '0' && value[2 * i + 1] <= '9') {
                b += (value[2 * i + 1] - 48) & 0xF;
            } else if (value[2 * i + 1] >= 'A' && value[2 * i + 1] <= 'F') {
                b += (value[2 * i + 1] - 65 + 10) & 0xF;
            } else if (value[2 * i + 1] >= 'a' && value[2 * i + 1] <= 'f') {
                b += (value[2 * i + 1] - 97 + 10) & 0xF;
            }
            bb[i] = (byte) b;
        }
        return bb;
    }

    /**
     * @return 处理多位byte数组
     */
    public static String hexToHexStr(byte[] b) {
        String ret = "";

        // null gives an empty string rather than an exception.
        if (null == b) {
            return ret;
        }
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF keeps negative bytes from sign-extending. Padding keeps two
            // characters per byte, e.g. {0x0A, (byte) 0xFF} gives "0AFF".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret = ret + hex.toUpperCase();
        }

        return ret;
    }

    /**
     * This method uses the JCE to provide the crypto algorithm.
     * HMAC computes a Hashed Message Authentication Code with the
     * crypto hash algorithm as a parameter.
     *
     * @param crypto the crypto algorithm (HmacSHA1, HmacSHA256,
     *                             HmacSHA512)
     * @param keyBytes the bytes to use for the HMAC key
     * @param text the message or text to be authenticated
     */
    private static byte[] hmac_sha(String crypto, byte[] keyBytes,
                                   byte[] text){
        try {
            Mac hmac;
            // An unknown algorithm name or a rejected key is rethrown unchecked, so callers need
            // no throws clause.
            hmac = Mac.getInstance(crypto);
            SecretKeySpec macKey =
                    new SecretKeySpec(keyBytes, "RAW");
            hmac.init(macKey);
            return hmac.doFinal(text);
        } catch (GeneralSecurityException gse) {
            throw new UndeclaredThrowableException(gse);
        }
    }

    /**
     * 主函数，测试使用
     * @param argv
     */
    public static void main(String[] argv)
    {
        long T0 = 946684800;//千禧年起始时间
        long X = 1800;//步长，30分钟
        String seconds = String.valueOf(System.currentTimeMillis()/1000);
        // This demo counter uses 1800 second steps with getCode's offset, so it differs from the
        // counters inside the getCode methods.
        long TC = (long) Math.floor((Long.parseLong(seconds) - T0) / X);
        System.out.println("T0: "+T0);
        System.out.println("T1: "+seconds);
        System.out.println("TC: "+TC);

        String psw = "123456";
        String snTest = "KM11011003000156";
        int digits = 8;

        System.out.println("seed: "+"31323334353638");
        System.out.println("steps: "+"32303230363434");

        //计算出5分钟otp：
        System.out.println("5分钟totp："+getCode(psw, Long.parseLong(seconds),digits));

        //计算出30分钟otp：
        System.out.println("30分钟totp："+getCode2(psw, snTest,Long.parseLong(seconds)));

        //计算出30分钟otp2：
        System.out.println("30分钟totp2："+getCode3(psw, snTest,Long.parseLong(seconds),digits));

        System.out.println("hex："+Integer.toHexString(1));
    }

    /**
     * 根据锁服务器返回的锁便编码的时间计算锁开门时间段
     */
    public static String openLockTime(long stimestamp){
        // The window starts at the timestamp rounded down to a multiple of 300000 ms. Hours and
        // minutes use the device's default time zone and are not zero-padded, e.g. 10:07:30 gives
        // "10:5~10:10".
        stimestamp = stimestamp*1000;//以上均为毫秒计算
        Long mltime2 = stimestamp%(300*1000);//获取余数，以便得到开始时间的毫秒数
        Long startL = stimestamp-mltime2;
        Long endL = stimestamp-mltime2+300*1000;//结束时间戳
        Date startDate = new Date(startL);
        Date endDate = new Date(endL);
        return startDate.getHours()+":"+startDate.getMinutes()+"~"+endDate.getHours()+":"+endDate.getMinutes();
    }

    /**
     * 根据锁服务器返回的锁便编码的时间计算锁开门时间段
     */
    public static String openLockTime3(long stimestamp){
        // The 30 minute window of getCode3 and getCodeTime3, laid out as in openLockTime.
        stimestamp = stimestamp*1000;//以上均为毫秒计算
        Long mltime2 = stimestamp%(1800*1000);//获取余数，以便得到开始时间的毫秒数
        Long startL = stimestamp-mltime2;
        Long endL = stimestamp-mltime2+1800*1000;//结束时间戳
        Date startDate = new Date(startL);
        Date endDate = new Date(endL);
        return startDate.getHours()+":"+startDate.getMinutes()+"~"+endDate.getHours()+":"+endDate.getMinutes();
    }

    /**
     * 计算TOTP计算并输出
     */
    public static String generateTOTP(String seed,
                                      String step,
                                      String digit,
                                      String crypto){
        // Integer.decode reads a leading 0 as octal, so "07" is 7 but "08" throws
        // NumberFormatException.
        int codeDigits = Integer.decode(digit).intValue();
        String result = null;

        byte[] msg = hexStrToHex(step.getBytes());//步长由hex转为字节

        // calculate the code with it
        byte[] hash = hmac_sha(crypto, hexStrToHex(seed.getBytes()), msg);

        // put selected bytes into result int
        int offset = hash[hash.length - 1] & 0xf;

        // Clearing the top bit keeps binary non-negative, so the remainder is never negative.
        int binary =
                ((hash[offset] & 0x7f) << 24) |
                        ((hash[offset + 1] & 0xff) << 16) |
                        ((hash[offset + 2] & 0xff) << 8) |
                        (hash[offset + 3] & 0xff);

        int otp = binary % DIGITS_POWER[codeDigits];

        result = Integer.toString(otp);

        // Left-pad so the code always has codeDigits characters, e.g. 4567 with 7 digits becomes
        // "0004567".
        while (result.length() < codeDigits) {
            result = "0" + result;
        }
        result = hexToHexStr(result.getBytes());
        return result;
    }
}
