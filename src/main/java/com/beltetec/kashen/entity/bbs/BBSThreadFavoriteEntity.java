/*
 * Pairs a favorite record, its favoriteId and time, with the BBSThreadEntity it points to, as a
 * Serializable bean. hasFavoriteId and hasEfectiveThreadEntity let callers skip records whose id
 * is empty or whose thread is missing or lacks a forumId.
 */
package com.beltetec.kashen.entity.bbs;

import android.text.TextUtils;

import java.io.Serializable;

public class BBSThreadFavoriteEntity implements Serializable {

	private static final long serialVersionUID = 1394911505172765917L;

	/**
	 * 用户帖子收藏ID（收藏话题ID）
	 */
	private String favoriteId = "";

	/**
	 * 用户收藏帖子的时间
	 */
	private long favoriteTime = 0L;

	/**
	 * 收藏的帖子
	 */
	private BBSThreadEntity threadInfo = null;

	public BBSThreadFavoriteEntity() {
		super();
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	public long getFavoriteTime() {
		return favoriteTime;
	}

	public BBSThreadEntity getThreadInfo() {
		return threadInfo;
	}

	public boolean hasEfectiveThreadEntity() {
		// Delegates to BBSThreadEntity.hasId, which checks forumId, not tid; a null threadInfo
		// gives false.
		return threadInfo != null && threadInfo.hasId();
	}

	public boolean hasFavoriteId() {
		return !TextUtils.isEmpty(favoriteId);
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}

	public void setFavoriteTime(long favoriteTime) {
		this.favoriteTime = favoriteTime;
	}

	public void setThreadInfo(BBSThreadEntity threadInfo) {
		this.threadInfo = threadInfo;
	}

	@Override
	public String toString() {
		return "BBSThreadFavoriteEntity [favoriteId=" + this.favoriteId + ", favoriteTime=" + this.favoriteTime + ", threadInfo=" + this.threadInfo + "]";
	}

}
