/*
 * Hashes a string's default-charset bytes with MessageDigest and returns the digest as lowercase
 * hex. Returns an empty string if the algorithm lookup fails.
 */
package com.u51.android.devicefingerprint.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/**
	 * 计算摘要并转为小写十六进制字符串，失败返回空串。
	 */
	public static String md5(String str) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("");
			md5.update(str.getBytes());
			byte[] byteData = md5.digest();
			StringBuilder sb = new StringBuilder(32);
			for (int i = 0; i < byteData.length; i++) {
				byte b = byteData[i];
				// Masking with 0xff maps a negative byte into 0–255, and the zero pad keeps two
				// digits per byte. For example, byte -1 becomes 255, giving "ff", and 10 becomes
				// "0a".
				int num = b & 0xff;
				if(num < 0x10) {
					sb.append("0" + Integer.toHexString(num));
				}
				else {
					sb.append(Integer.toHexString(num));
				}
			}
			return sb.toString();
		}
		catch(NoSuchAlgorithmException e) {
			LogUtils.logError("Md5Utils", e.toString());
		}
		return "";
	}

}
