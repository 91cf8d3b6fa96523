/*
 * Routes the app's analytics calls to several SDKs from one lazily created shared instance:
 * MobclickAgent, the Tencent StatService, the MANService analytics and, on one channel, the Baidu
 * StatService. init must run first. It decides from the environment, the channel and
 * WIKNetConfig.enableTest whether the MobclickAgent and StatService paths are on, fills the static
 * class-name-to-page-id map and configures each SDK. After that, pages look up their ids with
 * getEventId(Class), and the lifecycle, page, event, timing, HTTP monitor and account calls each
 * check the matching flag before forwarding. The int overloads resolve string resources and
 * delegate to the String versions.
 */
package com.beltetec.kashen.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.baidu.mobstat.SendStrategyEnum;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatAppMonitor;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.model.net.WIKAPIHttpMonitor;
import com.beltetec.kashen.ui.LauncherActivity;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.ui.activity.ApplyCreditRankActivity;
import com.beltetec.kashen.ui.activity.ApplyCreditRecordActivity;
import com.beltetec.kashen.ui.activity.CreditArticleDetailsActivity;
import com.beltetec.kashen.ui.activity.CreditArtitleHomeActivity;
import com.beltetec.kashen.ui.activity.credit.CreditListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditProgressBankListActivity;
import com.beltetec.kashen.ui.activity.CreditSmartApplyListActivity;
import com.beltetec.kashen.ui.activity.MineTaskActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSExperHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSExperInterviewListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSExpertInforDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumBankDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumNormalDetailslActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumUserListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSMineInterviewActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSNewExpertDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSNewThreadDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSPersonalCenterActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSReportActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSSearchHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSSearchResultListActicity;
import com.beltetec.kashen.ui.activity.bbs.BBSTabHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSTalkDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSTalkListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadClassListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadReplyListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadSendActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserMessageDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserPostListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserSignatureDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserSignatureEditActivity;
import com.beltetec.kashen.ui.activity.credit.BankPhoneNumberActivity;
import com.beltetec.kashen.ui.activity.credit.CreditApplyHomeActivity;
import com.beltetec.kashen.ui.activity.credit.CreditApprovalHomeActivity;
import com.beltetec.kashen.ui.activity.credit.CreditDetailActivity;
import com.beltetec.kashen.ui.activity.credit.CreditEditorCardActivity;
import com.beltetec.kashen.ui.activity.credit.CreditEditorCardNameActivity;
import com.beltetec.kashen.ui.activity.credit.CreditFilterListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditMineCreditsActivity;
import com.beltetec.kashen.ui.activity.credit.CreditRepaymentReminderActivity;
import com.beltetec.kashen.ui.activity.credit.CreditRepaymentStatusAcivity;
import com.beltetec.kashen.ui.activity.credit.CreditServiceHallActivity;
import com.beltetec.kashen.ui.activity.credit.CreditTabHomeActivity;
import com.beltetec.kashen.ui.activity.credit.CreditUserBindActivity;
import com.beltetec.kashen.ui.activity.credit.CreditUserBindDetailActivity;
import com.beltetec.kashen.ui.activity.credit.CreditrepaymentRecordActivity;
import com.beltetec.kashen.ui.activity.credit.PhoneNumberDetailActivity;
import com.beltetec.kashen.ui.activity.loan.LCAddBorrowCreditActivity;
import com.beltetec.kashen.ui.activity.loan.LCBankCardauthenticationActivity;
import com.beltetec.kashen.ui.activity.loan.LCBorrowMoneyActivity;
import com.beltetec.kashen.ui.activity.loan.LCBorrowingRecordActivity;
import com.beltetec.kashen.ui.activity.loan.LCCalculationSaveActivity;
import com.beltetec.kashen.ui.activity.loan.LCCanBorrowMoneyDetail;
import com.beltetec.kashen.ui.activity.loan.LCCardManagerActivity;
import com.beltetec.kashen.ui.activity.loan.LCCompleteTransactionPassWordActivity;
import com.beltetec.kashen.ui.activity.loan.LCContactsInforActivity;
import com.beltetec.kashen.ui.activity.loan.LCForgetServicePassWordActivity;
import com.beltetec.kashen.ui.activity.loan.LCHomeActivity;
import com.beltetec.kashen.ui.activity.loan.LCIdentityAuthActivity;
import com.beltetec.kashen.ui.activity.loan.LCLoanPayCardActivity;
import com.beltetec.kashen.ui.activity.loan.LCLoanSuccessActivity;
import com.beltetec.kashen.ui.activity.loan.LCMineLoanActivity;
import com.beltetec.kashen.ui.activity.loan.LCMobileAuthenticationActivity;
import com.beltetec.kashen.ui.activity.loan.LCPaymentConfirmationActivity;
import com.beltetec.kashen.ui.activity.loan.LCPeopleFaceRecognitionActivity;
import com.beltetec.kashen.ui.activity.loan.LCRepaymentCommitSuccActivity;
import com.beltetec.kashen.ui.activity.loan.LCRepaymentPlanActivity;
import com.beltetec.kashen.ui.activity.loan.LCResetTraderPwdActivity;
import com.beltetec.kashen.ui.activity.loan.LCSetTransactionPassWordActivity;
import com.beltetec.kashen.ui.activity.loan.LCUnBindingCardActivity;
import com.beltetec.kashen.ui.activity.loan.LcMyLoanRecordActivity;
import com.beltetec.kashen.ui.activity.loan.LoanRepaymentListActivity;
import com.beltetec.kashen.ui.activity.loan.LoanTabHomeActivity;
import com.beltetec.kashen.ui.activity.login.ForgetPwdNewActivity;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.beltetec.kashen.ui.activity.sale.SaleAllRecommendListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleAllSalesListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleBankDetailActivity;
import com.beltetec.kashen.ui.activity.sale.SaleBrandDetailAcitivity;
import com.beltetec.kashen.ui.activity.sale.SaleDiscountListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleOnlineBrandListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleOtherShopsActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSpecialDetailActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSpecialListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleTabHomeActivity;
import com.beltetec.kashen.ui.activity.settings.AboutActivity;
import com.beltetec.kashen.ui.activity.settings.BindingPhoneNumberActivity;
import com.beltetec.kashen.ui.activity.settings.NotificationActivity;
import com.beltetec.kashen.ui.activity.settings.SafeActivity;
import com.beltetec.kashen.ui.activity.settings.SettingActivity;
import com.beltetec.kashen.ui.activity.settings.SettingPersonalActivity;
import com.beltetec.kashen.ui.activity.settings.UpdatePasswordActivity;
import com.beltetec.kashen.ui.activity.user.UserNotifyListActivity;
import com.beltetec.kashen.ui.activity.user.UserTabHomeActivity;
import com.beltetec.kashen.ui.activity.webview.ApplyCardWebViewActivity;
import com.beltetec.kashen.ui.activity.webview.FeedbackWebViewActivity;
import com.beltetec.kashen.ui.fragment.bbs.BBSHomeLoginFragment;
import com.beltetec.kashen.ui.fragment.bbs.BBSHomeUnLoginFragment;
import com.beltetec.kashen.ui.fragment.creditsmart.CreditSmartAgeFragment;
import com.beltetec.kashen.ui.fragment.creditsmart.CreditSmartBankFragment;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 类描述:APP 统计事件管理类
 */
public class WIKAnalyticsManager {

    /** 调用日志 **/
    private static final String TAG = "WIKAnalyticsManager";
    
    /** 还款提醒弹窗统计ID **/
    public static String REPAYMENT_NOTICE_DIALOG_ID = "repay_notice_dialog_id";
    
    /**
     * The single shared instance. getInstance creates it on first use, and nothing in this class
     * replaces it afterwards.
     */
    private static WIKAnalyticsManager mInstance = null;
    
    /**
     * Static and shared by every caller. Keys are fully qualified names from Class.getName() and
     * values are page event ids. The map stays empty until initEventId runs inside init, so any
     * lookup made before init misses every class.
     */
    private static Map<String, String> mMapPageEvent = new HashMap<String, String>();
    
    /**
     * Event id sent through onEvent when a page class has no mapping outside test builds; the
     * unmapped class name goes as the event value.
     */
    private static String MISS_CLASS = "a_miss_class";
    /**
     * Id that getEventId(Class) returns for an unmapped class, so callers always receive a
     * non-empty id.
     */
    private static String MISS_CLASS_ACTION = "a_miss_class_action";
    
    /** 设置友盟统计是否开启 **/
    private boolean isUmengAnalyticsEnabled = true;
    /** 设置腾讯MATA统计是否开启 **/
    private boolean isMATAnalyticsEnabled = true;
    /** 设置阿里云是否开启 **/
    private boolean isAliyunAnalyticsEnabled = true;
    
    /**
     * Rebuilds the page-id table from scratch. It clears the map first, so a second init leaves no
     * stale ids, then puts one entry per page class. Keys come from getName(), so each concrete
     * class needs its own entry. Several classes share one id, and reports from those pages are
     * pooled under it. Because HashMap keeps the last put for a key, a class that is put twice
     * ends up with the later id.
     */
    private void initEventId() {
    	// The field initializer already creates the map, so this branch only runs if the field has
    	// been set to null.
    	if (mMapPageEvent == null) {
    		mMapPageEvent = new HashMap<String, String>();
    	}
    	mMapPageEvent.clear();
    	// Entries are grouped in blocks by id prefix: this block uses u_ apart from the launcher
    	// and home entries, and the c_, b_, l_ and s_ blocks follow.
    	mMapPageEvent.put(LauncherActivity.class.getName(), "advertisingLauncher");
    	mMapPageEvent.put(WIKHomeActivity.class.getName(), "tabHome");
    	mMapPageEvent.put(UserTabHomeActivity.class.getName(), "u_tabHome");
    	mMapPageEvent.put(LoginNewActivity.class.getName(), "u_loginHome");
    	mMapPageEvent.put(ForgetPwdNewActivity.class.getName(), "u_resetPwd");
    	mMapPageEvent.put(SettingPersonalActivity.class.getName(), "u_personalSettings");
    	mMapPageEvent.put(MineTaskActivity.class.getName(), "u_todayTaskList");
    	mMapPageEvent.put(LCMineLoanActivity.class.getName(), "u_loadHome");
    	mMapPageEvent.put(LCLoanPayCardActivity.class.getName(), "u_loadForCreditHome");
    	mMapPageEvent.put(LCResetTraderPwdActivity.class.getName(), "u_loadForCredit_resetPwd");
    	mMapPageEvent.put(LCCardManagerActivity.class.getName(), "u_loadForCredit_cardList");
    	// A later put for the same class replaces this value, so lookups for
    	// LCBankCardauthenticationActivity return l_loadForCredit_cardAuthenticate, not
    	// u_loadForCredit_addDebit.
    	mMapPageEvent.put(LCBankCardauthenticationActivity.class.getName(), "u_loadForCredit_addDebit"); // 添加银行借记卡
    	mMapPageEvent.put(LCAddBorrowCreditActivity.class.getName(), "u_loadForCredit_addCredit"); // 添加信用卡
    	mMapPageEvent.put(LCBorrowingRecordActivity.class.getName(), "u_loadForCredit_loadRecord");
    	mMapPageEvent.put(LCRepaymentPlanActivity.class.getName(), "u_loadForCredit_repayPlan");
    	mMapPageEvent.put(LoanRepaymentListActivity.class.getName(), "u_loadForCredit_repayRecord");
    	mMapPageEvent.put(LCPaymentConfirmationActivity.class.getName(), "u_loadForCredit_repayConfirm");
    	mMapPageEvent.put(LCRepaymentCommitSuccActivity.class.getName(), "u_loadForCredit_repaySuccess");
    	mMapPageEvent.put(ApplyCreditRecordActivity.class.getName(), "u_applyRecord");
    	mMapPageEvent.put(SettingActivity.class.getName(), "u_settingsHome");
    	mMapPageEvent.put(SafeActivity.class.getName(), "u_securitySetting");
    	mMapPageEvent.put(UpdatePasswordActivity.class.getName(), "u_changePwd");
    	mMapPageEvent.put(BindingPhoneNumberActivity.class.getName(), "u_changePhone");
    	mMapPageEvent.put(AboutActivity.class.getName(), "u_about");
    	mMapPageEvent.put(UserNotifyListActivity.class.getName(), "u_myNotice");
    	mMapPageEvent.put(CreditMineCreditsActivity.class.getName(), "u_creditWallet");
    	// Putting the same key and value a second time leaves the map unchanged.
    	mMapPageEvent.put(CreditMineCreditsActivity.class.getName(), "u_creditWallet");
    	mMapPageEvent.put(CreditUserBindActivity.class.getName(), "u_bindCredit");
    	mMapPageEvent.put(CreditUserBindDetailActivity.class.getName(), "u_myCreditDetail");
    	mMapPageEvent.put(CreditRepaymentStatusAcivity.class.getName(), "u_setRepayStatus");
    	mMapPageEvent.put(CreditrepaymentRecordActivity.class.getName(), "u_repaymentRecord");
    	mMapPageEvent.put(CreditRepaymentReminderActivity.class.getName(), "u_repaymentNotice");
    	mMapPageEvent.put(BBSMineInterviewActivity.class.getName(), "u_myInterview");
    	mMapPageEvent.put(CreditEditorCardActivity.class.getName(), "u_editCardDetail");
    	mMapPageEvent.put(CreditEditorCardNameActivity.class.getName(), "u_editCardManagerName");
    	mMapPageEvent.put(LCUnBindingCardActivity.class.getName(), "u_loadForCredit_unBindCredit");
    	mMapPageEvent.put(NotificationActivity.class.getName(), "u_notificationSetting");
    	mMapPageEvent.put(FeedbackWebViewActivity.class.getName(), "u_feedback");
    	
    	mMapPageEvent.put(CreditTabHomeActivity.class.getName(), "c_tabHome");
    	mMapPageEvent.put(CreditApplyHomeActivity.class.getName(), "c_applyHome");
    	mMapPageEvent.put(CreditArtitleHomeActivity.class.getName(), "c_applyGuide");
    	mMapPageEvent.put(ApplyCreditRankActivity.class.getName(), "c_ranking");
    	// Fragments are keyed the same way as activities, so a fragment can pass its own class to
    	// getEventId(Class).
    	mMapPageEvent.put(CreditSmartAgeFragment.class.getName(), "c_smartApply_age");
    	mMapPageEvent.put(CreditSmartBankFragment.class.getName(), "c_smartApply_bank");
    	mMapPageEvent.put(CreditSmartApplyListActivity.class.getName(), "c_IWantApply");
    	mMapPageEvent.put(CreditProgressBankListActivity.class.getName(), "c_applyeScheduleList");
    	mMapPageEvent.put(CreditApprovalHomeActivity.class.getName(), "c_VASHome");
    	mMapPageEvent.put(CreditFilterListActivity.class.getName(), "c_creditFilterList");
    	// CreditFilterListActivity and CreditListActivity both map to c_creditFilterList, so their
    	// reports cannot be told apart by id.
    	mMapPageEvent.put(CreditListActivity.class.getName(), "c_creditFilterList");
    	mMapPageEvent.put(CreditServiceHallActivity.class.getName(), "c_serviceHall");
    	mMapPageEvent.put(BankPhoneNumberActivity.class.getName(), "c_bankPhoneList");
    	mMapPageEvent.put(PhoneNumberDetailActivity.class.getName(), "c_bankPhoneDetail");
    	mMapPageEvent.put(CreditArticleDetailsActivity.class.getName(), "c_VASTipDetail");
    	mMapPageEvent.put(CreditDetailActivity.class.getName(), "c_creditDetail");
    	mMapPageEvent.put(ApplyCardWebViewActivity.class.getName(), "c_applyCreditOnline");
    	
    	// The hosting activity and the fragments shown inside it get distinct ids
    	// (b_tabHome_activity against b_tabHome), while the logged-in and logged-out fragments
    	// share one.
    	mMapPageEvent.put(BBSTabHomeActivity.class.getName(), "b_tabHome_activity");
    	mMapPageEvent.put(BBSHomeLoginFragment.class.getName(), "b_tabHome");
    	mMapPageEvent.put(BBSHomeUnLoginFragment.class.getName(), "b_tabHome");
    	mMapPageEvent.put(BBSSearchHomeActivity.class.getName(), "b_searchHome");
    	mMapPageEvent.put(BBSSearchResultListActicity.class.getName(), "b_searchResult");
    	mMapPageEvent.put(BBSNewThreadDetailActivity.class.getName(), "b_postDetail");
    	mMapPageEvent.put(BBSThreadReplyListActivity.class.getName(), "b_allReplies");
    	mMapPageEvent.put(BBSForumListActivity.class.getName(), "b_allModule");
    	mMapPageEvent.put(BBSForumBankDetailActivity.class.getName(), "b_bankModule");
    	mMapPageEvent.put(BBSForumNormalDetailslActivity.class.getName(), "b_otherModule");
    	mMapPageEvent.put(BBSThreadListActivity.class.getName(), "b_postList");
    	mMapPageEvent.put(BBSForumUserListActivity.class.getName(), "b_moderators");
    	mMapPageEvent.put(BBSThreadClassListActivity.class.getName(), "b_moduleFilters");
    	mMapPageEvent.put(BBSExperHomeActivity.class.getName(), "b_interviewHome");
    	mMapPageEvent.put(BBSNewExpertDetailsActivity.class.getName(), "b_interviewDetail");
    	mMapPageEvent.put(BBSExperInterviewListActivity.class.getName(), "b_allInterview");
    	mMapPageEvent.put(BBSExpertInforDetailsActivity.class.getName(), "b_expertDetail");
    	mMapPageEvent.put(BBSTalkListActivity.class.getName(), "b_allTopic");
    	mMapPageEvent.put(BBSTalkDetailActivity.class.getName(), "b_topicDetail");
    	mMapPageEvent.put(BBSPersonalCenterActivity.class.getName(), "b_personalHome");
    	mMapPageEvent.put(BBSUserSignatureEditActivity.class.getName(), "b_personalSignHome");
    	mMapPageEvent.put(BBSUserSignatureDetailsActivity.class.getName(), "b_personalSignSetting");
    	mMapPageEvent.put(BBSReportActivity.class.getName(), "b_reportPost");
    	mMapPageEvent.put(BBSThreadSendActivity.class.getName(), "b_sendPost");
    	mMapPageEvent.put(BBSUserPostListActivity.class.getName(), "b_myPost");
    	mMapPageEvent.put(BBSUserMessageDetailsActivity.class.getName(), "b_myMsssage");
    	
    	mMapPageEvent.put(LoanTabHomeActivity.class.getName(), "l_loadForCredit_faceCheck");
    	mMapPageEvent.put(LCHomeActivity.class.getName(), "l_loadForCredit_home");
    	mMapPageEvent.put(LCIdentityAuthActivity.class.getName(), "l_loadForCredi_authentication");
    	// The identity and face-recognition pages share l_loadForCredi_authentication, so they
    	// report under one id.
    	mMapPageEvent.put(LCPeopleFaceRecognitionActivity.class.getName(), "l_loadForCredi_authentication");
    	mMapPageEvent.put(LCCalculationSaveActivity.class.getName(), "l_loadForCredit_saveHowMuch");
    	mMapPageEvent.put(LCCanBorrowMoneyDetail.class.getName(), "l_loadForCredit_canLoadHowMuch");
    	mMapPageEvent.put(LCContactsInforActivity.class.getName(), "l_loadForCredit_contactInfo");
    	mMapPageEvent.put(LCMobileAuthenticationActivity.class.getName(), "l_loadForCredit_phoneAuthenticate");
    	mMapPageEvent.put(LCForgetServicePassWordActivity.class.getName(), "l_loadForCredit_cardAuthenticate");
    	// Overwrites the u_loadForCredit_addDebit entry put earlier for this class; this value is
    	// the one lookups return.
    	mMapPageEvent.put(LCBankCardauthenticationActivity.class.getName(), "l_loadForCredit_cardAuthenticate");
    	mMapPageEvent.put(LCBorrowMoneyActivity.class.getName(), "l_loadForCredit_selecteCredit");
    	mMapPageEvent.put(LCLoanSuccessActivity.class.getName(), "l_loadForCredit_loadSuucess");
    	mMapPageEvent.put(LCSetTransactionPassWordActivity.class.getName(), "l_loadForCredit_setPwd");
    	mMapPageEvent.put(LCCompleteTransactionPassWordActivity.class.getName(), "l_loadForCredit_setPwdVerify");
    	mMapPageEvent.put(LcMyLoanRecordActivity.class.getName(), "l_myLaod");
    	
    	mMapPageEvent.put(SaleTabHomeActivity.class.getName(), "s_newHome");
    	mMapPageEvent.put(SaleAllRecommendListActivity.class.getName(), "s_allRecommends");
    	mMapPageEvent.put(SaleAllSalesListActivity.class.getName(), "s_allSales");
    	mMapPageEvent.put(SaleBrandDetailAcitivity.class.getName(), "s_brandDetail");
    	mMapPageEvent.put(SaleOtherShopsActivity.class.getName(), "s_otherShops");
    	mMapPageEvent.put(SaleSpecialListActivity.class.getName(), "s_specialList");
    	mMapPageEvent.put(SaleSpecialDetailActivity.class.getName(), "s_specialDetail");
    	mMapPageEvent.put(SaleDiscountListActivity.class.getName(), "s_radar");
    	mMapPageEvent.put(SaleOnlineBrandListActivity.class.getName(), "s_onlineSale");
    	mMapPageEvent.put(SaleBankDetailActivity.class.getName(), "s_bankSale");
    }
    
    /**
     * Collapses a missing key, an empty id and the literal text "null" into "", so callers need
     * only one emptiness test. For example, a class name absent from the map makes get return
     * null, and the method returns "".
     */
    private String getEventId(String pClassName) {
    	
    	String eventId = mMapPageEvent.get(pClassName);
    	
    	if (eventId == null || "".equals(eventId) || "null".equals(eventId)) {
    		eventId = "";
    	}
    	
    	return eventId;
    }
    
    /**
     * Appends a fixed warning to the fully qualified class name and shows it as a toast through
     * the application instance, so it needs no Activity.
     */
    private void pageClassNotRegisterEventTips(Class<?> pClass) {
    	
    	StringBuilder msg = new StringBuilder(pClass.getName());
    	msg.append("\"类没有在AnalyticsHelper中定义！");
    	ToastUtil.showToast(WIKApplication.getInstance(), msg.toString());
    }
    
    /**
     * 	初始化友盟统计配置
     */
    private void initUmengConfig(Context pContext) {
    }
    
    /**
     * 	初始化腾讯MTA 统计
     * @param pContext
     */
    private void initMTAConfig(Context pContext, boolean isDebug) {
    	
    	// The debug path only turns on SDK debug logging, so exception capture and the send
    	// strategy stay at StatService's defaults.
    	if (isDebug) {
    		StatConfig.setDebugEnable(true);
    	} else {
    		// Release path: debug logging off, uncaught exceptions captured by StatService, and
    		// reports sent only over Wi-Fi.
    		StatConfig.setDebugEnable(false);
    		StatConfig.setAutoExceptionCaught(true);
    		StatConfig.setStatSendStrategy(StatReportStrategy.ONLY_WIFI);
    	}
    	
        // startStatService declares MtaSDkException. A failure is logged and not rethrown, so init
        // still goes on to configure the other SDKs.
        try {
            StatService.startStatService(pContext, null, "2.1.0");
        } catch (MtaSDkException e) {
            LogController.e(TAG, "-----init() MTA failed," + e.toString());
        }
    }
    
    /**
     * 	阿里云移动分析初始化
     * @param pContext
     * @param isDebug 
     */
    private void initAliyunMobileConfig(Context pContext, boolean isDebug) {
    	
    	// The service is fetched from the provider on each use; this class keeps no reference to
    	// it.
    	MANService manService = MANServiceProvider.getService();
    	
    	// Initialised with both the application instance and the passed context, then given the
    	// channel and version read from WIKApplication.
    	manService.getMANAnalytics().init(WIKApplication.getInstance(), pContext);
    	manService.getMANAnalytics().setChannel(WIKApplication.getInstance().getAppChannel());
    	manService.getMANAnalytics().setAppVersion(WIKApplication.getInstance().getAppVersion());
    	// The MANService crash handler is turned off in both debug and release builds, whatever
    	// isDebug is.
    	manService.getMANAnalytics().turnOffCrashHandler();
    }
    
    /**
     * 	百度渠道推广sdk初始化
     * @param pContext
     * @param isDebug 
     */
    private void initBaiduIntegrationConfig(Context pContext, boolean isDebug) {
    	
    	// Runs only when the app channel equals "baidu", ignoring case; on any other channel this
    	// method does nothing.
    	if ("baidu".equalsIgnoreCase(WIKApplication.getInstance().getAppChannel())) {
    		// Selects the time-interval send strategy with the interval value as written and
    		// passes false as the last argument. Debug output follows isDebug from init.
    		com.baidu.mobstat.StatService.setSendLogStrategy(pContext, SendStrategyEnum.SET_TIME_INTERVAL, 0x01,false);
    		com.baidu.mobstat.StatService.setDebugOn(isDebug);
    	}
    }
    
    /**
     * Creates the instance on the first call and returns that same object afterwards. Until init
     * runs, the object's flags keep their field defaults of true and the page map is empty.
     */
    public static WIKAnalyticsManager getInstance() {
    	
        if (mInstance == null) {
        	if (mInstance == null) {
        		mInstance = new WIKAnalyticsManager();
        	}
        }
        
        return mInstance;
    }

    /**
     * 初始化方法  请在入口方法中调用此方法
     */
    public void init(Context pContext) {
        
    	// Both flags use the same test. They are on only when WIKApplication.environment is false,
    	// the channel from WIKUtils.readAPPChannel is not androidtest_team in any letter case, and
    	// WIKNetConfig.enableTest is false. For example, enableTest set to true turns both off
    	// whatever the channel.
    	isUmengAnalyticsEnabled = !WIKApplication.getInstance().environment && !"androidtest_team".equalsIgnoreCase(WIKUtils.readAPPChannel()) && !WIKNetConfig.enableTest;
    	// init leaves isAliyunAnalyticsEnabled untouched, so the MANService calls further down
    	// keep following its initial true.
    	isMATAnalyticsEnabled =!WIKApplication.getInstance().environment && !"androidtest_team".equalsIgnoreCase(WIKUtils.readAPPChannel()) && !WIKNetConfig.enableTest;
    	LogController.i(TAG, "-----init()  isUmengAnalyticsEnabled : " + isUmengAnalyticsEnabled + ", isMATAnalyticsEnabled : " + isMATAnalyticsEnabled);
    	// isDebug is just the negation of the MTA flag, so any build with these analytics off
    	// configures the SDKs in debug mode, and any build with them on configures release mode.
    	boolean isDebug = isMATAnalyticsEnabled ? false : true;
    	// The page map is filled before any SDK setup, so getEventId lookups work once init
    	// returns. StatService then starts, followed by the MANService and the Baidu channel
    	// setup.
    	initEventId();
    	initMTAConfig(pContext, isDebug);
        initUmengConfig(pContext);
        initAliyunMobileConfig(pContext, isDebug);
        initBaiduIntegrationConfig(pContext, isDebug);
    }

    
    /**
     * 	获取当前页面的event Id
     * @return 返回页面event ID
     */
	public String getEventId(Class<?> pClazz) {
		
		// The lookup uses the runtime class's full name, so a subclass or a different class object
		// does not match its parent's entry.
		String eventId = getEventId(pClazz.getName());
		
		if (TextUtils.isEmpty(eventId)) {
			// Falls back to MISS_CLASS_ACTION, so the returned id is never empty.
			eventId = MISS_CLASS_ACTION;
			// On the androidtest_team channel, read here from getAppChannel, or when enableTest is
			// true, a toast names the unmapped class. Other builds send a MISS_CLASS event whose
			// value is the class name, and that event still passes through the flag checks in
			// onEvent.
			if ("androidtest_team".equalsIgnoreCase(WIKApplication.getInstance().getAppChannel())||WIKNetConfig.enableTest) {
				pageClassNotRegisterEventTips(pClazz);
			} else {
				onEvent(WIKApplication.getInstance(), MISS_CLASS, pClazz.getName());
			}
		}
		
		return eventId;
	}
	
    /**
     * Meant to be called from an Activity's onResume and paired with onPause below. Each SDK is
     * notified only when its flag is on.
     */
    public void onResume(Activity context) {
    	
        if (isUmengAnalyticsEnabled) {
            MobclickAgent.onResume(context);
        }
        if (isMATAnalyticsEnabled) {
            StatService.onResume(context);
        }
    }

    /**
     * Counterpart of onResume, and gated by the same two flags, so a page resumed with analytics
     * on is paused under the same rules.
     */
    public void onPause(Activity context) {
    	
        if (isUmengAnalyticsEnabled) {
            MobclickAgent.onPause(context);
        }
        if (isMATAnalyticsEnabled) {
            StatService.onPause(context);
        }
    }

    /**
     * 	事件统计次数统计
     * @param context
     * @param registeredId 注册的事件ID 
     * @param onEvent 事件ID
     */
    public void onEvent(Context context, int registeredId, int onEvent) {

        // Both arguments are string resource ids resolved through the context. An id with no
        // string resource makes getString throw Resources.NotFoundException before anything is
        // reported.
        String registeredIdStr = context.getString(registeredId);
        String onEventStr = context.getString(onEvent);

        // Delegates to the String overload, so the flag checks and the logging happen in one
        // place.
        onEvent(context, registeredIdStr, onEventStr);
    }
    
    /**
     * 	事件统计次数统计
     * @param context
     * @param registeredId 注册的事件ID 
     * @param onEvent 事件ID
     */
    public void onEvent(Context context, int registeredId, String onEvent) {
        
        // Only the registered id is a resource here; the event value is passed through as given.
        String registeredIdStr = context.getString(registeredId);
        
        onEvent(context, registeredIdStr, onEvent);
    }
    
    /**
     * 	事件统计次数统计
     * @param context
     * @param registeredId 注册的事件ID 
     * @param onEvent 事件ID
     */
    public void onEvent(Context context, String registeredId, String onEvent) {
    	
    	// The log is written before the flag checks, so it appears even when both SDKs are off.
    	LogController.i(TAG, "onEvent() registeredId = " + registeredId + ",onEvent = " + onEvent);
    	
        if (isUmengAnalyticsEnabled) {
            // MobclickAgent gets the registered id as the event id and the value as the third
            // argument.
            MobclickAgent.onEvent(context, registeredId, onEvent);
        }
        
        if (isMATAnalyticsEnabled) {
            // StatService takes key/value properties, so the value is stored under the single key
            // "key1". Properties rejects null values, so a null onEvent throws
            // NullPointerException here when the MTA flag is on.
            Properties prop = new Properties();
            prop.setProperty("key1", onEvent);
            
            StatService.trackCustomKVEvent(context, registeredId, prop);
        }
    }
    
    /**
     * 	页面统计起始
     * @param context
     * @param detail
     */
    public void onPageStart(Context context, String detail) {
        // detail is used as the page name for both SDKs. onPageEnd should be called with the same
        // detail string so start and end refer to the same page.
        if (isUmengAnalyticsEnabled) {
            MobclickAgent.onPageStart(detail);
        }
        if (isMATAnalyticsEnabled) {
            // StatService is given the context as well as the page name; MobclickAgent takes only
            // the name.
            StatService.trackBeginPage(context, detail);
        }
    }

    /**
     * 	页面统计结束
     * @param context
     * @param detail
     */
    public void onPageEnd(Context context, String detail) {

        // Mirrors onPageStart flag for flag, so a page started with an SDK on is also ended in it.
        if (isUmengAnalyticsEnabled) {
            MobclickAgent.onPageEnd(detail);
        }
        if (isMATAnalyticsEnabled) {
            StatService.trackEndPage(context, detail);
        }
    }
    
    /**
     * 开始事件统计 
     * @param pContext
     * @param registeredId
     * @param onEvent
     */
    public void onBeginTimeEvent(Context pContext, int registeredId, int onEvent) {

        // Resolves both resource ids, then delegates to the String overload, which only
        // StatService receives.
        String registeredIdStr = pContext.getString(registeredId);
        String onEventStr = pContext.getString(onEvent);

        onBeginTimeEvent(pContext, registeredIdStr, onEventStr);
    }
    
    /**
     * 结束事件统计
     * @param pContext
     * @param registeredId
     * @param onEvent
     */
    public void onEndTimeEvent(Context pContext, int registeredId, int onEvent) {
    	
    	// Same resolution as the begin overload. The pair passed here should match the one given
    	// to onBeginTimeEvent.
    	String registeredIdStr = pContext.getString(registeredId);
    	String onEventStr = pContext.getString(onEvent);
    	
    	onEndTimeEvent(pContext, registeredIdStr, onEventStr);
    }
    
    /**
     * 	开始事件统计
     * @param pContext
     * @param registeredId
     * @param onEvent
     */
    public void onBeginTimeEvent(Context pContext, String registeredId, String onEvent) {
    	
        // Timed events go only to StatService; MobclickAgent is never called for them.
        if (isMATAnalyticsEnabled) {
            StatService.trackCustomBeginEvent(pContext, registeredId, onEvent);
        }
    }
    
    /**
     * 结束事件统计
     * @param pContext
     * @param registeredId
     * @param onEvent
     */
    public void onEndTimeEvent(Context pContext, String registeredId, String onEvent) {
    	
    	// Gated by the same MTA flag as the begin call, so both ends of a timed event reach
    	// StatService or neither does.
    	if (isMATAnalyticsEnabled) {
    		StatService.trackCustomEndEvent(pContext, registeredId, onEvent);
    	}
    }
    
    /**
     *  HTTP请求统计监控
     * @param context
     * @param monitor
     */
    public void reportHttpReqMonitor(Context context, WIKAPIHttpMonitor monitor) {
        
        // A null monitor, or one whose isEffective returns false, is dropped without reporting
        // even when the MTA flag is on.
        if (monitor != null && monitor.isEffective()) {
            if (isMATAnalyticsEnabled) {
                // The StatAppMonitor is keyed by the API URL. The API name becomes the interface
                // name, and timing, request and response sizes, return code and result type are
                // copied over one by one.
                StatAppMonitor sam = new StatAppMonitor(monitor.getApiUrl());
                sam.setInterfaceName(monitor.getApiName());
                sam.setMillisecondsConsume(monitor.getMillisecondsConsume());
                sam.setReqSize(monitor.getReqSize());
                sam.setRespSize(monitor.getRspSize());
                sam.setReturnCode(monitor.getReturnCode());
                sam.setResultType(monitor.getResultType());
                StatService.reportAppMonitorStat(context, sam);
            }
        }
    }
    
    /**
     * Reports a registration only to the MANService analytics; the context argument is not passed
     * on.
     */
    public void onUserRegistedEvent(Context pContext, String pRegistedUser) {
    	
    	if (isAliyunAnalyticsEnabled) {
    		MANService manService = MANServiceProvider.getService();
    		manService.getMANAnalytics().userRegister(pRegistedUser);
    	}
    }
    
    public void onUserLoginEvent(Context pContext, String pLoginUser) {
    	
    	if (isAliyunAnalyticsEnabled) {
    		MANService manService = MANServiceProvider.getService();
    		// The login user string is passed as both the account name and the account id.
    		manService.getMANAnalytics().updateUserAccount(pLoginUser, pLoginUser);
    	}
    	
    	if(isUmengAnalyticsEnabled) {
    		// MobclickAgent also records the sign-in when its flag is on, so one login call
    		// updates both SDKs.
    		MobclickAgent.onProfileSignIn(pLoginUser);
    	}
    }
    
    public void onUserLogoutEvent(Context pContext, String pLogoutUser) {
    	
    	if (isAliyunAnalyticsEnabled) {
    		MANService manService = MANServiceProvider.getService();
    		// Logout clears the MANService account by passing empty strings for both the name and
    		// the id.
    		manService.getMANAnalytics().updateUserAccount("", "");
    	}
    	
    	if(isUmengAnalyticsEnabled) {
    		// Ends the MobclickAgent profile session started by onProfileSignIn in
    		// onUserLoginEvent.
    		MobclickAgent.onProfileSignOff();
    	}
    }
    
    /**
     *  程序退出事件
     */
    public void onAppExit() {
        // Only MobclickAgent is told about process exit. It receives the application instance, not
        // an Activity.
        if (isUmengAnalyticsEnabled) {
        	MobclickAgent.onKillProcess(WIKApplication.getInstance());
        }
    }
    
}
