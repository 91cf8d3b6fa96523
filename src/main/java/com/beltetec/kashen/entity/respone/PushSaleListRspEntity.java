/*
 * Bundles a list of PushSaleEntity items, a refresh interval, a raw configured time list string
 * and a config update time as a BaseRspEntity response, and tests that string for a usable form.
 */
package com.beltetec.kashen.entity.respone;

import android.text.TextUtils;

import com.beltetec.kashen.entity.PushSaleEntity;

import java.util.ArrayList;

public class PushSaleListRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = 2839219768078541824L;

	private ArrayList<PushSaleEntity> saleList = new ArrayList<PushSaleEntity>();
	/**
	 * Defaults to 0 until setTimeInterval runs.
	 */
	private int timeInterval;									/* 刷新数据间隔						*/
	private String configTimeList;								/*配置的时间链表						*/
	/**
	 * A long with no initializer, so it is 0 until set; the class does no conversion on it.
	 */
	private long configUpdateTime;

	public ArrayList<PushSaleEntity> getSaleList() {
		return saleList;
	}
	public void setSaleList(ArrayList<PushSaleEntity> saleList) {
		this.saleList = saleList;
	}

	public int getTimeInterval() {
		return timeInterval;
	}
	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}
	
	public String getConfigTimeList() {
		return configTimeList;
	}
	public void setConfigTimeList(String configTimeList) {
		this.configTimeList = configTimeList;
	}
	
	public long getConfigUpdateTime() {
		return configUpdateTime;
	}
	public void setConfigUpdateTime(long configUpdateTime) {
		this.configUpdateTime = configUpdateTime;
	}
	
	/** 是否为有效配置的时间点列表*/
	public boolean isEffectiveConfigUpdateTimeList(){
		// TextUtils.isEmpty covers both null and "", so only a string with at least one comma
		// passes: "x,y" gives true, "x" gives false.
		if(!TextUtils.isEmpty(configTimeList) && configTimeList.length()>0 && configTimeList.contains(",")){
			return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		return "PushSaleListRspEntity [" + super.toStringWithoutData()
				+ ", saleList=" + saleList + ", timeInterval=" + timeInterval
				+ ", configTimeList=" + configTimeList + ", configUpdateTime="
				+ configUpdateTime + "]";
	}

	
}
