/*
 * Bottom-anchored dialog that lists LCProtocolEntity items by title and opens the tapped one in an
 * in-app web view. Each constructor builds the whole UI through initView, so setDialogData and
 * setDialogTitle can be called before the dialog is shown. The private adapter stores each row's
 * entity as a keyed view tag. The list's item listener reads that tag back to get the title and
 * URL, reports the pick through SelectorResultCallBack, and dismisses. The cancel text reports
 * cancelCallback and then dismisses.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.loan.LCProtocolEntity;
import com.beltetec.kashen.utils.UIUtils;

import java.util.ArrayList;

/**
 * Activity: 贷款银行 Dialog: 协议
 *
 */

public class LcBankDialogProtocolsDialog extends Dialog implements
        android.view.View.OnClickListener {
    
    /** 选择回调 */
    private SelectorResultCallBack mSelectorResultCallBack;
    /**
     * Serves as the adapter's context and as the host passed to openWebViewInApp.
     */
    private BaseActivity activity;
    private BbsReportDialogAdapter mBbsReportDialogAdapter;
    private TextView mTextviewBbsReportDialogTitle;
    private ListView mListviewBbsReportDialog;
    private TextView mTextviewBbsReportDialogCancel;

    /** 选择回调接口 */
    public static interface SelectorResultCallBack {
        
        /**
         * ListView条目点击
         * @param whichBtIndex
         * @param currentSelected
         * @param data
         */
        public void selectorResultCallBack(int whichBtIndex, LCProtocolEntity currentSelected,
                Object data);
        
        /**
         * 取消
         */
        public void cancelCallback();
        
    }

    public LcBankDialogProtocolsDialog(BaseActivity context) {
        super(context, R.style.PopupIn2OutAnimation);
        this.activity = context;
        initView();
        // A tap outside cancels the dialog directly, without going through onClick, so
        // cancelCallback is not called in that case.
        setCanceledOnTouchOutside(true);
    }

    public LcBankDialogProtocolsDialog(BaseActivity context,
            SelectorResultCallBack selectorCallback) {
        super(context, R.style.PopupIn2OutAnimation);
        this.activity = context;
        if (selectorCallback != null) {
            this.mSelectorResultCallBack = selectorCallback;
        }
        initView();
        setCanceledOnTouchOutside(true);
    }

    protected LcBankDialogProtocolsDialog(BaseActivity context, boolean flag,
            OnCancelListener cancelListener, SelectorResultCallBack selectorCallback) {
        super(context, flag, cancelListener);
        this.activity = context;
        if (selectorCallback != null) {
            this.mSelectorResultCallBack = selectorCallback;
        }
        initView();
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置 listitem 数据
     *
     * @param content
     */
    public void setDialogData(ArrayList<LCProtocolEntity> content) {
        // Null or empty input leaves the current rows unchanged.
        if (content != null && content.size() > 0) {
            mBbsReportDialogAdapter.setData(content);
        }
    }

    /**
     * 设置Dialog 标题
     *
     * @param title
     */
    public void setDialogTitle(String title) {
        // Null or empty titles are ignored and keep the previous text.
        if (!TextUtils.isEmpty(title)) {
            mTextviewBbsReportDialogTitle.setText(title);
        }
    }

    /**
     * 初始化dialog view
     */
    public void initView() {
        // Called from every constructor, so the views and adapter exist as soon as the dialog
        // object does.
        setContentView(R.layout.view_bbs_report_dialog);

        mTextviewBbsReportDialogTitle =
                (TextView) findViewById(R.id.textviewBbsReportDialogTitle);
        mTextviewBbsReportDialogTitle.setVisibility(View.GONE);

        mListviewBbsReportDialog = (ListView) findViewById(R.id.listviewBbsReportDialog);
        mTextviewBbsReportDialogCancel = (TextView) findViewById(R.id.textviewBbsReportDialogCancel);

        // The adapter starts with no rows; rows appear only after setDialogData supplies a
        // non-empty list.
        this.mBbsReportDialogAdapter = new BbsReportDialogAdapter(activity);
        this.mListviewBbsReportDialog.setAdapter(this.mBbsReportDialogAdapter);

        mListviewBbsReportDialog
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    
                    /**
                     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
                     */
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        
                        /**埋点统计代码**/
                        NBSEventTraceEngine.onItemClickEnter(view, position, this);
                        /**埋点统计代码**/
                        
                        Object obj = view.getTag(R.string.key_tag_bbs_report_dialog_item);
                        // The tag is the entity bound by the adapter's getView for this row. A row
                        // without one is ignored, and the dialog stays open.
                        if (obj != null && obj instanceof LCProtocolEntity) {
                            LCProtocolEntity e = (LCProtocolEntity) obj;
                            
                            // Order: the web view opens first, then the callback gets the position
                            // and entity, then the dialog closes. The third callback argument is
                            // always null here.
                            UIUtils.openWebViewInApp(activity, e.getTitle(), e.getUrl(), null);
                            
                            if (mSelectorResultCallBack != null) {
                                mSelectorResultCallBack.selectorResultCallBack(position, e, null);
                            }
                            dismiss();
                        }
                        /**埋点统计代码**/
                        NBSEventTraceEngine.onItemClickExit();
                        /**埋点统计代码**/
                    }
                });

        mTextviewBbsReportDialogCancel.setOnClickListener(this);

        // Bottom gravity with WRAP_CONTENT height keeps the window at the screen's bottom edge.
        // The dim is applied through setAttributes and FLAG_DIM_BEHIND, and the later edits to the
        // same params reach the window through onWindowAttributesChanged.
        android.view.Window dialogWindow = getWindow();
        getWindow().setGravity(Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(lp);

    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        
        /**埋点统计代码**/
        NBSEventTraceEngine.onClickEventEnter(view, this);
        /**埋点统计代码**/
        
        int viewId = view.getId();

        switch (viewId) {

            // Unlike an outside tap, this path reports cancelCallback before dismissing.
            case R.id.textviewBbsReportDialogCancel:
                if (mSelectorResultCallBack != null) {
                    mSelectorResultCallBack.cancelCallback();
                }
                dismiss();
                break;

            default:
                break;
        }
        /**埋点统计代码**/
        NBSEventTraceEngine.onClickEventExit();
        /**埋点统计代码**/
    }

    /**
     * 协议列表 Adapter
     *
     */
    private class BbsReportDialogAdapter extends BaseAdapter {
        /**
         * The adapter's own list of rows; setData copies entries into it instead of keeping the
         * caller's list.
         */
        private ArrayList<LCProtocolEntity> sListContent = new ArrayList<LCProtocolEntity>();

        private Context mContext;

        private LayoutInflater sLayoutInflater;

        public BbsReportDialogAdapter(Context context) {
            this.mContext = context;
            this.sLayoutInflater = LayoutInflater.from(mContext);
        }

        /**
         * 设置 list 数据
         *
         * @param content
         */
        public void setData(ArrayList<LCProtocolEntity> content) {
            // notifyDataSetChanged still runs when the input is ignored, so the list redraws its
            // current rows.
            if (content != null && content.size() > 0) {
                this.sListContent.clear();
                this.sListContent.addAll(content);
            }
            notifyDataSetChanged();
        }

        /**
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return this.sListContent.size();
        }

        /**
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            // Positions outside the list return null instead of throwing.
            if (position >= 0 && position < this.sListContent.size()) {
                return this.sListContent.get(position);
            }
            return null;
        }

        /**
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            // Row ids are the positions, so an id follows the position and not the entity when the
            // data is replaced.
            return position;
        }

        /**
         * @see android.widget.Adapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder kept in their default tag. New rows are inflated
            // without a parent and get a fresh holder.
            if (convertView == null) {
                convertView =
                        sLayoutInflater.inflate(R.layout.view_bbs_report_dialog_item, null);
                holder = new ViewHolder();
                holder.textviewBbsReportDialogItem =
                        (TextView) convertView
                                .findViewById(R.id.textviewBbsReportDialogItem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String text = this.sListContent.get(position).getTitle();
            // Stored under a separate key so it does not overwrite the ViewHolder tag. Rebinding a
            // recycled row replaces it, so a click reads the entity currently shown on that row.
            convertView.setTag(R.string.key_tag_bbs_report_dialog_item,
                    this.sListContent.get(position));
            holder.textviewBbsReportDialogItem.setText(text);

            return convertView;
        }

        /**
         * Caches the title view so recycled rows skip the findViewById lookup.
         */
        class ViewHolder {
            TextView textviewBbsReportDialogItem;

        }
    }

}
