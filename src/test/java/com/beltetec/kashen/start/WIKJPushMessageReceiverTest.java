package com.beltetec.kashen.start;

import android.app.Application;

import com.beltetec.kashen.WIKJPushMessageReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
// The receiver needs nothing of WIKApplication; a plain Application keeps the app's start out of the test.
@Config(application = Application.class)
public class WIKJPushMessageReceiverTest {
    private final List<String> results = new ArrayList<>();

    @After
    public void clearCallback() {
        WIKJPushMessageReceiver.getInstance().setOperatorCallback(null);
    }

    @Test
    public void aliasAndTagResultsReachTheCallbackSetThroughTheSharedInstance() {
        JPushMessage alias = new JPushMessage(1, "user_1", null, 0);
        JPushMessage tags = new JPushMessage(2, null, Collections.singleton("vip"), 0);
        WIKJPushMessageReceiver.getInstance().setOperatorCallback(new WIKJPushMessageReceiver.OperatorCallback() {
            @Override
            public void onTagResult(JPushMessage message) {
                results.add("tag:" + message.getTags());
                assertSame(tags, message);
            }

            @Override
            public void onAliasResult(JPushMessage message) {
                results.add("alias:" + message.getAlias());
            }
        });
        // The SDK makes its own receiver instance; the callback set on the shared one still hears it.
        WIKJPushMessageReceiver receiver = new WIKJPushMessageReceiver();
        receiver.onAliasOperatorResult(RuntimeEnvironment.getApplication(), alias);
        receiver.onTagOperatorResult(RuntimeEnvironment.getApplication(), tags);
        assertEquals("[alias:user_1, tag:[vip]]", results.toString());
    }

    @Test
    public void resultsWithoutACallbackAreOnlyLogged() {
        new WIKJPushMessageReceiver().onAliasOperatorResult(RuntimeEnvironment.getApplication(), new JPushMessage(3, "a", null, 6002));
        assertEquals(0, results.size());
    }
}
