/*
 * Converts Chinese text to lower-case pinyin without tones using pinyin4j, one char at a time, and
 * keeps characters that have no reading as they are.
 */
package com.dalbevio.golte.starlife.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * 汉字转拼音 (pinyin4j)
 */
public class PinyinUtils {

    /**
     * Pinyin without tones or spaces, lower case: 北京 -> "beijing". Other text is only lower-cased.
     */
    public static String getPinYin(String chinese) {
        if (TextUtils.isEmpty(chinese)) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v; for example, 绿 becomes "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder result = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            String[] pinyin = null;
            try {
                // A character with several readings returns several entries, and only the first is
                // used. Non-Chinese characters return null and are appended unchanged.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            result.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        // Spaces are removed from the whole result, including any in the input, so "A B" becomes
        // "ab".
        return result.toString().replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
