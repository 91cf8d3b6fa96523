/*
 * Keeps a process-wide stack of activities so any code can find the front page, close pages by
 * instance or class, or close everything before exiting or restarting. Callers push each activity
 * through addActivity, and the last element of the stack is treated as the current page.
 * finishActivity(Activity) removes an entry and then finishes it; the class-based and close-others
 * methods go through it, while finishAllActivity finishes entries directly and then clears the
 * stack. The stack is static, so every caller sees the same list whichever instance it holds.
 */
package com.beltetec.kashen.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.beltetec.kashen.ui.LauncherActivity;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * 堆栈管理器
 * 
 */
public class WIKActivityManager {
    private static final String TAG = "WIKActivityManager";
    /**
     * The most recently added activity is the last element. Only methods of this class remove
     * entries, so an activity that finishes by other means stays listed until one of them removes
     * it.
     */
    private static Stack<Activity> activityStack=new Stack<Activity>();  
    private static WIKActivityManager instance;  

    /**
     * 单例
     */
    private WIKActivityManager(){  }  
    
    /**
     * 返回单例
     */
    public static WIKActivityManager getInstance(){  
        if (instance == null) {  
            instance = new WIKActivityManager();  
        }  
        return instance;  
    }  
    
    /**
     * 添加Activity到堆栈
     * 
     * @param activity
     */
    public void addActivity(Activity activity){  
        if (activityStack == null) {  
            activityStack = new Stack<Activity>();  
        }  
        activityStack.add(activity);  
    }  
    
    /**
     * 添加Activity到堆栈
     * 
     * @param activity
     */
    public void addActivity(boolean disableAOtherInstance, Activity activity){  
        if (activityStack == null) {  
            activityStack = new Stack<Activity>();  
        }
        
        // Close other instances of the same activity class
        if(disableAOtherInstance) {
            // Walks from the bottom and closes every earlier instance of exactly the same class
            // before pushing the new one. For example, pushing A3 onto [A1, B, A2] finishes A1 and
            // A2 and leaves [B, A3].
            for (int index = 0; index < activityStack.size(); index++) {
                Activity a = activityStack.get(index);
                if (a.getClass().equals(activity.getClass())) {
                    Activity removeActivity = activityStack.get(index);
                    removeActivity.finish();
                    activityStack.remove(index);
                    // The removal shifts later entries down one slot, so stepping back keeps the
                    // entry that moved into this index from being skipped.
                    index--;
                    LogController.d(TAG, "pushPage close a.getClass() = " + a.getClass());
                }
            }
        }
        activityStack.add(activity);  
    }  
    
    /**
     * 获取当前Activity
     */
    public Activity getCurrentActivity(){  
        Activity activity = null;  
        if (activityStack!=null && activityStack.size() > 0) {  
            activity = activityStack.lastElement();  
        }  
        return activity;  
    }
    
    /**
     * 结束当前Activity
     */
    public void finishCurrentActivity(){  
        if(hasActivity()){
            Activity activity = activityStack.lastElement();  
            finishActivity(activity);  
        }
    }
    
    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity){
        if (activity != null && hasActivity()) {
            // The entry is taken off the stack before finish is called, so the stack no longer
            // lists it.
            activityStack.remove(activity);  
            activity.finish();  
        }
    }
    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        if (hasActivity()) {
            Iterator<Activity> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                    // Only the first (oldest) match is closed. Stopping here also keeps the
                    // iterator from being advanced after finishActivity has changed the stack,
                    // which a fail-fast Stack iterator would reject with
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
    }
    
    /**
     * 结束所有Activity
     */
    public void finishAllActivity(){  
        if(hasActivity()){
            int size = activityStack.size();
            // Entries are finished in place without removal, so the indexes stay valid. The whole
            // stack is cleared once afterwards.
            for (int i = 0; i < size; i++) {  
                if (activityStack.get(i) != null) {  
                    activityStack.get(i).finish();  
                }  
            }  
            activityStack.clear();
        }
    }  
    
    /**
     * 堆栈中是否有Activity
     */
    public boolean hasActivity() {
        return activityStack != null && (!activityStack.isEmpty());
    }    
    
    /**
     * 当前页面是否是Tab页面
     * 
     * @return true: Yes false: No
     */
    public boolean isTabActivity() {
        if (activityStack != null && (!activityStack.isEmpty())) {
            for (Class<?> cls : WIKHomeActivity.TAB_CLASSES) {
                // Compares the canonical class name of the top activity with each entry of
                // WIKHomeActivity.TAB_CLASSES. An empty stack returns false.
                if(getCurrentActivity().getClass().getCanonicalName().equals(cls.getCanonicalName())) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * 获取指定Activity
     */
    public Activity getActivity(Class<?> cls){
        if(hasActivity()){
            Activity activity;
            // Returns the oldest activity of exactly this class, or null if none is on the stack.
            for (int i = 0; i < activityStack.size(); i++) {
                activity = activityStack.get(i);
                if(activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }
    
    /**
     * 除该特定之外的所有Activity都关闭退出
     */
    public void closeOthersPage(List<Class<?>> clsList){
        if(hasActivity()){
            Activity activity;
            for (int i = 0; i < activityStack.size(); i++) {
                activity = activityStack.get(i);
                if(activity != null && clsList != null) {
                    if(!clsList.contains(activity.getClass())) {
                        finishActivity(activity); 
                        // finishActivity removed this entry, so the index steps back to recheck
                        // the slot. For example, closeOthersPage(Home) on [Home, A, B] keeps Home,
                        // closes A and then B, and leaves [Home]. A null list closes nothing, and
                        // null entries are kept.
                        i--;
                    }
                }
            }
        }
    }
    
    /**
     * 除该特定Activity之外的所有都关闭退出
     */
    public void closeOthersPage(Class<?> cls){
        if(hasActivity()){
            Activity activity;
            for (int i = 0; i < activityStack.size(); i++) {
                activity = activityStack.get(i);
                if(activity != null) {
                    if(!activity.getClass().equals(cls)) {
                        finishActivity(activity); 
                        i--;
                    }
                }
            }
        }
    }
    
    /**
     * 当前堆栈中Activity的个数
     */
    public int size() {
        if(activityStack != null && activityStack.size() >= 1) {
            return activityStack.size();
        }else {
            return 0;
        }
    }
    
    /**
     * 程序退出
     */
    public void AppExit(Context context) {
        // Runs these steps in order: finish all pages, call restartPackage for this package,
        // report the exit to analytics, and end the process. Any exception is swallowed, and the
        // steps after it are skipped.
        try {
            finishAllActivity();
            ActivityManager activityMgr= (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.restartPackage(context.getPackageName());
            WIKAnalyticsManager.getInstance().onAppExit();
            System.exit(0);
        } catch (Exception e) { }
     }
    
    /**
     * 程序重启
     */
    public void AppRestart(Context context) {
        try {
            finishAllActivity();
            Intent intent = new Intent(context, LauncherActivity.class);
            // The new-task flag lets the launcher page be started from a Context that is not an
            // Activity. The process is then ended with System.exit.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            System.exit(0);
        } catch (Exception e) { }
     }
}
