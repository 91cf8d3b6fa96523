/*
 * Feeds a RecyclerView through BaseQuickAdapter with forum thread rows, with up to three ad rows
 * mixed in at indexes 2, 22 and 32. Ads are stored first through setCsjAds, setGdtAds or
 * setBaiduAds, and adMode picks which family is shown. setThreadList then copies the threads and
 * inserts a blank BBSThreadEntity at each slot whose ad exists. getDefItemViewType maps those same
 * indexes back to an ad view type, onCreateDefViewHolder inflates the matching layout, and convert
 * either attaches the stored ad view for that slot or binds a thread. removeAd drops a placeholder
 * and shifts the later slot indexes so they stay aligned with the list.
 */
package com.beltetec.kashen.ui.activity.bbs.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.bbs.view.LeaderMarkSupportImageView;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.FixTouchCustomTextView;

import java.util.ArrayList;

public class BBSTabHomeThreadListTestAdapter
        extends BaseQuickAdapter<BBSThreadEntity, BaseViewHolder> {

    private String TAG = "BBSTabHomeThreadListTestAdapter";

    /**
     * Form-name modes read by convert: SHOW makes the form name visible on every thread row, while
     * HIDE_EMPTY shows it only on threads whose forum id is empty.
     */
    public static final int FORM_MODE_SHOW = 0;
    public static final int FORM_MODE_HIDE_EMPTY = 1;

    /**
     * Holds the threads plus the blank ad placeholders; its indexes are the positions compared
     * against the ad slot fields below.
     */
    private ArrayList<BBSThreadEntity> threadList  = new ArrayList<>();

    /**
     * Told about every tap on a like button, before the login check, so it is called for guests
     * too.
     */
    private BBSTabHomeThreadListAdapter.LikeListener likeListener;

    /**
     * Loaded on the first like and then reused for every later like in any row.
     */
    private ScaleAnimation             likeAnimation;

    /**
     * Holds FORM_MODE_SHOW or FORM_MODE_HIDE_EMPTY; any other value leaves the form name's
     * visibility as the recycled row last had it.
     */
    private int formMode = 0; // 用于控制列表中是否显示版块信息

    /**
     * 1, 3 and 2 (Baidu, set by setBaiduAds) enable ads. Any other value renders every row as a thread.
     */
    private int adMode   = 1; // 用于控制当前列表广告显示（穿山甲|广点通），1：穿山甲，3：广点通，默认穿山甲
    /**
     * View type ids returned by getDefItemViewType and dispatched on in onCreateDefViewHolder and
     * convert; they must differ from each other and from BaiduFeedAds.VIEW_TYPE, or rows get the
     * wrong holder.
     */
    private final int viewTypeThread = 102; // 帖子列表
    private final int viewTypeCsjAd  = 103; // 穿山甲广告列表
    private final int viewTypeGdtAd  = 104; // 广点通广告列表
    /**
     * Read per slot through get(0), get(1) and get(2); a null result leaves that slot as a thread
     * row.
     */
    private final BaiduFeedAds baiduAds = new BaiduFeedAds(); // 百度广告

    /**
     * Not final, because removeAd decrements the later slots when an earlier placeholder goes
     * away; the shifted values stay in use for later setThreadList calls.
     */
    private int firstAdPosition  = 2;  // 第一条广告的位置
    private int secondAdPosition = 22; // 第二条广告的位置
    private int thirdAdPosition  = 32; // 第三条广告的位置

    /**
     * One ad per slot, filled by setCsjAds from list indexes 0, 1 and 2; null means that slot
     * shows a thread.
     */
    private TTNativeExpressAd           csjAd1       = null;   // 穿山甲广告1
    private TTNativeExpressAd           csjAd2       = null;   // 穿山甲广告2
    private TTNativeExpressAd           csjAd3       = null;   // 穿山甲广告3

    /**
     * One ad per slot, filled by setGdtAds from list indexes 0, 1 and 2; null means that slot
     * shows a thread.
     */
    private NativeExpressADView         gdtAd1       = null;  // 广点通广告1
    private NativeExpressADView         gdtAd2       = null;  // 广点通广告2
    private NativeExpressADView         gdtAd3       = null;  // 广点通广告3

    public interface OnThreadLikeListener {
        void onLikeClick(BBSThreadEntity threadItemEntity);
    }

    private Activity activity;

    /**
     * Passes the thread layout as BaseQuickAdapter's default and gives it threadList as data, so
     * the list starts empty until setThreadList is called.
     */
    public BBSTabHomeThreadListTestAdapter(Activity activity) {
        super(R.layout.view_bbs_home_thread_list_test_item);
        this.activity = activity;
        setNewData(threadList);
    }

    private void startLikeAnimation(View view) {

        LogUtils.infoWithTagAlt(TAG, "startLikeAnimation() ");

        // The cast requires anim_thread_like to be a scale animation; any other root type would
        // throw ClassCastException here.
        if (likeAnimation == null) {

            likeAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(mContext,
                    R.anim.anim_thread_like);
        }

        // The single shared animation is restarted on whichever icon was tapped.
        view.startAnimation(likeAnimation);
    }

    /**
     * Creates holders for the four view types that getDefItemViewType can return; any other type
     * falls back to BaseQuickAdapter's default holder.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {

        if (viewType  == viewTypeThread) { // 帖子列表

            View view = LayoutInflater.from(mContext).inflate(R.layout.view_bbs_home_thread_list_test_item,
                    parent, false);

            return new ThreadViewHolder(view);

        } else if (viewType == viewTypeCsjAd) { // 穿山甲广告列表

            View view = LayoutInflater.from(mContext).inflate(R.layout.view_chuanshanjia_ads_item, parent, false);

            return new CsjAdViewHolder(view);

        } else if (viewType == viewTypeGdtAd) { // 广点通广告列表

            View view = LayoutInflater.from(mContext).inflate(R.layout.view_gdt_ads_item, parent, false);

            return new GdtAdViewHolder(view);

        } else if (viewType == BaiduFeedAds.VIEW_TYPE) { // 百度广告列表

            return BaiduFeedAds.createHolder(parent);
        }

        return super.onCreateDefViewHolder(parent, viewType);
    }

    /**
     * Dispatches on the holder's view type. For ad rows the layout position picks which slot's ad
     * is shown, so this relies on positions matching the slot indexes used in getDefItemViewType.
     * item is the blank placeholder on ad rows and is not read there.
     */
    @Override
    protected void convert(BaseViewHolder holder, BBSThreadEntity item) {

        int itemViewType = holder.getItemViewType();

        if (itemViewType == BaiduFeedAds.VIEW_TYPE) { // 百度广告列表
            int layoutPosition = holder.getLayoutPosition();
            // Maps the position to a Baidu index: firstAdPosition gives 0, secondAdPosition gives
            // 1, and any other position gives 2.
            BaiduFeedAds.bind(holder, baiduAds.get(layoutPosition == firstAdPosition ? 0 : layoutPosition == secondAdPosition ? 1 : 2));
        } else if (itemViewType == viewTypeGdtAd) { // 广点通广告列表

            int layoutPosition = holder.getLayoutPosition();

            // If this slot's ad has been cleared, the divider is hidden and the row is left
            // without an ad view.
            if ((layoutPosition == firstAdPosition && gdtAd1 == null)
                    || (layoutPosition == secondAdPosition && gdtAd2 == null)
                    ||(layoutPosition == thirdAdPosition && gdtAd3 == null)) {

                View viewLine = holder.getView(R.id.viewGDTAdsLine);
                viewLine.setVisibility(View.GONE);

                return;
            }

            View viewLine = holder.getView(R.id.viewGDTAdsLine);
            viewLine.setVisibility(View.VISIBLE);

            ViewGroup flGdtAdsAdsItem = (ViewGroup) holder.getView(R.id.flGDTAdsAdsItem);

            // Clears whatever ad a recycled holder was showing before this slot's view is
            // attached.
            flGdtAdsAdsItem.removeAllViews();

            NativeExpressADView nativeExpressADView = null;

            if (layoutPosition == firstAdPosition) {

                nativeExpressADView = gdtAd1;

            } else if (layoutPosition == secondAdPosition) {

                nativeExpressADView = gdtAd2;

            } else if (layoutPosition == thirdAdPosition) {

                nativeExpressADView = gdtAd3;
            }

            // An Android view can have only one parent, so the ad view is detached from any
            // earlier container, for example a holder it was bound to before scrolling; addView
            // would otherwise throw IllegalStateException.
            if (nativeExpressADView.getParent() != null) {

                ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
            }

            flGdtAdsAdsItem.addView(nativeExpressADView);

            // Render runs on every bind, after the view is attached.
            nativeExpressADView.render();

        } else if (itemViewType == viewTypeCsjAd) { // 穿山甲广告列表

            int layoutPosition = holder.getLayoutPosition();

            // Same empty-slot check as the NativeExpressADView branch, applied to the
            // TTNativeExpressAd slots.
            if ((layoutPosition == firstAdPosition && csjAd1 == null)
                    || (layoutPosition == secondAdPosition && csjAd2 == null)
                    ||(layoutPosition == thirdAdPosition && csjAd3 == null)) {

                View viewLine = holder.getView(R.id.viewCSJAdsLine);
                viewLine.setVisibility(View.GONE);

                return;
            }

            View viewLine = holder.getView(R.id.viewCSJAdsLine);
            viewLine.setVisibility(View.VISIBLE);

            ViewGroup flCsjAdsAdsItem = (ViewGroup) holder.getView(R.id.flCSJAdsAdsItem);

            // Each slot's express view is attached and rendered only while it has no parent. Once
            // it sits in a container, a rebind leaves it there and skips render, and a null
            // express view leaves the container unchanged.
            if (layoutPosition == firstAdPosition) {

                View express = csjAd1.getExpressAdView();

                if (express != null && express.getParent() == null) {

                    flCsjAdsAdsItem.removeAllViews();

                    flCsjAdsAdsItem.addView(express);

                    csjAd1.render();
                }

            } else if (layoutPosition == secondAdPosition) {

                View express = csjAd2.getExpressAdView();

                if (express != null  && express.getParent() == null) {

                    flCsjAdsAdsItem.removeAllViews();

                    flCsjAdsAdsItem.addView(express);

                    csjAd2.render();
                }

            } else if (layoutPosition == thirdAdPosition) {

                View express = csjAd3.getExpressAdView();

                if (express != null  && express.getParent() == null) {

                    flCsjAdsAdsItem.removeAllViews();

                    flCsjAdsAdsItem.addView(express);

                    csjAd3.render();
                }
            }

        } else { // 帖子列表

            // A null item leaves the recycled row exactly as it was.
            if (item == null) {
                return;
            }

            TextView tvBBSThreadTestItemNewTag = (TextView) holder.getView(R.id.tvBBSThreadTestItemNewTag);
            TextView tvBBSThreadTestItemTitle = (TextView) holder.getView(R.id.tvBBSThreadTestItemTitle);
            LinearLayout llBBSThreadTestItemAuthor = (LinearLayout) holder.getView(R.id.llBBSThreadTestItemAuthor);
            LeaderMarkSupportImageView imvBBSThreadTestItemUserFace = (LeaderMarkSupportImageView) holder.getView(R.id.imvBBSThreadTestItemUserFace);
            TextView tvBBSThreadTestItemUserName = (TextView) holder.getView(R.id.tvBBSThreadTestItemUserName);
            TextView tvBBSThreadTestItemTime = (TextView) holder.getView(R.id.tvBBSThreadTestItemTime);
            final FixTouchCustomTextView tvBBSThreadTestItemContent = (FixTouchCustomTextView) holder.getView(R.id.tvBBSThreadTestItemContent);
            ImageView imgBBSThreadTestItemLogo = (ImageView) holder.getView(R.id.imgBBSThreadTestItemLogo);
            FrameLayout flBBSThreadTestItemLogo = (FrameLayout) holder.getView(R.id.flBBSThreadTestItemLogo);
            ImageView imgBBSThreadTestItemLogoPlay = (ImageView) holder.getView(R.id.imgBBSThreadTestItemLogoPlay);
            LinearLayout llBBSThreadTestItemComment = (LinearLayout) holder.getView(R.id.llBBSThreadTestItemComment);
            ImageView imvBBSThreadTestItemCommentIcon = (ImageView) holder.getView(R.id.imvBBSThreadTestItemCommentIcon);
            TextView tvBBSThreadTestItemCommentCount = (TextView) holder.getView(R.id.tvBBSThreadTestItemCommentCount);
            LinearLayout llBBSThreadTestItemLike = (LinearLayout) holder.getView(R.id.llBBSThreadTestItemLike);
            ImageView imvBBSThreadTestItemLikeIcon = (ImageView) holder.getView(R.id.imvBBSThreadTestItemLikeIcon);
            TextView tvBBSThreadTestItemLikeCount = (TextView) holder.getView(R.id.tvBBSThreadTestItemLikeCount);
            TextView tvBBSThreadTestItemFormName = (TextView) holder.getView(R.id.tvBBSThreadTestItemFormName);
            holder.getView(R.id.viewBBSThreadTestItemLine);

            if (item.isNewUserTag()) {

                tvBBSThreadTestItemNewTag.setVisibility(View.VISIBLE);

            } else {

                tvBBSThreadTestItemNewTag.setVisibility(View.GONE);
            }

            tvBBSThreadTestItemTitle.setText(item.getSubject());

            if (item.getUserInfo() != null) {

                // For the signed-in user's own threads, the avatar is read from LoginUserDbUtils
                // instead of the thread's user info; icon_user_default is the placeholder either
                // way.
                if (AppUtils.isBbsLoginUser(item.getUserInfo().getBbsUid())) {

                    ImageUtils.displayRoundImage(activity,
                            imvBBSThreadTestItemUserFace, LoginUserDbUtils.getInstance().getUserPortrait(),
                            R.mipmap.icon_user_default);

                } else {

                    ImageUtils.displayRoundImage(activity,
                            imvBBSThreadTestItemUserFace, item.getUserInfo().getUserPortrait(),
                            R.mipmap.icon_user_default);
                }

                tvBBSThreadTestItemUserName.setText(item.getUserInfo().getUserName());

            } else {

                // Without user info, the avatar and name are reset explicitly so a recycled row
                // does not show the previous author.
                imvBBSThreadTestItemUserFace.setImageResource(R.mipmap.icon_user_default);

                tvBBSThreadTestItemUserName.setText("");
            }

            if (item.getUserInfo() != null) {

                // The mark type comes from the user level and is set only when user info exists.
                imvBBSThreadTestItemUserFace.setMarkType(item.getUserInfo().getUserLevel());
            }

            // 时间显示
            tvBBSThreadTestItemTime.setText(DateTimeUtils
                    .formatRelativeTime(item.getCreateTime()));

            // 初始化
            tvBBSThreadTestItemContent.setText("");
            // Text is cleared and the view hidden first, so a row with neither a topic nor content
            // stays empty and hidden after recycling.
            tvBBSThreadTestItemContent.setVisibility(View.GONE);

            // 内容和话题显示的展示
            if (item.canDisplayTopicInfo()) {

                tvBBSThreadTestItemContent.setVisibility(View.VISIBLE);

                // Builds a prefix such as "#Title#  " with two trailing spaces; the clickable span
                // covers all of it, and the content is appended afterwards as plain text.
                String topicTitle = "#" + item.getBbsTopicEntity()
                        .getTitle() + "#" + "  ";

                final SpannableString topicText = new SpannableString(topicTitle);

                topicText.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(@NonNull TextPaint textPaint) {

                        super.updateDrawState(textPaint);

                        // Topic text is drawn in a fixed link colour with no underline.
                        textPaint.setColor(Color.parseColor("#507DAF"));
                        textPaint.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {

                        NBSActionInstrumentation.onClickEventEnter(widget, this);
                        // On tap, the text is rebuilt from the same span and content, and then the
                        // topic's jump URL is opened through URLRouteManager; the NBS enter and
                        // exit calls bracket the handler.
                        tvBBSThreadTestItemContent.setText(topicText);
                        tvBBSThreadTestItemContent.append(item.getContent());
                        URLRouteManager.openUrl(mContext, item
                                .getBbsTopicEntity().getJumpUrl());
                        NBSActionInstrumentation.onClickEventExit();
                    }

                }, 0, topicText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvBBSThreadTestItemContent.setText(topicText);
                // A ClickableSpan only receives taps when the TextView has a link-handling
                // movement method; this one comes from FixTouchCustomTextView.
                tvBBSThreadTestItemContent.setMovementMethod(FixTouchCustomTextView
                        .SpanLinkMovementMethod.getInstance());
                // append keeps the span in place and adds the content after it.
                tvBBSThreadTestItemContent.append(item.getContent());

            } else if (!TextUtils.isEmpty(item.getContent())) {

                tvBBSThreadTestItemContent.setVisibility(View.VISIBLE);
                tvBBSThreadTestItemContent.setText(item.getContent());
            }

            // Media priority: a video with a cover URL shows the cover with the play overlay;
            // otherwise the first image's thumbnail without the overlay; otherwise the frame is
            // hidden. Both images use 3dp corners and icon_cms_default as the placeholder.
            if (item.isHasVideo() && !TextUtils.isEmpty(item.getCoverUrl())) {

                flBBSThreadTestItemLogo.setVisibility(View.VISIBLE);

                ImageUtils.displayTransformedCornerImage(mContext, imgBBSThreadTestItemLogo,
                        item.getCoverUrl(),
                        R.mipmap.icon_cms_default, R.mipmap.icon_cms_default,
                        AppUtils.dip2px(mContext, 3.0F), 0);

                imgBBSThreadTestItemLogoPlay.setVisibility(View.VISIBLE);

            } else if (item.hasImg() && item.getImgList().get(0) != null) {

                flBBSThreadTestItemLogo.setVisibility(View.VISIBLE);

                ImageUtils.displayTransformedCornerImage(mContext, imgBBSThreadTestItemLogo,
                        item.getImgList().get(0).getThumbUrl(),
                        R.mipmap.icon_cms_default, R.mipmap.icon_cms_default,
                        AppUtils.dip2px(mContext, 3.0F), 0);

                imgBBSThreadTestItemLogoPlay.setVisibility(View.GONE);

            } else {

                flBBSThreadTestItemLogo.setVisibility(View.GONE);
            }

            // 显示评论
            if (item.getReplyCount() <= 0) {

                // Counts of zero or less show the label text instead of a number: 0 replies shows
                // 评论, while 5 shows 5.
                tvBBSThreadTestItemCommentCount.setText("评论");

            } else {

                tvBBSThreadTestItemCommentCount.setText(String.valueOf(
                        item.getReplyCount()));
            }

            // 设置赞
            llBBSThreadTestItemLike.setClickable(true);
            // Re-enabled on each bind because the holder may be recycled from another row.
            llBBSThreadTestItemLike.setEnabled(true);

            // Likes follow the same rule: 0 shows 点赞, and a positive count is passed through
            // getLikeDisplayCount.
            if (item.getLikeCount() <= 0) {

                tvBBSThreadTestItemLikeCount.setText("点赞");

            } else {

                tvBBSThreadTestItemLikeCount.setText(String.valueOf(item
                        .getLikeDisplayCount(item.getLikeCount())));
            }

            // The icon's and the count's selected state mirror isLiked.
            imvBBSThreadTestItemLikeIcon.setSelected(item.isLiked());
            tvBBSThreadTestItemLikeCount.setSelected(item.isLiked());

            // The listener is called first, even for guests; the local update that follows runs
            // only when a user is logged in.
            llBBSThreadTestItemLike.setOnClickListener(v -> {

                // 点赞操作
                if (likeListener != null) {

                    likeListener.onLike(item);
                }

                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    return;
                }

                // A second like is refused with a toast. A first like adds one to the count, sets
                // liked, updates the selected state at once and plays the scale animation.
                if (item.isLiked()) {

                    ToastUtils.showToast(mContext, "您已赞过喽~");

                } else {

                    item.setLikeCount(item.getLikeCount() + 1);
                    item.setLiked(true);
                    imvBBSThreadTestItemLikeIcon.setSelected(true);
                    tvBBSThreadTestItemLikeCount.setSelected(true);

                    startLikeAnimation(imvBBSThreadTestItemLikeIcon);

                    // Requests a rebind of this row with payload 1 so the new count is shown; the
                    // position is read at click time, not captured at bind.
                    notifyItemChanged(holder.getLayoutPosition(), 1);
                }
            });

            // The read state is shown through the selected flag on the title, content and name;
            // markRead sets it.
            if (item.isRead()) {

                tvBBSThreadTestItemTitle.setSelected(true);
                tvBBSThreadTestItemContent.setSelected(true);
                tvBBSThreadTestItemUserName.setSelected(true);

            } else {

                tvBBSThreadTestItemTitle.setSelected(false);
                tvBBSThreadTestItemContent.setSelected(false);
                tvBBSThreadTestItemUserName.setSelected(false);
            }

            tvBBSThreadTestItemFormName.setText(item.getFname());

            // Any formMode other than the two constants leaves this visibility untouched.
            if (formMode == FORM_MODE_SHOW) { // 所有帖子都显示版块名

                tvBBSThreadTestItemFormName.setVisibility(View.VISIBLE);

            } else if (formMode == FORM_MODE_HIDE_EMPTY) { // 仅未关联版块的帖子显示版块名

                if (TextUtils.isEmpty(item.getForumId())) {

                    tvBBSThreadTestItemFormName.setVisibility(View.VISIBLE);
                } else {

                    tvBBSThreadTestItemFormName.setVisibility(View.GONE);
                }
            }

            // Threads with no forum id hide both the comment and like controls, whatever the
            // formMode.
            if (TextUtils.isEmpty(item.getForumId())) {

                llBBSThreadTestItemComment.setVisibility(View.GONE);
                llBBSThreadTestItemLike.setVisibility(View.GONE);

            } else {

                llBBSThreadTestItemComment.setVisibility(View.VISIBLE);
                llBBSThreadTestItemLike.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 移除穿山甲广告
     *
     * @param ad 穿山甲广告数据
     */
    public void removeAd(TTNativeExpressAd ad) {

        // Only TTNativeExpressAd slots can be removed here. A null ad or an empty list changes
        // nothing, and an ad that matches no slot still leads to a full refresh.
        if (threadList == null || threadList.isEmpty() || ad == null) {
            return;
        }

        if (ad.equals(csjAd1)) {

            csjAd1 = null;

            // Removes the placeholder at the slot index, then shifts the later slot indexes down
            // by one so they still point at their placeholders. With slots 2, 22 and 32, removing
            // the first leaves 21 and 31.
            threadList.remove(firstAdPosition);

            secondAdPosition -= 1;
            thirdAdPosition  -= 1;

        } else if (ad.equals(csjAd2)) {

            csjAd2 = null;

            // Removing the second slot shifts only the third; removing the third shifts nothing.
            threadList.remove(secondAdPosition);

            thirdAdPosition  -= 1;

        } else if (ad.equals(csjAd3)) {

            csjAd3 = null;

            threadList.remove(thirdAdPosition);
        }

        // With its slot now null, the old index maps to the thread type in getDefItemViewType, and
        // the full refresh rebinds every row.
        setNewData(threadList);
        notifyDataSetChanged();
    }

    /**
     * Only the ad family that matches adMode is checked, and a slot counts as an ad only while its
     * ad is non-null. The placeholders that setThreadList inserted therefore line up only if ads
     * and adMode are unchanged since that call. For example, adMode 3 with only gdtAd1 set makes
     * position 2 an ad row and positions 22 and 32 thread rows.
     */
    @Override
    protected int getDefItemViewType(int position) {

        if (adMode == 3
                && ((position == firstAdPosition && gdtAd1 != null)
                || (position == secondAdPosition && gdtAd2 != null)
                || (position == thirdAdPosition && gdtAd3 != null))) { // 广点通广告位

            return viewTypeGdtAd;

        } else if (adMode == 1
                && ((position == firstAdPosition && csjAd1 != null)
                || (position == secondAdPosition && csjAd2 != null)
                || (position == thirdAdPosition && csjAd3 != null))) { // 穿山甲广告位

            return viewTypeCsjAd;

        } else if (adMode == BaiduFeedAds.AD_MODE
                && ((position == firstAdPosition && baiduAds.get(0) != null)
                || (position == secondAdPosition && baiduAds.get(1) != null)
                || (position == thirdAdPosition && baiduAds.get(2) != null))) { // 百度广告位

            return BaiduFeedAds.VIEW_TYPE;

        } else {

            return viewTypeThread;
        }
    }

    /**
     * 设置穿山甲广告列表数据
     *
     * @param list 广告列表
     */
    public void setCsjAds(ArrayList<TTNativeExpressAd> list) {

        // All three slots are cleared first, so a one-item list leaves slots two and three empty,
        // and items past index 2 are ignored. The thread list is not rebuilt here; setThreadList
        // must follow.
        csjAd1 = null;
        csjAd2 = null;
        csjAd3 = null;

        if (list == null || list.isEmpty()) {
            return;
        }

        if (list.size() > 0)
            csjAd1 = list.get(0);

        if (list.size() > 1)
            csjAd2 = list.get(1);

        if (list.size() > 2)
            csjAd3 = list.get(2);
    }

    /**
     * 设置百度广告列表数据（列表随后显示百度广告行），需在 setThreadList 之前调用
     */
    public void setBaiduAds(String placeId, ArrayList<NativeResponse> list) {
        // placeId is only logged.
        LogUtils.infoWithTagAlt(TAG, "setBaiduAds() placeId = " + placeId);
        // Switching adMode here makes the Baidu slots the ones shown, until setAdMode changes it.
        adMode = BaiduFeedAds.AD_MODE;
        baiduAds.set(list);
    }

    /**
     * 设置帖子列表数据
     */
    public void setThreadList(ArrayList<BBSThreadEntity> adList) {

        // Rebuilds threadList from the given threads and inserts a blank placeholder at each of
        // the ad indexes whose slot holds an ad. Ads and adMode must be set before this
        // call.
        if (threadList == null) {

            threadList = new ArrayList<>();
        }

        // The existing list object is cleared and refilled rather than replaced, then handed to
        // setNewData again at the end.
        threadList.clear();

        if (adList != null && adList.size() > 0)
            threadList.addAll(adList);

        // Inserts run in ascending order against the growing list, so later indexes count earlier
        // placeholders, and size >= index lets a placeholder be appended at the very end. With 30
        // threads and three ads, inserting at 2 gives 31 items; 31 >= 22 inserts at 22, giving 32;
        // 32 >= 32 appends at 32, giving 33. With 21 threads, only the first two slots are filled.
        if (adMode == 3) { // 插入广点通空广告占位类

            if (threadList.size() >= firstAdPosition && gdtAd1 != null)
                threadList.add(firstAdPosition, new BBSThreadEntity());

            if (threadList.size() >= secondAdPosition && gdtAd2 != null)
                threadList.add(secondAdPosition, new BBSThreadEntity());

            if (threadList.size() >= thirdAdPosition && gdtAd3 != null)
                threadList.add(thirdAdPosition, new BBSThreadEntity());

        } else if (adMode  == 1) { // 插入穿山甲空广告占位类

            if (threadList.size() >= firstAdPosition && csjAd1 != null)
                threadList.add(firstAdPosition, new BBSThreadEntity());

            if (threadList.size() >= secondAdPosition && csjAd2 != null)
                threadList.add(secondAdPosition, new BBSThreadEntity());

            if (threadList.size() >= thirdAdPosition && csjAd3 != null)
                threadList.add(thirdAdPosition, new BBSThreadEntity());

        } else if (adMode == BaiduFeedAds.AD_MODE) { // 插入百度空广告占位类

            if (threadList.size() >= firstAdPosition && baiduAds.get(0) != null)
                threadList.add(firstAdPosition, new BBSThreadEntity());

            if (threadList.size() >= secondAdPosition && baiduAds.get(1) != null)
                threadList.add(secondAdPosition, new BBSThreadEntity());

            if (threadList.size() >= thirdAdPosition && baiduAds.get(2) != null)
                threadList.add(thirdAdPosition, new BBSThreadEntity());
        }

        setNewData(threadList);
    }

    /**
     * 设置广点通广告列表数据
     *
     * @param nativeExpressADViewList 广告列表
     */
    public void setGdtAds(ArrayList<NativeExpressADView> nativeExpressADViewList) {

        // Same slot rules as setCsjAds: all slots are cleared first, and only the first three
        // items are used.
        gdtAd1 = null;
        gdtAd2 = null;
        gdtAd3 = null;

        if (nativeExpressADViewList == null || nativeExpressADViewList.isEmpty()) {
            return;
        }

        if (nativeExpressADViewList.size() > 0)
            gdtAd1 = nativeExpressADViewList.get(0);

        if (nativeExpressADViewList.size() > 1)
            gdtAd2 = nativeExpressADViewList.get(1);

        if (nativeExpressADViewList.size() > 2)
            gdtAd3 = nativeExpressADViewList.get(2);
    }

    /**
     * Holds a single listener; setting another replaces it, and null stops the calls.
     */
    public void setOnLikeListener(BBSTabHomeThreadListAdapter.LikeListener likeListener) {

        this.likeListener = likeListener;
    }

    public void markRead(BBSThreadEntity threadEntity) {

        if (threadEntity == null || threadList == null) {
            return;
        }

        // Entities are matched with equals, and only the first match is marked and refreshed. Its
        // index counts placeholders, so it equals the row's position in the list.
        if (!threadList.contains(threadEntity)) {
            return;
        }

        int index = threadList.indexOf(threadEntity);
        threadList.get(index).setRead(true);
        notifyItemChanged(index);
    }

    /**
     * 设置列表中帖子是否显示版块
     *
     * @param formMode 版块显示模式：
     *                 1、FORM_MODE_SHOW：所有帖子都显示
     *                 2、FORM_MODE_HIDE_EMPTY：帖子未关联版块时显示
     */
    public void setFormMode(int formMode) {

        // Takes effect on the next bind; no refresh is triggered here.
        this.formMode = formMode;
    }

    public void setAdMode(int adMode) {

        // Must be set before setThreadList, since it decides which family's placeholders are
        // inserted; getDefItemViewType also reads it on every call.
        this.adMode = adMode;
    }

    /**
     * These holder classes only give each view type its own class and add nothing to
     * BaseViewHolder.
     */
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

    private class ThreadViewHolder extends BaseViewHolder {

        private ThreadViewHolder(View itemView) {
            super(itemView);
        }
    }
}
