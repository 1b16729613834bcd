// Stand-in for DBFlow 4 (not served): one database on Android's SQLite. Its name, version and
// foreign-key setting come from the @Database class, its tables from their adapters, and its
// @Migration classes (nested in the database class) run on upgrade.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();
    private final TreeMap<Integer, List<AlterTableMigration<?>>> migrations = new TreeMap<>();
    private final SQLiteOpenHelper helper;
    private DatabaseWrapper wrapper;

    DatabaseDefinition(Context context, DatabaseHolder holder) throws ReflectiveOperationException {
        Class<?> database = Class.forName(holder.database);
        Database config = database.getAnnotation(Database.class);
        for (String name : holder.adapters) {
            ModelAdapter<?> adapter = (ModelAdapter<?>) Class.forName(name)
                    .getConstructor(DatabaseDefinition.class).newInstance(this);
            adapters.put(adapter.getModelClass(), adapter);
        }
        // DBFlow's annotation processor finds @Migration classes anywhere in the app; this stub
        // picks up only those nested in the database class.
        for (Class<?> c : database.getDeclaredClasses()) {
            Migration m = c.getAnnotation(Migration.class);
            if (m == null || m.database() != database) {
                continue;
            }
            Class<?> table = (Class<?>) ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
            AlterTableMigration<?> migration = (AlterTableMigration<?>) c.getConstructor(Class.class).newInstance(table);
            if (!migrations.containsKey(m.version())) {
                migrations.put(m.version(), new ArrayList<AlterTableMigration<?>>());
            }
            migrations.get(m.version()).add(migration);
        }
        final boolean foreignKeys = config.foreignKeysSupported();
        helper = new SQLiteOpenHelper(context, config.name() + ".db", null, config.version()) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(foreignKeys);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // On a new database DBFlow also runs the migrations up to the current version
                // after creating the tables; this stub only creates the tables.
                createTables(new DatabaseWrapper(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DatabaseWrapper w = new DatabaseWrapper(db);
                createTables(w);
                // DBFlow also runs the SQL scripts under assets/migrations for these versions and
                // calls onPostMigrate after each migrate; this stub does neither.
                for (List<AlterTableMigration<?>> list : migrations.subMap(oldVersion, false, newVersion, true).values()) {
                    for (AlterTableMigration<?> migration : list) {
                        migration.onPreMigrate();
                        migration.migrate(w);
                    }
                }
            }
        };
    }

    private void createTables(DatabaseWrapper db) {
        for (ModelAdapter<?> adapter : adapters.values()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    @SuppressWarnings("unchecked")
    <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(table);
        if (adapter == null) {
            throw new IllegalArgumentException("No table adapter for " + table.getName()
                    + " in " + FlowManager.HOLDER);
        }
        return adapter;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return wrapper;
    }
}
