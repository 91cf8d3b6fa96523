/*
 * Runs a keyword search for sale specials in the last selected city and shows the results in a
 * pull-to-refresh list backed by the inner adapter. Each request sends the city id, the type, the
 * keywords and a page number. The reply arrives later in callBack, which either replaces or
 * extends mSaleActivityList and then hands a copy of it to the adapter. The search button,
 * pull-down and the retry button restart at page 1 and replace the list, while pull-up asks for
 * the next page only when the last reply had rows. pageNum and isPullDownToRefresh are set before
 * a request and read again when its reply arrives, so a failed load-more can roll the page back.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.common.SaleSpecialEntity;
import com.beltetec.kashen.entity.respone.SaleSpecialListRspEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

public class SaleSpecialSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
         WIKRequestManager.OnRequestCallBackListener
{
    public static final String NEWSALE_MINE_TYPE_TAG               = "NEWSALE_MINE_TYPE_TAG";
    public static final int    NEW_SALE_MINE_SALE_TYPE             = 1;
    public static final int    NEW_SALE_MINE_BANK_TYPE             = 2;
    public static final int    NEW_SALE_MINE_DISCOUNT_TYPE         = 3;
    private PullToRefreshListView mPullToRefreshListView;
    private NewSaleActivityAdapter mNewSaleActivityAdapter;
    private WIKRequestManager  mWIKRequestManager;
    private CityEntity         mCityEntity;
    /**
     * Set true when a reply page had rows and false when it was empty; pull-up only requests
     * another page while this is true.
     */
    private boolean            isHadNext                           = false;
    /**
     * One-based page index sent with each request; a load-more raises it first and lowers it again
     * if that load fails or the device is offline.
     */
    private int                pageNum                             = 1;
    private int                pageCount                           = 10;
    /**
     * True when the next reply should replace the list, false when it should be appended to it.
     */
    private boolean            isPullDownToRefresh                 = false;
    /**
     * Holds every page loaded so far; the adapter keeps its own copy, made in setData.
     */
    private ArrayList<SaleSpecialEntity> mSaleActivityList = new ArrayList<SaleSpecialEntity>();
    private ImageView          mIvNewsaleMineSearchBack;
    private EmptyView          emptyView;
    private EditText           mSearhcEditext;
    private TextView           mTvSearch;
    /**
     * Sent with the request as the string form of this number.
     */
    private int                type                                = 2;
    private String             keywords                            = "";
    private int                radius                              = 0;
    private   SmoothProgressBar mProcessBar;
    private String strLastSelector = "";
    /**
     * Last reply received; pull-up checks it before paging, and every row reads the total count
     * shown in the first row from it.
     */
    private SaleSpecialListRspEntity saleSpecialListRspEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup that the base class runs
        // during its own creation finds these views.
        setContentView(R.layout.activity_sale_special_search_list_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewAfterOnCreate() {

        mIvNewsaleMineSearchBack = (ImageView) findViewById(R.id.iv_sale_search_back);
        mSearhcEditext = (EditText) findViewById(R.id.et_sale_search_keyword);
        mTvSearch = (TextView) findViewById(R.id.tv_sale_search);
        mProcessBar = (SmoothProgressBar) findViewById(R.id.sale_activity_search_special_procress_sb);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_sale_activity_search_special_list);
        mTvSearch.setOnClickListener(this);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        mIvNewsaleMineSearchBack.setOnClickListener(this); // 返回按钮
        // The list shows this view whenever the adapter has no rows; the emptyTo methods switch
        // its text, image and button between states.
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        mPullToRefreshListView.setEmptyView(emptyView);
      

        mIvNewsaleMineSearchBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SaleSpecialSearchListActivity.this.finish();
            }
        });
       
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input clears the field and shows a toast without
                // sending a request; any other input restarts at page 1 in replace mode.
                keywords = mSearhcEditext.getText().toString().trim();
                if (TextUtils.isEmpty(keywords)){
                    mSearhcEditext.setText("");
                    ToastUtil.showToast(mContext, "请输入关键字");
                }else{
                    pageNum = 1;
                    isPullDownToRefresh = true;
                    logicData();
                }
            }
        });
        // Only restores the hint once the field becomes blank; typing alone never starts a search.
        mSearhcEditext.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str =  mSearhcEditext.getText().toString().trim();
                if (TextUtils.isEmpty(str)){
                    mSearhcEditext.setHint("搜索喜欢的专题活动");
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initDataAfterOnCreate() {
        // The adapter must exist before the first request, because callBack writes into it.
        mNewSaleActivityAdapter = new NewSaleActivityAdapter(this);
        mPullToRefreshListView.setAdapter(mNewSaleActivityAdapter);
        if(getIntent() != null){
            // The keyword passed by the launching screen is shown in the field and used by the
            // first request right away, which runs at page 1 with replace mode still off, so its
            // rows are appended to the empty list.
            keywords = getIntent().getExtras().getString("SALE_SEARCH_KEY_WORD");
            mSearhcEditext.setText(keywords);
        }
        mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        // Passing this as the listener routes every reply to callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        logicData();
    }

 
    /**
     * @description 初始化参数以及视图状态
     */
    private void resetListData() {
        isPullDownToRefresh = true;
        mSaleActivityList.clear();
        mNewSaleActivityAdapter.setData(mSaleActivityList);
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * @description 数据请求
     */
    private void logicData() {
        // 判断网络状态
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            if (!isPullDownToRefresh && pageNum > 1) {
                pageNum--;
            }
            // Posted rather than called directly, so the refresh header closes after the refresh
            // callback that led here has returned.
            mPullToRefreshListView.post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
            emptyTofailNetworkView();
        } else {
            onStartRefreshing();
            emptyToLoadingView();
            // The city is read again before every request, so a city chosen after this screen
            // opened takes effect on the next load.
            mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
            mWIKRequestManager.requestSaleSpecialList(mCityEntity.getCityId(), type+"", keywords , pageNum);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Stamps the pull header with the time of this refresh.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        pageNum = 1;
        isPullDownToRefresh = true;
        logicData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        
        
        // A next page is requested only when a reply exists and its page had rows; after an empty
        // page, pull-up just closes the footer and sends nothing.
        if (saleSpecialListRspEntity!=null && isHadNext) {
            pageNum++;
            isPullDownToRefresh = false;
            logicData();
        }  else {
            Handler handler_ = new Handler();
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getView stores the row's entity under this key; rows with no entity are ignored.
        Object object = view.getTag(R.string.key_tag_salespecialentity);
        if(object != null && object instanceof SaleSpecialEntity){
           SaleSpecialEntity entity = (SaleSpecialEntity)object;
           onSaleSpecialItemClick(entity);
        }
    }
    /**
     * @description 专题列表item点击事件
     * @param item
     */
    protected void onSaleSpecialItemClick(SaleSpecialEntity item) {
        if (item != null) {
            // Opens the detail screen for the tapped special; null items are ignored.
            UIUtils.openSaleSpecialDetailsActivity(this, item);
        }
    }

  
    /**
     * @description empty再加载过程中的样式
     */
    private void emptyToLoadingView() {
        if (emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }

    /**
     * @description empty没有数据的样式
     */
    private void emptyToNoDataView() {
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
    }

    /**
     * @description empty失败的样式
     */
    private void emptyTofailNetworkView() {
        // Creates the view if it is missing, then shows the offline image and message.
        if (emptyView == null) {
            emptyView = new EmptyView(this);
        }
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        // The retry button restarts from page 1 in replace mode, in the same way as a pull-down.
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNum = 1;
                isPullDownToRefresh = true;
                logicData();
            }
        });
    }

    @Override
    public void onProcess(int position) {
    }

    /**
     * The progress bar is shown from the moment a request is sent until callBack hides it.
     */
    private void onStartRefreshing() {
        mProcessBar.setVisibility(View.VISIBLE);
    }

    private void onRefreshCompleted() {
        mProcessBar.setVisibility(View.GONE);
    }
    @Override
    public void handleMessage(Message message) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netParams, Object entity, Object extraData) {
        // Both loading indicators are stopped for every reply, before the action code is checked.
        onRefreshCompleted();
        mPullToRefreshListView.onRefreshComplete();
        if (netParams != null && netParams.getActionCode() == WIKNetConfig.ActionCode.SALE_SPECIAL_LIST) {
            // A load-more (not replace mode, page above 1) rolls back unless the reply succeeded
            // with a non-null list and code "200"; for example, moving from page 2 to 3 and
            // failing puts pageNum back to 2.
            if (!isPullDownToRefresh && pageNum > 1 && !(resultCode == WIKNetConfig.ResultCode.SUCCEED && entity instanceof SaleSpecialListRspEntity
                    && ((SaleSpecialListRspEntity) entity).getList() != null && "200".equals(((SaleSpecialListRspEntity) entity).getCode()))) {
                pageNum--;
            }
            if (resultCode == WIKNetConfig.ResultCode.SUCCEED && entity != null) {
                if (entity instanceof SaleSpecialListRspEntity) {
                    saleSpecialListRspEntity = (SaleSpecialListRspEntity) entity;
                    if(saleSpecialListRspEntity!=null){
                        // For code "505000" the reply's message and code are shown in a toast and
                        // the no-data view is set; the list itself is left as it was.
                        if ("505000".equals(saleSpecialListRspEntity.getCode())) {
                            showToast(saleSpecialListRspEntity.getMessage() + "[" + saleSpecialListRspEntity.getCode() + "]");
                            emptyToNoDataView();
                        }
                        // Only a successful reply with code "200" and a non-null list changes the
                        // list contents.
                        if (saleSpecialListRspEntity != null && saleSpecialListRspEntity.getList() != null && "200".equals(saleSpecialListRspEntity.getCode())) {
                            // An empty page ends paging; in replace mode it also clears rows from
                            // the previous search, so stale results do not stay on screen.
                            if (saleSpecialListRspEntity.getList().size() <= 0) {
                                isHadNext = false;
                                if (isPullDownToRefresh) {
                                    mSaleActivityList.clear();
                                    mNewSaleActivityAdapter.setData(mSaleActivityList);
                                }
                                if (saleSpecialListRspEntity!=null && ("505000".equals(saleSpecialListRspEntity.getCode()))) {
                                    String tipStr = saleSpecialListRspEntity.getMessage() + "[" + saleSpecialListRspEntity.getCode() + "]";
                                    showToast(tipStr);
                                }
                                else {
                                    // Shows the no-data state; the list only displays it when no
                                    // rows remain.
                                    emptyToNoDataView();
                                }
                            } else {
                                // A page with rows means another pull-up may fetch more; for
                                // example, pages of 10 and 4 rows build a list of 14, and the next
                                // pull-up asks for page 3.
                                isHadNext = true;
                                // In replace mode old rows are dropped before the new page is
                                // added, so a new search or a pull-down never mixes its results
                                // with earlier ones.
                                if (isPullDownToRefresh) {
                                    mSaleActivityList.clear();
                                    if (mNewSaleActivityAdapter != null) {
                                        mNewSaleActivityAdapter.notifyDataSetChanged();
                                    }
                                }
                                mSaleActivityList.addAll(saleSpecialListRspEntity.getList());
                                // setData copies the whole accumulated list into the adapter and
                                // redraws it.
                                mNewSaleActivityAdapter.setData(mSaleActivityList);
                                if (mNewSaleActivityAdapter.getCount() == 0) {
                                    emptyToNoDataView();
                                }
                            }
                        }                    
                    }
                }
            }
        }
    }

    
    /**
     * Adapter that draws one row per special from its private copy of the list, with a total-count
     * header on the first row.
     */
    class NewSaleActivityAdapter extends BaseAdapter {

        private LayoutInflater               mLayoutInflater              = null;
        private ArrayList<SaleSpecialEntity> mListSaleActivityEntity = null;
        private LocationEntity               mLocationLastEffect          = null;
        private Context mContext;

        public NewSaleActivityAdapter(Context Context_) {
            mContext = Context_;
            mLayoutInflater = LayoutInflater.from(mContext);
            refreshLocationCityInfo();
        }

        /**
         * Falls back to a fixed default city and coordinates when the database returns no saved
         * location.
         */
        private void refreshLocationCityInfo() {
            mLocationLastEffect = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
            if (mLocationLastEffect == null) {
                mLocationLastEffect = new LocationEntity();
                mLocationLastEffect.setCityCode("110100");
                mLocationLastEffect.setCityName("北京市");
                mLocationLastEffect.setLat(39.929983);
                mLocationLastEffect.setLng(116.395636);
            }
        }

        /**
         * Copies the given list instead of keeping a reference to it, so later edits to the
         * caller's list only show after the next call; a null or empty argument leaves the adapter
         * empty.
         */
        public void setData(ArrayList<SaleSpecialEntity> listSaleActivityEntity_) {
            if (mListSaleActivityEntity == null) {
                mListSaleActivityEntity = new ArrayList<SaleSpecialEntity>();
            }
            mListSaleActivityEntity.clear();
            if (listSaleActivityEntity_ != null && listSaleActivityEntity_.size() > 0) {
                mListSaleActivityEntity.addAll(listSaleActivityEntity_);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (mListSaleActivityEntity != null) ? mListSaleActivityEntity.size() : 0;
        }

        @Override
        public SaleSpecialEntity getItem(int position) {
            // Returns null for a position outside the list, and getView then draws a blank row.
            return (mListSaleActivityEntity != null && mListSaleActivityEntity.size() > position && position >= 0) ? mListSaleActivityEntity.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, and 0 is returned when the position is outside the
            // list.
            return (mListSaleActivityEntity != null && mListSaleActivityEntity.size() > position) ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; its child views are
            // cached in a holder stored as the view's plain tag.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.view_sale_search_special_activity_item, null);
                holder = new ViewHolder();
                holder.imgViewNewSaleMineTitle = (ImageView) convertView.findViewById(R.id.imgViewsalesearchSpecialTitle);
                holder.textViewNewSaleMineTitle = (TextView) convertView.findViewById(R.id.textViewsalesearchSpecialltTitle);
                holder.textViewNewSaleEndTime = (TextView) convertView.findViewById(R.id.textViewsalesearchSpecialtEndTime);
                holder.textVeiwCount = (TextView) convertView.findViewById(R.id.sale_search_special_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SaleSpecialEntity saleActivityEntity = getItem(position);
            // A keyed tag keeps the entity apart from the holder tag, and onItemClick reads it
            // back from here.
            convertView.setTag(R.string.key_tag_salespecialentity, saleActivityEntity);
            // Recycled views can arrive with the header visible, so it is set explicitly for every
            // row, shown only at position 0.
            if (position == 0){
               holder.textVeiwCount.setVisibility(View.VISIBLE);
            }else{
               holder.textVeiwCount.setVisibility(View.GONE);
            }

            if (saleActivityEntity != null) {
                // The total comes from the last reply rather than from the adapter's size, so it
                // can exceed the rows loaded so far.
                holder.textVeiwCount.setText("搜索到"+saleSpecialListRspEntity.getSpecialCount()+"个专题");
                LoadUtils.displayHeadImage(mContext, holder.imgViewNewSaleMineTitle, saleActivityEntity.getImgUrl(), R.drawable.new_icon_sale_default);
                holder.textViewNewSaleMineTitle.setText(saleActivityEntity.getName());
                holder.textViewNewSaleEndTime.setText("结束时间:" + saleActivityEntity.getEndTime());
            } else {
                holder.imgViewNewSaleMineTitle.setImageDrawable(null);
                holder.textViewNewSaleMineTitle.setText("");
                holder.textViewNewSaleEndTime.setText("");
            }
            return convertView;
        }

        private class ViewHolder {
            TextView  textViewNewSaleMineTitle;
            TextView  textViewNewSaleEndTime;
            TextView textVeiwCount;
            ImageView imgViewNewSaleMineTitle;
        }
    }
}
