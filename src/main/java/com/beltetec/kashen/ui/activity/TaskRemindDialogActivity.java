/*
 * Shows a task reminder as a dialog laid out at the top of a window that fills the screen.
 * onCreate sets the layout, stretches the window, wires the views in initViews, colours the status
 * bar, and only then reads the TaskEntity from the launching intent in initData, because initData
 * writes into contentView. Tapping the surrounding background closes the screen with a slide
 * animation. Tapping the dialog body opens the task's target URL, records a click event and
 * finishes, or does nothing if no task arrived. Each lifecycle override wraps its super call with
 * NBS tracing calls.
 */
package com.beltetec.kashen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TaskEntity;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.URLRouteManager;

@NBSInstrumented
public class TaskRemindDialogActivity extends BaseActivity {

    private static final String logTag = "TaskRemindDialogActivity";

    private View backgroundView;

    private LinearLayout dialogContainer;

    private TextView contentView;

    /**
     * Stays null when the intent has no extra under the TaskEntity canonical class name; the
     * dialog click handler relies on that check.
     */
    private TaskEntity task;

    public NBSTraceUnit traceUnit;

    /**
     * Must run after initViews, which assigns contentView. Without a task or subject, the
     * text from the layout stays.
     */
    private void initData() {
        Intent intent = getIntent();
        // The sender must store the task under this same key; a missing extra yields null, and an
        // extra of another type fails the cast.
        this.task = (TaskEntity) intent.getSerializableExtra(TaskEntity.class.getCanonicalName());
        if (task != null && !TextUtils.isEmpty(task.getSubject())) {
            contentView.setText(task.getSubject());
        }
    }

    private void initViews() {
        backgroundView = findViewById(R.id.viewTaskRemindDialogBg);
        dialogContainer = findViewById(R.id.llTaskRemindDialog);
        contentView = findViewById(R.id.tvTaskRemindDialogContent);

        // The background view fills the window around the dialog, so any tap outside the dialog
        // closes it with these two top-edge animations.
        backgroundView.setOnClickListener((view) -> finishWithAnimation(R.anim.anim_marqueeview_top_in, R.anim.anim_marqueeview_top_out));
        dialogContainer.setOnClickListener((view) -> {
            // Without a task there is no URL to open, so the tap is ignored and the dialog stays
            // open.
            if (null == task) {
                return;
            }

            URLRouteManager.openUrl(activityInstance, task.getTargetUrl());
            EventTracker.getInstance().onEvent(TaskRemindDialogActivity.this,
                    TaskRemindDialogActivity.class,
                    "任务弹窗点击");
            // Closes the reminder after routing and tracking, so it does not remain open behind
            // the opened page.
            finish();
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured;
        // activityCreateEndIns at the end of this method closes that span.
        NBSTraceEngine.startTracing(TaskRemindDialogActivity.class.getName());
        super.onCreate(savedInstanceState);
        Logger.d(logTag, "onCreate ()");
        setContentView(R.layout.activity_layout_task_remind_dialog);
        // Called after setContentView so the window spans the full screen; this is what lets the
        // background view receive taps outside the dialog.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.TOP);
        initViews();
        ImmersionBar.with(this).statusBarColor(R.color.color_ffffffff).init();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,TaskRemindDialogActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TaskRemindDialogActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TaskRemindDialogActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TaskRemindDialogActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TaskRemindDialogActivity.class.getName());
        super.onStop();
    }
}
