/*
 * Presenter that links an attached IView to ServicePageModel. It reads the tag from the view,
 * requests the service-page data, and maps success to IView.onSuccess and errors and failures to
 * showFail. ServicePageModel reports a transport error through onFailure. attachView must be
 * called before getHomeData.
 */
package com.dalbevio.golte.starlife.util.network.persenter;

import android.text.TextUtils;

import com.dalbevio.golte.starlife.util.network.callback.LoadingDataCallBack;
import com.dalbevio.golte.starlife.util.network.iview.IView;
import com.dalbevio.golte.starlife.util.network.model.ModelResult;
import com.dalbevio.golte.starlife.util.network.model.ModelResultList;
import com.dalbevio.golte.starlife.util.network.model.ServicePageModel;

public class ServicePagePresenter {
    /**
     * The attached view, null after detachView; most callbacks check it through isViewAttached.
     */
    private IView mIView;
    /**
     * This presenter creates its own ServicePageModel and reuses it on every call.
     */
    private ServicePageModel imModel = new ServicePageModel();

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
     * 服务页网络请求
     */
    public void getHomeData() {

        // A null or empty tag skips the request, so no loading or result reaches the view. The
        // view is read here without a null check, so it must be attached.
        if(!TextUtils.isEmpty(mIView.getOkHttpUtilTag())) {
            // The request itself goes through ServicePageModel.getServiceData with the view's tag.
            imModel.getServiceData(mIView.getOkHttpUtilTag(), new LoadingDataCallBack<String>() {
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
                    // The response is dropped if the view was detached before it arrived.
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

                // Both error paths end in showFail, so the view gets one failure hook whether the
                // error comes through onError or onFailure.
                @Override
                public void onError(String errorMsg) {
                    if (isViewAttached())mIView.showFail(errorMsg);
                }

                // ServicePageModel calls this on a transport error, with the exception's message,
                // which may be null.
                @Override
                public void onFailure(String error) {
                    if (isViewAttached())mIView.showFail(error);

                }

            });
        }
    }

}
