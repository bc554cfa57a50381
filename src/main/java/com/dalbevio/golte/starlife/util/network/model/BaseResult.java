/*
 * Holds a request's result code and message as strings, set once in the constructor and readable
 * by subclasses.
 */
package com.dalbevio.golte.starlife.util.network.model;

/**
 * 请求结果: code and message.
 */
public class BaseResult {

    protected String code;
    protected String msg;

    public BaseResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
