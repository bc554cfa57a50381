/*
 * Draws the letters A to Z, spaced evenly over the padded height, and turns touches into letter
 * choices. onTouchEvent maps the finger's y position to an index. On down or move it reports a
 * newly reached letter to the listener, shows it in the overlay and highlights it; up or cancel
 * clears the highlight and hides the overlay. choose is the state shared by touch handling and
 * onDraw, and -1 means no letter is active.
 */
package com.dalbevio.golte.starlife.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;

/**
 * Vertical A-Z index bar. Touching or sliding over it reports the letter under the finger and
 * shows it in the overlay while the finger is down.
 */
public class SideLetterBar extends View {

    /**
     * Array order sets position: letter i fills the i-th equal slice of the padded height.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays -1 except while a finger is down on a letter.
     */
    private int choose = -1;
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11sp, converted through the display metrics so it follows the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    /**
     * Shows the touched letter; hidden again when the finger lifts.
     */
    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.onLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: 520 px of content height gives 20 px per letter.
        float singleHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(getContext().getColor(i == choose ? R.color.color_FF7D41 : R.color.grey_666666));
            // Puts the glyph's middle at the slice's middle; ascent is negative, so subtracting
            // half of ascent plus descent moves the baseline down.
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Uses the same slicing as onDraw: with 520 px and no top padding, y = 45 gives 45 / 520 *
        // 26 = 2.25, so index 2, letter C. The cast truncates toward zero, so a touch slightly
        // above the top maps to 0, while one below the bottom gives 26 or more and is ignored.
        int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reporting only on change keeps a finger resting on one letter from firing the
                // listener on every move event.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[index]);
                    }
                    if (overlay != null) {
                        overlay.setVisibility(VISIBLE);
                        overlay.setText(LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true on down keeps the gesture with this view, so move and up events
                // still arrive after the finger leaves the bar.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both reset, so an interrupted gesture does not leave a letter
                // highlighted or the overlay showing.
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
