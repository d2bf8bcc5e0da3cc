/*
 * Thrown by Mac when HMAC-SHA1 signing cannot run.
 */
package com.qiniu.android.pfop;

/**
 * 签名失败（没有可用的 SecretKey，或本机不支持 HmacSHA1）。
 */
public class AuthException extends Exception {

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }

}
