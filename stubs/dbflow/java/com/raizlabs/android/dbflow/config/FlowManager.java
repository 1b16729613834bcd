// Stand-in for DBFlow 4 (not served): init(Context) opens the app's database, found through the
// app's DatabaseHolder at the fixed class name HOLDER, creating or upgrading its tables.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class FlowManager {
    /** The app's list of its database and tables. */
    public static final String HOLDER = "com.pellatra.mobile.model.AppDatabaseHolder";

    private static DatabaseDefinition database;

    private FlowManager() {
    }

    public static synchronized void init(Context context) {
        try {
            DatabaseHolder holder = (DatabaseHolder) Class.forName(HOLDER).newInstance();
            database = new DatabaseDefinition(context, holder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the database listed in " + HOLDER, e);
        }
        // This stub always opens the database during init; DBFlow opens it there only when its
        // FlowConfig asks for that, and otherwise on first use.
        database.getWritableDatabase();
    }

    private static synchronized DatabaseDefinition database() {
        if (database == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        return database;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return database().getModelAdapter(table);
    }

    public static DatabaseWrapper getWritableDatabase() {
        return database().getWritableDatabase();
    }
}
