/*
 * Keeps the Application in a weak reference, together with a cached fingerprint string called dgf
 * and a params provider. init must run first, because every other method does nothing without a
 * live application. init stores the application, turns off FingerprintLog output, initializes
 * U51WifiInfoHelper and may register lifecycle callbacks. detect and postDgfDirectly hand the work
 * to FingerprintPoster, while getDgf and setDgf keep the cached string in step with
 * FingerprintStore.
 */
package com.u51.android.devicefingerprint;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.u51.android.devicefingerprint.lifecycle.FingerprintLifecycleCallbacks;
import com.u51.android.devicefingerprint.lifecycle.DetectionListener;
import com.u51.android.devicefingerprint.util.FingerprintStore;
import com.u51.android.devicefingerprint.util.FingerprintLog;
import com.u51.android.devicefingerprint.util.AppStateChecker;
import com.u51.android.devicefingerprint.netkit.DeviceFingerprintParamsProvider;
import com.u51.android.devicefingerprint.wifiinfo.U51WifiInfoHelper;

import java.lang.ref.WeakReference;

public class DeviceFingerprint {
    /**
     * Memory copy of the value held by FingerprintStore; while it is empty, getDgf reads the store
     * again.
     */
    private static String dgf = "";
    /**
     * Held weakly, so getContext returns null before init or once the application has been
     * collected, and every method checks for that first.
     */
    private static WeakReference<Application> applicationRef;
    private static DeviceFingerprintParamsProvider paramsProvider;


    public static Context getContext() {
        return applicationRef != null ? applicationRef.get() : null;
    }

    public static DeviceFingerprintParamsProvider getParamsProvider() {
        return paramsProvider;
    }

    private static void registerActivityCallbacks() {
        if (getContext() == null) {
            return;
        }
        // Callbacks with a DetectionListener are registered only when AppStateChecker.check
        // accepts the application; otherwise init finishes without lifecycle hooks.
        if (!AppStateChecker.check((Application) applicationRef.get())) {
            return;
        }

        if (getContext() != null) {
            FingerprintLifecycleCallbacks callbacks = new FingerprintLifecycleCallbacks();
            callbacks.setListener(new DetectionListener());
            applicationRef.get().registerActivityLifecycleCallbacks(callbacks);
        }
    }

    private static void uploadDgf() {
        if (getContext() != null) {
            try {
                FingerprintPoster.getInstance(getContext()).uploadDgf();
            } catch (Exception e) {
                FingerprintLog.e("DeviceFingerprint", e.toString());
            }
        }
    }

    /**
     * Runs FingerprintPoster detection first, then uploads only when a fingerprint is known, which
     * getDgf may load from FingerprintStore; exceptions from the poster are logged, not thrown.
     */
    public static void detect() {
        if (getContext() != null) {
            Context context = getContext();
            if (context != null) {
                try {
                    FingerprintPoster.getInstance(context).detect();
                } catch (Exception e) {
                    FingerprintLog.e("DeviceFingerprint", e.toString());
                }
            }
        }

        if (!TextUtils.isEmpty(getDgf())) {
            uploadDgf();
        }
    }

    /**
     * Each call replaces the stored reference and, when the check passes, registers another set of
     * lifecycle callbacks.
     */
    public static void init(Application application) {
        applicationRef = new WeakReference<>(application);
        FingerprintLog.debugEnabled = false;

        final boolean isInitInMainThread = (Looper.getMainLooper() == Looper.myLooper());
        if (false && !isInitInMainThread) {
            throw new IllegalArgumentException("请在主线程初始化!");
        }

        U51WifiInfoHelper.init(application);

        registerActivityCallbacks();
    }

    public static void setDeviceFingerprintParamsProvider(DeviceFingerprintParamsProvider provider) {
        paramsProvider = provider;
    }

    /**
     * Reads FingerprintStore only while the cached value is empty, so an empty stored value causes
     * a store read on every call; without a context the cached value is returned as it is.
     */
    public static String getDgf() {
        if (getContext() != null) {
            Context context = getContext();
            if (context != null && TextUtils.isEmpty(dgf)) {
                // 从存储中提取数据
                dgf = FingerprintStore.getDgf(context);
            }
        }
        return dgf;
    }

    /**
     * The memory copy is updated even when no context is available, but it is saved to the store
     * only while the application can still be reached.
     */
    public static void setDgf(String dgf) {
        DeviceFingerprint.dgf = dgf;
        if (getContext() != null) {
            Context context = getContext();
            if (context != null) {
                FingerprintStore.saveDgf(context, dgf);
            }
        }
    }

    public static void postDgfDirectly() {
        if (getContext() != null) {
            Context context = getContext();
            if (context != null) {
                try {
                    FingerprintPoster.getInstance(context).postDgf(false);
                } catch (Exception e) {
                    FingerprintLog.e("DeviceFingerprint", e.toString());
                }
            }
        }
    }
}
