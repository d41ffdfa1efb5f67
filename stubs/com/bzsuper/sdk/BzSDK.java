package com.bzsuper.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the host framework that loads the plug-in: it keeps the application and activity the
 * host hands in, the plug-in's activity callback, and passes what the plug-in reports to a listener.
 */
public class BzSDK {

	public interface Listener {
		void onResult(int code, String msg);

		void onLoginResult(String data);

		void onLogout();

		void onSwitchAccount();
	}

	private static BzSDK instance;
	private Application application;
	private Activity context;
	private Listener listener;
	private ActivityCallbackAdapter activityCallback;
	private final SDKParams params = new SDKParams();

	public static BzSDK getInstance() {
		if (instance == null) {
			instance = new BzSDK();
		}
		return instance;
	}

	/** The host's part: hands in the application and the game's activity. */
	public void init(Application application, Activity context, Listener listener) {
		this.application = application;
		this.context = context;
		this.listener = listener;
	}

	public SDKParams getSDKParams() {
		return params;
	}

	public Application getApplication() {
		return application;
	}

	public Activity getContext() {
		return context;
	}

	public void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public ActivityCallbackAdapter getActivityCallback() {
		return activityCallback;
	}

	public void onResult(int code, String msg) {
		listener.onResult(code, msg);
	}

	public void onLoginResult(String data) {
		listener.onLoginResult(data);
	}

	public void onLogout() {
		listener.onLogout();
	}

	public void onSwitchAccount() {
		listener.onSwitchAccount();
	}
}
