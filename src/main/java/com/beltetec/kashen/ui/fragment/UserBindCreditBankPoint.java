/*
 * Shows bank branch locations as markers on a Baidu map inside the bank-binding activity, and pops
 * up a name-and-address bubble when a marker is tapped. onAttach keeps the host activity, and
 * initViewAfterOnCreate builds the location manager, finds the map and starts location. Later,
 * addMarker2Map receives a branch list response, turns each branch into a LatLng, has the location
 * manager draw them, and installs the marker and map click listeners. A marker tap looks up the
 * branch with exactly that position and shows a bubble from createMapMarkerView; a tap elsewhere
 * on the map hides it.
 */
package com.beltetec.kashen.ui.fragment;

import android.app.Activity;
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
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.BankBranchEntity;
import com.beltetec.kashen.entity.respone.BankBranchListRspEntity;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.ui.activity.UserBindCreditBankActivity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.List;

public class UserBindCreditBankPoint extends BaseFragment{
	private UserBindCreditBankActivity userBindCreditBankActivity;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private WIKLocationManager mWIKLocationManager;
	private View mPopWindow;
	
	private ArrayList<LatLng> makerParkingLists = null;
	private LatLng[] faster = null;
	private ArrayList<LatLng> points = null;
	
	public UserBindCreditBankPoint() {
		super("FRAGMENT_CARD_DETAIL_POINT");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout id is set before super.onCreate runs; initViewAfterOnCreate later searches
		// contentView for the map and popup container views.
		setContenLayout(R.layout.fragment_credit_detail_point);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initViewAfterOnCreate() {
		// userBindCreditBankActivity is already set here, because onAttach runs before onCreate in
		// the fragment lifecycle.
		mWIKLocationManager = new WIKLocationManager(userBindCreditBankActivity, null);
		// The marker list is created only here, so addMarker2Map must not be called before this
		// method has run.
		makerParkingLists = new ArrayList<LatLng>();
		mMapView = (MapView) contentView.findViewById(R.id.ctedit_detail_point_map);
		mBaiduMap = mMapView.getMap();
        final RelativeLayout android_pop_container = (RelativeLayout) contentView.findViewById(R.id.pop_container);
        // Location stays on until onDestroy calls stopLocation.
        mWIKLocationManager.startLocation();
	}
	
	@Override
	public void initDataAfterOnCreate() {
		
	}

	@Override
	public void handleMessage(Message msg) {
		
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must be a UserBindCreditBankActivity; attaching to any other activity throws
		// ClassCastException at this cast.
		userBindCreditBankActivity = (UserBindCreditBankActivity) activity;
		super.onAttach(activity);
	}

    /**
     * Replaces the drawn branch points with those in bean. With three branches where the second is
     * null, faster gets length 3, faster[1] stays null, and two points are drawn. Any exception,
     * such as one from a null branch list, is caught and printed.
     */
    public void addMarker2Map(final BankBranchListRspEntity bean){
    	try {
    		makerParkingLists.clear();
    		faster = null;
    		 
			final int size = bean.getBranchList().size();
			faster = new LatLng[size];
			List<BankBranchEntity> getList = bean.getBranchList();
			for (int i = 0; i < size; i++) {
				BankBranchEntity rbl = getList.get(i);
				// Null branch entries are skipped, so the marker list can be shorter than size.
				if (rbl != null && userBindCreditBankActivity != null) {
					double lat = rbl.getBranchLocationLat();
					double lng = rbl.getBranchLocationLng();
					LatLng mapPoint = new LatLng(lat, lng);
					faster[i] = mapPoint;
					makerParkingLists.add(faster[i]);
				}
			}
			// The list was cleared at the top of this method, so only this response's points are
			// passed to be drawn.
			mWIKLocationManager.addPointsToMap(mMapView, makerParkingLists, R.drawable.icon_map_marker);
			
	        // Each call installs a new listener in place of the previous one, and it captures this
	        // call's bean and size.
	        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					String title = "";
					String addr = "";
					LatLng ll = marker.getPosition();
					// A position with latitude or longitude exactly 0 gets no bubble, but the tap
					// is still consumed.
					if(ll != null && ll.latitude != 0 && ll.longitude != 0){
						for(int i=0; i<size; i++){
							BankBranchEntity rbl = bean.getBranchList().get(i);
							// Matching uses exact double equality against the branch coordinates
							// the marker was built from. If no branch matches, title and addr stay
							// empty and the bubble shows with both text views hidden.
							if(rbl != null && ll.latitude == rbl.getBranchLocationLat() && ll.longitude == rbl.getBranchLocationLng()){
								title = rbl.getBranchName();
								addr = rbl.getAddress();
								break;
							}
						}
						mWIKLocationManager.showPopWindowonMap(createMapMarkerView(title, addr), ll);
						return true;
					}
					return true;
				}
		    });
	        // POI taps return false and are left to the map; a plain map tap closes any open
	        // bubble.
	        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
				@Override
				public boolean onMapPoiClick(MapPoi arg0) {
					return false;
				}
				
				@Override
				public void onMapClick(LatLng arg0) {
					mWIKLocationManager.hidePopWindowOnMap();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Inflates a new popup on each call and keeps it in mPopWindow. An empty or null string sets
     * its TextView to GONE, so the bubble shrinks to whatever text remains.
     */
    public View createMapMarkerView(String titleStr, String addrStr){
    	mPopWindow = LayoutInflater.from(userBindCreditBankActivity).inflate(R.layout.view_popup_window, null);
    	TextView title = (TextView)mPopWindow.findViewById(R.id.popup_title);
    	TextView addr = (TextView)mPopWindow.findViewById(R.id.address);
    	if(!TextUtils.isEmpty(titleStr)){
    		title.setText(titleStr);
    		title.setVisibility(View.VISIBLE);
    	}else{
    		title.setVisibility(View.GONE);
    	}
    	if(!TextUtils.isEmpty(addrStr)){
    		addr.setText(addrStr);
    		addr.setVisibility(View.VISIBLE);
    	}else{
    		addr.setVisibility(View.GONE);
    	}
    	return mPopWindow;
    }
    
	@Override
	public void onDestroy() {
		LogController.d("ROBIN      释放了 onDestroy ");
		// Stops the location started in initViewAfterOnCreate.
		mWIKLocationManager.stopLocation();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		LogController.d("ROBIN      释放了 onPause ");
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		LogController.d("ROBIN      释放了 onDestroyView ");
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
}
