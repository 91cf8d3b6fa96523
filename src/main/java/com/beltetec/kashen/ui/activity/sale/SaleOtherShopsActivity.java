/*
 * Lists, page by page, the other branch shops of one brand, whose ID arrives in the intent extras
 * under this class's canonical name, requested with the last selected city's ID and coordinates.
 * initData checks the ID, builds the request manager and the inner SaleShopsListAdapter, and sends
 * the first request; pull-down reloads page 1 and pull-up asks for the next page while isHadNext
 * holds. callBack stops the refresh indicators, appends to or replaces mBrandShopList, copies it
 * into the adapter, updates the branch-count label and moves the EmptyView between loading,
 * no-data and network-failure states. Tapping a row or its address icon opens a map marked at that
 * shop, using the ShopEntity the adapter stores on each row view.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBrandShopListRspEntity;
import com.beltetec.kashen.entity.sale.ShopEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.List;

public class SaleOtherShopsActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    /** 标题栏 */
    private WIKTitlebar         mTitlebar;
    /** 分店数量 */
    private TextView            tvSaleShopCout ;
    
    /** 下拉刷新列表*/
    private PullToRefreshListView mPullToRefreshListView;
    
    /** 数据请求器 */
    private WIKRequestManager   mWIKRequestManager;
    /** 是否有下一页 */
    private boolean             isHadNext                 = true;
    /**拉动刷新的开始点*/
    private int                 mPageNum                     = 1;
    /**是不是刷新操作，或者是加载更多*/
    private boolean             isPullDownToRefresh =false;

    /** 用来显示列表的无数据 */
    private EmptyView           emptyView;           
    
    /**品牌ID*/
    private String mBrandId = "";
    
    // 当前所在位置
    private static CityEntity   mCityEntitySelected;
    // 列表项的Adapter
    private SaleShopsListAdapter mSaleShopsListAdapter;
    
    /**
     * All pages received so far. The adapter keeps its own copy, so changes here show only after
     * setData is called.
     */
    private ArrayList<ShopEntity> mBrandShopList  = new ArrayList<ShopEntity>();
    /**
     * There is no separate requestData call: initData sends the first request itself, after the
     * adapter is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_other_shops);
        initView();
        initData();
    }
    
    private void initView(){
        mTitlebar = (WIKTitlebar) findViewById(R.id.ttbarSaleOtherShop);
        mTitlebar.setTitlebarTitle("其它分店");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            
            @Override
            public void onRightViewClick(Object view) {
            }
            
            @Override
            public void onLeftViewClick(Object view) {
                // The left arrow finishes directly instead of going through onBackPressed, then
                // logs the same back event.
                finish();
                WIKAnalyticsManager.getInstance().onEvent(SaleOtherShopsActivity.this,
                WIKAnalyticsManager.getInstance().getEventId(SaleOtherShopsActivity.class), "返回");
                
            }
        });
        // Shows the branch count from the latest successful non-empty reply.
        tvSaleShopCout = (TextView) findViewById(R.id.tvSaleShopCout);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listviewSaleOhterShops);
        // BOTH turns on pull-down and pull-up; both arrive through the OnRefreshListener2
        // callbacks below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        // Added to the list's parent so it has a place in the layout, then registered so the list
        // shows it in place of the rows when the adapter is empty.
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        emptyView.enableActionView(true);
        mPullToRefreshListView.setEmptyView(emptyView);
        
    }
    
    private void initData(){
        // 获取传递过来的品牌ID
        if (getIntent() != null && getIntent().hasExtra(SaleOtherShopsActivity.class.getCanonicalName())) {
            Bundle bundle = getIntent().getExtras();
            mBrandId = bundle.getString(SaleOtherShopsActivity.class.getCanonicalName());
            
        }
        // A missing or empty brand ID shows a toast and finishes the activity.
        if(TextUtils.isEmpty(mBrandId)){
            ToastUtil.showToast(this, "非法数据请稍候重试");
            finish();
        }
        mWIKRequestManager = new WIKRequestManager(this, this);
        // 当前所在城市
        mCityEntitySelected = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        
        // The adapter must be attached before requestData, because callBack pushes each reply into
        // it.
        mSaleShopsListAdapter = new SaleShopsListAdapter();
        mPullToRefreshListView.setAdapter(mSaleShopsListAdapter);
        // 请求数据
        requestData();
    }

    private void requestData() {
        // Offline, the pull-up increment is undone inline (the same rule as the failure branch of
        // callBack), and the gesture ends here because no reply will come.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            emptyTofailNetworkView();
            if (!isPullDownToRefresh && mPageNum > 1) {
                mPageNum--;
            }
            mPullToRefreshListView.onRefreshComplete();
        }else{
            emptyToLoadingView();
            mTitlebar.onStartRefreshing();
            // Only brand, city, coordinates and page number are sent; this request takes no page
            // size.
            final double lng = mCityEntitySelected.getLongitude();
            final double lat = mCityEntitySelected.getLatitude();
            // 获取当前城市ID
            String cityID = mCityEntitySelected.getCityId();
            // 请求商家分店数据
            mWIKRequestManager.requestSaleBrandShopList(mBrandId, cityID, lng, lat, mPageNum);
        }
        
    }
    
    /**
     * 加载数据页面
     */
    private void emptyToLoadingView() {
        // The action button is turned off while loading, and the loading image and text are shown.
        if (emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }

    /**
     * 无数据页面
     */
    private void emptyToNoDataView() {
        // Shown after a 200 or non-200 reply leaves mBrandShopList empty.
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
    }
    
    /**
     * 网络错误失败页面
     */
    private void emptyTofailNetworkView() {
        if (emptyView == null) {
            emptyView = new EmptyView(getApplicationContext());
        }
        // enableActionView(false) leaves this failure view without the action button that initView
        // turned on, so it offers no retry button.
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.enableActionView(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Unlike the other sale list, pull-down also updates the refresh-time label; it then
        // reloads page 1 and marks the reply to replace the list.
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
        mPageNum = 1;
        isPullDownToRefresh = true;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
        // isHadNext turns false once a 200 reply has no shops; after that, pull-ups send no
        // request.
        if (isHadNext) {
            mPageNum++;
            isPullDownToRefresh = false;
            requestData();
        } else {
            // With no next page, nothing is requested: after 1000 ms the gesture is ended and a
            // no-more-data toast is shown.
            new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(SaleOtherShopsActivity.this, "没有更多数据了");
                }
            }, 1000);
        }
    }

    @Override
    public void onProcess(int process) {
        
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultcode, WIKNetParams params, Object netData, Object exception) {
        // Both indicators stop first, for every outcome.
        mTitlebar.onRefreshCompleted();
        mPullToRefreshListView.onRefreshComplete();

        if (params != null && resultcode == WIKNetConfig.ResultCode.SUCCEED) {
            // Replies with another action code or of another type are ignored, including the
            // empty-view update below.
            if (params.getActionCode() == WIKNetConfig.ActionCode.SALE_BRAND_SHOPLIST
                    && netData != null && netData instanceof SaleBrandShopListRspEntity) {
                final SaleBrandShopListRspEntity saleBrandShopListRspEntity = (SaleBrandShopListRspEntity) netData;
                if (saleBrandShopListRspEntity != null && "200".equals(saleBrandShopListRspEntity.getCode())) {
                    // Example: a pull-up for page 2 with 10 shops appends them after page 1; a
                    // pull-down with 10 shops clears first, leaving only those 10.
                    if (saleBrandShopListRspEntity != null && saleBrandShopListRspEntity.getBrandShopList().size() > 0) {
                        isHadNext = true;
                        if (isPullDownToRefresh) {
                            mBrandShopList.clear();
                        }
                        mBrandShopList.addAll(saleBrandShopListRspEntity.getBrandShopList());
                        mSaleShopsListAdapter.setData(mBrandShopList);
                        // Example: a shopCount of 5 gives "还有5家分店"; the label is updated only when
                        // a page has shops.
                        tvSaleShopCout.setText("还有"+saleBrandShopListRspEntity.getShopCount()+"家分店");
                    } else {
                        // An empty page ends paging; on pull-down it also empties the shown list,
                        // while on pull-up the loaded rows stay.
                        isHadNext = false;
                        if (isPullDownToRefresh) {
                            // 清空数据，以及其他界面
                            mBrandShopList.clear();
                            mSaleShopsListAdapter.setData(mBrandShopList);
                        }
                    }
                }else{
                    // The toast shows the server message followed by its code in brackets, or a
                    // generic text when there is no message.
                    if(saleBrandShopListRspEntity!=null&&!TextUtils.isEmpty(saleBrandShopListRspEntity.getMessage())){
                        ToastUtil.showToast(this, saleBrandShopListRspEntity.getMessage()+"["+saleBrandShopListRspEntity.getCode()+"]");
                    }else{
                        ToastUtil.showToast(this, "获取数据失败");
                    }
                }
                // Runs after both 200 and non-200 replies.
                if(mBrandShopList!=null&&mBrandShopList.size()==0){
                    // 切换到无数据页面
                    emptyToNoDataView();
                }
            }
        } else {
            // Any transport failure or null params replaces the loading view with the
            // network-failure view. A failed pull-up gives back its page number.
            if (!isPullDownToRefresh && mPageNum > 1) {
                mPageNum--;
            }
            emptyTofailNetworkView();
        }
    }
    
    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // getView stores each row's ShopEntity under this key, apart from the ViewHolder tag.
        Object item = view.getTag(R.string.ShopEntity);
        if (item != null && item instanceof ShopEntity) {
            ShopEntity obj = (ShopEntity) item;
            if (obj != null) {
                // The coordinate array is passed latitude first, then longitude, together with the
                // shop's name and address.
                UIUtils.openMapForMarkWithGCJ(SaleOtherShopsActivity.this, new double[] { obj.getLat(), obj.getLng() },
                        obj.getName(), obj.getAddress());
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }
    
    @Override
    public void onBackPressed() {
        // Logs the back event before the default back handling finishes the activity.
        WIKAnalyticsManager.getInstance().onEvent(SaleOtherShopsActivity.this,
                WIKAnalyticsManager.getInstance().getEventId(SaleOtherShopsActivity.class), "返回");
        super.onBackPressed();
    }

    /**
     * Holds its own copy of the shop list; setData replaces that copy as a whole and redraws the
     * rows.
     */
    public class SaleShopsListAdapter extends BaseAdapter {
        ArrayList<ShopEntity> sBrandShopList = new ArrayList<ShopEntity>();

        /**
         * 设置数据源
         */
        public void setData(List<ShopEntity> sData) {
            // Null or empty input leaves an empty list, so getCount returns 0 and the list shows
            // the empty view.
            if (sBrandShopList == null) {
                sBrandShopList = new ArrayList<ShopEntity>();
            }
            sBrandShopList.clear();
            if (sData != null && sData.size() > 0) {
                sBrandShopList.addAll(sData);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list.
            return ((sBrandShopList != null && sBrandShopList.size() > 0) ? sBrandShopList.size() : 0);
        }

        @Override
        public ShopEntity getItem(int position) {
            // Returns null when the list is empty.
            return ((sBrandShopList != null && sBrandShopList.size() > 0) ? sBrandShopList.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item ID.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated only when there is no recycled view; a recycled view gets its
            // ViewHolder back from the plain tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(SaleOtherShopsActivity.this).inflate(R.layout.item_sale_ohter_shops, null);
                viewHolder = new ViewHolder();
                viewHolder.tvSaleOtherShopName = (TextView) convertView.findViewById(R.id.tvSaleOtherShopName);
                viewHolder.tvSaleOtherShopAdress = (TextView) convertView.findViewById(R.id.tvSaleOtherShopAdress);
                viewHolder.tvSaleOtherShopdistance = (TextView) convertView.findViewById(R.id.tvSaleOtherShopdistance);
                viewHolder.ivSaleAddress = (ImageView)convertView.findViewById(R.id.ivSaleAddress);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final ShopEntity entity = getItem(position);
            // 保存条目数据供点击时使用
            convertView.setTag(R.string.ShopEntity, entity);
            
            if (entity != null) {
                viewHolder.tvSaleOtherShopAdress.setText(entity.getAddress());
                // The raw distance goes through WIKUtils.distanceChange for display.
                viewHolder.tvSaleOtherShopdistance.setText(WIKUtils.distanceChange(entity.getDistance()));
                viewHolder.tvSaleOtherShopName.setText(entity.getName());
                // A new listener is set on each bind and captures this row's entity, so a recycled
                // row opens the map for the shop it shows now.
                viewHolder.ivSaleAddress.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (entity != null) {
                            UIUtils.openMapForMarkWithGCJ(
                                    SaleOtherShopsActivity.this,
                                    new double[] {entity.getLat(), entity.getLng()},
                                    entity.getName(), entity.getAddress());
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                // A null entity blanks the three text fields so a recycled row shows no text from
                // its previous shop.
                viewHolder.tvSaleOtherShopAdress.setText("");
                viewHolder.tvSaleOtherShopdistance.setText("");
                viewHolder.tvSaleOtherShopName.setText("");
            }

            return convertView;
        }

        /**
         * Caches the four child views so findViewById runs once per inflated row rather than on
         * every bind.
         */
        class ViewHolder {
            /** 品牌商家名字 */
            private TextView    tvSaleOtherShopName ;

            /** 品牌商家地址 */
            private TextView    tvSaleOtherShopAdress;

            /** 品牌商家距离 */
            private TextView    tvSaleOtherShopdistance;
            
            /**
             * Address icon; tapping it opens the same map view as tapping the row.
             */
            private ImageView ivSaleAddress;

        }
    }
}
