/*
 * Holds the layout settings for a photo-picking grid as public fields: column count, cell padding
 * and width, grid padding, selection limit, a flag and the placeholder image id. The constructor
 * fills in defaults and derives the cell width from the screen width. Each setter returns this, so
 * settings can be chained. Changing the column count or padding later does not recompute
 * gridviewItemWidth, so callers must set that width as well.
 */
package com.beltetec.wikplatformsupport.photos.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.beltetec.wikplatformsupport.R;

/**
 * gridview参数设置对象
 */
public class PhotosHelper {

	private Activity activity;

	public int gridviewNumColumns;

	public int gridviewItemPadding;

	public int gridviewItemWidth;

	public int gridviewPadding;

	public int selectedListMaxSize;

	public boolean selectedAllOrCamera = false;

	public int defaultLoadingImgId;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 */
	public PhotosHelper(Activity activity) {
		this.activity = activity;
		gridviewNumColumns = 3;
		gridviewItemPadding = 5;
		gridviewPadding = 0;
		// The screen width is split into columns and one padding is taken off; e.g. a 1080-pixel
		// screen gives 1080 / 3 - 5 = 355. Integer division drops any remainder.
		gridviewItemWidth = (getScreenWidth(activity) / gridviewNumColumns)
				- gridviewItemPadding;
		selectedListMaxSize = 6;
		selectedAllOrCamera = false;

		defaultLoadingImgId = R.drawable.ic_launcher;
	}

	/**
	 * 设置gridviewNumColumns
	 * 
	 * @param gridviewNumColumns
	 * @return
	 */
	public PhotosHelper setGridviewNumColumns(int gridviewNumColumns) {
		this.gridviewNumColumns = gridviewNumColumns;
		return this;
	}

	/**
	 * 设置gridviewItemWidth
	 * 
	 * @param gridviewItemWidth
	 * @return
	 */
	public PhotosHelper setGridviewItemWidth(int gridviewItemWidth) {
		this.gridviewItemWidth = gridviewItemWidth;
		return this;
	}

	/**
	 * 设置gridviewItemPadding
	 * 
	 * @param gridviewItemPadding
	 * @return
	 */
	public PhotosHelper setGridviewItemPadding(int gridviewItemPadding) {
		this.gridviewItemPadding = gridviewItemPadding;
		return this;
	}

	/**
	 * 设置gridviewPadding
	 * 
	 * @param gridviewPadding
	 * @return
	 */
	public PhotosHelper setGridviewPadding(int gridviewPadding) {
		this.gridviewPadding = gridviewPadding;
		return this;
	}

	/**
	 * 设置selectedListMaxSize
	 * 
	 * @param selectedListMaxSize
	 * @return
	 */
	public PhotosHelper setSelectedListMaxSize(int selectedListMaxSize) {
		this.selectedListMaxSize = selectedListMaxSize;
		return this;
	}

	/**
	 * 设置selectedAllOrCamera
	 * 
	 * @param selectedAllOrCamera
	 * @return
	 */
	public PhotosHelper setSelectedAllOrCamera(boolean selectedAllOrCamera) {
		this.selectedAllOrCamera = selectedAllOrCamera;
		return this;
	}

	/**
	 * 设置defaultLoadingImgId
	 * 
	 * @param pDefaultLoadingImgId
	 * @return
	 */
	public PhotosHelper setDefaultLoadingImgId(int pDefaultLoadingImgId) {
		this.defaultLoadingImgId = pDefaultLoadingImgId;
		return this;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Reads the default display's width in pixels through the window service, so any Context
		// works, not only an Activity.
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// Same lookup as getScreenWidth, returning the height in pixels.
		return wm.getDefaultDisplay().getHeight();
	}

}
