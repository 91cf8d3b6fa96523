/*
 * Response entity for the personal center. It adds a logged-in user info entity and a string value
 * to the fields inherited from BaseRspEntity, and each is read and written through plain getters
 * and setters.
 */
package com.beltetec.kashen.entity.respone.user;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;

/**
 * 个人中心返回内容实体.
 */
public class UserCenterRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -3136385560897796520L;

    /** 个人中心返回登陆用户信息实体. */
    private LoginUserInfoEntity mEntity = null;

    private String mSingleInteger = "";

    public LoginUserInfoEntity getEntity() {
        return mEntity;
    }

    public void setEntity( LoginUserInfoEntity mEntity ) {
        this.mEntity = mEntity;
    }

    public void setSingleInteger( String mSingleInteger ) {
        this.mSingleInteger = mSingleInteger;
    }

    public String getSingleInteger() {
        return mSingleInteger;
    }

    @Override
    public String toString() {
        // Prints only the user entity. mSingleInteger and the inherited fields are not included.
        return "UserCenterRspEntity{" + "mEntity=" + mEntity + '}';
    }

}
