/*
 * Response holding a single favorited flag that starts as false.
 */
package com.beltetec.kashen.entity.respone;

public class ShopSaleActivityFavoriteQueryRspEntity extends BaseRspEntity {

	private static final long serialVersionUID = 2741974462704760091L;
	/** 是否已经收藏 */
	private boolean isFavorited = false;

	/**
	 * JavaBeans tools see this pair as the property favorited, not isFavorited.
	 */
	public boolean isFavorited() {
		return isFavorited;
	}

	public void setFavorited(boolean isFavorited) {
		this.isFavorited = isFavorited;
	}

	@Override
	public String toString() {
		// Adds the superclass's toStringWithoutData() output before the flag.
		return "ShopSaleActivityFavoriteQueryRspEntity ["
				+ super.toStringWithoutData() + ", isFavorited=" + isFavorited
				+ "]";
	}

}
