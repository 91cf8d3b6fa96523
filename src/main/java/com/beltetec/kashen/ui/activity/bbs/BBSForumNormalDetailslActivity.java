/*
 * Shows one forum board as a single pull-to-refresh list. The list header holds an ad carousel,
 * the board's stats and follow button, pinned threads, a thread-category grid and a sale-type
 * grid, and below them sits a paged thread list. onCreate builds the views, resolves a city, then
 * fires several requests through one WIKRequestManager, and every reply returns to callBack, which
 * dispatches on the action code to update the matching section. The fields pageNum,
 * isPullDownToRefresh, type and threadClassId together form the query that requestForumList sends,
 * and each path that changes the sort or category first resets pageNum to 1. A lazily built popup
 * menu switches the sort order, opens related lists and toggles following.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSForumEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.common.ThreadClassEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.AdsListRspEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSForumDetailsRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSThreadClassListRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSThreadListRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSTopThreadListRspEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBrandBankTypelistRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.NetworkUtil.NET_TYPE;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.ScrollViewContainsGridview;
import com.beltetec.kashen.widget.ScrollViewContainsListView;
import com.beltetec.kashen.widget.WIKImageViewPager;
import com.beltetec.kashen.widget.WIKImageViewPager.ImageCycleViewListener;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：特殊版块
 *
 */
public class BBSForumNormalDetailslActivity extends BaseActivity implements OnClickListener, OnItemClickListener,
		OnRequestCallBackListener, OnRefreshListener2<ListView> {

	/**
	 * Static, so the resolved location is shared by every instance of this screen for the life of
	 * the process and is filled at most once by getLastLocationInfo unless it is still null.
	 */
	private static LocationEntity mLocationLastEffect; // 最近有效定位信息

	/**
	 * Cleared when a thread-list reply has a non-200 code or an empty page; while false, a pull-up
	 * shows a no-more-data toast instead of requesting the next page.
	 */
	private boolean isHadNext = true;
	/**
	 * One-based page index sent with each thread-list request; set back to 1 on refresh, sort
	 * change or category change, and incremented only by pull-up.
	 */
	private int pageNum = 1;
	/**
	 * When true, the next successful non-empty thread-list reply replaces allBBSThreadEntityList
	 * instead of appending to it.
	 */
	private boolean isPullDownToRefresh = false;

	/**
	 * Root view kept so showPopUp has a parent to anchor the popup window to.
	 */
	private View mParentView; // view父类
	private PopupWindow popupWindow; // 弹出框
	private LinearLayout mNodataLinlayout; // nodata缺省状态
	private TextView mNodataTv;

	private ImageView mFresh; // 刷新
	private TextView mNopower; // 权限
	private LinearLayout mLinFormDetail; // 论坛详情

	private ImageView mBack; // 返回按钮
	private LinearLayout mLlBbbsBoardDetailDialog;
	private TextView mPPNewReply; // pop最新回复
	private TextView mPPNewPost; // pop最新发表
	private LinearLayout mLinPPOnlyGood; // pop精华容器
	private TextView mPPLooKGood; // pop只看精品
	private TextView mPPHost; // pop版主列表
	private TextView mPPCancelAttention; // pop取消关注
	private LinearLayout mPPLinHot; // 热门
	private LinearLayout bbsBoardInnerLayout; // popup容器
	private EmptyView emptyView; // 列表内容
	private WIKImageViewPager mWIKImageViewPager; // 轮播图

	private ScrollViewContainsGridview mGridView;// 类型选择
	private TextView moreType;// 偏多分类

	private LinearLayout mBankTypeLin; // 银行类型容器
	private LinearLayout mBankSaleLin; // 优惠活动
	private ScrollViewContainsGridview mBankSaleGridview; // 优惠活动类型
	private ScrollViewContainsListView mTopThreadListView;// 置顶listview
	private PullToRefreshListView mPullToRefreshListView; // 下拉listview

	private TextView mThreadName; // 板块名称
	private TextView mThreadThread; // 主题
	private TextView mThreadPost; // 帖子
	private TextView mThreadAttention; // 关注
	private ImageView mThreadIcon; // 板块Icon
	private ImageView mMenu; // 菜单键

	private SmoothProgressBar mProcessBar;

	private ImageView bbsNormalDetailShadowImg; // 标签阴影图片

	private WIKRequestManager mWIKRequestManager;
	private SaleBrandBankTypelistRspEntity mSaleBankTypelistRspEntity;
	/**
	 * Every thread loaded so far across pages; the list adapter copies it on each setData, so
	 * later changes here need another setData to show.
	 */
	private List<BBSThreadEntity> allBBSThreadEntityList = new ArrayList<BBSThreadEntity>();
	/**
	 * Pinned threads, read directly by BBsAttentionDapter rather than through a setData copy.
	 */
	List<BBSThreadEntity> mBbsThreadEntities = new ArrayList<BBSThreadEntity>(); // 置顶列表实体

	private BBSThreadListAdapter mThreadListAdapter; // listview适配器

	private BankSaleGridviewAdapger mBankSaleGridviewAdapger; // 优惠适配器
	private GridviewAdapger mGridviewAdapger; // 适配器
	private BBsAttentionDapter mTopThreadAdapter; // 置顶帖子

	private BBSForumEntity bbsForumEntity;

	/**
	 * Category list shown in the grid; callBack trims it to at most seven entries, and
	 * GridviewAdapger reads this field directly for its count and labels.
	 */
	private List<ThreadClassEntity> mThreadClassEntities = new ArrayList<ThreadClassEntity>(); // 帖子类型

	private String title = ""; // 标题
	private String fid = ""; // 版块id

	/**
	 * Key under which the caller passes the board id; initView reads it and falls back to an empty
	 * string when absent.
	 */
	public static String EXTRA_FORUMID = "fid"; // intent传递论坛id
	public static String EXTRA_TITLE = "title"; // intent传递论坛名称

	private ArrayList<AdsEntity> mAdsEntities = new ArrayList<AdsEntity>(); // ads专区

	private boolean isAttention = false; // 是否关注

	/**
	 * Which sort entry the popup highlights: 0 for latest reply, 1 for latest post; showPopUp also
	 * has cases 2 and 3.
	 */
	private int isSelect = 0; // 判断是否被选中
	/**
	 * Grid cell currently highlighted, where 0 is the leading "全部" cell and cell n is category
	 * n-1.
	 */
	private int index = 0;
	/**
	 * Passed as the first argument of requestBBSThreadList; the popup sets it to 1 or 2.
	 */
	private int type = 1; // 排序方式：1最新回复，2最新发表

	/**
	 * False until the first requestForumList call, so the initial load shows no blocking dialog
	 * while later loads do.
	 */
	private boolean isShowDialog = false;

	/**
	 * Category id sent with the thread-list request; an empty string means no category filter.
	 */
	private String threadClassId = ""; // 帖子类型ID

	/**
	 * Order matters: initView must create every view before any request can answer, and
	 * getLastLocationInfo must fill the static location before initData reads its city code for
	 * the ad and sale requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mParentView = getLayoutInflater().inflate(R.layout.activity_bbs_sprog_special, null);
		setContentView(mParentView);
		initView();
		getLastLocationInfo();
		initData();
	}

	/**
	 * Sends nothing when offline apart from a toast; the sections stay empty until a manual
	 * refresh or pull. Otherwise five independent requests go out, and their replies can arrive in
	 * any order because callBack handles each by action code.
	 */
	private void initData() {
		if (NetworkUtil.getNetType(getApplicationContext()) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, "网络错误");
		} else {
			emptyToLoadingView();
			logicAdsList();
			requestForumList();
			requestTopThread();
			requestBBSThreadClassList();
			requestShopSaleActivityBankShopTypeList();
		}

	}

	/**
	 * Reads the title and board id from the intent extras, binds the toolbar, header and footer,
	 * and wires the list. Missing extras leave both as empty strings.
	 */
	private void initView() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			if (mBundle.get(EXTRA_TITLE) != null) {
				title = (String) mBundle.get(EXTRA_TITLE);
			}
			if (mBundle.get(EXTRA_FORUMID) != null) {
				fid = (String) mBundle.get(EXTRA_FORUMID);
			}
		}

		mFresh = (ImageView) findViewById(R.id.bbs_normal_board_fresh_im);
		mFresh.setOnClickListener(this);
		mMenu = (ImageView) findViewById(R.id.bbs_unbank_menu);

		TextView mTitleTv = (TextView) findViewById(R.id.bbs_some_thread_tilte);
		mTitleTv.setText(title); // 版块名称
		mProcessBar = (SmoothProgressBar) findViewById(R.id.bbs_sprong_progressbar);
		mWIKRequestManager = new WIKRequestManager(this, this);

		bbsNormalDetailShadowImg = (ImageView) findViewById(R.id.bbs_normal_detail_shadow_img);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.bbs_sprog_pull_listivew); // 下拉listview
		// Header and footer are added before setAdapter, which ListView requires on older platform
		// versions.
		mPullToRefreshListView.getRefreshableView().addHeaderView(creatBrandDetailHeadView());
		mPullToRefreshListView.getRefreshableView().addFooterView(createFootView());
		mBack = (ImageView) findViewById(R.id.bbs_sprong_back_iv); // 返回
		TextView postThread = (TextView) findViewById(R.id.bbs_sprong_post_thread); // 发帖

		// BOTH enables pulling down, which calls onPullDownToRefresh, and pulling up, which calls
		// onPullUpToRefresh.
		mPullToRefreshListView.setMode(Mode.BOTH);
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setPullToRefreshOverScrollEnabled(true);

		emptyView = new EmptyView(this);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mThreadListAdapter = new BBSThreadListAdapter();
		mPullToRefreshListView.setAdapter(mThreadListAdapter);

		mBack.setOnClickListener(this);
		mMenu.setOnClickListener(this);
		postThread.setOnClickListener(this);

		bbsNormalDetailShadowImg.setOnClickListener(this);

		// The shadow hint stays visible until the user taps it once; the tap saves true under this
		// key, so later visits start with it hidden.
		boolean isShadowAppeared = WIKConfigManager.getInstance().getBoolean(
				"bbs_bank_detail_shadow_is_appeared", false);
		if (isShadowAppeared) {
			bbsNormalDetailShadowImg.setVisibility(View.GONE);
		} else {
			bbsNormalDetailShadowImg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the list footer that holds the no-data block, which callBack shows for code 505004,
	 * and the no-permission text whose click this activity handles.
	 */
	private View createFootView() {
		View footView = LayoutInflater.from(this).inflate(R.layout.activity_normal_detail_footview, null);
		mNodataLinlayout = (LinearLayout) footView.findViewById(R.id.bbs_forum_no_data);
		mNodataTv = (TextView) footView.findViewById(R.id.bbs_forum_nodata_type);

		mNopower = (TextView) footView.findViewById(R.id.bbs_forum_detail_no_power);
		mNopower.setOnClickListener(this);

		return footView;
	}

	/**
	 * Inflates the list header and binds every header field that callBack later writes to, so this
	 * must run before any request is sent.
	 */
	private View creatBrandDetailHeadView() {
		View mView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bbs_newer_headview, null);
		mLinFormDetail = (LinearLayout) mView.findViewById(R.id.bbs_normal_form_detal_lin); // 论坛

		mBankTypeLin = (LinearLayout) mView.findViewById(R.id.bbs_unbank_detail_lin);
		mBankSaleLin = (LinearLayout) mView.findViewById(R.id.bbs_unbank_sale_lin);

		moreType = (TextView) mView.findViewById(R.id.bbs_unbank_detail_more_type); // 帖子种类
		// Opens the full category list with request code 83; the chosen category comes back
		// through onActivityResult.
		moreType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(BBSForumNormalDetailslActivity.this, BBSThreadClassListActivity.class);
				mIntent.putExtra("BBS_THREAD_CLASSIFY_FORUMID", fid);
				mIntent.putExtra("BBS_THREAD_CLASSIFY_FROM_TYPE", 2);
				startActivityForResult(mIntent, 83);
			}
		});

		mGridView = (ScrollViewContainsGridview) mView.findViewById(R.id.bbs_unbank_detail_type_gridview); // 论坛分类

		mBankSaleGridview = (ScrollViewContainsGridview) mView.findViewById(R.id.bbs_unbank_sale_gridview); // 优惠分类
		mBankSaleGridviewAdapger = new BankSaleGridviewAdapger();
		mBankSaleGridview.setAdapter(mBankSaleGridviewAdapger);

		mGridviewAdapger = new GridviewAdapger();
		mGridView.setAdapter(mGridviewAdapger);

		mWIKImageViewPager = (WIKImageViewPager) mView.findViewById(R.id.bbs_bank_detail_viewpager);

		mTopThreadListView = (ScrollViewContainsListView) mView.findViewById(R.id.bbs_sprog_attention_listview); // 置顶listview

		mThreadName = (TextView) mView.findViewById(R.id.bbs_the_forum_name);
		mThreadThread = (TextView) mView.findViewById(R.id.bbs_the_forum_thread);
		mThreadPost = (TextView) mView.findViewById(R.id.bbs_the_forum_post);
		mThreadAttention = (TextView) mView.findViewById(R.id.bbs_the_forum_attention);
		mThreadIcon = (ImageView) mView.findViewById(R.id.bbs_the_forum_icon);

		// 关注
		mThreadAttention.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LoginUserDbUtils.getInstance().checkIsLogin()) {
					Intent mIntent = new Intent(BBSForumNormalDetailslActivity.this, LoginNewActivity.class);
					startActivity(mIntent);
				} else {
					if (bbsForumEntity != null) {
						if (isAttention) {
							requestBBSUserForumFavoriteEdit(fid, 2);
						} else {
							requestBBSUserForumFavoriteEdit(fid, 1);
						}
					}
				}
			}
		});

		mTopThreadAdapter = new BBsAttentionDapter();
		mTopThreadListView.setAdapter(mTopThreadAdapter);

		return mView;
	}

	/**
	 * 获取最近定位信息
	 *
	 * @return
	 */
	public LocationEntity getLastLocationInfo() {
		// Resolves in three steps: the cached static value, then the last effective location
		// stored in the database, and finally a hard-coded default entity, so the result is never
		// null.
		if (mLocationLastEffect == null) {
			mLocationLastEffect = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
		}
		if (mLocationLastEffect == null) {
			mLocationLastEffect = new LocationEntity();
			mLocationLastEffect.setCityCode("110100");
			mLocationLastEffect.setCityName("北京市");
			mLocationLastEffect.setLat(39.929983);
			mLocationLastEffect.setLng(116.395636);
		}
		return mLocationLastEffect;
	}

	/** 请求轮播图 */
	private void logicAdsList() {
		// The ad slot key combines a prefix with the board id; for example fid "12" gives
		// "bbs_f_12". The city code comes from the location resolved in onCreate.
		if (NetworkUtil.getNetType(getApplicationContext()) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(getApplicationContext(), "网络不给力");
		} else {
			mWIKRequestManager.requestAdsList(mLocationLastEffect.getCityCode(), "bbs_f_" + fid);
		}
	}

	/** 帖子请求接口 */
	private void requestForumList() {
		// Offline, this hides the progress bar and posts the toast and onRefreshComplete to the
		// main thread's queue, so they run after the current pull callback returns.
		if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
			onRefreshCompleted();

			new Handler().post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(getApplicationContext(), "网络不给力");
					mPullToRefreshListView.onRefreshComplete();
				}
			});
			dismissLoadingDialog();
		} else {
			// The dialog is skipped on the first call only, because isShowDialog is set after the
			// request; callBack dismisses it on any reply.
			if (isShowDialog) {
				showDefaultLoadingDialog();
			}
			// Sends the sort type, board id, category filter and page; the null second argument is
			// passed as is.
			mWIKRequestManager.requestBBSThreadList(type, null, fid, threadClassId, pageNum);
			isShowDialog = true;
		}
	}

	/** 置顶帖请求接口 */
	private void requestTopThread() {
		// Turns on the progress bar before requesting; callBack hides it when any reply arrives.
		if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, "网络不给力");
			dismissLoadingDialog();
		} else {
			onStartRefreshing();
			mWIKRequestManager.requestBBSTopThreadList(fid);
		}
	}

	/** 请求论坛详情信息 */
	private void requestBBSForumDetails() {
		// Called from onResume rather than initData, so the board stats and follow state are
		// fetched again each time the screen becomes visible.
		if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, "网络不给力");
			dismissLoadingDialog();
		} else {
			mWIKRequestManager.requestBBSForumDetails(fid);
		}
	}

	/**
	 * 关注/取消关注
	 *
	 * @param fid
	 * @param type
	 */
	private void requestBBSUserForumFavoriteEdit(String fid, int type) {
		// The dialog is shown before the network check, so the offline path dismisses it again.
		// The value passed as type comes back to callBack as obj, where 1 marks the board as
		// followed.
		showDefaultLoadingDialog();
		if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, "网络不给力");
			dismissLoadingDialog();
		} else {
			mWIKRequestManager.requestBBSUserForumFavoriteEdit(type, fid);
		}
	}

	/**
	 * 请求帖子类型列表
	 *
	 */
	private void requestBBSThreadClassList() {
		// Requests the board's categories; whatever count the server returns, callBack keeps at
		// most seven for the grid.
		if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, "网络不给力");
			dismissLoadingDialog();
		} else {
			mWIKRequestManager.requestBBSThreadClassList(2, fid, 1, 7);
		}
	}

	/**
	 * 请求相关优惠活动列表
	 */
	private void requestShopSaleActivityBankShopTypeList() {
		// The progress bar turns on before the network check; the reply is cached in callBack so
		// category clicks can show or hide the sale grid later.
		onStartRefreshing();
		if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, "网络不给力");
			dismissLoadingDialog();
		} else {
			mWIKRequestManager.requestSaleBrandBankTypelist(mLocationLastEffect.getCityCode(), "");
		}
	}

	/**
	 * 打开BBS个人中心
	 *
	 * @param uid
	 */
	private void openBBSCenterActivity(String uid) {
		// Opens the profile page for the given user id; the list rows pass the thread author's id.
		UIUtils.openBBSPersonalCneterActivity(this, uid);
	}

	/**
	 * Pulling down reloads from page 1 and marks the reply to replace the whole list.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
		pageNum = 1;
		isPullDownToRefresh = true;
		requestForumList();
	}

	/**
	 * Requests the next page only while isHadNext is true; otherwise it posts a no-more-data toast
	 * and ends the pull animation.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
		// pageNum is advanced before the request, so for example after page 2 a pull-up asks for
		// page 3.
		if (isHadNext) {
			++pageNum;
			isPullDownToRefresh = false;
			requestForumList();
		} else {
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					ToastUtil.showToast(BBSForumNormalDetailslActivity.this, getResources().getString(R.string.no_more_data));
					mPullToRefreshListView.onRefreshComplete();
				}
			});

		}
	}

	/**
	 * Progress updates from the request manager are ignored here.
	 */
	@Override
	public void onProcess(int process) {
	}

	/**
	 * Switches the empty view to its loading image and text and hides its action button; the null
	 * check covers calls before initView.
	 */
	private void emptyToLoadingView() {
		if (emptyView != null) {
			emptyView.setImageViewResourcesByType(EmptyView.LOADING);
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
		}
	}

	/**
	 * Shows the given message with the data-exception image and no action button.
	 */
	private void emptyToNoDataView(String str) {
		emptyView.setContent(str);
		emptyView.enableActionView(false);
		emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
	}

	/**
	 * Creates the empty view if needed, then shows the no-network image and the failure text from
	 * resources.
	 */
	private void emptyTofailNetworkView() {
		if (emptyView == null) {
			emptyView = new EmptyView(this);
		}
		emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
		emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
		emptyView.enableActionView(false);
	}

	private void onStartRefreshing() {
		mProcessBar.setVisibility(View.VISIBLE);
	}

	private void onRefreshCompleted() {
		mProcessBar.setVisibility(View.GONE);
	}

	/**
	 * Handles every request's reply. Each reply, whatever its action, first dismisses the dialog,
	 * hides the progress bar and ends any pull, so the first reply to arrive clears these
	 * indicators even while other requests are still pending.
	 */
	@Override
	public void callBack(ResultCode resultCode, WIKNetParams netParams, Object resultInfo, Object obj) {
		dismissLoadingDialog();
		onRefreshCompleted();
		mPullToRefreshListView.onRefreshComplete();

		// Only a SUCCEED result that carries netParams reaches the per-action handling; any other
		// result only hides the no-data footer.
		if (netParams != null && resultCode == ResultCode.SUCCEED) {
			// 置顶帖接口网络请求回调
			if (netParams.getActionCode() == ActionCode.BBS_TOP_THREAD_LIST) {
				if (resultInfo != null && resultInfo instanceof BBSTopThreadListRspEntity) {
					BBSTopThreadListRspEntity mThreadListRspEntity = (BBSTopThreadListRspEntity) resultInfo;
					// A null list or a non-200 code hides the pinned section; a non-empty list
					// replaces the pinned entries wholesale.
					if (mThreadListRspEntity.getThreadList() == null
							|| !"200".equals(mThreadListRspEntity.getCode())) {
						mTopThreadListView.setVisibility(View.GONE);
						return;
					}
					if (mThreadListRspEntity != null && mThreadListRspEntity.getThreadList() != null
							&& mThreadListRspEntity.getThreadList().size() > 0) {
						mTopThreadListView.setVisibility(View.VISIBLE);
						mBbsThreadEntities.clear();
						mBbsThreadEntities.addAll(mThreadListRspEntity.getThreadList());
						mTopThreadAdapter.notifyDataSetChanged();
					} else {
						mTopThreadListView.setVisibility(View.GONE);
					}

				}
			}
			// 论坛帖子列表请求回调
			else if (netParams.getActionCode() == ActionCode.BBS_THREAD_LIST) {
				if (resultInfo != null && resultInfo instanceof BBSThreadListRspEntity) {
					BBSThreadListRspEntity mThreadListRspEntity = (BBSThreadListRspEntity) resultInfo;
					// Any non-200 code stops paging. Code 505004 hides the refresh button, shows
					// the no-data footer and toasts the server message followed by the code in
					// brackets; other codes set the empty-data text and toast a generic message.
					if (mThreadListRspEntity == null || !"200".equals(mThreadListRspEntity.getCode())) {
						isHadNext = false;
						if (mThreadListRspEntity != null && "505004".equals(mThreadListRspEntity.getCode())) {
							mFresh.setVisibility(View.GONE);
							mNodataLinlayout.setVisibility(View.VISIBLE);
							ToastUtil.showToast(this, mThreadListRspEntity.getMessage() + "[" + mThreadListRspEntity.getCode() + "]");
							return;
						} else {
							emptyToNoDataView(getResources().getString(R.string.listview_empty_nodata));// 没有找到匹配数据
							ToastUtil.showToast(this, "暂未获取到数据");
							return;
						}
					}
					if (mThreadListRspEntity.getThreadList() != null && mThreadListRspEntity.getThreadList().size() > 0) {
						// Pages accumulate unless this was a reload; for example page 1 with 20
						// threads followed by page 2 with 20 threads gives the adapter 40 rows.
						if (isPullDownToRefresh) {
							allBBSThreadEntityList.clear();
						}
						isHadNext = true;
						allBBSThreadEntityList.addAll(mThreadListRspEntity.getThreadList());
						mThreadListAdapter.setData(allBBSThreadEntityList);
						// Notifying the category grid redraws its highlight from the current index
						// value.
						mGridviewAdapger.notifyDataSetChanged();
					} else {
						mGridviewAdapger.notifyDataSetChanged();
						// An empty page stops further pull-ups and rebinds what is already loaded;
						// the toast appears only if nothing has loaded at all.
						isHadNext = false;
						mThreadListAdapter.setData(allBBSThreadEntityList);
						if (allBBSThreadEntityList.size() <= 0) {
							ToastUtil.showToast(this, "暂未获取到数据");
						}
					}
				}
			}
			// 论坛板块请求接口
			else if (netParams.getActionCode() == ActionCode.BBS_FORUM_DETAILS) {
				if (resultInfo != null && resultInfo instanceof BBSForumDetailsRspEntity) {
					BBSForumDetailsRspEntity mBBsForumDetailsRspEntity = (BBSForumDetailsRspEntity) resultInfo;
					if (mBBsForumDetailsRspEntity == null || !"200".equals(mBBsForumDetailsRspEntity.getCode())) {
						mLinFormDetail.setVisibility(View.GONE);
						return;
					}
					if (mBBsForumDetailsRspEntity != null && mBBsForumDetailsRspEntity.getForumInfo() != null) {
						mLinFormDetail.setVisibility(View.VISIBLE);
						bbsForumEntity = mBBsForumDetailsRspEntity.getForumInfo();

						// Counts of ten thousand or more are shown in 万 units by integer division,
						// so 25300 topics show as "主题：2万" while 9999 shows in full.
						int mThreadDividend = bbsForumEntity.getThreadCount() / 10000;
						int mThreadRemainder = bbsForumEntity.getThreadCount() % 10000;
						if (mThreadDividend > 0) {
							mThreadThread.setText("主题：" + mThreadDividend + "万");
						} else {
							mThreadThread.setText("主题：" + bbsForumEntity.getThreadCount());
						}

						int mPostDividend = bbsForumEntity.getPostCount() / 10000;
						int mPostRemainder = bbsForumEntity.getPostCount() % 10000;
						if (mPostDividend > 0) {
							mThreadPost.setText("帖子：" + mPostDividend + "万");
						} else {
							mThreadPost.setText("帖子：" + bbsForumEntity.getPostCount());
						}

						mThreadName.setText(bbsForumEntity.getName() + "");

						LoadUtils.displayImage(getApplicationContext(), mThreadIcon, bbsForumEntity.getIconUrl(),
								R.drawable.bbs_default_bank_logo, R.drawable.bbs_default_bank_logo);
						// The server's favorite flag sets isAttention, which the header button and
						// the popup both read; once the board is followed, the header follow
						// button is hidden.
						boolean isFavorit = bbsForumEntity.isFavorite();
						if (isFavorit) {
							isAttention = true;
							mThreadAttention.setVisibility(View.GONE);
						} else {
							isAttention = false;
							mThreadAttention.setVisibility(View.VISIBLE);
						}

					} else {
						mLinFormDetail.setVisibility(View.GONE);
					}
				}
			}
			// 关注/取消关注
			else if (netParams.getActionCode() == ActionCode.BBS_USER_FORUM_FAVORITE_EDIT) {
				if (resultInfo != null && resultInfo instanceof BaseRspEntity) {
					BaseRspEntity mForumFavoriteEditRspEntity = (BaseRspEntity) resultInfo;
					// A non-200 code only toasts the server message; the follow state stays
					// unchanged.
					if (mForumFavoriteEditRspEntity == null || !"200".equals(mForumFavoriteEditRspEntity.getCode())) {
						ToastUtil.showToast(this, mForumFavoriteEditRspEntity.getMessage());
						return;
					} else {
						// obj carries the type passed to requestBBSUserForumFavoriteEdit: 1 means
						// the board was followed and shows a toast, while any other value restores
						// the follow button and clears isAttention.
						if (Integer.parseInt(obj.toString()) == 1) {
							isAttention = true;
							mThreadAttention.setVisibility(View.GONE);
							ToastUtil.showToast(this, "添加成功");
						} else {
							mThreadAttention.setVisibility(View.VISIBLE);
							isAttention = false;
						}
					}

				}
			}
			// 帖子类型列表
			else if (netParams.getActionCode() == ActionCode.BBS_THREADCLASS_LIST) {
				if (resultInfo != null && resultInfo instanceof BBSThreadClassListRspEntity) {
					BBSThreadClassListRspEntity mBBSUserForumFavoriteEditRspEntity = (BBSThreadClassListRspEntity) resultInfo;
					if (mBBSUserForumFavoriteEditRspEntity == null
							|| !"200".equals(mBBSUserForumFavoriteEditRspEntity.getCode())) {
						mBankTypeLin.setVisibility(View.GONE);
						return;
					}
					// The grid is shown only when at least one category is returned; a null or
					// empty list hides the whole category block.
					if (mBBSUserForumFavoriteEditRspEntity != null && mBBSUserForumFavoriteEditRspEntity.getThreadClassList() != null
							&& mBBSUserForumFavoriteEditRspEntity.getThreadClassList().size() != 0) {
						mThreadClassEntities.clear();
						mThreadClassEntities.addAll(mBBSUserForumFavoriteEditRspEntity.getThreadClassList());
						// With more than seven categories the "more" link appears and the list is
						// cut to the first seven; for example ten categories give a grid of eight
						// cells, "全部" plus seven.
						if (mThreadClassEntities.size() > 7) {
							moreType.setVisibility(View.VISIBLE);
						} else {
							moreType.setVisibility(View.GONE);
						}
						if (mThreadClassEntities.size() > 7) {
							mThreadClassEntities = mThreadClassEntities.subList(0, 7);
						}
						mGridviewAdapger.setData(mThreadClassEntities);
						mBankTypeLin.setVisibility(View.VISIBLE);
					} else {
						mBankTypeLin.setVisibility(View.GONE);
					}
				}
			}
			// 优惠列表
			else if (netParams.getActionCode() == ActionCode.SALE_BRAND_BANK_TYPELIST) {
				if (resultInfo != null && resultInfo instanceof SaleBrandBankTypelistRspEntity) {
					SaleBrandBankTypelistRspEntity mBankTypelistRspEntity = (SaleBrandBankTypelistRspEntity) resultInfo;
					// The reply is kept before the code check because a later click on a "特惠"
					// category reads it to decide whether to reveal the sale grid.
					mSaleBankTypelistRspEntity = mBankTypelistRspEntity;
					if (mBankTypelistRspEntity == null || !"200".equals(mBankTypelistRspEntity.getCode())) {
						mBankSaleLin.setVisibility(View.GONE);
						return;
					}
					if (mSaleBankTypelistRspEntity != null && mSaleBankTypelistRspEntity.getBankTypeList() != null
							&& mSaleBankTypelistRspEntity.getBankTypeList().size() > 0) {
						mBankSaleLin.setVisibility(View.VISIBLE);
						mBankSaleGridviewAdapger.setData(mBankTypelistRspEntity.getBankTypeList());
					} else {
						mBankSaleLin.setVisibility(View.GONE);
					}
				}
			}

			// ads广告专区回调
			else if (netParams.getActionCode() == ActionCode.ADS_LIST) {
				if (resultInfo != null && resultInfo instanceof AdsListRspEntity) {
					AdsListRspEntity mAdsListRspEntity = (AdsListRspEntity) resultInfo;
					if (mAdsListRspEntity == null || !"200".equals(mAdsListRspEntity.getCode())) {
						mWIKImageViewPager.setVisibility(View.GONE);
						return;
					}
					if (mAdsListRspEntity != null) {
						// The carousel gets the ads converted to image entities plus
						// mAdCycleViewListener, which resolves a click by position in
						// mAdsEntities, so that list is refilled in the same order.
						if (mAdsListRspEntity.getAdsList().size() > 0) {
							mWIKImageViewPager.setVisibility(View.VISIBLE);
							mAdsEntities.clear();
							mAdsEntities.addAll(mAdsListRspEntity.getAdsList());
							mWIKImageViewPager.setImageResources(WIKImageViewPager.transfromAdsEntityToImageEntity(mAdsEntities),
									mAdCycleViewListener);
						} else {
							mWIKImageViewPager.setVisibility(View.GONE);
						}
					} else {
						mWIKImageViewPager.setVisibility(View.GONE);
					}
				}
			}
		} else {
			// Both branches only hide the no-data footer; the other sections are left as they
			// were.
			if (resultCode == ResultCode.ERROR_NO_NETWORK || resultCode == ResultCode.ERROR_CONNECTTIMEOUT) {
				mNodataLinlayout.setVisibility(View.GONE);

			} else {
				mNodataLinlayout.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Two switches run in turn for every click. The first covers toolbar and footer ids, the
	 * second covers popup ids, and since the ids differ, each click matches at most one case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bbs_sprong_back_iv: // 返回
				finish();
				break;
			case R.id.bbs_sprong_post_thread: // 发帖
				if (LoginUserDbUtils.getInstance().checkIsLogin()) {
					// Opens the post composer with request code 85; a RESULT_OK return reloads
					// page 1 in onActivityResult so the new thread appears.
					UIUtils.openBBSThreadSendPage(BBSForumNormalDetailslActivity.this, fid, 2, 85);
					WIKAnalyticsManager.getInstance().onEvent(this,
							WIKAnalyticsManager.getInstance().getEventId(BBSForumNormalDetailslActivity.class), "发帖");

				} else {
					Intent mIntent = new Intent(this, LoginNewActivity.class);
					startActivity(mIntent);
				}
				break;
			case R.id.bbs_unbank_menu: // 菜单
				showPopUp(mMenu);
				break;
			case R.id.bbs_normal_board_fresh_im: // 刷新按钮
				// Scrolls to the top and reloads page 1, replacing the list when the reply
				// arrives.
				pageNum = 1;
				isPullDownToRefresh = true;
				mPullToRefreshListView.getRefreshableView().setSelection(0);
				requestForumList();
				break;
			case R.id.bbs_normal_detail_shadow_img: // 标签阴影
				// Hiding the hint and saving the flag together keeps it hidden on later visits as
				// well.
				bbsNormalDetailShadowImg.setVisibility(View.GONE);
				WIKConfigManager.getInstance().saveBoolean("bbs_bank_detail_shadow_is_appeared", true);
				break;
			case R.id.bbs_forum_detail_no_power: // 版块No权限
				// Opens one fixed thread by id, independent of the current board.
				UIUtils.openBBSThreadDetailPage(this, "2299457");
				break;
			default:
				break;
		}
		switch (v.getId()) {
			// A tap on the dimmed background dismisses the popup; taps on the inner panel reach
			// this method too but match no case, so they do nothing.
			case R.id.bbs_board_detail_dialog: // 背景
				popupWindow.dismiss();
				break;
			// A sort change clears the accumulated list at once and restarts from page 1, so the
			// reply fills an empty list even though isPullDownToRefresh is left as it was.
			case R.id.bbs_bank_detail_pp_new_post: // 最新发表
				popupWindow.dismiss();
				type = 2;
				isSelect = 1;
				pageNum = 1;
				allBBSThreadEntityList.clear();
				requestForumList();
				WIKAnalyticsManager.getInstance().onEvent(this,
						WIKAnalyticsManager.getInstance().getEventId(BBSForumNormalDetailslActivity.class), "筛选：最新发表");
				break;
			case R.id.bbs_bank_detail_pp_new_reply: // 最新回复
				popupWindow.dismiss();
				type = 1;
				isSelect = 0;
				pageNum = 1;
				allBBSThreadEntityList.clear();
				requestForumList();
				WIKAnalyticsManager.getInstance().onEvent(this,
						WIKAnalyticsManager.getInstance().getEventId(BBSForumNormalDetailslActivity.class), "筛选：最新回复");
				break;
			// These two entries leave this screen and open a separate thread list, passing a list
			// type string, the board id and a title.
			case R.id.bbs_bank_detail_pp_only_good: // 只看精华
				popupWindow.dismiss();
				WIKAnalyticsManager.getInstance().onEvent(this,
						WIKAnalyticsManager.getInstance().getEventId(BBSForumNormalDetailslActivity.class), "精华帖");
				UIUtils.openThreadListPage(BBSForumNormalDetailslActivity.this, String.valueOf(4), fid, "", "精华帖");
				break;
			case R.id.bbs_form_detail_hot_lin: // 热门
				popupWindow.dismiss();
				WIKAnalyticsManager.getInstance().onEvent(this,
						WIKAnalyticsManager.getInstance().getEventId(BBSForumNormalDetailslActivity.class), "热门");
				UIUtils.openThreadListPage(BBSForumNormalDetailslActivity.this, String.valueOf(3), fid, "", "热门");
				break;
			case R.id.bbs_bank_detail_pp_host: // 版主
				popupWindow.dismiss();
				// Opens the moderator list for this board, passing the board id and a type value
				// of 1.
				Intent mIntent = new Intent(this, BBSForumUserListActivity.class);
				mIntent.putExtra("BBS_FORUM_MODERATOR_ID", fid);
				mIntent.putExtra("BBS_FORUM_TYPE", 1);
				startActivity(mIntent);
				WIKAnalyticsManager.getInstance().onEvent(this,
						WIKAnalyticsManager.getInstance().getEventId(BBSForumNormalDetailslActivity.class), "版主");
				break;
			case R.id.bbs_bank_detail_pp_cancel_attention: // 关注/取消关注
				popupWindow.dismiss();
				// Toggles following through the same request as the header button, sending 2 to
				// unfollow when already following and 1 otherwise; a user who is not logged in is
				// sent to login and a different analytics event is logged.
				if (LoginUserDbUtils.getInstance().checkIsLogin()) {
					if (isAttention) {
						requestBBSUserForumFavoriteEdit(fid, 2);
					} else {
						requestBBSUserForumFavoriteEdit(fid, 1);
					}
					WIKAnalyticsManager.getInstance().onEvent(this,
							WIKAnalyticsManager.getInstance().getEventId(BBSForumNormalDetailslActivity.class), "关注");
				} else {
					Intent mIntent1 = new Intent(this, LoginNewActivity.class);
					startActivity(mIntent1);
					WIKAnalyticsManager.getInstance().onEvent(this,
							WIKAnalyticsManager.getInstance().getEventId(BBSForumNormalDetailslActivity.class), "登录");
				}
				break;
			default:
				break;

		}

	}

	/**
	 * Only RESULT_OK returns are acted on. Code 85 follows posting a thread and code 83 follows
	 * picking a category from the full list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
					case 85:
						pageNum = 1;
						isPullDownToRefresh = true;
						requestForumList();
						break;
					case 83:
						if (data != null) {
							if (data.hasExtra("BBS_THREAD_CLASSIFY_BEAN")) {
								ThreadClassEntity mThreadClassEntity = (ThreadClassEntity) data.getExtras().get(
										"BBS_THREAD_CLASSIFY_BEAN");
								int position = data.getExtras().getInt("position");
								pageNum = 1;
								isPullDownToRefresh = true;
								// A returned position beyond 6 lies outside the seven categories
								// shown, so the seventh shown category is replaced by the chosen
								// one and grid cell 7 is highlighted. For example, position 9
								// leaves the first six and appends the choice. Otherwise the
								// returned position is used directly as the highlighted cell.
								if (position > 6) {
									mThreadClassEntities.remove(6);
									mThreadClassEntities.add(mThreadClassEntity);
									threadClassId = mThreadClassEntity.getCid();
									requestForumList();
									index = 7;
									mGridviewAdapger.setData(mThreadClassEntities);
								} else {
									index = position;
									mGridviewAdapger.notifyDataSetChanged();

									threadClassId = mThreadClassEntity.getCid();
									requestForumList();
								}
							}
						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the popup once and reuses it. Its items all route clicks to this activity's onClick,
	 * and each showing refreshes the sort highlight and the follow entry from the current fields.
	 */
	private void showPopUp(View parent) {
		if (popupWindow == null) {
			View barBBSView = LayoutInflater.from(this).inflate(R.layout.view_bbs_form_board_detail_pop, null);
			mLlBbbsBoardDetailDialog = (LinearLayout) barBBSView.findViewById(R.id.bbs_board_detail_dialog);
			mPPNewReply = (TextView) barBBSView.findViewById(R.id.bbs_bank_detail_pp_new_reply);
			mPPNewPost = (TextView) barBBSView.findViewById(R.id.bbs_bank_detail_pp_new_post);
			mLinPPOnlyGood = (LinearLayout) barBBSView.findViewById(R.id.bbs_form_detail_jinghua_lin);
			mPPLooKGood = (TextView) barBBSView.findViewById(R.id.bbs_bank_detail_pp_only_good);
			mPPLinHot = (LinearLayout) barBBSView.findViewById(R.id.bbs_form_detail_hot_lin);
			mPPHost = (TextView) barBBSView.findViewById(R.id.bbs_bank_detail_pp_host);
			bbsBoardInnerLayout = (LinearLayout) barBBSView.findViewById(R.id.bbs_board_inner_layout);
			mPPCancelAttention = (TextView) barBBSView.findViewById(R.id.bbs_bank_detail_pp_cancel_attention);

			bbsBoardInnerLayout.setOnClickListener(this);
			mLlBbbsBoardDetailDialog.setOnClickListener(this);
			mPPNewReply.setOnClickListener(this);
			mPPNewPost.setOnClickListener(this);
			mPPLooKGood.setOnClickListener(this);
			mPPHost.setOnClickListener(this);
			mPPLinHot.setOnClickListener(this);
			mPPCancelAttention.setOnClickListener(this);
			popupWindow = new PopupWindow(barBBSView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// A background drawable is set so that outside touches and the back key can dismiss
			// the popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		// Highlights exactly one sort entry for isSelect 0 to 2 and clears all three for 3; any
		// other value leaves the previous highlight.
		switch (isSelect) {
			case 0:
				mPPNewReply.setSelected(true);
				mPPNewPost.setSelected(false);
				mPPHost.setSelected(false);
				break;

			case 1:
				mPPNewPost.setSelected(true);
				mPPNewReply.setSelected(false);
				mPPHost.setSelected(false);
				break;
			case 2:
				mPPHost.setSelected(true);
				mPPNewPost.setSelected(false);
				mPPNewReply.setSelected(false);
				break;
			case 3:
				mPPHost.setSelected(false);
				mPPNewPost.setSelected(false);
				mPPNewReply.setSelected(false);
				break;

			default:
				break;
		}

		// The unfollow entry appears only while following; when not following it is hidden, so
		// following from the popup is not offered.
		if (isAttention) {
			mPPCancelAttention.setVisibility(View.VISIBLE);
			mPPCancelAttention.setText("取消关注");
		} else {
			mPPCancelAttention.setVisibility(View.GONE);
			mPPCancelAttention.setText("关注");
		}
		// Shows the popup full size against the right edge of the root view.
		popupWindow.showAtLocation(mParentView, Gravity.RIGHT, 0, 0);
	}

	/**
	 * Reads the thread from the view tag instead of using position, because the header view shifts
	 * list positions; header and footer rows have no such tag and are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = view.getTag(R.string.key_tag_bbs_home_thread_list_item);
		if (obj != null && obj instanceof BBSThreadEntity) {
			BBSThreadEntity mThreadEntity = (BBSThreadEntity) obj;
			UIUtils.openBBSThreadDetailPage(this, mThreadEntity.getTid());
		}
	}

	/**
	 * Keeps its own list; setData clears it and copies the given data, so passing the shared
	 * allBBSThreadEntityList leaves the two lists separate.
	 */
	public class BBSThreadListAdapter extends BaseAdapter {
		List<BBSThreadEntity> bbsThreadEntities = new ArrayList<BBSThreadEntity>();

		public BBSThreadListAdapter() {
		}

		public void setData(List<BBSThreadEntity> data) {
			if (bbsThreadEntities == null) {
				bbsThreadEntities = new ArrayList<BBSThreadEntity>();
			}
			bbsThreadEntities.clear();
			if (data != null && data.size() > 0) {
				bbsThreadEntities.addAll(data);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return bbsThreadEntities != null ? bbsThreadEntities.size() : 0;
		}

		@Override
		public BBSThreadEntity getItem(int position) {
			return bbsThreadEntities != null ? bbsThreadEntities.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bbs_sprog_special_item, null);
				holder = new ViewHolder();
				holder.threadIcon = (ImageView) convertView.findViewById(R.id.bbs_sprong_thread_icon);
				holder.threadTime = (TextView) convertView.findViewById(R.id.bbs_sprong_thread_time);
				holder.threadContent = (TextView) convertView.findViewById(R.id.bbs_sprong_thread_content);

				holder.threadTitle = (TextView) convertView.findViewById(R.id.bbs_sprong_thread_title);
				holder.threadName = (TextView) convertView.findViewById(R.id.bbs_sprong_thread_name);
				holder.threadLevel = (TextView) convertView.findViewById(R.id.bbs_sprong_thread_level);
				holder.threadComment = (TextView) convertView.findViewById(R.id.bbs_sprong_thread_comment);

				holder.bitmapType = (TextView) convertView.findViewById(R.id.bbs_sprong_thread_bitmap_type);
				holder.praiseType = (TextView) convertView.findViewById(R.id.bbs_sprong_thread_praise_type);
				holder.goodType = (TextView) convertView.findViewById(R.id.bbs_sprong_thread_jing_type);

				holder.threadView = (TextView) convertView.findViewById(R.id.bbs_sprong_thread_view);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final BBSThreadEntity mBBSThreadEntity = (BBSThreadEntity) getItem(position);
			// The entity is stored under a separate key tag so it does not replace the ViewHolder
			// in the default tag, and onItemClick reads it from there.
			convertView.setTag(R.string.key_tag_bbs_home_thread_list_item, mBBSThreadEntity);
			if (mBBSThreadEntity != null) {
				holder.threadTime.setText(WIKDateUtils.getStandardDate(mBBSThreadEntity.getCreateTime()));

				holder.threadContent.setText(mBBSThreadEntity.getContent());

				holder.threadTitle.setText(mBBSThreadEntity.getSubject());
				// The title's selected state reflects whether the thread is recorded as read in
				// the local database; onResume rebinds the rows so this updates after returning
				// from a thread.
				boolean flag = WIKDbManager.getInstance().queryBBSThreadReadState(mBBSThreadEntity.getTid());
				if (flag) {
					holder.threadTitle.setSelected(true);
				} else {
					holder.threadTitle.setSelected(false);
				}

				holder.threadComment.setText(mBBSThreadEntity.getReplyCount() + "" + "  ");
				holder.threadComment.setText(mBBSThreadEntity.getReplyCount() + "");
				holder.threadView.setText((mBBSThreadEntity.getVisitCount() + ""));
				// Badges depend on digits found anywhere in the icon tag string: 1 shows praise, 2
				// shows the good badge, 3 the picture badge and 4 the level label.
				if (mBBSThreadEntity.getIconTagStr().contains("1".toString())) {
					holder.praiseType.setVisibility(View.VISIBLE);
				} else {
					holder.praiseType.setVisibility(View.GONE);
				}
				if (mBBSThreadEntity.getIconTagStr().contains("2".toString())) {
					holder.goodType.setVisibility(View.VISIBLE);
				} else {
					holder.goodType.setVisibility(View.GONE);
				}
				if (mBBSThreadEntity.getIconTagStr().contains("3".toString())) {
					holder.bitmapType.setVisibility(View.VISIBLE);
				} else {
					holder.bitmapType.setVisibility(View.GONE);
				}

				if (bbsThreadEntities.get(position).getIconTagStr().contains("4".toString())) {
					holder.threadLevel.setVisibility(View.VISIBLE);
				} else {
					holder.threadLevel.setVisibility(View.GONE);
				}

				// Without user info the name and avatar are cleared, so a recycled row does not
				// keep the previous author's details or clicks on stale ones.
				if (mBBSThreadEntity.getUserInfo() != null) {
					holder.threadName.setText(mBBSThreadEntity.getUserInfo().getUserName());
					final String userid = mBBSThreadEntity.getUserInfo().getBbsUid();
					LoadUtils.displayImage(getApplicationContext(), holder.threadIcon, mBBSThreadEntity.getUserInfo()
									.getUserPortrait(), R.drawable.icon_user_default,
							R.drawable.icon_user_default);
					holder.threadIcon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							openBBSCenterActivity(userid);
						}
					});
					holder.threadName.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							openBBSCenterActivity(userid);
						}
					});
				} else {
					holder.threadName.setText("");
					holder.threadIcon.setImageDrawable(null);
				}
			}
			return convertView;
		}

		class ViewHolder {
			ImageView threadIcon; // icon
			TextView threadTime; // 时间
			TextView threadContent; // 内容
			TextView threadTitle; // 标题
			TextView threadName; // 用户名
			TextView threadLevel; // 等级
			TextView threadComment; // 评论
			TextView bitmapType; // 图片
			TextView praiseType; // 赞
			TextView goodType; // 精品
			TextView threadView; // 浏览量
		}
	}

	/** 论坛板块分类适配器 */
	public class GridviewAdapger extends BaseAdapter {

		/**
		 * Filled by setData, but the count and labels below read the activity's
		 * mThreadClassEntities instead.
		 */
		List<ThreadClassEntity> threadClassEntities = new ArrayList<ThreadClassEntity>();

		public void setData(List<ThreadClassEntity> data) {
			if (threadClassEntities == null) {
				threadClassEntities = new ArrayList<ThreadClassEntity>();
			}
			threadClassEntities.clear();
			if (data != null && data.size() > 0) {
				threadClassEntities.addAll(data);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// One extra cell for the leading "全部" entry; for example seven categories give eight
			// cells.
			return mThreadClassEntities != null ? mThreadClassEntities.size() + 1 : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(BBSForumNormalDetailslActivity.this).inflate(R.layout.view_bbs_bank_detail_item,
						null);
				holder = new ViewHolder();
				holder.downLin = convertView.findViewById(R.id.bbs_gridview_item_down_line);
				holder.upLin = convertView.findViewById(R.id.bbs_gridview_item_up_line);
				holder.type = (TextView) convertView.findViewById(R.id.bbs_bank_thread_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Cell 0 shows "全部" and cell n shows category n-1; when the list is empty, labels are
			// left unset.
			if (mThreadClassEntities != null && mThreadClassEntities.size() != 0) {
				if (position == 0) {
					holder.type.setText("全部");
				} else {
					ThreadClassEntity mClassEntity = mThreadClassEntities.get(position - 1);
					holder.type.setText(mClassEntity.getName());
				}
			}

			if (index == position) {
				holder.type.setSelected(true);
			} else {
				holder.type.setSelected(false);
			}

			// Divider lines depend only on position: cells 3 and 7 lose the top line and every
			// cell after 3 loses the bottom line.
			if (position == 3 || position == 7) {
				holder.upLin.setVisibility(View.GONE);
			} else {
				holder.upLin.setVisibility(View.VISIBLE);
			}
			if (position > 3) {
				holder.downLin.setVisibility(View.GONE);
			} else {
				holder.downLin.setVisibility(View.VISIBLE);
			}

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks act only once categories exist. Cell 0 clears the filter and reloads;
					// any other cell sets that category's id, reloads from page 1 and shows the
					// sale grid for a "特惠" category only if the cached sale list is non-empty,
					// hiding it for other categories.
					if (mThreadClassEntities != null && mThreadClassEntities.size() != 0) {
						index = position;
						pageNum = 1;
						if (position == 0) {
							allBBSThreadEntityList.clear();
							threadClassId = ""; // 帖子类型
							allBBSThreadEntityList.clear();
							requestForumList();
						} else {
							ThreadClassEntity mThreadClassEntity = mThreadClassEntities.get(position - 1);
							if (mThreadClassEntity.getName().contains("特惠")) {
								if (mSaleBankTypelistRspEntity != null && mSaleBankTypelistRspEntity.getBankTypeList() != null
										&& mSaleBankTypelistRspEntity.getBankTypeList().size() > 0) {
									mBankSaleLin.setVisibility(View.VISIBLE);
								}
							} else {
								mBankSaleLin.setVisibility(View.GONE);
							}
							isPullDownToRefresh = true;
							threadClassId = mThreadClassEntities.get(position - 1).getCid(); // 帖子类型
							allBBSThreadEntityList.clear();
							requestForumList();
						}

					}

				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView type;
			View downLin;
			View upLin;
		}
	}

	/** 置顶帖的适配器 */
	public class BBsAttentionDapter extends BaseAdapter {

		@Override
		public int getCount() {
			// With no pinned threads this reports three rows that get no text, although callBack
			// hides the pinned list in that case.
			return mBbsThreadEntities != null && mBbsThreadEntities.size() != 0 ? mBbsThreadEntities.size() : 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.view_bbs_sprog_special_attention_item, null);
				holder = new ViewHolder();
				holder.goodType = (TextView) convertView.findViewById(R.id.bbs_bank_details_top_jing_type);
				holder.bitmapType = (TextView) convertView.findViewById(R.id.bbs_bank_details_top_bitmap_type);

				holder.threadContent = (TextView) convertView.findViewById(R.id.bbs_top_thread_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows show the subject, with tag digit 2 showing the good badge and 3 the picture
			// badge.
			if (mBbsThreadEntities != null && mBbsThreadEntities.size() != 0) {
				holder.threadContent.setText(mBbsThreadEntities.get(position).getSubject());
				if (mBbsThreadEntities.get(position).getIconTagStr().contains("2".toString())) {
					holder.goodType.setVisibility(View.VISIBLE);
				} else {
					holder.goodType.setVisibility(View.GONE);
				}
				if (mBbsThreadEntities.get(position).getIconTagStr().contains("3".toString())) {
					holder.bitmapType.setVisibility(View.VISIBLE);
				} else {
					holder.bitmapType.setVisibility(View.GONE);
				}
			}

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks open the pinned thread at this row, and only when entries exist, so
					// placeholder rows do nothing.
					if (mBbsThreadEntities != null && mBbsThreadEntities.size() != 0) {
						UIUtils.openBBSThreadDetailPage(BBSForumNormalDetailslActivity.this, mBbsThreadEntities.get(position).getTid());
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView goodType;
			TextView bitmapType;
			TextView threadContent;

		}
	}

	/** 轮播图的适配器 */
	class BBsPagerAdapter extends PagerAdapter {

		/**
		 * Its own copy of the ads, replaced as a whole by setData.
		 */
		private ArrayList<AdsEntity> sAdsEntities = new ArrayList<AdsEntity>();

		public BBsPagerAdapter() {
		}

		public void setData(ArrayList<AdsEntity> ads) {
			if (sAdsEntities == null) {
				sAdsEntities = new ArrayList<AdsEntity>();
			}
			sAdsEntities.clear();
			if (ads != null && ads.size() > 0) {
				sAdsEntities.addAll(ads);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sAdsEntities != null ? sAdsEntities.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key object.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page is inflated fresh, loads its image with a placeholder, opens the ad's
			// action page on click and is added to the container before being returned.
			View mPlayView = View.inflate(getApplicationContext(), R.layout.view_bbs_tabhome_view_pager_item, null);
			ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.bbs_pager_im);
			LoadUtils.displayImage(getApplicationContext(), mPlayImage, sAdsEntities.get(position).getImageUrl(),
					R.drawable.bg_showoff_dese_detail, R.drawable.bg_showoff_dese_detail);
			mPlayImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sAdsEntities != null && sAdsEntities.size() > 0) {
						if (sAdsEntities.get(position) != null) {
							UIUtils.openAdsActionDetailsPage(BBSForumNormalDetailslActivity.this, sAdsEntities.get(position), false);
						}
					}
				}
			});
			container.addView(mPlayView);
			return mPlayView;
		}
	}

	/** 轮播图监听事件 */
	private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {
		// The position indexes mAdsEntities, which callBack fills in the order given to the
		// carousel; the analytics label includes it, for example "广告-0" for the first ad.
		@Override
		public void onImageClick(int position, View imageView) {
			if (mAdsEntities != null && mAdsEntities.size() > 0) {
				if (mAdsEntities.get(position) != null) {
					WIKAnalyticsManager.getInstance().onEvent(BBSForumNormalDetailslActivity.this,
							WIKAnalyticsManager.getInstance().getEventId(BBSForumNormalDetailslActivity.class), "广告-" + position);

					UIUtils.openAdsActionDetailsPage(BBSForumNormalDetailslActivity.this, mAdsEntities.get(position), false);

				}
			}
		}
	};

	/** 优惠 */
	public class BankSaleGridviewAdapger extends BaseAdapter {

		/**
		 * Sale types from the last successful reply, replaced as a whole by setData.
		 */
		List<TypeEntity> entities = new ArrayList<TypeEntity>();

		public void setData(List<TypeEntity> data) {
			if (entities == null) {
				entities = new ArrayList<TypeEntity>();
			}
			entities.clear();
			if (data != null && data.size() > 0) {
				entities.addAll(data);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return entities != null ? entities.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(BBSForumNormalDetailslActivity.this).inflate(R.layout.view_bbs_bank_sale_item,
						null);
				holder = new ViewHolder();
				holder.downLin = convertView.findViewById(R.id.bbs_gridview_item_sale_down_line);
				holder.upLin = convertView.findViewById(R.id.bbs_gridview_item_salse_up_line);
				holder.type = (TextView) convertView.findViewById(R.id.bbs_bank_sale_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (entities != null && entities.size() != 0) {

				// A single entry switches the grid to one column and notifies again; the column
				// check keeps that second bind from switching and notifying once more.
				if (entities.size() == 1 && mBankSaleGridview.getNumColumns() != 1) {
					mBankSaleGridview.setNumColumns(1);
					notifyDataSetChanged();
				}
				// Each label reads as type name followed by its attribute in parentheses.
				holder.type.setText(entities.get(position).getTypeName() + "(" + entities.get(position).getAttr() + ")");
			}

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (entities != null && entities.size() > 0) {
						// Opens the full sale list filtered by this type's name and id, with the
						// remaining filters left empty.
						UIUtils.openSaleAllSaleList(BBSForumNormalDetailslActivity.this, entities.get(position).getTypeName(),
								entities.get(position).getTypeId(), "", "", "", false);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView type;
			View downLin;
			View upLin;
		}
	}

	/**
	 * Board details are fetched on every resume, so counts and follow state update after returning
	 * from login or other screens. The carousel cycle starts here and the thread rows are rebound
	 * to refresh read-state highlights.
	 */
	@Override
	public void onResume() {
		requestBBSForumDetails();
		mWIKImageViewPager.startImageCycle();
		if (mThreadListAdapter != null) {
			mThreadListAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * Paired with startImageCycle in onResume, so the carousel cycle is handled only while the
	 * screen is in front.
	 */
	@Override
	protected void onPause() {
		mWIKImageViewPager.pushImageCycle();
		super.onPause();
	}

}
