package com.beltetec.kashen.credit;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.ui.activity.credit.CreditProgressBankListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleDiscountListActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSpecialDetailActivity;
import com.beltetec.kashen.ui.activity.sale.SaleSpecialListActivity;
import com.beltetec.kashen.widget.WIKSearchInputView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The credit card and sale screens, filled from the stand-in server's seed (stubs/data/credit.json). */
@RunWith(RobolectricTestRunner.class)
public class CreditScreensTest {

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL(System.getProperty("kashen.server") + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void progressBankListShowsTheBanksAndFiltersThemByName() throws Exception {
        CreditProgressBankListActivity activity = Robolectric.buildActivity(CreditProgressBankListActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.gridviewBankProgress);
        CreditProgressBankListActivity.CreditProgeressBankListAdapter adapter =
                (CreditProgressBankListActivity.CreditProgeressBankListAdapter) grid.getAdapter();
        await(() -> adapter.getData().size() == 3);
        assertEquals("招商银行", ((BankEntity) adapter.getItem(0)).getBankName());

        ((WIKSearchInputView) activity.findViewById(R.id.searchCreditProgressInputView)).setInput("工商");
        activity.findViewById(R.id.tvCreditProgressSearch).performClick();
        await(() -> adapter.getData().size() == 1);
        assertEquals("工商银行", ((BankEntity) adapter.getItem(0)).getBankName());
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
        android.widget.AdapterView<?> cards = activity.findViewById(R.id.dcv_discount_card);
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
}
