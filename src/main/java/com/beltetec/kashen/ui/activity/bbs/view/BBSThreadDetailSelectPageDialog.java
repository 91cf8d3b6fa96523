/*
 * Shows a bottom dialog with a grid of page numbers from 1 up to a page count, with the current
 * page highlighted. The host shows the dialog first, because onCreate creates the adapter, and
 * then calls setPageDialogData; earlier calls do nothing. Tapping a cell moves the highlight to it
 * and reports the 1-based page to OnSelectPageListener without closing the dialog, while tapping
 * the outer layout closes it. lastSelectPageView is shared by the adapter and the click handler so
 * that the old highlight can be cleared.
 */
package com.beltetec.kashen.ui.activity.bbs.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.util.Logger;

/**
 * 首贴详情页面页码选择dialog
 * 
 */
public class BBSThreadDetailSelectPageDialog extends AlertDialog {
    
    private final static String TAG = "SelectPageDialog";
    
    private Context mContext; 
    private OnSelectPageListener mOnSelectPageListener;    
    private PageAdapter mPageAdapter;
    /**
     * Set when getView binds the selected page and again on each tap, so the next tap knows which
     * view to unhighlight.
     */
    private View lastSelectPageView;
    
    public BBSThreadDetailSelectPageDialog(BaseActivity context) {
        super(context,R.style.PopupIn2OutAnimation);
        mContext = context;
    }

    public BBSThreadDetailSelectPageDialog(BaseActivity context,int allPage) {
        super(context,R.style.PopupIn2OutAnimation);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bbs_thread_detail_page_seletecd_dialog);
        
        final LinearLayout  pageParentLL     = (LinearLayout)findViewById(R.id.bbsThreadDetailLlPageSelectedParent);
        GridView            pageSelectedGV   = (GridView)findViewById(R.id.bbsThreadDetailGvPageSelected);
        pageSelectedGV.setAdapter(mPageAdapter = new PageAdapter());
        
        pageSelectedGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Only the tapped view's state changes here; the adapter's selectedPage keeps the
                // value last given to setPageData, and a later rebind highlights from that value.
                if(view instanceof ViewGroup) {
                    View parentView = ((ViewGroup)view).getChildAt(0);
                    parentView.setSelected(true);
                    
                    if(lastSelectPageView != null) {
                        lastSelectPageView.setSelected(false);
                    }
                    
                    lastSelectPageView = parentView;
                    
                    if(mOnSelectPageListener != null) {
                        // Positions are 0-based, so position 0 reports page 1 and position 9
                        // reports page 10.
                        mOnSelectPageListener.onPageSelected(position + 1);//获取真实的页码
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        
        // Tapping the outer layout closes the dialog; tapping a grid cell does not.
        pageParentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                BBSThreadDetailSelectPageDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        
        // Anchors the dialog to the screen bottom at full width and content height, dimming the
        // activity behind it by 0.3.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.BOTTOM);
            params.width  = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0.3f;
            window.setAttributes(params);
        }
        
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
    
    public interface OnSelectPageListener{
        void onPageSelected(int selectedPage);
    }
    
    public void setOnSelectPageListener(OnSelectPageListener onSelectPageListener) {
        mOnSelectPageListener = onSelectPageListener;
    }
    
    class PageAdapter extends BaseAdapter {
        /**
         * Number of cells; it stays 0, leaving the grid empty, until setPageData accepts a pair of
         * values.
         */
        private int maxSize;
        private int selectedPage;

        @Override
        public int getCount() {
            return maxSize;
        }

        @Override
        public Object getItem(int position) {
            // Items are the page numbers themselves; for example, position 4 gives page 5.
            return position + 1;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        public void setPageData(int pageCount,int selectPage) {
            // The selected page must lie in 1..pageCount: (10, 3) is accepted, while (5, 6) or (0,
            // 1) is logged and ignored, which keeps the earlier values.
            if(pageCount <= 0 || selectPage <= 0 || selectPage > pageCount) {
                Log.e(TAG, "SelectedPageAdapter, setPageDialogData(),maxSize or mSelectPage is error, maxSize = " 
                        + pageCount + ", mSelectPage = " + selectPage);
                return;
            }
            
            maxSize         = pageCount;
            selectedPage    = selectPage;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PageViewHolder itemHolder;
            // Inflated views keep their TextView in a holder tag, so recycled cells skip
            // findViewById.
            if(convertView == null) {
                itemHolder = new PageViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bbs_thread_detail_page, null);
                itemHolder.textView = (TextView)convertView.findViewById(R.id.tvPage);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (PageViewHolder)convertView.getTag();
            }
            
            itemHolder.textView.setText(String.valueOf(getItem(position)));
            
            // selectedPage is 1-based, so it is compared with position + 1.
            if(selectedPage == position + 1) {
                itemHolder.textView.setSelected(true);
                // Binding the selected page records its view, so the first tap can clear this
                // initial highlight.
                lastSelectPageView = itemHolder.textView;
            } else {
                itemHolder.textView.setSelected(false);
            }
            
            return convertView;
        }
        
        class PageViewHolder {
            TextView textView;
        }
    }
    
    public void setPageDialogData(int pageCount, int selectPage) {
        Logger.d(TAG,"setPageDialogData() maxSize = " + pageCount + ", selectPage = " + selectPage);
        // The adapter is null until onCreate runs, so a call made before the dialog is shown is
        // dropped without any log beyond the debug line.
        if(mPageAdapter != null) {
            mPageAdapter.setPageData(pageCount, selectPage);
        }
    }
}
