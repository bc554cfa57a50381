/*
 * Binds the activity's fifteen view fields to views found by id, and clears them again on unbind.
 * Each lookup is required and type-checked, so a missing id or a view of the wrong class fails
 * during binding instead of at first use.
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
import com.dalbevio.golte.starlife.util.view.CircleImageView;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
  private EditUserInfoActivity target;

  @UiThread
  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is absent or of
    // another type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivcer = Utils.findRequiredViewAsType(source, R.id.iv_cer, "field 'ivcer'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.reEditLayout = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'reEditLayout'", RelativeLayout.class);
    target.reNameLayout = Utils.findRequiredViewAsType(source, R.id.reName, "field 'reNameLayout'", RelativeLayout.class);
    target.rePhoneLayout = Utils.findRequiredViewAsType(source, R.id.rePhone, "field 'rePhoneLayout'", RelativeLayout.class);
    target.reAdressLayout = Utils.findRequiredViewAsType(source, R.id.reAdress, "field 'reAdressLayout'", RelativeLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'tvBind'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.re_layout, "field 'relativeLayout'", RelativeLayout.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.login_close_btn, "field 'tvClose'", TextView.class);
    target.tvUnLogin = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvUnLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserInfoActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field so the activity no longer holds its views after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivUser = null;
    target.tvName = null;
    target.ivcer = null;
    target.tvUsername = null;
    target.reEditLayout = null;
    target.reNameLayout = null;
    target.rePhoneLayout = null;
    target.reAdressLayout = null;
    target.tvPhone = null;
    target.tvBind = null;
    target.relativeLayout = null;
    target.tvClose = null;
    target.tvUnLogin = null;
  }
}
