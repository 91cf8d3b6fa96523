/*
 * Walks the user through scanning both sides of an ID card with the exocr CaptureActivity, shows
 * the recognized fields and card images, and submits them. onCreate builds the views, shows a
 * prompt dialog and prepares empty recognition results. Each camera button calls takePhoto, and
 * the scan comes back through onActivityResult. There the scan type decides whether front fields
 * (name, number, sex, address, nation) or back fields (office, validity) are copied into
 * recoResult, and the matching image is Base64-encoded. Submitting checks name, number and both
 * images, confirms in a dialog that runs submitData, and the server reply arrives in callBack.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.FileUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.widget.LcIdCardAutionDialog;
import com.beltetec.kashen.widget.LcIdCardAutionPromptDialog;
import com.beltetec.kashen.widget.WIKTitlebar;

import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.CaptureActivity;

/**
 * 身份认证流程
 * @Description: 1.完成身份证采集流程，完成信息上传
 */
public class LCIdentityAuthActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener,
        View.OnClickListener {
    private final String TAG = getClass().getName();
    private static final int BACK_BUTTON_ID = 5171 + 1;
    private static final String INTNET_FRONT = "ShouldFront";
    /**
     * Request code given to startActivityForResult in takePhoto and checked in onActivityResult;
     * results with any other code are only forwarded to super.
     */
    private static final int REQUEST_SCAN = 100;
    public static final String ID_RECO_RESULT = "exocr.idcard.recoResult";
    public static final String ID_EDITED = "exocr.idcard.edited";
    public static final String ID_FINAL_RESULT = "exocr.idcard.finalResult";
    private static final int FRONT_BUTTON_ID = 5171;
    /** 返回对应结果码 */
    public static final int ID_RETURN_RESULT = 200;
    /**
     * Flags passed to takePhoto; only FRONT is compared there, so any other value, BACK included,
     * selects a back-side scan.
     */
    public static int FRONT = 1;
    public static int BACK = 2;
    private WIKTitlebar mTitlebar;
    /**
     * Collects fields from both scans; a front scan and a back scan each overwrite only their own
     * fields, so rescanning one side keeps the other side's values.
     */
    private EXIDCardResult recoResult;
    private EXIDCardResult finalResult;
    private int resultEndId;
    private EXIDCardResult capture;
    private boolean bshouldFront;

    private WIKRequestManager mWIKRequestManager;

    private ImageView mIvIdentityAuthLeft; // 身份证正面
    private ImageView mIvIdentityAuthLeftCamera; // 拍摄身份证正面
    private ImageView mIvIdentityAuthRight; // 身份证背面
    private ImageView mIvIdentityAuthRightCamera; // 拍摄身份证背面

    private ImageView mLeftLog;// 打勾
    private ImageView mRightLog;// 打勾

    private EditText mEtIdentityAuthName; // 身份证姓名
    private TextView mEtIdentityAuthNumber; // 身份证号码
    private TextView mEtIdentityAuthOffice; // 签发机关
    private TextView mEtIdentityAuthValid; // 有效期
    /**
     * Base64 text of the full card images; each stays null until its side is scanned, and the
     * submit guard in onClick depends on that null.
     */
    private String mFrontBitmap; // 正面照片
    private String mAfterBitmap; // 背面照片

    private Button mBtnIdentityAuth;
    private LcIdCardAutionDialog dialog;

    /**
     * Read from the views when submit is pressed, so a name the user edited after scanning is what
     * gets sent, while sex, nation, address and office come from recoResult.
     */
    private String name;
    private String idNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_activity_identity_auth);
        initUI();
        // Shown on every creation; its callback is empty, so the dialog only informs and gates
        // nothing.
        showPrompt();
        initData();
    }

    /**
     * 初始化控件
     *
     */
    private void initUI() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarIdentityAuth);
        mTitlebar.setTitlebarTitle("身份认证");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object sender) {

            }

            @Override
            public void onLeftViewClick(Object sender) {
                WIKAnalyticsManager.getInstance().onEvent(LCIdentityAuthActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(LCIdentityAuthActivity.class), "返回");
                finish();

            }
        });

        mLeftLog = (ImageView) findViewById(R.id.ivleftwoaikalog);
        mRightLog = (ImageView) findViewById(R.id.ivrightwoaikalog);

        mIvIdentityAuthLeft = (ImageView) findViewById(R.id.ivIdentityAuthLeft);
        mIvIdentityAuthLeftCamera = (ImageView) findViewById(R.id.ivIdentityAuthLeftCamera);
        mIvIdentityAuthRight = (ImageView) findViewById(R.id.ivIdentityAuthRight);
        mIvIdentityAuthRightCamera = (ImageView) findViewById(R.id.ivIdentityAuthRightCamera);

        mEtIdentityAuthName = (EditText) findViewById(R.id.etIdentityAuthName);
        mEtIdentityAuthNumber = (TextView) findViewById(R.id.etIdentityAuthNumber);
        mEtIdentityAuthOffice = (TextView) findViewById(R.id.etIdentityAuthOffice);
        mEtIdentityAuthValid = (TextView) findViewById(R.id.etIdentityAuthValid);

        mBtnIdentityAuth = (Button) findViewById(R.id.btnIdentityAuth);

        mIvIdentityAuthLeftCamera.setOnClickListener(this);
        mIvIdentityAuthRightCamera.setOnClickListener(this);
        mBtnIdentityAuth.setOnClickListener(this);

    }

    /**
     * 初始化数据
     *
     */
    private void initData() {
        mWIKRequestManager = new WIKRequestManager(this, this);

        recoResult = new EXIDCardResult();
        finalResult = new EXIDCardResult();

        // Every field starts as an empty string, so with no back scan validdate is "" and
        // split("-") in submitData yields one element, which fails the length check there.
        recoResult.name = "";
        recoResult.sex = "";
        recoResult.nation = "";
        recoResult.birth = "";
        recoResult.address = "";
        recoResult.cardnum = "";
        recoResult.office = "";
        recoResult.validdate = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the request code and a non-null intent are checked here; resultCode is not
        // consulted before reading the scan result.
        if (requestCode == REQUEST_SCAN && null != data) { // 不确定回传的数据中是否有识别结果，需做null判定
            Bundle bundle = data.getExtras(); // 获取相机返回的数据，并转换为Bundle格式
            if (bundle != null) {
                capture = bundle.getParcelable("exocr.idcard.scanResult");
                if (capture == null) {
                    return;
                }

                // Any type other than 1 is handled as the back side. Images are taken from static
                // fields on CaptureActivity, not from the returned intent.
                if (capture.type == 1) { // 正面识别结果
                    mIvIdentityAuthLeft.setImageBitmap(CaptureActivity.IDCardFrontFullImage);
                    mIvIdentityAuthLeftCamera.setImageResource(R.drawable.lc_idcard_agen);
                    mLeftLog.setVisibility(View.VISIBLE);

                    // This Base64 string is the front image that submitData uploads.
                    mFrontBitmap = FileUtils.bitmapToBase64(CaptureActivity.IDCardFrontFullImage);

                    mEtIdentityAuthName.setText(capture.name);
                    // Lets the user correct the recognized name; number, office and validity are
                    // shown in TextViews and can only change by rescanning.
                    mEtIdentityAuthName.setFocusable(true);
                    mEtIdentityAuthName.setClickable(true);
                    recoResult.name = capture.name;

                    mEtIdentityAuthNumber.setText(capture.cardnum);
                    recoResult.cardnum = capture.cardnum;
                    recoResult.sex = capture.sex;
                    recoResult.address = capture.address;
                    recoResult.nation = capture.nation;
                    recoResult.cardnum = capture.cardnum;
                } else {
                    mEtIdentityAuthOffice.setText(capture.office);
                    recoResult.office = capture.office;
                    mEtIdentityAuthValid.setText(capture.validdate);
                    recoResult.validdate = capture.validdate;

                    mIvIdentityAuthRight.setImageBitmap(CaptureActivity.IDCardBackFullImage);
                    mRightLog.setVisibility(View.VISIBLE);
                    mIvIdentityAuthRightCamera.setImageResource(R.drawable.lc_idcard_agen);
                    mAfterBitmap = FileUtils.bitmapToBase64(CaptureActivity.IDCardBackFullImage);
                }
            }
        }

        // Called after the handling above for every request code, including scans that returned no
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Paired with onClickEventExit; the early return inside the submit case calls exit itself,
        // so each enter is matched by exactly one exit.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ivIdentityAuthLeftCamera:
                WIKAnalyticsManager.getInstance().onEvent(LCIdentityAuthActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(LCIdentityAuthActivity.class), "拍摄身份证正面");
                takePhoto(FRONT);
                break;
            case R.id.ivIdentityAuthRightCamera:
                WIKAnalyticsManager.getInstance().onEvent(LCIdentityAuthActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(LCIdentityAuthActivity.class), "拍摄身份证反面");
                takePhoto(BACK);
                break;
            case R.id.btnIdentityAuth: { // 提交数据
                name = mEtIdentityAuthName.getText().toString().trim();
                idNo = mEtIdentityAuthNumber.getText().toString().trim();

                // Example: after only a front scan mAfterBitmap is still null, so the toast is
                // shown and no dialog opens.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNo) || mFrontBitmap == null
                        || mAfterBitmap == null) {
                    ToastUtil.showToast(this, "请先拍照完善信息");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // Confirming runs submitData and then dismisses the dialog through the dialog
                // field, which must already be assigned below before the user can confirm.
                LcIdCardAutionDialog.IdCardDialogCallBack callBack = new LcIdCardAutionDialog.IdCardDialogCallBack() {

                    @Override
                    public void callBack() {
                        submitData();
                        dialog.dismiss();
                        WIKAnalyticsManager.getInstance().onEvent(LCIdentityAuthActivity.this,
                                WIKAnalyticsManager.getInstance().getEventId(LCIdentityAuthActivity.class),
                                "提交身份证信息");
                    }
                };
                // The dialog displays the same trimmed name and number that were just checked, for
                // the user to confirm before upload.
                dialog = new LcIdCardAutionDialog(this, callBack, mEtIdentityAuthName.getText().toString().trim(),
                        mEtIdentityAuthNumber.getText().toString().trim());
                dialog.show();
            }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 调用身份证识别拍摄
     *
     */
    private void takePhoto(int flag) {
        Intent scanIntent = new Intent(LCIdentityAuthActivity.this, CaptureActivity.class);
        // The chosen side reaches CaptureActivity as a boolean extra under the INTNET_FRONT key;
        // bshouldFront keeps the last requested side.
        if (flag == FRONT) {
            bshouldFront = true;
        } else {
            bshouldFront = false;
        }
        scanIntent.putExtra(INTNET_FRONT, bshouldFront);
        startActivityForResult(scanIntent, REQUEST_SCAN); // 通过Intent启动照相机
    }

    /**
     * Returns false if Camera.open throws a RuntimeException or returns null; otherwise the opened
     * camera is released at once so the device is not held, and true is returned.
     */
    public static boolean hardwareSupportCheck() {
        Camera mycam = null;
        boolean bSupportCamera = true;
        try {
            mycam = Camera.open();
        } catch (RuntimeException e) {
            bSupportCamera = false;
        }
        if (mycam == null)
            bSupportCamera = false;
        else if (bSupportCamera)
            mycam.release();
        return bSupportCamera;
    }

    private void showPrompt() {
        com.beltetec.kashen.widget.LcIdCardAutionPromptDialog.IdCardPromptDialogCallBack callBack = new com.beltetec.kashen.widget.LcIdCardAutionPromptDialog.IdCardPromptDialogCallBack() {

            @Override
            public void callBack() {

            }
        };
        com.beltetec.kashen.widget.LcIdCardAutionPromptDialog dialog = new com.beltetec.kashen.widget.LcIdCardAutionPromptDialog(
                LCIdentityAuthActivity.this, callBack);
        dialog.show();
    }

    /**
     * 请求接口提交身份证信息
     */
    private void submitData() {
        // Checked before the progress dialog is shown, so an offline tap leaves no dialog open.
        if (NetworkUtil.getNetType(LCIdentityAuthActivity.this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(LCIdentityAuthActivity.this, R.string.net_fail);
            return;
        }
        showProgressDialog();

        // validdate is filled only by a back-side scan, and the submit guard requires
        // mAfterBitmap, which is set in that same branch, so a back scan has run, though its value
        // may be missing or lack a dash. It is split on "-" into the issue date and the expiry date.
        String validdate = recoResult.validdate;
        // Example: "20100101-20200101" splits into issue and expiry parts; a value with more
        // dashes uses only the first two parts, and "" or a value without a dash gives fewer than
        // two.
        String[] data = validdate == null ? new String[0] : validdate.split("-");
        if (data.length < 2) {
            // No request is sent on this path, so callBack will not run to cancel the progress
            // dialog; it is cancelled here.
            cancelProgressDialog();
            ToastUtil.showToast(LCIdentityAuthActivity.this, "请先拍照完善信息");
            return;
        }

        long issueDate = WIKDateUtils.getLongTime(data[0]);

        // An expiry of "长期" is replaced by a fixed date string so it goes through the same
        // getLongTime conversion as a dated expiry.
        if ("长期".equals(data[1])) {
            data[1] = "30000101";
        }
        long expireDate = WIKDateUtils.getLongTime(data[1]);
        // Sends the name from the edit field rather than recoResult.name, together with both
        // Base64 images set by onActivityResult.
        mWIKRequestManager.requestLCUserIdInfoSubmit(name,
                recoResult.sex,
                recoResult.nation,
                recoResult.cardnum,
                recoResult.address,
                recoResult.office,
                issueDate, // 签发日期
                expireDate, // 失效日期
                mFrontBitmap,
                mAfterBitmap);
    }

    @Override
    public void onProcess(int process) {

    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams parameters, Object netData, Object obj) {
        // Cancelled first for every reply, whatever its result or action code, so a failed request
        // also clears the progress dialog.
        cancelProgressDialog();
        if (null != parameters) {
            if (resultCode == WIKNetConfig.ResultCode.SUCCEED
                    && parameters.getActionCode() == WIKNetConfig.ActionCode.LC_USER_IDINFO_SUBMIT) {
                // A successful reply whose data is not a BaseRspEntity leaves the page unchanged
                // and shows no message.
                if (netData == null || !(netData instanceof BaseRspEntity)) {
                    return;
                }

                BaseRspEntity baseRspEntity = (BaseRspEntity) netData;
                // 身份证信息提交 成功
                if (baseRspEntity != null && "200".equals(baseRspEntity.getCode())) {
                    // 提交成功返回贷款状态: the kept status gets the step done, so the next step opens
                    LoginUserDbUtils.getInstance().getLCUserInfo().setBindIDCard(true);
                    // finish runs after the next page is opened, so back navigation from there
                    // does not return to this form.
                    UIUtils.openByDataStatusLCHomePage(LCIdentityAuthActivity.this);
                    finish();
                } else if (baseRspEntity != null && "505000".equals(baseRspEntity.getCode())) {
                    // Code "505000" shows the server's own message with the code appended, e.g.
                    // "message[505000]"; every other code gets the generic failure text.
                    ToastUtil.showToast(this, baseRspEntity.getMessage() + "[" + baseRspEntity.getCode() + "]");
                } else {
                    ToastUtil.showToast(this, "提交失败，请稍后再试");
                }
            }
        }
    }

}
