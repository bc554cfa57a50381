/*
 * Binds the five views ServiceCancelReasonActivity reads (back icon, title, confirm text, reason
 * list and free-text field) by id when constructed, and nulls them again on unbind. Unbind is
 * allowed once.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class ServiceCancelReasonActivity_ViewBinding implements Unbinder {
  private ServiceCancelReasonActivity target;

  @UiThread
  public ServiceCancelReasonActivity_ViewBinding(ServiceCancelReasonActivity target) {
    // Searching from the decor view requires the activity's content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceCancelReasonActivity_ViewBinding(ServiceCancelReasonActivity target, View source) {
    this.target = target;

    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_reason, "field 'recyclerView'", RecyclerView.class);
    // A missing or mistyped id throws here, with the field's name in the message.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editText'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceCancelReasonActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivback = null;
    target.tvTitle = null;
    target.tvSure = null;
    target.recyclerView = null;
    target.editText = null;
  }
}
