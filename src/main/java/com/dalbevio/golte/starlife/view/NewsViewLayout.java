/*
 * Shows one notice row with a title and an image and passes taps on its container to a listener.
 * setTextViewText takes the title from the notice's material name and loads its material content
 * into the image through Glide, so that field is used as an image source. setImageResource writes
 * the same ImageView directly; because Glide loads asynchronously, a load that completes after
 * setImageResource replaces the resource image.
 */
package com.dalbevio.golte.starlife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.entry.HomeNoticeBean;

public class NewsViewLayout extends LinearLayout {
    private Context mContext;
    private ImageView imageView;
    private TextView tvtitle,tvContent;
    private OnViewClickListener mClickListener;
    public NewsViewLayout(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }
    public NewsViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as root, so the row's views become children of this
        // LinearLayout.
        inflater.inflate(R.layout.layout_news, this);
        imageView = (ImageView) findViewById(R.id.iv_img);
        tvtitle = (TextView) findViewById(R.id.tv_news_title);
        tvContent = (TextView) findViewById(R.id.tv_news_content);
        RelativeLayout ll = (RelativeLayout) findViewById(R.id.ll_layout);
        // Taps are caught on the ll_layout container rather than on this view and forwarded to
        // mClickListener, so setOnClickListener must have been called before the row can be
        // tapped.
        ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onViewClick();
            }
        });
    }
    public void setImageResource(int id) {
        imageView.setImageResource(id);
    }

    public void setTextViewText(HomeNoticeBean.HomeNotice homeNotice) {
        tvtitle.setText(homeNotice.getMaterialName());
        Glide.with(mContext)
                .load(homeNotice.getMaterialContent())
                .into(imageView);
    }


    /**
     * Overload taking this class's own callback type; it does not replace View's own click
     * listener.
     */
    public void setOnClickListener(OnViewClickListener listener) {
        mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }
}
