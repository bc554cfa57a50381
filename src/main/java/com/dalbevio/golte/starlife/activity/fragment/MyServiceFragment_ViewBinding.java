/*
 * Binds MyServiceFragment's view fields to views looked up by id in the given source view, using
 * ButterKnife's Utils helpers, and clears them again in unbind. The constructor must run before
 * the fragment uses those fields, and after unbind the fragment holds none of these view
 * references.
 */
package com.dalbevio.golte.starlife.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class MyServiceFragment_ViewBinding implements Unbinder {
  private MyServiceFragment target;

  @UiThread
  public MyServiceFragment_ViewBinding(MyServiceFragment target, View source) {
    this.target = target;

    target.statuBar = Utils.findRequiredView(source, R.id.v_statusbar, "field 'statuBar'");
    target.reLocation = Utils.findRequiredViewAsType(source, R.id.re_location, "field 'reLocation'", RelativeLayout.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.llnodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llnodata'", LinearLayout.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvTips'", TextView.class);
    target.nullImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'nullImg'", ImageView.class);
    target.llnoNetWork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llnoNetWork'", LinearLayout.class);
    target.llAddLayout = Utils.findRequiredViewAsType(source, R.id.ll_addview, "field 'llAddLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.market_swipeRefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_commodity, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statuBar = null;
    target.reLocation = null;
    target.ivLocation = null;
    target.tvLocation = null;
    target.llnodata = null;
    target.ivLoading = null;
    target.tvRefresh = null;
    target.tvTips = null;
    target.nullImg = null;
    target.llnoNetWork = null;
    target.llAddLayout = null;
    target.scrollView = null;
    target.mSwipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
