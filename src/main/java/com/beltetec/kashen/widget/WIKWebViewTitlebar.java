/*
 * A custom title bar for a web page screen. Its content is inflated into itself, and each icon or
 * text click is passed to one optional WIKTitleBarListener. Everything except the close text and
 * the bottom line starts hidden, and public setters reveal the title, icons and progress bar on
 * demand. showTips pops a full-width toast near the top. Before showing it, reflection reaches
 * into the toast's internal window parameters to swap in a configurable window animation.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.lang.reflect.Field;

public class WIKWebViewTitlebar extends RelativeLayout {
    /**
     * LayoutInflater.inflate with a non-null root attaches the layout to that root and returns the
     * root, so this ends up referring to the title bar itself.
     */
    private View mParentView = null;

    private LinearLayout mLineqrLayoutTitlebarLeft = null;
    private ImageView mImgTitlebarLeft             = null;
    private TextView mTvClose            = null;
    private LinearLayout mLineqrLayoutTitlebarRight= null;
    private ImageView mImgTitlebarReload           = null;
    private ImageView mImgTitlebarShare            = null;
    private TextView mTvTitlebarTitle              = null;
    
    private View mViewTitlebarLine = null;
    private SmoothProgressBar mProgressbarTitlebar = null;
    
    /**
     * Each callback receives the clicked View as its argument, so callers can tell which widget
     * fired.
     */
    public interface WIKTitleBarListener{
        public void onLeftViewClick(Object indexUniqueKey); //返回事件
        public void onCloseClick(Object indexUniqueKey);   //关闭事件
        public void onShareClick(Object indexUniqueKey);    //分享事件
        public void onRightViewClick(Object indexUniqueKey);//刷新事件
    }
    
    /**
     * While this is null, every click handler below does nothing beyond the tracing calls.
     */
    private WIKTitleBarListener mWIKTitleBarListener = null;
    public void setTitleBarListener(WIKTitleBarListener listener){
        mWIKTitleBarListener = listener;
    }
    
    public WIKWebViewTitlebar(Context context) {
        super(context);
        initView();
    }

    public WIKWebViewTitlebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public WIKWebViewTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    /**
     * Called by all three constructors. The lookups below must succeed before the listeners and
     * visibility calls, or those calls throw on a null view.
     */
    private void initView(){
        mParentView = LayoutInflater.from(getContext()).inflate(R.layout.view_webview_titlebar, this);
        
        mLineqrLayoutTitlebarLeft   = (LinearLayout) mParentView.findViewById(R.id.lineqrLayoutTitlebarLeft);
        mImgTitlebarLeft            = (ImageView)     mParentView.findViewById(R.id.imgTitlebarLeft);

        mTvClose = (TextView) mParentView.findViewById(R.id.tcTitleClose);

        
        mLineqrLayoutTitlebarRight  = (LinearLayout) mParentView.findViewById(R.id.lineqrLayoutTitlebarRight);
        mImgTitlebarReload          = (ImageView)     mParentView.findViewById(R.id.imgTitlebarReload); // 刷新
        mImgTitlebarShare           = (ImageView)     mParentView.findViewById(R.id.imgTitlebarShare); // 分享 
        
        mTvTitlebarTitle        = (TextView)    mParentView.findViewById(R.id.tvTitlebarTitle);
        mProgressbarTitlebar    = (SmoothProgressBar)   mParentView.findViewById(R.id.progressbarTitlebar);
        mViewTitlebarLine  = (View)        mParentView.findViewById(R.id.viewTitlebarLine);
        
        // Each click handler wraps the listener call in the tracing enter/exit pair and skips the
        // listener when none is set.
        mImgTitlebarLeft.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(mWIKTitleBarListener != null){
                    mWIKTitleBarListener.onLeftViewClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mTvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mWIKTitleBarListener != null) {
                    mWIKTitleBarListener.onCloseClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mImgTitlebarReload.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mWIKTitleBarListener != null) {
                    mWIKTitleBarListener.onRightViewClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mImgTitlebarShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mWIKTitleBarListener != null) {
                    mWIKTitleBarListener.onShareClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The title, left icon, reload and share icons and the progress bar start hidden; setters
        // reveal them. The close text and bottom line keep their layout visibility.
        mTvTitlebarTitle.setVisibility(View.GONE); // 目前默认隐藏 
        
        mImgTitlebarLeft.setVisibility(View.GONE);
        mImgTitlebarReload.setVisibility(View.GONE);
        mImgTitlebarShare.setVisibility(View.GONE);
        mProgressbarTitlebar.setVisibility(View.GONE);
    }
    
    /**
     * 
     * @return void
     * @Description 去掉底部灰色
     */
    public void setTitlebarBottomLineInVisibility(){
        // INVISIBLE keeps the line's space in the layout, so the bar's height does not change.
        mViewTitlebarLine.setVisibility(View.INVISIBLE);
    }
    
    /**
     * @return void
     * @Description 开始加载，加载进度
     */
    public void onStartRefreshing(){
        mProgressbarTitlebar.setVisibility(View.VISIBLE);
    }
    
    /**
     * @return void
     * @Description 停止加载，加载进度
     */
    public void onRefreshCompleted(){
        mProgressbarTitlebar.setVisibility(View.GONE);
    }
    
    /**
     * @param title
     * @return void
     * @Description 设置title显示字符串
     */
    public void setTitlebarTitle(String title) {
        // Any title call makes the title visible, even an empty one.
        if(mTvTitlebarTitle.getVisibility() != View.VISIBLE){
            mTvTitlebarTitle.setVisibility(View.VISIBLE); 
        }
        // A null or empty title is shown as an empty string rather than passed through.
        if(TextUtils.isEmpty(title)){
            mTvTitlebarTitle.setText("");
        } else {
            mTvTitlebarTitle.setText(title);
        }
    }

    /**
     * @param resourId
     * @return void
     * @Description 设置Titlebar标题，通过字符串Id
     */
    public void setTitlebarTitle(int resourId){
        // An id of zero or below counts as no title. The title view is still shown, with empty
        // text.
        if(resourId > 0){
            setTitlebarTitle(getContext().getResources().getString(resourId));
        } else {
            setTitlebarTitle("");
        }
    }

    public void setTitlebarLeftImageView(int leftDrawableId){
        // Ids of zero or below are ignored, so the icon keeps its previous image and visibility
        // (hidden if never set).
        if(leftDrawableId > 0){
            Drawable drawableIcon = getResources().getDrawable(leftDrawableId);
            mImgTitlebarLeft.setImageDrawable(drawableIcon);
            mImgTitlebarLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only visibility changes here; the click listener on the share icon stays attached either
     * way.
     */
    public void setShareEnable(boolean enable) {
        if (enable) {
            mImgTitlebarShare.setVisibility(View.VISIBLE);
        } else {
            mImgTitlebarShare.setVisibility(View.GONE);
        }
    }

    public void setCloseEnable(boolean enable) {
        if (enable) {
            mTvClose.setVisibility(View.VISIBLE);
        } else {
            mTvClose.setVisibility(View.GONE);
        }
    }
    
    /**
     * @param rightDrawableId
     * @param width
     * @param height
     * @return void
     * @Description 设置右边图标（宽高参数未使用）
     */
    public void setTitlebarRightImageView(int rightDrawableId, int width, int height){
        if(rightDrawableId > 0){
            setTitlebarRightImageView(rightDrawableId);
        }
    }
    
    /**
     * @param rightDrawableId
     * @return void
     * @Description 设置右边图标，带参数默认值
     */
    public void setTitlebarRightImageView(int rightDrawableId){
        // The reload icon is shown even when the id is zero or below. In that case it keeps
        // whatever drawable it already had.
        if(mImgTitlebarReload.getVisibility() != View.VISIBLE){
            mImgTitlebarReload.setVisibility(View.VISIBLE);
        }
        if(rightDrawableId > 0){
            Drawable drawableIcon = getResources().getDrawable(rightDrawableId);
            mImgTitlebarReload.setImageDrawable(drawableIcon);
            mImgTitlebarReload.setVisibility(View.VISIBLE);
        }
    }
    
    public ImageView getTitlebarLeftImageView() {
        return mImgTitlebarLeft;
    }

    public ImageView getTitlebarRightImageView() {
        return mImgTitlebarReload;
    }

    /**
     * Nothing is shown for null or empty text. Each call builds a new view and toast, so repeated
     * calls queue separate toasts.
     */
    public void showTips(String showText){
        if(!TextUtils.isEmpty(showText)){
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_titlebar_loading_pop, null);
            // Forces the tip text to the full screen width so the toast spans edge to edge.
            LinearLayout.LayoutParams lineqrLayoutParams = new LinearLayout.LayoutParams(WIKUtils.getScreenWidth(getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);

            final TextView mTvTitlebarLoading = (TextView)     rootView.findViewById(R.id.tvTitlebarLoading);
            mTvTitlebarLoading.setText(showText);
            mTvTitlebarLoading.setLayoutParams(lineqrLayoutParams);
            

   
            Toast toast = new Toast(getContext());
            // Places the toast at the top, offset down by 50 dp converted to pixels for the
            // current screen density.
            toast.setGravity(Gravity.TOP, 0, WIKUtils.dip2px(getContext(), 50));

            toast.setView(rootView);
            // Must run before show(), so the window is created with the chosen animation.
            setAnimation(toast);
            toast.show();
        }
    }
    /**
     * Reads the toast's internal mTN object and then its mParams field. If that field is a
     * WindowManager.LayoutParams, its windowAnimations is set to styleId. Any reflection failure
     * is printed, and the toast then shows with its default animation.
     */
    private void setAnimation(Toast toast) {
        try {
            Object mTN;
            mTN = getField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null
                        && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams stylePparams = (WindowManager.LayoutParams) mParams;
                    // This mutates the toast's own params object in place, so no copy has to be
                    // written back.
                    stylePparams.windowAnimations = styleId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Default drop-down animation style. setAnimationStyleId only affects toasts shown after the
     * call.
     */
    private int styleId = R.style.TitlebarToastDropDownIn;
    
    public void setAnimationStyleId(int styleId) {
        this.styleId = styleId;
    }
    
    /**
     * getDeclaredField searches only the object's exact class, not its superclasses, and throws
     * NoSuchFieldException when the name is absent. setAccessible lets the private value be read.
     */
    private Object getField(Object object, String fieldName) throws NoSuchFieldException,
    IllegalAccessException {
        Field field;
        Object out = null;
        field = object.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            out = field.get(object);
        }
        return out;
    }
}
