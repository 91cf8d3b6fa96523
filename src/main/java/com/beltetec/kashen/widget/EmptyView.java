package com.beltetec.kashen.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.kashen.R;

/**
 * Placeholder for empty lists, with an image, a description and an action button.
 */
public class EmptyView extends LinearLayout {

	/**
	 * Any type other than LOADING or NO_NETWORK shows the data-exception image.
	 */
	public static final int LOADING = 0x01;
	public static final int NO_NETWORK = 0x02;
	public static final int DATA_EXCEPTION = 0x03;

	private ImageView mImageViewImg;
	private TextView view_listview_empty_des;
	private TextView view_listview_empty_action;

	public EmptyView(Context context) {
		this(context, null, 0);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addViewInthis();
	}

	public void enableActionView(boolean isEnable) {
		// INVISIBLE keeps the button's space, so the layout does not shift.
		view_listview_empty_action.setVisibility(isEnable ? View.VISIBLE
				: View.INVISIBLE);
	}

	private void addViewInthis() {
		// Passing this as root attaches the layout, so view is this EmptyView itself.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.view_listview_empty_view, this);
		mImageViewImg = (ImageView) view
				.findViewById(R.id.view_listview_empty_iv);
		view_listview_empty_des = (TextView) view
				.findViewById(R.id.view_listview_empty_des);
		view_listview_empty_action = (TextView) view
				.findViewById(R.id.view_listview_empty_action);
		enableActionView(true);
	}

	public void setContent(String content) {
		view_listview_empty_des.setText(content);
	}
	
	public void setContent(int contextRes) {
		view_listview_empty_des.setText(getResources().getString(contextRes));
	}
	
	public void setImageViewResources(int resourcesId) {
		mImageViewImg.setImageResource(resourcesId);
	}

	/**
	 * Always shows the button. A null listener keeps the one set earlier.
	 */
	public void onActionBtnClick(String btntext, View.OnClickListener clilener) {
		enableActionView(true);
		view_listview_empty_action.setText(btntext);
		if (clilener != null) {
			view_listview_empty_action.setOnClickListener(clilener);
		}
	}

	public ImageView getImageView() {
		return mImageViewImg;
	}

	public void setImageViewResourcesByType(int type) {
		if(type == LOADING){
			
			// The image is set as the background, not the src. getBackground then returns the
			// AnimationDrawable, which can be started. It is only started if not already running.
			mImageViewImg.setBackgroundResource(R.drawable.data_loading_anim);
			
			Drawable background = mImageViewImg.getBackground();
			if( null != background && background instanceof AnimationDrawable){
				AnimationDrawable mAnimDraw = (AnimationDrawable) mImageViewImg.getBackground();
				if (!mAnimDraw.isRunning()) {
					mAnimDraw.start();
				}
			}
		}else if (type == NO_NETWORK){
			mImageViewImg.setBackgroundResource(R.drawable.no_network);
		}else {
			mImageViewImg.setBackgroundResource(R.drawable.data_exception);
		}

	}

}
