/*
 * Serializable wrapper for a list of TypeEntity objects, null until setTypeList stores one.
 */
package com.beltetec.kashen.dict;

import com.beltetec.kashen.entity.common.TypeEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class DictCreditTypeList implements Serializable {

  private ArrayList<TypeEntity> typeList = null;

  public DictCreditTypeList() {

  }

  /**
   * Returns the stored list itself, not a copy, so edits by the caller change this object's state.
   */
  public ArrayList<TypeEntity> getTypeList() {
    return this.typeList;
  }

  public void setTypeList(ArrayList<TypeEntity> typeList) {
    this.typeList = typeList;
  }

  @Override
  public String toString() {
    return "DictCreditTypeListEntity{" +
            "typeList=" + typeList +
            '}';
  }
}
