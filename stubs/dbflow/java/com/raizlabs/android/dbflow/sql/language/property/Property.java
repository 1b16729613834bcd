// Stand-in for DBFlow 4 (not served): a typed column; its comparisons make WHERE conditions.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
    private final String column;

    public Property(Class<?> table, String columnName) {
        this.column = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getQuery() {
        return column;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(column, "=", value);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }

    public Operator<T> notEq(T value) {
        return new Operator<>(column, "!=", value);
    }

    public Operator<T> like(String pattern) {
        return new Operator<>(column, "LIKE", pattern);
    }

    public Operator<T> greaterThanOrEq(T value) {
        return new Operator<>(column, ">=", value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return new Operator<>(column, "<=", value);
    }
}
