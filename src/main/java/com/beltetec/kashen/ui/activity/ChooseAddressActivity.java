/*
 * Lets the user pick a city from a database-backed list and returns it to the caller as a "city"
 * extra with RESULT_OK. onCreate builds the list with a header holding the located city and a
 * hot-city grid, then posts a runnable that loads the cities, optionally prepends an "all" row,
 * feeds the list adapter, copies its section array and letter map, and fills the hot grid. Typing
 * in the search box runs the adapter's filter, which matches on first letters or name, and hides
 * the header while the query is non-empty. Touching the side letter bar scrolls to that letter and
 * shows a floating letter overlay; a delayed runnable hides it. The overlay window is added in
 * initData and must be removed in onDestroy.
 */
package com.beltetec.kashen.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.model.WIKCityDbManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.LetterListView;
import com.beltetec.kashen.widget.ScrollViewContainsGridview;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseAddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 是否显示“全部”选项
	 */
	public static final String CHOOSE_ADDRESS_IS_SHOW_QUANBU = "isShowQuanbuItem";

	private ListView mLvChooseCity;

	private WIKTitlebar titleBarChooseCity;

	private CityListAdapter mCityListAdapter;

	private List<CityEntity> mCities;

	private LetterListView mLetterListView; // A-Z listview

	private EditText mEtChooseCity;

	private TextView mTvOverlay; // 对话框首字母textview

	private OverlayThread mOverlayThread;

	private Handler mHandler; // 隐藏对话框

	/**
	 * Same array object as the adapter's sections, set only after a successful load; it has one
	 * entry per row, not one per distinct letter.
	 */
	private String[] mSections;

	/**
	 * Same map object as the adapter's alphaIndexer, set only after a successful load; while it is
	 * null, letter-bar touches do nothing.
	 */
	private HashMap<String, Integer> alphaIndexer;

	/**
	 * Kept as a field so the search watcher can remove and re-add the same header view.
	 */
	private View mHeardView;

	private ScrollViewContainsGridview mGvChooseCityHotCity;

	private TextView mTvChooseCityCurrentCity;

	private CityHotAdapter mCityHotAdapter;

	private ArrayList<CityEntity> mHotCities = new ArrayList<CityEntity>();

	private boolean isShowQuanbuItem = false;

	private LocationEntity mLocationLastEffect = null;

	/**
	 * Set only when a location is found; it is not cleared when a later lookup returns null, so an
	 * earlier city stays shown.
	 */
	private CityEntity mCityLocation = null;

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, after onCreate, so the header text view already exists and a
		// location stored since the last visit is shown.
		refreshLocationCityInfo();
	}

	/**
	 * 刷新定位的城市信息
	 */
	private void refreshLocationCityInfo() {
		mLocationLastEffect = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
		if(mLocationLastEffect != null) {
			mCityLocation = new CityEntity();
			mCityLocation.setCityId(mLocationLastEffect.getCityCode());
			mCityLocation.setCityName(mLocationLastEffect.getCityName());
		}
		if(mCityLocation != null) {
			mTvChooseCityCurrentCity.setText(mCityLocation.getCityName());
		} else {
			mTvChooseCityCurrentCity.setText("定位中...");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choose_city);
		super.onCreate(savedInstanceState);

		// initUI must come first: creatHeaderView creates the header views that initData uses for
		// the hot-city adapter and the current-city click listener.
		initUI();
		initData();

	}

	private void initUI() {

		titleBarChooseCity = (WIKTitlebar) findViewById(R.id.title_bar_choose_city);
		titleBarChooseCity.setTitlebarTitle(R.string.setting_choose_city_title);
		titleBarChooseCity.setTitlebarLeftImageView(R.drawable.bbs_title_back);
		titleBarChooseCity.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
			@Override
			public void onLeftViewClick(Object sender) {
				WIKUtils.toRightAnim(ChooseAddressActivity.this);
			}

			@Override
			public void onRightViewClick(Object sender) {

			}
		});

		mEtChooseCity = (EditText) findViewById(R.id.etChooseCity);
		mLvChooseCity = (ListView) findViewById(R.id.lvChooseCity);
		// The header is added here, before initData sets the adapter, which older platform
		// versions require.
		mLvChooseCity.addHeaderView(creatHeaderView());
		mLetterListView = (LetterListView) findViewById(R.id.letterLvChooseCity);
		mLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

		mLvChooseCity.setOnItemClickListener(this);

		mEtChooseCity.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The adapter is null until initData runs, so early text changes are ignored.
				if (mCityListAdapter != null) {
					String searchText = s.toString().trim();
					mCityListAdapter.getFilter().filter(searchText);
					// With an empty query the header is removed if present and added again, so it
					// appears once; with any text it is removed. The count check assumes
					// mHeardView is the only header.
					if(TextUtils.isEmpty(searchText)){
						if(mLvChooseCity.getHeaderViewsCount() >= 1 ) {
							mLvChooseCity.removeHeaderView(mHeardView);
						}
						mLvChooseCity.addHeaderView(mHeardView);
					} else {
						if(mLvChooseCity.getHeaderViewsCount() >= 1 ) {
							mLvChooseCity.removeHeaderView(mHeardView);
						}
					}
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
	
	private View creatHeaderView(){
		mHeardView = LayoutInflater.from(this).inflate(R.layout.view_choose_city_header, null);
		mTvChooseCityCurrentCity = (TextView) mHeardView.findViewById(R.id.tvChooseCityCurrentCity);
		mGvChooseCityHotCity = (ScrollViewContainsGridview) mHeardView.findViewById(R.id.gvChooseCityHotCity);
		
		mGvChooseCityHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// The tag is set by CityHotAdapter.getView; an item without a CityEntity tag is
				// ignored.
				Object obj = view.getTag(R.string.key_tag_choose_city_hot_item);
				if(obj != null && obj instanceof CityEntity){
					CityEntity info = (CityEntity) obj;
					onItemClickAndSetResult(info);
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		return mHeardView;
	}

	private void initData() {

		isShowQuanbuItem = getIntent().getBooleanExtra(CHOOSE_ADDRESS_IS_SHOW_QUANBU, false);

		// The list starts empty here, so the check below always posts the load.
		mCities = new ArrayList<CityEntity>();


		mCityListAdapter = new CityListAdapter(this);
		mLvChooseCity.setAdapter(mCityListAdapter);

		mCityHotAdapter = new CityHotAdapter(this);
		mGvChooseCityHotCity.setAdapter(mCityHotAdapter);

		mHandler = new Handler();

		if (mCities == null || mCities.size() == 0) {
			// Because the handler was created on the main thread, the load runs on the main thread
			// after onCreate returns.
			mHandler.post(new loadCitysRunnable());
		}

		mTvChooseCityCurrentCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Returns the located city; while it is still unknown, the tap does nothing.
				if(mCityLocation != null) {
					onItemClickAndSetResult(mCityLocation);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		initOverlay();

	}

	private void initOverlay() {
		// Letter overlay window: not touchable and not focusable, so touches on the list pass
		// through it. It starts invisible and is shown only by the letter-bar listener.
		mTvOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.view_toast_city_choice, null);
		mTvOverlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager)this.getSystemService(WINDOW_SERVICE);
		windowManager.addView(mTvOverlay, lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Header clicks carry no such tag, so only city rows produce a result.
		Object obj = view.getTag(R.string.key_tag_choose_city_item);
		if(obj != null && obj instanceof CityEntity){
			CityEntity info = (CityEntity) obj;
			onItemClickAndSetResult(info);
		}
		NBSEventTraceEngine.onItemClickExit();
	}
	
	/**
	 * A null city is ignored and the activity stays open; otherwise the city goes back under the
	 * "city" key and the activity finishes.
	 */
	private void onItemClickAndSetResult(CityEntity info){
		if(info != null){
			Intent intent = new Intent();
			intent.putExtra("city", info);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {

		case R.id.iv_left:
			WIKUtils.toRightAnim(this);
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Holds the rows currently shown. The filter replaces the list, while sections and
	 * alphaIndexer keep describing the full list given to setData.
	 */
	private class CityListAdapter extends BaseAdapter implements SectionIndexer, Filterable {

		private List<CityEntity> list;

		private LayoutInflater inflater;

		private String[] sections;

		private HashMap<String, Integer> alphaIndexer;

		public CityListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			alphaIndexer = new HashMap<String, Integer>();
		}

		/**
		 * Rows are copied into the adapter's own list. For each letter the map keeps only the
		 * first row index: rows A, A, B give A→0 and B→2. The map is not cleared, so letters from
		 * earlier calls stay.
		 */
		public void setData(List<CityEntity> lists) {
			if (list == null) {
				list = new ArrayList<CityEntity>();
			}
			list.clear();
			if (lists != null && lists.size() > 0) {
				list.addAll(lists);
				sections = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					String s = list.get(i).getCharIndex();
					sections[i] = s;
					if (!alphaIndexer.containsKey(s)) {
						alphaIndexer.put(s, i);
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
			return (null != list ? list.size() : 0);
		}

		@Override
		public CityEntity getItem(int position) {
			// Out-of-range positions give null rather than an exception.
			return (null != list && list.size() > position && position >= 0 ? list.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			// Both branches return the position itself.
			return (null != list && list.size() > position ? position : position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.item_city_choice, null, false);
				holder = new ViewHolder();
				holder.tvChooseCityItemChar = (TextView) convertView.findViewById(R.id.tvChooseCityItemChar);
				holder.viewChooseCityItemLine = convertView.findViewById(R.id.viewChooseCityItemLine);
				holder.tvChooseCityItemName = (TextView) convertView.findViewById(R.id.tvChooseCityItemName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CityEntity cityinfo = getItem(position);
			convertView.setTag(R.string.key_tag_choose_city_item, cityinfo);
			String name = cityinfo.getCityName();
			holder.tvChooseCityItemName.setText(name);

			// A letter heading shows only on the first row of each letter run. Row 0 is compared
			// with a " " placeholder, so it gets a heading unless its letter is " ". The "all"
			// row's empty letter gets a visible heading with empty text.
			String currentStr = list.get(position).getCharIndex();
			String previewStr = (position - 1) >= 0 ? list.get(position - 1).getCharIndex() : " ";

			if (!previewStr.equals(currentStr)) {
				holder.tvChooseCityItemChar.setVisibility(View.VISIBLE);
				holder.viewChooseCityItemLine.setVisibility(View.VISIBLE);
				holder.tvChooseCityItemChar.setText(currentStr);
			} else {
				holder.tvChooseCityItemChar.setVisibility(View.GONE);
				holder.viewChooseCityItemLine.setVisibility(View.GONE);
			}

			return convertView;
		}

		@Override
		public int getPositionForSection(int position) {
			// Section i is row i's letter, so this gives the first row of that letter: with rows
			// A, A, B, section 1 maps to 0.
			String letter = sections[position];
			return alphaIndexer.get(letter);
		}

		@Override
		public int getSectionForPosition(int position) {
			// Reads the current, possibly filtered list but searches the full-list sections; it
			// returns the first matching section index, or 0 when none matches.
			String letter = list.get(position).getCharIndex();
			for (int i = 0; i < sections.length; i++) {
				if (sections[i].equals(letter)) {
					return i;
				}
			}
			return 0;
		}

		@Override
		public Object[] getSections() {
			return sections;
		}

		private CityFilter myFilter;

		/**
		 * Snapshot of the full list, taken on the first filter run and reused by all later runs.
		 */
		private ArrayList<CityEntity> filterList;

		private final Object mLock = new Object();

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

				if (filterList == null) {
					synchronized (mLock) {
						filterList = new ArrayList<CityEntity>(list);
					}
				}

				// An empty query restores the whole snapshot, which is the same list object.
				if (prefix == null || prefix.length() == 0) {
					synchronized (mLock) {
						results.values = filterList;
						results.count = filterList.size();
					}
				} else {
					// The query is lowercased; entries are kept in snapshot order if
					// isContainsCity accepts them, and null entries are skipped.
					String prefixString = prefix.toString().toLowerCase();

					ArrayList<CityEntity> tempCityList = filterList;
					int count = tempCityList.size();

					ArrayList<CityEntity> newCityLIst = new ArrayList<CityEntity>(count);

					CityEntity entity;

					for (int i = 0; i < count; i++) {
						entity = tempCityList.get(i);
						if (entity != null) {
							if (isContainsCity(entity, prefixString)) {
								newCityLIst.add(entity);
							}
						}
					}

					results.values = newCityLIst;
					results.count = newCityLIst.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// The shown list becomes the result list, which is the snapshot itself when the
				// query is empty.
				list = (List<CityEntity>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					// With no matches the adapter is invalidated instead of just notified.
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
	
	private class CityHotAdapter extends BaseAdapter {
		
		private LayoutInflater sInflater;
		
		private Context sContext;
		
		private ArrayList<CityEntity> sList;

		public CityHotAdapter(Context context) {
			sContext = context;
			sInflater = LayoutInflater.from(context);
		}
		
		public void setData(ArrayList<CityEntity> list){
			if(sList == null){
				sList = new ArrayList<CityEntity>();
			}
			sList.clear();
			if(list != null && list.size() > 0){
				sList.addAll(list);
			}
			notifyDataSetChanged();
		}


		@Override
		public int getCount() {
			// A missing or empty list counts as zero rows.
			return (sList != null && sList.size() > 0 ? sList.size() : 0);
		}

		@Override
		public CityEntity getItem(int position) {
			return (sList != null && sList.size() > position && position >= 0 ? sList.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return (sList != null && sList.size() > position ? position : position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = sInflater.inflate(R.layout.view_choose_city_hot_item, null, false);
				holder = new ViewHolder();
				holder.tvChooseCityHotItem = (TextView) convertView.findViewById(R.id.tvChooseCityHotItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			CityEntity cityEntity = getItem(position);
			// The hot-grid click listener in creatHeaderView reads this tag; a null item clears
			// the text.
			convertView.setTag(R.string.key_tag_choose_city_hot_item, cityEntity);
			if(cityEntity != null){
				holder.tvChooseCityHotItem.setText(cityEntity.getCityName());
			} else {
				holder.tvChooseCityHotItem.setText("");
			}
			return convertView;
		}

		private class ViewHolder {
			TextView tvChooseCityHotItem;

		}

	}

	private class loadCitysRunnable implements Runnable {

		@Override
		public void run() {
			// Query runs on the main thread; new rows are appended to mCities.
			ArrayList<CityEntity> list = WIKCityDbManager.getInstance().queryCityList(ChooseAddressActivity.this);
			if (list != null && list.size() > 0) {
				mCities.addAll(list);
			}
			// Nothing loaded: a toast is shown and the adapters, section copies and overlay
			// runnable stay unset.
			if (mCities == null || mCities.isEmpty()) {
				ToastUtil.showToast(ChooseAddressActivity.this, "初始化城市列表数据失败");
			} else {
				if(isShowQuanbuItem){
					// The "all" row has an empty letter, empty id and zero coordinates. It goes
					// first, so the empty letter maps to row 0.
					CityEntity qbCityinfo = new CityEntity();
					qbCityinfo.setCharIndex("");
					qbCityinfo.setCityName("全部");
					qbCityinfo.setLatitude(0.0);
					qbCityinfo.setLongitude(0.0);
					qbCityinfo.setCityId("");
					mCities.add(0, qbCityinfo);
				}
				
				mCityListAdapter.setData(mCities);

				// These copies must be taken after setData, which builds the adapter's sections
				// and map.
				mSections = (String[]) mCityListAdapter.getSections();

				alphaIndexer = mCityListAdapter.getAlphaIndexer();

				// Created only here, alongside alphaIndexer, so the letter listener never posts a
				// null runnable.
				mOverlayThread = new OverlayThread();
				
				initCityHotData();
			}

		}
	}
	
	/**
	 * 设置热门城市数据
	 */
	private void initCityHotData() {
		
		// Cities whose names exactly equal one of the twelve listed names are picked, in list
		// order rather than the order written here.
		for(int i = 0; i < mCities.size(); i++){
			if(("北京".equals(mCities.get(i).getCityName())) || ("成都".equals(mCities.get(i).getCityName()))
					|| ("重庆".equals(mCities.get(i).getCityName())) || ("广州".equals(mCities.get(i).getCityName()))
					|| ("杭州".equals(mCities.get(i).getCityName())) || ("南京".equals(mCities.get(i).getCityName()))
					|| ("上海".equals(mCities.get(i).getCityName())) || ("深圳".equals(mCities.get(i).getCityName()))
					|| ("苏州".equals(mCities.get(i).getCityName())) || ("天津".equals(mCities.get(i).getCityName()))
					|| ("武汉".equals(mCities.get(i).getCityName())) || ("西安".equals(mCities.get(i).getCityName()))){
				mHotCities.add(mCities.get(i));
			}
		}

		// If no name matched, the hot adapter gets no data and the grid stays empty.
		if(mHotCities != null && mHotCities.size() > 0){
			mCityHotAdapter.setData(mHotCities);
		}
		
	}

	private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				// This index points into the full list and is used only to choose the overlay
				// text; the scroll target is searched in the current, possibly filtered rows.
				int position = alphaIndexer.get(s);
				int row = findRowForLetter(s);
				if (row >= 0) {
					// The header count is added because ListView positions include headers: row 5
					// with the header present selects position 6.
					mLvChooseCity.setSelection(row + mLvChooseCity.getHeaderViewsCount());
				}
				// mSections[position] is the letter s itself, since position is the first
				// full-list row with that letter.
				mTvOverlay.setText(mSections[position]);
				mTvOverlay.setVisibility(View.VISIBLE);
				// The pending hide is cancelled first, so repeated touches keep the overlay up and
				// restart the timer.
				mHandler.removeCallbacks(mOverlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				mHandler.postDelayed(mOverlayThread, 1500);
			}
			
		}

		/**
		 * Returns the first row of the adapter's current list with letter s, or -1 when none has it.
		 */
		private int findRowForLetter(String s) {
			for (int i = 0; i < mCityListAdapter.getCount(); i++) {
				CityEntity c = mCityListAdapter.getItem(i);
				if (c != null && s.equals(c.getCharIndex())) {
					return i;
				}
			}
			return -1;
		}

	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			// GONE rather than INVISIBLE; either way the window stays attached until onDestroy.
			mTvOverlay.setVisibility(View.GONE);
		}
	}

	private boolean isContainsCity(CityEntity entity, String prefixString) {
		boolean isContains = false;
		// A match is a first-letter string that starts with the lowercased query or a name that
		// contains it. Only the query is lowercased, so query "ab" matches first letters "abc" but
		// not "ABC".
		if(!TextUtils.isEmpty(entity.getAllFirstLetter()) && entity.getAllFirstLetter().startsWith(prefixString)) {
			isContains = true;
		} else if(!TextUtils.isEmpty(entity.getCityName()) && entity.getCityName().contains(prefixString)) {
			isContains = true;
		}
		return isContains;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		WindowManager windowManager = (WindowManager)this.getSystemService(WINDOW_SERVICE);
		// Removes the overlay window added in initOverlay, which otherwise stays attached after
		// the activity is gone.
		windowManager.removeView(mTvOverlay);

	}

	/**
	 * 显示出错信息，并且退出。
	 */
	public void showErrorAndFinishi(String errorMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(errorMsg);
		// The activity finishes only when the button is pressed.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.create().show();
	}

}
