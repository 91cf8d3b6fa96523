package com.beltetec.kashen.user;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKCoreService;
import com.beltetec.kashen.model.ServerConfig;
import com.beltetec.kashen.ui.activity.test.LocationDbDataSimulationActivity;
import com.beltetec.kashen.ui.activity.test.WIKAPITestActivity;
import com.beltetec.kashen.ui.activity.test.WIKAPPChannelActivity;
import com.beltetec.kashen.ui.activity.test.WIKModifyHostActivity;
import com.beltetec.kashen.ui.activity.test.WIKShareActivity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engineering screens (host, channel, API test, share) do what their code says. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    @Test
    public void customHostReachesTheServerConfig() {
        String server = System.getProperty("kashen.server").replace("127.0.0.1", "localhost");
        WIKModifyHostActivity activity = Robolectric.buildActivity(WIKModifyHostActivity.class).setup().get();
        activity.findViewById(R.id.rb_modify_host4).performClick();
        activity.findViewById(R.id.rb_modify_http).performClick();
        ((EditText) activity.findViewById(R.id.etModifyHostApi)).setText(server.replace("http://", ""));
        ((EditText) activity.findViewById(R.id.etModifyHostReport)).setText(server.replace("http://", ""));
        activity.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();
        assertEquals(server, ServerConfig.instance.getConfig().getApiHost());
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
    }

    @Test
    public void channelIsSavedAndReadBack() {
        // the screen restarts the app by ending the process: keep this JVM
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            WIKAPPChannelActivity activity = Robolectric.buildActivity(WIKAPPChannelActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.editextChannel)).setText("ab-1");
            activity.findViewById(R.id.tvChannelSet).performClick();
            assertEquals("渠道号只允许包含数字和字母", Sessions.lastToast());
            ((EditText) activity.findViewById(R.id.editextChannel)).setText(" ab12 ");
            activity.findViewById(R.id.tvChannelSet).performClick();
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals("ab12", WIKUtils.readAPPChannel());
    }

    @Test
    public void apiTestOpensTheLocationTestWhichReachesTheCoreService() {
        // what Android hands a client binding the core service: the binder its onBind returns
        WIKCoreService service = Robolectric.buildService(WIKCoreService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(service, WIKCoreService.class), service.onBind(new Intent()));
        WIKAPITestActivity activity = Robolectric.buildActivity(WIKAPITestActivity.class).setup().get();
        activity.findViewById(R.id.api_select_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        LocationDbDataSimulationActivity location = Robolectric.buildActivity(LocationDbDataSimulationActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务已连接", location.getTitle().toString());
        location.findViewById(R.id.datatest_select_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("查询是否启用推送服务\nfalse", ((TextView) location.findViewById(R.id.datatest_result_tv)).getText().toString());
    }

    @Test
    public void shareShowsTheSharePanelToASignedInUser() throws Exception {
        Sessions.login();
        WIKShareActivity activity = Robolectric.buildActivity(WIKShareActivity.class).setup().get();
        activity.findViewById(R.id.tvShareLink).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WIKShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
