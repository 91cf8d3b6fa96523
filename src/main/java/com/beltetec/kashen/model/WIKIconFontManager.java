/*
 * Keeps the icon font up to date. init first promotes any verified download left in the cache
 * directory into the files directory. It then asks the server for the current font's URL, checksum
 * and colours. needUpdate compares the server checksum with the bundled asset font and with an
 * already promoted copy, and only when neither matches does updateTTF download into a temp file in
 * the cache directory. A verified download is recorded as the current checksum, but only the next
 * init moves it into place, so the two steps depend on running in that order across launches.
 */
package com.beltetec.kashen.model;

import android.content.Context;
import android.text.TextUtils;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.respone.common.ConfigIconttfRspEntity;
import com.beltetec.kashen.model.cache.IHttpProcessNotify;
import com.beltetec.kashen.model.cache.LoadManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.security.util.SecurityUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class WIKIconFontManager {
    
    private static final String  TAG               = WIKIconFontManager.class.getSimpleName();
    
    private final Context        mCx;

    /**
     * Created lazily by getInstance under a class lock; the second null check inside the lock
     * stops a thread that waited on the lock from building another instance.
     */
    private static WIKIconFontManager instance          = null;
    
    // 24 hours
    private static final long    INTERVAL          = 1000 * 60 * 60 * 24L;
    
    /**
     * Location of the bundled default font inside the assets. needUpdate hashes it to get the
     * checksum that the server value is compared against.
     */
    public static final String   DEFUALT_TTF_FILENAME_PATH = "iconfont" + File.separator + "iconfont.ttf";
    /**
     * Both directory paths are evaluated when the class is first loaded, so
     * WIKApplication.getInstance() must already return the running application by then. Promoted
     * fonts live in the files directory; downloads in progress live in the cache directory.
     */
    public static final String   TTF_DIR                   = WIKApplication.getInstance().getFilesDir().getAbsolutePath() ;
    public static final String   TTF_CACH_DIR              = WIKApplication.getInstance().getCacheDir().getAbsolutePath() ;
    /**
     * These prefixes combine as "ttf_temp_<md5>" for a download in the cache directory and
     * "ttf_iconfont_<md5>" for a promoted font in the files directory, so the checksum is the
     * third underscore-separated part.
     */
    public static final String   TEMP_                      = "temp_";
    public static final String   TTF_                      = "ttf_";
    public static final String   ICONFONT_                 = "iconfont_";
    /**
     * Both keys get the font checksum appended, so each font version keeps its own normal and
     * selected button colours.
     */
    public static final String   ICONFONT_CACHE_BTN_NORMAL = "icfont_cache_btn_normal";
    public static final String   ICONFONT_CACHE_BTN_SELECT = "icfont_cache_btn_select";
    /**
     * Key holding the checksum of the font to use. It is set when the server's font matches a
     * local one or when a download verifies.
     */
    public static final String   ICONFONT_CURRENT_USE_MD5  = "iconfont_current_use_md5";
    public static final String   TTF_CHECK_LAST_TIME       = "ttf_check_last_time";
    
    public static WIKIconFontManager getInstance() {
        if (instance == null) {
            synchronized (WIKIconFontManager.class) {
                if (instance == null) {
                    instance = new WIKIconFontManager(WIKApplication.getInstance());
                }
            }
        }

        return instance;
    }
    
    private WIKIconFontManager(Context cx){
        // The application context is kept rather than the one passed in, so the singleton holds no
        // activity alive.
        mCx = cx.getApplicationContext();
        
    }
    
    public void init(){
        //1.查看temp 文件是否为可用文件, 可用 -> 用temp文件生成.ttf 文件继续使用, 不可用 -> 删除
        stup2Temp();
        
        //2.检查更新字体库，如果需要，后台启动文件下载，下载到temp中
        stup2Net();
    }
    
    /**
     * Looks in the cache directory for leftover downloads named "ttf_temp_<md5>". For
     * "ttf_temp_ab12", split gives ["ttf","temp","ab12"], so index 2 is the expected checksum. A
     * file whose content matches it is renamed to "ttf_iconfont_ab12" in the files directory. Each
     * matching leftover then gets a delete call, so a failed or partial download is not kept for
     * the next launch.
     */
    private void stup2Temp(){
        File dir = new File(TTF_CACH_DIR);
        File[] files = dir.listFiles(new FilenameFilter() {
            
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(TTF_ + TEMP_);
            }
        });
        
        if (files!=null && files.length > 0) {
            
            for (File file : files) {
                String md5 = file.getName().split("_")[2];
                if (md5 != null && SecurityUtils.checkFileMd5(file, md5)) {
                    file.renameTo(new File(TTF_DIR, TTF_ + ICONFONT_ + md5));
                }
                file.delete();
            }
        }
    }
    
    private void stup2Net(){
        WIKRequestManager rm = new WIKRequestManager(mCx, new WIKRequestManager.OnRequestCallBackListener() {

            @Override
            public void onProcess(int process) {
                
                
            }

            @Override
            public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams requestParams, Object responeData,
                    Object requestData) {
                // Any non-success result only logs, and the last-check time is left unchanged.
                if (resultCode == WIKNetConfig.ResultCode.SUCCEED) {
                    ConfigIconttfRspEntity reqTTFInfo = null;
                    if (null != responeData && responeData instanceof ConfigIconttfRspEntity) {
                        reqTTFInfo = (ConfigIconttfRspEntity)responeData;
                    }
                    
                    if (reqTTFInfo != null) {
                        // Only code "200" triggers the checksum comparison and the colour storage.
                        // Any other code is logged, but in both cases the check time below is
                        // still recorded.
                        if ("200".equals(reqTTFInfo.getCode())) {
                            String url = reqTTFInfo.getUrl();
                            String fileMD5 = reqTTFInfo.getFileMD5();
                            //检查文件MD5，与当前正在运行的是否一致，不一致需要更新temp文件：
                            if (!TextUtils.isEmpty(url) && needUpdate(fileMD5)) {
                                updateTTF(fileMD5, url);
                            }
                            
                            //颜色设定
                            WIKConfigManager manager = WIKConfigManager.getInstance();
                            // Colours are saved even when no download is needed, keyed by the
                            // server checksum, e.g. "icfont_cache_btn_normal" + "ab12".
                            manager.saveString(ICONFONT_CACHE_BTN_NORMAL + fileMD5, reqTTFInfo.getDefaultColor());
                            manager.saveString(ICONFONT_CACHE_BTN_SELECT + fileMD5, reqTTFInfo.getSelectedColor());

                        } else {
                            String code = reqTTFInfo.getCode();
                            String msg = reqTTFInfo.getMessage();
                            LogController.w("业务错误码:" + code + "msg:" + msg +",字体库下载失败");
                        }
                        
                        // Recorded for every response entity that arrives, whatever its code.
                        WIKConfigManager.getInstance().saveLong(TTF_CHECK_LAST_TIME, System.currentTimeMillis());
                    } else {
                        LogController.w("数据返回为空,字体库下载失败");
                    }
                } else {
                    LogController.w("网络异常,字体库下载失败");
                }
            }
                
            // Downloads into "ttf_temp_<md5>" in the cache directory through LoadManager. On
            // success the file's content is checked against the expected checksum: a mismatch
            // deletes it, and a match saves the checksum as current. The file keeps its temp name
            // until the next init promotes it.
            private void updateTTF(final String md5, String url) {
                LogController.i("jeven", "开始更新ttf");
                final String tempPath = TTF_CACH_DIR + File.separator + TTF_ + TEMP_ + md5;
                LoadManager.getInstance().downLoadFile(url, tempPath,
                        new IHttpProcessNotify() {

                            @Override
                            public void onSuccess(String url, File file) {
                                if (!SecurityUtils.checkFileMd5(file, md5)) {
                                    LogController.i("jeven", "更新ttf失败,MD5不一致");
                                    file.delete();
                                } else {
                                    LogController.i("jeven", "更新ttf成功,缓存path--->"+tempPath);
                                    WIKConfigManager.getInstance().saveString(ICONFONT_CURRENT_USE_MD5, md5);
                                }
                            }

                            @Override
                            public void onProcessChange(String url, long total, long count) {
                            }

                            @Override
                            public void onFailed(String url, Exception e, String msg) {
                                // A failed download may leave a partial file at the temp path. It
                                // is removed so the next init does not have to examine it.
                                LogController.i("jeven", "更新ttf失败,msg:"+msg);
                                File f = new File(tempPath);
                                if (f.exists()) {
                                    f.delete();
                                }
                            }
                        });
            }
            
            // Returns true when neither the bundled asset font nor a promoted copy
            // "ttf_iconfont_<md5>" in the files directory matches the server checksum. The
            // comparison with the asset ignores case. An empty server or asset checksum leaves
            // isSame false, so an update is requested. If opening or hashing the asset throws
            // IOException, isSame is still false and true is returned.
            private boolean needUpdate(String md5FromNet){
                boolean isSame = false;
                try {
                    if (!TextUtils.isEmpty(md5FromNet)) {
                        
                        String defautFileMd5 = SecurityUtils.getStreamMd5(WIKIconFontManager.this.mCx.getAssets().open(DEFUALT_TTF_FILENAME_PATH));
                        
                        if (!TextUtils.isEmpty(defautFileMd5)) {
                            isSame = defautFileMd5.equalsIgnoreCase(md5FromNet);
                            if (!isSame) {
                                LogController.i("jeven", "网络端ttf与默认不一致");
                                File file_ttf = new File(WIKIconFontManager.this.mCx.getFilesDir()+ File.separator+TTF_ + ICONFONT_ + md5FromNet);
                                LogController.i("", "file_ttf--->"+ file_ttf.getAbsolutePath()); 
                                isSame = SecurityUtils.checkFileMd5(file_ttf, md5FromNet);
                                LogController.i("jeven", "网络端ttf与本地文件缓存"+(isSame?"":"不")+"一致");
                            }
                        }
                    }
                    return !isSame;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally{
                    // The finally block runs on both normal return and exception. It saves the
                    // server checksum as current only when a local font already matches it.
                    if (isSame) {
                        WIKConfigManager.getInstance().saveString(ICONFONT_CURRENT_USE_MD5, md5FromNet);
                    }
                }
                return !isSame;
            }
        });
        // Sends the config request; everything above runs later, in the callback.
        rm.requestCommonConfigIconttf();
    }

}
