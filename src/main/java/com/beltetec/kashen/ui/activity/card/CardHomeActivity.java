/*
 * Shows the signed-in user's cards with each bank's withdraw amount and payment day, a total
 * withdraw figure, and lets the user add a card or sync card amounts to a community signature.
 * onCreate builds the views, then the request manager; onResume and pull-to-refresh both call
 * requestCardList. Its onSuccess refills the shared fields cardEntities, signEntities and
 * withdrawAmount and hands the cards to the adapter, and its onFinish renders the total, header
 * visibility, empty view and background from those fields. The sync button opens a confirmation
 * dialog whose OK button sends signEntities through requestSignatureCommit and, on success, opens
 * the user's personal center page.
 */
package com.beltetec.kashen.ui.activity.card;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.card.CardEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSUserSyncSignatureReq;
import com.beltetec.kashen.net.rsp.user.card.UserCardAmountListRsp;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡片界面
 */
@NBSInstrumented
public class CardHomeActivity extends BaseActivity {

    /**
     * Log tag passed to every Logger call in this activity.
     */
    private static final String TAG                             = "CardHomeActivity";

    private WIKTitlebar                 titleBar;               // 标题栏
    private TextView                    withdrawText;           // 卡片所有提现金额
    private TextView                    commitSignatureButton;  // 同步到签名档按钮
    private SmartRefreshLayout          smartRefreshLayout;     // 下拉刷新
    private LinearLayout                cardListTitleLayout;    // 标题总提现: xxx
    private View                        titleLineView;          // 底部线条
    private RecyclerView                cardRecyclerView;       // 卡片列表
    private CardListAdapter             cardAdapter;            // 卡片数据
    private RelativeLayout              addCardRootLayout;      // 添加卡片布局 (改变背景色)
    private LinearLayout                addCardLayout;          // 添加卡片布局 (添加卡片事件)
    private EmptyView                   emptyView;              // 空数据View
    private FootView                    footView;               // 列表脚面布局
    /**
     * Created in initModel, which onCreate runs after initViews; the first request through it
     * comes from onResume.
     */
    private WikApiManager               cardModel;              // 卡片信息数据请求

    /**
     * Shared by both request callbacks and the sync button: onSuccess clears and refills it,
     * onFinish and onCommitSignatureClick read it, and the adapter keeps its own copy made in
     * setCardList.
     */
    private ArrayList<CardEntity>                   cardEntities    = new ArrayList<>();    // 卡片信息列表
    /**
     * Entries sent as the body of the signature sync request; onSuccess fills it only when the
     * response has a non-null card list, and an empty list stops the sync before any request.
     */
    private ArrayList<BBSUserSyncSignatureReq.SignEntity>    signEntities    = new ArrayList<>();
    /**
     * Reset to "0" on every successful response, and an empty server value is replaced by "0", so
     * the label never shows just " RMB".
     */
    private String   withdrawAmount  = "0";          // 卡片所有提现总和

    public NBSTraceUnit _nbs_trace;

    /**
     * Wires the card RecyclerView as a vertical list; the header layout and line found here are
     * shown or hidden later by setWithdrawTitleVisible.
     */
    private void initCardList(){
        cardListTitleLayout = (LinearLayout) findViewById(R.id.llCardListTitle);
        titleLineView = findViewById(R.id.viewLineCardHome);

        cardRecyclerView = (RecyclerView) findViewById(R.id.rvCardHome);
        cardRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cardAdapter = new CardListAdapter();
        cardRecyclerView.setAdapter(cardAdapter);
        // The guard returns early when getItem yields null or anything other than a CardEntity, so
        // only real card rows navigate.
        cardAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter1, view, position) -> {
            Object object = adapter1.getItem(position);
            if (object == null || !(object instanceof CardEntity)) {
                return;
            }
            CardEntity entity = (CardEntity) object;
            // Navigation runs even when the bank entity is null; only the tracking event reads the
            // bank name, so only it is guarded.
            IntentNavigator.openCardInfoListPage(this, entity.getBankEntity());
            if (entity.getBankEntity() != null) {
                EventTracker.getInstance().onEvent(this, CardHomeActivity.class, "bank", entity.getBankEntity().getBankName());
            }
        });
    }
    private void initModel(){
        cardModel = new WikApiManager();
    }
    /**
     * Uses titleBar, so it must run after initTitleBar, as initViews orders it.
     */
    private void initImmersionBar() {
        com.gyf.immersionbar.ImmersionBar.with(this)
                .titleBar(titleBar)
                .init();
    }
    /**
     * Type 1 empty view with the loading text; onFinish of requestCardList replaces it with the
     * type 3 guidance view.
     */
    private void showEmptyLoading() {
        cardAdapter.setEmptyView(getEmptyView(1, getResources().getString(R.string.listview_empty_loading)));
    }
    private void initSmartRefresh() {
        Logger.d(TAG, "initSmartRefreshView() ");
        // 下拉刷新布局
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshCardHome);
        // Only pull-down refresh is used; the list has no paging, and addFootView disables
        // load-more again when it adds the footer.
        smartRefreshLayout.setEnableLoadMore(false);
        // 下拉刷新监听事件
        smartRefreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) refreshLayout -> requestCardList());
    }
    private void initTitleBar() {
        titleBar = (WIKTitlebar) findViewById(R.id.titleBarCardHome);
        titleBar.setTitlebarTitle("我的卡片记录");
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {

            @Override
            public void onLeftClick(Object object) {
                // Left button closes the page with a slide animation; the right button has no
                // action.
                finishWithAnimation(R.anim.left_to_current, R.anim.current_to_right);
            }

            @Override
            public void onRightClick(Object object) {

            }
        });
    }
    /**
     * Order matters: the title bar exists before the immersion bar uses it, the adapter exists
     * before showEmptyLoading, and addCardRootLayout exists before any updateListBackground call.
     */
    private void initViews() {
        initTitleBar();
        initImmersionBar();
        initCommitButton();
        initSmartRefresh();
        initCardList();
        initAddCard();
        showEmptyLoading();
    }
    private void initCommitButton() {
        withdrawText = (TextView) findViewById(R.id.tvCardHomeAllWithDraw);
        commitSignatureButton = (TextView) findViewById(R.id.tvCardHomeCommitSignature);
        commitSignatureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tracking runs after the click handler whether the dialog opened or a toast was
                // shown.
                onCommitSignatureClick();
                EventTracker.getInstance().onEvent(CardHomeActivity.this, CardHomeActivity.class, "同步银行额度到签名档");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
    private void onAddCardClick(){
        Logger.d(TAG, "onAddCardEvent() ");
        IntentNavigator.openCardEditPage(this);
    }
    /**
     * First gate on the card list only; requestSignatureCommit checks signEntities again, since a
     * response can carry cards with an empty sign list.
     */
    private void onCommitSignatureClick(){
        if (cardEntities == null || cardEntities.isEmpty()) {
            ToastUtil.showToast(this,"添加卡片后才可以同步至签名档哦");
        }else{
            showSignatureCommitDialog();
        }
    }
    /**
     * Fetches cards, sign entries and the total; called on every onResume and pull-to-refresh, so
     * returning from the card edit page reloads the list.
     */
    private void requestCardList(){
        Logger.d(TAG, "requestCardList() ");
        cardModel.requestCardAmountList(new WikApiManager.RequestCallback2<UserCardAmountListRsp>() {
            @Override
            public void onFinish(ApiRequest requestParams) {
                // Both loaders are finished with no delay so the spinner stops at once.
                smartRefreshLayout.finishLoadMore(0);
                smartRefreshLayout.finishRefresh(0);
                // 设置数据
                setWithdrawAmountText(withdrawAmount);
                setWithdrawTitleVisible(cardEntities);
                // The guidance empty view only appears when the adapter has no card rows.
                cardAdapter.setEmptyView(getEmptyView(3,"管理自己的卡片额度，记录账单日还款日，并能一键同步到社区签名档，点击底部按钮开始使用吧"));
                updateListBackground();
            }

            @Override
            public void onError(ApiRequest requestParams, int errorCode, String message, Object obj) {

            }

            @Override
            public void onFailure(ApiRequest requestParams, int libErrorCode, int errorCode, String message, Object obj) {

            }

            @Override
            public void onSuccess(ApiRequest requestParams, BaseResult<UserCardAmountListRsp> responseBaseEntity, boolean cache, Object obj) {
                // A null result leaves the previous cards, sign entries and total untouched.
                if(responseBaseEntity == null) return;
                // Cleared before filling so cards from an earlier refresh do not remain once the
                // server returns fewer.
                cardEntities.clear();
                signEntities.clear();
                withdrawAmount = "0";
                UserCardAmountListRsp entity = responseBaseEntity.getData();
                if(entity != null){
                    withdrawAmount = entity.getDisplayWithdraw();
                    if(TextUtils.isEmpty(withdrawAmount)) withdrawAmount = "0";
                    // Cases: non-empty card list adds cards and the footer; empty card list adds
                    // no footer; null card list or null data adds only the footer. For example, a
                    // response with two cards gives two rows plus one footer.
                    if(entity.getCardList() != null){
                        if(!entity.getCardList().isEmpty()){
                            cardEntities.addAll(entity.getCardList());
                            addFootView();
                        }

                        // Sign entries are only read when the card list is non-null, so a null
                        // card list leaves signEntities empty.
                        if(entity.getSignList() != null && !entity.getSignList().isEmpty()){
                            signEntities.addAll(entity.getSignList());
                        }
                    }else{
                        // 数据没有, 直接显示footView
                        addFootView();
                    }
                }else{
                    // 数据没有, 直接显示footView
                    addFootView();
                }
                // The adapter copies these entries into its own list and redraws.
                cardAdapter.setCardList(cardEntities);
            }

            @Override
            public void onStart(ApiRequest request, Object obj) {
                // At request start the background reflects whatever rows the adapter still holds
                // from the last load.
                updateListBackground();
            }
        });
    }
    /**
     * Sends the stored sign entries; a blocking loading dialog covers the request from onStart to
     * onFinish.
     */
    private void requestSignatureCommit(){
        Logger.d(TAG, "requestSignatureCommit() ");
        if (signEntities == null || signEntities.isEmpty()) {
            ToastUtil.showToast(this,"添加卡片后才可以同步至签名档哦");
            return;
        }
        // Raw callback type, so the success result is an untyped BaseResult.
        cardModel.requestBBSUserSyncSignature(signEntities, new WikApiManager.RequestCallback2() {
            @Override
            public void onFinish(ApiRequest requestParams) {
                dismissLoadingDialog();
            }

            @Override
            public void onError(ApiRequest requestParams, int errorCode, String message, Object obj) {
                // Falls back to a generic failure text when the server gives no message; onFailure
                // uses the same rule.
                ToastUtil.showToast(CardHomeActivity.this, TextUtils.isEmpty(message) ? "同步失败，请稍后重试" : message);
            }

            @Override
            public void onFailure(ApiRequest requestParams, int libErrorCode, int errorCode, String message, Object obj) {
                ToastUtil.showToast(CardHomeActivity.this, TextUtils.isEmpty(message) ? "同步失败，请稍后重试" : message);
            }

            @Override
            public void onSuccess(ApiRequest requestParams, BaseResult responseBaseEntity, boolean cache, Object obj) {
                if(responseBaseEntity == null) return;

                // On success opens the personal center page with 0 and the BBS uid of the stored
                // login user.
                IntentNavigator.openBBSPersonalCenterPage(CardHomeActivity.this, 0, LoginUserDbUtils.getInstance().getUserInfo().getBbsUid());
            }

            @Override
            public void onStart(ApiRequest request, Object obj) {
                showLoadingDialog(true);
            }
        });
    }
    /**
     * Background of the add-card area: #F4F6F7 when the adapter holds at least one card, white
     * when it is empty, matching the white empty view.
     */
    private void updateListBackground(){
        // 判断是否有数据,更新添加卡片布局背景颜色
        if(cardAdapter != null && cardAdapter.getData() != null && !cardAdapter.getData().isEmpty()){
            addCardRootLayout.setBackgroundColor(Color.parseColor("#F4F6F7"));
        }else{
            addCardRootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
    private void showSignatureCommitDialog(){
        // Avoids showing a dialog window on an activity that is already closing.
        if (isFinishing()) return;
        // 展示同步警告框
        SignatureCommitWarningDialog dialog = new SignatureCommitWarningDialog(this);
        dialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	 // Tracing starts before super.onCreate so the whole creation is measured.
    	 NBSTraceEngine.startTracing(CardHomeActivity.class.getName()); 
        super.onCreate(savedInstanceState);
        // Content view must be set before initViews, since every init method looks up views by id.
        setContentView(R.layout.activity_card_home);
        Logger.d(TAG, "onCreate() ");
        initViews();
        initModel();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy() ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause() ");
    }

    @Override
    protected void onResume() {
    	NBSAppInstrumentation.activityResumeBeginIns(CardHomeActivity.class.getName());
        super.onResume();
        Logger.d(TAG, "onResume() ");
        // Reloads on every resume, including the first one right after onCreate.
        requestCardList();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    /**
     * footView is created once and reused; it is added only while cardAdapter.getFooterLayoutCount() returns 0, so
     * repeated refreshes go through this early return.
     */
    private void addFootView(){
        Logger.d(TAG, "addFootView()");
        // Created lazily the first time any response path needs the footer.
        if(footView == null){
            footView = new FootView(this);
        }
        int footViewCount = cardAdapter.getFooterLayoutCount();
        if (footViewCount > 0) return;
        smartRefreshLayout.setEnableLoadMore(false);
        cardAdapter.addFooterView(footView);
    }
    // 底部一键添加卡片
    private void initAddCard(){
        addCardRootLayout = (RelativeLayout) findViewById(R.id.rlCardHomeAddCardRoot);
        addCardLayout = (LinearLayout) findViewById(R.id.llCardHomeAddCard);
        // Grey until the first request's onStart or onFinish recomputes it from the adapter data.
        addCardRootLayout.setBackgroundColor(Color.parseColor("#F4F6F7"));
        addCardLayout.setOnClickListener(view -> {
            onAddCardClick();
            EventTracker.getInstance().onEvent(CardHomeActivity.this,CardHomeActivity.class,"添加卡片");
        });
    }
    private void setWithdrawAmountText(String amount){
        // Appends the currency suffix, e.g. "1200" becomes "1200 RMB".
        withdrawText.setText(amount + " RMB");
    }
    /**
     * Builds the empty view once, then rebuilds it through its builder with the given type and
     * text, storing the rebuilt view back in the field; type 1 is used for loading and type 3 for
     * the guidance text.
     */
    private View getEmptyView(int type,String message){
        Logger.d(TAG, "getEmptyView() type = " + type + ", content = " + message);
        if(emptyView == null){
            emptyView = new EmptyView.EmptyViewBuilder(this).build();
        }
        emptyView = emptyView.getEmptyViewBuilder()
                .setType(type)
                .setContent(message)
                .build();
        return emptyView;
    }
    private void setWithdrawTitleVisible(ArrayList<CardEntity> cardList){
        Logger.d(TAG, "setWithdrawTitleShow() cardList = " + cardList);
        // Header and divider are hidden for a null or empty card list, and shown otherwise.
        if(cardList == null ||  cardList.isEmpty()){
            cardListTitleLayout.setVisibility(View.GONE);
            titleLineView.setVisibility(View.GONE);
        }else{
            cardListTitleLayout.setVisibility(View.VISIBLE);
            titleLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CardHomeActivity.class.getName());
        // Records the key press, then leaves handling to the base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CardHomeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CardHomeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CardHomeActivity.class.getName());
        super.onStop();
    }

    /**
     * Confirmation dialog shown before syncing: cancel only dismisses, OK starts the sync request
     * and then dismisses, and touching outside cancels.
     */
    private class SignatureCommitWarningDialog extends android.app.AlertDialog {

        private Context mContext;

        private TextView    tvCardHomeSignatureCommitDialogCancel;
        private TextView    tvCardHomeSignatureCommitDialogOK;

        public SignatureCommitWarningDialog(BaseActivity activity) {
            super(activity, R.style.CustomDialog);

            mContext = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.view_card_home_signature_commit_dialog);

            tvCardHomeSignatureCommitDialogCancel = (TextView) findViewById(R.id.tvCardHomeSignatureCommitDialogCancel);
            tvCardHomeSignatureCommitDialogOK = (TextView) findViewById(R.id.tvCardHomeSignatureCommitDialogOK);

            tvCardHomeSignatureCommitDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    EventTracker.getInstance().onEvent(CardHomeActivity.this, CardHomeActivity.class, "取消");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            tvCardHomeSignatureCommitDialogOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The request is started before dismiss; its own onStart shows the loading
                    // dialog while it runs.
                    requestSignatureCommit();
                    dismiss();
                    EventTracker.getInstance().onEvent(CardHomeActivity.this, CardHomeActivity.class, "确定");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Window styling is applied after setContentView: full width, wrapped height,
            // centered, with the background dimmed to 0.7.
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialogWindow.setGravity(Gravity.CENTER);
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.dimAmount = 0.7f;
                dialogWindow.setAttributes(lp);
            }

            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
    }
    /**
     * Keeps one list instance: it is passed to setNewData at construction, and setCardList clears
     * and refills that same list before calling replaceData.
     */
    class CardListAdapter extends BaseQuickAdapter<CardEntity, BaseViewHolder> {
        private List<CardEntity> entities;
        public CardListAdapter() {
            super(R.layout.view_card_home_list_item);
            entities = new ArrayList<>();
            setNewData(entities);
        }
        public void setCardList(List<CardEntity> tliEntityList) {
            if(entities == null) entities = new ArrayList<>();
            entities.clear();
            // A null or empty input leaves the adapter empty, which shows the current empty view.
            if(tliEntityList != null && tliEntityList.size() > 0)
                entities.addAll(tliEntityList);
            replaceData(entities);
        }

        @Override
        protected void convert(BaseViewHolder helper, CardEntity entity) {
            // The last row hides its divider; with three cards, the row at position 2 hides it. No
            // header is added to this adapter, so the layout position equals the data index.
            if(helper.getLayoutPosition() == entities.size() - 1){
                helper.setVisible(R.id.viewLineCardHomeListItem,false);
            }else{
                helper.setVisible(R.id.viewLineCardHomeListItem,true);
            }
            // Rows without a card or bank entity bind nothing beyond the divider.
            if(entity != null && entity.getBankEntity() != null) {
                BankEntity bankEntity = entity.getBankEntity();
                ImageView    bankLogoImageView        = (ImageView)    helper.getView(R.id.imvCardHomeBankLogoItem);            // 银行Logo
                TextView    paymentDayTextView     = (TextView) helper.getView(R.id.tvCardHomeCardPaymentDayItem);        // 还款日
                TextView    billDetailTextView     = (TextView) helper.getView(R.id.tvCardHomeCardDetailItem);            // 账单详情

                ImageLoader.display(mContext, bankLogoImageView, bankEntity.getBankLogo(), R.mipmap.icon_apply_new_card_hotbank_default);
                helper.setText(R.id.tvCardHomeBankNameItem,bankEntity.getBankName()); // 银行名
                // 提现金额
                helper.setText(R.id.tvCardHomeCardWithdrawItem, entity.getDisplayWithdraw() + "");
                // 如果为0：显示-
                if(entity.getPaymentDay() == 0){
                    paymentDayTextView.setText("-");
                }else{
                    paymentDayTextView.setText(String.format("%d日",entity.getPaymentDay()));
                }
                // 账单详情
                billDetailTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                // Opens the same card info page as tapping the whole row, but sends no tracking
                // event.
                billDetailTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        IntentNavigator.openCardInfoListPage(mContext, bankEntity);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }
}
