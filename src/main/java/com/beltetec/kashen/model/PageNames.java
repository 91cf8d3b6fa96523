/*
 * Maps screen classes to analytics page ids and display titles, and holds the event-name strings
 * used for tracking. Two static maps keyed by fully qualified class name are filled by
 * initPageNames, and getPageId and getPageTitle call it lazily whenever their map is empty, so the
 * first lookup builds the whole table. Each entry goes through registerPage, which in the main
 * process shows a toast when a class is registered twice, with classes recorded through
 * registerOverride handled by a title comparison. The lookups never hand back null: a missing,
 * empty or "null" value comes back as an empty string.
 */
package com.beltetec.kashen.model;

import android.text.TextUtils;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.browser.WBWebViewActivity;
import com.beltetec.kashen.ui.LauncherActivity;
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
import com.beltetec.kashen.ui.activity.home.BBSTabHomeFragment;
import com.beltetec.kashen.ui.activity.home.CreditApplyTabHomeFragment;
import com.beltetec.kashen.ui.activity.home.HomeFragment;
import com.beltetec.kashen.ui.activity.home.LoanTabHomeFragment;
import com.beltetec.kashen.ui.activity.home.UserTabHomeFragment;
import com.beltetec.kashen.ui.activity.loan.LoanListActivity;
import com.beltetec.kashen.ui.activity.loan.LoanTagListActivity;
import com.beltetec.kashen.ui.activity.login.ForgetPwdNewActivity;
import com.beltetec.kashen.ui.activity.login.LoginActivity;
import com.beltetec.kashen.ui.activity.login.fragment.RegisterFragment;
import com.beltetec.kashen.ui.activity.open.RewardVideoPlayActivity;
import com.beltetec.kashen.ui.activity.pay.PayHomeActivity;
import com.beltetec.kashen.ui.activity.qa.QADetailsActivity;
import com.beltetec.kashen.ui.activity.qa.QAHomeActivity;
import com.beltetec.kashen.ui.activity.qa.QAUserCenterActivity;
import com.beltetec.kashen.ui.activity.search.SearchActivity;
import com.beltetec.kashen.ui.activity.settings.AboutActivity;
import com.beltetec.kashen.ui.activity.settings.BindingPhoneNumberActivity;
import com.beltetec.kashen.ui.activity.settings.CheckNetActivity;
import com.beltetec.kashen.ui.activity.settings.PushSettingActivity;
import com.beltetec.kashen.ui.activity.settings.SafeActivity;
import com.beltetec.kashen.ui.activity.settings.SettingActivity;
import com.beltetec.kashen.ui.activity.settings.SettingPersonalActivity;
import com.beltetec.kashen.ui.activity.settings.WAKErrorActivity;
import com.beltetec.kashen.ui.activity.test.WIKBrowserTestActivity;
import com.beltetec.kashen.ui.activity.test.WIKModifyHostActivity;
import com.beltetec.kashen.ui.activity.test.WIKPagerTestActivity;
import com.beltetec.kashen.ui.activity.test.WIKPushActivity;
import com.beltetec.kashen.ui.activity.test.WIKShareActivity;
import com.beltetec.kashen.ui.activity.user.AmountHomeActivity;
import com.beltetec.kashen.ui.activity.user.UserLoanRecordActivity;
import com.beltetec.kashen.ui.activity.user.UserSettingNameActivity;
import com.beltetec.kashen.ui.activity.user.message.UMHomeActivity;
import com.beltetec.kashen.ui.activity.user.message.UMInviteListActivity;
import com.beltetec.kashen.ui.activity.user.message.UMSystemListActivity;
import com.beltetec.kashen.ui.activity.user.message.UMUserListActivity;
import com.beltetec.kashen.ui.activity.webview.FeedbackWebViewActivity;
import com.beltetec.kashen.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面标识类
 **/

public class PageNames {
  /**
   * Event-name strings sent with tracking data; not every value carries the ap_ prefix, so match
   * by value rather than by prefix. Inside this class only tabClick is read, as the page id given
   * to WIKHomeActivity.
   */
  protected static final String userPermission = "ap_userPermission"; //App权限开关

  protected static final String shareEvent = "ap_share"; // 分享
  protected static final String feedClickEvent = "ap_feedClick"; // 社区Feed点击事件
  /**
   * Holds the same string as the clickApplyLoan constant further down, so both names refer to one
   * event value.
   */
  protected static final String clickApplyLoanEvent = "clickApplyLoan"; // 点击申贷
  /**
   * The leading double underscore is part of the value; finishPayment further down holds the
   * identical string.
   */
  protected static final String finishPaymentEvent = "__finish_payment"; // 支付成功打点
  protected static final String jsBridgeEvent = "ap_jsbridge";// JSBridge调用
  protected static final String apiEvent = "ap_api";// 调用详细接口播点事件
  /**
   * Same value as loginPage further down.
   */
  protected static final String loginEvent = "login";// 登录页面
  protected static final String smsGet = "appSmsGet"; // 获取验证码

  protected static final String tabClick = "ap_tabClick";// App 底部tab点击
  protected static final String creditView = "ap_creditView"; // 卡片点击事件
  protected static final String creditApply = "ap_creditApply";// 申请卡片事件

  protected static final String adShow = "ap_adShow";// 第三方广告平台上报广告显示
  protected static final String adClick = "ap_adClick";// 第三方广告平台上报广告点击

  protected static final String pushReceiver = "ap_pushReceiver";// 推送接收
  protected static final String pushClick = "ap_pushClick";// 推送点击

  protected static final String forumView = "ap_forumView";// 进入板块的事件
  /**
   * Unlike threadView and threadSendEvent next to it, this value has no ap_ prefix.
   */
  protected static final String threadClick = "threadClick";// 点击进入详情的类型（置顶，精品，老帖子等）
  protected static final String threadView = "ap_threadView";// 进入详情的事件
  protected static final String threadSendEvent = "ap_threadSend";// 帖子和回复发送的事件
  protected static final String postSendEvent = "ap_postSend";// 回复发送的事件

  protected static final String productDetailsOpen = "ap_productDetailsOpen";// 产品点击
  /**
   * The value ends in upper-case "OK" while the field name uses "Ok"; string comparisons are
   * case-sensitive, so use the constant instead of retyping the text.
   */
  protected static final String productDetailsOk = "ap_productDetailsOK";// 产品成功唤起
  protected static final String productDetailsFailed = "ap_productDetailsFailed";// 产品唤起失败

  protected static final String viewQAHomePage = "viewQAHomePage";// 进入问答首页事件
  protected static final String viewQADetailPage = "viewQADetailPage";// 进入问答详情事件



  /****************** 兼容老打点数据 *********************/
  protected static final String pageView = "$pageview"; // 系统记录内部事件
  /**
   * This is the unprefixed form; feedClickEvent above holds "ap_feedClick", a different string.
   */
  protected static final String feedClick = "feedClick";// 信息流广告点击
  protected static final String appShare = "appShare";// 分享
  protected static final String appStartReport = "appStartReport";// 启动
  /**
   * wakPageView and wakPageViewLegacy hold the same string, as do wakPageViewFailed and
   * wakPageViewFailedLegacy, so either name of a pair matches the same recorded events.
   */
  protected static final String wakPageView = "wakPageView";//页面跳转事件
  protected static final String wakPageViewFailed = "wakPageViewFailed";//页面跳转事件（失败）
  protected static final String wakPageViewLegacy = "wakPageView";//页面跳转事件
  protected static final String wakPageViewFailedLegacy = "wakPageViewFailed";//页面跳转事件（失败）
  /**
   * Same value as jsBridgeEvent above.
   */
  protected static final String jsBridge = "ap_jsbridge"; // JSBridge 调用

  protected static final String webPageView = "appWebPageView";  // WebViewLoad事件（自定义URL 用来上报原始URL）
  /**
   * startReport ("ap_startReport") and appStartReport ("appStartReport") are distinct strings, so
   * they are two separate event names.
   */
  protected static final String startReport = "ap_startReport"; // 启动事件
  protected static final String finishPayment = "__finish_payment";// 支付成功事件

  protected static final String requestError = "appRequestError";// 请求失败事件
  protected static final String launcher = "appLauncher"; // 闪屏事件

  /**
   * Like finishPayment, these two values begin with a double underscore.
   */
  protected static final String registerStart = "__register";// 注册事件
  protected static final String loginStart = "__login";// 登录事件
  protected static final String loginPage = "login";// 登录界面
  protected static final String threadSend = "threadSend";// 发帖事件
  protected static final String postSend = "postSend";// 回复事件
  protected static final String apiErrorUseCache = "apiErrorUseCache";// 接口报错-使用缓存
  /**
   * topicClick and topicClickEvent differ only by the ap_ prefix.
   */
  protected static final String topicClick = "ap_topicClick";// 话题点击
  protected static final String topicClickEvent = "topicClick";// 话题点击改名字
  protected static final String viewCardDetailPage = "viewCardDetailPage";// 贷款详情事件
  protected static final String clickApplyLoan = "clickApplyLoan"; // 点击申贷事件
  protected static final String clickApplyCard = "clickApplyCard"; // 点击申请卡片事件
  protected static final String showSlot = "showSolt";// 页面广告曝光事件
  protected static final String clickSlot = "clickSlot";// 页面广告点击事件
  protected static final String receivedPush = "AppReceivedPush"; // 推送接收
  protected static final String clickPush = "AppClickPush";// 推送点击
  protected static final String viewForumDetailPage = "viewForumDetailPage";// 进入版区事件
  protected static final String viewThreadDetailPage = "viewThreadDetailPage";// 进入帖子详情事件
  /**
   * One event name per ad platform, so events from each platform can be told apart by name alone.
   */
  protected static final String baiDuMobAdsEvent = "appBaiDuMobAdsEvent"; // 广告点击事件-百度mob
  protected static final String chuanShanJiaAdsEvent = "appChuanShanJiaAdsEvent"; // 广告点击事件-穿山甲
  protected static final String youLiangHuiAdsEvent = "appYouLiangHuiAdsEvent"; // 广告点击事件-优量汇
  protected static final String rewardVideoDialogShow = "rewardVideoDialogShow";// 激励视频广告显示事件
  protected static final String rewardVideoDialogGoPlay = "rewardVideoDialogGoPlayEvent";// 激励视频广告去观看点击事件
  protected static final String newPopDialogShow = "newPopDialogShow";// 新手任务弹窗显示事件
  protected static final String newPopDialogClick = "newPopDialogClick";// 新手任务弹窗去完成按钮点击事件
  protected static final String newPopDialogClose = "newPopDialogClose";// 新手任务弹窗关闭按钮点击事件
  protected static final String taskPopDialogShow = "taskPopDialogShow";// 日常新手任务弹窗显示事件
  protected static final String taskPopDialogClick = "taskPopDialogClick";// 日常新手任务弹窗去完成按钮点击事件
  protected static final String taskPopDialogClose = "taskPopDialogClose";// 日常新手任务关闭按钮点击事件
  protected static final String threadDetailVideoPlay = "threadDetailVideoPlayEvent";// 视频播放计费事件
  protected static final String saleThreadClick = "saleThreadClick"; // 优惠活动入口点击事件
  /**
   * Unlike most constants around it this one is public and names a page; it is a different string
   * from "page_au_home", the id initPageNames registers for UserTabHomeFragment.
   */
  public static final String userTabHomePage = "UserTabHomePage";// 用户tab页面
  protected static final String onExchangeVip = "onExchangeVIPEvent";// vip兑换成功

  /************* 旧打点数据类型 **************/
  public static final String homepageRecommend = "HomepageRecommend";                        // 首页-推荐
  /**
   * Public page-type strings of the older scheme; they are plain values and are never entered into
   * the pageIds or pageTitles maps.
   */
  public static final String homepagePromotion = "HomepagePromotion";                        // 首页-促销
  public static final String homepagePreferential = "HomepagePreferential";                  // 首页-优惠
  public static final String homepageAttention = "HomepageAttention";                        // 首页-关注
  public static final String homepageIntegral = "HomepageIntegral";                          // 首页-积分

  public static final String rewardVideoDialog = "RewardVideoDialog";                        // 勋章激励视频任务弹窗

  public static final String bbsCardPublish = "BBSCardPublish";                              // 社区-申卡-发表
  public static final String bbsCardReply = "BBSCardReply";                                  // 社区-申卡-回复
  public static final String bbsCardChoiceness = "BBSCardChoiceness";                        // 社区-申卡-精品
  public static final String bbsCardHot = "BBSCardHot";                                      // 社区-申卡-热门
  /**
   * This value is separate from "page_ab_forumDetails", the id initPageNames registers for
   * BBSForumDetailsActivity, so the two cannot be used interchangeably.
   */
  public static final String bbsForumDetails = "BBSFroumDetails";                            // 社区-板块详情

  public static final String bbsLoanPublish = "BBSLoanPublish";                              // 社区-贷款-发表
  public static final String bbsLoanReply = "BBSLoanReply";                                  // 社区-贷款-回复
  public static final String bbsLoanChoiceness = "BBSLoanChoiceness";                        // 社区-贷款-精品
  public static final String bbsLoanHot = "BBSLoanHot";                                      // 社区-贷款-热门

  // 缓存资源Map
  private static Map<String, String> pageIds = new HashMap<String, String>();
  /**
   * Both maps are written together only in registerPage and cleared together only in
   * initPageNames, so they always share the same key set.
   */
  private static Map<String, String> pageTitles = new HashMap<String, String>();
  /**
   * Classes recorded by registerOverride; registerPage consults these when deciding whether a
   * repeat registration shows the toast. initPageNames does not clear them, so they survive a
   * rebuild.
   */
  private static Map<String, String> pageIdOverride = new HashMap<String, String>();
  private static Map<String, String> pageTitleOverride = new HashMap<String, String>();

    /**
     * 获取PageId
     * @param clazz 界面的Class
     * @return 返回PageId, 没有则返回空字符串
     */
    protected static String getPageId(Class clazz) {
        // The first lookup, or any after the map has been emptied, runs initPageNames, which
        // rebuilds pageTitles as well. That path goes through registerPage, which calls
        // WIKApplication.getInstance(), so the application instance must already exist.
        if(pageIds == null || pageIds.isEmpty())
            initPageNames();

        // Lookup is by exact class name, so a subclass of a registered screen is not found and
        // gets the empty string. Example: getPageId(LoginActivity.class) looks up
        // "com.beltetec.kashen.ui.activity.login.LoginActivity" and returns "page_au_login".
        String pageId = pageIds.get(getClassName(clazz));
        // The literal text "null" is treated like a missing entry, so callers only need to test
        // for an empty result.
        if(pageId == null || "".equals(pageId) || "null".equals(pageId)) {
            return "";
        }
        return pageId;
    }

    /**
     * 获取PageTitle
     * @param clazz 界面的Class
     * @return 返回PageTitle, 没有则返回空字符串
     */
    protected static String getPageTitle(Class clazz) {
        // Checks pageTitles rather than pageIds; since initPageNames fills both, either getter can
        // trigger the build.
        if(pageTitles == null || pageTitles.isEmpty())
            initPageNames();

        // Example: getPageTitle(SearchActivity.class) returns "社区搜索页"; an unregistered class
        // yields null here and falls through to the empty-string return.
        String title = pageTitles.get(getClassName(clazz));
        // A lookup for that context class is given the push-receiver label before the empty
        // checks run.
        if("android.app.ReceiverRestrictedContext".equalsIgnoreCase(getClassName(clazz))) {
            title = "推送接收者";
        }

        if(title == null || "".equals(title) || "null".equals(title)) {
            return "";
        }
        return title;
    }

    /**
     * Every map key is produced here, so keys are fully qualified names such as
     * "com.beltetec.kashen.WIKApplication"; a null clazz throws NullPointerException at this call.
     */
    private static String getClassName(Class clazz) {
        return clazz.getName();
    }

    /** 加载所有界面的id,名称到集合中 */
    protected static void initPageNames() {
        // The maps start non-null and nothing in this class assigns null to them, so these checks
        // only guard. The clear() calls make a repeated initPageNames rebuild from scratch instead
        // of layering onto old entries.
        if(null == pageIds) {
            pageIds = new HashMap<String, String>();
        }
        pageIds.clear();

        if(null == pageTitles) {
            pageTitles = new HashMap<String, String>();
        }
        pageTitles.clear();

        // A later registerPage for the same class replaces the earlier id and title, so order
        // matters only for duplicates. WIKHomeActivity's id is the tabClick event string
        // "ap_tabClick", not a page_ style id.
        registerPage(WIKHomeActivity.class, tabClick, "AppTab点击");
        // Ids are grouped by prefix: page_au_, page_ac_, page_ab_, page_al_ and page_qa_ for the
        // sections below, page_common_ and page_wak_ for shared screens, and test_ for the test
        // screens at the end.
        registerPage(UserTabHomeFragment.class, "page_au_home", "Tab我的页");
        registerPage(LoginActivity.class, "page_au_login", "登录页");
        registerPage(RegisterFragment.class, "page_au_register", "注册页");
        registerPage(ForgetPwdNewActivity.class, "page_au_resetPwd", "重置密码页");
        registerPage(SettingPersonalActivity.class, "page_au_edit", "个人设置页");
        registerPage(UserSettingNameActivity.class, "page_au_usernameEdit", "用户名修改页");
        registerPage(FeedbackWebViewActivity.class, "page_au_feedback", "意见反馈页");
        registerPage(SettingActivity.class, "page_au_settings", "系统设置页");
        registerPage(SafeActivity.class, "page_au_securitySetting", "安全设置页");
        registerPage(AboutActivity.class, "page_au_about", "关于我们页");
        registerPage(UserLoanRecordActivity.class, "page_au_loan", "我的贷款页");
        registerPage(BindingPhoneNumberActivity.class, "page_au_changePhone", "更改手机号");
        registerPage(UMHomeActivity.class, "page_au_msgHome", "消息通知页");
        registerPage(UMUserListActivity.class, "page_au_msgUserList", "社区通知信息列表页");
        registerPage(UMSystemListActivity.class, "page_au_msgActivityList", "系统活动列表页面");
        registerPage(PushSettingActivity.class, "page_au_pushSetting", "推送设置页面");
        registerPage(UMInviteListActivity.class, "page_au_msgInviteList", "消息邀请列表页面");
        registerPage(AmountHomeActivity.class, "page_au_amountHome", "钱包首页页面");
        registerPage(PayHomeActivity.class, "page_au_payHome", "收银台首页页面");
        registerPage(CardHomeActivity.class, "page_au_cardhome", "我的卡包首页");
        registerPage(CardEditActivity.class, "page_au_cardedit", "添加或编辑卡片页面");
        registerPage(CardInfoListActivity.class, "page_au_cardinfolist", "卡信息列表页面");
        registerPage(BankPhoneNumberActivity.class, "page_ac_bankselected", "银行选择页面");
        registerPage(CreditSelectedActivity.class, "page_ac_creditselected", "信用卡选择页面");
        registerPage(HomeFragment.class, "page_ac_home", "Tab首页");
        registerPage(CreditApplyTabHomeFragment.class, "page_ac_applyHome", "Tab申卡页");
        registerPage(CreditListActivity.class, "page_ac_filterList", "信用卡列表页");
        registerPage(CreditQuickApplyListActivity.class, "page_ac_quickApplyList", "快速办卡列表页");
        registerPage(CreditDetailActivity.class, "page_ac_details", "信用卡详情");
        registerPage(CreditProgressBankListActivity.class, "page_ac_progressList", "进度查询页");
        registerPage(CreditRecommendThreadListActivity.class, "page_ac_recommendThreadList", "信用卡相关讨论列表页");
        registerPage(BBSTabHomeFragment.class, "page_ab_home", "Tab社区页");
        registerPage(BBSForumDetailsActivity.class, "page_ab_forumDetails", "社区板块详情页");
        registerPage(BBSThreadDetailActivity.class, "page_ab_threadDetails", "社区帖子详情页");
        registerPage(BBSPersonalCenterActivity.class, "page_ab_userHome", "社区个人详情页");
        registerPage(BBSUserSignatureDetailsActivity.class, "page_ab_signEdit", "社区签名档编辑页");
        registerPage(BBSReportActivity.class, "page_ab_report", "社区举报页");
        registerPage(BBSThreadSendActivity.class, "page_ab_sendThread", "社区帖子发布页");
        registerPage(BBSForumFavoriteListActivity.class, "page_ab_favForumList", "关注版区列表页");
        registerPage(BBSMsgUserReplyDetailsActivity.class, "page_ab_userMsgReplyDetails", "回帖通知详情页");
        registerPage(BBSUserFollowActivity.class, "page_ab_userFollow", "关注粉丝列表页");
        registerPage(BBSThreadSendResultActivity.class, "page_ab_sendThreadResult", "发帖结果页");
        registerPage(BBSHotTopicThreadListActivity.class, "page_ab_hotTopicThreadList", "热门话题主题列表页");
        registerPage(BBSTopicDetailsActivity.class, "page_ab_topicDetails", "话题详情页");
        registerPage(BBSForumListActivity.class, "page_ab_forumList", "全部版区列表页");
        registerPage(BBS24HotThreadListActivity.class, "page_ab_24hotThreadList", "24小时热帖榜列表页");
        registerPage(BBSSaleHomeActivity.class, "page_ab_saleHome", "羊毛优惠首页");
        registerPage(SearchActivity.class, "page_ab_search", "社区搜索页");
        registerPage(LoanTabHomeFragment.class, "page_al_home", "Tab贷款页");
        registerPage(LoanTagListActivity.class, "page_al_tagList", "贷款分类列表页");
        registerPage(LoanListActivity.class, "page_al_loanList", "贷款列表页");
        registerPage(LauncherActivity.class, "page_ag_launcher", "闪屏页");
        registerPage(QAHomeActivity.class, "page_qa_home", "问答首页");
        registerPage(QADetailsActivity.class, "page_qa_details", "问答详情页");
        registerPage(QAUserCenterActivity.class, "page_qa_userHome", "问答个人详情页");
        // 其它页面
        registerPage(com.beltetec.kashen.WIKApplication.class, "appliction", "全局application");
        registerPage(CitySelectedActivity.class, "page_common_choose_address", "选择城市界面");
        registerPage(WBWebViewActivity.class, "page_common_webview", "通用webview");
        registerPage(ImageBrowserActivity.class, "page_common_img_browser", "通用大图浏览");
        registerPage(CheckNetActivity.class, "page_common_checknet", "网络监测界面");
        registerPage(ProductHomeActivity.class, "page_common_productHome", "产品真实跳转地址查询页");
        registerPage(WAKErrorActivity.class, "page_wak_error", "路由分发404界面");
        registerPage(TaskRemindDialogActivity.class, "page_wak_taskremind", "任务提醒界面");
        registerPage(RewardVideoPlayActivity.class, "page_wak_rewardvideo_play", "激励视频播放界面");
        // The test screens are registered on every call, with no condition around them.
        registerPage(WIKShareActivity.class, "test_share", "分享测试页");
        registerPage(WIKPushActivity.class, "test_push", "推送测试页");
        registerPage(WIKPagerTestActivity.class, "test_pager", "测试界面列表页");
        registerPage(WIKModifyHostActivity.class, "test_host", "host测试页");
        registerPage(WIKBrowserTestActivity.class, "test_browser", "浏览器测试页");

    }

    /** 注册新页面，同一个类被重复注册时在主进程中提示 */
    private static void registerPage(Class clazz, String pageId, String pageTitle) {
        if(null == pageIds) {
            pageIds = new HashMap<String, String>();
        }

        if(null == pageTitles) {
            pageTitles = new HashMap<String, String>();
        }
        // The duplicate check runs only in the main process; other processes just store the entry.
        // Because initPageNames clears both maps first, only a class registered twice within one
        // pass is reported.
        if(WIKApplication.getInstance().isMainProcess()) {
            // Either map counts as evidence of a duplicate; since the maps share keys, this
            // amounts to checking one of them.
            if (pageIds.containsKey(getClassName(clazz)) || pageTitles.containsKey(getClassName(clazz))) {
                // For a class recorded by registerOverride, the toast appears only when the
                // recorded override title is non-empty and equals the new title. Example: with
                // override title "A", registering the class again with "A" shows the toast, while
                // "B" passes silently.
                if (pageIdOverride.containsKey(getClassName(clazz))) {
                    String lastTitle = pageTitleOverride.get(getClassName(clazz));
                    if (!TextUtils.isEmpty(lastTitle) && lastTitle.equals(pageTitle)) {
                        ToastUtils.showToast(WIKApplication.getInstance(), clazz.getName()+"被重复注册!!!!!!");
                    }
                } else {
                    // A repeat registration with no override record shows the toast every time.
                    ToastUtils.showToast(WIKApplication.getInstance(), clazz.getName() +"被重复注册!!!!!!");
                }
            }
        }
        // The entry is stored whether or not a toast was shown, so the last registration of a
        // class wins.
        pageIds.put(getClassName(clazz), pageId);
        pageTitles.put(getClassName(clazz), pageTitle);
    }

    /** 登记允许重复注册的页面 */
    private static void registerOverride(Class clazz, String pageId, String pageTitle) {
        // Fills the override maps that registerPage reads; only the title is read back there, and
        // only the class key's presence in pageIdOverride is checked. It must run before the
        // repeat registerPage of a class to change that call's outcome.
        if(null == pageIdOverride) {
            pageIdOverride = new HashMap<String, String>();
        }

        if(null == pageTitleOverride) {
            pageTitleOverride = new HashMap<String, String>();
        }

        pageIdOverride.put(getClassName(clazz), pageId);
        pageTitleOverride.put(getClassName(clazz), pageTitle);
    }
}
