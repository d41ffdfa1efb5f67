package com.bzsuper.sdk;

/** Stand-in for the host framework's pay plug-in interface. */
public interface IPay {
	boolean isSupportMethod(String method);

	void pay(PayParams data);
}
