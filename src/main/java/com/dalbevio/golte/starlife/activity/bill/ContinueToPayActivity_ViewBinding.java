/*
 * Connects ContinueToPayActivity's ten view fields to the views with the matching resource ids,
 * and clears them again on unbind. ButterKnife.bind in the activity's onCreate creates it with the
 * activity, which searches the window's decor view. After unbind the target's view fields are
 * null, and a second unbind call throws.
 */
package com.dalbevio.golte.starlife.activity.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class ContinueToPayActivity_ViewBinding implements Unbinder {
  private ContinueToPayActivity target;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run, as
   * it does before ButterKnife.bind in onCreate.
   */
  @UiThread
  public ContinueToPayActivity_ViewBinding(ContinueToPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup uses Utils.findRequiredViewAsType, which fails if the id is absent from source or
   * the view is not of the given class; the quoted field name goes into that failure's message.
   */
  @UiThread
  public ContinueToPayActivity_ViewBinding(ContinueToPayActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.llnodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llnodata'", RelativeLayout.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    target.llBelow = Utils.findRequiredViewAsType(source, R.id.ll_below, "field 'llBelow'", LinearLayout.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAdress'", TextView.class);
    target.tvAdressSub = Utils.findRequiredViewAsType(source, R.id.tv_address_sub, "field 'tvAdressSub'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.recyclerMethod = Utils.findRequiredViewAsType(source, R.id.recyclermethod, "field 'recyclerMethod'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContinueToPayActivity target = this.target;
    // Clearing target on the first call makes any second unbind throw instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be released with the activity and makes any later
    // use fail at once.
    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.llnodata = null;
    target.tvSure = null;
    target.llBelow = null;
    target.tvAdress = null;
    target.tvAdressSub = null;
    target.tvCount = null;
    target.recyclerMethod = null;
  }
}
