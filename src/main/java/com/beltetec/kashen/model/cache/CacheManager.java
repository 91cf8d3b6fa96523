/*
 * Static helpers that store, look up, copy, list and delete cached files, each keyed by a tag
 * string and a CacheConsts.CacheFileType. Every per-tag method turns tag and type into one file
 * path through FileCacheUtils.findAndCreateIfNotExistsCacheFilePath and then works on that File.
 * The list and delete-all methods work on the directory FileCacheUtils.getFileDirByType returns
 * for the type. Image deletion also drops the matching bitmap from LoadManager's memory cache. No
 * state is held between calls, so they need no set order.
 */
package com.beltetec.kashen.model.cache;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class CacheManager
{

	private static final String tag = "CacheManager";

	/**
	 * @Title: addCacheFile
	 * 
	 * @Description: 复制文件进缓存
	 * @param fileTag
	 * @param fileLocalPath
	 * @param type
	 * @return : boolean
	 */
	public static boolean addCacheFile(String fileTag, String fileLocalPath,
			CacheConsts.CacheFileType type) {
		boolean isSuccess = false;
		// A null or empty tag skips all work and returns false.
		if (TextUtils.isEmpty(fileTag)) {

		} else {
			// The destination path comes from tag and type alone; the source is then copied onto
			// it and the outcome is logged through debugMsg.
			String filePath = FileCacheUtils
					.findAndCreateIfNotExistsCacheFilePath(fileTag, type);

			isSuccess = FileCacheUtils.copyFile(fileLocalPath, filePath);
			FileCacheUtils.debugMsg(tag, "复制文件：  " + fileLocalPath
					+ (isSuccess ? "  成功" : "   失败"));
		}
		return isSuccess;
	}

	/**
	 * @Title: addCacheFile
	 * 
	 * @Description: 复制文件 输入流 进缓存
	 * @param fileTag
	 * @param input
	 * @param type
	 * @return : boolean
	 */
	public static boolean addCacheFile(String fileTag, InputStream input,
			CacheConsts.CacheFileType type) {
		boolean isSuccess = false;
		try {
			// A null or empty tag returns false without reading or closing the input stream.
			if (!TextUtils.isEmpty(fileTag)) {
				String filePath = FileCacheUtils
						.findAndCreateIfNotExistsCacheFilePath(fileTag, type);
				File destFile = new File(filePath);
				// If the destination cannot be opened, FileNotFoundException is caught below,
				// false is returned and input is left open.
				OutputStream out = new FileOutputStream(destFile);
				try {
					// Copies in 1 KB chunks; read returns -1 at end of stream, and the loop also
					// stops on a 0-byte read.
					byte buf[] = new byte[1024];
					int len;
					while ((len = input.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					// Closing input sits in its own try so out is still closed if input.close
					// throws.
					try {
						input.close();
					} finally {
						out.close();
					}
				}
				// Reached only when the copy and both closes finish without an IOException.
				isSuccess = true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * @Title: deleteCache
	 * 
	 * @Description: 根据标签删除缓存
	 * @param fileTag
	 * @return : boolean
	 */
	public static boolean deleteCache(String fileTag, CacheConsts.CacheFileType type) {
		boolean isSuccess = false;
		if (TextUtils.isEmpty(fileTag)) {

		} else {
			String filePath = FileCacheUtils
					.findAndCreateIfNotExistsCacheFilePath(fileTag, type);
			File file = new File(filePath);
			// File.delete returns false when nothing exists at the path, so a missing cache entry
			// reports false.
			isSuccess = file.delete();
		}

		return isSuccess;
	}

	public static boolean deleteCacheBitmap(String fileTag,
			CacheConsts.CacheFileType type, int roundPx, int maxW, int maxH) {
		boolean isSuccess = false;
		if (TextUtils.isEmpty(fileTag)) {

		} else {
			// Non-positive radius and sizes become INVALID_NUMBER, so 0 and -1 are treated alike;
			// for example maxW 0 becomes -1, matching the -1 defaults in
			// DisplayImageOptions.Builder.
			if (roundPx <= 0) {
				roundPx = CacheConsts.INVALID_NUMBER;
			}
			if (maxW <= 0) {
				maxW = CacheConsts.INVALID_NUMBER;
			}
			if (maxH <= 0) {
				maxH = CacheConsts.INVALID_NUMBER;
			}
			if (!fileTag.startsWith(CacheConsts.URL_START_LOCAL)) {
				fileTag = FileCacheUtils.convertUrl(fileTag);
			}
			String filePath = FileCacheUtils
					.findAndCreateIfNotExistsCacheFilePath(fileTag, type);
			File file = new File(filePath);
			// The memory copy is removed whether or not the file exists; the return value reflects
			// only the file deletion.
			LoadManager.getInstance().removeMemoryBitmap(fileTag, type,
					roundPx, maxW, maxH);
			isSuccess = file.delete();
		}

		return isSuccess;
	}

	/**
	 * @Title: getCacheFilePath
	 * 
	 * @Description: 获取标签对应的缓存文件路径
	 * @param fileTag
	 * @return : String
	 */
	public static String getCacheFilePath(String fileTag, CacheConsts.CacheFileType type) {
		String filePath;
		if (TextUtils.isEmpty(fileTag)) {
			filePath = null;
		} else {
			filePath = FileCacheUtils.findAndCreateIfNotExistsCacheFilePath(
					fileTag, type);
			File file = new File(filePath);
			// A path is returned only for an existing regular file of at least one byte; a
			// zero-length file counts as absent and yields null.
			if (file != null && file.exists() && file.isFile()
					&& file.length() > 0) {
				// 文件有效

			} else {
				filePath = null;
			}
		}
		return filePath;
	}

	/**
	 * @Title: copyCacheFile
	 * 
	 * @Description: 复制文件缓存
	 * @param fileTag
	 * @param type
	 * @param file_path
	 * @return : boolean
	 */
	public static boolean copyCacheFile(String fileTag, CacheConsts.CacheFileType type,
			String file_path) {
		boolean result = false;
		// Copying happens only when a non-empty cached file exists; otherwise false is returned
		// and file_path is not touched.
		if (null != getCacheFilePath(fileTag, type)) {
			String sourcePath = getCacheFilePath(fileTag, type);
			result = FileCacheUtils.copyFile(sourcePath, file_path);
		}

		return result;
	}

	/**
	 * @Title: getCacheFileList
	 * 
	 * @Description: 获取所有文件列表
	 * @return : ArrayList<File>
	 */
	public static ArrayList<File> getCacheFileList(CacheConsts.CacheFileType type) {

		String pathDir = FileCacheUtils.getFileDirByType(type);

		File file = new File(pathDir);
		// A missing directory gives null, which differs from the empty list returned for an
		// existing empty directory.
		if (!file.exists()) {
			return null;
		} else {
			ArrayList<File> filePathList = new ArrayList<File>();
			File listFiles[] = file.listFiles();

			for (int i = 0; i < listFiles.length; i++) {

				// Subdirectories are skipped, not searched.
				if (listFiles[i].isFile()) {
					filePathList.add(listFiles[i]);
				}
			}
			return filePathList;
		}
	}

	/**
	 * @Title: deleteCacheList
	 * 
	 * @Description: 删除所有缓存文件
	 * @param type
	 * @return : boolean
	 */
	public static boolean deleteCacheList(CacheConsts.CacheFileType type) {
		// Removes the type's whole directory, not just its files; the result comes from
		// deleteFolder.
		String pathDir = FileCacheUtils.getFileDirByType(type);
		boolean isSuccess = deleteFolder(pathDir);
		return isSuccess;
	}

	public static String getTargetCacheFilePath(String filename,
			CacheConsts.CacheFileType type) {
		String filePath = FileCacheUtils
				.findAndCreateIfNotExistsCacheFilePath(filename, type);
		File file = new File(filePath);
		// A directory at the target path is removed so a file can be written there (File.delete
		// succeeds only if it is empty); an existing regular file is left as is.
		if (file.exists() && file.isDirectory()) {
			file.delete();
		}
		return filePath;
	}

	public static void clearMemoryCache() {
		// Only LoadManager's in-memory bitmaps are cleared; files on disk stay.
		LoadManager.getInstance().clearMemoryAll();
		
	}

	public static void clearDiscCache() {
		
	}
	
	/**
	 * 删除文件夹
	 * 
	 * @param rootFolderPath
	 */
	private static boolean deleteFolder(String rootFolderPath) {
		boolean result = false;
		// When external storage is not mounted, nothing is deleted and false is returned.
		if (sdCardExist()) {
			File f = new File(rootFolderPath);
			if (f != null && f.exists()) {
				// File.delete removes a file or an empty directory at once; a non-empty directory
				// fails and falls into the recursive branch.
				result = f.delete();
				if (!result) {
					File[] fs = f.listFiles();
					// Children are deleted depth-first so each directory is empty when its own
					// delete runs; results of child deletions are not checked.
					for (int index = 0; index < fs.length; index++) {
						if (fs[index].isDirectory()) {
							deleteFolder(fs[index].getAbsolutePath());
						} else {
							fs[index].delete();
						}
					}
					f.delete();
					// Once the recursive pass has run, true is returned without checking the
					// result of this last delete.
					return true;
				}
			} else {
				// A path that does not exist counts as already deleted and reports true.
				result = true;
			}
		}
		return result;
	}

	private static boolean sdCardExist() {
		// Only the MEDIA_MOUNTED state counts; a read-only mount reports a different state and
		// gives false.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		return sdCardExist;
	}
}
