/*
 * Base for styling the one-tap login page. init returns a concrete config, the subclass builds the
 * page in configAuthPage, and onResume is an optional hook. Subclasses share the activity, its
 * application context and the PhoneNumberAuthHelper, and initSwitchView gives them a ready-made
 * text view to place on the page.
 */
package com.dalbevio.golte.starlife.activity.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * 一键登录授权页样式的基类; init picks the style by type (0 = full-screen portrait).
 */
public abstract class BaseUIConfig {

    protected Activity mActivity;
    protected Context mContext;
    protected PhoneNumberAuthHelper mAuthHelper;

    protected BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        // The application context is used only for dp-to-px conversion; views are built with the
        // activity.
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
    }

    /**
     * type 0 (the only style) -> FullPortConfig.
     */
    public static BaseUIConfig init(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        // Every type value lands here, because case 0 and default share one return; for example,
        // type 5 also gives FullPortConfig.
        switch (type) {
            case 0:
            default:
                return new FullPortConfig(activity, authHelper);
        }
    }

    /**
     * 配置授权页
     */
    public abstract void configAuthPage();

    /**
     * Does nothing by default; subclasses override it when they need to react to resume.
     */
    public void onResume() {
    }

    /**
     * The "other login method" text, marginTop dp below the top of the auth page.
     */
    protected View initSwitchView(int marginTop) {
        TextView switchTV = new TextView(mActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(mContext, 50));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Only the top margin is set, converted from dp, so a marginTop of 0 puts the text at the
        // top edge of its parent.
        params.setMargins(0, DisplayUtil.dip2px(mContext, marginTop), 0, 0);
        switchTV.setText("其他登录方式");
        switchTV.setTextColor(Color.parseColor("#999999"));
        switchTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        switchTV.setGravity(Gravity.CENTER);
        switchTV.setLayoutParams(params);
        return switchTV;
    }
}
