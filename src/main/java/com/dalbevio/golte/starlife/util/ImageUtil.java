/*
 * Generates QR code bitmaps with ZXing, lays bitmaps on white, and box-blurs them.
 * createQRCodeBitmap encodes the content into a BitMatrix, colors each dark pixel from colorBlack
 * or from a scaled background image, and then optionally passes the result to addLogo. rsBlur runs
 * boxBlur repeatedly, alternating horizontal and vertical passes between two int arrays.
 */
package com.dalbevio.golte.starlife.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成, 图片模糊
 */
public class ImageUtil {

    /**
     * QR code bitmap (ZXing). errorCorrection "L"/"M"/"Q"/"H", margin in modules; logo (optional)
     * drawn in the middle at logoPercent of the width; background (optional) drawn under the dark
     * modules instead of colorBlack. Null when content is empty or encoding fails.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrection, String margin, int colorBlack,
                                            int colorWhite, Bitmap logoBitmap, float logoPercent,
                                            Bitmap bitmapBlack) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // Each hint is set only when given, so ZXing's defaults apply otherwise.
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            if (!TextUtils.isEmpty(errorCorrection)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            Bitmap black = null;
            if (bitmapBlack != null) {
                // The background is stretched to exactly width×height, so getPixel(x, y) below
                // stays in range.
                black = Bitmap.createScaledBitmap(bitmapBlack, width, height, false);
            }
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // The row-major index y*width+x matches the stride width passed to
                        // setPixels.
                        pixels[y * width + x] = black != null ? black.getPixel(x, y) : colorBlack;
                    } else {
                        pixels[y * width + x] = colorWhite;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logoBitmap != null) {
                bitmap = addLogo(bitmap, logoBitmap, logoPercent);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap addLogo(Bitmap src, Bitmap logo, float logoPercent) {
        // A percent outside (0, 1] falls back to 0.2.
        if (logoPercent <= 0 || logoPercent > 1) {
            logoPercent = 0.2f;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        // The logo width is a fraction of the QR width, and its height keeps the logo's aspect
        // ratio. For a 400×400 code at 0.2, a 100×50 logo becomes 80×40 and is placed at (160,
        // 180).
        int logoWidth = (int) (srcWidth * logoPercent);
        int logoHeight = (int) (logo.getHeight() * ((float) logoWidth / logo.getWidth()));
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        int left = (srcWidth - logoWidth) / 2;
        int top = (srcHeight - logoHeight) / 2;
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        return bitmap;
    }

    /**
     * A copy of source laid on white, for saving as JPEG, which has no alpha: transparent parts
     * such as rounded corners come out white instead of black.
     */
    public static Bitmap onWhite(Bitmap source) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        // Drawn at the origin with the default paint, so transparent pixels blend over the white
        // fill.
        canvas.drawBitmap(source, 0, 0, null);
        return out;
    }

    /**
     * Blur (box blur, three passes); radius is clamped to 1..25.
     */
    public static Bitmap rsBlur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // Radius is clamped: for example, 40 becomes 25 and 0 becomes 1.
        int r = Math.max(1, Math.min(25, radius));
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Each pass blurs rows from pixels into temp, then columns from temp back into pixels, so
        // the result ends in pixels. Three box passes together approximate a Gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, r, true);
            boxBlur(temp, pixels, w, h, r, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each channel over a window of up to 2r+1 samples, clipped at the edges. n counts
     * only the samples actually taken, so edge pixels average fewer neighbours: at r=2 and i=0, k
     * runs 0..2 and n is 3. The window is summed afresh for every pixel.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // Unsigned shift plus the mask keeps the alpha value in 0..255.
                    a += (p >>> 24) & 0xff;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division truncates each channel average before it is repacked as ARGB.
                int value = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }
}
