/*
 * Common base for the app's screens. onCreate registers the screen with ActivityCleaner, sets up
 * the status bar and subscribes to three change sources: EventBus, EventManager and WIKDbManager.
 * It then runs the init hooks that subclasses override, and onDestroy undoes the subscriptions and
 * the registration. Change notifications are routed to overridable onConfigChanged and onDbChanged
 * callbacks; WIKDbManager updates are first posted to the main thread through mainThreadHandler.
 * The class also shares one lazily created LoadingDialog behind several show and hide aliases,
 * hides the soft keyboard when a touch lands outside a focused EditText, fills the title bar
 * views, and adds transition animations to activity starts.
 */
package com.beltetec.kashen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.beltetec.kashen.model.ActivityCleaner;
import com.beltetec.kashen.model.EventBus;
import com.beltetec.kashen.model.EventManager;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.NotifyData;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.db.DbEventListener;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventSubscriber;
import com.beltetec.kashen.ui.activity.login.LoginActivity;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.LoadingDialog;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "BaseActivity";

    /**
     * Assigned this at the start of onCreate, before super.onCreate, so it is null in field
     * initializers and set for every later callback.
     */
    protected BaseActivity activityInstance;
    // 同 activityInstance，作为 Context 使用
    protected Context mContext;

    /**
     * 主线程 Handler：消息交给 handleMessage(Message)，子类重写实现
     */
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Delegates to the activity's own handleMessage, so a subclass overrides that method
            // instead of subclassing Handler; messages sent from any thread run on the main
            // looper.
            BaseActivity.this.handleMessage(msg);
        }
    };
    /**
     * 加载进度条
     */
    public LoadingDialog loadingDialog;


    /**
     * onCreate reads this key from the restored state bundle, and when the key is absent the
     * screen counts as single-page; this class only reads it and never writes it.
     */
    public static final String SINGLE_PAGE_KEY = "is_single_page";

    /**
     * 设置沉浸式状态栏
     */
    private void setupImmersionBar() {
        // Dark status-bar icons on a white bar, and fitsSystemWindows keeps the content below the
        // status bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_ffffffff)
                .statusBarDarkFont(true, 0.3F)
                .init();
    }

    /**
     * 注册Mulicast监听
     */
    private void registerDbListener() {
        // The same three field objects must be handed to unregisterDbListener, which is why they
        // are held in fields instead of being created per call.
        EventBus.register(dbListener);
        EventManager.register(eventSubscriber);
        WIKDbManager.getInstance().addObserver(dbObserver);
    }

    /**
     * 解除Mulicast监听
     */
    private void unregisterDbListener() {
        // Called from onDestroy so that the three sources stop delivering to this activity once it
        // is destroyed.
        EventBus.unregister(dbListener);
        EventManager.unregister(eventSubscriber);
        WIKDbManager.getInstance().deleteObserver(dbObserver);
    }

    /**
     * 回调子类重写实现
     */
    protected void onConfigChanged(String configKey) {
        Logger.d(TAG, "onConfigChanged() configKey = " + configKey);
    }

    /**
     * 数据库 参数变化回调
     */
    DbEventListener dbListener = new DbEventListener() {
        @Override
        public void onDbEvent(DbChangeEvent event) {
            Logger.d(TAG, "dbEvent() event = " + event);
            // Null events and events without a type are dropped. A CONFIG_CHANGED event reaches
            // onConfigChanged only when its data is a non-null String; otherwise it is ignored and
            // is not passed on to onDbChanged. Every other type goes to
            // onDbChanged(DbChangeEvent).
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

    // 数据库数据变更事件
    protected void onDbChanged(DbChangeEvent data) {
        Logger.d(TAG, "onDbChanged() data = " + data);
    }

    /**
     * EventManager 事件回调（主线程）
     */
    EventSubscriber eventSubscriber = new EventSubscriber() {
        @Override
        public void handle(EventEntity event) {
            // Forwards to the EventEntity overload without switching threads, so it runs on
            // whatever thread EventManager delivers on.
            onDbChanged(event);
        }
    };

    // 数据变更事件（EventManager）
    protected void onDbChanged(EventEntity data) {
        Logger.d(TAG, "onDbChanged() data = " + data);
    }

    /**
     * WIKDbManager 数据变化通知，在调用线程收到，转到主线程回调 onDbChanged(NotifyData)
     */
    Observer dbObserver = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            // Only NotifyData payloads are forwarded, and any other object is ignored. The post is
            // needed because java.util.Observable calls update on the thread that notified, which
            // need not be the UI thread.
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

    // 数据库数据变更通知（WIKDbManager），子类重写实现
    protected void onDbChanged(NotifyData data) {
        Logger.d(TAG, "onDbChanged() data = " + data);
    }

    /**
     * mainThreadHandler 的消息回调，子类重写实现
     */
    public void handleMessage(Message msg) {
    }

    /**
     * 点击事件回调，子类重写实现（标题栏返回等由子类处理）
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * onCreate 之后初始化控件，子类重写实现
     */
    protected void initViewAfterOnCreate() {
    }

    /**
     * onCreate 之后初始化数据，子类重写实现
     */
    protected void initDataAfterOnCreate() {
    }

    /**
     * Calls super.finish(), so a finish() override in a subclass is skipped.
     * overridePendingTransition follows directly so the two animations apply to this exit.
     */
    public void finishWithAnimation(int pendingAnimId, int pushAnimId) {
        super.finish();
        overridePendingTransition(pendingAnimId, pushAnimId);
    }

    /****************************************************************************************************
     *
     * @Desc
     * 加载进度条
     ***************************************************************************************************/
    public void dismissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden; the instance is
        // kept so showLoadingDialog can reuse it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 弹出默认加载提示
     */
    @Deprecated
    public void showDefaultLoadingDialog() {
        showLoadingDialog(true);
    }

    /**
     * 弹出提示
     */
    public void showToast(String message) {
        ToastUtil.showToast(this, message);
    }

    public void showToast(int resId) {
        ToastUtil.showToast(this, getString(resId));
    }

    /**
     * 已登录返回 true；未登录打开登录页并返回 false
     */
    public boolean checkAndGotoLogin() {
        if (LoginUserDbUtils.getInstance().checkIsLogin()) {
            return true;
        }
        // Passes this screen's simple class name to the login page. The caller gets false at once
        // because login finishes later.
        IntentNavigator.openUserLoginPage(this, getClass().getSimpleName());
        return false;
    }

    /**
     * 同 checkAndGotoLogin()，登录页以 requestCode 打开，登录结果回到 onActivityResult
     */
    public boolean checkAndGotoLogin(int requestCode) {
        if (LoginUserDbUtils.getInstance().checkIsLogin()) {
            return true;
        }
        // Unlike the no-argument version, this starts LoginActivity directly and passes no caller
        // name.
        startActivityForResult(new Intent(this, LoginActivity.class), requestCode);
        return false;
    }

    /**
     * 弹出加载进度框（可取消），同 showLoadingDialog(true)
     */
    public void showProgressDialog() {
        showLoadingDialog(true);
    }

    /**
     * 关闭加载进度框，同 dismissLoadingDialog()
     */
    public void cancelProgressDialog() {
        dismissLoadingDialog();
    }

    /**
     * 弹出不可取消的加载进度框，同 showLoadingDialog(false)
     */
    public void showProgressDialogHard() {
        showLoadingDialog(false);
    }

    /**
     * Same as cancelProgressDialog; dismissal does not depend on whether the dialog was shown as
     * cancelable.
     */
    public void cancelProgressDialogHard() {
        dismissLoadingDialog();
    }

    /**
     * 弹出加载提示框，同 showLoadingDialog(cancelable)
     */
    public void showLoading(boolean cancelable) {
        showLoadingDialog(cancelable);
    }

    /**
     * 关闭加载提示框，同 dismissLoadingDialog()
     */
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onBackPressed() {
        // The dialog is hidden before the default handling, which may finish the activity.
        dismissLoadingDialog();
        super.onBackPressed();
    }


    /****************************************************************************************************
     *
     * @Desc
     * activity生命周期
     ***************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // True on a fresh start. Only a restored bundle that holds SINGLE_PAGE_KEY as false turns
        // single-page off.
        boolean isSinglePage = true;// 默认支持单页面启动
        if (savedInstanceState != null) {
            isSinglePage = savedInstanceState.getBoolean(SINGLE_PAGE_KEY, true);
        }
        activityInstance = this;
        mContext = this;
        // The field assignments and this registration come before super.onCreate, so they are in
        // place when super.onCreate restores fragments.
        ActivityCleaner.getInstance().register(isSinglePage, this);// 注册 activity 列表 管理类
        super.onCreate(savedInstanceState);
        setupImmersionBar();
        // Listeners are registered before the init hooks run, so changes raised while views and
        // data load are delivered.
        registerDbListener();
        Logger.d("LoopPag",getClass().getSimpleName() + "---->onCreate()");
        // Screens that set their layout before super.onCreate look up their views and load their
        // data here.
        initViewAfterOnCreate();
        initDataAfterOnCreate();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed while the activity's window still exists, so it is not left
        // attached to a destroyed activity.
        dismissLoadingDialog();
        unregisterDbListener();
        ActivityCleaner.getInstance().unregister(this); // 取消注册 activity 列表 管理
        Logger.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.getInstance().pauseActivity(this);
        Logger.d(TAG, "onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.getInstance().resumeActivity(this);
        Logger.d(TAG, "onResume()");
    }

    /**
     * 处理点击事件 隐藏软键盘（输入框处理）
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The focused view is read before dispatch. The keyboard hides on the same touch that
        // lands outside the EditText, and the touch is still delivered through super.
        View v = getCurrentFocus();
        if (isTouchOutsideView(v, event)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // v is non-null here because isTouchOutsideView returns false for null.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * 弹出加载提示框
     */
    public void showLoadingDialog(boolean cancelable) {
        // Does nothing once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // One dialog per activity is created on first use and then reused. cancelable is applied
        // again on every call, so the latest caller decides whether back or an outside touch
        // closes it; for example, showProgressDialogHard after showProgressDialog makes the
        // already visible dialog non-cancelable.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(cancelable);
            loadingDialog.show();
        } else {
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(cancelable);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }



    /**
     * 判断是否点击的是输入框以外的区域
     */
    public boolean isTouchOutsideView(View v, MotionEvent event) {
        // Returns false when nothing is focused or the focus is not an EditText, so such touches
        // never hide the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are exclusive, so a touch exactly on an edge counts as outside. Example:
            // an EditText at (40,200) sized 300x60 spans x 40..340 and y 200..260; a touch at
            // (100,230) gives false, and one at (100,300) gives true.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /****************************************************************************************************
     *
     * @Desc
     * 标题栏：布局中的 iv_left（返回）、tv_title、iv_right、tv_right
     ***************************************************************************************************/
    public ImageView getLeftImageView() {
        // Requires the current layout to contain iv_left, and makes the view visible on every
        // call.
        ImageView imageView = (ImageView) findViewById(R.id.iv_left);
        imageView.setVisibility(View.VISIBLE);
        return imageView;
    }

    public ImageView getRightImageView(int drawableId) {
        // drawableId must be a drawable resource; it is set before the view is shown.
        ImageView imageView = (ImageView) findViewById(R.id.iv_right);
        imageView.setImageResource(drawableId);
        imageView.setVisibility(View.VISIBLE);
        return imageView;
    }

    public TextView getRightTextView(int textId) {
        // textId is a string resource id, applied through setText(int).
        TextView textView = (TextView) findViewById(R.id.tv_right);
        textView.setText(textId);
        textView.setVisibility(View.VISIBLE);
        return textView;
    }

    /**
     * setTitle(...) 的标题显示在布局的 tv_title 中
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The framework calls this when setTitle changes the title. A layout without tv_title, or
        // with a non-TextView under that id, skips the copy.
        View titleView = findViewById(R.id.tv_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    /**
     * 页面跳转的转场动画
     */
    public void startActivityWithAnimation(Intent intent, int inAnim, int outAnim) {
        super.startActivity(intent);
        // Both animation ids must be positive for the transition to apply; passing 0 for either
        // keeps the default transition.
        if (inAnim > 0 && outAnim > 0) {
            overridePendingTransition(inAnim, outAnim);
        }
    }

    /**
     * 页面跳转的转场动画，需要返回结果的
     */
    public void startActivityForResultWithAnimation(Intent intent, int requestCode, int inAnim, int outAnim) {
        super.startActivityForResult(intent, requestCode);
        if (inAnim > 0 && outAnim > 0) {
            overridePendingTransition(inAnim, outAnim);
        }
    }


}
