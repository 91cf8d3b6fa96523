package com.beltetec.kashen.user;

import android.widget.EditText;

import com.beltetec.kashen.R;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older login screen: phone and password go to the server, the user it answers is kept. */
@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {

    @Test
    public void passwordLoginKeepsTheUserTheServerNames() throws Exception {
        Sessions.loginWik();
        assertTrue(LoginUserDbUtils.getInstance().checkIsLogin());
        assertEquals("10001", LoginUserDbUtils.getInstance().getLoginUserId());
        assertEquals(Sessions.PHONE, LoginUserDbUtils.getInstance().getLoginUserInfo().getPhoneNumber());
    }

    @Test
    public void aWrongPasswordShowsTheServersRefusal() throws Exception {
        LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        activity.findViewById(R.id.loginNormalTv).performClick();
        ((EditText) activity.findViewById(R.id.login_mobile_editext)).setText(Sessions.PHONE);
        ((EditText) activity.findViewById(R.id.login_normal_password)).setText("wrong123");
        activity.findViewById(R.id.login_submit_data_but).performClick();
        Sessions.await(() -> Sessions.lastToast() != null);
        assertEquals("账号或密码错误[505000]", Sessions.lastToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void smsLoginAfterAFailedPasswordTryKeepsNoPassword() throws Exception {
        LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        activity.findViewById(R.id.loginNormalTv).performClick();
        ((EditText) activity.findViewById(R.id.login_mobile_editext)).setText(Sessions.PHONE);
        ((EditText) activity.findViewById(R.id.login_normal_password)).setText("wrong123");
        activity.findViewById(R.id.login_submit_data_but).performClick();
        Sessions.await(() -> Sessions.lastToast() != null);
        activity.findViewById(R.id.loginMessageTv).performClick();
        ((EditText) activity.findViewById(R.id.login_mobile_editext)).setText(Sessions.PHONE);
        ((EditText) activity.findViewById(R.id.login_code_editext)).setText("123456");
        activity.findViewById(R.id.login_submit_data_but).performClick();
        Sessions.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(android.text.TextUtils.isEmpty(LoginUserDbUtils.getInstance().getLoginUserInfo().getPassword()));
    }
}
