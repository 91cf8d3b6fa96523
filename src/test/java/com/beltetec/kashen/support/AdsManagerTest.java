package com.beltetec.kashen.support;

import android.os.Looper;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ads.AdSlots;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.ui.activity.open.RewardVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ads manager asks the stand-in server for the ads of its slots and keeps them for later reads;
 * the SDK ad managers (Pangle's AdManager, GdtAdsManager) load the slots the server's config names.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    @Test
    public void netRequestDeliversTheSlotsSeedAdsAndCachesThem() throws Exception {
        // Ads are asked for only once the app's start has read the channel config (WIKApplication preloads it).
        awaitChannelConfig();
        Map<String, List<AdsEntity>> fromNet = request(AdsManager.LoadType.TYPE_ONLY_NET);
        List<AdsEntity> banner = fromNet.get(AdSlots.HOME_TOP_BANNER);
        assertEquals(2, banner.size());
        assertEquals("新户办卡礼", banner.get(0).getTitle());
        assertEquals("3", banner.get(0).getParamsMap().get("bankId")); // read from the "[k=v]" remark
        assertNull(fromNet.get(AdSlots.HOME_DIALOG)); // a requested slot without ads

        List<AdsEntity> cached = request(AdsManager.LoadType.TYPE_ONLY_CACHE).get(AdSlots.HOME_TOP_BANNER);
        assertEquals(2, cached.size());
        assertEquals("额度提升攻略", cached.get(1).getTitle());
    }

    @Test
    public void aWatchedRewardVideoGrantsTheServersCreditCoins() throws Exception {
        awaitChannelConfig(); // the page loads only once the open-ads config (slot 10001's codes) is read
        RewardVideoPlayActivity page = Robolectric.buildActivity(RewardVideoPlayActivity.class).setup().get();
        // AdManager's Pangle video plays to its end; its verified reward asks the server for the coins, shown as it closes
        for (int i = 0; i < 30 && !page.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        }
        assertTrue(page.isFinishing());
        assertEquals("3信用币已发放",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvRewardVideoTaskToastContent)).getText().toString());
    }

    private static void awaitChannelConfig() throws InterruptedException {
        for (int i = 0; i < 30 && !RemoteConfigManager.getInstance().hasAndroidChannel(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Map<String, List<AdsEntity>> request(AdsManager.LoadType type) throws InterruptedException {
        AtomicReference<Map<String, List<AdsEntity>>> result = new AtomicReference<>();
        AdsManager.getInstance().requestAds(type, (adsMap, isSuccess, isFromNet, extra) -> result.set(adsMap),
                AdSlots.HOME_TOP_BANNER, AdSlots.HOME_DIALOG);
        for (int i = 0; i < 30 && result.get() == null; i++) {
            Thread.sleep(100); // the answer arrives on a background thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result.get());
        return result.get();
    }
}
