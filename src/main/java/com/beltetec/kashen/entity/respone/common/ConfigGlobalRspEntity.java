/*
 * Response holding one ConfigGlobalEntity of global settings beside the BaseRspEntity fields;
 * toString joins the base part with that entity.
 */
package com.beltetec.kashen.entity.respone.common;

import com.beltetec.kashen.entity.common.ConfigGlobalEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 读取全局静态配置返回实体	
 * @FileName：ConfigGlobalRspEntity.java
 */
public class ConfigGlobalRspEntity extends BaseRspEntity{

	private static final long serialVersionUID = -7675240065375690478L;
	
	/** 静态配置项 */
	private ConfigGlobalEntity configGlobalEntity = null;

	/**
	 * Returns null until setConfigGlobalEntity is called, since the field starts null, so callers
	 * must check before reading settings.
	 */
	public ConfigGlobalEntity getConfigGlobalEntity() {
		return configGlobalEntity;
	}

	public void setConfigGlobalEntity(ConfigGlobalEntity configGlobalEntity) {
		this.configGlobalEntity = configGlobalEntity;
	}

	@Override
	public String toString() {
		return "ConfigGlobalRspEntity[" + super.toStringWithoutData() +
		        ",configGlobalEntity=" + configGlobalEntity + "]";
	}
	

}
