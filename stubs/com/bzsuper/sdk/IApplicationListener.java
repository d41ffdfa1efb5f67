package com.bzsuper.sdk;

import android.content.Context;
import android.content.res.Configuration;

/** Stand-in for the host framework's application hooks, which it calls on its proxy application. */
public interface IApplicationListener {
	void onProxyAttachBaseContext(Context base);

	void onProxyConfigurationChanged(Configuration config);

	void onProxyCreate();

	void onProxyTerminate();
}
