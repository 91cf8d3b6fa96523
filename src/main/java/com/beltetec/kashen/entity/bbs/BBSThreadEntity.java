/*
 * Holds one forum thread as a mutable Serializable bean: ids, author, text, images, attachments,
 * counters, status flags, share and wxApp fields, plus video and sale parts. Two static helpers
 * either turn <em> markers into font tags or strip them. Equality rests on tid: equals and
 * hashCode both use a non-empty tid and fall back to object identity otherwise. A few helpers
 * (hasImg, canDisplayTopicInfo, getLikeDisplayCount) guard null or empty values and clamp counts
 * before display. Every other member is a plain getter or setter that stores or returns the field
 * as given, with no copying or validation.
 */
package com.beltetec.kashen.entity.bbs;

import android.text.TextUtils;

import com.beltetec.kashen.entity.common.BBSFileEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class BBSThreadEntity implements Serializable {

	/**
	 * Fixed so stored instances stay readable; changing it makes earlier serialized copies fail
	 * with InvalidClassException, and any field whose runtime type isn't Serializable makes
	 * serialization throw NotSerializableException.
	 */
	private static final long serialVersionUID = -2637046061157283640L;

	/**
	 * 帖子所在论坛状态标签 【只针对置顶帖、推荐帖被板块管理员移动到其他板块后才会有此项】
	 */
	public static final String STATUS_BBS_HTREAD_CHECK = "-2";

	/**
	 * Both tags are plain string keys; nothing in this class reads them, and isLiked and isRead
	 * change only through setLiked and setRead.
	 */
	public static final String CACHE_TAG_THREAD_LIKE = "bbs_thread_like_state";// 点赞状态记录
	public static final String CACHE_TAG_THREAD_READ = "bbs_thread_read_state";// 阅读状态记录

	/**
	 * Acts only when origin contains "<em>": every "<em>" becomes an opening font tag with a fixed
	 * color and every "</em>" a closing one, e.g. "a<em>b</em>" gives "a<font
	 * color=\"#FF5D00\">b</font>". Null, empty, or text holding only "</em>" comes back unchanged.
	 */
	public static String formatWithHightlight(String origin) {
		if (!TextUtils.isEmpty(origin) && origin.contains("<em>")) {// 如果包含高亮标签则进行颜色设置
			return origin.replace("<em>", "<font color=\"#FF5D00\">").replace("</em>", "</font>");
		} else {
			return origin;
		}
	}

	/**
	 * Removes every "<em>" and "</em>" but keeps the text between them, e.g. "a<em>b</em>c" gives
	 * "abc"; null and "" are returned as given, since TextUtils.isEmpty accepts null.
	 */
	public static String removeHightlightLabel(String title) {
		if (!TextUtils.isEmpty(title)) {
			return title.replace("<em>", "").replace("</em>", "");
		} else {
			return title;
		}
	}

	/**
	 * 帖子ID tid
	 */
	private String tid = "";

	/**
	 * 帖子分类ID classId
	 */
	private String classId = "";

	/**
	 * 帖子的版块ID forumId
	 */
	private String forumId = "";

	/**
	 * 帖字所属的圈子ID gid
	 */
	private String gid = "";

	/**
	 * 发帖人的信息 authorInfo fromMe 此帖是否是我发 gold 该帖子当前获得的金币 是否置顶帖 position
	 * 该帖子在版块中的位置(当满足置顶是，这个位置才有意义)
	 */
	private UserInfoEntity userInfo = null;

	/**
	 * 帖子标题 subject
	 */
	private String subject = "";

	/**
	 * 帖子内容 content
	 */
	private String content = "";

	/**
	 * 图片内容 imgList
	 */
	private ArrayList<ImageEntity> imgList = new ArrayList<ImageEntity>();

	/**
	 * 附件列表 fileList
	 */
	private ArrayList<BBSFileEntity> fileList = new ArrayList<BBSFileEntity>();

	/**
	 * 帖字发布时间 createTime
	 */
	private long createTime = 0L;

	/**
	 * 最近回复时间
	 */
	private long lastReplyTime = 0L;
	
	/**
	 * 收藏时间
	 */
	private long favoriteTime = 0L;

	/**
	 * 帖子的图标（如：最热、头条） iconTagStr
	 */
	private String iconTagStr = "";

	/**
	 * 帖子的回复数 posts
	 */
	private int replyCount = 0;

	/**
	 * 帖字成被收藏的次数 favorTimes
	 */
	private int favoriteCount = 0;

	/**
	 * 帖字浏览次数 views
	 */
	private int visitCount = 0;

	/**
	 * 帖字是否被关闭回复、打赏 closed
	 */
	private boolean isClosed = false;

	/**
	 * 帖子是否被我收藏 islessorcollect
	 */
	private boolean isFavorite = false;

	/**
	 * 是否推荐帖 isRecommended
	 */
	private boolean isRecommend = false;

	/**
	 * 拼帖子内容跳转的URL webUrl
	 */
	private String webUrl = "";

	/**
	 * 帖子达人的信息--状态 状态 0 待审核 1 通过 2 失败 者为-1，则为无效信息 expertStatus
	 */
	private int expertStatus = -1;

	/**
	 * 帖子达人的信息--时间 String expertTimeStr
	 */
	private String expertTimeStr = "";

	/**
	 * 帖子达人的信息--头像 expertImgUrl
	 */
	private String expertImgUrl = "";

	/**
	 * contentUrl 帖子内容访问的URL
	 */
	private String contentUrl = "";

	/**
	 * 是否是置顶帖 isDisplayorder
	 */
	private boolean isDisplayorder = false;

	/**
	 * 跳转链接
	 */
	private String targetUrl = "";

	/**
	 * 板块名称 fname
	 */
	private String fname = "";

	/**
	 * 最新的回复帖子 lastReplyPost
	 */
	private BBSPostEntity lastReplyPost = null;

	/**
	 * shareImg 分享图片链接
	 */
	private String shareImg = "";

	/**
	 * shareDesc 分享说明
	 */
	private String shareDesc = "";

	/**
	 * shareTitle 分享标题
	 */
	private String shareTitle = "";

	/**
	 * 是否是我收藏版块中的帖子
	 */
	private boolean isFavForum = false;

	/**
	 * ficon 收藏状态下使用的板块头像url
	 */
	private String ficon = "";

	/**
	 * 0：审核中 -2：帖子所在板块的状态 -3：已被管理员删除
	 */
	private String threadStatus = "";

	/**
	 * 帖子是否已经被看过（用于记录当前状态）
	 */
	private boolean isRead = false;

	/**
	 * 点赞状态记录
	 */
	private boolean isLiked = false;

	/**
	 * 点赞数记录
	 */
	private int likeCount = 0;
	
	/**
	 * -> 微帖子 自定义内容
	 * 用户微信小程序

	 */
	/**
	 * 小程序appid
	 */
	private String wxAppId = "";

	/**
	 * 小程序需要绑定访问的页面路径
	 */
	private String wxAppPath = "";

	/**
	 * 小程序分享图片Url
	 */
	private String wxAppShareImg = "";

	/**
	 *
	 * 新用户专享标签
	 */
	private boolean isNewUserTag = false;

	/**
	 * 微说，微话题标签
	 */
	private BBSTopicEntity bbsTopicEntity;

	/**
	 * 是否有topic标签
	 */
	public boolean canDisplayTopicInfo() {

		// True only when a topic is attached and it reports both an id and a title; a null
		// bbsTopicEntity yields false rather than a NullPointerException.
		return bbsTopicEntity != null && bbsTopicEntity.hasId() && bbsTopicEntity.hasTitle();
	}
	
	/**
	 * 当且仅当俩个帖字的ID相同时候，则俩个帖子相等
	 */
	@Override
	public boolean equals(Object object) {
		// instanceof already fails for null, so a null or non-thread argument falls through to
		// Object.equals, which is reference identity.
		if (object != null && object instanceof BBSThreadEntity) {
			BBSThreadEntity oppositeObj = (BBSThreadEntity) object;
			// Both tids must be non-empty: two threads whose tids are both "" or null are equal
			// only when they are the same object, matching the identity fallback in hashCode.
			if (!TextUtils.isEmpty(oppositeObj.getTid()) && !TextUtils.isEmpty(this.tid) && this.tid.equals(oppositeObj.getTid())) {
				return true;
			} else {
				return super.equals(object);
			}
		} else {
			return super.equals(object);
		}
	}

	/**
	 * Consistent with equals: a non-empty tid decides the hash, otherwise identity is used.
	 */
	@Override
	public int hashCode() {
		if (!TextUtils.isEmpty(this.tid)) {
			return this.tid.hashCode();
		} else {
			return super.hashCode();
		}
	}

	public BBSTopicEntity getBbsTopicEntity() {
		return bbsTopicEntity;
	}

	public String getClassId() {
		return classId;
	}

	public String getContent() {
		return content;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getExpertImgUrl() {
		return expertImgUrl;
	}

	public int getExpertStatus() {
		return expertStatus;
	}

	public String getExpertTimeStr() {
		return expertTimeStr;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public long getFavoriteTime() {
		return favoriteTime;
	}

	public String getFicon() {
		return ficon;
	}

	/**
	 * Returns the stored list itself, not a copy, so callers that add or remove items change this
	 * entity; after setFileList(null) this returns null.
	 */
	public ArrayList<BBSFileEntity> getFileList() {
		return fileList;
	}

	public String getFname() {
		return fname;
	}

	public String getForumId() {
		return forumId;
	}

	public String getGid() {
		return gid;
	}

	public String getIconTagStr() {
		return iconTagStr;
	}

	/**
	 * Returns the stored list itself, so edits by callers show up here; it can be null after
	 * setImgList(null), which is why hasImg checks for null.
	 */
	public ArrayList<ImageEntity> getImgList() {
		return imgList;
	}

	public BBSPostEntity getLastReplyPost() {
		return lastReplyPost;
	}

	public long getLastReplyTime() {
		return lastReplyTime;
	}

	public int getLikeCount() {
		return likeCount;
	}

	/**
	 * 点赞件数限制显示
	 */
	public int getLikeDisplayCount(int likeCount) {
		// Clamps the argument, not the likeCount field, so callers pass the value in, e.g.
		// getLikeCount(): -5 gives 0, 42 gives 42, 12000 gives 9999, and 9999 itself takes the
		// upper branch.
		if (likeCount <= 0) {
			return 0 ;
		}
		if (likeCount >= 9999) {
			return 9999;
		}else{
			return likeCount;
		}
	}

	public int getReplyCount() {
		return replyCount;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public String getShareImg() {
		return shareImg;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getSubject() {
		return subject;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getThreadStatus() {
		// threadStatus is a String defaulting to "", so compare it with STATUS_BBS_HTREAD_CHECK
		// using equals; "" matches none of the codes listed on the field.
		return threadStatus;
	}

	public String getTid() {
		return tid;
	}

	public UserInfoEntity getUserInfo() {
		// userInfo has no default object, so this returns null until setUserInfo is called; the
		// same holds for getLastReplyPost and getBbsTopicEntity.
		return userInfo;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getWxAppId() {
		return wxAppId;
	}

	public String getWxAppPath() {
		return wxAppPath;
	}

	public String getWxAppShareImg() {
		return wxAppShareImg;
	}

	public boolean hasId() {
		// True when forumId is non-empty, with null counted as empty; tid is not consulted, so a
		// thread with a tid but no forumId reports false. BBSThreadFavoriteEntity relies on this
		// check.
		return !TextUtils.isEmpty(this.forumId);
	};

	public boolean hasImg() {
		// The null check is needed because setImgList stores whatever it gets; an empty list also
		// gives false.
		if (imgList != null && !imgList.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isClosed() {
		return isClosed;
	}

	public boolean isDisplayorder() {
		return isDisplayorder;
	}

	public boolean isFavForum() {
		return isFavForum;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public boolean isLiked() {
		return isLiked;
	}

	public boolean isNewUserTag() {
		return isNewUserTag;
	}

	public boolean isRead() {
		return isRead;
	}

	public boolean isRecommend() {
		return isRecommend;
	}

	public void setBbsTopicEntity(BBSTopicEntity bbsTopicEntity) {
		this.bbsTopicEntity = bbsTopicEntity;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setClosed(boolean isClosed) {
		this.isClosed = isClosed;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDisplayorder(boolean isDisplayorder) {
		this.isDisplayorder = isDisplayorder;
	}

	public void setExpertImgUrl(String expertImgUrl) {
		this.expertImgUrl = expertImgUrl;
	}

	public void setExpertStatus(int expertStatus) {
		this.expertStatus = expertStatus;
	}

	public void setExpertTimeStr(String expertTimeStr) {
		this.expertTimeStr = expertTimeStr;
	}

	public void setFavForum(boolean isFavForum) {
		this.isFavForum = isFavForum;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
	
	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}
	
	public void setFavoriteTime(long favoriteTime) {
		this.favoriteTime = favoriteTime;
	}

	public void setFicon(String ficon) {
		this.ficon = ficon;
	}

	public void setFileList(ArrayList<BBSFileEntity> fileList) {
		this.fileList = fileList;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public void setForumId(String forumId) {
		this.forumId = forumId;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setIconTagStr(String iconTagStr) {
		this.iconTagStr = iconTagStr;
	}

	public void setImgList(ArrayList<ImageEntity> imgList) {
		this.imgList = imgList;
	}

	public void setLastReplyPost(BBSPostEntity lastReplyPost) {
		this.lastReplyPost = lastReplyPost;
	}

	/**
	 * @param lastReplyTime
	 *            the lastReplyTime to set
	 */
	public void setLastReplyTime(long lastReplyTime) {
		this.lastReplyTime = lastReplyTime;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setLiked(boolean isLiked) {
		this.isLiked = isLiked;
	}

	public void setNewUserTag(boolean isNewUserTag) {
		this.isNewUserTag = isNewUserTag;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setThreadStatus(String threadStatus) {
		this.threadStatus = threadStatus;
	}

	public void setTid(String tid) {
		// tid drives equals and hashCode, so changing it after the object sits in a HashSet or as
		// a HashMap key moves its hash and the entry can no longer be found or removed.
		this.tid = tid;
	}

	public void setUserInfo(UserInfoEntity userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * @param visitCount
	 *            the visitCount to set
	 */
	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public void setWxAppId(String wxAppId) {
		this.wxAppId = wxAppId;
	}

	public void setWxAppPath(String wxAppPath) {
		this.wxAppPath = wxAppPath;
	}

	public void setWxAppShareImg(String wxAppShareImg) {
		this.wxAppShareImg = wxAppShareImg;
	}

	@Override
	public String toString() {
		// Includes every field and calls toString on userInfo, both lists, lastReplyPost and
		// bbsTopicEntity, printing "null" for missing ones; long content or large lists make the
		// result long.
		return "BBSThreadEntity{tid='" + this.tid + "', classId='" + this.classId + "', forumId='" + this.forumId + "', gid='" + this.gid + "', userInfo="
				+ this.userInfo + ", subject='" + this.subject + "', content='" + this.content + "', imgList=" + this.imgList + ", fileList=" + this.fileList
				+ ", createTime=" + this.createTime + ", lastReplyTime=" + this.lastReplyTime + ", favoriteTime=" + this.favoriteTime + ", iconTagStr='"
				+ this.iconTagStr + "', replyCount=" + this.replyCount + ", favoriteCount=" + this.favoriteCount + ", visitCount=" + this.visitCount
				+ ", isClosed=" + this.isClosed + ", isFavorite=" + this.isFavorite + ", isRecommend=" + this.isRecommend + ", webUrl='"
				+ this.webUrl + "', expertStatus=" + this.expertStatus + ", expertTimeStr='" + this.expertTimeStr + "', expertImgUrl='" + this.expertImgUrl
				+ "', contentUrl='" + this.contentUrl + "', isDisplayorder=" + this.isDisplayorder + ", targetUrl='" + this.targetUrl + "', fname='" + this.fname
				+ "', lastReplyPost=" + this.lastReplyPost + ", shareImg='" + this.shareImg + "', shareDesc='" + this.shareDesc + "', shareTitle='" + this.shareTitle
				+ "', isFavForum=" + this.isFavForum + ", ficon='" + this.ficon + "', threadStatus='" + this.threadStatus + "', isRead=" + this.isRead
				+ ", isLiked=" + this.isLiked + ", likeCount=" + this.likeCount + ", wxAppId=" + this.wxAppId
				+ ", wxAppPath=" + this.wxAppPath + ", wxAppShareImg=" + this.wxAppShareImg + ", isNewUserTag=" + this.isNewUserTag
				+ ", bbsTopicEntity=" + bbsTopicEntity + "}";
	}

    // Read and written by the net/parser classes.
    private boolean hasVideo;
    /**
     * playUrl and coverUrl default to "" while hasVideo defaults to false; nothing here ties the
     * flag to the URLs, so each must be set on its own.
     */
    private String playUrl = "";
    private String coverUrl = "";

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    // Read and written by the net/parser classes.
    private SaleEntity saleEntity;

    /**
     * saleEntity has no initializer, so this returns null until setSaleEntity is called and
     * callers must check for null.
     */
    public SaleEntity getSaleEntity() {
        return saleEntity;
    }

    public void setSaleEntity(SaleEntity saleEntity) {
        this.saleEntity = saleEntity;
    }
}
