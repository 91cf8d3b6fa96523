/*
 * Shows a test screen for the push settings held by MessageNotifyManager. onCreate caches whether
 * push is stopped, builds the views and listeners, loads the current Key_Jpush tags into a local
 * set, then fills the labels. The alias and tag buttons send trimmed input back to the manager,
 * and the resume button restarts push and re-reads the stopped flag. refreshUi rebuilds the labels
 * when the title bar's right action is pressed, after a resume, or when the manager reports an
 * UPDATE change, while INSER changes show the received message text. Lifecycle overrides wrap each
 * super call in networkbench instrumentation calls.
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
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.MessageNotifyManager;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 测试专用 推送测试
 */
@NBSInstrumented
public class WIKPushActivity extends BaseActivity {

    /**
     * Used as the log tag in onDbChanged.
     */
    private static final String TAG = "WIKPushActivity";
    private WIKTitlebar titlebar;
    private TextView tagText;
    private TextView aliasText;
    private EditText aliasInput;
    private TextView aliasResetButton;
    private EditText tagInput;
    private TextView tagResetButton;//添加tag并重置
    private TextView stateText;
    private TextView registIdText;
    private TextView stoppedText;
    private TextView resumeButton;//恢复推送
    private TextView messageText;//接收到的信息
    public NBSTraceUnit nbsTraceUnit;

    /**
     * Passed unchanged to setAlias and setTags; nothing in this class changes it from 1.
     */
    private int pushType = 1;//推送类型
    /**
     * Read in onCreate and again after a resume. It decides whether the resume button is shown and which stopped or
     * running line refreshUi prints.
     */
    private boolean pushStopped = false;//推送是否被停止
    /**
     * Accumulates tags across clicks: readTags seeds it from the manager, each tag button press
     * adds one more, and the whole set is sent each time.
     */
    private Set<String> tags = new HashSet<>();//推送tags
    /**
    * 状态栏设置
    */
    private void setupImmersionBar() {
        // Uses titlebar, so this must run after initViews has looked it up.
        ImmersionBar.with(this)
           .titleBar(titlebar)
           .init();
    }
    /**
     * 读取当前已设置的tag
     */
    private void readTags() {
        // tags is never set to null in this class, so this always replaces it with a fresh empty
        // set before it is refilled.
        if(tags != null){
            tags = new HashSet<>();
        }
        tags.clear();

        Map<String, Set<String>> data = MessageNotifyManager.getInstance().getTags();
        if (data != null) {
            // Only the Key_Jpush entry is read; if the map is null or lacks that key, tags stays
            // empty. Example: the manager holds Key_Jpush → {a, b}, so tags becomes {a, b}.
            if (data.containsKey("Key_Jpush") && data.get("Key_Jpush") != null) {
                Set<String> tag = data.get("Key_Jpush");
                tags.addAll(tag);
            }
        }
    }


    /**
     * Looks up every view and wires the listeners; the resume button's initial visibility comes
     * from pushStopped, so that field must already be set.
     */
    private void initViews(){
        titlebar = (WIKTitlebar) findViewById(R.id.titleBarModifyPush);
        titlebar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titlebar.setTitlebarTitle("推送工程模式");
        titlebar.setTitlebarRightTextView("刷新");
        titlebar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object target) {
                finish();
            }

            @Override
            public void onRightClick(Object target) {
                // Only relabels; it does not call readTags or re-query the stopped flag, so the
                // local tag set and the stopped line keep their cached values.
                refreshUi();

            }
        });

        tagText = (TextView)findViewById(R.id.tvPushTag);
        stateText= (TextView)findViewById(R.id.tvPushState);
        aliasText = (TextView)findViewById(R.id.tvPushAlias);
        registIdText = (TextView)findViewById(R.id.tvPushRegistId);
        stoppedText = (TextView)findViewById(R.id.tvPushIsStopped);
        aliasInput = (EditText) findViewById(R.id.editextPushAlias);
        aliasResetButton = (TextView)findViewById(R.id.tvPusAliasReset);
        tagInput = (EditText)findViewById(R.id.editextPushTag) ;
        tagResetButton = (TextView)findViewById(R.id.tvPushTagReset);
        messageText = (TextView)findViewById(R.id.tvPushMessage);
        resumeButton = (TextView)findViewById(R.id.tvPushResume);
        //设置监听器
        aliasResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Input is trimmed and blank input is ignored, so no empty alias is sent from
                // here.
                String alias = aliasInput.getText().toString().trim();
                if (!TextUtils.isEmpty(alias)) {
                    MessageNotifyManager.getInstance().setAlias(alias, pushType);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //设置监听器
        tagResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                String tag = tagInput.getText().toString().trim();
                if (!TextUtils.isEmpty(tag)) {
                    // Adds to the accumulated set and sends all of it. Example: with tags {a},
                    // input " b " sends {a, b}; entering a again sends the same set, since HashSet
                    // drops duplicates.
                    tags.add(tag);
                    MessageNotifyManager.getInstance().setTags(tags, pushType);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //设置监听器
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Does nothing unless pushStopped is currently true.
                if(pushStopped) {
                    MessageNotifyManager.getInstance().resumePush();
                    // Re-read rather than assumed false, so if the resume did not take effect the
                    // button stays visible and refreshUi still reports stopped.
                    pushStopped = MessageNotifyManager.getInstance().isPushStopped();
                    resumeButton.setVisibility(pushStopped ? View.VISIBLE : View.GONE);
                    refreshUi();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if(pushStopped) {
            resumeButton.setVisibility(View.VISIBLE);
        }else{
            resumeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each block asks the manager for one map and writes only its Key_Jpush value. A null map
     * leaves the label's previous text; a map without that key, or with a null value, clears the
     * label to an empty string.
     */
    private void refreshUi() {
        //显示tag

        Map<String, Set<String>> tag = MessageNotifyManager.getInstance().getTags();
        if (tag != null) {
            String tagStr = "";
            if (tag.containsKey("Key_Jpush") && tag.get("Key_Jpush") != null) {
                tagStr += "极光Tag: " + tag.get("Key_Jpush").toString() + "\n";
            }
            this.tagText.setText(tagStr);
        }

        //显示alias
        Map<String, String> alias = MessageNotifyManager.getInstance().getAliases();
        if (alias != null) {
            String aliasStr = "";
            if (alias.containsKey("Key_Jpush")   && alias.get("Key_Jpush") != null) {
                aliasStr += "极光Alias: " + alias.get("Key_Jpush") + "\n";
            }
            this.aliasText.setText(aliasStr);
        }

        //显示在线状态
        Map<String, Boolean> state = MessageNotifyManager.getInstance().getOnlineStates();
        if (state != null) {
            String stateStr = "";
            if (state.containsKey("Key_Jpush")   && state.get("Key_Jpush") != null) {
                // The Boolean is unboxed here, and the null check just above keeps that unboxing
                // from failing.
                stateStr += "极光State: " + (state.get("Key_Jpush")? "在线" : "离线") + "\n";
            }
            this.stateText.setText(stateStr);
        }

        //显示pushId
        Map<String, String> pushId = MessageNotifyManager.getInstance().getRegistIds();
        if (pushId != null) {
            String pushidStr = "";
            if (pushId.containsKey("Key_Jpush")   && pushId.get("Key_Jpush") != null) {
                pushidStr += "极光RegistId: " + pushId.get("Key_Jpush") + "\n";
            }
            this.registIdText.setText(pushidStr);
        }
        //推送是否已经停止
        this.stoppedText.setText(pushStopped? "Push Service is stopped": "Push Service 正常运行");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WIKPushActivity.class.getName());  // 开始追踪Activity
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_push);

        // Must be read before initViews, which sets the resume button visibility from
        // it.
        this.pushStopped = MessageNotifyManager.getInstance().isPushStopped();
        initViews();
        //沉浸式状体栏初始化
        setupImmersionBar();
        // Seeds the tag set, so the first tag press sends the existing tags plus the new one.
        readTags();
        refreshUi();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onDbChanged(DbChangeEvent data) {
        super.onDbChanged(data);
        Logger.d(TAG,"onDbChanged() data = " + data);
        // Only events whose source is the MessageNotifyManager class object are handled; events
        // from any other source, or with a null source or type, are only logged.
        if (data != null && data.getSource() != null && data.getType() != null && data.getSource() == MessageNotifyManager.class ) {
            //监听到数据库的变化。
            if(data.getType()== DbChangeType.UPDATE){
                refreshUi();
            }else if(data.getType()== DbChangeType.INSER ){
                // The payload is cast to String, so INSER events from the manager must carry a
                // String; an empty or null message leaves the previous text in place.
                String msg = (String)data.getData();
                if(!TextUtils.isEmpty(msg))
                messageText.setText("接收到推送消息内容：" + msg);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key with the networkbench agent before normal key handling; the super result
        // is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,WIKPushActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // onRestart, onResume and onStart each bracket the super call with begin and end
        // instrumentation calls; onStop reports the stop before super runs.
        NBSAppInstrumentation.activityRestartBeginIns(WIKPushActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WIKPushActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WIKPushActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WIKPushActivity.class.getName());
        super.onStop();
    }
}
