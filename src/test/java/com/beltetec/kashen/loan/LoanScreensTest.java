package com.beltetec.kashen.loan;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.loan.LCHomeActivity;
import com.beltetec.kashen.ui.activity.loan.LCIdentityAuthActivity;
import com.beltetec.kashen.ui.activity.loan.LoanListActivity;
import com.beltetec.kashen.ui.activity.loan.LoanTabHomeActivity;
import com.beltetec.kashen.ui.activity.login.LoginActivity;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loan screens: the product lists the stand-in server holds, and the credit-loan home's first apply step. */
@RunWith(RobolectricTestRunner.class)
public class LoanScreensTest {

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loanListShowsTheProductsOfItsTag() throws Exception {
        Intent intent = new Intent().putExtra("loanType", "hot").putExtra("loanTitle", "热门").putExtra("isShowDetails", true);
        LoanListActivity activity = Robolectric.buildActivity(LoanListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.llLoanListView);
        // the tag's header, then one row per product
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("闪电贷", ((TextView) list.getChildAt(1).findViewById(R.id.loanListItemNameTv)).getText().toString());
    }

    @Test
    public void loanTabHomeListsProductsAndSendsAGuestToLogin() throws Exception {
        LoanTabHomeActivity activity = Robolectric.buildActivity(LoanTabHomeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listviewLoanHome)).getRefreshableView();
        int headers = list.getHeaderViewsCount();
        await(() -> list.getAdapter().getCount() > headers + 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        TextView title = list.getChildAt(headers).findViewById(R.id.tvLoanHomeTabItemTitle);
        assertEquals("闪电贷", title.getText().toString());
        list.performItemClick(list.getChildAt(headers), headers + 1, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newCreditLoanUserIsSentToTheIdentityStep() throws Exception {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        login.findViewById(R.id.loginNormalTv).performClick();
        ((EditText) login.findViewById(R.id.login_mobile_editext)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_normal_password)).setText("kashen123");
        login.findViewById(R.id.login_submit_data_but).performClick();
        await(() -> LoginUserDbUtils.getInstance().checkIsLogin());

        ActivityController<LCHomeActivity> home = Robolectric.buildActivity(LCHomeActivity.class).setup();
        await(() -> home.get().findViewById(R.id.tvFragmentNormalBorrow) != null);
        assertEquals("额度已激活", ((TextView) home.get().findViewById(R.id.tvFragmentNormalDiscount)).getText().toString());
        // none of the five steps is done yet (dataStatus NNNNN): borrowing starts with the identity
        assertTrue(home.get().findViewById(R.id.tvFragmentNormalBorrow).performClick());
        assertEquals(LCIdentityAuthActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
