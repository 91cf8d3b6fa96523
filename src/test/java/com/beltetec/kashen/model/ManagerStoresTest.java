package com.beltetec.kashen.model;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKCoreService;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadDetailsActivity;
import com.beltetec.kashen.ui.activity.credit.CreditUserBindActivity;
import com.beltetec.kashen.ui.activity.settings.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** What the managers keep on the device: the shipped city database, the user table, the settings and the guides. */
@RunWith(RobolectricTestRunner.class)
public class ManagerStoresTest {

    @Test
    public void aCardNumbersPrefixNamesItsBankFromTheShippedDatabase() {
        CreditUserBindActivity bind = Robolectric.buildActivity(CreditUserBindActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.editViewCreditBindCreditNum)).setText("622588");
        assertEquals("招商银行", ((TextView) bind.findViewById(R.id.textViewCreditBindBankName)).getText().toString());

        WIKCityDbManager cities = WIKCityDbManager.getInstance();
        assertNull(cities.getCreditInfoByPrefix("000000"));
        CityEntity beijing = cities.getCityInfoByCityId(cities.getWIKCityIdByBaiduCityId("131"));
        assertEquals("北京", beijing.getCityName());
        assertEquals(39.9042, beijing.getLatitude(), 1e-6);
        assertEquals("", cities.getWIKCityIdByBaiduCityId("99999"));
        CityEntity unknown = cities.getCityInfoByCityId("999999");
        assertEquals("999999", unknown.getCityId());
        assertEquals("", unknown.getCityName());
    }

    @Test
    public void aSignedInUserIsKeptInTheUserTableUntilLogout() {
        LoginUserDbUtils users = LoginUserDbUtils.getInstance();
        users.updateUserLogin("u9", "token9", "b9", "13900000000", "pw123");
        LoginUserInfoEntity kept = WIKDbManager.getInstance().isExistLoginUserInfo("u9"); // read from the table
        assertEquals("token9", kept.getToken());
        assertEquals("b9", kept.getBbsUid());
        assertNotEquals("pw123", kept.getPassword()); // kept encrypted
        assertTrue(LoginUserDbUtils.getInstance().checkIsLogin());
        assertEquals("13900000000_pw123", users.getAutoLoginInfo());

        users.onLogout();
        assertNull(WIKDbManager.getInstance().isExistLoginUserInfo("u9"));
        assertEquals(WIKNetConfig.getDefaultUserId(), WIKDbManager.getInstance().getLoginUserInfoEntity().getUserId());
        assertFalse(LoginUserDbUtils.getInstance().checkIsLogin());
        assertNull(users.getAutoLoginInfo());
    }

    @Test
    public void aSettingChangedOnItsScreenReachesTheCoreService() {
        WIKCoreService service = Robolectric.buildService(WIKCoreService.class).create().get();
        WIKCoreService.PushServiceBinder binder = (WIKCoreService.PushServiceBinder) service.onBind(new Intent());
        assertTrue(binder.isEnableNotify());
        NotificationActivity settings = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        settings.findViewById(R.id.cb_notification_not_disturb).performClick();
        assertFalse(binder.isEnableNotify());

        List<Object> heard = new ArrayList<>();
        Observer observer = (o, key) -> heard.add(key);
        WIKConfigManager config = WIKConfigManager.getInstance();
        config.addObserver(observer);
        try {
            config.saveString("", "x"); // no key: nothing kept, no one told
            config.removeConfig("a", "", "b");
            assertEquals(List.of("a", "b"), heard);
        } finally {
            config.deleteObserver(observer);
        }
    }

    @Test
    public void aScreensGuideShowsOnceAndAPagedGuideOnlyWhenAllPagesWereSeen() {
        Robolectric.buildActivity(BBSThreadDetailsActivity.class).setup();
        Robolectric.buildActivity(BBSThreadDetailsActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.guide_simple_display_iv) != null).count());

        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        int[] pages = {R.drawable.bbs_bg_hui_tie, R.drawable.bbs_long_click_guaid};
        WIKGuideManager.showSimpleGuidePage(screen, pages);
        Dialog paged = ShadowDialog.getLatestDialog();
        paged.dismiss(); // closed before its last page: shown again
        WIKGuideManager.showSimpleGuidePage(screen, pages);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotEquals(paged, again);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        View layout = (View) again.findViewById(R.id.guide_simple_display_iv).getParent();
        layout.dispatchTouchEvent(touch);
        assertTrue(again.isShowing());
        layout.dispatchTouchEvent(touch);
        assertFalse(again.isShowing());
        WIKGuideManager.showSimpleGuidePage(screen, pages);
        assertSame(again, ShadowDialog.getLatestDialog());
    }
}
