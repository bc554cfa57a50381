package com.dalbevio.golte.starlife.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 汉字转拼音 (ICU's Han-Latin transliterator where the platform has it, Android 10+)
 */
public class PinyinUtils {

    private static Object transliterator;

    /**
     * Pinyin without tones or spaces, lower case: 北京 -> "beijing". Other text is only lower-cased;
     * without the transliterator Chinese characters are kept as they are.
     */
    public static String getPinYin(String chinese) {
        if (TextUtils.isEmpty(chinese)) {
            return "";
        }
        String result = chinese;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                if (transliterator == null) {
                    transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                result = ((android.icu.text.Transliterator) transliterator).transliterate(chinese);
            } catch (Exception e) {
                result = chinese;
            }
        }
        return result.replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
