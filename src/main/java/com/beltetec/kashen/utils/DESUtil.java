package com.beltetec.kashen.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with Base64 text, for the user id header, the saved login secret
 * and the loan module's request bodies.
 */
public class DESUtil {

    /** The app's key for the user id and the saved login. */
    private static final String SEC_KEY = "kashen@wik";
    /** The loan module's key. */
    private static final String LC_KEY = "kashen@lc";

    private DESUtil() {
    }

    public static String getSecKey() {
        return SEC_KEY;
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    public static String encryptDES(String data, String key) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decryptDES(String data, String key) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    public static String encrypt(String data, String key) throws Exception {
        return encryptDES(data, key);
    }

    public static String encryptDESWithLCModel(String data) throws Exception {
        return encryptDES(data, LC_KEY);
    }

    public static String decryptDESWithLCModel(String data) throws Exception {
        return decryptDES(data, LC_KEY);
    }
}
