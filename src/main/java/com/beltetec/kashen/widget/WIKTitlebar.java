/*
 * Builds a title bar by inflating view_titlebar into this RelativeLayout; initView hides the
 * title, both sides' image and text views and the progress bar, and each setter reveals what it
 * fills. On each side image and text replace one another: setting one hides the other. Taps on the
 * left or right container go to whatever WIKTitleBarListener is set at that moment. showTips shows
 * a one-off toast below the top edge, given a window animation that is set by reflection.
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

/**
 * 类描述：这个是title bar的自定义view 
 */
public class WIKTitlebar extends RelativeLayout {

	// Titlebar
	private LinearLayout mLineqrLayoutTitlebarLeft;
	private ImageView mImgTitlebarLeft;
	private TextView mTvTitlebarLeft;
	private TextView mTvTitlebarRight;
	private ImageView mImgTitlebarRight;
	private TextView mTvTitlebarTitle;
	private LinearLayout mLineqrLayoutTitlebarRight;
	private View mViewTitlebarLine;
	private SmoothProgressBar mProgressbarTitlebar; // 刷新正在加载
	private WIKTitleBarListener mWIKTitleBarListener;
	/**
	 * Inflating with this as root attaches the layout to this view and returns this, so
	 * mParentView is the title bar itself.
	 */
	private View mParentView;
	
	/**
	 * Read on every tap, so it may be set or replaced after construction; with null, taps reach no
	 * listener.
	 */
	public void setTitleBarListener(WIKTitleBarListener titleBarListener) {
		this.mWIKTitleBarListener = titleBarListener;
	}
	
	public WIKTitlebar(Context context) {
		super(context);
		initView();
	}
	
	public WIKTitlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public WIKTitlebar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// 解析布局
		mParentView = LayoutInflater.from(getContext()).inflate(R.layout.view_titlebar, this);
		mLineqrLayoutTitlebarLeft = (LinearLayout) mParentView.findViewById(R.id.lineqrLayoutTitlebarLeft);
		mImgTitlebarLeft = (ImageView) mParentView.findViewById(R.id.imgTitlebarLeft);
		mTvTitlebarLeft = (TextView) mParentView.findViewById(R.id.tvTitlebarLeft);
		mLineqrLayoutTitlebarRight = (LinearLayout) mParentView.findViewById(R.id.lineqrLayoutTitlebarRight);
		mTvTitlebarRight = (TextView) mParentView.findViewById(R.id.tvTitlebarRight);
		mImgTitlebarRight = (ImageView) mParentView.findViewById(R.id.imgTitlebarRight);
		mTvTitlebarTitle = (TextView) mParentView.findViewById(R.id.tvTitlebarTitle);
		mProgressbarTitlebar = (SmoothProgressBar) mParentView.findViewById(R.id.progressbarTitlebar);
		mViewTitlebarLine = mParentView.findViewById(R.id.viewTitlebarLine);
		
		// 可以添加监听器，初始化左右两个标题栏监听click事件
		mLineqrLayoutTitlebarLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (mWIKTitleBarListener != null) {
					mWIKTitleBarListener.onLeftViewClick(v);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		// 可以添加监听器，添加左右点击click事件
		mLineqrLayoutTitlebarRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (mWIKTitleBarListener != null) {
					mWIKTitleBarListener.onRightViewClick(v);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// All these start hidden; only the setters below make them visible.
		mTvTitlebarTitle.setVisibility(View.GONE);
		// 左边图片隐藏
		mImgTitlebarLeft.setVisibility(GONE);
		// 左边文字控件隐藏
		mTvTitlebarLeft.setVisibility(GONE);
		// 右边文字控件隐藏
		mTvTitlebarRight.setVisibility(GONE);
		// 右边图片隐藏
		mImgTitlebarRight.setVisibility(GONE);
		// 中间进度条控件隐藏
		mProgressbarTitlebar.setVisibility(GONE);
	}
	
	/**
	 * 设置Titlebar下边的线条隐藏
	 */
	public void setTitlebarBottomLineInVisibility() {
		// INVISIBLE keeps the line's height in the layout, so the bar does not shrink.
		mViewTitlebarLine.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Shows or hides the line under the Titlebar (hidden keeps its space).
	 */
	public void setTitlebarBottomLineVisibility(boolean visible) {
		mViewTitlebarLine.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 开始刷新，显示进度条
	 */
	public void onStartRefreshing() {
		mProgressbarTitlebar.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新完成，隐藏进度条
	 */
	public void onRefreshCompleted() {
		mProgressbarTitlebar.setVisibility(View.GONE);
	}

	/**
	 * 设置标题
	 */
	public void setTitlebarTitle(String title) {
		// The title is made visible even for empty input; null or "" shows a blank title instead
		// of hiding it.
		if (mTvTitlebarTitle.getVisibility() != View.VISIBLE) {
			mTvTitlebarTitle.setVisibility(View.VISIBLE);
		}
        if (TextUtils.isEmpty(title)) {
            mTvTitlebarTitle.setText("");
            return;
        }
		
		mTvTitlebarTitle.setText(title);
	}

	public void setTitlebarTitle(int titleId) {
		// Ids of 0 or below clear the title, e.g. setTitlebarTitle(0) shows a blank title.
		if (titleId > 0) {
			setTitlebarTitle(getContext().getResources().getString(titleId));
			return;
		} 
		setTitlebarTitle("");
	}
	
	/**
	 * 设置左侧ImageView
	 */
	public void setTitlebarLeftImageView(int drawableId) {
		// An id of 0 or below is ignored and leaves the left side unchanged; a valid id swaps the
		// text for the image.
		if (drawableId > 0) {
			Drawable drawable = getResources().getDrawable(drawableId);
			mImgTitlebarLeft.setImageDrawable(drawable);
			mImgTitlebarLeft.setVisibility(View.VISIBLE);
			mTvTitlebarLeft.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置左侧TextView
	 */
	public void setTitlebarLeftTextView(String text) {
		// Null or empty text is ignored, keeping whatever the left side showed.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		mTvTitlebarLeft.setText(text);
		mTvTitlebarLeft.setVisibility(View.VISIBLE);
		mImgTitlebarLeft.setVisibility(View.GONE);
	}
	
	/**
	 * 设置左侧TextView
	 */
	public void setTitlebarLeftTextView(int textId) {
		if (textId > 0) {
			setTitlebarLeftTextView(getContext().getResources().getString(textId));
		}
	}
	
	/**
	 * 设置左侧TextView
	 */
	public void setTitlebarLeftTextViewWithDrawableLeft(String text, int drawableLeftId, int width, int height) {
		// An id of 0 still sets the text, but setTitlebarLeftTextViewDrawableLeft ignores 0, so no
		// icon is set and visibility is unchanged; negative ids change nothing.
		if (drawableLeftId >= 0){
			if (TextUtils.isEmpty(text)) {
				mTvTitlebarLeft.setText("");
			} else {
				mTvTitlebarLeft.setText(text);
			}
			setTitlebarLeftTextViewDrawableLeft(drawableLeftId, width, height);
		}
	}
	
	/**
	 * 设置左侧TextView
	 */
	public void setTitlebarLeftTextViewWithDrawableLeft(int textId, int drawableLeftId, int width, int height) {
		if (drawableLeftId >= 0){
			if (textId <= 0) {
				mTvTitlebarLeft.setText("");
			} else {
				mTvTitlebarLeft.setText(getContext().getResources().getString(textId));
			}
			setTitlebarLeftTextViewDrawableLeft(drawableLeftId, width, height);
		}
	}
	

	/**
	 * 设置左侧TextView
	 */
	public void setTitlebarLeftTextViewDrawableLeft(int drawableLeftId, int width, int height) {
		// setCompoundDrawables uses the bounds already set on the drawable, hence setBounds first:
		// both sizes go through WIKUtils.dip2px when positive, otherwise the intrinsic size is
		// used.
		if (drawableLeftId > 0) {
			Drawable drawable = getResources().getDrawable(drawableLeftId);
			if (width > 0 && height > 0) {
				drawable.setBounds(0, 0, WIKUtils.dip2px(getContext(), width), WIKUtils.dip2px(getContext(), height));
			} else {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			}
			mTvTitlebarLeft.setCompoundDrawables(drawable, null, null, null);
			mTvTitlebarLeft.setVisibility(View.VISIBLE);
			mImgTitlebarLeft.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置右侧TextView
	 */
	public void setTitlebarRightTextView(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		mTvTitlebarRight.setText(text);
		mTvTitlebarRight.setVisibility(View.VISIBLE);
		mImgTitlebarRight.setVisibility(View.GONE);
	}

	/**
	 * 设置右侧TextView
	 */
	public void setTitlebarRightTextView(int textId) {
		if (textId > 0) {
			setTitlebarRightTextView(getContext().getResources().getString(textId));
		}
	}

	/**
	 * 设置右侧图片
	 */
	public void setTitlebarRightImageView(int drawableId, int width, int height) {
		// The layout size changes only when both sizes are positive; otherwise the image view
		// keeps its current size.
		if (drawableId > 0) {
			setTitlebarRightImageView(drawableId);
			if (width > 0 && height > 0) {
				android.view.ViewGroup.LayoutParams lp = mImgTitlebarRight.getLayoutParams();
				lp.width = WIKUtils.dip2px(getContext(), width);
				lp.height = WIKUtils.dip2px(getContext(), height);
				mImgTitlebarRight.setLayoutParams(lp);
			}
		}
	}
	/**
	 * 设置右侧图片
	 */
	public void setTitlebarRightImageView(int drawableId) {
		// The image view is made visible even for an id of 0 or below; then its previous drawable
		// stays and the right text is untouched.
		if (mImgTitlebarRight.getVisibility() != View.VISIBLE) {
			mImgTitlebarRight.setVisibility(View.VISIBLE);
		}
		if (drawableId > 0) {
			Drawable drawable = getResources().getDrawable(drawableId);
			mImgTitlebarRight.setImageDrawable(drawable);
			mImgTitlebarRight.setVisibility(View.VISIBLE);
			mTvTitlebarRight.setVisibility(View.GONE);
		}
	}

	public ImageView getTitlebarLeftImageView() {
		return mImgTitlebarLeft;
	}

	public TextView getTitlebarLeftTextView() {
		return mTvTitlebarLeft;
	}
	
	public TextView getTitlebarRightTextView() {
		return mTvTitlebarRight;
	}
	
	public ImageView getTitlebarRightImageView() {
		return mImgTitlebarRight;
	}

	/**
	 * 点左右侧图片与Textview的监听事件接口
	 */
	public interface WIKTitleBarListener {
		public void onLeftViewClick(Object v);
		public void onRightViewClick(Object v);
	}

	/**
	 * The same listener in its onLeftClick/onRightClick form, handed to setTitleBarListener.
	 */
	public interface TitlebarListener extends WIKTitleBarListener {
		void onLeftClick(Object v);
		void onRightClick(Object v);

		@Override
		default void onLeftViewClick(Object v) {
			onLeftClick(v);
		}

		@Override
		default void onRightViewClick(Object v) {
			onRightClick(v);
		}
	}

	/**
	 * Adds no members; any implementation is also a TitlebarListener.
	 */
	public interface TitleBarListener extends TitlebarListener {
	}
	
	/**
	 * Window animation style that setAnimation applies to each showTips toast; setAnimationStyleId
	 * changes it for later calls.
	 */
	private int styleId = R.style.TitlebarToastDropDownIn;

	/**
	 * Null or empty text shows nothing. Each call inflates a fresh view and Toast; the text spans
	 * the screen width, the toast sits at the top offset by 50 dp, and setAnimation runs before
	 * show().
	 */
	public void showTips(String showText) {
		if (!TextUtils.isEmpty(showText)) {
			View toastRoot = LayoutInflater.from(getContext()).inflate(R.layout.view_titlebar_loading_pop, null);
			Toast toast = new Toast(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					WIKUtils.getScreenWidth(getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView tv = (TextView) toastRoot.findViewById(R.id.tvTitlebarLoading);
			tv.setText(showText);
			tv.setLayoutParams(params);
			toast.setGravity(Gravity.TOP, 0, WIKUtils.dip2px(getContext(), 50.0F));
			toast.setView(toastRoot);
			setAnimation(toast);
			toast.show();
		}
	}

	// 通过反射设置Toast的窗口动画
	private void setAnimation(Toast toast) {
	try {
	Object mTN = getField(toast, "mTN");
	if (mTN != null) {
		Object mParams = getField(mTN, "mParams");
		if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
			WindowManager.LayoutParams stylePparams = (WindowManager.LayoutParams) mParams;
			stylePparams.windowAnimations = styleId;
		}
	}
	} catch (Exception e) {
	e.printStackTrace();
	}
	}

	public void setAnimationStyleId(int styleId) {
		this.styleId = styleId;
	}

	/**
	 * getDeclaredField searches only the object's own runtime class, not its superclasses, and
	 * throws NoSuchFieldException when absent; setAccessible allows reading private fields.
	 */
	private Object getField(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
		Field field = object.getClass().getDeclaredField(fieldName);
		Object obj = null;
		if (field != null) {
			field.setAccessible(true);
			obj = field.get(object);
		}
		return obj;
	}
}
