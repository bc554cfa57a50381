/*
 * Wires SingleDetailActivity's view fields to the views in its layout for Butter Knife. A
 * constructor looks up each id in the given root view, casts it to the field's type and stores it
 * on the activity, and unbind later drops all of those references. Lookups run in constructor
 * order, and the first missing id or wrong view type ends construction with an exception naming
 * the field, so every id listed here must exist in the layout the activity has set. The binding
 * holds the activity in target until unbind, which may run once.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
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

/**
 * Binds the @BindView fields of SingleDetailActivity by id and clears them in unbind.
 */
public class SingleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private SingleDetailActivity target;

  @UiThread
  public SingleDetailActivity_ViewBinding(SingleDetailActivity target) {
    // Uses the window's decor view as root, so the activity's content view must be set before this
    // runs, otherwise the lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleDetailActivity_ViewBinding(SingleDetailActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_, "field 'tv'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.tvPriceBottom = Utils.findRequiredViewAsType(source, R.id.tv_price_bottom, "field 'tvPriceBottom'", TextView.class);
    target.tvnorms = Utils.findRequiredViewAsType(source, R.id.tv_norms, "field 'tvnorms'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.reAdress = Utils.findRequiredViewAsType(source, R.id.re_adress, "field 'reAdress'", RelativeLayout.class);
    target.reTime = Utils.findRequiredViewAsType(source, R.id.re_time, "field 'reTime'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // Field name and id differ here (frameIM, fl_bulter), as they also do for llLeft and tvSub
    // below, so change the id on both sides when editing the layout.
    target.frameIM = Utils.findRequiredViewAsType(source, R.id.fl_bulter, "field 'frameIM'", FrameLayout.class);
    target.reNorms = Utils.findRequiredViewAsType(source, R.id.re_norms, "field 'reNorms'", RelativeLayout.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_leftbottom, "field 'llLeft'", LinearLayout.class);
    // Looked up without a cast, so any view type carrying v_line0 is accepted.
    target.line0 = Utils.findRequiredView(source, R.id.v_line0, "field 'line0'");
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.llAddView = Utils.findRequiredViewAsType(source, R.id.ll_addview, "field 'llAddView'", LinearLayout.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub_content, "field 'tvSub'", TextView.class);
    target.reIntroduce = Utils.findRequiredViewAsType(source, R.id.re_introduce, "field 'reIntroduce'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields means a second unbind throws instead of nulling the fields
    // of a released activity again.
    SingleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the view tree be freed even while the activity object
    // itself is still referenced.
    target.ivBack = null;
    target.mBanner = null;
    target.tv = null;
    target.tvTitle = null;
    target.tvUnit = null;
    target.tvIntroduce = null;
    target.tvOrder = null;
    target.tvPriceBottom = null;
    target.tvnorms = null;
    target.tvPrice = null;
    target.tvAdress = null;
    target.tvTime = null;
    target.reAdress = null;
    target.reTime = null;
    target.scrollView = null;
    target.frameIM = null;
    target.reNorms = null;
    target.tvAdd = null;
    target.llLeft = null;
    target.line0 = null;
    target.tvContent = null;
    target.llAddView = null;
    target.tvSub = null;
    target.reIntroduce = null;
  }
}
