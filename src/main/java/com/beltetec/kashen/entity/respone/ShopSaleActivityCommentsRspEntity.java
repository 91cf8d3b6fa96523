/*
 * Response holding a single CommentsEntity; the field has no initializer, so it stays null until
 * it is set.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.CommentsEntity;

/**
 * 商铺优惠活动评事实体
 * 
 */
public class ShopSaleActivityCommentsRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = 1875642572405285225L;

	/** 商铺评论内容-{@link CommentsEntity} */
	private CommentsEntity commentsEntity;

	public CommentsEntity getCommentsEntity() {
		// Returns null until setCommentsEntity is called.
		return commentsEntity;
	}

	public void setCommentsEntity(CommentsEntity commentsEntity) {
		this.commentsEntity = commentsEntity;
	}

	@Override
	public String toString() {
		// Puts the superclass's toStringWithoutData() output first, and prints an unset comment as
		// null.
		return "ShopSaleActivityCommentsRspEntity ["
				+ super.toStringWithoutData() + ", commentsEntity="
				+ commentsEntity + "]";
	}

}
