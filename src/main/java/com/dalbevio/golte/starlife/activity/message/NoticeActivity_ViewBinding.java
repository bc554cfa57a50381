/*
 * Binds the views of a NoticeActivity layout to that activity's fields, and later releases them,
 * using Butterknife's lookup helpers. The constructor finds each view by id inside a source view
 * and stores it directly on the activity's fields. unbind clears the same fields and drops the
 * activity reference. The binding must be created after the activity's content view is set,
 * because every lookup is required, and unbind may run only once.
 */
package com.dalbevio.golte.starlife.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target) {
    // With no explicit source, the lookups search the window's decor view, so the whole activity
    // hierarchy is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType fails with an exception naming the field if the id is absent or
    // the view is not of the given class, so a layout change shows up here rather than as a null
    // field later.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.llService = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'llService'", RelativeLayout.class);
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", RelativeLayout.class);
    target.llSystem = Utils.findRequiredViewAsType(source, R.id.ll_system, "field 'llSystem'", RelativeLayout.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    // vService, vActivity and vSystem are looked up without a type check and stored as plain View.
    target.vService = Utils.findRequiredView(source, R.id.v_service, "field 'vService'");
    target.tvActivity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'tvActivity'", TextView.class);
    target.vActivity = Utils.findRequiredView(source, R.id.v_activity, "field 'vActivity'");
    target.tvSytem = Utils.findRequiredViewAsType(source, R.id.tv_system, "field 'tvSytem'", TextView.class);
    target.vSystem = Utils.findRequiredView(source, R.id.v_system, "field 'vSystem'");
    target.reNorice = Utils.findRequiredViewAsType(source, R.id.re_notice, "field 'reNorice'", RelativeLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
    target.llnodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llnodata'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivNoData'", ImageView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeActivity target = this.target;
    // A second unbind reaches this check, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field means the activity no longer holds references to the views once unbind
    // has run.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRead = null;
    target.llService = null;
    target.llActivity = null;
    target.llSystem = null;
    target.tvService = null;
    target.vService = null;
    target.tvActivity = null;
    target.vActivity = null;
    target.tvSytem = null;
    target.vSystem = null;
    target.reNorice = null;
    target.ivClose = null;
    target.tvOpen = null;
    target.llnodata = null;
    target.tvContent = null;
    target.ivNoData = null;
    target.mSwipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
