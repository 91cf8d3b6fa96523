/*
 * Stand-in for the JiGuang one-tap phone verification SDK (cn.jiguang.verifysdk), which needs a
 * carrier network and a service that cannot be had here: it never initialises, so every check
 * answers "not available" and the app falls back to its own sign-in by SMS code.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
