/*
 * Shows a paged, pull-to-refresh list of credit cards filtered by bank, theme and level, each
 * filter chosen from its own popup. initData builds the three option lists from local caches,
 * reads one cached ad for the header, then logicListData sends the first list request. Every reply
 * arrives in callBack, which replaces or extends the shared lists field and hands its contents to
 * the adapter. Filter picks, pull-down, pull-up and the retry button each set pageNum (and for
 * picks the filter id) before calling logicListData, so those fields must be ready before the
 * request goes out. The empty view serves as the loading, no-result and no-network indicator.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.content.Context;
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
 * 信用卡列表（筛选）界面
 */
public class CreditFilterListActivity extends BaseActivity implements View.OnClickListener, WIKRequestManager.OnRequestCallBackListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private WIKTitlebar						mTitlebar;

	private RelativeLayout					mRelCreditFilterBank;
	private RelativeLayout					mRelCreditFilterTheme;
	private RelativeLayout					mRelCreditFilterLevel;
	private TextView						mTvCreditFilterBank;
	private TextView						mTvCreditFilterTheme;
	private TextView						mTvCreditFilterLevel;
	private ImageView						mIvCreditFilterBank;
	private ImageView						mIvCreditFilterTheme;
	private ImageView						mIvCreditFilterLevel;
	/**
	 * Shows the ad title when the cached ad has a URL; otherwise callBack writes the result count
	 * here.
	 */
	private TextView						mTvCreditFilterSearchResult;

	// ads条目
	private ImageView						ivCreditFiltermiji;
	/**
	 * Clickable header row; onClick opens the ad page only when the ad has a URL.
	 */
	private LinearLayout					llSearchResult;
	
	
	private PullToRefreshListView			mPullToRefreshListView;
	private CreditFilterAdapter				mCreditFilterAdapter;
	/**
	 * Each popup is built once in initData from its option list, and all three share
	 * callbackInterface to recolor their labels.
	 */
	private SalePopupWindowType				mBankPop;
	private SalePopupWindowType				mThemePop;
	private SalePopupWindowType				mLevelPop;

	private WIKRequestManager				mWIKRequestManager;

	/**
	 * Bank options; position 0 is a "全部" entry with an empty id, and picking it sets bankId back
	 * to empty.
	 */
	private ArrayList<TypeEntity>			mBnakTypeLists = new ArrayList<TypeEntity>();
	private ArrayList<TypeEntity>			mThemeTypeLists = new ArrayList<TypeEntity>();
	private ArrayList<TypeEntity>			mLevelTypeLists = new ArrayList<TypeEntity>();

	/**
	 * Filter ids sent with every list request; they start empty and are changed only by the
	 * matching popup's onTypeSelected.
	 */
	private String 		   			    themeTypeId = "";
	private String 			            bankId = "";
	private String						levelTypeId = "";
	/**
	 * Label texts that changeText puts back on a label when its popup opens;
	 * recordSelectedTypeName overwrites them after a pick.
	 */
	private String 			            themeTypeName = "选择主题";
	private String 			            hotBankTypeName = "选择银行";
	private String 			            levelTypeName = "选择等级";
	/**
	 * Current label text, passed to the popup's show call.
	 */
	private String 			            strLastSelector = "";
	
	/**
	 * Tab whose popup was opened last; recordSelectedTypeName uses it to choose which label field
	 * stores a picked name. It starts at BANK_TYPE (2).
	 */
	private int 						curTabId = 2;
	
	private EmptyView 					emptyView;
	
	// 最近选择的城市
	private static CityEntity 			mCityEntitySelected;
	/**
	 * Stays null when no global config is cached, in which case the bank popup offers only the
	 * "全部" entry.
	 */
	private List<BankEntity> 			mBankEntities;
	
	/**
	 * Last successful list reply; onPullUpToRefresh loads no further page while this is still
	 * null.
	 */
	private CreditListRspEntity			creditListRspEntity;
	/**
	 * First cached ad for the header; if it is null or has no URL, the header image is hidden and
	 * the header shows the result count instead.
	 */
	private AdsEntity                   entity;
	
	
	/**
	 * Tab ids, also passed to SalePopupWindowType as the popup type and received as the type in
	 * callbackInterface.operation.
	 */
	public static final int THEME_TYPE = 1;
	public static final int BANK_TYPE = 2;
	public static final int LEVEL_TYPE = 3;
	
	// 信用卡列表集合
	private ArrayList<CreditEntity> lists = new ArrayList<CreditEntity>();
	
	// 是否有下一页
	private boolean isHadNext = false;
	
	// 是否是下拉刷新（true）上拉加载更多（false）
	private boolean isPullDownToRefresh = false;

	// 当前页
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUI must run before initData, because initData writes to the views and builds popups
		// whose listeners use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_filter);
		initUI();
		initData();
	}
	
	/**
	 * UI初始化
	 * @Title: initUI
	 */
	private void initUI() {
		mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarCreditFilter);
		mTitlebar.setTitlebarTitle("筛选查询");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

			@Override
			public void onRightViewClick(Object v) {
			}

			@Override
			public void onLeftViewClick(Object v) {
				// The left titlebar button closes the screen.
				CreditFilterListActivity.this.finish();
			}
		});

		llSearchResult = (LinearLayout)findViewById(R.id.llSearchResult);
		
		ivCreditFiltermiji = (ImageView) findViewById(R.id.ivCreditFiltermiji);
		mRelCreditFilterBank = (RelativeLayout) findViewById(R.id.relCreditFilterBank);
		mTvCreditFilterBank = (TextView) findViewById(R.id.tvCreditFilterBank);
		mIvCreditFilterBank = (ImageView) findViewById(R.id.ivCreditFilterBank);

		mRelCreditFilterTheme = (RelativeLayout) findViewById(R.id.relCreditFilterTheme);
		mTvCreditFilterTheme = (TextView) findViewById(R.id.tvCreditFilterTheme);
		mIvCreditFilterTheme = (ImageView) findViewById(R.id.ivCreditFilterTheme);

		mRelCreditFilterLevel = (RelativeLayout) findViewById(R.id.relCreditFilterLevel);
		mTvCreditFilterLevel = (TextView) findViewById(R.id.tvCreditFilterLevel);
		mIvCreditFilterLevel = (ImageView) findViewById(R.id.ivCreditFilterLevel);

		mTvCreditFilterSearchResult = (TextView) findViewById(R.id.tvCreditFilterSearchResult);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.plCreditFilter);

		// Both the container and its label are clickable, and onClick handles them in the same
		// case.
		mRelCreditFilterBank.setOnClickListener(this);
		mTvCreditFilterBank.setOnClickListener(this);
		mRelCreditFilterTheme.setOnClickListener(this);
		mTvCreditFilterTheme.setOnClickListener(this);
		mRelCreditFilterLevel.setOnClickListener(this);
		mTvCreditFilterLevel.setOnClickListener(this);

		// BOTH enables pull-down (reload page 1) and pull-up (next page), routed to
		// onPullDownToRefresh and onPullUpToRefresh.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
		llSearchResult.setOnClickListener(this);
		
		mCreditFilterAdapter = new CreditFilterAdapter(this);
		mPullToRefreshListView.setAdapter(mCreditFilterAdapter);

		emptyView = new EmptyView(this);
		// The empty view is added to the list's parent and registered as the list's empty view, so
		// it shows whenever the adapter count is 0; its action button starts disabled.
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
		emptyView.enableActionView(false);
		mPullToRefreshListView.setEmptyView(emptyView);
		
	}
	
	/**
	 * 数据初始化
	 * @Title: initData
	 */
	private void initData() {
		
		// The last chosen city is used here only as a key for the ad cache query below.
		mCityEntitySelected = WIKLocationManager.getInstance()
				.getLastSelectedCityInfo();

		mTvCreditFilterBank.setText(hotBankTypeName);
		mTvCreditFilterTheme.setText(themeTypeName);
		mTvCreditFilterLevel.setText(levelTypeName);

		mWIKRequestManager = new WIKRequestManager(this, this);
		
		// 1.银行
		// 获取所有银行
		UserCacheDataEntity<ConfigGlobalEntity> configGlobalCache = WIKDbManager
				.getInstance().queryUserCacheData(
						ConfigGlobalEntity.class, "",
						LoginUserDbUtils.getInstance().getLoginUserId());
		// Global config is cached per logged-in user; with no cache, mBankEntities stays null and
		// the loop below is skipped.
		if (configGlobalCache != null && configGlobalCache.getData() != null) {
			ConfigGlobalEntity mGlobalConfigEntity = configGlobalCache.getData();
			mBankEntities = mGlobalConfigEntity.getApplyCreditBankList();
		}
		if (mBankEntities != null && mBankEntities.size() > 0) {
			for (int i = 0; i < mBankEntities.size(); i++) {
				TypeEntity typeEntity = new TypeEntity();
				typeEntity.setIndex(i);
				typeEntity.setTypeId(mBankEntities.get(i).getBankId());
				typeEntity.setTypeName(mBankEntities.get(i).getBankName());
				typeEntity.setTypeNameIndex(mBankEntities.get(i)
						.getBankNamePinyinIndex());
				mBnakTypeLists.add(typeEntity);
			}
		}
		// Built after the loop and inserted at index 0, so it heads the bank popup; its empty id
		// clears the bank filter when picked.
		TypeEntity typeEntity = new TypeEntity();
		typeEntity.setIndex(0);
		typeEntity.setTypeId("");
		typeEntity.setTypeName("全部");
		typeEntity.setTypeNameIndex("");
		mBnakTypeLists.add(0, typeEntity);

		initBankPop(mBnakTypeLists);

		// 2.主题
		mThemeTypeLists = WIKDbManager.getInstance().queryCreditThemeList(this);
		initThemePop(mThemeTypeLists);
		
		// 3.等级
		mLevelTypeLists = WIKDbManager.getInstance().queryCreditRankList(this);
		initLevelPop(mLevelTypeLists);
		
		// 4.ads条目数据获取
		ArrayList<AdsEntity> mAdsListsTemp = WIKDbManager.getInstance().queryAdsListCache(
						LoginUserDbUtils.getInstance().getLoginUserId(), mCityEntitySelected.getCityId(),
						"c_a_cheats");
		if (mAdsListsTemp != null && mAdsListsTemp.size() > 0) {
			entity = mAdsListsTemp.get(0);
			if (entity != null && entity.hasAdsUrl()) {
				mTvCreditFilterSearchResult.setText(entity.getTitle());
				ivCreditFiltermiji.setVisibility(View.VISIBLE);
			} else {
				ivCreditFiltermiji.setVisibility(View.GONE);
			}
		} else {
			ivCreditFiltermiji.setVisibility(View.GONE);
		}

		// First request: pageNum is 1, isPullDownToRefresh is false and lists is empty, so
		// callBack appends the reply to an empty list.
		logicListData();
	}
	
	/**
	 * 列表数据处理逻辑: 参数信息、默认搜索信息设置
	 * @Title: logicListData
	 */
	private void logicListData() {
		// The loading text is set before each request; it is visible only while the list has no
		// rows.
		emptyToLoadingView();
		String cityId ;
		// The city code comes from the last effective location; if there is none or its code is
		// empty, a fixed default code is sent.
		if (WIKDbManager.getInstance().getLastEffectiveLocationEntity()!=null && !TextUtils.isEmpty(WIKDbManager.getInstance().getLastEffectiveLocationEntity().getCityCode())) {
			cityId = WIKDbManager.getInstance().getLastEffectiveLocationEntity().getCityCode();
		} else {
			cityId = "110100";
		}
		// 请求信用卡列表
		mWIKRequestManager.requestCreditList(themeTypeId, bankId, cityId, levelTypeId, "", pageNum);
		
	}

	@Override
	public void onProcess(int process) {
	}

	@Override
	public void callBack(WIKNetConfig.ResultCode code, WIKNetParams param, Object data,
			Object obj) {
		// The refresh indicator is stopped first, whatever the outcome of the request.
		mPullToRefreshListView.onRefreshComplete();
		if (param != null && code == WIKNetConfig.ResultCode.SUCCEED) {
			// Only CREDIT_LIST replies of the expected type are handled; replies with other action
			// codes are ignored.
			if (param.getActionCode() == WIKNetConfig.ActionCode.CREDIT_LIST && data != null
					&& data instanceof CreditListRspEntity) {
				creditListRspEntity = (CreditListRspEntity)data;
				// 刷新条目
				if (creditListRspEntity != null && creditListRspEntity.getCreditList().size() > 0) {
					if (entity == null || !entity.hasAdsUrl()) {
						mTvCreditFilterSearchResult.setText("我爱卡为您找到相关结果约" + creditListRspEntity.getCreditCount() + "张信用卡");
					}
					// Pull-down clears the rows only once the new page has arrived, so old rows
					// stay on screen while it loads.
					if (isPullDownToRefresh) {
						lists.clear();
					}
					// 是否有下一页
					isHadNext = creditListRspEntity.isHadNext();
					// 本次最近请求信用卡列表添加到缓存列表
					lists.addAll(creditListRspEntity.getCreditList());
					// setData copies the contents into the adapter's own list, so later changes to
					// lists need another setData call before they show.
					mCreditFilterAdapter.setData(lists);
					if (lists.size() == 0) {
						noDataShowEmptyView();
					} 
				} else {
					// An empty page shows the no-result view only if nothing is loaded yet; for
					// example, an empty page 3 keeps pages 1 and 2 on screen.
					if (lists.size() == 0) {
						noDataShowEmptyView();
					}
					// This one server code is shown as a toast with its message and code, and the
					// empty view switches to the data-exception state.
					if (creditListRspEntity != null && "505000".equals(creditListRspEntity.getCode())){
						ToastUtil.showToast(this, creditListRspEntity.getMessage() + "[" + creditListRspEntity.getCode()+"]");
						emptyToNoDataView();
					}
				}
			}
		} else {
			// A failed pull-up gives back the page it asked for, so the next pull-up asks again.
			if (!isPullDownToRefresh && pageNum > 1) {
				pageNum--;
			}
			// Other failure codes leave the empty view unchanged, so an empty list keeps showing
			// the loading text.
			if (code == WIKNetConfig.ResultCode.ERROR_NO_NETWORK) {
				failNetworkShowEmptyView();
			}
		}
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Updates the last-refresh time on the pull header.
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), CreditFilterListActivity.this);
		// Back to page 1 and flagged as a replacement, so callBack clears the old rows when the
		// reply arrives.
		isPullDownToRefresh = true;
		pageNum = 1;
		logicListData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), CreditFilterListActivity.this);
		// Example: after page 2 arrives with isHadNext true, pageNum becomes 3; if that request
		// fails, callBack steps it back to 2.
		if (creditListRspEntity != null && isHadNext) {
			isPullDownToRefresh = false;
			pageNum++;
			logicListData();
		} else {
			// 没有下一页或首次数据未返回
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(CreditFilterListActivity.this, getResources().getString(R.string.no_more_data));
					mPullToRefreshListView.onRefreshComplete();
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The trace enter and exit calls bracket the handler, and both paths through it reach the
		// exit call.
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Reads the card from the keyed tag that getView sets on each row, instead of indexing the
		// list by position.
		Object object = view.getTag(R.string.key_tag_credit_filter_list_item);
		if (object != null && object instanceof CreditEntity) {
			CreditEntity entity = (CreditEntity) object;
			UIUtils.openCreditDetailsPage(CreditFilterListActivity.this,
					entity.getCreditId(), entity);
		}
		NBSEventTraceEngine.onItemClickExit();
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
	    case R.id.llSearchResult:
	    	if (entity != null && entity.hasAdsUrl()) {
	    		UIUtils.openAdsActionDetailsPage(this, entity,false);
			}
	    	break;
		case R.id.relCreditFilterBank:
		case R.id.tvCreditFilterBank:
			WIKAnalyticsManager.getInstance().onEvent(CreditFilterListActivity.this,
					WIKAnalyticsManager.getInstance().getEventId(
							CreditFilterListActivity.class),"选择银行");

			// changeText sets curTabId before the popup opens, so the later pick is stored in the
			// right label field by recordSelectedTypeName; it also restores and reddens the label.
			changeText(BANK_TYPE);
			// Read after changeText, so this is the last recorded name for this tab.
			strLastSelector=mTvCreditFilterBank.getText().toString().trim();
			mBankPop.show(mRelCreditFilterBank, mIvCreditFilterBank, callbackInterface, strLastSelector);
			break;
		case R.id.relCreditFilterTheme:
		case R.id.tvCreditFilterTheme:
			WIKAnalyticsManager.getInstance().onEvent(CreditFilterListActivity.this,
					WIKAnalyticsManager.getInstance().getEventId(
							CreditFilterListActivity.class),"选择主题");

			changeText(THEME_TYPE);
			strLastSelector=mTvCreditFilterTheme.getText().toString().trim();
			mThemePop.show(mRelCreditFilterTheme, mIvCreditFilterTheme, callbackInterface, strLastSelector);
			break;
		case R.id.relCreditFilterLevel:
		case R.id.tvCreditFilterLevel:
			WIKAnalyticsManager.getInstance().onEvent(CreditFilterListActivity.this,
					WIKAnalyticsManager.getInstance().getEventId(
							CreditFilterListActivity.class),"选择等级");

			changeText(LEVEL_TYPE);
			strLastSelector=mTvCreditFilterLevel.getText().toString().trim();
			mLevelPop.show(mRelCreditFilterLevel, mIvCreditFilterLevel, callbackInterface, strLastSelector);
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Marks a tab as active: stores its id, puts its recorded name back on the label and colors it
	 * red. Unknown ids change nothing.
	 */
	private void changeText(int position) {
		switch (position) {
		case THEME_TYPE:
			curTabId = THEME_TYPE;
			mTvCreditFilterTheme.setText(themeTypeName);
			mTvCreditFilterTheme.setTextColor(getResources().getColor(R.color.app_red));
			break;
		case BANK_TYPE:
			curTabId = BANK_TYPE;
			mTvCreditFilterBank.setText(hotBankTypeName);
			mTvCreditFilterBank.setTextColor(getResources().getColor(R.color.app_red));
			break;
		case LEVEL_TYPE:
			curTabId = LEVEL_TYPE;
			mTvCreditFilterLevel.setText(levelTypeName);
			mTvCreditFilterLevel.setTextColor(getResources().getColor(R.color.app_red));
			break;

		default:
			break;
		}
	}
	
	/**
	 * 记录选中的内容
	 * @Title: recordSelectedTypeName
	 * @param typeName
	 */
	private void recordSelectedTypeName(String  typeName) {
		// Routes by curTabId, not by which popup fired, so it relies on changeText having run when
		// that popup opened.
		if (curTabId == BANK_TYPE) {
			hotBankTypeName = typeName;
		} else if (curTabId == THEME_TYPE) {
			themeTypeName = typeName;
		} else if (curTabId == LEVEL_TYPE) {
			levelTypeName = typeName;
		}
	}
	
	/**
	 * 初始化主题弹窗
	 * @Title: initThemePop
	 * @param mList
	 */
	private void initThemePop(List<TypeEntity> mList) {
		// Each pick updates the label and id, returns to page 1, records the name, clears the rows
		// and requests again; isPullDownToRefresh is left as it is because the rows are already
		// cleared here.
		mThemePop = new SalePopupWindowType(this, new SalePopupWindowType.Listener() {
			
			@Override
			public void onTypeSelected(String typeCode, String typeName) {
				mTvCreditFilterTheme.setText(typeName);
				themeTypeId = typeCode;
				pageNum = 1;
				recordSelectedTypeName(typeName);
				// 刷新列表
				if (lists != null && lists.size() > 0) {
					lists.clear();
					mCreditFilterAdapter.setData(lists);
				}
				// 请求服务器
				logicListData();
			}

			
		},THEME_TYPE,mList);
	}
	
	/**
	 * 初始化银行弹窗
	 * @Title: initBankPop
	 * @param mList
	 */
	private void initBankPop(List<TypeEntity> mList) {
		// Same flow as the theme popup, but it writes bankId; the "全部" entry sets it to empty.
		mBankPop = new SalePopupWindowType(this, new SalePopupWindowType.Listener() {
			
			@Override
			public void onTypeSelected(String typeCode, String typeName) {
				mTvCreditFilterBank.setText(typeName);
				bankId = typeCode;
				pageNum = 1;
				recordSelectedTypeName(typeName);
				// 刷新列表
				if (lists != null && lists.size() > 0) {
					lists.clear();
					mCreditFilterAdapter.setData(lists);
				}
				// 请求服务器
				logicListData();
			}

			
		},BANK_TYPE,mList);
	}
	
	/**
	 * 初始化等级弹窗
	 * @Title: initLevelPop
	 * @param mList
	 */
	private void initLevelPop(List<TypeEntity> mList) {
		// Same flow as the theme popup, but it writes levelTypeId.
		mLevelPop = new SalePopupWindowType(this, new SalePopupWindowType.Listener() {
			
			@Override
			public void onTypeSelected(String typeCode, String typeName) {
				mTvCreditFilterLevel.setText(typeName);
				levelTypeId = typeCode;
				pageNum = 1;
				recordSelectedTypeName(typeName);
				// 刷新列表
				if (lists != null && lists.size() > 0) {
					lists.clear();
					mCreditFilterAdapter.setData(lists);
				}
				// 请求服务器
				logicListData();
			}

			
		},LEVEL_TYPE,mList);
	}

	/**
	 * 列表界面显示数据加载状态-显示加载提示
	 * @Title: emptyToLoadingView
	 */
	private void emptyToLoadingView(){
		// Null-guarded because it runs at the start of every request.
		if (emptyView != null) {
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
			emptyView.setImageViewResourcesByType(EmptyView.LOADING);
		}
	}
	
	/**
	 * 显示无数据的UI
	 * @Title: emptyToNoDataView
	 */
	private void emptyToNoDataView(){
		// Used only after a reply that carries the special server code in callBack.
		emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
		emptyView.enableActionView(false);
		emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
	}

	
	/**
	 * 返回的结果中没有要显示卡的数据
	 * @Title: noDataShowEmptyView
	 * @Description: 提示语说明没有能够申请的卡
	 * @return void
	 */
	private void noDataShowEmptyView(){
		// No-result state; its action button closes this screen.
		emptyView.setContent("当前分类暂时没有您需要的信用卡");
		emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_seesalf), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	/**
	 * 加载网络数据失败，显示网络异常的UI
	 * @Title: failNetworkShowEmptyView
	 */
	private void failNetworkShowEmptyView(){
		// Network failure state; the refresh button restarts from page 1 without clearing rows or
		// changing isPullDownToRefresh.
		emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
		emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
		emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				pageNum = 1;
				logicListData();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	/**
	 * Popups report a tab's state through this: true paints the label red and false restores the
	 * title color.
	 */
	private FilterInterface callbackInterface = new FilterInterface() {
		
		@Override
		public void operation(int type, boolean result) {
			
			switch (type) {
			case THEME_TYPE:
				if (result) {
					mTvCreditFilterTheme.setTextColor(getResources().getColor(R.color.app_red));
				} else {
					mTvCreditFilterTheme.setTextColor(getResources().getColor(R.color.app_black_title));
				}
				break;
			case BANK_TYPE:
				if (result) {
					mTvCreditFilterBank.setTextColor(getResources().getColor(R.color.app_red));
				} else {
					mTvCreditFilterBank.setTextColor(getResources().getColor(R.color.app_black_title));
				}
				break;
			case LEVEL_TYPE:
				if (result) {
					mTvCreditFilterLevel.setTextColor(getResources().getColor(R.color.app_red));
				} else {
					mTvCreditFilterLevel.setTextColor(getResources().getColor(R.color.app_black_title));
				}
				break;
			default:
				break;
			}

		}
	};
	
	/**
	 * 信用卡列表适配器
	 * 
	 * @ClassName: CreditFilterAdapter
	 */
	private class CreditFilterAdapter extends BaseAdapter {

		/**
		 * Keeps its own list, filled by setData, separate from the activity's lists.
		 */
		private LayoutInflater mInflator;

		private Context mContext;

		private ArrayList<CreditEntity> mLists = new ArrayList<CreditEntity>();

		/**
		 * 构造方法。
		 * <p>
		 * 根据传入的Context创建LayoutInflater
		 */
		public CreditFilterAdapter(Context context) {
			this.mContext = context;
			mInflator = LayoutInflater.from(mContext);
		}
		
		/**
		 * 设置数据: 重新设置
		 * @Title: setData
		 * @param lists
		 */
		public void setData(ArrayList<CreditEntity> lists) {
			// Clears and refills rather than swapping references, then notifies the list to
			// redraw.
			if (mLists == null) {
				mLists = new ArrayList<CreditEntity>();
			}
			mLists.clear();
			if (lists != null && lists.size() > 0) {
				mLists.addAll(lists);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mLists != null ? mLists.size() : 0;
		}

		@Override
		public CreditEntity getItem(int position) {
			// Out-of-range or negative positions give null, which getView draws as a blank row
			// with the apply button disabled.
			return mLists != null && mLists.size() > position && position >= 0 ? mLists.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Returns the position when it is in range, otherwise 0.
			return mLists != null && mLists.size() > position ? position : 0;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder viewHolder = null;
			// ViewHolder pattern: the holder is kept on the plain tag and the card on a keyed tag,
			// so both can be stored on the same row.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflator.inflate(R.layout.view_credit_filter_item, null);
				viewHolder.imgCreditFilterItemIcon = (ImageView) convertView.findViewById(R.id.imgCreditFilterItemIcon);
				viewHolder.tvCreditFilterItemTitle = (TextView) convertView.findViewById(R.id.tvCreditFilterItemTitle);
				viewHolder.tvCreditFilterItemContent = (TextView) convertView.findViewById(R.id.tvCreditFilterItemContent);
				viewHolder.tvCreditFilterItemApply = (TextView) convertView.findViewById(R.id.tvCreditFilterItemApply);
				
				// Padding is in pixels, between the content text and its compound drawable.
				viewHolder.tvCreditFilterItemContent.setCompoundDrawablePadding(10);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			final CreditEntity entity = getItem(position);
			// Set on every bind because recycled rows still carry the previous card; onItemClick
			// reads this tag.
			convertView.setTag(R.string.key_tag_credit_filter_list_item, entity);
			if (entity != null) {
				LoadUtils.displayImage(mContext, viewHolder.imgCreditFilterItemIcon,
						entity.getCreditLogoUrl(), R.drawable.icon_credit_default, R.drawable.icon_credit_default);
				viewHolder.tvCreditFilterItemTitle.setText(entity.getCreditName());
				if (!TextUtils.isEmpty(entity.getCreditSpecialinfo())) {
					viewHolder.tvCreditFilterItemContent.setVisibility(View.VISIBLE);
					viewHolder.tvCreditFilterItemContent.setText(entity.getCreditSpecialinfo());
				} else {
					// INVISIBLE keeps the row's layout space, unlike GONE.
					viewHolder.tvCreditFilterItemContent.setVisibility(View.INVISIBLE);
				}
				
			} else {
				// Clears a recycled row so no earlier card's content shows.
				viewHolder.imgCreditFilterItemIcon.setImageDrawable(null);
				viewHolder.tvCreditFilterItemTitle.setText("");
				viewHolder.tvCreditFilterItemContent.setText("");
			}
			// The enabled state follows isCanApply; the click handler checks it again before
			// acting.
			if (entity != null && entity.isCanApply()) {
				viewHolder.tvCreditFilterItemApply.setEnabled(true);
			} else {
				viewHolder.tvCreditFilterItemApply.setEnabled(false);
			}
			// A new listener is attached on each bind so it captures this row's card, not one from
			// an earlier use of the recycled view.
			viewHolder.tvCreditFilterItemApply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (entity != null) {
						if (!entity.isCanApply()) {
							NBSEventTraceEngine.onClickEventExit();
							return;
						}
						// Opens the apply page only when the card can be applied for in the
						// current city; otherwise a toast asks the user to pick another card.
						if (entity.isBankBlanchAvailable()) {
							WIKAnalyticsManager.getInstance().onEvent(CreditFilterListActivity.this,
									WIKAnalyticsManager.getInstance().getEventId(
											CreditFilterListActivity.class),entity.getCreditName()+","+entity.getCreditId());

							UIUtils.openWebViewByApplyCard(CreditFilterListActivity.this, entity, null);
						} else{
							ToastUtil.showToast(CreditFilterListActivity.this, "当前城市不能申请该信用卡，请选择其他信用卡");
						}
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			return convertView;
		}

		/**
		 * Caches a row's child views so findViewById runs only when the row is first inflated.
		 */
		private class ViewHolder {

			/** 图标 */
			ImageView imgCreditFilterItemIcon;
			/** 标题 */
			TextView tvCreditFilterItemTitle;
			/** 内容 */
			TextView tvCreditFilterItemContent;
			/** 申请 */
			TextView tvCreditFilterItemApply;

		}
	}
}
