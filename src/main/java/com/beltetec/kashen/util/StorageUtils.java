package com.beltetec.kashen.util;

import android.content.Context;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.security.util.SecurityUtils;

import java.io.File;

/**
 * Where the app keeps its downloaded files: update packages under "apk" and saved images under
 * "images", in the app's external files folder (its internal one when there is none).
 */
public class StorageUtils {

    private StorageUtils() {
    }

    private static File baseDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    private static String dir(Context context, String name) {
        File dir = new File(baseDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getApkDir() {
        return dir(WIKApplication.getInstance(), "apk");
    }

    public static String getImagesDir(Context context) {
        return dir(context, "images");
    }

    /** The package's file name: its URL's MD5 with ".apk". */
    public static String getApkFileName(String url) {
        return SecurityUtils.getStringMd5(url) + ".apk";
    }

    public static File getApkFile(String url) {
        return new File(getApkDir(), getApkFileName(url));
    }
}
