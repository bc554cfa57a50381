/*
 * Connects PayResultNewActivity's annotated view fields to the views of its layout and clears them
 * again. The one-argument constructor searches the activity's decor view, so it has to be called
 * after the content view is set. Each lookup goes through ButterKnife's Utils, which throws if a
 * required view is missing or has the wrong type. unbind nulls every field and refuses a second
 * call.
 */
package com.dalbevio.golte.starlife.activity.service;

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

public class PayResultNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null by unbind, which is how a repeated unbind is detected.
   */
  private PayResultNewActivity target;

  @UiThread
  public PayResultNewActivity_ViewBinding(PayResultNewActivity target) {
    // Uses the whole window as the search root, so views anywhere in the inflated layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayResultNewActivity_ViewBinding(PayResultNewActivity target, View source) {
    this.target = target;

    // Each string names the field for the error message thrown when the id is absent. Note that
    // ll_neg feeds llDetail and tv_tips_ feeds tvTipsTimer.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivIcon'", ImageView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_neg, "field 'llDetail'", LinearLayout.class);
    target.llRetry = Utils.findRequiredViewAsType(source, R.id.ll_retry, "field 'llRetry'", LinearLayout.class);
    target.tvTipsTimer = Utils.findRequiredViewAsType(source, R.id.tv_tips_, "field 'tvTipsTimer'", TextView.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.llRecycler = Utils.findRequiredViewAsType(source, R.id.ll_recycler, "field 'llRecycler'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultNewActivity target = this.target;
    // The target is cleared before the fields, so a second unbind fails here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected; the activity must not touch these
    // fields after unbinding.
    target.ivIcon = null;
    target.tvTips = null;
    target.llDetail = null;
    target.llRetry = null;
    target.tvTipsTimer = null;
    target.tvRetry = null;
    target.tvLeft = null;
    target.tvContent = null;
    target.tvTag = null;
    target.llRecycler = null;
    target.recycler = null;
  }
}
