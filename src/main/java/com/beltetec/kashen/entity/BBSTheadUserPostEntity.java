/*
 * Pairs a thread with one of its replies as a single serializable value. Both parts start null and
 * are set independently, so either one may be missing. toString prints "null" for any part that
 * was not set.
 */
package com.beltetec.kashen.entity;

import java.io.Serializable;

public class BBSTheadUserPostEntity implements Serializable{
	
	private static final long serialVersionUID = 6373940762611271864L;
	
	private BBSThreadEntity threadEntity = null;                       //    帖子信息实体
	private BBSPostEntity    postEntity  = null;                       //    回复信息实体

	public BBSThreadEntity getThreadEntity() {
		return threadEntity;
	}

	public void setThreadEntity(BBSThreadEntity threadEntity) {
		this.threadEntity = threadEntity;
	}

	public BBSPostEntity getPostEntity() {
		return postEntity;
	}

	public void setPostEntity(BBSPostEntity postEntity) {
		this.postEntity = postEntity;
	}

	@Override
	public String toString() {
		return "BBSTheadUserPostEntity [threadEntity=" + threadEntity
				+ ", postEntity=" + postEntity + "]";
	}
}
