/*
 * Converts dp and sp values to whole pixels using the display density, and shows a TextView's text
 * followed by an icon sized to the text. Each conversion adds 0.5 before casting to int, so
 * positive results round to the nearest pixel. The overloads without a Context read the system
 * Resources instead of an app Context.
 */
package com.dalbevio.golte.starlife.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

/**
 * 尺寸转换
 */
public class DisplayUtil {

    /**
     * Uses the density of the given Context. For example, 10 dp at density 2.75 gives 27.5 + 0.5 =
     * 28.0, which casts to 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Without a context: the system density.
     */
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * scaledDensity already includes the user's font-size setting. For example, 14 sp at density 2
     * with font scale 1.15 gives 14 × 2.3 + 0.5 = 32.7, which becomes 32 px.
     */
    public static int sptopx(float spValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Sets the text with the icon drawn right after its last character.
     */
    public static void setDrawableInTxt(Context context, TextView textView, String text, int drawableRes) {
        // Null text is turned into empty text so the span offsets below stay in range.
        String content = text == null ? "" : text;
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            textView.setText(content);
            return;
        }
        // The icon is a square whose side equals the text size in pixels.
        int size = (int) textView.getTextSize();
        drawable.setBounds(0, 0, size, size);
        // Two spaces are appended: the first separates the text from the icon, and the second is
        // covered by the image span. For "abc" the text becomes "abc  " and the span covers index
        // 4 only.
        SpannableString spannable = new SpannableString(content + "  ");
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), content.length() + 1,
                content.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
