/*
 * Vote option row for votes that are closed or already voted on. Like the pre-vote row, it shows
 * the option as text or as a rounded image, and it marks the user's own choice with a tick. When
 * pos is 1 it also draws a result bar whose width is this option's share of all votes. The bar has
 * two text views, one per variant, and both always get the same width. The count text is dark when
 * the bar is empty or too short, and white otherwise.
 */
package com.dalbevio.golte.starlife.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.entry.VoteDateBean;

import java.math.BigDecimal;

/**
 * 投票选项Item(已结束，已投票样式)
 */

public class VotedItemViewLayout extends LinearLayout {
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.iv_select_)
    ImageView ivSelect_;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.iv_middle)
    ImageView ivMiddle;
    @BindView(R.id.iv_middle_)
    ImageView ivMiddle_;
    @BindView(R.id.tv_answerpic)
    TextView tvAnsPic;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_count_)
    TextView tvCount_;
    @BindView(R.id.tv_count_2)
    TextView tvCount2;
    @BindView(R.id.tv_count_3)
    TextView tvCount3;
    @BindView(R.id.ll_count)
    LinearLayout llCount;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;
    @BindView(R.id.re_pic)
    RelativeLayout rePic;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    private Context mContext;

    public VotedItemViewLayout(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public VotedItemViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.item_answer_voted, this);
        ButterKnife.bind(this, view);
    }

    private OnViewClickListener mClickListener;

    /**
     * Totalnumber is the denominator for the share. pos 1 turns on the tick and the result bar;
     * any other pos shows only the option name.
     */
    public void setData(VoteDateBean.VoteQuestion.VoteAnswer mAnswer, int Totalnumber, int pos) {
        boolean isNoPicture = TextUtils.isEmpty(mAnswer.voteChoisePic);

        llContent.setVisibility(isNoPicture ? View.VISIBLE : View.GONE);
        rePic.setVisibility(isNoPicture ? View.GONE : View.VISIBLE);
        if (!isNoPicture) {
            //显示图片
            setImageServiceUrlRound(ivImg, mAnswer.voteChoisePic, DisplayUtil.dip2px(3.0f));
        }
        // The name is drawn with the tick resource only for the user's own choice, and only when
        // pos is 1.
        if (mAnswer.whetherSelected && pos == 1) {
            if (!isNoPicture) {
                DisplayUtil.setDrawableInTxt(mContext, tvAnsPic, mAnswer.voteChoiseName, R.mipmap.icon_right_select);
            } else {
                DisplayUtil.setDrawableInTxt(mContext, tvAnswer, mAnswer.voteChoiseName, R.mipmap.icon_right_select);
            }
        } else {
            if (!isNoPicture) {
                tvAnsPic.setText(mAnswer.voteChoiseName);
            } else {
                tvAnswer.setText(mAnswer.voteChoiseName);
            }
        }

        if (pos == 1) {
            // Track width is the screen width minus 78dp for text rows, or minus 149dp for picture
            // rows. Example: on a 1080px screen, if dip2px scales by a density of 3, a text row's
            // track is 1080 - 234 = 846px.
            double allwidth = Tools.getScreenWidth(mContext) - DisplayUtil.dip2px(78.0f);
            if (!isNoPicture) {
                allwidth = Tools.getScreenWidth(mContext) - DisplayUtil.dip2px(149.0f);
            }
            // Minimum bar width. A share whose width would fall below 20dp keeps this width and
            // gets dark text.
            int width = DisplayUtil.dip2px(20.0f);
            int Clickvotes = mAnswer.numberOfOptions;
            // The ratio is computed in float and then rounded half-up to two decimals, and a total
            // of 0 gives 0 instead of dividing by zero. Examples: 1 of 3 votes gives 0.33, and 2
            // of 3 gives 0.67.
            BigDecimal bigDecimal = new BigDecimal(Totalnumber == 0 ? 0f : (float) Clickvotes / Totalnumber);
            double progress = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Shows the bar piece, the middle icon and the count of the visible variant only, with
            // the vote unit appended to the count.
            if (!isNoPicture) {

                tvCount2.setVisibility(View.VISIBLE);
                ivMiddle_.setVisibility(View.VISIBLE);
                tvCount_.setText(mAnswer.numberOfOptions + "票");
            } else {

                tvCount3.setVisibility(View.VISIBLE);
                ivMiddle.setVisibility(View.VISIBLE);
                tvCount.setText(mAnswer.numberOfOptions + "票");
            }
            // The user's own choice and the other options get different background drawables and
            // middle icons.
            if (mAnswer.whetherSelected) {
                if (!isNoPicture) {
                    tvCount2.setBackground(mContext.getDrawable(R.drawable.shape_bg_left_7d41));
                    ivMiddle_.setImageResource(R.mipmap.icon_middle_);

                } else {
                    tvCount3.setBackground(mContext.getDrawable(R.drawable.shape_bg_left_7d41));
                    ivMiddle.setImageResource(R.mipmap.icon_middle_);
                }

            } else {
                if (!isNoPicture) {
                    tvCount2.setBackground(mContext.getDrawable(R.drawable.shape_bg_left_b273));
                    ivMiddle_.setImageResource(R.mipmap.icon_middle);
                } else {

                    tvCount3.setBackground(mContext.getDrawable(R.drawable.shape_bg_left_b273));
                    ivMiddle.setImageResource(R.mipmap.icon_middle);
                }

            }
            // Right-hand gap: when the space left after the bar would be under 13dp, the bar
            // instead stops exactly 13dp short of the track end.
            int offset = DisplayUtil.dip2px(13.0f);
            // Checked first, so a zero count with a zero total lands here: every bar piece and
            // middle icon is hidden, the width becomes 0 and the text is dark.
            if (mAnswer.numberOfOptions == 0) {
                ivMiddle.setVisibility(View.GONE);
                tvCount2.setVisibility(View.GONE);
                tvCount3.setVisibility(View.GONE);
                ivMiddle_.setVisibility(View.GONE);
                width = DisplayUtil.dip2px(12.0f);
                tvCount.setTextColor(mContext.getColor(R.color.text_222222));
                tvCount_.setTextColor(mContext.getColor(R.color.text_222222));
                width = 0;
            } else if (mAnswer.numberOfOptions >= Totalnumber) {
                ivMiddle.setVisibility(View.GONE);
                ivMiddle_.setVisibility(View.GONE);
                width = (int) allwidth + DisplayUtil.dip2px(12.0f);
                tvCount.setTextColor(mContext.getColor(R.color.white));
                tvCount_.setTextColor(mContext.getColor(R.color.white));
                if (mAnswer.whetherSelected) {
                    setBackGround(tvCount2, 14, R.color.color_FF7D41);
                    setBackGround(tvCount3, 14, R.color.color_FF7D41);
                } else {
                    setBackGround(tvCount2, 14, R.color.red_FFB273);
                    setBackGround(tvCount3, 14, R.color.red_FFB273);
                }

            } else {
                // Worked example on an 846px track with density 3: 0.67 gives 566.8px, which is at
                // least 60px, and the gap of 279px is at least 39px, so width is 566. A share of
                // 0.02 gives 16.9px, so width stays 60. A share of 0.97 leaves a 25.4px gap, so
                // width is 846 - 39 = 807.
                if (allwidth * progress < width) {
                    tvCount.setTextColor(mContext.getColor(R.color.text_222222));
                    tvCount_.setTextColor(mContext.getColor(R.color.text_222222));


                } else {
                    if ((allwidth - allwidth * progress) < offset) {
                        width = (int) allwidth - offset;
                    } else {
                        width = (int) (progress * allwidth);
                    }

                    tvCount.setTextColor(mContext.getColor(R.color.white));
                    tvCount_.setTextColor(mContext.getColor(R.color.white));
                }

            }
            setWidthHeight2(tvCount3, width);
            setWidthHeight2(tvCount2, width);
        }
     
    }


    /**
     * The parent must be a LinearLayout, because the layout params are cast to
     * LinearLayout.LayoutParams.
     */
    private void setWidthHeight2(TextView textView, int width) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.width = width;
        // -1 equals MATCH_PARENT, so the bar fills its parent's height.
        layoutParams.height = -1;
        textView.setLayoutParams(layoutParams);
    }


    /**
     * position is the corner radius in dp and kind is a colour resource id; the result is a solid
     * rounded rectangle that replaces the view's background.
     */
    private void setBackGround(TextView tv, int position, int kind) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setCornerRadius(DisplayUtil.dip2px(position));
        drawable.setColor(mContext.getColor(kind));

        tv.setBackground(drawable);
    }

    /**
     * Same loading as the pre-vote row: center-crop, then rounded corners, with the error drawable
     * shown on failure.
     */
    private void setImageServiceUrlRound(ImageView imageView, String imageUrl, int radius) {
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(radius)));

        Glide.with(mContext)
                .load(imageUrl)
                .error(R.mipmap.servce_icon_error)
                .apply(options)
                .into(imageView);
    }

    public void setOnClickListener(OnViewClickListener listener) {
        mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick(int pos);
    }
}
