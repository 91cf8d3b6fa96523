/*
 * Response returned after binding a credit card, holding the resulting CreditBindEntity next to
 * the BaseRspEntity fields; toString adds it after the base part.
 */
package com.beltetec.kashen.entity.respone.credit;

import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 信用卡绑定成功返回实体
 * @FileName：CreditBindAddRspEntity.java
 */
public class CreditBindAddRspEntity extends BaseRspEntity{

	private static final long serialVersionUID = 4865975900283898826L;
	
	/** 信用卡绑定成功返回实体 */
	private CreditBindEntity bindEntity = null;

	/**
	 * Returns null until setBindEntity stores a value, as the field starts null.
	 */
	public CreditBindEntity getBindEntity() {
		return bindEntity;
	}

	public void setBindEntity(CreditBindEntity bindEntity) {
		this.bindEntity = bindEntity;
	}

	@Override
	public String toString() {
		return "CreditBindAddRspEntity ["
				+ super.toStringWithoutData() + ",bindEntity="
				+ bindEntity + "]";
	}
	
	

}
