/*
 * Keeps a process-wide stack of tracked activities and a pending landing-page URL behind a lazily
 * created singleton. Screens enter through addActivity or pushPage and leave through
 * removeActivity or the finish helpers; each finish helper both takes the entry off the stack and
 * calls finish on it. The top of the stack is the most recently pushed element. The restart
 * methods finish every tracked screen and then end the process. The landing URL is filled either
 * from a Base64-wrapped clipboard link (parseClipboardUrl) or from a launch Uri's params query
 * (updateDestinationUrl), and navigateToDestination later opens it through the route manager.
 */
package com.beltetec.kashen.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.ui.LauncherActivity;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.LogUtils;

import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity的管理类，完成Activity的统一管理和控制
 * 
 */
@NBSInstrumented
public class ActivityStackManager {

    private static final String     logTag         = "WIKActivityManager";

    /**
     * Created on the first getInstance call; destinationUrl lives on this single instance, while
     * the activity stack is a static field.
     */
    private static ActivityStackManager instance       = null;

    // Activity栈
    private static Stack<Activity>        activityStack = new Stack<Activity>();

    // 存储落地页的目标url
    private String                  destinationUrl = "";

    /**
     * 单例管理，构造方法，初始化对象
     */
    private ActivityStackManager() {
    }

    /**
     * 初始化实例化对象
     * 
     * @return
     */
    public static ActivityStackManager getInstance() {
        // Created on first call and the same object is returned afterwards, so a destinationUrl
        // stored through one caller is seen by all callers.
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * 获取当前Activity的名称
     * 
     * @param context
     * @return
     */
    private String getTopActivityName(Context context) {
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the foremost task, whose topActivity is the screen currently in front.
        final List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        if (runningTaskInfos != null) {
            ActivityManager.RunningTaskInfo info = runningTaskInfos.get(0);
            ComponentName cName = info.topActivity;
            return cName.getClassName();
        }
        return null;
    }

    /**
     * 重启应用程序
     * 
     * @param context
     */
    public void restartApplication(Context context) {
        try {
            // Tracked screens are finished before the package restart and the process exit.
            finishAllActivities();

            final ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.restartPackage(context.getPackageName());
            WIKAnalyticsManager.getInstance().onAppExit();

            System.exit(0);
        } catch (Exception e) {
            LogUtils.errorWithTag(logTag, "restartApplication(), e = " + e.toString());
            // The process exits even when a restart step throws, and System.exit does not return,
            // so callers never get control back from this method.
            System.exit(0);
        }
    }

    /**
     * 重启回首页
     * 
     * @param context
     */
    public void restartToLauncher(Context context) {
        try {
            finishAllActivities();

            // FLAG_ACTIVITY_NEW_TASK lets the launcher start from a non-Activity context; it is
            // started before System.exit ends the current process, and any exception on this path
            // is ignored.
            Intent intent = new Intent(context, LauncherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * 向栈中添加Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }

        activityStack.add(activity);
    }

    /**
     * 向栈中添加Activity，可先关闭栈中同类型的Activity
     *
     * @param isAlone
     *            true 时先关闭并移除栈中同类型的Activity
     * @param activity
     *            将要入栈的Activity
     */
    public void pushPage(boolean isAlone, Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }

        // With isAlone, every earlier instance of the same class is finished and dropped, and i--
        // revisits the index the later elements shifted into. Example: stack [A1, B, A2] when
        // pushing A3 removes A1 at i=0 (rescans 0, now B), skips B, removes A2, then adds A3,
        // giving [B, A3].
        if (isAlone) {
            for (int i = 0; i < activityStack.size(); i++) {
                Activity a = activityStack.get(i);
                if (a.getClass().equals(activity.getClass())) {
                    a.finish();
                    activityStack.remove(a);
                    i--;
                    LogUtils.debugWithTag(logTag, "pushPage close a.getClass() = " + a.getClass());
                }
            }
        }

        activityStack.add(activity);
    }

    /**
     * 接管app启动，落地指定页面
     * 
     * @param fromActivity
     */
    public void navigateToDestination(Activity fromActivity) {
        LogUtils.infoWithTag(logTag, "checkDestinationUrl = " + getDestinationUrl());

        // The URL is opened first and cleared only when the route manager says it needs no login,
        // so a login-gated target stays stored and a later call opens it again.
        if (!TextUtils.isEmpty(getDestinationUrl())) {
            URLRouteManager.openUrl(fromActivity, getDestinationUrl());
            if(!URLRouteManager.requiresLogin(getDestinationUrl())){
                destinationUrl = "";
            }
        }
    }

    /**
     * 关闭除了指定的Activity以外的其他所有Activity
     *
     * @param cls
     */
    public void finishAllExcept(Class<?> cls) {
        if (!hasActivities()) {
            return;
        }

        // finishActivity removes the entry and later ones shift down, so i-- keeps the scan from
        // skipping the next element; null entries are left in place and passed over.
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);
            if (activity != null && !activity.getClass().equals(cls)) {
                finishActivity(activity);
                i--;
            }
        }
    }
    /**
     * 关闭类型不在列表中的所有Activity，列表为null时不关闭
     */
    public void finishActivitiesExcept(List<Class<?>> exceptContainer){
        if(!hasActivities()){
            return;
        }
        for(int i=0;i<activityStack.size();i++){
            Activity activity=activityStack.get(i);
            if(activity!=null){
                // A null list keeps every activity, while an empty list keeps none and finishes
                // them all; i-- has the same shifting reason as in finishAllExcept.
                if(exceptContainer==null || exceptContainer.contains(activity.getClass())){
                    continue;
                }
                finishActivity(activity);
                i--;
            }
        }
    }

    /**
     * Takes a destroyed activity off the stack without finishing it (BaseActivity's onDestroy,
     * through ActivityCleaner).
     */
    public void removeActivity(Activity activity) {
        if (hasActivities()) {
            activityStack.remove(activity);
        }
    }

    /**
     * 关闭指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        if (!hasActivities()) {
            return;
        }

        // Stack.remove drops the first equal entry, and finish() is still called when the activity
        // was not in the stack.
        activityStack.remove(activity);
        activity.finish();
    }

    /**
     * 关闭指定的Activity
     *
     * @param cls
     */
    public void finishActivityOfClass(Class<?> cls) {
        if (!hasActivities()) {
            return;
        }

        // The loop breaks right after finishActivity changes the stack, so the for-each iterator
        // is never advanced over the modified list; only the lowest matching instance is finished.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                break;
            }
        }
    }

    /**
     * 关闭所有的Activity
     */
    public void finishAllActivities() {
        if (!hasActivities()) {
            return;
        }

        // Calls finish() directly instead of finishActivity so the stack is not altered while it
        // is being indexed; the activities are finished bottom to top, and one clear() afterwards
        // drops all entries.
        int count = activityStack.size();
        for (int i = 0; i < count; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }

        activityStack.clear();
    }

    /**
     * 关闭顶部Activity
     */
    public void finishTopActivity() {
        if (!hasActivities()) {
            return;
        }

        // lastElement is the most recently pushed activity.
        finishActivity(activityStack.lastElement());
    }

    /**
     * 关闭栈中第一个不是指定类型的Activity
     * 
     * @param cls
     */
    public void finishOtherActivity(Class<?> cls) {
        if (!hasActivities()) {
            return;
        }

        // Only the lowest-placed activity whose class differs from cls is finished; the break
        // avoids advancing the iterator after the stack changes, as in finishActivityOfClass.
        for (Activity activity : activityStack) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
                break;
            }
        }
    }

    /**
     * 获取指定实例的Activity
     * 
     * @param cls
     *            Activity的类别
     * @return Activity
     */
    public Activity getActivityOfClass(Class<?> cls) {
        if (!hasActivities()) {
            return null;
        }

        // Scans from the bottom, so with several instances of cls the earliest pushed one is
        // returned.
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }

        return null;
    }

    /**
     * 获取顶部一个Activity
     * 
     * @return Activity
     */
    public Activity getTopActivity() {
        return (activityStack != null && activityStack.size() > 0) ? activityStack.lastElement() : null;
    }

    /**
     * 获取落地页的目标url
     * 
     * @return 目标url
     */
    public String getDestinationUrl() {
        return destinationUrl;
    }

    /**
     * 判断Activity栈内是否含有Activity
     * 
     * @return true/false
     */
    public boolean hasActivities() {
        return !(activityStack == null || activityStack.isEmpty());
    }

    /**
     * 判断指定的Activity是否存在于Activity栈中
     * 
     * @param cls
     *            Activity的类别
     * @return true/false
     */
    public boolean hasActivityOfClass(Class cls) {
        if (activityStack == null || activityStack.isEmpty()) {
            return false;
        }

        for (Activity activity : activityStack) {
            // Matches by canonical class name, not by Class equality as getActivityOfClass does.
            if (activity.getClass().getCanonicalName()
                    .equals(cls.getCanonicalName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断当前Activity是否位于栈顶
     * 
     * @param context
     * @param activityName
     * @return
     */
    public boolean isTopActivity(Context context, String activityName) {
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        // Only the front task is fetched, and activityName must be the fully qualified class name,
        // e.g. com.example.MainActivity, to equal topActivity.getClassName().
        if (list != null && list.size() > 0) {
            ActivityManager.RunningTaskInfo taskInfo = list.get(0);
            if (activityName.equals(taskInfo.topActivity.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取当前栈空间里的元素个数
     * 
     * @return
     */
    public int getActivityCount() {
        return (activityStack != null && activityStack.size() >= 1) ? activityStack
                .size() : 0;
    }

    /**
     * 解析url
     * 
     * @param content
     */
    public String parseClipboardUrl(String content) {

        //程序只针对Base64解码后为"wak://...?params=xxxxxxxxx"这样格式的url，剪贴板里还可能有其他内容
        LogUtils.infoWithTag(logTag, "updateClipboardUrl() content = " + content);

        // Any failed step returns an empty string and leaves destinationUrl unchanged; only
        // reaching the parsed JSON object at the end overwrites it.
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        try {
            byte[] byteContent = Base64.decode(content, 2); // Base64.NO_WRAP
            content = new String(byteContent);
            LogUtils.infoWithTag(logTag, "updateClipboardUrl() Base64.decode.content = " + content);
            if (!TextUtils.isEmpty(content) && content.startsWith("wak://")) {
                Uri uri = Uri.parse(content);
                String jsonParam = uri.getEncodedQuery();
                LogUtils.infoWithTag(logTag, "updateClipboardUrl() jsonParam = " + jsonParam);
                if (jsonParam == null || !jsonParam.startsWith("params=")) {
                    return "";
                } else {
                    jsonParam = jsonParam.substring("params=".length());
                    LogUtils.infoWithTag(logTag, "updateClipboardUrl() jsonParam.substring(7) = " + jsonParam);
                    if (TextUtils.isEmpty(jsonParam)) {
                        return "";
                    } else {
                        byte[] byteJsonParam = Base64.decode(jsonParam, 2); // Base64.NO_WRAP
                        jsonParam = new String(byteJsonParam);
                        LogUtils.infoWithTag(logTag, "updateClipboardUrl() Base64.decode.jsonParam = " + jsonParam);
                        if (TextUtils.isEmpty(jsonParam)) {
                            return "";
                        } else {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonParam);
                            LogUtils.infoWithTag(
                                    logTag,
                                    "updateClipboardUrl() jsonObject = "
                                            + NBSJSONObjectInstrumentation.toString(jsonObject));

                            // destinationUrl is overwritten even when url is absent, so a
                            // well-formed link without url clears an earlier target; the clipboard
                            // is emptied only when a url was found, so a later read does not find
                            // the same link.
                            destinationUrl = jsonObject.optString("url", "");
                            if (!TextUtils.isEmpty(destinationUrl)) {
                                AppUtils.copyToClipboard("");
                                LogUtils.infoWithTag(logTag, "updateClipboardUrl() destinationUrl = " + destinationUrl);
                                return destinationUrl;
                            } else {
                                return "";
                            }
                        }
                    }
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            // Bad Base64 or invalid JSON lands here and yields an empty string.
            LogUtils.errorWithTag(logTag, "updateClipboardUrl(), e = " + e.toString());
            return "";
        }
    }

    /**
     * 解析url
     * 
     * @param uri
     */
    public void updateDestinationUrl(Uri uri) {
        LogUtils.infoWithTag(logTag, "updateDestinationUrl()  uri = " + uri);

        // Cleared up front, so every call, including one with a null or malformed uri, drops any
        // earlier target.
        destinationUrl = "";

        if (uri == null) {
            return;
        }

        //从url里提取json字串
        String jsonParam = uri.getEncodedQuery();
        if (jsonParam != null && jsonParam.startsWith("params=")) {
            // Takes everything after params= in the raw encoded query, e.g. params=abc&x=1 yields
            // abc&x=1; a query that does not start with params= leaves nothing to parse.
            jsonParam = jsonParam.substring("params=".length(), jsonParam.length());
        } else {
            jsonParam = "";
        }

        if (TextUtils.isEmpty(jsonParam)) {
            return;
        }

        //json字串需要用Base64解码
        try {
            // If decoding throws, jsonParam keeps the still-encoded text and goes on to the JSON
            // step.
            byte[] byteJsonParam = Base64.decode(jsonParam, 2); // Base64.NO_WRAP
            jsonParam = new String(byteJsonParam);
        } catch (Exception e) {
            LogUtils.errorWithTag(logTag, "updateDestinationUrl(), e = " + e.toString());
        }

        if (TextUtils.isEmpty(jsonParam)) {
            return;
        }

        //json字串再转成json对象获取信息
        JSONObject jsonObject=null;
        try {
            // A parse failure leaves jsonObject null, so the method returns with destinationUrl
            // still empty.
            jsonObject = NBSJSONObjectInstrumentation.init(jsonParam);
        } catch (JSONException e) {
            LogUtils.errorWithTag(logTag, "updateDestinationUrl(), e = " + e.toString());
        }

        if (jsonObject == null) {
            return;
        }

        // An object without a url field leaves destinationUrl empty.
        destinationUrl = jsonObject.optString("url", "");
    }
}
