/*
 * Fills IdentityActivity's view fields from its layout and clears them again. A constructor looks
 * up each view by its id, checks that it has the expected class and stores it on the activity.
 * unbind() later sets every one of those fields to null. Binding must happen after the activity's
 * layout has been set, because every lookup is required. unbind() may run only once per binding
 * object.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.edittext.ZpPhoneEditText;

public class IdentityActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It stays set until unbind(), and null afterwards marks the bindings
   * as cleared.
   */
  private IdentityActivity target;

  @UiThread
  public IdentityActivity_ViewBinding(IdentityActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityActivity_ViewBinding(IdentityActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing or the view has another class, binding fails.
    // The quoted string names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    // Both phone fields must be ZpPhoneEditText in the layout, not a plain EditText, or the type
    // check fails.
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", ZpPhoneEditText.class);
    target.owerEdittext = Utils.findRequiredViewAsType(source, R.id.ower_name_edit, "field 'owerEdittext'", EditText.class);
    target.owerPhone = Utils.findRequiredViewAsType(source, R.id.ower_phone_edit, "field 'owerPhone'", ZpPhoneEditText.class);
    target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.identity_btn, "field 'tvIdentity'", TextView.class);
    // Field names do not always match their ids: llname is read from ll_owner_name and llPhone
    // from ll_owerphone. When editing the layout, change the id argument and leave the field name
    // alone.
    target.llname = Utils.findRequiredViewAsType(source, R.id.ll_owner_name, "field 'llname'", RelativeLayout.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_owerphone, "field 'llPhone'", RelativeLayout.class);
    target.llOwer = Utils.findRequiredViewAsType(source, R.id.re_ower, "field 'llOwer'", RelativeLayout.class);
    target.llWife = Utils.findRequiredViewAsType(source, R.id.re_wife, "field 'llWife'", RelativeLayout.class);
    target.llTenant = Utils.findRequiredViewAsType(source, R.id.re_tenant, "field 'llTenant'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAdress'", TextView.class);
    target.tvAdressSub = Utils.findRequiredViewAsType(source, R.id.tv_address_sub, "field 'tvAdressSub'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // tvPhone is bound to tv_owner, while tvowerPhone below is bound to tv_owner_phone. Keep these
    // two apart when editing.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'tvPhone'", TextView.class);
    target.tvOwerName = Utils.findRequiredViewAsType(source, R.id.tv_ower_name, "field 'tvOwerName'", TextView.class);
    target.tvowerPhone = Utils.findRequiredViewAsType(source, R.id.tv_owner_phone, "field 'tvowerPhone'", TextView.class);
    target.ivOwner = Utils.findRequiredViewAsType(source, R.id.iv_select_owner, "field 'ivOwner'", ImageView.class);
    target.ivWife = Utils.findRequiredViewAsType(source, R.id.iv_select_wife, "field 'ivWife'", ImageView.class);
    target.ivTenant = Utils.findRequiredViewAsType(source, R.id.iv_select_tenant, "field 'ivTenant'", ImageView.class);
    // llmessage is the only LinearLayout here. Changing its tag in the layout to a RelativeLayout
    // would break the type check.
    target.llmessage = Utils.findRequiredViewAsType(source, R.id.register_send_message, "field 'llmessage'", LinearLayout.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.message_code_tv, "field 'tvCode'", TextView.class);
    target.rePhoneCode = Utils.findRequiredViewAsType(source, R.id.re_phonecode, "field 'rePhoneCode'", RelativeLayout.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.phone_code_edit, "field 'codeEdit'", EditText.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    // tvTag, tvTag_ and tvTag_2 are three separate views with three separate ids.
    target.tvTag_ = Utils.findRequiredViewAsType(source, R.id.tv_tag_, "field 'tvTag_'", TextView.class);
    target.tvTag_2 = Utils.findRequiredViewAsType(source, R.id.tv_tag_2, "field 'tvTag_2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first so the guard and the clearing below work on the same
    // reference.
    IdentityActivity target = this.target;
    // A second unbind() lands here, because the line below has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding is marked used up even while the
    // nulling below is still running.
    this.target = null;

    // Each field set in the constructor is set back to null here, so the activity no longer holds
    // its views after unbind.
    target.tvTitle = null;
    target.nameEdit = null;
    target.phoneEdit = null;
    target.owerEdittext = null;
    target.owerPhone = null;
    target.tvIdentity = null;
    target.llname = null;
    target.llPhone = null;
    target.llOwer = null;
    target.llWife = null;
    target.llTenant = null;
    target.ivBack = null;
    target.tvAdress = null;
    target.tvAdressSub = null;
    target.tvTips = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvOwerName = null;
    target.tvowerPhone = null;
    target.ivOwner = null;
    target.ivWife = null;
    target.ivTenant = null;
    target.llmessage = null;
    target.tvCode = null;
    target.rePhoneCode = null;
    target.codeEdit = null;
    target.tvTag = null;
    target.tvTag_ = null;
    target.tvTag_2 = null;
  }
}
