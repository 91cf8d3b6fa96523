/*
 * Static helpers that turn a page request into an Android Intent, attach its extras and start the
 * matching screen, or else hand a URL to URLRouteManager, show a dialog, or launch an outside map,
 * browser, WeChat or QQ app. Most public methods follow one order: log the call, check the login
 * state in LoginUserDbUtils and open the login page instead when it is required, build the Intent
 * with extras keyed by string literals or canonical class names, then pass it to one of two
 * private starters. The starters apply a custom transition only when the caller supplied an
 * Activity and both animation ids are positive. The class holds no mutable state, only constants,
 * so any method may be called on its own.
 */
package com.beltetec.kashen.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.browser.WBWebViewActivity;
import com.beltetec.kashen.coordinate.CoordinateConverter;
import com.beltetec.kashen.entity.ImageBrowserEntity;
import com.beltetec.kashen.entity.MessageEntity;
import com.beltetec.kashen.entity.bbs.BBSFeedsEntity;
import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.entity.bbs.BBSTopicEntity;
import com.beltetec.kashen.entity.card.CardEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.common.TaskEntity;
import com.beltetec.kashen.entity.common.ThreadClassEntity;
import com.beltetec.kashen.entity.loan.LoanEntity;
import com.beltetec.kashen.entity.qa.QuestionEntity;
import com.beltetec.kashen.model.ActivityStackManager;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.DeviceManager;
import com.beltetec.kashen.model.HostManager;
import com.beltetec.kashen.model.PageTaskManager;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.ui.activity.CitySelectedActivity;
import com.beltetec.kashen.ui.activity.ImageBrowserActivity;
import com.beltetec.kashen.ui.activity.ProductHomeActivity;
import com.beltetec.kashen.ui.activity.TaskRemindDialogActivity;
import com.beltetec.kashen.ui.activity.bbs.BBS24HotThreadListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumFavoriteListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSHotTopicThreadListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSMsgUserReplyDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSPersonalCenterActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSReportActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSSaleHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadSendActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadSendResultActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSTopicDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSTopicListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserFollowActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserSignatureDetailsActivity;
import com.beltetec.kashen.ui.activity.card.CardEditActivity;
import com.beltetec.kashen.ui.activity.card.CardHomeActivity;
import com.beltetec.kashen.ui.activity.card.CardInfoListActivity;
import com.beltetec.kashen.ui.activity.credit.BankPhoneNumberActivity;
import com.beltetec.kashen.ui.activity.credit.CreditDetailActivity;
import com.beltetec.kashen.ui.activity.credit.CreditListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditProgressBankListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditQuickApplyListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditRecommendThreadListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditSelectedActivity;
import com.beltetec.kashen.ui.activity.loan.LoanListActivity;
import com.beltetec.kashen.ui.activity.loan.LoanTagListActivity;
import com.beltetec.kashen.ui.activity.login.ForgetPwdNewActivity;
import com.beltetec.kashen.ui.activity.login.LoginActivity;
import com.beltetec.kashen.ui.activity.open.RewardVideoPlayActivity;
import com.beltetec.kashen.ui.activity.pay.PayHomeActivity;
import com.beltetec.kashen.ui.activity.pay.PayResultActivity;
import com.beltetec.kashen.ui.activity.qa.QADetailsActivity;
import com.beltetec.kashen.ui.activity.qa.QAHomeActivity;
import com.beltetec.kashen.ui.activity.qa.QAUserCenterActivity;
import com.beltetec.kashen.ui.activity.search.SearchActivity;
import com.beltetec.kashen.ui.activity.settings.AboutActivity;
import com.beltetec.kashen.ui.activity.settings.BindingPhoneNumberActivity;
import com.beltetec.kashen.ui.activity.settings.CheckNetActivity;
import com.beltetec.kashen.ui.activity.settings.PushCheckActivity;
import com.beltetec.kashen.ui.activity.settings.PushSettingActivity;
import com.beltetec.kashen.ui.activity.settings.SafeActivity;
import com.beltetec.kashen.ui.activity.settings.SettingActivity;
import com.beltetec.kashen.ui.activity.settings.SettingPersonalActivity;
import com.beltetec.kashen.ui.activity.settings.WAKErrorActivity;
import com.beltetec.kashen.ui.activity.test.WIKModifyHostActivity;
import com.beltetec.kashen.ui.activity.user.AmountHomeActivity;
import com.beltetec.kashen.ui.activity.user.UserLoanRecordActivity;
import com.beltetec.kashen.ui.activity.user.UserSettingNameActivity;
import com.beltetec.kashen.ui.activity.user.message.UMHomeActivity;
import com.beltetec.kashen.ui.activity.user.message.UMInviteListActivity;
import com.beltetec.kashen.ui.activity.user.message.UMSystemListActivity;
import com.beltetec.kashen.ui.activity.user.message.UMUserListActivity;
import com.beltetec.kashen.ui.activity.webview.FeedbackWebViewActivity;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKListDialog;
import com.beltetec.kashen.widget.WebViewDialog;

import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Intent跳转工具类
 */
@NBSInstrumented
public class IntentNavigator {

    /**
     * Log tag for every tagged log call in this class; the few calls to LogUtils.warn without a
     * tag do not use it.
     */
    private static final String TAG = "UIUtils";

    /**
     * Package names given to AppUtils.isAppInstalled when choosing a map app; the Gaode launch
     * intents pin the same package name through a literal rather than this constant.
     */
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    private static final String GAODE_MAP_PACKAGE = "com.autonavi.minimap";

    
    // ======================================================================
    // 用户信息
    // ====================================================================== 
    /**
     * 打开用户登陆页面
     * 
     * @param source，登陆来源
     */
    public static void openUserLoginPage(Context context, String source) {
        // Delegates with a null entity, so the login page opens with no entity extra.
        LogUtils.infoWithTagAlt(TAG, "openUserLoginPage() ");
        openUserLoginPageWithSource(context, source, null);
    }

    /**
     * 打开用户登陆页面,带实体参数
     * 
     * @param context
     * @param source
     * @param obj
     * 
     */
    public static void openUserLoginPageWithSource(Context context, String source, Object obj) {
        LogUtils.infoWithTagAlt(TAG, "openUserLoginPage() , source = " + source + ", Object = " + obj);
        // Each recognised entity type is stored under its own canonical class name as the key, so
        // the login page can read it back by type. An object of any other type adds no extra, and
        // a null object skips all four checks.
        Intent intent = new Intent(context, LoginActivity.class);
        if (obj != null) {
            if (obj instanceof LoanEntity) {
                LoanEntity entity = (LoanEntity) obj;
                intent.putExtra(LoanEntity.class.getCanonicalName(), entity);
            }
            if (obj instanceof MessageEntity) {
                MessageEntity entity = (MessageEntity) obj;
                intent.putExtra(MessageEntity.class.getCanonicalName(), entity);
            }
            if (obj instanceof AdsEntity) {
                AdsEntity entity = (AdsEntity) obj;
                intent.putExtra(AdsEntity.class.getCanonicalName(), entity);
            }
            if (obj instanceof CreditEntity) {
                CreditEntity entity = (CreditEntity) obj;
                intent.putExtra(CreditEntity.class.getCanonicalName(), entity);
            }
        }

        // Uses the bottom-in animation pair rather than the right-to-current pair used by most
        // other pages here.
        startActivityWithAnim(context, intent, R.anim.anim_page_bottom_in, R.anim.anim_page_bottom_silent);
    }

    /**
     * 打开 用户密码忘记页面
     * 
     * @param type 为0且未登录时先打开登录页
     */
    public static void openUserPasswordForgotPage(Context context, int type) {
        LogUtils.infoWithTagAlt(TAG, "openUserPasswordForgotPage()");
        // Only type 0 requires a login; any other type opens the reset page even when logged out.
        // Example: logged out with type 1 goes straight to ForgetPwdNewActivity, while logged out
        // with type 0 opens the login page and returns.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            if (type == 0) {
                LogUtils.warnWithTag(TAG, "openUserPasswordForgotPage()  failed, need login.");
                openUserLoginPage(context, null);
                return;
            }
        }

        Intent intent = new Intent(context, ForgetPwdNewActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 用户账户页
     * 
     */
    public static void openUserAccountPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openAmountHomePage()");
        // Login gate used by many methods in this class: when logged out, the login page opens
        // instead and the method returns before the requested page's intent is built.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            openUserLoginPage(context, null);
            return;
        }

        Intent intent = new Intent(context, AmountHomeActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开绑定手机号码页面
     *
     */
    public static void openUserPhoneBindPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openUserPhoneBindPage() ");
        Intent intent = new Intent(context, BindingPhoneNumberActivity.class);
        // Unlike the for-result variant below, there is no login check, and the 0,0 animation pair
        // makes startActivityWithAnim skip overridePendingTransition.
        startActivityWithAnim(context, intent, 0, 0);
    }

    /**
     * 打开绑定手机号码页面for result
     *
     */
    public static void openUserPhoneBindPageForResult(Context context, int requestCode) {
        LogUtils.infoWithTagAlt(TAG, "openUserPhoneBindPageForResult() requestCode = " + requestCode);

        // This variant requires a login before the bind page can be opened for a result.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "openUserPhoneBindPageForResult() failed, need login.");
            openUserLoginPage(context, null);
            return;
        }
        Intent intent = new Intent(context, BindingPhoneNumberActivity.class);
        // The result reaches the caller only when context is an Activity; otherwise the starter
        // falls back to a plain start and requestCode is dropped.
        startActivityForResultWithAnim(context, intent, requestCode, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 用户协议页面
     * 
     * @param title
     */
    public static void openUserProtocolPage(Context context, String title) {
        LogUtils.infoWithTagAlt(TAG, "openUserProtocolPage() title = " + title);
        Intent intent = new Intent(context, WBWebViewActivity.class);
        // Title and URL travel as string extras under the fixed keys that every WBWebViewActivity
        // launch in this class uses; here the URL is a constant rather than a parameter.
        intent.putExtra("EXTRA_WEBVIEW_TITLE", title);
        intent.putExtra("EXTRA_WEBVIEW_URL", "https://static.cardhelper.example/agreement/mobile.html");
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 用户借款记录页面
     */
    public static void openUserLoanRecordPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openUserLoanRecordActivity() ");
        // Same login gate, with a warning logged before redirecting.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "openUserLoanRecordActivity() failed, need login");
            openUserLoginPage(context, null);
            return;
        }
        Intent intent = new Intent(context, UserLoanRecordActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 用户通知首页
     * 
     * @param tagCode
     */
    public static void openUserNotifyHomePage(Context context, String tagCode) {
        LogUtils.infoWithTagAlt(TAG, "openUserNotifyHomePage()");
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "openUserNotifyHomePage() failed, need login");
            openUserLoginPage(context, null);
            return;
        }

        Intent intent = new Intent(context, UMHomeActivity.class);
        // tagCode is stored under UMHomeActivity's canonical name as the key and may be null or
        // empty; no emptiness check is made here.
        intent.putExtra(UMHomeActivity.class.getCanonicalName(), tagCode);
        startActivityWithAnim(context, intent, 0, 0);
    }

    /**
     * 打开 用户系统消息列表
     * 
     * @param parentCode 父tag的 code
     * @param tagCode 子tag的code
     * @param tagName 子tag的title
     */
    public static void openUMSystemListPageWithTag(Context context, String parentCode, String tagCode, String tagName) {
        LogUtils.infoWithTagAlt(TAG, "openUMSystemListPage() tagCode = " + tagCode + ",tagName = " + tagName);
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "openUMSystemListPage() failed, need login");
            openUserLoginPage(context, null);
            return;
        }
        // An empty parentCode ends the call silently after the login check. The tag code and name
        // are added together and only when tagCode is non-empty, so a tag name never travels
        // without its code.
        if (TextUtils.isEmpty(parentCode)) {
            return;
        }
        Intent intent = new Intent(context, UMSystemListActivity.class);
        intent.putExtra(UMSystemListActivity.class.getCanonicalName(), parentCode);
        if (!TextUtils.isEmpty(tagCode)) {
            intent.putExtra("extraMsgTagCode", tagCode);
            intent.putExtra("extraMsgTagName", tagName);
        }
        startActivityWithAnim(context, intent, 0, 0);
    }

    /**
     * 打开 用户系统消息列表
     * 
     * @param tagCode
     */
    public static void openUMSystemListPage(Context context, String tagCode) {
        LogUtils.infoWithTagAlt(TAG, "openUMSystemListPage() ");
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "openUMSystemListPage() failed, need login");
            openUserLoginPage(context, null);
            return;
        }
        if (TextUtils.isEmpty(tagCode)) {
            return;
        }
        // Delegates with tagCode as the parent code and empty tag code and name, so only the
        // parent-code extra is added; the delegate repeats the login check, which passes again
        // here.
        openUMSystemListPageWithTag(context, tagCode, "", "");
    }

    /**
     * 打开 用户邀请列表
     * 
     */
    public static void openUMInviteListPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openUMInviteListPage()");
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "openUMInviteListPage() failed, need login");
            openUserLoginPage(context, null);
            return;
        }
        // Opens the invite list with the right-to-current animation pair once logged in.
        Intent intent = new Intent(context, UMInviteListActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 用户消息列表
     * 
     */
    public static void openUMUserListPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openUMUserListPage()");
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "openUMUserListPage() failed, need login");
            openUserLoginPage(context, null);
            return;
        }

        // Opens with the 0,0 pair, so no custom transition is applied.
        Intent intent = new Intent(context, UMUserListActivity.class);
        startActivityWithAnim(context, intent, 0, 0);
    }

    /**
     * 打开 消息详情页面
     * 
     * @param messageEntity
     * @param isFinishSelf 是否关闭当前页面
     */
    public static void openMessageActionDetailsPage(Context context, MessageEntity messageEntity, boolean isFinishSelf) {
        LogUtils.infoWithTagAlt(TAG, "openMessageActionDetailsPage() messageEntity = " + messageEntity
                + ", isFinishSelf = " + isFinishSelf);
        // The null check runs before the login check, so a null message never reaches the login
        // page.
        if (messageEntity == null) {
            LogUtils.warnWithTag(TAG, "openMessageActionDetailsPage() failed messageEntity is null");
            return;
        }
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            // When logged out, the message itself is handed to the login page as an entity extra,
            // with an empty source.
            openUserLoginPageWithSource(context, "", messageEntity);
            return;
        }
        // A read report is sent only for an unread message; the null callback means its outcome is
        // not observed here, and routing does not wait for it.
        if (!messageEntity.isRead() && LoginUserDbUtils.getInstance().isLoggedIn()) {
            new WikApiManager().requestMsgUserRead((WikApiManager.ApiCallback) null, "", messageEntity.getMid());
        }
        // Analytics are recorded before the URL is routed, and the current Activity is finished
        // only after routing has started, so the new page is launched from a still-live context.
        AnalyticsManager.getInstance().onMessageClickEvent(context, messageEntity);
        URLRouteManager.openUrl(context, messageEntity.getUrl());
        if (isFinishSelf && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 打开 用户反馈页面
     */
    public static void openUserFeedbackPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openUserFeedbackPage()");
        try {
            // Builds the extra info as a string map, serialises it to JSON with Gson through the
            // instrumentation wrapper, then parses that text back into a JSONObject for
            // FeedbackAPI. Values may be null when no user is logged in.
            Map<String, String> extInfos = new HashMap<String, String>();
            extInfos.put("udid", DeviceManager.getInstance().getDeviceId(context));
            extInfos.put("userId", LoginUserDbUtils.getInstance().getUserId());
            extInfos.put("channel", WIKApplication.getInstance().getAppChannel());
            extInfos.put("phone", LoginUserDbUtils.getInstance().getPhoneNumber());
            JSONObject extJson = NBSJSONObjectInstrumentation.init(NBSGsonInstrumentation.toJson(new Gson(),extInfos).toString());
            FeedbackAPI.setAppExtInfo(extJson);
            // Appearance settings are applied before openFeedbackActivity is called, so they are
            // in place when that page is opened.
            FeedbackAPI.setHistoryTextSize(14f);
            FeedbackAPI.setBackIcon(R.mipmap.icon_all_back_down_black);
            FeedbackAPI.setTranslucent(true);
            FeedbackAPI.openFeedbackActivity();
        } catch (Exception e) {
            // The catch covers the whole block, so a failure in building the JSON or in the
            // feedback library only logs and no page opens.
            LogUtils.errorWithTag(TAG, "feedback is broken");
        }
    }

    // ======================================================================
    // 		Web
    // ====================================================================== 
    /**
     * 打开 WIK WebView页面
     */
    public static void openWebViewWapPage(Context context, String title, String url, Object obj) {
        LogUtils.infoWithTagAlt(TAG, "openWebViewWapPage() title = " + title + ",url = " + url + ", data = " + obj);
        // Both extras are added even when null; unlike openFeedbackWebViewPage, no login is
        // needed.
        Intent intent = new Intent(context, WBWebViewActivity.class);
        intent.putExtra("EXTRA_WEBVIEW_TITLE", title);
        intent.putExtra("EXTRA_WEBVIEW_URL", url);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);

    }

    /**
     * 打开 反馈WebView页面
     */
    public static void openFeedbackWebViewPage(Context context, String title, String url, Object obj) {
        LogUtils.infoWithTagAlt(TAG, "openFeedbackWebViewPage() title = " + title + ", url = " + url + ", data = " + obj);
        // The feedback web view needs a login, while the plain web view above does not.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            openUserLoginPage(context, null);
            return;
        }

        Intent intent = new Intent(context, FeedbackWebViewActivity.class);
        intent.putExtra("EXTRA_WEBVIEW_TITLE", title);
        intent.putExtra("EXTRA_WEBVIEW_URL", url);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 WebViewDialog 弹出框页面
     * 
     * @param context
     * @param url
     * @param backColor
     * @param obj
     */
    public static void openWebViewDialogPage(Context context, String url, String backColor, Object obj) {
        LogUtils.infoWithTagAlt(TAG, "openWebViewDialogPage() url = " + url + ",bgColor = " + backColor + ", data = " + obj);
        // No activity is started; the page is shown in a WebViewDialog built on the given context,
        // with backColor passed straight through.
        new WebViewDialog(context, url, backColor).show();
    }

    /**
     * 打开WebView页面，来申请信用卡
     * 
     * @param creditEntity
     * @param obj
     */
    public static void openWebViewByApplyCard(Context context, CreditEntity creditEntity, Object obj) {
        LogUtils.infoWithTagAlt(TAG, "openWebViewByApplyCard() creditEntity = " + creditEntity + ", obj = " + obj);
        // Checks run in a fixed order: a missing entity or apply URL aborts with a log, then a
        // logged-out user is sent to login carrying the entity, then an entity not marked
        // applicable returns silently. Only when all pass is the web view started.
        if (creditEntity == null || TextUtils.isEmpty(creditEntity.getCreditApplyUrl())) {
            LogUtils.warnWithTag(TAG, "openWebViewByApplyCard()  failed creditEntity or url is null");
            return;
        }

        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            openUserLoginPageWithSource(context, "", creditEntity);
            return;
        }
        if (!creditEntity.isCanApply()) {
            return;
        }
        startApplyCardWebView(context, creditEntity);
    }

    /**
     * 启动 申请信用卡
     * 
     * @param creditEntity
     */
    private static void startApplyCardWebView(Context context, CreditEntity creditEntity) {
        LogUtils.infoWithTagAlt(TAG, "startActivityToApplyCardWebView() creditEntity = " + creditEntity);
        // The card name becomes the page title and the apply URL the address. The apply event is
        // recorded after the start call, so a start that throws records nothing.
        Intent mewbviewIntent = new Intent(context, WBWebViewActivity.class);
        mewbviewIntent.putExtra("EXTRA_WEBVIEW_TITLE", creditEntity.getCreditName());
        mewbviewIntent.putExtra("EXTRA_WEBVIEW_URL", creditEntity.getCreditApplyUrl());
        startActivityWithAnim(context, mewbviewIntent, 0, 0);

        AnalyticsManager.getInstance().onCreditApplyEvent(context, creditEntity);
    }

    /**
     * 打开WebView页面，来申请贷款
     * 
     * @param loanEntity
     */
    public static void openWebViewByApplyLoan(Context context, LoanEntity loanEntity) {
        LogUtils.infoWithTagAlt(TAG, "openWebViewByApplyLoan() loanEntity = " + loanEntity);
        // Unlike the card flow there is no applicability check, and the target URL goes to
        // URLRouteManager rather than straight into WBWebViewActivity, so the router decides which
        // page handles it.
        if (loanEntity == null || TextUtils.isEmpty(loanEntity.getTargetUrl())) {
            LogUtils.warnWithTag(TAG, "openWebViewByApplyLoan() failed data or loanurl is null.");
            return;
        }
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            openUserLoginPageWithSource(context, null, loanEntity);
            return;
        }
        // The apply event is recorded before routing, even if routing then opens nothing.
        AnalyticsManager.getInstance().onLoanApplyEvent(context, loanEntity);
        URLRouteManager.openUrl(context, loanEntity.getTargetUrl());

    }

    /**
     * 打开 Web页面 到 外部浏览器
     * 
     * @param context
     * @param url
     * @param obj
     */
    public static void openWebViewOutApp(Context context, String url, Object obj) {
        LogUtils.infoWithTagAlt(TAG, "openWebViewOutApp() url = " + url + ", data = " + obj);
        try {
            // ACTION_VIEW with the URL as data lets the system pick an outside app able to show
            // it. Any failure, including no app that can handle the URL, is caught and only
            // logged.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivityWithAnim(context, intent, 0, 0);
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "openWebViewOutApp() failed, url = " + url);
        }
    }

    /**
     * 打开 错误页面
     * 
     * @param uri
     */
    public static void openWAKErrorPage(Context context, Uri uri) {
        LogUtils.infoWithTagAlt(TAG, "openWAKErrorPage()");
        Intent intent = new Intent(context, WAKErrorActivity.class);
        // uri must be non-null because toString is called on it here; it is passed on as a plain
        // string extra.
        intent.putExtra(WAKErrorActivity.class.getCanonicalName(), uri.toString());
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    // ======================================================================
    // 		Media
    // ====================================================================== 
    /**
     * 打开 图片预览页
     * 
     * @param imageBrowserEntity
     */
    public static void openImagesPreviewPage(Context context, ImageBrowserEntity imageBrowserEntity) {
        LogUtils.infoWithTagAlt(TAG, "openImagsPreviewPage() imageBrowserEntity = " + imageBrowserEntity);

        Intent intent = new Intent(context, ImageBrowserActivity.class);
        // The entity goes under the plain key "ImageBrowserEntity", not a canonical class name,
        // and the page uses the center-in enter animation with a no-action exit.
        intent.putExtra("ImageBrowserEntity", imageBrowserEntity);
        startActivityWithAnim(context, intent, R.anim.anim_imagebrowser_center_in, R.anim.anim_no_action);
    }

    // ======================================================================
    // 		广告
    // ====================================================================== 
    /**
     * 打开 广告详细页面
     * 
     * @param context
     * @param adsEntity
     */
    public static void openAdsActionDetails(Context context, AdsEntity adsEntity) {
        // Passes false, so the current page stays open.
        openAdsActionDetailsWithFinish(context, adsEntity, false);
    }

    /**
     * 打开 广告详细页面
     * 
     * @param context
     * @param adsEntity
     * @param isFinishSelf 是否关闭当前页面
     */
    public static void openAdsActionDetailsWithFinish(Context context, AdsEntity adsEntity, boolean isFinishSelf) {
        LogUtils.infoWithTagAlt(TAG, "openAdsActionDetailsPage() adEntity = " + adsEntity + ", isFinishSelf = "
                + isFinishSelf);
        // Unlike most methods, context is checked too, and an ad without a jump URL does nothing.
        // The click event is then recorded before any branch, so it counts even when the credit
        // branch below opens nothing.
        if (context == null || adsEntity == null || TextUtils.isEmpty(adsEntity.getJumpUrl())) {
            LogUtils.warnWithTag(TAG, "openAdsActionDetailsPage() failed, data is invalid.");
            return;
        }
        AnalyticsManager.getInstance().onAdsClickEvent(context, adsEntity);

        // A loan ad becomes a minimal LoanEntity built from the ad title, jump URL and optional
        // loanId param, and goes through the loan apply flow, which may send the user to login
        // first.
        if (adsEntity.isLoan()) {
            LoanEntity loanEntity = new LoanEntity();
            loanEntity.setLoanName(adsEntity.getTitle());
            loanEntity.setTargetUrl(adsEntity.getJumpUrl());
            Map<String, String> paramsMap = adsEntity.getParamsMap();
            if (paramsMap != null && paramsMap.containsKey("loanId")) {
                loanEntity.setLoanId(paramsMap.get("loanId"));
            }
            openWebViewByApplyLoan(context, loanEntity);
        } else if (adsEntity.isCredit() && !TextUtils.isEmpty(adsEntity.getJumpUrl())) {
            // A credit ad needs both creditId and bankId params, or nothing opens. Example: params
            // {creditId=5} alone open nothing, while {creditId=5, bankId=2} build an entity marked
            // applicable, so the check in openWebViewByApplyCard passes. bankName is copied as it
            // is and may be null.
            Map<String, String> paramsMap = adsEntity.getParamsMap();
            if (paramsMap != null && paramsMap.containsKey("creditId") && paramsMap.containsKey("bankId")) {
                CreditEntity creditEntity = new CreditEntity();
                creditEntity.setCreditId(paramsMap.get("creditId"));
                creditEntity.setCanApply(true);
                creditEntity.setCreditApplyUrl(adsEntity.getJumpUrl());
                creditEntity.setBankId(paramsMap.get("bankId"));
                creditEntity.setBankName(paramsMap.get("bankName"));
                openWebViewByApplyCard(context, creditEntity, null);
            }
        } else {
            // Any other ad type is routed by its jump URL alone.
            URLRouteManager.openUrl(context, adsEntity.getJumpUrl());
        }

        // Finishing happens whichever branch ran, including a credit branch that opened nothing.
        if (isFinishSelf && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    // ======================================================================
    // 		地图
    // ======================================================================
    /**
     * 打开地图点标注页面
     * 
     * @param context
     * @param location 百度坐标系
     * @param title
     */
    public static void openMapForMarkWithBd09ll(Context context, double[] location, String title, String address) {
        LogUtils.infoWithTagAlt(TAG, "openMapForMarkWithBd09() location = " + location + ", title = " + title
                + ", address = " + address);
        // Exactly two coordinates are required; anything else is logged and dropped. The pair is
        // converted from BD-09 to GCJ-02 before delegating, since the Baidu URIs below declare
        // coord_type=gcj02 and the Gaode ones take the same pair.
        if (location == null || location.length != 2) {
            LogUtils.warnWithTag(TAG, "openMapForMarkWithBd09() failed, location is invalid!");
            return;
        }
        double[] locationGaode = CoordinateConverter.bd09ToGcj02(location[0], location[1]);
        openMapForMarkWithGCJ(context, locationGaode, title, address);
    }

    /**
     * 打开地图点标注页面
     * 
     * @param context
     * @param location 高德坐标系
     * @param title
     */
    public static void openMapForMarkWithGCJ(Context context, final double[] location, final String title,
            final String address) {
        LogUtils.infoWithTagAlt(TAG, "openMapForMarkWithGCJ() location = " + location + ", title = " + title
                + ", address = " + address);

        // Chooses by what is installed: with both apps a chooser dialog is shown; with one it
        // opens directly; with neither, the Baidu web map opens through a VIEW intent (isNativApp
        // false).
        boolean isBaiduInstalled = AppUtils.isAppInstalled(context, BAIDU_MAP_PACKAGE);
        boolean isGaodeInstalled = AppUtils.isAppInstalled(context, GAODE_MAP_PACKAGE);

        if (isBaiduInstalled && isGaodeInstalled) {
            LinkedHashMap<String, String> items = new LinkedHashMap<String, String>();
            items.put("百度地图", "百度地图");
            items.put("高德地图", "高德地图");

            new WIKListDialog.ListDialogBuilder<String>(context)
                .setCancelable(true)

                .setItems(items, new WIKListDialog.ItemSelectListener<String>() {

                    @Override
                    public void onItemSelected(int index, String item) {

                        // index follows the LinkedHashMap insertion order above: 0 is the first
                        // item, Baidu, and 1 the second, Gaode. Reordering the puts without
                        // changing these cases would open the wrong app.
                        switch (index) {
                        case 0:
                            openBaiduMap4Mark(true, context, location, title, address);
                            break;
                        case 1:
                            // The Gaode marker takes only the address as the POI name; the title
                            // is used only on the Baidu side.
                            openGaoDeMapAppPage4Mark(context, location, address);
                            break;
                        default:
                            break;
                        }
                    }
                })
                .create()
                .show();
        } else if (isBaiduInstalled) {
            openBaiduMap4Mark(true, context, location, title, address);
        } else if (isGaodeInstalled) {
            openGaoDeMapAppPage4Mark(context, location, address);
        } else {
            // With neither app installed the web form is used, which needs only a browser.
            openBaiduMap4Mark(false, context, location, title, address);
        }
    }

    /**
     * 跳转百度地图,点标注  采用gcj02坐标系
     * 
     * @param isNativApp
     * @param context
     * @param location
     * @param title
     * @param address
     */
    public static void openBaiduMap4Mark(boolean isNativApp, Context context, double[] location, String title,
            String address) {
        LogUtils.infoWithTagAlt(TAG, "openBaiduMap4Mark() isNativApp = " + location + ", title = " + title
                + ", address = " + address);
        try {
            // The validation sits inside the try, and the URI is assembled in three parts: a
            // prefix chosen by isNativApp, the shared marker query, and a suffix that either
            // closes an intent URI with the app package and scheme or asks the web service for
            // HTML.
            if (location == null || location.length != 2) {
                LogUtils.warnWithTag(TAG, "openBaiduMap4Mark():无效经纬度数据");
                return;
            }

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(isNativApp ? "intent://map/" : "http://api.map.baidu.com/");
            // Title and address are escaped with Uri.encode so characters such as & or spaces
            // cannot break the query; location[0] and location[1] are written in that order after
            // location=.
            stringBuffer.append("marker?location=" + location[0] + "," + location[1] + "&title=" + Uri.encode(title) + "&content="
                    + Uri.encode(address) + "&coord_type=gcj02&src=thirdapp.marker.cardhelper");
            stringBuffer.append(isNativApp ? "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end" : "&output=html");

            Intent intent = null;
            if (isNativApp) {
                // In native mode the string is an intent: URI, which Intent.getIntent parses into
                // an Intent whose package and scheme come from the #Intent;...;end suffix; a
                // malformed string throws URISyntaxException, caught below. Web mode builds a
                // plain VIEW intent on the http URL.
                intent = Intent.getIntent(stringBuffer.toString());
            } else {
                intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
            }
            LogUtils.infoWithTagAlt(TAG, "openBaiduMap4Mark():" + intent.toString());

            // An ActivityNotFoundException from starting either intent is caught and logged, so a
            // missing handler does not reach the caller.
            startActivityWithAnim(context, intent, 0, 0);

        } catch (ActivityNotFoundException e) {
            LogUtils.errorWithTag(TAG, "openBaiduMap4Mark() failed, " + e.toString());
        } catch (URISyntaxException e) {
            LogUtils.errorWithTag(TAG, "openBaiduMap4Mark() failed, " + e.toString());
        }
    }

    /**
     * 跳转高德地图,点标注  采用gcj02坐标系
     * 
     * @param context
     * @param location
     * @param poiName
     */
    public static void openGaoDeMapAppPage4Mark(Context context, double[] location, String poiName) {
        LogUtils.infoWithTagAlt(TAG, "openGaoDeMapAppPage4Mark() location = " + location + ", poiname = " + poiName);
        // There is no try here; the callers in this class reach this method only after the Gaode
        // package was found installed. location[0] is sent as lat and location[1] as lon, and
        // poiName is escaped with Uri.encode.
        if (location == null || location.length != 2) {
            LogUtils.warn("openGaoDeMapAppPage4Mark() failed, location is invalid.");
            return;
        }
        LogUtils.infoWithTagAlt(TAG, "gaode_location---->" + location[0] + "," + location[1]);

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("androidamap://viewMap?sourceApplication=cardhelper&poiname=" + Uri.encode(poiName));
        stringBuffer.append("&lat=" + location[0] + "&lon=" + location[1]);

        Uri uri = Uri.parse(stringBuffer.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        LogUtils.infoWithTagAlt(TAG, intent.toString());
        // setPackage pins the VIEW intent to the Gaode app, so no other app can claim the URI.
        intent.setPackage("com.autonavi.minimap");
        startActivityWithAnim(context, intent, 0, 0);
    }

    /**
     * 打开地图POI搜索页面
     * 
     * @param context
     * @param location 百度坐标系
     * @param cityName
     * @param keyWord
     */
    public static void openMap4PoiWithBd09ll(Context context, double[] location, String cityName, String keyWord) {
        LogUtils.infoWithTagAlt(TAG, "openMap4PoiWithBd09ll() location = " + location + ", cityName = " + cityName
                + ", keyWord = " + keyWord);
        // Same validation and BD-09 to GCJ-02 conversion as the marker variant, then the POI
        // chooser below.
        if (location == null || location.length != 2) {
            LogUtils.warnWithTag(TAG, "openMap4PoiWithBd09ll() failed, location is invalid!");
            return;
        }
        double[] location_gcj02 = CoordinateConverter.bd09ToGcj02(location[0], location[1]);
        openMap4PoiWithGCJ02(context, location_gcj02, cityName, keyWord);
    }

    /**
     * 打开地图POI搜索页面
     * 
     * @param context
     * @param location 高德坐标系
     * @param cityName
     * @param keyWord
     */
    public static void openMap4PoiWithGCJ02(Context context, final double[] location, final String cityName,
            final String keyWord) {
        LogUtils.infoWithTagAlt(TAG, "openMap4PoiWithGCJ02() location = " + location + ", cityName = " + cityName
                + ", keyWord = " + keyWord);

        // Same app choice as openMapForMarkWithGCJ: both installed shows the chooser, one opens
        // directly, neither falls back to the Baidu web search. cityName reaches only the Baidu
        // side; Gaode gets only the keyword.
        boolean isBaiduInstalled = AppUtils.isAppInstalled(context, BAIDU_MAP_PACKAGE);
        boolean isGaodeInstalled = AppUtils.isAppInstalled(context, GAODE_MAP_PACKAGE);

        if (isBaiduInstalled && isGaodeInstalled) {
            LinkedHashMap<String, String> items = new LinkedHashMap<String, String>();
            items.put("百度地图", "百度地图");
            items.put("高德地图", "高德地图");

            new WIKListDialog.ListDialogBuilder<String>(context)
                .setCancelable(true)

                .setItems(items, new WIKListDialog.ItemSelectListener<String>() {

                    @Override
                    public void onItemSelected(int index, String item) {

                        // The same index order as the marker chooser: 0 is Baidu and 1 is Gaode,
                        // taken from the insertion order of the LinkedHashMap.
                        switch (index) {
                        case 0:
                            openBaiduMap4POI(true, context, location, cityName, keyWord);
                            break;
                        case 1:
                            openGaoDeMapAppPage4POI(context, location, keyWord);
                            break;
                        default:
                            break;
                        }
                    }
                })
                .create()
                .show();
        } else if (isBaiduInstalled) {
            openBaiduMap4POI(true, context, location, cityName, keyWord);
        } else if (isGaodeInstalled) {
            openGaoDeMapAppPage4POI(context, location, keyWord);
        } else {
            openBaiduMap4POI(false, context, location, cityName, keyWord);
        }
    }

    /**
     * 跳转高德地图,POI搜索页面
     * 
     * @param context
     * @param location 高德坐标系
     * @param keywords
     */
    public static void openGaoDeMapAppPage4POI(Context context, double[] location, String keywords) {
        LogUtils.infoWithTagAlt(TAG, "openGaoDeMapAppPage4POI() location = " + location + ", keywords = " + keywords);
        try {
            // Everything after this point sits inside a catch-all, so failures while building the
            // URI or starting the activity are logged rather than thrown. The URI has the view-map
            // form with an around-POI path and a keywords query.
            if (location != null && location.length != 2) {
                LogUtils.warn("无效经纬度数据");
                return;
            }
            LogUtils.infoWithTagAlt(TAG, "gaode_location---->" + location[0] + "," + location[1]);

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("androidamap://arroundpoi?sourceApplication=cardhelper&keywords=" + Uri.encode(keywords));
            stringBuffer.append("&lat=" + location[0] + "&lon=" + location[1]);

            Uri uri = Uri.parse(stringBuffer.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            LogUtils.infoWithTagAlt(TAG, intent.toString());
            // Pinned to the Gaode package like the marker launch.
            intent.setPackage("com.autonavi.minimap");
            startActivityWithAnim(context, intent, 0, 0);
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "openGaoDeMapAppPage4POI() failed, " + e.toString());
        }
    }

    /**
     * 跳转百度地图,POI搜索页面 采用gcj02坐标系
     * 
     * @param isNativApp
     * @param context
     * @param location
     * @param cityName
     * @param keyWord
     */
    public static boolean openBaiduMap4POI(boolean isNativApp, Context context, double[] location, String cityName,
            String keyWord) {
        LogUtils.infoWithTagAlt(TAG, "openBaiduMap4POI() location = " + location + ", cityName = " + cityName
                + ", keyWord = " + keyWord);

        try {
            // The method returns true once the activity has been started, and false when starting
            // fails with either caught exception.
            if (location == null || location.length != 2) {
                LogUtils.warnWithTag(TAG, "openBaiduMap4POI:无效经纬度数据");
                return true;
            }

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(isNativApp ? "intent://map/" : "http://api.map.baidu.com/");
            // The search is centred on the location with a fixed radius of 1000 and limited to the
            // region given by cityName; both texts are escaped with Uri.encode.
            stringBuffer.append("place/search?location=" + location[0] + "," + location[1] + "&region=" + Uri.encode(cityName)
                    + "&query=" + Uri.encode(keyWord) + "&radius=1000&coord_type=gcj02&src=thirdapp.poi.cardhelper");
            stringBuffer.append(isNativApp ? "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end" : "&output=html");

            Intent intent = null;
            if (isNativApp) {
                intent = Intent.getIntent(stringBuffer.toString());
            } else {
                intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
            }
            LogUtils.infoWithTagAlt(TAG, "openBaiduMap4POI:" + intent.toString());

            startActivityWithAnim(context, intent, 0, 0);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.errorWithTag(TAG, "openBaiduMap4POI() failed, " + e.toString());
        } catch (URISyntaxException e) {
            LogUtils.errorWithTag(TAG, "openBaiduMap4POI() failed, " + e.toString());
        }
        return false;
    }

    // ======================================================================
    // 		信用卡
    // ====================================================================== 
    /**
     * 打开 信用卡选择页面
     * 
     * @param context
     * @param bankId 预选择的银行id
     */
    public static void openCreditSelectedPage(Context context, String bankId) {
        LogUtils.infoWithTagAlt(TAG, "openCreditSelectedPage() ");
        // Login gate first; bankId is then added even when null or empty.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            openUserLoginPage(context, null);
            return;
        }
        Intent intent = new Intent(context, CreditSelectedActivity.class);
        intent.putExtra("bankId", bankId);
        // Request code 129 is what the calling Activity receives in onActivityResult, and only
        // when context is an Activity.
        startActivityForResultWithAnim(context, intent, 129,
                R.anim.right_to_current, R.anim.current_to_left);
    }
    
    /**
     * 打开 信用卡界面
     */
    public static void openCreditListPage(Context context, HashMap<String,Object> map) {
        LogUtils.infoWithTagAlt(TAG, "openCreditListPage() map = " + ((map != null) ? map : "is null"));

        // This overload opens the product home rather than CreditListActivity. HashMap is
        // Serializable, so the whole map travels as one extra under ProductHomeActivity's
        // canonical name and is left out when null.
        Intent intent = new Intent(context, ProductHomeActivity.class);
        if (map != null) {
            intent.putExtra(ProductHomeActivity.class.getCanonicalName(), map);
        }
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }
    
    /**
     * 打开 信用卡界面
     */
    public static void openCreditListPage(Context context, String bankId, String typeId, String levelId) {
        LogUtils.infoWithTagAlt(TAG, "openCreditListPage() bankId = " + bankId + "，typeId = " + typeId
                + ",levelId = " + levelId);

        // Each filter is added only when non-empty, so an unset filter sends no extra at all;
        // typeId travels under the THEMEID key.
        Intent intent = new Intent(context, CreditListActivity.class);
        if (!TextUtils.isEmpty(bankId)) {
            intent.putExtra("PARAM_CREDIT_LIST_BANKID", bankId);
        }
        if (!TextUtils.isEmpty(typeId)) {
            intent.putExtra("PARAM_CREDIT_LIST_THEMEID", typeId);
        }
        if (!TextUtils.isEmpty(levelId)) {
            intent.putExtra("PARAM_CREDIT_LIST_LEVELID", levelId);
        }
        startActivityWithAnim(context, intent, 0, 0);
    }

    /**
     * 打开推荐发帖列表页面
     * 
     * @param context
     * @param creditName
     * @param bankId
     */
    public static void openCreditRecommendThreadListPage(Context context, String creditName, String bankId) {
        LogUtils.infoWithTagAlt(TAG, "openCreditRecommendThreadListPage() creditName = " + creditName
                + "openCreditRecommendThreadListPage() bankId = " + bankId);
        Intent intent = new Intent(context, CreditRecommendThreadListActivity.class);
        // Both extras are added even when null; there is no login check.
        intent.putExtra("CREDIT_DISCUSS_NAME", creditName);
        intent.putExtra("CREDIT_DISCUSS_BANKID", bankId);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 信用卡搜索页面
     * 
     * @param context
     * @param keyword 搜索关键字
     * @param type 搜索类型
     */
    public static void openCreditSearchHomePage(Context context, String keyword, int type) {
        LogUtils.infoWithTagAlt(TAG, "openCreditSearchHomePage() keyword = " + keyword + " , type = " + type);
        Intent intent = new Intent(context, SearchActivity.class);
        // The keyword is added only when non-empty, while the search type is always sent.
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra("search_keyword", keyword);
        }
        intent.putExtra("search_type", type);
        startActivityWithAnim(context, intent, 0, 0);
    }

    /**
     * 打开 信用卡申卡进度银行列表页面
     * 
     * @param context
     */
    public static void openCreditProgressBankListPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openCreditProgressBankListPage()");
        Intent intent = new Intent(context, CreditProgressBankListActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 信用卡快速申卡列表页面
     * 
     * @param context
     */
    public static void openCreditQuickApplyListPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openCreditQuickApplyListPage() ");
        Intent intent = new Intent(context, CreditQuickApplyListActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 信用卡详情页面
     * 
     * @param context
     * @param creditEntity
     */
    public static void openCreditDetailsPage(Context context, String creditId, String url, String appUrl,
            CreditEntity creditEntity) {
        LogUtils.infoWithTagAlt(TAG, "openCreditDetailsPage() detailsUrl = " + url + ", applyUrl = " + appUrl
                + ", creditEntity = " + creditEntity);
        // The call aborts with a toast only when all three identifiers are empty.
        if (TextUtils.isEmpty(creditId) && TextUtils.isEmpty(url) && TextUtils.isEmpty(appUrl)) {
            ToastUtils.showToast(context, "数据为空,无法打开详情页");
            return;
        }
        // A details URL takes priority: it is routed and nothing else is tried.
        if (!TextUtils.isEmpty(url)) {
            URLRouteManager.openUrl(context, url);
            return;
        }

        // Without a URL, creditId opens the native detail page, and an appUrl, if present, is
        // routed as well, so both can fire. Example: creditId "12" with a non-empty appUrl starts
        // CreditDetailActivity and then routes appUrl.
        if (!TextUtils.isEmpty(creditId)) {
            Intent intent = new Intent(context, CreditDetailActivity.class);
            intent.putExtra("creditid", creditId);
            intent.putExtra(CreditEntity.class.getCanonicalName(), creditEntity);
            startActivityWithAnim(context, intent, 0, 0);
        }

        if (!TextUtils.isEmpty(appUrl)) {
            URLRouteManager.openUrl(context, appUrl);
        }
    }

    /**
     * 打开 银行电话页面
     * 
     * @param context
     */
    public static void openBankPhoneNumberPage(Context context) {
        Intent intent = new Intent(context, BankPhoneNumberActivity.class);
        // Request code 128, with no login check and no log.
        startActivityForResultWithAnim(context, intent, 128, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 添加卡片页面
     * 
     * @param context
     * @param creditEntity 预选择的信用卡
     */
    public static void openCardAddPage(Context context, CreditEntity creditEntity) {
        LogUtils.infoWithTagAlt(TAG, "openCardAddPage() creditEntity = " + creditEntity);
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            openUserLoginPage(context, null);
            return;
        }
        Intent intent = new Intent(context, CardEditActivity.class);
        // The pre-selected card is optional; without it the edit page opens with no credit extra.
        if (creditEntity != null) {
            intent.putExtra(CreditEntity.class.getCanonicalName(), creditEntity);
        }
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 卡片编辑页面
     * 
     * @param context
     */
    public static void openCardEditPage(Context context) {
        // Passing null opens the edit page with no card extra.
        openCardEditPage(context, null);
    }

    /**
     * 打开 卡片编辑页面
     * 
     * @param context
     * @param cardEntity
     */
    public static void openCardEditPage(Context context, CardEntity cardEntity) {
        LogUtils.infoWithTagAlt(TAG, "openCardEditPage() cardEntity = " + cardEntity);
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            openUserLoginPage(context, null);
            return;
        }
        Intent intent = new Intent(context, CardEditActivity.class);
        // The edit page receives the card under CardEntity's canonical name, a different key from
        // the credit entity used by openCardAddPage.
        if (cardEntity != null) {
            intent.putExtra(CardEntity.class.getCanonicalName(), cardEntity);
        }
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 卡片首页
     * 
     * @param context
     */
    public static void openCardHomePage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openCardHomePage() ");
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            openUserLoginPage(context, null);
            return;
        }
        Intent intent = new Intent(context, CardHomeActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 银行卡片信息列表页面
     * 
     * @param context
     * @param bankEntity
     */
    public static void openCardInfoListPage(Context context, BankEntity bankEntity) {
        LogUtils.infoWithTagAlt(TAG, "openCardInfoListPage() bankEntity = " + bankEntity);
        // The login check comes before the null check, so a logged-out call with a null bank still
        // opens the login page.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            openUserLoginPage(context, null);
            return;
        }
        if (bankEntity == null) {
            LogUtils.warnWithTag(TAG, "openCardInfoListPage() bankEntity is null.");
            return;
        }
        Intent intent = new Intent(context, CardInfoListActivity.class);
        intent.putExtra(BankEntity.class.getCanonicalName(), bankEntity);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 激励视频播放页面
     * 
     * @param context
     */
    public static void openRewardVideoPlayPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openRewardVideoPlayPage()");
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            openUserLoginPage(context, null);
            return;
        }
        // Opens only once logged in, with the usual right-to-current animation pair.
        Intent intent = new Intent(context, RewardVideoPlayActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 支付首页
     * 
     * @param context
     * @param goodsId
     *            商品id
     */
    public static void openPayHomePage(Context context, String goodsId) {
        LogUtils.infoWithTagAlt(TAG, "openPayHomePage() goodsId = " + goodsId);
        // The empty goodsId check runs before the login check, so an empty id does nothing even
        // when logged out.
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            openUserLoginPage(context, null);
            return;
        }

        Intent intent = new Intent(context, PayHomeActivity.class);
        intent.putExtra("EXTRA_GOODSID", goodsId);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 支付结果页
     * 
     * @param context
     * @param orderNo
     *            订单号
     * @param payTypeId
     *            支付类型id
     * @param price
     *            价格
     */
    public static void openPayResultPage(Context context, String orderNo, String payTypeId, long price) {
        LogUtils.infoWithTagAlt(TAG, "openPayResultPage() orderNo = " + orderNo + ",payTypeId = " + payTypeId + ",price = "
                + price);
        // orderNo must be non-empty and is checked before login; payTypeId is not checked and may
        // be null.
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            openUserLoginPage(context, null);
            return;
        }

        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("EXTRA_ORDERNO", orderNo);
        intent.putExtra("EXTRA_PAYTYPEID", payTypeId);
        // price is stored as a long extra, so the receiving page must read it back as a long.
        intent.putExtra("EXTRA_PRICE", price);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    // ======================================================================
    // 		贷款
    // ====================================================================== 
    /**
     * 打开 贷款列表页面
     * 
     * @param loanType
     * @param loanTitle
     * @param isShowDetails
     */
    public static void openLoanListPage(Context context, String loanType, String loanTitle, boolean isShowDetails) {
        LogUtils.infoWithTagAlt(TAG, "openLoanListPage() loanType:" + loanType + "loanTitle:" + loanTitle);
        // Both loanType and loanTitle must be non-empty, or nothing opens and nothing is logged
        // beyond the entry line.
        if (!TextUtils.isEmpty(loanType) && !TextUtils.isEmpty(loanTitle)) {
            Intent intent = new Intent(context, LoanListActivity.class);
            intent.putExtra("loanType", loanType);
            intent.putExtra("loanTitle", loanTitle);
            intent.putExtra("isShowDetails", isShowDetails);
            startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
        }
    }

    /**
     * 打开 贷款标签列表页面
     * 
     * @param parentCode
     * @param name
     */
    public static void openLoanTagListPage(Context context, String parentCode, String name) {
        LogUtils.infoWithTagAlt(TAG, "openCMSHomePage() parentCode = " + parentCode + ", name = " + name);
        Intent intent = new Intent(context, LoanTagListActivity.class);
        // The intent is created first, but nothing is started unless both parentCode and name are
        // non-empty.
        if (!TextUtils.isEmpty(parentCode) && !TextUtils.isEmpty(name)) {
            intent.putExtra("loanTagListParentCode", parentCode);
            intent.putExtra("loanTagListParentName", name);
            startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
        }
    }

    // ======================================================================
    // BBS		
    // ====================================================================== 
    /**
     * 打开板块详情
     * 
     * @param context
     * @param title
     * @param forumId
     */
    public static void openBBSForumDetailsPage(Context context, String title, String forumId) {
        LogUtils.infoWithTagAlt(TAG, "openBBSForumDetailsPage() title = " + title + ", forumId = " + forumId);
        // No validation or login check; null ids are passed as they are.
        Intent intent = new Intent(context, BBSForumDetailsActivity.class);
        intent.putExtra("fid", forumId);
        intent.putExtra("title", title);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 动态详情页面
     * 
     * @param context
     * @param bbsFeedsEntity
     */
    public static void openBBSFeedsActionDetailsPage(Context context, BBSFeedsEntity bbsFeedsEntity) {
        LogUtils.infoWithTagAlt(TAG, "openBBSFeedsActionDetailsPage() bbsFeedsEntity = " + bbsFeedsEntity);
        if (bbsFeedsEntity == null) {
            return;
        }
        // A feed without a type, such as a placeholder row, is treated as an unknown type. Unknown
        // types do nothing.
        switch (bbsFeedsEntity.getType() == null ? "" : bbsFeedsEntity.getType()) {
        // Each branch marks the item as read in LoginUserDbUtils before routing its URL; a feed
        // whose matching sub-entity is null falls through without opening anything.
        case "cms":
            if (bbsFeedsEntity.getArticleEntity() != null) {
                LoginUserDbUtils.getInstance().onArticleRead(bbsFeedsEntity.getArticleEntity().getArticleId());
                URLRouteManager.openUrl(context, bbsFeedsEntity.getArticleEntity().getUrl());
            }
            break;
        case "thread":
            if (bbsFeedsEntity.getThreadEntity() != null) {
                LoginUserDbUtils.getInstance().onBBSThreadRead(bbsFeedsEntity.getThreadEntity().getTid());
                URLRouteManager.openUrl(context, bbsFeedsEntity.getThreadEntity().getTargetUrl());
            }
            break;
        default:
            break;
        }
    }

    /**
     * 打开 发帖页面
     * 
     * @param context
     * @param bbsForumEntity
     * @param classEntity
     * @param requestCode
     */
    public static void openBBSThreadSendPageSimple(Context context, BBSForumEntity bbsForumEntity,
            ThreadClassEntity classEntity, int requestCode) {
        // Delegates with a null topic, so no topic extra is added.
        openBBSThreadSendPage(context, bbsForumEntity, classEntity, null, requestCode);
    }

    /**
     * 打开 发帖页面
     * 
     * @param context
     * @param bbsForumEntity
     * @param threadClassEntity
     * @param topicEntity
     * @param requestCode
     */
    public static void openBBSThreadSendPage(Context context, BBSForumEntity bbsForumEntity,
            ThreadClassEntity threadClassEntity, BBSTopicEntity topicEntity, int requestCode) {
        LogUtils.infoWithTagAlt(TAG, "openBBSThreadSendPage() bbsForumEntity = " + bbsForumEntity
                + ", threadClassEntity = " + threadClassEntity + ", topicEntity = " + topicEntity);
        // Login is required before the send page can open.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "openBBSThreadSendPage()  failed, need login.");
            openUserLoginPage(context, null);
            return;
        }
        Intent intent = new Intent(context, BBSThreadSendActivity.class);
        // Each entity is optional and added under its own canonical class name only when non-null.
        if (bbsForumEntity != null) {
            intent.putExtra(BBSForumEntity.class.getCanonicalName(), bbsForumEntity);
        }
        if (threadClassEntity != null) {
            intent.putExtra(ThreadClassEntity.class.getCanonicalName(), threadClassEntity);
        }
        if (topicEntity != null) {
            intent.putExtra(BBSTopicEntity.class.getCanonicalName(), topicEntity);
        }
        // Started for a result with the 0,0 pair; the result is delivered only when context is an
        // Activity.
        startActivityForResultWithAnim(context, intent, requestCode, 0, 0);
    }

    /**
     * 打开 发帖结果页面
     * 
     * @param context
     * @param fid
     * @param fname
     * @param tid
     * @param success2Share
     * @param shareUrl
     * @param shareTitle
     * @param shareImg
     * @param shareDesc
     * @param targetUrl
     * @param taskEntity
     */
    public static void openBBSThreadSendResultPage(Context context, String fid, String fname, String classId,
            String className, String tid, boolean isFirst, boolean success2Share, String shareUrl, String shareTitle,
            String shareImg, String shareDesc, String targetUrl, TaskEntity taskEntity) {
        LogUtils.infoWithTagAlt(TAG, "openBBSThreadSendResultPage() fid = " + fid + ",fname = " + fname
                + ", classId = " + classId + ", className = " + className + ", tid = " + tid + ", isFirst = " + isFirst
                + ", status = " + success2Share + ", shareUrl = " + shareUrl + ", shareTitle = " + shareTitle
                + ", shareImg = " + shareImg + ", shareDesc = " + shareDesc + ", targetUrl = " + targetUrl);
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "openBBSThreadSendResultPage()  failed, need login.");
            openUserLoginPage(context, null);
            return;
        }
        Intent intent = new Intent(context, BBSThreadSendResultActivity.class);
        // fid and tid are required; the other values are added even when null, and the task entity
        // only when present. When either id is empty only a warning is logged.
        if (!TextUtils.isEmpty(fid) && !TextUtils.isEmpty(tid)) {
            intent.putExtra("BBS_THREAD_SEND_RESULT_FORUM_ID", fid);
            intent.putExtra("BBS_THREAD_SEND_RESULT_FORUM_NAME", fname);
            intent.putExtra("BBS_THREAD_SEND_RESULT_THREAD_ID", tid);
            intent.putExtra("BBS_THREAD_SEND_RESULT_STATUS", success2Share);
            intent.putExtra("BBS_THREAD_SEND_RESULT_SHARE_URL", shareUrl);

            intent.putExtra("BBS_THREAD_SEND_RESULT_SHARE_TITLE", shareTitle);
            intent.putExtra("BBS_THREAD_SEND_RESULT_SHARE_IMAGE", shareImg);
            intent.putExtra("BBS_THREAD_SEND_RESULT_SHARE_DESC", shareDesc);

            intent.putExtra("BBS_THREAD_SEND_RESULT_TARGET_URL", targetUrl);
            if (taskEntity != null) {
                intent.putExtra(TaskEntity.class.getCanonicalName(), taskEntity);
            }
            startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
        } else {
            LogUtils.warnWithTag(TAG, "openBBSThreadSendResultPage() failed,  fid or tid is null.");
        }
    }

    /**
     * 打开 话题详情页面
     * 
     * @param context
     * @param topicEntity
     */
    public static void openBBSTopicDetailsPage(Context context, BBSTopicEntity topicEntity) {
        LogUtils.infoWithTagAlt(TAG, "openBBSTopicDetailsPage() topicEntity = " + topicEntity);
        if (topicEntity == null) {
            LogUtils.warnWithTag(TAG, "openBBSTopicDetailsPage() is failed,topicEntity is null.");
            return;
        }
        // The topic click is recorded before the page starts.
        AnalyticsManager.getInstance().onTopicClickEvent(context, topicEntity);

        Intent intent = new Intent(context, BBSTopicDetailsActivity.class);
        intent.putExtra(BBSTopicEntity.class.getCanonicalName(), topicEntity);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }


    /**
     * 打开 帖子详情页面
     * 
     * @param context
     * @param tid
     * @param isFromForum
     */
    public static void openBBSThreadDetailPage(Context context, String tid, boolean isFromForum) {
        LogUtils.infoWithTagAlt(TAG, "openBBSThreadDetailPage() threadId = " + tid + ",isFromForum = " + isFromForum);
        if (TextUtils.isEmpty(tid)) {
            LogUtils.warnWithTag(TAG, "openBBSThreadDetailPage failed, threadId is null.");
            return;
        }
        // The thread is marked read before the intent is built, so it counts as read even if the
        // start then fails.
        LoginUserDbUtils.getInstance().onBBSThreadRead(tid);
        Intent intent = new Intent(context, BBSThreadDetailActivity.class);
        intent.putExtra("BBS_THREAD_DETAIL_THREAD_ID", tid);
        intent.putExtra("BBS_THREAD_DETAIL_FROM_FORUM", isFromForum);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 圈友信息
     * 
     * @param context
     * @param fromTag
     * @param bbsUid
     */
    public static void openBBSPersonalCenterPage(Context context, int fromTag, String bbsUid) {
        LogUtils.infoWithTagAlt(TAG, "openBBSPersonalCenterPage() bbsUid = " + bbsUid + ",fromTag = "
                + fromTag);
        // A login is needed only when bbsUid is empty. Example: logged out with bbsUid "42" opens
        // that profile; logged out with an empty id goes to login; logged in with an empty id
        // opens the page with that empty or null id passed as it is.
        if (!LoginUserDbUtils.getInstance().isLoggedIn() && TextUtils.isEmpty(bbsUid)) {
            LogUtils.warnWithTag(TAG, "openBBSPersonalCenterPage()  failed, need login.");
            openUserLoginPage(context, null);
            return;
        }
        Intent intent = new Intent(context, BBSPersonalCenterActivity.class);
        intent.putExtra("BBS_PERSONAL_CENTER_USER_ID", bbsUid);
        intent.putExtra("BBS_PERSONAL_CENTER_FROM_TAG", fromTag);
        startActivityWithAnim(context, intent, 0, 0);
    }

    /**
     * 打开 圈友信息
     * 
     * @param context
     */
    public static void openBBSPersonalCenterPageByUid(Context context, String bbsUid) {
        LogUtils.infoWithTagAlt(TAG, "openBBSPersonalCenterPage() bbsUid = " + bbsUid);
        // Delegates with fromTag 0.
        openBBSPersonalCenterPage(context, 0, bbsUid);
    }

    /**
     * 打开好友关注页面
     * 
     * @param context
     * @param bbsUid
     * @param type
     */
    public static void openBBSUserFollowPage(Context context, String bbsUid, String type) {
        LogUtils.infoWithTagAlt(TAG, "openBBSUserFollowPage() bbsUid = " + bbsUid + ",page = " + type);
        // Same rule as the personal centre: a login is required only when no bbsUid is given.
        if (!LoginUserDbUtils.getInstance().isLoggedIn() && TextUtils.isEmpty(bbsUid)) {
            LogUtils.warnWithTag(TAG, "openBBSUserFollowPage()  failed, need login.");
            openUserLoginPage(context, null);
            return;
        }
        Intent intent = new Intent(context, BBSUserFollowActivity.class);
        intent.putExtra("bbsUid", bbsUid);
        intent.putExtra("page", type);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开举报页面
     *
     * @param context
     * @param forum_id
     * @param thread_id
     * @param post_id
     */
    public static void openBBSReportPage(Context context, String forum_id, String thread_id, String post_id) {
        LogUtils.infoWithTagAlt(TAG, "openBBSReportPage() fid = " + forum_id
                + ", tid = " + thread_id + ", pid = " + post_id);
        // Reporting requires login; the three ids are passed unchecked and may be null.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "openBBSReportPage()  failed, need login.");
            openUserLoginPage(context, null);
            return;
        }
        Intent intent = new Intent(context, BBSReportActivity.class);
        intent.putExtra("forum_id", forum_id);
        intent.putExtra("thread_id", thread_id);
        intent.putExtra("post_id", post_id);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 24小时论坛列表
     */
    public static void openBBS24HotThreadListPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openBBS24HotThreadListPage()");
        Intent intent = new Intent(context, BBS24HotThreadListActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开板块列表页
     * @param context
     * @param gid 区域化id
     * @param from
     */
    public static void openBBSAllForumListPage(Context context, String gid, int from) {
        LogUtils.infoWithTagAlt(TAG, "openBBSAllForumListPage()");
        Intent intent = new Intent(context, BBSForumListActivity.class);
        // gid is optional, while from is always sent.
        if (!TextUtils.isEmpty(gid)) {
            intent.putExtra("bbs_all_forum_list_gid", gid);
        }
        intent.putExtra("bbs_all_forum_list_from", from);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 话题列表页面
     */
    public static void openBBSTopicListPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openBBSTopicListPage()");
        Intent intent = new Intent(context, BBSTopicListActivity.class);
        // Request code 1319 identifies this result in the calling Activity's onActivityResult.
        startActivityForResultWithAnim(context, intent, 1319, R.anim.right_to_current,
                R.anim.current_to_left);
    }

    /**
     * 打开 话题热点帖子列表界面
     * 
     * @param context
     * @param topicEntity
     */
    public static void openBBSTopicHotListPage(Context context, BBSTopicEntity topicEntity) {
        LogUtils.infoWithTagAlt(TAG, "openBBSTopicHotListPage() topicEntity = " + topicEntity);
        if (topicEntity == null) {
            LogUtils.warnWithTag(TAG, "openBBSTopicHotListPage() is failed,topicEntity is null.");
            return;
        }
        // Like the topic details page, the click is recorded before the page starts.
        AnalyticsManager.getInstance().onTopicClickEvent(context, topicEntity);
        Intent intent = new Intent(context, BBSHotTopicThreadListActivity.class);
        intent.putExtra(BBSTopicEntity.class.getCanonicalName(), topicEntity);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 圈子个性签名设置|查看|编辑界面
     * 
     * @param context
     */
    public static void openBBSUserSignatureDetailsPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openBBSUserSignatureDetailsPage() ");
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "openBBSUserSignatureDetailsPage()  failed, need login.");
            openUserLoginPage(context, null);
            return;
        }
        Intent intent = new Intent(context, BBSUserSignatureDetailsActivity.class);
        // Request code 87 with the 0,0 pair, so no custom transition is applied.
        startActivityForResultWithAnim(context, intent, 87, 0, 0);
    }

    /**
     * 打开 问答详情页面
     */
    public static void openQADetailsPage(Context context, QuestionEntity questionEntity) {
        LogUtils.infoWithTagAlt(TAG, "openQADetailsPage() questionEntity = " + questionEntity);
        // A null question returns before the login check, so it never triggers the login page.
        if (questionEntity == null) {
            return;
        }
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            openUserLoginPage(context, null);
            return;
        }
        Intent intent = new Intent(context, QADetailsActivity.class);
        intent.putExtra(QuestionEntity.class.getCanonicalName(), questionEntity);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 问答首页
     */
    public static void openQAHomePage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openQAHomePage()");
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            openUserLoginPage(context, null);
            return;
        }
        Intent intent = new Intent(context, QAHomeActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 问答用户中心
     */
    public static void openQAUserCenterPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openQAUserCenterPage()");
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            openUserLoginPage(context, null);
            return;
        }
        Intent intent = new Intent(context, QAUserCenterActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 收藏板块列表页
     */
    public static void openBBSForumFavoriteListPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openBBSForumFavoriteListPage()");
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "openBBSForumFavoriteListPage()  failed, need login.");
            openUserLoginPage(context, null);
            return;
        }

        Intent intent = new Intent(context, BBSForumFavoriteListActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 回复详情页面
     */
    public static void openBBSMsgUserReplyDetailsPage(Context context, String threadId, String postId) {
        LogUtils.infoWithTagAlt(TAG, "openBBSMsgUserReplyDetailsPage() threadId = " + threadId + ",postId = " + postId);
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "openBBSMsgUserReplyDetailsPage()  failed, need login.");
            openUserLoginPage(context, null);
            return;
        }

        // The login check comes first, so a logged-out user with missing ids still sees the login
        // page; once logged in, both ids must be non-empty.
        if (TextUtils.isEmpty(threadId) || TextUtils.isEmpty(postId)) {
            LogUtils.warnWithTag(TAG, "openBBSMsgUserReplyDetailsPage failed, threadId or postId is null.");
            return;
        }

        Intent intent = new Intent(context, BBSMsgUserReplyDetailsActivity.class);
        intent.putExtra("BBS_MSG_USER_REPLY_DETAIL_THREAD_ID", threadId);
        intent.putExtra("BBS_MSG_USER_REPLY_DETAIL_POST_ID", postId);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 BBSSaleHome 界面
     * 
     * @param context
     */
    public static void openBBSSaleHomePage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openBBSSaleHomePage()");

        // Opens without a login check.
        Intent intent = new Intent(context, BBSSaleHomeActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    // ======================================================================
    // 		首页
    // ====================================================================== 
    /**
     * 首页Tab选择
     * 
     * @param context
     * @param index
     * @param typeCode
     */
    public static void openHomeTabSelectedPage(Context context, int index, String typeCode) {
        LogUtils.infoWithTagAlt(TAG, "openHomeTabSelectedPage() index = " + index + ",homeTab = " + typeCode);
        // Passes typeCode as the home type and empty strings for the sub type and last parameter.
        // Example: (context, 1, "loan") reaches openHomeTab with home type "loan" and sub type "".
        openHomeTab(context, index, typeCode, "", "");
    }

    /**
     * 首页Tab选择
     */
    public static void openHomeTab(Context context, int index, String home_type, String home_sub_type, String typeCode) {
        LogUtils.infoWithTagAlt(TAG, "openHomeTabSelectedPage() index = " + index + ",homeTab = " + home_type);

        Intent intent = new Intent(context, WIKHomeActivity.class);
        intent.putExtra("index", index);
        // Only tabs 0 and 1 receive the type extras; any other index sends just index. An empty
        // home_type forces the sub type to empty, so a sub type never travels without its type.
        // Example: index 0, home_type "", sub type "x" sends both extras as empty strings.
        if (index == 0 || index == 1) {
            if (TextUtils.isEmpty(home_type)) {
                home_sub_type = "";
            }
            intent.putExtra("extraHomeType", home_type);
            intent.putExtra("extraHomeSubType", home_sub_type);
        }
        // The 0,0 pair leaves the default transition in place when returning to the home activity.
        startActivityWithAnim(context, intent, 0, 0);
    }

    // ====================================================================== 
    // 		设置
    // ====================================================================== 
    /**
     * 打开 设置页--推送
     * 
     * @param context
     */
    public static void openPushSettingPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openPushSettingPage()");
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "openPushSettingPage()  failed, need login.");
            openUserLoginPage(context, null);
            return;
        }

        // Push settings open only after the login gate above passes.
        Intent intent = new Intent(context, PushSettingActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 设置界面
     * 
     * @param context
     */
    public static void openSystemSettingsPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openSystemSettingsPage()");
        // Settings open without a login check.
        Intent intent = new Intent(context, SettingActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 设置--关于WIK页面
     * 
     * @param context
     */
    public static void openSettingAboutPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openSettingAboutPage() ");
        Intent intent = new Intent(context, AboutActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 个人设置
     * 
     * @param context
     */
    public static void openUserSettingPersonalPage(Context context, boolean finishSefl) {
        LogUtils.infoWithTagAlt(TAG, "openUserSettingPersonalPage() isFinishSelf = " + finishSefl);
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            // The login page is opened before the log line runs; the order has no effect on the
            // result.
            openUserLoginPage(context, null);
            LogUtils.infoWithTagAlt(TAG, "openUserSettingPersonalPage() failed, need login.");
            return;
        }
        Intent intent = new Intent(context, SettingPersonalActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);

        // The current Activity is finished only after the new page has been started, and only when
        // the flag is set and context is an Activity.
        if (finishSefl && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 打开 选择城市页面
     * 
     * @param context
     */
    public static void openChooseAddressPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openChooseAddressPage()");
        Intent intent = new Intent(context, CitySelectedActivity.class);
        // Request code 3 identifies the chosen city in the calling Activity's onActivityResult.
        startActivityForResultWithAnim(context, intent, 3, R.anim.right_to_current,
                R.anim.current_to_left);
    }

    /**
     * 打开 账户安全设置页面
     */
    public static void openUserSecuritySettingsPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openUserSecuritySettingsPage()");
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "openUserSecuritySettingsPage() failed, need login");
            openUserLoginPage(context, null);
            return;
        }

        // The security page opens only after the login gate above passes.
        Intent intent = new Intent(context, SafeActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 推送检测页面
     */
    public static void openPushCheckPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openPushCheckPage()");
        Intent intent = new Intent(context, PushCheckActivity.class);
        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 用户昵称设置页面
     * 
     * @param context
     */
    public static void openUserSettingUserNamePage(Context context, String userName, int fromTag) {
        LogUtils.infoWithTagAlt(TAG, "openUserSettingUserName() fromType = " + fromTag + ", userName = " + userName);
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "openUserSettingUserName()  failed, need login.");
            openUserLoginPage(context, null);
            return;
        }

        Intent intent = new Intent(context, UserSettingNameActivity.class);
        intent.putExtra("from_type", fromTag);
        // The name is added only when non-empty; from_type is always sent.
        if (!TextUtils.isEmpty(userName)) {
            intent.putExtra("EXTRA_USER_NAME", userName);
        }
        // A snapshot of PageTaskManager's state when the page is launched; later changes are not
        // reflected in this extra.
        intent.putExtra("hasPageTask", PageTaskManager.getInstance().hasPageTask());
        startActivityForResultWithAnim(context, intent, 104,
                R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 检测网络页面
     * 
     * @param context
     */
    public static void openCheckNetPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openCheckNetPage()");
        Intent intent = new Intent(context, CheckNetActivity.class);
        // The list of check URLs comes from HostManager's companion object when the page is
        // launched.
        intent.putExtra("checke_urls", HostManager.Companion.getCheckNetUrls());

        startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
    }

    /**
     * 打开 修改Host页面，仅调试模式可用
     * 
     * @param context
     */
    public static void openModifyHostPage(Context context) {
        LogUtils.infoWithTagAlt(TAG, "openModifyHostPage() ");
        // Opens only in a debuggable build; in any other build the call only logs and does
        // nothing.
        if (AppUtils.isApkDebugable(context)) {
            Intent intent = new Intent(context, WIKModifyHostActivity.class);
            startActivityWithAnim(context, intent, R.anim.right_to_current, R.anim.current_to_left);
        }
    }

    // ======================================================================
    // 		任务提醒
    // ======================================================================
    /**
     * 弹出任务提醒Dialog
     * 
     * @param context
     * @param subject 提醒标题
     * @param targetUrl 点击后跳转的页面
     */
    public static void openTaskDialog(Context context, String subject, String targetUrl) {
        LogUtils.infoWithTagAlt(TAG, "openTaskDialog()  subject = " + subject + ", targetUrl = " + targetUrl);
        // A null context returns silently, before any other check.
        if (context == null) {
            return;
        }

        // Both subject and targetUrl must be non-empty.
        if (TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(subject)) {
            LogUtils.warnWithTag(TAG, "openTaskDialog()  failed, targetUrl is null");
            return;
        }

        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            openUserLoginPage(context, null);
            return;
        }

        // A reminder that is already the top activity is finished first, so the new reminder
        // replaces it rather than stacking.
        if (ActivityStackManager.getInstance().isTopActivity(context,
                TaskRemindDialogActivity.class.getCanonicalName())) {
            ActivityStackManager.getInstance().finishActivityOfClass(TaskRemindDialogActivity.class);
        }

        // The reminder is described by a new TaskEntity holding only the subject and target URL.
        TaskEntity taskEntity = new TaskEntity();
        taskEntity.setSubject(subject);
        taskEntity.setTargetUrl(targetUrl);

        Intent intent = new Intent(context, TaskRemindDialogActivity.class);
        intent.putExtra(TaskEntity.class.getCanonicalName(), taskEntity);
        // FLAG_ACTIVITY_NEW_TASK lets the reminder start from a non-Activity context; setFlags
        // replaces any flags already on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityWithAnim(context, intent, R.anim.anim_marqueeview_top_in, R.anim.anim_marqueeview_top_out);
    }

    // ======================================================================
    // 		其他
    // ======================================================================

    private static void startActivityForResultWithAnim(Context context, Intent intent, int requestCode, int enterAnim,
                                                       int exitAnim) {
        // Only an Activity can start a page for a result, so the result path and the animation
        // override apply to an Activity context alone.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
            // Both ids must be positive: the 0,0 pair passed by callers means keep the default
            // transition, and a single zero also skips the override.
            if (enterAnim > 0 && exitAnim > 0) {
                activity.overridePendingTransition(enterAnim, exitAnim);
            }
        } else {
            // For any other Context the page starts normally, the requestCode is dropped and no
            // result ever comes back.
            context.startActivity(intent);
        }

    }

    private static void startActivityWithAnim(Context context, Intent intent, int enterAnim, int exitAnim) {
        // From a non-Activity context, Android generally requires FLAG_ACTIVITY_NEW_TASK on the
        // intent; openTaskDialog and the WeChat launches set it here.
        context.startActivity(intent);
        // The override runs only after startActivity, and only for an Activity with both animation
        // ids positive.
        if (context instanceof Activity && enterAnim > 0 && exitAnim > 0) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * 提示无回复权限
     *
     * @param context
     */
    public static void showDialogNoPermissionSendPost(final Context context) {
        LogUtils.infoWithTagAlt(TAG, "showDialogNoPermissionSendPost() ");
        // Dialogs are shown only for an Activity context; any other context, including null, is
        // only logged.
        if (context != null && context instanceof Activity) {
            new WIKDialog.DialogBuilder(context)
                .setMessage("很抱歉,该主题已关闭回复或您无回复权限,如有疑问可点击反馈进行沟通")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("反馈", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The feedback button opens the feedback page, which keeps its own
                        // catch-all handling.
                        openUserFeedbackPage(context);
                    }
                })
                .create().show();
        } else {
            LogUtils.warnWithTag(TAG, "showDialogNoPermissionSendPost() failed, context must instanceof  Activity");
        }
    }

    /**
     * 提示无发帖权限
     *
     * @param context
     */
    public static void showDialogNoPermissionSendThread(final Context context) {
        LogUtils.infoWithTagAlt(TAG, "showDialogNoPermissionSendThread() ");
        // Same dialog shape as the reply-permission prompt, with a different message; the context
        // again must be an Activity.
        if (context != null && context instanceof Activity) {
            new WIKDialog.DialogBuilder(context)
                .setMessage("很抱歉,您暂无发帖权限,了解详细原因可点击反馈进行沟通")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("反馈", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUserFeedbackPage(context);
                    }
                })
                .create().show();
        } else {
            LogUtils.warnWithTag(TAG, "showDialogNoPermissionSendThread() failed, context must instanceof  Activity");
        }
    }

    /**
     * 提示无图片上传权限
     *
     * @param context
     */
    public static void showDialogNoPermissionSendImgPost(final Context context) {
        LogUtils.infoWithTagAlt(TAG, "showDialogNoPermissionSendImgPost() ");
        // Third dialog of the same shape; only the message differs from the two above.
        if (context != null && context instanceof Activity) {
            new WIKDialog.DialogBuilder(context)
                .setMessage("很抱歉,您暂无图片上传权限,了解详细原因可点击反馈进行沟通")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("反馈", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUserFeedbackPage(context);
                    }
                })
                .create().show();
        } else {
            LogUtils.warnWithTag(TAG, "showDialogNoPermissionSendImgPost() failed, context must instanceof  Activity");
        }
    }

    /**
     * 打开微信服务号
     */
    public static void openWechatServicePage(Context context) {
        // The account name is copied to the clipboard and announced by toast first, so the user
        // has it even when WeChat cannot be launched below.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", "cardhelper_svc"));
        ToastUtils.showToast(context,"信用助手服务号(cardhelper_svc)已复制,请微信内搜索添加");
        // WeChat is launched only when its package is installed; otherwise a second toast is shown
        // and the method returns.
        if (!AppUtils.isAppInstalled(context,"com.tencent.mm")) {
            ToastUtils.showToast(context,"唤起微信失败，请手动打开微信进行搜索添加信用助手服务号");
            return;
        }
        try {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, such as the main thread. The launch is posted 500 ms later, and
            // the catch covers only the posting, not the Runnable, which runs later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //wechat launch
                    Intent intent = new Intent();
                    // The launcher activity is targeted explicitly with MAIN and LAUNCHER plus
                    // NEW_TASK, which opens the app's main screen; the captured context is used
                    // when the delayed Runnable runs.
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivityWithAnim(context, intent, 0, 0);
                }
            }, 500);
        } catch (Exception e){
            LogUtils.warn("openWechatServicePage : " + e.toString());
        }
    }

    /**
     * 打开微信公众号
     */
    public static void openWechatOfficialAccountPage(Context context) {
        // Same flow as the service-account launch: clipboard and toast first, then an install
        // check, then a launch delayed by 500 ms.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", "cardhelper_pub"));
        ToastUtils.showToast(context,"信用助手公众号(cardhelper_pub)已复制,请微信内搜索添加");
        if (!AppUtils.isAppInstalled(context,"com.tencent.mm")) {
            ToastUtils.showToast(context,"唤起微信失败，请手动打开微信进行搜索添加信用助手公众号");
            return;
        }
        try {
            // Same Looper requirement as above: the Handler binds to the calling thread, and
            // exceptions thrown inside the delayed Runnable are not caught by this try.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //wechat launch
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivityWithAnim(context, intent, 0, 0);
                }
            }, 500);
        } catch (Exception e){
            LogUtils.warn("openUserFollowMePage : " + e.toString());
        }
    }

    /**
     * 打开QQ群，通过key
     *
     * @param context
     * @param key
     */
    public static void openQQGroup(Context context, String key) {
        LogUtils.infoWithTagAlt(TAG, "openQQGroup() key = " + key);
        // An empty key is a silent no-op.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        Intent intent = new Intent();
        // The key is appended to the end of a fixed, already percent-encoded URI; the intent
        // carries data but no action and is started directly, bypassing the animation helper. Any
        // failure to start it is swallowed.
        intent.setData(Uri
            .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
        }

    }

}
