package com.tellerel.sdk2.listener;

/** The game's listener for the end of the login flow. */
public interface AccountListener {
    void success(String token, String uid);

    void error(String msg);
}
