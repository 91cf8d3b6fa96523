/*
 * Drives a photo capture through the system camera. startCameraForResult builds a file path, asks
 * the camera app to write there and keeps the path in cameraPath. An onActivityResult overload
 * later reads that same field. Both calls must go to the same instance in that order, because the
 * returned intent is not read and the path exists only in cameraPath. One overload returns a
 * PhotoItem for the file; the other loads the file straight into an ImageView.
 */
package com.beltetec.wikplatformsupport.photos.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.beltetec.wikplatformsupport.logcat.LogController;
import com.beltetec.wikplatformsupport.photos.async.ImageLoadAsync;
import com.beltetec.wikplatformsupport.photos.async.MediaAsync;
import com.beltetec.wikplatformsupport.photos.model.PhotoItem;

import java.io.File;

/**
 * 启动系统摄像摄取照片
 */
public class CameraHelper {
	private static final String TAG = "CameraHelper";

	private String cameraPath = "";

	private Activity activity;

	private PhotoItem photoItem;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 */
	public CameraHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 启动系统照相界面拍照
	 */
	public void startCameraForResult(int request_code) {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// The timestamp name gives each capture its own file, and the helper creates the
			// camera folder first.
			cameraPath = SDCardUtils.getDeseCameraImgPath(activity,
					System.currentTimeMillis() + ".jpg");
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(cameraPath)));

			activity.startActivityForResult(intent, request_code);

		} catch (ActivityNotFoundException e) {
			// Reached when no app handles the capture intent; the error is logged and a toast is
			// shown.
			LogController.e(TAG, "CameraHelper()" + e.toString());
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 启动系统照相界面拍照数据回调
	 * 
	 */
	public PhotoItem onActivityResult(int request_code, int result_code,
			Intent data) {
		// Any result other than RESULT_OK, such as a cancel, returns null; null is also returned
		// when no file was written.
		if (result_code == Activity.RESULT_OK) {
			photoItem = new PhotoItem();
			File file = new File(cameraPath);
			if (file.exists() && file.isFile()) {
				photoItem.setImagePath(cameraPath);
				return photoItem;
			} else {
				Toast.makeText(activity, "", Toast.LENGTH_LONG)
						.show();
			}

		}
		return null;
	}

	/**
	 * 启动系统照相界面拍照数据回调，并将照片显示到ImageView
	 * 
	 * @param request_code
	 * @param result_code
	 * @param data
	 * @param pimageView
	 * @param defaultLoadingImgId
	 */
	public void onActivityResult(int request_code, int result_code,
			Intent data, ImageView pimageView, int defaultLoadingImgId) {
		if (result_code == Activity.RESULT_OK) {
			File file = new File(cameraPath);
			if (file.exists() && file.isFile()) {

				// The view's current width sets the square size; before layout this width is 0,
				// and ImageLoadAsync then shows nothing.
				ImageLoadAsync loadAsync = new ImageLoadAsync(activity, pimageView,
						pimageView.getWidth(), defaultLoadingImgId);

				loadAsync.executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR,
						new String[] { cameraPath });
			} else {
				Toast.makeText(activity, "", Toast.LENGTH_LONG)
						.show();
			}

		}

	}

}
