/*
 * Shows question-and-answer search results in a paged list with pull-to-refresh inside
 * SearchActivity. The keyword arrives from the fragment arguments or through onSearch, and
 * loadData starts a page-1 request only once setup is done and the fragment is visible. Each
 * request from requestQaList gets a sequence number. The success, failure and error callbacks act
 * only when their number matches the newest request, so late responses for an older keyword or
 * page are dropped. Matching responses append rows, set the total, switch the end-of-list footer
 * and load-more, and move page back after a failed load-more. QaAdapter copies the accumulated
 * rows and binds the question and answer text of each row.
 */
package com.beltetec.kashen.ui.activity.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beltetec.kashen.BaseLazyFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.QAEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.search.SearchQAListRsp;
import com.beltetec.kashen.ui.activity.search.SearchActivity;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.RegexUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;

import java.util.ArrayList;
import java.util.List;

public class SearchQAListFragment extends BaseLazyFragment implements OnLoadMoreListener, OnRefreshListener, SearchActivity.OnSearchListener {

    private static final String TAG = "SearchQAListFragment";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private QaAdapter adapter;
    private EmptyView emptyView;
    private View footView;
    /**
     * Set in onAttach. It is the context for views and toasts, and it is where this fragment
     * registers for onSearch calls.
     */
    private SearchActivity activity;
    private WikApiManager request;

    private String keyword = "";
    private TextView countView;
    /**
     * A 1-based page number. onLoadMore raises it, refreshData resets it to 1, and a failed newest
     * request puts it back to one below the requested page.
     */
    private int page = 1;
    private boolean initialized = false;
    /**
     * Set by onSearch, onRefresh and onLoadMore, and cleared by loadData once it has acted on it.
     */
    private boolean needLoad = true;
    /**
     * True after a page with rows and false after an empty page. onLoadMore requests only while it
     * is true.
     */
    private boolean hasMore = false;
    private ArrayList<QAEntity> items = new ArrayList<>();
    private int total = 0;
    /**
     * Incremented for every request sent. Callbacks compare their own copy with it to tell whether
     * they belong to the newest request.
     */
    private int requestSeq = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException under any other host activity, since initView registers
        // through SearchActivity.
        this.activity = (SearchActivity) activity;
        LogUtils.infoWithTag(TAG, "onAttach() ");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.layout_fragment_search_qa);
        LogUtils.infoWithTag(TAG, "onCreate() ");
    }

    @Override
    protected void initViewAfterOnCreate() {
        super.initViewAfterOnCreate();
        LogUtils.infoWithTag(TAG, "initViewAfterOnCreate() ");
        if (rootView != null) {
            initView(rootView);
        }
    }

    @Override
    protected void initDataAfterOnCreate() {
        super.initDataAfterOnCreate();
        LogUtils.infoWithTag(TAG, "initDataAfterOnCreate() ");
        initData();
    }

    @Override
    protected void loadData() {
        LogUtils.infoWithTag(TAG, "lazyLoad() mKeyWord = " + (TextUtils.isEmpty(this.keyword) ? "" : this.keyword));
        // Nothing loads before initData has set initialized or while the fragment is hidden.
        // needLoad then stays set for a later lazyLoad.
        if (initialized && isVisibleToUser) {
            if (needLoad) {
                if (!TextUtils.isEmpty(keyword)) {
                    refreshData(keyword);
                }
                // Cleared even when the keyword is empty, so the next search must come through a
                // call that sets needLoad again.
                needLoad = false;
            }
        }
    }

    private void initData() {
        request = new WikApiManager();
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            keyword = mBundle.getString("search_keyword", "");
            LogUtils.infoWithTag(TAG, "initData() mKeyWord = " + keyword);
        }
        // Set before lazyLoad so that loadData can run the first search. showTotalCount needs
        // countView, which means initView must already have run.
        initialized = true;
        showTotalCount(total);
        lazyLoad();
    }


    private void initView(@NonNull View parent) {
        LogUtils.infoWithTag(TAG, "initView() ");
        // From here on, the activity reports keyword changes through onSearch.
        activity.addSearchListener(this);
        countView = (TextView) parent.findViewById(R.id.tvSearchQACount);
        initSmartRefreshView(parent);
        initRecyclerView(parent);
        initLoadingView();
    }

    private void initSmartRefreshView(View parent) {
        LogUtils.infoWithTag(TAG, "initSmartRefreshView() ");
        refreshLayout = (SmartRefreshLayout) parent.findViewById(R.id.smartSearchQA);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initRecyclerView(View view) {
        LogUtils.infoWithTag(TAG, "initRecyclerView() ");
        recyclerView = (RecyclerView) view.findViewById(R.id.rvSearchQA);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new QaAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object object = adapter.getItem(position);
                // Only QAEntity items react to a tap. The target URL is opened with the fragment's
                // context, and an analytics event is recorded.
                if (object != null && object instanceof QAEntity) {
                    QAEntity data = (QAEntity) object;
                    String url = data.getTargetUrl();
                    URLRouteManager.openUrl(getContext(), url);
                    AnalyticsManager.getInstance().onClassEvent(activity, SearchActivity.class, "搜索-问答-item");
                }
            }
        });
    }

    private void initLoadingView() {
        LogUtils.infoWithTag(TAG, "initLoadingView() ");
        if (isAdded()) {
            // Loading placeholder (type 1, no retry). isAdded guards the getResources call.
            adapter.setEmptyView(buildEmptyView(1, getResources().getString(R.string.listview_empty_loading), false));
        }
    }

    @Override
    public void onSearch(String keyword) {
        LogUtils.infoWithTag(TAG, "onRequestSearchListener() keyWord = " + (TextUtils.isEmpty(keyword) ? "" : keyword));
        this.keyword = keyword;
        needLoad = true;
        lazyLoad();
    }

    private void refreshData(String keyWord) {
        LogUtils.infoWithTag(TAG, "refreshData() keywords = " + keyWord);
        // Page 1 makes the success handler clear the earlier rows and reset the total.
        page = 1;
        requestQaList(keyWord);
    }

    private void requestQaList(final String keyword) {
        LogUtils.infoWithTag(TAG, "requestSearchQAList() keyWord = " + (keyword != null ? keyword : "keyWord is null"));
        // Null or whitespace-only keywords only show a toast and stop both refresh indicators.
        if (keyword != null && !TextUtils.isEmpty(keyword.trim())) {
            // only Chinese characters, word characters and whitespace are allowed
            if (!RegexUtils.matches("^[\\u4e00-\\u9fa5\\w\\s]*$", keyword)) {
                ToastUtils.showToast(activity, "不能输入特殊符号");
                return;
            }
            // Example: a search for "a" gets seq 1 and a search for "b" gets seq 2. If the
            // response for "a" arrives later, 1 no longer equals requestSeq, so it changes neither
            // the list nor page.
            final int seq = ++requestSeq;
            final int reqPage = page;
            request.requestSearchQAList(keyword, page, new WikApiManager.ApiCallback<SearchQAListRsp>() {
                @Override
                public void onSucceed(ApiRequest apiRequest, BaseResult<SearchQAListRsp> baseResult, boolean fromCache, Object extra) {
                    if (baseResult != null && seq == requestSeq) {
                        SearchQAListRsp rsp = baseResult.getData();

                        // Checks the current page field instead of the captured reqPage. Together
                        // with the seq check, this resets the list and total when the newest
                        // request's page is 1.
                        if (page == 1) {
                            items.clear();
                            adapter.setNewData(items);
                            total = rsp.getTotal();
                            showTotalCount(total);
                        }

                        // Rows keep load-more on and remove the footer. An empty page adds the
                        // footer, which also turns load-more off.
                        if (rsp.getQaList().size() > 0) {
                            hasMore = true;
                            deleteFooterView();
                            items.addAll(rsp.getQaList());
                        }else{
                            hasMore = false;
                            addFooterView();
                        }
                        adapter.setItems(items);
                    }
                }

                @Override
                public void onFailed(ApiRequest apiRequest, int errCode, int errSubCode, String errMsg, Object extra) {
                    // Only the newest request moves page back. For example, a failed load-more for
                    // reqPage 4 sets page to 3, so the next attempt asks for 4 again.
                    if (seq == requestSeq && reqPage > 1) {
                        page = reqPage - 1;
                    }
                    // Error code 6 additionally turns off load-more.
                    if(errCode == 6){
                        refreshLayout.setEnableLoadMore(false);
                    }
                }

                @Override
                public void onCancelled(ApiRequest apiRequest, Object extra) {
                }

                @Override
                public void onFinished(ApiRequest apiRequest) {
                    // Runs for every request without a seq check. It stops both indicators and
                    // switches the empty view to no-data with retry (type 3).
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore(0);
                    if (isAdded()) {
                        adapter.setEmptyView(buildEmptyView(3, getResources().getString(R.string.listview_empty_nodata), true));
                    }
                }

                @Override
                public void onError(ApiRequest apiRequest, int errorCode, String errorMsg, Object extra) {
                    if (seq == requestSeq && reqPage > 1) {
                        page = reqPage - 1;
                    }
                }
            });
        } else {
            ToastUtils.showToast(activity, "请输入关键字");
            refreshLayout.finishLoadMore(0);
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Keeps one EmptyView and rebuilds it through its builder with the given type, text and retry
     * flag on each call.
     */
    private EmptyView buildEmptyView(int emptyViewType, String tipText, boolean showRetry) {
        if (emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(activity).build();
        }
        emptyView = emptyView.getEmptyViewBuilder().setType(emptyViewType).setContent(tipText).setShowRetry(showRetry).build();

        return emptyView;
    }

    private void addFooterView() {
        LogUtils.infoWithTag(TAG, "addFooterView() ");
        if (footView == null) {
            footView = new FootView(activity);
        }
        // A second empty page in a row does not add the footer again.
        if (adapter.getFooterLayoutCount() > 0) {
            return;
        }
        refreshLayout.setEnableLoadMore(false);
        adapter.addFooterView(footView);
    }

    private void deleteFooterView() {
        LogUtils.infoWithTag(TAG, "deleteFooterView() ");
        // Load-more is turned back on whether or not a footer exists.
        refreshLayout.setEnableLoadMore(true);
        if (footView == null) {
            return;
        }
        if (adapter.getFooterLayoutCount() > 0) {
            adapter.removeFooterView(footView);
        }
    }

    private void showTotalCount(int total) {
        // HTML count text with only the number in the accent color, rendered through
        // Html.fromHtml.
        final String count = "相关问答<font color=\"#FF5D00\">" + total + "</font>个";
        countView.setText(Html.fromHtml(count));
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Goes through lazyLoad, so a hidden fragment or an empty keyword requests nothing.
        needLoad = true;
        lazyLoad();
        // With an empty keyword no request was made and no callback will stop the spinner, so it
        // is stopped here.
        if (TextUtils.isEmpty(keyword)) {
            layout.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // Marks the next lazyLoad to rerun a page-1 search.
        needLoad = true;
        if (hasMore) {
            page++;
            requestQaList(keyword);
        } else {
            layout.finishLoadMore(0);
        }
    }

    /**
     * Holds its own row list, which setItems refills from the fragment's list before passing it to
     * replaceData.
     */
    class QaAdapter extends BaseQuickAdapter<QAEntity, BaseViewHolder> {

        private List<QAEntity> items;

        public QaAdapter() {
            super(R.layout.view_search_qa_item);
            items = new ArrayList<>();
            setNewData(items);
        }

        @Override
        protected void convert(BaseViewHolder holder, QAEntity item) {
            // Uses the adapter's own list size to find the last row. For example, with 3 rows,
            // position 2 hides the divider.
            if (holder.getLayoutPosition() == items.size() - 1) {
                holder.setVisible(R.id.viewLineSearchQA, false);
            } else {
                holder.setVisible(R.id.viewLineSearchQA, true);
            }
            // The question and answer both go through formatWithHighLight and are rendered as
            // HTML.
            holder.setText(R.id.tvSearchQAQuestion, Html.fromHtml(AppUtils.formatWithHighLight(item.getTitle())));
            holder.setText(R.id.tvSearchQAAnswer, Html.fromHtml(AppUtils.formatWithHighLight(item.getAnswer())));
        }

        public void setItems(List<QAEntity> items) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            // Clears and refills the adapter's list; a null or empty argument leaves it empty.
            this.items.clear();
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
            replaceData(this.items);
        }

    }
}
