/*
 * Shows one bank's forum board as a pull-to-refresh list of threads, under a header with board
 * stats, a follow button, an ad carousel, pinned threads, a thread-class grid and sale categories.
 * onCreate builds the views and picks a location: the stored one, else a built-in default. It then
 * sends separate requests for ads, threads, classes, pinned threads and sale types, and re-fetches
 * the board details on every onResume. Every response comes back through callBack, which
 * dispatches on the action code to fill the adapters and show or hide header sections. The thread
 * list depends on fields that pulls, the refresh button, the sort popup, class picks and activity
 * results set before calling requestForumList: pageNum, isPullDownToRefresh, isHadNext, type and
 * threadClassId.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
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
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.ScrollViewContainsGridview;
import com.beltetec.kashen.widget.ScrollViewContainsListView;
import com.beltetec.kashen.widget.WIKImageViewPager;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一个银行的详情 帖子列表
 * 
 * @Description: 查看某一个帖子主题的主页面
 */
public class BBSForumBankDetailActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, WIKRequestManager.OnRequestCallBackListener,
		PullToRefreshBase.OnRefreshListener2<ListView>
{
	/**
	 * Host list for the threads. Its header holds the board summary, carousel, pinned list and
	 * both grids, and its footer holds the no-data and no-permission area.
	 */
	private PullToRefreshListView				mPullToRefreshListView;

	/** 没有权限时的显示 **/
	private TextView							mNopower;
	/**
	 * Static, so every instance of this screen shares it and it is looked up at most once while
	 * the class stays loaded. logicAdsList and requestShopSaleActivityBankShopTypeList read its
	 * city code, so getLastLocationInfo must fill it before initData runs.
	 */
	private static LocationEntity				mLocationLastEffect	= null;

	private ScrollViewContainsGridview			mGridView;
	private GridviewAdapger						mGridviewAdapger;
	/**
	 * Pinned threads. BBsAttentionDapter reads this list directly instead of keeping its own copy,
	 * so mTopThreadAdapter must be notified after the list changes.
	 */
	List<BBSThreadEntity>						mBbsThreadEntities	= new ArrayList<BBSThreadEntity>();
	private EmptyView							emptyView;
	private View								mParentView;
	private TextView							mTextViewEmptyViewContent;

	private TextView							moreType;
	private BBsSomeBoardDetailAdapger			mAdapter;
	private TextView							mPPLooKGood;
	private TextView							mPPNewReply;
	private WIKRequestManager					mWIKRequestManager;

	private TextView							mPPNewPost;
	private ImageView							mMenu;
	private TextView							mPPCancelAttention;
	private SmoothProgressBar					mProcessBar;
	private LinearLayout						mLinPPOnlyGood;
	private LinearLayout						mLlBbbsBoardDetailDialog;
	// 一些帖子的详情栏
	private LinearLayout						mLinSomeFormDetail;
	private TextView							mThreadName;
	private TextView							mThreadThread;
	private TextView							mThreadPost;
	private TextView							mThreadAttention;
	private LinearLayout						mNodataLinlayout;

	/**
	 * 所有的帖子的详情的数据
	 */
	private List<BBSThreadEntity>				allBBSThreadEntityList	= new ArrayList<BBSThreadEntity>();
	private ImageView							mFresh;
	private TextView							mPPHost;
	/**
	 * Cleared when a page comes back empty or with a non-success code, and set again by the next
	 * non-empty page. While it is false, onPullUpToRefresh sends nothing and only shows the
	 * no-more-data toast.
	 */
	private boolean								isHadNext				= true;
	/**
	 * Page numbers start at 1. The page resets to 1 on pull-down, on the refresh button, on a class
	 * pick, a sort change and a sent thread, and grows only on pull-up while isHadNext holds.
	 */
	private int									pageNum					= 1;
	/**
	 * When true, the next successful non-empty page replaces allBBSThreadEntityList instead of
	 * being appended. The sort items and the all class leave it as it is but clear the list
	 * themselves before requesting, which has the same effect.
	 */
	private boolean								isPullDownToRefresh		= false;
	private TextView							titleText;
	private ImageView							mThreadIcon;
	private LinearLayout						bbsBoardInnerLayout;
	private BBsAttentionDapter					mTopThreadAdapter;
	private ScrollViewContainsListView			mTopThreadListView;
	private ScrollViewContainsGridview			mBankSaleGridview;
	private PopupWindow							popupWindow;
	/**
	 * Thread classes from the server. GridviewAdapger.getCount and getView read this list
	 * directly, with a one-cell offset for the all item, and onActivityResult may swap its seventh
	 * entry for a class picked from the full list.
	 */
	List<ThreadClassEntity>						mThreadClassEntities	= new ArrayList<ThreadClassEntity>();
	private TextView							mApplyCard;
	private ImageView							bbsBankDetailShadowImg;
	/**
	 * Reused only by the moderator-list popup item.
	 */
	private Intent								intent;
	private LinearLayout						mPPLinHot;
	private LinearLayout						mBankTypeLin;
	private LinearLayout						mBankSaleLin;
	private BankSaleGridviewAdapger				mBankSaleGridviewAdapger;
	// ***************************以下是intent传递过来的字段*****************************************//
	private String								title					= "";
	private String								fid						= "";
	/** 筛选类型 0：按回复时间 1：按发表时间 **/
	private int									isSelect				= 1;
	/** 是否显示dialog **/
	private boolean								isShowDialog			= false;

	/**
	 * 是否显示精华帖
	 */
	private boolean								isShowGood				= false;
	/** 是否是 特惠 **/
	private boolean								isTeHui					= false;
	/**
	 * Apply bar in the header, shown only while a class whose name contains 特惠 is selected in the
	 * grid.
	 */
	private LinearLayout						replyLin;

	private Button								mReplyButton;
	/**
	 * Last sale-type response, stored whatever its code. A later class pick reads it to decide
	 * whether to reveal mBankSaleLin; it is null until that response arrives.
	 */
	private SaleBrandBankTypelistRspEntity		mSaleBankTypelistRspEntity;

	/**
	 * Order matters. initView creates mProcessBar, mViewPager and the adapters that initData's
	 * requests and their callbacks touch. getLastLocationInfo must fill mLocationLastEffect before
	 * initData reads its city code.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Kept as the anchor view that showPopUp shows the menu against.
		mParentView = getLayoutInflater().inflate(R.layout.activity_bbs_bank_thread_detail, null);
		setContentView(mParentView);
		initView();
		getLastLocationInfo();
		initData();

	}

	/**
	 * Each of title, fid and bankId keeps its empty-string default when the extra is missing. fid
	 * names the board in every board request, and bankId keys the ad slot, the sale types and the
	 * sale list.
	 */
	private void initView()
	{
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			if(bundle.get("title") != null)
			{
				title = (String) bundle.get("title");
			}
			if(bundle.get("fid") != null)
			{
				fid = (String) bundle.get("fid");
			}
			if(bundle.get("bankId") != null)
			{
				bankId = (String) bundle.get("bankId");
			}
		}
		mFresh = (ImageView) findViewById(R.id.bbs_board_fresh_im);
		ImageView back = (ImageView) findViewById(R.id.bbs_bank_detail_back);
		mFresh.setOnClickListener(this);
		back.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.bbs_bank_thread_detai_title);
		mMenu = (ImageView) findViewById(R.id.bbs_board_menu);
		TextView mPostThread = (TextView) findViewById(R.id.bbs_board_post_threads);
		mMenu.setOnClickListener(this);
		mPostThread.setOnClickListener(this);
		mWIKRequestManager = new WIKRequestManager(this, this);
		mProcessBar = (SmoothProgressBar) findViewById(R.id.bbs_bank_detail_progressbar);
		bbsBankDetailShadowImg = (ImageView) findViewById(R.id.bbs_bank_detail_shadow_img);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.bbs_some_board_detail_listview);
		// On older Android versions header and footer views must be added before setAdapter. They
		// also take list positions, which is why onItemClick finds the tapped thread through a
		// view tag rather than by position.
		mPullToRefreshListView.getRefreshableView().addHeaderView(creatHeadView());
		mPullToRefreshListView.getRefreshableView().addFooterView(createFootView());
		emptyView = new EmptyView(this);
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mAdapter = new BBsSomeBoardDetailAdapger();
		mPullToRefreshListView.setAdapter(mAdapter);
		// BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
		// page. Both reach this activity's OnRefreshListener2 methods.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setPullToRefreshOverScrollEnabled(true);
		mPullToRefreshListView.setOnItemClickListener(this);

	}

	/**
	 * 没有数据的 view
	 * 
	 * @return View
	 */
	private View createFootView()
	{
		// The footer holds mNodataLinlayout, whose message showEmptyView sets. Its no-permission
		// text is clickable and handled in onClick.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_normal_detail_footview, null);
		mNopower = (TextView) view.findViewById(R.id.bbs_forum_detail_no_power);
		mTextViewEmptyViewContent = (TextView) view.findViewById(R.id.bbs_forum_nodata_type);
		mNopower.setOnClickListener(this);
		mNodataLinlayout = (LinearLayout) view.findViewById(R.id.bbs_forum_no_data);
		return view;
	}

	/**
	 * 创建头部View
	 * 
	 * @return View
	 */
	private View creatHeadView()
	{
		// Inflates the header and wires every header widget: apply button and text, ad pager,
		// pinned list, class grid, sale grid, board stats and follow button. The adapters are
		// created here, empty, so callBack can fill them when responses arrive.
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bbs_some_board_headview,
				null);
		mLinSomeFormDetail = (LinearLayout) view.findViewById(R.id.someformDetaillin);
		mReplyButton = (Button) view.findViewById(R.id.bbs_bank_reply);
		replyLin = (LinearLayout) view.findViewById(R.id.bbs_reply_lins);
		TextView replyTv = (TextView) view.findViewById(R.id.bbs_the_bank_apply);
		replyTv.setOnClickListener(this);
		mReplyButton.setOnClickListener(this);
		mViewPager = (WIKImageViewPager) view.findViewById(R.id.bbs_sprog_special_viewpager);
		// 置顶帖子列表
		mTopThreadListView = (ScrollViewContainsListView) view.findViewById(R.id.bbs_bank_detail_top_listview);
		mBankTypeLin = (LinearLayout) view.findViewById(R.id.bbs_bank_detail_lin);
		mBankSaleLin = (LinearLayout) view.findViewById(R.id.bbs_bank_sale_lin);
		moreType = (TextView) view.findViewById(R.id.bbs_bank_detail_more_type);
		moreType.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Request code 83 brings the chosen class back through onActivityResult. The
				// from-type value 2 is passed on to the class list screen as given.
				Intent intent = new Intent(BBSForumBankDetailActivity.this, BBSThreadClassListActivity.class);
				intent.putExtra("BBS_THREAD_CLASSIFY_FORUMID", fid);
				intent.putExtra("BBS_THREAD_CLASSIFY_FROM_TYPE", 2);
				startActivityForResult(intent, 83);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		mGridView = (ScrollViewContainsGridview) view.findViewById(R.id.bbs_bank_detail_gridview);
		mBankSaleGridview = (ScrollViewContainsGridview) view.findViewById(R.id.bbs_bank_sale_gridview);
		mBankSaleGridviewAdapger = new BankSaleGridviewAdapger();
		mBankSaleGridview.setAdapter(mBankSaleGridviewAdapger);
		mGridviewAdapger = new GridviewAdapger();
		mGridView.setAdapter(mGridviewAdapger);
		mThreadName = (TextView) view.findViewById(R.id.bbs_the_bacnk_detail_name);
		mThreadThread = (TextView) view.findViewById(R.id.bbs_the_bacnk_detail_thread);
		mThreadPost = (TextView) view.findViewById(R.id.bbs_the_bacnk_detail_post);
		mThreadAttention = (TextView) view.findViewById(R.id.bbs_the_bacnk_detail_attention);
		mThreadIcon = (ImageView) view.findViewById(R.id.bbs_the_bacnk_detail_icon);
		mApplyCard = (TextView) view.findViewById(R.id.bbs_the_bank_apply);

		// 置顶帖子的适配器
		mTopThreadAdapter = new BBsAttentionDapter();
		mTopThreadListView.setAdapter(mTopThreadAdapter);
		mThreadAttention.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// This header button does nothing until the board details have loaded. isAttention
				// picks option 2 when the board is already followed and option 1 otherwise,
				// matching how callBack reads the result.
				if(bbsForumEntity != null)
				{
					showDefaultLoadingDialog();
					if(isAttention)
					{
						requestBBSUserForumFavoriteEdit(fid, 2);
					}else
					{
						requestBBSUserForumFavoriteEdit(fid, 1);
					}
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return view;

	}

	/**
	 * Without a network only a toast appears and no request goes out. Otherwise five requests go
	 * out together and complete through callBack in any order.
	 */
	private void initData()
	{
		titleText.setText(title);
		if(NetworkUtil.getNetType(getApplicationContext()) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED)
		{
			ToastUtil.showToast(this, "网络错误");
		}else
		{
			emptyToLoadingView();
			logicAdsList();
			onStartRefreshing();
			requestForumList();
			requestBBSThreadClassList();
			requestTopThread();
			requestShopSaleActivityBankShopTypeList();
		}
		// The coach-mark overlay shows until it is tapped once. The tap saves the config flag,
		// which keeps the overlay hidden on later visits.
		boolean hasOptShadow = WIKConfigManager.getInstance().getBoolean(
				"bbs_bank_detail_shadow_is_appeared", false);
		if(hasOptShadow)
		{
			bbsBankDetailShadowImg.setVisibility(View.GONE);
		}else
		{
			bbsBankDetailShadowImg.setVisibility(View.VISIBLE);
			bbsBankDetailShadowImg.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					NBSEventTraceEngine.onClickEventEnter(v, this);
					bbsBankDetailShadowImg.setVisibility(View.GONE);
					WIKConfigManager
							.getInstance()
							.saveBoolean(
									"bbs_bank_detail_shadow_is_appeared",
									true);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
	}

	/**
	 * Ads shown in the pager. The click listener indexes into this list by pager position, so it
	 * must hold exactly the entries passed to setImageResources.
	 */
	private ArrayList<AdsEntity>	mImgs	= new ArrayList<AdsEntity>();
	private WIKImageViewPager		mViewPager;

	/**
	 * 获取广告位列表
	 */
	private void logicAdsList()
	{
		// The ad slot key is "bbs_" followed by bankId, sent with the city code, so each bank
		// board gets its own ads; an empty bankId asks for the plain "bbs_" slot.
		if(NetworkUtil.getNetType(getApplicationContext()) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED)
		{
			ToastUtil.showToast(getApplicationContext(), "网络不给力");
		}else
		{
			mWIKRequestManager.requestAdsList(mLocationLastEffect.getCityCode(), "bbs_"+bankId);
		}
	}

	/**
	 * 跳转到广告详情
	 */
	private WIKImageViewPager.ImageCycleViewListener	mAdCycleViewListener	= new WIKImageViewPager.ImageCycleViewListener()
																				{
																					@Override
																					public void onImageClick(
																							int position,
																							View imageView)
																					{

																						if(mImgs != null
																								&& mImgs.size() > 0
																								&& mImgs.get(position) != null)
																						{
																							WIKAnalyticsManager
																									.getInstance()
																									.onEvent(
																											BBSForumBankDetailActivity.this,
																											WIKAnalyticsManager
																													.getInstance()
																													.getEventId(BBSForumBankDetailActivity.class),
																											"广告-"
																													+ position);

																							UIUtils.openAdsActionDetailsPage(
																									BBSForumBankDetailActivity.this,
																									mImgs.get(position),
																									false);
																						}
																					}
																				};

	/**
	 * 帖子列表 / 精华/等帖子
	 */
	private void requestForumList()
	{
		// 显示进度条
		onStartRefreshing();
		// Shared entry for every thread-list load. Callers set pageNum, isPullDownToRefresh, type
		// and threadClassId first, because the request reads them at call time and callBack reads
		// pageNum and isPullDownToRefresh again when the page arrives.
		if(NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED)
		{
			onRefreshCompleted();
			// Posted rather than called directly, so the pull-to-refresh widget is reset after the
			// current refresh callback has returned.
			new Handler().post(new Runnable()
			{
				@Override
				public void run()
				{
					ToastUtil.showToast(getApplicationContext(), "网络不给力");
					mPullToRefreshListView.onRefreshComplete();
				}
			});
			emptyTofailNetworkView();

		}else
		{
			// isShowDialog starts false, so the first load from initData shows only the progress
			// bar. Every later call, from a pull, sort change or class pick, shows the loading
			// dialog, and callBack dismisses it.
			if(isShowDialog)
			{
				showDefaultLoadingDialog();
			}
			mWIKRequestManager.requestBBSThreadList(type, null, fid, threadClassId, pageNum);
			isShowDialog = true;
		}

	}

	/**
	 * Whether the user follows this board. Board details and follow-edit responses set it. It
	 * chooses between follow and unfollow, and whether the popup shows its unfollow item.
	 */
	private boolean	isAttention	= false;
	/**
	 * Grid cell of the highlighted class. Cell 0 is the all item, and any higher cell n shows
	 * mThreadClassEntities entry n minus 1.
	 */
	private int		index	= 0;
	/**
	 * Sort type sent with the thread request. It becomes 1 after choosing reply order or the all
	 * class, and 2 after choosing post order.
	 */
	private int		type	= 1;

	/**
	 * Fetches this board's pinned threads. callBack fills mBbsThreadEntities and shows or hides
	 * the pinned list from the result.
	 */
	private void requestTopThread()
	{
		onStartRefreshing();

		if(NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED)
		{
			ToastUtil.showToast(BBSForumBankDetailActivity.this, "网络不给力");
			dismissLoadingDialog();
		}else
		{
			mWIKRequestManager.requestBBSTopThreadList(fid);
		}

	}

	/**
	 * 版的详情
	 */
	private void requestBBSForumDetails()
	{

		// Called from onResume, so the stats and follow state reload each time the screen returns
		// to the front.
		if(NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED)
		{
			ToastUtil.showToast(BBSForumBankDetailActivity.this, "网络不给力");
		}else
		{
			mWIKRequestManager.requestBBSForumDetails(fid);
		}
	}

	/**
	 * If the user is not logged in, the login screen opens and nothing is sent. Offline, a toast
	 * shows and the dialog closes. Otherwise the option goes out, and callBack treats a returned
	 * obj of 1 as followed and any other value as unfollowed.
	 */
	private void requestBBSUserForumFavoriteEdit(String fid, int option)
	{
		if(!LoginUserDbUtils.getInstance().checkIsLogin())
		{
			Intent intent = new Intent(BBSForumBankDetailActivity.this, LoginNewActivity.class);
			startActivity(intent);
		}else if(NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED)
		{
			ToastUtil.showToast(BBSForumBankDetailActivity.this, "网络不给力");
			dismissLoadingDialog();
		}else
		{
			showDefaultLoadingDialog();
			mWIKRequestManager.requestBBSUserForumFavoriteEdit(option, fid);
		}

	}

	/**
	 * Sale types for this bank in the current city. The result only fills the sale grid, which
	 * stays hidden until a class containing 特惠 is picked.
	 */
	private void requestShopSaleActivityBankShopTypeList()
	{
		onStartRefreshing();

		if(NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED)
		{
			ToastUtil.showToast(BBSForumBankDetailActivity.this, "网络不给力");
			dismissLoadingDialog();
		}else
		{

			mWIKRequestManager.requestSaleBrandBankTypelist(mLocationLastEffect.getCityCode(), bankId);
		}

	}

	/**
	 * 获取该版的帖子的分类 列表
	 */
	private void requestBBSThreadClassList()
	{

		// The four arguments are passed as given. callBack shows the more-types link only when
		// more than six classes arrive.
		if(NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED)
		{
			ToastUtil.showToast(BBSForumBankDetailActivity.this, "网络不给力");
			dismissLoadingDialog();
		}else
		{
			mWIKRequestManager.requestBBSThreadClassList(2, fid, 1, 7);
		}
	}

	/**
	 * Class filter for the thread list. It is an empty string when the all item is chosen, and
	 * otherwise the picked class's cid.
	 */
	private String			threadClassId	= "";
	/**
	 * Null until the board details arrive. The header follow button and both apply actions do
	 * nothing while it, or its bank info, is missing.
	 */
	private BBSForumEntity	bbsForumEntity;
	/**
	 * Falls back first to the last stored effective location, then to a built-in city code, name
	 * and coordinates, so the returned value is never null.
	 */
	public LocationEntity getLastLocationInfo()
	{
		if(mLocationLastEffect == null)
		{
			mLocationLastEffect = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
		}
		if(mLocationLastEffect == null)
		{
			mLocationLastEffect = new LocationEntity();
			mLocationLastEffect.setCityCode("110100");
			mLocationLastEffect.setCityName("北京市");
			mLocationLastEffect.setLat(39.929983);
			mLocationLastEffect.setLng(116.395636);
		}
		return mLocationLastEffect;
	}

	private void openBBSCenterActivity(String bbsuid)
	{

		UIUtils.openBBSPersonalCneterActivity(this, bbsuid);
	}

	/**
	 * Restarts at page 1 and sets the replace flag, so the next non-empty page replaces the whole
	 * list.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
		pageNum = 1;
		isPullDownToRefresh = true;
		requestForumList();
	}

	/**
	 * Asks for the next page only while isHadNext holds. For example, after pages 1 and 2 have
	 * loaded, pageNum becomes 3 and that page is appended. Otherwise the toast and
	 * onRefreshComplete are posted to run after this callback returns.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{

		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
		if(isHadNext)
		{
			pageNum++;
			isPullDownToRefresh = false;
			requestForumList();
		}else
		{
			new Handler().post(new Runnable()
			{
				@Override
				public void run()
				{
					ToastUtil.showToast(BBSForumBankDetailActivity.this, getApplication().getResources().getString(
							R.string.no_more_data));
					mPullToRefreshListView.onRefreshComplete();
				}
			});
		}
	}

	@Override
	public void onProcess(int process)
	{

	}

	/* 底部空数据提示的类型 */
	public static final int	NO_POWER	= 1;
	/**
	 * Footer message types for showEmptyView: no permission, no data and no network.
	 */
	public static final int	NO_DATA		= 2;
	public static final int	NO_NET		= 3;

	/**
	 * Puts the empty view into its loading state with the action button disabled.
	 */
	private void emptyToLoadingView()
	{
		if(emptyView != null)
		{
			emptyView.setImageViewResourcesByType(EmptyView.LOADING);
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
		}
	}

	/**
	 * Switches the empty view to the data-exception image and shows the given text with the action
	 * button disabled.
	 */
	private void emptyToNoDataView(String content)
	{
		emptyView.setContent(content);
		emptyView.enableActionView(false);
		// 拿不到数据
		emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
	}

	/**
	 * The progress bar is the shared busy indicator for all requests; callBack hides it on any
	 * response.
	 */
	private void onStartRefreshing()
	{
		mProcessBar.setVisibility(View.VISIBLE);
	}

	private void onRefreshCompleted()
	{
		mProcessBar.setVisibility(View.GONE);
	}

	/**
	 * Creates the empty view first if it is missing, then switches it to the no-network image and
	 * the failed-network text.
	 */
	private void emptyTofailNetworkView()
	{

		if(emptyView == null)
		{
			emptyView = new EmptyView(this);
		}
		emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
		emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
		emptyView.enableActionView(false);
	}

	/**
	 * Every response, success or failure, first closes the loading dialog, ends the pull refresh
	 * and hides the progress bar. So the first response back clears these indicators even while
	 * other requests are still pending. Successful responses are then dispatched by action code,
	 * and each branch checks the response type and a "200" code before touching its part of the
	 * screen.
	 */
	@Override
	public void callBack(WIKNetConfig.ResultCode result, WIKNetParams params, Object resultData, Object obj)
	{
		dismissLoadingDialog();
		mPullToRefreshListView.onRefreshComplete();
		onRefreshCompleted();
		if(params != null && result == WIKNetConfig.ResultCode.SUCCEED)
		{
			// Thread-list page. Success and emptiness decide isHadNext, and page 1 versus a later
			// page decides whether the list is replaced or extended.
			if(params.getActionCode() == WIKNetConfig.ActionCode.BBS_THREAD_LIST)
			{
				if(resultData != null && resultData instanceof BBSThreadListRspEntity)
				{
					BBSThreadListRspEntity rspEntity = (BBSThreadListRspEntity) resultData;
					if(rspEntity != null && "200".equals(rspEntity.getCode()))
					{
						// A non-empty page is appended to the accumulated list, after clearing it
						// if the replace flag is set. For example, a pull-up to page 3 adds its
						// threads after those of pages 1 and 2. setData then copies the whole list
						// into the adapter.
						if(rspEntity.getThreadList() != null && rspEntity.getThreadList().size() > 0)
						{
							isHadNext = true;
							if(isPullDownToRefresh)
							{
								allBBSThreadEntityList.clear();
							}
							allBBSThreadEntityList.addAll(rspEntity.getThreadList());
							mAdapter.setData(allBBSThreadEntityList);
						}else
						{
							isHadNext = false;
							// An empty first page means the class or sort picked has no threads, so
							// the rows of the previous one go.
							if(pageNum == 1)
							{
								allBBSThreadEntityList.clear();
								mAdapter.setData(allBBSThreadEntityList);
							}
						}
						// If the adapter shows nothing, a toast says so. Otherwise the footer
						// no-data area is hidden.
						if(mAdapter.getCount() <= 0)
						{
							ToastUtil.showToast(this, "暂未获取到数据");
						}else
						{
							mNodataLinlayout.setVisibility(View.GONE);
						}
					}else
					{
						isHadNext = false;
						mNodataLinlayout.setVisibility(View.GONE);
						// Response code 505004 hides the refresh button and shows the
						// no-permission footer, whose text opens a fixed thread when tapped. Any
						// other failure code only shows a toast.
						if(rspEntity != null && "505004".equals(rspEntity.getCode()))
						{
							mFresh.setVisibility(View.GONE);
							showEmptyView(NO_POWER);
							ToastUtil.showToast(this, rspEntity.getMessage() + "[" + rspEntity.getCode() + "]");
						}else
						{
							ToastUtil.showToast(this, "暂未获取到数据");
						}
					}
				}
			}else if(params.getActionCode() == WIKNetConfig.ActionCode.BBS_FORUM_DETAILS)
			{
				if(resultData != null && resultData instanceof BBSForumDetailsRspEntity)
				{
					BBSForumDetailsRspEntity rspEntity = (BBSForumDetailsRspEntity) resultData;
					if(rspEntity != null && "200".equals(rspEntity.getCode()))
					{
						if(rspEntity != null && rspEntity.getForumInfo() != null)
						{
							mLinSomeFormDetail.setVisibility(View.VISIBLE);
							bbsForumEntity = rspEntity.getForumInfo();
							if(bbsForumEntity.getBankInfo() != null)
							{
								bankName = bbsForumEntity.getBankInfo().getBankName();
								mApplyCard.setText("免费申请" + bankName + "信用卡");
							}
							// Counts of 10000 or more are shown in whole units of 万 and the
							// remainder is dropped: 25800 threads shows "2万", while 9999 shows
							// "9999". Posts follow the same rule.
							int thread = bbsForumEntity.getThreadCount() / 10000;
							int threadLeast = bbsForumEntity.getThreadCount() % 10000;
							if(thread > 0)
							{
								mThreadThread.setText("主题：" + thread + "万");
							}else
							{
								mThreadThread.setText("主题：" + bbsForumEntity.getThreadCount());
							}
							int post = bbsForumEntity.getPostCount() / 10000;
							int postLeast = bbsForumEntity.getPostCount() % 10000;
							if(post > 0)
							{
								mThreadPost.setText("帖子：" + post + "万");
							}else
							{
								mThreadPost.setText("帖子：" + bbsForumEntity.getPostCount());
							}
							mThreadName.setText(bbsForumEntity.getName() + "");
							LoadUtils.displayImage(getApplicationContext(), mThreadIcon, bbsForumEntity.getIconUrl(),
									R.drawable.bbs_default_bank_logo, R.drawable.bbs_default_bank_logo);
							// A followed board hides the header follow button; the popup menu then
							// offers unfollow instead.
							if(bbsForumEntity.isFavorite())
							{
								isAttention = true;
								mThreadAttention.setVisibility(View.GONE);

							}else
							{
								isAttention = false;
								mThreadAttention.setText("+  关注");
							}

						}else
						{
							mLinSomeFormDetail.setVisibility(View.GONE);
						}

					}else
					{
						mLinSomeFormDetail.setVisibility(View.GONE);
					}
				}
			}else if(params.getActionCode() == WIKNetConfig.ActionCode.BBS_USER_FORUM_FAVORITE_EDIT)
			{
				if(resultData != null && resultData instanceof BaseRspEntity)
				{
					BaseRspEntity rspEntity = (BaseRspEntity) resultData;
					if(rspEntity != null && "200".equals(rspEntity.getCode()))
					{
						// obj is parsed as an integer. 1 means the board is now followed and the
						// follow button hides; anything else means unfollowed and the button comes
						// back. A non-200 code shows the server's message.
						if(Integer.parseInt(obj.toString()) == 1)
						{
							isAttention = true;
							mThreadAttention.setVisibility(View.GONE);
							ToastUtil.showToast(BBSForumBankDetailActivity.this, "添加成功");
						}else
						{
							mThreadAttention.setVisibility(View.VISIBLE);
							isAttention = false;
						}
					}else
					{
						ToastUtil.showToast(BBSForumBankDetailActivity.this, rspEntity.getMessage());
					}

				}
			}else if(params.getActionCode() == WIKNetConfig.ActionCode.BBS_THREADCLASS_LIST)
			{
				if(resultData != null && resultData instanceof BBSThreadClassListRspEntity)
				{
					BBSThreadClassListRspEntity rspEntity = (BBSThreadClassListRspEntity) resultData;
					if(rspEntity != null && "200".equals(rspEntity.getCode()))
					{
						if(rspEntity != null && rspEntity.getThreadClassList() != null)
						{
							// Replaces the class list and refreshes the grid. More than six
							// classes reveals the more-types link, which opens the full list with
							// request code 83.
							mThreadClassEntities.clear();
							mThreadClassEntities.addAll(rspEntity.getThreadClassList());
							mGridviewAdapger.setData(mThreadClassEntities);
							if(mThreadClassEntities.size() > 6)
							{
								moreType.setVisibility(View.VISIBLE);
							}else
							{
								moreType.setVisibility(View.GONE);
							}
							mBankTypeLin.setVisibility(View.VISIBLE);
						}else
						{
							mBankTypeLin.setVisibility(View.GONE);
						}
					}else
					{
						mBankTypeLin.setVisibility(View.GONE);
					}
				}
			}else if(params.getActionCode() == WIKNetConfig.ActionCode.SALE_BRAND_BANK_TYPELIST)
			{

				if(resultData != null && resultData instanceof SaleBrandBankTypelistRspEntity)
				{
					SaleBrandBankTypelistRspEntity rspEntity = (SaleBrandBankTypelistRspEntity) resultData;
					mSaleBankTypelistRspEntity = rspEntity;
					if(rspEntity != null && "200".equals(rspEntity.getCode()))
					{
						if(rspEntity != null && rspEntity.getBankTypeList() != null
								&& rspEntity.getBankTypeList().size() > 0)
						{
							// Sale types fill the grid, but mBankSaleLin stays hidden after both
							// outcomes. It is revealed only when a class containing 特惠 is picked
							// and mSaleBankTypelistRspEntity holds types.
							mBankSaleGridviewAdapger.setData(rspEntity.getBankTypeList());
						}
						mBankSaleLin.setVisibility(View.GONE);
					}else
					{
						mBankSaleLin.setVisibility(View.GONE);
					}
				}
			}
			// 加载置顶帖子的
			else if(params.getActionCode() == WIKNetConfig.ActionCode.BBS_TOP_THREAD_LIST)
			{
				if(resultData != null && resultData instanceof BBSTopThreadListRspEntity)
				{
					BBSTopThreadListRspEntity rspEntity = (BBSTopThreadListRspEntity) resultData;
					// Pinned threads are copied into mBbsThreadEntities, which the pinned adapter
					// reads directly. The list is shown only when at least one pinned thread came
					// back.
					if(rspEntity.getThreadList() != null
							&& "200".equals(rspEntity.getCode()))
					{
						if(rspEntity != null && rspEntity.getThreadList() != null
								&& rspEntity.getThreadList().size() > 0)
						{
							mBbsThreadEntities.clear();
							mBbsThreadEntities.addAll(rspEntity.getThreadList());
							mTopThreadAdapter.notifyDataSetChanged();
							mTopThreadListView.setVisibility(View.VISIBLE);
						}else
						{
							mTopThreadListView.setVisibility(View.GONE);
						}
					}else
					{
						mTopThreadListView.setVisibility(View.GONE);
					}
				}

			}
			// 广告列表
			else if(params.getActionCode() == WIKNetConfig.ActionCode.ADS_LIST)
			{
				if(resultData != null && resultData instanceof AdsListRspEntity)
				{
					AdsListRspEntity rspEntity = (AdsListRspEntity) resultData;
					if(rspEntity != null && "200".equals(rspEntity.getCode()))
					{
						// Ads replace mImgs and are handed to the pager with the click listener.
						// An empty list or a failure code hides the pager.
						if(rspEntity != null && rspEntity.getAdsList().size() > 0)
						{
							mViewPager.setVisibility(View.VISIBLE);
							mImgs.clear();
							mImgs.addAll(rspEntity.getAdsList());
							mViewPager.setImageResources(
									WIKImageViewPager
											.transfromAdsEntityToImageEntity(mImgs), mAdCycleViewListener);

						}else
						{
							mViewPager.setVisibility(View.GONE);
						}
					}else
					{
						mViewPager.setVisibility(View.GONE);
					}
				}
			}
		}else if(result == WIKNetConfig.ResultCode.ERROR_NO_NETWORK
				|| result == WIKNetConfig.ResultCode.ERROR_CONNECTTIMEOUT)
		{
			// Only no-network and connect-timeout failures show a toast. Other failures leave the
			// screen as it was, apart from the cleared busy indicators.
			ToastUtil.showToast(BBSForumBankDetailActivity.this, "网络链接超时");
		}
	}

	/**
	 * Holds its own copy of the thread list, replaced whole on each setData. Changes to
	 * allBBSThreadEntityList appear only after setData is called again.
	 */
	public class BBsSomeBoardDetailAdapger extends BaseAdapter
	{

		List<BBSThreadEntity>	bbsThreadEntities	= new ArrayList<BBSThreadEntity>();

		/**
		 * 得到数据
		 * 
		 * @param bbsThreadEntities
		 */
		public void setData(List<BBSThreadEntity> bbsThreadEntities)
		{
			// Clears, then copies the given list. A null or empty argument leaves the adapter
			// empty, so the list shows no rows.
			if(this.bbsThreadEntities == null)
			{
				this.bbsThreadEntities = new ArrayList<BBSThreadEntity>();
			}
			this.bbsThreadEntities.clear();
			if(bbsThreadEntities != null && bbsThreadEntities.size() > 0)
			{
				this.bbsThreadEntities.addAll(bbsThreadEntities);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return bbsThreadEntities != null ? bbsThreadEntities.size() : 0;
		}

		@Override
		public BBSThreadEntity getItem(int position)
		{
			return bbsThreadEntities != null ? bbsThreadEntities.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		/**
		 * Reuses the ViewHolder stored as the row's plain tag. The thread itself is also stored
		 * under a separate tag key, which onItemClick reads to know which thread was tapped.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder vHolder;
			if(convertView == null)
			{
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.view_bb_some_board_detail_item, null);
				vHolder = new ViewHolder();
				vHolder.threadIcon = (ImageView) convertView.findViewById(R.id.bbs_bank_details_icon);
				vHolder.threadTime = (TextView) convertView.findViewById(R.id.bbs_bank_details_time);
				vHolder.threadContent = (TextView) convertView.findViewById(R.id.bbs_bank_details_content);
				vHolder.threadTitle = (TextView) convertView.findViewById(R.id.bbs_bank_details_title);
				vHolder.threadName = (TextView) convertView.findViewById(R.id.bbs_bank_details_name);
				vHolder.threadLevel = (TextView) convertView.findViewById(R.id.bbs_bank_details_level);
				vHolder.threadComment = (TextView) convertView.findViewById(R.id.bbs_bank_details_comment);
				vHolder.bitmapType = (TextView) convertView.findViewById(R.id.bbs_bank_details_bitmap_type);
				vHolder.praiseType = (TextView) convertView.findViewById(R.id.bbs_bank_details_praise_type);
				vHolder.goodType = (TextView) convertView.findViewById(R.id.bbs_bank_details_jing_type);
				vHolder.threadView = (TextView) convertView.findViewById(R.id.bbs_normal_viewcount);
				convertView.setTag(vHolder);
			}else
			{
				vHolder = (ViewHolder) convertView.getTag();
			}

			// getItem can return null only if the adapter list is null; the null check below then
			// skips binding.
			final BBSThreadEntity bbsThreadEntity = getItem(position);
			final String userid;
			convertView.setTag(R.string.key_tag_bbs_home_thread_list_item, bbsThreadEntity);
			if(bbsThreadEntity != null)
			{
				vHolder.threadTime.setText(WIKDateUtils.getStandardDate(bbsThreadEntity.getCreateTime()));
				vHolder.threadContent.setText(bbsThreadEntity.getContent());
				vHolder.threadTitle.setText(bbsThreadEntity.getSubject());
				// The title's selected state marks threads recorded as read in the local database,
				// queried on every bind. onResume calls notifyDataSetChanged so threads read on
				// the detail page show as read on return.
				if(WIKDbManager.getInstance().queryBBSThreadReadState(bbsThreadEntity.getTid()))
				{
					vHolder.threadTitle.setSelected(true);
				}else
				{
					vHolder.threadTitle.setSelected(false);
				}
				vHolder.threadComment.setText(bbsThreadEntity.getReplyCount() + "  ");
				vHolder.threadComment.setText(bbsThreadEntity.getReplyCount() + "");
				vHolder.threadView.setText(bbsThreadEntity.getVisitCount() + "");

				// The icon tag string is tested for digit characters, each toggling one label: "1"
				// praiseType, "2" goodType, "3" bitmapType, "4" threadLevel. A string containing 2
				// and 3 shows only goodType and bitmapType.
				if(bbsThreadEntity.getIconTagStr().contains("1"))
				{
					vHolder.praiseType.setVisibility(View.VISIBLE);
				}else
				{
					vHolder.praiseType.setVisibility(View.GONE);
				}
				if(bbsThreadEntity.getIconTagStr().contains("2"))
				{
					vHolder.goodType.setVisibility(View.VISIBLE);
				}else
				{
					vHolder.goodType.setVisibility(View.GONE);
				}
				if(bbsThreadEntity.getIconTagStr().contains("3"))
				{
					vHolder.bitmapType.setVisibility(View.VISIBLE);
				}else
				{
					vHolder.bitmapType.setVisibility(View.GONE);
				}
				if(bbsThreadEntities.get(position).getIconTagStr().contains("4"))
				{
					vHolder.threadLevel.setVisibility(View.VISIBLE);
				}else
				{
					vHolder.threadLevel.setVisibility(View.GONE);
				}
				// Tapping either the avatar or the name opens the poster's personal center for the
				// bbs user id captured here.
				if(bbsThreadEntity.getUserInfo() != null)
				{
					vHolder.threadName.setText(bbsThreadEntity.getUserInfo().getUserName());
					userid = bbsThreadEntity.getUserInfo().getBbsUid();
					LoadUtils.displayImage(getApplicationContext(), vHolder.threadIcon,
							bbsThreadEntity.getUserInfo().getUserPortrait(), R.drawable.icon_user_default,
							R.drawable.icon_user_default);

					vHolder.threadIcon.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							NBSEventTraceEngine.onClickEventEnter(v, this);
							openBBSCenterActivity(userid);
							NBSEventTraceEngine.onClickEventExit();
						}
					});

					vHolder.threadName.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							NBSEventTraceEngine.onClickEventEnter(v, this);
							openBBSCenterActivity(userid);
							NBSEventTraceEngine.onClickEventExit();
						}
					});
				}

			}
			return convertView;
		}

		/**
		 * Caches the row's views so recycled rows skip repeated findViewById lookups.
		 */
		class ViewHolder
		{
			/**
			 * 头像，时间，帖子内容，主题标签名字,评论数，赞，图片，精华
			 */
			TextView	goodType;
			TextView	bitmapType;
			TextView	praiseType;
			TextView	threadLevel;
			TextView	threadTitle;
			TextView	threadTime;
			TextView	threadContent;
			TextView	threadName;
			TextView	threadComment;
			ImageView	threadIcon;
			TextView	threadView;
		}
	}

	/**
	 * Handles the top bar, the footer permission link, the header apply entries and every popup
	 * item. Each popup item dismisses the popup before acting.
	 */
	@Override
	public void onClick(View v)
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch(v.getId())
		{
		// 返回
			case R.id.bbs_bank_detail_back:
			{
				finish();
			}
				break;
			// 发帖
			case R.id.bbs_board_post_threads:
			{
				// Posting needs a login. The send page is opened with request code 86, so
				// onActivityResult reloads page 1 after a thread is sent.
				if(LoginUserDbUtils.getInstance().checkIsLogin())
				{
					UIUtils.openBBSThreadSendPage(BBSForumBankDetailActivity.this, fid, 2, 86);
					WIKAnalyticsManager.getInstance().onEvent(BBSForumBankDetailActivity.this,
							WIKAnalyticsManager.getInstance().getEventId(BBSForumBankDetailActivity.class), "登录");
				}else
				{
					Intent intent = new Intent(BBSForumBankDetailActivity.this, LoginNewActivity.class);
					startActivity(intent);
					WIKAnalyticsManager.getInstance().onEvent(BBSForumBankDetailActivity.this,
							WIKAnalyticsManager.getInstance().getEventId(BBSForumBankDetailActivity.class), "发帖");
				}

			}
				break;
			// 菜单
			case R.id.bbs_board_menu:
			{
				showPopUp(mMenu);
			}
				break;
			case R.id.bbs_board_fresh_im:
			{
				// Refresh button: back to page 1 with the replace flag, and the list scrolls to
				// the top before the request.
				pageNum = 1;
				isPullDownToRefresh = true;
				mPullToRefreshListView.getRefreshableView().setSelection(0);
				requestForumList();
			}
				break;
			case R.id.bbs_forum_detail_no_power:
			{
				// 没有权限
				UIUtils.openBBSThreadDetailPage(BBSForumBankDetailActivity.this, "2299457");
			}
				break;
			// 下面是pop的
			case R.id.bbs_board_detail_dialog:
				popupWindow.dismiss();
				break;
			// Post order: type 2, and isSelect 1 drives the popup highlight. The list is cleared
			// and pageNum reset, so the first page lands in an empty list even though the replace
			// flag is not set.
			case R.id.bbs_bank_detail_pp_new_post:
				popupWindow.dismiss();
				type = 2;
				isSelect = 1;
				pageNum = 1;
				allBBSThreadEntityList.clear();
				requestForumList();
				// 统计设置的类型

				WIKAnalyticsManager.getInstance().onEvent(BBSForumBankDetailActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(BBSForumBankDetailActivity.class), "筛选类型：按发表时间");

				break;
			case R.id.bbs_bank_detail_pp_new_reply:
				popupWindow.dismiss();
				type = 1;
				isSelect = 0;
				pageNum = 1;
				allBBSThreadEntityList.clear();
				requestForumList();
				WIKAnalyticsManager.getInstance().onEvent(BBSForumBankDetailActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(BBSForumBankDetailActivity.class), "筛选类型：按回复时间");

				break;

			// The good and hot items do not filter this list. They open a separate thread list
			// page for this board, with list types 4 and 3.
			case R.id.bbs_form_detail_jinghua_lin:
				popupWindow.dismiss();
				WIKAnalyticsManager.getInstance().onEvent(BBSForumBankDetailActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(BBSForumBankDetailActivity.class), "精华帖");
				UIUtils.openThreadListPage(BBSForumBankDetailActivity.this, String.valueOf(4), fid, "", "精华帖");
				break;
			case R.id.bbs_form_detail_hot_lin:
				popupWindow.dismiss();
				WIKAnalyticsManager.getInstance().onEvent(BBSForumBankDetailActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(BBSForumBankDetailActivity.class), "热门");
				UIUtils.openThreadListPage(BBSForumBankDetailActivity.this, String.valueOf(3), fid, "", "热门");
				break;
			case R.id.bbs_bank_detail_pp_host:
			{
				popupWindow.dismiss();
				intent = new Intent(BBSForumBankDetailActivity.this, BBSForumUserListActivity.class);
				intent.putExtra("BBS_FORUM_MODERATOR_ID", fid);
				startActivity(intent);
				// 版主列表
				WIKAnalyticsManager.getInstance().onEvent(BBSForumBankDetailActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(BBSForumBankDetailActivity.class), "版主列表");

			}
				break;

			// The popup follow item uses the same choice as the header button: option 2 when
			// followed, 1 otherwise.
			case R.id.bbs_bank_detail_pp_cancel_attention:
				popupWindow.dismiss();
				if(isAttention)
				{
					requestBBSUserForumFavoriteEdit(fid, 2);
				}else
				{
					requestBBSUserForumFavoriteEdit(fid, 1);
				}
				WIKAnalyticsManager.getInstance().onEvent(BBSForumBankDetailActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(BBSForumBankDetailActivity.class), "取消关注");
				break;
			case R.id.bbs_the_bank_apply:
			{
				// Both apply entries open the credit card list for the board's bank, and only once
				// that bank info has loaded.
				if(bbsForumEntity != null && bbsForumEntity.getBankInfo() != null)
				{
					UIUtils.openCreditListBankPage(this, bbsForumEntity.getBankInfo());
					WIKAnalyticsManager.getInstance().onEvent(BBSForumBankDetailActivity.this,
							WIKAnalyticsManager.getInstance().getEventId(BBSForumBankDetailActivity.class), "申请银行卡");
				}
			}
				break;
			case R.id.bbs_bank_reply:
			{
				if(bbsForumEntity != null && bbsForumEntity.getBankInfo() != null)
				{
					UIUtils.openCreditListBankPage(this, bbsForumEntity.getBankInfo());
					WIKAnalyticsManager.getInstance().onEvent(BBSForumBankDetailActivity.this,
							WIKAnalyticsManager.getInstance().getEventId(BBSForumBankDetailActivity.class), "申请银行卡");
				}
			}
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed results are ignored for every request code.
		if(resultCode != RESULT_OK)
		{
			return;
		}
		switch(requestCode)
		{
			case 83:
			{
				if(data != null && data.hasExtra("BBS_THREAD_CLASSIFY_BEAN"))
				{
					ThreadClassEntity entity = (ThreadClassEntity) data.getExtras().get(
							"BBS_THREAD_CLASSIFY_BEAN");
					int position = data.getExtras().getInt("position");
					// The picked class loads from its first page and replaces the list.
					pageNum = 1;
					isPullDownToRefresh = true;
					// A pick beyond the grid's range drops the seventh class (index 6) and appends
					// the picked class, then highlights grid cell 7. With exactly seven classes,
					// the picked class ends up at index 6, the entry cell 7 shows.
					if(position > 6)
					{
						mThreadClassEntities.remove(6);
						mThreadClassEntities.add(entity);
						threadClassId = entity.getCid();
						requestForumList();
						index = 7;
						mGridviewAdapger.setData(mThreadClassEntities);
					}else
					{
						// A pick within range highlights the returned position as the grid cell.
						index = position;
						mGridviewAdapger.notifyDataSetChanged();
						threadClassId = entity.getCid();
						requestForumList();
					}
				}
			}
				break;
				// 发送帖子成功之后
			case 86:
				// A thread was sent, so page 1 reloads with the replace flag and the new thread
				// can appear.
				pageNum = 1;
				isPullDownToRefresh = true;
				requestForumList();
				break;
			default:
				break;
		}
	}

	// 显示筛选菜单
	private void showPopUp(View v)
	{
		// Built on first use and reused afterwards. Each opening re-syncs the sort highlight from
		// isSelect and the unfollow item from isAttention, then shows full screen against
		// mParentView.
		if(popupWindow == null)
		{
			View operationView = LayoutInflater.from(this).inflate(R.layout.view_bbs_form_board_detail_pop, null);
			mLlBbbsBoardDetailDialog = (LinearLayout) operationView.findViewById(R.id.bbs_board_detail_dialog);
			mPPNewReply = (TextView) operationView.findViewById(R.id.bbs_bank_detail_pp_new_reply);
			mPPNewPost = (TextView) operationView.findViewById(R.id.bbs_bank_detail_pp_new_post);
			mLinPPOnlyGood = (LinearLayout) operationView.findViewById(R.id.bbs_form_detail_jinghua_lin);
			mPPLooKGood = (TextView) operationView.findViewById(R.id.bbs_bank_detail_pp_only_good);
			mPPLinHot = (LinearLayout) operationView.findViewById(R.id.bbs_form_detail_hot_lin);
			mPPHost = (TextView) operationView.findViewById(R.id.bbs_bank_detail_pp_host);
			mPPCancelAttention = (TextView) operationView.findViewById(R.id.bbs_bank_detail_pp_cancel_attention);
			bbsBoardInnerLayout = (LinearLayout) operationView.findViewById(R.id.bbs_board_inner_layout);

			bbsBoardInnerLayout.setOnClickListener(this);
			mLlBbbsBoardDetailDialog.setOnClickListener(this);
			mPPNewReply.setOnClickListener(this);
			mPPNewPost.setOnClickListener(this);
			mPPLinHot.setOnClickListener(this);
			mPPHost.setOnClickListener(this);
			mLinPPOnlyGood.setOnClickListener(this);
			mPPCancelAttention.setOnClickListener(this);
			popupWindow = new PopupWindow(operationView, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// Focusable, outside-touchable and a background drawable together let a tap outside
			// the popup or the back key dismiss it.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		switch(isSelect)
		{
			case 0:
			{
				mPPNewReply.setSelected(true);
				mPPNewPost.setSelected(false);
				mPPHost.setSelected(false);
			}
				break;

			case 1:
			{
				mPPNewPost.setSelected(true);
				mPPNewReply.setSelected(false);
				mPPHost.setSelected(false);
			}
				break;
			default:
				break;

		}
		if(isAttention)
		{
			mPPCancelAttention.setVisibility(View.VISIBLE);
			mPPCancelAttention.setText("取消关注");
		}else
		{
			mPPCancelAttention.setVisibility(View.GONE);
			mPPCancelAttention.setText("+  关注");
			getResources().getDrawable(R.drawable.bbs_invitation_detal_xianshi);
		}
		popupWindow.showAtLocation(mParentView, Gravity.RIGHT, 0, 0);
	}

	/**
	 * Keeps a copy from setData, but counts and labels come from the activity's
	 * mThreadClassEntities, with an extra cell 0 for the all item.
	 */
	public class GridviewAdapger extends BaseAdapter
	{
		List<ThreadClassEntity>	threadClassEntities	= new ArrayList<ThreadClassEntity>();

		/**
		 * Clears, then copies the given classes and redraws. getCount and getView ignore this copy
		 * and read mThreadClassEntities instead.
		 */
		public void setData(List<ThreadClassEntity> threadClassEntities)
		{
			if(this.threadClassEntities == null)
			{
				this.threadClassEntities = new ArrayList<ThreadClassEntity>();
			}
			this.threadClassEntities.clear();
			if(threadClassEntities != null && threadClassEntities.size() > 0)
			{
				this.threadClassEntities.addAll(threadClassEntities);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			// One cell more than there are classes: five classes give six cells, with cell 0 for
			// all.
			return mThreadClassEntities != null ? mThreadClassEntities.size() + 1 : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder vHolder;
			if(convertView == null)
			{
				convertView = LayoutInflater.from(BBSForumBankDetailActivity.this).inflate(
						R.layout.view_bbs_bank_detail_item, null);
				vHolder = new ViewHolder();
				vHolder.downLin = convertView.findViewById(R.id.bbs_gridview_item_down_line);
				vHolder.upLin = convertView.findViewById(R.id.bbs_gridview_item_up_line);
				vHolder.type = (TextView) convertView.findViewById(R.id.bbs_bank_thread_type);
				convertView.setTag(vHolder);
			}else
			{
				vHolder = (ViewHolder) convertView.getTag();
			}
			// 第 0 项是“全部”，其余项对应分类列表中的 position - 1
			if(mThreadClassEntities != null && mThreadClassEntities.size() != 0 && position != 0)
			{
				// Cell 0 keeps the layout's own text for the all item; cell n shows the name of
				// class n minus 1.
				vHolder.type.setText(mThreadClassEntities.get(position - 1).getName());

			}
			if(index == position)
			{
				vHolder.type.setSelected(true);
			}else
			{
				vHolder.type.setSelected(false);
			}
			// Divider lines: cells 3 and 7 lose their upper line, and every cell after 3 loses its
			// lower line.
			if(position == 3 || position == 7)
			{
				vHolder.upLin.setVisibility(View.GONE);
			}else
			{
				vHolder.upLin.setVisibility(View.VISIBLE);
			}
			if(position > 3)
			{
				vHolder.downLin.setVisibility(View.GONE);
			}else
			{
				vHolder.downLin.setVisibility(View.VISIBLE);
			}
			convertView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// Taps are ignored until classes have loaded. A tap records the cell in index
					// and restarts paging at page 1.
					if(mThreadClassEntities != null && mThreadClassEntities.size() != 0)
					{
						isTeHui = false;
						index = position;// 记录此时的点击
						// A picked class, "all" included, loads from its first page.
						pageNum = 1;
						// All: sort type back to 1, class filter cleared, list emptied, and the
						// sale and apply areas hidden.
						if(position == 0)
						{
							type = 1;
							allBBSThreadEntityList.clear();
							threadClassId = "";
							requestForumList();
							mBankSaleLin.setVisibility(View.GONE);
							replyLin.setVisibility(View.GONE);
						}else
						{
							// A class whose name contains 特惠 shows the apply bar with the bank
							// name, and shows the sale grid if sale types have loaded. Any other
							// class hides both areas.
							if(mThreadClassEntities.get(position-1).getName().contains("特惠"))
							{
								mReplyButton.setText("立即申请"+bankName+"信用卡");
								replyLin.setVisibility(View.VISIBLE);
								isTeHui = true;
								if(mSaleBankTypelistRspEntity != null && mSaleBankTypelistRspEntity.getBankTypeList()!=null&&mSaleBankTypelistRspEntity.getBankTypeList().size()>0)
								{
									
									mBankSaleLin.setVisibility(View.VISIBLE);
								}
							}else
							{
								replyLin.setVisibility(View.GONE);
								isTeHui = false;
								mBankSaleLin.setVisibility(View.GONE);
							}
							isPullDownToRefresh = true;
							threadClassId = mThreadClassEntities.get(position - 1).getCid();
							requestForumList();
						}
						notifyDataSetChanged();
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			return convertView;
		}

		class ViewHolder
		{
			TextView	type;
			View		upLin;
			View		downLin;

		}

	}

	/**
	 * Reads the thread from the row's tag. Header and footer rows carry no such tag, so taps on
	 * them are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Object object = view.getTag(R.string.key_tag_bbs_home_thread_list_item);
		if(object != null && object instanceof BBSThreadEntity)
		{
			BBSThreadEntity bbsThreadEntity = (BBSThreadEntity) object;
			UIUtils.openBBSThreadDetailPage(this, bbsThreadEntity.getTid());
		}
		NBSEventTraceEngine.onItemClickExit();

	}

	/**
	 * Board details are re-fetched on every resume, so the follow state reflects changes made
	 * elsewhere, such as a login. The ad cycle restarts and the rows rebind to update read marks.
	 */
	@Override
	public void onResume()
	{
		requestBBSForumDetails();
		mViewPager.startImageCycle();
		if(mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();

	}

	/**
	 * Stops the ad cycle started in onResume.
	 */
	@Override
	protected void onPause()
	{
		mViewPager.pushImageCycle();
		super.onPause();
	}

	/**
	 * Always shows the footer area. The permission link is visible only for NO_POWER, and an
	 * unknown type shows the area with its current text unchanged.
	 */
	public void showEmptyView(int type)
	{
		mNodataLinlayout.setVisibility(View.VISIBLE);
		switch(type)
		{
			case NO_DATA:
			{
				mNopower.setVisibility(View.GONE);
				mTextViewEmptyViewContent.setText("无数据");

			}
				break;
			case NO_NET:
			{
				mNopower.setVisibility(View.GONE);
				mTextViewEmptyViewContent.setText("网络错误");
			}
				break;
			case NO_POWER:
			{
				mNopower.setVisibility(View.VISIBLE);
				mTextViewEmptyViewContent.setText("版区有阅读权限，帖子暂不可见");
			}
				break;
			default:
				break;
		}
	}

	// 特卖的列表
	public class BankSaleGridviewAdapger extends BaseAdapter
	{

		/**
		 * Sale types for this bank. Each cell shows the type name with its attr in parentheses and
		 * opens the sale list for that type, bankId and bankName.
		 */
		ArrayList<TypeEntity>	entities	= new ArrayList<TypeEntity>();

		public void setData(List<TypeEntity> entities)
		{
			if(this.entities == null)
			{
				this.entities = new ArrayList<TypeEntity>();
			}
			this.entities.clear();
			if(entities != null && entities.size() > 0)
			{
				this.entities.addAll(entities);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return entities != null ? entities.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;

		}

		@Override
		public View getView(final int position, View view, ViewGroup parent)
		{
			ViewHolder vHolder;
			if(view == null)
			{
				view = LayoutInflater.from(BBSForumBankDetailActivity.this).inflate(R.layout.view_bbs_bank_sale_item,
						null);
				vHolder = new ViewHolder();
				vHolder.downLin = view.findViewById(R.id.bbs_gridview_item_sale_down_line);
				vHolder.upLin = view.findViewById(R.id.bbs_gridview_item_salse_up_line);
				vHolder.type = (TextView) view.findViewById(R.id.bbs_bank_sale_type);
				view.setTag(vHolder);

			}else
			{
				vHolder = (ViewHolder) view.getTag();
			}
			// Cells at odd positions hide their upper line.
			if(position % 2 != 0)
			{
				vHolder.upLin.setVisibility(View.GONE);
			}
			if(entities != null && entities.size() != 0)
			{
				// A single sale type switches the grid to one column and redraws it.
				if(entities.size() == 1)
				{
					mBankSaleGridview.setNumColumns(1);
					notifyDataSetChanged();
				}
				vHolder.type.setText(entities.get(position).getTypeName() + "( " + entities.get(position).getAttr()
						+ " )");
			}

			view.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if(entities != null && entities.size() > 0)
					{
						UIUtils.openSaleAllSaleList(BBSForumBankDetailActivity.this, entities.get(position)
								.getTypeName(), entities.get(position).getTypeId(), bankId, bankName, "", false);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			return view;
		}

		class ViewHolder
		{
			TextView	type;
			// 左右决定 上下线
			View		downLin;
			View		upLin;
		}

	}

	// 置顶帖子的适配器
	public class BBsAttentionDapter extends BaseAdapter
	{

		/**
		 * Reads mBbsThreadEntities directly. While that list is empty the count is 3, and those
		 * cells bind no text and ignore taps; callBack hides the pinned list in that case.
		 */
		@Override
		public int getCount()
		{
			return mBbsThreadEntities != null && mBbsThreadEntities.size() != 0 ? mBbsThreadEntities.size() : 3;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent)
		{
			ViewHolder vHolder;
			if(view == null)
			{
				view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bbs_sprog_special_attention_item,
						null);
				vHolder = new ViewHolder();
				vHolder.goodType = (TextView) view.findViewById(R.id.bbs_bank_details_top_jing_type);
				vHolder.bitmapType = (TextView) view.findViewById(R.id.bbs_bank_details_top_bitmap_type);
				vHolder.threadContent = (TextView) view.findViewById(R.id.bbs_top_thread_content);
				view.setTag(vHolder);
			}else
			{
				vHolder = (ViewHolder) view.getTag();
			}
			if(mBbsThreadEntities != null && mBbsThreadEntities.size() != 0)
			{
				vHolder.threadContent.setText(mBbsThreadEntities.get(position).getSubject());
				// The same tag digits as the thread rows: "2" shows goodType and "3" shows
				// bitmapType.
				if(mBbsThreadEntities.get(position).getIconTagStr().contains("2"))
				{
					vHolder.goodType.setVisibility(View.VISIBLE);
				}else
				{
					vHolder.goodType.setVisibility(View.GONE);
				}

				if(mBbsThreadEntities.get(position).getIconTagStr().contains("3"))
				{
					vHolder.bitmapType.setVisibility(View.VISIBLE);
				}else
				{
					vHolder.bitmapType.setVisibility(View.GONE);
				}
			}
			view.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if(mBbsThreadEntities != null && mBbsThreadEntities.size() != 0)
					{
						UIUtils.openBBSThreadDetailPage(BBSForumBankDetailActivity.this, mBbsThreadEntities.get(position)
								.getTid());
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			return view;
		}

		class ViewHolder
		{
			TextView	goodType;
			TextView	bitmapType;
			TextView	threadContent;
		}
	}

	/**
	 * bankId comes from the intent extras. bankName comes from the board details, so it stays
	 * empty in the apply button text and sale list until those details load.
	 */
	private String					bankId		= "";
	private String					bankName	= "";

}
