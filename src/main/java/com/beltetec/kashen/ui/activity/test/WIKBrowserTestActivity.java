/*
 * Runs a test screen that opens URLs through URLRouteManager, either typed into a text field or
 * picked from a fixed preset list. onCreate inflates the layout, then initViews binds the views
 * and builds the adapter, initData fills it, and initImmersionBar styles the title bar. Each step
 * reads what the one before it set, so the order matters. Tapping the jump view routes the trimmed
 * field text, and tapping a list row routes that row's URL. Lifecycle overrides wrap the
 * superclass calls in NBS instrumentation hooks.
 */
package com.beltetec.kashen.ui.activity.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

@NBSInstrumented
public class WIKBrowserTestActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private WIKTitlebar titleBar;
    private EditText urlEdit;
    private TextView jumpView;
    private RecyclerView recyclerView;
    /**
     * Holds the presets. setData copies them into the adapter's own list, so later edits to
     * typeList show only after setData runs again.
     */
    private ArrayList<TypeEntity> typeList = new ArrayList<>();
    private BrowserAdapter adapter;

    /**
     * Fills the preset list and hands it to the adapter. The adapter is created in
     * initViews, so that must run first. Each TypeEntity takes the URL first (read back
     * by getTypeId) and the label second (read back by getTypeName).
     */
    private void initData() {
        typeList.add(new TypeEntity("https://static.app.example/app/jsbridge.html", "JSBridge1.x测试: ", "", 0));
        typeList.add(new TypeEntity("http://static.app.example/app/html/wikjs2demo.html", "JSBridge2.x测试: ", "", 0));
        typeList.add(new TypeEntity("file:///android_asset/wikjs2demo.html", "JSBridge2.2测试: ", "", 0));
        typeList.add(new TypeEntity("http://test0h5.app.example/html/test/wikShare.html", "分享测试: ", "", 1));
        typeList.add(new TypeEntity("https://static.app.example/app/wak.html", "Wak测试: ", "", 2));
        adapter.setData(typeList);
    }

    private void initImmersionBar() {
        // Reads titleBar, which initViews binds.
        ImmersionBar.with(this).titleBar(titleBar).init();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleBarTestBrowser);
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitlebarTitle("浏览器测试");
        // Only the left button acts, closing the screen. The right-click handler is empty.
        titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {

            @Override
            public void onRightClick(Object sender) {
            }

            @Override
            public void onLeftClick(Object sender) {
                finish();
            }
        });

        urlEdit = findViewById(R.id.edModifyUrl);
        jumpView = findViewById(R.id.tvModifyBrowserJump);
        recyclerView = findViewById(R.id.recyViewTestBrower);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BrowserAdapter();
        recyclerView.setAdapter(adapter);
        // Input is trimmed before the check, so a field of only spaces becomes "" and shows the
        // toast instead of routing.
        jumpView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String url = urlEdit.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showToast(WIKBrowserTestActivity.this, "Url不能为空");
                    // The early return still calls onClickEventExit, so every onClickEventEnter is
                    // paired with an exit on both paths.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                URLRouteManager.openUrl(WIKBrowserTestActivity.this, url);
                NBSActionInstrumentation.onClickEventExit();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the create-end hook runs after all three init
        // steps, so the traced span covers the whole setup.
        NBSTraceEngine.startTracing(WIKBrowserTestActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_modlfy_browser);
        // initViews must come first: initData calls adapter.setData, and initImmersionBar reads
        // titleBar, and both are null until initViews assigns them.
        initViews();
        initData();
        initImmersionBar();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Only delegates; this screen has nothing of its own to release.
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key code, then returns the superclass result unchanged, so key handling
        // behaves as in BaseActivity.
        NBSActionInstrumentation.onKeyDownAction(keyCode, WIKBrowserTestActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WIKBrowserTestActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WIKBrowserTestActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WIKBrowserTestActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WIKBrowserTestActivity.class.getName());
        super.onStop();
    }

    /**
     * Declared as an inner, non-static class so that row clicks can pass
     * WIKBrowserTestActivity.this to URLRouteManager.
     */
    class BrowserAdapter extends BaseQuickAdapter<TypeEntity, BaseViewHolder> {
        private ArrayList<TypeEntity> items;

        public BrowserAdapter() {
            // Passes the row layout whose tvTestBrowser view convert fills.
            super(R.layout.view_test_browser_item);
            items = new ArrayList();
            // Here lists is items itself. clear empties it, so the size check skips addAll and the
            // adapter starts empty.
            setData(items);
        }

        /**
         * Replaces the shown rows with a copy of lists. A null or empty argument leaves the
         * adapter with no rows.
         */
        public void setData(ArrayList<TypeEntity> lists) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.clear();
            if (lists != null && lists.size() > 0) {
                items.addAll(lists);
            }
            // Hands the adapter's own list, not the caller's, to replaceData, which refreshes the
            // shown rows.
            replaceData(items);
        }

        @Override
        protected void convert(BaseViewHolder helper, TypeEntity item) {
            if (item != null) {
                // The row shows the label followed by the URL, e.g. "Wak测试: " directly followed by
                // its https address.
                helper.setText(R.id.tvTestBrowser, item.getTypeName() + item.getTypeId());
                // Each bind sets a fresh listener on the view, replacing any listener left from a
                // recycled row. The captured item makes the click open this row's URL.
                helper.getView(R.id.tvTestBrowser).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // getTypeId holds the URL, the first constructor argument in
                        // initData.
                        URLRouteManager.openUrl(WIKBrowserTestActivity.this, item.getTypeId());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }
}
