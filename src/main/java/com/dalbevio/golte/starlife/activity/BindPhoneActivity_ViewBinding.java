/*
 * ButterKnife view binding for BindPhoneActivity. The constructor looks up each of the ten
 * annotated views by id under the given root and assigns them to the activity's package-visible
 * fields; findRequiredViewAsType throws if a view is absent or of the wrong type. unbind clears
 * the same fields and may be called only once.
 */
package com.dalbevio.golte.starlife.activity;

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

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // With no root given, it searches the window's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.login_phone_edit, "field 'editTextPhone'", ZpPhoneEditText.class);
    target.editTextCode = Utils.findRequiredViewAsType(source, R.id.register_phone_code, "field 'editTextCode'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.message_code_tv, "field 'tvCode'", TextView.class);
    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.linearLayoutSend = Utils.findRequiredViewAsType(source, R.id.register_send_message, "field 'linearLayoutSend'", LinearLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.login_sumbit_btn, "field 'tvLogin'", TextView.class);
    target.llCheck = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'llCheck'", LinearLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivcheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivcheck'", ImageView.class);
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check_content, "field 'tvCheck'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextPhone = null;
    target.editTextCode = null;
    target.tvCode = null;
    target.ivback = null;
    target.linearLayoutSend = null;
    target.tvLogin = null;
    target.llCheck = null;
    target.ivDelete = null;
    target.ivcheck = null;
    target.tvCheck = null;
  }
}
