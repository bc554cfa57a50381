/*
 * Connects the view fields of a ServiceMultipleDetailActivity to the views of its layout, and
 * later disconnects them. The constructor looks up each id under a root view, casts the view to
 * the field's declared type and writes it straight into the activity's fields. unbind later sets
 * those same fields, and this object's own reference to the activity, back to null. The activity's
 * layout must already be inflated when the binding is built, and each binding can be unbound only
 * once.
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
 * Implements the Unbinder contract, so whoever holds the returned instance is expected to call
 * unbind when the activity's views should no longer be reachable through its fields.
 */
public class ServiceMultipleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it is non-null from construction until unbind, and unbind
   * uses a null value here to detect a second call.
   */
  private ServiceMultipleDetailActivity target;

  /**
   * Convenience entry point that searches the whole window, so the activity must have called
   * setContentView before this runs, or the lookups below will not find their ids.
   */
  @UiThread
  public ServiceMultipleDetailActivity_ViewBinding(ServiceMultipleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Does all the work: a root view narrower than the decor view can be passed, but each id must
   * exist somewhere beneath it.
   */
  @UiThread
  public ServiceMultipleDetailActivity_ViewBinding(ServiceMultipleDetailActivity target,
      View source) {
    // Stored before any lookup so that unbind can later reach the same activity to clear its
    // fields.
    this.target = target;

    // Each lookup is a required one: if an id is absent under source, or the view found is not of
    // the given class, ButterKnife throws, and the quoted field text goes into that error message.
    // One missing view therefore stops construction part way, with the earlier fields already set.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    // Field names and ids do not always match here (for example llInfoTwo takes ll_info_, tvCacel
    // takes tv_cancel and tvsum takes tv_count), so a layout id must be changed by searching for
    // the id, not for the field name.
    target.llInfoTwo = Utils.findRequiredViewAsType(source, R.id.ll_info_, "field 'llInfoTwo'", LinearLayout.class);
    target.llInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_info_layout, "field 'llInfoLayout'", LinearLayout.class);
    target.llCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel_top, "field 'llCancel'", LinearLayout.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel_type, "field 'tvCancel'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.llCancel2 = Utils.findRequiredViewAsType(source, R.id.ll_cancel_2, "field 'llCancel2'", LinearLayout.class);
    target.tvCacel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCacel'", TextView.class);
    target.tvCancelText = Utils.findRequiredViewAsType(source, R.id.tv_cancel_text, "field 'tvCancelText'", TextView.class);
    target.tvCouponText = Utils.findRequiredViewAsType(source, R.id.tv_coupon_text, "field 'tvCouponText'", TextView.class);
    target.tvCircle = Utils.findRequiredViewAsType(source, R.id.tv_circle, "field 'tvCircle'", TextView.class);
    target.reReason = Utils.findRequiredViewAsType(source, R.id.re_reason, "field 'reReason'", RelativeLayout.class);
    target.reBottom = Utils.findRequiredViewAsType(source, R.id.re_bottom, "field 'reBottom'", RelativeLayout.class);
    target.tvCancelService = Utils.findRequiredViewAsType(source, R.id.tv_cancel_service, "field 'tvCancelService'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.tvIm = Utils.findRequiredViewAsType(source, R.id.tv_im, "field 'tvIm'", TextView.class);
    target.tvsum = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvsum'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.reCoupon = Utils.findRequiredViewAsType(source, R.id.re_coupon, "field 'reCoupon'", RelativeLayout.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvMethod = Utils.findRequiredViewAsType(source, R.id.tv_method, "field 'tvMethod'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    // Three separate RecyclerView fields are bound from three ids (recycler_item, recycler_order
    // and recycler_earmarked), and the activity relies on each one pointing to a distinct list in
    // the layout.
    target.recyclerItem = Utils.findRequiredViewAsType(source, R.id.recycler_item, "field 'recyclerItem'", RecyclerView.class);
    target.tvSums = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSums'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tvMin'", TextView.class);
    // Typed as the support-library NestedScrollView, so the layout element behind this id must be
    // that class or a subclass, or the cast check fails.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.frameIM = Utils.findRequiredViewAsType(source, R.id.fl_bulter, "field 'frameIM'", FrameLayout.class);
    target.tvAdressTitle = Utils.findRequiredViewAsType(source, R.id.tv_adress_title, "field 'tvAdressTitle'", TextView.class);
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
    target.recyclerOrder = Utils.findRequiredViewAsType(source, R.id.recycler_order, "field 'recyclerOrder'", RecyclerView.class);
    target.llEarmared = Utils.findRequiredViewAsType(source, R.id.ll_earmarked, "field 'llEarmared'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_earmarked, "field 'recyclerView'", RecyclerView.class);
    target.llServiceInfo = Utils.findRequiredViewAsType(source, R.id.ll_service_info, "field 'llServiceInfo'", LinearLayout.class);
    target.llLastLayou = Utils.findRequiredViewAsType(source, R.id.ll_last_layout, "field 'llLastLayou'", LinearLayout.class);
    target.tvlastDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvlastDate'", TextView.class);
    target.tvlastClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tvlastClick'", TextView.class);
    target.llCalendar = Utils.findRequiredViewAsType(source, R.id.ll_date_, "field 'llCalendar'", LinearLayout.class);
    target.tvClick = Utils.findRequiredViewAsType(source, R.id.tv_date_click, "field 'tvClick'", TextView.class);
    target.tvPlus = Utils.findRequiredViewAsType(source, R.id.tv_plus, "field 'tvPlus'", TextView.class);
    target.tvServiced = Utils.findRequiredViewAsType(source, R.id.tv_serviced, "field 'tvServiced'", TextView.class);
    target.tvBooking = Utils.findRequiredViewAsType(source, R.id.tv_booking, "field 'tvBooking'", TextView.class);
    target.llBooking = Utils.findRequiredViewAsType(source, R.id.ll_booking, "field 'llBooking'", LinearLayout.class);
    target.tvDateTips = Utils.findRequiredViewAsType(source, R.id.tv_date_tips, "field 'tvDateTips'", TextView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
    target.llBookingNull = Utils.findRequiredViewAsType(source, R.id.ll_bookingnull, "field 'llBookingNull'", LinearLayout.class);
    target.tvBookingNull = Utils.findRequiredViewAsType(source, R.id.tv_booking_null, "field 'tvBookingNull'", TextView.class);
    target.reClick = Utils.findRequiredViewAsType(source, R.id.re_click, "field 'reClick'", RelativeLayout.class);
    target.tvPayContent = Utils.findRequiredViewAsType(source, R.id.tv_pay_content, "field 'tvPayContent'", TextView.class);
    target.tvPayRefund = Utils.findRequiredViewAsType(source, R.id.tv_pay_order, "field 'tvPayRefund'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    // The only lookup without a type argument: the field receives a plain View, so the layout may
    // use any view class for v_line.
    target.vline = Utils.findRequiredView(source, R.id.v_line, "field 'vline'");
    target.reLayout = Utils.findRequiredViewAsType(source, R.id.re_layout, "field 'reLayout'", RelativeLayout.class);
    target.reMakingStatus = Utils.findRequiredViewAsType(source, R.id.re_makingstatus, "field 'reMakingStatus'", RelativeLayout.class);
    target.tvMakingStatus = Utils.findRequiredViewAsType(source, R.id.tv_making_staus, "field 'tvMakingStatus'", TextView.class);
    target.reMakingDate = Utils.findRequiredViewAsType(source, R.id.re_makingdate, "field 'reMakingDate'", RelativeLayout.class);
    target.tvMakingDate = Utils.findRequiredViewAsType(source, R.id.tv_making_time, "field 'tvMakingDate'", TextView.class);
    target.tvMaking = Utils.findRequiredViewAsType(source, R.id.tv_making, "field 'tvMaking'", TextView.class);
  }

  /**
   * Releases the view references held by the activity's fields so they no longer keep the view
   * tree reachable through them; the CallSuper annotation requires any subclass that overrides
   * this to call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local variable because the field is cleared before the activity's fields are
    // reset below.
    ServiceMultipleDetailActivity target = this.target;
    // A second unbind call finds the field already null and throws, so callers must make sure each
    // binding is unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views so that even if a later step failed, the binding would already
    // count as released.
    this.target = null;

    // Each field set in the constructor is reset here; a view field added to the constructor needs
    // a matching null assignment in this list, or the activity keeps holding that view after
    // unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.llDetail = null;
    target.llInfoTwo = null;
    target.llInfoLayout = null;
    target.llCancel = null;
    target.ivCancel = null;
    target.tvCancel = null;
    target.tvTips = null;
    target.tvReason = null;
    target.tvMoney = null;
    target.llCancel2 = null;
    target.tvCacel = null;
    target.tvCancelText = null;
    target.tvCouponText = null;
    target.tvCircle = null;
    target.reReason = null;
    target.reBottom = null;
    target.tvCancelService = null;
    target.tvPay = null;
    target.tvIm = null;
    target.tvsum = null;
    target.tvText = null;
    target.tvCoupon = null;
    target.reCoupon = null;
    target.tvAdress = null;
    target.tvCode = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.tvMethod = null;
    target.tvPayTime = null;
    target.recyclerItem = null;
    target.tvSums = null;
    target.llTop = null;
    target.tvSecond = null;
    target.tvMin = null;
    target.scrollView = null;
    target.frameIM = null;
    target.tvAdressTitle = null;
    target.llDate = null;
    target.recyclerOrder = null;
    target.llEarmared = null;
    target.recyclerView = null;
    target.llServiceInfo = null;
    target.llLastLayou = null;
    target.tvlastDate = null;
    target.tvlastClick = null;
    target.llCalendar = null;
    target.tvClick = null;
    target.tvPlus = null;
    target.tvServiced = null;
    target.tvBooking = null;
    target.llBooking = null;
    target.tvDateTips = null;
    target.tvGo = null;
    target.llBookingNull = null;
    target.tvBookingNull = null;
    target.reClick = null;
    target.tvPayContent = null;
    target.tvPayRefund = null;
    target.tvRule = null;
    target.vline = null;
    target.reLayout = null;
    target.reMakingStatus = null;
    target.tvMakingStatus = null;
    target.reMakingDate = null;
    target.tvMakingDate = null;
    target.tvMaking = null;
  }
}
