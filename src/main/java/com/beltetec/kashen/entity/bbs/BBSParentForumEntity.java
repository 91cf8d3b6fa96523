/*
 * Pairs a parent forum with its list of child forums. childList starts as an empty list, so
 * reading it before setChildList gives no children rather than null, though setChildList can still
 * store null. The getter returns the stored list itself, so adding to it changes this entity.
 */
package com.beltetec.kashen.entity.bbs;

import java.io.Serializable;
import java.util.ArrayList;

public class BBSParentForumEntity implements Serializable {

	// 父版块
	private BBSForumEntity							parentForum			= null;

	// 子版块列表
	private ArrayList<BBSForumEntity>				childList			= new ArrayList<BBSForumEntity>();

	public BBSParentForumEntity() {

	}

	public ArrayList<BBSForumEntity> getChildList() {
		return childList;
	}

	public BBSForumEntity getParentForum() {
		return parentForum;
	}

	public void setChildList(ArrayList<BBSForumEntity> childList) {
		this.childList = childList;
	}

	public void setParentForum(BBSForumEntity parentForum) {
		this.parentForum = parentForum;
	}

	@Override
	public String toString() {
		return "BBSParentForumEntity{" +
				"parentForum=" + parentForum +
				", childList=" + childList +
				'}';
	}
}
