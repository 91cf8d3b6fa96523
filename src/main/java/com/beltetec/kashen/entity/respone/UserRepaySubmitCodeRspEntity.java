/*
 * Response holding one UserBindCreditEntity after a card verification code is submitted, the same
 * shape as UserBindCreditDetailRspEntity.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.UserBindCreditEntity;

/**
 * 提交信用卡验证码实现类
 * 
 */
public class UserRepaySubmitCodeRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = -277155405544834715L;

	/**
	 * Has no initializer, so it stays null until the setter is called.
	 */
	private UserBindCreditEntity userBindCreditEntity;

	public UserBindCreditEntity getUserBindCreditEntity() {
		return userBindCreditEntity;
	}

	public void setUserBindCreditEntity(
			UserBindCreditEntity userBindCreditEntity) {
		this.userBindCreditEntity = userBindCreditEntity;
	}

	@Override
	public String toString() {
		// Prints only the entity and no superclass fields, unlike UserBindCreditDetailRspEntity.
		return "UserRepaySubmitCodeRspEntity [userBindCreditEntity="
				+ userBindCreditEntity + "]";
	}

}
