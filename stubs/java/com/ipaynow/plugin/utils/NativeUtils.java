package com.ipaynow.plugin.utils;

import java.util.Base64;

/**
 * Stand-in for the ipaynow plugin's native helper (the vendor SDK and its libplugin_phone are not
 * available here). getContent has no stored content and answers "".
 */
public class NativeUtils {

    public static String base64Encoder(byte[] data) {
        return data == null ? "" : Base64.getEncoder().encodeToString(data);
    }

    public static String getContent(String key) {
        return "";
    }
}
