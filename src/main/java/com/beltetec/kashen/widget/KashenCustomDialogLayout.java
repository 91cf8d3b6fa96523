/*
 * Inflates a loading view and animates the ClipDrawable of its image by raising the drawable's
 * level through a Handler loop that reschedules itself. show starts the loop by posting message 0.
 * dismiss stops it by removing pending message-0 posts, resetting progress and clearing the level.
 * The no-argument Handler binds to the looper of the thread that constructs the view.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beltetec.kashen.R;

public class KashenCustomDialogLayout extends FrameLayout {
	private ClipDrawable mClipDrawable;
	private final int MAX_PROGRESS = 10000;
	private int mProgress = 0;

	public KashenCustomDialogLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public KashenCustomDialogLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KashenCustomDialogLayout(Context context) {
		this(context, null, 0);
	}
	
	private void init(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.view_custom_loading, this);
		ImageView mImageView=(ImageView) view.findViewById(R.id.imageView_loading);
		mClipDrawable = (ClipDrawable) mImageView.getDrawable();
	}
	
	public void show(){
		// Each call posts one more message, and each handled message posts its successor, so every
		// call adds a loop that runs until dismiss.
		handler.sendEmptyMessage(0);
	}
	
	public void dismiss(){
		mProgress=0;
		handler.removeMessages(0);
		mClipDrawable.setLevel(0);
	}
	
	// Advances the clip level step by step and reschedules itself until removed
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Trace: levels go 100, 200, ... 10000, then 10100 because 10000 is not above the
			// limit. The next message resets progress to 0 and sets the level to 100.
			if(mProgress>MAX_PROGRESS)
				mProgress=0;
			mProgress+=100;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mClipDrawable.setLevel(mProgress);
			handler.sendEmptyMessage(0);
		};
	};
}
