// Stands in for ZLoading's ZLoadingDialog: a plain Dialog with a spinning ring in the chosen colour
// and speed.
package com.zyao89.view.zloading;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;

public class ZLoadingDialog {
    private final Context context;
    private Dialog dialog;
    private int loadingColor = Color.BLACK;
    private double durationTime = 1;
    private int backgroundColor = Color.WHITE;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    /** Only SINGLE_CIRCLE exists, drawn by Ring. */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        // The type argument is ignored and the same ring is always drawn, whereas ZLoading builds
        // a different animation for each Z_TYPE.
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        this.loadingColor = color;
        return this;
    }

    /** Multiplier of the animation time (1 = one turn per second). */
    public ZLoadingDialog setDurationTime(double times) {
        this.durationTime = times;
        return this;
    }

    public ZLoadingDialog setDialogBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public void show() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        final Ring ring = new Ring(context);
        dialog.setContentView(ring, new ViewGroup.LayoutParams(size, size));
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        dialog.setOnDismissListener(d -> ring.animator.cancel());
        dialog.show();
        ring.animator.start();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    /** SINGLE_CIRCLE: one arc turning around the centre. */
    private class Ring extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
        float angle;

        Ring(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(loadingColor);
            animator.setDuration((long) (1000 * (durationTime > 0 ? durationTime : 1)));
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                angle = (float) a.getAnimatedValue();
                invalidate();
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float stroke = getWidth() / 10f;
            paint.setStrokeWidth(stroke);
            canvas.drawArc(stroke, stroke, getWidth() - stroke, getHeight() - stroke, angle, 270f, false, paint);
        }
    }
}
