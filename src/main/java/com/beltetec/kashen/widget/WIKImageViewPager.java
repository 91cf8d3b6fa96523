/*
 * Shows a list of images as an endlessly cycling ViewPager, with one indicator dot per image, and
 * moves forward one page every five seconds. setImageResources copies the list and rebuilds the
 * dots. It then installs an adapter whose count is Integer.MAX_VALUE and starts far from position
 * zero, so each page position maps back to an image by modulo. The page listener keeps the
 * selected dot in step through previousPosition, and it restarts the timer each time scrolling
 * settles, which keeps the cycle going after each automatic step. transfromAdsEntityToImageEntity
 * turns ad entries into the image list this view takes.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;

/**
 * 图片循环控件
 * 
 * @ClassName: WIKImageViewPager
 * @Description: 图片循环展示控件
 * 
 */

public class WIKImageViewPager extends LinearLayout {

    private ViewPager                    mAdvPager      = null;
    private ImageCycleAdapter            mAdvAdapter;
    private ViewGroup                    mGroup;
    private ArrayList<ImageEntity>       mImgLists      = new ArrayList<ImageEntity>();
    /**
     * Index of the selected dot, from 0 to size-1; onPageSelected clears this dot before it
     * selects the new one.
     */
    private int                          previousPosition = 0;
    private Context                      mContext;

    private Handler                      mHandler       = new Handler();
    /**
     * Each run moves forward one page only; the next run is scheduled once that page settles and
     * onPageScrollStateChanged reports idle.
     */
    private Runnable                     mImageTimerTask            = new Runnable() {

                                                             @Override
                                                             public void run() {
                                                                 mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);
                                                             }
                                                         };

    /**
     * This constructor inflates nothing and leaves mContext, mAdvPager and mGroup null, so the
     * other methods need the two-argument constructor.
     */
    public WIKImageViewPager(Context context) {
        super(context);
    }

    public WIKImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_common_ads_cycle, this);
        mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
        mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
        mGroup = (ViewGroup) findViewById(R.id.viewGroup);
    }

    public void setImageResources(ArrayList<ImageEntity> list, ImageCycleViewListener imageCycleViewListener) {

        // A null or empty list returns without touching the current images, dots or timer.
        if (null == list || list.size() <= 0) {
            return;
        }

        mImgLists.clear();
        mImgLists.addAll(list);

        mGroup.removeAllViews();
        // One dot per image, 14dp square with 8dp of left padding; the selector drawable shows
        // whether each dot is selected.
        for (int i = 0; i < mImgLists.size(); i++) {
            ImageView dotView = new ImageView(mContext);
            dotView.setImageResource(R.drawable.icon_showoff_activity_dots_selector);
            dotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            dotView.setPadding(WIKUtils.dip2px(mContext, 8), 0, 0, 0);
            dotView.setAdjustViewBounds(true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WIKUtils.dip2px(mContext, 14), WIKUtils.dip2px(mContext, 14));
            dotView.setLayoutParams(params);
            mGroup.addView(dotView);
        }

        // With a single image the dots are hidden, but paging and the timer still run.
        if (mImgLists.size() > 1) {
            mGroup.setVisibility(View.VISIBLE);
        } else {
            mGroup.setVisibility(View.GONE);
        }

        mAdvAdapter = new ImageCycleAdapter(mContext, mImgLists, imageCycleViewListener);
        mAdvPager.setAdapter(mAdvAdapter);
        
        // This is reset before dot 0 is selected, so previousPosition and the selected dot agree.
        previousPosition = 0;
        // Starting at size times 100 lets the user swipe backwards too. The start is a multiple of
        // the size, so it maps to image 0: for 3 images it is 300, and 300 % 3 is 0, matching dot
        // 0 selected below.
        mAdvPager.setCurrentItem(mImgLists.size() * 100);
        mGroup.getChildAt(0).setSelected(true);

        startImageTimerTask();
    }

    /**
     * 
     * @Title: startImageCycle
     * @Description: 开始轮播
     * @return void 返回类型
     */
    public void startImageCycle() {
        // Restarts with a full five-second delay.
        startImageTimerTask();
    }

    /**
     * 
     * @Title: pushImageCycle
     * @Description: 停止图片轮播
     * @return void 返回类型
     */
    public void pushImageCycle() {
        // Only the pending run is removed; if a page settles later, onPageScrollStateChanged
        // starts the timer again.
        stopImageTimerTask();
    }

    /**
     * 
     * @Title: startImageTimerTask
     * @Description: 开始轮播
     * @return void 返回类型
     */
    private void startImageTimerTask() {
        // Removing first keeps at most one run pending, so repeated starts do not speed up the
        // cycle.
        stopImageTimerTask();
        // 图片每5秒滚动一次
        mHandler.postDelayed(mImageTimerTask, 5 * 1000);
    }

    /**
     * 
     * @Title: stopImageTimerTask
     * @Description: 停止轮播
     * @return void 返回类型
     */
    private void stopImageTimerTask() {
        mHandler.removeCallbacks(mImageTimerTask);
    }

    /**
     * 装载图片适配器
     * 
     * @ClassName: ImageCycleAdapter
     * @Description: 装载图片适配器
     * 
     */
    private class ImageCycleAdapter extends PagerAdapter {

        /** 图片视图缓存列表 **/
        private ArrayList<ImageView>           mImageViewCacheList;
        /** 图片资源列表 **/
        private ArrayList<ImageEntity>       sImgLists      = new ArrayList<ImageEntity>();
        /**
         * It is called on a click without a null check, so a null listener fails when an image is
         * tapped.
         */
        private ImageCycleViewListener       mImageCycleViewListener;
        private Context                        mContext;

        public ImageCycleAdapter(Context context, ArrayList<ImageEntity> imgList, ImageCycleViewListener imageCycleViewListener) {
            this.mContext = context;
            if (null != imgList && imgList.size() > 0) {
                sImgLists.clear();
                sImgLists.addAll(imgList);
            }
            mImageCycleViewListener = imageCycleViewListener;
            // Holds the image views removed by destroyItem, so instantiateItem can reuse them
            // instead of creating new ones.
            mImageViewCacheList = new ArrayList<ImageView>();
        }

        @Override
        public int getCount() {
            // 当图片大于 0 个时才设置图片数量为最大 ，防止因为数组越界产生的Crush
            return (null != sImgLists && sImgLists.size() > 0) ? Integer.MAX_VALUE : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Maps the virtual position to an image index; for 3 images, position 301 gives 1.
            int newposition = position % sImgLists.size();
            if (newposition < 0) {
                newposition = sImgLists.size() + position;
            }

            String url = "";
            // A null entry leaves the URL empty.
            if (null != sImgLists && sImgLists.size() > 0 && sImgLists.size() > newposition && null !=sImgLists.get(newposition)) {
               url = sImgLists.get(newposition).getImageUrl();
            } 
            ImageView view = null;
            if (mImageViewCacheList.isEmpty()) {
                view = new ImageView(mContext);
                view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                // A reused view still has its old listener and tag; both are replaced below.
                view = mImageViewCacheList.remove(0);
            }

            // 重置imageview点击事件
            final int index = newposition;
            // index is captured for each instantiation, so the callback gets the image index, not
            // the virtual page position.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    mImageCycleViewListener.onImageClick(index, v);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            view.setTag(url);
            container.addView(view);

            // The same drawable resource is passed for both resource arguments.
            LoadUtils.displayImage(mContext, view, url, R.drawable.bg_showoff_dese_detail, R.drawable.bg_showoff_dese_detail);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned by instantiateItem, so the cast holds and
            // isViewFromObject can compare by identity.
            View view = (View) object;
            container.removeView(view);
            mImageViewCacheList.add((ImageView) view);
        }
    }
    /**
     * 图片点击回调接口
     * 
     * @Description: 图片轮播视图、文字轮播回调接口
     * 
     */
    public interface ImageCycleViewListener {
        /**
         * 
         * @Title: onImageClick
         * @Description: 单击图片事件
         * @param position
         * @param imageView
         * @return void 返回类型
         */
        public void onImageClick(int position, View imageView);
    }

    /*************************************
     * 页面导航监听
     ************************************/
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Both automatic and user page changes end in idle, so each idle state schedules the
            // next automatic step five seconds later.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                startImageTimerTask();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            NBSEventTraceEngine.onPageSelectedEnter(position, this);
            int newPosition = 0;
            if (null != mImgLists && mImgLists.size() > 0) {
                // For 3 images, moving from page 300 to page 301 clears dot 0 and selects dot 1.
                newPosition = position % mImgLists.size();
                mGroup.getChildAt(previousPosition).setSelected(false);
                mGroup.getChildAt(newPosition).setSelected(true);
                previousPosition = newPosition;
            } else {
                // Exit is called before the early return so that each enter is matched by an exit.
                NBSEventTraceEngine.onPageSelectedExit();
                return;
            }
            // 修复一些item  跳过中间状态直接到达选中状态  导致进入双选状态
            // 检测子节点个数  检测第一个是否选中、检测第二个是否选中
            if (null != mGroup && mGroup.getChildCount() > 1 && mGroup.getChildAt(0).isSelected() && mGroup.getChildAt(1).isSelected()) {
                mGroup.getChildAt(1).setSelected(false);
            }
            NBSEventTraceEngine.onPageSelectedExit();
        }
    }
    
    /**
     * 将推送广告数据实体转换为图片实体
     * 
     * @Title: transfromAdsEntityToImageEntity
     * @Description: 将推送广告数据实体转换为图片实体
     * @param adsEntityLists
     * @return 图片实体列表
     */
    public static ArrayList<ImageEntity> transfromAdsEntityToImageEntity(ArrayList<AdsEntity> adsEntityLists) {

        // 1.空值处理
        ArrayList<ImageEntity> imgLists = new ArrayList<ImageEntity>();
        // Null or empty input gives an empty list, not null.
        if (null == adsEntityLists || adsEntityLists.size() <= 0) {
            return imgLists;
        }

        // 2.逐条转化
        for (int i = 0; i < adsEntityLists.size(); i++) {
            // Null entries are skipped, so the result can be shorter than the input; only the
            // image URL is copied.
            if (null != adsEntityLists.get(i)) {
                AdsEntity item = adsEntityLists.get(i);
                ImageEntity imgEntity = new ImageEntity();
                imgEntity.setImageUrl(item.getImageUrl());
                imgLists.add(imgEntity);
            }
        }
        // 3.返回结果
        return imgLists;
    }
}
