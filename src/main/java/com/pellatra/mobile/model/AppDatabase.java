/*
 * Declares a DBFlow database, named by NAME, versioned by VERSION and with foreign key support
 * turned off, and registers three alter-table migrations against it. Each migration is tied to
 * version 1. In onPreMigrate it queues TEXT columns for its model's table, and AlterTableMigration
 * issues an ALTER TABLE ADD COLUMN for each queued column when the migration runs.
 */
package com.pellatra.mobile.model;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

@Database(
        name = AppDatabase.NAME,
        version = AppDatabase.VERSION,
        foreignKeysSupported = false
)
public class AppDatabase {
    public static final String NAME = "AppYdDatabase";
    /**
     * DBFlow compares this number with the version stored on the device to decide whether an
     * upgrade, and so which migrations, should run.
     */
    public static final int VERSION = 16;


    // 点餐
    @Migration(version = 1, database = com.pellatra.mobile.model.AppDatabase.class)
    public static class Migration1SelectAcRuler extends AlterTableMigration<AccidentSaveModel> {
        /**
         * DBFlow passes in the model class of the table to alter when it creates the migration.
         */
        public Migration1SelectAcRuler(Class<AccidentSaveModel> table) {
            super(table);
        }
        @Override
        public void onPreMigrate() {
            // The column is added with no default, so rows that already exist get NULL in it.
            addColumn(SQLiteType.TEXT, "yidianDish");
        }
    }
    // 外卖
    @Migration(version = 1, database = com.pellatra.mobile.model.AppDatabase.class)
    public static class Migration1SelectTk extends AlterTableMigration<TakeOutLocalModel> {
        public Migration1SelectTk(Class<TakeOutLocalModel> table) {
            super(table);
        }
        @Override
        public void onPreMigrate() {
            // Every column here, including count and the status fields, is added as TEXT, so the
            // table stores their values as text.
            addColumn(SQLiteType.TEXT, "ptUid");
            addColumn(SQLiteType.TEXT, "ptId");
            addColumn(SQLiteType.TEXT, "ptTime");
            addColumn(SQLiteType.TEXT, "ptAddressTime");
            addColumn(SQLiteType.TEXT, "ptType");
            addColumn(SQLiteType.TEXT, "addTime");
            addColumn(SQLiteType.TEXT, "zhuoTaiHao");
            addColumn(SQLiteType.TEXT, "status2");
            addColumn(SQLiteType.TEXT, "count");
            addColumn(SQLiteType.TEXT, "orderCode");
            addColumn(SQLiteType.TEXT, "status3");
        }
    }

    //拼团
    @Migration(version = 1, database = AppDatabase.class)
    public static class Migration1SelectPtRuler extends AlterTableMigration<PinTuanModel> {
        public Migration1SelectPtRuler(Class<PinTuanModel> table) {
            super(table);
        }
        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "printCount");
            addColumn(SQLiteType.TEXT, "addPrintTime");
            addColumn(SQLiteType.TEXT, "orderID2");
            addColumn(SQLiteType.TEXT, "psStatus");
        }
    }
}
