package com.beltetec.kashen.model;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's event reports of the newer screens (pages, clicks, ads, logins, errors): each
 * becomes one analytics event named after the report, with the values it carries as its label.
 */
public class AnalyticsManager {

    private static AnalyticsManager instance;

    private AnalyticsManager() {
    }

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /** Reports one event; a class among the values is written as its simple name. */
    private void report(Context context, String eventId, Object... values) {
        StringBuilder label = new StringBuilder();
        for (Object value : values) {
            if (label.length() > 0) {
                label.append('|');
            }
            label.append(value instanceof Class ? ((Class<?>) value).getSimpleName() : String.valueOf(value));
        }
        MobclickAgent.onEvent(context, eventId, label.toString());
    }

    public void onAdsClickEvent(Context context, Object value1) {
        report(context, "AdsClickEvent", value1);
    }

    public void onAdsShowEvent(Context context, Object value1) {
        report(context, "AdsShowEvent", value1);
    }

    public void onApiErrorUseCache(Context context, Object value1, Object value2, Object value3, Object value4) {
        report(context, "ApiErrorUseCache", value1, value2, value3, value4);
    }

    public void onChuanShanJiaAdsEvent(Context context, Object value1, Object value2, Object value3) {
        report(context, "ChuanShanJiaAdsEvent", value1, value2, value3);
    }

    public void onClassEvent(Context context, Object value1, Object value2) {
        report(context, "ClassEvent", value1, value2);
    }

    public void onClassObjectEvent(Context context, Object value1, Object value2, Object value3) {
        report(context, "ClassObjectEvent", value1, value2, value3);
    }

    public void onClassStringEvent(Context context, Object value1, Object value2, Object value3) {
        report(context, "ClassStringEvent", value1, value2, value3);
    }

    public void onCreditApplyEvent(Context context, Object value1) {
        report(context, "CreditApplyEvent", value1);
    }

    public void onEvent(Context context, Object value1, Object value2) {
        report(context, "Event", value1, value2);
    }

    public void onExchangeVIPEvent(Context context, Object value1) {
        report(context, "ExchangeVIPEvent", value1);
    }

    public void onForumDetailsViewEvent(Context context, Object value1) {
        report(context, "ForumDetailsViewEvent", value1);
    }

    public void onItemEvent(Context context, Object value1, Object value2, Object value3) {
        report(context, "ItemEvent", value1, value2, value3);
    }

    public void onJsBridgeEvent(Context context, Object value1, Object value2, Object value3) {
        report(context, "JsBridgeEvent", value1, value2, value3);
    }

    public void onLoanApplyEvent(Context context, Object value1) {
        report(context, "LoanApplyEvent", value1);
    }

    public void onLoginEvent(Context context, Object value1, Object value2) {
        report(context, "LoginEvent", value1, value2);
    }

    public void onMessageClickEvent(Context context, Object value1) {
        report(context, "MessageClickEvent", value1);
    }

    public void onNewPopDialogClickEvent(Context context, Object value1, Object value2) {
        report(context, "NewPopDialogClickEvent", value1, value2);
    }

    public void onNewPopDialogCloseEvent(Context context, Object value1, Object value2) {
        report(context, "NewPopDialogCloseEvent", value1, value2);
    }

    public void onNewPopDialogShowEvent(Context context, Object value1, Object value2) {
        report(context, "NewPopDialogShowEvent", value1, value2);
    }

    public void onPostSendEvent(Context context, Object value1, Object value2, Object value3, Object value4, Object value5) {
        report(context, "PostSendEvent", value1, value2, value3, value4, value5);
    }

    public void onProductDetailsFailedEvent(Context context, Object value1, Object value2) {
        report(context, "ProductDetailsFailedEvent", value1, value2);
    }

    public void onProductDetailsOkEvent(Context context, Object value1, Object value2, Object value3, Object value4, Object value5) {
        report(context, "ProductDetailsOkEvent", value1, value2, value3, value4, value5);
    }

    public void onProductDetailsOpenEvent(Context context, Object value1) {
        report(context, "ProductDetailsOpenEvent", value1);
    }

    public void onPushMessageReceivedEvent(Context context, Object value1) {
        report(context, "PushMessageReceivedEvent", value1);
    }

    public void onReportEvent(Context context, Object value1, Object value2) {
        report(context, "ReportEvent", value1, value2);
    }

    public void onRequestErrorEvent(Context context, Object value1, Object value2, Object value3, Object value4, Object value5) {
        report(context, "RequestErrorEvent", value1, value2, value3, value4, value5);
    }

    public void onRewardVideoDialogGoPlayEvent(Context context, Object value1, Object value2, Object value3) {
        report(context, "RewardVideoDialogGoPlayEvent", value1, value2, value3);
    }

    public void onRewardVideoDialogShowEvent(Context context, Object value1, Object value2, Object value3) {
        report(context, "RewardVideoDialogShowEvent", value1, value2, value3);
    }

    public void onSaleThreadClickEvent(Context context, Object value1, Object value2) {
        report(context, "SaleThreadClickEvent", value1, value2);
    }

    public void onSmsGetEvent(Context context, Object value1, Object value2, Object value3, Object value4) {
        report(context, "SmsGetEvent", value1, value2, value3, value4);
    }

    public void onTabViewClickEvent(Context context, Object value1) {
        report(context, "TabViewClickEvent", value1);
    }

    public void onTaskPopDialogClickEvent(Context context, Object value1, Object value2) {
        report(context, "TaskPopDialogClickEvent", value1, value2);
    }

    public void onTaskPopDialogCloseEvent(Context context, Object value1, Object value2) {
        report(context, "TaskPopDialogCloseEvent", value1, value2);
    }

    public void onTaskPopDialogShowEvent(Context context, Object value1, Object value2) {
        report(context, "TaskPopDialogShowEvent", value1, value2);
    }

    public void onThreadClickEvent(Context context, Object value1, Object value2) {
        report(context, "ThreadClickEvent", value1, value2);
    }

    public void onThreadSendEvent(Context context, Object value1, Object value2, Object value3, Object value4) {
        report(context, "ThreadSendEvent", value1, value2, value3, value4);
    }

    public void onTopicClickEvent(Context context, Object value1) {
        report(context, "TopicClickEvent", value1);
    }

    public void onUrlPageViewEvent(Context context, Object value1, Object value2) {
        report(context, "UrlPageViewEvent", value1, value2);
    }

    public void onVerifyLoginEvent(Context context, Object value1, Object value2) {
        report(context, "VerifyLoginEvent", value1, value2);
    }

    public void onVerifyRegisterEvent(Context context, Object value1, Object value2) {
        report(context, "VerifyRegisterEvent", value1, value2);
    }

    public void onWAKPageViewEvent(Context context, Object value1) {
        report(context, "WAKPageViewEvent", value1);
    }

    public void onWebPageViewEvent(Context context, Object value1, Object value2) {
        report(context, "WebPageViewEvent", value1, value2);
    }

    public void onYouLiangHuiAdsEvent(Context context, Object value1, Object value2, Object value3) {
        report(context, "YouLiangHuiAdsEvent", value1, value2, value3);
    }

    public void recordWebPage(Context context, Object value1, Object value2) {
        report(context, "recordWebPage", value1, value2);
    }

    public void trackSensorsEvent(Context context, Object value1, Object value2) {
        report(context, "trackSensorsEvent", value1, value2);
    }

    public void trackUmengMapEvent(Context context, Object value1, Object value2) {
        report(context, "trackUmengMapEvent", value1, value2);
    }
}
