/*
 * Persists the app's local data in one SQLite database through xUtils DbUtils and reports changes
 * to java.util.Observable observers as a NotifyData carrying a NotifyFlag. It stores device
 * locations, forum notifications, a single logged-in user row, caches keyed by cache type, and
 * per-user caches keyed by user id, class name and tag. Credit-card bindings, ads, forum read
 * marks and push times are all kept as lists inside those per-user caches. initDb must run first,
 * because it creates the DbUtils handle every other call uses, creates the tables, and loads the
 * login user and the thread read marks. The last location, the login user and the read thread ids
 * are also held in fields and answered from memory.
 */
package com.beltetec.kashen.model;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.beltetec.kashen.R;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.dict.DictGlobal;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.BBSThreadFavoriteEntity;
import com.beltetec.kashen.entity.CacheDataEntity;
import com.beltetec.kashen.entity.CacheDataEntity.CacheType;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.GlobalConfigEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.user.UserFormAssistantEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.respone.CreditProgressBankListRspEntity;
import com.beltetec.kashen.entity.respone.LauncherAppStartRspEntity;
import com.beltetec.kashen.model.NotifyData.NotifyFlag;
import com.beltetec.kashen.model.db.BBSNotifyTable;
import com.beltetec.kashen.model.db.CacheDataTable;
import com.beltetec.kashen.model.db.HotBankTable;
import com.beltetec.kashen.model.db.LocationTable;
import com.beltetec.kashen.model.db.LoginUserInfoTable;
import com.beltetec.kashen.model.db.UserBindCreditTable;
import com.beltetec.kashen.model.db.UserCacheDataTable;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKSortByTimeUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;

/**
 * Singleton reached through getInstance. Observers register with addObserver on that instance and
 * receive a NotifyData from every write that reports through notifyChanged.
 */
public class WIKDbManager extends Observable {

    private static final String     TAG                        = "WIKDbManager";

    /**
     * Created by getInstance on its first call and never replaced afterwards.
     */
    private static WIKDbManager     mInstance;

    /**
     * Passed to DbUtils.create, whose upgrade listener only logs. Raising this value therefore
     * changes no table, and createTableIfNotExist leaves existing tables as they are.
     */
    private static final int        DB_VERSION                 = 1;

    /**
     * Static handle set by initDb. Every query and write dereferences it, so a call made before
     * initDb fails with a NullPointerException.
     */
    private static DbUtils          mDbUtils;

    /**
     * Memory copy of the newest usable location. saveLocationEntity sets it,
     * getLastEffectiveLocationEntity fills it on demand, and saveLocationEntityList resets it to
     * null so the next read goes back to the table.
     */
    private LocationEntity             mLocationEntityLastEffective = null;

    /**
     * Memory copy of the login user row. initLoginUserTable, saveOrUpdateLoginUserInfo and
     * deleteLoginUserTable set it; getLoginUserInfoEntity reloads it from the table when it is
     * null or not effective.
     */
    private LoginUserInfoEntity        mLoginUserInfoEntity;

    /**
     * Thread ids the user has opened. initBBSThreadReadMap loads them, updateBBSThreadReadState
     * changes them and writes them back, and queryBBSThreadReadState reads only this set.
     */
    private static Set<String>      mBBSThreadReadMap          = new HashSet<String>();

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private WIKDbManager(){

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static WIKDbManager getInstance() {
        if (mInstance == null) {
            mInstance = new WIKDbManager();
        }
        return mInstance;
    }

    /**
     * Opens or creates the database, then creates each table in its own try block so that one
     * failed table does not stop the others. A failure is only logged, and that table is then
     * missing for every later call.
     */
    public void initDb(Context context) {
        mDbUtils = DbUtils.create(context, "wik_kashen", DB_VERSION, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
                LogController.i(TAG, "initDb--onUpgrade() oldVersion = " + oldVersion + " | newVersion = " + newVersion);
            }
        });
        // With transactions allowed, the xUtils bulk calls such as saveAll and updateAll run
        // inside a transaction.
        mDbUtils.configAllowTransaction(true);
        mDbUtils.configDebug(WIKApplication.getInstance().environment);
        try {
            mDbUtils.createTableIfNotExist(BBSNotifyTable.class);
        } catch (DbException e) {
            LogController.e("Create BBSNotifyTable failed, " + e.toString());
        }
        try {
            mDbUtils.createTableIfNotExist(LocationTable.class);
        } catch (DbException e) {
            LogController.e("Create LocationTable failed, " + e.toString());
        }
        try {
            mDbUtils.createTableIfNotExist(HotBankTable.class);
        } catch (DbException e) {
            LogController.e("Create HotBankTable failed, " + e.toString());
        }
        try {
            mDbUtils.createTableIfNotExist(LoginUserInfoTable.class);
        } catch (DbException e) {
            LogController.e("Create UserInfoTable failed, " + e.toString());
        }
        try {
            mDbUtils.createTableIfNotExist(UserBindCreditTable.class);
        } catch (DbException e) {
            LogController.e("Create UserBindCreditTable failed, " + e.toString());
        }
        try {
            mDbUtils.createTableIfNotExist(CacheDataTable.class);
        } catch (DbException e) {
            LogController.e("Create CacheDataTable failed, " + e.toString());
        }
        try {
            mDbUtils.createTableIfNotExist(UserCacheDataTable.class);
        } catch (DbException e) {
            LogController.e("Create UserCacheDataTable failed, " + e.toString());
        }

        // Both loads run after the tables exist, since each reads from them. The read marks are
        // loaded for whatever user id LoginUserDbUtils reports at this moment.
        initLoginUserTable();
        initBBSThreadReadMap(LoginUserDbUtils.getInstance().getLoginUserId());
    }

    /**
     * Wraps flag, source and payload in a NotifyData and hands it to every registered observer on
     * the calling thread. setChanged must come first, because Observable.notifyObservers does
     * nothing unless the changed flag is set. Every caller in this class passes 0 as from.
     */
    private void notifyChanged(int from, NotifyFlag flag, Object data) {
        LogController.i(TAG, "notifyChanged() from = " + from + "|flag = " + flag + "|data = " + data);
        NotifyData entity = new NotifyData(flag,from, data);
        setChanged();
        notifyObservers(entity);
    }

    /**
     * Deletes every row of the given table. Returns false and prints the stack trace when xUtils
     * throws.
     */
    private synchronized boolean clearDbTable(Class<?> entityType) {
        boolean isSuccess = false;
        try {
            mDbUtils.deleteAll(entityType);
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Inserts one entity through xUtils save and returns true only when no DbException was thrown.
     */
    private synchronized boolean saveEntityInDb(Object db) {
        boolean isSuccess = false;
        try {
            mDbUtils.save(db);
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Removes every stored location row through clearDbTable and ignores that method's result.
     */
    public synchronized void clearLocationEntity() {
        LogController.i(TAG, "clearLocationEntity() ");
        this.clearDbTable(LocationTable.class);
    }

    /**
     * Prunes relative to the start of the current day, not the current moment. Run at 15:00 on day
     * D, the cutoff is 00:00 of day D-2: a row from 23:00 on day D-3 is deleted, while a row from
     * 01:00 on day D-2 stays. A failed delete is only logged.
     */
    public synchronized void delectLocationEntityTimeout() {
        LogController.i(TAG, "delectLocationEntityTimeout() ");
        // drop locations older than two days before today's midnight
        WhereBuilder builder = WhereBuilder.b("locTimeMS", "<", WIKDateUtils.getCurrentDayZeroTimeMillisecond() - 172800000L);
        try {
            mDbUtils.delete(LocationTable.class, builder);
        } catch (DbException e) {
            LogController.w(TAG, "delectLocationEntityTimeout() delete failed, " + e.toString());
        }
    }

    /**
     * Inserts the whole list in one saveAll call, converting each entry with getDbTableEntity.
     * Unlike saveLocationEntity, it does not check isEffective and sends no notification. A null
     * or empty list is ignored.
     */
    public synchronized void saveLocationEntityList(ArrayList<LocationEntity> list) {
        LogController.i(TAG, "saveLocationEntityList() list : " + list);
        if (list == null || list.size() < 1) {
            LogController.i(TAG, "list is invalid," + list);
            return;
        }

        List<LocationTable> dbList = new ArrayList<LocationTable>();
        for (int i = 0; i < list.size(); i++) {
            // The cast requires getDbTableEntity to return a LocationTable for every entry; any
            // other type throws ClassCastException before anything is saved.
            dbList.add((LocationTable) list.get(i).getDbTableEntity());
        }
        try {
            mDbUtils.saveAll(dbList);
            // Dropping the memory copy makes getLastEffectiveLocationEntity query the table again,
            // because the saved batch may hold a newer row.
            mLocationEntityLastEffective = null;
        } catch (DbException e) {
            LogController.w(TAG, "saveLocationEntityList failed, " + e.toString());
        }
    }

    /**
     * Stores one effective location, makes it the memory copy of the last location and notifies
     * LOCATION_UPDATE. The copy and the notification happen only after the insert succeeds.
     */
    public synchronized void saveLocationEntity(LocationEntity location) {
        LogController.i(TAG, "saveLocationEntity() location : " + location);
        if (location == null || !location.isEffective()) {
            LogController.i(TAG, "location is invalid," + location);
            return;
        }

        try {
            mDbUtils.save((LocationTable) location.getDbTableEntity());
            mLocationEntityLastEffective = location;
            this.notifyChanged(0, NotifyFlag.LOCATION_UPDATE, location);
        } catch (DbException e) {
            LogController.w(TAG, "updateLocationEntity save LocationTable failed, " + e.toString());
        }
    }

    /**
     * Returns the newest usable location in the window (timepoint - 2*interval, timepoint -
     * interval]. For timepoint 10:00 and a one-hour interval, it looks after 08:00 and up to 09:00
     * inclusive. Usable means a non-empty city code and positive lat and lng. Returns null when
     * nothing matches or the query fails.
     */
    public LocationEntity getLocationXIntervalAgo(long timepoint, long interval) {
        LogController.i(TAG, "getLocationXIntervalAgo() timepoint = " + WIKDateUtils.formatTimeToYYMMDDHHSS(timepoint) + " interval = " + interval);
        Selector selector = Selector.from(LocationTable.class);
        // In xUtils, orderBy with true sorts descending, so limit(1) keeps the latest row in the
        // window.
        selector.where("cityCode", "!=", "").and("lat", ">", 0).and("lng", ">", 0).and("locTimeMS", "<=", timepoint - interval).and("locTimeMS", ">", timepoint - interval - interval).orderBy("locTimeMS", true).limit(1);
        LocationTable db = null;
        try {
            db = mDbUtils.findFirst(selector);
        } catch (DbException e) {
            LogController.e(TAG, "getLocationXIntervalAgo query db failed, " + e.toString());
        }

        return db != null ? new LocationEntity(db) : null;
    }

    /**
     * Finds the usable location closest in time to timepoint, within one interval on either side.
     * It runs two queries: the latest row in [timepoint - interval, timepoint) and the earliest
     * row in [timepoint, timepoint + interval).
     */
    public LocationEntity getTimePointNearByLocation(long timepoint, long interval) {
        LogController.i(TAG, "getTimePointNearByLocation() timepoint = " + WIKDateUtils.formatTimeToYYMMDDHHSS(timepoint) + " interval = " + interval);
        Selector selectorLess = Selector.from(LocationTable.class);
        selectorLess.where("cityCode", "!=", "").and("lat", ">", 0).and("lng", ">", 0).and("locTimeMS", ">=", timepoint - interval).and("locTimeMS", "<", timepoint).orderBy("locTimeMS", true)
                .limit(1);
        Selector selectorGreaterThan = Selector.from(LocationTable.class);
        // Here false sorts ascending, so this query yields the first row at or after timepoint.
        selectorGreaterThan.where("cityCode", "!=", "").and("lat", ">", 0).and("lng", ">", 0).and("locTimeMS", ">=", timepoint).and("locTimeMS", "<", timepoint + interval).orderBy("locTimeMS", false)
                .limit(1);
        LocationTable dbLess = null;
        LocationTable dbGreaterThan = null;
        try {
            dbLess = mDbUtils.findFirst(selectorLess);
        } catch (DbException e) {
            LogController.w(TAG, "getTimePointNearByLocation query dbLess failed, " + e.toString());
        }
        try {
            dbGreaterThan = mDbUtils.findFirst(selectorGreaterThan);
        } catch (DbException e) {
            LogController.w(TAG, "getTimePointNearByLocation query dbGreaterThan failed, " + e.toString());
        }
        // -1 marks a side with no row; the distances are compared only when both rows exist.
        long intervaldbLess = -1;
        if (dbLess != null && dbLess.getLocTimeMS() > 0) {
            intervaldbLess = timepoint - dbLess.getLocTimeMS();
        }
        long intervalGreaterThan = -1;
        if (dbGreaterThan != null && dbGreaterThan.getLocTimeMS() > 0) {
            intervalGreaterThan = dbGreaterThan.getLocTimeMS() - timepoint;
        }

        // Ties go to the later row because the comparison is strict. With timepoint 1000, rows at
        // 960 and 1040 are both 40 away, so the 1040 row is returned. Rows at 970 and 1040 give 30
        // against 40, so the 970 row is returned.
        if (dbLess != null && dbGreaterThan != null) {
            return intervaldbLess < intervalGreaterThan ? new LocationEntity(dbLess) : new LocationEntity(dbGreaterThan);
        } else if (dbLess != null && dbGreaterThan == null) {
            return new LocationEntity(dbLess);
        } else if (dbLess == null && dbGreaterThan != null) {
            return new LocationEntity(dbGreaterThan);
        } else {
            return null;
        }
    }

    /**
     * Answers from mLocationEntityLastEffective when it is set. Otherwise it loads the newest
     * usable row, keeps it in the field and returns it. When the table has no usable row or the
     * query fails, it returns null and leaves the field null, so the next call queries again.
     */
    public LocationEntity getLastEffectiveLocationEntity() {
        LogController.i(TAG, "getLastEffectiveLocationEntity()");

        if (mLocationEntityLastEffective != null) {
            return mLocationEntityLastEffective;
        }

        Selector selector = Selector.from(LocationTable.class);
        selector.where("cityCode", "!=", "").and("lat", ">", 0).and("lng", ">", 0).orderBy("locTimeMS", true).limit(1);
        try {
            LocationTable db = mDbUtils.findFirst(selector);
            if (db != null) {
                mLocationEntityLastEffective = new LocationEntity(db);
                return mLocationEntityLastEffective;
            }
        } catch (DbException e) {
            LogController.w(TAG, "getLastEffectiveLocationEntity query LocationTable failed, " + e.toString());
        }

        return null;
    }

    /**
     * Returns every location strictly newer than the given time, with no usability filter and in
     * the order the query yields. Returns null rather than an empty list when nothing is found or
     * the query fails.
     */
    public ArrayList<LocationEntity> queryLocationEntityList(long milliseconds) {
        LogController.i(TAG, "queryLocationEntityList() " + WIKDateUtils.getFullYearMonthAndDay(milliseconds));
        Selector selector = Selector.from(LocationTable.class);
        selector.where("locTimeMS", ">", milliseconds);

        try {
            List<LocationTable> dbList = mDbUtils.findAll(selector);
            if (dbList != null && dbList.size() > 0) {
                ArrayList<LocationEntity> list = new ArrayList<LocationEntity>();
                for (LocationTable db : dbList) {
                    if (db != null) {
                        list.add(new LocationEntity(db));
                    }
                }
                if (list.size() > 0) {
                    return list;
                }
            }

        } catch (DbException e) {
            LogController.w(TAG, "queryLocationEntityList query LocationTable failed, " + e.toString());
        }
        return null;
    }

    /**
     * Updates the stored notification matching db by its mid when it has one, otherwise by its
     * bid. Returns false without touching the table when both keys are empty or the update throws.
     */
    private synchronized boolean updateBBSNotifyEntityInDb(BBSNotifyTable db) {
        boolean isSuccess = false;
        if (db == null) {
            return isSuccess;
        }

        WhereBuilder whereBuilder = null;
        if (!TextUtils.isEmpty(db.getMid())) {
            whereBuilder = WhereBuilder.b("mid", "=", db.getMid());
        } else if (!TextUtils.isEmpty(db.getBid())) {
            whereBuilder = WhereBuilder.b("bid", "=", db.getBid());
        } else {
            return isSuccess;
        }
        try {
            mDbUtils.update(db, whereBuilder);
            isSuccess = true;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * Deletes by mid when one is present. A bid-only notification matches only a row with an empty
     * mid and that bid, so rows that share the bid but carry a mid are left alone. Returns false
     * when both keys are empty or the delete throws.
     */
    private synchronized boolean deleteBBSNotifyEntityInDb(BBSNotifyTable db) {
        boolean isSuccess = false;
        if (db == null) {
            return isSuccess;
        }

        try {
            WhereBuilder whereBuilder = null;
            if (!TextUtils.isEmpty(db.getMid())) {
                whereBuilder = WhereBuilder.b("mid", "=", db.getMid());
            } else if (!TextUtils.isEmpty(db.getBid())) {
                whereBuilder = WhereBuilder.b("mid", "=", "").and("bid", "=", db.getBid());
            } else {
                return isSuccess;
            }
            mDbUtils.delete(BBSNotifyTable.class, whereBuilder);
            isSuccess = true;
        } catch (DbException e) {
            LogController.e(TAG, "deleteBBSNotifyEntityInDb() failed, " + e.toString());
        }
        return isSuccess;
    }

    /**
     * Replaces the whole notification table with the given list. The table is emptied first, even
     * when the list is null or empty, and that clearing sends no notification. Only effective
     * entries with a mid are stored, and BBSNOTIFY_ADD_LIST carries just those entries. userId is
     * only logged.
     */
    public synchronized void resetBBSNotifyEntityList(String userId, ArrayList<BBSNotifyEntity> list) {
        LogController.i(TAG, "resetBBSNotifyEntityList() userId = " + userId + ", size : " + (list != null ? list.size() : 0));
        try {
            mDbUtils.deleteAll(BBSNotifyTable.class);
        } catch (DbException e) {
            LogController.e(TAG, "resetBBSNotifyEntityList clear old cache failed, " + e.toString());
        }

        if (list == null || list.size() < 1) {
            return;
        }

        ArrayList<BBSNotifyEntity> saveDataList = new ArrayList<BBSNotifyEntity>();
        ArrayList<BBSNotifyTable> saveList = new ArrayList<BBSNotifyTable>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null || !list.get(i).hasMid() || !list.get(i).isEffective()) {
                continue;
            }
            saveList.add((BBSNotifyTable) list.get(i).getDbTableEntity());
            saveDataList.add(list.get(i));
        }

        if (saveList.size() >= 1) {
            try {
                mDbUtils.saveAll(saveList);
                this.notifyChanged(0, NotifyFlag.BBSNOTIFY_ADD_LIST, saveDataList);
            } catch (Exception e) {
                LogController.e(TAG, "resetBBSNotifyEntityList save new  cache failed, " + e.toString());
            }
        }
    }

    /**
     * Merges a batch of notifications. Each effective entry with a mid is updated when
     * isExistBBSNotifyEntity finds it and inserted otherwise. One list notification is sent for
     * each kind of write that succeeded.
     */
    public synchronized void saveOrUpdateBBSNotifyEntityList(String userId, ArrayList<BBSNotifyEntity> list) {
        LogController.i(TAG, "saveOrUpdateBBSNotifyEntityList() userId = " + userId + ", size : " + (list != null ? list.size() : 0));
        if (list == null || list.size() < 1) {
            return;
        }
        // Duplicates are dropped through BBSNotifyEntity's equals and hashCode. This rewrites the
        // caller's list in place, and its order becomes the set's iteration order.
        Set<BBSNotifyEntity> saleHashSet = new HashSet<BBSNotifyEntity>();
        if (list != null && list.size() > 0) {
            saleHashSet.addAll(list);
            list.clear();
            list.addAll(saleHashSet);
        }
        ArrayList<BBSNotifyEntity> saveDataList = new ArrayList<BBSNotifyEntity>();
        ArrayList<BBSNotifyEntity> updateDataList = new ArrayList<BBSNotifyEntity>();
        ArrayList<BBSNotifyTable> saveList = new ArrayList<BBSNotifyTable>();
        ArrayList<BBSNotifyTable> updateList = new ArrayList<BBSNotifyTable>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null || !list.get(i).hasMid() || !list.get(i).isEffective()) {
                continue;
            }

            // One query per entry. Entries without a mid were skipped above, so every lookup here
            // goes by mid and the bid path is never taken.
            if (isExistBBSNotifyEntity(userId, list.get(i).getMid(), list.get(i).getBid()) != null) {
                updateList.add((BBSNotifyTable) list.get(i).getDbTableEntity());
                updateDataList.add(list.get(i));
            } else {
                saveList.add((BBSNotifyTable) list.get(i).getDbTableEntity());
                saveDataList.add(list.get(i));
            }
        }
        boolean isAdd = false;
        LogController.i(TAG, "saveOrUpdateBBSNotifyEntityList()  saveList size : " + saveList.size());
        if (saveList.size() > 0) {
            try {

                mDbUtils.saveAll(saveList);
                isAdd = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        boolean isUpdate = false;
        LogController.i(TAG, "saveOrUpdateBBSNotifyEntityList()  updateList size : " + updateList.size());
        // Each update runs on its own. isUpdate becomes true when any one of them succeeds, and
        // the UPDATE_LIST notification then carries every entry queued for update, including any
        // whose own update failed.
        if (updateList.size() > 0) {
            for (int i = 0; i < updateList.size(); i++) {
                boolean result = this.updateBBSNotifyEntityInDb(updateList.get(i));
                if (result) {
                    isUpdate = result;
                }
            }
        }
        // Notifications go out only after both kinds of write have run, and additions are reported
        // first.
        if (isAdd) {
            this.notifyChanged(0, NotifyFlag.BBSNOTIFY_ADD_LIST, saveDataList);
        }
        if (isUpdate) {
            this.notifyChanged(0, NotifyFlag.BBSNOTIFY_UPDATE_LIST, updateDataList);
        }
    }

    /**
     * Single-entry form of the merge: it updates when a row with the same mid, or the same bid for
     * a mid-less entry, exists and inserts otherwise. BBSNOTIFY_UPDATE or BBSNOTIFY_ADD is sent
     * only on success. Unlike the list forms, entries without a mid are accepted here.
     */
    public synchronized void saveOrUpdateBBSNotifyEntity(String userId, BBSNotifyEntity entity) {
        LogController.i(TAG, "saveOrUpdateBBSNotifyEntity() entity = " + entity);
        if (entity == null || !entity.isEffective()) {
            LogController.d(TAG, "saveOrUpdateBBSNotifyEntity() failed ,data is invalid.");
            return;
        }
        if (this.isExistBBSNotifyEntity(userId, entity.getMid(), entity.getBid()) != null) {
            if (updateBBSNotifyEntityInDb(((BBSNotifyTable) entity.getDbTableEntity()))) {
                this.notifyChanged(0, NotifyFlag.BBSNOTIFY_UPDATE, entity);
            }
        } else {
            if (this.saveEntityInDb(entity.getDbTableEntity())) {
                this.notifyChanged(0, NotifyFlag.BBSNOTIFY_ADD, entity);
            }
        }
    }

    /**
     * Returns the stored notification as an entity, or null when none matches, both keys are empty
     * or the query fails. A non-empty mid wins; a match by bid requires the row's mid to be empty.
     * userId is only logged and does not filter the rows.
     */
    public BBSNotifyEntity isExistBBSNotifyEntity(String userId, String mid, String bid) {
        LogController.i(TAG, "isExistBBSNotifyEntity() userId = " + userId + ",mid = " + mid + ",bid = " + bid);
        Selector selector = Selector.from(BBSNotifyTable.class);
        if (!TextUtils.isEmpty(mid)) {
            selector.where("mid", "=", mid);
        } else if (!TextUtils.isEmpty(bid)) {
            selector.where("mid", "=", "").and("bid", "=", bid);
        } else {
            return null;
        }

        try {
            BBSNotifyTable db = mDbUtils.findFirst(selector);
            if (db != null) {
                return new BBSNotifyEntity(db);
            }
        } catch (DbException e) {
            LogController.w("isExistBBSNotifyEntity query BBSNotifyTable failed", e);
        }
        return null;
    }

    /**
     * Counts unread rows whose time is strictly greater than milliseconds by loading them all and
     * taking the list size. Returns 0 on failure; userId is only logged.
     */
    public int queryBBSNotifyUnReadCount(String userId, long milliseconds) {
        LogController.i(TAG, "queryBBSNotifyUnReadCount() userId = " + userId);
        Selector selector = Selector.from(BBSNotifyTable.class);
        selector.where("isRead", "=", 0).and("time", ">", milliseconds);

        try {
            List<BBSNotifyTable> dbList = mDbUtils.findAll(selector);
            if (dbList != null && dbList.size() > 0) {
                return dbList.size();
            }

        } catch (DbException e) {
            LogController.w("getBBSNotifyUnReadCount query BBSNotifyTable unread list failed", e);
        }
        return 0;
    }

    /**
     * Same count as the overload above, but with no time bound.
     */
    public int queryBBSNotifyUnReadCount(String userId) {
        LogController.i(TAG, "queryBBSNotifyUnReadCount() userId = " + userId);
        Selector selector = Selector.from(BBSNotifyTable.class);
        selector.where("isRead", "=", 0);

        try {
            List<BBSNotifyTable> dbList = mDbUtils.findAll(selector);
            if (dbList != null && dbList.size() > 0) {
                return dbList.size();
            }

        } catch (DbException e) {
            LogController.w("getBBSNotifyUnReadCount query BBSNotifyTable unread list failed", e);
        }
        return 0;
    }

    /**
     * Lists the notifications that have a mid, limited to the given type codes when any are
     * passed, newest first. Returns null when nothing matches or the query fails; passing no types
     * lists every type.
     */
    public ArrayList<BBSNotifyEntity> queryBBSNotifyEntityList(String userId, int... types) {
        LogController.i(TAG, "queryBBSNotifyEntityList() userId = " + userId);
        Selector selector = Selector.from(BBSNotifyTable.class).where("mid", "!=", "");
        if (types != null && types.length > 0) {
            selector.and("type", "IN", types);
        }
        selector.orderBy("time", true);
        try {
            List<BBSNotifyTable> dbList = mDbUtils.findAll(selector);
            if (dbList != null && dbList.size() > 0) {
                ArrayList<BBSNotifyEntity> list = new ArrayList<BBSNotifyEntity>();
                for (int i = 0; i < dbList.size(); i++) {
                    list.add(new BBSNotifyEntity(dbList.get(i)));
                }
                if (list != null && list.size() > 0) {
                    LogController.i(TAG, "***************** before : " + list.size());
                    // The set removes duplicates by BBSNotifyEntity equality but loses the query's
                    // order, so the list is sorted again with WIKSortByTimeUtils.
                    Set<BBSNotifyEntity> notifyHashSet = new HashSet<BBSNotifyEntity>();
                    notifyHashSet.addAll(list);
                    list.clear();
                    list.addAll(notifyHashSet);
                    Collections.sort(list, new WIKSortByTimeUtils(true));
                    LogController.i(TAG, "***************** after : " + notifyHashSet.size());

                }
                return list;
            }

        } catch (DbException e) {
            LogController.w("queryBBSNotifyEntityList query BBSNotifyTable list failed", e);
        }
        return null;
    }

    /**
     * Loads the stored notification by mid or bid, sets it read, writes it back through
     * updateBBSNotifyEntityInDb and notifies BBSNOTIFY_UPDATE with the updated entity. Nothing
     * happens when no row is found.
     */
    public synchronized void updateBBSNotifyEntityReadState(String userId, String mid, String bid) {
        LogController.i(TAG, "updateBBSNotifyEntityReadState() userId = " + userId + ", mid = " + mid + ",bid = " + bid);
        if (TextUtils.isEmpty(mid) && TextUtils.isEmpty(bid)) {
            LogController.d(TAG, "updateBBSNotifyEntityReadState() failed ,params is invalid.");
            return;
        }
        BBSNotifyEntity entity = isExistBBSNotifyEntity(userId, mid, bid);
        if (entity == null) {
            return;
        }
        entity.setRead(true);
        if (updateBBSNotifyEntityInDb(entity.getDbTableEntity())) {
            this.notifyChanged(0, NotifyFlag.BBSNOTIFY_UPDATE, entity);
        }
    }

    /**
     * Also marks the caller's entity objects read in memory, then marks their rows read in one SQL
     * update through the String... overload. Entries without a mid are neither changed nor sent.
     */
    public synchronized void updateBBSNotifyEntityListReadState(String userId, ArrayList<BBSNotifyEntity> notifyList) {
        LogController.i(TAG, "updateBBSNotifyEntityListReadState() userId = " + userId + ", notifyList = " + notifyList);
        if (notifyList == null || notifyList.size() < 1) {
            LogController.w(TAG, "updateBBSNotifyEntityListReadState() failed, notifylist is null");
            return;
        }
        ArrayList<String> midList = new ArrayList<String>();
        for (int i = 0; i < notifyList.size(); i++) {
            if (notifyList.get(i) == null || !notifyList.get(i).hasMid()) {
                continue;
            }
            notifyList.get(i).setRead(true);
            if (notifyList.get(i).hasMid()) {
                midList.add(notifyList.get(i).getMid());
            }
        }

        if (midList.size() >= 1) {
            this.updateBBSNotifyEntityListReadState(userId, midList.toArray(new String[midList.size()]));
        }
    }

    /**
     * Issues one UPDATE covering all the given mids and notifies BBSNOTIFY_UPDATE_READ_LIST with
     * the array as passed, empty ids included. Returns without any write when no id is non-empty.
     */
    public synchronized void updateBBSNotifyEntityListReadState(String userId, String... mids) {
        LogController.i(TAG, "updateBBSNotifyEntityListReadState() userId = " + userId + ", mids = " + mids);
        if (mids == null || mids.length < 1) {
            LogController.w(TAG, "updateBBSNotifyEntityListReadState() failed, mids is null");
            return;
        }

        // mids are quoted into the SQL literal, so embedded quotes are doubled
        String midSqlStr = "";
        // For mids {"a", "", "b'c"}, the loop builds 'a','b''c': the empty id is skipped and the
        // quote inside b'c is doubled.
        for (int i = 0; i < mids.length; i++) {
            if (TextUtils.isEmpty(mids[i])) {
                continue;
            }
            if (TextUtils.isEmpty(midSqlStr)) {
                midSqlStr = "'" + mids[i].replace("'", "''") + "'";
            } else {
                midSqlStr += (",'" + mids[i].replace("'", "''") + "'");
            }
        }
        if (TextUtils.isEmpty(midSqlStr)) {
            return;
        }
        String sql;
        try {

            // The table name is written out literally, so it must match the table BBSNotifyTable
            // is stored under. This statement does not go through the entity mapping that the
            // other writes use.
            sql = "UPDATE bbsnotifyv0120151024 SET isRead = 1" + " WHERE mid IN (" + midSqlStr + ")";
            mDbUtils.execNonQuery(sql);
            this.notifyChanged(0, NotifyFlag.BBSNOTIFY_UPDATE_READ_LIST, mids);
        } catch (DbException e) {
            LogController.e(TAG, "updateBBSNotifyEntityListReadState failed, " + e.toString());
        }
    }

    /**
     * Deletes one effective notification, by mid or by bid for a mid-less row. BBSNOTIFY_DELETE is
     * sent whenever the delete ran without error, even if no row matched.
     */
    public synchronized void deleteBBSNotifyEntity(BBSNotifyEntity entity) {
        LogController.i(TAG, "deleteBBSNotifyEntity() entity = " + entity);
        if (entity == null || !entity.isEffective()) {
            LogController.d(TAG, "deleteBBSNotifyEntity() failed ,data is invalid.");
            return;
        }
        if (deleteBBSNotifyEntityInDb(entity.getDbTableEntity())) {
            this.notifyChanged(0, NotifyFlag.BBSNOTIFY_DELETE, entity);
        }
    }

    /**
     * Collects the mids of the effective entries and deletes them in one statement. Entries
     * without a mid are skipped, so bid-only notifications stay stored.
     */
    public synchronized void deleteBBSNotifyEntityList(String userId, ArrayList<BBSNotifyEntity> notifyList) {
        LogController.i(TAG, "deleteBBSNotifyEntityList() userId = " + userId + ", notifyList = " + notifyList);
        if (notifyList == null || notifyList.size() < 1) {
            LogController.w(TAG, "deleteBBSNotifyEntityList() failed, notifylist is null");
            return;
        }
        ArrayList<String> midArray = new ArrayList<String>();
        for (int i = 0; i < notifyList.size(); i++) {
            if (notifyList.get(i) == null || !notifyList.get(i).isEffective()) {
                continue;
            }
            if (notifyList.get(i).hasMid()) {
                midArray.add(notifyList.get(i).getMid());
            }
        }
        if (midArray.size() >= 1) {
            this.deleteBBSNotifyEntityList(userId, midArray.toArray(new String[midArray.size()]));
        }
    }

    /**
     * Deletes every row whose mid is in the array and notifies BBSNOTIFY_DELETE_LIST with the
     * array. A failure is logged at info level and sends nothing.
     */
    public synchronized void deleteBBSNotifyEntityList(String userId, String... mids) {
        LogController.i(TAG, "deleteBBSNotifyEntityList() userId = " + userId + ", mids = " + mids);
        if (mids != null && mids.length >= 1) {
            WhereBuilder whereBuilder = WhereBuilder.b("mid", "IN", mids);
            try {
                mDbUtils.delete(BBSNotifyTable.class, whereBuilder);
                this.notifyChanged(0, NotifyFlag.BBSNOTIFY_DELETE_LIST, mids);
            } catch (DbException e) {
                LogController.i(TAG, "deleteBBSNotifyEntityList()  with mid failed,  " + e.toString());
            }
        } else {
            LogController.w(TAG, "deleteBBSNotifyEntityList() failed, mids is null");
        }

    }

    /**
     * Marks every unread notification read. It loads the unread rows, sets isRead to 1 on each,
     * writes only that column back with updateAll, and notifies BBSNOTIFY_UPDATE_LIST with the
     * updated entities. Nothing is sent when there are no unread rows or the query fails; userId
     * is only logged.
     */
    public synchronized void clearAllBBSNotifyEntityReadState(String userId) {
        LogController.i(TAG, "clearAllBBSNotifyEntityReadState() userId = " + userId);
        Selector selector = Selector.from(BBSNotifyTable.class).where("isRead", "=", 0);
        List<BBSNotifyTable> dbList = null;
        try {
            dbList = mDbUtils.findAll(selector);
        } catch (DbException e1) {
            LogController.d(TAG, "clearAllBBSNotifyEntityReadState() query all failed," + e1.toString());
        }
        if (dbList == null || dbList.size() <= 0) {
            return;
        }
        ArrayList<BBSNotifyEntity> dataList = new ArrayList<BBSNotifyEntity>();
        for (int i = 0; i < dbList.size(); i++) {
            BBSNotifyTable db = dbList.get(i);
            db.setIsRead(1);
            BBSNotifyEntity entity = new BBSNotifyEntity(db);
            dataList.add(entity);
            dbList.set(i, db);
        }
        try {
            mDbUtils.updateAll(dbList, "isRead");
            this.notifyChanged(0, NotifyFlag.BBSNOTIFY_UPDATE_LIST, dataList);
        } catch (DbException e) {
            LogController.d(TAG, "clearAllBBSNotifyEntityReadState() update all failed," + e.toString());
        }
    }

    /**
     * Empties the notification table for all users, not just userId; userId only travels in the
     * BBSNOTIFY_DELETE_ALL payload.
     */
    public synchronized void clearBBSNotifyEntity(String userId) {
        LogController.i(TAG, "clearBBSNotifyEntity() userId = " + userId);
        try {
            mDbUtils.deleteAll(BBSNotifyTable.class);

            this.notifyChanged(0, NotifyFlag.BBSNOTIFY_DELETE_ALL, userId);
        } catch (DbException e) {
            LogController.e("clearBBSNotifyEntity() failed,userId = " + userId + "," + e.toString());
        }
    }

    /**
     * Returns the memory copy, reloading the first table row only when the copy is missing or not
     * effective. If the stored row is also not effective, the old copy comes back unchanged, which
     * can be null.
     */
    public LoginUserInfoEntity getLoginUserInfoEntity() {
        LogController.i(TAG, "getLoginUserInfoEntity()");
        if (mLoginUserInfoEntity == null || !mLoginUserInfoEntity.isEffective()) {
            Selector selector = Selector.from(LoginUserInfoTable.class);
            try {
                LoginUserInfoTable db = mDbUtils.findFirst(selector);
                if (db != null && db.isEffective()) {
                    mLoginUserInfoEntity = new LoginUserInfoEntity(db);
                }
            } catch (DbException e) {
                LogController.w("getLoginUserInfoEntity query UserInfoTable failed", e);
            }
        }

        return mLoginUserInfoEntity;
    }

    /**
     * Takes the new user into memory before any write, so the memory copy changes even if the
     * database write fails. When the stored user has the same id, that row is updated; otherwise
     * the table is emptied and the new row inserted, leaving one user row when the delete
     * succeeds. USER_UPDATE is sent only after a successful write.
     */
    public void saveOrUpdateLoginUserInfo(LoginUserInfoEntity loginUserInfoEntity) {
        LogController.i(TAG, "saveOrUpdateLoginUserInfo() loginUserInfoEntity : " + loginUserInfoEntity);
        if (loginUserInfoEntity == null || !loginUserInfoEntity.isEffective()) {
            LogController.d(TAG, "saveOrUpdateLoginUserInfo failed, data is not effective!!!");
            return;
        }
        mLoginUserInfoEntity = loginUserInfoEntity;
        if (this.isExistLoginUserInfo(loginUserInfoEntity.getUserId()) != null) {
            if (updateLoginUserInfoEntityInDb(((LoginUserInfoTable) loginUserInfoEntity.getDbTableEntity()))) {
                this.notifyChanged(0, NotifyFlag.USER_UPDATE, loginUserInfoEntity);
            }
        } else {
            try {
                mDbUtils.deleteAll(LoginUserInfoTable.class);
            } catch (DbException e) {
                LogController.w("saveOrUpdateLoginUserInfo deleteAll UserInfoTable failed", e);
            }
            if (this.saveEntityInDb(loginUserInfoEntity.getDbTableEntity())) {
                this.notifyChanged(0, NotifyFlag.USER_UPDATE, loginUserInfoEntity);
            }
        }
    }

    /**
     * Updates the row whose user_id equals the entity's id. Returns true whenever xUtils did not
     * throw, whether or not a row matched.
     */
    private synchronized boolean updateLoginUserInfoEntityInDb(LoginUserInfoTable userInfoTable) {
        LogController.i(TAG, "updateLoginUserInfoEntityInDb() userInfoTable = " + userInfoTable);
        boolean isSuccess = false;
        if (userInfoTable == null) {
            return isSuccess;
        }
        WhereBuilder whereBuilder = WhereBuilder.b("user_id", "=", userInfoTable.getUserId());
        try {
            mDbUtils.update(userInfoTable, whereBuilder);
            isSuccess = true;
        } catch (DbException e) {
            LogController.w("updateLoginUserInfoEntityInDb failed", e);
        }
        return isSuccess;
    }

    /**
     * Checks only the first stored row, in line with the single-row layout
     * saveOrUpdateLoginUserInfo keeps. Returns that row as an entity when its id equals userId,
     * and null for an empty id, no rows, a different id or a query failure.
     */
    public synchronized LoginUserInfoEntity isExistLoginUserInfo(String userId) {
        LogController.i(TAG, "isExistLoginUserInfo() userId = " + userId);
        if (TextUtils.isEmpty(userId)) {
            LogController.d(TAG, "isExistLoginUserInfo() failed, data is invalid.");
            return null;
        }

        Selector selector = Selector.from(LoginUserInfoTable.class);
        try {
            List<LoginUserInfoTable> dblist = mDbUtils.findAll(selector);
            if (dblist != null && dblist.size() > 0) {
                LoginUserInfoTable db = dblist.get(0);
                if (db != null && !TextUtils.isEmpty(db.getUserId()) && userId.equals(db.getUserId())) {
                    return new LoginUserInfoEntity(db);
                }
            }

        } catch (DbException e) {
            LogController.w("isExistLoginUserInfo query UserInfoTable failed", e);
        }
        return null;
    }

    /**
     * Called from initDb. Loads the stored user into memory, or, when the table is empty or its
     * first row is not effective, inserts a row carrying WIKNetConfig's default user id. If the
     * database throws, the memory copy still gets an entity with the default id, so this method
     * never leaves the copy null.
     */
    private synchronized void initLoginUserTable() {
        LogController.i(TAG, "initLoginUserTable()");

        Selector selector = Selector.from(LoginUserInfoTable.class);
        try {
            LoginUserInfoTable db = mDbUtils.findFirst(selector);
            if (db != null && db.isEffective()) {
                mLoginUserInfoEntity = new LoginUserInfoEntity(db);
            } else {
                LoginUserInfoTable createUser = new LoginUserInfoTable();
                createUser.setUserId(WIKNetConfig.getDefaultUserId());
                mDbUtils.save(createUser);
                mLoginUserInfoEntity = new LoginUserInfoEntity(createUser);
            }
        } catch (DbException e) {
            LogController.e(TAG, "initLoginUserTable failed, " + e.toString());
            mLoginUserInfoEntity = new LoginUserInfoEntity();
            mLoginUserInfoEntity.setUserId(WIKNetConfig.getDefaultUserId());
        }
    }

    /**
     * Logout reset: empties the user table and inserts a row with the default user id, which also
     * becomes the memory copy. The memory copy is replaced even if the insert fails, while
     * USER_UPDATE is sent only when the insert succeeds.
     */
    public synchronized void deleteLoginUserTable() {
        LogController.i(TAG, "deleteLoginUserTable()");
        try {
            mDbUtils.deleteAll(LoginUserInfoTable.class);
            LoginUserInfoTable createUser = new LoginUserInfoTable();
            createUser.setUserId(WIKNetConfig.getDefaultUserId());
            mLoginUserInfoEntity = new LoginUserInfoEntity(createUser);
            if (this.saveEntityInDb(createUser)) {
                this.notifyChanged(0, NotifyFlag.USER_UPDATE, mLoginUserInfoEntity);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first CacheDataTable row with the given type code, or null when there is none or
     * the query fails.
     */
    private synchronized CacheDataTable isExistCacheData(int cacheType) {
        CacheDataTable db = null;
        Selector selector = Selector.from(CacheDataTable.class);
        WhereBuilder whereBuilder = WhereBuilder.b("cacheType", "=", cacheType);
        selector.where(whereBuilder);
        try {
            db = mDbUtils.findFirst(selector);
        } catch (DbException e) {
            LogController.d(TAG, "saveOrUpdateCacheData() query cache failed,error : " + e.toString());
        }
        LogController.i(TAG, "isExistCacheData() cacheType = " + cacheType + ", isExist = " + (db != null));

        return db;
    }

    /**
     * Keeps one entry per cache type. When a row of that type exists, every row of the type is
     * updated with the new data; otherwise a new row is inserted. Failures are only logged, and no
     * notification is sent either way.
     */
    public synchronized void saveOrUpdateCacheData(CacheDataEntity data) {
        LogController.i(TAG, "saveOrUpdateCacheData() data = " + data);
        if (data == null || !data.isEffective()) {
            LogController.d(TAG, "saveOrUpdateCacheData() failed,data is null or data is not effective");
            return;
        }
        CacheDataTable db = null;
        Selector selector = Selector.from(CacheDataTable.class);
        WhereBuilder whereBuilder = WhereBuilder.b("cacheType", "=", data.getCacheType().valueOf());
        selector.where(whereBuilder);

        db = this.isExistCacheData(data.getCacheType().valueOf());
        if (db != null) {
            try {
                mDbUtils.update(data.getDbTableEntity(), whereBuilder);
            } catch (DbException e) {
                LogController.d(TAG, "saveOrUpdateCacheData() update cache failed,error : " + e.toString());
            }
        } else {
            try {
                mDbUtils.save(data.getDbTableEntity());
            } catch (DbException e) {
                LogController.d(TAG, "saveOrUpdateCacheData() save cache failed,error : " + e.toString());
            }
        }
    }

    /**
     * Returns the cached entry for the type. Returns null when the type code is negative, no row
     * exists, or CacheDataEntity rejects the stored data with an IllegalArgumentException. userId
     * is only logged.
     */
    public synchronized CacheDataEntity queryCacheData(CacheType cacheType, String userId) {
        LogController.i(TAG, "queryCacheData() cacheType = " + cacheType + ",userId=" + userId);
        CacheDataEntity cache = null;

        if (cacheType.valueOf() < 0) {
            LogController.d(TAG, "queryCacheData() failed,data is invalid.");
            return null;
        }

        CacheDataTable db = this.isExistCacheData(cacheType.valueOf());

        if (db != null) {
            try {
                cache = new CacheDataEntity(db);
            } catch (IllegalArgumentException e) {
                LogController.e(TAG, "queryCacheData() parser error," + e.toString());
            }
        }
        return cache;
    }

    /**
     * Finds the per-user row for tClass's canonical name and the tag, and rebuilds it as a
     * UserCacheDataEntity of tClass. Returns null for an empty user id, a missing row, or data the
     * constructor rejects with an IllegalArgumentException.
     */
    public synchronized <T> UserCacheDataEntity<T> queryUserCacheData(Class<T> tClass, String tag, String userId) {
        LogController.i(TAG, "UserCacheDataEntity() name = " + tClass.getCanonicalName() + ",tag=" + tag + ",userId=" + userId);
        UserCacheDataEntity<T> cache = null;
        if (tClass == null || TextUtils.isEmpty(userId)) {
            LogController.d(TAG, "UserCacheDataEntity() failed,object is invalid.");
            return null;
        }

        UserCacheDataTable db = this.isExistUserCacheData(userId, tClass.getCanonicalName(), tag);
        if (db != null) {
            try {
                cache = new UserCacheDataEntity<T>(tClass, db);
            } catch (IllegalArgumentException e) {
                LogController.e(TAG, "UserCacheDataEntity() parser error," + e.toString());
            }
        }
        return cache;
    }

    /**
     * The row key is the user id plus the cache name. An empty tag adds no tag condition, so it
     * matches the first row for that user and name whatever its tag; the credit-bind lookups rely
     * on this by passing a null tag.
     */
    private UserCacheDataTable isExistUserCacheData(String userId, String name, String tag) {
        UserCacheDataTable db = null;
        Selector selector = Selector.from(UserCacheDataTable.class);
        WhereBuilder whereBuilder = WhereBuilder.b("userId", "=", userId).and("cacheName", "=", name);
        if (!TextUtils.isEmpty(tag)) {
            whereBuilder.and("cacheTag", "=", tag);
        }
        selector.where(whereBuilder);
        try {
            db = mDbUtils.findFirst(selector);
        } catch (DbException e) {
            LogController.d(TAG, "saveOrUpdateUserCacheData() query cache failed,error : " + e.toString());
        }
        LogController.i(TAG, "isExistUserCacheData() userId = " + userId + ", isExist = " + (db != null));

        return db;
    }

    /**
     * Writes the per-user cache for data's user, tclass and tag: it updates the rows matching all
     * three when isExistUserCacheData finds one, and inserts otherwise. An untagged CityEntity
     * write also sends CITY_UPDATE. The assistant notification at the end is sent whether or not
     * the write succeeded.
     */
    public synchronized <T> void saveOrUpdateUserCacheData(UserCacheDataEntity<T> data, Class<T> tclass) {
        LogController.i(TAG, "saveOrUpdateUserCacheData() data = " + data);

        if (data == null) {
            LogController.d(TAG, "saveOrUpdateUserCacheData() failed,data is null");
            return;
        }
        UserCacheDataTable db = null;
        Selector selector = Selector.from(UserCacheDataTable.class);
        WhereBuilder whereBuilder = WhereBuilder.b("userId", "=", data.getUserId()).and("cacheName", "=", tclass.getCanonicalName()).and("cacheTag", "=", data.getTag());
        selector.where(whereBuilder);

        db = this.isExistUserCacheData(data.getUserId(), tclass.getCanonicalName(), data.getTag());
        if (db != null) {
            try {

                db = (UserCacheDataTable) data.getDbUserTableEntity(tclass);
                mDbUtils.update(db, whereBuilder);
                // The class check compares names ignoring case and requires the payload to be a
                // CityEntity. Tagged city caches are written without any notification.
                if (CityEntity.class.getName().equalsIgnoreCase(tclass.getName()) && data.getData() != null && data.getData() instanceof CityEntity && TextUtils.isEmpty(data.getTag())) {
                    this.notifyChanged(0, NotifyFlag.CITY_UPDATE, data.getData());
                }
            } catch (DbException e) {
                LogController.d(TAG, "saveOrUpdateUserCacheData() update cache failed,error : " + e.toString());
            }
        } else {
            try {
                mDbUtils.save(data.getDbUserTableEntity(tclass));
                if (CityEntity.class.getName().equalsIgnoreCase(tclass.getName()) && data.getData() != null && data.getData() instanceof CityEntity && TextUtils.isEmpty(data.getTag())) {
                    this.notifyChanged(0, NotifyFlag.CITY_UPDATE, data.getData());
                }
            } catch (DbException e) {
                LogController.d(TAG, "saveOrUpdateUserCacheData() save cache failed,error : " + e.toString());
            }
        }
        // The form assistant's screens re-read their untagged cache when it changes.
        if (UserFormAssistantEntity.class.getName().equals(tclass.getName()) && TextUtils.isEmpty(data.getTag())) {
            this.notifyChanged(0, NotifyFlag.BBSNOTIFY_UPDATE_USER_ASSISTANT, data.getData());
        }
    }

    /**
     * Returns the bound-card list only when its cache time falls on the current day according to
     * WIKDateUtils.isToday. An older cache, a missing one or a failed lookup gives null; the
     * stored list itself may also be null or empty.
     */
    public ArrayList<CreditBindEntity> queryCreditBindListCache(String userId) {
        LogController.i(TAG, "queryCreditBindListCache() userId = " + userId);
        UserCacheDataEntity<CreditBindEntity> creditBindCache = queryUserCacheData(CreditBindEntity.class, null, userId);
        if (creditBindCache != null && WIKDateUtils.isToday(creditBindCache.getCacheTime())) {
            return creditBindCache.getDataList();
        } else {
            return null;
        }
    }

    /**
     * Replaces the user's whole bound-card list and its cache time, updating the existing row or
     * inserting a new one. CREDITBIND_RESET_LIST is sent with the list on success.
     */
    public void resetCreditBindListCache(String userId, ArrayList<CreditBindEntity> creditBindList, long cacheTime) {
        LogController.i(TAG, "resetCreditBindListCache() creditBindList = " + creditBindList + ", cacheTime = " + cacheTime);
        UserCacheDataEntity<CreditBindEntity> data = new UserCacheDataEntity<CreditBindEntity>();
        data.setUserId(userId);
        data.setCacheTime(cacheTime);
        data.setDataList(creditBindList);

        UserCacheDataTable db = null;
        Selector selector = Selector.from(UserCacheDataTable.class);
        // This condition has no tag, so an update rewrites every CreditBindEntity cache row of the
        // user.
        WhereBuilder whereBuilder = WhereBuilder.b("userId", "=", data.getUserId()).and("cacheName", "=", CreditBindEntity.class.getCanonicalName());
        selector.where(whereBuilder);

        db = this.isExistUserCacheData(data.getUserId(), CreditBindEntity.class.getCanonicalName(), null);
        if (db != null) {
            try {
                mDbUtils.update(data.getDbUserTableEntity(CreditBindEntity.class), whereBuilder);
                this.notifyChanged(0, NotifyFlag.CREDITBIND_RESET_LIST, creditBindList);
            } catch (DbException e) {
                LogController.d(TAG, "resetCreditBindListCache() update cache failed,error : " + e.toString());
            }
        } else {
            try {
                mDbUtils.save(data.getDbUserTableEntity(CreditBindEntity.class));
                this.notifyChanged(0, NotifyFlag.CREDITBIND_RESET_LIST, creditBindList);
            } catch (DbException e) {
                LogController.d(TAG, "resetCreditBindListCache() save cache failed,error : " + e.toString());
            }
        }
    }

    /**
     * Upserts one binding into the cached list. An entry whose bindId equals the new one, ignoring
     * case, is replaced in place; otherwise the binding is appended. With stored ids "x1" and
     * "x2", a binding with id "X1" replaces the first entry and the list keeps two entries.
     * CREDITBIND_UPSERT is then sent with the binding.
     */
    public void saveOrUpdateCreditBindCache(String userId, CreditBindEntity creditBindEntity, long cacheTime) {
        LogController.i(TAG, "saveOrUpdateCreditBindCache() creditBindEntity = " + creditBindEntity + ", cacheTime = " + cacheTime);
        if (creditBindEntity == null || !creditBindEntity.isEffective()) {
            LogController.w(TAG, "saveOrUpdateCreditBindCache() failed, data is invalid.");
            return;
        }

        UserCacheDataEntity<CreditBindEntity> creditBindCache = queryUserCacheData(CreditBindEntity.class, null, userId);
        // Recorded before the cache object is replaced below, so an existing row whose list is
        // empty is updated instead of a second row being inserted.
        boolean isExistCache = false;
        if (creditBindCache != null) {
            isExistCache = true;
        }
        if (creditBindCache == null || creditBindCache.getDataList() == null || creditBindCache.getDataList().size() <= 0) {
            // cacheTime is used only here, when a fresh cache is built. An existing cache keeps
            // its stored time, and that stored time is what queryCreditBindListCache compares with
            // today.
            ArrayList<CreditBindEntity> cacheList = new ArrayList<CreditBindEntity>(1);
            cacheList.add(creditBindEntity);

            creditBindCache = new UserCacheDataEntity<CreditBindEntity>();
            creditBindCache.setUserId(userId);
            creditBindCache.setCacheTime(cacheTime);
            creditBindCache.setDataList(cacheList);
        } else {
            boolean isUpdate = false;
            int size = creditBindCache.getDataList().size();
            for (int i = 0; i < size; i++) {
                // The new binding's getBindId is dereferenced here, so it must not return null.
                if (creditBindCache.getDataList().get(i) == null || !creditBindEntity.getBindId().equalsIgnoreCase(creditBindCache.getDataList().get(i).getBindId())) {
                    continue;
                }
                creditBindCache.getDataList().set(i, creditBindEntity);
                isUpdate = true;
                break;
            }
            if (!isUpdate) {
                creditBindCache.getDataList().add(creditBindEntity);
            }
        }
        try {
            if (isExistCache) {
                WhereBuilder whereBuilder = WhereBuilder.b("userId", "=", userId).and("cacheName", "=", CreditBindEntity.class.getCanonicalName());
                mDbUtils.update(creditBindCache.getDbUserTableEntity(CreditBindEntity.class), whereBuilder);
            } else {
                mDbUtils.save(creditBindCache.getDbUserTableEntity(CreditBindEntity.class));
            }

            this.notifyChanged(0, NotifyFlag.CREDITBIND_UPSERT, creditBindEntity);
        } catch (DbException e) {
            LogController.d(TAG, "saveOrUpdateCreditBindCache() update failed,error : " + e.toString());
        }
    }

    /**
     * Sets the repayment flag on the first cached binding whose bindId matches, ignoring case, and
     * writes the list back. With no match, the list is written back unchanged and
     * CREDITBIND_UPSERT carries null. With no cache row at all, nothing happens.
     */
    public void updateCreditBindPaymentStatus(String userId, String bindId, boolean isRepayment) {
        LogController.i(TAG, "updateCreditBindPaymentStatus() userId = " + userId + ", bindId = " + bindId + ", isRepayment = " + isRepayment);
        if (TextUtils.isEmpty(bindId)) {
            LogController.w(TAG, "updateCreditBindPaymentStatus() failed, bindId is invalid.");
            return;
        }

        UserCacheDataEntity<CreditBindEntity> creditBindCache = queryUserCacheData(CreditBindEntity.class, null, userId);
        if (creditBindCache == null) {
            LogController.w(TAG, "updateCreditBindPaymentStatus() failed, no cache.");
            return;
        }
        CreditBindEntity creditBindEntity = null;

        if (creditBindCache != null && creditBindCache.getDataList() != null && creditBindCache.getDataList().size() > 0) {
            int size = creditBindCache.getDataList().size();
            for (int i = 0; i < size; i++) {
                if (creditBindCache.getDataList().get(i) == null || !bindId.equalsIgnoreCase(creditBindCache.getDataList().get(i).getBindId())) {
                    continue;
                }
                creditBindCache.getDataList().get(i).setHasRepayment(isRepayment);
                creditBindEntity = creditBindCache.getDataList().get(i);
                break;
            }
        }
        try {
            WhereBuilder whereBuilder = WhereBuilder.b("userId", "=", userId).and("cacheName", "=", CreditBindEntity.class.getCanonicalName());
            mDbUtils.update(creditBindCache.getDbUserTableEntity(CreditBindEntity.class), whereBuilder);
            this.notifyChanged(0, NotifyFlag.CREDITBIND_UPSERT, creditBindEntity);
        } catch (DbException e) {
            LogController.d(TAG, "updateCreditBindPaymentStatus() update failed,error : " + e.toString());
        }
    }

    /**
     * Removes the first cached binding whose bindId matches, ignoring case, writes the shortened
     * list back and notifies CREDITBIND_DELETE with the id. No cache, an empty list or no match
     * changes nothing. cacheTime is only logged, and the stored cache time is kept.
     */
    public void deleteCreditBindCache(String userId, String bindId, long cacheTime) {
        LogController.i(TAG, "deleteCreditBindCache() bindId = " + bindId + ", cacheTime = " + cacheTime);
        if (TextUtils.isEmpty(bindId)) {
            LogController.w(TAG, "deleteCreditBindCache() failed, bindId is null.");
            return;
        }

        UserCacheDataEntity<CreditBindEntity> creditBindCache = queryUserCacheData(CreditBindEntity.class, null, userId);
        if (creditBindCache == null || creditBindCache.getDataList() == null || creditBindCache.getDataList().size() <= 0) {
            return;
        } else {
            int size = creditBindCache.getDataList().size();
            boolean isDeleted = false;
            for (int i = 0; i < size; i++) {
                if (creditBindCache.getDataList().get(i) == null || !bindId.equalsIgnoreCase(creditBindCache.getDataList().get(i).getBindId())) {
                    continue;
                }
                // The break right after the removal ends the loop before the size captured earlier
                // could index past the shortened list.
                creditBindCache.getDataList().remove(i);
                isDeleted = true;
                break;
            }
            if (isDeleted) {
                try {
                    WhereBuilder whereBuilder = WhereBuilder.b("userId", "=", userId).and("cacheName", "=", CreditBindEntity.class.getCanonicalName());
                    mDbUtils.update(creditBindCache.getDbUserTableEntity(CreditBindEntity.class), whereBuilder);
                    this.notifyChanged(0, NotifyFlag.CREDITBIND_DELETE, bindId);
                } catch (DbException e) {
                    LogController.d(TAG, "deleteCreditBindCache() update after deleted failed,error : " + e.toString());
                    return;
                }
            }
        }
    }

    /**
     * Splits one ads response into a cache row per source type, tagged cityId + "_" + type. Each
     * ad whose getFromType equals a type goes to that type's row and is taken out of the working
     * copy. A type with no ads stores an empty list, which overwrites its earlier cache. Example:
     * ads a(banner), b(list), c(banner), types banner and list, city 10: "10_banner" stores a and
     * c, "10_list" stores b. Empty type names are skipped.
     */
    public void saveOrUpdateAdsListCache(String userId, String cityId, long cacheTime, ArrayList<AdsEntity> adsCallBackList, String... fromTypeArray) {
        LogController.i(TAG, "saveOrUpdateAdsListCache() cityId = " + cityId + ", userId = " + userId + ", cacheTime = " + cacheTime + ", adsList = " + adsCallBackList + ", fromTypeArray = "
                + fromTypeArray);
        if (fromTypeArray == null || fromTypeArray.length < 1) {
            LogController.i(TAG, "saveOrUpdateAdsListCache() failed,  fromTypeArray is null.");
            return;
        }

        // Working copy, so the removals below leave the caller's list unchanged.
        ArrayList<AdsEntity> adsList = new ArrayList<AdsEntity>();
        adsList.addAll(adsCallBackList);
        ArrayList<AdsEntity> tmpList = new ArrayList<AdsEntity>();
        // One entity and one tmpList are reused for every type. Each saveOrUpdateUserCacheData
        // call converts and writes them before the next iteration changes them.
        UserCacheDataEntity<AdsEntity> adsListCache = new UserCacheDataEntity<AdsEntity>();
        adsListCache.setUserId(userId);
        adsListCache.setCacheTime(cacheTime);
        for (int i = 0; i < fromTypeArray.length; i++) {
            if (TextUtils.isEmpty(fromTypeArray[i])) {
                continue;
            }
            adsListCache.setTag(cityId + "_" + fromTypeArray[i]);
            tmpList.clear();
            if (adsList != null && adsList.size() >= 1) {
                for (int j = 0; j < adsList.size(); j++) {
                    AdsEntity tmpEntity = adsList.get(j);
                    if (tmpEntity != null && !TextUtils.isEmpty(tmpEntity.getFromType()) && fromTypeArray[i].equals(tmpEntity.getFromType())) {
                        tmpList.add(tmpEntity);
                    }
                }
                if (tmpList.size() > 0) {
                    adsList.removeAll(tmpList);
                }
                adsListCache.setDataList(tmpList);
            } else {
                adsListCache.setDataList(adsList);
            }
            saveOrUpdateUserCacheData(adsListCache, AdsEntity.class);
        }
    }

    /**
     * Reads the ads for the city and source type under the same "cityId_fromType" tag that
     * saveOrUpdateAdsListCache writes. Returns null for an empty type, a missing row or an empty
     * list.
     */
    public ArrayList<AdsEntity> queryAdsListCache(String userId, String cityId, String fromType) {
        LogController.i(TAG, "queryAdsListCache() cityId = " + cityId + ", userId = " + userId + ", fromType = " + fromType);
        ArrayList<AdsEntity> list = null;
        if (TextUtils.isEmpty(fromType)) {
            LogController.w(TAG, "queryAdsListCache()  fromType is null.");
            return list;
        }
        UserCacheDataEntity<AdsEntity> adsListCache = queryUserCacheData(AdsEntity.class, cityId + "_" + fromType, userId);
        if (adsListCache == null || adsListCache.getDataList() == null || adsListCache.getDataList().size() <= 0) {
            return list;
        } else {
            list = adsListCache.getDataList();
        }
        return list;
    }

    /**
     * Builds the hot-bank list from the current login user's cached "credit_home_bankrecommend"
     * ads. The bank id is the ad URL up to its first comma, the name is the ad title and the logo
     * is its image; a URL of "102,abc" gives the id "102", and an ad with no URL gives an empty
     * id. Null ads are skipped, and the result is null when no ads are cached.
     */
    public ArrayList<BankEntity> queryCacheHotBanklist(String cityId) {

        ArrayList<AdsEntity> mBankRecommendListTemp = WIKDbManager.getInstance().queryAdsListCache(LoginUserDbUtils.getInstance().getLoginUserId(), cityId, "credit_home_bankrecommend");
        if (mBankRecommendListTemp != null && mBankRecommendListTemp.size() > 0) {
            ArrayList<BankEntity> list = new ArrayList<BankEntity>();
            for (int i = 0; i < mBankRecommendListTemp.size(); i++) {
                BankEntity bankEntity = new BankEntity();
                AdsEntity adsEntity = mBankRecommendListTemp.get(i);
                if (adsEntity != null) {
                    if (!TextUtils.isEmpty(adsEntity.getAdsUrl())) {
                        String adsUrl = adsEntity.getAdsUrl();
                        if (adsUrl.contains(",")) {
                            bankEntity.setBankId(adsUrl.split(",")[0]);
                        } else {
                            bankEntity.setBankId(adsUrl);
                        }
                    } else {
                        bankEntity.setBankId("");
                    }
                    bankEntity.setBankName(adsEntity.getTitle());
                    bankEntity.setBankLogo(adsEntity.getImageUrl());
                    list.add(bankEntity);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Never returns null: the list is empty when no PROGRESSBANK_LIST cache exists or that cache
     * holds no banks.
     */
    public ArrayList<BankEntity> queryCreditProgressBankList() {
        ArrayList<BankEntity> bankList = new ArrayList<BankEntity>();

        CacheDataEntity cacheData = WIKDbManager.getInstance().queryCacheData(CacheType.PROGRESSBANK_LIST, "");
        if (cacheData != null && cacheData.getProgressBankListRspEntity() != null) {
            CreditProgressBankListRspEntity progressBankListRspEntity = cacheData.getProgressBankListRspEntity();
            if (progressBankListRspEntity != null && progressBankListRspEntity.getBankList().size() > 0) {
                bankList.addAll(progressBankListRspEntity.getBankList());
            }
        }

        LogController.i(TAG, "queryCreditProgressBankList() bankList.size =" + bankList.size());
        return bankList;
    }

    /**
     * Builds the theme filter: a "全部" entry with an empty id and index 0, then one entry per
     * resource string of the form id,name,index; strings without a comma are skipped. split with
     * limit -1 keeps empty trailing fields, so "7,Name," yields an empty third field, which
     * formatStringToInteger receives along with i + 1. The list is then sorted with
     * WIKSortByTimeUtils(false).
     */
    public ArrayList<TypeEntity> queryCreditThemeList(Context context) {
        LogController.i(TAG, "queryShopTypeEntityList() ");
        ArrayList<TypeEntity> dataList = new ArrayList<TypeEntity>();

        TypeEntity all = new TypeEntity();
        all.setTypeId("");
        all.setTypeName("全部");
        all.setIndex(0);
        dataList.add(all);

        String[] themeTypeArray = context.getResources().getStringArray(R.array.creditThemeArray);
        if (themeTypeArray != null && themeTypeArray.length > 0) {
            for (int i = 0; i < themeTypeArray.length; i++) {
                if (themeTypeArray[i] == null || !themeTypeArray[i].contains(",")) {
                    continue;
                }
                String[] item = themeTypeArray[i].split(",", -1);
                TypeEntity entity = new TypeEntity();
                entity.setTypeId(item[0]);
                entity.setTypeName(item[1]);
                entity.setIndex(WIKUtils.formatStringToInteger(item[2], i + 1));
                dataList.add(entity);
            }
        }

        Collections.sort(dataList, new WIKSortByTimeUtils(false));

        return dataList;
    }

    /**
     * Same construction as queryCreditThemeList, reading creditRankArray, except that
     * formatStringToInteger gets i instead of i + 1 as its second argument.
     */
    public ArrayList<TypeEntity> queryCreditRankList(Context context) {
        LogController.i(TAG, "queryShopTypeEntityList() ");
        ArrayList<TypeEntity> dataList = new ArrayList<TypeEntity>();

        TypeEntity all = new TypeEntity();
        all.setTypeId("");
        all.setTypeName("全部");
        all.setIndex(0);
        dataList.add(all);

        String[] rankTypeArray = context.getResources().getStringArray(R.array.creditRankArray);
        if (rankTypeArray != null && rankTypeArray.length > 0) {
            for (int i = 0; i < rankTypeArray.length; i++) {
                if (rankTypeArray[i] == null || !rankTypeArray[i].contains(",")) {
                    continue;
                }
                String[] item = rankTypeArray[i].split(",", -1);
                TypeEntity entity = new TypeEntity();
                entity.setTypeId(item[0]);
                entity.setTypeName(item[1]);
                entity.setIndex(WIKUtils.formatStringToInteger(item[2], i));
                dataList.add(entity);
            }
        }

        Collections.sort(dataList, new WIKSortByTimeUtils(false));

        return dataList;
    }

    /**
     * Same construction from creditOrgArray, with i as the second argument to
     * formatStringToInteger, as in queryCreditRankList.
     */
    public ArrayList<TypeEntity> queryCreditOrgList(Context context) {
        LogController.i(TAG, "queryShopTypeEntityList() ");
        ArrayList<TypeEntity> dataList = new ArrayList<TypeEntity>();

        TypeEntity all = new TypeEntity();
        all.setTypeId("");
        all.setTypeName("全部");
        all.setIndex(0);
        dataList.add(all);

        String[] orgTypeArray = context.getResources().getStringArray(R.array.creditOrgArray);
        if (orgTypeArray != null && orgTypeArray.length > 0) {
            for (int i = 0; i < orgTypeArray.length; i++) {
                if (orgTypeArray[i] == null || !orgTypeArray[i].contains(",")) {
                    continue;
                }
                String[] item = orgTypeArray[i].split(",", -1);
                TypeEntity entity = new TypeEntity();
                entity.setTypeId(item[0]);
                entity.setTypeName(item[1]);
                entity.setIndex(WIKUtils.formatStringToInteger(item[2], i));
                dataList.add(entity);
            }
        }

        Collections.sort(dataList, new WIKSortByTimeUtils(false));

        return dataList;
    }

    /** The cached global config of the sale screens; null when none is cached. */
    private GlobalConfigEntity querySaleGlobalConfig() {
        // Reads the GLOBAL_CONFIG type cache; the login user id passed here is only logged by
        // queryCacheData.
        CacheDataEntity cacheData = queryCacheData(CacheType.GLOBAL_CONFIG, LoginUserDbUtils.getInstance().getLoginUserId());
        if (cacheData == null || cacheData.getGlobalConfigRspEntity() == null) {
            return null;
        }
        return cacheData.getGlobalConfigRspEntity().getGlobalConfigEntity();
    }

    /** "全部" (empty id) first, then the given types. */
    private ArrayList<TypeEntity> typeListWithAll(ArrayList<TypeEntity> types) {
        ArrayList<TypeEntity> dataList = new ArrayList<TypeEntity>();
        dataList.add(new TypeEntity("", "全部", null, 0));
        if (types != null) {
            dataList.addAll(types);
        }
        return dataList;
    }

    /** "全部" (empty id) first, then the given banks without repeats. */
    private ArrayList<BankEntity> bankListWithAll(List<BankEntity> banks) {
        ArrayList<BankEntity> dataList = new ArrayList<BankEntity>();
        // bankIds.add returns false for an id already seen, so only the first bank of each id is
        // kept: banks with ids 3, 5, 3 give 全部, 3, 5. The "全部" entry's id is never put into the
        // set.
        dataList.add(new BankEntity("", "全部"));
        Set<String> bankIds = new HashSet<String>();
        if (banks != null) {
            for (BankEntity bank : banks) {
                if (bank != null && bankIds.add(bank.getBankId())) {
                    dataList.add(bank);
                }
            }
        }
        return dataList;
    }

    /**
     * With no cached global config, or no shop types in it, only the "全部" entry is returned.
     */
    public ArrayList<TypeEntity> querySaleShopTypeEntityList(Context context) {
        GlobalConfigEntity config = querySaleGlobalConfig();
        return typeListWithAll(config == null ? null : config.getSaleShopTypeList());
    }

    /**
     * Same as querySaleShopTypeEntityList, but for the discount types of the cached global config.
     */
    public ArrayList<TypeEntity> querySaleDiscountTypeEntityList(Context context) {
        GlobalConfigEntity config = querySaleGlobalConfig();
        return typeListWithAll(config == null ? null : config.getSaleDiscountTypeList());
    }

    /** The banks the sales can be filtered by, from the server's global dictionary. */
    public ArrayList<BankEntity> querySaleFilterBankEntityList(Context context, String userId) {
        // Reads RemoteConfigManager's global dictionary rather than the local tables. Without a
        // dictionary, only the "全部" entry is returned.
        DictGlobal global = RemoteConfigManager.getInstance().getGlobalConfig();
        return bankListWithAll(global == null ? null : global.getSaleBankList());
    }

    /** The banks of the credit cards the user has bound. */
    public ArrayList<BankEntity> queryUserBindCreditBankList(String userId) {
        // Built from queryCreditBindListCache, so a bind cache not dated today yields only the
        // "全部" entry. A bank shared by several cards appears once.
        ArrayList<BankEntity> banks = new ArrayList<BankEntity>();
        ArrayList<CreditBindEntity> bindList = queryCreditBindListCache(userId);
        if (bindList != null) {
            for (CreditBindEntity bind : bindList) {
                if (bind != null && bind.getBankInfo() != null) {
                    banks.add(bind.getBankInfo());
                }
            }
        }
        return bankListWithAll(banks);
    }

    /**
     * No table of the loan products and the applicants' attribute types ships with the app, so a
     * lookup by id knows the id alone: the type carries it with an empty name; an empty id gives
     * null.
     */
    private TypeEntity queryLoanTypeById(String id) {
        return TextUtils.isEmpty(id) ? null : new TypeEntity(id, "", null, 0);
    }

    /**
     * This lookup and the nine after it all delegate to queryLoanTypeById, so each returns the
     * same id-only TypeEntity whatever kind of type is asked for.
     */
    public TypeEntity queryLoanProductById(String id) {
        return queryLoanTypeById(id);
    }

    public TypeEntity queryLoanPersonalTypeById(String id) {
        return queryLoanTypeById(id);
    }

    public TypeEntity queryLoanPersonalPayTypeById(String id) {
        return queryLoanTypeById(id);
    }

    public TypeEntity queryLoanPersonalCompanyTypeById(String id) {
        return queryLoanTypeById(id);
    }

    public TypeEntity queryLoanPersonalHouseTypeById(String id) {
        return queryLoanTypeById(id);
    }

    public TypeEntity queryLoanPersonalCarTypeById(String id) {
        return queryLoanTypeById(id);
    }

    public TypeEntity queryLoanPersonalSocialSecurityTypeById(String id) {
        return queryLoanTypeById(id);
    }

    public TypeEntity queryLoanCompanyOperationPeriodTypeById(String id) {
        return queryLoanTypeById(id);
    }

    public TypeEntity queryLoanCompanyFlowTypeById(String id) {
        return queryLoanTypeById(id);
    }

    public TypeEntity queryLoanCompanyFlowFundsAmountTypeById(String id) {
        return queryLoanTypeById(id);
    }

    /**
     * Rebuilds the read set from the per-user String cache tagged with BBSThreadEntity's canonical
     * name, skipping empty ids. The set is replaced first, so a missing cache leaves it empty. Its
     * only caller is initDb, which passes the login user id.
     */
    private void initBBSThreadReadMap(String userId) {
        UserCacheDataEntity<String> bbsThreadReadCache = queryUserCacheData(String.class, BBSThreadEntity.class.getCanonicalName(), userId);
        mBBSThreadReadMap = new HashSet<String>();
        if (bbsThreadReadCache == null || bbsThreadReadCache.getDataList() == null || bbsThreadReadCache.getDataList().size() <= 0) {
            return;
        } else {
            int size = bbsThreadReadCache.getDataList().size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.isEmpty(bbsThreadReadCache.getDataList().get(i))) {
                    continue;
                }
                mBBSThreadReadMap.add(bbsThreadReadCache.getDataList().get(i));
            }
        }
    }

    /**
     * Adds or removes the thread id in the memory set, then writes the whole set back as the
     * user's read cache with the current time, replacing the previous list. The order of the
     * stored ids follows the set's iteration order.
     */
    public void updateBBSThreadReadState(String userId, String threadId, boolean isRead) {
        LogController.i(TAG, "updateBBSThreadReadState() threadId = " + threadId + ", isRead = " + isRead);
        if (TextUtils.isEmpty(threadId)) {
            LogController.w(TAG, "updateBBSThreadReadState() failed, threadId is null.");
            return;
        }

        if (mBBSThreadReadMap == null) {
            mBBSThreadReadMap = new HashSet<String>();
        }
        if (isRead) {
            if (!mBBSThreadReadMap.contains(threadId)) {
                mBBSThreadReadMap.add(threadId);
            }
        } else {
            if (mBBSThreadReadMap.contains(threadId)) {
                mBBSThreadReadMap.remove(threadId);
            }
        }

        ArrayList<String> tIdList = new ArrayList<String>();
        tIdList.addAll(mBBSThreadReadMap);

        UserCacheDataEntity<String> cache = new UserCacheDataEntity<String>();
        cache.setUserId(userId);
        cache.setCacheTime(System.currentTimeMillis());
        cache.setTag(BBSThreadEntity.class.getCanonicalName());
        cache.setDataList(tIdList);

        WIKDbManager.getInstance().saveOrUpdateUserCacheData(cache, String.class);
    }

    /**
     * Answers from the memory set only and takes no user id, so the answer reflects whichever user
     * the set was last loaded or updated for.
     */
    public boolean queryBBSThreadReadState(String threadId) {
        boolean isRead = false;
        LogController.i(TAG, "queryBBSThreadReadState() threadId = " + threadId);
        if (TextUtils.isEmpty(threadId)) {
            LogController.w(TAG, "queryBBSThreadReadState() failed, threadId is null.");
            return isRead;
        }
        if (mBBSThreadReadMap != null && mBBSThreadReadMap.contains(threadId)) {
            isRead = true;
        }
        return isRead;
    }

    /**
     * Returns the user's stored push time, kept as a Long cache tagged with
     * LauncherAppStartRspEntity's canonical name, or 0 when nothing positive is stored.
     */
    public long queryPushLastNewMessageTime(String userId) {
        UserCacheDataEntity<Long> userPushTimeCache = queryUserCacheData(Long.class, LauncherAppStartRspEntity.class.getCanonicalName(), userId);
        if (userPushTimeCache != null && userPushTimeCache.getData() > 0) {
            return userPushTimeCache.getData();
        } else {
            return 0;
        }
    }

    /**
     * Writes nothing to the database. After checking that the favorite has an effective thread, it
     * only notifies BBS_THREAD_FAVORITE_ADD or BBS_THREAD_FAVORITE_DELETE, as chosen by
     * isFavorite.
     */
    public void saveOrUpdateBBSThreadFavoriteEntity(BBSThreadFavoriteEntity threadFavorite, boolean isFavorite) {
        if (threadFavorite == null || !threadFavorite.hasEfectiveThreadEntity()) {
            return;
        }
        if (isFavorite) {
            this.notifyChanged(0, NotifyFlag.BBS_THREAD_FAVORITE_ADD, threadFavorite);
        } else {
            this.notifyChanged(0, NotifyFlag.BBS_THREAD_FAVORITE_DELETE, threadFavorite);
        }
    }

    /**
     * Empties the cache and notification tables in one try block, so the first failing deleteAll
     * stops the rest and DB_CLEAR_ALL is not sent. Locations and the login user are kept, as are
     * the memory copies of the last location and the read thread ids.
     */
    public void clearCache() {
        LogController.i(TAG, "clearCache()");
        try {
            mDbUtils.deleteAll(HotBankTable.class);
            mDbUtils.deleteAll(UserBindCreditTable.class);
            mDbUtils.deleteAll(CacheDataTable.class);
            mDbUtils.deleteAll(UserCacheDataTable.class);
            mDbUtils.deleteAll(BBSNotifyTable.class);
            this.notifyChanged(0, NotifyFlag.DB_CLEAR_ALL, null);
        } catch (DbException e) {
            LogController.e(TAG, "clearCache() failed, " + e.toString());
        }
    }

    /**
     * Logout resets the login user to the default id through deleteLoginUserTable and clears no
     * cached data.
     */
    public void onLogout() {
        WIKDbManager.getInstance().deleteLoginUserTable();
    }
}
