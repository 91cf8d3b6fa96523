/*
 * Builds a bottom reply panel for a thread, with a text box, cancel and send controls, an image
 * button with a count badge and a horizontal strip of picked images. Taps on image, cancel and
 * send are only reported through PostReplyListener, and the host reads the trimmed text, the image
 * list and the upload state back through getters. Adding an image goes through a permission
 * request and then the Matisse picker, whose result returns to the activity under the request code
 * given to the constructor and is fed back with addReplyImage. showAtLocation focuses the input
 * and raises the keyboard, and dismiss hides the keyboard and restores the activity window alpha.
 */
package com.beltetec.kashen.ui.activity.bbs.view;

import com.beltetec.kashen.util.AppUtils;
import android.Manifest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.permission.PermissionHelper;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadDetailActivity;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.NumberParser;
import com.beltetec.kashen.utils.ToastUtil;
import com.zhihu.matisse.engine.impl.GlideEngine;

/**
 * 1楼主交互的专用的PopupWindow
 *
 */

@NBSInstrumented
public class BBSThreadDetailReplayPopupWindow extends PopupWindow implements View.OnClickListener {
    
    private final static String TAG = "BBSThreadDetailReplayPopupWindow";
    
    /**
     * Image limit passed to the strip through setMaxSize.
     */
    private final int maxCount =5;

    /**
     * Every constructor casts its context to BaseActivity, so passing any other kind of context
     * throws ClassCastException.
     */
    BaseActivity activity;
    private TextView cancelView, titleView, sendView, imgCountView;
    private ImageView imgView ;
    private RelativeLayout imgLayout ;
    private EditText inputView ;
    
    private BBSHorizontalImagePostLayout imagePostLayout ;
    private PostReplyListener replyListener;

    /**
     * Request code under which the picker result comes back; only the two-argument constructor
     * sets it, so the AttributeSet constructors leave it at 0.
     */
    private int requestCode = 0;
    /**
     * Permission type codes for camera and storage, passed to PermissionHelper together with the
     * permission names below.
     */
    private int[] permissionCodes = new int[]{
            PermissionHelper.TYPE_CAMERA, PermissionHelper.TYPE_STORAGE
    };
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * everyPostCode becomes the picker request code, so the activity can match the picker result
     * to this panel.
     */
    public BBSThreadDetailReplayPopupWindow(Context context,int everyPostCode) {
        super(context);
        activity = (BaseActivity)context;
        requestCode = everyPostCode;
        initPopupWindow();
    }


    // 初始化PopupWindow，加载布局，并设置操作菜单
    private void initPopupWindow() {
        Logger.d(TAG, "initPopupWindow()");
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_popupwindow_bbs_thread_detail_reply_layout, null);
            // 取消，图片布局，图标，数量，标题，发送，编辑框
        cancelView = (TextView) contentView.findViewById(R.id.tvPopBBSReplyCancel);
        imgLayout = (RelativeLayout) contentView.findViewById(R.id.rlPopBbsThreadDetailReplyImg);
        imgView = (ImageView) contentView.findViewById(R.id.imgPopBbsThreadDetailReplyImg);
        imgCountView = (TextView) contentView.findViewById(R.id.tvPopBbsThreadDetailReplyImgCount);
        titleView = (TextView) contentView.findViewById(R.id.tvPopBBSReplyTitle);
        sendView = (TextView) contentView.findViewById(R.id.tvPopBBSReplySend);
        inputView = (EditText) contentView.findViewById(R.id.etPopBbsThreadDetailReplyInput);
        // 设置编辑框最多能输入的内容
        inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100000) });
        imagePostLayout = (BBSHorizontalImagePostLayout) contentView.findViewById(R.id.imgPopPostLayoutBBSDetailsReply);

        // Full width and content height; focusable so the EditText can take the keyboard, outside
        // taps close the panel, and ADJUST_RESIZE resizes the window when the keyboard opens.
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.popwindow_enter_exit_anim);

        // The three controls share this class's onClick, which tells them apart by view id.
        cancelView.setOnClickListener(this);
        imgLayout.setOnClickListener(this);
        sendView.setOnClickListener(this);
        
        // 初始化BBSHorizontalImagePostLayout控件为发送帖子使用
        initImagePostLayoutReplyView();
        
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is re-read and trimmed on every change, so a string of only spaces
                // counts as empty and keeps send grey and unclickable until a non-space character
                // is typed.
                String inputString = inputView.getText().toString().trim();
                if(TextUtils.isEmpty(inputString)) {
                    sendView.setTextColor(activity.getResources().getColor(com.beltetec.kashen.R.color.color_d7d7d7));
                    sendView.setClickable(false);
                } else {
                    sendView.setTextColor(activity.getResources().getColor(com.beltetec.kashen.R.color.color_ff5e00));
                    sendView.setClickable(true);
                }
                // Each change writes the trimmed text to ConfigManager under
                // key_thread_reply_content, so clearing the box also stores an empty string.
                ConfigManager.getInstance().putString("key_thread_reply_content", inputString);//存储数据
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { }
        });
    }
    
    /**
     * 初始化BBSHorizontalImagePostLayout控件为发送帖子使用
     * 会自动修改控件的显示逻辑，加号的显示和隐藏
     */
    private void initImagePostLayoutReplyView() {
        Logger.d(TAG, "initImagePostLayoutReplyView()");
        imagePostLayout.setIsShowCenterAddView(true);// 显示加号
        imagePostLayout.setMaxSize(maxCount);

        // The keyboard is hidden before the permission request starts; inside the lambda, this
        // refers to the popup window, which is handed to the permission listener.
        imagePostLayout.setAddClickListener(view -> {
            EventTracker.getInstance().onEvent(activity,
                    BBSThreadDetailActivity.class, "添加图片");
            //点击控件先隐藏键盘
            AppUtils.hideSoftInput(activity, inputView);

            PermissionHelper.requestPermissions(activity, permissions, permissionCodes,
                    new PopupWindowPermissionListener(this));

        });
        
        // After a removal, the badge and button state are recomputed from the strip's current
        // count.
        imagePostLayout.setRemoveClickListener(view -> {
            updatePostLayoutReplyImageCount();
        });
    }
    
    
    /**
     * 更新控件对应使用图片PopupWindow的图片数量，并控制是否显示数量
     */
    private void updatePostLayoutReplyImageCount() {
        Logger.d(TAG, "updatePostLayoutReplyImageCount()");
        if(imagePostLayout != null) {
            // With 0 images the badge is hidden and the image button is selected; with 3 images
            // the badge shows "3" and the button is unselected.
            int count = imagePostLayout.getImageCount();
            if(count == 0) {
                imgCountView.setVisibility(View.GONE);
                imgView.setSelected(true);
            } else {
                imgView.setSelected(false);
                imgCountView.setVisibility(View.VISIBLE);
                imgCountView.setText(String.valueOf(count));
            }
        }
        
    }

    public void hideSoftInput(){
        AppUtils.hideSoftInput(activity, inputView);
    }
    
    /**
     * 给PopupWindow的父控件设置背景颜色为阴影层次
     */
    
    public void setBackground(){
        Logger.d(TAG,"setBackground()");
        // Dims the whole activity window to 70% opacity; only dismiss sets it back to 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 按指定的gravity显示PopupWindow，并弹出软键盘
     */
    public void showAtLocation(View parent,int gravity) { 
        Logger.d(TAG,"showAtLocation()");
        int[] location = new int[2];// 获取控件的位置
        // The parent's screen y becomes a negative y offset; for example, a parent whose top is at
        // 300 px gives an offset of -300.
        parent.getLocationOnScreen(location);
        // Focus is requested before showSoftInput so that the delayed keyboard call targets this
        // input.
        inputView.requestFocus();
        showSoftInput();
        super.showAtLocation(parent,gravity,0, -location[1]);  
    }
    
    @Override
    public void dismiss() {
        Logger.d(TAG,"dismiss()");
        hideSoftInput();
        // Alpha is reset to 1 on every dismiss, whether or not setBackground was called.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);//恢复背景
        super.dismiss();
    }

    /**
     * 是否上传完毕
     * @return boolean
     */
    public boolean isUploadComplete() {
        Logger.d(TAG,"isUploadComplete()");
        return imagePostLayout.allUploaded();
    }

    /**
     * 打开图片选择，已选满时给出提示
     */
    public void openSelectPic() {
        Logger.d(TAG, "openSelectPic()");
        // When the strip is full, the picker is not opened and a toast is shown instead.
        if (imagePostLayout.isFull()) {
            ToastUtil.showToast(activity, "最多可选5张");
            return;
        }
        // Picks are capped at what is left of five; for example, 2 images already present allow 3
        // more.
        int selectableCount = 5 - imagePostLayout.getImageCount();
        // Images only, with camera capture through the app's file provider authority; the result
        // is delivered to the activity under requestCode.
        com.zhihu.matisse.Matisse.from(activity).choose(com.zhihu.matisse.MimeType.ofImage()).countable(false).capture(true)
                .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, "com.beltetec.kashen.fileprovider"))
                .maxSelectable(selectableCount).restrictOrientation(1).thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu).imageEngine(new GlideEngine()).forResult(requestCode);
    }

    /**
     * 设置发图按钮的选中状态
     * @param state boolean
     */
    public void setImgSelected(boolean state) {
        Logger.d(TAG,"setImgPopSelected()");
       imgView.setSelected(state);
    }
    
    /**
     * 给当前控件添加一个图片，并更新数量
     */
    public void addReplyImage(ImageEntity imageEntity) {
        Logger.d(TAG,"addPostLayoutReplyImage()");
        // The badge and button state are refreshed after each added image.
        imagePostLayout.addImage(imageEntity);
        updatePostLayoutReplyImageCount();
    }
    
    /**
     * 获取编辑框的内容
     * @return 去除首尾空白后的内容
     */
    public String getEditText() {
        Logger.d(TAG,"getEditTextStr()");
        return inputView.getText().toString().trim();
    }
    
    /**
     * 设置编辑框的提示语
     */
    public void setEditHint(String name){
        Logger.d(TAG,"setEditHint()");
        // A null or empty name falls back to the fixed "@楼主" hint.
        if(!TextUtils.isEmpty(name)){
            inputView.setHint(name);
        } else {
            inputView.setHint("@楼主");
        }
    }
    
    /**
     * 获取控件的图片列表
     */
    public String getImageList() {
        Logger.d(TAG,"getPostLayoutReplyImageList()");
        return imagePostLayout.getImages();
    }
    
    /**
     * 控制图片控件的是否显示到弹出界面上
     * @param isShow true显示控件 false不显示控件
     */
    public void setImgPostLayoutShow(boolean isShow) {
        Logger.d(TAG,"setImgPopPostLayoutShow()");
        if(isShow) {
            imagePostLayout.setVisibility(View.VISIBLE);
        } else {
            imagePostLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 延迟显示软键盘
     */
    public void showSoftInput(){
        Logger.d(TAG,"showSoft()");
        // showAtLocation calls this before super.showAtLocation, so the 50 ms delay moves the
        // keyboard request to after the panel is shown; the Handler uses the calling thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                NumberParser.showSoftInput(activity, inputView);
            }
        }, 50);
    }
    
    /**
     * 清空本次手动输入的文字内容和图片
     */
    public void clearReplyImage() {
        Logger.d(TAG,"clearPostLayoutReplyImage()");
        // Setting empty text fires the TextWatcher, which stores an empty string and greys out
        // send; the images are cleared and the badge updated only when there are any.
        inputView.setText("");
        if(imagePostLayout.getImageCount() > 0) {
            imagePostLayout.clearImages();
            updatePostLayoutReplyImageCount();
        }
    }
    
    
    public interface PostReplyListener {
        void onImageClick();
        
        void onCancelReply();
        
        void onSendReply();
    }
    
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // 图片控件
            case R.id.rlPopBbsThreadDetailReplyImg:
                if(replyListener != null) {
                    replyListener.onImageClick();
                }
                break;
                
            // 取消按钮
            case R.id.tvPopBBSReplyCancel:
                if (replyListener != null) {
                    replyListener.onCancelReply();
                }
                // 关闭PopupWindow
                dismiss();
                break;
                
            // 发送按钮
            case R.id.tvPopBBSReplySend:
                if (replyListener != null) {
                    replyListener.onSendReply();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * This constructor and the two below leave requestCode at 0.
     */
    public BBSThreadDetailReplayPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity)context;
        initPopupWindow();
    }

    public BBSThreadDetailReplayPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (BaseActivity)context;
        initPopupWindow();
    }


    public BBSThreadDetailReplayPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        activity = (BaseActivity)context;
        initPopupWindow();
    }

    public void setPostReplyListener(PostReplyListener replyListener) {
        this.replyListener = replyListener;
    }

}
