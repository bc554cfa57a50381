/*
 * Looks up SignUpEditActivity's six view fields by id when constructed and nulls them in unbind.
 * The one-argument form searches the window's decor view, so it must follow setContentView. The
 * two-argument form searches a given root. Lookups run on the UI thread.
 */
package com.dalbevio.golte.starlife.activity.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

/**
 * Binds the @BindView fields of SignUpEditActivity by id and clears them in unbind.
 */
public class SignUpEditActivity_ViewBinding implements Unbinder {
  private SignUpEditActivity target;

  @UiThread
  public SignUpEditActivity_ViewBinding(SignUpEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpEditActivity_ViewBinding(SignUpEditActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, with the quoted field name in the
    // error; SignUpEditActivity reads these fields in onCreate right after binding.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_signup_edit_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_signup_edit_phone, "field 'etPhone'", EditText.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_signup_edit_save, "field 'tvSave'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_signup_edit_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpEditActivity target = this.target;
    // unbind works only once: target is nulled next, so a later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.etName = null;
    target.etPhone = null;
    target.tvSave = null;
    target.tvDelete = null;
  }
}
