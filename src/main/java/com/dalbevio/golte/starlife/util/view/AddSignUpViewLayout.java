package com.dalbevio.golte.starlife.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalbevio.golte.starlife.R;

/**
 * One registrant input row (name, phone) with a delete button. The delete button reports the index
 * given in setData.
 */
public class AddSignUpViewLayout extends LinearLayout {

    private int mIndex;
    private OnViewClickListener mClickListener;

    public interface OnViewClickListener {
        void onViewClick(int position);
    }

    public AddSignUpViewLayout(Context context) {
        super(context);
        initView(context);
    }

    public AddSignUpViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_add_signup_row, this);
        findViewById(R.id.tv_signup_row_delete).setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onViewClick(mIndex);
            }
        });
    }

    public void setData(int index) {
        this.mIndex = index;
    }

    /**
     * Overloads View.setOnClickListener; only the delete button uses it.
     */
    public void setOnClickListener(OnViewClickListener listener) {
        this.mClickListener = listener;
    }
}
