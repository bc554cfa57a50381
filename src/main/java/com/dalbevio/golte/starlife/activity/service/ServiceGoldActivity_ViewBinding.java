/*
 * Connects ServiceGoldActivity's five view fields to the widgets with matching ids under a given
 * root, and clears them again on unbind(). Lookups throw IllegalStateException when an id is
 * missing or the view has another class, and unbind() throws if it is called a second time.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class ServiceGoldActivity_ViewBinding implements Unbinder {
  private ServiceGoldActivity target;

  @UiThread
  public ServiceGoldActivity_ViewBinding(ServiceGoldActivity target) {
    // The decor view is used as the root, so the activity's content must already be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceGoldActivity_ViewBinding(ServiceGoldActivity target, View source) {
    this.target = target;

    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerTab = Utils.findRequiredViewAsType(source, R.id.recycler_tab, "field 'recyclerTab'", RecyclerView.class);
    target.llAddView = Utils.findRequiredViewAsType(source, R.id.ll_addview, "field 'llAddView'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceGoldActivity target = this.target;
    // The target is set to null before the fields are cleared, so this check catches a repeated
    // unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivback = null;
    target.tvTitle = null;
    target.recyclerTab = null;
    target.llAddView = null;
    target.scrollView = null;
  }
}
