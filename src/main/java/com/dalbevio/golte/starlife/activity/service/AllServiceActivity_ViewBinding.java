/*
 * Fills AllServiceActivity's annotated view fields by looking up each id under a root view, and
 * clears them again in unbind. Each lookup is required, so a missing id or a view of the wrong
 * type makes binding throw; the field name string is used in that error.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class AllServiceActivity_ViewBinding implements Unbinder {
  private AllServiceActivity target;

  @UiThread
  public AllServiceActivity_ViewBinding(AllServiceActivity target) {
    // Using the decor view as the root means this only works after the activity has called
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllServiceActivity_ViewBinding(AllServiceActivity target, View source) {
    this.target = target;

    target.recyclerTag = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerTag'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllServiceActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call throws instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerTag = null;
    target.recyclerView = null;
    target.tvTag = null;
    target.ivback = null;
    target.tvTitle = null;
  }
}
