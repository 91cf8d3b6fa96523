/*
 * Response for the most recent card application: one CreditHistoryEntity beside the BaseRspEntity
 * fields, printed after the base part by toString.
 */
package com.beltetec.kashen.entity.respone.credit;

import com.beltetec.kashen.entity.CreditHistoryEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 最后一次办卡记录返回实体
 * @FileName：CreditApplyHistoryLastRspEntity.java
 */
public class CreditApplyHistoryLastRspEntity extends BaseRspEntity{

	private static final long serialVersionUID = 4742374608808062736L;
	
	/** 办卡记录实体 */
	private CreditHistoryEntity historyEntity = null;

	/**
	 * The record starts null, so a response whose setter was never called returns null here.
	 */
	public CreditHistoryEntity getHistoryEntity() {
		return historyEntity;
	}

	public void setHistoryEntity(CreditHistoryEntity historyEntity) {
		this.historyEntity = historyEntity;
	}

	@Override
	public String toString() {
		return "CreditApplyHistoryLastRspEntity ["
				+ super.toStringWithoutData() + ",historyEntity="
				+ historyEntity + "]";
	}
	
	

}
