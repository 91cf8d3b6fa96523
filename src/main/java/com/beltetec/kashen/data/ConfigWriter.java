/*
 * Contract for writing settings: a general Object setter plus a String setter.
 */
package com.beltetec.kashen.data;

public interface ConfigWriter {

	public void put(String key, Object value);

	// -------------------------------------------------------------------
	// 统一接口
	public void putString(String key, String value);

}
