package com.beltetec.kashen.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.beltetec.kashen.R;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.ui.activity.user.UserSettingNameActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nickname page: a new name goes to the server, which keeps it, and comes back as the result. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingNameActivityTest {

    @Test
    public void savedNameIsKeptAndHandedBack() throws Exception {
        Intent intent = new Intent().putExtra(UserSettingNameActivity.EXTRA_USER_NAME_KEY, "卡神小白");
        UserSettingNameActivity activity = Robolectric.buildActivity(UserSettingNameActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.edtUserNameSettingName);
        assertEquals("卡神小白", name.getText().toString());
        name.setText("卡神大白");
        activity.findViewById(R.id.tvUserSettingNameSave).performClick();

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("卡神大白", shadowOf(activity).getResultIntent().getStringExtra(UserSettingNameActivity.EXTRA_USER_NAME_KEY));
        assertTrue(Sessions.get("/bbs/app/api/v1/user/details").contains("卡神大白"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void savedNameIsHandedBackWhenTheTaskProgressFails() throws Exception {
        await(() -> !RemoteConfigManager.getInstance().isUserTaskClosed()); // the user task is on: its progress is asked after the save
        java.lang.reflect.Field routes = ClassLoader.getSystemClassLoader().loadClass("stubs.server.StubServer").getDeclaredField("ROUTES");
        routes.setAccessible(true);
        Map<String, Object> answers = (Map<String, Object>) routes.get(null);
        Object progress = answers.remove("/bbs/app/api/v1/task/operationalCredit"); // the server no longer answers it
        try {
            Intent intent = new Intent().putExtra(UserSettingNameActivity.EXTRA_USER_NAME_KEY, "卡神小白");
            UserSettingNameActivity activity = Robolectric.buildActivity(UserSettingNameActivity.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.edtUserNameSettingName)).setText("卡神二白");
            activity.findViewById(R.id.tvUserSettingNameSave).performClick();

            await(activity::isFinishing);
            assertTrue(activity.isFinishing());
            assertEquals("卡神二白", shadowOf(activity).getResultIntent().getStringExtra(UserSettingNameActivity.EXTRA_USER_NAME_KEY));
        } finally {
            answers.put("/bbs/app/api/v1/task/operationalCredit", progress);
        }
    }

    @Test
    public void nameStartingWithADigitIsNotSent() {
        UserSettingNameActivity activity = Robolectric.buildActivity(UserSettingNameActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtUserNameSettingName)).setText("1卡神");
        activity.findViewById(R.id.tvUserSettingNameSave).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals("用户名不能以数字开头", Sessions.lastToast());
    }
}
