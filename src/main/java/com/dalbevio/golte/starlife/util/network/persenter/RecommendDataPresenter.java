/*
 * Presenter for recommendation data: it reads the tag from the attached IView and passes the index
 * to RecommendDataModel. Loading callbacks drive showLoading and hideLoading, and a string success
 * goes to IView.onSuccess, each only while a view is attached. attachView must be called before
 * postRecommendData.
 */
package com.dalbevio.golte.starlife.util.network.persenter;

import android.text.TextUtils;
import android.util.Log;

import com.dalbevio.golte.starlife.util.network.callback.LoadingDataCallBack;
import com.dalbevio.golte.starlife.util.network.iview.IView;
import com.dalbevio.golte.starlife.util.network.model.ModelResult;
import com.dalbevio.golte.starlife.util.network.model.ModelResultList;
import com.dalbevio.golte.starlife.util.network.model.RecommendDataModel;

public class RecommendDataPresenter {
    /**
     * Set by attachView and cleared by detachView; isViewAttached tests it.
     */
    private IView mIView;
    /**
     * One RecommendDataModel per presenter, reused for every index requested.
     */
    private RecommendDataModel imModel = new RecommendDataModel();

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
     * 推荐数据网络请求
     */
    public void postRecommendData(int index) {

        // A null or empty tag means no request is made and no callback runs. mIView must be
        // attached, because it is read here without a check.
        if(!TextUtils.isEmpty(mIView.getOkHttpUtilTag())) {
            // index goes to the model unchanged; RecommendDataModel hands it on to HttpUtils.
            imModel.postRecommendData(mIView.getOkHttpUtilTag(), index, new LoadingDataCallBack<String>() {
                @Override
                public void onNoNetWork(String errorMsg) {
                    //未联网
                }

                @Override
                public void onBefore(String msg) {
                    // showLoading receives the message that comes with onBefore.
                    if (isViewAttached())mIView.showLoading(msg);
                }

                @Override
                public void onAfter() {
                    if (isViewAttached())mIView.hideLoading();
                }

                @Override
                public void onSuccess(String result) {
                    // Skipped when the view has been detached.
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

                // An error is only logged; the view is not told.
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
