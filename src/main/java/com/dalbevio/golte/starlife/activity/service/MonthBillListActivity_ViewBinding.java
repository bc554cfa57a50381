/*
 * Assigns each view field of `MonthBillListActivity` from the view with the matching id, and nulls
 * them all again on `unbind`. The one-argument constructor searches the activity's decor view, so
 * it only works after the content view is set. Each lookup throws, naming the field, when the id
 * is absent or the view is of another type.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class MonthBillListActivity_ViewBinding implements Unbinder {
  private MonthBillListActivity target;

  @UiThread
  public MonthBillListActivity_ViewBinding(MonthBillListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonthBillListActivity_ViewBinding(MonthBillListActivity target, View source) {
    this.target = target;

    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llnodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llnodata'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivNoData'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthBillListActivity target = this.target;
    // `target` is cleared before the fields are nulled, so a second call fails here instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivback = null;
    target.tvTitle = null;
    target.llnodata = null;
    target.tvContent = null;
    target.ivNoData = null;
    target.recyclerView = null;
  }
}
