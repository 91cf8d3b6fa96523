/*
 * Groups everything shown for one credit card series: the series record, its cards, two lists of
 * CreditDescEntity items and related ShopSaleEntity sales, all on top of BaseRspEntity. Each field
 * has a plain getter and setter that store and return references directly, with no copying or
 * checks. toString joins the base class's toStringWithoutData text with every field in declaration
 * order.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.CreditDescEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.common.CreditSeriesEntity;
import com.beltetec.kashen.entity.common.ShopSaleEntity;

import java.util.ArrayList;

public class CreditSeriesDetailsRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = 5000018350819121105L;
	
	/**
	 * Explicitly null until set; unlike the lists below it has no empty default, so readers need a
	 * null check before using it.
	 */
	private CreditSeriesEntity creditSeriesEntity = null;
	private ArrayList<CreditEntity> creditList 				  = new ArrayList<CreditEntity>();
	/**
	 * The feature and description lists share the CreditDescEntity type and are told apart only by
	 * which field holds them.
	 */
	private ArrayList<CreditDescEntity> creditseriesFeatureList = new ArrayList<CreditDescEntity>();
	private ArrayList<CreditDescEntity> creditseriesDescList 	  = new ArrayList<CreditDescEntity>();
	private ArrayList<ShopSaleEntity> saleList = new ArrayList<ShopSaleEntity>();
	
	public CreditSeriesEntity getCreditSeriesEntity() {
		return creditSeriesEntity;
	}
	public void setCreditSeriesEntity(CreditSeriesEntity creditSeriesEntity) {
		this.creditSeriesEntity = creditSeriesEntity;
	}
	public ArrayList<CreditEntity> getCreditList() {
		return creditList;
	}
	/**
	 * Passing null here replaces the empty default, after which getCreditList returns null.
	 */
	public void setCreditList(ArrayList<CreditEntity> creditList) {
		this.creditList = creditList;
	}
	public ArrayList<CreditDescEntity> getCreditseriesFeatureList() {
		return creditseriesFeatureList;
	}
	public void setCreditseriesFeatureList(
			ArrayList<CreditDescEntity> creditseriesFeatureList) {
		this.creditseriesFeatureList = creditseriesFeatureList;
	}
	public ArrayList<CreditDescEntity> getCreditseriesDescList() {
		return creditseriesDescList;
	}
	public void setCreditseriesDescList(
			ArrayList<CreditDescEntity> creditseriesDescList) {
		this.creditseriesDescList = creditseriesDescList;
	}
	public ArrayList<ShopSaleEntity> getSaleList() {
		return saleList;
	}
	public void setSaleList(ArrayList<ShopSaleEntity> saleList) {
		this.saleList = saleList;
	}
	
	@Override
	public String toString() {
		return "CreditSeriesDetailsRspEntity [" + super.toStringWithoutData()
				+ ", creditSeriesEntity=" + creditSeriesEntity
				+ ", creditList=" + creditList + ", creditseriesFeatureList="
				+ creditseriesFeatureList + ", creditseriesDescList="
				+ creditseriesDescList + ", saleList=" + saleList + "]";
	}
	
}
