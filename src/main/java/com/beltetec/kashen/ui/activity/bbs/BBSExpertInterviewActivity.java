/*
 * Shows one expert-interview thread: a header image, a one-row card with the thread and expert
 * profile, two tabs, a paged list of replies and a box for posting a reply. onCreate binds the
 * views and adapters. requestBBSExpertInterviewDetails then sends threadId, type and pageNum
 * through WIKRequestManager, and every answer comes back in callBack, which fills the adapters
 * according to the action code. Pulling down, switching tabs, a successful reply and a thread
 * picked on the list screen each reset pageNum to 1 and reload, while pulling up reuses the
 * current pageNum to append. pageNum, type, isPullDownToRefresh and mBbsPostEntities are shared
 * between the request triggers and callBack, so they must be set before each request goes out.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSExpertEntity;
import com.beltetec.kashen.entity.BBSPostEntity;
import com.beltetec.kashen.entity.BBSPostSimpleEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSExpertInterviewDetailsRspEntity;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.NetworkUtil.NET_TYPE;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.HorizontalListView;
import com.beltetec.kashen.widget.ScrollViewContainsListView;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Marked deprecated but still a complete screen; it is launched with EXTRA_TID set to the thread
 * to show.
 */
@Deprecated
public class BBSExpertInterviewActivity extends BaseActivity implements OnClickListener, OnRequestCallBackListener,
		OnRefreshListener2<ScrollView> {
	/**
	 * Intent key for the thread id; when the extra is missing, threadId stays empty and that value
	 * is still sent in the first request.
	 */
	public static final String EXTRA_TID = "tid";

	private LinearLayout expertLin;
	/**
	 * The next page to ask for; 1 is the first page, and callBack only advances it after a page
	 * that held posts.
	 */
	private int pageNum = 1;
	private String threadId = "";

	private BBSCreditCAdapter mBBSCreditCAdapter;
	private TextView mExpertListNullTv;
	private TextView mPost;

	private ImageView mBack, mTopImageView;
	private ImageView mExpertListIv;
	private WIKRequestManager mWIKRequestManager;
	/**
	 * Tab labels in display order; the click listener maps position 0 to type 1 and any other
	 * position to type 2.
	 */
	private ArrayList<String> bankNameLists;

	private BBSThreadEntity mBBSThreadEntity;
	private BBSHorAdapter mBBSHorAdapter;
	private BBsFourmListAdapter mBBsMessageAdapter;
	private ScrollViewContainsListView mListViewInterView, mCriditListView;
	private HorizontalListView mHorizontalListView;
	/**
	 * Expert profile taken from the thread entity; it is only replaced by a non-null value, so a
	 * page-1 response without expert info keeps the previous profile on the card.
	 */
	private BBSExpertEntity entityInfor;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Tells callBack whether a non-empty page replaces the shown posts (true) or is appended to
	 * them (false).
	 */
	private boolean isPullDownToRefresh = false;
	/**
	 * Reply filter sent with every details request: 1 for the first tab, 2 for the second.
	 */
	private int type = 1;
	private EditText mEditext;
	private View split;
	private SmoothProgressBar mProcessBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_expert_interview);
        // Views must be bound before initData, which sets adapters on them and sends the first
        // request.
        initView();
        initData();
    }

	private void initView() {
		mExpertListNullTv = (TextView) findViewById(R.id.bbs_expert_null);
		split = (View) findViewById(R.id.bbs_expert_split);
		mEditext = (EditText) findViewById(R.id.bbs_expert_editer);
		mPost = (TextView) findViewById(R.id.bbs_expert_post);
		mExpertListIv = (ImageView) findViewById(R.id.expert_list_iv);
		mBack = (ImageView) findViewById(R.id.bbs_expert_back_iv);
		mProcessBar = (SmoothProgressBar) findViewById(R.id.bbs_expert_bar);
		mTopImageView = (ImageView) findViewById(R.id.expert_head_bg);
		expertLin = (LinearLayout) findViewById(R.id.bbs_expert_lin);
		mCriditListView = (ScrollViewContainsListView) findViewById(R.id.bbs_expert_interview_head_listiview);
		mHorizontalListView = (HorizontalListView) findViewById(R.id.bbs_expert_interview_hor_listivew);
		mListViewInterView = (ScrollViewContainsListView) findViewById(R.id.bbs_expert_pull_listivew);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollViewBbsExpertInterview);
		// Both directions are enabled: pulling down reloads page 1 and pulling up loads the next
		// page.
		mPullToRefreshScrollView.setMode(Mode.BOTH);
		mPullToRefreshScrollView.setOnRefreshListener(this);
		mBack.setOnClickListener(this);
		mExpertListIv.setOnClickListener(this);

    }

	private void initData() {

		if (getIntent() != null && getIntent().hasExtra(EXTRA_TID)) {
			threadId = getIntent().getExtras().getString(EXTRA_TID);
		}

		mPullToRefreshScrollView.setPullToRefreshOverScrollEnabled(true);
		mWIKRequestManager = new WIKRequestManager(this, this);
		bankNameLists = new ArrayList<String>();
		bankNameLists.add("卡V已解答");
		bankNameLists.add("最新");
		mBBSHorAdapter = new BBSHorAdapter();
		mBBSCreditCAdapter = new BBSCreditCAdapter();
		mBBsMessageAdapter = new BBsFourmListAdapter();
		mCriditListView.setAdapter(mBBSCreditCAdapter);
		mHorizontalListView.setAdapter(mBBSHorAdapter);
		// After this call the tab adapter shows exactly bankNameLists, with the first tab
		// selected.
		mBBSHorAdapter.setList(bankNameLists);
		mBBSHorAdapter.notifyDataSetChanged();
		mListViewInterView.setAdapter(mBBsMessageAdapter);
		// First load: pageNum is 1 and isPullDownToRefresh is false, so the posts are appended to
		// the still empty list.
		requestBBSExpertInterviewDetails();
		addListener();
	}

	private void addListener() {
		mHorizontalListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Highlights the tapped tab; position 0 asks for type 1 and any other position for
				// type 2.
				mBBSHorAdapter.setIndex(position);
				if (position == 0) {
					type = 1;
				} else {
					type = 2;
				}
				// The old tab's posts are cleared at once so they do not show while the new tab
				// loads; page 1 with pull-down semantics makes the response replace the list.
				mBbsPostEntities.clear();
				mBBsMessageAdapter.setData(mBbsPostEntities);
				isPullDownToRefresh = true;
				pageNum = 1;
				requestBBSExpertInterviewDetails();
			}
		});

		mPost.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// checkAndGotoLogin comes from BaseActivity; when it returns false the login
				// screen is opened here and nothing is sent.
				if (checkAndGotoLogin()) {
					String sendContent = mEditext.getText().toString().trim();
					if (TextUtils.isEmpty(sendContent)) {// 回复的内容为空
						ToastUtil.showToast(BBSExpertInterviewActivity.this, "请输入回复的内容");
						return;
					}
					// The thread entity only arrives with a successful page-1 response, so a send
					// before that only shows a retry toast.
					if (mBBSThreadEntity != null) {
						// The forum and thread ids come from the loaded thread entity, not from
						// threadId, and no post id is given.
						logicSendThread(mBBSThreadEntity.getForumId(), mBBSThreadEntity.getTid(), null, sendContent);
					} else {
						ToastUtil.showToast(BBSExpertInterviewActivity.this, "请稍候重试");
					}
				} else {
					Intent intent = new Intent(BBSExpertInterviewActivity.this, LoginNewActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 发送回复
	 */
	private void logicSendThread(String forumId, String threadId, String postId, String content) {
		// With no network only a toast is shown and no loading dialog is opened, so nothing is
		// left waiting for callBack.
		if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {

			ToastUtil.showToast(this, getResources().getString(R.string.net_fail));

		} else {
			// callBack dismisses this dialog when the send result comes back.
			showDefaultLoadingDialog();
			mWIKRequestManager.requestBBSPostSend(forumId, threadId, postId, content);
		}
	}

	private void requestBBSExpertInterviewDetails() {
		// The progress bar is shown first and hidden again by onRefreshCompleted, either just
		// below when offline or in callBack.
		onStartRefreshing();
		if (NetworkUtil.getNetType(this) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
			onRefreshCompleted();
			// The toast and onRefreshComplete are posted to this thread's message queue instead of
			// being run directly, so they run after the current call, such as onPullDownToRefresh,
			// has returned.
			new Handler().post(new Runnable() {
				@Override
				public void run() {

					ToastUtil.showToast(getApplicationContext(), "网络不给力");
					mPullToRefreshScrollView.onRefreshComplete();
				}
			});
			emptyTofailNetworkView();
		} else {
			showDefaultLoadingDialog();
			mWIKRequestManager.requestBBSExpertInterviewDetails(threadId, type, pageNum);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
		// Pull-down reloads from page 1 and marks the response to replace, not extend, the list.
		pageNum = 1;
		isPullDownToRefresh = true;
		requestBBSExpertInterviewDetails();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
		// pageNum keeps the value callBack left: after a first page with posts it is 2, so this
		// pull asks for page 2; if that page is empty, pageNum stays 2 and the next pull asks for
		// it again.
		isPullDownToRefresh = false;
		requestBBSExpertInterviewDetails();
	}

	/**
	 * Posts shown so far across pages; the list adapter keeps its own copy, so setData must be
	 * called after each change here.
	 */
	private List<BBSPostEntity> mBbsPostEntities = new ArrayList<BBSPostEntity>();

	@Override
	public void onProcess(int process) {

	}

	@Override
	public void callBack(ResultCode resultCode, WIKNetParams params, Object netData, Object obj) {
		// These three steps run for every response, success or failure, so the dialog, progress
		// bar and pull indicator do not stay visible.
		dismissLoadingDialog();
		onRefreshCompleted();
		mPullToRefreshScrollView.onRefreshComplete();
		// A failed result or missing params only produces a generic toast; the lists and pageNum
		// stay as they were.
		if (params != null && resultCode == ResultCode.SUCCEED) {
			if(params.getActionCode() == ActionCode.BBS_EXPERT_INTERVIEW_DETAILS){
				if (netData != null && netData instanceof BBSExpertInterviewDetailsRspEntity) {
	                BBSExpertInterviewDetailsRspEntity bbsExpertInterviewDetailsRspEntity = (BBSExpertInterviewDetailsRspEntity) netData;
					if (bbsExpertInterviewDetailsRspEntity != null
							&& "200".equals(bbsExpertInterviewDetailsRspEntity.getCode())) {
						// The thread header and expert card are refreshed only for page 1; pageNum
						// still holds the requested page here because it is raised further down.
						if (pageNum == 1) {
							if (bbsExpertInterviewDetailsRspEntity.getThreadEntity() != null
	                                && bbsExpertInterviewDetailsRspEntity.getThreadEntity().getExpertInfo() != null) {
								entityInfor = bbsExpertInterviewDetailsRspEntity.getThreadEntity().getExpertInfo();
							}
	
							mBBSThreadEntity = bbsExpertInterviewDetailsRspEntity.getThreadEntity();
							if (mBBSThreadEntity != null) {
								// Requesting focus on the header image keeps the scroll view's
								// focus at the top of the page when the lists below are refilled.
								mTopImageView.setFocusable(true);
								mTopImageView.setFocusableInTouchMode(true);
								mTopImageView.requestFocus();
								mBBSCreditCAdapter.setData(mBBSThreadEntity);
								// A missing or empty image url hides the header instead of showing
								// the placeholder drawable.
								if (mBBSThreadEntity.getExpertImgUrl() != null && mBBSThreadEntity.getExpertImgUrl().length() != 0) {
									mTopImageView.setVisibility(View.VISIBLE);
									LoadUtils.displayImage(this, mTopImageView, mBBSThreadEntity.getExpertImgUrl(),
											R.drawable.bg_showoff_dese_detail, R.drawable.bg_showoff_dese_detail);
								} else {
									mTopImageView.setVisibility(View.GONE);
	                            }
							}
						}
						if (bbsExpertInterviewDetailsRspEntity != null && bbsExpertInterviewDetailsRspEntity.getPostList() != null
								&& bbsExpertInterviewDetailsRspEntity.getPostList().size() > 0) {// 有数据
							// Example: page 1 returns posts, so pageNum becomes 2; a later
							// pull-down sets it back to 1, clears the list and adds the fresh
							// page-1 posts.
							pageNum++;
							if (isPullDownToRefresh) {
								mBbsPostEntities.clear();
							}
							mBbsPostEntities.addAll(bbsExpertInterviewDetailsRspEntity.getPostList());
							mBBsMessageAdapter.setData(mBbsPostEntities);
						}
					} else if (bbsExpertInterviewDetailsRspEntity != null
							&& "505000".equals(bbsExpertInterviewDetailsRspEntity.getCode())) {
						ToastUtil.showToast(this, bbsExpertInterviewDetailsRspEntity.getMessage() + "[" + bbsExpertInterviewDetailsRspEntity.getCode()
								+ "]");
					}
				}
				// Runs after every successful details response, including ones with an error code,
				// so an empty adapter always switches to the empty hint.
				if (mBBsMessageAdapter != null && mBBsMessageAdapter.getCount() <= 0) {
					split.setVisibility(View.VISIBLE);
					mExpertListNullTv.setVisibility(View.VISIBLE);
					mListViewInterView.setVisibility(View.GONE);
					emptyToNoDataView();
				} else if (mBBsMessageAdapter != null) {
					mExpertListNullTv.setVisibility(View.GONE);
					mListViewInterView.setVisibility(View.VISIBLE);
				}
			}else if (params.getActionCode() == ActionCode.BBS_POST_SEND) {//回复
				if(netData != null && netData instanceof BaseRspEntity){
					BaseRspEntity baseRspEntity = (BaseRspEntity) netData;
					if (baseRspEntity != null && "200".equals(baseRspEntity.getCode())) {
						ToastUtil.showToast(this, "回复成功");
						mEditext.setText("");
						// After a successful reply the list reloads from page 1 and is replaced,
						// so the new reply appears without duplicating older posts.
						pageNum = 1;
						isPullDownToRefresh = true;
						requestBBSExpertInterviewDetails();
					} else if (baseRspEntity != null && "505000".equals(baseRspEntity.getCode())) {
						ToastUtil.showToast(this, baseRspEntity.getMessage() + "[" + baseRspEntity.getCode() + "]");
					} else {
						ToastUtil.showToast(this, "回复失败，请稍后再试");
					}
				}
				
			}
		} else {
			ToastUtil.showToast(getApplicationContext(), "请求失败");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bbs_expert_back_iv:
			finish();
			break;
		case R.id.expert_list_iv:
			Intent intent = new Intent(this, BBSExperInterviewListActivity.class);
			// 84 is the request code that onActivityResult checks before taking the chosen thread
			// id.
			startActivityForResult(intent, 84);
			break;
		}
	}

	private void onStartRefreshing() {
		mProcessBar.setVisibility(View.VISIBLE);
	}

	private void onRefreshCompleted() {
		mProcessBar.setVisibility(View.GONE);
	}

	private void emptyToLoadingView() {

	}

	private void emptyToNoDataView() {

	}

	private void emptyTofailNetworkView() {

	}

	/**
	 * Row holder for the tab strip: the tab label and the underline image below it.
	 */
	class ViewHolder {
		TextView city_name;
		ImageView down_lin;
	}

	/**
	 * Tab strip adapter: index is the selected position, drawn bold with a red underline; every
	 * other tab is plain with its underline hidden.
	 */
	public class BBSHorAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context mContext;
		private int index = 0;
		ArrayList<String> bankNameList = new ArrayList<String>();

		/**
		 * The list passed in becomes the adapter's list, and the selection goes back to the first
		 * tab.
		 */
		public void setList(ArrayList<String> mlist) {
			bankNameList.add("最新");
			bankNameList.add("已经解答");
			index = 0;
			bankNameList = mlist;
			notifyDataSetChanged();
		}

		/**
		 * Every selection change redraws all tabs so that only one stays highlighted.
		 */
		public void setIndex(int position) {
			this.index = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return bankNameList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bbs_expert_credit_type_item, null);
				holder = new ViewHolder();
				holder.city_name = (TextView) convertView.findViewById(R.id.city_name);
				holder.down_lin = (ImageView) convertView.findViewById(R.id.down_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.city_name.setText(bankNameList.get(position));
			String lenth = holder.city_name.getText().toString();
			int size = lenth.length();
			TextPaint tp = holder.city_name.getPaint();
			// Both branches set bold, selected state, colour and visibility because a recycled row
			// keeps the settings of the row it last showed.
			if (position == index) {
				holder.city_name.setSelected(true);
				tp.setFakeBoldText(true);
				holder.down_lin.setBackgroundResource(R.color.red);
				holder.down_lin.setVisibility(View.VISIBLE);
			} else {
				tp.setFakeBoldText(false);
				holder.city_name.setSelected(false);
				holder.down_lin.setBackgroundResource(R.color.sale_brand_douwn_line);
				holder.down_lin.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Gives the view a width of 40 pixels per character and a height of 4 pixels; for a
		 * 2-character label that is 80 by 4.
		 */
		public void setWidth(int size, ImageView down) {

			int wid = size * 40;
			android.widget.LinearLayout.LayoutParams mParam = new android.widget.LinearLayout.LayoutParams(wid, 4);
			down.setLayoutParams(mParam);
		}
	}

	/**
	 * Reply list adapter: it holds its own copy of the posts, so later changes to the caller's
	 * list do not show until setData is called again.
	 */
	public class BBsFourmListAdapter extends BaseAdapter {

		private List<BBSPostEntity> sBBsPostEntities = new ArrayList<BBSPostEntity>();

		/**
		 * Clears first, then copies; null or empty input leaves the adapter empty, and callBack
		 * then shows the empty hint.
		 */
		public void setData(List<BBSPostEntity> bBsPostEntities) {
			this.sBBsPostEntities.clear();
			if (bBsPostEntities != null && bBsPostEntities.size() > 0) {
				this.sBBsPostEntities.addAll(bBsPostEntities);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sBBsPostEntities != null ? sBBsPostEntities.size() : 0;
		}

		@Override
		public BBSPostEntity getItem(int position) {
			// An out-of-range position gives null, and getView then leaves the row's previous text
			// in place.
			return sBBsPostEntities != null && (position >= 0 && position < sBBsPostEntities.size()) ? sBBsPostEntities.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(BBSExpertInterviewActivity.this).inflate(R.layout.view_bbs_expert_interview_message_item, null);
				holder = new ViewHolder();
				holder.expertLev = (TextView) convertView.findViewById(R.id.bbs_experts_detail_lev);
				holder.expertContent = (TextView) convertView.findViewById(R.id.bbs_experts_detail_content);
				holder.expertName = (TextView) convertView.findViewById(R.id.bbs_experts_detail_name);
				holder.expertTime = (TextView) convertView.findViewById(R.id.bbs_experts_detail_time);
				holder.expertIcon = (ImageView) convertView.findViewById(R.id.bbs_experts_detail_icon);

				holder.expertReplyName = (TextView) convertView.findViewById(R.id.bbs_expert_reply_name);
				holder.expertReplayTime = (TextView) convertView.findViewById(R.id.bbs_expert_reply_time);
				holder.expertReplyContent = (TextView) convertView.findViewById(R.id.bbs_expert_reply_content);
				holder.expetLin = (LinearLayout) convertView.findViewById(R.id.bbs_expert_lin);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BBSPostEntity bbsPostEntity = getItem(position);
			// Stores the post under a resource-id key beside the holder tag, so code holding the
			// row view can reach its post.
			convertView.setTag(R.string.key_tag_bbSpostentity, bbsPostEntity);
			if (bbsPostEntity != null) {
				holder.expertName.setText(bbsPostEntity.getUserInfo().getUserName());
				holder.expertLev.setText(bbsPostEntity.getUserInfo().getUserNicknameLevel());
				holder.expertContent.setText(bbsPostEntity.getContent());
				holder.expertTime.setText(WIKDateUtils.getStandardDate(bbsPostEntity.getCreateTime()));
				LoadUtils.displayImage(BBSExpertInterviewActivity.this, holder.expertIcon, bbsPostEntity.getUserInfo().getUserPortrait(),
						R.drawable.icon_user_default, R.drawable.icon_user_default);

				BBSPostSimpleEntity bbsPostSimpleEntity = bbsPostEntity.getReplyPostSimpleEntity();
				// A row without a quoted post hides the quote block, which a recycled row may have
				// been showing.
				if (bbsPostSimpleEntity != null) {
					String replyTime = WIKDateUtils.getStandardDate(bbsPostSimpleEntity.getSendTime());
					holder.expetLin.setVisibility(View.VISIBLE);
					holder.expertReplyContent.setText(bbsPostSimpleEntity.getContent());
					holder.expertReplyName.setText(bbsPostSimpleEntity.getAuthorName());
					holder.expertReplayTime.setText(replyTime);
				} else {
					holder.expetLin.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		/**
		 * This inner holder shadows the activity's ViewHolder, so getView in this adapter uses
		 * these fields.
		 */
		class ViewHolder {
			TextView expertLev;
			TextView expertContent;
			TextView expertName;
			TextView expertTime;
			ImageView expertIcon;

			TextView expertReplyName;
			TextView expertReplayTime;
			TextView expertReplyContent;
			LinearLayout expetLin;
			TextView expertTile;
		}

	}

	/**
	 * Header card adapter: it shows one row whenever its entity is non-null; it starts with a new
	 * empty entity, so one row is drawn before the first response arrives.
	 */
	public class BBSCreditCAdapter extends BaseAdapter {
		BBSThreadEntity bbsThreadEntity = new BBSThreadEntity();

		public void setData(BBSThreadEntity entity) {
			this.bbsThreadEntity = entity;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return bbsThreadEntity != null ? 1 : 0;
		}

		@Override
		public BBSThreadEntity getItem(int position) {
			return bbsThreadEntity;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bbs_exprt_interview_credit_item, null);
				holder = new ViewHolder();
				holder.expertContent = (TextView) convertView.findViewById(R.id.bbs_expert_detail_content);
				holder.expertTile = (TextView) convertView.findViewById(R.id.bbs_expert_detail_title);
				holder.expertTime = (TextView) convertView.findViewById(R.id.bbs_expert_detail_time);
				holder.expertIcon = (ImageView) convertView.findViewById(R.id.bbs_expert_detail_icon);
				holder.icon = (ImageView) convertView.findViewById(R.id.expert_icon);
				holder.content = (TextView) convertView.findViewById(R.id.expert_content);
				holder.name = (TextView) convertView.findViewById(R.id.expert_name);
				holder.single = (TextView) convertView.findViewById(R.id.expert_single);
				holder.lev = (TextView) convertView.findViewById(R.id.expert_level);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BBSThreadEntity threadEntity = bbsThreadEntity;
			if (threadEntity != null) {
				holder.expertTile.setText(threadEntity.getSubject());
				holder.expertTime.setText(threadEntity.getExpertTimeStr());
				holder.expertContent.setText(threadEntity.getContent());
				// Any status other than 0 or 1 gets the ended icon.
				if (threadEntity.getExpertStatus() == 0) {// 即将开始
					holder.expertIcon.setImageResource(R.drawable.bbs_expert_will_start_ic);
				} else if (threadEntity.getExpertStatus() == 1) {//进行中
					holder.expertIcon.setImageResource(R.drawable.bbs_expert_startting_ic);
				} else {//已结束
					holder.expertIcon.setImageResource(R.drawable.bbs_expert_ending_ic);
				}
				// Profile fields come from the activity's entityInfor, not from this adapter's
				// entity, so they keep the last profile received.
				if (entityInfor != null) {
					holder.lev.setVisibility(View.VISIBLE);
					holder.lev.setText(entityInfor.getGroup());
					holder.name.setText(entityInfor.getName());
					LoadUtils.displayImage(BBSExpertInterviewActivity.this, holder.icon, entityInfor.getPortrait(), R.drawable.icon_user_default,
							R.drawable.icon_user_default);
					holder.content.setText(entityInfor.getIntroduction());
				}
			}
			return convertView;
		}

		class ViewHolder {
			TextView lev;
			TextView content;
			TextView name;
			TextView single;
			ImageView icon;
			TextView expertContent;
			ImageView expertIcon;
			TextView expertTile;
			TextView expertTime;
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code 84 and non-null data switches the thread; any other
		// result keeps the current one.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 84 :
					if(data != null) {
						threadId = data.getStringExtra("threadId");
						pageNum = 1;
						// The old thread's posts are cleared before the new thread loads;
						// isPullDownToRefresh is left unchanged, and the response is appended to
						// the now empty list.
						mBbsPostEntities.clear();
						requestBBSExpertInterviewDetails();
					}
					break;
			}
		}
	}
	
}
