/*
 * Stand-in for the JiGuang one-tap phone verification SDK (cn.jiguang.verifysdk), which needs a
 * carrier network and a service that cannot be had here: it never initialises, so every check
 * answers "not available" and the app falls back to its own sign-in by SMS code.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;

public final class JVerificationInterface {
    /** The SDK's codes for a failed init, pre-login and sign-in. */
    static final int INIT_FAILED = 8004;
    static final int PRELOGIN_FAILED = 7001;
    static final int LOGIN_FAILED = 6001;
    private static final String UNAVAILABLE = "verification service unavailable";

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        callback.onResult(INIT_FAILED, UNAVAILABLE);
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        listener.onResult(LOGIN_FAILED, UNAVAILABLE, "");
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(PRELOGIN_FAILED, UNAVAILABLE);
    }

    public static void dismissLoginAuthActivity() {
    }
}
