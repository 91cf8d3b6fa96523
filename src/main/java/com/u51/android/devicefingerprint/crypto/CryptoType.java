package com.u51.android.devicefingerprint.crypto;

/**
 * 加解密类型。适用于对指定类型加密。
 */
public enum CryptoType {
	/**
	 * AES
	 */
	AES_ECB_FIVE
}
