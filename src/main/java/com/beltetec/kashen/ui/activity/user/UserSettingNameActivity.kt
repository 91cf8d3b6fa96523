/*
 * Lets the user edit a nickname, filtering the text as it is typed and checking it again on save.
 * It sends the name to the server and hands it back to the caller as an OK result, together with a
 * TaskEntity when one is received. onCreate runs initView before initImmersionBar and initData,
 * because both later steps use the title bar and edit field that initView looks up. A successful
 * save may be followed by a task progress request, and that request ends the page whether it
 * succeeds or fails. The listeners and network callbacks share the userName, fromType and
 * taskEntity fields.
 */
package com.beltetec.kashen.ui.activity.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.beltetec.kashen.BaseActivity
import com.beltetec.kashen.R
import com.beltetec.kashen.data.RemoteConfigManager as WIKRemoteConfigManager
import com.beltetec.kashen.entity.common.TaskEntity
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.RegexUtils
import com.beltetec.kashen.utils.ToastUtil
import com.beltetec.kashen.model.EventTracker
import com.beltetec.kashen.model.WikApiManager as WIKApiManager
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.BaseResult
import com.beltetec.kashen.net.rsp.bbs.BBSUserTaskCardProgressRsp
import com.beltetec.kashen.widget.NameInputFilter
import com.beltetec.kashen.widget.WIKEditText
import com.beltetec.kashen.widget.WIKTitlebar

/**
 * 修改用户昵称
 */
@NBSInstrumented
class UserSettingNameActivity : BaseActivity() {
    /**
     * Created in initData, so requests made with !! depend on onCreate having finished.
     */
    private var apiManager: WIKApiManager? = null

    private var titlebar: WIKTitlebar? = null

    private var editUserName: WIKEditText? = null

    private var saveView: TextView? = null

    private var hasPageTask: Boolean = false



    /**
     * Set in initView just before the TextWatcher is registered, since the watcher reads it with
     * !!.
     */
    private var regEx: String? = null

    /**
     * Filled only from the task progress response; setResult adds it to the returned intent when
     * non-null.
     */
    private var taskEntity: TaskEntity? = null

    private val TAG = "UserSettingNameActivity"

    /**
     * Only FROM_TYPE_BACK shows the back icon and lets the left title button close the page; every
     * other value leaves that button inert.
     */
    private var fromType = FROM_TYPE_BACK
    /**
     * Starts from the intent extra and is overwritten with the trimmed input on save; the same
     * value is sent to the server and returned to the caller.
     */
    private var userName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(UserSettingNameActivity::class.java.name)
        setContentView(R.layout.activity_user_name_setting)
        super.onCreate(savedInstanceState)
        // Must run first: initImmersionBar and initData dereference titlebar and editUserName with
        // !!.
        initView()
        initImmersionBar()
        initData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    private fun initData() {
        apiManager = WIKApiManager()
        if (intent != null) {
            if (intent.hasExtra(FROM_TYPE_KEY)) {
                fromType = intent.getIntExtra(FROM_TYPE_KEY, FROM_TYPE_BACK)
            }
            if (intent.hasExtra(EXTRA_USER_NAME_KEY)) {
                // A null extra becomes "", which the emptiness check below treats as no preset
                // name.
                userName = intent.getStringExtra(EXTRA_USER_NAME_KEY) ?: ""
            }
            if (intent.hasExtra(HAS_PAGE_TASK_KEY)) {
                hasPageTask = intent.getBooleanExtra(HAS_PAGE_TASK_KEY, false)
            }
        }
        if (fromType == FROM_TYPE_BACK) {
            titlebar!!.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black)
        }
        if (!TextUtils.isEmpty(userName)) {
            // The TextWatcher is already attached, so this preset name passes through the same
            // filtering and length limit and sets the save button state.
            editUserName!!.setText(userName)
        }

    }

    private fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(titlebar).init()
    }

    private fun initView() {
        titlebar = findViewById<WIKTitlebar>(R.id.titlebarUserNameSetting)
        titlebar!!.setTitlebarTitle("设置")
        titlebar!!.setTitleBarListener(object : WIKTitlebar.TitlebarListener {
            override fun onLeftClick(obj: Any) {
                if (fromType == FROM_TYPE_BACK) {
                    if (editUserName != null) {
                        AppUtils.hideSoftInput(this@UserSettingNameActivity, editUserName!!)
                    }
                    EventTracker.getInstance().onEvent(this@UserSettingNameActivity, UserSettingNameActivity::class.java, "返回")

                    this@UserSettingNameActivity.finish()
                }
            }

            override fun onRightClick(obj: Any) {

            }
        })

        editUserName = findViewById<WIKEditText>(R.id.edtUserNameSettingName)
        saveView = findViewById<TextView>(R.id.tvUserSettingNameSave)
        val nameFilter = NameInputFilter()
        // Assigning the array replaces any filters the layout declared.
        editUserName!!.filters = arrayOf<InputFilter>(nameFilter)

        saveView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                EventTracker.getInstance().onEvent(this@UserSettingNameActivity, UserSettingNameActivity::class.java, "保存")
                // The trimmed value is stored before validation, so a rejected name still
                // overwrites the field.
                userName = editUserName!!.text.toString().trim()
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.showToast(this@UserSettingNameActivity, "请输入用户名称")
                    NBSActionInstrumentation.onClickEventExit()
                    return
                } else if (RegexUtils.matches("[0-9]*", userName.substring(0, 1))) {
                    ToastUtil.showToast(this@UserSettingNameActivity, "用户名不能以数字开头")
                    NBSActionInstrumentation.onClickEventExit()
                    return
                } else {
                    // The page stays open here; only the request callbacks finish it.
                    requestBBSUserEdit()
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        // Matches one character that is not an ASCII letter or digit and not in the common CJK
        // ideograph range, so spaces, underscores and punctuation all count as special.
        regEx = "[^a-zA-Z0-9\u4e00-\u9fa5]"//输入特殊字符
        editUserName!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Rebuilt from the field's current text rather than from s; the trim removes
                // leading and trailing characters at or below the space character.
                val tmpStr = editUserName!!.text.toString().trim { it <= ' ' }

                val sb = StringBuffer()
                var flag = false
                var j = 0
                // Each character is tested on its own: kept ones are appended and any dropped one
                // sets flag. For example, "a_b 1" becomes "ab1" with flag true.
                while (j < tmpStr.length) {
                    val list = tmpStr.substring(j, j + 1)
                    if (!RegexUtils.matches(regEx!!, list))
                        sb.append(list)
                    else {
                        flag = true
                    }
                    ++j
                }

                var result = sb.toString()
                if (flag) {
                    ToastUtil.showToast(this@UserSettingNameActivity, "不能输入特殊符号")
                    // Clearing and then appending leaves the cursor at the end. Both edits
                    // re-enter this watcher: the empty pass briefly disables save, and the pass
                    // with the cleaned text finds nothing to remove.
                    editUserName!!.setText("")
                    editUserName!!.append(result)
                }

                // Characters outside \x00-\xff count as two, so "张三ab" gives 2*2+2 = 6.
                val length = getWordCount(result)

                Logger.d(TAG, "length = $length")

                // Only one character is cut per pass, but the resulting setText/append re-enters
                // the watcher, which keeps cutting until the count is at most 16. For example,
                // nine CJK characters count 18, and dropping one leaves 16.
                if (length > 16) {
                    result = result.substring(0, result.length - 1)
                    editUserName!!.setText("")
                    editUserName!!.append(result)
                }

                // Save is enabled only while the filtered text is non-empty.
                saveView!!.isEnabled = length != 0
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    /**
     * The returned count is a width measure, not a character count; the 16 limit above uses it.
     */
    fun getWordCount(s: String): Int {
        val length = s.replace("[^\\x00-\\xff]".toRegex(), "**").length

        return length
    }

    /**
     * Overloads Activity.setResult to package userName, plus taskEntity under the TaskEntity
     * canonical class name when one was received.
     */
    fun setResult() {
        val intent = Intent()
        intent.putExtra(EXTRA_USER_NAME_KEY, userName)
        if (taskEntity != null) {
            intent.putExtra(TaskEntity::class.java.canonicalName, taskEntity as TaskEntity?)
        }
        setResult(Activity.RESULT_OK, intent)
    }

    private fun requestBBSUserEdit() {
        Logger.d(TAG, "requestBBSUserEdit() ")
        // Sends the current userName field, so it must be assigned before this call, as the save
        // click does.
        apiManager!!.requestBBSUserEdit("", userName, 1, object : WIKApiManager.RequestCallback<Any> {
            override fun onStart(netParams: NetParams?, o: Any?) {
                Logger.d(TAG, "requestBBSUserEdit onStart ()")
                // The dialog opened here is closed in onFinished.
                showLoadingDialog(true)
            }

            override fun onFinished(params: NetParams?) {
                Logger.d(TAG, "requestBBSUserEdit onFinished ()")
                dismissLoadingDialog()
            }

            override fun onSucceed(params: NetParams?, result: BaseResult<Any>?, isLoadFromCache: Boolean, o: Any?) {
                Logger.d(TAG, "requestBBSUserEdit  onSucceed ()  result = $result, isLoadFromCache = $isLoadFromCache")
                ToastUtil.showToast(this@UserSettingNameActivity, "用户名修改成功")

                // With the user task closed, the result is returned at once. Otherwise the page
                // closes once the progress request answers, failed or not.
                if (WIKRemoteConfigManager.getInstance().isUserTaskClosed()) {
                    setResult()
                    finish()
                } else {
                    requestBBSUserTaskCardProgress()
                }

            }

            override fun onProcess(params: NetParams?, httpCode: Int, errorMsg: String?, o: Any?) {

            }

            // Only logs: no result is set and the page stays open with the typed name, so the user
            // can press save again.
            override fun onFailed(params: NetParams?, httpCode: Int, wakCode: Int, errorMsg: String?, o: Any?) {
                Logger.d(TAG, "requestBBSUserEdit  onFailed ()  httpCode = $httpCode, wakCode = $wakCode, errorMsg = $errorMsg")

            }
        })
    }

    private fun requestBBSUserTaskCardProgress() {
        Logger.d(TAG, "requestBBSUserTaskCardProgress()")
        // "updateUsername" names the task whose card progress is requested after the rename.
        apiManager!!.requestBBSUserTaskCardProgress("updateUsername", "", "", object : WIKApiManager.RequestCallback<BBSUserTaskCardProgressRsp> {
            override fun onStart(netParams: NetParams?, o: Any?) {
                showLoadingDialog(true)
            }

            override fun onFinished(params: NetParams?) {
                dismissLoadingDialog()
            }

            override fun onSucceed(params: NetParams?, result: BaseResult<BBSUserTaskCardProgressRsp>?, isLoadFromCache: Boolean, o: Any?) {
                // A missing body brings no task, but the name edit already succeeded, so the
                // result is still returned.
                if (result == null || result.data == null) {
                    setResult()
                    finish()
                    return
                }
               // result.data is read again after the null check above, so the non-null test is
               // repeated on the local.
               val bbcUserTaskCardProgressResponse = result.data
                if(bbcUserTaskCardProgressResponse != null){
                    taskEntity =bbcUserTaskCardProgressResponse.taskEntity
                }

                setResult()
                finish()
            }

            override fun onProcess(params: NetParams?, httpCode: Int, errorMsg: String?, o: Any?) {
            }

            override fun onFailed(params: NetParams?, httpCode: Int, wakCode: Int, errorMsg: String?, o: Any?) {
                // The name was already changed on the server, so the page returns it as on success.
                setResult()
                finish()
            }
        })
    }

    /**
     * Keys and values exchanged through intents. EXTRA_USER_NAME_KEY is read on the way in and
     * written on the way out, and callers pass one of the FROM_TYPE_* ints under FROM_TYPE_KEY.
     */
    companion object {
        const val FROM_TYPE_KEY = "from_type"

        const val FROM_TYPE_NONE = 0
        const val FROM_TYPE_BACK = 1
        const val FROM_TYPE_OTHER = 2
        const val HAS_PAGE_TASK_KEY = "hasPageTask"

        const val EXTRA_USER_NAME_KEY = "EXTRA_USER_NAME"
    }

    /**
     * Records the key press with the instrumentation agent, then leaves the key handling to the
     * base class unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, UserSettingNameActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // The begin and end calls bracket super.onRestart so the measured span covers the base
        // class work.
        NBSAppInstrumentation.activityRestartBeginIns(UserSettingNameActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        // Same bracketing around super.onResume as for restart.
        NBSAppInstrumentation.activityResumeBeginIns(UserSettingNameActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // The application state monitor is told about start and stop before the base class runs,
        // so it can follow whether the app is in the foreground.
        NBSApplicationStateMonitor.getInstance().activityStarted(UserSettingNameActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UserSettingNameActivity::class.java.name)
        super.onStop()
    }

}
