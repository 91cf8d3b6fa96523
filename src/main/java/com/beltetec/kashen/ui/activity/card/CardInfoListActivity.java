/*
 * Shows a paged list of the cards for one bank, where the bank comes from the launching intent,
 * and lets the user open each card's edit page or detail link. Every resume and every
 * pull-to-refresh resets pageIndex to 1 and requests that page. Load-more moves pageIndex forward
 * first. Each response checks the page it asked for against the current pageIndex and drops itself
 * if they differ, so replies to earlier requests cannot overwrite newer data. Pages are gathered
 * into cardList and copied into the adapter. A footer marks the end of the data and turns
 * load-more off until a non-empty page arrives again.
 */
package com.beltetec.kashen.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.card.CardEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.user.card.UserCardBankCardInfoListRsp;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CardInfoListActivity extends BaseActivity {

    private final static String TAG = "CardInfoListActivity";

    /**
     * The bank whose cards are listed, read from the intent in initModel. While it or its bank id
     * is null or empty, requestCardList sends nothing.
     */
    private BankEntity bankEntity;

    private WikApiManager cardModel;

    private WIKTitlebar titleBar;

    private RecyclerView recyclerView;

    private CardInfoListAdapter adapter;

    private SmartRefreshLayout refreshLayout;

    private EmptyView emptyView;

    private FootView footView;

    public NBSTraceUnit traceUnit;

    /**
     * Cards gathered across all loaded pages. It is cleared when a page-1 result arrives, and the
     * adapter copies from it into its own list on each update.
     */
    private ArrayList<CardEntity> cardList = new ArrayList<>();

    /**
     * One-based page that the next request asks for. Refresh sets it to 1, load-more raises it,
     * and a failed later page lowers it again.
     */
    private int pageIndex = 1;

    /**
     * The adapter is created here, and showLoadingView needs it, so initViews must call this
     * before showLoadingView.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rvCardInfoList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CardInfoListAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initModel() {
        cardModel = new WikApiManager();
        initBankFromIntent();
    }

    /**
     * Passes the titleBar field, so initTitleBar must run first or this receives null.
     */
    private void initImmersionBar() {
        ImmersionBar
            .with(this)
            .titleBar(titleBar)
            .init();
    }

    /**
     * With no intent or no matching extra, bankEntity stays null, no request is ever sent, and the
     * loading empty view stays on screen.
     */
    private void initBankFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        bankEntity = (BankEntity) intent.getSerializableExtra(BankEntity.class.getCanonicalName());
    }

    /**
     * Empty view type 1 with the loading text; onFinish later replaces it with type 3 and the
     * no-cards text.
     */
    private void showLoadingView() {
        adapter.setEmptyView(
            getEmptyView(1, getResources().getString(R.string.listview_empty_loading))
        );
    }

    private void initSmartRefresh() {
        Logger.d(TAG, "initSmartRefreshView() ");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshCardInfoList);
        // Pull-to-refresh goes through refreshCardList, which discards the page position and
        // starts again at page 1.
        refreshLayout.setOnRefreshListener(
                (OnRefreshListener) layout -> CardInfoListActivity.this.refreshCardList()
        );
        refreshLayout.setOnLoadMoreListener(
            (OnLoadMoreListener) refreshLayout -> {
                // The index moves forward before the request. A failed request moves it back, so
                // the next load-more asks for the same page again.
                pageIndex++;
                requestCardList();
            }
        );
    }

    private void initTitleBar() {
        titleBar = (WIKTitlebar) findViewById(R.id.titleBarCardInfoList);
        titleBar.setTitlebarTitle("我的卡片");
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object object) {
                CardInfoListActivity.this.finishWithAnimation(R.anim.left_to_current, R.anim.current_to_right);
            }

            @Override
            public void onRightClick(Object object) {

            }
        });
    }

    /**
     * Order matters: the title bar must exist before the immersion bar uses it, and the adapter
     * must exist before the loading empty view is set on it.
     */
    private void initViews() {
        initTitleBar();
        initImmersionBar();
        initSmartRefresh();
        initRecyclerView();
        showLoadingView();
    }

    /**
     * onResume also calls this, so coming back to the screen reloads from the first page and
     * replaces the gathered list.
     */
    private void refreshCardList() {
        pageIndex = 1;
        requestCardList();
    }

    private void requestCardList() {
        if (null == bankEntity || TextUtils.isEmpty(bankEntity.getBankId())) {
            Logger.e(TAG, "requestCardInfoList() mBankEntity or bankId is null.");
            return;
        }

        // The page this request is for, kept for the callbacks. For example, page 2 is still
        // loading when the user pulls to refresh, which sets pageIndex to 1; the page-2 reply then
        // has requestPage 2, not 1, and onSuccess drops it.
        final int requestPage = pageIndex;
        cardModel.requestUserCardBankCardInfoList(bankEntity.getBankId(), requestPage, new WikApiManager.RequestCallback2<UserCardBankCardInfoListRsp>() {

            @Override
            public void onStart(ApiRequest params, Object object) {

            }

            // Runs for whichever action started the request, so both the refresh and the load-more
            // indicators are stopped. It swaps the loading empty view for the no-cards view, which
            // the adapter shows only while it has no data.
            @Override
            public void onFinish(ApiRequest params) {
                refreshLayout.finishLoadMore(0);
                refreshLayout.finishRefresh(0);
                adapter.setEmptyView(getEmptyView(3, "暂无卡片哦~"));
            }

            @Override
            public void onSuccess(ApiRequest params, BaseResult<UserCardBankCardInfoListRsp> result, boolean processed, Object object) {
                if (null == result) {
                    return;
                }
                // Drops replies to a page that is no longer current, as shown in the example
                // above.
                if (requestPage != pageIndex) {
                    return;
                }
                // A page-1 reply replaces the gathered list rather than adding to it, so the cards
                // from before a refresh do not stay in the list.
                if (pageIndex == 1) {
                    cardList.clear();
                }
                UserCardBankCardInfoListRsp cardInfoList = result.getData();
                // A reply with no data counts as the end of the list: the footer goes up and the
                // list gathered so far is shown.
                if (null == cardInfoList) {
                    addFootView();
                    adapter.setCardList(cardList);
                    return;
                }
                if (null != cardInfoList) {
                    // A non-empty page is appended and load-more is turned back on. An empty or
                    // missing page means no more data, so the footer is shown.
                    if (null != cardInfoList.getCardList() && !cardInfoList.getCardList().isEmpty()) {
                        cardList.addAll(cardInfoList.getCardList());
                        deleteFootView();
                    } else {
                        addFootView();
                    }
                } else {
                    addFootView();
                }
                // The adapter copies cardList into its own list, so later changes to cardList show
                // only after the next call.
                adapter.setCardList(cardList);
            }

            @Override
            public void onFailure(ApiRequest params, int httpStatus, int appStatus, String message, Object object) {
                onCardListFailed(requestPage, message);
            }

            @Override
            public void onError(ApiRequest params, int errorCode, String message, Object object) {
                onCardListFailed(requestPage, message);
            }

        });
    }

    /**
     * Page 1 is never lowered, since refresh always sets it to 1 anyway. A failure for a page that
     * is no longer current leaves pageIndex alone. The server message, when there is one, is shown
     * as a short toast.
     */
    private void onCardListFailed(int requestPage, String message) {
        if (requestPage > 1 && requestPage == pageIndex) {
            pageIndex--;
        }
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The footer is created once and reused. The footer-count check keeps it from being added
     * twice, and turning load-more off stops further page requests until deleteFootView runs.
     */
    private void addFootView() {
        Logger.d(TAG, "addFootView()");
        if (null == footView) {
            footView = new FootView(this);
        }
        if (adapter.getFooterLayoutCount() > 0) {
            return;
        }
        refreshLayout.setEnableLoadMore(false);
        adapter.addFooterView(footView);
    }

    /**
     * Called for every non-empty page, so load-more is on again whenever new cards arrive, and the
     * footer is removed only if it is present.
     */
    private void deleteFootView() {
        Logger.d(TAG, "deleteFootView()");
        refreshLayout.setEnableLoadMore(true);
        if (adapter.getFooterLayoutCount() > 0) {
            adapter.removeFooterView(footView);
        }
    }

    /**
     * One EmptyView is kept and rebuilt from its own builder with the new type and text, and the
     * built view replaces the field, so the loading and no-cards states share one instance.
     */
    private View getEmptyView(int type, String emptyText) {
        Logger.d(TAG, "getEmptyView() type = " + type + ", content = " + emptyText);
        if (null == emptyView) {
            emptyView = new EmptyView.EmptyViewBuilder(this).build();
        }
        emptyView = emptyView.getEmptyViewBuilder()
                .setType(type)
                .setContent(emptyText)
                .build();
        return emptyView;
    }

    /**
     * Views are set up before the model, and no request starts here; the first load comes from
     * onResume, after bankEntity has been read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CardInfoListActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_info_list);
        initViews();
        initModel();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reloads page 1 each time the activity comes to the front, including the first time after
     * onCreate.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CardInfoListActivity.class.getName());
        super.onResume();
        refreshCardList();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Holds its own list, passed in through setNewData when it is built and handed back through
     * replaceData after each refill.
     */
    class CardInfoListAdapter extends BaseQuickAdapter<CardEntity, BaseViewHolder> {

        private List<CardEntity> cardList;

        public CardInfoListAdapter() {
            super(R.layout.view_card_info_list_item);
            cardList = new ArrayList<>();
            setNewData(cardList);
        }

        /**
         * Clears the adapter's list and copies the given entries into it. Null or empty input
         * leaves the list empty, so the empty view shows.
         */
        public void setCardList(List<CardEntity> entityList) {
            if (cardList == null) {
                cardList = new ArrayList<>();
            }
            cardList.clear();
            if (null != entityList && entityList.size() > 0) {
                cardList.addAll(entityList);
            }
            replaceData(cardList);
        }

        @Override
        protected void convert(BaseViewHolder helper, CardEntity item) {
            if (null == item) {
                return;
            }

            TextView tvEdit = helper.getView(R.id.tvCardInfoListItemEdit);
            ImageView imvCardLogo = helper.getView(R.id.imvCardInfoListItemCardLogo);

            LinearLayout llCardInfo = helper.getView(R.id.llCardInfoListItemCardInfo);
            TextView tvCardPaymentDay = helper.getView(R.id.tvCardInfoListItemCardPaymentDay);
            TextView tvCardBillDay = helper.getView(R.id.tvCardInfoListItemCardBillDay);
            TextView tvCardDesc = helper.getView(R.id.tvCardInfoListItemCardDesc);

            // Logo and name are set only when the card carries a credit entity. The logo loader
            // falls back to the default credit icon.
            if (item.getCreditEntity() != null) {
                CreditEntity creditEntity = item.getCreditEntity();
                ImageLoader.display(mContext, imvCardLogo, creditEntity.getCreditLogoUrl(), R.mipmap.icon_credit_default, R.mipmap.icon_credit_default);
                helper.setText(R.id.tvCardInfoListItemCardName, creditEntity.getCreditName());
            }
            helper.setText(R.id.tvCardInfoListItemCardWithdraw, "" + item.getDisplayWithdraw());
            // A zero payment day or bill day shows "-" instead of the monthly day text. For
            // example, a payment day of 5 is formatted with %d into the day text.
            if (item.getPaymentDay() == 0) {
                tvCardPaymentDay.setText("-");
            } else {
                tvCardPaymentDay.setText(String.format("每月%d日", item.getPaymentDay()));
            }
            if (item.getBillDay() == 0) {
                tvCardBillDay.setText("-");
            } else {
                tvCardBillDay.setText(String.format("每月%d日", item.getBillDay()));
            }
            if (TextUtils.isEmpty(item.getCardDesc())) {
                tvCardDesc.setText("");
            } else {
                if (item.getCardDesc().contains("\n")) {
                    item.getCardDesc().replace("\n", "\\n");
                }
                tvCardDesc.setText(item.getCardDesc());
            }

            // Listeners are set again on every bind, and each captures the card for this row, so a
            // reused row opens the card it now shows.
            tvEdit.setOnClickListener(v -> {
                IntentNavigator.openCardEditPage(mContext, item);
                EventTracker.getInstance().onEvent(CardInfoListActivity.this, CardInfoListActivity.class, "编辑");
            });
            llCardInfo.setOnClickListener(v -> {
                // A card with no detail URL ignores the tap and records no event.
                if (TextUtils.isEmpty(item.getCardDetailUrl())) {
                    return;
                }
                URLRouteManager.openUrl(mContext, item.getCardDetailUrl());
                EventTracker.getInstance().onEvent(CardInfoListActivity.this, CardInfoListActivity.class, "查看此卡年费、权益、讨论");
            });
        }
    }

    /**
     * These lifecycle and key overrides only wrap the framework calls with performance-tracing
     * hooks and add no behavior of their own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CardInfoListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CardInfoListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CardInfoListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CardInfoListActivity.class.getName());
        super.onStop();
    }
}
