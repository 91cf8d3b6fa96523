/*
 * Shows one shop from a sale-activity detail on a Baidu map. It reads the detail from the intent
 * and fills the bank-name label, the address label and the title. After a two-second delay it adds
 * a marker at the shop's coordinates. Tapping the marker opens a popup with the shop name and
 * address, and tapping the map elsewhere hides it. The map view is paused, resumed and destroyed
 * along with the activity.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.ShopSaleActivityBankSaleListEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.respone.ShopSaleActivityDetailsRspEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;

public class ShopDetailMapActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key. init casts its value to ShopSaleActivityDetailsRspEntity, so callers must
	 * store that type under it.
	 */
	public static final String SHOP_DETAIL_MAP_BEAN = "SHOP_DETAIL_MAP_BEAN";

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Stays null until the delayed task runs with shop info present. The marker listener checks it
	 * before showing the popup.
	 */
	private LatLng mLatLng;
	private View mPopWindow;

	private ShopSaleActivityDetailsRspEntity bean;
	private TextView textview_shop_detail_map_name;
	private TextView textview_shop_detail_map_address;

	/**
	 * Filled by refreshLocationCityInfo, either from the database or with the fixed default values
	 * below.
	 */
	private LocationEntity mLocationLastEffect = null;

	private WIKLocationManager mWIKLocationManager;
	/**
	 * Gets the single shop point, which is handed to addPointsToMap.
	 */
	private ArrayList<LatLng> points = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_detail_map);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	protected void initViewAfterOnCreate() {

	}

	@Override
	protected void initDataAfterOnCreate() {
		// All view lookup, data binding and map setup happen in init.
		init();

	}

	private void refreshLocationCityInfo() {
		mLocationLastEffect = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
		if (mLocationLastEffect == null) {
			mLocationLastEffect = new LocationEntity();
			// 如果定位失败设置默认位置
			mLocationLastEffect.setCityCode("110100");
			mLocationLastEffect.setCityName("北京市");
			mLocationLastEffect.setLat(39.929983);
			mLocationLastEffect.setLng(116.395636);
		}
	}

	private void init() {
		points = new ArrayList<LatLng>();
		mWIKLocationManager = new WIKLocationManager(this, null);

		// Null when the extra is absent. Every later use of bean checks for null first.
		bean = (ShopSaleActivityDetailsRspEntity) getIntent().getSerializableExtra(SHOP_DETAIL_MAP_BEAN);

		textview_shop_detail_map_name = (TextView) findViewById(R.id.textview_shop_detail_map_name);
		textview_shop_detail_map_address = (TextView) findViewById(R.id.textview_shop_detail_map_address);

		refreshLocationCityInfo();

		// Labels, title and the back-arrow listener are set only when the detail has at least one
		// bank sale entry. Otherwise the labels keep their layout text.
		if (bean != null && bean.getBankSaleList() != null && bean.getBankSaleList().size() > 0) {

			// Only the first entry's bank is shown. A null or empty name still produces the empty
			// brackets.
			if (((ShopSaleActivityBankSaleListEntity) bean.getBankSaleList().get(0)).getBankInfo() != null) {
				String bankName = ((ShopSaleActivityBankSaleListEntity) bean.getBankSaleList().get(0)).getBankInfo().getBankName();
				if (!TextUtils.isEmpty(bankName)) {
					textview_shop_detail_map_name.setText("【" + bankName + "】");
				} else {
					textview_shop_detail_map_name.setText("【】");
				}
			}
			if (bean.getShopInfo() != null) {
				setTitle(bean.getShopInfo().getShopName());
				// The back arrow is handled in onClick.
				getLeftImageView().setOnClickListener(this);
				String address = bean.getShopInfo().getShopAddr();
				if (!TextUtils.isEmpty(address)) {
					textview_shop_detail_map_address.setText(address);
				} else {
					textview_shop_detail_map_address.setText("");
				}
			}
		}

		mMapView = (MapView) findViewById(R.id.fragment_main_map);
		mBaiduMap = mMapView.getMap();

		RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.relativelayout_main_hold_pop_container);
		mWIKLocationManager.startLocation();

		// Runs 2000 ms later. Without bean or shop info nothing is added and mLatLng stays null.
		mainThreadHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				double mLatitude = 0.0D;
				double mLongitude = 0.0D;
				if (bean != null && bean.getShopInfo() != null) {
					mLatitude = bean.getShopInfo().getLat();
					mLongitude = bean.getShopInfo().getLng();
					// 商户无坐标时使用默认坐标
					if (mLatitude == 0 || mLongitude == 0) {
						mLatitude = 39.92583421;
						mLongitude = 116.4350185;
					}
					mLatLng = new LatLng(mLatitude, mLongitude);
					points.add(mLatLng);
					mWIKLocationManager.addPointsToMap(mMapView, points, R.drawable.icon_map_marker);

				}
			}
		}, 2000L);
		// Returning true consumes the marker click.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// After the default substitution, a set mLatLng has nonzero coordinates, so this
				// check only fails while mLatLng is still null.
				if (mLatLng != null && mLatLng.latitude != 0 && mLatLng.longitude != 0) {
					mWIKLocationManager.showPopWindowonMap(createMapMarkerView(), mLatLng);
				}

				return true;
			}
		});

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng latLng) {
				// Any tap on the map outside a marker closes the popup.
				mWIKLocationManager.hidePopWindowOnMap();
			}
		});
	}

	/**
	 * Inflates a new popup on every call and keeps it in mPopWindow. Name and address are shown
	 * only when non-blank after trimming, otherwise they are hidden. Without shop info, the
	 * layout's own text remains.
	 */
	public View createMapMarkerView() {
		mPopWindow = LayoutInflater.from(this).inflate(R.layout.view_popup_window, null);
		TextView title = (TextView) mPopWindow.findViewById(R.id.popup_title);
		TextView addr = (TextView) mPopWindow.findViewById(R.id.address);
		ShopEntity shopEntity;
		if (bean != null && bean.getShopInfo() != null) {
			shopEntity = bean.getShopInfo();
			if (shopEntity.getShopName() != null && !TextUtils.isEmpty(shopEntity.getShopName().trim())) {
				title.setText(shopEntity.getShopName());
				title.setVisibility(View.VISIBLE);
			} else {
				title.setVisibility(View.GONE);
			}
			if (shopEntity.getShopAddr() != null && !TextUtils.isEmpty(shopEntity.getShopAddr().trim())) {
				addr.setText(shopEntity.getShopAddr());
				addr.setVisibility(View.VISIBLE);
			} else {
				addr.setVisibility(View.GONE);
			}
		}
		return mPopWindow;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		// The map is paused before the base class pauses, and in onResume it is resumed after the
		// base class resumes.
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Trace enter and exit wrap all the handling, including super.onClick.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.iv_left:
				// The back arrow runs toRightAnim, and the click is still passed on to
				// super.onClick afterward.
				WIKUtils.toRightAnim(mContext);
				break;
			default:
				break;
		}
		super.onClick(v);
		NBSEventTraceEngine.onClickEventExit();
	}
}
