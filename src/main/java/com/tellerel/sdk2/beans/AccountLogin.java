/*
 * Login reply data; an idcard_verify of 1 marks the account as verified.
 */
package com.tellerel.sdk2.beans;

public class AccountLogin {
    public String token;
    public String login_uid;
    public int idcard_verify;
}
