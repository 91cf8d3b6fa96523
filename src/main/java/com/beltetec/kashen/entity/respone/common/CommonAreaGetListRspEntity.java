/*
 * Response carrying area entries as AreaDistrictEntity items; the field is typed ArrayList rather
 * than List, so the setter accepts only ArrayList instances.
 */
package com.beltetec.kashen.entity.respone.common;

import com.beltetec.kashen.entity.AreaDistrictEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 地区列表返回实体
 * @FileName：CommonAreaGetListRspEntity.java
 */
public class CommonAreaGetListRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 4116170672209696463L;

    /** 地区列表 **/
    private ArrayList<AreaDistrictEntity> areaList = new ArrayList<AreaDistrictEntity>();

    /**
     * Returns the backing ArrayList, empty until filled, so an area list can be built by adding to
     * it in place.
     */
    public ArrayList<AreaDistrictEntity> getAreaList() {
        return areaList;
    }

    public void setAreaList(ArrayList<AreaDistrictEntity> areaList) {
        this.areaList = areaList;
    }

    @Override
    public String toString() {
        return "CommonAreaGetListRspEntity [" + super.toStringWithoutData() + ", areaList=" + areaList + "]";
    }

}
