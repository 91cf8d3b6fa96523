/*
 * Shows a searchable list of banks read from the city database, and handles a tapped bank in one
 * of two ways: it hands the bank back to the caller as a result, or it opens a detail screen for
 * it. initData reads the "getBank" extra and queries the banks. Only when that list is non-empty
 * does it attach the adapter and add the search box's text watcher. Each text change runs the
 * adapter's filter, which copies the full list once and publishes a matching subset into the
 * adapter's list field. Item clicks read from that current list.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKCityDbManager;
import com.beltetec.kashen.utils.WIKUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 银行服务热线
 * 
 */
public class BankPhoneNumberActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView            mBankListView;
    private EditText            mSearchConditionEditText;
    private CreditBankAdapter   mSelectBankAdapter;
    private ArrayList<BankEntity> bankEntities;
    private BankEntity bankEntity;
    /**
     * Set from the "getBank" launch extra. When true, a tapped bank is returned to the caller
     * instead of opening a detail screen.
     */
    private boolean getBank;
    /**
     * Holds the launch intent first, then is replaced by the outgoing intent built on each item
     * click.
     */
    private Intent intent;
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_number);
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    
    private void initUI() {
        mBankListView = (ListView) findViewById(R.id.lv_bankList);
        mSearchConditionEditText = (EditText) findViewById(R.id.et_search_condition);
        
        Drawable drawable = getResources().getDrawable(R.drawable.bbs_home_search);
        // Sizes the search icon to 20dp square. setCompoundDrawables draws nothing for a drawable
        // whose bounds were never set.
        drawable.setBounds(0, 0, WIKUtils.dip2px(this, 20), WIKUtils.dip2px(this, 20));
        mSearchConditionEditText.setCompoundDrawables(drawable, null, null, null);

        mBankListView.setOnItemClickListener(this);

        findViewById(R.id.tv_searchpage_cancel).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The enter and exit calls bracket the click handler for event tracing, so the
                // exit call must stay last.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                WIKUtils.toRightAnim(BankPhoneNumberActivity.this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    private void initData() {
        intent = getIntent();
        if (intent!=null){
            // A missing extra defaults to false, so taps open the detail screen.
            getBank=intent.getBooleanExtra("getBank",false);
        }
        mSelectBankAdapter = new CreditBankAdapter(this);
        bankEntities = WIKCityDbManager.getInstance().queryBankList(this);
        // With no banks, the adapter is never attached and the watcher never added, so the list
        // stays blank and typing does nothing.
        if (bankEntities == null || bankEntities.size() == 0)
            return;

        mBankListView.setAdapter(mSelectBankAdapter);
        mSearchConditionEditText.addTextChangedListener(textWatcher);
        
        // Stores the list reference only. No notify call is made here.
        mSelectBankAdapter.setData(bankEntities, this);
    }


    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The item comes from the adapter's current list, which after a search is the filtered
        // subset, so the position matches the visible row.
        Object object = parent.getAdapter().getItem(position);
        if (object != null) {
            if (object instanceof BankEntity) {
                bankEntity = (BankEntity) object;
                // Logs an analytics event under this class's event id, with the bank name as its
                // value.
                WIKAnalyticsManager.getInstance().onEvent(BankPhoneNumberActivity.this,WIKAnalyticsManager.getInstance().getEventId(BankPhoneNumberActivity.class),bankEntity.getBankName());

                if(getBank){
                    intent=new Intent();
                    intent.putExtra("data",bankEntity);
                    WIKUtils.toRightAnimForResult(BankPhoneNumberActivity.this,intent);
                }else {
                    intent =new Intent(BankPhoneNumberActivity.this,PhoneNumberDetailActivity.class);
                    intent.putExtra("data", bankEntity);
                    WIKUtils.toLeftAnim(BankPhoneNumberActivity.this, intent,false);
                }

            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }
    

    /**
     * afterTextChanged drives filtering. beforeTextChanged only records the previous text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        String beforeText = null;

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeText = s.toString();
        }

        public void afterTextChanged(Editable s) {
            // Trimmed so surrounding spaces don't block a match. Input that is only spaces becomes
            // empty, and the filter then restores the full list.
            String afterText = s.toString().trim();
            mSelectBankAdapter.getFilter().filter(afterText);
        }

    };

    
    /**
     * The list shown can be swapped out by the filter, while filterList keeps the unfiltered copy
     * taken on the first filter run.
     */
    class CreditBankAdapter extends BaseAdapter implements Filterable{
        private List<BankEntity> list;
        private Context mContext;
        private LayoutInflater inflater;
        private ArrayList<BankEntity> filterList;
        private BankFilter myFilter;
        /**
         * Guards creation and reading of filterList, since filtering runs off the UI thread.
         */
        private final Object mLock = new Object();
 
        public CreditBankAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Searches draw from filterList, which is copied from list only on the first filter run,
         * so a list set here after that copy exists is not searched.
         */
        public void setData(List<BankEntity> list, Context mContext) {
            this.list = list;
            this.mContext = mContext;
        }

        public int getCount() {

            // A null list shows zero rows.
            return list != null ? list.size() : 0;
        }

        public BankEntity getItem(int position) {

            // Returns null only when the list is null or empty. An out-of-range position still
            // throws from list.get.
            if ((list == null || list.size() == 0))
                return null;
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_bank_code_item, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_bank_icon = (ImageView) convertView.findViewById(R.id.iv_icon_bank);
                viewHolder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // If the entity is null, a reused row keeps its previous icon and name.
            BankEntity resultEntity = getItem(position);
            if (resultEntity != null) {
                setBankLogoFromAsset(viewHolder.iv_bank_icon, resultEntity.getBankId());
                viewHolder.tv_bank_name.setText(resultEntity.getBankName());

            }
            return convertView;

        }
        
        private void setBankLogoFromAsset(ImageView imageView, String bankId) {
            InputStream inputStream = null;
            try {
                // For example, bank id "3" loads bankicons/bank_3.png. If the open fails, the
                // exception is printed and the view's icon is cleared.
                inputStream = getAssets().open("bankicons/bank_" + bankId + ".png");
                // A reused row still holds the previous row's bitmap, and it is recycled before
                // the new one is set to release its pixels. A recycled bitmap can no longer be
                // drawn by any view sharing it.
                Drawable drawable = imageView.getDrawable();
                if(drawable != null && drawable instanceof BitmapDrawable){
                    Bitmap temBitmap = ((BitmapDrawable) drawable).getBitmap();
                    if(!temBitmap.isRecycled()){
                        temBitmap.recycle();
                    }
                }
                // Decodes the asset stream into a new bitmap for this row.
                imageView.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeStream(inputStream));
            } catch (Exception e) {
                e.printStackTrace();
                imageView.setImageDrawable(null);
            } finally {
                // The stream is closed whether decoding succeeded or not, and close failures are
                // only printed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        class ViewHolder {
            ImageView iv_bank_icon;
            TextView tv_bank_name;
        }
        
        /**
         * 查找银行
         */
        @Override
        public Filter getFilter() {
            // Created lazily and then reused, so every search goes through one filter instance and
            // its shared snapshot.
            if (myFilter == null) {
                myFilter = new BankFilter();
            }
            return myFilter;
        }
        
        class BankFilter extends Filter{

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults result = new FilterResults();
                // The first filter run copies the full list. list is non-null here, because the
                // watcher is only added after setData received a non-empty list.
                if (filterList == null) {
                    synchronized (mLock) {
                        filterList = new ArrayList<BankEntity>(list);

                    }
                }

                // An empty query publishes the whole snapshot, restoring every bank.
                if (prefix == null || prefix.length() == 0) {
                    synchronized (mLock) {
                        result.values = filterList;
                        result.count = filterList.size();
                    }
                } else {
                    // The query is lower-cased, but field values are compared as stored. For
                    // example, typing "ICBC" searches for "icbc" and matches only fields holding
                    // that lowercase text.
                    String prefixString = prefix.toString().toLowerCase();
                    final ArrayList<BankEntity> values = filterList;
                    int count = values.size();

                    // Sized to the full count so adding matches never grows the backing array.
                    final ArrayList<BankEntity> newCityLIst = new ArrayList<BankEntity>(count);
                    BankEntity value;
                    for (int i = 0; i < count; i++) {
                        value = values.get(i);

                        if (value != null) {
                            if (isContainsBank(value, prefixString)) {
                                newCityLIst.add(value);

                            }
                        }
                    }

                    result.values = newCityLIst;
                    result.count = newCityLIst.size();
                }

                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread. It replaces the adapter's list with the
                // results, so getCount and getItem reflect the filtered rows.
                list = (List<BankEntity>) results.values;
                // A non-empty result refreshes the rows. An empty one invalidates the data set,
                // and the list view shows no rows.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }

            }
            
            /**
             * Checks short name, full name, pinyin, pinyin index and English sign in that order
             * and stops at the first field containing the query. Empty fields are skipped, and an
             * empty query matches nothing.
             */
            private boolean isContainsBank(BankEntity bankVal, String prefix) {
                boolean isContains = false;
                if (bankVal == null || TextUtils.isEmpty(prefix))
                    return isContains;
                if (!TextUtils.isEmpty(bankVal.getBankName())) {
                    isContains = bankVal.getBankName().contains(prefix);

                }
                if (!isContains && !TextUtils.isEmpty(bankVal.getBankFullName())) {
                    isContains = bankVal.getBankFullName().contains(prefix);

                }
                if (!isContains && !TextUtils.isEmpty(bankVal.getBankNamePinyin())) {
                    isContains = bankVal.getBankNamePinyin().contains(prefix);

                }
                if (!isContains && !TextUtils.isEmpty(bankVal.getBankNamePinyinIndex())) {
                    isContains = bankVal.getBankNamePinyinIndex().contains(prefix);

                }
                if (!isContains && !TextUtils.isEmpty(bankVal.getBankNameEnSign())) {
                    isContains = bankVal.getBankNameEnSign().contains(prefix);

                }
                return isContains;
            }
        }
       
    }

}
