/*
 * Title bar for a web page screen that inflates its layout into itself and hides most controls
 * until callers turn them on. Clicks on the left image, close text, reload button and share image
 * all go to one optional TitlebarClickListener, each wrapped in a tracing engine's enter and exit
 * calls. showLoading and hideLoading switch the reload button's refreshing state and the progress
 * bar together. showLoadingToast builds a top-aligned custom toast and uses reflection on the
 * toast's hidden fields to apply the animation style held in animationStyleId.
 */
package com.beltetec.kashen.ui.activity.credit.view;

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
import com.beltetec.kashen.widget.RefreshButton;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.lang.reflect.Field;

public class WIKApplyCardWebViewTitlebar extends RelativeLayout {

    private View             rootView;
    private LinearLayout     leftLayout;
    private LinearLayout     rightLayout;
    private TextView         closeText;
    private ImageView        leftImage;
    private RefreshButton    reloadButton;
    private TextView         titleText;
    private SmoothProgressBar progressBar;
    private View             dividerLine;
    private ImageView        shareImage;
    /**
     * Window animation style for toasts from showLoadingToast; setAnimationStyleId changes it, and
     * it is read each time a toast is shown.
     */
    private int              animationStyleId = R.style.TitlebarToastDropDownIn;
    private TextView		  helperText;
    /**
     * The single receiver of title bar clicks; while it is null, the clicks do nothing.
     */
    private TitlebarClickListener titleBarListener;

    /**
     * 设置标题栏事件监听
     * 
     * @param listener
     */
    public void setTitleBarListener(TitlebarClickListener listener) {
        this.titleBarListener = listener;
    }

    public WIKApplyCardWebViewTitlebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public WIKApplyCardWebViewTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WIKApplyCardWebViewTitlebar(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root makes the layout's views children of the bar, so the
        // lookups below search inside the bar itself.
        rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_apply_card_webview_titlebar,
                this);
        leftLayout = (LinearLayout) rootView.findViewById(R.id.lineqrLayoutTitlebarLeft);
        leftImage = (ImageView) rootView.findViewById(R.id.imgTitlebarLeft);
        closeText  = (TextView) rootView.findViewById(R.id.tcTitleClose);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.lineqrLayoutTitlebarRight);
        reloadButton = (RefreshButton) rootView.findViewById(R.id.imgTitlebarReload);
        shareImage = (ImageView) rootView.findViewById(R.id.imgTitlebarShare);
        titleText = (TextView) rootView.findViewById(R.id.tvTitlebarTitle);
        progressBar = (SmoothProgressBar) rootView.findViewById(R.id.progressbarTitlebar);
        dividerLine = rootView.findViewById(R.id.viewTitlebarLine);
        helperText = (TextView) rootView.findViewById(R.id.tvTitlebarHelper);
        leftImage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the listener call so the tracing engine records
                // the click; the same pattern wraps all four handlers.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(titleBarListener != null) {
                    titleBarListener.onLeftClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        closeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(titleBarListener != null) {
                    titleBarListener.onCloseClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(titleBarListener != null) {
                    titleBarListener.onReloadClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        shareImage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(titleBarListener != null) {
                    titleBarListener.onShareClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The title, left image, reload button, share image, progress bar and helper start hidden.
        // The close text and divider keep the visibility set in the layout until the setters below
        // change it.
        titleText.setVisibility(View.GONE);
        leftImage.setVisibility(View.GONE);
        reloadButton.setVisibility(View.GONE);
        shareImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        helperText.setVisibility(View.GONE);
    }

    /**
     * 设置申请信用卡助手是否显示
     * @param visiable
     */
    public void setApplyCardHelperVisiable(int visiable) {
    	// Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it unchanged.
    	helperText.setVisibility(visiable);
    }
    
    /**
     * 设置申请信用卡助手的点击事件
     * @param  listener OnClickListener
     */
    public void setApplyCardHeplerOnclickListener(OnClickListener listener) {
    	helperText.setOnClickListener(listener);
    }
    
    /**
     * 隐藏标题栏下方的分割线
     */
    public void hideDivider(){
        // INVISIBLE keeps the divider's space in the layout, unlike GONE.
        dividerLine.setVisibility(View.INVISIBLE);
    }
    
    /**
     * 设置刷新按钮是否可以刷新
     * @param canFresh
     */
    public void setButtonRefreshable(boolean canFresh){
        reloadButton.setRefreshable(canFresh);
    }
    
    /**
     * 显示加载状态
     */
    public void showLoading() {
        // Loading shows both the spinning reload button and the progress bar; hideLoading clears
        // both, so each showLoading needs a later hideLoading to end both.
        reloadButton.setRefreshing(true);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载状态
     */
    public void hideLoading() {
        reloadButton.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 设置标题文字
     * 
     * @param title
     */
    public void setTitlebarTitle(String title) {
        // Setting any title makes the title view visible, even when the text is empty; null or
        // empty text becomes an empty string.
        if(titleText.getVisibility() != View.VISIBLE) {
            titleText.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(title)) {
            titleText.setText("");
        } else {
            titleText.setText(title);
        }
    }

    /**
     * 设置标题文字
     * 
     * @param titleResId
     */
    public void setTitlebarTitle(int titleResId) {
        // Only positive ids are looked up as string resources; zero or a negative id clears the
        // title but still makes it visible.
        if(titleResId>0){
            setTitlebarTitle(this.getContext().getResources().getString(titleResId));
        } else {
            setTitlebarTitle("");
        }
    }

    /**
     * 设置标题左图片按钮
     * 
     * @param resId
     */
    public void setTitlebarLeftImageView(int resId) {
        // A non-positive id changes nothing, so the left image stays hidden unless an earlier call
        // showed it.
        if (resId > 0) {
            Drawable drawable = getResources().getDrawable(resId);
            leftImage.setImageDrawable(drawable);
            leftImage.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 是否显示分享按钮
     * @param canShare 
     */
    public void setShareEnable(boolean canShare) {
    	if(canShare) {
    		shareImage.setVisibility(View.VISIBLE);
    	} else {
    		shareImage.setVisibility(View.GONE);
    	}
    }
    
    /**
     * 是否显示关闭按钮
     * @param canClose 
     */
    public void setCloseEnable(boolean canClose) {
        if(canClose) {
            closeText.setVisibility(View.VISIBLE);
        } else {
            closeText.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first id is used, and only when it is positive; the other two arguments are
     * ignored.
     */
    public void setRightImageResource(int leftDrawableResId, int nullId, int nullId2) {
        if (leftDrawableResId > 0) {
            setTitlebarRightImageView(leftDrawableResId);
        }
    }
    
    /**
     * 设置标题其余图片按钮
     * 
     * @param resId
     */
    public void setTitlebarRightImageView(int resId) {
        // The reload button is shown even when resId is non-positive, and in that case it keeps
        // its current image.
        if(reloadButton.getVisibility() != View.VISIBLE) {
            reloadButton.setVisibility(View.VISIBLE);
        }
        if (resId > 0) {
            Drawable drawable = getResources().getDrawable(resId);
            reloadButton.setImageView(drawable);
            reloadButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示Toast Pop Loading等待窗口
     * 
     * @param message
     */
    public void showLoadingToast(String message) {
        // A null or empty message shows nothing. The message view is set to the full screen width,
        // and the toast sits at the top, 50 dp below it, converted to pixels.
        if (!TextUtils.isEmpty(message)) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_titlebar_loading_pop, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    WIKUtils.getScreenWidth(getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView messageTv = (TextView) view.findViewById(R.id.tvTitlebarLoading);
            messageTv.setText(message);
            messageTv.setLayoutParams(params);
            Toast toast = new Toast(getContext());
            toast.setGravity(Gravity.TOP, 0, WIKUtils.dip2px(getContext(), 50.0F));
            toast.setView(view);
            // Called before show, so the animation is set on the parameters the toast is shown
            // with.
            setAnimation(toast);
            toast.show();
        }
    }

    private void setAnimation(Toast toast){
        try {
            Object mTN;
            // Reads the toast's hidden mTN object and then its mParams. If either is null or
            // mParams is not a WindowManager.LayoutParams, the step is skipped. Any reflection
            // error is caught and printed, and the toast keeps its default animation.
            mTN = getPrivateField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getPrivateField(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.windowAnimations = animationStyleId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 设置Toast 动画
     * @param animationStyleId
     */
    public void setAnimationStyleId(int animationStyleId) {
        this.animationStyleId = animationStyleId;
    }

    /**
     * getDeclaredField searches only the object's exact runtime class, not its superclasses, and
     * the field is made accessible before it is read. A missing field throws NoSuchFieldException
     * to the caller.
     */
    private Object getPrivateField(Object obj, String name) throws NoSuchFieldException, IllegalAccessException {
        Field field = obj.getClass().getDeclaredField(name);
        Object out = null;
        if (field != null) {
            field.setAccessible(true);
            out = field.get(obj);
        }
        return out;
    }

    /**
     * Each callback receives the clicked view as an Object and fires only for its own control.
     */
    public interface TitlebarClickListener {
        public void onLeftClick(Object view);
        public void onReloadClick(Object view);
        public void onShareClick(Object view);
        public void onCloseClick(Object view);
    }
}
