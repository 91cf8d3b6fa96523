/*
 * Shows one credit card's details: a header with logo, name, apply count and up to three
 * highlights, three tabs that share one list view, an apply button, a collapsible ad float and a
 * recommended-card popup. onCreate binds the views, then initData reads the card id and an
 * optional serialized CreditEntity from the intent and fills the header at once, then requestData
 * fetches the full details through a one-off request manager whose anonymous callback stores the
 * reply in mCreditDetailsRspEntity and redraws through performData. changeText swaps the shared
 * list's adapter for each tab and slides the underline. The sales tab fetches brand sales lazily
 * through mWIKRequestManager, whose replies arrive in the activity's own callBack and fill
 * mBrandSaleList. The selected city, read in initData and again in onResume, supplies the city id
 * and coordinates for both requests, so it must be loaded before refreshMiJiView or any request
 * runs.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView.OnScrollListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nineoldandroids.animation.ObjectAnimator;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.CreditDescEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.respone.CreditDetailsRspEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBrandSaleListRspEntity;
import com.beltetec.kashen.entity.sale.BankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.ScrollViewContainsListView;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.kashen.widget.WIKTitlebar.WIKTitleBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：信用卡详情页
 */
@SuppressWarnings("deprecation")
public class CreditDetailActivity extends BaseActivity implements OnClickListener, OnRequestCallBackListener,
OnRefreshListener2<ScrollView>
{
    /**
     * 信用卡ID
     */
    public final static String EXTRA_CREDIT_ID = "creditid";
    
    /**
     * Three adapters, one per tab. They are created once in initData and swapped into the single
     * mContainsListView by changeText, and each keeps its own copy of its rows, so switching tabs
     * needs no new request except the first visit to the sales tab.
     */
    private CreditDetailSaleAdapter mSaleAllSalesListAdapter;
    private CreditDetailFealturesAdapter mfealFealturesAdapter;
    private CreditDeatailDesAdpter mdesaAdpter;
    
    /**
     * titleBar
     */
    private WIKTitlebar mTitlebar;
    
    /**
     * 申卡秘籍浮层
     */
    private LinearLayout llCreditDetailApplyCardMiJiLayout;
    /**
     * Close icon of the ad float. Clicking it sets the layout to GONE, and because refreshMiJiView
     * only runs from initData, the float stays hidden for the rest of this activity instance.
     */
    private ImageView ivCreditDetailApplyCardMiJiClose;
    
    /**
     * creditDetail_recommend_dialog
     */
    private LinearLayout mLinearLayoutRecommendBank;
    /**
     * Views of the recommended-card popup. They stay empty until showCommendBankView fills them
     * from mRecommendBankCreditEntity.
     */
    private TextView mTextViewRecommendBankTitle;
    private ImageView mImageViewRecommendBankClose;
    private ImageView mImageViewRecommendBankIcon;
    private TextView mTextViewRecommendBankName;
    private TextView mTextViewRecommendBankType;
    private TextView mTextViewRecommendBankApply;
    private TextView mTextViewRecommendBankDes;
    
    /**
     * PullToRefreshScrollView
     */
    private PullToRefreshScrollView mScrollViewCreditDetail;
    
    /**
     * empty ScrollViewContainsListView
     */
    private ScrollViewContainsListView mContainsListView;

    /**
     * 信用卡简要信息
     */
    private ImageView mImgCreditDetailCreidtIcon;
    /**
     * Header views filled by initCardData. Content1 to Content3 each show one of the first three
     * ";"-separated highlight strings, and any further items are dropped.
     */
    private TextView mTvCreditDetailApplyNum;
    private TextView mTvCreditDetailName;
    private TextView mTvCreditDetailContent1;
    private TextView mTvCreditDetailContent2;
    private TextView mTvCreditDetailContent3;
    
    /**
     * Tab labels. Each case in changeText marks one of these selected and clears the other two;
     * the selected state drives their look through their resources.
     */
    private TextView mTvCreditDetailFeatures;
    private TextView mTvCreditDetailExpense;
    private TextView mTvCreditDetailSales;
    /**
     * Shows the title of the first cached ad entry when refreshMiJiView finds one that has a URL.
     */
    private TextView tvCreditDetailApplyCardMiJi;
    
    /**
     * 申请button
     */
    private Button mBtnCreditDetailApplyCard;
    
    /**
     * 移动动画
     */
    private ImageView mIvBottomLine;
    /**
     * 标记变量，表示 滑动条目 头部的下标
     */
    private int currIndex = 0;
    
    /**
     * LayoutInflater
     */
    private LayoutInflater mLayoutInflater;
    /**
     * empty
     */
    private EmptyView emptyView;
    
    /**
     * global cityEntity
     */
    public CityEntity mCityEntitySelected = null;
    
    /**
     * 信用详情
     */
    private CreditDetailsRspEntity mCreditDetailsRspEntity;
    
    /**
     * 信用卡实体
     */
    private CreditEntity mCreditEntity;
    /**
     * 推荐的信用卡实体
     */
    private CreditEntity mRecommendBankCreditEntity;
    /**
     * creditID
     */
    private String creditId = "";
    /**
     * bankId
     */
    private String bankId = "";
    /**
     * bankName
     */
    private String bankName = "";
    
    /**
     * 动画
     */
    private Animation animation = null;

    /**
     * 城市ID
     */
    private String mCityID = "";
    
    /**
     * Request manager created with the activity itself as listener, so its replies, the brand sale
     * list here, land in callBack below. The detail request uses a separate manager with an
     * anonymous listener, which keeps the two kinds of reply in different handlers.
     */
    private WIKRequestManager mWIKRequestManager;
    
    /**
     * The sale list is requested as page 1 with 5 items per page. Nothing in this activity
     * advances the page; the only other write sets mPageNum back to 1.
     */
    private int mPageNum = 1;
    private int mPageCount = 5;
    
    /**
     * 下沉优惠数据
     */
    private ArrayList<BrandBankSaleEntity> mBrandSaleList = new ArrayList<BrandBankSaleEntity>();

    /**
     * Pixel x offsets of the second and third tab, measured from the first: one third and two
     * thirds of the screen width. On a 1080 px screen they are 360 and 720; the int cast
     * truncates, so 1000 px gives 333 and 666.
     */
    private int position_one;
    private int position_two;
    /**
     * adsEntity
     */
    private AdsEntity adsEntity;
    
    /**
     * BankID
     */
    private String mBankId;

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order matters: the layout must be set before initUI looks up views, initUI must run
        // before initData because initData writes into those views and installs the scroll
        // listener, and requestData runs last because it sends creditId, bankId and the city read
        // by initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_detail);
        initUI();
        initData();
        requestData();

    }

    /**
     * initUI
     */
    private void initUI()
    {
        /**
         * 标题栏
         */
        mTitlebar = (WIKTitlebar) findViewById(R.id.ttbarCreditDetail);
        mTitlebar.setTitlebarTitle("信用卡详情");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitleBarListener()
        {

            @Override
            public void onLeftViewClick(Object sender)
            {
                // finish only schedules the activity's end, so the analytics event below is still
                // sent, tagged with this activity's event id and the back label.
                CreditDetailActivity.this.finish();
                WIKAnalyticsManager
                .getInstance()
                .onEvent(
                        CreditDetailActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(
                                CreditDetailActivity.class), "返回");

            }

            // The right side of the title bar has no action on this screen.
            @Override
            public void onRightViewClick(Object sender)
            {
            }
        });
        
        /**
         * 申卡秘籍广告
         */
        llCreditDetailApplyCardMiJiLayout = (LinearLayout) findViewById(R.id.llCreditDetailApplyCardMiJiLayout);
        ivCreditDetailApplyCardMiJiClose = (ImageView) findViewById(R.id.ivCreditDetailApplyCardMiJiClose);
        
        /**
         * findRecommendDialog
         */
        mLinearLayoutRecommendBank = (LinearLayout) findViewById(R.id.linCreditDetailLayout);
        // Looked up once here; showCommendBankView later sets their text and image, and onClick
        // handles the close icon and the apply text.
        mTextViewRecommendBankTitle = (TextView) findViewById(R.id.tVcreditdetailRecommendTitle);
        mImageViewRecommendBankClose = (ImageView) findViewById(R.id.iVcreditDetailDialogClose);
        mImageViewRecommendBankIcon = (ImageView) findViewById(R.id.creditDetailDialogBankIcon);
        mTextViewRecommendBankName = (TextView) findViewById(R.id.tvCreditDetailDialogBankName);
        mTextViewRecommendBankType = (TextView) findViewById(R.id.tvCreditDetailDialogBankType);
        mTextViewRecommendBankApply = (TextView) findViewById(R.id.tvCreditDetailDialogApplyBank);
        mTextViewRecommendBankDes = (TextView) findViewById(R.id.tvCreditDetailDialogDes);

        
        /**
         * PullToRefreshScrollView
         */
        mScrollViewCreditDetail = (PullToRefreshScrollView) findViewById(R.id.scrollViewCreditDetail);
        
        /**
         * tvCreditDetailApplyCardMiJi
         */
        tvCreditDetailApplyCardMiJi = (TextView) findViewById(R.id.tvCreditDetailApplyCardMiJi);
        
        // Only pull-down is enabled, which is why onPullUpToRefresh further down can stay empty.
        mScrollViewCreditDetail.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mScrollViewCreditDetail.setOnRefreshListener(this);
        // 设置是否可以切换模式
        mScrollViewCreditDetail.setPullToRefreshOverScrollEnabled(true);


        /**
         * ScrollViewContainsListView
         */
        mContainsListView = (ScrollViewContainsListView) findViewById(R.id.listiviewCreditDetail);
        // The empty view is added to the list view's own parent and registered with setEmptyView,
        // so the AdapterView shows it in place of the list whenever the current adapter has no
        // rows. emptyToLoadingView puts it into its loading state until the first tab is rendered.
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ((ViewGroup) mContainsListView.getParent()).addView(emptyView);
        mContainsListView.setEmptyView(emptyView);
        emptyToLoadingView();
        /**
         * 信用卡提要
         */
        mImgCreditDetailCreidtIcon = (ImageView) findViewById(R.id.imgCreditDetailCreidtIcon);
        mTvCreditDetailApplyNum = (TextView) findViewById(R.id.tvCreditDetailApplyNum);
        mTvCreditDetailName = (TextView) findViewById(R.id.tvCreditDetailName);
        mTvCreditDetailContent1 = (TextView) findViewById(R.id.tvCreditDetailContent1);
        mTvCreditDetailContent2 = (TextView) findViewById(R.id.tvCreditDetailContent2);
        mTvCreditDetailContent3 = (TextView) findViewById(R.id.tvCreditDetailContent3);
        
        // *信用卡特征* Tab
        mTvCreditDetailFeatures = (TextView) findViewById(R.id.tvCreditDetailFeatures);
        // *信用卡费用* Tab
        mTvCreditDetailExpense = (TextView) findViewById(R.id.tvCreditDetailExpense);
        // *相关优惠* Tab
        mTvCreditDetailSales = (TextView) findViewById(R.id.tvCreditDetailSales);
        // *移动bottom*
        mIvBottomLine = (ImageView) findViewById(R.id.ivBottomLine);
        
        
        
        // Its enabled state and background are set by initCardData from the card's apply flags.
        mBtnCreditDetailApplyCard = (Button) findViewById(R.id.btnCreditDetailApplyCard);
        
        // 添加点击监听器
        mTextViewRecommendBankApply.setOnClickListener(this);
        // Every clickable view is routed to this activity's onClick, which tells them apart by
        // view id, so a new clickable view also needs a case there.
        mImageViewRecommendBankClose.setOnClickListener(this);
        mTvCreditDetailFeatures.setOnClickListener(this);
        mTvCreditDetailExpense.setOnClickListener(this);
        mTvCreditDetailSales.setOnClickListener(this);
        mBtnCreditDetailApplyCard.setOnClickListener(this);
        llCreditDetailApplyCardMiJiLayout.setOnClickListener(this);
        
        // Shared inflater used by the feature and fee adapters' getView.
        mLayoutInflater = LayoutInflater.from(this);
        ivCreditDetailApplyCardMiJiClose.setOnClickListener(this);

        // setCompoundDrawables draws a Drawable at the bounds already set on it, so the bounds
        // must be set first, here 22x16 dp converted to pixels. The same Drawable instance is
        // given to all three highlight views.
        Drawable mDrawablePadding = getResources().getDrawable(R.drawable.icon_credit_detail_des);
        mDrawablePadding.setBounds(0, 0, WIKUtils.dip2px(this, 22), WIKUtils.dip2px(this, 16));
        mTvCreditDetailContent1.setCompoundDrawables(mDrawablePadding, null, null, null);
        mTvCreditDetailContent2.setCompoundDrawables(mDrawablePadding, null, null, null);
        mTvCreditDetailContent3.setCompoundDrawables(mDrawablePadding, null, null, null);
    }
    
    /**
     * initData
     */
    private void initData()
    {
        // Order matters: the adapters must exist before initCardData or any tab switch, and
        // refreshSelectedCityInfo must fill mCityEntitySelected before refreshMiJiView and
        // requestData read it.
        mWIKRequestManager = new WIKRequestManager(this, this);
        mSaleAllSalesListAdapter = new CreditDetailSaleAdapter();
        mfealFealturesAdapter = new CreditDetailFealturesAdapter();
        mdesaAdpter = new CreditDeatailDesAdpter();
        // 刷新当前城市信息
        refreshSelectedCityInfo();
        
        // 得到传进来的参数

        if (this.getIntent() != null)
        {
            // A full CreditEntity may be passed in, keyed by the class's canonical name. It lets
            // the header show before the network reply arrives.
            if (this.getIntent().hasExtra(CreditEntity.class.getCanonicalName()))
            {
                this.mCreditEntity = (CreditEntity) this.getIntent().getSerializableExtra(
                        CreditEntity.class.getCanonicalName());
            }

            if (this.getIntent().hasExtra(EXTRA_CREDIT_ID))
            {
                // An explicit EXTRA_CREDIT_ID wins: the entity's own id is used below only when
                // this extra is absent or empty. For example, extra "12" with an entity whose id
                // is "34" requests card "12".
                this.creditId = this.getIntent().getExtras().getString(EXTRA_CREDIT_ID);
            }
            
            if (mCreditEntity != null)
            {
                if (TextUtils.isEmpty(creditId))
                {
                    this.creditId = mCreditEntity.getCreditId();
                }
                // Bank id and name from the passed entity go out with the detail request; without
                // an entity they stay empty strings.
                this.bankId = mCreditEntity.getBankId();
                this.bankName = mCreditEntity.getBankName();
                // The header is filled from the intent data first; performData later overwrites it
                // with the server's version of the same fields.
                initCardData(mCreditEntity.getCreditLogoUrl(), mCreditEntity.getCreditName(),
                        mCreditEntity.getCreditApplyCount() + "", mCreditEntity.getCreditSpecialinfo(),
                        mCreditEntity.isCanApply(), mCreditEntity.isBankBlanchAvailable());
            }
        }
        
        // Tab width is taken as one third of the screen, matching three equal tabs; the
        // underline's translations in changeText use these offsets.
        position_one = (int) (WIKUtils.getScreenWidth(this) / 3.0);
        position_two = position_one * 2;
        
        // Needs mCityEntitySelected, which refreshSelectedCityInfo above has already set.
        refreshMiJiView();
        
        initScrollListener();
    }

    /**
     * 刷新申卡秘籍广告
     */
    private void refreshMiJiView()
    {
        // Reads cached ads for the logged-in user, the selected city and the "c_a_cheats" key;
        // only the first entry of the result is used.
        ArrayList<AdsEntity> mAdsListsTemp = WIKDbManager.getInstance()
                .queryAdsListCache(LoginUserDbUtils.getInstance().getLoginUserId(), mCityEntitySelected.getCityId(),
                        "c_a_cheats");
        if (mAdsListsTemp != null && mAdsListsTemp.size() > 0)
        {
            adsEntity = mAdsListsTemp.get(0);
            // The float is shown only when the first cached ad has a URL, since clicking it opens
            // that ad; in every other case, including an empty cache, it is hidden.
            if (adsEntity != null && adsEntity.hasAdsUrl())
            {
                llCreditDetailApplyCardMiJiLayout.setVisibility(View.VISIBLE);
                tvCreditDetailApplyCardMiJi.setText(adsEntity.getTitle());
            }
            else
            {
                llCreditDetailApplyCardMiJiLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            llCreditDetailApplyCardMiJiLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 初始化ScrollView滚动监听器
     */
    private void initScrollListener()
    {
        // Collapses the ad float while the content scrolls and brings it back once scrolling
        // stops.
        mScrollViewCreditDetail.setOnScrollListener(new OnScrollListener()
        {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt, boolean isOnTouch)
            {
                // Scroll events are ignored while the float is hidden, so a closed float is never
                // animated back.
                if (llCreditDetailApplyCardMiJiLayout.getVisibility() == View.VISIBLE)
                {
                    // While the float is out, any scroll sends message 0 to collapse it. While it
                    // is collapsed and the finger is up, message 1 is re-posted 200 ms ahead on
                    // each scroll event, with earlier copies removed first, so the float expands
                    // only 200 ms after the last fling step.
                    if (floatLayoutIsAppear)
                    {
                        mFolatHandler.sendEmptyMessage(0);
                    }
                    else
                    {
                        if (!isOnTouch)
                        {
                            mFolatHandler.removeMessages(1);
                            mFolatHandler.sendEmptyMessageDelayed(1, 200);
                        }
                    }
                }
            }
        });
    }
    
    /**
     * onResume
     */
    @Override
    public void onResume()
    {
        /**
         * 刷新城市信息
         */
        refreshSelectedCityInfo();
        // The city is re-read on every resume, so a city changed on another screen is used by the
        // next request; the header and sales already shown are not reloaded here.
        super.onResume();
    }

    /**
     * refreshSelectedCityInfo
     */
    private void refreshSelectedCityInfo()
    {
        // Stores both the entity and its id; requestData sends mCityID while requestSaleList reads
        // the id straight from the entity.
        mCityEntitySelected = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        mCityID = mCityEntitySelected.getCityId();
    }
    
    /**
     * requestData
     */
    private void requestData()
    {

        // With no network the screen cannot load, so the user gets a toast and the activity closes
        // without sending a request.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED)
        {
            ToastUtil.showToast(this, this.getResources().getString(R.string.net_fail));
            this.finish();
        }
        else
        {
            // The title bar spinner runs until the callback below calls onRefreshCompleted.
            mTitlebar.onStartRefreshing();
            
            // A separate manager with its own listener, so detail replies never reach the
            // activity-level callBack, which only handles the sale list.
            WIKRequestManager requestData = new WIKRequestManager(this, new OnRequestCallBackListener()
            {

                @Override
                public void onProcess(int process)
                {
                }

                @Override
                public void callBack(ResultCode resultCode, WIKNetParams params, Object netData, Object obj)
                {
                    // Both refresh indicators are stopped on every reply, failed ones included,
                    // before the result is checked.
                    mScrollViewCreditDetail.onRefreshComplete();
                    mTitlebar.onRefreshCompleted();

                    // The reply is used only when its action is CREDIT_DETAILS, the result is
                    // SUCCEED and the payload has the expected type. Code "200" is stored and
                    // rendered; code "505000" shows the server message with the code appended, as
                    // in "msg[505000]"; any other code is dropped without notice.
                    if (params != null && params.getActionCode() == ActionCode.CREDIT_DETAILS
                            && resultCode == ResultCode.SUCCEED && netData != null && netData instanceof CreditDetailsRspEntity)
                    {
                        CreditDetailsRspEntity creditDetailsRspEntity = (CreditDetailsRspEntity) netData;
                        if (creditDetailsRspEntity != null && "200".equals(creditDetailsRspEntity.getCode()))
                        {
                            mCreditDetailsRspEntity = creditDetailsRspEntity;
                            performData(mCreditDetailsRspEntity);
                        }
                        else if (creditDetailsRspEntity != null && "505000".equals(creditDetailsRspEntity.getCode()))
                        {
                            ToastUtil.showToast(CreditDetailActivity.this, creditDetailsRspEntity.getMessage() + "["
                                    + creditDetailsRspEntity.getCode() + "]");
                        }
                    }
                }
            });
            // Coordinates come from the selected city entity, not from a live location fix. The
            // argument order here is latitude then longitude.
            requestData.requestCreditDetails(creditId, mCityID, mCityEntitySelected.getLatitude(),
                    mCityEntitySelected.getLongitude(), bankId, bankName);
        }
    }

    /**
     * requestSaleList
     */
    private void requestSaleList()
    {
        // The sale list is keyed by the bank id of the loaded card, so before the detail reply
        // arrives, or when it has no bank id, the sales tab shows the no-data message and sends
        // nothing.
        if (mCreditDetailsRspEntity == null || mCreditDetailsRspEntity.getCreditEntity() == null
                || TextUtils.isEmpty(mCreditDetailsRspEntity.getCreditEntity().getBankId()))
        {
            emptyToNoDataView();
            return;
        }
        // Kept in a field for the request; mBankId is not read anywhere else in this class.
        mBankId = mCreditDetailsRspEntity.getCreditEntity().getBankId();
        
        // Offline, the empty view switches to its network-failure state with a retry button.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED)
        {
            emptyTofailNetworkView();
        }
        else
        {
            // The reply is handled in callBack, which stops the title bar spinner and fills
            // mBrandSaleList. Note the argument order here is longitude then latitude, the reverse
            // of requestCreditDetails.
            emptyToLoadingView();
            mTitlebar.onStartRefreshing();
            double lng = mCityEntitySelected.getLongitude();
            double lat = mCityEntitySelected.getLatitude();
            String cityID = mCityEntitySelected.getCityId();
            mWIKRequestManager.requestSaleBrandSaleList(cityID, lng, lat, "0",mBankId , "", "", "", "", "", "", mPageNum, mPageCount);
        }
    }
    
    /**
     * 执行数据
     * 
     * @param creditDetailsRspEntity
     */
    private void performData(CreditDetailsRspEntity creditDetailsRspEntity)
    {
        // Any exception while rendering is printed and swallowed, so a bad field leaves the screen
        // partly updated instead of crashing it.
        try
        {
            if (creditDetailsRspEntity != null && creditDetailsRspEntity.getCreditEntity() != null)
            {
                // The server's entity replaces the one from the intent, so the apply button and
                // onClick use the fresh canApply and availability flags from now on.
                mCreditEntity = creditDetailsRspEntity.getCreditEntity();
                
                // May be null; onActivityResult and showCommendBankView both check it before use.
                mRecommendBankCreditEntity = creditDetailsRspEntity.getRecommendCreditEntity();
                initCardData(creditDetailsRspEntity.getCreditEntity().getCreditLogoUrl(), creditDetailsRspEntity
                        .getCreditEntity().getCreditName(), creditDetailsRspEntity.getCreditEntity().getCreditApplyCount()
                        + "", creditDetailsRspEntity.getCreditEntity().getCreditSpecialinfo(), mCreditEntity.isCanApply(), mCreditEntity.isBankBlanchAvailable());
            }
            // Re-renders the first tab with the new data. If another tab was active, this also
            // switches back to it and slides the underline home; if the first tab is already
            // current, no animation runs.
            changeText(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    
    /**
     * @param creditseries_url
     *            信用卡logoicon
     * @param creditseries_name
     *            信用卡名字
     * @param creditseries_apply_count
     *            信用卡申请次数
     * @param creditseries_specialinfo
     *            信用卡 ； 分割 优势信息
     */
    private void initCardData(String creditseries_url, String creditseries_name, String creditseries_apply_count,
            String creditseries_specialinfo, boolean isCanApply, boolean isBankBlanchAvailable)
    {
        // Three button states. canApply and available gives an enabled button with the normal
        // selector. canApply but not available gives an enabled grey button whose click shows the
        // city toast in openApplyCardActivity. Not canApply gives a disabled grey button.
        try
        {
            if(isCanApply)
            {
                mBtnCreditDetailApplyCard.setEnabled(true);
                if (isBankBlanchAvailable)
                {
                    mBtnCreditDetailApplyCard.setBackgroundResource(R.drawable.bg_credit_detail_apply_selector);
                }
                else
                {
                    mBtnCreditDetailApplyCard.setBackgroundResource(R.color.gray_line);
                }
            }
            else
            {
                mBtnCreditDetailApplyCard.setBackgroundResource(R.color.gray_line);
                mBtnCreditDetailApplyCard.setEnabled(false);
            }

            // With an empty URL the previous logo stays in place.
            if (!TextUtils.isEmpty(creditseries_url))
            {
                LoadUtils.displayImage(this, mImgCreditDetailCreidtIcon, creditseries_url);
            }

            // The apply count arrives already turned into a string by the callers.
            mTvCreditDetailName.setText(creditseries_name);
            mTvCreditDetailApplyNum.setText(creditseries_apply_count + "");

            // The limit of -1 keeps trailing empty strings: "a;b;" splits into ["a", "b", ""],
            // length 3, so Content3 is shown but empty, and "" gives [""], length 1.
            String[] des = creditseries_specialinfo.split(";", -1);

            // The three ifs run in sequence, and their else branches also set visibility, so the
            // last one decides Content3. Length 1 shows Content1 only; length 2 shows Content1 and
            // Content2 and hides Content3; 3 or more shows all three. INVISIBLE keeps each view's
            // space in the layout.
            if (des.length == 1)
            {
                mTvCreditDetailContent1.setVisibility(View.VISIBLE);
                mTvCreditDetailContent1.setText(des[0]);
                mTvCreditDetailContent2.setVisibility(View.INVISIBLE);
            }
            else
            {
                mTvCreditDetailContent2.setVisibility(View.INVISIBLE);
                mTvCreditDetailContent3.setVisibility(View.INVISIBLE);
            }

            if (des.length == 2)
            {
                mTvCreditDetailContent1.setVisibility(View.VISIBLE);
                mTvCreditDetailContent1.setText(des[0]);

                mTvCreditDetailContent2.setVisibility(View.VISIBLE);
                mTvCreditDetailContent2.setText(des[1]);
            }
            else
            {
                mTvCreditDetailContent3.setVisibility(View.INVISIBLE);

            }

            if (des.length >= 3)
            {
                mTvCreditDetailContent1.setVisibility(View.VISIBLE);
                mTvCreditDetailContent1.setText(des[0]);

                mTvCreditDetailContent2.setVisibility(View.VISIBLE);
                mTvCreditDetailContent2.setText(des[1]);

                mTvCreditDetailContent3.setVisibility(View.VISIBLE);
                mTvCreditDetailContent3.setText(des[2]);

            }
            else
            {
                mTvCreditDetailContent3.setVisibility(View.INVISIBLE);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * onClick
     */
    @Override
    public void onClick(View v)
    {
        // Click tracing hooks wrap the handler and must stay paired, so every path through the
        // switch has to fall through to the exit call below.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId())
        {

            // Each tab click renders that tab through changeText and logs an analytics event with
            // the tab's label.
            case R.id.tvCreditDetailFeatures:
                changeText(0);

                WIKAnalyticsManager
                        .getInstance()
                        .onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditDetailActivity.class),
                                "卡信息");
                break;
            case R.id.tvCreditDetailExpense:
                changeText(1);

                WIKAnalyticsManager
                        .getInstance()
                        .onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditDetailActivity.class),
                                "相关费用");
                break;
            case R.id.tvCreditDetailSales:
                changeText(2);

                WIKAnalyticsManager
                        .getInstance()
                        .onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditDetailActivity.class),
                                "优惠活动");
                break;
            case R.id.btnCreditDetailApplyCard:
                // Uses mCreditEntity, which is the intent's entity until the detail reply replaces
                // it; with neither, the click does nothing.
                openApplyCardActivity(mCreditEntity);
                break;
            case R.id.llCreditDetailApplyCardMiJiLayout:
                // The float is only visible when adsEntity has a URL, so adsEntity is set whenever
                // this click can happen.
                UIUtils.openAdsActionDetailsPage(this, adsEntity, false);
                break;
            case R.id.ivCreditDetailApplyCardMiJiClose:
                // Only hides the float; the scroll listener then ignores it because it checks
                // visibility first.
                llCreditDetailApplyCardMiJiLayout.setVisibility(View.GONE);
                break;
        // *******recommendCommomView
            case R.id.iVcreditDetailDialogClose:
                mLinearLayoutRecommendBank.setVisibility(View.GONE);
                break;
            case R.id.tvCreditDetailDialogApplyBank:
                // Applies for the recommended card with the same checks as the main button.
                openApplyCardActivity(mRecommendBankCreditEntity);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    /**
     * 
     * 打开申卡界面
     * 
     * @param creditEntity
     */
    private void openApplyCardActivity(CreditEntity creditEntity)
    {
        // Nothing happens when the entity is null or cannot be applied for. When it can but is not
        // available in the current city, a toast is shown instead of opening the form.
        if (creditEntity != null && creditEntity.isCanApply())
        {
            if (creditEntity.isBankBlanchAvailable())
            {
                // The event label joins card name and id with a comma, such as "Gold,12".
                WIKAnalyticsManager
                        .getInstance()
                        .onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditDetailActivity.class),
                                creditEntity.getCreditName() + "," + creditEntity.getCreditId());
                UIUtils.openWebViewByApplyCard(this, creditEntity, null);
            }
            else
            {
                ToastUtil.showToast(this, "当前城市不能申请该信用卡，请选择其他信用卡");
            }
        }
    }
    
    /**
     * 切换滑动条目
     */
    private void changeText(int position)
    {
        // position is a tab index from 0 to 2. An animation is built only when currIndex differs
        // from the target; going from tab 2 to tab 0 on a 1080 px screen gives a translation from
        // 720 to 0. When the target is already current, animation stays null and
        // bottomLineBegainAnimation does nothing.
        switch (position)
        {
            case 0:
                mTvCreditDetailFeatures.setSelected(true);
                mTvCreditDetailSales.setSelected(false);
                mTvCreditDetailExpense.setSelected(false);
                if (currIndex == 1)
                {
                    animation = new TranslateAnimation(position_one, 0, 0, 0);
                }
                else if (currIndex == 2)
                {
                    animation = new TranslateAnimation(position_two, 0, 0, 0);

                }
                // Before the detail reply arrives, the list keeps whatever adapter it had and the
                // empty view shows the no-data message.
                if (this.mCreditDetailsRspEntity != null)
                {
                    // setData ignores a null or empty list and keeps the old rows, so after a
                    // refresh that returns no features, the previous rows remain and getCount
                    // stays above zero.
                    mfealFealturesAdapter.setData(this.mCreditDetailsRspEntity.getCreditFeatureList());
                    mContainsListView.setAdapter(mfealFealturesAdapter);
                    // A zero count makes the list show its empty view, so it is given the no-data
                    // message here.
                    if (mfealFealturesAdapter.getCount() == 0)
                    {
                        emptyToNoDataView();
                    }
                }
                else
                {
                    emptyToNoDataView();
                }
                bottomLineBegainAnimation(position);
                break;
            case 1:
                mTvCreditDetailFeatures.setSelected(false);
                mTvCreditDetailSales.setSelected(false);
                mTvCreditDetailExpense.setSelected(true);
                if (currIndex == 0)
                {
                    animation = new TranslateAnimation(0, position_one, 0, 0);
                }
                else if (currIndex == 2)
                {
                    animation = new TranslateAnimation(position_two, position_one, 0, 0);
                }
                if (this.mCreditDetailsRspEntity != null)
                {

                    // Same rules as the feature tab: an empty fee list keeps previous rows, and an
                    // adapter with no rows at all shows the no-data message.
                    mdesaAdpter.setData(this.mCreditDetailsRspEntity.getCreditDescList());

                    mContainsListView.setAdapter(mdesaAdpter);
                    if (mdesaAdpter.getCount() == 0)
                    {
                        emptyToNoDataView();
                    }
                }
                else
                {
                    emptyToNoDataView();
                }
                bottomLineBegainAnimation(position);
                break;
            case 2:
                mTvCreditDetailFeatures.setSelected(false);
                mTvCreditDetailSales.setSelected(true);
                mTvCreditDetailExpense.setSelected(false);
                if (currIndex == 0)
                {
                    animation = new TranslateAnimation(0, position_two, 0, 0);
                }
                else if (currIndex == 1)
                {
                    animation = new TranslateAnimation(position_one, position_two, 0, 0);
                }
                /**
                 * 请求相关优惠
                 */
                if (mBrandSaleList != null && mBrandSaleList.size() > 0)
                {
                    mSaleAllSalesListAdapter.setData(mBrandSaleList);
                    mContainsListView.setAdapter(mSaleAllSalesListAdapter);
                }
                else
                {
                    mSaleAllSalesListAdapter.setData(mBrandSaleList);
                    mContainsListView.setAdapter(mSaleAllSalesListAdapter);
                    requestSaleList();

                }
                // Runs in every case so the underline follows the tab even when no data is shown.
                bottomLineBegainAnimation(position);
                break;

            default:
                break;
        }

    };
    
    /**
     * 
     * 移动标签下划线到当前位置
     * 
     * @param position
     */
    private void bottomLineBegainAnimation(int position)
    {
        // The underline is only moved, and currIndex only updated, when changeText built an
        // animation, meaning the tab actually changed.
        if (animation != null)
        {
            currIndex = position;
            // True:图片停在动画结束位置
            animation.setFillAfter(true);
            // 动画时间
            animation.setDuration(300);
            // setFillAfter(true) keeps the line at the end position, while its layout position
            // stays at the first tab. That is why every translation in changeText goes from one
            // absolute tab offset to another, measured from tab 0.
            mIvBottomLine.startAnimation(animation);
            // Cleared so a later call for the same tab does not replay the last slide.
            animation = null;
        }
    }
    
    /**
     * 
     * 相关优惠类型标签填充到view
     */
    private void initSaleTags(final CreditDetailSaleAdapter.ViewHolder viewHolder, BrandBankSaleEntity entity)
    {
        // Row views are recycled, so the tags of the previous row must be removed before this
        // row's tags are added.
        viewHolder.linSaleCommonItemSaleType.removeAllViews();
        if (entity != null && entity.getBrandEntity() != null && entity.getBankSaleList() != null
                && entity.getBankSaleList().size() > 0)
        {
            // One tag per distinct sale type, compared by type name index, in first-seen order.
            ArrayList<BankSaleEntity> typeList = getNewTypesList(entity.getBankSaleList());
            if (typeList != null && typeList.size() != 0)
            {
                for (int i = 0; i < typeList.size(); i++)
                {
                    TextView textView = new TextView(this);
                    textView.setText(typeList.get(i).getSaleTypeEntity().getTypeNameIndex());
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    // An 18x18 dp square; the right margin of 10 is raw pixels, not dp.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WIKUtils.dip2px(this, 18),
                            WIKUtils.dip2px(this, 18));
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.rightMargin = 10;
                    textView.setLayoutParams(layoutParams);
                    // mutate() gives this view its own drawable state, so the stroke color set
                    // below changes only this tag and not other views using bg_sale_tags. The cast
                    // below requires that resource to be a shape drawable.
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_sale_tags).mutate());
                    GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();
                    {
                        if (typeList.get(i) != null && typeList.get(i).getSaleTypeEntity() != null)
                        {
                            // The attr string is fed to Color.parseColor, which throws
                            // IllegalArgumentException for text it cannot read, so it must be a
                            // color string such as "#FF6600"; it sets both the 1 dp border and the
                            // text color.
                            String color = typeList.get(i).getSaleTypeEntity().getAttr();
                            gradientDrawable.setStroke(WIKUtils.dip2px(this, 1), Color.parseColor(color)); // 设置边框粗细和颜色
                            textView.setTextColor(Color.parseColor(color));
                        }
                    }

                    viewHolder.linSaleCommonItemSaleType.addView(textView);
                }
            }
        }
    }
    
    /**
     * 
     * 返回优惠类型list
     * 
     * @param li
     * @return
     */
    public ArrayList<BankSaleEntity> getNewTypesList(List<BankSaleEntity> li)
    {
        // Keeps the first entry of each sale type in input order: types A, B, A, C give A, B, C. A
        // null or empty input gives an empty list, never null.
        ArrayList<BankSaleEntity> list = new ArrayList<BankSaleEntity>();
        if (li != null && li.size() > 0)
        {
            for (int i = 0; i < li.size(); i++)
            {
                if (list.size() != 0)
                {
                    // 去除重复的分类WithSaleType
                    if (!isContainsType(li.get(i), list))
                    {
                        list.add(li.get(i));
                    }
                }
                else
                {
                    list.add(li.get(i));
                }
            }
        }
        else
        {
            return list;
        }
        return list;
    }
    
    /**
     * 
     * 是否包含此分类
     * 
     * @param bankSaleEntity
     * @param li
     * @return
     */
    private boolean isContainsType(BankSaleEntity bankSaleEntity, final ArrayList<BankSaleEntity> li)
    {
        // Matches on the type name index string with equals and scans the whole list. It returns
        // false for a null entity or an empty list, so the first element is always kept.
        boolean isContains = false;
        String str = "";
        if (bankSaleEntity == null || li == null || li.size() < 1)
        {
            return isContains;
        }
        else
        {
            str = bankSaleEntity.getSaleTypeEntity().getTypeNameIndex();
        }
        for (int j = 0; j < li.size(); j++)
        {
            if (li.get(j).getSaleTypeEntity().getTypeNameIndex().equals(str))
            {
                isContains = true;
            }
        }
        return isContains;
    }
    
    /**
     * 
     * 设置银行list view
     * 
     * @param viewHolder
     * @param entity
     */
    private void initSaleBankList(CreditDetailSaleAdapter.ViewHolder viewHolder, BrandBankSaleEntity entity)
    {
        // Old bank rows are removed first because the row view may be reused from another
        // position.
        viewHolder.linSaleCommonItemBnakList.removeAllViews();
        if (entity == null || entity.getBrandEntity() == null || entity.getBankSaleList() == null
                || entity.getBankSaleList().size() <= 0)
        {
            return;
        }
        for (int i = 0; i < entity.getBankSaleList().size(); i++)
        {
            // One bank row is added per sale entry, with no merging of duplicates, unlike the
            // tags.
            viewHolder.linSaleCommonItemBnakList.addView(createBankView((BankSaleEntity) entity.getBankSaleList().get(i)));
        }
    }
    
    /**
     * 根据特约商户的列表项创建一个view
     * 
     * @param bankSaleEntity
     *            BankSaleEntity
     * @return View
     */
    private View createBankView(BankSaleEntity bankSaleEntity)
    {
        // Each row is inflated without a parent; the text is the bank name and the sale tag joined
        // with no separator, such as name "Bank" and tag "10% off" giving "Bank10% off". The bank
        // logo falls back to the default icon while loading and on failure.
        View view = LayoutInflater.from(this).inflate(R.layout.view_sale_common_type_tag, null);
        TextView tvSaleBankContnt = (TextView) view.findViewById(R.id.tvSaleBankContents);
        LinearLayout linBack = (LinearLayout) view.findViewById(R.id.linSaleBank);
        ImageView ivBankIcon = (ImageView) view.findViewById(R.id.ivSaleBankIcon);
        
        LoadUtils.displayImage(this, ivBankIcon, bankSaleEntity.getBankInfo().getBankLogo(),
                R.drawable.icon_bank_default_logo, R.drawable.icon_bank_default_logo);
        
        tvSaleBankContnt.setText(bankSaleEntity.getBankInfo().getBankName() + bankSaleEntity.getTag());
        return view;
    }
    
    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
        // The detail is re-requested, and tab 0 is shown at once with the data already held; on
        // success performData calls changeText(0) again with the new data. The sales list is not
        // cleared, so it is not fetched again.
        requestData();
        changeText(0);
    }
    
    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
    }
    
    /*
     * 申卡返回后，满足条件时展示推荐的信用卡
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK with request code 99 is handled. The popup appears only when the reply
        // held a recommended card that can be applied for and is available in the current city.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 99:
                    if (mCreditDetailsRspEntity != null && mCreditDetailsRspEntity.getRecommendCreditEntity() != null
                    && mRecommendBankCreditEntity != null &&  mRecommendBankCreditEntity.isCanApply() && mRecommendBankCreditEntity.isBankBlanchAvailable())
                    {
                        showCommendBankView();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 浮动层收起与展开的动画
     */
    private Handler mFolatHandler = new Handler()
    {
        // Message 0 collapses the float: it slides right by four fifths of its width and fades to
        // half opacity, so a 200 px wide float moves 160 px. Message 1 slides it back to 0 and
        // restores full opacity. The flag flips before the 300 ms animations start, so the scroll
        // listener sees the new state right away.
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    floatLayoutIsAppear = false;
                    ObjectAnimator.ofFloat(llCreditDetailApplyCardMiJiLayout, "TranslationX",
                            llCreditDetailApplyCardMiJiLayout.getWidth() * 4 / 5).setDuration(300).start();
                    ObjectAnimator.ofFloat(llCreditDetailApplyCardMiJiLayout, "alpha", 1.0f, 0.5f)
                            .setDuration(300).start();
                    break;
                case 1:
                    floatLayoutIsAppear = true;
                    ObjectAnimator.ofFloat(llCreditDetailApplyCardMiJiLayout, "TranslationX", 0).setDuration(300)
                            .start();
                    ObjectAnimator.ofFloat(llCreditDetailApplyCardMiJiLayout, "alpha", 0.5f, 1.0f)
                            .setDuration(300).start();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * 浮动层是否出现
     */
    private boolean floatLayoutIsAppear = true;
    
    /***
     * 展示推荐的信用卡特征
     */
    public void showCommendBankView()
    {
        // Only the first highlight is shown, and this split drops trailing empty strings; with no
        // highlights, the type text keeps its previous value. The slide-in animation is attached
        // to the layout and starts on its next draw.
        if (mRecommendBankCreditEntity != null)
        {
            mLinearLayoutRecommendBank.setVisibility(View.VISIBLE);
            mTextViewRecommendBankTitle.setText(mRecommendBankCreditEntity.getReasonTitle());
            mTextViewRecommendBankName.setText(mRecommendBankCreditEntity.getCreditName());
            if (!TextUtils.isEmpty(mRecommendBankCreditEntity.getCreditSpecialinfo()))
            {
                String[] specialinfo = mRecommendBankCreditEntity.getCreditSpecialinfo().split(";");
                mTextViewRecommendBankType.setText(specialinfo[0]);
            }
            if (mRecommendBankCreditEntity.isCanApply())
            {
                mTextViewRecommendBankApply.setText("去申请");
            }
            else
            {
                mTextViewRecommendBankApply.setText("不可申请");
            }
            mTextViewRecommendBankDes.setText(mRecommendBankCreditEntity.getReason());
            LoadUtils.displayImage(this, mImageViewRecommendBankIcon,
                    mRecommendBankCreditEntity.getCreditLogoUrl(), R.drawable.icon_shopsale_default,
                    R.drawable.icon_shopsale_default);
            mLinearLayoutRecommendBank.setAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_top_slow));
        }
        else
        {
            mLinearLayoutRecommendBank.setVisibility(View.GONE);
        }

    }

    /**
     * Progress updates from the sale list request are not shown.
     */
    @Override
    public void onProcess(int process)
    {
        
    }

    @Override
    public void callBack(ResultCode resultCode, WIKNetParams params, Object netData, Object obj)
    {
        // Only the sale list request is sent through this listener. The title bar spinner stops
        // first; unlike the detail callback, the pull-to-refresh indicator is not touched here.
        mTitlebar.onRefreshCompleted();
        if (params != null && resultCode == ResultCode.SUCCEED)
        {

            if (params.getActionCode() == ActionCode.SALE_BRAND_SALELIST && netData != null
                    && netData instanceof SaleBrandSaleListRspEntity)
            {
                SaleBrandSaleListRspEntity saleBrandSaleListRspEntity = (SaleBrandSaleListRspEntity) netData;
                if (saleBrandSaleListRspEntity != null && "200".equals(saleBrandSaleListRspEntity.getCode()))
                {

                    // Code "200" with rows replaces mBrandSaleList and hands it to the adapter,
                    // which copies the rows into its own list; code "200" with no rows empties
                    // both.
                    if (saleBrandSaleListRspEntity != null && saleBrandSaleListRspEntity.getBrandSaleList().size() > 0)
                    {
                       
                        
                        mBrandSaleList.clear();
                        mBrandSaleList.addAll(saleBrandSaleListRspEntity.getBrandSaleList());
                        mSaleAllSalesListAdapter.setData(mBrandSaleList);
                        
                    }
                    else
                    {
                       mBrandSaleList.clear();
                       mSaleAllSalesListAdapter.setData(mBrandSaleList);
                    }
                }
                else if (saleBrandSaleListRspEntity != null && 
                        "505000".equals(saleBrandSaleListRspEntity.getCode()))
                {

                    // Codes "505000" and "505004" show the server message with the code appended;
                    // the list is left as it was.
                    ToastUtil.showToast(this, saleBrandSaleListRspEntity.getMessage() + "[" + saleBrandSaleListRspEntity.getCode() + "]");
                }
                else if (saleBrandSaleListRspEntity != null && "505004".equals(saleBrandSaleListRspEntity.getCode()))
                {
                    ToastUtil.showToast(this, saleBrandSaleListRspEntity.getMessage() + "[" + saleBrandSaleListRspEntity.getCode() + "]");
                }
                
                // After any sale list reply, an empty list switches the empty view to no-data,
                // which also covers the loading state set when the request started.
                if (mBrandSaleList !=null && mBrandSaleList.size() == 0)
                {
                    emptyToNoDataView();
                }
            }
        }
        else if (resultCode == ResultCode.ERROR_NO_NETWORK || resultCode == ResultCode.ERROR_REQUESTSCODE
                || resultCode == ResultCode.ERROR_CONNECTTIMEOUT)
        {
            // Network failures, bad request codes and timeouts all end in the same no-data
            // message, not the network-failure view.
            emptyToNoDataView();
        }
        
    }
    
    /**
     * 错误提示view：加载中...
     */
    private void emptyToLoadingView()
    {
        // Guarded against a null view; initUI calls this right after creating the view.
        if (emptyView != null)
        {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }
    
    /**
     * 错误提示view：无数据
     */
    private void emptyToNoDataView()
    {
        // Depends on emptyView already being created in initUI, which happens before any call
        // here.
        emptyView.setContent("该信用卡暂时无相关信息");
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
    }
    
    /**
     * 错误提示view：网络失败
     */
    private void emptyTofailNetworkView()
    {
        // When no empty view exists, a new one is created but not added to any layout. The retry
        // button's handler only sets mPageNum back to 1.
        if (emptyView == null)
        {
            emptyView = new EmptyView(getApplicationContext());
        }
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(this.getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.onActionBtnClick(this.getResources().getString(R.string.apply_card_list_refresh_too),
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        mPageNum = 1;
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }
    
    /**
     * 信用卡特色适配器CreditDetailFealturesAdapter
     */

    public class CreditDetailFealturesAdapter extends BaseAdapter
    {
        /**
         * Rows are key and value pairs from the detail reply's feature list.
         */
        private ArrayList<CreditDescEntity> mListCreditCardFeatureEntity = new ArrayList<CreditDescEntity>();
        
        /**
         * Old rows are replaced only by a non-empty list; null or empty leaves them as they are.
         * The adapter is notified in both cases.
         */
        public void setData(ArrayList<CreditDescEntity> creditFeatureList)
        {
            if (creditFeatureList != null && creditFeatureList.size() > 0)
            {
                
                mListCreditCardFeatureEntity.clear();
                mListCreditCardFeatureEntity.addAll(creditFeatureList);
            }
            this.notifyDataSetChanged();
        }
        
        @Override
        public int getCount()
        {
            // Returns 0 for an empty list; the list view then shows its empty view.
            return mListCreditCardFeatureEntity != null && mListCreditCardFeatureEntity.size() > 0 ? mListCreditCardFeatureEntity
                    .size() : 0;
        }
        
        @Override
        public CreditDescEntity getItem(int position)
        {
            // Bounds-checked: an out-of-range position gives null, which getView renders as blank
            // text.
            return mListCreditCardFeatureEntity != null && mListCreditCardFeatureEntity.size() > position
                    && position >= 0 ? mListCreditCardFeatureEntity.get(position) : null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            if (convertView == null)
            {
                // Standard holder pattern: the views are looked up once per new row and reused
                // from the tag when the row is recycled.
                convertView = mLayoutInflater.inflate(R.layout.view_creditdetail_feature_item, null);
                holder = new ViewHolder();
                holder.tvCreditDetailFeatureKey = (TextView) convertView.findViewById(R.id.tvCreditDetailFeatureKey);
                holder.tvCreditDetailFeatureValue = (TextView) convertView
                        .findViewById(R.id.tvCreditDetailFeatureValue);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // A new Drawable with 2x10 dp bounds is fetched for every row, so rows do not share
            // bounds state.
            Drawable mDrawablePadding = getResources().getDrawable(R.drawable.icon_cerdit_detail_item);
            mDrawablePadding.setBounds(0, 0, WIKUtils.dip2px(CreditDetailActivity.this, 2), WIKUtils.dip2px(CreditDetailActivity.this, 10));
            holder.tvCreditDetailFeatureKey.setCompoundDrawables(mDrawablePadding, null, null, null);
            CreditDescEntity entity = getItem(position);
            if (entity != null)
            {
                // The key gets a colon appended, so key "Fee" shows as "Fee:".
                holder.tvCreditDetailFeatureKey.setText(entity.getKey() + ":");
                holder.tvCreditDetailFeatureValue.setText(entity.getValue());
            }
            else
            {
                holder.tvCreditDetailFeatureKey.setText("");
                holder.tvCreditDetailFeatureValue.setText("");
            }
            return convertView;
        }
        
        /**
         * 列表项视图缓存
         */
        private class ViewHolder
        {
            /**
             * 键
             */
            TextView tvCreditDetailFeatureKey;
            /**
             * 值
             */
            TextView tvCreditDetailFeatureValue;
        }
    }
    
    /**
     * 信用卡CreditDeatailDesAdpter
     */
    public class CreditDeatailDesAdpter extends BaseAdapter
    {
        /**
         * 泛型 ArrayList
         */
        private ArrayList<CreditDescEntity> sListDes = new ArrayList<CreditDescEntity>();
        
        /**
         * 写参数到适配器
         * 
         * @param creditDescList
         *            creditDescList
         */
        public void setData(ArrayList<CreditDescEntity> creditDescList)
        {
            // Same rule as the feature adapter: only a non-empty list replaces the rows.
            if (creditDescList != null && creditDescList.size() > 0)
            {
                sListDes.clear();
                sListDes.addAll(creditDescList);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return sListDes != null && sListDes.size() > 0 ? sListDes.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            // Only checks that the list is non-empty; the position is assumed to be within range.
            return sListDes != null && sListDes.size() > 0 ? sListDes.get(position) : null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            if (convertView == null)
            {
                convertView = mLayoutInflater.inflate(R.layout.view_credit_detail_des_frament_item, null);
                holder = new ViewHolder();
                
                holder.tvCreditDetailDeschildTitle = (TextView) convertView
                        .findViewById(R.id.tvCreditDetailDeschildTitle);
                holder.tvCreditDetailDeschildDes = (TextView) convertView.findViewById(R.id.tvCreditDetailDeschildDes);
                holder.tvCreditDetailDesGroupName = (TextView) convertView
                        .findViewById(R.id.tvCreditDetailDesGroupName);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            
            if (sListDes != null && sListDes.size() > 0)
            {
                // Each row carries its group name, the key as title and the value as description.
                holder.tvCreditDetailDesGroupName.setText(sListDes.get(position).getGroupName());
                holder.tvCreditDetailDeschildTitle.setText(sListDes.get(position).getKey());
                holder.tvCreditDetailDeschildDes.setText(sListDes.get(position).getValue());
            }
            else
            {
                holder.tvCreditDetailDesGroupName.setText("");
                holder.tvCreditDetailDeschildTitle.setText("");
                holder.tvCreditDetailDeschildDes.setText("");
            }

            Drawable mDrawablePadding = getResources().getDrawable(R.drawable.icon_cerdit_detail_item);
            mDrawablePadding.setBounds(0, 0, WIKUtils.dip2px(CreditDetailActivity.this, 2), WIKUtils.dip2px(
                    CreditDetailActivity.this, 10));
            holder.tvCreditDetailDesGroupName.setCompoundDrawables(mDrawablePadding, null, null, null);

            // The group header shows on the first row and wherever the group name differs from the
            // row above, so groups A, A, B give visible, gone, visible. Rows of one group must be
            // next to each other, and equals is called on each row's group name, so it must not be
            // null.
            if (position == 0)
            {
                holder.tvCreditDetailDesGroupName.setVisibility(View.VISIBLE);
            }
            else
            {
                if (sListDes.get(position).getGroupName().equals(sListDes.get(position - 1).getGroupName()))
                {
                    holder.tvCreditDetailDesGroupName.setVisibility(View.GONE);
                }
                else
                {
                    holder.tvCreditDetailDesGroupName.setVisibility(View.VISIBLE);
                }
            }
            
            return convertView;
        }
        
        /**
         * 列表项视图缓存
         */
        private class ViewHolder
        {
            /**
             * tvCreditDetailDesGroupName
             */
            TextView tvCreditDetailDesGroupName;
            /**
             * tvCreditDetailDeschildTitle
             */
            TextView tvCreditDetailDeschildTitle;
            /**
             * tvCreditDetailDeschildDes
             */
            TextView tvCreditDetailDeschildDes;
        }
    }

    /**
     * 优惠列表适配器（下沉优惠）
     */
    public class CreditDetailSaleAdapter extends BaseAdapter
    {
        /**
         * sBrandSaleList
         */
        ArrayList<BrandBankSaleEntity> sBrandSaleList = new ArrayList<BrandBankSaleEntity>();

        /**
         * 
         * 设置数据
         * 
         * @param brandAndBankSaleEntities
         */
        public void setData(List<BrandBankSaleEntity> brandAndBankSaleEntities)
        {
            // Unlike the other two adapters, this one always clears first, so an empty or null
            // list empties the tab. The activity passes mBrandSaleList itself; because the adapter
            // keeps a separate ArrayList and copies with addAll, clearing here does not empty the
            // caller's list.
            if (sBrandSaleList == null)
            {
                sBrandSaleList = new ArrayList<BrandBankSaleEntity>();
            }
            sBrandSaleList.clear();
            if (brandAndBankSaleEntities != null && brandAndBankSaleEntities.size() > 0)
            {
                sBrandSaleList.addAll(brandAndBankSaleEntities);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return sBrandSaleList != null && sBrandSaleList.size() > 0 ? sBrandSaleList.size() : 0;
        }

        @Override
        public BrandBankSaleEntity getItem(int position)
        {
            // Only checks that the list is non-empty; the position is assumed to be within range.
            return sBrandSaleList != null && sBrandSaleList.size() > 0 ? sBrandSaleList.get(position) : null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(CreditDetailActivity.this).inflate(R.layout.item_sale_common_list,
                        null);
                viewHolder = new ViewHolder();
                viewHolder.ivSaleCommonItemIcon = (ImageView) convertView.findViewById(R.id.ivSaleCommonItemIcon);
                viewHolder.tvSaleCommonItemSupporCount = (TextView) convertView
                        .findViewById(R.id.tvSaleCommonItemSupporCount);
                viewHolder.tvSaleCommonItemName = (TextView) convertView.findViewById(R.id.tvSaleCommonItemName);
                viewHolder.tvSaleCommonItemDistance = (TextView) convertView
                        .findViewById(R.id.tvSaleCommonItemDistance);
                viewHolder.linSaleCommonItemBnakList = (LinearLayout) convertView
                        .findViewById(R.id.linSaleCommonItemBnakList);
                viewHolder.linSaleCommonItemSaleType = (LinearLayout) convertView
                        .findViewById(R.id.linSaleCommonItemSaleType);
                convertView.setTag(viewHolder);

            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            // These bounds of 16x33 are raw pixels, unlike the dp-converted bounds in the other
            // adapters.
            Drawable mDrawablePadding = getResources().getDrawable(R.drawable.icon_sale_common_address);
            mDrawablePadding.setBounds(0, 0, 16, 33);
            viewHolder.tvSaleCommonItemDistance.setCompoundDrawables(mDrawablePadding, null, null, null);
            final BrandBankSaleEntity entity = getItem(position);
            
            // The row's entity is also stored under a resource-id key, separate from the holder
            // tag used for recycling.
            convertView.setTag(R.string.BrandAndBankSaleEntity, entity);
            if (entity == null || entity.getBrandEntity() == null)
            {
                viewHolder.ivSaleCommonItemIcon.setImageDrawable(null);
                viewHolder.linSaleCommonItemBnakList.removeAllViews();
                viewHolder.linSaleCommonItemSaleType.removeAllViews();
                viewHolder.tvSaleCommonItemSupporCount.setText("");
                viewHolder.tvSaleCommonItemName.setText("");
                viewHolder.tvSaleCommonItemDistance.setText("");

            }
            else
            {
                // Rows without a brand are blanked above, since a recycled view could still show
                // another brand's data.
                initSaleBankList(viewHolder, entity);
                initSaleTags(viewHolder, entity);
                // The praise count is a string: empty hides the view, otherwise it is parsed with
                // Integer.parseInt and shown only when above 0. Text that is not a number throws
                // NumberFormatException.
                if (TextUtils.isEmpty(entity.getBrandEntity().getPraiseCount()))
                {
                    viewHolder.tvSaleCommonItemSupporCount.setVisibility(View.GONE);
                }
                else
                {
                    int count = Integer.parseInt(entity.getBrandEntity().getPraiseCount());
                    if (count > 0)
                    {
                        viewHolder.tvSaleCommonItemSupporCount.setVisibility(View.VISIBLE);
                        viewHolder.tvSaleCommonItemSupporCount.setText(entity.getBrandEntity().getPraiseCount());
                    }
                    else
                    {
                        viewHolder.tvSaleCommonItemSupporCount.setVisibility(View.GONE);
                    }
                }

                viewHolder.tvSaleCommonItemName.setText(entity.getBrandEntity().getName());

                // With no shop info the distance stays 0, and any distance of 0 or less hides the
                // label.
                int distance = 0;
                if (entity.getBrandEntity() != null && entity.getBrandEntity().getShopInfo() != null)
                {
                    distance = entity.getBrandEntity().getShopInfo().getDistance();

                }
                
                if (distance <= 0)
                {
                    viewHolder.tvSaleCommonItemDistance.setText(WIKUtils.distanceChange(distance));
                    viewHolder.tvSaleCommonItemDistance.setVisibility(View.GONE);
                }
                else
                {
                    viewHolder.tvSaleCommonItemDistance.setVisibility(View.VISIBLE);
                    viewHolder.tvSaleCommonItemDistance.setText(WIKUtils.distanceChange(distance));
                }

                // A null logo leaves the previous image in place on a recycled row.
                if (entity.getBrandEntity() != null && entity.getBrandEntity().getLogo() != null)
                {
                    LoadUtils.displayImage(CreditDetailActivity.this.getApplicationContext(),
                            viewHolder.ivSaleCommonItemIcon, entity.getBrandEntity().getLogo(), R.drawable.icon_sale_common_default, R.drawable.icon_sale_common_default);
                }
            }

            // A new listener is set on every bind and captures this position's entity, so recycled
            // rows always open the brand they currently show.
            convertView.setOnClickListener(new OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (entity != null && entity.getBrandEntity() != null)
                    {
                        UIUtils.openSaleBrandDetail(CreditDetailActivity.this, entity.getBrandEntity(), false);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return convertView;
        }
        
        /**
         * 列表项视图缓存
         */
        class ViewHolder
        {
            /**
             * ivSaleCommonItemIcon
             */
            private ImageView ivSaleCommonItemIcon;
            /**
             * tvSaleCommonItemSupporCount
             */
            private TextView tvSaleCommonItemSupporCount;
            /**
             * tvSaleCommonItemName
             */
            private TextView tvSaleCommonItemName;
            /**
             * tvSaleCommonItemDistance
             */
            private TextView tvSaleCommonItemDistance;
            /**
             * linSaleCommonItemBnakList
             */
            private LinearLayout linSaleCommonItemBnakList;
            /**
             * linSaleCommonItemSaleType
             */
            private LinearLayout linSaleCommonItemSaleType;
        }
    }
    
}
