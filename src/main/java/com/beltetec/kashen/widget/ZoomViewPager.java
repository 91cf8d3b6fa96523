/*
 * A ViewPager whose paging can be switched off: while locked it neither intercepts nor handles
 * touch events, so they go to its children, such as a zoomable page. While unlocked it delegates
 * to ViewPager, but an IllegalArgumentException thrown during touch handling is caught, logged and
 * treated as an unhandled event instead of crashing.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.beltetec.kashen.util.Logger;

public class ZoomViewPager extends ViewPager {
	private String tag = "CustomViewPager";
	private boolean locked = false;

	public ZoomViewPager(Context context) {
		super(context);
	}

	public boolean isLocked() {
		return locked;
	}

	public void toggleLock() {
		locked = !locked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!locked) {
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				Logger.d(tag, "onInterceptTouchEvent()," + e.toString());
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!locked) {
			try {
				return super.onTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				Logger.d(tag, "onTouchEvent()," + e.toString());
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Sets locked for this instance.
	 * @param locked The locked.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public ZoomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
