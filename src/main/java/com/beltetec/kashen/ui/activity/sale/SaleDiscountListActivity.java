/*
 * Shows discount offers as a stack of swipeable cards, fetched one page of ten at a time for the
 * last selected city, with a radar-style loading panel shown between pages. onCreate and each tap
 * on the loading panel call requDate, and callBack turns the reply into a state (REFRESHING,
 * NET_ERRO, EMPTY, SUCCESS). The adapter loads the cards only on SUCCESS, and refreshViewByState
 * then swaps the card area and loading panel and starts or stops the animations. Swiping right, or
 * pressing the good button, sends a praise request for that brand once and raises its local praise
 * count.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBrandSaleListRspEntity;
import com.beltetec.kashen.entity.sale.BankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.view.dragcardsview.DragCardsView;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.List;

public class SaleDiscountListActivity extends BaseActivity implements View.OnClickListener,
		WIKRequestManager.OnRequestCallBackListener, DragCardsView.OnItemClickListener {
	private WIKTitlebar mTtbar;
	private DragCardsView mDragCardsView;
	private View ll_slale_loading;
	private View btn_loading;
	private View fl_loadin;
	/**
	 * Frame animation taken from the background of fl_loading; swithLoadingAnim also uses its
	 * running flag to decide whether to start or stop the rotation on btn_loading.
	 */
	private AnimationDrawable mAnimDraw;
	private TextView tvLoading;

	/**
	 * Shortest time in milliseconds the loading panel stays up per request; callBack delays the
	 * state change by whatever is left of it.
	 */
	public final static long MIN_LOADIG_TIME = 3000;
	/**
	 * Set by requDate, read by getCostTime4NetDate to measure how long the request took.
	 */
	private long mStartGetDateTime;
	
	private DragCardsAdapter mCardAdapter;
	/**
	 * Read once when the activity is built, so every page request in this activity uses the same
	 * city and coordinates.
	 */
	private CityEntity mCityEntitySelected = WIKLocationManager.getInstance()
			.getLastSelectedCityInfo();
	private WIKRequestManager mWIKRequestManager;
	
	private static final int PAGE_COUNT = 10;
	/**
	 * Page to request next; callBack raises it only after a reply with code "200", so a failed
	 * page is requested again.
	 */
	public int mPageNum = 1;
	/**
	 * Cleared by checkData when a page comes back empty; after that, tapping the loading panel
	 * shows EMPTY and sends no more requests.
	 */
	private boolean isHasNext = true;
	private String mShortType = "1";
	
	public final static int NONE = 0;
	public final static int REFRESHING = 1;
	public final static int NET_ERRO = 2;
	public final static int EMPTY = 3;
	public final static int SUCCESS = 4;
	/**
	 * Screen state driving refreshViewByState; REFRESHING also blocks new requests from the
	 * loading panel.
	 */
	private int mState = NONE;
	private RotateAnimation mRotAanim;
	public static final String JEVEN = "jeven";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_discount_list);
		mWIKRequestManager = new WIKRequestManager(this, this);
		initView();
		// Set before the first request so taps on the loading panel are ignored until the reply
		// arrives.
		mState = REFRESHING;
		requDate();
	}

	private void requDate() {
		// Timestamp for the minimum display time of the loading panel.
		mStartGetDateTime = System.currentTimeMillis();
		LogController.d(JEVEN, "mStartGetDateTime:" + mStartGetDateTime);
		double lng = mCityEntitySelected.getLongitude();
		double lat = mCityEntitySelected.getLatitude();
		String cityID = mCityEntitySelected.getCityId();
		// Asks for page mPageNum with PAGE_COUNT items, passing the city ID, its longitude and
		// latitude, and mShortType; the reply comes back through callBack.
		mWIKRequestManager.requestSaleBrandSaleList(cityID, lng, lat, "0", "",
				"", "", mShortType, "", "", "", mPageNum, PAGE_COUNT);
	}

	private void initView() {
		mTtbar = (WIKTitlebar) findViewById(R.id.ttbarSaleOtherShop);
		ll_slale_loading = findViewById(R.id.ll_slale_loading);
		ll_slale_loading.setOnClickListener(this);
		fl_loadin = findViewById(R.id.fl_loading);
		mAnimDraw = (AnimationDrawable) fl_loadin.getBackground();
		// Started here because the screen opens in the REFRESHING state with the loading panel
		// showing.
		mAnimDraw.start();
		btn_loading = findViewById(R.id.btn_loading);
		// Turns one full circle around its own centre every 2500 ms, at a steady speed, repeating
		// until cleared.
		mRotAanim = new RotateAnimation(0, 361,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotAanim.setDuration(2500);
		mRotAanim.setInterpolator(new LinearInterpolator());
		mRotAanim.setRepeatCount(Animation.INFINITE);
		mRotAanim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				btn_loading.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				btn_loading.setVisibility(View.INVISIBLE);
			}
		});
		btn_loading.startAnimation(mRotAanim);
		
		tvLoading = (TextView) findViewById(R.id.tv_loading);

		mDragCardsView = (DragCardsView) findViewById(R.id.dcv_discount_card);

		mTtbar.setTitlebarTitle(R.string.sale_discount_title);
		mTtbar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTtbar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
			@Override
			public void onRightViewClick(Object obj) {

			}

			@Override
			public void onLeftViewClick(Object obj) {
				finish();
			}
		});
		findViewById(R.id.btn_good).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);

		mDragCardsView.setOnItemClickListener(this);
		// The card view reports its swipes here; the adapter must drop its first item on removal
		// so the next card comes to the top.
		mDragCardsView.setFlingListener(new DragCardsView.onFlingListener() {

			@Override
			public void removeFirstObjectInAdapter() {
				mCardAdapter.removeFirst();
			}

			@Override
			public void onLeftCardExit(Object dataObject) {
				LogController.i(JEVEN, "onLeftCardExit--->" + dataObject.toString());
			}

			@Override
			public void onRightCardExit(Object dataObject) {
				LogController.i(JEVEN, "onRightCardExit--->" + dataObject.toString());
				// 用户点赞
				if (dataObject != null && dataObject instanceof BrandBankSaleEntity) {
					BrandBankSaleEntity brandBankSaleEntity = (BrandBankSaleEntity) dataObject;
					BrandEntity brandEntity = brandBankSaleEntity.getBrandEntity();
					// isPraised is set straight after sending, so each brand is praised at most
					// once in this screen, whatever the reply.
					if (brandEntity != null && !brandEntity.isPraised()) {
						mWIKRequestManager.requestSaleBrandPraise(brandEntity.getBrandId());
						brandEntity.setPraised(true);
						int praiseCount = 0;
						try {
							// A count that is not a number counts as zero: "41" becomes "42", a
							// bad value becomes "1".
							praiseCount = Integer.parseInt(brandEntity.getPraiseCount());
						} catch (NumberFormatException e) {
							// not a number: count starts from zero
						}
						brandEntity.setPraiseCount(String.valueOf(praiseCount + 1));
					}
				}
			}

			@Override
			public void onAdapterAboutToEmpty(int itemsInAdapter) {
				LogController.i(JEVEN, "itemsInAdapter--->" + itemsInAdapter);
				// When the last card has gone, the loading panel comes back with mState still
				// SUCCESS, so a tap on it fetches the next page.
				if (itemsInAdapter == 0) {
					((View) mDragCardsView.getParent()).setVisibility(View.INVISIBLE);
					ll_slale_loading.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onScroll(float scrollProgressPercent) {

			}
		});

		// Adapter is created here and starts empty; callBack fills it.
		mDragCardsView.setAdapter(mCardAdapter = new DragCardsAdapter());
	}

	@Override
	public void onClick(View v) {
		// Ignores a click that comes too soon after the last one, so a fast double tap does not
		// swipe two cards or send two requests.
		if (UIUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_good:
			if (mDragCardsView != null) {
				// A right swipe, which fires onRightCardExit and the praise request.
				mDragCardsView.getTopCardListener().selectRight();
			}
			break;
		case R.id.btn_next:
			if (mDragCardsView != null) {
				mDragCardsView.getTopCardListener().selectLeft();
			}
			break;
		case R.id.ll_slale_loading:
			// While a request is running, taps on the panel do nothing.
			if (mState != REFRESHING) {
				if (isHasNext) {
					mState = REFRESHING;
					requDate();
					refreshViewByState();
				} else {
					mState = EMPTY;
					refreshViewByState();
				}
			}
			break;
		}
	}

	private class DragCardsAdapter extends BaseAdapter {
		/**
		 * Cards of the current page only; setDate replaces the whole list with each new page.
		 */
		private ArrayList<BrandBankSaleEntity> cardList = new ArrayList<BrandBankSaleEntity>(PAGE_COUNT);

		@Override
		public int getCount() {
			return cardList.size();
		}

		@Override
		public BrandBankSaleEntity getItem(int position) {
			return cardList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Reuses the holder stored in the view's tag when the list hands back a recycled view,
			// and inflates a new one only when there is none.
			if (convertView == null) {
				holder = new ViewHolder(R.layout.item_sale_discount_card, parent);
				convertView = holder.getConvertView();
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BrandBankSaleEntity item = getItem(position);
			if (item != null)
				holder.setData(item);
			return convertView;
		}

		/**
		 * Returns the state for the list; the cards are replaced only on SUCCESS, so on an error
		 * or empty page the old list stays.
		 */
		private int setDate(List<BrandBankSaleEntity> dateList) {
			int state = checkData(dateList);
			if (state == SUCCESS) {
				cardList.clear();
				cardList.addAll(dateList);
				notifyDataSetChanged();
			}
			return state;
		}

		private void removeFirst() {
			if (cardList.size() > 0) {
				cardList.remove(0);
			}
			// Notifies even when the list is already empty, so the card view redraws each time.
			notifyDataSetChanged();
		}
		
		private int checkData(List<BrandBankSaleEntity> dataList){
			// A null list means the request failed or gave no usable reply; an empty list means
			// there are no more pages.
			int tag = NET_ERRO;
			if (dataList != null) {
				if(dataList.isEmpty()){
					isHasNext = false;
					tag = EMPTY;
				}else{
					tag = SUCCESS;
				}
			}
			return tag;
		}
		
		private class ViewHolder implements View.OnClickListener {
			private final View mConvertView;
			ImageView iv_icon;
			TextView tv_brand;
			TextView tv_brand_copy;
			Button btn_apply_card;

			ViewHolder(int layoutId, ViewGroup parent) {
				mConvertView = getLayoutInflater().inflate(layoutId, parent, false);
				iv_icon = (ImageView) mConvertView.findViewById(R.id.iv_sale_dicount_item_brand);
				tv_brand = (TextView) mConvertView.findViewById(R.id.tv_sale_dicount_item_brand);
				tv_brand_copy = (TextView) mConvertView.findViewById(R.id.tv_sale_dicount_item_copy);
				btn_apply_card = (Button) mConvertView.findViewById(R.id.btn_sale_dicount_item_apply_crad);
				btn_apply_card.setOnClickListener(this);
				// Stores the holder on its view so getView can get it back when the view is
				// reused.
				mConvertView.setTag(this);
			}

			View getConvertView() {
				return mConvertView;
			}

			public void setData(BrandBankSaleEntity item) {
				// Cleared first because the text below is added with append, and a reused view
				// would otherwise keep the old card's text.
				tv_brand_copy.setText("");

				ArrayList<BankSaleEntity> bankSaleList = item.getBankSaleList();
				if (bankSaleList != null && !bankSaleList.isEmpty()) {
					// Only the first bank offer is shown, as the bank name followed by the offer's
					// tag.
					BankSaleEntity bankSaleEntity = bankSaleList.get(0);
					if (bankSaleEntity != null) {
						BankEntity bankInfo = bankSaleEntity.getBankInfo();
						if (bankInfo != null) {
							tv_brand_copy
									.append(String.format("刷%s%s \n", bankInfo.getBankName(), bankSaleEntity.getTag()));
							// The apply button's tag is set to the bank, or null in every other
							// branch, so a reused view never keeps the previous card's bank.
							btn_apply_card.setTag(bankInfo);
						} else {
							btn_apply_card.setTag(null);
						}
					} else {
						btn_apply_card.setTag(null);
					}
				} else {
					btn_apply_card.setTag(null);
				}

				BrandEntity brandEntity = item.getBrandEntity();
				if (brandEntity != null) {
					LoadUtils.displayImage(SaleDiscountListActivity.this, iv_icon, brandEntity.getLogo(),
							R.drawable.icon_sale_common_default, R.drawable.icon_sale_common_default);
					tv_brand.setText(brandEntity.getName());
					String praiseCount = brandEntity.getPraiseCount();
					String str_praise = String.format("已有%s人赞过该品牌", praiseCount);
					// The range 2 to length plus 2 marks the count inside the sentence: for a
					// count of "15" it covers characters 2 to 4, just after the two-character
					// prefix.
					tv_brand_copy.append(WIKUtils.formatWrapTextRedNoBig(UIUtils.getContext(), str_praise, 2, praiseCount.length() + 2));
				} else {
					iv_icon.setImageResource(R.drawable.icon_sale_default);
					tv_brand.setText("");
				}
			}

			@Override
			public void onClick(View v) {
				// Reads the bank that setData left on the button; null means the card had no bank,
				// so a toast is shown.
				BankEntity bankEntity = (BankEntity) v.getTag();
				if (bankEntity != null) {
					UIUtils.openCreditListBankPage(SaleDiscountListActivity.this, bankEntity);
				} else {
					ToastUtil.showToast(SaleDiscountListActivity.this, "未找到指定银行");
				}
			}
		}
	}

	@Override
	public void onItemClicked(int itemPosition, Object dataObject) {
		if (dataObject != null && dataObject instanceof BrandBankSaleEntity) {
			BrandEntity brandEntity = ((BrandBankSaleEntity) dataObject).getBrandEntity();
			if (brandEntity != null) {
				UIUtils.openSaleBrandDetail(this, brandEntity, false);
			}
		}
	}

	@Override
	public void onProcess(int process) {

	}

	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object obj) {
		// Other replies to this request manager, such as the praise request, are ignored here.
		if(params.getActionCode() == WIKNetConfig.ActionCode.SALE_BRAND_SALELIST) {
			List<BrandBankSaleEntity> dataList = null;
			String msg;
			if (!isFinishing() && params != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
				if (netData instanceof SaleBrandSaleListRspEntity) {
					SaleBrandSaleListRspEntity saleBrandSaleListRspEntity = (SaleBrandSaleListRspEntity) netData;
					// Only code "200" moves the page on; any other code shows a toast and is given
					// an empty list, which sets EMPTY and stops further paging.
					if ("200".equals(saleBrandSaleListRspEntity.getCode())) {
						mPageNum++;
						dataList = saleBrandSaleListRspEntity.getBrandSaleList();
					} else {
						// 提示错误信息
						if (saleBrandSaleListRspEntity != null) {
							if ("505000".equals(saleBrandSaleListRspEntity.getCode())) {
								msg = saleBrandSaleListRspEntity.getMessage();
								ToastUtil.showToast(this, msg);
							} else {
								msg = "[" + saleBrandSaleListRspEntity.getCode() + "]";
								ToastUtil.showToast(this, msg);
							}
						}
						dataList = new ArrayList<BrandBankSaleEntity>(1);
					}
				}
			} else if (resultCode == WIKNetConfig.ResultCode.ERROR_NO_NETWORK
					|| resultCode == WIKNetConfig.ResultCode.ERROR_CONNECTTIMEOUT) {
				// Network errors leave dataList null, which checkData turns into NET_ERRO; any
				// other failure does the same, without a toast.
				msg = UIUtils.getStringRes(R.string.sale_discout_net_ero);
				ToastUtil.showToast(this, msg);
			}
			final int state = mCardAdapter.setDate(dataList);
			LogController.d(JEVEN, "refreshViewByState------>" + System.currentTimeMillis());
			// The new state is applied only after the rest of MIN_LOADIG_TIME has passed, so the
			// loading panel stays up at least three seconds.
			UIUtils.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mState = state;
					refreshViewByState();
				}
			}, getCostTime4NetDate());
		}
	}
	
	private void refreshViewByState() {
		// Every state change is logged as an analytics event.
		WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(getClass()), "刷新");
		LogController.d(JEVEN, "State------>" + mState);
		swithLoadingAnim();
		View dragCardsLayout = (View) mDragCardsView.getParent();
		// The card area is the parent of the drag view; it shows only on SUCCESS and the loading
		// panel shows in every other state.
		dragCardsLayout.setVisibility(mState == SUCCESS ? View.VISIBLE : View.INVISIBLE);
		ll_slale_loading.setVisibility(mState == SUCCESS ? View.INVISIBLE : View.VISIBLE);
		// Text per state; NONE falls through to the last choice, the loading-failed text.
		tvLoading.setText(mState == REFRESHING ? UIUtils.getStringRes(R.string.sale_discout_loading) : mState == NET_ERRO ? UIUtils
				.getStringRes(R.string.sale_discout_net_ero) : mState == EMPTY ? UIUtils
				.getStringRes(R.string.no_more_discount) : mState == SUCCESS ? UIUtils.getStringRes(R.string.get_next_discont) : UIUtils
				.getStringRes(R.string.loading_fail));
	}
	
	private long getCostTime4NetDate(){
		long cost = System.currentTimeMillis() - mStartGetDateTime;
		LogController.d(JEVEN, "cost:" + cost);
		// A request that took 1200 ms gives a delay of 1800 ms; one that took 3500 ms gives no
		// delay.
		return cost > MIN_LOADIG_TIME ? 0 : MIN_LOADIG_TIME - cost;
	}
	
	private void swithLoadingAnim(){
		if (mState == REFRESHING) {
			// Both animations start only if the frame animation is stopped, so calling this again
			// while refreshing does not restart the rotation.
			if (!mAnimDraw.isRunning()) {
				mAnimDraw.start();
				btn_loading.startAnimation(mRotAanim);
				LogController.i(JEVEN, "雷达动画开");
			}
		} else {
			if (mAnimDraw.isRunning()) {
				mAnimDraw.stop();
				// Goes back to the first frame so the radar image does not freeze part-way
				// through.
				mAnimDraw.selectDrawable(0);
				btn_loading.clearAnimation();
				LogController.i(JEVEN, "雷达动画关");
			}
		}
	}
}
