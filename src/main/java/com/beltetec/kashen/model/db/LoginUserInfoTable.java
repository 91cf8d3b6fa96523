/*
 * Maps one stored logged-in user profile onto a row of an SQLite table through xUtils annotations.
 * Each @Column field is stored under the name held in the matching string constant, and after the
 * table is created the @Table annotation runs a CREATE INDEX over user_id and bbs_uid. Callers
 * fill an instance through the setters, save or load it through the xUtils database layer, and
 * call isEffective to decide whether the record holds a user; that check depends only on userId
 * being non-empty. Most String fields start as empty strings and most numbers as zero, so a
 * freshly built instance reads as an empty, non-effective user. toString builds a log line in
 * which token and password pass through mask so their contents never appear.
 */
package com.beltetec.kashen.model.db;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**
 * The index lists user_id first, so SQLite can use it for lookups that filter on user_id alone or
 * on user_id together with bbs_uid, but not for a filter on bbs_uid alone. The statement runs only
 * when the table is first created, so editing the column list here does not change an index that
 * already exists in a database that has the table.
 */
@Table(name = LoginUserInfoTable.TAB_NAME, execAfterTableCreated = "CREATE INDEX " + LoginUserInfoTable.INDEX_NAME + " ON " + LoginUserInfoTable.TAB_NAME + "(" + LoginUserInfoTable.USER_ID + "," + LoginUserInfoTable.BBS_UID +")")
public class LoginUserInfoTable implements Serializable{
	/**
	 * A fixed serialVersionUID keeps already serialized instances readable after compatible edits;
	 * changing the number makes Java serialization reject streams written with the old one.
	 */
	private static final long serialVersionUID = 7369382306417592512L;

	/**
	 * A public no-argument constructor lets reflective code such as the ORM build an instance
	 * before it copies column values into the fields.
	 */
	public LoginUserInfoTable() {
		super();
	}

    /**
     * The table name is the only link between this class and its stored rows, so changing it
     * points the mapping at a different table and rows saved under the old name are no longer read
     * through this class.
     */
    public static final String    TAB_NAME                  = "loginUserInfov11_20160424";
    /**
     * SQLite index names share one namespace per database and CREATE INDEX without IF NOT EXISTS
     * fails when the name is taken, so this name must differ from every other index name.
     */
    public static final String    INDEX_NAME                = "index_loginUserInfov11_20160424";
    public final static String    USER_ID                   = "user_id";
    public final static String    USER_NICKNAME             = "user_nickname";
    public final static String    USER_NAME                 = "user_name";
    public final static String    USER_NICKNAME_LEVEL       = "user_nickname_level";
    public final static String    USER_PORTRAIT             = "user_portrait";
    public final static String    ACCOUNT                   = "account";
    public final static String    USER_LEVEL_DES            = "user_level_des";
    public final static String    RANK_LEVEL                = "rank_level";
    public final static String    PHONE_NUMBER              = "phone_number";
    public final static String    WIK_ACCOUNT               = "wik_account";
    public final static String    WIK_EMAIL                 = "wik_email";
    public final static String    USER_GENDER               = "user_gender";
    public final static String    BIRTH                     = "birth";
    public final static String    USER_CITYID               = "user_cityID";
    public final static String    USER_CITYNAME             = "user_cityName";
    public final static String    WEIXIN                    = "weixin";
    public final static String    CURRENTCITYINFO           = "CurrentCityInfo";
    public final static String    KASHEN_LEVEL              = "kashen_level";
    public final static String    HAS_PROGRESS              = "has_progress";
    public final static String    LOST_LEVEL                = "lost_level";
    public final static String    USER_LEVEL                = "user_level";
    public final static String    CREDIT_NUMBER             = "credit_number";
    public final static String    CREDIT_HASPROMOTION       = "credit_hasPromotion";
    public final static String    SOCIALINFO                = "SocialInfo";
    public final static String    CREDITINFO                = "CreditInfo";
    public final static String    LOCATIONINFO              = "LocationInfo";
    public final static String    TASKINFO                  = "TaskInfo";
    public final static String    PROMOTION_IS_MINE         = "promotion_is_mine";
    public final static String    TOKEN                     = "token";
    public final static String    LOGINTIME                 = "loginTime";
    public final static String    THIRDLOGINUSERID          = "thirdLoginUserId";
    public final static String    USERIDKEY                 = "userIdKey";
    public final static String    CREDIT_REPAYMENT_DES      = "credit_repayment_des";
    public final static String    PASSWORD                  = "password";
    public final static String    USER_EXP                  = "user_exp";
    public static final String    BBS_UID                   = "bbs_uid";
    public static final String    SIGNATURE                 = "signature";
    public static final String    THREAD_COUNT              = "thread_count";
    public static final String    POST_COUNT                = "post_count";
    public static final String    CAN_THREAD                = "can_thread";
    public static final String    CAN_IMG                   = "can_img";
    public static final String    SIGN_QUERY_TIME           = "sign_query_time";
    public static final String    LC_USERINFO               = "lc_userinfo";
    public static final String    CREDIT_TOTALAMOUNT        = "credit_totalamount";
    public static final String    USERSIGNINSTATE           = "userSignInState";
    public final static String    _ID                       = "_id";
    public final static String    SELECTEDCITYNAME          = "selectedCityName";
    /**
     * Primary key column _id. isEffective never looks at it, so a stored row with a valid id still
     * counts as non-effective when its userId is empty.
     */
    @Column(column = _ID)
    @Id()
    @Unique()
    private int                   id;

    /**
     * The schema declares this column NOT NULL with a DDL default that SQLite applies only when an
     * insert leaves the column out. Unlike most String fields here it has no Java initializer, so
     * the field is null until setUserIdKey is called.
     */
    @Column(column = USERIDKEY, defaultValue = "unused")
    @NotNull
    private String                userIdKey;

    /**
     * The schema requires a value, and this is the field isEffective tests; the empty-string
     * initializer satisfies NOT NULL but leaves the record non-effective until a real id is set.
     */
    @Column(column = USER_ID)
    @NotNull
    private String                userId                    = "";

    /**
     * Empty-string initializers here and on the following String fields make the getters return ""
     * rather than null for values never set, unless a setter later stores null.
     */
    @Column(column = USER_NICKNAME)
    private String                userNickname              = "";

    @Column(column = USER_NAME)
    private String                userName                  = "";

    @Column(column = USER_NICKNAME_LEVEL)
    private String                userNicknameLevel         = "";

    @Column(column = USER_PORTRAIT)
    private String                userPortrait              = "";

    @Column(column = ACCOUNT)
    private String                account                   = "";

    @Column(column = PHONE_NUMBER)
    private String                phoneNumber               = "";

    @Column(column = WIK_ACCOUNT)
    private String                wikAccount                = "";

    @Column(column = WIK_EMAIL)
    private String                wikEmail                  = "";

    @Column(column = USER_GENDER)
    private String                userGender                = "";

    @Column(column = BIRTH)
    private String                birth                     = "";

    @Column(column = USER_CITYID)
    private String                userCityID                = "";

    @Column(column = USER_CITYNAME)
    private String                userCityName              = "";

    @Column(column = WEIXIN)
    private String                weixin                    = "";

    @Column(column = CURRENTCITYINFO)
    private String                currentCityInfo           = "";

    /**
     * Numeric columns start at 0 when no setter has run, so 0 cannot be told apart from a value
     * that was never filled in.
     */
    @Column(column = KASHEN_LEVEL)
    private int                   kashenLevel               = 0;

    @Column(column = HAS_PROGRESS)
    private String                hasProgress               = "";

    @Column(column = LOST_LEVEL)
    private int                   lostLevel                 = 0;

    @Column(column = USER_LEVEL)
    private int                   userLevel                 = 0;

    @Column(column = CREDIT_NUMBER)
    private int                   creditNumber              = 0;

    @Column(column = CREDIT_HASPROMOTION)
    private int                   creditHasPromotion        = 0;

    @Column(column = SOCIALINFO)
    private String                socialInfo                = "";

    @Column(column = CREDITINFO)
    private String                creditInfo                = "";

    @Column(column = LOCATIONINFO)
    private String                locationInfo              = "";

    @Column(column = TASKINFO)
    private String                taskInfo                  = "";

    @Column(column = TOKEN)
    private String                token                     = "";

    /**
     * Kept as a long; the code gives no unit, and 0 is the value before setLoginTime is called.
     */
    @Column(column = LOGINTIME)
    private long                  loginTime                 = 0;
    
    @Column(column = SELECTEDCITYNAME)
    private String                selectedCityName          = "";
    
    @Column(column = THIRDLOGINUSERID)
    private String                thirdLoginUserId          = "";

    @Column(column = RANK_LEVEL)
    private int                   rankLevel                 = 0;

    @Column(column = CREDIT_REPAYMENT_DES)
    private String                creditRepaymentDes        = "";

    @Column(column = USER_LEVEL_DES)
    private String                userLevelDes              = "";

    @Column(column = PROMOTION_IS_MINE)
    private int                   promotionIsMine           = 0;

    /**
     * Stored as given in the field and column; only the toString output hides it, by way of mask.
     */
    @Column(column = PASSWORD)
    private String                password                  = "";

    @Column(column = USER_EXP)
    private int                   userExp                   = 0;

    // 以下为bbsInfo
    @Column(column = BBS_UID)
    private String                bbsUid                    = "";             // 论坛uid

    @Column(column = SIGNATURE)
    private String                signature                 = "";             // 论坛签名

    @Column(column = THREAD_COUNT)
    private int                   threadSendCount           = 0;              // 发帖数

    @Column(column = POST_COUNT)
    private int                   postSendCount             = 0;             // 回帖数

    /**
     * These two flags start at 1 while every other int column in this class starts at 0, so a new
     * instance reads as allowed to send threads and images until a setter changes them.
     */
    @Column(column = CAN_THREAD)
    private int                   canSendThread             = 1;             // 是否能发布帖子

    @Column(column = CAN_IMG)
    private int                   canSendImg                = 1;             // 是否可发布图片

    /**
     * Long value that starts at 0; the code here only stores and returns it and never compares it
     * with anything.
     */
    @Column(column = SIGN_QUERY_TIME)
    private long                  lastSignQueryTime         = 0;

    /**
     * The only String column initialized to null rather than "", so getLcUserInfo can return null
     * on a new instance and callers must allow for that.
     */
    @Column(column = LC_USERINFO)
    private String                lcUserInfo                = null;         // 保存服务器格式的用户信息
    
    /**
     * The only floating-point column in the class, so it can hold fractional amounts that the int
     * columns cannot.
     */
    @Column(column = CREDIT_TOTALAMOUNT)
    private double                creditTotalAmount         = 0;

    @Column(column = "userSignInState")
    private int userSignInState = 0;
    
    
    
    public int getUserSignInState() {
		return userSignInState;
	}

	public void setUserSignInState(int userSignInState) {
		this.userSignInState = userSignInState;
	}

	public double getCreditTotalAmount() {
        return creditTotalAmount;
    }

    public void setCreditTotalAmount(double creditTotalAmount) {
        this.creditTotalAmount = creditTotalAmount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Storing null or "" here makes isEffective return false for this record, whatever the other
     * fields hold.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getWikAccount() {
        return wikAccount;
    }

    public void setWikAccount(String wikAccount) {
        this.wikAccount = wikAccount;
    }

    public String getWikEmail() {
        return wikEmail;
    }

    public void setWikEmail(String wikEmail) {
        this.wikEmail = wikEmail;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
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

    public String getUserCityName() {
        return userCityName;
    }

    public void setUserCityName(String userCityName) {
        this.userCityName = userCityName;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getCurrentCityInfo() {
        return currentCityInfo;
    }

    public void setCurrentCityInfo(String currentCityInfo) {
        this.currentCityInfo = currentCityInfo;
    }

    public int getKashenLevel() {
        return kashenLevel;
    }

    public void setKashenLevel(int kashenLevel) {
        this.kashenLevel = kashenLevel;
    }

    public String getHasProgress() {
        return hasProgress;
    }

    public void setHasProgress(String hasProgress) {
        this.hasProgress = hasProgress;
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

    public int getCreditNumber() {
        return creditNumber;
    }

    public void setCreditNumber(int creditNumber) {
        this.creditNumber = creditNumber;
    }

    public int getCreditHasPromotion() {
        return creditHasPromotion;
    }

    public void setCreditHasPromotion(int creditHasPromotion) {
        this.creditHasPromotion = creditHasPromotion;
    }

    public String getSocialInfo() {
        return socialInfo;
    }

    public void setSocialInfo(String socialInfo) {
        this.socialInfo = socialInfo;
    }

    public String getCreditInfo() {
        return creditInfo;
    }

    public void setCreditInfo(String creditInfo) {
        this.creditInfo = creditInfo;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
    }

    public String getToken() {
        return token;
    }

    /**
     * The token is kept in full; toString replaces any non-empty token with asterisks and prints
     * an empty or null one as it is.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getSelectedCityName() {
        return selectedCityName;
    }

    public void setSelectedCityName(String selectedCityName) {
        this.selectedCityName = selectedCityName;
    }
    
    public String getThirdLoginUserId() {
        return thirdLoginUserId;
    }

    public void setThirdLoginUserId(String thirdLoginUserId) {
        this.thirdLoginUserId = thirdLoginUserId;
    }
    
    public String getUserIdKey() {
        return userIdKey;
    }

    public void setUserIdKey(String userIdKey) {
        this.userIdKey = userIdKey;
    }

    public int getRankLevel() {
        return rankLevel;
    }

    public void setRankLevel(int rankLevel) {
        this.rankLevel = rankLevel;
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

    public int getPromotionIsMine() {
        return promotionIsMine;
    }

    public void setPromotionIsMine(int promotionIsMine) {
        this.promotionIsMine = promotionIsMine;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public int getThreadSendCount() {
        return threadSendCount;
    }

    public void setThreadSendCount(int threadSendCount) {
        this.threadSendCount = threadSendCount;
    }

    public int getPostSendCount() {
        return postSendCount;
    }

    public void setPostSendCount(int postSendCount) {
        this.postSendCount = postSendCount;
    }

    public int getCanSendThread() {
        return canSendThread;
    }

    public void setCanSendThread(int canSendThread) {
        this.canSendThread = canSendThread;
    }

    public int getCanSendImg() {
        return canSendImg;
    }

    public void setCanSendImg(int canSendImg) {
        this.canSendImg = canSendImg;
    }

    public long getLastSignQueryTime() {
        return lastSignQueryTime;
    }

    public void setLastSignQueryTime(long lastSignQueryTime) {
        this.lastSignQueryTime = lastSignQueryTime;
    }

    public String getLcUserInfo() {
        return lcUserInfo;
    }

    public void setLcUserInfo(String lcUserInfo) {
        this.lcUserInfo = lcUserInfo;
    }

    /**
     ** 该user信息是否有效：有userId的UserInfo即有效
     *
     * @return 该user信息是否有效
     */
    public boolean isEffective() {
        // TextUtils.isEmpty treats both null and "" as empty, so either gives false; it checks
        // length only, so a userId made of a single space still gives true.
        return !TextUtils.isEmpty(userId);
    }

    @Override
    public String toString() {
        // Concatenates the listed fields into one bracketed line; token and password go through
        // mask, and the other listed fields are printed exactly as stored, including "null" for
        // unset references such as lcUserInfo.
        return "LoginUserInfoTable [id=" + id + ", userId=" + userId + ", userNickname=" + userNickname + ", userName="
                + userName + ", userNicknameLevel=" + userNicknameLevel + ", userPortrait=" + userPortrait + ", account=" + account
                + ", phoneNumber=" + phoneNumber + ", wikAccount=" + wikAccount + ", wikEmail=" + wikEmail + ", userGender=" + userGender
                + ", birth=" + birth + ", userCityID=" + userCityID + ", userCityName=" + userCityName + ", weixin=" + weixin
                + ", currentCityInfo=" + currentCityInfo + ", kashenLevel=" + kashenLevel + ", hasProgress=" + hasProgress + ", lostLevel="
                + lostLevel + ", userLevel=" + userLevel + ", creditNumber=" + creditNumber + ", creditHasPromotion=" + creditHasPromotion
                + ", socialInfo=" + socialInfo + ", creditInfo=" + creditInfo + ", locationInfo=" + locationInfo + ", taskInfo=" + taskInfo
                + ", token=" + mask(token) + ", loginTime=" + loginTime + ", selectedCityName=" + selectedCityName 
                + ", thirdLoginUserId=" + thirdLoginUserId 
                + ", userIdKey=" + userIdKey
                + ", rankLevel=" + rankLevel
                + ", creditRepaymentDes=" + creditRepaymentDes + ", userLevelDes=" + userLevelDes + ", promotionIsMine="
                + promotionIsMine + ", password=" + mask(password) + ", userExp=" + userExp + ", bbsUid=" + bbsUid + ", signature=" + signature
                + ", threadSendCount=" + threadSendCount + ", postSendCount=" + postSendCount + ", canSendThread=" + canSendThread
                + ", canSendImg=" + canSendImg + ", lastSignQueryTime=" + lastSignQueryTime + ", lcUserInfo=" + lcUserInfo
                + ", creditTotalAmount=" + creditTotalAmount + "]";
    }

    /**
     * Returns null or "" unchanged and anything else as a fixed six-asterisk string, so the output
     * shows whether a value is set but not its length: "abc" and a forty-character token both
     * print as "******".
     */
    private static String mask(String value) {
        return TextUtils.isEmpty(value) ? value : "******";
    }
    
}
