/*
 * Response holding a list of recommended BankEntity banks beside the BaseRspEntity fields, printed
 * after the base part by toString.
 */
package com.beltetec.kashen.entity.respone.credit;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐银行返回实体
 * @FileName：CreditRecommendBankListRspEntity.java
 */
public class CreditRecommendBankListRspEntity extends BaseRspEntity{


	private static final long serialVersionUID = 2198863872171549946L;
	
	/** 推荐银行列表 */
	private List<BankEntity> bankList = new ArrayList<BankEntity>();

	/**
	 * Returns the live list, which starts empty, so callers can fill it in place instead of
	 * calling setBankList.
	 */
	public List<BankEntity> getBankList() {
		return bankList;
	}

	public void setBankList(List<BankEntity> bankList) {
		this.bankList = bankList;
	}

	@Override
	public String toString() {
		return "CreditRecommendBankListRspEntity  [" + super.toStringWithoutData() + ", bankList=" + bankList + "]";
	}

	
}
