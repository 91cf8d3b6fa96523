/*
 * Shows a paged, refreshable list of questions for one QA channel and one solved state, both taken
 * from the arguments that newInstance writes. initView reads the arguments and creates the request
 * manager, then calls loadData. loadData starts loadQuestions only when dataReady, isLazyLoaded
 * and needLoadData are all true, and then clears needLoadData. Pull-to-refresh resets pageIndex to
 * 1, while load-more keeps it; each sets needLoadData again and calls loadData. A page with items
 * is added to questions and pushed to QuestionAdapter, while an empty page shows a footer and
 * turns off load-more until a later page brings data.
 */
package com.beltetec.kashen.ui.activity.qa.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseLazyFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.qa.QuestionEntity;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.qa.QuestionListRsp;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;

import java.util.ArrayList;
import java.util.List;

public class QAHomeTabListFragment extends BaseLazyFragment
{

    private static final String TAG = "QAHomeTabListFragment";
    public static final String KEY_TYPE_SOLVED = "QA_TYPE_SOLVED";

    /**
     * Set in onAttach by casting the host, so the host must be a BaseActivity or the cast throws
     * ClassCastException.
     */
    private BaseActivity activity;
    private WikApiManager model;

    private RecyclerView recyclerView;
    private QuestionAdapter adapter = null;
    private SmartRefreshLayout refreshLayout;
    private EmptyView emptyView;
    private FootView footView;

    /**
     * Holds every page loaded since the last first-page load. setQuestions copies it into the
     * adapter's own list.
     */
    private ArrayList<QuestionEntity> questions = new ArrayList<>();

    // 上拉加载更多页码
    private int pageIndex = 1;
    // 是否需要请求接口
    protected boolean needLoadData = true;
    // 列表适配器是否已经实例化
    private boolean dataReady = false;
    // 是否是已解决
    private boolean solved = false;

    /**
     * Channel whose typeId is sent with each request. While it is null, loadQuestions returns
     * without sending anything.
     */
    private TypeEntity typeEntity = null;

    private void addFootView()
    {
        Logger.d(TAG, "addFootView()");
        // Acts only while getFooterLayoutCount() returns zero, so repeated empty pages do not pass footView to addFooterView()
        // twice.
        if (adapter.getFooterLayoutCount() > 0) {
            return;
        }
        // Load-more is turned off along with showing the footer, so after an empty page no further
        // pages are requested until deleteFootView turns it back on.
        refreshLayout.setEnableLoadMore(false);
        adapter.addFooterView(footView);
    }

    private void deleteFootView()
    {
        Logger.d(TAG, "deleteFootView()");
        // Mirrors addFootView: acts only while h() is above zero, so the two calls alternate.
        if (adapter.getFooterLayoutCount() > 0) {
            refreshLayout.setEnableLoadMore(true);
            adapter.removeFooterView(footView);
        }
    }

    private void initArguments()
    {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads the channel under the TypeEntity canonical class name, the same key that
            // newInstance uses.
            typeEntity = (TypeEntity) bundle.getSerializable(TypeEntity.class.getCanonicalName());
            solved = bundle.getBoolean(KEY_TYPE_SOLVED);
        } else {
            // With no arguments, the list shows the same no-data empty view as onFinish, and
            // typeEntity stays null, so loadQuestions sends nothing.
            adapter.setEmptyView(buildEmptyView(3, getResources().getString(R.string.listview_empty_nodata), false));
        }
        model = new WikApiManager();
        // dataReady is set after model exists and before loadData, because loadQuestions
        // uses model.
        dataReady = true;
        loadData();
    }

    private void showLoadingView()
    {
        // getResources needs an attached fragment, so the loading view is set only while isAdded
        // returns true.
        if (isAdded())
            adapter.setEmptyView(buildEmptyView(1, getResources().getString(R.string.listview_empty_loading), false));
    }

    private void loadQuestions()
    {
        if (typeEntity == null) {
            return;
        }
        model.requestQAQuestionList(pageIndex, solved, typeEntity.getTypeId(), new WikApiManager.RequestCallback2<QuestionListRsp>() {
            @Override
            public void onFinish(ApiRequest params) {
                // Ends both the refresh and load-more animations, then replaces the loading view
                // with the no-data empty view, built with setShowRetry set to true.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(0);
                if (isAdded()) {
                    adapter.setEmptyView(buildEmptyView(3, getResources().getString(R.string.listview_empty_nodata), true));
                }
            }

            @Override
            public void onSuccess(ApiRequest params, BaseResult<QuestionListRsp> result, boolean isManual, Object payLoad)
            {
                if (activity.isFinishing()) {
                    return;
                }

                if (result == null) {
                    return;
                }

                QuestionListRsp rsp = result.getData();
                // A first page, from the first load or a pull-to-refresh, replaces the list; later
                // pages are appended to it.
                if (pageIndex == 1) {
                    questions.clear();
                }

                // Example: an empty page at pageIndex 2 leaves pageIndex at 2 and shows the
                // footer, while a page of 10 items adds them and moves pageIndex to 3.
                if (rsp == null || rsp.getQuestionList().isEmpty())
                {
                    addFootView();
                }
                else
                {
                    pageIndex ++;
                    questions.addAll(rsp.getQuestionList());
                    deleteFootView();
                }
                // 数据更新
                adapter.setQuestions(questions);
            }

            @Override
            public void onFailure(ApiRequest params, int titleId, int msgId, String defaultMsg, Object payLoad) {
                // Shows the message id in brackets before the default text, as the channel
                // fragment does.
                ToastUtil.showToast(activity, "【" + msgId + "】" + defaultMsg);
            }

            @Override
            public void onError(ApiRequest params, int titleId, String titleStr, Object payLoad) {
            }

            @Override
            public void onStart(ApiRequest params, Object payLoad) {
            }
        });
    }

    /**
     * 参数就绪、页面可见且需要加载时请求问题列表
     */
    @Override
    protected void loadData() {
        if (dataReady && isLazyLoaded && needLoadData) {
            loadQuestions();
            // 置为 false，避免重复加载
            needLoadData = false;
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        this.activity = (BaseActivity)activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLayoutResId(R.layout.fragment_qahome_tab_list);
    }

    private void initRefreshLayout(@NonNull View view)
    {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshQAHomeSolved);
        // 加载更多
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Load-more keeps pageIndex, so the request asks for the page after the last one
                // that had data.
                needLoadData = true;
                loadData();
            }
        });
        // 下拉刷新，从第一页重新加载
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Going back to page 1 makes onSuccess clear questions before adding the fresh
                // results.
                pageIndex = 1;
                needLoadData = true;
                loadData();
            }
        });
     }

    private void initViews(@NonNull View view)
    {
        footView = new FootView(activity);
        initRefreshLayout(view);
        initRecyclerView(view);
        // The loading view stays until onFinish replaces it.
        showLoadingView();
    }

    @Override
    protected void initView() {
        super.initView();
        initArguments();
    }

    @Override
    protected void initData4() {
        super.initData4();
        if (rootView != null)
        {
            initViews(rootView);
        }
    }

    private void initRecyclerView(@NonNull View view)
    {
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerViewQAHomeSolved);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new QuestionAdapter();
        recyclerView.setAdapter(adapter);

        // Opens the details page for the clicked question; items that are not a QuestionEntity are
        // ignored.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object obj = adapter.getItem(position);
                if (obj != null && obj instanceof QuestionEntity)
                {
                    QuestionEntity item = (QuestionEntity)obj;
                    IntentNavigator.openQADetailsPage(activity, item);
                }
            }
        });
    }

    // 构造EmptyView
    private EmptyView buildEmptyView(int viewType, String tipStr, boolean isShowBlankView) {
        // Creates the EmptyView once, then rebuilds it through its builder with the given type,
        // text and retry flag, and keeps the result for the next call.
        if (emptyView == null) {
            emptyView = (new EmptyView.EmptyViewBuilder(activity)).build();
        }
        emptyView = emptyView.getEmptyViewBuilder().setType(viewType).setContent(tipStr).setShowRetry(isShowBlankView).build();
        return emptyView;
    }


    /**
     * 实例化
     */
    public static QAHomeTabListFragment newInstance(TypeEntity typeEntity, boolean solved) {
        // Stores the channel and the solved flag under the same keys that initArguments reads.
        QAHomeTabListFragment qaHomeTabListFragment = new QAHomeTabListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TypeEntity.class.getCanonicalName(), typeEntity);
        bundle.putBoolean(KEY_TYPE_SOLVED, solved);
        qaHomeTabListFragment.setArguments(bundle);
        return qaHomeTabListFragment;
    }

    /**
     * Binds each question to the item layout. Rows read the outer solved flag, so every row in one
     * fragment takes the same layout branch.
     */
    class QuestionAdapter extends BaseQuickAdapter<QuestionEntity, BaseViewHolder>
    {
        private List<QuestionEntity> questionList = null;

        public QuestionAdapter() {
            super(R.layout.view_qahome_tab_list_item);
            questionList = new ArrayList<>();
            // Registers questionList as the adapter's data, so setQuestions can refill it in
            // place.
            setNewData(questionList);
        }

        public void setQuestions(List<QuestionEntity> questions)
        {
            if (questionList == null) {
                questionList = new ArrayList<>();
            }
            questionList.clear();
            if (null != questions && questions.size() > 0) {
                questionList.addAll(questions);
            }
            // questionList is cleared and refilled before replaceData, so the rows always match
            // the latest questions list, and an empty input gives an empty list.
            replaceData(questionList);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionEntity item) {
            if (item == null) {
                return;
            }
            helper.setText(R.id.tvQAHomeTabListItemTitle, item.getTitle());
            // Solved rows show the reply count and the relative solve time; unsolved rows show the
            // count and an answer prompt. For example, 3 replies gives "3人回答", and 0 gives "暂无回答".
            if (solved) {
                helper.getView(R.id.llQAHomeTabListItemSolved).setVisibility(View.VISIBLE);
                helper.getView(R.id.llQAHomeTabListItemUnSolved).setVisibility(View.GONE);

                if (item.getReplyCount() > 0) {
                    helper.setText(R.id.tvQAHomeTabListItemSolvedCount, item.getReplyCount() + "人回答");
                } else {
                    helper.setText(R.id.tvQAHomeTabListItemSolvedCount, "暂无回答");
                }
                helper.setText(R.id.tvQAHomeTabListItemSolvedReply, DateTimeUtils.formatRelativeTime(item.getSolveTime()));
            } else {
                helper.getView(R.id.llQAHomeTabListItemSolved).setVisibility(View.GONE);
                helper.getView(R.id.llQAHomeTabListItemUnSolved).setVisibility(View.VISIBLE);

                if (item.getReplyCount() > 0)
                {
                    helper.setText(R.id.tvQAHomeTabListItemUnSolvedCount, item.getReplyCount() + "人回答");
                } else {
                    helper.setText(R.id.tvQAHomeTabListItemUnSolvedCount, "暂无回答");
                }
                helper.setText(R.id.tvQAHomeTabListItemUnSolvedReply, "去回答>");
            }
        }
    }
}
