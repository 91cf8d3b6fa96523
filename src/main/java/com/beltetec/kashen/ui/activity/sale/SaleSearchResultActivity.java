/*
 * Implements a brand search screen for the sale section. On start the list shows the brands this
 * user opened before, loaded from a per-user local cache. Typing or pressing the keyboard's search
 * key goes through sendMsgToRequest, which posts one delayed message to mSaleSearchHandler. When
 * that message fires, the handler reads the keyword and calls requestData, and WIKRequestManager
 * reports back through callBack, whose results replace the rows. mSearchList is shared by history
 * loading, the clear button and search results, while the adapter keeps its own copy set through
 * setData. Tapping a row moves that brand to the front of the cached history and opens its detail
 * screen.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBrandSearchRspEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

/**
 * The activity is its own network callback and list click listener, so request results and row
 * taps both arrive as methods of this class.
 */
public class SaleSearchResultActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener, AdapterView.OnItemClickListener{

	private SmoothProgressBar mProgressbarTitlebar;
	private EditText mEditTextSaleSearchResultContent;
	private TextView mTextViewSaleSearchResultCancel;
	private PullToRefreshListView mListViewSaleSearchResult;
	private TextView mTextViewSaleSearchResultHistory;
	private TextView mTextViewSaleSearchResultClear;
	
	/**
	 * Set only when the delayed search message fires, so it holds the trimmed text last sent to
	 * the server, which may differ from what the field shows now.
	 */
	private String keyword = "";
	/**
	 * Read once in initData; its city id and coordinates go with every search request.
	 */
	private CityEntity mCityEntitySelected;
	/**
	 * Rows currently shown: first the cached history, later the latest non-empty search result.
	 * The adapter copies it in setData, so changing it alone does not redraw the list.
	 */
	private ArrayList<BrandEntity> mSearchList = new ArrayList<BrandEntity>();
	private SaleSearchResultAdapter mSaleSearchResultAdapter;
	private View mViewSaleSearchResultClearLine;
	
	private WIKRequestManager mWIKRequestManager;
	/**
	 * Last response parsed in callBack, kept only while its code and brand list are checked.
	 */
	private SaleBrandSearchRspEntity mSaleBrandSearchRspEntity;
	
	/**
	 * Placeholder that takes the list's place when the adapter has no rows; its image stays hidden
	 * until a failure or empty result calls emptyToNoDataView.
	 */
	private EmptyView emptyView;
	
	private static final int MSG_SALE_SEARCH = 0;
	/**
	 * Debounce delay in milliseconds. Typing three letters 200 ms apart sends a single request
	 * 1000 ms after the third letter, because each keystroke reschedules the message.
	 */
	private int REQUEST_DELAY_DISPLAY = 1000;
	/**
	 * Created in a field initializer, so it runs messages on the thread that builds the activity,
	 * which lets handleMessage touch views directly.
	 */
	private Handler mSaleSearchHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
    		switch(msg.what){
    		case MSG_SALE_SEARCH:
    			// The text is read again when the message fires, not when it was scheduled, so the
    			// request uses the field's latest content.
    			keyword = mEditTextSaleSearchResultContent.getText().toString().trim();
    			WIKUtils.hidenSoftInput(SaleSearchResultActivity.this, mEditTextSaleSearchResultContent);
    			requestData();
    			break;
    		}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_search_result);
		
		initView();
		initData();
	}

	private void initView(){
		mProgressbarTitlebar = (SmoothProgressBar)findViewById(R.id.progressbarSaleSearchResult);
		mEditTextSaleSearchResultContent = (EditText) findViewById(R.id.editTextSaleSearchResultContent);
		mTextViewSaleSearchResultCancel = (TextView) findViewById(R.id.textViewSaleSearchResultCancel);
		mListViewSaleSearchResult = (PullToRefreshListView) findViewById(R.id.listViewSaleSearchResult);
		mTextViewSaleSearchResultHistory = (TextView) findViewById(R.id.textViewSaleSearchResultHistory);
		mTextViewSaleSearchResultClear = (TextView) findViewById(R.id.textViewSaleSearchResultClear);
		mViewSaleSearchResultClearLine = findViewById(R.id.viewSaleSearchResultClearLine);
		
		Drawable drawable = getResources().getDrawable(R.drawable.icon_sale_search_home);   
		drawable.setBounds(0, 0, WIKUtils.dip2px(this, 15), WIKUtils.dip2px(this, 15));    
		mEditTextSaleSearchResultContent.setCompoundDrawables(drawable, null, null, null);  
		mEditTextSaleSearchResultContent.setCompoundDrawablePadding(WIKUtils.dip2px(this, 3));
                       
		// Pull gestures are turned off, so the widget works as a plain list.
		mListViewSaleSearchResult.setMode(PullToRefreshBase.Mode.DISABLED);
		mListViewSaleSearchResult.setOnItemClickListener(this);
		
		
		mTextViewSaleSearchResultCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WIKUtils.hidenSoftInput(SaleSearchResultActivity.this, mEditTextSaleSearchResultContent);
				// The pending search is dropped so requestData cannot run after finish has been
				// called.
				mSaleSearchHandler.removeMessages(MSG_SALE_SEARCH);
				finish();
			}
		});
		
		mTextViewSaleSearchResultClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stored history, mSearchList and the adapter rows are emptied, and the history views hidden.
				ArrayList<BrandEntity> list = new ArrayList<BrandEntity>();
				updateCacheData(list);
				mSearchList.clear();
				mSaleSearchResultAdapter.setData(list);
				updateSearchHistoryTextViewByModel(true);
			}
		}); 
		
		mEditTextSaleSearchResultContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only non-blank text schedules a search; whitespace alone is treated as empty
				// after trim.
				String inputTemp = mEditTextSaleSearchResultContent.getText().toString().trim();
				if (!TextUtils.isEmpty(inputTemp)) {
					sendMsgToRequest();
				} else {
					// Clearing the field cancels a pending search, but the rows from the last
					// result stay.
					mSaleSearchHandler.removeMessages(MSG_SALE_SEARCH);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		this.mEditTextSaleSearchResultContent.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView inputTextView, int actionID,
					KeyEvent event) {
				
				boolean isResult = false;
				
				// IME_NULL also covers the Enter key of a hardware keyboard. This path restarts
				// the 1000 ms timer rather than searching at once. The action is consumed even for
				// blank input, so the editor skips its default handling.
				if(actionID == EditorInfo.IME_ACTION_SEARCH 
						|| actionID == EditorInfo.IME_NULL){
					String inputTemp = mEditTextSaleSearchResultContent.getText().toString().trim();
					if (!TextUtils.isEmpty(inputTemp)) {
						sendMsgToRequest();
					}
					isResult = true;
				}
				return isResult;
			}});	
		
		// The view is added to the list's parent and registered as the list's empty view, so it
		// appears whenever the adapter reports zero rows.
		emptyView = new EmptyView(this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup)mListViewSaleSearchResult.getParent()).addView(emptyView);
		emptyView.enableActionView(false);
		mListViewSaleSearchResult.setEmptyView(emptyView);
		
		isShowEmptyImageView(false);
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the image's space, so the message text does not shift when
	 * the image appears.
	 */
	private void isShowEmptyImageView(boolean isShowImage){
		if (emptyView!=null && emptyView.getImageView()!=null) {
			if (isShowImage) {
				emptyView.getImageView().setVisibility(View.VISIBLE);
			}else {
				emptyView.getImageView().setVisibility(View.INVISIBLE);
			}
		}
	}
	
	private void initData(){
		mWIKRequestManager = new WIKRequestManager(this, this);
		mCityEntitySelected = WIKLocationManager.getInstance().getLastSelectedCityInfo();
		mSaleSearchResultAdapter = new SaleSearchResultAdapter(this);
		mListViewSaleSearchResult.setAdapter(mSaleSearchResultAdapter);
		
		mSearchList.clear();
		// The history is copied into mSearchList first, so
		// updateSearchHistoryTextViewByModel(true) can decide on its size.
		mSearchList.addAll(getSaleSearchHistoryData());
		mSaleSearchResultAdapter.setData(mSearchList);
		updateSearchHistoryTextViewByModel(true);
		
		// The keyboard request is posted 300 ms later, so it runs after onCreate has returned.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				WIKUtils.showSoftInput(SaleSearchResultActivity.this, mEditTextSaleSearchResultContent);
			}
		}, 300); 
	}
	
	/**
	 * Each call cancels any pending search and schedules a fresh one. Only the last of a quick
	 * burst of calls reaches requestData.
	 */
	private void sendMsgToRequest(){
		if (mSaleSearchHandler.hasMessages(MSG_SALE_SEARCH)) {
			mSaleSearchHandler.removeMessages(MSG_SALE_SEARCH);
		}
		
		Message msg = new Message();
		msg.what = MSG_SALE_SEARCH;
		mSaleSearchHandler.sendMessageDelayed(msg, REQUEST_DELAY_DISPLAY);
	}
	
	/**
	 * With true, the history header, divider and clear button are shown only when mSearchList has
	 * rows. With false, they are always hidden, as requestData does once a search starts.
	 */
	private void updateSearchHistoryTextViewByModel(boolean isHasHistory){
		if (isHasHistory) {
			if (mSearchList.size()>0) {
				mTextViewSaleSearchResultHistory.setVisibility(View.VISIBLE);
				mViewSaleSearchResultClearLine.setVisibility(View.VISIBLE);
				mTextViewSaleSearchResultClear.setVisibility(View.VISIBLE);
			}else {
				mViewSaleSearchResultClearLine.setVisibility(View.GONE);
				mTextViewSaleSearchResultHistory.setVisibility(View.GONE);
				mTextViewSaleSearchResultClear.setVisibility(View.GONE);
			}
		}else {
			mTextViewSaleSearchResultHistory.setVisibility(View.GONE);
			mTextViewSaleSearchResultClear.setVisibility(View.GONE);
			mViewSaleSearchResultClearLine.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Never returns null: missing or empty cache data gives a new empty list. The cache is looked
	 * up by the "BrandEntity" tag and the logged-in user's id.
	 */
	private ArrayList<BrandEntity> getSaleSearchHistoryData(){
		ArrayList<BrandEntity> lists = new ArrayList<BrandEntity>();
		UserCacheDataEntity<BrandEntity> brandListCache = WIKDbManager.getInstance()
		.queryUserCacheData(BrandEntity.class, "BrandEntity", LoginUserDbUtils.getInstance().getLoginUserId());
		lists.clear();
		if (brandListCache!=null && brandListCache.getDataList()!=null && brandListCache.getDataList().size()>0) {
			lists.addAll(brandListCache.getDataList());
		}
		
		return lists;
	}
	
	/**
	 * Brands without an id are not recorded. For history [B, A, C], tapping A removes the entry
	 * with A's id, giving [B, C], then inserts A at the front: [A, B, C].
	 */
	private void updateSaleSearchHistoryData(BrandEntity brandEntity){
		
		if (brandEntity!=null && !TextUtils.isEmpty(brandEntity.getBrandId())) {
			ArrayList<BrandEntity> lists = getSaleSearchHistoryData();
			
			if (lists != null) {
				for (int i = 0; i < lists.size(); i++) {
					if (lists.get(i)!=null && brandEntity.getBrandId().equals(lists.get(i).getBrandId())) {
						lists.remove(i);
					}
				}
			}
			
			lists.add(0, brandEntity);
			
			updateCacheData(lists);
		}
	}
	
	/**
	 * Stores the given list as the user's whole history under the same tag that
	 * getSaleSearchHistoryData reads, stamped with the current time. An empty list erases the
	 * history.
	 */
	private void updateCacheData(ArrayList<BrandEntity> lists){
		UserCacheDataEntity<BrandEntity> brandListCache = new UserCacheDataEntity<BrandEntity>();
		brandListCache.setUserId(LoginUserDbUtils.getInstance().getLoginUserId());
		brandListCache.setCacheTime(System.currentTimeMillis());
		brandListCache.setTag("BrandEntity");
		brandListCache.setDataList(lists);
		
		WIKDbManager.getInstance().saveOrUpdateUserCacheData(brandListCache, BrandEntity.class);
	}
	
	/**
	 * When offline, nothing is sent and no message is shown; the progress bar and current rows
	 * stay as they were.
	 */
	private void requestData() {
		NetworkUtil.NET_TYPE net_type = NetworkUtil.getNetType(this);
		if (net_type != NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) { // 有连网
			mProgressbarTitlebar.setVisibility(View.VISIBLE);
			updateSearchHistoryTextViewByModel(false);
			// Coordinates and city id come from the city captured in initData, not from a fresh
			// location.
			double lng = mCityEntitySelected.getLongitude();
			double lat = mCityEntitySelected.getLatitude();
			String cityID = mCityEntitySelected.getCityId();
			mWIKRequestManager.requestSaleBrandSearch(keyword, cityID, lng, lat);
		}
	}
	
	@Override
	public void onProcess(int process) {

	}

	/**
	 * The progress bar is hidden before any branch, so every callback ends the loading state.
	 * Failures show the empty view only when no rows are on screen, so earlier results or history
	 * stay visible. Responses for other action codes are ignored.
	 */
	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params,
			Object netData, Object obj) {
		mProgressbarTitlebar.setVisibility(View.GONE);
		if (params == null || resultCode!=WIKNetConfig.ResultCode.SUCCEED) {
			// 请求失败且列表为空时显示无网提示
			if (mSaleSearchResultAdapter!=null && mSaleSearchResultAdapter.getCount()<=0) {
				emptyToNoDataView("网络不给力，请稍后再试");
			}
			return;
		}
		
		if (params.getActionCode() == WIKNetConfig.ActionCode.SALE_BRAND_SEARCH) {
			if (netData!=null && netData instanceof SaleBrandSearchRspEntity) {
				mSaleBrandSearchRspEntity = (SaleBrandSearchRspEntity) netData;
				// The status code is compared as a string. A success with an empty brand list
				// keeps the previous rows and only toasts the code.
				if (mSaleBrandSearchRspEntity!=null && "200".equals(mSaleBrandSearchRspEntity.getCode())) {//获取搜索数据成功
					if (mSaleBrandSearchRspEntity.getBrandList()!=null && mSaleBrandSearchRspEntity.getBrandList().size()>0) {
						
						mSearchList.clear();
						mSearchList.addAll(mSaleBrandSearchRspEntity.getBrandList());
						mSaleSearchResultAdapter.setData(mSearchList);
					}else {
						//未获取到搜索数据
						ToastUtil.showToast(this, "暂未获取到数据["+mSaleBrandSearchRspEntity.getCode()+"]");
						if (mSaleSearchResultAdapter!=null && mSaleSearchResultAdapter.getCount()<=0) {
							emptyToNoDataView("搜索结果不存在，请重新输入");
						}
					}
				}else {
					//获取搜索数据失败
					if (mSaleBrandSearchRspEntity!=null && !TextUtils.isEmpty(mSaleBrandSearchRspEntity.getMessage())) {
						ToastUtil.showToast(this, mSaleBrandSearchRspEntity.getMessage()+"["+mSaleBrandSearchRspEntity.getCode()+"]");
					}else {
						ToastUtil.showToast(this, "获取数据失败");
					}
					
					if (mSaleSearchResultAdapter!=null && mSaleSearchResultAdapter.getCount()<=0) {
						emptyToNoDataView("搜索结果不存在，请重新输入");
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WIKUtils.hidenSoftInput(this, mEditTextSaleSearchResultContent);
		// The brand comes from the tag getView attached to the row view, not from position.
		Object obj = view.getTag(R.string.BrandEntity);
		if (obj != null) {
			if (obj instanceof BrandEntity) {
				BrandEntity brandEntity = (BrandEntity) obj;
				
				updateSaleSearchHistoryData(brandEntity);
				
				UIUtils.openSaleBrandDetail(this, brandEntity, false);
			}
		}
	}
	
	/**
	 * Keeps its own list, sLists, so the rows change only through setData followed by
	 * notifyDataSetChanged.
	 */
	private class SaleSearchResultAdapter extends BaseAdapter{
		
		private Context mContext;
		private LayoutInflater mInflator;
		private ArrayList<BrandEntity> sLists = new ArrayList<BrandEntity>();

		public SaleSearchResultAdapter(Context mContext){
			this.mContext = mContext;
			this.mInflator = LayoutInflater.from(mContext);
		}
		
		/**
		 * A null or empty argument leaves the adapter with zero rows, which brings up emptyView.
		 */
		public void setData(ArrayList<BrandEntity> list){
			if (sLists==null) {
				sLists = new ArrayList<BrandEntity>();
			}
			sLists.clear();
			if (list!=null && list.size()>0) {
				sLists.addAll(list);
			}
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			if (sLists==null || sLists.size()<=0) {
				return 0;
			}
			return sLists.size();
		}

		@Override
		public BrandEntity getItem(int position) {
			if(sLists==null || sLists.size()<=position || position<0){
				return null;
			}
			return sLists.get(position);
		}

		/**
		 * The row position doubles as the id; ids are not stable across data changes.
		 */
		@Override
		public long getItemId(int position) {
			if(sLists==null || sLists.size()<=position){
				return 0;
			}
			return position;
		}

		/**
		 * The holder is stored as the view's plain tag and the brand under the key
		 * R.string.BrandEntity. View.setTag(int, Object) needs a resource id as its key, and the
		 * separate key lets both tags coexist on a recycled view.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflator.inflate(R.layout.view_sale_search_home_list_item, null);

				holder = new ViewHolder();
				
				holder.textViewSaleSearchHomeListItem = (TextView)convertView.findViewById(R.id.textViewSaleSearchHomeListItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			BrandEntity brandEntity = getItem(position);
			// The tag is set on every bind, including recycled views, so a click always sees the
			// brand now shown in that row.
			convertView.setTag(R.string.BrandEntity, brandEntity);
			
			if (brandEntity!=null) {
				holder.textViewSaleSearchHomeListItem.setText(brandEntity.getName());
			}else {
				holder.textViewSaleSearchHomeListItem.setText("");
			}
			
			return convertView;
		}
		
		private class ViewHolder {
			
			private TextView textViewSaleSearchHomeListItem;
		}
		
	}
	
	/**
	 * Turns the empty view into an error notice: image visible with the DATA_EXCEPTION style, the
	 * given text, and no action button.
	 */
	private void emptyToNoDataView(String content){
		isShowEmptyImageView(true);
		emptyView.setContent(content);
		emptyView.enableActionView(false);
		emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
	}

}
