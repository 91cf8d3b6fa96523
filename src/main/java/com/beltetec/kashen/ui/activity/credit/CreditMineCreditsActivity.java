/*
 * Shows the user's bound credit cards as a swipeable ViewPager and wires the screen's buttons to
 * card actions and tool pages. onCreate builds the views and calls requestData, which checks
 * connectivity and asks WIKRequestManager for the card list. The reply arrives in callBack, which
 * fills MineCreditAdatpter and switches between the card pager with its service area and the
 * no-card layout. The pager listener keeps curPosition equal to the selected page, and each
 * card-specific click handler reads its card through mCreditAdatpter.getItem(curPosition). Results
 * from launched screens come back in onActivityResult, which either starts a pull-to-refresh
 * reload or updates one card's repayment flag in place.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.credit.CreditUnionRepayEntry;
import com.beltetec.kashen.entity.respone.credit.CreditBindHomeRspEntity;
import com.beltetec.kashen.entity.sale.SaleConfigEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.CreditArtitleListActivity;
import com.beltetec.kashen.utils.DESUtil;
import com.beltetec.kashen.utils.DrawableUtils;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.logcat.LogController;
import com.beltetec.kashen.ui.activity.credit.view.WIKZoomOutPageTransformer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own request listener, so the WIKRequestManager created in requestData reports
 * progress to onProcess and results to callBack on this same instance.
 */
public class CreditMineCreditsActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener
{
    /**
     * Instance field rather than a constant; the adapter's getItem uses it as the log tag when a
     * position is out of range.
     */
    private String TAG = CreditMineCreditsActivity.class.getSimpleName();

    /**
     * Visible from the start and hidden by callBack only when the server returns at least one
     * bound card.
     */
    private LinearLayout               mCreditNoBindLayout;

    private WIKTitlebar                mTitlebar;
    private PullToRefreshScrollView    mPullToRefreshScrollView;
    private EmptyView                  mEv_loading;
    /**
     * One page per bound card, hidden until callBack receives a non-empty card list.
     */
    private ViewPager                  mVp_credits;
    private LinearLayout               mLl_creditServiceLayout;
    /**
     * The only adapter instance, created in initView; every card handler below reads its card from
     * it through curPosition.
     */
    private MineCreditAdatpter         mCreditAdatpter;
    // 小红点提示
    private View mRedPointSale, mRedPointBBS, mIv_bottom_banner;
    /**
     * Keys for persisted booleans in WIKConfigManager; each is saved as false once the user opens
     * its page and reset to true when the server reports no bound card. Reads default to true, so
     * both dots show until a flag is first saved.
     */
    private static final String SHOW_SALE_REDPOINT = "SHOW_SALE_REDPOINT";
    private static final String SHOW_BBS_REDPOINT = "SHOW_BBS_REDPOINT";

    /**
     * Created lazily on the first request made while online, then reused for every later reload.
     */
    private WIKRequestManager          mWIKRequestManager;
    private LinearLayout               mLlCreditTool;

    /**
     * Index of the selected pager page, 0 until onPageSelected runs; getItem returns null when it
     * falls outside the card list, so handlers check for null.
     */
    private int                        curPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_mine_credit);

        // initView must run first because requestData reads mEv_loading and
        // mPullToRefreshScrollView, which are assigned only there.
        initView();
        requestData();
    }

    private void initView()
    {
        mTitlebar = (WIKTitlebar)findViewById(R.id.titlebarMineCredits);
        mTitlebar.setTitlebarTitle("信用卡管家");
        mTitlebar.setTitlebarRightImageView(R.drawable.comm_add);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        // The left button logs an analytics event and closes the screen; the right button starts
        // the add-card flow with request code 25.
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener()
        {
            @Override
            public void onLeftViewClick(Object data)
            {
                WIKAnalyticsManager.getInstance().onEvent(CreditMineCreditsActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(CreditMineCreditsActivity.class),
                        "返回");
                CreditMineCreditsActivity.this.finish();
            }

            @Override
            public void onRightViewClick(Object data)
            {
                addNewCredit(mTitlebar.getTitlebarRightImageView());
            }
        });

        // Starts visible and covers the content while loading. Every later status update checks
        // that it is still visible, so after a successful load hides it, later failures only end
        // the refresh or show a toast.
        mEv_loading = (EmptyView)findViewById(R.id.ev_loading);
        mEv_loading.setVisibility(View.VISIBLE);
        mEv_loading.setClickable(true);
        // The retry button reruns the same request as pull-to-refresh.
        mEv_loading.onActionBtnClick("重新加载", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                requestData();
            }
        });
        mEv_loading.enableActionView(false);

        // Only pulling down from the top triggers a reload; callBack and the offline branch of
        // requestData both call onRefreshComplete to stop the refresh indicator.
        mPullToRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.pull_sv_refresh);
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                requestData();
            }
        });

        mCreditNoBindLayout = (LinearLayout)findViewById(R.id.ll_nocredit_binding);
        mCreditNoBindLayout.setVisibility(View.VISIBLE);
        mVp_credits = (ViewPager)findViewById(R.id.vp_myCredits);
        // The false argument keeps the normal child drawing order while the custom transformer is
        // applied to each page.
        mVp_credits.setPageTransformer(false, new WIKZoomOutPageTransformer());
        mVp_credits.setAdapter(mCreditAdatpter = new MineCreditAdatpter());
        // Keeps up to four pages alive on each side of the current one, so with a few cards
        // destroyItem seldom runs and ViewHolders are seldom recycled.
        mVp_credits.setOffscreenPageLimit(4);
        mVp_credits.setVisibility(View.GONE);
        mVp_credits.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                curPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // Invalidates the pager's parent on every scroll step, so the parent is redrawn
                // along with the moving pages and not only the pager itself.
                ViewParent parent = mVp_credits.getParent();
                if (null != parent && parent instanceof ViewGroup)
                {
                    ((ViewGroup)parent).invalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        // Holds the card-specific service buttons and stays hidden until a non-empty card list
        // arrives.
        mLl_creditServiceLayout = (LinearLayout)findViewById(R.id.ll_credit_service);
        mLl_creditServiceLayout.setVisibility(View.GONE);

        // Each dot's visibility comes from its persisted flag; goSale and goBBS hide the dot and
        // save false when the user opens that page.
        boolean showSaleTag = WIKConfigManager.getInstance().getBoolean(SHOW_SALE_REDPOINT, true);
        mRedPointSale = findViewById(R.id.tv_redPoint_sale);
        mRedPointSale.setVisibility(showSaleTag ? View.VISIBLE : View.GONE);

        boolean showBBSTag = WIKConfigManager.getInstance().getBoolean(SHOW_BBS_REDPOINT, true);
        mRedPointBBS = findViewById(R.id.tv_redPoint_bbs);
        mRedPointBBS.setVisibility(showBBSTag ? View.VISIBLE : View.GONE);

        mLlCreditTool = (LinearLayout)findViewById(R.id.ll_credit_tool);
        
        mIv_bottom_banner = findViewById(R.id.iv_credit_add_homepage);
    }

    /**
     * Offline, it stops any refresh, shows the no-network state if the empty view is still
     * visible, and toasts. Online, it shows the loading state and sends the request; the result
     * arrives asynchronously in callBack.
     */
    private void requestData()
    {
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED)
        {
            this.mPullToRefreshScrollView.onRefreshComplete();
            if (mEv_loading.getVisibility() == View.VISIBLE)
            {
                mEv_loading.setImageViewResourcesByType(EmptyView.NO_NETWORK);
                mEv_loading.setContent("网络异常");
            }
            ToastUtil.showToast(this, R.string.net_fail);
        }
        else
        {
            if (mEv_loading.getVisibility() == View.VISIBLE)
            {
                mEv_loading.setImageViewResourcesByType(EmptyView.LOADING);
                mEv_loading.setContent("加载中...");
            }
            // The manager is built on first use, with this activity as both context and listener.
            if (mWIKRequestManager == null)
            {
                mWIKRequestManager = new WIKRequestManager(this, this);
            }
            mWIKRequestManager.requestCreditBindHome();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled. Code 25 comes from addNewCredit and 100 from the edit icon;
        // both set the pull-to-refresh view to refreshing, which in that library fires the
        // listener set in initView and so reloads the list.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
            case 25:
            case 100:
            {
                mPullToRefreshScrollView.setRefreshing(true);
            }
                break;
            // Code 101 comes from repayState. The returned bind id selects the card, and its
            // repayment flag changes only if it differs. For example, if a card goes from unpaid
            // to paid, the flag becomes true, notifyDataSetChanged rebinds the pages, and the
            // label switches from 未还 to 已还.
            case 101:
            {
                String creditindId = intent.getStringExtra("CREDIT_BIND_ID");
                if (!TextUtils.isEmpty(creditindId))
                {
                    CreditBindEntity bindEntity = mCreditAdatpter.getCreditByBindId(creditindId);
                    if (bindEntity != null)
                    {
                        boolean hasRepayment = intent.getBooleanExtra("CREDIT_REPARYMENT_STATUS_TAG", false);
                        if (bindEntity.isHasRepayment() != hasRepayment)
                        {
                            bindEntity.setHasRepayment(hasRepayment);
                            this.mCreditAdatpter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // Other codes, such as 1000 from remindRepay, are ignored.
            default:
                break;
            }
        }
    }

    /**
     * Takes a View so it matches a click-handler signature; the title bar passes its right image.
     * Request code 25 makes onActivityResult reload the list after a successful add.
     */
    public void addNewCredit(View view)
    {
        Intent intent = new Intent(this, CreditUserBindActivity.class);
        startActivityForResult(intent, 25);
        WIKAnalyticsManager.getInstance().onEvent(this,
                WIKAnalyticsManager.getInstance().getEventId(CreditMineCreditsActivity.class),
                "添加信用卡");
    }

    public void goCreditAddHomePage(View view)
    {
        WIKAnalyticsManager.getInstance().onEvent(this,
                WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class),
                "快速办卡");
        // Passes the city id from WIKLocationManager's last selected city to the card-application
        // page.
        UIUtils.openCreditApplyHomePage(this, WIKLocationManager.getInstance().getLastSelectedCityInfo().getCityId(), false);
    }

    /**
     * Opens the offers list filtered by the current card's bank. The filter stays at an empty id
     * with 全部银行 unless the card's bank has a non-empty id and name and that id also appears in the
     * brand bank list of the logged-in user's cached offer config. For example, a card whose bank
     * id is in that list gets that bank's id and name; otherwise all banks are shown.
     */
    public void goSale(View view)
    {
        CreditBindEntity entity = mCreditAdatpter.getItem(curPosition);
        if (entity != null)
        {
            String bankId = "";
            String bankName = "全部银行";
            BankEntity bankInfo = entity.getBankInfo();

            if (bankInfo != null)
            {
                if (!TextUtils.isEmpty(bankInfo.getBankId()) && !TextUtils.isEmpty(bankInfo.getBankName()))
                {
                    // The cached offer config is looked up with an empty key under the logged-in
                    // user's id; a missing cache or empty list leaves the all-banks filter.
                    UserCacheDataEntity<SaleConfigEntity> mValue = WIKDbManager.getInstance()
                            .queryUserCacheData(SaleConfigEntity.class, "",
                                    LoginUserDbUtils.getInstance().getLoginUserId());
                    if (mValue != null)
                    {
                        SaleConfigEntity configEntity = mValue.getData();
                        if (configEntity != null)
                        {
                            List<BankEntity> banks = configEntity.getBrandBankList();
                            if (banks != null && !banks.isEmpty())
                            {
                                for (BankEntity bank : banks)
                                {
                                    if (TextUtils.equals(bankInfo.getBankId(), bank.getBankId()))
                                    {
                                        bankId = bankInfo.getBankId();
                                        bankName = bankInfo.getBankName();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            UIUtils.openSaleAllSaleList(this, "", "", bankId, bankName, "", false);
        }

        // Runs even when no card is at curPosition. Saving false keeps the dot hidden on later
        // visits until callBack resets the flag.
        if (mRedPointSale.getVisibility() == View.VISIBLE)
        {
            WIKConfigManager.getInstance().saveBoolean(SHOW_SALE_REDPOINT, false);
            mRedPointSale.setVisibility(View.GONE);
        }
        WIKAnalyticsManager.getInstance().onEvent(
                this,
                WIKAnalyticsManager.getInstance().getEventId(CreditUserBindDetailActivity.class),
                "银行特惠");
    }

    /**
     * Opens the forum board for the current card's bank. The board id comes from the card entity,
     * not the bank entity. Nothing opens when there is no card or no bank info, but the dot below
     * is cleared either way.
     */
    public void goBBS(View v)
    {
        CreditBindEntity bindDetailEntity = mCreditAdatpter.getItem(curPosition);
        if (bindDetailEntity != null)
        {
            BankEntity bankInfo = bindDetailEntity.getBankInfo();

            if (bankInfo != null)
            {
                String bankFormId = bindDetailEntity.getBankForumId();
                if (!TextUtils.isEmpty(bankFormId))
                {
                    UIUtils.openBBSBankForumDetailsActivity(this, bankInfo.getBankName(), bankFormId, bankInfo.getBankId());
                    WIKAnalyticsManager.getInstance().onEvent(this,
                            WIKAnalyticsManager.getInstance().getEventId(CreditUserBindDetailActivity.class),
                            bankInfo.getBankName() + "板块详情");
                }
                else
                {
                    // With no board id, it opens home tab 3 and tells the user it fell back to the
                    // forum home page.
                    UIUtils.openHomeTabSelectedPage(this, 3, true);
                    ToastUtil.showToast(getApplicationContext(), "未找到对应银行板块,自动跳转到论坛首页");
                    WIKAnalyticsManager.getInstance().onEvent(
                            this,
                            WIKAnalyticsManager.getInstance().getEventId(CreditUserBindDetailActivity.class),
                            "论坛首页");
                }
            }
        }

        if (mRedPointBBS.getVisibility() == View.VISIBLE)
        {
            WIKConfigManager.getInstance().saveBoolean(SHOW_BBS_REDPOINT, false);
            mRedPointBBS.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the whole bank entity under the extra key "data"; nothing happens without a card or
     * bank info.
     */
    public void goPhoneNumberPage(View view)
    {
        CreditBindEntity entity = mCreditAdatpter.getItem(curPosition);
        if (entity != null)
        {
            BankEntity bankInfo = entity.getBankInfo();
            if (bankInfo != null)
            {
                Intent intent = new Intent(this, PhoneNumberDetailActivity.class);
                intent.putExtra("data", bankInfo);
                WIKUtils.toLeftAnim(this, intent, false);
            }
        }
    }

    /**
     * Needs a card number longer than four characters, so a number of exactly four does nothing
     * here, unlike sreachFromSM. For example, "6222001234" gives "1234", which is passed with the
     * bank id to the config URL builder. The analytics event is logged even when bank info is
     * missing and no page opens.
     */
    public void moreCreditLimit(View v)
    {
        CreditBindEntity item = mCreditAdatpter.getItem(curPosition);
        if (item != null)
        {
            String cardNumber = item.getCardNumber();
            if (!TextUtils.isEmpty(cardNumber) && cardNumber.length() > 4)
            {
                String creditNumLast4 = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
                BankEntity bankInfo = item.getBankInfo();
                if (bankInfo != null)
                {
                    UIUtils.openWebViewInApp(this, "一键提额", WIKConfigManager.WEB_URL.SERVICE_SMS_AUTOINCREASEAMOUNT(bankInfo.getBankId(), creditNumLast4), null);
                }
                WIKAnalyticsManager.getInstance().onEvent(
                        this,
                        WIKAnalyticsManager.getInstance().getEventId(CreditUserBindDetailActivity.class),
                        "一键提额");
            }
        }
    }

    /**
     * Request code 101 lets onActivityResult update this card's repayment flag in place when the
     * status screen returns.
     */
    public void repayState(View v)
    {
        CreditBindEntity entity = mCreditAdatpter.getItem(curPosition);
        if (entity != null)
        {
            Intent intent = new Intent(this, CreditRepaymentStatusAcivity.class);
            intent.putExtra("CREDIT_REPARYMENT_STATUS_CREIDT_BEAN", entity);
            this.startActivityForResult(intent, 101);
            WIKAnalyticsManager.getInstance().onEvent(this,
                    WIKAnalyticsManager.getInstance().getEventId(CreditUserBindDetailActivity.class), "还款状态");
        }
    }

    /**
     * Launched for a result with code 1000, which onActivityResult does not handle, so the list is
     * not updated afterwards.
     */
    public void remindRepay(View v)
    {
        CreditBindEntity entity = mCreditAdatpter.getItem(curPosition);
        if (entity != null)
        {
            Intent intent = new Intent(this, CreditRepaymentReminderActivity.class);
            intent.putExtra(CreditRepaymentReminderActivity.CREDIT_REPAYMENT_REMIND_KEY, entity);
            this.startActivityForResult(intent, 1000);
            WIKAnalyticsManager.getInstance().onEvent(this,
                    WIKAnalyticsManager.getInstance().getEventId(CreditUserBindDetailActivity.class),
                    "还款提醒");
        }
    }

    /**
     * Needs a bank id and a non-empty card number. Numbers longer than four characters are cut to
     * their last four, and shorter ones are passed whole; for example, "123" stays "123".
     */
    public void sreachFromSM(View v)
    {
        CreditBindEntity bindEntity = mCreditAdatpter.getItem(curPosition);
        if (bindEntity != null)
        {
            BankEntity entityBank = bindEntity.getBankInfo();
            if (entityBank != null && !TextUtils.isEmpty(entityBank.getBankId())
                    && !TextUtils.isEmpty(bindEntity.getCardNumber()))
            {
                String cardNum = bindEntity.getCardNumber();
                if (cardNum.length() > 4)
                {
                    cardNum = cardNum.substring(cardNum.length() - 4, cardNum.length());
                }
                UIUtils.openWebViewInApp(
                        this,
                        "短信查询",
                        WIKConfigManager.WEB_URL.CREDIT_CREDITBANK_PHONEMSG(
                                bindEntity.getBankInfo().getBankId(), cardNum),
                        null);

                WIKAnalyticsManager.getInstance().onEvent(
                        this,
                        WIKAnalyticsManager.getInstance().getEventId(CreditUserBindDetailActivity.class),
                        "短信查询");
            }
        }
    }

    /**
     * Passes only the bind id and does not wait for a result, so the list is not refreshed
     * afterwards.
     */
    public void repayHistory(View v)
    {
        CreditBindEntity entity = mCreditAdatpter.getItem(curPosition);
        if (entity != null)
        {
            BankEntity bankInfo = entity.getBankInfo();
            if (bankInfo != null)
            {
                Intent intent = new Intent(this, CreditrepaymentRecordActivity.class);
                intent.putExtra("RECORD_BIND_ID", entity.getBindId());
                startActivity(intent);
                WIKAnalyticsManager.getInstance().onEvent(
                        this,
                        WIKAnalyticsManager.getInstance().getEventId(CreditUserBindDetailActivity.class),
                        "还款记录");
            }
        }
    }

    /**
     * Opens the article list with type and level 3; moreCreditLimitGuaid opens the same screen
     * with 4 for both.
     */
    public void Newbie(View v)
    {
        Intent intent = new Intent(this, CreditArtitleListActivity.class);
        intent.putExtra("article_type", 3);
        intent.putExtra("article_level", 3);
        WIKUtils.toLeftAnim(this, intent, false);
        WIKAnalyticsManager.getInstance().onEvent(this,
                WIKAnalyticsManager.getInstance().getEventId(CreditServiceHallActivity.class),
                "新手指导");
    }

    public void moreCreditLimitGuaid(View v)
    {
        WIKAnalyticsManager.getInstance().onEvent(this,
                WIKAnalyticsManager.getInstance().getEventId(CreditServiceHallActivity.class),
                "提额宝典");
        Intent intent = new Intent(this, CreditArtitleListActivity.class);
        intent.putExtra("article_type", 4);
        intent.putExtra("article_level", 4);
        WIKUtils.toLeftAnim(this, intent, false);
    }

    /**
     * If there is no card at curPosition or no logged-in user, CreateUnionPayUrl returns the base
     * address with an empty reqValue, and that address is still opened.
     */
    public void UnionPay(View v)
    {
        CreditBindEntity item = mCreditAdatpter.getItem(curPosition);
        String UnionPayUrl = CreateUnionPayUrl(item);
        UIUtils.openWebViewInApp(this, "银联还款", UnionPayUrl, null);

        WIKAnalyticsManager.getInstance().onEvent(this,
                WIKAnalyticsManager.getInstance().getEventId(CreditMineCreditsActivity.class),
                "银联还款");
    }

    /**
     * Proceeds only when checkAndGotoLogin returns true; the card passed on may be null when the
     * list is empty or curPosition is out of range.
     */
    public void loanRepayCredit(View v)
    {
        if(checkAndGotoLogin())
        {
            CreditBindEntity item = mCreditAdatpter.getItem(curPosition);
            UIUtils.openLCHomeActivityPage(this, item);
            WIKAnalyticsManager.getInstance().onEvent(this,
                    WIKAnalyticsManager.getInstance().getEventId(CreditMineCreditsActivity.class),
                    "贷款还卡");
        }
    }

    /**
     * This calculator and the two after it open a web page from a fixed WIKConfigManager address
     * and log an event; none of them depends on the selected card.
     */
    public void mortgageCounter(View v)
    {
        UIUtils.openWebViewInApp(this, "房贷计算", WIKConfigManager.WEB_URL.SERVICE_TOOLS_CALCULATORMORTGAGE, null);
        WIKAnalyticsManager.getInstance().onEvent(this,
                WIKAnalyticsManager.getInstance().getEventId(CreditMineCreditsActivity.class),
                "房贷计算");
    }

    public void depositCounter(View v)
    {
        UIUtils.openWebViewInApp(this, "存款计算", WIKConfigManager.WEB_URL.SERVICE_TOOLS_CALCULATORDEPOSIT, null);
        WIKAnalyticsManager.getInstance().onEvent(this,
                WIKAnalyticsManager.getInstance().getEventId(CreditMineCreditsActivity.class),
                "存款计算");
    }

    public void exchangeRateCounter(View v)
    {
        UIUtils.openWebViewInApp(this, "汇率计算", WIKConfigManager.WEB_URL.SERVICE_TOOLS_CALCULATOREXCHANGE, null);
        WIKAnalyticsManager.getInstance().onEvent(this,
                WIKAnalyticsManager.getInstance().getEventId(CreditMineCreditsActivity.class),
                "汇率计算");
    }

    /**
     * Opens a fixed address written inline here rather than taken from WIKConfigManager.
     */
    public void creditChecking(View v)
    {
        UIUtils.openWebViewInApp(this, "征信服务", "http://m.service.example/pbccrc.html", null);
        WIKAnalyticsManager.getInstance().onEvent(this,
                WIKAnalyticsManager.getInstance().getEventId(CreditServiceHallActivity.class),
                "征信查询");
    }

    public void overduePaymentCounter(View v)
    {
        WIKAnalyticsManager.getInstance().onEvent(this,
                WIKAnalyticsManager.getInstance().getEventId(CreditServiceHallActivity.class),
                "逾期利息计算");
        UIUtils.openWebViewInApp(this, "逾期利息计算", WIKConfigManager.WEB_URL.CREDIT_UNIONPAY_INTEREST_COMPUTER, null);
    }

    /**
     * 生成银联还款地址, 请求参数经DES加密后拼接在reqValue之后
     */
    public String CreateUnionPayUrl(CreditBindEntity item)
    {
        // Builds the base address followed by "?reqValue=". The encrypted value is appended only
        // when a card and login info are both present and encryption succeeds.
        StringBuilder unionPayUrl = new StringBuilder(String.valueOf(WIKConfigManager.WEB_URL.CREDIT_UNIONREPAYMENT));
        unionPayUrl.append("?");
        unionPayUrl.append("reqValue");
        unionPayUrl.append("=");

        LoginUserInfoEntity loginUserInfo = null;

        // Guards against a missing database manager; login info then stays null and no parameter
        // is appended.
        if (WIKDbManager.getInstance() != null)
        {
            loginUserInfo = WIKDbManager.getInstance().getLoginUserInfoEntity();
        }

        if (item != null && loginUserInfo != null)
        {
            CreditUnionRepayEntry entry = new CreditUnionRepayEntry();
            entry.setBindId(item.getBindId());
            entry.setChannel(0);

            // The header holds the city, OS, token, device id, user id and app version; Gson then
            // serializes the whole entry to JSON.
            entry.header.setCity_id(WIKLocationManager.getInstance().getLastSelectedCityId());
            entry.header.setOs(Integer.parseInt(WIKUtils.getDeviceOS()));
            entry.header.setToken(loginUserInfo.getToken());
            entry.header.setUdid(WIKUtils.getDeviceID(CreditMineCreditsActivity.this));
            entry.header.setUser_id(loginUserInfo.getUserId());
            entry.header.setVersion(WIKUtils.getAppVersionName());

            Gson gson = new Gson();
            String requestParam = gson.toJson(entry);
            
            try
            {
                // The JSON is DES-encrypted, URL-encoded with the single-argument encode, which
                // uses the platform default charset, and passed through toUtf8 before being
                // appended.
                String encryptedParam = DESUtil.encryptDESWithLCModel(requestParam);
                encryptedParam = URLEncoder.encode(encryptedParam);
                encryptedParam = WIKUtils.toUtf8(encryptedParam);

                unionPayUrl.append(encryptedParam);
            }
            catch (Exception e)
            {
                // On any failure the parameter is dropped and the returned URL ends at
                // "reqValue=".
                e.printStackTrace();
            }
        }

        return unionPayUrl.toString();
    }

    /**
     * One page per CreditBindEntity. Detached page holders are pooled and reused, and returning
     * POSITION_NONE makes every notifyDataSetChanged rebuild all pages from the current list.
     */
    public class MineCreditAdatpter extends PagerAdapter
    {
        /**
         * Pool of detached holders: destroyItem appends at the end, instantiateItem takes from the
         * front, and a new layout is inflated only when the pool is empty.
         */
        private LinkedList<ViewHolder>        recyclViewHolders = new LinkedList<CreditMineCreditsActivity.MineCreditAdatpter.ViewHolder>();

        /**
         * A 10dp corner radius in pixels, repeated eight times in OUT_RECTR as x and y radii for
         * each of the four corners, the form Android uses for per-corner radii.
         */
        private final int                     cornerRadius       = WIKUtils.dip2px(
                                                                         CreditMineCreditsActivity.this,
                                                                         10f);

        private final float[]                 OUT_RECTR         = new float[] {                                                             cornerRadius,
                cornerRadius,                                                             cornerRadius,
                cornerRadius,                                                             cornerRadius,
                cornerRadius,                                                             cornerRadius,
                cornerRadius
                                                                };

        private LayoutInflater                mInflater;
        /**
         * The cards shown, replaced only through SetData.
         */
        List<CreditBindEntity>                bindEntities      = new ArrayList<CreditBindEntity>();

        public MineCreditAdatpter()
        {
            mInflater = LayoutInflater.from(CreditMineCreditsActivity.this);
        }

        /**
         * A null or empty list is ignored, so earlier cards stay. callBack passes only non-empty
         * lists and hides the pager when the server reports no cards.
         */
        public void SetData(List<CreditBindEntity> DataArr)
        {
            if (DataArr != null && !DataArr.isEmpty())
            {
                bindEntities.clear();
                bindEntities.addAll(DataArr);
                LogController.i("creditlog", bindEntities.toString());
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount()
        {
            // Gives 0 for an empty list and the list size otherwise.
            return (bindEntities != null && bindEntities.isEmpty()) ? 0 : bindEntities.size();
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Makes ViewPager drop and recreate every page on notifyDataSetChanged, so an in-place
            // change such as the repayment flag from onActivityResult shows up after setData runs
            // again.
            return POSITION_NONE;
        }

        /**
         * Takes a pooled holder or creates one, then binds the card at this position. A null card
         * from getItem clears the views instead. The root view is returned as the page key, and
         * isViewFromObject compares it by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            ViewHolder viewHolder = null;
            if (recyclViewHolders != null && !recyclViewHolders.isEmpty())
            {
                viewHolder = recyclViewHolders.removeFirst();
            }
            else
            {
                viewHolder = new ViewHolder();
            }

            CreditBindEntity entity = this.getItem(position);
            viewHolder.setData(entity);

            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            container.addView(viewHolder.getRootView(), params);
            return viewHolder.getRootView();
        }

        /**
         * Recovers the holder from the tag set in its constructor and returns it to the pool for
         * the next instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View)object);
            if (object != null)
            {
                recyclViewHolders.addLast((ViewHolder)((View)object).getTag());
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        /**
         * Any index error is caught and logged, and null is returned. For example, with an empty
         * list and curPosition 0, the result is null, which is why every handler checks it.
         */
        public CreditBindEntity getItem(int position)
        {
            CreditBindEntity entity = null;
            try
            {
                entity = bindEntities.get(position);
            }
            catch (Exception e)
            {
                Log.w(TAG, "非法position");
            }
            return entity;
        }

        /**
         * Linear search that returns the first card whose bind id equals the given one; an empty
         * id or no match gives null.
         */
        public CreditBindEntity getCreditByBindId(String bindId)
        {
            if (!TextUtils.isEmpty(bindId))
            {
                for (CreditBindEntity enitity : bindEntities)
                {
                    if (bindId.equals(enitity.getBindId()))
                    {
                        return enitity;
                    }
                }
            }
            return null;
        }

        /**
         * Inflates the item layout once with no parent and tags its root with this holder, so
         * destroyItem can get the holder back from the view.
         */
        class ViewHolder
        {
            View       mRootView;
            RelativeLayout ll_bankBg;
            ImageView  iv_bankLogo;
            TextView   tv_bankName;
            TextView   tv_creditState;
            TextView   tv_creditDetails;
            TextView   tv_bill_day;
            TextView   tv_rePay_day;
            ImageView  iv_edit_credit;

            ViewHolder()
            {
                mRootView = mInflater.inflate(R.layout.view_credit_mine_credit_item, null);
                mRootView.setTag(this);
                initView();
            }

            private void initView()
            {
                ll_bankBg = (RelativeLayout)mRootView.findViewById(R.id.ll_bank_credit_bg);
                iv_bankLogo = (ImageView)mRootView.findViewById(R.id.iv_bank_icon);
                tv_bankName = (TextView)mRootView.findViewById(R.id.tv_bank_name);
                tv_creditState = (TextView)mRootView.findViewById(R.id.tv_credit_state);
                iv_edit_credit = (ImageView)mRootView.findViewById(R.id.iv_edit_credit);
                tv_creditDetails = (TextView)mRootView.findViewById(R.id.tv_credit_details);
                tv_bill_day = (TextView)mRootView.findViewById(R.id.tv_UnionPay);
                tv_rePay_day = (TextView)mRootView.findViewById(R.id.tv_loan_repay_credit);

                // The edit icon carries the bound card under a keyed tag, which setData sets and
                // clearViewData nulls. A click on a cleared page does nothing, and request code
                // 100 makes onActivityResult reload after a successful edit.
                iv_edit_credit.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Object tag = v.getTag(R.string.key_tag_credit_list_item_edit_tag);
                        if (tag != null && tag instanceof CreditBindEntity)
                        {
                            CreditBindEntity entity = (CreditBindEntity)tag;
                            Intent intent = new Intent(CreditMineCreditsActivity.this,
                                    CreditEditorCardActivity.class);
                            intent.putExtra("ENTITY_TAG", entity);
                            startActivityForResult(intent, 100);
                        }
                    }
                });
            }

            /**
             * The background is white unless the bank color is a non-empty, valid hex string. The
             * name label is then rebuilt from bank name and last four digits, replacing the
             * description text set first. Names over six characters are cut. For example, an
             * eight-character name becomes its first six characters plus "...  (1234)".
             */
            public void setData(CreditBindEntity data)
            {
                if (data != null)
                {
                    int bgcolor = Color.parseColor("#FFFFFF"); //默认背景色白色
                    String bankName = "";
                    BankEntity bank = data.getBankInfo();
                    if (bank != null)
                    {
                        tv_bankName.setText(bank.getBankDesc());
                        String bankColor = bank.getBankColor();
                        if (!TextUtils.isEmpty(bankColor) && WIKUtils.isEffectiveHexColor(bankColor))
                        {
                            bgcolor = Color.parseColor(bankColor);
                        }
                        LoadUtils.displayImage(getApplicationContext(), iv_bankLogo, data.getBankInfo().getBankLogo(), 
                                R.drawable.icon_bank_default_logo, R.drawable.icon_bank_default_logo);
                        bankName = bank.getBankName();
                    }
                    ll_bankBg.setBackground(DrawableUtils.getCornerDrawable(OUT_RECTR, 1, getResources().getColor(R.color.line_background), bgcolor));
                    
                    String cardNumber = data.getCardNumber();
                    // Math.max keeps short numbers whole, so "12" stays "12", and a null number
                    // gives an empty suffix.
                    String cardNumberLast4 = cardNumber == null ? "" : cardNumber.substring(Math.max(0, cardNumber.length() - 4), cardNumber.length());
                    
                    if (bankName.length() > 6) {
                        tv_bankName.setText(bankName.substring(0, 6) + "...  (" + cardNumberLast4 + ")");
                    } else {
                        tv_bankName.setText(bankName + "  (" + cardNumberLast4 + ")");
                    }
                    
                    /** 信用卡状态 */
                    tv_creditState.setText(data.isHasRepayment() ? "已还" : "未还");

                    /** 信用卡编辑状态指示 */
                    iv_edit_credit.setTag(R.string.key_tag_credit_list_item_edit_tag, data);

                    // The prefix 刷卡享免息期 plus a space is seven characters, so the span starts at
                    // the first digit and covers only the number. For example, 50 gives "刷卡享免息期 50
                    // 天", with characters 7 to 9 enlarged 1.7 times.
                    String freePeriodStr = data.getFreePeriod() + "";
                    Spannable msp = new SpannableString("刷卡享免息期 " + freePeriodStr + " 天");
                    msp.setSpan(new RelativeSizeSpan(1.7f), 7, 7 + freePeriodStr.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_creditDetails.setText(msp);

                    tv_bill_day.setText("账单日" + data.getBillingDay() + "日");
                    tv_rePay_day.setText("还款日" + data.getRepaymentDay() + "日");
                }
                else
                {
                    clearViewData();
                }
            }

            /**
             * Used when the position has no card. It resets texts, logo and the edit tag, and
             * shows both days as 0, but leaves the previous background in place.
             */
            private void clearViewData()
            {
                iv_bankLogo.setImageResource(R.drawable.icon_bank_default_logo);
                tv_bankName.setText("");
                tv_creditState.setText("");

                iv_edit_credit.setTag(R.string.key_tag_credit_list_item_edit_tag, null);

                tv_creditDetails.setText("");
                tv_bill_day.setText("账单日" + 0 + "日");
                tv_rePay_day.setText("还款日" + 0 + "日");
            }

            public View getRootView()
            {
                return mRootView;
            }
        }
    }

    /**
     * Progress updates are not used by this screen.
     */
    @Override
    public void onProcess(int rate)
    {
    }

    /**
     * Always ends the refresh first. A successful bind-home reply with code 200 permanently hides
     * the empty view and switches the layout by whether any card is bound. Other codes and
     * failures only change the empty view while it is still visible; 505000 also toasts the
     * message with the code in brackets.
     */
    @Override
    public void callBack(WIKNetConfig.ResultCode result, WIKNetParams requestParams, Object data, Object requestId)
    {
        mPullToRefreshScrollView.onRefreshComplete();
        if (requestParams != null && result == WIKNetConfig.ResultCode.SUCCEED)
        {
            if (requestParams.getActionCode() == WIKNetConfig.ActionCode.CREDIT_BIND_HOME)
            {
                if (data != null && data instanceof CreditBindHomeRspEntity)
                {
                    CreditBindHomeRspEntity entity = (CreditBindHomeRspEntity)data;
                    LogController.i("creditlog", entity.toString());
                    if ("200".equals(entity.getCode()))
                    {
                        mEv_loading.setVisibility(View.GONE);
                        boolean isbindCard = (entity.getBindCreditList() != null && !entity.getBindCreditList().isEmpty());
                        if (isbindCard)
                        {
                            mCreditAdatpter.SetData(entity.getBindCreditList());
                            // Preselects the card whose bind id matches the launch extra. For
                            // example, with ids [a, b, c] and extra "b", pos is 1; with no extra
                            // or no match, the first card is shown.
                            int pos = 0;
                            if (getIntent() != null) {
                                String bindId = getIntent().getStringExtra("EXTRA_BINDCREDIT_ID");
                                if (!TextUtils.isEmpty(bindId)) {
                                    for (int i = 0; i < entity.getBindCreditList().size(); i++) {
                                        String curBid = entity.getBindCreditList().get(i).getBindId();
                                        if (bindId.equals(curBid)) {
                                            pos = i;
                                            break;
                                        }
                                    }
                                }
                            }
                            mVp_credits.setCurrentItem(pos, false);
                        }
                        else
                        {
                            // With no bound card, both dot flags are saved as true again; the dot
                            // views already on screen are not changed until initView runs again.
                            WIKConfigManager.getInstance().saveBoolean(SHOW_SALE_REDPOINT, true);
                            WIKConfigManager.getInstance().saveBoolean(SHOW_BBS_REDPOINT, true);
                        }
                        mVp_credits.setVisibility(isbindCard ? View.VISIBLE : View.GONE);
                        mLl_creditServiceLayout.setVisibility(isbindCard ? View.VISIBLE : View.GONE);
                        
                        mCreditNoBindLayout.setVisibility(isbindCard ? View.GONE : View.VISIBLE);
                        
                        mIv_bottom_banner.setVisibility(isbindCard ? View.GONE : View.VISIBLE);
                    }
                    else if ("505000".equals(entity.getCode()))
                    {
                        String msg = entity.getMessage() + "[" + entity.getCode() + "]";
                        ToastUtil.showToast(this, msg);
                        if (mEv_loading.getVisibility() == View.VISIBLE)
                        {
                            mEv_loading.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
                            mEv_loading.setContent(msg);
                        }
                    }
                    else
                    {
                        if (mEv_loading.getVisibility() == View.VISIBLE)
                        {
                            mEv_loading.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
                            mEv_loading.setContent(entity.getMessage());
                        }
                    }
                }
                else
                {
                    // A success reply whose data is null or of another type is treated as bad
                    // server data.
                    if (mEv_loading.getVisibility() == View.VISIBLE)
                    {
                        mEv_loading.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
                        mEv_loading.setContent("服务器数据异常");
                    }
                }
            }
        }
        else
        {
            // Reached when the request failed or has no params; a successful reply for another
            // action code only ends the refresh.
            if (mEv_loading.getVisibility() == View.VISIBLE)
            {
                mEv_loading.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
                mEv_loading.setContent("服务器访问异常");
            }
        }
    }

}
