/*
 * Serializable bundle of global app settings: page URLs, on/off flags, ad display settings, and
 * lists of ad configs, sale platforms and sale banks. Every instance field starts with a non-null
 * default (empty strings, false, 0 or empty lists), except rewardVideoDialogStyle, which starts at
 * VALUE_TWO, so a fresh instance can be read without null checks. Setters store values as given,
 * so passing null replaces a default with null. List getters return the held list itself, so
 * callers that modify it change this object.
 */
package com.beltetec.kashen.dict;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.TypeEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class DictGlobal implements Serializable {

  /**
   * The only constant this class reads is VALUE_TWO, for the default of rewardVideoDialogStyle;
   * callers that compare against these numbers give them their meaning.
   */
  public static final int VALUE_NEG_ONE = -1;
  public static final int VALUE_ONE = 1;
  public static final int VALUE_TWO = 2;
  public static final int VALUE_THREE = 3;
  public static final int VALUE_FOUR = 4;
  /**
   * MODE_ONE to MODE_THREE have the same values as VALUE_ONE to VALUE_THREE, so a stored number
   * cannot show which set it was compared against.
   */
  public static final int MODE_ONE = 1;
  public static final int MODE_TWO = 2;
  public static final int MODE_THREE = 3;

  /**
   * String settings default to the empty string, so callers can test isEmpty() directly unless a
   * setter has stored null.
   */
  private String changePhoneUrl = "";

  private boolean enableUserInviteMsg = false;
  private boolean enableJVerify = false;
  private boolean enableSrsVerify = false;

  private String userTaskUrl = "";
  private boolean testFlag = false;
  private String qaDesc = "";
  /**
   * Defaults to 0, a value that none of the constants above names.
   */
  private int adsShowType = 0;
  /**
   * The only field whose default comes from a constant: 2, via VALUE_TWO.
   */
  private int rewardVideoDialogStyle = VALUE_TWO;
  private String creditCoinDesc = "";
  private String creditCoinDialogUrl = "";
  private String creditCoinUserHomeUrl = "";
  private String exchangeMallUrl = "";
  private String walletHomeBottomRightUrl = "";
  private String withdrawUrl = "";
  private String vipDetailUrl = "";
  /**
   * These lists start empty rather than null, unlike the single-list holders in this package,
   * whose fields start as null.
   */
  private ArrayList<DictOpenAdsList> openAdsConfigList =
      new ArrayList<DictOpenAdsList>();
  private ArrayList<Integer> bbsThreadDetailsAdsIndexList =
      new ArrayList<Integer>();

  private ArrayList<TypeEntity> salePlatformList = new ArrayList<TypeEntity>();
  private ArrayList<BankEntity> saleBankList = new ArrayList<BankEntity>();

  public DictGlobal() {

  }

  /**
   * Each flag starts false and changes only through its setter.
   */
  public void setEnableJVerify(boolean enableJVerify) {
    this.enableJVerify = enableJVerify;
  }

  public void setEnableSrsVerify(boolean enableSrsVerify) {
    this.enableSrsVerify = enableSrsVerify;
  }

  public void setEnableUserInviteMsg(boolean enableUserInviteMsg) {
    this.enableUserInviteMsg = enableUserInviteMsg;
  }

  public void setExchangeMallUrl(String exchangeMallUrl) {
    this.exchangeMallUrl = exchangeMallUrl;
  }

  /**
   * Replaces the whole list; the previous list object is dropped, not cleared or merged.
   */
  public void setOpenAdsConfigList(
      ArrayList<DictOpenAdsList> openAdsConfigList) {
    this.openAdsConfigList = openAdsConfigList;
  }

  /**
   * Writes qaDesc, the same field getQaDesc returns, even though the parameter name is spelled
   * differently.
   */
  public void setQaDesc(String qADesc) {
    this.qaDesc = qADesc;
  }

  public void setRewardVideoDialogStyle(int rewardVideoDialogStyle) {
    this.rewardVideoDialogStyle = rewardVideoDialogStyle;
  }

  public void setSaleBankList(ArrayList<BankEntity> saleBankList) {
    this.saleBankList = saleBankList;
  }

  public void setSalePlatformList(ArrayList<TypeEntity> salePlatformList) {
    this.salePlatformList = salePlatformList;
  }

  public void setTestFlag(boolean testFlag) {
    this.testFlag = testFlag;
  }

  public void setUserTaskUrl(String userTaskUrl) {
    this.userTaskUrl = userTaskUrl;
  }

  public void setVipDetailUrl(String vipDetailUrl) {
    this.vipDetailUrl = vipDetailUrl;
  }

  public void setWalletHomeBottomRightUrl(String walletHomeBottomRightUrl) {
    this.walletHomeBottomRightUrl = walletHomeBottomRightUrl;
  }

  public void setWithdrawUrl(String withdrawUrl) {
    this.withdrawUrl = withdrawUrl;
  }

  public int getAdsShowType() {
    return this.adsShowType;
  }

  /**
   * Returns the held list, not a copy.
   */
  public ArrayList<Integer> getBbsThreadDetailsAdsIndexList() {
    return this.bbsThreadDetailsAdsIndexList;
  }

  public String getChangePhoneUrl() {
    return this.changePhoneUrl;
  }

  public String getCreditCoinDesc() {
    return this.creditCoinDesc;
  }

  public String getCreditCoinDialogUrl() {
    return this.creditCoinDialogUrl;
  }

  public String getCreditCoinUserHomeUrl() {
    return this.creditCoinUserHomeUrl;
  }

  public String getExchangeMallUrl() {
    return this.exchangeMallUrl;
  }

  public ArrayList<DictOpenAdsList> getOpenAdsConfigList() {
    return this.openAdsConfigList;
  }

  public String getQaDesc() {
    return this.qaDesc;
  }

  public int getRewardVideoDialogStyle() {
    return this.rewardVideoDialogStyle;
  }

  public ArrayList<BankEntity> getSaleBankList() {
    return this.saleBankList;
  }

  public ArrayList<TypeEntity> getSalePlatformList() {
    return this.salePlatformList;
  }

  public String getUserTaskUrl() {
    return this.userTaskUrl;
  }

  public String getVipDetailUrl() {
    return this.vipDetailUrl;
  }

  public String getWalletHomeBottomRightUrl() {
    return this.walletHomeBottomRightUrl;
  }

  public String getWithdrawUrl() {
    return this.withdrawUrl;
  }

  public boolean isEnableJVerify() {
    return this.enableJVerify;
  }

  public boolean isEnableSrsVerify() {
    return this.enableSrsVerify;
  }

  public boolean isEnableUserInviteMsg() {
    return this.enableUserInviteMsg;
  }

  public boolean isTestFlag() {
    return this.testFlag;
  }

  @Override
  public String toString() {
    // Strings are wrapped in single quotes, and each list prints through ArrayList.toString, which
    // uses each element's own toString; qaDesc appears under the label QADesc.
    return "DictGlobalEntity{" + "changePhoneUrl='" + this.changePhoneUrl + '\''
        + ", enableUserInviteMsg=" + this.enableUserInviteMsg
        + ", enableJVerify=" + this.enableJVerify + ", enableSrsVerify="
        + this.enableSrsVerify + ", userTaskUrl='" + this.userTaskUrl + '\''
        + ", testFlag=" + this.testFlag + ", QADesc='" + this.qaDesc + '\''
        + ", adsShowType=" + this.adsShowType + ", rewardVideoDialogStyle="
        + this.rewardVideoDialogStyle + ", creditCoinDesc='"
        + this.creditCoinDesc + '\'' + ", creditCoinDialogUrl='"
        + this.creditCoinDialogUrl + '\'' + ", creditCoinUserHomeUrl='"
        + this.creditCoinUserHomeUrl + '\'' + ", exchangeMallUrl='"
        + this.exchangeMallUrl + '\'' + ", withdrawUrl='" + this.withdrawUrl
        + '\'' + ", vipDetailUrl='" + this.vipDetailUrl + '\''
        + ", walletHomeBottomRightUrl='" + this.walletHomeBottomRightUrl + '\''
        + ", openAdsConfigList=" + this.openAdsConfigList
        + ", bbsThreadDetailsAdsIndexList=" + this.bbsThreadDetailsAdsIndexList
        + ", salePlatformList=" + this.salePlatformList + ", saleBankList="
        + this.saleBankList + '}';
  }

  /**
   * Any int is stored, including values that no constant names.
   */
  public void setAdsShowType(int adsShowType) {
    this.adsShowType = adsShowType;
  }

  /**
   * Replaces the list reference; passing null makes getBbsThreadDetailsAdsIndexList return null.
   */
  public void setBbsThreadDetailsAdsIndexList(
      ArrayList<Integer> bbsThreadDetailsAdsIndexList) {
    this.bbsThreadDetailsAdsIndexList = bbsThreadDetailsAdsIndexList;
  }

  public void setChangePhoneUrl(String changePhoneUrl) {
    this.changePhoneUrl = changePhoneUrl;
  }

  public void setCreditCoinDesc(String creditCoinDesc) {
    this.creditCoinDesc = creditCoinDesc;
  }

  public void setCreditCoinDialogUrl(String creditCoinDialogUrl) {
    this.creditCoinDialogUrl = creditCoinDialogUrl;
  }

  public void setCreditCoinUserHomeUrl(String creditCoinUserHomeUrl) {
    this.creditCoinUserHomeUrl = creditCoinUserHomeUrl;
  }
}
