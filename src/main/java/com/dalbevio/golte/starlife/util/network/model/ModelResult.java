/*
 * Result wrapper that adds a typed result field to the code and message kept by BaseResult. The
 * constructor only passes code and msg to super, and this class never assigns result itself.
 */
package com.dalbevio.golte.starlife.util.network.model;

public class ModelResult<T> extends BaseResult {

    private T result;

    public T getResult() {
        return result;
    }

    public ModelResult(String code, String msg) {
        super(code, msg);
    }
}
