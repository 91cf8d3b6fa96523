/*
 * Response holding one UserBindCreditEntity for a bound-card detail.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.UserBindCreditEntity;

public class UserBindCreditDetailRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = -7913586240941976407L;
	
	/**
	 * Has no initializer, so it stays null until setUserBindCreditEntity is called.
	 */
	private UserBindCreditEntity userBindCreditEntity;

	public UserBindCreditEntity getUserBindCreditEntity() {
		return userBindCreditEntity;
	}

	public void setUserBindCreditEntity(UserBindCreditEntity userBindCreditEntity) {
		this.userBindCreditEntity = userBindCreditEntity;
	}

	@Override
	public String toString() {
		// Puts the superclass's toStringWithoutData() output first, and prints an unset entity as
		// null.
		return "UserBindCreditDetailRspEntity [" + super.toStringWithoutData()
				+ ", userBindCreditEntity=" + userBindCreditEntity + "]";
	}

}
