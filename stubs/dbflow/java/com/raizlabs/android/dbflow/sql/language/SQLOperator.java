// Stand-in for DBFlow 4 (not served): a condition of a WHERE clause, with its values as parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    /** Appends this condition to the SQL, with a ? for each value, and its values to args. */
    void appendTo(StringBuilder sql, List<String> args);
}
