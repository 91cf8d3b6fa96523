/*
 * Drives the "mine" tab screen: a header with the logged-in user's avatar, nickname, title,
 * experience and daily sign-in state, a dot on the notification entry, and rows that open other
 * pages. The header is read from the locally stored login user by refreshUserData on create, on
 * every resume and when a USER_UPDATE database notification arrives, while BBS notification
 * changes recompute the dot. Tapping the sign-in area, when logged in and not yet signed today,
 * sends a check-in request through WIKRequestManager, whose result comes back to callBack and
 * redraws the header. onCreate needs setContentView, then initUI, then initData, because the later
 * steps write into views the earlier ones look up.
 */
package com.beltetec.kashen.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.LauncherAppStartRspEntity;
import com.beltetec.kashen.model.NotifyData;
import com.beltetec.kashen.model.NotifyData.NotifyFlag;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.ApplyCreditRecordActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.logcat.LogController;

/**
 * Acts as its own request listener and click listener, so one WIKRequestManager and every
 * clickable view report back to this instance.
 */
public class UserTabHomeActivity extends BaseActivity implements OnRequestCallBackListener, OnClickListener {

    private static final String TAG = "UserTabHomeActivity";

    private WIKTitlebar         mTitleBar;

    private ImageView           mIvTabUserIcon;
    private TextView            mTvTabUserName;
    private TextView            mTvTabUserLevel;
    private TextView            mTvTabUserSignContent;
    private TextView            mTvTabUserSignIntegral;
    
    /**
     * Set by refreshUserData from the stored last sign query time and set to true after a
     * successful check-in; onClick reads it only when the user is logged in, to skip a repeat
     * check-in request.
     */
    private boolean             isSignToday  = false;

    private LinearLayout        mLlTabUserApplys;
    private LinearLayout        mLlTabUserPosts;
    private LinearLayout        mLlTabUserTesks;
    private LinearLayout        mLlTabUserPersonLoan;
    private LinearLayout        mllTabUserexpert;
    private LinearLayout        mLlTabUserPersonSetting;
    private LinearLayout        mLlTabUserMessages;
    private LinearLayout        mLlTabUserFeedback;
    private LinearLayout        mLlTabUserScoreForMe;
    private LinearLayout        mLlTabUserFollowMe;
    
    private ImageView           mImgTabUserMessagesNotify;
    
    private WIKRequestManager   mWIKRequestManager;

    /**
     * Replaced on each refreshUserData call; it can hold null when no login user is stored.
     */
    private LoginUserInfoEntity mLoginUserInfoEntity;
    
    /**
     * Holds the unread BBS notification count for the current login user from the last
     * refreshMessageNum call; it is only compared with zero.
     */
    private int messageHasReadNum = 0;

    @Override
    protected void onDbChanged(NotifyData notifyData) {
        // Ignores null notifications and null flags; USER_UPDATE redraws the header, any BBS
        // notification add, delete or update (single or list) or a full database clear recomputes
        // the dot, and all other flags do nothing.
        if (notifyData != null && notifyData.getNotifyFlag() != null) {
            if (notifyData.getNotifyFlag() == NotifyFlag.USER_UPDATE) {
                refreshUserData();
            } else if (NotifyFlag.BBSNOTIFY_ADD == notifyData.getNotifyFlag()
                    || NotifyFlag.BBSNOTIFY_ADD_LIST == notifyData.getNotifyFlag()
                    || NotifyFlag.BBSNOTIFY_DELETE == notifyData.getNotifyFlag()
                    || NotifyFlag.BBSNOTIFY_DELETE_ALL == notifyData.getNotifyFlag()
                    || NotifyFlag.BBSNOTIFY_DELETE_LIST == notifyData.getNotifyFlag()
                    || NotifyFlag.BBSNOTIFY_UPDATE == notifyData.getNotifyFlag()
                    || NotifyFlag.BBSNOTIFY_UPDATE_LIST == notifyData.getNotifyFlag()
                    || NotifyFlag.DB_CLEAR_ALL == notifyData.getNotifyFlag()) {
                refreshMessageNum();
            }
        }

    }
    
    private void refreshMessageNum() {
        // Defaults to 0 when the tips time was never stored, and a 0 here keeps the second rule
        // below from ever showing the dot.
        long lastClickTips = WIKConfigManager.getInstance().getLong("tab_user_cancel_tips_time", 0);
        messageHasReadNum = WIKDbManager.getInstance().queryBBSNotifyUnReadCount(LoginUserDbUtils.getInstance().getLoginUserId());
        // The dot shows for either of two reasons: unread notifications exist, or, with none
        // unread, the cached launcher response is newer than the stored tips time. Example: unread
        // 0, cache time 2000, tips time 1500 gives VISIBLE; the same with tips time 2500 gives
        // GONE.
        if (messageHasReadNum > 0) {
            mImgTabUserMessagesNotify.setVisibility(View.VISIBLE);
        } else {
            // Looks up the cache entry keyed by the launcher response class's canonical name and
            // the current login user id; a missing entry (null) hides the dot.
            UserCacheDataEntity<Long> cacheData = WIKDbManager.getInstance().queryUserCacheData(Long.class, LauncherAppStartRspEntity.class.getCanonicalName(), LoginUserDbUtils.getInstance().getLoginUserId());
            // All three values must be positive and the cache time strictly later than the tips
            // time; equal times hide the dot.
            if (cacheData != null && cacheData.getCacheTime() > 0 && lastClickTips > 0 && cacheData.getCacheTime() > lastClickTips) {
                mImgTabUserMessagesNotify.setVisibility(View.VISIBLE);
            } else {
                mImgTabUserMessagesNotify.setVisibility(View.GONE);
            }
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_user);
        // initUI must run before initData, since refreshUserData and refreshMessageNum write into
        // the views it looks up.
        initUI();
        initData();
        LogController.i(TAG,"onCreate()");
    }

    private void initUI() {
        mTitleBar = findViewById(R.id.title_bar_tab_user);
        // Title text means "mine"; the left title bar image is hidden because this tab page has no
        // back arrow in the bar.
        mTitleBar.setTitlebarTitle("我的");
        mTitleBar.getTitlebarLeftImageView().setVisibility(View.GONE);

        mIvTabUserIcon = findViewById(R.id.ivTabUserIcon);
        mTvTabUserName = findViewById(R.id.tvTabUserName);
        mTvTabUserLevel = findViewById(R.id.tvTabUserLevel);
        mTvTabUserSignContent = findViewById(R.id.tvTabUserSignContent);
        mTvTabUserSignIntegral = findViewById(R.id.tvTabUserSignIntegral);

        mLlTabUserTesks = findViewById(R.id.llTabUserTesks);
        mLlTabUserPosts = findViewById(R.id.llTabUserPosts);
        mLlTabUserPersonLoan = findViewById(R.id.llTabUserPersonLoan);
        mllTabUserexpert = findViewById(R.id.llTabUserexpert);
        mLlTabUserApplys = findViewById(R.id.llTabUserApplys);
        mLlTabUserPersonSetting = findViewById(R.id.llTabUserPersonSetting);
        mLlTabUserMessages = findViewById(R.id.llTabUserMessages);
        mImgTabUserMessagesNotify = findViewById(R.id.imgTabUserMessagesNotify);
        mLlTabUserFeedback = findViewById(R.id.llTabUserFeedback);
        mLlTabUserScoreForMe = findViewById(R.id.llTabUserScoreForMe);
        mLlTabUserFollowMe = findViewById(R.id.llTabUserFollowMe);
        
        // The score entry is hidden at start but still gets a click listener below.
        mLlTabUserScoreForMe.setVisibility(View.GONE);

        mIvTabUserIcon.setOnClickListener(this);
        mTvTabUserName.setOnClickListener(this);
        // The sign-in area is only needed for its click, so it is not kept in a field.
        findViewById(R.id.rl_UserSign_layout).setOnClickListener(this); // 用户签到

        mLlTabUserTesks.setOnClickListener(this);
        mLlTabUserPosts.setOnClickListener(this);
        mLlTabUserPersonLoan.setOnClickListener(this);
        mLlTabUserApplys.setOnClickListener(this);
        mLlTabUserPersonSetting.setOnClickListener(this);
        mLlTabUserMessages.setOnClickListener(this);
        mLlTabUserFeedback.setOnClickListener(this);
        mLlTabUserScoreForMe.setOnClickListener(this);
        mllTabUserexpert.setOnClickListener(this);
        mLlTabUserFollowMe.setOnClickListener(this);
    }

    private void initData() {
        // Draws the header from stored data before any network reply, so the screen is filled at
        // once.
        refreshUserData();
        // Passing this twice makes the activity both the context and the callBack target for every
        // request it starts.
        mWIKRequestManager = new WIKRequestManager(this, this);
        if (LoginUserDbUtils.getInstance().checkIsLogin()) {
            // callBack only acts on USER_CHECK_IN results, so this user info request changes
            // nothing on this screen directly beyond dismissing a progress dialog.
            mWIKRequestManager.requestUserInfoSimple();
        }        
        
        refreshMessageNum();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the header each time the screen comes back, so login, logout or profile changes
        // made on other pages show up; on first launch this runs right after the refresh in
        // initData.
        refreshUserData();
    }

    private void refreshUserData() {
        mLoginUserInfoEntity = LoginUserDbUtils.getInstance().getLoginUserInfo();
        // The logged-in branch needs both a stored user entity and a positive checkIsLogin; either
        // one failing shows the logged-out header ("not logged in", empty title and experience,
        // sign-in prompt).
        if (mLoginUserInfoEntity == null || !LoginUserDbUtils.getInstance().checkIsLogin()) {

            mIvTabUserIcon.setImageResource(R.drawable.icon_user_default);

            mTvTabUserName.setText("未登录");
            mTvTabUserLevel.setText("头衔:    经验值:");
            
            mTvTabUserSignIntegral.setBackgroundResource(R.drawable.icon_tab_user_nosign);
            mTvTabUserSignContent.setText("签到\n送积分");
            mTvTabUserSignContent.setBackgroundColor(getResources().getColor(R.color.user_tab_header_singer_no));

        } else {
            
            // Loads the portrait from the stored URL, falling back to the default icon resource.
            LoadUtils.displayHeadImage(this, mIvTabUserIcon, mLoginUserInfoEntity.getUserPortrait(), R.drawable.icon_user_default);
            
            mTvTabUserName.setText(mLoginUserInfoEntity.getUserNickname());
            mTvTabUserLevel.setText("头衔:" + mLoginUserInfoEntity.getUserNicknameLevel() + "    经验值:"
                    + mLoginUserInfoEntity.getUserExp());
            
            // Signed today means the last sign query time falls on today's date; a time from
            // yesterday gives false and the "sign in for points" prompt with the no-sign colours.
            isSignToday = WIKDateUtils.isToday(mLoginUserInfoEntity.getLastSignQueryTime());
            if (isSignToday) {
                mTvTabUserSignIntegral.setBackgroundResource(R.drawable.icon_tab_user_sign);
                mTvTabUserSignContent.setText("已签到");
                mTvTabUserSignContent.setBackgroundColor(getResources().getColor(R.color.user_tab_header_singer));
            } else {
                mTvTabUserSignIntegral.setBackgroundResource(R.drawable.icon_tab_user_nosign);
                mTvTabUserSignContent.setText("签到\n送积分");
                mTvTabUserSignContent.setBackgroundColor(getResources().getColor(R.color.user_tab_header_singer_no));
            }
            
        }
    }

    @Override
    public void onClick(View v) {
        // Marks the start of click tracing; every case ends with break, so the matching exit call
        // after the switch is reached for every view id.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Most cases log an analytics event under this class's event id with a label whose suffix
        // tells the login state ("-已登录" logged in, "-未登录" not), then open the target page whatever
        // the login state; sign-in and follow-me differ.
        switch (v.getId()) {

            case R.id.ivTabUserIcon:// 头像
            {
                if(LoginUserDbUtils.getInstance().checkIsLogin()){
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "头像-已登录");
                }else{
                  WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "头像-未登录");
                }
                UIUtils.onUserSettingPersonalPage(this, false);
                break;
            }

            case R.id.tvTabUserName: // 昵称
            {
                if(LoginUserDbUtils.getInstance().checkIsLogin()){
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "昵称-已登录");
                }else{
                  WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "昵称-未登录");
                }
                UIUtils.onUserSettingPersonalPage(this, false);
                break;
            }

            case R.id.rl_UserSign_layout: // 用户签到
            {
                if(LoginUserDbUtils.getInstance().checkIsLogin()){
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "签到-已登录");
                    // Logged in and already signed today: only the event is logged and no request
                    // is sent.
                    if (!isSignToday) {
                        requestCheckIn();
                    }
                }else{
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "签到-未登录");
                    // Logged out users are sent to the login page instead of checking in.
                    UIUtils.openUserLoginPage(this);
                }
                break;
            }

            case R.id.llTabUserTesks: // 今日任务
            {
                if(LoginUserDbUtils.getInstance().checkIsLogin()){
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "今日任务-已登录");
                }else{
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "今日任务-未登录");
                }
                UIUtils.openUserTaskListPage(this, false);
                break;
            }

            case R.id.llTabUserPosts: // 我的社区
            {
                if(LoginUserDbUtils.getInstance().checkIsLogin()){
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "我的社区-已登录");
                }else{
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "我的社区-未登录");
                }
                // Reads the BBS user id from the entity loaded by the latest refreshUserData call.
                UIUtils.openUserBBSUserDetalisPage(this, mLoginUserInfoEntity.getBbsUid());
                break;
            }

            case R.id.llTabUserPersonLoan: // 我的贷款
            {
                if(LoginUserDbUtils.getInstance().checkIsLogin()){
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "我的贷款-已登录");
                }else{
                   WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "我的贷款-未登录");
                }
                UIUtils.onUserLoanHomePage(this);
                break;
            }
            case R.id.llTabUserApplys: //申卡申请记录
            {
                if(LoginUserDbUtils.getInstance().checkIsLogin()){
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "申卡记录-已登录");
                }else{
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "申卡记录-未登录");
                }
                // The apply record page is opened locally rather than through UIUtils.
                onApplyRecordPageClick();
                break;
            }
            case R.id.llTabUserexpert: //我的访谈
            {
                if(LoginUserDbUtils.getInstance().checkIsLogin()){
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "我的访谈-已登录");
                }else{
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "我的访谈-未登录");
                }
                UIUtils.openUserInterviewListPage(this);
                break;
            }

            case R.id.llTabUserPersonSetting: // 系统设置
            {
                if(LoginUserDbUtils.getInstance().checkIsLogin()){
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "设置-已登录");
                }else{
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "设置-未登录");
                }
                UIUtils.openSystemSettingsPage(this);
                break;
            }

            case R.id.llTabUserMessages: // 消息通知
            {
                if(LoginUserDbUtils.getInstance().checkIsLogin()){
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "消息通知-已登录");
                }else{
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "消息通知-未登录");
                }
                UIUtils.openUserNotifyListPage(this);

                break;
            }

            case R.id.llTabUserFeedback: // 意见反馈
            {
                if(LoginUserDbUtils.getInstance().checkIsLogin()){
                    WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "意见反馈-已登录");
                }else{
                  WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "意见反馈-未登录");
                }
                // The feedback web page URL is built from the last selected city id and the fixed
                // argument "0".
                UIUtils.openFeedbackWebViewPage(this, "意见反馈",
                        WIKConfigManager.WEB_URL.USER_QA_HELP(WIKLocationManager.getInstance().getLastSelectedCityId(), "0"), null);
                break;
            }
            case R.id.llTabUserFollowMe: // 关注我们
            {
                // The follow-me event has no login suffix and the page opens in either state.
                WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(UserTabHomeActivity.class), "关注我们");
                UIUtils.openUserFollowMePage(this);
                break;
            }
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void requestCheckIn() {
        // With no network a toast is shown and neither the dialog nor the request is started, so
        // callBack is not waited on.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
        } else {
            // The progress dialog opened here is closed at the top of callBack.
            showProgressDialog();
            mWIKRequestManager.requestUserCheckIn();
        }

    }

    /**
     * Progress amounts from requests are ignored.
     */
    @Override
    public void onProcess(int amount) {

    }

    @Override
    public void callBack(ResultCode resultCode, WIKNetParams params, Object netData, Object cacheData) {
        // Dismissed for every callback, whatever the action or result code.
        cancelProgressDialog();
        // Only successful USER_CHECK_IN results are handled; a failed result code or another
        // action only closes the dialog.
        if (params != null && resultCode == ResultCode.SUCCEED && params.getActionCode() == ActionCode.USER_CHECK_IN) {
            // A body that is null or not a BaseRspEntity produces no toast at all.
            if (netData != null && netData instanceof BaseRspEntity) {
                BaseRspEntity entity = (BaseRspEntity) netData;
                // Code "200" is success: a success toast, the flag set, and the header redrawn
                // from stored user info.
                if (entity != null && "200".equals(entity.getCode())) {
                    ToastUtil.showToast(this, R.string.mine_check_in_success);
                    isSignToday = true;
                    refreshUserData();
                } else if (entity != null && "505000".equals(entity.getCode())) {
                    // Code "505000" shows the server message with the code in brackets, e.g. a
                    // message "x" becomes "x[505000]"; any other code shows the generic failure
                    // string.
                    ToastUtil.showToast(this, entity.getMessage() + "[" + entity.getCode() + "]");
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.mine_check_in_fail));
                }
            }
        }
    }
    
    private void onApplyRecordPageClick() {
        Intent intent = new Intent(this, ApplyCreditRecordActivity.class);
        // Starts the apply record activity through WIKUtils.toLeftAnim with its flag set to false.
        WIKUtils.toLeftAnim(this, intent, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tests the event's own key code rather than the keyCode argument; back opens the home tab
        // page at index 0 and returns true, so the press is consumed and this activity is not
        // closed by it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            UIUtils.openHomeTabSelectedPage(UserTabHomeActivity.this, 0, false);
            return true;
        }
        // Every other key keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onRestart() {
        // This and the lifecycle overrides below only call through to the superclass and then log
        // the callback name under TAG.
        super.onRestart();
        LogController.i(TAG, "onRestart()");
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogController.i(TAG, "onNewIntent()");
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        LogController.i(TAG, "onPause()");
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        LogController.i(TAG, "onStop()");
    }
    
    @Override
    public void finish() {
        // Logs after super.finish(), so the message appears once finishing has already been
        // requested.
        super.finish();
        LogController.i(TAG, "finish()");
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogController.i(TAG, "onDestroy()");
    }
    
}
