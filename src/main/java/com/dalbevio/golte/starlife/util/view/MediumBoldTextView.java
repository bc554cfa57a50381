/*
 * Text view that makes its glyphs look bolder by drawing text with both fill and an outline
 * stroke. The stroke width comes from a styleable attribute and defaults to 1.5.
 */
package com.dalbevio.golte.starlife.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dalbevio.golte.starlife.R;

/**
 * 可以自定义加粗的控件 (文字十分加粗的话就用)
 */
public class MediumBoldTextView extends AppCompatTextView {
    /**
     * Outline width in pixels drawn around each glyph; a larger value gives heavier text.
     */
    private float strokeWidth;

    public MediumBoldTextView(Context context) {
        super(context);
        strokeWidth = 1.5f;
        init(context, null, 0);
    }

    public MediumBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 1.5f;
        init(context, attrs, 0);
    }

    public MediumBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Reads index 0 of the MediumBoldTextView styleable; when that attribute is absent, 1.5 is
        // used.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediumBoldTextView, defStyle, 0);
        strokeWidth = typedArray.getFloat(0, 1.5f);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint mPaint = getPaint();
        // getPaint returns the paint that super.onDraw uses for text, so width and style must be
        // set on it before that call to take effect.
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }
}
