package com.beltetec.kashen.entity.loan;

import java.io.Serializable;

public class LCHardwareInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String brand = "";
    private String model = "";
    private String simPhone = "";
    private String osversion = "";
    private String operator = "";
    private String networkType = "";
    private String totalStorage = "";
    private String freeStorage = "";
    private String totalMemory = "";
    private String freeMemory = "";
    private String resolution = "";
    private String cpuType = "";
    private String cpuAbi = "";
    private String ssid = "";

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSimPhone() {
        return simPhone;
    }

    public void setSimPhone(String simPhone) {
        this.simPhone = simPhone;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getTotalStorage() {
        return totalStorage;
    }

    public void setTotalStorage(String totalStorage) {
        this.totalStorage = totalStorage;
    }

    public String getFreeStorage() {
        return freeStorage;
    }

    public void setFreeStorage(String freeStorage) {
        this.freeStorage = freeStorage;
    }

    public String getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    public String getFreeMemory() {
        return freeMemory;
    }

    public void setFreeMemory(String freeMemory) {
        this.freeMemory = freeMemory;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getCpuType() {
        return cpuType;
    }

    public void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    public String getCpuAbi() {
        return cpuAbi;
    }

    public void setCpuAbi(String cpuAbi) {
        this.cpuAbi = cpuAbi;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public String toString() {
        return "LCHardwareInfo [brand=" + brand + ", model=" + model + ", simPhone=" + simPhone + ", osversion=" + osversion + ", operator=" + operator + ", networkType=" + networkType + ", totalStorage=" + totalStorage + ", freeStorage=" + freeStorage + ", totalMemory=" + totalMemory + ", freeMemory=" + freeMemory + ", resolution=" + resolution + ", cpuType=" + cpuType + ", cpuAbi=" + cpuAbi + ", ssid=" + ssid + "]";
    }
}
