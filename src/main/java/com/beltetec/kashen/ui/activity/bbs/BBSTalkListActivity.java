/*
 * Shows a paged, pull-to-refresh list of all forum topics, fetching each page through
 * WIKRequestManager and drawing rows with the inner adapter. onCreate builds the views and then
 * requests page 1. Pulling down resets to page 1 and replaces the list; pulling up advances
 * pageNum and appends. Each request result arrives in callBack, which stops the refresh
 * indicators, merges topics into mBBSTopicList and copies them into the adapter, or switches the
 * EmptyView between loading, no-data and network-failure states. pageNum, isPullDownToRefresh and
 * isHadNext are shared by the pull handlers and callBack, so callBack reads the mode set by the
 * pull that started the request.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSTalkListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.NetworkUtil.NET_TYPE;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.TitleBarWithImageAndText;
import com.beltetec.kashen.widget.TitleBarWithImageAndText.ImgAndTextTitleBarListener;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

/**
 * 全部话题列表
 */
public class BBSTalkListActivity extends BaseActivity implements
		OnRefreshListener2<ListView>, OnItemClickListener, OnRequestCallBackListener {

	/** 全部话题显示列表 */
	private PullToRefreshListView mPullToRefreshListView;

	/** 全部话题适配器 */
	private TopicListAdapter mTopicListAdapter;
	/** 全部话题实体数据 */
	private ArrayList<BBSThreadEntity> mBBSTopicList = new ArrayList<BBSThreadEntity>();

	/** boolean 是否还有下一页 */
	private boolean isHadNext = false;

	/** boolean 是否是下拉刷新 */
	private boolean isPullDownToRefresh = false;

	/** 当前请求的页码 */
	private int pageNum = 1;

	/** 请求管理 */
	private WIKRequestManager mWIKRequestManager;

	/** 联网请求返回的 全部话题list */
	private BBSTalkListRspEntity mBBSTalkListRspEntity;

	/** 加载view status */
	private EmptyView emptyView;

	private TitleBarWithImageAndText mTitlebar;

	/** 刷新进度条 */
	private SmoothProgressBar mProcressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up the title bar,
		// progress bar and list inside it.
		setContentView(R.layout.activity_bbs_topic_list);

		// initView must run first: initData attaches the adapter to the list view and starts a
		// request whose result updates emptyView.
		initView();
		initData();
	}

	/**
	 * initView 初始化界面
	 * 
	 */
	private void initView() {

		// 标题
		mTitlebar = new TitleBarWithImageAndText(this,
				R.id.titlebarBbsTopicList);
		mTitlebar.setTitle("全部话题");
		mTitlebar.setActionViewResources(R.drawable.all_back_down, "");
		mTitlebar.setTitleBarListener(new ImgAndTextTitleBarListener() {

			@Override
			public void onTextViewClick(View textView) {
			}

			// The back image logs an analytics event for this screen and then closes the activity.
			@Override
			public void onImgViewClick(View imageView) {
				/** 事件监控 */
				WIKAnalyticsManager wikAnalyticsManager = WIKAnalyticsManager
						.getInstance();
				wikAnalyticsManager.onEvent(BBSTalkListActivity.this,
						wikAnalyticsManager
								.getEventId(BBSTalkListActivity.class),
						"全部话题返回");
				BBSTalkListActivity.this.finish();
			}
		});

		// 刷新进度条
		mProcressBar = (SmoothProgressBar) findViewById(R.id.procressSbBbsTopicList);

		// 全部话题
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listviewBbsTopicList);
		// BOTH enables the pull-down gesture (onPullDownToRefresh) and the pull-up gesture
		// (onPullUpToRefresh).
		mPullToRefreshListView.setMode(Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);

		// 设置emptyView
		emptyView = new EmptyView(this);
		// The EmptyView is added to the list's parent and registered as its empty view, so it
		// fills the same area and shows only while the adapter has no rows.
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
		emptyView.enableActionView(false);
		mPullToRefreshListView.setEmptyView(emptyView);
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {

		// 联网管理
		mWIKRequestManager = new WIKRequestManager(this, this);

		// 全部话题适配器
		mTopicListAdapter = new TopicListAdapter(this);
		// The adapter starts empty, so the empty view is what shows until the first page arrives.
		mPullToRefreshListView.setAdapter(mTopicListAdapter);

		// First load runs with pageNum 1 and isPullDownToRefresh false, so a successful page is
		// appended to the empty list.
		logicTopicListData();
	}

	/**
	 * Shown while a request is in flight; callBack hides it again via onEndRefreshing.
	 */
	private void onStartRefreshing() {
		mProcressBar.setVisibility(View.VISIBLE);
	}

	private void onEndRefreshing() {
		mProcressBar.setVisibility(View.GONE);
	}

	/**
	 * 请求全部话题列表 logicTopicListData
	 * 
	 */
	private void logicTopicListData() {
		// When offline no request is sent, so callBack never runs; this branch must finish the
		// pull animation itself and undo the page step.
		if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, R.string.net_fail);
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.onRefreshComplete();
			}
			// Undoes the increment from onPullUpToRefresh. Example: a pull-up from page 2 set
			// pageNum to 3; offline it returns to 2, so the next pull-up asks for page 3 again.
			if (!isPullDownToRefresh && pageNum > 1) {
				pageNum--;
			}
			// The network-failure state is visible only when the list has no rows.
			emptyNetFailView();
		} else {
			onStartRefreshing();
			// The loading state is visible only while the list is empty, as on first load.
			emptyToLoadingView();
			mWIKRequestManager.requestBBSTalkList(pageNum);
		}
	}

	@Override
	public void onProcess(int process) {
	}

	@Override
	public void callBack(ResultCode resultCode, WIKNetParams params,
			Object netData, Object obj) {
		// The pull animation and progress bar are stopped for every result, before the params
		// check can return early.
		mPullToRefreshListView.onRefreshComplete();
		onEndRefreshing();
		if (params == null) {
			return;
		}

		// Only a successful result for this screen's action, carrying a BBSTalkListRspEntity,
		// reaches the merge logic.
		if (resultCode == ResultCode.SUCCEED
				&& params.getActionCode() == ActionCode.BBS_TALK_LIST
				&& netData != null
				&& netData instanceof BBSTalkListRspEntity) {
			mBBSTalkListRspEntity = (BBSTalkListRspEntity) netData;

			// Any server code other than "200" sets isHadNext to false, which blocks further
			// pull-ups, and leaves the list as it is.
			if (mBBSTalkListRspEntity == null
					|| !"200".equals(mBBSTalkListRspEntity.getCode())) {
				isHadNext = false;
				if (mBBSTalkListRspEntity != null
						&& "505000".equals(mBBSTalkListRspEntity.getCode())) {
					// For code "505000" the server message is shown with its code appended, for
					// example "message[505000]".
					ToastUtil.showToast(this,
							mBBSTalkListRspEntity.getMessage() + "["
									+ mBBSTalkListRspEntity.getCode() + "]");
				} else {
					// Other codes show the no-data state if nothing is listed yet; otherwise a
					// toast is shown and the existing rows stay.
					if (mTopicListAdapter.getCount()<=0) {
						emptyToNoDataView();
					} else {
						ToastUtil.showToast(this, "暂未获取到数据");
					}
				}
				return;
			}

			if (mBBSTalkListRspEntity.getTalkList() != null
					&& mBBSTalkListRspEntity.getTalkList().size() > 0) {

				// A pull-down clears the old rows first, so page 1 replaces them; pull-up and
				// first load append.
				if (isPullDownToRefresh) {
					mBBSTopicList.clear();
				}

				// Any non-empty page allows another pull-up; a later empty page or error turns
				// this off.
				isHadNext = true;
				mBBSTopicList.addAll(mBBSTalkListRspEntity.getTalkList());
				// The whole accumulated list is copied into the adapter's own list each time, not
				// only the new page.
				mTopicListAdapter.setData(mBBSTopicList);
				if (mTopicListAdapter.getCount()<=0) {
					emptyToNoDataView();
				}
			} else {
				// An empty page means there are no further pages.
				isHadNext = false;
				if (mTopicListAdapter.getCount()<=0) {
					emptyToNoDataView();
				}
			}
		} else if (resultCode != ResultCode.SUCCEED
				&& params.getActionCode() == ActionCode.BBS_TALK_LIST) {
			// A failed request undoes the page step, as the offline branch does. The rows already
			// loaded are kept, and the failure state is set only when none exist.
			if (!isPullDownToRefresh && pageNum > 1) {
				pageNum--;
			}
			if (mTopicListAdapter.getCount() <= 0) {
				isHadNext = false;
				emptyNetFailView();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
		isPullDownToRefresh = true;
		// A pull-down always restarts from the first page, whatever pages were loaded before.
		pageNum = 1;
		logicTopicListData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
		// No request is made before any response has arrived or after the last page; the toast and
		// onRefreshComplete are posted so they run after this listener returns.
		if (mBBSTalkListRspEntity == null || !isHadNext) {
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					ToastUtil.showToast(BBSTalkListActivity.this,
							getResources().getString(R.string.no_more_data));
					mPullToRefreshListView.onRefreshComplete();
				}
			});

		} else {
			isPullDownToRefresh = false;
			// The page is advanced before the request; logicTopicListData and callBack step it
			// back if the request cannot be made or fails.
			pageNum++;
			logicTopicListData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The trace engine's enter and exit calls bracket the click handling.
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// getView stores the row's topic under this key; rows without a topic hold null and open
		// nothing.
		Object obj = view.getTag(R.string.key_tag_bbs_topic_list_item);
		if (obj != null && obj instanceof BBSThreadEntity) {
			UIUtils.openBBSTalkDetailsPage(this,
					((BBSThreadEntity) obj).getTid());
		}
		NBSEventTraceEngine.onItemClickExit();
	}

	/**
	 * 加载状态
	 */
	private void emptyToLoadingView() {
		// Only this state method checks for null; the other two assume initView has already
		// created emptyView.
		if (emptyView != null) {
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
			emptyView.setImageViewResourcesByType(EmptyView.LOADING);
		}
	}

	/**
	 * 无数据状态
	 */
	private void emptyToNoDataView() {
		emptyView.setContent(getResources().getString(
				R.string.listview_empty_nodata));
		emptyView.enableActionView(false);
		emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
	}

	/**
	 * 网络错误状态
	 */
	private void emptyNetFailView() {
		emptyView.setContent(getResources().getString(
				R.string.listview_empty_nonetwork));
		emptyView.enableActionView(false);
		emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
	}

	/**
	 * 全部话题列表适配器
	 */
	private class TopicListAdapter extends BaseAdapter {

		/** Context 上下文 */
		private Context mContext;

		/** LayoutInflater 布局填充器服务 */
		private LayoutInflater mInflator;

		/** List<BBSThreadEntity> 全部话题实体数据 */
		private ArrayList<BBSThreadEntity> sLists = new ArrayList<BBSThreadEntity>();

		/** 构造方法 */
		public TopicListAdapter(Context context) {
			mContext = context;
			mInflator = LayoutInflater.from(context);
		}

		/** 设置数据 */
		public void setData(ArrayList<BBSThreadEntity> lists) {
			if (sLists == null) {
				sLists = new ArrayList<BBSThreadEntity>();
			}
			// The list passed in is copied rather than kept, so later changes to mBBSTopicList
			// show only after the next setData.
			sLists.clear();
			if (lists != null && lists.size() > 0) {
				sLists.addAll(lists);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sLists != null ? sLists.size() : 0;
		}

		@Override
		public BBSThreadEntity getItem(int position) {
			// An out-of-range position yields null, and getView then blanks the row instead of
			// failing.
			return sLists != null && sLists.size() > position && position >= 0 ? sLists
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The position is the id; out-of-range positions get 0.
			return sLists != null && sLists.size() > position ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// A new row is inflated and given a ViewHolder only when no recycled view is passed
			// in; recycled views reuse the holder stored in their default tag.
			if (convertView == null) {
				convertView = mInflator.inflate(
						R.layout.view_bbs_topic_list_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.imageViewBbsTopicListItem = (ImageView) convertView
						.findViewById(R.id.imageViewBbsTopicListItem);
				mViewHolder.textViewBbsTopicListItemTitle = (TextView) convertView
						.findViewById(R.id.textViewBbsTopicListItemTitle);
				mViewHolder.textViewBbsTopicListItemContent = (TextView) convertView
						.findViewById(R.id.textViewBbsTopicListItemContent);
				mViewHolder.textViewBbsTopicListItemTime = (TextView) convertView
						.findViewById(R.id.textViewBbsTopicListItemTime);
				mViewHolder.textViewBbsTopicListItemViews = (TextView) convertView
						.findViewById(R.id.textViewBbsTopicListItemViews);

				// setCompoundDrawables uses the drawable's bounds, so they are set here to a 15dp
				// square before it is attached.
				Drawable viewDrawable = getResources().getDrawable(
						R.drawable.bbs_invitation_detal_xianshi);
				viewDrawable.setBounds(0, 0, WIKUtils.dip2px(mContext, 15),
						WIKUtils.dip2px(mContext, 15));
				mViewHolder.textViewBbsTopicListItemViews
						.setCompoundDrawablePadding(10);
				mViewHolder.textViewBbsTopicListItemViews
						.setCompoundDrawables(viewDrawable, null, null, null);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			BBSThreadEntity cardBenefit = getItem(position);
			// The topic tag is rewritten on every bind, so a recycled row always points onClick to
			// the topic it now shows.
			convertView.setTag(R.string.key_tag_bbs_topic_list_item,cardBenefit);
			if (cardBenefit != null) {
				// 专家头像
				LoadUtils.displayImage(BBSTalkListActivity.this,
						mViewHolder.imageViewBbsTopicListItem,
						cardBenefit.getExpertImgUrl(),
						R.drawable.icon_user_default,
						R.drawable.icon_user_default);
				// 主题
				mViewHolder.textViewBbsTopicListItemTitle
						.setText(cardBenefit.getSubject());
				// 简介
				mViewHolder.textViewBbsTopicListItemContent.setText(cardBenefit
						.getContent());
				// 发布时间
				String sendTime=WIKDateUtils.getStandardDate(cardBenefit
						.getCreateTime());
				mViewHolder.textViewBbsTopicListItemTime.setText(sendTime);
				
				// 浏览量
				mViewHolder.textViewBbsTopicListItemViews.setText(cardBenefit
						.getVisitCount() + "");
			} else {
				// A recycled row is cleared so it does not keep showing the previous topic.
				mViewHolder.imageViewBbsTopicListItem.setImageDrawable(null);
				mViewHolder.textViewBbsTopicListItemTitle.setText("");
				mViewHolder.textViewBbsTopicListItemContent.setText("");
				mViewHolder.textViewBbsTopicListItemTime.setText("");
				mViewHolder.textViewBbsTopicListItemViews.setText("");
			}
			return convertView;
		}

		/** 列表对应数据的item 工具类 */
		private class ViewHolder {
			/** imageViewBbsTopicListItem 头像 */
			ImageView imageViewBbsTopicListItem;

			/** textViewBbsTopicListItemTitle 主题 */
			TextView textViewBbsTopicListItemTitle;

			/** textViewBbsTopicListItemContent 简介 */
			TextView textViewBbsTopicListItemContent;

			/** textViewBbsTopicListItemTime 时间 */
			TextView textViewBbsTopicListItemTime;

			/** textViewBbsTopicListItemViews 浏览量 */
			TextView textViewBbsTopicListItemViews;
		}

	}

}
