/*
 * Shows article search results in a paged list with pull-to-refresh inside SearchActivity. The
 * keyword comes first from the fragment arguments and later from onSearch. Both paths set needLoad
 * and call lazyLoad, and loadData starts a page-1 request only after setup has finished and while
 * the fragment is visible. requestCmsList checks the keyword, asks WikApiManager for the current
 * page, and its callbacks then append rows, update the total, switch the end-of-list footer and
 * load-more on or off, and move page back on failure. Rows build up in the fragment's list and are
 * copied into CmsAdapter, which binds each row and hides the divider under the last one.
 */
package com.beltetec.kashen.ui.activity.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.search.SearchCMSListRsp;
import com.beltetec.kashen.ui.activity.search.SearchActivity;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.RegexUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;

import java.util.ArrayList;
import java.util.List;

public class SearchCMSListFragment extends BaseLazyFragment implements OnLoadMoreListener, OnRefreshListener, SearchActivity.OnSearchListener {

    private static final String TAG = "SearchCMSListFragment";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CmsAdapter adapter;
    private EmptyView emptyView;
    private FootView footView;
    /**
     * Set in onAttach. It is the context for views, toasts and routing, and it is where this
     * fragment registers for onSearch calls.
     */
    private SearchActivity activity;
    private WikApiManager request;

    private String keyword = "";
    private TextView countView;
    /**
     * A 1-based page number. onLoadMore raises it before requesting, refreshData resets it to 1,
     * and a failed load-more moves it back.
     */
    private int page = 1;
    private boolean initialized = false;
    /**
     * Set by onSearch, onRefresh and onLoadMore, and cleared by loadData once it has run. This
     * stops repeated visibility changes from fetching the same keyword again.
     */
    private boolean needLoad = true;
    /**
     * True after a page that returned rows and false after an empty page. onLoadMore fetches the
     * next page only while it is true.
     */
    private boolean hasMore = false;
    /**
     * Rows for the current keyword, gathered across all loaded pages. It is cleared when a page-1
     * response arrives.
     */
    private ArrayList<ArticleEntity> items = new ArrayList<>();
    private int total = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException under any other host activity; listener registration
        // in initView depends on the SearchActivity type.
        this.activity = (SearchActivity) activity;
        LogUtils.infoWithTag(TAG, "onAttach() ");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.layout_fragment_search_cms);
        LogUtils.infoWithTag(TAG, "onCreate() ");
    }

    @Override
    protected void initViewAfterOnCreate() {
        super.initViewAfterOnCreate();
        LogUtils.infoWithTag(TAG, "initViewAfterOnCreate() ");
        // rootView is supplied by the base class. If it is null, no views, adapter or search
        // listener are set up.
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
        // Both flags are required. Before initData runs, or while the fragment is hidden, the call
        // leaves needLoad set so that a later lazyLoad can still act.
        if (initialized && isVisibleToUser) {
            if (needLoad) {
                if (!TextUtils.isEmpty(keyword)) {
                    refreshData(keyword);
                }
                // needLoad is cleared even when the keyword is empty, so the next search has to
                // come through onSearch, onRefresh or onLoadMore, which set it again.
                needLoad = false;
            }
        }
    }

    private void initData() {
        LogUtils.infoWithTag(TAG, "initData() ");
        request = new WikApiManager();
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            keyword = mBundle.getString("search_keyword", "");
            LogUtils.infoWithTag(TAG, "initData() mKeyWord = " + keyword);
        }
        // Must be set before the lazyLoad call below, or loadData would skip the first search.
        initialized = true;
        // Shows a count of 0 until page 1 arrives. It dereferences countView, so initView must
        // have run before this.
        showTotalCount(total);
        lazyLoad();
    }


    private void initView(@NonNull View parent) {
        LogUtils.infoWithTag(TAG, "initView() ");
        // Keyword changes from the activity arrive through onSearch from here on.
        activity.addSearchListener(this);
        countView = (TextView) parent.findViewById(R.id.tvSearchCMSCount);
        initSmartRefreshView(parent);
        initRecyclerView(parent);
        initLoadingView();
    }

    private void initSmartRefreshView(View parent) {
        LogUtils.infoWithTag(TAG, "initSmartRefreshView() ");
        refreshLayout = (SmartRefreshLayout) parent.findViewById(R.id.smartSearchCMS);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initRecyclerView(View view) {
        LogUtils.infoWithTag(TAG, "initRecyclerView() ");
        recyclerView = (RecyclerView) view.findViewById(R.id.rvSearchCMS);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new CmsAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object object = adapter.getItem(position);
                // The type check skips any position whose item is not an ArticleEntity; a match
                // opens the article's URL and records an analytics event.
                if (object != null && object instanceof ArticleEntity) {
                    ArticleEntity data = (ArticleEntity) object;
                    URLRouteManager.openUrl(activity, data.getUrl());
                    AnalyticsManager.getInstance().onClassEvent(activity, SearchActivity.class, "搜索-资讯-item");
                }
            }
        });
    }

    private void initLoadingView() {
        LogUtils.infoWithTag(TAG, "initLoadingView() ");
        if (isAdded()) {
            // Shows the loading placeholder (type 1, no retry) until the first request finishes.
            // isAdded guards getResources, which needs an attached fragment.
            adapter.setEmptyView(buildEmptyView(1, getResources().getString(R.string.listview_empty_loading), false));
        }
    }

    @Override
    public void onSearch(String keyword) {
        LogUtils.infoWithTag(TAG, "onRequestSearchListener() keyWord = " + (TextUtils.isEmpty(keyword) ? "" : keyword));
        // Replaces the keyword even if it is empty. In that case loadData makes no request.
        this.keyword = keyword;
        needLoad = true;
        lazyLoad();
    }

    private void refreshData(String keyWord) {
        LogUtils.infoWithTag(TAG, "refreshData() keywords = " + keyWord);
        // A refresh always starts over from page 1. The response handler then clears the
        // accumulated rows.
        page = 1;
        requestCmsList(keyWord);
    }

    private void requestCmsList(final String keyword) {
        LogUtils.infoWithTag(TAG, "requestSearchCMSList() keyWord = " + (keyword != null ? keyword : "keyWord is null"));
        // Whitespace-only or null keywords are rejected. For example, "   " shows the
        // enter-a-keyword toast instead of sending a request.
        if (keyword != null && !TextUtils.isEmpty(keyword.trim())) {
            // only Chinese characters, word characters and whitespace are allowed
            if (!RegexUtils.matches("^[\\u4e00-\\u9fa5\\w\\s]*$", keyword)) {
                ToastUtils.showToast(activity, "不能输入特殊符号");
                // Both the refresh and load-more indicators are stopped here, because no callback
                // will run to stop them.
                refreshLayout.finishLoadMore(0);
                refreshLayout.finishRefresh();
                return;
            }
            // Captures the page this request is for, because the page field may change before the
            // callbacks run.
            final int requestPage = page;
            request.requestSearchCMSList(keyword, page, new WikApiManager.ApiCallback<SearchCMSListRsp>() {
                @Override
                public void onSucceed(ApiRequest apiRequest, BaseResult<SearchCMSListRsp> baseResult, boolean fromCache, Object extra) {
                    if (baseResult != null) {
                        SearchCMSListRsp rsp = baseResult.getData();

                        // Only a page-1 response resets the list and the total, so later pages
                        // append to what is already shown.
                        if (requestPage == 1) {
                            items.clear();
                            adapter.setNewData(items);
                            total = rsp.getTotal();
                            showTotalCount(total);
                        }

                        // A page with rows keeps load-more on and removes the end footer. An empty
                        // page shows the footer, and addFooterView turns load-more off.
                        if (rsp.getCmsList().size() > 0) {
                            hasMore = true;
                            deleteFooterView();
                            items.addAll(rsp.getCmsList());
                        }else{
                            hasMore = false;
                            addFooterView();
                        }
                        // Pushes the whole accumulated list to the adapter, which copies it into
                        // its own list.
                        adapter.setItems(items);
                    }
                }

                @Override
                public void onFailed(ApiRequest apiRequest, int errCode, int errSubCode, String errMsg, Object extra) {
                    // Moves a failed load-more back so the next attempt asks for the same page.
                    // For example, requestPage 3 fails while page is 3, so page becomes 2. If page
                    // has moved on since the request, it is left alone.
                    if (page == requestPage && page > 1) {
                        page--;
                    }
                    // Error code 6 turns off load-more in addition to the page rollback.
                    if(errCode == 6){
                        refreshLayout.setEnableLoadMore(false);
                    }
                }

                @Override
                public void onCancelled(ApiRequest apiRequest, Object extra) {
                }

                @Override
                public void onFinished(ApiRequest apiRequest) {
                    // Runs after every request, successful or not. It stops both indicators and
                    // swaps the loading placeholder for the no-data view with retry (type 3).
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore(0);
                    if (isAdded()) {
                        adapter.setEmptyView(buildEmptyView(3, getResources().getString(R.string.listview_empty_nodata), true));
                    }
                }

                @Override
                public void onError(ApiRequest apiRequest, int errorCode, String errorMsg, Object extra) {
                    if (page == requestPage && page > 1) {
                        page--;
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
     * Reuses a single EmptyView. Each call rebuilds it through its own builder with the given
     * type, text and retry flag, and returns the result.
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
        // Keeps the footer from being added twice when several empty pages arrive in a row.
        if (adapter.getFooterLayoutCount() > 0) {
            return;
        }
        refreshLayout.setEnableLoadMore(false);
        adapter.addFooterView(footView);
    }

    private void deleteFooterView() {
        LogUtils.infoWithTag(TAG, "deleteFooterView() ");
        // Load-more is turned back on even when no footer was ever created.
        refreshLayout.setEnableLoadMore(true);
        if (footView == null) {
            return;
        }
        if (adapter.getFooterLayoutCount() > 0) {
            adapter.removeFooterView(footView);
        }
    }

    private void showTotalCount(int total) {
        // Builds HTML in which only the number is shown in the accent color; Html.fromHtml renders
        // the tag.
        final String count = "相关资讯<font color=\"#FF5D00\">" + total + "</font>个";
        countView.setText(Html.fromHtml(count));
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Re-runs the page-1 search through lazyLoad, so it requests nothing while hidden or with
        // an empty keyword.
        needLoad = true;
        lazyLoad();
        // An empty keyword means loadData made no request, so no callback will stop the spinner,
        // and it is stopped here.
        if (TextUtils.isEmpty(keyword)) {
            layout.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // Marks the next lazyLoad to run a fresh page-1 search, for example after the fragment
        // becomes visible again.
        needLoad = true;
        if (hasMore) {
            page++;
            requestCmsList(keyword);
        } else {
            layout.finishLoadMore(0);
        }
    }

    /**
     * Keeps its own list. setItems copies the fragment's rows into it before handing it to
     * replaceData.
     */
    class CmsAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {

        private List<ArticleEntity> items;

        public CmsAdapter() {
            super(R.layout.view_search_cms_item);
            items = new ArrayList<>();
            setNewData(items);
        }

        @Override
        protected void convert(BaseViewHolder holder, ArticleEntity item) {
            // Hides the divider under the last row only. For example, with 5 rows, position 4 has
            // no line.
            if (getData().size() - 1 == holder.getLayoutPosition()) {
                holder.setVisible(R.id.viewLineSearchCMSItem, false);
            } else {
                holder.setVisible(R.id.viewLineSearchCMSItem, true);
            }
            if (item != null) {
                // The title goes through formatWithHighLight and is rendered as HTML, so markup in
                // the result is shown as styling.
                holder.setText(R.id.tvSearchCMSTitleItem, Html.fromHtml(AppUtils.formatWithHighLight(item.getTitle())));
                String count = item.getViewCountStr();
                // A missing view count is shown as 0.
                if (TextUtils.isEmpty(count)) {
                    count = "0";
                }
                holder.setText(R.id.tvSearchCMSReadItem, "阅读"+count);

                // An unparseable publish time falls back to 0L before it is formatted as a dotted
                // date.
                String timeStr = DateTimeUtils.formatDateDots(AppUtils.formatStringToLong(item.getPublishTimeStr(), 0L));
                holder.setText(R.id.tvSearchCMSTimeItem, timeStr);

                ImageView imvLogo = (ImageView) holder.getView(R.id.imvSearchCMSLogoItem);
                String iconUrl = item.getIconUrl();
                // Rows without an icon URL collapse the image. Otherwise the icon loads with 3dp
                // rounded corners and the default icon as placeholder and error image.
                if (TextUtils.isEmpty(iconUrl)) {
                    imvLogo.setVisibility(View.GONE);
                } else {
                    imvLogo.setVisibility(View.VISIBLE);
                    ImageUtils.displayTransformedCornerImage(
                            mContext, imvLogo, iconUrl, R.mipmap.icon_cms_default, R.mipmap.icon_cms_default, AppUtils.dip2px(mContext, 3.0f), 0);
                }
            }
        }

        public void setItems(List<ArticleEntity> items) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            // The adapter's list is cleared and refilled; a null or empty argument leaves it
            // empty.
            this.items.clear();
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
            replaceData(this.items);
        }

    }
}
