/*
 * Shows four full-screen guide images in a swipeable pager with a dot indicator. onCreate sets the
 * layout, then initUI looks up the pager and dot view. initData builds one ImageView per image,
 * wires the adapter and listeners, and binds the dots. initUI must run first because initData uses
 * both views. Swiping past the last page saves a flag keyed by the app version code and moves on
 * to the home activity.
 */
package com.beltetec.kashen.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.utils.ImageUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;
import com.beltetec.wikplatformsupport.viewpaper.ViewPagerDotView;
import com.beltetec.wikplatformsupport.viewpaper.WIKSwipeOutViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 导航页
 */

public class HorizontalGuideActivity extends BaseActivity {
    /* 导航view */
    private WIKSwipeOutViewPager viewPager;
    /* 导航图片 */
    private int[]                guideImgs = { R.drawable.bg_new_guide_1, R.drawable.bg_new_guide_2, R.drawable.bg_new_guide_3,
            R.drawable.bg_new_guide_4 };

    /* 导航图片背景 */
    private List<ImageView>      guideBackgroundList;
    /* 滑动点条 */
    private ViewPagerDotView     dotView;
    /* 页面跳转Intent */
    private Intent               intent;

    /*
     * (non-Javadoc)
     * @see com.beltetec.kashen.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the layout already exists when the
        // base class runs.
        setContentView(R.layout.activity_horizontal_guide);
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    /**
     * 初始化UI
     * 
     * 
     */
    private void initUI() {
        viewPager = (WIKSwipeOutViewPager) findViewById(R.id.guide_viewpager);
        dotView = (ViewPagerDotView) findViewById(R.id.guide_dotview);
    }

    /**
     * 初始化Data
     * 
     * 
     */
    private void initData() {
        guideBackgroundList = new ArrayList<ImageView>();
        // Every page view is built up front and kept in guideBackgroundList; the adapter reuses
        // these instead of creating views per position.
        for (int i = 0; i < guideImgs.length; i++) {
            final ImageView ivGuide = new ImageView(HorizontalGuideActivity.this);
            ivGuide.setBackgroundResource(guideImgs[i]);

            // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, so each decoded
            // guide image takes half the memory.
            Bitmap bitmap = ImageUtil.getBitmapByIdAndConfig(guideImgs[i], Bitmap.Config.RGB_565);
            Drawable drawable = ImageUtil.changeBitmapToDrawable(bitmap);
            // This decoded drawable replaces the background set from the resource id just above.
            ivGuide.setBackgroundDrawable(drawable);

            guideBackgroundList.add(ivGuide);
            if (bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so identity comparison is enough.
                return view == object;
            }

            @Override
            public int getCount() {
                // guideImgs.length equals the list size, since the list was filled from the same
                // array.
                return guideImgs.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The cached view is returned rather than a new one. destroyItem must have
                // detached it before it is added again, since a view with a parent cannot be added
                // to another.
                ImageView iv = guideBackgroundList.get(position);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each page fills the pager in both directions.
                container.addView(iv, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };

        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int postion) {
                // Page selection is only reported to the tracing engine; no guide logic depends on
                // it.
                NBSEventTraceEngine.onPageSelectedEnter(postion, this);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Fires when the user keeps swiping past the last page, which is the only exit from the
        // guide shown here.
        viewPager.setOnSwipeOutListener(new WIKSwipeOutViewPager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtEnd() {
                LogController.d("devuser end");
                intent = new Intent(HorizontalGuideActivity.this, WIKHomeActivity.class);
                // The key embeds the version code, for example "has_show_guide_25". A flag saved
                // under one version does not match the key read for another.
                WIKConfigManager.getInstance().saveBoolean("has_show_guide_" + WIKUtils.getAppVersionCode(), true);
                WIKUtils.toLeftAnim(HorizontalGuideActivity.this, intent, true);
            }
        });

        // The indicator is bound to the same pager that now holds the four-page adapter, so its
        // dots follow those pages.
        dotView.setViewPager(viewPager);
    }

}
