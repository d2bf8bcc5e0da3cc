/*
 * Signs data for Qiniu with HMAC-SHA1 under secretKey. sign produces accessKey:signature, and
 * signWithData encodes the data first, signs the encoded text and appends it. Every path goes
 * through hmacSha1, which turns provider and key failures into AuthException.
 */
package com.qiniu.android.pfop;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

/**
 * 七牛的密钥对：用 SecretKey 对数据做 HMAC-SHA1 签名，结果以 "AccessKey:" 开头。
 */
public class Mac {
    public String accessKey;
    public String secretKey;

    public Mac(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    /**
     * 管理凭证：AccessKey + ":" + URL 安全的 Base64(HMAC-SHA1(data))
     */
    public String sign(byte[] data) throws AuthException {
        return accessKey + ":" + EncodeUtils.urlsafeEncodeBytes(hmacSha1(data));
    }

    /**
     * 带数据的凭证（如上传凭证）：先把 data 做 URL 安全的 Base64 编码，对编码后的文本签名，
     * 得到 AccessKey + ":" + 签名 + ":" + 编码后的 data
     */
    public String signWithData(byte[] data) throws AuthException {
        String encodedData = EncodeUtils.urlsafeEncodeBytes(data);
        // Base64 output is ASCII, so the default charset of getBytes does not change what gets
        // signed.
        return sign(encodedData.getBytes()) + ":" + encodedData;
    }

    private byte[] hmacSha1(byte[] data) throws AuthException {
        try {
            // A new javax.crypto.Mac for each call means no signing state is shared between
            // threads.
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            // 空的 SecretKey（Config 未填写）会被 SecretKeySpec 拒绝
            mac.init(new SecretKeySpec(secretKey.getBytes(), "HmacSHA1"));
            return mac.doFinal(data);
        } catch (IllegalArgumentException e) {
            throw new AuthException("no SecretKey", e);
        } catch (NoSuchAlgorithmException e) {
            throw new AuthException("HmacSHA1 not supported", e);
        } catch (InvalidKeyException e) {
            throw new AuthException("invalid SecretKey", e);
        }
    }

}
