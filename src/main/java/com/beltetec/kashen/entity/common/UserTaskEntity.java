package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class UserTaskEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mdtCodeValueH = "";
    private String mdtId = "";
    private String taskCode = "";
    private String taskCount = "";
    private String taskName = "";
    private String taskValue = "";

    public String getMdtCodeValueH() {
        return mdtCodeValueH;
    }

    public void setMdtCodeValueH(String mdtCodeValueH) {
        this.mdtCodeValueH = mdtCodeValueH;
    }

    public String getMdtId() {
        return mdtId;
    }

    public void setMdtId(String mdtId) {
        this.mdtId = mdtId;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskValue() {
        return taskValue;
    }

    public void setTaskValue(String taskValue) {
        this.taskValue = taskValue;
    }

    @Override
    public String toString() {
        return "UserTaskEntity [mdtCodeValueH=" + mdtCodeValueH + ", mdtId=" + mdtId + ", taskCode=" + taskCode + ", taskCount=" + taskCount + ", taskName=" + taskName + ", taskValue=" + taskValue + "]";
    }
}
