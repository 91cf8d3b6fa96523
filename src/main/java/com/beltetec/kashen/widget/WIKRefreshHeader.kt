/*
 * Pull-to-refresh header for SmartRefreshLayout, built from an inflated layout that holds a status
 * label, a frame-animated image and an optional source-host line. The refresh layout drives it
 * through callbacks. onStateChanged sets the label while pulling, after release and while
 * refreshing. onStartAnimator runs the frames, and onFinish stops them, shows a success or failure
 * message and returns a close delay. setDisplayHost is called separately to show or hide the host
 * line. Each callback dereferences the view fields with !!, so it relies on initViews having
 * filled them, which every constructor does.
 */
package com.beltetec.kashen.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.beltetec.kashen.R

/**
 * Class: 自定义head
 */
class WIKRefreshHeader : LinearLayout, RefreshHeader {
    companion object {
        private val layoutResId = R.layout.smart_ptr_header
    }

    private var mHeaderText: TextView? = null // 下拉的时候显示的文字
    private var mHeaderImage: ImageView? = null // 显示的进度图片
    private var mAnimationDrawable: AnimationDrawable? = null // 动画
    private var webviewSource: TextView? = null
    private var mUseIntrinsicAnimation: Boolean = false // 是否使用内置的动画
    private var mInnerLayout: FrameLayout? = null // 包含图片文字的布局

    protected var mSpinnerStyle: SpinnerStyle = SpinnerStyle.Translate

    /**
     * Each constructor calls initViews after super, so the child views exist before the refresh
     * layout invokes any callback.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        initViews()
    }

    constructor(context: Context) : super(context) {

        initViews()
    }

    private fun initViews() {

        // Using this as the root attaches the layout's children directly to this LinearLayout; the
        // lookups below throw if fl_inner or any of the three ids is missing.
        LayoutInflater.from(context).inflate(R.layout.smart_ptr_header, this)

        mInnerLayout = findViewById(R.id.fl_inner) as FrameLayout?
        mHeaderText = mInnerLayout!!.findViewById(R.id.pull_to_refresh_text) as TextView?
        mHeaderImage = mInnerLayout!!.findViewById(R.id.pull_to_refresh_image) as ImageView?
        webviewSource = mInnerLayout!!.findViewById(R.id.webview_source) as TextView?

        mHeaderImage!!.setImageDrawable(getResources().getDrawable(R.drawable.refresh_header_imgs))
        // The cast requires refresh_header_imgs to be an animation-list drawable, or a
        // ClassCastException is thrown here; stop() leaves it idle until onStartAnimator.
        mAnimationDrawable = mHeaderImage!!.getDrawable() as AnimationDrawable
        mAnimationDrawable!!.stop()
    }

    /**
     * 获取当前带刷新头部的Style类型  顶部还是底部  固定还是悬浮
     */
    override fun getSpinnerStyle():SpinnerStyle{
        // Always Translate, since nothing in this class reassigns mSpinnerStyle.
        return mSpinnerStyle;
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false;
    }

    fun setDisplayHost(host: CharSequence) {
        if (TextUtils.isEmpty(host)
                || host.toString().contains("card-portal.example")
                || host.toString().startsWith("file:///")) {
            webviewSource!!.setVisibility(View.GONE)
        } else {
            val res = getResources()
            val format = res.getString(R.string.smart_refresh_webview_source)
            val text = String.format(format, host)
            webviewSource!!.setText(text)
            webviewSource!!.setVisibility(View.VISIBLE)
        }
    }

    /**
     * 刷新完成
     * @param refreshLayout RefreshLayout
     * @param success Boolean
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The returned 200 is the number of milliseconds the layout waits before closing the
        // header, which keeps the finish text visible briefly.
        mAnimationDrawable!!.stop()
        if (success) {
            mHeaderText!!.setText("刷新完成")
        } else {
            mHeaderText!!.setText("刷新失败")
        }

        return 200
    }

    /**
     * 开始动画
     * @param refreshLayout RefreshLayout
     * @param height Int
     * @param extendHeight Int
     */
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
        mAnimationDrawable!!.start()
    }

    /**
     * 监听状态改变
     * @param refreshLayout RefreshLayout
     * @param refreshState RefreshState
     * @param newState RefreshState
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, refreshState: RefreshState, newState: RefreshState) {

        // None resets to the pull label for the next gesture; other states, such as the finish
        // state, fall to else and keep the text set by onFinish.
        when(newState) {
            RefreshState.PullDownToRefresh -> mHeaderText!!.setText(R.string.smart_refresh_pull_label)
            RefreshState.ReleaseToRefresh -> mHeaderText!!.setText(R.string.smart_refresh_release_label)
            RefreshState.Refreshing -> mHeaderText!!.setText(R.string.smart_refresh_refreshing_label)
            RefreshState.None -> mHeaderText!!.setText(R.string.smart_refresh_pull_label)
            else -> {}
        }
    }

    /**
     * Empty, so primary colors passed by the layout leave this header's look unchanged.
     */
    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    /**
     * Returning this makes the header itself the view that the layout places and moves.
     */
    override fun getView(): View {

        return this;
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun onInitialized(refreshKernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    /**
     * Left empty, so the label and image do not change with drag distance; only state changes
     * update the label.
     */
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }
}
