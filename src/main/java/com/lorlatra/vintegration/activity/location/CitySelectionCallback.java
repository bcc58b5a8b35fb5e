/*
 * Callback type that receives the name of a city the user picked.
 */
package com.lorlatra.vintegration.activity.location;

/**
 * 定义选择一个城市的callback
 * 
 */
public interface CitySelectionCallback {

	public void onCitySelected(String city);

}
