/*
 * Wraps a single GlobalConfigEntity as a BaseRspEntity response.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.GlobalConfigEntity;

public class GlobalConfigRspEntity extends BaseRspEntity {
	private static final long serialVersionUID = -7323802515095037898L;
	/**
	 * Null until setGlobalConfigEntity runs.
	 */
	private GlobalConfigEntity globalConfigEntity = null;

	public GlobalConfigEntity getGlobalConfigEntity() {
		return globalConfigEntity;
	}

	public void setGlobalConfigEntity(GlobalConfigEntity globalConfigEntity) {
		this.globalConfigEntity = globalConfigEntity;
	}

	@Override
	public String toString() {
		// Unlike its sibling response classes, this text holds only globalConfigEntity and no
		// base-class fields.
		return "GlobalConfigRspEntity [globalConfigEntity="
				+ globalConfigEntity + "]";
	}

}
