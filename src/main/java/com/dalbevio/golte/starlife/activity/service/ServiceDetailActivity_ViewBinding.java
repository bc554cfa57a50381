/*
 * Binds fifteen views of ServiceDetailActivity by resource id into its fields when constructed,
 * and sets them back to null on unbind. The instance keeps the activity only between those two
 * calls, and unbind may run once. All lookups happen in the constructor, so every id must be
 * present in the layout at that moment.
 */
package com.dalbevio.golte.starlife.activity.service;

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

public class ServiceDetailActivity_ViewBinding implements Unbinder {
  private ServiceDetailActivity target;

  @UiThread
  public ServiceDetailActivity_ViewBinding(ServiceDetailActivity target) {
    // Searches from the window's decor view, which holds views only after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceDetailActivity_ViewBinding(ServiceDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent or the view's
    // class differs. This includes the RelativeLayout rows and the LinearLayout container, which
    // must keep exactly those classes in the layout.
    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.reNorms = Utils.findRequiredViewAsType(source, R.id.re_norms, "field 'reNorms'", RelativeLayout.class);
    target.reDate = Utils.findRequiredViewAsType(source, R.id.re_date, "field 'reDate'", RelativeLayout.class);
    target.reCancle = Utils.findRequiredViewAsType(source, R.id.re_cancle, "field 'reCancle'", RelativeLayout.class);
    target.tvnext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvnext'", TextView.class);
    target.reAdress = Utils.findRequiredViewAsType(source, R.id.re_adress, "field 'reAdress'", RelativeLayout.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.tvNorms = Utils.findRequiredViewAsType(source, R.id.tv_norms, "field 'tvNorms'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'ivMain'", ImageView.class);
    target.llAddView = Utils.findRequiredViewAsType(source, R.id.ll_addview, "field 'llAddView'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTags = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTags'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceDetailActivity target = this.target;
    // A null target marks an instance that was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    // From here on, the activity sees null in each of these fields, so none of its code may use
    // them after unbinding.
    target.ivback = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.reNorms = null;
    target.reDate = null;
    target.reCancle = null;
    target.tvnext = null;
    target.reAdress = null;
    target.tvAdress = null;
    target.tvNorms = null;
    target.tvTime = null;
    target.ivMain = null;
    target.llAddView = null;
    target.tvPrice = null;
    target.tvTags = null;
  }
}
