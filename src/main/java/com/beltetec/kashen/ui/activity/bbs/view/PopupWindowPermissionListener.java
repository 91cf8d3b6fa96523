/*
 * Routes permission results for BBSThreadDetailReplayPopupWindow: on grant it calls the window's
 * openSelectPic, otherwise it shows a camera-permission prompt on the window's activity.
 */
package com.beltetec.kashen.ui.activity.bbs.view;

import com.beltetec.kashen.model.permission.PermissionHelper;
import com.beltetec.kashen.model.permission.PermissionListener;

class PopupWindowPermissionListener implements PermissionListener {
	final BBSThreadDetailReplayPopupWindow popupWindow;

	PopupWindowPermissionListener(BBSThreadDetailReplayPopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	public void onPermissionGranted(String[] grantPermissions) {
		popupWindow.openSelectPic();
	}

	/**
	 * Denial and rationale share one handling, the same prompt with a null callback.
	 */
	@Override
	public void onPermissionDenied(String[] deniedPersissions) {
		PermissionHelper.showPermissionDialog(popupWindow.activity, PermissionHelper.getCameraInfo(), null);
	}

	@Override
	public void onPermissionRationale(String[] rationalePermissions) {
		PermissionHelper.showPermissionDialog(popupWindow.activity, PermissionHelper.getCameraInfo(), null);
	}
}
