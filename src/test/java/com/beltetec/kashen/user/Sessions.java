package com.beltetec.kashen.user;

import android.os.Looper;
import android.widget.EditText;

import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.rsp.user.account.UserLoginAccountSubmitRsp;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Signs the seed user in the ways the app does, and waits for the stand-in server's answers. */
public final class Sessions {
    static final String PHONE = "13800138000";
    static final String PASSWORD = "kashen123";

    private Sessions() {
    }

    /** Lets the main looper run until the condition holds (requests run on background threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /** What the stand-in server answers now for a path (to read back what it kept). */
    static String get(String path) throws java.io.IOException {
        java.net.URL url = new java.net.URL(System.getProperty("kashen.server") + path);
        try (java.io.InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Whether the server's answer for a path holds the text now. */
    static boolean answers(String path, String text) {
        try {
            return get(path).contains(text);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The text of the last toast (the app's toasts are views holding R.id.message). */
    static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    /** Gives the server a second to answer what was sent. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /** The login of the newer screens (LoginFragment's password path), kept in model.like.LoginUserDbUtils. */
    public static void login() throws InterruptedException {
        final boolean[] done = {false};
        new WikApiManager().loginByAccount(PHONE, PASSWORD, new WikApiManager.RequestCallback2<UserLoginAccountSubmitRsp>() {
            public void onStart(ApiRequest request, Object tag) {
            }

            public void onSuccess(ApiRequest request, BaseResult<UserLoginAccountSubmitRsp> result, boolean fromCache, Object tag) {
                done[0] = true;
            }

            public void onFailure(ApiRequest request, int httpStatus, int statusCode, String statusMsg, Object tag) {
            }

            public void onError(ApiRequest request, int statusCode, String statusMsg, Object tag) {
            }

            public void onFinish(ApiRequest request) {
            }
        });
        await(() -> done[0] && LoginUserDbUtils.getInstance().isLoggedIn());
    }

    /** The login of the WIK screens (LoginNewActivity), kept in model.db.dao.LoginUserDbUtils. */
    public static void loginWik() throws InterruptedException {
        loginWik(PASSWORD);
    }

    /** The same login with another password; true when the server took it (the screen closes). */
    static boolean loginWik(String password) throws InterruptedException {
        LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        activity.findViewById(R.id.loginNormalTv).performClick();
        ((EditText) activity.findViewById(R.id.login_mobile_editext)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.login_normal_password)).setText(password);
        activity.findViewById(R.id.login_submit_data_but).performClick();
        await(activity::isFinishing);
        return activity.isFinishing();
    }
}
