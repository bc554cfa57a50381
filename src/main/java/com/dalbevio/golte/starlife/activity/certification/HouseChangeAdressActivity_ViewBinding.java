/*
 * Connects the view fields of HouseChangeAdressActivity to views by id, and clears them on unbind.
 * Lookups are required and typed, so a missing id or a mismatched view class fails when the
 * activity binds. The single-argument constructor searches the window's decor view, which is
 * complete once setContentView has run.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class HouseChangeAdressActivity_ViewBinding implements Unbinder {
  private HouseChangeAdressActivity target;

  @UiThread
  public HouseChangeAdressActivity_ViewBinding(HouseChangeAdressActivity target) {
    // Binding from the decor view covers the whole content layout set in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseChangeAdressActivity_ViewBinding(HouseChangeAdressActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvManager'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseChangeAdressActivity target = this.target;
    // The target reference is cleared first, so calling unbind twice throws rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.mRecyclerView = null;
    target.tvManager = null;
    target.tvTag = null;
  }
}
