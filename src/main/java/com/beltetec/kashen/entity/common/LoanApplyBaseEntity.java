package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class LoanApplyBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 贷款产品类型: the TypeEntity id of the product. */
    public enum LoanProductType {
        PERSONAL(1), COMPANY(2), UNKNOWN(0);

        private final int value;

        LoanProductType(int value) {
            this.value = value;
        }

        public static LoanProductType getValue(int value) {
            for (LoanProductType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    private String applyId = "";
    private long applyTime;
    private TypeEntity productType;
    private String name = "";
    private String phone = "";
    private double amount;
    private int age;
    private int sex;
    private CityEntity cityInfo;
    private boolean pushed;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public TypeEntity getProductType() {
        return productType;
    }

    public void setProductType(TypeEntity productType) {
        this.productType = productType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public CityEntity getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(CityEntity cityInfo) {
        this.cityInfo = cityInfo;
    }

    public boolean isPushed() {
        return pushed;
    }

    public void setPushed(boolean pushed) {
        this.pushed = pushed;
    }

    @Override
    public String toString() {
        return "LoanApplyBaseEntity [applyId=" + applyId + ", applyTime=" + applyTime + ", productType=" + productType + ", name=" + name + ", phone=" + phone + ", amount=" + amount + ", age=" + age + ", sex=" + sex + ", cityInfo=" + cityInfo + ", pushed=" + pushed + "]";
    }
}
