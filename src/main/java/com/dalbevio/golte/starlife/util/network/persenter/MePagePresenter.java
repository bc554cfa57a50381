/*
 * Presenter for the "me" page: it reads the tag from the attached IView and asks MePageModel for
 * the data. Success goes to IView.onSuccess, and onError and onFailure go to showFail. Because
 * MePageModel also calls onFailure when the HttpUtils call itself throws, a request that cannot be
 * sent still reaches showFail. attachView must precede getMeData.
 */
package com.dalbevio.golte.starlife.util.network.persenter;

import android.text.TextUtils;
import android.util.Log;

import com.dalbevio.golte.starlife.util.network.callback.LoadingDataCallBack;
import com.dalbevio.golte.starlife.util.network.iview.IView;
import com.dalbevio.golte.starlife.util.network.model.MePageModel;
import com.dalbevio.golte.starlife.util.network.model.ModelResult;
import com.dalbevio.golte.starlife.util.network.model.ModelResultList;

public class MePagePresenter {
    /**
     * Null after detachView; the loading, success and failure callbacks check it through
     * isViewAttached.
     */
    private IView mIView;
    /**
     * Each presenter owns its MePageModel instance.
     */
    private MePageModel imModel = new MePageModel();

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
     * 我的页面网络请求
     */
    public void getMeData() {

        // The view must be attached, since it is dereferenced here. If the tag is null or empty,
        // nothing is requested and the view gets no callback.
        if(!TextUtils.isEmpty(mIView.getOkHttpUtilTag())) {
            imModel.getMeData(mIView.getOkHttpUtilTag(), new LoadingDataCallBack<String>() {
                @Override
                public void onNoNetWork(String errorMsg) {
                    //未联网
                    mIView.showNotNetWork(errorMsg);
                }

                // showLoading receives the message passed to onBefore.
                @Override
                public void onBefore(String msg) {
                    if (isViewAttached())mIView.showLoading(msg);
                }

                @Override
                public void onAfter() {
                    if (isViewAttached())mIView.hideLoading();
                }

                @Override
                public void onSuccess(ModelResult<String> result) {

                }

                @Override
                public void onSuccess(String result) {
                    // The result is dropped if the view was detached before the response arrived.
                    if (isViewAttached())mIView.onSuccess(result);
                }

                @Override
                public void onSuccessList(ModelResultList<String> result) {

                }

                @Override
                public void onSuccessToast(String toast) {

                }

                // The message is shown on the view when one is attached, then logged.
                @Override
                public void onError(String errorMsg) {
                    if (isViewAttached())mIView.showFail(errorMsg);
                    Log.e("","");
                }

                // Reached from MePageModel on a transport error or a thrown exception. error can
                // be null when the exception carried no message.
                @Override
                public void onFailure(String error) {
                    if (isViewAttached())mIView.showFail(error);

                }

            });
        }
    }

}
