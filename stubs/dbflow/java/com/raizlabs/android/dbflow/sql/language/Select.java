// Stand-in for DBFlow 4 (not served): SELECT * (or a count) from a table.
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    private final String statement;

    public Select() {
        this("SELECT *");
    }

    Select(String statement) {
        this.statement = statement;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(statement, table);
    }
}
