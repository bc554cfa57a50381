/*
 * Connects MainActivity's fifteen annotated view fields to views in its layout, looked up by id,
 * and later clears them. The constructor fills each field from a root view, by default the
 * window's decor view, and unbind sets every field back to null, after which this binder cannot be
 * used again. MainActivity keeps the binder returned by ButterKnife.bind and calls unbind in
 * onDestroy.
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

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks a binder whose bindings have been cleared.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's root, so lookups cover the whole layout set by
    // setContentView, which therefore has to run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup needs the view to exist and to have the declared type; a missing or mistyped
    // view fails at once, with the field description in the error message.
    target.mLinearLayoutHome = Utils.findRequiredViewAsType(source, R.id.navigation_home_lin, "field 'mLinearLayoutHome'", LinearLayout.class);
    target.mImageViewHome = Utils.findRequiredViewAsType(source, R.id.navigation_home_img, "field 'mImageViewHome'", ImageView.class);
    target.mTextViewHome = Utils.findRequiredViewAsType(source, R.id.navigation_home_tv, "field 'mTextViewHome'", TextView.class);
    target.mLinearLayoutLife = Utils.findRequiredViewAsType(source, R.id.navigation_life_lin, "field 'mLinearLayoutLife'", LinearLayout.class);
    target.mImageViewLife = Utils.findRequiredViewAsType(source, R.id.navigation_life_img, "field 'mImageViewLife'", ImageView.class);
    target.mTextViewLife = Utils.findRequiredViewAsType(source, R.id.navigation_life_tv, "field 'mTextViewLife'", TextView.class);
    target.mLinearLayoutMarket = Utils.findRequiredViewAsType(source, R.id.navigation_market_lin, "field 'mLinearLayoutMarket'", LinearLayout.class);
    target.mImageViewMarket = Utils.findRequiredViewAsType(source, R.id.navigation_market_img, "field 'mImageViewMarket'", ImageView.class);
    target.mTMarket = Utils.findRequiredViewAsType(source, R.id.navigation_market_tv, "field 'mTMarket'", TextView.class);
    target.mLinearLayoutButler = Utils.findRequiredViewAsType(source, R.id.navigation_butler_lin, "field 'mLinearLayoutButler'", LinearLayout.class);
    target.mImageViewButler = Utils.findRequiredViewAsType(source, R.id.navigation_butler_img, "field 'mImageViewButler'", ImageView.class);
    target.mTextViewButler = Utils.findRequiredViewAsType(source, R.id.navigation_butler_tv, "field 'mTextViewButler'", TextView.class);
    target.mLinearLayoutMe = Utils.findRequiredViewAsType(source, R.id.navigation_me_lin, "field 'mLinearLayoutMe'", LinearLayout.class);
    target.mImageViewMe = Utils.findRequiredViewAsType(source, R.id.navigation_me_img, "field 'mImageViewMe'", ImageView.class);
    target.mTextViewMe = Utils.findRequiredViewAsType(source, R.id.navigation_me_tv, "field 'mTextViewMe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second call, which would otherwise act on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even an interrupted unbind leaves this binder marked as used.
    this.target = null;

    target.mLinearLayoutHome = null;
    target.mImageViewHome = null;
    target.mTextViewHome = null;
    target.mLinearLayoutLife = null;
    target.mImageViewLife = null;
    target.mTextViewLife = null;
    target.mLinearLayoutMarket = null;
    target.mImageViewMarket = null;
    target.mTMarket = null;
    target.mLinearLayoutButler = null;
    target.mImageViewButler = null;
    target.mTextViewButler = null;
    target.mLinearLayoutMe = null;
    target.mImageViewMe = null;
    target.mTextViewMe = null;
  }
}
