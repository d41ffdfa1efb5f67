package com.tygrm.sdk.cb;

import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;

/** Stand-in for the channel SDK's listener, which the game hands to TYRInit. */
public interface TYRSDKListener {
	void onInitChange(int state, String msg);

	void onLoginChange(int state, TYRLoginBean bean);

	void onLogout();

	void onSwitchAccount(TYRLoginBean bean);

	void onPayResult(int state, TYRPayBean bean);
}
