/*
 * Fills AboutActivity's eight view fields by finding each id in a source view and casting the view
 * to the field's type. The one-argument constructor uses the window's decor view as the source.
 * unbind clears every field and drops the target, so a second call fails.
 */
package com.dalbevio.golte.starlife.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // The decor view holds the layout only after setContentView, so binding has to happen after
    // the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.reAbout = Utils.findRequiredViewAsType(source, R.id.re_about, "field 'reAbout'", RelativeLayout.class);
    target.llAbout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'llAbout'", RelativeLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    // The quoted field name is used in the error raised when the view is missing or has the wrong
    // type.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_, "field 'tvPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled ensures that any later unbind call fails fast.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.reAbout = null;
    target.llAbout = null;
    target.tvVersion = null;
    target.tvAgreement = null;
    target.tvPrivacy = null;
    target.tvPhone = null;
  }
}
