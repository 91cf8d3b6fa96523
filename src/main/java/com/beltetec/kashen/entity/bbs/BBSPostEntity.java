/*
 * Carries one forum post as a serializable bean: its identifiers, author, text, attachments, reply
 * summary, floor and counts. Lists start empty, and other fields start empty, 0, false or null.
 * Two helpers shape values for display. getContentDisplay strips surrounding whitespace and line
 * breaks from the text, and getLikeDisplayCount clamps a count into the range 0 to 999.
 */
package com.beltetec.kashen.entity.bbs;

import android.text.TextUtils;

import com.beltetec.kashen.entity.common.BBSFileEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * bbs帖子实体类
 */
public class BBSPostEntity implements Serializable {

	/**
	 * Changing this value stops posts serialized with the old value from being read back.
	 */
	private static final long			serialVersionUID		= -3291857465170283420L;

	public static final String			CACHE_TAG_POST_LIKE		= "bbs_post_like_state";

	// 帖子ID
	private String						pid						= "";

	// 发帖ID
	private String						threadId				= "";

	// 版块ID
	private String						forumId					= "";

	// 用户信息
	private UserInfoEntity				userInfo				= null;

	// 帖子标题
	private String						subject					= "";

	// 帖子文本内容
	private String						content					= "";

	// 图片列表
	private ArrayList<ImageEntity>		imgList					= new ArrayList<ImageEntity>();

	// 文件附件列表
	private ArrayList<BBSFileEntity>	fileList				= new ArrayList<BBSFileEntity>();

	// 创建时间
	private long						createTime				= 0;

	// 回复帖子简略信息
	private BBSPostSimpleEntity			replyPostSimpleEntity	= null;

	// 是否是楼主
	private boolean						islandlord				= false;

	// 楼号
	private String						floor					= "";

	// 回复总数
	private int							replyCount				= 0;

	// 被喜欢
	private boolean						isLiked					= false;

	// 喜欢总数
	private int							likeCount				= 0;

	public BBSPostEntity() {

	}

	public String getContent() {
		return content;
	}

	// 去掉首尾的空白和换行
	public String getContentDisplay() {
		// Null or empty content is returned as it is, so null stays null here.
		if (TextUtils.isEmpty(content)) {
			return content;
		}

		// trim removes leading and trailing characters up to the space code, line breaks included.
		// The pattern then removes any leading or trailing CR or LF runs. Example: "\n  hi there
		// \r\n" becomes "hi there", and inner line breaks are kept.
		return content.trim().replaceAll("(^(\\r|\\n)*)|((\\r|\\n)*$)", "");
	}

	public long getCreateTime() {
		return createTime;
	}

	public ArrayList<BBSFileEntity> getFileList() {
		return fileList;
	}

	public String getFloor() {
		return floor;
	}

	public String getForumId() {
		return forumId;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this post.
	 */
	public ArrayList<ImageEntity> getImgList() {
		return imgList;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public String getPid() {
		return pid;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public BBSPostSimpleEntity getReplyPostSimpleEntity() {
		return replyPostSimpleEntity;
	}

	public String getSubject() {
		return subject;
	}

	public String getThreadId() {
		return threadId;
	}

	public UserInfoEntity getUserInfo() {
		return userInfo;
	}

	public boolean isIslandlord() {
		return islandlord;
	}

	public boolean isLiked() {
		return isLiked;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * Stores the given list as it is. Passing null replaces the default empty list, and
	 * getFileList then returns null.
	 */
	public void setFileList(ArrayList<BBSFileEntity> fileList) {
		this.fileList = fileList;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setForumId(String forumId) {
		this.forumId = forumId;
	}

	public void setImgList(ArrayList<ImageEntity> imgList) {
		this.imgList = imgList;
	}

	public void setIslandlord(boolean islandlord) {
		this.islandlord = islandlord;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setLiked(boolean isLiked) {
		this.isLiked = isLiked;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public void setReplyPostSimpleEntity(BBSPostSimpleEntity replyPostSimpleEntity) {
		this.replyPostSimpleEntity = replyPostSimpleEntity;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	public void setUserInfo(UserInfoEntity userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public String toString() {
		return "BBSPostEntity [pid=" + pid + ", threadId=" + threadId + ", forumId=" + forumId + ", userInfo="
				+ userInfo + ", subject=" + subject + ", content=" + content + ", imgList=" + imgList + ", fileList="
				+ fileList + ", createTime=" + createTime + ", replyPostSimpleEntity=" + replyPostSimpleEntity
				+ ", islandlord=" + islandlord + ", floor=" + floor + ", replyCount=" + replyCount + "]";
	}

	// 显示数量限制在 0 到 999 之间
	public int getLikeDisplayCount(int likeCount) {
		// Clamps its argument, not the likeCount field, so callers pass in the value to show.
		// Examples: -5 gives 0, 42 gives 42, and 1500 gives 999.
		if (likeCount <= 0) {
			return 0;
		}

		if (likeCount >= 999) {
			return 999;
		}

		return likeCount;
	}

}
