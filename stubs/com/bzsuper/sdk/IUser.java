package com.bzsuper.sdk;

/** Stand-in for the host framework's user plug-in interface. */
public interface IUser {
	boolean isSupportMethod(String method);

	void login();

	void loginCustom(String extension);

	void logout();

	boolean showAccountCenter();

	void submitExtraData(UserExtraData data);

	void postGiftCode(String code);

	void exit();

	void realNameRegister();

	void queryAntiAddiction();

	void switchLogin();
}
