/*
 * Reads city, bank and card-prefix data from a bundled SQLite file, and maps external city ids to
 * this app's ids through a string-array resource. init passes the file name to WIKUtils.copyFile
 * and points mDBPath at that name under the files directory. The lookups that use mDBPath as is
 * depend on init having run: getCityInfoByCityId's database query, queryBankById and
 * getCreditInfoByPrefix. The two list queries rebuild the path themselves when it is empty. City
 * and bank lists are held in static caches after their first non-empty load, and the card-prefix
 * lookup remembers its last result.
 */
package com.beltetec.kashen.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lidroid.xutils.util.IOUtils;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WIKCityDbManager {
    private static final String TAG = "WIKCityDbManager";
    
    /**
     * The same name is handed to copyFile and used to build mDBPath, so both must refer to one
     * file.
     */
    private static final String mDBName = "wik_db_v3161013.db";
    private static WIKCityDbManager mInstance = null;
    /**
     * Empty until init or one of the list queries sets it.
     */
    private static String mDBPath = "";
    /**
     * Built lazily from the resource array. Keys are the first comma field and values the second.
     */
    private static Map<String, String> mMapCityID = null;
    /**
     * Once non-empty, this list is returned as is and never reloaded. Callers get this same list
     * object, so any change they make is seen by later callers, including getCityInfoByCityId.
     */
    private static ArrayList<CityEntity> mListCity = new ArrayList<CityEntity>(); // RAM Cache
    /**
     * Same caching rule as the city list, filled by queryBankList.
     */
    private static ArrayList<BankEntity> mListBank = new ArrayList<BankEntity>(); // RAM Cache
    /**
     * The last non-null result of getCreditInfoByPrefix, reused when the same prefix is asked for
     * again.
     */
    private static CreditEntity mCreditEntityLastSelected = null;
    
    /**
     * Scratch entity reused by the list loops; each row gets a fresh object before it is added.
     */
    private CityEntity mCityEntityTmp = null;
    private BankEntity mBankEntityTmp = null;
    
    private WIKCityDbManager() {
    }
    
    /**
     * BaiduCityId to WIKCityId mapping
     */
    private void initCityIdMap(Context context) {
        // Rebuilds only when the map is missing or empty. Each item is split with limit -1 so a
        // trailing empty field is kept: "12," maps 12 to "". An item with no comma yields one
        // field, and index 1 then throws ArrayIndexOutOfBoundsException. A repeated key keeps the
        // later value.
        if(null == mMapCityID || mMapCityID.size() < 1) {
            mMapCityID = new HashMap<String, String>();
            String[] cityIdArrayWithBaidu = context.getResources().getStringArray(R.array.cityidarray);
            for (int i = 0; i< cityIdArrayWithBaidu.length; i++) {
                String[] itemBaiduCityIdAndWikCityId = cityIdArrayWithBaidu[i].split(",",-1);
                mMapCityID.put(itemBaiduCityIdAndWikCityId[0], itemBaiduCityIdAndWikCityId[1]);
            }  
        }
    }

    public static WIKCityDbManager getInstance() {
        if (mInstance == null) {
            mInstance = new WIKCityDbManager();
        }
        return mInstance;
    }
    
    public void init(Context context) {
        LogController.i(TAG, "init()");
        WIKUtils.copyFile(context, mDBName);
        initCityIdMap(context); // For Baidu CityId to WIKCityId
        // The path is set after the copy call; lookups that read mDBPath directly depend on this
        // line having run.
        mDBPath = context.getFilesDir().toString() + File.separator + mDBName;
    }

    /**
     * Get WIKCityId By BaiduCityId
     * 
     * BaiduCityId to WIKCityId mapping
     */
    public String getWIKCityIdByBaiduCityId(String baiduCityId) {
        String wikCityId = "";
        
        // Falls back to the application context when init has not built the map. An unknown id
        // returns "" rather than null.
        if(null == mMapCityID || mMapCityID.size() < 1) {
            initCityIdMap(WIKApplication.getInstance());
        }
        if(mMapCityID.containsKey(baiduCityId)){
            wikCityId = mMapCityID.get(baiduCityId);
        }
        return wikCityId;
    }
    
    /**
     * Get CityInfo By CityId
     * 
     */
    public CityEntity getCityInfoByCityId(String cityId) {
        CityEntity cityEntity = null;
        // Checks the RAM cache first; it is only filled if queryCityList has run. A null cityId
        // throws NullPointerException here when the cache is non-empty.
        if(null != mListCity && mListCity.size() > 0) {
            for (int i = 0; i < mListCity.size(); i++) {
                if(cityId.equals(mListCity.get(i).getCityId())) {
                    cityEntity = mListCity.get(i);
                    break;
                }
            }
        }

        // load city info from db when it is not in the ram cache
        if(null == cityEntity) {
            String sql = "select " + CityDbColumns.CITY_NAME + ","+ CityDbColumns.CITY_ID
                + "," + CityDbColumns.BAIDU_CID
                + "," + CityDbColumns.INDEX
                + "," + CityDbColumns.FIRST
                + "," + CityDbColumns.PINYIN
                + "," + CityDbColumns.LAT
                + "," + CityDbColumns.LNG
                + " from " + CityDbColumns.TAB_NAME + " where " + CityDbColumns.CITY_ID + " = ?";
            SQLiteDatabase db = SQLiteDatabase.openDatabase(mDBPath, null, SQLiteDatabase.OPEN_READONLY);
            Cursor cursor = null;
            try {
                if(null != db && db.isOpen()) { 
                    cursor = db.rawQuery(sql, new String[] { String.valueOf(cityId) });
                    // Keeps the first row that has both an id and a name. A row whose read throws
                    // is logged, and continue jumps to moveToNext, so the next row is tried. If no
                    // row qualifies, the last row read is kept, even a partly filled one.
                    if(null != cursor && cursor.moveToFirst()) {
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
                            } catch(Exception ex) {
                                LogController.w(TAG, ex.toString());
                                continue;
                            }
                            if(cityEntity.hasCityId() && cityEntity.hasCityName()) {
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                }
            } finally {
                // The finally block closes the cursor and database even when the query throws.
                if (cursor != null && !cursor.isClosed())  {
                    cursor.close();
                    cursor = null;
                }
                if(null != db && db.isOpen()) {
                    db.close();
                    db = null;
                }
            }
        }
        
        // Without a row the method builds an entity with the requested id and an empty name, so it
        // never returns null unless an exception escapes. Rows found here are not added to the
        // cache.
        if(null == cityEntity) {
            cityEntity = new CityEntity();
            cityEntity.setCityName("");
            cityEntity.setCityId(cityId);
        }
        
        return cityEntity;
    }
    
    /**
     * Get City Entity List
     */
    public ArrayList<CityEntity> queryCityList(Context context) {
        if(null == mListCity) {
            mListCity = new ArrayList<CityEntity>();
        }
        // A non-empty cache is returned without touching the database. An empty table leaves the
        // list empty, so the next call queries again.
        if(mListCity.size() > 0) {
            return mListCity;
        }else {
            // Rebuilds the path so this query works even before init has run.
            if(TextUtils.isEmpty(mDBPath)) {
                mDBPath = context.getFilesDir().toString() + File.separator + mDBName;
            }
            String sql = "select " + CityDbColumns.CITY_NAME + ","+ CityDbColumns.CITY_ID + ","
                        + CityDbColumns.BAIDU_CID + "," + CityDbColumns.INDEX + "," + CityDbColumns.FIRST
                        + "," + CityDbColumns.PINYIN
                        + "," + CityDbColumns.LAT
                        + "," + CityDbColumns.LNG
                        + " from " + CityDbColumns.TAB_NAME + " order by " + CityDbColumns.INDEX;
            SQLiteDatabase db = SQLiteDatabase.openDatabase(mDBPath, null, SQLiteDatabase.OPEN_READONLY);
            Cursor cursor = null;
            try {
                if(null != db && db.isOpen()) {
                    cursor = db.rawQuery(sql, null);
                    if(null != cursor && cursor.moveToFirst()) {
                        do {
                            mCityEntityTmp = new CityEntity();
                            try {
                                mCityEntityTmp.setCityName(cursor.getString(0));
                                mCityEntityTmp.setCityId(cursor.getString(1));
                                mCityEntityTmp.setBaiduCityId(cursor.getString(2));
                                mCityEntityTmp.setCharIndex(cursor.getString(3));
                                mCityEntityTmp.setAllFirstLetter(cursor.getString(4));
                                mCityEntityTmp.setPinyin(cursor.getString(5));
                                mCityEntityTmp.setLatitude(cursor.getDouble(6));
                                mCityEntityTmp.setLongitude(cursor.getDouble(7));
                            } catch(Exception ex) {
                                LogController.w(TAG, ex.toString());
                                continue;
                            }
                            // Rows missing an id or a name are dropped. Rows that fail to read are
                            // skipped by the continue above. The list keeps the orderbychar
                            // ordering of the query.
                            if(mCityEntityTmp.hasCityId() && mCityEntityTmp.hasCityName()) {
                                mListCity.add(mCityEntityTmp);
                            }
                        } while (cursor.moveToNext());
                    }
                }
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    cursor = null;
                }
                if(null != db && db.isOpen()) {
                    db.close();
                    db = null;
                }
            }
            return mListCity;
        }
    }

    /**
     * 查询数据库中所有银行列表
     * 
     * @return
     */
    public ArrayList<BankEntity> queryBankList(Context context) {
        if (null == mListBank) {
            mListBank = new ArrayList<BankEntity>();
        }
        if (mListBank.size() > 0) {
            return mListBank;
        } else {
            // Same lazy path rule as queryCityList; here the list is sorted by the first column,
            // and only a bank id is needed to keep a row.
            if (TextUtils.isEmpty(mDBPath)) {
                mDBPath = context.getFilesDir().toString() + File.separator + mDBName;
            }
            String sql = "select " + BankDbColumns.ID + "," + BankDbColumns.NAME + "," + BankDbColumns.FULLNAME
                    + "," + BankDbColumns.ENSIGN + "," + BankDbColumns.TEL + ","
                    + BankDbColumns.HOTLINE + "," + BankDbColumns.HOURSSERVICE + ","
                    + BankDbColumns.FIRST + "," + BankDbColumns.PINYIN + " from " + BankDbColumns.TAB_NAME
                    + " order by " + BankDbColumns.FIRST;
            SQLiteDatabase db = SQLiteDatabase.openDatabase(mDBPath, null,
                    SQLiteDatabase.OPEN_READONLY);
            Cursor cursor = null;
            try {
                if (null != db && db.isOpen()) {
                    cursor = db.rawQuery(sql, null);
                    if (null != cursor && cursor.moveToFirst()) {
                        do {
                            mBankEntityTmp = new BankEntity();
                            try {
                                mBankEntityTmp.setBankId(cursor.getString(0));
                                mBankEntityTmp.setBankName(cursor.getString(1));
                                mBankEntityTmp.setBankFullName(cursor.getString(2));
                                mBankEntityTmp.setBankNameEnSign(cursor.getString(3));
                                mBankEntityTmp.setTel(cursor.getString(4));
                                mBankEntityTmp.setHotLine(cursor.getString(5));
                                mBankEntityTmp.setHoursService(cursor.getString(6));
                                mBankEntityTmp.setBankNamePinyinIndex(cursor.getString(7));
                                mBankEntityTmp.setBankNamePinyin(cursor.getString(8));
                            } catch (Exception ex) {
                                LogController.w(TAG, ex.toString());
                                continue;
                            }
                            // A row with a bank id but other empty fields is still cached.
                            if (mBankEntityTmp.hasBankId()) {
                                mListBank.add(mBankEntityTmp);
                            }
                        } while (cursor.moveToNext());
                    }
                }
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    cursor = null;
                }
                if (null != db && db.isOpen()) {
                    db.close();
                    db = null;
                }
            }
            return mListBank;
        }
    }
        
    /**
     * 通过bankId查询银行
     * @param bankId
     * @return
     */
    public BankEntity queryBankById(String bankId) {
        // Not cached, and only the first matching row is read. Unlike the other queries, opening
        // the database is inside the try block, so any failure, no match or closed database
        // returns null instead of throwing.
        String sql = "select " + BankDbColumns.ID + "," + BankDbColumns.NAME + "," + BankDbColumns.FULLNAME
                + "," + BankDbColumns.ENSIGN + "," + BankDbColumns.TEL + ","
                + BankDbColumns.HOTLINE + "," + BankDbColumns.HOURSSERVICE + ","
                + BankDbColumns.FIRST + "," + BankDbColumns.PINYIN + " from " + BankDbColumns.TAB_NAME
                + " where " + BankDbColumns.ID + " = ?";   
        SQLiteDatabase db = SQLiteDatabase.openDatabase(mDBPath, null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = null;
        try {
            if (null != db && db.isOpen()) {
                cursor = db.rawQuery(sql, new String[] { String.valueOf(bankId) });
                if (null != cursor && cursor.moveToFirst()) {
                    BankEntity bankEntity = new BankEntity();
                    bankEntity.setBankId(cursor.getString(0));
                    bankEntity.setBankName(cursor.getString(1));
                    bankEntity.setBankFullName(cursor.getString(2));
                    bankEntity.setBankNameEnSign(cursor.getString(3));
                    bankEntity.setTel(cursor.getString(4));
                    bankEntity.setHotLine(cursor.getString(5));
                    bankEntity.setHoursService(cursor.getString(6));
                    bankEntity.setBankNamePinyinIndex(cursor.getString(7));
                    bankEntity.setBankNamePinyin(cursor.getString(8));
                    return bankEntity;
                }else {
                    return null;
                }
            }else {
                return null;
            }
        } catch (Exception e){
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeQuietly(cursor);
            if (null != db && db.isOpen()) {
                db.close();
            }
        }
    }
    
    /**
     * Column names of the wik_bank table; the select order in the bank queries fixes the cursor
     * index each setter reads.
     */
    private static class BankDbColumns {
        private static final String TAB_NAME = "wik_bank";
        private static final String ID = "id";
        private static final String NAME = "name";
        private static final String FULLNAME = "fullname";
        private static final String ENSIGN = "ensign";
        private static final String TEL = "tel";
        private static final String HOTLINE = "hotline";
        private static final String HOURSSERVICE = "hoursservice";
        private static final String FIRST = "first";
        private static final String PINYIN = "pinyin";
    }
    
    /**
     * Column names of the wik_city table; INDEX is the column the city list is sorted by.
     */
    private static class CityDbColumns {
        private static final String TAB_NAME = "wik_city";
        private static final String CITY_NAME = "cname";
        private static final String CITY_ID = "cid";
        private static final String BAIDU_CID = "baiduCid";
        private static final String INDEX = "orderbychar";
        private static final String FIRST = "first";
        private static final String PINYIN = "pinyin";
        private static final String LAT = "lat";
        private static final String LNG = "lng";
    }
    
    /**
     * Column names of the wik_creditno table, read by getCreditInfoByPrefix.
     */
    private static class CreditDbColumns {
        private static final String TAB_NAME = "wik_creditno";
        private static final String BANKID = "bankId";
        private static final String BANKNAME = "bankName";
        private static final String CREDITNAME = "creditName";
        private static final String LENGTH = "length";
        private static final String PREFIX = "prefix";
    }

    /**
     * Get CreditInfo By CardNumber Prefix
     * 
     */
    public CreditEntity getCreditInfoByPrefix(String prefix) {
        CreditEntity creditEntity = null;
        // A one-entry cache: asking for "1234" twice returns the same object the second time
        // without opening the database. A null prefix throws NullPointerException once this cache
        // is set.
        if (null != mCreditEntityLastSelected
                && prefix.equals(mCreditEntityLastSelected.getCreditPrefix())) {
            creditEntity = mCreditEntityLastSelected;
        }
        if(null == creditEntity) {
            String sql = "select " + CreditDbColumns.BANKID + ","+ CreditDbColumns.BANKNAME + ","
                    + CreditDbColumns.CREDITNAME + "," + CreditDbColumns.LENGTH + "," + CreditDbColumns.PREFIX
                    + " from " + CreditDbColumns.TAB_NAME + " where " + CreditDbColumns.PREFIX + " = ?";
            SQLiteDatabase db = SQLiteDatabase.openDatabase(mDBPath, null, SQLiteDatabase.OPEN_READONLY);
            Cursor cursor = null;
            try {
                if(null != db && db.isOpen()) {
                    cursor = db.rawQuery(sql, new String[] { String.valueOf(prefix) });
                    if(null != cursor && cursor.moveToFirst()) {
                        // the last matching row wins
                        do {
                            // A row whose read throws still replaces the earlier result, because
                            // the catch only logs. If the last row fails, the returned entity may
                            // be partly filled.
                            creditEntity = new CreditEntity();
                            try {
                                creditEntity.setBankId(cursor.getString(0));
                                creditEntity.setBankName(cursor.getString(1));
                                creditEntity.setCreditName(cursor.getString(2));
                                creditEntity.setCreditNumberLength(cursor.getInt(3));
                                creditEntity.setCreditPrefix(cursor.getString(4));
                            } catch(Exception ex) {
                                LogController.w(TAG, ex.toString());
                            }
                        } while (cursor.moveToNext());
                    }
                }
            } finally {
                if (cursor != null && !cursor.isClosed())  {
                    cursor.close();
                    cursor = null;
                }
                if(null != db && db.isOpen()) {
                    db.close();
                    db = null;
                }
            }
            // Only hits are cached, so a prefix with no match queries the database on every call.
            if(null != creditEntity) {
                mCreditEntityLastSelected = creditEntity;
            }
        }

        return creditEntity;
    }
}
