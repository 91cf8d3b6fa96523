/*
 * Shows a one-entry loan menu whose single row opens LCLoanPayCardActivity. onCreate only builds
 * the UI. The title bar's back action logs an analytics event and finishes. mData gets its one
 * label, and the adapter is created from it. Taps are handled by list position, so only position 0
 * opens a page.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

public class LCMineLoanActivity extends BaseActivity {

    
    private WIKTitlebar mTitlebar;
    private ListView mListviewUserLoan;
    private UserLoanAdapter mUserLoanAdapter;
    
    /**
     * Filled once in initUI; the adapter copies it when constructed, so later changes to this list
     * would not appear on screen.
     */
    private ArrayList<String> mData = new ArrayList<String>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lc_activity_user_loan);
        initUI();
    }
    
    private void initUI() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarUserLoan);
        mTitlebar.setTitlebarTitle("我的贷款");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object obj) {
            }
            
            @Override
            public void onLeftViewClick(Object obj) {
                WIKAnalyticsManager.getInstance().onEvent(LCMineLoanActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCMineLoanActivity.class), "返回");
                finish();
            }
        });
        
        mListviewUserLoan = (ListView) findViewById(R.id.listviewUserLoan);
        // The position of this label must match case 0 in onItemClick, because taps are handled by
        // position and not by text.
        mData.add("贷款还信用卡");
        mUserLoanAdapter = new UserLoanAdapter(this, mData);
        mListviewUserLoan.setAdapter(mUserLoanAdapter);
        mListviewUserLoan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one label, position 0 is the only reachable case; any other position does
                // nothing.
                switch (position) {
                case 0:
                    WIKAnalyticsManager.getInstance().onEvent(LCMineLoanActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCMineLoanActivity.class), "贷款还信用卡");
                    Intent intent = new Intent(LCMineLoanActivity.this, LCLoanPayCardActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * A text-only adapter built from a fixed list; it has no setter, so its contents are set once,
     * in the constructor.
     */
    private class UserLoanAdapter extends BaseAdapter {
        private ArrayList<String> sData = new ArrayList<String>();
        
        private Context mContext;
        private LayoutInflater mInflator;

        public UserLoanAdapter(Context context, ArrayList<String> dataList) {
            this.mContext = context;
            this.mInflator = LayoutInflater.from(mContext);
            if (sData == null) {
                sData = new ArrayList<String>();
            }
            // The labels are copied into the adapter's own list; null or empty dataList gives a
            // count of zero and an empty list.
            sData.clear();
            if (dataList != null && dataList.size() > 0) {
                sData.addAll(dataList);
            }
        }
        
        @Override
        public int getCount() {
            return sData != null ? sData.size() : 0;
        }

        @Override
        public String getItem(int position) {
            // Returns null for any position outside the list, and getView shows that as blank
            // text.
            return sData != null && sData.size() > position && position >= 0 ? sData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return sData != null && sData.size() > position ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates a new row only when there is no recycled view; otherwise the ViewHolder
            // stored in the tag is reused to skip findViewById.
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.lc_view_user_loan_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.textViewUserLoanItem = (TextView) convertView.findViewById(R.id.textViewUserLoanItem);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String item = getItem(position);
            // A null or empty item shows blank text and does not leave the recycled row's old
            // label in place.
            if (TextUtils.isEmpty(item) || item == null) {
                viewHolder.textViewUserLoanItem.setText("");
            } else {
                viewHolder.textViewUserLoanItem.setText(item);
            }
            return convertView;
        }
        
        private class ViewHolder {
            TextView textViewUserLoanItem;
        }
    
    }
}
