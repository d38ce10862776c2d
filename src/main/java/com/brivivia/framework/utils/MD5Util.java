/*
 * Hashes strings with MD5 and converts between bytes and lowercase hex text.
 */
package com.brivivia.framework.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5与十六进制工具
 */
public class MD5Util {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 计算字符串MD5
     *
     * @param content 内容
     * @return 小写十六进制MD5
     */
    public static String getMd5(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The string is hashed as UTF-8, so the digest is 16 bytes and the result is 32 hex
            // characters.
            return toHexString(digest.digest(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 十六进制字符串转字节数组
     */
    public static byte[] hexStringToByte(String hex) {
        // An odd-length string drops its last character, e.g. "1f3" gives one byte.
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            // High digit shifted left 4 bits then combined with the low one, e.g. "1f" gives
            // (1<<4)|15 = 31.
            result[i] = (byte) ((Character.digit(hex.charAt(i * 2), 16) << 4)
                    | Character.digit(hex.charAt(i * 2 + 1), 16));
        }
        return result;
    }

    /**
     * 字节数组转小写十六进制字符串
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask removes sign extension, e.g. byte -1: (-1>>4)&0x0f = 15 and -1&0x0f = 15,
            // giving "ff".
            builder.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);
        }
        return builder.toString();
    }
}
