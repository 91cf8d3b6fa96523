/*
 * Lets the user pick a city or district within the area entity passed in the intent, then passes
 * that choice to the district picker and relays the picker's result back to the caller. onCreate
 * builds the views, a floating letter overlay attached through WindowManager, and an empty view,
 * then requests the area list using the incoming entity's pid and cid. callBack sorts the returned
 * list with AddressComparator and loads it into CityListAdapter. The adapter builds a map from
 * each first letter to the first row with that letter, and the side letter bar uses this map to
 * jump the list. Typing in the search box filters the rows, and responses that arrive while the
 * screen is paused are dropped and requested again on resume.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.AreaDistrictEntity;
import com.beltetec.kashen.entity.respone.common.CommonAreaGetListRspEntity;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.contacts.AddressComparator;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.LetterListView;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The activity itself is the listener for network callbacks and for row clicks.
 */
public class LCChooseCityActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener,AdapterView.OnItemClickListener{

	private WIKTitlebar mTitlebar;
	private EditText mEtChooseCity;
	private ListView mLvChooseCity;
	private LetterListView mLetterListView;
	/**
	 * Holds the last list returned by the server, sorted in place before it is handed to the
	 * adapter.
	 */
	private List<AreaDistrictEntity> mCities; 
	private TextView mTvOverlay;
	/**
	 * Created only in refreshCities, which is also the only place alphaIndexer is set, so the
	 * letter listener never posts this runnable while it is still null.
	 */
	private OverlayThread mOverlayThread;
	private View mHeardView;
	private Handler mHandler;
	public static final String CHOOSE_ADDRESS_IS_SHOW_QUANBU = "isShowQuanbuItem";

	private WindowManager windowManager;

	private CityListAdapter mCityListAdapter;
	private String[] mSections;
	/**
	 * Holds the same map instance the adapter owns, so the adapter's clear and refill in
	 * publishResults show up here without reassigning; it stays null until the first successful
	 * load.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private WIKRequestManager mWIKRequestManager;
	private AreaDistrictEntity area;
	private AddressComparator mComparator;
	private boolean isPause;
	/**
	 * Set when callBack drops a response because the activity was paused; onResume reads it to
	 * send the request again.
	 */
	private boolean mResponseDropped;
	private EmptyView emptyView;

	/**
	 * Starts this screen for result with request code 97, the same code onActivityResult here
	 * accepts from the district picker.
	 */
	public static void startActivity(Activity act,AreaDistrictEntity area){
		Intent intent = new Intent(act,LCChooseCityActivity.class);
		
		// The entity stored under "city" is read back in initView and later mutated with the
		// chosen city.
		intent.putExtra("city", area);
		act.startActivityForResult(intent, 97);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lc_choose_address);
		
		// initView must run first because getData uses the request manager and the area entity
		// that it creates.
		initView();
		getData();
	}

	private void initView() {
		mHandler = new Handler();
		mComparator = new AddressComparator();
		area = (AreaDistrictEntity) getIntent().getSerializableExtra(
				"city");
		mWIKRequestManager = new WIKRequestManager(this, this);

		mTitlebar = (WIKTitlebar) findViewById(R.id.lccooseaddressbar);
		mTitlebar.setTitlebarTitle("选择市/区");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

			@Override
			public void onRightViewClick(Object obj) {
			}

			@Override
			public void onLeftViewClick(Object obj) {
				// The overlay is attached to the WindowManager, not to the activity layout, so it
				// has to be removed explicitly; onDestroy checks getParent, so removing it here
				// too does not cause a second removal.
				windowManager.removeView(mTvOverlay);
				finish();
			}
		});
		mEtChooseCity = (EditText) findViewById(R.id.lc_choose_address_edi_key);
		mLvChooseCity = (ListView) findViewById(R.id.lc_choose_address_listview);
		mLetterListView = (LetterListView) findViewById(R.id.lc_choose_address_sitbar);
		
		mLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		mLvChooseCity.setOnItemClickListener(this);
		
		mEtChooseCity.setHint("请输入市/区中文名或首字母");
		mEtChooseCity.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This listener is registered before the adapter is created further down, so the
				// null check covers any text change in between.
				if (mCityListAdapter != null) {
					// A blank or all-space entry trims to an empty key, and the filter then
					// restores the full list.
					String keyStr = s.toString().trim();
					mCityListAdapter.getFilter().filter(keyStr);
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		mCityListAdapter = new CityListAdapter(this);
		mLvChooseCity.setAdapter(mCityListAdapter);
		initOverlay();
		  emptyView = new EmptyView(this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup) mLvChooseCity.getParent()).addView(emptyView);
		emptyView.enableActionView(false);
		mLvChooseCity.setEmptyView(emptyView);
		// The empty view shows the loading state until callBack switches it to no data or rows
		// arrive.
		emptyToLoadingView();
	}

	private void initOverlay() {
		mTvOverlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.view_toast_city_choice, null);
		mTvOverlay.setVisibility(View.INVISIBLE);
		// The not-focusable and not-touchable flags let key and touch input pass through the
		// overlay to the views beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(mTvOverlay, lp);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// getView stores each row's entity under this key, so a click yields the entity from the
		// current, possibly filtered, list.
		Object tag = view.getTag(R.string.key_tag_choose_city_item);
		if (tag != null && tag instanceof AreaDistrictEntity) {
			AreaDistrictEntity info = (AreaDistrictEntity) tag;
			onItemClickAndSetResult(info);
		
		}
		NBSEventTraceEngine.onItemClickExit();
	}
	

	/**
	 * Writes the chosen name and cid into the incoming entity instead of creating a new one, then
	 * opens the district picker with it.
	 */
	private void onItemClickAndSetResult(AreaDistrictEntity info) {
		if (info != null) {
			area.setcName(info.getcName());
			area.setCid(info.getCid());
			LCChooseDistrictActivity.startActivity(this, area);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with code 97 is forwarded and closes this screen; any other result
		// leaves it open so the user can choose again.
		if(resultCode==Activity.RESULT_OK&&requestCode==97){
			setResult(Activity.RESULT_OK,data);
			windowManager.removeView(mTvOverlay);
			finish();
		}	
	}

	private class LetterListViewListener implements
			LetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters that have no row in the current, possibly filtered, list are ignored.
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				mLvChooseCity.setSelection(position);
				mTvOverlay.setText(s);
				mTvOverlay.setVisibility(View.VISIBLE);
				// Removing the pending runnable before posting it again restarts the 1.5 second
				// hide timer on every letter change. For example, sliding from A to B to C keeps
				// the overlay visible until 1500 ms after C.
				mHandler.removeCallbacks(mOverlayThread);
				mHandler.postDelayed(mOverlayThread, 1500);
			} 
		}
	}

	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			mTvOverlay.setVisibility(View.GONE);
		}

	}

	private class CityListAdapter extends BaseAdapter implements
			SectionIndexer, Filterable {
		private HashMap<String, Integer> alphaIndexer;
		private LayoutInflater inflater;
		private String[] sections;
		private List<AreaDistrictEntity> list;
		private CityFilter myFilter;
		private ArrayList<AreaDistrictEntity> filterList;
		private final Object mLock = new Object();

		public CityListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			alphaIndexer = new HashMap<String, Integer>();
		}

		/**
		 * For pinyins "anqing", "anshan" and "baotou", sections becomes [A, A, B] (one entry per
		 * row, not one per letter) and alphaIndexer becomes {A:0, B:2}.
		 */
		public void setData(List<AreaDistrictEntity> lists) {
			if (list == null) {
				list = new ArrayList<AreaDistrictEntity>();
			}
			list.clear();
			if (lists != null && lists.size() > 0) {
				list.addAll(lists);
				sections = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {

					// 当前汉语拼音首字母
					String currentStr = list.get(i).getPinyin()
							.substring(0, 1).toUpperCase();

					sections[i] = currentStr;
					if (!alphaIndexer.containsKey(currentStr)) {
						// 相同首字母只记录该字母对应的第一个item所处的位置
						alphaIndexer.put(currentStr, i);
					}
				}
			
			}
			notifyDataSetChanged();
		}

		public HashMap<String, Integer> getAlphaIndexer() {
			return alphaIndexer;
		}

		@Override
		public int getCount() {
			// list is null before the first setData, so the count is 0 and the empty view shows.
			return list != null ? list.size() : 0;
		}

		@Override
		public AreaDistrictEntity getItem(int position) {
			return (list != null && list.size() > position && position >= 0) ? list
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return list != null && list.size() > position ? position
					: position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_city_choice,
						null, false);
				holder = new ViewHolder();
				holder.tvChooseCityItemChar = (TextView) convertView
						.findViewById(R.id.tvChooseCityItemChar);
				holder.viewChooseCityItemLine = (View) convertView
						.findViewById(R.id.viewChooseCityItemLine);
				holder.tvChooseCityItemName = (TextView) convertView
						.findViewById(R.id.tvChooseCityItemName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			AreaDistrictEntity cityinfo = getItem(position);
			String name = cityinfo.getcName();
			LogController.d("test:"+ name);
			convertView.setTag(R.string.key_tag_choose_city_item, cityinfo);

			holder.tvChooseCityItemName.setText(name);

			// A letter header and divider appear only on the first row of each letter group, found
			// by comparing each row with the row before it. Row 0 is compared with " ", so it
			// always gets a header; in the example above, rows 0 and 2 show A and B.
			String currentStr = list.get(position).getPinyin()
					.substring(0, 1).toUpperCase();

			String previewStr = " ";

			if (position - 1 >= 0) {
				previewStr = list.get(position - 1).getPinyin()
						.substring(0, 1).toUpperCase();
			}

			if (currentStr != null && !previewStr.equals(currentStr)) {
				holder.tvChooseCityItemChar.setVisibility(View.VISIBLE);
				holder.viewChooseCityItemLine.setVisibility(View.VISIBLE);
				holder.tvChooseCityItemChar.setText(currentStr);
			} else {
				holder.tvChooseCityItemChar.setVisibility(View.GONE);
				holder.viewChooseCityItemLine.setVisibility(View.GONE);
			}

			return convertView;

		}

		/**
		 * 获取索引对应的第一个字母所在postion位置
		 */
		@Override
		public int getPositionForSection(int section) {

			// Because sections has one entry per row, the section argument here indexes rows.
			String sectionName = sections[section];
			return alphaIndexer.get(sectionName);

		}

		/**
		 * 获取position 所在列表所对应的字母位置
		 */
		@Override
		public int getSectionForPosition(int position) {

			// Returns the first index in sections whose letter matches. Since sections has one
			// entry per row, that index is the first row with that letter, or 0 if no row matches.
			String key = list.get(position).getPinyin().substring(0, 1)
					.toUpperCase();
			for (int i = 0; i < sections.length; i++) {
				if (sections[i].equals(key)) {
					return i;
				}
			}
			return 0;
		}

		@Override
		public Object[] getSections() {
			return sections;
		}

		@Override
		public Filter getFilter() {
			if (myFilter == null) {
				myFilter = new CityFilter();
			}
			return myFilter;
		}

		class CityFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults results = new FilterResults();
				// 首先初始化过滤相关的list
				if (filterList == null) {
					synchronized (mLock) {
						filterList = new ArrayList<AreaDistrictEntity>(
								list);
					}
				}
				// An empty key restores the whole snapshot.
				if (prefix == null || prefix.length() == 0) {
					// 没有过滤内容就把全集内容赋给它
					synchronized (mLock) {
						results.values = filterList;
						results.count = filterList.size();
					}
				} else {
					if (filterList.size() == 0) {
						// Returns results with null values and a count of 0; publishResults then
						// sets list to null and sections to length 0, so getCount returns 0.
						return results;
					}
					// The key is lowercased before being matched against the first letters, the
					// name and the pinyin.
					String prefixString = prefix.toString().toLowerCase();
					final ArrayList<AreaDistrictEntity> tempCityList = filterList;
					int count = tempCityList.size();
					final ArrayList<AreaDistrictEntity> newCityLIst = new ArrayList<AreaDistrictEntity>(
							count);
					for (int i = 0; i < count; ++i) {
						AreaDistrictEntity entity = tempCityList.get(i);
						if (entity != null
								&& isContainsCity(entity, prefixString)) {
							newCityLIst.add(entity);
						}
					}
					results.values = newCityLIst;
					results.count = newCityLIst.size();
				}
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Swaps in the filtered rows and rebuilds sections and alphaIndexer the same way
				// setData does, clearing the map first, so the letter bar jumps within the
				// filtered rows only.
				list = (List<AreaDistrictEntity>) results.values;
				alphaIndexer.clear();
				sections = new String[list != null ? list.size() : 0];
				for (int i = 0; i < sections.length; i++) {
					sections[i] = list.get(i).getPinyin().substring(0, 1).toUpperCase();
					if (!alphaIndexer.containsKey(sections[i])) {
						alphaIndexer.put(sections[i], i);
					}
				}
				// Keeps the activity's copy of sections in step with the adapter's.
				mSections = sections;
				if (results.count > 0) {
					notifyDataSetChanged(); // notifyDataSetChanged调用后就会回调getView方法
				} else {
					notifyDataSetInvalidated();
				}
			}
		}

		private final class ViewHolder {
			TextView tvChooseCityItemChar;
			View viewChooseCityItemLine;
			TextView tvChooseCityItemName;

		}
	}

	/**
	 * Matches in order on a first-letters prefix, then the cName substring with spaces removed,
	 * then the pinyin substring.
	 */
	private boolean isContainsCity(AreaDistrictEntity entity, String key) {
		boolean isContains = false;
		// For key "b", an entity whose first letters are "bj" matches at this test, and the later
		// tests are not evaluated.
		if (!TextUtils.isEmpty(entity.getAllFirstLetter())
				&& entity.getAllFirstLetter().startsWith(key)) {
			isContains = true;
		} else if (!TextUtils.isEmpty(entity.getcName())
				&& entity.getcName().replaceAll(" ", "").contains(key)) {
			isContains = true;
		} else if (!TextUtils.isEmpty(entity.getPinyin())
				&& entity.getPinyin().contains(key)) {
			isContains = true;
		}
		return isContains;
	}

	@Override
	public void onDestroy() {
		// The overlay may already have been removed by the back button or by the result path, so
		// it is removed here only if it still has a parent.
		if (mTvOverlay != null && mTvOverlay.getParent() != null) {
			windowManager.removeView(mTvOverlay);
		}
		super.onDestroy();
	}

	private void getData() {
		NetworkUtil.NET_TYPE netType = NetworkUtil.getNetType(this);
		// When the network is disabled, only a toast is shown, no request is sent, and the empty
		// view stays in its loading state.
		if (netType == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, R.string.net_fail);
		} else {
			if (area != null) {
				mWIKRequestManager.requestCommonAreaGetList(area.getPid(),
						area.getCid());
			}
		}
	}

	@Override
	protected void onPause() {
		// Set before super so that any callback arriving from this point on is treated as dropped.
		isPause = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		isPause = false;
		super.onResume();
		// Sends the request once more and clears the flag, so each dropped response triggers one
		// new request.
		if (mResponseDropped) {
			mResponseDropped = false;
			getData();
		}
	}

	@Override
	public void onProcess(int nProcessType) {

	}

	@Override
	public void callBack(WIKNetConfig.ResultCode errorCode, WIKNetParams params,
			Object userObject, Object actionTag) {
		// Responses arriving while paused are dropped, and onResume requests again.
		if(isPause){
			mResponseDropped = true;
			return;
		}
		// A null params or any non-success code shows a failure toast and the no-data view; a
		// success for any other action code is ignored.
		if (params != null && errorCode == WIKNetConfig.ResultCode.SUCCEED){
			if (params.getActionCode() == WIKNetConfig.ActionCode.COMMON_AREA_GET_LIST) {
				if(userObject!=null && userObject instanceof CommonAreaGetListRspEntity) {
					CommonAreaGetListRspEntity entity=(CommonAreaGetListRspEntity) userObject;
					mCities = entity.getAreaList();
					if (mCities != null) {
						// Sorting happens before setData because the header logic and alphaIndexer
						// both treat each letter group as a run of adjacent rows.
						Collections.sort(mCities, mComparator);
					}
					refreshCities();
					// A null or empty list already triggers a toast in refreshCities; here the
					// empty view also switches to no data.
					if (mCities==null||mCities.size() == 0) {
						emptyToNoDataView();
					} 
	
				}
			}
		} else {
			ToastUtil.showToast(this, "获取城市信息失败");
			emptyToNoDataView();
		}
		
	}

	/**
	 * 刷新城市列表
	 */
	private void refreshCities() {
		if (mCities != null && !mCities.isEmpty()) {
			mCityListAdapter.setData(mCities);
			// getSections returns the adapter's String[] array, so the cast recovers that array.
			mSections = (String[]) mCityListAdapter.getSections();
			alphaIndexer = mCityListAdapter.getAlphaIndexer();
			// A new runnable is created on each successful load; the letter listener removes and
			// posts whichever one is current.
			mOverlayThread = new OverlayThread();
		} else {
			ToastUtil.showToast(this, "获取城市信息失败");

		}
	}
	/**
	 * 将emptyview 变成正在加载中
	 */
	private void emptyToLoadingView() {
		if (emptyView != null) {
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
			emptyView.setImageViewResourcesByType(EmptyView.LOADING);

		}
	}
	/**
	 * 将emptyview 变成无数据状态
	 */
	private void emptyToNoDataView() {
		// No null check is needed here, because initView always creates emptyView before any
		// request can call back.
		emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
		emptyView.setContent(getResources().getString(
				R.string.listview_empty_nodata));
		emptyView.enableActionView(false);
	}

}
