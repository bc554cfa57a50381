package com.dalbevio.golte.starlife.util.calendarview.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * Draw a dot under a day on the calendar
 */
public class DotSpan implements LineBackgroundSpan {

  /**
   * The radius is in canvas units, and it also sets how far below the line the dot's center sits.
   */
  public static final float DEFAULT_RADIUS = 3;
  private final float radius;
  private final int color;

  /**
   * Sets radius to default of 3 and color to 0, which means it will use the text color that is currently set on the TextPaint that is being used.
   */
  public DotSpan() {
    this.radius = DEFAULT_RADIUS;
    this.color = 0;
  }

  /**
   * Sets radius to default of 3 and chosen color.
   *
   * @param color The color of the dot
   */
  public DotSpan(int color) {
    this.radius = DEFAULT_RADIUS;
    this.color = color;
  }

  /**
   * Draw a dot with a chosen radius.
   *
   * @param radius The radius of the dot
   */
  public DotSpan(float radius) {
    this.radius = radius;
    this.color = 0;
  }

  /**
   * Draw a dot with a chosen radius and color
   *
   * @param radius The radius of the dot
   * @param color  The color of the dot
   */
  public DotSpan(float radius, int color) {
    this.radius = radius;
    this.color = color;
  }

  @Override
  public void drawBackground(
      Canvas c, Paint p,
      int left, int right,
      int top, int baseline, int bottom,
      CharSequence charSequence,
      int start, int end, int lineNum
  ) {
    //Save the original color from the paint that is being used.
    final int originalColor = p.getColor();

    //Switch to the color that has been chosen by the user
    if (color != 0) {
      p.setColor(color);
    }

    //Draw a dot in the chosen location with the chosen radius
    c.drawCircle((left + right) / 2, bottom + radius, radius, p);

    //Return the previous color back to the paint
    p.setColor(originalColor);
  }
}
