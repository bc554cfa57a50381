/*
 * Connects each view field of PayResultActivity to its view in a source hierarchy by resource ID,
 * and clears those fields again on unbind. The one-argument constructor uses the activity window's
 * decor view as the source. Each lookup fails with an exception naming the quoted field when the
 * ID is absent or the view has a different type.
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

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target) {
    // The decor view exists only once setContentView has run, so this constructor must be reached
    // after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target, View source) {
    this.target = target;

    target.llFail = Utils.findRequiredViewAsType(source, R.id.ll_fail, "field 'llFail'", LinearLayout.class);
    target.llsuccess = Utils.findRequiredViewAsType(source, R.id.ll_success, "field 'llsuccess'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_success_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    // The ID iv_img is bound to the status icon field ivIcon.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivIcon'", ImageView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvdate = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvdate'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvHome2 = Utils.findRequiredViewAsType(source, R.id.tv_home_, "field 'tvHome2'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.llRecycler = Utils.findRequiredViewAsType(source, R.id.ll_recycler, "field 'llRecycler'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultActivity target = this.target;
    // Only the first unbind succeeds, because target is cleared before the fields are; a second
    // call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the views, so no view is
    // reachable through the activity after unbind.
    target.llFail = null;
    target.llsuccess = null;
    target.llBottom = null;
    target.tvTips = null;
    target.tvHome = null;
    target.tvRetry = null;
    target.tvDetail = null;
    target.ivIcon = null;
    target.tvNo = null;
    target.tvdate = null;
    target.tvType = null;
    target.tvHome2 = null;
    target.ivBg = null;
    target.tvTag = null;
    target.llRecycler = null;
    target.recycler = null;
  }
}
