/*
 * Works out where the app stores images and makes sure the folders exist. getBasePath picks
 * external storage when it is mounted and the app cache dir otherwise, then caches that choice in
 * rootPath. initPath creates the root and three image subfolders up front. The path getters create
 * their own folder on demand, so they do not depend on initPath having run.
 */
package com.beltetec.wikplatformsupport.photos.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class SDCardUtils {

	private static final String BASE_DIR = "";
	/** 相册选择 */
	private static final String PATH_DESE_IMAGE = "/images/dese_image/";
	/** 照相 */
	private static final String PATH_DESE_CAMERA = "/images/dese_camera/";
	/** 头像 */
	private static final String PATH_HEAD_PORTRAIT = "/images/head_portrait/";

	private static String rootPath = null;

	public static void initPath(Context mContext) {
		String destDir = getBasePath(mContext);
		File file = new File(destDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		initImagepath(mContext);
	}

	/**
	 * 初始化图片资源子目录
	 * 
	 */
	private static void initImagepath(Context mContext) {

		// The subfolder constants begin with a slash, so joining them with File.separator doubles
		// the separator; java.io.File collapses repeated separators.
		String destImgDir = getBasePath(mContext) + File.separator
				+ PATH_DESE_IMAGE;
		makeSureFolderExist(mContext, destImgDir);
		destImgDir = getBasePath(mContext) + File.separator
				+ PATH_DESE_CAMERA;
		makeSureFolderExist(mContext, destImgDir);
		destImgDir = getBasePath(mContext) + File.separator
				+ PATH_HEAD_PORTRAIT;
		makeSureFolderExist(mContext, destImgDir);

	}

	private static String getBasePath(Context mContext) {
		// The first call fixes the root for the life of the process, even if the storage state
		// changes later.
		if (!TextUtils.isEmpty(rootPath)) {
			return rootPath;
		}

		String basePath = "";
		if (!externalStorageWriteable()) {
			basePath = mContext.getCacheDir().getAbsolutePath()
					+ File.separator + BASE_DIR;
		} else {
			basePath = Environment.getExternalStorageDirectory() + File.separator
					+ BASE_DIR;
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
	 * 得到压缩后的图片文件存储路径
	 * 
	 * @param mContext
	 * @param fileName
	 * @return
	 */
	public static String getDeseImgPath(Context mContext, String fileName) {
		File file = new File(getBasePath(mContext) + File.separator
				+ PATH_DESE_IMAGE + fileName);
		// getParent is the folder part, so the folder exists before the path is handed out; the
		// file itself is not created.
		makeSureFolderExist(mContext, file.getParent());
		return file.getAbsolutePath();
	}

	/**
	 * 得到拍照压缩后的图片文件存储路径
	 * 
	 * @param mContext
	 * @param fileName
	 * @return
	 */
	public static String getDeseCameraImgPath(Context mContext, String fileName) {
		File file = new File(getBasePath(mContext) + File.separator
				+ PATH_DESE_CAMERA + fileName);
		makeSureFolderExist(mContext, file.getParent());
		return file.getAbsolutePath();
	}

	/**
	 * 得到用户头像存放目录路径
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getHeadPortraitPath(Context mContext) {
		File file = new File(getBasePath(mContext) + File.separator
				+ PATH_HEAD_PORTRAIT);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	private static boolean externalStorageWriteable() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as writable; a read-only mount or any other state sends
		// storage to the cache dir.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

}
