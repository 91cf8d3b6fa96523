/*
 * Builds and starts the Intents for nearly every screen in the app. Most openers fill an Intent
 * with string-keyed or entity extras and start it, either directly or through WIKUtils.toLeftAnim,
 * which also takes a finish-self flag. Many openers check LoginUserDbUtils first and send a
 * logged-out user to the login screen instead. Two dispatchers, openNotifyActionDetailsPage and
 * openAdsActionDetailsPage, report the click to the server and then turn a numeric type plus an
 * id, URL or "id,name" string into a call to another opener here. The shared Handler and the
 * static click timestamp are the only mutable state. The map helpers choose between installed map
 * apps and fall back to a web page.
 */
package com.beltetec.kashen.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ConfigGlobalEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.SaleActivityEntity;
import com.beltetec.kashen.entity.SaleBrandEntity;
import com.beltetec.kashen.entity.ShopSaleActivityEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.LoanApplyBaseEntity;
import com.beltetec.kashen.entity.common.SaleSpecialEntity;
import com.beltetec.kashen.ui.activity.LoanRecordDetailActivity;
import com.beltetec.kashen.ui.activity.sale.NewShopSaleDetailsActivity;
import com.beltetec.kashen.ui.activity.sale.SaleBrandDetailsActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSearchActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSearchShopResultActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSpecialDetailsActivity;
import com.beltetec.kashen.ui.activity.sale.ShopSaleDetailsActivity;
import com.beltetec.kashen.entity.loan.LCBankCardEntity;
import com.beltetec.kashen.entity.loan.LCLoanEntity;
import com.beltetec.kashen.entity.loan.LCUserInfoEntity;
import com.beltetec.kashen.entity.loan.LoanProductSimpleEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.model.ActivityStackManager;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.ui.activity.ApplyCreditRankActivity;
import com.beltetec.kashen.ui.activity.CreditArticleDetailsActivity;
import com.beltetec.kashen.ui.activity.CreditArtitleListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditProgressBankListActivity;
import com.beltetec.kashen.ui.activity.CreditSmartActivity;
import com.beltetec.kashen.ui.activity.CreditSmartApplyListActivity;
import com.beltetec.kashen.ui.activity.MineTaskActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSExperHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSExpertInforDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumBankDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumNormalDetailslActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSMineInterviewActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSNewExpertDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSNewThreadDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSPersonalCenterActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSTalkDetailActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadSendActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserMessageDetailsActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserPostListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSUserSignatureDetailsActivity;
import com.beltetec.kashen.ui.activity.credit.CreditApprovalHomeActivity;
import com.beltetec.kashen.ui.activity.credit.CreditDetailActivity;
import com.beltetec.kashen.ui.activity.credit.CreditEditorCardNameActivity;
import com.beltetec.kashen.ui.activity.credit.CreditFilterListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditMineCreditsActivity;
import com.beltetec.kashen.ui.activity.credit.CreditServiceHallActivity;
import com.beltetec.kashen.ui.activity.credit.CreditUserBindActivity;
import com.beltetec.kashen.ui.activity.credit.CreditUserBindDetailActivity;
import com.beltetec.kashen.ui.activity.loan.LCBankCardauthenticationActivity;
import com.beltetec.kashen.ui.activity.loan.LCBankCreditExtentionActivity;
import com.beltetec.kashen.ui.activity.loan.LCBorrowMoneyActivity;
import com.beltetec.kashen.ui.activity.loan.LCCalculationSaveActivity;
import com.beltetec.kashen.ui.activity.loan.LCContactsInforActivity;
import com.beltetec.kashen.ui.activity.loan.LCHomeActivity;
import com.beltetec.kashen.ui.activity.loan.LCIdentityAuthActivity;
import com.beltetec.kashen.ui.activity.loan.LCLoanSuccessActivity;
import com.beltetec.kashen.ui.activity.loan.LCMineLoanActivity;
import com.beltetec.kashen.ui.activity.loan.LCMobileAuthenticationActivity;
import com.beltetec.kashen.ui.activity.loan.LCPeopleFaceRecognitionActivity;
import com.beltetec.kashen.ui.activity.loan.LCResetTraderPwdActivity;
import com.beltetec.kashen.ui.activity.loan.LCSetTransactionPassWordActivity;
import com.beltetec.kashen.ui.activity.login.ForgetPwdNewActivity;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.beltetec.kashen.ui.activity.sale.SaleAllSalesListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleBankDetailActivity;
import com.beltetec.kashen.ui.activity.sale.SaleBrandDetailAcitivity;
import com.beltetec.kashen.ui.activity.sale.SaleOnlineBrandListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSpecialDetailActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSpecialListActivity;
import com.beltetec.kashen.ui.activity.settings.BindingPhoneNumberActivity;
import com.beltetec.kashen.ui.activity.settings.SafeActivity;
import com.beltetec.kashen.ui.activity.settings.SettingActivity;
import com.beltetec.kashen.ui.activity.settings.SettingPersonalActivity;
import com.beltetec.kashen.ui.activity.settings.UpdatePasswordActivity;
import com.beltetec.kashen.ui.activity.user.UserNotifyListActivity;
import com.beltetec.kashen.ui.activity.webview.ApplyCardWebViewActivity;
import com.beltetec.kashen.ui.activity.webview.FeedbackWebViewActivity;
import com.beltetec.kashen.ui.activity.webview.LoanWebViewActivity;
import com.beltetec.kashen.ui.activity.webview.WebViewActivity;
import com.beltetec.kashen.widget.GCBFailDialog;
import com.beltetec.kashen.widget.GCBFilterDialog;
import com.beltetec.kashen.widget.WIKSelectDialog;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class UIUtils {

	/**
	 * Log tag for the warning and info lines the openers below write through LogController.
	 */
	private final static String TAG = "UIUtils";

	/**
	 * Created once when the class is initialised. A Handler built with no arguments attaches to
	 * the Looper of the thread running that code, so post and postDelayed reach the main thread
	 * only if this class is first used on the main thread.
	 */
	private static Handler mUiHandler = new Handler();

	/**
	 * Returns the application singleton, so resource lookups here do not need any Activity to be
	 * alive.
	 */
	public static Context getContext() {
		return WIKApplication.getInstance();
	}
	/**
	 * Synchronized accessor for the single shared handler; post, postDelayed and removeCallbacks
	 * below all go through it.
	 */
	public static synchronized Handler getUiHandler() {
		return mUiHandler;
	}

	/**
	 * 在主线程执行runnable
	 * @param runnable
	 */
	public static void runInMainThread(Runnable runnable) {
		// On the main thread the runnable runs synchronously before this method returns. From any
		// other thread it is queued and runs later, so callers must not assume it has already
		// finished.
		if(isRunInMainThread()) {
			runnable.run();
		}else {
			post(runnable);
		}
	}
	/**
	 * 把一个任务抛到主线程执行
	 * @param task
	 */
	public static void post(Runnable task) {
		// Queues the task behind any messages already pending on the handler's looper. It never
		// runs inline, even when called from the main thread.
		getUiHandler().post(task);
	}
	/**
	 * 把一个任务延时抛到主线程执行
	 * @param task
	 */
	public static void postDelayed(Runnable task, long delayTime) {
		// delayTime is in milliseconds from now. A task posted here can still be cancelled with
		// removeCallbacks before it runs.
		getUiHandler().postDelayed(task, delayTime);
	}
	/**
	 * 把一个任务移除主线程
	 * @param task
	 */
	public static void removeCallbacks(Runnable task) {
		// Removes only pending posts of this exact Runnable instance made through the shared
		// handler. A task that is already running, or that was posted through another Handler, is
		// unaffected.
		getUiHandler().removeCallbacks(task);
	}
	/**
	 * 判断当前线程是否为主线程
	 */
	public static boolean isRunInMainThread() {
		// Compares the current thread's id with 1 and treats that thread as the main thread; no
		// Looper is consulted.
		return Thread.currentThread().getId() == 1L;
	}

	public static Resources getResources() {
		// Uses the application's resources rather than an Activity's, so this works from code that
		// holds no Activity.
		return getContext().getResources();
	}
	
	public static String getStringRes(int strRes) {
		// Resolves the id against the application resources; an id that does not exist throws
		// Resources.NotFoundException.
		return getResources().getString(strRes);
	}
	
	/**
	 * Time in milliseconds of the last click that was accepted; it starts at 0. It is shared by
	 * every caller of isFastDoubleClick, so the 500 ms window applies across the whole app, not
	 * per view.
	 */
	private static long lastClickTime;
	
	public static boolean isFastDoubleClick() {
		
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A click counts as a double click when it comes 1 to 499 ms after the last accepted one.
		// With lastClickTime 1000, a click at 1300 gives 300 and returns true without moving the
		// timestamp; a click at 1600 gives 600, returns false and stores 1600. A gap of zero or a
		// negative gap is accepted and resets the timestamp.
		if ( 0 < timeD && timeD < 500 ) {
			return true;
		} else {
			// Only accepted clicks update the timestamp, so a burst of taps is measured from the
			// first accepted tap, not from the previous tap.
			lastClickTime = time;
		}
		return false;
	}
	
	/**
	 * 切换主界面到指定的页面 
	 * @param context
	 * @param index
	 * @param finishSelf
	 */
	public static void openHomeTabSelectedPage(Context context, int index, boolean finishSelf) {
		Intent intent = new Intent(context, WIKHomeActivity.class);
		// "index" selects the tab inside WIKHomeActivity. openSaleHomePage passes 1 and the fail
		// dialog passes 0.
		intent.putExtra("index", index);
		WIKUtils.toLeftAnim(context, intent, finishSelf);
	}

	/**
	 * 展示信用卡智能申请列表界面
	 * @param context
	 * @param finishSelf
	 */
	public static void openCreditSmartApplyPage(Context context, boolean finishSelf) {
		// The smart-apply answers are stored per logged-in user, under keys made of a fixed prefix
		// plus the user id, so a different user starts with empty values.
		String age = WIKConfigManager.getInstance().getString("credit_smart_age_" + LoginUserDbUtils.getInstance().getLoginUserId(),"");
		String bankId = WIKConfigManager.getInstance().getString("credit_smart_bank_" + LoginUserDbUtils.getInstance().getLoginUserId(),"");
		// Both the age and the bank answer must be present to skip the questionnaire; if either is
		// empty, the user goes to CreditSmartActivity to fill them in.
		if (TextUtils.isEmpty(age) || TextUtils.isEmpty(bankId)) {
			Intent intent = new Intent(context, CreditSmartActivity.class);
			WIKUtils.toLeftAnim(context, intent, finishSelf);
		} else {
			//直接跳转到列表页
			Intent intent = new Intent(context, CreditSmartApplyListActivity.class);
			WIKUtils.toLeftAnim(context, intent, finishSelf);
		}
	}
	
	/**
	 * 申请信用卡  
	 * @param context
	 * @param creditEntity
	 * @param resultData
	 */
	public static void openWebViewByApplyCard(final BaseActivity context, final CreditEntity creditEntity, final Object resultData) {
		// Does nothing when the card is missing or has no apply URL, so no analytics event or
		// history request is sent for it.
		if (null == creditEntity || TextUtils.isEmpty(creditEntity.getCreditApplyUrl())) {
			return;
		}
		// A card with no branch available in the current area stops here with a toast naming the
		// bank; no dialog and no web view.
		if (creditEntity.isBankBlanchAvailable()) {//有可用网点
			boolean enableCgbDialog = false;
			// Only the card whose bank id is "30" looks at the cached global config; for every
			// other bank the flag stays false and the apply page opens directly.
			if("30".equals(creditEntity.getBankId())){
				// Reads the global config cached for the current user; if there is no cache entry
				// or no data, the flag stays false and the filter dialog is skipped.
				UserCacheDataEntity<ConfigGlobalEntity> configGlobalCache = WIKDbManager.getInstance().queryUserCacheData(ConfigGlobalEntity.class, "", LoginUserDbUtils.getInstance().getLoginUserId());
				if(configGlobalCache!=null){
					ConfigGlobalEntity configGlobalEntity = configGlobalCache.getData();
					if(configGlobalEntity!=null){
						enableCgbDialog = configGlobalEntity.isEnableCgbDialog();
					}
				}
			}
			
			//广发信用卡申请特殊处理
			if(enableCgbDialog){
				showGCBFilterDialog(context, creditEntity, resultData);
			}else{
				startActivityToApplyCardWebView(context, creditEntity);
			}
		} else {
			ToastUtil.showToast(context, creditEntity.getBankName() + "在该地区暂时无法申请此信用卡");
		}
	}
	
	/**
	 * Repeats the null and URL check because the dialog callback later opens the apply page with
	 * this same entity.
	 */
	private static void showGCBFilterDialog(final BaseActivity context, final CreditEntity creditEntity, final Object resultData) {
		if (null == creditEntity || TextUtils.isEmpty(creditEntity.getCreditApplyUrl())) {
			return;
		}
		GCBFilterDialog.GCBFilterDialogCallBack mGCBFilterDialogCallBack=new GCBFilterDialog.GCBFilterDialogCallBack() {
			@Override
			public void callBack(int education,int havaCard,GCBFilterDialog mGCBDiaoChaDialog) {
				// The answer pairs (2,1) and (3,1) open the apply page. A zero in either answer
				// means a field was left unanswered and keeps the dialog open with a prompt. Any
				// other combination, such as (1,1) or (2,2), closes this dialog and shows the fail
				// dialog.
				if ((education == 2 && havaCard==1)||(education == 3 && havaCard==1)) {			
					startActivityToApplyCardWebView(context, creditEntity);
					// Dismissed after the activity is started; only the incomplete-answer branch
					// leaves the dialog on screen.
					mGCBDiaoChaDialog.dismiss();
				}else if(havaCard==0 || education==0){
					ToastUtil.showToast(context, "亲,请完善您的信息");
				}else{
					showGCBFailDialog(context,resultData);
					mGCBDiaoChaDialog.dismiss();
				}
			} 
		};
		// The dialog owns the callback, so nothing happens until the user submits; this method
		// returns as soon as the dialog is shown.
		GCBFilterDialog mGCBDiaoChaDialog = new GCBFilterDialog(context, mGCBFilterDialogCallBack);
		mGCBDiaoChaDialog.show();
		
	}
	
	private static void startActivityToApplyCardWebView(BaseActivity context, CreditEntity creditEntity) {
		Intent intent = new Intent(context, ApplyCardWebViewActivity.class);
		// Uses the same title and URL extra keys as the other web view openers, and adds the whole
		// card entity for the apply screen.
		intent.putExtra("EXTRA_WEBVIEW_TITLE", creditEntity.getCreditName());
		intent.putExtra("EXTRA_WEBVIEW_URL", creditEntity.getCreditApplyUrl());
		intent.putExtra("EXTRA_CREDIT_INFO", creditEntity);
		// Started for a result with request code 99, so the calling BaseActivity receives the
		// outcome in onActivityResult under that code.
		WIKUtils.toLeftAnimForResult(context, intent, 99);
		//运营统计
		WIKAnalyticsManager.getInstance().onEvent(context, R.string.ApplyCredit, creditEntity.getBankId() + "-" + creditEntity.getCreditId() + "-" + creditEntity.getCreditName());
		WIKAnalyticsManager.getInstance().onEvent(context, R.string.ApplyCreditSrc ,context.getClass().getSimpleName() + "");
		// Reports the application to the server as apply history. This is sent as soon as the page
		// is launched, whatever the user then does in the web view.
		WIKRequestManager mWIKRequestManager = new WIKRequestManager(context, null);
		mWIKRequestManager.requestCreditHistory(creditEntity.getCreditId(), creditEntity.getBankId(), context);
	}
	
	private static void showGCBFailDialog(final BaseActivity context,final Object object) {
		GCBFailDialog.GCBFailDialogCallBack mGCBFailDialogCallBack=new GCBFailDialog.GCBFailDialogCallBack() {
			@Override
			public void callBack(GCBFailDialog  mDialog, Object obj) {
				// Uses the resultData captured from openWebViewByApplyCard; the obj argument the
				// dialog passes in is not consulted.
				Object o=object;
				// Only a CreditListActivity caller whose resultData is the Integer 102 navigates
				// on, to home tab 0; for every other caller the dialog just closes.
				if(context instanceof CreditListActivity){
					if(o instanceof Integer && ((Integer) o).intValue() == 102){
						openHomeTabSelectedPage(context, 0, false);
					}
				}else if(context instanceof CreditSmartApplyListActivity){
					
				}else if(context instanceof CreditDetailActivity){
					
				}else if(context instanceof ApplyCreditRankActivity){
					
				}else if(context instanceof CreditListActivity){
					
				}				
				// The dialog is closed on every path, after any navigation has been started.
				mDialog.dismiss();			
			}      
		};
		GCBFailDialog mDialog=new GCBFailDialog(context,mGCBFailDialogCallBack);
		mDialog.show();
	}
	
	//--------------------------------------------BBS模块界面--------------------------------------
	/**
	 * 问卡论坛帖子详情页
	 * @param activity
	 * @param threadId
	 */
	public static void openBBSThreadDetailPage(Activity activity , String threadId) {
		// A null or empty id is logged and dropped, so neither the read flag nor the launch
		// happens.
		if (TextUtils.isEmpty(threadId)) {
			LogController.w(TAG, "openBBSThreadDetailPage failed, threadId is null.");
			return;
		}
		Intent mIntent = new Intent(activity, BBSNewThreadDetailActivity.class);
		mIntent.putExtra("BBS_THREAD_DETAIL_THREAD_ID", threadId);
		// Marks the thread as read for the current user in the local database before the screen
		// opens, so a list refreshed on return already shows it as read.
		WIKDbManager.getInstance().updateBBSThreadReadState(LoginUserDbUtils.getInstance().getLoginUserId(), threadId, true);
		activity.startActivity(mIntent);
	}

	/**
	 * 发帖
	 * @param fromType
	 */
	public static void openBBSThreadSendPage(BaseActivity activity, String forumId , int fromType ,int requeseCode) {
		Intent mIntent = new Intent(activity, BBSThreadSendActivity.class);
		mIntent.putExtra("BBS_THREAD_SEND_ID", forumId);
		mIntent.putExtra("BBS_THREAD_SEND_FROM_TYPE", fromType);
		// The result returns to the caller's onActivityResult under requeseCode; forumId and
		// fromType are passed through unchecked.
		activity.startActivityForResult(mIntent, requeseCode);
	}
	
	/**
	 * 普通论坛界面
	 * @param activity
	 * @param title
	 * @param forumId
	 */
	public static void oppenBBSNormalForumDetailsActivity(Activity activity , String title , String forumId) {
		Intent mIntent = new Intent(activity, BBSForumNormalDetailslActivity.class);
		// The extra keys are the target activity's own constants, so both sides stay in step if
		// those constants change.
		mIntent.putExtra(BBSForumNormalDetailslActivity.EXTRA_FORUMID, forumId);
		mIntent.putExtra(BBSForumNormalDetailslActivity.EXTRA_TITLE, title);
		activity.startActivity(mIntent);
	} 
	
	/**
	 * 银行论坛主界面
	 * @param activity
	 * @param title
	 * @param forumId
	 * @param bankd
	 */
	public static void openBBSBankForumDetailsActivity(Activity activity ,String title , String forumId , String bankd) {
		Intent mIntent = new Intent( activity , BBSForumBankDetailActivity.class);
		// The plain string keys "fid", "title" and "bankId" must match what
		// BBSForumBankDetailActivity reads.
		mIntent.putExtra("fid", forumId);
		mIntent.putExtra("title", title);
		mIntent.putExtra("bankId", bankd);
		activity.startActivity(mIntent);
	}

	public static void openWebViewInApp(Activity activity, String title, String url, Object data) {
		// Uses the same title and URL keys as the apply-card and loan web views, so all in-app
		// pages are read the same way.
		Intent mIntent = new Intent(activity, WebViewActivity.class);
		mIntent.putExtra("EXTRA_WEBVIEW_TITLE", title);
		mIntent.putExtra("EXTRA_WEBVIEW_URL", url);
		WIKUtils.toLeftAnim(activity, mIntent, false);
	}
	
	public static void openWebViewOutApp(Activity activity, String url, Object data) {
		try {
			// Hands the URL to whichever app handles ACTION_VIEW for its scheme, typically a
			// browser.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			activity.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.showToast(activity, R.string.app_open_browser_fail);
		}
	}

	/**
	 * 打开用户消息详情界面
	 * @param activity
	 * @param bbsUid
	 */
	public static void openBBSUserMessageDetailsPage(Activity activity, String bbsUid, String uid) {
		LogController.i(TAG, "openBBSUserMessageDetailsPage() bbsUid = " + bbsUid);
		// An empty bbsUid returns early; uid goes under "author" even when it is empty, as it is
		// when the notification dispatcher calls this.
		if (TextUtils.isEmpty(bbsUid)) {
			LogController.w(TAG, "openBBSUserMessageDetailsPage() failed, bbsUid is null.");
			return;
		}
		Intent intent = new Intent(activity, BBSUserMessageDetailsActivity.class);
		intent.putExtra("buid", bbsUid);
		intent.putExtra("author", uid);
		activity.startActivity(intent);
	}

	/**
	 * 打开主动消息
	 * @param activity
	 * @param notify
	 * @param isFinishSelf
	 */
	public static void openNotifyActionDetailsPage(Activity activity, BBSNotifyEntity notify, boolean isFinishSelf) {
		LogController.i(TAG, "openNotifyActionDetailsPage() notify = " + notify + ", isFinishSelf = " + isFinishSelf);
		// A null notification is ignored before any read marking or reporting.
		if (null == notify) {
			return;
		}
		//更新数据为已读
		if (!notify.isRead()) {
			WIKDbManager.getInstance().updateBBSNotifyEntityReadState(LoginUserDbUtils.getInstance().getLoginUserId(), notify.getMid(),  notify.getBid());
			if(LoginUserDbUtils.getInstance().checkIsLogin()){
				WIKRequestManager mRequestManager=new WIKRequestManager(activity, null);
				mRequestManager.requestPushNotifyReport(notify.getMid());
			}		
		}
		
		// The push-open report is sent for every notification, read or not, with its type
		// converted to a string such as "8".
		WIKRequestManager mRequestManager=new WIKRequestManager(activity, null);
		mRequestManager.requestReportPush(notify.getMid(), notify.getType() + "");

		// The type picks the destination and bid carries its parameter: an id for types 1, 2, 3,
		// 201, 5, 11, 15 and 16, a URL for 6 to 9, and an "id,name" pair for 12, 13 and 17. Types
		// not listed produce only the reports above.
		switch (notify.getType()) {
		case 1:
			if (notify.hasBid()) {
				UIUtils.openBBSThreadDetailPage(activity, notify.getBid());
			}

			break;
		case 2:
			if (notify.hasBid()) {
				UIUtils.openBBSUserMessageDetailsPage(activity, notify.getBid(),"");
			}
			break;
		// Types 3 and 201 both open the bound-cards screen, passing bid as the bound card id and
		// no entity.
		case 3:
		case 201:
			if (notify.hasBid()) {
				UIUtils.openCreditBindHomePage(activity, notify.getBid(), null, false);
			}
			break;
		case 5:
			if (notify.hasBid()) {
				UIUtils.openCreditDetailsPage(activity, notify.getBid(), null);
			}
			break;
		case 6:
			if (notify.hasBid()) {
				// Opens bid as a URL inside the app, titled with the notification title; type 7
				// sends the same URL to an outside app.
				UIUtils.openWebViewInApp(activity, notify.getTitle(), notify.getBid(), notify);
			}
			break;
		case 7:
			if (notify.hasBid()) {
				UIUtils.openWebViewOutApp(activity, notify.getBid(), notify);
			}
			break;
		case 8:
			if (notify.hasBid()) {
				// Appends the logged-in user's name as the name parameter; with no login info the
				// value is empty. For bid "p" and user "amy" the result is "p?name=amy", and for
				// "p?" it is also "p?name=amy".
				String bidUrl = notify.getBid();
				String arg = "";
				if(LoginUserDbUtils.getInstance().getLoginUserInfo() != null)
					arg = LoginUserDbUtils.getInstance().getLoginUserInfo().getUserName();
				if (!bidUrl.endsWith("?")) {
					bidUrl += "?name=" + arg;
				} else {
					bidUrl += "name=" + arg;
				}
				UIUtils.openWebViewInApp(activity, notify.getTitle(), bidUrl, notify);
			}
			break;
		case 9:
			if (notify.hasBid()) {
				// Same name-appending rule as type 8, but the resulting URL opens in an outside
				// app.
				String bidUrl = notify.getBid();
				String arg = "";
				if(LoginUserDbUtils.getInstance().getLoginUserInfo() != null)
					arg = LoginUserDbUtils.getInstance().getLoginUserInfo().getUserName();
				if (!bidUrl.endsWith("?")) {
					bidUrl += "?name=" + arg;
				} else {
					bidUrl += "name=" + arg;
				}
				UIUtils.openWebViewOutApp(activity, bidUrl, notify);
			}
			break;
		case 10:
			// Passes bid as the interview's thread id; this case has no hasBid check.
			UIUtils.openBBSExperInterview(activity, notify.getBid());
			break;
		case 11:
			if(notify.hasBid())
				UIUtils.openBBSTalkDetailsPage(activity, notify.getBid());
			break;
		case 12:
			if(notify.hasBid() && notify.getBid().contains(",")){
				// A limit of -1 keeps trailing empty fields, so "7,Bank" gives ["7","Bank"] and
				// "7," gives ["7",""]. Both pass the length check, and the bank id then decides
				// whether the list opens.
				String[] bankParamsArray = notify.getBid().split(",", -1);
				if(bankParamsArray.length >= 2){
					BankEntity bankInfo = new BankEntity(bankParamsArray[0], bankParamsArray[1]);
					if(bankInfo != null && bankInfo.hasBankId()){
						UIUtils.openCreditListBankPage(activity, bankInfo);
					}
				}
			}
			break;
		case 13:
			if(notify.hasBid() && notify.getBid().contains(",")){
				String[] themeParamsArray = notify.getBid().split(",", -1);
				if(themeParamsArray.length >= 2){
					// A bid of "4,Travel" yields type id "4" and name "Travel"; only a non-empty
					// type id opens the themed card list.
					TypeEntity themeType = new TypeEntity();
					themeType.setTypeId(themeParamsArray[0]);
					themeType.setTypeName(themeParamsArray[1]);
					if(themeType != null && themeType.hasTypeId()){
						UIUtils.openCreditListThemePage(activity, themeType);
					}
				}
			}
			break;
		case 14:{
             String bidId = notify.getBid();
             // bid only has to be non-empty. The page that opens uses the apply id of the user's
             // last stored credit-card application, not bid.
             if(!TextUtils.isEmpty(bidId)){
            	 UIUtils.openCreditHistoryDetailsReportPage(activity, LoginUserDbUtils.getInstance().getCreditHistoryLastInfo().getApplyId(), false);
             }
		}            
		break;   
		case 15:
			if (notify.hasBid()) {
				// The brand entity carries only the id from bid; the detail screen gets nothing
				// else about the brand.
				BrandEntity brandEntity = new BrandEntity();
				brandEntity.setBrandId(notify.getBid());
				UIUtils.openSaleBrandDetail(activity, brandEntity, false);
			}
			break;
		case 16:
			if (notify.hasBid()) {
				UIUtils.openSaleSpecialDetail(activity, notify.getBid(), false);
			}
			break;
		case 17:
			if (notify.hasBid()) {
				// A split with no limit drops trailing empty fields, so "9," gives ["9"] and opens
				// nothing, while "9,Bank" opens that bank's sale page.
				String[] strings = notify.getBid().split(",");
				if (strings.length > 1) {
					BankEntity brand = new BankEntity();
					brand.setBankId(strings[0]);
					brand.setBankName(strings[1]);
					UIUtils.openSaleBnakDetail(activity, brand);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 打开文章详情界面
	 * @param activity
	 * @param title
	 */
	public static void openArticleDetailsPage(Activity activity, String title, ArticleEntity article) {
		LogController.i(TAG, "openArticleDetailsPage() title = " + title + ", article = " + article);
		if (null == article) {
			LogController.w(TAG, "openArticleDetailsPage() failed, data is null.");
			return;
		}
		Intent intent = new Intent(activity, CreditArticleDetailsActivity.class);
		intent.putExtra("title" , title);
		// The article is sent under its class's canonical name as the key, the convention used for
		// entity extras throughout this class.
		intent.putExtra(ArticleEntity.class.getCanonicalName(), article);
		activity.startActivity(intent);
	}

	/**
	 * 打开信用卡绑定详情界面
	 * @param activity
	 * @param bindCreditId
	 */
	public static void openUserBindCreditDetailsPage(Activity activity, String bindCreditId, CreditBindEntity creditBindEntity) {
		// Login is checked before the id, so a logged-out user is sent to login even when
		// bindCreditId is empty.
		if(!LoginUserDbUtils.getInstance().checkIsLogin()){
			openUserLoginPage(activity);
			return;
		}
		LogController.i(TAG, "openUserBindCreditDetailsPage() bindCreditId = " + bindCreditId + ", creditBindEntity = " + creditBindEntity);
		if (TextUtils.isEmpty(bindCreditId)) {
			LogController.w(TAG, "openUserBindCreditDetailsPage() failed, bindCreditId is null.");
			return;
		}
		Intent intent = new Intent(activity, CreditUserBindDetailActivity.class);
		intent.putExtra("EXTRA_BINDCREDIT_ID", bindCreditId);
		intent.putExtra(CreditBindEntity.class.getCanonicalName(), creditBindEntity);
		activity.startActivity(intent);
	}

	/**
	 * 打开信用卡详情界面
	 * @param activity
	 * @param creditId
	 */
	public static void openCreditDetailsPage(Activity activity, String creditId, CreditEntity creditEntity) {
		LogController.i(TAG, "openCreditDetailsPage() creditId = " + creditId + ", creditEntity = " + creditEntity);
		if (TextUtils.isEmpty(creditId)) {
			LogController.w(TAG, "openCreditDetailsPage() failed, creditId is null.");
			return;
		}
		Intent intent = new Intent(activity, CreditDetailActivity.class);
		intent.putExtra("creditid", creditId);
		// creditEntity may be null and only creditId is required; the notification and ads
		// dispatchers pass null here.
		intent.putExtra(CreditEntity.class.getCanonicalName(), creditEntity);
		activity.startActivity(intent);
	}

	/**
	 * 打开帖子列表界面
	 * @param activity
	 * @param type
	 */
	public static void openThreadListPage(Activity activity, String type, String fid, String classThreadId, String title) {
		// None of the four values is checked; a null value is simply read back as null by the list
		// screen.
		Intent intent = new Intent(activity, BBSThreadListActivity.class);
		intent.putExtra(BBSThreadListActivity.BBS_THREAD_LIST_TYPE, type);
		intent.putExtra(BBSThreadListActivity.BBS_THREAD_LIST_FID, fid);
		intent.putExtra(BBSThreadListActivity.BBS_THREAD_LIST_CLASSID, classThreadId);
		intent.putExtra(BBSThreadListActivity.BBS_THREAD_LIST_TITLE, title);
		activity.startActivity(intent);
	}

	/**
	 * 打开用户发帖界面
	 * @param activity
	 * @param bbsUid
	 */
	public static void openBBSUserPostListPage(Activity activity, String bbsUid, int fromType) {
		// An empty bbsUid is logged and the screen is not opened.
		if (TextUtils.isEmpty(bbsUid)) {
			LogController.w(TAG, "openCreditDetailsPage() failed, bbsUid is null.");
			return;
		}
		Intent intent = new Intent(activity, BBSUserPostListActivity.class);
		intent.putExtra("BBS_USER_POST_LIST_BBSUID", bbsUid);
		intent.putExtra("BBS_USER_POST_LIST_FROMTYPE", fromType);
		activity.startActivity(intent);
	}

	/**
	 * 打开用户个人信息界面
	 * @param activity
	 * @param bbsUid
	 */
	public static void openBBSPersonalCneterActivity(Activity activity, String bbsUid) {
		if (TextUtils.isEmpty(bbsUid)) {
			LogController.w(TAG, "openCreditDetailsPage() failed, bbsUid is null.");
			return;
		}
		Intent intent = new Intent(activity, BBSPersonalCenterActivity.class);
		intent.putExtra("BBS_PERSONAL_CENTER_USER_ID", bbsUid);
		activity.startActivity(intent);
	}

	/**
	 * 打卡广告详情界面
	 * @param activity
	 * @param adsEntity
	 * @param isFinishSelf
	 */
	public static void openAdsActionDetailsPage(Activity activity, AdsEntity adsEntity, boolean isFinishSelf) {
		LogController.i(TAG, "openAdsActionDetailsPage() adsEntity = " + adsEntity + ", isFinishSelf = " + isFinishSelf);
		if (null == activity || null == adsEntity) {
			LogController.w(TAG, "openAdsActionDetailsPage() failed, data is null.");
			return;
		}
		// The ad click is reported to the server before the URL check, so an ad with no URL is
		// still counted but opens nothing.
		WIKRequestManager mWIKRequestManager = new WIKRequestManager(activity, null);
		mWIKRequestManager.requestReportAds(adsEntity.getId());
		if (!adsEntity.hasAdsUrl()) {
			LogController.w(TAG, "openAdsActionDetailsPage() failed, adsUrl is null.");
			return;
		}
		// showType picks the destination and adsUrl carries its parameter: a URL for 1 and 2, an
		// id for 3, 4, 5, 7, 10 and 11, and a comma-separated pair for 6, 8, 9 and 17. Any other
		// value does nothing after the report.
		switch (adsEntity.getShowType()) {
		case 1://外部浏览器
			openWebViewOutApp(activity, adsEntity.getAdsUrl(), null);
			break;
		case 2://内部网页
			openWebViewInApp(activity, adsEntity.getTitle(), adsEntity.getAdsUrl(), null);
			break;
		case 3:
			UIUtils.openBBSExperInterview(activity, adsEntity.getAdsUrl());
			break;
		case 4:
			UIUtils.openBBSThreadDetailPage(activity, adsEntity.getAdsUrl());
			break;
		case 5:
			UIUtils.oppenBBSNormalForumDetailsActivity(activity, adsEntity.getTitle(), adsEntity.getAdsUrl());
			break;
		case 6:
			// For a value like "12,34", the first field is used as the forum id and the second as
			// the bank id.
			if(adsEntity.getAdsUrl().contains(",")){
				String[] paramsArray = adsEntity.getAdsUrl().split(",", -1);
				if(paramsArray.length >= 1){
					UIUtils.openBBSBankForumDetailsActivity(activity, adsEntity.getTitle(), paramsArray[0], paramsArray[1]);
				}
			}
			break;
		case 7:
			UIUtils.openCreditDetailsPage(activity, adsEntity.getAdsUrl(), null);
			break;
		case 8:
			if(adsEntity.getAdsUrl().contains(",")){
				String[] bankParamsArray = adsEntity.getAdsUrl().split(",", -1);
				if(bankParamsArray.length >= 2){
					// Same "id,name" parsing as notification type 12: the bank list opens only
					// when the first field is a usable bank id.
					BankEntity bankInfo = new BankEntity(bankParamsArray[0], bankParamsArray[1]);
					if(bankInfo != null && bankInfo.hasBankId()){
						UIUtils.openCreditListBankPage(activity, bankInfo);
					}
				}
			}
			break;
		case 9:
			if(adsEntity.getAdsUrl().contains(",")){
				String[] themeParamsArray = adsEntity.getAdsUrl().split(",", -1);
				if(themeParamsArray.length >= 2){
					TypeEntity themeType = new TypeEntity();
					themeType.setTypeId(themeParamsArray[0]);
					themeType.setTypeName(themeParamsArray[1]);
					if(themeType != null && themeType.hasTypeId()){
						UIUtils.openCreditListThemePage(activity, themeType);
					}
				}
			}
			break;
		case 10:
			if (!TextUtils.isEmpty(adsEntity.getAdsUrl())) {
				BrandEntity brandEntity = new BrandEntity();
				brandEntity.setBrandId(adsEntity.getAdsUrl());
				UIUtils.openSaleBrandDetail(activity, brandEntity, false);
			}
			break;
		case 11:
			if (!TextUtils.isEmpty(adsEntity.getAdsUrl())) {
				UIUtils.openSaleSpecialDetail(activity, adsEntity.getAdsUrl(), false);
			}
			break;
		case 17:
			if (!TextUtils.isEmpty(adsEntity.getAdsUrl())) {
				// Same as notification type 17: without a second field after the comma, nothing
				// opens.
				String[] strings = adsEntity.getAdsUrl().split(",");
				if (strings.length > 1) {
					BankEntity brand = new BankEntity();
					brand.setBankId(strings[0]);
					brand.setBankName(strings[1]);
					UIUtils.openSaleBnakDetail(activity, brand);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 打开 消息列表
	 */
	public static void openBBSNotifyListActivity(Activity activity) {
		Intent mIntent = new Intent(activity, UserNotifyListActivity.class);
		// Passes the fixed source types 1 and 2 to the list screen as an int array under
		// USER_NOTIFY_LIST_FROM_TYPE.
		mIntent.putExtra("USER_NOTIFY_LIST_FROM_TYPE", new int[] {1, 2});
		activity.startActivity(mIntent);
	}

	/**
	 * 信用卡列表跳转到银行信用卡列表
	 * */
	public static void openCreditListBankPage(Context context, BankEntity bankInfo) {
		if(bankInfo == null || TextUtils.isEmpty(bankInfo.getBankId())){
			LogController.w(TAG, "openCreditListBankPage() failed, bankInfo is null or bankId is invalid.");
			return;
		}
		Intent intent = new Intent(context, CreditListActivity.class);
		// Setting "hot_subject" to "hot" puts CreditListActivity in bank mode, with the bank sent
		// under that activity's canonical class name. The theme opener below uses "theme" and a
		// TypeEntity key instead.
		intent.putExtra("hot_subject", "hot");
		intent.putExtra(CreditListActivity.class.getCanonicalName(), bankInfo);
		context.startActivity(intent);
	}
	
	/**
	 * 信用卡列表跳转到主题信用卡列表
	 * */
	public static void openCreditListThemePage(Context context, TypeEntity themeType) {
		if(themeType == null){
			LogController.w(TAG, "openCreditListThemePage() failed, themeType is null.");
			return;
		}
		Intent intent = new Intent(context, CreditListActivity.class);
		// Only a null theme is rejected here; an empty type id is filtered out by the callers
		// before they reach this method.
		intent.putExtra("hot_subject", "theme");
		intent.putExtra(TypeEntity.class.getCanonicalName(), themeType);
		context.startActivity(intent);
	}

	/**
	 * 打开话题详情界面
	 */
	public static void openBBSTalkDetailsPage(Activity activity, String mid) {
		// Unlike the expert interview opener, this drops an empty id instead of launching.
		if(TextUtils.isEmpty(mid)){
			return;
		}
		Intent mIntent = new Intent(activity, BBSTalkDetailActivity.class);
		mIntent.putExtra("tid", mid);
		activity.startActivity(mIntent);
	}

	/***
	 * 打开专家咨询界面
	 * @param activity
	 */
	public static void openBBSExperHomePage(Activity activity) {
		Intent mIntent = new Intent(activity, BBSExperHomeActivity.class);
		activity.startActivity(mIntent);
	}

	/***
	 * 打开专家详情
	 * @param activity
	 */
	public static void openBBSExperInforDetailsPage(Activity activity, String expertId) {
		if(TextUtils.isEmpty(expertId)){
			LogController.w(TAG, "openBBSExperInforDetailsPage() failed, expertId is null.");
			return;
		}
		Intent mIntent = new Intent(activity, BBSExpertInforDetailsActivity.class);
		mIntent.putExtra("BBS_EXPERINFO_DETAILS_ID", expertId);
		activity.startActivity(mIntent);
	}

	/***
	 * 打开专家访谈详情
	 * @param activity
	 */
	public static void openBBSExperInterview(Activity activity, String threadId) {
		// There is no id check, so threadId goes under "tid" even when it is empty or null.
		Intent mIntent = new Intent(activity,BBSNewExpertDetailsActivity.class);
		mIntent.putExtra("tid", threadId);
		activity.startActivity(mIntent);
	}

	/**
	 * 银行卡认证界面
	 * @param activity
	 * @param fromType
	 */
	public static void openLcBankCardauthenticationPage(Activity activity, int fromType) {
		Intent mIntent=new Intent(activity, LCBankCardauthenticationActivity.class);
		// fromType reaches the authentication screen under BANK_CARDAUTHENTICATION_TYPE.
		mIntent.putExtra("BANK_CARDAUTHENTICATION_TYPE", fromType);
		activity.startActivity(mIntent);	
	}

	/**
	 * 重置交易密码
	 * @param activity
	 */
	public static void openLCResetTraderPwdPage(Activity activity) {
		// With no login info, nothing opens. A user without a stored phone number is sent to bind
		// one instead of reaching the reset screen.
		if(LoginUserDbUtils.getInstance().getLoginUserInfo() != null) {
			String mPhone = LoginUserDbUtils.getInstance().getLoginUserInfo().getPhoneNumber();
			Intent mIntent;
			if(TextUtils.isEmpty(mPhone)) {
				mIntent=new Intent(activity, BindingPhoneNumberActivity.class);
			}else {
				mIntent=new Intent(activity, LCResetTraderPwdActivity.class);
			}
			activity.startActivity(mIntent);	
		}
	}

	/**
	 * 能借界面
	 * @param activity
	 */
	public static void openLCHomePage(Activity activity) {
		// A logged-out user goes to login; a logged-in user without a phone number goes to phone
		// binding; otherwise the loan home opens. A logged-in user with no stored user info gets
		// nothing.
		if(!LoginUserDbUtils.getInstance().checkIsLogin()){
			openUserLoginPage(activity);
		}else {
			if(LoginUserDbUtils.getInstance().getLoginUserInfo() != null){
				String mPhone = LoginUserDbUtils.getInstance().getLoginUserInfo().getPhoneNumber();
				Intent mIntent;
				if(TextUtils.isEmpty(mPhone)) {
					mIntent=new Intent(activity, BindingPhoneNumberActivity.class);
				}else {
					mIntent=new Intent(activity, LCHomeActivity.class);
				}
				activity.startActivity(mIntent);	
			}
		}
	}	
	
	public static void openByDataStatusLCHomePage(Activity activity) {
		// Walks the loan onboarding steps in a fixed order and opens the first one not yet done:
		// ID card, face check, bank card, phone authorisation, contacts upload, and finally the
		// credit extension page. For example, a user with ID and face check done but no bound card
		// lands on bank card authentication. With no stored loan user info, nothing opens.
		if(LoginUserDbUtils.getInstance().getLCUserInfo() != null) {
			LCUserInfoEntity lcUserInfoEntity = LoginUserDbUtils.getInstance().getLCUserInfo();
			if(!lcUserInfoEntity.isBindIDCard()) {
				Intent mIntent=new Intent(activity, LCIdentityAuthActivity.class);
				activity.startActivity(mIntent);	
			}else if(!lcUserInfoEntity.isCheckAlive()) {
				Intent mIntent=new Intent(activity, LCPeopleFaceRecognitionActivity.class);
				activity.startActivity(mIntent);	
			}else if(!lcUserInfoEntity.isBindCard()) {
				Intent mIntent=new Intent(activity, LCBankCardauthenticationActivity.class);
				activity.startActivity(mIntent);	
			}else if(!lcUserInfoEntity.isAuthorPhone()) {
				Intent mIntent=new Intent(activity, LCMobileAuthenticationActivity.class);
				activity.startActivity(mIntent);	
			}else if(!lcUserInfoEntity.isUploadContacts()) {
				Intent mIntent=new Intent(activity, LCContactsInforActivity.class);
				activity.startActivity(mIntent);	
			}else {
				Intent mIntent=new Intent(activity, LCBankCreditExtentionActivity.class);
				activity.startActivity(mIntent);	
			}
		}
	}
	
	/**
	 * 点击申请借款跳转 
	 * @param activity
	 * @param bankCardEntity
	 */
	public static void openLCBorrowMoneyPage(Activity activity, LCBankCardEntity bankCardEntity) {
		Intent mIntent;
		// Without loan user info or a payment password, the user is sent to set a transaction
		// password first. The bank card is attached only when it is given, and only on the borrow
		// path.
		if(LoginUserDbUtils.getInstance().getLCUserInfo() != null && LoginUserDbUtils.getInstance().getLCUserInfo().isHasPayPwd()) {
			mIntent=new Intent(activity, LCBorrowMoneyActivity.class);
			if(bankCardEntity != null) {
				mIntent.putExtra(LCBankCardEntity.class.getCanonicalName(), bankCardEntity);
			}
		}else {
			mIntent=new Intent(activity, LCSetTransactionPassWordActivity.class);
		}
		activity.startActivity(mIntent);	
	}

	
	/**
	 * 跳转到能借主界面
	 * @param activity
	 * @param entity
	 */
	public static void openLCHomeActivityPage(Activity activity, CreditBindEntity entity) {
		// Same phone gate as openLCHomePage but without the login check; the entity is forwarded
		// only when the loan home screen is the target.
		if(LoginUserDbUtils.getInstance().getLoginUserInfo() != null){
			String mPhone = LoginUserDbUtils.getInstance().getLoginUserInfo().getPhoneNumber();
			Intent mIntent;
			if(TextUtils.isEmpty(mPhone)) {
				mIntent=new Intent(activity, BindingPhoneNumberActivity.class);
			}else {
				mIntent=new Intent(activity, LCHomeActivity.class);
				if(entity != null) {//1.点击借款详情跳转， 2点击立即信用评估
					mIntent.putExtra(CreditBindEntity.class.getCanonicalName(), entity);
				}
			}
			activity.startActivity(mIntent);	
		}
	}	

	/**
	 * 能借借款成功后跳转界面
	 * @param activity
	 * @param fromType
	 */
	public static void openLCCalculationSavePage(Activity activity, int fromType, LCBankCardEntity bankCardEntity) {
		Intent mIntent =new Intent(activity, LCCalculationSaveActivity.class);
		// fromType is sent under the target activity's canonical class name as the key, and the
		// card under the LCBankCardEntity name when present.
		mIntent.putExtra(LCCalculationSaveActivity.class.getCanonicalName(), fromType);
		if(bankCardEntity != null) {
			mIntent.putExtra(LCBankCardEntity.class.getCanonicalName(), bankCardEntity);
		}
		activity.startActivity(mIntent);
	}	
	/**
	 * 申请借款成功界面
	 * */
	public static void openLCLoanSuccessdPage(BaseActivity activity, LCLoanEntity loanInfo) {
		// A null loanInfo opens nothing and finishes nothing.
		if(loanInfo != null) {
			Intent intent=new Intent(activity, LCLoanSuccessActivity.class);
			intent.putExtra(LCLoanEntity.class.getCanonicalName(), loanInfo);
			activity.startActivity(intent);
			// After the success screen starts, the caller and any LCCalculationSaveActivity still
			// on the stack are finished, so going back from the success screen skips those loan
			// flow screens.
			activity.finish();
			ActivityStackManager.getInstance().finishActivityOfClass(LCCalculationSaveActivity.class);
		}
	}

	/**
	 * 申请贷款
	 * @param context
	 * @param entity
	 */
	public static void openWebViewByApplyLoan(BaseActivity context, LoanProductSimpleEntity entity) {
		// A product with no URL is ignored before any analytics event is logged.
		if (null == entity || TextUtils.isEmpty(entity.getUrl())) {
			return;
		}
		//运营统计
		WIKAnalyticsManager.getInstance().onEvent(context, R.string.ApplyLoan, String.valueOf(entity.getPid()) + "-" + entity.getTitle());
		WIKAnalyticsManager.getInstance().onEvent(context, R.string.ApplyLoanSrc, context.getClass().getSimpleName() + "");
		Intent intent = new Intent(context, LoanWebViewActivity.class);
		intent.putExtra("EXTRA_WEBVIEW_TITLE", entity.getTitle());
		intent.putExtra("EXTRA_WEBVIEW_URL", entity.getUrl());
		WIKUtils.toLeftAnim(context, intent, false);
	}

	/**
	 * 打开AKD登录网页，测试环境使用测试地址
	 * @param context
	 * @param isFinishSelf
	 */
	public static void openWebViewForAKDPage(BaseActivity context, boolean isFinishSelf) {
		String url;
		// WIKNetConfig.enableTest chooses the test page over the production page; no title extra
		// is set for this web view.
		if (WIKNetConfig.enableTest) {
			url = "http://test.app.example/static/akd/login.html";
		} else {
			url = "https://api.app.example/open/akd/login.html";
		}
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("EXTRA_WEBVIEW_URL", url);
		WIKUtils.toLeftAnim(context, intent, isFinishSelf);
	}

	/**
	 * 编辑绑定卡的名称或卡号
	 * @param context
	 * @param title
	 * @param content
	 * @param type 0 名称, 1 卡号
	 */
	public static void openCreditBindEditNameAndNumberPage(BaseActivity context, String title, String content, int type) {
		Intent starter = new Intent(context, CreditEditorCardNameActivity.class);
		starter.putExtra("TITLE_TAG", title);
		starter.putExtra("CONTENT_TAG", content);
		starter.putExtra("TYPE_TAG", type);
		// Each type uses its own request code, 4096 for a name and 4097 for a number, so the
		// caller's onActivityResult can tell which field came back. Any other type builds the
		// intent but starts nothing.
		if (type == 0) {
			context.startActivityForResult(starter, 4096);
		} else if (type == 1) {
			context.startActivityForResult(starter, 4097);
		}
	}

	/** 查进度银行列表 */
	public static void openCreditProgressBankListPage(Activity context) {
		Intent intent = new Intent(context, CreditProgressBankListActivity.class);
		WIKUtils.toLeftAnim(context, intent, false);
	}

	/** 信用卡筛选列表 */
	public static void openCreditListFilterPage(BaseActivity context, boolean isFinishSelf) {
		Intent intentFilter = new Intent(context, CreditFilterListActivity.class);
		WIKUtils.toLeftAnim(context, intentFilter, isFinishSelf);
	}

	/**
	 * 个人资料设置界面
	 * @param context
	 * @param isFinishSelf
	 */
	public static void onUserSettingPersonalPage(BaseActivity context, boolean isFinishSelf) {
		// Logged-out users go to login instead of the personal settings screen.
		if(!LoginUserDbUtils.getInstance().checkIsLogin()){
			openUserLoginPage(context);
		}else {
			Intent intent = new Intent(context, SettingPersonalActivity.class);
			WIKUtils.toLeftAnim(context, intent, isFinishSelf);
		}
	}
	
	/**
	 * 个人中心点击进入登录
	 * @param activity 
	 */
	public static void openUserLoginPage(Activity activity) {
		// Opens the login screen without finishing the caller, so going back returns to the screen
		// that required login.
		Intent intent = new Intent(activity, LoginNewActivity.class);
		WIKUtils.toLeftAnim(activity, intent, false);
	}

	/**
	 * 个人中心点击任务跳转
	 * @param context, finishSelf
	 */
	public static void openUserTaskListPage(BaseActivity context, boolean finishSelf) {
		// The task list opens only for a logged-in user; otherwise login opens and finishSelf is
		// not applied.
		if(LoginUserDbUtils.getInstance().checkIsLogin()){
			Intent intent = new Intent(context, MineTaskActivity.class);
			WIKUtils.toLeftAnim(context, intent, finishSelf);
		}else{
			openUserLoginPage(context);
		}
	}

	/**
	 * 个人中心点击界面跳转
	 * @param context
	 * @param bbsUid
	 */
	public static void openUserBBSUserDetalisPage(BaseActivity context, String bbsUid) {
		// The login check is for the current user; bbsUid may belong to anyone, and an empty one
		// is dropped by openBBSPersonalCneterActivity.
		if(LoginUserDbUtils.getInstance().checkIsLogin()){
			UIUtils.openBBSPersonalCneterActivity(context, bbsUid);
		}else{
			openUserLoginPage(context);
		}
	}


	
	/**
	 * 能借点击金额跳转界面
	 * @param context
	 */
	public static void onUserLoanHomePage(BaseActivity context) {
		if(!LoginUserDbUtils.getInstance().checkIsLogin()){
			openUserLoginPage(context);
		}else {
			Intent intent = new Intent(context, LCMineLoanActivity.class);
			WIKUtils.toLeftAnim(context, intent , false);
		}
	}

	/**
	 * 我的专家咨询界面
	 * @param context
	 */
	public static void openUserInterviewListPage(BaseActivity context) {
		if(!LoginUserDbUtils.getInstance().checkIsLogin()){
			openUserLoginPage(context);
		}else {
			Intent intent = new Intent(context,BBSMineInterviewActivity.class);
			WIKUtils.toLeftAnim(context, intent, false);
		}
	}

	/**
	 * 客服消息界面
	 * @param context
	 */
	public static void openUserNotifyListPage(BaseActivity context) {
		if(!LoginUserDbUtils.getInstance().checkIsLogin()){
			openUserLoginPage(context);
		}else {
			// Started with a plain startActivity and without the 1 and 2 source types that
			// openBBSNotifyListActivity passes.
			Intent intent = new Intent(context,UserNotifyListActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 点击设置安全设置
	 * @param context
	 */
	public static void openUserSecuritySettingsPage(BaseActivity context) {
		if(!LoginUserDbUtils.getInstance().checkIsLogin()){
			openUserLoginPage(context);
		}else {
			Intent intent = new Intent(context, SafeActivity.class);
			WIKUtils.toLeftAnim(context, intent, false);
		}
	}

	/**
	 * 点击设置修改登录密码后页面跳转
	 * @param context
	 */
	public static void openUserPasswordUpdatePage(BaseActivity context) {
		if(!LoginUserDbUtils.getInstance().checkIsLogin()){
			openUserLoginPage(context);
		}else {
			Intent intent = new Intent(context, UpdatePasswordActivity.class);
			WIKUtils.toLeftAnim(context, intent, false);
		}
	}

	/**
	 * 绑定手机界面
	 * @param context
	 */
	public static void openUserPhoneBindPage(BaseActivity context) {
		// This opener has no login check, unlike openUserPhoneBindPageForResult below.
		Intent intent = new Intent(context, BindingPhoneNumberActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 手机绑定
	 * @param context
	 * @param requestCode
	 */
	public static void openUserPhoneBindPageForResult(BaseActivity context, int requestCode) {
		if(!LoginUserDbUtils.getInstance().checkIsLogin()){
			openUserLoginPage(context);
		}else {
			Intent intent = new Intent(context, BindingPhoneNumberActivity.class);
			// requestCode is returned to the caller's onActivityResult when the binding screen
			// finishes.
			WIKUtils.toLeftAnimForResult(context, intent, requestCode);
		}
	}

	/**
	 * 忘记密码跳转
	 * @param context
	 */
	public static void openUserPasswordForgotPage(BaseActivity context) {
		Intent intent = new Intent(context , ForgetPwdNewActivity.class);
		WIKUtils.toLeftAnim(context, intent, false);
	}

	/**
	 * 意见反馈界面
	 */
	public static void openUserFeedbackPage(BaseActivity context) {
		try{
			// The feedback agent is synced first, then its stored user info is compared with the
			// logged-in user.
			FeedbackAgent feedbackAgent = new FeedbackAgent(context);
			feedbackAgent.sync();
			LoginUserInfoEntity mLoginUserInfoEntity = LoginUserDbUtils.getInstance().getLoginUserInfo();
			UserInfo info = feedbackAgent.getUserInfo();
			if(info == null) info = new UserInfo();
			Map<String, String> contact = info.getContact();
			
			// The contact map is rebuilt and uploaded only when it is missing, has no userId, or
			// holds another user's id (compared ignoring case); otherwise the stored info is
			// reused unchanged.
			if(contact == null || !contact.containsKey("userId") || !mLoginUserInfoEntity.getUserId().equalsIgnoreCase( (String) contact.get("userId")) ){
				// Starts from a fresh map, so any other keys the previous contact held are
				// dropped.
				contact = new HashMap<String, String>();
				contact.put("udid", WIKUtils.getDeviceID(context));
				contact.put("userId", mLoginUserInfoEntity.getUserId());
				contact.put("device", Build.MODEL);
				contact.put("os", WIKUtils.getDeviceOS());
				contact.put("channel", WIKUtils.readAPPChannel());
				contact.put("wik_contact_info", mLoginUserInfoEntity.getUserNickname());
				contact.put("wik_phone", mLoginUserInfoEntity.getPhoneNumber());
				contact.put("wik_email", mLoginUserInfoEntity.getUserName());
				info.setContact(contact);	
				feedbackAgent.setUserInfo(info);
				// updateUserInfo runs on a new background thread so the upload does not block the
				// UI thread; the feedback screen opens without waiting for it to finish.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						feedbackAgent.updateUserInfo();
					}
				}).start();
				
			}
			feedbackAgent.startFeedbackActivity();
		}catch(Exception e){
			LogController.d("umeng feedbackagent is broken");
		}
		
	}

	/*** 设置界面 */
	public static void openSystemSettingsPage(BaseActivity context) {
		Intent intent = new Intent(context, SettingActivity.class);
		WIKUtils.toLeftAnim(context, intent, false);
	}

	/*** 点击导航栏进入购物界面*/
	public static void openSaleHomePage(BaseActivity context){
		// Switches the home screen to tab 1 and finishes the caller.
		openHomeTabSelectedPage(context, 1, true);
	}

	/**
	 * 申卡界面跳转
	 * @param cityId || finishSelf
	 */
	public static void openCreditApplyHomePage(BaseActivity context , String cityId,boolean isFinishSelf) {
		if(!TextUtils.isEmpty(cityId)) {
			// The city id is appended directly to the apply-home base URL; an empty city id opens
			// nothing.
			String url = WIKConfigManager.WEB_URL.CREDIT_APPLY_HOME + cityId;
			openWebViewInApp(context, "申卡", url, null);
		}
	}

	/**
	 * 查额界面跳转
	 * @param isFinishSelf
	 */
	public static void openCreditApprovalHomePage(BaseActivity context,boolean isFinishSelf) {
		Intent approvalIntent = new Intent(context, CreditApprovalHomeActivity.class);
		WIKUtils.toLeftAnim(context, approvalIntent, isFinishSelf);
	}
	
	/**查进度跳转*/
	public static void openCreditServiceHomePage(BaseActivity context,boolean isFinishSelf) {
		Intent intent = new Intent(context,CreditServiceHallActivity.class);
		WIKUtils.toLeftAnim(context, intent, isFinishSelf);
	}

	/** 从申请埋点跳转到绑卡一级界面 */
	public static void openCreditBindHomePage(BaseActivity context, boolean isFinishSelf) {
		// Delegates with an empty card id and no entity, so the login check and launch are the
		// same as for a notification that names a card.
		openCreditBindHomePage(context, "", null, isFinishSelf);
	}

	/**
	 * 打开信用卡绑定详情界面
	 * @param activity
	 * @param bindCreditId
	 */
	public static void openCreditBindHomePage(Activity activity, String bindCreditId, CreditBindEntity creditBindEntity, boolean isFinishSelf) {
		LogController.i(TAG, "openUserBindCreditDetailsPage() bindCreditId = " + bindCreditId + ", creditBindEntity = " + creditBindEntity);
		// Logs before the login check; a logged-out user is sent to login and the bound-cards
		// screen is not opened.
		if(!LoginUserDbUtils.getInstance().checkIsLogin()){
			openUserLoginPage(activity);
			return;
		}
		Intent intent = new Intent(activity, CreditMineCreditsActivity.class);
		intent.putExtra("EXTRA_BINDCREDIT_ID", bindCreditId);
		intent.putExtra(CreditBindEntity.class.getCanonicalName(), creditBindEntity);
		WIKUtils.toLeftAnim(activity, intent, isFinishSelf);
	}
	
	
	/**
	 * 打开申卡攻略列表
	 */
	public static void openCreditArticleListPage(BaseActivity context,  int type , int level , boolean isFinishSelf) {
		Intent intent = new Intent(context, CreditArtitleListActivity.class);
		// type and level go in as ints under "article_type" and "article_level" and are not
		// checked here.
		intent.putExtra("article_type", type);
		intent.putExtra("article_level", level);
		WIKUtils.toLeftAnim(context, intent, isFinishSelf);
	}

	/**
	 * 打开绑定卡添加界面
	 * @param context 
	 */
	public static void openCreditBindAddPage(BaseActivity context, String bankId, String bankName, String cardNumber, boolean isFinishSelf) {
		if(!LoginUserDbUtils.getInstance().checkIsLogin()){
			openUserLoginPage(context);
			return;
		}
		Intent intent = new Intent(context, CreditUserBindActivity.class);
		// The bank id, bank name and card number are passed as given, so the add screen can start
		// pre-filled; null values arrive as null.
		intent.putExtra("bank_id", bankId);
		intent.putExtra("bank_name", bankName);
		intent.putExtra("cardnumber", cardNumber);
		WIKUtils.toLeftAnim(context, intent, isFinishSelf);
	}

	/**
	 * 申卡进度详情
	 * @param activity
	 * @param applyId
	 * @param isFinishSelf
	 */
	public static void openCreditHistoryDetailsReportPage(Activity activity,String applyId, boolean isFinishSelf) {
		// The caller is finished before the web view starts, and the finishing activity is still
		// used as the context for the launch.
		if(isFinishSelf){
			activity.finish();
		}
		// The apply id is appended directly to the progress base URL and opened in the in-app web
		// view with a fixed title.
		String url = WIKConfigManager.WEB_URL.CREDIT_APPLY_CARD_PROGRESS +  applyId;
		openWebViewInApp(activity, "示例应用小助手", url, null);
	}

	/**
	 * 积分商城-折扣详情界面
	 */
	public static void openSaleSpecialDetail(Activity activity ,String specialId, boolean isFinishSelf) {
		// An empty id shows a toast instead of opening the detail screen.
		if(TextUtils.isEmpty(specialId)){
			ToastUtil.showToast(activity, "数据不合法，请稍后再试");
			return;
		}
		Intent intent = new Intent(activity, SaleSpecialDetailActivity.class);
		// The key includes its leading space and must match exactly what SaleSpecialDetailActivity
		// reads.
		intent.putExtra(" KEY_SALE_SPECIAL_ID", specialId);
		WIKUtils.toLeftAnim(activity, intent, isFinishSelf);
	}

	/**
	 * 打开折扣品牌-品牌详情
	 * @param activity
	 * @param brand 
	 * @param isFinishSelf
	 */
	public static void openSaleBrandDetail(Activity activity, BrandEntity brand,boolean isFinishSelf) {
		// A brand with no id is rejected with the same toast as the other sale openers.
		if(null == brand || TextUtils.isEmpty(brand.getBrandId())){
			ToastUtil.showToast(activity, "数据不合法，请稍后再试");
			return;
		}
		Intent intent = new Intent(activity, SaleBrandDetailAcitivity.class);
		intent.putExtra(SaleBrandDetailAcitivity.class.getCanonicalName(), brand);
		WIKUtils.toLeftAnim(activity, intent, isFinishSelf);

	}

	public static void openSaleAllSaleList(BaseActivity context, String title,
			String typeId, String bankId, String bankName,
			String queryString, boolean isFinishSelf) {
		// None of the values is checked; queryString is sent under ALL_SALE_SHORT_ID.
		Intent intent = new Intent(context, SaleAllSalesListActivity.class);
		intent.putExtra("ALL_SALE_TYPE_NAME", title);
		intent.putExtra("ALL_SALE_TYPE_ID", typeId);
		intent.putExtra("ALL_SALE_BANK_ID", bankId);
		intent.putExtra("ALL_SALE_BANK_NAME", bankName);
		intent.putExtra("ALL_SALE_SHORT_ID", queryString);
		WIKUtils.toLeftAnim(context, intent, isFinishSelf);

	}

	public static void openSaleSpecialListPage(BaseActivity context) {
		Intent intent = new Intent(context, SaleSpecialListActivity.class);
		WIKUtils.toLeftAnim(context, intent, false);
	}

	public static void openSaleOnlineBrandListPage(BaseActivity context) {
		Intent intent = new Intent(context, SaleOnlineBrandListActivity.class);
		WIKUtils.toLeftAnim(context, intent, false);
	}
	/**
	 *  折扣频道-银行详情
	 * @param bankEntity
	 */
	public static void openSaleBnakDetail(Activity activity, BankEntity bankEntity) {
		// Only null is rejected; the bank id and name inside may be empty.
		if(null == bankEntity ){
			ToastUtil.showToast(activity, "数据不合法，请稍后再试");
			return;
		}
		Intent intent = new Intent(activity, SaleBankDetailActivity.class);	
		intent.putExtra("SALE_BANK_INFO", bankEntity);
		WIKUtils.toLeftAnim(activity, intent, false);
	}

	/**打开在线买卡界面*/
	public static void openSaleOnlineBrandListActivity(Activity activity, String bankId) {
		Intent intent = new Intent(activity, SaleOnlineBrandListActivity.class);
		// The bank id extra is set only when it is non-empty, so the screen sees the key as absent
		// rather than empty.
		if(!TextUtils.isEmpty(bankId)) {
			intent.putExtra("ON_LINE_BRAND_ID" , bankId);
		}
		activity.startActivity(intent);
	}

	/**
	 * 个性签名界面
	 * @param activity
	 * @param bbsUid
	 */
	public static void openBBSUserSignatureDetailsActivity(BaseActivity activity, String bbsUid) {
		// An empty user id shows a toast and the signature screen is not opened.
		if(TextUtils.isEmpty(bbsUid)){
			ToastUtil.showToast(activity, "数据不合法，请稍后再试");
			return;
		}
		Intent intent = new Intent( activity , BBSUserSignatureDetailsActivity.class);
		intent.putExtra("BBS_SIGNATURE_LINE_USERID", bbsUid);
		activity.startActivity(intent);
	}
	public static void openFeedbackWebViewPage(Activity activity, String title,String url, Object data) {
		// Same title and URL keys as openWebViewInApp, but the page opens in the dedicated
		// feedback web view.
		Intent mIntent = new Intent(activity, FeedbackWebViewActivity.class);
		mIntent.putExtra("EXTRA_WEBVIEW_TITLE", title);
		mIntent.putExtra("EXTRA_WEBVIEW_URL", url);
		WIKUtils.toLeftAnim(activity, mIntent, false);
	}
	
	/**
	* 公众号
	 */
	public static void openUserFollowMePage(final Activity activity) {
		try{
			// Asks the WeChat SDK to open an official account profile named by toUserName.
			JumpToBizProfile.Req req = new JumpToBizProfile.Req();
            req.toUserName = "YOUR_WECHAT_ACCOUNT_ID";//微信公众账号id
            req.profileType = 0;//对应的公众号类型
            req.extMsg = "extMsg";
            // Only an exception thrown while building or sending the request leads to the
            // clipboard fallback; a request that is sent but goes unanswered does not.
            WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID").sendReq(req);
		}catch (Exception e) {
			// Copies the account name to the clipboard as plain text and tells the user to search
			// for it inside WeChat.
			ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
			ClipData myClip = ClipData.newPlainText("text", "sampleaccount");
			myClipboard.setPrimaryClip(myClip);
			ToastUtil.showToast(activity, "示例应用公众号(sampleaccount)已复制,请微信内搜索添加");
			// When the WeChat package is installed, its launcher activity is started after 500 ms;
			// otherwise a second toast asks the user to open it by hand.
			if(isAppInstalled(activity,"com.tencent.mm")) {
				try {
					// This Handler binds to the calling thread's Looper, so the method must run on
					// a thread that has one, normally the main thread.
					Handler handler = new Handler();
					final Activity act = activity;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent();  
						       ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");  
						       intent.setAction(Intent.ACTION_MAIN);  
						       intent.addCategory(Intent.CATEGORY_LAUNCHER);  
						       // FLAG_ACTIVITY_NEW_TASK starts WeChat in its own task instead of
						       // on top of this app's stack.
						       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						       intent.setComponent(cmp);
						       act.startActivity(intent);   
						}
					}, 500);
				}catch(Exception we) {
					LogController.w(we.toString());
				}
			} else {
				ToastUtil.showToast(activity, "唤起微信失败，请手动打开微信进行搜索添加示例应用公众号");
			}
		}
	}
	
	/**
	 * 百度地图包名
	 */
	public static final String BAIDU_PK = "com.baidu.BaiduMap";
	/**
	 * 百度地图 按  BD-09LL坐标系参数打开
	 * @param ac
	 * @param bd09 new double[]{latitude,longitude}
	 * @param cityName
	 * @param keyWord
	 */
	public static void openMap4PoiWithBd09ll(BaseActivity ac,double[] bd09,final String cityName,final String keyWord){
		// Expects exactly {latitude, longitude}; any other array is ignored. The BD-09LL point is
		// converted to GCJ-02 because the chooser and both POI launchers take GCJ-02 coordinates.
		if(null == bd09 || bd09.length != 2 ) return;
		final double[] gcj02 = WIKLocationManager.bd09llToGcj02(bd09[0], bd09[1]);
		openMap4PoiWithGCJ02(ac, gcj02, cityName, keyWord);
	}
	
	/**
	 * 按  GCJ坐标系参数打开
	 * @param ac
	 * @param gcj02
	 * @param cityName
	 * @param keyWord
	 */
	public static void openMap4PoiWithGCJ02(BaseActivity ac,double[] gcj02,final String cityName,final String keyWord){
		
		final BaseActivity activity = ac;
		
		final double[] location = gcj02;
		// Both checks use the application context. The results only decide which launcher is used,
		// not whether the launch succeeds.
		final boolean hasBaiduMap = isAppInstalled(activity.getApplication(), BAIDU_PK);
		final boolean hasGaodeMap = isAppInstalled(activity.getApplication(), GAODE_PK);
		if(hasBaiduMap && hasGaodeMap ) {
			// The chooser appears only when both apps are installed, so both labels are always
			// filled; position 0 opens the Baidu app and position 1 the Gaode app.
			final WIKSelectDialog selectDialog = new WIKSelectDialog(activity,new String[]{(hasBaiduMap ? "百度地图":""),(hasGaodeMap ? "高德地图":"")});
			selectDialog.setOnItemSelectListener(new WIKSelectDialog.OnSelectListener() {
				@Override
				public void onSelect(int pos) {
					switch (pos) {
					case 0:
						openBaiduMap4POI(true,activity, location, cityName, keyWord);
						break;
					case 1:
						openGaoDeMapAppPage4POI(activity, location , keyWord);
						break;
					default:
						break;
					}
				}
			});
			selectDialog.show();
		}else {
			// With one app installed it opens directly; with neither, the Baidu web page opens in
			// a browser, because isNativApp is false.
			if(hasBaiduMap) {
				openBaiduMap4POI(true,activity, location, cityName, keyWord);	
			}else if(hasGaodeMap) {
				openGaoDeMapAppPage4POI(activity, location , keyWord);
			}else {
				openBaiduMap4POI(false,activity, location, cityName, keyWord);
			}
		}
	}
	
	/**
	 * 百度地图 按  BD-09LL坐标系参数打开
	 * @param ac
	 * @param bd09ll new double[]{latitude,longitude}
	 * @param title
	 * @param address
	 */
	public static void openMapForMarkWithBd09(BaseActivity ac,double[] bd09ll,final String title,final String address){
		// Same two-element check and BD-09LL to GCJ-02 conversion as openMap4PoiWithBd09ll, here
		// feeding the marker chooser.
		if(null == bd09ll || bd09ll.length != 2 ) return ;
		final double[] gcj02 = WIKLocationManager.bd09llToGcj02(bd09ll[0], bd09ll[1]);
		openMapForMarkWithGCJ(ac, gcj02, title, address);
	}
	/**
	 * 百度地图 按  GCJ-02坐标系参数打开
	 * @param ac
	 * @param gcj02 new double[]{latitude,longitude}
	 * @param title
	 * @param address
	 */
	public static void openMapForMarkWithGCJ(BaseActivity ac,double[] gcj02,final String title,final String address){
		final BaseActivity activity = ac;
		final double[] location = gcj02;
		//检查是否安装百度地图----百度地图包名：com.baidu.BaiduMap
		final boolean hasBaiduMap = isAppInstalled(activity.getApplication(), BAIDU_PK);
		//检查是否安装高德地图---高德地图包名：com.autonavi.minimap
		final boolean hasGaodeMap = isAppInstalled(activity.getApplication(), GAODE_PK);
		
		// Same choice as the POI version: a chooser when both apps are installed, otherwise the
		// one installed app, otherwise the Baidu web page.
		if(hasBaiduMap && hasGaodeMap ) {
			final WIKSelectDialog selectDialog = new WIKSelectDialog(activity,new String[]{(hasBaiduMap ? "百度地图":""),(hasGaodeMap ? "高德地图":"")});
			selectDialog.setOnItemSelectListener(new WIKSelectDialog.OnSelectListener() {
				@Override
				public void onSelect(int pos) {
					switch (pos) {
					case 0:
						openBaiduMap4Mark(true, activity, location, title, address);
						break;
					case 1:
						openGaoDeMapAppPage4Mark(activity, location , address);
						break;
					default:
						break;
					}
				}
			});
			selectDialog.show();
		}else {
			if(hasBaiduMap) {
				openBaiduMap4Mark(true,activity, location, title, address);	
			}else if(hasGaodeMap) {
				openGaoDeMapAppPage4Mark(activity, location , address);
			}else {
				openBaiduMap4Mark(false,activity, location, title, address);
			}
		}
	}
	
	/**
	 * 打开百度地图标注客户位置信息
	 * @param isNativApp
	 * @param activity
	 * @param location
	 * @param title
	 * @param address
	 */
	public static void openBaiduMap4Mark(final boolean isNativApp,final BaseActivity activity, final double[] location , final String title, final String address) {
		try {
			if (location == null || location.length != 2) {
				LogController.w("无效经纬度数据");
				return;
			}
			StringBuffer sb_uri = new StringBuffer();
			sb_uri.append(isNativApp ? "intent://map/":"http://api.map.baidu.com/");
			
			// Title and address are URI-encoded before they are appended. coord_type=gcj02 tells
			// the map how to read the location.
			sb_uri.append("marker?location=" + location[0] + ","+ location[1] + 
					"&title=" + Uri.encode(title) + 
					"&content=" + Uri.encode(address) + 
					"&coord_type=gcj02" +
					"&src=thirdapp.marker.beltetec.kashen");
			
			// For location {39.9, 116.4} the path starts "marker?location=39.9,116.4", latitude
			// first, in the same order the callers build the array.
			sb_uri.append(isNativApp ? "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end" :"&output=html" );
			
			Intent mIntent = null;
			if(isNativApp){
				mIntent = Intent.getIntent(sb_uri.toString());
			}else {
				mIntent = new Intent(
					     Intent.ACTION_VIEW,  
					     Uri.parse(sb_uri.toString()));
			}

			LogController.i("MapLog", mIntent.toString());
			activity.startActivity(mIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 打开百度地图POI搜索
	 * @param isNativApp 是否优先使用百度地图客服端
	 * @param activity 
	 * @param location new double[]{lat,lon};
	 * @param cityName 城市名称
	 * @param keyWord POI 关键字
	 * @return 打开失败时返回false
	 */
	public static boolean openBaiduMap4POI(final boolean isNativApp,final BaseActivity activity, final double[] location , final String cityName, final String keyWord) {
		try {
			if (location == null || location.length != 2) {
				LogController.w("无效经纬度数据");
				// This returns false when the location is not a two-element array, as it does when
				// starting the activity or parsing the URI fails.
				return false;
			}
			StringBuffer sb_uri = new StringBuffer();
			sb_uri.append(isNativApp ? "intent://map/":"http://api.map.baidu.com/");
			// Searches for keyWord in the named city around the point, with radius 1000; both
			// strings are URI-encoded and the point is read as GCJ-02.
			sb_uri.append("place/search?location=" + location[0] + ","+ location[1] +
					"&region=" 		   + Uri.encode(cityName) +
					"&query="  		   + Uri.encode(keyWord) +						
					"&radius=1000"     + 
					"&coord_type=gcj02"+
					"&src=thirdapp.poi.beltetec.kashen");
			
			sb_uri.append(isNativApp ? "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end" :"&output=html" );
			
			Intent mIntent = null;
			if(isNativApp){
				mIntent = Intent.getIntent(sb_uri.toString());
			}else {
				mIntent = new Intent(
					     Intent.ACTION_VIEW,  
					     Uri.parse(sb_uri.toString()));
			}

			LogController.i("MapLog", mIntent.toString());
			activity.startActivity(mIntent);
			
			// Returns true only after startActivity returns without throwing.
			return true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 高德地图包名：com.autonavi.minimap
	 * 坐标：GCJ02
	 */
	public static final String GAODE_PK = "com.autonavi.minimap";
	
	/**
	 * 打开高德地图标注客户位置信息
	 * @param location
	 * @param poiname
	 */
	public static void openGaoDeMapAppPage4Mark(final BaseActivity activity,final double[] location , final String poiname) {
		if (location == null || location.length != 2) {
			LogController.w("无效经纬度数据");
			return;
		}
		LogController.i("MapLog","gaode_location---->"+location[0]+","+location[1]);
		// For location {31.2, 121.5} and poiname "Shop", the query reads
		// "sourceApplication=kashen&poiname=Shop&lat=31.2&lon=121.5".
		String uri = "androidamap://viewMap?sourceApplication="
				+ "kashen"
				+ "&poiname="+Uri.encode(poiname)
				+ "&lat="+location[0]
				+ "&lon="+location[1];

		Uri mUri = Uri.parse(uri);

		Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
		LogController.i("MapLog", mIntent.toString());
		// setPackage limits the intent to the Gaode app. There is no try block here, so callers
		// check isAppInstalled first, as openMapForMarkWithGCJ does; otherwise an
		// ActivityNotFoundException reaches them.
		mIntent.setPackage("com.autonavi.minimap");
		activity.startActivity(mIntent);
	}
	
	/**
	 * 打开高德地图
	 * */
	public static void openGaoDeMapAppPage4POI(final BaseActivity activity,final double[] location ,final String keywords) {
		try {
			if (location == null || location.length != 2) {
				LogController.w("无效经纬度数据");
				return;
			}
			LogController.i("MapLog","gaode_location---->"+location[0]+","+location[1]);
			// Builds Gaode's nearby search around lat and lon, with keywords URI-encoded and the
			// package fixed to Gaode below.
			String uri = "androidamap://arroundpoi?sourceApplication="
					+ "kashen"
					+ "&keywords="+Uri.encode(keywords)
					+ "&lat="+location[0]
							+ "&lon="+location[1];
			Uri mUri = Uri.parse(uri);
			//高德包名：com.autonavi.minimap
			Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
			LogController.i("MapLog", mIntent.toString());
			mIntent.setPackage("com.autonavi.minimap");
			activity.startActivity(mIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 检测手机是是否安装地图软件
	 * @param context
	 * @param packageName com.baidu.BaiduMap,,com.autonavi.minimap
	 * @return
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		boolean installed = false;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed;
			// that and any other exception leave installed false. Flag 0 requests no extra package
			// details.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			if (packageInfo != null) {
				installed = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return installed;
	}
	
	/** 品牌优惠详情 */
	public static void openSaleBrandDetailsActivity(Activity activity, SaleBrandEntity brand, SaleActivityEntity sale) {
		// There are no null checks; either entity may be null and is passed on as is.
		Intent intent = new Intent(activity, SaleBrandDetailsActivity.class);
		intent.putExtra(SaleBrandEntity.class.getCanonicalName(), brand);
		intent.putExtra(SaleActivityEntity.class.getCanonicalName(), sale);
		WIKUtils.toLeftAnim(activity, intent, false);
	}

	/** 优惠搜索 */
	public static void openSaleSearchActivity(Activity activity, CityEntity city, int type, int fromType) {
		Intent intent = new Intent(activity, SaleSearchActivity.class);
		// city, type and fromType are passed through unchecked under the search screen's own key
		// constants.
		intent.putExtra(SaleSearchActivity.SALE_SEARCH_CITY_TAG, city);
		intent.putExtra(SaleSearchActivity.SALE_SEARCH_TYPE_TAG, type);
		intent.putExtra(SaleSearchActivity.SALE_SEARCH_FROM_TYPE_TAG, fromType);
		WIKUtils.toLeftAnim(activity, intent, false);
	}

	/** 商户搜索结果 */
	public static void openSaleSearchShopResultActivity(Context context, int type, String keyword) {
		Intent intent = new Intent(context, SaleSearchShopResultActivity.class);
		// type and keyword are passed unchecked; a null keyword arrives as null.
		intent.putExtra(SaleSearchShopResultActivity.SALE_SEARCH_SHOP_TYPE_TAG, type);
		intent.putExtra(SaleSearchShopResultActivity.SALE_SEARCH_SHOP_KEYWORD_TAG, keyword);
		WIKUtils.toLeftAnim(context, intent, false);
	}

	/** 专题优惠详情 */
	public static void openSaleSpecialDetailsActivity(Activity activity, SaleSpecialEntity special) {
		Intent intent = new Intent(activity, SaleSpecialDetailsActivity.class);
		intent.putExtra(SaleSpecialEntity.class.getCanonicalName(), special);
		WIKUtils.toLeftAnim(activity, intent, false);
	}

	/** 商户详情：商户及其所在城市 */
	public static void openShopSaleActivitylDetailsActivity(Activity activity, ShopSaleActivityEntity shopSale) {
		// Only the shop id and city id are sent, both taken from the shop info, so that info must
		// be present.
		if (shopSale == null || shopSale.getShopInfo() == null) {
			LogController.w(TAG, "openShopSaleActivitylDetailsActivity() failed, shop is null.");
			return;
		}
		Intent intent = new Intent(activity, NewShopSaleDetailsActivity.class);
		intent.putExtra(NewShopSaleDetailsActivity.EXTRA_SHOP_ID, shopSale.getShopInfo().getShopId());
		intent.putExtra(NewShopSaleDetailsActivity.EXTRA_CITY_ID, shopSale.getShopInfo().getCityId());
		WIKUtils.toLeftAnim(activity, intent, false);
	}

	/** 商户优惠详情 */
	public static void openShopSalelDetailsActivity(Context context, String saleId, String shopId, String cityId) {
		Intent intent = new Intent(context, ShopSaleDetailsActivity.class);
		// The three ids are passed unchecked under the detail screen's own key constants.
		intent.putExtra(ShopSaleDetailsActivity.EXTRA_PROMOTIONS_DETAIL_SALE_ID, saleId);
		intent.putExtra(ShopSaleDetailsActivity.EXTRA_PROMOTIONS_DETAIL_SHOP_ID, shopId);
		intent.putExtra(ShopSaleDetailsActivity.EXTRA_PROMOTIONS_DETAIL_CITY_ID, cityId);
		WIKUtils.toLeftAnim(context, intent, false);
	}

	/** 贷款申请记录详情 */
	public static void openLoanHistoryDetailsPage(Activity activity, LoanApplyBaseEntity loanApply) {
		Intent intent = new Intent(activity, LoanRecordDetailActivity.class);
		// loanApply must be non-null because it is dereferenced here; a missing product type sends
		// a null type id.
		intent.putExtra(LoanRecordDetailActivity.KEY_LOANRECORD_DETAIL_APPLYID, loanApply.getApplyId());
		intent.putExtra(LoanRecordDetailActivity.KEY_LOANRECORD_DETAIL_PRODUCTTYOEID,
				loanApply.getProductType() == null ? null : loanApply.getProductType().getTypeId());
		WIKUtils.toLeftAnim(activity, intent, false);
	}
}
