/*
 * Shows the user results of a search inside SearchActivity as a paged list with pull-to-refresh
 * and load-more. Setup runs in two halves. initView(View), reached from initData4, registers this
 * fragment as a search listener and wires the views. initData reads the keyword from the arguments
 * and marks the data as ready. loadData fetches page 1 only when dataInitialized, isLazyLoaded and
 * needsRefresh are all true; onSearch, onRefresh and onLoadMore set needsRefresh again.
 * requestSearchUserList checks the keyword, then the network callback appends each page to
 * userList, copies it into the adapter and uses the footer to end paging.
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
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.search.SearchUserListRsp;
import com.beltetec.kashen.ui.activity.bbs.view.LeaderMarkSupportImageView;
import com.beltetec.kashen.ui.activity.search.SearchActivity;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.RegexUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;

import java.util.ArrayList;
import java.util.List;

public class SearchUserListFragment extends BaseLazyFragment implements OnLoadMoreListener, OnRefreshListener, SearchActivity.OnSearchListener
{
    private final static String TAG = "SearchUserListFragment";

    private SearchActivity      searchActivity;
    /**
     * 搜索关键字
     */
    private String keyword = "";

    /**
     * 控件
     */
    private RecyclerView        recyclerView;
    private SmartRefreshLayout  refreshLayout;
    private TextView            countText;

    /**
     * 适配器
     */
    private UserListAdapter     adapter;

    /**
     * 数据管理类
     */
    private WikApiManager      searchModel;

    /**
     * 当前页码
     */
    private int                      pageIndex             = 1;

    // 数据已经初始化
    private boolean                  dataInitialized       = false;

    // 第一次进入数据刷新标记
    private boolean                  needsRefresh          = true;

    // 是否有更多数据
    private boolean                  hasMoreData           = false;

    /**
     * 用户列表数据
     */
    private ArrayList<UserInfoEntity> userList = new ArrayList<>();

    /**
     * 空数据提示view
     */
    private EmptyView             emptyView;
    private FootView                footView;

    /**
     * Total reported by the server with page 1; it stays 0 until the first page arrives.
     */
    private int                     totalCount = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to a SearchActivity; any other host
        // throws ClassCastException here.
        searchActivity = (SearchActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResId(R.layout.layout_fragment_search_user);
    }

    @Override
    protected void initView() {
        super.initView();
        // initData calls showTotalCount, which uses countText, so initView(View) must already have
        // run through initData4 before this point.
        initData();
    }

    @Override
    protected void initData4() {
        super.initData4();
        if (rootView != null) {
            // initView(View) looks up every widget inside rootView, so it is skipped while no root
            // view exists.
            initView(rootView);
        }
    }

    @Override
    protected void loadData() {
        // 当前页面对用户可见并且页面已加载完成后执行数据刷新
        Logger.d(TAG, "lazyLoad() mKeyWord = " + (TextUtils.isEmpty(keyword) ? "" : keyword));
        // All three must hold: the arguments have been read, the base class has set isLazyLoaded,
        // and a refresh is pending.
        if (dataInitialized && isLazyLoaded && needsRefresh) {
            if(!TextUtils.isEmpty(keyword)) {
                refreshData(keyword);
            } else {
                // With no keyword there is nothing to fetch, so only the refresh animation is
                // stopped.
                refreshLayout.finishRefresh();
            }
            // Cleared even when no request was made, so nothing loads again until needsRefresh is
            // set once more.
            needsRefresh = false;
        }
    }

    private void initView(View parent) {
        Logger.d(TAG, "initView() ");
        // 添加事件订阅
        searchActivity.addSearchListener(this);

        countText = (TextView) parent.findViewById(R.id.tvSearchUserCount);

        initRefreshView(parent);
        initRecyclerView(parent);
        // Until the first response the adapter's empty view shows the loading text (type 1, no
        // retry button).
        showLoadingView();
    }

    private void initData() {
        Logger.d(TAG, "initData() ");

        searchModel = new WikApiManager();
        // 获取搜索关键字
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to an empty string, which loadData treats as having no search to run.
            keyword = args.getString("search_keyword", "");
            Logger.d(TAG, "initData() mKeyWord = " + keyword);
        }
        dataInitialized = true;
        showTotalCount(totalCount);
        lazyLoad();
    }

    private void initRecyclerView(View parent) {
        Logger.d(TAG, "initRecyclerView() ");
        recyclerView = (RecyclerView) parent.findViewById(R.id.rvSearchUser);
        recyclerView.setLayoutManager(new LinearLayoutManager(searchActivity));
        adapter = new UserListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 点击事件
                Object object = adapter.getItem(position);
                // The instanceof check also rules out null, so getTargetUrl is only called on a
                // real UserInfoEntity.
                if (object != null && object instanceof UserInfoEntity) {
                    UserInfoEntity user = (UserInfoEntity) object;
                    // 打开用户链接
                    URLRouteManager.openUrl(searchActivity, user.getTargetUrl());
                    // 点击搜索页面用户统计
                    EventTracker.getInstance().onEvent(searchActivity, SearchActivity.class, "搜索-用户-item");
                }
            }
        });
    }

    private void initRefreshView(View parent) {
        Logger.d(TAG, "initSmartRefreshView() ");
        // 初始化刷新框架
        refreshLayout = (SmartRefreshLayout) parent.findViewById(R.id.smartSearchUser);
        // 设置刷新与加载监听事件
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener)this);
        refreshLayout.setOnRefreshListener((OnRefreshListener)this);
    }

    private void refreshData(String keywords) {
        Logger.d(TAG, "refreshData() keywords = " + keywords);
        // A refresh always restarts paging at page 1, which makes onSuccess drop the old list and
        // reload the total.
        pageIndex = 1;
        requestSearchUserList(keywords);
    }

    /**
     * 请求用户列表数据
     */
    private void requestSearchUserList(String keyWord) {
        String tipWord = (keyWord != null ? keyWord : "keyWord is null");
        Logger.d(TAG, "requestSearchUserList() keyWord = " + tipWord);
        // A null or whitespace-only keyword stops here with a toast; both indicators are finished
        // so neither spinner stays on.
        if (keyWord == null || TextUtils.isEmpty(keyWord.trim())) {
            ToastUtil.showToast(searchActivity, "请输入关键字");
            refreshLayout.finishLoadMore(0);
            refreshLayout.finishRefresh();
            return;
        }
        // The whole keyword must consist of runs of Chinese characters, word characters (letters,
        // digits, underscore) and whitespace; any other symbol is rejected.
        if (!RegexUtils.matches("^(?:[\\u4e00-\\u9fa5]*\\w*\\s*)+$", keyWord)) {
            ToastUtil.showToast(searchActivity, "不能输入特殊符号");
            // Undo the increment made by onLoadMore so the same page is asked for next time, e.g.
            // a rejected request for page 3 sets pageIndex back to 2; pageIndex never drops below
            // 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            refreshLayout.finishLoadMore(0);
            refreshLayout.finishRefresh();
            return;
        }

        searchModel.requestSearchUserList(keyWord, pageIndex, new WikApiManager.RequestCallback2<SearchUserListRsp>() {

            @Override
            public void onFinish(ApiRequest netParams) {
                // Both indicators are finished because the same request serves refresh and
                // load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(0);
                // getResources needs the fragment to be attached, so the no-data empty view (type
                // 3, with retry) is only installed while isAdded is true.
                if (isAdded()){
                    adapter.setEmptyView(buildEmptyView(3,
                            getResources().getString(R.string.listview_empty_nodata), true));
                }
            }

            @Override
            public void onSuccess(ApiRequest netParams, BaseResult<SearchUserListRsp> result, boolean isCache, Object otherData) {
                if (result == null) {
                    return;
                }
                SearchUserListRsp rsp = result.getData();
                // 初始化状态
                if (pageIndex == 1) {
                    userList.clear();
                    adapter.setNewData(userList);
                    totalCount = rsp.getTotal();
                    showTotalCount(totalCount);
                }
                // 刷新当前列表
                if (rsp.getSearchUserList().size() > 0) {
                    hasMoreData = true;
                    removeFooterView();
                    userList.addAll(rsp.getSearchUserList());
                }
                else {
                    hasMoreData = false;
                    addFooterView();
                }
                // Runs for every page and replaces the adapter's rows with the whole accumulated
                // list, not just the new page.
                adapter.updateData(userList);
            }

            @Override
            public void onError(ApiRequest netParams, int httpCode, String errInfo, Object otherData) {
            }

            @Override
            public void onFailure(ApiRequest netParams, int errCode, int httpCode, String errInfo, Object otherData)
            {
                // An errCode of 6 switches load-more off; other codes leave it as it was.
                if (errCode == 6) {
                    refreshLayout.setEnableLoadMore(false);
                }
                // Roll back the page advanced by onLoadMore so the next load-more asks for the
                // failed page again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public void onStart(ApiRequest netParams, Object otherData) {
            }

        });
    }

    private void showLoadingView() {
        Logger.d(TAG, "initLoadingView() ");
        if (isAdded()){
            adapter.setEmptyView(buildEmptyView(1,
                    getResources().getString(R.string.listview_empty_loading), false));
        }
    }

    private void showTotalCount(int totalCount) {
        String tip = "相关用户"
                + "<font color=\"#FF5D00\">" + totalCount + "</font>个";
        countText.setText(Html.fromHtml(tip));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Goes back through lazyLoad, which restarts from page 1.
        needsRefresh = true;
        lazyLoad();

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        needsRefresh = true;
        // hasMoreData reflects the size of the last page received; after an empty page the spinner
        // is closed without a request.
        if (hasMoreData) {
            pageIndex++;
            requestSearchUserList(keyword);
        } else {
            refreshlayout.finishLoadMore(0);
        }
    }

    /**
     * 搜索监听
     */
    @Override
    public void onSearch(String keyWord) {
        Logger.d(TAG, "onRequestSearchListener() keyWord = " + (TextUtils.isEmpty(keyWord) ? "" : keyWord));
        // Stored even when the page is hidden, so the search runs once lazyLoad is allowed to.
        this.keyword = keyWord;
        needsRefresh = true;
        lazyLoad();
    }

    private EmptyView buildEmptyView(int type, String info, boolean showRefresh) {
        // The first call creates a view. Later calls rebuild from that view's builder with the new
        // type, text and retry flag, and keep the result for the next call.
        if (emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(searchActivity).build();
        }
        emptyView = emptyView.getEmptyViewBuilder().setType(type).setContent(info).setShowRetry(showRefresh).build();
        return emptyView;
    }

    private void addFooterView() {
        Logger.d(TAG, "addFooterView() ");
        if (footView == null) {
            footView = new FootView(searchActivity);
        }
        // Only one footer is kept; if one is already shown, the method returns without changing
        // anything.
        if (adapter.getFooterLayoutCount() > 0) {
            return;
        }
        // Load-more is disabled together with adding the footer, so no further pages are requested
        // at the end of results.
        refreshLayout.setEnableLoadMore(false);
        adapter.addFooterView(footView);
    }

    private void removeFooterView() {
        Logger.d(TAG, "deleteFooterView() ");
        // Load-more is re-enabled on every call, even when no footer has been created.
        refreshLayout.setEnableLoadMore(true);
        if (footView == null) {
            return;
        }
        if (adapter.getFooterLayoutCount() > 0) {
            adapter.removeFooterView(footView);
        }
    }

    /**
     * 用户列表适配器
     */
    class UserListAdapter extends BaseQuickAdapter<UserInfoEntity, BaseViewHolder> {

        /**
         * The adapter's own copy of the rows; updateData refills it, and convert uses its size to
         * find the last row.
         */
        private List<UserInfoEntity> adapterData;

        public UserListAdapter() {
            super(R.layout.view_search_user_item);
            adapterData = new ArrayList<>();
            setNewData(adapterData);
        }

        /**
         * 更新数据
         */
        public void updateData(List<UserInfoEntity> users) {
            // Clears before copying, so the rows end up equal to users; a null or empty list
            // leaves the adapter with no rows.
            if (adapterData == null) {
                adapterData = new ArrayList<>();
            }
            adapterData.clear();
            if (users != null && users.size() > 0) {
                adapterData.addAll(users);
            }
            replaceData(adapterData);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserInfoEntity item) {
            // 最后一项隐藏下划线
            if (helper.getLayoutPosition() == adapterData.size() - 1) {
                helper.setVisible(R.id.viewLineSearchUser, false);
            }
            else {
                // Visibility is set in both branches because a recycled holder may come from the
                // former last row. For example, with 5 rows only position 4 hides the divider.
                helper.setVisible(R.id.viewLineSearchUser, true);
            }
            
            if (item != null) {
                // For the logged-in user the avatar comes from the locally stored portrait instead
                // of the search result; icon_user_default is the placeholder in both cases.
                LeaderMarkSupportImageView headView = (LeaderMarkSupportImageView) helper.getView(R.id.imvSearchUserHeadItem);
                // 用户头像
                if (AppUtils.isBbsLoginUser(item.getBbsUid())) {
                    // 是我自己
                    ImageLoader.display(mContext,
                            headView, LoginUserDbUtils.getInstance().getUserPortrait(), R.mipmap.icon_user_default);
                }
                else {
                    ImageLoader.display(mContext,
                            headView, item.getUserPortrait(), R.mipmap.icon_user_default);
                }
                // The user level is passed on as the mark type of the avatar view.
                headView.setMarkType(item.getUserLevel());
                // 用户昵称
                helper.setText(R.id.tvSearchUserName, Html.fromHtml(AppUtils.formatWithHighLight(item.getUserName())));
                // 用户等级
                helper.setText(R.id.tvSearchUserLevel, item.getGroupTitle() + "");
            }
        }

    }

}
