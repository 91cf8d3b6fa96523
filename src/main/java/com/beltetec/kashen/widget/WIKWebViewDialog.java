/*
 * Shows a web page inside a centered dialog with an optional title, cancel button and confirm
 * button. The nested Builder collects the texts, cancelability and a DialogActionListener through
 * chained setters; create() then inflates the layout, starts loading the URL, hooks the web view's
 * callbacks so the progress bar hides once loading finishes or fails, and sizes the window to 90%
 * of the screen width and 65% of its height. Button clicks are handed to the listener together
 * with the dialog; nothing here dismisses the dialog, so the listener decides whether to close it.
 */
package com.beltetec.kashen.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.webview.WIKWebView;

public class WIKWebViewDialog extends AlertDialog {
	/**
	 * Holds both the settings and, after create(), the views it inflated; setters must be called
	 * before create() because their values are read only there.
	 */
	public static class Builder<T> {
		private Context context;
		private DialogActionListener listener;

		private LinearLayout rootLayout;
		private TextView titleView;
		private TextView cancelView;
		private TextView confirmView;
		private ProgressBar progressBar;

		private String title;
		private String confirmText;
		private String cancelText;
		/**
		 * Defaults to false, so unless setCancelable(true) is called, neither the back key nor a
		 * touch outside closes the dialog.
		 */
		private boolean cancelable;

		private String url;
		private WIKWebView webView;
		/**
		 * Created lazily and kept, so a second create() on the same Builder reuses this dialog but
		 * inflates a fresh layout and replaces its view.
		 */
		private WIKWebViewDialog dialog;

		public Builder(Context context, String url) {
			super();
			this.context = context;
			this.url = url;
		}

		public Builder<T> setConfirmText(String confirmText) {
			this.confirmText = confirmText;
			return this;
		}

		public Builder<T> setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder<T> setCancelText(String cancelText) {
			this.cancelText = cancelText;
			return this;
		}

		public Builder<T> setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder<T> setListener(DialogActionListener listener) {
			this.listener = listener;
			return this;
		}

		public WIKWebViewDialog create() {
			if (dialog == null) {
				dialog = new WIKWebViewDialog(context);
			}

			LayoutInflater inflater = LayoutInflater.from(context);
			// No parent is given because the view is handed to AlertDialog.setView, which attaches
			// it.
			View root = inflater.inflate(R.layout.wik_webview_dialog, null);
			dialog.setView(root);

			rootLayout = (LinearLayout) root
					.findViewById(R.id.llWebViewDialogRoot);

			titleView = (TextView) root
					.findViewById(R.id.tvWebViewDialogTitle);
			cancelView = (TextView) root
					.findViewById(R.id.tvWebViewDialogCancel);
			confirmView = (TextView) root
					.findViewById(R.id.tvWebViewDialogConfirm);
			webView = (WIKWebView) root.findViewById(R.id.webViewDialog);
			progressBar = (ProgressBar)root.findViewById(R.id.progressBarWebViewDialog);

			webView.loadUrl(url);

			// The cast requires the web view to sit directly in a RelativeLayout in the layout
			// file; any other parent type throws ClassCastException here.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();

			params.leftMargin = AppUtils.dip2px(context, 10.0F);
			params.rightMargin = AppUtils.dip2px(context, 10.0F);

			webView.setLayoutParams(params);

			webView.setWIKWebViewListener(new WIKWebView.WIKWebViewListener() {
				@Override
				public void onLoadingStarted() {
				}

				@Override
				public void onRefresh() {
				}

				@Override
				public void onRefreshEnabledChanged(boolean enabled) {
				}

				@Override
				public void onBackRequested() {
				}

				@Override
				public void onPageStarted(String url) {
				}

				@Override
				public void onProgressChanged(int progress, boolean finished, Object object) {

				}

				public void onTitleReceived(String title) {

				}

				@Override
				public void onReceivedError(int errorCode, String description, String failingUrl) {
					// Error and finish both hide the bar, so it stays visible only while a page is
					// loading.
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public boolean shouldInterceptUrl(String url) {
					// Returning false leaves every URL to the web view's own loading.
					return false;
				}

				@Override
				public void onPageFinished(String url) {
					progressBar.setVisibility(View.GONE);
				}

				public void onDisplayChanged(boolean display) {

				}

				public void onClose() {
					// A close reported by the web view shows the progress bar again.
					progressBar.setVisibility(View.VISIBLE);
				}

				public void onPageLoadComplete() {

				}

				public void onPageReady() {
				}

				@Override
				public void setNavBarTitle(String title) {

				}
			});

			// TextUtils.isEmpty treats null and "" the same, so an unset title hides the title
			// view.
			if (!TextUtils.isEmpty(title)) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);
			} else {
				titleView.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(cancelText)) {
				cancelView.setText(cancelText);
				cancelView.setVisibility(View.VISIBLE);
			} else {
				cancelView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(confirmText)) {
				confirmView.setVisibility(View.VISIBLE);
				confirmView.setText(confirmText);
			} else {
				confirmView.setVisibility(View.GONE);
			}

			// The listener is read at click time and may be null, in which case the button does
			// nothing.
			cancelView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            });
			confirmView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onConfirm(dialog);
                }
            });

			Window window = dialog.getWindow();
			if (window != null) {
				window.setGravity(Gravity.CENTER);
				WindowManager.LayoutParams wl = window.getAttributes();
				// The cast truncates; on a 1080 x 1920 screen the window becomes 972 pixels wide
				// (0.9 x 1080) and 1248 pixels high (0.65 x 1920).
				wl.height = (int) (0.65 * AppUtils
						.getScreenHeight(context));
				wl.width = (int) (0.9 * AppUtils
						.getScreenWidth(context));
				window.setAttributes(wl);
			}

			// One flag controls both the back key and touches outside the dialog.
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(cancelable);
			return dialog;
		}
	}

	/**
	 * Both callbacks receive the dialog so the caller can dismiss it, since the buttons do not.
	 */
	public interface DialogActionListener {
		void onConfirm(WIKWebViewDialog dialog);

		void onCancel(WIKWebViewDialog dialog);
	}

	public WIKWebViewDialog(Context context) {
		// Uses the app's list dialog style as the theme; the protected constructor lets a caller
		// pick another theme.
		super(context, R.style.list_dialog_style);
	}

	protected WIKWebViewDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
