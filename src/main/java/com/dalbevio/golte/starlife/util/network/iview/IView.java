/*
 * Adds the success hook through which a presenter hands the view the raw response string.
 */
package com.dalbevio.golte.starlife.util.network.iview;

public interface IView extends IBaseView {
    void onSuccess(String result);
}
