/*
 * Serializable profile of one user: identity, forum binding, activity counters, money balances,
 * experience levels, VIP period and relationship flags. Identity lives in equals and hashCode: two
 * profiles with the same non-empty bbsUid are equal, and in all other cases only the same instance
 * is equal. isEffective and hasBBSUid test userId and bbsUid for emptiness. Every other member
 * stores or returns its value with no checks and no derived values. LoginUserInfoEntity stores
 * this object as Gson JSON, which keys on field names.
 */
package com.beltetec.kashen.entity.user;

import android.text.TextUtils;

import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.entity.bbs.BBSMedalEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户信息实体
 */
public class UserInfoEntity implements Serializable {

    /**
     * Fixed version ID for Java serialization. Gson JSON written by LoginUserInfoEntity keys on
     * field names instead, so renaming a field drops that value from stored profiles.
     */
    private static final long serialVersionUID = 816563947675365593L;

    /**
     * userLevel uses 1 and 2 from these constants; the plain-user value 0 has no constant.
     */
    public static final int USER_LEVEL_DAREN = 1;

    public static final int USER_LEVEL_VIP = 2;

    /**
     * 用户id
     */
    private String userId = "";

    /**
     * 用户昵称
     */
    private String userName = "";

    /**
     * 用户论坛id（如果已绑定）
     */
    private String bbsUid = "";

    /**
     * 用户手机号
     */
    private String phoneNumber = "";

    /**
     * 头像
     */
    private String userPortrait = "";

    /**
     * 生日
     */
    private String birth = "";

    /**
     * 性别
     */
    private String userGender = "";

    /**
     * 用户所在城市id
     */
    private String userCityID = "";

    /**
     * 用户所在城市名称
     */
    private String userCityName = "";

    /**
     * 头衔
     */
    private String groupTitle = "";

    /**
     * 个人签名
     */
    private String signature = "";

    /**
     * 徽章列表
     */
    private ArrayList<BBSMedalEntity> medalList = new ArrayList<>();

    /**
     * 用户可管理版块列表
     */
    private ArrayList<BBSForumEntity> forumEntityList = new ArrayList<>();

    /**
     * 帖子数
     */
    private int threadCount = 0;

    /**
     * 用户回帖数
     */
    private int postCount = 0;

    /**
     * 收藏的帖子数
     */
    private int favoriteThreadCount = 0;

    /**
     * 用户喜欢的版块数
     */
    private int favoriteForumCount = 0;

    /**
     * 用户粉丝数
     */
    private int followerCount = 0;

    /**
     * 用户关注数
     */
    private int subscriberCount = 0;

    /**
     * 经验值
     */
    private int userExp = 0;

    /**
     * 积分值
     */
    private int userIntegral = 0;

    /**
     * 个人空间url
     */
    private String targetUrl = "";

    /**
     * 可提现额
     */
    private int overAgeAmount = 0;

    /**
     * 已提现额
     */
    private int withdrawAmount = 0;

    /**
     * 信用卡币
     */
    private int creditCoinAmount = 0;

    /**
     * 用户昵称是否可更改
     */
    private boolean canUpdateUserName = false;

    /**
     * 是否实名用户
     */
    private boolean isRealName = false;

    /**
     * 签名最长字符
     */
    private int maxSignatureLength = 0;

    /**
     * 用户头衔颜色
     */
    private String groupTitleColor = "";

    /**
     * 当前等级的经验值
     */
    private int currentGroupExp = 0;

    /**
     * 下个等级要求的经验值
     */
    private int nextGroupExp = 0;

    /**
     * 是否关注了用户
     */
    private boolean isSubscriber = false;

    /**
     * 是否是用户粉丝
     */
    private boolean isFollower = false;

    /**
     * 是否被禁言
     */
    private boolean isBanned = false;

    /**
     * 是否有禁言权限
     */
    private boolean hasBanPermission = false;

    /**
     * 是否被邀请回答问题
     */
    private boolean isInvited = false;

    /**
     * 版主描述
     */
    private String leaderDesc = "";

    /**
     * 是否是版主
     */
    private boolean isModerator = false;

    /**
     * 是否免广告
     */
    private boolean isFreeAds = false;

    /**
     * 可提现总额
     */
    private int totalAmount = 0;

    /**
     * 认证用户类型 0 普通用户 1 达人 2 vip
     */
    private int userLevel = 0;

    /**
     * 是否是VIP用户
     */
    private boolean isVip = false;

    /**
     * Raw timestamps, zero when unset. isVip is a separate flag that is never derived from them,
     * and nothing here checks that the start precedes the end.
     */
    private long vipStartTime = 0;

    private long vipEndTime = 0;

    /**
     * Matching non-empty bbsUid on both sides gives true; every other case falls back to
     * Object.equals, meaning the same instance. For example, bbsUid "7" and "7" are equal, but two
     * profiles with the same userId and empty bbsUid are equal only if they are the same object.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof UserInfoEntity) {
            UserInfoEntity user = (UserInfoEntity) o;
            if (!TextUtils.isEmpty(user.getBbsUid()) && !TextUtils.isEmpty(bbsUid) && bbsUid.equals(user.getBbsUid())) {
                return true;
            }
        }
        return super.equals(o);
    }

    /**
     * Kept in step with equals: profiles equal by bbsUid share bbsUid.hashCode(), and the identity
     * hash matches the identity fallback. Changing bbsUid after the object is placed in a HashSet
     * or HashMap changes its hash, and the entry can no longer be found.
     */
    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(bbsUid)) {
            return bbsUid.hashCode();
        }
        return super.hashCode();
    }

    public String getBbsUid() {
        return bbsUid;
    }

    public String getBirth() {
        return birth;
    }

    public int getCreditCoinAmount() {
        return creditCoinAmount;
    }

    /**
     * Both experience bounds default to 0 and are unrelated to userExp here; any progress ratio
     * computed from them must guard against a zero denominator.
     */
    public int getCurrentGroupExp() {
        return currentGroupExp;
    }

    public int getFavoriteForumCount() {
        return favoriteForumCount;
    }

    public int getFavoriteThreadCount() {
        return favoriteThreadCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    /**
     * Returns the live list rather than a copy; changes made by callers alter this profile.
     */
    public ArrayList<BBSForumEntity> getForumEntityList() {
        return forumEntityList;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getGroupTitleColor() {
        return groupTitleColor;
    }

    public String getLeaderDesc() {
        return leaderDesc;
    }

    public int getMaxSignatureLength() {
        return maxSignatureLength;
    }

    /**
     * Returns the live medal list; mutating it changes this profile directly.
     */
    public ArrayList<BBSMedalEntity> getMedalList() {
        return medalList;
    }

    public int getNextGroupExp() {
        return nextGroupExp;
    }

    /**
     * The three amount fields (available, withdrawn, total) are stored separately; none is
     * computed from the others.
     */
    public int getOverAgeAmount() {
        return overAgeAmount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getPostCount() {
        return postCount;
    }

    public String getSignature() {
        return signature;
    }

    public int getSubscriberCount() {
        return subscriberCount;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public String getUserCityID() {
        return userCityID;
    }

    public String getUserCityName() {
        return userCityName;
    }

    public int getUserExp() {
        return userExp;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserIntegral() {
        return userIntegral;
    }

    /**
     * Expected to be 0, USER_LEVEL_DAREN or USER_LEVEL_VIP, but setUserLevel stores any int.
     */
    public int getUserLevel() {
        return userLevel;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPortrait() {
        return userPortrait;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public int getWithdrawAmount() {
        return withdrawAmount;
    }

    /**
     * Applies the same emptiness test that equals and hashCode use to decide whether bbsUid
     * identifies the user.
     */
    public boolean hasBBSUid() {
        return !TextUtils.isEmpty(bbsUid);
    }

    public boolean hasBanPermission() {
        return hasBanPermission;
    }

    public boolean isBanned() {
        return isBanned;
    }

    public boolean isCanUpdateUserName() {
        return canUpdateUserName;
    }

    /**
     * Only checks that userId is non-empty; a profile carrying LoginUserInfoEntity.DEFAULT_UID
     * still counts as effective here, though isGuide treats it as absent.
     */
    public boolean isEffective() {
        return !TextUtils.isEmpty(userId);
    }

    public boolean isFollower() {
        return isFollower;
    }

    public boolean isFreeAds() {
        return isFreeAds;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public boolean isModerator() {
        return isModerator;
    }

    public boolean isRealName() {
        return isRealName;
    }

    public boolean isSubscriber() {
        return isSubscriber;
    }

    /**
     * Stored flag only; it is not computed from vipStartTime or vipEndTime.
     */
    public boolean isVip() {
        return isVip;
    }

    public void setBanned(boolean isBanned) {
        this.isBanned = isBanned;
    }

    /**
     * Changes both equality and hash code, so do not call this while the object is a key in a
     * hash-based collection.
     */
    public void setBbsUid(String bbsUid) {
        this.bbsUid = bbsUid;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCanUpdateUserName(boolean canUpdateUserName) {
        this.canUpdateUserName = canUpdateUserName;
    }

    public void setCreditCoinAmount(int creditCoinAmount) {
        this.creditCoinAmount = creditCoinAmount;
    }

    public void setCurrentGroupExp(int currentGroupExp) {
        this.currentGroupExp = currentGroupExp;
    }

    public void setFavoriteForumCount(int favoriteForumCount) {
        this.favoriteForumCount = favoriteForumCount;
    }

    public void setFavoriteThreadCount(int favoriteThreadCount) {
        this.favoriteThreadCount = favoriteThreadCount;
    }

    public void setFollower(boolean isFollower) {
        this.isFollower = isFollower;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    /**
     * Stores the given reference as is. Passing null replaces the initial empty list, and
     * getForumEntityList then returns null.
     */
    public void setForumEntityList(ArrayList<BBSForumEntity> forumEntityList) {
        this.forumEntityList = forumEntityList;
    }

    public void setFreeAds(boolean isFreeAds) {
        this.isFreeAds = isFreeAds;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setGroupTitleColor(String groupTitleColor) {
        this.groupTitleColor = groupTitleColor;
    }

    public void setHasBanPermission(boolean hasBanPermission) {
        this.hasBanPermission = hasBanPermission;
    }

    public void setInvited(boolean isInvited) {
        this.isInvited = isInvited;
    }

    public void setLeaderDesc(String leaderDesc) {
        this.leaderDesc = leaderDesc;
    }

    public void setMaxSignatureLength(int maxSignatureLength) {
        this.maxSignatureLength = maxSignatureLength;
    }

    /**
     * Stores the given reference; null replaces the initial empty list and getMedalList then
     * returns null.
     */
    public void setMedalList(ArrayList<BBSMedalEntity> medalList) {
        this.medalList = medalList;
    }

    public void setModerator(boolean isModerator) {
        this.isModerator = isModerator;
    }

    public void setNextGroupExp(int nextGroupExp) {
        this.nextGroupExp = nextGroupExp;
    }

    public void setOverAgeAmount(int overAgeAmount) {
        this.overAgeAmount = overAgeAmount;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public void setRealName(boolean isRealName) {
        this.isRealName = isRealName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSubscriber(boolean isSubscriber) {
        this.isSubscriber = isSubscriber;
    }

    public void setSubscriberCount(int subscriberCount) {
        this.subscriberCount = subscriberCount;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUserCityID(String userCityID) {
        this.userCityID = userCityID;
    }

    public void setUserCityName(String userCityName) {
        this.userCityName = userCityName;
    }

    public void setUserExp(int userExp) {
        this.userExp = userExp;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    /**
     * A null or empty id makes isEffective return false.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIntegral(int userIntegral) {
        this.userIntegral = userIntegral;
    }

    /**
     * Any int is stored, including values outside the 0 to 2 range in the field doc.
     */
    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public void setWithdrawAmount(int withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    @Override
    public String toString() {
        // Prints every field, calling toString on each medal and forum entry.
        return "UserInfoEntity{" + "userId='" + userId + '\'' + ", userName='" + userName + '\'' + ", bbsUid='" + bbsUid + '\'' + ", phoneNumber='" + phoneNumber + '\''
                + ", userPortrait='" + userPortrait + '\'' + ", birth='" + birth + '\'' + ", userGender='" + userGender + '\'' + ", userCityID='" + userCityID + '\''
                + ", userCityName='" + userCityName + '\'' + ", groupTitle='" + groupTitle + '\'' + ", signature='" + signature + '\'' + ", medalList=" + medalList
                + ", forumEntityList=" + forumEntityList + ", threadCount=" + threadCount + ", postCount=" + postCount + ", favoriteThreadCount=" + favoriteThreadCount
                + ", favoriteForumCount=" + favoriteForumCount + ", followerCount=" + followerCount + ", subscriberCount=" + subscriberCount + ", userExp=" + userExp
                + ", userIntegral=" + userIntegral + ", targetUrl='" + targetUrl + '\'' + ", overAgeAmount=" + overAgeAmount + ", withdrawAmount=" + withdrawAmount
                + ", creditCoinAmount=" + creditCoinAmount + ", canUpdateUserName=" + canUpdateUserName + ", isRealName=" + isRealName + ", maxSignatureLength="
                + maxSignatureLength + ", groupTitleColor='" + groupTitleColor + '\'' + ", currentGroupExp=" + currentGroupExp + ", nextGroupExp=" + nextGroupExp
                + ", isSubscriber=" + isSubscriber + ", isFollower=" + isFollower + ", isBanned=" + isBanned + ", hasBanPermission=" + hasBanPermission + ", isInvited="
                + isInvited + ", leaderDesc='" + leaderDesc + '\'' + ", isModerator=" + isModerator + ", isFreeAds=" + isFreeAds + ", totalAmount=" + totalAmount
                + ", userLevel=" + userLevel + ", isVip=" + isVip + ", vipStartTime=" + vipStartTime + ", vipEndTime=" + vipEndTime + '}';
    }
}
