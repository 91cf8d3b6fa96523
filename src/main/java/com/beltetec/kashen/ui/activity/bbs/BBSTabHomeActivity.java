/*
 * Hosts the forum tab and shows either a logged-in or a logged-out fragment, depending on the
 * stored login state. initUI runs on create and again on each resume, so logging in or out
 * elsewhere swaps the fragment when the user returns. current records the fragment on screen,
 * which lets an unchanged state skip the replace. The back key opens the home tab instead of
 * closing this screen.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.fragment.bbs.BBSHomeLoginFragment;
import com.beltetec.kashen.ui.fragment.bbs.BBSHomeUnLoginFragment;
import com.beltetec.kashen.utils.UIUtils;

public class BBSTabHomeActivity extends BaseActivity {
    private static final String TAG =  "BBSTabHomeActivity";

    private Fragment            mLoginFragment;
    private Fragment            mUnLoginFragment;
    Intent intent;
    private boolean  isLogin = false;
    /**
     * 0 means nothing shown yet, 1 the logged-in fragment, 2 the logged-out one.
     */
    private int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_bbs);
        initUI();
    }

    private void initUI() {

        isLogin=LoginUserDbUtils.getInstance().checkIsLogin();
        // The replace runs only when the login state differs from what is on screen, so a resume
        // with no change leaves the fragment alone.
        if (isLogin && current != 1) {
            changeLogFragment();
        }else if(!isLogin && current != 2){
            changeUnlogFragment();
        }
    }
    
    private void changeUnlogFragment() {
        current = 2;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction mfraFragmentTransaction = fragmentManager.beginTransaction();
        // Each fragment is created once and reused on later swaps.
        if (mUnLoginFragment == null) {
            mUnLoginFragment = new BBSHomeUnLoginFragment();
        }
        mfraFragmentTransaction.replace(R.id.container, mUnLoginFragment);
        mfraFragmentTransaction.commit();
        WIKAnalyticsManager.getInstance().onEvent(BBSTabHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(BBSTabHomeActivity.class), "unlogin");
    }

    private void changeLogFragment() {
        current = 1;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction mfraFragmentTransaction = fragmentManager.beginTransaction();
        if (mLoginFragment == null) {
            mLoginFragment = new BBSHomeLoginFragment();
        }
        mfraFragmentTransaction.replace(R.id.container, mLoginFragment);
        mfraFragmentTransaction.commit();
        WIKAnalyticsManager.getInstance().onEvent(BBSTabHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(BBSTabHomeActivity.class), "login");
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Key code 4 is the back key; it opens the home tab page at index 0 and consumes the event
        // instead of finishing the activity.
        if (event.getKeyCode() == 4) {
            UIUtils.openHomeTabSelectedPage(this, 0, false);
            flag =  true;
        }else {
            flag =  super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onResume() {
        initUI();
        super.onResume();
    }
}
