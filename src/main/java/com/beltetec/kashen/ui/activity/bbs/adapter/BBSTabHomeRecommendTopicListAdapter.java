/*
 * Shows recommended BBS topics as a list with one row per topic, showing its title. Callers pass
 * data through setData, which copies it into the adapter's own list and hands that list to the
 * base adapter. convert then fills each row.
 */
package com.beltetec.kashen.ui.activity.bbs.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.bbs.BBSTopicEntity;

import java.util.ArrayList;

public class BBSTabHomeRecommendTopicListAdapter extends BaseQuickAdapter<BBSTopicEntity, BaseViewHolder> {

    private Activity activity;
    private ArrayList<BBSTopicEntity> topicList;


    public BBSTabHomeRecommendTopicListAdapter(Activity activity){
        super(R.layout.view_bbs_home_recommend_topic_item);
        topicList = new ArrayList<>();
        // Registers the adapter's own empty list with the base adapter before any data arrives.
        setData(topicList);
        this.activity = activity;
    }

    public void setData(ArrayList<BBSTopicEntity> bbsTopicList){
        if(topicList == null){
            topicList = new ArrayList<>();
        }
        // Items are copied instead of keeping the caller's list, so later changes to that list
        // don't reach the adapter. Null or empty input leaves the list empty.
        topicList.clear();
        if(bbsTopicList != null && bbsTopicList.size() > 0){
            topicList.addAll(bbsTopicList);
        }

        setNewData(topicList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BBSTopicEntity bbsTopicEntity) {
        // A null item leaves its row's views as they are.
        if(bbsTopicEntity == null){
            return;
        }
        baseViewHolder.setText(R.id.tvBBSHomeRecommendTopicItemName, bbsTopicEntity.getTitle());

    }
}
