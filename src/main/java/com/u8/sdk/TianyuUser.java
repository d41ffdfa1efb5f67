/*
 * Implements the BzSDK user interface by forwarding login, logout, exit, account switching and
 * role data to the shared TianyuSDK instance. Constructing it initializes that instance with this
 * activity and BzSDK's SDK params, which stores the activity that later TYRSDK calls use.
 */
package com.u8.sdk;

import android.app.Activity;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.IUser;
import com.bzsuper.sdk.UserExtraData;
import com.bzsuper.sdk.utils.Arrays;

public class TianyuUser implements IUser {

    public Activity context;
    /**
     * isSupportMethod answers true only for these five names; loginCustom, postGiftCode and the
     * other empty methods are not listed.
     */
    private String[] supportedMethods = new String[]{"login", "logout", "exit", "switchLogin", "submitExtraData"};

    public TianyuUser(Activity context){
        this.context = context;
        TianyuSDK.getInstance().initSDK(context, BzSDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(this.supportedMethods, method);
    }

    @Override
    public void login() {
        TianyuSDK.getInstance().login();
    }

    @Override
    public void loginCustom(String extension) {

    }

    @Override
    public void logout() {
        TianyuSDK.getInstance().logout();
    }

    @Override
    public boolean showAccountCenter() {
        // No account center is offered, so this always reports false.
        return false;
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        TianyuSDK.getInstance().submitGameData(data);
    }

    @Override
    public void postGiftCode(String code) {

    }

    @Override
    public void exit() {
        TianyuSDK.getInstance().exit();
    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void switchLogin() {
        TianyuSDK.getInstance().switchLogin();
    }

}
