/*
 * Shows one channel's CMS articles as a paged, pull-to-refresh list, optionally headed by an
 * auto-scrolling banner of ads. onCreateView runs initViews and then initData. initData reads the
 * channel and ads flag from the arguments, builds the list adapter, marks the fragment prepared
 * and calls loadData. loadData only sends a request when prepared, isLazyLoaded and firstLoad are
 * all true, and clears firstLoad afterwards; the refresh and load-more listeners set it back.
 * Article pages are appended to articleList as pageIndex advances. Banner ads from AdsManager
 * become a list header whose ViewPager is advanced by the handler every 5 seconds.
 */
package com.beltetec.kashen.ui.activity.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseLazyFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.entity.cms.CMSChannelEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.cms.CMSArticleListRsp;
import com.beltetec.kashen.ui.activity.home.HomeFragment;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class CMSInfoListFragment extends BaseLazyFragment {

	private final static String TAG = "CMSInfoListFragment";

	/**
	 * Argument key for the Serializable channel that newInstance stores and initData reads back.
	 */
	public final static String ARG_LIST_TYPE = "ListType";
	/**
	 * Argument key for the boolean that decides whether banner ads are requested and whether the
	 * header is kept.
	 */
	public final static String ARG_SHOW_ADS = "cmsads";

	private final static int MSG_AUTO_SCROLL = 0x110;

	private BaseActivity activity;
	private WikApiManager presenter;

	private CMSChannelEntity channel;
	private ViewPager adsPager;
	private RecyclerView recyclerView;
	private SmartRefreshLayout refreshLayout;
	private CMSTabListAdapter adapter;
	private FootView footView;
	private EmptyView emptyView;
	private RelativeLayout adsHeadLayout;
	public NBSTraceUnit traceUnit2;

	/**
	 * Ads from the latest AdsManager callback. It is cleared on every callback, so a response
	 * without the slot empties it.
	 */
	private ArrayList<AdsEntity> adsList = new ArrayList<>();
	private AdsPagerAdapter pagerAdapter = null;
	/**
	 * Articles from every page loaded so far. It is cleared only when a page-1 response succeeds,
	 * then handed whole to the adapter.
	 */
	private ArrayList<ArticleEntity> articleList = new ArrayList<>();
	/**
	 * Next page to request, starting at 1. It advances only when a response holds articles. For
	 * example, after pages 1 and 2 load it is 3; an empty page 3 leaves it at 3 and shows the
	 * footer.
	 */
	private int pageIndex = 1;
	private boolean showAds = false;

	/**
	 * 是否需要加载数据
	 */
	protected boolean firstLoad = true;
	/**
	 * 是否准备完毕
	 */
	private boolean prepared = false;

	/**
	 * Only read in this class; when null, an empty type id is sent.
	 */
	private TypeEntity typeEntity = null;

	/**
	 * Each MSG_AUTO_SCROLL moves the banner forward one page and posts itself again 5000 ms later.
	 * The loop runs until its messages are removed or adsPager is null.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_AUTO_SCROLL) {
				if (adsPager == null) {
					handler.removeMessages(MSG_AUTO_SCROLL);
					return;
				}
				// The adapter reports Integer.MAX_VALUE pages and maps positions by modulo, so
				// stepping forward cycles through the ads.
				adsPager.setCurrentItem(adsPager.getCurrentItem() + 1);
				handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 5000);
			}
		}
	};

	/**
	 * Carousel adapter that keeps its own copy of the ads and turns any page position into an ad
	 * index by modulo.
	 */
	private class AdsPagerAdapter extends PagerAdapter {

		private ArrayList<AdsEntity> adsList = new ArrayList<>();

		/**
		 * Replaces the contents with the given ads; null or empty leaves no ads. Then it notifies
		 * so the pages are rebuilt.
		 */
		public void setAds(ArrayList<AdsEntity> ads) {
			if (adsList == null) {
				adsList = new ArrayList<>();
			}
			adsList.clear();
			if (ads != null && ads.size() > 0) {
				adsList.addAll(ads);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A huge count lets the user swipe practically without end; instantiateItem picks the
			// real ad.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is inflated fresh and attached here; destroyItem removes it again.
			View view = LayoutInflater.from(activity).inflate(R.layout.view_cms_info_viewpager_layout, null);
			ImageView imvCMSTabAds = (ImageView) view.findViewById(R.id.imvCMSTabAds);
			TextView tvCmsTabAdsTitle = (TextView) view.findViewById(R.id.tvCmsTabAdsTitle);

			// With no ads the page is added blank, which also avoids a modulo by zero.
			if (getAdsCount() > 0) {
				// With 3 ads, position 7 shows ad index 1.
				final AdsEntity ads = adsList.get(position % getAdsCount());
				ImageLoader.display(activity, imvCMSTabAds, ads == null ? "" : ads.getImageUrl(),
						R.mipmap.icon_credit_home_viewpager_header_default,
						R.mipmap.icon_credit_home_viewpager_header_default, AppUtils.dip2px(activity, 6), 0);
				tvCmsTabAdsTitle.setText(ads == null ? "" : ads.getTitle());
				imvCMSTabAds.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						if (ads != null) {
							IntentNavigator.openAdsActionDetails(activity, ads);
							EventTracker.getInstance().onEvent(getContext(), HomeFragment.class, "cmsTopBanner",
									ads.getTitle());
						}
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			}
			container.addView(view);
			return view;
		}

		public int getAdsCount() {
			return adsList == null ? 0 : adsList.size();
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			// POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged, so
			// replaced ads show at once.
			return PagerAdapter.POSITION_NONE;
		}
	}

	/**
	 * List adapter that keeps its own article list and refreshes its data through setArticles.
	 */
	public class CMSTabListAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {

		private ArrayList<ArticleEntity> articles;

		public CMSTabListAdapter() {
			super(R.layout.view_cms_tabhome_item);

			articles = new ArrayList<>();
			// Starts the adapter with its own empty list as data.
			setArticles(articles);
		}

		/**
		 * Copies the caller's articles into this adapter's own list, then hands that list to
		 * replaceData. Null or empty input leaves the list empty.
		 */
		public void setArticles(ArrayList<ArticleEntity> articles) {
			if (this.articles == null) {
				this.articles = new ArrayList<>();
			}

			this.articles.clear();

			if (articles != null && articles.size() > 0) {
				this.articles.addAll(articles);
			}

			replaceData(this.articles);
		}

		@Override
		protected void convert(BaseViewHolder helper, ArticleEntity item) {
			if (item != null) {
				helper.setText(R.id.tvCMSTabItemTitle, item.getTitle());
				helper.setText(R.id.tvCMSTabItemRead, "阅读" + item.getViewCountStr());
				helper.setText(R.id.tvCMSTabItemTime,
						DateTimeUtils.formatRelativeTime(AppUtils.formatStringToLong(item.getPublishTimeStr(), 0)));
				ImageView imageView = helper.getView(R.id.ivCMSTabHomeIcon);
				String iconUrl = item.getIconUrl();
				// An empty icon URL hides the image so the row drops it instead of showing a
				// placeholder.
				if (TextUtils.isEmpty(iconUrl)) {
					imageView.setVisibility(View.GONE);
				} else {
					imageView.setVisibility(View.VISIBLE);
					ImageLoader.display(CMSInfoListFragment.this.activity, imageView, iconUrl, R.mipmap.icon_cms_default,
							R.mipmap.icon_cms_default, AppUtils.dip2px(mContext, 3), 0);
				}
			}
		}
	}

	/**
	 * Called when a page comes back empty, marking the end of the list. It turns load-more off and
	 * adds the footer, and the footer count check stops it being added twice.
	 */
	private void addFootView() {
		Logger.d(TAG, "addFootView()");
		if (adapter.getFooterLayoutCount() > 0) {
			return;
		}
		refreshLayout.setEnableLoadMore(false);
		adapter.addFooterView(footView);
	}

	/**
	 * Undoes addFootView only if a footer is present, turning load-more back on.
	 */
	private void deleteFootView() {
		Logger.d(TAG, "deleteFootView()");
		if (adapter.getFooterLayoutCount() > 0) {
			refreshLayout.setEnableLoadMore(true);
			adapter.removeFooterView(footView);
		}
	}

	/**
	 * Inflates the banner header and binds adsPager and adsHeadLayout to it. Every call creates a
	 * new AdsPagerAdapter. The page margin is read only while the fragment is added, because
	 * getResources needs an attached fragment.
	 */
	private View createAdsHeadView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.view_cms_tabhome_head, null);
		adsPager = (ViewPager) view.findViewById(R.id.viewpagerCMSTabAds);
		adsHeadLayout = (RelativeLayout) view.findViewById(R.id.relayoutCMSHead);
		if (isAdded()) {
			adsPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.cms_home_special_viewpager_marign));
		}
		adsPager.setOffscreenPageLimit(5);

		pagerAdapter = new AdsPagerAdapter();
		adsPager.setAdapter(pagerAdapter);
		return view;
	}

	/**
	 * Requests network-only ads for the cms_info_recommend slot. The callback rebuilds adsList
	 * from that slot and always calls updateAdsData, so a missing or empty slot removes the
	 * header.
	 */
	private void loadAdsData() {
		AdsManager.getInstance().requestAds(AdsManager.LoadType.TYPE_ONLY_NET, new AdsManager.AdsCallback() {
			@Override
			public void onAdsLoaded(Map<String, List<AdsEntity>> map, boolean isSuccess, boolean isFromNet, Object extra) {
				adsList.clear();
				if (map == null || map.isEmpty()) {
				} else {
					List<AdsEntity> list = map.get("cms_info_recommend");
					if (list == null || list.isEmpty()) {
					} else {
						adsList.addAll(list);
					}
				}

				updateAdsData(adsList);
			}
		}, "cms_info_recommend");
	}

	private void loadArticleList() {
		// A null channel sends an empty channel id.
		String channelId = channel == null ? "" : channel.getId();
		presenter.requestCMSArticleList(channelId, pageIndex, 0, typeEntity == null ? "" : typeEntity.getTypeId(), new WikApiManager.RequestCallback2<CMSArticleListRsp>() {
			@Override
			public void onFinish(ApiRequest netParams) {
				// Stops both the refresh and load-more animations. It then replaces the loading
				// empty view set in initData with a no-data view that has retry enabled.
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore(0);
				if (isAdded()) {
					adapter.setEmptyView(getEmptyView(3, getResources().getString(R.string.listview_empty_nodata), true));
				}
			}

			@Override
			public void onSuccess(ApiRequest netParams, BaseResult<CMSArticleListRsp> result, boolean isCache, Object userGenericData) {
                // A finishing host activity skips the update so no views of a closing screen are
                // touched.
                if (activity.isFinishing() ) {
                    return;
                }

				if (result == null) {
					return;
				}

				CMSArticleListRsp resultInfo = result.getData();

				// On page 1 the earlier pages are dropped only once the response arrives, so the
				// old rows stay visible while a refresh is pending.
				if (pageIndex == 1) {
					articleList.clear();
				}

				// A non-empty page advances pageIndex and removes any end footer; an empty or
				// missing page adds the footer instead.
				if (resultInfo != null && resultInfo.getArticleList() != null && resultInfo.getArticleList().size() > 0) {
					pageIndex++;
					articleList.addAll(resultInfo.getArticleList());
					deleteFootView();
				} else {
					addFootView();
				}

				adapter.setArticles(articleList);
			}

			// Failures change no state here, so pageIndex stays and the next load-more asks for
			// the same page again.
			@Override
			public void onFailure(ApiRequest netParams, int showStyle, int errorNo, String errMsg, Object userFailureData) {

			}

			@Override
			public void onError(ApiRequest netParams, int statusCode, String content, Object userServerErrorData) {

			}

			@Override
			public void onStart(ApiRequest netParams, Object userCancelData) {

			}
		});
	}

	/**
	 * Must run after initViews, because it sets the adapter on recyclerView and the load it starts
	 * uses refreshLayout.
	 */
	protected void initData() {
		presenter = new WikApiManager();
		Bundle bundle = getArguments();

		if (null != bundle) {
			channel = (CMSChannelEntity) bundle.getSerializable(ARG_LIST_TYPE);
			showAds = bundle.getBoolean(ARG_SHOW_ADS);
		}

		adapter = new CMSTabListAdapter();
		recyclerView.setAdapter(adapter);
		// Set only after the adapter exists, since the load started by loadData writes
		// into it.
		prepared = true;
		// getResources needs an attached fragment, so the loading empty view is set only while
		// added.
		if (isAdded()) {
			adapter.setEmptyView(getEmptyView(1, getResources().getString(R.string.listview_empty_loading), false));
		}
		loadData();

		// The ads request runs only when the arguments ask for it; updateAdsData also checks
		// showAds.
		if (showAds) {
			loadAdsData();
			// 请求banner轮播图数据
		}

		// Tapping an article opens its URL in a web page. The title is the channel name, or a
		// single space when there is no channel.
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (adapter != null) {
					Object item = adapter.getItem(position);
					if (item == null) return;
					if (item instanceof ArticleEntity) {
						ArticleEntity articleEntity = (ArticleEntity) item;
						if (channel != null) {
							IntentNavigator.openWebViewWapPage(activity, channel.getName(), articleEntity.getUrl(), null);
						} else {
							IntentNavigator.openWebViewWapPage(activity, " ", articleEntity.getUrl(), null);
						}
						EventTracker.getInstance().onEvent(getContext(), HomeFragment.class, "cms", "item-click");
					}
				}
			}
		});
	}

	/**
	 * The host is cast to BaseActivity, so any other host activity throws here. It is stored
	 * before super.onAttach runs.
	 */
	@Override
	public void onAttach(Activity activity) {
		this.activity = (BaseActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin("com.beltetec.kashen.ui.activity.home.fragment.CMSInfoListFragment",
				"com.beltetec.kashen.ui.activity.home.fragment.CMSInfoListFragment", container);
		Logger.d(TAG, "onCreateView()");

		View view = inflater.inflate(R.layout.view_cms_tabhome_fragment, container, false);

		// initViews must come first, since initData uses recyclerView and refreshLayout.
		initViews(view);

		initData();

		NBSFragmentSession.fragmentOnCreateViewEnd("com.beltetec.kashen.ui.activity.home.fragment.CMSInfoListFragment",
				"com.beltetec.kashen.ui.activity.home.fragment.CMSInfoListFragment");
		return view;
	}

	/**
	 * Drops every pending handler message, including any auto-scroll still queued.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Stops the auto-scroll loop when the view goes away, so the handler stops moving the old
	 * pager.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (handler != null) {
			handler.removeMessages(MSG_AUTO_SCROLL);
		}
	}

	/**
	 * Shows the header and starts the carousel when there are ads; otherwise it hides the header.
	 * The start item is aligned to a multiple of the ad count. With 4 ads: 1073741823 % 4 = 3, so
	 * it starts at 1073741820, which shows ad 0 and leaves room to swipe both ways.
	 */
	private void initViewPager(ArrayList<AdsEntity> adsEntityList) {
		Logger.d(TAG, "viewPagerInit() adsEntityList =" + (adsEntityList == null ? "" : adsEntityList.toString()));
		if (adsEntityList != null && adsEntityList.size() > 0) {
			adsHeadLayout.setVisibility(View.VISIBLE);
			pagerAdapter.setAds(adsEntityList);
			adsPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % adsEntityList.size());

			// Starts the auto-scroll loop handled by the handler.
			handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 5000);
			return;
		}
		adsHeadLayout.setVisibility(View.GONE);
	}

	@Override
	protected void loadData() {
		Logger.d(TAG, "lazyLoad" + "isVisible = " + isLazyLoaded
				+ ",isFirstLoad = " + firstLoad + ",isPrepared = " + prepared);
		// All three flags must hold. This makes the first call from initData wait for lazy
		// loading, and it blocks repeat requests until a listener resets firstLoad.
		if (!prepared || !isLazyLoaded || !firstLoad) return;
		loadArticleList();
		firstLoad = false;
	}

	/**
	 * Builds the fragment with its channel and ads flag packed into the arguments that initData
	 * reads.
	 */
	public static CMSInfoListFragment newInstance(CMSChannelEntity channel, boolean showAds) {
		CMSInfoListFragment infoListFragment = new CMSInfoListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARG_LIST_TYPE, channel);
		bundle.putBoolean(ARG_SHOW_ADS, showAds);
		infoListFragment.setArguments(bundle);
		return infoListFragment;
	}

	protected void initViews(View view) {
		recyclerView = (RecyclerView) view.findViewById(R.id.listViewCMSTabHome);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshCMSList);
		footView = new FootView(activity);

		// 下拉刷新：从第一页重新加载
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Pull-to-refresh starts over at page 1 and re-opens the loadData gate.
				pageIndex = 1;
				firstLoad = true;
				loadData();
			}
		});

		// 上拉加载下一页
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// Load-more keeps pageIndex, so it asks for the page after the last non-empty one.
				firstLoad = true;
				loadData();
			}
		});
	}

	/**
	 * With no ads, or with showAds off, every header is removed. Otherwise a new header is built
	 * and added, the carousel starts, and an exposure is tracked for each ad.
	 */
	private void updateAdsData(ArrayList<AdsEntity> adsEntityList) {
		Logger.d(TAG, "updateAdsData() adsEntityList =" + (adsEntityList == null ? "" : adsEntityList.toString()));

		if (adsEntityList == null || adsEntityList.size() <= 0 || !showAds) {
			adapter.removeAllHeaderView();
		} else {
			View headView = createAdsHeadView();
			adapter.addHeaderView(headView);
			initViewPager(adsEntityList);

			for (int i = 0; i < adsEntityList.size(); i++) {
				AdsEntity adsEntity = adsEntityList.get(i);
				EventTracker.getInstance().trackAdsExposure(activity, adsEntity);
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * 构建列表的空视图
	 *
	 * @param type      加载类型
	 * @param tipString 提示信息
	 */
	private View getEmptyView(int type, String tipString, boolean isNotifyData) {
		// Reuses one EmptyView, rebuilding it through its builder with the given type and text.
		// isNotifyData becomes the retry flag.
		Logger.d(TAG, "getEmptyView() type = " + type + ", content = " + tipString);
		if (null == emptyView) {
			emptyView = new EmptyView.EmptyViewBuilder(activity).build();
		}

		emptyView = emptyView.getEmptyViewBuilder()
				.setType(type)
				.setContent(tipString)
				.setShowRetry(isNotifyData)
				.build();
		return emptyView;
	}

	/**
	 * The performance-tracing calls around super record when the fragment starts and finishes
	 * creation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment("com.beltetec.kashen.ui.activity.home.fragment.CMSInfoListFragment");
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd("com.beltetec.kashen.ui.activity.home.fragment.CMSInfoListFragment");
	}

	@Override
	public void onPause() {
		// Reports the pause to the tracing session, with current visibility, before the fragment
		// pauses.
		NBSFragmentSession.getInstance().fragmentSessionPause("com.beltetec.kashen.ui.activity.home.fragment.CMSInfoListFragment", isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		// Begin and end markers around super.onResume time the resume.
		NBSFragmentSession.fragmentSessionResumeBegin("com.beltetec.kashen.ui.activity.home.fragment.CMSInfoListFragment",
				"com.beltetec.kashen.ui.activity.home.fragment.CMSInfoListFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd("com.beltetec.kashen.ui.activity.home.fragment.CMSInfoListFragment",
				"com.beltetec.kashen.ui.activity.home.fragment.CMSInfoListFragment");
	}

	@Override
	public void onStart() {
		// Begin and end markers around super.onStart time the start.
		NBSFragmentSession.getInstance().fragmentSessionStarted("com.beltetec.kashen.ui.activity.home.fragment.CMSInfoListFragment",
				"com.beltetec.kashen.ui.activity.home.fragment.CMSInfoListFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd("com.beltetec.kashen.ui.activity.home.fragment.CMSInfoListFragment",
				"com.beltetec.kashen.ui.activity.home.fragment.CMSInfoListFragment");
	}
}
