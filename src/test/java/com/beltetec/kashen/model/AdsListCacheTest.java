package com.beltetec.kashen.model;

import android.os.Looper;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The ads the server answers for the slots asked for are kept per city and slot, where the screens read them. */
@RunWith(RobolectricTestRunner.class)
public class AdsListCacheTest {

    @Test
    public void eachSlotAskedForKeepsItsOwnAds() throws InterruptedException {
        final boolean[] answered = {false};
        new WIKRequestManager(WIKApplication.getInstance(), new WIKRequestManager.OnRequestCallBackListener() {
            public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object cacheData) {
                answered[0] = true;
            }

            public void onProcess(int process) {
            }
        }).requestAdsList("110100", AdsEntity.FROM_CREDIT, AdsEntity.FROM_APP_START, AdsEntity.FROM_LOAN_HOME);
        for (int i = 0; i < 50 && !answered[0]; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String userId = LoginUserDbUtils.getInstance().getLoginUserId();
        ArrayList<AdsEntity> launcher = WIKDbManager.getInstance().queryAdsListCache(userId, "110100", AdsEntity.FROM_APP_START);
        assertEquals(1, launcher.size());
        assertEquals("启动页", launcher.get(0).getTitle());
        assertEquals("新户办卡礼", WIKDbManager.getInstance().queryAdsListCache(userId, "110100", AdsEntity.FROM_CREDIT).get(0).getTitle());
        assertNull(WIKDbManager.getInstance().queryAdsListCache(userId, "110100", AdsEntity.FROM_LOAN_HOME)); // asked for, none served
    }
}
