/*
 * Binds seven views of NoticeSettingActivity's layout to its fields and clears them again. The
 * one-argument constructor uses the activity's window decor view as the search root, so it must
 * run after the content view is set. Each lookup through ButterKnife's Utils throws an exception
 * naming the field if the id is absent or the view is of another type.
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

public class NoticeSettingActivity_ViewBinding implements Unbinder {
  private NoticeSettingActivity target;

  @UiThread
  public NoticeSettingActivity_ViewBinding(NoticeSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeSettingActivity_ViewBinding(NoticeSettingActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.reNotice = Utils.findRequiredViewAsType(source, R.id.re_notice, "field 'reNotice'", RelativeLayout.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.ivService = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'ivService'", ImageView.class);
    target.ivComm = Utils.findRequiredViewAsType(source, R.id.iv_comm, "field 'ivComm'", ImageView.class);
    target.ivSystem = Utils.findRequiredViewAsType(source, R.id.iv_system, "field 'ivSystem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeSettingActivity target = this.target;
    // unbind works only once: it drops the stored activity first, so a second call finds null and
    // throws, and nulling the fields lets the views be released with the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.reNotice = null;
    target.tvNotice = null;
    target.ivService = null;
    target.ivComm = null;
    target.ivSystem = null;
  }
}
