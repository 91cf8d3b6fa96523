/*
 * Response carrying hot-search brands as a list of BrandEntity plus a separate count, on top of
 * the shared BaseRspEntity fields.
 */
package com.beltetec.kashen.entity.respone.sale;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;

import java.util.ArrayList;

public class SaleBrandHotSearchRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -5032346970982019935L;
    
    /**
     * Set on its own and never derived from the list, so it can differ from the list size; a count
     * of 20 with five brands in the list is possible.
     */
    private int count = 0;
    private ArrayList<BrandEntity> mBrandLists = new ArrayList<BrandEntity>();

    public SaleBrandHotSearchRspEntity() {
        super();
    }

    /**
     * The accessors are named BrandLists, while the field and its toString label are mBrandLists.
     */
    public ArrayList<BrandEntity> getBrandLists() {
        return mBrandLists;
    }

    public void setBrandLists(ArrayList<BrandEntity> mBrandLists) {
        this.mBrandLists = mBrandLists;
    }
    
    public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
    public String toString() {
        return "SaleBrandHotSearchRspEntity[" + super.toStringWithoutData() + "，count=" + count + "，mBrandLists="
               + mBrandLists + "]";
    }

}
