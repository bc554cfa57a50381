/*
 * Attaches eight views of a HouseShareDialog's layout to the dialog's fields, and clears them
 * again on unbind. The one-argument constructor uses the dialog window's decor view as the lookup
 * root and passes it to the two-argument constructor, which looks up each view by id. The stored
 * target field is the only state. It is non-null while the bindings are live, and unbind nulls it.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class HouseShareDialog_ViewBinding implements Unbinder {
  private HouseShareDialog target;

  @UiThread
  public HouseShareDialog_ViewBinding(HouseShareDialog target) {
    // The decor view is the root of the dialog's whole window, so every id in its content view can
    // be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseShareDialog_ViewBinding(HouseShareDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class. The quoted
    // field name goes into that error message.
    target.lLayout_bg = Utils.findRequiredViewAsType(source, R.id.lLayout_bg, "field 'lLayout_bg'", FrameLayout.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.llWX = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'llWX'", LinearLayout.class);
    target.llSave = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseShareDialog target = this.target;
    // Because this.target is nulled before the fields are cleared, a second unbind call throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the dialog's references to its views.
    target.lLayout_bg = null;
    target.ivUser = null;
    target.tvName = null;
    target.tvAdress = null;
    target.ivCode = null;
    target.llWX = null;
    target.llSave = null;
    target.tvCancel = null;
  }
}
