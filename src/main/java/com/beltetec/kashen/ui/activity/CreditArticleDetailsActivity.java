/*
 * Shows one credit article's details. It reads an ArticleEntity and a title from the launching
 * intent and requests the details through WIKRequestManager. The callBack method either renders
 * the returned HTML title and content, or shows an empty view whose action retries the request.
 * MyImageGetter resolves each image in the HTML from a local cache file, showing a default
 * drawable while a missing file downloads. A finished download posts the content to mHandler,
 * which re-parses the whole HTML so the newly cached image is picked up.
 */
package com.beltetec.kashen.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.entity.respone.CreditArticleDetailsRspEntity;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.cache.IHttpProcessNotify;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.io.File;

public class CreditArticleDetailsActivity extends BaseActivity implements
		WIKRequestManager.OnRequestCallBackListener {
	
	/**
	 * Intent extra key for the titlebar text; a missing or empty value falls back to a fixed
	 * default title.
	 */
	public static final String EXTRA_TITLE = "title";

	private WIKTitlebar mTitlebar;
	private LinearLayout llEmpty;
	private ScrollView scrollView;

	private TextView tvContent; 
	private TextView tvTitle;
	private TextView tvEmptyAction;
	private TextView tvEmptyDes;

	private WIKRequestManager mWIKRequestManager;

	private ArticleEntity parentArticleEntity;
	private String title = "";

	private static final int MSG_ASYNC_REFRESH_CONTENT = 0;

	/**
	 * Starts at 0 and only grows, so the greater-than-zero check in the handler passes on every
	 * message.
	 */
	private int mRetryOrLoadImageCount = 0;

	// Re-renders the article content once a referenced image has been downloaded
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ASYNC_REFRESH_CONTENT:
				if (msg.obj != null
						&& msg.obj instanceof String) {
					// Every image-ready message bumps this counter and it is never reset; every
					// message re-renders the content.
					mRetryOrLoadImageCount++;
					if (mRetryOrLoadImageCount > 0) {
						String content = (String) msg.obj;
						// The current getter is reused, so its stored content is what later
						// downloads resend.
						if (mMyImageGetter == null) {
							mMyImageGetter = new MyImageGetter(content);
						}
						// Html.fromHtml calls the getter again for each img tag: images now cached
						// load from file, and any still missing start another download.
						Spanned sp = Html.fromHtml(content, mMyImageGetter,
								null);
						tvContent.setText(sp);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Placeholder for images that are not cached yet or that fail to decode; it is loaded in
	 * initUI before any content is rendered.
	 */
	private Drawable mDrawableDefault = null;
	private MyImageGetter mMyImageGetter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_credit_article_detail);
		super.onCreate(savedInstanceState);
		initUI();
		initData();
	}

	private void initUI() {
		mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarCreditArticleDetail);
		mTitlebar.setTitlebarTitle("");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

			@Override
			public void onRightViewClick(Object target) {

			}

			@Override
			public void onLeftViewClick(Object target) {
				CreditArticleDetailsActivity.this.finish();
			}
		});
		
		mDrawableDefault = getResources().getDrawable(R.drawable.icon_sale_default);

		scrollView = (ScrollView) findViewById(R.id.credit_article_detail_sv);

		llEmpty = (LinearLayout) findViewById(R.id.credit_article_detail_emptys_ll);
		tvEmptyDes = (TextView) findViewById(R.id.view_listview_empty_des);
		tvEmptyAction = (TextView) findViewById(R.id.view_listview_empty_action);

		tvTitle = (TextView) findViewById(R.id.credit_article_detail_title_tv);
		tvContent = (TextView) findViewById(R.id.credit_article_detail_content_tv);

		// Both the content and the empty view start hidden until the first response decides which
		// one to show.
		scrollView.setVisibility(View.GONE);
		llEmpty.setVisibility(View.GONE);
	}

	private void initData() {
		mWIKRequestManager = new WIKRequestManager(this, this);

		if(getIntent() != null){
			// The extra is keyed by ArticleEntity's canonical class name; if it is absent,
			// requestCreditArticleDetail returns without a request and both views stay hidden.
			parentArticleEntity = (ArticleEntity) getIntent().getSerializableExtra(ArticleEntity.class.getCanonicalName());
			title = getIntent().getExtras().getString(EXTRA_TITLE);
			if(TextUtils.isEmpty(title)){
				title = "详情";
			}
		}
		
		mTitlebar.setTitlebarTitle(title);
		requestCreditArticleDetail();
	} 
 
	private void showEmptyView() {
		scrollView.setVisibility(View.GONE);
		llEmpty.setVisibility(View.VISIBLE);
	}

	private void hideEmptyView() {
		scrollView.setVisibility(View.VISIBLE);
		llEmpty.setVisibility(View.GONE);
	}

	private void onStartRefreshing() {
		mTitlebar.onStartRefreshing();
	}

	private void onRefreshCompleted() {
		mTitlebar.onRefreshCompleted();
	}

	@Override
	public void onProcess(int process) {

	}

	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object result, Object otherParams) {
		// The titlebar's refresh indicator is stopped on every callback, success or failure,
		// before any other check.
		onRefreshCompleted();

		if (params == null || resultCode != WIKNetConfig.ResultCode.SUCCEED) {
			failNetworkShowEmptyView();
			return;
		}

		switch (params.getActionCode()) {
		case CREDIT_ARTICLE_DETAILS:
			// A null result or one of the wrong type returns silently and leaves the views as they
			// were.
			if (result == null || !(result instanceof CreditArticleDetailsRspEntity)) {
				return;
			}
			CreditArticleDetailsRspEntity rspEntity = (CreditArticleDetailsRspEntity) result;
			if (rspEntity == null) {
				return;
			}
			// Code "200" renders the article. "505000" only toasts the server message with the
			// code appended, e.g. "msg[505000]", and leaves the views as they are. Any other code
			// shows the retry view.
			if ("200".equals(rspEntity.getCode())) {
				dealCreditArticleDetailSuccess(rspEntity.getArticleEntity());
			} else if ("505000".equals(rspEntity.getCode())) {
				ToastUtil.showToast(this, rspEntity.getMessage() + "[" + rspEntity.getCode() + "]");
			} else {
				failNetworkShowEmptyView();
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Each call sets a new click listener on the empty view's action, so tapping it reruns
	 * requestCreditArticleDetail.
	 */
	private void failNetworkShowEmptyView() {
		showEmptyView();
		tvEmptyAction.setVisibility(View.VISIBLE);
		tvEmptyDes.setText(getResources().getString(R.string.apply_card_list_net_fail));
		tvEmptyAction.setText(getResources().getString(R.string.apply_card_list_refresh_too));
		tvEmptyAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestCreditArticleDetail();
			}
		});

	}

	private void requestCreditArticleDetail() {
		// With networking disabled, only a toast is shown; no refresh indicator starts and the
		// views stay unchanged.
		if(NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED){
			ToastUtil.showToast(this, this.getResources().getString(R.string.apply_card_list_net_fail));
			return;
		}
		if(parentArticleEntity == null){
			return;
		}
		// The indicator started here is stopped in callBack.
		onStartRefreshing();
		mWIKRequestManager.requestCreditArticleDetails(parentArticleEntity.getArticleId());
	}
	
	private class MyImageGetter implements Html.ImageGetter {

		/**
		 * The full article HTML, handed to the handler after a download so the whole article can
		 * be parsed again.
		 */
		private String content = "";

		public MyImageGetter(String content) {
			this.content = content;
		}

		@Override
		public Drawable getDrawable(String source) {
			// LoadUtils derives the cache path from the source URL; whether that file exists
			// decides between loading it and downloading it.
			String filePath = LoadUtils.getImageCacheFilePath(source);
			File file = new File(filePath);
			Drawable imgDrawable = mDrawableDefault;

			// Not cached yet: download it and refresh the content when done
			if (TextUtils.isEmpty(filePath) || file == null || !file.exists()
					|| !file.isFile()) {
				// The placeholder is returned at once while this download runs.
				LoadUtils.loadImageFile(source, new IHttpProcessNotify() {

					@Override 
					public void onProcessChange(String url, long load,
							long pro) {
					}

					@Override
					public void onSuccess(String url, File file) {
						// If the reported file is missing, no message is sent, so the placeholder
						// stays in place.
						if (file == null || !file.exists() || !file.isFile()) {
							return;
						}
						Message msg = new Message();
						msg.what = MSG_ASYNC_REFRESH_CONTENT;
						msg.obj = content;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFailed(String url, Exception ex, String msg) {
					}

				});
			} else {
				// createFromPath can return null for a file it cannot decode; the check below then
				// falls back to the placeholder.
				imgDrawable = Drawable.createFromPath(filePath);
			}

			if (imgDrawable == null) {
				imgDrawable = mDrawableDefault;
			}
			// Every image, downloaded or placeholder, is sized to its own intrinsic size.
			imgDrawable.setBounds(0, 0, imgDrawable.getIntrinsicWidth(),
					imgDrawable.getIntrinsicHeight());
			return imgDrawable;
		}

	}

	private void dealCreditArticleDetailSuccess(ArticleEntity articleEntity) {
		if (articleEntity == null) {
			return;
		}
		hideEmptyView();
		tvTitle.setText(articleEntity.getTitle());
		// A fresh getter replaces any earlier one, so downloads from now on re-render this
		// article's content.
		mMyImageGetter = new MyImageGetter(articleEntity.getContent());
		Spanned sp = Html.fromHtml(articleEntity.getContent(), mMyImageGetter, null);
		tvContent.setText(sp);
		// LinkMovementMethod makes the links in the rendered HTML clickable.
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());
	}

}
