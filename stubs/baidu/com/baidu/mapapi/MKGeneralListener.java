/*
 * Stands in for the Baidu map SDK (no registry serves it): the listener BMapManager.init reports
 * the engine's network and key state to.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
