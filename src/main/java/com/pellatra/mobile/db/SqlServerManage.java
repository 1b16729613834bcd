/*
 * Adds nothing to SqliteManage, so every inherited call, and MyDb's helper cast, behave on it
 * exactly as on its parent.
 */
package com.pellatra.mobile.db;

import android.content.Context;

/**
 * The store for the "deviceactor" 1 mode. The handset holds no SQL Server of its own, so this mode
 * keeps its data in the same local SQLite store as SqliteManage.
 */
public class SqlServerManage extends SqliteManage {

    public SqlServerManage(Context context) {
        super(context);
    }
}
