/*
 * Binds the views of LoginActivity's layout to its fields and clears them again, in the form of
 * ButterKnife binding code. The constructors look up each view by id under a root view and cast it
 * to the field's type. unbind nulls every field and may run only once per binding.
 */
package com.dalbevio.golte.starlife.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.edittext.ZpPhoneEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class.
    // The quoted string names the field in that error.
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.login_phone_edit, "field 'editTextPhone'", ZpPhoneEditText.class);
    target.editTextCode = Utils.findRequiredViewAsType(source, R.id.register_phone_code, "field 'editTextCode'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.message_code_tv, "field 'tvCode'", TextView.class);
    target.linearLayoutSend = Utils.findRequiredViewAsType(source, R.id.register_send_message, "field 'linearLayoutSend'", LinearLayout.class);
    target.ivcheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivcheck'", ImageView.class);
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check_content, "field 'tvCheck'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.login_sumbit_btn, "field 'tvLogin'", TextView.class);
    target.tvJump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'tvJump'", TextView.class);
    target.wxLogin = Utils.findRequiredViewAsType(source, R.id.wx_login, "field 'wxLogin'", ImageView.class);
    target.llCheck = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'llCheck'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws. It is cleared
    // before the fields, so the binding drops its reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextPhone = null;
    target.editTextCode = null;
    target.tvCode = null;
    target.linearLayoutSend = null;
    target.ivcheck = null;
    target.tvCheck = null;
    target.tvLogin = null;
    target.tvJump = null;
    target.wxLogin = null;
    target.llCheck = null;
    target.ivBack = null;
    target.ivDelete = null;
  }
}
