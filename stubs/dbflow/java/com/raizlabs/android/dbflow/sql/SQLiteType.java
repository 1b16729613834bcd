// Stand-in for DBFlow 4 (not served): the column type a migration adds.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    /**
     * Only TEXT here; DBFlow's SQLiteType also has INTEGER, REAL and BLOB.
     */
    TEXT
}
