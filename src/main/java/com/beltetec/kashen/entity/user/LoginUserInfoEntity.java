/*
 * Bundles a login session: token, login time, user profile and sign-in info. It maps to two
 * database row types. getDbTableUserSimple flattens the token, the time and four profile fields
 * into columns, and getDbTableUserDetails stores the profile and sign-in info as JSON strings. The
 * two-table constructor rebuilds the entity, preferring the JSON profile and falling back to the
 * flat columns. deepClone copies the whole object graph through Java serialization.
 */
package com.beltetec.kashen.entity.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.model.table.UserDetailsTable;
import com.beltetec.kashen.model.table.UserSimpleTable;
import com.beltetec.kashen.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@NBSInstrumented
public class LoginUserInfoEntity implements Serializable {
    private static final String TAG = "LoginUserInfoEntity";

    private static final long serialVersionUID = 7031407826122693716L;

    /**
     * Sentinel user id: isGuide treats a profile carrying this id the same as having no profile at
     * all.
     */
    public static final String DEFAULT_UID = "beltetec!@#$";

    /**
     * 登陆token
     */
    private String token = "";

    /**
     * 登陆时间
     */
    private long loginTime = 0L;

    /**
     * 登陆用户信息
     */
    private UserInfoEntity userInfo = null;

    /**
     * 用户签到信息
     */
    private UserSignEntity signInfo = null;

    /**
     * Writes this object to an in-memory stream and reads it back, so the nested profile and
     * sign-in info become independent copies. It throws NotSerializableException if any reachable
     * object is not Serializable. The caller must cast the returned Object.
     */
    public Object deepClone() throws IOException, ClassNotFoundException {
        // 将对象写到流里
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(this);
        // 从流里读出来
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        ObjectInputStream oi = new ObjectInputStream(bi);
        return (oi.readObject());
    }

    /**
     * The uid falls back to "" without a profile. Each JSON column is set only when its object is
     * non-null; otherwise it keeps whatever UserDetailsTable starts with.
     */
    public UserDetailsTable getDbTableUserDetails() {
        UserDetailsTable dbTable = new UserDetailsTable();
        dbTable.setUid(userInfo != null ? userInfo.getUserId() : "");
        if (userInfo != null) {
            Gson gson = new Gson();
            // Uses the same instrumented Gson wrapper that the constructor reads with, so field
            // names are the JSON keys on both sides.
            dbTable.setUserInfo(NBSGsonInstrumentation.toJson(gson, userInfo));
        }
        if (signInfo != null) {
            Gson gson = new Gson();
            dbTable.setSignInfo(NBSGsonInstrumentation.toJson(gson, signInfo));
        }
        return dbTable;
    }

    /**
     * The token and login time are copied as they are. Every user column falls back to "" when
     * there is no profile.
     */
    public UserSimpleTable getDbTableUserSimple() {
        UserSimpleTable dbTable = new UserSimpleTable();
        dbTable.setToken(token);
        dbTable.setLoginTime(loginTime);
        dbTable.setUid(userInfo != null ? userInfo.getUserId() : "");
        dbTable.setPhone(userInfo != null ? userInfo.getPhoneNumber() : "");
        dbTable.setBuid(userInfo != null ? userInfo.getBbsUid() : "");
        dbTable.setUserName(userInfo != null ? userInfo.getUserName() : "");
        return dbTable;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public UserSignEntity getSignInfo() {
        return signInfo;
    }

    public String getToken() {
        return token;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    /**
     * True when no profile is loaded or its id equals DEFAULT_UID. Calling equals on the constant
     * means a null userId yields false instead of throwing.
     */
    public boolean isGuide() {
        return userInfo == null || DEFAULT_UID.equals(userInfo.getUserId());
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setSignInfo(UserSignEntity signInfo) {
        this.signInfo = signInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "LoginUserInfoEntity{" + "token='" + token + '\'' + ", loginTime=" + loginTime + ", userInfo=" + userInfo + ", signInfo=" + signInfo + '}';
    }

    /**
     * Leaves the defaults in place: empty token, zero time, and null profile and sign-in info.
     */
    public LoginUserInfoEntity() {
    }

    /**
     * Either row may be null. For example, a simple row with uid "u1" and name "n", plus a details
     * row whose userInfo JSON is empty, produces a profile built from the simple columns, with
     * signInfo parsed only if its JSON is present.
     */
    public LoginUserInfoEntity(UserSimpleTable smpDb, UserDetailsTable details) {
        LogUtils.infoWithTagAlt(TAG, "LoginUserInfoEntity create simple = " + smpDb + ", details = " + details);
        String uid = "";
        String bbsUid = "", userName = "", phone = "";
        // Without a simple row, uid, name, phone and bbsUid stay "" and the token and time keep
        // their defaults.
        if (smpDb != null) {
            token = smpDb.getToken();
            loginTime = smpDb.getLoginTime();
            userName = smpDb.getUserName();
            bbsUid = smpDb.getBuid();
            uid = smpDb.getUid();
            phone = smpDb.getPhone();
        }
        if (details != null) {
            // update userinfo
            if (uid == null) {
                LogUtils.warnWithTag(TAG, "update LoginUserInfoEntity details info from detailsDb failed, userId is invalid," + details);
                return;
            }
            // Null or empty JSON is skipped, leaving the field null rather than a default object.
            if (!TextUtils.isEmpty(details.getUserInfo())) {
                Gson gson = new Gson();
                userInfo = NBSGsonInstrumentation.fromJson(gson, details.getUserInfo(), UserInfoEntity.class);
            }
            if (!TextUtils.isEmpty(details.getSignInfo())) {
                Gson gson = new Gson();
                signInfo = NBSGsonInstrumentation.fromJson(gson, details.getSignInfo(), UserSignEntity.class);
            }
        }
        // The fallback needs both a non-empty uid and a non-empty userName. A row with uid "u1"
        // but an empty name builds no profile, so isGuide then returns true.
        if (userInfo == null && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(userName)) {
            // details数据库数据没有 且 simple存在数据
            userInfo = new UserInfoEntity();
            userInfo.setUserId(uid);
            userInfo.setUserName(userName);
            userInfo.setBbsUid(bbsUid);
            userInfo.setPhoneNumber(phone);
        }
    }

}
