/*
 * Connects IdentifyDetailActivity's seven annotated view fields to their layout views by id and
 * clears them again on unbind. The activity's onCreate reaches it through ButterKnife.bind and
 * keeps the returned Unbinder for onDestroy.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class IdentifyDetailActivity_ViewBinding implements Unbinder {
  private IdentifyDetailActivity target;

  /**
   * Uses the window's decor view as root, so setContentView must already have run.
   */
  @UiThread
  public IdentifyDetailActivity_ViewBinding(IdentifyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentifyDetailActivity_ViewBinding(IdentifyDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, naming the field in
    // the message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", TextView.class);
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvCall'", TextView.class);
    target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvManager'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentifyDetailActivity target = this.target;
    // Unbind works once; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.ivBg = null;
    target.tvIdentity = null;
    target.tvCall = null;
    target.tvManager = null;
  }
}
