/*
 * Response returned after repayment info is changed, wrapping the updated CreditBindEntity beside
 * the BaseRspEntity fields.
 */
package com.beltetec.kashen.entity.respone.credit;

import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 修改还款信息成功返回实体
 * @FileName：CreditBindEditRspEntity.java
 */
public class CreditBindEditRspEntity extends BaseRspEntity{

	private static final long serialVersionUID = 200959248984391335L;
	
	/** 修改还款信息后绑定实体 */
	private CreditBindEntity bindEntity = null;

	/**
	 * Gives back whatever setBindEntity last stored, or null when it was never called.
	 */
	public CreditBindEntity getBindEntity() {
		return bindEntity;
	}

	public void setBindEntity(CreditBindEntity bindEntity) {
		this.bindEntity = bindEntity;
	}

	@Override
	public String toString() {
		return "CreditBindEditRspEntity ["
				+ super.toStringWithoutData() + ",bindEntity="
				+ bindEntity + "]";
	}
	
	

}
