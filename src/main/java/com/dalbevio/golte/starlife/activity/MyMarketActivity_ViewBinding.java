/*
 * Connects MyMarketActivity's view fields to its layout and later releases them. The one-argument
 * constructor uses the activity's window decor view as the lookup root. The two-argument
 * constructor finds each of the six views by id, requires it to exist with the expected type, and
 * stores it in the matching activity field. unbind clears those fields and the stored target, and
 * refuses a second call.
 */
package com.dalbevio.golte.starlife.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;
import com.web.library.groups.webviewsdk.core.WMWebView;

public class MyMarketActivity_ViewBinding implements Unbinder {
  private MyMarketActivity target;

  @UiThread
  public MyMarketActivity_ViewBinding(MyMarketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMarketActivity_ViewBinding(MyMarketActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WMWebView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.llnoNetWork = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llnoNetWork'", LinearLayout.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMarketActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a repeat call throws
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivClose = null;
    target.llnoNetWork = null;
    target.tvRefresh = null;
  }
}
