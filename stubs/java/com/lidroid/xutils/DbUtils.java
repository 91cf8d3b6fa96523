package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for xUtils' DbUtils (no served package has it): maps annotated classes to SQLite
 * tables and saves, updates, deletes and finds their rows in a real database.
 * Every non-static, non-transient field is a column, named by its {@code @Column} or the field
 * name; the {@code @Id} field (or one named id/_id) is the primary key, counted up when it is an
 * int or long.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;
    private boolean allowTransaction = false;
    private boolean debug = false;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils dao = INSTANCES.get(dbName);
        if (dao == null || !dao.database.isOpen()) {
            SQLiteDatabase db = context.getApplicationContext().openOrCreateDatabase(dbName, 0, null);
            dao = new DbUtils(db);
            INSTANCES.put(dbName, dao);
        }
        int oldVersion = dao.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(dao, oldVersion, dbVersion);
            }
            dao.database.setVersion(dbVersion);
        }
        return dao;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    // ---------------------------------------------------------------- tables

    private static final class ColumnInfo {
        final Field field;
        final String name;
        final boolean id;

        ColumnInfo(Field field, String name, boolean id) {
            this.field = field;
            this.name = name;
            this.id = id;
            field.setAccessible(true);
        }

        boolean autoId() {
            Class<?> t = field.getType();
            return id && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
        }
    }

    private static final Map<Class<?>, List<ColumnInfo>> COLUMNS = new HashMap<>();

    public static String tableName(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        if (table != null && !TextUtils.isEmpty(table.name())) {
            return table.name();
        }
        return entityType.getName().replace('.', '_');
    }

    private static synchronized List<ColumnInfo> columns(Class<?> entityType) {
        List<ColumnInfo> list = COLUMNS.get(entityType);
        if (list != null) {
            return list;
        }
        list = new ArrayList<>();
        ColumnInfo idColumn = null;
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                Column column = f.getAnnotation(Column.class);
                Id id = f.getAnnotation(Id.class);
                String name = f.getName();
                if (id != null && !TextUtils.isEmpty(id.column())) {
                    name = id.column();
                } else if (column != null && !TextUtils.isEmpty(column.column())) {
                    name = column.column();
                }
                ColumnInfo info = new ColumnInfo(f, name, id != null);
                if (id != null) {
                    idColumn = info;
                }
                list.add(info);
            }
        }
        if (idColumn == null) {
            for (int i = 0; i < list.size(); i++) {
                ColumnInfo info = list.get(i);
                if ("id".equals(info.field.getName()) || "_id".equals(info.field.getName())) {
                    list.set(i, new ColumnInfo(info.field, info.name, true));
                    break;
                }
            }
        }
        COLUMNS.put(entityType, list);
        return list;
    }

    private static ColumnInfo idColumn(Class<?> entityType) {
        for (ColumnInfo info : columns(entityType)) {
            if (info.id) {
                return info;
            }
        }
        return null;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == byte.class || t == Byte.class
                || t == java.util.Date.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{tableName(entityType)});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        if (tableIsExist(entityType)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(entityType)).append("\" (");
        List<ColumnInfo> cols = columns(entityType);
        for (int i = 0; i < cols.size(); i++) {
            ColumnInfo info = cols.get(i);
            sql.append(i == 0 ? "" : ", ").append('"').append(info.name).append("\" ");
            if (info.autoId()) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                continue;
            }
            sql.append(sqlType(info.field.getType()));
            if (info.id) {
                sql.append(" PRIMARY KEY");
            }
            if (info.field.getAnnotation(Unique.class) != null && !info.id) {
                sql.append(" UNIQUE");
            }
            if (info.field.getAnnotation(NotNull.class) != null) {
                sql.append(" NOT NULL");
            }
            Column column = info.field.getAnnotation(Column.class);
            if (column != null && !TextUtils.isEmpty(column.defaultValue())) {
                sql.append(" DEFAULT ").append(android.database.DatabaseUtils.sqlEscapeString(column.defaultValue()));
            }
        }
        sql.append(')');
        execNonQuery(sql.toString());
        Table table = entityType.getAnnotation(Table.class);
        if (table != null && !TextUtils.isEmpty(table.execAfterTableCreated())) {
            execNonQuery(table.execAfterTableCreated());
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        execNonQuery("DROP TABLE IF EXISTS \"" + tableName(entityType) + "\"");
    }

    // ---------------------------------------------------------------- writes

    private ContentValues values(Object entity, List<String> only, boolean withAutoId) throws DbException {
        ContentValues cv = new ContentValues();
        for (ColumnInfo info : columns(entity.getClass())) {
            if (info.autoId() && !withAutoId) {
                continue;
            }
            if (only != null && !only.isEmpty() && !only.contains(info.name)) {
                continue;
            }
            Object v;
            try {
                v = info.field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
            if (info.autoId() && v != null && ((Number) v).longValue() == 0) {
                continue;
            }
            if (v == null) {
                Column column = info.field.getAnnotation(Column.class);
                if (column != null && !TextUtils.isEmpty(column.defaultValue())) {
                    continue;
                }
                cv.putNull(info.name);
            } else if (v instanceof Boolean) {
                cv.put(info.name, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof java.util.Date) {
                cv.put(info.name, ((java.util.Date) v).getTime());
            } else if (v instanceof byte[]) {
                cv.put(info.name, (byte[]) v);
            } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                cv.put(info.name, ((Number) v).intValue());
            } else if (v instanceof Long) {
                cv.put(info.name, (Long) v);
            } else if (v instanceof Double || v instanceof Float) {
                cv.put(info.name, ((Number) v).doubleValue());
            } else {
                cv.put(info.name, String.valueOf(v));
            }
        }
        return cv;
    }

    private void insert(Object entity, boolean replace) throws DbException {
        createTableIfNotExist(entity.getClass());
        ContentValues cv = values(entity, null, true);
        long rowId;
        try {
            rowId = replace
                    ? database.insertWithOnConflict(tableName(entity.getClass()), null, cv, SQLiteDatabase.CONFLICT_REPLACE)
                    : database.insertOrThrow(tableName(entity.getClass()), null, cv);
        } catch (Throwable e) {
            throw new DbException(e);
        }
        ColumnInfo id = idColumn(entity.getClass());
        if (id != null && id.autoId() && rowId > 0) {
            try {
                Class<?> t = id.field.getType();
                id.field.set(entity, (t == int.class || t == Integer.class) ? (Object) (int) rowId : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }

    public void save(Object entity) throws DbException {
        insert(entity, false);
    }

    public void saveOrUpdate(Object entity) throws DbException {
        insert(entity, true);
    }

    public boolean saveBindingId(Object entity) throws DbException {
        insert(entity, false);
        return true;
    }

    public void saveAll(List<?> entities) throws DbException {
        inTransaction(entities, new Action() {
            @Override
            public void run(Object entity) throws DbException {
                insert(entity, false);
            }
        });
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        inTransaction(entities, new Action() {
            @Override
            public void run(Object entity) throws DbException {
                insert(entity, true);
            }
        });
    }

    public void update(Object entity, String... updateColumnNames) throws DbException {
        ColumnInfo id = idColumn(entity.getClass());
        if (id == null) {
            throw new DbException("update: " + entity.getClass().getName() + " has no id");
        }
        try {
            update(entity, WhereBuilder.b(id.name, "=", id.field.get(entity)), updateColumnNames);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        ContentValues cv = values(entity, Arrays.asList(updateColumnNames), false);
        ColumnInfo id = idColumn(entity.getClass());
        if (id != null && (updateColumnNames == null || updateColumnNames.length == 0)) {
            cv.remove(id.name);
        }
        try {
            database.update(tableName(entity.getClass()), cv, whereSql(whereBuilder), whereArgs(whereBuilder));
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public void updateAll(List<?> entities, final String... updateColumnNames) throws DbException {
        inTransaction(entities, new Action() {
            @Override
            public void run(Object entity) throws DbException {
                update(entity, updateColumnNames);
            }
        });
    }

    public void delete(Object entity) throws DbException {
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        ColumnInfo id = idColumn(entity.getClass());
        if (id == null) {
            throw new DbException("delete: " + entity.getClass().getName() + " has no id");
        }
        try {
            delete(entity.getClass(), WhereBuilder.b(id.name, "=", id.field.get(entity)));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        try {
            database.delete(tableName(entityType), whereSql(whereBuilder), whereArgs(whereBuilder));
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void deleteAll(List<?> entities) throws DbException {
        inTransaction(entities, new Action() {
            @Override
            public void run(Object entity) throws DbException {
                delete(entity);
            }
        });
    }

    public void execNonQuery(String sql) throws DbException {
        if (debug) {
            android.util.Log.d("DbUtils", sql);
        }
        try {
            database.execSQL(sql);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    // ---------------------------------------------------------------- reads

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = find(selector, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return find(selector, 0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public long count(Class<?> entityType) throws DbException {
        return findAll(Selector.from(entityType)).size();
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> find(Selector selector, int max) throws DbException {
        Class<?> type = selector.getEntityType();
        List<T> result = new ArrayList<>();
        if (!tableIsExist(type)) {
            return result;
        }
        if (max > 0) {
            selector.limit(max);
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selector.toSql(tableName(type)), toStrings(selector.args()));
            while (cursor.moveToNext()) {
                result.add((T) read(cursor, type));
            }
        } catch (DbException e) {
            throw e;
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static Object read(Cursor cursor, Class<?> type) throws Exception {
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object entity = constructor.newInstance();
        for (ColumnInfo info : columns(type)) {
            int index = cursor.getColumnIndex(info.name);
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> t = info.field.getType();
            Object v;
            if (t == int.class || t == Integer.class) {
                v = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                v = cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                v = cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                v = (byte) cursor.getInt(index);
            } else if (t == boolean.class || t == Boolean.class) {
                v = cursor.getInt(index) != 0;
            } else if (t == double.class || t == Double.class) {
                v = cursor.getDouble(index);
            } else if (t == float.class || t == Float.class) {
                v = cursor.getFloat(index);
            } else if (t == java.util.Date.class) {
                v = new java.util.Date(cursor.getLong(index));
            } else if (t == byte[].class) {
                v = cursor.getBlob(index);
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                v = s.isEmpty() ? '\0' : s.charAt(0);
            } else {
                v = cursor.getString(index);
            }
            info.field.set(entity, v);
        }
        return entity;
    }

    // ---------------------------------------------------------------- helpers

    private interface Action {
        void run(Object entity) throws DbException;
    }

    private void inTransaction(List<?> entities, Action action) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                action.run(entity);
            }
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    private static String whereSql(WhereBuilder whereBuilder) {
        return whereBuilder == null || whereBuilder.getSql().length() == 0 ? null : whereBuilder.getSql();
    }

    private static String[] whereArgs(WhereBuilder whereBuilder) {
        return whereBuilder == null ? null : toStrings(whereBuilder.getArgs());
    }

    private static String[] toStrings(Object[] args) {
        String[] out = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            out[i] = args[i] == null ? null : String.valueOf(args[i]);
        }
        return out;
    }

    public void close() {
        database.close();
    }
}
