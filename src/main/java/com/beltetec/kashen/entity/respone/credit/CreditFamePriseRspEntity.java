/*
 * Response holding a single TypeEntity under the name fameEntity beside the shared BaseRspEntity
 * fields.
 */
package com.beltetec.kashen.entity.respone.credit;

import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

public class CreditFamePriseRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -7496146000755712262L;
    
    /**
     * Null until set, so callers must check it before use; toString then prints "null" for it.
     */
    private TypeEntity fameEntity = null;

    public CreditFamePriseRspEntity() {
        super();
    }
    
    public TypeEntity getFameEntity() {
        return fameEntity;
    }

    public void setFameEntity(TypeEntity fameEntity) {
        this.fameEntity = fameEntity;
    }

    @Override
    public String toString() {
        return "CreditFamePriseRspEntity [" + super.toStringWithoutData() + "fameEntity=" + fameEntity + "]";
    }
    
}
