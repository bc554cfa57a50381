/*
 * Assigns the six views of InvoiceResultActivity by id. The one-argument constructor searches the
 * decor view, so it needs setContentView to have run, and unbind can run only once.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

/**
 * Binds the @BindView fields of InvoiceResultActivity by id and clears them in unbind.
 */
public class InvoiceResultActivity_ViewBinding implements Unbinder {
  private InvoiceResultActivity target;

  @UiThread
  public InvoiceResultActivity_ViewBinding(InvoiceResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceResultActivity_ViewBinding(InvoiceResultActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // onCreate fills ivResult, tvResult, tvTips and tvDone according to flag, so these ids must
    // exist in the layout or binding throws.
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_invoice_result, "field 'ivResult'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_invoice_result, "field 'tvResult'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_invoice_tips, "field 'tvTips'", TextView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_invoice_done, "field 'tvDone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceResultActivity target = this.target;
    // target is null after a first unbind, so a repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after its layout is gone.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivResult = null;
    target.tvResult = null;
    target.tvTips = null;
    target.tvDone = null;
  }
}
