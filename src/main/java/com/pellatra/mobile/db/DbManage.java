/*
 * Base for the database back ends: its methods do nothing and return false, 0 or an empty string,
 * and getDb picks SqliteManage or SqlServerManage from the deviceactor local setting.
 */
package com.pellatra.mobile.db;

import android.content.Context;

import com.pellatra.mobile.Common;

import org.json.JSONException;

public class DbManage {

    Context context;

    protected DbManage(Context context) {
        this.context = context;
        // Because init is called from this constructor, a subclass override runs before that
        // subclass's own field initializers.
        init();
    }

    public static DbManage getDb(Context content) {
        // Only the value "1" selects SqlServerManage; any other value, including the default "0",
        // selects SqliteManage.
        if (!"1".equals(Common.getLocalSettings("deviceactor","0")))
            return new SqliteManage(content);
        else return new SqlServerManage(content);
    }

    public void init() {

    }

    public boolean insert(String table, String[] params) throws JSONException {

        return false;
    }

    public int update(String table, String params, String where) throws JSONException {

        return 0;
    }

    public void beginTrans() {
    }

    public void commitTrans() {
    }

    public void rollBackTrans() {
    }

    public boolean execute(String sql) {
        return false;
    }

    public boolean execute(String sql, String[] parame) {
        return false;
    }

    public int delete(String table, String where) {
        return 0;
    }

    public String executeQuery(String sql) {
        return "";
    }

    public String executeQuery(String sql, String[] params) {
        return "";
    }

    public boolean executeBatch(String[] sqls) {
        return false;
    }

    public void close() {

    }


}
