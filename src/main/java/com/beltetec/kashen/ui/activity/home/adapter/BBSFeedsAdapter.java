/*
 * Binds a forum feed list in which each row is either a "cms" article or a "thread" post, and both
 * kinds share one row layout. setData refills the internal feedList and hands it to setNewData.
 * convert then fills each row's views according to the item's type, and uses bindImageGrid to lay
 * out a single-row image strip. updateReadStatus marks one item's article or thread as read and
 * redraws only that row, which convert shows as the selected state of the title and content. The
 * context kept at construction serves image loading, navigation and size conversion.
 */
package com.beltetec.kashen.ui.activity.home.adapter;

import com.beltetec.kashen.util.AppUtils;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.bbs.BBSFeedsEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.ui.activity.bbs.adapter.ImageGridAdapter;
import com.beltetec.kashen.ui.activity.bbs.view.LeaderMarkSupportImageView;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.IntentNavigator;

import java.util.ArrayList;

/**
 * 贴吧Feed流数据源适配器
 */

public class BBSFeedsAdapter extends BaseQuickAdapter<BBSFeedsEntity, BaseViewHolder> {

    /**
     * The adapter's own list. setData clears and refills it rather than replacing it, so
     * setNewData always receives this same instance, and updateReadStatus looks up positions in
     * it.
     */
    private ArrayList<BBSFeedsEntity> feedList = new ArrayList<>();
    /**
     * Used by ImageLoader, IntentNavigator, URLRouteManager and AppUtils for loading, navigation
     * and pixel measures.
     */
    private Context                   context;

    /**
     * 构造方法，初始化数据源适配器
     *
     * @param context
     */
    public BBSFeedsAdapter(Context context) {
        // Articles and threads both use this one layout, so convert must set every view's
        // visibility, text and listener for either type, or a recycled row would keep values from
        // the other type.
        super(R.layout.view_bbs_feeds_list_item);
        this.context = context;
        // Registers the empty feedList with the base adapter, so the list starts with no rows.
        setData(feedList);
    }

    /**
     * 设置数据源
     */
    public void setData(ArrayList<BBSFeedsEntity> feedList) {
        // Guards against the field being null before it is cleared.
        if (this.feedList == null) {
            this.feedList = new ArrayList<>();
        }
        // Clearing first makes setData a replace, not an append: 10 rows followed by setData with
        // 3 items leaves 3 rows.
        this.feedList.clear();
        // A null or empty argument leaves the list empty, so no rows are shown.
        if (feedList != null && feedList.size() > 0) {
            this.feedList.addAll(feedList);
        }
        setNewData(this.feedList);
    }


    /**
     * 更新Feeds文章阅读状态, 更新相关帖子对象状态，以更新界面
     *
     * @param targetFeedsEntity 更新阅读状态的目标Feeds对象
     */
    public void updateReadStatus(BBSFeedsEntity targetFeedsEntity) {
        // Membership is decided by BBSFeedsEntity's equals. A target that is not in the list is
        // ignored and no row is redrawn.
        if (targetFeedsEntity == null || null == feedList || !feedList.contains(targetFeedsEntity)) {
            return;
        }

        // 更新帖子对应的点击状态
        int targetFeedsEntityPosition = feedList.indexOf(targetFeedsEntity);
        BBSFeedsEntity bbsFeedsEntity = feedList.get(targetFeedsEntityPosition);
        if (bbsFeedsEntity == null) {
            return;
        }
        // Only the "cms" and "thread" types set a read flag. For any other type the row is still
        // redrawn but nothing changes.
        switch (bbsFeedsEntity.getType()) {
            case "cms":
                if (bbsFeedsEntity.getArticleEntity() != null) {
                    bbsFeedsEntity.getArticleEntity().setRead(true);
                }
                break;
            case "thread":
                if (bbsFeedsEntity.getThreadEntity() != null) {
                    bbsFeedsEntity.getThreadEntity().setRead(true);
                }
                break;
        }
        // Redraws just this row, and convert then reads isRead to set the selected state of the
        // title and content.
        notifyItemChanged(targetFeedsEntityPosition);
    }

    @Override
    protected void convert(BaseViewHolder holder, BBSFeedsEntity bbsFeedsEntity) {
        LinearLayout llBBSFeedsItemAuthor = holder.getView(R.id.llBBSFeedsItemAuthor);
        LeaderMarkSupportImageView imvBBSFeedsItemUserFaceIcon = holder.getView(R.id.imvBBSFeedsItemUserFaceIcon);
        TextView tvBBSFeedsItemUserName = holder.getView(R.id.tvBBSFeedsItemUserName);
        TextView tvBBSFeedsItemFormName = holder.getView(R.id.tvBBSFeedsItemFormName);
        TextView tvBBSFeedsItemThreadNewTag = holder.getView(R.id.tvBBSFeedsItemThreadNewTag);
        TextView tvBBSFeedsItemThreadTitle = holder.getView(R.id.tvBBSFeedsItemThreadTitle);
        TextView tvBBSFeedsItemThreadContent = holder.getView(R.id.tvBBSFeedsItemThreadContent);
        GridView gvBBSFeedsItemCommentItemImageList = holder.getView(R.id.gvBBSFeedsItemCommentItemImageList);
        TextView tvBBSFeedsItemThreadTopicName = holder.getView(R.id.tvBBSFeedsItemThreadTopicName);
        LinearLayout llBBSFeedsItemThreadComment = holder.getView(R.id.llBBSFeedsItemThreadComment);
        TextView tvBBSFeedsItemThreadCommentCount = holder.getView(R.id.tvBBSFeedsItemThreadCommentCount);
        LinearLayout llBBSFeedsItemThreadLike = holder.getView(R.id.llBBSFeedsItemThreadLike);
        ImageView imvBBSFeedsItemThreadLikeIcon = holder.getView(R.id.imvBBSFeedsItemThreadLikeIcon);
        TextView tvBBSFeedsItemThreadLikeCount = holder.getView(R.id.tvBBSFeedsItemThreadLikeCount);

        // A null item leaves every view as it was bound before.
        if (bbsFeedsEntity == null) {
            return;
        }

        // Only these two type strings are bound; any other type skips both branches.
        if ("cms".equals(bbsFeedsEntity.getType())) {
            // 文章
            ArticleEntity articleEntity = bbsFeedsEntity.getArticleEntity();
            // A "cms" item without an article returns before any view is touched.
            if (articleEntity == null) return;

            // 隐藏顶部用户信息区域
            llBBSFeedsItemAuthor.setVisibility(View.GONE);

            tvBBSFeedsItemFormName.setText("文章");
            // Clears the forum-details listener that a recycled thread row may have set on this
            // view.
            tvBBSFeedsItemFormName.setOnClickListener(null);

            tvBBSFeedsItemThreadNewTag.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(articleEntity.getTitle())) {
                tvBBSFeedsItemThreadTitle.setVisibility(View.VISIBLE);
                tvBBSFeedsItemThreadTitle.setText(articleEntity.getTitle());
            } else {
                tvBBSFeedsItemThreadTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(articleEntity.getContent())) {
                tvBBSFeedsItemThreadContent.setVisibility(View.VISIBLE);
                tvBBSFeedsItemThreadContent.setText(articleEntity.getContent());
            } else {
                tvBBSFeedsItemThreadContent.setVisibility(View.GONE);
            }

            tvBBSFeedsItemThreadTopicName.setVisibility(View.GONE);

            // The single icon URL is wrapped as one thumbnail entity, so bindImageGrid uses its
            // one-image sizing of half the width at 3:4.
            if (!TextUtils.isEmpty(articleEntity.getIconUrl())) {
                gvBBSFeedsItemCommentItemImageList.setVisibility(View.VISIBLE);
                ImageEntity imageEntity = new ImageEntity();
                imageEntity.setThumbUrl(articleEntity.getIconUrl());
                ArrayList<ImageEntity> imageEntityList = new ArrayList<>();
                imageEntityList.add(imageEntity);
                bindImageGrid(gvBBSFeedsItemCommentItemImageList, imageEntityList);
            } else {
                gvBBSFeedsItemCommentItemImageList.setVisibility(View.GONE);
            }

            // Articles show no counts, only the fixed "评论" and "赞" labels, with the like icon
            // unselected.
            tvBBSFeedsItemThreadCommentCount.setText("评论");

            tvBBSFeedsItemThreadLikeCount.setText("赞");
            imvBBSFeedsItemThreadLikeIcon.setSelected(false);

            // The selected state of the title and content mirrors the read flag set by
            // updateReadStatus.
            if (articleEntity.isRead()) { // 帖子的点击状态
                tvBBSFeedsItemThreadTitle.setSelected(true);
                tvBBSFeedsItemThreadContent.setSelected(true);
            } else {
                tvBBSFeedsItemThreadTitle.setSelected(false);
                tvBBSFeedsItemThreadContent.setSelected(false);
            }

            // Makes both bottom areas visible again, undoing the INVISIBLE a recycled thread row
            // without a forum id may have left.
            llBBSFeedsItemThreadComment.setVisibility(View.VISIBLE);
            llBBSFeedsItemThreadLike.setVisibility(View.VISIBLE);
        } else if ("thread".equals(bbsFeedsEntity.getType())) {
            // 帖子
            BBSThreadEntity threadEntity = bbsFeedsEntity.getThreadEntity();
            // A "thread" item without a thread entity returns before the author area is shown.
            if (null == threadEntity) {
                return;
            }
            // 显示顶部用户区域
            llBBSFeedsItemAuthor.setVisibility(View.VISIBLE);
            // 帖子对应的用户及等级信息
            UserInfoEntity userInfoEntity = bbsFeedsEntity.getThreadEntity().getUserInfo();
            // When user info exists, the avatar, level mark and name are filled, and both the
            // avatar and the name open the user's page.
            if (userInfoEntity != null) {
                // 级别及头像
                ImageLoader.display(context, imvBBSFeedsItemUserFaceIcon, userInfoEntity.getUserPortrait(), R.mipmap.icon_user_default);
                imvBBSFeedsItemUserFaceIcon.setMarkType(userInfoEntity.getUserLevel());
                tvBBSFeedsItemUserName.setText(userInfoEntity.getUserName());

                // The lambda captures userInfoEntity, so the uid is read at click time.
                imvBBSFeedsItemUserFaceIcon.setOnClickListener(v -> IntentNavigator.openBBSPersonalCenterPageByUid(context, userInfoEntity.getBbsUid()));

                tvBBSFeedsItemUserName.setOnClickListener(v -> IntentNavigator.openBBSPersonalCenterPageByUid(context, userInfoEntity.getBbsUid()));
            } else {
                // Resets the avatar, name and listeners so a recycled row does not show or link to
                // the previous author.
                imvBBSFeedsItemUserFaceIcon.setImageResource(R.mipmap.icon_user_default);
                tvBBSFeedsItemUserName.setText("");
                imvBBSFeedsItemUserFaceIcon.setOnClickListener(null);
                tvBBSFeedsItemUserName.setOnClickListener(null);
            }

            tvBBSFeedsItemFormName.setText(threadEntity.getFname());
            // Tapping the forum name opens the forum details page with the forum's name and id.
            tvBBSFeedsItemFormName.setOnClickListener(v -> IntentNavigator.openBBSForumDetailsPage(context, threadEntity.getFname(), threadEntity.getForumId()));

            // New标识，显示或者隐藏
            if (threadEntity.isNewUserTag()) {
                tvBBSFeedsItemThreadNewTag.setVisibility(View.VISIBLE);
            } else {
                tvBBSFeedsItemThreadNewTag.setVisibility(View.GONE);
            }
            // 标题和内容, 显示或者隐藏
            if (!TextUtils.isEmpty(threadEntity.getSubject())) {
                tvBBSFeedsItemThreadTitle.setVisibility(View.VISIBLE);
                tvBBSFeedsItemThreadTitle.setText(threadEntity.getSubject());
            } else {
                tvBBSFeedsItemThreadTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(threadEntity.getContent())) {
                tvBBSFeedsItemThreadContent.setVisibility(View.VISIBLE);
                tvBBSFeedsItemThreadContent.setText(threadEntity.getContent());
            } else {
                tvBBSFeedsItemThreadContent.setVisibility(View.GONE);
            }

            // getBbsTopicEntity is only dereferenced when canDisplayTopicInfo returns true. A
            // topic titled "abc" shows as "#abc", and its jump URL is read at click time.
            if (threadEntity.canDisplayTopicInfo()) { // 显示话题信息
                tvBBSFeedsItemThreadTopicName.setVisibility(View.VISIBLE);
                tvBBSFeedsItemThreadTopicName.setClickable(true);
                tvBBSFeedsItemThreadTopicName.setEnabled(true);
                tvBBSFeedsItemThreadTopicName.setText(String.format("#%s", threadEntity.getBbsTopicEntity().getTitle()));
                tvBBSFeedsItemThreadTopicName.setOnClickListener(v -> URLRouteManager.openUrl(context, threadEntity.getBbsTopicEntity().getJumpUrl()));
            } else {
                tvBBSFeedsItemThreadTopicName.setVisibility(View.GONE);
            }

            // 有图片展示图片区域，没有图片隐藏图片区域
            if (threadEntity.getImgList() != null && !threadEntity.getImgList().isEmpty()) { // 显示图片列表
                gvBBSFeedsItemCommentItemImageList.setVisibility(View.VISIBLE);
                bindImageGrid(gvBBSFeedsItemCommentItemImageList, threadEntity.getImgList());
            } else { // 隐藏图片区域
                gvBBSFeedsItemCommentItemImageList.setVisibility(View.GONE);
            }

            // Zero or a negative reply count shows the "评论" label instead of a number.
            if (threadEntity.getReplyCount() <= 0) { // 评论数量为0时，显示默认字样
                tvBBSFeedsItemThreadCommentCount.setText("评论");
            } else {
                tvBBSFeedsItemThreadCommentCount.setText(String.valueOf(threadEntity.getReplyCount()));
            }
            // 点赞状态
            imvBBSFeedsItemThreadLikeIcon.setSelected(threadEntity.isLiked());
            // Zero or a negative like count shows "赞". Otherwise the count is passed through
            // getLikeDisplayCount before it is turned into text.
            if (threadEntity.getLikeCount() <= 0) {
                tvBBSFeedsItemThreadLikeCount.setText("赞");
            } else {
                tvBBSFeedsItemThreadLikeCount.setText(String.valueOf(threadEntity.getLikeDisplayCount(threadEntity.getLikeCount())));
            }
            //帖子是否查看
            if (threadEntity.isRead()) {
                tvBBSFeedsItemThreadTitle.setSelected(true);
                tvBBSFeedsItemThreadContent.setSelected(true);
            } else {
                tvBBSFeedsItemThreadTitle.setSelected(false);
                tvBBSFeedsItemThreadContent.setSelected(false);
            }

            // INVISIBLE rather than GONE keeps the bottom areas' space, so the row keeps its
            // layout when there is no forum id.
            if (TextUtils.isEmpty(threadEntity.getForumId())) {
                // 没有版块ID时隐藏底部区域
                llBBSFeedsItemThreadComment.setVisibility(View.INVISIBLE);
                llBBSFeedsItemThreadLike.setVisibility(View.INVISIBLE);
            } else {
                llBBSFeedsItemThreadComment.setVisibility(View.VISIBLE);
                llBBSFeedsItemThreadLike.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定图片列表显示
     *
     * @param gridView                      图片列表布局
     * @param commentItemEntityImageEntites 图片列表数据
     */
    private void bindImageGrid(GridView gridView, ArrayList<ImageEntity> commentItemEntityImageEntites) {
        // Without a grid there is nothing to bind.
        if (gridView == null) {
            return;
        }
        // A null or empty image list hides the grid.
        if (commentItemEntityImageEntites == null || commentItemEntityImageEntites.isEmpty()) {
            gridView.setVisibility(View.GONE);
            return;
        }
        // The grid itself takes no clicks or focus.
        gridView.setClickable(false);
        gridView.setEnabled(false);

        // Available width is the screen width less 40dp: on a 1080px screen at density 3 this is
        // 1080 - 120 = 960px.
        int screenWidth = AppUtils.getScreenWidth(context) - AppUtils.dip2px(context, 40.0F);

        int imgWidth;
        int imgHeight;
        int defaultImgResId;
        // With 960px available, one image is 480 by 360. Two or more images are each 320 wide by
        // 320*10/11 = 290 high, since integer division truncates 290.9.
        if (commentItemEntityImageEntites.size() == 1) {
            imgWidth = screenWidth / 2;
            imgHeight = imgWidth * 3 / 4;
            defaultImgResId = R.mipmap.bg_bbs_thread_list_img_large_default;
        } else {
            imgWidth = screenWidth / 3;
            imgHeight = imgWidth * 10 / 11;
            defaultImgResId = R.mipmap.bg_bbs_thread_list_img_small_default;
        }
        // Grid width is n images plus 5dp gaps between them: 3 images at density 3 give 3*320 +
        // 2*15 = 990px.
        gridView.getLayoutParams().width = commentItemEntityImageEntites.size() * imgWidth + (commentItemEntityImageEntites.size() - 1) * AppUtils.dip2px(context, 5.0F);

        // One column per image keeps all images in a single row.
        gridView.setNumColumns(commentItemEntityImageEntites.size());

        // A new ImageGridAdapter is made on each bind, so a recycled grid never keeps the previous
        // row's adapter.
        ImageGridAdapter imageGridAdapter = new ImageGridAdapter(context);
        gridView.setAdapter(imageGridAdapter);

        imageGridAdapter.setImages(commentItemEntityImageEntites);
        // Item size and placeholder follow the branch above: the large default for one image, the
        // small default for several.
        imageGridAdapter.setItemSize(imgWidth, imgHeight, defaultImgResId);
        gridView.setVisibility(View.VISIBLE);
    }

}
