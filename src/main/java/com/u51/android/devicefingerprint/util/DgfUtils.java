/*
 * Saves a device fingerprint string in three places and reads it back. storeFingerprint encrypts
 * the value through CryptoDispatcher and writes it to a Settings entry under an MD5-derived key
 * and to PrefStore's preferences. It also merges the plain value into a map file on external
 * storage, keyed by package name. That file is read in full, updated for this package and
 * rewritten, with each key and value encrypted on its own. FileCacheUtils.readMapFile decrypts
 * them again through decryptValue. getFingerprint prefers the file entry and falls back to the
 * prefs copy, and both paths return decrypted text.
 */
package com.u51.android.devicefingerprint.util;

import android.content.Context;
import android.text.TextUtils;

import com.u51.android.devicefingerprint.crypto.CryptoDispatcher;
import com.u51.android.devicefingerprint.crypto.CryptoType;
import com.u51.android.devicefingerprint.storage.PrefStore;

import java.io.File;
import java.util.Map;

/**
 * 设备信息保存扩展方法。
 */
public class DgfUtils {

    /**
     * 保存dgf指纹值
     */
    public static void storeFingerprint(Context context, String fp) {
        LogUtils.logDebug("DgfUtils", fp);
        try {
            // encryptFp is null when encryption fails inside KeyedAesCodec. The file path gets the
            // plain fp and encrypts each entry itself, so it does not depend on this value.
            String encryptFp = CryptoDispatcher.encrypt(CryptoType.AES_ECB_FIVE, fp);
            saveToFingerprintFile(context, fp);
            saveToStore(context, encryptFp);
            saveToPrefs(context, encryptFp);
        }
        catch(Exception e) {
            // Any exception from a save step stops the steps after it. Steps that already ran keep
            // their writes.
            LogUtils.logError("DgfUtils", e.toString());
        }
    }

    /**
     * 获取dgf指纹值
     */
    public static String loadFingerprintFromPrefs(Context context) {
        String fpEncrypted = PrefStore.getPrefs(context).getString("", "");
        // Returns null when nothing is stored, since decryptValue maps empty input to null without
        // decrypting.
        return decryptValue(fpEncrypted);
    }

    /**
     * 从Setting中获取dgf指纹值
     */
    public static String loadFingerprintFromStore(Context context) {
        // Uses the same derived key as saveToStore, so this read finds what that write stored.
        String fpEncrypted = SettingsReader.read(context, buildStoreKey(context, ""));
        return decryptValue(fpEncrypted);
    }

    /**
     * 将数据存储到外置存储
     */
    private static void saveToFingerprintFile(Context context, String fp) {
        // An empty or null fingerprint leaves the file untouched.
        if (TextUtils.isEmpty(fp)) {
            return;
        }

        //获取文件对象
        File dir = FileCacheUtils.getExternalDir(context);
        if (dir != null) {
            //读取并更新文件内容
            Map<String, String> oldValues = FileCacheUtils.readMapFile(dir);
            // Replaces this package's earlier value and keeps entries written under other package
            // names.
            oldValues.put(context.getPackageName(), fp);

            //拼接文件信息
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : oldValues.entrySet()) {
                // Entries whose key or value is empty or null are dropped from the rewritten file.
                // That includes entries whose decryption returned null.
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    String encryptKey = encryptValue(entry.getKey());
                    String encryptValue = encryptValue(entry.getValue());
                    // Each line has the form encryptedKey:encryptedValue followed by CRLF. Base64
                    // output contains no colon, so readMapFile's split on ':' yields exactly two
                    // parts.
                    sb.append(encryptKey).append(":").append(encryptValue).append("\r\n");
                }
            }
            // Overwrites the whole file with the merged entries.
            FileCacheUtils.writeFile(dir, sb.toString());
        }
    }

    /**
     * 将数据存储到Setting中
     */
    private static void saveToStore(Context context, String encryptFp) {
        SettingsReader.write(context, buildStoreKey(context, ""), encryptFp);
    }

    /**
     * 保存数据到PREF
     */
    private static void saveToPrefs(Context context, String encryptFp) {
        PrefStore.getPrefs(context).edit().putString("", encryptFp).apply();
    }

    /**
     * 生成存储key
     */
    public static String buildStoreKey(Context context, String key) {
        // Hashes the package name with key appended. The same inputs always give the same Settings
        // key.
        return Md5Utils.md5(context.getPackageName() + key);
    }

    /**
     * 解密，空值返回null，出错返回"err"
     */
    public static String decryptValue(String value) {
        try {
            String plainValue = null;
            // Empty or null input skips decryption and returns null.
            if (!TextUtils.isEmpty(value)) {
                plainValue = CryptoDispatcher.decrypt(CryptoType.AES_ECB_FIVE, value);
            }
            return plainValue;
        }
        catch(Exception e) {
            LogUtils.logError("DgfUtils", e.toString());
            // Only exceptions escaping CryptoDispatcher reach here. KeyedAesCodec already turns
            // its own failures into null, so callers can see either null or "err".
            return "err";
        }
    }

    /**
     * 获取数据，外置存储中没有时从PREF读取
     */
    public static String getFingerprint(Context context) {
        String encryptValue = null;
        File dir = FileCacheUtils.getExternalDir(context);
        if (dir != null) {
            Map<String, String> oldValues = FileCacheUtils.readMapFile(dir);
            // Map keys come back decrypted from readMapFile, so the plain package name matches
            // them.
            if (oldValues.containsKey(context.getPackageName())) {
                encryptValue = oldValues.get(context.getPackageName());
            }
        }
        // A missing external dir, a missing entry or an empty value falls back to prefs. The
        // returned value is decrypted text despite the variable name.
        if (TextUtils.isEmpty(encryptValue)) {
            encryptValue = loadFingerprintFromPrefs(context);
        }
        return encryptValue;
    }

    /**
     * 加密value
     */
    public static String encryptValue(String value) {
        String secryptValue = null;
        if (!TextUtils.isEmpty(value)) {
            // Empty or null input returns null without calling the codec.
            secryptValue = CryptoDispatcher.encrypt(CryptoType.AES_ECB_FIVE, value);
        }
        return secryptValue;
    }
    
}
