package com.beltetec.kashen.model;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.ui.activity.settings.PushCheckActivity;
import com.beltetec.kashen.ui.activity.test.WIKPushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushAndShareManagerTest {

    @Test
    @Config(application = WIKApplication.class)
    public void pushIdsAreGivenAtInitAndTheAliasSetIsConfirmedAndShown() {
        shadowOf(Looper.getMainLooper()).idle();
        WIKPushManager push = WIKPushManager.getInstance();
        String jpush = push.getJPushId();
        String mipush = push.getMiPushId();
        assertFalse(jpush.isEmpty());
        assertFalse(mipush.isEmpty());
        push.registerMiPushCallback();
        assertEquals(mipush, push.getMiPushId());

        WIKPushActivity screen = Robolectric.buildActivity(WIKPushActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editextPushAlias)).setText(" vip_1 ");
        screen.findViewById(R.id.tvPusAliasReset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the push screen refreshes itself when the alias is confirmed
        assertEquals("极光Alias: vip_1\n", ((TextView) screen.findViewById(R.id.tvPushAlias)).getText().toString());
        PushCheckActivity check = Robolectric.buildActivity(PushCheckActivity.class).setup().get();
        assertEquals("vip_1", ((TextView) check.findViewById(R.id.tvPushCheckAlias)).getText().toString());
        assertEquals(jpush, ((TextView) check.findViewById(R.id.tvPushCheckRegistId)).getText().toString());
        assertEquals("在线", ((TextView) check.findViewById(R.id.tvPushCheckState)).getText().toString());
    }

    @Test
    @Config(application = WIKApplication.class)
    public void thePushTagsShownCarryThisDeviceAndThisDeviceWithTheChannel() {
        shadowOf(Looper.getMainLooper()).idle();
        String device = DeviceManager.getInstance().getDeviceId(RuntimeEnvironment.getApplication());
        String channel = WIKApplication.getInstance().getAppChannel();
        PushCheckActivity check = Robolectric.buildActivity(PushCheckActivity.class).setup().get();
        String tags = ((TextView) check.findViewById(R.id.tvPushCheckTag)).getText().toString();
        List<String> shown = Arrays.asList(tags.substring(1, tags.length() - 1).split(", "));
        assertTrue(tags, shown.contains(device));
        assertTrue(tags, shown.contains(device + channel));
    }

    @Test
    public void shareOpensTheAppOfTheMediaOrFailsWhenItIsMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        WIKShareManager.WIKShareListener listener = new WIKShareManager.WIKShareListener() {
            @Override
            public void onShareCompleted(WIKShareManager.WIK_SHARE_MEDIA media) {
                results.add("done " + media);
            }

            @Override
            public void onShareFailed(WIKShareManager.WIK_SHARE_MEDIA media) {
                results.add("failed " + media);
            }

            @Override
            public void onShareCanceled(WIKShareManager.WIK_SHARE_MEDIA media) {
                results.add("canceled " + media);
            }
        };
        WIKShareManager share = WIKShareManager.getInstance();
        share.shareToWeixin(activity, "title", "desc", new WIKShareManager.WIKShareImage(), "http://x/1", listener);
        assertEquals("failed WEIXIN", results.get(0));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareActivity");
        Shadows.shadowOf(activity.getPackageManager()).addActivityIfNotPresent(wechat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        Shadows.shadowOf(activity.getPackageManager()).addIntentFilterForActivity(wechat, filter);
        share.shareToMoments(activity, "title", "desc", new WIKShareManager.WIKShareImage(), "http://x/1", listener);
        assertEquals("done WEIXIN_CIRCLE", results.get(1));
        Intent sent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("desc http://x/1", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
