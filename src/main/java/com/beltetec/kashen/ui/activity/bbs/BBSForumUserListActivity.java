/*
 * Shows the moderator list for one forum in a pull-to-refresh list and opens the message page for
 * a chosen moderator. onCreate reads the forum id and type from the intent, builds the views, then
 * asks WIKRequestManager for the list, and the result comes back through callBack. callBack fills
 * mUserLists, hands a copy to the inner adapter, and switches the shared EmptyView between
 * loading, no-moderator and network-failure states. isPullDownToRefresh, isHadNext and the last
 * response are shared by the refresh handlers and callBack, and they decide whether a response
 * replaces the list or is appended to it.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSForumUserListRspEntity;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.TitleBarWithImageAndText;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

public class BBSForumUserListActivity extends BaseActivity implements
		WIKRequestManager.OnRequestCallBackListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {
	
	/**
	 * Intent extra key for the forum id. initView reads it, and initData reads it again.
	 */
	public static final String BBS_FORUM_MODERATOR_ID = "BBS_FORUM_MODERATOR_ID";// 论坛 id

	/**
	 * Intent extra key for an Integer forum type, which is passed on to the thread-send page.
	 */
	public static final String BBS_FORUM_TYPE = "BBS_FORUM_TYPE";


	/**
	 * Sent with every user-list request and to the thread-send page when the apply button is
	 * clicked.
	 */
	private String forumId = "";

	/**
	 * Set by callBack: true when the last successful response held users, false when it held none.
	 * onPullUpToRefresh asks for more only while it is true.
	 */
	private boolean isHadNext = true;// 是否含有下一页数据

	/**
	 * When true, callBack clears mUserLists before adding the new users. The pull-down handler and
	 * the retry button set it to true, and pull-up sets it to false.
	 */
	private boolean isPullDownToRefresh = false;// 是否是下拉刷新

	private WIKRequestManager mWIKRequestManager;

	/**
	 * Last parsed response. Pull-up loading needs it to be non-null, so no "more" request is made
	 * before a first success.
	 */
	private BBSForumUserListRspEntity mBBSForumUserListRspEntity = null;

	/**
	 * Collects users across responses. The adapter copies it in setData, so later changes here
	 * appear only on the next setData call.
	 */
	private ArrayList<UserInfoEntity> mUserLists = new ArrayList<UserInfoEntity>();

	private TitleBarWithImageAndText mTitleBar;
	private SmoothProgressBar mProcressBar;
	private PullToRefreshListView mPullToRefreshListView;
	private EmptyView emptyView;

	private BBSForumModeratorAdapter mBBSForumModeratorAdapter;

	/**
	 * Kept in a field so emptyToNoDataView can put the same apply listener back after
	 * failNetworkShowEmptyView has given the action button a retry listener.
	 */
	private View.OnClickListener mApplyClickListener;
	/**
	 * Used when the intent has no BBS_FORUM_TYPE extra.
	 */
	private int type  = 2;
	/**********************************************************
	 ************************* ACTIVITY LIFE CYCLE ************************* 
	 ********************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, which finds its widgets in this layout.
		setContentView(R.layout.activity_bbs_moderator_home);
		// initView must run before initData, because initData sets the adapter on the list view
		// created here.
		initView();
		initData();
	}

	/**********************************************************
	 ************************* INIT METHODS ************************* 
	 ********************************************************/
	private void initView() {
		Bundle b = getIntent().getExtras();
		 
		if(b!=null){
			
			// Values are read untyped and cast, so BBS_FORUM_TYPE must be stored as an Integer or
			// the cast throws.
			if( b.get(BBSForumUserListActivity.BBS_FORUM_MODERATOR_ID)!=null) {
				forumId = (String) b.get(BBSForumUserListActivity.BBS_FORUM_MODERATOR_ID);
			}
			if( b.get(BBSForumUserListActivity.BBS_FORUM_TYPE)!=null) {
				type = (Integer) b.get(BBSForumUserListActivity.BBS_FORUM_TYPE);
			}
		}
		mTitleBar = new TitleBarWithImageAndText(this,
				R.id.bbs_moderator_home_titlebar_layout);
		mTitleBar.setTitle("版主");
		mTitleBar.setActionViewResources(R.drawable.bbs_title_back, "");
		mTitleBar.setTitleBarListener(new TitleBarWithImageAndText.ImgAndTextTitleBarListener() {
			@Override
			public void onTextViewClick(View textView) {

			}
			@Override
			public void onImgViewClick(View imgView) {
				finish();
			}
		});
		mProcressBar = (SmoothProgressBar) findViewById(R.id.procressBbsModeratorHome);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listviewBbsModeratorHome);
		// Only the pull-down gesture is enabled on the list.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
		emptyView = new EmptyView(BBSForumUserListActivity.this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
		emptyView.enableActionView(true);
		emptyView.setContent("版主空缺中");
		// 发帖申请当版主
		emptyView.onActionBtnClick("发帖申请当版主", mApplyClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// A logged-in user goes to the thread-send page for this forum and type. Anyone
				// else is sent to the login screen.
				if (LoginUserDbUtils.getInstance().checkIsLogin()) {
					UIUtils.openBBSThreadSendPage(BBSForumUserListActivity.this, forumId,type,
							86);
				} else {
					Intent intent = new Intent(BBSForumUserListActivity.this,
							LoginNewActivity.class);
					BBSForumUserListActivity.this.startActivity(intent);// 跳转到登录界面
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		mPullToRefreshListView.setEmptyView(emptyView);
	}

	private void initData() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			// Overwrites the forumId set in initView with the string extra under the same key.
			forumId = getIntent().getExtras().getString(
					BBS_FORUM_MODERATOR_ID);
		}
		// Results of requests made through this manager arrive in this activity's callBack and
		// onProcess.
		mWIKRequestManager = new WIKRequestManager(this, this);
		mBBSForumModeratorAdapter = new BBSForumModeratorAdapter(BBSForumUserListActivity.this);
		mPullToRefreshListView.setAdapter(mBBSForumModeratorAdapter);
		// The first load runs with isPullDownToRefresh false. mUserLists is still empty, so
		// appending has the same effect as replacing.
		logicData();
	}

	/**********************************************************
	 ************************* LOGIC METHODS ******************* 
	 ********************************************************/
	private void onStartRefreshing() {
		mProcressBar.setVisibility(View.VISIBLE);
	}

	private void onRefreshCompleted() {

		mProcressBar.setVisibility(View.GONE);
	}

	private void logicData() {
		// With no network, no request is made: a toast, the failure empty view and an ended
		// refresh take its place.
		if (NetworkUtil.getNetType(BBSForumUserListActivity.this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			//检查网络 给提示 Toast
			ToastUtil.showToast(BBSForumUserListActivity.this,
					BBSForumUserListActivity.this.getResources().getString(
							R.string.net_fail));
			failNetworkShowEmptyView();
			// Posted to the message queue instead of called inline, so it runs after the
			// pull-to-refresh callback that may have led here has returned.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			});
		} else {
			// Puts the empty view in its loading state and shows the progress bar before the
			// request. callBack hides both again.
			emptyToLoadingView();
			onStartRefreshing();
			mWIKRequestManager.requestBBSForumUserList(forumId);
		}
	}

	/**********************************************************
	 ************************* INTERFACE METHODS ************************* 
	 ********************************************************/
	@Override
	public void onProcess(int process) {

	}

	/**
	 * 处理网络请返回结果
	 * 
	 * @param resultCode
	 *            请求结果码
	 * @param params
	 *            请求参数
	 * @param data
	 *            请求得到的基础数据
	 * @param data2 请求得到的自定义的数据
	 */
	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params,
			Object data, Object data2) {
		// Both refresh indicators are stopped first, for every outcome, including a null params.
		mPullToRefreshListView.onRefreshComplete();
		onRefreshCompleted();
		if (params != null) {
			// A non-SUCCEED result falls to the else branch at the end and shows the
			// network-failure empty view.
			if (resultCode == WIKNetConfig.ResultCode.SUCCEED) {
				if (WIKNetConfig.ActionCode.BBS_FORUM_USER_LIST == params.getActionCode()) {
					if (data != null
							&& data instanceof BBSForumUserListRspEntity) {
						mBBSForumUserListRspEntity = (BBSForumUserListRspEntity) data;
						// Only response code "200" changes the list. Other codes show a toast and
						// leave mUserLists as it was.
						if (mBBSForumUserListRspEntity != null&&
								mBBSForumUserListRspEntity!=null&&"200".equals(mBBSForumUserListRspEntity.getCode())) {
							// 数据处理
							if (isPullDownToRefresh) {
								// For example, a pull-down returning 3 users leaves the list at 3
								// users. A load that is not a pull-down adds 3 to whatever is
								// already there.
								mUserLists.clear();
							}
							// An empty response clears isHadNext and still passes the list,
							// possibly cleared above, to setData.
							if (mBBSForumUserListRspEntity.getUserInfoList()!=null&&mBBSForumUserListRspEntity.getUserInfoList()
									.size() > 0) {
								// 有下一页数据
								isHadNext = true;
								mUserLists
										.addAll(mBBSForumUserListRspEntity.getUserInfoList());
								mBBSForumModeratorAdapter.setData(mUserLists);
							} else {
								// 无下一页数据
								isHadNext = false;
								mBBSForumModeratorAdapter.setData(mUserLists);
							}
						} else if (mBBSForumUserListRspEntity != null&&"505000".equals(mBBSForumUserListRspEntity.getCode())) {
					        ToastUtil.showToast(BBSForumUserListActivity.this,mBBSForumUserListRspEntity.getMessage()+"["+mBBSForumUserListRspEntity.getCode()+ "]");
						} else {
							ToastUtil.showToast(BBSForumUserListActivity.this,"暂未获取倒数据");
						}
					}
					// Runs after every successful response for this action, whatever its code.
					// When the adapter has no rows, the empty view goes back to the no-moderator
					// text with the apply button.
					if (mBBSForumModeratorAdapter.getCount() <= 0) {
						// 无数据
						emptyView.setImageViewResources(R.drawable.host_null);
						emptyToNoDataView();
					}
				}
			} else {
				// Gives the empty view a retry button that reloads with isPullDownToRefresh set.
				failNetworkShowEmptyView();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新...
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(),
				BBSForumUserListActivity.this);
		// Marks this load as a replacement, so callBack clears the old users first.
		isPullDownToRefresh = true;
		logicData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载更多...
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(),
				BBSForumUserListActivity.this);
		// More data is requested only after at least one response and while the last one had
		// users. Otherwise the refresh is ended with a no-more-data toast.
		if (mBBSForumUserListRspEntity != null && isHadNext) {
			isPullDownToRefresh = false;
			logicData();
		} else {
			// 无更多数据
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(BBSForumUserListActivity.this,
							BBSForumUserListActivity.this.getResources()
									.getString(R.string.no_more_data));
					mPullToRefreshListView.onRefreshComplete();
					isPullDownToRefresh = false;
				}
			});
		}

	}

	/**********************************************************
	 ************************* OTHER METHODS ************************* 
	 ********************************************************/

	/**
	 * 加载中...
	 */
	private void emptyToLoadingView() {
		if (emptyView != null) {
			emptyView.setContent("努力加载中...");
			emptyView.enableActionView(false);
		}
		// Switches the image to the loading type, along with the loading text set above.
		emptyView.setImageViewResourcesByType(EmptyView.LOADING);
	}

	/**
	 * 无数据
	 */
	private void emptyToNoDataView() {
		emptyView.setContent("版主空缺中");
		// Puts back the apply button label and the stored apply listener, which the
		// network-failure state may have replaced.
		emptyView.onActionBtnClick("发帖申请当版主", mApplyClickListener);
		emptyView.enableActionView(true);
	}

	/**
	 * 网络请求失败
	 */
	private void failNetworkShowEmptyView() {
		emptyView
				.setImageViewResourcesByType(EmptyView.NO_NETWORK);
		emptyView.setContent(this.getResources().getString(
				R.string.apply_card_list_net_fail));
		// Replaces the action button's listener. Clicking it does a full reload that clears the
		// list when the response arrives.
		emptyView.onActionBtnClick(
				this.getResources().getString(
						R.string.apply_card_list_refresh_too),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						isPullDownToRefresh = true;
						logicData();
						NBSEventTraceEngine.onClickEventExit();
					}
				});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// getView stores the row's UserInfoEntity under this key, so the tag matches the row
		// currently shown.
		Object obj = view.getTag(R.string.key_tag_bbs_forum_moderator_list_item);
		if(obj!=null&&obj instanceof UserInfoEntity){
			UserInfoEntity uie  = (UserInfoEntity) obj;
		}
		NBSEventTraceEngine.onItemClickExit();
	}
	/**********************************************************
	 ***************************** 内部类 *********************** 
	 *********************************************************/

	/**
	 * 论坛版主Adapter
	 */
	public class BBSForumModeratorAdapter extends BaseAdapter {

		/**
		 * The adapter keeps its own list. setData copies into it instead of holding the caller's
		 * list.
		 */
		private ArrayList<UserInfoEntity> sListUserInfoEntity = new ArrayList<UserInfoEntity>();

		private LayoutInflater mInflator;

		public BBSForumModeratorAdapter(Context context) {
			mInflator = LayoutInflater.from(context);
		}

		/**
		 * Clears the adapter's list, copies in every item from uUserInfos, and redraws the list. A
		 * null or empty argument leaves the adapter with zero rows.
		 */
		public void setData(ArrayList<UserInfoEntity> uUserInfos) {
			if (sListUserInfoEntity == null) {
				sListUserInfoEntity = new ArrayList<UserInfoEntity>();
			}
			sListUserInfoEntity.clear();
			if (uUserInfos != null && uUserInfos.size() > 0) {
				sListUserInfoEntity.addAll(uUserInfos);
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sListUserInfoEntity != null ? sListUserInfoEntity.size() : 0;
		}

		@Override
		public UserInfoEntity getItem(int position) {
			// Returns null for any position outside 0 to size-1 rather than throwing.
			return (sListUserInfoEntity != null && sListUserInfoEntity.size() > position && position >= 0) ? sListUserInfoEntity
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position itself, or 0 when the position is past the end.
			return (sListUserInfoEntity != null && sListUserInfoEntity.size() > position) ? position
					: 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view. Recycled rows take their
			// ViewHolder back from the plain tag.
			if (convertView == null) {
				convertView = mInflator.inflate(R.layout.view_bbs_moderator_item, null);
				holder = new ViewHolder();
				holder.imgBbsModeratorItemIcon = (ImageView) convertView.findViewById(R.id.imgBbsModeratorItemIcon);
				holder.tvBbsModeratorItemName = (TextView) convertView.findViewById(R.id.tvBbsModeratorItemName);
				holder.tvBbsModeratorItemLevel      = (TextView) convertView.findViewById(R.id.tvBbsModeratorItemLevel);
				holder.tvBbsModeratorItemThread     = (TextView) convertView.findViewById(R.id.tvBbsModeratorItemThread);
				holder.tvBbsModeratorItemCallback     = (TextView) convertView.findViewById(R.id.tvBbsModeratorItemCallback); 
				holder.tvBbsModeratorItemSend     = (TextView) convertView.findViewById(R.id.tvBbsModeratorItemSend); 
				holder.tvBbsModeratorItemContent      = (TextView) convertView.findViewById(R.id.tvBbsModeratorItemContent);
				holder.tvBbsModeratorItemSign = (TextView) convertView.findViewById(R.id.tvBbsModeratorItemSign);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final UserInfoEntity entity = getItem(position);
			
			// Reset on every bind, so a recycled row never carries the entity of the row it showed
			// before.
			convertView.setTag(R.string.key_tag_bbs_forum_moderator_list_item, entity);
			if (entity != null) {
				LoadUtils.displayImage(BBSForumUserListActivity.this, holder.imgBbsModeratorItemIcon, entity.getUserPortrait(), R.drawable.icon_user_default, R.drawable.icon_user_default);
				holder.tvBbsModeratorItemName.setText(entity.getUserName());
				holder.tvBbsModeratorItemLevel.setText(entity.getUserNicknameLevel());
				holder.tvBbsModeratorItemThread.setText("主题帖:"+entity.getThreadCount());
				holder.tvBbsModeratorItemCallback.setText("回贴:"+entity.getPostCount());
				holder.tvBbsModeratorItemContent.setText(entity.getSignature());
		 
			} else {
				holder.imgBbsModeratorItemIcon.setImageDrawable(null);
				holder.tvBbsModeratorItemName.setText("");
				holder.tvBbsModeratorItemLevel.setText("");
				holder.tvBbsModeratorItemThread.setText("");
				holder.tvBbsModeratorItemCallback.setText("");
				holder.tvBbsModeratorItemContent.setText("");
			}
			// A new listener is made on each bind and captures this row's entity. It opens the
			// message page with that user's bbs uid and name.
			holder.tvBbsModeratorItemSend.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if(entity!=null)
						UIUtils.openBBSUserMessageDetailsPage(BBSForumUserListActivity.this, entity.getBbsUid(),entity.getUserName());	
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			return convertView;
		}
		/**
		 * Caches the row's child views so findViewById runs once per inflated row.
		 */
		class ViewHolder {
			ImageView imgBbsModeratorItemIcon;
			TextView tvBbsModeratorItemName;
			TextView tvBbsModeratorItemLevel;
			TextView tvBbsModeratorItemThread;
			TextView tvBbsModeratorItemCallback;
			TextView tvBbsModeratorItemSend;
			TextView tvBbsModeratorItemContent;
			TextView tvBbsModeratorItemSign;
		}
	}

}
