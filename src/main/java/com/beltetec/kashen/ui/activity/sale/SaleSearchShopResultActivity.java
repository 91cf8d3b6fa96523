/*
 * Runs a keyword search for shop sale activities and shows the results in a paged pull-to-refresh
 * list, with three popup filters for shop category, bank and discount type. initDataAfterOnCreate
 * reads the starting type and keyword from the intent, loads the filter options from the local
 * database, builds the popups and calls logicData. logicData sends one page request with the
 * current city, filters, keyword and pageNum. callBack either replaces or extends mShopSaleLists,
 * depending on isPullDownToRefresh. Every new query sets pageNum to 1 and isPullDownToRefresh to
 * true before calling logicData. Load-more raises pageNum and lowers it again when the request
 * fails.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.FilterInterface;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.ShopSaleActivityEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.ShopSaleActivityListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.adapter.ShopSaleListAcitivityAdapter;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.sale.SalePopupWindowBank;
import com.beltetec.kashen.widget.sale.SalePopupWindowType;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

public class SaleSearchShopResultActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        WIKRequestManager.OnRequestCallBackListener {
    /**
     * Intent extra key for the int stored in type. It is read only when the keyword extra is also
     * present.
     */
    public static final String SALE_SEARCH_SHOP_TYPE_TAG    = "SALE_SEARCH_SHOP_TYPE_TAG";
    
    /**
     * Intent extra key for the starting search keyword, which is written into the edit box and
     * then searched.
     */
    public static final String SALE_SEARCH_SHOP_KEYWORD_TAG    = "SALE_SEARCH_SHOP_KEYWORD_TAG";

    /**
     * When type equals this value, initTypesData takes the bank options from the user's bound
     * credit banks instead of the general bank filter list.
     */
    public static final int    NEW_SALE_NEARSHOPS_SALE_TYPE     = 1;

    /**
     * Default for type when the intent does not carry both extras.
     */
    public static final int    NEW_SALE_NEARSHOPS_BANK_TYPE     = 2;

    public static final int    NEW_SALE_NEARSHOPS_DISCOUNT_TYPE = 3;

    private ImageView          mSaleSearchBackImg;
    private EditText           mSaleSearchKeywordEditText;
    private TextView           mSaleSearchTv;                                               // 搜索

    private SmoothProgressBar  mProcessBar;
    private RelativeLayout     mSaleSearchShopCategoryRel;
    private TextView           mSaleSearchShopCategoryTv;
    private ImageView          mSaleSearchShopCategoryImg;
    private RelativeLayout     mSaleSearchShopBankRel;
    private TextView           mSaleSearchShopBankTv;
    private ImageView          mSaleSearchShopBankImg;
    private RelativeLayout     mSaleSearchShopDiscountRel;
    private TextView           mSaleSearchShopDiscountTv;
    private ImageView          mSaleSearchShopDiscountImg;
    private TextView           mSaleSearchShopResultTv;
    private PullToRefreshListView mPullToRefreshListView;
    private EmptyView          emptyView;

    /**
     * The category and discount popups share one class and are told apart by the index (1 or 3)
     * given at construction. callbackInterface switches on that same index.
     */
    private SalePopupWindowBank mBankPopupWindow;
    private SalePopupWindowType mTypePopupWindow;
    private SalePopupWindowType mDiscountPopupWindow;

    /**
     * Bound to the list in initDataAfterOnCreate and fed mShopSaleLists through setData after each
     * reset or response.
     */
    private ShopSaleListAcitivityAdapter mNewSaleNearShopAdapter;

    private WIKRequestManager         mWIKRequestManager;
    /**
     * Latest parsed response. onPullUpToRefresh loads another page only when this is non-null.
     */
    private ShopSaleActivityListRspEntity mShopSaleListRspEntity;
    /**
     * Set true by any non-empty page and false by an empty one; it decides whether a pull-up sends
     * a request at all.
     */
    private boolean            isHadNext             = false;
    /**
     * One-based page sent with each request. Pull-up increments it, and failures step it back
     * down.
     */
    private int                pageNum               = 1;
    private int                pageCount             = 10;
    /**
     * True means the next successful result replaces the list; false means it is appended as a
     * further page.
     */
    private boolean            isPullDownToRefresh   = false;
    /**
     * All rows accumulated across pages; this same list object is passed to the adapter each time.
     */
    private ArrayList<ShopSaleActivityEntity> mShopSaleLists  = new ArrayList<ShopSaleActivityEntity>();

    /**
     * Filter state sent with every request. cityId and keywords are overwritten inside logicData
     * just before sending.
     */
    private int                type                  = NEW_SALE_NEARSHOPS_BANK_TYPE;
    private String             cityId                = "";
    private String             bankId                = "";
    private String             keywords              = "";
    private int                saleTime              = 0;
    /**
     * Category code sent until the user picks one from the category popup.
     */
    private String             shopType              = "71";
    private int                radius                = 0;
    private String             discountType          = "";
    
    /**
     * Starting labels for the three filter bars, set in initDataAfterOnCreate.
     */
    private String             mDiscountStr          = "全部分类";
    private String             mBankStr              = "全部银行";
    private String             mShopTypeStr          = "美食餐饮";
    private ArrayList<TypeEntity>    listShopType          = new ArrayList<TypeEntity>();
    private ArrayList<BankEntity>       listBank              = new ArrayList<BankEntity>();
    private ArrayList<TypeEntity>    listDiscountType      = new ArrayList<TypeEntity>();
    
    /**
     * Label of the filter bar being opened, handed to that popup's show call.
     */
    private String strLastSelector = "";
    
    /**
     * Read again from the location manager in logicData before each request.
     */
    private CityEntity         mCityEntity;          // 当前城市

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate, so the findViewById lookups in
        // initViewAfterOnCreate find inflated views.
        setContentView(R.layout.activity_sale_search_shop_result);
        super.onCreate(savedInstanceState);
        
    }

    @Override
    protected void initViewAfterOnCreate() {
        // Binds every view, gives the search box a scaled icon, attaches the empty view, enables
        // both pull directions and routes clicks and text changes.
        mSaleSearchBackImg = (ImageView) findViewById(R.id.iv_sale_search_back);
        mSaleSearchKeywordEditText = (EditText) findViewById(R.id.et_sale_search_keyword);
        mSaleSearchTv = (TextView) findViewById(R.id.tv_sale_search);
        
        mProcessBar = (SmoothProgressBar) findViewById(R.id.saleSearchShopProcressSb);
        mProcessBar.setVisibility(View.GONE);
        mSaleSearchShopCategoryRel = (RelativeLayout)findViewById(R.id.saleSearchShopCategoryRel);
        mSaleSearchShopCategoryTv = (TextView) findViewById(R.id.saleSearchShopCategoryTv);
        mSaleSearchShopCategoryImg = (ImageView) findViewById(R.id.saleSearchShopCategoryImg);
        mSaleSearchShopBankRel = (RelativeLayout)findViewById(R.id.saleSearchShopBankRel);
        mSaleSearchShopBankTv = (TextView) findViewById(R.id.saleSearchShopBankTv);
        mSaleSearchShopBankImg = (ImageView) findViewById(R.id.saleSearchShopBankImg);
        
        mSaleSearchShopDiscountRel = (RelativeLayout)findViewById(R.id.saleSearchShopDiscountRel);
        mSaleSearchShopDiscountTv = (TextView) findViewById(R.id.saleSearchShopDiscountTv);
        mSaleSearchShopDiscountImg = (ImageView) findViewById(R.id.saleSearchShopDiscountImg);
        mSaleSearchShopResultTv = (TextView) findViewById(R.id.saleSearchShopResultTv);
        
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.saleSearchShopListview);
        // setCompoundDrawables uses the drawable's own bounds, so the icon must be given a 15dp by
        // 15dp bound first or it would not be sized.
        Drawable searchDrawable= getResources().getDrawable(R.drawable.bbs_home_search);
        searchDrawable.setBounds(0, 0, WIKUtils.dip2px(mContext, 15),WIKUtils.dip2px(mContext, 15));
        mSaleSearchKeywordEditText.setCompoundDrawables(searchDrawable, null, null, null);
        // Built in code and set as the list's empty view. The emptyTo* methods change its image
        // and text to show loading, no data or network failure.
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPullToRefreshListView.setEmptyView(emptyView);
        
        // BOTH lets a pull-down reload page 1 and a pull-up fetch the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        
        // All five clickable views are handled by onClick below.
        mSaleSearchBackImg.setOnClickListener(this);
        mSaleSearchTv.setOnClickListener(this);
        mSaleSearchShopCategoryRel.setOnClickListener(this);
        mSaleSearchShopBankRel.setOnClickListener(this);
        mSaleSearchShopDiscountRel.setOnClickListener(this);

        mSaleSearchKeywordEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Puts the placeholder hint back whenever the box is cleared or holds only
                // whitespace.
                String str = mSaleSearchKeywordEditText.getText().toString().trim();
                if(TextUtils.isEmpty(str)){
                    mSaleSearchKeywordEditText.setHint("搜索喜欢的商户");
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
        mSaleSearchShopCategoryTv.setText(mShopTypeStr);
        mSaleSearchShopBankTv.setText(mBankStr);
        mSaleSearchShopDiscountTv.setText(mDiscountStr);
        // The adapter must be set before the first request so callBack has somewhere to put rows.
        mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        mNewSaleNearShopAdapter = new ShopSaleListAcitivityAdapter(mContext);
        mPullToRefreshListView.setAdapter(mNewSaleNearShopAdapter);
        mWIKRequestManager = new WIKRequestManager(this, this);
        
        // Both extras must be present; otherwise type stays at the bank default and keywords stays
        // empty.
        if (getIntent() != null 
                && getIntent().hasExtra(SALE_SEARCH_SHOP_TYPE_TAG)
                && getIntent().hasExtra(SALE_SEARCH_SHOP_KEYWORD_TAG)) {
            type = getIntent().getExtras().getInt(SALE_SEARCH_SHOP_TYPE_TAG);
            keywords = getIntent().getExtras().getString(SALE_SEARCH_SHOP_KEYWORD_TAG);
        }
        // Runs after type is read because type chooses which bank list is loaded.
        initTypesData();
        if(TextUtils.isEmpty(keywords)){
            mSaleSearchKeywordEditText.setHint("搜索喜欢的商户");
        }else{
            // The keyword goes into the box because logicData reads the keyword back from the box
            // through getKeywords before sending.
            mSaleSearchKeywordEditText.setText(keywords);
        }
        logicData();
    }
	
	/**
	 * Loads the three option lists from the local database and builds one popup for each.
	 */
	private void initTypesData(){
	    listShopType = WIKDbManager.getInstance().querySaleShopTypeEntityList(this);
        if(type == 1){
            listBank = WIKDbManager.getInstance().queryUserBindCreditBankList(LoginUserDbUtils.getInstance().getLoginUserId());
        }else{
            listBank = WIKDbManager.getInstance().querySaleFilterBankEntityList(this, LoginUserDbUtils.getInstance().getLoginUserId());
        }
        listDiscountType = WIKDbManager.getInstance().querySaleDiscountTypeEntityList(this);
        
        initSaleShopTypePopup(listShopType);
        initSaleBankPopup(listBank);
        initSaleDiscountPopup(listDiscountType);
	}
    
	/**
	 * Picking a category shows its name, stores its code as shopType, clears the list and requests
	 * page 1 again.
	 */
	private void initSaleShopTypePopup(ArrayList<TypeEntity> mList) {
	    mTypePopupWindow = new SalePopupWindowType(this, new SalePopupWindowType.Listener() {

            @Override
            public void onTypeSelected(String typeCode, String typeName) {
                mSaleSearchShopCategoryTv.setText(typeName);
              shopType = typeCode;
              resetListData();
              logicData();
            }
        }, 1, mList);
	}
	
	/**
	 * Same select, reset and reload flow as the category popup, storing the picked code in bankId.
	 */
	private void initSaleBankPopup(List<BankEntity> mList) {
        mBankPopupWindow = new SalePopupWindowBank(this, new SalePopupWindowBank.Listener() {

            @Override
            public void onTypeSelected(String typeCode, String typeName) {
                mSaleSearchShopBankTv.setText(typeName);
                bankId = typeCode;
                resetListData();
                logicData();
            }
        }, 2, mList);
    }
    
    /**
     * Same flow again for the discount popup, storing the picked code in discountType.
     */
    private void initSaleDiscountPopup(ArrayList<TypeEntity> mList) {
        mDiscountPopupWindow = new SalePopupWindowType(this, new SalePopupWindowType.Listener() {

          @Override
          public void onTypeSelected(String typeCode, String typeName) {
              mSaleSearchShopDiscountTv.setText(typeName);
              discountType = typeCode;
              resetListData();
              logicData();
          }
      }, 3, mList);
    }
    /**
     * Empties the shared list and hands it to the adapter, so old results disappear at once. It
     * also sets replace mode and page 1 for the next response.
     */
    private void resetListData(){
        pageNum = 1;
        isPullDownToRefresh = true;
        mShopSaleLists.clear();
        mNewSaleNearShopAdapter.setData(mShopSaleLists);
    }
    /**
     * Single entry point for requests. When offline it shows the network-failure view; otherwise
     * it shows loading state and sends one page request whose reply arrives in callBack.
     */
    private void logicData() {
       if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            emptyTofailNetworkView();
            // Undoes a load-more increment when no request can be sent. For example, a pull-up
            // that raised pageNum from 2 to 3 sets it back to 2, so the next pull-up asks for 3
            // again.
            if (!isPullDownToRefresh && pageNum > 1) {
                pageNum--;
            }
            // Posted to the view's queue so the refresh is completed after the current callback
            // returns.
            mPullToRefreshListView.post(new Runnable() {

                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        } else {
            // The progress bar shown here is hidden again at the start of callBack.
            onStartRefreshing();
            emptyToLoadingView();
            // The city is read again on every request, so a city change made elsewhere applies to
            // the next page or reload.
            mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
            cityId = mCityEntity.getCityId();
            // Refreshes keywords from the box, so filter picks and pulls also use any text typed
            // but not yet submitted.
            getKeywords();
            mWIKRequestManager.requestShopSaleActivityList(type, 
                    cityId, 
                    mCityEntity.getLatitude(), 
                    mCityEntity.getLongitude(), 
                    bankId,
                    keywords, 
                    shopType, 
                    discountType, 
                    pageNum);
            
        }
    }
    
    /**
     * Copies the trimmed box text into keywords and restores the hint when that text is empty.
     */
    private void getKeywords(){
        keywords = mSaleSearchKeywordEditText.getText().toString().trim();
        if(TextUtils.isEmpty(keywords)){
            mSaleSearchKeywordEditText.setHint("搜索喜欢的商户");
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Filter bars turn their label red and open their popup; the popup then reports open and
     * closed state through callbackInterface. The back and search buttons are handled here too,
     * and every click that does not return early also reaches super.onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.saleSearchShopCategoryRel:
            // The current label is captured before the popup opens and passed in along with the
            // bar, its arrow image and the color callback.
            strLastSelector = mSaleSearchShopCategoryTv.getText().toString().trim();
            mSaleSearchShopCategoryTv.setTextColor(getResources().getColor(R.color.app_red));
        	mTypePopupWindow.show(mSaleSearchShopCategoryRel,mSaleSearchShopCategoryImg,callbackInterface, strLastSelector);
            break;
        case R.id.saleSearchShopBankRel:
            strLastSelector = mSaleSearchShopBankTv.getText().toString().trim();
            mSaleSearchShopBankTv.setTextColor(getResources().getColor(R.color.app_red));
        	mBankPopupWindow.show(mSaleSearchShopBankRel,mSaleSearchShopBankImg,callbackInterface, strLastSelector);
        	break;
        case R.id.saleSearchShopDiscountRel:
            strLastSelector = mSaleSearchShopDiscountTv.getText().toString().trim();
            mSaleSearchShopDiscountTv.setTextColor(getResources().getColor(R.color.app_red));
        	mDiscountPopupWindow.show(mSaleSearchShopDiscountRel,mSaleSearchShopDiscountImg,callbackInterface,strLastSelector);
            break;
        case R.id.iv_sale_search_back:
            // Logs an analytics event tagged with the type value before closing the screen.
            WIKAnalyticsManager.getInstance().onEvent(this, getResources().getString(R.string.new_sale_search_shop_result_btnClick), type+"-返回");
            finish();
            break;
        case R.id.tv_sale_search:
            keywords = mSaleSearchKeywordEditText.getText().toString().trim();
            // An empty keyword only shows a toast. The early return also skips super.onClick at
            // the end.
            if(TextUtils.isEmpty(keywords)){
                ToastUtil.showToast(mContext, "请输入搜索关键字");
                return;
            }
            // Same reset as resetListData, plus clearing the result-count text before the new
            // search is sent.
            pageNum = 1;
            isPullDownToRefresh = true;
            mShopSaleLists.clear();
            if(mNewSaleNearShopAdapter != null){
                mNewSaleNearShopAdapter.setData(mShopSaleLists);
            }
            mSaleSearchShopResultTv.setText("");
            logicData();
            WIKAnalyticsManager.getInstance().onEvent(this, getResources().getString(R.string.new_sale_search_shop_result_btnClick), type+"-搜索");
            break;
        default:
            break;
        }
        super.onClick(v);
    }

    @Override
    protected void onPause() {
        // Dismisses any popup that is still showing, so none stays open while the activity is
        // paused.
        if (mTypePopupWindow != null && mTypePopupWindow.isShowing()) {
            mTypePopupWindow.dismiss();
        }
        if (mBankPopupWindow != null && mBankPopupWindow.isShowing()) {
            mBankPopupWindow.dismiss();
        }
        if (mDiscountPopupWindow != null && mDiscountPopupWindow.isShowing()) {
            mDiscountPopupWindow.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShopSaleActivityEntity entity = null;
        // The entity is read from the row view's tag under this key rather than looked up by
        // position. Rows with no entity, or a tag of another type, do nothing.
        Object object = view.getTag(R.string.tag_key_new_sale_nearshops_item_entity);
        if (object != null && object instanceof ShopSaleActivityEntity) {
            entity = (ShopSaleActivityEntity) object;
        }
        
        if (entity != null) {
            UIUtils.openShopSaleActivitylDetailsActivity(this,entity);
        }
    }

    /**
     * Reloads page 1 in replace mode. The old rows stay visible until the response arrives and
     * clears them.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        pageNum = 1;
        isPullDownToRefresh = true;
        logicData();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Stamps the current date and time as the refresh label.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // A next page is requested only when a response exists and the last page was non-empty.
        // Otherwise the spinner is just stopped.
        if (mShopSaleListRspEntity != null && isHadNext) {
            pageNum++;
            isPullDownToRefresh = false;
            logicData();
        } else {
            // Posted so the refresh view can finish its own state change first
            Handler handler = new Handler();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void onProcess(int progress) {

    }

    /**
     * Row adapter for ShopSaleEntity items. It shows image, name, address, activity title and the
     * distance from the last effective location to each shop.
     */
    private class NewSaleNearShopAdapter extends BaseAdapter {
        private LayoutInflater              mInflator;
        private ArrayList<ShopSaleEntity>       mShopSaleEntityList = new ArrayList<ShopSaleEntity>();
        private LocationEntity mLocationLastEffect = null;

        public NewSaleNearShopAdapter() {
            refreshLocationCityInfo();
            mInflator = LayoutInflater.from(SaleSearchShopResultActivity.this);
        }

        /**
         * Uses the last effective location from the database, or a fixed default city entity when
         * none is stored.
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
         * Copies the given items into the adapter's own list, so later changes to the caller's
         * list are not shown until the next setData call. Null or empty input leaves the list
         * empty.
         */
        public void setData(ArrayList<ShopSaleEntity> list) {
            if (mShopSaleEntityList == null) {
                mShopSaleEntityList = new ArrayList<ShopSaleEntity>();
            }
            mShopSaleEntityList.clear();
            if (list != null && list.size() > 0) {
                mShopSaleEntityList.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mShopSaleEntityList != null ? mShopSaleEntityList.size() : 0;
        }

        @Override
        public ShopSaleEntity getItem(int position) {
            // Out-of-range positions return null, and getView then blanks the row.
            return mShopSaleEntityList != null && mShopSaleEntityList.size() > position && position >= 0 ? mShopSaleEntityList
                    .get(position)
                    : null;
        }

        @Override
        public long getItemId(int position) {
            return mShopSaleEntityList != null && mShopSaleEntityList.size() > position ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewSaleNearShopViewHolder holder = null;
            // A recycled view is reused only when its tag holds a view holder; otherwise a new row
            // is inflated and its holder stored.
            if (convertView != null && convertView.getTag() instanceof NewSaleNearShopViewHolder) {
                holder = (NewSaleNearShopViewHolder) convertView.getTag();
            } else {
                convertView = mInflator.inflate(R.layout.view_sale_search_shop_result_item, null);
                holder = new NewSaleNearShopViewHolder();
                holder.saleSearchShopResultIcon = (ImageView) convertView.findViewById(R.id.saleSearchShopResultIcon);
                holder.saleSearchShopResultTitle = (TextView) convertView.findViewById(R.id.saleSearchShopResultTitle);
                holder.saleSearchShopResultDistance = (TextView) convertView.findViewById(R.id.saleSearchShopResultDistance);
                holder.saleSearchShopResultAddress = (TextView) convertView.findViewById(R.id.saleSearchShopResultAddress);
                holder.saleSearchShopResultDiscount = (TextView) convertView.findViewById(R.id.saleSearchShopResultDiscount);
                
                convertView.setTag(holder);
            }

            ShopSaleEntity entity = getItem(position);
            // The entity, or null, is stored under the same tag key that onItemClick reads.
            convertView.setTag(R.string.tag_key_new_sale_nearshops_item_entity, entity);
            if (entity != null) {
                LoadUtils.displayHeadImage(mContext, holder.saleSearchShopResultIcon, entity.getImageUrl(),
                        R.drawable.new_icon_sale_default);
                if(entity.getShopInfo() != null){
                    // The distance is computed from the stored location to the shop's coordinates,
                    // cut to an int, and formatted by getRemainDis.
                    int remainDis = (int) WIKLocationManager.getInstance().getDistance(mLocationLastEffect.getLat(),mLocationLastEffect.getLng()
                            , entity.getShopInfo().getLat(), entity.getShopInfo().getLng());
                    holder.saleSearchShopResultDistance.setText(WIKUtils.getRemainDis(SaleSearchShopResultActivity.this, remainDis, ""));
                    holder.saleSearchShopResultAddress.setText(entity.getShopInfo().getShopAddr());
                    holder.saleSearchShopResultTitle.setText(entity.getShopInfo().getShopName());
                    holder.saleSearchShopResultDiscount.setText(entity.getTitle());
                }
                
            } else {
                // Blanks every field so a recycled row shows nothing from an earlier item.
                holder.saleSearchShopResultIcon.setImageDrawable(null);
                holder.saleSearchShopResultTitle.setText("");
                holder.saleSearchShopResultDistance.setText("");
                holder.saleSearchShopResultAddress.setText("");
                holder.saleSearchShopResultDiscount.setText("");
            }
            return convertView;
        }

        class NewSaleNearShopViewHolder {
            ImageView saleSearchShopResultIcon;     // 头像
            TextView saleSearchShopResultTitle;     // 标题
            TextView saleSearchShopResultDistance;  // 距离
            TextView saleSearchShopResultAddress;   // 地址
            TextView saleSearchShopResultDiscount;  // 活动
        }
    }

    /**
     * Loading state: loading text and image, with the action button disabled.
     */
    private void emptyToLoadingView() {
        if (emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }
    
    /**
     * No-data state. It is only visible when the list has no rows, because the view is the list's
     * empty view.
     */
    private void emptyToNoDataView() {
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
    }

    /**
     * Failure state whose retry button reloads page 1 in replace mode through logicData.
     */
    private void emptyTofailNetworkView() {
        if (emptyView == null) {
            emptyView = new EmptyView(this);
        }
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pageNum = 1;
                isPullDownToRefresh = true;
                logicData();
            }
        });
    }

    private void onStartRefreshing() {
        mProcessBar.setVisibility(View.VISIBLE);
    }

    private void onRefreshCompleted() {
        mProcessBar.setVisibility(View.GONE);
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object result, Object extra) {
        mPullToRefreshListView.onRefreshComplete();
        onRefreshCompleted();
        mSaleSearchShopResultTv.setText("");
        if (params == null || params.getActionCode() != WIKNetConfig.ActionCode.SHOPSALEACTIVITY_LIST) {
            return;
        }
        if (resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            mShopSaleListRspEntity = (ShopSaleActivityListRspEntity) result;
            // Only a response code of "200" is treated as data. Any other code goes to the branch
            // that rolls back the page.
            if (mShopSaleListRspEntity != null && "200".equals(mShopSaleListRspEntity.getCode())) {
                if (mShopSaleListRspEntity.getShopSaleActivityList() != null
                        && mShopSaleListRspEntity.getShopSaleActivityList().size() > 0) {
                    // Shows the total shop count reported by the response, not the number of rows
                    // loaded.
                    mSaleSearchShopResultTv.setText("搜索到"+mShopSaleListRspEntity.getShopCount()+"个商户");
                    // Any non-empty page allows another pull-up. For example, if pages 1 to 3 have
                    // rows and page 4 is empty, the page-4 reply sets this false and later
                    // pull-ups only stop the spinner.
                    isHadNext = true;
                    // In replace mode the old rows are removed before this page is added.
                    if (isPullDownToRefresh) {
                        mShopSaleLists.clear();
                        if(mNewSaleNearShopAdapter != null){
                            mNewSaleNearShopAdapter.notifyDataSetChanged();
                        }
                    }
                    mShopSaleLists.addAll(mShopSaleListRspEntity.getShopSaleActivityList());
                    mNewSaleNearShopAdapter.setData(mShopSaleLists);
                    if(mNewSaleNearShopAdapter.getCount() == 0){
                        emptyToNoDataView();
                    }
                    
                } else {
                    // An empty page in append mode keeps the rows already loaded. The no-data view
                    // only shows if the list is empty.
                    isHadNext = false;
                    if (isPullDownToRefresh) {
                        mShopSaleLists.clear();
                        mNewSaleNearShopAdapter.setData(mShopSaleLists);
                    }
                    emptyToNoDataView();
                }
            } else {
                // The same rollback as in logicData. Only the "505000" code also shows the server
                // message with the code in brackets.
                if (!isPullDownToRefresh && pageNum > 1) {
                    pageNum--;
                }
                if (mShopSaleListRspEntity != null && "505000".equals(mShopSaleListRspEntity.getCode())) {
                    showToast(mShopSaleListRspEntity.getMessage() + "[" + mShopSaleListRspEntity.getCode() + "]");
                }
            }
        } else {
            // Transport failure: the page is rolled back and the no-data state is shown.
            if (!isPullDownToRefresh && pageNum > 1) {
                pageNum--;
            }
            emptyToNoDataView();
        }
    }
    
    /**
     * Receives open and closed state from the popups by the index each was built with (1 category,
     * 2 bank, 3 discount). True turns the matching label red, false turns it back to the title
     * color.
     */
    private FilterInterface callbackInterface = new FilterInterface() {
        
        @Override
        public void operation(int index, boolean b) {
            switch (index){
            case 1:
                if(b){
                    mSaleSearchShopCategoryTv.setTextColor(getResources().getColor(R.color.app_red));
                }else{
                    mSaleSearchShopCategoryTv.setTextColor(getResources().getColor(R.color.app_black_title));
                }
                break;
            case 2:
                if(b){
                    mSaleSearchShopBankTv.setTextColor(getResources().getColor(R.color.app_red));
                }else{
                    mSaleSearchShopBankTv.setTextColor(getResources().getColor(R.color.app_black_title));
                }
                break;
                
            case 3:
                if(b){
                    mSaleSearchShopDiscountTv.setTextColor(getResources().getColor(R.color.app_red));
                }else{
                    mSaleSearchShopDiscountTv.setTextColor(getResources().getColor(R.color.app_black_title));
                }
                break;
            }
        }
    };
    

}
