/*
 * Feeds comment entries to a list, using a PromotionsDetailCommentsItem as each row view instead
 * of an inflated layout plus a holder. setCommentsData replaces the list, and getView clears a row
 * with reset before filling it with one comment.
 */
package com.beltetec.kashen.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.entity.common.CommentsEntity;

import java.util.ArrayList;

public class PromotionsDetailCommentsAdapter extends BaseAdapter {

    private ArrayList<CommentsEntity> commentsLists = null;
    private BaseActivity              pActivity     = null;

    /**
     * The activity must be a BaseActivity because it is cast here and later handed to each row;
     * any other Activity throws ClassCastException.
     */
    public PromotionsDetailCommentsAdapter(Activity activity) {
        pActivity = (BaseActivity) activity;
        if (commentsLists == null) {
            commentsLists = new ArrayList<CommentsEntity>();
        }
    }

    public void setCommentsData(ArrayList<CommentsEntity> lists) {
        if (commentsLists == null) {
            commentsLists = new ArrayList<CommentsEntity>();
        }
        commentsLists.clear();
        if (lists != null && lists.size() > 0) {
            commentsLists.addAll(lists);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (commentsLists != null) ? commentsLists.size() : 0;
    }

    @Override
    public CommentsEntity getItem(int position) {
        return (commentsLists != null && commentsLists.size() > position && position >= 0) ? commentsLists.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (commentsLists != null && commentsLists.size() > position) ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PromotionsDetailCommentsItem item = null;
        if (convertView == null) {
            item = new PromotionsDetailCommentsItem(pActivity);
        } else {
            // The cast holds because every view this adapter returns is a
            // PromotionsDetailCommentsItem, so any recycled view handed back is one too.
            item = (PromotionsDetailCommentsItem) convertView;
        }
        // reset comes first because setCommentsData leaves the portrait untouched when the URL is
        // empty. Without it, the previous comment's image would stay on the row.
        item.reset();
        item.setCommentsData(commentsLists.get(position), position);
        return item;
    }
}
