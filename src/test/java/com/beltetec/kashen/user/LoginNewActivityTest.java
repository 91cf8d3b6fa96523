package com.beltetec.kashen.user;

import android.os.Looper;
import android.widget.EditText;

import com.beltetec.kashen.R;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older login screen: phone and password go to the server, the user it answers is kept. */
@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {

    /** Lets the main looper run until the condition holds (the stand-in server answers on other threads). */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void passwordLoginKeepsTheUserTheServerNames() throws Exception {
        LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        activity.findViewById(R.id.loginNormalTv).performClick();
        ((EditText) activity.findViewById(R.id.login_mobile_editext)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.login_normal_password)).setText("kashen123");
        activity.findViewById(R.id.login_submit_data_but).performClick();

        await(() -> LoginUserDbUtils.getInstance().checkIsLogin());
        assertTrue(LoginUserDbUtils.getInstance().checkIsLogin());
        assertEquals("10001", LoginUserDbUtils.getInstance().getLoginUserId());
        assertEquals("13800138000", LoginUserDbUtils.getInstance().getLoginUserInfo().getPhoneNumber());
    }
}
