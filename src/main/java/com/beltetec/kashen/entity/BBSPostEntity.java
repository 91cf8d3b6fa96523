/*
 * Serializable holder for one forum reply and what is shown with it: author, subject, text,
 * images, attachments, creation time, floor, nested comments and expert info. It has no logic
 * beyond field access. The list fields start as empty ArrayLists. Getters return the held list
 * itself and setters keep the reference they are given, so changes through either reach this
 * entity.
 */
package com.beltetec.kashen.entity;

import com.beltetec.kashen.entity.common.BBSFileEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization needs every referenced object to be serializable at runtime; otherwise
 * writing this entity throws NotSerializableException.
 */
public class BBSPostEntity implements Serializable{
	
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -3291857465170283420L;
	
	private String pid					  = "";								//  回复 ID
	private String threadId				  = "";							    //  帖子 ID
	private String forumId				  = "";								//  节点 ID
	
	/**
	 * The author starts null and stays null until set, so callers must check before reading from
	 * it.
	 */
	private UserInfoEntity userInfo			 = null;							//  用户信息实体
	private String         subject		  = "";							    //  回复标题
	private String		   content		  = "";							    //  回复内容
	/**
	 * Both lists start empty, so their getters return non-null until a setter is given null.
	 */
	private ArrayList<ImageEntity> imgList = new ArrayList<ImageEntity>();      //     图片信息列表
	private ArrayList<BBSFileEntity> fileList = new ArrayList<BBSFileEntity>();  //     附件信息列表
	
	private long           createTime     = 0L;                                 //     帖子创建时间
	/**
	 * Holds a single related post, separate from the list of comments kept in replyPostSimpleList.
	 */
	private BBSPostSimpleEntity replyPostSimpleEntity = null;                   //     对该帖子（回复）的评论，（顶部广告位显示的楼主信息）
	private boolean         islandlord    = false;                              //     是否是楼主
	/**
	 * The floor is kept as text, not as a number.
	 */
	private String          floor         = "";                                //     评论对应的楼层
	private ArrayList<BBSPostSimpleEntity> replyPostSimpleList = new ArrayList<BBSPostSimpleEntity>();   // 评论的评论列表
	/**
	 * The count is stored on its own, and nothing here keeps it equal to the size of
	 * replyPostSimpleList.
	 */
	private int             replyCount    = 0;                                 //     评论数量
	/**
	 * Starts null, like userInfo.
	 */
	private BBSExpertEntity expertInfo    = null;                              //      专家信息
	
	
	public BBSExpertEntity getExpertInfo() {
		return expertInfo;
	}

	public void setExpertInfo(BBSExpertEntity expertInfo) {
		this.expertInfo = expertInfo;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getThreadId() {
		return threadId;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	public UserInfoEntity getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoEntity userInfo) {
		this.userInfo = userInfo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<ImageEntity> getImgList() {
		return imgList;
	}

	/**
	 * Stores the caller's list without copying, so later changes to that list show up here.
	 */
	public void setImgList(ArrayList<ImageEntity> imgList) {
		this.imgList = imgList;
	}

	public ArrayList<BBSFileEntity> getFileList() {
		return fileList;
	}

	public void setFileList(ArrayList<BBSFileEntity> fileList) {
		this.fileList = fileList;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public BBSPostSimpleEntity getReplyPostSimpleEntity() {
		return replyPostSimpleEntity;
	}

	public void setReplyPostSimpleEntity(BBSPostSimpleEntity replyPostSimpleEntity) {
		this.replyPostSimpleEntity = replyPostSimpleEntity;
	}

	public String getForumId() {
		return forumId;
	}

	public void setForumId(String forumId) {
		this.forumId = forumId;
	}
	
	
	public boolean isIslandlord() {
		return islandlord;
	}

	public void setIslandlord(boolean islandlord) {
		this.islandlord = islandlord;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public ArrayList<BBSPostSimpleEntity> getReplyPostSimpleList() {
		return replyPostSimpleList;
	}

	public void setReplyPostSimpleList(ArrayList<BBSPostSimpleEntity> replyPostSimpleList) {
		this.replyPostSimpleList = replyPostSimpleList;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	@Override
	public String toString() {
		// Nested entities and list items print through their own toString.
		return "BBSPostEntity [pid=" + pid + ", threadId=" + threadId
				+ ", forumId=" + forumId + ", userInfo=" + userInfo
				+ ", subject=" + subject + ", content=" + content
				+ ", imgList=" + imgList + ", fileList=" + fileList
				+ ", createTime=" + createTime + ", replyPostSimpleEntity="
				+ replyPostSimpleEntity + ", islandlord=" + islandlord
				+ ", floor=" + floor + ", replyPostSimpleList="
				+ replyPostSimpleList + ", replyCount=" + replyCount + "]";
	}
}
