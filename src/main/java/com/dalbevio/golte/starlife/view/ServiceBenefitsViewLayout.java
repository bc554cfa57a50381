/*
 * Inflates a fixed benefits layout into this LinearLayout and binds nothing afterwards, so all its
 * content comes from the layout resource.
 */
package com.dalbevio.golte.starlife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;

public class ServiceBenefitsViewLayout extends LinearLayout {
    private Context mContext;
    private ImageView imageView;
    private TextView tvtitle,tvContent;
    private OnViewClickListener mClickListener;
    public ServiceBenefitsViewLayout(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }
    public ServiceBenefitsViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root, the layout's children attach directly to this LinearLayout.
        inflater.inflate(R.layout.layout_benefits_view, this);
    }

    /**
     * Overload with this class's own callback type; it only stores the listener and leaves View's
     * own click listener unchanged.
     */
    public void setOnClickListener(OnViewClickListener listener) {
        mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }
}
