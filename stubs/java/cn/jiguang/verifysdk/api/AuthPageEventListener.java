/*
 * Stand-in for the JiGuang one-tap phone verification SDK (cn.jiguang.verifysdk), which needs a
 * carrier network and a service that cannot be had here: it never initialises, so every check
 * answers "not available" and the app falls back to its own sign-in by SMS code.
 */
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
