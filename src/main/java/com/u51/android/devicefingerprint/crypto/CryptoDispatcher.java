/*
 * Routes encryption and decryption by CryptoType to the matching codec. AES_ECB_FIVE goes to
 * KeyedAesCodec, and any other type gives null.
 */
package com.u51.android.devicefingerprint.crypto;

/**
 * 加解密分发。
 */
public class CryptoDispatcher {
    
    public static String encrypt(CryptoType cryptoType, String text) {
        switch(cryptoType) {
        case AES_ECB_FIVE:
            return KeyedAesCodec.encrypt(text);
        // No current enum constant reaches this branch. A null cryptoType would fail in the switch
        // before getting here.
        default:
            return null;
        }
    }
    
    public static String decrypt(CryptoType cryptoType, String text) {
        switch(cryptoType) {
        case AES_ECB_FIVE:
            return KeyedAesCodec.decrypt(text);
        default:
            return null;
        }
    }
    
}
