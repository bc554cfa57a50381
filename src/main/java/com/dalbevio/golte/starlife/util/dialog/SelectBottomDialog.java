/*
 * Shows a dialog anchored to the bottom of the screen, with content inflated from a layout
 * resource and a background view sized to a fraction of the screen height. The constructor
 * inflates the layout, sets the window to bottom gravity and full width, installs the content, and
 * sizes the background. It then wraps the inflated view in a BaseViewHolder and passes it with
 * mDatas to the subclass's convert.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.Tools;

public abstract class SelectBottomDialog<T> extends Dialog {
    protected T mDatas;
    private View outerView;
    private Context mContext;
    private RelativeLayout lLayout_bg;
    private ImageView ivClose;

    public SelectBottomDialog(Context context, int layout,double height_percentage) {
        super(context, R.style.BottomDialogStyle);
        this.outerView = LayoutInflater.from(getContext()).inflate(layout, null);
        mContext=context;
        lLayout_bg= (RelativeLayout)this.outerView.findViewById(R.id.lLayout_bg);
        init();
        this.setContentView(this.outerView);
        // Width is the screen width, and height is the screen height times height_percentage,
        // truncated to int, so 1920 and 0.5 give 960.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(Tools.getScreenWidth(mContext), (int) (Tools.getScreenHeight(mContext)*height_percentage)));
        onBindViewHolder();
    }



    public void onBindViewHolder() {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(mContext, outerView);
        convert(holder,mDatas);
    }

    /**
     * 设置dialog宽度等于屏幕宽度，使之底部区域填充满屏幕
     */
    private void init() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度等于屏幕宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Subclasses fill the inflated views through the holder; the constructor calls this through
     * onBindViewHolder.
     */
    public abstract void convert(BaseViewHolder holder,T item);

}
