/*
 * Static entry point of the permission library; the private constructor means it is never
 * instantiated. with() wraps a Context, a support Fragment or a platform Fragment in a Source and
 * returns an Options builder for requests. The class also holds one shared UIConfig, checks
 * permissions through a standard or a double checker, and reports whether any permission has no
 * rationale to show. It builds file and media-store Uris as well. permissionMustBeEnable requires
 * a fixed phone-state and storage set and falls back to a runtime request whose denial goes to
 * StrictDeniedAction.
 */
package com.u51.android.permission;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import com.u51.android.permission.checker.DoubleChecker;
import com.u51.android.permission.checker.PermissionChecker;
import com.u51.android.permission.checker.StandardChecker;
import com.u51.android.permission.runtime.RequestQueueManager;
import com.u51.android.permission.source.ContextSource;
import com.u51.android.permission.source.FragmentSource;
import com.u51.android.permission.source.Source;
import com.u51.android.permission.source.SupportFragmentSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Main class, the realization of access to the system services.</p>
 */
public class U51AndPermission {

    /**
     * One UIConfig shared by all callers; colorRes, isDarkFont and permissionLayout change it in
     * place and return it for chaining.
     */
    private static UIConfig uiConfig = new UIConfig();

    /**
     * Fixed set checked by hasImperativePermission; imperativePermission builds the same three as
     * a fresh list.
     */
    private static String[] sImperativePermission = new String[] {
        Manifest.permission.READ_PHONE_STATE,//获取手机信息
        Manifest.permission.READ_EXTERNAL_STORAGE,//存储相关
        Manifest.permission.WRITE_EXTERNAL_STORAGE//存储相关
    };

    /**
     * Checkers shared by every call; the double checker is used only by
     * hasPermissionsForDoubleChecker.
     */
    private static final PermissionChecker PERMISSION_CHECKER = new StandardChecker();
    private static final PermissionChecker PERMISSION_DOUBLE_CHECKER = new DoubleChecker();

    private U51AndPermission() {
    }

    /**
     * Return Uri of the file.
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".file.path.share";
            return FileProvider.getUriForFile(context, authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Return object to request permissions.
     */
    public static Options with(Context context) {
        return new Options(new ContextSource(context));
    }

    /**
     * Return object to request permissions.
     */
    public static Options with(Fragment fragment) {
        return new Options(new SupportFragmentSource(fragment));
    }

    /**
     * Return object to request permissions.
     */
    public static Options with(android.app.Fragment fragment) {
        return new Options(new FragmentSource(fragment));
    }
    // 基础的页面配置

    /**
     * 设置标题栏背景色，不设置默认透明。
     */
    public static UIConfig colorRes(@ColorRes int colorRes) {
        uiConfig.colorRes(colorRes);
        return uiConfig;
    }

    /**
     * Return Uri of the file.
     */
    public static Uri getFileUri(Fragment fragment, File file) {
        return getFileUri(fragment.getContext(), file);
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath },
                null);
        // The cursor may be null, and it is closed on both branches before returning.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    public static UIConfig getUIConfig() {
        return uiConfig;
    }

    /**
     * If you have always denied in advance, should we display a rationale dialog.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        return hasAlwaysDeniedPermission(new ContextSource(context), permissions);
    }

    /**
     * If you have always denied in advance, should we display a rationale dialog.
     */
    public static boolean hasAlwaysDeniedPermission(android.app.Fragment fragment, List<String> permissions) {
        return hasAlwaysDeniedPermission(new FragmentSource(fragment), permissions);
    }

    /**
     * If you have always denied in advance, should we display a rationale dialog.
     */
    public static boolean hasAlwaysDeniedPermission(Fragment fragment, List<String> permissions) {
        return hasAlwaysDeniedPermission(new SupportFragmentSource(fragment), permissions);
    }

    /**
     * Returns true at the first permission with no rationale to show. For [CAMERA, READ_CONTACTS]
     * where only READ_CONTACTS reports false, the result is true; an empty list gives false.
     */
    private static boolean hasAlwaysDeniedPermission(Source source, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!source.isShowRationalePermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * If you have always denied in advance, should we display a rationale dialog.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, String... deniedPermissions) {
        return hasAlwaysDeniedPermission(new ContextSource(context), deniedPermissions);
    }

    /**
     * If you have always denied in advance, should we display a rationale dialog.
     */
    public static boolean hasAlwaysDeniedPermission(android.app.Fragment fragment, String... deniedPermissions) {
        return hasAlwaysDeniedPermission(new FragmentSource(fragment), deniedPermissions);
    }

    /**
     * If you have always denied in advance, should we display a rationale dialog.
     */
    public static boolean hasAlwaysDeniedPermission(Fragment fragment, String... deniedPermissions) {
        return hasAlwaysDeniedPermission(new SupportFragmentSource(fragment), deniedPermissions);
    }

    /**
     * Same loop for the varargs overloads; zero arguments gives false.
     */
    private static boolean hasAlwaysDeniedPermission(Source source, String... deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!source.isShowRationalePermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasImperativePermission(Context context) {
        // Builds a new StandardChecker on each call instead of reusing PERMISSION_CHECKER, which
        // has the same type.
        StandardChecker standardChecker = new StandardChecker();
        return standardChecker.hasPermission(context, sImperativePermission);
    }

    /**
     * Check if you have Permission.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return PERMISSION_CHECKER.hasPermission(context, permissions);
    }

    /**
     * Check if you have Permission.
     */
    public static boolean hasPermissionsForDoubleChecker(Context context, String... permissions) {
        return PERMISSION_DOUBLE_CHECKER.hasPermission(context, permissions);
    }

    /**
     * Check if you have Permission.
     */
    public static boolean hasPermissions(Context context, String[]... groups) {
        // Every group must pass: the first failing group returns false, and no groups at all
        // returns true.
        for (String[] group : groups) {
            if (!PERMISSION_CHECKER.hasPermission(context, group)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check if you have Permission.
     */
    public static boolean hasPermissions(android.app.Fragment fragment, String... permissions) {
        // A platform fragment passes its Activity as the Context.
        return hasPermissions(fragment.getActivity(), permissions);
    }

    /**
     * Check if you have Permission.
     */
    public static boolean hasPermissions(android.app.Fragment fragment, String[]... groups) {
        return hasPermissions(fragment.getActivity(), groups);
    }

    /**
     * Check if you have Permission.
     */
    public static boolean hasPermissions(Fragment fragment, String... permissions) {
        return hasPermissions(fragment.getContext(), permissions);
    }

    /**
     * Check if you have Permission.
     */
    public static boolean hasPermissions(Fragment fragment, String[]... groups) {
        return hasPermissions(fragment.getContext(), groups);
    }

    /**
     * Returns a fresh mutable list on each call, so callers may change it without touching
     * sImperativePermission.
     */
    private static List<String> imperativePermission() {
        List<String> mImperativePermissions = new ArrayList<>();
        mImperativePermissions.add(Manifest.permission.READ_PHONE_STATE);
        mImperativePermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        mImperativePermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return mImperativePermissions;
    }

    public static UIConfig isDarkFont(boolean isDarkFont) {
        uiConfig.isDarkFont(isDarkFont);
        return uiConfig;
    }

    public static UIConfig permissionLayout(@LayoutRes int permissionLayout) {
        uiConfig.permissionLayout(permissionLayout);
        return uiConfig;
    }

    /**
     * When all three are already held and an action is given, the action runs at once with the
     * full list, and an exception from it only advances the request queue. Otherwise, including a
     * null action, a runtime request is started.
     */
    public static void permissionMustBeEnable(Context context, Action<List<String>> action) {
        if (U51AndPermission.hasImperativePermission(context) && action != null) {
            try {
                action.onAction(imperativePermission());
            } catch (Exception e) {
                RequestQueueManager.getDefault().next();
            }
        } else {
            permissionMustBeEnable(context, action, imperativePermission());

        }
    }

    /**
     * Permission Must Be Enable.
     */
    private static void permissionMustBeEnable(Context context, Action<List<String>> action, List<String> mImperativePermissions) {
        String[] permissionArray = mImperativePermissions.toArray(new String[mImperativePermissions.size()]);
        // Denial goes to a new StrictDeniedAction, which offers settings or quitting; granting
        // calls action through onGranted.
        U51AndPermission.with(context).runtime().permission(permissionArray).onGranted(action).onDenied(new StrictDeniedAction()).start();
    }

    /**
     * Return object to open the permission setting page.
     */
    @Deprecated
    public static Setting permissionSetting(Context context) {
        // Deprecated shortcuts for with(...).runtime().setting().
        return with(context).runtime().setting();
    }

    /**
     * Return object to open the permission setting page.
     */
    @Deprecated
    public static Setting permissionSetting(android.app.Fragment fragment) {
        return with(fragment).runtime().setting();
    }

    /**
     * Return object to open the permission setting page.
     */
    @Deprecated
    public static Setting permissionSetting(Fragment fragment) {
        return with(fragment).runtime().setting();
    }

    public static void permissionWithApp(Application app, U51PermissionActivityLifecycleCallbacks u51PermissionActivityLifecycleCallbacks) {
        // Registering on the Application lets the callbacks' foreground and background hooks see
        // every activity of the process.
        app.registerActivityLifecycleCallbacks(u51PermissionActivityLifecycleCallbacks);
    }
}
