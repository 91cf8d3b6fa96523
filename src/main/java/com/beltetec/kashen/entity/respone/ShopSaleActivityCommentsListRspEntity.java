/*
 * Response holding one list of CommentsEntity items for a sale activity, starting as an empty
 * list.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.CommentsEntity;

import java.util.ArrayList;

/**
 * 优惠活动评论列表
 * 
 */
public class ShopSaleActivityCommentsListRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = 9205427862995931175L;

	/** 评论列表-{@link CommentsEntity} */
	private ArrayList<CommentsEntity> commentsList = new ArrayList<CommentsEntity>();

	public ArrayList<CommentsEntity> getCommentsList() {
		return commentsList;
	}

	public void setCommentsList(ArrayList<CommentsEntity> commentsList) {
		// Keeps the caller's reference, so a null argument replaces the empty default list.
		this.commentsList = commentsList;
	}

	@Override
	public String toString() {
		// Prints only the comment list and no superclass fields.
		return "ShopSaleActivityCommentsListRspEntity [commentsList="
				+ commentsList + "]";
	}

}
