package com.tygrm.sdk.bean;

/** Stand-in for the channel SDK's login result: session ID, token and the raw answer holding both. */
public class TYRLoginBean {
	private final String sID;
	private final String token;
	private final String rawJson;

	public TYRLoginBean(String sID, String token, String rawJson) {
		this.sID = sID;
		this.token = token;
		this.rawJson = rawJson;
	}

	public String getsID() {
		return sID;
	}

	public String getToken() {
		return token;
	}

	public String getRawJson() {
		return rawJson;
	}
}
