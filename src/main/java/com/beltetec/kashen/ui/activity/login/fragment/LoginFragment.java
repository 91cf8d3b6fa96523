/*
 * Runs the phone-number login screen inside LoginActivity, with an SMS-code tab, a password tab
 * and a carrier one-tap verification flow through WIKVerifyAPI. findViews wires the widgets,
 * restoreLoginState fills in the last account and resumes any SMS countdown, and the tab handlers
 * swap one shared mobile field between the two forms while loginMode decides which submit runs.
 * Each login path validates its input and sends its request through a WikApiManager, and on a
 * non-null result it reaches dealLoginSuccess, which records the account and hands control back to
 * the activity. The one-tap path starts from onResume after a delay and needs the READ_PHONE_STATE
 * permission. It keeps its tokens and verifyType in fields so that loginVerify and handleEvent can
 * submit them later.
 */
package com.beltetec.kashen.ui.activity.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.config.AppConfig;
import com.beltetec.kashen.config.CacheKeyUtil;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.model.EventBus;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.permission.PermissionCallback;
import com.beltetec.kashen.model.permission.PermissionHelper;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSUserDetailsRsp;
import com.beltetec.kashen.net.rsp.user.account.UserLoginAccountSubmitRsp;
import com.beltetec.kashen.net.rsp.user.account.UserLoginJVerifySubmitRsp;
import com.beltetec.kashen.net.rsp.user.account.UserLoginSmsSubmitRsp;
import com.beltetec.kashen.net.rsp.user.account.UserLoginSrsVerifySubmitRsp;
import com.beltetec.kashen.ui.activity.login.LoginActivity;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.RegexUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.WIKCheckCodeView;
import com.beltetec.kashen.widget.WIKEditText;
import com.beltetec.kashen.widget.WIKLoadingView;
import com.beltetec.verify.WIKVerifyAPI;
import com.beltetec.verify.WIKVerifyType;
import com.beltetec.verify.listener.WIKVerifyEventListener;
import com.beltetec.verify.listener.WIKVerifyListener;
import com.beltetec.verify.listener.WIKVerifyPreLoginListener;

/**
 * Holds every widget and all login state as instance fields. The widget fields stay null until
 * findViews runs, so any method that touches a view needs the view to have been created first.
 */
public class LoginFragment extends BaseFragment {
    private String                       TAG                    = "LoginFragment";

    /**
     * Timeout in milliseconds passed to WIKVerifyAPI.preLogin; 3 * 1000 gives 3000 ms.
     */
    private static final int             PRE_LOGIN_TIMEOUT      = 3 * 1000;

    /**
     * Set in onAttach by casting the host. Every toast, tracker event, page navigation and success
     * callback in this fragment goes through it.
     */
    private LoginActivity                loginActivity;
    private LinearLayout                 titleLayout;
    private TextView                     messageTab;
    private TextView                     normalTab;
    private View                         titleLine;
    private WIKEditText                  mobileEdit;
    private LinearLayout                 messageLayout;
    private WIKEditText                  codeEdit;
    private WIKCheckCodeView             checkCodeView;
    private View                         messageLine;
    private LinearLayout                 pwdLayout;
    private WIKEditText                  pwdEdit;
    private ImageView                    showPwdIcon;
    private View                         pwdLine;
    private TextView                     forgetPwdText;
    private WIKLoadingView               loadingView;
    private TextView                     agreementText;
    private TextView					 protocolText;
    private ImageView                    checkbox;

    private WikApiManager                userApi;
    /**
     * startPageTranslateAnim updates it to the slot that the underline was last moved to, and
     * reads it as the start of the next move.
     */
    private int                          tabPosition            = 0;    // 0表示短息登录，1表示普通登录
    /**
     * Active form, SMS_MODE or PWD_MODE. It picks the submit in the login button's click handler
     * and the checks in setLoginButtonState. The tab methods read its old value before overwriting
     * it, to decide whether to swap numbers.
     */
    private int                          loginMode              = 0;
    /**
     * Each tab keeps its own phone number. When the user leaves a tab, that tab's field text is
     * saved here and the other tab's saved number is put back.
     */
    private String                       smsPhone               = "";
    private String                       pwdPhone               = "";
    /**
     * Filled from the trimmed pwdEdit text in loginPwd, just before validation and the request.
     */
    private String                       password;
    private boolean                      pwdVisible             = false;
    /**
     * Computed in initIndicator. indicatorWidth is half the title bar, one slot per tab, and
     * indicatorOffset centres the underline inside a slot.
     */
    private int                          indicatorWidth;
    private int                          indicatorOffset;
    /**
     * Set from a successful authLogin callback and kept so that handleEvent can submit the same
     * one-tap values again through loginVerify. Empty until then.
     */
    private String                       verifyToken            = "";
    private String                       operatorToken          = "";
    private String                       operatorName           = "";
    /**
     * Set by the verify SDK callbacks in preLogin and authLogin. loginVerify switches on it and
     * onLoginSuccess builds tracker event names from it, so it must be set before either of them
     * runs.
     */
    private WIKVerifyType                verifyType             = null;

    /**
     * Values of loginMode. They match the tab indexes used by startPageTranslateAnim: 0 for SMS
     * and 1 for password.
     */
    private static final int             PWD_MODE               = 1;
    private static final int             SMS_MODE               = 0;

    /**
     * Guards the delayed preJVerify in onResume, so the check is scheduled once per created
     * fragment rather than on every resume.
     */
    private boolean                      hasDelayedInit         = false;

    /**
     * Agreement checkbox state. It starts false and is toggled by the checkbox; loginPwd and
     * loginSms show a toast and return while it is false.
     */
    private boolean                      agreementChecked       = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a LoginActivity. The reference is used for
        // the rest of the fragment's life.
        loginActivity = (LoginActivity) activity;
        Logger.d(TAG, "onAttach() ");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout id handed to BaseFragment, which owns rootView; findViews later looks up every
        // widget in that view.
        setLayoutResId(R.layout.fragment_login);

        Logger.d(TAG, "onCreate() ");
        hasDelayedInit = false;    // onCreate时，置标志位为false
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.d(TAG, "onDetach（）");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause ()");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate resets the flag, so a recreated fragment schedules the one-tap check again
        // while a plain pause and resume does not.
        if (!hasDelayedInit) {
            // Posted on loadingView, which findViews has already set, so preJVerify runs later on
            // the main thread through that view's queue.
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 在视图在启动500后调用
                    preJVerify();
                }
            }, 500);
            hasDelayedInit = true;
        }
        Logger.d(TAG, "onResume ()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop（）");
    }

    @Override
    protected void initData4() {
        // If rootView is null, findViews is skipped and every widget field stays null.
        if (rootView != null) {
            findViews(rootView);
        }
    }

    @Override
    protected void initView() {
        // Relies on findViews having already set mobileEdit, checkCodeView and the tab views.
        restoreLoginState();
    }

    /**
     * Maps the action of a given request to the fragment method that sends that request, so a
     * caller can repeat an SMS, password or one-tap request. A null request is ignored.
     */
    public void handleEvent(ApiRequest p) {
        if (p == null) {
            return;
        }
        switch (p.getAction()) {

            case USER_ACCOUNT_SMS_GET:
                requestSmsCode();
                break;

            case USER_LOGIN_ACCOUNT_SUBMIT:
                loginPwd();
                break;

            case USER_LOGIN_SMS_SUBMIT:
                loginSms();
                break;

            case USER_LOGIN_JVERIFY_SUBMIT:
            case USER_LOGIN_SRSVERIFY_SUBMIT:
                // Both verify actions go through loginVerify with the tokens stored by the last
                // authLogin success. The submit is chosen from verifyType, not from the action.
                loginVerify(verifyToken, operatorToken, operatorName);
                break;

            default:
                break;
        }
    }

    /**
     * Clears the loading state only when it is showing. Code outside the fragment can call it.
     */
    public void stopLoading() {
        if (loadingView.isLoading()) {
            loadingView.setLoadingView(false);
        }
    }

    /**
     * Work done after any login succeeds: hide the keyboard, refresh user info, remember the
     * account and let the activity finish the login.
     */
    private void dealLoginSuccess() {
        Logger.d(TAG, "dealLoginSuccess ()");
        // The application-wide login hook runs before any of the fragment's own follow-up work.
        WIKApplication.getInstance().onLogin();

        // 隐藏软键盘
        AppUtils.hideSoftInput(loginActivity, mobileEdit);

        // Creates userApi if restoreLoginState has not set it yet.
        if (userApi == null) {
            userApi = new WikApiManager();
        }
        // Asks for the user's details with an empty id. The result is not read here; only onFinish
        // acts.
        userApi.requestBBSUserDetails("", new WikApiManager.RequestCallback2<BBSUserDetailsRsp>() {
            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<BBSUserDetailsRsp> result, boolean fromCache, Object descInfo) {

            }

            @Override
            public void onStart(ApiRequest netParams, Object descInfo) {

            }

            @Override
            public void onFinish(ApiRequest netParams) {
                // 通知广告数据已变更
                EventBus.post(new DbChangeEvent(AdsEntity.class, DbChangeType.USER_VIP_NOADS, new AdsEntity()));
            }

            @Override
            public void onError(ApiRequest netParams, int resultCode, String message, Object descInfo) {

            }

            @Override
            public void onFailure(ApiRequest netParams, int resultCode, int status, String message, Object descInfo) {

            }
        });

        // 记录最近一次的登录账号
        if (!TextUtils.isEmpty(LoginUserDbUtils.getInstance().getPhoneNumber())) {
            // Same key that restoreLoginState reads, so the next visit prefills mobileEdit with
            // this number. If the number is empty, the previously stored value stays in place.
            ConfigManager.getInstance().putString("user_last_login_account",
                    LoginUserDbUtils.getInstance().getPhoneNumber());
        }

        // Hands off to the activity last, after the account is saved and the details request is
        // sent.
        loginActivity.onLoginSuccess();
    }

    /**
     * Looks up every widget and installs all listeners. It must run before any other method
     * touches a view field.
     */
    private void findViews(View view) {
        titleLayout = view.findViewById(R.id.llLoginTitleLayout);
        messageTab = view.findViewById(R.id.tvLoginMessage);
        normalTab = view.findViewById(R.id.tvLoginNormal);
        titleLine = view.findViewById(R.id.titleLine);

        mobileEdit = view.findViewById(R.id.etLoginMobile);

        messageLayout = view.findViewById(R.id.llLoginMessage);
        codeEdit = view.findViewById(R.id.etLoginCode);
        checkCodeView = view.findViewById(R.id.codeViewLoginGetCode);
        messageLine = view.findViewById(R.id.viewLoginMessageLine);
        pwdLayout = view.findViewById(R.id.llLoginNormalPsd);
        pwdEdit = view.findViewById(R.id.tvLoginNormalPsd);
        showPwdIcon = view.findViewById(R.id.ivLoginPassWordShow);
        pwdLine = view.findViewById(R.id.viewLoginPasswordLine);

        forgetPwdText = view.findViewById(R.id.tvLoginForgetPsd);
        loadingView = view.findViewById(R.id.loadingViewLogin);

        agreementText = view.findViewById(R.id.tvLoginUserAgreement);
        protocolText = view.findViewById(R.id.tvLoginProtocol);

        loadingView.setTextViewLoadingContent("登录");
        checkbox = view.findViewById(R.id.imgLoginCheckbox);
        // Mirrors agreementChecked, which starts false, so a new view draws the box unchecked.
        checkbox.setSelected(agreementChecked);

        // When the loading view reports start or end, setViewsEnabled locks or unlocks the form.
        // The agreement checkbox and both agreement links are not in that list, so they stay
        // clickable.
        loadingView.setOnViewLoadingListener(new WIKLoadingView.LoadingListener() {
            @Override
            public void onLoadingStart() {
                setViewsEnabled(false);
            }

            @Override
            public void onLoadingEnd() {
                setViewsEnabled(true);
            }
        });

        // The button is clickable even when setLoginButtonState has marked it selected, because
        // loginPwd and loginSms do their own validation. One tracker event is sent before the call
        // and one after it, so the second is sent even when the call returns early on bad input.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginMode == PWD_MODE) {
                    EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class, "funnel-pwdSubmit");
                    loginPwd();
                    EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class, "登录-普通");
                } else if (loginMode == SMS_MODE) {
                    EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class, "funnel-smsSubmit");
                    loginSms();
                    EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class, "登录-短信");
                }
            }
        });

        // Deferred with post so that the title bar and underline widths are read after layout
        // instead of being zero.
        titleLine.post(new Runnable() {
            @Override
            public void run() {
                initIndicator();
            }
        });

        // The update methods send their own funnel events, so each tab click produces two tracker
        // events.
        messageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSmsLoginState();
                EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class, "验证码登录");
            }
        });

        // MobileWatcher disables this view until the field holds 11 characters; requestSmsCode
        // still checks the number pattern.
        checkCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class, "funnel-smsGetCode");
                EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class, "获取验证码");
                requestSmsCode();
            }
        });

        normalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePwdLoginState();
                EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class, "账号密码登录");
            }
        });

        showPwdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHidePwd();
            }
        });

        forgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openUserPasswordForgotPage(loginActivity, 1);
                EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class, "忘记密码");
            }
        });

        // Both agreement links open their pages and send a tracker event; neither link changes
        // agreementChecked.
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openUserProtocolPage(loginActivity, "");
                EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class, "我爱卡用户协议免责条款");
            }
        });

        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                URLRouteManager.openUrl(loginActivity, "https://static.example/agreement/privacy.html");
                EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class, "我爱卡隐私政策");
            }
        });

        // Toggles the flag and the selected state together, so the image always matches what
        // loginPwd and loginSms check.
        checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agreementChecked = !agreementChecked;
				checkbox.setSelected(agreementChecked);
			}
		});

        // All three watchers recompute the button state on each edit; only MobileWatcher also
        // toggles the get-code view.
        mobileEdit.addTextChangedListener(new MobileWatcher());
        pwdEdit.addTextChangedListener(new PasswordWatcher());
        codeEdit.addTextChangedListener(new CodeWatcher());
    }

    /**
     * Example: a 720 px title bar gives indicatorWidth 360. With a 60 px underline,
     * indicatorOffset is (360 - 60) / 2 = 150, so the line is drawn at x = 150, centred under the
     * first tab.
     */
    private void initIndicator() {
        Logger.d(TAG, "initIndicator()");
        indicatorWidth = titleLayout.getWidth() / 2;
        indicatorOffset = (indicatorWidth - titleLine.getWidth()) / 2;
        Animation animation = new TranslateAnimation(indicatorOffset, indicatorOffset, 0, 0);
        // setFillAfter keeps the 10 ms translation in effect after it ends. The line is drawn at
        // the offset while its layout position stays unchanged.
        animation.setFillAfter(true);
        animation.setDuration(10);
        titleLine.startAnimation(animation);
    }

    /**
     * Creates userApi, puts the last account into the field, opens the SMS tab and resumes a
     * pending code countdown.
     */
    private void restoreLoginState() {
        userApi = new WikApiManager();
        String mobile = ConfigManager.getInstance().getString("user_last_login_account", "");
        if (!TextUtils.isEmpty(mobile)) {
            mobileEdit.setText(mobile);
            // Also stored as the password tab's number, so switching tabs shows it there.
            pwdPhone = mobile;
        }
        // loginMode is still SMS_MODE here, so no number swap happens and the restored number
        // stays in the field for the SMS tab. tabPosition is also 0, so startPageTranslateAnim
        // does nothing even if initIndicator has not run yet.
        updateSmsLoginState();

        // Send time saved by requestSmsCode under a key built from the class name; 0 means no code
        // has been requested.
        long beginTime = ConfigManager.getInstance().getLong(CacheKeyUtil.generateKey(LoginFragment.class.getCanonicalName()), 0L);
        if (beginTime > 0) {
            long nowTime = System.currentTimeMillis();
            long interval = (nowTime - beginTime);
            // Example: a code sent 25 000 ms ago gives interval 25 000, and (60 000 - 25 000) /
            // 1000 = 35 seconds of countdown resume. At 60 000 ms or more, no countdown is
            // restarted.
            if (interval < 60 * 1000)
                checkCodeView.startCountdown((int) ((60 * 1000 - interval) / 1000));
        }
    }

    /**
     * Needs the global AppConfig switch, then a provider whose own switch is on, which matches the
     * SDK's current type, and which WIKVerifyAPI reports effective for this context. Any other
     * combination returns false.
     */
    private boolean isJVerifyAvailable() {
        if (AppConfig.getInstance().isEnabled() == false) {
            return false;
        }
        if (AppConfig.getInstance().getVerifyConfig().isJiguangEnabled() && WIKVerifyType.JIGUANG == WIKVerifyAPI
                .getWIKVerifyType() && WIKVerifyAPI.isEffective(getContext())) {
            return true;
        } else if (AppConfig.getInstance().getVerifyConfig().isSanrenshiEnabled() && WIKVerifyType.SANRENSHI == WIKVerifyAPI.getWIKVerifyType()
                && WIKVerifyAPI.isEffective(getContext())) {
            return true;
        }

        return false;
    }

    /**
     * The one place that locks or unlocks the form; it is called from the loading listener set in
     * findViews.
     */
    private void setViewsEnabled(boolean enabled) {
        messageTab.setEnabled(enabled);
        normalTab.setEnabled(enabled);

        checkCodeView.setEnabled(enabled);
        forgetPwdText.setEnabled(enabled);
        pwdEdit.setEnabled(enabled);
        codeEdit.setEnabled(enabled);
        showPwdIcon.setEnabled(enabled);
        mobileEdit.setEnabled(enabled);

        loadingView.setEnabled(enabled);
    }

    /**
     * Moves the underline from slot start to slot end and records end in tabPosition; equal
     * positions do nothing. Example: with indicatorWidth 360 and indicatorOffset 150, a move from
     * 0 to 1 animates from 150 to 510 over 150 ms.
     */
    private void startPageTranslateAnim(int start, int end) {
        Logger.d(TAG, "startPageTranslateAnim() start = " + start + ",end = " + end);

        if (start != end) {
            tabPosition = end;
            int startLocation = start * indicatorWidth + indicatorOffset;
            int endLocation = end * indicatorWidth + indicatorOffset;
            Animation animation = new TranslateAnimation(startLocation, endLocation, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(150);
            titleLine.startAnimation(animation);
        }
    }

    /**
     * Toggles between masked and plain password. The cursor position is read first and set again
     * after the input type and transformation change, so the cursor returns to where it was.
     */
    private void showOrHidePwd() {
        Logger.d(TAG, "showOrHidePwd()");
        int index = pwdEdit.getSelectionStart();
        if (pwdVisible) {
            pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwdIcon.setSelected(false);
        } else {
            pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwdIcon.setSelected(true);
        }
        pwdVisible = !pwdVisible;
        pwdEdit.setSelection(index);
    }

    /**
     * Shows the code row, hides the password row and the forgot link, and limits the mobile field
     * to 11 phone characters.
     */
    private void updateSmsLoginState() {
        Logger.d(TAG, "updataSmsLoginState() ");
        EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class, "funnel-smsOpen");
        startPageTranslateAnim(tabPosition, 0);
        messageTab.getPaint().setFakeBoldText(true);
        normalTab.getPaint().setFakeBoldText(false);
        mobileEdit.setError(null);
        codeEdit.setError(null);
        forgetPwdText.setVisibility(View.GONE);

        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        InputFilter[] filters = { new InputFilter.LengthFilter(11) };
        mobileEdit.setFilters(filters);

        messageLayout.setVisibility(View.VISIBLE);
        messageLine.setVisibility(View.VISIBLE);
        pwdLayout.setVisibility(View.GONE);
        pwdLine.setVisibility(View.GONE);

        mobileEdit.setHint("请输入11位手机号");
        messageTab.setSelected(true);
        normalTab.setSelected(false);

        // Runs only when arriving from the password tab: the current number goes to pwdPhone and
        // the SMS tab's saved number replaces the text. Using setText followed by append leaves
        // the cursor at the end.
        if (loginMode == PWD_MODE) {
            pwdPhone = mobileEdit.getText().toString();
            mobileEdit.setText("");
            mobileEdit.append(smsPhone);
        }

        // Set after the swap, because the check above needs the old mode.
        loginMode = SMS_MODE;

        // Rechecked because the swap may have changed the field text.
        setLoginButtonState();
    }

    /**
     * Password-tab counterpart of updateSmsLoginState: it shows the password row and the forgot
     * link and hides the code row.
     */
    private void updatePwdLoginState() {
        Logger.d(TAG, "updatePwdLoginState() ");
        EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class, "funnel-pwdOpen");
        startPageTranslateAnim(tabPosition, 1);

        messageTab.getPaint().setFakeBoldText(false);
        normalTab.getPaint().setFakeBoldText(true);
        mobileEdit.setError(null);
        pwdEdit.setError(null);
        forgetPwdText.setVisibility(View.VISIBLE);

        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        InputFilter[] filters = { new InputFilter.LengthFilter(11) };
        mobileEdit.setFilters(filters);

        messageLayout.setVisibility(View.GONE);
        messageLine.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.VISIBLE);
        pwdLine.setVisibility(View.VISIBLE);

        mobileEdit.setHint("请输入11位手机号");
        messageTab.setSelected(false);
        normalTab.setSelected(true);

        // Mirror of the SMS tab swap: the current number is saved to smsPhone and pwdPhone is put
        // back.
        if (loginMode == SMS_MODE) {
            smsPhone = mobileEdit.getText().toString();
            mobileEdit.setText("");
            mobileEdit.append(pwdPhone);
        }

        // Set after the swap for the same reason as in updateSmsLoginState.
        loginMode = PWD_MODE;

        setLoginButtonState();
    }

    /**
     * Selected means the input is incomplete. SMS mode needs an 11-character number and any
     * non-empty code; password mode needs both fields non-empty, with no length check. Values are
     * trimmed first, so text of only spaces counts as empty.
     */
    private void setLoginButtonState() {
        Logger.d(TAG, "setLoginButSate()");
        String mobile = mobileEdit.getText().toString().trim();
        if (loginMode == SMS_MODE) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(mobile) || mobile.length() != 11 || TextUtils.isEmpty(code)) {
                loadingView.setSelected(true);
            } else {
                loadingView.setSelected(false);
            }
        } else {
            String pwd = pwdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(pwd)) {
                loadingView.setSelected(true);
            } else {
                loadingView.setSelected(false);
            }
        }
    }

    private void requestSmsCode() {
        Logger.d(TAG, "getCode()");
        String mobile = mobileEdit.getText().toString().trim();

        // Accepts 11 digits starting with 1. For example, 13800000000 passes, while 23800000000
        // and the 10-digit 1380000000 fail and put an error on the field.
        if (TextUtils.isEmpty(mobile) || RegexUtils.matches("^((1[0-9]))\\d{9}$", mobile) == false) {
            mobileEdit.requestFocus();
            mobileEdit.setError("请输入正确的手机号");
            return;
        }

        // On a non-null result it starts the countdown and saves the send time. restoreLoginState
        // reads that time to resume the countdown when the screen is built again.
        userApi.requestSmsCode(mobile, 1, new WikApiManager.RequestCallback2() {
            @Override
            public void onSuccess(ApiRequest netParams, BaseResult result, boolean fromCache,
                          Object descInfo) {
                if (result == null) {
                    return;
                }
                checkCodeView.startCountdown();
                ConfigManager.getInstance().putLong(CacheKeyUtil.generateKey(LoginFragment.class.getCanonicalName()), System.currentTimeMillis());
                ToastUtil.showToast(loginActivity, "验证码已发送，请注意查收！");
            }

            @Override
            public void onFinish(ApiRequest netParams) {

            }

            @Override
            public void onError(ApiRequest netParams, int resultCode, String message, Object descInfo) {

            }

            @Override
            public void onFailure(ApiRequest netParams, int resultCode, int status, String message, Object descInfo) {
            }

            @Override
            public void onStart(ApiRequest netParams, Object descInfo) {

            }
        });
    }

    /**
     * Enables the get-code view only at exactly 11 trimmed characters, and refreshes the login
     * button on every change.
     */
    private class MobileWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself, not s, and trims it, so leading or trailing spaces do not
            // count toward the 11.
            String mobile = mobileEdit.getText().toString().trim();
            if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                checkCodeView.setEnabled(false);
            } else {
                checkCodeView.setEnabled(true);
            }
            setLoginButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Refreshes the login button on each password edit.
     */
    private class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setLoginButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Refreshes the login button on each code edit.
     */
    private class CodeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setLoginButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Checks run in order: agreement, phone pattern, non-empty password, password pattern. The
     * first failure shows a toast or a field error and returns without sending a request.
     */
    private void loginPwd() {
        Logger.d(TAG, "loginPwd ()");
		if (!agreementChecked) {
			ToastUtil.showToast(loginActivity, "请先同意用户协议");
			return;
		}
        String mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || RegexUtils.matches("^((1[0-9]))\\d{9}$", mobile) == false) {
            mobileEdit.requestFocus();
            mobileEdit.setError("请输入正确的手机号");
            return;
        }

        password = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            pwdEdit.requestFocus();
            pwdEdit.setError("请输入用户密码");
            return;
        }
        // Allows 8 to 16 letters, digits or underscores, and rejects a value made only of digits
        // or only of letters. For example, abc12345 passes, 12345678 and abcdefgh fail, and the
        // 7-character abc1234 fails on length.
        if (RegexUtils.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z_]{8,16}$", password) == false) {
            pwdEdit.requestFocus();
            pwdEdit.setError("密码至少为1个字母和数字组成，长度8-16，不能有空格");
            return;
        }

        // onStart and onFinish show and clear the loading view around the request. A non-null
        // result leads to the toast, the success event, the activity hook and dealLoginSuccess.
        userApi.loginByAccount(mobile, password, new WikApiManager.RequestCallback2<UserLoginAccountSubmitRsp>() {
            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<UserLoginAccountSubmitRsp> result, boolean fromCache,
                          Object descInfo) {
                if (result == null) {
                    return;
                }

                ToastUtil.showToast(loginActivity, "登录成功");
                EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class, "funnel-pwdSucceed");
                // The activity's onPwdLoginSubmit runs before this fragment's
                // dealLoginSuccess.
                loginActivity.onPwdLoginSubmit();
                dealLoginSuccess();
            }

            @Override
            public void onStart(ApiRequest netParams, Object descInfo) {
                loadingView.setLoadingView(true);
            }

            @Override
            public void onFinish(ApiRequest netParams) {
                loadingView.setLoadingView(false);
            }

            @Override
            public void onError(ApiRequest netParams, int resultCode, String message, Object descInfo) {

            }

            @Override
            public void onFailure(ApiRequest netParams, int resultCode, int status, String message, Object descInfo) {

            }
        });

    }

    /**
     * Same gate order as loginPwd, except that after the phone check it needs a code of exactly 6
     * trimmed characters. For example, 123456 passes and 12345 fails.
     */
    private void loginSms() {
        if (!agreementChecked) {
            ToastUtil.showToast(loginActivity, "请先同意隐私协议");
            return;
        }
        Logger.d(TAG, "loginSms ()");
        final String mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || RegexUtils.matches("^((1[0-9]))\\d{9}$", mobile) == false) {
            mobileEdit.requestFocus();
            mobileEdit.setError("请输入正确的手机号");
            return;
        }

        String code = codeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(code) || code.length() != 6) {
            codeEdit.requestFocus();
            codeEdit.setError("请输入正确的验证码");
            return;
        }

        userApi.requestUserLoginSmsSubmit(mobile, code, new WikApiManager.RequestCallback2<UserLoginSmsSubmitRsp>() {
            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<UserLoginSmsSubmitRsp> result, boolean fromCache,
                          Object descInfo) {
                // The activity's onSmsLoginSubmit is called first in onSuccess; a non-null result
                // then leads to the toast, the event and dealLoginSuccess.
                loginActivity.onSmsLoginSubmit();
                if (result == null) {
                    return;
                }
                ToastUtil.showToast(loginActivity, "登录成功");
                EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class, "funnel-smsSucceed");
                dealLoginSuccess();
            }

            @Override
            public void onStart(ApiRequest netParams, Object descInfo) {
                loadingView.setLoadingView(true);
            }

            @Override
            public void onFinish(ApiRequest netParams) {
                loadingView.setLoadingView(false);
            }

            @Override
            public void onError(ApiRequest netParams, int resultCode, String message, Object descInfo) {

            }

            @Override
            public void onFailure(ApiRequest netParams, int resultCode, int status, String message, Object descInfo) {

            }
        });
    }

    /**
     * Called from onResume and again after a permission grant. It stops if one-tap login is
     * unavailable or READ_PHONE_STATE is missing; otherwise it shows loading and asks the SDK to
     * pre-login within PRE_LOGIN_TIMEOUT.
     */
    private void preJVerify() {
        Logger.d(TAG, "preJVerify() ");
        if (isJVerifyAvailable() == false) {
            Logger.d(TAG, "preJVerify() failed, unsupport");
            return;
        }

        if (!PermissionHelper.checkPermissions(loginActivity, new String[] { "android.permission.READ_PHONE_STATE" })) {
            Logger.d(TAG, "preJVerify() failed, need permission.READ_PHONE_STATE.");
            showPermissionDialog();
            return;
        }

        loadingView.setLoadingView(true);
        WIKVerifyAPI.getInstance().preLogin(getContext(), PRE_LOGIN_TIMEOUT, new WIKVerifyPreLoginListener() {
            @Override
            public void onSucceed(WIKVerifyType loginType) {
                Logger.d(TAG, "preJVerify() -preLogin succeed");
                // verifyType is stored before openJVerifyAuth so the later submit and tracking
                // use the pre-login type.
                verifyType = loginType;
                openJVerifyAuth();
                // Loading is cleared here after openJVerifyAuth returns, and also in onFailed, so
                // both outcomes end the loading state.
                loadingView.setLoadingView(false);
            }

            @Override
            public void onFailed(WIKVerifyType loginType, int code, String content) {
                Logger.d(TAG, "preJVerify() -preLogin failed, code = " + code + ", content = " + content);
                loadingView.setLoadingView(false);
            }
        });
    }

    private void showPermissionDialog() {
        Logger.d(TAG, "showPermissionDialog() ");
        String needPermissions[] = { "android.permission.READ_PHONE_STATE" };
        int needRequestCodes[] = { PermissionHelper.TYPE_PHONE };
        // Granting re-enters preJVerify, which checks availability again. Denying or refusing
        // sends the user to the settings screen.
        PermissionHelper.requestPermissions(loginActivity, needPermissions, needRequestCodes, new PermissionCallback() {
            @Override
            public void onPermissionGranted(String[] permission) {
                preJVerify();
            }

            @Override
            public void onPermissionDenied(String[] permission) {
                PermissionHelper.showPermissionDialog(loginActivity, PermissionHelper.getPhoneStateInfo(), null);
            }

            @Override
            public void onPermissionDeniedNever(String[] permission) {
                PermissionHelper.showPermissionDialog(loginActivity, PermissionHelper.getPhoneStateInfo(), null);
            }
        });
    }

    /**
     * Rechecks availability before calling authLogin, then sends the open event.
     */
    private void openJVerifyAuth() {
        Logger.d(TAG, "openJVerifyAuth() ");
        if (isJVerifyAvailable() == false) {
            Logger.d(TAG, "openJVerifyAuth() failed, unsupport");
            return;
        }
        EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class, "funnel-jverifyOpen");

        WIKVerifyAPI.getInstance()
                .authLogin(getContext(), new WIKVerifyListener() {
                    @Override
                    public void onSucceed(WIKVerifyType loginType, String token, String operator,
                                          String result) {
                        Logger.d(TAG, "openJVerifyAuth()-[onSucceed]. operator=" + operator);
                        // Stores the token, the SDK's result string as operatorToken and the
                        // operator name, so that handleEvent can resubmit them; then it submits at
                        // once.
                        verifyToken = token;
                        operatorToken = result;
                        operatorName = operator;
                        // JIGUANG uses a fixed event name; any other type with getValue() v gets
                        // funnel-vVerifySubmit.
                        EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class,
                                loginType == WIKVerifyType.JIGUANG ? "funnel-jverifySubmit" :
                                        "funnel-" + loginType.getValue() + "VerifySubmit");
                        verifyType = loginType;
                        loginVerify(verifyToken, operatorToken, operatorName);
                    }

                    @Override
                    public void onFailed(WIKVerifyType loginType, int code, String content,
                                         String operator) {
                    }

                    public void logFailure(int code, String content, String operator) {
                        Logger.d(TAG, "openJVerifyAuth()-[onFailed]. code=" + code + ", content=" + content
                                + ", operator=" + operator);
                    }
                }, new WIKVerifyEventListener() {
                    @Override
                    public void onEvent(WIKVerifyType verifyType, int cmd, String msg) {
                        Logger.d(TAG, "openJVerifyAuth()-[onEvent]. [" + cmd + "]content=" + msg);
                    }
                });
    }

    /**
     * One-tap submit for JIGUANG that sends only the token. Loading covers the request, and a
     * non-null result goes to onLoginSuccess.
     */
    private void requestJVerifySubmit(String token) {
        Logger.d(TAG, "requestUserLoginJVerifySubmit ()");

        // Uses a new WikApiManager for each call, not userApi.
        new WikApiManager().loginByJVerify(token, new WikApiManager.RequestCallback2<UserLoginJVerifySubmitRsp>() {
            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<UserLoginJVerifySubmitRsp> result, boolean fromCache,
                          Object descInfo) {

                if (result == null) {
                    return;
                }

                onLoginSuccess();

            }

            @Override
            public void onStart(ApiRequest netParams, Object descInfo) {
                loadingView.setLoadingView(true);
            }

            @Override
            public void onFinish(ApiRequest netParams) {
                loadingView.setLoadingView(false);
            }

            @Override
            public void onError(ApiRequest netParams, int resultCode, String message, Object descInfo) {

            }

            @Override
            public void onFailure(ApiRequest netParams, int resultCode, int status, String message, Object descInfo) {

            }
        });
    }

    /**
     * SANRENSHI submit that sends the token, the operator token and the operator name. Otherwise
     * it works like requestJVerifySubmit, with its own WikApiManager and the same loading and
     * success handling.
     */
    private void requestSrsVerifySubmit(String token, String operatorToken, String operatorType) {
        Logger.d(TAG, "requestUserLoginSrsVerifySubmit ()");

        new WikApiManager().requestUserLoginSrsVerifySubmit(token, operatorToken, operatorType, new WikApiManager.RequestCallback2<UserLoginSrsVerifySubmitRsp>() {
            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<UserLoginSrsVerifySubmitRsp> result, boolean fromCache,
                          Object descInfo) {

                if (result == null) {
                    return;
                }

                onLoginSuccess();

            }

            @Override
            public void onStart(ApiRequest netParams, Object descInfo) {
                loadingView.setLoadingView(true);
            }

            @Override
            public void onFinish(ApiRequest netParams) {
                loadingView.setLoadingView(false);
            }

            @Override
            public void onError(ApiRequest netParams, int resultCode, String message, Object descInfo) {

            }

            @Override
            public void onFailure(ApiRequest netParams, int resultCode, int status, String message, Object descInfo) {

            }
        });
    }

    /**
     * Shared success step for both one-tap submits: a toast, a success event named from verifyType
     * as in openJVerifyAuth, the activity's onVerifyStart with that type, and then
     * dealLoginSuccess.
     */
    private void onLoginSuccess() {
        ToastUtil.showToast(loginActivity, "登录成功");
        EventTracker.getInstance().onEvent(loginActivity, LoginActivity.class,
                verifyType == WIKVerifyType.JIGUANG ? "funnel-jverifySucceed" :
                        "funnel-" + verifyType.getValue() + "VerifySucceed");

        loginActivity.onVerifyStart(verifyType);
        dealLoginSuccess();
    }

    /**
     * Picks the submit by verifyType: JIGUANG sends only the token, and SANRENSHI sends all three
     * values. Any other type sends nothing.
     */
    private void loginVerify(String token, String operatorToken, String operatorType) {
        Logger.d(TAG, "loginVerify ()");
        switch (verifyType) {
            case JIGUANG:
                requestJVerifySubmit(token);
                break;
            case SANRENSHI:
                requestSrsVerifySubmit(token, operatorToken, operatorType);
                break;
            default:
                break;
        }
    }

    /**
     * Factory that sets the bundle as the fragment's arguments; nothing in this class reads them.
     */
    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
