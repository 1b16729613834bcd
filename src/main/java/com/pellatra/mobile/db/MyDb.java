/*
 * Forwards every call unchanged to one DbManage store per handle. It adds two conveniences: query
 * text parsed into a JSONArray, and a single row wrapped as a one-element batch. Transactions,
 * writes and queries all go through the same db field, so they share its connection until close().
 */
package com.pellatra.mobile.db;

import android.content.Context;

import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.entities.LocalParam;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A handle on the local database, over the store that DbManage.getDb picks. Each getDb() gives a
 * new handle, which its user closes; rows go in as JSON objects and queries come back as JSON
 * arrays of rows. Callers hold DataManager.lockSqlite around their use of it.
 */
public class MyDb {
    /**
     * Set once in the constructor and never replaced; every method of this handle goes to it.
     */
    DbManage db;

    private MyDb(Context context) {
        db = DbManage.getDb(context);
    }

    public static MyDb getDb() {
        // Uses the application context, so a handle can be taken where no Activity or Service is
        // at hand.
        return getDb(MyApplication.getContext());
    }

    public static MyDb getDb(Context context) {
        return new MyDb(context);
    }

    public void beginTrans() {
        db.beginTrans();
    }

    public void commitTrans() {
        db.commitTrans();
    }

    public void rollBackTrans() {
        db.rollBackTrans();
    }

    /**
     * False when the statement fails.
     */
    public boolean execute(String sql) {
        return db.execute(sql);
    }

    public boolean execute(String sql, String[] args) {
        return db.execute(sql, args);
    }

    public boolean executeBatch(String[] sqls) {
        return db.executeBatch(sqls);
    }

    /**
     * The rows as JSON array text, "[]" when there are none.
     */
    public String executeQuery(String sql) {
        return db.executeQuery(sql);
    }

    public String executeQuery(String sql, String[] args) {
        return db.executeQuery(sql, args);
    }

    /**
     * The rows as a JSONArray; null when they can't be read.
     */
    public JSONArray executeQueryReturnJSONArray(String sql) throws JSONException {
        String rows = db.executeQuery(sql);
        // A null from the store stays null here; text that isn't a JSON array makes the JSONArray
        // constructor throw JSONException.
        return rows == null ? null : new JSONArray(rows);
    }

    /**
     * One row, a JSON object; true when it was written.
     */
    public boolean insert(String table, String json) throws JSONException {
        // Sent as a one-element array, so a single row takes the same path as a batch.
        return db.insert(table, new String[]{json});
    }

    /**
     * Several rows, each a JSON object; true when all were written.
     */
    public boolean insert(String table, String[] jsons) throws JSONException {
        return db.insert(table, jsons);
    }

    /**
     * Sets the columns of the JSON object params on the rows that where selects; the number of
     * rows changed.
     */
    public int update(String table, String params, String where) throws JSONException {
        return db.update(table, params, where);
    }

    public int delete(String table, String where) {
        return db.delete(table, where);
    }

    public void close() {
        db.close();
    }

    public ArrayList<LocalParam> getLocalParams() {
        // Reaches the DBHelper behind the store through a cast. It holds for SqliteManage and its
        // subclass SqlServerManage; any other DbManage would throw ClassCastException.
        return ((SqliteManage) db).helper.getLocalParams();
    }

    public LocalParam getLocalParam(String name) {
        return ((SqliteManage) db).helper.getLocalParam(name);
    }
}
