package com.tygrm.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.ITYRBackCallBack;
import com.tygrm.sdk.cb.TYRSDKListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the channel's sign-in and billing SDK, which can't be had here. Init reports state 1,
 * login state 2 with a new session; pay answers unpaid (state 5) unless a test sets payState; exit
 * takes the game-exit branch. It records the hooks that arrived (name to the context given), the role
 * reports and the orders, and keeps the game's listener so that a run can play the channel's logout.
 */
public class TYRSDK {
	private static TYRSDK instance;
	public final Map<String, Object> hooks = new LinkedHashMap<>();
	public final List<TYRUploadInfo> roleInfos = new ArrayList<>();
	public final List<TYRPayGameParams> orders = new ArrayList<>();
	public TYRSDKListener listener;
	public int payState = 5;
	private int sessions;

	public static TYRSDK getInstance() {
		if (instance == null) {
			instance = new TYRSDK();
		}
		return instance;
	}

	public void onAppAttachBaseContext(Application app, Context base) { hooks.put("onAppAttachBaseContext", app); }
	public void onAppConfigurationChanged(Application app, Configuration config) { hooks.put("onAppConfigurationChanged", app); }
	public void onAppCreate(Application app) { hooks.put("onAppCreate", app); }
	public void onTerminate(Application app) { hooks.put("onTerminate", app); }
	public void onCreate(Activity activity) { hooks.put("onCreate", activity); }
	public void onStart(Activity activity) { hooks.put("onStart", activity); }
	public void onRestart(Activity activity) { hooks.put("onRestart", activity); }
	public void onResume(Activity activity) { hooks.put("onResume", activity); }
	public void onPause(Activity activity) { hooks.put("onPause", activity); }
	public void onStop(Activity activity) { hooks.put("onStop", activity); }
	public void onDestroy(Activity activity) { hooks.put("onDestroy", activity); }
	public void onConfigurationChanged(Configuration config, Activity activity) { hooks.put("onConfigurationChanged", activity); }
	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) { hooks.put("onActivityResult", activity); }
	public void onNewIntent(Intent intent, Activity activity) { hooks.put("onNewIntent", activity); }
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
		hooks.put("onRequestPermissionsResult", activity);
	}

	public void TYRInit(Activity activity, TYRSDKListener listener) {
		this.listener = listener;
		listener.onInitChange(1, "初始化成功");
	}

	public void login() {
		String sID = "sid" + (++sessions);
		String token = UUID.randomUUID().toString();
		listener.onLoginChange(2, new TYRLoginBean(sID, token, "{\"sid\":\"" + sID + "\",\"token\":\"" + token + "\"}"));
	}

	public void reportedRoleInfo(TYRUploadInfo info) {
		roleInfos.add(info);
	}

	public void pay(TYRPayGameParams order) {
		orders.add(order);
		listener.onPayResult(payState, new TYRPayBean(order.cporder_sn));
	}

	public void onKeyDown(Activity activity, ITYRBackCallBack callBack) {
		callBack.onGameExcit();
	}

	public static void CommonExitDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", (dialog, which) -> activity.finish())
				.setNegativeButton("取消", null).show();
	}
}
