/*
 * Receives the list of SysDicValue entries loaded for one dictionary request.
 */
package com.lorlatra.vintegration.utils;

import com.lorlatra.vintegration.bean.SysDicValue;

import java.util.List;

public interface SysDicCallback {
	
	public void onLoaded(List<SysDicValue> sysDicValueList);
}
