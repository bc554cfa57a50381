/*
 * Binds the sixty-three views of ServiceRetryOrderActivity. Most are TextViews and LinearLayouts,
 * plus three RecyclerViews, a FrameLayout, a NestedScrollView and one untyped View. Every lookup
 * is required, so an id missing from the layout makes construction throw an IllegalStateException
 * at that field and leaves the earlier fields set. unbind nulls the same sixty-three fields in the
 * same order. Many field names differ from their ids and a few ids are near twins, so any rename
 * must be checked against the notes below.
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

/**
 * Binds the @BindView fields of ServiceRetryOrderActivity by id and clears them in unbind.
 */
public class ServiceRetryOrderActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the guard in unbind depends on it.
   */
  private ServiceRetryOrderActivity target;

  @UiThread
  public ServiceRetryOrderActivity_ViewBinding(ServiceRetryOrderActivity target) {
    // The search starts at the decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceRetryOrderActivity_ViewBinding(ServiceRetryOrderActivity target, View source) {
    // target is stored before any lookup, so if a lookup throws, it still refers to the partly
    // bound activity.
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // frameIM maps to fl_bulter.
    target.frameIM = Utils.findRequiredViewAsType(source, R.id.fl_bulter, "field 'frameIM'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCancelService = Utils.findRequiredViewAsType(source, R.id.tv_cancel_service, "field 'tvCancelService'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    // tvGoodsinfo maps to tv_goods_info.
    target.tvGoodsinfo = Utils.findRequiredViewAsType(source, R.id.tv_goods_info, "field 'tvGoodsinfo'", TextView.class);
    target.tvIm = Utils.findRequiredViewAsType(source, R.id.tv_im, "field 'tvIm'", TextView.class);
    // tvDate uses tv_date_ with a trailing underscore.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date_, "field 'tvDate'", TextView.class);
    target.tvstaff = Utils.findRequiredViewAsType(source, R.id.tv_staff, "field 'tvstaff'", TextView.class);
    // tvsum maps to tv_count, while tvSums below maps to tv_sum; the two are easy to swap.
    target.tvsum = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvsum'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tvMin'", TextView.class);
    target.reLayout = Utils.findRequiredViewAsType(source, R.id.re_layout, "field 'reLayout'", RelativeLayout.class);
    // tvOrderNo maps to tv_orderno.
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderno, "field 'tvOrderNo'", TextView.class);
    target.tvSums = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSums'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.recyclerStaff = Utils.findRequiredViewAsType(source, R.id.recycler_staff, "field 'recyclerStaff'", RecyclerView.class);
    target.llAssessTop = Utils.findRequiredViewAsType(source, R.id.ll_assess_top, "field 'llAssessTop'", LinearLayout.class);
    // llGoodsInfo uses ll_good_info, and lllOrderNo uses ll_orderno.
    target.llGoodsInfo = Utils.findRequiredViewAsType(source, R.id.ll_good_info, "field 'llGoodsInfo'", LinearLayout.class);
    target.lllOrderNo = Utils.findRequiredViewAsType(source, R.id.ll_orderno, "field 'lllOrderNo'", LinearLayout.class);
    target.llTrail = Utils.findRequiredViewAsType(source, R.id.ll_trail, "field 'llTrail'", LinearLayout.class);
    target.reCoupon = Utils.findRequiredViewAsType(source, R.id.re_coupon, "field 'reCoupon'", RelativeLayout.class);
    // llCancel2 maps to ll_cancel_2, and llCancel further down maps to ll_cancel_top.
    target.llCancel2 = Utils.findRequiredViewAsType(source, R.id.ll_cancel_2, "field 'llCancel2'", LinearLayout.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.recyclerStatus = Utils.findRequiredViewAsType(source, R.id.recycler_status, "field 'recyclerStatus'", RecyclerView.class);
    target.llInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_info_layout, "field 'llInfoLayout'", LinearLayout.class);
    target.reReason = Utils.findRequiredViewAsType(source, R.id.re_reason, "field 'reReason'", RelativeLayout.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    // tvCancel is bound to tv_cancel_type and tvCacel to tv_cancel, so the field that holds
    // tv_cancel is tvCacel.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel_type, "field 'tvCancel'", TextView.class);
    target.tvCacel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCacel'", TextView.class);
    target.reBottom = Utils.findRequiredViewAsType(source, R.id.re_bottom, "field 'reBottom'", RelativeLayout.class);
    target.recyclerItem = Utils.findRequiredViewAsType(source, R.id.recycler_item, "field 'recyclerItem'", RecyclerView.class);
    target.ivAssess = Utils.findRequiredViewAsType(source, R.id.iv_assess, "field 'ivAssess'", ImageView.class);
    // tvAssess uses tv_assess_ with a trailing underscore.
    target.tvAssess = Utils.findRequiredViewAsType(source, R.id.tv_assess_, "field 'tvAssess'", TextView.class);
    target.tvAssessDetail = Utils.findRequiredViewAsType(source, R.id.tv_assess_detail, "field 'tvAssessDetail'", TextView.class);
    target.tvCircle = Utils.findRequiredViewAsType(source, R.id.tv_circle, "field 'tvCircle'", TextView.class);
    target.tvCancelText = Utils.findRequiredViewAsType(source, R.id.tv_cancel_text, "field 'tvCancelText'", TextView.class);
    // vLine is found with findRequiredView and no class, so the view is accepted whatever its
    // class.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.llCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel_top, "field 'llCancel'", LinearLayout.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    // llInfoTwo maps to ll_info_, and llInfo maps to ll_info; the two ids differ only by the
    // trailing underscore.
    target.llInfoTwo = Utils.findRequiredViewAsType(source, R.id.ll_info_, "field 'llInfoTwo'", LinearLayout.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
    target.llOrderInfo = Utils.findRequiredViewAsType(source, R.id.ll_order_info, "field 'llOrderInfo'", LinearLayout.class);
    // tvCode through tvCouponText take ids that match their names directly.
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    target.tvMethod = Utils.findRequiredViewAsType(source, R.id.tv_method, "field 'tvMethod'", TextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.tvCouponText = Utils.findRequiredViewAsType(source, R.id.tv_coupon_text, "field 'tvCouponText'", TextView.class);
    target.tvMaking = Utils.findRequiredViewAsType(source, R.id.tv_making, "field 'tvMaking'", TextView.class);
    // tvMakingDate maps to tv_making_time, and tvMakingStatus maps to tv_making_staus; these ids
    // must be kept exactly as written.
    target.tvMakingDate = Utils.findRequiredViewAsType(source, R.id.tv_making_time, "field 'tvMakingDate'", TextView.class);
    target.tvMakingStatus = Utils.findRequiredViewAsType(source, R.id.tv_making_staus, "field 'tvMakingStatus'", TextView.class);
    // reMakingStatus and reMakingDate map to re_makingstatus and re_makingdate, which have no
    // inner underscore.
    target.reMakingStatus = Utils.findRequiredViewAsType(source, R.id.re_makingstatus, "field 'reMakingStatus'", RelativeLayout.class);
    target.reMakingDate = Utils.findRequiredViewAsType(source, R.id.re_makingdate, "field 'reMakingDate'", RelativeLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    // scrollView must be the support library NestedScrollView, not the framework ScrollView, or
    // the type check fails.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceRetryOrderActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same sixty-three fields the constructor set, in the same order; a new binding
    // needs its matching null here too.
    target.ivBack = null;
    target.frameIM = null;
    target.tvTitle = null;
    target.tvCancelService = null;
    target.tvAdress = null;
    target.tvGoodsinfo = null;
    target.tvIm = null;
    target.tvDate = null;
    target.tvstaff = null;
    target.tvsum = null;
    target.tvPay = null;
    target.tvSecond = null;
    target.tvMin = null;
    target.reLayout = null;
    target.tvOrderNo = null;
    target.tvSums = null;
    target.llTop = null;
    target.recyclerStaff = null;
    target.llAssessTop = null;
    target.llGoodsInfo = null;
    target.lllOrderNo = null;
    target.llTrail = null;
    target.reCoupon = null;
    target.llCancel2 = null;
    target.tvText = null;
    target.recyclerStatus = null;
    target.llInfoLayout = null;
    target.reReason = null;
    target.tvReason = null;
    target.tvMoney = null;
    target.ivCancel = null;
    target.tvCancel = null;
    target.tvCacel = null;
    target.reBottom = null;
    target.recyclerItem = null;
    target.ivAssess = null;
    target.tvAssess = null;
    target.tvAssessDetail = null;
    target.tvCircle = null;
    target.tvCancelText = null;
    target.vLine = null;
    target.llCancel = null;
    target.llDetail = null;
    target.llItem = null;
    target.llInfoTwo = null;
    target.llInfo = null;
    target.llDate = null;
    target.llOrderInfo = null;
    target.tvCode = null;
    target.tvStatus = null;
    target.tvTime = null;
    target.tvPayTime = null;
    target.tvMethod = null;
    target.tvOpen = null;
    target.tvCoupon = null;
    target.tvCouponText = null;
    target.tvMaking = null;
    target.tvMakingDate = null;
    target.tvMakingStatus = null;
    target.reMakingStatus = null;
    target.reMakingDate = null;
    target.tvTips = null;
    target.scrollView = null;
  }
}
