/*
 * Shrinks an image file, optionally stamps up to two lines of text on it, and writes the result to
 * another file. compressAndCopyImageFile first reads only the bounds to pick a power-of-two sample
 * size. It then decodes, scales exactly down to 1280 px on the longer side, and hands the bitmap
 * to drawMarks. drawMarks draws on a mutable copy, converting the dp sizes through DisplayUtil.
 */
package com.dalbevio.golte.starlife.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩 (with optional text watermark)
 */
public class ImageCompressUtil {

    /**
     * Limit in pixels for the longer side of the output.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Decodes srcPath scaled to at most 1280 px on its longer side, draws mark1/mark2 at the
     * bottom left when not empty, and writes destPath as PNG (".png") or JPEG at the given quality.
     * Null on failure.
     */
    public static File compressAndCopyImageFile(Context context, String srcPath, String destPath, int quality,
                                                String mark1, String mark2, int textSize, int textColor,
                                                int paddingLeft, int paddingBottom) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath) || !new File(srcPath).exists()) {
            return null;
        }
        FileOutputStream out = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            int sample = 1;
            // The sample doubles while the sampled side still exceeds 2560, so the decoded image
            // stays above 1280 and the exact scaling below does the rest. For a 6000 px side: 6000
            // > 2560 gives sample 2; 3000 > 2560 gives 4; 1500 stops the loop.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE * 2) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
            if (bitmap == null) {
                return null;
            }
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer > MAX_SIDE) {
                // For example, a 1500×1000 bitmap gives scale 0.8533 and becomes 1280×853.
                float scale = (float) MAX_SIDE / longer;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            if (!TextUtils.isEmpty(mark1) || !TextUtils.isEmpty(mark2)) {
                bitmap = drawMarks(context, bitmap, mark1, mark2, textSize, textColor, paddingLeft, paddingBottom);
            }
            File dest = new File(destPath);
            if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
                dest.getParentFile().mkdirs();
            }
            out = new FileOutputStream(dest);
            // The format is chosen by extension, ignoring case; PNG output ignores quality.
            Bitmap.CompressFormat format = destPath.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, quality, out);
            out.flush();
            return dest;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The copy is made because a Canvas needs a mutable bitmap. textSize and both paddings are in
     * dp.
     */
    private static Bitmap drawMarks(Context context, Bitmap src, String mark1, String mark2, int textSize,
                                    int textColor, int paddingLeft, int paddingBottom) {
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(DisplayUtil.dip2px(context, textSize));
        int left = DisplayUtil.dip2px(context, paddingLeft);
        // The bottom line's baseline sits paddingBottom above the lower edge. mark2 goes there and
        // mark1 one font spacing above it; when mark2 is empty, mark1 takes the bottom line.
        float y = bitmap.getHeight() - DisplayUtil.dip2px(context, paddingBottom);
        float lineHeight = paint.getFontSpacing();
        if (!TextUtils.isEmpty(mark2)) {
            canvas.drawText(mark2, left, y, paint);
            y -= lineHeight;
        }
        if (!TextUtils.isEmpty(mark1)) {
            canvas.drawText(mark1, left, y, paint);
        }
        return bitmap;
    }
}
