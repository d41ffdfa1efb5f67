/*
 * Drives the login library through a full session against a LoginServer and prints listener calls,
 * toasts and dialogs instead of asserting. It registers and verifies, then logs in with the right
 * and a wrong password, by app uid, as a guest and by SMS.
 */
package com.tellerel.sdk2.http.request;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.tellerel.sdk2.http.KyzhHttpUrl;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.LoginListener;

import loginserver.LoginServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A game using the login library against the login server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginExample {
    private Dialog shown;

    @Test
    public void run() throws Exception {
        LoginServer server = new LoginServer(0);
        // Set before any request, since NetCon builds its service for whatever URL is current at
        // the call.
        KyzhHttpUrl.BASE_URL = server.url();
        KyzhLib.accountListener = new AccountListener() {
            public void success(String token, String uid) { System.out.println("accountListener.success " + token + " " + uid); }
            public void error(String msg) { System.out.println("accountListener.error " + msg); }
        };
        LoginListener listener = success -> System.out.println("listener.login " + success);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LoginRequest.accountRegister(activity, "player1", "secret", "secret");
        // Each request opens a loading dialog, and answer() pumps the main looper until that
        // dialog closes.
        answer();
        // Registration leaves the real-name form up, and this call fills and submits it.
        LoginRequestTest.verify("张三", "110101199001011234");
        answer();
        System.out.println("activity finishing: " + activity.isFinishing());

        // A new activity is built here because the completed verification finishes the previous
        // one, as LoginRequestTest asserts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginRequest.accountLogin(activity, "player1", "secret", listener);
        answer();
        LoginRequest.accountLogin(activity, "player1", "wrong", listener);
        answer();
        LoginRequest.appLogin(activity, "100001", listener);
        answer();
        LoginRequest.guestLogin(activity, success -> System.out.println("guest listener.login " + success));
        answer();
        ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's click handling goes through a main-looper message, so idling delivers it
        // before the SMS login starts.
        shadowOf(Looper.getMainLooper()).idle();
        LoginRequest.smsLogin(activity, "13800000000", "1234", "sms1");
        answer();
        server.stop();
    }

    /** Waits for the request's answer, then prints the toast and dialog it left. */
    private void answer() throws InterruptedException {
        // Taken before waiting, so the loading dialog can be told apart from any dialog the answer
        // opens.
        Dialog loading = ShadowDialog.getLatestDialog();
        LoginRequestTest.awaitAnswer();
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        shown = ShadowDialog.getLatestDialog();
        // The identity check matters because ProgressDialog is itself an AlertDialog.
        if (shown != loading && shown instanceof AlertDialog) {
            System.out.println("  dialog: " + shadowOf((AlertDialog) shown).getTitle() + " " + shadowOf((AlertDialog) shown).getMessage());
        }
    }
}
