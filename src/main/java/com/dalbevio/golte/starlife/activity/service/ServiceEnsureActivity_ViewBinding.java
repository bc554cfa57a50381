/*
 * Connects ServiceEnsureActivity's view fields to the widgets of an inflated layout, and later
 * disconnects them. The constructor looks up each id under the given root and stores the typed
 * view straight into the activity's package-visible field. unbind() then clears every one of those
 * fields and the stored target. The two calls must come in that order, and unbind() works only
 * once: a second call throws.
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

public class ServiceEnsureActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind(), and null afterwards, which is how a repeated
   * unbind() is detected.
   */
  private ServiceEnsureActivity target;

  @UiThread
  public ServiceEnsureActivity_ViewBinding(ServiceEnsureActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found. The activity's content must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceEnsureActivity_ViewBinding(ServiceEnsureActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing from source
    // or the view is not of the given class. A layout change that drops or retypes one of these
    // ids therefore fails here, at bind time.
    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerMethod = Utils.findRequiredViewAsType(source, R.id.recyclermethod, "field 'recyclerMethod'", RecyclerView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvdate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvdate'", TextView.class);
    // Field names do not always match their ids: tvSum is bound to tv_count and tvRange to
    // tv_price_range, and further down reContract is bound to re_layout and ivSelect to iv_se.
    // Trace by id when editing the layout.
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvSum'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    target.llAdress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAdress'", LinearLayout.class);
    target.reDate = Utils.findRequiredViewAsType(source, R.id.re_date, "field 'reDate'", RelativeLayout.class);
    target.reRange = Utils.findRequiredViewAsType(source, R.id.re_range, "field 'reRange'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_price_range, "field 'tvRange'", TextView.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.reCoupon = Utils.findRequiredViewAsType(source, R.id.re_coupon, "field 'reCoupon'", RelativeLayout.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.reLength = Utils.findRequiredViewAsType(source, R.id.re_length, "field 'reLength'", RelativeLayout.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_se, "field 'ivSelect'", ImageView.class);
    target.reContract = Utils.findRequiredViewAsType(source, R.id.re_layout, "field 'reContract'", RelativeLayout.class);
    target.llStar = Utils.findRequiredViewAsType(source, R.id.ll_star, "field 'llStar'", LinearLayout.class);
    target.ivImgs = Utils.findRequiredViewAsType(source, R.id.iv_imgc, "field 'ivImgs'", ImageView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check_content, "field 'tvCheck'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local so the field can be cleared before the views are released.
    // The null check makes a second unbind() fail loudly instead of doing nothing.
    ServiceEnsureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the activity's views be collected once the activity is
    // gone; these fields stay null until a new binding is made.
    target.ivback = null;
    target.tvTitle = null;
    target.recyclerMethod = null;
    target.tvAdress = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvdate = null;
    target.tvSum = null;
    target.tvSure = null;
    target.llAdress = null;
    target.reDate = null;
    target.reRange = null;
    target.tvContent = null;
    target.tvRange = null;
    target.tvLength = null;
    target.reCoupon = null;
    target.tvCoupon = null;
    target.recyclerView = null;
    target.reLength = null;
    target.ivSelect = null;
    target.reContract = null;
    target.llStar = null;
    target.ivImgs = null;
    target.ivCheck = null;
    target.tvCheck = null;
  }
}
