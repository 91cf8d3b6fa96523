/*
 * Runs the screen for borrowing money to a credit card: the user picks a card on a wheel picker,
 * enters an SMS code, then enters a trade password, and the loan is submitted. On creation it
 * reads an optional default card from the intent into a static field, then fills mBankCardList
 * from the manager's cache or from the network. It then resolves mLCBankCardEntitySelected against
 * that list, and onResume draws the card label. Network replies all arrive in callBack, which
 * dispatches on the action code. mBankCardList, the selected card and the static default are
 * shared by every step, so the list must be filled before the default can be matched.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.loan.LCBankCardEntity;
import com.beltetec.kashen.entity.loan.LCRatesCalculateEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCBankCardsCardListRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCLoansSubmitRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLoanCreditManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.view.wheelview.AbstractWheelTextAdapter;
import com.beltetec.kashen.ui.view.wheelview.OnWheelChangedListener;
import com.beltetec.kashen.ui.view.wheelview.WheelView;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.LCNormalPwdDialog;
import com.beltetec.kashen.widget.WIKGetCheckCodeTextView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements the click handler for its own views and the request callback, so each button and each
 * network reply is routed back into this one activity instance.
 */
public class LCBorrowMoneyActivity extends BaseActivity implements View.OnClickListener,
        WIKRequestManager.OnRequestCallBackListener {

    /**
     * Last card-list response received in callBack, kept after the list is copied out of it.
     */
    private LCBankCardsCardListRspEntity                    mLCBankCardsCardListRspEntity         = null;
    /**
     * Working copy of the card list; setBankData clears and refills it, so it is never null and
     * the wheel index maps directly onto it.
     */
    private ArrayList<LCBankCardEntity>                     mBankCardList                         = new ArrayList<LCBankCardEntity>();
    /**
     * Card that a submit would use; the wheel listener, setBankData, refreshSelectData and the
     * cancel button all write it.
     */
    private LCBankCardEntity                                mLCBankCardEntitySelected             = null;
    /**
     * Snapshot of the selection taken when the picker opens, so that cancel can restore it.
     */
    private LCBankCardEntity                                mLCBankCardEntityBeforePick           = null;
    /**
     * Static, so it outlives a single instance and can be set through updateDefaultCard before
     * this screen exists; it is consumed once by refreshSelectData and cleared in onDestroy.
     */
    private static LCBankCardEntity                         mLCBankCardEntityDefault              = null;
    private WIKTitlebar                                     mTitlebar                             = null;
    private TextView                                        mTvLCBorrowAddCredit                  = null;
    private TextView                                        mBankName                             = null;
    private ImageView                                       mBankLog                              = null;
    private LinearLayout                                    mBankLin                              = null;
    private RelativeLayout                                  mWhellViewRelayout                    = null;
    private WheelView                                       mWhellView                            = null;
    private TextView                                        mCancel                               = null;
    private TextView                                        mConfim                               = null;
    private WIKGetCheckCodeTextView                         mGetCodeTv                            = null;
    private EditText                                        mBankNumberEdi                        = null;
    private Button                                          mSureBut                              = null;
    private LCNormalPwdDialog                               mLCNormalPwdDialog                    = null;

    /**
     * Password from the dialog, stored just before it is passed to the submit request.
     */
    private String                                          mPwdCompleted                         = "";
    /**
     * SMS code read when submit is pressed; the submit request sends this stored value, not
     * whatever the field holds later.
     */
    private String                                          dynamicCode;
    private WIKRequestManager                               mWIKRequestManager;
    /**
     * Guards setBankData, which runs on every list refresh, so that only one change listener is
     * ever attached to the wheel.
     */
    private boolean                                         mWheelListenerAdded                   = false;

    /**
     * Order matters: views must exist before the list is loaded into the wheel, and the default
     * card must be read from the intent before refreshSelectData tries to match it.
     */
    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_lc_borrow );

        // One request manager per activity, reporting results back to callBack on this instance.
        mWIKRequestManager = new WIKRequestManager( this, this );

        initView();

        initDefaultData();

        // With a cached list this fills the wheel and selects synchronously; with an empty cache
        // it only starts a request, and the list arrives later in callBack.
        refreshListCache();

        // Called again after refreshListCache; by now the default, if it was matched, has already
        // been cleared, so this pass keeps the current selection if it is still in the list.
        refreshSelectData();
    }

    /**
     * Clears the static default so a card passed to this instance cannot leak into the next one.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        updateDefaultCard( null );

    }

    /**
     * Coming back to this screen, for example from the add-card page, rereads the cached list and
     * re-resolves the selection so that changes made elsewhere show up.
     */
    @Override
    protected void onRestart() {

        super.onRestart();

        refreshListCache();

        refreshSelectData();
    }

    /**
     * Same refresh as onRestart, for when the activity is brought forward with a new intent
     * instead of being recreated.
     */
    @Override
    protected void onNewIntent( final Intent intent ) {

        super.onNewIntent( intent );

        refreshListCache();

        refreshSelectData();
    }

    /**
     * Looks up every view and routes the clicks of submit, get-code, the picker's cancel and
     * confirm buttons, the card row and the add-card link into onClick.
     */
    private void initView() {
        mTitlebar = ( WIKTitlebar ) findViewById( R.id.lcborrowmoney );
        mTitlebar.setTitlebarTitle( "借钱到信用卡" );
        mTitlebar.setTitlebarLeftImageView( R.drawable.all_back_down );
        // Right-hand title action does nothing; the left (back) action logs an event and closes
        // the screen.
        mTitlebar.setTitleBarListener( new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick( final Object view ) {

            }

            @Override
            public void onLeftViewClick( final Object view ) {

                WIKAnalyticsManager.getInstance().onEvent( LCBorrowMoneyActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId( LCBorrowMoneyActivity.class ), "返回" );

                finish();
            }
        } );

        mTvLCBorrowAddCredit = ( TextView ) findViewById( R.id.tvLCBorrowAddCredit );

        mBankLin = ( LinearLayout ) findViewById( R.id.borrow_money_bank_lin );
        mBankLog = ( ImageView ) findViewById( R.id.lc_borrow_money_bank_icon_iv );
        mBankName = ( TextView ) findViewById( R.id.lc_borrow_money_bank_name_tv );

        mWhellViewRelayout = ( RelativeLayout ) findViewById( R.id.borrow_money_select_bank_ralyout );
        mCancel = ( TextView ) findViewById( R.id.borrow_money_cancel_tv );
        mConfim = ( TextView ) findViewById( R.id.borrow_money_confim_tv );
        mWhellView = ( WheelView ) findViewById( R.id.borrow_money_whellview );

        mGetCodeTv = ( WIKGetCheckCodeTextView ) findViewById( R.id.lc_borrow_money_get_code_tv );
        mBankNumberEdi = ( EditText ) findViewById( R.id.lc_borrow_money_code_edt );
        mSureBut = ( Button ) findViewById( R.id.lc_borrow_money_submit_btn );
        mSureBut.setOnClickListener( this );
        mGetCodeTv.setOnClickListener( this );
        mCancel.setOnClickListener( this );
        mConfim.setOnClickListener( this );
        mBankLin.setOnClickListener( this );
        mTvLCBorrowAddCredit.setOnClickListener( this );
    }

    /**
     * 更新传入的默认借钱到银行卡
     * 
     * @param bankCardEntity
     */
    public static void updateDefaultCard( final LCBankCardEntity bankCardEntity ) {

        mLCBankCardEntityDefault = bankCardEntity;
    }

    /**
     * Accepts a card from the intent only if it is stored under LCBankCardEntity's canonical class
     * name, has bank info and has a non-empty card number; anything else leaves the default
     * untouched.
     */
    private void initDefaultData() {

        if ( getIntent() != null && getIntent().hasExtra( LCBankCardEntity.class.getCanonicalName() ) ) {
            Serializable obj = getIntent().getSerializableExtra( LCBankCardEntity.class.getCanonicalName() );
            if ( obj != null && obj instanceof LCBankCardEntity ) {
                LCBankCardEntity creditEntity = ( LCBankCardEntity ) obj;
                if ( creditEntity != null && creditEntity.getBankInfo() != null
                        && !TextUtils.isEmpty( creditEntity.getBankCardNo() ) ) {
                    updateDefaultCard( creditEntity );
                }
            }
        }
    }

    /**
     * An empty or null cache triggers a network load instead, whose result later goes through
     * callBack to setBankData.
     */
    private void refreshListCache() {

        ArrayList<LCBankCardEntity> bankList = WIKLoanCreditManager.getInstance().getCrediCardList();
        if ( bankList == null || bankList.size() == 0 ) {
            requestLCBankCardsCardList();
        } else {
            // setBankData always selects index 0, so refreshSelectData runs right after it to
            // apply a pending default card over that choice.
            setBankData( bankList );
            refreshSelectData();
        }
    }

    /**
     * A pending default wins: the first list entry that isTheSameCard matches becomes the
     * selection. Otherwise the current selection is kept only while it is still in the list,
     * falling back to the first card, or to null when the list is empty.
     */
    private void refreshSelectData() {

        if ( mLCBankCardEntityDefault != null ) {
            if ( mBankCardList != null && mBankCardList.size() > 0 ) {
                for ( int i = 0; i < mBankCardList.size(); i++ ) {
                    if ( mLCBankCardEntityDefault.isTheSameCard( mBankCardList.get( i ) ) ) {
                        mLCBankCardEntitySelected = mBankCardList.get( i );
                        break;
                    }
                }
            }
            // The default is used once and cleared whether or not a match was found, including
            // when the list is still empty while a network load is pending.
            updateDefaultCard( null );
        } else {
            // Example: the selected card was deleted elsewhere and the new list holds cards A and
            // B; isContainsSelected returns false, so A becomes the selection.
            if ( mLCBankCardEntitySelected == null || !isContainsSelected() ) {
                if ( mBankCardList != null && mBankCardList.size() > 0 ) {
                    mLCBankCardEntitySelected = mBankCardList.get( 0 );
                } else {
                    mLCBankCardEntitySelected = null;
                }
            }
        }
    }

    /**
     * Membership test by isTheSameCard, not by reference, because a reloaded list holds new
     * objects; it returns false for a null selection or an empty list.
     */
    private boolean isContainsSelected() {

        if ( mLCBankCardEntitySelected == null || mBankCardList == null || mBankCardList.size() == 0 ) {
            return false;
        }
        for ( int i = 0; i < mBankCardList.size(); i++ ) {
            if ( mLCBankCardEntitySelected.isTheSameCard( mBankCardList.get( i ) ) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the chosen card's logo and its "bank name(*card number)" label; with no card or no
     * bank info it shows the placeholder text and leaves the logo as it was.
     */
    private void refreshSelectCardUI() {

        if ( mLCBankCardEntitySelected == null || mLCBankCardEntitySelected.getBankInfo() == null ) {
            mBankName.setText( "请选择信用卡" );
        } else {
            LoadUtils.displayHeadImage( this, mBankLog, mLCBankCardEntitySelected.getBankInfo().getBankLogo(),
                    R.drawable.icon_bank_default_logo );
            // String.valueOf turns a null bank name into the text "null" instead of throwing; this
            // is the same label format that BankDataAdapter uses for the wheel rows.
            mBankName.setText( new StringBuilder( String.valueOf( mLCBankCardEntitySelected.getBankInfo().getBankName() ) ).append( "(*" )
                    .append( mLCBankCardEntitySelected.getBankCardNo() ).append( ")" ).toString() );
        }
    }

    /**
     * Runs after onCreate and after every return to the screen, so the label is redrawn from
     * whatever selection the refresh steps left.
     */
    @Override
    public void onResume() {

        super.onResume();

        // A picker left open is hidden and the submit button restored, while the selection the
        // wheel made is kept.
        if ( mWhellViewRelayout.getVisibility() == View.VISIBLE ) {
            mWhellViewRelayout.setVisibility( View.INVISIBLE );
            mSureBut.setVisibility( View.VISIBLE );
        }

        refreshSelectCardUI();
    }

    /**
     * The trace engine's enter and exit calls bracket the whole switch, so each branch must fall
     * through to the exit call by using break, not return.
     */
    @Override
    public void onClick( final View view ) {
        NBSEventTraceEngine.onClickEventEnter( view, this );
        switch ( view.getId() ) {
        case R.id.tvLCBorrowAddCredit:
            WIKAnalyticsManager.getInstance().onEvent( this,
                    WIKAnalyticsManager.getInstance().getEventId( LCBorrowMoneyActivity.class ), "添加信用卡" );
            WIKLoanCreditManager.getInstance().openCreditCardAddPage( this, LCAddBorrowCreditActivity.CreditAddPageModel.ADD );
            break;
        case R.id.borrow_money_bank_lin:
            WIKAnalyticsManager.getInstance().onEvent( this,
                    WIKAnalyticsManager.getInstance().getEventId( LCBorrowMoneyActivity.class ), "选择借款信用卡" );
            // Opening the picker remembers the current card and hides submit until cancel or
            // confirm closes the picker again.
            mLCBankCardEntityBeforePick = mLCBankCardEntitySelected;
            mWhellViewRelayout.setVisibility( View.VISIBLE );
            mSureBut.setVisibility( View.GONE );
            break;
        case R.id.lc_borrow_money_get_code_tv:
            WIKAnalyticsManager.getInstance().onEvent( this,
                    WIKAnalyticsManager.getInstance().getEventId( LCBorrowMoneyActivity.class ), "获取验证码" );
            requestLCLoansGetCode();
            break;
        case R.id.lc_borrow_money_submit_btn:
            WIKAnalyticsManager.getInstance().onEvent( this,
                    WIKAnalyticsManager.getInstance().getEventId( LCBorrowMoneyActivity.class ), "提交借款信息" );
            onSubmitButtonClick();
            break;
        // Cancel closes the picker. The wheel listener has already updated
        // mLCBankCardEntitySelected while the user scrolled, so the card selected when the
        // picker opened is put back, matching the label above.
        case R.id.borrow_money_cancel_tv:
            WIKAnalyticsManager.getInstance().onEvent( this,
                    WIKAnalyticsManager.getInstance().getEventId( LCBorrowMoneyActivity.class ), "选择卡-取消" );
            mSureBut.setVisibility( View.VISIBLE );
            mWhellViewRelayout.setVisibility( View.GONE );
            int pickIndex = mBankCardList.indexOf( mLCBankCardEntityBeforePick );
            if ( pickIndex >= 0 ) {
                mWhellView.setCurrentItem( pickIndex );
                mLCBankCardEntitySelected = mLCBankCardEntityBeforePick;
            }
            break;

        // Confirm only closes the picker and redraws the label, because the wheel listener has
        // already written the scrolled-to card into the selection.
        case R.id.borrow_money_confim_tv:
            WIKAnalyticsManager.getInstance().onEvent( this,
                    WIKAnalyticsManager.getInstance().getEventId( LCBorrowMoneyActivity.class ), "选择卡-确认" );
            mSureBut.setVisibility( View.VISIBLE );
            mWhellViewRelayout.setVisibility( View.GONE );
            if ( mLCBankCardEntitySelected != null ) {
                refreshSelectCardUI();
            }
            break;
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Checks in order: the SMS code must be non-empty and not only whitespace, then a card must be
     * selected; only then does the password dialog open, and its completion triggers the submit.
     */
    private void onSubmitButtonClick() {
        dynamicCode = mBankNumberEdi.getText().toString();
        if ( TextUtils.isEmpty( dynamicCode ) || TextUtils.isEmpty( dynamicCode.trim() ) ) {
            ToastUtil.showToast( this, "请输入短信验证码" );
        } else if ( mLCBankCardEntitySelected == null ) {
            ToastUtil.showToast( this, "请选择信用卡" );
        } else {
            showPwdInputView();
        }
    }

    /**
     * The dialog is created on first use and reused afterwards, always with the same listener
     * field.
     */
    private void showPwdInputView() {

        if ( mLCNormalPwdDialog == null ) {
            mLCNormalPwdDialog = new LCNormalPwdDialog( this );
        }
        mLCNormalPwdDialog.showDialog( "请输入交易密码", mNormalPwdDialogListener );
    }

    /**
     * Offline shows a toast and sends nothing; otherwise a progress dialog is shown, and callBack
     * cancels it when the reply comes. The "2" and false arguments are passed to the manager as
     * they stand.
     */
    private void requestLCBankCardsCardList() {

        if ( NetworkUtil.getNetType( this ) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED ) {
            ToastUtil.showToast( this, R.string.net_fail );
        } else {
            showProgressDialog();
            mWIKRequestManager.requestLCBankCardsCardList( "2", false );
        }
    }

    /**
     * The countdown starts before the request, which keeps the get-code view counting down during
     * the call; callBack stops it on any failure.
     */
    private void requestLCLoansGetCode() {

        if ( NetworkUtil.getNetType( this ) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED ) {
            ToastUtil.showToast( this, R.string.net_fail );
        } else {
            mGetCodeTv.startToCountdown();
            showProgressDialog();
            mWIKRequestManager.requestLCLoansGetCode();
        }
    }

    /**
     * Sends the submit only when online and when the credit manager holds valid loan info;
     * otherwise a toast shows the amount and instalment values it holds.
     */
    private void requestLCLoansSubmit( final String pwd ) {

        if ( NetworkUtil.getNetType( this ) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED ) {
            ToastUtil.showToast( this, R.string.net_fail );
        } else if ( !WIKLoanCreditManager.getInstance().hasEffectiveLoanInfo() ) {
            ToastUtil.showToast(
                    this,
                    "借款信息无效,额度:" + WIKLoanCreditManager.getInstance().getLoanAmount() + ",分期数:"
                            + WIKLoanCreditManager.getInstance().getInstalment() );
        } else {
            showProgressDialog();

            LCRatesCalculateEntity ratesCalculateInfo = WIKLoanCreditManager.getInstance().getRatesCalculateEntity();

            // The instalment count comes from the manager as a string and is converted to an int
            // for the request.
            int instalment = WIKUtils.formatStringToInteger( WIKLoanCreditManager.getInstance().getInstalment(), 0 );

            // Combines the manager's amount, the selected card's ID, the stored SMS code, every
            // figure of the rate calculation and the password in one request; the result comes
            // back in callBack as LC_LOANS_SUBMIT.
            mWIKRequestManager.requestLCLoansSubmit( WIKLoanCreditManager.getInstance().getLoanAmount(), instalment,
                    mLCBankCardEntitySelected.getBankCardID(), dynamicCode, ratesCalculateInfo.getCapitalAmount(),
                    ratesCalculateInfo.getFeeAmount(), ratesCalculateInfo.getTotalFeeAmount(),
                    ratesCalculateInfo.getTotalServiceChargeFeeAmount(), ratesCalculateInfo.getTotalCouponFeeAmount(),
                    ratesCalculateInfo.getTotalFreeFeeCount(), ratesCalculateInfo.getCreditCouponAmount(),
                    ratesCalculateInfo.getCreditCouponPercent(), pwd );
        }

    }

    @Override
    public void onProcess( final int process ) {

    }

    /**
     * The progress dialog is cancelled first for every reply. Failed calls and a null params
     * object do nothing further, except that a failed code request stops the countdown. Successful
     * calls are dispatched on the action code, and each reply body treats code "200" as success.
     */
    @Override
    public void callBack( final WIKNetConfig.ResultCode resultCode, final WIKNetParams params, final Object netData,
            final Object obj ) {
        cancelProgressDialog();
        if ( params == null || resultCode != WIKNetConfig.ResultCode.SUCCEED ) {
            if ( params != null && params.getActionCode() == WIKNetConfig.ActionCode.LC_LOANS_GETCODE ) {
                mGetCodeTv.stopToCountdown();
            }
        } else if ( params.getActionCode() == WIKNetConfig.ActionCode.LC_BANKCARDS_CARD_LIST ) {
            // A reply of the wrong type or a null reply is ignored; the list and the selection
            // then stay as they were.
            if ( netData != null && netData instanceof LCBankCardsCardListRspEntity ) {
                mLCBankCardsCardListRspEntity = ( LCBankCardsCardListRspEntity ) netData;
                // On "200" the list is cleared, and it is refilled only when the reply holds at
                // least one card, so an empty reply leaves mBankCardList empty.
                if ( mLCBankCardsCardListRspEntity != null && "200".equals( mLCBankCardsCardListRspEntity.getCode() ) ) {
                    mBankCardList.clear();
                    if ( mLCBankCardsCardListRspEntity.getBankCardList() == null
                            || mLCBankCardsCardListRspEntity.getBankCardList().size() <= 0 ) {
                    } else {
                        setBankData( mLCBankCardsCardListRspEntity.getBankCardList() );
                    }
                } else if ( mLCBankCardsCardListRspEntity != null
                        && "505000".equals( mLCBankCardsCardListRspEntity.getCode() ) ) {
                    // For code 505000 the server's message is shown with the code in brackets; any
                    // other code gets a fixed message.
                    ToastUtil.showToast( this,
                            mLCBankCardsCardListRspEntity.getMessage() + "[" + mLCBankCardsCardListRspEntity.getCode()
                                    + "]" );
                } else {
                    ToastUtil.showToast( this, "暂未或渠道银行列表，请重新获取" );
                }
            }
        } else if ( params.getActionCode() == WIKNetConfig.ActionCode.LC_LOANS_GETCODE ) {
            // On "200" only a toast is shown and the countdown keeps running; any other code stops
            // it so the user can ask again at once.
            if ( netData != null && netData instanceof BaseRspEntity ) {
                BaseRspEntity baseRspEntity = ( BaseRspEntity ) netData;
                if ( baseRspEntity != null && "200".equals( baseRspEntity.getCode() ) ) {
                    ToastUtil.showToast( this, "短信验证码已发送成功,请注意查收" );
                } else {
                    mGetCodeTv.stopToCountdown();
                    if ( baseRspEntity != null && "505000".equals( baseRspEntity.getCode() ) ) {
                        ToastUtil.showToast( this,
                                baseRspEntity.getMessage() + "[" + baseRspEntity.getCode() + "]" );
                    } else {
                        ToastUtil.showToast( this, "获取失败，请重新获取" );
                    }
                }
            }
        } else if ( params.getActionCode() == WIKNetConfig.ActionCode.LC_LOANS_SUBMIT ) {
            // On "200" the success page is opened with the returned loan info; otherwise the
            // server message is shown, or, when that message is empty, a text holding the response
            // code.
            if ( netData != null && netData instanceof LCLoansSubmitRspEntity ) {
                LCLoansSubmitRspEntity entity = ( LCLoansSubmitRspEntity ) netData;
                if ( entity != null && "200".equals( entity.getCode() ) ) {
                    UIUtils.openLCLoanSuccessdPage( this, entity.getLoanInfo() );
                } else {
                    String msg = entity.getMessage();
                    if ( TextUtils.isEmpty( msg ) ) {
                        msg = "获取失败[code=" + entity.getCode() + "]";
                    }
                    ToastUtil.showToast( this, msg );
                }
            }
        }
    }

    /**
     * Called by the wheel listener on each scroll step; only an index inside the list updates the
     * selection. Example: with 3 cards, index 2 selects the third card, while index 3 is ignored.
     */
    private void updateBank( final WheelView mWheelViewPaymentConfirmation, final ArrayList<LCBankCardEntity> lists,
            final int newValue ) {

        if ( lists != null && lists.size() > 0 && lists.size() > newValue ) {
            mLCBankCardEntitySelected = lists.get( newValue );
        }
    }

    /**
     * Copies the given cards into mBankCardList, rebuilds the wheel and resets it to the first
     * card, which then becomes the selection and is shown in the label.
     */
    private void setBankData( final ArrayList<LCBankCardEntity> lsit ) {

        mBankCardList.clear();
        mBankCardList.addAll( lsit );

        // Shows every card at once, e.g. 3 rows for 3 cards, and one row when there are none.
        if ( mBankCardList != null && mBankCardList.size() > 0 ) {
            mWhellView.setVisibleItems( mBankCardList.size() );
        } else {
            mWhellView.setVisibleItems( 1 );
        }

        mWhellView.setViewAdapter( new BankDataAdapter( LCBorrowMoneyActivity.this, mBankCardList ) );
        // setBankData runs on each list refresh; without this flag every refresh would attach
        // another listener, and each scroll would update the selection several times.
        if ( !mWheelListenerAdded ) {
            mWhellView.addChangingListener( new OnWheelChangedListener() {
                @Override
                public void onChanged( final WheelView wheel, final int oldValue, final int newValue ) {
                    updateBank( mWhellView, mBankCardList, newValue );
                }
            } );
            mWheelListenerAdded = true;
        }
        // Resets the wheel to the top; the lines below then set the first card as the selection so
        // the wheel and the label agree.
        mWhellView.setCurrentItem( 0 );

        // The first card is selected only if it has bank info, since the label and the adapter
        // both read the bank name from it.
        if ( mBankCardList.get( 0 ) != null && mBankCardList.get( 0 ).getBankInfo() != null ) {
            mLCBankCardEntitySelected = mBankCardList.get( 0 );
            refreshSelectCardUI();
        }
    }

    /**
     * Feeds the card list to the wheel as text rows laid out from wheelview_textview_layout.
     */
    private class BankDataAdapter extends AbstractWheelTextAdapter {

        /**
         * The adapter's own copy of the list, so the wheel shows a snapshot until setBankData
         * installs a new adapter.
         */
        private ArrayList<LCBankCardEntity> slists = new ArrayList<LCBankCardEntity>();

        /**
         * A null or empty list leaves the copy empty, so getItemsCount returns 0 and the wheel has
         * no rows.
         */
        protected BankDataAdapter( final Context context, final ArrayList<LCBankCardEntity> lists ) {
            super( context, R.layout.wheelview_textview_layout, 0 );
            slists.clear();
            if ( lists != null && lists.size() > 0 ) {
                slists.addAll( lists );
            }
            setItemTextResource( R.id.wheelcity_country_name );
        }

        @Override
        public View getItem( final int index, final View cachedView, final ViewGroup parent ) {
            return super.getItem( index, cachedView, parent );
        }

        @Override
        public int getItemsCount() {
            return slists.size();
        }

        /**
         * Builds each row as "bank name(*card number)", e.g. a bank name "X" and card number
         * "1234" give "X(*1234)"; it assumes each card has bank info.
         */
        @Override
        protected CharSequence getItemText( final int index ) {
            return new StringBuilder( String.valueOf( slists.get( index ).getBankInfo().getBankName() ) ).append( "(*" )
                    .append( slists.get( index ).getBankCardNo() ).append( ")" ).toString();
        }
    }

    /**
     * Handles the three results of the password dialog: a completed password submits the loan,
     * "forget" opens the reset page, and cancel only closes the dialog.
     */
    private com.beltetec.kashen.widget.LCNormalPwdDialog.NormalPwdDialogListener mNormalPwdDialogListener = new LCNormalPwdDialog.NormalPwdDialogListener() {

                                                                                                             @Override
                                                                                                             public void onInPutPwdCompleted(
                                                                                                                     final String num ) {
                                                                                                                 mLCNormalPwdDialog
                                                                                                                         .dismiss();

                                                                                                                 WIKAnalyticsManager
                                                                                                                         .getInstance()
                                                                                                                         .onEvent(
                                                                                                                                 LCBorrowMoneyActivity.this,
                                                                                                                                 WIKAnalyticsManager
                                                                                                                                         .getInstance()
                                                                                                                                         .getEventId(
                                                                                                                                                 LCBorrowMoneyActivity.class ),
                                                                                                                                 "交易-完成" );
                                                                                                                 // The dialog is already dismissed, so the submit's
                                                                                                                 // progress dialog shows in its place.
                                                                                                                 mPwdCompleted = num;
                                                                                                                 requestLCLoansSubmit( mPwdCompleted );
                                                                                                             }

                                                                                                             @Override
                                                                                                             public void onForgetPwd() {
                                                                                                                 WIKAnalyticsManager
                                                                                                                         .getInstance()
                                                                                                                         .onEvent(
                                                                                                                                 LCBorrowMoneyActivity.this,
                                                                                                                                 WIKAnalyticsManager
                                                                                                                                         .getInstance()
                                                                                                                                         .getEventId(
                                                                                                                                                 LCBorrowMoneyActivity.class ),
                                                                                                                                 "交易-忘记" );
                                                                                                                 // The reset page is opened before this dialog is
                                                                                                                 // dismissed, and no submit is made on this path.
                                                                                                                 UIUtils.openLCResetTraderPwdPage( LCBorrowMoneyActivity.this );
                                                                                                                 mLCNormalPwdDialog
                                                                                                                         .dismiss();
                                                                                                             }

                                                                                                             @Override
                                                                                                             public void onCancel() {
                                                                                                                 WIKAnalyticsManager
                                                                                                                         .getInstance()
                                                                                                                         .onEvent(
                                                                                                                                 LCBorrowMoneyActivity.this,
                                                                                                                                 WIKAnalyticsManager
                                                                                                                                         .getInstance()
                                                                                                                                         .getEventId(
                                                                                                                                                 LCBorrowMoneyActivity.class ),
                                                                                                                                 "交易-取消" );
                                                                                                                 // Cancel sends nothing; the SMS code and the
                                                                                                                 // selected card stay as they were, so submitting
                                                                                                                 // again reopens the same dialog.
                                                                                                                 mLCNormalPwdDialog
                                                                                                                         .dismiss();
                                                                                                             }
                                                                                                         };

}
