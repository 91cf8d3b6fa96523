package com.beltetec.kashen.user;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.settings.PushSettingActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertTrue;

/** Push settings: the switches come from the server, and a change is kept there. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {

    @Test
    public void nightSwitchIsKeptOnTheServer() throws Exception {
        Sessions.login();
        PushSettingActivity first = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        SwitchButton night = first.findViewById(R.id.pushSettingSwitchButtonNight);
        night.setChecked(true);
        Sessions.settle();

        PushSettingActivity again = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        SwitchButton nightAgain = again.findViewById(R.id.pushSettingSwitchButtonNight);
        await(nightAgain::isChecked);
        assertTrue(nightAgain.isChecked());
    }
}
