/*
 * Shows a placeholder for empty lists, made of an image, a description and an action text,
 * inflated into this LinearLayout. setImageViewResourcesByType switches the image between a
 * loading animation, a no-network picture and a data-exception picture. It also sets the
 * description from a per-type string when one has been given. EmptyViewBuilder gathers the
 * settings and applies them in build(), and it keeps and reuses the one view it creates, so later
 * builds update that same view.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.kashen.R;

public class EmptyView extends LinearLayout {

	/**
	 * The two named states; any other value, including DATA_EXCEPTION, selects the data-exception
	 * picture.
	 */
	public static final int LOADING = 0x01;
	public static final int NO_NETWORK = 0x02;
	public static final int DATA_EXCEPTION = 0x03;

	private ImageView mImageViewImg;
	private TextView view_listview_empty_des;
	private TextView view_listview_empty_action;
	private EmptyViewBuilder mEmptyViewBuilder;
	private String loadingContent;
	private String noNetWorkContent;
	private String dataExceptionContent;

	public EmptyView(Context context) {
		this(context, null, 0);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addViewInthis();
	}

	public void enableActionView(boolean isEnable) {
		// INVISIBLE rather than GONE keeps the action text's space, so the layout does not shift
		// when it is toggled.
		view_listview_empty_action.setVisibility(isEnable ? View.VISIBLE
				: View.INVISIBLE);
	}

	private void addViewInthis() {
		// Inflating with this as the parent attaches the layout's views directly to this view.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.view_listview_empty_view, this);
		mImageViewImg = (ImageView) view
				.findViewById(R.id.view_listview_empty_iv);
		view_listview_empty_des = (TextView) view
				.findViewById(R.id.view_listview_empty_des);
		view_listview_empty_action = (TextView) view
				.findViewById(R.id.view_listview_empty_action);
		enableActionView(true);
	}

	public void setContent(String content) {
		view_listview_empty_des.setText(content);
	}
	
	public void setContent(int contextRes) {
		view_listview_empty_des.setText(getResources().getString(contextRes));
	}
	
	public void setImageViewResources(int resourcesId) {
		mImageViewImg.setImageResource(resourcesId);
	}

	public void onActionBtnClick(String btntext, View.OnClickListener clilener) {
		enableActionView(true);
		view_listview_empty_action.setText(btntext);
		// A null listener keeps any listener set earlier.
		if (clilener != null) {
			view_listview_empty_action.setOnClickListener(clilener);
		}
	}

	public ImageView getImageView() {
		return mImageViewImg;
	}

	/** Text shown when setImageViewResourcesByType switches to LOADING. */
	public void setLoadingContent(String content) {
		loadingContent = content;
	}

	/** Text shown when setImageViewResourcesByType switches to NO_NETWORK. */
	public void setNoNetWorkContent(String content) {
		noNetWorkContent = content;
	}

	/** Text shown when setImageViewResourcesByType switches to any other type. */
	public void setDataExceptionContent(String content) {
		dataExceptionContent = content;
	}

	public void setImageViewResourcesByType(int type) {
		if(type == LOADING){
			
			// The picture is set as the background, not the image source, so setImageViewResources
			// draws on top of it.
			mImageViewImg.setBackgroundResource(R.drawable.data_loading_anim);
			
			Drawable background = mImageViewImg.getBackground();
			// The animation is started only if it is not already running, so repeated LOADING
			// calls do not restart it.
			if( null != background && background instanceof AnimationDrawable){
				AnimationDrawable mAnimDraw = (AnimationDrawable) mImageViewImg.getBackground();
				if (!mAnimDraw.isRunning()) {
					mAnimDraw.start();
				}
			}
		}else if (type == NO_NETWORK){
			mImageViewImg.setBackgroundResource(R.drawable.no_network);
		}else {
			mImageViewImg.setBackgroundResource(R.drawable.data_exception);
		}
		// The type picks the text to show; if that text was never set, the description keeps its
		// current text.
		String content = type == LOADING ? loadingContent : type == NO_NETWORK ? noNetWorkContent : dataExceptionContent;
		if (content != null) {
			setContent(content);
		}

	}


	/**
	 * The builder this view was built with. It keeps its settings, so a caller changes only what
	 * differs and calls build() again, which applies them to this same view.
	 */
	public EmptyViewBuilder getEmptyViewBuilder() {
		return mEmptyViewBuilder;
	}

	public static class EmptyViewBuilder {
		private final Context context;
		private EmptyView emptyView;
		/**
		 * Defaults: the data-exception picture, no top padding, and the action shown as long as it
		 * has text.
		 */
		private int type = DATA_EXCEPTION;
		private String content;
		private boolean showRetry = true;
		private String buttonText;
		private View.OnClickListener buttonListener;
		private int marginTop;

		public EmptyViewBuilder(Context context) {
			this.context = context;
		}

		/** LOADING, NO_NETWORK or any other type (data exception / no data). */
		public EmptyViewBuilder setType(int type) {
			this.type = type;
			return this;
		}

		public EmptyViewBuilder setContent(String content) {
			this.content = content;
			return this;
		}

		/** Shows or hides the action button (shown only once it has a text). */
		public EmptyViewBuilder setShowRetry(boolean showRetry) {
			this.showRetry = showRetry;
			return this;
		}

		/** Text and click listener of the action button, which is then shown. */
		public EmptyViewBuilder setButton(String text, View.OnClickListener listener) {
			this.buttonText = text;
			this.buttonListener = listener;
			return this;
		}

		public EmptyViewBuilder setMarginTop(int marginTop) {
			this.marginTop = marginTop;
			return this;
		}

		public EmptyView build() {
			// Only the first build creates the view; later builds apply the settings to that same
			// view and return it.
			if (emptyView == null) {
				emptyView = new EmptyView(context);
				emptyView.mEmptyViewBuilder = this;
			}
			emptyView.setImageViewResourcesByType(type);
			if (content != null) {
				emptyView.setContent(content);
			}
			if (buttonText != null) {
				emptyView.onActionBtnClick(buttonText, buttonListener);
				// The button's text and listener are applied before showRetry, so
				// setShowRetry(false) can still hide a button that has text.
				emptyView.enableActionView(showRetry);
			} else {
				// An action button with no text (none set through setButton) has nothing to offer.
				emptyView.enableActionView(showRetry && emptyView.view_listview_empty_action.length() > 0);
			}
			// marginTop is applied as top padding of the view, and the other padding values are
			// kept as they are.
			emptyView.setPadding(emptyView.getPaddingLeft(), marginTop,
					emptyView.getPaddingRight(), emptyView.getPaddingBottom());
			return emptyView;
		}
	}

}
