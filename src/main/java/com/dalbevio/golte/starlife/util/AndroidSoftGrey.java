/*
 * Shrinks a single content view to the visible window height while the soft keyboard is likely
 * open, and restores it when the keyboard likely closes. Either static entry point builds an
 * instance that targets a view and hooks a global layout listener onto it. Each layout pass
 * compares the window's visible frame height with the last one seen and, if it changed, rewrites
 * the view's FrameLayout height and requests layout. The view's layout params must be
 * FrameLayout.LayoutParams, or the cast throws ClassCastException.
 */
package com.dalbevio.golte.starlife.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 监听键盘是否弹出或者收起
 */

public class AndroidSoftGrey {

    private View mContentView;
    private FrameLayout.LayoutParams mFrameLayoutParams;

    /**
     * lastUsableHeight starts at 0, so the first layout pass with a nonzero usable height always
     * runs the resize branch; barStatusHeight is only set by the Activity constructor.
     */
    private int barStatusHeight = 0, lastUsableHeight = 0, lastUsableWidth = 0;

    /**
     * The instance is kept alive only by the listener it registers; no reference is returned, so
     * the listener cannot be removed through this class.
     */
    public static void assistActivity(Activity activity) {
        new AndroidSoftGrey(activity);
    }

    public static void assistActivity(View contentView) {
        new AndroidSoftGrey(contentView);
    }

    /**
     * 系统状态栏高度和虚拟按键高度资源名称
     */
    private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height", NAV_BAR_HEIGHT_RES_NAME = "navigation_bar_height", NAV_BAR_WIDTH_RES_NAME = "navigation_bar_width";

    private AndroidSoftGrey(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);//获取根布局
        barStatusHeight = Tools.getStatusHeight(activity);//计算状态栏高度
        // If the content frame has no children this is null and the next line throws
        // NullPointerException.
        mContentView = content.getChildAt(0);//获取根布局内部第一个布局 这里要求根布局里面只能放一个子布局
        mFrameLayoutParams = (FrameLayout.LayoutParams) mContentView.getLayoutParams();//根布局的布局参数，用于改变其高度
        setmContentView();
    }

    private AndroidSoftGrey(View contentView) {
        this.mContentView = contentView;
        mFrameLayoutParams = (FrameLayout.LayoutParams) mContentView.getLayoutParams();//根布局的布局参数，用于改变其高度
        setmContentView();
    }

    private void setmContentView() {

        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int usableHeightNow = computeUsableHeight();//获取当前根布局的可用高度
                // Skipping unchanged heights matters because requestLayout triggers another global
                // layout pass, which would otherwise resize again on every pass.
                if(usableHeightNow != lastUsableHeight) {
                    mFrameLayoutParams = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
                    int usableHeightSansKeyboard = mContentView.getRootView().getHeight();
                    int heightDifference = usableHeightSansKeyboard - usableHeightNow;
                    // Example: root height 1920 and usable height 1000 give a difference of 920,
                    // above 480, so the height becomes 1000; a usable height of 1800 gives 120, so
                    // the height is reset to 1920.
                    if(heightDifference > (usableHeightSansKeyboard / 4)) {//判定布局变化高度是否超过四分之一
                        mFrameLayoutParams.height = usableHeightSansKeyboard - heightDifference;// keyboard probably just became visible
                    }else{
                        mFrameLayoutParams.height = usableHeightSansKeyboard; //keyboard probably just became hidden
                    }
                    mContentView.requestLayout();
                    lastUsableHeight = usableHeightNow;
                }
            }
        });
    }

    /**
     * Alternative listener that measures the threshold against the view's own height, adds the
     * status bar height on KitKat and later, and falls back to MATCH_PARENT instead of a fixed
     * root height.
     */
    private void contentView() {
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int contentView_height = mContentView.getRootView().getHeight();
                int mContentView_height = mContentView.getHeight();
                int bottomHeight = computeUsableHeight();//获取当前根布局的可用高度
                if(bottomHeight != lastUsableHeight){
                    lastUsableHeight = bottomHeight;
                    int heightDifference = contentView_height - bottomHeight;
                    if(heightDifference > (mContentView_height / 4)) {//判定布局变化高度是否超过四分之一

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            int height = mContentView_height - heightDifference ;
                            Log.e("VoteDetailActivity", "11111 ="+(barStatusHeight+height));
                            setHeight(height+barStatusHeight);
                        } else {
                            int height = mContentView_height - heightDifference;
                            Log.e("VoteDetailActivity", "2222 ="+(height));
                            setHeight(height);

                        }

                    }else{
                        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
            }
        });
    }

    /**
     * Writes and requests layout only on an actual change, so repeated calls with the same height
     * do nothing.
     */
    private void setHeight(int height) {

        if (mFrameLayoutParams.height != height) {
            mFrameLayoutParams.height = height;
            mContentView.requestLayout();
        }
    }

    /**
     * The visible display frame is the part of the window not covered by system bars or the
     * keyboard; its height is returned reduced by 100 pixels.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top)-100;
    }

    /**
     * 判断是否有虚拟键
     */
    @SuppressLint("NewApi")
    private static boolean hasNavBar(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        // Below KitKat realDisplayMetrics stays all zero, so the differences below are not
        // positive and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // A positive gap between the real and the app display size on either axis counts as a
        // navigation bar.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }
}
