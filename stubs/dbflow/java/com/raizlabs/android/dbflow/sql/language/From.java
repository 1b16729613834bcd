// Stand-in for DBFlow 4 (not served): a SELECT or DELETE on one table, with its WHERE conditions
// (joined with AND) and ORDER BY, run on the database that FlowManager opened. Rows load through
// the table's adapter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class From<T> {
    private final String statement;
    private final Class<T> table;
    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public From<T> where(SQLOperator... conditions) {
        this.conditions.addAll(Arrays.asList(conditions));
        return this;
    }

    public From<T> and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    public From<T> orderBy(IProperty property, boolean ascending) {
        orders.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    private String sql(List<String> args, String limit) {
        StringBuilder sql = new StringBuilder(statement).append(" FROM ")
                .append(FlowManager.getModelAdapter(table).getTableName());
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ");
            conditions.get(i).appendTo(sql, args);
        }
        for (int i = 0; i < orders.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orders.get(i));
        }
        return sql.append(limit).toString();
    }

    private FlowCursor query(DatabaseWrapper db, String limit) {
        List<String> args = new ArrayList<>();
        String sql = sql(args, limit);
        return db.rawQuery(sql, args.toArray(new String[0]));
    }

    public FlowCursor query() {
        return query(FlowManager.getWritableDatabase(), "");
    }

    public T querySingle() {
        FlowCursor cursor = query(FlowManager.getWritableDatabase(), " LIMIT 1");
        try {
            return cursor.moveToFirst() ? FlowManager.getModelAdapter(table).load(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> list = new ArrayList<>();
        FlowCursor cursor = query();
        try {
            while (cursor.moveToNext()) {
                list.add(adapter.load(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** For a SELECT COUNT(*): whether the count is above 0. */
    public boolean hasData(DatabaseWrapper db) {
        FlowCursor cursor = query(db, "");
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /** Runs a DELETE; the number of rows it removed. */
    public long executeUpdateDelete() {
        List<String> args = new ArrayList<>();
        DatabaseStatement delete = FlowManager.getWritableDatabase().compileStatement(sql(args, ""));
        try {
            for (int i = 0; i < args.size(); i++) {
                delete.bindStringOrNull(i + 1, args.get(i));
            }
            return delete.executeUpdateDelete();
        } finally {
            delete.close();
        }
    }

    public void execute() {
        executeUpdateDelete();
    }
}
