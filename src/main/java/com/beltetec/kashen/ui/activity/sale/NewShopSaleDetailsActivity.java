/*
 * Shows one merchant's detail page: basic shop info, a horizontal strip of banks with the offers
 * each bank has at the shop, and a paged comment list, plus favorite, share, call, map and comment
 * actions. On start it reads the shop and city ids from the launching Intent, asks
 * WIKRequestManager for the details, and only after a successful details reply asks for the first
 * comment page. Every network reply comes back through callBack, which switches on the request's
 * action code and writes into shared fields such as the details entity, the favorite flag and
 * count, and the comment list. Share results arrive from the Weibo handler, a WeChat broadcast or
 * the Tencent and Sina activity results, and are reported back to the server. A second copy of the
 * action buttons is pinned over the scroll view by onScroll so they stay visible once the in-page
 * copy scrolls away.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.SaleEntity;
import com.beltetec.kashen.entity.ShopSaleActivityBankSaleListEntity;
import com.beltetec.kashen.entity.ShopSaleActivityEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CommentsEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleActivityCommentsListRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleActivityDetailsRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleActivityFavoriteQueryRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLocationManager;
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
import com.beltetec.kashen.widget.HorizontalListView;
import com.beltetec.kashen.widget.MyScrollView;
import com.beltetec.kashen.widget.NewPromotionsDetailReviewsDialog;
import com.beltetec.kashen.widget.ScrollViewContainsListView;
import com.beltetec.kashen.widget.ShareThirdPlatformDialog;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.logcat.LogController;
import com.beltetec.wikplatformsupport.widget.NoneAutoHeightListView;

import java.util.ArrayList;

/**
 * 
 * <p>Description: 商户详情 </p>
 *
 */
public class NewShopSaleDetailsActivity extends BaseActivity implements
	PullToRefreshBase.OnRefreshListener2,WIKRequestManager.OnRequestCallBackListener,MyScrollView.OnScrollListener{

	protected static final String TAG = "NewShopSaleDetailsActivity";
	
	/**
	 * Shop id taken from the EXTRA_SHOP_ID extra; it is sent with every details, comment,
	 * favorite, report and share request.
	 */
	private String shop_id = "";
	/**
	 * Id of the offer last sent in a report request; set from the tapped sale row just before the
	 * request.
	 */
	private String sale_id = "";
	/**
	 * City id from EXTRA_CITY_ID, or the last city picked in WIKLocationManager when the extra is
	 * absent or empty.
	 */
	private String city_id = "";
	
	public static final String EXTRA_SHOP_ID =  "shopid";
	public static final String EXTRA_CITY_ID =  "cityId";
	
	private WIKTitlebar mTitlebar;
	private NewPromotionsDetailReviewsDialog mNewPromotionsDetailReviewsDialog = null;
	private WIKRequestManager mWIKRequestManager;
	private LinearLayout functionLayout;
	/**
	 * These three buttons and tvTopFavorite belong to the pinned copy of the action bar; they use
	 * the same view ids as the in-page copy so both route to the same onClick cases.
	 */
	private LinearLayout linearTopShare;  //分享按钮
	private LinearLayout linearTopFavorite;  //收藏按钮
	private LinearLayout linearTopSenddese;  //评论按钮
	private LinearLayout topFunctionLayout;
	private TextView tvTopFavorite;
	
	/**
	 * In-page copy of the action bar, looked up inside functionLayout rather than the whole window
	 * so they are not confused with the pinned copy that shares their ids.
	 */
	private LinearLayout liear_newshopsale_details_senddese;  //评论按钮
	private LinearLayout liear_newshopsale_details_favorite;  //收藏按钮
	private TextView tv_newshopsale_details_favorite;
	private LinearLayout liear_newshopsale_details_share;  //分享按钮
	private ImageView imageViewNewShopSaleDetailsGoTop;
	private TextView textViewNewShopSaleDetailsSeeOtherShop;
	private TextView textViewNewShopSaleDetailsApplyCredit;
	private TextView textViewNewShopSaleDetailsSeeMoreComment;
	private ImageView imageViewNewShopSaleDetailsLogo;
	private ScrollViewContainsListView scrollViewContainsListViewNewShopSaleDetailsComment;

	private PromotionsDetailCommentsAdapter commentsAdapter;
	private MerchantDetailsBankSalesAdapter mMerchantDetailsBankSalesAdapter;
	
	private ImageView imageViewNewShopSaleDetailsSendComment;
	
	private ImageView textViewNewShopSaleDetailsIconLocation;
	private TextView textViewNewShopSaleDetailsAddress;
	private ImageView textViewNewShopSaleDetailsIconPhone;
	private TextView textViewNewShopSaleDetailsPhone;
	private TextView textViewNewShopSaleDetailsCollection;
	private RatingBar ratingBarNewShopSaleDetail;
	private TextView textViewNewShopSaleDetailsName;
	private HorizontalListView listivewNewShopSaleDetailsBanks;
	private NoneAutoHeightListView listivewNewShopSaleDetailsBankSales;
	private ImageView imageviewNewShopSaleDetailsShowAll;
	private LinearLayout linearlayoutNewShopSaleDetailsShowAllLin;
	private MerchantDetailsBanksAdapter mMerchantDetailsBanksAdapter;
	
	private ShopSaleActivityDetailsRspEntity mShopSaleActivityDetailsRspEntity;
	private ShopSaleActivityCommentsListRspEntity mShopSaleActivityCommentsListRspEntity;
	private ShopSaleActivityEntity mShopSaleActivityEntity;
	private Intent intent;
	private String phone_num;
	
	
	/**
	 * Bank headers pulled from each non-null entry of the details' bank sale list; handed to the
	 * banks adapter as the very same list object.
	 */
	private ArrayList<BankEntity> bankLists = new ArrayList<BankEntity>();
	/**
	 * Offers of the currently selected bank; cleared and refilled on each bank tap and on each
	 * details load, then copied into the sales adapter.
	 */
	private ArrayList<SaleEntity> mBankSaleLists = new ArrayList<SaleEntity>();
	/**
	 * All comments shown so far; pages are appended to it and it is cleared only when a pull-down
	 * refresh reply arrives.
	 */
	private ArrayList<CommentsEntity> commentsLists = new ArrayList<CommentsEntity>();
	
	/**
	 * True when the last comment page held at least one comment; pull-up paging only proceeds
	 * while this is true.
	 */
	private boolean isCommentsHadNext = false;
	/**
	 * Tells the comments reply whether to replace the list (pull-down) or append to it (first
	 * load, see-more, pull-up).
	 */
	private boolean isPullDownToRefresh = false;
	/**
	 * Comment page to request; starts at 1, reset to 1 on pull-down and incremented before each
	 * further page.
	 */
	private int page_num = 1;
	/**
	 * Favorite state shown on both favorite buttons; it is flipped before the favorite request is
	 * sent and flipped back if the request fails.
	 */
	private boolean is_collected = false;

	private MyScrollView mScrollView;
	
	private ShareThirdPlatformDialog shareThirdPlatformDialog;
	/**
	 * Platform number of the last reported share, later mapped to an analytics label in
	 * dealShareCodeSuccess: 1, 2, 3 and 4 become the sina, qq, wx and wxf labels.
	 */
	private int shareType;
	/**
	 * Favorite count as shown in the count text; adjusted locally after each successful favorite
	 * toggle instead of reloading the details.
	 */
	private int collectNum;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_new_shopsale_details);
		super.onCreate(savedInstanceState);
		saveInstance(savedInstanceState);
	}
	
	//分享回调
	private ShareThirdPlatformDialog.ShareResultCallBack shareResultCallBack  = new ShareThirdPlatformDialog.ShareResultCallBack() {
		
		@Override
		public void sendShareCodePost(int share_code,int share_type) {
			
			shareType = share_type;
			requesShareCode(shop_id,share_type,share_code);//反馈分享结果，分享后
			
		}
	};

	/**
	 * Builds the share dialog and registers the WeChat receiver; when the activity is recreated
	 * with saved state it also passes the launching Intent to the Weibo share API so a pending
	 * Weibo reply is delivered.
	 */
	private void saveInstance(Bundle savedInstanceState) {
		
		shareThirdPlatformDialog = new ShareThirdPlatformDialog(this, shareResultCallBack, 1);
		// 注册广播接收器
		initBroadcastReceiver();
		// 处理微博分享的回调结果

		if(savedInstanceState != null){
			if(shareThirdPlatformDialog.thirdPlatformManager!=null&&shareThirdPlatformDialog.thirdPlatformManager.getIWeiboShareAPI()!=null){
				shareThirdPlatformDialog.thirdPlatformManager.getIWeiboShareAPI().handleWeiboResponse(getIntent(), new IWeiboHandler.Response() {
					@Override
					public void onResponse(BaseResponse baseResponse) {
						// Codes 0, 1 and 2 are shown as success, cancel and failure; only success
						// and failure are reported to the server, a cancel just shows a toast, and
						// the progress dialog is closed for any code.
						switch (baseResponse.errCode) {
						case 0:
							shareThirdPlatformDialog.share_code = shareThirdPlatformDialog.share_success;
							shareResultCallBack.sendShareCodePost(shareThirdPlatformDialog.share_code,shareThirdPlatformDialog.share_type);
							showToast(getResources().getString(R.string.weibosdk_demo_toast_share_success));
							break;
						case 1:
							showToast(getResources().getString(R.string.weibosdk_demo_toast_share_canceled));
							break;
						case 2:
							shareThirdPlatformDialog.share_code = shareThirdPlatformDialog.share_fail;
							shareResultCallBack.sendShareCodePost(shareThirdPlatformDialog.share_code,shareThirdPlatformDialog.share_type);
							showToast(getResources().getString(R.string.weibosdk_demo_toast_share_failed));
							break;
						}
						cancelProgressDialog();
					}
					});
			}
		}
	}
	
	@Override
	protected void initViewAfterOnCreate() {
		initTopView();
		
		functionLayout = (LinearLayout) findViewById(R.id.new_shopsale_detail_function_layout);
		imageViewNewShopSaleDetailsGoTop = (ImageView) findViewById(R.id.imageViewNewShopSaleDetailsGoTop);
		
		textViewNewShopSaleDetailsSeeMoreComment = (TextView) findViewById(R.id.textViewNewShopSaleDetailsSeeMoreComment);
		scrollViewContainsListViewNewShopSaleDetailsComment = (ScrollViewContainsListView) findViewById(R.id.scrollViewContainsListViewNewShopSaleDetailsComment);
		imageViewNewShopSaleDetailsSendComment = (ImageView) findViewById(R.id.imageViewNewShopSaleDetailsSendComment);
		
		textViewNewShopSaleDetailsSeeOtherShop = (TextView) findViewById(R.id.textViewNewShopSaleDetailsSeeOtherShop);
		textViewNewShopSaleDetailsApplyCredit = (TextView) findViewById(R.id.textViewNewShopSaleDetailsApplyCredit);
		
		textViewNewShopSaleDetailsIconLocation = (ImageView) findViewById(R.id.textViewNewShopSaleDetailsIconLocation);
		textViewNewShopSaleDetailsAddress = (TextView) findViewById(R.id.textViewNewShopSaleDetailsAddress);
		textViewNewShopSaleDetailsIconPhone = (ImageView) findViewById(R.id.textViewNewShopSaleDetailsIconPhone);
		textViewNewShopSaleDetailsPhone = (TextView) findViewById(R.id.textViewNewShopSaleDetailsPhone);
		textViewNewShopSaleDetailsCollection = (TextView) findViewById(R.id.textViewNewShopSaleDetailsCollection);
		ratingBarNewShopSaleDetail = (RatingBar) findViewById(R.id.ratingBarNewShopSaleDetail);
		textViewNewShopSaleDetailsName = (TextView) findViewById(R.id.textViewNewShopSaleDetailsName);
		listivewNewShopSaleDetailsBanks = (HorizontalListView) findViewById(R.id.listivewNewShopSaleDetailsBanks);
		listivewNewShopSaleDetailsBankSales = (NoneAutoHeightListView) findViewById(R.id.listivewNewShopSaleDetailsBankSales);
		imageviewNewShopSaleDetailsShowAll = (ImageView) findViewById(R.id.imageviewNewShopSaleDetailsShowAll);
		linearlayoutNewShopSaleDetailsShowAllLin = (LinearLayout) findViewById(R.id.linearlayoutNewShopSaleDetailsShowAllLin);
		
		mMerchantDetailsBanksAdapter = new MerchantDetailsBanksAdapter(this);
		listivewNewShopSaleDetailsBanks.setAdapter(mMerchantDetailsBanksAdapter);
		listivewNewShopSaleDetailsBanks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Highlight moves to the tapped bank before its offers are found, so the tab
				// changes even if no offers match.
				mMerchantDetailsBanksAdapter.setIndex(position);
				
				// The bank object was stored on the row view under this key by the banks adapter's
				// getView, so the tap reads the bank without going back to the list by position.
				Object obj = view.getTag(R.string.key_tag_shopsale_detail_bank);
				
				if(obj != null && obj instanceof BankEntity){
					String bankIdStr = ((BankEntity)obj).getBankId();
					mBankSaleLists.clear();
					if(mShopSaleActivityDetailsRspEntity != null && mShopSaleActivityDetailsRspEntity.getBankSaleList() != null){
						int saleSize = mShopSaleActivityDetailsRspEntity.getBankSaleList().size();
						// Scans the details' bank sale list for the first entry whose bank id
						// equals the tapped one and copies only that entry's offers; with no match
						// the offer list stays empty and the show-all bar is hidden.
						for(int i=0;i<saleSize;i++){
							if(mShopSaleActivityDetailsRspEntity.getBankSaleList().get(i) != null){
								if(bankIdStr.equals(mShopSaleActivityDetailsRspEntity.getBankSaleList().get(i).getBankInfo().getBankId())){
									mBankSaleLists.addAll(mShopSaleActivityDetailsRspEntity.getBankSaleList().get(i).getSaleList());
									break;
								}
							}

						}
					}
					// The show-all bar only matters with two or more offers, since the collapsed
					// sales list already shows one row; the icon is reset to the expand form
					// because setData collapses the list.
					if(mBankSaleLists.size() <=1){
						linearlayoutNewShopSaleDetailsShowAllLin.setVisibility(View.GONE);
					}else{
						imageviewNewShopSaleDetailsShowAll.setBackgroundResource(R.drawable.icon_sale_brand_more_details);
						linearlayoutNewShopSaleDetailsShowAllLin.setVisibility(View.VISIBLE);
					}
					mMerchantDetailsBankSalesAdapter.setData(mBankSaleLists);
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});

		mMerchantDetailsBankSalesAdapter = new MerchantDetailsBankSalesAdapter(this);
		listivewNewShopSaleDetailsBankSales.setAdapter(mMerchantDetailsBankSalesAdapter);
		
		
		mScrollView = (MyScrollView) findViewById(R.id.new_shopsale_scrollView);
		mScrollView.setOnScrollListener(NewShopSaleDetailsActivity.this);
		
		// Re-applies onScroll after every layout pass, because the pinned bar is placed with a
		// direct layout call that a normal layout pass would otherwise undo.
		findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				onScroll(mScrollView.getScrollY());
				LogController.d(TAG, "getScrollY="+mScrollView.getScrollY());
			}
		});
		
		// Found through functionLayout so these fields point at the in-page buttons, not the
		// pinned ones with the same ids.
		liear_newshopsale_details_share = (LinearLayout)functionLayout.findViewById(R.id.liear_newshopsale_details_share);
		liear_newshopsale_details_favorite = (LinearLayout)functionLayout.findViewById(R.id.liear_newshopsale_details_favorite);
		tv_newshopsale_details_favorite = (TextView)functionLayout.findViewById(R.id.tv_newshopsale_details_favorite);
		liear_newshopsale_details_senddese = (LinearLayout)functionLayout.findViewById(R.id.liear_newshopsale_details_senddese);
		
		imageViewNewShopSaleDetailsLogo = (ImageView)findViewById(R.id.imageViewNewShopSaleDetailsLogo);
	}

	/**
	 * Looks up the pinned action bar and wires its buttons to onClick; its favorite label is kept
	 * in step with the in-page one wherever the favorite state changes.
	 */
	private void initTopView() {
		topFunctionLayout = (LinearLayout) findViewById(R.id.new_shopsale_detail_function_top_layout);
		linearTopShare = (LinearLayout)topFunctionLayout.findViewById(R.id.liear_newshopsale_details_share);
		linearTopFavorite = (LinearLayout)topFunctionLayout.findViewById(R.id.liear_newshopsale_details_favorite);
		linearTopSenddese = (LinearLayout)topFunctionLayout.findViewById(R.id.liear_newshopsale_details_senddese);
		tvTopFavorite = (TextView)topFunctionLayout.findViewById(R.id.tv_newshopsale_details_favorite);
		
		linearTopShare.setOnClickListener(this);
		linearTopFavorite.setOnClickListener(this);
		linearTopSenddese.setOnClickListener(this);
	}
	
	/**
	 * Top of the in-page action bar, read once in initDataAfterOnCreate and again on the first
	 * onScroll call.
	 */
	int mToParentTopHeight;
	
	@Override
	protected void initDataAfterOnCreate() {
		mToParentTopHeight = functionLayout.getTop();
		
		mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarNewSaleShopsaleDetail);
		mTitlebar.setTitlebarTitle("商户详情");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
			
			@Override
			public void onRightViewClick(Object v) {
			}
			
			@Override
			public void onLeftViewClick(Object v) {
				// Logs the back tap under the view id passed in, which maps to RETURN in
				// addFilterMTJStr only if it is R.id.iv_left.
				addFilterMTJStr(((View) v).getId(), "");
				WIKUtils.toRightAnim(mContext);
			}
		});
		
		liear_newshopsale_details_senddese.setOnClickListener(this);
		liear_newshopsale_details_favorite.setOnClickListener(this);
		liear_newshopsale_details_share.setOnClickListener(this);
		imageViewNewShopSaleDetailsGoTop.setOnClickListener(this);
		textViewNewShopSaleDetailsSeeOtherShop.setOnClickListener(this);
		textViewNewShopSaleDetailsIconPhone.setOnClickListener(this);
		textViewNewShopSaleDetailsIconLocation.setOnClickListener(this);
		textViewNewShopSaleDetailsApplyCredit.setOnClickListener(this);
		imageViewNewShopSaleDetailsSendComment.setOnClickListener(this);
		textViewNewShopSaleDetailsSeeMoreComment.setOnClickListener(this);
		imageViewNewShopSaleDetailsLogo.setOnClickListener(this);

		linearlayoutNewShopSaleDetailsShowAllLin.setOnClickListener(this);

		commentsAdapter = new PromotionsDetailCommentsAdapter(this);
		scrollViewContainsListViewNewShopSaleDetailsComment.setEmptyView(View.inflate(this, R.layout.view_listview_empty_view, null));
		scrollViewContainsListViewNewShopSaleDetailsComment.setAdapter(commentsAdapter);

		Intent intent = getIntent();
		// A missing shop id shows an error toast and finishes the page.
		if(intent != null && intent.hasExtra(EXTRA_SHOP_ID)){
			shop_id = intent.getExtras().getString(EXTRA_SHOP_ID);
		}else{
			ToastUtil.showToast(NewShopSaleDetailsActivity.this, "商户参数错误");
			finish();
		}
		
		if(intent != null && intent.hasExtra(EXTRA_CITY_ID)){
			city_id = intent.getExtras().getString(EXTRA_CITY_ID);
		}
		
		// The extra may be absent or empty; either way the last selected city from the location
		// manager is used instead.
		if(TextUtils.isEmpty(city_id)){
			city_id = WIKLocationManager.getInstance().getLastSelectedCityId();
		}
		
		mWIKRequestManager = new WIKRequestManager(this,this);
		requestMerchanDetails();
		
	}
	/**
	 * Listens for the ACTION_WX_SHARE_CALL_BACK broadcast carrying the WeChat share result; it is
	 * registered in saveInstance and unregistered in onDestroy so the two calls stay paired.
	 */
	private void initBroadcastReceiver() {
		IntentFilter wxIntent = new IntentFilter();
		wxIntent.addAction("ACTION_WX_SHARE_CALL_BACK");
		wxIntent.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(WXBroadcastReceiver, wxIntent);
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(WXBroadcastReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver WXBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("ACTION_WX_SHARE_CALL_BACK")) {
				// A missing result extra defaults to -4, so such a broadcast is treated as a
				// refusal and reported to the server as a failed share.
				int errCode = intent.getIntExtra("EXTRA_WX_SHARE_CALL_BACK", -4);
				String tips = "发送未知";
				switch (errCode) {
				// -2 only shows the cancel text, -4 reports failure, 0 reports success and closes
				// the share dialog; any other code shows the default text without reporting
				// anything.
				case -2:
					tips = getString(R.string.wx_share_cancle);
					break;
				case -4:
					tips = getString(R.string.wx_share_refuse);
					shareThirdPlatformDialog.share_code = shareThirdPlatformDialog.share_fail;
					shareResultCallBack.sendShareCodePost(shareThirdPlatformDialog.share_code,shareThirdPlatformDialog.share_type);
					break;
				case 0:
					tips = getString(R.string.wx_share_success);
					shareThirdPlatformDialog.share_code = shareThirdPlatformDialog.share_success;
					shareResultCallBack.sendShareCodePost(shareThirdPlatformDialog.share_code,shareThirdPlatformDialog.share_type);
					shareThirdPlatformDialog.dismiss();
					break;
				default:
					break;
				}
				showToast(tips);
				cancelProgressDialog();
			}

		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 50){
			if(resultCode == RESULT_OK){
				if(LoginUserDbUtils.getInstance().checkIsLogin()){
					if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
						showToast(getResources().getString(R.string.net_fail));
					}else{
						mWIKRequestManager.requestShopSaleActivityFavoriteQuery(shop_id, city_id);
					}
				}
			}
		}
		
		// Every result is also forwarded to the Tencent and Sina SSO handlers when they exist so
		// their share or login flows finish, and the share dialog is closed after each forward.
		if(shareThirdPlatformDialog.thirdPlatformManager != null){
		  if(shareThirdPlatformDialog.thirdPlatformManager.getTencent() != null){
			shareThirdPlatformDialog.thirdPlatformManager.getTencent().onActivityResult(requestCode, resultCode, data);
			shareThirdPlatformDialog.dismiss();
		  }

		  if(shareThirdPlatformDialog.thirdPlatformManager.getSsoHandler() != null){
			shareThirdPlatformDialog.thirdPlatformManager.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
			shareThirdPlatformDialog.dismiss();
		  }
		}

	}

	/**
	 * Starts the titlebar refresh indicator and requests the shop details; with no network it only
	 * shows a toast, so callBack never runs and the indicator is not started.
	 */
	private void requestMerchanDetails(){
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			showToast(getResources().getString(R.string.net_fail));
			return;
		}
		mTitlebar.onStartRefreshing();
		mWIKRequestManager.requestShopSaleActivityDetails(shop_id, city_id);
	}
	/**
	 * With true, used by the see-more link, it moves to the next page, switches to append mode and
	 * shows a progress dialog; with false it requests page_num as it stands, so callers set
	 * page_num and the mode first. Example: after page 1 loads, see-more sends page 2.
	 */
	private void requestCommentLists(boolean isShowProgressDialog){
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			showToast(getResources().getString(R.string.net_fail));
			return;
		}
		if (isShowProgressDialog) {
			page_num++;
			isPullDownToRefresh = false;
			showProgressDialog();
		}
		mWIKRequestManager.requestShopSaleActivityCommentsList(shop_id,city_id, page_num);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()){
		case R.id.imageViewNewShopSaleDetailsLogo://头像
			addFilterMTJStr(R.id.imageViewNewShopSaleDetailsLogo,"");
			break;
		case R.id.textViewNewShopSaleDetailsIconPhone:
		case R.id.textViewNewShopSaleDetailsPhone://电话号码
			addFilterMTJStr(R.id.textViewNewShopSaleDetailsPhone,"");
			
			WIKAnalyticsManager.getInstance().onEvent(this, getResources().getString(R.string.proDetails_BtnTel),getResources().getString(R.string.proDetails_BtnTel));
			
			// The call is placed only when details have loaded and initShopDetail stored a usable
			// number; a "null" or empty tel leaves phone_num unset and the tap does nothing.
			if(mShopSaleActivityDetailsRspEntity != null && !TextUtils.isEmpty(phone_num)){
				Intent phoneIntent =  new Intent("android.intent.action.CALL",  
	            Uri.parse("tel:" + phone_num));   
				startActivity(phoneIntent);  
			}else{
				// Each early return has to close the trace by hand, because the exit call at the
				// end of onClick is skipped.
				NBSEventTraceEngine.onClickEventExit();
				return ;
			}
			break;
		case R.id.textViewNewShopSaleDetailsIconLocation://位置
			addFilterMTJStr(R.id.textViewNewShopSaleDetailsIconLocation,"");
			WIKAnalyticsManager.getInstance().onEvent(this, getResources().getString(R.string.proDetails_BtnLocation),getResources().getString(R.string.proDetails_BtnLocation));
			//转到地图
			//当前系统不支持地图时给出提示
			if(!WIKApplication.getInstance().isSupportBaiduMap()){
				ToastUtil.showToast(NewShopSaleDetailsActivity.this, "抱歉,因为兼容性问题,您的系统暂时不支持此功能,工程师正在卖力解决中^_^");
				NBSEventTraceEngine.onClickEventExit();
				return ;
			}
			if(mShopSaleActivityDetailsRspEntity == null){
				//没有数据的时候
				NBSEventTraceEngine.onClickEventExit();
				return ;
			}
			intent = new Intent(mContext, ShopDetailMapActivity.class);
			
			intent.putExtra("SHOP_DETAIL_MAP_BEAN", mShopSaleActivityDetailsRspEntity);
			WIKUtils.toLeftAnim(mContext, intent, false);
			break;
		case R.id.textViewNewShopSaleDetailsApplyCredit://申请信用卡
			addFilterMTJStr(R.id.textViewNewShopSaleDetailsApplyCredit,"");
			intent = new Intent(mContext, CreditApplyHomeActivity.class);
			WIKUtils.toLeftAnim(mContext, intent, false);
			break;
		case R.id.linearlayoutNewShopSaleDetailsShowAllLin://展开全部促销信息
			//设置状态
			isShowAll = !mMerchantDetailsBankSalesAdapter.isShowAll;
			if (isShowAll) {
				mMerchantDetailsBankSalesAdapter.isShowAll(true);
				imageviewNewShopSaleDetailsShowAll.setBackgroundResource(R.drawable.icon_retract_all_sale_details);
			}else {
				imageviewNewShopSaleDetailsShowAll.setBackgroundResource(R.drawable.icon_sale_brand_more_details);
				mMerchantDetailsBankSalesAdapter.isShowAll(false);
			}
			break;
		case R.id.textViewNewShopSaleDetailsSeeOtherShop://查看其他优惠
			addFilterMTJStr(R.id.textViewNewShopSaleDetailsSeeOtherShop,"");
			
			WIKAnalyticsManager.getInstance().onEvent(this, getResources().getString(R.string.proDetails_BtnOthers),getResources().getString(R.string.proDetails_BtnOthers));
			
			// The other-offers list opens only when details, bank list, shop info and a non-empty
			// shop name are all present; otherwise a try-again toast is shown.
			if(!(mShopSaleActivityDetailsRspEntity != null && mShopSaleActivityDetailsRspEntity.getBankSaleList() != null 
					&& mShopSaleActivityDetailsRspEntity.getShopInfo() != null && !TextUtils.isEmpty(mShopSaleActivityDetailsRspEntity.getShopInfo().getShopName()))){
				showToast(getResources().getString(R.string.nomordata_tryagain));
				NBSEventTraceEngine.onClickEventExit();
				return ;
			}
			intent = new Intent(mContext, ShopSaleDetailsOtherShopSaleListActivity.class);
			intent.putExtra("NEWSALE_NEARSHOPS_TYPE_TAG", 2);
			
			WIKUtils.toLeftAnim(mContext, intent, false);
			break;
		case R.id.imageViewNewShopSaleDetailsSendComment://评论
			addFilterMTJStr(R.id.imageViewNewShopSaleDetailsSendComment,"");
			WIKAnalyticsManager.getInstance().onEvent(this, getResources().getString(R.string.proDetails_BtnComment),getResources().getString(R.string.proDetails_BtnComment));
			
			if(mShopSaleActivityDetailsRspEntity == null){
				showToast(getResources().getString(R.string.nomordata_tryagain));
				NBSEventTraceEngine.onClickEventExit();
				return ;
			}
			if(checkAndGotoLogin()){
				// The review dialog is built once for this shop and city and reused on later taps.
				if (mNewPromotionsDetailReviewsDialog == null) {
					mNewPromotionsDetailReviewsDialog = new NewPromotionsDetailReviewsDialog(NewShopSaleDetailsActivity.this, shop_id,city_id);
					mNewPromotionsDetailReviewsDialog.show();
				}else {
					mNewPromotionsDetailReviewsDialog.show();
				}
			}
			break;
		case R.id.textViewNewShopSaleDetailsSeeMoreComment://查看更多点评
			addFilterMTJStr(R.id.textViewNewShopSaleDetailsSeeMoreComment,"");
			requestCommentLists(true);
			break;
		case R.id.imageViewNewShopSaleDetailsGoTop://回到顶部
			addFilterMTJStr(R.id.imageViewNewShopSaleDetailsGoTop,"");
			mainThreadHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mScrollView.scrollTo(0, 0);
				}
			});

			break;
		case R.id.liear_newshopsale_details_favorite://收藏
			addFilterMTJStr(R.id.liear_newshopsale_details_favorite,"");
			if(mShopSaleActivityDetailsRspEntity == null){
				showToast(getResources().getString(R.string.nomordata_tryagain));
				NBSEventTraceEngine.onClickEventExit();
				return ;
			}
			//收藏
			if(checkAndGotoLogin(50)){
				if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
					showToast(getResources().getString(R.string.net_fail));
					break;
				}
				if (is_collected) {
					is_collected = false;
				}else {
					is_collected = true;
				}
				mWIKRequestManager.requestShopSaleActivityFavorite(shop_id, city_id, is_collected?1:0);
			}
			break;

		case R.id.liear_newshopsale_details_share:
			addFilterMTJStr(R.id.liear_newshopsale_details_share,"");
			// The same share button opens the dialog or, if it is already showing, cancels it.
			if(shareThirdPlatformDialog.isShowing()){
				shareThirdPlatformDialog.cancel();
			}else{
				shareThirdPlatformDialog.show();
			}

			break;
		default:
			break;
		}
		super.onClick(v);
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void handleMessage(Message msg) {
		
	}

	// 操作流程添加统计
	private void addFilterMTJStr(int value, String filter) {
		switch (value) {
		case R.id.imageViewNewShopSaleDetailsLogo:
			filter = "ICON_LOGO";
			break;
		case R.id.textViewNewShopSaleDetailsPhone:
			filter = "PHONE";
			break;
		case R.id.textViewNewShopSaleDetailsIconLocation:
			filter = "LOCATION";
			break;
		case R.id.textViewNewShopSaleDetailsApplyCredit:
			filter = "APPLY_CREDIT";
			break;
		case R.id.textViewNewShopSaleDetailsSeeOtherShop:
			filter = "SEE_OTHER_SHOP";
			break;
		case R.id.imageViewNewShopSaleDetailsSendComment:
			filter = "SEND_COMMENT";
			break;
		case R.id.textViewNewShopSaleDetailsSeeMoreComment:
			filter = "SEE_MORE_COMMENT";
			break;

		case R.id.imageViewNewShopSaleDetailsGoTop:
			filter = "GOTOP";
			break;
			
		case R.id.iv_left://titlebar返回
			filter = "RETURN";
			break;
			
		case R.id.iv_right:// titlebar分享
			filter = "SHARE";
			break;
		case R.id.liear_merchant_details_correction://纠错
			filter = "CORRECT";
			break;
			
		case R.id.liear_merchant_details_favorite://收藏
			filter = "FAVORITE";
			break;
		case R.id.liear_merchant_details_senddese://评论
			filter = "SEND_DESE";
			break;

		default:
			break;
		}
		WIKAnalyticsManager.getInstance().onEvent(NewShopSaleDetailsActivity.this, getResources().getString(R.string.newShopSale_btnClick),filter);
	}
	/**
	 * Lets a caller add a just-posted comment without reloading: it copies the comment and its
	 * author's id, portrait and nickname into new objects and inserts them at index 0 so the
	 * newest comment shows first.
	 */
	public void sendCommentsSuccessUpdataData(CommentsEntity commentsEntity){
		CommentsEntity bean = new CommentsEntity();
		bean.setContent(commentsEntity.getContent());
		bean.setCommentId(commentsEntity.getCommentId());
		bean.setStartLabel(commentsEntity.getStartLabel());
		bean.setCommentTime(commentsEntity.getCommentTime());
		UserInfoEntity userInfoEntity = new UserInfoEntity();
		userInfoEntity.setUserId(commentsEntity.getUserInfoEntity().getUserId());
		userInfoEntity.setUserPortrait(commentsEntity.getUserInfoEntity().getUserPortrait());
		userInfoEntity.setUserNickname(commentsEntity.getUserInfoEntity().getUserNickname());
		bean.setUserInfoEntity(userInfoEntity);
		commentsLists.add(0, bean);
		commentsAdapter.setCommentsData(commentsLists);
	}
	
	/**
	 * 给UI赋值.
	 */
	private void initShopDetail(ShopSaleActivityDetailsRspEntity mShopSaleActityDetailsRspEntity) {
		if (mShopSaleActityDetailsRspEntity != null) {
			bankLists.clear();
			
			if(mShopSaleActityDetailsRspEntity != null && mShopSaleActityDetailsRspEntity.getBankSaleList() != null 
					&& mShopSaleActityDetailsRspEntity.getBankSaleList().size() > 0 ){
				for (int i = 0; i <mShopSaleActityDetailsRspEntity.getBankSaleList().size()  ; i++) {
					if(mShopSaleActityDetailsRspEntity.getBankSaleList().get(i) != null){
						bankLists.add(mShopSaleActityDetailsRspEntity.getBankSaleList().get(i).getBankInfo());
					}
				}
				
				//默认显示第一个
				mBankSaleLists.clear();
				mBankSaleLists.addAll(mShopSaleActivityDetailsRspEntity.getBankSaleList().get(0).getSaleList());

				mMerchantDetailsBankSalesAdapter.setData(mBankSaleLists);
				if(mBankSaleLists.size() <=1){
					linearlayoutNewShopSaleDetailsShowAllLin.setVisibility(View.GONE);
				}else{
					linearlayoutNewShopSaleDetailsShowAllLin.setVisibility(View.VISIBLE);
					imageviewNewShopSaleDetailsShowAll.setBackgroundResource(R.drawable.icon_sale_brand_more_details);
				}
			}
			
			mMerchantDetailsBanksAdapter.setList(bankLists);

			ShopEntity shopEntity = mShopSaleActityDetailsRspEntity.getShopInfo();
			if (shopEntity != null) {
				// Favorite state and count come from the details reply, overriding any earlier
				// local value.
				is_collected = shopEntity.isFavorited();
				tv_newshopsale_details_favorite.setText(is_collected?"已收藏":"收藏");
				tvTopFavorite.setText(is_collected?"已收藏":"收藏");
				textViewNewShopSaleDetailsCollection.setText("收藏量:"+shopEntity.getFavoriteCount());
				collectNum= shopEntity.getFavoriteCount();
				ratingBarNewShopSaleDetail.setRating(shopEntity.getStartLable());
				textViewNewShopSaleDetailsName.setText(shopEntity.getShopName());
				textViewNewShopSaleDetailsAddress.setText(shopEntity.getShopAddr());
				String phone = shopEntity.getShopTel();
				if(!TextUtils.isEmpty(phone) &&  !phone.equalsIgnoreCase("null")){
					phone_num = shopEntity.getShopTel();
					textViewNewShopSaleDetailsPhone.setText(phone);
				}else{
					textViewNewShopSaleDetailsPhone.setText("暂无号码");
				}
				// Title, image URL and the loaded bitmap are handed to the share dialog so a later
				// share uses this shop's name and picture; the bitmap is only set if the logo load
				// succeeds.
				shareThirdPlatformDialog.title = shopEntity.getShopName();
				shareThirdPlatformDialog.imgUrl = shopEntity.getShopImgUrl();

				LoadUtils.displayImage(this, imageViewNewShopSaleDetailsLogo, shopEntity.getShopImgUrl(), new LoadUtils.WIKImageLoadListener() {
					
					@Override
					public void onStarted(ImageView view, String url) {
						
					}
					@Override
					public void onProcessChanged(ImageView view,
							String url, long total, long current) {
						
					}
					@Override
					public void onFinished(ImageView view,
							String url, Bitmap loadedImage, boolean isLoadSuccess) {
						if(isLoadSuccess){
							shareThirdPlatformDialog.bt = loadedImage;
						}
					}
				});
			} else {
				textViewNewShopSaleDetailsAddress.setText("");
				ratingBarNewShopSaleDetail.setRating(0f);
				textViewNewShopSaleDetailsName.setText("");
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
		isPullDownToRefresh = true;
		page_num = 1;
		if (mShopSaleActivityDetailsRspEntity == null) {
			requestMerchanDetails();
		}else {
			requestCommentLists(false);
		}
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
		if(mShopSaleActivityCommentsListRspEntity!=null&&isCommentsHadNext){
			page_num++;
			isPullDownToRefresh = false;
			requestCommentLists(false);
		}else {
			mainThreadHandler.post(new Runnable() {
				
				@Override
				public void run() {
				}
			});
		}
	}
	/**
	 * Reports a share outcome for the given id; the reply is handled in the DESE_SUBMIT_SHARECODE
	 * case, and nothing is sent when the network is off.
	 */
	private void requesShareCode(String deseId,int shareType,int shareCode){
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			showToast(getResources().getString(R.string.net_fail));
			return;
		}
		mWIKRequestManager.requestDeseSubmitShareCode(deseId,shareType,shareCode);//反馈分享结果
	}

	@Override
	public void onProcess(int processValue) {

	}

	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netParams,
			Object data, Object obj) {
		
		mTitlebar.onRefreshCompleted();
		cancelProgressDialog();
		if(netParams == null || resultCode != WIKNetConfig.ResultCode.SUCCEED){
			// Only no-network and timeout get a toast here; the only state undone on failure is
			// the favorite flag flipped before its request was sent.
			if (resultCode == WIKNetConfig.ResultCode.ERROR_NO_NETWORK || resultCode == WIKNetConfig.ResultCode.ERROR_CONNECTTIMEOUT) {
				showToast("网络不给力");
			}
			if (netParams != null) {
				switch (netParams.getActionCode()) {
				case SHOPSALEACTIVITY_FAVORITE:
					// 请求未成功，恢复请求前的状态
					is_collected = !is_collected;
					break;
				default:
					break;
				}
			}
			return;
		}
		
		switch (netParams.getActionCode()) {
		case DESE_SUBMIT_SHARECODE://分享结果反馈
		if (data == null|| !(data instanceof BaseRspEntity)) {
				return;
			}
			BaseRspEntity baseRspEntity = (BaseRspEntity) data;
			if (baseRspEntity != null && "200".equals(baseRspEntity.getCode())) {
				dealShareCodeSuccess();
			}
			break;
		case SALEACTIVITY_REPORTS: // 纠错
			if (data == null|| !(data instanceof BaseRspEntity)) {
				return;
			}
			BaseRspEntity entity = (BaseRspEntity) data;
			if (entity != null && "200".equals(entity.getCode())) {
				//请求成功
				dealSaleReportsSuccess();
			}else if(entity != null && "505000".equals(entity.getCode())){
				showToast(new StringBuilder(String.valueOf(entity.getMessage())).append("[").append(entity.getCode()).append("]").toString());
			}else {
				showToast("纠错失败");
			}
			break;
		case SHOPSALEACTIVITY_DETAILS:
			if (data == null || !(data instanceof ShopSaleActivityDetailsRspEntity)) {
				return;
			}
			mShopSaleActivityDetailsRspEntity = (ShopSaleActivityDetailsRspEntity) data;
			
			if (mShopSaleActivityDetailsRspEntity != null&& "200".equals(mShopSaleActivityDetailsRspEntity.getCode())) {
				initShopDetail(mShopSaleActivityDetailsRspEntity);
				// Comments are requested only after details succeed, so the first page arrives
				// after the bank strip and shop fields are filled.
				requestCommentLists(false);
			}else if(mShopSaleActivityDetailsRspEntity != null && "505000".equals(mShopSaleActivityDetailsRspEntity.getCode())){
				showToast(new StringBuilder(String.valueOf(mShopSaleActivityDetailsRspEntity.getMessage())).append("[").append(mShopSaleActivityDetailsRspEntity.getCode()).append("]").toString());
			}else {
				showToast("没有获取到商户详情数据");
			}
			break;
		case SHOPSALEACTIVITY_FAVORITE:
			if (data == null || !(data instanceof BaseRspEntity)) {
				return;
			}
			BaseRspEntity entityFavorite = (BaseRspEntity) data;
			if (entityFavorite != null && "200".equals(entityFavorite.getCode())) {
				
				tv_newshopsale_details_favorite.setText(is_collected?"已收藏":"收藏");
				tvTopFavorite.setText(is_collected?"已收藏":"收藏");
				// On success is_collected already holds the new state, so the count moves one
				// step: 3 becomes 4 when favorited; when unfavorited 3 becomes 2, and 1 or 0 both
				// become 0 because the count never goes below zero. A broadcast then tells other
				// pages the favorite state changed.
				textViewNewShopSaleDetailsCollection.setText(is_collected?"收藏量:"+(++collectNum):"收藏量:"+(collectNum-1<=0?collectNum = 0:--collectNum));
				
				sendBroadcast(new Intent("action_collect"));
			}else if(entityFavorite != null && "505000".equals(entityFavorite.getCode())){
				showToast(new StringBuilder(String.valueOf(entityFavorite.getMessage())).append("[").append(entityFavorite.getCode()).append("]").toString());
				// A "505000" or other failure code flips the state back to what it was before the
				// tap; the labels were never changed, so they already show the old state.
				is_collected = !is_collected;
			}else {
				// is_collected 已在请求前切换为目标状态
				showToast(is_collected?"收藏失败，请稍后再试":"取消收藏失败，请稍后再试");
				is_collected = !is_collected;
			}
			break;
		case SHOPSALEACTIVITY_FAVORITE_QUERY:
			if(data == null || !(data instanceof ShopSaleActivityFavoriteQueryRspEntity)){
				return ;
			}
			ShopSaleActivityFavoriteQueryRspEntity shopSaleActivityFavoriteQueryRspEntity = (ShopSaleActivityFavoriteQueryRspEntity) data;
			if(shopSaleActivityFavoriteQueryRspEntity != null && "200".equals(shopSaleActivityFavoriteQueryRspEntity.getCode())){
				// The server's answer replaces the local favorite state and both labels; the
				// favorite count is left as it was.
				is_collected = shopSaleActivityFavoriteQueryRspEntity.isFavorited();
				tv_newshopsale_details_favorite.setText(is_collected?"已收藏":"收藏");
				tvTopFavorite.setText(is_collected?"已收藏":"收藏");
			}
			
			break;
		case SHOPSALEACTIVITY_COMMENTS_LIST:
			if (data == null|| !(data instanceof ShopSaleActivityCommentsListRspEntity)) {
				return;
			}
			mShopSaleActivityCommentsListRspEntity = (ShopSaleActivityCommentsListRspEntity) data;
			if (mShopSaleActivityCommentsListRspEntity != null&& "200".equals(mShopSaleActivityCommentsListRspEntity.getCode())) {
				// isPullDownToRefresh decides whether the page replaces or extends the list: false
				// after the first load, see-more and pull-up, true after pull-down.
				if (isPullDownToRefresh) {
					commentsLists.clear();
				}
				commentsLists.addAll(mShopSaleActivityCommentsListRspEntity.getCommentsList());
				commentsAdapter.setCommentsData(commentsLists);
				// An empty page hides the see-more link and stops further pull-up paging; any
				// non-empty page keeps paging open even if it was the last one.
				if(mShopSaleActivityCommentsListRspEntity.getCommentsList()==null||mShopSaleActivityCommentsListRspEntity.getCommentsList().size()<=0){
					textViewNewShopSaleDetailsSeeMoreComment.setVisibility(View.GONE);
					isCommentsHadNext = false;
				}else {
					textViewNewShopSaleDetailsSeeMoreComment.setVisibility(View.VISIBLE);
					isCommentsHadNext = true;
				}
			}else if(mShopSaleActivityCommentsListRspEntity != null && "505000".equals(mShopSaleActivityCommentsListRspEntity.getCode())){
				showToast(new StringBuilder(String.valueOf(mShopSaleActivityCommentsListRspEntity.getMessage())).append("[").append(mShopSaleActivityCommentsListRspEntity.getCode()).append("]").toString());
			}else {
				showToast("获取点评列表失败");
			}
			break;

		default:
			break;
		}
	}
	
	private void dealSaleReportsSuccess(){
		showToast("纠错成功，感谢您的支持。");
	}
	/**
	 * Turns shareType into the platform label and logs it as a share click; shareType is passed
	 * where a view id is expected, so the label is kept unless the number equals one of the ids in
	 * the switch.
	 */
	private void dealShareCodeSuccess(){
		String eventStr = "";
		switch (shareType) {
		case 1:
			eventStr = "share_type_sina";
			break;
		case 2:
			eventStr = "share_type_qq";
			break;
		case 3:
			eventStr = "share_type_wx";
			break;
		case 4:
			eventStr = "share_type_wxf";
			break;

		default:
			break;
		}
		// 分享点击事件统计
		addFilterMTJStr(shareType, eventStr);
	}
	
	
	
	//自定义adapter
	class MerchantDetailsBanksAdapter extends BaseAdapter{
		private Context mContext;
		private LayoutInflater inflater;
		private ArrayList<BankEntity> bankLists = new ArrayList<BankEntity>();
		private int index = 0;
		public MerchantDetailsBanksAdapter(Context context) {
			mContext =context;
			inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Resets the highlight to the first bank, matching initShopDetail, which shows the first
		 * bank's offers.
		 */
		public void setList(ArrayList<BankEntity> list){
			index = 0;
			this.bankLists = list;
			
			notifyDataSetChanged();
		}

		public void setIndex(int position) {
			this.index = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return bankLists == null ? 0:bankLists.size();
		}
		@Override
		public BankEntity getItem(int position) {
			
			return bankLists.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		class ViewHolder {
			TextView city_name;
			ImageView down_lin;
			View view_down_line;//模拟下划线
		}
		
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_brand_sale_bank_item, null);
				holder = new ViewHolder();
				holder.city_name = (TextView) convertView.findViewById(R.id.city_name);
				holder.down_lin = (ImageView) convertView.findViewById(R.id.down_line);
				holder.view_down_line = convertView.findViewById(R.id.view_down_line);
				holder.down_lin.setVisibility(View.GONE);
				holder.view_down_line.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BankEntity bank = getItem(position);
			convertView.setTag(R.string.key_tag_shopsale_detail_bank, bank);
			
			holder.city_name.setText(bank.getBankName());
			String lenth= holder.city_name.getText().toString();
			int len=lenth.length();
			TextPaint tp = holder.city_name.getPaint();
			// The paint is shared by a recycled row's text view, so bold has to be set both on and
			// off on every bind.
			if(position == index){
				holder.city_name.setSelected(true);
				tp.setFakeBoldText(true);
			}else{
				tp.setFakeBoldText(false);
				holder.city_name.setSelected(false);
			}
			return convertView;
		}
		/**
		 * 模拟下划线.
		 * @param size
		 * @param mImageView
		 */
		public void setWidth(int size,ImageView mImageView) {
			int wid = size * 40;
			LinearLayout.LayoutParams    mParam = new LinearLayout.LayoutParams(
					wid, 4);
			mImageView.setLayoutParams(mParam);
		}
	}
	
	/**
	 * Adapter for the selected bank's offers; collapsed it shows only the first offer, expanded it
	 * shows all of them.
	 */
	class MerchantDetailsBankSalesAdapter extends BaseAdapter{
		private Context mContext;
		private LayoutInflater inflater;
		private boolean isShowAll = false;
		private ArrayList<SaleEntity> bankSaleLists = new ArrayList<SaleEntity>();
		public MerchantDetailsBankSalesAdapter(Context context) {
			isShowAll = false;
			mContext =context;
			inflater = LayoutInflater.from(context);
		}
		/**
		 * Copies the given offers instead of keeping the list, so later changes to the activity's
		 * list do not reach this adapter until the next call; each call also collapses the list.
		 */
		private void setData(ArrayList<SaleEntity> list){
			bankSaleLists.clear();
			if(list != null){
				bankSaleLists.addAll(list);
			}
			isShowAll = false;
			notifyDataSetChanged();
			
		}
		public void isShowAll(boolean isShowAll){
			this.isShowAll = isShowAll;
			notifyDataSetChanged();
			
		}
		@Override
		public int getCount() {
			// Empty list gives 0 rows, collapsed gives 1, expanded gives the full size; e.g. 4
			// offers give 1 row collapsed and 4 expanded.
			return bankSaleLists != null&& bankSaleLists.size()>0?isShowAll?bankSaleLists.size():1:0;
		}
		@Override
		public SaleEntity getItem(int position) {
			// Returns null for an empty list or a position outside 0 to size-1, and getView then
			// blanks the row.
			return bankSaleLists != null&& bankSaleLists.size()>0&&bankSaleLists.size()>position&&position>=0?bankSaleLists.get(position):null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_shopsale_detail_banksale_item, null);
				holder = new ViewHolder();
				holder.textviewShopSaleShopName = (TextView) convertView.findViewById(R.id.textviewShopSaleShopName);
				holder.textviewShopSaleJiuCuo = (TextView) convertView.findViewById(R.id.textviewShopSaleJiuCuo);
				holder.textviewShopSaleTime = (TextView) convertView.findViewById(R.id.textviewShopSaleTime);
				holder.textviewShopSaleContent = (TextView) convertView.findViewById(R.id.textviewShopSaleContent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final SaleEntity entity = getItem(position);
			
			if(entity!=null) {
				holder.textviewShopSaleShopName.setText(entity.getTitle());
				holder.textviewShopSaleTime.setText("至:"+entity.getEndTime());
				holder.textviewShopSaleContent.setText(entity.getDesc());
			}else {
				holder.textviewShopSaleShopName.setText("");
				holder.textviewShopSaleTime.setText("");
				holder.textviewShopSaleContent.setText("");
			}
			
			// The report button sends a report for this row's offer and this shop and starts the
			// titlebar indicator; the reply is handled in the SALEACTIVITY_REPORTS case of
			// callBack.
			holder.textviewShopSaleJiuCuo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					addFilterMTJStr(R.id.liear_merchant_details_correction,"");
					sale_id = entity.getSaleId();
					mTitlebar.onStartRefreshing();
					mWIKRequestManager.requestSaleReport(sale_id, shop_id);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			return convertView;
		}
		class ViewHolder {
			TextView textviewShopSaleShopName;
			TextView textviewShopSaleJiuCuo;
			TextView textviewShopSaleTime;
			TextView textviewShopSaleContent;
		}
		
	}
	
	private static int screen_width;

	@Override
	public void onScroll(int scrollY) {
		screen_width = WIKUtils.getScreenWidth(this);
		
		int mLayout2ParentTop = Math.max(scrollY, functionLayout.getTop());  
		if (isFistRecord) {  
	            isFistRecord = false;  
	            mToParentTopHeight = functionLayout.getTop();  
	   }
		topFunctionLayout.layout(0, mLayout2ParentTop, topFunctionLayout.getWidth(), mLayout2ParentTop + topFunctionLayout.getHeight());  
		LogController.d("zh", "scrollY="+scrollY+"----mLayout2ParentTop="+mLayout2ParentTop);
	}
	
	private boolean ishasStartIn = false;
	private boolean ishasStartOut = false;
	
	   //入场动画效果 
	   public static void startAnimationsIn(ViewGroup v,int duration) {     
		    int num = v.getChildCount();
		    for (int i = 0; i < num; i++) {    
		    	LinearLayout inoutimagebutton = (LinearLayout)v.getChildAt(i);    
		        float i1;
		        float i2 ;
		        if(i==0){
		        	i1 = -0.48f;
		        	i2 = -0.48f;
		        }else if(i==1){
		        	i1 = -0.46f;
		        	i2 = -0.25f;
		        }else {
		        	i1 = -0.45F;
		        	i2 = -0.0F;
				}
		        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,i1,Animation.RELATIVE_TO_PARENT,i2,Animation.RELATIVE_TO_PARENT, 0f,Animation.RELATIVE_TO_PARENT, 0f);
		 	    animation.setFillAfter(true);
		        animation.setDuration(duration);    
		        animation.setStartOffset((i * 100) / (num - 1)); 
		  	    animation.setInterpolator( new OvershootInterpolator(2f));
		        inoutimagebutton.startAnimation(animation);        
		    }   
	    } 
	   //出场动画效果
	     public static void startAnimationsOut(final ViewGroup v,int duration) {
		    int num = v.getChildCount();
		    for (int i = 0; i < num; i++) { 
		        final LinearLayout linearLayout = (LinearLayout)v.getChildAt(i);
		        float i1;
		        float i2 ;
		        if(i==0){
		        	i1 = -0.48f;
		        	i2 = -0.47f;
		        }else if(i==1){
		        	i1 = -0.29f;
		        	i2 = -0.47f;
		        }else {
		        	i1 = 0.0F;
		        	i2 = -0.45F;
				}
		        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,i1,Animation.RELATIVE_TO_PARENT,i2,Animation.RELATIVE_TO_PARENT, 0f,Animation.RELATIVE_TO_PARENT, 0f);
		 	    animation.setFillAfter(true);
		        animation.setDuration(duration);    
		        animation.setStartOffset((num - i) * 100 / (num - 1)); 
		        animation.setInterpolator(new AnticipateInterpolator(2.0f));
		        animation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation anim) {}
						
						@Override
						public void onAnimationRepeat(Animation anim) {}
						
						@Override
						public void onAnimationEnd(Animation anim) {
							linearLayout.setVisibility(View.GONE);
						}
					});
		        linearLayout.startAnimation(animation);        
		    }   
	
	    } 
	     
	 /**
	  * Lets onScroll read the in-page bar's top once, on its first call, after layout has placed
	  * it.
	  */
	 private boolean isFistRecord = true;
	 /**
	  * Expanded state of the offer list as last set from the show-all tap; the toggle itself reads
	  * the adapter's own flag.
	  */
	 private boolean isShowAll = false;

}
