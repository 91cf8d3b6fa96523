/*
 * Shows the result of a placed order and polls the server until it is known. initData reads the
 * order number, payment type id and price from the intent, renders the type and amount, and makes
 * the first status query. Each response sets orderStatus and the icon and text. While the status
 * is still 5, onFinished posts MSG_QUERY_RESULT with a 1500 ms delay, and the handler's
 * handleMessage queries again. Polling ends when a response gives another status or after five
 * re-queries, and onDestroy drops any pending message. A success status also posts a
 * USER_CREDIT_COIN_SUBMIT event.
 */
package com.beltetec.kashen.ui.activity.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.model.EventManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.user.pay.UserPayResultRsp;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.text.DecimalFormat;

@NBSInstrumented
public class PayResultActivity extends BaseActivity {
    private static String TAG = "PayResultActivity";

    /**
     * Intent extra keys that PayHomeActivity's result navigation fills; initData reads all three.
     */
    public static final String EXTRA_ORDER_NO = "EXTRA_ORDERNO";

    public static final String EXTRA_PAY_TYPE_ID = "EXTRA_PAYTYPEID";

    public static final String EXTRA_PRICE = "EXTRA_PRICE";

    /**
     * Message code that pollHandler turns into one more status query.
     */
    private static final int MSG_QUERY_RESULT = 1025;

    private WikApiManager payModel;

    private WIKTitlebar titleBar;

    private ImageView statusIcon;

    private TextView statusText;

    private TextView payTypeText;

    private TextView priceText;

    private TextView backButton;

    private String orderNo = ""; //订单号

    private String payTypeId = ""; //支付方式

    private long price = 0; //商品价格

    /**
     * Counts delayed re-queries; onFinished stops scheduling more once it reaches 5.
     */
    private int retryCount = 0;

    /**
     * Wait between the end of one query and the next. With the retry limit of 5, the added waiting
     * totals about 7.5 s.
     */
    private int retryDelayMs = 1500;

    /**
     * Starts at 5, the "in progress" code, so onFinished keeps polling until a response sets
     * another value. A failed or empty response leaves it unchanged, so polling continues within
     * the retry limit.
     */
    private int orderStatus = 5;

    /**
     * Reads the orderNo field when the message runs, so every re-query uses the order from the
     * intent.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_QUERY_RESULT:
                    requestPayResult(orderNo);
                    break;
                default:
                    break;
            }
        }
    };

    public NBSTraceUnit traceUnit;

    /**
     * 系统调用方法
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PayResultActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        payModel = new WikApiManager();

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
        titleBar = (WIKTitlebar) findViewById(R.id.titleBarPayResult);
        titleBar.setTitlebarTitle("订单状态");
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
        statusIcon = (ImageView) findViewById(R.id.imgPayResultStatusIcon);
        statusText = (TextView) findViewById(R.id.tvPayResultStatus);
        payTypeText = (TextView) findViewById(R.id.tvPayResultPayType);
        priceText = (TextView) findViewById(R.id.tvPayResultPrice);
        backButton = (TextView) findViewById(R.id.tvPayResultBack);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Missing extras give null strings and price 0: requestPayResult then returns without a
        // request, and the amount shows "￥0".
        if (getIntent() != null) {
            orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
            payTypeId = getIntent().getStringExtra(EXTRA_PAY_TYPE_ID);
            price = getIntent().getLongExtra(EXTRA_PRICE, 0);
        }

        // Any other type id leaves payTypeText with its layout contents.
        if ("1".equals(payTypeId)) {
            payTypeText.setText("支付方式：微信支付");
        } else if ("2".equals(payTypeId)) {
            payTypeText.setText("支付方式：支付宝支付");
        }
        DecimalFormat df = new DecimalFormat("#.##");
        // Example: price 2500 gives "订单金额：￥25", and 1999 gives "订单金额：￥19.99".
        String str = "订单金额：" + "￥" + df.format(0.01 * price);
        // The range starts at index 5, just after the five-character label, so it covers the "￥"
        // and the amount through the end of the string.
        priceText.setText(AppUtils.formatWrapTextWithColor(this, str, 5, str.length(), R.color
                .color_fe3616));

        // The first query runs at once; later ones come only from onFinished through pollHandler.
        requestPayResult(orderNo);
    }

    /**
     * 请求轮询订单支付结果
     */
    private void requestPayResult(String orderNo) {
        LogUtils.infoWithTagAlt(TAG, "requestUserPayResult() orderNo = " + orderNo);
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }

        payModel.requestUserPayResult(orderNo, new WikApiManager.ApiCallback<UserPayResultRsp>() {
            @Override
            public void onFinished(ApiRequest apiRequest) {
                dismissLoadingDialog();

                // Trace: the first query ends with retryCount 0, so it becomes 1 and a re-query is
                // posted. After the fifth re-query ends, retryCount is 5 and nothing more is
                // posted, so six queries at most.
                if (orderStatus == 5) {
                    if (retryCount == 5) {
                        return;
                    }

                    retryCount++;

                    // The next message is posted only after the previous query finishes, so at
                    // most one query is pending at a time.
                    pollHandler.sendEmptyMessageDelayed(MSG_QUERY_RESULT, retryDelayMs);
                }
            }

            @Override
            public void onSucceed(ApiRequest apiRequest, BaseResult<UserPayResultRsp> baseResult, boolean updateLocalData, Object extra) {
                if (baseResult == null || baseResult.getData() == null) {
                    return;
                }

                UserPayResultRsp rspData = baseResult.getData();
                // Any status other than 6 or 7 shows the loading animation and keeps polling
                // going.
                orderStatus = rspData.getOrderStatus();
                //6->支付成功，7->支付失败，5->支付中
                switch (orderStatus) {
                    case 6:
                        statusIcon.setImageResource(R.mipmap.icon_pay_success);
                        statusText.setText("支付成功");

                        //发送事件通知
                        EventManager.post(new EventEntity<>(LoginUserInfoEntity.class, EventType.USER_CREDIT_COIN_SUBMIT, null));
                        break;
                    case 7:
                        statusIcon.setImageResource(R.mipmap.icon_pay_fail);
                        statusText.setText("支付失败");
                        break;
                    default:
                        ImageUtils.displayLocalGif(PayResultActivity.this, statusIcon, R.mipmap
                                .icon_pay_loading);
                        statusText.setText("支付中，请等待…");
                        break;
                }
            }

            // Failure and error change nothing on screen; orderStatus stays as it was, so
            // onFinished decides whether to query again.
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

    @Override
    protected void onDestroy() {
        // Pending messages are removed before super.onDestroy, so no delayed query fires after the
        // page is gone.
        pollHandler.removeCallbacksAndMessages(null);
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
        // Instrumentation calls surround super.onResume so the measured span includes the base
        // class's resume.
        NBSAppInstrumentation.activityResumeBeginIns(PayResultActivity.class.getName());
        super.onResume();
        LogUtils.infoWithTagAlt(TAG, "onResume()");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PayResultActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PayResultActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PayResultActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop is reported before super.onStop, pairing with the started report in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(PayResultActivity.class.getName());
        super.onStop();
    }
}
