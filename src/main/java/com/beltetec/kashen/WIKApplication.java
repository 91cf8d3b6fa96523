/*
 * Process-wide Android Application that, in the process named after the package, starts up
 * storage, config, databases, location, analytics, push, share and third-party managers, then
 * preloads remote config. The debuggable flag read in onCreate drives log output, crash handling
 * and the isDebug-style getters. The saved host mode is applied before the databases open, and the
 * cached global config is read after them, so initData's order matters. Other methods clear
 * caches, react to login and logout, read channel and version lazily, look up an invite code
 * inside the APK, and hold the host environment that ServerConfig is set to.
 */
package com.beltetec.kashen;

import OpenUDID.OpenUDID_manager;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.ConfigGlobalEntity;
import com.beltetec.kashen.model.DbManager;
import com.beltetec.kashen.model.DeviceManager;
import com.beltetec.kashen.model.HostManager;
import com.beltetec.kashen.model.ServerConfig;
import com.beltetec.kashen.model.ActivityStackManager;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKCityDbManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLbsModelCalculationManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKPushManager;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKShareManager;
import com.beltetec.kashen.model.WIKThirdPartManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.config.CacheKeyUtil;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.SDCardUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WIKApplication extends Application {
    private final static String TAG = "WIKApplication";

    public final static String CHANNEL_DEBUG = "androidtest_team";

    /**
     * Set in onCreate and cleared in onTerminate, so getInstance returns null outside that span;
     * it is also set in processes that skip initData.
     */
    private static WIKApplication mInstance = null;

    /**
     * Stays null unless initData or updateGlobalConfig sets it, and a null value makes
     * isNeedUseHostIP return false.
     */
    private ConfigGlobalEntity mConfigGlobalEntity = null;

    /**
     * An empty string means not read yet; getAppChannel and getAppVersion fill these lazily and
     * read again on each call while the reader returns empty.
     */
    private String             mAPPChannel         = "";
    private String             mAPPVersion         = "";

    /**
     * True when WIKUtils.isApkDebugable reports a debuggable APK; isDebug, isDebugMode, isDebugOn,
     * isShowDebugToast and isShowDebugInfo all return it.
     */
    public boolean             environment         = false;

    // 当前 host 环境，reloadHostConfig() 按保存的 host 模式设置
    private HostManager.Environment mHostType          = HostManager.Environment.PRO;

    public static WIKApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        environment = WIKUtils.isApkDebugable(this);
        if (environment) {
            LogController.setLogEnable(true);
        } else {
            LogController.setLogEnable(false);
        }

        String mProxProcessName = WIKUtils.getProcessName(this, android.os.Process.myPid());
        LogController.i(TAG, TAG + "------onCreate() processName : " + mProxProcessName);
        // initData runs only in the process whose name matches the package name, ignoring case.
        // Any other process, or a null process name, leaves the managers uninitialised and
        // mConfigGlobalEntity null.
        if (!TextUtils.isEmpty(mProxProcessName) && mProxProcessName.equalsIgnoreCase("com.beltetec.kashen")) {
            initData();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        WIKPushManager.getInstance().onDestory();
        mInstance = null;
    }

    private void initData() {
        LogController.i(TAG, "initData() ");
        SDCardUtils.initPath(mInstance);
        LoadUtils.initCacheManager(this);
        initCrashHandler();
        WIKConfigManager.getInstance().initConfig(this);
        // The database name depends on the host environment, so the saved host mode is applied first.
        reloadHostConfig();
        WIKDbManager.getInstance().initDb(this);
        DbManager.getInstance().initDb(this);
        WIKLocationManager.getInstance().init();
        WIKCityDbManager.getInstance().init(this);
        OpenUDID_manager.sync(this);
        WIKLbsModelCalculationManager.getInstance().init();
        WIKAnalyticsManager.getInstance().init(this);
        WIKPushManager.getInstance().init(this);
        WIKShareManager.getInstance().init();
        WIKThirdPartManager.getInstance().init(this);
        // getGlobalConfig queries WIKDbManager with the login user id, so it has to run after
        // WIKDbManager.initDb above.
        mConfigGlobalEntity = getGlobalConfig();
        initLocation();
        // Fetches the server dictionaries into RemoteConfigManager and the cache database.
        RemoteConfigManager.getInstance().preLoad(this);
    }

    public void initLocation() {
        LogController.i(TAG, "initLocation()");

        Intent intent = new Intent();
        intent.setAction("com.beltetec.kashen.intent.ACTION_START_LOCATION");
        // Setting the package makes the intent explicit, since startService rejects implicit
        // service intents from Android 5.0 on.
        intent.setPackage(getPackageName());
        startService(intent);
    }

    private void initCrashHandler() {
        // The previous default handler is captured before it is replaced, so that release builds
        // can still forward to it.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // 捕获异常信息
                ex.printStackTrace();
                LogController.print(ex);
                // In a release build the exception is passed on to the previous handler.
                if (environment) {
                    // In a debuggable build the exception is not forwarded to the previous
                    // handler; ActivityStackManager.restartToLauncher is called instead.
                    ActivityStackManager.getInstance().restartToLauncher(getApplicationContext());
                } else if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, ex);
                }
            }
        });
    }

    /**
     * 清除cache（数据库）
     */
    public void cleanAppCache() {
        // 文件缓存
        LoadUtils.clearCache();

        // 配置缓存
        WIKConfigManager.getInstance().clearCache();

        // 数据库缓存
        WIKDbManager.getInstance().clearCache();
    }

    public void onLogout() {
        // Logout clears only the config and login-user state, while file and database caches are
        // left for cleanAppCache.
        WIKConfigManager.getInstance().onLogout();
        LoginUserDbUtils.getInstance().onLogout();
    }

    public void onLogin() {
        final WIKRequestManager requestManager = new WIKRequestManager(this, null);
        if (requestManager != null) {
            // The ads and loan-product requests need the city code of the last effective location,
            // so they are skipped when none is stored or the code is empty. The three credit
            // requests below are sent in either case.
            if (WIKDbManager.getInstance().getLastEffectiveLocationEntity() != null
                            && !TextUtils.isEmpty(WIKDbManager.getInstance().getLastEffectiveLocationEntity().getCityCode())) {
                String mCityCode = WIKDbManager.getInstance().getLastEffectiveLocationEntity().getCityCode();
                requestManager.requestAdsList(mCityCode, AdsEntity.ADS_TYPES_LAUNCHER_REQUEST);
                requestManager.requestLoanProductList(1, mCityCode);
            }
            requestManager.requestSyncCreditHistory();
            requestManager.requestCreditBindHome();
            requestManager.requestCreditApplyHistoryLast();
        }
    }

    public boolean isEnableRegisterInviteCode() {
        boolean mEnableRegisterInviteCode = false;
        // Only the "dituijutouwang" channel and CHANNEL_DEBUG can enable invite codes, and every
        // other channel gets false without touching the database.
        if (WIKUtils.readAPPChannel().equalsIgnoreCase("dituijutouwang")
                        || WIKUtils.readAPPChannel().equalsIgnoreCase(CHANNEL_DEBUG)) {
            UserCacheDataEntity<ConfigGlobalEntity> mConfigGlobalEntity = WIKDbManager.getInstance().queryUserCacheData(
                            ConfigGlobalEntity.class, "", LoginUserDbUtils.getInstance().getLoginUserId());
            // With no cached global config the invite code defaults to enabled; otherwise the
            // cached flag decides. This method reads the database on every call rather than
            // mConfigGlobalEntity.
            if (mConfigGlobalEntity == null || mConfigGlobalEntity.getData() == null) {
                mEnableRegisterInviteCode = true;
            } else {
                mEnableRegisterInviteCode = mConfigGlobalEntity.getData().isEnableRegisterInviteCode();
            }
        }
        return mEnableRegisterInviteCode;
    }

    /**
     *  从APK中以META-INF/cid开头的条目名读取邀请码
     */
    public String getRegisterInviteCode() {
        String inviteCode = "";
        android.content.pm.ApplicationInfo appinfo = getApplicationInfo();
        // sourceDir is the path of the installed APK, which is opened as a ZIP archive so its
        // entry names can be scanned.
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The first entry in archive order whose name contains the prefix anywhere wins,
                // and replace strips each occurrence; for example, "META-INF/cid8831" yields
                // "8831". The result is "" when no entry matches or the APK can't be read.
                if (entryName.contains("META-INF/cid")) {
                    inviteCode = entryName.replace("META-INF/cid", "");
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return inviteCode;
    }

    public void enableBBSShowImg(boolean isEnable) {
        // Uses the same key as isShowBBSImg, which returns true until a value has been saved.
        WIKConfigManager.getInstance().saveBoolean("bbs_showimg", isEnable);
    }

    public boolean isShowBBSImg() {
        return WIKConfigManager.getInstance().getBoolean("bbs_showimg", true);
    }

    public boolean isNeedUseHostIP() {
        boolean mEnableHostIP = false;
        // The host IP is used only when the global config allows it, the device is not on Wi-Fi
        // and the IMSI passes WIKUtils.isChinaMobile.
        if (null != mConfigGlobalEntity && mConfigGlobalEntity.isEnableHostIP()) {
            LogController.i(TAG, "isNeedUseHostIP()");
            if (!NetworkUtil.isWifiConnection(WIKApplication.getInstance())) {
                String imsi = WIKUtils.getIMSI(this);
                mEnableHostIP = WIKUtils.isChinaMobile(imsi);
            }
        } else {
            LogController.i(TAG, "isNeedUseHostIP() enable false.");
        }
        return mEnableHostIP;
    }

    public ConfigGlobalEntity getGlobalConfig() {
        ConfigGlobalEntity mEntity = null;
        // The cached row is keyed by the ConfigGlobalEntity class, an empty key and the login user
        // id, so each logged-in user gets their own copy.
        UserCacheDataEntity<ConfigGlobalEntity> mConfigGlobalEntity = WIKDbManager.getInstance().queryUserCacheData(
                        ConfigGlobalEntity.class, "", LoginUserDbUtils.getInstance().getLoginUserId());
        if (mConfigGlobalEntity != null && mConfigGlobalEntity.getData() != null) {
            mEntity = mConfigGlobalEntity.getData();
        }
        // Returns null when nothing is cached, and does not update mConfigGlobalEntity itself.
        return mEntity;
    }

    public void updateGlobalConfig(ConfigGlobalEntity mNewGlobalEntity) {
        // Only the in-memory copy changes here; nothing is written to the database.
        mConfigGlobalEntity = mNewGlobalEntity;
    }

    public String getAppChannel() {
        if (TextUtils.isEmpty(mAPPChannel)) {
            mAPPChannel = WIKUtils.readAPPChannel();
        }

        return mAPPChannel;
    }

    public String getAppVersion() {
        if (TextUtils.isEmpty(mAPPVersion)) {
            mAPPVersion = WIKUtils.getAppVersionName();
        }
        return mAPPVersion;
    }

    public String getChannel() {
        // Alias of getAppChannel, sharing the lazily cached mAPPChannel.
        return getAppChannel();
    }

    public String getVersionName() {
        // Alias of getAppVersion, sharing the lazily cached mAPPVersion.
        return getAppVersion();
    }

    public int getVersionCode() {
        // Not cached, unlike channel and version name; reloadHostConfig also uses it to build the
        // host-mode key.
        return WIKUtils.getAppVersionCode();
    }

    /**
     * True in the process named after the package, where initData runs.
     */
    public boolean isMainProcess() {
        // Uses the same test as onCreate, but compares against getPackageName(); a null process
        // name gives false.
        return getPackageName().equalsIgnoreCase(WIKUtils.getProcessName(this, android.os.Process.myPid()));
    }

    public void clearAllCache() {
        cleanAppCache();
    }

    public void logout() {
        onLogout();
    }

    public void startLocation() {
        initLocation();
    }

    public boolean isDebug() {
        return environment;
    }

    public boolean isDebugMode() {
        return environment;
    }

    public boolean isDebugOn() {
        return environment;
    }

    public String getPlatform() {
        return "android";
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 与 JsBridge.getAppKey() 相同：设备 ID
     */
    public String getAppKey() {
        return DeviceManager.getInstance().getDeviceId(this);
    }

    public String getUuid() {
        return OpenUDID_manager.getOpenUDID();
    }

    public String getBuildChannel() {
        return WIKUtils.readBaiduUMengAPPChannelDetails();
    }

    /**
     * 百度地图 SDK 只带 arm 的 so 库，其他 CPU 的系统不支持地图页
     */
    public boolean isSupportBaiduMap() {
        // Any ABI with an "arm" prefix, such as armeabi-v7a or arm64-v8a, counts, so a device
        // listing only x86 ABIs returns false.
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("arm")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 测试页（WIKModifyListActivity）的信息流广告数目开关
     */
    public boolean isFeedSlotCountOpen() {
        // Returns false when the key was never saved.
        return ConfigManager.getInstance().getBoolean("key_is_open_feed_slot_count", false);
    }

    public boolean isShowDebugToast() {
        return environment;
    }

    public boolean isShowDebugInfo() {
        return environment;
    }

    public HostManager.Environment getHostType() {
        // Stays PRO until reloadHostConfig finds a saved mode; getEnvironment returns the same
        // field.
        return mHostType;
    }

    public HostManager.Environment getEnvironment() {
        return mHostType;
    }

    /**
     * 非正式环境的数据库名后缀，如 "_test"
     */
    public String getEnvSuffix() {
        // Locale.US keeps the lower-casing the same on every device locale; for example, PRO gives
        // "_pro".
        return "_" + mHostType.name().toLowerCase(Locale.US);
    }

    /**
     * 读取 host 设置页保存的 host 模式（按版本号保存，默认 PRO），应用到 ServerConfig
     */
    public void reloadHostConfig() {
        // The key includes the version code, so after an upgrade the lookup misses and falls back
        // to PRO's value until a host is chosen again.
        String hostMode = ConfigManager.getInstance().getString(
                CacheKeyUtil.getHostModeKey(getVersionCode()), ServerConfig.HostMode.PRO.getValue());
        // Each HostMode whose value matches sets ServerConfig and mHostType; an unmatched string
        // leaves both unchanged. valueOf needs an Environment constant with the same name and
        // throws IllegalArgumentException otherwise.
        for (ServerConfig.HostMode mode : ServerConfig.HostMode.values()) {
            if (mode.getValue().equals(hostMode)) {
                ServerConfig.instance.setMode(mode);
                mHostType = HostManager.Environment.valueOf(mode.name());
            }
        }
    }

    /**
     * 切换 host 后重启前：清除旧 host 的缓存数据
     */
    public void prepareRestart() {
        // Only caches are cleared here; the new host takes effect when initData calls
        // reloadHostConfig in the restarted main process.
        cleanAppCache();
    }
}
