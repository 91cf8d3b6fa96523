/*
 * Response for the card-binding home screen: a bound-card count, a total credit amount and the
 * list of CreditBindEntity cards, on top of the BaseRspEntity fields. The three values are set
 * separately and none is derived from another here, so the count need not match the list size.
 */
package com.beltetec.kashen.entity.respone.credit;

import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 绑卡首页返回实体
 * @FileName：CreditBindHomeRspEntity.java
 */
public class CreditBindHomeRspEntity extends BaseRspEntity{

	private static final long serialVersionUID = 3584937376765152318L;
	
	/** 绑定的信用卡总数 */
	private int bindCount = 0;
	/** 信用卡总额度 */
	private double totalAmount = 0;
	/** 绑卡列表 */
	private ArrayList<CreditBindEntity> bindCreditList = new ArrayList<CreditBindEntity>();
	
	
	public int getBindCount() {
		return bindCount;
	}
	public void setBindCount(int bindCount) {
		this.bindCount = bindCount;
	}
	/**
	 * The total is a double starting at 0, with no scale or rounding applied in this class.
	 */
	public double getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}
	/**
	 * Returns the live ArrayList, empty by default, so cards added through it change this response
	 * without touching bindCount.
	 */
	public ArrayList<CreditBindEntity> getBindCreditList() {
		return bindCreditList;
	}
	public void setBindCreditList(ArrayList<CreditBindEntity> bindCreditList) {
		this.bindCreditList = bindCreditList;
	}
	
	@Override
	public String toString() {
		return "CreditBindHomeRspEntity [" + super.toStringWithoutData() +",bindCount=" + bindCount + ", totalAmount=" + totalAmount
				+ ", bindCreditList=" + bindCreditList + "]";
	}
	
	

}
