/*
 * Shows a paged list of loan products for one loan type, taken from the launching intent, with an
 * optional header that describes that type. onCreate reads the extras, builds the title bar, the
 * RecyclerView with its BaseQuickAdapter, and the SmartRefreshLayout, then starts the list request
 * and, when details are enabled, the tag-details request through one shared API manager.
 * Pull-to-refresh resets the page counter to 1 and repeats both requests, while load-more repeats
 * only the list request at the current counter. Each non-empty page is appended to mLoanList and
 * the whole list is handed to the adapter. The call order matters: initIntent before initView,
 * because the title needs mLoanTitle, and initView before initData, because the callbacks use the
 * adapter and the refresh layout.
 */
package com.beltetec.kashen.ui.activity.loan

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.beltetec.kashen.BaseActivity
import com.beltetec.kashen.R
import com.beltetec.kashen.entity.loan.LoanEntity
import com.beltetec.kashen.entity.loan.LoanTagEntity
import com.beltetec.kashen.model.EventTracker
import com.beltetec.kashen.model.WikApiManager as WIKApiManager
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.BaseResult
import com.beltetec.kashen.net.rsp.loan.LoanProductListRsp
import com.beltetec.kashen.net.rsp.loan.LoanTagDetailsRsp
import com.beltetec.kashen.util.ImageLoader
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.IntentNavigator
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.widget.EmptyView
import com.beltetec.kashen.widget.FootView
import com.beltetec.kashen.widget.WIKTitlebar

/**
 * 贷款列表页
 *
 */
@NBSInstrumented
class LoanListActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener {
    private var mSmartRefreshLoanlist: SmartRefreshLayout? = null
    private var mRvLlLoanList: RecyclerView? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var mLoanType: String? = null
    private var mLoanTitle: String? = null
    private var mWIKApiManager: WIKApiManager? = null
    private var mEmptyView: EmptyView? = null
    private var mLoanListAdapter: LoanListAdapter? = null
    private var mFooterView: FootView? = null
    private var mRlLoanDetailDesc: RelativeLayout? = null
    private var mImvLoanDetailBgItem: ImageView? = null
    private var mTvLoanDetailName: TextView? = null
    private var mTvLoanDetailDesc: TextView? = null
    /**
     * Read from the intent and defaulting to false; it gates both the tag-details request and
     * whether refreshLoanDetailsView keeps the header.
     */
    private var mIsShowDetails: Boolean = false
    private var mHeaderView: View? = null
    /**
     * The page number sent with the next list request. It starts at 1, goes up by one after each
     * non-empty page and is set back to 1 by refresh, so after two full pages it holds 3.
     */
    private var mPageSize: Int = 1
    /**
     * Accumulates every page loaded since the last page-1 response; the adapter receives a copy
     * through setData rather than this list itself.
     */
    private var mLoanList: ArrayList<LoanEntity> = ArrayList()
    /**
     * Stays true until the first list request finishes, so the loading empty view is shown only on
     * that first load.
     */
    private var mIsFirstData = true // 第一次加载数据
    private var titleBar: WIKTitlebar? = null

    @JvmField
    var nbsTraceUnit: NBSTraceUnit? = null

    companion object {
        const val TAG: String = "LoanListActivity"

        /**
         * Key for the loan type string, which is sent with both requests and used as the tracking
         * label for item clicks.
         */
        const val EXTRA_LOAN_TYPE: String = "loanType"

        /**
         * Key for the title text; callers must supply it, because initTitleBar dereferences
         * mLoanTitle with !!.
         */
        const val EXTRA_LOAN_TITLE: String = "loanTitle"

        const val EXTRA_IS_SHOW_DETAILS: String = "isShowDetails"
    }

    /**
     * Creates the API manager before either request; both request methods dereference it with !!,
     * so it must exist before any refresh or load-more callback can fire.
     */
    private fun initData() {
        Logger.d(TAG, "initData() ")
        mWIKApiManager = WIKApiManager()

        requestLoanProductList()

        requestLoanProductDetails()
    }

    /**
     * Inflates the header with a null parent so it stays detached; refreshLoanDetailsView attaches
     * it to the adapter later, and this method caches its child views for filling in.
     */
    private fun initHeaderView(): View {
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.view_loan_list_header, null)

        mRlLoanDetailDesc = mHeaderView!!.findViewById(R.id.rlLoanListLoanDetailDesc)
        mImvLoanDetailBgItem = mHeaderView!!.findViewById(R.id.imvLoanListLoanDetailBgItem)
        mTvLoanDetailName = mHeaderView!!.findViewById(R.id.tvLoanListLoanDetailName)
        mTvLoanDetailDesc = mHeaderView!!.findViewById(R.id.tvLoanListLoanDetailDesc)

        return mHeaderView!!
    }

    /**
     * Depends on titleBar already being set, which is why initView calls initTitleBar first.
     */
    private fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(titleBar!!).init()
    }

    private fun initIntent() {
        Logger.d(TAG, "initIntent() ")
        var intent: Intent? = intent
        if (intent == null) {
            finish()
        }
        mLoanType = intent!!.getStringExtra(EXTRA_LOAN_TYPE)
        mLoanTitle = intent.getStringExtra(EXTRA_LOAN_TITLE)
        // When the extra is absent this is false, so no details request is made and no header is
        // shown.
        mIsShowDetails = intent.getBooleanExtra(EXTRA_IS_SHOW_DETAILS, false)
    }

    private fun initListView() {
        Logger.d(TAG, "initListView() ")
        mRvLlLoanList = findViewById(R.id.llLoanListView)

        mLinearLayoutManager = LinearLayoutManager(this)
        mRvLlLoanList!!.layoutManager = mLinearLayoutManager

        // The header is built here but not added; it goes into the adapter only after a successful
        // details response.
        mLoanListAdapter = LoanListAdapter(R.layout.item_loan_list_layout)

        mHeaderView = initHeaderView()

        mRvLlLoanList!!.adapter = mLoanListAdapter

        // Looks up the tapped row by its adapter position, opens the apply-loan web view for it,
        // and records a tracking event with the loan name only when a loan type is known.
        mLoanListAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            Logger.d(TAG, "onItemClickListener ")
            if (adapter != null) {
                val item: Any = adapter.getItem(i)!!
                if (item is LoanEntity) {
                    IntentNavigator.openWebViewByApplyLoan(activityInstance, item)

                    if (!TextUtils.isEmpty(mLoanType)) {
                        EventTracker
                                .getInstance()
                                .onEvent(this@LoanListActivity, LoanListActivity::class.java, mLoanType, item.loanName)
                    }
                }
            }

        })
    }

    private fun initSmartRefreshView() {
        Logger.d(TAG, "initSmartRefreshView() ")
        mSmartRefreshLoanlist = findViewById(R.id.smartRefreshLoanlist)
        // The casts pick the listener interfaces that this activity itself implements, so
        // SmartRefreshLayout calls back into onLoadMore and onRefresh below.
        mSmartRefreshLoanlist!!.setOnLoadMoreListener(this as OnLoadMoreListener)
        mSmartRefreshLoanlist!!.setOnRefreshListener(this as OnRefreshListener)
    }


    private fun initTitleBar() {
        titleBar = findViewById(R.id.titleBarLoanList)
        this.titleBar!!.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black)
        this.titleBar!!.setTitlebarTitle(mLoanTitle!!)

        // A left click records a tracking event and closes the screen; a right click does nothing.
        this.titleBar!!.setTitleBarListener(object : WIKTitlebar.WIKTitleBarListener {
            override fun onLeftViewClick(v: Any?) {
                Logger.d(TAG, "onLeftViewClick() ")
                EventTracker
                        .getInstance()
                        .onEvent(this@LoanListActivity, LoanListActivity::class.java, "返回")
                finish()
            }

            override fun onRightViewClick(v: Any?) {
            }
        })
    }

    private fun initView() {
        // The title bar must come before the immersion bar, which reads titleBar with !!.
        initTitleBar()
        initImmersionBar()
        initListView()
        initSmartRefreshView()
    }

    /**
     * 获取首次的贷款分页数据
     */
    private fun requestFirstData() {
        // Going back to page 1 makes the next successful list response clear mLoanList rather than
        // append to it.
        mPageSize = 1

        requestLoanProductList()

        requestLoanProductDetails()
    }

    /**
     * 贷款标签详情
     */
    private fun requestLoanProductDetails() {
        Logger.d(TAG, "requestLoanProductDetails() ")

        // With details off, this request is skipped and its onFinished never runs, so only the
        // list request's onFinished stops the refresh indicators.
        if (!mIsShowDetails) {
            return
        }

        mWIKApiManager!!.requestLoanTagDetails(mLoanType, object : WIKApiManager.RequestCallback<LoanTagDetailsRsp> {
            override fun onSucceed(params: NetParams?, result: BaseResult<LoanTagDetailsRsp>?, isFromCache: Boolean, tag: Any?) {
                // Only a response with data reaches refreshLoanDetailsView; a null loanTagEntity
                // inside that data then removes the header.
                if (result != null && result.data != null) {
                    val entity = result.data!!.loanTagEntity
                    refreshLoanDetailsView(entity)
                }
            }

            override fun onFailed(params: NetParams?, httpCode: Int, wakCode: Int, errorMsg: String?, tag: Any?) {
                Logger.d(TAG, "onFailed httpCode =$httpCode ,wakCode= $wakCode" + ",errorMsg = " + (errorMsg
                        ?: ""))
                // A failure with httpCode 6 turns off load-more; any other failure is only logged.
                if (httpCode == 6) {
                    mSmartRefreshLoanlist!!.setEnableLoadMore(false)
                }
            }

            override fun onProcess(params: NetParams?, process: Int, message: String?, tag: Any?) {

            }

            override fun onStart(params: NetParams?, tag: Any?) {
            }

            // Both requests stop the title bar refresh, the load-more animation with zero delay
            // and the pull refresh, so whichever request finishes first ends the indicators.
            override fun onFinished(params: NetParams?) {
                titleBar!!.onRefreshCompleted()
                mSmartRefreshLoanlist!!.finishLoadMore(0)
                mSmartRefreshLoanlist!!.finishRefresh()
            }

        })

    }

    /**
     * 获取贷款产品列表分页数据
     */
    private fun requestLoanProductList() {
        Logger.d(TAG, "requestLoanProductList() ")

        // Sends the loan type together with the current page counter.
        mWIKApiManager!!.requestLoanProductList(mLoanType, mPageSize, object : WIKApiManager.RequestCallback<LoanProductListRsp> {
            override fun onSucceed(params: NetParams?, result: BaseResult<LoanProductListRsp>?, isFromCache: Boolean, tag: Any?) {
                // A null result leaves the list, the adapter and the page counter as they were.
                if (result == null) {
                    return
                }
                val loanProductListRsp = result.data
                // On page 1 the old rows are dropped and an empty list is pushed to the adapter,
                // so a refresh replaces the rows instead of appending to them.
                if (mPageSize == 1) {
                    // 第1页数据
                    mLoanList.clear()
                    mLoanListAdapter!!.setData(mLoanList)
                }

                // Example: page 1 returns 10 items, so the counter becomes 2, the list holds 10,
                // the footer is removed and load-more stays on. If page 2 then returns none,
                // load-more turns off, the footer is added and the counter stays at 2.
                if (loanProductListRsp != null && loanProductListRsp.loanProductList.size > 0) {
                    mPageSize++
                    mSmartRefreshLoanlist!!.setEnableLoadMore(true)
                    mLoanList.addAll(loanProductListRsp.loanProductList)

                    deleteFooterView()
                } else {
                    // 新数据为空，或分页到底
                    mSmartRefreshLoanlist!!.setEnableLoadMore(false)
                    addFooterView()
                }

                // Hands over the whole accumulated list; the adapter copies it into its own list
                // and rebinds every row.
                mLoanListAdapter!!.setData(mLoanList)

                Logger.d(TAG, "onSucceed() mLoanList=" + mLoanList.size)
            }

            override fun onFailed(params: NetParams?, httpCode: Int, wakCode: Int, errorMsg: String?, tag: Any?) {
                Logger.d(TAG, "onFailed httpCode =$httpCode ,wakCode= $wakCode" + ",errorMsg = " + (errorMsg
                        ?: ""))
                if (httpCode == 6) {
                    mSmartRefreshLoanlist!!.setEnableLoadMore(false)
                }
            }

            override fun onProcess(params: NetParams?, process: Int, message: String?, tag: Any?) {
                Logger.d(TAG, "requestLoanProductList onProcess ()")
            }

            override fun onStart(params: NetParams?, tag: Any?) {
                Logger.d(TAG, "requestLoanProductList onStart ()")
                // Shows the loading empty view (type 1, without retry) only before the first list
                // request has finished.
                if (mIsFirstData) {
                    val msg = resources.getString(R.string.listview_empty_loading)
                    mLoanListAdapter!!.setEmptyView(setEmptyView(1, msg, false))
                }
            }

            override fun onFinished(params: NetParams?) {
                Logger.d(TAG, "requestLoanProductList onFinished ()")
                titleBar!!.onRefreshCompleted()
                mSmartRefreshLoanlist!!.finishLoadMore(0)
                mSmartRefreshLoanlist!!.finishRefresh()

                // From now on the empty view is the no-data message (type 3, with retry), which
                // the adapter shows whenever it has no rows.
                mIsFirstData = false
                val msg = resources.getString(R.string.listview_empty_nodata)
                mLoanListAdapter!!.setEmptyView(setEmptyView(3, msg, true))
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, and the end marker comes after all setup, so the
        // traced span covers the whole screen creation.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        Logger.d(TAG, "onCreate()")
        setContentView(R.layout.activity_loan_list)

        // The extras must be read before the views are built, and the views must exist before the
        // requests start.
        initIntent()
        initView()
        initData()

        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(TAG, "onDestroy()")
    }

    override fun onPause() {
        super.onPause()
        Logger.d(TAG, "onPause()")
    }

    override fun onResume() {
        // This and the lifecycle overrides that follow only wrap their super calls with
        // instrumentation begin and end markers, plus logging.
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        Logger.d(TAG, "onResume()")

        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    /**
     * Creates the footer once and reuses it; the early return on an existing footer keeps it from
     * being added twice.
     */
    private fun addFooterView() {
        Logger.d(TAG, "addFooterView() ")
        if (mFooterView == null) {
            mFooterView = FootView(this)
        }
        val headViewCount = mLoanListAdapter!!.getFooterLayoutCount()
        if (headViewCount > 0) {
            return
        }

        // Turns off load-more whenever the footer is added, so the end-of-list footer and
        // load-more are never active at the same time.
        mSmartRefreshLoanlist!!.setEnableLoadMore(false)
        mLoanListAdapter!!.addFooterView(mFooterView!!)
    }

    /**
     * Turns load-more back on first, even when no footer was ever created, then removes the footer
     * only if the adapter currently holds one.
     */
    private fun deleteFooterView() {
        Logger.d(TAG, "deleteFooterView() ")
        mSmartRefreshLoanlist!!.setEnableLoadMore(true)

        if (mFooterView == null) {
            return
        }
        val headViewCount = mLoanListAdapter!!.getFooterLayoutCount()
        if (headViewCount > 0) {
            mLoanListAdapter!!.removeFooterView(mFooterView!!)
        }
    }

    /**
     * Requests the next page using the counter that the last non-empty response advanced.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestLoanProductList()
    }

    /**
     * Restarts from page 1 and reloads the header details as well.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestFirstData()
    }

    /**
     * 刷新贷款产品列表头部视图
     * @param loanTagEntity 贷款产品列表头部视图数据
     */
    private fun refreshLoanDetailsView(loanTagEntity: LoanTagEntity?) {
        // A missing tag entity, or details being turned off, removes the header and stops
        // here, so stale name and description text is never shown.
        if (loanTagEntity == null || !mIsShowDetails) {
            mLoanListAdapter!!.removeHeaderView(mHeaderView)
            return
        }
        // Adds the header only when the adapter has none, so repeated refreshes never stack
        // headers.
        val headViewCount = mLoanListAdapter!!.getHeaderLayoutCount()
        if (headViewCount <= 0) {
            mLoanListAdapter!!.addHeaderView(mHeaderView)
        }

        // Scrolls back to the top so a newly added or updated header is visible.
        mLinearLayoutManager!!.scrollToPositionWithOffset(0, 0)
        // The same default tag icon is passed for both image arguments of ImageLoader.display.
        ImageLoader.display(
                activityInstance,
                mImvLoanDetailBgItem,
                loanTagEntity.img,
                R.mipmap.icon_loan_tag_default,
                R.mipmap.icon_loan_tag_default)

        mTvLoanDetailName!!.text = loanTagEntity.name
        mTvLoanDetailDesc!!.text = loanTagEntity.desc
    }

    /**
     * Keeps its own list, sLoanList, so the activity's mLoanList and the adapter's data are never
     * the same object.
     */
    class LoanListAdapter(layoutResId: Int) : BaseQuickAdapter<LoanEntity, BaseViewHolder>(layoutResId) {
        private var sLoanList: ArrayList<LoanEntity>? = ArrayList()

        /**
         * Binds one loan row: name, description, maximum amount formatted with digit grouping,
         * term, logo with a default circle icon, and rate text.
         */
        override fun convert(helper: BaseViewHolder, item: LoanEntity) {
            helper.setText(R.id.loanListItemNameTv, item.loanName)
            helper.setText(R.id.loanListItemDescTv, item.desc)
            // The !! makes rendering throw if formatAmountWithGrouping returns null for maxAmount.
            val maxAmount = AppUtils.formatAmountWithGrouping(item.maxAmount)!!
            helper.setText(R.id.loanListItemAmountTv, maxAmount)
            helper.setText(R.id.loanListItemDeadlineTv, item.loanTerm)

            val imgLoanIcon = helper.getView<View>(R.id.loanListItemIconImg) as ImageView
            ImageLoader.display(this.mContext, imgLoanIcon, item.logo, R.mipmap.icon_loan_default_circle)

            helper.setText(R.id.loanListItemRateDescTv, item.rateDesc)
        }

        /**
         * Clearing first and then copying means the result is the same even if the caller later
         * changes its list; setNewData then replaces the adapter's data and rebinds the rows.
         */
        fun setData(loanList: ArrayList<LoanEntity>) {
            Logger.d(TAG, "setData() loanList=" + loanList.size)
            this.sLoanList!!.clear()
            if (loanList.size > 0) {
                this.sLoanList!!.addAll(loanList)
            }
            setNewData(this.sLoanList!!)
        }

    }

    /**
     * Reuses a single EmptyView and rebuilds it through its own builder on each call; the calls
     * here use type 1 with no retry for loading and type 3 with retry for no data.
     */
    private fun setEmptyView(type: Int, content: String?, guideShow: Boolean): EmptyView {
        if (mEmptyView == null) {
            mEmptyView = EmptyView.EmptyViewBuilder(this).build()
        }
        mEmptyView = mEmptyView!!.emptyViewBuilder.setType(type).setContent(content).setShowRetry(guideShow).build()
        return mEmptyView!!
    }

}
