/*
 * Shows a loading screen that looks up a product's details and, once they arrive, opens the
 * product's URL and closes itself. onCreate sets up the title bar and status bar first. initView
 * then reads the hardware info, creates the API manager and adds the loading view, and initData
 * reads the caller's parameters and starts the request. The same parameter map goes with the
 * request and with every analytics event, so open, success and failure reports carry matching
 * keys. The lifecycle overrides wrap the platform calls with tracing hooks keyed by class name.
 */
package com.beltetec.kashen.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import com.gyf.immersionbar.ImmersionBar
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.beltetec.kashen.BaseActivity
import com.beltetec.kashen.R
import com.beltetec.kashen.entity.loan.LCHardwareInfo
import com.beltetec.kashen.location.LocationManager
import com.beltetec.kashen.model.AnalyticsManager
import com.beltetec.kashen.model.HardwareInfoManager
import com.beltetec.kashen.model.URLRouteManager
import com.beltetec.kashen.model.WikApiManager as WIKApiManager
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.BaseResult
import com.beltetec.kashen.net.rsp.common.PublicProductDetailsRsp
import com.beltetec.kashen.util.LogUtils
import com.beltetec.kashen.widget.EmptyView
import com.beltetec.kashen.widget.WIKTitlebar

@NBSInstrumented
class ProductHomeActivity : BaseActivity() {

    private var titlebar: WIKTitlebar? = null
    private var emptyView: EmptyView? = null

    private var loadingLayout: LinearLayout? = null

    /**
     * Caller-supplied request parameters; initData replaces this map, and it stays empty if the
     * intent carries none.
     */
    private var paramMap: HashMap<String, String> = HashMap<String, String>()
    private var deviceInfo: LCHardwareInfo? = null

    /**
     * lateinit, so initView must assign it before requestProductDetails runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var apiManager: WIKApiManager

    var traceUnit: NBSTraceUnit? = null

    private val logTag: String = "ProductHomeActivity"

    /**
     * Reports the failure with the same parameter map that was sent in the request.
     */
    private fun analyQueryFailed(errorMsg: String?) {
        AnalyticsManager.getInstance().onProductDetailsFailedEvent(this, paramMap, errorMsg)
    }

    private fun initData() {
        paramMap = HashMap<String, String>()
        val args = intent.extras
        if (args != null) {
            // The map is stored in the extras under this class's canonical name. A missing entry
            // keeps the empty map, and a value of another type throws ClassCastException at the
            // cast.
            if (args.getSerializable(ProductHomeActivity::class.java.canonicalName) != null) {
                paramMap = args.getSerializable(ProductHomeActivity::class.java.canonicalName) as HashMap<String, String>
            }
        }
        // The open event is logged as soon as the request is dispatched, without waiting for its
        // result.
        requestProductDetails()

        AnalyticsManager.getInstance().onProductDetailsOpenEvent(this, paramMap)
    }

    private fun initTitleBar() {
        titlebar = findViewById<WIKTitlebar>(R.id.titlebarLoanLoadingHome)
        titlebar!!.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black)
        titlebar!!.setTitleBarListener(object : WIKTitlebar.TitleBarListener {
            override fun onLeftClick(`object`: Any) {
                // Closing here does not wait for a pending request.
                finish()
            }

            override fun onRightClick(`object`: Any) {
            }
        })
    }

    private fun initView() {
        deviceInfo = HardwareInfoManager.getLazyInstance().getHardwareInfo(this)
        apiManager = WIKApiManager()
        loadingLayout = findViewById<View>(R.id.emptyUrlQueryLoading) as LinearLayout
        // This first EmptyView, built with type 1 and the loading text, is the one placed in the
        // layout.
        val rspBean = resources.getString(R.string.listview_empty_loading)
        (loadingLayout as LinearLayout).addView(setEmptyView(1, rspBean))
    }

    private fun requestProductDetails() {
        val cityId = LocationManager.getInstance().getCityId()
        val longitude = LocationManager.getInstance().getLongitude()
        val latitude = LocationManager.getInstance().getLatitude()
        // Location values are read at call time and sent as they are, together with the hardware
        // info and the caller's parameters.
        apiManager.requestProductDetails(deviceInfo, cityId, longitude, latitude, paramMap, object : WIKApiManager.RequestCallback<PublicProductDetailsRsp> {
            override fun onFinished(request: ApiRequest?) {
                LogUtils.infoWithTagAlt(logTag, "requestProductDetails onFinished ()")
            }

            override fun onStart(request: ApiRequest?, extra: Any?) {
                LogUtils.infoWithTagAlt(logTag, "requestProductDetails onStart ()")
                val rspBean = resources.getString(R.string.listview_empty_loading)
                // Rebuilds the shared empty view with type 1; the returned view is not added to
                // the layout again.
                setEmptyView(1, rspBean)
            }

            override fun onProcess(request: ApiRequest?, code: Int, errorMsg: String?, extra: Any?) {
                LogUtils.infoWithTagAlt(logTag, "requestProductDetails onProcess ()")
            }

            override fun onSucceed(request: ApiRequest?, rspBean: BaseResult<PublicProductDetailsRsp>?, isLoadFromCache: Boolean, extra: Any?) {
                LogUtils.infoWithTagAlt(logTag, "requestProductDetails  onSucceed ()  result = " + rspBean
                        + ", isLoadFromCache = " + isLoadFromCache)

                // A null result or null data returns without finishing, so the loading view stays
                // on screen.
                rspBean ?: return
                val productBean: PublicProductDetailsRsp = rspBean.data ?: return
                // Opens the product page, then closes this loading screen
                URLRouteManager.openUrl(this@ProductHomeActivity, productBean.url)

                AnalyticsManager.getInstance().onProductDetailsOkEvent(this@ProductHomeActivity, paramMap, productBean.url, productBean.type,  productBean.name, productBean.productCode)

                // Finishes only after the URL has been handed to the router, so this screen does
                // not stay under the product page.
                finish()
            }

            override fun onFailed(request: ApiRequest?, httpCode: Int, wakCode: Int, errorMsg: String?, extra: Any?) {
                LogUtils.infoWithTagAlt(logTag, "requestProductDetails  onFailed ()  httpCode = " + httpCode
                        + ", wakCode = " + wakCode
                        + ", errorMsg = " + errorMsg)
                val rspBean = resources.getString(R.string.listview_empty_nodata)
                // Type 3 with the no-data text; the screen stays open until the user leaves.
                setEmptyView(3, rspBean)
                analyQueryFailed(errorMsg)
            }
        })
    }

    private fun setEmptyView(type: Int, content: String?): EmptyView {
        LogUtils.infoWithTagAlt(logTag, "setEmptyView() type = " + type + ", content = " + content)
        // The view is built once, on first use. Every call after that rebuilds it from its own
        // builder and stores the result, so the field holds the latest type and content.
        if (emptyView == null) {
            emptyView = EmptyView.EmptyViewBuilder(this).build()
        }
        emptyView = emptyView!!.emptyViewBuilder
                .setType(type)
                .setContent(content)
                .build()
        return emptyView!!
    }

    private fun initImmersionBar() {
        // Needs the title bar that initTitleBar found, so initTitleBar must run first.
        ImmersionBar.with(this).titleBar(titlebar).init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the base class setup is timed too.
        NBSTraceEngine.startTracing(ProductHomeActivity::class.java.getName())
        super.onCreate(savedInstanceState)
        // The layout must be set before the init methods call findViewById.
        setContentView(R.layout.activity_product_home_layout)

        initTitleBar()
        initImmersionBar()

        // initView must come before initData, because the request uses apiManager and deviceInfo.
        initView()
        initData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Records the key press, then returns the platform's result unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ProductHomeActivity::class.java.getName())
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ProductHomeActivity::class.java.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ProductHomeActivity::class.java.getName())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // The state monitor is told before the platform start.
        NBSApplicationStateMonitor.getInstance().activityStarted(ProductHomeActivity::class.java.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Mirrors onStart: the stop is reported before super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(ProductHomeActivity::class.java.getName())
        super.onStop()
    }
}
