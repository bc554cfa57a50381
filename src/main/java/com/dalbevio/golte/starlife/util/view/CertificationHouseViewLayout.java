/*
 * Builds a member row by inflating a layout into this LinearLayout, keeping references to its
 * child views, and filling them from a HouseMember in setTextViewText. Both constructors run
 * initView, so the child views exist before any data is set. The unbind, invite and edit buttons
 * share one forwarding click handler that passes the tapped view to a single OnViewClickListener.
 * setTextViewText sets the visibility of every button both ways, so a row can be filled again with
 * a different member.
 */
package com.dalbevio.golte.starlife.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.entry.HouseDataBean;

/**
 * One HouseMember row showing the avatar, name, phone, identity label and the unbind, invite and edit buttons.
 */
public class CertificationHouseViewLayout extends LinearLayout {

    private Context mContext;
    private TextView tvName;
    private TextView tvphone;
    private TextView tvBind;
    private TextView tvInvite;
    private View ivEdit;
    private CircleImageView imageView;
    private View V_line;
    private TextView tvIdentity;
    /**
     * Stays null until setOnClickListener is called. Until then, button clicks do nothing.
     */
    private OnViewClickListener mClickListener;

    /**
     * Receives the tapped view, so the caller can tell the three buttons apart by their ids.
     */
    public interface OnViewClickListener{
        void onViewClick(View v);
    }
    public CertificationHouseViewLayout(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public CertificationHouseViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the parent attaches the layout's views as children here, which is
        // why findViewById on this finds them.
        mInflater.inflate(R.layout.layout_certification_item, this);

        // The casts assume the layout's view types. A different type in the layout throws
        // ClassCastException while the view is being built.
        imageView = (CircleImageView) this.findViewById(R.id.iv_img);
        tvName = (TextView) this.findViewById(R.id.tv_name);
        tvphone = (TextView) this.findViewById(R.id.tv_phone);
        tvBind = (TextView) this.findViewById(R.id.tv_bind);
        V_line = (View) this.findViewById(R.id.v_line);
        tvIdentity = (TextView) this.findViewById(R.id.tv_identity);

        tvInvite = (TextView) this.findViewById(R.id.tv_invite);
        ivEdit = this.findViewById(R.id.iv_edit);

        // Clicks on unbind, invite and edit are forwarded, only when a listener has been set.
        OnClickListener forward = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClickListener != null){
                    mClickListener.onViewClick(v);
                }
            }
        };
        tvBind.setOnClickListener(forward);
        tvInvite.setOnClickListener(forward);
        ivEdit.setOnClickListener(forward);
    }

    /**
     * Hides the divider line. No method in this class makes it visible again.
     */
    public void setGone() {
        V_line.setVisibility(View.GONE);
    }


    public void setTextViewText(HouseDataBean.HouseMember homeNotice) {
        tvName.setText(homeNotice.getMemberName());
        tvphone.setText(homeNotice.getMemberPhone());
        // Glide loads the avatar asynchronously and shows the error image if the address can't be
        // loaded.
        Glide.with(mContext).load(homeNotice.getMemberAvatarAddress()).error(R.mipmap.servce_icon_error).into(imageView);
        if(homeNotice.isShowUnbindButton()){
            tvBind.setVisibility(VISIBLE);
        }else{
            tvBind.setVisibility(GONE);
        }
        tvInvite.setVisibility(homeNotice.isShowInviteButton() ? VISIBLE : GONE);
        // The edit icon needs both flags. For example, a temp member added by the owner but with
        // the invite button hidden still gets no edit icon.
        ivEdit.setVisibility(homeNotice.isOwnerAddTempMember() && homeNotice.isShowInviteButton() ? VISIBLE : GONE);


        // Any other auth type clears tvIdentity's text, so a label set by an earlier call isn't
        // kept.
        if("owner".equals(homeNotice.getAuthType())){
            // The string literal is on the left of equals, so a null auth type throws nothing and
            // falls through to the empty label.
            tvIdentity.setText("· 业主");
        }else if("ownerRelation".equals(homeNotice.getAuthType())){
            tvIdentity.setText("· 亲属");
        }else if("tenant".equals(homeNotice.getAuthType())){
            tvIdentity.setText("· 租客");
        }else{
            tvIdentity.setText("");
        }
    }

    /**
     * This overloads View.setOnClickListener with a different parameter type. It only stores the
     * button callback and registers no click on the layout itself.
     */
    public void setOnClickListener(OnViewClickListener listener){
        this.mClickListener = listener;
    }
}
