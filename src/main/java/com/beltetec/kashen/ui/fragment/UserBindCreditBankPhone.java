/*
 * Lists bank branches with their phone numbers in a list that cannot be pulled, inside
 * UserBindCreditBankActivity. A caller hands over a BankBranchListRspEntity through addData, and
 * the private adapter adds its branches to those it already holds. Each row is a
 * CreditDetailPhoneItem that shows the branch name above the number. Tapping its icon either
 * starts a phone call or, when the number is the text "暂无", shows a toast instead.
 */
package com.beltetec.kashen.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.BankBranchEntity;
import com.beltetec.kashen.entity.respone.BankBranchListRspEntity;
import com.beltetec.kashen.ui.activity.UserBindCreditBankActivity;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;
import java.util.List;

public class UserBindCreditBankPhone extends BaseFragment {

    private PullToRefreshListView   listView;
    private CreditDetailPhoneAdapter creditDetailPhoneAdapter;
    private UserBindCreditBankActivity userBindCreditBankActivity;

    public UserBindCreditBankPhone() {
        super("FRAGMENT_CARD_DETAIL_PHONE");
    }

    @Override
    public void onAttach(Activity activity) {
        // The host is kept only when it is a UserBindCreditBankActivity; otherwise the field stays
        // null. It is the Context that initViewAfterOnCreate hands to the adapter and to
        // View.inflate.
        if (activity != null && activity instanceof UserBindCreditBankActivity) {
            userBindCreditBankActivity = (UserBindCreditBankActivity) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContenLayout(R.layout.view_pullrefresh_listview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewAfterOnCreate() {

        listView = (PullToRefreshListView) this.contentView.findViewById(R.id.pull_refresh_list);

        creditDetailPhoneAdapter = new CreditDetailPhoneAdapter(userBindCreditBankActivity);
        listView.setAdapter(creditDetailPhoneAdapter);

        // Both pull directions are off, so the list only shows what addData supplies.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);// 禁止上啦或者下拉

        View emptyView = View.inflate(userBindCreditBankActivity, R.layout.view_listview_empty_view, null);
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void initDataAfterOnCreate() {
    }

    /**
     * bean must not be null because its list is read directly. A null or empty branch list leaves
     * the rows unchanged. Repeated calls add more rows rather than replacing them, because setData
     * uses addAll.
     */
    public void addData(BankBranchListRspEntity bean) {
        if (null != creditDetailPhoneAdapter && bean.getBranchList() != null
                && bean.getBranchList().size() > 0) {
            creditDetailPhoneAdapter.setData(bean.getBranchList());
        }
    }

    private class CreditDetailPhoneAdapter extends BaseAdapter {

        /**
         * Starts empty and only grows, so getCount never sees null in practice.
         */
        private List<BankBranchEntity> phoneNumberList = new ArrayList<BankBranchEntity>();
        private Context   context;

        public CreditDetailPhoneAdapter(Context context) {
            this.context = context;
        }

        /**
         * Non-empty lists are appended; the list is told to redraw in every case, even when
         * nothing was added.
         */
        public void setData(List<BankBranchEntity> list) {
            if (null != list && list.size() > 0) {
                phoneNumberList.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return null == phoneNumberList ? 0 : phoneNumberList.size();
        }

        @Override
        public Object getItem(int position) {
            return phoneNumberList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CreditDetailPhoneItem item;
            if (convertView == null) {
                item = new CreditDetailPhoneItem(context);
            } else {
                // The recycled view is cast directly, which holds only while this list gets its
                // rows from this adapter.
                item = (CreditDetailPhoneItem) convertView;
            }
            if (null != phoneNumberList) {
                item.setData(phoneNumberList.get(position), position);
            }
            return item;
        }

    }

    private class CreditDetailPhoneItem extends RelativeLayout {

        private ImageView imageView_phone_img;
        private TextView  textview_phone_number;
        private Context   context;

        public CreditDetailPhoneItem(Context context) {
            super(context);
            this.context = context;
            // Inflating with attachToRoot true makes the layout a child of this RelativeLayout, so
            // the row itself is the view that is returned.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.view_credit_detail_phone_item, this, true);
            initViewRes(view);
        }

        /**
         * This constructor and the next one inflate nothing and leave the child views unset; the
         * adapter only uses the Context constructor.
         */
        public CreditDetailPhoneItem(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CreditDetailPhoneItem(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        private void initViewRes(View view) {
            textview_phone_number = (TextView) view.findViewById(R.id.textview_phone_number);
            imageView_phone_img = (ImageView) view.findViewById(R.id.imageView_phone_img);
        }

        public void setData(final BankBranchEntity bean, int position) {
            //网点名称与电话
            if (null != bean) {
                String bankName = bean.getBranchName();
                String phoneNumber = bean.getTelephone();
                String text = bankName + "\n" + phoneNumber;
                // The styled range runs from the end of the name to the end of the text, covering
                // the line break and the number. Example: name "ABC" and number "123" give
                // "ABC\n123", length 7, so the range is 3 to 7.
                Spannable spcannable = WIKUtils.formatWrapTextSmall(context, text, bankName.length(), text.length());
                textview_phone_number.setText(spcannable);
            }
            // The listener is set again on every bind, so a recycled row calls the branch it shows
            // now.
            imageView_phone_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The text "暂无" is treated as no number, so a toast is shown and no call is
                    // attempted.
                    if ("暂无".equals(bean.getTelephone().toString())) {
                        Toast.makeText(getContext(), "暂无电话", Toast.LENGTH_SHORT).show();
                    } else {
                        //拨打电话
                        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri
                                .parse("tel:" + bean.getTelephone()));
                        // ACTION_CALL places the call directly rather than opening the dialer, and
                        // Android requires the CALL_PHONE permission for it.
                        context.startActivity(phoneIntent);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }

        public void reset() {
            textview_phone_number.setText("");
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
