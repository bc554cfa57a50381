/*
 * Connects BillDetailActivity's annotated view fields to the views with matching ids, and releases
 * them again. The constructor looks up each of the ten ids under a source view and fails if one is
 * missing or has the wrong type. unbind nulls the same fields and can run only once per binding.
 */
package com.dalbevio.golte.starlife.activity.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class BillDetailActivity_ViewBinding implements Unbinder {
  private BillDetailActivity target;

  @UiThread
  public BillDetailActivity_ViewBinding(BillDetailActivity target) {
    // With no source given, lookups start from the activity window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillDetailActivity_ViewBinding(BillDetailActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the message, so a missing id or a wrong view class is
    // reported against that field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.llbelow = Utils.findRequiredViewAsType(source, R.id.ll_below, "field 'llbelow'", LinearLayout.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAdress'", TextView.class);
    target.tvAdressSub = Utils.findRequiredViewAsType(source, R.id.tv_address_sub, "field 'tvAdressSub'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.llCover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'llCover'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillDetailActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.llbelow = null;
    target.tvSure = null;
    target.tvCount = null;
    target.tvAdress = null;
    target.tvAdressSub = null;
    target.tvDiscount = null;
    target.llCover = null;
  }
}
