/*
 * Binds ToPayedListActivity's six view fields by id, from the window's decor view or from a given
 * root, writing each into its package-private field after a type check. unbind sets every field
 * and target to null, and a second call throws IllegalStateException. The ids and types here must
 * match the activity's @BindView fields.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class ToPayedListActivity_ViewBinding implements Unbinder {
  private ToPayedListActivity target;

  @UiThread
  public ToPayedListActivity_ViewBinding(ToPayedListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToPayedListActivity_ViewBinding(ToPayedListActivity target, View source) {
    this.target = target;

    // Any id absent from the layout, or belonging to a view of another type, makes the lookup
    // throw with the field's name.
    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llnodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llnodata'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivNoData'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToPayedListActivity target = this.target;
    // A cleared target means unbind already ran, so a repeat call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivback = null;
    target.tvTitle = null;
    target.llnodata = null;
    target.tvContent = null;
    target.ivNoData = null;
    target.recyclerView = null;
  }
}
