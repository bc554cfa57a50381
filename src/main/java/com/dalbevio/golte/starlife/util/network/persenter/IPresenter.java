/*
 * Presenter for the SMS-code and WeChat-code requests. Both methods use the tag of the attached
 * view and send through a single shared IModel instance. Each passes the model a
 * LoadingDataCallBack whose plain string success goes to IView.onSuccess when a view is attached,
 * and whose loading callbacks drive showLoading and hideLoading. attachView must be called before
 * either request method, because both read mIView without a null check.
 */
package com.dalbevio.golte.starlife.util.network.persenter;

import android.text.TextUtils;
import android.util.Log;

import com.dalbevio.golte.starlife.util.entry.post.PostPhoneCodeBean;
import com.dalbevio.golte.starlife.util.network.callback.LoadingDataCallBack;
import com.dalbevio.golte.starlife.util.network.iview.IView;
import com.dalbevio.golte.starlife.util.network.model.IModel;
import com.dalbevio.golte.starlife.util.network.model.ModelResult;
import com.dalbevio.golte.starlife.util.network.model.ModelResultList;

public class IPresenter {
    /**
     * The attached view; detachView sets it to null, which isViewAttached reports.
     */
    private IView mIView;
    /**
     * One IModel instance per presenter is shared by postCode and postWXCode.
     */
    private IModel imModel = new IModel();

    public void attachView(IView iView) {
        mIView = iView;
    }

    public void detachView() {
        mIView = null;
    }

    /**
     * The callbacks below check this, so they stop reaching the view after detachView.
     */
    public boolean isViewAttached() {
        return mIView != null;
    }

    /**
     * 发送短信验证码请求
     */
    public void postCode(PostPhoneCodeBean postPhoneCodeBean) {

        // A null or empty tag skips the request entirely: no loading is shown and no callback
        // runs. The view is dereferenced here, so it must be attached.
        if(!TextUtils.isEmpty(mIView.getOkHttpUtilTag())) {
            // postPhoneCodeBean is passed to the model unchanged.
            imModel.postSmsCode(mIView.getOkHttpUtilTag(), postPhoneCodeBean, new LoadingDataCallBack<String>() {
                @Override
                public void onNoNetWork(String errorMsg) {
                    //未联网
                }

                @Override
                public void onBefore(String msg) {
                    if (isViewAttached())mIView.showLoading(msg);
                }

                @Override
                public void onAfter() {
                    if (isViewAttached())mIView.hideLoading();
                }

                @Override
                public void onSuccess(String result) {
                    // Skipped when the view was detached before the response arrives.
                    if (isViewAttached())mIView.onSuccess(result);
                }

                @Override
                public void onSuccess(ModelResult<String> result) {

                }

                @Override
                public void onSuccessList(ModelResultList<String> result) {

                }

                @Override
                public void onSuccessToast(String toast) {

                }

                // Errors are logged only; this callback does not call showFail.
                @Override
                public void onError(String errorMsg) {
                    Log.e("","");
                }

                @Override
                public void onFailure(String error) {
                }

            });
        }
    }


    /**
     * 提交微信授权码请求
     */
    public void postWXCode(String appid, String code) {

        // Same gate as postCode: with a null or empty view tag, no request is made.
        if(!TextUtils.isEmpty(mIView.getOkHttpUtilTag())) {
            // appid and code go to the model unchanged, alongside the view's tag.
            imModel.postWXCode(mIView.getOkHttpUtilTag(), appid,code, new LoadingDataCallBack<String>() {
                @Override
                public void onNoNetWork(String errorMsg) {
                    //未联网
                }

                @Override
                public void onBefore(String msg) {
                    if (isViewAttached())mIView.showLoading(msg);
                }

                @Override
                public void onAfter() {
                    if (isViewAttached())mIView.hideLoading();
                }

                // The result goes to the view only when one is attached at the moment the response
                // arrives.
                @Override
                public void onSuccess(String result) {
                    if (isViewAttached())mIView.onSuccess(result);
                }

                @Override
                public void onSuccess(ModelResult<String> result) {

                }

                @Override
                public void onSuccessList(ModelResultList<String> result) {

                }

                @Override
                public void onSuccessToast(String toast) {

                }

                // As in postCode, an error is only logged and not shown.
                @Override
                public void onError(String errorMsg) {
                    Log.e("","");
                }

                @Override
                public void onFailure(String error) {

                }

            });
        }
    }


}
