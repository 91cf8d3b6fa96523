/*
 * Serves city, bank and card-prefix lookups from a prepackaged SQLite database, plus a city
 * id-to-name map read from a string-array resource. init must run first: it copies the database
 * from the app assets into internal storage, blocking until the copy is done, and sets dbPath,
 * which every query method opens. getBankList and getCityList fill dbPath themselves when it is
 * empty, but nothing except init copies the file. Each lookup opens the database read-only,
 * queries it and closes it before returning. City and bank lists are cached in static lists after
 * the first non-empty load, and the last credit result is kept for its prefix, so repeat calls
 * skip the database.
 */
package com.beltetec.kashen.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.util.LogUtils;

import common.util.db.CursorUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton reached through getInstance. Its caches are static and so shared across the process,
 * while the instance fields only hold the row the list loaders are building.
 */
@NBSInstrumented
public class CityDbManager {
    private static final String TAG = "WIKCityDbManager";
    /**
     * Used both as the asset name and as the file name under getFilesDir. A file already present
     * under this name is reused as is, so only a new name forces a fresh copy from the assets.
     */
    private static final String DB_FILE_NAME = "wik_db_v5191120.db";

    /**
     * Column names of the wik_city table, in the set that queryCityById and getCityList select by
     * cursor index.
     */
    private static class CityTableColumns {
        private static final String TABLE_NAME = "wik_city";
        private static final String COLUMN_CID = "cid";
        private static final String COLUMN_BAIDU_CID = "baiduCid";
        private static final String COLUMN_CNAME = "cname";
        private static final String COLUMN_LAT = "lat";
        private static final String COLUMN_LNG = "lng";
        private static final String COLUMN_ORDER_BY_CHAR = "orderbychar";
        private static final String COLUMN_FIRST = "first";
        private static final String COLUMN_PINYIN = "pinyin";

    }

    /**
     * Column names of the wik_newbank table read by queryBankById and getBankList.
     */
    private static class BankTableColumns {
        private static final String TABLE_NAME = "wik_newbank";
        private static final String COLUMN_ID = "id";
        private static final String COLUMN_NAME = "name";
        private static final String COLUMN_ENSIGN = "ensign";
        private static final String COLUMN_FIRST = "first";
        private static final String COLUMN_PINYIN = "pinyin";
        private static final String COLUMN_SERVICE = "service";
    }

    /**
     * Column names of the wik_creditno table read by queryCreditByPrefix.
     */
    private static class CreditTableColumns {
        private static final String TABLE_NAME = "wik_creditno";
        private static final String COLUMN_BANK_ID = "bankId";
        private static final String COLUMN_BANK_NAME = "bankName";
        private static final String COLUMN_CREDIT_NAME = "creditName";
        private static final String COLUMN_LENGTH = "length";
        private static final String COLUMN_PREFIX = "prefix";
    }

    /**
     * Stays empty until init, getBankList or getCityList sets it. queryCityById, queryBankById and
     * queryCreditByPrefix never set it and open whatever it holds.
     */
    private static String dbPath = "";
    private static CityDbManager instance = null;
    /**
     * Filled only by getCityList. Once non-empty it is returned as the same list object, so every
     * caller shares it, and queryCityById scans it before going to the database.
     */
    private static ArrayList<CityEntity> cityList = new ArrayList();
    /**
     * Filled only by getBankList and returned as the same shared object once non-empty.
     */
    private static ArrayList<BankEntity> bankList = new ArrayList();
    /**
     * Built by loadCityIdMap, and rebuilt whenever it is null or empty.
     */
    private static Map<String, String> cityIdNameMap = null;
    /**
     * Single-entry cache: holds the last non-null result of queryCreditByPrefix, keyed by its
     * prefix.
     */
    private static CreditEntity cachedCredit = null;
    /**
     * Scratch fields the list loaders assign a new entity to for each row. The finished entities
     * live in the static lists.
     */
    private CityEntity currentCity = null;
    private BankEntity currentBank = null;

    private CityDbManager() {
    }

    /**
     * Creates the instance on the first call with no locking. Because the caches are static, any
     * instance sees the same data.
     */
    public static CityDbManager getInstance() {
        if (instance == null) {
            instance = new CityDbManager();
        }
        return instance;
    }

    // Copies the bundled database out of the assets on a background thread when it is missing or empty.
    private void ensureDbCopied(final Context context, final String fileName) {
        // Target lives in the app's internal files directory, the same place dbPath points to.
        final File file = new File(context.getFilesDir(), fileName);
        // Also recopies when the path exists but is not a regular file, such as a directory. init
        // waits for this thread, so the file is in place before the first query opens it.
        if (!file.exists() || file.length() <= 0 || !file.isFile()) {
            Thread copyThread = new Thread() {
                public void run() {
                    CityDbManager.this.copyAssetToFile(context.getApplicationContext(), fileName, file.getAbsolutePath());
                }
            };
            // Starting and then joining the thread makes the copy synchronous for the caller. If
            // the wait is interrupted, the flag is restored and init continues without waiting for
            // the copy to end.
            copyThread.start();
            try {
                copyThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Streams the asset into a ".tmp" sibling and then renames it onto the target, so the target
     * name only appears once every byte is written. Returns the saved file, or null when opening,
     * writing or renaming fails, and ensureDbCopied ignores the result. Any other throwable is
     * rethrown once the streams are closed.
     */
    private File copyAssetToFile(Context context, String assertFileName, String saveFilePath) {
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assertFileName);
            File saveFile = new File(saveFilePath);
            File tmpFile = new File(saveFilePath + ".tmp");
            FileOutputStream outputStream = new FileOutputStream(tmpFile);
            try {
                // Copies in 1 KB chunks until read returns -1. For example, a 2500-byte asset is
                // written as 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                while (true) {
                    int readLen = inputStream.read(buffer);
                    if (readLen == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, readLen);
                }
                // Both streams are closed before the rename so the temp file is complete when it
                // takes the target name.
                outputStream.close();
                inputStream.close();
                // renameTo reports failure by returning false rather than throwing, so the result
                // must be checked here.
                if (!tmpFile.renameTo(saveFile)) {
                    LogUtils.errorWithTag(TAG, "copyFile failed, rename");
                    return null;
                }
                try {
                    outputStream.close();
                    return saveFile;
                } catch (IOException ex) {
                    LogUtils.errorWithTag(TAG, "copyFile failed, " + ex.toString());
                    return saveFile;
                }
            } catch (IOException e) {
                fileOutputStream = outputStream;
                closeInput(inputStream);
                LogUtils.errorWithTag(TAG, "copyFile failed, " + e.toString());
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ex2) {
                        LogUtils.errorWithTag(TAG, "copyFile failed, " + ex2.toString());
                        return null;
                    }
                }
                return null;
            } catch (Throwable throwable) {
                fileOutputStream = outputStream;
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ex3) {
                        LogUtils.errorWithTag(TAG, "copyFile failed, " + ex3.toString());
                    }
                }
                throw throwable;
            }
        } catch (IOException e2) {
            closeInput(inputStream);
            LogUtils.errorWithTag(TAG, "copyFile failed, " + e2.toString());
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex4) {
                    LogUtils.errorWithTag(TAG, "copyFile failed, " + ex4.toString());
                }
            }
            return null;
        } catch (Throwable outerThrowable) {
            closeInput(inputStream);
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex5) {
                    LogUtils.errorWithTag(TAG, "copyFile failed, " + ex5.toString());
                }
            }
            throw outerThrowable;
        }
    }

    /**
     * Closes a possibly null stream and logs a close failure instead of throwing it.
     */
    private void closeInput(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                LogUtils.errorWithTag(TAG, "copyFile failed, " + e.toString());
            }
        }
    }

    /**
     * Each array entry must have the form "id,name". Splitting with limit -1 keeps a trailing
     * empty field, so "101," maps id 101 to "". An entry without a comma yields a one-element
     * array and indexing [1] throws. When ids repeat, the later entry overwrites the earlier one.
     */
    private void loadCityIdMap(Context context) {
        if (cityIdNameMap == null || cityIdNameMap.size() < 1) {
            cityIdNameMap = new HashMap();
            String[] cityNameArray = context.getResources().getStringArray(R.array.cityidarray);
            for (int i = 0; i < cityNameArray.length; i++) {
                String[] cityInfo = cityNameArray[i].split(",", -1);
                cityIdNameMap.put(cityInfo[0], cityInfo[1]);
            }
        }
    }

    /**
     * Order matters: the blocking copy finishes before dbPath is published, so no query opens the
     * path before the file is in place.
     */
    public void init(Context context) {
        LogUtils.infoWithTagAlt(TAG, "init()");
        ensureDbCopied(context, DB_FILE_NAME);
        loadCityIdMap(context);
        dbPath = context.getFilesDir().toString() + File.separator + DB_FILE_NAME;
    }

    /**
     * Returns null only for a null or empty id. Otherwise it tries the cached city list, then the
     * database, and finally a placeholder carrying the given id and an empty name, so callers get
     * a non-null entity.
     */
    public CityEntity queryCityById(String cid) {
        CityEntity cityEntity = null;
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        int i;
        // Linear scan of the list filled by getCityList. The list is empty until that method has
        // run, which sends every lookup to the database.
        if (cityList != null && cityList.size() > 0) {
            for (i = 0; i < cityList.size(); i++) {
                if (cid.equals(((CityEntity) cityList.get(i)).getCityId())) {
                    cityEntity = (CityEntity) cityList.get(i);
                    break;
                }
            }
        }
        if (cityEntity != null) {
            return cityEntity;
        }
        String sql = "select cname,cid,baiduCid,orderbychar,first,pinyin,lat,lng from wik_city where cid = ?";
        String[] selectionArgs = new String[]{cid};
        Cursor cursor = null;
        String path = dbPath;
        // Flag 1 is OPEN_READONLY, so the copied file is never written.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, 1);
        if (db != null) {
            try {
                if (db.isOpen()) {
                    if (db instanceof SQLiteDatabase) {
                        // Runs the query through the instrumentation wrapper, which takes the
                        // database as an argument.
                        cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
                    } else {
                        cursor = db.rawQuery(sql, selectionArgs);
                    }
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // Stops at the first row with both an id and a name. A row whose read
                            // throws is skipped, because continue jumps to moveToNext. If no row
                            // qualifies, the entity from the last row read is returned as is.
                            do {
                                cityEntity = new CityEntity();
                                try {
                                    cityEntity.setCityName(cursor.getString(0));
                                    cityEntity.setCityId(cursor.getString(1));
                                    cityEntity.setBaiduCityId(cursor.getString(2));
                                    cityEntity.setCharIndex(cursor.getString(3));
                                    cityEntity.setAllFirstLetter(cursor.getString(4));
                                    cityEntity.setPinyin(cursor.getString(5));
                                    cityEntity.setLatitude(cursor.getDouble(6));
                                    cityEntity.setLongitude(cursor.getDouble(7));
                                } catch (Exception e) {
                                    LogUtils.warnWithTag(TAG, e.toString());
                                    continue;
                                }
                                if (cityEntity.hasCityId() && cityEntity.hasCityName()) {
                                    break;
                                }
                            } while (cursor.moveToNext());
                        }
                    }
                }
            } finally {
                if (!(cursor == null || cursor.isClosed())) {
                    cursor.close();
                }
                if (!(db == null || !db.isOpen())) {
                    db.close();
                }
            }
        }
        if (!(cursor == null || cursor.isClosed())) {
            cursor.close();
        }
        if (!(db == null || !db.isOpen())) {
            db.close();
        }
        // No matching row: a placeholder is built so the caller still receives the requested id.
        if (cityEntity == null) {
            cityEntity = new CityEntity();
            cityEntity.setCityName("");
            cityEntity.setCityId(cid);
        }
        return cityEntity;
    }

    /**
     * Returns the first matching row, or null when there is no match or the query throws. Nothing
     * is cached. The return inside the try still runs the finally block, so the database is closed
     * on every path.
     */
    public BankEntity queryBankById(String bankId) {
        String sql = "select id,name,ensign,first,pinyin,service from wik_newbank where id = ?";
        // a null id stays unbound and matches no row
        String[] selectionArgs = bankId == null ? null : new String[]{bankId};
        Cursor cursor = null;
        String path = dbPath;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, 1);
        if (db != null) {
            try {
                if (db.isOpen()) {
                    if (db instanceof SQLiteDatabase) {
                        cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
                    } else {
                        cursor = db.rawQuery(sql, selectionArgs);
                    }
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            BankEntity bank = new BankEntity();
                            bank.setBankId(cursor.getString(0));
                            bank.setBankName(cursor.getString(1));
                            bank.setBankNameEnSign(cursor.getString(2));
                            bank.setBankNamePinyinIndex(cursor.getString(3));
                            bank.setBankNamePinyin(cursor.getString(4));
                            bank.setBankServiceArrayStr(cursor.getString(5));
                            return bank;
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.warnWithTag(TAG, "queryBankById()," + e.toString());
            } finally {
                CursorUtils.close(cursor);
                // db is known to be non-null here, because this block is only entered when db !=
                // null.
                if (db.isOpen()) {
                    db.close();
                }
            }
            return null;
        }
        CursorUtils.close(cursor);
        return null;
    }

    /**
     * Consults the one-entry cache first and otherwise queries by exact prefix. Only a non-null
     * result is cached, so a prefix with no row is queried again on every call. Exceptions from
     * opening or querying are not caught here; they propagate after the finally block closes the
     * cursor and database.
     */
    public CreditEntity queryCreditByPrefix(String prefix) {
        // Example: after a lookup for "622202" has stored its entity, a second call with "622202"
        // returns that same object without opening the database. Any other prefix replaces the
        // cached entity once its query finds a row.
        boolean isCached = cachedCredit != null && prefix != null && prefix.equals(cachedCredit.getCreditPrefix());
        CreditEntity creditEntity = null;
        if (isCached) {
            creditEntity = cachedCredit;
        }
        if (creditEntity != null) {
            return creditEntity;
        }
        String sql = "select bankId,bankName,creditName,length,prefix from wik_creditno where prefix = ?";
        // a null prefix stays unbound and matches no row
        String[] selectionArgs = prefix == null ? null : new String[]{prefix};
        Cursor cursor = null;
        String path = dbPath;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, 1);
        if (db != null) {
            try {
                if (db.isOpen()) {
                    if (db instanceof SQLiteDatabase) {
                        cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
                    } else {
                        cursor = db.rawQuery(sql, selectionArgs);
                    }
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // Each matching row replaces creditEntity, so the last row wins. A row
                            // whose read throws leaves a partly filled entity that can still be
                            // returned and cached.
                            do {
                                creditEntity = new CreditEntity();
                                try {
                                    creditEntity.setBankId(cursor.getString(0));
                                    creditEntity.setBankName(cursor.getString(1));
                                    creditEntity.setCreditName(cursor.getString(2));
                                    creditEntity.setCreditNumberLength(cursor.getInt(3));
                                    creditEntity.setCreditPrefix(cursor.getString(4));
                                } catch (Exception e) {
                                    LogUtils.warnWithTag(TAG, e.toString());
                                }
                            } while (cursor.moveToNext());
                        }
                    }
                }
            } finally {
                if (!(cursor == null || cursor.isClosed())) {
                    cursor.close();
                }
                if (!(db == null || !db.isOpen())) {
                    db.close();
                }
            }
        }
        if (!(cursor == null || cursor.isClosed())) {
            cursor.close();
        }
        if (!(db == null || !db.isOpen())) {
            db.close();
        }
        if (creditEntity != null) {
            cachedCredit = creditEntity;
        }
        return creditEntity;
    }

    /**
     * Loads the map through the application instance when init has not built it yet. An unknown id
     * gives "" rather than null.
     */
    public String getCityNameById(String cid) {
        if (cityIdNameMap == null || cityIdNameMap.size() < 1) {
            loadCityIdMap(WIKApplication.getInstance());
        }
        return cityIdNameMap.containsKey(cid) ? (String) cityIdNameMap.get(cid) : "";
    }

    /**
     * Loads every bank ordered by first letter and keeps only rows that carry an id. If the table
     * yields no such row, the cache stays empty and the next call queries again.
     */
    public ArrayList<BankEntity> getBankList(Context context) {
        SQLiteDatabase db;
        if (bankList == null) {
            bankList = new ArrayList();
        }
        if (bankList.size() > 0) {
            return bankList;
        }
        // Lets this method work before init has run. The database file is copied only by init,
        // though.
        if (TextUtils.isEmpty(dbPath)) {
            dbPath = context.getFilesDir().toString() + File.separator + DB_FILE_NAME;
        }
        Cursor cursor = null;
        String path = dbPath;
        db = SQLiteDatabase.openDatabase(path, null, 1);
        if (db != null) {
            try {
                if (db.isOpen()) {
                    String sql = "select id,name,ensign,first,pinyin,service from wik_newbank order by first";
                    if (db instanceof SQLiteDatabase) {
                        cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
                    } else {
                        cursor = db.rawQuery(sql, null);
                    }
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                // A new entity per row, so the list entries are distinct objects
                                // even though this field is reused.
                                this.currentBank = new BankEntity();
                                try {
                                    this.currentBank.setBankId(cursor.getString(0));
                                    this.currentBank.setBankName(cursor.getString(1));
                                    this.currentBank.setBankNameEnSign(cursor.getString(2));
                                    this.currentBank.setBankNamePinyinIndex(cursor.getString(3));
                                    this.currentBank.setBankNamePinyin(cursor.getString(4));
                                    this.currentBank.setBankServiceArrayStr(cursor.getString(5));
                                } catch (Exception e) {
                                    LogUtils.warnWithTag(TAG, e.toString());
                                    continue;
                                }
                                if (this.currentBank.hasBankId()) {
                                    bankList.add(this.currentBank);
                                }
                            } while (cursor.moveToNext());
                        }
                    }
                }
            } finally {
                if (!(cursor == null || cursor.isClosed())) {
                    cursor.close();
                }
                if (!(db == null || !db.isOpen())) {
                    db.close();
                }
            }
        }
        if (!(cursor == null || cursor.isClosed())) {
            cursor.close();
        }
        if (!(db == null || !db.isOpen())) {
            db.close();
        }
        return bankList;
    }

    /**
     * Loads every city ordered by index character and keeps rows with both an id and a name. This
     * fills the cache that queryCityById scans. If no row qualifies, the next call queries again.
     */
    public ArrayList<CityEntity> getCityList(Context context) {
        if (cityList == null) {
            cityList = new ArrayList();
        }
        if (cityList.size() > 0) {
            return cityList;
        }
        // Lets this method run before init, as getBankList does. The database file itself is
        // copied only by init.
        if (TextUtils.isEmpty(dbPath)) {
            dbPath = context.getFilesDir().toString() + File.separator + DB_FILE_NAME;
        }
        Cursor cursor = null;
        String path = dbPath;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, 1);
        if (db != null) {
            try {
                if (db.isOpen()) {
                    String sql = "select cname,cid,baiduCid,orderbychar,first,pinyin,lat,lng from wik_city order by orderbychar";
                    if (db instanceof SQLiteDatabase) {
                        cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
                    } else {
                        cursor = db.rawQuery(sql, null);
                    }
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                this.currentCity = new CityEntity();
                                try {
                                    this.currentCity.setCityName(cursor.getString(0));
                                    this.currentCity.setCityId(cursor.getString(1));
                                    this.currentCity.setBaiduCityId(cursor.getString(2));
                                    this.currentCity.setCharIndex(cursor.getString(3));
                                    this.currentCity.setAllFirstLetter(cursor.getString(4));
                                    this.currentCity.setPinyin(cursor.getString(5));
                                    this.currentCity.setLatitude(cursor.getDouble(6));
                                    this.currentCity.setLongitude(cursor.getDouble(7));
                                } catch (Exception e) {
                                    LogUtils.warnWithTag(TAG, e.toString());
                                    continue;
                                }
                                // Rows missing an id or a name are left out of the cache, so
                                // queryCityById falls back to the database for them.
                                if (this.currentCity.hasCityId() && this.currentCity.hasCityName()) {
                                    cityList.add(this.currentCity);
                                }
                            } while (cursor.moveToNext());
                        }
                    }
                }
            } finally {
                if (!(cursor == null || cursor.isClosed())) {
                    cursor.close();
                }
                if (!(db == null || !db.isOpen())) {
                    db.close();
                }
            }
        }
        if (!(cursor == null || cursor.isClosed())) {
            cursor.close();
        }
        if (!(db == null || !db.isOpen())) {
            db.close();
        }
        return cityList;
    }
}
