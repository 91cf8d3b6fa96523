/*
 * Response for a forum permission check: it carries the board ID and two flags for posting threads
 * and sending images on top of the BaseRspEntity fields, and toString prints them after the base
 * part.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 论坛用户权限校验返回实体	
 * @FileName：BBSUserPermissionCheckRspEntity.java
 */
public class BBSUserPermissionCheckRspEntity extends BaseRspEntity{

	private static final long serialVersionUID = -4829016784262102477L;
	
	/** 版块ID */
	private String forumId = "";
	/** 是否可以发帖 */
	private boolean canSendThread = true;
	/** 是否可以发图片 */
	private boolean canSendImg = true;
	
	public String getForumId() {
		return forumId;
	}
	public void setForumId(String forumId) {
		this.forumId = forumId;
	}
	public boolean isCanSendThread() {
		return canSendThread;
	}
	/**
	 * Both flags start as true, so a response whose setters are never called reports posting and
	 * images as allowed; forumId likewise starts empty rather than null.
	 */
	public void setCanSendThread(boolean canSendThread) {
		this.canSendThread = canSendThread;
	}
	public boolean isCanSendImg() {
		return canSendImg;
	}
	public void setCanSendImg(boolean canSendImg) {
		this.canSendImg = canSendImg;
	}
	@Override
	public String toString() {
		return "BBSUserPermissionCheckRspEntity [" + super.toStringWithoutData() + ", forumId=" + forumId + ", canSendThread=" + canSendThread
				+ ", canSendImg=" + canSendImg + "]";
	}

}
