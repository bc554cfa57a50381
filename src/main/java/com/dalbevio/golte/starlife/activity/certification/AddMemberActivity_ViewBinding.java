/*
 * Attaches the nine views that AddMemberActivity uses (a title, back button, read link, name and
 * phone inputs, three role images and a confirm button) to that activity's fields, and detaches
 * them again. The constructors fill the fields from a root view, and unbind() later sets each of
 * them back to null; unbind() may run only once per binding.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class AddMemberActivity_ViewBinding implements Unbinder {
  private AddMemberActivity target;

  @UiThread
  public AddMemberActivity_ViewBinding(AddMemberActivity target) {
    // With no root view given, the window's decor view is used, so every ID is searched in the
    // whole content hierarchy of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMemberActivity_ViewBinding(AddMemberActivity target, View source) {
    this.target = target;

    // Each lookup is required: if an ID is missing or its view has the wrong type, the call
    // throws, and the quoted field name appears in the error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", AppCompatEditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", AppCompatEditText.class);
    target.ivOwer = Utils.findRequiredViewAsType(source, R.id.iv_ower, "field 'ivOwer'", ImageView.class);
    target.ivReleation = Utils.findRequiredViewAsType(source, R.id.iv_releation, "field 'ivReleation'", ImageView.class);
    target.ivTenant = Utils.findRequiredViewAsType(source, R.id.iv_tenant, "field 'ivTenant'", ImageView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMemberActivity target = this.target;
    // A second unbind() call fails here rather than silently nulling fields that may already
    // belong to a newer binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are reset, so the binding keeps no link to the
    // activity after this call.
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.tvRead = null;
    target.editName = null;
    target.editPhone = null;
    target.ivOwer = null;
    target.ivReleation = null;
    target.ivTenant = null;
    target.tvSure = null;
  }
}
