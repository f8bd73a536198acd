/*
 * Null-tolerant string helpers: isEmpty treats null and zero length alike, and getStr maps null to
 * "".
 */
package com.garrovia.demo.zhongzelogistics.utils;

public class StringHelper {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The text, or "" for null. */
    public static String getStr(String text) {
        return text == null ? "" : text;
    }
}
