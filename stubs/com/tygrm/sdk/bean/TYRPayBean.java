package com.tygrm.sdk.bean;

/** Stand-in for the channel SDK's pay result: the order it answers for. */
public class TYRPayBean {
	public final String cporder_sn;

	public TYRPayBean(String cporder_sn) {
		this.cporder_sn = cporder_sn;
	}
}
