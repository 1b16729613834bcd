// Stand-in for DBFlow 4 (not served): one comparison of a column with a value. Values are bound as
// text (a boolean as 1 or 0), which SQLite compares by the column's type; a null value compares
// with IS NULL or IS NOT NULL.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final String column;
    private final String operation;
    private final Object value;

    public Operator(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendTo(StringBuilder sql, List<String> args) {
        sql.append(column);
        if (value == null && ("=".equals(operation) || "!=".equals(operation))) {
            sql.append("=".equals(operation) ? " IS NULL" : " IS NOT NULL");
            return;
        }
        // DBFlow writes the value into the SQL text as a literal; this stub binds it as a ?
        // parameter instead.
        sql.append(' ').append(operation).append(" ?");
        args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
    }
}
