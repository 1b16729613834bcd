package com.pellatra.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pellatra.mobile.tool.ErrorLog;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local SQLite store (DBHelper's "CanYinData"). Rows come in as JSON objects; of their keys
 * only those that are columns of the table are written, whatever their case.
 */
public class SqliteManage extends DbManage {
    // No initializer: init() sets it from DbManage's constructor, before field initializers run.
    DBHelper helper;

    public SqliteManage(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // Called from DbManage's constructor, so helper exists before any other method can run.
        helper = new DBHelper(context);
    }

    @Override
    public boolean insert(String table, String[] params) throws JSONException {
        // Read once per call and reused for every row of the batch.
        Map<String, String> columns = columns(table);
        for (String param : params) {
            // A -1 from helper.insert stops the batch at that row; rows written before it stay
            // unless an enclosing transaction is rolled back.
            if (helper.insert(table, toValues(columns, new JSONObject(param))) == -1) return false;
        }
        return true;
    }

    @Override
    public int update(String table, String params, String where) throws JSONException {
        // Keys of params that aren't columns are left out; the count comes straight from
        // helper.update.
        return helper.update(table, toValues(columns(table), new JSONObject(params)), where);
    }

    @Override
    public void beginTrans() {
        helper.beginTrans();
    }

    /**
     * Commit and rollback end the transaction begun last; with none open they do nothing.
     */
    @Override
    public void commitTrans() {
        if (helper.mSQLiteDatabase.inTransaction()) helper.commitTrans();
    }

    @Override
    public void rollBackTrans() {
        if (helper.mSQLiteDatabase.inTransaction()) helper.rollbackTrans();
    }

    @Override
    public boolean execute(String sql) {
        return execute(sql, new String[0]);
    }

    @Override
    public boolean execute(String sql, String[] parame) {
        try {
            // A null argument array becomes an empty one, so helper.execute always gets an array.
            helper.execute(sql, parame == null ? new String[0] : parame);
            return true;
        } catch (RuntimeException e) {
            ErrorLog.writeLog("SqliteManage execute() sql:" + sql, e);
            return false;
        }
    }

    @Override
    public int delete(String table, String where) {
        return helper.delete(table, where);
    }

    @Override
    public String executeQuery(String sql) {
        return executeQuery(sql, null);
    }

    /**
     * The rows as JSON array text (DBHelper.cursorToJson), "[]" when there are none, null when a
     * row can't be read. The cursor is closed after.
     */
    @Override
    public String executeQuery(String sql, String[] params) {
        Cursor cursor = helper.rawQuery(sql, params);
        try {
            JSONArray rows = new JSONArray();
            while (cursor.moveToNext()) rows.put(helper.cursorToJson(cursor));
            // No rows gives "[]" while a failure gives null, so callers can tell the two apart.
            return rows.toString();
        } catch (Exception e) {
            ErrorLog.writeLog("SqliteManage executeQuery() sql:" + sql, e);
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * All statements in one transaction: true when every one ran, else nothing of them is kept.
     */
    @Override
    public boolean executeBatch(String[] sqls) {
        helper.beginTrans();
        try {
            for (String sql : sqls) {
                // execute catches its own errors, so a failed statement shows up here as false.
                // Returning before setTransactionSuccessful makes the endTransaction in finally
                // roll the whole batch back.
                if (!execute(sql)) return false;
            }
            helper.mSQLiteDatabase.setTransactionSuccessful();
            return true;
        } finally {
            // Runs on every exit, the early return included, and closes the transaction begun
            // above.
            helper.mSQLiteDatabase.endTransaction();
        }
    }

    /**
     * A transaction still open is rolled back; the connection goes back to DBHelper's pool.
     */
    @Override
    public void close() {
        while (helper.mSQLiteDatabase.inTransaction()) helper.rollbackTrans();
        // Reached only once the loop above has left no transaction open on the connection.
        helper.close();
    }

    /**
     * The table's column names, looked up by their upper-case form.
     */
    private Map<String, String> columns(String table) {
        // Keys compare without case and map to the real names: a JSON key "username" finds column
        // "UserName" and is written under "UserName".
        Map<String, String> columns = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // The table name goes inside double quotes with any inner quote doubled, so it stays one
        // identifier whatever it holds.
        Cursor cursor = helper.rawQuery("PRAGMA table_info(\"" + table.replace("\"", "\"\"") + "\")", null);
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                columns.put(name, name);
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private static ContentValues toValues(Map<String, String> columns, JSONObject row) throws JSONException {
        ContentValues values = new ContentValues();
        Iterator<String> keys = row.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String column = columns.get(key);
            // Keys that name no column are skipped without error.
            if (column == null) continue;
            Object value = row.get(key);
            // Example: {"Name":"Tea","qty":2,"Price":3.5,"x":1} against columns Name, Qty, Price
            // gives Name="Tea", Qty=2 as a long and Price=3.5 as a double, and drops x. A JSON
            // null becomes SQL NULL; nested objects or arrays become their JSON text.
            if (value == JSONObject.NULL) values.putNull(column);
            else if (value instanceof Boolean) values.put(column, (Boolean) value);
            else if (value instanceof Integer || value instanceof Long) values.put(column, ((Number) value).longValue());
            else if (value instanceof Number) values.put(column, ((Number) value).doubleValue());
            else if (value instanceof JSONObject || value instanceof JSONArray) values.put(column, value.toString());
            else values.put(column, String.valueOf(value));
        }
        return values;
    }
}
