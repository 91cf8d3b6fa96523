/*
 * Shows a fixed three-column grid of credit-card calculator and guide entries. Clicks on non-blank
 * cells are passed to a registered listener with the entry's label. An inner adapter builds cells
 * from two arrays indexed by position; there is no badge or stored state.
 */
package com.beltetec.kashen.ui.view.credit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.R;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.ScrollViewContainsGridview;

/**
 * 信用卡工具
 */
@NBSInstrumented
public class CreditToolsView extends ScrollViewContainsGridview implements AdapterView.OnItemClickListener{
    /**
     * Grid labels by position, parallel to toolIcons. There are 9 entries, filling 3 rows of 3;
     * the last two are blank padding cells, and only the first 7 have icons.
     */
    private static final String[] toolNames = {"新手指导", "提额宝典",
        "贷款还卡","房贷计算",
        "存款计算","汇率计算",
        "逾期计算","",""
    };
    
    private static final int[] toolIcons = {
        R.drawable.icon_credit_tool_guaid,R.drawable.icon_credit_tool_cheats,R.drawable.loan_repay_creadit,R.drawable.mortgage_counter,R.drawable.deposit_counter,R.drawable.exchange_rate_counter,R.drawable.overdue_payment_counter
    };
    
    /**
     * Only one listener is kept, and a later call replaces it.
     */
    public void setCreditToolsViewListener(CreditToolsListener listener) {
        this.listener = listener;
    }

    public interface CreditToolsListener {
        void onToolItemClick(View convertView, String tabName);
    }
    
    private CreditToolsListener listener;
    
    public CreditToolsView(Context context) {
        this(context, null);
    }
    
    public CreditToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    /**
     * As in the service grid, the 1dp spacing and padding over the gray background draw cell
     * dividers. The transparent selector removes the pressed highlight.
     */
    private void init() {
        setBackgroundColor(getResources().getColor(R.color.gray_line));
        
        setVerticalSpacing(WIKUtils.dip2px(getContext(), 1.0f));
        setHorizontalSpacing(WIKUtils.dip2px(getContext(), 1.0f));
        setSelector(new ColorDrawable(0));
        setPadding(0, 0, 0, WIKUtils.dip2px(getContext(), 1.0f));
        setNumColumns(3);
        // Calls super because the overridden setAdapter below ignores its argument.
        super.setAdapter(new CreditToolsAdapter());
        setOnItemClickListener(this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(convertView, position, this);
        // Position indexes toolNames directly. Positions 7 and 8 give empty names, which the check
        // below filters out, so the listener is not called for them.
        String tabName = toolNames[position];
        if(listener != null && !TextUtils.isEmpty(tabName)) {
            listener.onToolItemClick(convertView, tabName);
        }
        NBSEventTraceEngine.onItemClickExit();
    }
    
    // The grid uses its own adapter; adapters set from outside are ignored.
    @Override
    public void setAdapter(ListAdapter adapter) {
    }
    
    /**
     * Adapter over toolNames and toolIcons with one cell per name.
     */
    class CreditToolsAdapter extends BaseAdapter {
        LayoutInflater inflater;
        
        public CreditToolsAdapter() {
            inflater = LayoutInflater.from(getContext());
        }
        
        @Override
        public int getCount() {
            return toolNames.length;
        }

        @Override
        public Object getItem(int position) {
            return toolNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        public class CreditToolsViewHolder {
            ImageView icon;
            TextView title;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CreditToolsViewHolder holder = null;
            // Inflates the shared grid item layout only when no recycled view is supplied, then
            // caches its icon and title in the tag.
            if(convertView == null) {
                holder = new CreditToolsViewHolder();
                convertView = inflater.inflate(R.layout.gridview_credit_bind_item, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.item_iv_icon);
                holder.title = (TextView) convertView.findViewById(R.id.item_tv_title);
                convertView.setTag(holder);
            }
            holder = (CreditToolsViewHolder) convertView.getTag();
            
            String toolName = toolNames[position];
            // Blank names skip the icon lookup, so toolIcons (7 entries) is never read at
            // positions 7 or 8.
            if(!TextUtils.isEmpty(toolName)) {
                holder.title.setText(toolName);  
                holder.icon.setImageResource(toolIcons[position]);
                holder.title.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the blank cells' space so the last row stays aligned. Visibility
                // is set in both branches because recycled views may come from either kind of
                // cell.
                holder.title.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }
}
