/*
 * Bottom-anchored dialog offering camera, album and cancel choices; a tap on camera or album
 * passes SELECT_PHOTO_CAMERA or SELECT_PHOTO_ALBUM to the SelectInterface given at construction,
 * with null as the second argument, and each of the three choices then dismisses the dialog. The
 * views are looked up and labelled in onCreate, so they exist only once the dialog has been shown.
 * Only the constructor taking a SelectInterface sets the callback; dialogs built with the other
 * two just close on a choice.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.settings.SettingPersonalActivity;

public class SelectPhotoDialog extends Dialog implements View.OnClickListener {
    // 0 select photo from camera
    public static final int SELECT_PHOTO_CAMERA = 0;
    // 1 select photo from album
    public static final int SELECT_PHOTO_ALBUM = 1;
    
    private TextView textView_view_select_photo_camera;
    private TextView textView_view_select_photo_album;
    private TextView textView_view_select_photo__cancel;

    private Context mContext;
    /**
     * Null unless the third constructor was used; onClick checks for that before calling it.
     */
    private SettingPersonalActivity.SelectInterface selectInterface;
    
    protected SelectPhotoDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        setCanceledOnTouchOutside(true);
    }

    public SelectPhotoDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setCanceledOnTouchOutside(true);
    }
    
    public SelectPhotoDialog(Context context, SettingPersonalActivity.SelectInterface selectInterface) {
        super(context, R.style.Theme_setting_camera_dialog);
        mContext = context;
        this.selectInterface = selectInterface;
        setCanceledOnTouchOutside(true);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_select_photo);
        textView_view_select_photo_camera = (TextView)findViewById(R.id.textView_view_select_photo_camera);
        textView_view_select_photo_album = (TextView)findViewById(R.id.textView_view_select_photo_album);
        textView_view_select_photo__cancel  = (TextView)findViewById(R.id.textView_view_select_photo_cancel);
        
        textView_view_select_photo_camera.setOnClickListener(this);
        textView_view_select_photo_album.setOnClickListener(this);
        textView_view_select_photo__cancel.setOnClickListener(this);
        
        // Labels come from string resources here, replacing whatever text the layout declares.
        textView_view_select_photo_camera.setText(mContext.getResources().getString(R.string.view_select_phone_camera));
        textView_view_select_photo_album.setText(mContext.getResources().getString(R.string.view_select_phone_album));
        textView_view_select_photo__cancel.setText(mContext.getResources().getString(R.string.view_select_phone_cancle));
        
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // lp is the window's own attribute object, so the edits after setAttributes change it in
        // place; onWindowAttributesChanged is then called with it to apply them.
        WindowManager.LayoutParams lp = window.getAttributes();
        // Half-strength dimming, which takes effect with FLAG_DIM_BEHIND added just below.
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// dim behind the dialog
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        // The window asks for the full available height.
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        onWindowAttributesChanged(lp);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Taps on any other view fall through to default and leave the dialog open.
        switch (view.getId()) {
        case R.id.textView_view_select_photo_cancel:
            dismiss();
            break;
        case R.id.textView_view_select_photo_camera:
            if(selectInterface != null){
                // The callback runs before dismiss, so it still finds the dialog open.
                selectInterface.select(SELECT_PHOTO_CAMERA,null);
            }
            dismiss();
            break;

        case R.id.textView_view_select_photo_album:
            if(selectInterface != null){
                selectInterface.select(SELECT_PHOTO_ALBUM,null);
            }
            dismiss();
            break;
            
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
