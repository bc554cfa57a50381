/*
 * Vote option row for votes that are not yet closed. It shows the option either as plain text or
 * as a rounded image with a caption, and it picks the selection icon from three inputs: the
 * answer's selected flag, the vote status and the vote type. Views are bound through ButterKnife
 * once the layout is inflated. A tap on either selection icon reports the row position to the
 * listener given to setOnClickListener, which is read only at the moment of the tap.
 */
package com.dalbevio.golte.starlife.util.view;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.dalbevio.golte.starlife.util.entry.VoteDateBean;

/**
 * 投票选项Item(即将开始，进行中，不可投 样式)
 */

public class VoteItemViewLayout extends LinearLayout {
    /**
     * Two selection icons are bound here; every method that changes one sets the other to the same
     * image.
     */
    @BindView(R.id.iv_click)
    ImageView ivClick;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.iv_click_)
    ImageView ivClick_;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.tv_answerpic)
    TextView tvAnsPic;
    @BindView(R.id.re_pic)
    RelativeLayout rePic;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.v_line)
    View vLine;
    private OnViewClickListener mClickListener;
    private Context mContext;

    public VoteItemViewLayout(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public VoteItemViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.item_answer_vote, this);
        // Must run after inflate, because binding looks up the ids inside the view that was just
        // inflated.
        ButterKnife.bind(this, view);
    }

    /**
     * Icon choice: a selected answer gets the grey tick when status and type are both 2, and the
     * normal tick otherwise. An unselected answer gets the grey empty icon for status 0 or 3, the
     * normal empty icon for other statuses, and no change at all for status 2. For example, an
     * unselected answer with status 1 shows icon_unselect.
     */
    public void setData(VoteDateBean.VoteQuestion.VoteAnswer mAnswer, int status, int type, int pos) {

        // A null or empty picture URL selects the text variant; the text block and the picture
        // block are never visible at the same time.
        boolean isNoPicture = TextUtils.isEmpty(mAnswer.voteChoisePic);
        llContent.setVisibility(isNoPicture ? View.VISIBLE : View.GONE);
        rePic.setVisibility(isNoPicture ? View.GONE : View.VISIBLE);

        // The corner radius is 3dp, converted to pixels.
        if (!isNoPicture) {
            //显示图片
            setImageServiceUrlRound(ivImg, mAnswer.voteChoisePic, DisplayUtil.dip2px(3.0f));
        }

        // Only the caption of the visible variant is written; the hidden variant keeps its old
        // text.
        if (!isNoPicture) {
            tvAnsPic.setText(mAnswer.voteChoiseName);
        } else {
            tvAnswer.setText(mAnswer.voteChoiseName);
        }

        if (mAnswer.whetherSelected) {
            //1.前台传回代表结果是否是选中的状态，如果选中，样式变成选中状态 status2 整个是2 type2 非单选投票
            if (status == 2 && type == 2) {
                ivClick.setImageResource(R.mipmap.icon_select_grey);
                ivClick_.setImageResource(R.mipmap.icon_select_grey);
            } else {
                ivClick.setImageResource(R.mipmap.icon_select);
                ivClick_.setImageResource(R.mipmap.icon_select);

            }
        } else {
            // With status 2, an unselected answer keeps whatever icons the row already had.
            if (status == 2) {

            } else if (status == 0 || status == 3) {
                ivClick.setImageResource(R.mipmap.icon_grey_unselect);
                ivClick_.setImageResource(R.mipmap.icon_grey_unselect);

            } else {
                ivClick.setImageResource(R.mipmap.icon_unselect);
                ivClick_.setImageResource(R.mipmap.icon_unselect);

            }
        }


        // Fresh listeners are attached on each call, so the pos they capture is always the one
        // from the latest setData.
        ivClick_.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onViewClick(pos);
            }
        });
        ivClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onViewClick(pos);
            }
        });
    }

    /**
     * Switches both icons straight to the normal tick or the normal empty icon, without looking at
     * status or type.
     */
    public void setClick(boolean isClick) {
        if (isClick) {
            ivClick.setImageResource(R.mipmap.icon_select);
            ivClick_.setImageResource(R.mipmap.icon_select);
        } else {
            ivClick.setImageResource(R.mipmap.icon_unselect);
            ivClick_.setImageResource(R.mipmap.icon_unselect);
        }
    }

    /**
     * Hides the divider only when pos is 1; any other value shows it.
     */
    public void setVisi(int pos) {
        if (pos == 1) {
            vLine.setVisibility(GONE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Glide center-crops the image first and then rounds its corners by radius pixels, so the
     * corners fall on the cropped bounds. If the load fails, the error drawable is shown instead.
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
