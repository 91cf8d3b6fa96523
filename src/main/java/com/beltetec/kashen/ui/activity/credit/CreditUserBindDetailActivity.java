/*
 * Shows the details of one bound credit card and links to related screens and web pages. The card
 * entity comes from the launching Intent, or only its bind id does. refreshData draws it, and
 * getDetails asks the server for it again on every onResume. callBack replaces the entity with the
 * server's copy and redraws. Clicks are ignored until an entity exists. A prompt dialog may open
 * once from initData, or later through mHandler when a server response shows missing dates;
 * dialogIsShow keeps it from being shown twice this way.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.credit.CreditUnionRepayEntry;
import com.beltetec.kashen.entity.respone.credit.CreditBindDetailsRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKGuideManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.DESUtil;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.CreditDetailsDialog;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.net.URLEncoder;

/**
 * The activity is its own click listener for every tappable row and its own receiver for request
 * results, so onClick and callBack both dispatch on ids or action codes.
 */
public class CreditUserBindDetailActivity extends BaseActivity implements View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {

    /**
     * Intent extra key for the bind id. getDetails uses it only while no entity has arrived,
     * either serialized in the Intent or from the server.
     */
    public static final String EXTRA_BINDCREDIT_ID = "EXTRA_BINDCREDIT_ID";

    /**
     * The "what" code of the message that shows the completion dialog. 1 << 12 is 4096; it only
     * has to differ from any other message this handler might get.
     */
    private final int PROGRESSDIALOG = 1 << 12;

    /**
     * Set to true whenever the completion dialog is shown, so callBack does not post a second show
     * after initData already showed it.
     */
    private boolean dialogIsShow = false;

    private WIKTitlebar mTitlebar;
    private TextView mTvUnionRapayment;
    private ImageView mBankIconIv;
    private TextView mBankNameTv;
    private TextView mBankStatusTv;
    private TextView mBankNumberTv;
    private TextView mBankNoInterstTv;
    private TextView mBankBillDateTv;
    private TextView repaymentDaytTV;
    private TextView mCreditLimit;
    private TextView mBankBillTimeTv;
    private TextView creditDetailBillTv1;
    private TextView creditDetailBillTv2;
    private TextView mRepaymentStatusTv;
    private TextView mRepaymentRemindTv;
    private LinearLayout mRepaymentStatus;
    private LinearLayout mRepaymentRecord;
    private LinearLayout mRepaymentRemind;
    private LinearLayout mCreditInterestCompute;
    private LinearLayout mMessageQuery;
    private LinearLayout mRepaymentLayout;
    private LinearLayout expertCardLayout;

    private Intent intent;
    private WIKRequestManager mWIKRequestManager;
    private CreditDetailsDialog creditDetailsDialog;
    private String bindId;
    private CreditBindEntity entity;
    private int[] mGuideImgs = new int[] { R.drawable.icon_credit_message_query };
    
    /**
     * The handler belongs to the thread that builds the activity, so the show runs on the UI
     * thread in a later turn of the message loop, after callBack has returned.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case PROGRESSDIALOG:
                LogController.d("触发了dialog");
                if (this != null || creditDetailsDialog != null) {
                    creditDetailsDialog.show();
                    dialogIsShow = true;
                }
                break;

            default:
                break;
            }
            super.handleMessage(msg);
        }
    };
    
    
    private int radiaus=3;
    /**
     * Filled in by refreshLocationCityInfo during onCreate and read only by the bank-branch map
     * click. It is never null after onCreate, thanks to the fallback below.
     */
    private LocationEntity mLocationLastEffect=null;

    /**
     * Reads the last effective location from the database. If there is none, it builds a fixed
     * fallback city with code, name and coordinates, so the map click always has coordinates and a
     * city name.
     */
    private void refreshLocationCityInfo(){
        
        mLocationLastEffect = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
        if(mLocationLastEffect==null){
            mLocationLastEffect=new LocationEntity();
            mLocationLastEffect.setCityCode("110100");
            mLocationLastEffect.setCityName("北京市");
            mLocationLastEffect.setLat(39.929983);
            mLocationLastEffect.setLng(116.395636);
        }
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_card_detail);
        initView();
        initData();
        // Runs after initView and initData. Clicks cannot be handled before onCreate returns, so
        // the map click always sees the location set.
        refreshLocationCityInfo();
    }

    private void initView() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.credit_expert_card_detail_title);
        mTitlebar.setTitlebarTitle("卡详情");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarRightTextView("编辑");
        // The right-hand edit button opens the editor with request code 10000. onActivityResult
        // closes this screen when the editor returns RESULT_OK.
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object view) {
                intent = new Intent(CreditUserBindDetailActivity.this, CreditEditorCardActivity.class);
                intent.putExtra("ENTITY_TAG", entity);
                startActivityForResult(intent, 10000);
            }

            @Override
            public void onLeftViewClick(Object view) {
                finish();
            }
        });
        mTvUnionRapayment = (TextView) findViewById(R.id.tvBindDetailUnionPay);
        // Request results come back to this activity's callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        mBankIconIv = (ImageView) findViewById(R.id.credit_detail_bacnk_icon);
        mBankNameTv = (TextView) findViewById(R.id.credit_detail_bank_name);
        mBankStatusTv = (TextView) findViewById(R.id.credit_detail_bank_state);
        mBankBillDateTv = (TextView) findViewById(R.id.credit_detail_bill_date);
        repaymentDaytTV = (TextView) findViewById(R.id.credit_detail_repayment_date_tv);
        mBankNumberTv = (TextView) findViewById(R.id.credit_detail_bank_number);
        mBankBillTimeTv = (TextView) findViewById(R.id.credit_detail_bill_time);
        mCreditLimit = (TextView) findViewById(R.id.credit_detail_card_limit_tv);
        mBankNoInterstTv = (TextView) findViewById(R.id.credit_detail_no_interest_tv);
        mRepaymentStatus = (LinearLayout) findViewById(R.id.credit_detail_repayment_status_lin);
        mRepaymentRecord = (LinearLayout) findViewById(R.id.credit_detail_repayment_record_lin);
        mRepaymentRemind = (LinearLayout) findViewById(R.id.credit_detail_repayment_remind_lin);
        mCreditInterestCompute = (LinearLayout) findViewById(R.id.linCreditInterestCompute);
        mMessageQuery = (LinearLayout) findViewById(R.id.credit_detail_message_query_lin);
        LinearLayout bankNetLin = (LinearLayout) findViewById(R.id.credit_detail_net_map_lin);
        mRepaymentStatusTv = (TextView) findViewById(R.id.credit_detail_repayment_status_tv);
        mRepaymentRemindTv = (TextView) findViewById(R.id.credit_detail_repayment_remind_tv);
        mRepaymentLayout = (LinearLayout) findViewById(R.id.credit_detail_repayment_layout);
        expertCardLayout = (LinearLayout) findViewById(R.id.expert_card_layout);
        creditDetailBillTv1 = (TextView) findViewById(R.id.credit_detail_bill_tv1);
        creditDetailBillTv2 = (TextView) findViewById(R.id.credit_detail_bill_tv2);

        // All these views share one onClick, which switches on the view id.
        mTvUnionRapayment.setOnClickListener(this);
        mRepaymentLayout.setOnClickListener(this);
        mRepaymentStatus.setOnClickListener(this);
        mRepaymentRecord.setOnClickListener(this);
        mRepaymentRemind.setOnClickListener(this);
        mCreditInterestCompute.setOnClickListener(this);
        mMessageQuery.setOnClickListener(this);
        bankNetLin.setOnClickListener(this);

       WIKGuideManager.showSimpleGuidePage(this, mGuideImgs);
    }

    private void initData() {
        // The dialog's button dismisses it and opens the editor with plain startActivity. Unlike
        // the title-bar edit, no result comes back, so this screen stays open underneath.
        CreditDetailsDialog.CreditDetailsCallBack delect = new CreditDetailsDialog.CreditDetailsCallBack() {

            @Override
            public void callBack() {
                creditDetailsDialog.dismiss();
                intent = new Intent(CreditUserBindDetailActivity.this, CreditEditorCardActivity.class);
                intent.putExtra("ENTITY_TAG", entity);
                startActivity(intent);
            }
        };
        // The dialog is built before the Intent is read, so it exists for the checks just below
        // and for the later callBack.
        creditDetailsDialog = new CreditDetailsDialog(this, delect);

        if (getIntent() != null) {
            // The entity key is the class's canonical name. The entity is null when the caller
            // sent only EXTRA_BINDCREDIT_ID.
            entity = (CreditBindEntity) getIntent().getSerializableExtra(CreditBindEntity.class.getCanonicalName());
            bindId = getIntent().getStringExtra(EXTRA_BINDCREDIT_ID);
        }
        // The incomplete-card-number prompt wins. Otherwise the dates prompt appears when either
        // day is zero or below. For example, a complete card number with billingDay 0 and
        // repaymentDay 15 gets the dates prompt. Both branches mark the dialog as shown.
        if (entity != null && entity.isNeedCompletionCardNumber()) {
            creditDetailsDialog.show();
            creditDetailsDialog.setContentText("填写完整卡号，还款更便捷，请尽快完善吧~");
            dialogIsShow = true;
        } else if (entity != null && (entity.getRepaymentDay() <= 0 || entity.getBillingDay() <= 0)) {
            creditDetailsDialog.show();
            creditDetailsDialog.setContentText("补充账单日和还款日，小卡可以为您提供更多服务哦~");
            dialogIsShow = true;

        }

        // refreshData does nothing while entity is null, so a screen opened with only a bind id
        // stays empty until callBack delivers the entity.
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace hooks must pair up, which is why the early return below also
        // calls exit. With no entity, every row's click is ignored, since each case reads the
        // entity.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if(entity==null){
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        switch (v.getId()) {
        case R.id.tvBindDetailUnionPay:
            // With no logged-in user, the URL ends in an empty reqValue.
            String urlString = CreateUnionPayUrl(entity);
            UIUtils.openWebViewInApp(this, "银联还款", urlString, null);
            break;
        case R.id.credit_detail_repayment_layout:
            // The loan-repayment page opens and the event is logged only when checkAndGotoLogin
            // returns true.
            if (checkAndGotoLogin()) {
                UIUtils.openLCHomeActivityPage(this, entity);
                WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditUserBindDetailActivity.class), "贷款还卡");
            }
            break;
        case R.id.credit_detail_repayment_status_lin:
            intent = new Intent(this, CreditRepaymentStatusAcivity.class);
            intent.putExtra("CREDIT_REPARYMENT_STATUS_CREIDT_BEAN", entity);
            // Request code 100 makes onActivityResult copy the repayment flag back into the
            // entity.
            startActivityForResult(intent, 100);

            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditUserBindDetailActivity.class), "还款状态");
            break;
        case R.id.credit_detail_repayment_record_lin:
            intent = new Intent(this, CreditrepaymentRecordActivity.class);
            intent.putExtra("RECORD_BIND_ID", entity.getBindId());
            startActivity(intent);
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditUserBindDetailActivity.class), "还款记录");
            break;
        case R.id.credit_detail_repayment_remind_lin:
            intent = new Intent(this, CreditRepaymentReminderActivity.class);
            intent.putExtra(CreditRepaymentReminderActivity.CREDIT_REPAYMENT_REMIND_KEY, entity);
            // Request code 1000 has no case in onActivityResult. Reminder changes show up through
            // the fetch that onResume starts.
            startActivityForResult(intent, 1000);
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditUserBindDetailActivity.class), "还款提醒");
            break;
        case R.id.linCreditInterestCompute:
            UIUtils.openWebViewInApp(this, "逾期利息计算", WIKConfigManager.WEB_URL.CREDIT_UNIONPAY_INTEREST_COMPUTER, null);
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditUserBindDetailActivity.class), "逾期利息计算");
            break;
        case R.id.credit_detail_message_query_lin:
            // If the bank id or the card number is empty, the click does nothing and no event is
            // logged.
            if(!TextUtils.isEmpty(entity.getBankInfo().getBankId())
                    &&!TextUtils.isEmpty(entity.getCardNumber())){
                String cardCode = entity.getCardNumber();
                // only the last four digits of the card number are passed on
                if(cardCode.length()>4){
                    cardCode = cardCode.substring(cardCode.length()-4, cardCode.length());
                }
                UIUtils.openWebViewInApp(this, "短信查询", WIKConfigManager.WEB_URL.CREDIT_CREDITBANK_PHONEMSG(entity.getBankInfo().getBankId(), cardCode), null);
                WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditUserBindDetailActivity.class), "短信查询");
            }
            break;
        case R.id.credit_detail_net_map_lin:       
            
            if (entity != null && entity.getBankInfo() != null
                    && entity != null) {
                // The array holds latitude first, then longitude, taken from mLocationLastEffect.
                double[] lonandlat = new double[] {mLocationLastEffect.getLat() , mLocationLastEffect.getLng() };
                UIUtils.openMap4PoiWithBd09ll(this, lonandlat, mLocationLastEffect.getCityName(),
                        entity.getBankInfo().getBankName());

            }
            // This event is logged even when bank info is missing and no map opens.
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditUserBindDetailActivity.class), "银行网点");
            break;

        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Returns the base URL plus "?reqValue=" plus a payload. The payload is built only when obj
     * and the logged-in user both exist. It is a request entry carrying the bind id, channel 0 and
     * a header of city, OS, token, device id, user id and app version, turned into JSON by Gson.
     */
    public String CreateUnionPayUrl(CreditBindEntity obj) {
        String urlString = WIKConfigManager.WEB_URL.CREDIT_UNIONREPAYMENT;
        urlString +="?reqValue=";
        LoginUserInfoEntity user = null;
        if (WIKDbManager.getInstance() != null) {
            user = WIKDbManager.getInstance().getLoginUserInfoEntity();
        }
        if (obj != null && user != null) {
            CreditUnionRepayEntry entry = new CreditUnionRepayEntry();
            entry.setBindId(obj.getBindId());
            entry.setChannel(0);
            entry.header.setCity_id(WIKLocationManager.getInstance().getLastSelectedCityId());
            // The parse sits outside the try below, so a non-numeric OS value throws out of this
            // method.
            entry.header.setOs(Integer.parseInt(WIKUtils.getDeviceOS()));
            entry.header.setToken(user.getToken());
            entry.header.setUdid(WIKUtils.getDeviceID(this));
            entry.header.setUser_id(user.getUserId());
            entry.header.setVersion(WIKUtils.getAppVersionName());
            Gson gson = new Gson();
            String jsonObject = NBSGsonInstrumentation.toJson(gson, entry);

            // request payload is DES-encrypted, then URL-encoded
            try {
                // If any of these three steps throws, the trace is printed and jsonObject keeps
                // whatever value the last finished step gave it. That value is then appended as it
                // stands.
                jsonObject = DESUtil.encryptDESWithLCModel(jsonObject);
                // The one-argument URLEncoder.encode uses the platform's default charset.
                jsonObject = URLEncoder.encode(jsonObject);
                jsonObject = WIKUtils.toUtf8(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            urlString = urlString + jsonObject;
        }
        return urlString;
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first start, so coming back from any child screen
        // fetches the card again.
        getDetails();
        super.onResume();
    }

    private void getDetails() {
        // When offline, only a toast is shown. The title bar never enters its refreshing state, so
        // there is nothing to stop later.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            mTitlebar.onStartRefreshing();
            // Uses the entity's own bind id once one exists; the extra's bindId serves only before
            // that.
            if (entity == null) {
                mWIKRequestManager.requestCreditBindDetails(bindId);
            } else {
                mWIKRequestManager.requestCreditBindDetails(entity.getBindId());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on; cancelled child screens change nothing.
        switch (resultCode) {
        case Activity.RESULT_OK:
            switch (requestCode) {
            case 100:
                // If the extra is missing, the flag falls back to false. refreshData redraws the
                // status at once, before onResume's fetch returns.
                entity.setHasRepayment(data.getBooleanExtra("CREDIT_REPARYMENT_STATUS_TAG", false));
                refreshData();
                break;
            case 10000:
                // The title-bar editor returned OK, so this details screen closes.
                finish();
                break;

            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onProcess(int actionCode) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode result, WIKNetParams params, Object object, Object error) {
        // The refresh indicator stops before any check, so failed and unrelated responses also end
        // it.
        mTitlebar.onRefreshCompleted();
        if (params == null || result != WIKNetConfig.ResultCode.SUCCEED) {
            return;
        }

        if (params.getActionCode() == WIKNetConfig.ActionCode.CREDIT_BIND_DETAILS) {
            if (object != null && object instanceof CreditBindDetailsRspEntity) {
                CreditBindDetailsRspEntity mEntity = (CreditBindDetailsRspEntity) object;
                // "200" means success. "505000" shows the server message with the code appended,
                // so message "X" becomes "X[505000]". Any other code gets a generic no-data toast.
                if (mEntity != null && "200".equals(mEntity.getCode())) {
                    // The server's entity replaces the local one entirely. Later clicks and
                    // onActivityResult act on this copy.
                    entity = mEntity.getBindEntity();
                    LogController.e("repayment:" + entity.getRepaymentDay());
                    LogController.e("billingday:" + entity.getBillingDay());
                    refreshData();
                    // The show is posted only when remind day and billing day are both zero or
                    // below, no prompt has been shown yet and the dialog exists.
                    if (entity != null && entity.getRemindDay() <= 0 && entity.getBillingDay() <= 0 && dialogIsShow == false
                            && creditDetailsDialog != null) {
                        mHandler.sendEmptyMessage(PROGRESSDIALOG);

                    }
                } else if (mEntity != null && "505000".equals(mEntity.getCode())) {

                    ToastUtil.showToast(this, mEntity.getMessage() + "[" + mEntity.getCode() + "]");

                } else {
                    ToastUtil.showToast(this, "暂未获取到数据");
                }
            }
        }
    }

    /**
     * Redraws every card field from entity and does nothing when it is null.
     */
    private void refreshData() {
        
        if (entity != null) {
            LoadUtils.displayImage(getApplicationContext(), mBankIconIv, entity.getBankInfo().getBankLogo(),
                    R.drawable.icon_bank_default_logo, R.drawable.icon_bank_default_logo);

            // The verified label is visible only for checked cards; otherwise it is hidden.
            if (entity.isHasChecked()) {
                mBankStatusTv.setVisibility(View.VISIBLE);
                mBankStatusTv.setText("已验证");
            } else {
                mBankStatusTv.setVisibility(View.GONE);
                mBankStatusTv.setText("未验证");
            }
            
            mBankNameTv.setText(entity.getBankInfo().getBankName());
            refreshDate(entity); 
            
            mBankNumberTv.setText(String.valueOf(entity.getCardNumber()));
            mBankBillDateTv.setText("账单日  " + entity.getBillingDay());
            repaymentDaytTV.setText("还款日  " + entity.getRepaymentDay());
            mBankNoInterstTv.setText("刷卡免息  " + entity.getFreePeriod());
            // The RMB amount is turned into a string first, then formatted as a price.
            mCreditLimit.setText("卡片额度  " + WIKUtils.formatPrice(String.valueOf(entity.getAmountRMB())));

            if (entity.isHasRepayment()) {
                mRepaymentStatusTv.setText("已还款");
                mRepaymentStatusTv.setTextColor(getResources().getColor(R.color.app_divider_line));
            } else {
                mRepaymentStatusTv.setText("未还款");
                mRepaymentStatusTv.setTextColor(getResources().getColor(R.color.red));
            }
            if (entity.isNeedRemind()) {
                mRepaymentRemindTv.setText("已打开");
                mRepaymentRemindTv.setTextColor(getResources().getColor(R.color.app_divider_line));
            } else {
                mRepaymentRemindTv.setText("已关闭");
                mRepaymentRemindTv.setTextColor(getResources().getColor(R.color.red));
            }

            // The bank's color is used only if it is non-empty and passes isEffectiveHexColor.
            // Otherwise white is used, so Color.parseColor, which throws on strings it cannot
            // parse, gets only checked values.
            if (entity.getBankInfo() != null && !TextUtils.isEmpty(entity.getBankInfo().getBankColor())
                    && WIKUtils.isEffectiveHexColor(entity.getBankInfo().getBankColor())) {
                expertCardLayout.setBackgroundColor(Color.parseColor(entity.getBankInfo().getBankColor()));
            } else {
                expertCardLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    /**
     * Shows a day countdown chosen by the display type: 0 counts down to the repayment day, 1 to
     * the billing day, and any other value hides all three views. All three are made visible first
     * because an earlier call may have hidden some of them.
     */
    private void refreshDate(CreditBindEntity mEntity) {
        mBankBillTimeTv.setVisibility(View.VISIBLE);
        creditDetailBillTv1.setVisibility(View.VISIBLE);
        creditDetailBillTv2.setVisibility(View.VISIBLE);
        // 0: count down to repayment day, 1: count down to billing day
        switch (mEntity.getDisplayDayType()) {
        case 0:
            // For example, repaymentPeriod 5 shows the prefix label, "5" and the days suffix. A
            // period of 0 shows only the due-today text, with both labels hidden.
            if (mEntity.getRepaymentPeriod() == 0) {
                mBankBillTimeTv.setText("今天还款");
                creditDetailBillTv1.setVisibility(View.GONE);
                creditDetailBillTv2.setVisibility(View.GONE);
                break;
            }
            creditDetailBillTv1.setText("距还款日");
            mBankBillTimeTv.setText(String.valueOf(mEntity.getRepaymentPeriod()));
            creditDetailBillTv2.setText("天");
            break;
        case 1:
            // Same pattern for the billing day: billingDayPeriod 3 shows the prefix, "3" and the
            // suffix, while 0 shows only the statement-today text.
            if (mEntity.getBillingDayPeriod() == 0) {
                mBankBillTimeTv.setText("今天出单");
                creditDetailBillTv1.setVisibility(View.GONE);
                creditDetailBillTv2.setVisibility(View.GONE);
                break;
            }
            creditDetailBillTv1.setText("还有");
            mBankBillTimeTv.setText(String.valueOf(mEntity.getBillingDayPeriod()));
            creditDetailBillTv2.setText("天出单");
            break;

        default:
            mBankBillTimeTv.setVisibility(View.GONE);
            creditDetailBillTv1.setVisibility(View.GONE);
            creditDetailBillTv2.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public void finish() {
        // Pending show messages are dropped so the dialog cannot be shown on a finishing activity.
        mHandler.removeMessages(PROGRESSDIALOG);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        LogController.e("onBackPressed");
        // Pending show messages are also dropped on back, before the default back handling runs.
        mHandler.removeMessages(PROGRESSDIALOG);
        super.onBackPressed();
    }
}
