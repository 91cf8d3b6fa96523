/*
 * Response carrying one CreditBindEntity for a card's repayment details, the same payload type as
 * the bind and edit responses; toString appends it to the base part.
 */
package com.beltetec.kashen.entity.respone.credit;

import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 信用卡还款详情返回实体
 * @FileName：CreditBindDetailsRspEntity.java
 */
public class CreditBindDetailsRspEntity extends BaseRspEntity{

	private static final long serialVersionUID = 3147768743994207687L;
	
	/** 信用卡还款详情实体 */
	private CreditBindEntity bindEntity = null;

	/**
	 * The entity field starts null, so callers should check the result before reading from it.
	 */
	public CreditBindEntity getBindEntity() {
		return bindEntity;
	}

	public void setBindEntity(CreditBindEntity bindEntity) {
		this.bindEntity = bindEntity;
	}

	@Override
	public String toString() {
		return "CreditBindDetailsRspEntity ["
				+ super.toStringWithoutData() + ",bindEntity="
				+ bindEntity + "]";
	}
	
}
