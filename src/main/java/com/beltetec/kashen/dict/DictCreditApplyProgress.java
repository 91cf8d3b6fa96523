/*
 * Serializable wrapper for a BankEntity list, shaped the same as DictCreditApplyBankList; the
 * field stays null until a list is set.
 */
package com.beltetec.kashen.dict;

import com.beltetec.kashen.entity.common.BankEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class DictCreditApplyProgress implements Serializable {

  private ArrayList<BankEntity> bankList = null;

  public DictCreditApplyProgress() {

  }

  public ArrayList<BankEntity> getBankList() {
    return this.bankList;
  }

  public void setBankList(ArrayList<BankEntity> bankList) {
    this.bankList = bankList;
  }

  @Override
  public String toString() {
    // A null list appears as null inside the braces.
    return "DictCreditApplyProgressEntity{" +
            "bankList=" + bankList +
            '}';
  }
}
