/*
 * Shows the credit cards the user has applied for, one ApplyCreditRecordAdapterView per row, with
 * a delete mode that puts a checkbox on each row. Adding data or removing the checked rows always
 * ends with checkboxRest, which clears every check mark, leaves delete mode and refreshes the
 * list. getView applies the current mode and the row's data to each view, whether it is new or
 * recycled.
 */
package com.beltetec.kashen.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beltetec.kashen.entity.CreditHistoryEntity;
import com.beltetec.kashen.ui.activity.ApplyCreditRecordActivity;
import com.beltetec.kashen.ui.view.ApplyCreditRecordAdapterView;

import java.util.ArrayList;

/**
 * 申请过的信用卡列表
 * 
 */
public class ApplyCreditRecordAdapter extends BaseAdapter {

    private ArrayList<CreditHistoryEntity>       mList       = new ArrayList<CreditHistoryEntity>();
    private LayoutInflater                   mInflator;
    private ApplyCreditRecordActivity mContext;
    
    /**
     * The delete mode is shared by all rows, and getView applies it to each one.
     */
    private boolean isShowCheckBox = false; // 是否显示删除checkbox

    public ApplyCreditRecordAdapter(ApplyCreditRecordActivity context) {
        this.mContext = context;
        this.mInflator = LayoutInflater.from(mContext);
    }

    /**
     * New rows are appended and then every check mark is cleared, so a load always leaves delete
     * mode.
     */
    public void addData(ArrayList<CreditHistoryEntity> lists) {
        if (lists != null && lists.size() > 0) {
            mList.addAll(lists);
        }
        
        checkboxRest();
    }
    
    public void removeCheckedData() {
        if (mList.size() > 0) {
            // After a removal the index steps back, so the element that shifted into slot i is
            // still checked; with rows 1 and 2 both checked, both are removed.
            for (int i = 0; i < mList.size(); i++) {
                CreditHistoryEntity entity = mList.get(i);
                
                if (entity.isChecked()) {
                    mList.remove(i);
                    i--;
                }
            }
        }

        checkboxRest();
    }
    
    public void clearData() {
        if (mList != null) {
            mList.clear();
            
            notifyDataSetChanged();
        }
    }

    /**
     * Unchecks every entity and turns delete mode off; setShowCheckBox then triggers the refresh.
     */
    public void checkboxRest() {
        for (int i = 0; i < mList.size(); i++) {
            CreditHistoryEntity entity = mList.get(i);
            entity.setChecked(false);
        }
        
        isShowCheckBox = false;
        
        setShowCheckBox(false);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CreditHistoryEntity getItem(int position) {
        return (mList != null && mList.size() > position && position >= 0) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (mList != null && mList.size() > position) ? position : 0;
    }
    
    /**
     * Each call, even with an unchanged value, redraws every row so all visible checkboxes appear
     * or disappear together.
     */
    public void setShowCheckBox(boolean isShowCheckBox) {
        this.isShowCheckBox = isShowCheckBox;
        
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyCreditRecordAdapterView view = null;
        
        if (convertView == null) {
            view = new ApplyCreditRecordAdapterView(mContext);
        } else {
            view = (ApplyCreditRecordAdapterView) convertView;
        }

        // reset runs on every view before the mode and data are applied, so a recycled view starts
        // from the same point as a new one.
        view.reset();
        view.setDeleteModel(isShowCheckBox);
        view.assignmentData(getItem(position));

        return view;
    }

}
