/*
 * Shows one shop's sale promotion, loading the details for the shop, sale and city ids from the
 * launch intent, then chaining a request for the first page of comments once a details response
 * with code "200" arrives. Every network result returns through callBack, which dispatches on the
 * action code and updates shared state: is_collected and collectNum for the favorite,
 * commentsLists with page_num and isPullDownToRefresh for comment paging. Share outcomes from a
 * broadcast, a Weibo response and onActivityResult all feed shareResultCallBack, which posts a
 * share code to the server. onScroll keeps a second copy of the function bar pinned at the top
 * while scrolling.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.ShopSaleActivityBankSaleListEntity;
import com.beltetec.kashen.entity.common.CommentsEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleActivityDetailsRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleCommentsListRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleDetailsRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleFavoriteStatusRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.credit.CreditApplyHomeActivity;
import com.beltetec.kashen.ui.adapter.PromotionsDetailCommentsAdapter;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.MyScrollView;
import com.beltetec.kashen.widget.PromotionsDetailReviewsDialog;
import com.beltetec.kashen.widget.ScrollViewContainsListView;
import com.beltetec.kashen.widget.ShareThirdPlatformDialog;
import com.beltetec.wikplatformsupport.logcat.LogController;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

/**
 * Acts as its own pull-to-refresh listener, request callback target for mWIKRequestManager and
 * scroll listener for mScrollView, so every asynchronous result and scroll event lands back in
 * this one instance and its fields.
 */
public class ShopSaleDetailsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2, WIKRequestManager.OnRequestCallBackListener,
		MyScrollView.OnScrollListener {

	protected static final String TAG = "SaleMerchantDetailsActivity";

	/**
	 * Intent extra keys; shop and sale ids are read as given, while an empty or missing city id is
	 * replaced from the last stored location.
	 */
	public static final String EXTRA_PROMOTIONS_DETAIL_SHOP_ID = "shop_id";
	public static final String EXTRA_PROMOTIONS_DETAIL_SALE_ID = "sale_id";
	public static final String EXTRA_PROMOTIONS_DETAIL_CITY_ID = "city_id";

	/**
	 * The "" defaults are replaced by getStringExtra, which returns null when the extra is absent,
	 * so after initDataAfterOnCreate these ids can be null as well as empty.
	 */
	private String shop_id = "";
	private String sale_id = "";
	private String city_id = ""; // 城市ID

	private WIKRequestManager mWIKRequestManager;
	private ShopSaleDetailsRspEntity mShopSaleDetailsRspEntity;

	private ImageView imageViewMerchantDetailsLogo; // 商户Logo
	private TextView textViewMerchantDetailsName; // 商户名称
	private RatingBar ratingBarMerchantDetail; // 商户评星
	private TextView textViewMerchantDetailsAddress; // 商户地址
	private TextView textViewMerchantDetailsPhone; // 商户电话
	private TextView textViewMerchantDetailsCollection; // 商户收藏
	private ImageView textViewMerchantDetailsIconPhone; // 商户打电话
	private ImageView textViewMerchantDetailsIconLocation; // 商户查看位置
	private TextView textViewMerchantDetailsSeeOtherShop; // 看该活动下的其它商户
	private TextView textViewMerchantDetailsDiscountDes; // 活动详情文本
	private TextView textViewMerchantDetailsDiscountDate; // 活动日期
	private TextView textViewMerchantDetailsDiscountName; // 活动标题
	private TextView textViewMerchantDetailsBankName; // 银行名称
	private TextView textViewMerchantDetailsApplyCredit; // 申请信用卡
	private LinearLayout functionLayout; 
	private TextView tv_merchant_details_favorite, tvTopFavorite;
	private LinearLayout topFunctionLayout;
	private TextView textViewMerchantDetailsSeeMoreComment; // 点击更多
	private ScrollViewContainsListView scrollViewContainsListViewMerchantDetailsComment;
	private LinearLayout linearTopCorrection, linearTopFavorite, linearTopSenddese;
	
	private ImageView imageViewMerchantDetailsGoTop;



	/**
	 * Starts as the launch intent but is reassigned by the map, credit and other-shop clicks to
	 * the intent being started, so it no longer holds the launch intent after any of those taps.
	 */
	private Intent intent;

	/**
	 * Current favorite state; it decides whether the favorite request sends 0 or 1 and which label
	 * both favorite text views show, and it is set from the details, flipped on a successful
	 * toggle and overwritten by a status query.
	 */
	private boolean is_collected = false;
	/**
	 * Local copy of the collect count, seeded from the details response and moved by one on each
	 * successful toggle so the count label updates without a reload.
	 */
	private int collectNum;

	private MyScrollView mScrollView;
	
	private PromotionsDetailCommentsAdapter commentsAdapter;

	// 从父view零点位置到layout1零点位置的位置(其实就是layout1顶部控件距父view顶部的位置)
	int mToParentTopHeight;


	// 评点是否有下一页
	private boolean isCommentsHadNext = false;
	// 是否下拉刷新
	private boolean isPullDownToRefresh = false;
	// 评点页数
	private int page_num = 1;

	/**
	 * Thin progress bar shown only while the details request runs; callBack hides it on every
	 * response, whatever request produced it.
	 */
	private SmoothProgressBar mProcessBar;

	private EmptyView emptyView;

	// 我要点评Dialog
	private PromotionsDetailReviewsDialog promotionsDetailReviewsDialog = null;

	private ImageView imageViewMerchantDetailsSendComment; // 我要点评

	private LinearLayout liear_merchant_details_correction, liear_merchant_details_favorite;
	private LinearLayout liear_merchant_details_senddese;
	
	// 评点内容链表
	private ArrayList<CommentsEntity> commentsLists = new ArrayList<CommentsEntity>();

	/**
	 * Last stored location, read once in initDataAfterOnCreate, used only to supply a city code
	 * when the intent did not carry one.
	 */
	private LocationEntity mLocationEntityLastEffective;

	/**
	 * Set only when the shop phone is non-empty and not the text "null"; otherwise it keeps its
	 * previous value, which is null on first load, and the phone icon does nothing.
	 */
	private String phone_num;

	private ShareThirdPlatformDialog shareThirdPlatformDialog;
	/**
	 * Single funnel for share outcomes: the broadcast receiver, the Weibo response handler and the
	 * share dialog all call it with a result code and platform type.
	 */
	private ShareThirdPlatformDialog.ShareResultCallBack shareResultCallBack = new ShareThirdPlatformDialog.ShareResultCallBack() {

		@Override
		public void sendShareCodePost(int share_code, int share_type) {
			// Remembered so dealShareCodeSuccess can pick an analytics label once the server
			// confirms the share code; the shop id is sent as the share target.
			shareType = share_type;
			requesShareCode(shop_id, share_type, share_code);
		}
	};
	private int shareType;


	/**
	 * Latest comment page response; pull-up loading only proceeds once this is non-null, meaning
	 * at least one comment page has arrived.
	 */
	private ShopSaleCommentsListRspEntity mShopSaleCommentsListRspEntity;


	/**
	 * Receives share outcomes delivered as a broadcast rather than through an activity result,
	 * registered in saveInstance and unregistered in onDestroy.
	 */
	private BroadcastReceiver WXBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ACTION_WX_SHARE_CALL_BACK")) {
				// A missing extra defaults to -4, so a broadcast without a result is handled like
				// the -4 branch and reported as a failure.
				int cmd = intent.getIntExtra("EXTRA_WX_SHARE_CALL_BACK", -4);
				String result = "发送未知";
				switch (cmd) {
				// Success posts the success code through the callback and closes the share dialog;
				// the -2 branch only shows a toast and leaves the dialog open.
				case 0:
					shareThirdPlatformDialog.share_code = shareThirdPlatformDialog.share_success;
					shareResultCallBack
							.sendShareCodePost(shareThirdPlatformDialog.share_code,
									shareThirdPlatformDialog.share_type);
					result = getString(R.string.wx_share_success);
					shareThirdPlatformDialog.dismiss();
					break;
				case -2:
					result = getString(R.string.wx_share_cancle);
					break;
				// The -4 branch posts the failure code but, unlike success, leaves the dialog
				// showing so the user can pick another platform.
				case -4:
					shareThirdPlatformDialog.share_code = shareThirdPlatformDialog.share_fail;
					shareResultCallBack
							.sendShareCodePost(shareThirdPlatformDialog.share_code,
									shareThirdPlatformDialog.share_type);
					result = getString(R.string.wx_share_refuse);
					break;
				default:
					break;
				}
				// Any other cmd value keeps the default text; in every branch the progress dialog
				// is cancelled afterwards.
				showToast(result);
				cancelProgressDialog();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_new_merchant_details);
		super.onCreate(savedInstanceState);

		// Despite its name this builds the share dialog and registers the receiver on every
		// creation; it does not save any state.
		saveInstance(savedInstanceState);

	}

	private void saveInstance(Bundle savedInstanceState) {
		shareThirdPlatformDialog = new ShareThirdPlatformDialog(this,
				shareResultCallBack, 1);
		initBroadcastReceiver();

		// Only a recreated activity, one with a saved bundle, hands its launch intent to the Weibo
		// share API to deliver a pending share response.
		if (savedInstanceState != null) {
			if (shareThirdPlatformDialog.thirdPlatformManager != null
					&& shareThirdPlatformDialog.thirdPlatformManager
							.getIWeiboShareAPI() != null) {
				shareThirdPlatformDialog.thirdPlatformManager.getIWeiboShareAPI()
						.handleWeiboResponse(getIntent(),
								new IWeiboHandler.Response() {
									@Override
									public void onResponse(
											BaseResponse baseResponse) {
										// errCode 0 and 2 post the success or failure share code;
										// 1 only shows the cancel toast, judging by the string
										// resource names used.
										switch (baseResponse.errCode) {
										case 0:
											shareThirdPlatformDialog.share_code = shareThirdPlatformDialog.share_success;
											shareResultCallBack
													.sendShareCodePost(shareThirdPlatformDialog.share_code,
															shareThirdPlatformDialog.share_type);
											showToast(getResources()
													.getString(
															R.string.weibosdk_demo_toast_share_success));
											break;
										case 1:
											showToast(getResources()
													.getString(
															R.string.weibosdk_demo_toast_share_canceled));
											break;
										case 2:
											shareThirdPlatformDialog.share_code = shareThirdPlatformDialog.share_fail;
											shareResultCallBack
													.sendShareCodePost(shareThirdPlatformDialog.share_code,
															shareThirdPlatformDialog.share_type);
											showToast(getResources()
													.getString(
															R.string.weibosdk_demo_toast_share_failed));
											break;
										default:
											break;
										}
										// Runs for every errCode, including unknown ones, so a
										// progress dialog opened for sharing never stays up.
										cancelProgressDialog();
									}
								});
			}
		}
	}

	/**
	 * Finds every view used later; initDataAfterOnCreate relies on functionLayout and the other
	 * fields set here, so it must run after this method.
	 */
	@Override
	protected void initViewAfterOnCreate() {
		// The top bar is resolved first because onScroll, triggered by the layout listener below,
		// moves topFunctionLayout.
		initTopView();
		functionLayout = (LinearLayout) findViewById(R.id.merchant_detail_function_layout);
		imageViewMerchantDetailsGoTop = (ImageView) findViewById(R.id.imageViewMerchantDetailsGoTop);
		textViewMerchantDetailsSeeMoreComment = (TextView) findViewById(R.id.textViewMerchantDetailsSeeMoreComment);
		scrollViewContainsListViewMerchantDetailsComment = (ScrollViewContainsListView) findViewById(R.id.scrollViewContainsListViewMerchantDetailsComment);
		imageViewMerchantDetailsSendComment = (ImageView) findViewById(R.id.imageViewMerchantDetailsSendComment);
		textViewMerchantDetailsSeeOtherShop = (TextView) findViewById(R.id.textViewMerchantDetailsSeeOtherShop);
		textViewMerchantDetailsDiscountDes = (TextView) findViewById(R.id.textViewMerchantDetailsDiscountDes);
		textViewMerchantDetailsDiscountDate = (TextView) findViewById(R.id.textViewMerchantDetailsDiscountDate);
		textViewMerchantDetailsDiscountName = (TextView) findViewById(R.id.textViewMerchantDetailsDiscountName);
		textViewMerchantDetailsApplyCredit = (TextView) findViewById(R.id.textViewMerchantDetailsApplyCredit);
		textViewMerchantDetailsBankName = (TextView) findViewById(R.id.textViewMerchantDetailsBankName);
		textViewMerchantDetailsIconLocation = (ImageView) findViewById(R.id.textViewMerchantDetailsIconLocation);
		textViewMerchantDetailsAddress = (TextView) findViewById(R.id.textViewMerchantDetailsAddress);
		textViewMerchantDetailsIconPhone = (ImageView) findViewById(R.id.textViewMerchantDetailsIconPhone);
		textViewMerchantDetailsPhone = (TextView) findViewById(R.id.textViewMerchantDetailsPhone);
		textViewMerchantDetailsCollection = (TextView) findViewById(R.id.textViewMerchantDetailsCollection);
		ratingBarMerchantDetail = (RatingBar) findViewById(R.id.ratingBarMerchantDetail);
		textViewMerchantDetailsName = (TextView) findViewById(R.id.textViewMerchantDetailsName);

		mScrollView = (MyScrollView) findViewById(R.id.scrollView);
		mScrollView.setOnScrollListener(this);
		// layout() calls made in onScroll are overwritten by the next layout pass, so each global
		// layout reapplies the current scroll position to keep the pinned bar in place.
		findViewById(R.id.parent_layout).getViewTreeObserver()
		.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				onScroll(mScrollView.getScrollY());
				LogController.d(TAG, "getScrollY=" + mScrollView.getScrollY());
			}
		});

		// Looked up inside functionLayout because the top bar holds children with the same ids; an
		// activity-wide findViewById could return the top copy instead.
		liear_merchant_details_correction = (LinearLayout) functionLayout.findViewById(R.id.liear_merchant_details_correction);
		liear_merchant_details_favorite = (LinearLayout) functionLayout.findViewById(R.id.liear_merchant_details_favorite);
		tv_merchant_details_favorite = (TextView) functionLayout.findViewById(R.id.tv_merchant_details_favorite);
		liear_merchant_details_senddese = (LinearLayout) functionLayout.findViewById(R.id.liear_merchant_details_senddese);
		imageViewMerchantDetailsLogo = (ImageView) this
				.findViewById(R.id.imageViewMerchantDetailsLogo);

		mProcessBar = (SmoothProgressBar) findViewById(R.id.merchant_detail_procress_sb);
		mProcessBar.setVisibility(View.GONE);
	}
	
	private void initTopView() {
		topFunctionLayout = (LinearLayout) findViewById(R.id.merchant_detail_function_top_layout);
		linearTopCorrection = (LinearLayout) topFunctionLayout.findViewById(R.id.liear_merchant_details_correction);
		linearTopFavorite = (LinearLayout) topFunctionLayout.findViewById(R.id.liear_merchant_details_favorite);
		linearTopSenddese = (LinearLayout) topFunctionLayout.findViewById(R.id.liear_merchant_details_senddese);
		tvTopFavorite = (TextView) topFunctionLayout.findViewById(R.id.tv_merchant_details_favorite);
		
		// Both bars share view ids, so taps on either copy reach the same onClick cases; that is
		// why favorite labels are always updated on both text views.
		linearTopCorrection.setOnClickListener(this);
		linearTopFavorite.setOnClickListener(this);
		linearTopSenddese.setOnClickListener(this);
	}

	@Override
	protected void initDataAfterOnCreate() {
		mLocationEntityLastEffective = WIKDbManager.getInstance()
				.getLastEffectiveLocationEntity();

		// Records the bar's original top; the same value is captured again on the first onScroll,
		// when layout has completed.
		mToParentTopHeight = functionLayout.getTop();

		// Back and share buttons are routed to onClick by their ids iv_left and iv_right.
		getRightImageView(R.drawable.iv_share).setOnClickListener(this);
		getLeftImageView().setOnClickListener(this);
		setTitle(R.string.merchant_detail_title);

		liear_merchant_details_senddese.setOnClickListener(this);
		liear_merchant_details_favorite.setOnClickListener(this);
		liear_merchant_details_correction.setOnClickListener(this);

		imageViewMerchantDetailsGoTop.setOnClickListener(this);
		textViewMerchantDetailsSeeOtherShop.setOnClickListener(this);
		textViewMerchantDetailsIconPhone.setOnClickListener(this);
		textViewMerchantDetailsIconLocation.setOnClickListener(this);
		textViewMerchantDetailsApplyCredit.setOnClickListener(this);
		imageViewMerchantDetailsSendComment.setOnClickListener(this);
		textViewMerchantDetailsSeeMoreComment.setOnClickListener(this);
		imageViewMerchantDetailsLogo.setOnClickListener(this);

		commentsAdapter = new PromotionsDetailCommentsAdapter(this);

		// The empty view appears while the adapter has no comments, for example before the first
		// comment page returns.
		scrollViewContainsListViewMerchantDetailsComment
		.setEmptyView(View.inflate(ShopSaleDetailsActivity.this,
				R.layout.view_listview_empty_view,
				null));
		scrollViewContainsListViewMerchantDetailsComment
		.setAdapter(commentsAdapter);

		intent = getIntent();

		if (intent != null) {
			shop_id = intent.getStringExtra(EXTRA_PROMOTIONS_DETAIL_SHOP_ID);
			sale_id = intent.getStringExtra(EXTRA_PROMOTIONS_DETAIL_SALE_ID);
			city_id = intent.getStringExtra(EXTRA_PROMOTIONS_DETAIL_CITY_ID);
		}

		// A city id from the intent wins; otherwise the stored location's city code is used, and
		// "" is sent when neither exists.
		if (TextUtils.isEmpty(city_id)) {
			if ((mLocationEntityLastEffective != null)
					&& mLocationEntityLastEffective.hasCityCode()) {
				city_id = mLocationEntityLastEffective.getCityCode();
			} else {
				city_id = "";
			}
		}

		// Created last so no request runs before the adapter, views and ids above are ready; the
		// details request right after depends on all of them.
		mWIKRequestManager = new WIKRequestManager(this, this);

		// 初始化页面加载数据
		requestMerchanDetails();
	}

	/**
	 * Matches only the "ACTION_WX_SHARE_CALL_BACK" action with the default category, the same
	 * action the receiver checks again in onReceive.
	 */
	private void initBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_WX_SHARE_CALL_BACK");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(WXBroadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registration in saveInstance; without it the receiver would leak the
		// destroyed activity.
		unregisterReceiver(WXBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 50 is the same value the favorite click passes to checkAndGotoLogin; if the
		// user is logged in afterwards, the favorite status is re-queried so both labels reflect
		// the server.
		if (requestCode == 50 && resultCode == RESULT_OK) {
			if (LoginUserDbUtils.getInstance().checkIsLogin()) {
				if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
					showToast(getResources().getString(R.string.net_fail));
				} else {
					mWIKRequestManager.requestShopSaleFavoriteStatus(sale_id, shop_id);
				}
			}
		}
		// Every activity result is also forwarded to the QQ share client and the SSO handler when
		// they exist, and the share dialog is dismissed after either handles it.
		if (shareThirdPlatformDialog.thirdPlatformManager != null) {
			if (shareThirdPlatformDialog.thirdPlatformManager.getTencent() != null) {
				shareThirdPlatformDialog.thirdPlatformManager.getTencent()
				.onActivityResult(requestCode, resultCode, data);
				shareThirdPlatformDialog.dismiss();
			}
			if (shareThirdPlatformDialog.thirdPlatformManager.getSsoHandler() != null) {
				shareThirdPlatformDialog.thirdPlatformManager.getSsoHandler()
				.authorizeCallBack(requestCode, resultCode, data);
				shareThirdPlatformDialog.dismiss();
			}
		}

	}

	private void onStartRefreshing() {
		mProcessBar.setVisibility(View.VISIBLE);
	}

	private void onRefreshCompleted() {
		mProcessBar.setVisibility(View.GONE);
	}

	/**
	 * 获取商户详情信息
	 * 
	 */
	private void requestMerchanDetails() {
		// With no network only a toast appears and the progress bar is never shown; otherwise the
		// bar stays visible until callBack handles a response.
		if (NetworkUtil.getNetType(ShopSaleDetailsActivity.this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			showToast(getResources().getString(R.string.net_fail));
		} else {
			// 开始加载购物享乐活动信息
			onStartRefreshing();

			mWIKRequestManager.requestShopSaleDetails(sale_id, shop_id,city_id);

		}

	}

	/**
	 * 获取评点列表
	 */
	private void requestCommentLists(boolean isShowProgressDialog) {
		// isShowProgressDialog doubles as the "more" flag: true advances page_num itself, while
		// callers passing false must set page_num first, for example 1 for a pull-down or the
		// incremented value for a pull-up.
		if (NetworkUtil.getNetType(ShopSaleDetailsActivity.this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			showToast(getResources().getString(R.string.net_fail));
		} else {
			// Example: after the first page (page_num 1), tapping "more" requests page 2 and shows
			// a blocking dialog until callBack cancels it.
			if (isShowProgressDialog) {
				page_num++;
				// 点击"更多"使用的标识
				showProgressDialog();
			}
			mWIKRequestManager.requestShopSaleCommentsList(sale_id, shop_id,
					page_num);

		}
	}

	/**
	 * Each case logs the tap through addFilterMTJStr before acting; cases that return early also
	 * skip the super.onClick call at the end.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewMerchantDetailsLogo:
			addFilterMTJStr(R.id.imageViewMerchantDetailsLogo, "");
			break;
		// 电话
		case R.id.textViewMerchantDetailsIconPhone:
			addFilterMTJStr(R.id.textViewMerchantDetailsIconPhone, "");
			WIKAnalyticsManager.getInstance().onEvent(
					ShopSaleDetailsActivity.this,
					getResources().getString(R.string.proDetails_BtnTel),
					getResources().getString(R.string.proDetails_BtnTel));

			// Requires loaded details and a usable number; ACTION_CALL dials directly, which on
			// Android needs the CALL_PHONE permission.
			if (mShopSaleDetailsRspEntity != null
					&& !TextUtils.isEmpty(phone_num)) {

				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + phone_num));
				startActivity(phoneIntent);
			} else {
				return;
			}
			break;
		// 位置
		case R.id.textViewMerchantDetailsIconLocation:
			addFilterMTJStr(R.id.textViewMerchantDetailsIconLocation, "");

			WIKAnalyticsManager.getInstance().onEvent(
					ShopSaleDetailsActivity.this,
					getResources().getString(R.string.proDetails_BtnLocation),
					getResources().getString(R.string.proDetails_BtnLocation));

			// The map screen is blocked when the application reports no map support, before any
			// details check.
			if (!WIKApplication.getInstance().isSupportBaiduMap()) {
				ToastUtil.showToast(this,
						"抱歉,因为兼容性问题,您的系统暂时不支持此功能,工程师正在卖力解决中^_^");
				return;
			}
			if (mShopSaleDetailsRspEntity == null) {
				return;
			}

			intent = new Intent(mContext, ShopDetailMapActivity.class);

			// Builds a small entity for the map screen holding the shop info and, if present, a
			// one-element bank sale list wrapping the sale's bank info.
			ShopSaleActivityDetailsRspEntity bean = new ShopSaleActivityDetailsRspEntity();

			if (mShopSaleDetailsRspEntity.getShopSaleEntity() != null) {
				bean.setShopInfo(mShopSaleDetailsRspEntity.getShopSaleEntity()
						.getShopInfo());

				if (mShopSaleDetailsRspEntity.getShopSaleEntity()
						.getBankInfo() != null) {
					ArrayList<ShopSaleActivityBankSaleListEntity> lists = new ArrayList<ShopSaleActivityBankSaleListEntity>();
					ShopSaleActivityBankSaleListEntity mBankSaleListEntity = new ShopSaleActivityBankSaleListEntity();
					mBankSaleListEntity.setBankInfo(mShopSaleDetailsRspEntity
							.getShopSaleEntity().getBankInfo());
					lists.add(mBankSaleListEntity);
					bean.setBankSaleList(lists);

				}
				// Navigation happens only when the sale entity exists; with a null entity the tap
				// logs analytics and then does nothing.
				intent.putExtra("SHOP_DETAIL_MAP_BEAN", bean);
				WIKUtils.toLeftAnim(mContext, intent, false);
			}
			break;
		// 申请信用卡
		case R.id.textViewMerchantDetailsApplyCredit:
			addFilterMTJStr(R.id.textViewMerchantDetailsApplyCredit, "");

			intent = new Intent(mContext, CreditApplyHomeActivity.class);
			WIKUtils.toLeftAnim(mContext, intent, false);

			break;
		// 看其它商户
		case R.id.textViewMerchantDetailsSeeOtherShop:

			addFilterMTJStr(R.id.textViewMerchantDetailsSeeOtherShop, "");

			WIKAnalyticsManager.getInstance().onEvent(
					ShopSaleDetailsActivity.this,
					getResources().getString(R.string.proDetails_BtnOthers),
					getResources().getString(R.string.proDetails_BtnOthers));

			// Needs a non-empty shop name from the loaded details; the list screen itself is
			// started without extras.
			if (mShopSaleDetailsRspEntity == null
					|| mShopSaleDetailsRspEntity.getShopSaleEntity() == null
					|| mShopSaleDetailsRspEntity.getShopSaleEntity()
					.getShopInfo() == null
					|| TextUtils.isEmpty(mShopSaleDetailsRspEntity
							.getShopSaleEntity().getShopInfo().getShopName())) {
				showToast(getResources().getString(R.string.nomordata_tryagain));
				return;
			}

			intent = new Intent(mContext,
					ShopSaleDetailsOtherShopSaleListActivity.class);
			WIKUtils.toLeftAnim(mContext, intent, false);
			break;
			// 评论
		case R.id.imageViewMerchantDetailsSendComment:
			addFilterMTJStr(R.id.imageViewMerchantDetailsSendComment, "");

			WIKAnalyticsManager.getInstance().onEvent(
					ShopSaleDetailsActivity.this,
					getResources().getString(R.string.proDetails_BtnComment),
					getResources().getString(R.string.proDetails_BtnComment));

			if (mShopSaleDetailsRspEntity == null) {
				showToast(getResources().getString(R.string.nomordata_tryagain));
				return;
			}

			// The review dialog is created once with the ids current at that moment and reused on
			// later taps.
			if (checkAndGotoLogin()) {
				if (promotionsDetailReviewsDialog == null) {

					promotionsDetailReviewsDialog = new PromotionsDetailReviewsDialog(
							ShopSaleDetailsActivity.this, shop_id, sale_id);
					promotionsDetailReviewsDialog.show();
				} else {
					promotionsDetailReviewsDialog.show();
				}
			}
			break;
			// 更多
		case R.id.textViewMerchantDetailsSeeMoreComment:
			addFilterMTJStr(R.id.textViewMerchantDetailsSeeMoreComment, "");

			requestCommentLists(true);
			break;
			// 返回顶部
		case R.id.imageViewMerchantDetailsGoTop:
			addFilterMTJStr(R.id.imageViewMerchantDetailsGoTop, "");

			// Scrolling is posted to the main thread handler rather than run inline in the click
			// handler.
			mainThreadHandler.post(new Runnable() {

				@Override
				public void run() {
					mScrollView.scrollTo(0, 0);

				}
			});
			break;
			// 返回
		case R.id.iv_left:
			addFilterMTJStr(R.id.iv_left, ""); // 返回
			WIKUtils.toRightAnim(mContext);
			break;
		case R.id.iv_right:
			addFilterMTJStr(R.id.iv_right, "");
			// The share button toggles the dialog: a second tap while it shows cancels it.
			if (shareThirdPlatformDialog.isShowing()) {
				shareThirdPlatformDialog.cancel();
			} else {
				shareThirdPlatformDialog.show();
			}
			break;
		case R.id.liear_merchant_details_correction:
			addFilterMTJStr(R.id.liear_merchant_details_correction, ""); // 纠错
			// Sends the report with the current ids without login or data checks; the outcome is
			// shown by the SALEACTIVITY_REPORTS branch of callBack.
			mWIKRequestManager.requestSaleReport(sale_id, shop_id);
			break;
		case R.id.liear_merchant_details_favorite:
			addFilterMTJStr(R.id.liear_merchant_details_favorite, ""); // 收藏
			if (mShopSaleDetailsRspEntity == null) {
				showToast(getResources().getString(R.string.nomordata_tryagain));
				return;
			}
			// Login is checked with request code 50 so onActivityResult can refresh the favorite
			// status after a login.
			if (checkAndGotoLogin(50)) {
				if (NetworkUtil.getNetType(ShopSaleDetailsActivity.this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
					showToast(getResources().getString(R.string.net_fail));
				} else {
					// Sends 0 when already collected and 1 otherwise; is_collected is flipped only
					// when the response code is "200".
					mWIKRequestManager.requestShopSaleFavorite(sale_id, shop_id,
							is_collected ? 0 : 1);
				}
			}
			break;

		default:
			break;
		}
		super.onClick(v);
	}


	@Override
	public void handleMessage(Message msg) {
	}

	/**
	 * Maps a clicked view id to a fixed label and reports every label under the single
	 * newShopSale_btnClick event; for example iv_right is reported as "SHARE".
	 */
	private void addFilterMTJStr(int resId, String customName) {
		String address = "";

		switch (resId) {
		case R.id.textViewMerchantDetailsSeeMoreComment: // 查看更多评论
			address = "SEE_MORE_COMMENT";
			break;
		case R.id.imageViewMerchantDetailsGoTop: // 返回顶部
			address = "GOTOP";
			break;
		case R.id.iv_right: // 分享右上角
			address = "SHARE";
			break;
		case R.id.iv_left:
			address = "RETURN";
			break;
		case R.id.imageViewMerchantDetailsSendComment: // 点评
			address = "SEND_COMMENT";
			break;
		case R.id.textViewMerchantDetailsIconPhone: // 打电话
			address = "PHONE";
			break;
		case R.id.textViewMerchantDetailsIconLocation: // 查看位置
			address = "LOCATION";
			break;
		case R.id.textViewMerchantDetailsSeeOtherShop: // 看其它商户
			address = "SEE_OTHER_SHOP";
			break;
		case R.id.textViewMerchantDetailsApplyCredit: // 申请信用卡
			address = "APPLY_CREDIT";
			break;
		case R.id.imageViewMerchantDetailsLogo: // logo
			address = "ICON_LOGO";
			break;
		case R.id.liear_merchant_details_favorite:
			address = "FAVORITE"; // 收藏
			break;
		case R.id.liear_merchant_details_senddese:
			address = "SEND_DESE"; // 描述
			break;

		case R.id.liear_merchant_details_correction:
			address = "CORRECT"; // 纠错
			break;

		default:
			// Ids not listed here, including share type numbers passed by dealShareCodeSuccess,
			// fall through to the caller's customName.
			address = customName;
			break;
		}

		WIKAnalyticsManager.getInstance().onEvent(
				ShopSaleDetailsActivity.this,
				getResources().getString(R.string.newShopSale_btnClick),
				address);
	}

	/**
	 * 发表点评成功后更新数据
	 * 
	 * @param commentsEntity
	 *            :PromotionsDetailReviewsDialog返回的评点实体类
	 */
	public void sendCommentsSuccessUpdataData(CommentsEntity commentsEntity) {
		// 新评点的内容放在链表的第一位置
		CommentsEntity bean = new CommentsEntity();
		// Copies the returned comment and its user fields into fresh objects; getUserInfoEntity
		// must be non-null or the copy throws.
		bean.setContent(commentsEntity.getContent());
		bean.setCommentId(commentsEntity.getCommentId());
		bean.setStartLabel(commentsEntity.getStartLabel());
		bean.setCommentTime(commentsEntity.getCommentTime());

		UserInfoEntity userInfoEntity = new UserInfoEntity();
		userInfoEntity.setUserId(commentsEntity.getUserInfoEntity().getUserId());
		userInfoEntity.setUserPortrait(commentsEntity.getUserInfoEntity()
				.getUserPortrait());
		userInfoEntity.setUserNickname(commentsEntity.getUserInfoEntity()
				.getUserNickname());
		bean.setUserInfoEntity(userInfoEntity);

		// Inserted at index 0 so the newest comment shows first without a reload; a later
		// pull-down refresh clears the list and replaces it with server data.
		commentsLists.add(0, bean);
		commentsAdapter.setCommentsData(commentsLists);

	}

	/**
	 * 初始化商户信息
	 * 
	 * @param shopSaleDetailsRspEntity
	 */
	private void initShopDetail(
			ShopSaleDetailsRspEntity shopSaleDetailsRspEntity) {
		// Fills the header views from the details response; when the sale entity is null nothing
		// is touched, leaving previous text and favorite state as they were.
		ShopSaleEntity shopSaleEntity = shopSaleDetailsRspEntity
				.getShopSaleEntity();

		if (shopSaleEntity != null) {
			// Taken from the details so the favorite labels and the 0/1 toggle flag start from the
			// server state.
			is_collected = shopSaleEntity.isCollected();
			if (!TextUtils.isEmpty(shopSaleEntity.getTitle())) {
				textViewMerchantDetailsDiscountName.setText(shopSaleEntity
						.getTitle());
			} else {
				textViewMerchantDetailsDiscountName.setText("");
			}
			if (shopSaleEntity.getBankInfo() != null) {
				textViewMerchantDetailsBankName.setText(shopSaleEntity
						.getBankInfo().getBankName());

			} else {
				textViewMerchantDetailsBankName.setText("");
			}

			tv_merchant_details_favorite
			.setText(is_collected ? "已收藏" : "收藏");

			tvTopFavorite.setText(is_collected ? "已收藏" : "收藏");
			
			textViewMerchantDetailsCollection.setText("收藏量:"
					+ shopSaleEntity.getCollectCount());

			shopSaleEntity.getCollectCount();

			String start = "";

			String end = shopSaleEntity.getSaleEndTime();
			
			textViewMerchantDetailsDiscountDate.setText("活动时间:\n"+start+" 至 "+end);

			textViewMerchantDetailsDiscountDes.setText(shopSaleEntity.getDesc());
			if (shopSaleEntity.getShopInfo() != null) {
				ratingBarMerchantDetail.setRating(shopSaleEntity.getShopInfo()
						.getStartLable());

				textViewMerchantDetailsName.setText(shopSaleEntity
						.getShopInfo().getShopName());
				textViewMerchantDetailsAddress.setText(shopSaleEntity
						.getShopInfo().getShopAddr()); // 商户地址


				String phone = shopSaleEntity.getShopInfo().getShopTel();

				// The literal text "null", compared ignoring case, is treated like an empty number
				// and shown as the no-number placeholder.
				if(!TextUtils.isEmpty(phone) && !phone.equalsIgnoreCase("null")){
					phone_num = shopSaleEntity.getShopInfo().getShopTel();

					textViewMerchantDetailsPhone.setText(phone); // 商户电话
				}else{
					textViewMerchantDetailsPhone.setText("暂无号码"); // 商户电话
				}

				// Share title and image URL come from the loaded details, so sharing before
				// details arrive uses the dialog's own defaults.
				shareThirdPlatformDialog.title = shopSaleEntity.getShopInfo()
						.getShopName();
				shareThirdPlatformDialog.imgUrl = shopSaleEntity.getImageUrl();

				LoadUtils.displayImage(
						ShopSaleDetailsActivity.this,
						imageViewMerchantDetailsLogo,
						shopSaleEntity.getImageUrl(),
						new LoadUtils.WIKImageLoadListener() {

							@Override
							public void onStarted(ImageView view, String url) {

							}

							@Override
							public void onProcessChanged(ImageView view,
									String url, long total, long current) {

							}

							@Override
							public void onFinished(ImageView view, String url,
									Bitmap loadedImage, boolean isLoadSuccess) {
								// The bitmap is set only when loading succeeds; on failure bt
								// keeps whatever value it had.
								if (isLoadSuccess) {
									shareThirdPlatformDialog.bt = loadedImage;
								}

							}
						});

			} else {
				// Without shop info, name, address and rating are cleared, but the phone text and
				// phone_num are left unchanged.
				textViewMerchantDetailsAddress.setText("");

				ratingBarMerchantDetail.setRating(0);

				textViewMerchantDetailsName.setText("");
			}

		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);

		// Pull-down restarts paging at page 1 and makes the next successful comment page replace
		// the list; isPullDownToRefresh stays true until a pull-up sets it false.
		isPullDownToRefresh = true;

		page_num = 1;

		// If details never loaded, the details request is repeated, and its success chains the
		// comment request; otherwise only comments are reloaded.
		if (mShopSaleDetailsRspEntity == null) {
			requestMerchanDetails();
		} else {
			requestCommentLists(false);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);

		// Loads the next page only after a comment page has arrived and the server reported
		// another one; otherwise nothing is requested.
		if ((mShopSaleCommentsListRspEntity != null) && isCommentsHadNext) {
			page_num++;
			isPullDownToRefresh = false;

			requestCommentLists(false);
		} else {
			mainThreadHandler.post(new Runnable() {

				@Override
				public void run() {
				}
			});
		}
	}

	private void requesShareCode(String deseId, int type, int code) {
		if (NetworkUtil.getNetType(ShopSaleDetailsActivity.this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			showToast(getResources().getString(R.string.net_fail));
		} else {
			// deseId receives the shop id from shareResultCallBack; success is handled in the
			// DESE_SUBMIT_SHARECODE branch of callBack.
			mWIKRequestManager.requestDeseSubmitShareCode(deseId, type, code);
		}
	}

	@Override
	public void onProcess(int process) {
	}

	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params,
			Object netData, Object obj) {
		// Both indicators are cleared first for every response, whichever request it belongs to
		// and whether it succeeded.
		onRefreshCompleted();
		cancelProgressDialog();
		// Only successful transport results with params are dispatched; of the failures, only no
		// network and connect timeout produce a toast.
		if ((params != null) && (resultCode == WIKNetConfig.ResultCode.SUCCEED)) {
			switch (params.getActionCode()) {
			case SHOPSALE_DETAILS:
				if ((netData != null)
						&& (netData instanceof ShopSaleDetailsRspEntity)) {
					// Stored before the code check, so it is non-null after any details response
					// of this type and the null checks in onClick then pass.
					mShopSaleDetailsRspEntity = (ShopSaleDetailsRspEntity) netData;

					if ((mShopSaleDetailsRspEntity != null)
							&& "200".equals(mShopSaleDetailsRspEntity.getCode())) {
						initShopDetail(mShopSaleDetailsRspEntity);
						if (mShopSaleDetailsRspEntity.getShopSaleEntity() != null) {
							collectNum = mShopSaleDetailsRspEntity.getShopSaleEntity().getCollectCount();
						}
						// Details success chains the comment request with the current page_num, 1
						// on first load or after a pull-down.
						requestCommentLists(false);
					} else if ((mShopSaleDetailsRspEntity != null)
							&& "505000".equals(mShopSaleDetailsRspEntity
									.getCode())) {
						showToast(mShopSaleDetailsRspEntity.getMessage() + "["
								+ mShopSaleDetailsRspEntity.getCode() + "]");
					} else if ((mShopSaleDetailsRspEntity != null)
							&& "505001".equals(mShopSaleDetailsRspEntity
									.getCode())) {
						showToast(mShopSaleDetailsRspEntity.getMessage() + "["
								+ mShopSaleDetailsRspEntity.getCode() + "]");
						// Code "505001" shows the server message with its code and then closes the
						// activity; "505000" only shows the message.
						finish();
					} else {
						showToast("获取详情数据失败");
					}
				}
				break;
			case DESE_SUBMIT_SHARECODE:
				if ((netData != null) && (netData instanceof BaseRspEntity)) {
					/**
					 * 分享上传成功走过程接口
					 */
					BaseRspEntity baseRspEntity = (BaseRspEntity) netData;
					if ((baseRspEntity != null)
							&& "200".equals(baseRspEntity.getCode())) {
						// A confirmed share code triggers the analytics report for the platform
						// kept in shareType.
						dealShareCodeSuccess();
					}
				}
				break;

			case SHOPSALE_COMMENTLIST:
				if ((netData != null)
						&& (netData instanceof ShopSaleCommentsListRspEntity)) {
					mShopSaleCommentsListRspEntity = (ShopSaleCommentsListRspEntity) netData;
					if ((mShopSaleCommentsListRspEntity != null)
							&& "200".equals(mShopSaleCommentsListRspEntity
									.getCode())) {
						// A pull-down response replaces the list; any other response appends, so
						// pages accumulate in order.
						if (isPullDownToRefresh) {
							commentsLists.clear();
						}

						commentsLists.addAll(mShopSaleCommentsListRspEntity
								.getCommentsList());
						commentsAdapter.setCommentsData(commentsLists);

						// isHadNext both gates pull-up loading and toggles the visibility of the
						// "more" text.
						isCommentsHadNext = mShopSaleCommentsListRspEntity
								.isHadNext();
						// 如果有下一页则显示"更多"
						if (isCommentsHadNext) {
							textViewMerchantDetailsSeeMoreComment
							.setVisibility(View.VISIBLE);
						} else {
							textViewMerchantDetailsSeeMoreComment
							.setVisibility(View.GONE);
						}
					} else if ((mShopSaleCommentsListRspEntity != null)
							&& "505000".equals(mShopSaleCommentsListRspEntity
									.getCode())) {
						showToast(mShopSaleCommentsListRspEntity.getMessage()
								+ "["
								+ mShopSaleCommentsListRspEntity.getCode()
								+ "]");
					} else {
						showToast("获取点评列表失败");
					}
				}
				break;

			case SHOPSALE_FAVORITE:
				if ((netData != null) && (netData instanceof BaseRspEntity)) {
					BaseRspEntity baseRspEntity = (BaseRspEntity) netData;
					if ((baseRspEntity != null)
							&& "200".equals(baseRspEntity.getCode())) {
						// Example: collectNum 5 and a successful collect gives 6; a successful
						// uncollect from 0 stays 0 because of Math.max.
						is_collected = !is_collected;
						tv_merchant_details_favorite
						.setText(is_collected ? "已收藏" : "收藏");
						tvTopFavorite.setText(is_collected ? "已收藏" : "收藏");
						textViewMerchantDetailsCollection.setText("收藏量:" + (is_collected ? ++collectNum : (collectNum = Math.max(0, collectNum - 1))));
						// Broadcasts "action_collect" after each successful toggle, so other
						// registered receivers can react to the change.
						sendBroadcast(new Intent("action_collect"));
					} else if ((baseRspEntity != null)
							&& "505000"
							.equals(baseRspEntity.getCode())) {
						showToast(baseRspEntity.getMessage()
								+ "["
								+ baseRspEntity.getCode()
								+ "]");
					} else {
						// On failure is_collected has not flipped yet, so true means the removal
						// failed and false means the add failed.
						showToast(is_collected ? "取消收藏失败，请稍后再试"
								: "收藏失败，请稍后再试");
					}
				}
				break;

			case SHOPSALE_FAVORITE_STATUS:
				if ((netData != null)
						&& (netData instanceof ShopSaleFavoriteStatusRspEntity)) {
					ShopSaleFavoriteStatusRspEntity shopSaleFavoriteStatusRspEntity = (ShopSaleFavoriteStatusRspEntity) netData;
					if ((shopSaleFavoriteStatusRspEntity != null)
							&& "200"
							.equals(shopSaleFavoriteStatusRspEntity
									.getCode())) {
						// Updates only the flag and both labels; the collect count label is left
						// as it was.
						is_collected = shopSaleFavoriteStatusRspEntity
								.isCollected();
						tv_merchant_details_favorite
						.setText(is_collected ? "已收藏" : "收藏");
						tvTopFavorite.setText(is_collected ? "已收藏" : "收藏");
					}
				}
				break;
			case SALEACTIVITY_REPORTS:
				if ((netData != null) && (netData instanceof BaseRspEntity)) {
					BaseRspEntity baseRspEntity = (BaseRspEntity) netData;
					if ((baseRspEntity != null)
							&& "200".equals(baseRspEntity.getCode())) {
						// A "200" reply shows a thank-you toast; "505000" shows the server message
						// with its code, and any other code a generic failure toast.
						dealSaleReportsSuccess();
					} else {
						if ((baseRspEntity != null)
								&& "505000".equals(baseRspEntity.getCode())) {
							showToast(baseRspEntity.getMessage() + "["
									+ baseRspEntity.getCode() + "]");
						} else {
							showToast("纠错失败");
						}
					}
				}
				break;
			default:
				break;
			}
		} else if ((resultCode == WIKNetConfig.ResultCode.ERROR_NO_NETWORK)
				|| (resultCode == WIKNetConfig.ResultCode.ERROR_CONNECTTIMEOUT)) {
			// No-network and connect-timeout results share one toast; other failure codes are
			// ignored silently.
			showToast("网络不给力");
		}
	}

	private void dealSaleReportsSuccess() {
		showToast("纠错成功，感谢您的支持。");
	}

	/**
	 * Maps shareType 1 to 4 to a label; any other value leaves addCode empty.
	 */
	private void dealShareCodeSuccess() {
		String addCode = "";
		switch (shareType) {
		case 1:
			addCode = "share_type_sina";
			break;
		case 2:
			addCode = "share_type_qq";
			break;
		case 3:
			addCode = "share_type_wx";
			break;
		case 4:
			addCode = "share_type_wxf";
			break;
		default:
			break;
		}
		// shareType is passed where a view id is expected, so unless it equals one of the listed
		// ids, the default branch reports addCode as the label.
		addFilterMTJStr(shareType, addCode);
	}

	private static int screen_width;

	/**
	 * isFistRecord makes onScroll record the bar's original top only once; the other two flags are
	 * not read in this class.
	 */
	private boolean ishasStartIn = false,ishasStartOut = false,isFistRecord = true;


	@Override
	public void onScroll(int scrollY) {
		// The screen width is stored in a static field shared by all instances and refreshed on
		// every scroll.
		screen_width = WIKUtils.getScreenWidth(this);
		// The pinned bar is laid out at max(scrollY, original top). Example: with the original bar
		// at 400, scrollY 100 places it at 400, covering the original, while scrollY 600 places it
		// at 600, the visible top edge, so it sticks there.
		int mLayout2ParentTop = Math.max(scrollY, functionLayout.getTop());

		// Captured on the first call, which the global layout listener can trigger before any real
		// scroll, once layout has given functionLayout a real position.
		if(isFistRecord){
			isFistRecord = false;
			mToParentTopHeight = functionLayout.getTop();
		}
		// 顶部功能栏跟随滚动，不高于原功能栏位置
		topFunctionLayout.layout(0, mLayout2ParentTop, topFunctionLayout.getWidth(),
				mLayout2ParentTop + topFunctionLayout.getHeight());
		
		LogController.d("zh","scrollY="+scrollY+"----mLayout2ParentTop="+mLayout2ParentTop);
	}



	/**
	 * Slides each child horizontally by fractions of the parent width, so every child must be a
	 * LinearLayout; indexes 2 and above share the last pair of offsets.
	 */
	public static void startAnimationsIn(ViewGroup viewGroup, int duration) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			LinearLayout view = (LinearLayout) viewGroup.getChildAt(i);
			// The Y values stay 0, so only horizontal movement happens; child 0 starts and ends at
			// -0.48, so it does not move.
			float form = 0.0f,fromY=0.0f,to =0.0f,toY =0.0f;
			if(i==0){
				form = -0.48f;
				to = -0.48f;
			}else if(i==1){
				form = -0.46f;
				to = -0.25f;
			}else{
				form = -0.45f;
				to = -0f;

			}
			// RELATIVE_TO_PARENT means -0.48 is 48 percent of the parent width to the left of the
			// child's laid-out position.
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
					form, Animation.RELATIVE_TO_PARENT,
					to, Animation.RELATIVE_TO_PARENT, fromY,
					Animation.RELATIVE_TO_PARENT, toY);
			// fillAfter keeps each child at its end offset after the animation instead of snapping
			// back to its layout position.
			animation.setFillAfter(true);
			animation.setDuration(duration);
			// Staggers starts across 100 ms: with three children the offsets are 0, 50 and 100 ms.
			// The divisor n - 1 means the group needs at least two children.
			animation.setStartOffset((i * 100) / (viewGroup.getChildCount() - 1));
			animation.setInterpolator(new OvershootInterpolator(2f));
			view.startAnimation(animation);
		}
	}
	
	/**
	 * Reverses the entry slide with an anticipating interpolator and hides each child at its end;
	 * the children must again be LinearLayout instances.
	 */
	public static void startAnimationsOut(ViewGroup viewGroup, int duration) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			final LinearLayout view = (LinearLayout) viewGroup.getChildAt(i);
			float form = 0.0f,fromY=0.0f,to =0.0f,toY =0.0f;
			if(i==0){
				form = -0.48f;
				to = -0.47f;
			}else if(i==1){
				form = -0.29f;
				to = -0.47f;
			}else{
				form = 0f;
				to = -0.45f;
			}
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
					form, Animation.RELATIVE_TO_PARENT,
					to, Animation.RELATIVE_TO_PARENT, fromY,
					Animation.RELATIVE_TO_PARENT, toY);
			animation.setFillAfter(true);
			animation.setDuration(duration);
			// Later children start earlier: with three children the offsets are 150, 100 and 50
			// ms, so the last child leaves first.
			animation.setStartOffset((viewGroup.getChildCount() - i) * 100
					/ (viewGroup.getChildCount() - 1));
			animation.setInterpolator(new AnticipateInterpolator(2f));
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Hiding at the end makes the hidden state stick, since fillAfter only keeps
					// the drawn offset, not the visibility.
					view.setVisibility(View.GONE);
				}
			});
			view.startAnimation(animation);
		}
	}
}
