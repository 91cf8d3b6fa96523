/*
 * Binds a forum thread feed into a multi-type list where up to three ad slots, at indexes 2, 22
 * and 32 by default, can show ads from one of three providers chosen by adMode. Callers set the
 * mode and the ad objects first. setThreadData then copies the threads and inserts an empty
 * placeholder entity at each slot whose ad is present, so ad rows occupy real list indexes.
 * getDefItemViewType maps an index to a view type by comparing it with the slot positions and ad
 * fields, and onCreateDefViewHolder inflates the matching layout. convert then either attaches the
 * slot's ad view or fills a thread row. likeThread updates a thread's like state locally and
 * reports it to an optional listener, and removeCsjAd drops one slot and shifts the later slot
 * positions down.
 */
package com.beltetec.kashen.ui.activity.bbs.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.bbs.view.LeaderMarkSupportImageView;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;

import java.util.ArrayList;

public class BBSTabHomeThreadListAdapter extends BaseQuickAdapter<BBSThreadEntity, BaseViewHolder> {

    public static final int MODE_PLAIN = 0;
    public static final int MODE_RICH = 1;
    /**
     * Only the value 1 switches the time label to the last reply time; 0 and any other value show
     * the post time.
     */
    private int sortType = 0;//时间显示方式 1=最后回复时间，其他=发帖时间
    /**
     * These three ids are returned by getDefItemViewType and matched in onCreateDefViewHolder and
     * convert; a type matched nowhere there falls back to the base adapter's default holder.
     */
    private final int threadViewType = 102;
    private final int csjAdViewType = 103;
    private final int gdtAdViewType = 104;
    /**
     * The like animation is loaded on the first like and then reused for every later one.
     */
    private ScaleAnimation likeAnimation;
    private LikeListener likeListener;
    /**
     * This list instance is the one given to the base adapter. setThreadData and removeCsjAd
     * change it in place, so its indexes are the row positions that the slot positions refer to.
     */
    private ArrayList<BBSThreadEntity> threads = new ArrayList<>();
    private Activity activity;
    /**
     * 2 (Baidu) is set by setBaiduAds.
     */
    private int adMode = 1;//1=穿山甲广告，3=广点通广告
    /**
     * Defaults to true; only the two-argument constructor can turn off the forum name label.
     */
    private boolean showForumName = true;
    /**
     * Holds the Baidu responses, which are read by slot index 0, 1 and 2 for the first, second and
     * third slot.
     */
    private final BaiduFeedAds baiduAds = new BaiduFeedAds();

    public BBSTabHomeThreadListAdapter(Activity activity) {
        super(R.layout.view_bbs_home_thread_list_item);
        // Binding the field's list to the base adapter at construction lets later in-place edits
        // of threads show up without swapping lists.
        setNewData(threads);
        this.activity = activity;
    }

    public BBSTabHomeThreadListAdapter(Activity activity, boolean showForumName) {
        super(R.layout.view_bbs_home_thread_list_item);
        setNewData(threads);
        this.activity = activity;
        this.showForumName = showForumName;
    }

    private void openUserProfile(String bbsUid) {
        IntentNavigator.openBBSPersonalCenterPageByUid(activity, bbsUid);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == threadViewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_bbs_home_thread_list_item, parent, false);
            return new ThreadViewHolder(itemView);
        } else if (viewType == csjAdViewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_chuanshanjia_ads_item, parent, false);
            return new CsjAdViewHolder(itemView);
        } else if (viewType == gdtAdViewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_gdt_ads_item, parent, false);
            return new GdtAdViewHolder(itemView);
        } else if (viewType == BaiduFeedAds.VIEW_TYPE) {
            // Baidu ad rows get their holder from BaiduFeedAds rather than from a layout inflated
            // here.
            return BaiduFeedAds.createHolder(parent);
        } else {
            // A view type matched by none of the branches above, such as a header or footer type
            // of the base adapter, keeps the base adapter's default holder.
            return super.onCreateDefViewHolder(parent, viewType);
        }
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, BBSThreadEntity bbsThreadEntity) {
        int type = viewHolder.getItemViewType();
        if (type == BaiduFeedAds.VIEW_TYPE) {
            int position = viewHolder.getLayoutPosition();
            // The row position picks the slot: the first slot position maps to 0, the second to 1,
            // and any other position to 2. For example, with default positions a row at 22 binds
            // baiduAds.get(1).
            BaiduFeedAds.bind(viewHolder, baiduAds.get(position == firstAdPosition ? 0 : position == secondAdPosition ? 1 : 2));
        } else if (type == gdtAdViewType) {
            int position = viewHolder.getLayoutPosition();
            // When the GDT ad for this slot is null, the divider is hidden and nothing is
            // attached. This can happen when the ads are replaced after the placeholders were
            // built.
            if ((position == firstAdPosition && gdtAdFirst == null)//不需要 显示 广告的 位置
                    || (position == secondAdPosition && gdtAdSecond == null)
                    || (position == thirdAdPosition && gdtAdThird == null)) {
                viewHolder.getView(R.id.viewGDTAdsLine).setVisibility(View.GONE);
                return;
            } else {
                viewHolder.getView(R.id.viewGDTAdsLine).setVisibility(View.VISIBLE);
            }
            ViewGroup gdtAdContainer = viewHolder.getView(R.id.flGDTAdsAdsItem);
            // A recycled holder may still contain a previous ad view, so the container is emptied
            // before the slot's own view is added.
            gdtAdContainer.removeAllViews();
            NativeExpressADView adView = null;
            if (position == firstAdPosition) {
                adView = gdtAdFirst;
            } else if (position == secondAdPosition) {
                adView = gdtAdSecond;
            } else if (position == thirdAdPosition) {
                adView = gdtAdThird;
            }
            // An Android view can have only one parent, and addView throws if the child is already
            // attached, so the ad view is first detached from any container that held it on an
            // earlier bind.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            //将广告View添加显示的父容器中
            gdtAdContainer.addView(adView);
            //必须调用render() 方法进行渲染、广告才能够正常显示出来
            adView.render();
        } else if (type == csjAdViewType) {
            int position = viewHolder.getLayoutPosition();
            // Same empty-slot check as the GDT branch, using the CSJ ad fields and the CSJ
            // divider.
            if ((position == firstAdPosition && csjAdFirst == null)
                    || (position == secondAdPosition && csjAdSecond == null)
                    || (position == thirdAdPosition && csjAdThird == null)) {
                viewHolder.getView(R.id.viewCSJAdsLine).setVisibility(View.GONE);
                return;
            } else {
                viewHolder.getView(R.id.viewCSJAdsLine).setVisibility(View.VISIBLE);
            }
            ViewGroup csjAdContainer = viewHolder.getView(R.id.flCSJAdsAdsItem);
            // Unlike the GDT branch, a CSJ ad view that already has a parent is left where it is.
            // Such a view is neither re-added nor rendered again, so render runs only when the
            // view is first placed in a container.
            if (position == firstAdPosition) {
                View csjAdView = csjAdFirst.getExpressAdView();
                if (csjAdView != null) {
                    if (csjAdView.getParent() == null) {
                        csjAdContainer.removeAllViews();
                        csjAdContainer.addView(csjAdView);
                        csjAdFirst.render();
                    }
                }
            } else if (position == secondAdPosition) {
                View csjAdView = csjAdSecond.getExpressAdView();
                if (csjAdView != null) {
                    if (csjAdView.getParent() == null) {
                        csjAdContainer.removeAllViews();
                        csjAdContainer.addView(csjAdView);
                        csjAdSecond.render();
                    }
                }
            } else if (position == thirdAdPosition) {
                View csjAdView = csjAdThird.getExpressAdView();
                if (csjAdView != null) {
                    if (csjAdView.getParent() == null) {
                        csjAdContainer.removeAllViews();
                        csjAdContainer.addView(csjAdView);
                        csjAdThird.render();
                    }
                }
            }
        } else {
            // Placeholder rows are non-null empty entities, so this return only covers a null
            // entry in the list.
            if (bbsThreadEntity == null) {
                return;
            }
            LeaderMarkSupportImageView imvUserFaceIcon = viewHolder.getView(R.id.imvBBSUserFaceIcon);
            TextView tvUserName = viewHolder.getView(R.id.tvBBSUserName);
            TextView tvFName = viewHolder.getView(R.id.tvBBSFormName);
            TextView tvAnswerTag = viewHolder.getView(R.id.tvBBSThreadNewTag);
            TextView tvTitle = viewHolder.getView(R.id.tvBBSThreadTitle);
            TextView tvContent = viewHolder.getView(R.id.tvBBSThreadContent);
            GridView gvImageList = viewHolder.getView(R.id.gvBBSCommentItemImageList);
            TextView tvTopicName = viewHolder.getView(R.id.tvBBSThreadTopicName);
            TextView tvAnswerTime = viewHolder.getView(R.id.tvBBSThreadTime);
            ImageView tvCommentIcon = viewHolder.getView(R.id.imvBBSThreadCommentIcon);
            TextView tvAnswerCount = viewHolder.getView(R.id.tvBBSThreadCommentCount);
            LinearLayout llLike = viewHolder.getView(R.id.llBBSThreadLike);
            ImageView imvLikeIcon = viewHolder.getView(R.id.imvBBSThreadLikeIcon);
            TextView tvLikeCount = viewHolder.getView(R.id.tvBBSThreadLikeCount);
            //头像 昵称 和点击跳转
            if (bbsThreadEntity.getUserInfo() != null) {
                // For a thread written by the logged-in user, the portrait comes from the local
                // login record instead of the thread's own user info.
                if (AppUtils.isBbsLoginUser(bbsThreadEntity.getUserInfo().getBbsUid())) {
                    ImageUtils.displayRoundImage(activity, imvUserFaceIcon, LoginUserDbUtils.getInstance().getUserPortrait(), R.mipmap.icon_user_default);
                } else {
                    ImageUtils.displayRoundImage(activity, imvUserFaceIcon, bbsThreadEntity.getUserInfo().getUserPortrait(), R.mipmap.icon_user_default);
                }
                tvUserName.setText(bbsThreadEntity.getUserInfo().getUserName());
                // The click lambdas call getUserInfo again at click time and open the personal
                // center page for that uid.
                imvUserFaceIcon.setOnClickListener(v -> openUserProfile(bbsThreadEntity.getUserInfo().getBbsUid()));
                tvUserName.setOnClickListener(v -> openUserProfile(bbsThreadEntity.getUserInfo().getBbsUid()));
            } else {
                // Without user info, every field the other branch sets is reset, so a recycled row
                // keeps no earlier avatar, name or click handler.
                imvUserFaceIcon.setImageResource(R.mipmap.icon_user_default);
                tvUserName.setText("");
                imvUserFaceIcon.setOnClickListener(null);
                tvUserName.setOnClickListener(null);
            }
            if (bbsThreadEntity.getUserInfo() != null) {
                imvUserFaceIcon.setMarkType(bbsThreadEntity.getUserInfo().getUserLevel());
            }

            // The forum label needs both the adapter-wide showForumName flag and a non-empty forum
            // id; otherwise it is hidden and its text and click handler are cleared.
            if (showForumName && !TextUtils.isEmpty(bbsThreadEntity.getForumId())) {
                tvFName.setVisibility(View.VISIBLE);
                tvFName.setText(bbsThreadEntity.getFname());
                tvFName.setOnClickListener(v -> IntentNavigator.openBBSForumDetailsPage(activity, bbsThreadEntity.getFname(), bbsThreadEntity.getForumId()));
            } else {
                tvFName.setVisibility(View.GONE);
                tvFName.setText("");
                tvFName.setOnClickListener(null);
            }

            if (bbsThreadEntity.isNewUserTag()) {
                tvAnswerTag.setVisibility(View.VISIBLE);
            } else {
                tvAnswerTag.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bbsThreadEntity.getSubject())) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(bbsThreadEntity.getSubject());
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bbsThreadEntity.getContent())) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(bbsThreadEntity.getContent());
            } else {
                tvContent.setVisibility(View.GONE);
            }
            // The label is shown as "#" followed by the topic title, and tapping it routes the
            // topic's jump URL through URLRouteManager.
            if (bbsThreadEntity.canDisplayTopicInfo()) {
                tvTopicName.setVisibility(View.VISIBLE);
                tvTopicName.setClickable(true);
                tvTopicName.setEnabled(true);
                tvTopicName.setText(String.format("#%s", bbsThreadEntity.getBbsTopicEntity().getTitle()));
                tvTopicName.setOnClickListener(v -> URLRouteManager.openUrl(activity, bbsThreadEntity.getBbsTopicEntity().getJumpUrl()));
            } else {
                tvTopicName.setVisibility(View.GONE);
            }
            // hasImg decides visibility here, and bindImageGrid still hides the grid itself if the
            // list it receives is null or empty.
            if (bbsThreadEntity.hasImg()) {
                gvImageList.setVisibility(View.VISIBLE);
                bindImageGrid(gvImageList, bbsThreadEntity.getImgList());
            } else {
                gvImageList.setVisibility(View.GONE);
            }
            //时间显示 ：1=最后回复时间，其他=发帖时间
            if (sortType == 1) {
                tvAnswerTime.setText(String.valueOf("回复于: " + DateTimeUtils.formatRelativeTime(bbsThreadEntity.getLastReplyTime())));
            } else {
                tvAnswerTime.setText(DateTimeUtils.formatRelativeTime(bbsThreadEntity.getCreateTime()));
            }
            // A reply count of zero or below shows a fixed word in place of a number, and the like
            // count below works the same way.
            if (bbsThreadEntity.getReplyCount() <= 0) {
                tvAnswerCount.setText("评论");
            } else {
                tvAnswerCount.setText(String.valueOf(bbsThreadEntity.getReplyCount()));
            }
            llLike.setClickable(true);
            llLike.setEnabled(true);
            if (bbsThreadEntity.getLikeCount() <= 0) {
                tvLikeCount.setText("赞");
            } else {
                tvLikeCount.setText(String.valueOf(bbsThreadEntity.getLikeDisplayCount(bbsThreadEntity.getLikeCount())));
            }
            imvLikeIcon.setSelected(bbsThreadEntity.isLiked());
            tvLikeCount.setSelected(bbsThreadEntity.isLiked());
            // A new listener is built on each bind, so it holds this row's current entity, views
            // and holder rather than ones from a recycled bind.
            llLike.setOnClickListener(new ThreadLikeClickListener(this, bbsThreadEntity, imvLikeIcon, tvLikeCount, viewHolder));
            // Read state is expressed only through the selected flag of title and content, and the
            // layout's selectors decide how that looks.
            if (bbsThreadEntity.isRead()) {
                tvTitle.setSelected(true);
                tvContent.setSelected(true);
            } else {
                tvTitle.setSelected(false);
                tvContent.setSelected(false);
            }
            // A thread with no forum id overrides the visibility set above, hiding the forum name,
            // topic, time, comment icon and like area. Its reply count text is replaced by the
            // forum name string.
            if (TextUtils.isEmpty(bbsThreadEntity.getForumId())) {
                tvCommentIcon.setVisibility(View.GONE);
                tvAnswerTime.setVisibility(View.GONE);
                tvFName.setVisibility(View.GONE);
                tvTopicName.setVisibility(View.GONE);
                llLike.setVisibility(View.GONE);
                tvAnswerCount.setText(bbsThreadEntity.getFname());
            } else {
                // With a forum id present, the forum label's visibility depends only on
                // showForumName, matching the earlier branch.
                tvFName.setVisibility(showForumName ? View.VISIBLE : View.GONE);
                tvCommentIcon.setVisibility(View.VISIBLE);
                tvAnswerTime.setVisibility(View.VISIBLE);
                llLike.setVisibility(View.VISIBLE);
            }
        }
    }

    private void startLikeAnimation(View view) {
        LogUtils.infoWithTagAlt(TAG, "startLikeAnimation() ");
        // The animation is loaded from resources once and the same instance is started on each
        // later like.
        if (likeAnimation == null) {
            likeAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.anim_thread_like);
        }
        view.startAnimation(likeAnimation);
    }

    private void bindImageGrid(GridView gvImageList, ArrayList<ImageEntity> imgList) {
        if (gvImageList == null) {
            return;
        }
        // A null or empty list hides the grid, which keeps this method usable even when the caller
        // did not check the images first.
        if (imgList == null || imgList.isEmpty()) {
            gvImageList.setVisibility(View.GONE);
        } else {
            gvImageList.setClickable(false);
            gvImageList.setEnabled(false);
            int imageWidth;
            int imageHeight;
            int imageBg;
            int screenW = AppUtils.getScreenWidth(activity);
            int horizontalPadding = AppUtils.dip2px(activity, 40);//左右边距
            int imageNormalSpacing = AppUtils.dip2px(activity, 5);//图片间距
            // Worked example: on a 1080 px wide screen at density 3, the padding is 120 px, the
            // spacing 15 px and itemWidth 960. One image is 480x360 using the large default
            // background. Two images are each 320x290, since 320*10/11 truncates to 290, and the
            // grid width is 15 + 640 = 655.
            int itemWidth = screenW - horizontalPadding;
            if (imgList.size() == 1) {
                imageWidth = itemWidth / 2;
                imageHeight = imageWidth * 3 / 4;
                imageBg = R.mipmap.bg_bbs_thread_list_img_large_default;
            } else {
                imageWidth = itemWidth / 3;
                imageHeight = imageWidth * 10 / 11;
                imageBg = R.mipmap.bg_bbs_thread_list_img_small_default;
            }
            gvImageList.getLayoutParams().width = (imageNormalSpacing * (imgList.size() - 1) + (imageWidth * imgList.size()));
            // The column count equals the image count, so every image sits in a single row.
            gvImageList.setNumColumns(imgList.size());//重点
            // A fresh grid adapter is made on every bind, and it receives the images and the
            // per-item size computed above.
            ImageGridAdapter adapter = new ImageGridAdapter(activity);
            gvImageList.setAdapter(adapter);
            adapter.setImages(imgList);
            adapter.setItemSize(imageWidth, imageHeight, imageBg);
            gvImageList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These positions are indexes into threads counted with earlier placeholders included. For
     * example, with 20 threads and all ads set, the first placeholder makes 21 entries, which is
     * fewer than 22, so no second slot is created.
     */
    private int firstAdPosition = 2;//第一个广告位置
    private int secondAdPosition = 22;//第二个广告位置
    private int thirdAdPosition = 32;//第3个广告位置
    private TTNativeExpressAd csjAdFirst = null;
    private TTNativeExpressAd csjAdSecond = null;
    private TTNativeExpressAd csjAdThird = null;
    private NativeExpressADView gdtAdFirst = null;
    private NativeExpressADView gdtAdSecond = null;
    private NativeExpressADView gdtAdThird = null;

    /**
     * Removes a CSJ slot's placeholder and moves each later slot position down by one so it still
     * points at its own placeholder. For example, removing the first ad removes index 2 and
     * changes 22 to 21 and 32 to 31. The ad is matched with equals against the three stored ads.
     */
    public void removeCsjAd(TTNativeExpressAd csjAd) {
        if (threads != null && !threads.isEmpty()) {
            if (csjAd != null) {
                if (csjAd.equals(csjAdFirst)) {
                    csjAdFirst = null;
                    threads.remove(firstAdPosition);
                    secondAdPosition = secondAdPosition - 1;
                    thirdAdPosition = thirdAdPosition - 1;
                } else if (csjAd.equals(csjAdSecond)) {
                    csjAdSecond = null;
                    threads.remove(secondAdPosition);
                    thirdAdPosition = thirdAdPosition - 1;
                } else if (csjAd.equals(csjAdThird)) {
                    csjAdThird = null;
                    threads.remove(thirdAdPosition);
                }
                // The list is set again and fully refreshed whenever a non-null ad is passed, even
                // if it matched none of the stored ads.
                setNewData(threads);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * All three slots are cleared first and then filled in list order, so a list of two leaves the
     * third slot null and entries past the third are ignored. This neither changes adMode nor
     * rebuilds placeholders; setThreadData has to run afterward for rows to appear.
     */
    public void setCsjAds(ArrayList<TTNativeExpressAd> bindList) {
        csjAdFirst = null;
        csjAdSecond = null;
        csjAdThird = null;
        if (bindList != null && !bindList.isEmpty()) {
            if (bindList.size() > 0) {
                csjAdFirst = bindList.get(0);
            }
            if (bindList.size() > 1) {
                csjAdSecond = bindList.get(1);
            }
            if (bindList.size() > 2) {
                csjAdThird = bindList.get(2);
            }
        }
    }

    /**
     * Works like setCsjAds for the GDT slots: clear all three, fill from the list in order, and
     * ignore extra entries.
     */
    public void setGdtAds(ArrayList<NativeExpressADView> bindList) {
        gdtAdFirst = null;
        gdtAdSecond = null;
        gdtAdThird = null;
        if (bindList != null && !bindList.isEmpty()) {
            if (bindList.size() > 0) {
                gdtAdFirst = bindList.get(0);
            }
            if (bindList.size() > 1) {
                gdtAdSecond = bindList.get(1);
            }
            if (bindList.size() > 2) {
                gdtAdThird = bindList.get(2);
            }
        }
    }


    @Override
    protected int getDefItemViewType(int position) {
        // A position becomes an ad row only when adMode selects that provider, the position equals
        // a slot position and that slot's ad is set. Each check fails for any other adMode value,
        // so those rows fall through to the thread type.
        if (adMode == 3 && ((position == firstAdPosition && gdtAdFirst != null)
                || (position == secondAdPosition && gdtAdSecond != null)
                || (position == thirdAdPosition && gdtAdThird != null))) {
            return gdtAdViewType;
        }
        if (adMode == 1 && ((position == firstAdPosition && csjAdFirst != null)
                || (position == secondAdPosition && csjAdSecond != null)
                || (position == thirdAdPosition && csjAdThird != null))) {
            return csjAdViewType;
        }
        if (adMode == BaiduFeedAds.AD_MODE && ((position == firstAdPosition && baiduAds.get(0) != null)
                || (position == secondAdPosition && baiduAds.get(1) != null)
                || (position == thirdAdPosition && baiduAds.get(2) != null))) {
            return BaiduFeedAds.VIEW_TYPE;
        }
        return threadViewType;
    }

    /**
     * The listener is told about every tap, even one from a logged-out user or on a thread already
     * liked. Only a logged-in user's first like changes the entity, which gains one like and is
     * marked liked. The icons are then selected, the animation plays, and the row is refreshed
     * with payload 1 instead of a full rebind.
     */
    public void likeThread(BBSThreadEntity thread, ImageView imvLikeIcon, TextView tvLikeCount, BaseViewHolder viewHolder, View llLike) {
        if (likeListener != null) {
            likeListener.onLike(thread);
        }
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            return;
        }
        if (thread.isLiked()) {
            ToastUtils.showToast(mContext, "您已赞过喽~");
        } else {
            thread.setLikeCount(thread.getLikeCount() + 1);
            thread.setLiked(true);
            imvLikeIcon.setSelected(true);
            tvLikeCount.setSelected(true);
            startLikeAnimation(imvLikeIcon);
            notifyItemChanged(viewHolder.getLayoutPosition(), 1);//局部刷新
        }
    }

    public void setLikeListener(LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    /**
     * The thread is found with contains and indexOf, which depend on BBSThreadEntity's equals. The
     * index found in threads is the position that gets notified.
     */
    public void markAsRead(BBSThreadEntity thread) {
        if (thread == null || threads == null) {
            return;
        }
        if (!threads.contains(thread)) {
            return;
        }
        int position = threads.indexOf(thread);
        threads.get(position).setRead(true);
        notifyItemChanged(position);
    }

    /**
     * Baidu feed ads of the place id for the three ad slots; the list then shows Baidu ad rows
     * (adMode 2). Call before setThreadData, like setCsjAds.
     */
    public void setBaiduAds(String placeId, ArrayList<NativeResponse> ads) {
        LogUtils.infoWithTagAlt(TAG, "setBaiduAds() placeId = " + placeId + ", size = " + (ads == null ? 0 : ads.size()));
        // Unlike setCsjAds and setGdtAds, this switches adMode itself before storing the ads.
        adMode = BaiduFeedAds.AD_MODE;
        baiduAds.set(ads);
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Only the mode is stored here; placeholders and view types follow it after the next
     * setThreadData call.
     */
    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    /**
     * These holder classes add nothing to BaseViewHolder; the layout inflated for each view type
     * is the only difference between them.
     */
    private class ThreadViewHolder extends BaseViewHolder {

        private ThreadViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class CsjAdViewHolder extends BaseViewHolder {

        private CsjAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class GdtAdViewHolder extends BaseViewHolder {

        private GdtAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives every tapped thread from likeThread, before the login and already-liked checks run.
     */
    public interface LikeListener {

        void onLike(BBSThreadEntity thread);
    }

    /**
     * Ad rows take their own index: an empty BBSThreadEntity placeholder is inserted at each ad
     * slot whose ad is set. Set adMode and the ads before calling this, because the placeholders
     * depend on them.
     */
    public void setThreadData(ArrayList<BBSThreadEntity> bbsThreadList) {
        if (threads == null) {
            threads = new ArrayList<>();
        }
        threads.clear();
        if (bbsThreadList != null && bbsThreadList.size() > 0) {
            threads.addAll(bbsThreadList);
        }
        //在广告位置插入占位数据
        if (adMode == 1) {
            if (threads.size() >= firstAdPosition) {
                if (csjAdFirst != null) {
                    threads.add(firstAdPosition, new BBSThreadEntity());
                }
            }
            if (threads.size() >= secondAdPosition) {
                if (csjAdSecond != null) {
                    threads.add(secondAdPosition, new BBSThreadEntity());
                }
            }
            if (threads.size() >= thirdAdPosition) {
                if (csjAdThird != null) {
                    threads.add(thirdAdPosition, new BBSThreadEntity());
                }
            }
        } else if (adMode == 3) {
            if (threads.size() >= firstAdPosition) {
                if (gdtAdFirst != null) {
                    threads.add(firstAdPosition, new BBSThreadEntity());
                }
            }
            if (threads.size() >= secondAdPosition) {
                if (gdtAdSecond != null) {
                    threads.add(secondAdPosition, new BBSThreadEntity());
                }
            }
            if (threads.size() >= thirdAdPosition) {
                if (gdtAdThird != null) {
                    threads.add(thirdAdPosition, new BBSThreadEntity());
                }
            }
        } else if (adMode == BaiduFeedAds.AD_MODE) {
            // The Baidu slots use the same ordered, shifting inserts, and they test baiduAds.get
            // for each slot instead of ad fields.
            if (threads.size() >= firstAdPosition && baiduAds.get(0) != null) {
                threads.add(firstAdPosition, new BBSThreadEntity());
            }
            if (threads.size() >= secondAdPosition && baiduAds.get(1) != null) {
                threads.add(secondAdPosition, new BBSThreadEntity());
            }
            if (threads.size() >= thirdAdPosition && baiduAds.get(2) != null) {
                threads.add(thirdAdPosition, new BBSThreadEntity());
            }
        }
        // Setting the same list object again makes the base adapter show the rebuilt contents,
        // placeholders included.
        setNewData(threads);
    }
}
