/*
 * Shows a paged, pull-to-refresh list of credit cards for the last selected city, filtered by
 * three tabs: age group, banks and interests. On create it loads cached config (age groups with
 * their interest lists, and hot banks) and the per-user age and bank ids saved in config. It then
 * labels the tabs, builds one popup per tab and requests page 1. Each popup choice goes through
 * refreshPopup, which updates the filter string, resets paging, clears the list and requests
 * again; pull down and pull up reuse the same request. Results come back in callBack, which
 * appends pages and switches the empty view between loading, no-data and no-network states. The
 * filter strings, pageNum, isPullDownToRefresh and the last response are shared by all these
 * paths.
 */
package com.beltetec.kashen.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.CacheDataEntity;
import com.beltetec.kashen.entity.CacheDataEntity.CacheType;
import com.beltetec.kashen.entity.CreditSmartApplyAgeDescEntity;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.ConfigGlobalEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.CreditSmartApplyConfigListRspEnity;
import com.beltetec.kashen.entity.respone.CreditSmartApplyListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.CreditSmartPopupWindowFavorite.OnFavoriteSelectedListener;
import com.beltetec.kashen.ui.adapter.CreditSmartApplyListAdapter;
import com.beltetec.kashen.ui.adapter.CreditSmartApplyListAdapter.CreditSmartApplyAdapterEventListener;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.NetworkUtil.NET_TYPE;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.kashen.widget.WIKTitlebar.WIKTitleBarListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CreditSmartApplyListActivity extends BaseActivity implements OnRequestCallBackListener,
                 CreditSmartApplyAdapterEventListener, OnClickListener, OnRefreshListener2<ListView>
{

    /**
     * Tab codes given to each popup at construction and passed back through
     * callbackInterface.operation and refreshPopup to say which tab an event belongs to.
     */
    public static final int TAB_AGE = 1;
    public static final int TAB_BANK = 2;
    public static final int TAB_FAVORITE = 3;
    

    /**
     * Comma-joined bank ids sent with every list request; saved per login user under the
     * credit_smart_bank_ key, and "0" when nothing has been saved yet.
     */
    private String bankId;
    /**
     * Age type id sent with every request and used as the key into both interest maps; saved per
     * login user under the credit_smart_age_ key, default "0".
     */
    private String ageId;
    
    /**
     * Comma-joined ids of the selected interest entries, sent as the interest filter. It is
     * rebuilt from mListAgeFavorite whenever the age changes, or set directly by the interest
     * popup.
     */
    private String favoriteListint;
    
    private CreditSmartApplyListAdapter mAdapter;
    private WIKTitlebar mTitlebar;
    private TextView tvCount;
    
    private WIKRequestManager mWIKRequestManager;
    private CityEntity mCityEntity;
    
    private PullToRefreshListView mPullToRefreshListView;
    private EmptyView emptyView;
    
    /**
     * Page to ask for next. It is set back to 1 on pull down, on a filter change, on retry and
     * when the list ends up empty; it only grows when a page returns at least one card.
     */
    private int pageNum = 1;
    /**
     * When true, the next successful page replaces the adapter contents instead of being appended.
     */
    private boolean isPullDownToRefresh = false;
    
    /**
     * Last list response of the right type, whatever its code; onPullUpToRefresh only sends a
     * load-more request once this is set.
     */
    private CreditSmartApplyListRspEntity entity;
    
    private RelativeLayout rlTabAge;
    private TextView tvTabAge;
    private ImageView ivTabAge;
    private RelativeLayout rlTabBank;
    private TextView tvTabBank;
    private ImageView ivTabBank;
    private RelativeLayout rlTabFavorite;
    private TextView tvTabFavorite;
    private ImageView ivTabFavorite;
    
    private CreditSmartPopupWindowAge mAgePopupWindow;
    private CreditSmartPopupWindowBank mBankPopupWindow;
    private CreditSmartPopupWindowFavorite mFavoritPopupWindow;
    
    
    /**
     * Age groups in cache order, given to the age popup and used by getAgeNameByAgeId to turn
     * ageId into its label.
     */
    private ArrayList<TypeEntity> listAge = new ArrayList<TypeEntity>();
    private TypeEntity tempEntity;
    /**
     * Hot banks read from the cached global config; listHotBank holds them as TypeEntity items,
     * with a 全部 item of id "0" at index 0 when any bank exists.
     */
    private ArrayList<BankEntity> hotBanks;
    private ArrayList<TypeEntity> listHotBank = new ArrayList<TypeEntity>();
    
    /**
     * Both maps are keyed by age type id: the first holds each age's getFavoriteList result, the
     * second its getFavoriteAllList result.
     */
    private HashMap<String, ArrayList<TypeEntity>> hashMapAgeFavorite = new HashMap<String, ArrayList<TypeEntity>>();
    private HashMap<String, ArrayList<TypeEntity>> hashMapAllFavorite = new HashMap<String, ArrayList<TypeEntity>>();
    /**
     * Working lists for the current age, refilled from the two maps and handed to the interest
     * popup.
     */
    private ArrayList<TypeEntity> mListAllFavorite = new ArrayList<TypeEntity>();
    private ArrayList<TypeEntity> mListAgeFavorite = new ArrayList<TypeEntity>();
    
    /**
     * Age label captured when the age tab is opened and passed to the age popup.
     */
    private String strLastSelector = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_credit_smart_apply);
        super.onCreate(savedInstanceState);
        // initUI must run first because initData writes into the tab text views and the popups it
        // builds need the tab views.
        initUI();
        initData();
    }
    
    private void initUI()
    {
        mTitlebar = (WIKTitlebar) findViewById(R.id.credit_smart_apply_title);
        mTitlebar.setTitlebarTitle("我要申卡");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarRightTextView("全部");
        mTitlebar.setTitleBarListener(new WIKTitleBarListener()
        {
            @Override
            public void onRightViewClick(Object obj)
            {
                UIUtils.openCreditListFilterPage(CreditSmartApplyListActivity.this, false);
            }
            
            @Override
            public void onLeftViewClick(Object obj)
            {
                CreditSmartApplyListActivity.this.finish();
            }
        });
        
        rlTabAge = (RelativeLayout) findViewById(R.id.credit_smart_apply_age_rl);
        tvTabAge = (TextView) findViewById(R.id.credit_smart_apply_age_tv);
        ivTabAge = (ImageView) findViewById(R.id.credit_smart_apply_age_iv);
        rlTabBank = (RelativeLayout) findViewById(R.id.credit_smart_apply_bank_rl);
        tvTabBank = (TextView) findViewById(R.id.credit_smart_apply_bank_tv);
        ivTabBank = (ImageView) findViewById(R.id.credit_smart_apply_bank_iv);
        rlTabFavorite = (RelativeLayout) findViewById(R.id.credit_smart_apply_favorite_rl);
        tvTabFavorite = (TextView) findViewById(R.id.credit_smart_apply_favorite_tv);
        ivTabFavorite = (ImageView) findViewById(R.id.credit_smart_apply_favorite_iv);
        tvCount = (TextView) findViewById(R.id.credit_smart_apply_count);
        
        emptyView = new EmptyView(this);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.credit_smart_apply_listview);
        // BOTH lets the list be pulled down to reload page 1 and pulled up to load the next page.
        mPullToRefreshListView.setMode(Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mAdapter = new CreditSmartApplyListAdapter(this, this);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setPullToRefreshOverScrollEnabled(true);
        // The action button stays hidden until failNetworkShowEmptyView turns it on for a retry.
        emptyView.enableActionView(false);
        mPullToRefreshListView.setEmptyView(emptyView);
        
        
        rlTabAge.setOnClickListener(this);
        rlTabBank.setOnClickListener(this);
        rlTabFavorite.setOnClickListener(this);
    }
    
    private void initData()
    {
        // The request manager reports every result back to this activity's callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        // The city is read once here; every later request uses its city id.
        mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        
        // The cache has to be loaded before the saved ids are turned into labels and before the
        // popups are built, since both read listAge, listHotBank and the interest maps.
        getCacheData();
        
        ageId = getAgeIdFromSp();
        bankId = getBankIdsFromSp();
        
        
        // If the saved age id has no entry in the maps, both working lists stay empty and the
        // interest tab label is "".
        refreshAllFavoriteDataByAgeId(ageId);
        refreshAgeFavoriteDataByAgeId(ageId);
        
        // The age label is "" when the saved id is not among the cached age groups.
        tvTabAge.setText(getAgeNameByAgeId(ageId));
        
        // "0" is both the stored default and the id of the 全部 entry put at the head of
        // listHotBank. Any stored id string that has "0" as one of its ids is therefore labelled
        // 全部 instead of with joined bank names.
        if(("," + bankId + ",").contains(",0,")){
            tvTabBank.setText("全部");
        }else{
            tvTabBank.setText(getBankNameByBankIds(bankId));
        }
        
        tvTabFavorite.setText(getAgeFavoriteName());
        
        
        initCreditSmartAgePopup();
        initCreditSmartBankPopup();
        // The bank popup gets the bank list and the current id string so it can mark the current
        // choice.
        mBankPopupWindow.resetStateBank(listHotBank, bankId);
        initCreditSmartFavoritePopup();
        mFavoritPopupWindow.resetStateByAge(mListAllFavorite, mListAgeFavorite);
        // Only selected entries count; entries with ids 3 (selected), 5 (not selected) and 7
        // (selected) give "3,7".
        favoriteListint = getTypeIdArrayStrByTypeList(mListAgeFavorite);
        
        requestCreditSmartApplyList(false);// 发起请求申卡列表
    }
    
    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId())
        {
            // Each tab turns red when opened; the popup later calls callbackInterface to set the
            // color back.
            case R.id.credit_smart_apply_age_rl: 
            {
                addFilterMTJStr(R.id.credit_smart_apply_age_rl);
                // The current age label is read before the popup opens so the popup receives the
                // choice shown on the tab.
                strLastSelector = tvTabAge.getText().toString().trim();
                tvTabAge.setTextColor(getResources().getColor(R.color.app_red));
                if(mAgePopupWindow!= null)
                    mAgePopupWindow.show(rlTabAge,ivTabAge,callbackInterface,strLastSelector);
            }
                break;
                
            case R.id.credit_smart_apply_bank_rl: 
            {
                addFilterMTJStr(R.id.credit_smart_apply_bank_rl);
                tvTabBank.setTextColor(getResources().getColor(R.color.app_red));
                if(mBankPopupWindow!= null)
                    mBankPopupWindow.show(rlTabBank, ivTabBank, callbackInterface);
            }
                break;
            case R.id.credit_smart_apply_favorite_rl: 
            {
                addFilterMTJStr(R.id.credit_smart_apply_favorite_rl);
                tvTabFavorite.setTextColor(getResources().getColor(R.color.app_red));
                if(mFavoritPopupWindow!= null)
                    mFavoritPopupWindow.show(rlTabFavorite, ivTabFavorite, callbackInterface);
            }
            break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    
    /**
     * Lets a popup recolor its tab: flag true paints the label red, false paints it in the title
     * black.
     */
    public interface CreditSmartFilterInterface {
        void operation(int type, boolean flag);
    }
    
    
    /**
     * Only changes label colors; filters are changed through refreshPopup.
     */
    private CreditSmartFilterInterface callbackInterface = new CreditSmartFilterInterface()
    {
        @Override
        public void operation(int type, boolean flag)
        {
            switch (type)
            {
                case TAB_AGE:
                    if(flag){
                        tvTabAge.setTextColor(getResources().getColor(R.color.app_red));
                    }else{
                    tvTabAge.setTextColor(getResources().getColor(R.color.app_black_title));
                    }
                    break;
                case TAB_BANK:
                    if(flag){
                        tvTabBank.setTextColor(getResources().getColor(R.color.app_red));
                    }else{
                    tvTabBank.setTextColor(getResources().getColor(R.color.app_black_title));
                    }
                    break;
                case TAB_FAVORITE:
                    if(flag){
                        tvTabFavorite.setTextColor(getResources().getColor(R.color.app_red));
                    }else{
                    tvTabFavorite.setTextColor(getResources().getColor(R.color.app_black_title));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    
    private void initCreditSmartAgePopup()
    {
        // The age popup receives listAge at construction, so the cache must already be loaded; a
        // pick is routed to refreshPopup as TAB_AGE.
        mAgePopupWindow = new CreditSmartPopupWindowAge(this, new CreditSmartPopupWindowAge.Listener()
        {
            @Override
            public void onTypeSelected(String typeId, String typeName)
            {
                refreshPopup(TAB_AGE, typeId, typeName);
            }
        }, TAB_AGE, listAge);
    }
    
    private void initCreditSmartBankPopup()
    {
        mBankPopupWindow = new CreditSmartPopupWindowBank(this, new CreditSmartPopupWindowBank.Listener()
        {
            @Override
            public void onTypeSelected(String typeId, String typeName)
            {
                refreshPopup(TAB_BANK, typeId, typeName);
            }
        }, TAB_BANK);
    }
    
    private void initCreditSmartFavoritePopup()
    {
        mFavoritPopupWindow = new CreditSmartPopupWindowFavorite(this, new OnFavoriteSelectedListener()
        {
            @Override
            public void onFavoriteSelected(ArrayList<TypeEntity> lists)
            {
                String typeId;
                String typeName;
                
                // A null or empty pick falls back to the current age's interest list, so the
                // filter becomes the ids of its selected entries and the label the names of all
                // its entries.
                if(lists != null && lists.size() > 0){
                    typeId = getTypeIdArrayStrByTypeList(lists);
                    typeName = getTypeNameArrayStrByTypeList(lists);
                }else{
                    typeId = getTypeIdArrayStrByTypeList(mListAgeFavorite);
                    typeName = getTypeNameArrayStrByTypeList(mListAgeFavorite);
                }
                refreshPopup(TAB_FAVORITE, typeId, typeName);
            }
        }, TAB_FAVORITE);
        
    }

    /**
     * Scratch reference shared by both join helpers; it holds the entry last visited.
     */
    private TypeEntity mTypeEntityTmp = null;
    
    /**
     * Joins, comma-separated, the ids of non-null entries that have an id and are selected. For [3
     * selected, 5 not, 7 selected] the loop builds ",3,7" and the leading comma is cut to give
     * "3,7". A null or empty list, or one with nothing selected, gives "".
     */
    protected String getTypeIdArrayStrByTypeList(ArrayList<TypeEntity> lists){
        String str = "";
        
        if(lists != null && lists.size() > 0){
            int size = lists.size();
            for(int i=0; i<size; i++){
                mTypeEntityTmp = lists.get(i);
                if(mTypeEntityTmp != null && mTypeEntityTmp.hasTypeId() &&
                                mTypeEntityTmp.isSelected())
                    str = str + "," + mTypeEntityTmp.getTypeId();
            }
        }
        
        if(str.startsWith(","))
            str = str.substring(1);
        return str;
    }
    
    /**
     * Same joining as the id helper, but without the isSelected check, so every named entry is
     * included; [A, B] gives "A,B".
     */
    protected String getTypeNameArrayStrByTypeList(ArrayList<TypeEntity> lists){
        String str = "";
        
        if(lists != null && lists.size() > 0){
            int size = lists.size();
            for(int i=0; i<size; i++){
                mTypeEntityTmp = lists.get(i);
                if(mTypeEntityTmp != null && mTypeEntityTmp.hasTypeName())
                    str = str + "," + mTypeEntityTmp.getTypeName();
            }
        }
        
        if(str.startsWith(","))
            str = str.substring(1);
        return str;
    }
    
    /**
     * Applies a popup choice to one tab, then runs the shared reset below: page 1, replace mode,
     * list cleared, count label at 0 and a new request.
     */
    private void refreshPopup(int tabType, String typeId, String typeName)
    {
        switch (tabType)
        {
            case TAB_AGE:
                // The age id is saved before the interest lists are refilled; an age missing from
                // the maps leaves the previous age's lists in place.
                WIKConfigManager.getInstance().saveString(
                                "credit_smart_age_"
                                                + LoginUserDbUtils.getInstance().getLoginUserId(), typeId);
                
                ageId = typeId;
                
                refreshAllFavoriteDataByAgeId(typeId);
                refreshAgeFavoriteDataByAgeId(typeId);
                // Changing age resets the interest popup and the interest filter to the new age's
                // lists, dropping any earlier interest pick.
                mFavoritPopupWindow.resetStateByAge(mListAllFavorite, mListAgeFavorite);
                favoriteListint = getTypeIdArrayStrByTypeList(mListAgeFavorite);
                
                tvTabFavorite.setText(getAgeFavoriteName());
                
                tvTabAge.setText(typeName);
                break;

            case TAB_BANK:
                bankId = typeId;
                WIKConfigManager.getInstance().saveString(
                                "credit_smart_bank_"
                                                + LoginUserDbUtils.getInstance().getLoginUserId(), bankId);
                // The same "0" rule as in initData: an id string that has "0" as one of its ids
                // shows 全部 instead of the names passed in.
                if(("," + typeId + ",").contains(",0,")){
                    tvTabBank.setText("全部");
                }else{
                    tvTabBank.setText(typeName);
                }
                
                mBankPopupWindow.resetStateBank(listHotBank, bankId);
                break;
                
            case TAB_FAVORITE:
                // Interest picks are not saved; they only last until the next age change or
                // restart.
                favoriteListint = typeId;
                tvTabFavorite.setText(typeName);
                break;
        }
        
        // The list is cleared at once here, unlike pull down, where the old rows stay until the
        // response arrives.
        pageNum = 1;
        isPullDownToRefresh = true;
        if(mAdapter!=null)
            mAdapter.clearData();
        resetResultUI(0);
        requestCreditSmartApplyList(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Pull down asks for page 1 in replace mode; dealCreditSmartApplySuccess clears the
        // adapter only once the new page has arrived.
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);// 更新刷新时间
        pageNum = 1;
        isPullDownToRefresh = true;
        requestCreditSmartApplyList(false);
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        // Without any earlier response there is nothing to page from, so the pull just ends with a
        // no-more-data toast.
        if (entity != null)
        {
            isPullDownToRefresh = false;
            requestCreditSmartApplyList(false);
        }
        else
        {
            // onRefreshComplete is posted to a later turn of the message loop instead of being
            // called inside the refresh listener.
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    mPullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(CreditSmartApplyListActivity.this, R.string.no_more_data);
                }
            });
        }
    }
    
    @Override
    public void onItemViewClick(CreditEntity creditEntity)
    {
        if (null != creditEntity)
        {
            UIUtils.openCreditDetailsPage(this, creditEntity.getCreditId(), creditEntity);// 跳转到信用卡详情页
        }
    }
    
    @Override
    public void onApplyViewClick(CreditEntity creditEntity)
    {
        if (null != creditEntity)
        {
            // The click is logged as "name,id" for every non-null card, before checking whether it
            // can be applied for.
            WIKAnalyticsManager.getInstance().onEvent(
                            this,
                            WIKAnalyticsManager.getInstance().getEventId(CreditSmartApplyListActivity.class),
                            creditEntity.getCreditName() + "," + creditEntity.getCreditId());
            
            // A card that cannot be applied for gets no response at all; one whose bank branch is
            // unavailable in the current city gets a toast.
            if (creditEntity.isCanApply())
            {
                if (creditEntity.isBankBlanchAvailable())
                {
                    // 申请信用卡跳转
                    UIUtils.openWebViewByApplyCard(this, creditEntity, null);
                    
                }
                else
                {
                    ToastUtil.showToast(this, "当前城市不能申请该信用卡，请选择其他信用卡");
                }
            }
        }
    }
    
    /** 网络连接不可用 */
    private void failNetworkShowEmptyView()
    {
        // Turns the empty view into a retry screen; it only shows while the adapter has no rows.
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.enableActionView(true);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too),
                        new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                // Retry goes back to page 1 but leaves isPullDownToRefresh as it
                                // was, so the result is appended or replaces rows according to the
                                // last mode set.
                                pageNum = 1;
                                requestCreditSmartApplyList(true);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
    }
    
    /** 显示没有数据view */
    private void emptyToNoDataView()
    {
        // The action button here closes the activity instead of retrying.
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_seesalf),
                        new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                CreditSmartApplyListActivity.this.finish();
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
    }
    
    /** 显示加载中view */
    private void emptyToLoadingView()
    {
        // The loading state hides the action button, so a retry or close button shown earlier is
        // not available while a request is running.
        if (emptyView != null)
        {
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
        }
    }
    
    /** 发起请求申卡列表 */
    private void requestCreditSmartApplyList(boolean isShowProcessBar)
    {
        // With no network, no request is sent: the retry screen is shown and the pull indicator is
        // closed on a later loop turn.
        if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED)
        {
            failNetworkShowEmptyView();
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }
        else
        {
            // The title bar spinner and loading view are set before the request; callBack stops
            // both for any result.
            mTitlebar.onStartRefreshing();
            emptyToLoadingView();
            // pageNum is sent as it stands; it is raised only after a non-empty page is received.
            mWIKRequestManager.requestApplycardSmartCreditList(mCityEntity.getCityId(),
                            bankId, favoriteListint, pageNum, ageId);
        }
    }
    
    @Override
    public void onProcess(int percent)
    {
        
    }
    
    @Override
    public void callBack(ResultCode resultCode, WIKNetParams params, Object entity, Object extra)
    {
        // The pull indicator and title spinner are stopped first, for success and failure alike.
        mPullToRefreshListView.onRefreshComplete();
        mTitlebar.onRefreshCompleted();
        // Any result other than SUCCEED with params shows the retry screen, which is only visible
        // when the list is empty.
        if (params != null && resultCode == ResultCode.SUCCEED)
        {
            switch (params.getActionCode())
            {
                case CREDIT_SMARTAPPLY_LIST:
                // 申卡列表返回
                {
                    if (entity != null && entity instanceof CreditSmartApplyListRspEntity)
                    {
                        // The response is kept even for codes other than "200", which lets a later
                        // pull up send another request.
                        this.entity = (CreditSmartApplyListRspEntity) entity;
                        if (this.entity != null)
                        {
                            // "200" loads the page; "505000" shows the server message with its
                            // code, such as "msg[505000]"; any other code shows the no-more-data
                            // toast.
                            if ("200".equals(this.entity.getCode()))
                            {
                                dealCreditSmartApplySuccess(this.entity);
                            }
                            else if("505000".equals(this.entity.getCode()))
                            {
                                ToastUtil.showToast(this, this.entity.getMessage() + "[" + this.entity.getCode() +"]");
                            }
                            else
                            // 没有更多数据
                            {
                                ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
                            }
                            
                            // After any code, an empty adapter switches to the no-data view.
                            if (mAdapter.getCount() <= 0)
                                // 界面显示无数据
                                emptyToNoDataView();
                        }
                    }
                    break;
                }
            }
        }
        else
        // 网络失败 显示刷新
        {
            failNetworkShowEmptyView();
        }
    }
    
    
    /**
     * Updates the found-cards count label; refreshPopup sets it to 0 while a new filter is
     * loading.
     */
    private void resetResultUI(int count){
        tvCount.setText("我爱卡为您找到相关结果约" + count + "张信用卡");
    }
    
    /** 处理 申卡列表成功返回 */
    private void dealCreditSmartApplySuccess(CreditSmartApplyListRspEntity entity)
    {
        
        // The count comes from the response's own total, parsed as an integer with 0 when it
        // cannot be parsed.
        resetResultUI(WIKUtils.formatStringToInteger(entity.getCreditCount(), 0));
        
        // The replace flag is not cleared here; only onPullUpToRefresh sets it back to false, so
        // retries after a pull down keep replacing.
        if (isPullDownToRefresh && mAdapter != null)
        {
            mAdapter.clearData();
        }
        // An empty page leaves pageNum unchanged, so the next pull up asks for the same page
        // again.
        if (entity.getCreditList().size() > 0)
        {
            pageNum++;
            mAdapter.addData(entity.getCreditList());
        }
        // A list that is still empty goes back to page 1 and shows the no-data view.
        if (mAdapter != null && mAdapter.getCount() <= 0)
        {
            pageNum = 1;
            // 界面显示无数据
            emptyToNoDataView();
        }
    }
    
    private void getCacheData(){
        // Hot banks are loaded first, with the 全部 entry added at the head.
        getCacheHotBankList(true);
        
        // The config cache is stored per login user; with none cached, listAge and both maps stay
        // empty.
        CacheDataEntity cache = WIKDbManager.getInstance().queryCacheData(CacheType.CREDIT_SMARTAPPLY_CONFIG, LoginUserDbUtils.getInstance().getLoginUserId());
        
        if(cache != null){
            CreditSmartApplyConfigListRspEnity cacheList = cache.getCreditSmartApplyConfigListRspEnity();
            if(cacheList != null){
                ArrayList<CreditSmartApplyAgeDescEntity> ageDescList = cacheList.getAgeDescList();
                
                if(ageDescList != null && ageDescList.size() > 0){
                    // Each age entry adds its type to listAge and keys both maps by its type id; a
                    // repeated id keeps both items in listAge while the later entry's lists
                    // replace the earlier ones in the maps.
                    for(CreditSmartApplyAgeDescEntity entity : ageDescList){
                        if(entity != null){
                            listAge.add(entity.getAgeType());
                            hashMapAgeFavorite.put(entity.getAgeType().getTypeId(), entity.getFavoriteList());
                            hashMapAllFavorite.put(entity.getAgeType().getTypeId(), entity.getFavoriteAllList());
                        }
                    }
                }
            }
        }
    }
    
    
    
    private void getCacheHotBankList(boolean isShowAll){
        // Global config is cached per login user under an empty key; its bank list becomes
        // hotBanks.
        UserCacheDataEntity<ConfigGlobalEntity> cacheGlobal = WIKDbManager.getInstance().queryUserCacheData(
                        ConfigGlobalEntity.class, "",
                        LoginUserDbUtils.getInstance().getLoginUserId());
        
        ConfigGlobalEntity mGlobalConfigEntity;
        if (cacheGlobal != null && cacheGlobal.getData() != null) {
            mGlobalConfigEntity = cacheGlobal.getData();
            hotBanks = mGlobalConfigEntity.getApplyCreditBankList();
        }
        
        // With no banks, listHotBank stays empty and gets no 全部 entry either.
        if(hotBanks == null || hotBanks.size() <= 0)
            return;
        
        // Banks are appended to listHotBank, which is never cleared, so each call adds to what is
        // already there.
        for (BankEntity entity : hotBanks)
        {
            tempEntity = new TypeEntity();
            tempEntity.setTypeId(entity.getBankId());
            tempEntity.setTypeName(entity.getBankName());
            listHotBank.add(tempEntity);
        }
        
        // The 全部 entry with id "0" is put at index 0; banks B1 and B2 give [全部 (0), B1, B2].
        if(isShowAll){
            tempEntity = new TypeEntity();
            tempEntity.setTypeId("0");
            tempEntity.setTypeName("全部");
            listHotBank.add(0, tempEntity);
        }
    }
    
    
    /**
     * Joins every id in listHotBank in list order, the "0" of 全部 included: [0, 12, 34] gives
     * "0,12,34".
     */
    private String getAllHotBankId(){
        String bankId = "";
        
        if(listHotBank != null && listHotBank.size() > 0){
            for(int i=0; i<listHotBank.size(); i++){
                if(TextUtils.isEmpty(bankId)){
                    bankId = listHotBank.get(i).getTypeId();
                }else{
                    bankId += ("," + listHotBank.get(i).getTypeId());
                }
            }
        }
        
        return bankId;
    }
    
    
    /**
     * Names come out in listHotBank order, not in the order of the ids. With listHotBank [全部 0, A
     * 12, B 34], the ids "34,12" give "A,B". Ids that match no entry are skipped, and an id given
     * twice yields its name twice.
     */
    private String getBankNameByBankIds(String bankIds){
        String bankName = "";
        String[] strs;
        
        if(TextUtils.isEmpty(bankIds))
            return bankName;
        
        if(listHotBank == null || listHotBank.size() <= 0)
            return bankName;
        
        // The -1 limit keeps trailing empty parts, which match no entry and are skipped.
        if(bankIds.contains(","))
            strs = bankIds.split(",", -1);
        else
            strs = new String[]{bankIds};
        
        for(TypeEntity entity : listHotBank){
            for(int j=0; j<strs.length; j++){
                if(strs[j].equals(entity.getTypeId())){
                    if(TextUtils.isEmpty(bankName)){
                        bankName = entity.getTypeName();
                    }else{
                        bankName += ("," + entity.getTypeName());
                    }
                }
            }
        }
        
        return bankName;
    }
    
    
    /**
     * An empty id, an empty map or a missing key returns early and leaves the working list as it
     * was rather than clearing it.
     */
    private void refreshAllFavoriteDataByAgeId(String tabId){
        if(TextUtils.isEmpty(tabId) || hashMapAllFavorite == null ||
                        hashMapAllFavorite.size() <= 0 || hashMapAllFavorite.get(tabId) == null)
            return;
        
        mListAllFavorite.clear();
        // addAll copies references, so the working list holds the same entry objects as the map.
        mListAllFavorite.addAll(hashMapAllFavorite.get(tabId));
    }
    
    /**
     * Same rule as refreshAllFavoriteDataByAgeId, applied to the getFavoriteList map.
     */
    private void refreshAgeFavoriteDataByAgeId(String tabId){
        if(TextUtils.isEmpty(tabId) || hashMapAgeFavorite == null ||
                        hashMapAgeFavorite.size() <= 0 || hashMapAgeFavorite.get(tabId) == null)
            return;
        
        mListAgeFavorite.clear();
        mListAgeFavorite.addAll(hashMapAgeFavorite.get(tabId));
    }
    
    /**
     * Joins the names of all entries, selected or not; an empty list gives "".
     */
    private String getAgeFavoriteName(){
        String lastSelector = "";
        
        if(mListAgeFavorite == null || mListAgeFavorite.size() <= 0)
            return lastSelector;
        
        for(int i=0; i<mListAgeFavorite.size(); i++){
            if(i == 0){
                lastSelector = mListAgeFavorite.get(0).getTypeName();
            }else{
                lastSelector = lastSelector + "," + mListAgeFavorite.get(i).getTypeName();
            }
        }
        
        return lastSelector;
    }
    
    /**
     * When several age groups share an id, the last one in listAge wins; no match gives "".
     */
    private String getAgeNameByAgeId(String id){
        String ageName = "";
        
        if(TextUtils.isEmpty(id) || listAge == null || listAge.size() <= 0)
            return ageName;
        
        for(TypeEntity entity : listAge){
            if(entity.getTypeId().equals(id)){
                ageName = entity.getTypeName();
            }
        }
        
        return ageName;
    }
    
    
    /**
     * Keyed by login user id so each user keeps their own bank filter; the "0" default is labelled
     * 全部 by the check in initData.
     */
    private String getBankIdsFromSp()
    {
        String strReturn =
                        WIKConfigManager.getInstance().getString(
                                        "credit_smart_bank_"
                                                        + LoginUserDbUtils.getInstance().getLoginUserId(), "0");
        return strReturn;
    }
    
    /**
     * Same per-user key scheme as the bank ids, under its own prefix and with the same "0"
     * default.
     */
    private String getAgeIdFromSp()
    {
        String strReturn =
                        WIKConfigManager.getInstance().getString(
                                        "credit_smart_age_"
                                                        + LoginUserDbUtils.getInstance().getLoginUserId(), "0");
        return strReturn;
    }
    
    
    @Override
    protected void onPause()
    {
        // Any popup still showing is dismissed when the activity pauses.
        if(mAgePopupWindow != null &&mAgePopupWindow.isShowing()){
            mAgePopupWindow.dismiss();
        }
        if(mBankPopupWindow != null &&mBankPopupWindow.isShowing()){
            mBankPopupWindow.dismiss();
        }
        if(mFavoritPopupWindow != null &&mFavoritPopupWindow.isShowing()){
            mFavoritPopupWindow.dismiss();
        }
        super.onPause();
    }

    /**
     * Turns a clicked view id into a tab label and sends it as an analytics event for this
     * activity; an id not listed sends an empty label.
     */
    private void addFilterMTJStr(int resId){
        String tabName = "";
        
        switch (resId)
        {
            case R.id.credit_smart_apply_age_rl: 
                tabName = "年龄选择";
                break;
                
            case R.id.credit_smart_apply_bank_rl: 
                tabName = "银行选择";
                break;
            case R.id.credit_smart_apply_favorite_rl: 
                tabName = "兴趣爱好选择";
            break;
            
            case R.id.tv_right:
                tabName = "城市选择";
            break;

            default:
                break;
        }
        
        WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditSmartApplyListActivity.class), tabName);
    }
    
}
