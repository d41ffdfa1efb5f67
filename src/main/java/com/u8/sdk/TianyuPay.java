/*
 * Sends pay requests to the shared TianyuSDK instance, which runs the login, network and order
 * checks; isSupportMethod accepts any name.
 */
package com.u8.sdk;

import android.app.Activity;

import com.bzsuper.sdk.IPay;
import com.bzsuper.sdk.PayParams;

public class TianyuPay implements IPay {

	private Activity context;
	
	public TianyuPay(Activity context){
		this.context = context;
	}
	
	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

	@Override
	public void pay(PayParams data) {
		TianyuSDK.getInstance().pay(data);
	}
}
