/*
 * Checks phone numbers and e-mail addresses against precompiled patterns after trimming, and masks
 * the middle of a phone number.
 */
package com.example.baseutils.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringUtilss {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * 是否是手机号（1开头的11位数字）
     */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * 是否是邮箱
     */
    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * 隐藏手机号中间四位：13812341234 -> 138****1234
     */
    public static String gonePhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Under 8 characters there is no room for the first 3, a gap and the last 4, so the text
        // comes back unmasked. From 8 up, everything between them becomes exactly four stars.
        if (phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
