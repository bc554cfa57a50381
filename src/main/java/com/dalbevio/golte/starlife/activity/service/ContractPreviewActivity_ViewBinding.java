/*
 * Fills ContractPreviewActivity's three view fields by looking up their ids under a root view.
 * unbind nulls those fields and drops the target, so a second unbind throws.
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

public class ContractPreviewActivity_ViewBinding implements Unbinder {
  private ContractPreviewActivity target;

  @UiThread
  public ContractPreviewActivity_ViewBinding(ContractPreviewActivity target) {
    // When no root is given, the activity window's decor view is used, so every view in the
    // content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractPreviewActivity_ViewBinding(ContractPreviewActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llAddView = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'llAddView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractPreviewActivity target = this.target;
    // Clearing target first makes this check catch a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.llAddView = null;
  }
}
