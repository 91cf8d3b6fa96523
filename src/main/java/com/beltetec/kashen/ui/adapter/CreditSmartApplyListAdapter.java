/*
 * Binds a list of recommended credit cards, each row showing a logo, an applicant count, name,
 * special info and an apply button. addData appends cards and clearData empties the list, and each
 * refreshes the view. getView reuses rows through a ViewHolder and sends apply-button taps and row
 * taps to the listener with the row's entity. Row taps in the first twenty positions also send an
 * analytics event before the listener is called.
 */
package com.beltetec.kashen.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.utils.LoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申卡 神卡推荐列表适配器
 * 
 */
public class CreditSmartApplyListAdapter extends BaseAdapter {

    private List<CreditEntity>       mList       = new ArrayList<CreditEntity>();
    private LayoutInflater              mInflator;
    /**
     * The host activity serves as the inflater's context, the image-loading context and the
     * analytics context, and its class selects the analytics event id.
     */
    private BaseActivity                mContext;
    
    /**
     * May be null; in that case taps do nothing, and no analytics event is sent either.
     */
    private CreditSmartApplyAdapterEventListener mEventListener;

    public CreditSmartApplyListAdapter(BaseActivity context,CreditSmartApplyAdapterEventListener listener) {
        this.mContext = context;
        this.mEventListener = listener;
        this.mInflator = LayoutInflater.from(mContext);
    }

    /**
     * Appends to the current list; null or empty input only refreshes.
     */
    public void addData(ArrayList<CreditEntity> lists) {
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
    public CreditEntity getItem(int position) {
        // Out-of-range positions give null, and getView then returns the row without binding it.
        return (mList != null && mList.size() > position && position >= 0) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (mList != null && mList.size() > position) ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.view_credit_smart_apply_item, null);
            
            viewHolder = new ViewHolder();

            viewHolder.ivIcon = (ImageView)convertView.findViewById(R.id.credit_smart_apply_icon_iv);
            viewHolder.tvNum = (TextView)convertView.findViewById(R.id.credit_smart_apply_num_tv);
            
            viewHolder.tvName = (TextView)convertView.findViewById(R.id.credit_smart_apply_name_tv);
            viewHolder.tvDes = (TextView)convertView.findViewById(R.id.credit_smart_apply_detail_tv);
            
            viewHolder.tvApply = (Button)convertView.findViewById(R.id.credit_smart_apply_btn);
            // The background is set only when the row is inflated, and binding never changes it.
            viewHolder.tvApply.setBackgroundResource(R.drawable.mine_card_repayment_btn_n);
            
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        final CreditEntity entity = getItem(position);
        if (entity != null) {
            
            LoadUtils.displayImage(mContext, viewHolder.ivIcon, entity.getCreditLogoUrl(), R.drawable.icon_credit_default,R.drawable.icon_credit_default);
            
            // The applicant count is shown with a fixed suffix; a count of 35 shows "35人申请".
            viewHolder.tvNum.setText(entity.getCreditApplyCount() + "人申请");
            
            viewHolder.tvName.setText(entity.getCreditName());
            viewHolder.tvDes.setText(entity.getCreditSpecialinfo());
            
            // The apply button shows only when the card can be applied for and a branch is
            // available; every path sets visibility because rows are recycled.
            if(entity.isCanApply()){
                if(entity.isBankBlanchAvailable()){
                    viewHolder.tvApply.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.tvApply.setVisibility(View.GONE);
                }
            }else{
                viewHolder.tvApply.setVisibility(View.GONE);
            }
            
            // Listeners are replaced on every bind so they capture this row's entity rather than
            // that of a recycled view.
            viewHolder.tvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mEventListener != null) {
                        mEventListener.onApplyViewClick(entity);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mEventListener != null) {
                        // Only rows 0 to 19 are tracked, with the 1-based position in the label,
                        // so position 4 sends "信用卡详情_5".
                        if (position < 20) {

                            WIKAnalyticsManager.getInstance().onEvent(
                                    mContext,
                                    WIKAnalyticsManager
                                            .getInstance()
                                            .getEventId(
                                                    mContext.getClass()),"信用卡详情"+"_"+(position+1));
                        }
                        // The listener runs after the analytics event, whether or not an event was
                        // sent.
                        mEventListener.onItemViewClick(entity);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        
        return convertView;
    }

    class ViewHolder {
        ImageView ivIcon;
        
        TextView tvNum;
        
        TextView tvName;
        TextView tvDes;
        
        Button tvApply;
    }
    
    /**
     * Receives the entity when a row's apply button is tapped or when the row itself is tapped.
     */
    public interface CreditSmartApplyAdapterEventListener {

        public void onApplyViewClick(CreditEntity entity);

        public void onItemViewClick(CreditEntity entity);

    }
    
}
