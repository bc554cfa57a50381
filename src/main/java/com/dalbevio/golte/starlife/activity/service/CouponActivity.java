/*
 * Lists the coupons passed in the "data" extra, with usable ones in the upper list and unusable
 * ones in the lower list, and returns the user's choice to the caller. onCreate runs initView,
 * which wires the clicks and tab colours, and then initData, which fills both lists, sets
 * visibility and builds both adapters. Tapping a usable coupon returns its code, title and
 * discount; tapping the "don't use" label returns an empty code. Tapping the expand icon on a row
 * in either list flips that coupon's isOpen, which shows or hides its description tag.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickPageAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.DateUtil;
import com.dalbevio.golte.starlife.util.entry.PreOrderBean;
import com.dalbevio.golte.starlife.util.manager.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.iv_back)
  ImageView ivback;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.re_notused)
  RelativeLayout reNotUsed;
  @BindView(R.id.tv_notused)
  TextView tvNotUsed;
  @BindView(R.id.v_line0)
  View line0;
  @BindView(R.id.re_used)
  RelativeLayout reUsed;
  @BindView(R.id.tv_used)
  TextView tvUsed;
  @BindView(R.id.v_line1)
  View line1;
  @BindView(R.id.re_expired)
  RelativeLayout reExpired;
  @BindView(R.id.tv_expired)
  TextView tvExpired;
  @BindView(R.id.v_line2)
  View line2;
  @BindView(R.id.ll_nodata)
  RelativeLayout llnodata;
  @BindView(R.id.tv_content)
  TextView tvContent;
  @BindView(R.id.iv_img)
  ImageView ivNoData;
  @BindView(R.id.recycler)
  RecyclerView recyclerView;
  @BindView(R.id.tv_no_used)
  TextView tvNoUsed;

  @BindView(R.id.unrecycler)
  RecyclerView unRecycler;
  @BindView(R.id.tv_untag)
  TextView tvUnTag;
  @BindView(R.id.scrollView)
  NestedScrollView scrollView;


  /**
   * Index of the highlighted tab in setUI: 0, 1 or 2 for the three tab headers.
   */
  private int mCurrent = 0;

  /**
   * Backs the usable list's adapter. A null list is replaced by an empty one so the adapter and
   * setSelect can iterate it.
   */
  private List<PreOrderBean.Coupon> mlist;

  /**
   * Backs the unusable list's adapter and is replaced by an empty list in the same way.
   */
  private List<PreOrderBean.Coupon> munList;

  private BaseQuickPageAdapter<PreOrderBean.Coupon> adapter;

  private BaseQuickPageAdapter<PreOrderBean.Coupon> unAdapter;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coupon);
    ButterKnife.bind(this);
    initView();
    initData();
  }

  /**
   * Advanced by loadMoreData.
   */
  int pageNum = 1;
  private boolean isRequest = false;

  private void initView() {
    tvTitle.setText(getString(R.string.coupon_text));
    ivback.setOnClickListener(this);
    reNotUsed.setOnClickListener(this);
    reUsed.setOnClickListener(this);
    reExpired.setOnClickListener(this);
    tvNoUsed.setOnClickListener(this);
    setUI();
  }

  private void initData() {
    Intent intent = getIntent();
    PreOrderBean.AllCoupon allCoupon = (PreOrderBean.AllCoupon) intent.getSerializableExtra("data");

    // With no extra, only the empty state is shown. The method returns before any adapter is
    // built, so adapter and unAdapter remain null.
    if (allCoupon == null) {
      setNoData();
      return;
    }

    mlist = allCoupon.usableCoupons;
    // With no usable coupons, both that list and the "don't use" label are hidden.
    if (mlist == null || mlist.size() == 0) {
      mlist = new ArrayList<>();
      recyclerView.setVisibility(View.GONE);
      tvNoUsed.setVisibility(View.GONE);
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      tvNoUsed.setVisibility(View.VISIBLE);
    }

    munList = allCoupon.unusableCoupons;
    if (munList == null || munList.size() == 0) {
      munList = new ArrayList<>();
      tvUnTag.setVisibility(View.GONE);
      unRecycler.setVisibility(View.GONE);
    } else {
      int size = munList.size();
      // The header text is formatted with the count of unusable coupons, e.g. 3.
      tvUnTag.setText(getString(R.string.tips_unuse, size));
      tvUnTag.setVisibility(View.VISIBLE);

      unRecycler.setVisibility(View.VISIBLE);
    }

    // The empty state appears only when both lists are empty. Both lists are non-null by this
    // point because empty ones were substituted above.
    if (mlist == null
        || mlist.size() == 0) {
      if (munList == null || munList.size() == 0) {
        setNoData();
      }
    }

    MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
    layoutManager.setOrientation(OrientationHelper.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new BaseQuickPageAdapter<PreOrderBean.Coupon>(this, R.layout.item_coupon_list, mlist) {
      @Override public void convert(BaseViewHolder helper, PreOrderBean.Coupon item) {
        helper.setText(R.id.tv_title, item.couponTitle);
        helper.setText(R.id.tv_date, DateUtil.long2Str2(item.effectiveStartTime, DateUtil.FORMAT_YMD)
            + "-"
            + DateUtil.long2Str2(item.effectiveEndTime, DateUtil.FORMAT_YMD));

        boolean allClassifyUse = item.allClassifyUse;
        // Coupons valid for all categories show the all-goods text, with no tag text and no expand
        // icon. Other coupons show their description as the tag and get the icon.
        helper.setText(R.id.tv_tips, getString(allClassifyUse ? R.string.all_goods_text : R.string.all_goods_text_));
        helper.setText(R.id.tv_tag, allClassifyUse ? "" : item.description);

        helper.setVisibility(R.id.iv_click, allClassifyUse ? View.GONE : View.VISIBLE);

        TextView view = (TextView) helper.getView(R.id.tv_price);
        // Prices ending in ".0" or ".00" are trimmed, so 20.0 shows as "¥20" and 20.50 as
        // "¥20.50". The ".00" branch is reached only when the text does not end in ".0".
        String temp = "¥" + item.discountAmount;
        if (temp.endsWith(".0")) {
          temp = temp.substring(0, temp.length() - 2);
        } else if (temp.endsWith(".00")) {
          temp = temp.substring(0, temp.length() - 3);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(temp);
        // Sets only the first character, the "¥" sign, to 14 dip.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(14, true), 0, 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableStringBuilder);
        helper.setText(R.id.tv_content, "满" + item.thresholdAmount + "元使用");
        // The description tag shows only while the coupon is expanded.
        helper.setVisibility(R.id.tv_tag, item.isOpen ? View.VISIBLE : View.GONE);
      }
    };

    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener((view, position) -> {
      // A tap on the expand icon flips isOpen and redraws only that row. Any other tap on a row
      // returns that coupon's code, title and actualDiscount as an OK result and closes the
      // screen.
      if (view.getId() == R.id.iv_click) {
        setSelect(position, 0);
        adapter.notifyItemChanged(position);
      } else {
        PreOrderBean.Coupon coupon = mlist.get(position);
        Intent intent1 = new Intent();
        intent1.putExtra("code", coupon.couponCode);
        intent1.putExtra("title", coupon.couponTitle);
        intent1.putExtra("dis", coupon.actualDiscount);
        setResult(RESULT_OK, intent1);
        finish();
      }
    });

    initUnRecycler();
  }

  private void initUnRecycler() {

    MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
    layoutManager.setOrientation(OrientationHelper.VERTICAL);
    unRecycler.setLayoutManager(layoutManager);
    unAdapter =
        new BaseQuickPageAdapter<PreOrderBean.Coupon>(this, R.layout.item_unusecoupon_list, munList) {
          @Override public void convert(BaseViewHolder helper, PreOrderBean.Coupon item) {
            helper.setText(R.id.tv_title, item.couponTitle);
            helper.setText(R.id.tv_date,
                DateUtil.long2Str2(item.effectiveStartTime, DateUtil.FORMAT_YMD)
                    + "-"
                    + DateUtil.long2Str2(item.effectiveEndTime, DateUtil.FORMAT_YMD));

            boolean allClassifyUse = item.allClassifyUse;
            helper.setText(R.id.tv_tips,
                getString(allClassifyUse ? R.string.all_goods_text : R.string.all_goods_text_));
            helper.setText(R.id.tv_tag, allClassifyUse ? "" : item.description);

            helper.setVisibility(R.id.iv_click, allClassifyUse ? View.GONE : View.VISIBLE);

            TextView view = (TextView) helper.getView(R.id.tv_price);
            String temp = "¥" + item.discountAmount;
            if (temp.endsWith(".0")) {
              temp = temp.substring(0, temp.length() - 2);
            } else if (temp.endsWith(".00")) {
              temp = temp.substring(0, temp.length() - 3);
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(temp);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(14, true), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableStringBuilder);
            helper.setText(R.id.tv_content, "满" + item.thresholdAmount + "元使用");
            helper.setVisibility(R.id.tv_tag, item.isOpen ? View.VISIBLE : View.GONE);
          }
        };

    unRecycler.setAdapter(unAdapter);

    // Only the expand icon reacts here; unusable coupons cannot be chosen.
    unAdapter.setOnItemClickListener((view, position) -> {
      if (view.getId() == R.id.iv_click) {
        setSelect(position, 1);
        unAdapter.notifyItemChanged(position);
      }
    });
  }

  /**
   * Hides the whole scrolling area and the "don't use" label, and shows the no-coupon message with
   * its image.
   */
  private void setNoData() {
    llnodata.setVisibility(View.VISIBLE);
    tvNoUsed.setVisibility(View.GONE);
    scrollView.setVisibility(View.GONE);
    tvContent.setText("还没有优惠券哦～");
    ivNoData.setImageResource(R.mipmap.icon_no_data);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      //不使用
      case R.id.tv_no_used:
        Intent intent = new Intent();
        // An empty code tells the caller that no coupon is applied.
        intent.putExtra("code", "");
        setResult(RESULT_OK, intent);
        finish();
        break;
    }
  }

  /**
   * index 0 works on the usable list and any other value on the unusable list. The method flips
   * isOpen on the item whose indexOf equals position.
   */
  private void setSelect(int position, int index) {
    if (index == 0) {
      for (PreOrderBean.Coupon item : mlist) {
        if (mlist.indexOf(item) == position) {
          item.isOpen = !item.isOpen;
        }
      }
    } else {
      for (PreOrderBean.Coupon item : munList) {
        if (munList.indexOf(item) == position) {
          item.isOpen = !item.isOpen;
        }
      }
    }

  }

  private void loadMoreData() {
    // Advances the page counter, then posts the footer change so it runs after the RecyclerView's
    // pending layout pass.
    pageNum++;

    recyclerView.post(() -> {
      adapter.addFooter(false);
    });
  }

  /**
   * 设置ui
   */
  private void setUI() {
    // Each tab's text turns the accent colour and shows its underline only when it matches
    // mCurrent; the other tabs turn grey with no underline.
    tvNotUsed.setTextColor(getColor(mCurrent == 0 ? R.color.color_FF7D41 : R.color.grey_47474C));
    line0.setVisibility(mCurrent == 0 ? View.VISIBLE : View.GONE);
    tvUsed.setTextColor(getColor(mCurrent == 1 ? R.color.color_FF7D41 : R.color.grey_47474C));
    line1.setVisibility(mCurrent == 1 ? View.VISIBLE : View.GONE);
    tvExpired.setTextColor(getColor(mCurrent == 2 ? R.color.color_FF7D41 : R.color.grey_47474C));
    line2.setVisibility(mCurrent == 2 ? View.VISIBLE : View.GONE);
  }
}
