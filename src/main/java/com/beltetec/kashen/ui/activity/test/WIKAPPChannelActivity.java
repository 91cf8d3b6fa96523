/*
 * Test screen for editing the app's channel. It shows the current value from WIKApplication and
 * checks that the typed value is non-empty and contains only ASCII letters or digits. It then
 * stores the value in ConfigManager under key_channel_eng_mode and restarts to the launcher
 * through ActivityStackManager. A rejected value only shows a toast and saves nothing.
 */
package com.beltetec.kashen.ui.activity.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.model.ActivityStackManager;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.RegexUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

@NBSInstrumented
public class WIKAPPChannelActivity extends BaseActivity
{
    // 顶部标题栏
    private WIKTitlebar titleBar;

    /**
     * Label showing the channel read in showCurrentChannel.
     */
    private TextView currentChannelText;

    /**
     * Input for the new channel, and also the view whose keyboard is hidden on leaving.
     */
    private EditText channelEdit;

    /**
     * Clickable text that validates and saves the input.
     */
    private TextView channelSetText;

    // App渠道号
    private String channel = "";

    /**
     * Finds views in activity_test_channel and wires the back and save handlers. It must run after
     * setContentView and before showCurrentChannel, which uses currentChannelText.
     */
    private void initViews()
    {
        titleBar = (WIKTitlebar)findViewById(R.id.titleBarTestChannel);
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitlebarTitle("编辑渠道号");
        titleBar.setTitleBarListener(new WIKTitlebar.TitleBarListener()
        {
            @Override
            public void onLeftClick(Object leftView)
            {
                // Hides the keyboard tied to channelEdit before closing.
                AppUtils.hideSoftInput(WIKAPPChannelActivity.this, channelEdit);
                finish();
            }

            @Override
            public void onRightClick(Object rightView)
            {
            }
        });

        currentChannelText = (TextView)findViewById(R.id.tvChannel);
        channelEdit = (EditText)findViewById(R.id.editextChannel);
        channelSetText = (TextView)findViewById(R.id.tvChannelSet);

        channelSetText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // This local shadows the channel field, and trimming makes input of only spaces
                // empty, so the next check rejects it.
                String channel = channelEdit.getText().toString().trim();
                if (TextUtils.isEmpty(channel))
                {
                    // Every early return calls onClickEventExit first, so each NBS enter has a
                    // matching exit.
                    ToastUtils.showToast(WIKAPPChannelActivity.this, "渠道号不能为空");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Allows only ASCII letters and digits, so ab12 passes while ab-12 fails. The *
                // would also accept an empty string, but that case was already rejected above.
                if (!RegexUtils.matches("^[0-9a-zA-Z]*$", channel))
                {
                    ToastUtils.showToast(WIKAPPChannelActivity.this, "渠道号只允许包含数字和字母");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // The value is saved under key_channel_eng_mode, but the label is then refreshed
                // from WIKApplication.getChannel() rather than from this local, so what it shows
                // depends on how getChannel resolves the channel.
                ConfigManager.getInstance().putString("key_channel_eng_mode", channel);
                showCurrentChannel();

                AppUtils.hideSoftInput(WIKAPPChannelActivity.this, channelEdit);
                ToastUtils.showToast(WIKAPPChannelActivity.this, "成功修改渠道号");
                // After the toast, ActivityStackManager restarts to the launcher, with this
                // activity passed as the context.
                ActivityStackManager.getInstance().restartToLauncher(WIKAPPChannelActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Copies the channel from WIKApplication into the field and shows it after a fixed prefix. It
     * is called on create and after each successful save.
     */
    private void showCurrentChannel()
    {
        channel = WIKApplication.getInstance().getChannel();
        currentChannelText.setText("当前渠道号：" + channel);
    }

    private void initImmersionBar()
    {
        ImmersionBar.with(this)
                .titleBar(titleBar)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        NBSTraceEngine.startTracing(WIKAPPChannelActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_channel);
        initViews();
        // Runs after initViews because it writes to currentChannelText, which is null until then.
        showCurrentChannel();

        initImmersionBar();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        NBSActionInstrumentation.onKeyDownAction(keyCode , WIKAPPChannelActivity.class.getName());

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(WIKAPPChannelActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(WIKAPPChannelActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(WIKAPPChannelActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(WIKAPPChannelActivity.class.getName());
        super.onStop();
    }
}
