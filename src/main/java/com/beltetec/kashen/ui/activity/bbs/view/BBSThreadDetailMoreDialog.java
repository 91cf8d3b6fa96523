/*
 * Shows a dialog anchored to the bottom of the screen, with a four-column grid of action entries
 * and a cancel button. The host must show the dialog first, because onCreate builds the adapter,
 * and only then fill it through setMoreDialogData. Tapping an entry passes its position, its type
 * id as the action string and the entity itself to the listener set through
 * setOnMoreDialogItemListener, then closes the dialog.
 */
package com.beltetec.kashen.ui.activity.bbs.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首贴详情更多页面
 * 
 */
public class BBSThreadDetailMoreDialog extends AlertDialog {
    
    /**
     * Used as the grid layout manager's context; the constructor only accepts a BaseActivity, so
     * this is always a BaseActivity.
     */
    private Context                 mContext; 
    private MoreDialogItemListener  mOnMoreDialogItemListener;    
    /**
     * Created in onCreate, so it stays null until the dialog is first shown; setMoreDialogData and
     * refreshDisplaySignature both call through it, so the dialog must be shown before either is
     * used.
     */
    private MoreDialogAdapter       mMoreDialogAdapter;
    
    public BBSThreadDetailMoreDialog(BaseActivity context) {
        super(context,R.style.PopupIn2OutAnimation);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bbs_thread_detail_more_dialog);
        
        RecyclerView moreRV     = (RecyclerView)findViewById(R.id.rvBBSThreadMoreDialog);
        TextView cancelBtn      = (TextView)findViewById(R.id.tvBBSThreadDialogMoreCancel);
        
        // Four columns per row, so eight entries fill two full rows and five entries leave one
        // entry alone on the second row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 4);
        moreRV.setLayoutManager(mGridLayoutManager);
        
        mMoreDialogAdapter = new MoreDialogAdapter();
        moreRV.setAdapter(mMoreDialogAdapter);
        
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        
        mMoreDialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position with no backing item gives nothing to report, so the tap is ignored
                // and the dialog stays open.
                Object object = adapter.getItem(position);
                if(object == null ) {
                    return;
                }
                
                if(object instanceof TypeEntity) {
                    TypeEntity entity = (TypeEntity)object;
                    
                    // The entity's type id goes to the listener as the action string, together
                    // with the position and the entity.
                    String action = entity.getTypeId();
                    
                    if(mOnMoreDialogItemListener != null) {
                        mOnMoreDialogItemListener.onMoreDialogItemClick(position, action, entity);
                    }
                    
                    // Dismissal follows the listener call and also happens when no listener is
                    // set, so a tap on any TypeEntity entry closes the dialog.
                    dismiss();
                }
                
            }
        });
        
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
        
        // The back key and outside taps close the dialog without calling the item listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
    
    public interface MoreDialogItemListener {
        void onMoreDialogItemClick(int position,String action,TypeEntity type);
    }
    
    public void setOnMoreDialogItemListener(MoreDialogItemListener moreDialogItemListener) {
        mOnMoreDialogItemListener = moreDialogItemListener;
    }
    
    class MoreDialogAdapter extends BaseQuickAdapter<TypeEntity, BaseViewHolder> {
        
        /**
         * The constructor hands this same list instance to the adapter, and refreshTypeList
         * refills it in place.
         */
        private ArrayList<TypeEntity> data = new ArrayList<TypeEntity>();
        
        private MoreDialogAdapter() {
            super(R.layout.view_bbs_thread_more_rv_item);
            setNewData(data);
        }
        
        public void refreshTypeList(List<TypeEntity> typeList){
            if(data == null) {
                data = new ArrayList<TypeEntity>();
            }
            
            data.clear();
            // A null or empty list leaves data empty and so clears the grid; otherwise the entries
            // are copied in their given order.
            if(typeList != null && typeList.size() > 0) {
                data.addAll(typeList);
            }
            replaceData(data);//刷新
        }
        @Override
        protected void convert(BaseViewHolder helper, TypeEntity item) {
            if(helper == null || item == null) {
                return;
            }
            
            helper.setText(R.id.tvBBSThreadDetailsMoreDialog,item.getTypeName());
            // The entry's index is stored as a tag on the image view and is not displayed.
            helper.setTag(R.id.imvBBSThreadDetailsMoreDialog,item.getIndex());
        }
    }
    
    public void setMoreDialogData(ArrayList<TypeEntity> moreTypeList) {
        mMoreDialogAdapter.refreshTypeList(moreTypeList);
    }
    
    public void refreshDisplaySignature(int replacePos) {
        // The payload of 1 asks for a partial rebind of just that cell; for example, position 2
        // redraws only the third entry.
        mMoreDialogAdapter.notifyItemChanged(replacePos, 1);
    }
}
