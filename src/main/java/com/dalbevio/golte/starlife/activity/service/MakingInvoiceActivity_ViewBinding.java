/*
 * Binds MakingInvoiceActivity's view fields to the views with matching resource ids, and releases
 * them again. The one-argument constructor searches from the window's decor view, so it only finds
 * views after setContentView has run. Each field is looked up through Utils.findRequiredViewAsType
 * with the field name and expected class. unbind nulls every field and works only once per
 * binding.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class MakingInvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null here marks the bindings as already cleared.
   */
  private MakingInvoiceActivity target;

  @UiThread
  public MakingInvoiceActivity_ViewBinding(MakingInvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MakingInvoiceActivity_ViewBinding(MakingInvoiceActivity target, View source) {
    // Each lookup names the field and its view class, matching the declared field types.
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_perso, "field 'tvPerson'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.llPerPhone = Utils.findRequiredViewAsType(source, R.id.ll_personphone, "field 'llPerPhone'", RelativeLayout.class);
    target.llComAdress = Utils.findRequiredViewAsType(source, R.id.ll_comadress, "field 'llComAdress'", LinearLayout.class);
    target.llBank = Utils.findRequiredViewAsType(source, R.id.ll_bank, "field 'llBank'", LinearLayout.class);
    target.editTextLook = Utils.findRequiredViewAsType(source, R.id.edit_look, "field 'editTextLook'", AppCompatEditText.class);
    target.editTextPhoneP = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editTextPhoneP'", AppCompatEditText.class);
    target.editAdress = Utils.findRequiredViewAsType(source, R.id.edit_adress, "field 'editAdress'", AppCompatEditText.class);
    target.editTaxId = Utils.findRequiredViewAsType(source, R.id.edit_taxid, "field 'editTaxId'", AppCompatEditText.class);
    target.editBank = Utils.findRequiredViewAsType(source, R.id.edit_bank, "field 'editBank'", AppCompatEditText.class);
    target.eidtId = Utils.findRequiredViewAsType(source, R.id.edit_bankId, "field 'eidtId'", AppCompatEditText.class);
    target.editPhoneC = Utils.findRequiredViewAsType(source, R.id.edit_phone_, "field 'editPhoneC'", AppCompatEditText.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.editemail, "field 'editEmail'", AppCompatEditText.class);
    target.tvEmailTag = Utils.findRequiredViewAsType(source, R.id.tv_email_tag, "field 'tvEmailTag'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakingInvoiceActivity target = this.target;
    // A second unbind call fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so this binding no longer holds the activity.
    this.target = null;

    // After this, any activity code that touches these fields sees null.
    target.tvTitle = null;
    target.ivBack = null;
    target.tvPerson = null;
    target.tvCompany = null;
    target.llPerPhone = null;
    target.llComAdress = null;
    target.llBank = null;
    target.editTextLook = null;
    target.editTextPhoneP = null;
    target.editAdress = null;
    target.editTaxId = null;
    target.editBank = null;
    target.eidtId = null;
    target.editPhoneC = null;
    target.tvContent = null;
    target.tvSum = null;
    target.editEmail = null;
    target.tvEmailTag = null;
    target.tvSure = null;
  }
}
