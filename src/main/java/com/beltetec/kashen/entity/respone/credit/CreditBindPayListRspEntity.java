/*
 * Response carrying a list of CreditPayHistoryEntity repayment records beside the BaseRspEntity
 * fields; toString prints the list after the base part.
 */
package com.beltetec.kashen.entity.respone.credit;

import com.beltetec.kashen.entity.credit.CreditPayHistoryEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 信用卡还款常见列表返回实体
 * @FileName：CreditBindPayListRspEntity.java
 */
public class CreditBindPayListRspEntity extends BaseRspEntity{

	private static final long serialVersionUID = 2022026653929491257L;
	
	/** 常用还款列表 */
	private ArrayList<CreditPayHistoryEntity> historyList = new ArrayList<CreditPayHistoryEntity>();
	
	

	/**
	 * Returns the stored ArrayList itself, empty by default, so adding records through it updates
	 * this response.
	 */
	public ArrayList<CreditPayHistoryEntity> getHistoryList() {
		return historyList;
	}

	/**
	 * Replaces the list by reference; a null argument makes getHistoryList return null.
	 */
	public void setHistoryList(ArrayList<CreditPayHistoryEntity> historyList) {
		this.historyList = historyList;
	}

	@Override
	public String toString() {
		return "CreditBindPayListRspEntity ["
				+ super.toStringWithoutData() + ",historyList="
				+ historyList + "]";
	}
	
	
	

}
