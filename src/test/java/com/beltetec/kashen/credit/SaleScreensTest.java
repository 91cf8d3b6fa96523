package com.beltetec.kashen.credit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.SaleBrandEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.MineCollectActivity;
import com.beltetec.kashen.ui.activity.sale.NewShopSaleDetailsActivity;
import com.beltetec.kashen.ui.activity.sale.SaleActivity;
import com.beltetec.kashen.ui.activity.sale.ShopSaleDetailsOtherShopSaleListActivity;
import com.beltetec.kashen.ui.activity.sale.ShopDiscountSaleListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleShopHitsRankListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSearchShopResultActivity;
import com.beltetec.kashen.ui.activity.sale.SaleOtherShopsActivity;
import com.beltetec.kashen.ui.activity.sale.SaleOnlineBrandListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleAllSalesListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleAllRecommendListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleActivityDetailActivity;
import com.beltetec.kashen.ui.activity.sale.SaleActivitySearchListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleActivityListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleBankDetailActivity;
import com.beltetec.kashen.ui.activity.sale.SaleBrandDetailAcitivity;
import com.beltetec.kashen.ui.activity.sale.SaleBrandDetailsActivity;
import com.beltetec.kashen.ui.activity.sale.SaleDiscountListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSearchActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSearchResultActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSearchResutlListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSpecialDetailActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSpecialDetailsActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSpecialListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSpecialSearchListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleTabHomeActivity;
import com.beltetec.kashen.ui.activity.sale.ShopDetailMapActivity;
import com.beltetec.kashen.ui.activity.sale.ShopSaleDetailsActivity;
import com.beltetec.kashen.ui.activity.sale.ShopSaleListActivity;
import com.beltetec.kashen.ui.fragment.SaleListCollectFragment;
import com.beltetec.kashen.ui.fragment.SaleShopCollectFragment;
import com.beltetec.kashen.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static com.beltetec.kashen.testing.Screens.await;
import static com.beltetec.kashen.testing.Screens.get;
import static com.beltetec.kashen.testing.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sale screens, filled from the stand-in server's seed (stubs/data/credit.json). */
@RunWith(RobolectricTestRunner.class)
public class SaleScreensTest {

    @Test
    public void saleHomeShowsTheOffersAndOpensTheRadar() throws Exception {
        SaleTabHomeActivity activity = Robolectric.buildActivity(SaleTabHomeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        await(() -> shows(root, "星巴克：银联闪付满30元立减5元"));
        assertTrue(shows(root, "星巴克：银联闪付满30元立减5元"));
        assertTrue(shows(root, "最新银行羊毛"));

        activity.findViewById(R.id.ivSaleLeida).performClick();
        assertEquals(SaleDiscountListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFooterTappedOfflineOpensNothing() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SaleTabHomeActivity activity = Robolectric.buildActivity(SaleTabHomeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.saleFragmentBrandTabLv)).getRefreshableView();
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0); // no recommend list yet
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saleCalendarListsTheDaysOffersOnceUnderTheWeek() throws Exception {
        SaleTabHomeActivity activity = Robolectric.buildActivity(SaleTabHomeActivity.class).setup().get();
        activity.findViewById(R.id.tvSuperSaleTitleRight).performClick(); // 卡历
        ListView offers = ((PullToRefreshListView) activity.findViewById(R.id.saleCalendarTabLv)).getRefreshableView();
        int extra = offers.getHeaderViewsCount() + offers.getFooterViewsCount();
        await(() -> offers.getAdapter().getCount() > extra);
        await(() -> false); // every answer of the first load is in
        assertEquals(extra + 4, offers.getAdapter().getCount()); // each brand of the day once
        assertEquals(View.GONE, activity.findViewById(R.id.saleCalendarView).getVisibility()); // the month opens from its icon
        activity.findViewById(R.id.saleWeekMoreIcon).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.saleCalendarView).getVisibility());
    }

    @Test
    public void specialListOpensTheSpecialWithItsBrands() throws Exception {
        SaleSpecialListActivity list = Robolectric.buildActivity(SaleSpecialListActivity.class).setup().get();
        ListView listView = ((PullToRefreshListView) list.findViewById(R.id.pullListViewSaleSpecial)).getRefreshableView();
        int headers = listView.getHeaderViewsCount();
        await(() -> listView.getAdapter().getCount() >= headers + 2);
        listView.measure(0, 0);
        listView.layout(0, 0, 480, 2000);
        listView.performItemClick(listView.getChildAt(headers), headers, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SaleSpecialDetailActivity.class.getName(), next.getComponent().getClassName());

        SaleSpecialDetailActivity detail = Robolectric.buildActivity(SaleSpecialDetailActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.tvSpecialDetailTitle);
        await(() -> title.getText().length() > 0);
        assertEquals("招商银行：周末美食狂欢", title.getText().toString());
        ListView brands = detail.findViewById(R.id.listViewSpecialDetail);
        assertEquals(2, brands.getAdapter().getCount());
    }

    @Test
    public void praisingTheTopDiscountIsKeptByTheServer() throws Exception {
        SaleDiscountListActivity activity = Robolectric.buildActivity(SaleDiscountListActivity.class).setup().get();
        AdapterView<?> cards = activity.findViewById(R.id.dcv_discount_card);
        await(() -> cards.getAdapter().getCount() > 0);
        // the top card's brand, praised once: the server keeps one more praise
        BrandEntity brand = ((BrandBankSaleEntity) cards.getAdapter().getItem(0)).getBrandEntity();
        String before = "\"praiseCount\":\"" + brand.getPraiseCount() + "\"";
        String after = "\"praiseCount\":\"" + (Integer.parseInt(brand.getPraiseCount()) + 1) + "\"";
        assertTrue(get("/v4/supersale/brand/details?brandId=" + brand.getBrandId()).contains(before));

        activity.findViewById(R.id.btn_good).performClick();
        await(() -> false);
        assertTrue(get("/v4/supersale/brand/details?brandId=" + brand.getBrandId()).contains(after));
    }

    @Test
    public void bankDetailShowsTheBrandsWithItsOffers() throws Exception {
        BankEntity bank = new BankEntity();
        bank.setBankId("1");
        SaleBankDetailActivity activity = Robolectric.buildActivity(SaleBankDetailActivity.class,
                new Intent().putExtra(SaleBankDetailActivity.SALE_BANK_INFO, bank)).setup().get();
        TextView name = activity.findViewById(R.id.tvSaleBankDetailBankName);
        await(() -> name.getText().length() > 0);
        assertEquals("招商银行", name.getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvSaleBankDetailBrandCount)).getText().toString());
        ListView brands = ((PullToRefreshListView) activity.findViewById(R.id.pullRefreshListSaleBankDetail)).getRefreshableView();
        assertEquals(2, brands.getAdapter().getCount() - brands.getHeaderViewsCount() - brands.getFooterViewsCount());
    }

    @Test
    public void brandSearchFindsTheBrandAndOpensItsDetail() throws Exception {
        SaleSearchResultActivity activity = Robolectric.buildActivity(SaleSearchResultActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listViewSaleSearchResult)).getRefreshableView();
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        ((EditText) activity.findViewById(R.id.editTextSaleSearchResultContent)).setText("海底");
        // the search waits a second after the last key
        for (int i = 0; i < 20 && list.getAdapter().getCount() != extra + 1; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        assertEquals(extra + 1, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaleBrandDetailAcitivity.class.getName(), next.getComponent().getClassName());

        SaleBrandDetailAcitivity detail = Robolectric.buildActivity(SaleBrandDetailAcitivity.class, next).setup().get();
        TextView shop = detail.findViewById(R.id.tvSaleBrandDetailBrandName);
        await(() -> shop.getText().length() > 0);
        assertEquals("海底捞(王府井店)", shop.getText().toString());
        assertEquals("全部商家(1个)", ((TextView) detail.findViewById(R.id.tvSaleBrandDetailShopCount)).getText().toString());
    }

    static ListView filledList(PullToRefreshListView pull) throws Exception {
        ListView list = pull.getRefreshableView();
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        await(() -> list.getAdapter().getCount() > extra);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void aShopClickedInTheNearbyListOpensThatShop() throws Exception {
        Intent intent = new Intent().putExtra(ShopSaleListActivity.NEWSALE_NEARSHOPS_TYPE_TAG, ShopSaleListActivity.NEW_SALE_NEARSHOPS_BANK_TYPE);
        ShopSaleListActivity list = Robolectric.buildActivity(ShopSaleListActivity.class, intent).setup().get();
        ListView shops = filledList(list.findViewById(R.id.listview_newsale_nearshops_list));
        int row = shops.getHeaderViewsCount();
        shops.performItemClick(shops.getChildAt(row), row, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NewShopSaleDetailsActivity.class.getName(), next.getComponent().getClassName());

        NewShopSaleDetailsActivity shop = Robolectric.buildActivity(NewShopSaleDetailsActivity.class, next).setup().get();
        TextView name = shop.findViewById(R.id.textViewNewShopSaleDetailsName);
        await(() -> name.getText().length() > 0);
        assertEquals("星巴克(国贸店)", name.getText().toString());
        assertEquals("建国门外大街1号", ((TextView) shop.findViewById(R.id.textViewNewShopSaleDetailsAddress)).getText().toString());
    }

    @Test
    public void aFilterChosenAfterPagingListsTheFirstPageAgain() throws Exception {
        Intent intent = new Intent().putExtra(ShopSaleListActivity.NEWSALE_NEARSHOPS_TYPE_TAG, ShopSaleListActivity.NEW_SALE_NEARSHOPS_BANK_TYPE);
        ShopSaleListActivity list = Robolectric.buildActivity(ShopSaleListActivity.class, intent).setup().get();
        PullToRefreshListView pull = list.findViewById(R.id.listview_newsale_nearshops_list);
        ListView shops = filledList(pull);
        int extra = shops.getHeaderViewsCount() + shops.getFooterViewsCount();
        list.onPullUpToRefresh(pull); // the second page is empty
        await(() -> false);
        list.findViewById(R.id.rel_newsale_nearshops_filter_category).performClick();
        GridView categories = shadowOf(list.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview_category);
        categories.performItemClick(null, 0, 0); // 全部
        await(() -> shops.getAdapter().getCount() > extra);
        assertTrue(shops.getAdapter().getCount() > extra);
    }

    @Test
    public void theBankFilterConfirmedUntouchedKeepsAllBanks() throws Exception {
        Intent intent = new Intent().putExtra(ShopSaleListActivity.NEWSALE_NEARSHOPS_TYPE_TAG, ShopSaleListActivity.NEW_SALE_NEARSHOPS_BANK_TYPE);
        ShopSaleListActivity list = Robolectric.buildActivity(ShopSaleListActivity.class, intent).setup().get();
        list.findViewById(R.id.rel_newsale_nearshops_filter_bank).performClick();
        shadowOf(list.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confireCommonBankSelector).performClick();
        assertEquals("全部银行", ((TextView) list.findViewById(R.id.tv_newsale_nearshops_filter_bank)).getText().toString());
    }

    @Test
    public void aShopClickedUnderASaleOpensTheSaleAtThatShop() throws Exception {
        Intent intent = new Intent().putExtra(SaleActivityListActivity.NEWSALE_MINE_TYPE_TAG, 2);
        SaleActivityListActivity list = Robolectric.buildActivity(SaleActivityListActivity.class, intent).setup().get();
        ListView sales = filledList(list.findViewById(R.id.listview_newsale_mine_list));
        sales.getChildAt(sales.getHeaderViewsCount()).findViewById(R.id.rel_newsale_item_shop_content1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ShopSaleDetailsActivity.class.getName(), next.getComponent().getClassName());

        ShopSaleDetailsActivity sale = Robolectric.buildActivity(ShopSaleDetailsActivity.class, next).setup().get();
        TextView shop = sale.findViewById(R.id.textViewMerchantDetailsName);
        await(() -> shop.getText().length() > 0);
        assertEquals("星巴克(国贸店)", shop.getText().toString());
        assertEquals("招商银行", ((TextView) sale.findViewById(R.id.textViewMerchantDetailsBankName)).getText().toString());
    }

    static NewShopSaleDetailsActivity shop(String shopId) throws Exception {
        Intent intent = new Intent().putExtra(NewShopSaleDetailsActivity.EXTRA_SHOP_ID, shopId).putExtra(NewShopSaleDetailsActivity.EXTRA_CITY_ID, "110100");
        NewShopSaleDetailsActivity shop = Robolectric.buildActivity(NewShopSaleDetailsActivity.class, intent).setup().get();
        TextView name = shop.findViewById(R.id.textViewNewShopSaleDetailsName);
        await(() -> name.getText().length() > 0);
        return shop;
    }

    static boolean laidOutShows(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return shows(root, text);
    }

    @Test
    public void favouritedShopAndSaleAreListedInMineCollect() throws Exception {
        CreditScreensTest.login();
        NewShopSaleDetailsActivity shop = shop("1003");
        shop.findViewById(R.id.liear_newshopsale_details_favorite).performClick();
        TextView shopFavourite = shop.findViewById(R.id.tv_newshopsale_details_favorite);
        await(() -> "已收藏".equals(shopFavourite.getText().toString()));

        Intent intent = new Intent().putExtra(ShopSaleDetailsActivity.EXTRA_PROMOTIONS_DETAIL_SALE_ID, "7002")
                .putExtra(ShopSaleDetailsActivity.EXTRA_PROMOTIONS_DETAIL_SHOP_ID, "1003").putExtra(ShopSaleDetailsActivity.EXTRA_PROMOTIONS_DETAIL_CITY_ID, "110100");
        ShopSaleDetailsActivity sale = Robolectric.buildActivity(ShopSaleDetailsActivity.class, intent).setup().get();
        TextView saleFavourite = sale.findViewById(R.id.tv_merchant_details_favorite);
        await(() -> ((TextView) sale.findViewById(R.id.textViewMerchantDetailsName)).getText().length() > 0);
        sale.findViewById(R.id.liear_merchant_details_favorite).performClick();
        await(() -> "已收藏".equals(saleFavourite.getText().toString()));

        // the two tabs of the user's favourites read them back from the server
        MineCollectActivity mine = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        View root = mine.getWindow().getDecorView();
        await(() -> laidOutShows(root, "海底捞(王府井店)") && laidOutShows(root, "中信信用卡周末满200减50"));
        assertTrue(laidOutShows(root, "海底捞(王府井店)"));
        assertTrue(laidOutShows(root, "中信信用卡周末满200减50"));
    }

    static <T> T fragment(MineCollectActivity mine, Class<T> type) {
        for (Object fragment : mine.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void cancellingTheLastFavouriteSaleShowsTheNoDataState() throws Exception {
        get("/v4/shopsale/favorite?sale_id=7002&shop_id=1003&is_collected=1");
        MineCollectActivity mine = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        View root = fragment(mine, SaleListCollectFragment.class).getView();
        ListView list = ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> laidOutShows(root, "中信信用卡周末满200减50"));
        int row = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick(); // 确定
        await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // the list came back fine, so its empty state says there is nothing, not that the network failed
        assertTrue(shows(root, "暂无数据"));
    }

    @Test
    public void aRefreshThatFindsNoFavouriteShopsLeftEmptiesTheList() throws Exception {
        get("/v4/shop/favorite?shop_id=1003&is_favorite=1");
        MineCollectActivity mine = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        SaleShopCollectFragment shops = fragment(mine, SaleShopCollectFragment.class);
        PullToRefreshListView refresh = shops.getView().findViewById(R.id.pull_refresh_list);
        ListView list = refresh.getRefreshableView();
        await(() -> laidOutShows(shops.getView(), "海底捞(王府井店)"));
        get("/v4/shop/favorite?shop_id=1003&is_favorite=0");
        shops.onPullDownToRefresh(refresh);
        await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void aSaleFavouritedUnfavouritedAndFavouritedAgainCountsOneCollector() throws Exception {
        CreditScreensTest.login();
        Intent intent = new Intent().putExtra(ShopSaleDetailsActivity.EXTRA_PROMOTIONS_DETAIL_SALE_ID, "7004")
                .putExtra(ShopSaleDetailsActivity.EXTRA_PROMOTIONS_DETAIL_SHOP_ID, "1004").putExtra(ShopSaleDetailsActivity.EXTRA_PROMOTIONS_DETAIL_CITY_ID, "110100");
        ShopSaleDetailsActivity sale = Robolectric.buildActivity(ShopSaleDetailsActivity.class, intent).setup().get();
        TextView count = sale.findViewById(R.id.textViewMerchantDetailsCollection);
        TextView favourite = sale.findViewById(R.id.tv_merchant_details_favorite);
        await(() -> "收藏量:0".equals(count.getText().toString()));
        for (String state : new String[] {"已收藏", "收藏", "已收藏"}) {
            sale.findViewById(R.id.liear_merchant_details_favorite).performClick();
            await(() -> state.equals(favourite.getText().toString()));
        }
        assertEquals("收藏量:1", count.getText().toString());
        LoginUserDbUtils.getInstance().onLogout(); // leaves no session to the tests after it
    }

    @Test
    public void starsOfACancelledSaleCommentAreGoneWhenItOpensAgain() throws Exception {
        CreditScreensTest.login();
        Intent intent = new Intent().putExtra(ShopSaleDetailsActivity.EXTRA_PROMOTIONS_DETAIL_SALE_ID, "7002")
                .putExtra(ShopSaleDetailsActivity.EXTRA_PROMOTIONS_DETAIL_SHOP_ID, "1003").putExtra(ShopSaleDetailsActivity.EXTRA_PROMOTIONS_DETAIL_CITY_ID, "110100");
        ShopSaleDetailsActivity sale = Robolectric.buildActivity(ShopSaleDetailsActivity.class, intent).setup().get();
        await(() -> ((TextView) sale.findViewById(R.id.textViewMerchantDetailsName)).getText().length() > 0);
        sale.findViewById(R.id.imageViewMerchantDetailsSendComment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RatingBar stars = dialog.findViewById(R.id.ratingBarMerchantChat);
        stars.setRating(4);
        dialog.findViewById(R.id.imageView_view_promotions_detail_cancel).performClick();
        sale.findViewById(R.id.imageViewMerchantDetailsSendComment).performClick();
        // the dialog comes back with no stars, as the rating it would send is 0 again
        assertTrue(dialog.isShowing());
        assertEquals(0f, stars.getRating(), 0f);
        LoginUserDbUtils.getInstance().onLogout(); // leaves no session to the tests after it
    }

    @Test
    public void aCommentOnAShopIsKeptAndListedOnTheNextVisit() throws Exception {
        CreditScreensTest.login();
        NewShopSaleDetailsActivity shop = shop("1001");
        shop.findViewById(R.id.imageViewNewShopSaleDetailsSendComment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_view_promotions_detail_reviews)).setText("拿铁不错，午间排队久");
        dialog.findViewById(R.id.imageView_view_promotions_detail_upload).performClick();
        await(() -> !dialog.isShowing());

        View again = shop("1001").getWindow().getDecorView();
        await(() -> laidOutShows(again, "拿铁不错，午间排队久"));
        assertTrue(laidOutShows(again, "拿铁不错，午间排队久"));
    }

    @Test
    public void thePhoneIconCallsTheShop() throws Exception {
        NewShopSaleDetailsActivity shop = shop("1001");
        shop.findViewById(R.id.textViewNewShopSaleDetailsIconPhone).performClick();
        Intent call = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-65051234", call.getDataString());
    }

    @Test
    public void shopMapMarksTheShopAndATapOnTheMarkerNamesIt() throws Exception {
        NewShopSaleDetailsActivity shop = shop("1001");
        shop.findViewById(R.id.textViewNewShopSaleDetailsIconLocation).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopDetailMapActivity.class.getName(), next.getComponent().getClassName());

        ShopDetailMapActivity map = Robolectric.buildActivity(ShopDetailMapActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the marker comes after two seconds
        View root = map.getWindow().getDecorView();
        laidOutShows(root, "");
        // the map centres on the shop's marker: a tap just above the centre hits it
        MapView mapView = map.findViewById(R.id.fragment_main_map);
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, mapView.getWidth() / 2f, mapView.getHeight() / 2f - 10, 0));
        assertTrue(shows(mapView, "星巴克(国贸店)"));
        assertTrue(shows(mapView, "建国门外大街1号"));
    }

    @Test
    public void saleDetailShowsTheSaleItsDaysAndItsShops() throws Exception {
        CityEntity city = new CityEntity();
        city.setCityId("110100");
        Intent intent = new Intent().putExtra("SALE_TYPE_ID", "7002").putExtra("USER_CITY", city);
        SaleActivityDetailActivity detail = Robolectric.buildActivity(SaleActivityDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        await(() -> laidOutShows(root, "中信信用卡周末满200减50"));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the shops are asked for 200 ms later
        await(() -> laidOutShows(root, "海底捞(王府井店)"));
        assertTrue(laidOutShows(root, "海底捞(王府井店)"));
        TextView days = detail.findViewById(R.id.sale_detail_top_item_activity_date_tv);
        assertTrue(days.getText().toString(), days.getText().toString().contains("周六  周日"));
    }

    @Test
    public void saleHomeSpecialOpensItsBrandsAndABrandItsShops() throws Exception {
        SaleActivity home = Robolectric.buildActivity(SaleActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        await(() -> laidOutShows(root, "星巴克"));
        home.findViewById(R.id.imageViewNewSaleZhuanTiLeft).performClick();
        SaleSpecialDetailsActivity special = Robolectric.buildActivity(SaleSpecialDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View specialRoot = special.getWindow().getDecorView();
        await(() -> laidOutShows(specialRoot, "参加品牌(2个)"));
        assertTrue(laidOutShows(specialRoot, "周末美食狂欢"));
        AdapterView<?> brands = special.findViewById(R.id.sale_topic_detail_gridview);
        brands.getChildAt(0).performClick();

        SaleBrandDetailsActivity brand = Robolectric.buildActivity(SaleBrandDetailsActivity.class, shadowOf(special).getNextStartedActivity()).setup().get();
        View brandRoot = brand.getWindow().getDecorView();
        await(() -> laidOutShows(brandRoot, "星巴克(三里屯店)"));
        assertTrue(laidOutShows(brandRoot, "星巴克(国贸店)"));
        assertTrue(laidOutShows(brandRoot, "活动内容：每周三刷招商银行信用卡，饮品第二杯半价"));
    }

    @Test
    public void aPullDownAfterTheLastShopPageListsTheFirstPageAgain() throws Exception {
        SaleBrandEntity starbucks = new SaleBrandEntity();
        starbucks.setBrandId("101");
        SaleBrandDetailsActivity brand = Robolectric.buildActivity(SaleBrandDetailsActivity.class,
                new Intent().putExtra(SaleBrandEntity.class.getCanonicalName(), starbucks)).setup().get();
        View root = brand.getWindow().getDecorView();
        await(() -> laidOutShows(root, "星巴克(国贸店)"));
        PullToRefreshListView shops = brand.findViewById(R.id.brand_detail_list);
        brand.onPullUpToRefresh(shops); // page 2 is empty
        await(() -> "当前暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        AtomicInteger listed = new AtomicInteger();
        shops.getRefreshableView().getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                listed.incrementAndGet();
            }
        });
        brand.onPullDownToRefresh(shops);
        await(() -> listed.get() > 0);
        assertTrue(laidOutShows(root, "星巴克(国贸店)"));
    }

    static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void saleSearchOffersTheHotKeysOfTheGlobalConfigAndSearchesTheOneTapped() throws Exception {
        SaleSearchActivity search = Robolectric.buildActivity(SaleSearchActivity.class, new Intent().putExtra("NEW_SALE_TYPE", 2)).setup().get();
        AdapterView<?> keys = search.findViewById(R.id.gridview_sale_search);
        await(() -> keys.getAdapter().getCount() == 3);
        keys.performItemClick(null, 1, 1);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SaleSearchResutlListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("海底捞", next.getStringExtra(SaleSearchActivity.SALE_SEARCH_KEY_WORD));
    }

    @Test
    public void saleSearchListsSalesAndSpecialsAndTheirMoreOpensEachWholeList() throws Exception {
        Intent intent = new Intent().putExtra("NEW_SALE_TYPE", 2).putExtra(SaleSearchActivity.SALE_SEARCH_KEY_WORD, "周");
        SaleSearchResutlListActivity results = Robolectric.buildActivity(SaleSearchResutlListActivity.class, intent).setup().get();
        View root = results.getWindow().getDecorView();
        await(() -> laidOutShows(root, "中信信用卡周末满200减50") && laidOutShows(root, "周末美食狂欢"));
        List<View> more = new ArrayList<View>();
        collect(root, R.id.sale_more_result, more);
        more.get(0).performClick();
        SaleActivitySearchListActivity sales = Robolectric.buildActivity(SaleActivitySearchListActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
        View salesRoot = sales.getWindow().getDecorView();
        await(() -> laidOutShows(salesRoot, "中信信用卡周末满200减50"));
        assertTrue(laidOutShows(salesRoot, "招行信用卡周三饮品第二杯半价"));

        more.get(1).performClick();
        SaleSpecialSearchListActivity specials = Robolectric.buildActivity(SaleSpecialSearchListActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
        View specialsRoot = specials.getWindow().getDecorView();
        await(() -> laidOutShows(specialsRoot, "周末美食狂欢"));
        assertTrue(laidOutShows(specialsRoot, "搜索到1个专题"));
    }

    @Test
    public void anEmptySpecialSearchKeepsTheSearchButtonsLabel() throws Exception {
        Intent intent = new Intent().putExtra(SaleSearchActivity.SALE_SEARCH_KEY_WORD, "周");
        SaleSpecialSearchListActivity specials = Robolectric.buildActivity(SaleSpecialSearchListActivity.class, intent).setup().get();
        ((EditText) specials.findViewById(R.id.et_sale_search_keyword)).setText("");
        TextView search = specials.findViewById(R.id.tv_sale_search);
        search.performClick();
        assertEquals("搜索", search.getText().toString());
    }

    /** Clicks the first row of the screen's filled list and gives back what that started. */
    static Intent clickFirstRow(Activity activity, PullToRefreshListView pull) throws Exception {
        ListView list = filledList(pull);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, row);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String brandIdOf(Intent brandDetail) {
        assertEquals(SaleBrandDetailAcitivity.class.getName(), brandDetail.getComponent().getClassName());
        return ((BrandEntity) brandDetail.getSerializableExtra(SaleBrandDetailAcitivity.class.getCanonicalName())).getBrandId();
    }

    @Test
    public void allRecommendedBrandsListOpensABrand() throws Exception {
        SaleAllRecommendListActivity list = Robolectric.buildActivity(SaleAllRecommendListActivity.class).setup().get();
        assertEquals("101", brandIdOf(clickFirstRow(list, list.findViewById(R.id.pullRefreshListSaleAllRecommend))));
    }

    @Test
    public void allSalesOfABankListItsBrandsAndOpenOne() throws Exception {
        // as the user's card page opens them for the card's bank
        Intent intent = new Intent().putExtra("ALL_SALE_BANK_ID", "1").putExtra("ALL_SALE_BANK_NAME", "招商银行");
        SaleAllSalesListActivity list = Robolectric.buildActivity(SaleAllSalesListActivity.class, intent).setup().get();
        Intent next = clickFirstRow(list, list.findViewById(R.id.pullRefreshListSaleAllSales));
        assertTrue(laidOutShows(list.getWindow().getDecorView(), "招商银行周三五折"));
        assertEquals("101", brandIdOf(next));
    }

    @Test
    public void onlineBrandListOpensABrand() throws Exception {
        SaleOnlineBrandListActivity list = Robolectric.buildActivity(SaleOnlineBrandListActivity.class).setup().get();
        Intent next = clickFirstRow(list, list.findViewById(R.id.pullRefreshListSaleShop));
        assertTrue(laidOutShows(list.getWindow().getDecorView(), "星巴克"));
        assertEquals("101", brandIdOf(next));
    }

    @Test
    public void aBrandsOtherShopsAreListedAndOneOpensOnTheMap() throws Exception {
        BrandEntity starbucks = new BrandEntity();
        starbucks.setBrandId("101");
        SaleBrandDetailAcitivity brand = Robolectric.buildActivity(SaleBrandDetailAcitivity.class,
                new Intent().putExtra(SaleBrandDetailAcitivity.class.getCanonicalName(), starbucks)).setup().get();
        TextView shopCount = brand.findViewById(R.id.tvSaleBrandDetailShopCount);
        await(() -> shopCount.getText().length() > 0);
        shopCount.performClick();
        SaleOtherShopsActivity shops = Robolectric.buildActivity(SaleOtherShopsActivity.class, shadowOf(brand).getNextStartedActivity()).setup().get();
        Intent map = clickFirstRow(shops, shops.findViewById(R.id.listviewSaleOhterShops));
        assertTrue(laidOutShows(shops.getWindow().getDecorView(), "星巴克(三里屯店)"));
        assertEquals(map.getDataString(), "星巴克(国贸店)", map.getData().getQueryParameter("title"));
    }

    @Test
    public void aShopSearchListsTheShopAndOpensIt() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UIUtils.openSaleSearchShopResultActivity(caller, 2, "星巴克");
        SaleSearchShopResultActivity results = Robolectric.buildActivity(SaleSearchShopResultActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        Intent next = clickFirstRow(results, results.findViewById(R.id.saleSearchShopListview));
        assertTrue(laidOutShows(results.getWindow().getDecorView(), "星巴克(国贸店)"));
        assertEquals(NewShopSaleDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The sale home's entry of that id, opened. */
    static Intent fromSaleHome(int entry) {
        SaleActivity home = Robolectric.buildActivity(SaleActivity.class).setup().get();
        home.findViewById(entry).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void hitsRankListsTheShopsAndOpensOne() throws Exception {
        SaleShopHitsRankListActivity rank = Robolectric.buildActivity(SaleShopHitsRankListActivity.class, fromSaleHome(R.id.linearLayoutSaleRank)).setup().get();
        Intent next = clickFirstRow(rank, rank.findViewById(R.id.saleshophitsrank_list_lv));
        assertTrue(laidOutShows(rank.getWindow().getDecorView(), "点击量：256"));
        assertEquals(NewShopSaleDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void discountListListsTheShopSalesAndOpensOne() throws Exception {
        ShopDiscountSaleListActivity discounts = Robolectric.buildActivity(ShopDiscountSaleListActivity.class, fromSaleHome(R.id.linearLayoutSaleCount)).setup().get();
        Intent next = clickFirstRow(discounts, discounts.findViewById(R.id.listview_newsale_nearshops_list));
        assertTrue(laidOutShows(discounts.getWindow().getDecorView(), "招商银行:招行信用卡周三饮品第二杯半价"));
        assertEquals(NewShopSaleDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aShopsOtherSalesAreListedAndOneOpens() throws Exception {
        NewShopSaleDetailsActivity shop = shop("1001");
        shop.findViewById(R.id.textViewNewShopSaleDetailsSeeOtherShop).performClick();
        ShopSaleDetailsOtherShopSaleListActivity others = Robolectric.buildActivity(ShopSaleDetailsOtherShopSaleListActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        Intent next = clickFirstRow(others, others.findViewById(R.id.listview_newsale_nearshops_list));
        assertTrue(laidOutShows(others.getWindow().getDecorView(), "星巴克(国贸店)"));
        assertEquals(NewShopSaleDetailsActivity.class.getName(), next.getComponent().getClassName());
    }
}
