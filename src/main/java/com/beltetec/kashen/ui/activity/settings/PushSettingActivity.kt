/*
 * Shows and edits the user's push-notification settings. One master switch is kept only in local
 * preferences. Four child switches (reply, invite, night do-not-disturb, repayment day) are kept
 * on the server. On create, the views are bound, the cached master flag is drawn, and then the
 * server list is fetched and its four flags replace the defaults. The five boolean fields hold the
 * last confirmed state, and every redraw goes through updateViewByStatus, which copies them into
 * the switches. A child toggle sends all four flags and only a successful reply commits the new
 * value, while the master toggle is committed at once and then redrawn and saved through mHandler.
 */
package com.beltetec.kashen.ui.activity.settings

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.suke.widget.SwitchButton
import com.beltetec.kashen.BaseActivity
import com.beltetec.kashen.R
import com.beltetec.kashen.data.ConfigManager as PreferenceHelper
import com.beltetec.kashen.model.EventTracker
import com.beltetec.kashen.model.WikApiManager as WIKApiManager
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.BaseResult
import com.beltetec.kashen.net.rsp.user.UserConfigListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.widget.WIKTitlebar

/**
 * 推送设置页
 */
@NBSInstrumented
class PushSettingActivity : BaseActivity() {
    /**
     * Public JVM field left for the tracing library's instrumentation; nothing in this class
     * assigns or reads it.
     */
    @JvmField
    var traceUnit: NBSTraceUnit? = null

    private val TAG = "PushSettingActivity"

    /**
     * The only message code mHandler acts on; it triggers a redraw and saves the master flag to
     * preferences.
     */
    private val MSG_UPDATE_PUSH_STATUE = 101

    //控件
    private lateinit var titlebar: WIKTitlebar
    private lateinit var switchButtonAll: SwitchButton//推送全部开关
    private lateinit var switchButtonReply: SwitchButton//评论提醒开关
    private lateinit var replySwitchLayout: LinearLayout//评论提醒开关相关布局
    private lateinit var repaymentDayLayout: LinearLayout//还款提醒开关相关布局
    private lateinit var repaymentDaySwitch: SwitchButton//还款提醒开关
    private lateinit var inviteSwitch: SwitchButton//邀请提醒开关
    private lateinit var inviteLayout: LinearLayout//邀请提醒开关相关布局
    private lateinit var nightSwitch: SwitchButton//夜间免打扰提醒开关
    private lateinit var nightLayout: LinearLayout//夜间免打扰开关相关布局
    private lateinit var nightContentText: TextView//夜间免打扰相关文本内容

    //数据
    private lateinit var apiManager: WIKApiManager//接口api管理者
    /**
     * Master flag; it is loaded from preferences in initData and is never taken from the server
     * response.
     */
    private var isEnablePush = true//推送开关是否开启
    /**
     * These four child flags keep their initial values until requestUserSetList succeeds with a
     * config entity. A failed or empty response therefore shows these defaults: night off, the
     * other three on.
     */
    private var isEnablePost = true//评论提醒开关是否开启
    private var isEnableInvite = true//是否邀请提醒
    private var isEnableNightDisturb = false//是否夜间免打扰
    private var isEnableRepaymentDay = true//还款日提醒
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super and ends after all setup, so the whole creation is covered.
        NBSTraceEngine.startTracing(PushSettingActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_seting)

        apiManager = WIKApiManager()

        // The content view must already be set for the lookups below. initTitleBar must run before
        // initImmersionBar, because the immersion bar is attached to the title bar that
        // initTitleBar looks up.
        initTitleBar()
        initImmersionBar()
        initView()
        initData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {
        // Defaults to true when the key is absent, so a first launch shows push as on.
        isEnablePush = PreferenceHelper.getInstance().getBoolean("key_app_push_enable", true)
        // Draws the cached state at once so the screen is filled before the network reply arrives;
        // the child flags are still their defaults here.
        updateViewByStatus(isEnablePush, isEnablePost, isEnableInvite,isEnableNightDisturb,isEnableRepaymentDay)

        requestUserSetList()
    }


    private fun initImmersionBar() {
        // Uses titlebar, so it depends on initTitleBar having run first.
        ImmersionBar.with(this).titleBar(titlebar).init()
    }

    private fun initTitleBar() {
        Logger.d(TAG, "initTitleBar()")
        titlebar = findViewById<View>(R.id.titlebarPushSetting) as WIKTitlebar
        titlebar.setTitlebarTitle("推送设置")
        titlebar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black)
        titlebar.setTitleBarListener(object : WIKTitlebar.TitlebarListener {
            override fun onRightClick(obj: Any?) {}

            override fun onLeftClick(obj: Any?) {
                finish()
                EventTracker.getInstance().onEvent(this@PushSettingActivity, PushSettingActivity()::class.java, "返回")
            }
        })
    }

    private fun initView() {
        switchButtonAll = findViewById<View>(R.id.pushSettingSwitchButtonAll) as SwitchButton
        replySwitchLayout = findViewById<View>(R.id.llPushSettingSwitchButtonReply) as LinearLayout
        switchButtonReply = findViewById<View>(R.id.pushSettingSwitchButtonReply) as SwitchButton
        repaymentDayLayout = findViewById<View>(R.id.llPushSettingSwitchButtonRepaymentDay) as LinearLayout
        repaymentDaySwitch = findViewById<View>(R.id.pushSettingSwitchButtonRepaymentDay) as SwitchButton
        inviteLayout = findViewById<View>(R.id.llPushSettingSwitchButtonInvite) as LinearLayout
        inviteSwitch = findViewById<View>(R.id.pushSettingSwitchButtonInvite) as SwitchButton
        nightLayout = findViewById<View>(R.id.llPushSettingSwitchButtonNight) as LinearLayout
        nightSwitch = findViewById<View>(R.id.pushSettingSwitchButtonNight) as SwitchButton
        nightContentText = findViewById<View>(R.id.tvPushSettingSwitchButtonNightContent) as TextView

        //全部开关
        switchButtonAll.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                Logger.d(TAG, "setOnCheckedChangeListener() isChecked = $isChecked,isEnablePush = $isEnablePush")

                // Re-applying a stored state, such as from updateViewByStatus, leaves the two
                // values equal and returns here, so only a real user change goes on.
                if (isChecked==isEnablePush){
                    return
                }
                // Unlike the child switches, the master flag is committed before anything else,
                // and no server call is made for it.
                isEnablePush=isChecked

                // The redraw and the preference write are queued to mHandler and run after this
                // callback returns, in handleMessage.
                mHandler.sendEmptyMessage(MSG_UPDATE_PUSH_STATUE)

                EventTracker.getInstance().onEvent(this@PushSettingActivity, PushSettingActivity()::class.java, (if (isChecked) "开启" else "关闭") + "接收推送")
            }
        })
        //还款日提醒开关
        repaymentDaySwitch.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                Logger.d(TAG, "setOnCheckedChangeListener() isChecked = $isChecked,isEnableRepaymentDay = $isEnableRepaymentDay")

                // Same guard as the master switch, which keeps redraws from sending a request.
                if (isChecked==isEnableRepaymentDay){
                    return
                }
                // The field is left unchanged here and is updated only in the submit success
                // callback. All four flags are sent, with current values for the other three.
                // Example: with post on, invite on and night off, turning repayment off sends
                // (true, true, false, false).
                requestUserConfigSubmit(isEnablePost, isEnableInvite,isEnableNightDisturb,isChecked)

                EventTracker.getInstance().onEvent(this@PushSettingActivity, PushSettingActivity()::class.java, (if (isChecked) "开启" else "关闭") + "还款日提醒通知")
            }
        })
        //评论开关
        switchButtonReply.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                Logger.d(TAG, "setOnCheckedChangeListener() isChecked = $isChecked,isEnablePost = $isEnablePost")

                if (isChecked==isEnablePost){
                    return
                }

                // If the request fails, onFailure redraws from the unchanged isEnablePost, which
                // puts this switch back where it was.
                requestUserConfigSubmit(isChecked, isEnableInvite,isEnableNightDisturb,isEnableRepaymentDay)

                EventTracker.getInstance().onEvent(this@PushSettingActivity, PushSettingActivity()::class.java, (if (isChecked) "开启" else "关闭") + "评论通知")
            }
        })

        //邀请开关
        inviteSwitch.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                Logger.d(TAG, "setOnCheckedChangeListener() isChecked = $isChecked,isEnableInvite = $isEnableInvite")

                if (isChecked==isEnableInvite){
                    return
                }

                // Only the invite position carries the new value; the rest repeat the stored
                // fields.
                requestUserConfigSubmit(isEnablePost, isChecked,isEnableNightDisturb,isEnableRepaymentDay)
                EventTracker.getInstance().onEvent(this@PushSettingActivity, PushSettingActivity()::class.java, (if (isChecked) "开启" else "关闭") + "邀请通知")
            }
        })
        //免打扰开关
        nightSwitch.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                Logger.d(TAG, "setOnCheckedChangeListener() isChecked = $isChecked,isEnableNightDisturb = $isEnableNightDisturb")

                if (isChecked==isEnableNightDisturb){
                    return
                }

                // Night do-not-disturb follows the same submit-then-commit path as the other child
                // switches.
                requestUserConfigSubmit(isEnablePost, isEnableInvite, isChecked,isEnableRepaymentDay)

                EventTracker.getInstance().onEvent(this@PushSettingActivity, PushSettingActivity()::class.java, (if (isChecked) "开启" else "关闭") + "夜间免打扰")
            }
        })
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the activity.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                MSG_UPDATE_PUSH_STATUE -> {
                    // Redraws from the fields and persists only the master flag; the child flags
                    // are never written to preferences.
                    updateViewByStatus(isEnablePush, isEnablePost, isEnableInvite, isEnableNightDisturb, isEnableRepaymentDay)

                    //保存推送总开关状态
                    PreferenceHelper.getInstance().putBoolean("key_app_push_enable",isEnablePush)
                }
            }

        }
    }

    private fun requestUserSetList() {
        Logger.d(TAG, "requestUserSetList()")

        // Loads the server copy of the four child flags; the master flag is not part of this
        // response.
        apiManager.requestUserSetList(object : WIKApiManager.RequestCallback2<UserConfigListRsp> {
            override fun onStart(netParams: NetParams?, tag: Any?) {
                // The loading dialog opened here is closed in onFinish.
                showLoadingDialog(true)
            }

            override fun onError(netParams: NetParams?, code: Int, message: String?, tag: Any?) {

            }

            override fun onFinish(netParams: NetParams?) {
                dismissLoadingDialog()
            }

            override fun onSuccess(netParams: NetParams?, result: BaseResult<UserConfigListRsp>?, flag: Boolean, tag: Any?) {
                // A null result or null data returns without a redraw, so the screen keeps what
                // initData drew.
                if (result == null || result.getData() == null) {
                    return
                }

                val userConfigEntity = result.getData().userConfigEntity
                // A missing config entity skips the assignments, but the redraw below still runs
                // with the current values.
                if (userConfigEntity != null) {
                    isEnablePost = userConfigEntity.isEnablePost
                    isEnableInvite = userConfigEntity.isEnableInvite
                    isEnableNightDisturb = userConfigEntity.isEnableNightDisturb
                    // The repayment flag comes from isEnablePaymentDayPush on the entity.
                    isEnableRepaymentDay = userConfigEntity.isEnablePaymentDayPush
                }

                updateViewByStatus(isEnablePush, isEnablePost, isEnableInvite, isEnableNightDisturb, isEnableRepaymentDay)
            }

            override fun onFailure(netParams: NetParams?, code: Int, subCode: Int, message: String?, tag: Any?) {
                // A failed fetch redraws with the fields unchanged, which are the defaults unless
                // an earlier fetch or submit replaced them.
                updateViewByStatus(isEnablePush, isEnablePost, isEnableInvite, isEnableNightDisturb, isEnableRepaymentDay)
            }
        })
    }

    private fun requestUserConfigSubmit(enablePost: Boolean, enableInvite: Boolean,enableNightDisturb: Boolean,enableRepaymentDay: Boolean) {
        Logger.d(TAG, "requestUserConfigSubmit() enablePost = $enablePost,enableInvite = $enableInvite,enableNightDisturb = $enableNightDisturb,enableRepaymentDay = $enableRepaymentDay")

        // When the master flag is off, nothing is sent and no redraw happens. In that state,
        // updateViewByStatus keeps the child rows hidden.
        if (!isEnablePush) {
            //未开启推送，直接返回
            return
        }
        // The flags are passed to the manager in the order post, night, invite, repayment.
        apiManager.requestUserConfigSubmit(enablePost, enableNightDisturb, enableInvite, enableRepaymentDay, object : WIKApiManager.RequestCallback2<Any> {
            override fun onStart(netParams: NetParams?, tag: Any?) {
                showLoadingDialog(true)
            }

            override fun onError(netParams: NetParams?, code: Int, message: String?, tag: Any?) {

            }

            override fun onFinish(netParams: NetParams?) {
                dismissLoadingDialog()
            }

            override fun onSuccess(netParams: NetParams?, result: BaseResult<Any>?, flag: Boolean, tag: Any?) {
                // Only now are the parameters committed to the fields, so the stored state matches
                // what the server accepted.
                isEnablePost = enablePost
                isEnableInvite = enableInvite
                isEnableNightDisturb=enableNightDisturb
                isEnableRepaymentDay=enableRepaymentDay

                updateViewByStatus(isEnablePush, isEnablePost, isEnableInvite, isEnableNightDisturb, isEnableRepaymentDay)

            }

            override fun onFailure(netParams: NetParams?, code: Int, subCode: Int, message: String?, tag: Any?) {
                // Redraws from the unchanged fields, which resets the toggled switch to its
                // previous position.
                updateViewByStatus(isEnablePush, isEnablePost, isEnableInvite, isEnableNightDisturb, isEnableRepaymentDay)
            }
        })
    }

    private fun updateViewByStatus(enablePush: Boolean, enablePost: Boolean, enableInvite: Boolean,enableNightDisturb: Boolean,enableRepaymentDay: Boolean) {
        Logger.d(TAG, "updateViewByStatus() enablePush = $enablePush" + "enablePost = $enablePost,enableInvite = $enableInvite,enableNightDisturb = $enableNightDisturb,enableRepaymentDay = $enableRepaymentDay")

        // The master switch is always set, whatever the other values are.
        switchButtonAll.isChecked = enablePush

        // Child switches are set only when push is on. While push is off they keep their last
        // checked state and are only hidden, together with their rows and the night text. Example:
        // enablePush false hides all five child views and leaves switchButtonReply unchanged.
        if (enablePush) {
            switchButtonReply.isChecked = enablePost
            inviteSwitch.isChecked = enableInvite
            nightSwitch.isChecked=enableNightDisturb
            repaymentDaySwitch.isChecked=enableRepaymentDay

            repaymentDayLayout.visibility = View.VISIBLE
            replySwitchLayout.visibility = View.VISIBLE
            inviteLayout.visibility = View.VISIBLE
            nightLayout.visibility=View.VISIBLE
            nightContentText.visibility = View.VISIBLE
        }else {
            repaymentDayLayout.visibility = View.GONE
            replySwitchLayout.visibility = View.GONE
            inviteLayout.visibility = View.GONE
            nightLayout.visibility=View.GONE
            nightContentText.visibility = View.GONE
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // This override and the lifecycle overrides below report to the monitoring agent around
        // the super call and add no behaviour of their own.
        NBSActionInstrumentation.onKeyDownAction(keyCode, PushSettingActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // The restart, resume and start hooks mark a begin before super and an end after it, so
        // the agent times each step.
        NBSAppInstrumentation.activityRestartBeginIns(PushSettingActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PushSettingActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PushSettingActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Stop is reported to the state monitor before super runs, with no end marker.
        NBSApplicationStateMonitor.getInstance().activityStopped(PushSettingActivity::class.java.name)
        super.onStop()
    }
}
