/*
 * Builds a scrollable tab strip with one page per QA channel for either the solved or the unsolved
 * question set, chosen by the boolean that newInstance puts in the arguments. initView creates the
 * request manager and the pager adapter, then calls loadData. loadData starts requestChannelList
 * only when adapterReady, isLazyLoaded and needLoadData all hold, and then clears needLoadData. A
 * successful response fills channelList and passes it to setTabData, which makes one
 * QAHomeTabListFragment per channel, gives them to QAChannelAdapter, links the ViewPager to the
 * TabLayout and puts a custom view on each tab. The listener set in bindViews reports each
 * selection to EventTracker and toggles the selected state of each tab's text view.
 */
package com.beltetec.kashen.ui.activity.qa.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltetec.kashen.BaseLazyFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.qa.QAChannelListRsp;
import com.beltetec.kashen.ui.activity.qa.QAHomeActivity;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per QA channel, all sharing the solved flag from the arguments. The channel list is
 * requested once, after the lazy-load gate in loadData passes, and the tabs are built
 * from that list.
 */
public class QAHomeTabFragment extends BaseLazyFragment {

    private static final String TAG = "QAHomeTabFragment";
    /**
     * Argument key for the solved flag. newInstance writes it and initChannelAdapter reads it, and
     * QAHomeTabListFragment uses the same literal as its own key.
     */
    public static final String KEY_TYPE_SOLVED = "QA_TYPE_SOLVED";

    /**
     * Set in onAttach by casting the host, so this fragment must be attached to a QAHomeActivity
     * or the cast throws ClassCastException.
     */
    private QAHomeActivity activity;
    /**
     * Created in initView before initChannelAdapter runs, because that method reaches
     * requestChannelList through loadData.
     */
    private WikApiManager model;

    // 是否需要请求接口
    protected boolean needLoadData = true;

    // 列表适配器是否已经实例化
    private boolean adapterReady = false;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Text of the tab currently recorded as selected. setTabData seeds it from the tab at
     * currentTabIndex, and onTabSelected compares against it to skip repeats.
     */
    private String selectedTabName = "";
    /**
     * Page selected when the tabs are built. Nothing in this class changes it from 0, so the first
     * channel starts out selected.
     */
    private int currentTabIndex = 0;

    // 问答频道列表
    private ArrayList<TypeEntity> channelList = new ArrayList<>();
    /**
     * Child pages, appended in setTabData in channel order, so page i belongs to channel i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    // 是否已解决标签
    private boolean solved = false;

    private QAChannelAdapter channelAdapter;

    /**
     * Reads the solved flag, which stays false when there are no arguments, and creates the
     * adapter on the child fragment manager so this fragment owns the channel pages.
     */
    private void initChannelAdapter()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            solved = bundle.getBoolean(KEY_TYPE_SOLVED);
        }
        channelAdapter = new QAChannelAdapter(getChildFragmentManager(), activity);
        // adapterReady has to be set before calling loadData, or the gate would fail on
        // this call.
        adapterReady = true;
        loadData();
    }

    // 拉取问答频道列表
    private void requestChannelList() {
        // Of the callbacks, only onSuccess and onFailure act; onStart, onFinish and onError are
        // empty.
        model.requestQAChannelList(new WikApiManager.RequestCallback2<QAChannelListRsp>() {
            @Override
            public void onFinish(ApiRequest params) {
            }

            @Override
            public void onSuccess(ApiRequest params, BaseResult<QAChannelListRsp> result, boolean isManual, Object payLoad) {

                // Drops the response while the host activity is finishing, so no views are touched
                // during teardown.
                if (activity.isFinishing()) {
                    return;
                }

                if (result == null) {
                    return;
                }

                QAChannelListRsp qaChannelRsp = result.getData();
                // The list is cleared even when the response has no channels. setTabData is then
                // skipped, so the existing tabs stay as they are.
                channelList.clear();

                // Tabs are built only for a non-null, non-empty channel list. For example, a
                // response with three channels yields three pages and three tabs.
                if (qaChannelRsp != null && qaChannelRsp.getChannelList() != null && qaChannelRsp.getChannelList().size() > 0) {
                    channelList.addAll(qaChannelRsp.getChannelList());
                    // 设置 TabData
                    setTabData(channelList);
                }
            }

            @Override
            public void onFailure(ApiRequest params, int titleId, int msgId, String defaultMsg, Object payLoad) {
                // Shows the message id in brackets before the default text, e.g. id 500 with text
                // "x" gives "【500】x".
                ToastUtil.showToast(activity, "【" + msgId + "】" + defaultMsg);
            }

            @Override
            public void onError(ApiRequest params, int titleId, String titleStr, Object payLoad) {
            }

            @Override
            public void onStart(ApiRequest params, Object payLoad) {
            }
        });
    }

    @Override
    protected void initView() {
        Logger.d(TAG, "initDataAfterOnCreate()");
        model = new WikApiManager();
        initChannelAdapter();
    }

    @Override
    protected void initData4() {
        Logger.d(TAG, "initViewAfterOnCreate()");
        // The tab views are bound only when the base class has provided a root view.
        if (rootView != null)
        {
            bindViews(rootView);
        }
    }

    /**
     * 适配器就绪、页面可见且需要加载时请求频道列表
     */
    @Override
    protected void loadData() {
        // needLoadData is cleared as soon as the request is sent, so a failed request is not
        // retried by later calls unless something sets needLoadData back to true.
        if (adapterReady && isLazyLoaded && needLoadData)
        {
            requestChannelList();
            // 置为 false，避免重复加载
            needLoadData = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.d(TAG, "onAttach()");
        this.activity = (QAHomeActivity) activity;

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate()");
        // setLayoutResId hands the layout to the base class; bindViews expects this layout to
        // contain the TabLayout and ViewPager it looks up.
        setLayoutResId(R.layout.fragment_qahome_tab);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        Logger.d(TAG, "onResume()");
        super.onResume();
    }

    private void bindViews(@NonNull View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayoutQAHomeSolved);
        viewPager = (ViewPager) view.findViewById(R.id.viewpagerQAHomeSolved);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                Logger.d(TAG, "onTabSelected()");
                if (tab != null && tab.getText() != null)
                {
                    String tabName = tab.getText().toString();
                    // Every selection is tracked, including a repeat of the recorded name. The
                    // event label is the solved-state word, a dash and the tab text.
                    EventTracker.getInstance().onEvent(activity, QAHomeActivity.class, (solved?"已解决":"未解决") + "-" + tabName);

                    // This name is already recorded as selected, and setTabData has already
                    // marked its custom view.
                    if (tabName.equals(selectedTabName)) {
                        return;
                    }
                    selectedTabName = tabName;
                    // The tab with the new name gets its text view marked as selected, and
                    // onTabUnselected clears the one that lost selection.
                    if (tab.getCustomView() != null)
                    {
                        tab.getCustomView().findViewById(R.id.tvQAChannelTabItem).setSelected(true);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                Logger.d(TAG, "onTabUnselected()");
                // Clears the highlight on the tab losing selection. selectedTabName is left
                // unchanged here.
                if (tab.getCustomView() != null)
                {
                    tab.getCustomView().findViewById(R.id.tvQAChannelTabItem).setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
                Logger.d(TAG, "onTabReselected()");
            }
        });
    }


    /**
     * 设置TabData
     */
    private void setTabData(@Nullable ArrayList<TypeEntity> channelList) {
        Logger.d(TAG, "setTabData() channelList = " + (channelList == null ? " is null?" : channelList.toString()));
        if (channelList == null || channelList.isEmpty())
            return;

        // Pages are appended to fragments, which is not cleared here, and the adapter then copies
        // the whole list.
        for (int i = 0; i < channelList.size(); i++) {
            QAHomeTabListFragment qaHomeTabListFragment = QAHomeTabListFragment.newInstance(channelList.get(i), solved);
            fragments.add(qaHomeTabListFragment);
        }
        // Sets the offscreen limit to the channel count. For example, five channels give a limit
        // of five, which keeps every list page alive while switching tabs.
        viewPager.setOffscreenPageLimit(channelList.size());
        channelAdapter.setFragments(fragments);
        channelAdapter.setChannelTypes(channelList);
        viewPager.setAdapter(channelAdapter);   //给ViewPager设置适配器
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the custom views
        // must be set after this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // 自定义TabLayout的Item
        for (int i=0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(channelAdapter.getTabView(i));
                if (tab.getCustomView() != null) {
                    if (i == currentTabIndex) {
                        tab.getCustomView().findViewById(R.id.tvQAChannelTabItem).setSelected(true);
                    } else {
                        tab.getCustomView().findViewById(R.id.tvQAChannelTabItem).setSelected(false);
                    }
                }
            }
        }

        // Records the starting tab's name, so a later onTabSelected for that same tab returns
        // before changing anything.
        if (tabLayout.getTabCount() > 0) {
            if (tabLayout.getTabAt(currentTabIndex) != null) {
                TabLayout.Tab tab = tabLayout.getTabAt(currentTabIndex);
                if (tab != null && tab.getText() != null) {
                    selectedTabName = tab.getText().toString();
               }
            }
        }

        viewPager.setCurrentItem(currentTabIndex);
    }

    /**
     * 实例化
     */
    public static QAHomeTabFragment newInstance(boolean solved) {
        // Stores the solved flag in the arguments, which survive fragment recreation, and
        // initChannelAdapter reads it back.
        QAHomeTabFragment qaHomeTabFragment = new QAHomeTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_TYPE_SOLVED, solved);
        qaHomeTabFragment.setArguments(bundle);
        return qaHomeTabFragment;
    }


    /**
     * Serves pages and titles from two parallel lists: page i shows fragments[i], and its tab
     * title is the type name of channelTypes[i]. Both setters copy into the adapter's own list and
     * then notify the pager.
     */
    public class QAChannelAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        private List<TypeEntity> channelTypes = new ArrayList<>();

        public QAChannelAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments.clear();
            if (fragments != null && fragments.size() > 0) {
                this.fragments.addAll(fragments);
            }
            notifyDataSetChanged();
        }

        public void setChannelTypes(List<TypeEntity> channelTypes) {
            this.channelTypes.clear();
            if (channelTypes != null && channelTypes.size() > 0) {
                this.channelTypes.addAll(channelTypes);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * 初始化position位置的界面
         */
        @Override
        public Fragment getItem(int position) {
            Logger.d(TAG, "getItem() position = " + position);
            if (fragments != null) {
                // Indexes straight into the list; the pager asks only for positions below
                // getCount.
                return fragments.get(position);
            }
            return null;
        }

        /**
         * 此方法用来显示tab上的名字
         */
        @Override
        public CharSequence getPageTitle(int position) {
            Logger.d(TAG, "getPageTitle() position = " + position);
            // Returns an empty title when the position has no matching channel type, e.g. a fourth
            // page when there are only three channel types.
            if (channelTypes != null && channelTypes.size() > 0 && position < channelTypes.size()) {
                return channelTypes.get(position).getTypeName();
            }
            return "";
        }

        /**
         * 将当前位置与它现有的Fragment一起卸载
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         *  自定义TabLayout
         */
        public View getTabView(int position) {
            Logger.d(TAG, "getCustomView() position = " + position);
            // Inflates with the outer fragment's activity and no parent, then shows the same title
            // that getPageTitle gives, so the custom view matches the tab text.
            View view = LayoutInflater.from(activity).inflate(R.layout.view_qa_channel_tab_item, null);
            TextView tv = (TextView) view.findViewById(R.id.tvQAChannelTabItem);
            tv.setText(getPageTitle(position));
            return view;
        }

    }
}
