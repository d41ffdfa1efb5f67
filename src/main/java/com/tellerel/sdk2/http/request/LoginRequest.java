/*
 * Sends the SDK's account requests to a server: password login, guest login, SMS login,
 * registration, login by uid and real-name verification. Each method shows a loading dialog and
 * builds a string map that always holds time, appid and a sign made by RequestUtils.getHttpSign
 * from some of the fields. It turns the map into JSON with fastjson, passes that through
 * RequestUtils.aesEcb and posts it asynchronously with Retrofit via loginResult to a KyzhHttpUrl
 * endpoint. On code 1 most callbacks store the token, UID and verification flags in static
 * KyzhSpDatas fields and persist PRE_TOKEN and UID through SPUtils. realNameVerify sends
 * KyzhSpDatas.TOKEN, so a login must have set it first.
 */
package com.tellerel.sdk2.http.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.AccountLogin;
import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.http.KyzhHttpUrl;
import com.tellerel.sdk2.http.NetCon;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.LoginListener;
import com.tellerel.sdk2.utils.DialogUtils;
import com.tellerel.sdk2.utils.RequestUtils;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.ToastUtils;
import com.tellerel.sdk2.utils.ValueUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRequest {
    /**
     * Every outcome, including a null body and a network failure, ends in exactly one
     * listener.login call, so the caller can rely on a result.
     */
    public static void accountLogin(Context context,String username,String pwd,LoginListener listener){
        DialogUtils.loadingStart(context, "正在登录,请稍候......");
        Map<String,String> map = new HashMap<>();
        map.put("user_name", username);
        map.put("passwd", pwd);
        map.put("time", RequestUtils.getTime());
        map.put("appid", ValueUtils.getAppid(context));
        // The sign covers only username, pwd and appid, not time, so changing which fields are
        // signed means matching RequestUtils.getHttpSign's expected argument order.
        map.put("sign", RequestUtils.getHttpSign(username, pwd, ValueUtils.getAppid(context)));
        // The encoded JSON string is the whole payload handed to loginResult; the individual
        // fields are not sent separately.
        String info = RequestUtils.aesEcb(JSONObject.toJSONString(map));
        NetCon.HttpQuery().loginResult(KyzhHttpUrl.accountLogin,info).enqueue(new Callback<Code<AccountLogin>>() {
            @Override
            public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                // The dialog is dismissed before any branch, so it also closes on the null-body
                // early return below.
                DialogUtils.dismissLoadingDialog();
                // Retrofit gives a null body for non-2xx responses, so those count as a failed
                // login without a toast here.
                if(response.body() == null){
                    listener.login(false);
                    return;
                }
                Code<AccountLogin> loginCode = response.body();
                // Only code 1 means success; any other code shows the server's message and reports
                // false.
                if(loginCode.code==1){
                    // TOKEN and PRE_TOKEN get the same value, but only PRE_TOKEN and UID are
                    // written to SPUtils; TOKEN and IDCARD_VERIFY exist only in memory for this
                    // process.
                    KyzhSpDatas.TOKEN = loginCode.data.token;
                    KyzhSpDatas.PRE_TOKEN = loginCode.data.token;
                    SPUtils spUtils = new SPUtils(context);
                    KyzhSpDatas.UID = loginCode.data.login_uid;
                    // Only idcard_verify equal to 1 gives true; 0 or any other number gives false,
                    // and showVerify copies that value.
                    KyzhSpDatas.IDCARD_VERIFY = loginCode.data.idcard_verify == 1;
                    KyzhSpDatas.showVerify = KyzhSpDatas.IDCARD_VERIFY;
                    spUtils.putString(SPUtils.KYZH_PRE_TOKEN,KyzhSpDatas.PRE_TOKEN);
                    spUtils.putString(SPUtils.KYZH_UID,KyzhSpDatas.UID);
                    // The listener runs after the values are persisted, so it can read the new
                    // PRE_TOKEN and UID from SPUtils.
                    listener.login(true);
                }else{
                    ToastUtils.showL(context,loginCode.message);
                    listener.login(false);
                }
            }

            @Override
            public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                listener.login(false);
            }
        });

    }

    /**
     * Unlike the other logins, guestLogin stores no token itself. On success it hands the response
     * data and listener to DialogUtils.showGuestLoginView. The failure paths only show a toast and
     * never call the listener.
     */
    public static void guestLogin(Activity context,GuestLoginListener listener){


        DialogUtils.loadingStart(context, "正在登录,请稍候......");
        Map<String,String> map = new HashMap<>();
        map.put("member_id",KyzhSpDatas.CHANNEL_ID);
        map.put("time", RequestUtils.getTime());
        map.put("appid", ValueUtils.getAppid(context));
        // The sign here covers only the channel id and appid.
        map.put("sign", RequestUtils.getHttpSign(KyzhSpDatas.CHANNEL_ID, ValueUtils.getAppid(context)));
        String info = RequestUtils.aesEcb(JSONObject.toJSONString(map));
        NetCon.HttpQuery().loginResult(KyzhHttpUrl.guestLogin,info).enqueue(new Callback<Code<AccountLogin>>() {
            @Override
            public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(context, "登录失败");
                    return;
                }
                Code<AccountLogin> loginCode = response.body();
                if (response.body().code == 1) {
                    // response.body() is read again here; it is the same object held in loginCode.
                    DialogUtils.showGuestLoginView(context, response.body().data,listener);
                } else {
                    ToastUtils.showL(context, loginCode.message);
                }
            }

            @Override
            public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showL(context, t.getLocalizedMessage());
            }
        });
    }

    /**
     * Inputs are checked in order: phone, then code, then smsSid. The first empty one shows a
     * toast and no request is sent. An empty smsSid gets a message asking the user to fetch a code
     * first.
     */
    public static void smsLogin(Activity context,String phone,String code,String smsSid){
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showL(context, "手机号不能为空");
        }else if(TextUtils.isEmpty(code)) {
            ToastUtils.showL(context, "验证码不能为空");
        } else if(TextUtils.isEmpty(smsSid)) {
            ToastUtils.showL(context, "请获取验证码");
        } else {
            DialogUtils.loadingStart(context, "正在登录,请稍候......");

            Map<String,String> map = new HashMap<>();
            map.put("phone",phone);
            map.put("code",code);
            map.put("sessionid",smsSid);
            map.put("member_id",KyzhSpDatas.CHANNEL_ID);
            map.put("time", RequestUtils.getTime());
            map.put("appid", ValueUtils.getAppid(context));
            // The sign arguments run phone, smsSid, code, appid, channel, which differs from the
            // map's insertion order; keep this order, since getHttpSign takes them by position.
            map.put("sign", RequestUtils.getHttpSign(phone,smsSid,code, ValueUtils.getAppid(context), KyzhSpDatas.CHANNEL_ID));
            String info = RequestUtils.aesEcb(JSONObject.toJSONString(map));
            NetCon.HttpQuery().loginResult(KyzhHttpUrl.phoneLogin,info).enqueue(new Callback<Code<AccountLogin>>() {
                @Override
                public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                    DialogUtils.dismissLoadingDialog();
                    if (response.body() == null) {
                        ToastUtils.showL(context, "登录失败");
                        return;
                    }
                    if (response.body().code == 1) {
                        // Success updates the same in-memory and persisted fields as accountLogin,
                        // then decides below whether the Activity stays open.
                        KyzhSpDatas.TOKEN = response.body().data.token;
                        KyzhSpDatas.PRE_TOKEN = response.body().data.token;
                        KyzhSpDatas.IDCARD_VERIFY = response.body().data.idcard_verify == 1;
                        KyzhSpDatas.showVerify = KyzhSpDatas.IDCARD_VERIFY;
                        SPUtils spUtils = new SPUtils(context);
                        KyzhSpDatas.UID = response.body().data.login_uid;
                        ToastUtils.showL(context, "登录成功");
                        spUtils.putString(SPUtils.KYZH_PRE_TOKEN,KyzhSpDatas.PRE_TOKEN);
                        spUtils.putString(SPUtils.KYZH_UID,KyzhSpDatas.UID);
                        // Worked cases: token "abc" with idcard_verify 0 opens the verify dialog
                        // and the Activity stays open. Token "abc" with idcard_verify 1 calls
                        // accountListener.success("abc", uid) and finishes. An empty token takes
                        // the else branch, reports error and finishes.
                        if (!TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                            if (!KyzhSpDatas.IDCARD_VERIFY) {
                                // The Activity is not finished here, so the verify dialog can
                                // later lead to realNameVerify, which finishes it.
                                DialogUtils.showVerify(context);
                            } else {
                                if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                    KyzhLib.accountListener.error("登录失败");
                                } else {
                                    KyzhLib.accountListener.success(KyzhSpDatas.TOKEN,KyzhSpDatas.UID);
                                }
                                context.finish();
                            }
                        }else{
                            if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                KyzhLib.accountListener.error("登录失败");
                            } else {
                                KyzhLib.accountListener.success(KyzhSpDatas.TOKEN,KyzhSpDatas.UID);
                            }
                            context.finish();
                        }
                    } else {
                        ToastUtils.showL(context, response.body().message);
                    }

                }

                @Override
                public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                    DialogUtils.dismissLoadingDialog();
                    // A network failure shows an exception dialog with the throwable's text and
                    // leaves the Activity open so the user can retry.
                    DialogUtils.showExceptionDialog(context, "UnKnown", t.toString(), null);
                }
            });
        }
    }

    /**
     * String.isEmpty is used, so a value of only spaces passes the check. Example: "a", "x", "y"
     * passes the emptiness test and then stops at the mismatch toast.
     */
    public static void accountRegister(Activity context,String username,String password,String repassword){



        if(!username.isEmpty()&&!password.isEmpty()&&!repassword.isEmpty()){
            if (!TextUtils.equals(password, repassword)) {
                ToastUtils.showL(context,"两次输入密码不一致");
            } else {
                // Registration reuses the login loading text because a successful registration
                // logs the user in directly, with the same branching as smsLogin.
                DialogUtils.loadingStart(context, "正在登录,请稍候......");
                Map<String, String> param = new HashMap<>();
                param.put("user_name", username);
                param.put("passwd", password);
                param.put("repasswd", repassword);
                param.put("member_id", KyzhSpDatas.CHANNEL_ID);
                param.put("time", RequestUtils.getTime());
                param.put("appid", ValueUtils.getAppid(context));
                // Both password fields are signed, in the order username, password, repassword,
                // appid, channel.
                param.put("sign", RequestUtils.getHttpSign(username, password, repassword, ValueUtils.getAppid(context), KyzhSpDatas.CHANNEL_ID));
                String info = RequestUtils.aesEcb(JSONObject.toJSONString(param));
                NetCon.HttpQuery().loginResult(KyzhHttpUrl.accountRegister,info).enqueue(new Callback<Code<AccountLogin>>() {
                    @Override
                    public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                        DialogUtils.dismissLoadingDialog();
                        if (response.body() == null) {
                            ToastUtils.showL(context, "登录失败");
                            return;
                        }
                        if (response.body().code == 1) {
                            KyzhSpDatas.TOKEN = response.body().data.token;
                            KyzhSpDatas.PRE_TOKEN = response.body().data.token;
                            KyzhSpDatas.IDCARD_VERIFY = response.body().data.idcard_verify == 1;
                            KyzhSpDatas.showVerify = KyzhSpDatas.IDCARD_VERIFY;
                            KyzhSpDatas.UID = response.body().data.login_uid;
                            SPUtils spUtils = new SPUtils(context);
                            ToastUtils.showL(context, "登录成功");
                            spUtils.putString(SPUtils.KYZH_PRE_TOKEN,KyzhSpDatas.PRE_TOKEN);
                            spUtils.putString(SPUtils.KYZH_UID,KyzhSpDatas.UID);
                            // Same decision as in smsLogin: an unverified user with a token gets
                            // the verify dialog; otherwise the outcome goes to
                            // KyzhLib.accountListener and the Activity finishes.
                            if (!TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                if (!KyzhSpDatas.IDCARD_VERIFY) {
                                    DialogUtils.showVerify(context);
                                } else {
                                    if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                        KyzhLib.accountListener.error("登录失败");
                                    } else {
                                        KyzhLib.accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
                                    }
                                    context.finish();
                                }
                            } else {
                                if (TextUtils.isEmpty(KyzhSpDatas.TOKEN)) {
                                    KyzhLib.accountListener.error("登录失败");
                                } else {
                                    KyzhLib.accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
                                }
                                context.finish();
                            }
                        } else {
                            // A non-1 code shows the server message and leaves the form open for
                            // correction.
                            ToastUtils.showL(context, response.body().message);
                        }

                    }

                    @Override
                    public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                        DialogUtils.dismissLoadingDialog();
                        DialogUtils.showExceptionDialog(context, "UnKnown", t.toString(), null);
                    }
                });
            }
        }else{
            ToastUtils.showL(context, "请检查是否有未填写的项");
        }

    }

    /**
     * Logs in with a uid supplied by the caller. member_id is sent but not signed; the sign covers
     * only uid and appid.
     */
    public static void appLogin(Activity context,String uid,LoginListener listener){
        DialogUtils.loadingStart(context, "正在登录,请稍候......");
        Map<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("time", RequestUtils.getTime());
        map.put("appid", ValueUtils.getAppid(context));
        map.put("member_id", KyzhSpDatas.CHANNEL_ID);
        map.put("sign", RequestUtils.getHttpSign(uid, ValueUtils.getAppid(context)));
        String info = RequestUtils.aesEcb(JSONObject.toJSONString(map));

        NetCon.HttpQuery().loginResult(KyzhHttpUrl.appLogin,info).enqueue(new Callback<Code<AccountLogin>>() {
            @Override
            public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(context, "登录失败");
                    // Unlike guestLogin, each failure here also reports false to the listener, so
                    // the caller always hears back.
                    listener.login(false);
                    return;
                }
                if (response.body().code == 1) {
                    KyzhSpDatas.TOKEN = response.body().data.token;
                    KyzhSpDatas.PRE_TOKEN = response.body().data.token;
                    KyzhSpDatas.IDCARD_VERIFY = response.body().data.idcard_verify == 1;
                    KyzhSpDatas.showVerify = KyzhSpDatas.IDCARD_VERIFY;
                    KyzhSpDatas.UID = response.body().data.login_uid;
                    SPUtils spUtils = new SPUtils(context);
                    spUtils.putString(SPUtils.KYZH_PRE_TOKEN,KyzhSpDatas.PRE_TOKEN);
                    spUtils.putString(SPUtils.KYZH_UID,KyzhSpDatas.UID);
                    // No verify dialog is shown here even when idcard_verify is not 1; the caller
                    // decides what to do from the listener and the stored flags.
                    listener.login(true);
                } else {
                    ToastUtils.showL(context, response.body().message);
                    listener.login(false);
                }
            }

            @Override
            public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                // A network failure both shows the exception dialog and reports false, while
                // accountLogin only reports false.
                DialogUtils.showExceptionDialog(context, "UnKnown", t.toString(), null);
                listener.login(false);
            }
        });

    }

    /**
     * Sends the stored login token with the entered name and id number. The sign runs token,
     * realName, idCard, appid.
     */
    public static void realNameVerify(Activity context,String realName,String idCard){
        DialogUtils.loadingStart(context, "正在认证,请稍候......");
        Map<String,String> map = new HashMap<>();
        map.put("token", KyzhSpDatas.TOKEN);
        map.put("realname", realName);
        map.put("idcard", idCard);
        map.put("time", RequestUtils.getTime());
        map.put("appid", ValueUtils.getAppid(context));
        map.put("sign", RequestUtils.getHttpSign(KyzhSpDatas.TOKEN, realName, idCard, ValueUtils.getAppid(context)));
        String info = RequestUtils.aesEcb(JSONObject.toJSONString(map));
        NetCon.HttpQuery().loginResult(KyzhHttpUrl.realNameVerify,info).enqueue(new Callback<Code<AccountLogin>>() {
            @Override
            public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(context, "认证失败");
                    return;
                }
                if (response.body().code == 1) {
                    // Only the in-memory IDCARD_VERIFY flag is updated; nothing is written to
                    // SPUtils. Success is then reported with the token and UID saved at login.
                    KyzhSpDatas.IDCARD_VERIFY = true;
                    KyzhLib.accountListener.success(KyzhSpDatas.TOKEN, KyzhSpDatas.UID);
                    // The Activity finishes only after a verified success; a non-1 code or a
                    // failure leaves it open for another try.
                    context.finish();
                } else {
                    ToastUtils.showL(context, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(context, "UnKnown", t.toString(), null);
            }
        });
    }

}
