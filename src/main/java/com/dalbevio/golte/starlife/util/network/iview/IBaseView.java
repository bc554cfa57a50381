/*
 * View-side hooks a presenter drives for loading, failure and no-network messages, plus the tag
 * used for its requests.
 */
package com.dalbevio.golte.starlife.util.network.iview;

public interface IBaseView {

    void showLoading(String msg);



    void hideLoading();


    String getOkHttpUtilTag();

    void showFail(String error);

    void showNotNetWork(String error);

}
