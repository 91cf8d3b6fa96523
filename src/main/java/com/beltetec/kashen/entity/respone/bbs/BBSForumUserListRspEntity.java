/*
 * Wraps a list of user records in a response; the list starts empty, the getter returns it
 * directly and the setter replaces it without copying.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取论坛用户列表Rsp
 * 
 */
public class BBSForumUserListRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 2179406229723464667L;
    
    private List<UserInfoEntity> userInfoList = new ArrayList<UserInfoEntity>();

    /**
     * @return the userInfoList
     */
    public List<UserInfoEntity> getUserInfoList() {
        return userInfoList;
    }

    /**
     * @param userInfoList the userInfoList to set
     */
    public void setUserInfoList(List<UserInfoEntity> userInfoList) {
        // A null argument is stored as is, so later callers of getUserInfoList get null instead of
        // an empty list.
        this.userInfoList = userInfoList;
    }

    @Override
    public String toString() {
        return "BBSForumUserListRspEntity [" + super.toStringWithoutData()
                + ", userInfoList=" + userInfoList + "]";
    }
    
}
