/*
 * Wires the address-editing activity's views into its fields and clears them again. The
 * one-argument constructor passes the activity's window decor view to the two-argument one. That
 * constructor looks up each view by resource id and assigns it to the matching field on the
 * target, and unbind later sets the same fields back to null. Construction must come after the
 * activity's layout is set, because every lookup is required. Unbind may run only once per
 * instance.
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
import com.dalbevio.golte.starlife.util.edittext.ZpPhoneEditText;

public class MyAdressEditActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; setting it to null marks the bindings as cleared, which is what a
   * second unbind call checks.
   */
  private MyAdressEditActivity target;

  @UiThread
  public MyAdressEditActivity_ViewBinding(MyAdressEditActivity target) {
    // The decor view is the root of the whole window, so the lookups search the full content
    // layout; if this runs before the activity's layout is set, the first lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAdressEditActivity_ViewBinding(MyAdressEditActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. A missing
    // view or a wrong type raises an exception whose message includes the quoted field
    // description. So a layout change that drops or retypes one of these ids fails here at bind
    // time, not later as a null or cast error.
    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.llMan = Utils.findRequiredViewAsType(source, R.id.ll_man, "field 'llMan'", LinearLayout.class);
    target.ivMan = Utils.findRequiredViewAsType(source, R.id.iv_man, "field 'ivMan'", ImageView.class);
    target.ivFeman = Utils.findRequiredViewAsType(source, R.id.iv_feman, "field 'ivFeman'", ImageView.class);
    target.llWomen = Utils.findRequiredViewAsType(source, R.id.ll_women, "field 'llWomen'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvDelete'", TextView.class);
    target.ivDefult = Utils.findRequiredViewAsType(source, R.id.iv_defult, "field 'ivDefult'", ImageView.class);
    target.editTextname = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editTextname'", AppCompatEditText.class);
    // The layout's widget at this id must be the custom phone edit text class, or the type check
    // here fails.
    target.editTextphone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editTextphone'", ZpPhoneEditText.class);
    target.editTextAdress = Utils.findRequiredViewAsType(source, R.id.edit_adress, "field 'editTextAdress'", AppCompatEditText.class);
    target.reAdress = Utils.findRequiredViewAsType(source, R.id.re_adress, "field 'reAdress'", RelativeLayout.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.editNumber = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'editNumber'", AppCompatEditText.class);
    target.reArea = Utils.findRequiredViewAsType(source, R.id.re_area, "field 'reArea'", RelativeLayout.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.relayout = Utils.findRequiredViewAsType(source, R.id.re_layout, "field 'relayout'", RelativeLayout.class);
    target.tvLayout = Utils.findRequiredViewAsType(source, R.id.tv_layout, "field 'tvLayout'", TextView.class);
    target.rePhone = Utils.findRequiredViewAsType(source, R.id.re_phone, "field 'rePhone'", RelativeLayout.class);
    target.ivDeletNum = Utils.findRequiredViewAsType(source, R.id.iv_delete_number, "field 'ivDeletNum'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the view fields can still be reached
    // below.
    MyAdressEditActivity target = this.target;
    // A second unbind finds the field already null and throws, so it cannot pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be released even if the activity object outlives its
    // layout.
    target.ivback = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.llMan = null;
    target.ivMan = null;
    target.ivFeman = null;
    target.llWomen = null;
    target.tvDelete = null;
    target.ivDefult = null;
    target.editTextname = null;
    target.editTextphone = null;
    target.editTextAdress = null;
    target.reAdress = null;
    target.ivMore = null;
    target.ivDelete = null;
    target.editNumber = null;
    target.reArea = null;
    target.tvArea = null;
    target.relayout = null;
    target.tvLayout = null;
    target.rePhone = null;
    target.ivDeletNum = null;
  }
}
