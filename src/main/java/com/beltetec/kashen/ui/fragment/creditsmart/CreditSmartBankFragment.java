/*
 * Shows a two-column grid of banks in which each tap toggles one bank, so several can be chosen at
 * once. initData takes the bank list from the per-user cached global config, or from seven
 * built-in banks when that gives nothing. The selection flags live on the BankEntity objects that
 * the fragment and CreditBankAdapter share. When the bottom button is pressed, the chosen bank ids
 * are joined with commas and saved under a per-user config key. The listener is told only if at
 * least one bank is chosen.
 */
package com.beltetec.kashen.ui.fragment.creditsmart;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ConfigGlobalEntity;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.CreditSmartActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.ScrollViewContainsGridview;

import java.util.ArrayList;

public class CreditSmartBankFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Set in initUI only when the host is a CreditSmartActivity, and used as the adapter's
     * Context.
     */
    private CreditSmartActivity mCreditSmartActivity;
    /**
     * onClick acts only when this listener has been set.
     */
    private CreditSmartActivity.CreditSmartParamsSelectedListener mListener;
    
    private ScrollViewContainsGridview mGridviewBank;
    private Button btnCreditSmartBottom;
    
    private CreditBankAdapter mCreditBankAdapter; 
    /**
     * Null until initData runs; after that it is the cached list or the built-in one, and the
     * adapter shares the same reference.
     */
    private ArrayList<BankEntity> listHotBank = null;
    
    public CreditSmartBankFragment() {
        super("FRAGMENT_CREDIT_SMART_BANK");
    }
    
    public void setCreditSmartParamsSelectedListener(
            CreditSmartActivity.CreditSmartParamsSelectedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id is set before super.onCreate; contentView, which initUI reads, is not
        // assigned in this class.
        setContenLayout(R.layout.fragment_creditsmart_bank);
        super.onCreate(savedInstanceState);
    }

    private void initUI() {
        if (this.getActivity() != null && this.getActivity() instanceof CreditSmartActivity) {
            mCreditSmartActivity = (CreditSmartActivity) this.getActivity();
        }
        mGridviewBank = (ScrollViewContainsGridview) contentView.findViewById(R.id.gridviewBank);
        btnCreditSmartBottom = (Button) contentView.findViewById(R.id.btnCreditSmartBottom);
        mGridviewBank.setNumColumns(2);
        btnCreditSmartBottom.setOnClickListener(this);
        // A tap toggles only the tapped bank; banks chosen earlier stay chosen.
        mGridviewBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	NBSEventTraceEngine.onItemClickEnter(view, position, this);
                mCreditBankAdapter.updateSelected(position);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }
    
    private void initData() { 
        //使用缓存
        if(listHotBank == null || listHotBank.size() <= 0){
            // Reads the global config cached for the logged-in user, using an empty string as the
            // second argument, and takes its bank list from there.
            UserCacheDataEntity<ConfigGlobalEntity> mCacheEntity = 
                    WIKDbManager.getInstance().queryUserCacheData(ConfigGlobalEntity.class, "", 
                    LoginUserDbUtils.getInstance().getLoginUserId());
            if (mCacheEntity != null && mCacheEntity.getData() != null) {

                ConfigGlobalEntity mGlobalConfigEntity = mCacheEntity.getData();
                listHotBank = mGlobalConfigEntity.getApplyCreditBankList();
            }
        }
       
        // 使用默认值
        if(listHotBank == null || listHotBank.size() <= 0){
            listHotBank = new ArrayList<BankEntity>();
            listHotBank.add(new BankEntity("26", "交通银行", "http://m.cardsite.example/images/nyh_26.png"));
            listHotBank.add(new BankEntity("29", "中信银行", "http://m.cardsite.example/images/nyh_29.png"));
            listHotBank.add(new BankEntity("65", "平安银行", "http://m.cardsite.example/images/nyh_65.png"));
            listHotBank.add(new BankEntity("22", "招商银行", "http://m.cardsite.example/images/nyh_22.png"));
            listHotBank.add(new BankEntity("23", "光大银行", "http://m.cardsite.example/images/yh_7.png"));
            listHotBank.add(new BankEntity("24", "兴业银行", "http://m.cardsite.example/images/nyh_24.png"));
            listHotBank.add(new BankEntity("9", "农业银行", "http://m.cardsite.example/images/nyh_9.png"));
        }
        
        // initUI has to run first, because mGridviewBank is set there.
        mCreditBankAdapter = new CreditBankAdapter(mCreditSmartActivity, listHotBank);
        mGridviewBank.setAdapter(mCreditBankAdapter);
    }
    
    /**
     * A multi-choice adapter; each bank's isSelected flag records whether it is chosen.
     */
    class CreditBankAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;
        /**
         * Shadows the fragment field of the same name and is replaced by the constructor argument.
         */
        private ArrayList<BankEntity> listHotBank = new ArrayList<BankEntity>();
        
        public CreditBankAdapter(Context mContext, ArrayList<BankEntity> listHotBank) {
            super();
            this.mContext = mContext;
            this.listHotBank = listHotBank;
            this.inflater = LayoutInflater.from(mContext);
        }
        
        /**
         * 更新选择的item
         * @param position
         */
        public void updateSelected(int position){
            // Flips only the entry at position, and leaves the others as they were. A position
            // outside the list changes nothing, but the grid is still refreshed.
            int size = listHotBank.size();
            for(int i=0; i < size; i++){
                if(i == position){
                    if(listHotBank.get(i).isSelected()){
                        listHotBank.get(i).setSelected(false);
                    }else{
                        listHotBank.get(i).setSelected(true);
                    }
                    listHotBank.set(i, listHotBank.get(i));
                }
            }
            notifyDataSetChanged();
        }
        
        
        
        /**
         * 获取选择的bankId
         * @return bankId字符串 多个的借助逗号“,”分隔
         */
        public String getSelectedBnakIds(){
            // Joins the ids of the selected banks in list order. For example, choosing the first
            // and fourth built-in banks gives "26,22". It returns an empty string when none is
            // selected.
            int size = listHotBank.size();
            String bankId = "";
            for(int i=0; i < size; i++){
                if(listHotBank.get(i).isSelected()){
                    if(TextUtils.isEmpty(bankId)){
                        bankId = listHotBank.get(i).getBankId();
                    }else{
                        bankId += ","+ listHotBank.get(i).getBankId();
                    }
                }
            }
            return bankId;
        }
        
        @Override
        public int getCount() {
            return listHotBank == null ? 0 : listHotBank.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a position outside the list.
            if(listHotBank != null && listHotBank.size() > position && position >= 0){
                return listHotBank.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when there is no recycled view; otherwise it takes the
            // ViewHolder back from the default tag.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.view_creditsmart_hotbank_item, null);
                holder.imageViewHotBankIcon = (ImageView) convertView.findViewById(R.id.imageViewHotBankIcon);
                holder.textViewHotBankName = (TextView) convertView.findViewById(R.id.textViewHotBankName);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            
            if(listHotBank != null && listHotBank.size() > 0) {
                // Stores the entity under a keyed tag, so the default tag still holds the
                // ViewHolder.
                convertView.setTag(R.string.tag_key_credit_smart_bank_entity, listHotBank.get(position));
                String bankName = listHotBank.get(position).getBankName();
                String bankLogo = listHotBank.get(position).getBankLogo(); 
                holder.textViewHotBankName.setText(bankName);
                // Loads the logo from the URL the entity holds, passing the default bank drawable
                // for both drawable arguments.
                LoadUtils.displayImage(mContext, holder.imageViewHotBankIcon, bankLogo, R.drawable.icon_applay_new_card_hotbank_default, R.drawable.icon_applay_new_card_hotbank_default);
                // Here the selection color goes on the whole cell rather than on the text view,
                // with white text when selected and black text when not.
                if(listHotBank.get(position).isSelected()){
                    convertView.setBackgroundResource(R.drawable.rectangle_loan_list_type_red_bg);
                    holder.textViewHotBankName.setTextColor(mContext.getResources().getColor(R.color.app_white));
                }else{
                    convertView.setBackgroundResource(R.color.loan_list_item_bg_selected);
                    holder.textViewHotBankName.setTextColor(mContext.getResources().getColor(R.color.app_black_title));
                }
            }
            
            return convertView;
        }
 
        class ViewHolder {
            ImageView imageViewHotBankIcon;
            TextView textViewHotBankName;
        }
    }

    @Override
    public void onClick(View view) {
    	NBSEventTraceEngine.onClickEventEnter(view, this);
    	int id = view.getId();
        switch (id) {
            case R.id.btnCreditSmartBottom:
                // The button does nothing while no listener is set.
                if(mListener != null){
                    String bankIds = "";
                    if(mCreditBankAdapter != null){
                        bankIds = mCreditBankAdapter.getSelectedBnakIds();
                    }
                    // The ids are saved and the listener is told only when at least one bank is
                    // selected. Otherwise a toast is shown and the method returns, calling the
                    // trace exit first.
                    if(!TextUtils.isEmpty(bankIds)){
                        WIKConfigManager.getInstance().saveString("credit_smart_bank_" + LoginUserDbUtils.getInstance().getLoginUserId(), bankIds);
                        mListener.onBankBtnClick();
                    }else{
                        ToastUtil.showToast(getActivity(), "您还没有选择喜欢的银行");
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                }
                break;

            default:
                break;
        }
    	// The single trace exit for every path that does not return early.
    	NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void initViewAfterOnCreate() {
        initUI();
    }

    @Override
    protected void initDataAfterOnCreate() {
        initData();
    }

}
