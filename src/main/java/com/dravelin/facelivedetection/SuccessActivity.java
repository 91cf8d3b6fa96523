/*
 * Shows the result screen after a passed liveness check and uploads the captured frames to the
 * server. onCreate inflates a layout looked up by name. initView then wires the two buttons,
 * initData turns up to four image byte arrays from the "result" bundle into scaled Base64 strings,
 * and logicData submits them as a JSON array only when exactly four are present. The server answer
 * arrives in callBack. On success it closes the face-recognition screen, marks the user as
 * alive-checked and opens the home page; otherwise it shows the buttons again with a toast.
 * initView must run before initData and logicData, because both use the views it looks up.
 */
package com.dravelin.facelivedetection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dravelin.facelivedetection.utils.FileUtils;
import com.dravelin.facelivedetection.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.model.ActivityStackManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.loan.LCPeopleFaceRecognitionActivity;
import com.beltetec.kashen.utils.ImageUtil;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;

import java.util.ArrayList;

/**
 * 检测成功
 *
 */
public class SuccessActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener {
    private final String TAG = SuccessActivity.class.getSimpleName();
    private ImageView success_img;
    private TextView mReturnBtn;
    private TextView mAgainImg;
    private ImageView returnImg;
    /**
     * Holds the Base64 frames in the fixed order shake1, shake2, nod, final. A frame is added only
     * if it decodes and scales to a non-null bitmap, so one missing frame leaves fewer than four
     * and blocks the submit.
     */
    private ArrayList<String> mLivingImageList = new ArrayList<String>();
    /**
     * Each of these four holds the Base64 form of one scaled frame. Only the bitmap behind
     * mSuccBitmap4 is also shown on screen.
     */
    private String mSuccBitmap1;
    private String mSuccBitmap2;
    private String mSuccBitmap3;
    private String mSuccBitmap4;
    /**
     * Created in initData with this activity as both context and listener, so every response is
     * delivered to callBack below.
     */
    private WIKRequestManager mWIKRequestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any lookup, because the layout and every view id here are resolved by
        // name through FileUtils.
        FileUtils.init(this);
        try {
            // If the layout cannot be resolved or inflated, the user is sent back to the
            // recognition screen. The method returns before initView, so no view field is ever
            // set.
            setContentView(FileUtils.getResIdByTypeAndName("layout", "htjc_activity_success"));
        } catch (Exception e) {
            Log.d(TAG, "onCreate Exception : ", e);
            Intent intent = new Intent(SuccessActivity.this, LCPeopleFaceRecognitionActivity.class);
            startActivity(intent);
            this.finish();
            Log.d(TAG, "this.finish()...");
            return;
        }
        initView();
        initData();
        logicData();
    }

    private void initView(){
        success_img = (ImageView) findViewById(FileUtils.getResIdByTypeAndName("id", "success_img"));
        mReturnBtn = (TextView) findViewById(FileUtils.getResIdByTypeAndName("id", "btn_return"));
        // Return only finishes this screen; a request already sent is not cancelled.
        mReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                SuccessActivity.this.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mAgainImg = (TextView) findViewById(FileUtils.getResIdByTypeAndName("id",
                "btn_again"));
        // Retry resends the list built once in initData; the bundle images are not read again.
        mAgainImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                logicData();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // 返回键
        returnImg = (ImageView) findViewById(FileUtils.getResIdByTypeAndName("id", "iv_return"));
        // The header back icon is hidden, so the screen is left only through the buttons or the
        // system back key.
        returnImg.setVisibility(View.INVISIBLE);

    }

    private void initData(){
        mWIKRequestManager = new WIKRequestManager(this, this);
        Bundle result = getIntent().getBundleExtra("result");
        // When check_pass is false nothing is decoded and the list stays empty. logicData then
        // skips the upload and just shows both buttons.
        boolean check_pass = result.getBoolean("check_pass");
        if (check_pass) {
            byte[] pic_result_shake1 = result.getByteArray("pic_result_shake1");
            if(pic_result_shake1 != null){
                Bitmap bitmap = FileUtils.getBitmapByBytesAndScale(pic_result_shake1,1);
                int orgin_width = bitmap.getWidth();
                int orgin_height = bitmap.getHeight();
                // Width is fixed at 150 px and the height keeps the aspect ratio using integer
                // math, multiplying before dividing. For example, a 480x640 frame gives
                // 150*640/480 = 200, so the result is 150x200.
                bitmap = ImageUtil.zoomBitmap(bitmap, 150,150 * orgin_height/orgin_width);
                if (bitmap != null){
                    mSuccBitmap1 = com.beltetec.kashen.utils.FileUtils.bitmapToBase64(bitmap);
                    mLivingImageList.add(mSuccBitmap1);
                }
            } else {
                LogUtil.i(TAG, "success pic_result_shake1 = null !!!");
            }

            byte[] pic_result_shake2 = result.getByteArray("pic_result_shake2");
            if(pic_result_shake2 != null){
                Bitmap bitmap = FileUtils.getBitmapByBytesAndScale(pic_result_shake2,1);
                int orgin_width = bitmap.getWidth();
                int orgin_height = bitmap.getHeight();
                bitmap = ImageUtil.zoomBitmap(bitmap, 150,150 * orgin_height/orgin_width);
                if (bitmap != null){
                    mSuccBitmap2 = com.beltetec.kashen.utils.FileUtils.bitmapToBase64(bitmap);
                    mLivingImageList.add(mSuccBitmap2);
                }
            } else {
                LogUtil.i(TAG, "success pic_result_shake2 = null !!!");
            }

            byte[] pic_result_nod = result.getByteArray("pic_result_nod");
            if(pic_result_nod != null){
                Bitmap bitmap = FileUtils.getBitmapByBytesAndScale(pic_result_nod,1);
                int orgin_width = bitmap.getWidth();
                int orgin_height = bitmap.getHeight();
                bitmap = ImageUtil.zoomBitmap(bitmap, 150,150 * orgin_height/orgin_width);
                if (bitmap != null){
                    mSuccBitmap3 = com.beltetec.kashen.utils.FileUtils.bitmapToBase64(bitmap);
                    mLivingImageList.add(mSuccBitmap3);
                }
            } else {
                LogUtil.i(TAG, "success pic_result_nod = null !!!");
            }

            byte[] pic_result = result.getByteArray("pic_result");
            if(pic_result != null){
                Bitmap bitmap = FileUtils.getBitmapByBytesAndScale(pic_result,1);
                int orgin_width = bitmap.getWidth();
                int orgin_height = bitmap.getHeight();
                bitmap = ImageUtil.zoomBitmap(bitmap, 150,150 * orgin_height/orgin_width);
                if (bitmap != null){
                    mSuccBitmap4 = com.beltetec.kashen.utils.FileUtils.bitmapToBase64(bitmap);
                    // Only the final frame, pic_result, is displayed; the three action frames are
                    // used for upload only.
                    success_img.setImageBitmap(bitmap);
                    mLivingImageList.add(mSuccBitmap4);
                }
            } else {
                LogUtil.i(TAG, "success pic_result = null !!!");
            }
        }
    }

    private void logicData(){
        // Both buttons are hidden while a submit may be running. callBack shows them again unless
        // the server accepts the submit with code "200".
        mReturnBtn.setVisibility(View.GONE);
        mAgainImg.setVisibility(View.GONE);
        // The list must hold exactly four frames. With three, for example, the buttons come back
        // and no request is made.
        if (mLivingImageList != null && mLivingImageList.size() == 4){
            // When the network is off, a toast is shown and both buttons return so the user can
            // retry later with the same frames.
            if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
                ToastUtil.showToast(this,R.string.net_fail);
                mReturnBtn.setVisibility(View.VISIBLE);
                mAgainImg.setVisibility(View.VISIBLE);
            } else {
                showProgressDialog();
                Gson livingImageListGson = new Gson();
                // Gson serialises the list into a JSON array of four Base64 strings, called
                // through the instrumentation wrapper rather than directly.
                String living_image_encode_str = NBSGsonInstrumentation.toJson(livingImageListGson, mLivingImageList);
                mWIKRequestManager.requestLCUserLivingInfoSubmit(living_image_encode_str);
            }
        } else {
            mReturnBtn.setVisibility(View.VISIBLE);
            mAgainImg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Progress updates from the request manager are ignored.
     */
    @Override
    public void onProcess(int process) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode code, WIKNetParams param, Object netData, Object cacheData) {
        // The progress dialog is dismissed and both buttons are shown for every callback,
        // including failures. An accepted submit hides them again and leaves the screen.
        cancelProgressDialog();
        mReturnBtn.setVisibility(View.VISIBLE);
        mAgainImg.setVisibility(View.VISIBLE);
        // Only SUCCEED answers to LC_USER_LIVINGINFO_SUBMIT are handled further. Any other outcome
        // just leaves the buttons visible and shows no message.
        if (param != null && code == WIKNetConfig.ResultCode.SUCCEED){
            // 更新提交接口
            if (param.getActionCode() == WIKNetConfig.ActionCode.LC_USER_LIVINGINFO_SUBMIT) {
                if (netData != null && netData instanceof BaseRspEntity) {
                    BaseRspEntity mBaseRspEntity = (BaseRspEntity) netData;
                    // Acceptance requires the response code to be exactly the string "200".
                    if (mBaseRspEntity != null && "200".equals(mBaseRspEntity.getCode())) {
                        mReturnBtn.setVisibility(View.GONE);
                        mAgainImg.setVisibility(View.GONE);
                        //finish掉人脸识别Activity
                        ActivityStackManager.getInstance().finishActivityOfClass(LCPeopleFaceRecognitionActivity.class);
                        LoginUserDbUtils.getInstance().getLCUserInfo().setCheckAlive(true);
                        //跳转首页
                        UIUtils.openByDataStatusLCHomePage(SuccessActivity.this);
                        SuccessActivity.this.finish();
                    } else {
                        mReturnBtn.setVisibility(View.VISIBLE);
                        mAgainImg.setVisibility(View.VISIBLE);
                        // 505000
                        if (mBaseRspEntity != null && "505000".equals(mBaseRspEntity.getCode())){
                            ToastUtil.showToast(SuccessActivity.this,mBaseRspEntity.getMessage());
                        } else {
                            ToastUtil.showToast(SuccessActivity.this,"提交数据失败，请稍后再试");
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the context that FileUtils.init stored. Only onCreate sets it again.
        FileUtils.setmContext(null);
    }



}
