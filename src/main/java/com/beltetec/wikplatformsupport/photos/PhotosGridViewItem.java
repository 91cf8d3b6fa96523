/*
 * Builds one cell of a photo grid. The constructor inflates the cell layout into this
 * RelativeLayout and keeps its image and selection views. setData then pads the cell, paints the
 * selection badge and starts a background image load. reset clears the shown bitmap, and
 * setIsSelected repaints only the badge. A caller uses setData for full content and setIsSelected
 * for selection changes alone.
 */
package com.beltetec.wikplatformsupport.photos;

import android.app.Activity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetec.wikplatformsupport.R;
import com.beltetec.wikplatformsupport.photos.async.ImageLoadAsync;
import com.beltetec.wikplatformsupport.photos.async.MediaAsync;
import com.beltetec.wikplatformsupport.photos.model.PhotoItem;

/**
 * gridview子项视图
 */
public class PhotosGridViewItem extends RelativeLayout {

	private ImageView mImageView;
	private TextView textview_photo_select;
	private View view;
	private Activity mContext;

	public PhotosGridViewItem(Activity context) {
		this(context, null);

	}

	public PhotosGridViewItem(Activity context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public PhotosGridViewItem(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;

		// Inflating with this as root attaches the layout as children and returns this, so view is
		// the cell itself and findViewById on this finds both child views.
		view = LayoutInflater.from(mContext)
				.inflate(R.layout.gridview_item, this);
		mImageView = (ImageView) this.findViewById(R.id.iv_image);
		textview_photo_select = (TextView) this.findViewById(R.id.tv_checked);

	}

	/**
	 * 设置数据
	 * 
	 * @param photoItem
	 *            item数据
	 * @param gridviewItemWidth
	 *            item宽度
	 * @param gridviewItemPadding
	 *            item填充padding
	 * @param defaultLoadingImgId
	 *            默认加载图片资源ID
	 */
	public void setData(PhotoItem photoItem, int gridviewItemWidth,
			int gridviewItemPadding, int defaultLoadingImgId) {

		// The same padding on all four sides shrinks the area the picture fills inside the cell.
		view.setPadding(gridviewItemPadding, gridviewItemPadding,
				gridviewItemPadding, gridviewItemPadding);

		if (photoItem.isSelected()) {
			textview_photo_select.setBackgroundResource(R.drawable.icon_img_pressed);
		} else {
			textview_photo_select.setBackgroundResource(R.drawable.icon_img_normal);
		}

		// The width is used for both sides of the square resize; a width of 0 or less makes the
		// task show nothing.
		ImageLoadAsync loadAsync = new ImageLoadAsync(mContext, mImageView,
				gridviewItemWidth, defaultLoadingImgId);

		// The thumbnail path is used unless it is null or empty; e.g. an empty thumbnail with
		// image path /a.jpg loads /a.jpg.
		loadAsync.executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR,
				new String[] { TextUtils.isEmpty(photoItem.getThumbnailPath()) ? photoItem
						.getImagePath() : photoItem.getThumbnailPath() });

	}

	/**
	 * 重置
	 */
	public void reset() {
		mImageView.setImageBitmap(null);
	}

	/**
	 * 是否选中
	 * 
	 * @param isSelected
	 */
	public void setIsSelected(boolean isSelected) {
		if (isSelected) {
			textview_photo_select.setBackgroundResource(R.drawable.icon_img_pressed);
		} else {
			textview_photo_select.setBackgroundResource(R.drawable.icon_img_normal);
		}
	}

}
