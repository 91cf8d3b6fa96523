/*
 * Stores the signed-in user and per-type cached data in a SQLite database opened through xUtils
 * DbUtils, behind a lazily created singleton. initDb must run before anything else. It picks the
 * database name, opens the shared static dbHelper, and on an upgrade from version 1 recovers a
 * user row from the old tables and drops the rest. It then creates the three tables and seeds the
 * login user. The current user lives in memory in loginUserInfo and is mirrored in UserSimpleTable
 * and UserDetailsTable, linked by uid, and changes are announced through EventManager. Cache rows
 * are keyed by a class's canonical name plus a tag and can be filtered by age.
 */
package com.beltetec.kashen.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.db.UserCacheDataTable;
import com.beltetec.kashen.model.table.UserDetailsTable;
import com.beltetec.kashen.model.table.UserSimpleTable;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.utils.WIKSortByTimeUtils;
import com.beltetec.kashen.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;

public class DbManager {
    
    private static final String     TAG              = "WIKDbManager";
    
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static DbManager        instance;
    
    /**
     * Opening a database stored at version 1 with this value makes DbUtils run the onUpgrade
     * listener set in initDb.
     */
    private static final int        DB_VERSION       = 2;
    private static final String     DB_NAME          = "wik_kashen";
    /**
     * Static and null until initDb assigns it; every query and write below dereferences it, so
     * initDb must be called first.
     */
    private static DbUtils        dbHelper;
    
    /**
     * Last user row read or written here; saveOrUpdateLoginUserInfo compares against it to skip
     * rewriting an unchanged row.
     */
    private UserSimpleTable         currentUserSimpleDb                   = null;
    private LoginUserInfoEntity     loginUserInfo;
    
    /**
     * Filled by initDb with table names that upgradeDbFromV1 keeps instead of dropping.
     */
    private ArrayList<String>       ignoredTables                         = new ArrayList<String>();
    /**
     * Set by the upgrade callback while DbUtils.create runs, then handed to initLoginUserTable in
     * the same initDb call.
     */
    private UserSimpleTable         legacyUserSimpleDb                    = null;
    
    private DbManager() {
        
    }
    
    /**
     * Builds a placeholder user with a fixed uid for when no real user exists;
     * queryUnUsedUserTableData and upgradeDbFromV1 reject rows carrying this uid as not a real
     * user.
     */
    private UserSimpleTable createDefaultUserSimpleDb() {
        UserSimpleTable userSimpleDbTable = new UserSimpleTable();
        userSimpleDbTable.setUid("beltetec!@#$");
        return userSimpleDbTable;
    }
    
    public static DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }
    
    /**
     * Picks the user in priority order: one already in memory or stored in UserSimpleTable, then
     * the row recovered during upgrade, then the placeholder. The chosen row is written unless it
     * came from storage. If that write throws, memory still gets a placeholder, but nothing is
     * saved.
     */
    private synchronized void initLoginUserTable(UserSimpleTable userSimpleDb) {
        LogUtils.infoWithTagAlt(TAG, "initLoginUserTable() userSimpleDb = " + userSimpleDb);
        try {
            // Non-null only when a cached entity exists or a stored row with a uid was found; in
            // that case nothing is written.
            loginUserInfo = getLoginUserInfoEntity();
            if (loginUserInfo != null) {
                return;
            } else {
                // check userSimple db
                if (userSimpleDb != null) {
                    loginUserInfo = new LoginUserInfoEntity(userSimpleDb, null);
                    saveOrUpdateUserSimpleDb(userSimpleDb);
                } else {
                    userSimpleDb = createDefaultUserSimpleDb();
                    loginUserInfo = new LoginUserInfoEntity(userSimpleDb, null);
                    saveOrUpdateUserSimpleDb(userSimpleDb);
                }
            }
        } catch (DbException e) {
            LogUtils.errorWithTag(TAG, "initLoginUserTable failed, " + e.toString());
            loginUserInfo = new LoginUserInfoEntity(createDefaultUserSimpleDb(), null);
        }
    }
    
    /**
     * Matches on cacheName, adds a cacheTag filter only for a non-empty tag, and adds an age
     * filter only for a positive cacheTime. Returns the first match, or null when nothing matches
     * or the query throws.
     */
    private UserCacheDataTable queryUserCacheData(String name, String tag,
                                                  long cacheTime) {
        Selector qb = Selector.from(UserCacheDataTable.class);
        WhereBuilder w = WhereBuilder.b(
                "cacheName",
                "=", name);
        if (!TextUtils.isEmpty(tag)) {
            w.and(
                    "cacheTag", "=",
                    tag);
        }
        // Example: cacheTime 60000 at current time 1000000 keeps only rows whose cacheTime column
        // is above 940000. Zero or a negative value disables this filter.
        if (0 < cacheTime) {
            w.and(
                    "cacheTime", ">",
                    System.currentTimeMillis() - cacheTime);
        }
        qb.where(w);
        UserCacheDataTable dateCache = null;
        try {
            dateCache = (UserCacheDataTable) dbHelper
                    .findFirst(qb);
        } catch (DbException e) {
            LogUtils.debugWithTag(TAG,
                    "saveOrUpdateUserCacheData() query cache failed,error : "
                            + e.toString());
        }
        LogUtils.infoWithTagAlt(TAG,"isExistUserCacheData()  isExist = " + (dateCache != null));
        return dateCache;
    }
    
    /**
     * An empty uid returns false without a query, and a failed query also counts as not found, so
     * callers then insert.
     */
    private synchronized boolean isExistUserDetailsDb(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        
        Selector qbUserDetailsDb = Selector
                .from(UserDetailsTable.class).where("uid", "=",
                uid);
        UserDetailsTable userDetailsDb = null;
        try {
            userDetailsDb = (UserDetailsTable) dbHelper
                    .findFirst(qbUserDetailsDb);
        } catch (DbException e) {
            LogUtils.errorWithTag(TAG, "isExistUserDetailsDb query failed,"
                    + e.toString());
        }
        
        return (userDetailsDb != null);
    }
    
    /**
     * Unlike the details check, a found row must also report hasUid to count as existing.
     */
    private synchronized boolean isExistUserSimpleDb(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        
        Selector qbUserSimpleDb = Selector
                .from(UserSimpleTable.class).where("uid", "=", uid);
        UserSimpleTable userDb = null;
        try {
            userDb = (UserSimpleTable) dbHelper.findFirst(qbUserSimpleDb);
        } catch (DbException e) {
            LogUtils.errorWithTag(TAG, "isExistUserSimpleDb query failed,"
                    + e.toString());
        }
        
        return (userDb != null && userDb.hasUid());
    }
    
    /**
     * Reads the first row of an old user table; names not starting with "loginUserInfov" return
     * null without querying. The column order in the select must match the index-based reads
     * below.
     */
    private UserSimpleTable queryUnUsedUserTableData(DbUtils db, String tableName) {
        UserSimpleTable unUsedUserSimpleDb = null;
        LogUtils.infoWithTagAlt(TAG, "queryUnUsedUserTableData table = " + tableName);
        if (db == null || TextUtils.isEmpty(tableName) || !tableName.startsWith("loginUserInfov")) {
            return null;
        }
        
        Cursor cursor = null;
        try {
            cursor = db.execQuery(
                            "select  user_id,bbs_uid,user_name,phone_number,token,loginTime from "
                                    + tableName);
            // Only the first row is considered; any further rows in the table are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                int index = 0;
                String userId = cursor.getString(index++);
                String bbsUid = cursor.getString(index++);
                String userName = cursor.getString(index++);
                String phone = cursor.getString(index++);
                String token = cursor.getString(index++);
                long loginTime = cursor.getLong(index++);
                
                // A null user_id or the placeholder uid yields null, so the caller moves on to the
                // next table.
                if (userId != null
                        && !userId.equals("beltetec!@#$")) {
                    unUsedUserSimpleDb = new UserSimpleTable();
                    unUsedUserSimpleDb.setUid(userId);
                    unUsedUserSimpleDb.setBuid(bbsUid);
                    unUsedUserSimpleDb.setUserName(userName);
                    unUsedUserSimpleDb.setPhone(phone);
                    unUsedUserSimpleDb.setToken(token);
                    unUsedUserSimpleDb.setLoginTime(loginTime);
                }
            }
            
        } catch (DbException e) {
            LogUtils.errorWithTag(TAG, "queryUnUsedTabldData failed, table = " + tableName + ", " + e.toString());
        } finally {
            // Closed in finally so the cursor is released on both the success path and the
            // exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return unUsedUserSimpleDb;
    }
    
    /**
     * Plain insert that reports failure as false instead of throwing; deleteLoginUserTable uses
     * the result to decide whether to post its event.
     */
    private synchronized boolean saveEntityInDb(Object entity) {
        try {
            dbHelper.save(entity);
            return true;
        } catch (DbException e) {
            LogUtils.errorWithTag(TAG, "saveEntityInDb()  failed, db = "
                    + entity + ",error = " + e.toString());
            return false;
        }
    }
    
    /**
     * Updates the row with the same uid if one exists, otherwise inserts; null input returns
     * false, and exceptions from update or save reach the caller.
     */
    private boolean saveOrUpdateUserDetailsDb(UserDetailsTable userDetailsDb)
            throws DbException {
        if (userDetailsDb == null) {
            return false;
        }
        if (isExistUserDetailsDb(userDetailsDb.getUid())) {
            dbHelper.update(userDetailsDb, WhereBuilder.b(
                    "uid", "=",
                    userDetailsDb.getUid()));
        } else {
            dbHelper.save(userDetailsDb);
        }
        
        return true;
    }
    
    /**
     * Requires a uid. The insert path first deletes every row, so switching to a new uid replaces
     * the previous user instead of adding a second one. currentUserSimpleDb changes only if no
     * exception was thrown.
     */
    private boolean saveOrUpdateUserSimpleDb(UserSimpleTable userSimpleDb)
            throws DbException {
        if (userSimpleDb == null || !userSimpleDb.hasUid()) {
            return false;
        }
        if (isExistUserSimpleDb(userSimpleDb.getUid())) {
            dbHelper.update(userSimpleDb, WhereBuilder.b(
                    "uid", "=", userSimpleDb.getUid()));
        } else {
            dbHelper.deleteAll(UserSimpleTable.class);
            dbHelper.save(userSimpleDb);
        }
        
        currentUserSimpleDb = userSimpleDb;
        return true;
    }
    
    /**
     * Runs inside the upgrade callback using the db handed to it. It lists every table except
     * those with "android" or "sqlite" prefixes in descending name order. The first old user table
     * holding a real uid supplies the returned row. Every listed table not in ignoredTables is
     * then dropped, including the one just read.
     */
    private UserSimpleTable upgradeDbFromV1(DbUtils db) {
        UserSimpleTable unUsedUserSimpleDb = null;
        ArrayList<String> tables = null;
        Cursor cursor = null;
        try {
            cursor = db.execQuery("select Name from sqlite_master where type='table' order by Name desc");
            if (cursor != null && cursor.moveToFirst()) {
                tables = new ArrayList<String>(cursor.getCount());
                // The list is only created when the cursor has a first row, so an empty schema
                // leaves tables null and both later loops are skipped.
                do {
                    String tableName = cursor.getString(0);
                    if (!TextUtils.isEmpty(tableName)
                            && !tableName.startsWith("android") && !tableName.startsWith("sqlite")) {
                        tables.add(tableName);
                    }
                } while (cursor.moveToNext());
            }
        } catch (DbException e) {
            LogUtils.errorWithTag(TAG, "upgradeDbFromV1 failed, " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        // Descending order means that if two user tables both hold real users, the one whose name
        // sorts last as a string wins.
        if (tables != null && tables.size() > 0) {
            for (int i = 0; i < tables.size(); i++) {
                UserSimpleTable tmpDb = queryUnUsedUserTableData(db,
                        tables.get(i));
                if (tmpDb != null && tmpDb.hasUid()
                        && !tmpDb.getUid().equals("beltetec!@#$")) {
                    unUsedUserSimpleDb = tmpDb;
                    break;
                }
            }
        }
        
        if (tables != null) {
            // Tables named in ignoredTables are removed from the drop list and survive the
            // upgrade.
            tables.removeAll(ignoredTables);
        }
        
        if (tables != null && tables.size() > 0) {
            for (int i = 0; i < tables.size(); i++) {
                // Each drop has its own try, so one failed drop is logged and the loop continues
                // with the remaining tables.
                try {
                    db.execNonQuery("drop table " + tables.get(i));
                } catch (DbException e) {
                    LogUtils.errorWithTag(TAG, "upgradeDbFromV1 drop unused table failed, "
                            + e.toString());
                }
            }
        }
        
        return unUsedUserSimpleDb;
    }
    
    /**
     * Deletes every cache row regardless of type or tag; the DELETE_ALL event is posted only when
     * the delete did not throw.
     */
    public void clearCache() {
        LogUtils.infoWithTagAlt(TAG, "clearCache()");
        try {
            dbHelper.deleteAll(UserCacheDataTable.class);
            EventManager
                    .post(new EventEntity<UserCacheDataEntity>(
                            UserCacheDataEntity.class,
                            EventType.DELETE_ALL));
        } catch (DbException e) {
            LogUtils.errorWithTag(TAG, "clearCache() failed, " + e.toString());
        }
    }
    
    /**
     * Deletes rows whose expires time has passed and whose maxAge is positive; rows with maxAge
     * zero or less are kept whatever their expires value.
     */
    protected synchronized void clearUserCacheTimeout() {
        LogUtils.infoWithTagAlt(TAG, "clearUserCacheTimeout()");
        WhereBuilder queryBuilder = WhereBuilder
                .b("expires",
                        "<", System.currentTimeMillis())
                .and("maxAge",
                        ">", 0);
        
        try {
            dbHelper.delete(UserCacheDataTable.class, queryBuilder);
        } catch (DbException e) {
            LogUtils.errorWithTag(TAG, "clearUserCacheTimeout() failed,error : "
                    + e.toString());
        }
    }
    
    /**
     * Resets to the signed-out state by wiping both user tables and storing the placeholder. If a
     * deleteAll throws, loginUserInfo is left unchanged and nothing is saved. The UPDATE event
     * goes out only when the placeholder was saved.
     */
    public synchronized void deleteLoginUserTable() {
        LogUtils.infoWithTagAlt(TAG, "deleteLoginUserTable()");
        try {
            dbHelper.deleteAll(UserSimpleTable.class);
            dbHelper.deleteAll(UserDetailsTable.class);
            UserSimpleTable userSimpleDb = createDefaultUserSimpleDb();
            loginUserInfo = new LoginUserInfoEntity(userSimpleDb, null);
            if (saveEntityInDb(userSimpleDb)) {
                EventManager.post(new EventEntity<LoginUserInfoEntity>(
                        LoginUserInfoEntity.class,
                        EventType.UPDATE, loginUserInfo));
            }
        } catch (DbException e) {
            LogUtils.errorWithTag(TAG, "deleteLoginUserTable failed, " + e.toString());
        }
        
    }
    
    /**
     * Loads lazily: while the field is null, it reads the first UserSimpleTable row and its
     * UserDetailsTable row by uid, and the details may be null. Without a stored row that has a
     * uid, the field stays null and the next call queries again. Once set, it is returned without
     * touching the database.
     */
    public synchronized LoginUserInfoEntity getLoginUserInfoEntity() {
        if (loginUserInfo == null) {
            Selector qbSimpleDb = Selector
                    .from(UserSimpleTable.class);
            try {
                UserSimpleTable userSimpleDb = (UserSimpleTable) dbHelper.findFirst(
                        qbSimpleDb);
                if (userSimpleDb != null && userSimpleDb.hasUid()) {
                    Selector qbDetailsDb = Selector
                            .from(UserDetailsTable.class).where("uid", "=",
                            userSimpleDb.getUid());
                    UserDetailsTable userDetailsDb = (UserDetailsTable) dbHelper.findFirst(qbDetailsDb);
                    
                    currentUserSimpleDb = userSimpleDb;
                    loginUserInfo = new LoginUserInfoEntity(userSimpleDb,
                            userDetailsDb);
                }
            } catch (DbException e) {
                LogUtils.warnWithTag(TAG, "getLoginUserInfoEntity query UserInfoTable failed,"
                        + e.toString());
            }
        }
        
        return loginUserInfo;
    }
    
    /**
     * Must be called before any other method here, since it creates dbHelper.
     */
    public void initDb(Context context) {
        ignoredTables.clear();
        ignoredTables.add("usersimplev1_602_180326");
        ignoredTables.add("userdetailsv11_615_190819");
        ignoredTables.add("usercachedatav320170620");
        
        String dbName = DB_NAME;
        
        // Reset so that a value left by an earlier initDb call is not handed to initLoginUserTable
        // when no upgrade runs this time.
        legacyUserSimpleDb = null;
        
        // Non-production hosts append an environment suffix, giving each environment its own
        // database file.
        if (WIKApplication.getInstance().getHostType() != HostManager.Environment.PRO) {
            dbName = DB_NAME + WIKApplication.getInstance().getEnvSuffix();
        } 
        
        dbHelper = DbUtils.create(context, dbName,
                DB_VERSION, new DbUtils.DbUpgradeListener() {
                    
                    @Override
                    public void onUpgrade(DbUtils db, int oldVersion,
                            int newVersion) {
                        // Only an upgrade from version 1 migrates data; any other version change
                        // only logs.
                        if (newVersion > oldVersion && oldVersion == 1) {
                            legacyUserSimpleDb = upgradeDbFromV1(db);
                        }
                        LogUtils.infoWithTagAlt(TAG,"initDb--onUpgrade() oldVersion = "
                                            + oldVersion + " | newVersion = "
                                            + newVersion);
                        
                    }
                });
        
        dbHelper.configAllowTransaction(true);
        dbHelper.configDebug(WIKApplication.getInstance().isMainProcess());
        
        // Each table is created in its own try, so one failure is logged and the remaining tables
        // are still attempted.
        try {
            dbHelper
                    .createTableIfNotExist(UserSimpleTable.class);
        } catch (DbException e) {
            LogUtils.errorWithTag(TAG, "Create LoginUserSimpleTable failed, "
                    + e.toString());
        }
        
        try {
            dbHelper
                    .createTableIfNotExist(UserDetailsTable.class);
        } catch (DbException e) {
            LogUtils.errorWithTag(TAG, "Create LoginUserDetailsTable failed, "
                    + e.toString());
        }
        
        try {
            dbHelper
                    .createTableIfNotExist(UserCacheDataTable.class);
        } catch (DbException e) {
            LogUtils.errorWithTag(TAG, "Create UserCacheDataTable failed, "
                    + e.toString());
        }
        
        // Runs after the tables exist, so seeding the placeholder or the recovered user has a
        // table to write into.
        initLoginUserTable(legacyUserSimpleDb);
    }
    
    /**
     * Routes through the singleton, so it resets the shared state even when called on another
     * reference.
     */
    public void clearLoginUser() {
        getInstance().deleteLoginUserTable();
    }
    
    /**
     * Starts with an entry for all types that has an empty id and index 0. Each resource item
     * containing a comma adds one more entry. Items without a comma are skipped.
     */
    public ArrayList<TypeEntity> queryShopTypeEntityList(Context context) {
        LogUtils.infoWithTagAlt(TAG, "queryShopTypeEntityList() ");
        ArrayList<TypeEntity> typeEntityList = new ArrayList<TypeEntity>();
        
        TypeEntity typeEntity = new TypeEntity();
        typeEntity.setTypeId("");
        typeEntity.setTypeName("全部");
        typeEntity.setIndex(0);
        typeEntityList.add(typeEntity);
        
        String[] typeArray = context.getResources().getStringArray(
                R.array.creditRankArray);
        if (typeArray != null && typeArray.length > 0) {
            String[] idNameSerialArray = null;
            for (int i = 0; i < typeArray.length; i++) {
                if (typeArray[i] != null && typeArray[i].contains(",")) {
                    // The limit -1 keeps trailing empty fields, and an item needs at least four
                    // fields: "3,Gold,2,x" gives id "3", name "Gold", index from "2" with i as the
                    // fallback, and attr "x".
                    idNameSerialArray = typeArray[i].split(",", -1);
                    
                    typeEntity = new TypeEntity();
                    typeEntity.setTypeId(idNameSerialArray[0]);
                    typeEntity.setTypeName(idNameSerialArray[1]);
                    typeEntity.setIndex(AppUtils.formatStringToInteger(idNameSerialArray[2], i));
                    typeEntity.setAttr(idNameSerialArray[3]);
                    typeEntityList.add(typeEntity);
                }
            }
        }
        
        // The final order comes from this comparator rather than from resource order.
        Collections.sort(typeEntityList, new WIKSortByTimeUtils(
                false));
        
        return typeEntityList;
    }
    
    /**
     * Looks up by the class's canonical name, the tag and the age limit; userId appears only in
     * the log. A null type, no matching row, or a row the entity constructor rejects with
     * IllegalArgumentException all return null.
     */
    protected  <T> UserCacheDataEntity<T> getUserCacheData(Class<T> type, String tag,
                                                           String userId, long cacheTime) {
        LogUtils.infoWithTagAlt(TAG, "UserCacheDataEntity() name = " + (type == null ? null : type.getCanonicalName())
                + ",tag=" + tag + ",userId=" + userId);
        UserCacheDataEntity<T> cacheDataEntity = null;
        if (type == null) {
            LogUtils.debugWithTag(TAG, "UserCacheDataEntity() failed,object is invalid.");
            return null;
        }
        UserCacheDataTable cacheDataDb = queryUserCacheData(
                type.getCanonicalName(), tag, cacheTime);
        if (cacheDataDb != null) {
            try {
                cacheDataEntity = new UserCacheDataEntity<T>(type,
                        cacheDataDb);
            } catch (IllegalArgumentException e) {
                LogUtils.errorWithTag(TAG, "UserCacheDataEntity() parser error," 
                        + e.toString());
            }
        }
        return cacheDataEntity;
    }
    
    /**
     * Replaces the in-memory user, writes its details row, and then writes the simple row only
     * when it differs from currentUserSimpleDb. Database failures are logged and do not stop the
     * UPDATE event, which every non-null input gets.
     */
    public void saveOrUpdateLoginUserInfo(LoginUserInfoEntity userInfoEntity) {
        LogUtils.infoWithTagAlt(TAG, "saveOrUpdateLoginUserInfo() loginUserInfoEntity : "
                + userInfoEntity + ",curren = " + loginUserInfo);
        if (userInfoEntity == null) {
            LogUtils.debugWithTag(TAG, "saveOrUpdateLoginUserInfo failed, data is not effective!!!");
            return;
        }
        
        // Computed before the replacement: true when there was no user, or when the previous user
        // had an empty token.
        boolean needUpdateEventBus = (loginUserInfo == null || TextUtils
                .isEmpty(loginUserInfo.getToken()));
        
        loginUserInfo = userInfoEntity;
        
        UserSimpleTable userSimpleDb = loginUserInfo.getDbTableUserSimple();
        
        try {
            saveOrUpdateUserDetailsDb(loginUserInfo.getDbTableUserDetails());
        } catch (DbException e) {
            LogUtils.errorWithTag(TAG, "saveOrUpdateUserDetailsDb failed,"
                    + e.toString());
        }
        
        // A missing or uid-less current row, or one not equal to the new one, triggers the write;
        // an equal row skips both the write and the login-status event.
        if (currentUserSimpleDb == null || !currentUserSimpleDb.hasUid()
                || !currentUserSimpleDb.equals(userSimpleDb)) {
            try {
                saveOrUpdateUserSimpleDb(userSimpleDb);
                // The login-status event is posted after saveOrUpdateUserSimpleDb returns without
                // throwing, even if it returned false for a row with no uid.
                if (needUpdateEventBus) {
                    EventManager.post(new EventEntity<LoginUserInfoEntity>(
                            LoginUserInfoEntity.class,
                            EventType.USER_LOGIN_STATUS_UPDATE, loginUserInfo));
                }
                
            } catch (DbException e) {
                LogUtils.errorWithTag(TAG, "saveOrUpdateUserSimpleDb failed,"
                        + e.toString());
            }
        }
        
        EventManager.post(new EventEntity<LoginUserInfoEntity>(
                LoginUserInfoEntity.class, EventType.UPDATE, loginUserInfo));
    }
    
    /**
     * Upserts one cache row per canonical class name and tag. The existence check passes an age
     * limit of 0 so an old row is still found and updated rather than duplicated.
     */
    protected synchronized <T> void saveOrUpdateUserCacheData(UserCacheDataEntity<T> entity, Class<T> type) {
        LogUtils.infoWithTagAlt(TAG, "saveOrUpdateUserCacheData() data = " + entity);
        if (entity == null) {
            LogUtils.debugWithTag(TAG, "saveOrUpdateUserCacheData() failed,data is null");
            return;
        }
        Selector qb = Selector
                .from(UserCacheDataTable.class);
        // The update targets rows matching both cacheName and cacheTag from the entity.
        WhereBuilder w = WhereBuilder
                .b(
                        "cacheName",
                        "=", type.getCanonicalName()).and(
                        "cacheTag", "=",
                        entity.getTag());
        qb.where(w);
        UserCacheDataTable dateCache = queryUserCacheData(
                type.getCanonicalName(), entity.getTag(),0);
        if (dateCache != null) {
            try {
                UserCacheDataTable cacheDb = entity
                        .getDbUserTableEntity(type);
                dbHelper.update(cacheDb, w);
            } catch (DbException e) {
                LogUtils.debugWithTag(TAG,"saveOrUpdateUserCacheData() update cache failed,error : "
                                + e.toString());
            }
        } else {
            try {
                dbHelper.save(entity.getDbUserTableEntity(type));
            } catch (DbException e) {
                LogUtils.debugWithTag(TAG,"saveOrUpdateUserCacheData() save cache failed,error : "
                                + e.toString());
            }
        }
    }
    
}
