/*
 * Shows one forum thread as a pull-to-refresh list with two headers: a card with the thread itself
 * and a list of expert posts, followed by paged ordinary posts. Each ordinary post has a nested,
 * collapsible list of short replies. onCreate builds the views, reads the thread id from the
 * intent and starts the first detail request, and every network result returns through callBack.
 * callBack fills the headers only for page 1, and it either replaces or appends ordinary posts
 * depending on isPullDownToRefresh. The pull handlers, the popup menu actions and callBack share
 * pageNum, desc, isOnlyShowMe and isHadNext, and each action that restarts the list sets pageNum
 * back to 1 before requesting. A row's reply or report button passes its post to
 * mBBSSendPostListener, which stores postId or reportPostId for the later send or report request.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSPostEntity;
import com.beltetec.kashen.entity.BBSPostSimpleEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSTalkDetailsRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.BBSReportDialog;
import com.beltetec.kashen.widget.ScrollViewContainsListView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * 话题详情界面
 * 
 */
public class BBSTalkDetailActivity extends BaseActivity implements
		WIKRequestManager.OnRequestCallBackListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		View.OnClickListener {
	/**
	 * Intent extra key read by initData; its String value becomes threadId, and if the extra is
	 * absent threadId stays empty and is still sent with every request.
	 */
	public static final String EXTRA_TID = "tid";
	/** 列表显示 */
	private PullToRefreshListView mPullToRefreshListView;
	/** 父布局 */
	private View mParentView;
	/** 标题栏 */
	private WIKTitlebar mTitleBar;
	/** 列表尾部 */
	private View mTalkDetailFootView;
	/** 列表头部 */
	private View mCardHeadView = null;
	/** 精华列表头部 */
	private View mExpertHeadView = null;
	/** 标题布局 */
	private ImageView mImageViewTalkDetailIcon;
	/**
	 * The card header views below are found once in creatCardHeadView and filled from the page-1
	 * response in initHeaderData.
	 */
	private TextView mTextViewTalkDetailTitle;
	private TextView mTextViewTalkDetailTime;
	private TextView mTextViewTalkDetailViews;
	private TextView mTextViewTalkDetailContent;
	private ScrollViewContainsListView mListivewTalkDetailExpers;
	/** 下拉框 */
	private PopupWindow mOrderByPopupWindow;
	/**
	 * Root of the popup menu layout, inflated only on the first showOrderByPopUp call and then
	 * reused together with the PopupWindow.
	 */
	private View operationView = null;
	private LinearLayout mBBSTalkDetailMorePop;
	private TextView mTvTalkDetailMoreOrderZhengxu;
	private TextView mTvTalkDetailMoreAll;
	private TextView mTvTalkDetailMoreMine;
	/** 底部发表view */
	private EditText mEdTalkDetailContent;
	private TextView mTvTalkDetailSend;
	/** 数据 */
	private String forumId = "";
	/**
	 * Id of the post the next reply targets; set by the row reply action and reset to empty by
	 * refreshEditTextHintText whenever it is given an empty name.
	 */
	private String postId = "";
	private String threadId = "";
	/**
	 * Sent with every detail request; the order menu item flips it, and
	 * updateTalkDetailMoreOrderViews labels that item from its current value.
	 */
	private boolean desc = true;// 是否倒序
	private boolean isOnlyShowMe = false;// 是否只显示自己
	/**
	 * Page to request next, starting at 1; fresh loads reset it to 1, and callBack advances it
	 * only after a page returns at least one ordinary post. Example: page 1 returns posts so
	 * pageNum becomes 2, a pull-up then asks for page 2, and if that page is empty pageNum stays 2
	 * and isHadNext turns false.
	 */
	private int pageNum = 1;
	/**
	 * Replaced by every detail result; while it is still null (no detail response yet) a pull-up
	 * refuses to load more.
	 */
	private BBSTalkDetailsRspEntity mBBSTalkDetailsRspEntity = null;// 保存请求的全部数据
	/**
	 * Activity-owned copies of the post lists; the adapters copy them in setData, so changes here
	 * only reach the screen after setData is called again.
	 */
	private ArrayList<BBSPostEntity> mExpertPostList = new ArrayList<BBSPostEntity>();// 精华数据
	private ArrayList<BBSPostEntity> mNormalPostList = new ArrayList<BBSPostEntity>();// 普通数据
	private ExpertPostAdapter mExpertAdapter = null;
	private NormalPostAdapter mNormalPostAdapter = null;
	/** 请求管理器 */
	private WIKRequestManager mWIKRequestManager;
	/** 标记是否还有下一页 */
	private boolean isHadNext = true;
	/** 是否下拉刷新 */
	private boolean isPullDownToRefresh = false;
	/** 举报对话框 */
	private BBSReportDialog mBBSReportDialog = null;
	/** 举报的帖子id */
	private String reportPostId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept because showOrderByPopUp later anchors the popup to it.
		mParentView = getLayoutInflater().inflate(
				R.layout.activity_bbs_talk_details, null);
		setContentView(mParentView);
		// initView must run first, since initData attaches the adapter to the list view that
		// initView looks up.
		initView();
		initData();
	}

	/**
	 * Number of short replies a collapsed post row shows; it also drives the show-more button and
	 * NormalSimplePostAdapter.getCount. Example: with 8 replies the row shows 5 and offers to show
	 * all 8; with 3 replies all 3 show and the button is hidden.
	 */
	private int mShowSimplePostDefaultNum = 5;

	/** 初始化控件 */
	private void initView() {
		initTitleBar();
		/**输入和发表*/
		mEdTalkDetailContent = (EditText) findViewById(R.id.edTalkDetailContent);
		mTvTalkDetailSend = (TextView) findViewById(R.id.tvTalkDetailSend);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listivewTalkDetail);
		// BOTH enables both handlers: pulling down reloads page 1 and pulling up requests the page
		// in pageNum.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setPullToRefreshOverScrollEnabled(true);
		// The card header is added before the expert header, so it stays at the top; callBack may
		// later remove the expert header when there are no expert posts.
		mPullToRefreshListView.getRefreshableView().addHeaderView(
				creatCardHeadView());
		mPullToRefreshListView.getRefreshableView().addHeaderView(
				creatExpertHeadView());
		// The footer is only inflated here; callBack adds it when the ordinary list is empty and
		// removes it otherwise.
		mTalkDetailFootView = LayoutInflater.from(this).inflate(
				R.layout.view_bbs_talk_detail_footview, null);
		// Only the send button is registered here; the popup menu items register the same onClick
		// in showOrderByPopUp.
		mTvTalkDetailSend.setOnClickListener(this);
	}

	/** 创建精华头部 */
	private View creatExpertHeadView() {
		mExpertHeadView = LayoutInflater.from(this).inflate(
				R.layout.view_bbs_talk_detail_expert_header, null);
		mListivewTalkDetailExpers = (ScrollViewContainsListView) mExpertHeadView
				.findViewById(R.id.listivewTalkDetailExpers);
		// The expert adapter is created together with its header so callBack can fill it on the
		// first page.
		mExpertAdapter = new ExpertPostAdapter(this);
		mListivewTalkDetailExpers.setAdapter(mExpertAdapter);
		return mExpertHeadView;
	}

	/** 创建卡片头部 */
	private View creatCardHeadView() {
		mCardHeadView = LayoutInflater.from(this).inflate(
				R.layout.view_bbs_talk_detail_card_header, null);
		mImageViewTalkDetailIcon = (ImageView) mCardHeadView
				.findViewById(R.id.imageViewTalkDetailIcon);
		mTextViewTalkDetailTitle = (TextView) mCardHeadView
				.findViewById(R.id.textViewTalkDetailTitle);
		mTextViewTalkDetailTime = (TextView) mCardHeadView
				.findViewById(R.id.textViewTalkDetailTime);
		mTextViewTalkDetailViews = (TextView) mCardHeadView
				.findViewById(R.id.textViewTalkDetailViews);
		mTextViewTalkDetailContent = (TextView) mCardHeadView
				.findViewById(R.id.textViewTalkDetailContent);

		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set first
		// to a 15dp square.
		Drawable drawableLeft = getResources().getDrawable(
				R.drawable.bbs_home_time);
		drawableLeft.setBounds(0, 0,
				WIKUtils.dip2px(BBSTalkDetailActivity.this, 15),
				WIKUtils.dip2px(BBSTalkDetailActivity.this, 15));
		mTextViewTalkDetailTime.setCompoundDrawablePadding(10);
		mTextViewTalkDetailTime.setCompoundDrawables(drawableLeft, null, null,
				null);

		// Same bounds-then-attach pattern as above, with a 17dp square for the view-count icon.
		Drawable mTVhotDTDrawable = getResources().getDrawable(
				R.drawable.bbs_invitation_detal_xianshi);
		mTVhotDTDrawable.setBounds(0, 0,
				WIKUtils.dip2px(BBSTalkDetailActivity.this, 17),
				WIKUtils.dip2px(BBSTalkDetailActivity.this, 17));
		mTextViewTalkDetailViews.setCompoundDrawablePadding(10);
		mTextViewTalkDetailViews.setCompoundDrawables(mTVhotDTDrawable, null,
				null, null);
		return mCardHeadView;
	}

	/** 初始化标题栏 */
	private void initTitleBar() {
		mTitleBar = (WIKTitlebar) findViewById(R.id.wikTitleBarTalkDetail);
		mTitleBar.setTitlebarTitle("热门话题");
		mTitleBar.setTitlebarLeftImageView(R.drawable.all_back_down);
		// The right icon opens the filter and order popup, and the left icon closes the activity.
		mTitleBar
				.setTitlebarRightImageView(R.drawable.icon_more, 30, 30);
		mTitleBar
				.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

					@Override
					public void onRightViewClick(Object v) {
						showOrderByPopUp(mTitleBar
								.getTitlebarRightImageView());
					}

					@Override
					public void onLeftViewClick(Object v) {
						BBSTalkDetailActivity.this.finish();
					}
				});
	}

	private void initData() {
		// Both checks guard getExtras, so launching without the extra keeps the default empty
		// threadId.
		if (getIntent() != null && getIntent().hasExtra(EXTRA_TID)) {
			threadId = getIntent().getExtras().getString(EXTRA_TID);
		}
		// 初始化请求管理器
		mWIKRequestManager = new WIKRequestManager(this, this);
		mNormalPostAdapter = new NormalPostAdapter(this);
		// The adapter is set on the pull-to-refresh wrapper, which places it below the two header
		// views added in initView.
		mPullToRefreshListView.setAdapter(mNormalPostAdapter);
		LogicTalkDetail();
	}

	/** 获得话题详情 */
	private void LogicTalkDetail() {
		// When offline no request is made, so the refresh indicator must be stopped here; posting
		// it to a Handler runs it after the current pull callback returns rather than inside it.
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this,
					getResources().getString(R.string.net_fail));
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			});
		} else {
			// The title bar indicator started here is stopped in callBack for any result.
			mTitleBar.onStartRefreshing();
			mWIKRequestManager.requestBBSTalkDetails(threadId, desc,
					isOnlyShowMe, pageNum);
		}
	}

	/** 发表回复 */
	private void logicSendTalk(String Content) {
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this,
					getResources().getString(R.string.net_fail));
		} else {
			showDefaultLoadingDialog();
			// Sends the forum id from the header data, the thread id from the intent and postId,
			// which is empty unless a row's reply action chose a post.
			mWIKRequestManager.requestBBSPostSend(forumId, threadId, postId, Content);
		}
	}

	/** 举报 */
	private void logicTalkReport(String reportContent) {
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this,
					getResources().getString(R.string.net_fail));
		} else {
			showDefaultLoadingDialog();
			// reportPostId was stored by reportPost just before the dialog was shown.
			mWIKRequestManager.requestBBSReport(forumId, threadId, reportPostId,
					reportContent);
		}
	}

	/** 下拉刷新 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
		// Marks replace mode, so the next successful page clears the ordinary list instead of
		// appending to it.
		isPullDownToRefresh = true;
		pageNum = 1;
		LogicTalkDetail();
	}

	/** 上拉加载 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
		// Loading more is refused when no detail response exists yet or the last page came back
		// empty or failed; the toast and the indicator stop are posted so they run after this
		// callback returns.
		if (mBBSTalkDetailsRspEntity == null || !isHadNext) {
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					ToastUtil.showToast(BBSTalkDetailActivity.this,
							getResources().getString(R.string.no_more_data));
					mPullToRefreshListView.onRefreshComplete();
				}
			});
			return;
		} else {
			// Append mode; pageNum already points at the next page because callBack advanced it.
			isPullDownToRefresh = false;
			LogicTalkDetail();
		}
	}

	/** 进度 */
	@Override
	public void onProcess(int progress) {

	}

	@Override
	public void callBack(WIKNetConfig.ResultCode result, WIKNetParams params,
			Object out, Object in) {
		// Every result, successful or not and of any action, first stops all three loading
		// indicators.
		mPullToRefreshListView.onRefreshComplete();
		mTitleBar.onRefreshCompleted();
		dismissLoadingDialog();
		// A failed result or null params does nothing beyond stopping the indicators above.
		if (params != null && result == WIKNetConfig.ResultCode.SUCCEED) {
			if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_TALK_DETAILS) {
				// 获取热门话题列表数据
				if (out != null && out instanceof BBSTalkDetailsRspEntity) {
					mBBSTalkDetailsRspEntity = (BBSTalkDetailsRspEntity) out;
					if (mBBSTalkDetailsRspEntity != null
							&& "200"
									.equals(mBBSTalkDetailsRspEntity.getCode())) {
						// pageNum is tested before it is incremented below, so the header and
						// expert data are only applied for a first-page response.
						if (pageNum == 1) {
							// 首页才请求头部数据
							if (mBBSTalkDetailsRspEntity.getTalkDetails() != null) {
								initHeaderData();
							}
							// 精华数据
							if (mBBSTalkDetailsRspEntity.getExpertPostList() != null
									&& mBBSTalkDetailsRspEntity
											.getExpertPostList().size() > 0) {
								mExpertPostList.clear();
								mExpertPostList
										.addAll(mBBSTalkDetailsRspEntity
												.getExpertPostList());
								mExpertAdapter.setData(mExpertPostList);
							} else {
								// The expert header is removed only when there is no expert data
								// now and the adapter holds none from earlier; nothing shown here
								// adds it back.
								if (mExpertAdapter.getCount() <= 0) {
									mPullToRefreshListView
											.getRefreshableView()
											.removeHeaderView(mExpertHeadView);
								}
							}
						}
						// 普通数据
						if (mBBSTalkDetailsRspEntity.getNormalPostList() != null
								&& mBBSTalkDetailsRspEntity.getNormalPostList()
										.size() > 0) {
							// Example: after a reply, pageNum is 1 and replace mode is on, so a
							// response with 10 posts replaces the list and leaves pageNum at 2; a
							// later pull-up with 10 more appends them for 20 rows and pageNum 3.
							if (isPullDownToRefresh) {// 下拉刷新
								mNormalPostList.clear();
							}
							// A non-empty page always re-enables pull-up loading, even if an
							// earlier page had ended it.
							isHadNext = true;
							pageNum++;
							mNormalPostList.addAll(mBBSTalkDetailsRspEntity
									.getNormalPostList());
							mNormalPostAdapter.setData(mNormalPostList);
						} else {
							isHadNext = false;
						}
					} else {
						// Any non-200 code ends paging; code 505000 shows the server message with
						// the code in brackets, and other codes show a generic toast.
						isHadNext = false;
						if (mBBSTalkDetailsRspEntity != null
								&& "505000".equals(mBBSTalkDetailsRspEntity
										.getCode())) {
							ToastUtil
									.showToast(
											BBSTalkDetailActivity.this,
											mBBSTalkDetailsRspEntity
													.getMessage()
													+ "["
													+ mBBSTalkDetailsRspEntity
															.getCode() + "]");
						} else {
							ToastUtil.showToast(BBSTalkDetailActivity.this,
									"没有获取到数据");
						}
					}

					// 没有数据
					if (mNormalPostAdapter.getCount() <= 0) {
						if (mPullToRefreshListView.getRefreshableView()
								.getFooterViewsCount() > 0) {
							mPullToRefreshListView
									.getRefreshableView().removeFooterView(
											mTalkDetailFootView);
						}
						mPullToRefreshListView.getRefreshableView()
								.addFooterView(mTalkDetailFootView);
					} else {
						if (mPullToRefreshListView.getRefreshableView()
								.getFooterViewsCount() > 0) {
							mPullToRefreshListView
									.getRefreshableView().removeFooterView(
											mTalkDetailFootView);
						}

					}
				}
			} else if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_REPORT) {
				// Report results only give feedback; on success refreshEditTextHintText clears the
				// input and, given an empty name, resets postId.
				if (out != null && out instanceof BaseRspEntity) {
					BaseRspEntity mBaseRspEntity = (BaseRspEntity) out;
					if (mBaseRspEntity != null && "200".equals(mBaseRspEntity.getCode())) {
						ToastUtil.showToast(BBSTalkDetailActivity.this, "已举报");
						refreshEditTextHintText("", false);
					} else {
						ToastUtil.showToast(BBSTalkDetailActivity.this, "举报失败，请稍后再试");
					}
				}
			}else if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_POST_SEND) {
				if (out != null && out instanceof BaseRspEntity) {
					BaseRspEntity mBaseRspEntity = (BaseRspEntity) out;
					if (mBaseRspEntity != null && "200".equals(mBaseRspEntity.getCode())) {
						ToastUtil.showToast(BBSTalkDetailActivity.this, "回复成功");
						// After a successful reply the input and target post are reset, and page 1
						// is reloaded in replace mode so the new reply appears.
						refreshEditTextHintText("", false);
						isPullDownToRefresh = true;
						pageNum = 1;
						LogicTalkDetail();
					}else if(mBaseRspEntity!=null&&"505000".equals(mBaseRspEntity.getCode())){
						ToastUtil.showToast(BBSTalkDetailActivity.this, mBaseRspEntity.getMessage()+"["+mBaseRspEntity.getCode()+"]");
					}else{
						ToastUtil.showToast(BBSTalkDetailActivity.this, "回复失败，请稍后再试");
					}
				}
			}
		}
	}

	/** 初始化头部数据 */
	private void initHeaderData() {
		// Besides filling the card, this is the only place forumId is set, and later reply and
		// report requests depend on it.
		if (mBBSTalkDetailsRspEntity != null
				&& mBBSTalkDetailsRspEntity.getTalkDetails() != null) {
			forumId = mBBSTalkDetailsRspEntity.getTalkDetails().getForumId();
			BBSThreadEntity mBBSThreadEntity = mBBSTalkDetailsRspEntity
					.getTalkDetails();
			LoadUtils.displayImage(this, mImageViewTalkDetailIcon,
					mBBSThreadEntity.getExpertImgUrl(),
					R.drawable.icon_user_default,
					R.drawable.icon_user_default);
			mTextViewTalkDetailTitle.setText(mBBSThreadEntity.getSubject());

			// Repeats the same bounds and drawable setup already done in creatCardHeadView.
			Drawable drawableLeft = getResources().getDrawable(
					R.drawable.bbs_home_time);
			drawableLeft.setBounds(0, 0,
					WIKUtils.dip2px(BBSTalkDetailActivity.this, 15),
					WIKUtils.dip2px(BBSTalkDetailActivity.this, 15));
			mTextViewTalkDetailTime.setCompoundDrawablePadding(10);
			mTextViewTalkDetailTime.setCompoundDrawables(drawableLeft, null,
					null, null);

			String sendTime = WIKDateUtils.getStandardDate(mBBSThreadEntity
					.getCreateTime());
			mTextViewTalkDetailTime.setText(sendTime);
			// Concatenating with an empty string turns the count into text, so an integer count is
			// not taken as a string resource id by setText.
			mTextViewTalkDetailViews.setText(mBBSThreadEntity.getVisitCount()
					+ "");
			mTextViewTalkDetailContent.setText(mBBSThreadEntity.getContent());
		}
	}

	/**
	 * 精华数据适配器
	 * 
	 */
	public class ExpertPostAdapter extends BaseAdapter {
		/**
		 * The adapter keeps its own list, filled only by setData, so the activity's list can be
		 * cleared without affecting rows until setData runs again.
		 */
		private ArrayList<BBSPostEntity> sExpertPostList = new ArrayList<BBSPostEntity>();
		private LayoutInflater sInflator;
		private Context sContext;

		public ExpertPostAdapter(Context mContext) {
			sContext = mContext;
			sInflator = LayoutInflater.from(sContext);
		}

		/**
		 * Clears and copies, so each call fully replaces the rows; null or empty input leaves the
		 * adapter empty, and notifyDataSetChanged redraws the header list.
		 */
		public void setData(ArrayList<BBSPostEntity> data) {
			if (sExpertPostList == null) {
				sExpertPostList = new ArrayList<BBSPostEntity>();
			}
			sExpertPostList.clear();
			if (data != null && data.size() > 0) {
				sExpertPostList.addAll(data);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sExpertPostList != null ? sExpertPostList.size() : 0;
		}

		@Override
		public BBSPostEntity getItem(int position) {
			// Out-of-range positions give null, and getView then blanks the row instead of
			// throwing.
			return sExpertPostList != null && sExpertPostList.size() > position
					&& position >= 0 ? sExpertPostList.get(position) : null;
		}

		class ViewHolder {
			ImageView imgTalkDetailExperItemIcon;
			TextView tvTalkDetailExperItemName;
			TextView tvTalkDetailExperItemLevel;
			TextView tvTalkDetailExperItemJob;
			TextView tvTalkDetailExperItemTime;
			TextView tvTalkDetailExperItemContent;
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as id, or 0 for positions outside the list.
			return sExpertPostList != null
					&& sExpertPostList.size() > position ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated only when none is recycled; recycled views reuse the
			// holder stored in their untagged tag.
			if (convertView == null) {
				// 实例化
				convertView = sInflator.inflate(
						R.layout.view_bbs_talk_detail_exper_item, null);
				// 数据
				holder = new ViewHolder();
				holder.imgTalkDetailExperItemIcon = (ImageView) convertView
						.findViewById(R.id.imgTalkDetailExperItemIcon);
				holder.tvTalkDetailExperItemName = (TextView) convertView
						.findViewById(R.id.tvTalkDetailExperItemName);
				holder.tvTalkDetailExperItemLevel = (TextView) convertView
						.findViewById(R.id.tvTalkDetailExperItemLevel);
				holder.tvTalkDetailExperItemJob = (TextView) convertView
						.findViewById(R.id.tvTalkDetailExperItemJob);
				holder.tvTalkDetailExperItemTime = (TextView) convertView
						.findViewById(R.id.tvTalkDetailExperItemTime);
				holder.tvTalkDetailExperItemContent = (TextView) convertView
						.findViewById(R.id.tvTalkDetailExperItemContent);

				// Each new row gets its own time icon with 15dp bounds, because
				// setCompoundDrawables uses the bounds given.
				Drawable drawable = getResources().getDrawable(
						R.drawable.bbs_home_time);
				drawable.setBounds(0, 0,
						WIKUtils.dip2px(BBSTalkDetailActivity.this, 15),
						WIKUtils.dip2px(BBSTalkDetailActivity.this, 15));
				holder.tvTalkDetailExperItemTime.setCompoundDrawablePadding(10);
				holder.tvTalkDetailExperItemTime.setCompoundDrawables(
						drawable, null, null, null);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 取出数据
			BBSPostEntity data = getItem(position);
			// The post goes into a keyed tag so it does not overwrite the holder kept in the plain
			// tag.
			convertView.setTag(
					R.string.key_tag_bbs_topic_detail_exper_item, data);

			// 在此实现数据的填充。
			if (data != null)// 取出数据
			{
				// Without expert info the avatar and name fields keep whatever a recycled row
				// showed before.
				if (data.getExpertInfo() != null) {
					LoadUtils.displayImage(BBSTalkDetailActivity.this,
							holder.imgTalkDetailExperItemIcon,
							data.getExpertInfo().getPortrait(),
							R.drawable.icon_user_default,
							R.drawable.icon_user_default);
					holder.tvTalkDetailExperItemName.setText(data
							.getExpertInfo().getName());
					holder.tvTalkDetailExperItemLevel.setText(data
							.getExpertInfo().getHonour());
					holder.tvTalkDetailExperItemJob.setText(data
							.getExpertInfo().getGroup());
				}

				String sendTime = WIKDateUtils.getStandardDate(data
						.getCreateTime());
				holder.tvTalkDetailExperItemTime.setText(sendTime);
				holder.tvTalkDetailExperItemContent.setText(data.getContent());

			} else {
				// A null item clears every field so that a recycled row does not show an earlier
				// post.
				holder.imgTalkDetailExperItemIcon.setImageDrawable(null);
				holder.tvTalkDetailExperItemName.setText("");
				holder.tvTalkDetailExperItemLevel.setText("");
				holder.tvTalkDetailExperItemJob.setText("");
				holder.tvTalkDetailExperItemTime.setText("");
				holder.tvTalkDetailExperItemContent.setText("");
			}
			return convertView;
		}
	}

	/**
	 * 普通数据适配器
	 * 
	 */
	public class NormalPostAdapter extends BaseAdapter {
		private ArrayList<BBSPostEntity> sNormalPostList = new ArrayList<BBSPostEntity>();
		private LayoutInflater sInflator;
		private Context sContext;

		public NormalPostAdapter(Context mContext) {
			sContext = mContext;
			sInflator = LayoutInflater.from(sContext);
		}

		public void setData(ArrayList<BBSPostEntity> data) {
			if (sNormalPostList == null) {
				sNormalPostList = new ArrayList<BBSPostEntity>();
			}
			sNormalPostList.clear();
			if (data != null && data.size() > 0) {
				sNormalPostList.addAll(data);
			}
			notifyDataSetChanged();
		}

		class ViewHolder {
			LinearLayout linearlayoutTalkDetailNormalTitle;
			ImageView imgTalkDetailNormalItemIcon;
			TextView tvTalkDetailNormalItemName;
			TextView tvTalkDetailNormalItemLevel;
			ImageView imgTalkDetailNormalItemSend;
			TextView tvTalkDetailNormalItemSendTime;
			TextView tvTalkDetailNormalItemContent;

			LinearLayout llTalkDetailNormalItemReportChat;
			TextView tvTalkDetailNormalItemReport;
			TextView tvTalkDetailNormalItemChat;
			LinearLayout linearLayoutTalkDetailNormalItem;
			ScrollViewContainsListView listivewTalkDetailNormalItem;
			TextView tvTalkDetailNormalItemShowMore;
			NormalSimplePostAdapter sNormalSimplePostAdapter = null;
			boolean isShowAllSimplePost = false;// 显示全部还是显示默认值
		}

		/**
		 * The one report/chat bar currently open across all rows; it is shared by every row's
		 * click handlers, so at most one bar is tracked at a time.
		 */
		private LinearLayout currentReportChatView = null;

		/**
		 * True only when a bar is tracked and actually visible.
		 */
		private boolean isReportAndChatViewVisible() {
			return currentReportChatView != null
					&& currentReportChatView.getVisibility() == View.VISIBLE;
		}

		private void disVisibleReportAndChatView() {
			// Hides the tracked bar; callers here use it only after currentReportChatView has been
			// set.
			currentReportChatView.setVisibility(View.GONE);
		}

		private void visibleReportAndChatView() {
			currentReportChatView.setVisibility(View.VISIBLE);
		}

		@Override
		public int getCount() {
			return sNormalPostList != null ? sNormalPostList.size() : 0;
		}

		@Override
		public BBSPostEntity getItem(int position) {
			return sNormalPostList != null && sNormalPostList.size() > position
					&& position >= 0 ? sNormalPostList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return sNormalPostList != null
					&& sNormalPostList.size() > position ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Same recycling pattern as the expert adapter, with a larger holder that also keeps
			// the nested reply adapter and its expand state.
			ViewHolder holder = null;
			if (convertView == null) {
				// 实例化
				convertView = sInflator.inflate(
						R.layout.view_bbs_talk_detail_normal_item, null);
				// 数据
				holder = new ViewHolder();
				holder.linearlayoutTalkDetailNormalTitle = (LinearLayout) convertView
						.findViewById(R.id.linearlayoutTalkDetailNormalTitle);
				holder.imgTalkDetailNormalItemIcon = (ImageView) convertView
						.findViewById(R.id.imgTalkDetailNormalItemIcon);
				holder.tvTalkDetailNormalItemName = (TextView) convertView
						.findViewById(R.id.tvTalkDetailNormalItemName);
				holder.tvTalkDetailNormalItemLevel = (TextView) convertView
						.findViewById(R.id.tvTalkDetailNormalItemLevel);
				holder.imgTalkDetailNormalItemSend = (ImageView) convertView
						.findViewById(R.id.imgTalkDetailNormalItemSend);
				holder.tvTalkDetailNormalItemSendTime = (TextView) convertView
						.findViewById(R.id.tvTalkDetailNormalItemSendTime);
				holder.tvTalkDetailNormalItemContent = (TextView) convertView
						.findViewById(R.id.tvTalkDetailNormalItemContent);

				holder.llTalkDetailNormalItemReportChat = (LinearLayout) convertView
						.findViewById(R.id.llTalkDetailNormalItemReportChat);
				holder.tvTalkDetailNormalItemReport = (TextView) convertView
						.findViewById(R.id.tvTalkDetailNormalItemReport);
				holder.tvTalkDetailNormalItemChat = (TextView) convertView
						.findViewById(R.id.tvTalkDetailNormalItemChat);
				holder.linearLayoutTalkDetailNormalItem = (LinearLayout) convertView
						.findViewById(R.id.linearLayoutTalkDetailNormalItem);
				holder.listivewTalkDetailNormalItem = (ScrollViewContainsListView) convertView
						.findViewById(R.id.listivewTalkDetailNormalItem);
				holder.tvTalkDetailNormalItemShowMore = (TextView) convertView
						.findViewById(R.id.tvTalkDetailNormalItemShowMore);

				Drawable drawable = getResources().getDrawable(
						R.drawable.bbs_home_time);
				drawable.setBounds(0, 0,
						WIKUtils.dip2px(BBSTalkDetailActivity.this, 15),
						WIKUtils.dip2px(BBSTalkDetailActivity.this, 15));
				holder.tvTalkDetailNormalItemSendTime
						.setCompoundDrawablePadding(10);
				holder.tvTalkDetailNormalItemSendTime.setCompoundDrawables(
						drawable, null, null, null);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 取出数据
			final BBSPostEntity data = getItem(position);
			convertView.setTag(
					R.string.key_tag_bbs_topic_detail_normal_item, data);
			// The section title is shown only above the first ordinary post and hidden in all
			// other rows, including recycled ones.
			if(position==0){
				holder.linearlayoutTalkDetailNormalTitle.setVisibility(View.VISIBLE);
			}else{
				holder.linearlayoutTalkDetailNormalTitle.setVisibility(View.GONE);
			}
			// 在此实现数据的填充。
			if (data != null)// 取出数据
			{
				if (data.getUserInfo() != null) {
					LoadUtils.displayImage(BBSTalkDetailActivity.this,
							holder.imgTalkDetailNormalItemIcon,
							data.getUserInfo().getUserPortrait(),
							R.drawable.icon_user_default,
							R.drawable.icon_user_default);
					holder.tvTalkDetailNormalItemName.setText(data
							.getUserInfo().getUserName());
					holder.tvTalkDetailNormalItemLevel.setText(data
							.getUserInfo().getUserNicknameLevel());
				}

				// The reply button is shown for real posts and hidden in the null branch below.
				holder.imgTalkDetailNormalItemSend.setVisibility(View.VISIBLE);
				String sendTime = WIKDateUtils.getStandardDate(data
						.getCreateTime());
				holder.tvTalkDetailNormalItemSendTime.setText(sendTime);
				holder.tvTalkDetailNormalItemContent.setText(data.getContent());

				if (data.getReplyPostSimpleList() != null
						&& data.getReplyPostSimpleList().size() > 0) {
					holder.linearLayoutTalkDetailNormalItem
							.setVisibility(View.VISIBLE);
					// A fresh reply adapter is created on every bind, so a row always starts
					// collapsed after it scrolls away and comes back.
					holder.isShowAllSimplePost = false;
					holder.sNormalSimplePostAdapter = new NormalSimplePostAdapter(
							sContext, data.getReplyPostSimpleList());
					holder.listivewTalkDetailNormalItem
							.setAdapter(holder.sNormalSimplePostAdapter);
					// Example: 5 replies hides the button, since the collapsed count already shows
					// them all; 6 replies shows it, labelled with the total of 6.
					if (data.getReplyPostSimpleList().size() <= mShowSimplePostDefaultNum) {
						holder.tvTalkDetailNormalItemShowMore
								.setVisibility(View.GONE);
					} else {
						holder.tvTalkDetailNormalItemShowMore
								.setVisibility(View.VISIBLE);
						holder.tvTalkDetailNormalItemShowMore.setText("显示全部"
								+ holder.sNormalSimplePostAdapter.getDataSize()
								+ "条回复");
					}
				} else {
					holder.linearLayoutTalkDetailNormalItem
							.setVisibility(View.GONE);
				}

			} else {
				// The null branch hides the nested list and button so a recycled row shows nothing
				// of a previous post.
				holder.imgTalkDetailNormalItemIcon.setImageDrawable(null);
				holder.tvTalkDetailNormalItemName.setText("");
				holder.tvTalkDetailNormalItemLevel.setText("");
				holder.imgTalkDetailNormalItemSend.setVisibility(View.GONE);
				holder.tvTalkDetailNormalItemSendTime.setText("");
				holder.tvTalkDetailNormalItemContent.setText("");
				holder.listivewTalkDetailNormalItem.setVisibility(View.GONE);
				holder.tvTalkDetailNormalItemShowMore.setVisibility(View.GONE);
			}

			// The holder is stored on the button itself, so the click handler reads the holder the
			// button belongs to when clicked rather than the one captured at bind time.
			holder.tvTalkDetailNormalItemShowMore.setTag(
					R.string.key_tag_bbs_topic_detail_normal_item_showall,
					holder);
			holder.tvTalkDetailNormalItemShowMore
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							ViewHolder mViewHolder = (ViewHolder) v
									.getTag(R.string.key_tag_bbs_topic_detail_normal_item_showall);
							if (mViewHolder.sNormalSimplePostAdapter != null) {
								// Toggling the flag and passing it to updateData switches the
								// visible count between the default and the full size; the label
								// then names the total either way.
								mViewHolder.isShowAllSimplePost = !mViewHolder.isShowAllSimplePost;
								mViewHolder.sNormalSimplePostAdapter
										.updateData(mViewHolder.isShowAllSimplePost);
								mViewHolder.sNormalSimplePostAdapter
										.notifyDataSetChanged();
								mViewHolder.tvTalkDetailNormalItemShowMore
										.setText(mViewHolder.isShowAllSimplePost ? "收起全部"
												+ mViewHolder.sNormalSimplePostAdapter
														.getDataSize()
												+ "条回复"
												: "显示全部"
														+ mViewHolder.sNormalSimplePostAdapter
																.getDataSize()
														+ "条回复");
							}
							NBSEventTraceEngine.onClickEventExit();
						}
					});
			holder.imgTalkDetailNormalItemSend.setTag(
					R.string.key_tag_bbs_topic_detail_normal_item_chat, holder);
			holder.imgTalkDetailNormalItemSend
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							// Requires login and a real post. If any bar is open, even in another
							// row, the tap only closes it and clears the tracking, so opening a
							// bar always takes a separate tap.
							if (checkAndGotoLogin()&&data!=null) {
								if (currentReportChatView != null) {
									disVisibleReportAndChatView();
									currentReportChatView = null;
								} else {
									ViewHolder mViewHolder = (ViewHolder) v
											.getTag(R.string.key_tag_bbs_topic_detail_normal_item_chat);
									// The bar comes from the holder tagged on the tapped button,
									// so it is the bar of the row that was tapped.
									currentReportChatView = mViewHolder.llTalkDetailNormalItemReportChat;
									if (isReportAndChatViewVisible()) {
										disVisibleReportAndChatView();
									} else {
										visibleReportAndChatView();
									}
								}
							}
							NBSEventTraceEngine.onClickEventExit();

						}
					});
			holder.tvTalkDetailNormalItemReport
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							// The bar is hidden before handing the post to the listener, which
							// stores reportPostId and opens the report dialog.
							if (mBBSSendPostListener != null) {
								disVisibleReportAndChatView();
								mBBSSendPostListener.reportPost(data);
							}
							NBSEventTraceEngine.onClickEventExit();
						}
					});
			holder.tvTalkDetailNormalItemChat
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							// The bar is hidden first; the listener then stores the post's id as
							// the reply target and sets the input hint.
							if (mBBSSendPostListener != null) {
								disVisibleReportAndChatView();
								mBBSSendPostListener.sendPost(data);
							}
							NBSEventTraceEngine.onClickEventExit();
						}
					});
			return convertView;
		}

		class NormalSimplePostAdapter extends BaseAdapter {
			private ArrayList<BBSPostSimpleEntity> sReplyPostSimpleList = new ArrayList<BBSPostSimpleEntity>();
			private LayoutInflater sInflator;
			private Context sContext;
			/**
			 * The visible-reply limit starts at the shared default and is changed only by
			 * updateData.
			 */
			private int sShowSimplePostNumBer = mShowSimplePostDefaultNum;

			public NormalSimplePostAdapter(Context mContext,
					ArrayList<BBSPostSimpleEntity> sReplyPostSimpleList) {
				sContext = mContext;
				sInflator = LayoutInflater.from(sContext);
				{
					if (this.sReplyPostSimpleList == null) {
						this.sReplyPostSimpleList = new ArrayList<BBSPostSimpleEntity>();
					}
					this.sReplyPostSimpleList.clear();
					if (sReplyPostSimpleList != null
							&& sReplyPostSimpleList.size() > 0) {
						this.sReplyPostSimpleList.addAll(sReplyPostSimpleList);
					}
					notifyDataSetChanged();
				}
			}

			/** 更新数据 跟新时修改数据 */
			public void updateData(boolean isShowAllSimplePost) {
				// Expanding sets the limit to the full size, for example 8 of 8, and collapsing
				// sets it back to the default of 5.
				if (isShowAllSimplePost && sReplyPostSimpleList != null) {
					sShowSimplePostNumBer = sReplyPostSimpleList.size();
				} else {
					sShowSimplePostNumBer = mShowSimplePostDefaultNum;
				}

				notifyDataSetChanged();
			}

			public int getDataSize() {
				return sReplyPostSimpleList != null ? sReplyPostSimpleList
						.size() : 0;
			}

			@Override
			public int getCount() {
				// Lists shorter than the default show all their replies; at the default size or
				// above, the current limit applies. Example: 8 replies give 5 when collapsed and 8
				// when expanded, 3 replies give 3, and 5 replies give 5 either way.
				return sReplyPostSimpleList != null
						&& sReplyPostSimpleList.size() > 0 ? (sReplyPostSimpleList
						.size() >= mShowSimplePostDefaultNum ? sShowSimplePostNumBer
						: sReplyPostSimpleList.size())
						: 0;
			}

			@Override
			public BBSPostSimpleEntity getItem(int position) {
				// Out-of-range positions return null, which getView renders as an empty row.
				return sReplyPostSimpleList != null
						&& sReplyPostSimpleList.size() > position
						&& position >= 0 ? sReplyPostSimpleList.get(position)
						: null;
			}

			class ViewHolder {
				TextView tvTalkDetailNormalSimpleItemName;
				TextView tvTalkDetailNormalSimpleItemSendTime;
				TextView tvTalkDetailNormalSimpleItemContent;
			}

			@Override
			public long getItemId(int position) {
				return sReplyPostSimpleList != null
						&& sReplyPostSimpleList.size() > position ? position
						: 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				// Same recycle-and-holder pattern, with a 15dp time icon set once per new view.
				if (convertView == null) {
					// 实例化
					convertView = sInflator
							.inflate(
									R.layout.view_bbs_talk_detail_normal_simple_item,
									null);
					// 数据
					holder = new ViewHolder();
					holder.tvTalkDetailNormalSimpleItemName = (TextView) convertView
							.findViewById(R.id.tvTalkDetailNormalSimpleItemName);
					holder.tvTalkDetailNormalSimpleItemSendTime = (TextView) convertView
							.findViewById(R.id.tvTalkDetailNormalSimpleItemSendTime);
					holder.tvTalkDetailNormalSimpleItemContent = (TextView) convertView
							.findViewById(R.id.tvTalkDetailNormalSimpleItemContent);

					Drawable drawable = getResources().getDrawable(
							R.drawable.bbs_home_time);
					drawable.setBounds(0, 0, WIKUtils.dip2px(
							BBSTalkDetailActivity.this, 15), WIKUtils.dip2px(
							BBSTalkDetailActivity.this, 15));
					holder.tvTalkDetailNormalSimpleItemSendTime
							.setCompoundDrawablePadding(10);
					holder.tvTalkDetailNormalSimpleItemSendTime
							.setCompoundDrawables(drawable, null, null, null);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// 取出数据
				BBSPostSimpleEntity data = getItem(position);
				convertView
						.setTag(
								R.string.key_tag_bbs_topic_detail_normal_simple_item,
								data);

				// 在此实现数据的填充。
				if (data != null)// 取出数据
				{
					holder.tvTalkDetailNormalSimpleItemName.setText(data
							.getAuthorName());
					String sendTime = WIKDateUtils
							.getStandardDate(data.getSendTime());
					holder.tvTalkDetailNormalSimpleItemSendTime
							.setText(sendTime);
					holder.tvTalkDetailNormalSimpleItemContent.setText(data
							.getContent());

				} else {
					holder.tvTalkDetailNormalSimpleItemName.setText("");
					holder.tvTalkDetailNormalSimpleItemSendTime.setText("");
					holder.tvTalkDetailNormalSimpleItemContent.setText("");
				}
				return convertView;
			}

		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		// The popup root fills the screen, so tapping anywhere outside the menu items dismisses
		// it.
		case R.id.bbs_talk_detail_more_pop:
			// 关闭下拉框
			mOrderByPopupWindow.dismiss();
			break;
		case R.id.tvTalkDetailShowAll:// 全部卡友说
			// Each menu action requires login first; if checkAndGotoLogin returns false, nothing
			// else happens.
			if (checkAndGotoLogin()) {
				WIKAnalyticsManager
				.getInstance()
				.onEvent(
						this,
						WIKAnalyticsManager.getInstance()
								.getEventId(
										BBSTalkDetailActivity.class),
						"话题详情界面全部卡友说");
				// 关闭下拉框
				mOrderByPopupWindow.dismiss();
				// The list and adapter are cleared before the request, so old posts vanish at once
				// rather than staying until the response arrives; isOnlyShowMe then picks which
				// posts the server returns.
				isPullDownToRefresh = true;
				pageNum = 1;
				mNormalPostList.clear();
				mNormalPostAdapter.setData(mNormalPostList);
				isOnlyShowMe = false;
				LogicTalkDetail();
			}
			break;
		case R.id.tvTalkDetailShowMine:// 只看我写的
			if (checkAndGotoLogin()) {
				WIKAnalyticsManager
				.getInstance()
				.onEvent(
						this,
						WIKAnalyticsManager.getInstance()
								.getEventId(
										BBSTalkDetailActivity.class),
						"话题详情界面我的卡友说");
				// 关闭下拉框
				mOrderByPopupWindow.dismiss();
				// Same reset as the show-all case, except that only the user's own posts are
				// requested.
				isPullDownToRefresh = true;
				pageNum = 1;
				mNormalPostList.clear();
				mNormalPostAdapter.setData(mNormalPostList);
				isOnlyShowMe = true;
				LogicTalkDetail();
			}
			break;
		case R.id.tvTalkDetailMoreOrderZhengxu:
			if (checkAndGotoLogin()) {
				// The analytics label is chosen before desc flips, so it records the order being
				// switched to.
				if(desc){
					WIKAnalyticsManager
					.getInstance()
					.onEvent(
							this,
							WIKAnalyticsManager.getInstance()
									.getEventId(
											BBSTalkDetailActivity.class),
							"话题详情界面正序");
				}else{
					WIKAnalyticsManager
					.getInstance()
					.onEvent(
							this,
							WIKAnalyticsManager.getInstance()
									.getEventId(
											BBSTalkDetailActivity.class),
							"话题详情界面倒序");
				}
				// 关闭下拉框
				mOrderByPopupWindow.dismiss();
				// Flips the order; this evaluates to !desc.
				desc = !desc ? true : false;
				isPullDownToRefresh = true;
				pageNum = 1;
				mNormalPostList.clear();
				mNormalPostAdapter.setData(mNormalPostList);
				LogicTalkDetail();
				// Relabels the menu item from the new value of desc so that it offers the other
				// order next time.
				updateTalkDetailMoreOrderViews(desc);
			}
			break;
		case R.id.tvTalkDetailSend:
			WIKAnalyticsManager
					.getInstance()
					.onEvent(
							this,
							WIKAnalyticsManager.getInstance()
									.getEventId(
											BBSTalkDetailActivity.class),
							"话题详情界面发表");
			if (checkAndGotoLogin()) {
				// Trimming makes whitespace-only input count as empty; the early return calls
				// onClickEventExit itself so every enter still has a matching exit.
				String sendContent = mEdTalkDetailContent.getText().toString()
						.trim();
				if (TextUtils.isEmpty(sendContent)) {
					ToastUtil.showToast(BBSTalkDetailActivity.this,
							"请输入你想发表的内容");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				logicSendTalk(sendContent);
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * The desc parameter shadows the field; the label and a 24dp icon are chosen from the value
	 * passed in.
	 */
	private void updateTalkDetailMoreOrderViews(boolean desc) {
		if (desc) {
			mTvTalkDetailMoreOrderZhengxu.setText("正序浏览");
			Drawable mTVroleDrawable = getResources().getDrawable(
					R.drawable.icon_thread_detail_more_zhengxu);
			mTVroleDrawable.setBounds(0, 0,
					WIKUtils.dip2px(BBSTalkDetailActivity.this, 24),
					WIKUtils.dip2px(BBSTalkDetailActivity.this, 24));
			mTvTalkDetailMoreOrderZhengxu.setCompoundDrawables(mTVroleDrawable,
					null, null, null);
		} else {
			mTvTalkDetailMoreOrderZhengxu.setText("倒序浏览");
			Drawable mTVroleDrawable = getResources().getDrawable(
					R.drawable.icon_thread_detail_more_daoxu);
			mTVroleDrawable.setBounds(0, 0,
					WIKUtils.dip2px(BBSTalkDetailActivity.this, 24),
					WIKUtils.dip2px(BBSTalkDetailActivity.this, 24));
			mTvTalkDetailMoreOrderZhengxu.setCompoundDrawables(mTVroleDrawable,
					null, null, null);
		}

	}

	/** 显示筛选与排序弹出框 */
	@SuppressWarnings("deprecation")
	private void showOrderByPopUp(View v) {
		// The popup and its views are built only once; every menu item and the root forward clicks
		// to this activity's onClick.
		if (mOrderByPopupWindow == null) {
			operationView = LayoutInflater.from(this).inflate(
					R.layout.view_bbs_talk_detail_more_pop, null);
			/** 根视图 */
			mBBSTalkDetailMorePop = (LinearLayout) operationView
					.findViewById(R.id.bbs_talk_detail_more_pop);
			mTvTalkDetailMoreAll = (TextView) operationView
					.findViewById(R.id.tvTalkDetailShowAll);
			mTvTalkDetailMoreMine = (TextView) operationView
					.findViewById(R.id.tvTalkDetailShowMine);
			mTvTalkDetailMoreOrderZhengxu = (TextView) operationView
					.findViewById(R.id.tvTalkDetailMoreOrderZhengxu);

			// 设置点击
			mTvTalkDetailMoreOrderZhengxu.setOnClickListener(this);
			mBBSTalkDetailMorePop.setOnClickListener(this);
			mTvTalkDetailMoreAll.setOnClickListener(this);
			mTvTalkDetailMoreMine.setOnClickListener(this);
			// A full-screen, focusable popup with a background drawable, so touches outside the
			// menu reach the root click handler and the window can be dismissed.
			mOrderByPopupWindow = new PopupWindow(operationView,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			mOrderByPopupWindow.setFocusable(true);
			mOrderByPopupWindow.setOutsideTouchable(true);
			mOrderByPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// The icons and the order label are refreshed on every show, so the order item always
		// matches the current desc.
		Drawable mTVroleDrawableAll = getResources().getDrawable(
				R.drawable.icon_talk_detail_more_all);
		mTVroleDrawableAll.setBounds(0, 0,
				WIKUtils.dip2px(BBSTalkDetailActivity.this, 24),
				WIKUtils.dip2px(BBSTalkDetailActivity.this, 24));
		mTvTalkDetailMoreAll.setCompoundDrawables(mTVroleDrawableAll, null,
				null, null);

		Drawable mTVroleDrawableMine = getResources().getDrawable(
				R.drawable.icon_talk_detail_more_mine);
		mTVroleDrawableMine.setBounds(0, 0,
				WIKUtils.dip2px(BBSTalkDetailActivity.this, 24),
				WIKUtils.dip2px(BBSTalkDetailActivity.this, 24));
		mTvTalkDetailMoreMine.setCompoundDrawables(mTVroleDrawableMine, null,
				null, null);

		updateTalkDetailMoreOrderViews(desc);

		// Shown over the parent view, aligned to the right edge, with no offset.
		mOrderByPopupWindow.showAtLocation(mParentView, Gravity.RIGHT, 0, 0);
	}

	/** 发表、举报回调 */
	private BBSReportOrSendPostListener mBBSSendPostListener = new BBSReportOrSendPostListener() {

		@Override
		public void sendPost(BBSPostEntity sendPostEntity) {
			if(sendPostEntity!=null){
				// This sets the post being replied to. refreshEditTextHintText clears it again
				// when called with an empty name, as for a post without user info.
				postId = sendPostEntity.getPid();
				// A post without user info passes an empty name, which makes
				// refreshEditTextHintText clear the postId just set and show the default hint.
				refreshEditTextHintText(sendPostEntity.getUserInfo() != null ? sendPostEntity.getUserInfo()
						.getUserName() : "", true);
			}
		}

		@Override
		public void reportPost(BBSPostEntity sReportPostEntity) {
			if(sReportPostEntity!=null){
				// Reporting requires login; the id is stored before the dialog opens because the
				// dialog callback reads reportPostId only when it sends the report.
				if (checkAndGotoLogin()) {
					reportPostId = sReportPostEntity.getPid();
					showReportDialog();
				}
			}
		}
	};

	/** 刷新输入框 */
	private void refreshEditTextHintText(String name, boolean isShowIMM) {
		// The input is always cleared; an empty name also resets postId, so the next send replies
		// to the thread rather than to a post.
		mEdTalkDetailContent.setText("");
		if (TextUtils.isEmpty(name)) {
			postId = "";
			mEdTalkDetailContent.setHint("再次输入你想发表的内容");
		} else {
			mEdTalkDetailContent.setHint("回复" + name);
		}
		// Making the field focusable and requesting focus puts the cursor in the input before the
		// keyboard is forced up for replies.
		mEdTalkDetailContent.setFocusable(true);
		mEdTalkDetailContent.setFocusableInTouchMode(true);
		mEdTalkDetailContent.requestFocus();
		mEdTalkDetailContent.findFocus();
		if (isShowIMM) {
			InputMethodManager imm = (InputMethodManager) 
					getSystemService(INPUT_METHOD_SERVICE);
			 
			imm.showSoftInput(mEdTalkDetailContent, InputMethodManager.SHOW_FORCED);
		}

	}

	/** 显示举报框 */
	private void showReportDialog() {
		// The dialog and its five reasons are built once and reused on later reports.
		if (mBBSReportDialog == null) {
			mBBSReportDialog = new BBSReportDialog(
					BBSTalkDetailActivity.this,
					new BBSReportDialog.SelectorResultCallBack() {

						@Override
						public void selectorResultCallBack(int select,
								String result, Object obj) {
							// The last option opens a separate report screen with the forum and
							// thread ids; any other option is sent directly as the report reason.
							if ("其他".equals(result)) {
								Intent mIntent = new Intent(
										BBSTalkDetailActivity.this,
										BBSReportActivity.class);
								mIntent.putExtra(
										"BBS_REPORT_FORUMID",
										forumId);
								mIntent.putExtra(
										"BBS_REPORT_THREADID",
										threadId);
								startActivity(mIntent);
							} else {
								logicTalkReport(result);
							}
							// The dialog closes after either path; the network result then arrives
							// in callBack under the report action code.
							mBBSReportDialog.dismiss();
						}

						@Override
						public void cancelCallback() {
							mBBSReportDialog.dismiss();
						}
					});
			// The order of this list sets the order of the options, and its last entry must match
			// the text tested in the callback above.
			ArrayList<String> mList = new ArrayList<String>();
			mList.add("广告宣传");
			mList.add("色情、反动");
			mList.add("胡乱回复");
			mList.add("纯表情、灌水");
			mList.add("其他");
			mBBSReportDialog.setDialogData(mList);
		}

		mBBSReportDialog.show();

	}

	/** 发表、举报 */
	private interface BBSReportOrSendPostListener {
		/** 回复 */
		public void sendPost(BBSPostEntity sendPostEntity);

		/** 举报 */
		public void reportPost(BBSPostEntity sReportPostEntity);
	}
}
