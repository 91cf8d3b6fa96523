/*
 * Shows a searchable, letter-indexed list of provinces and cities loaded from the network, and
 * hands the chosen entry on to a second selection screen. onCreate builds the views and a floating
 * letter overlay, then requests the area list. callBack sorts the response with AddressComparator,
 * and refreshCities loads it into CityListAdapter, which works out each row's first letter and a
 * map from each letter to its first row. Typing in the search box runs the adapter's filter, which
 * swaps the shown list. Touching the side letter bar scrolls to the first shown row with that
 * letter and flashes the letter in the overlay; a RESULT_OK from the next screen is passed back to
 * this screen's caller.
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
 * <ul>
 * mSections 维护了所有的字母
 * alphaIndexer 维护了字母首次出现的索引位置
 * </ul>
 */
public class LCChooseProvinceActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener,AdapterView.OnItemClickListener {

	public static final String CHOOSE_ADDRESS_IS_SHOW_QUANBU = "isShowQuanbuItem";

	private WIKTitlebar mTitlebar;
	private EditText mEtChooseCity;
	private CityListAdapter mCityListAdapter;
	private ListView mLvChooseCity;
	private LetterListView mLetterListView;
	private TextView mTvOverlay;
	/**
	 * Holds the window manager that mTvOverlay was added to in initOverlay; the back click, the
	 * OK-result path and onDestroy all use it to detach the overlay again.
	 */
	private WindowManager windowManager;
	private View mHeardView;

	private WIKRequestManager mWIKRequestManager;
	private Handler mHandler;

	/**
	 * Created in refreshCities together with the activity's alphaIndexer, so a non-null
	 * alphaIndexer means a runnable exists to hide the overlay.
	 */
	private OverlayThread mOverlayThread;
	private String[] mSections;
	private HashMap<String, Integer> alphaIndexer;
	private AddressComparator mComparator;

	private List<AreaDistrictEntity> mCities;

	private EmptyView emptyView;
	
	/**
	 * Set in onPause and cleared in onResume; callBack checks it to drop responses that arrive
	 * while the screen is not in front.
	 */
	private boolean isPause;

	/**
	 * Set when a response was dropped during pause; onResume clears it before requesting the list
	 * again, so each resume triggers at most one reload.
	 */
	private boolean isReloadNeeded;
	

	/**
	 * 使用此方法进入城市选择页面
	 * @param activity 调用者Activity
	 */
	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, LCChooseProvinceActivity.class);
		// Requests a result with code 97; onActivityResult tests the same code when forwarding the
		// pick.
		activity.startActivityForResult(intent, 97);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lc_choose_address);

		initView();
		getData();
	}

	private void initView() {
		mHandler = new Handler();
		mComparator = new AddressComparator();
		// The activity is passed as the listener, so its callBack receives the responses.
		mWIKRequestManager = new WIKRequestManager(this, this);

		// 设置标题栏
		mTitlebar = (WIKTitlebar) findViewById(R.id.lccooseaddressbar);
		mTitlebar.setTitlebarTitle("选择省/市");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
			@Override
			public void onRightViewClick(Object sender) {

			}

			@Override
			public void onLeftViewClick(Object sender) {
				// The overlay lives in its own window rather than in the layout, so it is removed
				// before finishing; onDestroy then finds no parent and skips a second removal.
				windowManager.removeView(mTvOverlay);// 销毁引用
				finish();
			}
		});

		// 初始化控件
		mEtChooseCity = (EditText) findViewById(R.id.lc_choose_address_edi_key);
		mLvChooseCity = (ListView) findViewById(R.id.lc_choose_address_listview);

		mLetterListView = (LetterListView) findViewById(R.id.lc_choose_address_sitbar);
		mLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		mLvChooseCity.setOnItemClickListener(this);
		mEtChooseCity.setHint("请输入省/市中文名或首字母");
		mEtChooseCity.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Text can change before the adapter is created below, so filtering waits for a
				// non-null adapter; trimming makes a space-only query act like an empty one, which
				// restores the full snapshot.
				if (mCityListAdapter != null) {
					String searchText = s.toString().trim();
					mCityListAdapter.getFilter().filter(searchText);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mCityListAdapter = new CityListAdapter(this);
		mLvChooseCity.setAdapter(mCityListAdapter);

		initOverlay();

		emptyView = new EmptyView(this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup) mLvChooseCity.getParent()).addView(emptyView);
		emptyView.enableActionView(false);
		mLvChooseCity.setEmptyView(emptyView);
		emptyToLoadingView();
	}

	private void initOverlay() {
		mTvOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.view_toast_city_choice, null);
		mTvOverlay.setVisibility(View.INVISIBLE);
		// The not-focusable and not-touchable flags keep the overlay from taking input, so the
		// list and search box underneath stay usable; it stays invisible until a letter is
		// touched.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(mTvOverlay, lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// getView stores each row's entity under this tag key; rows without such an entity are
		// ignored.
		Object tag = view.getTag(R.string.key_tag_choose_city_item);
		if (tag != null && tag instanceof AreaDistrictEntity) {
			AreaDistrictEntity info = (AreaDistrictEntity) tag;
			onItemClickAndSetResult(info);
		}
		NBSEventTraceEngine.onItemClickExit();
	}

	private void onItemClickAndSetResult(AreaDistrictEntity info) {
		if (info != null) {
			LCChooseCityActivity.startActivity(this, info);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for code 97 is forwarded, with its data, to this screen's caller; any
		// other result leaves this screen open for another pick.
		if (requestCode == 97 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			windowManager.removeView(mTvOverlay);
			finish();
		}
	}

	private void refreshCities() {
		// A missing or empty list shows a toast and leaves the adapter unchanged; callBack then
		// switches the empty view to the no-data state.
		if (mCities == null || mCities.isEmpty()) {
			ToastUtil.showToast(this, "获取城市信息失败");
			return;
		}

		mCityListAdapter.setData(mCities);
		mSections = (String[]) mCityListAdapter.getSections();
		alphaIndexer = mCityListAdapter.getAlphaIndexer();
		mOverlayThread = new OverlayThread();
	}

	/**
	 * Scans the rows the adapter currently shows, which after filtering can differ from the full
	 * list that built alphaIndexer, and returns the first row whose uppercase pinyin initial
	 * equals letter, or -1. Example: with shown pinyins aa, ba, bb, letter B gives 1.
	 */
	private int firstPositionOf(String letter) {
		for (int i = 0; i < mCityListAdapter.getCount(); i++) {
			AreaDistrictEntity item = mCityListAdapter.getItem(i);
			if (item != null && letter.equals(item.getPinyin().substring(0, 1).toUpperCase())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * keyText arrives lowercased from the filter. A city matches if its all-first-letter string
	 * starts with keyText, its name with spaces removed contains it, or its pinyin contains it;
	 * the checks run in that order, the first hit wins, and empty fields are skipped.
	 */
	private boolean isContainsCity(AreaDistrictEntity city, String keyText) {
		boolean isContainCity = false;
		if (!TextUtils.isEmpty(city.getAllFirstLetter()) && city.getAllFirstLetter().startsWith(keyText)) {
			isContainCity = true;
		} else if (!TextUtils.isEmpty(city.getpName()) && city.getpName().replaceAll(" ", "").contains(keyText)) {
			isContainCity = true;
		} else if (!TextUtils.isEmpty(city.getPinyin()) && city.getPinyin().contains(keyText)) {
			isContainCity = true;
		}

		return isContainCity;
	}

	@Override
	public void onDestroy() {
		// The parent check skips removal when the back click or an OK result has already detached
		// the overlay.
		if (mTvOverlay != null && mTvOverlay.getParent() != null) {
			windowManager.removeView(mTvOverlay);
		}
		super.onDestroy();
	}

	@Override
	public void onProcess(int requestCode) {
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		NetworkUtil.NET_TYPE netWorkType = NetworkUtil.getNetType(this);
		// With no network only a toast is shown and no request is sent, so the empty view keeps
		// its loading text.
		if (netWorkType == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, R.string.net_fail);
		} else {
			mWIKRequestManager.requestCommonAreaGetList("", "");
		}
	}
	@Override
	protected void onPause() {
		isPause=true;
		super.onPause();
	}
	@Override
	public void onResume() {
		isPause=false;
		super.onResume();
		if (isReloadNeeded) {
			isReloadNeeded = false;
			getData();
		}
	}

	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams inputParams, Object outputParams, Object extParam) {
	    // A response that arrives while paused is dropped and requested again in onResume.
	    if (isPause) {
            isReloadNeeded = true;
            return;
        }
		// Any non-success code, or a success without input params, is handled as a failed load.
		if (inputParams != null && (resultCode == WIKNetConfig.ResultCode.SUCCEED)) {
			if (inputParams.getActionCode() == WIKNetConfig.ActionCode.COMMON_AREA_GET_LIST && outputParams != null
					&& outputParams instanceof CommonAreaGetListRspEntity) {
				// 城市加载成功回调
				CommonAreaGetListRspEntity entity = (CommonAreaGetListRspEntity) outputParams;
				mCities = entity.getAreaList();
				if (mCities != null) {
					// Sorting happens before refreshCities because the adapter derives headers
					// from adjacent rows and records the first index of each letter in the order
					// it receives them.
					Collections.sort(mCities, mComparator);
				}
				refreshCities();
				if (mCities == null || mCities.size() == 0) {
					emptyToNoDataView();
				}
			}
		} else {
			ToastUtil.showToast(this, "获取城市信息失败");
			emptyToNoDataView();
		}
	}

	/**
	 * 添加监听
	 */
	private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// The activity's alphaIndexer only becomes non-null in refreshCities, which also
			// creates mOverlayThread, so this check ensures the hide runnable exists;
			// firstPositionOf also rejects letters absent from the filtered rows.
			if (alphaIndexer != null && alphaIndexer.get(s) != null && firstPositionOf(s) >= 0) {
				int position = firstPositionOf(s);
				mLvChooseCity.setSelection(position);
				// position is the first row carrying letter s in the rows currently shown.
				mTvOverlay.setText(s);
				mTvOverlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the timer on each new letter, so the
				// overlay stays up while the finger keeps moving.
				mHandler.removeCallbacks(mOverlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				mHandler.postDelayed(mOverlayThread, 1500);
			}
		}

	}

	/**
	 * 设置overlay不可见
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			// Runs on the main thread through mHandler, which initView created there.
			mTvOverlay.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示加载中状态
	 */
	private void emptyToLoadingView() {
		if (emptyView != null) {
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
			emptyView.setImageViewResourcesByType(EmptyView.LOADING);
		}
	}

	private void emptyToNoDataView() {
		emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
		emptyView.enableActionView(false);
		emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
	}

	/**
	 * ListView适配器
	 */
	private class CityListAdapter extends BaseAdapter implements SectionIndexer, Filterable {
		/**
		 * The rows currently shown; publishResults replaces it with the filter output, so it can
		 * hold a subset of the loaded data.
		 */
		private List<AreaDistrictEntity> list;
		private LayoutInflater inflater;
		/**
		 * Holds one first letter per row in row order, duplicates included, and is rebuilt by
		 * setData.
		 */
		private String[] sections;
		/** 储存出现首字母列表的位置 */
		private HashMap<String, Integer> alphaIndexer;
		/** 同步锁 */
		private final Object mLock = new Object();
		/** 过滤类 */
		private CityFilter myFilter;
		/** 保存过滤列表 */
		private ArrayList<AreaDistrictEntity> filterList;

		public CityListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			// 初始化首字母索引map
			alphaIndexer = new HashMap<String, Integer>();
		}

		/**
		 * Copies lists into the adapter's own list, then records each row's uppercase pinyin
		 * initial in sections and the first row index for each initial in alphaIndexer. Entries in
		 * alphaIndexer are only added, so a letter keeps the first index recorded for it. Example:
		 * initials A, B, B give sections {A, B, B} and alphaIndexer {A=0, B=1}.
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
					String nameIndex = list.get(i).getPinyin().substring(0,1).toUpperCase();

					LogController.d("nameIndex:" + nameIndex);
					sections[i] = nameIndex;
					if (!alphaIndexer.containsKey(nameIndex)) {
						alphaIndexer.put(nameIndex, i);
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
			return list != null ? list.size() : 0;
		}

		@Override
		public AreaDistrictEntity getItem(int position) {
			// Returns null for out-of-range positions instead of throwing.
			return list != null && list.size() > position && position >= 0 ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return list != null && list.size() > position ? position : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Each row view is inflated once and its child views are cached in a ViewHolder
				// tag; recycled rows reuse them.
				convertView = inflater.inflate(R.layout.item_city_choice, null, false);
				holder = new ViewHolder();
				holder.tvChooseCityItemChar = (TextView) convertView.findViewById(R.id.tvChooseCityItemChar);
				holder.viewChooseCityItemLine = convertView.findViewById(R.id.viewChooseCityItemLine);
				holder.tvChooseCityItemName = (TextView) convertView.findViewById(R.id.tvChooseCityItemName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AreaDistrictEntity cityinfo = getItem(position);
			String name = cityinfo.getpName();
			// The entity goes under a separate key because the plain tag already holds the
			// ViewHolder; onItemClick reads it back.
			convertView.setTag(R.string.key_tag_choose_city_item, cityinfo);
			holder.tvChooseCityItemName.setText(name);
			// 判断是否显示首字母
			String currentStr = list.get(position).getPinyin().substring(0, 1).toUpperCase();
			// 上个汉语拼音首字母，如果不存在为" "
			String previewStr = ((position - 1) >= 0 ? list.get(position - 1).getPinyin().substring(0, 1).toUpperCase() : " ");
			// Example: initials A, B, B show the header and divider on rows 0 and 1 and hide them
			// on row 2. Both branches set visibility because a recycled view keeps whatever the
			// previous bind left.
			if (currentStr != null && !previewStr.equals(currentStr)) {
				holder.tvChooseCityItemChar.setVisibility(View.VISIBLE);
				holder.viewChooseCityItemLine.setVisibility(View.VISIBLE);
				holder.tvChooseCityItemChar.setText(currentStr);
			} else {
				holder.tvChooseCityItemChar.setVisibility(View.GONE);
				holder.viewChooseCityItemLine.setVisibility(View.GONE);
			}
			
			holder.tvChooseCityItemChar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			return convertView;
		}

		@Override
		public int getPositionForSection(int section) {
			// Looks up the letter stored at that index of sections, then returns the first row
			// recorded for it in alphaIndexer.
			String later = sections[section];
			return alphaIndexer.get(later);
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the first index in sections that holds this row's initial; because sections
			// has one entry per row, that is also the first row with that initial. Returns 0 if
			// none matches.
			String key = list.get(position).getPinyin().substring(0, 1).toUpperCase();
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
			// The filter is created lazily and reused, so its snapshot in filterList is kept
			// across queries.
			if (myFilter == null) {
				myFilter = new CityFilter();
			}
			return myFilter;
		}

		class CityFilter extends Filter {

			/**
			 * Runs on the filter's worker thread. The first call copies list into filterList under
			 * mLock, and later queries search that copy, so narrowing and widening the query both
			 * start from the full rows rather than the last result. An empty query returns the
			 * whole copy, and a non-empty one keeps matching entries in their order.
			 */
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();

				if (filterList == null) {
					synchronized (mLock) {
						filterList = new ArrayList<AreaDistrictEntity>(list);
					}
				}

				if (constraint == null || constraint.length() == 0) {
					synchronized (mLock) {
						results.values = filterList;
						results.count = filterList.size();
					}
				} else if (filterList.size() != 0) {
					String prefixString = constraint.toString().toLowerCase();

					final ArrayList<AreaDistrictEntity> values = filterList;
					final int count = values.size();
					final ArrayList<AreaDistrictEntity> newCityLIst = new ArrayList<AreaDistrictEntity>(count);
					for (int i = 0; i < count; i++) {
						final AreaDistrictEntity city = values.get(i);
						if (city != null && isContainsCity(city, prefixString)) {
							newCityLIst.add(city);
						}
					}
					results.values = newCityLIst;
					results.count = newCityLIst.size();
				}

				return results;
			}

			/**
			 * Runs on the UI thread and swaps in the filtered rows; a count of 0 lets the ListView
			 * fall back to the empty view.
			 */
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// noinspection unchecked
				list = (List<AreaDistrictEntity>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}

		}

		/**
		 * Caches the header letter, name and divider views, so binding a recycled row skips
		 * findViewById.
		 */
		private final class ViewHolder {
			TextView tvChooseCityItemChar;
			TextView tvChooseCityItemName;
			View viewChooseCityItemLine;
		}

	}


}
