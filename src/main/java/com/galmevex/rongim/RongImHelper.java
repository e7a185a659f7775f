package com.galmevex.rongim;

/**
 * Chat login. The chat SDK here is a stand-in with no RongCloud server behind it, so there is no token to
 * fetch or connection to open.
 */
public class RongImHelper {

    public static void getToken() {
    }
}
