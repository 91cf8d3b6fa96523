/*
 * Shows a pull-to-refresh list of shop sale offers loaded through WIKRequestManager, filtered by
 * the city, location, keywords, radius, bank, shop type and time read from the fragment arguments.
 * Pulling down resets to page 1 and sets load_more_data, so the next successful response replaces
 * the rows; pulling up asks for the next page only while the last response reported more. The
 * request callback appends rows, advances pageNum and switches the shared empty view between
 * loading, no-data, network-failure, login and bind-card states. For type 1 the list needs a
 * logged-in user and, when card count is checked, at least one bound credit card. Config and
 * database change notifications re-check those gates and reload.
 */
package com.beltetec.kashen.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.entity.respone.ShopSaleListRspEntity;
import com.beltetec.kashen.model.NotifyData;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.credit.CreditUserBindActivity;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.beltetec.kashen.ui.adapter.SaleNearShopAdapter;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.Observable;
import java.util.Observer;

public class SaleShopFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
    PullToRefreshBase.OnRefreshListener2<ListView> {
    /** 配置文件变化消息 */
    private static final int MSG_HANDLER_CONFIG_CHANGED = 0;
    /** 数据库信息变化消息 */
    private static final int MSG_HANDLER_DB_CHANGED     = 1;

    // 附近活动UI
    private EmptyView            emptyView;              // ListView空视图
    /**
     * Shared by the request callback and the pull listeners; its mode lets both pull directions
     * reach this fragment's refresh callbacks.
     */
    private PullToRefreshListView mPullRefreshScrollView;
    private SaleNearShopAdapter  mAdapter;              // 附近活动列表适配器
    private Bundle               bundle;                // 传递过来的数据

    // 界面数据相关参数
    private CityEntity           mCityEntity;           // 城市信息
    /**
     * Next page to request. It starts at 1 and rises only when a response carries rows. Pull-down,
     * retry, clearListData and an empty result reset it to 1.
     */
    private int                  pageNum              = 1;
    private int                  pageCount            = 10;
    /**
     * 1 marks the list that needs login and a bound card; any other value, including 0 from a
     * missing argument, skips those checks.
     */
    private int                  type               = 2;                                             // 界面加载类型  默认2
    private String               keywords           = "";                                            // 搜索的关键词
    private int                  radius             = 0;                                             // 用户选中的半径
    private String               bankId             = "";                                            // 银行编号
    private int                  shopTimeDay        = 0;                                             // 活动时间
    /**
     * When true, the next successful response clears the adapter before adding rows, so the list
     * is replaced; pull-up sets it false so rows are appended. Its initial false only matters for
     * the first load, which fills an empty adapter.
     */
    private boolean               load_more_data     = false;                                            // true 下载更多数据   false 刷新列表
    /**
     * Taken from the last successful response; onPullUpToRefresh requests another page only while
     * it is true.
     */
    private boolean               isHadNext          = false;                                            // 是否还有下一页
    private TextView              tv_sale_square_search_count;                                          //显示搜索总数
    /**
     * The search-count label is visible only when this equals "SALE_SQUARE_TYPE".
     */
    private String                saleSquare         = "";                                               //  界面加载类型  区分活动广场
    private String                shopType          = "";                                               // 选择的商户类型  默认空
    private WIKRequestManager   mRequestManager      = null;   // 网络请求的管理类
    /** 用户关联的信用卡数  默认：0  */
    private int mUserBindCreditNum = 0;

    /** 配置变化观察者，转发到主线程处理 */
    Observer observerConfig = new Observer() {
        // Only String payloads are forwarded, as a message to mHandler, so onConfigChanged runs on
        // the handler's looper thread instead of the notifier's thread.
        @Override
        public void update(Observable observable, Object data) {
            LogController.d("zh", "-------" + data);
            if (data instanceof String) {
                Message msg = mHandler.obtainMessage(MSG_HANDLER_CONFIG_CHANGED, data);
                mHandler.sendMessage(msg);
            }
        }
    };

    public SaleShopFragment(){
        super("FRAGMENT_SALE_SHOP_SALE");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContenLayout(R.layout.view_sale_square_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initViewAfterOnCreate() {
        this.emptyView = new EmptyView(mActivity);
        tv_sale_square_search_count = (TextView) contentView.findViewById(R.id.tv_sale_square_search_count);
        mPullRefreshScrollView = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh through the listener set below.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshScrollView.setEmptyView(emptyView);
        mPullRefreshScrollView.setOnRefreshListener(this);
        mAdapter = new SaleNearShopAdapter(mActivity);
        mPullRefreshScrollView.setAdapter(mAdapter);
        mPullRefreshScrollView.setPullToRefreshOverScrollEnabled(true);
        mPullRefreshScrollView.setOnItemClickListener(this);
    }

    @Override
    protected void initDataAfterOnCreate() {

        // The manager is built only once, so later calls reuse the same callback listener.
        if(mRequestManager == null){
            mRequestManager = new WIKRequestManager(mActivity, onRequestCallBackListener);
        }

        bundle = this.getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, which leaves the type-1 gating off.
            type = bundle.getInt("CURRENT_TYPE");
            try {
                mCityEntity = (CityEntity) bundle.getSerializable("USER_CITY");
                if (null == mCityEntity) {
                    // Turns a missing city into the same fallback path as a failed cast.
                    throw new IllegalStateException("USER_CITY missing");
                }
            } catch (Exception e) {
                LogController.e("Get CityInfo failed !!!",e);
                // Used when the stored value is missing or cannot be cast to CityEntity.
                mCityEntity = new CityEntity();
                // Falls back to a fixed default city id and name so later calls to getCityId have
                // a value.
                mCityEntity.setCityId("110100");
                mCityEntity.setCityName("北京市");
            }
            // Bundle.getDouble returns 0.0 when a coordinate is absent.
            mCityEntity.setLatitude(bundle.getDouble("LATITUDE"));
            mCityEntity.setLongitude(bundle.getDouble("LONGITUDE"));
            // Bundle.getString returns null for an absent key, which replaces the "" defaults of
            // these fields.
            keywords = bundle.getString("SEARCH_KEYWORD");
            radius = bundle.getInt("RADUIAS");
            bankId = bundle.getString("TYPE_BANK_ID");
            radius = bundle.getInt("RADUIAS");
            shopType = bundle.getString("SHOP_TYPE_ID");
            shopTimeDay = bundle.getInt("SHOP_TIME_DAY");
            saleSquare = bundle.getString("SALE_SQUARE_TYPE");
        }
        if(!TextUtils.isEmpty(saleSquare) && saleSquare.equals("SALE_SQUARE_TYPE")){
            tv_sale_square_search_count.setVisibility(View.VISIBLE);
        }else{
            tv_sale_square_search_count.setVisibility(View.GONE);
        }
        // 获取用户绑卡数量
        mUserBindCreditNum = WIKConfigManager.getInstance().getInt("bindCreditNumber", 0);

        // Puts the empty view into its login, bind-card or no-data state before the first request
        // is sent.
        this.refreshUIWhenNoData(false, true);
        // The first load always runs, whatever state the empty view was just given.
        this.requestData(type, keywords, radius, bankId, shopTimeDay, pageNum, pageCount, true, shopType, shopTimeDay);
    }

    /**
     * 空视图不显示  进行登录
     *
     * @方法名：emptyToLogin
     *
     */
    private void emptyToLogin() {
        // Clearing the rows makes the list show the empty view with the login prompt.
        if (mAdapter != null) {
            mAdapter.clearData();
        }
        emptyView.setContent("您还没有登录，请先登录");
        emptyView.onActionBtnClick("登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(mActivity, LoginNewActivity.class);
                // Opens the login screen for a result with request code 70.
                WIKUtils.toLeftAnimForResult(mActivity, intent, 70);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 没有数据时  刷新列表
     * @param isRefreshData  true 刷新   false 不刷新
     */
    private void refreshUIWhenNoData(boolean isRefreshData,boolean doNotCareCardNumber) {
        // Decision for type 1: not logged in shows the login prompt. A logged-in user with no
        // bound card, when doNotCareCardNumber is true, gets the bind prompt. Otherwise the list
        // either reloads from page 1 (isRefreshData) or shows no data. Example: onDbChanged passes
        // false, so a logged-in user with 0 cards gets a reload rather than the bind prompt.
        if (1 == type) {
            if (!LoginUserDbUtils.getInstance().checkIsLogin()) {
                emptyToLogin();//空视图不显示  进行登录
            } else {
                if (1 == type && mUserBindCreditNum <= 0 &&
                       doNotCareCardNumber ) { //type==1必须登录账号    是否已经绑卡
                    emptyToBindCredit();//空视图不显示去绑卡
                } else {//登录并绑定信用卡
                    //listview  刷新
                    if (isRefreshData) {//界面加载类型 加载数据
                        this.clearListData();//清空列表数据
                        this.requestData(type, keywords, radius, bankId, shopTimeDay, pageNum, pageCount, false, shopType, shopTimeDay);
                    } else {
                        this.emptyToNoDataView();
                    }
                }
            }
        } else {//其它界面 不判断是否需要登录  是否关联了信用卡
            this.emptyToNoDataView();
        }
    }

    /**
     * 空视图不显示去绑卡
     *
     * @方法名：emptyToBindCredit
     *
     */
    private void emptyToBindCredit() {
        // Clearing the rows makes the list show the empty view with the bind-card prompt.
        if (mAdapter != null) {
            mAdapter.clearData();
        }
        emptyView.setContent(mActivity.getResources().getString(R.string.please_bind_card));
        emptyView.onActionBtnClick(mActivity.getResources().getString(R.string.goto_bind), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(mActivity, CreditUserBindActivity.class);
                // Opens the card binding screen for a result with request code 25.
                WIKUtils.toLeftAnimForResult(mActivity, intent, 25);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * @see BaseFragment#onConfigChanged(String)
     */
    @Override
    protected void onConfigChanged(String configKey) {
        // Only the bindCreditNumber key, matched case-insensitively, matters here. The count is
        // re-read first so the gate below sees the new value; with a positive count a type-1 list
        // is cleared and reloaded.
        if (!TextUtils.isEmpty(configKey) && "bindCreditNumber".equalsIgnoreCase(configKey)) {
            mUserBindCreditNum = WIKConfigManager.getInstance().getInt("bindCreditNumber", 0);
            this.refreshUIWhenNoData(true,true);
        }
    }

    /**
     * @see BaseFragment#onDbChanged(NotifyData)
     */
    @Override
    protected void onDbChanged(NotifyData data) {
        // Only a USER_UPDATE flag triggers a reload. The card count is not checked, so a login
        // with no bound card still loads data.
        if (null != data && null != data.getNotifyFlag() && NotifyData.NotifyFlag.USER_UPDATE == data.getNotifyFlag()) {// 登录用户信息发生更改
            this.refreshUIWhenNoData(true,false);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. Both
     * message types are unpacked only when the payload has the expected type.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_HANDLER_CONFIG_CHANGED :
                    if (msg.obj != null) {
                        onConfigChanged((String) msg.obj);
                    }
                    break;
                case MSG_HANDLER_DB_CHANGED :
                    if (msg.obj != null && msg.obj instanceof NotifyData) {
                        onDbChanged((NotifyData) msg.obj);
                    }
                    break;
                default :
                    break;
            }
        };
    };


    /**
     *  等待加载的空视图
     *
     */
    private void emptyToLoadingView() {
        // Disables the action button so no login or retry action stays on screen while loading.
        if (null != emptyView) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
        }
    }

    /**
     *  返回 没有数据视图
     *
     */
    private void emptyToNoDataView() {
        if (null != emptyView) {
            emptyView.setContent(mActivity.getResources().getString(R.string.listview_empty_nodata));
            emptyView.enableActionView(false);
        }
    }

    /**
     *  返回 失败网络视图
     *
     */
    private void emptyTofailNetworkView() {
        // Rebuilds the empty view if it is missing. Any exception while setting it up is printed
        // and not rethrown.
        try {
            if (null == emptyView) {
                this.emptyView = new EmptyView(mActivity);
            }
            emptyView.setContent(mActivity.getResources().getString(R.string.apply_card_list_net_fail));
            emptyView.onActionBtnClick(mActivity.getResources().getString(R.string.apply_card_list_refresh_too), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Retry starts again at page 1 with load_more_data set, so a successful result
                    // replaces the list.
                    pageNum = 1;
                    load_more_data = true;
                    requestData(type, keywords, radius, bankId, shopTimeDay, pageNum, pageCount, true, shopType, shopTimeDay);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 访问网络获取数据
     *
     */
    public void requestData(int type, String keywords, int radius, String bankId,
                            int shopTimeDay, int page, int pageCount, boolean isShowProgressDialog, String shopType, int shopTime) {

        // Stores the filters first so later pull-to-refresh calls, which read the fields, reuse
        // them. mCityEntity is passed as the city, so the city itself is not changed here.
        this.setParamData(type, mCityEntity, keywords, radius, bankId, shopType, shopTimeDay);
        // With no network no request is sent. The refresh spinner is stopped and the failure view
        // with its retry button is shown.
        if (NetworkUtil.getNetType(mActivity) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            showToast(R.string.net_fail);
            if (null != mPullRefreshScrollView) {
                mPullRefreshScrollView.onRefreshComplete();
            }
            emptyTofailNetworkView();
        } else {
            emptyToLoadingView();
            // The request uses the stored city id and coordinates. page comes from the caller, and
            // every caller shown passes shopTimeDay as shopTime.
            mRequestManager.requestShopSaleList(type, mCityEntity.getCityId(), mCityEntity.getLatitude(),
                    mCityEntity.getLongitude(), bankId, keywords, shopTime, shopType,"", radius, page);
        }

    }

    /**
     * 传入的参数 赋值给全局变量  页面刷新时不丢失上次数据
     *
     * @方法名：setParamData
     * @param type
     *            界面加载类型
     * @param cityInfo 改变城市值传入， 这个值里面包含有经纬度的信息
     * @param radius
     *            附近半径
     * @param bankId
     *            搜索银行归属
     * @param shopType
     *            商户类型
     * @param keywords
     *            搜索关键词
     */
    public void setParamData(int type, CityEntity cityInfo, String keywords, int radius, String bankId,
                             String shopType, int shopTimeDay) {
        // The city is replaced only when none is set, or when the new one has a non-empty id that
        // differs from the current one. Example: current id "A", passed "B" gives a replacement,
        // while passing null or "A" keeps "A".
        this.type = type;
        if (null == mCityEntity || (null != cityInfo && !TextUtils.isEmpty(cityInfo.getCityId()) && null != mCityEntity &&
                !mCityEntity.getCityId().equals(cityInfo.getCityId()))) {
            mCityEntity = cityInfo;
        }
        this.keywords = keywords;
        this.radius = radius;
        this.bankId = bankId;
        this.shopTimeDay = shopTimeDay;
        this.shopType = shopType;
    }

    /**
     * 获取当前的城市信息
     *
     * @方法名：getCityInfo
     *
     * @return
     */
    public CityEntity getCityInfo() {
        return mCityEntity;
    }

    /**
     * 清除数据
     *
     * @方法名：clearListData
     *
     */
    public void clearListData() {
        // Resets paging so the next response loads page 1 and replaces the list rather than
        // appending to it.
        this.load_more_data = true;
        this.pageNum = 1;
        if (null != this.mAdapter) {
            this.mAdapter.clearData();
        }
    }

    /**
     * 获取网络请求返回的信息
     */
    private WIKRequestManager.OnRequestCallBackListener onRequestCallBackListener = new WIKRequestManager.OnRequestCallBackListener() {

        @Override
        public void onProcess(int progress) {
        }

        @Override
        public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams requestParams, Object responeObj, Object netCacheData) {
            // Only SHOPSALE_LIST responses change the list; every response still reaches the
            // spinner and dialog cleanup at the end.
            if (null != requestParams && WIKNetConfig.ActionCode.SHOPSALE_LIST == requestParams.getActionCode()) {
                if (resultCode != WIKNetConfig.ResultCode.SUCCEED) {// 数据请求失败
                    // For type 1 a failure re-runs the login and card gate without reloading;
                    // other types get the network-failure view with retry.
                    if (type == 1) {
                        refreshUIWhenNoData(false,true);
                    } else {
                        emptyTofailNetworkView();
                    }
                } else {
                    ShopSaleListRspEntity bean = (ShopSaleListRspEntity) responeObj;
                    // A transport success counts only when the body parsed and its code is "200";
                    // anything else is shown as no data.
                    if (null != bean && "200".equals(bean.getCode())) {// 请求数据解析成功
                        isHadNext = bean.isHadNext();
                        // A refresh or retry clears the old rows here, just before the new page is
                        // added.
                        if (load_more_data&&null!=mAdapter) {// 清除列表数据
                            mAdapter.clearData();
                        }
                        if (bean.getShopSaleList() != null && bean.getShopSaleList().size() > 0) {
                            // Example: the first load asks for page 1 and gets rows, so pageNum
                            // becomes 2 and the next pull-up asks for page 2. An empty page leaves
                            // pageNum where it was.
                            pageNum++;
                            // The total count is written only when the label was made visible in
                            // initDataAfterOnCreate.
                            if (tv_sale_square_search_count.isShown()) {
                                tv_sale_square_search_count.setText(getString(R.string.sale_format_search_total_count_text, bean.getSaleCount()));
                            }
                            mAdapter.addData(bean.getShopSaleList());
                        }
                        // Checks the whole adapter rather than this page, so an empty later page
                        // keeps the earlier rows on screen.
                        if (mAdapter.getCount() <= 0) {// 列表显示没有数据
                            pageNum = 1;
                            if (type == 1) {
                                refreshUIWhenNoData(false,true);
                            } else {
                                emptyToNoDataView();
                            }
                        }
                    } else {
                        if (type == 1) {
                            refreshUIWhenNoData(false,true);
                        } else {
                            emptyToNoDataView();
                        }
                    }
                }
            }
            mPullRefreshScrollView.onRefreshComplete();
            cancelProgressDialog();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The row's entity is read from the view tag under this key. Rows without an entity or
        // shop info do nothing; an empty city id is passed when no city is set.
        ShopSaleEntity bean = (ShopSaleEntity) view.getTag(R.string.key_tag_sale_near_shop_adapter);
        if (null != bean && null != bean.getShopInfo()) {
            UIUtils.openShopSalelDetailsActivity(mActivity,bean.getSaleId(), bean.getShopInfo().getShopId(),mCityEntity!=null?mCityEntity.getCityId():"");
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), mActivity);
        // Resets to page 1 and marks the response to replace the current rows.
        load_more_data = true;
        pageNum = 1;
        requestData(type, keywords, radius, bankId, shopTimeDay, pageNum, pageCount, false, shopType, shopTimeDay);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), mActivity);
        // Sends a request only while the server reported another page; pageNum already points at
        // it.
        if (isHadNext) {
            load_more_data = false;
            requestData(type, keywords, radius, bankId, shopTimeDay, pageNum, pageCount, false, shopType, shopTimeDay);
        } else {
            // With no further page, the spinner is stopped through a later message on
            // mainThreadHandler rather than inside this listener call.
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshScrollView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void onLastItemVisible() {
    }

    @Override
    public void handleMessage(Message msg) {
    }

}
