package com.beltetec.kashen.user;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.ImageBrowserEntity;
import com.beltetec.kashen.entity.CacheDataEntity;
import com.beltetec.kashen.entity.CreditHistoryEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.ConfigGlobalEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.CreditSmartApplyAgeDescEntity;
import com.beltetec.kashen.entity.respone.CreditSmartApplyConfigListRspEnity;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.ApplyCreditRankActivity;
import com.beltetec.kashen.ui.activity.ApplyCreditRecordActivity;
import com.beltetec.kashen.ui.activity.ChooseAddressActivity;
import com.beltetec.kashen.ui.activity.CreditArticleDetailsActivity;
import com.beltetec.kashen.ui.activity.CreditArtitleHomeActivity;
import com.beltetec.kashen.ui.activity.CreditSmartApplyListActivity;
import com.beltetec.kashen.ui.activity.UserBindCreditBankActivity;
import com.beltetec.kashen.ui.activity.settings.AboutActivity;
import com.beltetec.kashen.ui.fragment.ApplyCreditRankFragment;
import com.beltetec.kashen.ui.view.ApplyCreditRecordAdapterView;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static com.beltetec.kashen.testing.Screens.next;
import static com.beltetec.kashen.testing.Screens.get;
import static com.beltetec.kashen.testing.Screens.shows;
import static com.beltetec.kashen.testing.Screens.texts;
import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The credit helper screens (guide, rank, smart apply, records, branches, cities, about) opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class UserMoreScreensTest {

    /** Clicks the list's row at the adapter's position the way the list does. */
    private static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void aboutPageShowsTheVersionAndTheChannelAfterFiveTaps() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.about_version_tv)).getText().toString().startsWith("版本号"));
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.about_logo_tv).performClick();
        }
        await(() -> Sessions.lastToast() != null);
        assertTrue(Sessions.lastToast().startsWith("CHANNEL : "));
    }

    @Test
    public void articleGuideOpensTheLevelsArticlesAndTheirDetails() throws Exception {
        CreditArtitleHomeActivity home = Robolectric.buildActivity(CreditArtitleHomeActivity.class).setup().get();
        clickRow((ListView) home.findViewById(R.id.credit_article_home_listview), 1);
        Activity list = next(home);
        await(() -> shows(decor(list), "新手办卡指南"));
        assertTrue(shows(decor(list), "进阶篇"));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        clickRow(rows, rows.getHeaderViewsCount());
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(CreditArticleDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("进阶篇", details.getStringExtra("title"));
    }

    @Test
    public void rankListByPassRateShowsTheCardOfTheHighestRateFirstAndOpensItsDetails() throws Exception {
        ApplyCreditRankActivity activity = Robolectric.buildActivity(ApplyCreditRankActivity.class,
                new Intent().putExtra(ApplyCreditRankActivity.USER_BIND_CREDIT_CITY_ID, "110100")).setup().get();
        activity.findViewById(R.id.user_bind_credit_rank_success_rate_tv).performClick();
        Fragment shown = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ApplyCreditRankFragment).toArray(Fragment[]::new)[1];
        await(() -> shown.getUserVisibleHint() && shows(shown.getView(), "招商银行YOUNG卡"));
        assertTrue(shown.getUserVisibleHint());
        ListView rows = ((PullToRefreshListView) shown.getView().findViewById(R.id.user_bind_credit_rank_listview)).getRefreshableView();
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("招商银行YOUNG卡", ((TextView) first.findViewById(R.id.apply_credit_rank_name_tv)).getText().toString());
        first.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertTrue(details.getComponent().getClassName().endsWith("CreditDetailActivity"));
    }

    @Test
    public void smartApplyKeepsTheAgeAndBankAndAppliesForTheirCard() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WIKRequestManager start = new WIKRequestManager(caller, null);
        start.requestCommonConfigGlobal();
        start.requestCreditSmartApplyConfigList();
        String user = LoginUserDbUtils.getInstance().getLoginUserId();
        await(() -> WIKDbManager.getInstance().queryCacheData(CacheDataEntity.CacheType.CREDIT_SMARTAPPLY_CONFIG, user) != null
                && WIKDbManager.getInstance().queryUserCacheData(ConfigGlobalEntity.class, "", user) != null);
        UIUtils.openCreditSmartApplyPage(caller, false);
        Activity smart = next(caller);
        clickRow((AdapterView<?>) smart.findViewById(R.id.gridviewAge), 1);
        smart.findViewById(R.id.btnAgeBottom).performClick();
        await(() -> smart.findViewById(R.id.gridviewBank) != null);
        clickRow((AdapterView<?>) smart.findViewById(R.id.gridviewBank), 0);
        smart.findViewById(R.id.btnCreditSmartBottom).performClick();
        Activity list = next(smart);
        assertTrue(list instanceof CreditSmartApplyListActivity);
        await(() -> shows(decor(list), "招商银行YOUNG卡"));
        assertEquals("26岁以上", ((TextView) list.findViewById(R.id.credit_smart_apply_age_tv)).getText().toString());
        assertEquals("招商银行", ((TextView) list.findViewById(R.id.credit_smart_apply_bank_tv)).getText().toString());
        assertFalse(texts(decor(list)).contains("工商银行宇宙星座卡"));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.credit_smart_apply_listview)).getRefreshableView();
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.credit_smart_apply_btn).performClick();
        Intent apply = shadowOf(list).getNextStartedActivity();
        assertTrue(apply.getStringExtra("EXTRA_WEBVIEW_URL").startsWith(System.getProperty("kashen.server") + "/page/credit/"));
    }

    @Test
    public void smartApplyWithOneCachedAgeStartsOnIt() throws Exception {
        String user = LoginUserDbUtils.getInstance().getLoginUserId();
        CreditSmartApplyAgeDescEntity age = new CreditSmartApplyAgeDescEntity();
        age.setAgeType(new TypeEntity("7038", "20-25岁", "", 0));
        CreditSmartApplyConfigListRspEnity config = new CreditSmartApplyConfigListRspEnity();
        config.getAgeDescList().add(age);
        CacheDataEntity cache = new CacheDataEntity();
        cache.setCacheType(CacheDataEntity.CacheType.CREDIT_SMARTAPPLY_CONFIG);
        cache.setUserId(user);
        cache.setCacheTime(System.currentTimeMillis());
        cache.setCreditSmartApplyConfigListRspEnity(config);
        WIKDbManager.getInstance().saveOrUpdateCacheData(cache);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UIUtils.openCreditSmartApplyPage(caller, false);
        Activity smart = next(caller);
        smart.findViewById(R.id.btnAgeBottom).performClick();
        assertEquals("7038", WIKConfigManager.getInstance().getString("credit_smart_age_" + user, ""));
    }

    @Test
    public void smartApplyBackFromTheBankStepReturnsToTheAgeStep() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WIKRequestManager start = new WIKRequestManager(caller, null);
        start.requestCommonConfigGlobal(); // the bank step's banks
        start.requestCreditSmartApplyConfigList();
        String user = LoginUserDbUtils.getInstance().getLoginUserId();
        await(() -> WIKDbManager.getInstance().queryCacheData(CacheDataEntity.CacheType.CREDIT_SMARTAPPLY_CONFIG, user) != null
                && WIKDbManager.getInstance().queryUserCacheData(ConfigGlobalEntity.class, "", user) != null);
        UIUtils.openCreditSmartApplyPage(caller, false);
        Activity smart = next(caller);
        clickRow((AdapterView<?>) smart.findViewById(R.id.gridviewAge), 1);
        smart.findViewById(R.id.btnAgeBottom).performClick();
        await(() -> smart.findViewById(R.id.gridviewBank) != null);
        smart.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> smart.findViewById(R.id.gridviewAge) != null && smart.findViewById(R.id.gridviewAge).isShown());
        assertFalse(smart.isFinishing());
        View age = smart.findViewById(R.id.gridviewAge);
        assertTrue(age != null && age.isShown());
    }

    @Test
    public void applyRecordsDeleteTheChosenOneOnTheServer() throws Exception {
        ApplyCreditRecordActivity activity = Robolectric.buildActivity(ApplyCreditRecordActivity.class).setup().get();
        await(() -> shows(decor(activity), "招商银行经典白金卡"));
        assertTrue(get("/apply_credithistory_list").contains("招商银行经典白金卡"));
        activity.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();
        ListView rows = ((PullToRefreshListView) activity.findViewById(R.id.listview_credit_schedule)).getRefreshableView();
        clickRow(rows, rows.getHeaderViewsCount());
        activity.findViewById(R.id.buttonApplyCreditScheduleDelete).performClick();
        await(() -> "删除成功".equals(Sessions.lastToast()));
        assertEquals("删除成功", Sessions.lastToast());
        assertFalse(get("/apply_credithistory_list").contains("招商银行经典白金卡"));
    }

    @Test
    public void applyRecordOutcomeReportsTheCityAsLatitudeCommaLongitude() throws Exception {
        AtomicReference<String> location = new AtomicReference<>();
        ClassLoader loader = ClassLoader.getSystemClassLoader(); // the stand-in server runs outside the test's sandbox
        Class<?> routeType = loader.loadClass("stubs.server.StubServer$Route");
        Object route = Proxy.newProxyInstance(loader, new Class<?>[] {routeType}, (proxy, method, args) -> {
            location.set(String.valueOf(((Map<?, ?>) args[0].getClass().getField("params").get(args[0])).get("location")));
            return "{\"code\":\"200\",\"messages\":\"成功\",\"data\":{}}";
        });
        loader.loadClass("stubs.server.StubServer").getMethod("route", String.class, routeType).invoke(null, "/v4/credit/apply/history/progress/report", route);
        ApplyCreditRecordActivity activity = Robolectric.buildActivity(ApplyCreditRecordActivity.class).setup().get();
        CreditHistoryEntity record = new CreditHistoryEntity();
        record.setApplyId("1");
        record.setCreditInfo(new CreditEntity());
        ApplyCreditRecordAdapterView row = new ApplyCreditRecordAdapterView(activity);
        row.assignmentData(record);
        row.findViewById(R.id.tvCreditApplyCardPass).performClick();
        await(() -> location.get() != null);
        CityEntity city = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        assertEquals(city.getLatitude() + "," + city.getLongitude(), location.get());
    }

    @Test
    public void bankBranchesListTheServersBranchesAndDialTheTappedOne() throws Exception {
        UserBindCreditBankActivity activity = Robolectric.buildActivity(UserBindCreditBankActivity.class, new Intent()
                .putExtra(UserBindCreditBankActivity.USERBIND_CREDIT_BANK_NAME, "招商银行")
                .putExtra(UserBindCreditBankActivity.USERBIND_CREDIT_BANK_ID, "1")).setup().get();
        await(() -> shows(decor(activity), "招商银行北京分行\n95555"));
        ListView rows = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.imageView_phone_img).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:95555", call.getDataString());
    }

    @Test
    public void chooseAddressReturnsTheCitySearchedFor() throws Exception {
        ChooseAddressActivity activity = Robolectric.buildActivity(ChooseAddressActivity.class).setup().get();
        ListView rows = activity.findViewById(R.id.lvChooseCity);
        await(() -> rows.getAdapter().getCount() > 10);
        ((EditText) activity.findViewById(R.id.etChooseCity)).setText("成都");
        await(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() == 1);
        clickRow(rows, rows.getHeaderViewsCount());
        assertTrue(activity.isFinishing());
        assertEquals("成都", ((CityEntity) shadowOf(activity).getResultIntent().getSerializableExtra("city")).getCityName());
    }

    @Test
    public void citySelectionReturnsTheTappedCity() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.openChooseAddressPage(caller);
        Activity activity = next(caller);
        ListView rows = activity.findViewById(R.id.lvChooseCity);
        await(() -> rows.getAdapter().getCount() > 10);
        clickRow(rows, rows.getHeaderViewsCount() + 1);
        assertTrue(activity.isFinishing());
        assertEquals("成都", ((CityEntity) shadowOf(activity).getResultIntent().getSerializableExtra(CityEntity.class.getCanonicalName())).getCityName());
    }

    @Test
    public void imageViewerPagesThroughThePicturesAndShowsItsBarOnTap() throws Exception {
        ImageBrowserEntity pictures = new ImageBrowserEntity();
        for (String name : new String[] {"a.png", "b.png"}) {
            ImageEntity image = new ImageEntity();
            image.setImageUrl(System.getProperty("kashen.server") + "/img/" + name);
            pictures.getImageList().add(image);
        }
        pictures.setShowType(ImageBrowserEntity.ImageBrowserType.BBS);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.openImagesPreviewPage(caller, pictures);
        Activity activity = next(caller);
        ((ViewPager) activity.findViewById(R.id.activity_imagebrowser_viewPager)).setCurrentItem(1);
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.activity_imagebrowser_title)).getText().toString());
        View photo = activity.findViewById(R.id.imageBrowserImageView);
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        await(() -> activity.findViewById(R.id.activity_imagebrowser_top_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_imagebrowser_top_layout).getVisibility());
    }
}
