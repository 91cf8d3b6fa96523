package com.beltetec.kashen.user;

import android.widget.EditText;

import com.beltetec.kashen.R;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.login.ForgetPwdNewActivity;
import com.beltetec.kashen.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's fragments: SMS code and password sign-in end with the user the server answers kept. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void smsCodeLoginKeepsTheUserAndCloses() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etLoginMobile)).setText("13800138000");
        activity.findViewById(R.id.codeViewLoginGetCode).performClick();
        ((EditText) activity.findViewById(R.id.etLoginCode)).setText("123456");
        activity.findViewById(R.id.imgLoginCheckbox).performClick();
        activity.findViewById(R.id.loadingViewLogin).performClick();

        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(LoginUserDbUtils.getInstance().isLoggedIn());
        assertEquals("10001", LoginUserDbUtils.getInstance().getUserId());
    }

    @Test
    public void forgotPasswordOpensThePasswordReset() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tvLoginNormal).performClick();
        activity.findViewById(R.id.tvLoginForgetPsd).performClick();
        assertEquals(ForgetPwdNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeringCreatesTheUserOnTheServer() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.showRegisterTab();
        ((EditText) activity.findViewById(R.id.edtRegisterMobile)).setText("13900001111");
        ((EditText) activity.findViewById(R.id.edtRegisterCode)).setText("123456");
        ((EditText) activity.findViewById(R.id.edtRegisterPassWord)).setText("abc12345");
        activity.findViewById(R.id.imgRegistCheckbox).performClick();
        activity.findViewById(R.id.loadingViewRegister).performClick();

        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(Sessions.answers("/app/user/getinfo", "13900001111"));
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tvLoginNormal).performClick();
        ((EditText) activity.findViewById(R.id.etLoginMobile)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.tvLoginNormalPsd)).setText("wrong1234");
        activity.findViewById(R.id.imgLoginCheckbox).performClick();
        activity.findViewById(R.id.loadingViewLogin).performClick();

        Sessions.settle();
        assertFalse(activity.isFinishing());
    }
}
