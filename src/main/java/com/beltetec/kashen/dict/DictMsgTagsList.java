/*
 * Serializable wrapper for a list of MessageTagEntity objects, null until setTagsList stores one.
 */
package com.beltetec.kashen.dict;

import com.beltetec.kashen.entity.MessageTagEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class DictMsgTagsList implements Serializable {

  private ArrayList<MessageTagEntity> tagsList = null;

  public DictMsgTagsList() {

  }

  public ArrayList<MessageTagEntity> getTagsList() {
    return this.tagsList;
  }

  /**
   * Stores the given list by reference; a later call replaces it outright rather than merging.
   */
  public void setTagsList(ArrayList<MessageTagEntity> tagsList) {
    this.tagsList = tagsList;
  }

  @Override
  public String toString() {
    return "DictMsgTagsListEntity{" +
            "tagsList=" + tagsList +
            '}';
  }
}
