/*
 * Shows a paged, filterable list of credit cards for the selected city, entered either from a bank
 * or from a card theme as named by an intent extra. initData reads the extras, picks the mode,
 * builds the filter popups from cached and database lists and fires the first request through
 * logic. Each popup choice, pull-down or pull-up then changes the shared filter ids and pageNum
 * and calls logic again. The request callback adds results to the shared lists, which the inner
 * adapter renders as one item view per card, and switches the empty view between loading, no-data
 * and no-network states.
 */
package com.beltetec.kashen.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.FilterInterface;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.ConfigGlobalEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.CreditListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.kashen.widget.sale.SalePopupWindowType;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, item-click and two-way refresh listener, so taps on filter tabs, list
 * rows and pull gestures all land in the methods below.
 */
public class CreditListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	public static final String TYPE_THEME = "theme";
	public static final String TYPE_HOT = "hot";
	/**
	 * Intent extra key whose value, TYPE_HOT or TYPE_THEME, selects the mode in initData; any
	 * other value leaves curModel at 0, so neither case of the mode switch runs.
	 */
	public static final String TYPE_HOT_OR_SUBJECT = "hot_subject";

	private LinearLayout llSearchResult;
	private RelativeLayout relBankCreditListTheme;
	private RelativeLayout relBankCreditListLevel;
	private RelativeLayout relBankCreditListOrganize;
	private TextView tvTheme;// 主题
	private TextView tvLevel;
	private TextView tvOrganize;
	private TextView tvSearchResult;
	private ImageView ivCreditFiltermiji;
	private ImageView ivTheme;
	private ImageView ivLevel;
	private ImageView ivOrganize;
	private WIKTitlebar mTitlebar;
	/**
	 * Read from the location manager in initData; it supplies the city id for the ads lookup and
	 * the coordinates for the map button.
	 */
	private static CityEntity mCityEntitySelected;
	private PullToRefreshListView pull_refresh_list;

	private EmptyView emptyView;

	/**
	 * Set only in hot-bank mode from the intent extra; the right titlebar button does nothing
	 * while it is null.
	 */
	private BankEntity mBbankInfo;

	private List<BankEntity> bankEntities;

	/**
	 * One popup per filter; themePop is built only in hot-bank mode and hotBankPop only in theme
	 * mode, and onClick opens only the one matching curModel.
	 */
	private SalePopupWindowType themePop;
	private SalePopupWindowType hotBankPop;
	private SalePopupWindowType levelPop;
	private SalePopupWindowType organizePop;

	private AdsEntity entity;

	private String credit_theme_name = "";

	private ApplyNewCreditCardListAdapter adapter;

	private String bankName = "";

	private CreditListRspEntity creditListRspEntity;

	/**
	 * Raw mode value from the intent, kept so onPause knows which filter id came from the entry
	 * screen.
	 */
	private String hotOrTheme = "";

	/**
	 * Values of curModel: THEME_MODEL fixes the theme and lets the first tab filter by bank,
	 * HOTBANK_MODEL fixes the bank and lets the first tab filter by theme.
	 */
	public static final int THEME_MODEL = 101;

	public static final int HOTBANK_MODEL = 102;

	/**
	 * Tab ids used by changeText, recordSelectedTypeName and the popups; callbackInterface and
	 * recordSelectedTypeName match them by the literals 1 to 4.
	 */
	public static final int THEME_TYPE = 1;
	public static final int HOTBANK_TYPE = 2;
	public static final int LEVEL_TYPE = 3;
	public static final int ORGANIZE_TYPE = 4;

	private ArrayList<TypeEntity> listThemeType = new ArrayList<TypeEntity>();
	private ArrayList<TypeEntity> listHotBnakType = new ArrayList<TypeEntity>();
	private ArrayList<TypeEntity> listLevelType = new ArrayList<TypeEntity>();
	private ArrayList<TypeEntity> listOrganizeType = new ArrayList<TypeEntity>();

	private String cityId = "";
	/**
	 * 1-based page sent with every request; reset to 1 on a filter change or pull-down, raised on
	 * pull-up and lowered again by logic's callback if that page fails.
	 */
	private int pageNum = 1;
	// 请求参数
	private String themeTypeId = "";
	/**
	 * Together with themeTypeId, these ids are sent on every request; each starts empty, and the
	 * 全部 bank entry also carries an empty id.
	 */
	private String bankId = "";
	private String levelTypeId = "";
	private String organizeTypeId = "";
	// 默认值
	private String themeTypeName = "主题";
	/**
	 * Tab labels that recordSelectedTypeName replaces with the last chosen name, so changeText can
	 * restore it when the tab is reopened.
	 */
	private String hotBankTypeName = "热门银行";
	private String levelTypeName = "按等级";
	private String organizeTypeName = "卡组织";

	/**
	 * Trimmed current tab text, handed to the popup each time it opens.
	 */
	private String strLastSelector = "";

	private int curModel;

	/**
	 * Tab whose popup was opened last; recordSelectedTypeName stores the chosen name under this
	 * tab, so changeText must set it before a popup shows.
	 */
	private int curTabId = THEME_TYPE;

	/**
	 * Rows of all loaded pages; after the first non-empty response the adapter holds this same
	 * list, so clearing it here empties the screen on notifyDataSetChanged.
	 */
	private ArrayList<CreditEntity> lists = new ArrayList<CreditEntity>();
	/**
	 * Copied from each non-empty response; pull-up loads another page only while it is true.
	 */
	private boolean isHadNext = false;
	/**
	 * True after a pull-down and false after a pull-up; while true, the next non-empty response
	 * replaces the rows instead of appending to them.
	 */
	private boolean isPullDownToRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_applycard_bank_creditlist);
		super.onCreate(savedInstanceState);
		// The city id is read before initData because the first request in logic sends it.
		refreshCityId();
		initUI();
		initData();
	}

	private void initUI() {
		initRes();
	}

	private void refreshCityId() {
		cityId = WIKLocationManager.getInstance().getLastSelectedCityId();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Picks up a city changed on another screen; the new id goes out with the next request,
		// and the list is not reloaded here.
		refreshCityId();
	}

	private void initRes() {
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pullRefreshList);
		tvSearchResult = (TextView) findViewById(R.id.tvSearchResult);
		llSearchResult = (LinearLayout) findViewById(R.id.llSearchResult);
		ivCreditFiltermiji = (ImageView) findViewById(R.id.ivCreditFiltermiji);
		relBankCreditListTheme = (RelativeLayout) findViewById(R.id.relBankCreditListTheme);
		tvTheme = (TextView) findViewById(R.id.tvTheme);
		relBankCreditListLevel = (RelativeLayout) findViewById(R.id.relBankCreditListLevel);
		tvLevel = (TextView) findViewById(R.id.tvLevel);
		relBankCreditListOrganize = (RelativeLayout) findViewById(R.id.relBankCreditListOrganize);
		tvOrganize = (TextView) findViewById(R.id.tvOrganize);
		ivTheme = (ImageView) findViewById(R.id.ivTheme);
		ivLevel = (ImageView) findViewById(R.id.ivLevel);
		ivOrganize = (ImageView) findViewById(R.id.ivOrganize);
		// Wires listeners, the adapter and the empty view, so it must run after the views above
		// are found.
		initClick();
	}

	private void initData() {
		mCityEntitySelected = WIKLocationManager.getInstance()
				.getLastSelectedCityInfo();
		mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarCreditBankList);
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

			@Override
			public void onRightViewClick(Object arg0) {
				// The right button only gets text in hot-bank mode; the map opens at the city's
				// coordinates with the bank name and needs both the bank and the city.
				if (mBbankInfo != null && mCityEntitySelected != null) {
					double[] location = new double[] {
							mCityEntitySelected.getLatitude(),
							mCityEntitySelected.getLongitude() };
					UIUtils.openMap4PoiWithBd09ll(CreditListActivity.this,
							location, mCityEntitySelected.getCityName(),
							mBbankInfo.getBankName());
				}
			}

			@Override
			public void onLeftViewClick(Object arg0) {
				finish();
			}
		});
		// The mode decides which filter the caller fixes and which one the first tab offers.
		hotOrTheme = getIntent().getStringExtra(TYPE_HOT_OR_SUBJECT);
		if (TYPE_HOT.equals(hotOrTheme)) {
			if (getIntent() != null
					&& getIntent().hasExtra(
							CreditListActivity.class.getCanonicalName())) {// 热门银行进入
				// The bank fixes bankId for every request and names the title.
				mBbankInfo = (BankEntity) getIntent().getExtras().get(
						CreditListActivity.class.getCanonicalName());
				bankId = mBbankInfo.getBankId();
				bankName = mBbankInfo.getBankName();
			}
			curModel = HOTBANK_MODEL;
			mTitlebar.setTitlebarTitle(bankName);
			mTitlebar.setTitlebarRightTextView("网点");
		} else if (TYPE_THEME.equals(hotOrTheme)) {

			if (getIntent() != null
					&& getIntent().hasExtra(
							TypeEntity.class.getCanonicalName())) {
				// The theme fixes themeTypeId for every request and names the title.
				TypeEntity themeType = (TypeEntity) getIntent().getExtras().get(
						TypeEntity.class.getCanonicalName());
				credit_theme_name = themeType.getTypeName();
				themeTypeId = themeType.getTypeId();
			}
			curModel = THEME_MODEL;
			mTitlebar.setTitlebarTitle(credit_theme_name);
		}

		// The first tab offers whatever the entry did not fix: banks in theme mode, themes in
		// hot-bank mode.
		switch (curModel) {
		case THEME_MODEL:
			tvTheme.setText(hotBankTypeName);
			curTabId = HOTBANK_TYPE;
			// The bank list comes from the cached global config of the logged-in user; without
			// that cache the popup holds only the 全部 entry.
			UserCacheDataEntity<ConfigGlobalEntity> mConfigGlobalEntity = WIKDbManager
					.getInstance().queryUserCacheData(
							ConfigGlobalEntity.class, "",
							LoginUserDbUtils.getInstance().getLoginUserId());
			if (mConfigGlobalEntity != null
					&& mConfigGlobalEntity.getData() != null) {
				ConfigGlobalEntity mGlobalConfigEntity = mConfigGlobalEntity
						.getData();
				bankEntities = mGlobalConfigEntity.getApplyCreditBankList();
			}
			if (bankEntities != null && bankEntities.size() > 0) {
				for (int i = 0; i < bankEntities.size(); i++) {
					TypeEntity typeEntity = new TypeEntity();
					typeEntity.setIndex(i);
					typeEntity.setTypeId(bankEntities.get(i).getBankId());
					typeEntity.setTypeName(bankEntities.get(i).getBankName());
					typeEntity.setTypeNameIndex(bankEntities.get(i)
							.getBankNamePinyinIndex());
					listHotBnakType.add(typeEntity);
				}
			}
			// 全部 is inserted at position 0 with an empty id, so choosing it sends an empty bankId;
			// for example, three cached banks give a four-entry popup.
			TypeEntity typeEntity = new TypeEntity();
			typeEntity.setIndex(0);
			typeEntity.setTypeId("");
			typeEntity.setTypeName("全部");
			typeEntity.setTypeNameIndex("");
			listHotBnakType.add(0, typeEntity);
			initHotBankPop(listHotBnakType);
			break;
		case HOTBANK_MODEL:
			tvTheme.setText(themeTypeName);
			curTabId = THEME_TYPE;
			listThemeType = WIKDbManager.getInstance().queryCreditThemeList(
					CreditListActivity.this);
			initThemePop(listThemeType);
			break;
		default:
			break;
		}
		tvLevel.setText(levelTypeName);
		tvOrganize.setText(organizeTypeName);
		// The level and organization lists are loaded in both modes.
		listLevelType = WIKDbManager.getInstance().queryCreditRankList(
				CreditListActivity.this);
		listOrganizeType = WIKDbManager.getInstance().queryCreditOrgList(
				CreditListActivity.this);
		initLevelPop(listLevelType);
		initOrganizePop(listOrganizeType);

		// Only the first cached ad is used. If it has a link, it takes over the result bar,
		// showing its title and the extra icon, and tapping the bar opens it; otherwise the
		// request callback writes the found-card count there.
		ArrayList<AdsEntity> mAdsListsTemp = WIKDbManager.getInstance()
				.queryAdsListCache(
						LoginUserDbUtils.getInstance().getLoginUserId(),
						mCityEntitySelected.getCityId(),
						"c_a_cheats");
		if (mAdsListsTemp != null && mAdsListsTemp.size() > 0) {
			entity = mAdsListsTemp.get(0);
			if (entity != null && entity.hasAdsUrl()) {
				tvSearchResult.setText(entity.getTitle());
				ivCreditFiltermiji.setVisibility(View.VISIBLE);
			} else {
				ivCreditFiltermiji.setVisibility(View.GONE);
			}
		} else {
			ivCreditFiltermiji.setVisibility(View.GONE);
		}
		// First load of page 1 with the filters set above.
		logic();
	}

	private void initClick() {
		relBankCreditListTheme.setOnClickListener(this);
		tvTheme.setOnClickListener(this);
		relBankCreditListLevel.setOnClickListener(this);
		tvLevel.setOnClickListener(this);
		relBankCreditListOrganize.setOnClickListener(this);
		tvOrganize.setOnClickListener(this);
		llSearchResult.setOnClickListener(this);
		// Custom labels for the pull header; BOTH mode lets a pull-down reload and a pull-up load
		// the next page.
		pull_refresh_list.getLoadingLayoutProxy().setPullLabel(
				getResources().getString(R.string.pull_to_refresh));
		pull_refresh_list.getLoadingLayoutProxy().setRefreshingLabel(
				getResources().getString(R.string.pullrefresh_loading));
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(this);
		pull_refresh_list.setOnItemClickListener(this);
		// The adapter starts with its own empty list until the first non-empty response hands it
		// the activity's lists.
		adapter = new ApplyNewCreditCardListAdapter(CreditListActivity.this);
		pull_refresh_list.setAdapter(adapter);
		// The empty view is added to the list's parent so it can cover the list, then registered
		// so the list shows it whenever the adapter has no rows.
		emptyView = new EmptyView(CreditListActivity.this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup) pull_refresh_list.getParent()).addView(emptyView);
		emptyView.enableActionView(false);
		pull_refresh_list.setEmptyView(emptyView);
	}

	/**
	 * Popups call this with their tab type and a flag to colour the tab label, red when true and
	 * title black when false; types 1 and 2 share tvTheme because the theme and hot-bank popups
	 * both sit on the first tab.
	 */
	private FilterInterface callbackInterface = new FilterInterface() {

		@Override
		public void operation(int type, boolean flag) {
			switch (type) {
			case 1:
			case 2:
				if (flag) {
					tvTheme.setTextColor(getResources().getColor(
							R.color.app_red));
				} else {
					tvTheme.setTextColor(getResources().getColor(
							R.color.app_black_title));
				}
				break;
			case 3:
				if (flag) {
					tvLevel.setTextColor(getResources()
							.getColor(R.color.app_red));
				} else {
					tvLevel.setTextColor(getResources().getColor(
							R.color.app_black_title));
				}
				break;
			case 4:
				if (flag) {
					tvOrganize.setTextColor(getResources().getColor(
							R.color.app_red));
				} else {
					tvOrganize.setTextColor(getResources().getColor(
							R.color.app_black_title));
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Sends one credit-list request for pageNum with all current filters, showing the loading
	 * state first; the page is captured so the callback can tell whether a later call has already
	 * moved pageNum.
	 */
	private void logic() {
		emptyToLoadingView();
		final int requestedPage = pageNum;
		new WIKRequestManager(this, new WIKRequestManager.OnRequestCallBackListener() {

			@Override
			public void onProcess(int process) {

			}

			@Override
			public void callBack(WIKNetConfig.ResultCode code, WIKNetParams param,
					Object data, Object data2) {
				// Stops the pull spinner on every outcome, failures included.
				pull_refresh_list.onRefreshComplete();
				// A failed page beyond the first is rolled back so the next pull-up asks for it
				// again: page 3 failing sets pageNum back to 2, unless another call already moved
				// pageNum away from 3.
				if (code != WIKNetConfig.ResultCode.SUCCEED && requestedPage > 1
						&& pageNum == requestedPage) {
					pageNum--;
				}
				if (param != null) {
					if (code == WIKNetConfig.ResultCode.SUCCEED) {
						if (param.getActionCode() == WIKNetConfig.ActionCode.CREDIT_LIST) {
							if ((data != null && data instanceof CreditListRspEntity)) {
								creditListRspEntity = (CreditListRspEntity) data;
								// Non-empty page: the count line is updated unless an ad owns the
								// bar, then the rows replace or extend lists depending on the last
								// pull direction.
								if (creditListRspEntity != null
										&& creditListRspEntity.getCreditList()
												.size() > 0) {
									if (entity == null
											|| !entity.hasAdsUrl()) {
										tvSearchResult
												.setText("蓝鲸为您找到相关结果约"
														+ creditListRspEntity
																.getCreditCount()
														+ "张信用卡");
									}
									if (isPullDownToRefresh) {
										lists.clear();
									}
									// Updated only on non-empty pages, so an empty later page
									// keeps the previous value.
									isHadNext = creditListRspEntity.isHadNext();
									lists.addAll(creditListRspEntity
											.getCreditList());
									// Passing lists makes the adapter share it; curModel is
									// forwarded to the item views for the apply page.
									adapter.setData(lists, curModel);
									if (lists.size() == 0) {
										noDataShowEmptyView();
									}
								} else {
									if (lists.size() == 0) {
										noDataShowEmptyView();
									}
									if (entity == null
											|| !entity.hasAdsUrl()) {
										tvSearchResult
												.setText("蓝鲸为您找到相关结果约0张信用卡");
									}
									// Only for response code 505000 are the server message and
									// code toasted, and the empty view switches to the no-data
									// state, overriding the one just set.
									if (creditListRspEntity != null
											&& "505000"
													.equals(creditListRspEntity
															.getCode())) {
										ToastUtil
												.showToast(
														CreditListActivity.this,
														creditListRspEntity
																.getMessage()
																+ "["
																+ creditListRspEntity
																		.getCode()
																+ "]");
										emptyToNoDataView();
									}
								}
							}
						}
					} else if (code == WIKNetConfig.ResultCode.ERROR_NO_NETWORK) {
						failNetworkShowEmptyView();
					}
				}
			}
		}).requestCreditList(themeTypeId, bankId, cityId, levelTypeId,
				organizeTypeId, pageNum);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.relBankCreditListTheme:
		case R.id.tvTheme:
			// In theme mode the first tab opens the bank popup, in hot-bank mode the theme popup.
			switch (curModel) {
			case THEME_MODEL:// 热门银行筛选
				changeText(HOTBANK_TYPE);
				strLastSelector = String.valueOf(tvTheme.getText().toString()
						.trim());
				hotBankPop.show(relBankCreditListTheme, ivTheme,
						callbackInterface, strLastSelector);
				break;
			case HOTBANK_MODEL:// 主题筛选
				changeText(THEME_TYPE);
				strLastSelector = String.valueOf(tvTheme.getText().toString()
						.trim());
				themePop.show(relBankCreditListTheme, ivTheme,
						callbackInterface, strLastSelector);
				break;

			default:
				break;
			}
			break;
		case R.id.relBankCreditListLevel:
		case R.id.tvLevel:

			changeText(LEVEL_TYPE);
			strLastSelector = String.valueOf(tvLevel.getText().toString()
					.trim());
			levelPop.show(relBankCreditListLevel, ivLevel, callbackInterface,
					strLastSelector);
			break;
		case R.id.relBankCreditListOrganize:
		case R.id.tvOrganize:
			changeText(ORGANIZE_TYPE);
			strLastSelector = String.valueOf(tvOrganize.getText().toString()
					.trim());
			organizePop.show(relBankCreditListOrganize, ivOrganize,
					callbackInterface, strLastSelector);
			break;
		case R.id.llSearchResult:
			// The result bar only acts when it shows an ad with a link.
			if (entity != null && entity.hasAdsUrl()) {
				UIUtils.openAdsActionDetailsPage(CreditListActivity.this,
						entity, false);
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Restores the tab label to the last chosen name, marks it red and records which tab is open;
	 * THEME_TYPE and HOTBANK_TYPE both write tvTheme.
	 */
	private void changeText(int index) {
		switch (index) {
		case THEME_TYPE:// 主题
			curTabId = THEME_TYPE;
			tvTheme.setText(themeTypeName);
			tvTheme.setTextColor(getResources().getColor(R.color.app_red));
			break;
		case HOTBANK_TYPE:// 热门银行
			curTabId = HOTBANK_TYPE;
			tvTheme.setText(hotBankTypeName);
			tvTheme.setTextColor(getResources().getColor(R.color.app_red));
			break;
		case LEVEL_TYPE:// 按等级
			curTabId = LEVEL_TYPE;
			tvLevel.setText(levelTypeName);
			tvLevel.setTextColor(getResources().getColor(R.color.app_red));
			break;
		case ORGANIZE_TYPE:// 卡组织
			curTabId = ORGANIZE_TYPE;
			tvOrganize.setText(organizeTypeName);
			tvOrganize.setTextColor(getResources().getColor(R.color.app_red));
			break;
		}
	}

	/**
	 * Stores the popup's choice under the tab opened last, so changeText shows it next time; the
	 * literals 1 to 4 are THEME_TYPE to ORGANIZE_TYPE.
	 */
	private void recordSelectedTypeName(String typeName) {
		if (curTabId == 1) {
			themeTypeName = typeName;
		} else if (curTabId == 2) {
			hotBankTypeName = typeName;
		} else if (curTabId == 3) {
			levelTypeName = typeName;
		} else if (curTabId == 4) {
			organizeTypeName = typeName;
		}
	}

	/**
	 * Restarts at page 1 without touching isPullDownToRefresh, so whether a non-empty reply
	 * replaces or appends follows the last pull gesture; the filter listeners clear lists
	 * beforehand so old rows do not mix with the new filter's rows.
	 */
	private void refreshData() {
		pageNum = 1;
		logic();
	}

	/**
	 * Each filter popup listener follows the same steps: log the choice for analytics, show it on
	 * the tab, store its id as a request filter, remember the name, clear any loaded rows with the
	 * count reset to 0, then reload from page 1.
	 */
	private void initThemePop(List<TypeEntity> mList) {
		themePop = new SalePopupWindowType(this, new SalePopupWindowType.Listener() {
			@Override
			public void onTypeSelected(String typeCode, String typeName) {
				WIKAnalyticsManager.getInstance().onEvent(CreditListActivity.this,WIKAnalyticsManager.getInstance().getEventId(CreditListActivity.class) , typeCode+","+typeName);
				tvTheme.setText(typeName);
				themeTypeId = typeCode;
				recordSelectedTypeName(typeName);
				// Clearing works on screen because a non-empty lists has already been handed to
				// the adapter by the request callback.
				if (lists != null && lists.size() > 0) {
					lists.clear();
					if (entity == null || !entity.hasAdsUrl()) {
						tvSearchResult.setText("蓝鲸为您找到相关结果约0张信用卡");
					}
					adapter.notifyDataSetChanged();
				}
				refreshData();
			}
		}, THEME_TYPE, mList);
	}

	/**
	 * Same steps as the theme popup, but the choice sets bankId.
	 */
	private void initHotBankPop(List<TypeEntity> mList) {
		hotBankPop = new SalePopupWindowType(this, new SalePopupWindowType.Listener() {
			@Override
			public void onTypeSelected(String typeCode, String typeName) {
				WIKAnalyticsManager.getInstance().onEvent(CreditListActivity.this,WIKAnalyticsManager.getInstance().getEventId(CreditListActivity.class) , typeCode+","+typeName);
				tvTheme.setText(typeName);
				bankId = typeCode;
				recordSelectedTypeName(typeName);
				if (lists != null && lists.size() > 0) {
					lists.clear();
					if (entity == null || !entity.hasAdsUrl()) {
						tvSearchResult.setText("蓝鲸为您找到相关结果约0张信用卡");
					}
					adapter.notifyDataSetChanged();
				}
				refreshData();
			}
		}, HOTBANK_TYPE, mList);
	}

	/**
	 * Same steps as the theme popup, but the choice sets levelTypeId and the level tab.
	 */
	private void initLevelPop(List<TypeEntity> mList) {
		levelPop = new SalePopupWindowType(this, new SalePopupWindowType.Listener() {
			@Override
			public void onTypeSelected(String typeCode, String typeName) {
				WIKAnalyticsManager.getInstance().onEvent(CreditListActivity.this,WIKAnalyticsManager.getInstance().getEventId(CreditListActivity.class) , typeCode+","+typeName);
				tvLevel.setText(typeName);
				levelTypeId = typeCode;
				recordSelectedTypeName(typeName);
				if (lists != null && lists.size() > 0) {
					lists.clear();
					if (entity == null || !entity.hasAdsUrl()) {
						tvSearchResult.setText("蓝鲸为您找到相关结果约0张信用卡");
					}
					adapter.notifyDataSetChanged();
				}
				refreshData();
			}
		}, LEVEL_TYPE, mList);
	}

	/**
	 * Same steps as the theme popup, but the choice sets organizeTypeId and the organization tab.
	 */
	private void initOrganizePop(List<TypeEntity> mList) {
		organizePop = new SalePopupWindowType(this, new SalePopupWindowType.Listener() {
			@Override
			public void onTypeSelected(String typeCode, String typeName) {
				WIKAnalyticsManager.getInstance().onEvent(CreditListActivity.this,WIKAnalyticsManager.getInstance().getEventId(CreditListActivity.class) , typeCode+","+typeName);
				tvOrganize.setText(typeName);
				organizeTypeId = typeCode;
				recordSelectedTypeName(typeName);
				if (lists != null && lists.size() > 0) {
					lists.clear();
					if (entity == null || !entity.hasAdsUrl()) {
						tvSearchResult.setText("蓝鲸为您找到相关结果约0张信用卡");
					}
					adapter.notifyDataSetChanged();
				}
				refreshData();
			}
		}, ORGANIZE_TYPE, mList);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
		isPullDownToRefresh = true;
		pageNum = 1;
		logic();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
		if (creditListRspEntity != null && isHadNext) {
			isPullDownToRefresh = false;
			pageNum++;
			logic();
		} else {
			// The toast and refresh completion are posted to run after this callback returns, not
			// inside it.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(CreditListActivity.this,
							getResources().getString(R.string.no_more_data));
					pull_refresh_list.onRefreshComplete();
				}
			});
		}
	}

	/**
	 * Renders lists as one ApplyNewCreditCardListItem per row, reusing views the list passes back.
	 */
	private class ApplyNewCreditCardListAdapter extends BaseAdapter {

		private Context activity;
		private int curModel;

		public ApplyNewCreditCardListAdapter(Context context) {
			activity = context;
		}

		private ArrayList<CreditEntity> lists = new ArrayList<CreditEntity>();

		public void setData(ArrayList<CreditEntity> lists, int curModel) {
			// Keeps the caller's list object itself, so later changes to it show after
			// notifyDataSetChanged.
			this.lists = lists;
			this.curModel = curModel;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ApplyNewCreditCardListItem item;
			// Any reused view was made here, since this adapter creates no other view type.
			if (convertView == null) {
				item = new ApplyNewCreditCardListItem(activity);
			} else {
				item = (ApplyNewCreditCardListItem) convertView;
			}
			CreditEntity entity = lists.get(position);
			// The entity is tagged on the row so onItemClick can read it from the clicked view.
			item.setTag(R.string.key_tag_credit_entity, entity);
			// Clears the previous row's text and image before binding, so nothing stale shows
			// while the new logo loads.
			item.reset();
			item.setData(entity, curModel);
			return item;
		}
	}

	/**
	 * One card row with logo, name, applicant count, one feature line and an apply button.
	 */
	private class ApplyNewCreditCardListItem extends LinearLayout implements
			View.OnClickListener {

		private ImageView imageview_credit_bank_icon;
		private TextView textview_credit_bank_name;
		private TextView textview_credit_bank_fuwu1;
		private Button textview_credit_bank_ask_for_free;
		private TextView textview_credit_bank_people;
		private Context mContext;

		private CreditEntity bean;
		private CreditListActivity activity;
		private int curModel;

		public ApplyNewCreditCardListItem(Context context) {
			super(context);
			mContext = context;
			// The cast requires the adapter to be built with this activity as context, which
			// initClick does.
			activity = (CreditListActivity) context;
			View view = LayoutInflater.from(context).inflate(
					R.layout.view_credit_bank_list_item, this, true);
			init(view);
		}

		private void init(View view) {
			imageview_credit_bank_icon = (ImageView) view
					.findViewById(R.id.imageview_credit_bank_icon);
			textview_credit_bank_people = (TextView) view
					.findViewById(R.id.textview_credit_bank_people);
			textview_credit_bank_people.setVisibility(View.VISIBLE);
			textview_credit_bank_name = (TextView) view
					.findViewById(R.id.textview_credit_bank_name);
			textview_credit_bank_fuwu1 = (TextView) view
					.findViewById(R.id.textview_credit_bank_fuwu1);
			textview_credit_bank_fuwu1.setCompoundDrawablePadding(10);
			textview_credit_bank_ask_for_free = (Button) view
					.findViewById(R.id.textview_credit_bank_ask_for_free);
			textview_credit_bank_ask_for_free.setText("免费申请");
			textview_credit_bank_ask_for_free.setOnClickListener(this);
			textview_credit_bank_ask_for_free
					.setBackgroundResource(R.drawable.bg_credit_detail_apply_selector);
		}

		/**
		 * curModel is stored even for a null bean, but the views are only filled when bean is
		 * non-null.
		 */
		public void setData(CreditEntity bean, int curModel) {
			this.curModel = curModel;
			if (bean != null) {
				this.bean = bean;
				String count = String
						.valueOf(bean.getCreditApplyCount());
				// The count is highlighted inside "<count>人已申请" using indexes 0 to count.length()
				// - 1; 125 applicants pass 0 and 2.
				Spannable people = WIKUtils.formatWrapTextRedNoBig(activity,
						count + "人已申请", 0, count.length() - 1);
				textview_credit_bank_people.setText(people);
				textview_credit_bank_name.setText(bean.getCreditName());
				// The feature text shows only if it is a single segment. Full-width semicolons
				// become ASCII ones, and a split with limit -1 keeps trailing empties. "A" shows
				// A; "A;B" and "A;" both give two parts and hide the line; null or empty hides it
				// too.
				String desc = bean.getCreditSpecialinfo();
				if(desc != null && desc.contains("；")){
					desc = desc.replace("；", ";");
				}
				String[] strs;
				if(desc != null && desc.contains(";")){
					// 拆分字符串
					strs = desc.split(";", -1);
				}else{
					strs = new String[]{desc};
				}
				
				if (strs.length == 1) {
					if(TextUtils.isEmpty(strs[0])){
						textview_credit_bank_fuwu1.setVisibility(View.INVISIBLE);
					}else{
						textview_credit_bank_fuwu1.setVisibility(View.VISIBLE);
						textview_credit_bank_fuwu1.setText(strs[0]);
					}
				}else {
					textview_credit_bank_fuwu1.setVisibility(View.INVISIBLE);
				}

				// Apply button: disabled and gray when the card cannot be applied for; enabled but
				// gray when the bank branch is unavailable, so a tap shows a toast instead of
				// opening the page.
				if (bean.isCanApply()) {
					textview_credit_bank_ask_for_free.setEnabled(true);
					if (bean.isBankBlanchAvailable()) {
						textview_credit_bank_ask_for_free
								.setBackgroundResource(R.drawable.bg_red_with_corners);
					} else {
						textview_credit_bank_ask_for_free
								.setBackgroundResource(R.drawable.mine_card_repayment_btn_gray);
					}
				} else {
					textview_credit_bank_ask_for_free
							.setBackgroundResource(R.drawable.mine_card_repayment_btn_gray);
					textview_credit_bank_ask_for_free.setEnabled(false);
				}
				// The same default drawable is passed for both fallback arguments of the logo
				// load.
				LoadUtils.displayImage(mContext, imageview_credit_bank_icon,
						bean.getCreditLogoUrl(),
						R.drawable.icon_credit_default,
						R.drawable.icon_credit_default);

			}
		}

		/**
		 * Clears name, count, feature text and logo; the button state and feature visibility are
		 * left for setData to set.
		 */
		public void reset() {
			imageview_credit_bank_icon.setImageBitmap(null);
			textview_credit_bank_name.setText("");
			textview_credit_bank_people.setText("");
			textview_credit_bank_fuwu1.setText("");
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (v.getId()) {
			case R.id.textview_credit_bank_ask_for_free:
				if (bean != null) {
					if (!bean.isCanApply()) {
						// Exit is called before the early return to keep it paired with the enter
						// call above.
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
					if (bean.isBankBlanchAvailable()) {
						UIUtils.openWebViewByApplyCard(activity, bean,
								curModel);
					} else {
						ToastUtil
								.showToast(CreditListActivity.this,
										"当前城市不能申请该信用卡，请选择其他信用卡");
					}
				}
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		levelTypeId = "";
		organizeTypeId = "";
		if (TYPE_HOT.equals(hotOrTheme)) {
			themeTypeId = "";
		} else if (TYPE_THEME.equals(hotOrTheme)) {
			bankId = "";
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// The card comes from the tag set in getView; rows without a CreditEntity tag are ignored.
		Object object = view.getTag(R.string.key_tag_credit_entity);
		if (object != null && object instanceof CreditEntity) {
			CreditEntity entity = (CreditEntity) object;
			UIUtils.openCreditDetailsPage(this, entity.getCreditId(), entity);
		}
		NBSEventTraceEngine.onItemClickExit();
	}

	private void emptyToLoadingView() {
		// The null check covers a call before initClick has created the view.
		if (emptyView != null) {
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
			emptyView.setImageViewResourcesByType(EmptyView.LOADING);
		}
	}

	/**
	 * No-data state used for the special response code in logic's callback.
	 */
	private void emptyToNoDataView() {
		emptyView.setContent(getResources().getString(
				R.string.listview_empty_nodata));
		emptyView.enableActionView(false);
		emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
	}

	/**
	 * No-match state with a button that closes the screen.
	 */
	private void noDataShowEmptyView() {
		emptyView.setContent("当前分类暂时没有您需要的信用卡");
		emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
		emptyView.onActionBtnClick(
				getResources().getString(R.string.apply_card_list_seesalf),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						finish();
						NBSEventTraceEngine.onClickEventExit();
					}
				});
	}

	/**
	 * No-network state whose retry button reloads page 1 with the current filters.
	 */
	private void failNetworkShowEmptyView() {
		emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
		emptyView.setContent(getResources().getString(
				R.string.apply_card_list_net_fail));
		emptyView.onActionBtnClick(
				getResources()
						.getString(R.string.apply_card_list_refresh_too),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						pageNum = 1;
						logic();
						NBSEventTraceEngine.onClickEventExit();
					}
				});
	}

}
