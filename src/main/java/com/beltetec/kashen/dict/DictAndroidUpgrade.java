/*
 * Serializable wrapper around one SpecialUpgradeEntity, which is null until setUpgradeEntity
 * stores one; the getter returns that same reference.
 */
package com.beltetec.kashen.dict;

import com.beltetec.kashen.entity.common.SpecialUpgradeEntity;

import java.io.Serializable;

public class DictAndroidUpgrade implements Serializable {

  private SpecialUpgradeEntity upgradeEntity = null;

  public DictAndroidUpgrade() {

  }

  public SpecialUpgradeEntity getUpgradeEntity() {
    return this.upgradeEntity;
  }

  /**
   * Stores the reference as given, without copying; passing null clears it.
   */
  public void setUpgradeEntity(SpecialUpgradeEntity upgradeEntity) {
    this.upgradeEntity = upgradeEntity;
  }

  @Override
  public String toString() {
    return "DictAndroidUpgradeEntity{" +
            "upgradeEntity=" + upgradeEntity +
            '}';
  }
}
