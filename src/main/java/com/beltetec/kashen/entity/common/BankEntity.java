/*
 * Holds one bank's details, including a selection flag, and converts a subset of them to and from
 * a HotBankTable row. Only bankId, bankName, bankLogo, bankColor, sortId and saleCount cross that
 * boundary. The row constructor reads exactly these and getDbTableEntity writes exactly these, so
 * every other field comes back at its default after a round trip through the table. Identity rests
 * on bankId alone, compared without regard to case, so HashSet or list.contains treat two entities
 * with the same id as one bank whatever their other fields hold. Apart from progressUrl, which
 * starts null, every string field starts non-null.
 */
package com.beltetec.kashen.entity.common;

import android.text.TextUtils;

import com.beltetec.kashen.model.db.HotBankTable;

import java.io.Serializable;

/**
 * 银行信息数据实体
 */
public class BankEntity implements Serializable {
    
    /** 序列号 */
    private static final long serialVersionUID = 3835040314216141399L;

    /** 银行ID */
    private String bankId = "";
    /** 银行名称 */
    private String bankName = "";
    /** 银行名字的索引*/
    private String bankNamePinyinIndex = "";
    /** 银行名字的拼音 */
    private String bankNamePinyin = "";
    /** 银行名字的英文简写*/
    private String bankNameEnSign = "";
    /** 银行的全称*/
    private String bankFullName = "";
    /** 银行LOGO */
    private String bankLogo = "";
    /** 是否能够申请信用卡 */
    private boolean canApplyCredit = true;
    /** 排序ID */
    private int sortId = -1;
    /** 销售数量 */
    private int saleCount = 0;
    /** 申请进度地址 */
    private String progressUrl;
    /** 是否选择 */
    private boolean isSelected = false;
    /** 银行描述 */
    private String bankDesc = "";
    /** 联系方式 */
    private String tel = "";
    /** 热线电话 */
    private String hotLine = "";
    /** 服务时间 */
    @Deprecated
    private String hoursService = "";
    /** 银行颜色配置 */
    private String bankColor = "FFFFFF";
    
    /**
     * 构造函数
     */
    public BankEntity() {
        // All fields keep their initial values: empty strings, canApplyCredit true, sortId -1,
        // saleCount 0, isSelected false and bankColor "FFFFFF".
        super();
    }
    
    /**
     * 使用数据库创建实体
     * @param dbEntity 数据库实体
     */
    public BankEntity(HotBankTable dbEntity) {
        // A null row yields the same defaults as the no-arg constructor instead of throwing.
        if (dbEntity != null) {
            // 设置基础数据
            setBankId(dbEntity.getBankId());
            setBankName(dbEntity.getBankName());
            setBankLogo(dbEntity.getBankLogo());
            setBankColor(dbEntity.getBankColor());
            setSortId(dbEntity.getSortId());
            setSaleCount(dbEntity.getSaleCount());
        }
    }
    
    /**
     * Fields that are not passed keep their defaults. This form and the three-argument one assign
     * directly instead of calling the setters, which gives the same result because the setters do
     * nothing else.
     */
    public BankEntity(String bankId, String bankName) {
        this.bankId = bankId;
        this.bankName = bankName;
    }
    
    public BankEntity(String bankId, String bankName, String bankLogo) {
        this.bankId = bankId;
        this.bankName = bankName;
        this.bankLogo = bankLogo;
    }

    /**
     * 转换成数据库实体
     * @return 数据库实体
     */
    public HotBankTable getDbTableEntity() {
        // Builds a fresh row on each call; fields outside the six copied here, such as tel or
        // canApplyCredit, are not stored.
        HotBankTable tableEntity = new HotBankTable();
        
        tableEntity.setBankId(bankId);
        tableEntity.setBankName(bankName);
        tableEntity.setBankLogo(bankLogo);
        tableEntity.setBankColor(bankColor);
        tableEntity.setSortId(sortId);
        tableEntity.setSaleCount(saleCount);
        
        return tableEntity;
    }
    
    /**
     * bankId的Getter方法
     * @return 返回属性bankId
     */
    public String getBankId() {
        return bankId;
    }

    /**
     * bankId的Setter方法
     * @param bankId 对bankId进行赋值
     */
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * bankName的Getter方法
     * @return 返回属性bankName
     */
    public String getBankName() {
        return bankName;
    }

    /**
     * bankName的Setter方法
     * @param bankName 对bankName进行赋值
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * bankNamePinyinIndex的Getter方法
     * @return 返回属性bankNamePinyinIndex
     */
    public String getBankNamePinyinIndex() {
        return bankNamePinyinIndex;
    }

    /**
     * bankNamePinyinIndex的Setter方法
     * @param bankNamePinyinIndex 对bankNamePinyinIndex进行赋值
     */
    public void setBankNamePinyinIndex(String bankNamePinyinIndex) {
        this.bankNamePinyinIndex = bankNamePinyinIndex;
    }

    /**
     * bankFullName的Getter方法
     * @return 返回属性bankFullName
     */
    public String getBankFullName() {
        return bankFullName;
    }

    /**
     * bankFullName的Setter方法
     * @param bankFullName 对bankFullName进行赋值
     */
    public void setBankFullName(String bankFullName) {
        this.bankFullName = bankFullName;
    }

    /**
     * bankLogo的Getter方法
     * @return 返回属性bankLogo
     */
    public String getBankLogo() {
        return bankLogo;
    }

    /**
     * bankLogo的Setter方法
     * @param bankLogo 对bankLogo进行赋值
     */
    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    /**
     * sortId的Getter方法
     * @return 返回属性sortId
     */
    public int getSortId() {
        return sortId;
    }

    /**
     * sortId的Setter方法
     * @param sortId 对sortId进行赋值
     */
    public void setSortId(int sortId) {
        // sortId starts at -1 and is copied to and from the table row unchanged.
        this.sortId = sortId;
    }

    /**
     * canApplyCredit的Getter方法
     * @return 返回属性canApplyCredit
     */
    public boolean isCanApplyCredit() {
        // Reads true until set otherwise, since canApplyCredit starts true.
        return canApplyCredit;
    }

    /**
     * canApplyCredit的Setter方法
     * @param canApplyCredit 对canApplyCredit进行赋值
     */
    public void setCanApplyCredit(boolean canApplyCredit) {
        this.canApplyCredit = canApplyCredit;
    }

    /**
     * saleCount的Getter方法
     * @return 返回属性saleCount
     */
    public int getSaleCount() {
        return saleCount;
    }

    /**
     * saleCount的Setter方法
     * @param saleCount 对saleCount进行赋值
     */
    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    /**
     * progressUrl的Getter方法
     * @return 返回属性progressUrl
     */
    public String getProgressUrl() {
        return progressUrl;
    }

    /**
     * progressUrl的Setter方法
     * @param progressUrl 对progressUrl进行赋值
     */
    public void setProgressUrl(String progressUrl) {
        this.progressUrl = progressUrl;
    }

    /**
     * bankDesc的Getter方法
     * @return 返回属性bankDesc
     */
    public String getBankDesc() {
        return bankDesc;
    }

    /**
     * bankDesc的Setter方法
     * @param bankDesc 对bankDesc进行赋值
     */
    public void setBankDesc(String bankDesc) {
        this.bankDesc = bankDesc;
    }

    /**
     * isSelected的Getter方法
     * @return 返回属性isSelected
     */
    public boolean isSelected() {
        // isSelected plays no part in equals or hashCode, so toggling it does not change how the
        // entity matches in collections.
        return isSelected;
    }

    /**
     * isSelected的Setter方法
     * @param isSelected 对isSelected进行赋值
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * bankNamePinyin的Getter方法
     * @return 返回属性bankNamePinyin
     */
    public String getBankNamePinyin() {
        return bankNamePinyin;
    }

    /**
     * bankNamePinyin的Setter方法
     * @param bankNamePinyin 对bankNamePinyin进行赋值
     */
    public void setBankNamePinyin(String bankNamePinyin) {
        this.bankNamePinyin = bankNamePinyin;
    }

    /**
     * bankNameEnSign的Getter方法
     * @return 返回属性bankNameEnSign
     */
    public String getBankNameEnSign() {
        return bankNameEnSign;
    }

    /**
     * bankNameEnSign的Setter方法
     * @param bankNameEnSign 对bankNameEnSign进行赋值
     */
    public void setBankNameEnSign(String bankNameEnSign) {
        this.bankNameEnSign = bankNameEnSign;
    }

    /**
     * tel的Getter方法
     * @return 返回属性tel
     */
    public String getTel() {
        return tel;
    }

    /**
     * tel的Setter方法
     * @param tel 对tel进行赋值
     */
    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * hotLine的Getter方法
     * @return 返回属性hotLine
     */
    public String getHotLine() {
        return hotLine;
    }

    /**
     * hotLine的Setter方法
     * @param hotLine 对hotLine进行赋值
     */
    public void setHotLine(String hotLine) {
        this.hotLine = hotLine;
    }

    /**
     * hoursService的Getter方法
     * @return 返回属性hoursService
     */
    @Deprecated
    public String getHoursService() {
        return hoursService;
    }

    /**
     * hoursService的Setter方法
     * @param hoursService 对hoursService进行赋值
     */
    @Deprecated
    public void setHoursService(String hoursService) {
        this.hoursService = hoursService;
    }

    /**
     * bankColor的Getter方法
     * @return 返回属性bankColor
     */
    public String getBankColor() {
        return bankColor;
    }

    /**
     * bankColor的Setter方法
     * @param bankColor 对bankColor进行赋值
     */
    public void setBankColor(String bankColor) {
        // Stored as given; nothing checks the value against the six-character form of the default.
        this.bankColor = bankColor;
    }
    
    /**
     * BankID是否有效
     * @return true or false
     */
    public boolean hasBankId() {
        // TextUtils.isEmpty treats null and "" alike, so either kind of bankId counts as missing;
        // equals and hashCode both depend on this check.
        return !TextUtils.isEmpty(bankId);
    }
    
    /**
     * 银行名称是否有效
     * @return true or false
     */
    public boolean hasBankName() {
        return !TextUtils.isEmpty(bankName);
    }
    
    /**
     * 是否有联系方式
     * @return true or false
     */
    public boolean hasTel() {
        return !TextUtils.isEmpty(tel);
    }
    
    /**
     * 是否有热线电话
     * @return true or false
     */
    public boolean hasHotLine() {
        return !TextUtils.isEmpty(hotLine);
    }
    
    /**
     * 　是否有服务时间
     * @return true or false
     */
    @Deprecated
    public boolean hasHoursService() {
        return !TextUtils.isEmpty(hoursService);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        // Because of the instanceof test, a subclass instance with the same id also compares
        // equal.
        if (null == o
                || !(o instanceof BankEntity)) {
            return false;
        }
        
        BankEntity equalsData = (BankEntity) o;
        // Equality needs a non-empty bankId on both sides; ids "Ab" and "aB" are equal because
        // equalsIgnoreCase ignores case.
        return (this.hasBankId()
                && equalsData.hasBankId()
                && bankId.equalsIgnoreCase(equalsData.getBankId()));
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        if (hasBankId()) {
            int h = 0;
            for (int i = 0; i < bankId.length(); i++) {
                // Folding each char through toUpperCase and then toLowerCase matches how
                // equalsIgnoreCase compares chars, so ids it treats as equal hash alike. For
                // example, "Ab" and "aB" both fold to 'a' (97) and 'b' (98), giving h = 31*97 + 98
                // = 3105. On long ids the int wraps around, just as in String.hashCode.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(bankId.charAt(i)));
            }
            return h;
        } else {
            // Without an id the identity hash is used, which matches equals never pairing such an
            // entity with another.
            return super.hashCode();
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Lists the fields declared above, but not bankShortName, bankPlatform or
        // bankServiceArrayStr.
        return "BankEntity [bankId="
                + bankId + ", bankName=" + bankName + ", bankNamePinyinIndex="
                + bankNamePinyinIndex + ", bankNamePinyin=" + bankNamePinyin
                + ", bankNameEnSign=" + bankNameEnSign + ", bankFullName="
                + bankFullName + ", bankLogo=" + bankLogo + ", canApplyCredit="
                + canApplyCredit + ", sortId=" + sortId + ", saleCount="
                + saleCount + ", progressUrl=" + progressUrl + ", isSelected="
                + isSelected + ", bankDesc=" + bankDesc + ", tel=" + tel
                + ", hotLine=" + hotLine + ", hoursService=" + hoursService
                + ", bankColor=" + bankColor + "]";
    }
    

    // Read and written by the net/parser classes.
    private String bankShortName = "";

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    /**
     * bankPlatform and bankServiceArrayStr are plain strings with no parsing here; like
     * bankShortName, they are not copied to or from HotBankTable.
     */
    private String bankPlatform = "";
    private String bankServiceArrayStr = "";

    public String getBankPlatform() {
        return bankPlatform;
    }

    public void setBankPlatform(String bankPlatform) {
        this.bankPlatform = bankPlatform;
    }

    public String getBankServiceArrayStr() {
        return bankServiceArrayStr;
    }

    public void setBankServiceArrayStr(String bankServiceArrayStr) {
        this.bankServiceArrayStr = bankServiceArrayStr;
    }
}
