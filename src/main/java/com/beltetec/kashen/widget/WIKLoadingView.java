/*
 * Shows either a text label or a progress bar in place of that label, switching between the two
 * when the loading state changes and reporting each change to a listener. The text shows at first;
 * setLoadingView(true) swaps it for the spinner and calls onLoadingStart, and
 * setLoadingView(false) swaps back and calls onLoadingEnd.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetec.kashen.R;

public class WIKLoadingView extends RelativeLayout {

	public interface LoadingListener {
		public void onLoadingStart();
		public void onLoadingEnd();
	}
	
	private Context mContext;

	private LoadingListener mLoadingListener;

	private TextView mTvLoadingViewCommit;
	
	private ProgressBar mProgressBar;
	
	/**
	 * Mirrors the last value passed to setLoadingView; false until it is first called.
	 */
	private boolean mLoading;
	
	public WIKLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public WIKLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public WIKLoadingView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		// Inflates directly into this layout, since attachToRoot is true, so the returned view is
		// this view and the finds search its new children.
		View loadingView = LayoutInflater.from(mContext).inflate(R.layout.view_loading_layout, this, true);
		mTvLoadingViewCommit = (TextView) loadingView.findViewById(R.id.tvLoadingViewCommit);
		mProgressBar = (ProgressBar) loadingView.findViewById(R.id.progressBarLoadingView);
		
		mTvLoadingViewCommit.setVisibility(VISIBLE);
		mProgressBar.setVisibility(GONE);
	}

	public boolean isLoading() {
		return mLoading;
	}

	/**
	 * Both branches call the listener without checking for null, so setOnViewLoadingListener has
	 * to be called before the first state change.
	 */
	public void setLoadingView(boolean isLoading) {
		mLoading = isLoading;
		if (isLoading) {
			mTvLoadingViewCommit.setVisibility(GONE);
			mProgressBar.setVisibility(VISIBLE);
			mLoadingListener.onLoadingStart();
		} else {
			mTvLoadingViewCommit.setVisibility(VISIBLE);
			mProgressBar.setVisibility(GONE);
			mLoadingListener.onLoadingEnd();
		}
	}
	
	public void setOnViewLoadingListener(LoadingListener loadingListener) {
		mLoadingListener = loadingListener;
	}
	
	public void setTextViewLoadingContent(String text) {
		mTvLoadingViewCommit.setText(text);
	}

	public void setTextViewLoadingContent(int resId) {
		// Ids of zero or below are ignored, leaving the current text in place.
		if (resId <= 0) {  
		    return;  
		} 
		setTextViewLoadingContent(getResources().getString(resId));
	}
}
