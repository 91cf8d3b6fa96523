package com.u51.android.devicefingerprint.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密。
 */
public class AesCipher {

	// 算法/模式/填充
 	private static String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * AES加密并BASE64转换。
	 * 
	 * @param key  密钥
	 * @param data 加密内容
	 * @return 加密及base64转换后字符串
	 */
	public static String encrypt(String key, String data) throws Exception {
		return Base64.encodeToString(
				createCipher(key, Cipher.ENCRYPT_MODE).doFinal(data.getBytes()),
                Base64.NO_WRAP);
	}

	/**
	 * AES解密。
	 * 
	 * @param key  密钥
	 * @param data 加密内容
	 */
	public static String decrypt(String key, String data) throws Exception {
		byte [] bytes_s = Base64.decode(data.getBytes(), Base64.NO_WRAP);
		byte []bytes_de = createCipher(key, Cipher.DECRYPT_MODE).doFinal(bytes_s);

        return new String(bytes_de);
	}

	/**
	 * 创建Cipher实体。
	 * 
	 * @param key  密钥
	 * @param mode 加密或者解密，{@link Cipher#ENCRYPT_MODE},{@link Cipher#DECRYPT_MODE}
	 * @return Cipher
	 */
	private static Cipher createCipher(String key, int mode) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, skeySpec);
		return cipher;
	}

}
