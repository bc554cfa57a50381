/*
 * Binds the ten views of MyAssessActivity to its fields and clears them again;
 * ButterKnife.bind(this) in the activity creates this class. Each lookup goes through
 * Utils.findRequiredViewAsType or findRequiredView, which throw if the id is missing from the
 * layout or has the wrong type, and the quoted field name is used in that error message.
 */
package com.dalbevio.golte.starlife.activity.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class MyAssessActivity_ViewBinding implements Unbinder {
    private MyAssessActivity target;

    @UiThread
    public MyAssessActivity_ViewBinding(MyAssessActivity target) {
        // Uses the window's decor view as the root in which the views are searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAssessActivity_ViewBinding(MyAssessActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llBar = Utils.findRequiredViewAsType(source, R.id.ll_bar, "field 'llBar'", LinearLayout.class);
        // statuBar is a plain View, so no type check is needed.
        target.statuBar = Utils.findRequiredView(source, R.id.v_statusbar, "field 'statuBar'");
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.re_layout, "field 'mRootLayout'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_assess_content, "field 'tvTag'", TextView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        target.recyclerQ = Utils.findRequiredViewAsType(source, R.id.recycler_q, "field 'recyclerQ'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAssessActivity target = this.target;
        // A second unbind throws, since target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.llBar = null;
        target.statuBar = null;
        target.mRootLayout = null;
        target.scrollView = null;
        target.recyclerView = null;
        target.tvTag = null;
        target.tvSubmit = null;
        target.recyclerQ = null;
    }
}
