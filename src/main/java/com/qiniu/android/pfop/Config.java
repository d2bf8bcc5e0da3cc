/*
 * Holds the Qiniu AccessKey and SecretKey as public, writable static fields.
 */
package com.qiniu.android.pfop;

/**
 * 七牛账号的密钥（在七牛的账号设置中申请）。项目不带密钥，这里留空；为空时签名会抛出 AuthException。
 */
public class Config {

    public static String ACCESS_KEY = "";
    public static String SECRET_KEY = "";

}
