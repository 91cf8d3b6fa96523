/*
 * Builds the featured tab of the forum home screen. It is a pull-to-refresh scroll page with a
 * cycling ad banner, a grid of cached forum categories, a featured thread list, a recommended
 * thread list for logged-in users and a list of credit articles. initData4 finds the views and
 * wires adapters and listeners, and initView fills the grid from the local cache and requests the
 * category list. Each onResume reloads cached ads and sends two or three network requests through
 * one WIKRequestManager, and all responses come back to callBack. callBack tells them apart by
 * action code and, for thread lists, by the request's type parameter, then hands the data to one
 * of four inner adapters. Each adapter stores the bound entity as a keyed view tag, so onItemClick
 * and the grid's own listeners can open the matching page.
 */
package com.beltetec.kashen.ui.fragment.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.config.PageTracker;
import com.beltetec.kashen.data.ConfigKeys;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.common.ThreadClassEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSThreadClassListRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSThreadListRspEntity;
import com.beltetec.kashen.entity.respone.CreditArticleListRspEntity;
import com.beltetec.kashen.ui.activity.bbs.BBSNewHomeActivity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.utils.NetworkUtils;
import com.beltetec.kashen.utils.NetworkUtils.NetworkType;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.ScrollViewContainsGridview;
import com.beltetec.kashen.widget.ScrollViewContainsListView;
import com.beltetec.kashen.widget.WIKImageViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import java.util.ArrayList;
import java.util.List;

/**
 * BBS首页-精选 Fragment
 */
@NBSInstrumented
public class BBSFeaturedFragment extends BaseFragment implements 
    View.OnClickListener, AdapterView.OnItemClickListener, WIKRequestManager.OnRequestCallBackListener,
    PullToRefreshBase.OnRefreshListener2<ScrollView>{

    // 页面UI组件
    private TextView noLoginText;
    /**
     * Clicking it switches the host activity to another tab (see onClick); it sits inside
     * chooseLayout, whose visibility follows the featured-thread response.
     */
    private TextView moreChoicenessText;
    private TextView moreFeatureButton;
    /**
     * Shows threads from any thread-list response whose type is not 8. It is shown only for
     * logged-in users, and callBack hides it again when such a response is empty.
     */
    private ScrollViewContainsListView recommendListView;
    /**
     * Shows the threads of type-8 responses through homeAdapter. Its adapter is set in initView,
     * not in initData4 like the other lists.
     */
    private ScrollViewContainsListView homeListView;
    private ScrollViewContainsListView contentListView;
    /**
     * Grid of category cells. GridAdapter adds two fixed cells around the cached categories, so
     * its count is the category count plus two.
     */
    private ScrollViewContainsGridview gridView;
    private WIKImageViewPager adsViewPager;
    private LinearLayout gridLayout;
    private LinearLayout noLoginLayout;
    private RelativeLayout listLayout;
    /**
     * Wraps the featured list. callBack makes it visible only when a type-8 response carries at
     * least one thread.
     */
    private LinearLayout chooseLayout;
    private PullToRefreshScrollView refreshScrollView;
    /**
     * Set in onAttach and used as the Context for adapters, image loading, toasts, navigation and
     * the loading indicator. Every method here assumes it is non-null.
     */
    private BBSNewHomeActivity activity;
    private TextView recommendTitle;

    // 使用Adapter
    private ArticleAdapter articleAdapter;
    private GridAdapter gridAdapter;
    private HomeThreadAdapter homeAdapter;
    private RecommendAdapter recommendAdapter;

    // 数据
    private WIKRequestManager requestManager;
    /**
     * Starts with a literal default and is overwritten in initView with the city code from
     * LocationManager. In this class it is read only as part of the ad cache key in loadAds.
     */
    private String forumId = "110100";
    /**
     * Passed to every thread-list request. The only assignment after construction is in
     * onPullDownToRefresh, which also sets it to 1, so requests always ask for the first page.
     */
    private int pageIndex = 1;      // 列表页面索引
    /**
     * Page size for type-7 requests. For example, the first page of type 7 asks for 20 threads
     * while type 8 asks for 10.
     */
    private int pageSize = 20;      // 每页请求数据条数(推荐帖子)
    private int smallPageSize = 10; // 每页请求数据条数(精选帖子)
    private boolean pullRefreshing = false; // 是否需要刷新
    /**
     * Fragment-side copy of the cached categories. loadCachedThreadClasses clears and refills it,
     * and GridAdapter copies its entries into its own list.
     */
    private List<ThreadClassEntity> threadClasses = new ArrayList<ThreadClassEntity>(); // 版块分类
    /**
     * Backs the banner. The click listener indexes into this list with the pager's image index, so
     * it must hold the same entries, in the same order, as the images passed to the pager in
     * loadAds.
     */
    private ArrayList<AdsEntity> adsList = new ArrayList<AdsEntity>();     // 广告
    /**
     * Holds only the latest thread-list response of either type, because each BBS_THREAD_LIST
     * result overwrites it before its type is checked.
     */
    private BBSThreadListRspEntity threadListRsp;

    /*
     * 广告点击
     */
    private WIKImageViewPager.ImageCycleViewListener adsPageListener = new WIKImageViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(int index, View view) {
            // Checks only that the list is non-empty and the entry at the index is non-null before
            // acting. The tracked event label appends the index, so a tap on the third image
            // (index 2) is recorded as "广告位-2"; the ad entity is then handed to IntentNavigator
            // with the flag false.
            if(adsList != null && adsList.size() > 0 && adsList.get(index) != null){
                PageTracker.getInstance().trackEvent(activity, PageTracker.getInstance().getPageName(BBSFeaturedFragment.class), "广告位-"+index);
                IntentNavigator.openAdsActionDetailsWithFinish(activity, adsList.get(index), false);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        // The cast means this fragment must be attached to a BBSNewHomeActivity, or a
        // ClassCastException is thrown. The field is stored before super.onAttach, so it is
        // already set when the superclass code runs.
        this.activity = (BBSNewHomeActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needs the activity stored in onAttach. This fragment gets every request result through
        // callBack.
        requestManager = new WIKRequestManager(activity, this);
        setLayout(R.layout.fragment_bbs_feature);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Ads come from the local cache, then refreshRecommend sends the network requests, then
        // cycling starts. adsViewPager and the list views must already be assigned by initData4
        // before the first resume, or these calls throw a NullPointerException.
        loadAds();
        refreshRecommend();
        // 显示滚动广告
        adsViewPager.startImageCycle();
        // Paired with the call in onPause, so the banner cycles only while the fragment is
        // resumed.
        super.onResume();
    }

    @Override
    public void onPause() {
        // 暂停滚动广告
        adsViewPager.pushImageCycle();
        super.onPause();
    }

    @Override
    protected void initData4() {
        // All views come from rootView, which must already be inflated from the layout set in
        // onCreate when this runs.
        refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.scrollViewBBSHomeFeature);
        // Only the pull-from-start gesture is enabled, so of the two refresh callbacks only
        // onPullDownToRefresh is reached.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(this);
        // Lets the scroll view show the pull indicator when the user over-scrolls at the edge.
        refreshScrollView.setPullToRefreshOverScrollEnabled(true);
        
        homeListView = (ScrollViewContainsListView) rootView.findViewById(R.id.bbs_tab_home_listview);
 
        chooseLayout = (LinearLayout) rootView.findViewById(R.id.linBBSHomeFeatureChoose);
        moreChoicenessText = (TextView) rootView.findViewById(R.id.tvMoreChoiceness);
        adsViewPager = (WIKImageViewPager) rootView.findViewById(R.id.viewpagerBBSHomeUnLogin);
        
        gridLayout = (LinearLayout) rootView.findViewById(R.id.ll_gridview_layout);
        gridView = (ScrollViewContainsGridview) rootView.findViewById(R.id.gridviewBBSFreature);
        // The grid's adapter starts empty. It gets data only when loadCachedThreadClasses finds a
        // cached list.
        gridAdapter = new GridAdapter(activity);
        gridView.setAdapter(gridAdapter);
        
        listLayout = (RelativeLayout) rootView.findViewById(R.id.rl_list_layout);
        contentListView = (ScrollViewContainsListView) rootView.findViewById(R.id.freaturecontentList);
        articleAdapter = new ArticleAdapter(activity);
        // Article rows are filled only after a successful CREDIT_ARTICLE_LIST response, through
        // setArticles in callBack.
        contentListView.setAdapter(articleAdapter);
        
        moreFeatureButton = (TextView) rootView.findViewById(R.id.btn_more_freature);
        
        recommendTitle = (TextView) rootView.findViewById(R.id.tvBBSHomoeRecommend);
        
        noLoginLayout = (LinearLayout) rootView.findViewById(R.id.linBBSHomeFeatureNoLogin);
        noLoginText = (TextView) rootView.findViewById(R.id.tvBBSHomeFeatureNoLogin);
        
        recommendListView = (ScrollViewContainsListView) rootView.findViewById(R.id.listViewBBSHomeRecommend);
        recommendAdapter = new RecommendAdapter(activity);
        recommendListView.setAdapter(recommendAdapter);
        
        // All three lists share one item listener. onItemClick tells them apart by comparing the
        // AdapterView it receives with these fields.
        recommendListView.setOnItemClickListener(this);
        // These views share onClick, which dispatches on the view id.
        noLoginText.setOnClickListener(this);
        contentListView.setOnItemClickListener(this);
        homeListView.setOnItemClickListener(this);
        moreChoicenessText.setOnClickListener(this);
        moreFeatureButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Needs homeListView from initData4, so initData4 must run before this method.
        homeAdapter = new HomeThreadAdapter(activity);
        homeListView.setAdapter(homeAdapter);
        
        
        // Replaces the default forum id before any ad load reads it, as long as this runs before
        // the first onResume.
        forumId = LocationManager.getInstance().getCityCode();
        
        // Shows whatever categories were cached earlier right away. loadHotThreads then asks the
        // server for the category list, and a successful non-empty reply makes callBack re-read
        // the same cache.
        loadCachedThreadClasses();
        loadHotThreads();
    }
    
    /*
     * 刷新推荐
     */
    private void refreshRecommend(){
        // 如果没有登录，那么显示未登录样式
        if(LoginUserDbUtils.getInstance().isLoggedIn()){
            // The title's visibility is not set here; callBack shows it together with the list
            // once a non-empty type-7 response arrives, or hides both when it is empty.
            recommendListView.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
            // 7: 推荐帖子
            loadThreads(7);
        }else{
            // The title stays visible above the login prompt even though the list is hidden. Any
            // recommended threads still held by recommendAdapter stay in it but are not shown.
            recommendListView.setVisibility(View.GONE);
            recommendTitle.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.VISIBLE);
        }
        // 8: 精选帖子
        loadThreads(8);
        // The featured threads and the credit articles load whether or not a user is logged in.
        // When offline, each of the load methods called here shows its own toast.
        loadCreditArticles();
    }
    
    /*
     * 加载广告
     */
    private void loadAds(){
        String userId = LoginUserDbUtils.getInstance().getUserId();
        // Cached ads are looked up by user id, the current forumId and the fixed page key
        // "bbs_index". No network request is made here.
        ArrayList<AdsEntity> cachedAds = WIKDbManager.getInstance().queryAdsListCache(userId, forumId, "bbs_index");
        // The list is emptied first, so an empty or null cache result leaves no ads and the banner
        // is hidden below. The pager's earlier images are not replaced in that case, only hidden.
        adsList.clear();
        if (null != cachedAds && cachedAds.size() > 0) {
            adsList.clear();
            adsList.addAll(cachedAds);
            // The listener is passed again with the images, so taps index into the list that was
            // just filled.
            adsViewPager.setImageResources(WIKImageViewPager.transfromAdsEntityToImageEntity(adsList), adsPageListener);
        }
        // The banner is shown exactly when at least one cached ad was loaded.
        if(adsList.size() > 0){
            adsViewPager.setVisibility(View.VISIBLE);
        }else{
            adsViewPager.setVisibility(View.GONE);
        }
    }
    
    /*
     * 加载帖子
     */
    private void loadThreads(int actionId){
        NetworkType networkType = NetworkUtils.getNetworkType(activity);
        // Offline, no request is sent. onRefreshComplete still runs so a pull-to-refresh gesture
        // that led here does not stay in its refreshing state.
        if (networkType == NetworkType.TYPE_NET_WORK_DISABLED) {
            ToastUtils.showToast(activity, "网络不给力");
            refreshScrollView.onRefreshComplete();
        } else {
            // Shown before the request. callBack hides it on the first response of any kind, so
            // with several requests in flight the indicator goes away when the earliest one
            // answers.
            activity.showLoading();
            // 推荐帖子按pageSize请求，其余按smallPageSize请求
            if(actionId==7){
                // Both branches send the same arguments apart from the page size. Type 7 asks for
                // pageSize (20) threads and every other type asks for smallPageSize (10).
                requestManager.requestBBSThreadList(actionId, null, "", "", pageIndex, pageSize);
            }else{
                requestManager.requestBBSThreadList(actionId, null, "", "", pageIndex, smallPageSize);
            }
           
        }
    }
    
    /*
     * 加载热门帖子
     */
    private void loadHotThreads(){
        // Called only from initView, not during pull-to-refresh, so the offline branch has no
        // refresh indicator to end.
        NetworkType networkType = NetworkUtils.getNetworkType(activity);
        if (networkType == NetworkType.TYPE_NET_WORK_DISABLED) {
            // A Handler built without arguments uses the current thread's Looper, so the toast is
            // shown on a later pass of that thread's message loop rather than inside initView.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(activity, "网络不给力");
                }
            });
        } else {
            activity.showLoading();
      		// The result arrives in callBack under BBS_THREADCLASS_LIST. The arguments are passed
      		// to the request manager as they stand.
      		requestManager.requestBBSThreadClassList(4, "", 1, 7);
        }
    }
    
    /*
     * 加载帖子分类(板块分类)
     */
    private void loadCachedThreadClasses(){
        // The cache entry is looked up by entity class, the key "3" and the current user id, so a
        // different logged-in user sees a different cached grid.
        UserCacheDataEntity cacheEntity = WIKDbManager.getInstance().queryUserCacheData(ThreadClassEntity.class, 
                "3", LoginUserDbUtils.getInstance().getUserId());
        // Clears the fragment's list before refilling it. GridAdapter holds its own copy, so
        // clearing here does not change the grid until setThreadClasses is called again.
        threadClasses.clear();;
        // A non-null but empty data list still makes the grid layout visible; the adapter then
        // reports a count of 0. A null entry or a null list hides the grid and leaves the
        // adapter's previous entries in place.
        if(cacheEntity != null && cacheEntity.getDataList() != null){
            gridLayout.setVisibility(View.VISIBLE);
            threadClasses.addAll(cacheEntity.getDataList());
            gridAdapter.setThreadClasses(threadClasses);
        }else{
            gridLayout.setVisibility(View.GONE);
        }
    }

    /*
     * 加载精选干货文章
     */
    private void loadCreditArticles(){
        NetworkType networkType = NetworkUtils.getNetworkType(activity);
        if (networkType == NetworkType.TYPE_NET_WORK_DISABLED) {
            ToastUtils.showToast(activity, "网络不给力");
            refreshScrollView.onRefreshComplete();
        } else {
            activity.showLoading();
            // The result is handled in callBack under CREDIT_ARTICLE_LIST. The numeric arguments
            // are passed to the request manager as they stand.
            requestManager.requestCreditArticleList(0, 0, 1);
        }
    }
    
    /**
     * Progress reports from the request manager are ignored; only the final callBack changes the
     * UI.
     */
    @Override
    public void onProcess(int position) {
    }

    @Override
    public void callBack(ResultCode resultSucceed,
            WIKNetParams apiRequest, Object data, Object string) {
        // Runs for every response, failed or not, before any check. This ends a pull-to-refresh
        // gesture and hides the loading indicator no matter which request answered.
        refreshScrollView.onRefreshComplete();
        activity.hideLoading();
        // A result that is not SUCCEED, or has no request object, changes nothing beyond the two
        // calls above.
        if(apiRequest != null && resultSucceed == ResultCode.SUCCEED){
            if(apiRequest.getActionCode() == ActionCode.BBS_THREAD_LIST){
                if (data != null && data instanceof BBSThreadListRspEntity) {
                    // Stored before its response code is checked, so even a failed response
                    // replaces the earlier one in this field.
                    threadListRsp = (BBSThreadListRspEntity) data;
                    // The action id of the thread list request is its "type" parameter. 8 fills
                    // the featured list. Any other id fills the recommended list.
                    int actionId=Integer.parseInt(String.valueOf(apiRequest.getNetParam().get("type")));
                    // The response code is compared as the string "200". Any other code, or a null
                    // code, goes to the toast branch.
                    if (threadListRsp != null && "200".equals(threadListRsp.getCode())) {
                        // A non-empty list fills the section for its type. An empty list hides
                        // that section, as the else branch below shows.
                        if (threadListRsp != null && threadListRsp.getThreadList().size() > 0) {
                            if (actionId==8) {
                                chooseLayout.setVisibility(View.VISIBLE);
                                // setThreads copies the response list into the adapter's own list
                                // and refreshes homeListView.
                                homeAdapter.setThreads(threadListRsp.getThreadList());
                            }else{
                                recommendTitle.setVisibility(View.VISIBLE);
                                recommendListView.setVisibility(View.VISIBLE);
                                // Fills the recommended list. Title and list are both made visible
                                // here, because refreshRecommend shows the list only for logged-in
                                // users and never sets the title while logged in.
                                recommendAdapter.setThreads(threadListRsp.getThreadList());
                            }
                         
                        }else{
                            if(actionId==8){
                                // An empty featured response hides the whole featured block,
                                // including the "more" link inside it.
                                chooseLayout.setVisibility(View.GONE);
                            }else{
                                // An empty recommended response hides both the list and its title,
                                // even for a logged-in user.
                                recommendListView.setVisibility(View.GONE);
                                recommendTitle.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if(threadListRsp != null){
                            // The toast text is the code in brackets followed by the message: a
                            // response with code "403" and message "x" shows "[403]x".
                            ToastUtils.showToast(this.getActivity(), "["+threadListRsp.getCode()+"]"+threadListRsp.getMessage());
                        }else{
                            ToastUtils.showToast(this.getActivity(), "暂未获取到推荐列表");
                        }
                    }
                }
            }else if(apiRequest.getActionCode() == ActionCode.BBS_THREADCLASS_LIST){
                if (data != null && data instanceof BBSThreadClassListRspEntity) {
                    BBSThreadClassListRspEntity classListRsp = (BBSThreadClassListRspEntity) data;
                    if (classListRsp!=null && "200".equals(classListRsp.getCode())) {
                        // The response's own list is not shown directly. A successful non-empty
                        // reply only triggers a fresh read of the cached categories, so the grid
                        // changes only if that cache now holds different data.
                        if (classListRsp != null && classListRsp.getThreadClassList()!=null && (classListRsp.getThreadClassList().size() != 0)) {
                            loadCachedThreadClasses();
                        }
                    }
                }
            }else if(apiRequest.getActionCode() == ActionCode.CREDIT_ARTICLE_LIST){
                if (data != null && data instanceof CreditArticleListRspEntity) {
                    CreditArticleListRspEntity artilceListRsp = (CreditArticleListRspEntity) data;
                    // Any code other than "200" hides the article block through the else branches
                    // below. A null data object or one of another type hides it too.
                    if (artilceListRsp!=null && "200".equals(artilceListRsp.getCode())) {
                        
                        // The constant from ConfigKeys is stored as the tag value as
                        // it is. onClick opens whatever String sits under this tag key.
                        String moreFeatureUrl = ConfigKeys.MORE_FEATURED_ARTICLE_URL;
                        // The tag is set only after a successful article response. Until then
                        // onClick finds no String under this key and the button does nothing.
                        moreFeatureButton.setTag(R.string.key_tag_bbs_more_article, moreFeatureUrl);
                        
                        ArrayList<ArticleEntity> articleList = artilceListRsp.getArticleList();
                        if (articleList != null && !articleList.isEmpty()) {
                        	// setArticles copies the list into the adapter, and the block is shown
                        	// only when it has at least one article.
                        	articleAdapter.setArticles(articleList);
                        	listLayout.setVisibility(View.VISIBLE);
                        } else {
                        	listLayout.setVisibility(View.GONE);
                        }
                    } else {
                    	listLayout.setVisibility(View.GONE);
                    }
                } else {
                	listLayout.setVisibility(View.GONE);
                }
            }
        }
    }
    
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Every path below returns normally to onItemClickExit, so the trace enter and exit calls
        // stay paired unless an exception is thrown in between.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
    	Object dataObj = null;
        
        if(adapterView == homeListView){ // 精选版块帖子列表单击
            // Each list reads the tag key its own adapter sets in getView. homeListView uses
            // key_tag_bbs_home_thread_list_item, the recommended list
            // key_tag_bbs_thread_list_entry and the article list key_tag_bbs_article.
            dataObj = view.getTag(R.string.key_tag_bbs_home_thread_list_item);
            if(dataObj!=null && dataObj instanceof BBSThreadEntity){
                BBSThreadEntity clickEntity = (BBSThreadEntity) dataObj;
                IntentNavigator.openBBSThreadDetailPage(activity, clickEntity.getTid(), false);
            }
        }else if(adapterView == contentListView){ // 精选干货文章
            dataObj = view.getTag(R.string.key_tag_bbs_article);
            // ArticleAdapter tags a row with null when its position is past the list end, so the
            // null and type check here skips such rows.
            if (dataObj != null && dataObj instanceof ArticleEntity) {
            	ArticleEntity entry = (ArticleEntity) dataObj;
            	String targetUrl = entry.getUrl();
            	// Articles with a null or empty URL are ignored. Otherwise the page opens with the
            	// article's title and URL.
            	if (!TextUtils.isEmpty(targetUrl)) {
            		IntentNavigator.openWebViewWapPage(activity, entry.getTitle(), targetUrl, null);
            	}
            }
        }else if(adapterView == recommendListView){
	        // The recommended rows carry a different tag key from the featured rows even though
	        // both adapters use the same row layout.
	        dataObj = view.getTag(R.string.key_tag_bbs_thread_list_entry);
	        if (dataObj != null && dataObj instanceof BBSThreadEntity) {
	            BBSThreadEntity threadEntry = (BBSThreadEntity) dataObj;
	            IntentNavigator.openBBSThreadDetailPage(activity, threadEntry.getTid(), false);
	        }
	    }
        NBSEventTraceEngine.onItemClickExit();
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
		// Views are matched by layout id. Ids not listed here fall to default and only the trace
		// calls run.
		switch (v.getId()) {
		// Tracks the login tap before opening the login page; nothing here refreshes the page
		// afterwards. The next onResume re-checks the login state in refreshRecommend.
		case R.id.tvBBSHomeFeatureNoLogin:
			PageTracker.getInstance().trackEvent(activity, PageTracker.getInstance().getPageName(BBSFeaturedFragment.class), "登录");
			IntentNavigator.openUserLoginPage(activity, null);
			break;
			
		case R.id.tvMoreChoiceness:
			PageTracker.getInstance().trackEvent(activity, PageTracker.getInstance().getPageName(BBSFeaturedFragment.class), "更多精选帖子");
			// Asks the host activity to switch to its tab at index 1; this fragment does not open
			// a page itself.
			activity.selectTab(1);
			break;

		case R.id.btn_more_freature:
			// The tag is the String that callBack stored from ConfigKeys after a successful
			// article response. Until that happens the tag is null and the tap is neither tracked
			// nor followed.
			Object tagObj = v.getTag(R.string.key_tag_bbs_more_article);
            if (tagObj != null && tagObj instanceof String) {
    			PageTracker.getInstance().trackEvent(activity, PageTracker.getInstance().getPageName(BBSFeaturedFragment.class), "更多精选内容");
                IntentNavigator.openWebViewWapPage(activity, null, (String) tagObj, null);
            }
            break;
            
		default:
			break;
		}
		 NBSEventTraceEngine.onClickEventExit();
    }
    
    /*
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Updates the pull header's last-refresh label before the requests start.
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), activity);
        // Resets paging so the repeated requests ask for the first page again.
        pageIndex = 1;
        pullRefreshing = true;
        // Repeats the login-dependent thread requests and the article request. Ads and categories
        // are not reloaded on pull; those load in onResume and initView.
        refreshRecommend();
    }
    
    /**
     * Never called while the mode set in initData4 is PULL_FROM_START.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    /************************************************/
    /**              Featured ThreadListAdapter     */
    /************************************************/
    public class HomeThreadAdapter extends BaseAdapter{

        private Context context;
        private LayoutInflater inflater;
        /**
         * Adapter-owned list. setThreads replaces its contents, so the adapter never keeps a
         * reference to the list it was given.
         */
        private List<BBSThreadEntity> threads = new ArrayList<BBSThreadEntity>();
        
        public HomeThreadAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }
        
        /**
         * A null or empty argument clears the list, so the featured rows disappear. In every case
         * notifyDataSetChanged makes the list redraw.
         */
        public void setThreads(List<BBSThreadEntity> threads){
            if(this.threads == null){
                this.threads = new ArrayList<BBSThreadEntity>();
            }
            this.threads.clear();
            if(null != threads && threads.size() > 0){
                this.threads.addAll(threads);
            }
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            // The count equals the list size, so getView is asked only for positions inside the
            // list.
            return (threads != null ? threads.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            return getThread(position);
        }
        
        /**
         * Returns the element at the position. getItem and getView both use it, and the adapter's
         * own getCount limits the positions that reach it.
         */
        public BBSThreadEntity getThread(int position){
            BBSThreadEntity entity = (threads != null ? threads.get(position) : null);
            return entity;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ThreadHolder holder = null;
            // Standard holder reuse. A newly inflated row gets its holder as the default tag, and
            // a recycled row gets its holder back from that tag, so findViewById runs once per row
            // view.
            if(convertView == null){
                // Inflated without a parent view; the list view attaches the returned row itself.
                convertView = inflater.inflate(R.layout.view_bbs_home_feature_item, null);
                holder = new ThreadHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.bbs_unlog_home_icon);
                holder.timeView = (TextView) convertView.findViewById(R.id.bbs_unlog_home_time);
                holder.titleView = (TextView) convertView.findViewById(R.id.bbs_unlog_home_title);
                holder.nameView = (TextView) convertView.findViewById(R.id.bbs_unlog_home_name);
                holder.levelView = (TextView) convertView.findViewById(R.id.bbs_unlog_home_level);
                holder.commentView = (TextView) convertView.findViewById(R.id.bbs_unlog_home_comment);
                holder.bitmapTypeView=(TextView)convertView.findViewById(R.id.bbs_home_bitmap_type);
                holder.praiseTypeView=(TextView)convertView.findViewById(R.id.bbs_home_praise_type);
                holder.jingTypeView=(TextView)convertView.findViewById(R.id.bbs_home_jing_type);
                holder.viewsView = (TextView) convertView.findViewById(R.id.bbs_unlog_home_views);
                
                holder.imageOneView = (ImageView) convertView.findViewById(R.id.bbsHomeFeatureOne);
                holder.imageTwoView = (ImageView) convertView.findViewById(R.id.bbsHomeFeatureTwo);
                holder.imageThreeView = (ImageView) convertView.findViewById(R.id.bbsHomeFeatureThree);
                holder.imageCountView = (TextView) convertView.findViewById(R.id.tvBBSHomeFeatureCount);
                holder.formNameView = (TextView) convertView.findViewById(R.id.tvBBsFormName);
                holder.imageLayout = (FrameLayout) convertView.findViewById(R.id.frameLayoutBBSHomeFeature);
                
                // The default tag is reserved for the holder; the entity goes under a separate key
                // below, so the two never overwrite each other.
                convertView.setTag(holder);
            }else{
                holder = (ThreadHolder) convertView.getTag();
            }
            
            final BBSThreadEntity entity = (BBSThreadEntity) getItem(position);
            // Set on every bind, so a recycled row always carries the thread it now shows. The key
            // is an R.string resource id, which setTag(int, Object) requires to avoid an
            // IllegalArgumentException.
            convertView.setTag(R.string.key_tag_bbs_home_thread_list_item, entity);
            if(entity != null){
                holder.timeView.setText(DateTimeUtils.formatRelativeTime(entity.getCreateTime()));
                holder.viewsView.setText(WIKUtils.formatNumber(entity.getVisitCount(),1));
                holder.commentView.setText(WIKUtils.formatNumber(entity.getReplyCount(),1));
                holder.titleView.setText(entity.getSubject());
                // Queries the local database for read state on every bind and marks the title
                // selected for threads already read.
                if (WIKDbManager.getInstance().queryBBSThreadReadState(entity.getTid())) {
                    holder.titleView.setSelected(true);
                } else {
                    holder.titleView.setSelected(false);
                }
                // The badge flags are plain substring checks on one string. A value of "1,3" shows
                // the praise and bitmap badges and hides the other two; every badge is set to
                // VISIBLE or GONE so recycled rows do not keep stale badges.
                if(entity.getIconTagStr().contains("1")){
                	holder.praiseTypeView.setVisibility(View.VISIBLE);
                }else{
                	holder.praiseTypeView.setVisibility(View.GONE);
                }
                if(entity.getIconTagStr().contains("2")){
                	holder.jingTypeView.setVisibility(View.VISIBLE);
                }else{
                	holder.jingTypeView.setVisibility(View.GONE);
                }
                if(entity.getIconTagStr().contains("3")){
                   holder.bitmapTypeView.setVisibility(View.VISIBLE);
                }else{
                	holder.bitmapTypeView.setVisibility(View.GONE);
                }
                
                if(entity.getIconTagStr().contains("4")){
                	holder.levelView.setVisibility(View.VISIBLE);
                }else{
                	holder.levelView.setVisibility(View.GONE);
                }
                
                holder.formNameView.setText(entity.getFname());
                
                List<ImageEntity> imgList = new ArrayList<ImageEntity>();
                // The empty list created above is replaced at once by the entity's list, which may
                // be null; the null check below covers that.
                imgList = entity.getImgList();
                if(imgList!=null && imgList.size()>0){
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    // The count label appears only for three or more images. With five images it
                    // reads "共5张" while only the first three thumbnails are shown.
                    if(imgList.size()>=3){
                        holder.imageCountView.setVisibility(View.VISIBLE);
                        holder.imageCountView.setText("共"+imgList.size()+"张");
                    }else{
                        holder.imageCountView.setVisibility(View.GONE);
                    }
                    
                    
                    // Slot n is shown only when the list has more than n entries and entry n is
                    // non-null. Every other slot is set to GONE, so a recycled row never shows
                    // images from another thread.
                    if(imgList.size()>0 && imgList.get(0)!=null){
                        holder.imageOneView.setVisibility(View.VISIBLE);
                        ImageLoader.display(activity, holder.imageOneView, imgList.get(0).getImageUrl(),
                                R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    }else{
                        holder.imageOneView.setVisibility(View.GONE);
                    }
                    if(imgList.size()>1 && imgList.get(1)!=null){
                        holder.imageTwoView.setVisibility(View.VISIBLE);
                        ImageLoader.display(activity, holder.imageTwoView, imgList.get(1).getImageUrl(),
                                R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    }else{
                        holder.imageTwoView.setVisibility(View.GONE);
                    }
                    if(imgList.size()>2 && imgList.get(2)!=null){
                        holder.imageThreeView.setVisibility(View.VISIBLE);
                        ImageLoader.display(activity, holder.imageThreeView, imgList.get(2).getImageUrl(),
                                R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    }else{
                        holder.imageThreeView.setVisibility(View.GONE);
                    }
                }else{
                    holder.imageLayout.setVisibility(View.GONE);
                }
 
                if(entity.getUserInfo() != null){
                    holder.nameView.setText(entity.getUserInfo().getUserName());
                    // Copied into a final local so the click listeners below capture this row's
                    // user id rather than a later binding.
                    final String bbsUid=entity.getUserInfo().getBbsUid();
                    // 设置图像
                    ImageLoader.display(activity, holder.iconView, 
                        entity.getUserInfo().getUserPortrait(), R.drawable.icon_user_default, R.drawable.icon_user_default);
                    
                    // New listeners are attached on every bind, so a recycled row's avatar and
                    // name open the profile of the user it now shows.
                    holder.iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            IntentNavigator.openBBSPersonalCenterPageByUid(activity, bbsUid);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    
                    holder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            IntentNavigator.openBBSPersonalCenterPageByUid(activity, bbsUid);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
                    
                
                // Set for every non-null entity. The listener captures this entity, so it opens
                // the forum the row currently shows, using the entity's forum name and id.
                holder.formNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        IntentNavigator.openBBSForumDetailsPage(activity, entity.getFname(), entity.getForumId());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            return convertView;
        }
        
        /**
         * Caches the row's child views after the first inflation. Both thread adapters declare the
         * same set of views for the same layout.
         */
        class ThreadHolder{
            ImageView iconView;
            TextView timeView;
            TextView titleView;
            TextView nameView;
            TextView commentView;
            TextView levelView;
            TextView viewsView;
            TextView bitmapTypeView;
            TextView praiseTypeView;
            TextView jingTypeView;
            
            ImageView imageOneView;
            ImageView imageTwoView;
            ImageView imageThreeView;
            TextView  imageCountView;
            
            TextView formNameView;
            FrameLayout imageLayout;
        }
    }
    /************************************************/
    /**              Recommend ThreadListAdapter     */
    /************************************************/
    public class RecommendAdapter extends BaseAdapter{

        private Context context;
        private LayoutInflater inflater;
        /**
         * Same structure as HomeThreadAdapter's list. setThreads replaces the contents rather than
         * keeping the caller's list.
         */
        private List<BBSThreadEntity> threads = new ArrayList<BBSThreadEntity>();
        
        public RecommendAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }
        
        /**
         * Called from callBack for non-type-8 responses. A null or empty argument empties the
         * recommended list.
         */
        public void setThreads(List<BBSThreadEntity> threads){
            if(this.threads == null){
                this.threads = new ArrayList<BBSThreadEntity>();
            }
            this.threads.clear();
            if(null != threads && threads.size() > 0){
                this.threads.addAll(threads);
            }
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            // Count equals the list size, so positions passed to getView are always inside the
            // list.
            return (threads != null ? threads.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            return getThread(position);
        }
        
        public BBSThreadEntity getThread(int position){
            // Same lookup as HomeThreadAdapter.getThread; getCount limits the positions passed in.
            BBSThreadEntity entity = (threads != null ? threads.get(position) : null);
            return entity;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ThreadHolder holder = null;
            if(convertView == null){
                // Uses the same row layout and view ids as the featured adapter, so both lists
                // look the same.
                convertView = inflater.inflate(R.layout.view_bbs_home_feature_item, null);
                holder = new ThreadHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.bbs_unlog_home_icon);
                holder.timeView = (TextView) convertView.findViewById(R.id.bbs_unlog_home_time);
                holder.titleView = (TextView) convertView.findViewById(R.id.bbs_unlog_home_title);
                holder.nameView = (TextView) convertView.findViewById(R.id.bbs_unlog_home_name);
                holder.levelView = (TextView) convertView.findViewById(R.id.bbs_unlog_home_level);
                holder.commentView = (TextView) convertView.findViewById(R.id.bbs_unlog_home_comment);
                holder.bitmapTypeView=(TextView)convertView.findViewById(R.id.bbs_home_bitmap_type);
                holder.praiseTypeView=(TextView)convertView.findViewById(R.id.bbs_home_praise_type);
                holder.jingTypeView=(TextView)convertView.findViewById(R.id.bbs_home_jing_type);
                holder.viewsView = (TextView) convertView.findViewById(R.id.bbs_unlog_home_views);
                
                holder.imageOneView = (ImageView) convertView.findViewById(R.id.bbsHomeFeatureOne);
                holder.imageTwoView = (ImageView) convertView.findViewById(R.id.bbsHomeFeatureTwo);
                holder.imageThreeView = (ImageView) convertView.findViewById(R.id.bbsHomeFeatureThree);
                holder.imageCountView = (TextView) convertView.findViewById(R.id.tvBBSHomeFeatureCount);
                holder.formNameView = (TextView) convertView.findViewById(R.id.tvBBsFormName);
                holder.imageLayout = (FrameLayout) convertView.findViewById(R.id.frameLayoutBBSHomeFeature);
                
                convertView.setTag(holder);
            }else{
                holder = (ThreadHolder) convertView.getTag();
            }
            
            final BBSThreadEntity entity = (BBSThreadEntity) getItem(position);
            // This key differs from the featured adapter's key. onItemClick reads this one only
            // for recommendListView.
            convertView.setTag(R.string.key_tag_bbs_thread_list_entry, entity);
            if(entity != null){
                holder.timeView.setText(DateTimeUtils.formatRelativeTime(entity.getCreateTime()));
                holder.viewsView.setText(WIKUtils.formatNumber(entity.getVisitCount(),1));
                holder.commentView.setText(WIKUtils.formatNumber(entity.getReplyCount(),1));
                holder.titleView.setText(entity.getSubject());
                // The read state is checked in the local database on every bind, as in the
                // featured adapter.
                if (WIKDbManager.getInstance().queryBBSThreadReadState(entity.getTid())) {
                    holder.titleView.setSelected(true);
                } else {
                    holder.titleView.setSelected(false);
                }
                // The same substring badge checks as the featured list: "2" shows the jing badge,
                // and any badge not matched is set to GONE.
                if(entity.getIconTagStr().contains("1")){
                	holder.praiseTypeView.setVisibility(View.VISIBLE);
                }else{
                	holder.praiseTypeView.setVisibility(View.GONE);
                }
                if(entity.getIconTagStr().contains("2")){
                	holder.jingTypeView.setVisibility(View.VISIBLE);
                }else{
                	holder.jingTypeView.setVisibility(View.GONE);
                }
                if(entity.getIconTagStr().contains("3")){
                   holder.bitmapTypeView.setVisibility(View.VISIBLE);
                }else{
                	holder.bitmapTypeView.setVisibility(View.GONE);
                }
                
                // threads.get(position) is the same element that getItem returned as entity, so
                // this check uses the current thread.
                if(threads.get(position).getIconTagStr().contains("4")){
                	holder.levelView.setVisibility(View.VISIBLE);
                }else{
                	holder.levelView.setVisibility(View.GONE);
                }
                
                holder.formNameView.setText(entity.getFname());
                
                List<ImageEntity> imgList = new ArrayList<ImageEntity>();
                imgList = entity.getImgList();
                if(imgList!=null && imgList.size()>0){
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    // The image count label needs at least three images, matching the featured
                    // list.
                    if(imgList.size()>=3){
                        holder.imageCountView.setVisibility(View.VISIBLE);
                        holder.imageCountView.setText("共"+imgList.size()+"张");
                    }else{
                        holder.imageCountView.setVisibility(View.GONE);
                    }
                    
                    
                    // Each of the three slots is shown only when its index exists and holds a
                    // non-null entry.
                    if(imgList.size()>0 && imgList.get(0)!=null){
                        holder.imageOneView.setVisibility(View.VISIBLE);
                        ImageLoader.display(activity, holder.imageOneView, imgList.get(0).getImageUrl(),
                                R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    }else{
                        holder.imageOneView.setVisibility(View.GONE);
                    }
                    if(imgList.size()>1 && imgList.get(1)!=null){
                        holder.imageTwoView.setVisibility(View.VISIBLE);
                        ImageLoader.display(activity, holder.imageTwoView, imgList.get(1).getImageUrl(),
                                R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    }else{
                        holder.imageTwoView.setVisibility(View.GONE);
                    }
                    if(imgList.size()>2 && imgList.get(2)!=null){
                        holder.imageThreeView.setVisibility(View.VISIBLE);
                        ImageLoader.display(activity, holder.imageThreeView, imgList.get(2).getImageUrl(),
                                R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    }else{
                        holder.imageThreeView.setVisibility(View.GONE);
                    }
                }else{
                    holder.imageLayout.setVisibility(View.GONE);
                }
 
                if(entity.getUserInfo() != null){
                    holder.nameView.setText(entity.getUserInfo().getUserName());
                    // Captured as a final local so the listeners below open this row's user even
                    // after the row view is reused.
                    final String bbsUid=entity.getUserInfo().getBbsUid();
                    // 设置图像
                    ImageLoader.display(activity, holder.iconView, 
                        entity.getUserInfo().getUserPortrait(), R.drawable.icon_user_default, R.drawable.icon_user_default);
                    
                    holder.iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            IntentNavigator.openBBSPersonalCenterPageByUid(activity, bbsUid);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    
                    holder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            IntentNavigator.openBBSPersonalCenterPageByUid(activity, bbsUid);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
                    
                
                // Reattached on every bind. The listener captures the current entity for the forum
                // page it opens.
                holder.formNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        IntentNavigator.openBBSForumDetailsPage(activity, entity.getFname(), entity.getForumId());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            return convertView;
        }
        
        class ThreadHolder{
            ImageView iconView;
            TextView timeView;
            TextView titleView;
            TextView nameView;
            TextView commentView;
            TextView levelView;
            TextView viewsView;
            TextView bitmapTypeView;
            TextView praiseTypeView;
            TextView jingTypeView;
            
            ImageView imageOneView;
            ImageView imageTwoView;
            ImageView imageThreeView;
            TextView  imageCountView;
            
            TextView formNameView;
            FrameLayout imageLayout;
        }
    }
    
    /************************************************/
    /**              GridView ThreadClassAdapter     */
    /************************************************/
    public class GridAdapter extends BaseAdapter{

        /**
         * The inflater comes from this context, which is the host activity passed in initData4.
         */
        private Context context;
        private LayoutInflater inflater;
        /**
         * This field has the same name as the fragment's list but is a separate ArrayList.
         * setThreadClasses copies the fragment's entries into it.
         */
        private List<ThreadClassEntity> threadClasses = new ArrayList<ThreadClassEntity>();
        
        public GridAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }
        
        /**
         * A null or empty argument clears the grid data. notifyDataSetChanged redraws the grid in
         * both cases.
         */
        public void setThreadClasses(List<ThreadClassEntity> threadClasses){
            if(this.threadClasses == null){
                this.threadClasses = new ArrayList<ThreadClassEntity>();
            }
            this.threadClasses.clear();
            if(null != threadClasses && threadClasses.size() > 0){
                this.threadClasses.addAll(threadClasses);
            }
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            // Two extra cells are added around non-empty data. With 6 categories the count is 8,
            // positions 0 to 7: position 0 is the hot cell, 1 to 6 show categories 0 to 5, and 7
            // is the recommend cell. An empty list gives 0 cells, not 2.
            return (threadClasses != null && threadClasses.size() != 0 ? (threadClasses.size()+2) : 0);
        }

        @Override
        public Object getItem(int position) {
            return getThreadClass(position);
        }
        
        public ThreadClassEntity getThreadClass(int position){
            ThreadClassEntity threadClass = null;
            // Maps grid position p to category p-1, but only for p from 1 to 6 when the list has
            // at least p entries. With 3 categories, position 4 fails size > 3 and returns null,
            // and positions 0 and 7 always return null.
            if(threadClasses != null && threadClasses.size() > position-1 && 
                    (position != 0 && position != 7) && position < 8){
                threadClass = threadClasses.get(position-1);
            }
            return threadClass;
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports the same id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            GridHolder holder = null;
            if(convertView == null){
                convertView = inflater.inflate(R.layout.view_bbs_home_log_gridview_item, null);
                holder = new GridHolder();
                holder.bottomLine = convertView.findViewById(R.id.bbs_gridview_item_down_line);
                holder.topLine = convertView.findViewById(R.id.bbs_gridview_item_up_line);
                holder.titleView = (TextView) convertView.findViewById(R.id.bbs_bank_thread_type);
                holder.iconView = (ImageView) convertView.findViewById(R.id.bbs_home_gridview_icon);
                convertView.setTag(holder);
            }else{
                holder = (GridHolder) convertView.getTag();
            }
            
            // A null result means a fixed cell (position 0 or 7) or a position past the
            // categories.
            final ThreadClassEntity threadClass = (ThreadClassEntity) getThreadClass(position);
            if(threadClass != null){
                // getThreadClass returns non-null only for positions 1 to 6, so in this branch the
                // title comes from getName().
                if(position == 0 || position == 7 || threadClass == null){
                    if(position == 0){
                        holder.titleView.setText("热门");
                    }else{
                        holder.titleView.setText("全部版区");
                    }
                }else{
                    holder.titleView.setText(threadClass.getName());
                }
                
                // For positions 1 to 6 the category's icon URL is loaded, with the same default
                // drawable passed for both fallback arguments.
                switch(position){
                case 0 :// 热门
                    holder.iconView.setImageResource(R.drawable.bbs_home_hot);
                    break;
                case 1 :
                    ImageLoader.display(getActivity(), holder.iconView, threadClass.getIcon(),R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    break;
                case 2 :
                    ImageLoader.display(getActivity(), holder.iconView, threadClass.getIcon(),R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    break;
                case 3 :
                    ImageLoader.display(getActivity(), holder.iconView, threadClass.getIcon(),R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    break;
                case 4 :
                    ImageLoader.display(getActivity(), holder.iconView, threadClass.getIcon(),R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    break;
                case 5 :
                    ImageLoader.display(getActivity(), holder.iconView, threadClass.getIcon(),R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    break;
                case 6 :
                    ImageLoader.display(getActivity(), holder.iconView, threadClass.getIcon(),R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    break;
                case 7 :// 推荐
                    holder.iconView.setImageResource(R.drawable.bbs_home_tuijian);
                    break;
                default :
                    break;
                }
            }else{
                // A null category gets fixed text and icon: position 0 is "热门", position 7 is
                // "推荐", and any other position, such as position 4 with only 3 categories, is
                // blanked so a recycled cell does not keep an old title or icon.
                if(position == 0){
                    holder.titleView.setText("热门");
                    holder.iconView.setImageResource(R.drawable.bbs_home_hot);
                }else if(position == 7){
                    holder.titleView.setText("推荐");
                    holder.iconView.setImageResource(R.drawable.bbs_home_tuijian);
                }else{
                    holder.titleView.setText("");
                    holder.iconView.setImageDrawable(null);
                }
                
            }
            
            // Divider lines depend only on position: the top line is hidden at positions 3 and 7,
            // and the bottom line is shown only for positions 0 to 3.
            if(position==3 || position==7){
                holder.topLine.setVisibility(View.GONE);
            }else {
                holder.topLine.setVisibility(View.VISIBLE);
            }
            
            if(position > 3){
                holder.bottomLine.setVisibility(View.GONE);
            }else{
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            
            // A new listener on every bind captures this cell's position and category, so recycled
            // cells act on what they currently show.
            convertView.setOnClickListener(new View.OnClickListener() {
                private Intent intent;
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Positions 0 and 7 always act. Positions 1 to 6 act only when a category
                    // exists for the cell and do nothing for blank cells. The string arguments are
                    // passed on to UIUtils and IntentNavigator as they stand.
                    switch (position) {
                    case 0: // 热门
                        // Tracking uses the adapter's context, which is the same activity passed
                        // when the adapter was built.
                        PageTracker.getInstance().trackEvent(context, PageTracker.getInstance().getPageName(BBSFeaturedFragment.class), "热门");
                        UIUtils.openThreadListPage(activity, "3", "", "", "热门");
                        break;
                    case 1:
                        if(threadClass != null){
                            PageTracker.getInstance().trackEvent(context, PageTracker.getInstance().getPageName(BBSFeaturedFragment.class), threadClass.getName());
                            // Positions 1, 3 and 4 open a thread list titled with the category
                            // name. Positions 2 and 5 open the forum details page for the
                            // category's forum id.
                            UIUtils.openThreadListPage(activity, "5", "", "2", threadClass.getName());
                        }
                        break;
                    case 2:
                        if(threadClass != null){
                            PageTracker.getInstance().trackEvent(context, PageTracker.getInstance().getPageName(BBSFeaturedFragment.class), threadClass.getName());
                            IntentNavigator.openBBSForumDetailsPage(activity, threadClass.getName(), threadClass.getForumId());
                        }
                        break;
                    case 3:
                        if(threadClass != null){
                            PageTracker.getInstance().trackEvent(context, PageTracker.getInstance().getPageName(BBSFeaturedFragment.class), threadClass.getName());
                            UIUtils.openThreadListPage(activity, "5", "", "1", threadClass.getName());   
                        }
                        break;
                    case 4:
                        if(threadClass != null){
                            PageTracker.getInstance().trackEvent(context, PageTracker.getInstance().getPageName(BBSFeaturedFragment.class), threadClass.getName());
                            UIUtils.openThreadListPage(activity, "4", "", "", threadClass.getName());
                        }
                        break;
                    case 5:
                        if(threadClass != null){
                            PageTracker.getInstance().trackEvent(context, PageTracker.getInstance().getPageName(BBSFeaturedFragment.class), threadClass.getName());    
                            IntentNavigator.openBBSForumDetailsPage(activity, threadClass.getName(), threadClass.getForumId());
                        }
                        break;
                    case 6:
                        if(threadClass != null){
                            PageTracker.getInstance().trackEvent(context, PageTracker.getInstance().getPageName(BBSFeaturedFragment.class), threadClass.getName());
                            // Needs a category to exist at position 6 but opens the full forum
                            // list without using any of the category's fields.
                            IntentNavigator.openBBSAllForumListPage(activity, "", 0);
                        }
                        break;
                    case 7: // 推荐
                        PageTracker.getInstance().trackEvent(activity, PageTracker.getInstance().getPageName(BBSFeaturedFragment.class), "推荐");
                        // The recommend cell is tracked with the activity as context, unlike the
                        // category cells, which use the adapter's context.
                        UIUtils.openThreadListPage(activity, "6", "", "", "推荐");
                        break;
                    default: 
                        break;
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            
            return convertView;
        }
        
        class GridHolder{
            ImageView iconView;
            TextView titleView;
            
            View topLine;
            View bottomLine;
        }
    }
    
    /************************************************/
    /**              Article List Adapter           */
    /************************************************/
    public class ArticleAdapter extends BaseAdapter{

        private Context context;
        private LayoutInflater inflater;
        /**
         * Never reassigned after construction, so the methods below use it without a null check.
         */
        private List<ArticleEntity> articles = new ArrayList<ArticleEntity>();
        
        public ArticleAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }
        
        /**
         * Called from callBack only with a non-empty list. Clears first, so the adapter never
         * keeps articles from an earlier response.
         */
        public void setArticles(List<ArticleEntity> articles){
            this.articles.clear();
            if(null != articles && articles.size() > 0){
                this.articles.addAll(articles);
            }
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            // Returns the list size, or 0 when it is empty.
            return (articles != null && articles.size() != 0 ? articles.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            return getArticle(position);
        }
        
        public ArticleEntity getArticle(int position){
            // Positions at or past the end return null instead of throwing, and getView then tags
            // the row with null.
            ArticleEntity entity = (articles.size() > position ? articles.get(position) : null);
            return entity;
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ArticleHolder holder = null;
            if(convertView == null){
                // The holder's constructor looks up the child views and resizes the viewer icon
                // once per inflated row, not on every bind.
                convertView = inflater.inflate(R.layout.view_credit_content_recommend_item, null);
                holder = new ArticleHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ArticleHolder) convertView.getTag();
            }
            
            // Sets the entity that onItemClick reads for contentListView. bindData then fetches
            // the same entity by position again.
            convertView.setTag(R.string.key_tag_bbs_article, getArticle(position));
            holder.bindData(position);

            return convertView;
        }
        
        class ArticleHolder{
            ImageView iconView;
            TextView titleView;
            TextView dateView;
            TextView viewerView;
            
            public ArticleHolder(View convertView) {
                bindViews(convertView);
            }
            
            /**
             * Runs once per inflated row. The views it stores are reused by every later bindData
             * on this row.
             */
            private void bindViews(View view){
                iconView = (ImageView) view.findViewById(R.id.iv_credit_icon);
                titleView = (TextView) view.findViewById(R.id.tv_credit_title);
                dateView = (TextView) view.findViewById(R.id.tv_credit_date);
                viewerView = (TextView) view.findViewById(R.id.tv_credit_viewer);
                
                // 阅读量图标大小
                Drawable[] viewerDrawables = viewerView.getCompoundDrawables();
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 0 is the left icon. The resize runs only if the layout gives the viewer text a
                // left drawable.
                if (viewerDrawables[0] != null) {
                	// The icon's width and height are both set to the pixel value that
                	// WIKUtils.dip2px returns for 15.0F with this view's context.
                	int iconSize = WIKUtils.dip2px(viewerView.getContext(), 15.0F);
                	viewerDrawables[0].setBounds(0, 0, iconSize, iconSize);
                    // setCompoundDrawables uses the bounds just set, unlike the intrinsic-bounds
                    // variant. Passing null for the other three slots removes any top, right or
                    // bottom drawable.
                    viewerView.setCompoundDrawables(viewerDrawables[0], null, null, null);
                }
            }
            
            /**
             * A null entity (a position past the list end) leaves every view with the values from
             * its previous use.
             */
            public void bindData(int position){
                ArticleEntity entity = ArticleAdapter.this.getArticle(position);
                if(entity != null){
                	// An empty or null icon URL hides the icon. Otherwise the icon is shown and
                	// loaded without the default drawables the thread lists use.
                	if (TextUtils.isEmpty(entity.getIconUrl())) {
                		this.iconView.setVisibility(View.GONE);
                	} else {
                		this.iconView.setVisibility(View.VISIBLE);
                		// 设置图像
                		ImageLoader.display(activity, iconView, entity.getIconUrl());
                	}
                    this.titleView.setText(entity.getTitle());
                    this.dateView.setText(entity.getPublishTimeStr());
                    // The view count is cast to int before WIKUtils.formatNumber formats it with
                    // the same second argument as the thread lists.
                    this.viewerView.setText(WIKUtils.formatNumber((int)entity.getViewCount(), 1));
                }
            }
            
        }
    }
}
