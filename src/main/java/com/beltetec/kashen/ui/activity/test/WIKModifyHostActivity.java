/*
 * An engineering screen that switches the app's server host between test, production and a custom
 * pair of report and API hosts, then restarts the app to apply the choice. initData reflects the
 * current environment and ServerConfig into the radio groups and text fields. The RadioGroup
 * listeners installed in initViews keep the custom fields and scheme prefixes in step with the
 * selection. Tapping the title bar's right text runs saveHostAndRestart, which writes the chosen
 * mode to ConfigManager (plus the serialized hosts in custom mode), reloads the host config and
 * restarts through ActivityCleaner. The screen also displays the identifiers in shumeiIdText,
 * jpushIdText and wikIdText.
 */
package com.beltetec.kashen.ui.activity.test;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.beltetec.kashen.model.ActivityCleaner;
import com.beltetec.kashen.model.DeviceManager;
import com.beltetec.kashen.model.MessageNotifyManager;
import com.beltetec.kashen.model.ServerConfig;
import com.beltetec.kashen.model.ServerConfig.HostConfig;
import com.beltetec.kashen.model.ServerConfig.HostMode;
import com.beltetec.kashen.model.ThirdPartManager;
import com.beltetec.kashen.config.CacheKeyUtil;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * @功能描述 修改APP HOST 配置页面
 */
@NBSInstrumented
public class WIKModifyHostActivity extends BaseActivity {

    private WIKTitlebar titleBar;

    private RadioGroup modeGroup;
    private RadioButton testRadio;
    private RadioButton proRadio;
    private RadioButton customRadio;
    private LinearLayout customLayout;
    private EditText reportHostInput;
    private EditText apiHostInput;
    private RadioGroup httpGroup;
    private RadioButton httpRadio;
    private RadioButton httpsRadio;
    private EditText hostHttpInput1;
    private EditText hostHttpInput2;
    private EditText hostHttpInput3;
    private TextView shumeiIdText;
    private TextView jpushIdText;
    private TextView wikIdText;
    public NBSTraceUnit traceUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing opens before super.onCreate and is closed by activityCreateEndIns once initData
        // has filled the fields.
        NBSTraceEngine.startTracing(WIKModifyHostActivity.class.getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_host);

        // Binds views and installs both RadioGroup listeners. It must come before
        // initData, whose check and setChecked calls fire those listeners to show the
        // custom fields and fill the scheme prefixes.
        initViews();
        initImmersionBar();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {

        selectHostMode(WIKApplication.getInstance().getEnvironment().getHostMode());

        HostConfig hostConfig = ServerConfig.instance.getConfig();
        // Only the API host decides the scheme, and the report host is stripped of that same
        // prefix, so a report host using the other scheme keeps its prefix in the field. If the
        // API host starts with neither prefix, both host fields and the scheme group are left
        // unchanged.
        if (hostConfig.getApiHost().startsWith("https://")) {
            reportHostInput.setText(hostConfig.getReportHost().replace("https://", ""));
            apiHostInput.setText(hostConfig.getApiHost().replace("https://", ""));
            httpsRadio.setChecked(true);
        } else if (hostConfig.getApiHost().startsWith("http://")) {
            reportHostInput.setText(hostConfig.getReportHost().replace("http://", ""));
            apiHostInput.setText(hostConfig.getApiHost().replace("http://", ""));
            httpRadio.setChecked(true);
        }

        // These TextViews only display the identifiers; saveHostAndRestart never reads them.
        shumeiIdText.setText(ThirdPartManager.Companion.getLazyInstance().getDeviceId());
        jpushIdText.setText(MessageNotifyManager.getInstance().getRegistrationId());
        wikIdText.setText(DeviceManager.getInstance().getDeviceId(WIKApplication.getInstance()));
    }

    private void initImmersionBar() {
        ImmersionBar.with(this).titleBar(titleBar).init();
    }

    /**
     * Binds every view and wires the title bar so that left goes back and the right text saves and
     * restarts. It also installs the two RadioGroup listeners, which initData relies on when it
     * checks buttons.
     */
    private void initViews() {

        titleBar = (WIKTitlebar) findViewById(R.id.titlebar_modify_host);

        modeGroup = (RadioGroup) findViewById(R.id.rg_modify_host);
        testRadio = (RadioButton) findViewById(R.id.rb_modify_host1);
        proRadio = (RadioButton) findViewById(R.id.rb_modify_host3);
        customRadio = (RadioButton) findViewById(R.id.rb_modify_host4);

        customLayout = (LinearLayout) findViewById(R.id.llCustomHostLayout);
        reportHostInput = (EditText) findViewById(R.id.etModifyHostReport);
        apiHostInput = (EditText) findViewById(R.id.etModifyHostApi);

        httpGroup = (RadioGroup) findViewById(R.id.groupHttp);
        httpRadio = (RadioButton) findViewById(R.id.rb_modify_http);
        httpsRadio = (RadioButton) findViewById(R.id.rb_modify_https);
        hostHttpInput1 = (EditText) findViewById(R.id.etHostHttp1);
        hostHttpInput2 = (EditText) findViewById(R.id.etHostHttp2);
        hostHttpInput3 = (EditText) findViewById(R.id.etHostHttp3);

        shumeiIdText = (TextView) findViewById(R.id.tvShumeiId);
        jpushIdText = (TextView) findViewById(R.id.tvJpushId);
        wikIdText = (TextView) findViewById(R.id.tvWIKId);

        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitlebarTitle("Modify APP Host");
        titleBar.setTitlebarRightTextView("保存并重启");
        titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object tag) {
                onBackPressed();
            }

            @Override
            public void onRightClick(Object tag) {
                saveHostAndRestart();
            }
        });

        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Only the custom button (rb_modify_host4) shows the custom host fields and the
                // scheme group; every other id, including -1 from a cleared group, hides both.
                if (checkedId == R.id.rb_modify_host4) {
                    customLayout.setVisibility(View.VISIBLE);
                    httpGroup.setVisibility(View.VISIBLE);
                } else {
                    customLayout.setVisibility(View.GONE);
                    httpGroup.setVisibility(View.GONE);
                }
            }
        });

        httpGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rb_modify_http) {
                    hostHttpInput1.setText("http://");
                    hostHttpInput2.setText("http://");
                    hostHttpInput3.setText("http://");
                } else {
                    hostHttpInput1.setText("https://");
                    hostHttpInput2.setText("https://");
                    hostHttpInput3.setText("https://");
                }
            }
        });
    }

    /**
     * Reads which mode button is checked, sets that mode on ServerConfig and persists it under a
     * key built from the current version code. If no button is checked, the switch falls to
     * default and nothing is written, yet the host config is still reloaded and the app restarted.
     */
    private void saveHostAndRestart() {

        int checkId = modeGroup.getCheckedRadioButtonId();
        switch (checkId) {
            case R.id.rb_modify_host1:
                ServerConfig.instance.setMode(HostMode.TEST);
                ConfigManager.getInstance().putString(
                        CacheKeyUtil.getHostModeKey(WIKApplication.getInstance().getVersionCode()),
                        HostMode.TEST.getValue());
                break;
            case R.id.rb_modify_host3:
                ServerConfig.instance.setMode(HostMode.PRO);
                ConfigManager.getInstance().putString(
                        CacheKeyUtil.getHostModeKey(WIKApplication.getInstance().getVersionCode()),
                        HostMode.PRO.getValue());
                break;
            case R.id.rb_modify_host4:
                String reportHost = hostHttpInput1.getText().toString().trim()
                        + reportHostInput.getText().toString().trim();
                String apiHost = hostHttpInput3.getText().toString().trim()
                        + apiHostInput.getText().toString().trim();

                HostConfig hostConfig = new HostConfig();
                hostConfig.setReportHost(reportHost);
                hostConfig.setApiHost(apiHost);

                // The serialized hosts and the CUSTOM mode are both handed to ConfigManager before
                // reloadHostConfig is called below.
                ConfigManager.getInstance().putString("key_all_host_api",
                        hostConfig.serialize());

                ConfigManager.getInstance().putString(
                        CacheKeyUtil.getHostModeKey(WIKApplication.getInstance().getVersionCode()),
                        HostMode.CUSTOM.getValue());
                ServerConfig.instance.setMode(HostMode.CUSTOM);
                break;
            default:
                break;
        }

        // Runs after every branch, including default. The restart comes last, so the new mode and
        // hosts have already been passed to ServerConfig and ConfigManager by the time it begins.
        WIKApplication.getInstance().reloadHostConfig();
        WIKApplication.getInstance().prepareRestart();

        ActivityCleaner.getInstance().restart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Hides customLayout, then checks the button for the given mode; check() fires the mode
     * listener whenever the selection changes. For any value other than 0, 2 or 3, no button is
     * checked, customLayout stays hidden and the listener is not called.
     */
    private void selectHostMode(int hostMode) {

        customLayout.setVisibility(View.GONE);

        // 0: TEST, 2: CUSTOM, 3: PRO
        if (hostMode == 0) {
            modeGroup.check(R.id.rb_modify_host1);
        } else if (hostMode == 2) {
            modeGroup.check(R.id.rb_modify_host4);
            // Showing customLayout directly means the custom fields appear even when
            // rb_modify_host4 was already checked and the listener therefore does not fire.
            customLayout.setVisibility(View.VISIBLE);
        } else if (hostMode == 3) {
            modeGroup.check(R.id.rb_modify_host3);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key code to the tracing agent, then defers to the default handling, so Back
        // still leaves the screen.
        NBSActionInstrumentation.onKeyDownAction(keyCode, WIKModifyHostActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WIKModifyHostActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WIKModifyHostActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told before super.onStart, and onStop does the same before
        // super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(WIKModifyHostActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WIKModifyHostActivity.class.getName());
        super.onStop();
    }
}
