/*
 * Holds one message as a serializable bean of plain fields that start as empty strings, 0, false
 * or null. Identity rests on mid. equals and hashCode compare it when it is set, hasMid and
 * isEffective report whether it is set, and entities without it equal only themselves. A static
 * helper builds a cache key scoped to the logged-in user's id.
 */
package com.beltetec.kashen.entity;

import android.text.TextUtils;

import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.like.LoginUserDbUtils;

import java.io.Serializable;

/**
 * 消息实体
 */
public class MessageEntity implements Serializable {

    /**
     * Base of the per-user key built by getMsgInviteLastCacheTag.
     */
    private static String KEY_MESSAGE_INVITE_LAST_CACHE_TAG = "key_msg_invite_last_cache_tag";
    public static final String KEY_MESSAGE_HOMETAB_SHOW_CACHE_TAG = "key_msg_hometab_show_cache_tag";

    public static final String PLATFORM_JPUSH = "jpush";

    /**
     * Type codes are strings, matching the String type of msgType.
     */
    public static final String MESSAGE_TYPE_SYSTEM = "1";
    public static final String MESSAGE_TYPE_ACTIVITY = "2";

    /**
     * Changing this value stops instances serialized with the old value from being read back.
     */
    private static final long serialVersionUID = -8901713320047514753L;

    // 消息来源平台
    private String pushPlatform = "";

    /**
     * Key used by equals and hashCode. An empty or null mid makes the entity compare by identity
     * instead.
     */
    private String mid = "";
    // 消息时间
    private long createTime = 0;
    // 消息标题
    private String title = "";

    // 消息信息
    private String content = "";
    // 消息图片
    private String img = "";

    // 消息备注
    private String remark = "";

    // 消息链接
    private String url = "";

    // 消息状态是否已读
    private boolean isRead = false;

    // 用户ID
    private String userId = "";

    // 消息类型
    private String msgType = "";

    //用户信息
    private UserInfoEntity userInfoEntity = null;

    // 消息来源
    private String source = "";

    // 消息ID
    private String id = "";

    public MessageEntity() {

    }

    @Override
    public boolean equals(Object o) {
        // Two entities are equal by mid only when both mids are non-empty. For example, mids "a"
        // and "a" are equal, while "" and "" fall through to the identity comparison below.
        if (null != o && o instanceof MessageEntity) {
            MessageEntity messageEntity = (MessageEntity) o;
            if (!TextUtils.isEmpty(messageEntity.getMid()) && !TextUtils.isEmpty(mid)) {
                return mid.equals(messageEntity.getMid());

            }
        }

        // Falls back to object identity, so two different objects without a mid never match.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals. Equal non-empty mids give equal hashes; otherwise the identity
        // hash is used, so hash sets keep mid-less entries apart.
        if (!TextUtils.isEmpty(mid)) {
            return mid.hashCode();
        }
        return super.hashCode();
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getMid() {
        return mid;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getPushPlatform() {
        return pushPlatform;
    }

    public String getRemark() {
        return remark;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    public boolean hasMid() {
        return !TextUtils.isEmpty(mid);
    }

    /**
     * Gives the same result as hasMid: the entity counts as effective only if its mid is
     * non-empty.
     */
    public boolean isEffective() {
        if (hasMid()) {
            return true;
        }
        return false;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Changing mid while the entity sits in a HashSet or serves as a HashMap key changes its hash,
     * so it may no longer be found there.
     */
    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setPushPlatform(String pushPlatform) {
        this.pushPlatform = pushPlatform;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
    }

    @Override
    public String toString() {
        return "MessageEntity{" +
                "pushPlatform='" + pushPlatform + '\'' +
                ", mid='" + mid + '\'' +
                ", createTime=" + createTime +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", img='" + img + '\'' +
                ", remark='" + remark + '\'' +
                ", url='" + url + '\'' +
                ", isRead=" + isRead +
                ", userId='" + userId + '\'' +
                ", msgType='" + msgType + '\'' +
                ", userInfoEntity=" + userInfoEntity +
                ", source='" + source + '\'' +
                ", id='" + id + '\'' +
                '}';
    }

    // 按当前用户区分的邀请消息缓存键
    public static String getMsgInviteLastCacheTag() {
        // Example: when the logged-in user id is "1001", the key is
        // "key_msg_invite_last_cache_tag_1001". The id is read on each call, so a different login
        // gives a different key.
        return KEY_MESSAGE_INVITE_LAST_CACHE_TAG + "_" + LoginUserDbUtils.getInstance().getUserId();
    }


}
