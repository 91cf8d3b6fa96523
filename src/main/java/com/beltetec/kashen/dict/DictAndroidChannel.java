/*
 * Serializable holder for three lists of channel strings (a general list, a credit list and an
 * open-ads list), each read and replaced through plain accessors.
 */
package com.beltetec.kashen.dict;

import java.io.Serializable;
import java.util.ArrayList;

public class DictAndroidChannel implements Serializable {

  /**
   * All three lists start as null, so callers must check for null before iterating unless a setter
   * has already stored a list.
   */
  private ArrayList<String> channelList = null;
  private ArrayList<String> creditChannelList = null;
  private ArrayList<String> openAdsChannelList = null;

  public DictAndroidChannel() {

  }

  public ArrayList<String> getChannelList() {
    return this.channelList;
  }

  public ArrayList<String> getCreditChannelList() {
    return this.creditChannelList;
  }

  public ArrayList<String> getOpenAdsChannelList() {
    return this.openAdsChannelList;
  }

  /**
   * Stores the caller's list itself, not a copy, so later edits to that list show through the
   * getter.
   */
  public void setChannelList(ArrayList<String> channelList) {
    this.channelList = channelList;
  }

  public void setCreditChannelList(ArrayList<String> creditChannelList) {
    this.creditChannelList = creditChannelList;
  }

  public void setOpenAdsChannelList(ArrayList<String> openAdsChannelList) {
    this.openAdsChannelList = openAdsChannelList;
  }

  @Override
  public String toString() {
    // Any unset list prints as the word null.
    return "DictAndroidChannelEntity{" +
            "channelList=" + channelList +
            ", creditChannelList=" + creditChannelList +
            ", openAdsChannelList=" + openAdsChannelList +
            '}';
  }
}
