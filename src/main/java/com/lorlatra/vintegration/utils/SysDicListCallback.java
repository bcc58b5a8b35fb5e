/*
 * Receives the SysDicValue list produced by a SysDicListTask request.
 */
package com.lorlatra.vintegration.utils;

import com.lorlatra.vintegration.bean.SysDicValue;

import java.util.List;

public interface SysDicListCallback {

	public void onLoaded(List<SysDicValue> sysDicValueList);
}
