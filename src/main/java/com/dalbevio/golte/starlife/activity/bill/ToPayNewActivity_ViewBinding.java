/*
 * ButterKnife binding for ToPayNewActivity. It assigns the six @BindView fields from views found
 * by ID and sets them back to null on unbind.
 */
package com.dalbevio.golte.starlife.activity.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class ToPayNewActivity_ViewBinding implements Unbinder {
  private ToPayNewActivity target;

  @UiThread
  public ToPayNewActivity_ViewBinding(ToPayNewActivity target) {
    // Uses the window's decor view as the root, so each ID is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToPayNewActivity_ViewBinding(ToPayNewActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the ID is missing or the view has a
    // different type. A layout that drops any of these IDs therefore breaks binding when the
    // screen opens.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llStar = Utils.findRequiredViewAsType(source, R.id.ll_star, "field 'llStar'", LinearLayout.class);
    target.ivImgs = Utils.findRequiredViewAsType(source, R.id.iv_imgc, "field 'ivImgs'", ImageView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check_content, "field 'tvCheck'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToPayNewActivity target = this.target;
    // A second unbind finds target already cleared and throws, so the fields are released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.llStar = null;
    target.ivImgs = null;
    target.ivCheck = null;
    target.tvCheck = null;
  }
}
