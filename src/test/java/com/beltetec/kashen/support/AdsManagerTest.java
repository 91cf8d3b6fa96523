package com.beltetec.kashen.support;

import android.os.Looper;

import com.beltetec.kashen.ads.AdSlots;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.entity.common.AdsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The ads manager asks the stand-in server for the ads of its slots and keeps them for later reads. */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    @Test
    public void netRequestDeliversTheSlotsSeedAdsAndCachesThem() throws Exception {
        // Ads are asked for only once the app's start has read the channel config (WIKApplication preloads it).
        for (int i = 0; i < 30 && !RemoteConfigManager.getInstance().hasAndroidChannel(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
