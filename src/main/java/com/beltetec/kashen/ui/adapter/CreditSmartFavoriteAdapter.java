/*
 * Shows a list of TypeEntity rows as names, colored red when the entity reports itself selected
 * and in the black title color otherwise. The adapter keeps its own copy of the entity references:
 * updateAllData replaces the whole copy, updateItem swaps in one entry by type id, and
 * getSelectCount and getSelectList scan the copy for selected entries. Selection state lives on
 * the entities themselves, and this class only reads it. The scratch fields mTmpEntity, needNotify
 * and mSelectCount, and the reused mListSelect, are overwritten by every scan.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;

import java.util.ArrayList;

public class CreditSmartFavoriteAdapter extends BaseAdapter {
    
    private LayoutInflater mInflator;
    private Context mContext;
    /**
     * Initialized here and never reassigned, so the null checks on it elsewhere always pass; only
     * its contents change.
     */
    private ArrayList<TypeEntity> listAllFavorite = new ArrayList<TypeEntity>();
    private TypeEntity mTmpEntity = null;
    boolean needNotify = false;
    private int mSelectCount = 0;
    private ArrayList<TypeEntity> mListSelect = new ArrayList<TypeEntity>();

    public CreditSmartFavoriteAdapter(Context context, ArrayList<TypeEntity> pListAll) {
        mContext = context;
        // Copies the element references from pListAll; a null argument leaves the adapter empty.
        updateAllData(pListAll);
        mInflator = LayoutInflater.from(mContext);
    }

    @Override
    public TypeEntity getItem(int position) {
        // Out-of-range positions yield null instead of throwing, and getView turns that into a
        // blank row.
        if (position >= 0 && position < listAllFavorite.size()) {
            return listAllFavorite.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return listAllFavorite != null && listAllFavorite.size() > 0 ? listAllFavorite.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with the parent but without attaching keeps the row layout's own layout
            // params.
            convertView = mInflator.inflate(R.layout.credit_smart_apply_filter_item, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.credit_smart_apply_filter_item_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TypeEntity bean = getItem(position);

        if (bean != null) {
            // Stores the bound entity on the row under a keyed tag, apart from the holder tag, so
            // it can be read back from the view.
            convertView.setTag(R.string.key_tag_typeentity, bean);

            if (bean.isSelected()) {
                // 已选中
                setTextColorByPosition(holder.tvName, true);
            } else {
                // 未选中
                setTextColorByPosition(holder.tvName, false);
            }

            holder.tvName.setText(bean.getTypeName());

        } else {
            holder.tvName.setText("");
        }

        return convertView;
    }

    /**
     * 初始化颜色数据
     * 
     * @param view
     * @param mFocus 当前是否为选中的状态
     */
    private void setTextColorByPosition(TextView view, boolean mFocus) {
        if (view != null) {
            if (mFocus) {
                // 选中
                view.setTextColor(mContext.getResources().getColor(R.color.app_red));
            } else {
                // 未选中
                view.setTextColor(mContext.getResources().getColor(R.color.app_black_title));
            }
        }
    }

    /**
     * 刷新数据
     * 
     * @param mListByAll
     */
    public void updateAllData(ArrayList<TypeEntity> mListByAll) {
        listAllFavorite.clear();
        if (mListByAll != null) {
            listAllFavorite.addAll(mListByAll);
        }
        notifyDataSetChanged();
    }

    /**
     * 更新指定的数据
     * 
     * @param pEntity
     */
    public void updateItem(TypeEntity pEntity) {
        // Matches by type id and replaces only the first match, refreshing only when a match was
        // found; for ids 3, 5, 5 and an entity with id 5, index 1 is replaced and index 2 is left
        // as it was.
        if (pEntity != null && listAllFavorite != null && listAllFavorite.size() > 0) {
            int size = listAllFavorite.size();
            needNotify = false;
            for (int i = 0; i < size; i++) {
                mTmpEntity = listAllFavorite.get(i);
                if (mTmpEntity != null && mTmpEntity.isTheSameTypeId(pEntity.getTypeId())) {
                    // 更新数据
                    listAllFavorite.set(i, pEntity);
                    needNotify = true;
                    break;
                }
            }
            if (needNotify) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取当前选中的标签的个数
     * 
     * @return
     */
    public int getSelectCount() {
        // Recounted from zero on every call, so the result always reflects the entities' current
        // selected flags.
        mSelectCount = 0;
        if (listAllFavorite != null && listAllFavorite.size() > 0) {
            int size = listAllFavorite.size();
            for (int i = 0; i < size; i++) {
                mTmpEntity = listAllFavorite.get(i);
                if (mTmpEntity != null && mTmpEntity.isSelected()) {
                    mSelectCount++;
                }
            }
        }
        return mSelectCount;
    }

    /**
     * 获取当前选中的所有标签list
     * 
     * @return
     */
    public ArrayList<TypeEntity> getSelectList() {
        // The same mListSelect instance is returned each time and cleared on the next call, so a
        // caller that keeps the result sees it change after a later call.
        mListSelect.clear();
        if (listAllFavorite != null && listAllFavorite.size() > 0) {
            int size = listAllFavorite.size();
            for (int i = 0; i < size; i++) {
                mTmpEntity = listAllFavorite.get(i);
                if (mTmpEntity != null && mTmpEntity.isSelected()) {
                    mListSelect.add(mTmpEntity);
                }
            }
        }
        return mListSelect;
    }

    /**
     * Caches the name view per inflated row so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tvName;
    }

}
