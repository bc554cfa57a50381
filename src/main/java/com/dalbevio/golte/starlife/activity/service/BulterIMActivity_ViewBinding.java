/*
 * Copies seven views of the BulterIMActivity layout into its fields (back icon, title, send frame,
 * three lists and the scroll view) and clears them again. The one-argument constructor uses the
 * window's decor view as the root, so it must run after setContentView. Each lookup fails when the
 * id is missing or the view has another type. unbind sets all seven fields back to null.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class BulterIMActivity_ViewBinding implements Unbinder {
  private BulterIMActivity target;

  @UiThread
  public BulterIMActivity_ViewBinding(BulterIMActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BulterIMActivity_ViewBinding(BulterIMActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.flSend = Utils.findRequiredViewAsType(source, R.id.fl_sennd, "field 'flSend'", FrameLayout.class);
    target.recyclerViewIM = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerViewIM'", RecyclerView.class);
    target.recyclerViewSquare = Utils.findRequiredViewAsType(source, R.id.recycler_square, "field 'recyclerViewSquare'", RecyclerView.class);
    target.recyclerViewApart = Utils.findRequiredViewAsType(source, R.id.recycler_apartment, "field 'recyclerViewApart'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BulterIMActivity target = this.target;
    // Calling unbind twice fails here, because the first call nulled target before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.flSend = null;
    target.recyclerViewIM = null;
    target.recyclerViewSquare = null;
    target.recyclerViewApart = null;
    target.scrollView = null;
  }
}
