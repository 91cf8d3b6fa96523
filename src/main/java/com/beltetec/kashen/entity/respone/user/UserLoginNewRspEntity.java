/*
 * Carries the login response: it extends the shared response base with the logged-in user's
 * details and a flag marking a newly registered user, all set and read through plain accessors
 * with no checks.
 */
package com.beltetec.kashen.entity.respone.user;

import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 用户登陆请求返回实体
 * 
 */
public class UserLoginNewRspEntity extends BaseRspEntity
{
    /**
     * 用户登陆请求返回实体 - 序列化id
     */
    private static final long   serialVersionUID = -6686141046098919592L;
    /**
     * 返回中的用户信息
     */
    private LoginUserInfoEntity loginUserInfoEntity;
    /**
     * 用户状态，是否是新注册用户
     */
    private boolean             isRegisted       = false;

    public LoginUserInfoEntity getLoginUserInfoEntity()
    {
        return loginUserInfoEntity;
    }

    public void setLoginUserInfoEntity(LoginUserInfoEntity loginUserInfoEntity)
    {
        this.loginUserInfoEntity = loginUserInfoEntity;
    }

    public boolean isRegisted()
    {
        return isRegisted;
    }

    /**
     * The flag starts false, so a response built without calling this reports an existing user.
     */
    public void setRegisted(boolean isRegisted)
    {
        this.isRegisted = isRegisted;
    }

    @Override
    public String toString()
    {
        // Uses the base class's toStringWithoutData text rather than a full rendering, then
        // appends the user info and the flag.
        return "UserLoginNewRspEntity [" + super.toStringWithoutData() + ", loginUserInfoEntity="
                + loginUserInfoEntity + ", isRegisted=" + isRegisted + "]";
    }

}
