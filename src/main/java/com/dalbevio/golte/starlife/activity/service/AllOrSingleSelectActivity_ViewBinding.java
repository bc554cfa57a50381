/*
 * Copies five views of an AllOrSingleSelectActivity layout into the activity's fields and clears
 * them again. The one-argument constructor searches the window's decor view, and the two-argument
 * one searches any given root. Each lookup fails when the id is missing or the view has another
 * type. unbind nulls the same five fields.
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

public class AllOrSingleSelectActivity_ViewBinding implements Unbinder {
  private AllOrSingleSelectActivity target;

  @UiThread
  public AllOrSingleSelectActivity_ViewBinding(AllOrSingleSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllOrSingleSelectActivity_ViewBinding(AllOrSingleSelectActivity target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.allRecycler = Utils.findRequiredViewAsType(source, R.id.all_recycler, "field 'allRecycler'", RecyclerView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllOrSingleSelectActivity target = this.target;
    // A second unbind fails here because the first one already nulled target; it is nulled before
    // the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.ivback = null;
    target.tvTitle = null;
    target.allRecycler = null;
    target.tvOrder = null;
  }
}
