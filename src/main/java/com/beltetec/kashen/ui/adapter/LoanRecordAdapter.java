/*
 * Feeds a loan application history list, one row per application with its date and amount, and
 * puts a year label above the first row of a year group. Rows are judged against a server time
 * passed to addData: applications in that year show month and day under the "今年" label, and other
 * years show the full date under "往年". For each row getView recomputes, through updateShownFlags,
 * which labels earlier rows carry. It shows a label only at position 0, or where the year changes
 * from the row above and that label has not appeared yet. The last row's divider has no left
 * inset; the others keep a 10 dp inset.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.LoanApplyBaseEntity;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;
import java.util.List;

public class LoanRecordAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflator;
    private List<LoanApplyBaseEntity> mList = new ArrayList<LoanApplyBaseEntity>();
    /**
     * Reference time for the same-year test; zero until addData supplies one.
     */
    private long mServerTime = 0l;
    
    // 标记该显示年份的显示状态
    private boolean isShowPreYearText = false;
    /**
     * These flags are rebuilt from the rows above on every getView call, which limits each label to a single row.
     */
    private boolean isShowThisYearText = false;

    public LoanRecordAdapter(Context ctx) {
        mContext = ctx;
        mInflator = LayoutInflater.from(ctx);
    }

    /**
     * Appends records and replaces the reference time; null or empty input keeps the list but
     * still takes the new time.
     */
    public void addData(ArrayList<LoanApplyBaseEntity> lists, long serverTime) {
        if (null != lists && lists.size() > 0) {
            mList.addAll(lists);
        }
        notifyDataSetChanged();
        mServerTime = serverTime;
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
    public LoanApplyBaseEntity getItem(int position) {
        return mList != null && mList.size() > position && position >= 0 ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mList != null && mList.size() > position ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.view_loan_record, null);
            holder = new ViewHolder();
            holder.tv_loan_record_time = (TextView) convertView.findViewById(R.id.tv_loan_record_time);
            holder.tv_loan_record_amount = (TextView) convertView.findViewById(R.id.tv_loan_record_amount);
            holder.tv_loan_record_time_index = (TextView) convertView.findViewById(R.id.tv_loan_record_timeindex);
            holder.spliteView = convertView.findViewById(R.id.view_loan_record_splite_v);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the final row's divider loses its left inset; getCount is consulted so the check
        // follows the current list size.
        if (position == getCount() - 1) {
            setMarginLeftParam(holder.spliteView, 0);
        }  else {
            setMarginLeftParam(holder.spliteView, 10);
        }
        
        LoanApplyBaseEntity preEntity;
        LoanApplyBaseEntity entity = getItem(position);
        if (entity != null) {
            convertView.setTag(R.string.key_tag_loan_record_entity, entity);
            long applyTime = entity.getApplyTime();
            // A negative server time is replaced by the device clock and kept in the field; zero
            // is left as it is.
            if (mServerTime < 0) {
                mServerTime = System.currentTimeMillis();
            }
            boolean isTheSameYear = WIKDateUtils.isTheSameYear(mServerTime, applyTime);
            updateShownFlags(position);
            
            // The label starts hidden on every call and is shown only by the rules below, since a
            // recycled view may still show one.
            holder.tv_loan_record_time_index.setVisibility(View.GONE);
            if (isTheSameYear) {
                holder.tv_loan_record_time_index.setText("今年");
                setThisYearTime(holder.tv_loan_record_time, applyTime, true);
                
            } else {
                holder.tv_loan_record_time_index.setText("往年");
                setThisYearTime(holder.tv_loan_record_time, applyTime, false);
            }
            
            // The first row always shows its label.
            if (position == 0) {
                if (holder.tv_loan_record_time_index.getText().toString().equals("今年")) { 
                    isShowThisYearText = true;
                } else {
                    isShowPreYearText = true;
                }
                
                holder.tv_loan_record_time_index.setVisibility(View.VISIBLE);
            } else {
                // Example with server year Y and rows in years Y, Y, Y-2, Y-3: row 1 matches row 0
                // and stays hidden; row 2 changes year and no earlier row is outside Y, so it
                // shows "往年"; row 3 changes year, but row 2 already set the other-year flag, so it
                // stays hidden.
                preEntity = getItem(position - 1);
                // Compares with the previous row's year, not with the server year.
                boolean isTwiceTheSame = WIKDateUtils.isTheSameYear(applyTime, preEntity.getApplyTime());
                if (!isTwiceTheSame) {
                    if (holder.tv_loan_record_time_index.getText().toString().equals("往年") && (!isShowPreYearText)) {
                        isShowPreYearText = true;
                        holder.tv_loan_record_time_index.setVisibility(View.VISIBLE);
                    } else if (holder.tv_loan_record_time_index.getText().toString().equals("今年") && !isShowThisYearText){
                        isShowThisYearText = true;
                        holder.tv_loan_record_time_index.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The amount is shown with a fixed unit suffix appended.
            holder.tv_loan_record_amount.setText(String.valueOf(entity.getAmount())+"万");
        }

        return convertView;
    }
    
    
    private void setThisYearTime(TextView view, long applyTime, boolean isThisYearIndex) {
          if(isThisYearIndex) {
              view.setText(WIKDateUtils.getMonthAndDayTime(applyTime));
          } else {
              view.setText(WIKDateUtils.getFullYearMonthAndDay(applyTime));
          }
    }

    /**
     * Scans rows 0 to position-1 and sets each flag if any of them falls inside, or outside, the
     * reference year; null rows are skipped, and the scan is repeated for each row drawn.
     */
    private void updateShownFlags(int position) {
        isShowThisYearText = false;
        isShowPreYearText = false;
        for (int i = 0; i < position; i++) {
            LoanApplyBaseEntity item = getItem(i);
            if (item == null) {
                continue;
            }
            if (WIKDateUtils.isTheSameYear(mServerTime, item.getApplyTime())) {
                isShowThisYearText = true;
            } else {
                isShowPreYearText = true;
            }
        }
    }

    class ViewHolder {
        View spliteView;
        TextView tv_loan_record_amount;
        TextView tv_loan_record_time;
        TextView tv_loan_record_time_index;
    }

    /**
     * Converts the dp margin to pixels with dip2px and writes it into the view's existing
     * LayoutParams; the cast requires the parent to hand out LinearLayout.LayoutParams.
     */
    private LinearLayout.LayoutParams setMarginLeftParam(View mView, int margin) {
        int realSize = WIKUtils.dip2px(mContext, margin);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mView.getLayoutParams();
        param.leftMargin = realSize;
        return param;
    }
}
