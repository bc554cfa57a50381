/*
 * Draws a day's number, plus an optional caption beneath it, inside a calendar cell as a line
 * background span. The constructor converts fixed sp and dp sizes to pixels once. drawBackground
 * changes the text size and color of the passed-in paint, draws the number centered horizontally,
 * and draws any caption below the line's bottom. It then puts the text size back.
 */
package com.dalbevio.golte.starlife.util.calendarview.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.style.LineBackgroundSpan;

import com.dalbevio.golte.starlife.application.MyApplication;
import com.dalbevio.golte.starlife.util.DisplayUtil;

/**
 * 显示日历日期下方的文字
 */
public class TextSpan implements LineBackgroundSpan {

	Context mContext = MyApplication.context;
	int flag;
	int color;
	String text;
	private int dayTextSize;
	private int priceTextSize;
	private int marginTwo;
	private int marginOne;

	public TextSpan(int flag, String text, int color) {
		this.color = color;
		this.text = text;
		priceTextSize = DisplayUtil.sptopx(10);
		marginOne = DisplayUtil.dip2px(8);
		marginTwo = DisplayUtil.dip2px(4);
		this.flag = flag;
	}

	@Override
	public void drawBackground(
			Canvas canvas, Paint paint,
			int left, int right,
			int top, int baseline, int bottom,
			CharSequence charSequence,
			int start, int end, int lineNum
	) {

		float size = paint.getTextSize();
		String charSequence1 = charSequence.toString();
		if (flag == 1) {
			canvas.drawColor(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		} else {
			canvas.save();
			if (!TextUtils.isEmpty(text)) {
				// When a caption is present, everything drawn afterward is shifted up by
				// marginOne, leaving room for the caption below.
				canvas.translate(0, -marginOne);
			}
		}

		paint.setTextSize(dayTextSize);
		Rect mBound = new Rect();
		paint.getTextBounds(charSequence1, 0, charSequence.length(), mBound);

		paint.setColor(color);
		// Centering uses x = (left + right - width) / 2; for example, left 0, right 100 and a
		// 20-pixel-wide number give x = 40.
		canvas.drawText(charSequence1, (left+right-mBound.width())/2, marginOne, paint);


		if (!TextUtils.isEmpty(text)) {
			paint.setColor(color);
			paint.setTextSize(priceTextSize);

			mBound = new Rect();
			paint.getTextBounds(text, 0, text.length(), mBound);
			// The caption baseline sits marginOne + marginTwo, 8dp plus 4dp in pixels, below the
			// line's bottom.
			canvas.drawText(text, (left+right-mBound.width())/2, bottom + marginOne + marginTwo, paint);
		}

		// The paint belongs to the caller, so its original text size is restored before returning.
		paint.setTextSize(size);
	}
}
