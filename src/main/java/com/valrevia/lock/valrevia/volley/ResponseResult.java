package com.valrevia.lock.valrevia.volley;

/**
 * The envelope of every cloud answer that CalListener reads: code ("0" is success), msg and count.
 */
public class ResponseResult {
    private String code;
    private String msg;
    private String count;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCount() {
        return count;
    }
}
