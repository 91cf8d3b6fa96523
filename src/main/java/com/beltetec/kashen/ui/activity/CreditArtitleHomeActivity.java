/*
 * Shows a fixed list of three article levels and opens the article list for the level the user
 * taps. initData builds three entries, each with an icon and an empty title and detail, and hands
 * them to a private adapter. The adapter copies them and binds each row through a recycled
 * ViewHolder. onItemClick maps the tapped position to a level (0, 1 or 2) and logs a labelled
 * analytics event. It then starts CreditArtitleListActivity with article type 1 and that level.
 * The title bar's left image closes the screen with a right-slide animation.
 */
package com.beltetec.kashen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;

/**
 * 申卡宝典主页 activity
 */
public class CreditArtitleHomeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Intent extra key for the article type. This screen always sends 1.
     */
    public static final String ARTICLE_TYPE = "article_type";

    /**
     * Intent extra key for the level, taken from the tapped row's position: 0, 1 or 2.
     */
    public static final String ARTICLE_LEVEL = "article_level";

    private ListView mListView;

    /**
     * Rows built by initData. The adapter keeps its own copy of them, so later changes here reach
     * the list only through updateData.
     */
    private ArrayList<CreditArticleHomeEntity> mList = new ArrayList<CreditArticleHomeEntity>();

    private CreditArticleHomeAdapter mAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before BaseActivity.onCreate runs, and initUI then looks up the
        // list view in this layout.
        setContentView(R.layout.activity_credit_article_home);
        super.onCreate(savedInstanceState);
        
        initUI();
        initData();

    }

    /**
     * 初始化View
     */
    private void initUI() {
        mListView = (ListView) findViewById(R.id.credit_article_home_listview);
        mListView.setOnItemClickListener(this);
        
        setTitle("申卡宝典");

        getLeftImageView().setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void initData() {
        // Clearing first means a repeated call rebuilds the same three rows instead of appending
        // duplicates.
        mList.clear();
        // Title and detail are empty strings, so each row shows only its icon. The order of these
        // adds fixes the level, since onItemClick uses the position as the level.
        mList.add(new CreditArticleHomeEntity(R.drawable.icon_credit_article_home_rumeng, "", ""));
        mList.add(new CreditArticleHomeEntity(R.drawable.icon_credit_article_home_jinjie, "", ""));
        mList.add(new CreditArticleHomeEntity(R.drawable.icon_credit_article_home_wansheng, "", ""));
        mAdapter = new CreditArticleHomeAdapter(mList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // The trace enter call and the exit call at the end bracket the handler. No branch returns
        // early, so the exit always runs.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_left:
                // The back image closes this screen with a right-slide transition.
                WIKUtils.toRightAnim(this);
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private class CreditArticleHomeAdapter extends BaseAdapter {

        /**
         * The adapter's own list, filled by copying in updateData.
         */
        private ArrayList<CreditArticleHomeEntity> mList = new ArrayList<CreditArticleHomeEntity>();

        public CreditArticleHomeAdapter(ArrayList<CreditArticleHomeEntity> list){
            updateData(list);
        }

        /**
         * A null list keeps the current rows, but the view is still told to redraw.
         */
        public void updateData(ArrayList<CreditArticleHomeEntity> list) {
            if (list != null) {
                mList.clear();
                mList.addAll(list);
            }
            
            notifyDataSetChanged();
        }

        public int getCount() {
            return mList.size();
        }

        public CreditArticleHomeEntity getItem(int position) {
            // Out-of-range positions return null instead of throwing; getView and onItemClick both
            // skip a null entry.
            if (position < 0 || position >= mList.size()) {
                return null;
            }
            return mList.get(position);
        }

        public long getItemId(int position) {
            // The row id is simply its position.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A view is inflated only when none is recycled. The ViewHolder kept in the tag spares
            // the findViewById lookups on reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(CreditArtitleHomeActivity.this).inflate(
                        R.layout.view_credit_article_home, null);
                holder = new ViewHolder();
                holder.ivBg = (ImageView) convertView.findViewById(R.id.credit_article_home_icon_iv);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.credit_article_home_title_tv);
                holder.tvDetail = (TextView) convertView.findViewById(R.id.credit_article_home_detail_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CreditArticleHomeEntity entity = getItem(position);
            if (entity != null) {
                holder.ivBg.setImageDrawable(getResources().getDrawable(entity.getIconId()));
                holder.tvTitle.setText(entity.getTitle());
                holder.tvDetail.setText(entity.getDetail());
            }

            return convertView;
        }

    }

    private static class ViewHolder {

        ImageView ivBg;

        TextView tvTitle;

        TextView tvDetail;
    }

    private class CreditArticleHomeEntity {
        
        private int iconId;

        private String title;

        private String detail;

        public CreditArticleHomeEntity(int iconId, String title, String detail){
            this.iconId = iconId;
            this.title = title;
            this.detail = detail;
        }
        
        public int getIconId() {
            return iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetail() {
            return detail;
        }
        
        public void setDetail(String detail) {
            this.detail = detail;
        }
        
        @Override
        public String toString() {
            return "CreditArticleHomeEntity [iconId=" + iconId + ", title=" + title + ", detail=" + detail + "]";
        }
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        CreditArticleHomeEntity entity = mAdapter.getItem(position);
        // A position outside 0 to 2 keeps level 0 and logs no event.
        int levelType = 0;
        switch (position) {
            case 0:
                levelType = 0;
                WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditArtitleHomeActivity.class), "入门篇");
                
                break;
            case 1:
                levelType = 1;
                WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditArtitleHomeActivity.class), "进阶篇 ");
                
                break;
            case 2:
                levelType = 2;
                WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditArtitleHomeActivity.class), "完胜篇");
                
                break;

            default:
                break;
        }
        // Navigation happens only when the position maps to a real row.
        if (entity != null) {
            Intent intent = new Intent(this, CreditArtitleListActivity.class);
            intent.putExtra(ARTICLE_TYPE, 1); // 主页的都是article
            intent.putExtra(ARTICLE_LEVEL, levelType);
            WIKUtils.toLeftAnim(this, intent, false);
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
