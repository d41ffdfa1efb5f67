package com.tellerel.sdk2.http;

public class KyzhHttpUrl {
    /** The login server; a setting that a run points at its server. */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    public static final String accountLogin = "user/login";
    public static final String guestLogin = "user/guest";
    public static final String phoneLogin = "user/phone";
    public static final String accountRegister = "user/register";
    public static final String appLogin = "user/app";
    public static final String realNameVerify = "user/verify";
}
