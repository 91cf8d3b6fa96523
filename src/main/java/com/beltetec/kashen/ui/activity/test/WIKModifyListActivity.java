/*
 * An engineering-mode menu in which each entry opens a test screen: host switching, push, pager,
 * device info, share, channel and browser, each with the same pair of slide animations. The about
 * entry goes through IntentNavigator instead. A switch turns a stored feed-slot flag on or off.
 * onCreate binds the views and installs the listeners in initViews before initData loads the flag
 * into the switch. The feedSlotOpen field mirrors the stored value, so the switch listener writes
 * only real changes.
 */
package com.beltetec.kashen.ui.activity.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.suke.widget.SwitchButton;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * @功能描述 工程模式页面
 */
@NBSInstrumented
public class WIKModifyListActivity extends BaseActivity {

    private WIKTitlebar titleBar;

    private TextView hostText;
    private TextView pushText;
    private TextView pagelistText;
    private TextView mobileInfoText;
    private TextView shareText;
    private TextView channelText;
    private TextView aboutText;
    private TextView webText;
    private SwitchButton feedSlotSwitch;

    /**
     * The last value known to be stored under key_is_open_feed_slot_count. It starts false, which
     * is the same default loadFeedSlotOpen uses when the key is missing.
     */
    private boolean feedSlotOpen = false;
    public NBSTraceUnit traceUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing opens before super.onCreate and is closed by activityCreateEndIns after initData
        // has set the switch.
        NBSTraceEngine.startTracing(WIKModifyListActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_list);

        initViews();
        initImmersionBar();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Only loads the feed-slot flag. It must run after initViews, because it needs feedSlotSwitch
     * bound.
     */
    private void initData() {
        loadFeedSlotOpen();
    }

    private void initImmersionBar() {
        ImmersionBar.with(this).titleBar(titleBar).init();
    }

    /**
     * feedSlotOpen is updated before setChecked. If SwitchButton reports this programmatic change
     * to the listener, the listener sees isChecked equal to feedSlotOpen and writes nothing back.
     */
    private void loadFeedSlotOpen() {
        feedSlotOpen = ConfigManager.getInstance().getBoolean(
                "key_is_open_feed_slot_count", false);
        feedSlotSwitch.setChecked(feedSlotOpen);
    }

    /**
     * Binds the title bar, the menu entries and the switch. The left action finishes the screen,
     * while the right callback is empty and no right view is set here.
     */
    private void initViews() {

        titleBar = (WIKTitlebar) findViewById(R.id.titleBarModelList);
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitlebarTitle("工程模式");
        titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object tag) {
                WIKModifyListActivity.this.finish();
            }

            @Override
            public void onRightClick(Object tag) {

            }
        });

        hostText = (TextView) findViewById(R.id.tvModelHost);
        pushText = (TextView) findViewById(R.id.tvModelPush);
        pagelistText = (TextView) findViewById(R.id.tvModelPagelist);
        mobileInfoText = (TextView) findViewById(R.id.tvModelMoblieInfo);
        shareText = (TextView) findViewById(R.id.tvModelShare);
        channelText = (TextView) findViewById(R.id.tvModelChannel);
        aboutText = (TextView) findViewById(R.id.tvModelAbout);
        webText = (TextView) findViewById(R.id.tvModelWeb);
        feedSlotSwitch = (SwitchButton) findViewById(R.id.switchButtonModelOpenFeedSlotCount);

        // Every navigation entry follows the same pattern: it wraps its work in onClickEventEnter
        // and onClickEventExit for the tracing agent, and opens its target through
        // startActivityWithAnimation with the animation resources right_to_current and
        // current_to_left.
        hostText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(WIKModifyListActivity.this, WIKModifyHostActivity.class);
                startActivityWithAnimation(intent,
                        R.anim.right_to_current,
                        R.anim.current_to_left);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        pushText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(WIKModifyListActivity.this, WIKPushActivity.class);
                startActivityWithAnimation(intent,
                        R.anim.right_to_current,
                        R.anim.current_to_left);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        pagelistText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(WIKModifyListActivity.this, WIKPagerTestActivity.class);
                startActivityWithAnimation(intent,
                        R.anim.right_to_current,
                        R.anim.current_to_left);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mobileInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(WIKModifyListActivity.this,
                        WIKMobileInfoActivity.class);
                startActivityWithAnimation(intent,
                        R.anim.right_to_current,
                        R.anim.current_to_left);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent shareIntent = new Intent(WIKModifyListActivity.this, WIKShareActivity.class);
                startActivityWithAnimation(shareIntent,
                        R.anim.right_to_current,
                        R.anim.current_to_left);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        channelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(WIKModifyListActivity.this, WIKAPPChannelActivity.class);
                startActivityWithAnimation(intent,
                        R.anim.right_to_current,
                        R.anim.current_to_left);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        aboutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // This is the only entry that navigates through IntentNavigator, so its transition
                // is whatever that helper applies rather than the slide pair used by the other
                // entries.
                IntentNavigator.openSettingAboutPage(WIKModifyListActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        webText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(WIKModifyListActivity.this, WIKBrowserTestActivity.class);
                startActivityWithAnimation(intent,
                        R.anim.right_to_current,
                        R.anim.current_to_left);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        feedSlotSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Ignores callbacks that match the last stored value, so the initial setChecked
                // from loadFeedSlotOpen or a repeated event does not rewrite the same flag. A real
                // toggle is persisted first and then mirrored in feedSlotOpen; the order keeps the
                // field in step with ConfigManager.
                if (isChecked == feedSlotOpen) {
                    return;
                }
                ConfigManager.getInstance().putBoolean("key_is_open_feed_slot_count",
                        isChecked);
                feedSlotOpen = isChecked;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key code to the tracing agent, then defers to the default handling, so Back
        // still finishes the menu.
        NBSActionInstrumentation.onKeyDownAction(keyCode, WIKModifyListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WIKModifyListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WIKModifyListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told before super.onStart, and onStop does the same before
        // super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(WIKModifyListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WIKModifyListActivity.class.getName());
        super.onStop();
    }
}
