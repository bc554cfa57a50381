/*
 * Connects PlanDetailActivity's thirty view fields to the views of its layout, and unbind clears
 * them again. Construction with just the activity searches its decor view, so the content view
 * must already be set. Most fields are fetched with a type check, but statuBar, line0 and line1
 * are taken as plain Views, so their fields need no cast. ButterKnife's Utils throws when a
 * required id is missing or the view has the wrong class, which makes a layout mismatch fail at
 * bind time rather than later. unbind detects a repeated call through the cleared target
 * reference.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.banner.Banner;

public class PlanDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private PlanDetailActivity target;

  @UiThread
  public PlanDetailActivity_ViewBinding(PlanDetailActivity target) {
    // Delegates to the two-argument constructor with the decor view as root, so ids anywhere in
    // the layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanDetailActivity_ViewBinding(PlanDetailActivity target, View source) {
    this.target = target;

    target.llBar = Utils.findRequiredViewAsType(source, R.id.ll_bar, "field 'llBar'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Plain View lookup with no type check, since the status bar spacer is used only as a View.
    target.statuBar = Utils.findRequiredView(source, R.id.v_statusbar, "field 'statuBar'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.llAddView = Utils.findRequiredViewAsType(source, R.id.ll_addview, "field 'llAddView'", LinearLayout.class);
    target.reIntroduce = Utils.findRequiredViewAsType(source, R.id.re_introduce, "field 'reIntroduce'", RelativeLayout.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.line0 = Utils.findRequiredView(source, R.id.v_line0, "field 'line0'");
    target.reList = Utils.findRequiredViewAsType(source, R.id.re_list, "field 'reList'", RelativeLayout.class);
    target.tvList = Utils.findRequiredViewAsType(source, R.id.tv_list, "field 'tvList'", TextView.class);
    target.line1 = Utils.findRequiredView(source, R.id.v_line1, "field 'line1'");
    // Field names are used as they stand, for example tvfooter and tvAdress. The quoted name
    // appears only in the exception text.
    target.tvfooter = Utils.findRequiredViewAsType(source, R.id.tv_footer, "field 'tvfooter'", TextView.class);
    // The field recyclerView is filled from the id recycler, so the field name and the id differ
    // here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.llLook = Utils.findRequiredViewAsType(source, R.id.ll_look, "field 'llLook'", LinearLayout.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub_content, "field 'tvSub'", TextView.class);
    // Banner is the project's own class, and the type check requires the view in the layout to be
    // exactly that class or a subclass.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    // The id is spelled ll_recommed while the field is llRecommend; both must stay as they are to
    // match the layout and the activity.
    target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommed, "field 'llRecommend'", LinearLayout.class);
    target.reAdress = Utils.findRequiredViewAsType(source, R.id.re_adress, "field 'reAdress'", RelativeLayout.class);
    // tv_price_ feeds tvPriceBottom, which is separate from tvPrice bound from tv_price.
    target.tvPriceBottom = Utils.findRequiredViewAsType(source, R.id.tv_price_, "field 'tvPriceBottom'", TextView.class);
    target.frameIM = Utils.findRequiredViewAsType(source, R.id.fl_bulter, "field 'frameIM'", FrameLayout.class);
    target.reTime = Utils.findRequiredViewAsType(source, R.id.re_time, "field 'reTime'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanDetailActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard above holds even if clearing a field
    // were to fail.
    this.target = null;

    // Every bound field is reset, so the activity must not use any of them after unbind.
    target.llBar = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.statuBar = null;
    target.scrollView = null;
    target.llAddView = null;
    target.reIntroduce = null;
    target.tvIntroduce = null;
    target.line0 = null;
    target.reList = null;
    target.tvList = null;
    target.line1 = null;
    target.tvfooter = null;
    target.recyclerView = null;
    target.llLook = null;
    target.tvLook = null;
    target.tvOrder = null;
    target.tvAdd = null;
    target.tvAdress = null;
    target.tvPrice = null;
    target.tvContent = null;
    target.tvSub = null;
    target.mBanner = null;
    target.tvTag = null;
    target.llRecommend = null;
    target.reAdress = null;
    target.tvPriceBottom = null;
    target.frameIM = null;
    target.reTime = null;
    target.tvTime = null;
  }
}
