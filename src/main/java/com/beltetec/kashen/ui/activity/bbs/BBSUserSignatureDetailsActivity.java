/*
 * Shows a community user's portrait, name, level and signature, and lets them open an editor to
 * change the signature. initData reads the user id from the intent and creates a request manager
 * that reports back to this activity. logicData then requests the user details, unless the device
 * is offline, in which case it only shows a toast. The button starts BBSUserSignatureEditActivity
 * for a result, pre-filled with the newest known signature. A returned signature updates the
 * label, is kept for the next edit and is passed on as this activity's own result.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.bbs.BBSUserDetailsRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 用户发布签名档(BBSPersonalCenterActivity)
 * 
 */
public class BBSUserSignatureDetailsActivity extends BaseActivity implements
        View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {
    public static final String BBS_SIGNATURE_LINE_USERID = "BBS_SIGNATURE_LINE_USERID";

    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>View>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    private ImageView mImgBbsSignatureLineIcon;

    private TextView mTvBbsSignatureLineName;

    private TextView mTvBbsSignatureLineLevel;

    private TextView mTvBbsSignatureLineSign;

    private Button mBtnBbsSignatureLine;

    private WIKTitlebar mTitleBar;

    // <<<<<<<<<<<<<<<<<<<<<<<<<<<View<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>Data>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    private WIKRequestManager mWIKRequestManager;

    /**
     * Holds the last user-details response, stored even when its code is not 200. The edit button
     * reads its signature as a fallback.
     */
    private BBSUserDetailsRspEntity mBbsUserDetailsRspEntity;

    /**
     * Latest signature returned by the editor, or null if none was saved yet.
     */
    private String mEditedSignature = null;

    /**
     * Filled from the intent extra and sent unchanged as the user-details request parameter.
     */
    private String bbsUserId = "";

    // <<<<<<<<<<<<<<<<<<<<<<<<<Data<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_signature_line);
        // initView must run before initData, because the request callback fills the views found
        // there.
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (WIKTitlebar) findViewById(R.id.bbs_signature_titlebar_layout);
        mTitleBar.setTitlebarTitle("签名档");
        mTitleBar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitleBar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object view) {

            }

            @Override
            public void onLeftViewClick(Object view) {
                finish();
            }
        });

        mImgBbsSignatureLineIcon = (ImageView) findViewById(R.id.imgBbsSignatureLineIcon);
        mTvBbsSignatureLineName = (TextView) findViewById(R.id.tvBbsSignatureLineName);
        mTvBbsSignatureLineLevel = (TextView) findViewById(R.id.tvBbsSignatureLineLevel);
        mTvBbsSignatureLineSign = (TextView) findViewById(R.id.tvBbsSignatureLineSign);
        mBtnBbsSignatureLine = (Button) findViewById(R.id.btnBbsSignatureLine);
        mBtnBbsSignatureLine.setOnClickListener(this);
    }

    private void initData() {
        if (getIntent() != null) {
            bbsUserId = getIntent().getExtras().getString(
                    BBS_SIGNATURE_LINE_USERID);
        }
        // The manager receives this activity both as context and as listener, so responses arrive
        // in callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        logicData();
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btnBbsSignatureLine:
                Intent it = new Intent(this,
                        BBSUserSignatureEditActivity.class);
                // Prefers the signature saved in this session over the one loaded from the server,
                // so the editor opens with the newest text. If both are empty, no extra is sent
                // and the editor starts blank.
                String signature = mEditedSignature;
                if (signature == null && mBbsUserDetailsRspEntity != null
                        && mBbsUserDetailsRspEntity.getUserInfo() != null) {
                    signature = mBbsUserDetailsRspEntity.getUserInfo().getSignature();
                }
                if (!TextUtils.isEmpty(signature)) {
                    it.putExtra(BBSUserSignatureEditActivity.BBS_SIGNATURE_CONTENT,
                            signature);
                }
                // 0x51 is the request code that onActivityResult matches to accept the edited
                // signature.
                startActivityForResult(it, 0x51);
                WIKAnalyticsManager.getInstance().onEvent(
                        this,
                        WIKAnalyticsManager.getInstance().getEventId(
                                BBSUserSignatureDetailsActivity.class),
                        "设置签名档");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void logicData() {
        // When offline, only a toast appears: no request is sent and no loading dialog is shown,
        // so the views keep their layout defaults.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this,
                    this.getResources().getString(R.string.net_fail));
        } else {
            showDefaultLoadingDialog();
            mWIKRequestManager.requestBBSUserDetails(bbsUserId);
        }
    }

    @Override
    public void onProcess(int process) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode mResultCode, WIKNetParams mWikNetParams,
            Object mObject, Object cacheData) {
        // Runs first for every outcome, so the dialog shown by logicData closes even on failure.
        dismissLoadingDialog();
        // Only successful replies to the user-details action are handled; any other result or
        // action is ignored once the dialog is closed.
        if (mWikNetParams != null && mResultCode == WIKNetConfig.ResultCode.SUCCEED) {
            if (mWikNetParams.getActionCode() == WIKNetConfig.ActionCode.BBS_USER_DETAILS) {
                if (mObject != null
                        && mObject instanceof BBSUserDetailsRspEntity) {
                    mBbsUserDetailsRspEntity = (BBSUserDetailsRspEntity) mObject;
                    // A body code of "200" means success, and the views are filled only when
                    // userInfo is present.
                    if ("200".equals(mBbsUserDetailsRspEntity.getCode())) {
                        if (mBbsUserDetailsRspEntity.getUserInfo() != null) {
                            LoadUtils.displayImage(this, mImgBbsSignatureLineIcon,
                                    mBbsUserDetailsRspEntity.getUserInfo()
                                            .getUserPortrait(),
                                    R.drawable.icon_user_default,
                                    R.drawable.icon_user_default);
                            mTvBbsSignatureLineName.setText(mBbsUserDetailsRspEntity
                                    .getUserInfo().getUserName());
                            mTvBbsSignatureLineLevel.setText(mBbsUserDetailsRspEntity
                                    .getUserInfo().getUserNicknameLevel());
                            // An empty signature shows the placeholder text "签名档" instead of a
                            // blank label.
                            if (TextUtils.isEmpty(mBbsUserDetailsRspEntity
                                    .getUserInfo().getSignature()))
                                mTvBbsSignatureLineSign.setText("签名档");
                            else
                                mTvBbsSignatureLineSign.setText(mBbsUserDetailsRspEntity
                                        .getUserInfo().getSignature());
                        }
                    } else {
                        // Code "505000" shows the server message followed by the code in brackets,
                        // so a message "x" gives "x[505000]". Any other code gets a generic toast.
                        if (mBbsUserDetailsRspEntity != null
                                && "505000".equals(mBbsUserDetailsRspEntity
                                        .getCode())) {
                            ToastUtil
                                    .showToast(
                                            this,
                                            mBbsUserDetailsRspEntity
                                                    .getMessage()
                                                    + "["
                                                    + mBbsUserDetailsRspEntity
                                                            .getCode() + "]");
                        } else {
                            ToastUtil.showToast(this, "暂未获取到数据");
                        }
                    }
                }
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the editor returned RESULT_OK for request 0x51 with the signature extra.
        // A cancelled editor leaves the label and the stored signature untouched.
        switch (resultCode) 
        {
            case RESULT_OK:
                switch (requestCode) 
                {
                    case 0x51:
                        if (data != null && data.hasExtra(BBSUserSignatureEditActivity.BBS_SIGNATURE_STTING_CONTENT)) {
                            String signatureString = data.getExtras().getString(BBSUserSignatureEditActivity.BBS_SIGNATURE_STTING_CONTENT);
                            // Updates the label locally without reloading the details, remembers
                            // the text for the next edit, and forwards it to this activity's
                            // caller.
                            mTvBbsSignatureLineSign.setText(signatureString);
                            mEditedSignature = signatureString;
                            setReault(signatureString);
                        }
                        break;
                }
            break;    
        }
    }
    
    /**
     * 设置ReuslResult
     * 
     * @param signatureString
     */
    public void setReault(String signatureString)
    {
        // The result is keyed by BBSPersonalCenterActivity's canonical class name, so the caller
        // must read that key. Calling this again replaces the earlier result.
        Intent it = new Intent();
        it.putExtra(BBSPersonalCenterActivity.class.getCanonicalName(), signatureString);
        setResult(RESULT_OK, it);
    }

}
