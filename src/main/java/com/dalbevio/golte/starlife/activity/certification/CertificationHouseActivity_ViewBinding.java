/*
 * Binds the fourteen views of the house certification screen into the activity's fields, and
 * clears them again on unbind. The one-argument constructor looks the views up under the window's
 * decor view; the two-argument one looks them up under any root it is given. unbind may run only
 * once, and after it every bound field on the activity is null.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class CertificationHouseActivity_ViewBinding implements Unbinder {
  /**
   * Held only so that unbind can reach the activity. unbind sets it to null, which also marks this
   * binding as already used.
   */
  private CertificationHouseActivity target;

  @UiThread
  public CertificationHouseActivity_ViewBinding(CertificationHouseActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the content view are
    // found. This only works after setContentView; otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationHouseActivity_ViewBinding(CertificationHouseActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, with the field name in the message, if the id is
    // absent from source or the view has a different type. A layout that drops one of these ids
    // therefore fails at bind time, not later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    // The tvManager field is bound to the tv_read id, not to an id of its own name.
    target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvManager'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    // llNodata is looked up as a RelativeLayout, so the ll_nodata view in the layout must be a
    // RelativeLayout or a subclass of it.
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivNull = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivNull'", ImageView.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.house_swipeRefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llnoHouse = Utils.findRequiredViewAsType(source, R.id.ll_no_house, "field 'llnoHouse'", LinearLayout.class);
    target.tvAddno = Utils.findRequiredViewAsType(source, R.id.tv_add_no, "field 'tvAddno'", TextView.class);
    target.tvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", TextView.class);
    target.reLink = Utils.findRequiredViewAsType(source, R.id.re_link, "field 'reLink'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationHouseActivity target = this.target;
    // A second call to unbind throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null removes the activity's references to the views once the binding
    // is released.
    target.tvTitle = null;
    target.ivBack = null;
    target.mRecyclerView = null;
    target.tvManager = null;
    target.tvAdd = null;
    target.llNodata = null;
    target.tvContent = null;
    target.ivNull = null;
    target.tvRefresh = null;
    target.mSwipeRefreshLayout = null;
    target.llnoHouse = null;
    target.tvAddno = null;
    target.tvLink = null;
    target.reLink = null;
  }
}
