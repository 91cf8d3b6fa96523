/*
 * Signs a user in by phone number plus either an SMS check code or a password, switching one form
 * between those two modes. The flag mLoginNormal, set only by updataMessageLoginState and
 * updataNormalLoginState, decides which inputs are visible and which login method the submit
 * button calls. Code and login requests go through a WIKRequestManager whose results return
 * asynchronously to callBack, which hides the progress dialog and dispatches on the action code. A
 * successful login saves the user through LoginUserDbUtils, notifies WIKApplication, then
 * navigates to phone binding, the home tab or back, depending on the mode, the stored phone number
 * and the toHome extra.
 */
package com.beltetec.kashen.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.user.UserLoginNewRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKGetCheckCodeTextView;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 登录
 */
public class LoginNewActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener ,View.OnClickListener{
    /**
     * Sent as the action-type argument of requestGetCode in getCode.
     */
    public static final String LOGIN_GET_CODE = "1";
    // 模块变量， 以 m 开头
    private WIKTitlebar mTitlebar; // Title

    private LinearLayout mLinLoginInviteCode; // 输入邀请码的容器
    private EditText mEtLoginInviteCode; // 输入邀请码
    private View mViewLoginInviteCodeLine; // 输入邀请码的容器的下划线

    private TextView mTextViewMessageLogin; // 短信登录
    private TextView mTextViewNormalLogin; // 普通登录

    private View mViewMessageLine; // 短信登录下划线
    private View mViewNormalLine; // 普通登录下划线

    // 短信登录和普通登录的容器
    private EditText mEditextPhone; // 手机号
    private ImageView mImageViewPhoeDelete; // 手机号删除按钮

    private EditText mEditextCode; // 验证码
    private WIKGetCheckCodeTextView mTextViewGetCode; // 获取验证码

    private EditText mEditeTextPassword; // 密码
    private ImageView mImageViewPasswordDelete; // 密码删除按钮
    /**
     * Paint of the normal-login tab text; its fake-bold flag marks that tab as active.
     */
    private TextPaint mNormaltp;

    private LinearLayout mLinNormalLogin;// 普通登录的容器
    private LinearLayout mLinMessageLogin; // 短信登录的容器

    private TextView mTextViewForgotPassword;
    private Button mButtonLogin; // 登录

    /**
     * Read by onClick to pick the login method and the analytics label, and by gotoActicity to
     * decide whether phone binding is needed.
     */
    private boolean mLoginNormal = false; // 是短信登录还是普通登录 普通登录：true 短信登录：false
    private String mCityId = ""; // 城市ID
    private String mStringPhoneNumber; // 手机号
    private String mStringCode; // 验证码
    /**
     * Holds the trimmed password after a normal login attempt and is set to null before an SMS
     * login, so dealLoginSuccess stores a password only for normal logins.
     */
    private String mStringPassword; // 密码
    /**
     * Assigned only in setInviteCodeIsShow, from the application, and sent only with SMS login
     * requests.
     */
    private String mInviteCode; // 邀请码
    private LoginUserInfoEntity mUserInfoEntity;
    /**
     * Paint of the SMS-login tab text, toggled to fake bold when that tab is active.
     */
    private TextPaint mMessagetp;
    private WIKRequestManager mWIKRequestManager;// 获取网络数据
    /**
     * Taken from the "toHome" intent extra; decides where both back navigation and a successful
     * login lead.
     */
    private boolean toHome = false;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUi, because every findViewById there depends on it.
        setContentView(R.layout.activity_message_longin);
        initUi();
        initData();
    }

    private void initUi() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.loginMessage);
        // The title is an escaped string literal rather than a resource.
        mTitlebar.setTitlebarTitle("\u767b\u5f55");
        mTitlebar.setTitlebarRightImageView(R.drawable.icon_loan_home_methend);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object v) {
                // Opens the help web page built from the last selected city id and the fixed
                // argument "3".
                UIUtils.openFeedbackWebViewPage(LoginNewActivity.this, "\u5e38\u89c1\u95ee\u9898",
                        WIKConfigManager.WEB_URL.USER_QA_HELP(
                                WIKLocationManager.getInstance().getLastSelectedCityId(),
                                "3"), null);
            }

            @Override
            public void onLeftViewClick(Object v) {
                // Routed through onBackPressed so the back analytics event and the toHome handling
                // also apply to the title bar button.
                LoginNewActivity.this.onBackPressed();
            }
        });

        mLinLoginInviteCode = (LinearLayout) findViewById(R.id.llLoginInviteCode);
        mEtLoginInviteCode = (EditText) findViewById(R.id.etLoginInviteCode);
        mViewLoginInviteCodeLine = findViewById(R.id.viewLoginInviteCodeLine);

        mTextViewMessageLogin = (TextView) findViewById(R.id.loginMessageTv);
        mTextViewNormalLogin = (TextView) findViewById(R.id.loginNormalTv);
        mViewMessageLine = (View) findViewById(R.id.loginMessageView);
        mViewNormalLine = (View) findViewById(R.id.loginNormalView);

        mEditextPhone = (EditText) findViewById(R.id.login_mobile_editext);
        mImageViewPhoeDelete = (ImageView) findViewById(R.id.login_mobile_delete_imageview);

        mEditextCode = (EditText) findViewById(R.id.login_code_editext);
        mTextViewGetCode = (WIKGetCheckCodeTextView) findViewById(R.id.login_get_code);

        mEditeTextPassword = (EditText) findViewById(R.id.login_normal_password);
        mImageViewPasswordDelete = (ImageView) findViewById(R.id.login_normal_password_delete_imageview);

        mLinNormalLogin = (LinearLayout) findViewById(R.id.login_normal_lin);
        mLinMessageLogin = (LinearLayout) findViewById(R.id.login_message_lin);

        mTextViewForgotPassword = (TextView) findViewById(R.id.login_forgot_password);
        mButtonLogin = (Button) findViewById(R.id.login_submit_data_but);
        // Both paints are fetched before updataMessageLoginState, which toggles fake bold on them
        // and would hit null fields if called earlier.
        mMessagetp = mTextViewMessageLogin.getPaint();
        mNormaltp = mTextViewNormalLogin.getPaint();
        // The screen starts in SMS mode, which also clears the inputs and evaluates whether to
        // show the invite-code row.
        updataMessageLoginState();

        mTextViewMessageLogin.setOnClickListener(this);
        mTextViewNormalLogin.setOnClickListener(this);
        mImageViewPhoeDelete.setOnClickListener(this);
        mTextViewGetCode.setOnClickListener(this);
        mTextViewForgotPassword.setOnClickListener(this);
        mButtonLogin.setOnClickListener(this);
        mImageViewPasswordDelete.setOnClickListener(this);
    }

    /**
     * 功能描述：初始化数据<br>
     */
    public void initData() {
        // This activity is both the context and the listener, so every result of the requests
        // below arrives in callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        mUserInfoEntity = LoginUserDbUtils.getInstance().getLoginUserInfo();
        intent = this.getIntent();
        if (intent != null) {
            // A missing extra yields false, meaning back and post-login navigation use
            // WIKUtils.toRightForResult.
            toHome = intent.getBooleanExtra("toHome", false);
        }

        String account = mUserInfoEntity.getPhoneNumber();

        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the value saved
        // under "_last_login_account".
        if (TextUtils.isEmpty(account)) {
            account = WIKConfigManager.getInstance().getString("_last_login_account", "");
        }

    }

    /**
     * The prefilled invite-code row is shown only when the feature is enabled and the application
     * holds a non-empty code.
     */
    private void setInviteCodeIsShow() {
        if (WIKApplication.getInstance().isEnableRegisterInviteCode()) {
            // The field is cleared before append so that repeated calls do not concatenate codes;
            // append also leaves the cursor at the end.
            mEtLoginInviteCode.getText().clear();
            mInviteCode = WIKApplication.getInstance().getRegisterInviteCode();
            // When the feature is enabled but the code is empty, visibility is left as it was,
            // while mInviteCode still takes the empty value.
            if (!TextUtils.isEmpty(mInviteCode)) {
                mLinLoginInviteCode.setVisibility(View.VISIBLE);
                mViewLoginInviteCodeLine.setVisibility(View.VISIBLE);
                mEtLoginInviteCode.append(mInviteCode);
            }
        } else {
            mLinLoginInviteCode.setVisibility(View.GONE);
            mViewLoginInviteCodeLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the whole switch, and every case ends in break,
        // so exit runs unless a call inside throws.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.loginMessageTv: // 短信登录
                updataMessageLoginState();
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(LoginNewActivity.class),
                        "\u77ed\u4fe1\u767b\u5f55");
                break;
            case R.id.loginNormalTv: // 普通登录
                updataNormalLoginState();
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(LoginNewActivity.class),
                        "\u666e\u901a\u767b\u5f55");
                break;
            case R.id.login_mobile_delete_imageview: // 清空手机号
                // The phone field is cleared in both modes; only the analytics label depends on
                // mLoginNormal.
                mEditextPhone.setText("");
                if (mLoginNormal) {
                    WIKAnalyticsManager.getInstance().onEvent(this,
                            WIKAnalyticsManager.getInstance().getEventId(LoginNewActivity.class),
                            "\u6e05\u7a7a\u8d26\u6237-\u666e\u901a");
                } else {
                    WIKAnalyticsManager.getInstance().onEvent(this,
                            WIKAnalyticsManager.getInstance().getEventId(LoginNewActivity.class),
                            "\u6e05\u7a7a\u8d26\u6237-\u77ed\u4fe1");
                }
                break;
            case R.id.login_get_code: // 获取验证码
                // The event is logged before getCode runs, so it is recorded even when getCode
                // then rejects the number or finds no network.
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(LoginNewActivity.class),
                        "\u83b7\u53d6\u9a8c\u8bc1\u7801");
                getCode();
                break;
            case R.id.login_normal_password_delete_imageview: // 清空密码
                mEditeTextPassword.setText("");
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(LoginNewActivity.class),
                        "\u6e05\u7a7a\u7528\u6237\u5bc6\u7801");
                break;
            case R.id.login_forgot_password: // 忘记密码
                UIUtils.openUserPasswordForgotPage(LoginNewActivity.this);
                WIKAnalyticsManager.getInstance().onEvent(this,
                        WIKAnalyticsManager.getInstance().getEventId(LoginNewActivity.class),
                        "\u5fd8\u8bb0\u5bc6\u7801");
                break;
            case R.id.login_submit_data_but: // 登录
                // The submit button dispatches on the current mode, and the analytics event
                // follows the login call whether or not its validation passed.
                if (mLoginNormal) {
                    loginNormal();
                    WIKAnalyticsManager.getInstance().onEvent(this,
                            WIKAnalyticsManager.getInstance().getEventId(LoginNewActivity.class),
                            "\u767b\u5f55-\u666e\u901a");
                } else {
                    loginMessage();
                    WIKAnalyticsManager.getInstance().onEvent(this,
                            WIKAnalyticsManager.getInstance().getEventId(LoginNewActivity.class),
                            "\u767b\u5f55-\u77ed\u4fe1");
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        WIKAnalyticsManager.getInstance().onEvent(this,
                WIKAnalyticsManager.getInstance().getEventId(LoginNewActivity.class), "\u8fd4\u56de");
        // With toHome the user goes to the home tab instead of simply leaving this screen.
        if (toHome) {
            gotoHomeActivity();
        } else {
            WIKUtils.toRightForResult(this, null);
        }
    }

    /**
     * 功能描述：短信登录状态改变 更新控件状态显示<br>
     */
    private void updataMessageLoginState() {
        // Switching to SMS mode clears the phone and code fields; the password field keeps its
        // text but is hidden with its container.
        mLoginNormal = false;
        mTextViewForgotPassword.setVisibility(View.INVISIBLE);// 忘记密码
        // Fake bold is swapped between the two tab paints to show which mode is active.
        mMessagetp.setFakeBoldText(true);
        mNormaltp.setFakeBoldText(false);
        
        // 清空手机号和验证码/密码
        mEditextPhone.setText("");
        mEditextCode.setText("");
        mLinMessageLogin.setVisibility(View.VISIBLE);// 更换显示界面
        mLinNormalLogin.setVisibility(View.GONE);
        mEditextPhone.setHint("\u624b\u673a\u53f7");
        mTextViewMessageLogin.setSelected(true);
        mTextViewNormalLogin.setSelected(false);

        mViewMessageLine.setVisibility(View.VISIBLE); // 短信下划线显示
        mViewNormalLine.setVisibility(View.GONE);
        
        // The invite-code row is re-evaluated every time SMS mode is selected, because normal mode
        // hides it.
        setInviteCodeIsShow();
    }

    /**
     * 功能描述：普通登录状态改变 更新控件状态显示<br>
     */
    private void updataNormalLoginState() {
        // Switching to normal mode clears the phone and password fields; the code field keeps its
        // text but is hidden.
        mLoginNormal = true;
        mTextViewForgotPassword.setVisibility(View.VISIBLE);// 忘记密码
        mMessagetp.setFakeBoldText(false);
        mNormaltp.setFakeBoldText(true);
        // 清空手机号和验证码/密码
        mEditextPhone.setText("");
        mEditeTextPassword.setText("");
        mLinMessageLogin.setVisibility(View.GONE);// 更换显示界面
        mLinNormalLogin.setVisibility(View.VISIBLE);
        mEditextPhone.setHint("\u624b\u673a\u53f7");
        mTextViewMessageLogin.setSelected(false);
        mTextViewNormalLogin.setSelected(true);

        mViewMessageLine.setVisibility(View.GONE);
        mViewNormalLine.setVisibility(View.VISIBLE);
        
        // The invite-code row is hidden here, and loginNormal sends "" as the invite code.
        mLinLoginInviteCode.setVisibility(View.GONE);
        mViewLoginInviteCodeLine.setVisibility(View.GONE);
        
    }

    /**
     * 功能描述：获取验证码<br>
     */
    private void getCode() {
        // The network check comes first, so no input is read or validated while offline.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            mStringPhoneNumber = mEditextPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(mStringPhoneNumber) && WIKUtils.isMobileNO(mStringPhoneNumber)) {
                showProgressDialog();
                // The countdown starts before the request is sent; callBack stops it when the code
                // request does not come back with "200".
                mTextViewGetCode.startToCountdown();
                // action类型
                mWIKRequestManager.requestGetCode(mStringPhoneNumber, LOGIN_GET_CODE);
            } else {
                ToastUtil.showToast(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
            }
        }
    }

    /**
     * 功能描述：普通登录<br>
     */
    public void loginNormal() {
        // Normal login checks only that the account and password are non-empty, not the
        // mobile-number format; gotoActicity later routes accounts without a valid mobile number
        // to phone binding.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
        } else {
            // 检查手机号
            mStringPhoneNumber = mEditextPhone.getText().toString().trim();
            if (TextUtils.isEmpty(mStringPhoneNumber)) { // 检查用户帐号
                ToastUtil.showToast(this, "\u8bf7\u8f93\u5165\u767b\u5f55\u5e10\u53f7");
                return;
            }
            // 检查用户密码
            mStringPassword = mEditeTextPassword.getText().toString().trim();
            if (TextUtils.isEmpty(mStringPassword)) { // 检查用户密码
                ToastUtil.showToast(this, "\u8bf7\u8f93\u5165\u7528\u6237\u5bc6\u7801");
                return;
            }

            showProgressDialog();
            // action类型
            mWIKRequestManager.requestUserLoginNew(mStringPhoneNumber, mStringPassword, null, "");
        }

    }

    /**
     * 功能描述：短信登录<br>
     */
    public void loginMessage() {
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
        } else {
            mStringPhoneNumber = mEditextPhone.getText().toString().trim();
            // SMS login requires a number that WIKUtils.isMobileNO accepts, the same rule getCode
            // uses.
            if (TextUtils.isEmpty(mStringPhoneNumber) || !WIKUtils.isMobileNO(mStringPhoneNumber)) {
                ToastUtil.showToast(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
                return;
            }
            mStringCode = mEditextCode.getText().toString().trim();
            // The code must be exactly 6 characters after trimming, so "12345" and "1234567" are
            // both rejected before any request.
            if (TextUtils.isEmpty(mStringCode) || mStringCode.length() != 6) {
                ToastUtil.showToast(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9a8c\u8bc1\u7801");
                return;
            }
            showProgressDialog();
            // action类型
            mStringPassword = null;
            mWIKRequestManager.requestUserLoginNew(mStringPhoneNumber, null, mStringCode, mInviteCode);
        }
    }

    /**
     * Persist, notify, then navigate: gotoActicity reads the phone number back from the database,
     * so updateUserLogin must run before it.
     */
    private void dealLoginSuccess(UserLoginNewRspEntity rspEntity) {
        LoginUserInfoEntity user = rspEntity.getLoginUserInfoEntity();
        // The password argument is the trimmed input after a normal login and null after an SMS
        // login.
        LoginUserDbUtils.getInstance().updateUserLogin(user.getUserId(), user.getToken(), user.getBbsUid(), user.getPhoneNumber(), mStringPassword);
        WIKApplication.getInstance().onLogin();
        gotoActicity();
    }

    private void gotoActicity() {
        // 如果是普通登录并且没有绑定手机则跳绑定手机
        if (mLoginNormal && !WIKUtils.isMobileNO(LoginUserDbUtils.getInstance().getLoginUserInfo().getPhoneNumber())) {
            UIUtils.openUserPhoneBindPage(LoginNewActivity.this);
            // The activity finishes after opening the binding page, so going back from that page
            // does not return to this login form.
            finish();
        } else if (toHome) {
            gotoHomeActivity();
        } else {
            WIKUtils.toRightForResult(this, null);
        }
    }

    private void gotoHomeActivity() {
        // Opens the home page with tab index 0 and a true flag.
        UIUtils.openHomeTabSelectedPage(LoginNewActivity.this, 0, true);
    }

    /**
     * Progress updates are ignored by this screen.
     */
    @Override
    public void onProcess(int percent) {

    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object result, Object obj) {
        // The progress dialog is cancelled first for every result, including failures and
        // unrelated actions.
        cancelProgressDialog();
        // Success handling requires non-null params and a SUCCEED result code; the action code
        // then chooses between code-request and login handling.
        if (params != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            if (params.getActionCode() == WIKNetConfig.ActionCode.USER_GETCODE) {
                if (result != null && result instanceof BaseRspEntity) {
                    BaseRspEntity rspEntity = (BaseRspEntity) result;
                    // Only the code "200" counts as success; any other code stops the countdown so
                    // the user can request a new code.
                    if (rspEntity != null && "200".equals(rspEntity.getCode())) {
                        ToastUtil.showToast(this, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u6210\u529f");
                    } else {
                        mTextViewGetCode.stopToCountdown();
                        // For "505000" the server message is shown with the code in brackets, for
                        // example "message[505000]".
                        if (rspEntity != null && "505000".equals(rspEntity.getCode())) {
                            ToastUtil.showToast(this, rspEntity.getMessage() + "[" + rspEntity.getCode() + "]");
                        } else if ("505006".equals(rspEntity.getCode())) {
                            mTextViewGetCode.stopToCountdown();
                        } else {
                            ToastUtil.showToast(this, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25");
                        }
                    }
                }
            } else if (params.getActionCode() == WIKNetConfig.ActionCode.USER_USERLOGIN) {
                // Login results use the same code scheme: "200" leads to dealLoginSuccess,
                // "505000" shows the server message, and most other codes show a generic failure
                // toast.
                if (result != null && result instanceof UserLoginNewRspEntity) {
                    UserLoginNewRspEntity rspEntity = (UserLoginNewRspEntity) result;
                    if (rspEntity != null && "200".equals(rspEntity.getCode())) {
                        dealLoginSuccess(rspEntity);
                    } else if (rspEntity != null && "505000".equals(rspEntity.getCode())) {
                        ToastUtil.showToast(this, rspEntity.getMessage() + "[" + rspEntity.getCode() + "]");
                    } else if ("505006".equals(rspEntity.getCode())) {
                        mTextViewGetCode.stopToCountdown();
                    } else {
                        ToastUtil.showToast(this, "\u767b\u5f55\u5931\u8d25");
                    }
                }
            }
        } else if (params.getActionCode() == WIKNetConfig.ActionCode.USER_GETCODE) {
            mTextViewGetCode.stopToCountdown();
        }
    }
}
