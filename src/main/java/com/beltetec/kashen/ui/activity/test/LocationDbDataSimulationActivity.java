/*
 * A test screen that binds to the core service and lets the user pick a query from a dialog,
 * writing each answer into one result text view. The last choice opens a system file picker. The
 * chosen semicolon-separated file is parsed on a worker thread into location entities. Progress
 * and the final list are posted to a main-thread Handler, which saves the list to the database.
 * Stored location records and four config entries are cleared before each import. Service-backed
 * queries print a failure text until the binding callback has supplied the binder.
 */
package com.beltetec.kashen.ui.activity.test;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKCoreService;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLbsModelCalculationManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.utils.FileUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LocationDbDataSimulationActivity extends BaseActivity {
    private static final String TAG = "LocationDbDataSimulationActivity";

    /**
     * Message codes read by mHandler: progress messages carry a percentage in arg1, result
     * messages carry the parsed entity list in obj.
     */
    private static final int MSG_FILE_PROCESS = 1;
    private static final int MSG_FILE_RESULT = 2;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult to
     * recognise the file picker's answer.
     */
    private static final int FILE_SELECT_CODE = 20;

    private Button mButtonSelect;
    private TextView mTextViewResult;

    /**
     * Binder handed over by the service; null before onServiceConnected and after
     * onServiceDisconnected, so every service-backed query checks it first.
     */
    private WIKCoreService.PushServiceBinder mServicePush = null;

    /**
     * Dialog labels; each label's index is the case number handled in onItemClick, so the order
     * here must match that switch.
     */
    private ArrayList<String> mListAction = new ArrayList<String>();

    /**
     * The same connection object is used for bindService and unbindService, which Android requires
     * in order to release the binding.
     */
    private PushServiceConnection mConnection = new PushServiceConnection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_test_locationsimulation);
        super.onCreate(savedInstanceState);
        // Runs after setContentView, so findViewById resolves views from this layout.
        initUI();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in initData.
        unbindService(mConnection);
    }

    private void initUI() {
        mButtonSelect = (Button) findViewById(R.id.datatest_select_btn);
        mTextViewResult = (TextView) findViewById(R.id.datatest_result_tv);
        mButtonSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tracing enter and exit calls wrap the real click handling.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onActionSelectButtonClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void initData() {
        // The title reflects the connection state; the connection callbacks overwrite it.
        setTitle("服务连接中");
        // The explicit class makes the intent resolve to WIKCoreService; the action string travels
        // along with it.
        Intent it = new Intent("com.beltetec.kashen.intent.ACTION_BIND_SERVICE").setClass(this, WIKCoreService.class);
        // BIND_AUTO_CREATE starts the service if needed. Binding is asynchronous, so mServicePush
        // stays null until the callback fires.
        bindService(it, mConnection, BIND_AUTO_CREATE);
    }

    protected void onActionSelectButtonClick() {
        showActionSelectDialog();
    }

    private void showActionSelectDialog() {
        // The first item is preselected. Tapping an item dismisses the dialog and runs that item
        // at once, so no confirm button is needed.
        new AlertDialog.Builder(this).setTitle("请选择API").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(this.initActionArray(), 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onItemClick(which);
            }
        }).setNegativeButton("取消", null).show();
    }

    private String[] initActionArray() {
        // Cleared on each call so that reopening the dialog does not add the labels twice.
        this.mListAction.clear();
        mListAction.add("查询当前配置时间段");
        mListAction.add("查询是否启用推送服务");
        mListAction.add("查询是否启用推送服务提醒");
        mListAction.add("查询最后一次获得推送的时间");
        mListAction.add("查询推送时间段配置基数");
        mListAction.add("查询推送时间段请求间隔");
        mListAction.add("查询当前网络状态");
        mListAction.add("当前用户模型类型");
        mListAction.add("导入数据(导入前会清除历史定位数据)");
        return this.mListAction.toArray(new String[this.mListAction.size()]);
    }

    private void onItemClick(int position) {
        // The label is looked up by the same index. The view is reset to the label and a newline,
        // and each case appends its answer below it.
        String api = this.mListAction.get(position);
        mTextViewResult.setText(api + "\n");
        // Cases 0 to 6 follow one pattern: append the binder's answer when connected, otherwise a
        // failure text.
        switch (position) {
            case 0:
                if (this.mServicePush != null) {
                    mTextViewResult.append("" + "");
                } else {
                    mTextViewResult.append("Service connection failed.");
                }
                break;
            case 1:
                if (this.mServicePush != null) {
                    mTextViewResult.append("" + this.mServicePush.isEnableService());
                } else {
                    mTextViewResult.append("Service connection failed.");
                }
                break;
            case 2:
                if (this.mServicePush != null) {
                    mTextViewResult.append("" + this.mServicePush.isEnableNotify());
                } else {
                    mTextViewResult.append("Service connection failed.");
                }
                break;
            case 3:
                if (this.mServicePush != null) {
                    mTextViewResult.append("" + "");
                } else {
                    mTextViewResult.append("Service connection failed.");
                }
                break;
            case 4:
                if (this.mServicePush != null) {
                    mTextViewResult.append("" + "");
                } else {
                    mTextViewResult.append("Service connection failed.");
                }
                break;
            case 5:
                if (this.mServicePush != null) {
                    mTextViewResult.append("" + "");
                } else {
                    mTextViewResult.append("Service connection failed.");
                }
                break;
            case 6:
                if (this.mServicePush != null) {
                    mTextViewResult.append(this.mServicePush.getCurrentNetState());
                } else {
                    mTextViewResult.append("Service connection failed.");
                }
                break;
            case 7:
                // Case 7 does not use the service; it reads the model type and several stored
                // locations from the calculation singleton.
                mTextViewResult.append(WIKLbsModelCalculationManager.getInstance().calculationCurrentModel() + "\n\n");
                mTextViewResult.append("今天 : \n" + WIKLbsModelCalculationManager.getInstance().getLocationToday() + "\n\n");
                mTextViewResult.append("昨天 : \n" + WIKLbsModelCalculationManager.getInstance().getLocationYesterday() + "\n\n");
                mTextViewResult.append("前天 : \n" + WIKLbsModelCalculationManager.getInstance().getLocationBeforeYesterday()
                        + "\n\n");
                mTextViewResult.append("三个小时前 : \n" + WIKLbsModelCalculationManager.getInstance().getLocationCurrentXTimeAgo()
                        + "\n\n");
                // The distance is computed only when both locations exist. The arguments are the
                // latitude and longitude of today's location followed by those of the earlier
                // location, and the result is shown with a metre label.
                if (WIKLbsModelCalculationManager.getInstance().getLocationToday() != null
                        && WIKLbsModelCalculationManager.getInstance().getLocationCurrentXTimeAgo() != null) {
                    double distance =
                            WIKLocationManager.getInstance().getDistance(
                                    WIKLbsModelCalculationManager.getInstance().getLocationToday().getLat(),
                                    WIKLbsModelCalculationManager.getInstance().getLocationToday().getLng(),
                                    WIKLbsModelCalculationManager.getInstance().getLocationCurrentXTimeAgo().getLat(),
                                    WIKLbsModelCalculationManager.getInstance().getLocationCurrentXTimeAgo().getLng());
                    mTextViewResult.append("和三个小时前距离 : \n  " + distance + "米 \n\n");
                } else {
                    mTextViewResult.append("和三个小时前距离 : \n  " + "计算失败" + " \n\n");
                }
                break;
            case 8:
                // The import does not finish here; it continues when the picker returns through
                // onActivityResult.
                showFileChooser();
                break;
            default:
                break;
        }
    }

    /**
     * 启动文件选择器
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted. CATEGORY_OPENABLE limits the results to URIs that can be
        // opened as streams.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "选择数据文件"),
                    FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "未发现文件管理器应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FILE_SELECT_CODE:
                // Cancelled or failed picks are ignored.
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // Get the path
                    String filePath = FileUtils.getPath(this, uri);
                    LogController.i(TAG, "filePath : " + filePath);
                    parserFile(filePath); // 根据文件结构读取打开
                }
                break;

            default:
                break;
        }

        // Called for every request code, not only the picker's.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void parserFile(String filePath) {
        // Before the import, the required format is printed: UTF-8, semicolon-separated, with six
        // fields (city, address, latitude, longitude, time, city code).
        mTextViewResult.append("数据文件必需为UTF-8编码的分割符文件(*.csv),分隔符为\";\"\n");
        mTextViewResult
        .append("城市名;地址(不要包含分号);维度;经度;时间;我爱卡城市编码\n");
        mTextViewResult
        .append("北京市;北京市示例区示例路1号;39.900000;116.400000;2015-07-21 17:16:27;110100\n");

        // Old location records and config entries are removed before the file is even checked, so
        // they are gone even if the import then fails.
        WIKDbManager.getInstance().clearLocationEntity();
        mTextViewResult.append("******清除历史定位数据\n");
        String[] pushConfigArray = {
                "location_check_time",
                "userlbstype_last_calculation_type",
                "userlbstype_last_calculation_time",
                "sale_push_last_callback_time"
        };
        WIKConfigManager.getInstance().removeConfig(pushConfigArray);
        mTextViewResult.append("******清除历史推送配置缓存\n");

        File file = new File(filePath);
        mTextViewResult.append("******开始导入 " + filePath + "\n");
        // Only an existing, readable regular file is imported; anything else appends a failure
        // line and stops.
        if (file != null && file.exists() && file.isFile() && file.canRead()) {
            readFile(file);
        } else {
            mTextViewResult.append("文件导入失败,文件未发现或者不可读\n");
        }
    }

    /**
     * Snapshot of the result text taken before reading. Each progress or result message resets the
     * view to this snapshot and adds one suffix, so successive percentages replace each other
     * instead of piling up.
     */
    private String mReadFileBefore = "";

    private void readFile(final File file) {
        mReadFileBefore = mTextViewResult.getText().toString();
        // Reading runs off the main thread; the view is touched only through mHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                long readFileLength = 0;
                // The total is in bytes, but progress adds character counts of lines without their
                // line breaks. For a 1000-byte file, lines totalling 250 characters give 25. An
                // empty file yields no lines, so this never divides by zero.
                long allFileLength = file.length();
                long lineSize = 0;
                Message msg = null;
                int process = 0;

                ArrayList<LocationEntity> list = new ArrayList<LocationEntity>();
                BufferedReader br = null;
                try {
                    br =
                            new BufferedReader(new InputStreamReader(new FileInputStream(file),
                                    "utf-8"));
                    String line = br.readLine();
                    LocationEntity item = null;
                    while (line != null) {
                        lineSize = line.length();
                        readFileLength += lineSize;
                        // Computed in float and truncated, so 24.9 becomes 24.
                        process = (int) ((readFileLength * 100.0f) / allFileLength);
                        msg = new Message();
                        msg.what = MSG_FILE_PROCESS;
                        msg.arg1 = process;
                        // One progress message is sent per line read.
                        mHandler.sendMessage(msg);

                        item = parseItem(line);
                        // Lines that don't parse or whose entity fails isEffective are skipped
                        // without notice.
                        if (item != null && item.isEffective()) {
                            list.add(item);
                        }

                        line = br.readLine();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The result message is always sent, whether or not reading failed.
                msg = new Message();
                msg.what = MSG_FILE_RESULT;
                msg.obj = list;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private LocationEntity parseItem(String item) {
        LocationEntity result = null;
        Log.i(TAG, "parseItem() item : " + item);
        // Splitting with -1 keeps trailing empty fields. For example, "a;b;c;d;e;" gives six
        // parts, the last one empty. Exactly six parts are required, so an address containing a
        // semicolon produces seven and the line is dropped.
        if (!TextUtils.isEmpty(item) && item.contains(";")) {
            String[] array = item.split(";", -1);
            if (array != null && array.length == 6) {
                result = new LocationEntity();
                result.setCityName(array[0]);
                result.setAddrStr(array[1]);
                // A latitude or longitude that cannot be parsed becomes 0.0 instead of failing.
                result.setLat(WIKUtils.formatStringToDouble(array[2], 0.0));
                result.setLng(WIKUtils.formatStringToDouble(array[3], 0.0));
                result.setLocTime(array[4]);
                // The same time text is passed to both setters; the entity derives the millisecond
                // value itself.
                result.setLocTimeMS(array[4]);
                result.setCityCode(array[5]);
            }
        }
        return result;
    }

    private final class PushServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            setTitle("服务已连接");
            // The service's onBind result is cast to its binder type; the queries in onItemClick
            // call it directly.
            mServicePush = (WIKCoreService.PushServiceBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            setTitle("服务已断开");
            // The binder is cleared when the connection is lost, so later queries print the
            // failure text until the service reconnects.
            mServicePush = null;
        }

    }

    public void handleMessage(Message msg) {
    }

    /**
     * Created at field initialisation on the main thread, so messages from the worker thread are
     * handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_FILE_PROCESS:
                    // A 0% progress update leaves the view unchanged.
                    if (msg.arg1 > 0) {
                        mTextViewResult.setText(mReadFileBefore);
                        mTextViewResult.append(msg.arg1 + "%");
                    }
                    break;
                case MSG_FILE_RESULT:
                    if (msg != null && msg.obj != null && msg.obj.toString().length() >= 1) {
                        @SuppressWarnings("unchecked")
                        ArrayList<LocationEntity> listLocation = (ArrayList<LocationEntity>) msg.obj;
                        // An empty list ends with a zero-count message and saves nothing.
                        if (listLocation == null || listLocation.size() < 1) {
                            mTextViewResult.setText(mReadFileBefore);
                            mTextViewResult.append("数据数量为0");
                            return;
                        }
                        // The list is saved on the main thread, after the earlier clear removed
                        // the previous records.
                        WIKDbManager.getInstance().saveLocationEntityList(listLocation);
                        mTextViewResult.setText(mReadFileBefore);
                        mTextViewResult.append("导入成功");
                    } else {
                        mTextViewResult.setText(mReadFileBefore);
                        mTextViewResult.append("读取文件失败");
                    }
                    break;
                default:
                    break;
            }
        };
    };
}
