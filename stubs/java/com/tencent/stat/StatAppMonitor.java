package com.tencent.stat;

/** Stand-in for Tencent MTA's API call report (the analytics service can't be had). */
public class StatAppMonitor {
    private final String name;
    private String interfaceName;
    private long millisecondsConsume;
    private long reqSize;
    private long respSize;
    private int returnCode;
    private int resultType;

    public StatAppMonitor(String name) {
        this.name = name;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setMillisecondsConsume(long millisecondsConsume) {
        this.millisecondsConsume = millisecondsConsume;
    }

    public void setReqSize(long reqSize) {
        this.reqSize = reqSize;
    }

    public void setRespSize(long respSize) {
        this.respSize = respSize;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    @Override
    public String toString() {
        return name + " " + interfaceName + " " + millisecondsConsume + "ms req=" + reqSize + " resp=" + respSize
                + " code=" + returnCode + " result=" + resultType;
    }
}
