/*
 * List form of ModelResult: code and msg go to BaseResult, and getResult returns the List<T>
 * field, which this class never assigns.
 */
package com.dalbevio.golte.starlife.util.network.model;

import java.util.List;

public class ModelResultList<T> extends BaseResult {

    private List<T> result;

    public List<T> getResult() {
        return result;
    }

    public ModelResultList(String code, String msg) {
        super(code, msg);
    }
}
