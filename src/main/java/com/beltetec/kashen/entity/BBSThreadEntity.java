/*
 * Holds the details of one forum thread as a serializable bean: identifiers, author, subject and
 * body, image and file attachments, timestamps, counters, and flags for closed, favorite,
 * recommended and display-order state. Every field starts with a non-null default except userInfo
 * and expertInfo, which start null, so strings and lists read as empty rather than null until a
 * setter replaces them. Setters store the passed reference as is. hasId is the only derived check,
 * and toString joins most fields into one log line.
 */
package com.beltetec.kashen.entity;

import android.text.TextUtils;

import com.beltetec.kashen.entity.common.BBSFileEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @description 帖子详细信息实体
 */
public class BBSThreadEntity implements Serializable {

    /**
     * Fixed id for Java serialization; changing it makes instances serialized under the old value
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -154921354845699648L;

    /**
     * Int codes 1 and 2 that pair with the two timestamps lastReplyTime and createTime; the entity
     * itself stores neither code.
     */
    public static final int TYPE_REPLY_TIME = 1;
    public static final int TYPE_SEND_TIME = 2;

    /**
     * Icon tag codes are Strings, like iconTagStr, so comparing against them must use equals
     * rather than ==.
     */
    public static final String ICON_DING = "1";
    public static final String ICON_JING = "2";
    public static final String ICON_TU = "3";
    public static final String ICON_XINRENTIE = "4";

    /**
     * Three int states 0, 1 and 2; expertStatus below has its own 0 to 2 coding plus -1, described
     * on that field.
     */
    public static final int STATUS_BEGIN = 0;
    public static final int STATUS_IN = 1;
    public static final int STATUS_END = 2;

    /**
     * Ids default to the empty string rather than null, so absence is tested with
     * TextUtils.isEmpty, as hasId does for forumId.
     */
    private String tid = "";
    private String classId = "";
    private String forumId = "";
    /**
     * Unlike the other object fields, userInfo starts null, so readers must null-check it before
     * use.
     */
    private UserInfoEntity userInfo = null;
    private String subject = "";
    private String content = "";
    /**
     * The lists start empty, but the setters accept any reference, including null, so the empty
     * default only holds until setImgList or setFileList is called.
     */
    private ArrayList<ImageEntity> imgList = new ArrayList<ImageEntity>();
    private ArrayList<BBSFileEntity> fileList = new ArrayList<BBSFileEntity>();;
    /**
     * Timestamps are plain longs and default to 0 when no time has been set.
     */
    private long createTime = 0;
    private long lastReplyTime = 0;
    private long favoriteTime = 0;
    private String iconTagStr = "";
    /**
     * Counters default to 0 and are stored as given by their setters, with no range check.
     */
    private int replyCount = 0;
    private int praiseCount = 0;
    private int visitCount = 0;
    private boolean isClosed = false;
    private boolean isFavorite = false;
    private boolean isRecommend = false;//是否为优贴
    private String webUrl = "";//帖子分享链接地址
    private int expertStatus = -1; // 加精标记 -1为不显示 0为申请中，1为通过，2为失败
    private String expertTimeStr = ""; //时间显示，加精申请中代表申请时间
    private String expertImgUrl = ""; //加精显示的图标
    private String contentUrl = "";

    private BBSExpertEntity expertInfo = null; // 斑竹或荣誉用户信息（空为普通用户），用来判断是否显示斑竹或荣誉标签
    private boolean  isDisplayorder = false;
    private String fname = ""; // 板块名称

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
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
     * Stores the caller's list itself, so later changes the caller makes to that list show up here
     * too.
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

    public long getLastReplyTime() {
        return lastReplyTime;
    }

    public void setLastReplyTime(long lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    public String getIconTagStr() {
        return iconTagStr;
    }

    public void setIconTagStr(String iconTagStr) {
        this.iconTagStr = iconTagStr;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean isClosed) {
        this.isClosed = isClosed;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getExpertStatus() {
        return expertStatus;
    }

    public void setExpertStatus(int expertStatus) {
        this.expertStatus = expertStatus;
    }

    public String getExpertTimeStr() {
        return expertTimeStr;
    }

    public void setExpertTimeStr(String expertTimeStr) {
        this.expertTimeStr = expertTimeStr;
    }

    public String getExpertImgUrl() {
        return expertImgUrl;
    }

    public void setExpertImgUrl(String expertImgUrl) {
        this.expertImgUrl = expertImgUrl;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public BBSExpertEntity getExpertInfo() {
        return expertInfo;
    }

    public void setExpertInfo(BBSExpertEntity expertInfo) {
        this.expertInfo = expertInfo;
    }

    public long getFavoriteTime() {
        return favoriteTime;
    }


    public void setFavoriteTime(long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public boolean isDisplayorder() {
        return isDisplayorder;
    }

    public void setDisplayorder(boolean isDisplayorder) {
        this.isDisplayorder = isDisplayorder;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    /**
     * Returns true only when forumId is non-null and non-empty; tid is not consulted, so an entity
     * with tid "42" and forumId "" returns false. BBSThreadFavoriteEntity relies on this to decide
     * whether its thread is usable.
     */
    public boolean hasId() {
        return !TextUtils.isEmpty(forumId);
    }

    /**
     * Nested objects such as userInfo, the lists and expertInfo print through their own toString;
     * fname does not appear in the output.
     */
    @Override
    public String toString() {
        return "BBSThreadEntity [tid=" + tid + ", classId=" + classId + ", forumId=" + forumId + ", userInfo="
                + userInfo + ", subject=" + subject + ", content=" + content + ", imgList=" + imgList + ", fileList="
                + fileList + ", createTime=" + createTime + ", lastReplyTime=" + lastReplyTime + ", favoriteTime="
                + favoriteTime +", iconTagStr=" + iconTagStr + ", replyCount=" + replyCount + ", praiseCount="
                + praiseCount + ", visitCount=" + visitCount + ", isClosed=" + isClosed + ", isFavorite="
                + isFavorite + ", isRecommend=" + isRecommend + ", webUrl=" + webUrl + ", expertStatus="
                + expertStatus + ", expertTimeStr=" + expertTimeStr + ", expertImgUrl=" + expertImgUrl
                + ", contentUrl = " + contentUrl + ", expertInfo="
                + expertInfo + ", isDisplayorder=" + isDisplayorder + "]";
    }
}
