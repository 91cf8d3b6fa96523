/*
 * Shows a four-column grid of banks for checking card-application progress, with a search field
 * that filters the grid by bank name and an optional banner ad above it. onCreate builds the
 * views, attaches the input watcher, then loads the banks and the banner. Banks come from
 * AppConfig's cached list or, when that is empty, from its network request, and go to the adapter.
 * The adapter keeps a full copy and a displayed, filtered list. Searching runs the adapter's
 * filter against the full copy, and emptying the field restores every bank. Tapping a bank passes
 * its name and progress URL to URLRouteManager.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.config.AppConfig;
import com.beltetec.kashen.data.BankCallback;
import com.beltetec.kashen.data.response.BankResponse;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.RegexUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKSearchInputView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 申卡进度-银行列表界面<br>
 * <br>
 */
@NBSInstrumented
public class CreditProgressBankListActivity extends BaseActivity {

    /**
     * Log tag for the Logger calls in this class.
     */
    private static final String TAG = "CreditProgressBankListActivity";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView bannerView;
    private WIKSearchInputView searchInputView;
    private EmptyView emptyView;
    private TextView searchButton;
    private CreditProgeressBankListAdapter adapter;

    /**
     * Copy of the source bank list. The adapter copies it again, so editing this list does not
     * change the grid until setBankList is called again.
     */
    private ArrayList<BankEntity> bankList = new ArrayList<BankEntity>();
    /**
     * Cleared and refilled on each ad callback. Only its first entry drives the banner.
     */
    private ArrayList<AdsEntity> adsList = new ArrayList<>();

    private WikApiManager model;
    /**
     * Set when any inserted character fails the check and reset before the toast, so each
     * insertion shows the toast at most once.
     */
    private boolean hasSpecialChar = false;
    private WIKTitlebar titleBar;
    public NBSTraceUnit traceUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and activityCreateEndIns runs after initData, so
        // the traced span covers view setup and the start of both loads.
        NBSTraceEngine.startTracing(CreditProgressBankListActivity.class.getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_progress_banklist);
        // Order matters: initViews creates searchInputView and the adapter, which
        // initInputListener and initData (through adapter.setBankList) use right away.
        initViews();
        initInputListener();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        model = new WikApiManager();

        // The bank list may be filled synchronously from the cache, while the banner always waits
        // on a network callback.
        loadBankList();
        loadBanner();
    }

    private void initImmersionBar() {
        // titleBar must already be looked up; initViews calls initTitlebar before this for that
        // reason.
        ImmersionBar.with(this).titleBar(titleBar).init();
    }

    private void initInputListener() {
        Logger.d(TAG, "initInputListener() ");
        searchInputView.setSearchTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only insertions are checked, when more characters were added than replaced. For
                // example, pasting "ab" over "x" gives count 2 and before 1. Deletions skip
                // straight to the empty-field check.
                if (count > before) {
                    // Only the newly inserted span is examined; text already in the field passed
                    // this check when it was typed.
                    String content = s.subSequence(start, start + count).toString();
                    // Apostrophes are dropped silently before the per-character check, so they
                    // never raise the toast.
                    content = content.replaceAll("'", "");
                    StringBuffer sb = new StringBuffer();
                    // 逐个字符校验，剔除特殊符号
                    for (int i = 0; i < content.length(); i++) {
                        String tempStr = String.valueOf(content.charAt(i));
                        // Each character is tested alone: a CJK ideograph in U+4E00–U+9FA5, a
                        // letter, digit or underscore, or whitespace passes. So "工" and "a" are
                        // kept while "#" sets the flag and is dropped.
                        if (!RegexUtils.matches("^(?:[\\u4e00-\\u9fa5]*\\w*\\s*)+$", tempStr)) {
                            hasSpecialChar = true;
                        } else {
                            sb.append(tempStr);
                        }
                    }

                    if (hasSpecialChar) {
                        hasSpecialChar = false;
                        ToastUtil.showToast(CreditProgressBankListActivity.this, "不能输入特殊符号");
                        // The field is rebuilt as the text before start, the accepted characters
                        // and the text after the inserted span. Typing "a#b" after "工行"
                        // (start = 2, count = 3) leaves "工行ab".
                        searchInputView.setInput(s.subSequence(0, start) + sb.toString() + s.subSequence(start + count, s.length()));
                    }

                    sb.append(s.subSequence(0, start));
                }

                // An empty field restores the full list here, because search() refuses an empty
                // keyword and so could never clear the filter itself.
                if (s.length() == 0) {
                    adapter.getFilter().filter("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initViews() {
        initTitlebar();

        initImmersionBar();

        searchInputView = (WIKSearchInputView) findViewById(R.id.searchCreditProgressInputView);
        searchInputView.setHintText("");
        searchButton = (TextView) findViewById(R.id.tvCreditProgressSearch);
        recyclerView = (RecyclerView) findViewById(R.id.gridviewBankProgress);
        // Four banks per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshCreditBankList);
        // Both pull gestures are switched off; the refresh layout only wraps the grid.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        adapter = new CreditProgeressBankListAdapter();
        // The empty view with the loading text shows whenever the adapter holds no items,
        // including after a search that matches nothing.
        adapter.setEmptyView(getEmptyView(1, getResources().getString(R.string.listview_empty_loading)));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter != null) {
                    // position indexes the adapter's current data, which is the filtered list, so
                    // the item matches the tile that was tapped.
                    Object itemObj = adapter.getItem(position);
                    if (itemObj != null && itemObj instanceof BankEntity) {
                        BankEntity bankEntity = (BankEntity) itemObj;
                        URLRouteManager.openUrlWithTitle(CreditProgressBankListActivity.this, bankEntity.getBankName(), bankEntity.getProgressUrl());
                        // The event is recorded after navigation starts, with the bank name as its
                        // label.
                        EventTracker.getInstance().onEvent(CreditProgressBankListActivity.this, CreditProgressBankListActivity.class, "bankClick", bankEntity.getBankName());
                    }
                }
            }
        });

        bannerView = (ImageView) findViewById(R.id.imvCreditProgressBankBanner);

        searchInputView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // WIKSearchInputView hands on only the Enter key's up event, so the search runs
                // once per Enter. Returning false lets the field still handle the key itself.
                search();
                return false;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                search();
                EventTracker.getInstance().onEvent(CreditProgressBankListActivity.this, CreditProgressBankListActivity.class, "搜索");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void search() {
        Logger.d(TAG, "onSearchEvent() ");
        // An empty keyword only shows a prompt and leaves the current filter result on screen.
        if (TextUtils.isEmpty(searchInputView.getInput())) {
            ToastUtil.showToast(CreditProgressBankListActivity.this, "请输入关键字");
            return;
        }
        searchInputView.showKeyboard();
        String keyWord = searchInputView.getInput();
        // Per android.widget.Filter, performFiltering runs on a worker thread and publishResults
        // on the main thread, so the grid updates asynchronously.
        adapter.getFilter().filter(keyWord);
    }

    private void goBack() {
        EventTracker.getInstance().onEvent(this, CreditProgressBankListActivity.class, "返回");
        // Closes with the slide-right animation pair, not the default transition.
        finishWithAnimation(R.anim.left_to_current, R.anim.current_to_right);
    }

    private void loadBanner() {
        // Only a network load is requested; the slot id passed last must match the key read from
        // the result map.
        AdsManager.getInstance().requestAds(AdsManager.LoadType.TYPE_ONLY_NET, new AdsManager.AdsCallback() {
            @Override
            public void onAdsLoaded(Map<String, List<AdsEntity>> map, boolean isFromCache, boolean isSuccess, Object object) {
                // Cleared first, so an empty or failed response hides the banner instead of
                // leaving an older ad in adsList.
                adsList.clear();
                if (map != null && !map.isEmpty()) {
                    List<AdsEntity> tempList = map.get("a_c_applyProgressBanner");
                    if (tempList != null && !tempList.isEmpty()) {
                        adsList.addAll(tempList);
                    }
                }
                showBanner(adsList);
            }
        }, "a_c_applyProgressBanner");
    }

    private void loadBankList() {
        // A non-empty cached list is used directly; otherwise the list is requested and the
        // loading view stays until the callback delivers banks.
        ArrayList<BankEntity> list = AppConfig.getInstance().getBankList();
        if (list != null && list.size() > 0) {
            bankList.clear();
            bankList.addAll(list);
            adapter.setBankList(bankList);
        } else {
            AppConfig.getInstance().requestBankList(this, new BankCallback() {
                @Override
                public void onFailure(String errCode, String errMsg) {
                }

                @Override
                public void onSuccess(String callId, Object resultObj) {
                    // Results of another type and empty lists are ignored, so the grid stays on
                    // the loading view.
                    if (resultObj == null || !(resultObj instanceof BankResponse)) {
                        return;
                    }

                    BankResponse bankRp = (BankResponse) resultObj;

                    ArrayList<BankEntity> list = bankRp.getBankList();
                    if (list == null || list.size() <= 0) {
                        return;
                    }

                    bankList.clear();
                    bankList.addAll(list);
                    adapter.setBankList(bankList);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CreditProgressBankListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CreditProgressBankListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CreditProgressBankListActivity.class.getName());
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(CreditProgressBankListActivity.class.getName(), "com.beltetec.kashen.ui.activity.credit.CreditProgressBankListActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CreditProgressBankListActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CreditProgressBankListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    public void initTitlebar() {
        titleBar = (WIKTitlebar) findViewById(R.id.titlebarCreditProgressBankList);
        titleBar.setTitlebarTitle("申卡进度查询");
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object param) {
                goBack();
            }

            @Override
            public void onRightClick(Object param) {
            }
        });
    }

    private View getEmptyView(int type, String content) {
        Logger.d(TAG, "getEmptyView() type = " + type + ", content = " + content);
        if (emptyView == null) {
            // Created only on the first call; later calls rebuild the same view through its own
            // builder with the new type and content.
            emptyView = new EmptyView.EmptyViewBuilder(activityInstance).build();
        }
        emptyView = emptyView.getEmptyViewBuilder()
                .setType(type)
                .setContent(content)
                .build();
        return emptyView;
    }

    /**
     * Displays filteredBanks and searches allBanks, so a filter result can always be widened again
     * up to the full set.
     */
    public class CreditProgeressBankListAdapter extends BaseQuickAdapter<BankEntity, BaseViewHolder> implements Filterable {

        /**
         * volatile because performFiltering reads it on the filter's worker thread while
         * setBankList replaces it on the main thread. Replacement swaps the whole reference, and
         * the list is never edited in place.
         */
        private volatile ArrayList<BankEntity> allBanks = new ArrayList<BankEntity>();
        private BankNameFilter filter = new BankNameFilter();
        /**
         * The very list handed to setNewData; publishResults clears and refills it in place, then
         * notifies, so the adapter sees each result without a new setNewData.
         */
        private ArrayList<BankEntity> filteredBanks;

        public CreditProgeressBankListAdapter() {
            super(R.layout.view_creditservice_listview_item);
            filteredBanks = new ArrayList<BankEntity>();
            // Binds the adapter to filteredBanks from the start, so later in-place updates reach
            // the displayed data.
            setBankList(filteredBanks);
        }

        @Override
        public Filter getFilter() {
            // filter is already set at declaration, so this branch only runs if the field has been
            // nulled.
            if (filter == null) {
                filter = new BankNameFilter();
            }

            return filter;
        }

        public void setBankList(ArrayList<BankEntity> list) {
            if (allBanks == null) {
                allBanks = new ArrayList<BankEntity>();
            }
            if (filteredBanks == null) {
                filteredBanks = new ArrayList<BankEntity>();
            }

            // allBanks is replaced by a fresh copy and filteredBanks is cleared and refilled, so
            // later changes to the caller's list do not reach the adapter. Passing filteredBanks
            // itself therefore ends up empty.
            ArrayList<BankEntity> banks = new ArrayList<BankEntity>();
            filteredBanks.clear();

            if (list != null && list.size() > 0) {
                banks.addAll(list);
                filteredBanks.addAll(list);
            }
            // allBanks is assigned only after the copy is filled, so the filter thread never reads
            // a half-filled list.
            allBanks = banks;

            setNewData(filteredBanks);
        }

        @Override
        protected void convert(BaseViewHolder holder, BankEntity item) {
            if (item != null) {
                ImageView logoImg = (ImageView) holder.getView(R.id.creditservice_item_icon_iv);
                // The default hot-bank icon serves both as the placeholder and as the image when
                // loading fails.
                ImageLoader.display(CreditProgressBankListActivity.this, logoImg, item.getBankLogo(), R.mipmap.icon_apply_new_card_hotbank_default, R.mipmap.icon_apply_new_card_hotbank_default);
                holder.setText(R.id.creditservice_item_name_tv, item.getBankName());
            }
        }

        /**
         * Description: 申卡进度银行名称过滤器<br>
         * <br>
         */
        class BankNameFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                List<BankEntity> tempList = new ArrayList<>();
                // Takes one reference, so a concurrent setBankList cannot swap the list in the
                // middle of the loop.
                List<BankEntity> source = allBanks;

                // 没有输入关键字
                if (charSequence == null || charSequence.length() == 0) {
                    tempList.addAll(source);
                } else {
                    String keyWord = charSequence.toString();

                    for (BankEntity item : source) {
                        // Case-sensitive substring match: the keyword "工商" matches "中国工商银行", and
                        // "ICBC" does not match "icbc".
                        if (item.getBankName().contains(keyWord)) {
                            tempList.add(item);
                        }
                    }
                }

                filterResults.values = tempList;
                filterResults.count = tempList.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // performFiltering always sets values to a list, so this guard only matters for
                // results from elsewhere.
                if (filterResults != null && filterResults.values != null) {
                    if (filteredBanks == null) {
                        filteredBanks = new ArrayList<>();
                    }

                    filteredBanks.clear();
                    // The cast holds because performFiltering always stores an ArrayList in
                    // values.
                    filteredBanks.addAll((ArrayList<BankEntity>) filterResults.values);
                    // A full refresh, since the result can differ from the previous list at any
                    // position.
                    notifyDataSetChanged();
                }
            }
        }

    }

    private void showBanner(ArrayList<AdsEntity> list) {
        if (list != null && list.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);

            // Only the first ad is shown, and tapping the banner opens that same entry.
            final AdsEntity a = list.get(0);
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Entries in the ad list may be null, so a tap on such a banner does nothing.
                    if (a != null) {
                        IntentNavigator.openAdsActionDetails(CreditProgressBankListActivity.this, a);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // A null entry loads an empty URL, leaving the banner visible without a real image.
            ImageLoader.display(activityInstance, bannerView, a == null ? "" : a.getImageUrl());

        } else {
            // GONE, not INVISIBLE, so the grid moves up into the banner's space.
            bannerView.setVisibility(View.GONE);
        }
    }
}
