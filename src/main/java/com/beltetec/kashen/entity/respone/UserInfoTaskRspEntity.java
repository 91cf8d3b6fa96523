package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.UserTaskEntity;
import java.util.ArrayList;

public class UserInfoTaskRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 1L;

    private ArrayList<UserTaskEntity> userTaskList = new ArrayList<>();

    public ArrayList<UserTaskEntity> getUserTaskList() {
        return userTaskList;
    }

    public void setUserTaskList(ArrayList<UserTaskEntity> userTaskList) {
        this.userTaskList = userTaskList;
    }

    @Override
    public String toString() {
        return "UserInfoTaskRspEntity [" + super.toStringWithoutData() + ", userTaskList=" + userTaskList + "]";
    }
}
