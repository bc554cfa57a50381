/*
 * Binds VoteResultActivity's three TextView fields and nulls them on unbind, which may run once
 * per instance.
 */
package com.dalbevio.golte.starlife.activity.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class VoteResultActivity_ViewBinding implements Unbinder {
  private VoteResultActivity target;

  @UiThread
  public VoteResultActivity_ViewBinding(VoteResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoteResultActivity_ViewBinding(VoteResultActivity target, View source) {
    this.target = target;

    // tvContent is filled from tv_tips and tvTips from tv_tips_, so the two similar ids feed
    // fields with different names.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvContent'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips_, "field 'tvTips'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteResultActivity target = this.target;
    // The nulled target makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvTips = null;
    target.tvSure = null;
  }
}
