/*
 * Shows one notice row with an image, a tag text and a content text, and forwards taps on its
 * inner layout to a listener. The caller fills the texts from a HomeNoticeBean notice, sets the
 * image from a resource id, and registers the listener before the first tap.
 */
package com.dalbevio.golte.starlife.util.view.homeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.entry.HomeNoticeBean;

public class NewsViewLayout extends LinearLayout {

    private Context mContext;
    private OnViewClickListener mClickListener;
    private ImageView imageView;
    private TextView tvTag;
    private TextView tvtitle;
    private TextView tvContent;

    public NewsViewLayout(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public NewsViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * The title view is looked up here, but no method in this class sets its text.
     */
    private void initView(Context context) {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(infService);
        layoutInflater.inflate(R.layout.layout_news, this);
        imageView= findViewById(R.id.iv_img);
        tvtitle = findViewById(R.id.tv_news_title);
        tvContent = findViewById(R.id.tv_news_content);
        tvTag= findViewById(R.id.tv_tag);
        RelativeLayout relativeLayout= findViewById(R.id.ll_layout);
        // Taps on the inner layout, not on this view, are forwarded; the listener is read at tap
        // time, so it must be set before the first tap.
        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onViewClick();
            }
        });
    }

    public void setImageResource(int imageResource) {
        this.imageView.setImageResource(imageResource);
    }

    /**
     * The material sub name goes to the content line and the material name to the tag; the image
     * and title are left as they are.
     */
    public void setTextViewText(HomeNoticeBean.HomeNotice homeNotice){
        String strContent = homeNotice.getMaterialSubName();
        String strTag=homeNotice.getMaterialName();

        tvContent.setText(strContent);
        tvTag.setText(strTag);
    }

    /**
     * Overloads View.setOnClickListener by parameter type; a later call replaces the stored
     * listener.
     */
    public void setOnClickListener(OnViewClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }

}
