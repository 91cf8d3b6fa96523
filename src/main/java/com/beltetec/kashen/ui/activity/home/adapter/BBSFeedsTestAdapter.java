/*
 * Binds feed entries of two kinds, articles ("cms") and forum threads ("thread"), into one shared
 * row layout for a RecyclerView list. The adapter keeps its own list, feedList; setData refills it
 * and passes it to the base adapter. convert fills each row by type, hiding or showing the author,
 * image, comment and like areas, and draws a clickable topic prefix before thread text.
 * updateReadStatus marks the matching entry's article or thread as read and rebinds that row, so
 * convert then sets the selected state of its texts.
 */
package com.beltetec.kashen.ui.activity.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.bbs.BBSFeedsEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.ui.activity.bbs.view.LeaderMarkSupportImageView;
import com.beltetec.kashen.widget.FixTouchCustomTextView;

import java.util.ArrayList;

/**
 * bbs的feeds流的adapter
 */
public class BBSFeedsTestAdapter extends BaseQuickAdapter<BBSFeedsEntity, BaseViewHolder> {

    private String TAG = "BBSFeedsTestAdapter";

    private Context context;
    /**
     * Starts empty and is handed to the base adapter in the constructor. setData clears and
     * refills it, the last-row divider check reads its size, and updateReadStatus looks entries up
     * in it.
     */
    private ArrayList<BBSFeedsEntity> feedList = new ArrayList<>();

    /**
     * Each row is inflated from view_bbs_feeds_test_list_item. The context is kept for image
     * loading, dp-to-pixel conversion and URL routing.
     */
    public BBSFeedsTestAdapter(Context context) {
        super(R.layout.view_bbs_feeds_test_list_item);
        LogUtils.infoWithTagAlt(TAG, "BBSFeedsTestAdapter()");
        this.context = context;
        setNewData(feedList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BBSFeedsEntity item) {

        // 新用户标志
        final TextView tvThreadNewTag = (TextView) helper.getView(R.id.tvBBSFeedsTestItemThreadNewTag);

        // 帖子标题
        final TextView tvThreadTitle = (TextView) helper.getView(R.id.tvBBSFeedsTestItemThreadTitle);

        // 用户信息
        final LinearLayout llAuthor = (LinearLayout) helper.getView(R.id.llBBSFeedsTestItemAuthor);
        // 用户icon
        final LeaderMarkSupportImageView imvUsericon = (LeaderMarkSupportImageView) helper.getView(R.id.imvBBSFeedsTestItemUserFaceIcon);
        // 用户名
        final TextView tvUserName = (TextView) helper.getView(R.id.tvBBSFeedsTestItemUserName);

        // 帖子内容
        final FixTouchCustomTextView tvThreadContent = (FixTouchCustomTextView) helper.getView(R.id.tvBBSFeedsTestItemThreadContent);
        // 帖子logo
        final FrameLayout flLogo = (FrameLayout) helper.getView(R.id.flBBSFeedsTestItemLogo);
        final ImageView imvLogo = (ImageView) helper.getView(R.id.imgBBSFeedsTestItemLogo);

        // 评论容器
        final LinearLayout llComment = (LinearLayout) helper.getView(R.id.llBBSFeedsTestItemThreadComment);
        // 评论图标
        final ImageView imvComment = (ImageView) helper.getView(R.id.imvBBSFeedsTestItemThreadCommentIcon);
        // 评论数
        final TextView tvCommentCount = (TextView) helper.getView(R.id.tvBBSFeedsTestItemThreadCommentCount);

        // 喜欢容器
        final LinearLayout llLike = (LinearLayout) helper.getView(R.id.llBBSFeedsTestItemThreadLike);
        // 喜欢图标
        final ImageView imvLike = (ImageView) helper.getView(R.id.imvBBSFeedsTestItemThreadLikeIcon);
        // 喜欢数
        final TextView tvLikeCount = (TextView) helper.getView(R.id.tvBBSFeedsTestItemThreadLikeCount);

        // 帖子所在版块名称
        final TextView tvFormName = (TextView) helper.getView(R.id.tvBBSFeedsTestItemFormName);

        // 最下方线
        final View viewLine = helper.getView(R.id.viewBBSFeedsTestItemLine);


        // A null item returns after the views are looked up but before any is changed, so a
        // recycled row keeps whatever it showed before.
        if (item == null) {
            return;
        }

        // The divider is hidden only on the row whose layout position equals the last index of
        // feedList. For example, with 5 entries row 4 hides it and rows 0–3 show it. It is set
        // both ways because rows are recycled.
        int pos = helper.getLayoutPosition();
        if(pos == feedList.size() -1 ){
            viewLine.setVisibility(View.GONE);
        }else {
            viewLine.setVisibility(View.VISIBLE);
        }

        // The literal-first equals means a null type matches neither branch, leaving the row with
        // only its divider set.
        if ("cms".equals(item.getType())) {

            ArticleEntity articleEntity = item.getArticleEntity();
            if (articleEntity == null) {
                return;
            }

            // Articles have no author or new-user tag. Both are hidden explicitly because a
            // recycled row may have shown a thread.
            llAuthor.setVisibility(View.GONE);
            tvThreadNewTag.setVisibility(View.GONE);

            tvThreadTitle.setText(articleEntity.getTitle());

            tvThreadContent.setText(articleEntity.getContent());
            tvThreadContent.setVisibility(View.VISIBLE);

            // A null or empty icon URL hides the whole image frame. Otherwise the image loads with
            // corners of 3dp converted to pixels, and the default icon is passed for both
            // image-resource arguments.
            if (TextUtils.isEmpty(articleEntity.getIconUrl())) {
                flLogo.setVisibility(View.GONE);
            } else {
                flLogo.setVisibility(View.VISIBLE);
                ImageUtils.displayTransformedCornerImage(context, imvLogo, articleEntity.getIconUrl(), R.mipmap.icon_cms_default, R.mipmap.icon_cms_default, AppUtils.dip2px(context, 3.0f), 0);
            }

            // Articles show fixed labels instead of counts and are never shown as liked. These
            // values are reset every time because the row may have held a thread.
            tvCommentCount.setText("评论");
            tvLikeCount.setText("点赞");
            imvLike.setSelected(false);
            tvLikeCount.setSelected(false);

            tvFormName.setText("文章");

            // Article rows always show both containers, unlike threads, which hide them when no
            // forum id is set.
            llComment.setVisibility(View.VISIBLE);
            llLike.setVisibility(View.VISIBLE);

            // The selected state follows the read flag, which updateReadStatus sets before
            // asking for a rebind.
            if (articleEntity.isRead()) {
                tvThreadTitle.setSelected(true);
                tvThreadContent.setSelected(true);
            } else {
                tvThreadTitle.setSelected(false);
                tvThreadContent.setSelected(false);
            }

        } else if ("thread".equals(item.getType())) {

            final BBSThreadEntity threadItem = item.getThreadEntity();
            if (threadItem == null) {
                return;
            }

            llAuthor.setVisibility(View.VISIBLE);

            // 获取用户信息
            UserInfoEntity userInfo = item.getThreadEntity().getUserInfo();
            if (userInfo != null) {
                ImageUtils.displayRoundImage(context, imvUsericon, userInfo.getUserPortrait(), R.mipmap.icon_user_default);
                imvUsericon.setMarkType(userInfo.getUserLevel());
                tvUserName.setText(userInfo.getUserName());
            } else {
                imvUsericon.setImageResource(R.mipmap.icon_user_default);
                tvUserName.setText("");
            }


            // 帖子标题
            tvThreadTitle.setText(threadItem.getSubject());

            // 是否显示新用户标签
            if (threadItem.isNewUserTag()) {
                tvThreadNewTag.setVisibility(View.VISIBLE);
            } else {
                tvThreadNewTag.setVisibility(View.GONE);
            }


            // 帖子内容
            tvThreadContent.setText("");
            tvThreadContent.setVisibility(View.GONE);

            // 优先显示话题
            if (threadItem.canDisplayTopicInfo()) {

                tvThreadContent.setVisibility(View.VISIBLE);

                // 有话题就显示话题
                SpannableString ss;
                ss = new SpannableString("#" + threadItem.getBbsTopicEntity().getTitle() + "#  ");
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // On tap, the text is rebuilt as the same prefix plus content, then the
                        // topic's jump URL is opened through URLRouteManager. The enter and exit
                        // instrumentation calls bracket the whole handler.
                        NBSActionInstrumentation.onClickEventEnter(widget, this);
                        tvThreadContent.setText(ss);
                        tvThreadContent.append(threadItem.getContent());

                        // 跳转到url地址进入话题内容
                        URLRouteManager.openUrl(context, threadItem.getBbsTopicEntity().getJumpUrl());
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // The link colour is fixed. The default link underline is switched off
                        // below.
                        ds.setColor(Color.parseColor("#507DAF"));
                        // 去除链接下划线
                        ds.setUnderlineText(false);
                    }
                }, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvThreadContent.setText(ss);
                // 使用自定义 LinkMovementMethod
                tvThreadContent.setMovementMethod(FixTouchCustomTextView.SpanLinkMovementMethod.getInstance());
                // Appending after setText keeps the content behind the styled prefix, so the
                // content itself is not clickable.
                tvThreadContent.append(threadItem.getContent());
            } else if (!TextUtils.isEmpty(threadItem.getContent())) {

                // 无话题就直接显示内容
                tvThreadContent.setVisibility(View.VISIBLE);
                tvThreadContent.setText(threadItem.getContent());
            }

            // 帖子图片
            if (threadItem.hasImg() && null != threadItem.getImgList().get(0)) {
                flLogo.setVisibility(View.VISIBLE);
                ImageUtils.displayTransformedCornerImage(context, imvLogo, ((ImageEntity) threadItem.getImgList().get(0)).getThumbUrl(), R.mipmap.icon_cms_default, R.mipmap.icon_cms_default, AppUtils.dip2px(context, 3.0f), 0);

            } else {
                flLogo.setVisibility(View.GONE);
            }


            // 帖子评论数
            if (threadItem.getReplyCount() <= 0) {
                // A reply count of zero or less shows the label "评论" instead of a number. For
                // example, 0 gives "评论" and 12 gives "12".
                tvCommentCount.setText("评论");
            } else {
                tvCommentCount.setText(String.valueOf(threadItem.getReplyCount()));
            }

            // 帖子喜欢
            imvLike.setSelected(threadItem.isLiked());
            tvLikeCount.setSelected(threadItem.isLiked());
            // A like count of zero or less shows "点赞". Otherwise getLikeDisplayCount formats the
            // raw count for display.
            if (threadItem.getLikeCount() <= 0) {
                tvLikeCount.setText("点赞");
            } else {
                tvLikeCount.setText(String.valueOf(threadItem.getLikeDisplayCount(threadItem.getLikeCount())));
            }

            // 贴吧名字
            tvFormName.setText(threadItem.getFname());

            // 没有贴吧id的也不显示评论和喜欢
            if (TextUtils.isEmpty(threadItem.getForumId())) {
                // INVISIBLE rather than GONE keeps the space of both containers, so the row layout
                // does not shift.
                llComment.setVisibility(View.INVISIBLE);
                llLike.setVisibility(View.INVISIBLE);
            } else {
                llComment.setVisibility(View.VISIBLE);
                llLike.setVisibility(View.VISIBLE);
            }

            // The read flag, which updateReadStatus sets, selects the title, content and user name
            // together.
            if (threadItem.isRead()) {
                tvThreadTitle.setSelected(true);
                tvThreadContent.setSelected(true);
                tvUserName.setSelected(true);
            } else {
                tvThreadTitle.setSelected(false);
                tvThreadContent.setSelected(false);
                tvUserName.setSelected(false);
            }
        }

    }

    /**
     * A null or empty argument leaves the list empty. The entries are copied into feedList, so
     * later changes to the caller's list do not affect the adapter. replaceData then refreshes the
     * displayed rows.
     */
    public void setData(ArrayList<BBSFeedsEntity> list) {
        LogUtils.infoWithTagAlt(TAG, "setData()");
        if (this.feedList == null) {
            this.feedList = new ArrayList<>();
        }
        this.feedList.clear();
        if (list != null && list.size() > 0) {
            this.feedList.addAll(list);
        }
        replaceData(this.feedList);
    }


    /**
     * Lookup uses contains and indexOf, so matching depends on BBSFeedsEntity.equals and finds the
     * first equal entry. The index found in feedList is passed to notifyItemChanged, which rebinds
     * the row at that position.
     */
    public void updateReadStatus(BBSFeedsEntity entity) {
        LogUtils.infoWithTagAlt(TAG, "updateFeedsReadStatus()");
        if (entity == null || feedList == null) {
            return;
        }
        if (!feedList.contains(entity)) {
            return;
        }
        int index = feedList.indexOf(entity);
        // The flag is set on the instance stored in the list, which may differ from the argument
        // if only equals matched. That stored instance is the one convert reads.
        BBSFeedsEntity updateItem = feedList.get(index);
        if (updateItem == null) {
            return;
        }
        // Types other than "cms" and "thread" set no flag but still trigger the rebind below.
        switch (updateItem.getType()) {
            case "cms":
                if (updateItem.getArticleEntity() != null) {
                    updateItem.getArticleEntity().setRead(true);
                }
                break;
            case "thread":
                if (updateItem.getThreadEntity() != null) {
                    updateItem.getThreadEntity().setRead(true);
                }
                break;
        }
        notifyItemChanged(index);
    }

}
