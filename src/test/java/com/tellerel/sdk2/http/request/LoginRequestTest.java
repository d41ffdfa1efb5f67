/*
 * Robolectric tests of LoginRequest against a LoginServer started fresh for each test. The
 * LoginListener and KyzhLib.accountListener append strings to calls, so a test can assert the
 * order of outcomes. Each request opens a loading dialog, and awaitAnswer sleeps and idles the
 * main looper until the answer closes it. LoginExample reuses the static helpers awaitAnswer and
 * verify.
 */
package com.tellerel.sdk2.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.http.KyzhHttpUrl;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.LoginListener;
import com.tellerel.sdk2.utils.SPUtils;

import loginserver.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * Entries read "login true", "login false", "success <uid>" or "error <msg>".
     */
    private final LoginListener listener = success -> calls.add("login " + success);
    private LoginServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new LoginServer(0);
        // A new server URL for each test makes NetCon build a new service instead of reusing one
        // aimed at the last test's server.
        KyzhHttpUrl.BASE_URL = server.url();
        KyzhLib.accountListener = new AccountListener() {
            public void success(String token, String uid) { calls.add("success " + uid); }
            public void error(String msg) { calls.add("error " + msg); }
        };
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the loading dialog that the request opened has closed. */
    static void awaitAnswer() throws InterruptedException {
        // Must be called right after the request that opened the loading dialog, since it takes
        // whatever dialog is latest.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Up to 500 rounds of 10 ms, about five seconds. The sleep lets the HTTP call finish, and
        // idle() runs the callback that NetCon posts to the main looper.
        for (int i = 0; i < 500 && loading.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the answer never closed the dialog.
        assertFalse(loading.isShowing());
    }

    private void register(String name) throws InterruptedException {
        LoginRequest.accountRegister(activity, name, "pw", "pw");
        awaitAnswer();
    }

    /** Fills the real-name view that is showing and submits it. */
    static void verify(String name, String idNumber) {
        // Assumes the latest dialog is the form from DialogUtils.showVerify, whose fields carry
        // these ids.
        AlertDialog view = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) view.findViewById(android.R.id.text1)).setText(name);
        ((EditText) view.findViewById(android.R.id.text2)).setText(idNumber);
        // The click runs the form's own listener at once, so a validation toast can be asserted
        // without idling.
        view.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void accountLoginStoresTheSessionAndARefusalToastsTheServersMessage() throws Exception {
        register("alice");
        LoginRequest.accountLogin(activity, "alice", "pw", listener);
        awaitAnswer();
        assertEquals(List.of("login true"), calls);
        // The in-memory UID must match the value persisted to the kyzh_sdk preferences.
        assertEquals(KyzhSpDatas.UID, activity.getSharedPreferences("kyzh_sdk", 0).getString(SPUtils.KYZH_UID, null));

        LoginRequest.accountLogin(activity, "alice", "wrong", listener);
        awaitAnswer();
        assertEquals("login false", calls.get(1));
        // A refused login shows the server's message as a toast and reports false.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestLoginOpensTheGuestViewWhichStoresTheSession() throws Exception {
        LoginRequest.guestLogin(activity, success -> calls.add("guest " + success));
        awaitAnswer();
        AlertDialog view = (AlertDialog) ShadowDialog.getLatestDialog();
        view.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("guest true"), calls);
        assertTrue(shadowOf(view).getMessage().toString().endsWith(KyzhSpDatas.UID));
    }

    @Test
    public void smsLoginChecksItsFieldsThenVerifiesOnceAndFinishes() throws Exception {
        // Each row leaves one of phone, code or SMS id empty, along with the toast it should
        // produce. These checks toast without opening a dialog, so nothing is awaited.
        String[][] empty = {{"", "1234", "s1", "手机号不能为空"}, {"13800000000", "", "s1", "验证码不能为空"},
                {"13800000000", "1234", "", "请获取验证码"}};
        for (String[] fields : empty) {
            LoginRequest.smsLogin(activity, fields[0], fields[1], fields[2]);
            assertEquals(fields[3], ShadowToast.getTextOfLatestToast());
        }
        LoginRequest.smsLogin(activity, "13800000000", "1234", "s1");
        awaitAnswer();
        // The first SMS login brings up the real-name form instead of finishing the activity.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(android.R.id.text1) != null);
        assertFalse(activity.isFinishing());

        verify("张三", "110101199001011234");
        awaitAnswer();
        LoginRequest.smsLogin(activity, "13800000000", "1234", "s2");
        awaitAnswer();
        // Both the verification and the second SMS login report success for the same uid.
        assertEquals(List.of("success " + KyzhSpDatas.UID, "success " + KyzhSpDatas.UID), calls);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountRegisterChecksItsFieldsAndTakenNames() throws Exception {
        LoginRequest.accountRegister(activity, "bob", "", "");
        // Field checks toast at once without a request. The last two cases reach the server, which
        // refuses a name that is already taken.
        assertEquals("请检查是否有未填写的项", ShadowToast.getTextOfLatestToast());
        LoginRequest.accountRegister(activity, "bob", "pw", "pw2");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        register("bob");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        register("bob");
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appLoginByUid() throws Exception {
        register("carol");
        LoginRequest.appLogin(activity, KyzhSpDatas.UID, listener);
        awaitAnswer();
        LoginRequest.appLogin(activity, "1", listener);
        awaitAnswer();
        // Pointing BASE_URL at a path under the server makes this login report false. The URL
        // still ends in "/", which Retrofit requires of a base URL, and NetCon rebuilds its
        // service for it.
        KyzhHttpUrl.BASE_URL = server.url() + "gone/";
        LoginRequest.appLogin(activity, KyzhSpDatas.UID, listener);
        awaitAnswer();
        assertEquals(List.of("login true", "login false", "login false"), calls);
    }

    @Test
    public void realNameViewNeedsBothFieldsThenCompletesTheLogin() throws Exception {
        register("dave");
        // The form itself refuses an empty name, with no request sent and no dialog to await.
        verify("", "110101199001011234");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        verify("李四", "110101199001011234");
        awaitAnswer();
        assertEquals(List.of("success " + KyzhSpDatas.UID), calls);
        // Completing verification sets IDCARD_VERIFY and finishes the activity.
        assertTrue(KyzhSpDatas.IDCARD_VERIFY);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverDownClosesTheLoadingDialogAndShowsTheErrorDialog() throws Exception {
        // With the server stopped the call fails, yet the loading dialog still closes and an error
        // dialog titled "UnKnown" follows.
        server.stop();
        register("erin");
        assertEquals("UnKnown", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }
}
