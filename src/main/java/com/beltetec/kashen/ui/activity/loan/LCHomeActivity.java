/*
 * Loan home screen that fetches the user's loan details once, when the activity is created, then
 * shows one fragment chosen by the returned status code inside flLCHomeFragmentsLayout. The result
 * arrives in callBack, which stores the status, saves the user info through LoginUserDbUtils and
 * asks statusHandler to build the page. That build runs only while the activity is resumed, and
 * mStatusBuildPending carries a build request across pause and resume. A credit card passed in the
 * launching Intent becomes a default card for the borrow page, and for statuses 4 and 5 that page
 * opens straight after the build. The title bar's right icon opens a full-screen menu popup whose
 * account items appear only for those two statuses.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.loan.LCBankCardEntity;
import com.beltetec.kashen.entity.respone.loan.LCUserDetailsRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.fragment.loan.LCApplyedUnuseAmountFragment;
import com.beltetec.kashen.ui.fragment.loan.LCApplyedUnuseAmountFragment.ApplyedUnuseAmountOnClickListener;
import com.beltetec.kashen.ui.fragment.loan.LCApplyedUsedAmountFragment;
import com.beltetec.kashen.ui.fragment.loan.LCApplyedUsedAmountFragment.ApplyedUsedAmountOnClickListener;
import com.beltetec.kashen.ui.fragment.loan.LCApplyingFailFragment;
import com.beltetec.kashen.ui.fragment.loan.LCApplyingFailFragment.ApplyingFailOnClickListener;
import com.beltetec.kashen.ui.fragment.loan.LCApplyingFragment;
import com.beltetec.kashen.ui.fragment.loan.LCApplyingFragment.ApplyingOnClickListener;
import com.beltetec.kashen.ui.fragment.loan.LCExistingUserAndEmptyFragment;
import com.beltetec.kashen.ui.fragment.loan.LCNewUserFragment;
import com.beltetec.kashen.ui.fragment.loan.LCNewUserFragment.NewUserModelOnClickListener;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.NetworkUtil.NET_TYPE;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.kashen.widget.WIKTitlebar.WIKTitleBarListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serves as the click listener for every popup menu item and as the request callback: initData
 * hands this instance to WIKRequestManager, and the results come back in callBack.
 */
public class LCHomeActivity extends BaseActivity implements OnClickListener, OnRequestCallBackListener {
    /**
     * The only message code statusHandler acts on. onViewpageCardLoopStarted and
     * onViewpageCardLoopStoped both remove any queued copy first, so at most one build waits in
     * the queue at a time.
     */
    private static final int MSG_INIT_STATUS = 0x01;
    /** 无卡分期Logic请求类 */
    private WIKRequestManager mWIKRequestManager;
    /** 顶部栏 */
    private WIKTitlebar mTitlebar;
    /** 无卡分期用户信息 */
    private LCUserDetailsRspEntity mLCUserDetailsRspEntity;
    /**
     * Index into mListFragment used by the page navigation methods. It starts at 0, and the status
     * init methods never reset it when they replace the list.
     */
    private int mCurrentPosition = 0;
    /**
     * Set by initDataByStatus and true only for statuses 4 and 5. showPopUp reads it on each
     * opening to show or hide the four account items and their divider lines, so before any build
     * the menu shows only product description and help.
     */
    private boolean isShowOtherTv = false;
    /** Fragments集合 */
    private ArrayList<BaseFragment> mListFragment;
    /**
     * Built in initData from a CreditBindEntity extra. It stays null when the extra is missing,
     * has the wrong type, lacks bank info or has an empty card number; then refreshDataByStatus
     * opens nothing, and the borrow buttons pass null.
     */
    private LCBankCardEntity mLCBankCardEntityDefault;

    /** 未申请: */
    private LCNewUserFragment mLCNewUserFragment;
    /** 不支持分期及其他状态 */
    private LCExistingUserAndEmptyFragment mLCExistingUserAndEmptyFragment;
    /** 审核中: */
    private LCApplyingFragment mLCApplyingFragment;
    /** 审核失败: */
    private LCApplyingFailFragment mLCApplyingFailFragment;
    /** 已申请(已使用额度)：*/
    private LCApplyedUsedAmountFragment mLCApplyedUsedAmountFragment;
    /** 已申请(未使用额度)：*/
    private LCApplyedUnuseAmountFragment mLCApplyedUnuseAmountFragment;

    /*Loading相关*/
    private LinearLayout mLlLCHomeLoading;
    private ImageView mIvLCHomeLoading;
    private TextView mTvLCHomeLoading;
    private View mParentView;//默认view
    private PopupWindow mPopupWindow;
    private LinearLayout mLc_view_loan_home_more_pop;
    private TextView mTvLoanHomeRepayPlan;
    private TextView mTvLoanHomeBorrows;
    private TextView mTvLoanHomeCardManager;
    private TextView mTvLoanHomeResetTardePwd;
    private TextView mTvLoanHomeProductDescription;
    private TextView mTvLoanHomeHelp;
    private View mViewLoanHomePopLine1;
    private View mViewLoanHomePopLine2;
    private View mViewLoanHomePopLine3;
    private View mViewLoanHomePopLine4;

    private View mPopupWindowView;
    /**
     * Status code copied from the user info of the last successful details response; both
     * initDataByStatus and refreshDataByStatus switch on it.
     */
    private int mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in mParentView because showPopUp positions the menu popup against this root view.
        mParentView = getLayoutInflater().inflate(R.layout.lc_activity_lc_home_menu, null);
        setContentView(mParentView);
        // initUI must run before initData: logicData calls onStartRefreshing, which uses the title
        // bar and loading layout looked up in initUI.
        initUI();
        initData();
    }

    private void initUI() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarLCHome);
        mTitlebar.setTitlebarTitle("贷款还信用卡");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarRightImageView(R.drawable.icon_more, 30, 30);
        mTitlebar.setTitleBarListener(new WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object view) {
                showPopUp(mTitlebar.getTitlebarRightImageView());
            }

            @Override
            public void onLeftViewClick(Object view) {
                // Logs a "返回" event under this class's event id, then takes the same path as the
                // hardware back key.
                WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "返回");
                onReturnViewClickEvent();
            }
        });

        // The loading layout doubles as the error display: callBack makes it visible again and
        // writes the failure text into mTvLCHomeLoading.
        mLlLCHomeLoading = (LinearLayout) findViewById(R.id.llLCHomeLoading);
        mIvLCHomeLoading = (ImageView) findViewById(R.id.ivLCHomeLoading);
        mTvLCHomeLoading = (TextView) findViewById(R.id.tvLCHomeLoading);
    }

    private void initData() {
        Intent intent = getIntent();
        // The extra is keyed by CreditBindEntity's canonical class name. The instanceof check also
        // rejects a null value, so only a real CreditBindEntity reaches the cast.
        if (intent != null && intent.hasExtra(CreditBindEntity.class.getCanonicalName())) {
            Serializable obj = intent.getSerializableExtra(CreditBindEntity.class.getCanonicalName());
            if (obj != null && obj instanceof CreditBindEntity) {
                CreditBindEntity creditBindEntity = (CreditBindEntity) obj;
                if (creditBindEntity != null && creditBindEntity.getBankInfo() != null
                        && !TextUtils.isEmpty(creditBindEntity.getCardNumber())) {
                    mLCBankCardEntityDefault = new LCBankCardEntity();
                    mLCBankCardEntityDefault.setBankCardNo(creditBindEntity.getCardNumber());
                    // Card type is fixed to "2" for cards taken from this extra; number, bank info
                    // and checked flag are copied from the bound entity.
                    mLCBankCardEntityDefault.setBankCardType("2");
                    mLCBankCardEntityDefault.setBankInfo(creditBindEntity.getBankInfo());
                    mLCBankCardEntityDefault.setHasChecked(creditBindEntity.isHasChecked());
                }
            }
        }
        // The manager must exist before logicData, which sends the first request through it.
        mWIKRequestManager = new WIKRequestManager(this, this);
        logicData();
    }

    private void onStartRefreshing() {
        // Paired with onEndRefreshing. callBack calls that first for every result, so the loading
        // layout is hidden before an error path shows it again.
        mTitlebar.onStartRefreshing();
        mLlLCHomeLoading.setVisibility(View.VISIBLE);
    }

    private void onEndRefreshing() {
        mTitlebar.onRefreshCompleted();
        mLlLCHomeLoading.setVisibility(View.GONE);
    }

    private void logicData() {
        // With no network only a toast appears. No request is sent and the loading layout stays
        // hidden, and logicData is called only from initData, so nothing in this class sends the
        // request again.
        if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            onStartRefreshing();
            //请求用户信息
            mWIKRequestManager.requestLCUserDetails();
        }
    }

    @Override
    public void onProcess(int process) {}

    @Override
    public void callBack(ResultCode resultCode, WIKNetParams params, Object netData, Object obj) {
        // Every result ends the refresh indicator first, whatever its code or action.
        onEndRefreshing();
        if (params != null && resultCode == ResultCode.SUCCEED) {
            // A SUCCEED result for another action, or one whose body is not an
            // LCUserDetailsRspEntity, changes nothing beyond hiding the loading layout.
            if (params.getActionCode() == ActionCode.LC_USER_DETAILS) {
                if (netData != null && netData instanceof LCUserDetailsRspEntity) {
                    mLCUserDetailsRspEntity = (LCUserDetailsRspEntity) netData;
                    if (mLCUserDetailsRspEntity != null && "200".equals(mLCUserDetailsRspEntity.getCode())) {
                        // A body with code "200" but null user info builds no page and shows no
                        // message.
                        if (mLCUserDetailsRspEntity.getUserInfo() != null) {
                            mStatus = mLCUserDetailsRspEntity.getUserInfo().getStatus();
                            // The user info is written to the local store before the build is
                            // scheduled, so it is saved even if the activity is paused and never
                            // resumed.
                            LoginUserDbUtils.getInstance().updateLCUserInfo(mLCUserDetailsRspEntity.getUserInfo());
                            // Goes through statusHandler instead of building here, so a result
                            // that arrives while paused is held as pending until onResume.
                            onViewpageCardLoopStarted();
                        }
                    } else {
                        // Any code other than "200" turns the loading layout into an error banner.
                        // For example, code "123" appends "[123]" to the text and shows the
                        // generic toast. Code "505000" instead toasts the server's message
                        // followed by "[505000]".
                        mLlLCHomeLoading.setVisibility(View.VISIBLE);
                        mTvLCHomeLoading.setText("网络不给力，请稍后再试" + (mLCUserDetailsRspEntity == null ? "" : "["
                                + mLCUserDetailsRspEntity.getCode() + "]"));
                        if (mLCUserDetailsRspEntity != null && "505000".equals(mLCUserDetailsRspEntity.getCode())) {
                            ToastUtil.showToast(LCHomeActivity.this, mLCUserDetailsRspEntity.getMessage() + "[" + mLCUserDetailsRspEntity.getCode() + "]");
                        } else {
                            ToastUtil.showToast(LCHomeActivity.this, "暂未获取到数据");
                        }
                    }
                }
            }
        } else {
            // A non-SUCCEED result, or null params, puts resultCode's string form in brackets
            // after the banner text; no toast is shown on this path.
            mLlLCHomeLoading.setVisibility(View.VISIBLE);
            mTvLCHomeLoading.setText("网络不给力，请稍后再试[" + resultCode + "]");
        }
    }

    /**
     * Read both when a build is requested and again in handleMessage. onResume clears it and
     * onPause sets it.
     */
    private boolean hasPaused = true;
    /** 是否有尚未完成的状态初始化 */
    private boolean mStatusBuildPending = false;

    @Override
    protected void onPause() {
        super.onPause();
        // Removes only the queued message; mStatusBuildPending stays set, so the next onResume
        // requests the build again.
        onViewpageCardLoopStoped();
        hasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        hasPaused = false;
        // The pending flag is cleared only when the handler actually builds, so resuming with
        // nothing pending neither posts a message nor rebuilds the page.
        if (mStatusBuildPending) {
            onViewpageCardLoopStarted();
        }
    }

    /**
     * 移除待处理的状态初始化消息
     */
    private void onViewpageCardLoopStoped() {
        if (statusHandler.hasMessages(MSG_INIT_STATUS)) {
            statusHandler.removeMessages(MSG_INIT_STATUS);
        }
    }

    /**
     * 发送状态初始化消息（仅在界面未暂停时）
     */
    private void onViewpageCardLoopStarted() {
        // Removing before sending keeps two quick calls from queuing two builds; each build adds
        // another fragment to the container.
        if (statusHandler.hasMessages(MSG_INIT_STATUS)) {
            statusHandler.removeMessages(MSG_INIT_STATUS);
        }
        mStatusBuildPending = true;

        // A page is built only while resumed. hasPaused starts true, and a build requested or
        // dropped while paused stays pending until onResume posts it again.
        if (!hasPaused) {
            // The message goes through the main-thread queue, so the build runs after the current
            // callback returns rather than inside it.
            Message msg = new Message();
            msg.what = MSG_INIT_STATUS;
            statusHandler.sendMessage(msg);
        }
    }

    /**
     * Created with the no-argument Handler constructor during activity construction, so it is
     * bound to that thread's Looper and handles messages on the main thread.
     */
    private Handler statusHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_STATUS: {
                    // When paused, the build is skipped and the pending flag is left set for
                    // onResume to use.
                    if (!hasPaused) {
                        mStatusBuildPending = false;
                        // Order matters: initDataByStatus sets isShowOtherTv and installs the
                        // status fragment before refreshDataByStatus may open the borrow page on
                        // top of it.
                        initDataByStatus();//根据用户状态初始化数据
                        refreshDataByStatus();//根据状态刷新界面数据
                    }
                    break;
                }
            }
        }

    };

    //根据用户状态初始化数据 
    private void initDataByStatus() {
        // Statuses 0 and 6 and any unknown value all get the not-supported page, and only 4 and 5
        // enable the extra menu items. For example, mStatus 5 sets isShowOtherTv to true and
        // builds the used-amount page, while 7 falls to default and builds the same page as 0.
        switch (mStatus) {
            case 0://0:不支持分期
                isShowOtherTv = false;
                initOfStatusNotSupported();
                break;
            case 1://1:未申请
                isShowOtherTv = false;
                initOfStatusNew();
                break;
            case 2://2:审核中
                isShowOtherTv = false;
                initOfStatusReviewIn();
                break;
            case 3://3:审核失败
                isShowOtherTv = false;
                initOfStatusReviewFailed();
                break;
            case 4://4:已申请，未使用
                isShowOtherTv = true;
                initOfStatusValidatedNoUsed();
                break;
            case 5://5:已申请，已使用
                isShowOtherTv = true;
                initOfStatusValidatedUsed();
                break;
            case 6:
                isShowOtherTv = false;
                initOfStatusNotSupported();
                break;
            default://未知
                isShowOtherTv = false;
                initOfStatusNotSupported();
                break;
        }
    }

    /**
      * 根据状态刷新界面数据：已申请状态下若带有默认银行卡，直接打开借款页面
      * 
      */
    private void refreshDataByStatus() {
        // Opens the same mode-2 page with the default card that the borrow buttons of those two
        // pages open. Without a card from the launching Intent, nothing opens.
        switch (mStatus) {
            case 4://4:已申请，未使用
                if (mLCBankCardEntityDefault != null) {
                    UIUtils.openLCCalculationSavePage(this, 2, mLCBankCardEntityDefault);
                }
                break;
            case 5://5:已申请，已使用
                if (mLCBankCardEntityDefault != null) {
                    UIUtils.openLCCalculationSavePage(this, 2, mLCBankCardEntityDefault);
                }
                break;
            default://未知

                break;
        }
    }

    /**
     * 数据状态0、6及未知状态 ：不支持分期
     * 
     */
    private void initOfStatusNotSupported() {
        // Each init method replaces mListFragment with a new one-item list and uses add rather
        // than replace on the container. A second build therefore places another fragment over the
        // first.
        mListFragment = new ArrayList<BaseFragment>();
        mLCExistingUserAndEmptyFragment = new LCExistingUserAndEmptyFragment();
        mListFragment.add(mLCExistingUserAndEmptyFragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.flLCHomeFragmentsLayout, getPageByIndex(0));
        ft.commit();
        // mLCUserDetailsRspEntity is stored by callBack before any build is scheduled, and its
        // user info was checked non-null there.
        mLCExistingUserAndEmptyFragment.setData(mLCUserDetailsRspEntity.getUserInfo());
    }

    /**
      * 数据状态5 ：已申请，已使用
      * 
      */
    private void initOfStatusValidatedUsed() {
        mListFragment = new ArrayList<BaseFragment>();
        mLCApplyedUsedAmountFragment = new LCApplyedUsedAmountFragment();
        mListFragment.add(mLCApplyedUsedAmountFragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.flLCHomeFragmentsLayout, getPageByIndex(0));
        ft.commit();
        if (mLCUserDetailsRspEntity != null) {
            // The fragment gets the user info plus a listener for its two buttons; each button
            // logs an analytics event under this class's event id before acting.
            mLCApplyedUsedAmountFragment.setData(mLCUserDetailsRspEntity.getUserInfo(), new ApplyedUsedAmountOnClickListener() {

                @Override
                public void onCalculation() {
                    // For the used-amount page this button opens the repayment plan activity
                    // rather than the calculation page.
                    WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                            WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "还款给贷款机构");
                    Intent intent = new Intent(LCHomeActivity.this, LCRepaymentPlanActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onBorrowListener() {
                    WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                            WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "借钱到信用卡");
                    // Passes the default card, which is null when the launching Intent carried
                    // none.
                    UIUtils.openLCCalculationSavePage(LCHomeActivity.this, 2, mLCBankCardEntityDefault);
                }
            });
        }
    }

    /**
      * 数据状态4 ：已申请，未使用
      * 
      */
    private void initOfStatusValidatedNoUsed() {
        mListFragment = new ArrayList<BaseFragment>();
        mLCApplyedUnuseAmountFragment = new LCApplyedUnuseAmountFragment();
        mListFragment.add(mLCApplyedUnuseAmountFragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.flLCHomeFragmentsLayout, getPageByIndex(0));
        ft.commit();
        if (mLCUserDetailsRspEntity != null) {
            mLCApplyedUnuseAmountFragment.setData(mLCUserDetailsRspEntity.getUserInfo(), new ApplyedUnuseAmountOnClickListener() {

                @Override
                public void onCalculation() {
                    WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                            WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "算算省多少");
                    // Mode 1 with no card; the borrow button of this page uses mode 2 with the
                    // default card.
                    UIUtils.openLCCalculationSavePage(LCHomeActivity.this, 1, null);
                }

                @Override
                public void onBorrowListener() {
                    WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                            WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "借钱到信用卡");
                    UIUtils.openLCCalculationSavePage(LCHomeActivity.this, 2, mLCBankCardEntityDefault);
                }
            });
        }
    }

    /**
      * 数据状态3 ：审核失败
      * 
      */

    private void initOfStatusReviewFailed() {
        mListFragment = new ArrayList<BaseFragment>();
        mLCApplyingFailFragment = new LCApplyingFailFragment();
        mListFragment.add(mLCApplyingFailFragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.flLCHomeFragmentsLayout, getPageByIndex(0));
        ft.commit();
        if (mLCUserDetailsRspEntity != null) {
            mLCApplyingFailFragment.setData(mLCUserDetailsRspEntity.getUserInfo(), new ApplyingFailOnClickListener() {

                @Override
                public void onCalculation() {
                    WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                            WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "算算省多少");
                    UIUtils.openLCCalculationSavePage(LCHomeActivity.this, 1, null);
                }

                @Override
                public void onBorrowListener() {
                    WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                            WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "借钱到信用卡");
                    // Borrowing after a failed review opens the review-failed tips activity
                    // instead of a borrow page.
                    Intent intentFailed = new Intent(LCHomeActivity.this, LCTipsReviewFailedActivity.class);
                    startActivity(intentFailed);
                }
            });
        }
    }

    /**
      * 数据状态2 ：审核中
      * 
      */
    private void initOfStatusReviewIn() {
        mListFragment = new ArrayList<BaseFragment>();
        mLCApplyingFragment = new LCApplyingFragment();
        mListFragment.add(mLCApplyingFragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.flLCHomeFragmentsLayout, getPageByIndex(0));
        ft.commit();
        if (mLCUserDetailsRspEntity != null) {
            mLCApplyingFragment.setData(mLCUserDetailsRspEntity.getUserInfo(), new ApplyingOnClickListener() {

                @Override
                public void onCalculation() {
                    WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                            WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "算算省多少");
                    UIUtils.openLCCalculationSavePage(LCHomeActivity.this, 1, null);
                }

                @Override
                public void onBorrowListener() {
                    WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                            WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "借钱到信用卡");
                    // While the review is in progress, borrowing opens the review-in tips
                    // activity.
                    Intent intent = new Intent(LCHomeActivity.this, LCTipsReviewInActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 初始化数据状态1未申请的界面
     */
    private void initOfStatusNew() {
        mListFragment = new ArrayList<BaseFragment>();
        mLCNewUserFragment = new LCNewUserFragment();
        mListFragment.add(mLCNewUserFragment);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.flLCHomeFragmentsLayout, getPageByIndex(0));
        ft.commit();
        if (mLCUserDetailsRspEntity != null) {
            mLCNewUserFragment.setData(mLCUserDetailsRspEntity.getUserInfo(), new NewUserModelOnClickListener() {

                @Override
                public void onCalculation() {
                    WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                            WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "算算省多少");
                    UIUtils.openLCCalculationSavePage(LCHomeActivity.this, 1, null);
                }

                @Override
                public void onBorrowListener() {
                    WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                            WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "借钱到信用卡");
                    // For a new user, borrowing is routed through
                    // UIUtils.openByDataStatusLCHomePage rather than to a borrow page directly.
                    UIUtils.openByDataStatusLCHomePage(LCHomeActivity.this);
                }
            });

        }
    }

    /**
     * Checks mCurrentPosition, not the argument, against the list size. If mCurrentPosition is at
     * or past the end it returns item 0; otherwise it returns item position. For example, with a
     * one-item list and mCurrentPosition 1, any call returns item 0.
     */
    public BaseFragment getPageByIndex(int position) {
        if (mCurrentPosition >= mListFragment.size()) {
            return mListFragment.get(0);
        } else {
            return mListFragment.get(position);
        }
    }

    public void jumpToNextPage() {
        // With the one-item lists built here, the new position 1 is past the end, so item 0
        // replaces itself with a slide animation. The transaction goes onto the back stack.
        mCurrentPosition++;
        BaseFragment fragment = this.getPageByIndex(mCurrentPosition);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.right_to_current, R.anim.current_to_left);
        ft.replace(R.id.flLCHomeFragmentsLayout, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    public void jumpToLastPage() {
        // Steps back only when the position lies inside the list; otherwise the activity finishes.
        // With a one-item list this always finishes: position 0 fails the first test, and 1 or
        // more fails the second. Position 0 also short-circuits before the list is read, so back
        // works before any page was built.
        if (mCurrentPosition > 0 && mCurrentPosition < mListFragment.size()) {
            mCurrentPosition--;
            BaseFragment fragment = this.getPageByIndex(mCurrentPosition);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.left_to_current, R.anim.current_to_right);
            ft.replace(R.id.flLCHomeFragmentsLayout, fragment);
            ft.addToBackStack(null);
            ft.commit();
        } else {
            finish();
        }
    }

    /**
     * 实现返回按钮事件
     */
    private void onReturnViewClickEvent() {
        // Shared by the title bar back icon and the hardware back key.
        jumpToLastPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled here and super.onKeyDown is not called for it; the method returns
            // false for this key.
            onReturnViewClickEvent();
            handled = false;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls bracket the whole switch; no case returns early, so every
        // click reaches the exit call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // A tap on the popup's root layout outside the items only logs "更多" and dismisses the
            // popup.
            case R.id.lc_view_loan_home_more_pop:
                WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "更多");
                // Each item below starts its page and then dismisses the popup, so the menu is
                // closed on return.
                mPopupWindow.dismiss();
                break;

            case R.id.tvLoanHomeRepayPlan:
                WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "还款计划");
                Intent intent = new Intent(LCHomeActivity.this, LCRepaymentPlanActivity.class);
                startActivity(intent);
                mPopupWindow.dismiss();
                break;
            case R.id.tvLoanHomeBorrows:
                WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "借款记录");
                Intent intentBorrows = new Intent(LCHomeActivity.this, LCBorrowingRecordActivity.class);
                startActivity(intentBorrows);
                mPopupWindow.dismiss();
                break;
            case R.id.tvLoanHomeCardManager:

                WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "银行卡管理");
                Intent intentCardManager = new Intent(LCHomeActivity.this, LCCardManagerActivity.class);
                startActivity(intentCardManager);
                mPopupWindow.dismiss();
                break;
            case R.id.tvLoanHomeResetTardePwd:
                WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "重置交易密码");
                // Opening the reset page is delegated to UIUtils; as with the other items, the
                // event is logged first.
                UIUtils.openLCResetTraderPwdPage(LCHomeActivity.this);
                mPopupWindow.dismiss();
                break;
            case R.id.tvLoanHomeProductDescription:
                WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "产品说明");
                // Product description and help open in-app web pages from WIKConfigManager URLs.
                // They are the two items that stay visible for every status.
                UIUtils.openWebViewInApp(LCHomeActivity.this, "产品说明", WIKConfigManager.WEB_URL.LC_PRODUCT_INTRODUCE, null);
                mPopupWindow.dismiss();
                break;
            case R.id.tvLoanHomeHelp:
                WIKAnalyticsManager.getInstance().onEvent(LCHomeActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(LCHomeActivity.class), "使用帮助");

                UIUtils.openWebViewInApp(LCHomeActivity.this, "使用帮助", WIKConfigManager.WEB_URL.LC_PRODUCT_HELP, null);
                mPopupWindow.dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void showPopUp(View v) {
        // The popup and its views are built once, on the first opening, and reused afterwards; the
        // click listeners are also registered only then.
        if (mPopupWindow == null) {
            mPopupWindowView = LayoutInflater.from(this).inflate(R.layout.lc_view_loan_home_more_pop, null);
            mLc_view_loan_home_more_pop = (LinearLayout) mPopupWindowView.findViewById(R.id.lc_view_loan_home_more_pop);

            mTvLoanHomeRepayPlan = (TextView) mPopupWindowView.findViewById(R.id.tvLoanHomeRepayPlan);
            mTvLoanHomeBorrows = (TextView) mPopupWindowView.findViewById(R.id.tvLoanHomeBorrows);
            mTvLoanHomeCardManager = (TextView) mPopupWindowView.findViewById(R.id.tvLoanHomeCardManager);
            mTvLoanHomeResetTardePwd = (TextView) mPopupWindowView.findViewById(R.id.tvLoanHomeResetTardePwd);
            mTvLoanHomeProductDescription = (TextView) mPopupWindowView.findViewById(R.id.tvLoanHomeProductDescription);
            mTvLoanHomeHelp = (TextView) mPopupWindowView.findViewById(R.id.tvLoanHomeHelp);

            mViewLoanHomePopLine1 = mPopupWindowView.findViewById(R.id.viewLoanHomePopLine1);
            mViewLoanHomePopLine2 = mPopupWindowView.findViewById(R.id.viewLoanHomePopLine2);
            mViewLoanHomePopLine3 = mPopupWindowView.findViewById(R.id.viewLoanHomePopLine3);
            mViewLoanHomePopLine4 = mPopupWindowView.findViewById(R.id.viewLoanHomePopLine4);

            mLc_view_loan_home_more_pop.setOnClickListener(this);
            mTvLoanHomeRepayPlan.setOnClickListener(this);
            mTvLoanHomeBorrows.setOnClickListener(this);
            mTvLoanHomeCardManager.setOnClickListener(this);
            mTvLoanHomeResetTardePwd.setOnClickListener(this);
            mTvLoanHomeProductDescription.setOnClickListener(this);
            mTvLoanHomeHelp.setOnClickListener(this);

            // Full-screen size lets the root layout cover the window, so a tap anywhere outside
            // the items reaches its click handler and dismisses the menu.
            mPopupWindow = new PopupWindow(mPopupWindowView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // 设置弹出窗体可获取焦点，点击外部可关闭
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // A background drawable is set together with focusable and outside-touchable so that
            // touches outside the content can close the popup.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        // Applied on every opening rather than only at creation, so the items follow isShowOtherTv
        // as it is when the menu is shown.
        if (isShowOtherTv) {
            mTvLoanHomeRepayPlan.setVisibility(View.VISIBLE);
            mTvLoanHomeBorrows.setVisibility(View.VISIBLE);
            mTvLoanHomeCardManager.setVisibility(View.VISIBLE);
            mTvLoanHomeResetTardePwd.setVisibility(View.VISIBLE);
            mViewLoanHomePopLine1.setVisibility(View.VISIBLE);
            mViewLoanHomePopLine2.setVisibility(View.VISIBLE);
            mViewLoanHomePopLine3.setVisibility(View.VISIBLE);
            mViewLoanHomePopLine4.setVisibility(View.VISIBLE);
        } else {
            mTvLoanHomeRepayPlan.setVisibility(View.GONE);
            mTvLoanHomeBorrows.setVisibility(View.GONE);
            mTvLoanHomeCardManager.setVisibility(View.GONE);
            mTvLoanHomeResetTardePwd.setVisibility(View.GONE);
            mViewLoanHomePopLine1.setVisibility(View.GONE);
            mViewLoanHomePopLine2.setVisibility(View.GONE);
            mViewLoanHomePopLine3.setVisibility(View.GONE);
            mViewLoanHomePopLine4.setVisibility(View.GONE);
        }
        // setCompoundDrawables draws with each drawable's own bounds, so every icon first gets
        // 20dp square bounds; the icons are reloaded on every opening.
        Drawable RepayPlan = getResources().getDrawable(R.drawable.lc_icon_loan_home_repayplan);
        RepayPlan.setBounds(0, 0, WIKUtils.dip2px(this, 20), WIKUtils.dip2px(this, 20));
        mTvLoanHomeRepayPlan.setCompoundDrawables(RepayPlan, null, null, null);

        Drawable borrows = getResources().getDrawable(R.drawable.lc_icon_loan_home_borrows);
        borrows.setBounds(0, 0, WIKUtils.dip2px(this, 20), WIKUtils.dip2px(this, 20));
        mTvLoanHomeBorrows.setCompoundDrawables(borrows, null, null, null);

        Drawable cardManager = getResources().getDrawable(R.drawable.lc_icon_loan_home_cardmanager);
        cardManager.setBounds(0, 0, WIKUtils.dip2px(this, 20), WIKUtils.dip2px(this, 20));
        mTvLoanHomeCardManager.setCompoundDrawables(cardManager, null, null, null);

        Drawable resetTardePwd = getResources().getDrawable(R.drawable.lc_icon_loan_home_reset_tradepwd);
        resetTardePwd.setBounds(0, 0, WIKUtils.dip2px(this, 20), WIKUtils.dip2px(this, 20));
        mTvLoanHomeResetTardePwd.setCompoundDrawables(resetTardePwd, null, null, null);

        Drawable productDrable = getResources().getDrawable(R.drawable.lc_icon_loan_home_product);
        productDrable.setBounds(0, 0, WIKUtils.dip2px(this, 20), WIKUtils.dip2px(this, 20));
        mTvLoanHomeProductDescription.setCompoundDrawables(productDrable, null, null, null);

        Drawable helpDrable = getResources().getDrawable(R.drawable.lc_icon_loan_home_help);
        helpDrable.setBounds(0, 0, WIKUtils.dip2px(this, 20), WIKUtils.dip2px(this, 20));
        mTvLoanHomeHelp.setCompoundDrawables(helpDrable, null, null, null);

        // Placed relative to mParentView with right gravity and no offset, not relative to the
        // view passed in.
        mPopupWindow.showAtLocation(mParentView, Gravity.RIGHT, 0, 0);
    }
}
