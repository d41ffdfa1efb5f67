package com.tellerel.sdk2.init;

import com.tellerel.sdk2.listener.AccountListener;

public class KyzhLib {
    /** Handed in by the game. */
    public static AccountListener accountListener;
}
