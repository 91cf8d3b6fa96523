/*
 * Shows a loading dialog whose parent layout dismisses it when tapped, unless
 * setCanceledOnTouchOutside(false) was called. show and dismiss keep the embedded
 * KashenCustomDialogLayout in step with the dialog, calling it only on a real change of
 * visibility. Only the constructor taking text looks up the message view, so refreshText changes
 * the text just for dialogs built that way.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;

public class ProgressDialog extends Dialog { 
    private KashenCustomDialogLayout kashencustomdialog_layout; 
    private LinearLayout linearlayout_progress_parent;
    /**
     * Read by both click listeners; it starts true, so a fresh dialog closes on a tap.
     */
    private boolean canceledOnTouchOutside = true; 
    private TextView tv_text; 
    
    
    
    public ProgressDialog(Context context) { 
        super(context, R.style.CustomDialog); 
        setContentView(R.layout.view_progress_loading);
        kashencustomdialog_layout = (KashenCustomDialogLayout) findViewById(R.id.kashencustomdialog_layout);
        linearlayout_progress_parent = (LinearLayout) findViewById(R.id.linearlayout_progress_parent);
        linearlayout_progress_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paired trace calls wrap the handler body; new logic belongs between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(canceledOnTouchOutside) {
                    dismiss();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
    public ProgressDialog(Context context, String text) { 
        super(context, R.style.CustomDialog);
        setContentView(R.layout.view_progress_loading);
        kashencustomdialog_layout = (KashenCustomDialogLayout) findViewById(R.id.kashencustomdialog_layout);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text.setText(text);
        linearlayout_progress_parent = (LinearLayout) findViewById(R.id.linearlayout_progress_parent);
        linearlayout_progress_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(canceledOnTouchOutside) {
                    dismiss();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
    
    /**
     * Without the text constructor tv_text stays null and this call does nothing.
     */
    public void refreshText(String text){
        if(tv_text != null){
            tv_text.setText(text);
        }
    }
  
    @Override 
    public void show() { 
        try { 
            // The isShowing check keeps a second show from calling the layout's show again; an
            // Exception thrown in this block is caught and does not reach the caller.
            if (!isShowing()) { 
                kashencustomdialog_layout.show(); 
                super.show(); 
            } 
        } catch (Exception e) {
        } 
    } 
    
    @Override 
    public void dismiss() { 
        try { 
            if (isShowing()) { 
                kashencustomdialog_layout.dismiss(); 
                super.dismiss(); 
            } 
        } catch (Exception e) { 
        } 
    } 

    @Override 
    public void setCanceledOnTouchOutside(boolean cancel) { 
        this.canceledOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel); 
    } 
}
