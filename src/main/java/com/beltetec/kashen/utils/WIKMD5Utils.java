package com.beltetec.kashen.utils;

import com.beltetec.kashen.security.util.SecurityUtils;

import java.io.File;
import java.io.InputStream;

/**
 * MD5 helpers under the names the WIK managers call; {@link SecurityUtils} does the work.
 */
public class WIKMD5Utils {

    private WIKMD5Utils() {
    }

    public static String getStringMD5(String str) {
        return SecurityUtils.getStringMd5(str);
    }

    public static String getFileMD5(File file) {
        return SecurityUtils.getFileMd5(file);
    }

    public static String getFileMD5(InputStream inputStream) {
        return SecurityUtils.getStreamMd5(inputStream);
    }

    public static boolean checkFileMD5(File file, String md5) {
        return SecurityUtils.checkFileMd5(file, md5);
    }
}
