package com.tygrm.sdk.cb;

/** Stand-in for the channel SDK's exit callback: the game's own exit, or the channel's. */
public interface ITYRBackCallBack {
	void onGameExcit();

	void onChannelExcit();
}
