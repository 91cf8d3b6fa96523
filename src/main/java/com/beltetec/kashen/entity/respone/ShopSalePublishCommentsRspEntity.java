/*
 * Response holding the single CommentsEntity returned after a comment is published.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.CommentsEntity;

public class ShopSalePublishCommentsRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = 200171059995258617L;

	/**
	 * Has no initializer, so it stays null until setCommentsEntity is called.
	 */
	private CommentsEntity commentsEntity;

	public CommentsEntity getCommentsEntity() {
		return commentsEntity;
	}

	public void setCommentsEntity(CommentsEntity commentsEntity) {
		this.commentsEntity = commentsEntity;
	}

	@Override
	public String toString() {
		// The printed label is ShopSalePublishCommentsParser rather than this class's name, so log
		// searches should use that text.
		return "ShopSalePublishCommentsParser [" + super.toStringWithoutData()
				+ ", commentsEntity=" + commentsEntity + "]";
	}

}
