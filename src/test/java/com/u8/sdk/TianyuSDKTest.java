/*
 * Robolectric tests of TianyuUser, TianyuPay, TianyuProxyApplication and TianyuSDK, run against
 * BzSDK and TYRSDK. Host callbacks are logged in results as "code msg", "login <json>", "logout"
 * or "switch". TYRSDK's recorded hooks, roleInfos and orders show what the plug-in sent. The tests
 * also drive TYRSDK's listener and payState to play the channel's side.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bzsuper.sdk.ActivityCallbackAdapter;
import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.UserExtraData;
import com.tygrm.sdk.constan.UserUploadType;
import com.tygrm.sdk.core.TYRSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TianyuSDKTest {
	private final List<String> results = new ArrayList<>();
	private Application application;
	private Activity activity;
	private TianyuUser user;
	private TianyuPay pay;
	private TYRSDK tyr;

	@Before
	public void setUp() throws Exception {
		// A new process each test: the singletons start again.
		for (Class<?> c : new Class<?>[]{TianyuSDK.class, BzSDK.class, TYRSDK.class}) {
			// Each of the three classes must keep its singleton in a static field named instance.
			// setAccessible reaches that field even when it is private.
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		application = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// BzSDK receives its application, activity and listener before TianyuUser and TianyuPay
		// are built.
		BzSDK.getInstance().init(application, activity, new BzSDK.Listener() {
			public void onResult(int code, String msg) { results.add(code + " " + msg); }
			public void onLoginResult(String data) { results.add("login " + data); }
			public void onLogout() { results.add("logout"); }
			public void onSwitchAccount() { results.add("switch"); }
		});
		tyr = TYRSDK.getInstance();
		user = new TianyuUser(activity);
		pay = new TianyuPay(activity);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void networkDown() {
		// With no active network info, the plug-in's connectivity check reports no network.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	private String lastResult() {
		return results.get(results.size() - 1);
	}

	private PayParams order(String orderID) {
		PayParams params = new PayParams();
		params.setOrderID(orderID);
		params.setPrice(600);
		params.setRoleId("r1");
		// An empty role name, which the plug-in reports as "1".
		params.setRoleName("");
		return params;
	}

	@Test
	public void applicationHooksReachTYRSDKWithTheHostApplication() {
		TianyuProxyApplication proxy = new TianyuProxyApplication();
		// The activity is passed here, yet every hook records the application handed to BzSDK.
		proxy.onProxyAttachBaseContext(activity);
		proxy.onProxyConfigurationChanged(new Configuration());
		proxy.onProxyCreate();
		proxy.onProxyTerminate();
		for (String hook : new String[]{"onAppAttachBaseContext", "onAppConfigurationChanged", "onAppCreate", "onTerminate"}) {
			assertEquals(hook, application, tyr.hooks.get(hook));
		}
	}

	@Test
	public void initReportsSuccessAndForwardsActivityEvents() {
		// Init reports code 1 as its first result.
		assertEquals("1 初始化成功", lastResult());
		ActivityCallbackAdapter callback = BzSDK.getInstance().getActivityCallback();
		// Init alone already forwards onCreate, onRestart and onStart. Comparing lists relies on
		// the hooks keeping insertion order.
		assertEquals(List.of("onCreate", "onRestart", "onStart"), new ArrayList<>(tyr.hooks.keySet()));
		// Cleared so the count below covers only these calls.
		tyr.hooks.clear();
		callback.onCreate();
		callback.onStart();
		callback.onRestart();
		callback.onResume();
		callback.onPause();
		callback.onStop();
		callback.onDestroy();
		callback.onNewIntent(new Intent());
		callback.onConfigurationChanged(new Configuration());
		callback.onActivityResult(1, Activity.RESULT_OK, null);
		callback.onRequestPermissionsResult(1, new String[0], new int[0]);
		// Eleven distinct events, each recorded with the activity as its context.
		assertEquals(11, tyr.hooks.size());
		for (Object context : tyr.hooks.values()) {
			assertEquals(activity, context);
		}
	}

	@Test
	public void loginReportsTheChannelSession() throws Exception {
		user.login();
		idle();
		// Drops the "login " prefix so the session JSON can be parsed.
		JSONObject data = new JSONObject(lastResult().substring("login ".length()));
		assertEquals("sid1", data.getString("user_id"));
		assertTrue(data.getString("rawJson").contains(data.getString("user_token")));
		assertTrue(TianyuSDK.getInstance().isLogined());
	}

	@Test
	public void loginFailsWhenTheChannelRefusesOrWithoutNetwork() {
		user.login();
		idle();
		// The channel reporting login change code 3 makes the host see code 5.
		tyr.listener.onLoginChange(3, null);
		assertEquals("5 login failed.resultCode:3", lastResult());
		user.login();
		idle();
		// A later login gets the next session id, sid2.
		assertTrue(lastResult().contains("sid2"));

		networkDown();
		user.login();
		idle();
		// Without a network the host gets code 0.
		assertEquals("0 The network now is unavailable", lastResult());
	}

	@Test
	public void initRunsOnceUntilTheChannelLogsOutOrSwitches() {
		user.login();
		idle();
		// A game logout between logins still yields the next session id.
		user.logout();
		user.login();
		idle();
		assertTrue(lastResult().contains("sid2"));

		tyr.listener.onLogout();
		idle();
		// A channel logout tells the host both logout and switch.
		assertEquals(List.of("logout", "switch"), results.subList(results.size() - 2, results.size()));
		user.login();
		idle();
		assertTrue(lastResult().contains("sid3"));

		tyr.listener.onSwitchAccount(null);
		idle();
		// A channel account switch reports only switch.
		assertEquals("switch", lastResult());
		user.login();
		idle();
		assertTrue(lastResult().contains("sid4"));
	}

	@Test
	public void gameLogoutAndSwitchLoginTellTheHost() {
		user.logout();
		user.switchLogin();
		idle();
		// Index 0 holds the init result. The game's logout and switchLogin together report logout,
		// switch, logout, switch.
		assertEquals(List.of("logout", "switch", "logout", "switch"), results.subList(1, 5));
	}

	@Test
	public void extraDataTypesMapToUploadTypes() {
		UserUploadType[] expected = {UserUploadType.CREATE_ROLE, UserUploadType.JOIN_SERVER,
				UserUploadType.UPGRADE, UserUploadType.EXIT, UserUploadType.OTHER};
		// Types 2 to 6 map in order to CREATE_ROLE, JOIN_SERVER, UPGRADE, EXIT and OTHER. Only
		// type 2 has an empty name.
		for (int type = 2; type <= 6; type++) {
			UserExtraData data = new UserExtraData();
			data.setDataType(type);
			data.setRoleName(type == 2 ? "" : "hero");
			user.submitExtraData(data);
		}
		idle();
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], tyr.roleInfos.get(i).type);
		}
		// The empty name arrives as "1".
		assertEquals("1", tyr.roleInfos.get(0).rolename);
		assertEquals("hero", tyr.roleInfos.get(1).rolename);
	}

	@Test
	public void payReportsRoleThenOrderAndMapsPayStates() {
		user.login();
		idle();
		String orderID = "20261212000000000000001";
		// Pairs of channel pay state and the host code it must become: 5 to 11, 6 to 33 and 7 to
		// 34.
		int[][] stateToCode = {{5, 11}, {6, 33}, {7, 34}};
		for (int[] pair : stateToCode) {
			tyr.payState = pair[0];
			pay.pay(order(orderID));
			idle();
			assertTrue(lastResult().startsWith(pair[1] + " "));
		}
		assertEquals(orderID, tyr.orders.get(0).cporder_sn);
		assertEquals(600, tyr.orders.get(0).amount);
		// Each payment first sends role data of type OTHER, with the empty name reported as "1".
		assertEquals(UserUploadType.OTHER, tyr.roleInfos.get(0).type);
		assertEquals("1", tyr.roleInfos.get(0).rolename);
	}

	@Test
	public void payIsRefusedBeforeLoginWithoutNetworkAndForAShortOrder() {
		pay.pay(order("20261212000000000000001"));
		// Refused at once before login, with no looper work needed.
		assertEquals("2 The sdk is not logined.", lastResult());

		user.login();
		idle();
		pay.pay(order("short"));
		idle();
		// A short order id is refused with a toast, and no order reaches TYRSDK.
		assertEquals("订单号异常,请稍候重试", ShadowToast.getTextOfLatestToast());
		assertTrue(tyr.orders.isEmpty());

		networkDown();
		pay.pay(order("20261212000000000000001"));
		assertEquals("0 The network now is unavailable", lastResult());
	}

	@Test
	public void exitShowsTheExitDialogWhichFinishesTheActivity() {
		user.exit();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void supportedMethods() {
		assertTrue(user.isSupportMethod("login") && user.isSupportMethod("logout") && user.isSupportMethod("exit"));
		// The user side supports only some method names, while pay reports support for any name.
		assertFalse(user.isSupportMethod("showAccountCenter"));
		assertTrue(pay.isSupportMethod("anything"));
	}

	@Test
	public void restartAppStartsTheLaunchIntentOnTop() {
		TianyuSDK.restartApp(activity);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		// The relaunch intent carries ACTION_MAIN and has FLAG_ACTIVITY_CLEAR_TOP set.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
