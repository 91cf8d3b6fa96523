/*
 * Builds a title bar from a LinearLayout already in the activity's content view. The constructor
 * runs initView, which finds the container by layoutId, finds the image action, text action and
 * title inside it, attaches click handlers and hides all three views. Callers then reveal parts
 * through setActionViewResources and setTitle. Those methods only ever make views visible and
 * never hide them again. The click handlers read the listener at click time, so
 * setTitleBarListener can be called at any point, and clicks are ignored while no listener is set.
 */
package com.beltetec.kashen.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;

/**
 * Title bar with an image action, a text action and a title.
 */
public class TitleBarWithImageAndText extends TitleBar {
    private BaseActivity mBaseActivity;
    private LinearLayout mParentLayout;
    private ImageView mImageViewImg;
    private TextView mTextViewText;
    private TextView mTextViewTitle;
    private ImgAndTextTitleBarListener mBarListener;
    
    public TitleBarWithImageAndText(BaseActivity baseActivity, int layoutId) {
        initView(baseActivity, layoutId);
    }
    
    @Override
    public void initView(BaseActivity baseActivity, int layoutId) {
        mBaseActivity = baseActivity;
        
        // layoutId must name a LinearLayout in the activity's current content view; findViewById
        // returns null when the id is absent, and the lookups below would then throw.
        mParentLayout = (LinearLayout) mBaseActivity.findViewById(layoutId);
        mImageViewImg = (ImageView) mParentLayout.findViewById(R.id.titlebar_imgandtext_iv);
        mTextViewText = (TextView) mParentLayout.findViewById(R.id.titlebar_imgandtext_tv);
        mTextViewTitle = (TextView) mParentLayout.findViewById(R.id.titlebar_imgandtext_title_tv);
        
        mImageViewImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Read at click time rather than captured here, so a listener set or replaced
                // later still receives clicks.
                if (mBarListener != null) {
                    mBarListener.onImgViewClick(view);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        
        mTextViewText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mBarListener != null) {
                    mBarListener.onTextViewClick(view);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        
        // INVISIBLE keeps each view's space in the row, so the title stays in place whether or not
        // the actions are shown later.
        mImageViewImg.setVisibility(View.INVISIBLE);
        mTextViewText.setVisibility(View.INVISIBLE);
        mTextViewTitle.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Shows the image action when imgRes is positive and the text action when text is non-empty.
     * @param imgRes
     * @param text
     */
    public void setActionViewResources(int imgRes, String text) {
        // A zero or negative id leaves the image view as it was, so an image revealed by an
        // earlier call stays visible; for example (0, "Save") reveals only the text action.
        if (imgRes > 0) {
            mImageViewImg.setVisibility(View.VISIBLE);
            mImageViewImg.setImageResource(imgRes);
        } 
        
        if (!TextUtils.isEmpty(text)) {
            mTextViewText.setVisibility(View.VISIBLE);
            mTextViewText.setText(text);
        }
    }
    
    public TextView getTitleView() {
        return mTextViewTitle;
    }
    
    public ImageView getImgView() {
        return mImageViewImg;
    }
    
    public TextView getTextView() {
        return mTextViewText;
    }
    
    @Override
    public void setTitle(String title) {
        // A null or empty title leaves the current title text and visibility untouched.
        if (!TextUtils.isEmpty(title)) {
            mTextViewTitle.setVisibility(View.VISIBLE);
            mTextViewTitle.setText(title);
        }
    }
    
    /**
     * Passing null makes later clicks do nothing.
     */
    public void setTitleBarListener(ImgAndTextTitleBarListener barListener) {
        this.mBarListener = barListener;
    }
    
    public interface ImgAndTextTitleBarListener {
        void onImgViewClick(View view);
        void onTextViewClick(View view);
    }
}
