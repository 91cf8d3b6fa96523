/*
 * Shows recommended forums as rows of an icon and a name. An entry with no forum id gets a fixed
 * local icon. Any other entry loads its icon URL, with one image used both while loading and on
 * failure.
 */
package com.beltetec.kashen.ui.activity.bbs.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.LogUtils;

import java.util.ArrayList;

/**
 * Adapter for recommended forums; the forums list is created once, and setData refills that same
 * list object rather than replacing it.
 */
public class BBSTabHomeRecommendForumListAdapter extends BaseQuickAdapter<BBSForumEntity, BaseViewHolder> {
    private static final String T = "BBSTabHomeRecommendForumListAdapter";
    private ArrayList<BBSForumEntity> forums = new ArrayList<>();
    private Activity activity;

    public BBSTabHomeRecommendForumListAdapter(Activity activity) {
        super(R.layout.view_bbs_home_recommend_forum_item);
        // Handing the field's list to the base adapter here makes it the displayed list, so
        // setData's later clear and refill of that same object changes what is shown.
        setNewData(forums);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, BBSForumEntity bbsForumEntity) {
        LogUtils.infoWithTagAlt(T, "convert () bbsForumEntity =" + bbsForumEntity);
        // A null entry returns before any view is touched, so its row keeps whatever the recycled
        // view last held.
        if (bbsForumEntity == null) {
            return;
        }
        ImageView imvBBSHomeRecommendForumItemIcon = viewHolder.getView(R.id.imvBBSHomeRecommendForumItemIcon);
        // TextUtils.isEmpty treats both null and "" as empty, so either one selects the fixed icon
        // instead of a network load.
        if (TextUtils.isEmpty(bbsForumEntity.getFid())) {
            imvBBSHomeRecommendForumItemIcon.setImageResource(R.mipmap.icon_all_forum);
        } else {
            ImageUtils.displayImageWithPlaceholder(activity, imvBBSHomeRecommendForumItemIcon, bbsForumEntity.getIconUrl(),
                    R.mipmap.icon_bbs_home_attention_forum, R.mipmap.icon_bbs_home_attention_forum);//缺省图  和加载图 是一张图
        }
        viewHolder.setText(R.id.tvBBSHomeRecommendForumItemName, bbsForumEntity.getName());
    }

    public void setData(ArrayList<BBSForumEntity> bbsForumList) {
        LogUtils.infoWithTagAlt(T, "setData() bbsForumList = " + bbsForumList);
        if (forums == null) {
            forums = new ArrayList<>();
        }
        forums.clear();
        // A null or empty input leaves the list cleared, and the setNewData call that follows then
        // shows no rows.
        if (bbsForumList != null && bbsForumList.size() > 0) {
            forums.addAll(bbsForumList);
        }
        setNewData(forums);
    }

}
