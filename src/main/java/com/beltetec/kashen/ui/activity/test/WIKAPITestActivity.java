/*
 * Provides a developer screen that runs one-off checks chosen from a dialog and shows their output
 * in a text view. Tapping the select button rebuilds the label list in apiList and shows it as a
 * single-choice dialog. Picking an item dismisses that dialog and hands the position to
 * onItemClick, which switches on the same position. Depending on the item, it starts another test
 * screen, times a lookup, shows a sample WIKDialog or prints cached notification data. A long
 * press on the result text offers a copy menu, and callBack, from the request listener interface,
 * hides the progress bar and writes a request outcome into the same text view.
 */
package com.beltetec.kashen.ui.activity.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.entity.loan.LCHardwareInfo;
import com.beltetec.kashen.model.NotifyData;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.model.HardwareInfoManager;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

/**
 * API测试类
 * 
 */
public class WIKAPITestActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener{

    private Button mButtonAPI;
    private TextView mTextViewResult;
    private SmoothProgressBar mProcessBar;
    
    /**
     * Holds the labels of the current selection dialog. onItemClick reads it by the position the
     * dialog reports, so the order of entries has to stay in step with the switch cases there.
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
     * Binds the shared test layout: sets the title bar text, wires a long press on the result view
     * to a copy menu and wires a click on the select button to the selection dialog. Must run
     * after setContentView, since every lookup goes through findViewById.
     */
    private void initUI(){
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.api_titlebar_layout);
        TextView textView = (TextView) layout.findViewById(R.id.title_text);
        textView.setVisibility(View.VISIBLE);
        textView.setText("API测试");
        
        mButtonAPI = (Button) findViewById(R.id.api_select_btn);
        mTextViewResult = (TextView) findViewById(R.id.api_result_tv);
        // A long press offers 复制 (copy) and 取消 (cancel). Item 0 copies the whole current result
        // text, so long dumps such as the app list can be pasted elsewhere, and then dismisses the
        // menu.
        mTextViewResult.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder dialogChild = new AlertDialog.Builder(WIKAPITestActivity.this);
                // 添加选择按钮并注册监听
                dialogChild.setItems(new String[]{"复制","取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        case 0:
                            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setText(mTextViewResult.getText());
                            Toast.makeText(WIKAPITestActivity.this, "已复制到粘贴薄", Toast.LENGTH_SHORT).show();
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
                // Returns false, so the long click is reported as not consumed.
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
    
    /**
     * Shows the progress bar. onRefreshCompleted reverses this with INVISIBLE, which keeps the
     * bar's space in the layout so the result text does not shift.
     */
    private void onStartRefreshing(){
        mProcessBar.setVisibility(View.VISIBLE);
    }
    
    private void onRefreshCompleted(){
        mProcessBar.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Builds a new label array on each open and marks item 0 as checked. Choosing an item
     * dismisses the dialog first and then calls onItemClick with the chosen index. The cancel
     * button has no listener and only closes the dialog.
     */
    private void showAPISelectDialog(){
        new AlertDialog.Builder(WIKAPITestActivity.this)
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
     * Clears and refills apiList, then copies it into an array sized to the list, ten labels here.
     * Because clear() runs first, repeated opens never duplicate entries. Index n maps to case n
     * in onItemClick; for example, index 2, 读取app列表, runs the app-list read.
     */
    private String[] initAPIArray(){
        apiList.clear();
        apiList.add("启动贷款还信用卡测试页");
        apiList.add("启动用户位置建模数据测试页");
        apiList.add("读取app列表");
        apiList.add("测试获取硬件设备信息耗时");
        apiList.add("创建带Title的对话框");
        apiList.add("创建不带Title的对话框");
        apiList.add("确定按钮对话框");
        apiList.add("确定&&取消按钮对话框");
        apiList.add("不可取消");
        apiList.add("查询消息缓存");
        
        return apiList.toArray(new String[apiList.size()]);
    }
    
    /**
     * Echoes the chosen label into the result view first, so entries that only open a dialog or
     * screen still show what was run. Entries with output overwrite it. The label lookup uses the
     * same index as the switch, so an index beyond apiList would throw in get before reaching the
     * default branch.
     */
    private void onItemClick(int position){
        String api = apiList.get(position);
        mTextViewResult.setText(api);
        switch (position) {
        case 0:
            startActivity(new Intent(WIKAPITestActivity.this,WIKLCTestActivity.class));
            break;
        case 1:
            startActivity(new Intent(WIKAPITestActivity.this,LocationDbDataSimulationActivity.class));
            break;
        case 2:
            // Brackets the call with elapsedRealtime readings, which count milliseconds since boot
            // and do not jump when the wall clock changes. For example, readings 5000 and 5120
            // give "Time = 120" followed by the list text.
            long appListTime = SystemClock.elapsedRealtime();
            String appList = WIKUtils.getAppList(this);
            long appListFinishTime = SystemClock.elapsedRealtime();
            mTextViewResult.setText("Time = "+(appListFinishTime - appListTime)+"\n"+appList);
            break;
        case 3:
            // Uses the same timing pattern: finishTime is taken before the hardware lookup and
            // finishTime2 after it, so their difference is the lookup cost in milliseconds. The
            // result object's toString follows the time line.
            long finishTime = SystemClock.elapsedRealtime();
            LCHardwareInfo hardwareInfo = HardwareInfoManager.Companion.getLazyInstance().getHardwareInfo(this);
            long finishTime2 = SystemClock.elapsedRealtime();
            mTextViewResult.setText("Time = "+(finishTime2 - finishTime)+"\n"+hardwareInfo.toString());
            break;
        case 4:
            // Cases 4 to 8 each build a WIKDialog with a different button layout. Every button
            // shows a toast with its own label and then dismisses the dialog.
            WIKDialog.Builder builder = new WIKDialog.Builder(this);
            builder.setTitle("有标题的对话框")
                    .setMessage("有标题又有内容的对话框,内容不是很长")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtil.showToast(WIKAPITestActivity.this, "确定");
                            dialog.dismiss();
                        }
                    })
                    .setNeutralButton("我知道了", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtil.showToast(WIKAPITestActivity.this, "我知道了");
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtil.showToast(WIKAPITestActivity.this, "取消");
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
            break;
        case 5:
            // Uses the same three buttons as case 4 but makes no setTitle call, to show the
            // title-less layout.
            WIKDialog.Builder builder2 = new WIKDialog.Builder(this);
            builder2.setMessage("没标题有内容的对话框,内容不是很长")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtil.showToast(WIKAPITestActivity.this, "确定");
                            dialog.dismiss();
                        }
                    })
                    .setNeutralButton("我知道了", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtil.showToast(WIKAPITestActivity.this, "我知道了");
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtil.showToast(WIKAPITestActivity.this, "取消");
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
            break;
        case 6:
            WIKDialog.Builder builder3 = new WIKDialog.Builder(this);
            // The lone 确定 button is registered through setNegativeButton, not setPositiveButton.
            builder3.setMessage("只有确定按钮")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtil.showToast(WIKAPITestActivity.this, "确定");
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
            break;
        case 7:
            WIKDialog.Builder builder4 = new WIKDialog.Builder(this);
            builder4.setMessage("确定&&取消按钮对话框")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtil.showToast(WIKAPITestActivity.this, "确定");
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtil.showToast(WIKAPITestActivity.this, "取消");
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
            break;
        case 8:
            // This is the only sample that passes false to setCancelAble.
            WIKDialog.Builder builder5 = new WIKDialog.Builder(this);
            builder5.setMessage("不可取消")
                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtil.showToast(WIKAPITestActivity.this, "我知道了");
                            dialog.dismiss();
                        }
                    })
                    .setCancelAble(false)
                    .create()
                    .show();
            break;
        case 9:
            // Reads the notification entities cached for the current login user id. A null result
            // is shown as the text "is null" rather than failing on toString.
            ArrayList<BBSNotifyEntity> list = WIKDbManager.getInstance().queryBBSNotifyEntityList(LoginUserDbUtils.getInstance().getLoginUserId());
            mTextViewResult.setText(list!=null?list.toString():"is null");
            break;
        default:
            break;
        }
    }

    /**
     * Progress values are ignored; the bar changes only through onStartRefreshing and
     * onRefreshCompleted.
     */
    @Override
    public void onProcess(int process) {
        
    }

    /**
     * Hides the progress bar first, whatever the outcome. A code other than SUCCEED appends a
     * failure line with resultInfo, and SUCCEED with null params appends a parameter error.
     * Otherwise the view is rewritten as the old text, the result code, the params and the
     * resultInfo, in that order.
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
                // Concatenating with an empty string turns a null resultInfo into the text "null"
                // instead of throwing.
                buffer.append(""+resultInfo);
                mTextViewResult.setText(buffer);
            }
        }
    }
}
