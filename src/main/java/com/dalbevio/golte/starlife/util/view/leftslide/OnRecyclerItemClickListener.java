/*
 * Turns raw touches on a RecyclerView into per-item click and long-press callbacks. Touch events
 * are fed into a gesture detector, whose listener finds the item view under the touch point and
 * passes that view's holder to the abstract onItemClick or onItemLongClick. The RecyclerView given
 * to the constructor is the one searched for the touched child.
 */
package com.dalbevio.golte.starlife.util.view.leftslide;

import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 添加点击事件
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat mGestureDetector; // 手势识别器
    private RecyclerView recyclerView;

    public OnRecyclerItemClickListener(RecyclerView recyclerview) {
        this.recyclerView = recyclerview;
        // The inner listener reads recyclerView, so the field must be set before the detector is
        // created.
        mGestureDetector = new GestureDetectorCompat(recyclerview.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        mGestureDetector.onTouchEvent(e);

        // Returning false keeps the gesture from being claimed, so scrolling and child views still
        // receive it while the detector only observes.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * 自定义手势识别管理器类，监听Item点击和长按事件
     */
    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * 系统在Action_Down执行一段时间后会自动调用这个函数，这个时间间隔系统已经规定好
         *
         * @param e
         */
        @Override
        public void onLongPress(MotionEvent e) {
            // Touch coordinates are in the RecyclerView's own space, which is what
            // findChildViewUnder expects.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A press on empty space or a divider finds no child, and then no callback fires.
            if (child != null) {
                // 获取到事件响应的itemHolder对象再回调给接口实现类。
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(child);
                OnRecyclerItemClickListener.this.onItemLongClick(childViewHolder);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap is reported on finger lift, and only if no long press or scroll intervened.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(child);
                OnRecyclerItemClickListener.this.onItemClick(childViewHolder);
            }
            return true;
        }
    }




    /**
     * item 点击
     * @param viewHolder
     */
    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);


    /**
     * item 长按
     * @param viewHolder
     */
    public abstract void onItemLongClick(RecyclerView.ViewHolder viewHolder);

}
