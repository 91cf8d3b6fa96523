/*
 * Binds a ranked list of credit cards to list rows, each showing a rank badge, card logo, name,
 * special info, a rank-specific rating line and an apply button. Callers fill the list with
 * addData and empty it with clearData, and both refresh the view. getView reuses recycled rows
 * through a ViewHolder, draws the badge with showNumImageStyle and the rating area with
 * showRankDesc, whose layout depends on the rank type passed to the constructor. Taps on the row
 * or on the apply button go to the listener with the row's entity.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用卡排行榜列表适配器
 * 
 */
public class ApplyCreditRankAdapter extends BaseAdapter {

    /**
     * Backing list, in display order; a card's index here is its rank minus one.
     */
    private List<CreditEntity>       mList       = new ArrayList<CreditEntity>();
    private LayoutInflater              mInflator;
    private Context                     mContext;
    private ApplyCreditRankAdapterEventListener mEventListener;
    
    /**
     * Picks which branch of showRankDesc styles every row; it is fixed for the adapter's lifetime.
     */
    private int rankType;

    /**
     * The listener may be null, in which case clicks are ignored.
     */
    public ApplyCreditRankAdapter(Context context,int parentRankType,ApplyCreditRankAdapterEventListener listener) {
        this.mContext = context;
        this.rankType = parentRankType;
        this.mEventListener = listener;
        this.mInflator = LayoutInflater.from(mContext);
    }

    /**
     * Appends rather than replaces, so paged loads add to the end; a null or empty batch still
     * triggers a refresh.
     */
    public void addData(ArrayList<CreditEntity> lists) {
        if (lists != null && lists.size() > 0) {
            mList.addAll(lists);
        }
        
        notifyDataSetChanged();
    }
    
    /**
     * Clears all rows; with no data getCount returns 0 and the list shows nothing.
     */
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
        // Returns null for any position outside 0..size-1 instead of throwing, and getView skips
        // binding in that case.
        return (mList != null && mList.size() > position && position >= 0) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (mList != null && mList.size() > position) ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        
        // Views are found only when a row is first inflated; recycled rows take their ViewHolder
        // from the tag.
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.view_apply_credit_rank, null);
            
            viewHolder = new ViewHolder();

            viewHolder.ivIcon = (ImageView)convertView.findViewById(R.id.apply_credit_rank_icon_iv);
            viewHolder.ivNumIcon = (ImageView)convertView.findViewById(R.id.apply_credit_rank_num_iv);
            
            viewHolder.tvNum = (TextView)convertView.findViewById(R.id.apply_credit_rank_num_tv);
            viewHolder.tvTips = (TextView)convertView.findViewById(R.id.apply_credit_rank_tips_tv);
            viewHolder.rbStar = (RatingBar)convertView.findViewById(R.id.apply_credit_rank_star_rb);
            
            viewHolder.tvName = (TextView)convertView.findViewById(R.id.apply_credit_rank_name_tv);
            viewHolder.tvDes = (TextView)convertView.findViewById(R.id.apply_credit_rank_des_tv);
            
            viewHolder.tvApply = (Button)convertView.findViewById(R.id.apply_credit_rank_apply_btn);
            // The button background is set once per inflated row, because no branch of the binding
            // below changes it.
            viewHolder.tvApply.setBackgroundResource(R.drawable.mine_card_repayment_btn_n);
            
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        // When the entity is null, the row is returned as it is and still shows whatever it last
        // displayed.
        final CreditEntity entity = getItem(position);
        if (entity != null) {
            showNumImageStyle(position, viewHolder.ivNumIcon, viewHolder.tvNum);
            
            LoadUtils.displayImage(mContext, viewHolder.ivIcon, entity.getCreditLogoUrl(), R.drawable.icon_credit_default,R.drawable.icon_credit_default);
            
            // The rating area takes both the star level and the text, and rankType decides which
            // of them is shown.
            showRankDesc(viewHolder.tvTips, viewHolder.rbStar, entity.getRankSucceedLevel(), entity.getRankDesc());
            
            viewHolder.tvName.setText(entity.getCreditName());
            viewHolder.tvDes.setText(entity.getCreditSpecialinfo());
            
            // The button shows only when the card can be applied for and a bank branch is
            // available; every path sets visibility so a recycled row never keeps the last row's
            // state.
            if(entity.isCanApply()){
                if(entity.isBankBlanchAvailable()){
                    viewHolder.tvApply.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.tvApply.setVisibility(View.GONE);
                }
            }else{
                viewHolder.tvApply.setVisibility(View.GONE);
            }
            
            // Listeners are replaced on every bind so they capture this row's entity, not the one
            // a recycled view last held.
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
                        mEventListener.onItemViewClick(entity);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        
        return convertView;
    }

    // 设置评级样式
    private void showRankDesc(TextView tv, RatingBar rb, int succeedLevel, String desc) {
        Spannable msp = null;

        // Each rank type shows either stars (1) or styled text (2, 3, 4), and hides the RatingBar
        // in the text cases.
        switch (this.rankType) {
            case 2:            //平均额度
                
                rb.setVisibility(View.GONE);
                
                // Passes the label length 4 as the start index and the full text length as the
                // end; for a 10-character desc that is the range 4 to 10, in the app's red at size
                // 15.
                msp = WIKUtils.formatWrapTextYellowAndBig(mContext, desc, "平均额度".length(), desc.length(), true, mContext.getResources().getColor(R.color.app_red), 15.0F);
                tv.setText(msp);
            
                break;

            case 3:            //批卡速度
                
                rb.setVisibility(View.GONE);
                
                msp = WIKUtils.formatWrapTextYellowAndBig(mContext, desc, "批卡速度".length(), desc.length(), true, mContext.getResources().getColor(R.color.app_red), 15.0F);
                tv.setText(msp);
            
                break;

            // Success-rate ranking shows a fixed label and sets the star rating directly from the
            // integer succeed level.
            case 1:        //成功率
                rb.setVisibility(View.VISIBLE);
                tv.setText("成功率");
                rb.setRating(succeedLevel);
			
                break;

            case 4:
                
                rb.setVisibility(View.GONE);
                
                // Passes 0 as the start and length minus 4 as the end, so a 10-character desc
                // gives the range 0 to 6, leaving its last four characters out.
                msp = WIKUtils.formatWrapTextYellowAndBig(mContext, desc, 0, desc.length() - 4, true, mContext.getResources().getColor(R.color.app_red), 15.0F);
                tv.setText(msp);
                
                break;

            // Any other rank type leaves the tip text and the RatingBar unchanged.
            default:
                break;
        }

    }

    // 设置排名图标样式
    private void showNumImageStyle(int position, ImageView iv, TextView tv) {
        // The text is the 1-based rank, so position 0 shows "1".
        tv.setText((position + 1) + "");

        // Only the first three positions get their own badge image.
        switch (position) {
            case 0:
                iv.setImageResource(R.drawable.icon_apply_credit_rank_1);
                break;

            case 1:
                iv.setImageResource(R.drawable.icon_apply_credit_rank_2);
                break;

            case 2:
                iv.setImageResource(R.drawable.icon_apply_credit_rank_3);
                break;

            // Positions 3 and beyond all share one badge, and only the number text tells them
            // apart.
            default:
                iv.setImageResource(R.drawable.icon_apply_credit_rank_4);
                break;
        }
    }

    /**
     * Caches the row's child views so each recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView ivIcon;
        ImageView ivNumIcon;
        
        TextView tvNum;
        TextView tvTips;
        RatingBar rbStar;
        
        TextView tvName;
        TextView tvDes;
        
        Button tvApply;
        
    }
    
    /**
     * Receives apply-button taps and whole-row taps, each with the entity bound to that row.
     */
    public interface ApplyCreditRankAdapterEventListener {

        public void onApplyViewClick(CreditEntity entity);

        public void onItemViewClick(CreditEntity entity);

    }
}
