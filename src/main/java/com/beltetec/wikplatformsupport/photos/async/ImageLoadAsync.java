/*
 * Loads a picture into an ImageView in two steps. doInBackground passes the first path to
 * AlbumHelper.compressImage off the main thread. onPostExecute then shows the returned file with
 * Picasso, cropped to an mWidth by mWidth square, with mDefaultIcon as placeholder.
 */
package com.beltetec.wikplatformsupport.photos.async;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.beltetec.wikplatformsupport.R;
import com.beltetec.wikplatformsupport.photos.util.AlbumHelper;

import java.io.File;

/**
 * 加载图片Async
 */
public class ImageLoadAsync extends MediaAsync<String, String, String> {

	private ImageView mImageView;
	private Context mContext;

	private int mWidth;
	private int mDefaultIcon;

	/**
	 * 构造函数
	 */
	public ImageLoadAsync(Context pContext, ImageView pImageView, int pWidth,
			int pDefaultIcon) {
		mImageView = pImageView;
		mContext = pContext;
		mWidth = pWidth;
		mDefaultIcon = pDefaultIcon;
		// A resource id of 0 means none was given, so the launcher icon is used instead.
		if (0 == mDefaultIcon) {
			mDefaultIcon = R.drawable.ic_launcher;
		}
	}

	@Override
	protected String doInBackground(String... pParams) {
		String pPath = "";
		// With no parameters the empty path is returned, which onPostExecute skips.
		if (null != pParams && pParams.length > 0) {
			pPath = pParams[0].toString();
			pPath = AlbumHelper.getHelper()
					.compressImage(mContext, pPath);
			
		}
		return pPath;
	}

	@Override
	protected void onPostExecute(String pResult) {
		// An empty result or a width of 0 or less leaves the view as it was.
		if (!TextUtils.isEmpty(pResult) && mWidth > 0) {
			Picasso.with(mContext).load(new File(pResult)).resize(mWidth, mWidth)
					.centerCrop().placeholder(mDefaultIcon).into(mImageView);
		}
	}

}
