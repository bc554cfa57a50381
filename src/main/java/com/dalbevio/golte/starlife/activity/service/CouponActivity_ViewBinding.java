/*
 * Fills CouponActivity's nineteen view fields by id from a root view and clears them again on
 * unbind. The constructor looks up each field in turn, and unbind sets every field back to null
 * before dropping the target, which makes a second unbind throw IllegalStateException.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    // When no root is given, the activity window's decor view is used, so every id in the
    // activity's content layout is in reach.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target, View source) {
    this.target = target;

    // Each lookup fails straight away if the id is missing from the layout or the view is not of
    // the requested class. The field name in the message points to the failing binding.
    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.reNotUsed = Utils.findRequiredViewAsType(source, R.id.re_notused, "field 'reNotUsed'", RelativeLayout.class);
    target.tvNotUsed = Utils.findRequiredViewAsType(source, R.id.tv_notused, "field 'tvNotUsed'", TextView.class);
    // The three underline fields are plain View fields, so the untyped lookup is enough and no
    // class check is made.
    target.line0 = Utils.findRequiredView(source, R.id.v_line0, "field 'line0'");
    target.reUsed = Utils.findRequiredViewAsType(source, R.id.re_used, "field 'reUsed'", RelativeLayout.class);
    target.tvUsed = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tvUsed'", TextView.class);
    target.line1 = Utils.findRequiredView(source, R.id.v_line1, "field 'line1'");
    target.reExpired = Utils.findRequiredViewAsType(source, R.id.re_expired, "field 'reExpired'", RelativeLayout.class);
    target.tvExpired = Utils.findRequiredViewAsType(source, R.id.tv_expired, "field 'tvExpired'", TextView.class);
    target.line2 = Utils.findRequiredView(source, R.id.v_line2, "field 'line2'");
    target.llnodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llnodata'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivNoData'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.tvNoUsed = Utils.findRequiredViewAsType(source, R.id.tv_no_used, "field 'tvNoUsed'", TextView.class);
    target.unRecycler = Utils.findRequiredViewAsType(source, R.id.unrecycler, "field 'unRecycler'", RecyclerView.class);
    target.tvUnTag = Utils.findRequiredViewAsType(source, R.id.tv_untag, "field 'tvUnTag'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // Clearing target first makes this guard reject any call after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the view references held by the activity; none of these fields
    // should be used after unbind.
    target.ivback = null;
    target.tvTitle = null;
    target.reNotUsed = null;
    target.tvNotUsed = null;
    target.line0 = null;
    target.reUsed = null;
    target.tvUsed = null;
    target.line1 = null;
    target.reExpired = null;
    target.tvExpired = null;
    target.line2 = null;
    target.llnodata = null;
    target.tvContent = null;
    target.ivNoData = null;
    target.recyclerView = null;
    target.tvNoUsed = null;
    target.unRecycler = null;
    target.tvUnTag = null;
    target.scrollView = null;
  }
}
