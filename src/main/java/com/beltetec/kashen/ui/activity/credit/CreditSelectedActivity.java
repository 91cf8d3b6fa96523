/*
 * Shows the credit cards for the bank id passed in the launching intent, lets the user narrow them
 * by name through the search box, and returns the tapped card to the caller as the activity
 * result. onCreate builds the views first (title bar, immersion bar, list, loading empty view),
 * then initData reads the bank id, attaches the search watcher and requests the list. A successful
 * response refills creditList and passes it to the adapter, and onFinished swaps the loading view
 * for the no-cards view. The adapter filters a copy of its data under a shared lock, and each
 * published result replaces the shown rows and updates the match-count label.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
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
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.user.card.UserCardBankCreditListRsp;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKSearchInputView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CreditSelectedActivity extends BaseActivity {
    private static final String TAG = "CreditSelectedActivity";
    /**
     * Callers put the bank id under this key, and readBankIdFromIntent reads it back.
     */
    public static final String BANK_ID_EXTRA = "bankId";
    private WIKTitlebar titleBar;
    private WIKSearchInputView searchView;
    private TextView resultCountView;
    private RecyclerView recyclerView;
    private CreditAdapter creditAdapter;
    private EmptyView emptyView;
    /**
     * getStringExtra can overwrite this with null, so loadCreditList checks it with
     * TextUtils.isEmpty, which covers both null and empty.
     */
    private String bankId = "";
    private WikApiManager creditModel;
    /**
     * Cleared and refilled on each successful response, then handed to the adapter, which copies
     * the items into its own list rather than keeping this one.
     */
    private ArrayList<CreditEntity> creditList = new ArrayList<CreditEntity>();
    public NBSTraceUnit _nbs_trace;


    /**
     * 获取emptyView的各种状态显示View
     *
     * @return
     */
    private View createEmptyView(int viewType, String content) {
        LogUtils.infoWithTagAlt(TAG, "getEmptyView() type = " + viewType + ", content = " + content);
        // The first call builds a plain EmptyView. Each later call rebuilds from the current
        // view's builder with the new type and content, so the field always holds the latest view.
        if (emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(this).build();
        }
        return emptyView = emptyView.getEmptyViewBuilder()
                .setType(viewType)
                .setContent(content)
                .build();
    }

    /** 初始化卡片列表 */
    private void initRecyclerView() {
        resultCountView = findViewById(R.id.tvCreditSelectedResultCount);
        recyclerView = findViewById(R.id.rvCreditSelectedList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        creditAdapter = new CreditAdapter();
        recyclerView.setAdapter(creditAdapter);
        // Only CreditEntity items are returned. The entity goes into the result intent under
        // CreditEntity's canonical class name, so callers must read it with that same key.
        creditAdapter.setOnItemClickListener((adapter, view, position) -> {
            Object entity = adapter.getItem(position);
            if (entity != null && entity instanceof CreditEntity) {
                CreditEntity creditEntity = (CreditEntity) entity;
                trackCreditSelected(creditEntity);
                // 把选中的卡片返回给调用方
                Intent intent = new Intent();
                intent.putExtra(CreditEntity.class.getCanonicalName(), creditEntity);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
    /**
     * 初始化数据
     */
    private void initData() {
        // The order matters. The model must exist and bankId must be read before loadCreditList
        // runs, and the watcher needs searchView and creditAdapter, which initViews has already
        // created.
        creditModel = new WikApiManager();
        readBankIdFromIntent();
        initSearchWatcher();
        loadCreditList();
    }

    /**
     * 初始化搜索框文本变动监听器
     */
    private void initSearchWatcher() {
        searchView.setSearchTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Android's Filter runs performFiltering off the main thread and publishResults on
                // it. A keyword of only spaces trims to empty and takes the reset path, which
                // shows the whole list again.
                String keyword = s.toString().trim();
                creditAdapter.getFilter().filter(keyword);
            }
        });
    }

    /** 取得intent传过来的bankId */
    private void readBankIdFromIntent() {
        Intent intent = getIntent();
        // If the extra is absent this is null, so loadCreditList skips the request and the loading
        // view stays.
        bankId = intent.getStringExtra(BANK_ID_EXTRA);

    }
    /** 显示正在加载提示 */
    private void showLoadingView() {
        // Needs creditAdapter, so it may only run after initRecyclerView.
        creditAdapter.setEmptyView(createEmptyView(1, getResources().getString(R.string.listview_empty_loading)));
    }
    /** 初始化标题栏 */
    private void initTitleBar() {
        titleBar = ((WIKTitlebar) findViewById(R.id.titleBarCreditSelected));
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitlebarTitle("选择卡片");

        // Only the left button does anything: it closes the screen through the overridden finish.
        titleBar.setTitleBarListener(new WIKTitlebar.TitleBarListener() {
            @Override
            public void onRightClick(Object v) {
            }

            @Override
            public void onLeftClick(Object v) {
                //  返回
                finish();
            }
        });
    }
    /** 初始化view */
    private void initViews() {
        LogUtils.infoWithTagAlt(TAG, "initView() ");
        searchView = (WIKSearchInputView) findViewById(R.id.searchViewCreditSelected);
        searchView.setHintText("请输入卡名称搜索");
        initTitleBar();
        // Passes the titleBar field, so it must follow initTitleBar.
        initImmersionBar();
        initRecyclerView();
        // initRecyclerView must run first because the adapter is used here. Type 1 is the loading
        // state, later replaced by type 3 in onFinished.
        showLoadingView();
    }

    private void trackCreditSelected(CreditEntity entity) {
        if (entity == null) {
            return;
        }
        // Records the tapped card's name as a "creditName" event under this activity class.
        AnalyticsManager.getInstance().onClassStringEvent(this, CreditSelectedActivity.class, "creditName", entity.getCreditName());
    }
    /**
     * 刷新列表数据
     */
    private void refreshCreditListData(ArrayList<CreditEntity> creditList) {
        LogUtils.infoWithTagAlt(TAG, "refreshCreditListData() creditList = " + creditList);
        // A null or empty list leaves the adapter as it was, so with no rows the empty view set in
        // onFinished is what shows.
        if (creditList == null || creditList.size() == 0) {
            return;
        }
        creditAdapter.setCreditList(creditList);
    }

    /** 通过bankId请求可选的卡片列表数据 */
    private void loadCreditList() {
        // Without a bank id no request is sent and onFinished never runs, so the loading empty
        // view stays on screen.
        if (TextUtils.isEmpty(bankId)) {
            LogUtils.warnWithTag(TAG, "mBankId is null.");
            return;
        }
        creditModel.requestUserCardBankCreditList(bankId, new WikApiManager.ApiCallback<UserCardBankCreditListRsp>() {
            @Override
            public void onSucceed(ApiRequest request, BaseResult<UserCardBankCreditListRsp> result,  boolean hasError, Object tag) {
                // A null result leaves both creditList and the adapter unchanged.
                if (result == null) {
                    return;
                }
                // Clearing first stops repeated responses from piling up duplicates.
                creditList.clear();
                UserCardBankCreditListRsp data = result.getData();
                if (data != null) {
                    creditList.addAll(data.getCreditList());
                }
                refreshCreditListData(creditList);
            }

            @Override
            public void onFinished(ApiRequest request) {
                // Replaces the loading view with the no-cards view. The three callbacks below do
                // nothing themselves.
                creditAdapter.setEmptyView(createEmptyView(3, "暂时没有可选择的卡面哦~"));
            }

            @Override
            public void onCancelled(ApiRequest request, Object tag) {

            }

            @Override
            public void onError(ApiRequest request, int errCode, String msg, Object tag) {

            }

            @Override
            public void onFailed(ApiRequest request, int resultCode, int errCode, String msg, Object tag) {

            }
        });
    }

    /**
     * Zero or negative hides the label. Otherwise a count of 4, for example, shows "匹配到4张卡片".
     */
    private void updateResultCount(int count) {
        if (count <= 0) {
            resultCountView.setVisibility(View.GONE);
        } else {
            resultCountView.setVisibility(View.VISIBLE);
            resultCountView.setText(String.format("匹配到%d张卡片", count));
        }
    }


    private void initImmersionBar() {
        // init immersionBar
        ImmersionBar.with(this)
                .titleBar(titleBar)
                .init();
    }

    @Override
    public void finish() {
        // Closes the screen with the slide animations through BaseActivity, then clears the search
        // text if the view was created.
        super.finishWithAnimation(R.anim.left_to_current, R.anim.current_to_right);
        if (searchView != null) {
            searchView.setInput("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after both init steps. initViews must come
        // before initData because initData uses the search view and the adapter.
        NBSTraceEngine.startTracing(CreditSelectedActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_selected);
        LogUtils.infoWithTagAlt(TAG, "onCreate() ");
        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * This and the lifecycle overrides below only wrap the super call with the tracing agent's
     * begin and end hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CreditSelectedActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CreditSelectedActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CreditSelectedActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CreditSelectedActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CreditSelectedActivity.class.getName());
        super.onStop();
    }

    /**
     * Shows CreditEntity rows with the view_credit_selected_item layout and filters them by card
     * name through its own Filter.
     */
    class CreditAdapter extends BaseQuickAdapter<CreditEntity, BaseViewHolder> implements Filterable {
        /**
         * The list last given to replaceData. setCreditList refills it in place, and
         * publishResults swaps in the filter's result list.
         */
        private List<CreditEntity> creditList = new ArrayList<>();
        private CreditFilter filterInstance;
        /**
         * Guards creditList and filteredCreditList, because setCreditList runs on the main thread
         * while performFiltering runs on the filter's worker thread.
         */
        private final Object filterLock = new Object();
        /**
         * This is copied from creditList on the first filter call after each setCreditList. Every
         * later filter, including the empty-query reset, works from this copy.
         */
        private ArrayList<CreditEntity> filteredCreditList;

        public CreditAdapter() {
            super(R.layout.view_credit_selected_item);
        }

        public void setCreditList(List<CreditEntity> dataList) {
            // Guards against a null list before it is cleared and refilled in place.
            if (creditList == null) {
                creditList = new ArrayList<>();
            }
            synchronized (filterLock) {
                creditList.clear();
                if (dataList != null && dataList.size() > 0) {
                    creditList.addAll(dataList);
                }
                // Setting this to null makes the next filter take a fresh copy of the new data
                // instead of searching the old set.
                filteredCreditList = null;
            }
            replaceData(creditList);
        }

        @Override
        public Filter getFilter() {
            if (filterInstance == null) {
                filterInstance = new CreditFilter();
            }
            return filterInstance;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, CreditEntity entity) {
            // A null entity leaves the row as it was last bound.
            if (entity == null) {
                return;
            }
            baseViewHolder.setText(R.id.tvCreditSelectedItemCreditName, entity.getCreditName());
            ImageView imageView = baseViewHolder.getView(R.id.imvCreditSelectedItemLogo);
            ImageUtils.displayImageWithPlaceholder(mContext, imageView, entity.getCreditLogoUrl(), R.mipmap.icon_credit_default, R.mipmap.icon_credit_default);
            TextView tvCreditLevel = baseViewHolder.getView(R.id.tvCreditSelectedItemCreditLevel);
            // The level and org views are hidden when their text is empty, so no blank gap is
            // left. The default icon is passed for both image placeholders.
            if (TextUtils.isEmpty(entity.getCardLevel())) {
                tvCreditLevel.setVisibility(View.GONE);
            } else {
                tvCreditLevel.setVisibility(View.VISIBLE);
                tvCreditLevel.setText(entity.getCardLevel());
            }
            TextView tvCreditOrg = baseViewHolder.getView(R.id.tvCreditSelectedItemCreditOrg);
            if (TextUtils.isEmpty(entity.getOrg())) {
                tvCreditOrg.setVisibility(View.GONE);
            } else {
                tvCreditOrg.setVisibility(View.VISIBLE);
                tvCreditOrg.setText(entity.getOrg());
            }
        }

        class CreditFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<CreditEntity> snapshot;
                // The snapshot is created or fetched under the lock. Its contents are never
                // changed afterwards, only replaced by setting the field to null, so it can be
                // read outside the lock.
                synchronized (filterLock) {
                    if (filteredCreditList == null) {
                        filteredCreditList = new ArrayList<CreditEntity>(creditList);
                    }
                    snapshot = filteredCreditList;
                }
                // For example, with the names "Gold Card" and "Platinum", the query "GOLD" becomes
                // "gold" and keeps only "Gold Card", so the count is 1. Null entries are always
                // dropped.
                if (constraint != null && constraint.length() != 0) {
                    // 将传入的搜索字符串转小写
                    constraint = constraint.toString().toLowerCase();
                    ArrayList<CreditEntity> values = snapshot;
                    int count = values.size();
                    ArrayList<CreditEntity> newValues = new ArrayList<CreditEntity>(count);
                    for (int i = 0; i < count; i++) {
                        CreditEntity value = values.get(i);
                        if (value != null && matchesCredit(value, constraint.toString())) {
                            newValues.add(value);
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                } else {
                    synchronized (filterLock) {
                        // An empty query returns a copy of the snapshot, and publishResults then
                        // makes it the adapter's list.
                        results.values = new ArrayList<CreditEntity>(snapshot);
                        results.count = snapshot.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both branches hand over a fresh list. Because of that, clearing creditList in
                // setCreditList never empties a snapshot that a running filter may still be
                // reading.
                creditList = (List<CreditEntity>) results.values;
                if (creditList == null) {
                    creditList = new ArrayList<>();
                }
                // An empty query hides the count label even though all rows come back. A query
                // with no matches hides it too, since its count is 0.
                if (constraint == null || constraint.length() == 0) {
                    updateResultCount(0);
                } else {
                    updateResultCount(creditList.size());
                }
                replaceData(creditList);
            }
        }

        /**
         * Expects a constraint that is already lowercased. It lowercases the name and matches any
         * substring, so it returns false for a null entity, an empty constraint or an empty name.
         */
        private boolean matchesCredit(CreditEntity value, String constraint) {
            if (value == null) {
                return false;
            }
            if (TextUtils.isEmpty(constraint)) {
                return false;
            }
            if (TextUtils.isEmpty(value.getCreditName())) {
                return false;
            }
            return value.getCreditName().toLowerCase().contains(constraint);
        }
    }

}
