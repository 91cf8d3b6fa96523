/*
 * Holds one push notification for a user and converts it to and from BBSNotifyTable, its database
 * row form. The push receivers fill it from payloads. The table constructor and getDbTableEntity
 * copy the stored fields in each direction, mapping isRead to 1 or 0. Identity rests on mid:
 * equals compares mids ignoring case, and hashCode hashes the mid the same case-folded way. As a
 * result, hash-based collections keep at most one entity per mid regardless of letter case.
 */
package com.beltetec.kashen.entity;

import android.text.TextUtils;

import com.beltetec.kashen.model.db.BBSNotifyTable;

import java.io.Serializable;

public class BBSNotifyEntity implements Serializable{
	
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 6729673726545020419L;
	
	/**
	 * String fields start as "", so hasMid and hasBid are false on a new entity. A null passed to
	 * a setter counts as empty too.
	 */
	private String                   userId                       = "";			   // 登录用户的id
	
	private String					 mid						  = "";			   // 消息的ID
	private String					 title						  = "";			   // 消息的标题
	private String					 content					  = "";			   // 消息的内容
	private int						 type						  = 0;			   // 消息的类型
	private String					 bid						  = "";			   // 业务ID
	private String					 desUid						  = "";			   // 目标用户ID
	private String					 token						  = "";			   // 消息token
	private long					 time						  = 0;			   // 消息的时间
	private boolean					 isRead						  = false;		   // 是否阅读
	/**
	 * data starts null and arg starts at -1. Only the table mapping reads or writes them here.
	 */
	private String					 data						  = null;		   // 扩展字段
	private int 					 arg 						  = -1;	           // 控制扩展字段
	
	/**
	 * The receivers fill type from the payload's "type" key. Their default of 0 matches none of
	 * these constants.
	 */
	public static final int			 TYPE_THREAD			      = 1;			   // 站内信
	public static final int			 TYPE_BBS_USER_MSG		      = 2;			   // 互动消息(点赞,回复帖子,回复评论)
	public static final int			 TYPE_BIND_CREDIT			  = 3;			   // 绑卡成功
	public static final int			 TYPE_CREDIT			      = 5;			   // 信用卡推荐
	@Deprecated
	public static final int			 TYPE_SHOP			          = 4;			   // 跳转商城
	public static final int			 TYPE_WEB_IN			      = 6;			   // 内部H5页面
	public static final int			 TYPE_WEB_OUT			      = 7;			   // 外部H5页面
	public static final int			 TYPE_WEB_IN_USERINFO	      = 8;			   // 内部H5页面带用户信息 mid 参数
	public static final int			 TYPE_WEB_OUT_USERINFO	      = 9;			   // 外部H5页面带用户信息 mid 参数
	public static final int			 TYPE_EXPERT_INTERVAL_DETAILS = 10;			   // 信用卡咨询专家服务页面
	public static final int			 TYPE_TALK_DETAILS	          = 11;			   // 管家详情
	public static final int			 TYPE_BANK_CREDITLIST	      = 12;			   // 银行卡列表
	public static final int			 TYPE_THEME_CREDITLIST	      = 13;			   // 最新优惠及主题卡,跳转到信用卡主页
	public static final int			 TYPE_APPLY_HISTORY_DETAIL	  = 14;			   // 申领进度详情页
	public static final int			 TYPE_SALE_BRAND_DETAIL	      = 15;			   // 品牌优惠详情
	public static final int			 TYPE_SALE_SPECIAL_DETAIL	  = 16;			   // 优惠活动详情
	public static final int			 TYPE_SALE_BANK_DETAIL	      = 17;			   // 商户详情
	
	@Deprecated
	public static final int			TYPE_PULL_SALE					= 200;		   // 正在拉取优惠特卖列表
	@Deprecated
	public static final int			TYPE_LOCAL_PAYNOTIFY			= 201;		   // 账单缴费通知
	
	public BBSNotifyEntity() {
	    
	}
	
	/**
	 * A null table leaves every field at its default. isRead becomes true only when the stored
	 * value is exactly 1.
	 */
	public BBSNotifyEntity(BBSNotifyTable table) {
        if (table != null) {
            this.userId = table.getUserId();
            this.mid = table.getMid();
            this.title = table.getTitle();
            this.content = table.getContent();
            this.type = table.getType();
            this.bid = table.getBid();
            this.desUid = table.getDesUid();
            this.time = table.getTime();
            this.isRead = table.getIsRead() == 1;
            this.data = table.getData();
            this.arg = table.getArg();
        }
	}
	
	public BBSNotifyEntity(String mid) {
        this.mid = mid;
    }
	
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Builds a new row on each call, writing isRead as 1 for true and 0 for false, the reverse of
     * the table constructor.
     */
    public BBSNotifyTable getDbTableEntity() {
        BBSNotifyTable table = new BBSNotifyTable();
        table.setMid(mid);
        table.setTitle(title);
        table.setContent(content);
        table.setType(type);
        table.setBid(bid);
        table.setDesUid(desUid);
        table.setTime(time);
        table.setIsRead(isRead ? 1 : 0);
        table.setData(data);
        table.setUserId(userId);
        table.setArg(arg);
        
        return table;
    }

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getDesUid() {
		return desUid;
	}

	public void setDesUid(String desUid) {
		this.desUid = desUid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	public boolean hasMid() {
		return !TextUtils.isEmpty(mid);
	}
	
	public boolean hasBid() {
		return !TextUtils.isEmpty(bid);
	}

	public int getArg() {
		return arg;
	}

	public void setArg(int arg) {
		this.arg = arg;
	}

	@Override
	public boolean equals(Object o) {
		// Both sides need a non-empty mid, compared ignoring case, so "Ab" equals "aB". An entity
		// without a mid equals no other entity.
		if (o != null && o instanceof BBSNotifyEntity) {
			BBSNotifyEntity data = (BBSNotifyEntity) o;
			return this.hasMid() && data.hasMid() && this.mid.equalsIgnoreCase(data.getMid());
		}else{
			return false;
		}
	}

	/**
	 * The hash key is the mid ignoring case, or else the bid. When both are empty, the identity hash is used.
	 */
	@Override
	public int hashCode() {
		// Equal entities always have mids, so the bid and identity fallbacks only hash entities
		// that equals never matches. This keeps hashCode consistent with equals.
		String key = "";
		if (hasMid()) {
			return caseInsensitiveHash(mid);
		} else if (hasBid()) {
			key = bid;
		}
		
		return !TextUtils.isEmpty(key) ? key.hashCode() : super.hashCode();
	}

	/**
	 * Folds each character to upper case and then to lower case, following the per-character
	 * comparison of equalsIgnoreCase, and then applies String's base-31 polynomial. For example,
	 * "Ab" and "aB" both give 31*97+98 = 3105, the same value as "ab".hashCode().
	 */
	private static int caseInsensitiveHash(String s) {
		int h = 0;
		for (int i = 0; i < s.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		}
		return h;
	}
	
	/**
	 * Uses the same test as hasMid: an entity counts only once it has a non-empty mid.
	 */
	public boolean isEffective() {
		return hasMid();
	}

	@Override
	public String toString() {
		// Includes every field, token among them, and prints "null" for fields set to null.
		return "BBSNotifyEntity [userId=" + userId + ", mid=" + mid
				+ ", title=" + title + ", content=" + content + ", type="
				+ type + ", bid=" + bid + ", desUid=" + desUid + ", token="
				+ token + ", time=" + time + ", isRead=" + isRead + ", data="
				+ data + ", arg=" + arg + "]";
	}
}
