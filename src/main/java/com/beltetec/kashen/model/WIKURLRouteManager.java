package com.beltetec.kashen.model;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WIKURLRouteManager {
    private static final String TAG = "WIKURLRouteManager";

    /**
     * Each constant holds one exact URL path, and lookup is by string equality against
     * Uri.getPath(). A difference in case, a trailing slash or an extra segment makes the path
     * miss. Nested paths such as /kashen/credit/apply and /kashen/credit/apply/details never
     * interfere, because no prefix matching is done. Paths must stay unique: the map keyed by them
     * keeps only the last constant put for a repeated path.
     */
    private enum WAKRouterModel {

        //首页模块
        HOME("/kashen/home"),                            //首页
        CREDIT_HOME("/kashen/credit/home"),              //信用卡tab
        CREDIT_LIST_BANK("/kashen/credit/list/bank"),    //信用卡列表页
        CREDIT_LIST_THEME("/kashen/credit/list/theme"),  //信用卡列表页（主题）
        CREDIT_LIST_FILTER("/kashen/credit/list/filter"),//信用卡筛选页

        CREDIT_APPLY_HOME("/kashen/credit/apply/home"),          //办卡首页
        CREDIT_APPLY_SMART_HOME("/kashen/credit/apply/smart/home"),   //智能申卡
        CREDIT_APPLY_DETAILS("/kashen/credit/apply/details"),          //信用卡详情
        CREDIT_APPLY("/kashen/credit/apply"),                          //申卡blank页面

        CREDIT_SERVICE_PREMIUM("/kashen/credit/service/premium"),       //申卡（尊享服务）
        CREDIT_SERVICE("/kashen/credit/service"),                       //申卡（办卡服务）

        CREDIT_PROGRESS_HOME("/kashen/credit/progress/home"),  //申请进度（进度列表页）
        CREDIT_HISTORY_DETAILS("/kashen/credit/history/details"),  //申卡历史记录详情
        CREDIT_HISTORY_DETAILS_PROCESSING("/kashen/credit/history/details/processing"),//审核中
        CREDIT_HISTORY_DETAILS_FAILED("/kashen/credit/history/details/failed"),//审核失败
        CREDIT_HISTORY_DETAILS_SUCCEED("/kashen/credit/history/details/succeed"),//通过跳转绑卡

        CREDIT_BIND_HOME("/kashen/credit/bind/home"),   //绑卡首页
        CREDIT_BIND_DETAILS("/kashen/credit/bind/details"),//马上绑卡
        CREDIT_BIND("/kashen/credit/bind"),      //绑卡

        CREDIT_ARTICLE_LIST("/kashen/credit/article/list"),          //申卡文章列表页
        CREDIT_ARTICLE_DETAILS("/kashen/credit/article/details"),     //申卡文章详情页

        LOAN_HOME("/kashen/loan/home"),         //贷款tab
        LOAN_CREDIT_HOME("/kashen/loan/credit/home"), //信用贷

        BBS_HOME("/kashen/bbs/home"),      //bbs首页
        BBS_FORUM_NORMAL("/kashen/bbs/forum/normal"), //常用板块
        BBS_FORUM_BANK("/kashen/bbs/forum/bank"),     //银行论坛（带fid的银行论坛）
        BBS_FORUM_INTERVIEWS_HOME("/kashen/bbs/forum/interviews/home"),   //极验板块

        BBS_FORUM_NORMAL_DETAILS("/kashen/bbs/forum/normal/details"),         //普通论坛详情
        BBS_FORUM_INTERVIEWS_DETAILS("/kashen/bbs/forum/interviews/details"), //面经详情
        BBS_USER_DETAILS("/kashen/bbs/user/details"), //用户个人资料
        BBS_USER_SIGN("/kashen/bbs/user/sign"),   //个人签名

        USER_HOME("/kashen/user/home"),//我的tab

        USER_EDIT("/kashen/user/edit"),  //个人资料编辑
        USER_TASK("/kashen/user/task"),  //赚积分任务列表
        USER_BBS("/kashen/user/bbs"),    //我的论坛
        USER_LOAN("/kashen/user/loan"),  //我的贷款
        USER_INTERVIEWS("/kashen/user/interviews"),     //我的面经
        SYSTEM_SETTINGS("/kashen/system/settings"),     //设置
        USER_MESSAGE("/kashen/user/message"),           //消息中心
        SYSTEM_FEEDBACK("/kashen/system/feedback"),     //意见反馈
        USER_SECURITY("/kashen/user/security"),         //安全
        USER_PASSWORD_MODIFY("/kashen/user/password/modify"), //密码修改
        USER_PHONE_EDIT("/kashen/user/phone/edit"),            //手机号编辑
        USER_LOGIN("/kashen/user/login"),                      //登录
        USER_PASSWORD_FORGOT("/kashen/user/password/forgot"),  //密码找回

        SALE_HOME("/kashen/sale/home"),                           //优惠tab
        SALE_BRAND_DETAILS("/kashen/sale/brand/details"),         //品牌（线上品牌）详情
        SALE_SPECIAL_DETAILS("/kashen/sale/special/details"),     //特惠详情
        SALE_BANK_DETAILS("/kashen/sale/bank/details"),           //银行（线下品牌）详情
        SALE_BRAND_LIST("/kashen/sale/brand/list"),               //品牌列表
        SALE_SPECIAL_LIST("/kashen/sale/special/list"),           //特惠列表
        SALE_ONLINEBRAND_LIST("/kashen/sale/onlinebrand/list");   //线上品牌列表

        /**
         * Set once by the constructor; the "" default is always replaced, since every constant
         * passes a path.
         */
        private String value = "";

        WAKRouterModel(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Shared static index from path string to route. It stays empty until the first lookup or an
     * explicit initWAKRouteMap call fills it, and nothing here removes entries afterwards.
     */
    private static Map<String, WAKRouterModel> mRouteMap = new HashMap<String, WAKRouterModel>();

    /**
     * Returns the route whose path equals value exactly, or null when none does. Filling the map
     * here lets openWAKUrl work without a separate set-up call.
     */
    private static WAKRouterModel getWAKModelByValue(String value) {
        if (mRouteMap == null || mRouteMap.size() < 1) {
            initWAKRouteMap();
        }
        return mRouteMap.get(value);
    }

    //wak://app
    @SuppressLint("DefaultLocale")
    public static void openWAKUrl(BaseActivity context, String url) {
        LogController.i(TAG, "openWAKUrl() url = " + url);
        if (!TextUtils.isEmpty(url) && (url.toLowerCase().startsWith("wak://app"))) {
            Uri uri = Uri.parse(url);
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                // Query and fragment play no part in the lookup; only the decoded path is matched.
                WAKRouterModel wakModel = getWAKModelByValue(uri.getPath());
                // Unknown paths end here with a warning, and no page is opened.
                if (wakModel == null) {
                    LogController.w(TAG, "openWAKUrl failed,router is null");
                } else {
                    // Each case either calls UIUtils directly with fixed arguments or hands the
                    // parsed uri to a helper below that reads its query values. Helpers that need
                    // nothing from the link receive only the context.
                    switch (wakModel) {
                        case HOME:
                            // Tab indices used by this switch are -1 for the home route, 0 for
                            // credit, 2 for loan, 3 for bbs and 4 for user, each with true as the
                            // third argument; no route here passes 1.
                            UIUtils.openHomeTabSelectedPage(context, -1, true);
                            break;
                        case CREDIT_HOME:
                            UIUtils.openHomeTabSelectedPage(context, 0, true);
                            break;
                        case CREDIT_LIST_BANK:
                            openCreditListBankPage(context, uri);
                            break;
                        case CREDIT_LIST_THEME:
                            openCreditListThemePage(context, uri);
                            break;
                        case CREDIT_LIST_FILTER:
                            UIUtils.openCreditListFilterPage(context, false);
                            break;
                        case CREDIT_APPLY_HOME:
                            // The apply home page opens for the last city the location manager
                            // recorded, not for a city taken from the link.
                            UIUtils.openCreditApplyHomePage(context, WIKLocationManager.getInstance().getLastSelectedCityId(), false);
                            break;
                        case CREDIT_APPLY_SMART_HOME:
                            UIUtils.openCreditSmartApplyPage(context, false);
                            break;
                        case CREDIT_APPLY_DETAILS:
                            openCreditDetailsPage(context, uri);
                            break;
                        case CREDIT_APPLY:
                            openCreditApplyPage(context, uri);
                            break;
                        case CREDIT_SERVICE_PREMIUM:
                            UIUtils.openCreditApprovalHomePage(context, false);
                            break;
                        case CREDIT_SERVICE:
                            UIUtils.openCreditServiceHomePage(context, false);
                            break;
                        case CREDIT_PROGRESS_HOME:
                            UIUtils.openCreditProgressBankListPage(context);
                            break;
                        case CREDIT_HISTORY_DETAILS:
                            openCreditHistoryDetailsReportPage(context, uri);
                            break;
                        case CREDIT_HISTORY_DETAILS_PROCESSING:
                            openCreditHistoryDetailProcessingPage(context, uri);
                            break;
                        case CREDIT_HISTORY_DETAILS_FAILED:
                            openCreditHistoryDetailFailedPage(context, uri);
                            break;
                        case CREDIT_HISTORY_DETAILS_SUCCEED:
                            openCreditHistoryDetailSucceedPage(context, uri);
                            break;
                        case CREDIT_BIND_HOME:
                            UIUtils.openCreditBindHomePage(context, false);
                            break;
                        case CREDIT_BIND_DETAILS:
                            openCreditBindHomePage(context, uri);
                            break;
                        case CREDIT_BIND:
                            openCreditUserBindPage(context, uri);
                            break;
                        case CREDIT_ARTICLE_LIST:
                            openCreditArtitleListPage(context, uri);
                            break;
                        case CREDIT_ARTICLE_DETAILS:
                            openArticleDetailsPage(context, uri);
                            break;
                        case LOAN_HOME:
                            UIUtils.openHomeTabSelectedPage(context, 2, true);
                            break;
                        case LOAN_CREDIT_HOME:
                            UIUtils.openLCHomePage(context);
                            break;
                        case BBS_HOME:
                            UIUtils.openHomeTabSelectedPage(context, 3, true);
                            break;
                        case BBS_FORUM_NORMAL:
                            openBBSNormalForumDetailsActivity(context, uri);
                            break;
                        case BBS_FORUM_BANK:
                            openBBSBankForumDetailsActivity(context, uri);
                            break;
                        case BBS_FORUM_INTERVIEWS_HOME:
                            UIUtils.openBBSExperHomePage(context);
                            break;
                        case BBS_FORUM_NORMAL_DETAILS:
                            openBBSThreadDetailPage(context, uri);
                            break;
                        case BBS_FORUM_INTERVIEWS_DETAILS:
                            openBBSExperInterviewPage(context, uri);
                            break;
                        case BBS_USER_DETAILS:
                            openBBSPersonalCneterActivity(context, uri);
                            break;
                        case BBS_USER_SIGN:
                            openBBSUserSignatureDetailsActivity(context, uri);
                            break;
                        case USER_HOME:
                            UIUtils.openHomeTabSelectedPage(context, 4, true);
                            break;
                        case USER_EDIT:
                            UIUtils.onUserSettingPersonalPage(context, false);
                            break;
                        case USER_TASK:
                            UIUtils.openUserTaskListPage(context, false);
                            break;
                        case USER_BBS:
                            openUserBBSUserDetalisPage(context);
                            break;
                        case USER_LOAN:
                            UIUtils.onUserLoanHomePage(context);
                            break;
                        case USER_INTERVIEWS:
                            UIUtils.openUserInterviewListPage(context);
                            break;
                        case SYSTEM_SETTINGS:
                            UIUtils.openSystemSettingsPage(context);
                            break;
                        case USER_MESSAGE:
                            UIUtils.openUserNotifyListPage(context);
                            break;
                        case SYSTEM_FEEDBACK:
                            // The feedback page is an in-app web view titled "意见反馈". Its address
                            // is built by WIKConfigManager.WEB_URL.USER_QA_HELP from the last
                            // selected city id and "0".
                            UIUtils.openFeedbackWebViewPage(context, "意见反馈", WIKConfigManager.WEB_URL.USER_QA_HELP(WIKLocationManager.getInstance().getLastSelectedCityId(), "0"), null);
                            break;
                        case USER_SECURITY:
                            UIUtils.openUserSecuritySettingsPage(context);
                            break;
                        case USER_PASSWORD_MODIFY:
                            UIUtils.openUserPasswordUpdatePage(context);
                            break;
                        case USER_PHONE_EDIT:
                            // Passes 0 as the second argument; nothing from the link is used.
                            UIUtils.openUserPhoneBindPageForResult(context, 0);
                            break;
                        case USER_LOGIN:
                            UIUtils.openUserLoginPage(context);
                            break;
                        case USER_PASSWORD_FORGOT:
                            UIUtils.openUserPasswordForgotPage(context);
                            break;
                        case SALE_HOME:
                            UIUtils.openSaleHomePage(context);
                            break;
                        case SALE_BRAND_DETAILS:
                            openSaleBrandDetail(context, uri);
                            break;
                        case SALE_SPECIAL_DETAILS:
                            openSaleSpecialDetail(context, uri);
                            break;
                        case SALE_BANK_DETAILS:
                            openSaleBankDetailsPage(context, uri);
                            break;
                        case SALE_BRAND_LIST:
                            openSaleAllSaleListPage(context, uri);
                            break;
                        case SALE_SPECIAL_LIST:
                            openSaleSpecialListPage(context);
                            break;
                        case SALE_ONLINEBRAND_LIST:
                            openSaleOnlineBrandListPage(context);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                LogController.w(TAG, "openWAKUrl failed,path is null");
            }
        } else {
            LogController.w(TAG, "openWAKUrl failed,sechema is invalid," + url);
        }
    }

    /**
     * Ignores every query parameter; the uri is only checked for null. The signature page opens
     * for the bbs uid of the logged-in user, read through LoginUserDbUtils.
     */
    private static void openBBSUserSignatureDetailsActivity(BaseActivity context, Uri uri) {
        if (uri != null) {
            String bbsUid = LoginUserDbUtils.getInstance().getLoginUserBbsUid();
            UIUtils.openBBSUserSignatureDetailsActivity(context, bbsUid);
        }
    }

    private static void openBBSPersonalCneterActivity(BaseActivity context, Uri uri) {
        if (uri != null) {
            // buid is forwarded without an empty check, so a link lacking it passes null to
            // UIUtils.
            String buid = uri.getQueryParameter("buid");//论坛用户ID
            UIUtils.openBBSPersonalCneterActivity(context, buid);
        }
    }

    /**
     * Puts every enum constant into the map under its path. Calling it again only re-puts the same
     * pairs, so repeated calls leave the map as it was. Being public, it can be called before the
     * first openWAKUrl; otherwise getWAKModelByValue calls it on first use.
     */
    public static void initWAKRouteMap() {
        LogController.i(TAG, "initWAKRouteMap()");
        WAKRouterModel[] wakArray = WAKRouterModel.values();
        if (wakArray != null && wakArray.length > 0) {
            for (int i = 0; i < wakArray.length; i++) {
                if (wakArray[i] != null) {
                    mRouteMap.put(wakArray[i].getValue(), wakArray[i]);
                }
            }
        }
    }

    //CREDIT_HISTORY_DETAILS_PROCESSING("/kashen/credit/history/details/processing"),//审核中
    private static void openCreditHistoryDetailProcessingPage(BaseActivity context, Uri uri) {
        // applyId, status and url must all be non-empty. If any one is missing, nothing is
        // requested and no page opens.
        if (uri != null) {
            String applyId = uri.getQueryParameter("applyId");//申请id
            String status = uri.getQueryParameter("status"); //申卡状态
            String url = uri.getQueryParameter("url");        //申卡链接

            if (!TextUtils.isEmpty(applyId) && !TextUtils.isEmpty(status) && !TextUtils.isEmpty(url)) {
                // A request manager is created on this activity, with null as its second argument,
                // only to send the progress report. This method reads no result from it before
                // opening the web view.
                WIKRequestManager sManager = new WIKRequestManager(context, null);
                // The location argument is latitude and longitude joined by a comma; for example,
                // 31.2 and 121.5 give "31.2,121.5". The last selected city id and status are sent
                // alongside applyId.
                sManager.requestCreditApplyHistoryProgressReport(applyId, WIKLocationManager.getInstance().getLastSelectedCityId(), String.valueOf(String.valueOf(WIKLocationManager.getInstance().getLastSelectedCityInfo().getLatitude())) + "," + String.valueOf(WIKLocationManager.getInstance().getLastSelectedCityInfo().getLongitude()), status);
                String sUrl = url;
                HashMap<String, String> addMap = new HashMap<String, String>();
                addMap.put("cityId", WIKLocationManager.getInstance().getLastSelectedCityId());
                addMap.put("status", status);
                // cityId and status are appended to the query the link already carries; see
                // addUrlParams for the resulting form.
                sUrl = addUrlParams(sUrl, addMap);

                // Opens the decorated url in an in-app web view titled "申卡小助手"; the fourth
                // argument is null.
                UIUtils.openWebViewInApp(context, "申卡小助手", sUrl, null);
            }
        }
    }

    //为h5的url追加参数
    private static String addUrlParams(String url, HashMap<String, String> map) {
        // A null or empty map returns url untouched. An empty url is also returned unchanged, even
        // when the map has entries.
        if (map != null && map.size() >= 1) {
            // Builds "k1=v1&k2=v2" from the map and skips entries whose key or value is null. The
            // order follows HashMap iteration, so it is not fixed.
            String newParams = "";
            Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                if (key != null && val != null) {
                    if (TextUtils.isEmpty(newParams)) {
                        newParams = key + "=" + val;
                    } else {
                        newParams += "&" + key + "=" + val;
                    }
                }
            }

            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                // getEncodedQuery keeps the existing query in its encoded form. The new pairs are
                // joined in as already-encoded text, so their values are not escaped.
                String params = uri.getEncodedQuery();
                if (TextUtils.isEmpty(params)) {
                    params = newParams;
                } else {
                    // Example: url "page?x=1" with cityId=10 and status=2 gives query
                    // "x=1&cityId=10&status=2", or the same with cityId and status swapped. A url
                    // without a query gets just "cityId=10&status=2".
                    params += "&" + newParams;
                }
                // Only the query is replaced; scheme, host, path and fragment carry over from the
                // parsed url.
                url = uri.buildUpon().encodedQuery(params).build().toString();
            }
            return url;
        }
        return url;
    }

    //CREDIT_HISTORY_DETAILS_FAILED("/kashen/credit/history/details/failed"),//审核失败
    private static void openCreditHistoryDetailFailedPage(BaseActivity context, Uri uri) {
        // Uses the same checks, report request and url decoration as the processing route, but
        // logs the three values first. Here the url variable itself is overwritten with the
        // decorated link.
        if (uri != null) {
            String applyId = uri.getQueryParameter("applyId");//申请id
            String status = uri.getQueryParameter("status"); //申卡状态
            String url = uri.getQueryParameter("url");        //申卡链接
            LogController.i(TAG, "openCreditHistoryDetailFailedPage()  applyId = " + applyId + ",status = " + status + ",url = " + url);
            if (!TextUtils.isEmpty(applyId) && !TextUtils.isEmpty(status) && !TextUtils.isEmpty(url)) {
                WIKRequestManager sManager = new WIKRequestManager(context, null);
                sManager.requestCreditApplyHistoryProgressReport(applyId, WIKLocationManager.getInstance().getLastSelectedCityId(), String.valueOf(String.valueOf(WIKLocationManager.getInstance().getLastSelectedCityInfo().getLatitude())) + "," + String.valueOf(WIKLocationManager.getInstance().getLastSelectedCityInfo().getLongitude()), status);

                HashMap<String, String> addMap = new HashMap<String, String>();
                addMap.put("cityId", WIKLocationManager.getInstance().getLastSelectedCityId());
                addMap.put("status", status);
                // getQueryParameter has already decoded the nested url, so addUrlParams parses it
                // as a link in its own right and appends to that link's own query.
                url = addUrlParams(url, addMap);

                //url后拼接城市id和状态传入申卡小助手
                UIUtils.openWebViewInApp(context, "申卡小助手", url, null);
            }
        }
    }

    //CREDIT_HISTORY_DETAILS_SUCCEED("/kashen/credit/history/details/succeed"),//通过跳转绑卡
    private static void openCreditHistoryDetailSucceedPage(BaseActivity context, Uri uri) {
        // Needs applyId, status, bankName and bankId all non-empty. It sends the same progress
        // report as the other two history routes, but then opens the card-bind add page for the
        // named bank instead of a web view.
        if (uri != null) {
            String applyId = uri.getQueryParameter("applyId");//申请id
            String status = uri.getQueryParameter("status"); //申卡状态

            String bankName = uri.getQueryParameter("bankName");//银行名称
            String bankId = uri.getQueryParameter("bankId"); //银行id
            LogController.i(TAG, "openCreditHistoryDetailSucceedPage()  applyId = " + applyId
                    + ",status = " + status + ",bankName = " + bankName + ", bankId = " + bankId);
            if (!TextUtils.isEmpty(applyId) && !TextUtils.isEmpty(status)
                    && !TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankId)) {
                WIKRequestManager sManager = new WIKRequestManager(context, null);
                sManager.requestCreditApplyHistoryProgressReport(applyId, WIKLocationManager.getInstance().getLastSelectedCityId(), String.valueOf(String.valueOf(WIKLocationManager.getInstance().getLastSelectedCityInfo().getLatitude()))
                        + "," + String.valueOf(WIKLocationManager.getInstance().getLastSelectedCityInfo().getLongitude()), status);
                // The empty string fills the slot where openCreditUserBindPage passes creditId, so
                // no card id from the link reaches the page.
                UIUtils.openCreditBindAddPage(context, bankId, bankName, "", false);
            }
        }
    }

    // CREDIT_APPLY("/kashen/credit/apply"),   //申卡
    private static void openCreditApplyPage(BaseActivity context, Uri uri) {
        // bankId, creditId, creditName and url must all be non-empty. They are packed into a new
        // CreditEntity, with setBankBlanchAvailable(true), and handed to
        // UIUtils.openWebViewByApplyCard with null as the third argument.
        if (uri != null) {
            String bankId = uri.getQueryParameter("bankId");//银行id
            String creditId = uri.getQueryParameter("creditId");//卡片id
            String creditName = uri.getQueryParameter("creditName");//卡片名称
            String url = uri.getQueryParameter("url");             //申卡链接
            LogController.i(TAG, "openCreditHistoryDetailFailedPage()  bankId = " + bankId
                    + ",creditId = " + creditId + ",creditName = " + creditName + ",url = " + url);
            if (!TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(creditId)
                    && !TextUtils.isEmpty(creditName) && !TextUtils.isEmpty(url)) {

                CreditEntity entity = new CreditEntity();
                entity.setBankBlanchAvailable(true);
                entity.setBankId(bankId);
                entity.setCreditId(creditId);
                entity.setCreditName(creditName);
                entity.setCreditApplyUrl(url);

                UIUtils.openWebViewByApplyCard(context, entity, null);
            }
        }
    }

    //CREDIT_LIST_BANK("/kashen/credit/list/bank"),    //信用卡列表页
    private static void openCreditListBankPage(BaseActivity context, Uri uri) {
        // bankId and bankName are both required. The entity is created before the check but is
        // only used when both are present.
        if (uri != null) {
            String bankId = uri.getQueryParameter("bankId");//银行id
            String bankName = uri.getQueryParameter("bankName");//银行名称
            LogController.i(TAG, "openCreditListBankPage()  bankId = " + bankId + ",bankName = " + bankName);
            BankEntity bankEntity = new BankEntity();
            if (!TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(bankName)) {
                bankEntity.setBankId(bankId);
                bankEntity.setBankName(bankName);
                UIUtils.openCreditListBankPage(context, bankEntity);
            }
        }
    }

    //CREDIT_LIST_THEME("/kashen/credit/list/theme"),  //信用卡列表页（主题）
    private static void openCreditListThemePage(BaseActivity context, Uri uri) {
        // tid and name become the type id and type name of a fresh TypeEntity; if either is
        // missing, no page opens.
        if (uri != null) {
            String tid = uri.getQueryParameter("tid");//主题id
            String name = uri.getQueryParameter("name");//主题名称
            LogController.i(TAG, "openCreditListThemePage()  tid = " + tid + ",name = " + name);
            if (!TextUtils.isEmpty(tid) && !TextUtils.isEmpty(name)) {
                TypeEntity themeType = new TypeEntity();
                themeType.setTypeId(tid);
                themeType.setTypeName(name);
                UIUtils.openCreditListThemePage(context, themeType);
            }
        }
    }

    //CREDIT_APPLY_DETAILS("/kashen/credit/apply/details"),          //信用卡详情
    private static void openCreditDetailsPage(BaseActivity context, Uri uri) {
        // Only creditId is read from the link; the third argument to UIUtils is null.
        if (uri != null) {
            String creditId = uri.getQueryParameter("creditId");//creditId
            LogController.i(TAG, "openCreditDetailsPage()  creditId = " + creditId);
            if (!TextUtils.isEmpty(creditId)) {
                UIUtils.openCreditDetailsPage(context, creditId, null);
            }
        }
    }

    //CREDIT_BIND_DETAILS("/kashen/credit/bind/details"),//绑卡详情页（icon: 马上绑卡）
    private static void openCreditBindHomePage(BaseActivity context, Uri uri) {
        // Only bindId is needed; the remaining arguments are fixed as null and false.
        if (uri != null) {
            String bindId = uri.getQueryParameter("bindId");//绑定卡id
            LogController.i(TAG, "openCreditBindHomePage()  bindId = " + bindId);
            if (!TextUtils.isEmpty(bindId)) {
                UIUtils.openCreditBindHomePage(context, bindId, null, false);
            }
        }
    }

    //CREDIT_ARTICLE_LIST("/kashen/credit/article/list"),          //申卡文章列表页
    private static void openCreditArtitleListPage(BaseActivity context, Uri uri) {
        // Only type is required. level may be absent and is still passed on for conversion.
        if (uri != null) {
            String type = uri.getQueryParameter("type");//文章类型
            String level = uri.getQueryParameter("level");//文章类型分类枚举

            LogController.i(TAG, "openCreditArtitleListPage()  type = " + type + ",level = " + level);
            if (!TextUtils.isEmpty(type)) {
                // Both strings are turned into ints by WIKUtils.formatStringToInteger, with 1
                // given as the second argument for type and 0 for level.
                int typeInteger = WIKUtils.formatStringToInteger(type, 1);
                int levelInteger = WIKUtils.formatStringToInteger(level, 0);
                UIUtils.openCreditArticleListPage(context, typeInteger, levelInteger, false);
            }
        }
    }

    //CREDIT_ARTICLE_DETAILS("/kashen/credit/article/details"),     //申卡文章详情页
    private static void openArticleDetailsPage(BaseActivity context, Uri uri) {
        // Wraps the id in an otherwise empty ArticleEntity; the page title is fixed to "文章详情".
        if (uri != null) {
            String articleId = uri.getQueryParameter("articleId");//文章ID
            LogController.i(TAG, "openArticleDetailsPage()  articleId = " + articleId);
            if (!TextUtils.isEmpty(articleId)) {
                ArticleEntity articleEntity = new ArticleEntity();
                articleEntity.setArticleId(articleId);
                UIUtils.openArticleDetailsPage(context, "文章详情", articleEntity);
            }
        }
    }

    //CREDIT_HISTORY_DETAILS("/kashen/credit/history/details"),//申卡历史记录详情
    private static void openCreditHistoryDetailsReportPage(BaseActivity context, Uri uri) {
        // applyId is the only parameter. Unlike the processing, failed and succeed routes, this
        // one sends no progress report itself.
        if (uri != null) {
            String applyId = uri.getQueryParameter("applyId");//申请进度id
            LogController.i(TAG, "openCreditHistoryDetailsReportPage()  applyId = " + applyId);
            if (!TextUtils.isEmpty(applyId)) {
                UIUtils.openCreditHistoryDetailsReportPage(context, applyId, false);
            }
        }
    }

    //CREDIT_BIND("/kashen/credit/bind"),      //绑定自己的信用卡
    private static void openCreditUserBindPage(BaseActivity context, Uri uri) {
        // bankId, bankName and creditId are forwarded as read, with no empty checks, so any that
        // are missing arrive at UIUtils as null.
        if (uri != null) {
            String bankId = uri.getQueryParameter("bankId");//银行id
            String bankName = uri.getQueryParameter("bankName");//银行名称
            String creditId = uri.getQueryParameter("creditId");//卡片ID
            LogController.i(TAG, "openCreditUserBindPage()  bankId = " + bankId + ",bankName = " + bankName + ",creditId = " + creditId);
            UIUtils.openCreditBindAddPage(context, bankId, bankName, creditId, false);
        }
    }

    //BBS_FORUM_NORMAL("/kashen/bbs/forum/normal"), //常用板块
    private static void openBBSNormalForumDetailsActivity(BaseActivity context, Uri uri) {
        // name and fid must both be non-empty, or nothing opens.
        if (uri != null) {
            String name = uri.getQueryParameter("name");//板块名称
            String fid = uri.getQueryParameter("fid");//板块id
            LogController.i(TAG, "openBBSNormalForumDetailsActivity()  name = " + name + ",fid = " + fid);
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(fid)) {
                UIUtils.oppenBBSNormalForumDetailsActivity(context, name, fid);
            }
        }
    }

    //BBS_FORUM_BANK("/kashen/bbs/forum/bank"),     //银行论坛
    private static void openBBSBankForumDetailsActivity(BaseActivity context, Uri uri) {
        // Works like the normal forum route but also requires a non-empty bankId.
        if (uri != null) {
            String name = uri.getQueryParameter("name");//板块名称
            String fid = uri.getQueryParameter("fid");//板块id
            String bankId = uri.getQueryParameter("bankId");//银行id
            LogController.i(TAG, "openBBSBankForumDetailsActivity()  name = " + name + ",fid = " + fid + ",bankId = " + bankId);
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(fid) && !TextUtils.isEmpty(bankId)) {
                UIUtils.openBBSBankForumDetailsActivity(context, name, fid, bankId);
            }
        }
    }

    //BBS_FORUM_NORMAL_DETAILS("/kashen/bbs/forum/normal/details"),         //普通论坛详情
    private static void openBBSThreadDetailPage(BaseActivity context, Uri uri) {
        // tid must be non-empty; it is the only value read.
        if (uri != null) {
            String tid = uri.getQueryParameter("tid");//帖子id
            LogController.i(TAG, "openBBSThreadDetailPage()  tid = " + tid);

            if (!TextUtils.isEmpty(tid)) {
                UIUtils.openBBSThreadDetailPage(context, tid);
            }
        }
    }

    //BBS_FORUM_INTERVIEWS_DETAILS("/kashen/bbs/forum/interviews/details"),//面经详情
    private static void openBBSExperInterviewPage(BaseActivity context, Uri uri) {
        // Same single tid check as the thread route, but it opens the interview page.
        if (uri != null) {
            String tid = uri.getQueryParameter("tid");//帖子id
            LogController.i(TAG, "openBBSExperInterviewPage()  tid = " + tid);

            if (!TextUtils.isEmpty(tid)) {
                UIUtils.openBBSExperInterview(context, tid);
            }
        }
    }

    //USER_BBS("/kashen/user/bbs"),    //我的论坛
    private static void openUserBBSUserDetalisPage(BaseActivity context) {
        // Takes nothing from the link. The bbs uid comes from the logged-in user record in
        // LoginUserDbUtils, so this route needs that record to be present.
        UIUtils.openUserBBSUserDetalisPage(context, LoginUserDbUtils.getInstance().getLoginUserInfo().getBbsUid());
    }

    //SALE_SPECIAL_DETAILS("/kashen/sale/special/details"),     //特惠详情
    private static void openSaleSpecialDetail(BaseActivity context, Uri uri) {
        // specialId is required; false is passed as the third argument.
        if (uri != null) {
            String specialId = uri.getQueryParameter("specialId");//特惠id
            if (!TextUtils.isEmpty(specialId)) {
                UIUtils.openSaleSpecialDetail(context, specialId, false);
            }
        }
    }

    //SALE_BRAND_DETAILS("/kashen/sale/brand/details"),         //品牌（线上品牌）详情
    private static void openSaleBrandDetail(BaseActivity context, Uri uri) {
        // brandId is required and is wrapped in an otherwise empty BrandEntity.
        if (uri != null) {
            String brandId = uri.getQueryParameter("brandId");//线上品牌id
            if (!TextUtils.isEmpty(brandId)) {
                BrandEntity brandEntity = new BrandEntity();
                brandEntity.setBrandId(brandId);
                UIUtils.openSaleBrandDetail(context, brandEntity, false);
            }
        }
    }

    //SALE_ONLINEBRAND_LIST("/kashen/sale/onlinebrand/list");   //线上品牌列表
    private static void openSaleOnlineBrandListPage(BaseActivity context) {
        // Passes "" as the second argument; nothing is read from the link.
        UIUtils.openSaleOnlineBrandListActivity(context, "");
    }

    //SALE_SPECIAL_LIST("/kashen/sale/special/list"),           //特惠列表
    private static void openSaleSpecialListPage(BaseActivity context) {
        // Takes no query values; only the context is forwarded.
        UIUtils.openSaleSpecialListPage(context);
    }

    //SALE_BANK_DETAILS("/kashen/sale/bank/details"),           //银行（线下品牌）详情
    private static void openSaleBankDetailsPage(BaseActivity context, Uri uri) {
        // bankId and bankName are both required and are wrapped in a BankEntity for the sale bank
        // detail page.
        if (uri != null) {
            String bankId = uri.getQueryParameter("bankId");//银行Id
            String bankName = uri.getQueryParameter("bankName");//银行名称
            LogController.i(TAG, "openBBSBankForumDetailsActivity()  bankName = " + bankName + ",bankId = " + bankId);
            if (!TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(bankName)) {
                BankEntity bankEntity = new BankEntity();
                bankEntity.setBankId(bankId);
                bankEntity.setBankName(bankName);
                UIUtils.openSaleBnakDetail(context, bankEntity);
            }
        }
    }

    //SALE_BRAND_LIST("/kashen/sale/brand/list"),               //品牌列表
    private static void openSaleAllSaleListPage(BaseActivity context, Uri uri) {
        // All five query values are forwarded as read, and any of them may be null. No parameter
        // is required; only a null uri stops the call.
        if (uri != null) {
            String typeName = uri.getQueryParameter("typeName");
            String typeId = uri.getQueryParameter("typeId");
            String bankId = uri.getQueryParameter("bankId");
            String bankName = uri.getQueryParameter("bankName");
            String shortID = uri.getQueryParameter("shortID");

            LogController.i(TAG, "openSaleAllSaleListPage()  bankId = " + bankId +
                    ",typeId = " + typeId + ",typeName = " + typeName + ",bankName = " + bankName + ",shortID = " + shortID);

            UIUtils.openSaleAllSaleList(context, typeName, typeId, bankId, bankName, shortID, false);
        }
    }
}
