/*
 * Shows a reply dialog for a forum thread, with a text box, send and cancel buttons and a strip of
 * attached images capped at maxImageCount. Clicks on cancel, send and the image icon go to a
 * ReplyActionListener. The strip's own add button hides the keyboard, asks for camera and storage
 * permission, and on grant DialogPermissionListener opens the Matisse picker, whose result reaches
 * the host activity under selectRequestCode. addPostLayoutReplyImage adds one image and refreshes
 * the count badge. All views are looked up in onCreate, which Dialog runs on the first show (or
 * create), so the public accessors need the dialog created first.
 */
package com.beltetec.kashen.ui.activity.bbs.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.permission.PermissionHelper;
import com.beltetec.kashen.ui.activity.bbs.BBSThreadDetailActivity;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

public class BBSThreadDetailReplayDialog extends Dialog {

	private static final String TAG = "BBSThreadDetailReplayDialog";

	/**
	 * Callbacks for the three header/footer actions; each is fired only when a listener has been
	 * set, and onCancelClick runs before the dialog dismisses itself.
	 */
	public interface ReplyActionListener {
		public void onImageAddClick();

		public void onSendClick();

		public void onCancelClick();
	}

	private LinearLayout rootLayout;
	private TextView cancelView;
	private RelativeLayout imgLayout;
	private ImageView imgView;
	private TextView imgCountView;
	private TextView titleView;
	private TextView sendView;
	private EditText inputEdit;
	private ReplyActionListener actionListener;
	// 图片选择
	private BBSHorizontalImagePostLayout imagePostLayout;
	/**
	 * The same cap bounds both the strip size and, minus the images already attached, the picker's
	 * selection limit.
	 */
	private final int maxImageCount = 5;
	/**
	 * Request code handed to Matisse.forResult; it stays 0 when the one-argument constructor is
	 * used, so the host must match whichever code it passed.
	 */
	private int selectRequestCode = 0;
	/**
	 * Passed to PermissionHelper.requestPermissions together with the permissions array below.
	 */
	private int[] permissionCodes = new int[] { PermissionHelper.TYPE_CAMERA, PermissionHelper.TYPE_STORAGE };
	private String[] permissions = new String[] { "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };

	/**
	 * Package-private so DialogPermissionListener can reach it when showing its prompt.
	 */
	BaseActivity activity;

	/**
	 * The context must be a BaseActivity; any other Context makes the cast throw
	 * ClassCastException.
	 */
	public BBSThreadDetailReplayDialog(@NonNull Context context) {
		super(context, R.style.CustomDialog);
		this.activity = (BaseActivity) context;

	}

	public BBSThreadDetailReplayDialog(@NonNull Context context, int selectRequestCode) {
		super(context, R.style.CustomDialog);
		this.activity = (BaseActivity) context;
		this.selectRequestCode = selectRequestCode;
	}

	// ================================= 图片选择逻辑处理 ======================================

	private void initImagePostLayoutReplyView() {
		LogUtils.infoWithTag(TAG, "initImagePostLayoutReplyView()");
		imagePostLayout.setIsShowCenterAddView(true);
		imagePostLayout.setMaxSize(maxImageCount);
		imagePostLayout.setAddClickListener(new BBSHorizontalImagePostLayout.OnAddClickListener() {
			@Override
			public void onAdd(View v) {
				AnalyticsManager.getInstance().onClassEvent(activity, BBSThreadDetailActivity.class, "添加图片");
				AppUtils.hideSoftInput(activity, inputEdit);
				// The keyboard is hidden before the permission prompt appears. On grant,
				// DialogPermissionListener opens the picker through openSelectPic.
				PermissionHelper.requestPermissions(activity, permissions, permissionCodes,
						new DialogPermissionListener(BBSThreadDetailReplayDialog.this));
			}
		});
		// Removing an image only refreshes the badge; the list itself is kept by the strip.
		imagePostLayout.setRemoveClickListener(position -> updatePostLayoutReplyImageCount());
	}

	/**
	 * With no images the badge is hidden and the icon shown selected; with, say, 3 images the icon
	 * is unselected and the badge reads "3". The null check lets this run before onCreate without
	 * effect.
	 */
	private void updatePostLayoutReplyImageCount() {
		LogUtils.infoWithTag(TAG, "updatePostLayoutReplyImageCount()");
		if (null == imagePostLayout) {
			return;
		}
		int count = imagePostLayout.getImageCount();
		if (count == 0) {
			imgCountView.setVisibility(View.GONE);
			imgView.setSelected(true);
		} else {
			imgView.setSelected(false);
			imgCountView.setVisibility(View.VISIBLE);
			imgCountView.setText(String.valueOf(count));
		}
	}

	// 添加帖子回复图片
	public void addPostLayoutReplyImage(ImageEntity image) {
		LogUtils.infoWithTag(TAG, "addPostLayoutReplyImage()");
		imagePostLayout.addImage(image);
		updatePostLayoutReplyImageCount();
	}

	public void setImgPopSelected(boolean isselected) {
		LogUtils.infoWithTag(TAG, "setImgPopSelected()");
		imgView.setSelected(isselected);
	}

	public void setImgPopPostLayoutShow(boolean isShow) {
		LogUtils.infoWithTag(TAG, "setImgPopPostLayoutShow()");
		if (isShow) {
			imagePostLayout.setVisibility(View.VISIBLE);
		} else {
			imagePostLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the text as well; the image strip and badge are touched only when at least one image
	 * is attached.
	 */
	public void clearPostLayoutReplyImage() {
		LogUtils.infoWithTag(TAG, "clearPostLayoutReplyImage()");
		inputEdit.setText("");
		if (imagePostLayout.getImageCount() > 0) {
			imagePostLayout.clearImages();
			updatePostLayoutReplyImageCount();
		}
	}

	/**
	 * 返回回帖内容
	 */
	public String getEditTextStr() {
		LogUtils.infoWithTag(TAG, "getEditTextStr()");
		// Trimmed, so whitespace-only input returns an empty string.
		return inputEdit.getText().toString().trim();
	}

	public void openSelectPic() {
		LogUtils.infoWithTag(TAG, "openSelectPic()");
		// When the strip reports it is full the picker is not opened and a toast shows the limit
		// instead.
		if (imagePostLayout.isFull()) {
			ToastUtils.showToast(activity, "最多可选" + maxImageCount + "张");
			return;
		}
		// With 5 allowed and 2 attached, limitCount is 3, so the picker lets the user pick at most
		// 3 more.
		int limitCount = maxImageCount - imagePostLayout.getImageCount();
		Matisse.from(activity)
				// 选择 mime 的类型
				.choose(MimeType.ofImage())
				.countable(false)
				.capture(true)
				// 照相的图片保存类路径
				.captureStrategy(new CaptureStrategy(true, "com.beltetec.kashen.fileprovider"))
				// 最大选择的数量
				.maxSelectable(limitCount)
				.restrictOrientation(1)
				.thumbnailScale(0.85f).theme(R.style.Matisse_Zhihu)
				// 图片加载引擎
				.imageEngine(new GlideEngine())
				.forResult(selectRequestCode);
	}

	public boolean isUploadComplete() {
		LogUtils.infoWithTag(TAG, "isUploadComplete()");
		return imagePostLayout.allUploaded();
	}

	public String getPostLayoutReplyImageList() {
		LogUtils.infoWithTag(TAG, "getPostLayoutReplyImageList()");
		return imagePostLayout.getImages();
	}

	public void hideSoft() {
		LogUtils.infoWithTag(TAG, "hideSoft()");
		AppUtils.hideSoftInput(activity, inputEdit);
	}

	@Override
	public void show() {
		// super.show() triggers onCreate on first use, so inputEdit exists before focus is
		// requested.
		super.show();
		inputEdit.requestFocus();
		showSoft();

	}

	@Override
	public void dismiss() {
		LogUtils.infoWithTag(TAG, "dismiss()");
		hideSoft();
		// Resets the host window's alpha to fully opaque before closing; the keyboard is hidden
		// first while inputEdit is still attached.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
		super.dismiss();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.infoWithTag(TAG, "onCreate()");
		setContentView(R.layout.view_popupwindow_bbs_thread_detail_reply_layout);
		rootLayout = (LinearLayout) findViewById(R.id.llPopBBSReplyRoot);
		cancelView = (TextView) findViewById(R.id.tvPopBBSReplyCancel);
		imgLayout = (RelativeLayout) findViewById(R.id.rlPopBbsThreadDetailReplyImg);
		imgView = (ImageView) findViewById(R.id.imgPopBbsThreadDetailReplyImg);
		imgCountView = (TextView) findViewById(R.id.tvPopBbsThreadDetailReplyImgCount);
		titleView = (TextView) findViewById(R.id.tvPopBBSReplyTitle);
		sendView = (TextView) findViewById(R.id.tvPopBBSReplySend);
		inputEdit = (EditText) findViewById(R.id.etPopBbsThreadDetailReplyInput);
		// Caps the reply at 100000 characters.
		inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100000) });
		imagePostLayout = (BBSHorizontalImagePostLayout) findViewById(R.id.imgPopPostLayoutBBSDetailsReply);
		// The keyboard starts hidden and is raised by showSoft. Resize mode keeps the input above
		// the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// A tap on the root area outside the inner controls closes the dialog.
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != actionListener) {
					actionListener.onCancelClick();
				}
				dismiss();
			}
		});

		// This icon only notifies the listener; the permission and picker flow is started by the
		// strip's add button instead.
		imgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != actionListener) {
					actionListener.onImageAddClick();
				}
			}
		});

		sendView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != actionListener) {
					actionListener.onSendClick();
				}
			}
		});

		initImagePostLayoutReplyView();
		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				String content = inputEdit.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					sendView.setTextColor(activity.getResources().getColor(R.color.color_d7d7d7));
					sendView.setClickable(false);
				} else {
					sendView.setTextColor(activity.getResources().getColor(R.color.color_ff5e00));
					sendView.setClickable(true);
				}
				// The trimmed text is stored under this key on each change, so an empty box also
				// overwrites any earlier value.
				ConfigManager.getInstance().putString("key_thread_reply_content", content);
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back is consumed and routed through dismiss, so the keyboard hiding and alpha
				// reset also happen on back.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	public void setEditHint(String hint) {
		LogUtils.infoWithTag(TAG, "setEditHint()");
		if (null == inputEdit) {
			return;
		}
		// A null or empty hint falls back to the fixed default hint; before onCreate the call does
		// nothing.
		if (!TextUtils.isEmpty(hint)) {
			inputEdit.setHint(hint);
		} else {
			inputEdit.setHint("@楼主");
		}
	}

	public void showSoft() {
		LogUtils.infoWithTag(TAG, "showSoft()");
		// The keyboard request is posted 50 ms later on a Handler for the calling thread rather
		// than made directly, so it runs after the current show pass has finished.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AppUtils.showSoftInput(activity, inputEdit);
			}
		}, 50);
	}

	public void setActionListener(ReplyActionListener actionListener) {
		this.actionListener = actionListener;

	}

}
