/*
 * Turns option indices into letter labels and parses numeric text leniently, returning zero
 * instead of throwing on bad input.
 */
package com.example.baseutils.utils;

/**
 * 数字转换
 */
public class NumberUtils {

    /**
     * 选项序号转字母：0 -> "A"，1 -> "B"，25 -> "Z"，26 -> "AA"
     */
    public static String numToABC(int i) {
        if (i < 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int n = i;
        do {
            builder.insert(0, (char) ('A' + n % 26));
            // The minus one gives a scheme with no zero digit: for 26, the first pass adds 'A' (26
            // % 26 = 0) and n becomes 0; the second adds 'A' again and n becomes -1, giving "AA".
            // For 25, n goes straight to -1, leaving "Z".
            n = n / 26 - 1;
        } while (n >= 0);
        return builder.toString();
    }

    /**
     * 字符串转int，空或不是数字时返回0，小数取整数部分
     */
    public static int parseInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                // Fallback for decimal text: "3.7" fails Integer.parseInt, parses as 3.7, and the
                // cast truncates toward zero to 3.
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    /**
     * 字符串转float，空或不是数字时返回0
     */
    public static float parseFloat(String s) {
        if (s == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
