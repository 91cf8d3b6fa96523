/*
 * Hosts a two-step fragment flow: an age step first, then a bank step, and after that
 * CreditSmartApplyListActivity. initData creates one listener and gives it to both fragments. The
 * age fragment's onAgeBtnClick swaps in the bank fragment on the back stack, and the bank
 * fragment's onBankBtnClick opens the result list. The title-bar back image and the hardware back
 * key use the same rule: pop one step, or finish when the age step is showing or the back stack
 * has at most one entry. onAttachFragment records fragments the manager restores, so initData only
 * reconnects the listener instead of adding a second age fragment.
 */
package com.beltetec.kashen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.fragment.creditsmart.CreditSmartAgeFragment;
import com.beltetec.kashen.ui.fragment.creditsmart.CreditSmartBankFragment;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.List;

/**
 * 智能申卡 主界面
 * 
 */

public class CreditSmartActivity extends BaseActivity {

    private WIKTitlebar mTitlebar;

    /**
     * The first step. It is set either in initData or, after recreation, in onAttachFragment.
     */
    private CreditSmartAgeFragment mCreditSmartAgeFragment;

    /**
     * The second step. It is created lazily on the first age-button click and reused on later
     * clicks.
     */
    private CreditSmartBankFragment mCreditSmartBankFragment;

    /**
     * One listener instance shared by both steps, so either fragment can drive the flow forward.
     */
    private CreditSmartParamsSelectedListener mListener = null;

    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before BaseActivity.onCreate. initUI then finds the title bar in it,
        // and initData adds the fragments to its container.
        setContentView(R.layout.activity_credit_smart);
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    public void handleMessage(Message msg) {
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Keep the steps the fragment manager restores after the activity is recreated.
        if (fragment instanceof CreditSmartAgeFragment) {
            mCreditSmartAgeFragment = (CreditSmartAgeFragment) fragment;
        } else if (fragment instanceof CreditSmartBankFragment) {
            mCreditSmartBankFragment = (CreditSmartBankFragment) fragment;
        }
    }

    private void startToListActivity() {
        Intent intent = new Intent(CreditSmartActivity.this, CreditSmartApplyListActivity.class);
        WIKUtils.toLeftAnim(this, intent, true);
    }

    private void initUI() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.credit_smart_title);
        mTitlebar.setTitlebarTitle("智能申卡");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);

        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object obj) {
                // none
            }

            @Override
            public void onLeftViewClick(Object obj) {
                // 保留本界面中的Fragment，只退出上一级Fragment
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                // With zero or one back stack entry there is no earlier step, so the screen closes.
                if (fragments != null && getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    // The first visible fragment found decides whether back leaves the flow or
                    // goes back one step.
                    Fragment fragment = null;
                    for (Fragment f : fragments) {
                        if (f != null && f.isVisible()) {
                            fragment = f;
                            break;
                        }
                    }
                    // With the age step visible there is no earlier step to return to, so the
                    // screen closes. Popping would undo the add and leave the container empty.
                    if (fragment != null && (fragment instanceof CreditSmartAgeFragment)) {
                        finish();
                    } else {
                        // For example, with two entries (age added, bank replaced) and the bank
                        // step visible, popping brings the age step back.
                        getSupportFragmentManager().popBackStack();
                    }
                } else {
                    finish();
                }
            }
        });

    }

    private void initData() {

        mListener = new CreditSmartParamsSelectedListener() {

            @Override
            public void onBankBtnClick() {
                startToListActivity();

            }

            @Override
            public void onAgeBtnClick() {

                // The bank fragment is built once and given the shared listener; later clicks
                // reuse the same instance.
                if (mCreditSmartBankFragment == null) {
                    mCreditSmartBankFragment = new CreditSmartBankFragment();
                    mCreditSmartBankFragment.setCreditSmartParamsSelectedListener(mListener);
                }
                FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Replacing with addToBackStack lets a back pop restore the age step. The stack
                // then holds two entries.
                mFragmentTransaction.replace(R.id.credit_smart_fragments_layout, mCreditSmartBankFragment);
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commit();
            }
        };

        // Steps restored after the activity is recreated only need the listener again.
        if (mCreditSmartAgeFragment != null) {
            mCreditSmartAgeFragment.setCreditSmartParamsSelectedListener(mListener);
            if (mCreditSmartBankFragment != null) {
                mCreditSmartBankFragment.setCreditSmartParamsSelectedListener(mListener);
            }
            return;
        }
        // This is reached only when no age fragment exists, so a new one is created and wired to
        // the listener.
        if (mCreditSmartAgeFragment == null) {
            mCreditSmartAgeFragment = new CreditSmartAgeFragment();
            mCreditSmartAgeFragment.setCreditSmartParamsSelectedListener(mListener);
        }
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Sets the animations for the new fragment entering and for the outgoing one.
        mFragmentTransaction.setCustomAnimations(R.anim.right_to_current, R.anim.current_to_left);
        mFragmentTransaction.add(R.id.credit_smart_fragments_layout, mCreditSmartAgeFragment);
        // Adding the first step to the back stack makes it entry one, which is why both back
        // handlers require more than one entry before popping.
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the title bar's pop-or-finish rule. It never reaches
        // super.onKeyDown, so only this rule decides what back does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 保留本界面中的Fragment，只退出上一级Fragment
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && getSupportFragmentManager().getBackStackEntryCount() > 1) {
                Fragment fragment = null;
                for (Fragment f : fragments) {
                    if (f != null && f.isVisible()) {
                        fragment = f;
                        break;
                    }
                }
                if (fragment != null && (fragment instanceof CreditSmartAgeFragment)) {
                    finish();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            } else {
                finish();
            }

        } else {
            // Keys other than back get the default handling.
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * 智能申请时参数选择监听器
     */
    public interface CreditSmartParamsSelectedListener {

        /**
         * Called by the age step when it is done. The activity then shows the bank step.
         */
        public void onAgeBtnClick();

        /**
         * Called by the bank step when it is done. The activity then opens the apply list.
         */
        public void onBankBtnClick();
    }
}
