/*
 * Serializable holder of two BBSForumEntity lists, one for credit-tagged forums and one for
 * loan-tagged forums, both null until set.
 */
package com.beltetec.kashen.dict;

import com.beltetec.kashen.entity.bbs.BBSForumEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Has no explicit constructor, so the default public no-argument one applies, matching the empty
 * constructors of the other holders.
 */
public class DictRecommendForum implements Serializable {

  private ArrayList<BBSForumEntity> creditTagsForumList = null;
  private ArrayList<BBSForumEntity> loanTagsForumList = null;

  public ArrayList<BBSForumEntity> getCreditTagsForumList() {
    return this.creditTagsForumList;
  }

  public ArrayList<BBSForumEntity> getLoanTagsForumList() {
    return this.loanTagsForumList;
  }

  /**
   * Stores the caller's list by reference, with no copy.
   */
  public void setCreditTagsForumList(
      ArrayList<BBSForumEntity> creditTagsForumList) {
    this.creditTagsForumList = creditTagsForumList;
  }

  public void setLoanTagsForumList(ArrayList<BBSForumEntity> loanTagsForumList) {
    this.loanTagsForumList = loanTagsForumList;
  }

  @Override
  public String toString() {
    // Unset lists print as null.
    return "DictRecommendForumEntity{" +
            "creditTagsForumList=" + creditTagsForumList +
            ", loanTagsForumList=" + loanTagsForumList +
            '}';
  }
}
