// Stand-in for DBFlow 4 (not served): a cursor read by column name; a column that is missing or
// NULL gives the type's default (null, 0, 0.0).
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private int present(String column) {
        int index = getColumnIndex(column);
        return index != -1 && !isNull(index) ? index : -1;
    }

    public String getStringOrDefault(String column) {
        int index = present(column);
        return index == -1 ? null : getString(index);
    }

    public int getIntOrDefault(String column) {
        int index = present(column);
        return index == -1 ? 0 : getInt(index);
    }

    public double getDoubleOrDefault(String column) {
        int index = present(column);
        return index == -1 ? 0 : getDouble(index);
    }

    public boolean getBoolean(int index) {
        return getInt(index) != 0;
    }
}
