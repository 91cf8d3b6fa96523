/*
 * Offers a second developer screen, started by the first entry of WIKAPITestActivity, that runs
 * four local checks on the same layout. The checks Base64-encode a fixed image file, Base64-encode
 * a downscaled bitmap of that file, dump hardware info as JSON and print the cached login user.
 * The select button shows a single-choice dialog built from apiList, and the picked index drives
 * the switch in onItemClick, whose output replaces the result view's text. Long-pressing the
 * result offers a copy menu, and callBack formats a request outcome into the same view after
 * hiding the progress bar.
 */
package com.beltetec.kashen.ui.activity.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.loan.LCHardwareInfo;
import com.beltetec.kashen.model.NotifyData;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.FileUtils;
import com.beltetec.kashen.utils.ImageUtil;
import com.beltetec.kashen.model.HardwareInfoManager;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

/**
 * LC进件接口 测试类
 * 
 */
public class WIKLCTestActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener{

    private Button mButtonAPI;
    private TextView mTextViewResult;
    private SmoothProgressBar mProcessBar;
    
    /**
     * Labels for the chooser, refilled by initAPIArray on every open. Their order must match the
     * case numbers in onItemClick.
     */
    private ArrayList<String> apiList = new ArrayList<String>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_test);
        initUI();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onConfigChanged(String configKey) {
        super.onConfigChanged(configKey);
    }
    @Override
    protected void onDbChanged(NotifyData notifyData) {
        super.onDbChanged(notifyData);
    }

    /**
     * Reuses activity_api_test with the title set to 测试, so all view ids match the API test
     * screen. The lookups need setContentView to have run first.
     */
    private void initUI(){
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.api_titlebar_layout);
        TextView textView = (TextView) layout.findViewById(R.id.title_text);
        textView.setVisibility(View.VISIBLE);
        textView.setText("测试");
        
        mButtonAPI = (Button) findViewById(R.id.api_select_btn);
        mTextViewResult = (TextView) findViewById(R.id.api_result_tv);
        // Copy item 0 puts the full result text, such as a long Base64 string, on the clipboard.
        // Returning false below leaves the long click unconsumed.
        mTextViewResult.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder dialogChild = new AlertDialog.Builder(WIKLCTestActivity.this);
                // 添加选择按钮并注册监听
                dialogChild.setItems(new String[]{"复制","取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        case 0:
                            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setText(mTextViewResult.getText());
                            Toast.makeText(WIKLCTestActivity.this, "已复制到粘贴薄", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            break;
                        case 1:
                            dialog.dismiss();
                            break;

                        default:
                            break;
                        }
                    }
                });
                // 创建并显示对话框
                dialogChild.create().show();
                return false;
            }
        });
        mProcessBar = (SmoothProgressBar) findViewById(R.id.api_sp);
        mButtonAPI.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showAPISelectDialog();
            }
        });
    }
    
    private void onStartRefreshing(){
        mProcessBar.setVisibility(View.VISIBLE);
    }
    
    private void onRefreshCompleted(){
        mProcessBar.setVisibility(View.INVISIBLE);
    }
    
    private void showAPISelectDialog(){
        new AlertDialog.Builder(WIKLCTestActivity.this)
                .setTitle("请选择")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(initAPIArray(), 0,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                onItemClick(which);
                            }
                        }).setNegativeButton("取消", null).show();
    }
    
    
    /**
     * Four labels, where index n runs case n; for example, index 2, 查询LCHardInfo, prints hardware
     * info as JSON.
     */
    private String[] initAPIArray(){
        apiList.clear();
        apiList.add("获取文件BASE64编码");
        apiList.add("获取BITMAP流 base64编码编码");
        apiList.add("查询LCHardInfo");
        apiList.add("查询用户缓存");
        
        return apiList.toArray(new String[apiList.size()]);
    }
    
    private void onItemClick(int position){
        String api = apiList.get(position);
        // Shows the label until a case overwrites it with output.
        mTextViewResult.setText(api);
        switch (position) {
        case 0:
            String fileContent;
            // Any exception from reading or encoding the file is caught, and its toString is shown
            // in place of the encoded text. A missing file therefore shows the error instead of
            // ending the screen.
            try {
                fileContent = FileUtils.encodeBase64File("/sdcard/360/51credit_icon.png");
            } catch (Exception e1) {
                fileContent = e1.toString();
            }
            mTextViewResult.setText(fileContent);
            break;
        case 1:
            // Decodes the same fixed file through ImageUtil.getSmallBitmap with arguments 81 and
            // 60 before encoding, so the output can be compared with the raw-file encoding of case
            // 0. Conversion exceptions are caught and shown as in case 0.
            Bitmap bitmap = ImageUtil.getSmallBitmap("/sdcard/360/51credit_icon.png", 81, 60);
            String bitmapFile;
            try {
                bitmapFile = FileUtils.bitmapToBase64(bitmap);
            } catch (Exception e1) {
                bitmapFile = e1.toString();
            }
            mTextViewResult.setText(bitmapFile);
            break;
        case 2:
            LCHardwareInfo hardwareInfo = HardwareInfoManager.Companion.getLazyInstance().getHardwareInfo(this);
            // Serializes with a new Gson instance, so the fields appear as JSON rather than as the
            // toString output used on the API test screen.
            mTextViewResult.setText((new Gson()).toJson(hardwareInfo));
            break;
        case 3:
            // Reads the logged-in user's cached record from LoginUserDbUtils and prints its
            // toString.
            LoginUserInfoEntity userInfo = LoginUserDbUtils.getInstance().getLoginUserInfo();
            mTextViewResult.setText(userInfo.toString());
            break;
        default:
            break;
        }
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProcess(int process) {
        
    }

    /**
     * Handles results the same way as the API test screen. The bar is hidden first, and a failure
     * or null params appends a line. A success rebuilds the text as the old text, the result code,
     * the params and the resultInfo.
     */
    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params,
            Object resultInfo, Object extraInfo) {
        onRefreshCompleted();
        if (resultCode != WIKNetConfig.ResultCode.SUCCEED){
            mTextViewResult.append("\n请求失败,"+resultInfo);
        }else{
            if (params == null){
                mTextViewResult.append("\n请求失败,参数不正确");
            }else{
                StringBuffer buffer = new StringBuffer();
                buffer.append(mTextViewResult.getText()+"\n");
                buffer.append("\n"+resultCode.toString()+"\n");
                buffer.append("Params:\n");
                buffer.append(params!=null?params.toString():"params is null\n");
                buffer.append("\n\nCallBack:\n");
                buffer.append(""+resultInfo);
                mTextViewResult.setText(buffer);
            }
        }
    }
}
