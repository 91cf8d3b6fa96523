package com.beltetec.kashen.netj;

import android.app.Application;

import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.common.UserBindCreditEntity;
import com.beltetec.kashen.entity.common.UserTaskEntity;
import com.beltetec.kashen.entity.common.VersionUpdateEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.loan.LCTotalRepaymentInfo;
import com.beltetec.kashen.entity.loan.LCUserInfoEntity;
import com.beltetec.kashen.model.db.LoginUserInfoTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules entities hold beside their fields: the stored login user, ad kinds, effective data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntityRulesTest {

    @Test
    public void theLoginUserComesBackWholeFromItsTableRow() {
        LoginUserInfoEntity user = new LoginUserInfoEntity();
        assertFalse(user.isEffective());
        user.setUserId("u1");
        user.setToken("t");
        user.setUserEmail("a@b.c");
        user.setUserSignIn(1);
        UserTaskEntity task = new UserTaskEntity();
        task.setTaskName("每日签到");
        user.getUserTaskList().add(task);
        user.setLcUserInfo(new LCUserInfoEntity());

        LoginUserInfoEntity back = new LoginUserInfoEntity((LoginUserInfoTable) user.getDbTableEntity());
        assertTrue(back.isEffective());
        assertEquals("t", back.getToken());
        assertEquals("a@b.c", back.getUserEmail());
        assertEquals(1, back.getUserSignIn());
        assertEquals("每日签到", back.getUserTaskList().get(0).getTaskName());
        assertTrue(back.getLcUserInfo() != null);
    }

    @Test
    public void adsKnowTheirKindFromTheirParams() {
        AdsEntity ad = new AdsEntity();
        assertFalse(ad.isLoan() || ad.isCredit());
        assertNull(ad.getBBSFid());
        ad.addParam("loanId", "9");
        ad.addParam("fid", "12");
        assertTrue(ad.isLoan());
        assertEquals("12", ad.getBBSFid());
    }

    @Test
    public void onlyCompleteDataCounts() {
        VersionUpdateEntity version = new VersionUpdateEntity();
        version.setVersionName("2.0");
        assertFalse(version.isEffective());
        version.setUrl("http://127.0.0.1/app.apk");
        assertTrue(version.isEffective());

        LCTotalRepaymentInfo repayment = new LCTotalRepaymentInfo();
        repayment.setOverdueDay(-3);
        assertFalse(repayment.isOverDue());
        assertEquals(3, repayment.getOverdueAbsDay());
    }

    @Test
    public void aReminderWindowReachesBackOverTheMonthStart() {
        UserBindCreditEntity card = new UserBindCreditEntity();
        card.setPaymentDay(2);
        card.setRemindDay(3);
        Calendar day = Calendar.getInstance();
        // April has 30 days: the 29th is three days before 2 May, the 28th four
        day.set(2024, Calendar.APRIL, 29, 9, 0, 0);
        assertTrue(card.isEffectiveRemindTime(day.getTimeInMillis()));
        day.set(Calendar.DATE, 28);
        assertFalse(card.isEffectiveRemindTime(day.getTimeInMillis()));

        CreditBindEntity bound = new CreditBindEntity();
        bound.setRepaymentDay(2);
        bound.setRemindDay(3);
        day.set(Calendar.DATE, 30);
        assertTrue(bound.isEffectiveRemindTime(day.getTimeInMillis()));
    }
}
