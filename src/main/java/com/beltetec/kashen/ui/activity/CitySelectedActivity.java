/*
 * Shows a city picker whose rows are cities loaded from the local city database, grouped by index
 * letter. Copies of any cities matching twelve fixed names are grouped first under the index
 * "热门城市". The picked city goes back to the caller as a result extra. onCreate wires the views,
 * then initData posts LoadCitiesTask on a main-thread handler; that task fills the adapter and
 * copies the adapter's section array and first-position map into activity fields used by the
 * letter bar. Search text runs CityFilter, which swaps the adapter's shown list but keeps a
 * snapshot of the full one, and the letter bar scrolls the list and flashes a hint in a separate
 * window overlay.
 */
package com.beltetec.kashen.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.WIKCityDbManager;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.WIKSearchView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 选择城市
 * 
 */
@NBSInstrumented
public class CitySelectedActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "CitySelectedActivity";

	/** 是否显示顶部全部item */
	public static final String EXTRA_SHOW_QUANBU_ITEM = "isShowQuanbuItem";

	public NBSTraceUnit traceUnit;

	/**
	 * Filled by collectHotCities and read by LoadCitiesTask; it is never cleared, so each collect
	 * call appends to what is already there.
	 */
	private ArrayList<CityEntity> hotCities = new ArrayList<CityEntity>();

	private View headerView;
	// 城市列表
	private ListView listView;
	/**
	 * Side bar of index letters; initData sets its height to two thirds of the screen height.
	 */
	private LetterListView itemListView;
	// 顶部搜索View
	private LinearLayout searchLayout;

	// 取消
	private TextView cancelView;
	/**
	 * Unlike cancelView, this hides the search layout and keyboard but leaves the typed text and
	 * the current filter in place.
	 */
	private TextView cancelSearchView;

	private WIKSearchView searchView;
	private CityAdapter cityAdapter;

	/** 是否显示顶部第一项(全部) */
	private boolean showQuanbuItem = true;

	/** 字母提示 */
	private TextView toastView;
	/** 自定义标题栏 */
	private WIKTitlebar titleBar;
	/** 字母位置 */
	private HashMap<String, Integer> letterPositions;
	/**
	 * Same array object as the adapter's sectionLetters: one entry per list row, not one per
	 * distinct letter, so it is indexed by row position.
	 */
	private String[] sectionLetters;
	/**
	 * Created in initData on the main thread, so posted tasks run on the UI thread; it carries
	 * both the initial load and the delayed hint hide.
	 */
	private Handler handler;
	/**
	 * Stays null until the city list has loaded; the letter handler only posts it after
	 * letterPositions is set, which happens in the same step.
	 */
	private HideLetterHintTask hideLetterHintTask;
	/**
	 * Built by LoadCitiesTask as hot-city copies first, then the full database list, and handed to
	 * the adapter.
	 */
	private List<CityEntity> cityList;

	private TextView cityHeaderTextView;
	private LocationEntity locationEntity = null;
	private CityEntity currentCity = null;
	private TextView currentCityView;

	@Override
	public void finish() {
		// Hides the soft keyboard before closing so the input method does not stay open over the
		// previous screen; every close path in this class goes through here.
		AppUtils.hideSoftInput(this, searchView.getEditTextSearch());
		super.finish();
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Only the iv_left id is handled, closing with the slide-out animation; any other view id
		// is ignored.
		switch (v.getId()) {
		case R.id.iv_left:
			finishWithAnimation(R.anim.left_to_current, R.anim.current_to_right);
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(CitySelectedActivity.class.getName());
		// Its own layout: activity_choose_city holds the widget LetterListView of
		// ChooseAddressActivity, this page uses its inner LetterListView.
		setContentView(R.layout.activity_city_selected);
		super.onCreate(savedInstanceState);
		// initViews must run before initData and initImmersionBar, because both use views (list,
		// header text, letter bar, title bar) that initViews looks up.
		initViews();

		initImmersionBar();
		initData();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.removeViewImmediate(toastView);
		// Drops the pending load or hint-hide task so neither touches the removed hint view after
		// destruction.
		if (null != handler)
			handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, long id) {
		NBSActionInstrumentation.onItemClickEnter(view, position, this);
		// The tag is set by CityAdapter.getView on each city row; the header row never passes
		// through getView, so its tag is null and header clicks fall through here.
		Object entity = view.getTag(R.string.key_tag_cityEntity);
		if (null != entity && entity instanceof CityEntity)
			returnSelectedCity((CityEntity) entity);
		NBSActionInstrumentation.onItemClickExit();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(CitySelectedActivity.class.getName());
		super.onResume();
		// Refreshes the located-city line every time the page comes to the front, since the
		// location may have arrived while the page was away.
		updateLocationCity();
		NBSFragmentSession.fragmentSessionResumeEnd(CitySelectedActivity.class.getName(),"com.beltetec.kashen.ui.activity.CitySelectedActivity");
	}

	/**
	 * 创建列表头部
	 */
	private View createHeaderView() {

		// Kept in a field so the search watcher can remove and re-add this same instance; inflated
		// with no parent because ListView owns its layout params.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.view_choose_city_header, null);

		currentCityView = (TextView) headerView
				.findViewById(R.id.tvChooseCityCurrentCity);
		cityHeaderTextView = (TextView) headerView
				.findViewById(R.id.tvChooseCitySelectorCity);

		return headerView;
	}

	private void initData() {
		int height = AppUtils.getScreenHeight(this);
		// Integer division comes first: a 1920 px screen gives 640 * 2 = 1280, and a 1921 px
		// screen also gives 1280.
		itemListView.getLayoutParams().height = (height / 3) * 2;
		// When the extra is absent this sets the field to false, overriding its initial true.
		showQuanbuItem = getIntent().getBooleanExtra(EXTRA_SHOW_QUANBU_ITEM,
				false);
		cityHeaderTextView.setText(LocationManager.getInstance().getCityName() + "(当前)");
		cityList = new ArrayList<CityEntity>();
		cityAdapter = new CityAdapter(this);
		listView.setAdapter(cityAdapter);
		// Posting instead of calling directly lets onCreate finish first; the task still runs on
		// the main thread. Since cityList was just created empty, the post happens on every
		// create.
		handler = new Handler();

		if (cityList == null || cityList.size() == 0)
			handler.post(new LoadCitiesTask());

		// Tapping the GPS line returns the located city only after updateLocationCity has built
		// currentCity; before that the tap does nothing.
		currentCityView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (currentCity != null) {
					returnSelectedCity(currentCity);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		addToastView();

	}

	private void initImmersionBar() {
		ImmersionBar.with(this).titleBar(titleBar).init();
	}

	/**
	 * 添加字母提示的View
	 */
	private void addToastView() {

		// Starts INVISIBLE; the hide task later sets it GONE, and onLetterChanged sets it VISIBLE.
		toastView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.view_toast_city_choice, null);
		toastView.setVisibility(View.INVISIBLE);

		// FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let touches and key input pass through the
		// hint overlay to the list and letter bar underneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.addView(toastView, lp);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		// 顶部搜索布局
		searchLayout = (LinearLayout) findViewById(R.id.linChooseAddressSearch);
		// 取消搜索
		cancelView = (TextView) findViewById(R.id.tvChooseAddressCancel);
		cancelSearchView = (TextView) findViewById(R.id.tvChooseAddressCancelSearch);
		// 自定义标题栏
		titleBar = (WIKTitlebar) findViewById(R.id.title_bar_choose_city);

		titleBar.setTitlebarTitle(R.string.setting_choose_city_title);
		titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
		titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
			@Override
			public void onLeftClick(Object sender) {
				// finishWithAnimation is expected to end in finish(), which already hides the
				// input; hideKeyboard here also closes the search view's own keyboard state.
				CitySelectedActivity.this.finishWithAnimation(
						R.anim.left_to_current, R.anim.current_to_right);
				searchView.hideKeyboard();
			}

			@Override
			public void onRightClick(Object sender) {
			}
		});

		// 搜索view
		searchView = (WIKSearchView) findViewById(R.id.searchViewChooseCity);
		// 列表
		listView = (ListView) findViewById(R.id.lvChooseCity);
		// 初始化头部
		listView.addHeaderView(createHeaderView());
		itemListView = (LetterListView) findViewById(R.id.letterLvChooseCity);
		itemListView
				.setOnTouchingLetterChangedListener(new LetterChangedHandler());
		listView.setOnItemClickListener(this);
		// 初始化搜索组件
		searchView.setHintText("请输入城市中文名或首字母");
		// Clears the query text as well as hiding the search layout, unlike cancelSearchView,
		// which keeps the text.
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				searchView.setInput("");
				searchView.hideKeyboard();
				searchLayout.setVisibility(View.GONE);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		cancelSearchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				searchView.hideKeyboard();
				searchLayout.setVisibility(View.GONE);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		searchView.setSearchTextWatcher(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The adapter is created later, in initData, so text changes before that have no
				// list to filter and are skipped.
				if (cityAdapter == null) {
					return;
				}
				String txt = s.toString().trim();
				// Filtering runs asynchronously; the shown list changes when
				// CityFilter.publishResults runs, not on this line.
				cityAdapter.getFilter().filter(txt);
				// Empty text restores the header. It is removed first when any header is present,
				// so the list never holds two copies of headerView.
				if (TextUtils.isEmpty(txt)) {
					if (listView.getHeaderViewsCount() >= 1) {
						listView.removeHeaderView(headerView);
					}
					listView.addHeaderView(headerView);
				} else {
					// A non-empty query shows the search layout and removes the header, leaving
					// only matching city rows.
					searchLayout.setVisibility(View.VISIBLE);
					if (listView.getHeaderViewsCount() >= 1) {
						listView.removeHeaderView(headerView);
					}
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
	}

	/**
	 * 更新定位城市的显示
	 */
	private void updateLocationCity() {
		locationEntity = LocationManager.getInstance().getLocation();
		// currentCity is only replaced when a location exists, so a previously built city stays
		// shown if a later lookup returns null.
		if (null != locationEntity) {
			currentCity = new CityEntity();
			currentCity.setCityId(locationEntity.getCityCode());
			currentCity.setCityName(locationEntity.getCityName());
		}

		if (currentCity == null) {
			currentCityView.setText("定位中...");
		} else {
			currentCityView.setText("GPS定位城市：" + currentCity.getCityName());
		}
	}

	public void showMessageDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Closing the activity after OK means this dialog is meant for errors that end the
				// picker.
				finish();
			}
		});
		builder.create().show();
	}

	/**
	 * 返回用户选择的城市
	 * 
	 * @param entity
	 */
	private void returnSelectedCity(CityEntity entity) {
		if (null != entity) {
			Intent intent = new Intent();
			// The caller reads the city back under the canonical class name of CityEntity as the
			// extra key.
			intent.putExtra(CityEntity.class.getCanonicalName(), entity);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 获取存储的热门城市
	 * @param cities
	 */
	private void collectHotCities(ArrayList<CityEntity> cities) {

		// Linear scan that keeps database order, not the order of the names below; a name
		// appearing twice in the database is added twice.
		for (int i = 0; i < cities.size(); i++) {

			if ("北京".equals(cities.get(i).getCityName())
					|| "成都".equals(cities.get(i).getCityName())
					|| "重庆".equals(cities.get(i).getCityName())
					|| "广州".equals(cities.get(i).getCityName())
					|| "杭州".equals(cities.get(i).getCityName())
					|| "南京".equals(cities.get(i).getCityName())
					|| "上海".equals(cities.get(i).getCityName())
					|| "深圳".equals(cities.get(i).getCityName())
					|| "苏州".equals(cities.get(i).getCityName())
					|| "天津".equals(cities.get(i).getCityName())
					|| "武汉".equals(cities.get(i).getCityName())
					|| "西安".equals(cities.get(i).getCityName())) {

				hotCities.add(cities.get(i));
			}
		}

	}

	private boolean matchesCity(CityEntity city, String filter) {
		boolean result = false;

		// Hot-city copies are excluded so a search never lists a city twice; the originals in the
		// full list still match.
		if (city.getCharIndex().equals("热门城市"))
			return false;
		// First-letter prefix match is tried first, then a substring match on the name; for
		// example the query "州" matches 广州, 杭州 and 苏州 by name.
		if ((!(TextUtils.isEmpty(city.getAllFirstLetter())))
				&& (city.getAllFirstLetter().startsWith(filter))) {
			result = true;
		} else if ((!(TextUtils.isEmpty(city.getCityName())))
				&& (city.getCityName().contains(filter))) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,CitySelectedActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 
	 * 自定义城市过滤器 *
	 * 
	 */
	class CityFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			// The snapshot of the full list is taken on the first filter call and reused
			// afterwards, because publishResults replaces cities with the filtered list.
			if (cityAdapter.allCities == null) {
				synchronized (cityAdapter.filterLock) {
					cityAdapter.allCities = new ArrayList<CityEntity>(
							cityAdapter.cities);
				}
			}

			String filter;
			if (constraint == null || constraint.length() == 0) {

				synchronized (cityAdapter.filterLock) {
					// An empty query hands back the snapshot object itself, so after clearing the
					// search, cities and allCities are the same list.
					results.values = cityAdapter.allCities;
					results.count = cityAdapter.allCities.size();
				}

			} else {

				// The query is lower-cased before matching, so the first-letter prefix test
				// compares against lower-case input.
				filter = constraint.toString().toLowerCase();
				ArrayList<CityEntity> values = cityAdapter.allCities;
				int count = values.size();

				ArrayList<CityEntity> newValues = new ArrayList<CityEntity>(
						count);

				for (int i = 0; i < count; i++) {

					CityEntity city = values.get(i);
					if (null != city && matchesCity(city, filter)) {
						newValues.add(city);
					}

				}
				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// NOTE: this function is *always* called from the UI thread.
			List<CityEntity> filteredCities = (List<CityEntity>) results.values;

			// Only the shown list is swapped; sectionLetters and letterPositions still describe
			// the full list.
			cityAdapter.cities = filteredCities;
			if (results.count > 0) {
				cityAdapter.notifyDataSetChanged();
			} else {
				// An empty result invalidates the data set instead of notifying a change.
				cityAdapter.notifyDataSetInvalidated();
			}
		}

	}

	private class CityAdapter extends BaseAdapter implements SectionIndexer,
			Filterable {
		/**
		 * The rows currently shown, either the full list or the last filter result.
		 */
		private List<CityEntity> cities;
		private ArrayList<CityEntity> allCities;
		CityFilter filter;
		private final Object filterLock = new Object();
		private LayoutInflater inflater;
		/**
		 * Maps each index letter to the row where it first appears in the full list; setCities
		 * never clears it, so an earlier call's first positions are kept.
		 */
		private HashMap<String, Integer> letterPositions;
		private String[] sectionLetters;

		public CityAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			letterPositions = new HashMap<String, Integer>();
		}

		@Override
		public int getCount() {
			return cities != null ? cities.size() : 0;
		}

		@Override
		public Filter getFilter() {

			if (filter == null) {
				filter = new CityFilter();
			}
			return filter;
		}

		@Override
		public long getItemId(int position) {
			if (cities != null && cities.size() > position) {
				return position;
			}
			return position;
		}

		@Override
		public int getPositionForSection(int section) {
			// Because sectionLetters has one entry per row, section n is the letter of row n; with
			// 12 hot rows followed by "A" rows, section 13 gives "A" and returns 12.
			String letter = sectionLetters[section];
			return letterPositions.get(letter);
		}

		@Override
		public int getSectionForPosition(int position) {

			// Linear search returns the first section index whose letter equals this row's index,
			// which is the first row of that letter; 0 when none matches.
			String pinyin = cities.get(position).getCharIndex();
			for (int i = 0; i < sectionLetters.length; i++) {
				if (sectionLetters[i].equals(pinyin)) {
					return i;
				}
			}
			return 0;
		}

		@Override
		public Object[] getSections() {
			return sectionLetters;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_city_choice, null,
						false);
				holder = new ViewHolder();
				holder.letterView = (TextView) convertView
						.findViewById(R.id.tvChooseCityItemChar);
				holder.lineView = convertView
						.findViewById(R.id.viewChooseCityItemLine);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tvChooseCityItemName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// getItem returns null outside the range, but getView is only called for positions
			// below getCount, so data is set here.
			CityEntity data = getItem(position);
			// Tags the row with its city so onItemClick can read the selection straight from the
			// clicked view.
			convertView.setTag(R.string.key_tag_cityEntity, data);
			String name = data.getCityName();
			holder.nameView.setText(name);
			String currentChar = cities.get(position).getCharIndex();
			// Row 0 is compared against a single space, so its letter heading shows unless its
			// index is itself a space.
			String previewChar = " ";
			String nextChar = "";
			if (position - 1 >= 0) {
				previewChar = cities.get(position - 1).getCharIndex();
			}
			if (cities.size() > position + 1) {
				nextChar = cities.get(position + 1).getCharIndex();
			}

			// A heading shows only when the index differs from the previous row. For rows A, A, B,
			// rows 0 and 2 show a heading and row 1 does not.
			if (!previewChar.equals(currentChar)) {
				holder.letterView.setVisibility(View.VISIBLE);
				holder.letterView.setText(currentChar);
			} else {
				holder.letterView.setVisibility(View.GONE);
			}
			// The divider shows only when the next row has the same index, so the last row of each
			// group has none; in A, A, B only row 0 has it.
			if (currentChar.equals(nextChar)) {
				holder.lineView.setVisibility(View.VISIBLE);
			} else {
				holder.lineView.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public CityEntity getItem(int position) {
			return (cities != null && cities.size() > position && position >= 0) ? cities
					.get(position) : null;
		}

		public void setCities(List<CityEntity> cities) {
			if (this.cities == null) {
				this.cities = new ArrayList<CityEntity>();
			}
			// Reuses the adapter's own list object and copies the given cities into it, so later
			// changes to the caller's list do not reach the adapter.
			this.cities.clear();
			if (null != cities && cities.size() > 0) {
				this.cities.addAll(cities);
				sectionLetters = new String[this.cities.size()];
				for (int i = 0; i < this.cities.size(); i++) {
					String currentStr = this.cities.get(i).getCharIndex();
					sectionLetters[i] = currentStr;
					if (!letterPositions.containsKey(currentStr)) {

						// Only the first row for each index is recorded; with 12 hot-city rows
						// followed by "A" rows, "热门城市" maps to 0 and "A" to 12.
						letterPositions.put(currentStr, i);
					}
				}
			}
			notifyDataSetChanged();
		}

		public HashMap<String, Integer> getLetterPositions() {
			return letterPositions;
		}

		/**
		 * 
		 * ViewHolder *
		 * 
		 */
		private final class ViewHolder {
			TextView letterView;
			View lineView;
			TextView nameView;
		}
	}

	public static class LetterListView extends View {

		private static final String TAG = "LetterListView";

		public LetterListView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public LetterListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LetterListView(Context context) {
			super(context);
		}

		OnLetterChangedListener listener;
		/**
		 * Index of the highlighted letter, or -1 when nothing is touched.
		 */
		int choose = -1;
		Paint paint = new Paint();

		boolean showBkg = false;

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// Tints the bar translucent black while a finger is down.
			if (showBkg) {
				canvas.drawColor(Color.parseColor("#40000000"));
			}

			int height = getHeight();
			int width = getWidth();
			// Each label gets an equal integer slot: a 1120 px bar with 28 labels gives 40 px, and
			// label i is drawn with its baseline at 40 * (i + 1).
			int singleHeight = height / letters.length;

			for (int i = 0; i < letters.length; i++) {

				paint.setColor(Color.parseColor("#0a7fff"));
				paint.setTypeface(Typeface.DEFAULT_BOLD);

				paint.setAntiAlias(true);

				paint.setTextSize(getResources().getDimension(
						R.dimen.choose_address_textview_size));
				if (i == choose) {
					// The touched label is drawn in a lighter blue with fake bold text.
					paint.setColor(Color.parseColor("#3399ff"));
					paint.setFakeBoldText(true);
				}
				float xPos = width / 2 - paint.measureText(letters[i]) / 2;
				float yPos = singleHeight * i + singleHeight;
				canvas.drawText(letters[i], xPos, yPos, paint);
				// The paint is reset after each label, which is why color, typeface and size are
				// set again at the top of the loop.
				paint.reset();
			}

		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {

			final int action = event.getAction();
			final float y = event.getY();
			final int oldChoose = choose;
			final OnLetterChangedListener listener = LetterListView.this.listener;
			// Maps the touch height to a label slot: on a 1120 px bar, y = 500 gives (int)(500 /
			// 1120 * 28) = 12, which is "L".
			final int c = (int) (y / getHeight() * letters.length);

			switch (action) {

			case MotionEvent.ACTION_UP:
				// Lifting the finger clears the highlight and background tint but sends no
				// callback.
				showBkg = false;

				choose = -1;
				invalidate();
				break;

			case MotionEvent.ACTION_DOWN:
				showBkg = true;
				// The listener fires only when the slot changes and lies inside the bar, so
				// touches above or below it are ignored.
				if (oldChoose != c && listener != null) {
					if (c >= 0 && c < letters.length) {
						listener.onLetterChanged(letters[c]);
						choose = c;
						invalidate();
					}
				}

				break;

			case MotionEvent.ACTION_MOVE:
				if (oldChoose != c && listener != null) {
					Logger.d("TMY", "C==  " + c);
					if (c >= 0 && c < letters.length) {
						listener.onLetterChanged(letters[c]);
						choose = c;

						invalidate();
					}
				}
				break;
			}
			// Consuming every event keeps the move and up events coming to this view during a
			// drag.
			return true;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return super.onTouchEvent(ev);
		}

		public void setOnTouchingLetterChangedListener(
				OnLetterChangedListener listener) {
			this.listener = listener;
		}

		/**
		 * Slot 0, "热", stands for the hot-city group; LetterChangedHandler maps it to the "热门城市"
		 * index.
		 */
		String[] letters = { "热", "A", "B", "C", "D", "E", "F", "G", "H", "I",
				"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
				"V", "W", "X", "Y", "Z", "#" };

		public interface OnLetterChangedListener {
			public void onLetterChanged(String s);
		}

	}

	/**
	 * 
	 * 加载城市列表，热门城市排在最前
	 * 
	 */
	private class LoadCitiesTask implements Runnable {

		@Override
		public void run() {

			// The database query runs on the UI thread, because this task is posted to the
			// main-thread handler.
			ArrayList<CityEntity> list = WIKCityDbManager.getInstance().queryCityList(CitySelectedActivity.this);

			if (null != list && list.size() > 0) {

				collectHotCities(list);

				if (null != hotCities && hotCities.size() > 0) {

					for (int i = 0; i < hotCities.size(); i++) {

						// Hot cities are copied, not reused, so the copies can take the "热门城市"
						// index while the originals keep their own letter in the full list.
						CityEntity entity = new CityEntity();

						entity.setCharIndex("热门城市");
						entity.setCityName(hotCities.get(i).getCityName());
						entity.setLatitude(hotCities.get(i).getLatitude());
						entity.setLongitude(hotCities.get(i).getLongitude());
						entity.setCityId(hotCities.get(i).getCityId());
						cityList.add(entity);
					}

				}

				// The full list follows the copies, so each hot city appears twice: once at the
				// top and once in its letter group.
				cityList.addAll(list);
			}

			if (null != cityList && !cityList.isEmpty()) {

				cityAdapter.setCities(cityList);
				// These fields share the adapter's array and map objects, which the letter handler
				// then reads.
				sectionLetters = (String[]) cityAdapter.getSections();
				letterPositions = cityAdapter.getLetterPositions();
				hideLetterHintTask = new HideLetterHintTask();
			} else
				ToastUtil.showToast(CitySelectedActivity.this, "初始化城市列表数据失败");
		}

	}

	/**
	 * 
	 * 字母索引切换时滚动列表并显示字母提示
	 * 
	 */
	private class LetterChangedHandler implements
			LetterListView.OnLetterChangedListener {

		private int findLetterPosition(String letter) {
			// Scans the rows currently shown, filtered or not, so a jump lands on the first
			// matching row in the filtered list.
			for (int i = 0; i < cityAdapter.getCount(); i++) {
				if (letter.equals(cityAdapter.getItem(i).getCharIndex()))
					return i;
			}
			return -1;
		}

		@Override
		public void onLetterChanged(String s) {

			Logger.d(TAG, "S = " + s);
			if (s.equals("热"))

				s = "热门城市";
			// The key must exist in the full-list map; otherwise the touch does nothing, not even
			// the hint.
			if (null != letterPositions && letterPositions.get(s) != null) {

				int position = letterPositions.get(s);
				int listPosition = findLetterPosition(s);
				if (listPosition >= 0)
					listView.setSelection(listPosition + listView.getHeaderViewsCount());
				// Row 0 is the hot-city group when hot cities exist, so the hint shows "热" instead
				// of the long "热门城市".
				if (position == 0) {
					toastView.setText("热");
				} else {
					toastView.setText(sectionLetters[position]);
				}
				toastView.setVisibility(View.VISIBLE);
				handler.removeCallbacks(hideLetterHintTask);
				// Removing first restarts the timer, so the hint disappears 1500 ms after the last
				// letter change during a drag.
				handler.postDelayed(hideLetterHintTask, 1500);
			}
		}

	}

	/**
	 * 
	 * 隐藏字母提示
	 * 
	 */
	private class HideLetterHintTask implements Runnable {

		@Override
		public void run() {
			// GONE rather than INVISIBLE, so the overlay window takes no space while hidden.
			toastView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onRestart() {
		// onRestart, onStart and onStop only wrap the default lifecycle calls with
		// monitoring-agent hooks.
		NBSAppInstrumentation.activityRestartBeginIns(CitySelectedActivity.class.getName());
		super.onRestart();

		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(CitySelectedActivity.class.getName());
		super.onStart();
		
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(CitySelectedActivity.class.getName());
		super.onStop();
	}

}
