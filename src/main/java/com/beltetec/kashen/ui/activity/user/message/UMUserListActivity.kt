/*
 * Shows a paged list of user notification messages. Users can pull to refresh, load more, mark all
 * as read from the title bar, delete all from a bottom view, and delete one message by long press.
 * Server responses from WIKApiManager go into messageList, the single list every action changes.
 * After each change refreshMessageUserRecyclerView copies that list into the adapter and updates
 * the title bar's right text. pageNum is shared state: refresh resets it to 1 and each non-empty
 * page advances it, so load-more asks for the next page. initUI must run before initData, because
 * every request callback uses the adapter, refresh layout and title bar.
 */
package com.beltetec.kashen.ui.activity.user.message

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.beltetec.kashen.BaseActivity
import com.beltetec.kashen.R
import com.beltetec.kashen.entity.MessageEntity
import com.beltetec.kashen.data.ConfigManager as PreferenceHelper
import com.beltetec.kashen.model.EventTracker
import com.beltetec.kashen.model.WikApiManager as WIKApiManager
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.BaseResult
import com.beltetec.kashen.net.rsp.message.MsgUserListRsp
import com.beltetec.kashen.util.DateTimeUtils
import com.beltetec.kashen.util.ImageLoader
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.widget.EmptyView
import com.beltetec.kashen.widget.FootView
import com.beltetec.kashen.widget.WIKDialog
import com.beltetec.kashen.widget.WIKTitlebar

@NBSInstrumented
class UMUserListActivity : BaseActivity() {

    private var titlebar: WIKTitlebar? = null
    private var recyclerView: RecyclerView? = null
    private var smartRefreshLayout: SmartRefreshLayout? = null
    /**
     * Next page to request. It starts at 1, goes back to 1 on pull-to-refresh, and rises only when
     * a page returns at least one message. A page-1 response clears messageList before adding its
     * rows.
     */
    private var pageNum = 1
    private var messageAdapter: UserMessageAdapter? = null
    private var apiManager: WIKApiManager? = null
    /**
     * Ids from the latest successful delete, turned into a list so removeAfterDeletedSucceed can
     * test each item with contains.
     */
    private var deletedMsgIds: List<String?>? = null
    /**
     * Scratch list reused by removeAfterDeletedSucceed to collect matches before removal; it is
     * cleared at the start of each call.
     */
    private var removedMessageList: ArrayList<MessageEntity>? = ArrayList<MessageEntity>()
    /**
     * Messages gathered across all loaded pages; reads and deletes change this list, and the
     * adapter only ever gets a copy of it.
     */
    private val messageList: ArrayList<MessageEntity> = ArrayList<MessageEntity>()

    private var bottomView: LinearLayout? = null
    private var emptyView: EmptyView? = null
    /**
     * Created lazily by addFooterView. While it is attached, load-more stays disabled.
     */
    private var footerView: FootView? = null

    @JvmField
    var traceUnit: NBSTraceUnit? = null

    companion object {
        private var TAG: String = "UMUserListActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(UMUserListActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_message_list_layout)
        Logger.d(TAG, "onCreate()")

        // Stores the current time in milliseconds under this key every time the activity is
        // created.
        PreferenceHelper.getInstance().putLong("key_msg_open_user_page_tips_time", System.currentTimeMillis())
        // Views and the adapter are set up first because the list request's callbacks dereference
        // messageAdapter, smartRefreshLayout and titlebar with !!.
        initUI()
        initData()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initData() {
        // Every request method uses apiManager with !!, so none of them may run before this
        // assignment.
        apiManager = WIKApiManager()

        requestUserMessageListData()
    }


    private fun initImmersionBar() {
        com.gyf.immersionbar.ImmersionBar.with(this).titleBar(titlebar).init()
    }

    private fun initUI() {
        initTitleBar()
        initImmersionBar()

        initRecyclerView()
        initSmartRefreshLayout()
        initClearMessageBottomView()
    }

    private fun initClearMessageBottomView() {
        bottomView = findViewById(R.id.llUserMessageListFooterView)
        // Delete-all entry: after confirmation it sends a delete with an empty id.
        bottomView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(view, this)
                WIKDialog.DialogBuilder(this@UMUserListActivity)
                    .setMessage("确定删除所有消息列表？")
                    .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface?, which: Int) {
                            // The empty id goes to deleteMsgs and, on success, to
                            // removeAfterDeletedSucceed, where an empty id matches every item in
                            // messageList.
                            requestUserMessageDeleteData("")
                            EventTracker.getInstance().onEvent(this@UMUserListActivity, UMUserListActivity::class.java, "清除所有")
                            di!!.dismiss()
                        }
                    })
                    .setNegativeButton("取消", cancelClickListener1)
                    .create()
                    .show()
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    private fun addFooterView() {
        Logger.d(TAG, "addFooterView()")
        // The footer view is built once and reused for every later add and remove.
        if (footerView == null) {
            footerView = FootView(this)
        }
        // Adds the footer at most once; if one is already attached, the load-more setting is left
        // untouched.
        if (messageAdapter!!.getFooterLayoutCount() > 0) {
            return
        }
        // An attached footer marks the list as fully loaded, so paging stays off until
        // deleteFooterView turns it back on.
        smartRefreshLayout!!.setEnableLoadMore(false)
        messageAdapter!!.addFooterView(footerView)
    }

    private fun deleteFooterView() {
        Logger.d(TAG, "deleteFooterView()")
        if (footerView == null) {
            return
        }
        // Load-more is turned back on only if a footer was attached, so a non-empty page after an
        // empty one restores paging.
        if (messageAdapter!!.getFooterLayoutCount() > 0) {
            smartRefreshLayout!!.setEnableLoadMore(true)
            messageAdapter!!.removeFooterView(footerView)
        }
    }


    private fun initSmartRefreshLayout() {
        smartRefreshLayout = findViewById(R.id.smartRefreshUserMessage)
        smartRefreshLayout!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Uses the current pageNum, which the last successful non-empty page has already
                // advanced.
                requestUserMessageListData()
            }
        })

        smartRefreshLayout!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onSucceed clear messageList, so the first page replaces the
                // old rows instead of being appended.
                pageNum = 1
                requestUserMessageListData()
            }
        })
    }

    private fun initRecyclerView() {
        recyclerView = findViewById(R.id.rvUserMessage)
        recyclerView!!.setLayoutManager(LinearLayoutManager(this))
        messageAdapter = UserMessageAdapter()
        recyclerView!!.setAdapter(messageAdapter)

        messageAdapter!!.setOnItemClickListener { adapter, view, position ->
            val tag = view.getTag(R.string.key_tag_messageEntity)
            if (tag != null && tag is MessageEntity) {
                com.beltetec.kashen.util.IntentNavigator.openMessageActionDetailsPage(this@UMUserListActivity, tag, false)
                // Updates only the local list: the unread item with this mid is marked read and
                // the rows are redrawn.
                refreshAfterRead(tag.mid)
                EventTracker.getInstance().onEvent(this@UMUserListActivity, UMUserListActivity::class.java, "msgClick", tag.getTitle())
            }
        }

        // Returning true consumes the long press, so no item click follows it.
        messageAdapter!!.setOnItemLongClickListener { adapter, view, position ->
            val tag = view.getTag(R.string.key_tag_messageEntity)
            if (tag != null && tag is MessageEntity) {
                showDeleteMessageTipsDialog(tag)
            }
            return@setOnItemLongClickListener true
        }
    }


    private fun initTitleBar() {
        titlebar = findViewById(R.id.titlebarUserMessage)
        titlebar!!.setTitlebarTitle("社区通知")
        val rightTextView = titlebar!!.titlebarRightTextView
        // The right text is made visible here; refreshMessageUserRecyclerView and onFailed later
        // set it to empty or to the mark-all-read label, depending on whether rows exist.
        rightTextView.visibility = View.VISIBLE
        titlebar!!.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black)
        titlebar!!.setTitleBarListener(object : WIKTitlebar.TitlebarListener {
            override fun onLeftClick(obj: Any?) {
                EventTracker.getInstance().onEvent(this@UMUserListActivity, UMUserListActivity::class.java, "返回")
                this@UMUserListActivity.finishWithAnimation(R.anim.left_to_current, R.anim.current_to_right)
            }

            override fun onRightClick(obj: Any?) {
                // An empty id is passed to refreshAfterRead on success, where it marks every item
                // read.
                requestMessageUserRead("")
                EventTracker.getInstance().onEvent(this@UMUserListActivity, UMUserListActivity::class.java, "全部已读")
            }

        })
    }

    private fun requestUserMessageListData() {
        Logger.d(TAG, "requestUserMessageListData（）")
        apiManager!!.requestMsgUserList(pageNum, "", object : WIKApiManager.RequestCallback<MsgUserListRsp> {
            override fun onStart(params: NetParams, extra: Any?) {
                Logger.d(TAG, "requestMsgUserList onStart ()")
                // Shows the loading state (type 1, no retry) while a page is requested.
                messageAdapter!!.setEmptyView(getEmptyView(1, resources.getString(R.string.listview_empty_loading), false))
            }

            override fun onProcess(params: NetParams?, progress: Int, message: String?, extra: Any?) {
                Logger.d(TAG, "requestMsgUserList onProcess ()")
            }

            override fun onFinished(params: NetParams?) {
                Logger.d(TAG, "requestMsgUserList onFinished ()")
                smartRefreshLayout!!.finishRefresh()
                // Ends both pull animations, whichever one started the request; 0 is the delay.
                smartRefreshLayout!!.finishLoadMore(0)
                // After each completed request the empty view becomes the no-data state (type 3)
                // with retry, replacing the loading one.
                messageAdapter!!.setEmptyView(getEmptyView(3, resources.getString(R.string.listview_empty_nodata), true))
            }

            override fun onSucceed(params: NetParams?, result: BaseResult<MsgUserListRsp>?, isLoadFromCache: Boolean, extra: Any?) {
                Logger.d(TAG, "requestMsgUserList  onSucceed ()  result = " + result + ", isLoadFromCache = " + isLoadFromCache)
                // A missing result or payload leaves the list and pageNum unchanged.
                if (result == null || result.data == null) {
                    return
                }
                val data = result.data
                // Only page 1 clears the list and the adapter; later pages append.
                if (pageNum == 1) {
                    messageList.clear()
                    messageAdapter!!.setData(messageList)
                }

                // With pageNum 2, a page of 10 messages is appended, pageNum becomes 3 and the
                // footer is removed. An empty page keeps pageNum at 2, adds the footer and
                // disables load-more until a refresh returns data.
                if (data.msgList != null && data.msgList.size > 0) {
                    pageNum++
                    messageList.addAll(data.msgList)
                    deleteFooterView()
                } else {
                    addFooterView()
                }

                refreshMessageUserRecyclerView(messageList)
            }

            override fun onFailed(params: NetParams?, httpCode: Int, wakCode: Int, errorMsg: String?, extra: Any?) {
                Logger.d(TAG, "requestMsgUserList  onFailed ()  httpCode = " + httpCode + ", wakCode = " + wakCode + ", errorMsg = " + errorMsg)
                // Existing rows stay on failure; only the title bar text and the empty view
                // change, depending on whether the adapter holds any rows.
                if (messageAdapter != null && messageAdapter!!.getData().size < 1) {
                    titlebar!!.setTitlebarRightTextView("")
                    messageAdapter!!.setEmptyView(getEmptyView(3, resources.getString(R.string.listview_empty_nodata), true))
                } else {
                    titlebar!!.setTitlebarRightTextView("全部已读")
                }
                // An httpCode of 6 also disables load-more; other failure codes leave paging as it
                // was.
                if (httpCode == 6) {
                    smartRefreshLayout!!.setEnableLoadMore(false)
                }
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onKeyDownAction(keyCode, UMUserListActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStarted(UMUserListActivity::class.java.name)
        super.onStart()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns()
    }

    override fun finish() {
        super.finish()
        Logger.d(TAG, "finish()")
    }

    override fun onPause() {
        super.onPause()
        Logger.d(TAG, "onPause()")
    }

    override fun onRestart() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(com.beltetec.kashen.ui.activity.user.message.UMUserListActivity::class.java.getName())
        super.onRestart()
        Logger.d(TAG, "onRestart()")
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeBeginIns(com.beltetec.kashen.ui.activity.user.message.UMUserListActivity::class.java.getName())
        super.onResume()
        Logger.d(TAG, "onResume()")
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentSessionResumeEnd(com.beltetec.kashen.ui.activity.user.message.UMUserListActivity::class.java.getName(), "com.beltetec.kashen.ui.activity.user.message.UMUserListActivity")
    }

    override fun onStop() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStopped(com.beltetec.kashen.ui.activity.user.message.UMUserListActivity::class.java.getName())
        super.onStop()
        Logger.d(TAG, "onStop()")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(TAG, "onDestroy()")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.d(TAG, "onNewIntent()")
    }

    private fun requestUserMessageDeleteData(msgIds: String?) {
        Logger.d(TAG, "requestUserMessageDeleteData（）msgIds=" + msgIds)
        // deleteMsgs takes the callback first and the ids last.
        apiManager!!.deleteMsgs(object : WIKApiManager.RequestCallback<Any> {
            override fun onStart(params: NetParams?, extra: Any?) {
                showLoadingDialog(true)
            }

            override fun onFinished(params: NetParams?) {
                // The loading dialog closes 500 ms after the request finishes, posted through the
                // refresh layout.
                smartRefreshLayout!!.postDelayed({ dismissLoadingDialog() }, 500)
            }

            override fun onSucceed(params: NetParams?, result: BaseResult<Any>?, isLoadFromCache: Boolean, extra: Any?) {
                // A null result leaves the list as it is. onFailed does nothing either, so on
                // failure the rows stay unchanged.
                if (result == null) {
                    return
                }
                // The single id string becomes a one-element vararg array.
                removeAfterDeletedSucceed(msgIds)

            }

            override fun onFailed(params: NetParams?, httpCode: Int, wakCode: Int, errorMsg: String?, extra: Any?) {

            }

            override fun onProcess(params: NetParams?, progress: Int, message: String?, extra: Any?) {}

        }, msgIds)
    }

    private fun requestMessageUserRead(msgId: String?) {
        Logger.d(TAG, "requestMessageUserRead（）msgId=" + msgId)
        // requestMsgUserRead takes the callback, then an empty string, then the message id.
        apiManager!!.requestMsgUserRead(object : WIKApiManager.RequestCallback<Any> {
            override fun onStart(params: NetParams?, extra: Any?) {
                showLoadingDialog(true)
            }

            override fun onFinished(params: NetParams?) {
                smartRefreshLayout!!.postDelayed({ dismissLoadingDialog() }, 500)
            }

            override fun onSucceed(params: NetParams?, result: BaseResult<Any>?, isLoadFromCache: Boolean, extra: Any?) {
                if (result == null) {
                    return
                }
                // The local list changes only after the server call succeeds with a non-null
                // result.
                refreshAfterRead(msgId)
            }

            override fun onFailed(params: NetParams?, httpCode: Int, wakCode: Int, errorMsg: String?, extra: Any?) {}

            override fun onProcess(params: NetParams?, progress: Int, message: String?, extra: Any?) {}
        }, "", msgId)
    }

    private fun showDeleteMessageTipsDialog(messageEntity: MessageEntity?) {
        val builder = WIKDialog.DialogBuilder(this)
        builder.setTitle("温馨提示")
        builder.setMessage("确定删除当前消息？")
            .setNegativeButton("取消", cancelClickListener2)
            .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, which: Int) {
                    // The dialog is dismissed before the tracking event and the delete request are
                    // sent.
                    di!!.dismiss()

                    // The long-press listener only opens this dialog with a non-null
                    // MessageEntity, which the !! relies on.
                    EventTracker.getInstance().onEvent(this@UMUserListActivity, UMUserListActivity::class.java, "msgDelete", messageEntity!!.getTitle())
                    deleteMessageData(messageEntity)
                }

            })
            .create()
            .show()
    }

    private fun refreshAfterRead(msgId: String?) {
        Logger.d(TAG, "refreshAfterRead() msgId = " + msgId)
        // With no rows loaded there is nothing to mark and nothing to redraw.
        if (messageList.size < 1) {
            return
        }
        // An empty or null id marks every item read; the all-read action uses this.
        if (TextUtils.isEmpty(msgId)) {
            for (i in messageList.indices) {
                messageList[i].isRead = true
            }

        } else {
            for (i in messageList.indices) {
                // Only unread items with a mid equal to msgId are changed. If two rows share mid
                // "a", both are marked read.
                if (messageList[i].hasMid() && !messageList[i].isRead && messageList[i].mid == msgId) {
                    messageList[i].isRead = true
                }
            }

        }
        // The adapter is redrawn even when no item matched.
        refreshMessageUserRecyclerView(messageList)
    }

    /**
     * Matching items are collected first and removed afterwards with removeAll, because removing
     * while iterating messageList would throw ConcurrentModificationException. An empty id (the
     * footer's delete all) removes every item, as refreshAfterRead reads every item; otherwise items
     * without a mid are never removed. If nothing matched, the adapter is not refreshed.
     */
    private fun removeAfterDeletedSucceed(vararg msgIds: String?) {
        Logger.d(TAG, "removeAfterDeletedSucceed() msgIds = " + msgIds)
        if (msgIds == null || msgIds.size < 1) {
            return
        }
        if (messageList.size < 1) {
            return
        }
        if (removedMessageList == null) {
            removedMessageList = ArrayList<MessageEntity>()
        }
        removedMessageList!!.clear()
        // The vararg array is copied into a list so contains can be called on it for every item.
        deletedMsgIds = listOf<String?>(*msgIds)
        for (item in messageList) {
            // Example: with ids ["x"] and items whose mids are x and y, plus one item without a
            // mid, only the x item is collected.
            if (item == null || !deletedMsgIds!!.contains("") && (!item.hasMid() || !deletedMsgIds!!.contains(item.mid))) {
                continue
            }
            removedMessageList!!.add(item)
        }
        if (removedMessageList!!.size < 1) {
            return
        }
        // Removal is by the collected objects themselves, so every matching item goes, including
        // duplicates of the same mid.
        messageList.removeAll(removedMessageList!!)
        refreshMessageUserRecyclerView(messageList)
    }

    private fun refreshMessageUserRecyclerView(messageList:  ArrayList<MessageEntity>?) {
        Logger.d(TAG, "refreshMessageUserRecyclerView() messageList = "+messageList!!.size)
        // Gives the adapter a fresh copy, so later changes to messageList do not show until this
        // runs again.
        messageAdapter!!.setData(messageList)


        // The mark-all-read label appears only while the adapter has rows; an empty list clears
        // it.
        if ((messageAdapter != null && messageAdapter!!.getData().size < 1)) {
            titlebar!!.setTitlebarRightTextView("")
        } else {
            titlebar!!.setTitlebarRightTextView("全部已读")
        }

    }

    /**
     * 删除消息
     */
    private fun deleteMessageData(item: MessageEntity) {
        Logger.d(TAG, "deleteMessageData() data : $item")
        // An item whose isEffective is false sends no request, and the list stays unchanged.
        if (!item.isEffective) {
            Logger.d(TAG, "deleteMessageData() failed,data is invalid.")
            return
        }
        val mid = item.mid
        // On success removeAfterDeletedSucceed gets this mid and removes every item with the same
        // mid.
        requestUserMessageDeleteData(mid)
    }

    /**
     * A single EmptyView field is reused: its own builder is given the new type, text and retry
     * flag, and the field takes whatever build returns.
     */
    private fun getEmptyView(type: Int, content: String, guideShow: Boolean): EmptyView {
        if (emptyView == null) {
            emptyView = EmptyView.EmptyViewBuilder(this).build()
        }
        emptyView = emptyView!!.emptyViewBuilder.setType(type)
                .setContent(content)
                .setShowRetry(guideShow)
                .build()
        return emptyView!!
    }

    inner class UserMessageAdapter : BaseQuickAdapter<MessageEntity, BaseViewHolder>(R.layout.view_user_message_item) {

        /**
         * The adapter's own copy of the rows. convert reads it by layout position, so it must stay
         * in step with the adapter's data.
         */
        private var adapterMessageList: ArrayList<MessageEntity>? = ArrayList<MessageEntity>()

        /**
         * Clears and refills the copy, then hands it to replaceData. A null or empty argument
         * leaves the adapter with no rows.
         */
        fun setData(messageList: ArrayList<MessageEntity>?){
            if (adapterMessageList == null) {
                adapterMessageList = ArrayList<MessageEntity>()
            }
            adapterMessageList!!.clear()
            if (messageList != null && messageList.size > 0) {
                adapterMessageList!!.addAll(messageList)
            }
            replaceData(adapterMessageList!!)
        }

        override fun convert(holder: BaseViewHolder, entity: MessageEntity?) {
            // The layout position indexes adapterMessageList to find the previous row for date
            // grouping.
            var pos = holder.layoutPosition
            if (entity == null) {
                return
            }
            // This tag is what the click and long-click listeners read to find the row's message.
            holder.getConvertView().setTag(R.string.key_tag_messageEntity, entity);
            val titleTv = holder.getView<TextView>(R.id.user_message_item_title_tv)
            titleTv.text = entity.getTitle()
            val contentTv = holder.getView<TextView>(R.id.user_message_item_content_tv)
            contentTv.text = entity.content
            val timeGroupTv = holder.getView<TextView>(R.id.user_message_item_time_tv)

            val timeItemView = holder.getView<View>(R.id.viewUserMessageItemTime)
            // Rows are grouped by formatted date. With dates D1, D1, D2, row 0 shows header D1,
            // row 1 hides the header and shows the divider, and row 2 shows header D2.
            val curTimeKey = DateTimeUtils.formatDate(entity.createTime)
            // Row 0, and any row whose date text is empty, always takes the header branch; an
            // empty key then shows an empty header.
            if (pos > 0 && !TextUtils.isEmpty(curTimeKey)) {
                val preTimeKey = DateTimeUtils.formatDate(adapterMessageList!!.get(pos-1).createTime)
                if (curTimeKey == preTimeKey) {
                    timeGroupTv.visibility = View.GONE
                    timeItemView.visibility = View.VISIBLE
                } else {
                    timeGroupTv.visibility = View.VISIBLE
                    timeItemView.visibility = View.GONE
                    timeGroupTv.setText(curTimeKey)
                }
            } else {
                timeGroupTv.visibility = View.VISIBLE
                timeItemView.visibility = View.GONE
                timeGroupTv.setText(curTimeKey)
            }

            val timeTv = holder.getView<TextView>(R.id.user_message_item_tv_time)
            // Each row also shows its creation time in relative form, next to the date group
            // header.
            timeTv.text = DateTimeUtils.formatRelativeTime(entity.createTime)
            val imv = holder.getView<ImageView>(R.id.user_message_item_imv)

            // Rows without an image hide the image view and show the separator line instead; rows
            // with an image do the reverse.
            if (TextUtils.isEmpty(entity.img)) {
                imv.visibility = View.GONE
                val itemLine = holder.getView<View>(R.id.user_message_item_view_line)
                itemLine.visibility = View.VISIBLE
            } else {
                val itemLine = holder.getView<View>(R.id.user_message_item_view_line)
                itemLine.visibility = View.GONE
                imv.visibility = View.VISIBLE
                // The same default drawable fills both placeholder slots, and 6 dp converted to
                // pixels is passed along with 0.
                ImageLoader.display(this@UMUserListActivity,
                        imv, entity.img, R.mipmap.icon_credit_tab_home_bbs_thread_default, R.mipmap.icon_credit_tab_home_bbs_thread_default,
                        AppUtils.dip2px(this@UMUserListActivity, 6.0f), 0)
            }

            val imvMark = holder.getView<ImageView>(R.id.user_message_item_mark_imv)
            // Comparing with true also treats a null isRead as unread. INVISIBLE keeps the mark's
            // space, so titles stay aligned.
            if (entity.isRead == true) {
                imvMark.visibility = View.INVISIBLE
            } else {
                imvMark.visibility = View.VISIBLE
            }

            val lastItemView = holder.getView<View>(R.id.viewLastUserMessageItem)
            // The extra bottom view is shown only on the last row, judged by the size of the
            // adapter's own copy.
            if (holder.layoutPosition == adapterMessageList!!.size - 1) {
                lastItemView.visibility = View.VISIBLE
            } else {
                lastItemView.visibility = View.GONE
            }
        }
    }

    /**
     * Cancel for the delete-all dialog; it only closes the dialog.
     */
    private val cancelClickListener1 = DialogInterface.OnClickListener { di, which -> di.dismiss() }

    /**
     * Cancel for the single-message delete dialog; it only closes the dialog.
     */
    private val cancelClickListener2 = DialogInterface.OnClickListener { di, which -> di.dismiss() }
}
