/*
 * Static helpers for request signing, hashing and Base64. signParams adds a timestamp t,
 * concatenates all parameter values in descending key order plus DateTimeUtils.getDayOfMonth
 * shifted right by one, and stores the SHA-1 hex of that as s. The MD5 helpers hash files, streams
 * and strings to hex, and checkFileMd5 compares a file's digest with an expected value. The public
 * Base64 methods use a hand-written encoder and decoder over the standard alphabet, except
 * base64EncodeAndroid, which uses the Android Base64 class. No method keeps state between calls.
 */
package com.beltetec.kashen.security.util;

import android.text.TextUtils;
import android.util.Base64;

import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SecurityUtils {

    private static final String TAG      = "WIKSecUtils";

    /**
     * Lowercase digits used by bytesToHex, so sha1 returns lowercase hex, unlike toHexString,
     * which has its own uppercase table.
     */
    private final static String HEX_DIGITS = "0123456789abcdef";

    /**
     * Changes and returns the same map, adding t and s in place; a null or empty map comes back
     * untouched and unsigned. t is added before sorting, so its value is part of the signed
     * string; s is added afterwards, so it is not.
     */
    public static Map<String, Object> signParams(Map<String, Object> params) {
        if (params != null && !params.isEmpty()) {
            // SHA-1(所有参数值按键从大到小拼接 + 时间换算值右移一位)
            long currentTimeMillis = System.currentTimeMillis();
            params.put("t", String.valueOf(currentTimeMillis));
            // Reversed natural order: with keys a, b and t, the values are taken in the order t,
            // b, a.
            TreeMap<String, Object> sortMap = new TreeMap<String, Object>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o2.compareTo(o1); // 从大到小排列
                }
            });
            sortMap.clear();
            sortMap.putAll(params);
            String concatParams = "";
            for (Iterator<String> iterator = sortMap.keySet().iterator(); iterator.hasNext();) {
                String key = iterator.next();
                Object obj = sortMap.get(key);
                // Only values are joined, never keys; a null value adds the text null. Example:
                // a=1, b=2, t=123 gives 12321.
                concatParams = concatParams + obj;
            }
            // The shift halves the day, e.g. 15 becomes 7 and 14 also becomes 7, so the example
            // above signs 123217 on both days.
            concatParams = concatParams + (DateTimeUtils.getDayOfMonth(currentTimeMillis) >> 1);
            String sign = SecurityUtils.sha1(concatParams);
            params.put("s", sign);
        }
        return params;
    }

    /**
     * Returns null for null or empty input; otherwise uses the hand-written decoder, which throws
     * RuntimeException on a character outside the Base64 alphabet.
     */
    public static byte[] base64DecodeToBytes(String input) {
        LogUtils.infoWithTagAlt(TAG, "b64DecodeToString() input = " + input);
        if (input != null && input.length() >= 1) {
            byte[] ret = decodeBase64(input);
            return ret;
        } else {
            LogUtils.warnWithTag(TAG, "b64DecodeToString() failed, input is null.");
        }
        return null;
    }

    /**
     * decode base64 to string
     */
    public static String base64DecodeToString(String input) {
        LogUtils.infoWithTagAlt(TAG, "b64DecodeToString() input = " + input);
        if (input != null && input.length() >= 1) {
            byte[] ret = decodeBase64(input);
            // Decoded bytes are read in the platform default charset, which is UTF-8 on Android.
            return new String(ret);
        } else {
            LogUtils.warnWithTag(TAG, "b64DecodeToString() failed, input is null.");
        }
        return null;
    }

    /**
     * encode to base64
     */
    public static String base64EncodeToString(String input) {
        LogUtils.infoWithTagAlt(TAG, "b64EncodeToString() input = " + input);
        if (input != null && input.length() >= 1) {
            // The hand-written encoder inserts a space after every 60 output characters, which the
            // matching decoder skips; base64EncodeAndroid produces the same text without spaces.
            return encodeBase64(input.getBytes());
        } else {
            LogUtils.warnWithTag(TAG, "b64EncodeToString() failed, input is null.");
        }
        // Returns an empty string, not null, for null or empty input, unlike the decode methods.
        return "";
    }

    public static String base64EncodeBytesToString(byte[] data) {
        if (data != null && data.length >= 1) {
            return encodeBase64(data);
        } else {
            LogUtils.warnWithTag(TAG, "b64EncodeToString() failed, input is null.");
        }
        return "";
    }

    /**
     * encode to base64
     */
    public static String base64EncodeAndroid(String input) {
        LogUtils.infoWithTagAlt(TAG, "b64EncodeToString() input = " + input);
        if (input != null && input.length() >= 1) {
            // NO_WRAP gives a single line with no spaces or line breaks.
            return Base64.encodeToString(input.getBytes(), Base64.NO_WRAP);
        } else {
            LogUtils.warnWithTag(TAG, "b64EncodeToString() failed, input is null.");
        }
        return "";
    }

    // 转为大写十六进制字符串
    public static String toHexString(byte[] data) {
        // This local table hides the lowercase HEX_DIGITS field, so the result is uppercase, e.g.
        // byte -1 gives FF.
        final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        final StringBuilder result = new StringBuilder(2 * data.length);
        for (int i = 0; i < data.length; i++) {
            // Masking before the shift avoids sign extension: byte -86 (0xAA) masks to 0xA0 and
            // shifts to 10, giving A.
            result.append(HEX_DIGITS[(data[i] & 0xf0) >>> 4]);
            result.append(HEX_DIGITS[(data[i] & 0x0f)]);
        }
        return result.toString();
    }

    /**
     * False if the file cannot be hashed or the expected value is null or empty.
     */
    public static boolean checkFileMd5(File file, String md5) {
        String computeMd5 = getFileMd5(file);
        if (TextUtils.isEmpty(computeMd5)) {
            LogUtils.warnWithTag(TAG, "checkFileMD5 failed, get file md5 is null");
            return false;
        }
        if (TextUtils.isEmpty(md5)) {
            LogUtils.warnWithTag(TAG, "checkFileMD5 failed, input  md5 is null");
            return false;
        }
        // Left-pads with zeros to 32 characters before comparing, so an expected value stored
        // without its leading zeros, e.g. 30 characters, still matches; the computed digest
        // already has 32 characters, two per byte.
        if (computeMd5.length() < 32) {
            int count = 32 - computeMd5.length();
            for (int i = 0; i < count; i++) {
                computeMd5 = "0" + computeMd5;
            }
        }
        if (md5.length() < 32) {
            int count = 32 - md5.length();
            for (int i = 0; i < count; i++) {
                md5 = "0" + md5;
            }
        }
        // Case-insensitive because getFileMd5 yields uppercase hex while the expected value may be
        // lowercase.
        if (computeMd5.equalsIgnoreCase(md5)) {
            return true;
        } else {
            return false;
        }
    }

    // Implementation of simple Base64 utility class

    @Deprecated
    private static int base64CharValue(char c) {
        // Maps a standard-alphabet character to its 6-bit value (A is 0, a is 26, 0 is 52).
        // Padding counts as 0 so a final group can be combined before its padding is checked; any
        // other character throws.
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 26;
        }
        if (c >= '0' && c <= '9') {
            return c - '0' + 52;
        }
        if (c == '+') {
            return 62;
        }
        if (c == '/') {
            return 63;
        }
        if (c == '=') {
            return 0;
        }
        LogUtils.errorWithTag(TAG, "decode(), c = " + c);
        throw new RuntimeException("unexpected code: " + c);
    }

    @Deprecated
    private final static char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    @Deprecated
    private static void decodeBase64ToStream(String input, OutputStream output) throws IOException {
        // Reads four characters into a 24-bit value and writes up to three bytes, stopping after
        // one byte when the third character is = and after two when the fourth is =. For example,
        // TWE= gives bytes 77 and 97. Characters at or below space are skipped only between
        // groups, which covers the spaces the encoder inserts.
        int pos = 0;
        int len = input.length();
        while (true) {
            while (pos < len && input.charAt(pos) <= ' ')
                pos++; // Skip spaces
            if (pos == len)
                break;
            int tri = (base64CharValue(input.charAt(pos)) << 18) + (base64CharValue(input.charAt(pos + 1)) << 12)
                    + (base64CharValue(input.charAt(pos + 2)) << 6) + (base64CharValue(input.charAt(pos + 3)));

            output.write((tri >> 16) & 255);
            if (input.charAt(pos + 2) == '=')
                break;
            output.write((tri >> 8) & 255);
            if (input.charAt(pos + 3) == '=')
                break;
            output.write(tri & 255);
            pos += 4;
        }
    }

    @Deprecated
    private static byte[] decodeBase64(String str) {
        // Collects the decoded bytes in memory; an IOException from the stream is rethrown
        // unchecked.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            decodeBase64ToStream(str, bout);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] result = bout.toByteArray();
        try {
            bout.close();
        } catch (IOException io) {
            System.err.println("Error while decoding BASE64: " + io.toString());
        }
        return result;
    }

    @Deprecated
    private static String encodeBase64(byte[] data) {
        // Packs three bytes into a 24-bit value and emits four 6-bit alphabet characters. Two
        // trailing bytes yield three characters plus =, one trailing byte two characters plus ==;
        // for 4 input bytes, one full group is followed by a two-character group ending in ==.
        int c = 0;
        int len = data.length;
        StringBuffer ret = new StringBuffer(len * 3 / 2);
        int d = 0;
        int dataLen = len;
        int i = 0;
        int n = 0;
        // Stops with 0, 1 or 2 bytes left for the tail branches; an empty array skips the loop and
        // both branches and returns an empty string.
        while (n <= dataLen - 3) {
            int tri = ((data[(i + d)] & 0xFF) << 16) | ((data[(i + d + 1)] & 0xFF) << 8) | (data[(i + d + 2)] & 0xFF);

            ret.append(BASE64_ALPHABET[((tri >> 18) & 0x3F)]);
            ret.append(BASE64_ALPHABET[((tri >> 12) & 0x3F)]);
            ret.append(BASE64_ALPHABET[((tri >> 6) & 0x3F)]);
            ret.append(BASE64_ALPHABET[(tri & 0x3F)]);

            n += 3;
            i += 3;
            // 每 15 组输出一个空格
            if (c++ >= 14) {
                c = 0;
                ret.append(" ");
            }
        }
        if (n == dataLen - 2) {
            int tri = ((data[(i + d)] & 0xFF) << 16) | ((data[(i + d + 1)] & 0xFF) << 8);

            ret.append(BASE64_ALPHABET[((tri >> 18) & 0x3F)]);
            ret.append(BASE64_ALPHABET[((tri >> 12) & 0x3F)]);
            ret.append(BASE64_ALPHABET[((tri >> 6) & 0x3F)]);
            ret.append("=");
        } else if (n == dataLen - 1) {
            int tri = ((data[(i + d)] & 0xFF) << 16);

            ret.append(BASE64_ALPHABET[((tri >> 18) & 0x3F)]);
            ret.append(BASE64_ALPHABET[((tri >> 12) & 0x3F)]);
            ret.append("==");
        }
        return ret.toString();
    }

    /**
     * 获取某文件的MD5值
     * 
     * @param f 文件对象
     * @return String 该文件的MD5值
     */
    public static String getFileMd5(final File f) {
        // Returns null when the file is missing, is not a regular file, or cannot be opened;
        // getStreamMd5 closes the stream opened here.
        try {
            if (f.exists() && f.isFile()) {
                return SecurityUtils.getStreamMd5(new FileInputStream(f));
            }
        } catch (FileNotFoundException e) {
            LogUtils.warnWithTag(TAG, "getFileMD5()," + e.toString());
        }
        return null;
    }

    /**
     * Reads the stream to its end and closes it in finally, even on failure; returns 32 uppercase
     * hex characters, or null if reading or hashing throws.
     */
    public static String getStreamMd5(InputStream inputStream) {
        int n = 0;
        byte[] buffer = new byte[1024];

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            n = 0;
            while ((n = inputStream.read(buffer, 0, 1024)) != -1) {
                messageDigest.update(buffer, 0, n);
            }
            return toHexString(messageDigest.digest());
        } catch (Exception e) {
            LogUtils.warnWithTag(TAG, "getFileMD5()," + e.toString());
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils.warnWithTag(TAG, "getFileMD5()," + e.toString());
            }
        }
    }

    /**
     * 获取字符串的MD5值
     */
    public static String getStringMd5(String str) {
        // Encodes as UTF-8 and returns lowercase hex, or an empty string, not null, if hashing
        // fails.
        byte[] hash = null;

        try {
            hash = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            LogUtils.warnWithTag(TAG, "getStringMD5()," + e.toString());
        } catch (UnsupportedEncodingException e) {
            LogUtils.warnWithTag(TAG, "getStringMD5()," + e.toString());
        }

        if (null == hash) {
            LogUtils.warnWithTag(TAG, "getStringMD5() faild,hash is null!");
            return "";
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Integer.toHexString drops leading zeros, so byte 0x05 would become 5 without this
            // pad; with it the result stays 32 characters.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * 函数名称 : sha1 功能描述 : 对字符串进行sha1加密，返回16进制字符串
     * 
     * @param strSrc 输入的参数
     */
    public static String sha1(String strSrc) {
        // Returns 40 lowercase hex characters, or an empty string if SHA-1 is unavailable; the
        // input is encoded in the platform default charset, which is UTF-8 on Android.
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(strSrc.getBytes());
            String ret = bytesToHex(md.digest());
            return ret;
        } catch (NoSuchAlgorithmException e) {
            LogUtils.error("SHA1 failed," + strSrc + ", " + e.toString());
            return "";
        }
    }

    private static String bytesToHex(byte[] byt) {
        StringBuilder sb = new StringBuilder(2 * byt.length);
        for (int i = 0; i < byt.length; i++) {
            // The mask turns a negative byte into 0 to 255, so val >>> 4 and val & 0xf each index
            // 0 to 15.
            int val = ((int) byt[i]) & 0xff;
            sb.append(HEX_DIGITS.charAt(val >>> 4));
            sb.append(HEX_DIGITS.charAt(val & 0xf));
        }
        return new String(sb);
    }

}
