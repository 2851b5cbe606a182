/*
 * Stands in for the Baidu map SDK (no registry serves it): the engine manager. init tells its
 * listener of a missing network connection (error 2), as the SDK does.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BMapManager {
	private final Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	/**
	 * strKey goes unchecked here; the SDK reports a bad key to onGetPermissionState.
	 */
	public boolean init(String strKey, MKGeneralListener listener) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (listener != null && (info == null || !info.isConnected())) {
			listener.onGetNetworkState(2);
		}
		return true;
	}
}
