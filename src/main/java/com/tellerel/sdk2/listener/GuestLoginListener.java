/*
 * DialogUtils calls login(true) after the guest session has been stored.
 */
package com.tellerel.sdk2.listener;

public interface GuestLoginListener {
    void login(boolean success);
}
