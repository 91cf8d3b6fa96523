/*
 * Shows a swipeable, zoomable full-screen gallery of the images passed in the launching intent as
 * a serialized ImageBrowserEntity, starting at the position stored in it. onCreate closes the
 * screen at once when that extra is absent. Otherwise it loads the bar animations, then initUI
 * looks up the views and hides the bars, and initData fills the inner pager adapter and wires the
 * tap callbacks. The adapter builds one page per image, loads each picture through LoadUtils
 * behind a spinner, and forwards photo taps and long presses to the activity. The show type read
 * from the entity decides whether a tap closes the viewer or toggles the top bar, and whether the
 * title shows a page counter.
 */
package com.beltetec.kashen.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.ImageBrowserEntity;
import com.beltetec.kashen.entity.ImageBrowserEntity.ImageBrowserType;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.CustomViewPager;
import com.beltetec.wikplatformsupport.photoview.PhotoView;
import com.beltetec.wikplatformsupport.photoview.PhotoViewAttacher.OnPhotoTapListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageBrowserActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = "ImageBrowserActivity";
    RelativeLayout mLayoutTop;
    LinearLayout mLayoutBottom;

    ImageBrowserAdapter mAdapter;
    private CustomViewPager mViewPagerImage;

    ImageView mImageViewReturn;

    TextView mTextViewTitle;
    TextView mTextViewContent;

    /**
     * Loaded once in onCreate and reused on every call to showOrHideTopBar or showOrHideBottomBar;
     * they stay null when the activity finishes early for a missing extra.
     */
    Animation mAnimationTopBarShowing = null;
    Animation mAnimationTopBarHiding = null;
    Animation mAnimationBottomBarShowing = null;
    Animation mAnimationBottomBarHiding = null;
    private ArrayList<ImageEntity> mListImages = new ArrayList<ImageEntity>();

    /**
     * Stays NORMAL until initData copies the type from the entity.
     */
    private ImageBrowserType mCurrntShowType = ImageBrowserType.NORMAL;
    private ImageBrowserEntity mImageBrowserEntity;

    private ImageEntity mCurrentImageEntity = null;
    /**
     * Zero-based index of the visible page; onCurrentPageChanged also writes it back into
     * mImageBrowserEntity on each page change.
     */
    private int mCurrentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagebrowser);

        // The entity is read only when the extra exists; otherwise mImageBrowserEntity stays null
        // and the check below closes the screen.
        if (null != getIntent() && getIntent().hasExtra("ImageBrowserEntity")) {
            mImageBrowserEntity = (ImageBrowserEntity) getIntent().getSerializableExtra(
                    "ImageBrowserEntity");
        }

        // With no entity there is nothing to page through, so a short toast is shown and the
        // activity finishes before any view is looked up or any animation is loaded.
        if (null == mImageBrowserEntity) {
            ToastUtil.showToast(ImageBrowserActivity.this, "参数为空");
            finish();
            return;
        } else {
            mAnimationTopBarShowing = AnimationUtils.loadAnimation(ImageBrowserActivity.this,
                    R.anim.anim_imagebrowser_topbar_show);
            mAnimationTopBarHiding = AnimationUtils.loadAnimation(ImageBrowserActivity.this,
                    R.anim.anim_imagebrowser_topbar_hide);

            mAnimationBottomBarShowing = AnimationUtils.loadAnimation(ImageBrowserActivity.this,
                    R.anim.anim_imagebrowser_bottom_show);
            mAnimationBottomBarHiding = AnimationUtils.loadAnimation(ImageBrowserActivity.this,
                    R.anim.anim_imagebrowser_bottom_hide);

            // initUI must run before initData, because initData uses the pager and bar views that
            // initUI assigns.
            initUI();
            initData();
        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    private void initUI() {
        mLayoutTop = (RelativeLayout) findViewById(R.id.activity_imagebrowser_top_layout);
        mImageViewReturn = (ImageView) findViewById(R.id.activity_imagebrowser_return);
        mTextViewTitle = (TextView) findViewById(R.id.activity_imagebrowser_title);

        mLayoutBottom = (LinearLayout) findViewById(R.id.activity_imagebrowser_bottom_layout);
        mTextViewContent = (TextView) findViewById(R.id.activity_imagebrowser_content);

        mViewPagerImage = (CustomViewPager) findViewById(R.id.activity_imagebrowser_viewPager);
        // Only the selection event is handled; it keeps the current index, the current image and
        // the BBS title in step with the visible page.
        mViewPagerImage.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onCurrentPageChanged(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mImageViewReturn.setOnClickListener(this);

        // Every bar starts hidden; initNormalModelData later makes the return button and title
        // visible again for NORMAL, while other types keep them hidden until a tap.
        mLayoutTop.setVisibility(View.GONE);
        mImageViewReturn.setVisibility(View.GONE);
        mTextViewTitle.setVisibility(View.GONE);
        mLayoutBottom.setVisibility(View.GONE);
    }

    private void initData() {
        // The stored position is used as given, but the image at it is fetched only when it lies
        // in 0..size-1; with 3 images, a position of 3 leaves mCurrentImageEntity null.
        mCurrentPosition = mImageBrowserEntity.getCurrentPosition();
        mListImages = mImageBrowserEntity.getImageList();
        if (mCurrentPosition >= 0 && null != mListImages && mCurrentPosition < mListImages.size()) {
            mCurrentImageEntity = mListImages.get(mCurrentPosition);
        }

        mCurrntShowType = mImageBrowserEntity.getShowType();

        // The adapter keeps its own list, so the images are copied into it instead of the entity's
        // list being handed over.
        mAdapter = new ImageBrowserAdapter(this);
        mAdapter.getData().clear();
        mAdapter.getData().addAll(mListImages);

        mViewPagerImage.setAdapter(mAdapter);
        mViewPagerImage.setCurrentItem(mCurrentPosition);

        // A single image locks swiping; any other count, zero included, leaves the pager unlocked.
        if (mAdapter.getCount() == 1) {
            mViewPagerImage.setLocked(true);
        } else {
            mViewPagerImage.setLocked(false);
        }

        // photoView监听
        mAdapter.setPhotoViewClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // instantiateItem tags each PhotoView with its ImageEntity, so this cast recovers
                // the image that was tapped.
                onViewPagerClick((ImageEntity) v.getTag());
            }
        });

        mAdapter.setPhotoViewLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                onViewPagerLongClick((ImageEntity) v.getTag());
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        // Only NORMAL has start-up setup. BBS keeps every bar hidden until the first tap.
        switch (mCurrntShowType) {
        case NORMAL:
            initNormalModelData();
            break;
        default:
            break;
        }

    }

    /**
     * Does nothing here; it is protected, so a subclass can override it.
     */
    protected void onViewPagerLongClick(ImageEntity imageEntity) {
    }

    /**
     * NORMAL and any unlisted type close the viewer on tap. BBS toggles the top bar instead.
     */
    protected void onViewPagerClick(ImageEntity imageEntity) {
        switch (mCurrntShowType) {
        case NORMAL:
            finish();
            break;
        case BBS:

            // Any visibility other than GONE, INVISIBLE included, counts as shown, so a tap hides
            // the bar; only GONE leads to showing it.
            if (mLayoutTop.getVisibility() != View.GONE) {
                showOrHideTopBar(false);
            } else {
                showOrHideTopBar(true);
            }

            break;
        default:
            finish();
            break;
        }
    }

    /**
     * Keeps the top layout GONE but makes the return button and the title visible.
     */
    private void initNormalModelData() {
        mLayoutTop.setVisibility(View.GONE);
        mImageViewReturn.setVisibility(View.VISIBLE);
        mTextViewTitle.setVisibility(View.VISIBLE);
        mLayoutBottom.setVisibility(View.GONE);
    }

    private void refreshNormalModelData() {
    }

    /**
     * Used for BBS. One image shows a fixed label; otherwise a 1-based counter is shown, so
     * position 2 of 5 images reads 3/5.
     */
    private void refreshDeseModelData() {
        // 判断数据，如果数据就一条，只显示图集
        if (mListImages.size() == 1) {
            mTextViewTitle.setText("图集");
        } else {
            mTextViewTitle.setText((mCurrentPosition + 1) + "/" + mListImages.size());
        }
    }

    /**
     * Called from the pager's onPageSelected. It stores the new index, writes it back into the
     * entity and updates the current image, then refreshes the title according to the show type;
     * the NORMAL refresh does nothing.
     */
    protected void onCurrentPageChanged(int position) {
        this.mCurrentPosition = position;
        mImageBrowserEntity.setCurrentPosition(mCurrentPosition);

        mCurrentImageEntity = mListImages.get(position);
        switch (mCurrntShowType) {
        case NORMAL:
            refreshNormalModelData();
            break;
        case BBS:
            refreshDeseModelData();
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_imagebrowser_return:
            onReturnViewClick();
            break;
        default:
            break;
        }
    }

    /**
     * The return button only closes the viewer, as a tap in NORMAL mode does.
     */
    private void onReturnViewClick() {
        finish();
    }

    /**
     * Acts only on a real change: showing an already VISIBLE bar or hiding an already GONE one
     * does nothing, so the animation does not replay. Visibility is set before the animation
     * starts.
     */
    private void showOrHideTopBar(boolean show) {
        if (show) {
            if (mLayoutTop.getVisibility() != View.VISIBLE) {
                mLayoutTop.setVisibility(View.VISIBLE);
                mLayoutTop.startAnimation(mAnimationTopBarShowing);
            }
        } else {
            if (mLayoutTop.getVisibility() != View.GONE) {
                mLayoutTop.setVisibility(View.GONE);
                mLayoutTop.startAnimation(mAnimationTopBarHiding);
            }
        }
    }

    /**
     * Same logic as showOrHideTopBar, applied to the bottom layout and its two animations.
     */
    @SuppressWarnings("unused")
    private void showOrHideBottomBar(boolean show) {
        if (show) {
            if (mLayoutBottom.getVisibility() != View.VISIBLE) {
                mLayoutBottom.setVisibility(View.VISIBLE);
                mLayoutBottom.startAnimation(mAnimationBottomBarShowing);
            }
        } else {
            if (mLayoutBottom.getVisibility() != View.GONE) {
                mLayoutBottom.setVisibility(View.GONE);
                mLayoutBottom.startAnimation(mAnimationBottomBarHiding);
            }
        }
    }

    /**
     * Builds each page on demand from its own imagesArray, which the activity fills through
     * getData before calling setAdapter.
     */
    private class ImageBrowserAdapter extends PagerAdapter {
        private static final String TAG = "ImageBrowserAdapter";
        private LayoutInflater inflater;
        private ArrayList<ImageEntity> imagesArray = new ArrayList<ImageEntity>();
        private HashMap<String, Bitmap> mHashMap = new HashMap<String, Bitmap>();
        private Context context;
        private OnClickListener mOnClickListener;
        private OnLongClickListener mOnLongClickListener;

        public ImageBrowserAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public ArrayList<ImageEntity> getData() {
            return imagesArray;
        }

        public void setPhotoViewClickListener(OnClickListener l) {
            mOnClickListener = l;
        }

        public void setPhotoViewLongClickListener(OnLongClickListener l) {
            mOnLongClickListener = l;
        }

        /**
         * The object passed in is the layout view that instantiateItem returned, so it can be
         * removed from the pager directly.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return imagesArray.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // A new item layout is inflated for every page; its spinner shows until the load
            // listener hides it.
            View imageLayout = inflater.inflate(R.layout.activity_imagebrowser_item, null);
            final PhotoView imageView = (PhotoView) imageLayout
                    .findViewById(R.id.imageBrowserImageView);
            final ProgressBar loading = (ProgressBar) imageLayout
                    .findViewById(R.id.imageBrowserProgressBar);

            loading.setVisibility(View.VISIBLE);

            // Tagging the PhotoView with its image is what lets the activity's listeners tell
            // which image was tapped.
            final ImageEntity image = imagesArray.get(position);
            imageView.setTag(image);
            // Photo taps arrive through PhotoView's own tap callback and are passed on as a plain
            // click, with the PhotoView as the view.
            imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(view);
                    }
                }
            });

            imageView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (mOnLongClickListener != null) {
                        mOnLongClickListener.onLongClick(v);
                    }

                    // Returns false whatever the activity's listener returns, so the long press is
                    // never marked as consumed here.
                    return false;
                }
            });

            // Pages always request the full image, because isThumbnail is passed as false.
            displayImage(loading, imageView, image, false, position);

            ((CustomViewPager) container).addView(imageLayout, 0);
            // The returned layout is the key that the pager hands back to isViewFromObject and
            // destroyItem.
            return imageLayout;
        }

        /**
         * Picks the thumbnail or the full URL. When a thumbnail load succeeds, it calls itself
         * again with isThumbnail false, so the full image replaces the thumbnail; a failed load,
         * or any full-image load, stops there. The spinner shows on start and hides on finish in
         * every case.
         */
        private void displayImage(final ProgressBar loadingView, final ImageView imageView,
                final ImageEntity image, final boolean isThumbnail, final int position) {
            String url = null;
            if (isThumbnail) {
                url = image.getThumbUrlDisplay();
            } else {
                url = image.getImgUrlDisplay();
            }

            LoadUtils.displayImage(ImageBrowserActivity.this, imageView, url,
                    new LoadUtils.WIKImageLoadListener() {
                        @Override
                        public void onStarted(ImageView view, String url) {
                            loadingView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onProcessChanged(ImageView view, String url, long total,
                                long current) {
                        }

                        @Override
                        public void onFinished(ImageView view, String url, Bitmap bitmap,
                                boolean isLoadSuccess) {
                            loadingView.setVisibility(View.GONE);
                            if (isLoadSuccess) {
                                if (isThumbnail) {
                                    displayImage(loadingView, imageView, image, false, position);
                                }
                            }
                        }
                    });
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing the view with
            // the key identifies the page.
            return view.equals(object);
        }

        public Bitmap getLoadedBitmap(String url) {
            return mHashMap.get(url);
        }
    }

}
