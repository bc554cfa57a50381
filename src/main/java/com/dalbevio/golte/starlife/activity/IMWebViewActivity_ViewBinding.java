/*
 * Fills the title and back views of IMWebViewActivity from its layout. The one-argument
 * constructor searches the window's decor view, so setContentView must run first, and unbind can
 * run only once.
 */
package com.dalbevio.golte.starlife.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

/**
 * Binds the @BindView fields of IMWebViewActivity by id and clears them in unbind.
 */
public class IMWebViewActivity_ViewBinding implements Unbinder {
  private IMWebViewActivity target;

  @UiThread
  public IMWebViewActivity_ViewBinding(IMWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IMWebViewActivity_ViewBinding(IMWebViewActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes findRequiredViewAsType throw an
    // IllegalStateException that names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
  }
}
