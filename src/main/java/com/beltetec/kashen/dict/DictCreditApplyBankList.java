/*
 * Serializable wrapper for a list of BankEntity objects; the list is null until setBankList runs.
 */
package com.beltetec.kashen.dict;

import com.beltetec.kashen.entity.common.BankEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class DictCreditApplyBankList implements Serializable {

  private ArrayList<BankEntity> bankList = null;

  public DictCreditApplyBankList() {

  }

  public ArrayList<BankEntity> getBankList() {
    return this.bankList;
  }

  /**
   * Keeps the caller's list itself, so later changes to it show through getBankList.
   */
  public void setBankList(ArrayList<BankEntity> bankList) {
    this.bankList = bankList;
  }

  @Override
  public String toString() {
    return "DictCreditApplyBankListEntity{" +
            "bankList=" + bankList +
            '}';
  }
}
