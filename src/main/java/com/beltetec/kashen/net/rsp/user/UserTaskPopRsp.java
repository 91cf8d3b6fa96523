package com.beltetec.kashen.net.rsp.user;

import com.beltetec.kashen.entity.common.TaskDialogEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.UserTaskPopParser;
import java.io.Serializable;

/**
 * Answer of the UserTaskPop request; UserTaskPopParser reads it from the "data" object.
 */
@TypeBinding(UserTaskPopParser.class)
public class UserTaskPopRsp implements Serializable {

    private TaskDialogEntity taskDialogEntity;
    private boolean show;

    public TaskDialogEntity getTaskDialogEntity() {
        return taskDialogEntity;
    }

    public void setTaskDialogEntity(TaskDialogEntity taskDialogEntity) {
        this.taskDialogEntity = taskDialogEntity;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        return "UserTaskPopRsp{" + "taskDialogEntity=" + taskDialogEntity + ", show=" + show + "}";
    }
}
