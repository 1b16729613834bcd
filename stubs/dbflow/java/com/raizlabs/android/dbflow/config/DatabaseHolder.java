// Stand-in for DBFlow 4 (not served): what the app hands FlowManager in place of the annotation
// processor's output: its database class and the adapter class of each table, by name.
// FlowManager.init loads the app's holder by the fixed name FlowManager.HOLDER.
package com.raizlabs.android.dbflow.config;

public abstract class DatabaseHolder {
    final String database;
    final String[] adapters;

    protected DatabaseHolder(String database, String... adapters) {
        this.database = database;
        this.adapters = adapters;
    }
}
