/*
 * Lists a user's collected sale entries, each row showing an image, a hit count, the shop name and
 * address, the activity title and the bank name. The list grows only through addData, which
 * appends, and shrinks through removeData or clearData. Each change calls notifyDataSetChanged so
 * the attached list rebinds. getView reuses rows through a ViewHolder tag and also stores the
 * row's entity under a separate tag key, so code holding only the row view can get its entry back.
 * Optional fields are hidden when their value is empty.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.List;

public class MineCollectAdapter extends BaseAdapter {
    private List<ShopSaleEntity> mList;
    private LayoutInflater mInflator;
    private Context mContext;

    public MineCollectAdapter(Context context) {
        mList = new ArrayList<ShopSaleEntity>();
        mContext = context;
        mInflator = LayoutInflater.from(context);
    }

    /**
     * 添加数据
     * 
     * @param data
     */
    public void addData(ArrayList<ShopSaleEntity> data) {
        // Appends rather than replaces, so to show a fresh set call clearData first. Null or empty
        // input adds nothing but still triggers a refresh.
        if (data != null && data.size() > 0) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 移除单个数据
     * 
     * @param entity
     */
    public void removeData(ShopSaleEntity entity) {
        LogController.i("eden", "removeCheckedData()  entity = " + entity);
        // List.remove(Object) drops the first element equal to the argument. If none matches, the
        // list is unchanged but the view is still refreshed. Nothing at all happens when the list
        // is already empty.
        if (mList.size() > 0) {
            mList.remove(entity);
            notifyDataSetChanged();
        }
    }

    /**
     * 清空数据
     */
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
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry is read before the view is prepared. A null element is tolerated and skips all
        // binding below.
        final ShopSaleEntity entity = mList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.view_mine_collect, null);
            holder = new ViewHolder();

            holder.iv_sale_square_item_icon = (ImageView) convertView.findViewById(R.id.iv_sale_square_item_icon);
            holder.tv_sale_square_item_left_content = (TextView) convertView.findViewById(R.id.tv_sale_square_item_left_content);
            holder.tv_sale_square_item_left_hit_count = (TextView) convertView.findViewById(R.id.tv_sale_square_item_left_hit_count);
            holder.tv_sale_square_item_title = (TextView) convertView.findViewById(R.id.tv_sale_square_item_title);
            holder.tv_sale_square_item_activity_name = (TextView) convertView.findViewById(R.id.tv_sale_square_item_activity_name);
            holder.tv_sale_square_item_bank_name = (TextView) convertView.findViewById(R.id.tv_sale_square_item_bank_name);
            holder.tv_sale_square_item_address = (TextView) convertView.findViewById(R.id.tv_sale_square_item_address);
            holder.tv_sale_square_item_hit_count = (TextView) convertView.findViewById(R.id.tv_sale_square_item_hit_count);

            // These two visibilities do not depend on the entry, so they are set once when the row
            // is inflated rather than on every bind.
            holder.tv_sale_square_item_left_content.setVisibility(View.GONE);
            holder.tv_sale_square_item_left_hit_count.setVisibility(View.VISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (entity != null) {
            // A keyed tag, with a string resource id as the key, leaves the ViewHolder in the
            // plain tag slot while the entity sits alongside it.
            // getTag(R.string.key_tag_mycollect_entity) on the row returns this entry.
            convertView.setTag(R.string.key_tag_mycollect_entity, entity);
            LoadUtils.displayImage(mContext, holder.iv_sale_square_item_icon, entity.getImageUrl(), R.drawable.icon_credit_default, R.drawable.icon_credit_default);

            // The hit count is inserted into the sale_format_hit_count_text format string, the
            // same format SaleActivityShopAdapter uses for its rows.
            holder.tv_sale_square_item_left_hit_count.setText(mContext.getString(R.string.sale_format_hit_count_text,
                    entity.getHitCount()));

            // 商户名称
            if (entity.getShopInfo() != null) {
                // Each optional text is set explicitly to VISIBLE or GONE because a recycled row
                // still carries the visibility left by the previous entry it showed.
                if (!TextUtils.isEmpty(entity.getShopInfo().getShopName())) {
                    holder.tv_sale_square_item_title.setVisibility(View.VISIBLE);
                    holder.tv_sale_square_item_title.setText(entity.getShopInfo().getShopName());
                } else {
                    holder.tv_sale_square_item_title.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(entity.getShopInfo().getShopAddr())) {
                    holder.tv_sale_square_item_address.setVisibility(View.VISIBLE);
                    holder.tv_sale_square_item_address.setText(entity.getShopInfo().getShopAddr());
                } else {
                    holder.tv_sale_square_item_address.setVisibility(View.GONE);
                }
            } else {
                // With no shop info, both the shop name and the address are hidden.
                holder.tv_sale_square_item_title.setVisibility(View.GONE);
                holder.tv_sale_square_item_address.setVisibility(View.GONE);
            }

            // 优惠活动名称
            if (!TextUtils.isEmpty(entity.getTitle())) {
                holder.tv_sale_square_item_activity_name.setVisibility(View.VISIBLE);
                holder.tv_sale_square_item_activity_name.setText(entity.getTitle());
            } else {
                holder.tv_sale_square_item_activity_name.setVisibility(View.GONE);
            }

            // 银行卡信息
            if (entity.getBankInfo() != null) {
                if (!TextUtils.isEmpty(entity.getBankInfo().getBankName())) {
                    holder.tv_sale_square_item_bank_name.setVisibility(View.VISIBLE);
                    // The bank name is wrapped in the sale_format_bank_text format rather than
                    // shown as is.
                    holder.tv_sale_square_item_bank_name.setText(mContext.getString(R.string.sale_format_bank_text,
                            entity.getBankInfo().getBankName()));
                } else {
                    holder.tv_sale_square_item_bank_name.setVisibility(View.GONE);
                }
            } else {
                // With no bank info, the bank line is hidden, so a recycled row does not keep the
                // previous entry's bank.
                holder.tv_sale_square_item_bank_name.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Holds the row's child views so a recycled row is rebound without repeating findViewById.
     */
    class ViewHolder {
        ImageView iv_sale_square_item_icon;

        // 副标题
        TextView tv_sale_square_item_left_content;

        // 被浏览次数
        TextView tv_sale_square_item_left_hit_count;

        // 商户名称
        TextView tv_sale_square_item_title;

        // 优惠活动名称
        TextView tv_sale_square_item_activity_name;

        // 适用银行名称
        TextView tv_sale_square_item_bank_name;

        // 商户地址
        TextView tv_sale_square_item_address;

        // 被浏览的次数
        TextView tv_sale_square_item_hit_count;
    }
}
