package com.beltetec.kashen.ui.activity.bbs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 点赞按钮点击：把本行的帖子和视图交给适配器的 likeThread
 */
class ThreadLikeClickListener implements View.OnClickListener {
    final BBSTabHomeThreadListAdapter adapter;
    final BBSThreadEntity thread;
    final ImageView imvLikeIcon;
    final TextView tvLikeCount;
    final BaseViewHolder viewHolder;

    ThreadLikeClickListener(BBSTabHomeThreadListAdapter adapter, BBSThreadEntity thread, ImageView imvLikeIcon,
                            TextView tvLikeCount, BaseViewHolder viewHolder) {
        this.adapter = adapter;
        this.thread = thread;
        this.imvLikeIcon = imvLikeIcon;
        this.tvLikeCount = tvLikeCount;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.likeThread(this.thread, this.imvLikeIcon, this.tvLikeCount, this.viewHolder, v);
    }
}
