/*
 * A scrolling column of fixed-height text rows in which the row in the middle of the visible
 * window is the selection. setItems builds the column with offset blank rows before and after the
 * items, onMeasure sizes the view to exactly 2 * offset + 1 rows, and onDraw draws two lines
 * around the middle row. While the user scrolls, onScrollChanged recolours the row nearest the
 * middle. After the finger lifts, scrollerTask waits for the scroll to settle, snaps to a row
 * boundary and reports the item. selectedIndex, offset and items are shared by all of these, and
 * item i is always child i + offset.
 */
package com.dalbevio.golte.starlife.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: offset empty rows above and below, the middle row is the selection
 * (between two lines). After a scroll the wheel snaps to the nearest row and reports it.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * Converted to pixels on every use, so all scroll arithmetic uses one pixel height per row.
     */
    private static final int ITEM_HEIGHT_DP = 40;

    /**
     * The single child of the ScrollView, holding every row including the blank padding rows.
     */
    private final LinearLayout views;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    /**
     * With the default of 1, the wheel shows three rows and the middle one is the selected row.
     */
    private int offset = 1;
    /**
     * Index into items (without the empty padding rows).
     */
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;
    /**
     * The scroll position seen at the previous check, used by scrollerTask to tell whether
     * scrolling has stopped.
     */
    private int initialY;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            // The task checks again every 50 ms until two checks in a row see the same scrollY,
            // meaning a fling has come to rest.
            int newY = getScrollY();
            if (initialY != newY) {
                initialY = newY;
                postDelayed(this, 50);
                return;
            }
            int itemHeight = itemHeight();
            // Example with 120 px rows: at newY 310, divided is 2 and remainder 70 > 60, so item 3
            // is selected and the wheel scrolls to 360. At newY 290 the remainder is 50, so item 2
            // stays and the wheel scrolls back to 240.
            int remainder = newY % itemHeight;
            // No offset is subtracted here, because the blank rows above item 0 fill the window
            // above the middle row. At scrollY 0, item 0 is already in the middle.
            int divided = newY / itemHeight;
            if (remainder == 0) {
                select(divided);
            } else if (remainder > itemHeight / 2) {
                select(divided + 1);
                smoothScrollTo(0, newY - remainder + itemHeight);
            } else {
                select(divided);
                smoothScrollTo(0, newY - remainder);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // A ScrollView is a ViewGroup and skips onDraw by default, so without this line the two
        // selection lines would never be drawn.
        setWillNotDraw(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        linePaint.setColor(context.getColor(R.color.grey_E7E7E7));
        linePaint.setStrokeWidth(dp(1));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int itemHeight() {
        return dp(ITEM_HEIGHT_DP);
    }

    /**
     * Rows shown above and below the selected one. Set it before setItems.
     */
    public void setOffset(int offset) {
        // Changing the offset after setItems leaves the padding rows built from the old value,
        // while measuring, colouring and drawing already use the new one.
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        // The caller's list is copied, so later edits to it do not reach the wheel; a null list
        // gives a wheel with only padding rows.
        items = list == null ? new ArrayList<>() : new ArrayList<>(list);
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            views.addView(createItem(""));
        }
        for (String item : items) {
            views.addView(createItem(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createItem(""));
        }
        // Resets the selection to the first item at the top, without calling the listener.
        selectedIndex = 0;
        scrollTo(0, 0);
        refreshItems();
        requestLayout();
    }

    private TextView createItem(String text) {
        TextView tv = new TextView(getContext());
        // Every row is exactly itemHeight tall, which the index = scrollY / itemHeight mapping
        // depends on.
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight()));
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(text);
        return tv;
    }

    /**
     * Scrolls to the item at position (index into the items) without reporting it.
     */
    public void setSeletion(int position) {
        // Positions out of range are ignored, and so is every position when the list is empty.
        if (position < 0 || position >= items.size()) {
            return;
        }
        selectedIndex = position;
        refreshItems();
        // Item p is in the middle when scrollY is p * itemHeight, the same mapping that
        // scrollerTask reverses.
        post(() -> smoothScrollTo(0, position * itemHeight()));
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    private void select(int index) {
        if (items.isEmpty()) {
            return;
        }
        // Clamps the index to 0..size-1, so a snap computed past either end reports the first or
        // last item.
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        refreshItems();
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshItems() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            // The selected item sits at child selectedIndex + offset and gets the dark colour;
            // every other row, padding included, is grey.
            tv.setTextColor(getContext().getColor(i == selectedIndex + offset ? R.color.text_222222 : R.color.text_999999));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With offset 1 and 40 dp rows, the wheel is always 120 dp tall, whatever height the
        // parent offers.
        int height = itemHeight() * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int itemHeight = itemHeight();
        // Rounds to the nearest row, so a scroll of up to half a row past a boundary keeps the
        // lower index. This step only recolours; the listener is called only after the snap.
        int middle = (t + itemHeight / 2) / itemHeight;
        if (middle != selectedIndex && middle >= 0 && middle < items.size()) {
            selectedIndex = middle;
            refreshItems();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Only a lift or a cancel starts the settle check. Any pending check is removed first,
            // so only one polling chain runs.
            initialY = getScrollY();
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        // The lines are drawn in content coordinates, so scrollY is added to keep them fixed on
        // screen around the middle row.
        float top = getScrollY() + itemHeight * offset;
        float bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }
}
