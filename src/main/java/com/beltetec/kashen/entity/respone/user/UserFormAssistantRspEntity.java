/*
 * Response entity that wraps one form assistant entity on top of the BaseRspEntity fields, set and
 * read through a single getter and setter pair.
 */
package com.beltetec.kashen.entity.respone.user;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.user.UserFormAssistantEntity;

public class UserFormAssistantRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -4871141491626324439L;

    /**
     * Stays null until the setter is called, so callers must handle a response that carries no
     * form data.
     */
    private UserFormAssistantEntity mUserFormAssistantEntity = null;

    public UserFormAssistantEntity getUserFormAssistantEntity() {
        return mUserFormAssistantEntity;
    }

    public void setUserFormAssistantEntity( UserFormAssistantEntity userFormAssistantEntity ) {
        mUserFormAssistantEntity = userFormAssistantEntity;
    }

    @Override
    public String toString() {
        return "UserProfileQueryRspEntity ["+super.toStringWithoutData()+", mUserPersonalInfoEntity='"
                + mUserFormAssistantEntity + "]";
    }

}
