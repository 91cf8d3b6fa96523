package com.beltetec.kashen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.PushSaleEntity;
import com.beltetec.kashen.entity.SaleEntity;
import com.beltetec.kashen.entity.ShopSaleActivityEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.common.TextValueEntity;
import com.beltetec.kashen.model.NotifyData;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.ui.activity.test.LocationDbDataSimulationActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.ConfirmInterface;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.ListDialog;
import com.beltetec.kashen.widget.NormalDialog;
import com.beltetec.kashen.widget.ScrollViewContainsListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MineMessageActivity extends BaseActivity {
    private ListView listview_mine_message;
    private ShopSaleActivityAdapter mineMessageAdapter;
    private ArrayList<PushSaleEntity> list = new ArrayList<>();
    private EmptyView emptyView;
    private ListDialog mListDialog;
    private View viewFooter;
    private LocationEntity mLocationLastEffect = null;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 66:
                    list = null;
                    refreshMessageUI(list);
                    break;
                case 68:
                    viewFooter.setVisibility(View.GONE);
                    mineMessageAdapter.deleteAll();
                    break;
                default:
                    break;
            }
        };
    };

    private NormalDialog normalDialog;
    private ConfirmInterface callbackInterface = new ConfirmInterface() {

        @Override
        public void operation(boolean flag) {
            if (flag) {
                // Only a confirmed dialog clears the rows; cancel does nothing.
                mHandler.sendEmptyMessage(68);
            }
        }
    };

    Observer observerDb = new Observer() {
        @Override
        public void update(Observable observable, Object obj) {
            if (null == obj || !(obj instanceof NotifyData)) {
                return;
            }
            NotifyData notify = (NotifyData) obj;
            // Only BBS add and list-update notifications trigger a refresh; other flags are
            // ignored.
            if ((NotifyData.NotifyFlag.BBSNOTIFY_ADD == notify.getNotifyFlag()
                    || NotifyData.NotifyFlag.BBSNOTIFY_ADD_LIST == notify.getNotifyFlag()
                    || NotifyData.NotifyFlag.BBSNOTIFY_UPDATE_LIST == notify.getNotifyFlag())) {
                // The refresh is posted to mHandler so the list is touched on the main looper,
                // whatever thread sends the notification.
                mHandler.sendEmptyMessage(66);
            }
        }
    };

    private void refreshLocationCityInfo() {
        // mLocationLastEffect must be set before any row binds, since getView reads its
        // coordinates without a null check. The default city guarantees a value.
        mLocationLastEffect = WIKDbManager.getInstance().getLastEffectiveLocationEntity();// 优先取已确认的定位城市
        if (null == mLocationLastEffect) {// 取不到已经确认的，使用默认城市
            mLocationLastEffect = new LocationEntity();
            mLocationLastEffect.setCityCode("110100");
            mLocationLastEffect.setCityName("北京市");
            mLocationLastEffect.setLat(39.929983);
            mLocationLastEffect.setLng(116.395636);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_user_notify_list_layout);
        super.onCreate(savedInstanceState);
        // Paired with removal in onDestroy. The WIKDbManager singleton keeps observerDb, and
        // through it this activity, until it is removed.
        addDbChangedListener();
        refreshLocationCityInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeDbChangedListener();
    }

    @Override
    protected void initViewAfterOnCreate() {
        emptyView = new EmptyView(this);
        emptyView.enableActionView(false);
        listview_mine_message = ((PullToRefreshListView) findViewById(R.id.listview_mine_message)).getRefreshableView();
        setTitle(R.string.mine_message_title);
        getLeftImageView().setOnClickListener(this);
        getRightTextView(R.string.mine_message_more_title).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (WIKApplication.getInstance().environment) {
                    MineMessageActivity.this.startActivity(new Intent(MineMessageActivity.this,
                            LocationDbDataSimulationActivity.class));
                }
                // Returning false leaves the long press unconsumed, so the normal click, which
                // opens the action menu, still fires on release.
                return false;
            }
        });

        getRightTextView(R.string.mine_message_more_title).setOnClickListener(this);
        mineMessageAdapter = new ShopSaleActivityAdapter();
        viewFooter = creteFooterView();
        // Add the footer before setAdapter; older platform versions throw if a footer is added
        // after an adapter is set.
        listview_mine_message.addFooterView(viewFooter);
        listview_mine_message.setAdapter(mineMessageAdapter);
        listview_mine_message.setOnItemClickListener(new myOnItemClickListener());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) listview_mine_message.getParent()).addView(emptyView);
        listview_mine_message.setEmptyView(emptyView);
        emptyView.setContent("加载中，请稍后...");
        mListDialog = new ListDialog(this);
        mListDialog.setCancelable(true);
    }

    private List<TextValueEntity> getMoreActionList() {
        List<TextValueEntity> list = new ArrayList<TextValueEntity>();
        list.add(new TextValueEntity(0, "将所有消息标记为已读"));
        list.add(new TextValueEntity(1, "清空消息记录"));
        return list;
    }

    @Override
    protected void initDataAfterOnCreate() {
        normalDialog = new NormalDialog(mContext);
        Message msg = Message.obtain();
        msg.what = 66;
        // The first refresh runs 200 ms after creation, using the same message id as database
        // notifications. Until then the empty view shows the loading text.
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * A null or empty list leaves the adapter's current rows in place. The footer is hidden in
     * either case.
     */
    private void refreshMessageUI(ArrayList<PushSaleEntity> list) {
        if (null != list && list.size() > 0) {
            viewFooter.setVisibility(View.GONE);
            mineMessageAdapter.setData(list);
        } else {
            viewFooter.setVisibility(View.GONE);
            emptyView.setContent(R.string.mine_message_no_record);
            emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        }
        // The empty-state text is also set when a non-empty list still leaves the adapter with no
        // rows.
        if (null == mineMessageAdapter || mineMessageAdapter.getCount() <= 0) {
            emptyView.setContent(R.string.mine_message_no_record);
            emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        }
    }

    /**
     * This screen handles its messages in mHandler; this override does nothing.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    public void showGrayView(TextView tv_title, TextView tv_shop_name, TextView tv_bank_name) {
        setTextViewColorGray(tv_title);
        setTextViewColorGray(tv_shop_name);
        setTextViewColorGray(tv_bank_name);
    }

    public void showNormalView(TextView tv_title, TextView tv_shop_name, TextView tv_bank_name) {
        setTextViewColorNormal(tv_title);
        setTextViewColorNormal(tv_shop_name);
        setTextViewColorNormal(tv_bank_name);
    }

    /**
     * The argument must be a TextView; any other view throws ClassCastException.
     */
    public void setTextViewColorGray(View view) {
        ((TextView) view).setTextColor(getResources().getColor(R.color.mine_message_gray));
    }

    public void setTextViewColorNormal(View view) {
        ((TextView) view).setTextColor(getResources().getColor(R.color.mine_message_title));
    }

    /**
     * 创建底部加载更多视图
     */
    private View creteFooterView() {
        return LayoutInflater.from(this).inflate(R.layout.view_mine_message_footer, null);
    }

    /**
     * 优惠消息列表项点击事件
     */
    private class myOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The footer carries no entity tag, so a click on it yields null and is skipped.
                PushSaleEntity saleEntity = (PushSaleEntity) view.getTag(R.string.key_tag_pushsaleentity);
                if (null != saleEntity) {
                    // The tag holds the same object as the adapter's row, so the read flag changes
                    // in place. updateItem only redraws when the entity reports itself effective.
                    saleEntity.setRead(true);
                    mineMessageAdapter.updateItem(position, saleEntity);
                    if (saleEntity.hasShopId()) {
                        saleEntity.getShopInfo().getShopId();
                    }
                    if (null != saleEntity) {
                        // The details screen receives a wrapper holding this shop and exactly one
                        // sale built from the message.
                        ShopSaleActivityEntity shopSaleActivityEntity = new ShopSaleActivityEntity();
                        ShopEntity shopInfo = saleEntity.getShopInfo();
                        shopSaleActivityEntity.setShopInfo(shopInfo);
                        ArrayList<SaleEntity> saleList = new ArrayList<SaleEntity>();
                        SaleEntity se = new SaleEntity();
                        se.setSaleId(saleEntity.getSaleId());
                        se.setDesc(saleEntity.getDesc());
                        se.setEndTime(saleEntity.getSaleEndTime());
                        se.setRemark("");
                        se.setTitle(saleEntity.getTitle());
                        se.setBankInfo(new BankEntity(saleEntity.getBankId(), saleEntity.getBankName()));
                        saleList.add(se);
                        shopSaleActivityEntity.setSaleList(saleList);
                        UIUtils.openShopSaleActivitylDetailsActivity(MineMessageActivity.this, shopSaleActivityEntity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                WIKUtils.toRightAnim(mContext);
                break;
            case R.id.tv_right: {
                // Flags match the ids built in getMoreActionList: 0 only closes the menu, and 1
                // asks for confirmation before clearing.
                mListDialog.showDialog(getMoreActionList(), "请选择操作", new ListDialog.OnListDialogItemClickListener() {
                    @Override
                    public void onItemClick(int flag, TextValueEntity setItemEntity) {
                        switch (flag) {
                            case 0:// 将所有消息标记为已读
                                mListDialog.dismiss();
                                break;
                            case 1:// 清空消息记录
                                mListDialog.dismiss();
                                // The confirmation appears only when the activity's list field
                                // holds entries; otherwise a no-record toast is shown.
                                if (null != list && list.size() > 0) {
                                    normalDialog.showDialog("", getString(R.string.mine_message_clear_tips),
                                            getString(R.string.ok), getString(R.string.cancel_text),
                                            0, true, true, callbackInterface);
                                } else {
                                    showToast(MineMessageActivity.this.getResources().getString(
                                            R.string.mine_message_no_record));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
                break;
            default:
                break;
        }
    }

    /**
     * Lists the sales under one message row; one instance is created per row in
     * ShopSaleActivityAdapter.getView.
     */
    public class SaleHistoryAdapter extends BaseAdapter {
        private ArrayList<SaleEntity> mList = new ArrayList<SaleEntity>();
        private LayoutInflater mInflator;

        public SaleHistoryAdapter() {
            mInflator = LayoutInflater.from(MineMessageActivity.this);
        }

        /**
         * Entries are copied into the adapter's own list, so later changes to the caller's list
         * are not seen until setData is called again.
         */
        public void setData(ArrayList<SaleEntity> list) {
            mList.clear();
            if (null != list && list.size() > 0) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return null == mList ? 0 : mList.size();
        }

        @Override
        public SaleEntity getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SaleViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.view_shop_sale_activity_item, null);
                holder = new SaleViewHolder();
                holder.bankLogoView = (ImageView) convertView.findViewById(R.id.imageviewShopSaleBankIcon);
                holder.bankAndSaleContentView = (TextView) convertView.findViewById(R.id.textviewShopSaleBankContent);
                convertView.setTag(holder);
            } else {
                holder = (SaleViewHolder) convertView.getTag();
            }

            SaleEntity saleEntity = getItem(position);
            // The bank logo stays hidden for every sale row.
            holder.bankLogoView.setVisibility(View.GONE);
            if (null != saleEntity) {
                holder.bankAndSaleContentView.setVisibility(View.VISIBLE);
                if (null != saleEntity.getBankInfo()) {
                    // Shows "bankName:title" when bank info exists, otherwise only the title.
                    holder.bankAndSaleContentView.setText(saleEntity.getBankInfo().getBankName() + ":"
                            + saleEntity.getTitle());
                } else {
                    holder.bankAndSaleContentView.setText(saleEntity.getTitle());
                }
            } else {
                holder.bankAndSaleContentView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    class ShopSaleActivityViewHolder {
        ImageView shopImgView;
        TextView shopNameView;
        TextView shopAddrView;
        TextView distanceView;
        ScrollViewContainsListView saleListView;
        SaleHistoryAdapter saleAdapter;
    }

    class SaleViewHolder {
        ImageView bankLogoView;
        TextView bankAndSaleContentView;
    }

    /**
     * Backs the message list; each row is one PushSaleEntity.
     */
    public class ShopSaleActivityAdapter extends BaseAdapter {
        private ArrayList<PushSaleEntity> mList = new ArrayList<PushSaleEntity>();
        private ArrayList<SaleEntity> saleList = new ArrayList<SaleEntity>();
        private SaleEntity saleEntity = null;
        private LayoutInflater mInflator;

        public ShopSaleActivityAdapter() {
            mInflator = LayoutInflater.from(MineMessageActivity.this);
        }

        public void setData(ArrayList<PushSaleEntity> list) {
            mList.clear();
            if (null != list && list.size() > 0) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        }

        /**
         * An index outside 0..size-1, a null entity or one that is not effective is ignored
         * without a redraw.
         */
        public void updateItem(int whichOne, PushSaleEntity data) {
            if (whichOne >= 0 && whichOne < mList.size()) {
                if (null != data && data.isEffective()) {
                    mList.set(whichOne, data);
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Out-of-range indexes are ignored.
         */
        public void deleteItem(int whichOne) {
            if (whichOne >= 0 && whichOne < mList.size()) {
                mList.remove(whichOne);
                notifyDataSetChanged();
            }
        }

        public void deleteAll() {
            mList.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return null == mList ? 0 : mList.size();
        }

        @Override
        public PushSaleEntity getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each inflated row owns one SaleHistoryAdapter, reused whenever the row is recycled
            // through convertView.
            ShopSaleActivityViewHolder vh = null;
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.view_shopsaleactivity_list_item, null);
                vh = new ShopSaleActivityViewHolder();
                vh.shopImgView = (ImageView) convertView.findViewById(R.id.shopsaleactivity_list_item_shopimg_iv);
                vh.shopNameView = (TextView) convertView.findViewById(R.id.shopsaleactivity_list_item_shopname_tv);
                vh.shopAddrView = (TextView) convertView.findViewById(R.id.shopsaleactivity_list_item_addr_tv);
                vh.distanceView = (TextView) convertView.findViewById(R.id.shopsaleactivity_list_item_distance_tv);
                vh.saleListView = (ScrollViewContainsListView) convertView
                        .findViewById(R.id.shopsaleactivity_list_item_salelist_lv);
                vh.saleAdapter = new SaleHistoryAdapter();
                convertView.setTag(vh);
            } else {
                vh = (ShopSaleActivityViewHolder) convertView.getTag();
            }
            PushSaleEntity data = getItem(position);
            // The key must be an app resource id, since View.setTag(int, Object) rejects other
            // keys. This tag sits beside the holder tag and is what the item click reads back.
            convertView.setTag(R.string.key_tag_pushsaleentity, data);
            // The entity and its shop info are dereferenced without checks, so every row must
            // carry shop info.
            LoadUtils.displayImage(MineMessageActivity.this, vh.shopImgView, data.getImageUrl());

            // 初始化控件
            vh.shopNameView.setText(data.getShopInfo().getShopName());
            vh.shopAddrView.setText(data.getShopInfo().getShopAddr());

            if (data.isRead()) {
                showGrayView(vh.shopNameView, vh.shopAddrView, vh.shopAddrView);
            } else {
                showNormalView(vh.shopNameView, vh.shopAddrView, vh.shopAddrView);
            }
            // The distance is truncated to whole units; a negative result shows an empty label.
            int remainDis = (int) WIKLocationManager.getInstance().getDistance(mLocationLastEffect.getLat(),
                    mLocationLastEffect.getLng(), data.getShopInfo().getLat(), data.getShopInfo().getLng());// 计算距离
            if (remainDis < 0) {
                vh.distanceView.setText("");
            } else {
                vh.distanceView.setText(WIKUtils.getRemainDis(mContext, remainDis, ""));
            }

            // Each bind rebuilds the nested list with a single sale, so a recycled row never shows
            // the previous message's sale.
            saleList = new ArrayList<SaleEntity>();
            saleEntity = new SaleEntity();
            saleEntity.setBankInfo(new BankEntity(data.getBankId(), data.getBankName()));
            saleEntity.setSaleId(data.getSaleId());
            saleEntity.setTitle(data.getTitle());
            saleList.add(saleEntity);
            vh.saleAdapter.setData(saleList);
            vh.saleListView.setAdapter(vh.saleAdapter);
            return convertView;
        }
    }

    private class myOnItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            PushSaleEntity saleEntity = (PushSaleEntity) view.getTag(R.string.key_tag_pushsaleentity);
            mineMessageAdapter.deleteItem(position);
            return true;
        }
    }

    private void addDbChangedListener() {
        WIKDbManager.getInstance().addObserver(observerDb);
    }

    /**
     * Must run before the activity is gone, or the singleton keeps notifying a destroyed screen.
     */
    private void removeDbChangedListener() {
        WIKDbManager.getInstance().deleteObserver(observerDb);
    }
}
