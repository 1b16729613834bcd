/*
 * Static entry point for database work: each method holds the lockSqlite monitor while it gets a
 * MyDb from MyDb.getDb() and makes one call on it, and most methods close it in a finally block.
 * Holding the lock around the whole call keeps calls from different threads from interleaving.
 * Most failures become return values instead of exceptions: false for writes, 0 for update and
 * null for queries, usually with an ErrorLog entry.
 */
package com.pellatra.mobile.db;

import android.util.Log;

import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.entities.LocalParam;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DataManager {
    /**
     * Every method here runs its whole body inside this monitor; because it is public, code
     * outside this class can hold it too.
     */
    public static Object lockSqlite=new Object();
	
    public static boolean execute(String sql) {
    	synchronized(lockSqlite){
    		MyDb db = null;
    		try {
	            db = MyDb.getDb();
	            db.execute(sql);
			} catch (Exception e) {
				// This path returns false without logging the exception.
				return false;
			}finally{
				if(db != null) db.close();
			}
			return true;
    	}
	}	
    
	public static boolean executeBatch(String[] sqlList) {
		synchronized(lockSqlite){
			 MyDb db = null;
	    		try {
		            db = MyDb.getDb();
		            // An exception is logged and turns into false, the same result the batch
		            // itself can report.
		            return db.executeBatch(sqlList);
				} catch (Exception e) {
					e.printStackTrace();
						ErrorLog.writeLog("DataManager executeBatch()", e);
					Log.w("lxl",e.toString());
				}finally{
					if(db != null) db.close();
				}
	    		return false;
		}
	}
    /**
     * Like executeBatch, but the result is dropped, so the caller cannot tell whether the batch
     * ran.
     */
    public static void executeBatchs(String[] sqlList) {
        synchronized(lockSqlite) {
            MyDb db = null;
            try {
                db = MyDb.getDb();
                db.executeBatch(sqlList);
            } catch (Exception e) {
                ErrorLog.writeLog("DataManager executeBatch()", e);
                Log.w("lxl", e.toString());
            } finally {
                if (db != null) db.close();
            }
        }
    }
    public static boolean execute(String sql, String[] args) {
    	synchronized(lockSqlite){
    	   	MyDb db = null;
    		try {
	            db = MyDb.getDb();
	            db.execute(sql, args);
			} catch (Exception e) {
				ErrorLog.writeLog("DataManager execute()", e);
				return false;
			}finally{
				if(db != null) db.close();
			}
			return true;
    	}
	}

	public static boolean insert(String table,String params) {
		synchronized(lockSqlite){
			  // getDb runs outside the try, so its failure reaches the caller; only JSONException
			  // is caught, and any other exception also propagates once close has run.
			  MyDb db = MyDb.getDb();
			  try {
		            return db.insert(table,params);
				} catch (JSONException e) {
					ErrorLog.writeLog("DataManager insert()", e);
				}finally{
					if(db != null) db.close();
				}
				return false;
		}
	}
    /**
     * Returns false when the insert fails and is rolled back.
     */
    public static boolean insert(String table,String[] params) {
    	synchronized(lockSqlite){
    		MyDb db = MyDb.getDb();
   		    try {
    			db.beginTrans();
    			
    			// A false result and an exception both roll back, so nothing done inside the
    			// transaction is committed.
    			if(db.insert(table,params))	db.commitTrans();
    			else {
    				db.rollBackTrans();
    				return false;
    			}
   			} catch (Exception e) {
   				db.rollBackTrans();
				ErrorLog.writeLog("DataManager insert()", e);
				return false;
			}finally{
				if(db != null) db.close();
			}
    			return true;
    	}
 			
	}

    public static int update(String table,String params,String where) {
    	synchronized(lockSqlite){
    		MyDb db = null;
    		try {
	            db = MyDb.getDb();
	            // A caught exception gives 0, the same value as an update that matches no rows.
	            return db.update(table,params,where);
			} catch (Exception e) {
				ErrorLog.writeLog("DataManager update()", e);
				
			}finally{
				if(db != null) db.close();
			}
			return 0;
    	}
	}

    public static boolean delete(String table,String sql) {
    	synchronized(lockSqlite){
    		MyDb db = null;
    		try {
	            db = MyDb.getDb();
	            // The delete count is dropped; true means only that no exception was thrown.
	            db.delete(table,sql);
			} catch (Exception e) {
				ErrorLog.writeLog("DataManager delete()", e);
				return false;
			}finally{
				if(db != null) db.close();
			}
			return true;
    	}
	}

	public static String executeQuery(String sql, String[] args){
		synchronized(lockSqlite){
    		MyDb db= null;
    		db = MyDb.getDb();
    		try {
				return db.executeQuery(sql, args);
			} catch (Exception e) {
				// A failure also shows the exception text in a toast.
				Tools.ShowToast(MyApplication.getContext(), e.toString(), true);
				Log.w("lxl",e.toString());
				ErrorLog.writeLog("DataManager executeQuery()  sql:" + sql, e);
				return null;	
			}finally{
				if (db != null) {
					db.close();
				}
			}
    	}
    } 

	public static JSONArray executeQueryReturnJSONArray(String sql){
		 synchronized(lockSqlite){
	    		MyDb db= null;
	    		db = MyDb.getDb();
	    		try {
					return db.executeQueryReturnJSONArray(sql);
				} catch (Exception e) {
					Tools.ShowToast(MyApplication.getContext(), e.toString(), true);
					ErrorLog.writeLog("DataManager executeQuery()  sql:" + sql, e);
					Log.w("lxl",sql + ">>>>>"+e);
					return null;	
				}finally{
					if (db != null) {
						db.close();
					}
				}
	    	}
	}
    public static ArrayList<LocalParam> getLocalParams(){
    	synchronized(lockSqlite){
    		return MyDb.getDb().getLocalParams();
    	}
    }
    
    public static LocalParam getLocalParam(String locaName){
    	synchronized(lockSqlite){
    		return MyDb.getDb().getLocalParam(locaName);
    	}
    }
}
