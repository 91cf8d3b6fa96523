/*
 * Writes app, device, user and city values as cookies for one web domain into the WebView
 * CookieManager for H5 pages. syncCookies first removes session cookies and then sets the base,
 * user and city groups. syncAllCookies sets the same groups without clearing and also enables
 * file-scheme cookies. Each group is a list of name=value strings passed to setCookies, which
 * writes them and persists the store: flush from Lollipop on, CookieSyncManager.sync before.
 */
package com.beltetec.kashen.model.request;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.DeviceManager;
import com.beltetec.kashen.model.ThirdPartManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.util.LogUtils;

import java.util.ArrayList;

/**
 * WebView Cookie辅助类
 */

public class WebCookieHelper {

    private static final String TAG = "WIKWebCookieManager";

    private static final String DOMAIN = ".webapp.example";

    private static WebCookieHelper instance;

    private WebCookieHelper() {
    }

    public static WebCookieHelper getInstance() {
        if (instance == null) {
            instance = new WebCookieHelper();
        }
        return instance;
    }

    /**
     * 删除cookie
     */
    private void clearSessionCookies() {
        // CookieSyncManager has to be created before getInstance() is used on the older path
        // below.
        CookieSyncManager.createInstance(WIKApplication.getInstance().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The cookies written by setCookies have no Expires or Max-Age, so they are session
            // cookies and are removed here. On older versions every cookie is removed.
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 添加cookie
     */
    private void setCookies(String domain, ArrayList<String> list) {
        // The manager is initialised again here because the setters can be called alone, without
        // syncCookies.
        CookieSyncManager.createInstance(WIKApplication.getInstance().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // An empty or null list writes nothing, but the store is still persisted.
        if (list != null && list.size() > 0) {
            for (String cookie : list) {
                // Domain and Path are written as attributes of each cookie string.
                cookieManager.setCookie(domain, cookie + "; Domain=" + DOMAIN + "; Path=/");
            }
        }
        LogUtils.infoWithTagAlt(TAG, "cookies updated for " + domain);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    /**
     * 设置基础cookie
     */
    private void setBaseCookies() {
        // 提供给H5页面的公共Cookie
        ArrayList<String> commonCookieList = new ArrayList<String>();
        commonCookieList.add("wak_v=1.1");
        commonCookieList.add("wak_site=kashen");
        commonCookieList.add("wak_app_version=" + WIKApplication.getInstance().getVersionCode());
        commonCookieList.add("wak_app_channel=" + WIKApplication.getInstance().getChannel());
        commonCookieList.add("wak_app_os=" + WIKApplication.getInstance().getPlatform());
        commonCookieList.add("wak_app_udid=" + DeviceManager.getInstance().getDeviceId(WIKApplication.getInstance()));
        commonCookieList.add("wak_smid=" + ThirdPartManager.Companion.getLazyInstance().getDeviceId());
        commonCookieList.add("wak_oaid=" + DeviceManager.getInstance().getOaid());
        setCookies(DOMAIN, commonCookieList);
    }

    /**
     * 刷新cookie
     */
    public void syncCookies() {
        // 清理cookie
        clearSessionCookies();

        // 更新cookie列表
        setBaseCookies();
        setUserCookies();
        setCityCookie();
    }

    /**
     * 刷新cookie，并允许file协议使用cookie
     */
    public void syncAllCookies() {
        CookieManager.setAcceptFileSchemeCookies(true);
        setBaseCookies();
        setUserCookies();
        setCityCookie();
    }

    /**
     * 设置城市信息
     */
    public void setCityCookie() {
        // 提供给H5页面的公共Cookie
        ArrayList<String> commonCookieList = new ArrayList<String>();


        // Without a selected city the cookie is written with an empty value, "wak_cid=".
        commonCookieList.add("wak_cid=" + (LocationManager.getInstance().getSelectedCity() == null ? "" : LocationManager.getInstance().getSelectedCity().getCityId()));

        setCookies(DOMAIN, commonCookieList);
    }


    /**
     * 设置用户cookie
     */
    public void setUserCookies() {
        // 提供给H5页面的公共Cookie
        ArrayList<String> commonCookieList = new ArrayList<String>();

        // The same token is written under two names. A null token, phone or user id appears as the
        // text "null".
        commonCookieList.add("wak_token=" + LoginUserDbUtils.getInstance().getToken());
        commonCookieList.add("token=" + LoginUserDbUtils.getInstance().getToken());
        commonCookieList.add("wak_phone=" + LoginUserDbUtils.getInstance().getPhoneNumber());
        commonCookieList.add("wak_uid=" + LoginUserDbUtils.getInstance().getUserId());
        setCookies(DOMAIN, commonCookieList);
    }

}
