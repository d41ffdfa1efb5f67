package com.tellerel.sdk2.base;

/** The session of the signed-in account. */
public class KyzhSpDatas {
    public static String TOKEN;
    public static String PRE_TOKEN;
    public static String UID;
    public static String CHANNEL_ID;
    public static boolean IDCARD_VERIFY;
    public static boolean showVerify;
}
