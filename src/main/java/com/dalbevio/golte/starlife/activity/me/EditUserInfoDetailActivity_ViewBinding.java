/*
 * Binds the fifteen views of EditUserInfoDetailActivity: text inputs, delete icons, labels and
 * three LinearLayout groups. Lookups start from the decor view unless a root is given, and every
 * id is required. Several ids differ from their field names, as noted below, so a layout edit must
 * keep those ids. unbind nulls the same fifteen fields and works only once.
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
import com.dalbevio.golte.starlife.util.edittext.ZpPhoneEditText;

/**
 * Binds the @BindView fields of EditUserInfoDetailActivity by id and clears them in unbind.
 */
public class EditUserInfoDetailActivity_ViewBinding implements Unbinder {
  private EditUserInfoDetailActivity target;

  @UiThread
  public EditUserInfoDetailActivity_ViewBinding(EditUserInfoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserInfoDetailActivity_ViewBinding(EditUserInfoDetailActivity target, View source) {
    this.target = target;

    target.editName = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'editName'", EditText.class);
    // editTextPhone must be a ZpPhoneEditText in the layout; a view of any other class fails the
    // type check and binding throws.
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'editTextPhone'", ZpPhoneEditText.class);
    // editTextCode maps to register_phone_code, and tvCode maps to message_code_tv.
    target.editTextCode = Utils.findRequiredViewAsType(source, R.id.register_phone_code, "field 'editTextCode'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.message_code_tv, "field 'tvCode'", TextView.class);
    target.tvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind_btn, "field 'tvBind'", TextView.class);
    // tvTitle uses tv_title_ with a trailing underscore, which is a different id from tv_title.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_, "field 'tvTitle'", TextView.class);
    // linearLayoutSend maps to register_send_message.
    target.linearLayoutSend = Utils.findRequiredViewAsType(source, R.id.register_send_message, "field 'linearLayoutSend'", LinearLayout.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.llBind = Utils.findRequiredViewAsType(source, R.id.ll_bind, "field 'llBind'", LinearLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // tvSave maps to tv_read.
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvSave'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivdelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivdelete'", ImageView.class);
    // ivdeletePhone maps to iv_delete1, while ivdelete uses iv_delete.
    target.ivdeletePhone = Utils.findRequiredViewAsType(source, R.id.iv_delete1, "field 'ivdeletePhone'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'tvPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserInfoDetailActivity target = this.target;
    // The check runs before any field is touched, so a second unbind throws and leaves the fields
    // as the first call left them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editName = null;
    target.editTextPhone = null;
    target.editTextCode = null;
    target.tvCode = null;
    target.tvBind = null;
    target.tvTitle = null;
    target.linearLayoutSend = null;
    target.llName = null;
    target.llBind = null;
    target.tvCount = null;
    target.tvSave = null;
    target.ivBack = null;
    target.ivdelete = null;
    target.ivdeletePhone = null;
    target.tvPhone = null;
  }
}
