/*
 * Presenter that links an attached IView to HomePageModel. The view supplies the request tag. The
 * presenter hands the model a LoadingDataCallBack that maps success to IView.onSuccess and errors
 * and failures to IView.showFail. Call attachView before getHomeData, and detachView when the view
 * goes away.
 */
package com.dalbevio.golte.starlife.util.network.persenter;

import android.text.TextUtils;

import com.dalbevio.golte.starlife.util.network.callback.LoadingDataCallBack;
import com.dalbevio.golte.starlife.util.network.iview.IView;
import com.dalbevio.golte.starlife.util.network.model.HomePageModel;
import com.dalbevio.golte.starlife.util.network.model.ModelResult;
import com.dalbevio.golte.starlife.util.network.model.ModelResultList;

public class HomePagePresenter {
    /**
     * The attached view; null means detached. Most callbacks check it before use.
     */
    private IView mIView;
    /**
     * Each presenter instance creates and keeps its own model.
     */
    private HomePageModel imModel = new HomePageModel();

    public void attachView(IView iView) {
        mIView = iView;
    }

    public void detachView() {
        mIView = null;
    }

    /**
     * The callbacks below check this, so a result that arrives after detachView is not delivered.
     */
    public boolean isViewAttached() {
        return mIView != null;
    }

    /**
     * 首页网络请求
     */
    public void getHomeData() {

        // mIView is dereferenced without a check, so attachView must come first. If the tag is
        // null or empty, no request is sent and no callback runs, so the view never sees a loading
        // state or a result.
        if(!TextUtils.isEmpty(mIView.getOkHttpUtilTag())) {
            // The tag is read from the view a second time to pass it on to the model.
            imModel.getHomeData(mIView.getOkHttpUtilTag(), new LoadingDataCallBack<String>() {
                @Override
                public void onNoNetWork(String errorMsg) {
                    //未联网
                    mIView.showNotNetWork(errorMsg);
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
                    // The loading, success and failure callbacks check isViewAttached, so a
                    // response after detachView is dropped.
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

                // onError and onFailure both end in showFail. HomePageModel reports a transport
                // error through onFailure, with the exception's message.
                @Override
                public void onError(String errorMsg) {
                    if (isViewAttached())mIView.showFail(errorMsg);
                }

                @Override
                public void onFailure(String error){
                    if (isViewAttached())mIView.showFail(error);
                }
            });
        }
    }

}
