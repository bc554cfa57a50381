/*
 * Callback contract a model uses to report a request's stages to a presenter: loading start and
 * end, a plain or wrapped result of type T, a list result, a toast, no network, errors and
 * failures.
 */
package com.dalbevio.golte.starlife.util.network.callback;

import com.dalbevio.golte.starlife.util.network.model.ModelResult;
import com.dalbevio.golte.starlife.util.network.model.ModelResultList;

/**
 * description: 网络请求回调类
 */
public interface LoadingDataCallBack<T> {
    /**
     * 未联网
     */
    void onNoNetWork(String errorMsg);
    void onBefore(String msg);
    void onAfter();
    void onSuccess(ModelResult<T> result);
    void onSuccess(T result);
    void onSuccessList(ModelResultList<T> result);
    void onSuccessToast(String toast);
    void onError(String errorMsg);
    void onFailure(String error);
}
