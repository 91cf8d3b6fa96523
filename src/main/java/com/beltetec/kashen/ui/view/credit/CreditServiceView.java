/*
 * Shows a fixed three-column grid of credit-card service entries. It also keeps badges on the
 * first two entries and hands clicks on non-blank cells to a registered listener. Names and icons
 * are parallel arrays indexed by grid position, and the inner adapter builds each cell from them.
 * Whether each badge shows is a boolean stored in ConfigManager: the adapter reads it on every
 * bind, a click clears it, and showAllRedPoints sets both back to true. Because of this, badge
 * state survives view recycling and restarts.
 */
package com.beltetec.kashen.ui.view.credit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.utils.DrawableUtils;
import com.beltetec.kashen.widget.ScrollViewContainsGridview;

@NBSInstrumented
public class CreditServiceView extends ScrollViewContainsGridview implements AdapterView.OnItemClickListener{
    /**
     * Grid labels by position, parallel to tabIcons. There are 12 entries, filling 4 rows of 3,
     * and the last is blank so the final row is full. Only the 11 non-blank positions have an
     * icon.
     */
    private static final String[] tabNames = {"特惠", "社区",
        "电话查询","一键提额",
        "还款状态","还款提醒",
        "短信查询","还款记录",
        "银行网点", "银联还款","征信查询",""
    };
    /**
     * ConfigManager keys for the badge flags of entries 0 and 1. A missing key reads as true, so
     * the badges show until clicked.
     */
    private static final String BBS_RED_POINT_KEY = "SHOW_BBS_REDPOINT";
    private static final String SALE_RED_POINT_KEY = "SHOW_SALE_REDPOINT";
    
    private static final int[] tabIcons = {
        R.drawable.icon_creadit_manager_sale,R.drawable.icon_creadit_manager_bbs,
        R.drawable.icon_creadit_manager_bankphone_num,R.drawable.icon_creadit_manager_more_credit_limit,
        R.drawable.icon_creadit_manager_pay_state,R.drawable.icon_creadit_manager_remind_pay,
        R.drawable.icon_creadit_manager_search_by_sm,R.drawable.icon_creadit_manager_repayment_history,
        R.drawable.icon_credit_bank_net,R.drawable.icon_unionpay_repayment,R.drawable.icon_credit_checking
    };
    
    /**
     * Only one listener is kept, and each call replaces the previous one. Passing null stops click
     * notifications.
     */
    public void setCredirServiceViewListener(CreditServiceListener listener) {
        this.listener = listener;
    }

    public interface CreditServiceListener {
        void onServiceItemClick(View convertView, String tabName);
    }
    
    private CreditServiceListener listener;
    
    public CreditServiceView(Context context) {
        this(context, null);
    }
    
    public CreditServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    /**
     * The 1dp spacing and bottom padding let the gray background show through as divider lines
     * between cells. The selector is color 0, so pressed cells draw no highlight.
     */
    private void init() { 
        setBackgroundColor(getResources().getColor(R.color.gray_line));
        
        setVerticalSpacing(WIKUtils.dip2px(getContext(), 1.0f));
        setHorizontalSpacing(WIKUtils.dip2px(getContext(), 1.0f));
        setSelector(new ColorDrawable(0));
        setPadding(0, 0, 0, WIKUtils.dip2px(getContext(), 1.0f));
        setNumColumns(3);
        // Calls super here because this class's own setAdapter does nothing.
        super.setAdapter(new CreditServiceAdapter());
        setOnItemClickListener(this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(convertView, position, this);
        // Adapter positions map one-to-one onto tabNames, so the clicked position indexes the
        // array directly.
        String tabName = tabNames[position];
        if("特惠".equals(tabName)) {
            TextView redPoint =  (TextView) convertView.findViewById(R.id.tv_redPoint);
            // The stored flag is written only when the badge is visible, so repeat clicks skip the
            // write. Writing false keeps the badge hidden on later binds, since getView reads the
            // flag each time.
            if(redPoint.getVisibility() == VISIBLE) {
                ConfigManager.getInstance().putBoolean(SALE_RED_POINT_KEY, false);
                redPoint.setVisibility(GONE);
            }
        } else if("社区".equals(tabName)) {
            TextView redPoint =  (TextView) convertView.findViewById(R.id.tv_redPoint);
            if(redPoint.getVisibility() == VISIBLE) {
                ConfigManager.getInstance().putBoolean(BBS_RED_POINT_KEY, false);
                redPoint.setVisibility(GONE);
            }
        }
        // Clicking the blank twelfth cell (an empty name) never reaches the listener.
        if(listener != null && !TextUtils.isEmpty(tabName)) {
            listener.onServiceItemClick(convertView, tabName);
        }
        NBSEventTraceEngine.onItemClickExit();
    }
    
    // The grid uses its own adapter; adapters set from outside are ignored.
    @Override
    public void setAdapter(ListAdapter adapter) {
    }
    
    /**
     * Every cell is built from tabNames, tabIcons and the stored badge flags; the adapter holds no
     * other data.
     */
    class CreditServiceAdapter extends BaseAdapter {
        LayoutInflater inflater;
        
        public CreditServiceAdapter() {
            inflater = LayoutInflater.from(getContext());
        }
        
        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public Object getItem(int position) {
            return tabNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        public class CreditServiceViewHolder {
            ImageView icon;
            TextView title;
            TextView redPoint;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CreditServiceViewHolder holder = null;
            // Inflates and wires a holder only for new cells; recycled cells reuse the holder
            // stored in their tag.
            if(convertView == null) {
                holder = new CreditServiceViewHolder();
                convertView = inflater.inflate(R.layout.gridview_credit_bind_item, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.item_iv_icon);
                holder.title = (TextView) convertView.findViewById(R.id.item_tv_title);
                holder.redPoint = (TextView) convertView.findViewById(R.id.tv_redPoint);
                // Badge background and initial GONE state are set once per inflated view.
                // Visibility is then set again on every bind below.
                holder.redPoint.setBackgroundDrawable(createRedPointBackground());
                holder.redPoint.setVisibility(GONE);
                convertView.setTag(holder);
            }
            holder = (CreditServiceViewHolder) convertView.getTag();
            
            String tabName = tabNames[position];
            if(!TextUtils.isEmpty(tabName)) {
                if("特惠".equals(tabName)) {
                    boolean showRedPoint = ConfigManager.getInstance().getBoolean(SALE_RED_POINT_KEY, true);
                    holder.redPoint.setText("满减");
                    holder.redPoint.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
                } else if("社区".equals(tabName)){
                    boolean showRedPoint = ConfigManager.getInstance().getBoolean(BBS_RED_POINT_KEY, true);
                    holder.redPoint.setText("最新");
                    holder.redPoint.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
                } else {
                    // Resets the badge explicitly, because a recycled view may come from entry 0
                    // or 1 with its badge still showing.
                    holder.redPoint.setVisibility(View.GONE);
                }
                // Safe to index tabIcons here: this branch runs only for non-blank names, so
                // position 11 (blank, beyond the 11 icons) never reaches it.
                holder.icon.setImageResource(tabIcons[position]);
                holder.icon.setVisibility(View.VISIBLE);
                holder.title.setText(tabName);
                holder.title.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the blank cell the same size as the others in
                // its row.
                holder.icon.setVisibility(View.INVISIBLE);
                holder.title.setVisibility(View.INVISIBLE);
                holder.redPoint.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
        
        /**
         * Builds an 8dp rounded rectangle in app_red. The array holds x and y radii for each of
         * the four corners, giving 8 values. The same color is passed for both color arguments.
         */
        private Drawable createRedPointBackground() {
            int colorRes = getResources().getColor(R.color.app_red);
            int corner = WIKUtils.dip2px(getContext(), 8);
            float[] cornerRadi = {
                    corner,corner,
                    corner,corner,
                    corner,corner,
                    corner,corner
            };
            return DrawableUtils.createRoundRectDrawable(cornerRadi, 1, colorRes,colorRes);
        }
        
    }
    
    /**
     * Sets both badge flags to true. Grids already on screen only show the badges once their cells
     * are bound again, since getView reads the flags at bind time.
     */
    public static void showAllRedPoints() {
        ConfigManager.getInstance().putBoolean(BBS_RED_POINT_KEY, true);
        ConfigManager.getInstance().putBoolean(SALE_RED_POINT_KEY, true);
    }
}
