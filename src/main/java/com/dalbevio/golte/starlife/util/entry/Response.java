package com.dalbevio.golte.starlife.util.entry;

/**
 * 返回给H5的结果: code, message, data (serialized from its fields).
 */
public class Response<T> {

    private int code;
    private String message;
    private T data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }
}
