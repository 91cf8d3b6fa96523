/*
 * Decides whether the app should be upgraded and builds the matching upgrade dialog, which it
 * hands to an UpgradeCallback and never shows itself. checkVersion asks the server for version
 * info and passes it to handleVersionUpdate. If no normal update applies, it falls back to
 * handleSpecialUpgrade, using the special-upgrade entry from RemoteConfigManager. For a normal
 * update, the flow first looks for an already downloaded APK whose MD5 matches. Failing that, it
 * may start a background download over Wi-Fi, or offer an online dialog that opens the download
 * URL. A per-version MD5 failure counter is kept in ConfigManager and mirrored in
 * downloadFailCount; once it reaches 2, later checks for that version skip downloading and go
 * straight to the online dialog.
 */
package com.beltetec.kashen.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.data.ConfigKeys;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.entity.common.SpecialUpgradeEntity;
import com.beltetec.kashen.entity.common.VersionUpdateEntity;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.request.progress.UploadListener;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.common.PublicCheckVersionRsp;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.StorageUtils;
import com.beltetec.kashen.security.util.SecurityUtils;
import com.beltetec.kashen.widget.WIKDialog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * WIK版本的升级管理器。
 */
public class UpgradeManager {
	private static final String TAG = "WIKUpgradeManager";
	
	/**
	 * ConfigManager key under which handleVersionUpdate stores the remote version name each time a
	 * newer version is detected.
	 */
	public static final String LAST_APP_VER_KEY = "LAST_APP_VER";

	/**
	 * Request code passed to startActivityForResult when opening the unknown-sources settings
	 * screen, so the calling activity can recognise that result.
	 */
	public static final int REQUEST_CODE_UNKNOWN_SOURCES = 128; //android 8.0

	/**
	 * Set from the constructor's isCheckUpdate flag; it is forwarded to requestCheckVersion and
	 * decides whether a missing or corrupt APK is downloaded in the background or an online dialog
	 * is offered instead.
	 */
	private boolean backgroundEnabled = false;

	/**
	 * In-memory copy of the persisted per-version MD5 failure count; it is reloaded from
	 * ConfigManager in handleVersionUpdate before handleCachedDownload increments and saves it
	 * again.
	 */
	private int downloadFailCount = 0;
	private WikApiManager versionRequester;
	private BaseActivity activity;
	
	/**
	 * May be null; every call site checks it, so a null callback simply discards results and
	 * dialogs.
	 */
	private UpgradeCallback callback;// 升级检测结果回调
	
	public UpgradeManager(BaseActivity activity, boolean isCheckUpdate, UpgradeCallback callback) {
		super();
		this.activity = activity;
		this.backgroundEnabled = isCheckUpdate;
		this.downloadFailCount = 0;
		this.versionRequester = new WikApiManager();
		this.callback = callback;
	}
	
	/**
	* 获取有效的缓存文件
	*/
	private File getValidCachedFile(String md5, String fileUrl, String versionName) {
		// 本地文件存在
		File file = StorageUtils.getApkFile(fileUrl);
		// Looks up the APK path derived from the download URL and returns it only if it is a
		// regular file whose MD5 matches; otherwise it returns null.
		if (file != null && file.exists() && file.isFile()) {
			boolean isMD5Correct = SecurityUtils.checkFileMd5(file, md5); // md5正确
			if (isMD5Correct) {
				return file;
			}
			LogUtils.infoWithTagAlt(TAG, "checkRspAndUpdate()  checkFileMD5 failed !");
			// A corrupt file is removed so it is not offered again, and the failure is counted
			// against this version name in persistent storage, e.g. a stored count of 1 becomes 2.
			file.delete();
			downloadFailCount = ConfigManager.getInstance().getInt(ConfigKeys.updateMd5FailedKey(versionName), 0) + 1;
			ConfigManager.getInstance().putInt(ConfigKeys.updateMd5FailedKey(versionName), downloadFailCount);
		}
		return null;
	}
	
	/**
	 * 版本升级
	 */
	private boolean handleVersionUpdate(VersionUpdateEntity versionUpdate) {
		LogUtils.infoWithTagAlt(TAG, "checkRspAndUpdate() " + versionUpdate);
		// Rejects a missing response or one that isEffective() reports as unusable; returning
		// false lets checkVersion try the special-upgrade path next.
		if (versionUpdate == null || !versionUpdate.isEffective()) { // 版本号、链接地址是否为空
			LogUtils.warnWithTag(TAG, "checkRspAndUpdate() failed,data is invalid," + versionUpdate);
			if (callback != null) {
				callback.onResult(false, "返回结果无效,版本号或者链接为空", null, versionUpdate);
			}
			return false;
		}
		String versionName = versionUpdate.getVersionName();
		int updateType = versionUpdate.getType();
		boolean isCleanCache = versionUpdate.isCleanCache();
		String desc = versionUpdate.getDesc();
		String url = versionUpdate.getUrl();
		String fileMd5 = versionUpdate.getFileMd5();
		int versionCode = versionUpdate.getAppVersionCode();

		// 当前版本
		String localAppVersionName = WIKApplication.getInstance().getAppVersion();
		int localAppVersionCode = AppUtils.getAppVersionCode();
		// Compares the installed version name and build code with the server's; when no update is
		// needed, the callback gets the "already newest" message and false is returned, so the
		// special upgrade is checked next.
		boolean isNeedNormalUpdate = isNeedNormalUpdate(localAppVersionName, localAppVersionCode, versionName, versionCode);
		if (!isNeedNormalUpdate) {
			LogUtils.infoWithTagAlt(TAG, "checkRspAndUpdate() isNeedNormalUpdate false.");
			if (callback != null) {
				callback.onResult(false, activity.getString(R.string.toast_check_update_newest), null, versionUpdate);
			}
			return false;
		}
		// 检测到新的版本,缓存上次更新的版本
		ConfigManager.getInstance().putString(LAST_APP_VER_KEY, versionName);

		// getValidCachedFile may delete a mismatching file and bump the failure counter before the
		// branch below reads it.
		File file = getValidCachedFile(fileMd5, url, versionName);
		if (file!=null && file.exists() && file.isFile()) {
			// 文件存在且正确,直接升级
			WIKDialog autoCompulsoryDialog;
			// Type 1 is treated as compulsory (non-cancelable dialog); any other type value gets
			// the ordinary dialog with a "later" button.
			if (1==updateType) {
				autoCompulsoryDialog = createAutoCompulsoryDialog(file.getPath(), desc,isCleanCache);
			} else {
				autoCompulsoryDialog = createAutoOrdinaryDialog(file.getPath(), desc,isCleanCache);
			}
			if (callback != null) {
				callback.onResult(true, "", autoCompulsoryDialog, versionUpdate);
			}
		} else {
			// 文件不存在或不正确
			downloadFailCount = ConfigManager.getInstance().getInt(ConfigKeys.updateMd5FailedKey(versionName), 0);
			
			LogUtils.infoWithTagAlt(TAG, "checkRspAndUpdate()  autoDownLoadMD5CheckFailedCount = " + downloadFailCount);
			
			// With no MD5 to verify against, or after 2 or more failed checks for this version,
			// downloading is skipped and the user is offered the online URL instead.
			if (TextUtils.isEmpty(fileMd5)
					|| (downloadFailCount >= 2)) {// md5 有问题 或文件失败次数有问题
				LogUtils.warnWithTag(TAG, "checkRspAndUpdate() file md5 is empty or checked md5 in downloadfile  failed more than 5.");
				showOnlineUpgradeDialog(updateType, url, desc,isCleanCache,versionName);
			} else {
				// Returns true even though the dialog may only arrive later from the background
				// download, so checkVersion will not fall back to the special upgrade.
				handleCachedDownload(updateType, url, fileMd5, versionName,desc,isCleanCache);
			}
		}
		return true;
	}
	
	/**
	 * 特殊发版定义
	 * @param specialUpgradeEntity
	 */
	private void handleSpecialUpgrade(SpecialUpgradeEntity specialUpgradeEntity) {
		LogUtils.infoWithTagAlt(TAG, "checkSpecialUpgrade() specialUpgradeEntity = " + specialUpgradeEntity);
		// A null entity returns without invoking the callback at all.
		if (specialUpgradeEntity == null) {
			LogUtils.warnWithTag(TAG, "checkSpecialUpgrade() failed, data is null");
			return;
		}
		String versionName = specialUpgradeEntity.getVersionName();
		int versionCode = specialUpgradeEntity.getBuildCode();
		String toVersion = specialUpgradeEntity.getUpgradeVersionName();
		int toVersionCode = specialUpgradeEntity.getUpgradeBuildCode();
		// The entity carries both the release it targets (versionName, buildCode) and the version
		// to upgrade to; see isNeedSpecialUpdate for how they are compared with the installed app.
		boolean isNeedSpecialUpdate = isNeedSpecialUpdate(WIKApplication.getInstance().getAppVersion(), AppUtils.getAppVersionCode(), versionName, versionCode, toVersion, toVersionCode);
		// 判断是否需要特殊升级
		if (!isNeedSpecialUpdate) {
			if (callback != null) {
				callback.onResult(false, "不需要强制召回/升级", null, specialUpgradeEntity);
			}
			return;
		}
		WIKDialog dialog;
		// The forced variant cannot be dismissed and finishes the activity after navigating; the
		// ordinary one adds a cancel button.
		if (specialUpgradeEntity.isForcedUpgrade()) {
			dialog = createAutoCompulsorySpecialDialog(specialUpgradeEntity.getDate(), specialUpgradeEntity.getDesc(), specialUpgradeEntity.isCleanCache(), specialUpgradeEntity.getUrl());
		} else {
			dialog = createAutoOrdinarySpecialDialog(specialUpgradeEntity.getDate(), specialUpgradeEntity.getDesc(), specialUpgradeEntity.isCleanCache(), specialUpgradeEntity.getUrl());
		}
		if (callback != null) {
			callback.onResult(true, "", dialog, specialUpgradeEntity);
		}
	}
	
	/**
	 * 特殊版本发版
	 * 非强制升级的版本升级提示
	 */
	private WIKDialog createAutoOrdinarySpecialDialog(String date, String descv,final boolean isCleanCache,final String url) {
		LogUtils.infoWithTagAlt(TAG, "createAutoOrdinarySpeciaUpgradeDialog() date = " + date + ",descv = "+descv+ ",isCleanCache = "+isCleanCache+ ",url = "+url);
		WIKDialog.DialogBuilder builder = new WIKDialog.DialogBuilder(activity);
		StringBuilder desc = new StringBuilder();
		// Message combines the entity's date and description on two lines, separated by CRLF.
		desc.append("【更新时间】:").append(date).append("\r\n").append("【更新描述】:").append(descv);
		WIKDialog updateDialog = builder
			.setTitle("版本升级")
			.setMessage(desc.toString(), 3)
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// 清理缓存
						if (isCleanCache) {
							WIKApplication.getInstance().cleanAppCache();
						}
						// Web links (http/https) open through IntentNavigator; any other scheme is
						// handed to URLRouteManager for in-app routing.
						Uri uri = Uri.parse(url);
						if (uri!=null&&(uri.getScheme().equalsIgnoreCase("http")||uri.getScheme().equalsIgnoreCase("https"))) {
							IntentNavigator.openWebViewOutApp(
									activity, url,null);
						} else {
							URLRouteManager.openUrl(activity, url);
						}
					} catch (Exception e) {
						LogUtils.errorWithTag(TAG, "auto ordinary special upgrade failed, " + e.toString());
					}
					dialog.dismiss();
				}
			}).create();
		return updateDialog;
	}
	
	/**
	 * 已下载安装包，非强制更新
	 */
	private WIKDialog createAutoOrdinaryDialog(final String filePath, String descv,final boolean isCleanCache) {
		LogUtils.infoWithTagAlt(TAG, "showAutoOrdinaryUpgradeDialog() filePath = " + filePath);
		WIKDialog.DialogBuilder builder = new WIKDialog.DialogBuilder(activity);
		WIKDialog updateDialog = builder
			.setTitle("版本升级")
			.setMessage(descv, 3)
			.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// The installer is launched before the cache is cleared; if launching
						// throws, the cache is not cleared, because both steps share one try
						// block.
						openApkInstaller(activity,filePath);
						// 清理缓存
						if (isCleanCache) {
							WIKApplication.getInstance().cleanAppCache();
						}
					} catch (Exception e) {
						LogUtils.errorWithTag(TAG, "auto ordinary upgrade failed, " + e.toString());
					}
					dialog.dismiss();
				}
			}).create();
		return updateDialog;
	}

	/**
	 * 特殊版本发版
	 * 强制升级的版本升级提示
	 */
	private WIKDialog createAutoCompulsorySpecialDialog(String date, String descv,final boolean isCleanCache,final String url) {
		LogUtils.infoWithTagAlt(TAG, "createNewCompulsorySpeciaUpgradeDialog() date = " + date + ",descv = "+descv+ ",isCleanCache = "+isCleanCache+ ",url = "+url);
		WIKDialog.DialogBuilder builder = new WIKDialog.DialogBuilder(activity);
		StringBuilder desc = new StringBuilder();
		desc.append("【更新时间】:").append(date).append("\r\n").append("【更新描述】:").append(descv);
		WIKDialog updateDialog = builder
			.setTitle("版本升级")
			.setMessage(desc.toString(), 3)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// 清理缓存
						if (isCleanCache) {
							WIKApplication.getInstance().cleanAppCache();
						}
						Uri uri = Uri.parse(url);
						if (uri!=null&&("http".equalsIgnoreCase(uri.getScheme())||"https".equalsIgnoreCase(uri.getScheme()))) {
							IntentNavigator.openWebViewOutApp(
									activity, url,null);
						} else {
							URLRouteManager.openUrl(activity, url);
						}
						// The activity is finished after navigating, so the user cannot keep using
						// the outdated app from this screen.
						activity.finish();
					} catch (Exception e) {
						LogUtils.errorWithTag(TAG, "auto compulsory special upgrade failed, " + e.toString());
					}
					dialog.dismiss();
				}
			}).setCancelAble(false).create();
		return updateDialog;
	}
	
	/**
	 * 已下载安装包，强制更新
	 */
	private WIKDialog createAutoCompulsoryDialog(final String filePath, String descv,final boolean isCleanCache) {
		// Used when a verified APK is already on disk and the update is compulsory: one install
		// button and no way to cancel.
		LogUtils.infoWithTagAlt(TAG, "showNewCompulsoryUpgradeDialog() filePath = " + filePath);
		WIKDialog.DialogBuilder builder = new WIKDialog.DialogBuilder(activity);
		WIKDialog upgradeDialog = builder
			.setTitle("版本升级")
			.setMessage(descv, 3)
			.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						openApkInstaller(activity,filePath);
						// 清理缓存
						if (isCleanCache) {
							WIKApplication.getInstance().cleanAppCache();
						}
					} catch (Exception e) {
						LogUtils.errorWithTag(TAG, "auto compulsory upgrade failed, " + e.toString());
					}
					dialog.dismiss();
				}
			})
			.setCancelAble(false)
			.create();
		return upgradeDialog;
	}
	
	/**
	 * 在线升级，强制更新
	 * 进入url
	 */
	private WIKDialog createOnlineCompulsoryDialog(final String url, String descv,final boolean isCleanCache) {
		LogUtils.infoWithTagAlt(TAG, "showOnlineCompulsoryUpgradeDialog() url = " + url);
		WIKDialog.DialogBuilder builder = new WIKDialog.DialogBuilder(activity);
		WIKDialog upgradeDialog = builder
				.setTitle("版本升级")
				.setMessage(descv, 3)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Dismiss and finish happen only if opening the URL succeeds, since an
							// exception jumps past them; in that case the non-cancelable dialog
							// stays open.
							openUrl(activity,url);
							dialog.dismiss();
							activity.finish();
							// 清理缓存
							if (isCleanCache) {
								WIKApplication.getInstance().cleanAppCache();
							}
						} catch (Exception e) {
							LogUtils.errorWithTag(TAG, "online compulsory upgrade failed, " + e.toString());
						}
					}
				}).setCancelAble(false).create();
		return upgradeDialog;
	}
	
	/**
	 * 在线升级，非强制更新
	 * 进入url
	 */
	private WIKDialog createOnlineOrdinaryDialog(final String url, String descv,final boolean isCleanCache) {
		LogUtils.infoWithTagAlt(TAG, "showOnlineOrdinaryUpgradeDialog() url = " + url);
		WIKDialog.DialogBuilder builder = new WIKDialog.DialogBuilder(activity);
		WIKDialog updateDialog = builder
				.setTitle("版本升级")
				.setMessage(descv, 3)
				.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Opens the download URL in an external viewer through openUrl; the
							// dialog is dismissed whether or not that throws.
							openUrl(activity,url);
							// 清理缓存
							if (isCleanCache) {
								WIKApplication.getInstance().cleanAppCache();
							}
						} catch (Exception e) {
							LogUtils.errorWithTag(TAG, "online ordinary upgrade failed, " + e.toString());
						}
						dialog.dismiss();
					}
				}).create();
		return updateDialog;
	}
	
	/**
	 * 处理缓存下载
	 */
	private void handleCachedDownload(final int updateType, final String url, final String fileMd5,final String versionName,final String descv,final boolean isCleanCache) {
		LogUtils.infoWithTagAlt(TAG, "doBackgroundUpload()");
		// Rechecks the APK on disk and takes one of three routes: MD5 mismatch (delete, count,
		// then retry or go online), valid file (install dialog), or missing file (background
		// download or online dialog).
		File file = StorageUtils.getApkFile(url);
		LogUtils.infoWithTagAlt(TAG, "checkRspAndUpdate()  downLoadFileFromCache : " + url);

		if (file != null && file.exists() && file.isFile()) {
			// 本地md5校验
			boolean isMD5Correct = SecurityUtils.checkFileMd5(file, fileMd5); // md5正确
			if (!isMD5Correct) {
				LogUtils.infoWithTagAlt(TAG, "checkRspAndUpdate()  checkFileMD5 failed !");
				file.delete();
				// Increments the field value loaded in handleVersionUpdate and persists it, so
				// repeated failures accumulate across checks for the same version name.
				downloadFailCount++;
				ConfigManager.getInstance().putInt(ConfigKeys.updateMd5FailedKey(versionName), downloadFailCount);
				// 自动下载或弹出对话框
				if (backgroundEnabled) {
					// Retries the download in the background; startAutoDownload itself still
					// returns early when not on Wi-Fi, and then no dialog is produced.
					startAutoDownload(versionName, url,fileMd5, updateType,descv,isCleanCache);
				} else {
					showOnlineUpgradeDialog(updateType, url,descv,isCleanCache,versionName);
				}
			} else { // md5校验正确
				LogUtils.infoWithTagAlt(TAG, "checkRspAndUpdate()  checkFileMD5 succeed !");
				WIKDialog autoCompulsoryDialog;
				if (1==updateType) {
					autoCompulsoryDialog = createAutoCompulsoryDialog(file.getPath(),descv,isCleanCache);
				} else {
					autoCompulsoryDialog =createAutoOrdinaryDialog(file.getPath(),descv,isCleanCache);
				}
				if (callback != null) {
					// The callback's data object here is the verified APK File, unlike the other
					// paths, which pass the entity, the version name or null.
					callback.onResult(true, "", autoCompulsoryDialog, file);
				}
			}
		} else {  // 文件不存在且自动更新 且wifi网络
			// A background download is started only when background updates are enabled and the
			// device is on Wi-Fi; otherwise the user gets the online dialog right away.
			if (backgroundEnabled && AppUtils.isWifiConnection(activity)) {
				startAutoDownload(versionName, url,fileMd5, updateType,descv,isCleanCache);
			} else {
				showOnlineUpgradeDialog(updateType, url,descv,isCleanCache,versionName);
			}
		}
	}
	
	/**
	 * 处理在线升级
	 */
	private void showOnlineUpgradeDialog(int updateType,String url,String descv,boolean isCleanCache,String versionName) {
		LogUtils.infoWithTagAlt(TAG, "doOnlineUpload()");
		
		WIKDialog upgradeDialog;
		
		// Same type rule as elsewhere: 1 means compulsory; the callback's data object is the
		// version name string.
		if (1==updateType) {
			upgradeDialog = createOnlineCompulsoryDialog(url,descv,isCleanCache);
		} else {
			upgradeDialog = createOnlineOrdinaryDialog(url,descv,isCleanCache);
		}

		if (callback != null) {
			callback.onResult(true, "", upgradeDialog, versionName);
		}
	}
    
    /**
     * 安装未知来源权限(安卓8.0)
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean canRequestPackageInstalls(Context context) {
        // A null context counts as not allowed, which makes openApkInstaller send the user to the
        // settings screen.
        if (context == null) {
            return false;
        }
        
        return context.getPackageManager().canRequestPackageInstalls();
    }
	
	/**
	 * 判断是否需要正常版本升级
	 */
	private static boolean isNeedNormalUpdate(String localAppVersionName, int localAppVersionCode, String versionName,
										int versionCode) {
		LogUtils.infoWithTagAlt(TAG, "isNeedNormalUpdate() local[" + localAppVersionName + "," + localAppVersionCode
				+ "] remote[" + versionName + "," + versionCode + "]");
		// An empty local or remote version name means no update.
		if (TextUtils.isEmpty(localAppVersionName) || TextUtils.isEmpty(versionName)) {
			LogUtils.warnWithTag(TAG, "isNeedNormalUpdate() check failed, params is invalid.");
			return false;
		}
		boolean needUpdate = false;
		// 版本号的位数 1.2.3.6
		if (isVersionNewer(versionName, localAppVersionName)) {
			// The remote name is strictly newer by segment comparison, e.g. remote 1.2.10 against
			// local 1.2.9.
			needUpdate = true;
		} else if (localAppVersionName.equals(versionName)) {
			// 兼容内测版本
			boolean isEqualsClientStr = (versionCode > AppUtils.getAppVersionCode());
			// Same name with a higher build code, e.g. both 1.2.3 with remote code 45 against
			// installed 44, counts only when the host type is the TEST environment; in any other
			// environment it is not an update.
			needUpdate = isEqualsClientStr && (WIKApplication.getInstance().getHostType()==HostManager.Environment.TEST);
		}
		return needUpdate;
	}
	
	/**
	 * 判断是否走特殊升级。
	 */
	private static boolean isNeedSpecialUpdate(String localAppVersionName, int localAppVersionCode,String versionName, int versionCode,
										String toVersionName, int toVersionCode) {
		LogUtils.infoWithTagAlt(TAG, "isNeedSpecialUpdate() local[" + localAppVersionName + "," + localAppVersionCode
				+ "] remote[" + versionName + "," + versionCode + "] special[" + toVersionName
				+ "," + toVersionCode + "]");

		if (TextUtils.isEmpty(localAppVersionName) || TextUtils.isEmpty(versionName)) {
			LogUtils.warnWithTag(TAG, "isNeedSpecialUpdate() check failed, params is invalid.");
			return false;
		}
		// 发版版本小于等于本地编译版本,不需要强制召回/升级
		if (versionCode <= localAppVersionCode) {
			// The special release's build code must exceed the installed one, e.g. 140 against 130
			// passes, while 130 against 130 stops here.
			return false;
		}
		// 服务器上的版本大于本地的
		if (isVersionNewer(versionName, localAppVersionName)) {
			// If the special release's name is newer than the installed name, it is left to the
			// normal update flow and no special upgrade is shown.
			return false;
		}
		// 本地版本与指定的升级版本一致
		if (!TextUtils.isEmpty(toVersionName) && localAppVersionName.equals(toVersionName)) {
			// An explicit target name matching the installed name selects the special upgrade,
			// e.g. installed 1.3.0, entry 1.2.0 with code 140 and target 1.3.0 gives true.
			return true;
		}
		// 未指定升级版本时按编译号判断
		if (TextUtils.isEmpty(toVersionName) && toVersionCode > 0 && toVersionCode > localAppVersionCode) {
			// Without a target name, a positive target build code above the installed code is
			// required, e.g. 135 against 130.
			return true;
		}
		return false;
	}
	
	/**
	 *  判断版本号是否更新
	 */
	private static boolean isVersionNewer(String sourceVersion, String destVersion) {
		LogUtils.infoWithTagAlt(TAG, "isVersionStrBigThanCompare() sourceVersion = " + sourceVersion + ", destVersion = " + destVersion);
		// Equal strings, empty strings, and names without any dot are never considered newer, so
		// "2" against "1.0" returns false.
		if (TextUtils.isEmpty(sourceVersion) || TextUtils.isEmpty(destVersion) || sourceVersion.equals(destVersion)
				|| !sourceVersion.contains(".") || !destVersion.contains(".")) {
			return false;
		}
		boolean bRet = false;
		// Limit -1 keeps trailing empty segments, which then parse to the -1 fallback rather than
		// being dropped.
		List<String> listSrc = Arrays.asList(sourceVersion.split("\\.", -1));
		List<String> listDest = Arrays.asList(destVersion.split("\\.", -1));

		// Only the first four segments are compared, so 1.2.3.4.9 and 1.2.3.4.1 compare as equal
		// and the result is false.
		int nMaxVersionCount = 4;
		for (int i = 0; i < nMaxVersionCount; i++) {
			int strDest = -1;
			if (i < listDest.size()){
				strDest = AppUtils.formatStringToInteger(listDest.get(i), -1);
			}

			int strSrc = -1;
			if (i < listSrc.size()){
				strSrc = AppUtils.formatStringToInteger(listSrc.get(i), -1);
			}

			// Segments are compared left to right and the first unequal pair decides. For 1.2
			// against 1.2.0, the missing third segment is -1 against 0, so the result is false.
			if (strSrc > strDest) {
				bRet = true;
			}
			if (strSrc != strDest) {
				break;
			}
		}

		return bRet;
	}
	
	/**
	 * 后台自动下载APK，校验成功后回调升级对话框。
	 */
	private void startAutoDownload(final String versionName, String url, final String versionMD5, final int updateType, final String descv, final boolean isCleanCache) {
		LogUtils.infoWithTagAlt(TAG, "startAutoDownLoadThread()  url : " + url);

		// Nothing is downloaded if the target APK already exists with a matching MD5; the method
		// returns silently without invoking the callback.
		File destFile = StorageUtils.getApkFile(url);
		if (destFile != null && destFile.exists() && destFile.isFile() 
				&& SecurityUtils.checkFileMd5(destFile, versionMD5)) { // MD5值校验成功
			return;
		}
		// 仅限WIFI下可获取升级信息
		if (!AppUtils.isWifiConnection(activity)) {
			// Background downloads only run on Wi-Fi; otherwise the method returns and no dialog
			// reaches the callback. The file is then written under a ".tmp" name so that a partial
			// download is never taken for a finished APK.
			return;
		}
		// 下载APK
		NetManager.download(url, StorageUtils.getApkDir(), StorageUtils.getApkFileName(url)+".tmp", new UploadListener() {
			
			@Override
			public void onStart(String url, String error) {
				LogUtils.warnWithTag(TAG, "startAutoDownLoadThread()  onFailed ," + error);
			}
			
			@Override
			public void onProgress(String url, long currentSize, long totalSize, boolean isFinished) {
				if(isFinished){
					LogUtils.infoWithTagAlt(TAG, "startAutoDownLoadThread()  onProcessChange -- isFinished");
				}
			}
			
			@Override
			public void onFileReady(String url, File file) throws IOException {
				LogUtils.warnWithTag(TAG,"onSuccess()  onSuccess ," + (file != null ? file.getPath() : " file is null"));
				if (file != null && file.exists() && file.isFile()) {
					// MD5值校验成功(避免版本文件中没有MD5值引起空指针问题)
					if(!TextUtils.isEmpty(versionMD5) 
						&& SecurityUtils.checkFileMd5(file, versionMD5)){
						// After a matching MD5, the ".tmp" suffix is stripped to get the final
						// path checked by getValidCachedFile; the dialog is built with that path.
						String filePath = file.getPath().replace(".tmp", "");
						File tmpFile = new File(filePath);
						file.renameTo(new File(filePath));
						LogUtils.infoWithTagAlt(TAG, "onSuccess()  and  check md5 succeed. file = " + tmpFile.getPath());
						WIKDialog upgradeDialog;
						if (1==updateType) {
							upgradeDialog = createAutoCompulsoryDialog(filePath,descv,isCleanCache);
						} else {
							upgradeDialog = createAutoOrdinaryDialog(filePath,descv,isCleanCache);
						}
						if (callback != null) {
							callback.onResult(true, "", upgradeDialog, null);
						}
					}else{
						LogUtils.warnWithTag(TAG, "onSuccess()  but  check md5 failed !");
						// md5校验失败计数
						int downloadFailCount = ConfigManager.getInstance().getInt(ConfigKeys.updateMd5FailedKey(versionName),0) + 1;
						ConfigManager.getInstance().putInt(ConfigKeys.updateMd5FailedKey(versionName), downloadFailCount);
					}
				}else {
					LogUtils.warnWithTag(TAG, "onSuccess()  but file is invalid .");
				}
			}
		});
	}
	
	/***
	 * 进入应用未知来源权限设置界面
	 * @param context
	 */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings(Context context) {
        if (context == null) {
            return;
        }
        // The context is cast to Activity to start this for a result, so callers must pass an
        // Activity.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_UNKNOWN_SOURCES);
    }
	
	/**
	 * 跳转浏览器 传入url
	 */
	public void openUrl(Context context, String url) throws Exception {

		// Opens the URL with an ACTION_VIEW intent; resolution failures propagate to the caller,
		// whose dialog handlers catch and log them.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);

	}
	
	/** * 安装apk 下载好APK文件后弹出系统安装界面进行升级 *** */
	public void openApkInstaller(Context context, String apkPath) throws Exception {
		LogUtils.errorWithTag(TAG, "openSystemAPKSetupPage () filePath =" + apkPath);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");

		//7.0适配，打开安装文件
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From Android 7.0 on, the APK is exposed through a FileProvider content URI with read
			// permission granted, using the authority of the package name plus ".fileprovider".
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			File file = new File(apkPath);
			Uri url = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			intent.setDataAndType(url, "application/vnd.android.package-archive");

			// 8.0 增加未知来源权限的特殊处理
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canRequestPackageInstalls(context)) {
				// On Android 8.0 and later without install permission, the settings screen is
				// opened instead and the installer is not launched; the user has to tap install
				// again afterwards.
				openUnknownSourcesSettings(context);
				return;
			}
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
		}
		context.startActivity(intent);
	}
	
	//MARK: - 网络请求
    /**
     * 检查版本更新，无网络时直接回调失败。
     */
    public void checkVersion() {
        // With no network, the callback gets the no-network message immediately and no request is
        // made.
        if (AppUtils.getNetType(activity) == AppUtils.NetType.TYPE_NET_WORK_DISABLED) {
            if (callback != null) {
                callback.onResult(false, activity.getResources().getString(R.string.app_toast_nonetwork), null,
                        null);
            }
        } else {
            // The flag is passed through to the request so it knows whether this is a background
            // check.
            versionRequester.requestCheckVersion(backgroundEnabled, new WikApiManager.ApiCallback<PublicCheckVersionRsp>() {

                @Override
                public void onCancelled(ApiRequest req, Object obj) {
                    LogUtils.infoWithTagAlt(TAG, "requestCheckVersion onStart ()");
                }

                @Override
                public void onFinished(ApiRequest req) {
                    LogUtils.infoWithTagAlt(TAG, "requestCheckVersion onFinished ()");
                }
                
                public void onProcess(ApiRequest req, int progress, String message, Object obj) {
                    LogUtils.infoWithTagAlt(TAG, "requestCheckVersion onProcess ()");
                }

                @Override
                public void onSucceed(ApiRequest req, BaseResult<PublicCheckVersionRsp> result,
                        boolean isFromCache, Object obj) {
                    LogUtils.infoWithTagAlt(TAG, "requestCheckVersion  onSucceed ()  result = "
                            + result + ", isLoadFromCache = " + isFromCache);
                    // An empty result or missing data returns without calling the callback.
                    if (result == null) {
                        return;
                    }
                    PublicCheckVersionRsp checkResult = result.getData();
                    if (checkResult == null) {
                        return;
                    }
                    // The special upgrade is consulted only when the normal update was not
                    // handled. The callback may then receive two results: the normal path's false
                    // result, then the special path's outcome.
                    boolean handled = handleVersionUpdate(checkResult.getVersionUpdateEntity());
                    if (!handled) {
                        SpecialUpgradeEntity entity = RemoteConfigManager.getInstance().getSpecialUpgrade();
                        if (entity != null) {
                            handleSpecialUpgrade(entity);
                        }
                    }
                }

                @Override
                public void onFailed(ApiRequest req, int httpCode, int wakCode, String errorMsg, Object obj) {
                    LogUtils.infoWithTagAlt(TAG, "requestCheckVersion  onFailed ()  httpCode = " + httpCode
                            + ", wakCode = " + wakCode + ", errorMsg = " + errorMsg);
                    if (errorMsg != null) {
                        if (callback != null) {
                            callback.onResult(false, errorMsg, null, null);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, "请求失败,请稍后尝试", null, null);
                        }
                    }
                }

                @Override
                public void onError(ApiRequest req, int wakCode, String errorMsg, Object obj) {
                    // Errors are reported like failures with HTTP code 0, so the callback gets the
                    // server message or the generic retry text.
                    onFailed(req, 0, wakCode, errorMsg, obj);
                }
            });
        }
    }

	/**
	 * 版本检测结果回调
	 */
	public interface UpgradeCallback{

		/**
		 * 结果回调
		 *
		 * @param success 是否需要显示版本升级对话框
		 * @param message 需要提示的消息
		 * @param dialog 版本升级对话框
		 * @param obj 相关的数据
		 */
		void onResult(boolean success, String message, WIKDialog dialog, Object obj);
	}
}
