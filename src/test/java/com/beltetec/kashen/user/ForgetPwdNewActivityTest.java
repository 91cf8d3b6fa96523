package com.beltetec.kashen.user;

import android.widget.EditText;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.login.ForgetPwdNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A forgotten password: an SMS code, then a new password, which the next login takes. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdNewActivityTest {

    @Test
    public void theResetPasswordSignsIn() throws Exception {
        ForgetPwdNewActivity activity = Robolectric.buildActivity(ForgetPwdNewActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.forgetPassWordPhoneEdittext)).setText(Sessions.PHONE);
        ((EditText) activity.findViewById(R.id.forgetPassWordNewPasswordEdittext)).setText("reset888");
        activity.findViewById(R.id.forgetPassWordGetCode).performClick();
        await(() -> "获取验证码成功".equals(Sessions.lastToast()));
        assertEquals("获取验证码成功", Sessions.lastToast());

        ((EditText) activity.findViewById(R.id.forgetPassWordCodeEdittext)).setText("123456");
        activity.findViewById(R.id.forgetPassWordCompleteButton).performClick();
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());

        assertTrue(Sessions.loginWik("reset888"));
    }
}
