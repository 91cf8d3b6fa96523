/*
 * Lets the user edit their community signature and save it to the server. initData pre-fills the
 * text field from the intent extra. Save trims the input, rejects empty text, then sends an edit
 * request if the device is online. On a "200" reply, callBack returns the saved text as the
 * activity result and closes the screen. Other replies only show a toast.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.TitleBarWithImageAndText;

/**
 * 用户编辑发布签名档(BBSUserSignatureDetailsActivity)
 * 
 */
public class BBSUserSignatureEditActivity extends BaseActivity implements
        WIKRequestManager.OnRequestCallBackListener {

    /**
     * 签名档内容
     */
    public static final String BBS_SIGNATURE_CONTENT = "BBS_SIGNATURE_CONTENT";

    /**
     * 用户设置的签名档内容
     */
    public static final String BBS_SIGNATURE_STTING_CONTENT = "BBS_SIGNATURE_STTING_CONTENT";

    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>View>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    private TitleBarWithImageAndText mTitleBar;

    private EditText mEditTextBbsSettingSignature;

    // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<View<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>Data>>>>>>>>>>>>>>>>>>>>>>>>

    private WIKRequestManager mWIKRequestManager;

    /**
     * Holds the pre-filled text from the intent, then the trimmed input at save time. callBack
     * returns this field's value as the result.
     */
    private String signature = "";

    // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<Data<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_setting_signature);
        initView();
        // initData must follow initView, because it writes into the EditText found there.
        initData();
    }

    private void initView() {
        mTitleBar = new TitleBarWithImageAndText(this,
                R.id.bbs_setting_singature_titlebar_layout);
        mTitleBar.setTitle("我的签名档");
        mTitleBar.setActionViewResources(R.drawable.all_back_down, "保存");
        mTitleBar.setTitleBarListener(new TitleBarWithImageAndText.ImgAndTextTitleBarListener() {
            @Override
            public void onImgViewClick(View titleBarView) {
                // Leaving through the back icon sets no result, so the caller receives
                // RESULT_CANCELED and keeps its old signature.
                finish();
            }

            @Override
            public void onTextViewClick(View titleBarView) {
                WIKAnalyticsManager.getInstance().onEvent(
                        BBSUserSignatureEditActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(
                                BBSUserSignatureEditActivity.class), "保存");
                // Trimming makes whitespace-only input count as empty, so it is rejected with a
                // toast instead of being sent.
                signature = mEditTextBbsSettingSignature.getText().toString()
                        .trim();
                if (TextUtils.isEmpty(signature)) {
                    ToastUtil.showToast(BBSUserSignatureEditActivity.this,
                            "请输入你的签名档");
                } else {
                    logicData();
                }
            }
        });
        mEditTextBbsSettingSignature = (EditText) findViewById(R.id.editTextBbsSettingSignature);
    }

    private void initData() {
        if (getIntent() != null
                && getIntent().hasExtra(BBS_SIGNATURE_CONTENT)) {
            signature = getIntent().getExtras().getString(
                    BBS_SIGNATURE_CONTENT);
            if (!TextUtils.isEmpty(signature)) {
                mEditTextBbsSettingSignature.setText(signature);
            }
        }
        mWIKRequestManager = new WIKRequestManager(this, this);
    }

    private void logicData() {
        // When offline, only a toast appears; no request or loading dialog is started, and the
        // editor stays open.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this,
                    this.getResources().getString(R.string.net_fail));
        } else {
            showDefaultLoadingDialog();
            mWIKRequestManager.requestBBSUserEdit(signature);
        }
    }

    @Override
    public void onProcess(int process) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode mResultCode, WIKNetParams mWikNetParams,
            Object mObject, Object cacheData) {
        // Closes the loading dialog first for every outcome, including failures and unrelated
        // actions.
        dismissLoadingDialog();
        if (mWikNetParams != null && mResultCode == WIKNetConfig.ResultCode.SUCCEED) {
            if (mWikNetParams.getActionCode() == WIKNetConfig.ActionCode.BBS_USER_EDIT) {
                if (mObject != null && mObject instanceof BaseRspEntity) {
                    BaseRspEntity data = (BaseRspEntity) mObject;
                    // Only code "200" returns the saved text and closes the screen. "505000" shows
                    // the server message plus the code, other codes show a generic failure toast,
                    // and in both cases the editor stays open for a retry.
                    if (data != null && "200".equals(data.getCode())) {
                        ToastUtil.showToast(this, "设置签名档成功");
                        setReault(signature);
                        finish();
                    } else if (data != null
                            && "505000".equals(data.getCode())) {
                        ToastUtil.showToast(this, data.getMessage() + "["
                                + data.getCode() + "]");
                    } else {
                        ToastUtil.showToast(this, "设置失败，请稍后再试");
                    }
                }
            }
        }
    }
    
    /**
     * 设置ReuslResult
     * 
     * @param strContent
     */
    public void setReault(String strContent)
    {
        // The result is keyed by BBS_SIGNATURE_STTING_CONTENT, the key that
        // BBSUserSignatureDetailsActivity checks in onActivityResult.
        Intent it = new Intent();
        it.putExtra(BBS_SIGNATURE_STTING_CONTENT, strContent);
        setResult(RESULT_OK, it);
    }

}
