/*
 * Shows a paged, pull-to-refresh list of promotional topic banners for the last selected city, and
 * opens a detail screen when one is tapped. onCreate builds the views, reads the city, attaches
 * the adapter and asks for page 1. Pulling down resets mPageNum to 1 and replaces the list;
 * pulling up increments it and appends. callBack is where every result arrives: it stops both
 * refresh indicators, rolls the page number back on failure, merges rows into mSpecialList and
 * copies them into the adapter, while the empty view switches between its loading, no-network and
 * no-data states.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.content.Intent;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.respone.sale.SaleSpecialListRspEntity;
import com.beltetec.kashen.entity.sale.SpecialEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.List;

public class SaleSpecialListActivity extends BaseActivity      
                    implements AdapterView.OnItemClickListener, WIKRequestManager.OnRequestCallBackListener,
                    PullToRefreshBase.OnRefreshListener2<ListView>{
    private PullToRefreshListView       mPullToRefreshListView;  
    private EmptyView                   emptyView;  

    private WIKTitlebar                 mTitlebar;
    private WIKRequestManager           mWIKRequestManager;

    /**
     * True while the request in flight came from a pull-down, which tells callBack to clear the
     * list before adding rows. The first load leaves it false, but the list is still empty then,
     * so appending gives the same result.
     */
    private boolean                     isPullDownToRefresh = false;
    /**
     * Set true whenever a page returns rows and false when the response code is not "200". A "200"
     * response with no rows leaves it unchanged, so pull-ups keep requesting further pages.
     */
    private boolean                     isHadNext           = true;

    private int                         mPageNum            = 1;
    private ArrayList<SpecialEntity>    mSpecialList        = new ArrayList<SpecialEntity>();
    private SaleSpecialAdapter          mSaleSpecialAdapter;
    
    /**
     * Static, so it is shared by every instance of this activity; initData must assign it before
     * requstData reads its coordinates and city id.
     */
    private static CityEntity           mCityEntitySelected;

   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so the content view is already in place
        // while the base class's onCreate executes.
        setContentView(R.layout.activity_sale_special_list);
        super.onCreate(savedInstanceState);
        
        initView();
        initData();
        
        requstData();
    }
    
    private void initView() {
        mWIKRequestManager = new WIKRequestManager(this, this);
        
        
        mTitlebar = (WIKTitlebar) findViewById(R.id.ttbarSaleSpecial);
        mTitlebar.setTitlebarTitle("优惠专题");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object value) {

            }

            @Override
            public void onLeftViewClick(Object obejctValue) {
                WIKAnalyticsManager.getInstance().onEvent(SaleSpecialListActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(SaleSpecialListActivity.class),
                        "返回");
                finish();
            }
        });
        
        mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pullListViewSaleSpecial);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        
        // The empty view is added to the list's parent so it sits beside the list rather than
        // inside it; setEmptyView then shows it whenever the adapter count is 0.
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        mPullToRefreshListView.setEmptyView(emptyView);
    }
    
    private void initData(){
        // 选择的城市
        mCityEntitySelected = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        
        mSaleSpecialAdapter = new SaleSpecialAdapter();
        mPullToRefreshListView.setAdapter(mSaleSpecialAdapter);
        mSaleSpecialAdapter.notifyDataSetChanged();
    }
    
    /**
     * Issues the request for mPageNum, or handles the offline case at once. When offline, only a
     * pull-up past page 1 is undone: moving from page 2 to page 3 offline drops mPageNum back to
     * 2, so the next pull-up asks for page 3 again.
     */
    private void requstData(){
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            if (!isPullDownToRefresh && mPageNum > 1) {
                mPageNum--;
            }
            // Ends the pull indicator here because no callBack will arrive to do it.
            mPullToRefreshListView.onRefreshComplete();
            emptyTofailNetworkView();
        } else {
            // 开始刷新数据
            mTitlebar.onStartRefreshing();
            
            emptyToLoadingView();
            // Needs mCityEntitySelected, which initData sets; calling this before initData would
            // dereference null.
            double lng = mCityEntitySelected.getLongitude();
            double lat = mCityEntitySelected.getLatitude();
            String cityID = mCityEntitySelected.getCityId();
            // The fourth argument is always an empty string from this screen.
            mWIKRequestManager.requestSaleSpecialList(cityID, lng, lat, "", mPageNum);
        }
    }
    
    private void emptyToLoadingView() {
        if (emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }
    
    private void emptyToNoDataView() {
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
    }
    
    private void emptyTofailNetworkView() {
        if (emptyView == null) {
            emptyView = new EmptyView(getApplicationContext());
        }
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.enableActionView(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
        mPageNum = 1;
        isPullDownToRefresh = true;
        requstData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
        if (isHadNext) {
            mPageNum++;
            isPullDownToRefresh = false;
            requstData();
        } else {
            // With no further pages, no request is sent; the indicator is closed and the toast
            // shown one second later, posted on a Handler bound to the current thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(SaleSpecialListActivity.this, "没有更多数据了");
                }
            }, 1000);
        }
    }
    
    @Override
    public void onProcess(int progress) {
        // Nothing to do
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object extraData) {
        // Both indicators stop first, on every path, including responses for other action codes.
        mTitlebar.onRefreshCompleted();
        mPullToRefreshListView.onRefreshComplete();
        
        // A null params or any non-SUCCEED code counts as a network failure: the page number is
        // rolled back exactly as in the offline path, isHadNext is left untouched and the
        // no-network view is shown.
        if (params == null || resultCode != WIKNetConfig.ResultCode.SUCCEED) {
            if (!isPullDownToRefresh && mPageNum > 1) {
                mPageNum--;
            }
            emptyTofailNetworkView();
            return;
        }
        
        // Only the topic-list action is handled; any other action code stops after the indicators
        // are reset.
        if (params.getActionCode() == WIKNetConfig.ActionCode.SALE_SPECIAL_LIST) {           // 优惠专题列表
            if (netData == null || !(netData instanceof SaleSpecialListRspEntity)) {
                return;
            }
            
            SaleSpecialListRspEntity saleSpecialListRspEntity = (SaleSpecialListRspEntity)netData;
            // Success requires the string code "200". Example: page 1 holds 10 rows and a pull-up
            // returns 8, giving 18 rows; a pull-down that returns 6 clears the list and leaves 6.
            if (saleSpecialListRspEntity != null && "200".equals(saleSpecialListRspEntity.getCode())) {
                if(saleSpecialListRspEntity != null && saleSpecialListRspEntity.getSpecialList().size() >0 ){
                    isHadNext = true;
                    
                    if (isPullDownToRefresh) {
                        mSpecialList.clear();
                    }
                    mSpecialList.addAll(saleSpecialListRspEntity.getSpecialList());
                    mSaleSpecialAdapter.setData(mSpecialList);
                }else{
                    // An empty page clears the list only on a pull-down. After an empty pull-up
                    // the list is kept and mPageNum stays incremented.
                    if(isPullDownToRefresh){
                        mSpecialList.clear();
                        mSaleSpecialAdapter.setData(mSpecialList);
                    }
                }
            }else{
                // After a non-"200" response, pull-ups only show the "no more data" toast until a
                // later response with rows sets isHadNext back to true. The toast appends the code
                // in brackets, for example "message[500]".
                isHadNext = false;
                if(saleSpecialListRspEntity != null && !TextUtils.isEmpty(saleSpecialListRspEntity.getMessage())){
                    ToastUtil.showToast(this, saleSpecialListRspEntity.getMessage() + "[" + saleSpecialListRspEntity.getCode() + "]");
                }else{
                    ToastUtil.showToast(this, "获取数据失败");
                }
            }
            
            // The no-data view is chosen only after a handled response leaves the list empty; the
            // failure path never reaches this check.
            if (mSpecialList != null && mSpecialList.size() == 0) {
                emptyToNoDataView();
            }
        }
            
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Reads the entity that getView stored under the R.string.SpecialEntity key, so the click
        // always uses the row's current data; a view without that tag is ignored.
        Object itemTag = view.getTag(R.string.SpecialEntity);
        if (itemTag != null && itemTag instanceof SpecialEntity) {
            SpecialEntity item = (SpecialEntity) itemTag;
            Intent intent = new Intent(this, SaleSpecialDetailActivity.class);
            // The extra key is the exact string shown, leading space included, and
            // SaleSpecialDetailActivity has to read the same key.
            intent.putExtra(" KEY_SALE_SPECIAL_ID", item.getSpecialId());
            startActivity(intent);

            // ListView positions count the header views that PullToRefreshListView adds, so they
            // are subtracted to get a zero-based row index. Only the first ten rows are logged,
            // with a 1-based label: showPos 0 is logged as "优惠专题_1".
            int showPos = position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
            if (showPos < 10) {
                WIKAnalyticsManager.getInstance().onEvent(SaleSpecialListActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(SaleSpecialListActivity.class), "优惠专题_" + (showPos + 1));
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }
    
    /**
     * Keeps its own list; setData copies rows in, so later changes to mSpecialList are not seen
     * until setData is called again.
     */
    public class SaleSpecialAdapter extends BaseAdapter {
        ArrayList<SpecialEntity> sSpecialList = new ArrayList<SpecialEntity>();

        public void setData(List<SpecialEntity> list) {
            if (sSpecialList == null) {
                sSpecialList = new ArrayList<SpecialEntity>();
            }

            // Clears before copying, so each call replaces the previous contents; a null or empty
            // argument leaves the adapter empty.
            sSpecialList.clear();
            if (list != null && list.size() > 0) {
                sSpecialList.addAll(list);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (sSpecialList != null && sSpecialList.size() > 0) ? sSpecialList.size() : 0;
        }

        @Override
        public SpecialEntity getItem(int position) {
            // Returns null when empty; getView handles that by clearing the image.
            return (sSpecialList != null && sSpecialList.size() > 0) ? sSpecialList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(SaleSpecialListActivity.this).inflate(
                        R.layout.view_new_sale_special_list_item, null);

                viewHolder = new ViewHolder();
                viewHolder.ivSpecialContent = (ImageView) convertView.findViewById(R.id.ivSaleSpecialListItem);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Every row image is sized to a fixed 75:29 banner shape. Multiplying before dividing
            // keeps precision: a 1080 px screen gives 1080*29/75 = 417 px after integer division.
            ViewGroup.LayoutParams lp = viewHolder.ivSpecialContent.getLayoutParams();
            int screenWidth = WIKUtils.getScreenWidth(SaleSpecialListActivity.this);
            lp.height = screenWidth * 29 / 75;

            SpecialEntity infoItem = getItem(position);
            // The tag is rewritten on every bind, so a recycled row never keeps the entity of the
            // item it showed before.
            convertView.setTag(R.string.SpecialEntity, infoItem);

            if (infoItem != null) {
                LoadUtils.displayImage(SaleSpecialListActivity.this, viewHolder.ivSpecialContent, infoItem.getImg()
                        .getImageUrl(), R.drawable.bg_sale_special_list_item, R.drawable.bg_sale_special_list_item);
            } else {
                // Clears the bitmap so a recycled row does not keep showing an earlier banner.
                viewHolder.ivSpecialContent.setImageDrawable(null);
            }

            return convertView;
        }

        class ViewHolder {
            private ImageView ivSpecialContent; // 专题内容
        }
    }
    
    /**
     * 返回按钮
     */
    @Override
    public void onBackPressed() {
        // Logs the same "返回" event as the title bar's back button, then falls through to the
        // default back behaviour.
        WIKAnalyticsManager.getInstance().onEvent(SaleSpecialListActivity.this,
                WIKAnalyticsManager.getInstance().getEventId(SaleSpecialListActivity.class),
                "返回");
        super.onBackPressed();
    }
}
