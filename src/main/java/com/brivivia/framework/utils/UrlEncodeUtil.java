/*
 * Form-encodes a string as UTF-8; for example "a b&c" becomes "a+b%26c".
 */
package com.brivivia.framework.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL编码工具
 */
public class UrlEncodeUtil {

    /**
     * UTF-8编码，null返回空串
     */
    public static String encode(String content) {
        if (content == null) {
            return "";
        }
        try {
            return URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Falls back to the raw text; UTF-8 is a charset every Java platform must support.
            return content;
        }
    }
}
