/*
 * Holds one logged-in user's profile as a serializable bean and converts it to and from a
 * LoginUserInfoTable database row. The table constructor copies each column into the matching
 * field and turns two JSON text columns back into the nested LCUserInfoEntity and the list of
 * UserTaskEntity, using Gson. getDbTableEntity does the reverse, building a fresh row from the
 * fields and writing those two objects back as JSON. Both methods must list the same fields, so a
 * new column needs a line in each. isEffective treats the user as present only when userId is
 * non-empty.
 */
package com.beltetec.kashen.entity.common;

import android.text.TextUtils;
import com.beltetec.kashen.entity.loan.LCUserInfoEntity;
import com.beltetec.kashen.model.db.LoginUserInfoTable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable so the whole profile, including the nested task list and
 * LCUserInfoEntity, can be passed or stored in serialized form.
 */
public class LoginUserInfoEntity implements Serializable {

    /**
     * Kept fixed so that instances serialized earlier can still be read back after the class gains
     * or loses fields.
     */
    private static final long serialVersionUID = 1L;

    public LoginUserInfoEntity() {
    }

    /** 从数据库记录恢复登录用户 */
    public LoginUserInfoEntity(LoginUserInfoTable table) {
        // Every getter is called on table without a check, so a null row throws
        // NullPointerException here. The field initializers below run before this body even though
        // they appear later in the source, so these assignments are never overwritten by the
        // defaults.
        this.userId = table.getUserId();
        this.account = table.getAccount();
        this.userName = table.getUserName();
        this.phoneNumber = table.getPhoneNumber();
        this.token = table.getToken();
        this.userNickname = table.getUserNickname();
        this.userPortrait = table.getUserPortrait();
        // The row keeps the email under the wikEmail name; getDbTableEntity writes it back through
        // setWikEmail, so the two names must stay paired.
        this.userEmail = table.getWikEmail();
        this.bbsUid = table.getBbsUid();
        this.userExp = table.getUserExp();
        this.userNicknameLevel = table.getUserNicknameLevel();
        this.birth = table.getBirth();
        this.userCityID = table.getUserCityID();
        this.userGender = table.getUserGender();
        this.weixin = table.getWeixin();
        this.hasProgress = table.getHasProgress();
        this.userCityName = table.getUserCityName();
        this.lastSignQueryTime = table.getLastSignQueryTime();
        this.creditRepaymentDes = table.getCreditRepaymentDes();
        this.userLevelDes = table.getUserLevelDes();
        this.creditNumber = table.getCreditNumber();
        this.password = table.getPassword();
        this.kashenLevel = table.getKashenLevel();
        this.lostLevel = table.getLostLevel();
        this.userLevel = table.getUserLevel();
        this.creditTotalAmount = table.getCreditTotalAmount();
        // The row names this value userSignInState, and getDbTableEntity stores it back through
        // setUserSignInState.
        this.userSignIn = table.getUserSignInState();
        this.thirdLoginUserId = table.getThirdLoginUserId();
        this.loginTime = table.getLoginTime();
        // TextUtils.isEmpty is true for both null and "", so in either case lcUserInfo stays null.
        // Text that is not valid JSON makes Gson throw out of this constructor.
        if (!TextUtils.isEmpty(table.getLcUserInfo())) {
            this.lcUserInfo = new Gson().fromJson(table.getLcUserInfo(), LCUserInfoEntity.class);
        }
        if (!TextUtils.isEmpty(table.getTaskInfo())) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // UserTaskEntity items instead of generic maps.
            ArrayList<UserTaskEntity> tasks = new Gson().fromJson(table.getTaskInfo(),
                    new TypeToken<ArrayList<UserTaskEntity>>() { }.getType());
            // Gson returns null for the JSON literal null. In that case the field keeps its
            // empty-list default, so a row whose task column is the text null still yields an
            // empty list.
            if (tasks != null) {
                this.userTaskList = tasks;
            }
        }
    }

    /**
     * String fields start as "" rather than null, so an object from the no-arg constructor returns
     * empty strings from its getters and isEffective returns false.
     */
    private String userId = "";
    private String account = "";
    private String userName = "";
    private String phoneNumber = "";
    private String token = "";
    private String userNickname = "";
    private String userPortrait = "";
    private String userEmail = "";
    private String bbsUid = "";
    private int userExp;
    private String userNicknameLevel = "";
    private String birth = "";
    private String userCityID = "";
    private String userGender = "";
    private String weixin = "";
    private String hasProgress = "";
    private String userCityName = "";
    /**
     * Starts empty so getDbTableEntity serializes it to [] instead of failing when no tasks were
     * ever loaded.
     */
    private ArrayList<UserTaskEntity> userTaskList = new ArrayList<>();
    private long lastSignQueryTime;
    private String creditRepaymentDes = "";
    private String userLevelDes = "";
    private int creditNumber;
    /**
     * The only object field with no default. Null means no LC data, and getDbTableEntity stores it
     * as "", which the table constructor reads back as null again.
     */
    private LCUserInfoEntity lcUserInfo;
    private String password = "";
    private int kashenLevel;
    private int lostLevel;
    private int userLevel;
    private double creditTotalAmount;
    private int userSignIn;
    private String thirdLoginUserId = "";
    private long loginTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserPortrait() {
        return userPortrait;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getBbsUid() {
        return bbsUid;
    }

    public void setBbsUid(String bbsUid) {
        this.bbsUid = bbsUid;
    }

    public int getUserExp() {
        return userExp;
    }

    public void setUserExp(int userExp) {
        this.userExp = userExp;
    }

    public String getUserNicknameLevel() {
        return userNicknameLevel;
    }

    public void setUserNicknameLevel(String userNicknameLevel) {
        this.userNicknameLevel = userNicknameLevel;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getUserCityID() {
        return userCityID;
    }

    public void setUserCityID(String userCityID) {
        this.userCityID = userCityID;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getHasProgress() {
        return hasProgress;
    }

    public void setHasProgress(String hasProgress) {
        this.hasProgress = hasProgress;
    }

    public String getUserCityName() {
        return userCityName;
    }

    public void setUserCityName(String userCityName) {
        this.userCityName = userCityName;
    }

    /**
     * Returns the field's own list rather than a copy, so adding or removing items changes this
     * entity directly.
     */
    public ArrayList<UserTaskEntity> getUserTaskList() {
        return userTaskList;
    }

    /**
     * Replaces the list reference as given. If null is passed, getDbTableEntity writes the text
     * null, and the table constructor then falls back to an empty list.
     */
    public void setUserTaskList(ArrayList<UserTaskEntity> userTaskList) {
        this.userTaskList = userTaskList;
    }

    public long getLastSignQueryTime() {
        return lastSignQueryTime;
    }

    public void setLastSignQueryTime(long lastSignQueryTime) {
        this.lastSignQueryTime = lastSignQueryTime;
    }

    public String getCreditRepaymentDes() {
        return creditRepaymentDes;
    }

    public void setCreditRepaymentDes(String creditRepaymentDes) {
        this.creditRepaymentDes = creditRepaymentDes;
    }

    public String getUserLevelDes() {
        return userLevelDes;
    }

    public void setUserLevelDes(String userLevelDes) {
        this.userLevelDes = userLevelDes;
    }

    public int getCreditNumber() {
        return creditNumber;
    }

    public void setCreditNumber(int creditNumber) {
        this.creditNumber = creditNumber;
    }

    public LCUserInfoEntity getLcUserInfo() {
        return lcUserInfo;
    }

    public void setLcUserInfo(LCUserInfoEntity lcUserInfo) {
        this.lcUserInfo = lcUserInfo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public double getCreditTotalAmount() {
        return creditTotalAmount;
    }

    public void setCreditTotalAmount(double creditTotalAmount) {
        this.creditTotalAmount = creditTotalAmount;
    }

    public int getUserSignIn() {
        return userSignIn;
    }

    public void setUserSignIn(int userSignIn) {
        this.userSignIn = userSignIn;
    }

    public String getThirdLoginUserId() {
        return thirdLoginUserId;
    }

    public void setThirdLoginUserId(String thirdLoginUserId) {
        this.thirdLoginUserId = thirdLoginUserId;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /** 该user信息是否有效：有userId的UserInfo即有效 */
    public boolean isEffective() {
        // Only userId decides the result. For example, an entity whose userId is null or "" is not
        // effective, whatever token or account it holds.
        return !TextUtils.isEmpty(userId);
    }

    /** 数据库记录 (LoginUserInfoTable) of this user */
    public Object getDbTableEntity() {
        // The declared return type is Object, so callers have to cast the result to
        // LoginUserInfoTable. Each call builds a new row, so changes made to it later do not
        // affect this entity.
        LoginUserInfoTable table = new LoginUserInfoTable();
        table.setUserId(userId);
        table.setAccount(account);
        table.setUserName(userName);
        table.setPhoneNumber(phoneNumber);
        table.setToken(token);
        table.setUserNickname(userNickname);
        table.setUserPortrait(userPortrait);
        table.setWikEmail(userEmail);
        table.setBbsUid(bbsUid);
        table.setUserExp(userExp);
        table.setUserNicknameLevel(userNicknameLevel);
        table.setBirth(birth);
        table.setUserCityID(userCityID);
        table.setUserGender(userGender);
        table.setWeixin(weixin);
        table.setHasProgress(hasProgress);
        table.setUserCityName(userCityName);
        table.setLastSignQueryTime(lastSignQueryTime);
        table.setCreditRepaymentDes(creditRepaymentDes);
        table.setUserLevelDes(userLevelDes);
        table.setCreditNumber(creditNumber);
        table.setPassword(password);
        table.setKashenLevel(kashenLevel);
        table.setLostLevel(lostLevel);
        table.setUserLevel(userLevel);
        table.setCreditTotalAmount(creditTotalAmount);
        table.setUserSignInState(userSignIn);
        table.setThirdLoginUserId(thirdLoginUserId);
        table.setLoginTime(loginTime);
        // Stores "" instead of serializing null. This matches the constructor's isEmpty check, so
        // a missing LC record round-trips as null.
        table.setLcUserInfo(lcUserInfo == null ? "" : new Gson().toJson(lcUserInfo));
        // Always serialized, even when empty. An empty list becomes [], which the constructor
        // parses back to an empty list.
        table.setTaskInfo(new Gson().toJson(userTaskList));
        return table;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. The task list and lcUserInfo appear through
        // their own toString, and any null field prints as the word null.
        return "LoginUserInfoEntity [userId=" + userId + ", account=" + account + ", userName=" + userName + ", phoneNumber=" + phoneNumber + ", token=" + token + ", userNickname=" + userNickname + ", userPortrait=" + userPortrait + ", userEmail=" + userEmail + ", bbsUid=" + bbsUid + ", userExp=" + userExp + ", userNicknameLevel=" + userNicknameLevel + ", birth=" + birth + ", userCityID=" + userCityID + ", userGender=" + userGender + ", weixin=" + weixin + ", hasProgress=" + hasProgress + ", userCityName=" + userCityName + ", userTaskList=" + userTaskList + ", lastSignQueryTime=" + lastSignQueryTime + ", creditRepaymentDes=" + creditRepaymentDes + ", userLevelDes=" + userLevelDes + ", creditNumber=" + creditNumber + ", lcUserInfo=" + lcUserInfo + ", password=" + password + ", kashenLevel=" + kashenLevel + ", lostLevel=" + lostLevel + ", userLevel=" + userLevel + ", creditTotalAmount=" + creditTotalAmount + ", userSignIn=" + userSignIn + ", thirdLoginUserId=" + thirdLoginUserId + ", loginTime=" + loginTime + "]";
    }
}
