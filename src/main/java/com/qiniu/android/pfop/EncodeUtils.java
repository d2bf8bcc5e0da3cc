/*
 * Wraps Android Base64 with URL-safe, no-wrap flags for Qiniu tokens.
 */
package com.qiniu.android.pfop;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 七牛使用的 URL 安全的 Base64 编码：'+' 换成 '-'，'/' 换成 '_'，不换行。
 */
public class EncodeUtils {

    public static String urlsafeEncode(String text) {
        try {
            return urlsafeEncodeBytes(text.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            // The Java platform guarantees UTF-8, so this fallback is not reached in practice.
            return urlsafeEncodeBytes(text.getBytes());
        }
    }

    public static String urlsafeEncodeBytes(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }

}
