/*
 * Runs the plug-in's classes the way a host would and prints what reaches BzSDK's listener and the
 * TYRSDK singleton. It covers application hooks, activity events, login, role data, two payments,
 * logout and exit. BzSDK is initialised before the plug-in objects are made, and idle() runs the
 * work they post to the main looper.
 */
package com.u8.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.UserExtraData;
import com.tygrm.sdk.core.TYRSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The host's part: hands the application and activity to BzSDK, creates the plug-in's classes and calls them. */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

	@Test
	public void run() {
		Application application = RuntimeEnvironment.getApplication();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BzSDK.getInstance().init(application, activity, new BzSDK.Listener() {
			public void onResult(int code, String msg) { System.out.println("BzSDK.onResult " + code + " " + msg); }
			public void onLoginResult(String data) { System.out.println("BzSDK.onLoginResult " + data); }
			public void onLogout() { System.out.println("BzSDK.onLogout"); }
			public void onSwitchAccount() { System.out.println("BzSDK.onSwitchAccount"); }
		});
		TYRSDK tyr = TYRSDK.getInstance();

		// Each proxy hook is forwarded to TYRSDK, and the recorded hook names are printed below.
		TianyuProxyApplication proxy = new TianyuProxyApplication();
		proxy.onProxyAttachBaseContext(application);
		proxy.onProxyConfigurationChanged(new Configuration());
		proxy.onProxyCreate();
		proxy.onProxyTerminate();
		TianyuUser user = new TianyuUser(activity);
		TianyuPay pay = new TianyuPay(activity);
		// The activity callback that the plug-in set on BzSDK, whose events also end up in
		// TYRSDK's hooks.
		BzSDK.getInstance().getActivityCallback().onResume();
		BzSDK.getInstance().getActivityCallback().onPause();
		System.out.println("hooks at TYRSDK: " + tyr.hooks.keySet());

		user.login();
		idle();

		UserExtraData data = new UserExtraData();
		// Type 3 is reported as JOIN_SERVER. TianyuSDKTest shows an empty role name arriving as
		// "1".
		data.setDataType(3);
		data.setRoleID("r1");
		data.setRoleName("");
		data.setServerName("s1");
		user.submitExtraData(data);
		idle();
		System.out.println("role info at TYRSDK: " + JSON.toJSONString(tyr.roleInfos.get(0)));

		PayParams params = new PayParams();
		params.setOrderID("20261212000000000000001");
		params.setPrice(600);
		params.setRoleId("r1");
		params.setRoleName("hero");
		params.setProductName("60 元宝");
		pay.pay(params);
		idle();
		// A payment reports role data before the order, so this is the second role entry.
		System.out.println("role info at TYRSDK: " + JSON.toJSONString(tyr.roleInfos.get(1)));
		System.out.println("order at TYRSDK: " + JSON.toJSONString(tyr.orders.get(0)));
		// An order id this short is refused with a toast and never reaches TYRSDK.
		params.setOrderID("short");
		pay.pay(params);
		idle();
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

		user.logout();
		idle();

		user.exit();
		idle();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("dialog: " + shadowOf(exit).getMessage());
		// Confirming the exit dialog finishes the activity once the looper runs.
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		System.out.println("activity finishing: " + activity.isFinishing());
	}

	private static void idle() {
		// Runs every message queued on the main looper, including the posts from
		// BzSDK.runOnMainThread.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
