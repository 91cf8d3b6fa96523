/*
 * Shows the thread list of a single topic passed in the intent, inside one BBSTopicListFragment
 * placed in the flBBSTopicDetails container. onCreate sets up the title bar and immersion bar,
 * then reads the topic extra and attaches the fragment, reusing one that the fragment manager
 * already holds there. The title bar closes the page on the left button; on the right button it
 * opens the fragment's share dialog for logged-in users. The lifecycle overrides only log and
 * report timings.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.bbs.BBSTopicEntity;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.bbs.fragment.BBSTopicListFragment;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.io.Serializable;

@NBSInstrumented
public class BBSTopicDetailsActivity extends BaseActivity {
    private static final String logTag = "BBSTopicDetailsActivity";
    private WIKTitlebar titleBar;
    /**
     * The single fragment that lists this topic's threads and supplies the share data; it is set
     * during onCreate, so it exists before any title bar click.
     */
    private BBSTopicListFragment topicFragment;

    /**
     * Null when the intent lacks a BBSTopicEntity extra; it is passed to the fragment either way.
     */
    private BBSTopicEntity topicEntity;

    private void initData() {
        // The topic must be read before the fragment bundle is built from it.
        readIntentExtras();
        initFragment();
    }

    private void initFragment() {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BBSTopicEntity.class.getCanonicalName(), topicEntity);
        // True here, while the hot topic tabs pass false under the same key, which tells the
        // fragment which screen created it.
        mBundle.putBoolean("topicEntityFromBBSTopicDetails", true);
        // After the activity is recreated, the fragment manager restores its fragments on its own,
        // so an existing BBSTopicListFragment in the container is reused instead of a second one
        // being added on top.
        if (getSupportFragmentManager().findFragmentById(R.id.flBBSTopicDetails) instanceof BBSTopicListFragment) {
            this.topicFragment = (BBSTopicListFragment) getSupportFragmentManager().findFragmentById(R.id.flBBSTopicDetails);
            return;
        }
        this.topicFragment = BBSTopicListFragment.newInstance(mBundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.flBBSTopicDetails, topicFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved; in that
        // case the add may be missing from the saved state.
        transaction.commitAllowingStateLoss();
    }

    private void initImmersionBar() {
        Logger.d(logTag, "initImmersionBar() ");
        // Needs titleBar, so initTitleBar must run first, as initViews ensures.
        ImmersionBar.with(this).titleBar(titleBar).init();
    }

    private void readIntentExtras() {
        Intent mIntent = getIntent();
        // Uses the same canonical-name key under which the fragment bundle stores the topic.
        if (mIntent != null && mIntent.hasExtra(BBSTopicEntity.class.getCanonicalName())) {
            Serializable mSerializableObj = mIntent.getSerializableExtra(BBSTopicEntity.class.getCanonicalName());
            // The instanceof check leaves topicEntity null instead of throwing when the extra has
            // another type.
            if (mSerializableObj instanceof BBSTopicEntity) {
                topicEntity = (BBSTopicEntity) mSerializableObj;
            }
        }
    }

    private void initTitleBar() {
        Logger.d(logTag, "initTitleBar() ");
        titleBar = findViewById(R.id.titleBarBBSTopicDetails);
        titleBar.setTitlebarTitle("话题详情");
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitlebarRightImageView(R.mipmap.icon_bbs_thread_detail_share);

        titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object obj) {
                finish();
            }

            @Override
            public void onRightClick(Object obj) {
                // The event label records whether the user was logged in when tapping share.
                EventTracker.getInstance().onEvent(BBSTopicDetailsActivity.this, BBSTopicDetailsActivity.class, LoginUserDbUtils.getInstance().isLoggedIn() ? "分享" : "分享-未登录");
                // A guest is sent to the login page and nothing is shared.
                if(!LoginUserDbUtils.getInstance().isLoggedIn()){
                    IntentNavigator.openUserLoginPage(BBSTopicDetailsActivity.this, "");
                    return;
                }
                // The title, link, description and image for the share dialog all come from the
                // hosted fragment.
                topicFragment.showShareDialog(topicFragment.getShareTitle(), topicFragment.getShareUrl(), topicFragment.getShareDesc(), topicFragment.getShareImg());
            }
        });
    }

    private void initViews() {
        initTitleBar();
        initImmersionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after setup, so the span covers layout
        // inflation, view setup and fragment attachment.
        NBSTraceEngine.startTracing(BBSTopicDetailsActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_topic_details);
        Logger.d(logTag, "onCreate() ");
        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(logTag, "onDestroy() ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d(logTag, "onPause() ");
    }

    @Override
    protected void onResume() {
		// The instrumentation calls bracket the super call to time this lifecycle step; onStart
		// and onStop also report visibility changes to the application state monitor.
		NBSAppInstrumentation.activityResumeBeginIns(BBSTopicDetailsActivity.class.getName());
        super.onResume();
        Logger.d(logTag, "onResume() ");
		NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(BBSTopicDetailsActivity.class.getName());
        super.onStart();
        Logger.d(logTag, "onStart() ");
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(BBSTopicDetailsActivity.class.getName());
        super.onStop();
        Logger.d(logTag, "onStop() ");
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,BBSTopicDetailsActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(BBSTopicDetailsActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
    public NBSTraceUnit _nbs_trace;
}
