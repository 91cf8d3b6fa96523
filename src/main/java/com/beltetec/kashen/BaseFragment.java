/*
 * Base for the app's fragments. A layout id is set through one of the setters before the view is
 * built. Each onCreateView registers the same three change listeners as BaseActivity, and
 * onDestroyView unregisters them. Each onCreateView also runs initData4, initView, the two
 * after-create hooks and, unless the fragment is a BaseLazyFragment, loadData. WIKDbManager
 * notifications are posted to the main thread, loading dialogs are delegated to a hosting
 * BaseActivity, and lifecycle callbacks are wrapped in tracing and EventTracker calls.
 */
package com.beltetec.kashen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.model.EventBus;
import com.beltetec.kashen.model.EventManager;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.NotifyData;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.db.DbEventListener;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventSubscriber;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.utils.ToastUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * Inflates layoutResId once and reuses the same rootView across view re-creation. Subclasses
 * override initData4 and initView.
 */
@NBSInstrumented
public abstract class BaseFragment extends Fragment {
    public NBSTraceUnit _nbs_trace;

    private final static String TAG = "BaseFragment";
    /**
     * Must be set before the first onCreateView, because inflation reads it only while rootView is
     * null. Changing it later has no effect.
     */
    private int layoutResId;
    protected View rootView;
    // 同 rootView
    protected View contentView;
    protected Activity mActivity;
    // 页面名称
    protected String fragmentName;
    // 当前是否对用户可见
    protected boolean isVisibleToUser = true;

    /**
     * 主线程 Handler：消息交给 handleMessage(Message)，子类重写实现
     */
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseFragment.this.handleMessage(msg);
        }
    };

    public BaseFragment() {
    }

    /**
     * fragmentName stays null when the no-argument constructor is used, which is the one the
     * framework calls when it recreates a fragment.
     */
    public BaseFragment(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    /**
     * setContentLayout, setContenLayout and setLayout all forward here.
     */
    public void setLayoutResId(int resId) {
        layoutResId = resId;
    }

    public void setContentLayout(int resId) {
        setLayoutResId(resId);
    }

    public void setContenLayout(int resId) {
        setLayoutResId(resId);
    }

    public void setLayout(int resId) {
        setLayoutResId(resId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This class never clears mActivity on detach.
        mActivity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Copies the hint into a field that starts as true, so a fragment that never gets a hint
        // counts as visible.
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.beltetec.kashen.BaseFragment", container);
        Logger.i(TAG, "onCreateView()");
        // rootView outlives onDestroyView, so a fragment whose view is rebuilt, for example on
        // return from the back stack, gets the same View object back.
        if (rootView == null) {
            rootView = inflater.inflate(layoutResId, container, false);
        }
        contentView = rootView;
        // A reused rootView may still be attached to its previous container. It must be removed
        // because a View can have only one parent and the framework adds it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Paired with unregisterDbListener in onDestroyView, so each view creation adds the
        // listeners once.
        registerDbListener();
        // initData4 runs before initView on every view creation, including when rootView is
        // reused; then the screens' own hooks, and a fragment that does not load lazily loads its
        // data.
        initData4();
        initView();
        initViewAfterOnCreate();
        initDataAfterOnCreate();
        // Lazy fragments load from setUserVisibleHint instead, so they skip the eager load here.
        if (!(this instanceof BaseLazyFragment)) {
            loadData();
        }

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.beltetec.kashen.BaseFragment");
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(TAG, "onDestroyView() ");
        unregisterDbListener();
    }


    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
        // Reports the canonical class name, while the tracing calls use getName; for a nested
        // class the two differ ('.' versus '$').
        EventTracker.getInstance().pauseFragment(getActivity(), this.getClass().getCanonicalName());
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.beltetec.kashen.BaseFragment");
        super.onResume();
        EventTracker.getInstance().resumeFragment(getActivity(), this.getClass().getCanonicalName());
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.beltetec.kashen.BaseFragment");
    }

    /**
     * 注册Multicast监听
     */
    private void registerDbListener() {
        EventBus.register(dbListener);
        EventManager.register(eventSubscriber);
        WIKDbManager.getInstance().addObserver(dbObserver);
    }

    /**
     * 解除Multicast监听
     */
    private void unregisterDbListener() {
        EventBus.unregister(dbListener);
        EventManager.unregister(eventSubscriber);
        WIKDbManager.getInstance().deleteObserver(dbObserver);
    }

    /**
     * 回调子类实现
     */
    protected void onDbChanged(DbChangeEvent data) {

    }

    /**
     * 回调子类实现（EventManager 事件）
     */
    protected void onDbChanged(EventEntity data) {

    }

    /**
     * 回调子类实现（WIKDbManager 数据变化通知，主线程）
     */
    protected void onDbChanged(NotifyData data) {

    }

    Observer dbObserver = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            // Posted to the main looper because Observable calls update on the notifying thread.
            if (data instanceof NotifyData) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDbChanged((NotifyData) data);
                    }
                });
            }
        }
    };

    /**
     * mainThreadHandler 的消息回调，子类重写实现
     */
    public void handleMessage(Message msg) {
    }

    public void showToast(String message) {
        ToastUtil.showToast(getActivity(), message);
    }

    public void showToast(int resId) {
        ToastUtil.showToast(getActivity(), getString(resId));
    }

    /**
     * 加载进度框由所在的 BaseActivity 显示
     */
    public void showProgressDialog() {
        // Nothing is shown when the host is not a BaseActivity, or before attach, when
        // getActivity() is null.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    public void cancelProgressDialog() {
        dismissLoadingDialog();
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    EventSubscriber eventSubscriber = new EventSubscriber() {
        @Override
        public void handle(EventEntity event) {
            onDbChanged(event);
        }
    };

    /**
     * 回调子类实现
     */
    protected void onConfigChanged(String configKey) {

    }

    /**
     * 数据库参数变化回调
     */
    DbEventListener dbListener = new DbEventListener() {
        @Override
        public void onDbEvent(DbChangeEvent event) {
            Logger.d(TAG, "dbEvent() event = " + event);
            // Routing matches BaseActivity: config keys go to onConfigChanged, other types go to
            // onDbChanged, and null or typeless events are dropped.
            if (event == null || event.getType() == null) {
                return;
            }
            if (event.getType() == DbChangeType.CONFIG_CHANGED) {
                // configKey变化事件
                if (event.getDataClass() == String.class && event.getData() != null) {
                    onConfigChanged((String) event.getData());
                }
            } else {
                // 其他数据库变化事件
                onDbChanged(event);
            }
        }
    };

    protected void initView() {
    }

    protected void initData4() {
    }

    protected void initViewAfterOnCreate() {
    }

    protected void initDataAfterOnCreate() {
    }

    /**
     * 加载页面数据：视图建好后调用（懒加载页面在可见时调用）
     */
    protected void loadData() {
    }


    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.beltetec.kashen.BaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.beltetec.kashen.BaseFragment");
    }
}
