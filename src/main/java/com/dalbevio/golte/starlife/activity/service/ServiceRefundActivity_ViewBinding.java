/*
 * Binds the refund screen's views into the activity's package-visible fields and releases them on
 * unbind. The one-argument constructor searches from the window's decor view. The two-argument
 * constructor assigns each field by its id. unbind refuses a second call, then nulls the stored
 * target and every field that was set.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class ServiceRefundActivity_ViewBinding implements Unbinder {
  private ServiceRefundActivity target;

  @UiThread
  public ServiceRefundActivity_ViewBinding(ServiceRefundActivity target) {
    // Passing the decor view lets the lookups reach any view inside the activity's content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceRefundActivity_ViewBinding(ServiceRefundActivity target, View source) {
    this.target = target;

    // Each typed lookup throws if its id is missing from source or the view belongs to another
    // class, and the message names the field.
    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    target.ivWhat = Utils.findRequiredViewAsType(source, R.id.iv_what, "field 'ivWhat'", ImageView.class);
    target.reReason = Utils.findRequiredViewAsType(source, R.id.re_reason, "field 'reReason'", RelativeLayout.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tvused = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tvused'", TextView.class);
    target.tvplus = Utils.findRequiredViewAsType(source, R.id.tv_plus, "field 'tvplus'", TextView.class);
    target.tvcount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvcount'", TextView.class);
    target.tvReturn = Utils.findRequiredViewAsType(source, R.id.tv_return, "field 'tvReturn'", TextView.class);
    target.Rerefund = Utils.findRequiredViewAsType(source, R.id.re_rfund, "field 'Rerefund'", RelativeLayout.class);
    target.tvRefund = Utils.findRequiredViewAsType(source, R.id.tv_refund, "field 'tvRefund'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    // The divider field is a plain View, so it is fetched without a class check.
    target.line = Utils.findRequiredView(source, R.id.v_line1, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceRefundActivity target = this.target;
    // target is cleared before the fields are, so a repeated call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivback = null;
    target.tvTitle = null;
    target.tvSure = null;
    target.ivWhat = null;
    target.reReason = null;
    target.tvReason = null;
    target.tvused = null;
    target.tvplus = null;
    target.tvcount = null;
    target.tvReturn = null;
    target.Rerefund = null;
    target.tvRefund = null;
    target.tvTips = null;
    target.line = null;
  }
}
