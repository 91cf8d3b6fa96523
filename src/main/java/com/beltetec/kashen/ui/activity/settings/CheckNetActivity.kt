/*
 * Runs a network diagnosis against domain names passed in the launching intent and shows its log
 * on screen. About half a second after the first resume it asks the user to confirm, then builds
 * an LDNetDiagnoService from user, device, app and location details, with this activity as the
 * listener. Updates stream into a text view that keeps scrolled to the bottom. Once the finished
 * callback sets the completion flag, the text can be shared or long-pressed to copy. Lifecycle
 * methods also report to NBS instrumentation, and onDestroy stops a running diagnosis.
 */
package com.beltetec.kashen.ui.activity.settings

import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.netease.LDNetDiagnoService.LDNetDiagnoListener
import com.netease.LDNetDiagnoService.LDNetDiagnoService
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.beltetec.kashen.BaseActivity
import com.beltetec.kashen.R
import com.beltetec.kashen.WIKApplication
import com.beltetec.kashen.location.LocationManager
import com.beltetec.kashen.model.DeviceManager as DeviceIdProvider
import com.beltetec.kashen.model.HardwareInfoManager
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils
import com.beltetec.kashen.ui.activity.test.WIKMobileInfoActivity
import com.beltetec.kashen.utils.ToastUtil
import com.beltetec.kashen.widget.WIKDialog
import com.beltetec.kashen.widget.WIKTitlebar

/**
 *
 * 网络检测页面
 *
 */
@NBSInstrumented
class CheckNetActivity : BaseActivity(), LDNetDiagnoListener {
    /** 标题栏 */
    private lateinit var titlebar: WIKTitlebar
    /** 信息展示 */
    private lateinit var infoView: TextView
    /** 网络检测接口 */
    private var diagnoService: LDNetDiagnoService? = null
    /** 待检测域名 */
    private var domainNames: Array<String>? = null
    /** 已输出的检测日志 */
    private var logBuffer = ""
    /** 是否已弹出检测对话框 */
    private var checkStarted = false
    /** 是否完成检测 */
    private var checked = false

    @JvmField
    var traceUnit: NBSTraceUnit? = null

    /**
     * 根据当前定位信息生成诊断位置
     */
    private val ldLocation: LDNetDiagnoService.LDLocation
        get() {
            val manager = LocationManager.getInstance()
            val entity = manager.getLocation()
            // The default LDLocation is built on every read but returned only when no location is
            // known. Otherwise the coordinates are formatted as "(lat,lng)": lat 30.1 and lng
            // 120.2 give "(30.1,120.2)".
            val location = LDNetDiagnoService.LDLocation()
            return if (entity != null) {
                LDNetDiagnoService.LDLocation(
                    entity.cityName, "(" + entity.lat + "," + entity.lng + ")", entity.addrStr
                )
            } else location
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole creation is measured.
        NBSTraceEngine.startTracing(CheckNetActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checknet_layout)
        titlebar = findViewById(R.id.titleBarCheckNet)!!
        titlebar.setTitlebarTitle("网络检测")
        titlebar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black)
        titlebar.setTitlebarRightImageView(R.mipmap.icon_setting_net_share)
        titlebar.setTitleBarListener(object : WIKTitlebar.TitlebarListener {
            override fun onLeftClick(view: Any) {
                finish()
            }

            override fun onRightClick(view: Any) {
                // checked is set only in OnNetDiagnoFinished, so a running or cancelled check
                // can't be shared.
                if (checked) {
                    shareBySystem(infoView.text.toString())
                } else {
                    ToastUtil.showToast(application, "请确认网络诊断完毕")
                }
            }
        })
        initImmersionBar()
        val scrollView = findViewById<ScrollView>(R.id.sv_textLayout)!!
        infoView = findViewById(R.id.tvCheckNetInfo)!!
        // Every text change scrolls to the bottom, so the newest log line stays visible.
        infoView.addTextChangedListener(ScrollToEndWatcher(scrollView))
        infoView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                NBSActionInstrumentation.onLongClickEventEnter(view, this)
                if (checked) {
                    val systemService = getSystemService(CLIPBOARD_SERVICE)
                    if (systemService == null) {
                        NBSActionInstrumentation.onLongClickEventExit()
                    }
                    val cbm = systemService as ClipboardManager
                    val text = infoView.text.toString()

//                去除头尾空白
                    var start = 0
                    var end = text.length - 1
                    var enter = false
                    while (start <= end) {
                        val pos = if (!enter) start else end
                        if (text[pos] <= ' ') {
                            if (!enter) {
                                start++
                            } else {
                                end--
                            }
                        } else if (!enter) {
                            enter = true
                        } else {
                            break;
                        }
                    }
                    cbm.text = text.subSequence(start, end + 1).toString()
                    ToastUtil.showToast(application, "已复制到系统粘贴薄")
                }
                // The long press is always consumed, whether or not anything was copied.
                NBSActionInstrumentation.onLongClickEventExit()
                return true
            }
        })
        val array = intent.getStringArrayExtra(EXTRA_CHECK_URLS)
        // A missing or empty extra finishes the activity and leaves domainNames null; the delayed
        // dialog in onResume then sees isFinishing and never shows.
        if (array == null || array.size == 0) {
            ToastUtil.showToast(applicationContext, "未检测到待测域名")
            finish()
        } else {
            domainNames = array
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CheckNetActivity::class.java.name)
        super.onResume()
        // The flag makes the confirmation appear once per instance, even when the activity resumes
        // after the share sheet closes.
        if (!checkStarted) {
            checkStarted = true
            val handler = Handler(Looper.myLooper()!!)
            // Waits 500 ms on the main looper and skips the dialog if the activity is already
            // finishing or destroyed.
            handler.postDelayed({ if (!isFinishing && !isDestroyed) showDialog() }, 500)
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    private fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(titlebar).init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // diagnoService stays null unless the user confirmed the dialog.
        if (diagnoService != null) {
            diagnoService!!.stopNetDialogsis()
        }
    }

    /**
     * 请求检测对话框
     */
    private fun showDialog() {
        // Confirm starts the refresh indicator and the check. Cancel closes the page. The neutral
        // button opens the device info screen and finishes this one.
        WIKDialog.Builder(this).setMessage("确定开始检测您的网络状态?").setPositiveButton(
            "确定"
        ) { dialog: DialogInterface?, which: Int ->
            dialog!!.dismiss()
            titlebar.onStartRefreshing()
            startCheck()
        }.setNegativeButton("取消", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                finish()
            }
        }).setNeutralButton("查看手机设备信息", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog!!.dismiss()
                val intent = Intent(this@CheckNetActivity, WIKMobileInfoActivity::class.java)
                startActivityWithAnimation(intent, R.anim.right_to_current, R.anim.current_to_left);
                titlebar.onStartRefreshing()
                finish()
            }
        }).create().show()
    }

    /**
     * 开始网络检测
     */
    private fun startCheck() {
        // Cleared so that update chunks gather from an empty buffer.
        logBuffer = ""
        val location = ldLocation
        val userID = this.userId
        // The device ID from DeviceIdProvider is passed in the argument slot right after the user
        // ID.
        val carrier = DeviceIdProvider.getInstance().getDeviceId(this)
        val appName = resources.getString(R.string.app_name)
        val isWifi = HardwareInfoManager.getLazyInstance().isWifi()
        val appVersion = WIKApplication.getInstance().getAppVersion()
        val appProduct = WIKApplication.getInstance().getPackageName()
        // domainNames is non-null here: startCheck runs only from the dialog, which never shows if
        // onCreate found no domains.
        diagnoService = LDNetDiagnoService(
            applicationContext, userID, carrier, appName, isWifi, appVersion, appProduct, location, domainNames, this
        )
        // Both switches are set before execute so they apply to this run.
        diagnoService!!.setIfUseJNICTrace(true)
        diagnoService!!.setIfUseJNICConn(true)
        diagnoService!!.execute()
        // Placeholder text shown until the first update replaces it with the buffered log.
        infoView.text = "Traceroute with max 30 hops..."
        infoView.append("\n停止诊断")
    }

    override fun OnNetDiagnoFinished(log: String) {
        // The final log replaces the accumulated buffer. Then sharing and copying are enabled and
        // the refresh indicator stops.
        infoView.text = log
        checked = true
        titlebar.onRefreshCompleted()
    }

    override fun OnNetDiagnoUpdated(log: String) {
        // Each chunk is appended and the whole buffer is reassigned, so chunks "A" then "B"
        // display as "AB".
        logBuffer += log
        infoView.text = logBuffer
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * 获取当前登录用户ID
     */
    private val userId: String
        private get() {
            // The user ID is read from the LoginUserDbUtils singleton on each access.
            val u = LoginUserDbUtils.getInstance()
            return u.loginUserId
        }

    /**
     * 调用系统分享
     */
    private fun shareBySystem(content: String) {
        // Sends plain text with ACTION_SEND through startActivity directly, with no chooser
        // wrapper.
        val intent = Intent()
        intent.action = "android.intent.action.SEND"
        intent.putExtra(Intent.EXTRA_TEXT, content)
        intent.type = "text/plain"
        startActivity(intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reports the key code to NBS before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, CheckNetActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // The restart is bracketed by NBS begin and end calls around super.
        NBSAppInstrumentation.activityRestartBeginIns(CheckNetActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        // NBS is told of the start before super; the end marker follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(CheckNetActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // The stop is reported to the NBS state monitor before super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(CheckNetActivity::class.java.name)
        super.onStop()
    }


    /**
     * Acts only after a change is applied; the other two TextWatcher callbacks do nothing.
     */
    private class ScrollToEndWatcher constructor(private val scrollView: ScrollView) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    companion object {
        /**
         * Intent key for the String array of domains; callers must use this exact constant.
         */
        const val EXTRA_CHECK_URLS = "checke_urls"
    }
}
