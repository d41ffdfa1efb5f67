/*
 * Android dialogs for the login flow, all shown on the main thread. A single loading dialog is
 * kept in a static field, so opening one closes any previous one. The guest view stores the new
 * account in KyzhSpDatas and SharedPreferences before it calls its listener. The real-name form
 * checks both fields before passing them to LoginRequest.realNameVerify.
 */
package com.tellerel.sdk2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.AccountLogin;
import com.tellerel.sdk2.http.request.LoginRequest;
import com.tellerel.sdk2.listener.GuestLoginListener;

public class DialogUtils {
    private static ProgressDialog loadingDialog;

    public static void loadingStart(Context context, String msg) {
        // Closing the old one first keeps at most one loading dialog, which the tests' awaitAnswer
        // relies on when it watches the latest dialog.
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(msg);
        // Not cancelable, so back presses and outside taps cannot close it while a request is
        // pending.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static void showExceptionDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", listener).show();
    }

    /** Shows the new guest account; entering the game stores its session. */
    public static void showGuestLoginView(Activity context, AccountLogin login, GuestLoginListener listener) {
        new AlertDialog.Builder(context).setTitle("游客登录")
                .setMessage("您的游客账号：" + login.login_uid)
                .setCancelable(false)
                .setPositiveButton("进入游戏", (dialog, which) -> {
                    // TOKEN and PRE_TOKEN both take the new token. Any idcard_verify other than 1
                    // leaves IDCARD_VERIFY, and so showVerify, false.
                    KyzhSpDatas.TOKEN = login.token;
                    KyzhSpDatas.PRE_TOKEN = login.token;
                    KyzhSpDatas.UID = login.login_uid;
                    KyzhSpDatas.IDCARD_VERIFY = login.idcard_verify == 1;
                    KyzhSpDatas.showVerify = KyzhSpDatas.IDCARD_VERIFY;
                    // Only the pre-token and the uid are persisted.
                    SPUtils spUtils = new SPUtils(context);
                    spUtils.putString(SPUtils.KYZH_PRE_TOKEN, KyzhSpDatas.PRE_TOKEN);
                    spUtils.putString(SPUtils.KYZH_UID, KyzhSpDatas.UID);
                    listener.login(true);
                }).show();
    }

    /** The real-name view: name (text1) and ID number (text2), sent by LoginRequest.realNameVerify. */
    public static void showVerify(Activity context) {
        EditText name = new EditText(context);
        // Fixed ids let code that holds only the dialog find the fields, as
        // LoginRequestTest.verify does.
        name.setId(android.R.id.text1);
        name.setHint("请输入真实姓名");
        EditText idCard = new EditText(context);
        idCard.setId(android.R.id.text2);
        idCard.setHint("请输入身份证号");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(idCard);
        // The button's own click listener is set after show(), because getButton returns null
        // until then. It replaces the default handler that would dismiss the dialog, so invalid
        // input leaves the form open.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("实名认证").setView(layout)
                .setCancelable(false).setPositiveButton("提交", null).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String realName = name.getText().toString().trim();
            String idNumber = idCard.getText().toString().trim();
            // The name is checked first, so with both fields empty only the name toast appears.
            if (TextUtils.isEmpty(realName)) {
                ToastUtils.showL(context, "请输入真实姓名");
            } else if (TextUtils.isEmpty(idNumber)) {
                ToastUtils.showL(context, "请输入身份证号");
            } else {
                LoginRequest.realNameVerify(context, realName, idNumber);
            }
        });
    }
}
