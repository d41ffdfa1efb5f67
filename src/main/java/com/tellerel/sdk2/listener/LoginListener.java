/*
 * Receives a login's outcome: true on success, false on refusal or failure.
 */
package com.tellerel.sdk2.listener;

public interface LoginListener {
    void login(boolean success);
}
