/*
 * Builds and shows a withdrawal dialog for an amount given in hundredths of a yuan. The user can
 * authorize through a WeChat login, request an SMS code, and submit. A single Builder wires
 * everything: build() inflates the layout, formats the amount and attaches click handlers. The
 * login callback writes openId and authName into the Builder, and the submit handler later reads
 * them together with the typed code and hands all three to the listener. Closing and dismissing
 * are left to the listener, because the dialog cannot be cancelled by the back key or by an
 * outside tap.
 */
package com.beltetec.kashen.ui.activity.qa.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.beltetec.kashen.R;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.model.ActivityCleaner;
import com.beltetec.kashen.model.ShareManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.widget.WIKCheckCodeView;

import org.jetbrains.annotations.NotNull;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 提现对话框
 *
 */

public class QAWithDrawDialog extends AlertDialog {

    private static final String TAG = "QAWithDrawDialog";

    /**
     * Applies the list_dialog_style theme, which both dialogs here share.
     */
    public QAWithDrawDialog(@NonNull Context context) {
        super(context, R.style.list_dialog_style);
    }

    public static class Builder<T> {

        /**
         * Created on the first build() only; a second build() reuses this instance but inflates
         * and sets a fresh layout on it.
         */
        private QAWithDrawDialog dialog;
        private ImageView closeView;
        private TextView amountView;
        private TextView authNameView;
        private TextView authView;
        private EditText checkCodeEdit;
        private WIKCheckCodeView checkCodeView;
        private TextView submitView;
        /**
         * Created lazily on the first SMS-code request and reused for later taps.
         */
        private WikApiManager model = null;
        private OnDialogActionListener listener = null;

        /**
         * Read only inside build(), so setAmount must be called before build() for the value to be
         * shown.
         */
        private int amount = 0;
        /**
         * Stays empty until WeChat login completes; it can become null if the login result has no
         * "openid" key.
         */
        private String openId = "";
        private String authName = "";
        private String checkCode = "";

        /**
         * Captured when the Builder is constructed, not when build() runs; used both as the dialog
         * context and for every toast.
         */
        private Activity activity = ActivityCleaner.getInstance().getCurrentActivity();

        public Builder setAmount(int amount) {
            this.amount = amount;
            return this;
        }

        public Builder setListener(OnDialogActionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call re-inflates the layout and re-finds every view, so the fields always point at
         * the layout currently set on the dialog.
         */
        public QAWithDrawDialog build() {
            if (this.dialog == null) {
                this.dialog = new QAWithDrawDialog(this.activity);
            }
            //布局
            View textEntryView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_qa_withdraw, null);
            this.dialog.setView(textEntryView);

            //视图
            this.closeView = (ImageView) textEntryView.findViewById(R.id.imgDialogQAWithdrawClose);
            this.amountView = (TextView) textEntryView.findViewById(R.id.tvDialogQAWithdrawAmount);
            this.authView = (TextView) textEntryView.findViewById(R.id.tvDialogQAWithdrawAuth);
            this.authNameView = (TextView) textEntryView.findViewById(R.id.tvDialogQAWithdrawAuthName);
            this.checkCodeEdit = (EditText) textEntryView.findViewById(R.id.etDialogQAWithdrawCheckcode);
            this.checkCodeView = (WIKCheckCodeView) textEntryView.findViewById(R.id.tvDialogQAWithdrawCheckcode);
            this.submitView = (TextView) textEntryView.findViewById(R.id.tvDialogQAWithdrawSubmit);

            //初始化
            DecimalFormat df = new DecimalFormat("#.##");
            String amountFee = df.format(this.amount * 0.01);
            this.amountView.setText(amountFee + "元");

            // Enabled so that the first tap can reach requestCheckCode; the countdown started on
            // success governs later taps.
            this.checkCodeView.setEnabled(true);

            //事件
            this.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (Builder.this.listener != null) {
                        Builder.this.listener.onClose(Builder.this.dialog);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The listener is told right after login() returns, without waiting for any login
            // callback, so openId may still be empty when onAuthClick runs.
            this.authView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    requestWeixinAuth();

                    if (Builder.this.listener != null) {
                        Builder.this.listener.onAuthClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            this.checkCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    requestCheckCode();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            this.submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Stored in the Builder field as well as passed on, so the last submitted code
                    // stays on the Builder.
                    checkCode = Builder.this.checkCodeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(checkCode)) {
                        ToastUtil.showToast(Builder.this.activity, "验证码不能为空");
                        // Exit is called before the early return so that every enter stays paired
                        // with an exit.
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    if (Builder.this.listener != null) {
                        // No check is made that authorization happened, so openId can be empty or
                        // null here.
                        Builder.this.listener.onSubmit(openId, checkCode, Builder.this.dialog);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            //对话框
            Window dialogWindow = this.dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams p = dialogWindow.getAttributes();
                p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                p.width = (int) (AppUtils.getScreenWidth(this.activity) * 0.9);
                dialogWindow.setAttributes(p);
            }
            // With both flags off, only the listener's handling of close or submit can remove the
            // dialog.
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);

            return this.dialog;
        }

        private void requestWeixinAuth() {
            Logger.d(TAG, "onAuthEvent()");

            ShareManager.Companion.getInstance().login(this.activity,
                    ShareManager.SharePlatform.WEIXIN,
                    new ShareManager.ShareListener() {
                        @Override
                        public void onStart(@NotNull SHARE_MEDIA platform) {

                        }

                        @Override
                        public void onComplete(@NotNull SHARE_MEDIA platform, @NotNull Map<String, String> result) {
                            // With no display name, the authorize button stays visible so the user
                            // can retry; otherwise the name replaces the button.
                            if (result != null) {
                                openId = result.get("openid");
                                authName = result.get("name");

                                if (TextUtils.isEmpty(authName)) {
                                    authNameView.setVisibility(View.GONE);
                                    authView.setVisibility(View.VISIBLE);
                                    authNameView.setText("");
                                } else {
                                    authNameView.setVisibility(View.VISIBLE);
                                    authView.setVisibility(View.GONE);
                                    authNameView.setText(authName);
                                }
                            }
                        }

                        @Override
                        public void onError(@NotNull SHARE_MEDIA platform, @NotNull Throwable throwable) {
                            // Shows the login error's own message as the toast text.
                            ToastUtil.showToast(Builder.this.activity, throwable.getMessage());
                        }

                        @Override
                        public void onCancel(@NotNull SHARE_MEDIA platform) {
                            ToastUtil.showToast(Builder.this.activity, "已成功取消");
                        }
                    });
        }

        /**
         * Asks the server to send an SMS code, and starts the countdown on the code view only when
         * a result comes back.
         */
        private void requestCheckCode() {
            Logger.d(TAG, "onCheckCodeEvent()");

            if (this.model == null) {
                this.model = new WikApiManager();
            }
            this.model.requestQAWithdrawSmsGet(new WikApiManager.RequestCallback2() {
                @Override
                public void onSuccess(ApiRequest params, BaseResult result, boolean isUseCache, Object bizObj) {
                    // A null result starts no countdown and shows no toast, so the code view stays
                    // tappable.
                    if (result == null) {
                        return;
                    }

                    //倒计时
                    Builder.this.checkCodeView.startCountdown();
                    //提示
                    ToastUtil.showToast(Builder.this.activity, "验证码已发送，请注意查收！");
                }

                @Override
                public void onFailure(ApiRequest params, int errorType, int errorCode, String errorMsg, Object bizObj) {
                    // Shows the server's code in brackets before its message, e.g. "【1001】"
                    // followed by the error text.
                    ToastUtil.showToast(Builder.this.activity, "【" + errorCode + "】" +errorMsg);
                }

                @Override
                public void onFinish(ApiRequest params) {

                }

                @Override
                public void onError(ApiRequest params, int errorType, String msg, Object bizObj) {

                }

                @Override
                public void onStart(ApiRequest params, Object bizObj) {

                }
            });
        }
    }

    /*——————————————————————————————事件监听——————————————————————————————*/

    public interface OnDialogActionListener {
        /**
         * Called from the close icon; the implementer is expected to dismiss the dialog.
         */
        void onClose(QAWithDrawDialog dialog);

        void onAuthClick();

        /**
         * Receives the openId from login (possibly empty) and the trimmed, non-empty SMS code.
         */
        void onSubmit(String openId, String checkCode, QAWithDrawDialog dialog);
    }
}
