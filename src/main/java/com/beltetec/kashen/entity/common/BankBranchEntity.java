package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class BankBranchEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address = "";
    private String branchId = "";
    private String branchName = "";
    private String telephone = "";
    private double branchLocationLat;
    private double branchLocationLng;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public double getBranchLocationLat() {
        return branchLocationLat;
    }

    public void setBranchLocationLat(double branchLocationLat) {
        this.branchLocationLat = branchLocationLat;
    }

    public double getBranchLocationLng() {
        return branchLocationLng;
    }

    public void setBranchLocationLng(double branchLocationLng) {
        this.branchLocationLng = branchLocationLng;
    }

    @Override
    public String toString() {
        return "BankBranchEntity [address=" + address + ", branchId=" + branchId + ", branchName=" + branchName + ", telephone=" + telephone + ", branchLocationLat=" + branchLocationLat + ", branchLocationLng=" + branchLocationLng + "]";
    }
}
