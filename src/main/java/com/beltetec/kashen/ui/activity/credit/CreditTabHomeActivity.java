/*
 * Builds a credit-card home screen and keeps its sections filled from a local ads cache that
 * network requests refresh. onCreate runs initUI, which finds and wires every section: image
 * banner, notice ticker, card tools with a generated-text ticker, a three-wide hot-card pager, a
 * two-row bank pager and a daily image list. It then runs initData, which loads the selected city,
 * fills the sections from WIKDbManager and sends the ads, last-application and sale-config
 * requests. Responses arrive in callBack, which clears the ad lists and refills them from the
 * cache. Handlers read the pause flags set in onResume and onPause to run or stop the tickers, and
 * also slide the floating reminder panel and time the double-back exit.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshOverScrollView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.CreditHistoryEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.respone.AdsListRspEntity;
import com.beltetec.kashen.entity.respone.credit.CreditApplyHistoryLastRspEntity;
import com.beltetec.kashen.model.ActivityStackManager;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKGuideManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKVersionUpdateManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.ChooseAddressActivity;
import com.beltetec.kashen.ui.activity.sale.SaleDiscountListActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.ShadowLayout;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKImageViewPager;
import com.beltetec.wikplatformsupport.logcat.LogController;
import com.beltetec.wikplatformsupport.roundview.RoundedImageView;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;
import com.beltetec.wikplatformsupport.weight.OverScrollView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * @category 信用卡Tab 首页
 */
public class CreditTabHomeActivity extends BaseActivity implements OnClickListener,WIKRequestManager.OnRequestCallBackListener {
    private static final String TAG = "CreditTabHomeActivity";
    public static final String EXTRA_TAB_INDEX = "index";

    /********************
     * 列表轮播（申请信用卡）
     **************/
    private LinearLayout mLinearlayoutCreditTabManagerMineCards;
    private LinearLayout mLlCreditTabApproval;
    private RelativeLayout mRlCreditTabAppalyCard;
    private RelativeLayout mRlCreditTabLoanPayCredit;
    private TextView mTvCreditTabLoanPayCreditContent;
    private TextView mTvCreditTabManagerContent;
    private LinearLayout mLlCreditTabSale;
    private View mViewCreditTabApprovalLine;
    private RelativeLayout mRrlCreditTabManager;

    /********************** 地区选择 ********************/
    private WIKImageViewPager mWIKImageViewPager;
    private ImageView mImageViewCreditTabNoAds;
    private TextView mTextViewCreditTabChooseCity;
    private TextView mTvCreditTabLocationNotice;
    private RelativeLayout mLlCreditTabLocationNotice;
    private TextView mTvCreditTabLocationColse;
    private RelativeLayout rlCreditTabFolatLayout;
    /**
     * True while the floating reminder panel sits fully in place. mFolatHandler message 0 sets it
     * false and message 1 sets it true. The scroll listener reads it to choose between hiding the
     * panel and scheduling its return.
     */
    private boolean floatLayoutIsAppear = true;
    /**
     * Starts true and is only set to false, by the panel's close icon. Once cleared, every later
     * refreshFolatView call hides the panel for the rest of this activity's life.
     */
    private boolean isShowFolatLayout = true;
    /**
     * Animates the floating panel over 300 ms. Message 0 slides it right by four fifths of its
     * width and fades it to half opacity. Message 1 slides it back to zero offset at full opacity.
     * For example, a 200 px wide panel moves 160 px right, leaving 40 px showing.
     */
    private Handler mFolatHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                floatLayoutIsAppear = false;
                // The offset is computed in int arithmetic before it becomes a float, so the
                // result is truncated. For a width of 203 px, 812 / 5 gives 162 px.
                ObjectAnimator.ofFloat(rlCreditTabFolatLayout, "TranslationX", new float[] { rlCreditTabFolatLayout.getWidth() * 4 / 5 }).setDuration(300).start();
                ObjectAnimator.ofFloat(rlCreditTabFolatLayout, "alpha", new float[] { 1.0f, 0.5f }).setDuration(300).start();
                break;

            case 1:
                floatLayoutIsAppear = true;
                ObjectAnimator.ofFloat(rlCreditTabFolatLayout, "TranslationX", new float[] { 0f }).setDuration(300).start();
                ObjectAnimator.ofFloat(rlCreditTabFolatLayout, "alpha", new float[] { 0.5f, 1.0f }).setDuration(300).start();
                break;

            default:
                break;
            }
        };

    };
    private PullToRefreshOverScrollView mPtrsvCreditTab;
    private SmoothProgressBar mProcressBar;
    private ImageView ivCreditTabFooter;

    /**
     * The last effective device location, read from WIKDbManager by refreshLocationCityInfo. It is
     * compared with the selected city to decide whether to offer a city switch, and its fields are
     * copied into that city when the offer is tapped.
     */
    private LocationEntity mLocationLastEffect = null;
    /**
     * The city whose id goes into the ads, apply-page and sale-config requests and into every
     * cache query. refreshLocationCityInfo replaces it with whatever WIKLocationManager last
     * stored.
     */
    private CityEntity mCityEntitySelected;

    private WIKRequestManager mWIKRequestManager;
    /**
     * Hot-card ads from the cache. initAdsDataFromDBByType appends to this list, so callBack
     * clears it before each refill to avoid duplicates.
     */
    private ArrayList<AdsEntity> mCardLists = new ArrayList<AdsEntity>();
    /**
     * Bank recommendation ads. Pairs of these fill each page of the two-row bank pager.
     */
    private ArrayList<AdsEntity> mBankRecommendLists = new ArrayList<AdsEntity>();
    /**
     * Bank ad titles that contain the word for bank. onTsAdsStarted picks from these at random to
     * compose the ticker lines.
     */
    private ArrayList<String> mRecommendBanks = new ArrayList<String>();

    /********************
     * 跑马灯（公告）
     **************/
    TextSwitcher mTsCreditTabNotification;
    private ArrayList<AdsEntity> mNotificationLists = new ArrayList<AdsEntity>();
    /**
     * The what value both ticker handlers act on in their case 1, so only messages built with it
     * advance a ticker.
     */
    private static final int MSG_HOT_POINT = 1;
    /**
     * Index of the notice currently shown. The notice click listener reads it at click time, so a
     * tap opens whichever notice is on screen.
     */
    private int mTsNotificationIndex = 0;
    /**
     * Starts true, so a notice ticker started during onCreate only sets visibility and queues
     * nothing. onResume clears the flag before starting the ticker, and onPause sets it again.
     */
    private boolean hasPausedNotification = true;	//用于Hostpoint Handler控制函数
    /**
     * Unlike the notice flag, this starts false. onTsAdsStarted is only called from onResume,
     * which clears the flag anyway.
     */
    private boolean hasPausedAds = false;	//用于Ads Handler控制函数
    /**
     * The update-check callback reads this so that the update dialog is not shown while the
     * activity is paused.
     */
    private boolean isPaused = true;	//目前Activity是否处于Pause状态

    /**
     * Delay in milliseconds between ticker steps, shared by the notice ticker and the ads ticker.
     */
    private int TEXTSWITCHER_DELAY_DISPLAY = 5000;

    /********************
     * 广告栏（图片轮播，hot_credit_cards）
     **************/
    private ArrayList<AdsEntity> mAdsLists = new ArrayList<AdsEntity>();
    private ArrayList<AdsEntity> mAdsTsLists = new ArrayList<AdsEntity>();
    private int mCurrentCreditPosition = 0;
    private int VIEWPAGE_DELAY_DISPLAY = 5000;
    /**
     * Sent 300 ms after a hot-card page is selected, so the shadow container redraws once the
     * pager has settled on its final position.
     */
    private static final int MSG_CREDIT_REFRESH = 0;
    /**
     * Handles the delayed MSG_CREDIT_REFRESH by invalidating the hot-card shadow layout.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CREDIT_REFRESH:
                    mSlCreditTabBankShadowGoodCard.invalidate();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private ImageView ivCreditTabFloatClose;
    private TextView tvCreditTabFloatText;


    /**
     * 设置刷新中显示
     */
    private void onStartRefreshing() {
        // Shows the thin progress bar. It is paired with onRefreshCompleted, which callBack runs
        // first for every response.
        mProcressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 设置刷新完成显示
     */
    private void onRefreshCompleted() {
        // Ends the pull-to-refresh state and hides the bar. logicAdsList also calls this when
        // offline, so a pull gesture does not stay in its refreshing state with no request
        // running.
        mPtrsvCreditTab.onRefreshComplete();
        mProcressBar.setVisibility(View.GONE);
    }

    /**
     * The hot-card pager. It is built in code rather than found in the layout, then added into the
     * slCreditTabShadowGoodCard ShadowLayout.
     */
    private BankRecommendViewPager mLvCreditTabCardGoodCard;
    private TextSwitcher mTsCrditTabAds;
    private BankViewPagerAdapter mBankAdapter;
    private ShadowLayout mSlCreditTabBankShadow;
    private GoodCardAdapter mGoodCardAdapter;
    private ShadowLayout mSlCreditTabBankShadowGoodCard;
    /**
     * The bank recommendation pager, also built in code and added into the slCreditTabShadow
     * ShadowLayout.
     */
    private BankRecommendViewPager mVpCreditTabBank;
    private LinearLayout mLlCreditTabBankRecommend;
    private LinearLayout mLlCreditTabBankRecommendDot;
    private View mVCreditTabBankRecommendDotleft;
    private View mVCreditTabBankRecommendDotRight;
    private LinearLayout mLlCreditTabTodyRecommend;
    private LinearLayout mLlCreditTabRecommendContent;

    private WIKVersionUpdateManager mUpdateManager = null;
    /**
     * The four drawables passed to WIKGuideManager.showSimpleGuidePage at the start of initData.
     */
    private int[] mGuideImgs = new int[] { R.drawable.bg_credit_tab_home_guide1, R.drawable.bg_credit_tab_home_guide2, R.drawable.bg_credit_tab_home_guide3,
            R.drawable.bg_credit_tab_home_guide4 };

    /**********************  onCreate _区 **********************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initUI must find and wire the views before initData fills them and
        // starts requests whose callbacks touch those views.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tab_credit);

        // Cleared before initData so that the update-check callback started there counts the
        // activity as active.
        isPaused = false;

        initUI();
        initData();

        LogController.i(TAG, "onCreate()");
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        mProcressBar = (SmoothProgressBar) findViewById(R.id.procressSbCreditTa);
        mPtrsvCreditTab = (PullToRefreshOverScrollView) findViewById(R.id.ptrsvCreditTab);
        ivCreditTabFooter = (ImageView) findViewById(R.id.ivCreditTabFooter);

        //新建浮层逻辑start
        rlCreditTabFolatLayout=(RelativeLayout) findViewById(R.id.rlCreditTabFolatLayout);
        // Places the floating panel 7/20 of the screen height from the top, with a 10 dp right
        // margin. On a 1920 px tall screen the top margin is 672 px.
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) rlCreditTabFolatLayout.getLayoutParams();
        lp.setMargins(0, WIKUtils.getScreenHeight(this)* 7/ 20, WIKUtils.dip2px(this, 10), 0);
        rlCreditTabFolatLayout.setLayoutParams(lp);
        rlCreditTabFolatLayout.setOnClickListener(this);

        ivCreditTabFloatClose=(ImageView) findViewById(R.id.ivCreditTabFloatClose);
        ivCreditTabFloatClose.setOnClickListener(this);
        tvCreditTabFloatText=(TextView) findViewById(R.id.tvCreditTabFloatText);
        //新建浮层逻辑end

        int sWidth = WIKUtils.getScreenWidth(this) * 3 / 5;
        int sHeight = sWidth * 534 / 666;// 图片尺寸为666 × 534
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sWidth, sHeight);
        // The 10 dp top margin plus a bottom margin of minus (height + 10 dp) cancels the image's
        // own height. The footer therefore takes up no net vertical space in its LinearLayout.
        params.setMargins(0, WIKUtils.dip2px(this, 10), 0, -sHeight - WIKUtils.dip2px(this, 10));

        // Derives the scroll view's max height from the same footer height plus 20 dp, matching
        // the footer's 10 dp margin at each edge.
        mPtrsvCreditTab.getRefreshableView().setMaxHeight(WIKUtils.dip2px(this, 20) + sHeight);
        // Only a pull from the top starts a refresh.
        mPtrsvCreditTab.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Reacts only while the floating panel is visible. Each scroll while the panel is in place
        // sends message 0 to slide it aside. While it is aside and the finger is up, any pending
        // return is cancelled and rescheduled 200 ms out. During a fling, each scroll event pushes
        // the return back, so the panel returns 200 ms after the last event.
        mPtrsvCreditTab.setOnScrollChangedListener(new OverScrollView.OnScrollListener(){
            @Override
            public void onScroll(int l, int t, int oldl, int oldt, boolean isOnTouch) {
                if (rlCreditTabFolatLayout.getVisibility() == View.VISIBLE) {
                    if (floatLayoutIsAppear) {
                        mFolatHandler.sendEmptyMessage(0);
                    } else {
                        if (!isOnTouch) {
                            mFolatHandler.removeMessages(1);
                            mFolatHandler.sendEmptyMessageDelayed(1, 200);
                        }

                    }
                }
            }

        });
        mPtrsvCreditTab.setOnBorderListener(new PullToRefreshOverScrollView.OnBorderListener(){
            @Override
            public void onTop(boolean isOnTouch) {
            }

            @Override
            public void onBottom(boolean isOnTouch) {
                // When the scroll reaches the bottom, fades the tv_sale_upslide hint to
                // transparent over 500 ms. The alpha check skips starting the fade again on later
                // bottom events once it is already transparent.
                View v_upslide = findViewById(R.id.tv_sale_upslide);
                if (v_upslide.getAlpha() > 0) {
                    v_upslide.animate().alpha(0F).setInterpolator(new DecelerateInterpolator()).setDuration(500);
                }
            }
        });
        // Returning false lets every touch continue to the scroll view's own pull and scroll
        // handling.
        mPtrsvCreditTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        ivCreditTabFooter.setLayoutParams(params);
        // 信用卡首页-广告位图片轮播
        creatCreditAdsHeader();
        // 信用卡首页-公告（热点）
        createNotification();
        // 信用卡首页-信用卡管理
        creatCreditManagerHeader();
        // 信用卡首页-卡友推荐
        createCardHeader();
        // 信用卡首页-银行推荐
        creatBankRecommendCreditHeader();

        // 信用卡首页-今日推荐
        createTodyRecommendHeader();

        // 刷新事件监听
        mPtrsvCreditTab.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<OverScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<OverScrollView> refreshView) {
                logicAdsList();
            }
        });

    }

    /**********************  信用卡首页-广告位图片轮播 **********************/
    /**
     * 信用卡首页-广告位图片轮播
     */
    private void creatCreditAdsHeader() {
        mWIKImageViewPager = (WIKImageViewPager) findViewById(R.id.viewpagerCreditTabAds);
        // The banner is 33/75 of the screen width tall. On a 1080 px screen that is 475 px.
        mWIKImageViewPager.getLayoutParams().height = WIKUtils.getScreenWidth(this) * 33 / 75;

        mTextViewCreditTabChooseCity = (TextView) findViewById(R.id.textViewCreditTabChooseCity);
        mImageViewCreditTabNoAds = (ImageView) findViewById(R.id.imageViewCreditTabNoAds);
        // For the channel "dituiakd", the image pager is hidden and a static image with its own
        // click action takes its place. initAdsDataFromDBByType also skips banner ads for this
        // channel.
        if("dituiakd".equalsIgnoreCase(WIKUtils.readAPPChannel())){
            mImageViewCreditTabNoAds.setVisibility(View.VISIBLE);
            mImageViewCreditTabNoAds.setImageDrawable(getResources().getDrawable(R.drawable.bg_credittab_akd));
            mWIKImageViewPager.setVisibility(View.GONE);
            mImageViewCreditTabNoAds.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    UIUtils.openWebViewForAKDPage(CreditTabHomeActivity.this, false);
                    WIKAnalyticsManager.getInstance().onEvent(CreditTabHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class), "爱卡贷");
                }
            });
            // 11/25 of the screen width equals the pager's 33/75, so the static image keeps the
            // same 475 px height on a 1080 px screen.
            mImageViewCreditTabNoAds.getLayoutParams().height = WIKUtils.getScreenWidth(this) * 11 / 25;
        }else{
            mImageViewCreditTabNoAds.setVisibility(View.GONE);
            mWIKImageViewPager.setVisibility(View.VISIBLE);
        }
        Drawable drawable = getResources().getDrawable(R.drawable.icon_distance_city);
        // setCompoundDrawables uses the drawable's bounds as given, so the icon must be sized
        // here, to 15 by 20 dp, or it would not be drawn at a usable size.
        drawable.setBounds(0, 0, WIKUtils.dip2px(this, 15), WIKUtils.dip2px(this, 20));
        mTextViewCreditTabChooseCity.setCompoundDrawables(drawable, null, null, null);
        mTextViewCreditTabChooseCity.setCompoundDrawablePadding(WIKUtils.dip2px(this, 3));
        mTextViewCreditTabChooseCity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the city chooser for result with request code 3. onActivityResult's case 3
                // reads the chosen CityEntity from the "city" extra.
                Intent intent = new Intent(CreditTabHomeActivity.this, ChooseAddressActivity.class);
                intent.putExtra("isShowQuanbuItem", false);
                WIKUtils.toLeftAnimForResult(CreditTabHomeActivity.this, intent, 3);
                WIKAnalyticsManager.getInstance().onEvent(CreditTabHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class), "城市");
            }
        });
        mTvCreditTabLocationNotice = (TextView) findViewById(R.id.tvCreditTabLocationNotice);
        mLlCreditTabLocationNotice = (RelativeLayout) findViewById(R.id.llCreditTabLocationNotice);
        mTvCreditTabLocationColse = (TextView) findViewById(R.id.tcCreditTabLocationColse);
        // Only the close text is wired here. setLocationNoticeDisplay attaches the click listener
        // to the notice container itself when it shows it.
        mTvCreditTabLocationColse.setOnClickListener(this);
    }

    /**********************  信用卡首页-公告（热点） **********************/

    private void createNotification() {
        mTsCreditTabNotification = (TextSwitcher) findViewById(R.id.tsCreditTabNotification);
        refreshTextSwitcher();
    }

    /**
     * Gives the notice switcher its view factory and its slide animations, then tries to start the
     * ticker. It is called only from createNotification; setFactory adds the switcher's two child
     * views, and a ViewSwitcher refuses a third.
     */
    private void refreshTextSwitcher() {
        mTsCreditTabNotification.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                LayoutInflater inflater = LayoutInflater.from(CreditTabHomeActivity.this);
                View view = inflater.inflate(R.layout.view_credit_tab_manager_hot_point, null);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIUtils.openAdsActionDetailsPage(CreditTabHomeActivity.this, mNotificationLists.get(mTsNotificationIndex), false);
                        WIKAnalyticsManager.getInstance().onEvent(CreditTabHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class), "首页公告");
                    }
                });
                return view;
            }
        });

        mTsCreditTabNotification.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_top_slow));
        mTsCreditTabNotification.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_bottom_slow));
        onHotPointTextSwitcherStarted();
    }

    /**
     * Removes the queued step, so the self-rescheduling chain in mTsNotificationHandler stops.
     */
    private void onHotPointTextSwitcherStoped() {
        if (mTsNotificationHandler.hasMessages(1)) {
            mTsNotificationHandler.removeMessages(1);
        }
    }

    /**
     * With notices present, it makes the switcher visible and drops any queued step, so only one
     * chain runs. When not paused, it pulls the index back to 0 if it is out of range, shows that
     * title at once and queues the next step in 5 s. For example, index 4 with three notices
     * restarts at 0. With no notices the switcher is hidden.
     */
    private void onHotPointTextSwitcherStarted() {
        if (mNotificationLists != null && mNotificationLists.size() > 0) {
            mTsCreditTabNotification.setVisibility(View.VISIBLE);
            if (mTsNotificationHandler.hasMessages(1)) {
                mTsNotificationHandler.removeMessages(1);
            }
            if (!hasPausedNotification) {
                int i = mNotificationLists != null ? mNotificationLists.size() : 0;

                if (mTsNotificationIndex >= i) {
                    mTsNotificationIndex = 0;
                }
                Message msg = new Message();
                msg.arg1 = mTsNotificationIndex;
                msg.what = MSG_HOT_POINT;
                mTsCreditTabNotification.setText(mNotificationLists.get(mTsNotificationIndex).getTitle());
                mTsNotificationHandler.sendMessageDelayed(msg, TEXTSWITCHER_DELAY_DISPLAY);
            }
        } else {
            mTsCreditTabNotification.setVisibility(View.GONE);
        }
    }

    /**
     * The what value mHandlerExistLocked uses to end the double-back window.
     */
    private static final int MSG_EXIST_LOCKED = 0;
    /**
     * True during the two seconds after a first back press. A second press inside that window
     * exits.
     */
    private boolean canExist = false;
    private Handler mHandlerExistLocked = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                canExist = false;
                break;
            default:
                break;
            }
        };
    };

    /**
     * Each case 1 message advances the index, shows the next title and queues another message, so
     * one chain loops until it is removed or the pause flag is set. The wrap keeps the index in
     * range: with three notices, index 2 becomes 3 and then 3 - 3 = 0. The size check avoids get
     * on an empty list.
     */
    private Handler mTsNotificationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                if (!hasPausedNotification && mNotificationLists.size() > 0) {
                    mTsNotificationIndex++;
                    if (mTsNotificationIndex > (mNotificationLists.size() - 1)) {
                        mTsNotificationIndex -= mNotificationLists.size();
                    }
                    mTsCreditTabNotification.setText(mNotificationLists.get(mTsNotificationIndex).getTitle());
                    Message msgRetry = new Message();
                    msgRetry.arg1 = mTsNotificationIndex;
                    msgRetry.what = MSG_HOT_POINT;
                    mTsNotificationHandler.sendMessageDelayed(msgRetry, TEXTSWITCHER_DELAY_DISPLAY);
                }
                break;

            default:
                break;
            }
        }
    };

    /**********************  信用卡首页-信用卡管理 **********************/

    private void creatCreditManagerHeader() {
        // findViewById
        mRlCreditTabAppalyCard = (RelativeLayout) findViewById(R.id.rlCreditTabAppalyCard);
        mRrlCreditTabManager = (RelativeLayout) findViewById(R.id.rlCreditTabManager);
        mRlCreditTabLoanPayCredit = (RelativeLayout) findViewById(R.id.rlCreditTabLoanPayCredit);

        mTvCreditTabLoanPayCreditContent = (TextView) findViewById(R.id.tvCreditTabLoanPayCreditContent);
        mTvCreditTabManagerContent = (TextView) findViewById(R.id.tvCreditTabManagerContent);

        TextView tvSearchDiscount = (TextView) findViewById(R.id.tv_discount_detail);
        ImageView ivSearchDiscount = (ImageView) findViewById(R.id.iv_search_dicount);
        mLinearlayoutCreditTabManagerMineCards = (LinearLayout) findViewById(R.id.linearlayoutCreditTabManagerMineCards);
        mLlCreditTabSale = (LinearLayout) findViewById(R.id.llCreditTabSale);
        mLlCreditTabApproval = (LinearLayout) findViewById(R.id.llCreditTabApproval);
        mViewCreditTabApprovalLine = findViewById(R.id.viewCreditTabApprovalLine);

        // The second ticker, placed under the card tools, is fed only by onTsAdsStarted. Its
        // factory builds plain 12 sp grey TextViews.
        mTsCrditTabAds = (TextSwitcher) findViewById(R.id.tsCreditTabAds);
        mTsCrditTabAds.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView sTvTemp = new TextView(CreditTabHomeActivity.this);
                sTvTemp.setTextSize(12);
                sTvTemp.setTextColor(Color.parseColor("#999999"));
                return sTvTemp;
            }
        });
        mTsCrditTabAds.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_top_slow));
        mTsCrditTabAds.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_bottom_slow));

        // 设置文字内容
        String textLoanPayCredit = "还款利率7折起";
        Spannable strtextLoanPayCredit = WIKUtils.formatWrapTextRedNoBig(this, textLoanPayCredit, 4, 5);
        mTvCreditTabLoanPayCreditContent.setText(strtextLoanPayCredit);

        tvSearchDiscount.setText(WIKUtils.formatWrapTextRedNoBig(this,"天天五折",2,3));

        // Starts the frame animation held by the search icon. The cast throws ClassCastException
        // if the layout gives this view any other drawable type.
        AnimationDrawable ad=(AnimationDrawable) ivSearchDiscount.getDrawable();
        ad.start();

        mLlCreditTabApproval.setVisibility(View.VISIBLE);
        mViewCreditTabApprovalLine.setVisibility(View.VISIBLE);

        // 添加Onclick事件
        mRlCreditTabAppalyCard.setOnClickListener(this);
        mRrlCreditTabManager.setOnClickListener(this);
        mRlCreditTabLoanPayCredit.setOnClickListener(this);
        mLlCreditTabSale.setOnClickListener(this);
        mLlCreditTabApproval.setOnClickListener(this);
    }

    /**
     * 刷新用户绑定信用卡列表界面
     */
    private void refreshUserBindCreditsBankUI() {

        // Shows the logo strip and the card count only when the user is logged in and has cached
        // bound cards. For example, three cards give the text "3张银行卡". Otherwise a fixed prompt
        // replaces the count and the strip is hidden. onResume calls this so changes made on other
        // screens appear on return.
        ArrayList<BankEntity> bankLists = getUserBindCreditsBankList();
        if (bankLists != null && bankLists.size() > 0 && LoginUserDbUtils.getInstance().checkIsLogin()) {
            mLinearlayoutCreditTabManagerMineCards.setVisibility(View.VISIBLE);
            mTvCreditTabManagerContent.setText(new StringBuilder().append(bankLists.size()).append("张银行卡").toString());

            // 添加显示银行卡Logo
            addCreditTabManagerMineCardsImgs(bankLists);
        } else {
            mTvCreditTabManagerContent.setText("轻松告别逾期");
            mLinearlayoutCreditTabManagerMineCards.setVisibility(View.GONE);

        }

    }

    /**
     * 从本地获取用户绑定银行信用卡列表
     *
     * @return
     */
    private ArrayList<BankEntity> getUserBindCreditsBankList() {
        // Collects the bank info of each cached binding, skipping null bindings and bindings
        // without bank info. The result is an empty list, not null, when nothing is cached.
        ArrayList<BankEntity> bankLists = new ArrayList<BankEntity>();
        ArrayList<CreditBindEntity> bindCredits = LoginUserDbUtils.getInstance().queryCreditBindCacheList();
        if (bindCredits != null && bindCredits.size() > 0) {
            for (int i = 0; i < bindCredits.size(); i++) {
                if (bindCredits.get(i) != null && bindCredits.get(i).getBankInfo() != null) {
                    bankLists.add(bindCredits.get(i).getBankInfo());
                }
            }
            return bankLists;
        }
        return bankLists;
    }

    /**
     * 添加银行Logo
     *
     * @param bankLists
     */
    private void addCreditTabManagerMineCardsImgs(ArrayList<BankEntity> bankLists) {

        // Draws at most four 15 dp logos. Six cards give four icons. The strip is emptied first
        // because this runs on every onResume and would otherwise stack duplicates.
        if (bankLists != null && bankLists.size() > 0) {
            mLinearlayoutCreditTabManagerMineCards.removeAllViews();
            int num = bankLists.size();
            if (num >= 4) {
                num = 4;
            }
            for (int i = 0; i < num; i++) {
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setAdjustViewBounds(true);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WIKUtils.dip2px(this, 15), WIKUtils.dip2px(this, 15));
                image.setLayoutParams(layoutParams);
                LoadUtils.displayImage(this, image, bankLists.get(i).getBankLogo(), R.drawable.icon_bank_default_logo, R.drawable.icon_bank_default_logo);
                mLinearlayoutCreditTabManagerMineCards.addView(image);
            }
        }
    }

    /**********************  信用卡首页-信用卡管理 ****end **********************/

    /**********************  信用卡首页-银行推荐 **********************/

    private void onTsAdsStoped() {
        // Drops the queued ads-ticker step. onPause then sets hasPausedAds so no running message
        // queues another.
        if (mTsAdsHandler.hasMessages(1)) {
            mTsAdsHandler.removeMessages(1);
        }
    }

    /**
     * Works like the notice ticker: it advances and wraps mTsAdsIndex, shows the next title and
     * requeues itself every 5 s. A chain only exists after onTsAdsStarted has queued a first
     * message, which it does only when the list is non-empty.
     */
    private Handler mTsAdsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!hasPausedAds) {
                        mTsAdsIndex++;
                        if (mTsAdsIndex > (mAdsTsLists.size() - 1)) {
                            mTsAdsIndex -= mAdsTsLists.size();
                        }
                        mTsCrditTabAds.setText(mAdsTsLists.get(mTsAdsIndex).getTitle());
                        Message msgRetry = new Message();
                        msgRetry.arg1 = mTsAdsIndex;
                        msgRetry.what = MSG_HOT_POINT;
                        mTsAdsHandler.sendMessageDelayed(msgRetry, TEXTSWITCHER_DELAY_DISPLAY);
                    }
                    break;

                default:
                    break;
            }
        }
    };
    private int mTsAdsIndex = 0;
    private ArrayList<AdsEntity> todyRecommendList = new ArrayList<AdsEntity>();

    /**
     * Rebuilds the ticker lines on every onResume from the bank names gathered by
     * createRecommendBanksByBankAdsList. Lines are only built while a network is available, then
     * the ticker starts the same way as the notice ticker. Bank names loaded from the cache appear
     * in the ticker only from the next onResume.
     */
    private void onTsAdsStarted() {
        mAdsTsLists.clear();

        // 如果本地缓存有银行推荐广告，则使用缓存数据
        if (mRecommendBanks != null && mRecommendBanks.size() > 0 && NetworkUtil.hasNetWork(this)) {
            // 生成30条数据用于轮播
            for (int i = 0; i < 30; i++) {
                // 随机生成4位尾号
                int num = (int) (Math.random() * 9000 + 1000);
                AdsEntity entity = new AdsEntity();
                String bankNameAds = "";
                if (mRecommendBanks != null && mRecommendBanks.size() > 0) {
                    // 根据缓存银行推荐数据随机选取一条广告
                    int numBank = (int) (Math.random() * mRecommendBanks.size());
                    bankNameAds = mRecommendBanks.get(numBank);
                }

                // 封装数据，广告文案格式如下：
                /**
                 * 刚刚*8881 申请了光大信用卡
                 */
                if(!TextUtils.isEmpty(bankNameAds)){
                    entity.setTitle("刚刚*"+num + " \n申请了" + bankNameAds+"信用卡");
                }
                mAdsTsLists.add(entity);
            }
        }

        // Same start logic as onHotPointTextSwitcherStarted. Any queued step is removed so only
        // one chain runs, the index is pulled back into range, the current line is shown at once
        // and the next step is queued.
        if (mAdsTsLists != null && mAdsTsLists.size() > 0) {
            mTsCrditTabAds.setVisibility(View.VISIBLE);
            if (mTsAdsHandler.hasMessages(1)) {
                mTsAdsHandler.removeMessages(1);
            }
            if (!hasPausedAds) {
                int i = mAdsTsLists != null ? mAdsTsLists.size() : 0;
                if (mTsAdsIndex >= i) {
                    mTsAdsIndex = 0;
                }
                Message msg = new Message();
                msg.arg1 = mTsAdsIndex;
                msg.what = MSG_HOT_POINT;
                mTsCrditTabAds.setText(mAdsTsLists.get(mTsAdsIndex).getTitle());
                mTsAdsHandler.sendMessageDelayed(msg, TEXTSWITCHER_DELAY_DISPLAY);
                mTsCrditTabAds.setVisibility(View.VISIBLE);
            }
        } else {
            mTsCrditTabAds.setVisibility(View.GONE);
        }
    }

    /**
     * The pager is one third of the screen wide, and each card is one third minus 1 px. With
     * clipChildren off, the neighbouring pages draw outside the pager's bounds, so three cards
     * show at once. The listener stops scrolling past the point where the last three cards fill
     * the row. With 5 cards the furthest start index is 5 - 3 = 2, showing cards 2, 3 and 4.
     */
    private void createCardHeader() {
        mLvCreditTabCardGoodCard = new BankRecommendViewPager(this);
        mLvCreditTabCardGoodCard.setDrawingCacheBackgroundColor(Color.parseColor("#ffffff"));
        mSlCreditTabBankShadowGoodCard = (ShadowLayout) findViewById(R.id.slCreditTabShadowGoodCard);

        mSlCreditTabBankShadowGoodCard.addView(mLvCreditTabCardGoodCard);

        mGoodCardAdapter = new GoodCardAdapter();
        mLvCreditTabCardGoodCard.setAdapter(mGoodCardAdapter);
        mLvCreditTabCardGoodCard.setBackgroundColor(Color.parseColor("#ffffff"));
        mLvCreditTabCardGoodCard.getLayoutParams().width = WIKUtils.getScreenWidth(this) / 3;

        // The height fits the card layout's fixed parts, 40 dp plus room for text measured as 26
        // sp, so it scales with the user's font size.
        mLvCreditTabCardGoodCard.getLayoutParams().height = WIKUtils.dip2px(this, 40) + WIKUtils.sp2px(this, 26);

        mLvCreditTabCardGoodCard.setClipChildren(false);
        mSlCreditTabBankShadowGoodCard.setTrueView(mLvCreditTabCardGoodCard);
        mLvCreditTabCardGoodCard.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        mLvCreditTabCardGoodCard.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mSlCreditTabBankShadowGoodCard.invalidate();
                int page = mGoodCardAdapter.getCount();
                // With three cards or fewer everything already fits, so the pager is held at page
                // 0. The following check then asks for a negative item, which ViewPager clamps to
                // 0.
                if (page <= 3 && page != 0) {
                    mLvCreditTabCardGoodCard.setCurrentItem(0);
                }
                if (position > page - 3) {
                    mLvCreditTabCardGoodCard.setCurrentItem(page - 3);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int page = mGoodCardAdapter.getCount();
                if (page <= 3 && page != 0) {
                    mLvCreditTabCardGoodCard.setCurrentItem(0);
                }
                if (position > page - 3) {
                    mLvCreditTabCardGoodCard.setCurrentItem(page - 3);
                }
                handler.sendEmptyMessageDelayed(MSG_CREDIT_REFRESH, 300);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        refreshCardHeader();
    }

    /**
     * A plain ViewPager subclass. Its only override forwards to super, so it behaves exactly like
     * ViewPager.
     */
    public class BankRecommendViewPager extends ViewPager {

        public BankRecommendViewPager(Context context) {
            super(context);
        }

        @Override
        protected void onPageScrolled(int position, float offset, int offsetPixels) {
            super.onPageScrolled(position, offset, offsetPixels);
        }
    }

    /**
     * Passes a copy of the hot cards to the adapter and keeps the pager visible. Emptying the list
     * leaves the pager visible but with no pages.
     */
    private void refreshCardHeader() {
        if (mCardLists == null) {
            mLvCreditTabCardGoodCard.setVisibility(View.GONE);
        } else {
            mLvCreditTabCardGoodCard.setVisibility(View.VISIBLE);
            mGoodCardAdapter.setData(mCardLists);
            // The offscreen limit equals the item count, so every page stays instantiated.
            // When the data changes, all pages are removed and built again from the new data.
            mLvCreditTabCardGoodCard.setOffscreenPageLimit(mCardLists.size());
        }
    }

    /**
     * One page per hot-card ad. The adapter keeps its own copy of the list, so clearing mCardLists
     * in callBack does not change the pages until the next setData.
     */
    private class GoodCardAdapter extends PagerAdapter {
        private ArrayList<AdsEntity> sTempLists = new ArrayList<AdsEntity>();
        private LayoutInflater inflater;
        private View convertView;

        public GoodCardAdapter() {
            inflater = LayoutInflater.from(CreditTabHomeActivity.this);
        }

        /**
         * Replaces the copy and calls notifyDataSetChanged. Together with POSITION_NONE in
         * getItemPosition, every existing page is destroyed and inflated again from the new data.
         */
        public void setData(ArrayList<AdsEntity> lists) {
            if (sTempLists == null) {
                sTempLists = new ArrayList<AdsEntity>();
            }
            sTempLists.clear();
            if (lists != null) {
                if (lists.size() > 0) {
                    sTempLists.addAll(lists);
                }
            }
            notifyDataSetChanged();
        }

        public int getCount() {
            return sTempLists != null ? (sTempLists.size() > 0 ? sTempLists.size() : 0) : 0;
        }

        public AdsEntity getItem(int position) {
            // Returns null for a position outside the list, instead of throwing.
            return sTempLists != null ? (sTempLists.size() > position && position >= 0 ? sTempLists.get(position) : null) : null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each call inflates a new view. The convertView field only holds the most recently
            // built page and is not reused.
            convertView = inflater.inflate(R.layout.view_credit_tab_goodcard_item, null);
            ViewHolder holder = new ViewHolder();
            holder.sLlCreditTabCardLayout = (LinearLayout) convertView.findViewById(R.id.llCreditTabCardItemLayout);
            holder.sTvCreditTabCardTitle = (TextView) convertView.findViewById(R.id.tvCreditTabCardTitle);
            holder.sTvCreditTabCardContent = (TextView) convertView.findViewById(R.id.tvCreditTabCardContent);
            holder.sIvCreditTabCardImg = (ImageView) convertView.findViewById(R.id.ivCreditTabCardImg);
            holder.sVLine = convertView.findViewById(R.id.vLine);
            convertView.setTag(holder);

            // Fixes each card to one third of the screen minus 1 px. On a 1080 px screen that is
            // 359 px.
            holder.sLlCreditTabCardLayout.getLayoutParams().width = WIKUtils.getScreenWidth(CreditTabHomeActivity.this) / 3 - 1;

            holder.sTvCreditTabCardTitle.setText(getItem(position).getTitle());
            holder.sTvCreditTabCardContent.setText(getItem(position).getDesc());
            // Hides the divider after the last card, so the row ends without a trailing line.
            if (position + 1 == getCount()) {
                holder.sVLine.setVisibility(View.GONE);
            } else {
                holder.sVLine.setVisibility(View.VISIBLE);
            }
            LoadUtils.displayImage(CreditTabHomeActivity.this, holder.sIvCreditTabCardImg, getItem(position).getImageUrl(), R.drawable.icon_credit_tab_card_default,
                R.drawable.icon_credit_tab_card_default);
            holder.sLlCreditTabCardLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIUtils.openAdsActionDetailsPage(CreditTabHomeActivity.this, getItem(position), false);
                    WIKAnalyticsManager.getInstance().onEvent(CreditTabHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class), getItem(position).getTitle());
                }
            });
            // Inserting at index 0 puts each new page first in the container's child order.
            container.addView(convertView, 0);
            return convertView;
        }

        private class ViewHolder {
            private LinearLayout sLlCreditTabCardLayout;
            private ImageView sIvCreditTabCardImg;
            private TextView sTvCreditTabCardTitle;
            private TextView sTvCreditTabCardContent;
            private View sVLine;
        }
    }

    /**********************  信用卡首页-银行推荐 **********************/

    private void creatBankRecommendCreditHeader() {
        // Each bank page is a column of two cells, one above the other. The pager is one third of
        // the screen wide and 4/7 of the width tall: 617 px on a 1080 px screen. Each cell is 2/7
        // of the width, 308 px, so two cells fill the pager. The extra view is a 0.5 dp grey line,
        // centred vertically with 15 dp side margins, dividing the two rows.
        mLlCreditTabBankRecommend = (LinearLayout) findViewById(R.id.llCreditTabBankRecommend);
        mVpCreditTabBank = new BankRecommendViewPager(this);
        mSlCreditTabBankShadow = (ShadowLayout) findViewById(R.id.slCreditTabShadow);

        mLlCreditTabBankRecommendDot = (LinearLayout) findViewById(R.id.llCreditTabBankRecommendDot);
        mVCreditTabBankRecommendDotleft = findViewById(R.id.vCreditTabBankRecommendDotleft);
        mVCreditTabBankRecommendDotRight = findViewById(R.id.vCreditTabBankRecommendDotRight);
        // The dot indicator starts on its left dot, matching page 0.
        mVCreditTabBankRecommendDotleft.setSelected(true);
        mVCreditTabBankRecommendDotRight.setSelected(false);
        mSlCreditTabBankShadow.addView(mVpCreditTabBank);

		View view = new View(this);
		mSlCreditTabBankShadow.addView(view);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WIKUtils.dip2px(this, 0.5f));
		view.setBackgroundColor(Color.parseColor("#e1e1e1"));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.setMargins(WIKUtils.dip2px(this, 15), 0, WIKUtils.dip2px(this, 15), 0);
		view.setLayoutParams(params);

        mVpCreditTabBank.setClipChildren(false);
        mSlCreditTabBankShadow.setTrueView(mVpCreditTabBank);
        mVpCreditTabBank.getLayoutParams().width = WIKUtils.getScreenWidth(this) / 3;
        mVpCreditTabBank.getLayoutParams().height = WIKUtils.getScreenWidth(this) * 4 / 7;
        mBankAdapter = new BankViewPagerAdapter();
        mVpCreditTabBank.setAdapter(mBankAdapter);
        // Loads whatever list is present before the page listener is attached. During onCreate the
        // list is still empty, so the section is hidden.
        refreshBankRecommendData();

        mVpCreditTabBank.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);

        // Uses the same three-column clamp as the hot-card pager, applied to column pages.
        // refreshBankRecommendDot runs first, with the position that was actually selected.
        mVpCreditTabBank.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mSlCreditTabBankShadow.invalidate();
                int page = mBankAdapter.getCount();
                if (page <= 3 && page != 0) {
                    mVpCreditTabBank.setCurrentItem(0);
                }
                if (position > page - 3) {
                    mVpCreditTabBank.setCurrentItem(page - 3);
                }
            }

            @Override
            public void onPageSelected(int position) {
                refreshBankRecommendDot(position, mBankAdapter.getCount());
                int page = mBankAdapter.getCount();
                if (page <= 3 && page != 0) {
                    mVpCreditTabBank.setCurrentItem(0);
                }
                if (position > page - 3) {
                    mVpCreditTabBank.setCurrentItem(page - 3);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * The section shows only when there are bank ads. The offscreen limit is set to the ad count,
     * at least twice the page count, so every page stays built.
     */
    private void refreshBankRecommendData() {
        if (mBankRecommendLists != null && mBankRecommendLists.size() > 0) {
            mLlCreditTabBankRecommend.setVisibility(View.VISIBLE);
            mBankAdapter.setData(mBankRecommendLists);
            mVpCreditTabBank.setOffscreenPageLimit(mBankRecommendLists.size());
        } else {
            mLlCreditTabBankRecommend.setVisibility(View.GONE);
        }
    }

    /**
     * Page p shows ad 2p in its upper cell and ad 2p + 1 in its lower cell. getItem returns null
     * past the end, and that cell is hidden.
     */
    private class BankViewPagerAdapter extends PagerAdapter {

        private ArrayList<AdsEntity> sBankLists = new ArrayList<AdsEntity>();

        private LayoutInflater inflater;
        private View convertView;

        public BankViewPagerAdapter() {
            inflater = LayoutInflater.from(CreditTabHomeActivity.this);
        }

        public void setData(ArrayList<AdsEntity> lists) {
            if (sBankLists == null) {
                sBankLists = new ArrayList<AdsEntity>();
            }
            sBankLists.clear();
            if (lists != null) {
                if (lists.size() > 0) {
                    sBankLists.addAll(lists);
                }
            }
            notifyDataSetChanged();
        }

        public int getCount() {
            // Rounds up so an odd ad is not lost. Five ads give (5 + 1) / 2 = 3 pages, and the
            // last page has only its upper cell.
            return sBankLists != null ? (sBankLists.size() > 0 ? (sBankLists.size() + 1) / 2 : 0) : 0;
        }

        public AdsEntity getItem(int position) {
            return sBankLists != null ? (sBankLists.size() > position && position >= 0 ? sBankLists.get(position) : null) : null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            convertView = inflater.inflate(R.layout.view_credit_tab_bankrecommend_item, null);

            ViewHolder holder = new ViewHolder();
            holder.sLlCreditTabBankRecommendUp = (LinearLayout) convertView.findViewById(R.id.llCreditTabBankRecommendUp);
            holder.sLlCreditTabBankRecommendDown = (LinearLayout) convertView.findViewById(R.id.llCreditTabBankRecommendDown);

            holder.sIvCreditTabBankRecommendUp = (ImageView) convertView.findViewById(R.id.ivCreditTabBankRecommendUp);
            holder.sTvCreditTabBankRecommendUp = (TextView) convertView.findViewById(R.id.tvCreditTabBankRecommendUp);

            holder.sIvCreditTabBankRecommendDown = (ImageView) convertView.findViewById(R.id.ivCreditTabBankRecommendDown);
            holder.sTvCreditTabBankRecommendDown = (TextView) convertView.findViewById(R.id.tvCreditTabBankRecommendDown);

            final AdsEntity adsEntityUp = getItem(position * 2);
            final AdsEntity adsEntityDown = getItem(position * 2 + 1);

            if (adsEntityUp != null) {
                holder.sLlCreditTabBankRecommendUp.setVisibility(View.VISIBLE);
                holder.sLlCreditTabBankRecommendUp.getLayoutParams().width = WIKUtils.getScreenWidth(CreditTabHomeActivity.this) / 3;
                holder.sLlCreditTabBankRecommendUp.getLayoutParams().height = WIKUtils.getScreenWidth(CreditTabHomeActivity.this) * 2 / 7;
                LoadUtils.displayImage(CreditTabHomeActivity.this, holder.sIvCreditTabBankRecommendUp, adsEntityUp.getImageUrl(), R.drawable.icon_credit_tab_bank_default,
                    R.drawable.icon_credit_tab_bank_default);
                holder.sTvCreditTabBankRecommendUp.setText(new StringBuilder().append(adsEntityUp.getTitle()).append("\n").append(adsEntityUp.getDesc()).toString());

                holder.sLlCreditTabBankRecommendUp.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIUtils.openAdsActionDetailsPage(CreditTabHomeActivity.this, adsEntityUp, false);
                        WIKAnalyticsManager.getInstance().onEvent(CreditTabHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class),
                            "银行推荐_" + adsEntityUp.getTitle());
                    }
                });
            } else {
                holder.sLlCreditTabBankRecommendUp.setVisibility(View.GONE);
            }

            if (adsEntityDown != null) {
                holder.sLlCreditTabBankRecommendDown.setVisibility(View.VISIBLE);
                holder.sLlCreditTabBankRecommendDown.getLayoutParams().width = WIKUtils.getScreenWidth(CreditTabHomeActivity.this) / 3;
                holder.sLlCreditTabBankRecommendDown.getLayoutParams().height = WIKUtils.getScreenWidth(CreditTabHomeActivity.this) * 2 / 7;
                LoadUtils.displayImage(CreditTabHomeActivity.this, holder.sIvCreditTabBankRecommendDown, adsEntityDown.getImageUrl(), R.drawable.icon_credit_tab_bank_default,
                    R.drawable.icon_credit_tab_bank_default);
                holder.sTvCreditTabBankRecommendDown.setText(new StringBuilder().append(adsEntityDown.getTitle()).append("\n").append(adsEntityDown.getDesc()).toString());

                holder.sLlCreditTabBankRecommendDown.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIUtils.openAdsActionDetailsPage(CreditTabHomeActivity.this, adsEntityDown, false);
                        WIKAnalyticsManager.getInstance().onEvent(CreditTabHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class),
                            "银行推荐_" + adsEntityDown.getTitle());
                    }
                });
            } else {
                holder.sLlCreditTabBankRecommendDown.setVisibility(View.GONE);
            }
            container.addView(convertView, 0);

            return convertView;
        }

        private class ViewHolder {
            private LinearLayout sLlCreditTabBankRecommendUp;
            private LinearLayout sLlCreditTabBankRecommendDown;
            private ImageView sIvCreditTabBankRecommendUp;
            private TextView sTvCreditTabBankRecommendUp;
            private ImageView sIvCreditTabBankRecommendDown;
            private TextView sTvCreditTabBankRecommendDown;
        }
    }

    /**
     * The dots show only when there are more than three pages, that is, when scrolling is
     * possible. Position 0 selects the left dot and the last reachable start, page - 3, selects
     * the right one. Between those the dots keep their previous state. With 5 pages, position 0
     * selects left, position 2 selects right, and position 1 changes nothing.
     */
    private void refreshBankRecommendDot(int position, int page) {
        if (page > 3) {
            mLlCreditTabBankRecommendDot.setVisibility(View.VISIBLE);
            if (position == 0) {
                mVCreditTabBankRecommendDotleft.setSelected(true);
                mVCreditTabBankRecommendDotRight.setSelected(false);
            } else if (position == page - 3) {
                mVCreditTabBankRecommendDotleft.setSelected(false);
                mVCreditTabBankRecommendDotRight.setSelected(true);
            }
        } else {
            mLlCreditTabBankRecommendDot.setVisibility(View.GONE);
        }

    }

    /**********************  信用卡首页-今日推荐 **********************/

    private void createTodyRecommendHeader() {
        mLlCreditTabTodyRecommend = (LinearLayout) findViewById(R.id.llCreditTabTodyRecommend);
        mLlCreditTabRecommendContent = (LinearLayout) findViewById(R.id.llCreditTabTodyRecommendContent);
        refreshTodyRecommendHeader();
    }

    /**
     * Rebuilds the daily list from scratch, so repeated refreshes do not stack images. Each image
     * is the screen width minus 20 dp wide, with a 24:71 height ratio and rounded 5 dp corners. On
     * a 1080 px, 3x-density screen that is 1020 by 344 px. The analytics label uses the 1-based
     * position.
     */
    private void refreshTodyRecommendHeader() {
        if (todyRecommendList != null && todyRecommendList.size() > 0) {
            mLlCreditTabTodyRecommend.setVisibility(View.VISIBLE);
            mLlCreditTabRecommendContent.removeAllViews();
            for (int i = 0; i < todyRecommendList.size(); i++) {
                final AdsEntity entity = todyRecommendList.get(i);
                final int pos = i;
                RoundedImageView sImg = new RoundedImageView(this);
                sImg.setCornerRadius(WIKUtils.dip2px(this, 5) * 1.0f);
                LoadUtils.displayImage(this, sImg, entity.getImageUrl(), R.drawable.icon_credit_tab_daily_default, R.drawable.icon_credit_tab_daily_default);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.width = WIKUtils.getScreenWidth(this) - WIKUtils.dip2px(this, 20);
                params.height = params.width * 24 / 71;
                params.setMargins(0, WIKUtils.dip2px(this, 10), 0, 0);
                sImg.setLayoutParams(params);
                sImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                sImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIUtils.openAdsActionDetailsPage(CreditTabHomeActivity.this, entity, false);
                        WIKAnalyticsManager.getInstance().onEvent(CreditTabHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class),
                            "今日推荐_" + (pos + 1));
                    }
                });
                mLlCreditTabRecommendContent.addView(sImg);
            }

        } else {
            mLlCreditTabTodyRecommend.setVisibility(View.GONE);
        }

    }

    /**********************  公共区 **********************/
    private void initData() {
    	// The steps must run in this order. The request manager has to exist before any request,
    	// and the city has to be loaded before the city label, the location notice, the cache
    	// queries and the ads request, which all read it.
    	WIKGuideManager.showSimpleGuidePage(this, mGuideImgs);
        mWIKRequestManager = new WIKRequestManager(this, this);
        refreshLocationCityInfo();
        updateCityDisplay(mCityEntitySelected);
        refreshNoticeDisplay(mLocationLastEffect, mCityEntitySelected);
        initAdsDataFromDBByType(mCityEntitySelected);

        //当首页广告或者热卡没有数据的时候，重发广告接口
        if(mAdsLists == null || mAdsLists.size()<=0 || mCardLists == null || mCardLists.size()<=0 ){
            logicAdsList();
        }
        checkUpdate();
        logicUserLastApplyHistory();
        initSaleConfigData();
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // The manager is built once and reused; each call sends a new version check. When an
        // update is needed, the dialog exists and the activity is active, the callback normally
        // shows the dialog. For the two listed channels, if the callback supplies an existing
        // cached file, it opens the system installer for that file instead. Any exception from
        // that call falls back to showing the dialog.
        if (mUpdateManager == null) {
            mUpdateManager = new WIKVersionUpdateManager(CreditTabHomeActivity.this, true, new WIKVersionUpdateManager.OnUpdateCheckListener() {
                @Override
                public void onResult(boolean needUpdate, String msg, WIKDialog dialog, Object obj) {
                    if (needUpdate && dialog != null && !isPaused) {
                        if (obj != null && obj instanceof File) {
                            File cacheFile = (File) obj;
                            if (cacheFile.exists()
                                    && cacheFile.isFile()
                                    && ("guanwang".equalsIgnoreCase(WIKApplication.getInstance().getAppChannel()) || "androidtest_team".equalsIgnoreCase(WIKApplication
                                            .getInstance().getAppChannel()))) {
                                if (mUpdateManager != null) {
                                    try {
                                        mUpdateManager.openSystemAPKSetupPage(CreditTabHomeActivity.this, cacheFile.getPath());
                                        return;
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        dialog.show();
                    }
                }
            });
        }
        mUpdateManager.requestCheckVersion();
    }

    /**
     * 内容区逻辑
     */
    private void logicAdsList() {
        // Offline, the user sees a toast and the pull state ends at once. Online, the progress bar
        // shows and the selected city's ads are requested; the result returns to callBack as
        // ADS_LIST.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
            onRefreshCompleted();
        } else {
            onStartRefreshing();
            mWIKRequestManager.requestAdsList(mCityEntitySelected.getCityId(), AdsEntity.ADS_TYPES_LAUNCHER_REQUEST);
        }
    }

    /**
     * 请求用户最近申请历史
     */
    private void logicUserLastApplyHistory() {
        // Sent only when a network is available, and skipped without a message otherwise. The
        // reply refreshes the floating reminder panel in callBack.
        if (NetworkUtil.getNetType(this) != NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            mWIKRequestManager.requestCreditApplyHistoryLast();
        }
    }

    @Override
    public void onProcess(int process) {
    }

    /**
     * Every response ends the refreshing state first, including replies to the last-application
     * and sale-config requests. Those sale-config replies get no other handling here.
     */
    @Override
    public void callBack(ResultCode resultCode, WIKNetParams params, Object netData, Object obj) {
        onRefreshCompleted();
        if (params == null || resultCode != ResultCode.SUCCEED) {
            // A missing or timed-out connection only shows a toast. Any other failure of the ads
            // request swaps the banner for the static image.
            if(resultCode==ResultCode.ERROR_NO_NETWORK||resultCode==ResultCode.ERROR_CONNECTTIMEOUT){
                ToastUtil.showToast(this,R.string.net_fail);
            } else {
                if (params != null && params.getActionCode() == ActionCode.ADS_LIST) {
                    mWIKImageViewPager.setVisibility(View.GONE);
                    mImageViewCreditTabNoAds.setVisibility(View.VISIBLE);
                }
            }
            return;
        }

        if (params.getActionCode() == ActionCode.ADS_LIST) {
            if (netData != null && netData instanceof AdsListRspEntity) {
                AdsListRspEntity adsListRspEntity = (AdsListRspEntity) netData;
                // Only code "200" counts as success. For code "505000", the server message is also
                // shown, followed by the code in brackets.
                if (adsListRspEntity == null || !"200".equals(adsListRspEntity.getCode())) {
                    // 当广告列表拉去失败，进入这里处理
                    mWIKImageViewPager.setVisibility(View.GONE);
                    mImageViewCreditTabNoAds.setVisibility(View.VISIBLE);

                    if (adsListRspEntity != null && "505000".equals(adsListRspEntity.getCode())) {
                        ToastUtil.showToast(this, new StringBuilder().append(adsListRspEntity.getMessage()).append("[").append(adsListRspEntity.getCode()).append("]").toString());
                    }
                } else {
                    // 广告拉取成功，清空原有数据
                    mAdsLists.clear();
                    mNotificationLists.clear();
                    mCardLists.clear();
                    mBankRecommendLists.clear();
                    todyRecommendList.clear();
                    // 广告列表拉取成功，初始化广告列表数据
                    if (adsListRspEntity != null && adsListRspEntity.getAdsList() != null && adsListRspEntity.getAdsList().size() > 0) {
                        // 将服务器新取的广告数据从数据库中获取之后,显示在app上
                        initAdsDataFromDBByType(mCityEntitySelected);
                    }
                }
            }
        } else if (params.getActionCode() == ActionCode.CREDIT_APPLY_HISTORY_LAST) {
            if (netData != null && netData instanceof CreditApplyHistoryLastRspEntity) {
                CreditApplyHistoryLastRspEntity creditApplyHistoryLastRspEntity = (CreditApplyHistoryLastRspEntity) netData;
                // The panel is refreshed from the record stored through LoginUserDbUtils, not from
                // the response object itself.
                if (creditApplyHistoryLastRspEntity != null && "200".equals(creditApplyHistoryLastRspEntity.getCode())) {
                    refreshFolatView(LoginUserDbUtils.getInstance().getCreditHistoryLastInfo());
                }
            }
        }
    }

    /**
     * 从数据库中加载各种广告接口
     * @param mCityEntitySelected
     */
    private void initAdsDataFromDBByType(CityEntity mCityEntitySelected){
        // The parameter shadows the field of the same name; callers pass the field. Each section
        // is read from the cache by login user id, city id and an ad type key, then appended to
        // its list. Callers must clear the lists first. A null city loads nothing. The notice
        // ticker restarts only when notices were found. The hot-card, bank and daily sections
        // refresh even when empty, so the bank and daily sections hide when they have no data.
        if(mCityEntitySelected != null){
            if(!"dituiakd".equalsIgnoreCase(WIKUtils.readAPPChannel())){//爱卡贷渠道屏蔽头部广告
            ArrayList<AdsEntity> mAdsListsTemp = WIKDbManager.getInstance().queryAdsListCache(LoginUserDbUtils.getInstance().getLoginUserId(), mCityEntitySelected.getCityId(), "2");
            if(mAdsListsTemp != null && mAdsListsTemp.size() > 0){
                mAdsLists.addAll(mAdsListsTemp);
            }
            viewPagerInit();
            }
//公告
            ArrayList<AdsEntity> mNotificationListsTemp = WIKDbManager.getInstance().queryAdsListCache(LoginUserDbUtils.getInstance().getLoginUserId(), mCityEntitySelected.getCityId(), "c_h_notice");
            if(mNotificationListsTemp != null && mNotificationListsTemp.size() > 0){
                mNotificationLists.addAll(mNotificationListsTemp);
                onHotPointTextSwitcherStarted();
            }
//热卡
            ArrayList<AdsEntity> mHotListsTemp = WIKDbManager.getInstance().queryAdsListCache(LoginUserDbUtils.getInstance().getLoginUserId(), mCityEntitySelected.getCityId(), "c_h_goodcredit");
            if(mHotListsTemp != null && mHotListsTemp.size() > 0){
                mCardLists.addAll(mHotListsTemp);
            }
            refreshCardHeader();//无论有没有数据，都刷新热卡栏目
//申请银行
            ArrayList<AdsEntity> mBankRecommendListTemp = WIKDbManager.getInstance().queryAdsListCache(LoginUserDbUtils.getInstance().getLoginUserId(), mCityEntitySelected.getCityId(), "c_h_applybank");
            if(mBankRecommendListTemp != null && mBankRecommendListTemp.size() > 0){
                // Collects the bank names for the ads ticker from the same cached bank ads. The
                // ticker picks them up only on the next onResume, because onTsAdsStarted runs
                // nowhere else.
                createRecommendBanksByBankAdsList(mBankRecommendListTemp);
                mBankRecommendLists.addAll(mBankRecommendListTemp);
            }
            refreshBankRecommendData();
//今日推荐
            ArrayList<AdsEntity> mTodyRecommendListTemp = WIKDbManager.getInstance().queryAdsListCache(LoginUserDbUtils.getInstance().getLoginUserId(), mCityEntitySelected.getCityId(), "c_h_daily");
            if (mTodyRecommendListTemp != null && mTodyRecommendListTemp.size() > 0) {
                todyRecommendList.addAll(mTodyRecommendListTemp);
            }
            refreshTodyRecommendHeader();
        }
    }
    /**
     * 处理热卡广告数据，提取申请银行名称
     * @param bankAdsList
     */
    private void createRecommendBanksByBankAdsList(ArrayList<AdsEntity> bankAdsList){
        // Keeps only non-empty titles that contain the word for bank. Duplicate titles are kept,
        // which weights the random pick in onTsAdsStarted.
        mRecommendBanks.clear();
        if (bankAdsList!=null&&bankAdsList.size()>=1) {
            for (int i = 0; i < bankAdsList.size(); i++) {
                if(bankAdsList.get(i) != null && !TextUtils.isEmpty(bankAdsList.get(i).getTitle()) && bankAdsList.get(i).getTitle().contains("银行")){
                    mRecommendBanks.add(bankAdsList.get(i).getTitle());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Tapping the floating panel opens the report page only when the stored last-application
        // record has an apply id. The tap is logged to analytics either way.
        case R.id.rlCreditTabFolatLayout:
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class), "您申请的信用卡如何了");
            if(LoginUserDbUtils.getInstance().getCreditHistoryLastInfo()!=null&&!TextUtils.isEmpty(LoginUserDbUtils.getInstance().getCreditHistoryLastInfo().getApplyId())){
                UIUtils.openCreditHistoryDetailsReportPage(this, LoginUserDbUtils.getInstance().getCreditHistoryLastInfo().getApplyId(), false);
            }
            break;
        case R.id.ivCreditTabFloatClose:
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class), "您申请的信用卡如何了_关闭");
            // Hides the panel for the rest of this activity's life, because refreshFolatView
            // checks this flag first on every call.
            isShowFolatLayout=false;
            refreshFolatView(LoginUserDbUtils.getInstance().getCreditHistoryLastInfo());
            break;
            /**********************  地区选择区 **********************/
        case R.id.llCreditTabLocationNotice:
            // Accepting the location notice hides it and copies the located city's code, name and
            // coordinates into the selected city object, changing it in place. It then updates the
            // label, stores the city through WIKLocationManager and reloads the ads. Nothing
            // changes beyond hiding the notice if no location is known.
            setLocationNoticeDisplay(false, "");
            if (mLocationLastEffect != null) {
                mCityEntitySelected.setCityId(mLocationLastEffect.getCityCode());
                mCityEntitySelected.setCityName(mLocationLastEffect.getCityName());
                mCityEntitySelected.setLatitude(mLocationLastEffect.getLat());
                mCityEntitySelected.setLongitude(mLocationLastEffect.getLng());
                updateCityDisplay(mCityEntitySelected);
                WIKLocationManager.getInstance().updateSelectCityInfoByUserSelected(mCityEntitySelected);
				logicAdsList();
                WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class), "切换城市_" + mLocationLastEffect.getCityName());
            }
            break;
        case R.id.tcCreditTabLocationColse:
            setLocationNoticeDisplay(false, "");
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class), "切换城市关闭");
            break;

        /**********************  信用卡管理 工具区 **********************/
        case R.id.rlCreditTabAppalyCard:
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class), "快速办卡");
            UIUtils.openCreditApplyHomePage(this,mCityEntitySelected.getCityId(), false);
            break;
        case R.id.rlCreditTabManager:
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class), "我的卡包");
            // The card-wallet and loan pages open only when checkAndGotoLogin returns true.
            if(checkAndGotoLogin()){//判断是否登录
                UIUtils.openCreditBindHomePage(this, false);
            }
            break;
        case R.id.rlCreditTabLoanPayCredit:
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class), "贷款还卡");
            if(checkAndGotoLogin()){//判断是否登录
                UIUtils.openLCHomePage(this);
            }
            break;
        case R.id.llCreditTabSale:
            WIKUtils.toLeftAnim(this, new Intent(this, SaleDiscountListActivity.class), false);
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class), "特惠雷达");
            break;

        case R.id.llCreditTabApproval:
        	UIUtils.openCreditApprovalHomePage(CreditTabHomeActivity.this , false);
        	WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class), "信用卡攻略");
            break;

        /**********************  信用卡推荐区推荐区 **********************/

        case R.id.tvCreditTabKayouRecommendMore:
            UIUtils.openCreditListFilterPage(this, false);
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class), "卡友推荐发现更多");

            break;
        default:
            break;
        }
    }

    /**
     * 设置当前用户所在地区显示
     *
     * @param locationEntity
     *            定位城市
     * @param cityEntitySelected
     *            当前选择城市
     */
    private void refreshNoticeDisplay(LocationEntity locationEntity, CityEntity cityEntitySelected) {
        // Hides the notice when the located city code equals the selected city id. Shows it with
        // the located city's name when both are known but differ, or when the location has no city
        // code. If either side is null, the notice is left as it is.
        if (locationEntity != null && cityEntitySelected != null && locationEntity.hasCityCode() && locationEntity.getCityCode().equals(cityEntitySelected.getCityId())) {
            setLocationNoticeDisplay(false, "");
        } else if (locationEntity != null && cityEntitySelected != null) {
            setLocationNoticeDisplay(true, locationEntity.getCityName());
        }
    }

    private void refreshLocationCityInfo() {
        // Re-reads both values from their stores, replacing the in-memory objects. Changes made on
        // other screens are picked up on the next call.
        mCityEntitySelected = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        mLocationLastEffect = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
    }

    /**
     * 设置当前用户所在地区显示
     *
     * @param display
     *            true 响应有效城市变更，显示页面 ；false 响应只显示地区，不响应地区变更
     * @param currentLocation
     *            当前城市名称
     */
    private void setLocationNoticeDisplay(boolean display, String currentLocation) {
        // A show request with an empty or null name does nothing. A hide request also clears the
        // text. The container's click listener is attached only when it is shown.
        if (display) {
            if (currentLocation != null && !"".equals(currentLocation)) {
                mTvCreditTabLocationNotice.setText(new StringBuilder("您当前位置位于").append(currentLocation).append("，点击").toString());
                mLlCreditTabLocationNotice.setVisibility(View.VISIBLE);
                mLlCreditTabLocationNotice.setOnClickListener(this);
            }
        } else {
            mLlCreditTabLocationNotice.setVisibility(View.GONE);
            mTvCreditTabLocationNotice.setText("");
        }
    }

    private void updateCityDisplay(CityEntity cityEntity) {
        // Falls back to a fixed prompt when there is no city or the city has no name.
        mTextViewCreditTabChooseCity.setText(cityEntity != null && cityEntity.hasCityName() ? cityEntity.getCityName() : "选择城市");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogController.i(TAG, "onRestart()");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogController.i(TAG, "onNewIntent()");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pause flags are cleared before the tickers start, because both start methods queue a
        // step only when their flag is false. City fields are re-read here, but the city label and
        // the ads are not reloaded on resume.
        isPaused = false;
        hasPausedNotification = false;//用于Hostpoint Handler控制函数
        hasPausedAds = false;//用于Ads Handler控制函数
        canExist = false;
        // 本地设置城市的更新,每次界面恢复都需要更新一次.
        refreshLocationCityInfo();

        refreshUserBindCreditsBankUI();
        mWIKImageViewPager.startImageCycle();
        onHotPointTextSwitcherStarted();
        onTsAdsStarted();

        // Refreshes the panel from the stored record, so an application made on another screen
        // shows on return.
        refreshFolatView(LoginUserDbUtils.getInstance().getCreditHistoryLastInfo());

        LogController.i(TAG, "onResume()");
    }

    /**
     * True from onPause until onResume clears it; before the first onResume it is also true.
     */
    public boolean hasPaused(){
        return hasPausedNotification;
    }

    
 // 双击退出处理
 		private void exitApp2Click() {
 			
 			// The first back press arms a two-second window and shows a toast. Message 0 clears
 			// canExist when the window ends. A second press within the window finishes this
 			// activity and asks ActivityStackManager to restart the application.
 			if(canExist){
 				this.finish();
 				ActivityStackManager.getInstance().restartApplication(this);
 			}else{
 				if(mHandlerExistLocked.hasMessages(0)){
 					mHandlerExistLocked.removeMessages(0);
 				}
 				canExist =true;
 				mHandlerExistLocked.sendEmptyMessageDelayed(0, 2000);
 				ToastUtil.showToast(this, "请再次按下返回键退出");
 			}
 		}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key is always consumed by the double-press logic, so the default back handling
    	// never runs. Other keys go to super.
    	boolean isHandled = false;
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
            exitApp2Click();
            isHandled = true;
            break;
        default:
            isHandled = super.onKeyDown(keyCode, event);
            break;
        }
        return isHandled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        LogController.i(TAG, "onPause()");
        // Stops the banner cycle and removes both tickers' queued steps. The pause flags then stop
        // any message already in progress from queueing another. canExist is reset so a press
        // before pausing cannot count toward an exit after resuming.
        mWIKImageViewPager.pushImageCycle();
        onHotPointTextSwitcherStoped();
        onTsAdsStoped();
		hasPausedNotification = true;//用于Hostpoint Handler控制函数
		hasPausedAds = true;//用于Ads Handler控制函数

		canExist = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogController.i(TAG, "onStop()");
    }

    @Override
    public void finish() {
        super.finish();
        LogController.i(TAG, "finish()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogController.i(TAG, "onDestroy()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 3, the city chooser, is handled. The chosen city is stored through
        // WIKLocationManager and then re-read, so the field holds the stored value. The label, the
        // ads and the sale config are then refreshed for the new city. super always runs
        // afterwards.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 3:

                if (data != null && data.hasExtra("city")) {
                    Serializable object = data.getSerializableExtra("city");
                    if (object != null && object instanceof CityEntity) {
                        final CityEntity selectCity = (CityEntity) object;

                        WIKLocationManager.getInstance().updateSelectCityInfoByUserSelected(selectCity);
                        // 本地设置城市的更新
                        refreshLocationCityInfo();
                        updateCityDisplay(mCityEntitySelected);
                        logicAdsList();
                        initSaleConfigData();
                    }
                }
                break;

            default:
                break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    };


    private void initSaleConfigData() {
        // The reply reaches callBack, where it only ends the refreshing state.
        mWIKRequestManager.requestSaleConfig(mCityEntitySelected.getCityId());
    }
    
  	/**
  	 * With banner ads, the static image is hidden and the pager gets the ads converted by
  	 * WIKImageViewPager, then starts cycling. Without them, the static image takes the pager's
  	 * place.
  	 */
  	private void viewPagerInit() {
		if (mAdsLists.size() > 0) {
			mImageViewCreditTabNoAds.setVisibility(View.GONE);
			mWIKImageViewPager.setVisibility(View.VISIBLE);

			mWIKImageViewPager.setImageResources(WIKImageViewPager.transfromAdsEntityToImageEntity(mAdsLists), mAdCycleViewListener);
			mWIKImageViewPager.startImageCycle();
		} else {
			mWIKImageViewPager.setVisibility(View.GONE);
			mImageViewCreditTabNoAds.setVisibility(View.VISIBLE);
		}
	}

    private WIKImageViewPager.ImageCycleViewListener mAdCycleViewListener = new WIKImageViewPager.ImageCycleViewListener() {


		@Override
        public void onImageClick(int position, View imageView) {
        	
            // Ignores taps when the list is empty or the entry at that position is null. A
            // position past the end of a non-empty list would throw from get.
            if (mAdsLists == null || !(mAdsLists.size() > 0) || mAdsLists.get(position) == null) {
                return;
            }
            // Only the first 20 banner positions are logged, with 1-based labels: position 0 logs
            // "广告位_1".
            if(position<20){
                WIKAnalyticsManager.getInstance().onEvent(CreditTabHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditTabHomeActivity.class), "广告位_"+(position+1));
            }
            UIUtils.openAdsActionDetailsPage(CreditTabHomeActivity.this, mAdsLists.get(position), false);
        }
    };
    private void refreshFolatView(CreditHistoryEntity creditHistoryEntity ) {
        // The panel hides when there is no record, no credit info or the user closed it, and also
        // when the bank name is empty. Otherwise the text reads "您申请的" plus the bank name and "卡",
        // then "如何了？".
        if (creditHistoryEntity == null||creditHistoryEntity.getCreditInfo()==null||!isShowFolatLayout) {
            setFloatViewVisibility(false);
            return;
        }
        if (creditHistoryEntity.getCreditInfo() != null&&!TextUtils.isEmpty(creditHistoryEntity.getCreditInfo().getBankName())) {
            setFloatViewVisibility(true);
            String bankName=new StringBuilder().append(creditHistoryEntity.getCreditInfo().getBankName()).append("卡").toString() ;
            SpannableStringBuilder builder=new SpannableStringBuilder("您申请的"+bankName+"如何了？");
            ForegroundColorSpan textSpan=new ForegroundColorSpan(getResources().getColor(R.color.credit_tab_float_text));
            // The span starts at 4, the length of the four-character prefix, and covers the bank
            // name plus "卡". For a three-character bank name it spans indices 4 to 8.
            builder.setSpan(textSpan, 4, 4+bankName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCreditTabFloatText.setText(builder);
        } else {
            setFloatViewVisibility(false);
        }
    }

    private void setFloatViewVisibility(boolean isVisibility) {
        if (isVisibility)
            rlCreditTabFolatLayout.setVisibility(View.VISIBLE);
        else
            rlCreditTabFolatLayout.setVisibility(View.GONE);
    }
}
