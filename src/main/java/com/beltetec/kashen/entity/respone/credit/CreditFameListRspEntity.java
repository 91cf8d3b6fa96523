/*
 * Response holding a list of TypeEntity items under the name fameList, together with the shared
 * fields of BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone.credit;

import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

public class CreditFameListRspEntity extends BaseRspEntity {
    
    private static final long serialVersionUID                                            = 3561939823855096495L;
    
    /**
     * Empty rather than null by default. The getter and setter share the list reference, so
     * changes made through either holder are seen by the other.
     */
    private ArrayList<TypeEntity> fameList = new ArrayList<TypeEntity>();

    public CreditFameListRspEntity() {
        super();
    }

    
    public ArrayList<TypeEntity> getFameList() {
        return fameList;
    }


    public void setFameList(ArrayList<TypeEntity> fameList) {
        this.fameList = fameList;
    }


    @Override
    public String toString() {
        return "CreditFameListRspEntity [" + super.toStringWithoutData() + "fameList=" + fameList + "]";
    }
}
