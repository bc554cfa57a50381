/*
 * Attaches AddResultActivity's confirm button and its bottom, pay, repair and activity panels to
 * that activity's fields, and clears them again in unbind(). The binding must be created after the
 * layout is inflated, and unbind() works only once.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class AddResultActivity_ViewBinding implements Unbinder {
  private AddResultActivity target;

  @UiThread
  public AddResultActivity_ViewBinding(AddResultActivity target) {
    // Falls back to the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddResultActivity_ViewBinding(AddResultActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type makes this throw, and the error message names the
    // field.
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
    target.llReapir = Utils.findRequiredViewAsType(source, R.id.ll_repair, "field 'llReapir'", LinearLayout.class);
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddResultActivity target = this.target;
    // Stops a repeated unbind() call; after the first call, target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSure = null;
    target.llBottom = null;
    target.llPay = null;
    target.llReapir = null;
    target.llActivity = null;
  }
}
