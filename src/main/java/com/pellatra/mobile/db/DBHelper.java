/*
 * Opens one SQLite connection per helper, builds the schema from a shared script list, upgrades it
 * through versioned ALTER steps, and runs reads and writes on that connection. Each constructor
 * gets its connection from getDatabase, which reuses a connection that close() left in the static
 * queue when it points at the same file. Query helpers turn rows into JSON objects keyed by column
 * name. Call beginTrans first, then either commitTrans or rollbackTrans on the same helper.
 */
package com.pellatra.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pellatra.mobile.entities.LocalParam;
import com.pellatra.mobile.tool.ErrorLog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "CanYinData";
	/**
	 * Raising this number makes Android call onUpgrade on existing installs, so each new number
	 * needs a matching case there.
	 */
	private static final int DATABASE_VERSION = 5;
    private static String[] CREATETABLESQLS = JustBuildTableScriptb6.CREATETABLESQLS;
    /**
     * Shared by all helpers: close() pushes a connection here and getDatabase takes it back out,
     * so a connection outlives the helper that opened it.
     */
    static BlockingQueue<SQLiteDatabase> CachedDatabase = new LinkedBlockingQueue<SQLiteDatabase>();
    SQLiteDatabase mSQLiteDatabase;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mSQLiteDatabase = getDatabase(this);
    }

    public DBHelper(Context context, String name, int version) {
        super(context, name, null, version);
        mSQLiteDatabase = getDatabase(this);
    }
    public DBHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
        mSQLiteDatabase = getDatabase(this);
    }

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mSQLiteDatabase = getDatabase(this);
    }

    /**
     * Only the head of the queue is compared, so a matching connection further back is not found
     * and a new one is opened. Synchronized so that, among callers of this method, the peek and
     * the take act as one step.
     */
    static synchronized SQLiteDatabase getDatabase(SQLiteOpenHelper help) {
        if (CachedDatabase.isEmpty() || !isSameDatabase(CachedDatabase.peek(), help)) {
            return help.getWritableDatabase();
        } else {
            try {
                return CachedDatabase.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
                return help.getWritableDatabase();
            }
        }
    }

    private static boolean isSameDatabase(SQLiteDatabase db, SQLiteOpenHelper help) {
        String name = help.getDatabaseName();
        // A bare name such as "CanYinData" is compared with the file name of the connection's
        // path, and a name holding a separator is compared with the full path; a null name never
        // matches.
        return name != null && name.equals(name.indexOf(File.separatorChar) < 0 ? new File(db.getPath()).getName() : db.getPath());
    }

    @Override
    public void close() {
        try {
            // The connection is handed back to the cache, not closed, so the next helper for the
            // same file reuses the open connection.
            CachedDatabase.add(mSQLiteDatabase);
        }catch(Exception e){
            ErrorLog.writeLog("DBHelper close()", e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("DBHelper", "-------> onCreate");
        // Statements run in array order, so a later statement can use tables made by an earlier
        // one.
        for (String sql : CREATETABLESQLS) {
            db.execSQL(sql); // 创建数据库表
        }
    }

    public void beginTrans() {
        mSQLiteDatabase.beginTransaction();
    }

    public void commitTrans() {
        // Marking success before endTransaction keeps the changes; rollbackTrans skips that mark,
        // so endTransaction discards them.
        mSQLiteDatabase.setTransactionSuccessful();
        mSQLiteDatabase.endTransaction();
    }

    public void rollbackTrans() {
        mSQLiteDatabase.endTransaction();
    }

    public void execute(String sql) {
        mSQLiteDatabase.execSQL(sql);
    }

    public void execute(String sql, String[] bindArgs) {
        mSQLiteDatabase.execSQL(sql, bindArgs);
    }

    public int insert(String table, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 on error; the cast narrows that long
        // to an int.
        return (int) mSQLiteDatabase.insert(table, null, values);
    }

    public int update(String table, ContentValues values, String whereClause) {
        // The clause takes no bind arguments, so values must be written into it; a null clause
        // affects every row, here and in delete.
        return mSQLiteDatabase.update(table, values, whereClause, null);
    }

    public int delete(String table, String whereClause) {
        return mSQLiteDatabase.delete(table, whereClause, null);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return mSQLiteDatabase.rawQuery(sql, selectionArgs);
    }

    /**
     * Returns the text of a JSON array with one object per row, or null if converting a row
     * throws; the cursor is closed either way.
     */
    public String executeQuery(String sql, String[] selectionArgs) {
        Cursor cursor = rawQuery(sql, selectionArgs);
        JSONArray jsonCursor = new JSONArray();
        try {
            if (cursor.moveToFirst()) {
                do {
                    jsonCursor.put(cursorToJson(cursor));
                } while (cursor.moveToNext());
            }
            return jsonCursor.toString();
        } catch (Exception e) {
            ErrorLog.writeLog("DBHelper executeQuery()", e);
            return null;
        } finally {
            cursor.close();
        }

    }

    /**
     * A failure is only logged: the rows converted so far are returned, so a caller may get a
     * partial array rather than null.
     */
    public JSONArray executeQuery(String sql) {
        Cursor cursor = rawQuery(sql, null);
        JSONArray jsonCursor = new JSONArray();
        try {
            if (cursor.moveToFirst()) {
                do {
                    jsonCursor.put(cursorToJson(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorLog.writeLog("DBHelper executeQuery()", e);
        } finally {
            cursor.close();
        }
        return jsonCursor;
    }

    /**
     * Keys are column names, so when two selected columns share a name, the later value replaces
     * the earlier one.
     */
    public JSONObject cursorToJson(Cursor cursor) throws JSONException {

        JSONObject json = new JSONObject();
        for (int i = 0, length = cursor.getColumnCount(); i < length; i++) {
            switch (cursor.getType(i)) {
                // Read through getDouble, so stored double values keep their full precision.
                case Cursor.FIELD_TYPE_FLOAT:
                    json.put(cursor.getColumnName(i), cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    json.put(cursor.getColumnName(i), cursor.getBlob(i));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    json.put(cursor.getColumnName(i), cursor.getString(i));
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    json.put(cursor.getColumnName(i), cursor.getInt(i));
                    break;
                case Cursor.FIELD_TYPE_NULL:
                    // With org.json, putting null removes the key, so a NULL column is left out of
                    // the object instead of appearing as null.
                    json.put(cursor.getColumnName(i), null);
                    break;
                default:
                    json.put(cursor.getColumnName(i), cursor.getString(i));

            }
        }
        return json;
    }

    public ArrayList<LocalParam> getLocalParams() {
        ArrayList<LocalParam> list = new ArrayList<>();
        Cursor cursor = null;
        cursor = mSQLiteDatabase.query("LocalParams",
                new String[]{"uid", "name", "value", "AddTime", "UpdateTime"},
                null, null, null, null, null, null);
        if (cursor != null) {
            // On a fresh cursor moveToNext lands on the first row, so every row is read, and an
            // empty table gives an empty list.
            while (cursor.moveToNext()) {
                LocalParam localParam = new LocalParam();
                // Joining with "" turns a NULL uid into the text "null"; getLocalParam keeps it as
                // null.
                localParam.uid = "" + cursor.getString(0);
                localParam.name = cursor.getString(1);
                localParam.value = cursor.getString(2);
                localParam.AddTime = cursor.getString(3);
                localParam.UpdateTime = cursor.getString(4);
                list.add(localParam);
            }
            cursor.close();
        }
        return list;
    }

    public LocalParam getLocalParam(String locaName) {
        LocalParam localParam = null;
        Cursor cursor = mSQLiteDatabase.query("LocalParams",
                new String[]{"uid", "name", "value", "AddTime", "UpdateTime"},
                "name=?", new String[]{String.valueOf(locaName)}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                localParam = new LocalParam();
                localParam.uid = cursor.getString(0);
                localParam.name = cursor.getString(1);
                localParam.value = cursor.getString(2);
                localParam.AddTime = cursor.getString(3);
                localParam.UpdateTime = cursor.getString(4);
            }
            cursor.close();
        }
        return localParam;
    }

    /**
     * 更新表结构
     * <p/>
     * 例如现在版本是1, 升级到2, 执行 case 2:<br>
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("DBHelper", "-------> onUpgrade  oldVersion = " + oldVersion + "   newVersion = " + newVersion);
        // Visits every version after oldVersion up to newVersion inclusive, in ascending order. For
        // example, 3 to 5 visits 4 and 5, so steps run in sequence.
        for (int i = oldVersion + 1, length = newVersion + 1; i < length; i++) {
            // Versions without a case, such as 2 and 3, have no step.
            switch (i) {
                case 4:
                    upgradeToVersion4(db);
                    break;
                case 5:
                    upgradeToVersion5(db);
                    break;


            }
        }
    }

    /**
     * A fresh install runs only onCreate, so this column exists there only if the scripts in
     * CREATETABLESQLS define it; the same holds for version 5.
     */
    private void upgradeToVersion4(SQLiteDatabase db) {
        String[] sqls = {
                "ALTER TABLE BaseZhuoTai ADD PrinterID varchar(50) NULL DEFAULT ('')"

        };
        for (String sql : sqls) {
            db.execSQL(sql);
        }
    }
    private void upgradeToVersion5(SQLiteDatabase db) {
        String[] sqls = {
                "ALTER TABLE BasePrinter ADD ZuoFaIds varchar(500)  DEFAULT ('')"

        };
        for (String sql : sqls) {
            db.execSQL(sql);
        }
    }
}
