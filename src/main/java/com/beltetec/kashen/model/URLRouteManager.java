/*
 * Routes in-app links to screens. openUrl, openUrlWithTitle and openUrlWithReferrer take a URL
 * string: http, https and file links open in an in-app web view, and wak links go through
 * openWAKUrl to dispatchAction. dispatchAction finds the private static method in this class whose
 * LoginRequired value equals the link's path and calls it by reflection with the context and the
 * parsed Uri. Each route method reads its query parameters, some of them Base64-encoded JSON, and
 * opens a page through IntentNavigator or sends an intent to WIKCoreService. requiresLogin uses
 * the same annotations' isNeedLogin flags, plus three special BBS cases, to tell a logged-out
 * caller whether a link needs login. Two static lists, filled lazily on first use, cache the
 * reflection results.
 */
package com.beltetec.kashen.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.WIKCoreService;
import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.entity.bbs.BBSTopicEntity;
import com.beltetec.kashen.entity.card.CardEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.common.RedirectDialogEntity;
import com.beltetec.kashen.entity.common.RedirectDialogPageEntity;
import com.beltetec.kashen.entity.common.RedirectPageEntity;
import com.beltetec.kashen.entity.common.RedirectToastEntity;
import com.beltetec.kashen.entity.common.ThreadClassEntity;
import com.beltetec.kashen.entity.loan.LoanEntity;
import com.beltetec.kashen.entity.qa.QuestionEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.annotation.LoginRequired;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.URLConstants;
import com.beltetec.kashen.open.creditreport.CRWebViewActivity;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由管理类
 */

@NBSInstrumented
public class URLRouteManager {

    /**
     * Log tag used by every LogUtils call that takes a tag in this class.
     */
    private static final String TAG                     = "WIKURLRouteManager";

    /**
     * Scheme-and-host prefix for the three match templates below. Routing itself compares paths
     * only, so the "app" host of an incoming link is never checked.
     */
    private static final String WAK_SCHEME              = "wak://app";

    /**
     * Template used only by isBBSThreadDetailsUrl, which compares its scheme and path with a
     * candidate link. Its path is the same one the openBBSThreadDetails route is registered under.
     */
    private static final String BBS_FORUM_NORMAL_DETAILS_URL = WAK_SCHEME + "/kashen/bbs/forum/normal/details";

    /**
     * Template used only by isBBSUserFollowUrl. It has the same path as the openBBSUserFollow
     * route.
     */
    private static final String BBS_USER_FOLLOW_URL = WAK_SCHEME + "/kashen/bbs/user/follow";

    /**
     * Template used only by isBBSUserDetailsUrl. It has the same path as the openBBSUserDetails
     * route.
     */
    private static final String BBS_USER_DETAILS_URL = WAK_SCHEME + "/kashen/bbs/user/details";

    /**
     * Lazily built list of this class's LoginRequired methods, shared by dispatchAction and
     * getNeedLoginPaths. getAnnotatedMethods fills it and rebuilds it whenever it is found null or
     * empty. No lock guards the fill.
     */
    private static List<Method> annotatedMethodsCache = null;

    /**
     * Annotation values of the routes flagged isNeedLogin, built from annotatedMethodsCache by
     * getNeedLoginPaths. It is rebuilt whenever found null or empty.
     */
    private static List<String> needLoginPaths = null;

    /**
     * Private constructor, so the class is used only through its static members.
     */
    private URLRouteManager() {
    }

    /**
     * 方法反射机制调用
     * 
     * @param context
     * @param url
     */
    private static void dispatchAction(Context context, String url) {
        // Takes a wak link, picks the route method by exact path match and invokes it. An empty
        // url returns quietly. A path that no method claims ends on the error page. A matched
        // method that fails returns without it, except for the generic catch, which lets the loop
        // go on.
        LogUtils.infoWithTagAlt(TAG, "excuteWIKAction() url = " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        String path = uri.getPath();

        List<Method> methods = getAnnotatedMethods();
        // The first method whose value equals the path wins. If two methods carried the same
        // value, which one runs would follow the order of getDeclaredMethods, and Java does not
        // specify that order.
        for (Method method : methods) {
            LoginRequired annotation = method.getAnnotation(LoginRequired.class);
            if (annotation != null) {
                String annoValue = annotation.value();
                if (!TextUtils.isEmpty(annoValue) && annoValue.equals(path)) {
                    try {
                        // The route methods are private, so without setAccessible the invoke below
                        // would throw IllegalAccessException.
                        method.setAccessible(true);
                        // The receiver is null because every route method is static, and the
                        // arguments match the (Context, Uri) signature. The method returns after
                        // the call, so at most one route runs per link.
                        method.invoke(null, context, uri);
                        return;
                    } catch (IllegalAccessException e) {
                        LogUtils.error(e.toString());
                        return;
                    } catch (InvocationTargetException e) {
                        LogUtils.error(e.toString());
                        return;
                    } catch (IllegalArgumentException e) {
                        LogUtils.error(e.toString());
                        try {
                            method.invoke(null, context);
                            return;
                        } catch (IllegalAccessException e1) {
                            LogUtils.error(e1.toString());
                            return;
                        } catch (InvocationTargetException e1) {
                            LogUtils.error(e1.toString());
                            return;
                        }
                    } catch (Exception e) {
                        LogUtils.error(e.toString());
                    }
                }
            }
        }
        
        // 没有寻找到匹配的URL
        IntentNavigator.openWAKErrorPage(context, uri);
    }

    /**
     * Scans getDeclaredMethods, which returns every method declared here, private ones included
     * but inherited ones not, and keeps those with a LoginRequired annotation. If none are found,
     * the empty list makes every later call scan again.
     */
    private static List<Method> getAnnotatedMethods() {
        if (annotatedMethodsCache == null || annotatedMethodsCache.isEmpty()) {
            annotatedMethodsCache = new ArrayList<Method>();
            // Only this class is scanned, so a route method is reachable only if it is declared in
            // this file.
            Class<? extends URLRouteManager> clazz = URLRouteManager.class;
            Method[] methods = clazz.getDeclaredMethods();
            for (Method method : methods) {
                LoginRequired annotation = method.getAnnotation(LoginRequired.class);
                if (annotation != null) {
                    annotatedMethodsCache.add(method);
                }
            }
        }
        return annotatedMethodsCache;
    }
    
    /**
     * 打开应用内WAPH5页面方式
     * 
     * @param context
     * @param targetUrl
     */
    public static void openUrl(Context context, String targetUrl) {
        // Opens a link with no page title; the link goes to openUrlWithTitle and then on to
        // openUrlWithReferrer.
        openUrlWithTitle(context, null, targetUrl);
    }

    /**
     * 打开应用内WAPH5页面方式
     * 
     * @param context
     * @param title
     * @param targetUrl
     */
    public static void openUrlWithTitle(Context context, String title, String targetUrl) {
        if (targetUrl != null) {
            targetUrl = targetUrl.trim();
        }
        LogUtils.infoWithTagAlt(TAG, "openUrl()  title = " + title + ", url = " + targetUrl);
        openUrlWithReferrer(context, title, targetUrl, null);
    }
    
    /**
     * Main entry point: checks the link, resolves a context, then chooses in-app routing or a web
     * view by scheme. The referrer is used only for the analytics event.
     */
    public static void openUrlWithReferrer(Context context, String title, String targetUrl, String referUrl) {
        if (targetUrl != null) {
            targetUrl = targetUrl.trim();
        }
        LogUtils.infoWithTagAlt(TAG, "openUrl()  title = " + title + ", url = " + targetUrl + ", referUrl = " + referUrl);
        // A null, empty or whitespace-only link (empty after the trim above) is logged and
        // ignored.
        if (TextUtils.isEmpty(targetUrl)) {
            LogUtils.warnWithTag(TAG, "openUrl()  failed, url is null");
            return;
        }

        // Callers may pass a null context. The activity on top of the stack stands in, and if
        // there is none, nothing opens.
        if (context == null) {
            context = ActivityStackManager.getInstance().getTopActivity();
        }
        
        if (context == null) {
            return;
        }
        
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        
        // Guards the parse so that an unparseable link ends here quietly.
        Uri uri = null;
        try {
            uri = Uri.parse(targetUrl);
        } catch (Exception e) {
            LogUtils.warnWithTag(TAG, "openUrl Uri.parse failed,  " + e.toString());
        }
        
        if (uri == null) {
            return;
        }
        
        String scheme = uri.getScheme();
        if ("wak".equalsIgnoreCase(scheme)) {
            // 数据统计
            AnalyticsManager.getInstance().onUrlPageViewEvent(context, uri, referUrl);
            // The page-view event is recorded with the referrer before routing, so it is logged
            // even when the path later ends on the error page.
            openWAKUrl(context, targetUrl);
        } else if ("http".equalsIgnoreCase(scheme)
                || "https".equalsIgnoreCase(scheme)
                || "file".equalsIgnoreCase(scheme)) {
            // Web schemes open in the in-app web view with the caller's title, which is null when
            // the call came through openUrl.
            IntentNavigator.openWebViewWapPage(context, title, targetUrl, null);
        }
    }

    /**
     * <p>
     * Description: 打开WAK协议的路由页面 <br>
     * </p>
     * 
     * @param context
     * @param targetUrl void
     */
    private static void openWAKUrl(Context context, String targetUrl) {
        // Re-checks the link and hands wak links to dispatchAction. In this file it is called only
        // after openUrlWithReferrer has matched the wak scheme, so the http and invalid-scheme
        // branches below only guard other calls.
        LogUtils.infoWithTagAlt(TAG, "openWAKUrl() url = " + targetUrl);

        // The toast is shown only in the main process, and an empty link always returns.
        if (TextUtils.isEmpty(targetUrl)) {
            LogUtils.warnWithTag(TAG, "openWAKUrl failed,url is null");
            if (WIKApplication.getInstance().isMainProcess()) {
                ToastUtils.showToast(context, "无效的链接[" + targetUrl + "]");
            }
            return;
        }
        
        Uri uri = Uri.parse(targetUrl);
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            LogUtils.warnWithTag(TAG, "openWAKUrl failed,path is null");
            IntentNavigator.openWAKErrorPage(context, uri);
            return;
        }
        
        // Web links re-enter through openUrl. There the scheme check sends them to the web view,
        // not back here.
        if ("https".equalsIgnoreCase(uri.getScheme()) || "http".equalsIgnoreCase(uri.getScheme())) {
            LogUtils.warnWithTag(TAG, "openWAKUrl failed,secheme is http or https");
            openUrl(context, targetUrl);
            return;
        }
        
        if ("wak".equalsIgnoreCase(uri.getScheme())) {
            // 数据统计
            AnalyticsManager.getInstance().onWAKPageViewEvent(context, targetUrl);
            
            // A second analytics event is recorded before dispatching. dispatchAction parses the
            // link again from the string.
            dispatchAction(context, targetUrl);
        } else {// 错误的访问页面
            LogUtils.warnWithTag(TAG, "openWAKUrl failed,secheme is invalid," + targetUrl);
            IntentNavigator.openWAKErrorPage(context, uri);
        }
    }

    /**
     * 是否是WAK路由链接
     * 
     * @param url
     * @return
     */
    public static boolean isWAKUrl(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().startsWith("wak:");
    }
    
    // URL路由

    
    // 加入QQ群
    @LoginRequired(value = "/kashen/service/qq/joinGroup")
    private static void openServiceQQJoinGroup(Context context, Uri uri) {
        // Reads the "androidkey" parameter and opens the group-join screen with it. If the key is
        // missing or empty, nothing happens.
        if (uri == null) {
            return;
        }
        String androidKey = uri.getQueryParameter("androidkey");
        LogUtils.infoWithTagAlt(TAG, "openServiceQQJoinGroup() androidkey = " + androidKey);
        if (!TextUtils.isEmpty(androidKey)) {
            IntentNavigator.openQQGroup(context, androidKey);
        }
    }

    // 跳转到用户登录注册页面
    @LoginRequired(value = "/kashen/user/login")
    private static void openLogin(Context context, Uri uri) {
        // The link's parameters are ignored. This route has no isNeedLogin flag, so it is never
        // counted as needing login.
        IntentNavigator.openUserLoginPage(context, "");
    }

    // 跳转到用户注册页面
    @LoginRequired(value = "/kashen/user/register")
    private static void openRegister(Context context, Uri uri) {
        // Opens the same login page, with the same empty argument, as the login route.
        IntentNavigator.openUserLoginPage(context, "");
    }

    // 跳转到用户忘记密码找回密码页面
    @LoginRequired(value = "/kashen/user/password/forgot")
    private static void openPasswordForgot(Context context, Uri uri) {
        // Opens the password page with mode 1. The modify route opens the same page with 0.
        IntentNavigator.openUserPasswordForgotPage(context, 1);
    }

    // 跳转到用户修改密码页面
    @LoginRequired(value = "/kashen/user/password/modify", isNeedLogin = true)
    private static void openPasswordModify(Context context, Uri uri) {
        // Same page as the forgot route but with mode 0. It is flagged isNeedLogin, so
        // requiresLogin reports true for it while logged out.
        IntentNavigator.openUserPasswordForgotPage(context, 0);
    }

    // 跳转到用户个人信息页面
    @LoginRequired(value = "/kashen/user/edit", isNeedLogin = true)
    private static void openUserEdit(Context context, Uri uri) {
        // The false argument is passed unchanged to the personal settings page, and the link's
        // query is ignored.
        IntentNavigator.openUserSettingPersonalPage(context, false);
    }

    // 跳转到用户信用卡主页
    @LoginRequired(value = "/kashen/user/card/home", isNeedLogin = true)
    private static void openUserCardHome(Context context, Uri uri) {
        // Opens the card home page; a null uri skips it even though no parameter is read.
        if (uri == null) {
            return;
        }
        LogUtils.infoWithTagAlt(TAG, "openUserCardHomePage()  ");
        IntentNavigator.openCardHomePage(context);
    }

    // 跳转到用户信用卡我的银行列表页
    @LoginRequired(value = "/kashen/user/card/bank/cardlist", isNeedLogin = true)
    private static void openUserBankCardList(Context context, Uri uri) {
        // Needs bankId. Only the id is set on a new BankEntity before the card list page opens,
        // and a missing id opens nothing.
        if (uri == null) {
            return;
        }
        String bankId = uri.getQueryParameter("bankId");
        LogUtils.infoWithTagAlt(TAG, "openUserBankCardListPage() bankId = " + bankId);

        if (TextUtils.isEmpty(bankId)) {
            return;
        }

        BankEntity bankEntity = new BankEntity();
        bankEntity.setBankId(bankId);
        IntentNavigator.openCardInfoListPage(context, bankEntity);
    }

    // 跳转到用户信用卡修改信用卡页
    @LoginRequired(value = "/kashen/user/card/edit", isNeedLogin = true)
    private static void openUserCardEdit(Context context, Uri uri) {
        // Needs cardId. The edit page gets a CardEntity that carries only that id.
        if (uri == null) {
            return;
        }
        String cardId = uri.getQueryParameter("cardId");

        LogUtils.infoWithTagAlt(TAG, "openUserCardEditPage() cardId = " + cardId);

        if (TextUtils.isEmpty(cardId)) {
            return;
        }

        CardEntity cardEntity = new CardEntity();
        cardEntity.setCardId(cardId);

        IntentNavigator.openCardEditPage(context, cardEntity);
    }

    // 跳转到用户信用卡添加页
    @LoginRequired(value = "/kashen/user/card/add", isNeedLogin = true)
    private static void openUserCardAdd(Context context, Uri uri) {
        // Reads "param" as Base64 text holding JSON, builds a CreditEntity with a nested
        // BankEntity from it, and opens the add-card page. A decoded text of
        // {"bankId":"3","creditId":"7"}, for example, gives ids 3 and 7 and empty names.
        if (uri == null) {
            return;
        }
        LogUtils.infoWithTagAlt(TAG, "openUserCardAddPage()  ");
        String jsonParam = uri.getQueryParameter("param");
        LogUtils.infoWithTagAlt(TAG, "openUserCardAddPage(),jsonParam: " + jsonParam);
        String jsonResult = null;
        try {
            // NO_WRAP decoding; the bytes become text through the platform default charset, which
            // is UTF-8 on Android. getQueryParameter decodes '+' as a space, and that can spoil
            // Base64 text.
            byte[] resultByte = android.util.Base64.decode(jsonParam, android.util.Base64.NO_WRAP);
            jsonResult = new String(resultByte);
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "openUserCardAddPage(), e = " + e.toString());
            // The fallback decodes the value exactly as it appears in the encoded query. If that
            // fails too, the exception leaves this method and dispatchAction logs it.
            String param_encrypt = getRawQueryParameter(uri, "param");
            byte[] resultByte = android.util.Base64.decode(param_encrypt, android.util.Base64.NO_WRAP);
            jsonResult = new String(resultByte);
        }

        JSONObject jsonObject = null;
        try {
            // Text that is not valid JSON leaves jsonObject null, and the method returns without
            // opening anything.
            jsonObject = NBSJSONObjectInstrumentation.init(jsonResult);
        } catch (JSONException e) {
            LogUtils.errorWithTag(TAG, "openUserCardAddPage(), e = " + e.toString());
        }

        if (jsonObject == null) {
            return;
        }

        // optString yields "" for a missing key, so absent fields become empty strings, not null.
        String bankId = jsonObject.optString("bankId");
        String bankName = jsonObject.optString("bankName");
        String bankLogo = jsonObject.optString("bankLogo");
        String creditId = jsonObject.optString("creditId");
        String creditName = jsonObject.optString("creditName");

        CreditEntity creditEntity = new CreditEntity();
        creditEntity.setCreditId(creditId);
        creditEntity.setCreditName(creditName);

        BankEntity bankEntity = new BankEntity();
        bankEntity.setBankId(bankId);
        bankEntity.setBankName(bankName);
        bankEntity.setBankLogo(bankLogo);
        // The bank data is set twice, once as the nested BankEntity and once as flat bankName and
        // bankId fields on the credit entity.
        creditEntity.setBankInfo(bankEntity);
        creditEntity.setBankName(bankName);
        creditEntity.setBankId(bankId);

        IntentNavigator.openCardAddPage(context, creditEntity);
    }

    // 跳转到用户安全页
    @LoginRequired(value = "/kashen/user/security", isNeedLogin = true)
    private static void openUserSecurity(Context context, Uri uri) {
        // Opens the security settings page without reading any parameter.
        IntentNavigator.openUserSecuritySettingsPage(context);
    }

    
    // 跳转到论坛个人中心
    @LoginRequired(value = "/kashen/user/bbs")
    private static void openUserBBS(Context context, Uri uri) {
        // Takes the stored user's forum id instead of a query value. Another user's page is opened
        // by openBBSUserDetails through its "buid" parameter.
        IntentNavigator.openBBSPersonalCenterPage(context, 0, LoginUserDbUtils.getInstance()
                .getBbsUid());
    }
    
    // 跳转到问答中心个人页
    @LoginRequired(value = "/kashen/qa/user/details", isNeedLogin = true)
    private static void openQAUserDetailsPage(Context context, Uri uri) {
        // Opens the user's Q&A centre page. The isNeedLogin flag makes requiresLogin ask for login
        // first when logged out.
        if (uri == null) {
            return;
        }
        LogUtils.infoWithTagAlt(TAG, "openOpenQAUserDetailsPage() ");
        IntentNavigator.openQAUserCenterPage(context);
    }


    // 跳转到问题详情页
    @LoginRequired(value = "/kashen/qa/details", isNeedLogin = true)
    private static void openQADetailsPage(Context context, Uri uri) {
        // Needs "id". The details page receives a QuestionEntity that carries only that id.
        if (uri == null) {
            return;
        }
        String id = uri.getQueryParameter("id");
        if (TextUtils.isEmpty(id)) {
            return;
        }
        LogUtils.infoWithTagAlt(TAG, "openOpenQADetailsPage() ");
        QuestionEntity questionEntity = new QuestionEntity();
        questionEntity.setId(id);
        IntentNavigator.openQADetailsPage(context, questionEntity);
    }

    // 跳转到筛选列表 怎么区分筛选条件
    @LoginRequired(value = "/kashen/credit/list/filter")
    private static void openCreditListFilter(Context context, Uri uri) {
        // Passes bankId, typeId and levelId on unchanged; each is null when absent. Three other
        // routes make the same call.
        if (uri == null) {
            return;
        }
        String bankId = uri.getQueryParameter("bankId");
        String typeId = uri.getQueryParameter("typeId");
        String levelId = uri.getQueryParameter("levelId");
        LogUtils.infoWithTagAlt(TAG, "openCreditListPage()  bankId = " + bankId + ",typeId = "
                + typeId + ",levelId = " + levelId);
        IntentNavigator.openCreditListPage(context, bankId, typeId, levelId);
    }

    // 跳转到CMS首页
    @LoginRequired(value = "/kashen/cms/home")
    private static void openCMSHomePage(Context context, Uri uri) {
        // Selects tab 0 with a fixed sub-tab path and the "cid" value, which is null when absent,
        // plus an empty last argument.
        if (uri == null) {
            return;
        }
        String cId = uri.getQueryParameter("cid");
        LogUtils.infoWithTagAlt(TAG, "openCMSHomePage()  cid = " + cId);
        IntentNavigator.openHomeTab(context, 0, "/kashen/home?subTab=cms", cId, "");
    }

    // 跳转到信用卡分享跟着走
    @LoginRequired(value = "/kashen/credit/list/theme")
    private static void openCreditListTheme(Context context, Uri uri) {
        // Same credit list call as openCreditListFilter, with the same three filters.
        if (uri == null) {
            return;
        }
        String bankId = uri.getQueryParameter("bankId");
        String typeId = uri.getQueryParameter("typeId");
        String levelId = uri.getQueryParameter("levelId");
        LogUtils.infoWithTagAlt(TAG, "openCreditListPage()  bankId = " + bankId + ",typeId = "
                + typeId + ",levelId = " + levelId);
        IntentNavigator.openCreditListPage(context, bankId, typeId, levelId);
    }

    // 跳转到发帖页
    @LoginRequired(value = "/kashen/bbs/thread/send", isNeedLogin = true)
    private static void openBBSThreadSend(Context context, Uri uri) {
        // The forum and class entities are created only when "fid" is present. Without it both
        // stay null, and the class id is ignored even if given.
        if (uri == null) {
            return;
        }

        String fid = uri.getQueryParameter("fid");
        String classId = uri.getQueryParameter("classId");
        BBSForumEntity forumEntity = null;
        ThreadClassEntity classEntity = null;
        if (!TextUtils.isEmpty(fid)) {
            forumEntity = new BBSForumEntity();
            forumEntity.setFid(fid);
            classEntity = new ThreadClassEntity();
            classEntity.setCid(classId);
        }
        IntentNavigator.openBBSThreadSendPageSimple(context, forumEntity, classEntity, 0);
    }

    // 跳转到发帖结果页
    @LoginRequired(value = "/kashen/bbs/thread/send/result", isNeedLogin = true)
    private static void openBBSThreadSendResult(Context context, Uri uri) {
        // Decodes "param" the same way as openUserCardAdd, then passes the JSON fields on to the
        // send-result page.
        if (uri == null) {
            return;
        }
        String jsonParam = uri.getQueryParameter("param");
        LogUtils.infoWithTagAlt(TAG, "openBBSThreadSendResultPage(),jsonParam: " + jsonParam);
        String jsonResult = null;
        try {
            byte[] resultByte = android.util.Base64.decode(jsonParam, android.util.Base64.NO_WRAP);
            jsonResult = new String(resultByte);
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "openBBSThreadSendResultPage(), e = " + e.toString());
            String param_encrypt = getRawQueryParameter(uri, "param");
            byte[] resultByte = android.util.Base64.decode(param_encrypt, android.util.Base64.NO_WRAP);
            jsonResult = new String(resultByte);
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = NBSJSONObjectInstrumentation.init(jsonResult);
        } catch (JSONException e) {
            LogUtils.errorWithTag(TAG, "openBBSThreadSendResultPage(), e = " + e.toString());
        }

        if (jsonObject == null) {
            return;
        }

        // isFirst and status become true only when their converted value equals 1, with 0 as the
        // default argument. Missing string fields arrive as "".
        IntentNavigator.openBBSThreadSendResultPage(context, jsonObject.optString("fid"),
                jsonObject.optString("fname"), jsonObject.optString("classId"),
                jsonObject.optString("className"), jsonObject.optString("tid"),
                AppUtils.formatStringToInteger(jsonObject.optString("isFirst"), 0) == 1,
                AppUtils.formatStringToInteger(jsonObject.optString("status"), 0) == 1,
                jsonObject.optString("shareUrl"), jsonObject.optString("shareTitle"),
                jsonObject.optString("shareImg"), jsonObject.optString("shareDesc"),
                jsonObject.optString("targetUrl"), null);
    }

    // 跳转到分享列表
    @LoginRequired(value = "/kashen/credit/list/bank")
    private static void openCreditListByBank(Context context, Uri uri) {
        // Same credit list call as openCreditListFilter.
        if (uri == null) {
            return;
        }
        String bankId = uri.getQueryParameter("bankId");
        String typeId = uri.getQueryParameter("typeId");
        String levelId = uri.getQueryParameter("levelId");
        LogUtils.infoWithTagAlt(TAG, "openCreditListPage()  bankId = " + bankId + ",typeId = "
                + typeId + ",levelId = " + levelId);
        IntentNavigator.openCreditListPage(context, bankId, typeId, levelId);
    }

    // 跳转到信用卡推荐列表
    @LoginRequired(value = "/kashen/credit/list")
    private static void openCreditList(Context context, Uri uri) {
        // Same credit list call as openCreditListFilter.
        if (uri == null) {
            return;
        }
        String bankId = uri.getQueryParameter("bankId");
        String typeId = uri.getQueryParameter("typeId");
        String levelId = uri.getQueryParameter("levelId");
        LogUtils.infoWithTagAlt(TAG, "openCreditListPage()  bankId = " + bankId + ",typeId = "
                + typeId + ",levelId = " + levelId);
        IntentNavigator.openCreditListPage(context, bankId, typeId, levelId);
    }

    // 跳转到搜索页
    @LoginRequired(value = "/kashen/search")
    private static void openSearchThreadPage(Context context, Uri uri) {
        // The last argument picks the search tab: 0 here, 1 for Q&A, 2 for CMS and 3 for users. A
        // missing keyword arrives as null.
        if (uri == null) {
            return;
        }
        String keyword = uri.getQueryParameter("keyword");
        LogUtils.infoWithTagAlt(TAG, "openSearchThreadPage()  keyword = " + keyword);
        IntentNavigator.openCreditSearchHomePage(context, keyword, 0);
    }

    // 跳转到搜索页
    @LoginRequired(value = "/kashen/search/qa")
    private static void openSearchQAPage(Context context, Uri uri) {
        // Search page on tab 1 with the given keyword.
        if (uri == null) {
            return;
        }
        String keyword = uri.getQueryParameter("keyword");
        LogUtils.infoWithTagAlt(TAG, "openSearchQAPage()  keyword = " + keyword);
        IntentNavigator.openCreditSearchHomePage(context, keyword, 1);
    }

    // 搜索到CMS
    @LoginRequired(value = "/kashen/search/cms")
    private static void openSearchCMSPage(Context context, Uri uri) {
        // Search page on tab 2 with the given keyword.
        if (uri == null) {
            return;
        }
        String keyword = uri.getQueryParameter("keyword");
        LogUtils.infoWithTagAlt(TAG, "openSearchCMSPage()  keyword = " + keyword);
        IntentNavigator.openCreditSearchHomePage(context, keyword, 2);
    }

    // 搜索用户
    @LoginRequired(value = "/kashen/search/user")
    private static void openSearchUserPage(Context context, Uri uri) {
        // Search page on tab 3 with the given keyword.
        if (uri == null) {
            return;
        }
        String keyword = uri.getQueryParameter("keyword");
        LogUtils.infoWithTagAlt(TAG, "openSearchUserPage()  keyword = " + keyword);
        IntentNavigator.openCreditSearchHomePage(context, keyword, 3);
    }

    // 搜索论坛
    @LoginRequired(value = "/kashen/search/bbs")
    private static void openSearchBBSPage(Context context, Uri uri) {
        // Uses tab 0, the same tab as the thread search route.
        if (uri == null) {
            return;
        }
        String keyword = uri.getQueryParameter("keyword");
        LogUtils.infoWithTagAlt(TAG, "openSearchBBSPage()  keyword = " + keyword);
        IntentNavigator.openCreditSearchHomePage(context, keyword, 0);
    }

    // 论坛搜索
    @LoginRequired(value = "/kashen/bbs/search")
    private static void openBBSSearch(Context context, Uri uri) {
        // Same call as openSearchBBSPage, under a second path.
        if (uri == null) {
            return;
        }
        String keyword = uri.getQueryParameter("keyword");
        LogUtils.infoWithTagAlt(TAG, "openSearchBBSPage()  keyword = " + keyword);
        IntentNavigator.openCreditSearchHomePage(context, keyword, 0);
    }

    // 跳转到信得综合首页
    @LoginRequired(value = "/kashen/home")
    private static void openCreditTabHomePage(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        String subTab = uri.getQueryParameter("subTab");
        LogUtils.infoWithTagAlt(TAG, "openCreditTabHomePage()  subTab = " + subTab);

        IntentNavigator.openHomeTabSelectedPage(context, 0, uri.getPath() + "?subTab=" + subTab);
    }

    // 贷款Tab位置
    @LoginRequired(value = "/kashen/loan/home")
    private static void openLoanHome(Context context, Uri uri) {
        // Selects tab 2 with no sub-path. Among the tab routes here, 0 is credit, 1 is BBS, 3 is
        // card application and 4 is the user tab.
        IntentNavigator.openHomeTabSelectedPage(context, 2, "");
    }

    // 贷款列表页
    @LoginRequired(value = "/kashen/loan/list")
    private static void openLoanList(Context context, Uri uri) {
        // Opens the loan list only when both code and name are present. Details are shown only
        // when isShowDetails is exactly "1".
        if (uri == null) {
            return;
        }
        String code = uri.getQueryParameter("code");
        String name = uri.getQueryParameter("name");
        String isShowDetails = uri.getQueryParameter("isShowDetails");
        LogUtils.infoWithTagAlt(TAG, "openLoanListPage() code = " + code + ",name = " + name
                + " , isShowDetails = false");
        boolean showDetails = "1".equals(isShowDetails);
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
            IntentNavigator.openLoanListPage(context, code, name, showDetails);
        }
    }

    // 贷款标签列表页
    @LoginRequired(value = "/kashen/loan/tags/list")
    private static void openLoanTagList(Context context, Uri uri) {
        // Both parentCode and name are required. Otherwise nothing opens and nothing is logged.
        if (uri == null) {
            return;
        }
        String parentCode = uri.getQueryParameter("parentCode");
        String name = uri.getQueryParameter("name");
        if (!TextUtils.isEmpty(parentCode) && !TextUtils.isEmpty(name)) {
            LogUtils.infoWithTagAlt(TAG, "openLoanTagListHomePage()  parentCode = " + parentCode
                    + ", name = " + name);
            IntentNavigator.openLoanTagListPage(context, parentCode, name);
        }
    }

    // 信用卡Tab首页
    @LoginRequired(value = "/kashen/credit/home")
    private static void openCreditHomePage(Context context, Uri uri) {
        // Tab 0, the same index the credit list routes use, with no sub-path.
        IntentNavigator.openHomeTabSelectedPage(context, 0, "");
    }

    // 信用卡进度查询Tab首页：信用卡Tab首页Tab跳转
    @LoginRequired(value = "/kashen/credit/progress/home")
    private static void openCreditProgressHome(Context context, Uri uri) {
        // Opens the progress bank list page directly instead of switching tabs.
        IntentNavigator.openCreditProgressBankListPage(context);
    }

    // 论坛Tab位置
    @LoginRequired(value = "/kashen/bbs/home")
    private static void openBBSHome(Context context, Uri uri) {
        // Selects tab 1 and passes "/kashen/bbs/home?tab=" plus the tab value, together with
        // subTab and gid. A missing tab becomes "?tab=null".
        if (uri == null) {
            return;
        }
        String tab = uri.getQueryParameter("tab");
        String configSubTab = uri.getQueryParameter("subTab");
        String gid = uri.getQueryParameter("gid");

        LogUtils.infoWithTagAlt(TAG, "openBBSHomePage()  tab = " + tab + ",subTab = "
                + configSubTab + ",gid = " + gid);
        IntentNavigator.openHomeTab(context, 1, 
                uri.getPath() + "?tab=" + tab, configSubTab, gid);
    }

    // 我的Tab位置
    @LoginRequired(value = "/kashen/user/home")
    private static void openUserHome(Context context, Uri uri) {
        // Tab 4 with no sub-path.
        IntentNavigator.openHomeTabSelectedPage(context, 4, "");
    }

    // 打开论坛所有板块列表页
    @LoginRequired(value = "/kashen/bbs/forum/list")
    private static void openBBSForumList(Context context, Uri uri) {
        // gid may be null; the constant 1 is passed on unchanged.
        if (uri == null) {
            return;
        }

        String gid = uri.getQueryParameter("gid");
        IntentNavigator.openBBSAllForumListPage(context, gid, 1);
    }

    // 打开论坛某个板块详情页面
    @LoginRequired(value = "/kashen/bbs/forum/details")
    private static void openBBSForumDetails(Context context, Uri uri) {
        // Both name and fid are required. This route and the next two open the same forum details
        // page.
        if (uri == null) {
            return;
        }

        String forumBankName = uri.getQueryParameter("name");
        String forumBankFId = uri.getQueryParameter("fid");
        LogUtils.infoWithTagAlt(TAG, "openBBSForumDetailsPage()  name = " + forumBankName
                + ",fid = " + forumBankFId);
        if (!TextUtils.isEmpty(forumBankName) && !TextUtils.isEmpty(forumBankFId)) {
            IntentNavigator.openBBSForumDetailsPage(context, forumBankName, forumBankFId);
        }
    }

    // 打开论坛某个银行主题列表详情页
    @LoginRequired(value = "/kashen/bbs/forum/bank")
    private static void openBBSForumBank(Context context, Uri uri) {
        // Same checks and call as openBBSForumDetails.
        if (uri == null) {
            return;
        }

        String forumBankName = uri.getQueryParameter("name");
        String forumBankFId = uri.getQueryParameter("fid");
        LogUtils.infoWithTagAlt(TAG, "openBBSForumDetailsPage()  name = " + forumBankName
                + ",fid = " + forumBankFId);
        if (!TextUtils.isEmpty(forumBankName) && !TextUtils.isEmpty(forumBankFId)) {
            IntentNavigator.openBBSForumDetailsPage(context, forumBankName, forumBankFId);
        }
    }

    // 打开论坛某个普通主题列表详情页
    @LoginRequired(value = "/kashen/bbs/forum/normal")
    private static void openBBSForumNormal(Context context, Uri uri) {
        // Same checks and call as openBBSForumDetails.
        if (uri == null) {
            return;
        }

        String forumNormalName = uri.getQueryParameter("name");
        String forumNormalFId = uri.getQueryParameter("fid");
        LogUtils.infoWithTagAlt(TAG, "openBBSForumDetailsPage()  name = " + forumNormalName
                + ",fid = " + forumNormalFId);
        if (!TextUtils.isEmpty(forumNormalName) && !TextUtils.isEmpty(forumNormalFId)) {
            IntentNavigator.openBBSForumDetailsPage(context, forumNormalName, forumNormalFId);
        }
    }

    // 论坛用户关注列表页：指定某个用户的列表
    @LoginRequired(value = "/kashen/bbs/user/follow")
    private static void openBBSUserFollow(Context context, Uri uri) {
        // Passes buid and page on unchanged, either of which may be null. A logged-out link
        // without buid is what isBBSUserFollowUrl reports as needing login.
        if (uri == null) {
            return;
        }

        IntentNavigator.openBBSUserFollowPage(context, uri.getQueryParameter("buid"),
                uri.getQueryParameter("page"));
    }

    // 打开论坛指定用户个人主页页面
    @LoginRequired(value = "/kashen/bbs/user/details")
    private static void openBBSUserDetails(Context context, Uri uri) {
        // Opens the personal centre for the given buid. Without buid, requiresLogin asks a
        // logged-out user to log in first.
        if (uri == null) {
            return;
        }

        IntentNavigator.openBBSPersonalCenterPage(context, 0, uri.getQueryParameter("buid"));
    }

    // 打开论坛用户签名
    @LoginRequired(value = "/kashen/bbs/user/sign", isNeedLogin = true)
    private static void openBBSUserSign(Context context, Uri uri) {
        // Opens the signature page; the query is not read.
        if (uri == null) {
            return;
        }

        IntentNavigator.openBBSUserSignatureDetailsPage(context);
    }

    // 打开论坛用户收藏的版块列表
    @LoginRequired(value = "/kashen/bbs/user/favorite/forum/list", isNeedLogin = true)
    private static void openBBSFavoriteForumList(Context context, Uri uri) {
        // Opens the favourite forum list; the query is not read.
        IntentNavigator.openBBSForumFavoriteListPage(context);
    }

    // 打开活动标签展示页
    @LoginRequired(value = "/kashen/user/msg/activity", isNeedLogin = true)
    private static void openUserMsgActivity(Context context, Uri uri) {
        // Opens the system message list with type "2", filtered by tagCode and tagName. Either may
        // be null.
        if (uri == null) {
            return;
        }

        String tagCode = uri.getQueryParameter("tagCode");
        String tagName = uri.getQueryParameter("tagName");
        LogUtils.infoWithTagAlt(TAG, "openUserMsgForActivity()  tagCode = " + tagCode
                + ", tagName = " + tagName);
        IntentNavigator.openUMSystemListPageWithTag(context, "2", tagCode, tagName);
    }
    
    // 打开用户离线消息提醒类别页
    @LoginRequired(value = "/kashen/user/msg/notify", isNeedLogin = true)
    private static void openUserMsgNotify(Context context, Uri uri) {
        // Same list page as the activity route, but with type "1" and no tag filter.
        IntentNavigator.openUMSystemListPage(context, "1");
    }
    
    // 打开用户消息首页
    @LoginRequired(value = "/kashen/user/msg/home", isNeedLogin = true)
    private static void openUserMsgHome(Context context, Uri uri) {
        // The value of the "url" parameter is passed to the notify home page, and may be null.
        if (uri == null) {
            return;
        }
        String infoType = uri.getQueryParameter("url");
        LogUtils.infoWithTagAlt(TAG, "openUserMsgHome()  url = " + infoType);
        IntentNavigator.openUserNotifyHomePage(context, infoType);
    }
    
    // 打开用户互动消息类别页
    @LoginRequired(value = "/kashen/user/msg/user", isNeedLogin = true)
    private static void openUserMsgUser(Context context, Uri uri) {
        // Opens the interaction message list; the query is not read.
        IntentNavigator.openUMUserListPage(context);
    }
    
    // 打开打款记录
    @LoginRequired(value = "/kashen/user/loan", isNeedLogin = true)
    private static void openUserLoan(Context context, Uri uri) {
        // Opens the record page; the query is not read.
        IntentNavigator.openUserLoanRecordPage(context);
    }
    
    // 打开卡神币明细页
    @LoginRequired(value = "/kashen/user/amount/home", isNeedLogin = true)
    private static void openAmountHomePage(Context context, Uri uri) {
        // Opens the account page; the query is not read.
        if (uri == null) {
            return;
        }
        LogUtils.infoWithTagAlt(TAG, "openAmountHomePage()  ");
        IntentNavigator.openUserAccountPage(context);
    }
    
    // 跳转到用帖子详情页
    @LoginRequired(value = "/kashen/bbs/forum/normal/details")
    private static void openBBSThreadDetails(Context context, Uri uri) {
        // Needs "tid". With "pid" as well it opens that reply, otherwise the thread. Only the
        // tid-plus-pid form counts as needing login in isBBSThreadDetailsUrl.
        if (uri == null) {
            return;
        }
        String tId = uri.getQueryParameter("tid");
        String pId = uri.getQueryParameter("pid");
        LogUtils.infoWithTagAlt(TAG, "openBBSThreadDetailPage()  tid = " + tId + "pid = " + pId);
        if (TextUtils.isEmpty(tId)) {
            return;
        }
        if (!TextUtils.isEmpty(pId)) {
            IntentNavigator.openBBSMsgUserReplyDetailsPage(context, tId, pId);
        } else {
            // 打开普通的消息
            IntentNavigator.openBBSThreadDetailPage(context, tId, false);
        }

    }

    // 跳转到支付首页
    @LoginRequired(value = "/kashen/user/pay/home", isNeedLogin = true)
    private static void openPayHomePage(Context context, Uri uri) {
        // Needs goodsId; without it the pay page does not open.
        if (uri == null) {
            return;
        }
        String goodsId = uri.getQueryParameter("goodsId");
        LogUtils.infoWithTagAlt(TAG, "openPayHomePage() goodsId = " + goodsId);
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }

        IntentNavigator.openPayHomePage(context, goodsId);
    }

    // 跳转到产品页，透传全部参数
    @LoginRequired(value = "/kashen/product")
    private static void openProductTrueUrl(Context context, Uri uri) {
        // Copies every query parameter into a map. For example, "?a=1&b=2" gives {a=1, b=2}.
        // getQueryParameter returns the first value, so a repeated key keeps only its first value.
        LogUtils.infoWithTagAlt(TAG, "openProductTrueUrl()  uri = " + uri);
        if (uri == null) {
            return;
        }
        Set<String> paramNames = uri.getQueryParameterNames();
        HashMap<String, Object> params = new HashMap<String, Object>();
        for (String paramName : paramNames) {
            params.put(paramName, uri.getQueryParameter(paramName));
        }
        LogUtils.infoWithTagAlt(TAG, "openProductTrueUrl()  map = " + params.size());
        IntentNavigator.openCreditListPage(context, params);
    }

    // 跳转到论坛话题首页
    @LoginRequired(value = "/kashen/bbs/topic/details")
    private static void openBBSTopicDetails(Context context, Uri uri) {
        // Needs "id". The "name" value, possibly null, becomes the topic title.
        if (uri == null) {
            return;
        }

        String id = uri.getQueryParameter("id");
        String title = uri.getQueryParameter("name");
        if (TextUtils.isEmpty(id)) {
            return;
        }

        BBSTopicEntity topicEntity = new BBSTopicEntity();
        topicEntity.setId(id);
        topicEntity.setTitle(title);
        IntentNavigator.openBBSTopicDetailsPage(context, topicEntity);
    }

    // 跳转到论坛话题推荐列表页
    @LoginRequired(value = "/kashen/bbs/topic/hot/list")
    private static void openBBSTopicHotList(Context context, Uri uri) {
        // Same entity building as openBBSTopicDetails, but opens the hot list page.
        if (uri == null) {
            return;
        }

        String id = uri.getQueryParameter("id");
        String title = uri.getQueryParameter("name");
        if (TextUtils.isEmpty(id)) {
            return;
        }

        BBSTopicEntity topicEntity = new BBSTopicEntity();
        topicEntity.setId(id);
        topicEntity.setTitle(title);
        IntentNavigator.openBBSTopicHotListPage(context, topicEntity);
    }

    // 跳转到信用卡浏览问答弹框
    @LoginRequired(value = "/kashen/credit/bbs/recommend")
    private static void openCreditBBSRecommendPage(Context context, Uri uri) {
        // Both cardName and bankId are required before the recommended thread list opens.
        if (uri == null) {
            return;
        }

        String cardName = uri.getQueryParameter("cardName");
        String bankId = uri.getQueryParameter("bankId");
        LogUtils.infoWithTagAlt(TAG, "openCreditBBSRecommendPage()  cardName = " + cardName
                + ",bankId = " + bankId);

        if (TextUtils.isEmpty(cardName) || TextUtils.isEmpty(bankId)) {
            return;
        }

        IntentNavigator.openCreditRecommendThreadListPage(context, cardName, bankId);
    }

    // 跳转到系统打开提示页面
    @LoginRequired(value = "/kashen/redirect/page")
    private static void openRedirectPage(Context context, Uri uri) {
        // Decodes "param" like the other Base64 routes and parses it with Gson. The resulting
        // entity goes to WIKCoreService, which shows the page; no activity is started from here.
        if (uri == null) {
            return;
        }
        String jsonParam = uri.getQueryParameter("param");
        LogUtils.infoWithTagAlt(TAG, "openRedirectPage(),jsonPage: " + jsonParam);
        String jsonResult = null;
        try {
            byte[] resultByte = android.util.Base64.decode(jsonParam, android.util.Base64.NO_WRAP);
            jsonResult = new String(resultByte);
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "openRedirectPage() e = " + e.toString());
            String param_encrypt = getRawQueryParameter(uri, "param");
            byte[] resultByte = android.util.Base64.decode(param_encrypt, android.util.Base64.NO_WRAP);
            jsonResult = new String(resultByte);
        }
        try {
            if (!TextUtils.isEmpty(jsonResult)) {
                LogUtils.infoWithTagAlt(TAG, "openRedirectPage(),jsonPage: " + jsonResult);
                Gson gson = new GsonBuilder().serializeNulls().create();
                // A parse error is caught by the outer catch below and logged. A null result sends
                // nothing.
                RedirectPageEntity entity = (RedirectPageEntity) NBSGsonInstrumentation.fromJson(gson,
                        jsonResult, RedirectPageEntity.class);
                if (entity != null) {
                    Intent service = new Intent(context, WIKCoreService.class);
                    // The extra key is the entity's canonical class name, so the service must read
                    // it with that same key. The action and category tell the service which
                    // request this is.
                    service.putExtra(RedirectPageEntity.class.getCanonicalName(), entity);
                    service.setAction("com.beltetec.kashen.intent.ACTION_REDIRECT_PAGE");
                    service.addCategory("com.beltetec.kashen");
                    context.startService(service);
                }
            }
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "openRedirectPage() e = " + e.toString());
        }
    }

    // 显示系统悬浮提示框
    @LoginRequired(value = "/kashen/redirect/dialog")
    private static void showRedirectDialog(Context context, Uri uri) {
        // Decodes and parses "param" into a dialog entity, then asks WIKCoreService to show it as
        // an overlay when overlay drawing is allowed.
        if (uri == null) {
            return;
        }
        String jsonDialog = uri.getQueryParameter("param");
        LogUtils.infoWithTagAlt(TAG, "showRedirectDialog(),jsonDialog: " + jsonDialog);
        String jsonResult = null;
        try {
            byte[] resultByte = android.util.Base64.decode(jsonDialog, android.util.Base64.NO_WRAP);
            jsonResult = new String(resultByte);
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "showRedirectDialog(), e = " + e.toString());
            String param_encrypt = getRawQueryParameter(uri, "param");
            byte[] resultByte = android.util.Base64.decode(param_encrypt, android.util.Base64.NO_WRAP);
            jsonResult = new String(resultByte);
        }

        try {
            if (!TextUtils.isEmpty(jsonResult)) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                RedirectDialogEntity entity = (RedirectDialogEntity) NBSGsonInstrumentation.fromJson(gson,
                        jsonResult, RedirectDialogEntity.class);
                if (entity != null) {

                    // From API 23 drawing over other apps needs the user's grant. Older versions
                    // start the service directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 判断是否已经赋予权限
                        if (Settings.canDrawOverlays(context)) {
                            // 启动Service，显示悬浮框
                            Intent service = new Intent(context, WIKCoreService.class);
                            service.putExtra(RedirectDialogEntity.class.getCanonicalName(), entity);
                            service.setAction("com.beltetec.kashen.intent.ACTION_REDIRECT_DIALOG");
                            service.addCategory("com.beltetec.kashen");
                            context.startService(service);

                        } else {
                            // 若没有权限，提示获取，跳转到设置页面
                            try {
                                // Without the grant, the overlay permission settings screen opens
                                // instead. The dialog is not queued, so the link must be opened
                                // again after granting.
                                context.startActivity(new Intent(
                                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
                            } catch (Exception e) {
                                LogUtils.infoWithTagAlt(TAG, "showRedirectDialog() e = " + e.toString());
                            }
                        }
                    } else {
                        Intent service = new Intent(context, WIKCoreService.class);
                        service.putExtra(RedirectDialogEntity.class.getCanonicalName(), entity);
                        service.setAction("com.beltetec.kashen.intent.ACTION_REDIRECT_DIALOG");
                        service.addCategory("com.beltetec.kashen");
                        context.startService(service);

                    }
                }
            }
        } catch (JsonSyntaxException e) {
            // Only JSON syntax errors are caught here. Other exceptions go up to dispatchAction,
            // which logs them.
            LogUtils.errorWithTag(TAG, "showRedirectDialog(), e = " + e.toString());
        }
    }

    // 后台开启系统弹窗页面
    @LoginRequired(value = "/kashen/redirect/dialogpage")
    private static void openRedirectDialogPage(Context context, Uri uri) {
        // Same decode-and-parse flow as showRedirectDialog, but sends the dialog-page action and
        // performs no overlay permission check before starting the service.
        if (uri == null) {
            return;
        }
        String jsonDialogPage = uri.getQueryParameter("param");
        LogUtils.infoWithTagAlt(TAG, "openRedirectDialogPage(),jsonDialogPage: " + jsonDialogPage);
        String jsonResult = null;
        try {
            byte[] resultByte = android.util.Base64.decode(jsonDialogPage,
                    android.util.Base64.NO_WRAP);
            jsonResult = new String(resultByte);
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "openRedirectDialogPage() e = " + e.toString());
            String param_encrypt = getRawQueryParameter(uri, "param");
            byte[] resultByte = android.util.Base64.decode(param_encrypt, android.util.Base64.NO_WRAP);
            jsonResult = new String(resultByte);
        }

        try {
            if (!TextUtils.isEmpty(jsonResult)) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                RedirectDialogPageEntity entity = (RedirectDialogPageEntity) NBSGsonInstrumentation.fromJson(
                        gson, jsonResult, RedirectDialogPageEntity.class);
                if (entity != null) {
                    // 启动Service，显示悬浮框
                    Intent service = new Intent(context, WIKCoreService.class);
                    service.putExtra(RedirectDialogPageEntity.class.getCanonicalName(), entity);
                    service.setAction("com.beltetec.kashen.intent.ACTION_REDIRECT_DIALOGPAGE");
                    service.addCategory("com.beltetec.kashen");
                    context.startService(service);
                }
            }
        } catch (JsonSyntaxException e) {
            LogUtils.errorWithTag(TAG, "openRedirectDialogPage() e = " + e.toString());
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "openRedirectDialogPage() e = " + e.toString());
        }
    }

    // 后台开启系统弹窗
    @LoginRequired(value = "/kashen/redirect/toast")
    private static void openToastService(Context context, Uri uri) {
        // Unlike the other redirect routes, the parse is not wrapped in a try. A Gson error
        // reaches dispatchAction as InvocationTargetException and is logged there.
        if (uri == null) {
            return;
        }
        String jsonToast = uri.getQueryParameter("param");
        LogUtils.infoWithTagAlt(TAG, "openToastService(),jsonToast: " + jsonToast);
        String jsonResult = null;
        try {
            byte[] resultByte = android.util.Base64.decode(jsonToast, android.util.Base64.NO_WRAP);
            jsonResult = new String(resultByte);
        } catch (Exception e) {
            String param_encrypt = getRawQueryParameter(uri, "param");
            byte[] resultByte = android.util.Base64.decode(param_encrypt, android.util.Base64.NO_WRAP);
            jsonResult = new String(resultByte);
        }

        if (!TextUtils.isEmpty(jsonResult)) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            RedirectToastEntity entity = (RedirectToastEntity) NBSGsonInstrumentation.fromJson(gson,
                    jsonResult, RedirectToastEntity.class);
            if (entity != null) {

                Intent service = new Intent(context, WIKCoreService.class);
                service.putExtra(RedirectToastEntity.class.getCanonicalName(), entity);
                service.setAction("com.beltetec.kashen.intent.ACTION_REDIRECT_TOAST");
                service.addCategory("com.beltetec.kashen");
                context.startService(service);

            }
        }
    }
    // 跳转信用卡进度查询中网页
    @LoginRequired(value = "/kashen/credit/apply")
    private static void openCreditApply(Context context, Uri uri) {
        // All four values are required. The entity is marked with setBankBlanchAvailable(true) and
        // opened in the apply-card web view.
        if (uri == null) {
            return;
        }
        String bankId = uri.getQueryParameter("bankId");
        String creditId = uri.getQueryParameter("creditId");
        String creditName = uri.getQueryParameter("creditName");
        String url = uri.getQueryParameter("url");
        LogUtils.infoWithTagAlt(TAG, "openCreditHistoryDetailFailedPage()  bankId = " + bankId
                + ",creditId = " + creditId + ",creditName = " + creditName + ",url = " + url);

        if (!TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(creditId)
                && !TextUtils.isEmpty(creditName) && !TextUtils.isEmpty(url)) {

            CreditEntity creditEntity = new CreditEntity();
            creditEntity.setBankBlanchAvailable(true);
            creditEntity.setBankId(bankId);
            creditEntity.setCreditId(creditId);
            creditEntity.setCreditName(creditName);
            creditEntity.setCreditApplyUrl(url);
            IntentNavigator.openWebViewByApplyCard(context, creditEntity, null);
        }
    }
    
    
    // 跳转信用卡申请页面
    @LoginRequired(value = "/kashen/credit/apply/home")
    private static void openCreditApplyHome(Context context, Uri uri) {
        // Tab 3 with no sub-path.
        IntentNavigator.openHomeTabSelectedPage(context, 3, "");
    }

    // 跳转信用卡详情页
    @LoginRequired(value = "/kashen/credit/apply/details")
    private static void openCreditDetailsPage(Context context, Uri uri) {
        // Opens the details page only when creditId is present; the other three arguments are
        // null.
        if (uri == null) {
            return;
        }
        String creditId = uri.getQueryParameter("creditId");
        LogUtils.infoWithTagAlt(TAG, "openCreditDetailsPage()  creditId = " + creditId);
        if (!TextUtils.isEmpty(creditId))
            IntentNavigator.openCreditDetailsPage(context, creditId, null, null, null);
    }
    
    // 跳转到通用WAP外链页面
    @LoginRequired(value = "/kashen/web")
    private static void openWebView(Context context, Uri uri) {
        // Needs "url". With isLoan equal to "1" it opens the loan web view, otherwise the plain
        // one. For example, "?url=...&title=A&isLoan=1" without loanId gives loan id "A".
        if (uri == null) {
            return;
        }
        String title = uri.getQueryParameter("title");
        String url = uri.getQueryParameter("url");
        String isLoan = uri.getQueryParameter("isLoan");
        String loanId = uri.getQueryParameter("loanId");

        LogUtils.infoWithTagAlt(TAG, "openWebView()  title = " + title + ",url = " + url);

        if (TextUtils.isEmpty(url)) {
            LogUtils.infoWithTagAlt(TAG, "openWebView()  failed, url is null");
            return;
        }

        if (!TextUtils.isEmpty(isLoan) && "1".equals(isLoan)) {
            LoanEntity loanEntity = new LoanEntity();
            loanEntity.setTargetUrl(url);
            loanEntity.setLoanName(title);
            loanEntity.setLoanId(TextUtils.isEmpty(loanId) ? title : loanId);
            IntentNavigator.openWebViewByApplyLoan(context, loanEntity);
        } else {
            IntentNavigator.openWebViewWapPage(context, title, url, null);
        }
    }

    // 用系统浏览器打开链接
    @LoginRequired(value = "/kashen/browser")
    private static void openBrowser(Context context, Uri uri) {
        // Hands "url" to the browser outside the app; an empty value opens nothing.
        if (uri == null) {
            return;
        }
        String url = uri.getQueryParameter("url");
        LogUtils.infoWithTagAlt(TAG, "openBrowser()  url = " + url);
        if (!TextUtils.isEmpty(url)) {
            IntentNavigator.openWebViewOutApp(context, url, null);
        }
    }

    // 打开第三方信用报告页面
    @LoginRequired(value = "/kashen/open/creditReport/web")
    private static void openCreditReportWebPage(Context context, Uri uri) {
        // Starts the report activity directly with the url under the extra key
        // "EXTRA_CRWEBVIEW_URL"; a missing url opens nothing.
        String url = "";
        if (uri != null) {
            url = uri.getQueryParameter("url");
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogUtils.infoWithTagAlt(TAG, "openOpenCreditReportWebPage()  url = " + url);
        Intent intent = new Intent(context, CRWebViewActivity.class);
        intent.putExtra("EXTRA_CRWEBVIEW_URL", url);
        context.startActivity(intent);
    }

    // 打开问答首页
    @LoginRequired(value = "/kashen/qa/home", isNeedLogin = true)
    private static void openQAHomePage(Context context, Uri uri) {
        // Opens the Q&A home page; the query is not read.
        if (uri == null) {
            return;
        }
        LogUtils.infoWithTagAlt(TAG, "openOpenQAHomePage() ");
        IntentNavigator.openQAHomePage(context);
    }

    // 跳转系统设置
    @LoginRequired(value = "/kashen/system/settings")
    private static void openSystemSettingsPage(Context context, Uri uri) {
        // Opens the system settings page; the query is not read.
        IntentNavigator.openSystemSettingsPage(context);
    }

    // 跳转微信服务号
    @LoginRequired(value = "/kashen/system/wechat/service")
    private static void openWechatService(Context context, Uri uri) {
        // Opens the chat service page through IntentNavigator; the query is not read.
        IntentNavigator.openWechatServicePage(context);
    }

    // 跳转微信公众号
    @LoginRequired(value = "/kashen/system/wechat/subscription")
    private static void openWechatSubscription(Context context, Uri uri) {
        // Opens the official account page through IntentNavigator; the query is not read.
        IntentNavigator.openWechatOfficialAccountPage(context);
    }

    // 跳转意见反馈
    @LoginRequired(value = "/kashen/system/feedback", isNeedLogin = true)
    private static void openFeedback(Context context, Uri uri) {
        // The feedback page gets a fixed title and a help URL built from the current city id and
        // "0".
        IntentNavigator.openFeedbackWebViewPage(context, "意见反馈", 
                URLConstants.USER_QA_HELP(LocationManager.getInstance().getCityId(), "0"), null);
    }
    
    // 跳转悬浮视频
    @LoginRequired(value = "/kashen/open/rewardvideo/play", isNeedLogin = true)
    private static void openRewardVideoPlayPage(Context context, Uri uri) {
        String url = "";
        if (uri != null) {
            url = uri.getQueryParameter("url");
        }

        LogUtils.infoWithTagAlt(TAG, "openRewardVideoPlayPage()");
        IntentNavigator.openRewardVideoPlayPage(context);
    }

    /**
     * Collects the values of routes flagged isNeedLogin. For example, "/kashen/user/edit" is
     * included and "/kashen/user/login" is not. An empty annotation value is skipped.
     */
    private static List<String> getNeedLoginPaths() {
        if (needLoginPaths == null || needLoginPaths.isEmpty()) {
            needLoginPaths = new ArrayList<String>();
            List<Method> methods = getAnnotatedMethods();
            for (Method method : methods) {
                LoginRequired annotation = method.getAnnotation(LoginRequired.class);
                if (annotation != null && annotation.isNeedLogin()) {
                    String annoValue = annotation.value();
                    if (!TextUtils.isEmpty(annoValue)) {
                        needLoginPaths.add(annoValue);
                    }
                }
            }
        }
        return needLoginPaths;
    }

    
    /**
     * 获取指定key未解码的原始值
     * @param uri
     * @param key
     * @return
     */
    private static String getRawQueryParameter(Uri uri, String key) {
        // Finds a query value without percent-decoding it, for the Base64 fallbacks. If either
        // argument is null it throws NullPointerException, and it returns null when there is no
        // query or the key is absent.
        if (key == null || uri == null) {
            throw new NullPointerException("key");
        }
         
         String encodedQuery = uri.getEncodedQuery();
         if (encodedQuery == null) {
            return null;
         }
         
         // The key is encoded so it can be compared with the encoded query. A plain key like
         // "param" stays the same.
         String encodedKey = Uri.encode(key, null);

         int length = encodedQuery.length();
         int start = 0;
         // Walks the query one "&"-separated pair at a time. In "a=1&param=ab%2Bc", the first pair
         // "a" fails to match, and the second gives start 4, separator 9 and end 16, so "ab%2Bc"
         // comes back still encoded.
         do {
            int nextAmpersand = encodedQuery.indexOf('&', start);
            int end = nextAmpersand != -1 ? nextAmpersand : length;

            int separator = encodedQuery.indexOf('=', start);
            // An "=" after this pair's "&" belongs to a later pair, so this pair is a bare key.
            // The separator is then set to end.
            if (separator > end || separator == -1) {
                separator = end;
            }

            // The length check and regionMatches together require an exact key, so "param" does
            // not match "params=x".
            if (separator - start == encodedKey.length()
                    && encodedQuery.regionMatches(start, encodedKey, 0, encodedKey.length())) {
                // A bare "param" returns "". "param=" also yields "", through an empty substring.
                if (separator == end) {
                    //key present but no value
                    return "";
                }
                String encodedValue = encodedQuery.substring(separator + 1, end);
                return encodedValue;
            }

            // Moves past the "&" to the next pair; after the last pair the loop stops and null is
            // returned.
            if (nextAmpersand != -1) {
                start = nextAmpersand + 1;
            } else {
                break;
            }
         } while (true);
         return null;
    }

    /*********************************************************************************
     * 通用处理方法 *
     *********************************************************************************/
    /**
     * 次URL是否需要登录
     * 
     * @param url
     * @return
     */
    public static boolean requiresLogin(String url) {
        // 已登录的情况不用跳转到登录页
        if (LoginUserDbUtils.getInstance().isLoggedIn()) {
            // A logged-in user never needs redirecting to login, whatever the link.
            return false;
        }
        // Logged out, the link needs login if it is a reply link, a user page or follow list
        // without buid, or an isNeedLogin route path.
        return 
                isBBSThreadDetailsUrl(url)
                || isBBSUserDetailsUrl(url)
                || isBBSUserFollowUrl(url)
                || isNormalNeedLoginUrl(url);
    }

    /**
     * 此url需要跳转到帖子回复详情页面
     * @param url
     * @return
     */
    private static boolean isBBSThreadDetailsUrl(String url) {
        // True for the thread-details path only when both tid and pid are present, which is the
        // link that opens a reply's details.
        LogUtils.infoWithTagAlt(TAG, "checkWAKUrlBBSThreadDetails() url = " + url);
        
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        
        String scheme = uri.getScheme();
        String path = uri.getPath();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(path)) {
            return false;
        }
        
        // The template is parsed on every call; its scheme is "wak" and its path is the route
        // path.
        Uri uri_m = Uri.parse(BBS_FORUM_NORMAL_DETAILS_URL);
        if (uri_m == null) {
            return false;
        }
        
        String scheme_m = uri_m.getScheme();
        String path_m = uri_m.getPath();
        // The scheme is compared case-insensitively, the path exactly and with case.
        if (TextUtils.isEmpty(scheme_m)
                || TextUtils.isEmpty(path_m)
                || !scheme.equalsIgnoreCase(scheme_m)
                || !path_m.equals(path)) {
            return false;
        }
        
        String tid = uri.getQueryParameter("tid");
        String pid = uri.getQueryParameter("pid");
        if (TextUtils.isEmpty(tid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        
        return true;
    }
    

    /**
     * True for the user-details path only when no buid is given and the user is logged out, the
     * case where the page would show the viewer's own profile.
     */
    private static boolean isBBSUserDetailsUrl(String url) {
        LogUtils.infoWithTagAlt(TAG, "checkWAKUrlBBSUserDetails() url = " + url);

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        String path = uri.getPath();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(path)) {
            return false;
        }

        Uri uri_m = Uri.parse(BBS_USER_DETAILS_URL);
        if (uri_m == null) {
            return false;
        }

        String scheme_m = uri_m.getScheme();
        String path_m = uri_m.getPath();
        if (TextUtils.isEmpty(scheme_m) 
                || TextUtils.isEmpty(path_m)
                || !scheme.equalsIgnoreCase(scheme_m) 
                || !path_m.equals(path)) {
            return false;
        }

        
        String buId = uri.getQueryParameter("buid");
        // "?buid=12" names another user and gives false; a bare link gives true while logged out.
        if (LoginUserDbUtils.getInstance().isLoggedIn() ||
                !TextUtils.isEmpty(buId)) {// 当用户登录或者buId不为空时，直接返回false
            return false;
        }

        return true;
    }

    /**
     * Same rules as isBBSUserDetailsUrl, applied to the follow-list path.
     */
    private static boolean isBBSUserFollowUrl(String url) {
        LogUtils.infoWithTagAlt(TAG, "checkWAKUrlBBSUserFollow() url = " + url);

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        String path = uri.getPath();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(path)) {
            return false;
        }

        Uri uri_m = Uri.parse(BBS_USER_FOLLOW_URL);
        if (uri_m == null) {
            return false;
        }

        String scheme_m = uri_m.getScheme();
        String path_m = uri_m.getPath();
        if (TextUtils.isEmpty(scheme_m)
                || TextUtils.isEmpty(path_m) 
                || !scheme.equalsIgnoreCase(scheme_m)
                || !path_m.equals(path)) {
            return false;
        }

        String buId = uri.getQueryParameter("buid");
        if (LoginUserDbUtils.getInstance().isLoggedIn() 
                || !TextUtils.isEmpty(buId)) {// 当用户登录或者buId不为空时，直接返回false
            return false;
        }

        return true;
    }

    /**
     * True when the link's path equals any isNeedLogin route value. The scheme only has to be
     * non-empty, so an http link with a matching path counts too.
     */
    private static boolean isNormalNeedLoginUrl(String url) {
        LogUtils.infoWithTagAlt(TAG, "checkWAKUrlNormalNeedLogin() url = " + url);
        
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        
        String scheme = uri.getScheme();
        String path = uri.getPath();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(path)) {
            return false;
        }
        
        // The local list is the same one the static field holds once getNeedLoginPaths has filled
        // it.
        List<String> needLoginPaths = getNeedLoginPaths();
        for (String needLoginPath : needLoginPaths) {
            if (TextUtils.isEmpty(needLoginPath)) {
                continue;
            } else if (needLoginPath.equals(path)) {
                return true;
            }
        }
        
        return false;
    }
    

}
