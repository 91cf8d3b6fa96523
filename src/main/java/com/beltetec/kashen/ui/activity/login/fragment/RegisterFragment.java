/*
 * Registration screen that collects a phone number, an SMS code and a password, checks them
 * locally, and sends them through WikApiManager. Three text watchers call updateButtonStates on
 * each edit to keep the get-code view and register button in step with the inputs. A successful
 * code request starts a 60 second countdown and stores its start time in ConfigManager, so
 * restoreLastState can resume it when the fragment is rebuilt. While the register button shows
 * loading, its listener disables the inputs. After registration succeeds, onRegisterComplete marks
 * the app as logged in, saves the phone for prefill, and hands control back to the host
 * LoginActivity.
 */
package com.beltetec.kashen.ui.activity.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.data.ConfigKeys;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.user.account.UserRegisterSmsSubmitRsp;
import com.beltetec.kashen.ui.activity.login.LoginActivity;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.RegexUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.WIKCheckCodeView;
import com.beltetec.kashen.widget.WIKEditText;
import com.beltetec.kashen.widget.WIKLoadingView;

/**
 * desc: 注册页面
 */
public class RegisterFragment extends BaseFragment {

    public static final String REGIST_SOURCE_KEY = "regist_source_key";

    /**
     * Used as the log tag for every LogUtils call in this class.
     */
    private String tag = "RegisterFragment";
    private WIKEditText mobileEdit;       // 手机号码输入框
    private WIKEditText codeEdit;         // 验证码输入框
    private WIKEditText passwordEdit;     // 密码输入框

    private WIKLoadingView registerButton; // 注册按钮
    private ImageView passwordToggle;      // 密码显示/隐藏
    private TextView agreementView;        // 用户注册协议
    private TextView privacyView;          // 隐私政策
    private ImageView checkboxView;

    private LoginActivity loginActivity;
    private WIKLoadingView.LoadingListener loadingListener;
    private WIKCheckCodeView getCodeView;
    private boolean passwordVisible = false;
    private boolean agreeChecked = false;

    private String phone;

    /**
     * The given bundle becomes the fragment arguments unchanged.
     */
    public static RegisterFragment newInstance(Bundle args) {

        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created in restoreLastState, so that method must have run before either click handler calls
     * requestSmsCode or submitRegister.
     */
    private WikApiManager accountService;

    /**
     * 读取数据
     */

    private void restoreLastState() {
        accountService = new WikApiManager();
        phone = ConfigManager.getInstance().getString("user_last_login_account", "");
        if (!TextUtils.isEmpty(phone)) {
            mobileEdit.setText(phone);
        }

        // The stored value is the time in milliseconds of the last successful code request, and 0
        // means none. For a request 15,500 ms ago, (60000 - 15500) / 1000 truncates to 44, so the
        // countdown resumes at 44 seconds. At 60,000 ms or more, nothing is restarted.
        long time = ConfigManager.getInstance().getLong(ConfigKeys.countdownKey(RegisterFragment.class.getCanonicalName()), 0L);
        if(time > 0){
            long l = System.currentTimeMillis() - time;

            if(l < 60 * 1000){
                getCodeView.startCountdown((int) ((60 * 1000 - l) / 1000));
            }
        }
    }


    /**
     * 初始化
     */
    private void initViews(View view) {
        mobileEdit = (WIKEditText) view.findViewById(R.id.edtRegisterMobile);
        codeEdit = (WIKEditText) view.findViewById(R.id.edtRegisterCode);
        getCodeView = (WIKCheckCodeView) view.findViewById(R.id.registerGetCode);

        passwordEdit = (WIKEditText) view.findViewById(R.id.edtRegisterPassWord);
        passwordToggle = view.findViewById(R.id.ivRegisterPassWordSelect);
        agreementView = view.findViewById(R.id.tvRegisterUserAgreement);
        privacyView = view.findViewById(R.id.tvRegisterProtocol);
        registerButton = (WIKLoadingView) view.findViewById(R.id.loadingViewRegister);
        checkboxView = view.findViewById(R.id.imgRegistCheckbox);


        registerButton.setTextViewLoadingContent("注册");
        registerButton.setSelected(true);
        checkboxView.setSelected(agreeChecked);

        // Loading start and end toggle the inputs through setInputsEnabled, so the fields cannot
        // change while a register request is in flight.
        loadingListener = new WIKLoadingView.LoadingListener() {
            @Override
            public void onLoadingStart() {
                setInputsEnabled(false);
            }

            @Override
            public void onLoadingEnd() {
                setInputsEnabled(true);
            }
        };

        registerButton.setOnViewLoadingListener(loadingListener);

        // The two analytics events are logged on every click, before and after submitRegister,
        // whether or not validation passes.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsManager.getInstance().onClassEvent(loginActivity, RegisterFragment.class, "funnel-regSubmitCode");
                submitRegister();
                AnalyticsManager.getInstance().onClassEvent(loginActivity, RegisterFragment.class, "注册");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsManager.getInstance().onClassEvent(loginActivity, RegisterFragment.class, "funnel-regGetCode");
                requestSmsCode();
                AnalyticsManager.getInstance().onClassEvent(loginActivity, RegisterFragment.class, "获取验证码");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                togglePasswordVisibility(passwordEdit);
                AnalyticsManager.getInstance().onClassEvent(loginActivity, RegisterFragment.class, "展示密码");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openUserProtocolPage(loginActivity, "");
                AnalyticsManager.getInstance().onClassEvent(loginActivity, RegisterFragment.class, "示例用户协议免责条款");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                URLRouteManager.openUrl(loginActivity, "https://static.agreements.example/agreement/privacy.html");
                AnalyticsManager.getInstance().onClassEvent(loginActivity, RegisterFragment.class, "示例隐私政策");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The agreement flag lives only in this field, starts false on each new instance, and
        // submitRegister refuses to proceed while it is false.
        checkboxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                agreeChecked = !agreeChecked;
                checkboxView.setSelected(agreeChecked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mobileEdit.addTextChangedListener(new PhoneWatcher());
        codeEdit.addTextChangedListener(new CodeWatcher());
        passwordEdit.addTextChangedListener(new PasswordWatcher());
    }

    /**
     * Runs only from the register success callback. The phone is read back from LoginUserDbUtils
     * after onLogin rather than from the input field, and it is saved only when non-empty.
     */
    private void onRegisterComplete() {
        AppUtils.hideSoftInput(loginActivity, passwordEdit); // 收起软键盘

        WIKApplication.getInstance().onLogin();

        if (!TextUtils.isEmpty(LoginUserDbUtils.getInstance().getPhoneNumber())) {
            ConfigManager.getInstance().putString("user_last_login_account", LoginUserDbUtils.getInstance().getPhoneNumber());
        }
        loginActivity.onRegisterSubmit();
    }

    /**
     * Recomputes button states on each edit, but only while the trimmed phone text is non-empty.
     */
    private class PhoneWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phoneNumber = mobileEdit.getText().toString().trim();
            if (phoneNumber.length() > 0) {
                updateButtonStates();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Recomputes button states on each edit of the code field.
     */
    private class CodeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String code = codeEdit.getText().toString().trim();
            updateButtonStates();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Recomputes button states on each edit of the password field.
     */
    private class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonStates();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Stores the trimmed phone in the phone field, then validates it as 11 digits beginning with
     * 1. For example, "13800000000" passes and "23800000000" fails. An invalid number puts an
     * error on the field and sends no request.
     */
    private void requestSmsCode() {
        phone = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !RegexUtils.matches("^((1[0-9]))\\d{9}$", phone)) { // 手机号码格式不正确
            mobileEdit.requestFocus();
            mobileEdit.setError("请输入正确的手机号");
            return;
        }

        // The countdown starts only in onSucceed with a non-null result. Failure, error and cancel
        // leave the view clickable at once.
        accountService.requestSmsCode(phone, 0, new WikApiManager.ApiCallback() {

            @Override
            public void onFailed(ApiRequest request, int reqcode, int retcode, String reason, Object tag) {


            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult result, boolean isCache, Object tag) {

                if (result == null) {
                    return;
                }

                getCodeView.startCountdown();
                // This key and timestamp are what restoreLastState reads to resume the countdown.
                ConfigManager.getInstance().putLong(ConfigKeys.countdownKey(RegisterFragment.class.getCanonicalName()), System.currentTimeMillis());
                ToastUtils.showToast(loginActivity, "验证码已发送，请注意查收！");
            }

            @Override
            public void onCancelled(ApiRequest request, Object tag) {

            }

            @Override
            public void onError(ApiRequest request, int errno, String e, Object tag) {

            }


            @Override
            public void onFinished(ApiRequest request) {

            }
        });
    }


    /**
     * 请求网络，提交注册
     */
    private void submitRegister() {
        LogUtils.infoWithTagAlt(tag, "requestRegister()");
        if (!agreeChecked) {
            ToastUtils.showToast(loginActivity, "请先同意用户协议");
            return;
        }
        String phone = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !RegexUtils.matches("^((1[0-9]))\\d{9}$", phone)) {
            mobileEdit.requestFocus();
            mobileEdit.setError("请输入正确的手机号");
            return;
        }

        String code = codeEdit.getText().toString().trim();
        // The code must be exactly 6 characters after trimming. Its content is not checked to be
        // digits.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            codeEdit.requestFocus();
            codeEdit.setError("请输入正确的验证码");
            return;
        }

        // Unlike the phone and code, the password is not trimmed, so surrounding spaces reach the
        // pattern check and fail it.
        String password = passwordEdit.getText().toString().toString();
        if (TextUtils.isEmpty(password)) {
            passwordEdit.requestFocus();
            passwordEdit.setError("请输入用户密码");
            return;
        }
        // Requires 8 to 16 letters, digits or underscores, not all digits and not all letters.
        // "abcd1234" passes, while "12345678" and "abcdefgh" fail.
        if (!RegexUtils.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z_]{8,16}$", password)) {
            passwordEdit.requestFocus();
            passwordEdit.setError("密码至少为1个字母和数字组成，长度8-16，不能有空格");
            return;
        }

        // onSucceed reports success and runs onRegisterComplete without looking at the result
        // body. onFinished clears the loading view, which re-enables the inputs through
        // loadingListener.
        accountService.requestUserRegisterSmsSubmit(phone, code, password, new WikApiManager.ApiCallback<UserRegisterSmsSubmitRsp>() {

            @Override
            public void onFailed(ApiRequest request, int reqcode, int retcode, String reason, Object tag) {
            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult<UserRegisterSmsSubmitRsp> result, boolean isCache, Object tag) {
                ToastUtils.showToast(loginActivity, "注册成功");
                AnalyticsManager.getInstance().onClassEvent(loginActivity, RegisterFragment.class, "funnel-regSucceed");
                onRegisterComplete();
            }

            @Override
            public void onCancelled(ApiRequest request, Object tag) {
                registerButton.setLoadingView(true);
            }

            @Override
            public void onError(ApiRequest request, int errno, String e, Object tag) {
            }

            @Override
            public void onFinished(ApiRequest request) {

                registerButton.setLoadingView(false);
            }
        });
    }

    /**
     * 更新按钮状态
     */
    private void updateButtonStates() {
        String mobile = mobileEdit.getText().toString().trim();

        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            getCodeView.setEnabled(false);
        } else {
            getCodeView.setEnabled(true);
        }

        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11
                || !RegexUtils.matches("^((1[0-9]))\\d{9}$", mobile)
                || TextUtils.isEmpty(code) || TextUtils.isEmpty(password) || password.length() < 8) {
            registerButton.setSelected(true);
        } else {
            registerButton.setSelected(false);
        }
    }

    /**
     * 设置输入框可用性
     */
    private void setInputsEnabled(boolean enabled) {
        mobileEdit.setEnabled(enabled);
        codeEdit.setEnabled(enabled);
        getCodeView.setEnabled(enabled);
        passwordEdit.setEnabled(enabled);
        passwordToggle.setEnabled(enabled);
        registerButton.setEnabled(enabled);
        agreementView.setEnabled(enabled);
        privacyView.setEnabled(enabled);
    }

    /**
     * The cursor position is saved first and restored after the transformation change, so the
     * cursor stays where the user left it. passwordVisible and the toggle's selected state flip
     * together on each call.
     */
    private void togglePasswordVisibility(EditText txtPwd) {
        int pos = txtPwd.getSelectionStart();
        if (passwordVisible) {
            txtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggle.setSelected(false);
        } else {
            txtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggle.setSelected(true);
        }

        passwordVisible = !passwordVisible;
        txtPwd.setSelection(pos);
    }

    /**
     * Lets the host end the loading state, and does nothing if the button is not loading.
     */
    public void stopLoading() {
        if (registerButton.isLoading()) {
            registerButton.setLoadingView(false);
        }
    }


    /**
     * Re-runs the SMS code request when the host passes that action. Null requests and other
     * actions are ignored.
     */
    public void onApiAction(ApiRequest request) {
        if (request == null) {
            return;
        }
        switch (request.getAction()) {
            case USER_ACCOUNT_SMS_GET:
                requestSmsCode();
                break;
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must be a LoginActivity, or this cast throws. The field is set here before
        // onCreate, where it is first used for analytics.
        loginActivity = (LoginActivity) context;
        LogUtils.infoWithTagAlt(tag, "onAttach() ");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Sets the layout that BaseFragment inflates. rootView is what initData4 later passes to
        // initViews.
        setContentLayout(R.layout.fragment_register);
        AnalyticsManager.getInstance().onClassEvent(loginActivity, RegisterFragment.class, "funnel-regOpen");
        LogUtils.infoWithTagAlt(tag, "onCreate() ");
    }

    @Override
    protected void initData4() {
        if (rootView != null) {
            initViews(rootView);
        }
    }

    @Override
    protected void initView() {

        restoreLastState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.infoWithTagAlt(tag, "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.infoWithTagAlt(tag, "onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.infoWithTagAlt(tag, "onDetach（）");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.infoWithTagAlt(tag, "onPause ()");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.infoWithTagAlt(tag, "onResume ()");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.infoWithTagAlt(tag, "onStop（）");
    }
}
