/*
 * Butter Knife binding for LogOutEntrueActivity. The constructors look up each annotated view by
 * its ID in the given root and assign it to the matching field, and unbind clears those fields
 * again. The one-argument constructor uses the window's decor view as the root.
 */
package com.dalbevio.golte.starlife.activity.me;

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

public class LogOutEntrueActivity_ViewBinding implements Unbinder {
  private LogOutEntrueActivity target;

  @UiThread
  public LogOutEntrueActivity_ViewBinding(LogOutEntrueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogOutEntrueActivity_ViewBinding(LogOutEntrueActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the ID is
    // missing or the view has a different type. The layout must therefore contain all nine IDs
    // with these types.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    target.tvtag = Utils.findRequiredViewAsType(source, R.id.tv_title_, "field 'tvtag'", TextView.class);
    target.editTextCode = Utils.findRequiredViewAsType(source, R.id.register_phone_code, "field 'editTextCode'", EditText.class);
    target.linearLayoutSend = Utils.findRequiredViewAsType(source, R.id.register_send_message, "field 'linearLayoutSend'", LinearLayout.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.message_code_tv, "field 'tvCode'", TextView.class);
    target.llNext = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'llNext'", LinearLayout.class);
    target.llone = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'llone'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogOutEntrueActivity target = this.target;
    // A second call to unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null lets the activity release its references to the views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvBtn = null;
    target.tvtag = null;
    target.editTextCode = null;
    target.linearLayoutSend = null;
    target.tvCode = null;
    target.llNext = null;
    target.llone = null;
  }
}
