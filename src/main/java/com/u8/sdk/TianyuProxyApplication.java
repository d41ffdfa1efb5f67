/*
 * Relays application-level lifecycle events to TYRSDK, passing the Application object held by
 * BzSDK along with each event's own argument. Each of the four callbacks makes exactly one
 * forwarding call, so the events reach TYRSDK in the order the host calls them.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.IApplicationListener;
import com.tygrm.sdk.core.TYRSDK;

public class TianyuProxyApplication implements IApplicationListener{

	@Override
	public void onProxyAttachBaseContext(Context base) {
		TYRSDK.getInstance().onAppAttachBaseContext(
				BzSDK.getInstance().getApplication(), base);
	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		TYRSDK.getInstance().onAppConfigurationChanged(BzSDK.getInstance().getApplication(), newConfig);
	}

	@Override
	public void onProxyCreate() {
		TYRSDK.getInstance().onAppCreate(BzSDK.getInstance().getApplication());
		
	}

	@Override
	public void onProxyTerminate() {
		TYRSDK.getInstance().onTerminate(BzSDK.getInstance().getApplication());
		
	}
	
	
	

}
