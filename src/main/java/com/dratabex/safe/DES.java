package com.dratabex.safe;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密(支付密码, 密钥为配置中的 jodeskey) 和 md5(请求签名).
 * DES/CBC/PKCS5Padding; the key and the IV are both the first 8 bytes of the key's UTF-8 text
 * (zero-padded when shorter); the cipher text is Base64 without line breaks.
 */
public class DES {

	private static final String ALGORITHM = "DES/CBC/PKCS5Padding";

	/**
	 * 加密
	 * 
	 * @return Base64 的密文, 出错时为 null
	 */
	public static String encrypt(String data, String key) {
		try {
			byte[] result = des(Cipher.ENCRYPT_MODE, data.getBytes("UTF-8"), key);
			return Base64.encodeToString(result, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解密
	 * 
	 * @return 明文, 出错时为 null
	 */
	public static String decrypt(String data, String key) {
		try {
			byte[] result = des(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP), key);
			return new String(result, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] des(int mode, byte[] data, String key) throws Exception {
		byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 8);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(keyBytes));
		return cipher.doFinal(data);
	}

	/**
	 * md5, 32位小写十六进制
	 */
	public static String md5(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
