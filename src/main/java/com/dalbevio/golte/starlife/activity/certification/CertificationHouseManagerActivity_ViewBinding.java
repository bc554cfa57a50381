/*
 * Binds the five views of the house management screen into its fields and clears them on unbind.
 * The one-argument form searches the decor view, so it must run after setContentView, and unbind
 * may be called only once.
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

public class CertificationHouseManagerActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null; a null value makes a later unbind throw.
   */
  private CertificationHouseManagerActivity target;

  @UiThread
  public CertificationHouseManagerActivity_ViewBinding(CertificationHouseManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationHouseManagerActivity_ViewBinding(CertificationHouseManagerActivity target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    // The tvManager field is bound to the tv_read id, which the activity's onClick switches on.
    target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvManager'", TextView.class);
    // tv_tag must be in this screen's layout. findRequiredViewAsType throws IllegalStateException
    // if it is missing or is not a TextView.
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationHouseManagerActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.mRecyclerView = null;
    target.tvManager = null;
    target.tvTag = null;
  }
}
