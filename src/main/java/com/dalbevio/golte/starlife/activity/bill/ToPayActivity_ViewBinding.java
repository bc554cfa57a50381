/*
 * Connects each view field of ToPayActivity to its view in a source hierarchy by resource ID, and
 * releases them on unbind. The one-argument constructor uses the activity window's decor view, so
 * it is only valid after the layout has been set. Every lookup is required: a missing ID or a view
 * of the wrong class throws an exception whose message names the quoted field. unbind clears the
 * stored target first, then each field, so a second call fails instead of running twice.
 */
package com.dalbevio.golte.starlife.activity.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class ToPayActivity_ViewBinding implements Unbinder {
  private ToPayActivity target;

  @UiThread
  public ToPayActivity_ViewBinding(ToPayActivity target) {
    // The decor view is the root holding the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToPayActivity_ViewBinding(ToPayActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // ll_nodata is bound as a RelativeLayout although its name suggests a LinearLayout, so the
    // layout must declare it with that class.
    target.llnodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llnodata'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // In this layout iv_img is the empty-state image, bound to ivNoData.
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivNoData'", ImageView.class);
    // The ID tv_read fills the field tvNotes, and tv_check_content below fills tvCheck; field
    // names and IDs differ here.
    target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvNotes'", TextView.class);
    target.ivChange = Utils.findRequiredViewAsType(source, R.id.iv_change, "field 'ivChange'", ImageView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    target.llbelow = Utils.findRequiredViewAsType(source, R.id.ll_below, "field 'llbelow'", LinearLayout.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAdress'", TextView.class);
    target.tvAdressSub = Utils.findRequiredViewAsType(source, R.id.tv_address_sub, "field 'tvAdressSub'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.reLayout = Utils.findRequiredViewAsType(source, R.id.re_layout, "field 'reLayout'", RelativeLayout.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.rebottomlayout = Utils.findRequiredViewAsType(source, R.id.re_bottomlayout, "field 'rebottomlayout'", RelativeLayout.class);
    target.llCover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'llCover'", LinearLayout.class);
    target.llStar = Utils.findRequiredViewAsType(source, R.id.ll_star, "field 'llStar'", LinearLayout.class);
    // The ID is iv_imgc, not iv_img, so this view differs from ivNoData.
    target.ivImgs = Utils.findRequiredViewAsType(source, R.id.iv_imgc, "field 'ivImgs'", ImageView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check_content, "field 'tvCheck'", TextView.class);
    // The scroll container must be a NestedScrollView for the cast to succeed.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToPayActivity target = this.target;
    // The stored target is the guard, so unbind may run only once per binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is reset to null in the same order.
    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.llnodata = null;
    target.tvContent = null;
    target.ivNoData = null;
    target.tvNotes = null;
    target.ivChange = null;
    target.tvSure = null;
    target.llbelow = null;
    target.tvAdress = null;
    target.tvAdressSub = null;
    target.tvCount = null;
    target.reLayout = null;
    target.tvDiscount = null;
    target.rebottomlayout = null;
    target.llCover = null;
    target.llStar = null;
    target.ivImgs = null;
    target.ivCheck = null;
    target.tvCheck = null;
    target.scrollView = null;
  }
}
