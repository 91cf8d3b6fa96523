/*
 * Carries one location fix: city, district and province codes and names, coordinates, accuracy
 * radius, speed, and the fix time kept both as a "yyyy-MM-dd HH:mm:ss" string and as epoch
 * milliseconds. The row constructor and getDbTableEntity copy the same fourteen fields in opposite
 * directions, so a field added to one must be added to the other. isEffective and is24HourTimeout
 * decide whether a fix is usable, and the time setters convert between the two time forms.
 */
package com.beltetec.kashen.entity.common;

import android.text.TextUtils;

import com.beltetec.kashen.util.LogUtils;

import com.beltetec.kashen.model.db.LocationTable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * description：记录定位信息实体类
 */
public class LocationEntity implements Serializable {

	private static final long serialVersionUID = -8499159671575748936L;

	private String cityCode;
	private String baiduCityCode;
	private String cityName;
	/**
	 * districtId and provinceId start as empty strings while the other text fields start as null;
	 * the row constructor overwrites all of them.
	 */
	private String districtId = "";
	private String cityDistrict;
	private String addrStr;
	private String provinceId = "";
	private String province;

	private double lat = 0.0;
	private double lng = 0.0;
	private float radius;
	private float speed;
	private String locTime;
	private long locTimeMS = 0;

	public LocationEntity() {
	}

	/** A location read back from its stored row. */
	public LocationEntity(LocationTable table) {
		this.cityCode = table.getCityCode();
		this.baiduCityCode = table.getBaiduCityCode();
		this.cityName = table.getCityName();
		this.districtId = table.getDistrictId();
		this.cityDistrict = table.getCityDistrict();
		this.addrStr = table.getAddrStr();
		this.provinceId = table.getProvinceId();
		this.province = table.getProvince();
		this.lat = table.getLat();
		this.lng = table.getLng();
		this.radius = table.getRadius();
		this.speed = table.getSpeed();
		this.locTime = table.getLocTime();
		this.locTimeMS = table.getLocTimeMS();
	}

	/** The row this location is stored as. */
	public LocationTable getDbTableEntity() {
		// Builds a new row on each call.
		LocationTable table = new LocationTable();
		table.setCityCode(cityCode);
		table.setBaiduCityCode(baiduCityCode);
		table.setCityName(cityName);
		table.setDistrictId(districtId);
		table.setCityDistrict(cityDistrict);
		table.setAddrStr(addrStr);
		table.setProvinceId(provinceId);
		table.setProvince(province);
		table.setLat(lat);
		table.setLng(lng);
		table.setRadius(radius);
		table.setSpeed(speed);
		table.setLocTime(locTime);
		table.setLocTimeMS(locTimeMS);
		return table;
	}

	/**
	 * description：判断是否有效的定位信息
	 */
	public boolean isEffective() {
		// Needs a non-empty cityCode and both coordinates strictly above zero, so an untouched
		// entity with lat and lng at 0.0 is rejected.
		if ((TextUtils.isEmpty(cityCode) == false) && (lat > 0) && (lng > 0)) {
			return true;
		}
		return false;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getBaiduCityCode() {
		return baiduCityCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityDistrict() {
		return cityDistrict;
	}

	public String getCityName() {
		return cityName;
	}

	public String getDistrictId() {
		return districtId;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getLocTime() {
		return locTime;
	}

	public long getLocTimeMS() {
		return locTimeMS;
	}

	public String getProvince() {
		return province;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public float getRadius() {
		return radius;
	}

	public float getSpeed() {
		return speed;
	}

	public boolean hasCityCode() {
		return !TextUtils.isEmpty(cityCode);
	}

	public boolean is24HourTimeout() {
		// 86400000 is 24 × 60 × 60 × 1000 ms. When locTimeMS is still 0 the difference is the
		// whole current epoch time, so an unset fix always counts as timed out.
		long timeDiv = (System.currentTimeMillis() - locTimeMS);
		// 24 小时的毫秒数
		if (timeDiv >= 86400000L) {
			return true;
		}
		return false;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public void setBaiduCityCode(String baiduCityCode) {
		this.baiduCityCode = baiduCityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityDistrict(String cityDistrict) {
		this.cityDistrict = cityDistrict;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setLocTime(long millis) {
		// Zero or negative millis stores an empty string instead of a formatted date; the pattern
		// matches the one parsed by setLocTimeMS(String), using the default time zone.
		String dateStr = "";
		try {
			if (millis > 0) {
				SimpleDateFormat simpDct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				dateStr = simpDct.format(new Date(millis));
			}
		} catch (Exception e) {
			LogUtils.warn(e.toString());
		}
		this.locTime = dateStr;
	}

	public void setLocTime(String time) {
		this.locTime = time;
	}

	public void setLocTimeMS(long locTimeMS) {
		this.locTimeMS = locTimeMS;
	}

	public void setLocTimeMS(String time) {
		// A blank string leaves the result at 0, whereas a parse failure, or a null time whose
		// trim throws inside the try, stores the current time instead.
		long tmpMS = 0;
		try {
			SimpleDateFormat simpDct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if (!TextUtils.isEmpty(time.trim())) {
				Date date = simpDct.parse(time.trim());
				if (null != date) {
					tmpMS = date.getTime();
				}
			}
		} catch (Exception e) {
			tmpMS = System.currentTimeMillis();
		}
		this.locTimeMS = tmpMS;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	@Override
	public String toString() {
		return "LocationEntity [cityCode=" + cityCode + ", baiduCityCode=" + baiduCityCode + ", cityName=" + cityName
				+ ", districtId=" + districtId + ", cityDistrict=" + cityDistrict + ", addrStr=" + addrStr
				+ ", provinceId=" + provinceId + ", province=" + province + ", lat=" + lat + ", lng=" + lng
				+ ", radius=" + radius + ", speed=" + speed + ", locTime=" + locTime + ", locTimeMS=" + locTimeMS + "]";
	}
}
