/*
 * Finds storage locations under external storage or the app cache, and reads and writes plain-text
 * files there. getExternalDir and getDirectory both need the WRITE_EXTERNAL_STORAGE permission,
 * checked through U51AndPermission, and mounted external storage. Only getDirectory falls back to
 * the internal cache directory. readMapFile parses colon-separated lines and decrypts both sides
 * through DgfUtils, matching DgfUtils' writer, which encrypts them. I/O failures are logged or
 * ignored and never thrown to the caller.
 */
package com.u51.android.devicefingerprint.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.u51.android.permission.U51AndPermission;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class FileCacheUtils {

    /**
     * 获取外部存储文件目录
     */
    public static File getExternalDir(Context context) {
        // Stays null when the permission or mounted storage is missing, so callers must check for
        // null.
        File dir = null;
        if (U51AndPermission.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE")
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory() + File.separator
                    + "Android", "");
            try {
                // createNewFile makes an empty regular file only when nothing exists at the path.
                // An IOException is ignored and the File is returned anyway.
                if (!dir.exists())
                    dir.createNewFile();
            }
            catch(IOException e) {
            }
        }
        return dir;
    }

    /**
     * 获取SD卡当前包名的存储路径
     */
    public static File getPackageDir(Context context) {
        return getDirectory(context, getPackageDirName(context));
    }

    private static String getPackageDirName(Context context) {
        // For one hard-coded package, the name checks below return early. Every other package uses
        // its package name as the subdirectory name.
        if (context.getPackageName().equals("com.zhangdan.app"))
            return "";
        if (context.getPackageName().equals("")) {
            return "";
        }
        return context.getPackageName();
    }

    /**
     * 获取SD卡指定路径
     */
    public static File getDirectory(Context context, String dirName) {
        File dir = null;
        if (U51AndPermission.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE")
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // mkdirs also creates missing parent directories. Its return value is not checked, so
            // the returned File may not exist if creation failed.
            dir = new File(Environment.getExternalStorageDirectory(), dirName);
            if (!dir.exists())
                dir.mkdirs();
        }
        // 如果SD卡不存在或无法使用，则使用内部存储路径
        if (dir == null) {
            // Reached when the permission or mounted storage is missing. getCacheDir is
            // app-private and needs no permission.
            dir = context.getCacheDir();
            if (!dir.exists())
                dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取文件
     */
    public static File getFile(Context context, String fileName) {
        File file = null;
        try {
            file = new File(FileCacheUtils.getPackageDir(context), fileName);

        }
        catch(Exception e) {
            // A failure while resolving the directory is logged, and null is returned.
            LogUtils.logError("FileCacheUtils", e.toString());
        }
        return file;
    }

    /**
     * 写入文件
     */
    public static void writeFile(File file, String content) {
        try {
            // FileWriter truncates any existing content and writes with the platform charset.
            // close flushes the text to disk.
            FileWriter writer = new FileWriter(file);
            writer.write(content);
            writer.close();
        }
        catch(Exception e) {
            LogUtils.logError("FileCacheUtils", e.toString());
        }
    }

    /**
     * 读取map文件(格式:key:value)，键和值都会解密
     */
    public static Map<String, String> readMapFile(File file) {
        Map<String, String> data = new HashMap<String, String>();
        // A missing file gives an empty map, and so does a read error, because the IOException is
        // ignored.
        if (file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String line = null;
                while (true) {
                    line = br.readLine();
                    // Reading stops at the first blank line or at the end of the file.
                    if (TextUtils.isEmpty(line))
                        break;
                    String[] datas = line.split(":");
                    // Lines that do not split into exactly two parts are skipped. For example,
                    // "a:b" gives key a and value b, while "a:b:c" and "ab" are dropped.
                    if (datas.length == 2) {
                        // A value that cannot be decrypted becomes null (or "err") as a key or
                        // value. A later line with the same decrypted key replaces the earlier
                        // one.
                        data.put(DgfUtils.decryptValue(datas[0]), DgfUtils.decryptValue(datas[1]));
                    }
                }
            }
            catch(IOException e) {
            }
            finally {
                if (br != null) {
                    try {
                        br.close();
                    }
                    catch(IOException e) {
                    }
                }
            }
        }
        return data;
    }

    /**
     * Returns an empty string when the file is missing or reading fails. Returns null when the
     * file exists but is empty, because readLine returns null.
     */
    public static String readFirstLine(File file) {
        String firstLine = "";
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(isr);
                firstLine = br.readLine();
                isr.close();
                br.close();
            }
            catch(Exception e) {
                LogUtils.logError("FileCacheUtils", e.toString());
            }
        }
        return firstLine;
    }
}
