/*
 * Holds one page of CreditSeriesEntity items, a total count and a has-next-page flag as a
 * BaseRspEntity response.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.CreditSeriesEntity;

import java.util.ArrayList;

public class CreditSeriesListRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = 1652111647619689833L;
	
	/**
	 * Defaults to 0 and is stored apart from creditList, so nothing here ties it to
	 * creditList.size(); a first page of 10 items may carry a count of 35.
	 */
	private int creditSeriesCount  = 0;													/* 出品该信用卡对应的银行卡总数			*/
	/**
	 * Defaults to false, so a page where setHadNext is never called reads as the final one.
	 */
	private boolean isHadNext 	   = false;												/* 是否还有下一页数据       					*/
	
	private ArrayList<CreditSeriesEntity> creditList = new ArrayList<CreditSeriesEntity>();		
	
	public int getCreditSeriesCount() {
		return creditSeriesCount;
	}
	public void setCreditSeriesCount(int creditSeriesCount) {
		this.creditSeriesCount = creditSeriesCount;
	}
	public boolean isHadNext() {
		return isHadNext;
	}
	public void setHadNext(boolean isHadNext) {
		this.isHadNext = isHadNext;
	}
	
	public ArrayList<CreditSeriesEntity> getCreditList() {
		return creditList;
	}
	public void setCreditList(ArrayList<CreditSeriesEntity> creditList) {
		this.creditList = creditList;
	}
	
	@Override
	public String toString() {
		return "CreditSeriesListRspEntity [" + super.toStringWithoutData()
				+ ", creditSeriesCount=" + creditSeriesCount + ", isHadNext="
				+ isHadNext + ", creditList=" + creditList + "]";
	}
	
	
	
}
