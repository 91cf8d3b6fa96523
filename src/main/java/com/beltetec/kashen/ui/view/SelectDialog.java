/*
 * A dimmed, bottom-anchored dialog that lists TypeEntity options. Tapping a row reads the entity
 * stored in that row view's tag, passes it to the Listener, and closes the dialog. The options
 * come from the constructor list and are given to LoanDialogSelectAdapter once, in onCreate.
 */
package com.beltetec.kashen.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.ui.adapter.LoanDialogSelectAdapter;

import java.util.ArrayList;

public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener {
    private Context mContext;
    private ListView mListView;
    private LoanDialogSelectAdapter mAdapter;
    private Listener mListener;
    /**
     * Starts as an empty list, so the constructors that take no list show no rows. The list
     * constructor replaces it with the caller's reference.
     */
    private ArrayList<TypeEntity> mList=new ArrayList<TypeEntity>();
    /**
     * 弹窗对外接口对象
     * 
     */
    public static interface Listener {
        void onTypeSelected(TypeEntity model);
    }

    /**
     * themeResId is not used; the dialog always gets Theme_setting_camera_dialog.
     */
    public SelectDialog(Context context, int themeResId) {
        super(context, R.style.Theme_setting_camera_dialog);
        mContext = context;
        this.setCanceledOnTouchOutside(true);
    }
    public SelectDialog(Context context, Listener listener,ArrayList<TypeEntity> list) {
        super(context, R.style.Theme_setting_camera_dialog);
        mContext = context;
        this.mListener = listener;
        this.mList = list;
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Uses the superclass's default theme together with the given cancel behaviour.
     */
    protected SelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_dialog_select_layout);

        mListView = (ListView) this.findViewById(R.id.lv_dialog_select_list);
        mListView.setOnItemClickListener(this);

        mAdapter = new LoanDialogSelectAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // The rows are filled once here, when the dialog is first created.
        mAdapter.addData(mList);

        // 设置窗口位置
        Window window = this.getWindow();
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // With FLAG_DIM_BEHIND, a dimAmount of 0.5 darkens whatever is behind the dialog by half.
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;

        // The x, y, gravity and height changes are made after setAttributes and are applied by the
        // onWindowAttributesChanged call below.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        this.onWindowAttributesChanged(layoutParams);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	NBSEventTraceEngine.onItemClickEnter(view, position, this);
    	// The adapter must tag each row view under key_tag_loan_dialog_select_adapter; if a row
    	// has no such tag, the listener receives null.
    	TypeEntity typeEntity = (TypeEntity) view.getTag(R.string.key_tag_loan_dialog_select_adapter);
    	if (mListener != null) {
			mListener.onTypeSelected(typeEntity);
		}
    	// The dialog closes whether or not a listener was supplied.
    	this.dismiss();
    	NBSEventTraceEngine.onItemClickExit();
    }
    
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the dialog's own onTouchEvent, meaning one no view consumed,
		// closes it. This adds to setCanceledOnTouchOutside.
		if(isShowing()){
			dismiss();
		}
		return super.onTouchEvent(event);
	}
}
