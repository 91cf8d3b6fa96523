/*
 * Builds the app's folder paths for camera shots, other images and head portraits under one base
 * folder, creating the folders on demand. getBasePath picks the base once per process: a
 * wik_kashen folder on external storage when it is mounted, otherwise one under the app cache dir.
 * It caches that choice in rootPath, so later calls keep the same root even if the storage state
 * changes. initPath creates the base and all three image folders. The path getters also create
 * their own folder, so they work even if initPath has not run.
 */
package com.beltetec.kashen.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class SDCardUtils {

    private static final String BASE_DIR = "wik_kashen";

    private static final String PATH_DESE_CAMERA = "/images/dese_camera/";
    private static final String PATH_DESE_IMAGE = "/images/dese_image/";
    private static final String PATH_HEAD_PORTRAIT = "/images/head_portrait/";

    /**
     * Cached base path. It is null until the first getBasePath call and is never reset afterwards.
     */
    private static String rootPath;
    public static void initPath(Context mContext){
        String basePath = getBasePath(mContext);
        File file = new File(basePath);
        if (!file.exists()){
            file.mkdirs();
        }
        initImagepath(mContext);
    }

    private static void initImagepath(Context mContext) {
        // The subpath constants already begin and end with a slash, so joining with File.separator
        // yields a doubled separator, which File collapses when it normalises the path.
        makeSureFolderExist(mContext, getBasePath(mContext)
                + File.separator + PATH_DESE_IMAGE);
        makeSureFolderExist(mContext, getBasePath(mContext)
                + File.separator + PATH_DESE_CAMERA);
        makeSureFolderExist(mContext, getBasePath(mContext) + File.separator
                + PATH_HEAD_PORTRAIT);
    }

    private static String getBasePath(Context mContext) {
        String basePath = null;
        if (!TextUtils.isEmpty(rootPath)){//如果不为空的话，直接返回，不走下面的逻辑
            return rootPath;
        }
        // Only the MEDIA_MOUNTED state counts as writable. Read-only or removed media fall back to
        // the cache directory.
        if (!externalStorageWriteable()) { 
            // SD卡不可写时使用缓存目录
            basePath = mContext.getCacheDir().getAbsolutePath() + File.separator + BASE_DIR;
        } else {
            basePath = Environment.getExternalStorageDirectory() + File.separator + BASE_DIR;
        }

        rootPath = basePath;
        return basePath;
    }  

    private static void makeSureFolderExist(Context mContext, String path) {
        File file_carmera = new File(path);
        if (!file_carmera.exists()) {
            file_carmera.mkdirs();
        }
    }

    /**
     * 相机拍照所得图片的保存路径
     * 
     * @param mContext
     * @param fileName
     * @return
     */
    public static String getDeseCameraImgPath(Context mContext,
            String fileName) {
        // Only the parent folder is ensured; the file itself is not created. The caller writes to
        // the returned absolute path.
        File file = new File(getBasePath(mContext) + File.separator
                + PATH_DESE_CAMERA + fileName);
        makeSureFolderExist(mContext, file.getParent());
        return file.getAbsolutePath();
    }

    /**
     * 相机拍照所得图片的保存路径
     * 
     * @param mContext
     * @return
     */
    public static String getThreadCameraPath(Context mContext
            ) {
        File file = new File(getBasePath(mContext) + File.separator
                + PATH_DESE_CAMERA );
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getHeadPortraitPath(Context mContext) {
        File file = new File(getBasePath(mContext) + File.separator
                + PATH_HEAD_PORTRAIT);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /* Checks if external storage is available for read and write */
    private static boolean externalStorageWriteable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

}
