/*
 * Bundles a list of PushSaleEntity items, a refresh interval, a raw configured time list string
 * and a BBSNotifyEntity list as a BaseRspEntity response. isEffectiveConfigUpdateTimeList tests
 * that raw string for a usable form.
 */
package com.beltetec.kashen.entity.respone;

import android.text.TextUtils;

import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.entity.PushSaleEntity;

import java.util.ArrayList;

public class PushNewSaleListRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = 2839219768078541824L;

	private ArrayList<PushSaleEntity> saleList = new ArrayList<PushSaleEntity>();
	/**
	 * Stored as given with no unit conversion here; it defaults to 0 until set.
	 */
	private int timeInterval;									/* 刷新数据间隔						*/
	/**
	 * Kept as one unparsed string; this class does no splitting of it.
	 */
	private String configTimeList;								/*配置的时间链表						*/
	/**
	 * Begins empty; unlike the other fields it does not appear in the toString text.
	 */
	private ArrayList<BBSNotifyEntity> notifyList = new ArrayList<BBSNotifyEntity>();  /*bbs公告*/
	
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
		
	/** 是否为有效配置的时间点列表*/
	public boolean isEffectiveConfigUpdateTimeList(){
		// True only when the string is non-null, non-empty and contains at least one comma: "a,b"
		// passes, while "a", "" and null all fail.
		if(!TextUtils.isEmpty(configTimeList) && configTimeList.length()>0 && configTimeList.contains(",")){
			return true;
		}
		return false;
	}
	
	public ArrayList<BBSNotifyEntity> getNotifyList() {
		return notifyList;
	}
	public void setNotifyList(ArrayList<BBSNotifyEntity> notifyList) {
		this.notifyList = notifyList;
	}
	@Override
	public String toString() {
		return "PushSaleListRspEntity [" + super.toStringWithoutData()
				+ ", saleList=" + saleList + ", timeInterval=" + timeInterval
				+ ", configTimeList=" + configTimeList + "]";
	}

	
}
