/*
 * Shows a grid or list of popular banks, each with a logo, name and a count of offers. refreshData
 * replaces the whole list and triggers a redraw. getView binds the bank at its position, and a row
 * tap opens that bank's credit-card list page.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;
import java.util.List;

public class CreditHotBankAdapter extends BaseAdapter {

    /**
     * Filled only through refreshData, which clears it first, so its contents always match the
     * last list passed in.
     */
    private List<BankEntity> listHotBank = new ArrayList<BankEntity>();
    private LayoutInflater inflater;
    private Context mContext;
    
    private int linePerSize = 3;
    
    public CreditHotBankAdapter(Context context){
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return listHotBank == null ? 0 : listHotBank.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the BankEntity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder{
        ImageView imageViewHotBankIcon;
        TextView textViewHotBankName;
        TextView textViewHotBankSale;
    }
    
    /**
     * A null or empty input leaves the list empty, so getCount becomes 0.
     */
    public void refreshData(List<BankEntity> list){
        this.listHotBank.clear();
        if(list!=null&&list.size()>0){
            this.listHotBank.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if(convertView ==null){
            convertView = inflater.inflate(R.layout.view_applycard_credit_hotbank_item, null);
            viewHolder = new ViewHolder();
               
            viewHolder.imageViewHotBankIcon = (ImageView) convertView.findViewById(R.id.imageViewHotBankIcon);
            viewHolder.textViewHotBankName = (TextView) convertView.findViewById(R.id.textViewHotBankName);
            viewHolder.textViewHotBankSale = (TextView) convertView.findViewById(R.id.textViewHotBankSale);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        if(listHotBank != null && listHotBank.size() > 0){
            String name = listHotBank.get(position).getBankName();
            int saleNum = listHotBank.get(position).getSaleCount();
            
            viewHolder.textViewHotBankName.setText(name);
            
            // The text is the count followed by a three-character suffix; for 12 it is "12条优惠",
            // five characters long.
            String str = saleNum + "条优惠";
            
            // Passes 0 as the start and length minus 3 as the end, which covers only the digits;
            // for "12条优惠" that is the range 0 to 2, covering "12".
            Spannable span = WIKUtils.formatWrapTextRedNoBig(mContext, str, 0, str.length() - 3);
            
            viewHolder.textViewHotBankSale.setText(span);
            
            LoadUtils.displayImage(mContext, viewHolder.imageViewHotBankIcon, listHotBank.get(position).getBankLogo(), R.drawable.icon_applay_new_card_hotbank_default,R.drawable.icon_applay_new_card_hotbank_default);

        }
        
        // The listener is set again on every bind so it reads the list at this row's current
        // position when tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String name = listHotBank.get(position).getBankName();
                // The bank is read from the list at tap time, so it reflects the list as it is
                // when the tap happens.
                UIUtils.openCreditListBankPage(mContext, listHotBank.get(position));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        
        return convertView;
    }

}
