/*
 * Gathers the absolute URLs the app opens or requests: fixed strings, plus two built from the base
 * URL of ServerConfig.CURRENT.
 */
package com.beltetec.kashen.net;

import android.text.TextUtils;

import com.beltetec.kashen.model.ServerConfig;

/**
 * Fixed URLs; USER_QA_HELP reads ServerConfig.CURRENT at call time, the HttpDNS URL when the class
 * loads.
 */
public class URLConstants {
    /**
     * Both thread-link prefixes stop mid-URL and are complete only once a thread id follows tid=
     * or thread-.
     */
    public static final String URL_BBS_THREADDETAILS_RULE_BY_APP = "https://bbs.cardapp.example/forum.php?mod=viewthread&tid=";
    public static final String URL_BBS_THREADDETAILS_RULE_BY_PC = "https://bbs.cardapp.example/thread-";
    public static final String URL_BBS_SIGN_RULES = "https://h5.cardapp.example/kashen/606/signRule.html";//签到规则

    /**
     * The two goods-detail links differ only in the change parameter: 1 here and 2 in the
     * user-home variant.
     */
    public static final String
    URL_CREDIT_COIN_DIALOG_URL =
            "https://h5.cardapp.example/app/user/task/goods-detail?id=5&type=0&exchanged=0" + "&change=1";
    public static final String
            URL_CREDIT_COIN_USERHOME_URL =
            "https://h5.cardapp.example/app/user/task/goods-detail?id=5&type=0&exchanged=0&change=2";

    public static final String URL_ACCOUNT_LOGOUT = "https://s.cardapp.example/unregister";

    public static final String URL_SHARE_DEFAULT_IMAGE =  "https://static.cardapp.example/app/img/appshare.png";
    public static final String URL_WXAPP_SHARE_DEFAULT_IMAGE =  "https://static.cardapp.example/app/img/wxappshare.png";

    public static final String URL_QA_REPLY_ANSWER_RULES = "https://h5.cardapp.example/flow/audit";
    public static final String URL_QA_WITHDRAW = "https://h5.cardapp.example/flow/withdraw";//问答提现

    /**
     * @param cityId 城市id
     * @param type   类型
     */
    public static  String USER_QA_HELP(String cityId, String type) {
        String url;
        // The query is added only when both values are non-empty, and they are inserted without
        // URL encoding. cityId 12 and type 1 give the base URL plus
        // /ks/html/kashen/user/qa/help.html?cityId=12&type=1.
        if(TextUtils.isEmpty(cityId)||TextUtils.isEmpty(type)){
            url=ServerConfig.CURRENT.getBaseUrl() + "/ks/html/kashen/user/qa/help.html";
        }else{
            url=ServerConfig.CURRENT.getBaseUrl() + "/ks/html/kashen/user/qa/help.html?cityId=" + cityId + "&type=" + type;
        }
        return url;
    }
    public static final String PUBLIC_REGISTER_RULES = "https://static.cardapp.example/agreement/privacy.html";//注册协议
    public static final String PUBLIC_AGREEMENT_MOBILE = "https://static.cardapp.example/agreement/mobile.html";//注册协议
    /**
     * HttpDNS 解析，通过 http 方式获取域名对应的 ip; asked of the configured server, which answers
     * for the hosts it stands in for.
     */
    public static final String URL_GET_HOSTIP_FROM_DNSPOD = ServerConfig.CURRENT.getBaseUrl() + "/d?dn=";

}
