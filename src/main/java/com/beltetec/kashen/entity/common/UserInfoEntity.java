/*
 * Holds a user's profile as a mutable Serializable bean: identity and display fields, several int
 * level values, a phone number, forum statistics with a medal list, and a sign-in flag. Each field
 * has a plain getter and setter with no checks or side effects, and toString joins every field
 * into one line. The no-argument constructor does nothing, so a new instance carries the declared
 * defaults until setters fill it.
 */
package com.beltetec.kashen.entity.common;

import com.beltetec.kashen.entity.BBSMedalEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoEntity implements Serializable {
    
    /**
     * Fixed serialization id; keeping it lets data stored earlier still be read after fields are
     * only added, while changing it rejects all earlier streams.
     */
    private static final long          serialVersionUID  = -4687434712036750934L;
    
    /**
     * String fields start empty and int fields start at 0, so a fresh instance returns "" or 0
     * rather than null; phoneNumber has no initializer and starts null.
     */
    private String                     userId            = "";
    private String                     userName          = "";
    private String                     userNickname      = "";
    private String                     userNicknameLevel = "";
    /**
     * rankLevel, kashenLevel, lostLevel and userLevel are separate ints set independently; no code
     * here keeps them in step or limits their range.
     */
    private int                        rankLevel         = 0;
    private String                     userGender        = "";
    private String                     userPortrait      = "";
    private String                     phoneNumber;
    private int                        kashenLevel       = 0;
    private String                     kashenLevelDesc   = "";
    private int                        lostLevel         = 0;
    private int                        userLevel         = 0;
    /**
     * hasProgress is a String, not a boolean, and is returned exactly as set.
     */
    private String                     hasProgress       = "";
    
    // 论坛相关
    private int                        userExp           = 0;
    /**
     * bbsUid is kept apart from userId; neither is derived from the other here.
     */
    private String                     bbsUid            = "";
    private String                     signature         = "";                          // 个性签名
    private int                        threadCount       = 0;                           // 发帖数
    private int                        postCount         = 0;                           // 帖子数
    private int                        favoriteCount     = 0;
    /**
     * Starts as an empty list, so getMedalList is non-null on a new instance; setMedalList can
     * replace it with null or a shared list, because it stores the reference as given.
     */
    private ArrayList<BBSMedalEntity>  medalList         = new ArrayList<BBSMedalEntity>();
    
    /**
     * Defaults to false; the isUserSignIn()/setUserSignIn pair gives the JavaBeans property name
     * userSignIn.
     */
    private boolean                    isUserSignIn      = false;
    
    /**
     * Leaves every field at its declared initializer; no constructor takes values, so callers fill
     * the object through setters.
     */
    public UserInfoEntity(){
        
    }
    
    public String getHasProgress() {
        return hasProgress;
    }
    
    public void setHasProgress(String hasProgress) {
        this.hasProgress = hasProgress;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public String getUserNickname() {
        return userNickname;
    }
    
    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }
    
    public String getUserNicknameLevel() {
        return userNicknameLevel;
    }
    
    public void setUserNicknameLevel(String userNicknameLevel) {
        this.userNicknameLevel = userNicknameLevel;
    }
    
    public String getUserPortrait() {
        return userPortrait;
    }
    
    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }
    
    public int getKashenLevel() {
        return kashenLevel;
    }
    
    public void setKashenLevel(int kashenLevel) {
        this.kashenLevel = kashenLevel;
    }
    
    public int getLostLevel() {
        return lostLevel;
    }
    
    public void setLostLevel(int lostLevel) {
        this.lostLevel = lostLevel;
    }
    
    public int getUserLevel() {
        return userLevel;
    }
    
    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
    
    public String getPhoneNumber() {
        return phoneNumber;
    }
    
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    
    public int getRankLevel() {
        return rankLevel;
    }
    
    public void setRankLevel(int rankLevel) {
        this.rankLevel = rankLevel;
    }
    
    public String getUserGender() {
        return userGender;
    }
    
    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }
    
    public String getKashenLevelDesc() {
        return kashenLevelDesc;
    }
    
    public void setKashenLevelDesc(String kashenLevelDesc) {
        this.kashenLevelDesc = kashenLevelDesc;
    }
    
    public int getUserExp() {
        return userExp;
    }
    
    public void setUserExp(int userExp) {
        this.userExp = userExp;
    }
    
    public String getBbsUid() {
        return bbsUid;
    }
    
    public void setBbsUid(String bbsUid) {
        this.bbsUid = bbsUid;
    }
    
    public String getSignature() {
        return signature;
    }
    
    public void setSignature(String signature) {
        this.signature = signature;
    }
    
    public int getThreadCount() {
        return threadCount;
    }
    
    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }
    
    public int getPostCount() {
        return postCount;
    }
    
    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }
    
    public String getUserName() {
        return userName;
    }
    
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    public int getFavoriteCount() {
        return favoriteCount;
    }
    
    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }
    
    /**
     * Returns the stored list itself, so callers that add or remove medals change this entity.
     */
    public ArrayList<BBSMedalEntity> getMedalList() {
        return medalList;
    }
    
    public void setMedalList(ArrayList<BBSMedalEntity> medalList) {
        this.medalList = medalList;
    }
    
    public boolean isUserSignIn() {
        return isUserSignIn;
    }
    
    public void setUserSignIn(boolean isUserSignIn) {
        this.isUserSignIn = isUserSignIn;
    }
    
    /**
     * medalList is printed with ArrayList's own toString, which lists each element's toString
     * inside brackets, so an empty list shows as [].
     */
    @Override
    public String toString() {
        return "UserInfoEntity [userId=" + userId + ", userName=" + userName + ", userNickname=" + userNickname
               + ", userNicknameLevel=" + userNicknameLevel + ", rankLevel=" + rankLevel + ", userGender=" + userGender
               + ", userPortrait=" + userPortrait + ", phoneNumber=" + phoneNumber + ", kashenLevel=" + kashenLevel
               + ", kashenLevelDesc=" + kashenLevelDesc + ", lostLevel=" + lostLevel + ", userLevel=" + userLevel
               + ", hasProgress=" + hasProgress + ", userExp=" + userExp + ", bbsUid=" + bbsUid + ", signature="
               + signature + ", threadCount=" + threadCount + ", postCount=" + postCount + ", favoriteCount="
               + favoriteCount + ", isUserSignIn=" + isUserSignIn + ", medalList=" + medalList + "]";
    }
    
}
