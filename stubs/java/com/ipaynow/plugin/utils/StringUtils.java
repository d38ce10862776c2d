package com.ipaynow.plugin.utils;

/**
 * Stand-in for the ipaynow plugin's string helper (the vendor SDK is not available here).
 */
public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
