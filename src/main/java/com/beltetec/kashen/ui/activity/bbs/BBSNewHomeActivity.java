package com.beltetec.kashen.ui.activity.bbs;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.ui.activity.adapter.WIKFragmentPagerAdapter;
import com.beltetec.kashen.ui.fragment.bbs.BBSCommunityFragment;
import com.beltetec.kashen.ui.fragment.bbs.BBSFeaturedFragment;
import com.beltetec.kashen.ui.fragment.bbs.BBSHomeCommunityFragment;
import com.beltetec.kashen.util.IntentNavigator;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 社区首页：精选、社区、版块三个页签。页签里的 fragment 通过它显示加载状态、切换页签、打开所选版块。
 */
public class BBSNewHomeActivity extends BaseActivity {

    private static final String KEY_GUIDE_SHOWN = "key_bbs_new_home_guide_shown";

    private ViewPager viewPager;
    private ProgressBar refreshProgress;

    /* 当前选择的版块 */
    private String selectedForumId = "";
    private String selectedForumName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_new_home);
        refreshProgress = (ProgressBar) findViewById(R.id.pbBBSNewHomeRefresh);
        viewPager = (ViewPager) findViewById(R.id.vpBBSNewHome);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabBBSNewHome);

        WIKFragmentPagerAdapter pagerAdapter = new WIKFragmentPagerAdapter(getSupportFragmentManager(), this);
        pagerAdapter.setFragments(new ArrayList<Fragment>(Arrays.<Fragment>asList(
                new BBSFeaturedFragment(), new BBSHomeCommunityFragment(), new BBSCommunityFragment())));
        pagerAdapter.setTitles(Arrays.asList(getResources().getStringArray(R.array.bbs_new_home_tabs)));
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void showLoading() {
        showLoading(true);
    }

    public void showRefreshLoading() {
        refreshProgress.setVisibility(View.VISIBLE);
    }

    public void hideRefreshLoading() {
        refreshProgress.setVisibility(View.GONE);
    }

    public void selectTab(int index) {
        viewPager.setCurrentItem(index);
    }

    public void selectForum(String fid, String name) {
        selectedForumId = fid;
        selectedForumName = name;
    }

    /**
     * 打开所选版块的帖子页
     */
    public void refreshForums() {
        IntentNavigator.openBBSForumDetailsPage(this, selectedForumName, selectedForumId);
    }

    /**
     * 1 the first time it is asked (the long-press guide of the followed forums is shown once), 0 after.
     */
    public int getGuideState() {
        if (ConfigManager.getInstance().getBoolean(KEY_GUIDE_SHOWN, false)) {
            return 0;
        }
        ConfigManager.getInstance().putBoolean(KEY_GUIDE_SHOWN, true);
        return 1;
    }
}
