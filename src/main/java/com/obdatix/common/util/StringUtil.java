/*
 * Small string checks that take null without throwing. Null counts as empty, gives "" as its
 * non-null form, and fails the Chinese and email checks.
 */
package com.obdatix.common.util;

import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * One character in U+4E00 to U+9FA5; find stops at the first match anywhere in the text.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /** True for null, "" and text made only of blanks. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** "" in place of null. */
    public static String getNonNUllString(String str) {
        return str == null ? "" : str;
    }

    /** 是否包含汉字 */
    public static boolean isContainChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /** 邮箱格式校验 */
    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
