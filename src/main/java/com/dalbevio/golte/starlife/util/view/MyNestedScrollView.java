/*
 * NestedScrollView whose scrolling can be switched off at run time, and which never scrolls by
 * itself to bring a focused child into view. While scrolling is disabled, both intercepting and
 * touch handling return false, so the view neither claims nor consumes touches.
 */
package com.dalbevio.golte.starlife.util.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyNestedScrollView extends NestedScrollView {

    private int mTouchSlop = 1;
    private int downX;
    private int downY;

    public MyNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 禁止滑动时不处理触摸事件
        if (scrollable) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Starts as true, so the view scrolls normally until setScrollingEnabled(false) is called.
     */
    private boolean scrollable = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollable = enabled;
    }

    // 子View获取焦点时不自动滚动
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // A delta of zero tells the scroll view that no movement is needed whenever it computes
        // how to reveal a child's rectangle, so the scroll position stays where it is.
        return 0;
    }

}
