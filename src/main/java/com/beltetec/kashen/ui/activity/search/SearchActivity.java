/*
 * Search screen that switches between a default view of hot words and recent searches and a tabbed
 * result view holding thread, Q&A, CMS and user fragments. onCreate builds the views, then
 * initData reads the keyword and type extras, requests hot words through WikApiManager and loads
 * up to six history entries from UserCacheDbManager. A search starts from the search button, a key
 * event on the input, or a tap on a hot word or history row; non-empty input reaches startSearch,
 * which validates it, moves it to the front of the cached history and either notifies registered
 * OnSearchListener objects or rebuilds the pager. The keyword extra stays a hint until doSearch
 * copies it into the box or typing clears it, and a TextWatcher strips disallowed characters as
 * they are inserted.
 */
package com.beltetec.kashen.ui.activity.search;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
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
import com.beltetec.kashen.model.UserCacheDbManager;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.search.SearchHotWordsListRsp;
import com.beltetec.kashen.ui.activity.search.fragment.SearchCMSListFragment;
import com.beltetec.kashen.ui.activity.search.fragment.SearchQAListFragment;
import com.beltetec.kashen.ui.activity.search.fragment.SearchThreadListFragment;
import com.beltetec.kashen.ui.activity.search.fragment.SearchUserListFragment;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.RegexUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKSearchInputView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面描述：搜索页面
 */
@NBSInstrumented
public class SearchActivity extends BaseActivity{
    private static final String TAG = SearchActivity.class.getSimpleName();

    /** Intent extras */
    public static final String KEYWORD_EXTRA = "search_keyword";
    /**
     * Read in initData with getIntExtra, so a missing extra opens on TYPE_THREAD. KEYWORD_EXTRA is
     * also the argument key under which initFragments hands the query to each result fragment.
     */
    public static final String TYPE_EXTRA = "search_type";

    /* 搜索缓存Key */
    public static final String HISTORY_CACHE_KEY = "search_history_cache_id";

    /* Constants for choosing search type */
    public static final int TYPE_THREAD = 0;
    /**
     * The TYPE_ values, starting with TYPE_THREAD above, equal the tab positions built by
     * initTabTitles and initFragments, which is why initTabLayout can pass searchType straight to
     * setCurrentItem; a new type needs its title and fragment at the same index.
     */
    public static final int TYPE_QA = 1;
    public static final int TYPE_CMS = 2;
    public static final int TYPE_USER = 3;

    /** UI views */
    private RelativeLayout titleBar;
    private ImageView backImage; //返回
    private TextView searchButton; // 搜索
    private WIKSearchInputView searchInputView; //搜索输入框

    private ScrollView defaultScrollView; // 默认搜索滚动View
    // default view
    private LinearLayout hotWordsLayout; //热门搜索
    private RecyclerView hotWordsList; //热词搜索列表
    private LinearLayout historyLayout; // 历史记录
    private LinearLayout hotWordsHistoryLayout; // 历史记录外层包裹层
    private RecyclerView historyList; //历史搜索列表
    private TextView clearHistoryView; // 清空历史记录

    // result view
    private LinearLayout resultLayout;
    private TabLayout resultTabLayout; // TabLayout显示搜索结果
    private ViewPager resultViewPager; // ViewPager显示结果

    /* Data */
    private int maxHistorySize = 6; // 搜索历史记录最大条数
    /**
     * Set only from the intent in initData; it picks which tab is shown after each pager build,
     * while all four fragments are created regardless.
     */
    private int searchType = SearchActivity.TYPE_THREAD; // 打开搜索的类型，0.帖子搜索，1.问答搜索，2.资讯搜索，3.用户搜索
    /**
     * Scratch flag for the TextWatcher: set while scanning an inserted segment and reset before
     * the toast, so it does not carry over to the next edit.
     */
    private boolean hasInvalidChar = false;
    /**
     * May become null in initData when the extra is missing; the TextUtils.isEmpty checks accept
     * that. While non-empty it is only shown as a hint, and doSearch or the first text change
     * clears it.
     */
    private String keyword = ""; //待搜索的关键字

    //热词搜索列表
    private HotWordsAdapter hotWordsAdapter;
    /**
     * Last hot word list received; HotWordsAdapter copies the entries into its own list rather
     * than keeping this one.
     */
    private ArrayList<String> hotWords = new ArrayList<String>();
    //历史记录列表
    private HistoryAdapter historyAdapter;
    /**
     * In-memory history, newest first and capped at maxHistorySize; addHistoryItem and
     * clearHistory write the whole list back to the cache under HISTORY_CACHE_KEY.
     */
    private ArrayList<TypeEntity> historyItems = new ArrayList<TypeEntity>();
    private ArrayList<String> tabTitles = new ArrayList<String>();
    /**
     * Rebuilt by initFragments on each pager setup; its order must match tabTitles so each title
     * labels the right fragment.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private SearchPagerAdapter pagerAdapter;
    // fragments
    private SearchThreadListFragment threadListFragment;
    private SearchQAListFragment qaListFragment;
    private SearchCMSListFragment cmsListFragment;
    private SearchUserListFragment userListFragment;

    /**
     * Filled through addSearchListener; when non-empty, startSearch hands each query to these
     * instead of rebuilding the pager.
     */
    private ArrayList<OnSearchListener> searchListeners = new ArrayList<OnSearchListener>();
    /**
     * Created in initData before loadData, since requestHotWords calls it.
     */
    private WikApiManager searchModel;

    public NBSTraceUnit _nbs_trace;

    // 初始化View
    private void initViews() {
        // Order matters: initTitleBar finds titleBar and searchInputView, which initStatusBar and
        // initDefaultViews then use, and initResultViews must find resultLayout before
        // showDefaultView hides it.
        initTitleBar();  //初始化标题
        initStatusBar();  //初始化状态栏
        initDefaultViews();  // 初始化默认搜索View
        initResultViews(); // 初始化搜索结果TabLayout
        showDefaultView();  // 默认显示历史搜索记录或hot_word
    }

    private void initTitleBar(){
        titleBar = (RelativeLayout) findViewById(R.id.rlTitleBar);
        backImage = (ImageView) findViewById(R.id.ivSearchBack);
        searchInputView = (WIKSearchInputView) findViewById(R.id.searchInputView);
        searchButton = (TextView) findViewById(R.id.tvSearch);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // finish only schedules the close, so the keyboard call and event logging below
                // still run within this click.
                finish();
                searchInputView.showKeyboard();
                EventTracker.getInstance().onEvent(
                        SearchActivity.this,
                        SearchActivity.class,
                        "返回");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                doSearch();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initStatusBar() {
        // titleBar is passed to ImmersionBar here, which is why initTitleBar must have looked it
        // up first.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_ebebeb)
                .statusBarDarkFont(true, 0.3f)
                .titleBar(titleBar)
                .init();
    }

    private void initDefaultViews() {
        defaultScrollView = (ScrollView) findViewById(R.id.scrollViewSearchDefault);

        initHotWordsView();  // 热词搜索
        initHistoryView();  // 历史搜索记录
        initTextWatcher();

        // Each key event delivered to the input view runs doSearch; returning false leaves the
        // event unconsumed so the view's normal key handling still applies.
        searchInputView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                doSearch();
                return false;
            }
        });
    }

    /**
     * Finds the views that show the search results.
     */
    private void initResultViews() {
        resultLayout = (LinearLayout) findViewById(R.id.llSearchResult);
        resultTabLayout = (TabLayout) findViewById(R.id.tabLayoutSearchResult);
        resultViewPager = (ViewPager) findViewById(R.id.vpSearchResult);
    }

    private void initHotWordsView(){
        hotWordsLayout = (LinearLayout) findViewById(R.id.llHotWordsLayout);
        hotWordsList = (RecyclerView) findViewById(R.id.rvSearchHotWords);
        // Two columns, so hot words fill left to right and row by row, and the rank number drawn
        // in convert follows that order.
        hotWordsList.setLayoutManager(new GridLayoutManager(this, 2));
        hotWordsAdapter = new HotWordsAdapter();
        hotWordsList.setAdapter(hotWordsAdapter);

        hotWordsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The result view is shown before the item check; startSearch then puts the word
                // in the box and runs the search.
                showResultView();
                Object obj = adapter.getItem(position);

                if (obj != null && obj instanceof String) {
                    String input = (String) obj;
                    startSearch(input);
                }
            }
        });
    }

    private void initHistoryView(){
        historyLayout = (LinearLayout) findViewById(R.id.llSearchHistory);
        hotWordsHistoryLayout = (LinearLayout) findViewById(R.id.llSearchHotWordsHistory);
        historyList = (RecyclerView) findViewById(R.id.rvSearchHistoryList);
        clearHistoryView = (TextView) findViewById(R.id.tvSearchListClear);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new HistoryAdapter();
        historyList.setAdapter(historyAdapter);

        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showResultView();
                Object obj = adapter.getItem(position);

                if (obj != null && obj instanceof TypeEntity) {
                    TypeEntity item = (TypeEntity) obj;
                    // The row's typeName is the query text that addHistoryItem stored, so tapping
                    // it repeats that search and moves it back to the top.
                    startSearch(item.getTypeName());
                }
            }
        });

        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                confirmClearHistory();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initTabTitles(){
        // Cleared first because initTabLayout runs on every search made while no listener is
        // registered, and appending again would duplicate the titles.
        tabTitles.clear();
        tabTitles.add("帖子");
        tabTitles.add("问答");
        tabTitles.add("资讯");
        tabTitles.add("用户");
    }

    /**
     *  用于展示搜索结果，分为帖子、问答、资讯和用户
     * @param input 用户输入的关键词
     */
    private void initFragments(String input) {
        Bundle arguments = new Bundle();
        // One Bundle is shared by all four fragments, carrying the query under KEYWORD_EXTRA.
        arguments.putString(KEYWORD_EXTRA, input);

        threadListFragment = new SearchThreadListFragment();
        threadListFragment.setArguments(arguments);

        qaListFragment = new SearchQAListFragment();
        qaListFragment.setArguments(arguments);

        cmsListFragment = new SearchCMSListFragment();
        cmsListFragment.setArguments(arguments);

        userListFragment = new SearchUserListFragment();
        userListFragment.setArguments(arguments);

        // New fragment instances replace the previous ones on each call; the add order below fixes
        // the tab index of each search type.
        fragments.clear();
        fragments.add(threadListFragment);
        fragments.add(qaListFragment);
        fragments.add(cmsListFragment);
        fragments.add(userListFragment);
    }

    // 初始化TabLayout用于展示搜索结果：帖子、问答、资讯、用户
    private void initTabLayout(String input) {
        showResultView();
        initTabTitles();
        initFragments(input);

        // The adapter is created once and reused across searches; only its fragment and title
        // lists are replaced.
        if (pagerAdapter == null) {
            pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), this);
        }
        // setFragments does not notify the adapter, so it must come before setTitles, whose
        // notifyDataSetChanged covers both lists.
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(tabTitles);
        resultViewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of three keeps every result page alive while switching tabs.
        resultViewPager.setOffscreenPageLimit(3);

        // setupWithViewPager creates the tabs from the adapter's page titles, so setTabPadding,
        // called afterwards, works on those four tab views.
        resultTabLayout.setupWithViewPager(resultViewPager);
        // searchType from the intent selects the starting tab, using the TYPE_ values as page
        // indexes.
        resultViewPager.setCurrentItem(searchType);
        resultTabLayout.setTabMode(TabLayout.MODE_FIXED);
        setTabPadding(resultTabLayout);

        resultTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Logs the selected tab's title, which comes from initTabTitles, as the event
                // label.
                EventTracker.getInstance().onEvent(
                        SearchActivity.this,
                        SearchActivity.class,
                        tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showResultView(){
        // Hides the default view and shows results; threadListFragment is null until the first
        // pager build, so resetFilters runs only on the fragment from the most recent build, if
        // there is one.
        defaultScrollView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);

        if (threadListFragment != null) {
            threadListFragment.resetFilters();
        }
    }

    /**
     *  显示清空历史记录对话框
     */
    private void showClearHistoryDialog(){
        // The confirm button clears, persists and hides the history before dismissing; the cancel
        // button only dismisses. Both log an event with their own label.
        WIKDialog confirmDialog = new WIKDialog.Builder(this)
                .setMessage("确认删除全部搜索历史？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        EventTracker.getInstance().onEvent(
                                SearchActivity.this,
                                SearchActivity.class,
                                "清空历史记录-取消");
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearHistory();
                        dialog.dismiss();
                        EventTracker.getInstance().onEvent(
                                SearchActivity.this,
                                SearchActivity.class,
                                "清空历史记录-确认");
                    }
                })
                .create();
        confirmDialog.show();
    }

    /**
     * 搜索关键词
     */
    private void doSearch(){
        EventTracker.getInstance().onEvent(
                SearchActivity.this,
                SearchActivity.class,
                "搜索");

        /* 如果传入关键词，则直接显示传入的关键词 */
        if (!TextUtils.isEmpty(keyword)){
            // Example: opened with keyword abc and nothing typed, the hint shows abc; pressing
            // search copies abc into the box, restores the default hint through clearKeyword, and
            // the search below runs on abc.
            searchInputView.setInput(keyword);
            clearKeyword();
        }

        // Only emptiness is checked here; whitespace-only text and disallowed characters are
        // rejected later in startSearch through isInvalidInput.
        String input = searchInputView.getInput();

        //输入为空，提示"请输入关键字"
        if (TextUtils.isEmpty(input)) {
            ToastUtil.showToast(SearchActivity.this, "请输入关键字");
            return;
        }
        // 显示搜索结果
        showResultView();
        // 开始搜索
        startSearch(input);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SearchActivity.class.getName());
        super.onCreate(null);
        // The layout must be set before initViews, whose findViewById calls need it, and initViews
        // must run before initData, which uses searchInputView and the history views.
        setContentView(R.layout.activity_search);
        /** UI初始化 */
        initViews();
        /** 初始化数据 */
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the registered listeners so the activity no longer holds references to them.
        searchListeners.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause() ");
        searchInputView.showKeyboard();
    }

    /**
     * onKeyDown, onRestart, onResume, onStart and onStop only wrap the superclass call with NBS
     * instrumentation calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,SearchActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SearchActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SearchActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SearchActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SearchActivity.class.getName());
        super.onStop();
    }

    /**
     * 页面描述：热门搜索适配器
     */
    class HotWordsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * The adapter's own backing list; setHotWords refills it instead of keeping the caller's
         * list.
         */
        private ArrayList<String> words;

        public HotWordsAdapter() {
            super(R.layout.view_search_hot_words_layout);
            words = new ArrayList<String>();
            setNewData(words);
        }

        public void setHotWords(ArrayList<String> words) {
            if (this.words == null) {
                this.words = new ArrayList<>();
            }

            this.words.clear();
            if (words != null && words.size() > 0) {
                this.words.addAll(words);
            }
            replaceData(this.words);
        }

        @Override
        protected void convert(BaseViewHolder holder, String input) {
            if (TextUtils.isEmpty(input)) {
                return;
            }

            TextView wordsNumTextView = (TextView) holder.getView(R.id.tvSearchHotWordsNumber);
            // Layout positions 0 to 2, shown as ranks 1 to 3, get color_ff5d00 and the rest
            // color_cccccc. Example: the fifth word is at position 4 and shows 5 in color_cccccc.
            if (holder.getLayoutPosition() <= 2) {
                wordsNumTextView.setTextColor(getResources().getColor(R.color.color_ff5d00));
            } else {
               wordsNumTextView.setTextColor(getResources().getColor(R.color.color_cccccc));
            }
            wordsNumTextView.setText(String.valueOf(holder.getLayoutPosition() + 1));
            holder.setText(R.id.tvSearchHotWordsName, input);
        }
    }

    /**
     * 页面描述：搜索历史适配器
     */
    class HistoryAdapter extends BaseQuickAdapter<TypeEntity, BaseViewHolder> {

        private List<TypeEntity> items;

        public HistoryAdapter() {
            super(R.layout.layout_search_list_item);
            items = new ArrayList<TypeEntity>();
            setNewData(items);
        }

        /**
         * Copies into the adapter's own list, so later changes to historyItems reach the screen
         * only through another call here.
         */
        public void setHistoryItems(List<TypeEntity> items) {
            if (this.items == null) {
                this.items = new ArrayList<TypeEntity>();
            }

            this.items.clear();
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
            replaceData(this.items);
        }

        @Override
        protected void convert(BaseViewHolder holder, TypeEntity item) {
            if (item == null) {
                return;
            }
            holder.setText(R.id.tvSearchListItem, item.getTypeName());
        }
    }

    /**
     *  请求热门搜索词
     */
    private void requestHotWords(){
        Logger.d(TAG, "requestHotWordsList()");
        // Only a non-empty list reaches refreshHotWordsView; failures, errors and empty responses
        // leave the hot word section as it was.
        searchModel.requestSearchHotWordsList(new WikApiManager.RequestCallback2<SearchHotWordsListRsp>() {
            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<SearchHotWordsListRsp> result, boolean isFromCache, Object extra) {
                if (result != null && result.getData() != null) {
                    SearchHotWordsListRsp hotWordsList = result.getData();
                    if (hotWordsList.getList() != null && hotWordsList.getList().size() > 0) {
                        refreshHotWordsView(hotWordsList.getList());
                    }
                }
            }

            @Override
            public void onStart(ApiRequest netParams, Object extra) {
            }

            @Override
            public void onFailure(ApiRequest netParams, int returnCode, int errorCode,
                          String errorMessage, Object extra) {
            }

            @Override
            public void onError(ApiRequest netParams, int httpCode,
                          String errorMessage, Object extra) {
            }

            @Override
            public void onFinish(ApiRequest netParams) {

            }
        });
    }

    /**
     *  刷新热门搜索
     */
    private void refreshHotWordsView(List<String> hotWordsList){
        Logger.d(TAG, "refreshHotWordsView() mHotWordsList = "
                + (hotWordsList != null ? hotWordsList : "mHotWordsList is null"));
        // The activity list is emptied every time; with no words the whole hot word section is
        // hidden rather than showing an empty grid.
        hotWords.clear();
        if (hotWordsList != null && !hotWordsList.isEmpty()){
            hotWordsLayout.setVisibility(View.VISIBLE);
            hotWords.addAll(hotWordsList);
            hotWordsAdapter.setHotWords(hotWords);
        }else{
            hotWordsLayout.setVisibility(View.GONE);
        }
    }

    private void refreshSearchHistoryView(List<TypeEntity> historyList) {
        Logger.d(TAG, "refreshSearchHistoryView() historyList = "
                + (historyList != null ? historyList : "historyList is null"));

        // this.historyList is the RecyclerView field, hidden by the parameter of the same name;
        // the method returns early if initHistoryView has not found it yet.
        if (this.historyList == null) {
            return;
        }

        // The wrapper, the history section and the clear button are shown or hidden together,
        // decided only by whether the list has entries.
        if (historyList == null || historyList.isEmpty()) {
            hotWordsHistoryLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            clearHistoryView.setVisibility(View.GONE);
        } else {
            hotWordsHistoryLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
            clearHistoryView.setVisibility(View.VISIBLE);
        }

        historyAdapter.setHistoryItems(historyList);
    }

    /**
     * 添加历史记录
     * @param item 历史记录的关键词
     */
    private void addHistoryItem(TypeEntity item) {
        Logger.d(TAG,"addHistoryItem() historyItem = "
                + (item!= null ? item : "historyItem is null"));
        if (item == null){
            return;
        }
        // Removes an earlier entry with the same text so a repeated search moves to the top; only
        // the first match is removed.
        for (int i = 0; i < historyItems.size(); i++) {
            TypeEntity itemInHistory = historyItems.get(i);
            // item.getTypeName() must not be null here; startSearch, the only caller, sets it to
            // non-empty input.
            if (item.getTypeName().equals(itemInHistory.getTypeName())) {
                historyItems.remove(i); // 删除重复搜索记录
                break;
            }
        }

        // Example with the cap of 6: [a,b,c,d,e,f] plus g trims to [a,b,c,d,e] and ends as
        // [g,a,b,c,d,e]; searching c instead removes c above, leaves five, skips the trim and
        // gives [c,a,b,d,e,f].
        if (historyItems.size() >= maxHistorySize) {
            // 只保留前maxHistorySize-1项，加入新记录后共maxHistorySize项（默认6条记录）
            historyItems.subList(maxHistorySize - 1, historyItems.size()).clear();
        }

        historyItems.add(0, item); //刚搜索的记录放在历史记录第一项
        // The whole list is saved each time, so the cache keeps the same newest-first order as
        // memory.
        saveHistoryCache(historyItems); // 保存记录到缓存
        refreshSearchHistoryView(historyItems);
    }

    /**
     * 开始搜索
     * @param input 搜索关键词
     */
    public void startSearch(String input) {
        Logger.d(TAG,"startToSearchAndAddHistory() input = "
                + (input != null ? input : "hotWords is null"));

        if (TextUtils.isEmpty(input)) {
            return;
        }

        // The box and result view are updated first, so a hot word or history tap also shows its
        // text in the input.
        searchInputView.setInput(input);
        defaultScrollView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);

        // The input box is updated before this check, so an input rejected here still appears in
        // the box.
        if (isInvalidInput(input)){
            return;
        }

        // Only input that passed isInvalidInput is added, so rejected text never reaches the
        // history or its cache.
        TypeEntity historyItem = new TypeEntity();
        historyItem.setTypeName(input);
        addHistoryItem(historyItem);

        searchInputView.showKeyboard();

        // Once any listener is registered, later searches go only to the listeners and the tabs
        // and fragments are left as they are. With none registered, every search rebuilds them
        // through initTabLayout.
        if (searchListeners != null && searchListeners.size() > 0) {
            Logger.d(TAG, "onRequestSearchListener 不为空");
            for (OnSearchListener listener : searchListeners) {
                if (listener != null) {
                    listener.onSearch(input);
                }
            }
        } else {
            Logger.d(TAG, "初始化 initTabLayout() ");
            initTabLayout(input);
        }
    }

    // 校验搜索关键词，为空或含特殊字符时提示并返回true
    private boolean isInvalidInput(String input){
        // trim makes whitespace-only input count as empty and show the same prompt as empty input.
        if (input == null || TextUtils.isEmpty(input.trim())) {
            ToastUtil.showToast(SearchActivity.this,"请输入关键字");
            return true;
        }

        //特殊字符过滤
        if (!RegexUtils.matches("^[\\u4e00-\\u9fa5\\w\\s]*$",input)){
            // Reached when any character falls outside the pattern's classes: the CJK range U+4E00
            // to U+9FA5, word characters and whitespace. Example: abc 12 passes, abc! shows this
            // toast and returns true.
            ToastUtil.showToast(SearchActivity.this,"不能输入特殊符号");
            return true;
        }
        return false;
    }

    // 清除传入的关键词并恢复输入框提示
    private void clearKeyword(){
        // Empties the keyword so doSearch and the watcher stop treating it as pending, and
        // replaces the hint that initData set to it.
        keyword = "";
        if (searchInputView != null && searchInputView.getEditTextInput() != null) {
            searchInputView.getEditTextInput().setHint("请输入关键字");
        }
    }

    // 显示默认搜索页面
    private void showDefaultView(){
        // Used at startup; the watcher sets the same two visibilities again when the box becomes
        // empty.
        defaultScrollView.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
    }

    private void initTextWatcher() {
        searchInputView.setSearchTextWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 如果传入关键词，则覆盖关键词
                if (!TextUtils.isEmpty(keyword)){
                    clearKeyword();
                }

                // Only insertions, where more characters are added than replaced, are filtered;
                // deletions skip straight to the empty-box check.
                if (count > before) {
                    // 剔除特殊字符
                    CharSequence newSequence = s.subSequence(start, start + count);
                    // Example: box ab, typing # at the end gives s=ab#, start=2, before=0,
                    // count=1; # fails the check below, strBuff stays empty, and setInput receives
                    // ab + empty + empty = ab. Apostrophes are removed from the segment before
                    // that check.
                    String inputText = newSequence.toString().replaceAll("'", "");
                    StringBuffer strBuff = new StringBuffer();
                    for (int i = 0; i < inputText.length(); i++) {
                        String c = String.valueOf(inputText.charAt(i));
                        // Each character is tested alone, so the pattern accepts one CJK character
                        // from U+4E00 to U+9FA5, one word character or one whitespace character.
                        if (!RegexUtils.matches("^(?:[\\u4e00-\\u9fa5]*\\w*\\s*)+$", c)) {
                            hasInvalidChar = true;
                        } else {
                            strBuff.append(c);
                        }
                    }
                    // 弹窗提示去除特殊字符
                    if (hasInvalidChar) {
                        hasInvalidChar = false;
                        ToastUtil.showToast(SearchActivity.this,"不能输入特殊符号");
                        searchInputView.setInput(s.subSequence(0, start) + strBuff.toString()
                                + s.subSequence(start + count, s.length()));
                    }
                    // 输入内容与当前输入框内容一致时不再处理
                    if (strBuff.append(s.subSequence(0, start)).toString().equals(
                            searchInputView.getInput())) {
                        // strBuff now holds the filtered segment followed by the text before
                        // start; when that equals the box content the method returns without the
                        // empty-box check below.
                        return;
                    }
                }

                if (TextUtils.isEmpty(s)){
                    // Clearing the box returns to the default hot word and history view.
                    defaultScrollView.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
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

    public void showKeyboard(){
        searchInputView.showKeyboard();
    }

    public void setTabPadding(final TabLayout tabLayout) {
        if(tabLayout ==null){
            return;
        }
        // post queues the work on the UI thread, so it runs after the tab views created by
        // setupWithViewPager are in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Treats the TabLayout's first child as the strip holding one view per tab; a
                // missing field or access failure is logged and the remaining tabs are skipped.
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int dp20 = AppUtils.dip2px(tabLayout.getContext(), 20.0F);


                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        // The field named textView is looked up on the tab view's own class, since
                        // the tab text view is not exposed directly.
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //测量mTextView的宽度，使tab宽度与文字宽度一致
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) passes UNSPECIFIED specs, giving the text's natural
                            // width when it has not been laid out yet.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距为20dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // The tab becomes exactly as wide as its text, with dp20 pixels of margin
                        // on both sides.
                        params.width = width;
                        params.leftMargin = dp20;
                        params.rightMargin = dp20;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    Logger.e(TAG, "initTabLayoutBottomLine" + e.toString());
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, "initTabLayoutBottomLine" + e.toString());
                }
            }
        });
    }

    //弹出清空历史记录对话框
    private void confirmClearHistory() {
        // Shows the dialog and logs the tap; the history is cleared only from the dialog's confirm
        // button.
        showClearHistoryDialog();
        EventTracker.getInstance().onEvent(
                this,
                SearchActivity.class,
                "清空历史记录");
    }

    //请求热门搜索词并初始化历史记录缓存
    private void loadData(){
        // Starts the hot word request, then fills the history from the cache; the two do not
        // depend on each other.
        requestHotWords();

        Logger.d(TAG, "initHistoryCache()");
        ArrayList<TypeEntity> cacheList = UserCacheDbManager.getInstance().findAll(TypeEntity.class, HISTORY_CACHE_KEY);
        if (cacheList != null && cacheList.size() > 0) {
            // historyItems is appended to without being cleared, so this must run only once; at
            // most maxHistorySize cached entries are taken. Example: 9 cached entries load only
            // the first 6.
            for (int i = 0; i < (cacheList.size() > maxHistorySize ? maxHistorySize : cacheList.size()); i++) {
                historyItems.add(cacheList.get(i));
            }
        }

        // Runs even when the cache is empty, which hides the history section.
        refreshSearchHistoryView(historyItems);
    }

    private void saveHistoryCache(ArrayList<TypeEntity> cacheList) {
        Logger.d(TAG,"saveHistoryCache() cacheList = "
                + (cacheList != null ? cacheList : "cacheList is null"));
        // Saves the full list under the tag that loadData reads back with findAll.
        UserCacheDbManager.getInstance().saveListWithTag(TypeEntity.class, HISTORY_CACHE_KEY, cacheList);
    }

    private void clearHistory() {
        // Empties the list in memory, saves it empty under the cache tag, and hides the history
        // views through refreshSearchHistoryView.
        historyItems.clear();
        saveHistoryCache(historyItems);
        refreshSearchHistoryView(historyItems);
    }

    private void initData() {
        // searchModel must exist before loadData, which calls requestHotWords.
        searchModel = new WikApiManager();

        if (getIntent() != null) {
             // getStringExtra returns null when the extra is absent, so keyword may be null from
             // here on.
             keyword = getIntent().getStringExtra(KEYWORD_EXTRA);
            searchType = getIntent().getIntExtra(TYPE_EXTRA, TYPE_THREAD);
        }
        if (!TextUtils.isEmpty(keyword)){
            // The keyword is only a hint at this point; doSearch copies it into the box when a
            // search runs.
            searchInputView.getEditTextInput().setHint(keyword);
        }
        searchInputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchInputView.hideKeyboard();

            }
        },200);
        loadData();
    }

    /**
     * Null listeners are ignored; duplicates are not checked, so adding the same listener twice
     * notifies it twice.
     */
    public void addSearchListener(OnSearchListener listener) {
        if (listener != null) {
            searchListeners.add(listener);
        }
    }

    /**
     * Receives each validated query from startSearch once at least one listener is registered.
     */
    public interface OnSearchListener {
        void onSearch(String input);
    }

    /**
     * Pager over the fragment and title lists supplied by initTabLayout.
     */
    class SearchPagerAdapter extends FragmentPagerAdapter {

        /**
         * Own copies of the lists; setFragments and setTitles clear and refill them.
         */
        private List<Fragment> fragments = new ArrayList<Fragment>();
        private List<String> titles = new ArrayList<String>();

        public SearchPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments.clear();
            if (fragments != null && fragments.size() > 0) {
                this.fragments.addAll(fragments);
            }
        }

        public void setTitles(List<String> titles) {
            this.titles.clear();
            if (titles != null && titles.size() > 0) {
                this.titles.addAll(titles);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (fragments == null) {
                return 0;
            } else {
                return fragments.size();
            }
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments != null) {
                // position must be below the fragment count; getCount bounds the positions the
                // pager asks for.
                return fragments.get(position);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions with no matching title get an empty string instead of an exception.
            if (titles != null && titles.size() > 0 &&
                    titles.size() > position) {
                return titles.get(position);
             }
            return "";
         }
    }
}
