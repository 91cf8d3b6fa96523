/*
 * Shows a three-column grid of age ranges and lets the user pick exactly one of them, with an icon
 * that follows the chosen position. initUI binds the views and the click handlers, and initData
 * then fills mListAge and restores the previous choice. mListAge comes from the per-user cached
 * config, or from four built-in entries when that gives nothing. The chosen entry is held in
 * tempEntity, and the selection flags live on the TypeEntity objects that the fragment and
 * CreditAgeAdapter share. The bottom button writes the chosen type id under a per-user config key
 * and tells the listener; initData reads that same key back next time.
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
import com.beltetec.kashen.entity.CacheDataEntity;
import com.beltetec.kashen.entity.CreditSmartApplyAgeDescEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.CreditSmartApplyConfigListRspEnity;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.CreditSmartActivity;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.ScrollViewContainsGridview;

import java.util.ArrayList;

public class CreditSmartAgeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in initUI only when the host activity is a CreditSmartActivity, and passed to
     * CreditAgeAdapter as its Context.
     */
    private CreditSmartActivity mCreditSmartActivity;
    /**
     * onClick saves the choice and calls onAgeBtnClick only when this listener has been set.
     */
    private CreditSmartActivity.CreditSmartParamsSelectedListener mListener;
    
    private ImageView mImageViewAgeIcon;
    private ScrollViewContainsGridview mGridviewAge;
    private Button mBtnAgeBottom;
   
    private CreditAgeAdapter mAdapterCreditAge;
    /**
     * Never null; the adapter keeps this same list reference, so its selection flags are the
     * fragment's state as well.
     */
    private ArrayList<TypeEntity> mListAge = new ArrayList<TypeEntity>();
    /**
     * Set by initData to the default entry and by each grid click; onClick saves this entry's type
     * id.
     */
    private TypeEntity tempEntity = null;
    /**
     * This is an index into mListAge, not a type id. It stays 1, the second entry, unless a saved
     * type id is found in the list or the list has only one entry.
     */
    private int defaultAgeType = 1;
    public CreditSmartAgeFragment() {
        super("FRAGMENT_CREDIT_SMART_AGE");
    }
    
    public void setCreditSmartParamsSelectedListener(
            CreditSmartActivity.CreditSmartParamsSelectedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id is set before super.onCreate runs; contentView, which initUI reads, is not
        // assigned in this class.
        setContenLayout(R.layout.fragment_creditsmart_age);
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化控件
     */
    private void initUI() {
        // If the host is not a CreditSmartActivity, mCreditSmartActivity stays null.
        if (this.getActivity() != null && this.getActivity() instanceof CreditSmartActivity) {
            mCreditSmartActivity = (CreditSmartActivity) this.getActivity();
        }
        mImageViewAgeIcon = (ImageView) contentView.findViewById(R.id.imageViewAgeIcon);
        mGridviewAge = (ScrollViewContainsGridview) contentView.findViewById(R.id.gridviewAge);
        mBtnAgeBottom = (Button) contentView.findViewById(R.id.btnAgeBottom);
        mBtnAgeBottom.setOnClickListener(this);
        mGridviewAge.setNumColumns(3);
        // 选择年龄
        mGridviewAge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	NBSEventTraceEngine.onItemClickEnter(view, position, this);
                mAdapterCreditAge.updateSelected(position);
                tempEntity = mListAge.get(position);
                setIconByAgeType(position);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }
    
    /**
     * 初始化数据
     */
    private void initData() {
        // 使用缓存中的数据
        if(mListAge == null || mListAge.size() <= 0){
            // The list starts empty, so on the first call this block loads the cached config for
            // the logged-in user. Each age description adds its TypeEntity in the order it is
            // cached.
            CacheDataEntity cacheDataEntity = WIKDbManager
            		.getInstance()
                    .queryCacheData(
                    		CacheDataEntity.CacheType.CREDIT_SMARTAPPLY_CONFIG,
                            LoginUserDbUtils.getInstance().getLoginUserId());
            if(cacheDataEntity != null){
                CreditSmartApplyConfigListRspEnity mAgeConfigListRspEnity = cacheDataEntity.getCreditSmartApplyConfigListRspEnity();
                if(mAgeConfigListRspEnity != null){
                    ArrayList<CreditSmartApplyAgeDescEntity> listAgeDescEntity = mAgeConfigListRspEnity.getAgeDescList();
                    for(int i=0; i < listAgeDescEntity.size();i++){
                        mListAge.add(listAgeDescEntity.get(i).getAgeType());
                    }
                }
            } 
        }
        
        // 使用默认数据
        if(mListAge.size() <= 0){
            mListAge.add(new TypeEntity("7038", "20-25岁", "", 0));
            mListAge.add(new TypeEntity("7039", "26-35岁", "", 1));
            mListAge.add(new TypeEntity("7059", "36-45岁", "", 2));
            mListAge.add(new TypeEntity("7060", "46岁以上", "", 3));
        }
        mAdapterCreditAge = new CreditAgeAdapter(mCreditSmartActivity, mListAge);
        mGridviewAge.setAdapter(mAdapterCreditAge);

        // Looks up the saved type id under the same per-user key that onClick writes. A match sets
        // defaultAgeType to that entry's index; for example, a saved id equal to the third entry's
        // id gives 2.
        String ageType = WIKConfigManager.getInstance().getString("credit_smart_age_" + LoginUserDbUtils.getInstance().getLoginUserId(), "");
        if(!TextUtils.isEmpty(ageType)){
        	for(int i=0 ; i< mListAge.size(); i++){
        		if(mListAge.get(i).getTypeId().equals(ageType)){
        			defaultAgeType = i;
        			break;
        		}
        	}
        }
        // With no saved match, defaultAgeType is still 1. A one-entry list would make that out of
        // range, so it drops to 0.
        if(defaultAgeType >= mListAge.size()){
            defaultAgeType = 0;
        }
        // Marks the default row in the adapter, then shows its icon and makes it the entry that
        // onClick would save, so the button works even without a tap.
        mAdapterCreditAge.updateSelected(defaultAgeType);
        setIconByAgeType(defaultAgeType);
        tempEntity = mListAge.get(defaultAgeType);
    }
    
    /**
     * 根据选择的年龄段设置相应的图片
     * @param position 选择的位置
     */
    private void setIconByAgeType(int position){
        // Picks the icon by grid position, not by type id, so the icon follows the order of
        // mListAge. Positions 4 and above all share the last drawable.
        switch (position) {
            case 0:
                mImageViewAgeIcon.setImageResource(R.drawable.icon_creditsmart_1824);
                break;
            case 1:
                mImageViewAgeIcon.setImageResource(R.drawable.icon_creditsmart_2635);
                break;
            case 2:
                mImageViewAgeIcon.setImageResource(R.drawable.icon_creditsmart_3645);
                break;
            case 3:
                mImageViewAgeIcon.setImageResource(R.drawable.icon_creditsmart_4655);
                break;
            case 4:
                mImageViewAgeIcon.setImageResource(R.drawable.icon_creditsmart_56);
                break;
            default:
                mImageViewAgeIcon.setImageResource(R.drawable.icon_creditsmart_56);
                break;
        }
    }

    /**
     * Runs initUI, which must come before initData because initData uses mGridviewAge and
     * mImageViewAgeIcon.
     */
    @Override
    protected void initViewAfterOnCreate() {
        initUI();
    }

    @Override
    protected void initDataAfterOnCreate() {
        initData();
    }
    
    /**
     * A single-choice adapter whose selection is kept in the isSelected flag of each TypeEntity.
     */
    class CreditAgeAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;
        private ArrayList<TypeEntity> listAges = new ArrayList<TypeEntity>();
        
        public CreditAgeAdapter(Context mContext, ArrayList<TypeEntity> listAges) {
            super();
            this.mContext = mContext;
            // Keeps the caller's list reference, replacing the empty list from the field
            // initializer.
            this.listAges = listAges;
            this.inflater = LayoutInflater.from(mContext);
        }
        
        /**
         * Does nothing when position is already the selected index. Otherwise it sets that one
         * entry selected and clears all others. A position outside the list clears every entry.
         */
        public void updateSelected(int position){
            if(position != getSelectedIndex()){
                int size = getCount();
                for(int i=0; i < size; i++){
                    if(i == position){
                        getItem(i).setSelected(true);
                    }else{
                        getItem(i).setSelected(false);
                    }
                    listAges.set(i, getItem(i));
                }
                this.notifyDataSetChanged();
            }
        }
        
        /**
         * Returns the index of the first selected entry, or -1 when none is selected.
         */
        private int getSelectedIndex(){
            int selectedIndex = -1;
            int size = getCount();
            for(int i=0; i < size; i++){
                if(getItem(i).isSelected()){
                    selectedIndex = i;
                    break;
                }
            }
            return selectedIndex;
        }
        
        @Override
        public int getCount() {
            return listAges == null ? 0 : listAges.size();
        }

        @Override
        public TypeEntity getItem(int position) {
            // Returns null for a position outside the list instead of throwing.
            if(listAges != null && listAges.size() > position && position >= 0){
                return listAges.get(position);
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
            // Inflates a cell only when there is no recycled view. A recycled view brings its
            // ViewHolder back through the default tag.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.view_creditsmart_age_item, null);
                holder.textviewCreditAge = (TextView) convertView.findViewById(R.id.textviewCreditAge);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            
            if(listAges != null && listAges.size() > 0) {
                TypeEntity entity = listAges.get(position);
                // Stores the entity under a keyed tag, so the default tag still holds the
                // ViewHolder.
                convertView.setTag(R.string.tag_key_credit_smart_age_entity, entity);
                String ageName = entity.getTypeName();
                // Selected cells get the red background and white text; all others get the gray
                // text and the plain background.
                if(entity.isSelected()){
                    holder.textviewCreditAge.setBackgroundResource(R.drawable.rectangle_loan_list_type_red_bg);
                    holder.textviewCreditAge.setTextColor(mContext.getResources().getColor(R.color.app_white));
                }else{
                    holder.textviewCreditAge.setTextColor(mContext.getResources().getColor(R.color.app_gray_text));
                    holder.textviewCreditAge.setBackgroundResource(R.color.loan_list_item_bg_selected);
                }
                holder.textviewCreditAge.setText(ageName);
            }
            
            return convertView;
        }
 
        class ViewHolder {
            TextView textviewCreditAge;
        }
    }

    @Override
    public void onClick(View view) {
    	NBSEventTraceEngine.onClickEventEnter(view, this);
        final int vId = view.getId();
        switch (vId) {
            case R.id.btnAgeBottom:
                // With no chosen entry it shows a toast and returns, calling the trace exit first
                // so that enter and exit stay paired.
                if(tempEntity == null){
                    ToastUtil.showToast(getActivity(), "您还没有选择年龄");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Nothing is saved when mListener is null; otherwise the type id is stored for
                // this user before the listener moves on.
                if(tempEntity != null && mListener != null){
                    WIKConfigManager.getInstance().saveString("credit_smart_age_" + LoginUserDbUtils.getInstance().getLoginUserId(), tempEntity.getTypeId());
                    mListener.onAgeBtnClick();
                }
                break;

            default:
                break;
        }
	    // The single trace exit for every path that does not return early.
	    NBSEventTraceEngine.onClickEventExit();
    }

}
