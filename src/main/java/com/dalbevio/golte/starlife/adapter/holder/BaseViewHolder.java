/*
 * Wraps one inflated row view, caches child lookups by id and offers chainable setters so an
 * adapter's convert can fill a row in one expression. The setters cover text, Glide image loading
 * (some with an error icon and rounded corners), backgrounds and LinearLayout sizes. As a
 * java.util.Observer, the holder handles notifications that carry a Center.PostionFL range. While
 * lastBindPositon lies inside that range, each notification lowers the numeric time field and
 * redraws tv_plus with enlarged, coloured number spans.
 */
package com.dalbevio.golte.starlife.adapter.holder;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.DateUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.countdown.Center;
import com.dalbevio.golte.starlife.util.view.CircleImageView;
import com.dalbevio.golte.starlife.util.glide.GlideRoundTransform;

import java.util.Observable;
import java.util.Observer;

public class BaseViewHolder extends RecyclerView.ViewHolder implements Observer {

    private SparseArray<View> mViews;
    private Context mContext;
    private View mConvertView;


    /**
     * update parses this with Long.parseLong, so it must stay a parsable long.
     */
    public String time = "0";  // 倒计时时长
    /**
     * This is compared against the visible range in update. With the default -1, the row is
     * skipped for any range starting at 0 or above.
     */
    public int lastBindPositon = -1;   // 记住上次可视范围内的位置



    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }


    //创建真正的viewholder
    public static BaseViewHolder createViewHolder(Context context, View itemView) {
        return new BaseViewHolder(context, itemView);
    }


    //创建真正的viewholder
    public static BaseViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(context, itemView);
        return holder;
    }

    /**
     * Each child is found once with findViewById and cached in mViews. A missing id caches null,
     * so the lookup repeats on every call and null is returned. The unchecked cast makes a wrong
     * view type fail with ClassCastException where the result is used.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }


    public BaseViewHolder setTextStyle(int viewId) {
        TextView view = getView(viewId);
        view.getPaint().setFakeBoldText(true);
        return this;
    }

    public BaseViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setMaxline(int viewId, int maxline) {
        TextView view = getView(viewId);
        view.setMaxLines(maxline);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return this;
    }


    public BaseViewHolder setTextLine(int viewId) {
        TextView view = getView(viewId);
        // The strike-through and anti-alias flags are ORed in, so the paint's existing flags are
        // kept.
        view.getPaint().setFlags(view.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int colorId) {
        TextView view = getView(viewId);
        // colorId is a colour resource id, resolved through Context.getColor.
        int color = mContext.getColor(colorId);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setTextSize(int viewId, int textSize) {
        TextView view = getView(viewId);
        view.setTextSize(textSize);
        return this;
    }

    public BaseViewHolder setImage(int viewId, int resourceId) {
        ImageView view = getView(viewId);
        view.setImageResource(resourceId);
        return this;
    }
    public BaseViewHolder setImageUrl(int viewId,String resourceId) {
        ImageView view = getView(viewId);
        if (resourceId.startsWith("http://") || resourceId.startsWith("https://")) {
           Glide.with(mContext).load(resourceId).into(view);
        } else {
            Glide.with(mContext).load(Integer.parseInt(resourceId)).into(view);
        }
        return this;
    }


    public BaseViewHolder setCircleImageUrl(int viewId,String resourceId) {
        CircleImageView view = getView(viewId);
        Glide.with(mContext).load(resourceId).into(view);
        return this;
    }

    public BaseViewHolder setVisibility(int viewId,int goneOrVI) {
        getView(viewId).setVisibility(goneOrVI);
        return this;
    }

    public BaseViewHolder setImageServiceUrlRound2(int viewId,String resourceId,int corner) {
        ImageView view = getView(viewId);
            Glide.with(mContext).load(resourceId)
                    .error(R.mipmap.servce_icon_error)  //显示的是 error 图片
                    .transform(new GlideRoundTransform(corner)).into(view);
        return this;
    }

    public BaseViewHolder setImageServiceUrl(int viewId, String resourceId,int errorRes) {
        ImageView view = getView(viewId);
        // An errorRes of 0 means none was given, so the default error icon is used.
        if (errorRes == 0) errorRes = R.mipmap.servce_icon_error;
        Glide.with(mContext).load(resourceId)
                .error(errorRes)  //显示的是 error 图片
                .into(view);
        return this;
    }

    public BaseViewHolder setImageServiceUrlRound(int viewId,String resourceId,int corner) {
        ImageView view = getView(viewId);
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped image.
        RequestOptions options = new RequestOptions().transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(corner)));
        Glide.with(mContext).load(resourceId)
                .error(R.mipmap.servce_icon_error)  //显示的是 error 图片
                .apply(options)
                .into(view);
        return this;
    }


    public BaseViewHolder setBackgroundResources(int viewId, int resourceId) {
        getView(viewId).setBackgroundResource(resourceId);
        return this;
    }

    public BaseViewHolder setBackground(int viewId,int colorId) {
        // Unlike in setTextColor, colorId is handed straight to setBackgroundColor as the colour
        // value and is not resolved as a resource.
        getView(viewId).setBackgroundColor(colorId);
        return this;
    }

    public BaseViewHolder setBackground(int viewId,int colorId,int corner) {
        View view = getView(viewId);
        // A new drawable is built on each call, so rows do not share one background object. corner
        // is the radius in pixels.
        GradientDrawable plalindrome = new GradientDrawable();
        plalindrome.setShape(GradientDrawable.RECTANGLE);
        plalindrome.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        plalindrome.setCornerRadius(corner);
        plalindrome.setColor(colorId);
        view.setBackground(plalindrome);
        return this;
    }


    public BaseViewHolder setBackground2(int viewId,int colorId,int corner,int strokeColor) {
        View view = getView(viewId);
        GradientDrawable plalindrome = new GradientDrawable();
        plalindrome.setShape(GradientDrawable.RECTANGLE);
        plalindrome.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        plalindrome.setCornerRadius(corner);
        plalindrome.setColor(colorId);
        plalindrome.setStroke(DisplayUtil.dip2px( 0.5f),strokeColor);
        view.setBackground(plalindrome);
        return this;
    }


    public BaseViewHolder setBackgroundDrable(int viewId, Drawable drawable) {
        getView(viewId).setBackground(drawable);


        return this;
    }




    public BaseViewHolder setWidthHeight(int viewId,int witdh) {
        View view = getView(viewId);
        // The cast requires the view's parent to be a LinearLayout. -2 is WRAP_CONTENT, so the
        // width is fixed and the height follows the content.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = witdh;
            params.height = -2;
        view.setLayoutParams(params);
        return this;
    }

    public BaseViewHolder setWidthHeightF(int viewId,int height) {
        View view = getView(viewId);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = -1;
        // A height of 0 means wrap content, not zero pixels, and the width always matches the
        // parent (-1).
        if (height == 0) {
            params.height = -2;
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
        return this;
    }


    public BaseViewHolder setWidthHeight2(int viewId,int witdh) {
        View view = getView(viewId);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = witdh;
        params.height = -1;
        view.setLayoutParams(params);
        return this;
    }

    @Override
    public void update(Observable o, Object arg) {

        // Notifications without a PostionFL range are ignored.
        if (arg == null || !(arg instanceof Center.PostionFL)) return;

        Center.PostionFL postions = (Center.PostionFL) arg;
        // frist and last bound the visible positions inclusively. For example, with frist 3 and
        // last 8, a holder at position 9 is left unchanged and its time is not lowered.
        if (lastBindPositon < postions.frist || lastBindPositon > postions.last) {
            // 如果点击元素滚出可视范围， 则不进行时间更新
        } else {
            String currentTime = String.valueOf(System.currentTimeMillis());
            TextView tvPlus = getView(R.id.tv_plus);
            // time drops by 60 on each in-range notification, so "3600" becomes "3540". The new
            // value goes with the current millisecond clock string to DateUtil.calDateDifferent.
            time = String.valueOf(Long.parseLong(time) - 60);
            String day = DateUtil.calDateDifferent(currentTime, time);
            bindCountView(tvPlus, day);
        }


    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }


    public void bindCountView(TextView tvCount, String day) {
        // An empty day leaves the TextView unchanged.
        if (TextUtils.isEmpty(day)) return;
        Log.e("111","day=="+day);
        String s = "剩余 " + day;
        SpannableString spannableString = new SpannableString(s);
        //获取文字的开始和结束位置
        int start1 = s.indexOf("天");
        int end1 = s.indexOf("时");     // sbdd天sdsd00时 00分s59秒
        int end2 = s.indexOf("分");
        //绝对大小
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), start1 - 1, start1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //前景色
        spannableString.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.color_FF7D41)), start1 - 1, start1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //绝对大小
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), end1 - 2, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //前景色
        spannableString.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.color_FF7D41)), end1 - 2, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //绝对大小
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), end2 - 2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //前景色
        spannableString.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.color_FF7D41)), end2 - 2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvCount.setText(spannableString);

    }
}
