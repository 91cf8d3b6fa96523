/*
 * Paged points-ranking response: the ranked UserInfoEntity list, a has-next flag, and the
 * logged-in user's own rank, nickname and portrait. Each field has its own getter and setter with
 * no checks. The logged-in user's values do not come from the list, so that user may be missing
 * from the current page.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.UserInfoEntity;

import java.util.ArrayList;

/**
 * 获取用户积分榜列表
 * **/
public class UserDeseRankListRspEntity extends BaseRspEntity {

	/**
	 * Used by Java serialization; changing it makes earlier serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1302133843861503938L;

	/** 是否还有下一页数据 */
	private boolean isHadNext = false;
	
	/** 登录用户排名 */
	private int loginUserRankLevel;
	
	/** 登录用户昵称 */
	private String loginUserNickName;
	
	/** 登录用户头像 */
	private String loginUserPortrait;
	
    /**积分排行榜信息*/
	private ArrayList<UserInfoEntity> userInfoRankList = new ArrayList<UserInfoEntity>();
	
	public boolean isHadNext() {
		return isHadNext;
	}

	/**
	 * With isHadNext(), JavaBeans tools see this property as hadNext.
	 */
	public void setHadNext(boolean isHadNext) {
		this.isHadNext = isHadNext;
	}

	public ArrayList<UserInfoEntity> getUserInfoRankList() {
		return userInfoRankList;
	}

	public void setUserInfoRankList(ArrayList<UserInfoEntity> userInfoRankList) {
		// Stores the reference passed in, so null replaces the empty default list.
		this.userInfoRankList = userInfoRankList;
	}

	public int getLoginUserRankLevel() {
		// Has no initializer, so it reads 0 until set, and an unset rank cannot be told apart from
		// an explicit 0.
		return loginUserRankLevel;
	}

	public void setLoginUserRankLevel(int loginUserRankLevel) {
		this.loginUserRankLevel = loginUserRankLevel;
	}

	public String getLoginUserNickName() {
		// Stays null until setLoginUserNickName is called, and the portrait getter below behaves
		// the same way.
		return loginUserNickName;
	}

	public void setLoginUserNickName(String loginUserNickName) {
		this.loginUserNickName = loginUserNickName;
	}

	public String getLoginUserPortrait() {
		return loginUserPortrait;
	}

	public void setLoginUserPortrait(String loginUserPortrait) {
		this.loginUserPortrait = loginUserPortrait;
	}

	@Override
	public String toString() {
		// Puts the superclass's toStringWithoutData() output first, then every field, with unset
		// strings printed as null.
		return "UserDeseRankListRspEntity [" + super.toStringWithoutData()
				+ ", isHadNext=" + isHadNext + ", loginUserRankLevel="
				+ loginUserRankLevel + ", loginUserNickName="
				+ loginUserNickName + ", loginUserPortrait="
				+ loginUserPortrait + ", userInfoRankList=" + userInfoRankList
				+ "]";
	}

}
