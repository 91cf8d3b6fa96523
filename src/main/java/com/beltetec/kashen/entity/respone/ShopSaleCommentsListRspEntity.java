/*
 * Paged comment response: a has-next flag that starts false and a CommentsEntity list that starts
 * empty.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.CommentsEntity;

import java.util.ArrayList;

public class ShopSaleCommentsListRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = 6797488576020095939L;
	/** 是否还有下一页数据,true表示还有；false为无 */
	private boolean isHadNext = false;
	/** 评论列表-{@link CommentsEntity} */
	private ArrayList<CommentsEntity> commentsList = new ArrayList<CommentsEntity>();

	public boolean isHadNext() {
		// With setHadNext, JavaBeans tools see this property as hadNext.
		return isHadNext;
	}

	public void setHadNext(boolean isHadNext) {
		this.isHadNext = isHadNext;
	}

	public ArrayList<CommentsEntity> getCommentsList() {
		return commentsList;
	}

	public void setCommentsList(ArrayList<CommentsEntity> commentsList) {
		// Stores the reference passed in, so null replaces the empty default list.
		this.commentsList = commentsList;
	}

	@Override
	public String toString() {
		// Puts the superclass's toStringWithoutData() output first, then the flag and the list.
		return "ShopSaleCommentsListRspEntity ["
				+ super.toStringWithoutData() + ", isHadNext=" + isHadNext
				+ ", commentsList=" + commentsList + "]";
	}

}
