/*
 * Shows a checkout page for one goods item and starts payment through one of two SDK paths.
 * initData reads the goods id from the intent and fires two independent requests: goods details,
 * which fill the name, description and price views, and the payment type list, which fills a
 * single-selection adapter. The pay button runs startPay, which checks the selection, maps the
 * type to a channel and asks the server for an order. The order's parameters go to PayManager, for
 * WeChat when the type id is "1" and for Alipay when it is "2". The outcome comes back later as a
 * PAY_RESULT event in onDbChanged, which reads the orderNo, selectedType and price that the
 * callbacks and startPay stored and opens the result page.
 */
package com.beltetec.kashen.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.model.ActivityStackManager;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.user.pay.UserPayGoodsDetailsRsp;
import com.beltetec.kashen.net.rsp.user.pay.UserPayOrderRsp;
import com.beltetec.kashen.net.rsp.user.pay.UserPayTypeListRsp;
import com.beltetec.kashen.pay.PayManager;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PayHomeActivity extends BaseActivity {

    private static String TAG = "PayHomeActivity";

    /**
     * Intent extra key under which the caller passes the goods id; initData reads it once in
     * onCreate.
     */
    public static final String EXTRA_GOODS_ID = "EXTRA_GOODSID";

    private WIKTitlebar titleBar;

    private TextView nameView; //商品名称

    private TextView descView; //商品描述

    private TextView amountView; //商品价格

    private RecyclerView payTypeListView;

    private TextView payAmountView; //用户最终支付的现金金额

    private TextView payButton; //支付按钮

    private PayTypeAdapter typeAdapter;

    /**
     * Created in onCreate before initData, so every request method runs only after it exists.
     */
    private WikApiManager payModel;

    private String goodsId = ""; //商品id

    /**
     * Set in startPay from the selected type id: "1" gives "11" and "2" gives "21". Any other id
     * leaves the previous value, which is empty at first, so requestPayOrder then returns without
     * sending.
     */
    private String payChannel = ""; //支付渠道

    /**
     * Filled from the order response before the SDK is launched, so it is in place when the
     * PAY_RESULT event later reaches onDbChanged.
     */
    private String orderNo = ""; //订单号

    /**
     * Refreshed from the adapter on each pay click; when the adapter has no selection, the value
     * from an earlier click stays.
     */
    private TypeEntity selectedType = null; //用户点击选择的支付方式

    /**
     * Amount in hundredths, multiplied by 0.01 for display; it is stored from the details response
     * and passed unchanged to the result page.
     */
    private long price = 0; //商品价格

    public NBSTraceUnit traceUnit;

    /**
     * 系统调用方法
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and activityCreateEndIns runs last, so the measured
        // span covers the whole setup below.
        NBSTraceEngine.startTracing(PayHomeActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_home);
        LogUtils.infoWithTagAlt(TAG, "onCreate()");
        payModel = new WikApiManager();

        // Order matters: titleBar must exist before initImmersionBar uses it, and initViews must
        // create typeAdapter and the text views before initData's callbacks write into them.
        initTitleBar();
        initImmersionBar();
        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始化头部
     */
    private void initTitleBar() {
        LogUtils.infoWithTagAlt(TAG, "initTitleBar() ");
        titleBar = (WIKTitlebar) findViewById(R.id.titleBarPayHome);
        titleBar.setTitlebarTitle("订单提交");
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitleBarListener(new WIKTitlebar.TitleBarListener() {
            @Override
            public void onLeftClick(Object sender) {
                finish();
            }

            @Override
            public void onRightClick(Object sender) {

            }
        });
    }

    /**
     * 初始化沉浸式头部
     */
    private void initImmersionBar() {
        LogUtils.infoWithTagAlt(TAG, "initImmersionBar() ");
        com.gyf.immersionbar.ImmersionBar.with(this).titleBar(titleBar).init();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        nameView = (TextView) findViewById(R.id.tvPayHomeName);
        descView = (TextView) findViewById(R.id.tvPayHomeDesc);
        amountView = (TextView) findViewById(R.id.tvPayHomeAmount);
        payTypeListView = (RecyclerView) findViewById(R.id.recyclerViewPayHomePayTypeList);
        payAmountView = (TextView) findViewById(R.id.tvPayHomePayAmount);
        payButton = (TextView) findViewById(R.id.tvPayHomePay);

        // Vertical list; each payment type is one row built by PayTypeAdapter.convert.
        payTypeListView.setLayoutManager(new LinearLayoutManager(this));
        typeAdapter = new PayTypeAdapter();
        payTypeListView.setAdapter(typeAdapter);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startPay();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // If the extra is missing, goodsId becomes null. requestGoodsDetails and requestPayOrder
        // both test it with TextUtils.isEmpty and skip their request.
        if (getIntent() != null) {
            goodsId = getIntent().getStringExtra(EXTRA_GOODS_ID);
        }
        // The two requests are independent and their responses may arrive in either order; each
        // callback touches only its own views.
        requestGoodsDetails(goodsId);
        requestPayTypeList();
    }

    /**
     * 开始支付
     */
    private void startPay() {

        LogUtils.infoWithTagAlt(TAG, "onPayEvent()");
        AnalyticsManager.getInstance().onClassEvent(this, PayHomeActivity.class, "立即支付");

        // The adapter is read again on every click, so a selection change between clicks is picked
        // up.
        if (typeAdapter != null && typeAdapter.getSelectedType() != null) {
            selectedType = typeAdapter.getSelectedType();
        }

        if (selectedType == null) {
            ToastUtils.showToast(this, "请选择支付方式");
            return;
        }

        // Type "1" is later sent to the WeChat SDK, so the click is refused with a toast when
        // PayManager reports that app missing.
        if (selectedType.getTypeId().equals("1") && !PayManager.getInstance().isWxAppInstalled()) {
            ToastUtils.showToast(this, "请先安装微信才能使用该功能");
            return;
        }

        // Example: with type "2" selected, payChannel becomes "21" and the order request carries
        // goodsId, "2" and "21".
        if ("1".equals(selectedType.getTypeId())) {
            payChannel = "11";
        } else if ("2".equals(selectedType.getTypeId())) {
            payChannel = "21";
        }

        // requestPayOrder returns without sending when goodsId, the type id or payChannel is
        // empty.
        requestPayOrder(goodsId, selectedType.getTypeId(), payChannel);
    }

    /**
     * 请求支付订单
     *
     * @param goodsId   商品id
     * @param payTypeId 支付方式id
     * @param payChannel 支付渠道
     */
    private void requestPayOrder(String goodsId, final String payTypeId, String payChannel) {
        LogUtils.infoWithTagAlt(TAG, "requestPayOrder() goodsId = " + goodsId + ",payTypeId = " + payTypeId + ",payChannel = " + payChannel);
        // Any empty argument drops the request silently: no toast and no loading change.
        if (TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(payTypeId) || TextUtils.isEmpty(payChannel)) {
            return;
        }

        payModel.requestUserPayOrder(goodsId, payTypeId, payChannel, new WikApiManager.ApiCallback<UserPayOrderRsp>() {
            @Override
            public void onFinished(ApiRequest apiRequest) {
                // Hides the loading dialog from onFinished, whichever result callback ran.
                dismissLoadingDialog();
            }

            @Override
            public void onSucceed(ApiRequest apiRequest, BaseResult<UserPayOrderRsp> baseResult, boolean updateLocalData, Object extra) {
                if (baseResult == null || baseResult.getData() == null) {
                    return;
                }

                UserPayOrderRsp rspData = baseResult.getData();
                orderNo = rspData.getOrderNo();

                // The captured payTypeId, not the current selection, picks the SDK, so changing
                // the selection while the request is in flight does not change the path.
                if ("1".equals(payTypeId)) {
                    // The response timestamp is turned into a string because that is how the
                    // WeChat request takes it here.
                    PayManager.getInstance().sendWxPayRequest(rspData.getPartnerId(), rspData.getNonceStr(), String.valueOf
                            (rspData.getTimestamp()),rspData.getPrePayId(), rspData.getSign());
                } else if ("2".equals(payTypeId)) {
                    PayManager.getInstance().requestAliPay(PayHomeActivity.this,
                            rspData.getAlipayPayAppRequest());
                }
            }

            // Failure and error are ignored: orderNo keeps its previous value and no SDK is
            // started.
            @Override
            public void onFailed(ApiRequest apiRequest, int httpCode, int errorCode, String message, Object extra) {

            }

            @Override
            public void onError(ApiRequest apiRequest, int errorType, String message, Object extra) {

            }

            @Override
            public void onCancelled(ApiRequest apiRequest, Object extra) {
                showLoading(true);
            }
        });
    }

    /**
     * 请求支付方式列表
     */
    private void requestPayTypeList() {
        LogUtils.infoWithTagAlt(TAG, "requestPayTypeList()");
        payModel.requestUserPayTypeList(new WikApiManager.ApiCallback<UserPayTypeListRsp>() {
            @Override
            public void onFinished(ApiRequest apiRequest) {
            }

            @Override
            public void onSucceed(ApiRequest apiRequest, BaseResult<UserPayTypeListRsp> baseResult, boolean updateLocalData, Object extra) {
                if (baseResult == null || baseResult.getData() == null) {
                    return;
                }

                UserPayTypeListRsp rspData = baseResult.getData();
                // Replaces the adapter rows; setTypeList turns a null list into an empty one.
                typeAdapter.setTypeList(rspData.getTypeList());
            }

            @Override
            public void onFailed(ApiRequest apiRequest, int httpCode, int errorCode, String message, Object extra) {

            }

            @Override
            public void onError(ApiRequest apiRequest, int errorType, String message, Object extra) {

            }

            @Override
            public void onCancelled(ApiRequest apiRequest, Object extra) {

            }
        });
    }

    /**
     * 请求支付商品
     */
    private void requestGoodsDetails(String goodsId) {
        LogUtils.infoWithTagAlt(TAG, "requestUserPayGoodsDetails() goodsId = " + goodsId);
        // With no goods id, the details are never requested, so price stays 0 and the views keep
        // their layout contents.
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }

        payModel.requestUserPayGoodsDetails(goodsId, new WikApiManager.ApiCallback<UserPayGoodsDetailsRsp>() {
            @Override
            public void onFinished(ApiRequest apiRequest) {
                dismissLoadingDialog();
            }

            @Override
            public void onSucceed(ApiRequest apiRequest, BaseResult<UserPayGoodsDetailsRsp> baseResult, boolean updateLocalData, Object extra) {
                if (baseResult == null || baseResult.getData() == null) {
                    return;
                }

                UserPayGoodsDetailsRsp rspData = baseResult.getData();
                nameView.setText(rspData.getName());
                // An empty description hides the view rather than showing an empty line.
                if (TextUtils.isEmpty(rspData.getDesc())) {
                    descView.setVisibility(View.GONE);
                } else {
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(rspData.getDesc());
                }

                price = rspData.getPrice();
                // "#.##" prints at most two decimals and drops trailing zeros. For example, 1999
                // becomes "￥19.99", 1050 becomes "￥10.5" and 1000 becomes "￥10".
                DecimalFormat df = new DecimalFormat("#.##");
                String amountString = "￥" + df.format(0.01 * rspData.getPrice());
                amountView.setText(amountString);

                // The amount to pay is the same string as the goods price; no adjustment is made
                // here.
                payAmountView.setText(amountString);
            }

            @Override
            public void onFailed(ApiRequest apiRequest, int httpCode, int errorCode, String message, Object extra) {

            }

            @Override
            public void onError(ApiRequest apiRequest, int errorType, String message, Object extra) {

            }

            @Override
            public void onCancelled(ApiRequest apiRequest, Object extra) {
                showLoading(true);
            }
        });
    }

    /**
     * 支付事件处理回调
     */
    @Override
    protected void onDbChanged(EventEntity event) {
        // Only events whose class and type are non-null and whose type is PAY_RESULT are handled;
        // anything else is ignored.
        if (event != null && event.getCls() != null && event.getType() != null && event.getType() == EventType.PAY_RESULT) {
            //支付调起的状态
            Object dataObject = event.getFirstData();
            // Only a String first item is checked. "-2" or "6001" shows the cancelled toast, and
            // "-1" or "6002" shows the network toast; each returns and keeps this page. Any other
            // value, or non-String data, falls through to the result page, which asks the server
            // for the real status.
            if (dataObject != null && dataObject instanceof String) {
                String dataStatus = (String) event.getDataList().get(0);
                if (dataStatus.equals("-2") || dataStatus.equals("6001")) {
                    ToastUtils.showToast(this, "支付已取消");
                    return;
                }

                if (dataStatus.equals("-1") || dataStatus.equals("6002")) {
                    ToastUtils.showToast(this, "网络异常，请稍后再试");
                    return;
                }
            }

            // Finishing by class after opening the result page removes the checkout page from the
            // stack, so going back from the result does not return here.
            IntentNavigator.openPayResultPage(this, orderNo, selectedType.getTypeId(), price);
            ActivityStackManager.getInstance().finishActivityOfClass(PayHomeActivity.class);
        }
    }

    /**
     * Single-selection list. selectedPositions holds at most one layout position and starts with
     * 0, so the first type is preselected as soon as the list loads.
     */
    private class PayTypeAdapter extends BaseQuickAdapter<TypeEntity, BaseViewHolder> {

        private ArrayList<TypeEntity> typeList = new ArrayList<>();

        private ArrayList<Integer> selectedPositions = new ArrayList<>();

        public PayTypeAdapter() {
            super(R.layout.view_pay_home_type_list_item);
            // The adapter is bound to the same list object that setTypeList later clears and
            // refills.
            this.setNewData(typeList);
            selectedPositions.add(0);
        }

        @Override
        protected void convert(@org.jetbrains.annotations.NotNull final BaseViewHolder helper, final TypeEntity item) {
            ImageView logoView = helper.getView(R.id.imgPayHomeTypeListItemLogo);
            TextView titleView = helper.getView(R.id.tvPayHomeTypeListItemName); //标题
            TextView descView = helper.getView(R.id.tvPayHomeTypeListItemDesc); //描述
            ImageView selectView = helper.getView(R.id.imgPayHomeTypeListItemSelect);
            View lineView = helper.getView(R.id.viewPayHomeTypeListItemSLine); //分割线

            // The last row hides its divider. For example, with two items, the row at position 1
            // sets the line INVISIBLE, which keeps its space.
            if (getData().size() - 1 == helper.getLayoutPosition()) {
                lineView.setVisibility(View.INVISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }

            ImageUtils.displayImageWithPlaceholder(PayHomeActivity.this, logoView, item.getAttr(),
                    R.mipmap.icon_user_menu_default, R.mipmap.icon_user_menu_default);

            // Both branches set the same title; for any other type id this method leaves the title
            // view as it was.
            if ("1".equals(item.getTypeId())) {
                titleView.setText(item.getTypeName());
            } else if ("2".equals(item.getTypeId())) {
                titleView.setText(item.getTypeName());
            }

            descView.setText(item.getTypeNameIndex());

            // The indicator comes from the stored position, not from the view, so a reused row
            // always shows the right state.
            if (selectedPositions.contains(helper.getLayoutPosition())) {
                selectView.setSelected(true);
            } else {
                selectView.setSelected(false);
            }

            // Tapping the selected row clears the selection, and getSelectedType then returns
            // null. Tapping another row replaces the selection. notifyDataSetChanged redraws every
            // row so the old row's indicator turns off.
            selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (selectedPositions.contains(helper.getLayoutPosition())) {
                        selectedPositions.clear();
                        selectView.setSelected(false);
                    } else {
                        selectedPositions.clear();
                        selectedPositions.add(helper.getLayoutPosition());
                        selectView.setSelected(true);
                    }

                    PayTypeAdapter.this.notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        /**
         * Returns the type at the stored position, or null when the list is empty or nothing is
         * selected.
         */
        public TypeEntity getSelectedType() {
            if (!typeList.isEmpty() && selectedPositions.size() > 0) {
                return typeList.get(selectedPositions.get(0));
            }

            return null;
        }

        public void setTypeList(List<TypeEntity> typeList) {
            if (this.typeList == null) {
                this.typeList = new ArrayList<TypeEntity>();
            }

            this.typeList.clear();
            if (typeList != null && typeList.size() > 0) {
                this.typeList.addAll(typeList);
            }

            // replaceData is handed the adapter's own list, so the rows shown and getSelectedType
            // read the same data.
            replaceData(this.typeList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.infoWithTagAlt(TAG, "onDestroy()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.infoWithTagAlt(TAG, "onPause()");
    }

    @Override
    protected void onResume() {
        // Instrumentation begin and end calls surround super.onResume, so the resume span covers
        // the base class's work.
        NBSAppInstrumentation.activityResumeBeginIns(PayHomeActivity.class.getName());
        super.onResume();
        LogUtils.infoWithTagAlt(TAG, "onResume()");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PayHomeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PayHomeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Started and stopped are reported to the state monitor around super, which lets it follow
        // this activity's foreground state.
        NBSApplicationStateMonitor.getInstance().activityStarted(PayHomeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PayHomeActivity.class.getName());
        super.onStop();
    }
}
