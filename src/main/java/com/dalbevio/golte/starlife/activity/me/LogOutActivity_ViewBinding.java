/*
 * Wires ivBack, tvTitle and tvNext of LogOutActivity from the layout. The one-argument constructor
 * searches the whole window, so setContentView must already have run.
 */
package com.dalbevio.golte.starlife.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

/**
 * Binds the @BindView fields of LogOutActivity by id and clears them in unbind.
 */
public class LogOutActivity_ViewBinding implements Unbinder {
  private LogOutActivity target;

  @UiThread
  public LogOutActivity_ViewBinding(LogOutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogOutActivity_ViewBinding(LogOutActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tvNext maps to tv_logout_next. A missing id makes construction throw an
    // IllegalStateException that names the field.
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_logout_next, "field 'tvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogOutActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvNext = null;
  }
}
