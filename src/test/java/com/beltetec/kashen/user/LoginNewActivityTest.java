package com.beltetec.kashen.user;

import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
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
}
