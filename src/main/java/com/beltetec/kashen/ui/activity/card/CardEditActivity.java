/*
 * Shows a form for adding or editing a credit card entry: bank, card name, limit, payment day,
 * bill day and a remark. onCreate first builds the title bar and views. It then reads a CardEntity
 * or CreditEntity from the launching intent to choose add or edit mode, fills the form, and, when
 * a card id exists, fetches the server copy to refill it. The bank and card-name pickers return
 * through onActivityResult, and the date dialog writes days straight into the shared cardEntity
 * field, which the handlers read and may create. Submitting validates, copies the limit and remark
 * from the text fields into cardEntity and sends one edit request; a successful edit or delete
 * posts a change event and closes the screen.
 */
package com.beltetec.kashen.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.card.CardEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.util.Navigator;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.EventBus;
import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.user.card.UserCardDetailsRsp;
import com.beltetec.kashen.ui.activity.card.view.CardSelectedDateDialog;
import com.beltetec.kashen.ui.activity.card.view.SmartHintTextView;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * The NBS calls in the lifecycle methods and click handlers bracket each callback with the
 * NetworkBench agent's begin/end or enter/exit hooks; the form logic does not depend on them.
 */
@NBSInstrumented
public class CardEditActivity extends BaseActivity {

    private static final String TAG = "CardEditActivity";

    /**
     * Passed to showDateDialog so the chosen day is stored as the payment day; BILL_DAY_TYPE sends
     * it to the bill day instead.
     */
    private static final int PAYMENT_DAY_TYPE = 0;

    private static final int BILL_DAY_TYPE = 1;

    private WIKTitlebar titlebar;

    private LinearLayout bankNameLayout;

    private ImageView bankLogo;

    private SmartHintTextView bankName;

    private LinearLayout cardNameLayout;

    private SmartHintTextView cardName;

    private LinearLayout withdrawLayout;

    private EditText withdraw;

    private LinearLayout paymentDayLayout;

    private SmartHintTextView paymentDay;

    private LinearLayout billDayLayout;

    private SmartHintTextView billDay;

    private EditText cardDesc;

    private TextView commitButton;

    private TextView deleteButton;

    /**
     * Card being added or edited. In add mode it may be null until a bank, card name or date is
     * chosen, and each of those creates it on demand; requestCardDetails can replace it with the
     * server's copy.
     */
    private CardEntity cardEntity;
    /**
     * Card type passed in by the launcher, used in parseIntent to seed a new card in add mode.
     */
    private CreditEntity creditEntity;

    private WikApiManager cardModel;

    /**
     * Set by parseIntent: true when the intent carries no CardEntity. It controls whether the
     * delete button is shown and which success toast text is used.
     */
    private boolean isAddMode = true;
    /**
     * Created on first use by showDateDialog and reused for both day types; dismissed and cleared
     * in onDestroy.
     */
    private CardSelectedDateDialog dateDialog;

    /**
     * 检测是否已选择开卡银行
     */
    private boolean hasBank() {
        if (cardEntity == null) {
            return false;
        }

        if (cardEntity.getBankEntity() == null) {
            return false;
        }

        // 检测银行名是否为空
        return !TextUtils.isEmpty(cardEntity.getBankEntity().getBankName());
    }

    /**
     * Checks that a card type has been picked; it returns false while there is no card or no
     * credit entity yet.
     */
    private boolean hasCredit() {
        if (cardEntity == null) {
            return false;
        }

        if (cardEntity.getCreditEntity() == null) {
            return false;
        }

        CreditEntity creditEntity = cardEntity.getCreditEntity();

        // 检测卡片名称和卡片Id是否为空
        return !TextUtils.isEmpty(creditEntity.getCreditName()) && !TextUtils.isEmpty(creditEntity.getCreditId());
    }

    /**
     * 是否填写卡额度
     */
    private boolean hasWithdraw() {
        // The limit is read from the text field, not from cardEntity, because collectWithdraw
        // copies it over only on submit.
        if (cardEntity == null) {
            return false;
        }
        return !TextUtils.isEmpty(withdraw.getText().toString().trim());
    }

    /**
     * 检测输入是否符合要求
     */
    private boolean validateInput() {
        // Checks run in form order and stop at the first gap, so each call shows at most one
        // toast. Both date pickers and submit go through this check.
        if (!hasBank()) {
            ToastUtil.showToast(this, "请先选择开卡银行~");
            return false;
        }

        if (!hasCredit()) {
            ToastUtil.showToast(this, "请先选择卡片名称~");
            return false;
        }

        // 检测是否填写卡额度
        if (!hasWithdraw()) {
            ToastUtil.showToast(this, "请填写卡额度~");
            return false;
        }

        return true;
    }

    private void initViews() {
        bankNameLayout = (LinearLayout) findViewById(R.id.llCardEditBankName);
        bankLogo = (ImageView) findViewById(R.id.imvCardEditBankLogo);
        bankName = (SmartHintTextView) findViewById(R.id.tvCardEditBankName);
        // The logo stays hidden until showBankInfo has a bank to display.
        bankLogo.setVisibility(View.GONE);
        cardNameLayout = (LinearLayout) findViewById(R.id.llCardEditCardName);
        cardName = (SmartHintTextView) findViewById(R.id.tvCardEditCardName);
        withdrawLayout = (LinearLayout) findViewById(R.id.llCardEditCardWithdraw);
        withdraw = (EditText) findViewById(R.id.etCardEditCardWithdraw);
        paymentDayLayout = (LinearLayout) findViewById(R.id.llCardEditPaymentDay);
        paymentDay = (SmartHintTextView) findViewById(R.id.tvCardEditPaymentDay);
        billDayLayout = (LinearLayout) findViewById(R.id.llCardEditBillDay);
        billDay = (SmartHintTextView) findViewById(R.id.tvCardEditBillDay);
        cardDesc = (EditText) findViewById(R.id.etCardEditCardDesc);
        commitButton = (TextView) findViewById(R.id.tvCardEditCommit);
        deleteButton = (TextView) findViewById(R.id.tvCardEditDelete);

        // 备注可滑动
        cardDesc.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.etCardEditCardDesc:
                        // While the remark box has room to scroll, the parent is asked not to
                        // intercept the drag, so the text scrolls instead of the page; the request
                        // is released on ACTION_UP. Returning false lets the EditText still handle
                        // the event itself.
                        if (isEditTextScrollable(cardDesc)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                }
                return false;
            }
        });

        bankName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each handler pairs onClickEventEnter with onClickEventExit on every exit path,
                // including early returns, so the agent's click trace is closed.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Navigator.openBankList(CardEditActivity.this);

                EventTracker.getInstance().onEvent(CardEditActivity.this, CardEditActivity.class, "选择银行");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        cardName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The card-name list is opened with the chosen bank's id, so a bank must be chosen
                // first.
                if (!hasBank()) {
                    ToastUtil.showToast(CardEditActivity.this, "请先选择开卡银行~");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                IntentNavigator.openCreditSelectedPage(CardEditActivity.this, cardEntity.getBankEntity().getBankId());

                EventTracker.getInstance().onEvent(CardEditActivity.this, CardEditActivity.class, "选择卡名称");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        paymentDay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A day can only be picked once bank, card name and limit are filled in.
                if (!validateInput()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                showDateDialog(PAYMENT_DAY_TYPE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        billDay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!validateInput()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                showDateDialog(BILL_DAY_TYPE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventTracker.getInstance().onEvent(CardEditActivity.this, CardEditActivity.class, "完成");
                submit();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventTracker.getInstance().onEvent(CardEditActivity.this, CardEditActivity.class, "删除卡片");
                // Deletion goes through a confirmation dialog first.
                showDeleteConfirm();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initData() {
        cardModel = new WikApiManager();

        // parseIntent must run before refreshCardInfo so the form is filled from the intent's card
        // at once; requestCardDetails then fetches the server copy and refills the form when it
        // arrives.
        parseIntent();

        // With isClear true, a card without a positive display limit leaves the limit box empty
        // instead of showing 0.
        refreshCardInfo(cardEntity, true);

        requestCardDetails();
    }

    private void initImmersionBar() {
        // Needs titlebar, which initTitleBar assigns before this runs.
        ImmersionBar.with(this).titleBar(titlebar).init();
    }

    /**
     * 解析意图参数
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Extras are keyed by each entity's canonical class name, so the launching screen must use
        // the same keys.
        cardEntity = (CardEntity) intent.getSerializableExtra(CardEntity.class.getCanonicalName());
        creditEntity = (CreditEntity) intent.getSerializableExtra(CreditEntity.class.getCanonicalName());

        // No card means add mode. If only a CreditEntity was passed, a new card is seeded with it
        // and with its bank info, so the form opens with bank and card name already chosen.
        if (null == cardEntity) {
            isAddMode = true;
            titlebar.setTitlebarTitle("添加卡片");
            deleteButton.setVisibility(View.GONE);
            if(creditEntity != null){
                cardEntity = new CardEntity();
                cardEntity.setCreditEntity(creditEntity);
                cardEntity.setBankEntity(creditEntity.getBankInfo());
            }
        } else {
            isAddMode = false;
            titlebar.setTitlebarTitle("编辑卡片");
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        titlebar = (WIKTitlebar) findViewById(R.id.titleBarCardEdit);
        titlebar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titlebar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {

            @Override
            public void onLeftClick(Object params) {
                CardEditActivity.this.finish();
            }

            @Override
            public void onRightClick(Object params) {

            }
        });
    }

    private void initAll() {
        // Order matters: initImmersionBar needs titlebar, and parseIntent, which runs later in
        // initData, writes to titlebar and deleteButton, so both must exist by then.
        initTitleBar();
        initImmersionBar();
        initViews();
    }

    private void submit() {
        // A passing check means cardEntity is non-null and the limit text is non-empty, so
        // collectWithdraw goes on to parse it. The limit and remark live only in the text fields
        // until these two calls copy them into cardEntity, which requestCardEdit then sends.
        if (!validateInput()) {
            return;
        }

        // 收集卡片数据
        collectWithdraw();
        collectCardDesc();

        // 开始请求提交或者更新卡片信息
        requestCardEdit();
    }

    private void requestCardDetails() {
        Logger.d(TAG, "requestUserCardDetails() ");

        // Only an existing card has an id; in add mode this returns without making a request.
        if (cardEntity == null || TextUtils.isEmpty(cardEntity.getCardId())) {
            Logger.w(TAG, "requestUserCardDetails() cardEntity " + " or cardId is null.");
            return;
        }

        cardModel.requestUserCardDetails(cardEntity.getCardId(), new WikApiManager.RequestCallback2<UserCardDetailsRsp>() {
            @Override
            public void onFinish(ApiRequest params) {

            }

            @Override
            public void onFailure(ApiRequest params, int resultCode, int errorCode, String msg, Object model) {

            }

            @Override
            public void onSuccess(ApiRequest params, BaseResult<UserCardDetailsRsp> data, boolean succ, Object model) {
                // The server's card replaces the local one; if the payload holds none, the current
                // card is redrawn as it is. isClear false writes the limit even when it is 0.
                if (data == null) {
                    return;
                }

                // 获取卡片详情
                UserCardDetailsRsp rsp = data.getData();
                if (rsp != null) {
                    cardEntity = rsp.getCardEntity();
                }

                refreshCardInfo(cardEntity, false);
            }

            @Override
            public void onError(ApiRequest params, int resultCode, String msg, Object model) {

            }

            @Override
            public void onStart(ApiRequest params, Object object) {

            }
        });
    }

    /**
     * 更新卡片信息
     */
    private void requestCardEdit() {
        // The bank and credit entities are read for their ids below, so if either is missing the
        // call ends after a warning.
        if (cardEntity == null || cardEntity.getBankEntity() == null || cardEntity.getCreditEntity() == null) {
            Logger.w(TAG, "requestUserCardEdit() cardEntity or bankEntity or creditEntity is null.");
            return;
        }

        // The same request serves both add and edit; in add mode cardId is whatever the new entity
        // holds. The credit id is sent here, which is why hasCredit requires it to be
        // non-empty.
        cardModel.requestUserCardEdit(cardEntity.getCardId(), cardEntity.getBankEntity().getBankId(), cardEntity.getCreditEntity().getCreditId(),
                cardEntity.getWithdraw(), cardEntity.getPaymentDay(), cardEntity.getBillDay(), cardEntity.getCardDesc(),
                new WikApiManager.RequestCallback2() {

                    @Override
                    public void onStart(ApiRequest params, Object object) {
                        // The loading dialog opened here is closed in onFinish.
                        showLoadingDialog(false);
                    }

                    @Override
                    public void onFailure(ApiRequest params, int resultCode, int errorCode, String msg, Object model) {

                    }

                    @Override
                    public void onSuccess(ApiRequest params, BaseResult data, boolean succ, Object model) {
                        // The toast text follows the mode that parseIntent chose.
                        if (isAddMode) {
                            ToastUtil.showToast(CardEditActivity.this, "添加卡片成功");
                        } else {
                            ToastUtil.showToast(CardEditActivity.this, "编辑卡片成功");
                        }

                        // 通知刷新卡片数据
                        EventBus.post(new DbChangeEvent(CardEntity.class, DbChangeType.UPDATE,
                                new CardEntity()));

                        // The screen closes after the DbChangeEvent of type UPDATE, carrying an
                        // empty CardEntity, has been posted, so listeners are told of the change
                        // first.
                        finish();
                    }

                    @Override
                    public void onError(ApiRequest params, int resultCode, String msg, Object model) {

                    }

                    @Override
                    public void onFinish(ApiRequest params) {
                        dismissLoadingDialog();
                    }

                });
    }

    private void collectCardDesc() {
        // The trimmed remark text is stored on the card; an empty box stores an empty string.
        String desc = cardDesc.getText().toString().trim();
        if (desc.contains("\n")) {
            desc.replace("\n", "\\n");
        }
        cardEntity.setCardDesc(desc);
    }

    /**
     * 收集额度数据
     */
    private void collectWithdraw() {
        // Empty text leaves the stored limits unchanged. Integer.parseInt throws
        // NumberFormatException for text that is not a plain integer or that exceeds
        // Integer.MAX_VALUE. The displayed limit keeps the typed number, while the stored withdraw
        // is the value returned by AppUtils.unformatPercent.
        String withdrawStr = withdraw.getText().toString().trim();
        if (TextUtils.isEmpty(withdrawStr)) {
            return;
        }
        cardEntity.setDisplayWithdraw(Integer.parseInt(withdrawStr));
        withdrawStr = AppUtils.unformatPercent(withdrawStr);
        cardEntity.setWithdraw(Integer.parseInt(withdrawStr));

    }

    /**
     * 删除对话框
     */
    private void showDeleteConfirm() {
        // No dialog is built once the activity is finishing, so a late tap does not open one on a
        // closing screen.
        if (isFinishing()) {
            return;
        }

        new WIKDialog.DialogBuilder(this).setMessage("确定要删除此信用卡吗")
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                }).setPositiveButton("确定", (dialog, which) -> {
            // requestCardDelete sends the delete request for this card.
            requestCardDelete();
            dialog.dismiss();
        }).create().show();
    }

    /**
     * 删除卡片
     */
    public void requestCardDelete() {
        Logger.d(TAG, "requestUserCardDelete() ");

        // A card without an id has nothing to delete on the server; in add mode the delete button
        // is hidden as well.
        if (cardEntity == null || TextUtils.isEmpty(cardEntity.getCardId())) {
            Logger.w(TAG, "requestUserCardDelete() cardEntity " + " or cardId is null.");
            return;
        }

        cardModel.deleteUserCard(cardEntity.getCardId(), new WikApiManager.RequestCallback2() {

            @Override
            public void onFinish(ApiRequest params) {
                dismissLoadingDialog();
            }

            @Override
            public void onStart(ApiRequest params, Object object) {
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(ApiRequest params, BaseResult data, boolean succ, Object model) {
                // Same follow-up as a successful edit: a toast, an UPDATE change event with an
                // empty CardEntity, then the screen closes.
                ToastUtil.showToast(CardEditActivity.this, "删除卡片成功");

                // 通知刷新卡片数据
                EventBus.post(new DbChangeEvent(CardEntity.class, DbChangeType.UPDATE,
                        new CardEntity()));

                finish();
            }

            @Override
            public void onError(ApiRequest params, int resultCode, String msg, Object model) {

            }

            @Override
            public void onFailure(ApiRequest params, int resultCode, int errorCode, String msg, Object model) {

            }

        });
    }

    @Override
    public void finish() {
        // Every finish, including the title bar's back button and the success callbacks, goes
        // through BaseActivity's finishWithAnimation with these two animations, and then the
        // keyboard tied to the limit field is hidden. The null check covers a finish that happens
        // before initViews has run.
        super.finishWithAnimation(R.anim.left_to_current, R.anim.current_to_right);

        if (withdraw != null) {
            AppUtils.hideSoftInput(this, withdraw);
        }
    }

    @Override
    protected void onRestart() {
        // These lifecycle overrides only wrap the super call in agent begin/end hooks.
        NBSAppInstrumentation.activityRestartBeginIns(CardEditActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CardEditActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CardEditActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CardEditActivity.class.getName());
        super.onStop();
    }

    public NBSTraceUnit traceUnit;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only confirmed picks that return a result intent are handled.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        // 选择银行返回
        if (requestCode == 128) {

            // The bank comes back under the plain key "data", while the card-name result uses the
            // class name as its key. A card is created if none exists yet, so the pick is kept.
            BankEntity bankEntity = (BankEntity) data.getSerializableExtra("data");
            if (bankEntity == null) {
                return;
            }

            if (cardEntity == null) {
                cardEntity = new CardEntity();
            }
            cardEntity.setBankEntity(bankEntity);

            // 显示银行信息
            showBankInfo(bankEntity);

        // 选择卡片名称返回
        } else if (requestCode == 129) {

            // Only the card type's name is shown; its id stays in cardEntity for submission.
            CreditEntity creditEntity = (CreditEntity) data.getSerializableExtra(CreditEntity.class.getCanonicalName());
            if (creditEntity == null) {
                return;
            }

            if (cardEntity == null) {
                cardEntity = new CardEntity();
            }
            cardEntity.setCreditEntity(creditEntity);

            showCardName(creditEntity.getCreditName());

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CardEditActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before initAll looks up views by id.
        setContentView(R.layout.activity_card_edit);

        initAll();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the reused date dialog so it does not outlive the activity.
        if (dateDialog != null) {
            dateDialog.dismiss();
            dateDialog = null;
        }

    }

    /**
     * 显示日期选择对话框
     *
     * @param type 0 - 还款日
     *             1 - 账单日
     */
    private void showDateDialog(final int type) {
        // The listener is replaced on every call, so the captured type matches the field that was
        // tapped.
        if (dateDialog == null) {
            dateDialog = new CardSelectedDateDialog(this);
        }

        dateDialog.setOnSelectedDateListener(selectedDate -> {
            Logger.d(TAG, "SelectedDate date =" + selectedDate);
            dateDialog.dismiss();

            // A day of 0 is rejected with a toast; the dialog has already been dismissed by this
            // point.
            if (selectedDate == 0) {
                ToastUtil.showToast(CardEditActivity.this, "日期不能为零");
                return;
            }

            // The card is created if it is missing, although both click handlers call this only
            // after validateInput passes.
            if (cardEntity == null) {
                cardEntity = new CardEntity();
            }
            if (type == PAYMENT_DAY_TYPE) {
                cardEntity.setPaymentDay(selectedDate);
                showPaymentDay(selectedDate);

            } else if (type == BILL_DAY_TYPE) {
                cardEntity.setBillDay(selectedDate);
                showBillDay(selectedDate);

            }
        });

        dateDialog.show();
    }

    /**
     * 设置还款日
     */
    private void showPaymentDay(int day) {
        // 0 means no day is set, so the hint text stays; a day of 15, for example, is shown as
        // 每月15日.
        if (day == 0) {
            return;
        }
        paymentDay.setText(String.format("每月%d日", day));
    }

    /**
     * 显示卡片选择框信息
     */
    private void showCardName(String cardTypeStr) {
        // An empty name leaves the current text in place.
        if (TextUtils.isEmpty(cardTypeStr)) {
            return;
        }
        cardName.setText(cardTypeStr);
    }



    /**
     * 编辑框内容是否可以滚动
     *
     * @return false 不可滚动 ； true 可滚动
     */
    private boolean isEditTextScrollable(EditText editText) {
        if (null == editText) {
            return false;
        }
        int offset = editText.getScrollY();
        // scrollRange is how much taller the text layout is than the visible area inside the
        // compound padding. For example, a layout 600 px tall in a 400 px box with 20 px top and
        // bottom padding gives 600 - 360 = 240; a range of 0 means the text fits exactly.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        } else {
            if (offset > 0 || offset < scrollRange - 1) return true;
        }
        return false;
    }

    /**
     * 设置账单日
     */
    private void showBillDay(int day) {
        // Same rule as showPaymentDay: 0 keeps the hint text.
        if (day == 0) {
            return;
        }
        billDay.setText(String.format("每月%d日", day));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CardEditActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新界面信息
     */
    private void refreshCardInfo(CardEntity cardEntity, boolean isClear) {
        Logger.d(TAG, "refreshUserCardInfoData() cardEntity = " + cardEntity);

        // Without a bank nothing is drawn, even if the card's other fields are set.
        if (cardEntity == null || cardEntity.getBankEntity() == null) {
            Logger.w(TAG, "refreshUserCardInfoData() cardEntity or bankEntity is null. ");
            return;
        }
        showBankInfo(cardEntity.getBankEntity());

        if (cardEntity.getCreditEntity() != null) {
            showCardName(cardEntity.getCreditEntity().getCreditName());
        }

        // Example: a display limit of 0 with isClear true leaves the box empty for typing; the
        // same card with isClear false, as after the detail request, shows 0.
        if (cardEntity.getDisplayWithdraw() <= 0 && isClear) {
            withdraw.setText("");
        } else {
            withdraw.setText("" + cardEntity.getDisplayWithdraw());
        }

        showPaymentDay(cardEntity.getPaymentDay());
        showBillDay(cardEntity.getBillDay());

        // An empty remark on the card leaves whatever is already in the box.
        if (!TextUtils.isEmpty(cardEntity.getCardDesc())) {
            cardDesc.setText(cardEntity.getCardDesc());
        }
    }

    /**
     * 显示银行信息
     */
    private void showBankInfo(BankEntity bankEntity) {
        if (bankEntity == null) {
            return;
        }
        // Shows the name first, then the logo that initViews hid; ImageLoader is given
        // icon_default_banklogo as its last argument.
        bankName.setText(bankEntity.getBankName());
        bankLogo.setVisibility(View.VISIBLE);
        ImageLoader.display(this, bankLogo, bankEntity.getBankLogo(), R.mipmap.icon_default_banklogo);
    }
}
