/*
 * Stores and reads per-user cached lists through DbManager, tagging each record with the logged-in
 * user id that LoginUserDbUtils gives at call time. Each save wraps the items in a
 * UserCacheDataEntity stamped with cache time, lifetime and expiry. Each read asks DbManager for
 * the entity that matches class, tag, user and lifetime, then returns either its whole list or its
 * first item. The single instance is created lazily. Save methods lock on it, while reads and
 * background clearing do not. Switching the logged-in user changes which records later reads and
 * saves reach.
 */
package com.beltetec.kashen.model;

import android.text.TextUtils;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class UserCacheDbManager {

    private static final String TAG = "WIKUserCacheDbManager";

    /**
     * 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, which fits in int arithmetic before widening to
     * long; saveListWithTag and saveWithTag use it as their lifetime.
     */
    public static final long TWO_DAYS_MILLIS = 2 * 24 * 60 * 60 * 1000;
    /**
     * Passed as the lifetime by the plain find methods and by saveOrUpdateString; saveOrUpdate
     * then stores an expiry equal to the save time.
     */
    public static final long NO_EXPIRE = 0;

    private static UserCacheDbManager mInstance;

    private UserCacheDbManager() {
    }

    /**
     * 后台线程中清理缓存数据
     */
    private void clearExpiredInBackground() {
        // Starts a new thread on every call, so the database clearing never blocks the caller, and
        // the caller gets no signal when it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DbManager.getInstance().clearUserCacheTimeout();
            }
        }).start();
    }

    /**
     * key = userId-tag
     */
    public static String buildKey(String tag) {
        // Null and empty tags both give an empty key rather than "userId-null". Example: user id
        // "42" with tag "home" gives "42-home".
        if (TextUtils.isEmpty(tag)) {
            return "";
        }
        return LoginUserDbUtils.getInstance().getUserId() + "-" + tag;
    }

    /**
     * Lazily creates the single instance on first call; the constructor sets up no state.
     */
    public static UserCacheDbManager getInstance() {
        if (null == mInstance) {
            mInstance = new UserCacheDbManager();
        }
        return mInstance;
    }

    /**
     * Reads with NO_EXPIRE. Like findAllWithExpire, it returns null rather than an empty list when
     * nothing is cached.
     */
    public <T> ArrayList<T> findAll(Class<T> cls, String tag) {
        LogUtils.infoWithTagAlt(TAG, "findAll() " + cls + "-[" + tag + "]");
        return findAllWithExpire(cls, tag, NO_EXPIRE);
    }

    /**
     * 查询符合过期条件的全部数据
     *
     * @param cls         欲查询的类信息
     * @param maxAge      过期时间
     */
    public <T> ArrayList<T> findAllWithExpire(Class<T> cls, String tag, long maxAge) {
        LogUtils.infoWithTagAlt(TAG, "findAll() " + cls + "-[" + tag + "]");
        ArrayList<T> list = null;
        // The user id is read at call time, so entries saved under another login are not matched.
        UserCacheDataEntity<T> entity = DbManager.getInstance().getUserCacheData(cls, tag
                , LoginUserDbUtils.getInstance().getUserId(),maxAge);
        if (null == entity) {
            return list;
        }
        ArrayList<T> dataList = entity.getDataList();
        // An entity with a null or empty list counts as a miss and gives null, so callers must
        // null-check rather than test isEmpty().
        if (null == dataList || dataList.isEmpty()) {
            return list;
        }
        // Returns the entity's own list instance without copying it.
        list = dataList;
        return list;
    }

    /**
     * Pairs with saveOrUpdateString: the tag must match the one used there, and the read uses
     * NO_EXPIRE just as that save does.
     */
    public ArrayList<String> findAllString(String tag) {
        LogUtils.infoWithTagAlt(TAG, "findAllString() [" + tag + "]");
        return findAllWithExpire(String.class, tag, NO_EXPIRE);
    }

    public <T> T findFirst(Class<T> cls) {
        LogUtils.infoWithTagAlt(TAG, "findFirst() " + cls);
        // Passes a null tag to the lookup, the same tag that saveWithExpire stores.
        return findFirstWithExpire(cls, null
                , NO_EXPIRE);
    }


    public <T> T findFirstWithTag(Class<T> cls, String tag) {
        LogUtils.infoWithTagAlt(TAG, "findFirst() " + cls + "-[" + tag + "]");
        return findFirstWithExpire(cls, tag, NO_EXPIRE);
    }

    /**
     * 查询符合过期条件的第一条数据
     *
     * @param cls         欲查询的类信息
     * @param maxAge      过期时间
     */
    public <T> T findFirstWithExpire(Class<T> cls, String tag, long maxAge) {
        LogUtils.infoWithTagAlt(TAG, "findFirst() " + cls + "-[" + tag + "]");
        T data = null;
        UserCacheDataEntity<T> entity = DbManager.getInstance().getUserCacheData(cls, tag
                , LoginUserDbUtils.getInstance().getUserId(), maxAge);
        if (null == entity) {
            return data;
        }
        ArrayList<T> dataList = entity.getDataList();
        if (null == dataList || dataList.isEmpty()) {
            return data;
        }
        // Only the first element is returned. Example: saving a, b, c with saveWithTag and then
        // calling findFirstWithTag gives a.
        data = dataList.get(0);
        return data;
    }

    /**
     * 清除已经过期的数据
     */
    public void clearExpired() {
        clearExpiredInBackground();
    }

    /**
     * 存入或者更新某一条数据
     *
     * @param cls    欲存入的实例类型
     * @param maxAge 设置过期时间
     * @param data   待存入数据
     */
    public synchronized <T> void saveWithExpire(Class<T> cls, long maxAge, T... data) {
        // A null or empty varargs array yields an empty list, which saveOrUpdate stores without
        // setting a data list.
        ArrayList<T> list = new ArrayList<T>();
        if (null != data && data.length > 0) {
            list.addAll(Arrays.asList(data));
        }
        saveOrUpdate(cls, false, null, maxAge
                , list);
    }

    /**
     * 存入或者更新某一条数据
     *
     * @param cls    欲存入的实例类型
     * @param tag    针对该字段做条件查询
     * @param expire 设置过期时间
     * @param data   待存入数据
     */
    public synchronized <T> void saveWithTagAndExpire(Class<T> cls, String tag, long expire, T... data) {
        ArrayList<T> list = new ArrayList<T>();
        if (null != data && data.length > 0) {
            list.addAll(Arrays.asList(data));
        }
        saveOrUpdate(cls, false, tag, expire
                , list);
    }

    /**
     * 存入或者更新一组数据,需要配以tag使用
     */
    public synchronized <T> void saveListWithTag(Class<T> cls, String tag, ArrayList<T> list) {
        // The list is passed on as given; saveOrUpdate copies it, so the caller may reuse it after
        // the call.
        saveOrUpdate(cls, false, tag, TWO_DAYS_MILLIS
                , list);
    }

    /**
     * 存入或者更新某一条数据,需要配以tag使用
     */
    public synchronized <T> void saveWithTag(Class<T> cls, String tag, T... data) {
        // Uses TWO_DAYS_MILLIS. saveOrUpdateString is the only save helper without a default
        // lifetime of its own here and uses NO_EXPIRE instead.
        saveWithTagAndExpire(cls, tag, TWO_DAYS_MILLIS, data);
    }

    /**
     * 添加一组数据到用户持久缓存中
     */
    public synchronized <T> void saveOrUpdate(Class<T> cls, boolean allowBaseType, String tag,
                                               long maxAge, ArrayList<T> list) {
        // A null class aborts with only a log warning, and nothing is written.
        if (null == cls) {
            LogUtils.warnWithTag(TAG, "saveOrUpdate() failed, class type can not null");
            return;
        }
        // String and the wrapper types only raise a toast on the application context; the save
        // still goes ahead. saveOrUpdateString passes true so its String lists skip this toast.
        if (!allowBaseType) {
            // 使用默认基本类型时给出提示
            if (cls == String.class || cls == Boolean.class || cls == Character.class
                    || cls == Byte.class || cls == Short.class
                    || cls == Integer.class || cls == Long.class
                    || cls == Float.class || cls == Double.class) {
                ToastUtils.showToast(WIKApplication.getInstance(), "Don't used the base type [" + cls.getName() + "]");
            }
        }
        LogUtils.infoWithTagAlt(TAG, "saveOrUpdate() " + cls + "-[" + tag + "]-" + maxAge
                + ", data = " + list);

        UserCacheDataEntity<T> entity = new UserCacheDataEntity<T>();
        entity.setUserId(LoginUserDbUtils.getInstance().getUserId());
        entity.setCacheTime(System.currentTimeMillis());
        entity.setMaxAge(maxAge);
        // expires adds maxAge to a second currentTimeMillis() reading, so it can be a millisecond
        // past cacheTime + maxAge. Example: a save at 1,000,000 with TWO_DAYS_MILLIS gives an
        // expiry near 173,800,000.
        entity.setExpires(maxAge + System.currentTimeMillis());
        entity.setTag(tag);
        // Copying into a new ArrayList keeps later changes to the caller's list out of the stored
        // entity. A null or empty list leaves the data list unset, which reads treat as a miss.
        if (null != list && !list.isEmpty()) {
            ArrayList<T> dataList = new ArrayList<>();
            dataList.addAll(list);
            entity.setDataList(dataList);
        }
        DbManager.getInstance().saveOrUpdateUserCacheData(entity, cls);
    }

    /**
     * 持久化存储ArrayList<String>,注意 存入的tag和取出的tag必须一致
     */
    public synchronized <T> void saveOrUpdateString(String tag, ArrayList<String> list) {
        LogUtils.infoWithTagAlt(TAG, "saveOrUpdateString() " + tag + "-[" + list + "]");
        // The only save path here that passes allowBaseType as true.
        saveOrUpdate(String.class, true, tag, UserCacheDbManager.NO_EXPIRE
                , list);
    }
}
