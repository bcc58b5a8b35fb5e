/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: the listener
 * a LocationClient reports to.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	/** never called by the stand-in: it finds no points of interest */
	void onReceivePoi(BDLocation location);
}
