/*
 * Presenter that runs the login request: it reads the tag from the attached IView, passes the
 * PostLoginBean to LoginModel, and maps the callback's loading and success calls onto the view.
 * attachView must precede postLogin, and detachView stops later callbacks from reaching the view.
 */
package com.dalbevio.golte.starlife.util.network.persenter;

import android.text.TextUtils;
import android.util.Log;

import com.dalbevio.golte.starlife.util.entry.post.PostLoginBean;
import com.dalbevio.golte.starlife.util.network.callback.LoadingDataCallBack;
import com.dalbevio.golte.starlife.util.network.iview.IView;
import com.dalbevio.golte.starlife.util.network.model.LoginModel;
import com.dalbevio.golte.starlife.util.network.model.ModelResult;
import com.dalbevio.golte.starlife.util.network.model.ModelResultList;

public class LoginPresenter {
    /**
     * The view set by attachView and cleared by detachView; its presence is tested by
     * isViewAttached.
     */
    private IView mIView;
    /**
     * The LoginModel is created with the presenter and reused on every postLogin call.
     */
    private LoginModel imModel = new LoginModel();

    public void attachView(IView iView) {
        mIView = iView;
    }

    public void detachView() {
        mIView = null;
    }

    public boolean isViewAttached() {
        return mIView != null;
    }

    /**
     * 登录网络请求
     */
    public void postLogin(PostLoginBean postPhoneCodeBean) {

        // mIView is dereferenced here without a check. A null or empty tag means no request is
        // sent and no callback, loading or otherwise, ever fires.
        if(!TextUtils.isEmpty(mIView.getOkHttpUtilTag())) {
            // The PostLoginBean parameter, named postPhoneCodeBean, is passed to LoginModel
            // unchanged.
            imModel.postLogin(mIView.getOkHttpUtilTag(), postPhoneCodeBean, new LoadingDataCallBack<String>() {
                @Override
                public void onNoNetWork(String errorMsg) {
                    //未联网
                }

                @Override
                public void onBefore(String msg) {
                    // showLoading receives the message given to onBefore.
                    if (isViewAttached())mIView.showLoading(msg);
                }

                @Override
                public void onAfter() {
                    if (isViewAttached())mIView.hideLoading();
                }

                @Override
                public void onSuccess(String result) {
                    // Like the loading callbacks, the result is dropped if the view has been
                    // detached before the response arrives.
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

                // An error is logged and not passed to the view.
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
