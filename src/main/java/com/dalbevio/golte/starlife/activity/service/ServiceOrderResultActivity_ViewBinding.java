/*
 * Binds the order result screen's views into the activity's fields and releases them again. The
 * one-argument constructor takes the activity window's decor view as the search root and passes it
 * to the two-argument constructor. That constructor looks up each view by its id and assigns it to
 * the matching field; unbind then clears the stored target and every field it set.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class ServiceOrderResultActivity_ViewBinding implements Unbinder {
  private ServiceOrderResultActivity target;

  @UiThread
  public ServiceOrderResultActivity_ViewBinding(ServiceOrderResultActivity target) {
    // The decor view is the window's root, so every view in the activity's content layout can be
    // found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceOrderResultActivity_ViewBinding(ServiceOrderResultActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // is not of the given class, so a layout change that drops or retypes a view shows up here, at
    // bind time.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvtime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvtime'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tvSale'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.llRecycler = Utils.findRequiredViewAsType(source, R.id.ll_recycler, "field 'llRecycler'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceOrderResultActivity target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
    target.tvDetail = null;
    target.tvDate = null;
    target.tvtime = null;
    target.tvAdress = null;
    target.tvSale = null;
    target.tvTag = null;
    target.llRecycler = null;
    target.recycler = null;
  }
}
