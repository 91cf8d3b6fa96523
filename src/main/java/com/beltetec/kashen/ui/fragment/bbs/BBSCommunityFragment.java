/*
 * Builds the community screen: a left column of board types and a right column listing the forums
 * of the selected type, each with a follow button, plus an ad banner read from a local cache and
 * pull-to-refresh. onResume loads the cached ad and requests the root forums, and every network
 * result comes back through callBack, which routes it by action code. A root-forum result rebuilds
 * the board types and, when index 2 is selected, requests the children of the first root forum;
 * child lists are cached in forumChildren keyed by parent id. Both adapters read the fragment's
 * selectedTypeIndex, and the follow button and the favorite-edit result share favoriteIndex and
 * forumDataList. onAttach must run before onCreateView, and onCreateView before onResume, because
 * initViews needs the activity and onResume clears the map that initResources creates.
 */
package com.beltetec.kashen.ui.fragment.bbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.config.PageTracker;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.entity.BBSForumEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSForumListRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserForumFavoriteListRspEntity;
import com.beltetec.kashen.ui.activity.bbs.BBSNewHomeActivity;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.utils.DrawableUtils;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.utils.NetworkUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.ScrollViewContainsListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区
 */
@NBSInstrumented
public class BBSCommunityFragment extends BaseFragment implements View.OnClickListener,
        WIKRequestManager.OnRequestCallBackListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * commentText, statusImage and statusLayout form the status panel that showStatus fills and
     * shows in place of the forum list.
     */
    private TextView commentText;
    private ImageView statusImage;
    private LinearLayout statusLayout;
    /**
     * Status codes accepted by showStatus; each one picks the panel image, and only STATE_EMPTY
     * also shows the login prompt.
     */
    private final int STATE_LOADING = 0x01;
    private final int STATE_NO_NETWORK = 0x02;
    private final int STATE_ERROR = 0x03;
    private final int STATE_EMPTY = 0x04;

    /**
     * Login prompt inside the status panel; it is visible only in STATE_EMPTY, and clicking it
     * reaches the onClick switch of this fragment.
     */
    private TextView noLoginText;

    /**
     * 拉动刷新的View
     */
    private PullToRefreshScrollView refreshLayout;

    /**
     * 论坛列表
     */
    private ScrollViewContainsListView forumList;

    /**
     * Adapter of the right-hand list; it keeps its own copy of whatever list setForums receives.
     */
    private ForumListAdapter forumAdapter;

    /**
     * 板块分类
     */
    private ScrollViewContainsListView boardTypeList;
    private BoardTypeAdapter boardTypeAdapter;
    /**
     * Child forum lists keyed by parent forum id, filled on the first successful response per
     * parent and emptied on every onResume, so tapping a board type again can show its children
     * without a request.
     */
    private HashMap<String, List<BBSForumEntity>> forumChildren;

    /**
     * Created in initViews with this fragment as listener, so the results of all three request
     * kinds it sends here arrive in callBack.
     */
    private WIKRequestManager forumRequester;
    /**
     * Follow-button backgrounds built once in initResources and shared by every forum row; one is
     * for unfollowed rows and one for followed rows.
     */
    private Drawable normalButtonBackground;
    private Drawable followedButtonBackground;

    /**
     * Board-type entry tapped last; onResume selects it again, and pull-to-refresh sets it back to
     * null.
     */
    private BBSForumEntity selectedForum;

    /**
     * Host activity set in onAttach; the cast there means this fragment can only attach to
     * BBSNewHomeActivity, or it throws ClassCastException.
     */
    private BBSNewHomeActivity activity;

    private String pendingKeyword = "";

    /**
     * 城市编号
     */
    private String cityCode = "110100";

    /**
     * 选中的板块分类索引：0我关注的 1我浏览的
     */
    private int selectedTypeIndex = 2;
    /**
     * Neither value is changed anywhere in this class, so every list request asks for page 1 with
     * up to 100 entries.
     */
    private int pageIndex = 1;
    private int pageSize = 100;
    /**
     * Row position whose follow button was tapped last; the favorite-edit result marks that row,
     * after checking that it is still inside forumDataList.
     */
    private int favoriteIndex = 0;
    /**
     * Parent id sent for the top-level forum request; callBack compares the returned parentForumId
     * with it to tell board-type results from child-forum results.
     */
    public static final String ROOT_FORUM_ID = "0";

    /**
     * Forums currently shown on the right; callBack and the board-type click replace its contents
     * and then pass it to forumAdapter, which copies it.
     */
    private List<BBSForumEntity> forumDataList = new ArrayList<BBSForumEntity>();
    /**
     * Cached ads for this screen; only the first entry is displayed and opened on click.
     */
    private ArrayList<AdsEntity> adsList = new ArrayList<AdsEntity>();
    private ImageView adsImage;

    /**
     * Android re-creates fragments through this public no-argument constructor, so it must stay.
     */
    public BBSCommunityFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        // The host reference is stored before super.onAttach so it is ready for anything the base
        // class triggers.
        this.activity = (BBSNewHomeActivity) activity;
        super.onAttach(activity);
    }

    @Override
    protected void initData4() {
    }

    protected void bindListeners() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bbs_new_home_community, container, false);

        // initViews runs first because it creates the adapters and the requester; initResources
        // then builds the drawables used by forum rows and the child cache used by the board-type
        // click.
        initViews(view);
        initResources();
        return view;
    }

    @Override
    public void onProcess(int index) {
    }

    private void initViews(View view) {
        // The requester uses the attached activity as context, so the fragment must already be
        // attached here.
        forumRequester = new WIKRequestManager(activity, this);

        refreshLayout = (PullToRefreshScrollView) view.findViewById(R.id.scrollViewBBSHomeForm);

        // Only pulling from the top is enabled, so onPullDownToRefresh is the single refresh entry
        // point.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setPullToRefreshOverScrollEnabled(true); // 启用越界拖动功能

        adsImage = (ImageView) view.findViewById(R.id.ivbbsHomeAds);

        forumList = (ScrollViewContainsListView) view.findViewById(R.id.bbs_forum_list_listview);
        boardTypeList = (ScrollViewContainsListView) view.findViewById(R.id.bbs_board_type_lsitview);
        boardTypeAdapter = new BoardTypeAdapter();
        forumAdapter = new ForumListAdapter();
        forumList.setAdapter(forumAdapter);
        boardTypeList.setAdapter(boardTypeAdapter);

        boardTypeAdapter.notifyDataSetChanged();

        noLoginText = (TextView) view.findViewById(R.id.tvBBSHomeCommunityNoLogin);
        commentText = (TextView) view.findViewById(R.id.tvBBSHomeComment);
        statusImage = (ImageView) view.findViewById(R.id.ivBBsHomeFormShowByType);
        noLoginText.setOnClickListener(this);

        statusLayout = (LinearLayout) view.findViewById(R.id.linBBSHomeCommuntityNoLogin);

        // Opens the detail page of a tapped forum, using the entity that ForumListAdapter.getView
        // stores as a keyed tag on the row; rows without an entity are ignored.
        forumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(v, position, this);
                Object tag = v.getTag(R.string.key_tag_bbs_thread_list_entry);
                if ((tag != null) && tag instanceof BBSForumEntity) {
                    BBSForumEntity selectedForum = (BBSForumEntity) tag;
                    IntentNavigator.openBBSForumDetailsPage(BBSCommunityFragment.this.activity, selectedForum.getName(), selectedForum.getFid());
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // Tapping the row that is already selected does nothing. Positions 0 and 1 always go
        // through onBoardTypeSelected, and so does any other row whose cached child list is
        // missing or empty; otherwise the cached children are shown at once. Example: tapping row
        // 3 when forumChildren holds five forums for its fid marks row 3 selected and shows those
        // five without a network call.
        boardTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(v, position, this);
                Object tag = v.getTag(R.string.key_tag_bbs_thread_list_entry);
                if ((tag != null) && tag instanceof BBSForumEntity) {
                    BBSForumEntity forum = (BBSForumEntity) tag;
                    selectedForum = forum;
                    if (position != selectedTypeIndex) {
                        List<BBSForumEntity> children = forumChildren.get(selectedForum.getFid());
                        if ((position == 0) || (position == 1) || (children == null) || (children.size() <= 0)) {
                            onBoardTypeSelected(position, forum);
                        } else {
                            boardTypeAdapter.setSelectedType(position);
                            forumDataList.clear();
                            forumDataList.addAll(children);
                            forumAdapter.setForums(forumDataList);
                            forumList.setVisibility(View.VISIBLE);
                            statusLayout.setVisibility(View.GONE);
                        }
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * Marks the row selected and then picks a request: the followed list or the browsed list for
     * positions 0 and 1 when logged in, an empty-parent request of type 2 for the "猜你喜欢" entry,
     * and otherwise a type 4 request for the children of the tapped forum. When logged out,
     * positions 0 and 1 show the empty state with the login prompt instead.
     */
    private void onBoardTypeSelected(int position, BBSForumEntity forum) {
        boardTypeAdapter.setSelectedType(position);
        if (position == 0) {
            // 我关注的
            if (LoginUserDbUtils.getInstance().isLoggedIn()) {
                loadRecommendForums();
            } else {
                showStatus(STATE_EMPTY, "查看更多专属推荐");

            }

        } else if (position == 1) {
            // 浏览
            if (LoginUserDbUtils.getInstance().isLoggedIn()) {
                loadForumsPage("", 1);
            } else {
                showStatus(STATE_EMPTY, "查看浏览记录");
            }
        } else if (forum.getName().equals("猜你喜欢")) {
            loadForumsPage("", 2);
        } else if (forum != null) {
            loadForumsPage(forum.getFid(), 4);
        }
    }

    /**
     * Always hides the list and shows the panel; a status outside the four codes leaves the text
     * and image as they were.
     */
    private void showStatus(int status, String text) {
        forumList.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);

        switch (status) {
        case STATE_LOADING:

            noLoginText.setVisibility(View.GONE);
            commentText.setText(text);
            statusImage.setImageResource(R.drawable.loading4);
            break;
        case STATE_NO_NETWORK:
            noLoginText.setVisibility(View.GONE);
            commentText.setText(text);
            statusImage.setImageResource(R.drawable.no_network);
            break;
        case STATE_ERROR:
            noLoginText.setVisibility(View.GONE);
            commentText.setText(text);
            statusImage.setImageResource(R.drawable.data_exception);
            break;
        case STATE_EMPTY:
            noLoginText.setVisibility(View.VISIBLE);
            commentText.setText(text);
            statusImage.setImageResource(R.drawable.data_exception);
            break;
        }
    }

    /**
     * Reads the text and frame colors, builds the two button backgrounds with eight one-dp values,
     * takes the city code used by loadAds, and creates the empty child cache.
     */
    private void initResources() {
        int buttonTextColor = getResources().getColor(R.color.gray_text);
        int buttonTextFollowedColor = getResources().getColor(R.color.white);

        int buttonFrameColor = getResources().getColor(R.color.bbs_home_formlist);
        // One dp converted to pixels for the current screen density.
        int borderWidth = WIKUtils.dip2px(activity, 1.0f);
        normalButtonBackground = DrawableUtils.createRoundRectDrawable(
                new float[] { borderWidth, borderWidth, borderWidth, borderWidth, borderWidth, borderWidth, borderWidth,
                        borderWidth }, 1, buttonTextColor, buttonTextFollowedColor);
        followedButtonBackground = DrawableUtils.createRoundRectDrawable(new float[] { borderWidth, borderWidth,
                borderWidth, borderWidth, borderWidth, borderWidth, borderWidth, borderWidth }, 1, buttonFrameColor,
                buttonTextFollowedColor);
        cityCode = LocationManager.getInstance().getCityCode();
        forumChildren = new HashMap<String, List<BBSForumEntity>>();
    }

    /**
     * When offline, this ends the refresh animation itself because no callback will arrive to do
     * it; otherwise callBack receives the root list and handles it in the root-forum branch.
     */
    private void loadRootForums() {

        if (NetworkUtils.getNetworkType(this.activity) == NetworkUtils.NetworkType.TYPE_NET_WORK_DISABLED) {
            ToastUtils.showToast(activity, "网络不给力");
            refreshLayout.onRefreshComplete();
        } else {
            forumRequester.requestBBSForumList(4, ROOT_FORUM_ID, pageIndex, pageSize);
        }

    }

    /**
     * The loading status hides the list until callBack shows either the new list or a message;
     * when offline the no-network panel is shown at once and the loading dialog is closed.
     */
    private void loadForumsPage(String pid, int type) {
        if (NetworkUtils.getNetworkType(this.activity) == NetworkUtils.NetworkType.TYPE_NET_WORK_DISABLED) {
            ToastUtils.showToast(activity, "网络不给力");
            showStatus(STATE_NO_NETWORK, "网络不给力");
            dismissLoadingDialog();
        } else {
            showStatus(STATE_LOADING, "加载中...");
            activity.showLoading();
            forumRequester.requestBBSForumList(type, pid, pageIndex, pageSize);
        }
    }

    /**
     * 收藏、取消收藏版块
     * 
     * @param fid
     * @param type
     */
    private void toggleFavorite(String fid, int type) {
        // The type is sent as given; the click handler passes 1 to follow and 2 to unfollow, and
        // callBack reads the same value back to pick the toast. When offline only a toast appears
        // and no progress dialog is opened.
        if (NetworkUtils.getNetworkType(this.activity) == NetworkUtils.NetworkType.TYPE_NET_WORK_DISABLED) {
            ToastUtils.showToast(activity, "网络不给力");
        } else {
            showProgressDialog();
            forumRequester.requestBBSUserForumFavoriteEdit(type, fid);
        }

    }

    /**
     * Refreshes the ad and empties the child cache, then re-runs the last selection. A logged-in
     * user who had "猜你喜欢" selected is moved to index 2, because that entry is only added for
     * logged-out users. The root request always follows; its result loads the first root forum's
     * children only while index 2 is selected. Example: with "我关注的" selected, the followed list is
     * reloaded and the root result refills the left column without touching the right one.
     */
    @Override
    public void onResume() {
        loadAds();
        forumChildren.clear();
        if (selectedForum != null) {
            if (LoginUserDbUtils.getInstance().isLoggedIn() && selectedForum.getName().equals("猜你喜欢")) {
                selectedTypeIndex = 2;
            } else {
                onBoardTypeSelected(selectedTypeIndex, selectedForum);
            }

        } else {
            selectedTypeIndex = 2;

        }
        loadRootForums();
        super.onResume();

    }

    /**
     * 加载广告条
     */
    private void loadAds() {

        // The cache is queried by user id, city code and a fixed slot name; an empty or missing
        // result hides the banner.
        String userId = LoginUserDbUtils.getInstance().getUserId();
        ArrayList<AdsEntity> cacheAdsList = WIKDbManager.getInstance().queryAdsListCache(userId, cityCode,
                "b_h_community");
        adsList.clear();
        if ((cacheAdsList != null) && (cacheAdsList.size() > 0)) {

            adsList.clear();
            adsList.addAll(cacheAdsList);
            adsImage.setVisibility(View.VISIBLE);
            // The default user icon serves as placeholder and as error image.
            ImageLoader.display(activity, adsImage, adsList.get(0).getImageUrl(), R.drawable.icon_user_default,
                    R.drawable.icon_user_default);
            adsImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The list is checked again at click time because a later loadAds call clears
                    // and refills the same list.
                    if ((adsList != null) && (adsList.size() > 0)) {
                        PageTracker.getInstance().onEvent(activity,
                                PageTracker.getInstance().getPageName(BBSCommunityFragment.class),
                                "广告位");
                        IntentNavigator.openAdsActionDetailsWithFinish(activity, adsList.get(0), false);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            adsImage.setVisibility(View.GONE);
        }

    }

    /**
     * Requests the current user's followed forums; the result is handled in the favorite-list
     * branch of callBack.
     */
    private void loadRecommendForums() {

        if (NetworkUtils.getNetworkType(this.activity) == NetworkUtils.NetworkType.TYPE_NET_WORK_DISABLED) {
            ToastUtils.showToast(activity, "网络不给力");
            showStatus(STATE_NO_NETWORK, "网络不给力");
        } else {
            showStatus(STATE_LOADING, "加载中...");
            activity.showLoading();
            forumRequester.requestBBSUserForumFavoriteList(pageIndex, pageSize);
        }
    }

    /**
     * What the forum requester handed back with a result, read from the request's parameters: for a
     * forum list a map of its "parentForumId" and "type", for a favorite edit its type.
     */
    private Object requestExtra(WIKNetParams request) {
        // Example: a forum-list request with fid "0" and type 4 gives a map of parentForumId "0"
        // and type "4"; a missing fid becomes "" so the equals calls in callBack do not meet null.
        Map<String, Object> params = request.getNetParam();
        if (request.getActionCode() != WIKNetConfig.ActionCode.BBS_FORUM_LIST) {
            return params.get("type");
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("parentForumId", params.get("fid") == null ? "" : params.get("fid").toString());
        map.put("type", String.valueOf(params.get("type")));
        return map;
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode status, WIKNetParams request, Object result, Object extra) {
        // The dialog, the refresh animation and the activity's loading indicator are cleared on
        // every result, success or not, since any of the requests may have raised them.
        dismissLoadingDialog();

        refreshLayout.onRefreshComplete();

        activity.hideLoading();

        if ((request != null) && (status == WIKNetConfig.ResultCode.SUCCEED)) {
            // The extra passed in is replaced by what requestExtra reads from the request
            // parameters.
            extra = requestExtra(request);
            if (request.getActionCode() == WIKNetConfig.ActionCode.BBS_FORUM_LIST) {
                if ((result != null) && (result instanceof BBSForumListRspEntity)) {
                    BBSForumListRspEntity respone = (BBSForumListRspEntity) result;
                    HashMap<String, String> map = (HashMap<String, String>) extra;

                    // Only code "200" counts as success; any other code is shown as a toast of the
                    // form "[code]message".
                    if ((respone != null) && "200".equals(respone.getCode())) {

                        // An empty root list changes nothing on screen; an empty child list shows
                        // a browsing-history message when the request type was "1" and a no-data
                        // message otherwise.
                        if ((respone.getForumList() == null) || (respone.getForumList().size() == 0)) {
                            if (!map.get("parentForumId").equals(ROOT_FORUM_ID)) {

                                if (map.get("type").equals("1")) {

                                    showStatus(STATE_ERROR, "暂时没有发现你的浏览痕迹呢");
                                } else {

                                    showStatus(STATE_ERROR, "无数据");
                                }

                            }
                        } else {

                            // A root list rebuilds the left column, so index 2 becomes the first
                            // root forum, whose children are then requested. Example: roots A and
                            // B for a logged-in user give the rows 我关注的, 我浏览的, A, B, and the
                            // children of A are loaded.
                            if (map.get("parentForumId").equals(ROOT_FORUM_ID)) {
                                boardTypeAdapter.setBoardTypes(respone.getForumList());

                                if (selectedTypeIndex == 2) {
                                    loadForumsPage((respone.getForumList().get(0).getFid()), 4);
                                }
                            } else {

                                forumDataList.clear();
                                forumDataList.addAll(respone.getForumList());
                                // Only the first response per parent id is cached, and the cache
                                // lasts until the next onResume empties it.
                                if (forumChildren.get(map.get("parentForumId")) == null) {
                                    forumChildren.put(map.get("parentForumId"), respone.getForumList());
                                }
                                forumList.setVisibility(View.VISIBLE);
                                statusLayout.setVisibility(View.GONE);
                                forumAdapter.setForums(forumDataList);
                            }

                        }

                    } else if (respone != null) {
                        ToastUtils.showToast(activity, "[" + respone.getCode() + "]" + respone.getMessage());
                    }
                }
            } else if (request.getActionCode() == WIKNetConfig.ActionCode.BBS_USER_FORUM_FAVORITE_EDIT) {
                if ((result != null) && (result instanceof BaseRspEntity)) {
                    BaseRspEntity respone = (BaseRspEntity) result;
                    if ((respone != null) && "200".equals(respone.getCode())) {

                        // The extra here is the request's type parameter; 1 means a follow
                        // succeeded and any other value means an unfollow succeeded.
                        if ((forumDataList != null) && (forumDataList.size() > 0)) {
                            if (Integer.parseInt(extra.toString()) == 1) {
                                ToastUtils.showToast(activity, "关注成功");
                                if (favoriteIndex < forumDataList.size()) {
                                    forumDataList.get(favoriteIndex).setFavorite(true);
                                }

                                // After a follow while "我浏览的" is open, the list is reloaded so the
                                // new follow state shows; after an unfollow while "我关注的" is open,
                                // it is reloaded so the forum drops out.
                                if (selectedTypeIndex == 1) {

                                    onBoardTypeSelected(selectedTypeIndex, selectedForum);
                                }
                            } else {
                                if (favoriteIndex < forumDataList.size()) {
                                    forumDataList.get(favoriteIndex).setFavorite(false);
                                }

                                if (selectedTypeIndex == 0) {

                                    onBoardTypeSelected(selectedTypeIndex, selectedForum);

                                }
                                ToastUtils.showToast(activity, "已取消关注");
                            }
                            // setForums copies the updated entries so the button labels redraw.
                            forumAdapter.setForums(forumDataList);
                        }
                    } else if (respone != null) {
                        ToastUtils.showToast(activity, "[" + respone.getCode() + "]" + respone.getMessage());
                    }
                }
            } else if (request.getActionCode() == WIKNetConfig.ActionCode.BBS_USER_FORUM_FAVORITE_LIST) {
                if ((result != null) && (result instanceof BBSUserForumFavoriteListRspEntity)) {
                    BBSUserForumFavoriteListRspEntity respone = (BBSUserForumFavoriteListRspEntity) result;
                    if ((respone != null) && "200".equals(respone.getCode())) {

                        // An empty followed list clears the shown data and puts a message in the
                        // panel instead of the list.
                        if ((respone.getForumList() == null) || (respone.getForumList().size() == 0)) {
                            forumDataList.clear();
                            showStatus(STATE_ERROR, "你还没有关注任何专区哦");

                        } else {
                            forumDataList.clear();
                            forumDataList.addAll(respone.getForumList());
                            forumList.setVisibility(View.VISIBLE);
                            statusLayout.setVisibility(View.GONE);
                            // The adapter is set on the list again before its data is replaced.
                            forumList.setAdapter(forumAdapter);

                            forumAdapter.setForums(forumDataList);
                        }
                    } else if (respone != null) {
                        ToastUtils.showToast(activity, "[" + respone.getCode() + "]" + respone.getMessage());
                    }
                }

            }

        }

    }

    /**
     * Left-column adapter; its highlight follows the fragment field selectedTypeIndex, which
     * setSelectedType writes before redrawing.
     */
    public class BoardTypeAdapter extends BaseAdapter {

        private List<BBSForumEntity> types = new ArrayList<BBSForumEntity>();

        /**
         * 设置选中的索引
         * 
         * @param position
         */
        public void setSelectedType(int position) {
            selectedTypeIndex = position;
            notifyDataSetChanged();
        }

        public BoardTypeAdapter() {
        }

        /**
         * Row order is fixed: the two built-in entries, then the server's root forums, then "猜你喜欢"
         * only when logged out, so that entry is always last and its index depends on how many
         * roots came back.
         */
        public void setBoardTypes(List<BBSForumEntity> boardTypes) {
            if (types == null) {
                types = new ArrayList<BBSForumEntity>();
            }
            types.clear();
            addFixedTypes();
            if ((boardTypes != null) && (boardTypes.size() > 0)) {
                types.addAll(boardTypes);
            }
            if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                BBSForumEntity forum = new BBSForumEntity();
                forum.setName("猜你喜欢");
                types.add(forum);

            }
            notifyDataSetChanged();

        }

        /**
         * setBoardTypes calls this right after clearing, so the two entries appear once at
         * positions 0 and 1.
         */
        public void addFixedTypes() {
            BBSForumEntity boardType1 = new BBSForumEntity();
            boardType1.setName("我关注的");
            BBSForumEntity boardType2 = new BBSForumEntity();
            boardType2.setName("我浏览的");
            types.add(boardType1);
            types.add(boardType2);
        }

        @Override
        public int getCount() {
            return (types != null && types.size() != 0) ? types.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list; getView then shows an empty name.
            return (types != null && types.size() != 0) ? types.get(position) : null;

        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used; the click handlers read the entity from the row tag.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is kept as the plain tag and the entity as a keyed tag, so a recycled row
            // has both.
            TypeViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_bbs_board_type_item, null);
                holder = new TypeViewHolder();
                holder.indicatorView = convertView.findViewById(R.id.viewBBSHomeFormType);
                holder.nameText = (TextView) convertView.findViewById(R.id.typeTextView);
                convertView.setTag(holder);
            }
            else {
                holder = (TypeViewHolder) convertView.getTag();
            }

            BBSForumEntity forum = (BBSForumEntity) getItem(position);
            convertView.setTag(R.string.key_tag_bbs_thread_list_entry, forum);
            if (forum != null) {
                holder.nameText.setText(forum.getName());
            }
            else {
                holder.nameText.setText("");
            }

            // Only the row whose position equals the shared selectedTypeIndex shows the indicator
            // and the selected text state.
            if (position == selectedTypeIndex) {
                holder.indicatorView.setVisibility(View.VISIBLE);
                holder.nameText.setSelected(true);
            }
            else {
                holder.indicatorView.setVisibility(View.GONE);
                holder.nameText.setSelected(false);
            }
            return convertView;
        }

        class TypeViewHolder {

            TextView nameText;
            View indicatorView;
        }
    }

    /**
     * Right-column adapter that keeps its own list, so changes to forumDataList show only after
     * another setForums call.
     */
    public class ForumListAdapter extends BaseAdapter {

        private List<BBSForumEntity> forums = new ArrayList<BBSForumEntity>();

        public ForumListAdapter() {

        }

        /**
         * Copies the given entries into its own list; null or empty input leaves the adapter
         * empty.
         */
        public void setForums(List<BBSForumEntity> forums) {
            if (this.forums == null) {
                this.forums = new ArrayList<BBSForumEntity>();
            }

            this.forums.clear();
            if ((forums != null) && forums.size() > 0) {
                this.forums.addAll(forums);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return forums != null ? forums.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getForumAt(position);
        }

        public BBSForumEntity getForumAt(int position) {
            // Returns null when the list is empty, and getView then skips filling the row.
            return (forums != null && forums.size() != 0) ? forums.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ForumViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_bbs_board_special_item, null);
                holder = new ForumViewHolder();
                holder.followButton = (TextView) convertView.findViewById(R.id.bbs_forum_thread_add);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.bbs_forum_icon);
                holder.titleText = (TextView) convertView.findViewById(R.id.bbs_forum_title);
                holder.threadCountText = (TextView) convertView.findViewById(R.id.bbs_forum_thread_count);
                holder.postCountText = (TextView) convertView.findViewById(R.id.bbs_forum_post_count);
                convertView.setTag(holder);
            }
            else {
                holder = (ForumViewHolder) convertView.getTag();
            }

            final BBSForumEntity forum = getForumAt(position);
            convertView.setTag(R.string.key_tag_bbs_thread_list_entry, forum);
            if (forum != null) {
                ImageLoader.display(activity, holder.iconImage, forum.getIconUrl(),
                        R.drawable.bbs_default_bank_logo, R.drawable.bbs_default_bank_logo);
                holder.titleText.setText(forum.getName());
                holder.threadCountText.setText("主题:" + WIKUtils.formatNumber(forum.getThreadCount(), 1));
                holder.postCountText.setText("帖数:" + WIKUtils.formatNumber(forum.getPostCount(), 1));
                // A followed forum reads 取消关注 in the "我关注的" view, where a tap unfollows it, and
                // 已关注 elsewhere, where a tap does nothing.
                if (forum.isFavorite()) {
                    if (selectedTypeIndex == 0) {
                        holder.followButton.setText("取消关注");
                    }
                    else {
                        holder.followButton.setText("已关注");
                    }

                    holder.followButton.setTextColor(getResources()
                            .getColor(R.color.bbs_home_formlist));
                    holder.followButton.setBackgroundDrawable(followedButtonBackground);
                }
                else {
                    holder.followButton.setText("关注");
                    holder.followButton
                            .setTextColor(getResources().getColor(R.color.gray_text));
                    holder.followButton.setBackgroundDrawable(normalButtonBackground);
                }

            }
            // The listener is set on every bind so that the captured position and forum match the
            // current row after recycling.
            holder.followButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View followButton) {
                    NBSEventTraceEngine.onClickEventEnter(followButton, this);
                    // Recorded before the request so that the favorite-edit result knows which row
                    // to update.
                    favoriteIndex = position;
                    String fid = forum.getFid();
                    // A logged-out user is sent to the login screen and no request is made.
                    if (!LoginUserDbUtils.getInstance().isLoggedIn()) {

                        Intent intent = new Intent(activity, LoginNewActivity.class);
                        startActivity(intent);
                        NBSEventTraceEngine.onClickEventExit();

                    }
                    else {
                        if (!forum.isFavorite()) {

                            toggleFavorite(fid, 1);
                        }
                        else if (selectedTypeIndex == 0) {
                            toggleFavorite(fid, 2);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }

                }
            });

            return convertView;
        }

        class ForumViewHolder {

            ImageView iconImage;

            TextView titleText;
            TextView threadCountText;
            TextView postCountText;
            TextView followButton;

        }

    }

    /**
     * Only the login prompt of the status panel is handled; it logs an event and opens the login
     * page.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        final int id = v.getId();
        switch (id) {

        case R.id.tvBBSHomeCommunityNoLogin:
            PageTracker.getInstance().onEvent(activity,
                    PageTracker.getInstance().getPageName(BBSCommunityFragment.class), "登录");
            IntentNavigator.openUserLoginPage((Activity) activity, null);
            break;

        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Resets the left column to its first root forum and drops the remembered selection, so the
     * root result will request that forum's children.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this.activity);
        selectedTypeIndex = 2;
        selectedForum = null;
        loadRootForums();
    }

    /**
     * Left empty; the refresh mode set in initViews allows pulling from the start only.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

}
