package com.beltetec.kashen.net.rsp.user;

import com.beltetec.kashen.entity.common.TaskDialogEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.UserNewPopParser;
import java.io.Serializable;

/**
 * Answer of the UserNewPop request; UserNewPopParser reads it from the "data" object.
 */
@TypeBinding(UserNewPopParser.class)
public class UserNewPopRsp implements Serializable {

    private TaskDialogEntity taskDialogEntity;

    public TaskDialogEntity getTaskDialogEntity() {
        return taskDialogEntity;
    }

    public void setTaskDialogEntity(TaskDialogEntity taskDialogEntity) {
        this.taskDialogEntity = taskDialogEntity;
    }

    @Override
    public String toString() {
        return "UserNewPopRsp{" + "taskDialogEntity=" + taskDialogEntity + "}";
    }
}
