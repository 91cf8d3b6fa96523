/*
 * Pairs a thread with one of its reply posts in a serializable holder. The two fields start as
 * null and are set separately, so either getter can return null until its setter runs. toString
 * prints both nested entities.
 */
package com.beltetec.kashen.entity.bbs;

import java.io.Serializable;

/**
 * 用户回复帖
 */
public class BBSTheadUserPostEntity implements Serializable {

	private static final long	serialVersionUID	= 6373940762611271864L;

	// 帖子信息
	private BBSThreadEntity		threadEntity		= null;

	// 回复信息
	private BBSPostEntity		postEntity			= null;

	public BBSTheadUserPostEntity() {
		super();

	}

	public BBSPostEntity getPostEntity() {
		return postEntity;
	}

	public BBSThreadEntity getThreadEntity() {
		return threadEntity;
	}

	public void setPostEntity(BBSPostEntity postEntity) {
		this.postEntity = postEntity;
	}

	public void setThreadEntity(BBSThreadEntity threadEntity) {
		this.threadEntity = threadEntity;
	}

	@Override
	public String toString() {
		return "BBSTheadUserPostEntity [threadEntity=" + threadEntity + ", postEntity=" + postEntity + "]";
	}

}
