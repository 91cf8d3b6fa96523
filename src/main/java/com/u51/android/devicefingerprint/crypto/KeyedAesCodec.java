/*
 * Wraps AesCipher with one shared static key. Any exception is printed as a stack trace and the
 * method returns null.
 */
package com.u51.android.devicefingerprint.crypto;

/**
 * 加解密。
 */
public class KeyedAesCodec {

	/**
	 * Public and mutable, so any caller can replace it. AesCipher uses its UTF-8 bytes as the AES
	 * key.
	 */
	public static String key = "";

	/**
	 * 加密，失败时返回null。
	 */
	public static String encrypt(String data) {
		try {
			return AesCipher.encrypt(key, data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 解密，失败时返回null。
	 */
	public static String decrypt(String data) {
		try {
			return AesCipher.decrypt(key, data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
