/*
 * Serializable record for one ad slot, holding a general ad code, two further ad codes and a
 * display-type number, each read and set through plain accessors.
 */
package com.beltetec.kashen.dict;

import java.io.Serializable;

/**
 * 广告的新数据结构
 *
 */
public class DictOpenAdsList implements Serializable {

  // 广告位
  private String adCode = "";
  // 穿山甲广告位
  private String csjAdCode = "";
  // 腾讯广告位
  private String gdtAdCode = "";

  // 广告显示类型
  private int adsShowType = 1;

  /**
   * The codes start as empty strings rather than null, and adsShowType starts at 1, so an unset
   * record can be read without null checks.
   */
  public DictOpenAdsList() {

  }

  public String getAdCode() {
    return this.adCode;
  }

  public int getAdsShowType() {
    return this.adsShowType;
  }

  public String getCsjAdCode() {
    return this.csjAdCode;
  }

  public String getGdtAdCode() {
    return this.gdtAdCode;
  }

  public void setAdCode(String adCode) {
    this.adCode = adCode;
  }

  public void setAdsShowType(int adsShowType) {
    this.adsShowType = adsShowType;
  }

  public void setCsjAdCode(String csjAdCode) {
    this.csjAdCode = csjAdCode;
  }

  public void setGdtAdCode(String gdtAdCode) {
    this.gdtAdCode = gdtAdCode;
  }

  @Override
  public String toString() {
    // Codes are quoted with single quotes; adsShowType is printed as a bare number.
    return "DictOpenAdsListEntity{" + "adCode='" + adCode + '\'' + ", csjAdCode='" + csjAdCode + '\'' + ", gdtAdCode='" + gdtAdCode + '\'' + ", adsShowType=" + adsShowType + '}';
  }
}
