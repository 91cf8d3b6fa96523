/*
 * Shows a grid of five service shortcuts and opens the matching screen or in-app web page when one
 * is tapped. initItemData builds the entries from three parallel arrays, and initView hands them
 * to the inner adapter, which copies them into its own list and renders each cell through a view
 * holder. The click handler dispatches on grid position, so the array order and the case numbers
 * must stay aligned: inserting an entry without shifting the cases opens the wrong target.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.ui.activity.CreditArtitleListActivity;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * 服务大厅
 */
public class CreditServiceHallActivity extends BaseActivity
{
    
    private WIKTitlebar mTitlebar;
    private GridView mGridView;
    private CreditServiceHallAdapter mAdapter;
    /**
     * Filled once by initItemData; the adapter works on its own copy, so later changes here show
     * only after another setData call.
     */
    private ArrayList<ServiceHallItemEntity> mItemLists = new ArrayList<ServiceHallItemEntity>();
    private WIKRequestManager mWIKRequestManager;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_credit_service_hall);
        
        initView();
    }
    
    private void initView()
    {
        mTitlebar = (WIKTitlebar)findViewById(R.id.lcaddborrowcredit);
        
        mTitlebar.setTitlebarTitle("服务大厅");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener()
        {
            
            @Override
            public void onRightViewClick(Object obj)
            {
                
            }
            
            @Override
            public void onLeftViewClick(Object obj)
            {
                WIKAnalyticsManager.getInstance().onEvent(CreditServiceHallActivity.this,WIKAnalyticsManager.getInstance().getEventId(CreditServiceHallActivity.class),"返回");
                finish();
            }
        });
        
        // Runs before setData so the adapter receives the full list on its first fill.
        initItemData();
        
        mGridView = (GridView)findViewById(R.id.gridViewCreditServiceHall);
        mAdapter = new CreditServiceHallAdapter();
        mGridView.setAdapter(mAdapter);
        
        // setData copies the five entries and notifies the grid to draw them.
        mAdapter.setData(mItemLists);
        
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion,
                    long id)
            {
                // Instrumentation enter and exit calls wrap the dispatch and must stay paired.
                NBSEventTraceEngine.onItemClickEnter(view, postion, this);
                // Position equals the index in initItemData's arrays; 0 to 2 open native screens,
                // 3 and 4 open in-app web pages, and any other position does nothing.
                switch(postion)
                {
                // 新手指导
                    case 0:
                    {
                        // Cases 0 to 2 are braced because each declares its own local intent; the
                        // braces scope each one so the name can repeat.
                        WIKAnalyticsManager.getInstance().onEvent(CreditServiceHallActivity.this,WIKAnalyticsManager.getInstance().getEventId(CreditServiceHallActivity.class),"新手指导");
                        
                        Intent intent = new Intent(CreditServiceHallActivity.this, CreditArtitleListActivity.class);
                        // The same value, 3, goes in as both article_type and article_level for
                        // the article list screen.
                        intent.putExtra("article_type", 3);
                        intent.putExtra("article_level", 3);
                        WIKUtils.toLeftAnim(CreditServiceHallActivity.this, intent, false);
                        break;
                    }
                        
                    // 提额宝典
                    case 1:
                    {
                        WIKAnalyticsManager.getInstance().onEvent(CreditServiceHallActivity.this,WIKAnalyticsManager.getInstance().getEventId(CreditServiceHallActivity.class),"提额宝典");
                        
                        Intent intent = new Intent(CreditServiceHallActivity.this, CreditArtitleListActivity.class);
                        // Differs from case 0 only in the value, 4, passed for both extras.
                        intent.putExtra("article_type", 4);
                        intent.putExtra("article_level", 4);
                        WIKUtils.toLeftAnim(CreditServiceHallActivity.this, intent, false);
                        break;
                    }
                        
                    // 银行服务电话
                    case 2:
                    {
                        WIKAnalyticsManager.getInstance().onEvent(CreditServiceHallActivity.this,WIKAnalyticsManager.getInstance().getEventId(CreditServiceHallActivity.class),"银行服务电话");
                        
                        Intent intent = new Intent(CreditServiceHallActivity.this, BankPhoneNumberActivity.class);
                        // The title comes from a string resource rather than the titles array in
                        // initItemData.
                        intent.putExtra("title", CreditServiceHallActivity.this.getString(R.string.credit_entry_bank_phone));
                        WIKUtils.toLeftAnim(CreditServiceHallActivity.this, intent, false);
                        break;
                    }
                    
                    // 征信查询
                    case 3:
                        WIKAnalyticsManager.getInstance().onEvent(CreditServiceHallActivity.this,WIKAnalyticsManager.getInstance().getEventId(CreditServiceHallActivity.class),"征信查询");
                        // A fixed address is opened here, while case 4 takes its address from
                        // WIKConfigManager.
                        UIUtils.openWebViewInApp(CreditServiceHallActivity.this, "征信服务","http://m.portal.example/pbccrc.html", null);
                        break;
                    
                    case 4:
                        WIKAnalyticsManager.getInstance().onEvent(CreditServiceHallActivity.this,WIKAnalyticsManager.getInstance().getEventId(CreditServiceHallActivity.class),"逾期利息计算");
                        UIUtils.openWebViewInApp(CreditServiceHallActivity.this, "逾期利息计算", WIKConfigManager.WEB_URL.CREDIT_UNIONPAY_INTEREST_COMPUTER, null);
                        break;
                    
                    default:
                        break;
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        
    }
    
    /**
     * Builds one entity per drawable, combining index i of all three arrays into one cell; titles
     * and contents must be at least as long as mDrawable or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private void initItemData()
    {
        String[] mServiceHallItemTitles = new String[]
        {
                "新手指导", "提额宝典","银行服务电话", "征信查询", "逾期利息计算"
        };
        
        String[] mServiceHallItemContents = new String[]
        {
                "教你如何成为卡神", "教你如何提额", "银行带你话轻松查询","轻松查询个人征信","算算逾期利息有多少"
        };
        
        int[] mDrawable = new int[]
                { R.drawable.xinshouzhidao,
                R.drawable.tierbaodian,
                R.drawable.iocn_credit_service_iphone,
                R.drawable.zhengxinchaxun,
                R.drawable.icon_service_interest };
        for (int i = 0; i < mDrawable.length; i++)
        {
            ServiceHallItemEntity entity = new ServiceHallItemEntity();
            
            entity.setTitle(mServiceHallItemTitles[i]);
            entity.setContent(mServiceHallItemContents[i]);
            entity.setDrawableId(mDrawable[i]);
            
            mItemLists.add(entity);
        }
    }
    
    /**
     * Holder for one cell's title, subtitle and icon resource id; the setters are used only while
     * building the list.
     */
    private class ServiceHallItemEntity
    {
        private String title;
        private String content;
        private int drawableId;
        
        public String getTitle()
        {
            return title;
        }
        
        public void setTitle(String title)
        {
            this.title = title;
        }
        
        public String getContent()
        {
            return content;
        }
        
        public void setContent(String content)
        {
            this.content = content;
        }
        
        public int getDrawableId()
        {
            return drawableId;
        }
        
        public void setDrawableId(int drawableId)
        {
            this.drawableId = drawableId;
        }
        
        @Override
        public String toString()
        {
            return "ServiceHallItemEntity [title=" + title + ", content=" + content + ", drawableId="
                    + drawableId + "]";
        }
    }
    
    public class CreditServiceHallAdapter extends BaseAdapter
    {
        private ArrayList<ServiceHallItemEntity> sItemLists = new ArrayList<ServiceHallItemEntity>();
        
        /**
         * Replaces the contents instead of appending, so a second call does not duplicate cells;
         * null or empty input leaves the grid empty after notifyDataSetChanged.
         */
        public void setData(ArrayList<ServiceHallItemEntity> mData)
        {
            sItemLists.clear();
            if (mData != null && mData.size() > 0)
            {
                sItemLists.addAll(mData);
            }
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount()
        {
            // Returns the list size; the checks only yield 0 for an empty list.
            return sItemLists != null && sItemLists.size() > 0 ? sItemLists.size() : 0;
        }
        
        @Override
        public ServiceHallItemEntity getItem(int position)
        {
            return sItemLists.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            // Position serves as the id because entries carry no id of their own.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            // Recycled cells reuse the holder stored in the plain tag, skipping inflation and the
            // findViewById lookups.
            if (convertView == null)
            {
                // Inflating with a null parent means the grid does not apply the item root's
                // layout parameters from the XML.
                convertView = LayoutInflater.from(CreditServiceHallActivity.this).inflate(
                        R.layout.view_credit_service_hall_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imageViewIcon = (ImageView)convertView
                        .findViewById(R.id.imageViewCreditServiceIcon);
                viewHolder.textViewTitle = (TextView)convertView.findViewById(R.id.textViewSerViceTiTle);
                viewHolder.textViewDes = (TextView)convertView.findViewById(R.id.textViewSerVicedes);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            ServiceHallItemEntity baoLiaoItemEntity = getItem(position);
            // The entity is also stored on the cell under a resource-id key, separate from the
            // plain tag holding the holder, so both coexist.
            convertView.setTag(R.string.key_tag_credit_service_hall_list_item, baoLiaoItemEntity);
            
            // The else branch clears a recycled cell so it shows no stale icon or text left from
            // another position.
            if (baoLiaoItemEntity != null)
            {
                viewHolder.imageViewIcon.setImageResource(baoLiaoItemEntity.getDrawableId());
                viewHolder.textViewTitle.setText(baoLiaoItemEntity.getTitle());
                viewHolder.textViewDes.setText(baoLiaoItemEntity.getContent());
            }
            else
            {
                viewHolder.imageViewIcon.setImageDrawable(null);
                viewHolder.textViewTitle.setText("");
                viewHolder.textViewDes.setText("");
            }
            return convertView;
        }
        
        /**
         * Caches the three child views looked up once per inflated cell.
         */
        class ViewHolder
        {
            ImageView imageViewIcon;
            TextView textViewTitle;
            TextView textViewDes;
        }
    }
}
