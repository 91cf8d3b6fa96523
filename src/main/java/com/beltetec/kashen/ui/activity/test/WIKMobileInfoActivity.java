/*
 * Builds a read-only text report of the app build, login state, location and device hardware,
 * shows it in one TextView, and lets the title bar share the same text through the system share
 * sheet. onCreate first asks for the phone-state permission. It then binds the views, applies the
 * immersive bar to the title bar and fills the report in initData. The share button later sends
 * whatever text initData put into infoText. The remaining lifecycle overrides only bracket their
 * super calls with the tracing agent's begin and end hooks.
 */
package com.beltetec.kashen.ui.activity.test;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.loan.LCHardwareInfo;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.HardwareInfoManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.permission.PermissionHelper;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * @功能描述 手机基础信息页面
 */
@NBSInstrumented
public class WIKMobileInfoActivity extends BaseActivity {

    private static final String TAG = "WIKMobileInfoActivity";

    private WIKTitlebar titleBar;
    private TextView infoText;
    private LCHardwareInfo hardwareInfo;
    public NBSTraceUnit traceUnit;

    /**
     * Each array holds one entry, and the two are passed together to
     * PermissionHelper.requestPermissions in onCreate.
     */
    private int[] requestCodes = {PermissionHelper.TYPE_PHONE};
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing opens before super.onCreate and is closed by activityCreateEndIns after
        // initData, so the traced span includes layout inflation and building the report.
        NBSTraceEngine.startTracing(WIKMobileInfoActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_mobile_info);

        Logger.d(TAG, "onCreate() ");

        // No callback is passed, and onCreate goes straight on to build the report once this call
        // returns.
        PermissionHelper.requestPermissions(this, permissions, requestCodes, null);

        // initViews must run before initData, because initData writes into infoText, which is only
        // bound here.
        initViews();
        initImmersionBar();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WIKMobileInfoActivity.class.getName());
        super.onResume();
        Logger.d(TAG, "onResume() ");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Sends the text in an implicit ACTION_SEND intent of type text/plain, so Android lets the
     * user choose the receiving app. startActivity throws ActivityNotFoundException if no
     * installed app handles it.
     */
    private void shareText(String content) {

        Intent sharelog_intent = new Intent();
        sharelog_intent.setAction(Intent.ACTION_SEND);
        sharelog_intent.putExtra(Intent.EXTRA_TEXT, content);
        sharelog_intent.setType("text/plain");
        startActivity(sharelog_intent);
    }

    /**
     * Appends one "label: value" line per item into a StringBuffer and sets the finished string on
     * infoText once at the end. The version, environment, channel and login lines are appended
     * unconditionally. The device block appears only when HardwareInfoManager returns a non-null
     * info object; otherwise a single failure line takes its place.
     */
    private void initData() {

        TelephonyManager tm = (TelephonyManager) getSystemService(
                WIKMobileInfoActivity.this.TELEPHONY_SERVICE);

        StringBuffer sb = new StringBuffer();
        // The version code is followed by the literal suffix ".4842". For example, name 1.2.0 and
        // code 120 print as "1.2.0 build 120.4842".
        sb.append("应用版本: " + WIKApplication.getInstance().getVersionName() + " build "
                + WIKApplication.getInstance().getVersionCode() + ".4842");
        sb.append("\n");
        // DEBUG_ON is added only when isDebugOn() is true; otherwise the line ends with the two
        // spaces after the environment.
        sb.append("应用环境: " + WIKApplication.getInstance().getEnvironment().toString() + "  " + (
                WIKApplication.getInstance().isDebugOn()
                        ? "DEBUG_ON" : ""));
        sb.append("\n");
        sb.append("应用渠道: " + WIKApplication.getInstance().getChannel());
        sb.append("\n");
        sb.append("编译渠道: " + WIKApplication.getInstance().getBuildChannel());
        sb.append("\n");
        sb.append("登录用户: " + LoginUserDbUtils.getInstance().getUserName());
        sb.append("\n");
        // When there is no login user info, the time prints as 0 instead of dereferencing null.
        sb.append("登录时间: " + (LoginUserDbUtils.getInstance().getLoginUserInfo() != null
                ? LoginUserDbUtils.getInstance().getLoginUserInfo().getLoginTime()
                : 0L));
        sb.append("\n");
        hardwareInfo = HardwareInfoManager.Companion.getLazyInstance().getHardwareInfo(this);

        if (hardwareInfo != null) {

            sb.append("手机品牌: " + hardwareInfo.getBrand());
            sb.append("\n");

            sb.append("手机型号: " + hardwareInfo.getModel());
            sb.append("\n");

            sb.append("电话号码: " + hardwareInfo.getSimPhone());
            sb.append("\n");

            sb.append("操作系统: " + hardwareInfo.getOsversion());
            sb.append("\n");

            sb.append("运营商: " + hardwareInfo.getOperator());
            sb.append("\n");

            // Both city lines come from LocationManager rather than hardwareInfo, yet they are
            // still printed only inside the non-null branch.
            sb.append("所在城市: " + LocationManager.getInstance().getLocationCity());
            sb.append("\n");

            sb.append("选择城市: " + LocationManager.getInstance().getSelectedCity());
            sb.append("\n");

            sb.append("网络状态: " + hardwareInfo.getNetworkType());
            sb.append("\n");

            sb.append("存储空间: " + hardwareInfo.getTotalStorage());
            sb.append("\n");

            sb.append("可用空间: " + hardwareInfo.getFreeStorage());
            sb.append("\n");

            sb.append("内存大小: " + hardwareInfo.getTotalMemory());
            sb.append("\n");

            sb.append("可用内存: " + hardwareInfo.getFreeMemory());
            sb.append("\n");

            sb.append("分辨率：" + hardwareInfo.getResolution());
            sb.append("\n");

            sb.append("CPU类型：" + hardwareInfo.getCpuType());
            sb.append("\n");

            sb.append("CPU版本: " + hardwareInfo.getCpuAbi());
            sb.append("\n");

            // The last entry gets no trailing newline, unlike every line before it.
            sb.append("WIFI: " + hardwareInfo.getSsid());

        } else {
            // With null hardware info, the brand, model, city, storage, memory, CPU and WIFI lines
            // are all skipped.
            sb.append("其它信息获取失败");
        }

        infoText.setText(sb.toString());
    }

    private void initImmersionBar() {
        ImmersionBar.with(this).titleBar(titleBar).init();
    }

    /**
     * Binds the report view and the title bar. The left button finishes the screen, and the right
     * button shares the report text exactly as it is currently displayed.
     */
    private void initViews() {

        infoText = (TextView) findViewById(R.id.mobileInfoTv);

        titleBar = (WIKTitlebar) findViewById(R.id.titleBarModeMobile);
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitlebarTitle("系统信息");
        titleBar.setTitlebarRightImageView(R.mipmap.icon_setting_net_share);
        titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object tag) {
                finish();
            }

            @Override
            public void onRightClick(Object tag) {
                shareText(infoText.getText().toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.d(TAG, "onDestroy() ");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key code to the tracing agent, then defers to the default handling, so Back
        // still works as usual.
        NBSActionInstrumentation.onKeyDownAction(keyCode, WIKMobileInfoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WIKMobileInfoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told before super.onStart, and onStop does the same before
        // super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(WIKMobileInfoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WIKMobileInfoActivity.class.getName());
        super.onStop();
    }

}
