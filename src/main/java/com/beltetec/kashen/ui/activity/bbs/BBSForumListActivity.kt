/*
 * Shows forum categories as scrollable tabs over a ViewPager, one BBSForumListFragment per
 * category, and shows a pull-to-refresh placeholder while no categories are loaded. onCreate sets
 * up the views, reads a starting tab index and a target gid from the intent, then requests the
 * forum list. On success the list is rebuilt with a leading 我的关注 entry, fragments and titles are
 * handed to the adapter, and the tab matching the gid is selected. Whether parentForumList is
 * empty decides which of the two layouts is visible. Login and logout events trigger a fresh
 * request.
 */
package com.beltetec.kashen.ui.activity.bbs

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.beltetec.kashen.BaseActivity
import com.beltetec.kashen.R
import com.beltetec.kashen.entity.bbs.BBSForumEntity
import com.beltetec.kashen.entity.user.LoginUserInfoEntity
import com.beltetec.kashen.model.WikApiManager
import com.beltetec.kashen.model.event.EventEntity
import com.beltetec.kashen.model.event.EventType
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.BaseResult
import com.beltetec.kashen.net.rsp.bbs.BBSForumListRsp
import com.beltetec.kashen.ui.activity.bbs.fragment.BBSForumListFragment
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import com.beltetec.kashen.widget.EmptyView

/**
 * 论坛全部分类 页面
 */
@NBSInstrumented
class BBSForumListActivity : BaseActivity() {
    /* LOG前缀 */
    private val TAG = "BBSForumListActivity"

    /* 请求 */
    private var apiManager: WikApiManager? = null

    /* 跳转 定位板块ID */
    private var gid: String? = null

    /* 导航栏 */
    private var titleBar: RelativeLayout? = null
    /**
     * Holds the loading or no-data placeholder; it is visible only while parentForumList is empty.
     */
    private var smartRefreshLayout: SmartRefreshLayout? = null
    private var emptyView: EmptyView? = null
    /**
     * Holds the tabs and the pager; its visibility is always set opposite to smartRefreshLayout.
     */
    private var normalLayout: LinearLayout? = null
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null

    /* Tab分类适配器 */
    private var pagerAdapter:BBSAllForumListAdapter? = null

    /* 分类列表 */
    private val parentForumList = ArrayList<BBSForumEntity>()
    /**
     * One fragment per entry of parentForumList, in the same order, so a tab index is also a
     * fragment index.
     */
    private val fragmentList = ArrayList<Fragment>()

    /* 列表 当前 Tag 定位 */
    private var currentIndex = 1

    /* Handler */
    private val msgBbsAllForumListSubtab = 774
    /**
     * Bound to the main looper, so refreshTabIndexByGid touches the ViewPager on the UI thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg?.what){
                msgBbsAllForumListSubtab -> {
                    refreshTabIndexByGid()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after initData, so the span covers
        // inflation, view setup and dispatching the request.
        NBSTraceEngine.startTracing(BBSForumListActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bbs_all_forum_list)
        LogUtils.infoWithTag(TAG, "onCreate() ")
        initView()
        initData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.infoWithTag(TAG, "onDestroy() ")
        // Dropping every queued message keeps the delayed tab selection from running after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BBSForumListActivity::class.java.name)
        super.onResume()
        // Removing any pending message first means several resumes within one second leave only
        // one queued selection.
        if (handler.hasMessages(msgBbsAllForumListSubtab)) {
            handler.removeMessages(msgBbsAllForumListSubtab)
        }
        // refreshTabIndexByGid clears gid once it runs with a non-empty list, so this delayed run
        // changes the tab only if the request has not already applied the gid.
        handler.sendEmptyMessageDelayed(msgBbsAllForumListSubtab, 1000)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onDbChanged(entity: EventEntity<*>?) {
        super.onDbChanged(entity)
        // Events missing a class or type are ignored.
        if (entity == null || entity.cls == null || entity.type == null) {
            return
        }
        // Only login-state and logout events for LoginUserInfoEntity reload the list; any other
        // class or type is ignored.
        if (entity.cls == LoginUserInfoEntity::class.java) {
            when {
                entity.type == EventType.USER_LOGIN_STATUS_UPDATE || entity.type == EventType.USER_LOGOUT -> {
                    requestBBSForumList()
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,BBSForumListActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BBSForumListActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BBSForumListActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BBSForumListActivity::class.java.name)
        super.onStop()
    }

    /**
     * The order matters: titleBar must be found before initImmersionBar uses it, and both layouts
     * must exist before showEmptyView(1) switches them to the loading placeholder.
     */
    private fun initView() {
        LogUtils.infoWithTag(TAG, "initView() ")
        initTitleBar()
        initImmersionBar()
        initSmartRefreshView()
        initNormalView()
        showEmptyView(1)
    }

    private fun initNormalView() {
        LogUtils.infoWithTag(TAG, "initNormalView() ")
        normalLayout = findViewById<View>(R.id.llBBSAllForumListNormal) as LinearLayout
        initTabLayoutViewPager()
    }

    /**
     * 实始化刷新控件
     */
    private fun initSmartRefreshView() {
        LogUtils.infoWithTag(TAG, "initSmartRefreshView() ")
        smartRefreshLayout = findViewById<View>(R.id.smartRefreshBBSAllForumListNoData) as SmartRefreshLayout
        // Load-more is off; pulling down only retries the whole request.
        smartRefreshLayout!!.setEnableLoadMore(false)
        // The lambda passed to setOnRefreshListener reloads the list from the no-data refresh layout.
        smartRefreshLayout!!.setOnRefreshListener { requestBBSForumList() }
    }

    private fun initTabLayoutViewPager() {
        LogUtils.infoWithTag(TAG, "initTabLayoutViewPager() ")
        tabLayout = findViewById<View>(R.id.tabLayoutBBSAllForumList) as TabLayout
        // Scrollable mode lets a long category list overflow sideways instead of squeezing the
        // tabs.
        tabLayout!!.tabMode = TabLayout.MODE_SCROLLABLE
        viewPager = findViewById<View>(R.id.vpBBSAllForumList) as ViewPager
        pagerAdapter = BBSAllForumListAdapter(supportFragmentManager, this)
        // Linking before the adapter is set works because the TabLayout rebuilds its tabs from the
        // page titles whenever the adapter is set or reports a change.
        tabLayout!!.setupWithViewPager(viewPager)
        viewPager!!.adapter = pagerAdapter
        viewPager!!.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Remembering the selected page lets setForumListTabFragment restore the same tab
            // after a reload.
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                currentIndex = position
                NBSActionInstrumentation.onPageSelectedExit()
            }
        })
    }

    private fun initImmersionBar() {
        LogUtils.infoWithTag(TAG, "initImmersionBar() ")
        // Makes the status bar transparent with light icons and adjusts titleBar so it is not
        // drawn under the status bar.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).titleBar(titleBar).init()
    }

    private fun initTitleBar() {
        LogUtils.infoWithTag(TAG, "initTitleBar() ")
        titleBar = findViewById<View>(R.id.titleBarBBSAllForumList) as RelativeLayout
        val imvBack = findViewById<View>(R.id.imvBBSAllForumListBack) as ImageView
        imvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // The qualified this is needed because a plain this inside the anonymous listener
                // is the listener itself.
                this@BBSForumListActivity.finish()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    private fun initData() {
        LogUtils.infoWithTag(TAG, "initData() ")
        // apiManager must exist before any request, including those from pull-to-refresh and login
        // events, because requestBBSForumList dereferences it with !!.
        apiManager = WikApiManager()
        initIntent()
        requestBBSForumList()
    }

    private fun initIntent() {
        LogUtils.infoWithTag(TAG, "initIntent() ")
        val intent = intent
        if (intent.hasExtra(EXTRA_FROM)) {
            // The extra is used directly as the tab index, defaulting to 1; with a loaded list,
            // index 0 is 我的关注 and index 1 is the first server category.
            currentIndex = intent.getIntExtra(EXTRA_FROM, 1)
        }
        if (intent.hasExtra(EXTRA_GID)) {
            gid = intent.getStringExtra(EXTRA_GID)
        }
    }

    /**
     * Runs after the forum list loads and one second after each resume; the target gid is applied
     * once, then cleared. Picks the first tab whose non-empty gid occurs anywhere inside the
     * target gid (a substring match, not equality). If nothing matches, currentIndex keeps its
     * earlier value.
     */
    private fun refreshTabIndexByGid() {
        if (!TextUtils.isEmpty(gid) && !parentForumList.isEmpty()) {
            for (index in parentForumList.indices) {
                val bbsForumEntity = parentForumList[index]
                // With target "12" and tab gids "1" then "12", the "1" tab wins because it comes
                // first and "12" contains "1".
                if (!TextUtils.isEmpty(bbsForumEntity.gid) && gid!!.contains(bbsForumEntity.gid)) {
                    currentIndex = index
                    break
                }
            }
            // ViewPager clamps an out-of-range index to its page count; without fragments the
            // pager is left alone.
            if (viewPager != null && fragmentList.size > 0) {
                viewPager!!.currentItem = currentIndex
            }
            // Clearing gid makes the jump one-shot, so later resumes do not override the tab the
            // user picked.
            gid = null
        }
    }

    /**
     * 请求论坛列表
     */
    private fun requestBBSForumList() {
        LogUtils.infoWithTag(TAG, "requestBBSForumList() ")
        apiManager!!.requestBBSForumList(object : WikApiManager.ApiCallback<BBSForumListRsp> {
            override fun onSucceed(request: ApiRequest?, result: BaseResult<BBSForumListRsp>?, cacheData: Boolean, extraData: Any?) {
                // A null result leaves the current tabs and list untouched.
                if (result == null) {
                    return
                }
                val forumListRsp = result.data
                // Clearing first means an empty or missing forumList leaves parentForumList empty,
                // and onFinished then shows the no-data placeholder.
                parentForumList.clear()
                if (forumListRsp?.forumList != null && forumListRsp.forumList.size > 0) {
                    smartRefreshLayout!!.visibility = View.GONE
                    normalLayout!!.visibility = View.VISIBLE
                    // This pseudo-entry always takes index 0, so server categories start at index
                    // 1, which matches the default currentIndex.
                    val myEntity = BBSForumEntity()
                    myEntity.name = "我的关注"
                    myEntity.fid = ""
                    parentForumList.add(myEntity)
                    parentForumList.addAll(forumListRsp.forumList)
                }
                setForumListTabFragment(parentForumList)
                refreshTabIndexByGid()
            }

            // showEmptyView(3) shows the no-data view with retry only when the list is empty;
            // otherwise it just keeps the tab layout visible. finishRefresh ends any pull-down
            // animation.
            override fun onFinished(request: ApiRequest?) {
                showEmptyView(3)
                smartRefreshLayout!!.finishRefresh()
            }

            override fun onCancelled(request: ApiRequest?, extraData: Any?) {

            }

            // Failure, error and cancel callbacks take no action; the views change only in
            // onSucceed and onFinished.
            override fun onFailed(request: ApiRequest?, code: Int, errorCode: Int, message: String?, extraData: Any?) {
            }

            override fun onError(request: ApiRequest?, code: Int, message: String?, extraData: Any?) {
            }
        })
    }

    private fun setForumListTabFragment(bbsForumList: ArrayList<BBSForumEntity>) {
        LogUtils.infoWithTag(TAG, "setForumListTabFragment() " + "bbsForumList = " + bbsForumList.size)
        // A size of 0 or 1 returns before touching fragments, so the adapter keeps the pages it
        // already had.
        if (bbsForumList.size <= 1) {
            return
        }
        fragmentList.clear()
        // A limit equal to the page count keeps every category fragment alive rather than
        // recreating it on swipe.
        viewPager!!.offscreenPageLimit = bbsForumList.size
        for (i in bbsForumList.indices) {
            val fragment = BBSForumListFragment()
            val bundle = Bundle()
            // Each reload creates new fragments, each receiving its category gid under "ForumId".
            bundle.putString("ForumId", bbsForumList[i].gid)
            fragment.arguments = bundle
            fragmentList.add(fragment)
        }
        // setTitleList already notifies the adapter; the final notify comes after currentItem is
        // restored.
        pagerAdapter!!.setFragmentList(fragmentList)
        pagerAdapter!!.setTitleList(bbsForumList)
        viewPager!!.offscreenPageLimit = bbsForumList.size
        // Restores the intent index or the last selected page; refreshTabIndexByGid may then move
        // it to the gid match.
        viewPager!!.currentItem = currentIndex
        pagerAdapter!!.notifyDataSetChanged()
    }


    /**
     * 无数据 显示空页面
     */
    private fun showEmptyView(type: Int) {
        // Type 1 shows the loading text, and type 3 shows the no-data text with retry. Any other
        // type reuses the existing emptyView unchanged.
        if (parentForumList.size < 1) {
            // Removing the old placeholder first keeps only one empty view attached.
            smartRefreshLayout!!.removeAllViews()
            smartRefreshLayout!!.visibility = View.VISIBLE
            normalLayout!!.visibility = View.GONE

            when (type) {
                1 -> {
                    val reminderLoading = resources.getString(R.string.listview_empty_loading)
                    emptyView = setEmptyView(1, reminderLoading, false)
                }
                3 -> {
                    val reminder = resources.getString(R.string.listview_empty_nodata)
                    emptyView = setEmptyView(3, reminder, true)
                }
            }

            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            // Places the placeholder 20dp below the top of the refresh layout.
            lp.setMargins(0, AppUtils.dip2px(this, 20f), 0, 0)
            emptyView!!.layoutParams = lp
            smartRefreshLayout!!.addView(emptyView)
        } else {
            smartRefreshLayout!!.visibility = View.GONE
            normalLayout!!.visibility = View.VISIBLE
        }
    }

    /**
     * 设置空布局
     *
     * @param type            空数据状态
     * @param reminderMessage 提示信息
     * @param showBackbtn     是否显示返回按钮
     */
    private fun setEmptyView(type: Int, reminderMessage: String, showBackbtn: Boolean): EmptyView {
        // The first call builds a default EmptyView so its builder is available; each call then
        // rebuilds it with the new type, text and retry flag.
        if (emptyView == null) {
            emptyView = EmptyView.EmptyViewBuilder(this).build()
        }
        emptyView = emptyView!!.emptyViewBuilder
                .setType(type)
                .setContent(reminderMessage)
                .setShowRetry(showBackbtn)
                .build()
        return emptyView!!
    }

    /**
     * 列表数据快捷配置器
     */
    class BBSAllForumListAdapter(fm: FragmentManager, context: Context) : FragmentPagerAdapter(fm) {

        /**
         * Both lists are replaced wholesale by the setters below, never appended to.
         */
        private val fragmentList = ArrayList<Fragment>()
        private val titleList = ArrayList<BBSForumEntity>()

        /**
         * Return the Fragment associated with a specified position.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        /**
         * Return the number of views available.
         */
        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItemId(position: Int): Long {
            // FragmentPagerAdapter tags fragments by item id, so an identity-based id gives each
            // new fragment instance a new tag instead of reusing a stale fragment from the
            // FragmentManager.
            return System.identityHashCode(fragmentList[position]).toLong()
        }

        override fun getItemPosition(obj: Any): Int {
            // POSITION_NONE makes the ViewPager destroy and recreate every page on each
            // notifyDataSetChanged, so new fragment lists take effect.
            return PagerAdapter.POSITION_NONE
        }

        /**
         * Null or empty input just clears the list, and nothing is notified here; the caller
         * relies on setTitleList or notifyDataSetChanged to refresh.
         */
        fun setFragmentList(fragments: List<Fragment>?) {
            fragmentList.clear()
            if (fragments != null && !fragments.isEmpty()) {
                fragmentList.addAll(fragments)
            }
        }

        fun setTitleList(titllList: List<BBSForumEntity>?) {
            this.titleList.clear()
            if (titllList != null && !titllList.isEmpty()) {
                this.titleList.addAll(titllList)
            }
            this.notifyDataSetChanged()
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // A position past the end of the titles, for example when titles are shorter than
            // fragments, yields an empty title.
            val title = if (titleList.size > 0 && titleList.size > position) {
                titleList[position].name
            } else {
                ""
            }
            return title
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Defers to FragmentPagerAdapter, which detaches the page's fragment.
            super.destroyItem(container, position, obj)
        }
    }

    companion object {
        /**
         * Intent extra keys; initIntent reads the EXTRA_FROM value as a tab index, so FROM_HOME,
         * FROM_DETAIL and FROM_SEARCH (0, 1, 2) select tabs 0, 1 and 2.
         */
        const val EXTRA_FROM = "bbs_all_forum_list_from"
        const val EXTRA_GID = "bbs_all_forum_list_gid"
        const val FROM_HOME = 0
        const val FROM_DETAIL=1
        const val FROM_SEARCH = 2
    }
}
