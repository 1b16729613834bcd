/*
 * Maps DepositLadderModel objects onto the SQLite table `DepositLadderModel` for DBFlow: it
 * supplies the table's DDL, the insert, update and delete SQL, and the binding code that fills
 * those statements from a model and fills a model back from a cursor. The static Property fields
 * let queries name columns with types, and ALL_COLUMN_PROPERTIES fixes the column order that the
 * insert SQL, the ContentValues binding and both statement binders follow. Every statement finds
 * rows by UID alone, so the positional ? indexes in each binder must stay in step with the
 * matching SQL string whenever a column is added, removed or reordered.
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

public final class DepositLadderModel_Table extends ModelAdapter<DepositLadderModel> {
    /**
     * Each Property names one column of this table and builds typed query conditions, such as the
     * UID.eq call in getPrimaryConditionClause.
     */
    public static final Property<String> UID = new Property<>(DepositLadderModel.class, "UID");

    public static final Property<String> DepositUID = new Property<>(DepositLadderModel.class, "DepositUID");

    public static final Property<Integer> StoreID = new Property<>(DepositLadderModel.class, "StoreID");

    public static final Property<Integer> GroupID = new Property<>(DepositLadderModel.class, "GroupID");

    public static final Property<Integer> MinPeople = new Property<>(DepositLadderModel.class, "MinPeople");

    public static final Property<Integer> MaxPeople = new Property<>(DepositLadderModel.class, "MaxPeople");

    public static final Property<Double> DepositPrice = new Property<>(DepositLadderModel.class, "DepositPrice");

    public static final Property<Integer> Sort = new Property<>(DepositLadderModel.class, "Sort");

    public static final Property<String> BAK1 = new Property<>(DepositLadderModel.class, "BAK1");

    public static final Property<String> BAK2 = new Property<>(DepositLadderModel.class, "BAK2");

    public static final Property<String> AddUser = new Property<>(DepositLadderModel.class, "AddUser");

    public static final Property<String> AddTime = new Property<>(DepositLadderModel.class, "AddTime");

    public static final Property<String> UpdateUser = new Property<>(DepositLadderModel.class, "UpdateUser");

    public static final Property<String> UpdateTime = new Property<>(DepositLadderModel.class, "UpdateTime");

    /**
     * Order here is UID through BAK2, then AddUser, AddTime, UpdateUser, UpdateTime; this differs
     * from the model's field order but matches the insert column list and the binder positions.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{UID, DepositUID, StoreID, GroupID, MinPeople, MaxPeople, DepositPrice, Sort, BAK1, BAK2, AddUser, AddTime, UpdateUser, UpdateTime};

    public DepositLadderModel_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DepositLadderModel> getModelClass() {
        return DepositLadderModel.class;
    }

    @Override
    public final DepositLadderModel newInstance() {
        return new DepositLadderModel();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "MinPeople" and "`MinPeople`" reach the
        // same case; matching is case-sensitive, so "minpeople" falls to the default branch and
        // throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`UID`":
                return UID;
            case "`DepositUID`":
                return DepositUID;
            case "`StoreID`":
                return StoreID;
            case "`GroupID`":
                return GroupID;
            case "`MinPeople`":
                return MinPeople;
            case "`MaxPeople`":
                return MaxPeople;
            case "`DepositPrice`":
                return DepositPrice;
            case "`Sort`":
                return Sort;
            case "`BAK1`":
                return BAK1;
            case "`BAK2`":
                return BAK2;
            case "`AddUser`":
                return AddUser;
            case "`AddTime`":
                return AddTime;
            case "`UpdateUser`":
                return UpdateUser;
            case "`UpdateTime`":
                return UpdateTime;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DepositLadderModel model) {
        // Keys are backtick-quoted to match the column names; a null string is stored as SQL NULL,
        // while the int and double fields always carry a value, zero if never set.
        values.put("`UID`", model.getUID());
        values.put("`DepositUID`", model.getDepositUID());
        values.put("`StoreID`", model.getStoreID());
        values.put("`GroupID`", model.getGroupID());
        values.put("`MinPeople`", model.getMinPeople());
        values.put("`MaxPeople`", model.getMaxPeople());
        values.put("`DepositPrice`", model.getDepositPrice());
        values.put("`Sort`", model.getSort());
        values.put("`BAK1`", model.getBAK1());
        values.put("`BAK2`", model.getBAK2());
        values.put("`AddUser`", model.getAddUser());
        values.put("`AddTime`", model.getAddTime());
        values.put("`UpdateUser`", model.getUpdateUser());
        values.put("`UpdateTime`", model.getUpdateTime());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DepositLadderModel model, int start) {
        // Placeholders follow the column list in getCompiledStatementQuery, shifted by start; with
        // start 0, UID binds to 1, AddTime to 12, UpdateUser to 13 and UpdateTime to 14.
        // bindStringOrNull binds NULL for a null string.
        statement.bindStringOrNull(1 + start, model.getUID());
        statement.bindStringOrNull(2 + start, model.getDepositUID());
        // Int fields are widened to long for bindLong; the stored integer value is unchanged.
        statement.bindLong(3 + start, (long) model.getStoreID());
        statement.bindLong(4 + start, (long) model.getGroupID());
        statement.bindLong(5 + start, (long) model.getMinPeople());
        statement.bindLong(6 + start, (long) model.getMaxPeople());
        statement.bindDouble(7 + start, model.getDepositPrice());
        statement.bindLong(8 + start, (long) model.getSort());
        statement.bindStringOrNull(9 + start, model.getBAK1());
        statement.bindStringOrNull(10 + start, model.getBAK2());
        statement.bindStringOrNull(11 + start, model.getAddUser());
        statement.bindStringOrNull(12 + start, model.getAddTime());
        statement.bindStringOrNull(13 + start, model.getUpdateUser());
        statement.bindStringOrNull(14 + start, model.getUpdateTime());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DepositLadderModel model) {
        // Positions 1 to 14 fill the SET list of getUpdateStatementQuery and position 15 fills its
        // WHERE UID; both come from getUID, so an update writes the key back unchanged and cannot
        // move a row to a new UID.
        statement.bindStringOrNull(1, model.getUID());
        statement.bindStringOrNull(2, model.getDepositUID());
        statement.bindLong(3, (long) model.getStoreID());
        statement.bindLong(4, (long) model.getGroupID());
        statement.bindLong(5, (long) model.getMinPeople());
        statement.bindLong(6, (long) model.getMaxPeople());
        statement.bindDouble(7, model.getDepositPrice());
        statement.bindLong(8, (long) model.getSort());
        statement.bindStringOrNull(9, model.getBAK1());
        statement.bindStringOrNull(10, model.getBAK2());
        statement.bindStringOrNull(11, model.getAddUser());
        statement.bindStringOrNull(12, model.getAddTime());
        statement.bindStringOrNull(13, model.getUpdateUser());
        statement.bindStringOrNull(14, model.getUpdateTime());
        statement.bindStringOrNull(15, model.getUID());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DepositLadderModel model) {
        // Binds the single ? of getDeleteStatementQuery, so only the row whose UID equals the
        // model's is removed.
        statement.bindStringOrNull(1, model.getUID());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DepositLadderModel model) {
        // Reads each column by its unquoted name; the OrDefault getters fall back to null for
        // strings and 0 or 0.0 for numbers when a column is absent or NULL, so a query returning
        // fewer columns leaves the rest at those defaults instead of failing.
        model.setUID(cursor.getStringOrDefault("UID"));
        model.setDepositUID(cursor.getStringOrDefault("DepositUID"));
        model.setStoreID(cursor.getIntOrDefault("StoreID"));
        model.setGroupID(cursor.getIntOrDefault("GroupID"));
        model.setMinPeople(cursor.getIntOrDefault("MinPeople"));
        model.setMaxPeople(cursor.getIntOrDefault("MaxPeople"));
        model.setDepositPrice(cursor.getDoubleOrDefault("DepositPrice"));
        model.setSort(cursor.getIntOrDefault("Sort"));
        model.setBAK1(cursor.getStringOrDefault("BAK1"));
        model.setBAK2(cursor.getStringOrDefault("BAK2"));
        model.setAddUser(cursor.getStringOrDefault("AddUser"));
        model.setAddTime(cursor.getStringOrDefault("AddTime"));
        model.setUpdateUser(cursor.getStringOrDefault("UpdateUser"));
        model.setUpdateTime(cursor.getStringOrDefault("UpdateTime"));
    }

    @Override
    public final boolean exists(DepositLadderModel model, DatabaseWrapper wrapper) {
        // Counts rows matching the UID clause and returns true when at least one exists; DBFlow's
        // save uses this result to choose between update and insert.
        return SQLite.selectCountOf().from(DepositLadderModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DepositLadderModel model) {
        // The clause holds only the UID equality, and exists relies on it to identify a row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(UID.eq(model.getUID()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DepositLadderModel`(`UID`,`DepositUID`,`StoreID`,`GroupID`,`MinPeople`,`MaxPeople`,`DepositPrice`,`Sort`,`BAK1`,`BAK2`,`AddUser`,`AddTime`,`UpdateUser`,`UpdateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // UID is the sole primary key; int fields become INTEGER and DepositPrice REAL. IF NOT
        // EXISTS makes this a no-op on an existing table, so edits here do not alter a table that
        // was already created.
        return "CREATE TABLE IF NOT EXISTS `DepositLadderModel`(`UID` TEXT, `DepositUID` TEXT, `StoreID` INTEGER, `GroupID` INTEGER, `MinPeople` INTEGER, `MaxPeople` INTEGER, `DepositPrice` REAL, `Sort` INTEGER, `BAK1` TEXT, `BAK2` TEXT, `AddUser` TEXT, `AddTime` TEXT, `UpdateUser` TEXT, `UpdateTime` TEXT, PRIMARY KEY(`UID`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DepositLadderModel` WHERE `UID`=?";
    }

    @Override
    public final String getTableName() {
        // Returned backtick-quoted, the same form the SQL strings above use.
        return "`DepositLadderModel`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The WHERE clause adds a fifteenth parameter after the fourteen SET columns, filled by
        // bindToUpdateStatement at position 15.
        return "UPDATE `DepositLadderModel` SET `UID`=?,`DepositUID`=?,`StoreID`=?,`GroupID`=?,`MinPeople`=?,`MaxPeople`=?,`DepositPrice`=?,`Sort`=?,`BAK1`=?,`BAK2`=?,`AddUser`=?,`AddTime`=?,`UpdateUser`=?,`UpdateTime`=? WHERE `UID`=?";
    }
}
