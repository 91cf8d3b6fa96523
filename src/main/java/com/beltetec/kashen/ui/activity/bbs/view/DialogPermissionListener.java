/*
 * Bridges the permission result back to BBSThreadDetailReplayDialog: a grant opens its image
 * picker, while any other outcome shows a camera-permission prompt over the dialog's activity.
 */
package com.beltetec.kashen.ui.activity.bbs.view;

import com.beltetec.kashen.model.permission.PermissionHelper;
import com.beltetec.kashen.model.permission.PermissionListener;

class DialogPermissionListener implements PermissionListener {
	final BBSThreadDetailReplayDialog outerDialog;

	DialogPermissionListener(BBSThreadDetailReplayDialog outerDialog) {
		this.outerDialog = outerDialog;
	}

	@Override
	public void onPermissionGranted(String[] grantPermissions) {
		outerDialog.openSelectPic();
	}

	/**
	 * Denial and rationale are handled alike, showing the same prompt with no callback.
	 */
	@Override
	public void onPermissionDenied(String[] deniedPersissions) {
		PermissionHelper.showPermissionDialog(outerDialog.activity, PermissionHelper.getCameraInfo(), null);
	}

	@Override
	public void onPermissionRationale(String[] rationalePermissions) {
		PermissionHelper.showPermissionDialog(outerDialog.activity, PermissionHelper.getCameraInfo(), null);
	}
}
