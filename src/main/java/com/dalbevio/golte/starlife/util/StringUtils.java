package com.dalbevio.golte.starlife.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.bill.MoneyDetailActivity;
import com.dalbevio.golte.starlife.activity.bill.PayListActivity;
import com.dalbevio.golte.starlife.activity.bill.ToPayActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationHouseActivity;
import com.dalbevio.golte.starlife.activity.me.RepairActivity;
import com.dalbevio.golte.starlife.activity.service.MyOrderListActivity;
import com.dalbevio.golte.starlife.activity.service.PlanDetailActivity;
import com.dalbevio.golte.starlife.activity.service.ServiceGoldActivity;
import com.dalbevio.golte.starlife.activity.service.ServiceMultipleDetailActivity;
import com.dalbevio.golte.starlife.activity.service.ServiceRetryOrderActivity;
import com.dalbevio.golte.starlife.activity.service.SingleDetailActivity;
import com.dalbevio.golte.starlife.activity.service.ToPayedActivity;
import com.dalbevio.golte.starlife.activity.vote.AnnounceListActivity;
import com.dalbevio.golte.starlife.activity.vote.DoingCodeDetailActivity;
import com.dalbevio.golte.starlife.activity.vote.DoingCodeListActivity;
import com.dalbevio.golte.starlife.activity.vote.DoingDetailActivity;
import com.dalbevio.golte.starlife.activity.vote.DoingListActivity;
import com.dalbevio.golte.starlife.activity.vote.MyAssessActivity;
import com.dalbevio.golte.starlife.activity.vote.VoteDetailActivity;
import com.dalbevio.golte.starlife.activity.vote.VoteListActivity;
import com.umeng.umcrash.UMCrash;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Public and mutable: any caller can set it, nothing in this class reads it, and it has no
     * synchronization.
     */
    public static boolean WX_LOGIN = false;//微信登录标识
    private static final String CN_NEGATIVE = "负";
    private static final String CN_FULL = "整";
    /**
     * Number of fractional digits kept when converting an amount: movePointRight(2) turns yuan
     * into whole fen, e.g. 12.34 becomes 1234.
     */
    private static final int MONEY_PRECISION = 2;
    /**
     * Returned whole for any amount that is zero or that rounds to zero fen, such as 0.004.
     */
    private static final String CN_ZEOR_FULL = "零元整";
    // 汉字的数字
    private static final String[] CN_UPPER_NUMBER = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };

    // 货币单位
    private static final String[] CN_UPPER_MONETRAY_UNIT = { "分", "角", "元", "拾","佰", "仟", "万", "拾", "佰", "仟", "亿", "拾","佰", "仟", "兆", "拾", "佰", "仟" };

    public static final String MONEY_PRE = "¥";

    /**
     * Throwing even from the private constructor stops instantiation through reflection as well,
     * so the class stays a holder of static members.
     */
    private StringUtils() {
        throw new AssertionError();
    }


    /**
     * If the string is null or empty
     * <p/>
     * <pre>
     * StringUtil.isBlank(null) = true;
     * StringUtil.isBlank("") = true;
     * StringUtil.isBlank("  ") = true;
     * StringUtil.isBlank("a") = false;
     * <p/>
     * </pre>
     *
     * @param str 字符串
     * @return If string is null or empty, return <b>true</b>, or return <b>false</b>.
     */
    public static boolean isBlank(String str) {
        // trim() strips only characters up to U+0020, so a string made of full-width spaces
        // (U+3000) is not blank here.
        return (str == null) || (str.trim().length() == 0);
    }

    /**
     * Check whether the string is null or empty
     *
     * @param cs 字符串
     * @return if a string is null or empty, return <b>true</b>, or return <b>false
     * </b>
     */
    public static boolean isEmpty(CharSequence cs) {
        return (cs == null) || (cs.length() == 0);
    }

    /**
     * Get length of CharSequence
     *
     * <pre>
     * length(null) = 0;
     * length(\"\") = 0;
     * length(\"abc\") = 3;
     * </pre>
     *
     * @param cs
     * @return if object is null or empty, return <b>0</b>, or return
     * <b>object.toString().length()</b>.
     */
    public static int length(CharSequence cs) {
        return cs == null ? 0 : cs.length();
    }

    /**	过滤掉特殊符号	*/
    public static String stringFilter(String str){
        // The class removes ASCII and full-width punctuation such as ！ ， 。 【 】 and ￥, but keeps
        // '-', '_', letters, digits and inner spaces; trim() then drops only leading and trailing
        // whitespace. Example: "a!b，c d" becomes "abc d". A null argument fails at matcher().
        String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）\"\"《》\\\\——+|{}【】‘；：”“’。，、？]";
        Pattern p= Pattern.compile(regEx);
        Matcher m=p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**	null转空字符串	*/
    public static String nullStrToEmpty(Object str) {
        // Any non-null object becomes its toString(); unlike isEmpty(String), the text "null"
        // passes through unchanged.
        return (str == null ? "" : (str instanceof String ? (String) str : str.toString()));
    }

    /**
     * Capitalize first letter of the given string
     *
     * @param str
     * @return If str is null or empty, return str
     */
    public static String capitalizeFirstLetter(String str) {
        // A String argument selects isEmpty(String), not isEmpty(CharSequence), so whitespace-only
        // text and the literal "null" are also returned unchanged.
        if (isEmpty(str)) {
            return str;
        }

        char c = str.charAt(0);
        // The same instance comes back when the first char is not a letter or is already upper
        // case; otherwise only that char changes, e.g. "abc" becomes "Abc".
        return (!Character.isLetter(c) || Character.isUpperCase(c)) ? str
                : new StringBuilder(str.length())
                .append(Character.toUpperCase(c)).append(str.substring(1))
                .toString();
    }

    /**
     * url串转utf8
     */
    public static String utf8Encode(String str) {
        // getBytes() uses the platform default charset (UTF-8 on Android), so byte and char counts
        // differ only when a non-ASCII char is present. Pure ASCII such as "a b&c" is returned
        // unencoded, while a string with any multi-byte char is encoded whole, with spaces
        // becoming '+'.
        if (!isEmpty(str) && str.getBytes().length != str.length()) {
            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this rethrow as an unchecked
                // exception is not expected to run.
                throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
            }
        }
        return str;
    }

    /**
     * Get innerHtml from href
     *
     * @param href
     * @return <p>
     * <ul>
     * <li>if href is null, return ""</li>
     * <li>if not match regx, return source</li>
     * <li>return the last string that match regex</li>
     * </ul>
     * </p>
     */
    public static String getHrefInnerHtml(String href) {
        if (isEmpty(href)) {
            // Null, blank text and the literal "null" all give an empty string, through
            // isEmpty(String).
            return "";
        }

        // The leading greedy .* makes matches() capture the text of the last anchor pair, e.g. "<a
        // href='x'>Hi</a> and <a>Yo</a>" gives "Yo". Since '.' does not match line breaks without
        // DOTALL, input spanning several lines fails to match and is returned unchanged.
        String hrefReg = ".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*";
        Pattern hrefPattern = Pattern
                .compile(hrefReg, Pattern.CASE_INSENSITIVE);
        Matcher hrefMatcher = hrefPattern.matcher(href);
        if (hrefMatcher.matches()) {
            return hrefMatcher.group(1);
        }
        return href;
    }

    /**
     * 将特定字符编码转译回来
     *
     * @param encodeStr
     * @return
     */
    public static String htmlEscapeCharsToString(String encodeStr) {
        // Null, blank text and "null" come back unchanged through isEmpty(String).
        if (isEmpty(encodeStr)) {
            return encodeStr;
        } else {
            // &amp; is decoded after &lt; and &gt;, so "&amp;lt;" ends as "&lt;" rather than "<".
            // Only these four entities are handled.
            return encodeStr.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                    .replaceAll("&quot;", "\"").replaceAll("&amp;", "&");
        }
    }
    /**
     * 转换成人民币大写金額格式
     * @param bigDecimal
     * @return 参数有效性理应由调用端保证.转换处仅作简单判断
     */
    public static String number2CNMontrayUnit(BigDecimal bigDecimal) {
        // Digits are read from lowest to highest, and each piece is inserted at the front of the
        // buffer. numIndex picks the unit in CN_UPPER_MONETRAY_UNIT: 0 is fen, 1 jiao, 2 yuan,
        // then one unit per power of ten, with 万, 亿 and 兆 at 6, 10 and 14. A rounded fen value of
        // more than 18 digits reaches index 18, past the end of that table, and throws
        // ArrayIndexOutOfBoundsException. Example: 1005.20 gives 壹仟零伍元贰角.
        StringBuffer sb = new StringBuffer();

        // -1, 0, or 1 as the value of this BigDecimal is negative, zero, or positive.
        int signum = bigDecimal.signum();
        // 零元整的情况
        if (signum == 0 || bigDecimal.movePointRight(MONEY_PRECISION).setScale(0, 4).signum() == 0) {
            // setScale(0, 4) uses mode 4, BigDecimal.ROUND_HALF_UP. So 0.004 rounds to 0 fen and
            // lands here, while 0.005 becomes 1 fen and gives 壹分.
            return CN_ZEOR_FULL;
        }
        // 这里会进行金额的四舍五入
        long number = bigDecimal.movePointRight(MONEY_PRECISION).setScale(0, 4).abs().longValue();
        // 得到小数点后两位值
        long scale = number % 100;
        // numUnit holds the current digit and numIndex its unit position. getZero records that a 零
        // was just written or that trailing zeros are being skipped, so a run of zeros yields at
        // most one 零. abs() above keeps scale, the jiao and fen digits, non-negative; the sign
        // returns as 负 at the end.
        int numUnit = 0;
        int numIndex = 0;
        boolean getZero = false;
        // 判断最后两位数，一共四种情况：00 = 0, 01 = 1, 10, 11
        if (!(scale > 0)) {
            // With no fen and no jiao, both places are skipped and reading starts at the yuan
            // unit. getZero starts true so the integer's trailing zeros write no 零, e.g. 100 gives
            // 壹佰元整.
            numIndex = 2;
            number = number / 100;
            getZero = true;
        }
        if ((scale > 0) && (!(scale % 10 > 0))) {
            // When jiao is present but fen is zero, only the fen place is skipped, so 0.50 gives
            // 伍角 with no 零分.
            numIndex = 1;
            number = number / 10;
            getZero = true;
        }
        // zeroSize counts the consecutive zero digits just read. It lets the 仟 digit of the 万 or 亿
        // group add that group's unit when the three digits below it were all zero.
        int zeroSize = 0;
        while (true) {
            if (number <= 0) {
                break;
            }
            // 每次获取到最后一个数
            numUnit = (int) (number % 10);
            if (numUnit > 0) {
                // Reaching the 仟 place of the 万 group (index 9) after at least three zeros means 万
                // was not written at index 6, because number % 1000 was 0 there; it is inserted
                // now. Example: 10000000 gives 壹仟万元整. Index 13 does the same for 亿.
                if ((numIndex == 9) && (zeroSize >= 3)) {
                    sb.insert(0, CN_UPPER_MONETRAY_UNIT[6]);
                }
                if ((numIndex == 13) && (zeroSize >= 3)) {
                    sb.insert(0, CN_UPPER_MONETRAY_UNIT[10]);
                }
                // The unit goes in before the digit because both are inserted at the front: 5 at
                // index 2 becomes 伍元.
                sb.insert(0, CN_UPPER_MONETRAY_UNIT[numIndex]);
                sb.insert(0, CN_UPPER_NUMBER[numUnit]);
                getZero = false;
                zeroSize = 0;
            } else {
                // A zero digit writes 零 only when the digit below it was non-zero, so 1005 yuan
                // reads 壹仟零伍元 with a single 零.
                ++zeroSize;
                if (!(getZero)) {
                    sb.insert(0, CN_UPPER_NUMBER[numUnit]);
                }
                // The yuan unit is written even when the yuan digit is zero, because the loop runs
                // only while number > 0; e.g. 10.00 gives 壹拾元整.
                if (numIndex == 2) {
                    if (number > 0) {
                        sb.insert(0, CN_UPPER_MONETRAY_UNIT[numIndex]);
                    }
                } else if (((numIndex - 2) % 4 == 0)
                        && (number % 1000 > 0)) {
                    // At the 万, 亿 and 兆 places a zero digit still writes the group unit when
                    // number % 1000 > 0, that is, when this digit or one of the next two higher
                    // digits is non-zero. Example: 1000000 yuan gives 壹佰万元整.
                    sb.insert(0, CN_UPPER_MONETRAY_UNIT[numIndex]);
                }
                getZero = true;
            }
            // 让次数继续向高位递进
            number = number / 10;
            ++numIndex;
        }
        // 如果signum == -1，则说明输入的数字为负数，就在最前面追加特殊字符
        if (signum == -1) {
            sb.insert(0, CN_NEGATIVE);
        }
        // 输入的数字小数点后两位为"00"的情况，则要在最后追加特殊字符
        if (scale <= 0) {
            sb.append(CN_FULL);
        }
        return sb.toString();
    }

    /**
     * 全角转半角
     *
     * @param str
     * @return
     */
    public static String fullWidthToHalfWidth(String str) {
        // isEmpty(String) returns blank text and "null" unchanged. A string of U+3000 spaces is
        // not blank to trim(), so it is still converted.
        if (isEmpty(str)) {
            return str;
        }

        char[] source = str.toCharArray();
        for (int i = 0; i < source.length; i++) {
            // 12288 is U+3000, the ideographic space. 65281-65374 is the full-width block
            // U+FF01-U+FF5E, each code 65248 above its ASCII twin in 33-126, so 'Ａ' (65313)
            // becomes 'A' (65).
            if (source[i] == 12288) {
                source[i] = ' ';
            } else if (source[i] >= 65281 && source[i] <= 65374) {
                source[i] -= 65248;
            } else {
                source[i] = source[i];
            }
        }
        return new String(source);
    }

    /**
     * 半角转全角
     *
     * @param str
     *            String.
     * @return 全角字符串.
     */
    public static String halfWidthToFullWidth(String str) {
        // Because isEmpty(String) trims, input made only of ASCII spaces is returned as is rather
        // than turned into U+3000. Spaces inside other text are converted.
        if (isEmpty(str)) {
            return str;
        }

        char[] source = str.toCharArray();
        for (int i = 0; i < source.length; i++) {
            if (source[i] == ' ') {
                source[i] = (char) 12288;
            } else if (source[i] >= 33 && source[i] <= 126) {
                // This is the inverse of fullWidthToHalfWidth: '!' (33) becomes '！' (65281).
                source[i] = (char) (source[i] + 65248);
            } else {
                source[i] = source[i];
            }
        }
        return new String(source);
    }
    /**
     * \s already covers tab, CR and LF, so the pattern removes every whitespace run plus each '&'.
     * For example "a b&c" becomes "abc", and null gives an empty string.
     */
    public static String replaceBlanktihuan(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s+|\t|\r|\n|&");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
    /**
     * This overload is chosen for any single String argument, being more specific than
     * CharSequence and preferred over varargs. Null, text that trims to empty, and exactly "null"
     * count as empty. " null " does not, since that comparison is on the untrimmed text and is
     * case-sensitive.
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str.trim()) || "null".equals(str);
    }
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    // 全部为空时 返回true
    public static boolean isEmpty(String... obj) {
        // Calls with zero, two or more Strings land here. It returns true when every element is
        // empty, and also when there are no arguments at all.
        boolean isEmpty = true;
        for (String string : obj) {
            if(isNotEmpty(string)){
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }
    // 全部不为空时的时候返回true
    public static boolean isNotEmpty(String... obj) {
        // True only when every element passes isNotEmpty(String); an empty argument list also
        // returns true.
        boolean isNotNull = true;
        for (String string : obj) {
            if(isEmpty(string)){
                isNotNull = false;
                break;
            }
        }
        return isNotNull;
    }

    /**
     * 如果不为空, 且不是null, null字符, 空字符串, 返回此字符串, 否则返回空字符串
     * @param str
     * @return
     */
    public static String filterEmpty(String str) {
        // Blank text and "null" become "", while any other text, including leading or trailing
        // spaces, is returned untouched.
        if (isNotEmpty(str)) {
            return str;
        } else {
            return "";
        }
    }
    /**
     * 将字符串中指定的字符替换掉,把第一个字符替换掉
     *
     * @param src
     * @param findChar
     * @param replaceChar
     * @return
     */
    public static String replace(String src, char findChar, char replaceChar) {
        // Only the first occurrence changes, e.g. replace("a.b.c", '.', '-') gives "a-b.c". A null
        // src throws at toCharArray().
        char[] chars = src.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == findChar) {
                chars[i] = replaceChar;
                break;
            }
        }

        return new String(chars);
    }

    /**
     * 针对指定字符串的分割，末尾的分隔符后不追加空字符串
     *
     * @param str
     * @param seperator
     * @return
     */
    public static String[] splitNotNull(String str, char seperator) {
        // Leading and doubled separators still yield empty strings; only a trailing separator adds
        // nothing. For example "a,,b," gives ["a", "", "b"], and "" gives an empty array.
        List<String> splited = new ArrayList<String>();
        char[] chars = str.toCharArray();

        int lastSep = 0;
        for (int i = 0; i < chars.length; i++) {
            if (seperator == chars[i]) {
                splited.add(new String(chars, lastSep, i - lastSep));
                lastSep = i + 1;
                if (lastSep == chars.length) {
                    continue;
                }
            }
        }

        // This adds the text after the last separator, if there is any; the length expression
        // reduces to chars.length - lastSep.
        if (lastSep < chars.length) {
            splited.add(new String(chars, lastSep, chars.length - 1 - lastSep
                    + 1));
        }

        return splited.toArray(new String[splited.size()]);
    }

    /**
     * 字符串以某字符分开放入数组中
     *
     * @param str
     * @param seperator
     * @return
     */
    public static List<String> getStrSplit2List(String str, char seperator) {
        // The splitting rules match splitNotNull, but the result is a modifiable ArrayList;
        // goToAppPage uses it to cut a query string at '&'.
        List<String> splited = new ArrayList();
        char[] chars = str.toCharArray();

        int lastSep = 0;
        for (int i = 0; i < chars.length; i++) {
            if (seperator == chars[i]) {
                splited.add(new String(chars, lastSep, i - lastSep));
                lastSep = i + 1;
                if (lastSep == chars.length) {
                    continue;
                }
            }
        }

        if (lastSep < chars.length) {
            splited.add(new String(chars, lastSep, chars.length - 1 - lastSep
                    + 1));
        }

        return splited;
    }
    /**
     * List以某字符连成串
     * @param array
     * @param element
     * @return
     */
    public static String getList2Str(List<String> array,char element){
        // The separator goes between items and not after the last, e.g. ["1","2"] with ',' gives
        // "1,2". An empty list gives "", and a null item appears as "null".
        String str = "";
        for (int i=0;i<array.size();i++){
            if(i!=array.size()-1){
                str=str+array.get(i)+element;
            }else{
                str=str+array.get(i);
            }
        }
        return str;
    }
    public static String getList2Str(List<String> array){

        return getList2Str(array,',');

    }

    /**
     * 按照指定字符分割字符串
     *
     * @param str
     * @param seperator
     * @return
     */
    public static String[] split(String str, char seperator) {
        // Unlike splitNotNull, a trailing separator adds a final empty string: "a,b," gives ["a",
        // "b", ""]. Empty input still gives an empty array.
        List<String> splited = new ArrayList<String>();
        char[] chars = str.toCharArray();

        int lastSep = 0;
        for (int i = 0; i < chars.length; i++) {
            if (seperator == chars[i]) {
                splited.add(new String(chars, lastSep, i - lastSep));
                lastSep = i + 1;
                if (lastSep == chars.length) {
                    splited.add("");
                }
            }
        }

        if (lastSep < chars.length) {
            splited.add(new String(chars, lastSep, chars.length - 1 - lastSep
                    + 1));
        }

        return splited.toArray(new String[splited.size()]);
    }

    /**
     * 计算字符串长度，中文及全角字符按2计
     *
     * @param str
     * @return
     */
    public static int countLength(String str) {

        // Every char from U+0391 through U+FFE5 counts 2. That range covers Greek, Cyrillic, CJK
        // and most full-width forms, not only Chinese. Example: "ab中" gives 4. Each UTF-16 unit is
        // counted on its own, so a surrogate pair counts 4.
        int len = 0;
        char[] ch = str.toCharArray();
        for (int i=0;i<str.length();i++ ){
            if (ch[i]>=0x0391&&ch[i]<=0xFFE5){
                len++;
                len++;
            }else {
                len++;
            }
        }

        return len;
    }

    // 解析出有效字符
    private static char[] getChars(char[] cs, int offset) {
        // 第一个字符肯定有效
        int endIdx = offset + 1;
        // Returns the run starting at offset, which must be inside cs. If cs[offset] is a digit,
        // all following digits are included; otherwise only that one char. Example: "ab123x" at
        // offset 2 gives "123", and at offset 0 gives "a".
        if (Character.isDigit(cs[offset])) {
            while (endIdx < cs.length) {
                if (!Character.isDigit(cs[endIdx])) {
                    break;
                }
                // 寻找数字的下一个位置
                endIdx++;
            }
        }

        char[] newCs = new char[endIdx - offset];
        System.arraycopy(cs, offset, newCs, 0, newCs.length);
        return newCs;
    }

    /**
     * 判断字符数组是否全为数字字符
     *
     * @param chars
     * @return
     */
    public static boolean isAllDigital(char[] chars) {
        // Character.isDigit accepts any Unicode decimal digit, such as full-width '１', not only
        // 0-9. An empty array returns true.
        boolean result = false;
        for (int i = 0; i < chars.length; i++) {
            if (!Character.isDigit(chars[i])) {
                return result;
            }
        }

        result = true;
        return result;
    }

    /**
     * 将字符串中的指定字符去除
     *
     * @param src
     * @param findChar
     *            要去除的字符
     * @return
     */
    public static String removeChar(String src, char findChar) {
        // Every occurrence is removed, unlike replace above; parseMoneyWithNormal relies on this
        // to drop all ','.
        char[] chars = src.toCharArray();
        StringBuffer sb = new StringBuffer();

        for (char c : chars) {
            if (c != findChar)
                sb.append(c);
        }

        return sb.toString();
    }

    /**
     * 将字符串中的指定位置的字符去除
     *
     * @param src
     * @param idx
     * @return
     */
    public static String removeChar(String src, int idx) {
        // idx must lie in 0..length-1. An empty src throws even for idx 0, because the count
        // becomes -1.
        char[] chars = src.toCharArray();

        if (idx == 0)
            return new String(chars, 1, chars.length - 1);
        else if (idx == chars.length - 1)
            return new String(chars, 0, chars.length - 1);
        else
            return new String(chars, 0, idx)
                    + new String(chars, idx + 1, chars.length - idx - 1);
    }

    /**
     * 将字符串中指定位置的字符去除，如果此位置的字符不是指定的字符，则不去除
     *
     * @param src
     * @param idx
     * @param findChar
     *            要去除的字符
     * @return
     */
    public static String removeChar(String src, int idx, char findChar) {
        char[] chars = src.toCharArray();

        // Empty src is returned as is; for non-empty src, an idx outside 0..length-1 throws.
        // delete0 calls this twice, first to peel the trailing '0' and then the '.'.
        if (chars.length > 0) {
            if (chars[idx] == findChar) {
                if (idx == 0)
                    src = new String(chars, 1, chars.length - 1);
                else if (idx == chars.length - 1)
                    src = new String(chars, 0, chars.length - 1);
                else
                    src = new String(chars, 0, idx)
                            + new String(chars, idx + 1, chars.length - idx - 1);
            }
        }

        return src;
    }

    /**
     * 空字符串转为null，否则返回其本身
     *
     * @param str
     *            要进行判断的字符串
     * @return
     */
    public static String filterBlank(String str) {
        // Only exactly "" becomes null; blank text and "null" pass through, so this is not the
        // inverse of filterEmpty.
        if ("".equals(str)) {
            return null;
        }
        return str;
    }
    /**
     * 字符串转小写
     *
     * @param str
     *            : 要转化字符串
     * @param begin
     *            : 开始位置
     * @param end
     *            ：结束位置
     * @return 转换后字符
     */
    public static String toLowerCase(String str, int begin, int end) {
        // Requires 0 <= begin <= end <= length. The default locale drives the case mapping, so
        // under a Turkish locale 'I' lowers to a dotless ı.
        return str.substring(0, begin) + str.substring(begin, end).toLowerCase(Locale.getDefault()) + str.substring(end);
    }

    /**
     * 字符串转大写
     *
     * @param str
     *            : 要转化字符串
     * @param begin
     *            : 开始位置
     * @param end
     *            ：结束位置
     * @return 转换后字符
     */
    public static String toUpperCase(String str, int begin, int end) {
        return str.substring(0, begin) + str.substring(begin, end).toUpperCase(Locale.getDefault()) + str.substring(end);
    }

    /**
     * 首字母转小写
     *
     * @param str
     * @return
     */
    public static String firstLetterToLowerCase(String str) {
        // An empty string throws, because substring(0, 1) needs at least one char.
        return toLowerCase(str, 0, 1);
    }

    /**
     * 首字母变大写
     *
     * @param str
     * @return
     */
    public static String firstLetterToUpperCase(String str) {
        return toUpperCase(str, 0, 1);
    }

    /**
     * MD5加密，32位
     *
     * @param str
     * @return
     */
    public static String MD5(String str) {
        MessageDigest md5 = null;
        try {
            // Each char is cast to byte, keeping only its low 8 bits. This matches ISO-8859-1 up
            // to U+00FF, but a CJK char loses its high bits, so the digest differs from an MD5 of
            // the UTF-8 bytes for such text.
            char[] charArray = str.toCharArray();
            byte[] byteArray = new byte[charArray.length];

            for (int i = 0; i < charArray.length; i++) {
                byteArray[i] = (byte) charArray[i];
            }
            md5 = MessageDigest.getInstance("MD5");
            byte[] md5Bytes = md5.digest(byteArray);
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                int val = ((int) md5Bytes[i]) & 0xff;
                // toHexString drops leading zeros, so values below 16 get a '0' first. That keeps
                // two digits per byte and 32 lowercase hex chars in all; for example, byte 0x0a
                // writes "0a".
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (Exception e) {
            // Any exception, including the NullPointerException a null str raises inside the try,
            // is reported through UMCrash and printed. The method then returns null, so callers
            // must handle null.
            UMCrash.generateCustomLog(e,"UmengException");
            e.printStackTrace();
        }
        return null;
    }

    // 两个字符串的比较，不区分大小写
    public static boolean startsWithIgnoreCase(String s, String prefix) {
        // An empty prefix always matches, and a prefix longer than s returns false without
        // comparing. Otherwise only the first prefix.length() chars of s are compared, so
        // ("HelloWorld", "hello") is true. Null arguments throw.
        int iPrefixLen = prefix.length();
        int iCurLen = s.length();
        String sTemp;
        if (iPrefixLen == iCurLen) {
            return prefix.equalsIgnoreCase(s);
        } else if (iPrefixLen < iCurLen) {
            char[] c = new char[iPrefixLen];
            s.getChars(0, iPrefixLen, c, 0);
            sTemp = String.valueOf(c);
            return prefix.equalsIgnoreCase(sTemp);
        } else {
            return false;
        }
    }

    // 两个字符串的比较，不区分大小写
    public static boolean endsWithIgnoreCase(String s, String suffix) {
        // This mirrors startsWithIgnoreCase but compares the last suffix.length() chars of s;
        // delete0 uses it with ".0".
        int iPrefixLen = suffix.length();
        int iCurLen = s.length();
        String sTemp;
        if (iPrefixLen == iCurLen) {
            return suffix.equalsIgnoreCase(s);
        } else if (iPrefixLen < iCurLen) {
            char[] c = new char[iPrefixLen];
            s.getChars(iCurLen - iPrefixLen, iCurLen, c, 0);
            sTemp = String.valueOf(c);
            return suffix.equalsIgnoreCase(sTemp);
        } else {
            return false;
        }
    }

    /**
     * The appendix is added after the cut, so the output can exceed maxLength by the appendix
     * length: ("abcdef", 4, "…") gives "abcd…". Text at or under maxLength is returned without the
     * appendix, and a null appendix only truncates.
     */
    public static String checkLength(String source, int maxLength, String appendix) {
        if (source.length() > maxLength) {
            source = source.substring(0, maxLength);
            if (appendix != null) {
                source += appendix;
            }
        }
        return source;
    }

    /**
     * 如果长度大于maxLength，后面用...补位
     *
     * @param source
     * @param maxLength
     * @return
     */
    public static String checkLength(String source, int maxLength) {
        return checkLength(source, maxLength, "…");
    }

    /**
     * 字符串转半角的
     *
     * @param input
     *            Stringle byte.
     * @return 半角字符串.
     * 全角空格为12288，半角空格为32 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
     */
    public static String ToDBC(String input) {
        // The mapping matches fullWidthToHalfWidth, since 65280 < c < 65375 is the range
        // 65281-65374, but there is no empty check, so null throws.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    public static String getText(String tem){
        // TextUtils.isEmpty covers null and "", and the literal "null" also maps to "". Other text
        // is trimmed, so "  " ends as "" too.
        if(TextUtils.isEmpty(tem)|| "null".equals(tem)){
            return "";
        }
        return tem.trim();
    }

    public static void getText(String tem,EditText editText){
        // "0" also clears the field, so a zero value shows as an empty box. Because it changes an
        // EditText, it must run on the UI thread.
        if(TextUtils.isEmpty(tem)|| "null".equals(tem) || "0".equals(tem)){
            editText.getText().clear();
        }else {
            editText.setText(tem.trim());
        }
    }

    public static String get2wan(String str){
        if(TextUtils.isEmpty(str)|| "null".equals(str)){
            return "";
        }
        // divide(BigDecimal) without a scale needs an exact quotient, and dividing by 10000 always
        // has one, so "12345" gives "1.2345". Non-numeric text throws NumberFormatException.
        // toString() switches to exponent notation for very small results, e.g. "0.001" gives
        // "1E-7".
        BigDecimal nownum=  new BigDecimal(str);
        BigDecimal b2=new BigDecimal("10000");
        return nownum.divide(b2).toString();
    }

    /**
     * 格式化数据，保留两位小数
     * 四舍五入
     */
    public static double round(double value){
        // Rounds to two decimals with ROUND_HALF_UP; 2.345 gives 2.35 because valueOf reads it as
        // written.
        return round(value,2, BigDecimal.ROUND_HALF_UP);
    }

    public static String round(String a){
        // Double.valueOf throws on null or non-numeric text. The double is printed through
        // concatenation, so "3" gives "3.0" and "2.5" gives "2.5", not "2.50"; delete0 can strip
        // the ".0".
        double b = Double.valueOf(a);
        return round(b)+"";
    }

    //删除str末尾的 .0
    public static String delete0(String str) {
        // Only a literal ".0" ending is removed: "3.0" gives "3" and "10.0" gives "10", while
        // "3.00" and "3.50" stay as they are. The '0' goes before the '.' because each call checks
        // the char that is currently last.
        if (StringUtils.endsWithIgnoreCase(str, ".0")) {
            str = removeChar(str, str.length() - 1, '0');
            str = removeChar(str, str.length() - 1, '.');
        }

        return str;
    }

    /**
     * 保留scale位小数
     * scale
     * 必须大于或等于零。
     * roundingMode:
     * 指定舍入行为##如 ROUND_HALF_UP 四舍五入
     * 必须是BigDecimal中的 常量
     * 为了方法的调用的方便，建议保留两位
     */
    public static double round(double value, int scale, int roundingMode) {
        // BigDecimal.valueOf(double) uses the shortest decimal text of the value, so rounding sees
        // 2.675 as written and returns 2.68.
        BigDecimal bd = BigDecimal.valueOf(value);
        // setScale throws ArithmeticException for ROUND_UNNECESSARY when digits would be dropped,
        // and IllegalArgumentException for an unknown mode. doubleValue() then returns the nearest
        // double.
        bd = bd.setScale(scale, roundingMode);
        double d = bd.doubleValue();
        return d;
    }

    public static String parseMoney(String pattern, BigDecimal money) {
        // DecimalFormat takes its separators from the default locale and rounds HALF_EVEN unless
        // told otherwise.
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(money);
    }
    /**
     * The pattern groups every three integer digits, keeps at least one integer digit and exactly
     * two decimals: 1234567.891 formats as 1,234,567.89, and 5 as 5.00.
     */
    public static final String QIAN_FEN_WEI =",###,##0.00";
    /**
     * 千分位格式金额
     * @return
     */
    public static String parseMoneyWithQian(String amount) {
        if(StringUtils.isEmpty(amount)) {
            // Blank text, null and "null" format as "0.00"; any other non-numeric text throws
            // NumberFormatException from new BigDecimal.
            amount="0";
        }
        BigDecimal big=new BigDecimal(amount);
        // Rounding here is HALF_EVEN, so "0.125" gives "0.12", where round() in this class would
        // give 0.13.
        DecimalFormat df = new DecimalFormat(QIAN_FEN_WEI);
        return df.format(big);
    }

    /**
     * 将千分位格式的金额，格式化，即去掉千分位里面的","号
     * @param amount 金额
     * @return
     */
    public static String parseMoneyWithNormal(String amount){
        // Removing every ',' undoes parseMoneyWithQian only when the default locale groups with
        // ',' and uses '.' for decimals.
        return removeChar(amount,',');
    }

    /**
     * URL编码
     * @param url
     * @return
     */
    public static String URLEncode(String url) {
        String urlTemp = "";
        // Null or "" gives "". Form encoding turns a space into "+" and non-ASCII text into %XX
        // escapes of its UTF-8 bytes, e.g. "a b" gives "a+b".
        if (TextUtils.isEmpty(url)) {
            return urlTemp;
        }

        try {
            urlTemp = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlTemp;
    }


    public static String URLDecode(String url) {
        String urlTemp = "";
        if (TextUtils.isEmpty(url)) {
            return urlTemp;
        }
        try {
            // A "+" turns back into a space. A malformed % escape throws IllegalArgumentException,
            // which is not caught here.
            urlTemp = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlTemp;
    }
    public static final int ME_TYPE_ORDER = 7;
    public static final int ME_TYPE_POINT = 20;
    public static final int ME_HOT_ACTIVITY = 8;
    public static final int ME_HOME_SERVICE = 19;
    public static final int ME_TYPE_SERVICE = 9;


    /**
     * 1待支付 2已取消3待派单 4已取消5退款中 6已退款 7 已派单 8已取消9退款中10已退款 11服务中12已取消13退款中14已退款15待评价16已完结17 已关闭18待预约
     *订单状态
     */
    public static String getStatus(Context context, int status) {
        // Several codes share a label: 2, 4, 8 and 12 share one resource string, 5, 9 and 13 read
        // as refunding, and 6, 10 and 14 as refunded. Some labels come from resources through
        // context, the rest are literal text. Any code not listed, such as 0, gives "".
        if (status==1) return context.getString(R.string.tv_pay);
        else if (status==3) return"待派单";
        else if (status==7 ) return"已派单";
        else if (status==5 || status==9 || status==13) return  "退款中";
        else if (status==6|| status==10|| status==14) return "已退款";
        else if (status==11) return context.getString(R.string.tv_serviceing);
        else if (status==15) return context.getString(R.string.tv_assess);
        else if (status==16) return  "已完结";
        else if (status==17) return "已关闭";
        else if (status==18) return "待预约";
        else if (status==2 || status==4|| status==8 || status==12) return context.getString(R.string.tv_cacel_);
        return "";
    }
    public static final String FILTER = "filter";
    public static final String CITYID = "cityid";
    public static final String CITYNAME = "cityname";
    public static final String COMMUNITYID = "communityid";
    public static final String COMMUNITYNAME = "communityname";
    public static final String GOODS = "goods";
    public static final String OWNER = "owner";
    public static final String TENANT = "tenant";
    public static final String OWNERRELATION = "ownerRelation";
    public static final String GOODSPACKAGE = "goodsPackage";
    public static final String APPTICKET = "appticket";
    public static final String REFRESH_TOKEN = "refreshtoken";

    public static final int REQUEST_WEBVIEW_CODE = 1;
    public static final int REQUEST_HOME_CODE = 1;
    public static final String AUTH_PLATFORM = "platform_auth";
    public static final String AUTH_WEIMOB = "weimob_auth";
    public static final String AUTH_NO = "needless";

    public static final String EXTRA_CLICK_URL = "jipush.url";


    public static final int SPAN_SIZE = 2;
    public static final int MINSPAN_SIZE = 1;
    public static final int HOME_TYPE_BANER = 1;
    public static final int HOME_TYPE_KONG = 2;
    public static final int HOME_TYPE_NEWS = 3;
    public static final int HOME_TYPE_COMMODITY = 4;
    public static final int HOME_TYPE_HOTCOMMODITY = 5;
    public static final int HOME_TYPE_HOTGOODS = 6;
    //我的服务专属
    public static final int SERVICE_BANNER = 95;
    public static final int SERVICE_GOLD = 96;
    public static final int SERVICE_SINGLE = 97;
    public static final int SERVICE_WEIMO = 98;
    public static final int SERVICE_PACKGE = 99;
    public static final String TARGET = "target";
    public static final String TARGET_NO = "needless";
    public static final String TARGET_H5 = "h5";
    public static final String TARGET_APP = "app";
    public static final String TARGET_THRID = "third_party";

    public static final String TYPE = "type";
    public static final int RE_PAGE_SIZE = 10;
    public static final String WEBURL = "weburl";
    public static final String WMTOKEN = "WMtoken";
    public static final String ACTIVITY_NOTICE = "activity_notice";
    public static final String SERVICE_MESSAGE = "service_message";
    public static final String SYSTEM_INFORM = "system_inform";

    public static final String ACTION_CAST_UP = "com.UpReciver.MYACTION";
    /**
     * These equal the bill-list link that goToAppPage matches exactly; WORKMANAGER below likewise
     * equals its repair-report link.
     */
    public static final String BILLLISTURL = "startlife://billManager/list";
    public static final String WORKMANAGER = "startlife://workOrderManager/reportForRepair";
    public static final String BILL_ADVANCE = "advance";
    public static final String BILL_NORMAL = "normal";
    public static final String BILL_OVERDUE = "overdue";

    /**
     * 根据app内链接跳转到对应页面
     * @param mContext
     */
    public static void goToAppPage(Context mContext, String url) {
        // The query is cut at the first '?' only when that char is not at index 0, and url_1 is
        // the path used for matching. Exact-match branches need url_1 to equal the link, while
        // startsWith branches also accept longer paths. A null url throws here, and a link that
        // matches no branch does nothing.
        int position = url.indexOf("?");
        String url_1 = url;
        if (position > 0) {
            url_1 = url.substring(0, position);
        }
        if ("startlife://app/home".equals(url_1)) {
            // The tab switches only when the context's class is exactly MainActivity, so a
            // subclass fails this equals test and the link is ignored.
            if (MainActivity.class.equals(mContext.getClass())) {
                ((MainActivity) mContext).chooseTab(0);
            }
        } else if ("startlife://scalesService/home".equals(url_1)) {   // 服务
            if (MainActivity.class.equals(mContext.getClass())) {
                ((MainActivity) mContext).chooseTab(1);
            }
        } else if ("startlife://steward/home".equals(url_1)) { // 管家
            if (MainActivity.class.equals(mContext.getClass())) {
                ((MainActivity) mContext).chooseTab(2);
            }
        } else if ("startlife://my/home".equals(url_1)) { //我的
            if (MainActivity.class.equals(mContext.getClass())) {
                ((MainActivity) mContext).chooseTab(4);
            }
        } else if ("startlife://houseManager/list".equals(url_1)) { // 房屋列表
            Intent intent = new Intent(mContext, CertificationHouseActivity.class);
            mContext.startActivity(intent);
        } else if ("startlife://billManager/list".equals(url_1)) { // 账单
            Intent intent = new Intent(mContext, ToPayActivity.class);
            mContext.startActivity(intent);
        } else if ("startlife://billManager/paymentRecord".equals(url_1)) { // 支付记录
            Intent intent = new Intent(mContext, PayListActivity.class);
            mContext.startActivity(intent);
        } else if (url_1.startsWith("startlife://billManager/billDetail")) { // 账单详情
            // Parameter branches take everything after the first '=' in the whole url.
            // "?orderNo=A1" gives "A1", but "?orderNo=A1&x=2" gives "A1&x=2". With no '=', indexOf
            // returns -1, so the whole url is used.
            String rr = url.substring(url.indexOf("=") + 1);
            Intent intent = new Intent(mContext, MoneyDetailActivity.class);
            intent.putExtra("from", 2);
            intent.putExtra("orderNo", rr);
            mContext.startActivity(intent);
        } else if ("startlife://workOrderManager/reportForRepair".equals(url_1)) { // 我要报修
            Intent intent = new Intent(mContext, RepairActivity.class);
            mContext.startActivity(intent);
        } else if ("startlife://workOrderManager/historyRecord".equals(url_1)) {  // 维修记录
            Intent intent = new Intent(mContext, WebViewActivity.class);
            // memberNo is read with "" as its default, so the page opens with an empty memberNo
            // when none is stored.
            String result = "https://m.homeservice.example:8000/?memberNo=" + SharedPreferencesUtil.getString(mContext,"memberNo","");
            intent.putExtra("weburl", result);
            mContext.startActivity(intent);
        }
        else if (url_1.startsWith("startlife://workOrderManager/workOrderDetail")) {  // 工单详情
            String rr = url.substring(url.indexOf("=") + 1);
            String result = "https://m.homeservice.example:8000" + "/workOrderInfo?orderNo=" + rr;
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("weburl", result);
            mContext.startActivity(intent);
        }  else if (url_1.startsWith("startlife://scalesService/packageDetail")) {//  服务──套餐详情页
            String rr = url.substring(url.indexOf("=") + 1);
            Intent intent = new Intent(mContext, PlanDetailActivity.class);
            intent.putExtra("goodscode", rr);
            mContext.startActivity(intent);
        } else if (url_1.startsWith("startlife://scalesService/multiServiceProduceDetail") || url.startsWith("startlife://scalesService/singleProduceDetail")) {//  服务──单品详情页
            String rr = url.substring(url.indexOf("=") + 1);
            Intent intent = new Intent(mContext, SingleDetailActivity.class);
            intent.putExtra("code", rr);
            mContext.startActivity(intent);
        }  else if ("startlife://scalesService/orderList".equals(url_1)) {  // 服务工单列表
            String rr = url.substring(url.indexOf("=") + 1);
            Intent intent = new Intent(mContext, MyOrderListActivity.class);
            // A non-numeric value falls back to 0 here, unlike the activity-detail branches below,
            // where parseInt is not guarded.
            try {
                intent.putExtra("from", Integer.parseInt(rr));
            }catch (NumberFormatException numberFormatException){
                intent.putExtra("from", 0);
            }
            mContext.startActivity(intent);
        } else if (url_1.startsWith("startlife://scalesService/orderDetail")) {  // 工单详情
            String rr = url.substring(url.indexOf("=") + 1);
            Intent intent = new Intent(mContext, ServiceRetryOrderActivity.class);
            intent.putExtra("orderNo", rr);
            mContext.startActivity(intent);
        } else if (url_1.startsWith("startlife://scalesService/cardOrderDetail")) {  // 金乐服务-单卡  多服务  详情
            String rr = url.substring(url.indexOf("=") + 1);
            Intent intent = new Intent(mContext, ServiceMultipleDetailActivity.class);
            intent.putExtra("orderNo", rr);
            mContext.startActivity(intent);
        }else if (url_1.startsWith("startlife://scalesService/childOrderDetail")) {  // 金乐服务子订单详情
            String rr = url.substring(url.indexOf("=") + 1);
            Intent intent = new Intent(mContext, ServiceRetryOrderActivity.class);
            intent.putExtra("orderNo", rr);
            mContext.startActivity(intent);
        } else if (url_1.startsWith("startlife://scalesService/category")) {   //金乐  套餐列表+套餐分类列表
            // Reads the first two key=value pairs after '?' and passes each as a String extra
            // named by its key: "?a=1&b=2" puts a="1" and b="2", and further pairs are ignored.
            // Fewer than two pairs, or a pair without '=', throws an index exception.
            List<String> tokens =getStrSplit2List(url.substring(url.indexOf("?") + 1), '&');
            String tokens_one = tokens.get(0);
            int o_position = tokens_one.indexOf("=");
            String tokens_two = tokens.get(1);
            int t_position = tokens_two.indexOf("=");
            String key1= tokens_one.substring(0,o_position);
            String value1=tokens_one.substring(o_position+1);
            String key2= tokens_two.substring(0,t_position);
            String value2=tokens_two.substring(t_position+1);
            Intent intent = new Intent(mContext, ServiceGoldActivity.class);
            intent.putExtra(key1, value1);
            intent.putExtra(key2, value2);
            mContext.startActivity(intent);
        } else if (url_1.startsWith("startlife://scalesService/pendingPaymentDetail")) {   //待支付订单详情
            String tokens =url.substring(url.indexOf("=") + 1);
            Intent intent = new Intent(mContext, ToPayedActivity.class);
            intent.putExtra("orderNo", tokens);
            mContext.startActivity(intent);
        }

        //投票跳转
        else if (url_1.startsWith("startlife://vote/voteList")) {   //投票列表
            Intent intent = new Intent(mContext, VoteListActivity.class);
            mContext.startActivity(intent);
        }else if (url_1.startsWith("startlife://activity/activityList")) {   //活动列表
            Intent intent = new Intent(mContext, DoingListActivity.class);
            mContext.startActivity(intent);
        }
        else if (url_1.startsWith("startlife://bulletin/bulletinList")) {   //公告列表
            Intent intent = new Intent(mContext, AnnounceListActivity.class);
            mContext.startActivity(intent);
        }
        else if (url_1.startsWith("startlife://activity/myActivityList")) {   //我报名的活动列表
            Intent intent = new Intent(mContext, DoingCodeListActivity.class);
            mContext.startActivity(intent);
        }
        else if (url_1.startsWith("startlife://vote/voteList")) {   //投票列表
            Intent intent = new Intent(mContext, VoteListActivity.class);
            mContext.startActivity(intent);
        }
        else if (url_1.startsWith("startlife://vote/voteOrActivityOrBulletinList")) {   //1投票,2活动3公告,
            String rr = url.substring(url.indexOf("=") + 1);
            // Values other than "1", "2" and "3" open nothing, and a trailing parameter such as
            // "1&x=2" also fails these exact comparisons.
            if ("1".equals(rr)) {
                Intent intent = new Intent(mContext, VoteListActivity.class);
                mContext.startActivity(intent);
            }else if ("2".equals(rr)) {
                Intent intent = new Intent(mContext, DoingListActivity.class);
                mContext.startActivity(intent);
            }else if ("3".equals(rr)) {
                Intent intent = new Intent(mContext, AnnounceListActivity.class);
                mContext.startActivity(intent);
            }
        }



        else if (url_1.startsWith("startlife://activity/myActivityDetail")) {   //我报名的活动详情
            String rr = url.substring(url.indexOf("=") + 1);
            Intent intent = new Intent(mContext, DoingCodeDetailActivity.class);
            // Integer.parseInt is not caught here, so a non-numeric value throws
            // NumberFormatException out of goToAppPage.
            intent.putExtra("orderId", Integer.parseInt(rr));
            mContext.startActivity(intent);
        } else if (url_1.startsWith("startlife://activity/myActivityRepeat")) {   //重新报名,
            String rr = url.substring(url.indexOf("=") + 1);
            Intent intent = new Intent(mContext, MyAssessActivity.class);
            // The same unguarded parseInt applies to this id.
            intent.putExtra("id", Integer.parseInt(rr));
            mContext.startActivity(intent);

        } else if (url_1.startsWith("startlife://vote/voteDetail")) {   //投票
            String rr = url.substring(url.indexOf("=") + 1);
            Intent intent = new Intent(mContext, VoteDetailActivity.class);
            intent.putExtra("voteNo", rr);
            mContext.startActivity(intent);
        } else if (url_1.startsWith("startlife://activity/activityDetail")) {   //立即报名
            String rr = url.substring(url.indexOf("=") + 1);
            Intent intent = new Intent(mContext, DoingDetailActivity.class);
            intent.putExtra("code", rr);
            mContext.startActivity(intent);
        }
    }


    /**
     * Wraps bodyHTML, inserted as is, in a full page with a UTF-8 meta tag, a device-width
     * viewport with zoom disabled, and CSS that caps images and videos at full width. type 1
     * selects 15px span and 20px h1 text; any other value gives 14px and 16px.
     */
    public static String getHtmlData(String bodyHTML, int type) {
        String style1 = "<style>video{max-width: 100%; width:auto; height:auto;left: 2%;right: 2%;top: 1%}span { font-size: 15px !important; margin: 0px 0px 0px 0px !important;display: inline-block; } h1{ font-size: 20px !important; margin: 0px 0px 0px 0px;}p {position: relative;}img {max-width: 100%; width:auto; height:auto;left: 2%;right: 2%;top: 1%}</style>";
        String style2 = "<style>video{max-width: 100%; width:auto; height:auto;left: 2%;right: 2%;top: 1%}span { font-size: 14px !important; margin: 0px 0px 0px 0px !important;display: inline-block; } h1{ font-size: 16px !important; margin: 0px 0px 0px 0px;}p {position: relative;}img {max-width: 100%; width:auto; height:auto;left: 2%;right: 2%;top: 1%}</style>";
        String head = "<head><meta charset=\"UTF-8\"> <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " + (type == 1 ? style1 : style2) + "</head>";
        return "<!DOCTYPE html><html lang=\"en\">" + head + "<body>" + bodyHTML + "</body></html>";
    }

}
