/*
 * Response for a credit card recommendation list: CreditEntity items plus an int type saying which
 * source produced them, set through setType with one of the TYPE constants.
 */
package com.beltetec.kashen.entity.respone.credit;

import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用卡推荐列表返回实体
 * @FileName：CreditRecommendCreditListRspEntity.java
 */
public class CreditRecommendCreditListRspEntity extends BaseRspEntity{

	private static final long serialVersionUID = -2348609704725884033L;
	
	/**
	 * The TYPE constants are the values 1 to 3 documented on the type field: platform, user
	 * application and community ranking recommendations.
	 */
	public static final int TYPE_51CREDIT = 1;
	public static final int TYPE_USER = 2;
	public static final int TYPE_RANK = 3;
	
	private List<CreditEntity> creditList = new ArrayList<CreditEntity>();
	/** 当前推荐的类型; 1：平台推荐 2：用户申请推荐 3：社区排行推荐 */
	private int type = -1;
	

	public List<CreditEntity> getCreditList() {
		return creditList;
	}

	public void setCreditList(List<CreditEntity> creditList) {
		this.creditList = creditList;
	}

	
	public int getType() {
		return type;
	}

	/**
	 * The type starts at -1, which matches none of the three constants, so a response whose type
	 * was never set can be told apart; setType itself accepts any int.
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "CreditRecommendCreditListRspEntity [" +
				super.toStringWithoutData() + ", type = " + type + ", creditList=" + creditList + "]";
	}

	

}
