/*
 * Builds the card-application home screen: a title bar and a ListView with two header views above
 * a ranked card list. The first header holds three guide images and four shortcut tiles, and the
 * second holds a three-column grid of recommended cards. onCreate inflates the layout and calls
 * initUI, which wires the headers and click handlers, then initData. initData sets the rank
 * adapter, creates the request manager and fires two requests to the same list endpoint: type 2
 * for recommended cards and type 3 for the ranking. callBack routes each reply by that type into
 * its own backing list and adapter. Each adapter's getView tags its view with the CreditEntity, so
 * the item click listeners can read it back and open the card detail page.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.respone.credit.CreditRecommendCreditListRspEntity;
import com.beltetec.kashen.model.NotifyData;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.CreditArtitleListActivity;
import com.beltetec.kashen.ui.activity.credit.CreditProgressBankListActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.ScrollViewContainsGridview;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * The activity is its own click listener for the header tiles and its own network callback, so
 * both the recommend and the ranking replies arrive through the single callBack method.
 */
public class CreditApplyHomeActivity extends BaseActivity implements View.OnClickListener,
		WIKRequestManager.OnRequestCallBackListener {

	/** 申卡攻略-文章类型 **/
	public static final String ARTICLE_TYPE = "article_type";
	/** 申卡攻略-文章级别 **/
	public static final String ARTICLE_LEVEL = "article_level";

	private WIKTitlebar mTitlebar;

	private ListView mListviewCreditTabApply;
	private ImageView mImageViewCreditApplyCanonRumen;
	private ImageView mImageViewCreditApplyCanonJinjie;
	private ImageView mImageViewCreditApplyCanonWansheng;
	private LinearLayout mLinearLayoutCreditApplySmart;
	private LinearLayout mLinearLayoutCreditApplyFilter;
	private LinearLayout mLinearLayoutCreditApplyProgress;
	private LinearLayout mLinearLayoutCreditApplyManager;
	private ScrollViewContainsGridview mGridviewCreditApplyRecommend;
	/**
	 * Feeds the grid inside the recommend header; it is created in creatRecommendHeader, so it
	 * exists before any reply can arrive.
	 */
	private CreditRecommendAdapter mCreditRecommendAdapter;

	/**
	 * Backs the ListView rows below the two headers and is set in initData.
	 */
	private CreditTabApplyRankAdapter mCreditTabApplyRankAdapter;

	/**
	 * Holds the latest reply to the type 2 request; it is replaced on every successful reply, even
	 * one with an empty list.
	 */
	private CreditRecommendCreditListRspEntity mCreditUserRecommendRspEntity;
	private CreditRecommendCreditListRspEntity mCreditRankRspEntity;

	private WIKRequestManager mWIKRequestManager;

	/**
	 * Staging copies of the server lists: callBack clears and refills them, and setData then
	 * copies them again into each adapter's own list.
	 */
	private ArrayList<CreditEntity> mCreidtRankLists = new ArrayList<CreditEntity>();
	private ArrayList<CreditEntity> mUserRecommendCreditList = new ArrayList<CreditEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_tab_apply);
		initUI();
		initData();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		// The left button logs a back event and closes the screen; the right button does nothing.
		mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarCreditTabApply);
		mTitlebar.setTitlebarTitle("申卡");
		mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

			@Override
			public void onRightViewClick(Object sender) {

			}

			@Override
			public void onLeftViewClick(Object sender) {
				WIKAnalyticsManager
						.getInstance()
						.onEvent(CreditApplyHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditApplyHomeActivity.class), "返回");
				finish();
			}
		});
		mListviewCreditTabApply = (ListView) findViewById(R.id.listviewCreditTabApply);
		// Headers are added before setAdapter runs in initData, so the ListView reports them at
		// positions 0 and 1 and ranked rows start at 2. That offset is why the row handler reads
		// the tag instead of using the position.
		mListviewCreditTabApply.addHeaderView(creatCanonHeader());
		mListviewCreditTabApply.addHeaderView(creatRecommendHeader());
		mListviewCreditTabApply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Header views carry no entity under this key, so clicks on them open nothing;
				// only rows tagged in CreditTabApplyRankAdapter.getView match.
				Object obj = view.getTag(R.string.key_tag_credit_apply_rank_item);
				if (obj != null && obj instanceof CreditEntity) {
					CreditEntity creditEntity = (CreditEntity) obj;
					WIKAnalyticsManager.getInstance()
					.onEvent(CreditApplyHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditApplyHomeActivity.class),
							"卡排行-" + creditEntity.getCreditName());
					UIUtils.openCreditDetailsPage(CreditApplyHomeActivity.this, creditEntity.getCreditId(), creditEntity);
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}

	/**
	 * 正在刷新
	 */
	private void onStartRefreshing() {
		mTitlebar.onStartRefreshing();
	}

	/**
	 * 刷新结束
	 */
	private void onRefreshCompleted() {
		mTitlebar.onRefreshCompleted();
	}

	/**
	 * 创建ListView上部圣经布局
	 */
	private View creatCanonHeader() {
		// Inflated with a null parent; each clickable view below is routed to onClick and told
		// apart there by its id.
		View headerView = LayoutInflater.from(this).inflate(R.layout.view_credit_apply_canon_header, null);
		mImageViewCreditApplyCanonRumen = (ImageView) headerView.findViewById(R.id.imageViewCreditApplyCanonRumen);
		mImageViewCreditApplyCanonJinjie = (ImageView) headerView.findViewById(R.id.imageViewCreditApplyCanonJinjie);
		mImageViewCreditApplyCanonWansheng = (ImageView) headerView.findViewById(R.id.imageViewCreditApplyCanonWansheng);
		mLinearLayoutCreditApplySmart = (LinearLayout) headerView.findViewById(R.id.linearLayoutCreditApplySmart);
		mLinearLayoutCreditApplyFilter = (LinearLayout) headerView.findViewById(R.id.linearLayoutCreditApplyFilter);
		mLinearLayoutCreditApplyProgress = (LinearLayout) headerView.findViewById(R.id.linearLayoutCreditApplyProgress);
		mLinearLayoutCreditApplyManager = (LinearLayout) headerView.findViewById(R.id.linearLayoutCreditApplyManager);

		mImageViewCreditApplyCanonRumen.setOnClickListener(this);
		mImageViewCreditApplyCanonJinjie.setOnClickListener(this);
		mImageViewCreditApplyCanonWansheng.setOnClickListener(this);
		mLinearLayoutCreditApplySmart.setOnClickListener(this);
		mLinearLayoutCreditApplyFilter.setOnClickListener(this);
		mLinearLayoutCreditApplyProgress.setOnClickListener(this);
		mLinearLayoutCreditApplyManager.setOnClickListener(this);
		return headerView;
	}

	/**
	 * 创建ListView推荐卡片布局
	 */
	private View creatRecommendHeader() {
		View view = LayoutInflater.from(this).inflate(R.layout.view_credit_apply_recommend_header, null);
		mGridviewCreditApplyRecommend = (ScrollViewContainsGridview) view.findViewById(R.id.gridviewCreditApplyRecommend);
		mGridviewCreditApplyRecommend.setNumColumns(3);
		mCreditRecommendAdapter = new CreditRecommendAdapter(this);
		mGridviewCreditApplyRecommend.setAdapter(mCreditRecommendAdapter);
		mGridviewCreditApplyRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// The tag is set for each cell in CreditRecommendAdapter.getView; a cell bound
				// with a null entity carries null and is ignored.
				Object obj = view.getTag(R.string.key_tag_credit_apply_recommend);
				if (obj != null && obj instanceof CreditEntity) {
					CreditEntity creditEntity = (CreditEntity) obj;
					UIUtils.openCreditDetailsPage(CreditApplyHomeActivity.this, creditEntity.getCreditId(), creditEntity);
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Runs after initUI because it needs mListviewCreditTabApply and must follow the
		// addHeaderView calls.
		mCreditTabApplyRankAdapter = new CreditTabApplyRankAdapter(this);
		mListviewCreditTabApply.setAdapter(mCreditTabApplyRankAdapter);
		// Created before the two requests below, which both go through it; their replies come back
		// to this activity in callBack.
		mWIKRequestManager = new WIKRequestManager(this, this);
		// Both requests start together and each starts the title bar refresh indicator; the first
		// reply to arrive stops it.
		logicCreditRecommend();
		logicCreditRank();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDbChanged(NotifyData notifyData) {
		if (notifyData != null && notifyData.getNotifyFlag() != null) {
			if ((notifyData.getNotifyFlag() == NotifyData.NotifyFlag.CREDITBIND_UPSERT)
					|| (notifyData.getNotifyFlag() == NotifyData.NotifyFlag.CREDITBIND_DELETE)) {
			} else if (notifyData.getNotifyFlag() == NotifyData.NotifyFlag.USER_UPDATE) {

			}
		}
	}

	/**
	 * 请求推荐卡片数据
	 */
	private void logicCreditRecommend() {
		// With no network a toast is shown and no request is sent, so callBack never runs for this
		// type and the grid keeps its empty adapter.
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, this.getResources().getString(R.string.net_fail));
			return;
		}
		onStartRefreshing();
		// The last argument, 2, selects the recommended list; callBack expects the same value back
		// in extra to tell this reply from the ranking one. The city is the last one chosen in
		// WIKLocationManager.
		mWIKRequestManager.requestCreditRecommendCreditList(WIKLocationManager.getInstance().getLastSelectedCityId(), 2);
	}

	/**
	 * 请求排行卡片数据
	 */
	private void logicCreditRank() {
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, this.getResources().getString(R.string.net_fail));
			return;
		}
		onStartRefreshing();
		// Same endpoint and city as the recommend request, told apart only by the value 3.
		mWIKRequestManager.requestCreditRecommendCreditList(WIKLocationManager.getInstance().getLastSelectedCityId(), 3);
	}

	@Override
	public void onProcess(int process) {
	}

	@Override
	public void callBack(WIKNetConfig.ResultCode code, WIKNetParams params, Object netData, Object extra) {
		// Stops the refresh indicator on every reply, successful or not, before any parsing.
		onRefreshCompleted();
		// Defaults to 0 when extra is missing or not an Integer; 0 matches neither 2 nor 3, so
		// such a reply changes nothing.
		int type = 0;
		if (extra != null && extra instanceof Integer) {
			type = ((Integer) extra).intValue();
		}
		// Both the action code and the type of netData must match before the cast; a successful
		// reply for any other action is ignored.
		if (params != null && code == WIKNetConfig.ResultCode.SUCCEED) {
			if (params.getActionCode() == WIKNetConfig.ActionCode.CREDIT_RECOMMEND_CREDIT_LIST && netData != null
					&& netData instanceof CreditRecommendCreditListRspEntity) {
				if (2 == type) {
					mCreditUserRecommendRspEntity = (CreditRecommendCreditListRspEntity) netData;
					if (mCreditUserRecommendRspEntity != null && mCreditUserRecommendRspEntity.getCreditList() != null
							&& mCreditUserRecommendRspEntity.getCreditList().size() > 0) {
						// Clearing before addAll makes a refresh replace the list rather than
						// append to it.
						mUserRecommendCreditList.clear();
						mUserRecommendCreditList.addAll(mCreditUserRecommendRspEntity.getCreditList());
						mCreditRecommendAdapter.setData(mUserRecommendCreditList);

						if (mCreditRecommendAdapter.getCount() <= 0) {
							mGridviewCreditApplyRecommend.setVisibility(View.GONE);
						}
					} else {
						mGridviewCreditApplyRecommend.setVisibility(View.GONE);
						// A null or empty list hides the grid. The server message is shown only
						// when the reply code equals the string "505000", as the message followed
						// by the code in brackets, e.g. "busy[505000]".
						if (mCreditUserRecommendRspEntity != null && "505000".equals(mCreditUserRecommendRspEntity.getCode())) {
							ToastUtil.showToast(this, new StringBuilder(String.valueOf(mCreditUserRecommendRspEntity.getMessage())).append("[")
									.append(mCreditUserRecommendRspEntity.getCode()).append("]").toString());
						}

					}
				} else if (3 == type) {
					// Unlike the recommend branch, an empty ranking reply keeps the previous rows
					// and hides nothing.
					mCreditRankRspEntity = (CreditRecommendCreditListRspEntity) netData;
					if (mCreditRankRspEntity != null && mCreditRankRspEntity.getCreditList() != null
							&& mCreditRankRspEntity.getCreditList().size() > 0) {
						mCreidtRankLists.clear();
						mCreidtRankLists.addAll(mCreditRankRspEntity.getCreditList());
						mCreditTabApplyRankAdapter.setData(mCreidtRankLists);
					} else {
						if (mCreditRankRspEntity != null && "505000".equals(mCreditRankRspEntity.getCode())) {
							ToastUtil.showToast(this, new StringBuilder(String.valueOf(mCreditRankRspEntity.getMessage())).append("[")
									.append(mCreditRankRspEntity.getCode()).append("]").toString());
						}

					}
				}
			}
		} else {
			// On failure only the recommend grid is hidden; a failed ranking reply leaves the
			// shown rows as they were.
			if (2 == type) {

				mGridviewCreditApplyRecommend.setVisibility(View.GONE);

			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Every path out of this method calls onClickEventExit once to pair with the enter call
		// above, including the early return in the progress case.
		switch (v.getId()) {
		case R.id.imageViewCreditApplyCanonRumen:
			// The three guide images map to article levels 0, 1 and 2.
			startToArtitleActivity(0);
			break;

		case R.id.imageViewCreditApplyCanonJinjie:
			startToArtitleActivity(1);
			break;

		case R.id.imageViewCreditApplyCanonWansheng:
			startToArtitleActivity(2);
			break;

		case R.id.linearLayoutCreditApplySmart:
			WIKAnalyticsManager.getInstance()
					.onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditApplyHomeActivity.class), "智能申卡");
			UIUtils.openCreditSmartApplyPage(this, false);
			break;

		case R.id.linearLayoutCreditApplyFilter:
			WIKAnalyticsManager.getInstance()
					.onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditApplyHomeActivity.class), "筛选查询");
			UIUtils.openCreditListFilterPage(this, false);
			break;

		case R.id.linearLayoutCreditApplyProgress:
		{
			WIKAnalyticsManager.getInstance()
					.onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditApplyHomeActivity.class), "申卡进度查询");
			// The result is taken as whether the user is logged in; when it is false the handler
			// closes the trace and leaves without opening the progress page.
			boolean isLogined = checkAndGotoLogin(17);
			if (!isLogined) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			Intent intent = new Intent(this,CreditProgressBankListActivity.class);
			WIKUtils.toLeftAnim(this, intent, false);
		}
			break;

		case R.id.linearLayoutCreditApplyManager:
			WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditApplyHomeActivity.class),
					"卡管家");
			// Same login gate as the progress case but through the no-argument overload; there is
			// no early return because the break still reaches the trace exit.
			if (checkAndGotoLogin()) {
				Intent intent = new Intent(this,CreditMineCreditsActivity.class);
				WIKUtils.toLeftAnim(this, intent, false);
			}
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 启用文章列表界面
	 * 
	 * @param type
	 *            : 文章级别
	 */
	private void startToArtitleActivity(int type) {
		// Values 0, 1 and 2 pass through unchanged; any other value gives level 0.
		int articleType = 0;
		if (type == 0) {
			articleType = 0;
		} else if (type == 1) {
			articleType = 1;
		} else if (type == 2) {
			articleType = 2;
		}
		Intent intent = new Intent(this, CreditArtitleListActivity.class);
		// The article type is fixed at 1 for all three entry points; only the level varies.
		intent.putExtra(ARTICLE_TYPE, 1);
		intent.putExtra(ARTICLE_LEVEL, articleType);
		WIKUtils.toLeftAnim(this, intent, false);
	}

	/**
	 * 推荐卡片适配器
	 */
	private class CreditRecommendAdapter extends BaseAdapter {

		/**
		 * Owned by the adapter; setData copies into it with addAll, so later changes to the
		 * caller's list show only after setData runs again.
		 */
		private ArrayList<CreditEntity> lists = new ArrayList<CreditEntity>();
		private LayoutInflater inflater;
		private Context mContext;

		public CreditRecommendAdapter(Context context) {
			super();
			this.mContext = context;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Clears first, so a null or empty argument leaves the grid with zero cells;
		 * notifyDataSetChanged then redraws it.
		 */
		public void setData(ArrayList<CreditEntity> data) {
			lists.clear();
			if (data != null && data.size() > 0) {
				lists.addAll(data);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return lists != null ? lists.size() : 0;
		}

		@Override
		public CreditEntity getItem(int position) {
			// Returns null for any position outside 0 to size-1, and getView renders null as a
			// blank cell.
			return lists != null && lists.size() > position && position >= 0 ? lists.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return lists != null && lists.size() > position ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled view is reused only when its default tag holds this adapter's holder;
			// otherwise a fresh cell is inflated and its holder stored there.
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.view_credit_apply_home_wikrecommend_item, null);
				viewHolder = new ViewHolder();
				viewHolder.textViewCreditApplyWikRecommendName = (TextView) convertView
						.findViewById(R.id.textViewCreditApplyWikRecommendName);
				viewHolder.imageViewCreditApplyWikRecommendIcon = (ImageView) convertView
						.findViewById(R.id.imageViewCreditApplyWikRecommendIcon);
				convertView.setTag(viewHolder);
			}
			CreditEntity creditEntity = getItem(position);
			// The entity goes under a separate keyed tag so it does not overwrite the holder; the
			// grid click listener reads it back from there.
			convertView.setTag(R.string.key_tag_credit_apply_recommend, creditEntity);
			if (creditEntity != null) {
				viewHolder.textViewCreditApplyWikRecommendName.setText(creditEntity.getCreditName());
				LoadUtils.displayImage(CreditApplyHomeActivity.this, viewHolder.imageViewCreditApplyWikRecommendIcon,
						creditEntity.getCreditLogoUrl());
			} else {
				viewHolder.textViewCreditApplyWikRecommendName.setText("");
				viewHolder.imageViewCreditApplyWikRecommendIcon.setImageDrawable(null);
			}

			return convertView;
		}

		class ViewHolder {
			TextView textViewCreditApplyWikRecommendName;
			ImageView imageViewCreditApplyWikRecommendIcon;
		}

	}

	/**
	 * Renders the ranked rows under the two headers. Row 0 also shows the section line and title,
	 * rows 0 to 2 get medal icons, and later rows show their 1-based rank as text.
	 */
	private class CreditTabApplyRankAdapter extends BaseAdapter {
		private ArrayList<CreditEntity> mLists = new ArrayList<CreditEntity>();
		private Context mContext;
		private LayoutInflater mInflator;

		public CreditTabApplyRankAdapter(Context context) {
			mContext = context;
			mInflator = LayoutInflater.from(mContext);
		}

		/**
		 * Recreates the list if it is null, then follows the same replace-and-notify steps as the
		 * recommend adapter.
		 */
		public void setData(ArrayList<CreditEntity> creItems) {
			if (mLists == null) {
				mLists = new ArrayList<CreditEntity>();
			}
			mLists.clear();
			if (creItems != null && creItems.size() > 0) {
				mLists.addAll(creItems);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mLists != null ? mLists.size() : 0;
		}

		@Override
		public CreditEntity getItem(int position) {
			return mLists != null && mLists.size() > position && position >= 0 ? mLists.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return mLists != null && mLists.size() > position ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled row reuses the ViewHolder stored in its default tag when it was first
			// inflated here.
			if (null == convertView) {
				convertView = mInflator.inflate(R.layout.view_credit_apply_rank_item, null, false);
				viewHolder = new ViewHolder();
				viewHolder.viewCreditApplyRankLine = convertView.findViewById(R.id.viewCreditApplyRankLine);
				viewHolder.tvCreditApplyRankTitle = (TextView) convertView.findViewById(R.id.tvCreditApplyRankTitle);
				viewHolder.tvCreditApplyRankLevel = (TextView) convertView.findViewById(R.id.tvCreditApplyRankLevel);
				viewHolder.imgCreditApplyRankIcon = (ImageView) convertView.findViewById(R.id.imgCreditApplyRankIcon);
				viewHolder.tvCreditApplyRankName = (TextView) convertView.findViewById(R.id.tvCreditApplyRankName);
				viewHolder.tvCreditApplyRankNum = (TextView) convertView.findViewById(R.id.tvCreditApplyRankNum);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			CreditEntity creditEntity = getItem(position);
			// Set on every bind, so a recycled row never keeps the entity from its earlier
			// position; the ListView item listener reads it.
			convertView.setTag(R.string.key_tag_credit_apply_rank_item, creditEntity);
			// Visibility is set both ways on every bind because a recycled row may earlier have
			// shown the heading.
			if (0 == position) {
				viewHolder.viewCreditApplyRankLine.setVisibility(View.VISIBLE);
				viewHolder.tvCreditApplyRankTitle.setVisibility(View.VISIBLE);
			} else {
				viewHolder.viewCreditApplyRankLine.setVisibility(View.GONE);
				viewHolder.tvCreditApplyRankTitle.setVisibility(View.GONE);
			}

			if (creditEntity != null) {

				// The rank text is cleared for the top three so only the medal background shows.
				if (position == 0) {// 第一名图标
					viewHolder.tvCreditApplyRankLevel.setText("");
					viewHolder.tvCreditApplyRankLevel.setBackgroundResource(R.drawable.icon_credit_apply_rank_1);
				} else if (position == 1) {
					viewHolder.tvCreditApplyRankLevel.setText("");
					viewHolder.tvCreditApplyRankLevel.setBackgroundResource(R.drawable.icon_credit_apply_rank_2);
				} else if (position == 2) {
					viewHolder.tvCreditApplyRankLevel.setText("");
					viewHolder.tvCreditApplyRankLevel.setBackgroundResource(R.drawable.icon_credit_apply_rank_3);
				} else {
					// From position 3 on, the text is position + 1 (position 3 shows "4"). The
					// background is cleared in case the row earlier held a medal.
					viewHolder.tvCreditApplyRankLevel.setText((position + 1) + "");
					viewHolder.tvCreditApplyRankLevel.setBackgroundResource(0);
				}
				LoadUtils.displayImage(CreditApplyHomeActivity.this, viewHolder.imgCreditApplyRankIcon, creditEntity.getCreditLogoUrl(),
						R.drawable.icon_credit_default, R.drawable.icon_credit_default);
				viewHolder.tvCreditApplyRankName.setText(creditEntity.getCreditName());
				
				// The text is "已有" + count + "人已申请"; with a count of 120 it is 9 characters long.
				StringBuilder sBuilder = new StringBuilder("已有");
				sBuilder.append(creditEntity.getCreditApplyCount()).append("人已申请");
				String text = sBuilder.toString();
				// The highlighted span starts at index 2, right after the two-character prefix,
				// and its end argument is the length minus 5. For the 9-character example the
				// arguments are 2 and 4.
				Spannable txtPeople = WIKUtils.formatWrapTextRedNoBig(CreditApplyHomeActivity.this,text, 2, text.length()-5);
				viewHolder.tvCreditApplyRankNum.setText(txtPeople);
			} else {
				// A null entity clears every field, so a recycled row shows nothing from its
				// previous item.
				viewHolder.tvCreditApplyRankLevel.setBackgroundResource(0);
				viewHolder.tvCreditApplyRankLevel.setText("");
				viewHolder.imgCreditApplyRankIcon.setImageDrawable(null);
				viewHolder.tvCreditApplyRankName.setText("");
				viewHolder.tvCreditApplyRankNum.setText("");
			}

			return convertView;
		}

		private class ViewHolder {
			View viewCreditApplyRankLine;
			TextView tvCreditApplyRankTitle, tvCreditApplyRankLevel, tvCreditApplyRankName, tvCreditApplyRankNum;
			ImageView imgCreditApplyRankIcon;
		}
	}
}
