/*
 * Wraps the user information entity as a response on top of the base fields.
 */
package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.loan.LCUserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 *  用户信息获取接口
 */
public class LCUserDetailsRspEntity extends BaseRspEntity
{
    private static final long serialVersionUID = -5844189796094242020L;
    
    /**
     * Null until setUserInfo runs. Callers must check it, and toString then prints null.
     */
    private LCUserInfoEntity userInfo = null;// 用户信息
    
    public LCUserInfoEntity getUserInfo()
    {
        return userInfo;
    }
    
    public void setUserInfo(LCUserInfoEntity userInfo)
    {
        this.userInfo = userInfo;
    }
    
    @Override
    public String toString()
    {
        // Appends the user entity after the base class's toStringWithoutData text.
        return "LCUserDetailsRspEntity [" + super.toStringWithoutData() + ", userInfo=" + userInfo + "]";
    }
    
}
