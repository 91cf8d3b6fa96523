/*
 * Test screen for the app's event bus. A button opens a three-item dialog, and each choice clears
 * the result view, writes a heading and posts one EventEntity through EventManager, each with a
 * different payload type and EventType. The onConfigChanged and onDbChanged overrides append
 * whatever key or entity they receive to the same text view, so posted events and received
 * callbacks read as one log. Lifecycle overrides only log and wrap the super calls in NBS tracing
 * calls.
 */
package com.beltetec.kashen.ui.activity.test;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.MessageEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.model.EventManager;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

@NBSInstrumented
public class EventTestActivity extends BaseActivity
{
    /**
     * Log tag passed to LogUtils in onCreate, onPause and onResume.
     */
    private static final String TAG = "EventTestActivity";

    // 顶部标题栏
    private WIKTitlebar titleBar;

    // 操作按钮
    private AppCompatButton actionButton;
    // 事件返回内容
    private TextView resultText;

    /**
     * Binds the title bar and views from activity_event_test, so it must run after setContentView,
     * since every findViewById searches that layout.
     */
    private void initViews()
    {
        titleBar = findViewById(R.id.eventestTitlebar);
        titleBar.setTitlebarTitle("事件总线");
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitleBarListener(new WIKTitlebar.TitleBarListener()
        {
            @Override
            public void onLeftClick(Object leftView)
            {
                // The back arrow closes the screen with a paired slide animation instead of a
                // plain finish().
                finishWithAnimation(R.anim.left_to_current, R.anim.current_to_right);
            }

            @Override
            public void onRightClick(Object rightView)
            {
            }
        });

        actionButton = (AppCompatButton)findViewById(R.id.eventestBtnAction);
        resultText = (TextView)findViewById(R.id.eventestTvResult);

        actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Enter and exit bracket the handler, so the NBS click trace covers showing the
                // dialog.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                showEventDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void showEventDialog()
    {
        // The index order here must match the case numbers in the switch below: 0 is general, 1 is
        // city and 2 is config.
        String[] items = { "通用事件测试", "定向城市事件", "定向配置事件" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择事件");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Clearing first gives each choice a fresh log, and callbacks that arrive
                // afterwards append below the heading.
                resultText.setText("");
                switch (which)
                {
                    case 0:
                    {
                        resultText.append("\n\n通用事件测试\n");
                        // Case 0 posts an empty MessageEntity typed as MessageEntity.class with
                        // EventType.INSER.
                        EventManager.<MessageEntity>post(new EventEntity<>(MessageEntity.class, EventType.INSER, new MessageEntity()));
                        break;
                    }
                    case 1:
                    {
                        resultText.append("\n\n定向城市事件\n");
                        // Case 1 builds a CityEntity with a fixed id and name, so a receiver has a
                        // concrete payload to show.
                        CityEntity cityEntity = new CityEntity();
                        cityEntity.setCityId("100110");
                        cityEntity.setCityName("北京市");

                        EventManager.<CityEntity>post(new EventEntity<>(CityEntity.class, EventType.INSER, cityEntity));
                        break;
                    }
                    case 2:
                    {
                        resultText.append("\n\n定向配置事件\n");
                        // Case 2 sends a plain String key under CONFIG_CHANGED rather than an
                        // entity object.
                        EventManager.<String>post(new EventEntity<>(String.class, EventType.CONFIG_CHANGED, "testkey"));
                        break;
                    }
                }
            }
        });
        builder.create().show();
    }

    /**
     * Passes titleBar to ImmersionBar as the bar to offset, so initViews must have set titleBar
     * first.
     */
    private void initImmersionBar()
    {
        ImmersionBar.with(this)
                .titleBar(titleBar)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Tracing starts before super.onCreate, and activityCreateEndIns ends it after the layout
        // and views are set up, so the pair brackets the whole creation.
        NBSTraceEngine.startTracing(EventTestActivity.class.getName());
        super.onCreate(savedInstanceState);
        LogUtils.infoWithTagAlt(TAG, "onCreate()");
        setContentView(R.layout.activity_event_test);

        initViews();
        initImmersionBar();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        LogUtils.infoWithTagAlt(TAG, "onPause()");
    }

    @Override
    protected void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(EventTestActivity.class.getName());
        super.onResume();
        LogUtils.infoWithTagAlt(TAG, "onResume()");

        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Appends a heading and the given key to the result log without clearing it, so several
     * callbacks stack up.
     */
    @Override
    protected void onConfigChanged(String key)
    {
        resultText.append("\n\nonConfigChanged()\n");
        resultText.append(key);
    }

    /**
     * Appends the entity's toString() under a heading, again without clearing, so the text shown
     * depends on EventEntity.toString().
     */
    @Override
    protected void onDbChanged(EventEntity eventEntity)
    {
        resultText.append("\n\nonDbChanged()\n");
        resultText.append(eventEntity.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Records the key press for NBS, then returns the super result unchanged, so back-key
        // handling stays as usual.
        NBSActionInstrumentation.onKeyDownAction(keyCode , EventTestActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(EventTestActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart()
    {
        // Start and stop are reported to the NBS state monitor before the super calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(EventTestActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(EventTestActivity.class.getName());
        super.onStop();
    }
}
