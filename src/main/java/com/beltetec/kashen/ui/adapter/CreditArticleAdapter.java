/*
 * Shows articles as title-and-description rows. addData appends entries and clearData empties the
 * list, and each refreshes the view. getView reuses rows through a ViewHolder and tags each row
 * with its ArticleEntity so the article can be read back from the row view.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.ArticleEntity;

import java.util.ArrayList;
import java.util.List;

public class CreditArticleAdapter extends BaseAdapter {

    private List<ArticleEntity>       mList       = new ArrayList<ArticleEntity>();
    private LayoutInflater              mInflator;
    private Context                     mContext;

    public CreditArticleAdapter(Context context) {
        this.mContext = context;
        this.mInflator = LayoutInflater.from(mContext);
    }

    /**
     * Appends to the existing rows, so paged loads accumulate; null or empty input only refreshes.
     */
    public void addData(ArrayList<ArticleEntity> lists) {
        if (lists != null && lists.size() > 0) {
            mList.addAll(lists);
        }
        
        notifyDataSetChanged();
    }
    
    public void clearData() {
        if (mList != null) {
            mList.clear();
            
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ArticleEntity getItem(int position) {
        // Out-of-range positions give null, which makes getView leave the row unbound.
        return (mList != null && mList.size() > position && position >= 0) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (mList != null && mList.size() > position) ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.view_credit_article_list, null);
            
            viewHolder = new ViewHolder();

            viewHolder.tvTitle = (TextView)convertView.findViewById(R.id.view_credit_article_list_title_tv);
            viewHolder.tvDes = (TextView)convertView.findViewById(R.id.view_credit_article_list_detail_tv);
            
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        ArticleEntity entity = getItem(position);
        if (entity != null) {
            // The entity is stored under a resource key, separate from the ViewHolder tag, so both
            // can be read from the same row view.
            convertView.setTag(R.string.key_tag_credit_article_list_entity, entity);
            
            viewHolder.tvTitle.setText(entity.getTitle());
            viewHolder.tvDes.setText(entity.getDesc());
        }
        
        return convertView;
    }

    private class ViewHolder {
        TextView tvTitle;
        TextView tvDes;
    }
}
