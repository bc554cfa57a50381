/*
 * Connects the order-list activity's views to its fields. These are a back icon and title, five
 * groups each made of a container, a label and a line view, a swipe-refresh container, the list
 * itself, and an empty-state block with text and an image. The constructors look up each view by
 * id under the given root, which defaults to the window decor view. Unbind sets the same
 * twenty-two fields back to null, and only the first call succeeds.
 */
package com.dalbevio.golte.starlife.activity.service;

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

public class MyOrderListActivity_ViewBinding implements Unbinder {
  private MyOrderListActivity target;

  @UiThread
  public MyOrderListActivity_ViewBinding(MyOrderListActivity target) {
    // Any view missing from the decor view's tree throws during this delegation, so the activity's
    // layout must be set before the call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderListActivity_ViewBinding(MyOrderListActivity target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted field description if the id is absent or the
    // view is not of the given class, so the layout and these fields must change together.
    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.reAll = Utils.findRequiredViewAsType(source, R.id.re_all, "field 'reAll'", RelativeLayout.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    // The line fields line0 through line4 come back as untyped views, so only their presence is
    // checked, not their class.
    target.line0 = Utils.findRequiredView(source, R.id.v_line0, "field 'line0'");
    target.rePay = Utils.findRequiredViewAsType(source, R.id.re_pay, "field 'rePay'", RelativeLayout.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.line1 = Utils.findRequiredView(source, R.id.v_line1, "field 'line1'");
    target.reService = Utils.findRequiredViewAsType(source, R.id.re_service, "field 'reService'", RelativeLayout.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.line2 = Utils.findRequiredView(source, R.id.v_line2, "field 'line2'");
    target.reDone = Utils.findRequiredViewAsType(source, R.id.re_done, "field 'reDone'", RelativeLayout.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.line3 = Utils.findRequiredView(source, R.id.v_line3, "field 'line3'");
    target.reFund = Utils.findRequiredViewAsType(source, R.id.re_fund, "field 'reFund'", RelativeLayout.class);
    target.tvRefund = Utils.findRequiredViewAsType(source, R.id.tv_refund, "field 'tvRefund'", TextView.class);
    target.line4 = Utils.findRequiredView(source, R.id.v_line4, "field 'line4'");
    // The refresh container is cast to the support library's SwipeRefreshLayout; a layout that
    // uses another widget at this id fails here.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // The lookup casts to RelativeLayout, so the widget at this id in the layout must be a
    // RelativeLayout or a subclass of it.
    target.llnodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llnodata'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivNoData'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderListActivity target = this.target;
    // A second call sees the field already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is set to null here, so a field added above also needs
    // a line here, or its view stays referenced.
    target.ivback = null;
    target.tvTitle = null;
    target.reAll = null;
    target.tvAll = null;
    target.line0 = null;
    target.rePay = null;
    target.tvPay = null;
    target.line1 = null;
    target.reService = null;
    target.tvService = null;
    target.line2 = null;
    target.reDone = null;
    target.tvDone = null;
    target.line3 = null;
    target.reFund = null;
    target.tvRefund = null;
    target.line4 = null;
    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.llnodata = null;
    target.tvContent = null;
    target.ivNoData = null;
  }
}
