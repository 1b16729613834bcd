/*
 * Maps DepositDetailModel to the SQLite table DepositDetailModel for DBFlow. It declares one typed
 * Property per column, supplies the SQL for create, insert, update and delete, and binds model
 * fields into those statements and back from cursors. Each SQL string pairs with a bind method, so
 * the column order in ALL_COLUMN_PROPERTIES, the INSERT and UPDATE text, and the bind positions
 * must stay identical. Every row is identified by UID, both in getPrimaryConditionClause and in
 * the WHERE of the update and delete SQL.
 */
package com.pellatra.mobile.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DepositDetailModel_Table extends ModelAdapter<DepositDetailModel> {
    /**
     * Primary Key
     */
    public static final Property<String> UID = new Property<>(DepositDetailModel.class, "UID");

    /**
     * Each Property ties a column name to the model class, so queries such as UID.eq(...) can be
     * built with a typed value.
     */
    public static final Property<String> DepositUID = new Property<>(DepositDetailModel.class, "DepositUID");

    public static final Property<Integer> StoreID = new Property<>(DepositDetailModel.class, "StoreID");

    public static final Property<Integer> GroupID = new Property<>(DepositDetailModel.class, "GroupID");

    public static final Property<String> WeekID = new Property<>(DepositDetailModel.class, "WeekID");

    public static final Property<String> CanBieID = new Property<>(DepositDetailModel.class, "CanBieID");

    public static final Property<String> DishTypeID = new Property<>(DepositDetailModel.class, "DishTypeID");

    public static final Property<String> BAK1 = new Property<>(DepositDetailModel.class, "BAK1");

    public static final Property<String> BAK2 = new Property<>(DepositDetailModel.class, "BAK2");

    public static final Property<String> AddUser = new Property<>(DepositDetailModel.class, "AddUser");

    public static final Property<String> AddTime = new Property<>(DepositDetailModel.class, "AddTime");

    public static final Property<String> UpdateUser = new Property<>(DepositDetailModel.class, "UpdateUser");

    public static final Property<String> UpdateTime = new Property<>(DepositDetailModel.class, "UpdateTime");

    /**
     * Lists the 13 columns in the same order as the INSERT column list and bind positions 1 to 13.
     * Adding a column means updating this array, every bind method, loadFromCursor and all SQL
     * strings together.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{UID, DepositUID, StoreID, GroupID, WeekID, CanBieID, DishTypeID, BAK1, BAK2, AddUser, AddTime, UpdateUser, UpdateTime};

    public DepositDetailModel_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DepositDetailModel> getModelClass() {
        return DepositDetailModel.class;
    }

    @Override
    public final DepositDetailModel newInstance() {
        return new DepositDetailModel();
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded wraps a bare name in backticks, so both UID and `UID` reach the `UID`
        // case. The String switch is case-sensitive, so uid falls through to the exception.
        switch (QueryBuilder.quoteIfNeeded(name)) {
            case "`UID`": {
                return UID;
            }
            case "`DepositUID`": {
                return DepositUID;
            }
            case "`StoreID`": {
                return StoreID;
            }
            case "`GroupID`": {
                return GroupID;
            }
            case "`WeekID`": {
                return WeekID;
            }
            case "`CanBieID`": {
                return CanBieID;
            }
            case "`DishTypeID`": {
                return DishTypeID;
            }
            case "`BAK1`": {
                return BAK1;
            }
            case "`BAK2`": {
                return BAK2;
            }
            case "`AddUser`": {
                return AddUser;
            }
            case "`AddTime`": {
                return AddTime;
            }
            case "`UpdateUser`": {
                return UpdateUser;
            }
            case "`UpdateTime`": {
                return UpdateTime;
            }
            // An unknown name fails fast with IllegalArgumentException instead of returning null.
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DepositDetailModel model) {
        // ContentValues keys carry the same backtick quoting as the SQL, and ints are boxed into
        // Integer values; a null String is stored as a null entry.
        values.put("`UID`", model.getUID());
        values.put("`DepositUID`", model.getDepositUID());
        values.put("`StoreID`", model.getStoreID());
        values.put("`GroupID`", model.getGroupID());
        values.put("`WeekID`", model.getWeekID());
        values.put("`CanBieID`", model.getCanBieID());
        values.put("`DishTypeID`", model.getDishTypeID());
        values.put("`BAK1`", model.getBAK1());
        values.put("`BAK2`", model.getBAK2());
        values.put("`AddUser`", model.getAddUser());
        values.put("`AddTime`", model.getAddTime());
        values.put("`UpdateUser`", model.getUpdateUser());
        values.put("`UpdateTime`", model.getUpdateTime());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DepositDetailModel model, int start) {
        // Positions are offset by start: with start 0, UID goes to ?1 and UpdateTime to ?13,
        // matching getCompiledStatementQuery. bindStringOrNull binds SQL NULL for a null String.
        statement.bindStringOrNull(1 + start, model.getUID());
        statement.bindStringOrNull(2 + start, model.getDepositUID());
        statement.bindLong(3 + start, model.getStoreID());
        statement.bindLong(4 + start, model.getGroupID());
        statement.bindStringOrNull(5 + start, model.getWeekID());
        statement.bindStringOrNull(6 + start, model.getCanBieID());
        statement.bindStringOrNull(7 + start, model.getDishTypeID());
        statement.bindStringOrNull(8 + start, model.getBAK1());
        statement.bindStringOrNull(9 + start, model.getBAK2());
        statement.bindStringOrNull(10 + start, model.getAddUser());
        statement.bindStringOrNull(11 + start, model.getAddTime());
        statement.bindStringOrNull(12 + start, model.getUpdateUser());
        statement.bindStringOrNull(13 + start, model.getUpdateTime());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DepositDetailModel model) {
        // Positions 1 to 13 fill the SET list of getUpdateStatementQuery, and position 14 fills
        // its WHERE UID=?, so UID is bound twice from the same getter. The row updated is the one
        // whose stored UID equals the model's current UID.
        statement.bindStringOrNull(1, model.getUID());
        statement.bindStringOrNull(2, model.getDepositUID());
        statement.bindLong(3, model.getStoreID());
        statement.bindLong(4, model.getGroupID());
        statement.bindStringOrNull(5, model.getWeekID());
        statement.bindStringOrNull(6, model.getCanBieID());
        statement.bindStringOrNull(7, model.getDishTypeID());
        statement.bindStringOrNull(8, model.getBAK1());
        statement.bindStringOrNull(9, model.getBAK2());
        statement.bindStringOrNull(10, model.getAddUser());
        statement.bindStringOrNull(11, model.getAddTime());
        statement.bindStringOrNull(12, model.getUpdateUser());
        statement.bindStringOrNull(13, model.getUpdateTime());
        statement.bindStringOrNull(14, model.getUID());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DepositDetailModel model) {
        // Binds the single placeholder of getDeleteStatementQuery, so a delete removes at most the
        // one row with this UID.
        statement.bindStringOrNull(1, model.getUID());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DepositDetailModel model) {
        // Columns are read by name, not position, so the cursor's column order does not matter.
        // The OrDefault getters return a default instead of failing when a column is absent or
        // NULL.
        model.setUID(cursor.getStringOrDefault("UID"));
        model.setDepositUID(cursor.getStringOrDefault("DepositUID"));
        model.setStoreID(cursor.getIntOrDefault("StoreID"));
        model.setGroupID(cursor.getIntOrDefault("GroupID"));
        model.setWeekID(cursor.getStringOrDefault("WeekID"));
        model.setCanBieID(cursor.getStringOrDefault("CanBieID"));
        model.setDishTypeID(cursor.getStringOrDefault("DishTypeID"));
        model.setBAK1(cursor.getStringOrDefault("BAK1"));
        model.setBAK2(cursor.getStringOrDefault("BAK2"));
        model.setAddUser(cursor.getStringOrDefault("AddUser"));
        model.setAddTime(cursor.getStringOrDefault("AddTime"));
        model.setUpdateUser(cursor.getStringOrDefault("UpdateUser"));
        model.setUpdateTime(cursor.getStringOrDefault("UpdateTime"));
    }

    @Override
    public final boolean exists(DepositDetailModel model, DatabaseWrapper wrapper) {
        // Counts rows matching the UID clause, so the result is true when a row with this UID is
        // stored.
        return SQLite.selectCountOf()
                .from(DepositDetailModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DepositDetailModel model) {
        // The primary key is UID alone, so the clause has one equality term.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(UID.eq(model.getUID()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Thirteen placeholders in column order; bindToInsertStatement must fill them in this
        // exact sequence.
        return "INSERT INTO `DepositDetailModel`(`UID`,`DepositUID`,`StoreID`,`GroupID`,`WeekID`,`CanBieID`,`DishTypeID`,`BAK1`,`BAK2`,`AddUser`,`AddTime`,`UpdateUser`,`UpdateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so a changed column list here does not
        // alter a table already on the device.
        return "CREATE TABLE IF NOT EXISTS `DepositDetailModel`(`UID` TEXT, `DepositUID` TEXT, `StoreID` INTEGER, `GroupID` INTEGER, `WeekID` TEXT, `CanBieID` TEXT, `DishTypeID` TEXT, `BAK1` TEXT, `BAK2` TEXT, `AddUser` TEXT, `AddTime` TEXT, `UpdateUser` TEXT, `UpdateTime` TEXT, PRIMARY KEY(`UID`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DepositDetailModel` WHERE `UID`=?";
    }

    @Override
    public final String getTableName() {
        // The name is returned with backticks, matching the quoting used in every SQL string here.
        return "`DepositDetailModel`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Unlike the INSERT text, this has 14 placeholders: 13 in SET and one in WHERE, all bound
        // by bindToUpdateStatement.
        return "UPDATE `DepositDetailModel` SET `UID`=?,`DepositUID`=?,`StoreID`=?,`GroupID`=?,`WeekID`=?,`CanBieID`=?,`DishTypeID`=?,`BAK1`=?,`BAK2`=?,`AddUser`=?,`AddTime`=?,`UpdateUser`=?,`UpdateTime`=? WHERE `UID`=?";
    }
}
