/*
 * Shows a row of content channel tabs, each backed by its own list fragment in a ViewPager. When
 * the lazy-load guard passes, it requests the channel list once, puts a local "all" channel with
 * an empty id in front, builds one CMSInfoListFragment per channel and binds them to the TabLayout
 * through custom tab views. An empty or failed response shows the refresh layout with a no-data
 * message instead. Each onResume posts a delayed message that reads a channel id and route from
 * the host activity, selects the matching tab and clears those extras. The response callbacks use
 * the bound views, so bindViews must have run before a response arrives.
 */
package com.beltetec.kashen.ui.activity.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beltetec.kashen.BaseLazyFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.cms.CMSChannelEntity;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.cms.CMSChannelListRsp;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.ui.activity.home.HomeFragment;
import com.beltetec.kashen.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class HTCMSFragment extends BaseLazyFragment {
    private String TAG = "HTCMSFragment";

    /**
     * Cleared as soon as a request is issued and set again only by refreshIfVisible, so repeated
     * lazyLoad calls send no duplicate requests.
     */
    protected boolean pendingLoad = true; //是否需要请求数据
    private boolean adapterCreated = false; //adapter是否已创建

    /**
     * Compared in onTabSelected to skip repeat callbacks and tracking events for the same title,
     * so two channels sharing a name count as one selection.
     */
    private String selectedTabName = ""; //记住上次选中的tab名称
    /**
     * Filled from the activity sub type in refreshTabIndex and matched against channel ids when
     * the list arrives. Empty means no requested channel.
     */
    private String selectedChannelId = ""; //记住上次选中的tab的id
    private int selectedTabIndex = 0; //记住上次选中的tab的index
    /**
     * Set on each setTabData pass and passed to the page fragment. It is true only at index 0,
     * which holds the prepended "all" channel.
     */
    private boolean isFirstTab = false; //是否为第一个tab
    private ArrayList<CMSChannelEntity> channels = new ArrayList<CMSChannelEntity>(); //栏目tab集合
    /**
     * Page fragments in channel order. setTabData fills this list and hands it to the adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>(); //每个tab对应的fragment集合

    private WIKHomeActivity homeActivity;
    private WikApiManager cmsRepository; //请求管理类

    private SmartRefreshLayout refreshLayout; //无数据时展示的布局
    private LinearLayout normalLayout; //正常数据展示布局
    private TabLayout tabLayout;//高投tabLayout
    private ViewPager viewPager;//高投viewpager
    private ImageView emptyImage;//空页面的图片
    private TextView emptyText;//空页面的提示文案

    private CMSAdapter adapter;

    /**
     * Message id for the delayed tab switch posted in onResume.
     */
    private static final int MSG_REFRESH_TAB = 0x301; //handler消息,用于切换高投tab
    /**
     * Handler built with the no-arg constructor, so it runs on the looper of the thread that
     * creates the fragment and calls back into the fragment's fields.
     */
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_TAB:
                    //切换到指定的tab
                    refreshTabIndex();
                    break;
                default:
                    break;
            }
        }
    }
    private Handler handler = new MessageHandler();

    /**
     * Pager adapter that keeps its own lists, filled by the setters. getItem returns fragments
     * already built rather than creating them.
     */
    public class CMSAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<CMSChannelEntity> channels;

        public CMSAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.fragments = new ArrayList<Fragment>();
            this.channels = new ArrayList<CMSChannelEntity>();
        }

        /**
         * A null or empty list leaves the adapter with no pages, and getCount then returns 0.
         */
        public void setFragments(List<Fragment> list) {
            fragments.clear();
            if (list != null && list.size() > 0) {
                fragments.addAll(list);
            }
            notifyDataSetChanged();
        }

        public void setChannels(List<CMSChannelEntity> list) {
            channels.clear();
            if (list != null && list.size() > 0) {
                channels.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            Logger.d(TAG, "getItem() position = " + position);
            // ViewPager asks only for positions below getCount, so get(position) stays within
            // range.
            return fragments != null ? fragments.get(position) : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Logger.d(TAG, "getPageTitle() position = " + position);
            // Positions past the channel list return an empty title, so a channel list shorter
            // than the fragment list gives blank tabs rather than an exception.
            return (channels != null && channels.size() > 0 && position < channels.size()) ? channels.get(position).getName() : "";
        }

        /**
         * Inflates with a null parent and the host activity as context. The label comes from
         * getPageTitle for the same position.
         */
        public View createTabView(int position) {
            Logger.d(TAG, "getCustomView() position = " + position);
            View customView = LayoutInflater.from(homeActivity).inflate(R.layout.view_htcms_tab_item, null);
            TextView tv = (TextView) customView.findViewById(R.id.tvHTCmsTabItem);
            tv.setText(getPageTitle(position));
            return customView;
        }

    }

    /**
     * Local "all" entry with empty id and code. It is inserted at index 0 after each successful
     * load.
     */
    private CMSChannelEntity createAllChannelEntity() {
        CMSChannelEntity channel = new CMSChannelEntity();
        channel.setId(""); //栏目ID.全部设置为空串
        channel.setName("全部"); //栏目名称
        channel.setCode(""); //栏目类型编码
        return channel;
    }

    /**
     * Runs from the delayed handler message. It overwrites selectedChannelId every time, even with
     * an empty value, and only acts when the route equals the cms sub-tab route. If the channels
     * have not loaded yet, the id stays stored and the success callback uses it to choose the
     * index.
     */
    private void refreshTabIndex() {
        Logger.d(TAG, "refreshTabIndexBySubTab()");
        if (homeActivity != null && !homeActivity.isFinishing()) {
            selectedChannelId = homeActivity.getHomeSubType();
            if (!TextUtils.isEmpty(selectedChannelId)) {
                //切到cms子tab
                String homeRoute = homeActivity.getHomeType();
                if ("/kashen/home?subTab=cms".equals(homeRoute)) {
                    //1.计算selectedTabIndex
                    if (channels != null && !channels.isEmpty()) {
                        // No break, so the last channel with a matching id wins. If none match,
                        // selectedTabIndex keeps its previous value.
                        for (int i = 0; i < channels.size(); i++) {
                            CMSChannelEntity channel = channels.get(i);
                            if (selectedChannelId.equals(channel.getId())) {
                                selectedTabIndex = i;
                            }
                        }
                    }
                    //2.切换到对应index
                    if (viewPager != null) {
                        viewPager.setCurrentItem(selectedTabIndex);
                    }

                    if (homeActivity != null) {
                        // Clearing the extras makes the jump happen once per request. Later
                        // resumes find an empty sub type and change nothing.
                        homeActivity.clearHomeExtras();
                    }
                }

            }
        }
    }

    /**
     * Uses the child fragment manager because the pages are nested in this fragment.
     * adapterCreated is set before lazyLoad so the loadData guard can pass.
     */
    private void setupAdapter() {
        adapter = new CMSAdapter(getChildFragmentManager(), homeActivity);
        adapterCreated = true;
        lazyLoad();
    }

    private void requestChannelList() {
        Logger.d(TAG, "requestCMSNameList()");
        //请求高投全部栏目
        cmsRepository.requestCMSChannelList("", new WikApiManager.RequestCallback2<CMSChannelListRsp>() {
            @Override
            public void onFinish(ApiRequest params) {
                // Ends any refresh animation whether the request succeeded or failed.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(ApiRequest params, BaseResult<CMSChannelListRsp> result, boolean fromMemory, Object mExtra) {
                // Views are left alone once the host activity is finishing. A null result also
                // changes nothing.
                if (!homeActivity.isFinishing()) {
                    if (result != null) {
                        CMSChannelListRsp rsp = result.getData();
                        // Cleared before refilling so a reload does not append the server list
                        // twice.
                        channels.clear();
                        if (rsp != null && rsp.getClassList() != null && rsp.getClassList().size() > 0) {
                            refreshLayout.setVisibility(View.GONE);
                            normalLayout.setVisibility(View.VISIBLE);
                            channels.addAll(rsp.getClassList());
                            //1.添加全部tab
                            channels.add(0, createAllChannelEntity());
                            //2.遍历channelList设置select index
                            for (int i = 0; i < channels.size(); i++) {
                                // Matching runs after the "all" entry is prepended, so indexes
                                // include it. For example, if the server returns [A, B], channels
                                // becomes [all, A, B], and B's id gives index 2.
                                CMSChannelEntity channel = channels.get(i);
                                // An empty requested id is skipped so it does not match the "all"
                                // entry's empty id. The index then stays at its previous value,
                                // initially 0.
                                if (!TextUtils.isEmpty(selectedChannelId) && selectedChannelId.equals(channel.getId())) {
                                    selectedTabIndex = i;
                                }
                            }
                            //3.开始设置tab和item
                            setTabData(channels);
                        } else {
                            //no data
                            showEmptyView(3);
                        }
                    }
                }
            }

            @Override
            public void onFailure(ApiRequest params, int networkCode, int errorCode, String errorDesc, Object extra) {
                // On failure the no-data view appears only when no channels are held. Otherwise
                // showEmptyView keeps the normal layout.
                showEmptyView(3);
            }

            @Override
            public void onError(ApiRequest params, int tag, String message, Object extra) {

            }

            @Override
            public void onStart(ApiRequest params, Object extra) {

            }
        });

    }

    @Override
    protected void loadData() {
        //adapter已创建，懒加载标志位为true，并且需要请求数据
        if (adapterCreated && isLazyLoaded && pendingLoad) {
            requestChannelList();
            pendingLoad = false;
        }

    }

    /**
     * Reloads only while the empty layout is showing, that is, when no channel list has been
     * applied. Otherwise it does nothing. bindViews must have run first.
     */
    public void refreshIfVisible() {
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            pendingLoad = true;
            lazyLoad();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.d(TAG, "onAttach()");
        // The host must be a WIKHomeActivity, otherwise this cast throws.
        homeActivity = (WIKHomeActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate()");
        setLayoutResId(R.layout.fragment_ht_cms);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Drops the pending tab-switch message so refreshTabIndex does not run after the view
            // is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        Logger.d(TAG, "onResume()");
        super.onResume();
        if (handler != null) {
            // Removing any queued message first means several quick resumes lead to one tab
            // switch, 1000 ms after the last one.
            if (handler.hasMessages(MSG_REFRESH_TAB)) {
                handler.removeMessages(MSG_REFRESH_TAB);
            }
            handler.sendEmptyMessageDelayed(MSG_REFRESH_TAB, 1000);
        }
    }

    @Override
    protected void initDataAfterOnCreate() {
        Logger.d(TAG, "initDataAfterOnCreate()");
        cmsRepository = new WikApiManager();
        // Creates the request manager before setupAdapter, because setupAdapter calls lazyLoad,
        // which may send a request at once.
        setupAdapter();
    }

    @Override
    protected void initViewAfterOnCreate() {
        Logger.d(TAG, "initViewAfterOnCreate()");
        // Without a root view no fields are bound, and later view access would find nulls.
        if (rootView != null) {
            bindViews(rootView);
        }
    }

    /**
     * update empty layout status
     *
     * @param type 1 loading
     *             3 no data
     */
    private void showEmptyView(int type) {
        // The layout choice depends only on whether channels is empty. The type only picks the
        // message and image, and a type other than 1 or 3 just toggles visibility.
        Logger.d(TAG, "showEmptView() type = " + type);
        if (!isAdded()) {
            return;
        }
        // When channels is null, neither branch's layout changes run except the else branch. When
        // it has items, the normal layout shows whatever type is passed.
        if (channels != null && channels.size() < 1) {
            refreshLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            switch (type) {
                case 1: {
                    emptyText.setText(getResources().getString(R.string.listview_empty_loading));
                    emptyImage.setImageResource(R.drawable.empty_loading_anim);
                    emptyImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    break;
                }
                case 3: {
                    emptyText.setText(getResources().getString(R.string.listview_empty_nodata));
                    emptyImage.setImageResource(R.mipmap.icon_emptyview);
                    emptyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                }
            }
        } else {
            refreshLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews(View view) {
        //empty
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshHTCmsNoData);
        emptyImage = (ImageView) view.findViewById(R.id.ivHTCmsNoData);
        emptyText = (TextView) view.findViewById(R.id.tvHTCmsNodata);
        //normal
        normalLayout = (LinearLayout) view.findViewById(R.id.llHTCmsNomal);
        // Pull-to-refresh and load-more are turned off below, so the empty layout reloads only
        // through refreshIfVisible.
        tabLayout = view.findViewById(R.id.tabLayoutHTCms);
        viewPager = view.findViewById(R.id.viewpagerHTCms);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Logger.d(TAG, "onTabReselected()");
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.d(TAG, "onTabSelected()");
                if (tab != null && tab.getText() != null) {
                    String tabName = tab.getText().toString();
                    // Returning early keeps one tab from sending duplicate tracking events.
                    if (tabName.equals(selectedTabName)) {
                        return;//当前选中的tab相同，不需要发送eventTracker,也就不需要更新数据
                    } else {
                        selectedTabName = tabName;
                    }
                    // The tab text's selected flag drives its look, because custom views replace
                    // the default tab views.
                    if (tab.getCustomView() != null) {
                        TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tvHTCmsTabItem);
                        tv.setSelected(true);
                    }
                    //发送eventTracker
                    EventTracker.getInstance().onEvent(homeActivity, HomeFragment.class, "cms", selectedTabName);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Logger.d(TAG, "onTabUnselected()");
                // The tab is dereferenced without a null check, unlike in onTabSelected.
                if (tab.getCustomView() != null) {
                    TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tvHTCmsTabItem);
                    tv.setSelected(false);
                }
            }
        });
        //refresh layout
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    private void setTabData(ArrayList<CMSChannelEntity> channelList) {
        Logger.d(TAG, "setTabData() channelList = " + (channelList == null ? " is null?" : channelList.toString()));
        if (channelList != null && channelList.size() > 0) {
            // Keeps every page alive offscreen. With 5 channels the limit is 5, so no page
            // fragment is destroyed while swiping.
            viewPager.setOffscreenPageLimit(channelList.size());

            for (int i = 0; i < channelList.size(); i++) {
                if (i == 0) {
                    isFirstTab = true;
                } else {
                    isFirstTab = false;
                }
                CMSChannelEntity entity = channelList.get(i);
                if (entity != null) {
                    // Null entries get no fragment, so the fragment list can be shorter than the
                    // channel list.
                    CMSInfoListFragment fragment = CMSInfoListFragment.newInstance(entity, isFirstTab);
                    fragments.add(fragment);
                }
            }


            adapter.setFragments(fragments);
            adapter.setChannels(channels);
            viewPager.setAdapter(adapter);
            // setupWithViewPager rebuilds the tabs from the adapter titles. That is why the custom
            // views are set afterwards, tab by tab.
            tabLayout.setupWithViewPager(viewPager);
            //设置tab mode(fixed或者scrollable)
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    //设置view
                    View customView = adapter.createTabView(i);
                    tab.setCustomView(customView);
                    if (tab.getCustomView() != null) {
                        // The initial highlight is set by index here, matching the page selected
                        // at the end of this method.
                        if (i == selectedTabIndex) {
                            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tvHTCmsTabItem);
                            tv.setSelected(true);
                        } else {
                            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tvHTCmsTabItem);
                            tv.setSelected(false);
                        }
                    }

                }
            }

            // Records the title before the page switch, so a selection callback for this same tab
            // returns early and sends no tracking event.
            if (tabLayout.getTabCount() > 0 && tabLayout.getTabAt(selectedTabIndex) != null) {
                TabLayout.Tab tab = tabLayout.getTabAt(selectedTabIndex);
                if (tab != null && tab.getText() != null) {
                    selectedTabName = tab.getText().toString();
                }
            }
            viewPager.setCurrentItem(selectedTabIndex);//viewpager设置当前tab
        }
    }
}
