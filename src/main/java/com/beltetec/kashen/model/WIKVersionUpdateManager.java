/*
 * Checks the server for a newer app version and turns the answer into an upgrade dialog, which it
 * passes to a listener the caller supplies. requestCheckVersion sends the request through a
 * WIKRequestManager. That manager's callback parses the response and compares the installed
 * version name with the server's, segment by segment. It then picks one route: install an already
 * downloaded package whose MD5 matches, download one in the background over Wi-Fi, or send the
 * user to the download link. A per-version MD5 failure count is kept in WIKConfigManager under
 * version + "_update_md5failed". Type 1 responses get non-cancelable dialogs that finish the
 * activity after starting the install or download.
 */
package com.beltetec.kashen.model;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.common.VersionUpdateEntity;
import com.beltetec.kashen.entity.respone.CheckVersionRspEntity;
import com.beltetec.kashen.model.cache.CacheConsts;
import com.beltetec.kashen.model.cache.IHttpProcessNotify;
import com.beltetec.kashen.model.cache.LoadManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.security.util.SecurityUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.io.File;

public class WIKVersionUpdateManager {
    private static final String TAG = "WIKVersionUpdateManager";

    /**
     * Context for network checks, string resources, dialogs and analytics events. The compulsory
     * dialogs also finish this activity after starting the install or download.
     */
    private BaseActivity mBaseActivity;
    /**
     * Created in the constructor with mRequestCallBackListener, so the version-check response is
     * handled by that callback.
     */
    private WIKRequestManager mWIKRequestManager;
    /**
     * Passed along with the version request. Together with a Wi-Fi connection, it decides whether
     * a missing or corrupt package is fetched in the background instead of offering the online
     * link.
     */
    private boolean isBackgroundUpload = false;
    /**
     * md5校验失败次数
     */
    private int autoDownLoadMD5CheckFailedCount = 0;
    /**
     * Receives every reported outcome. It may be null, so each notification is guarded. The
     * manager never shows a dialog itself; it only builds one and hands it over here.
     */
    private OnUpdateCheckListener mListener;

    public WIKVersionUpdateManager(BaseActivity baseActivity, boolean isBackgroundUpload,
            OnUpdateCheckListener listener) {
        this.mBaseActivity = baseActivity;
        this.isBackgroundUpload = isBackgroundUpload;
        // The field is reset here but is reloaded from the persisted per-version count in
        // checkRspAndUpdate before it is compared against the limit.
        this.autoDownLoadMD5CheckFailedCount = 0;
        // mRequestCallBackListener is a field initializer, which Java runs before this constructor
        // body, so the reference passed here is already set.
        this.mWIKRequestManager = new WIKRequestManager(mBaseActivity, mRequestCallBackListener);
        this.mListener = listener;
    }

    /**
     * showDlg is true only when dialog holds a built dialog that has not been shown; otherwise msg
     * carries text for the user. data is the version entity on invalid or up-to-date results, the
     * verified cache file on the cached-install path of doBackgroundUpload, and null elsewhere.
     */
    public interface OnUpdateCheckListener {
        /**
         * 版本更新检测结果
         */
        public void onResult(boolean showDlg, String msg, WIKDialog dialog, Object data);
    }

    /**
     * 请求检测版本
     */
    public void requestCheckVersion() {
        // With no network the request is not sent, and the listener gets the net_fail string with
        // no dialog.
        if (NetworkUtil.getNetType(mBaseActivity) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            if (mListener != null) {
                mListener.onResult(false, mBaseActivity.getResources().getString(R.string.net_fail),
                        null, null);
            }
        } else {
            // The response is delivered to the callback registered in the constructor.
            mWIKRequestManager.requestCheckVersion(isBackgroundUpload);
        }
    }

    /**
     * Translates the raw response into listener calls. Progress updates are ignored, and only the
     * CHECK_VERSION action is handled.
     */
    private WIKRequestManager.OnRequestCallBackListener mRequestCallBackListener =
            new WIKRequestManager.OnRequestCallBackListener() {
                @Override
                public void onProcess(int process) {
                }

                @Override
                public void callBack(WIKNetConfig.ResultCode resultRetCode,
                        WIKNetParams params, Object retData, Object extData) {
                    // Responses for other action codes that reach this callback are dropped
                    // without notifying the listener.
                    if (params.getActionCode() == WIKNetConfig.ActionCode.CHECK_VERSION) {
                        CheckVersionRspEntity rspEntity = null;
                        if (retData != null && retData instanceof CheckVersionRspEntity) {
                            rspEntity = (CheckVersionRspEntity) retData;
                        }

                        // Without a parsed entity, a String result is passed on as the error text.
                        // Anything else, including null, yields a generic retry message.
                        if (rspEntity == null) {
                            if (retData != null && retData instanceof String) {
                                if (mListener != null) {
                                    mListener.onResult(false, (String) retData, null, null);
                                }
                            } else {
                                if (mListener != null) {
                                    mListener.onResult(false, "请求失败,请稍后尝试", null, null);
                                }
                            }
                        } else if ("200".equals(rspEntity.getCode())) {
                            // Code "200" is the only one that reaches the update decision.
                            // "505000" with a non-empty message shows the server's message
                            // instead.
                            checkRspAndUpdate(rspEntity.getVersionUpdateEntity());
                        } else if ("505000".equals(rspEntity.getCode())
                                && !TextUtils.isEmpty(rspEntity.getMessage())) {
                            if (mListener != null) {
                                mListener.onResult(false, rspEntity.getMessage(), null, null);
                            }
                        } else {
                            // Reached for any other code, and for "505000" with an empty message.
                            // For example, code "404" gives the text "请求失败,[404]".
                            if (mListener != null) {
                                mListener.onResult(false,
                                        "请求失败,[" + rspEntity.getCode() + "]", null, null);
                            }
                        }
                    }
                }
            };

    /**
     * 判断是否提示用户需要更新版本
     * 
     * @param oldVersion
     *            当前版本
     * @param newVersion
     *            最新版本
     */
    private boolean isNeedUpdate(String oldVersion, String newVersion) {
        // Versions are split on dots and compared as integers from the left; the first segment
        // that differs decides. Every path below either returns or overwrites this default.
        boolean isNeedUpdate = true;

        // Both names must be non-empty and contain a dot. A single-segment name such as "3" falls
        // to the else branch and yields no update.
        if (!TextUtils.isEmpty(oldVersion) && !TextUtils.isEmpty(newVersion)
                && oldVersion.contains(".") && newVersion.contains(".")) {
            String[] strTemp = oldVersion.split("\\.");
            String[] strTemp2 = newVersion.split("\\.");
            try {
                if (strTemp != null && strTemp2 != null) {
                    int count;
                    // count is the length of the shorter array, so neither loop indexes past
                    // either one.
                    if (strTemp.length > strTemp2.length) {
                        count = strTemp2.length;
                    } else {
                        count = strTemp.length;
                    }

                    // With different segment counts the common prefix decides, then the longer
                    // name counts as newer. Old "1.2" vs new "1.2.1": the first two segments
                    // match, so 2 < 3 returns true. Old "1.3" vs new "1.2.9" returns false at the
                    // second segment.
                    if (strTemp.length != strTemp2.length) {
                        for (int i = 0; i < count; i++) {
                            int v = Integer.parseInt(strTemp2[i]);
                            int n = Integer.parseInt(strTemp[i]);
                            if (v > n) {
                                return true;
                            }
                            if (v < n) {
                                return false;
                            }
                        }

                        // 共同部分相同时,当前版本号段数更少则需要更新
                        return strTemp.length < strTemp2.length;
                    }

                    // Equal lengths compare numerically. Old "1.2.3" vs new "1.2.10" compares 3
                    // with 10 and returns true, where a plain string comparison would order them
                    // the other way.
                    for (int i = 0; i < count; i++) {
                        int v2 = Integer.parseInt(strTemp2[i]);
                        int v1 = Integer.parseInt(strTemp[i]);
                        if (v2 > v1) {
                            return true;
                        }
                        if (v2 < v1) {
                            return false;
                        }
                    }
                }
                // Every segment matched, as with "2.0" against "2.0", so no update is needed.
                isNeedUpdate = false;
            } catch (NumberFormatException e) {
                // A non-numeric segment, as in "1.2-beta", throws during parsing and is treated as
                // no update rather than as a prompt.
                e.printStackTrace();
                isNeedUpdate = false;
            }
        } else {
            // Invalid input is logged and treated as already up to date.
            LogController.e(TAG, "isNeedUpdate() check failed, data is invalid, currentVersion = "
                    + oldVersion + ", lastVersion = " + newVersion);
            isNeedUpdate = false;
        }

        return isNeedUpdate;
    }

    /**
     * 对请求结果进行处理
     */
    private void checkRspAndUpdate(VersionUpdateEntity vEntity) {
        // Decides the upgrade route for a response with code "200". Direct dialog and error routes
        // end with one listener call. The background download route reports later, from the
        // download callbacks, or not at all.
        LogController.i(TAG, "checkRspAndUpdate() " + vEntity);

        // A null entity, or one whose isEffective() is false, ends the check; the entity is still
        // passed as data.
        if (vEntity == null || !vEntity.isEffective()) {
            LogController.e(TAG, "checkRspAndUpdate() failed,data is invalid," + vEntity);
            if (mListener != null) {
                mListener.onResult(false, "返回结果无效,版本号或者链接为空", null, vEntity);
            }
            return;
        }

        String version = vEntity.getVersionName();
        int type = vEntity.getType();
        boolean isCleanCache = vEntity.isCleanCache();
        String upgradeCont = vEntity.getDesc();
        String upgradeUrl = vEntity.getUrl();
        String md5 = vEntity.getFileMd5();

        // Compares the installed version name from WIKUtils with the server's. Only a strictly
        // newer server version continues.
        boolean isNeedUpdate = isNeedUpdate(WIKUtils.getAppVersionName(), version);

        if (!isNeedUpdate) {
            LogController.i(TAG, "checkRspAndUpdate() isNeedUpdate false.");
            if (mListener != null) {
                mListener.onResult(false,
                        mBaseActivity.getString(R.string.toast_check_update_newest), null, vEntity);
            }
            return;
        }

        // checkAndGetCacheFile returns a previously downloaded package only if its MD5 matches. A
        // mismatching file is deleted, and the failure count is raised and saved, before this
        // branch is chosen.
        File cachefile = checkAndGetCacheFile(md5, upgradeUrl, version);
        if (cachefile != null && cachefile.exists() && cachefile.isFile()) {
            // 如果本地有此下载缓存
            WIKDialog dialog;
            if (1 == type) { // 如果是新版本强制升级
                dialog = createNewCompulsoryUpgradeDialog(cachefile.getPath(), upgradeCont,
                        isCleanCache);
            } else {
                // 如果是普通提示版本升级
                dialog = createAutoOrdinaryUpgradeDialog(cachefile.getPath(), upgradeCont,
                        isCleanCache);
            }

            if (mListener != null) {
                mListener.onResult(true, "", dialog, null);
            }
        } else {
            // 如果本地没有此下载缓存
            // 查询checkMd5失败次数
            autoDownLoadMD5CheckFailedCount = WIKConfigManager.getInstance().getInt(
                    version + "_update_md5failed", 0);

            LogController.i(TAG, "checkRspAndUpdate()  autoDownLoadMD5CheckFailedCount = "
                    + autoDownLoadMD5CheckFailedCount);

            // 判断是否有md5,或检验失败次数
            if (TextUtils.isEmpty(md5) || autoDownLoadMD5CheckFailedCount >= 2) {
                LogController
                        .d(TAG,
                                "checkRspAndUpdate() file md5 is empty or checked md5 in downloadfile  failed more than 5.");
                doOnlineUpload(type, upgradeUrl, upgradeCont, isCleanCache);
            } else {
                doBackgroundUpload(type, upgradeUrl, md5, version, upgradeCont, isCleanCache);
            }
        }
    }

    /**
     * 显示在线升级窗口
     */
    private void doOnlineUpload(int type, String upgradeUrl, String upgradeCont,
            boolean isCleanCache) {
        // Builds the link-based dialog and hands it over. It is used here and as the fallback from
        // the background route and from a failed download.
        LogController.i(TAG, "doOnlineUpload()");

        WIKDialog dialog;
        if (1 == type) { // 如果是新版本强制升级
            dialog = createOnlineCompulsoryUpgradeDialog(upgradeUrl, upgradeCont, isCleanCache);
        } else { // 如果是普通提示版本升级
            dialog = createOnlineOrdinaryUpgradeDialog(upgradeUrl, upgradeCont, isCleanCache);
        }

        if (mListener != null) {
            mListener.onResult(true, "", dialog, null);
        }
    }

    /**
     * 检测并获取本地缓存
     */
    private File checkAndGetCacheFile(String md5, String upgradeUrl, String version) {
        // Asks LoadManager for the cached file for this URL. A mismatching file is deleted so it
        // is not offered again, and the field count plus one is saved under this version's key.
        File cachefile = LoadManager.getInstance().downLoadFileFromCache(upgradeUrl,
                CacheConsts.CacheFileType.FILE);
        if (cachefile != null && cachefile.exists() && cachefile.isFile()) {
            if (SecurityUtils.checkFileMd5(cachefile, md5)) {
                return cachefile;
            } else {
                LogController.i(TAG, "checkRspAndUpdate()  checkFileMD5 failed !");
                cachefile.delete();
                autoDownLoadMD5CheckFailedCount += 1;
                WIKConfigManager.getInstance().saveInt(
                        version + "_update_md5failed",
                        autoDownLoadMD5CheckFailedCount);
            }
        }

        // Null covers both a missing cache and a failed MD5 check.
        return null;
    }

    /**
     * 后台自动升级流程
     */
    private void doBackgroundUpload(int type, String upgradeUrl, String md5, String version,
            String upgradeCont, boolean isCleanCache) {
        LogController.i(TAG, "doBackgroundUpload()");

        // Reads the cache again for the URL. A matching file leads to the install dialog; a
        // missing or mismatching one leads to a download or to the online dialog.
        File cachefile = LoadManager.getInstance()
                .downLoadFileFromCache(upgradeUrl, CacheConsts.CacheFileType.FILE);

        LogController.i(TAG, "checkRspAndUpdate()  downLoadFileFromCache : " + upgradeUrl);

        // 检查是否已下载
        if (cachefile == null || !cachefile.exists() || !cachefile.isFile()) {
            // 未下载
            // 检查后台下载模式是否开启且为wifi网络环境
            if (isBackgroundUpload && NetworkUtil.isWifiConnection(mBaseActivity)) {
                startAutoDownLoadThread(version, upgradeUrl, md5, type, upgradeCont, isCleanCache);
            } else {
                doOnlineUpload(type, upgradeUrl, upgradeCont, isCleanCache);
            }
        } else {
            // A mismatch is deleted and counted. In background mode a new download is attempted,
            // and startAutoDownLoadThread repeats the Wi-Fi check itself.
            if (!SecurityUtils.checkFileMd5(cachefile, md5)) {
                LogController.i(TAG, "checkRspAndUpdate()  checkFileMD5 failed !");
                cachefile.delete();
                autoDownLoadMD5CheckFailedCount += 1;
                WIKConfigManager.getInstance().saveInt(
                        version + "_update_md5failed",
                        autoDownLoadMD5CheckFailedCount);

                // 检查后台下载模式是否开启
                if (isBackgroundUpload) {
                    startAutoDownLoadThread(version, upgradeUrl, md5, type, upgradeCont,
                            isCleanCache);
                } else {
                    doOnlineUpload(type, upgradeUrl, upgradeCont, isCleanCache);
                }
            } else {
                LogController.i(TAG, "checkRspAndUpdate()  checkFileMD5 succeed !");
                WIKDialog dialog;
                if (1 == type) { // 如果是新版本强制升级
                    dialog = createNewCompulsoryUpgradeDialog(cachefile.getPath(), upgradeCont,
                            isCleanCache);
                } else {
                    // 如果是普通提示版本升级
                    dialog = createAutoOrdinaryUpgradeDialog(cachefile.getPath(), upgradeCont,
                            isCleanCache);
                }

                if (mListener != null) {
                    // Unlike the other dialog routes, this one passes the verified cache file as
                    // data.
                    mListener.onResult(true, "", dialog, cachefile);
                }
            }
        }
    }

    /**
     * 开启自动下载线程
     * 
     * @param version
     *            版本
     * @param url
     *            下载的URL
     * @param md5
     *            md5校验码
     */
    private void startAutoDownLoadThread(final String version, final String url, final String md5,
            final int type, final String upgradeCont, final boolean isCleanCache) {
        // The download is handed to LoadManager.downLoadFile with a callback; this method does not
        // create a thread itself.
        LogController.i(TAG, "startAutoDownLoadThread()  url : " + url);
        File file = LoadManager.getInstance().downLoadFileFromCache(url, CacheConsts.CacheFileType.FILE);
        // Downloads only if no verified package is cached and Wi-Fi is connected. Otherwise it
        // returns without any listener call.
        if ((file == null || !file.exists() || !file.isFile() || !SecurityUtils.checkFileMd5(file, md5)) && NetworkUtil.isWifiConnection(mBaseActivity)) {

            // 首先检测是否有APK文件,之后开始下载
            WIKAnalyticsManager.getInstance().onEvent(
                    mBaseActivity,
                    mBaseActivity.getResources().getString(R.string.home_UpdateDlgBtn),
                    "start-auto-download");

            // Results arrive through the IHttpProcessNotify methods below. Only onSuccess with a
            // verified file produces a dialog.
            LoadManager.getInstance().downLoadFile(url, CacheConsts.CacheFileType.FILE,
                    new IHttpProcessNotify() {

                        @Override
                        public void onSuccess(String url, File file) {
                            LogController
                                    .w(TAG,
                                            "onSuccess()  onSuccess ,"
                                                    + (file != null ? file.getPath()
                                                            : " file is null"));
                            // A missing or non-file result is only logged, so the listener gets no
                            // call for this check.
                            if (file != null && file.exists() && file.isFile()) {
                                // 下载完成,校验md5
                                if (!TextUtils.isEmpty(md5) && SecurityUtils.checkFileMd5(file, md5)) {
                                    LogController.w(TAG, "onSuccess()  and  check md5 succeed.");
                                    WIKDialog dialog;
                                    if (1 == type) {
                                        // 如果是新版本强制升级
                                        dialog = createNewCompulsoryUpgradeDialog(file.getPath(),
                                                upgradeCont, isCleanCache);
                                    } else {
                                        // 如果是普通提示版本升级
                                        dialog = createAutoOrdinaryUpgradeDialog(file.getPath(),
                                                upgradeCont, isCleanCache);
                                    }

                                    if (mListener != null) {
                                        mListener.onResult(true, "", dialog, null);
                                    }
                                } else {
                                    LogController.w(TAG, "onSuccess()  but  check md5 failed !");

                                    // 查询checkMd5失败次数
                                    int autoDownLoadFailedCount = WIKConfigManager.getInstance()
                                            .getInt(version + "_update_md5failed", 0);

                                    autoDownLoadFailedCount += 1;
                                    WIKConfigManager.getInstance()
                                            .saveInt(version + "_update_md5failed",
                                                    autoDownLoadFailedCount);
                                }
                            } else {
                                LogController.w(TAG, "onSuccess()  but file is invalid .");
                            }
                        }

                        @Override
                        public void onProcessChange(String url, long count, long current) {
                            // Progress is only logged and is not forwarded to the listener.
                            LogController.i(TAG,
                                    "startAutoDownLoadThread()  onProcessChange -- " + current
                                            + "/" + count);
                        }

                        @Override
                        public void onFailed(String url, Exception exeption, String remark) {
                            LogController.w(TAG, "startAutoDownLoadThread()  onFailed ,"
                                    + exeption.toString());
                            // A failed download falls back to the online dialog, using the URL
                            // reported by the download callback.
                            doOnlineUpload(type, url, upgradeCont, isCleanCache);
                        }
                    });
        }
    }

    /**
     * 创建在线更新对话框(普通)
     * 
     * @param link
     *            链接
     * @param upgradeCont
     *            交互文案
     */
    private WIKDialog createOnlineOrdinaryUpgradeDialog(final String link,
            final String upgradeCont, final boolean isCleanCache) {
        // The positive button only dismisses, and the negative button opens the link. Each click
        // sends an analytics event under the home_UpdateDlgBtn name with its own label.
        LogController.i(TAG, "showOnlineOrdinaryUpgradeDialog() url = " + link);
        WIKDialog dialog = new WIKDialog.Builder(mBaseActivity)
                .setTitle("版本升级")
                .setMessage(upgradeCont)
                .setPositiveButton("下次再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WIKAnalyticsManager.getInstance().onEvent(
                                mBaseActivity,
                                mBaseActivity.getResources().getString(R.string.home_UpdateDlgBtn),
                                "online-ordinary-cancel");

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WIKAnalyticsManager.getInstance().onEvent(
                                mBaseActivity,
                                mBaseActivity.getResources().getString(R.string.home_UpdateDlgBtn),
                                "online-ordinary-ok");
                        // The cache is cleaned only if the link was started without an exception.
                        // A failure is logged, and the dialog still closes.
                        try {
                            openSystemAPKDownloadPage(mBaseActivity, link);
                            if (isCleanCache) {
                                WIKApplication.getInstance().cleanAppCache();
                            }
                        } catch (Exception e) {
                            LogController.e(TAG, "online ordinary upgrade failed, " + e.toString());
                        }
                        dialog.dismiss();
                    }
                })
                .create();

        return dialog;
    }

    /**
     * 创建在线更新对话框(强制)
     * 
     * @param link
     *            链接
     * @param upgradeCont
     *            交互文案
     */
    private WIKDialog createOnlineCompulsoryUpgradeDialog(final String link,
            final String upgradeCont, final boolean isCleanCache) {
        // Has a single button and cannot be cancelled, so going ahead is the only choice the
        // dialog offers.
        LogController.i(TAG, "showOnlineCompulsoryUpgradeDialog() url = " + link);
        WIKDialog dialog = new WIKDialog.Builder(mBaseActivity).setTitle("版本升级")
                .setMessage(upgradeCont)
                .setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If opening the link throws, the dismiss and finish calls below are
                        // skipped, and this handler leaves the dialog open.
                        try {
                            WIKAnalyticsManager.getInstance().onEvent(
                                    mBaseActivity,
                                    mBaseActivity.getResources().getString(
                                            R.string.home_UpdateDlgBtn), "online-compulsory-ok");
                            openSystemAPKDownloadPage(mBaseActivity, link);
                            dialog.dismiss();
                            // Closes the calling activity once the download page has been started.
                            mBaseActivity.finish();
                            if (isCleanCache) {
                                WIKApplication.getInstance().cleanAppCache();
                            }
                        } catch (Exception e) {
                            LogController
                                    .e(TAG, "online compulsory upgrade failed, " + e.toString());
                        }

                    }
                })
                .setCancelAble(false)
                .create();

        return dialog;
    }

    /**
     * 创建自动更新对话框(普通)
     * 
     * @param filePath
     *            本地文件路径
     * @param upgradeCont
     *            交互文案
     */
    private WIKDialog createAutoOrdinaryUpgradeDialog(final String filePath,
            final String upgradeCont, final boolean isCleanCache) {
        // Same layout as the online ordinary dialog, but the negative button installs the local
        // file instead of opening a link.
        LogController.i(TAG, "showAutoOrdinaryUpgradeDialog() filePath = " + filePath);
        WIKDialog dialog = new WIKDialog.Builder(mBaseActivity)
                .setTitle("版本升级")
                .setMessage(upgradeCont)
                .setPositiveButton("下次再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WIKAnalyticsManager.getInstance().onEvent(
                                mBaseActivity,
                                mBaseActivity.getResources().getString(R.string.home_UpdateDlgBtn),
                                "auto-ordinary-cancel");

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("立即安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WIKAnalyticsManager.getInstance().onEvent(
                                mBaseActivity,
                                mBaseActivity.getResources().getString(R.string.home_UpdateDlgBtn),
                                "auto-ordinary-ok");
                        try {
                            // Cache cleaning runs only if the installer intent started without
                            // throwing.
                            openSystemAPKSetupPage(mBaseActivity, filePath);
                            if (isCleanCache) {
                                WIKApplication.getInstance().cleanAppCache();
                            }
                        } catch (Exception e) {
                            LogController.e(TAG, "auto ordinary upgrade failed, " + e.toString());
                        }
                        dialog.dismiss();
                    }
                })
                .create();

        return dialog;
    }

    /**
     * 创建自动更新对话框(强制)
     * 
     * @param filePath
     *            本地文件路径
     * @param upgradeCont
     *            交互文案
     */
    private WIKDialog createNewCompulsoryUpgradeDialog(final String filePath,
            final String upgradeCont, final boolean isCleanCache) {
        // Cannot be cancelled; the install button is the only way out.
        LogController.i(TAG, "showNewCompulsoryUpgradeDialog() filePath = " + filePath);
        WIKDialog dialog = new WIKDialog.Builder(mBaseActivity).setTitle("版本升级")
                .setMessage(upgradeCont)
                .setNegativeButton("立即安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before the install attempt, because the activity is finished
                        // whether or not the installer starts; the catch block finishes it too.
                        dialog.dismiss();
                        try {
                            openSystemAPKSetupPage(mBaseActivity, filePath);
                            mBaseActivity.finish();
                            // The analytics event is sent after finish() and is skipped if
                            // starting the installer threw.
                            WIKAnalyticsManager.getInstance().onEvent(
                                    mBaseActivity,
                                    mBaseActivity.getResources().getString(
                                            R.string.home_UpdateDlgBtn), "auto-compulsory-ok");
                            if (isCleanCache) {
                                WIKApplication.getInstance().cleanAppCache();
                            }
                        } catch (Exception e) {
                            LogController
                                    .e(TAG, "auto compulsory upgrade failed, " + e.toString());
                            mBaseActivity.finish();
                        }
                    }
                })
                .setCancelAble(false)
                .create();

        return dialog;
    }

    /**
     * 跳转安装包页面
     */
    public void openSystemAPKSetupPage(Context context, String filePath) throws Exception {
        // Exceptions from startActivity propagate to the dialog handlers, which catch and log
        // them.
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from any Context, not only from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + filePath),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 打开系统中的下载界面,使用系统浏览器或者下载工具
     */
    public void openSystemAPKDownloadPage(Context context, String link) throws Exception {
        // Any app that handles ACTION_VIEW for the link receives it. If none does, startActivity
        // throws, and the callers catch that.
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
