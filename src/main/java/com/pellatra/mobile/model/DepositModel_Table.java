/*
 * Maps DepositModel objects to and from the SQLite table `DepositModel` for the DBFlow ORM. The
 * Property constants name each column and are used to build typed queries, and getProperty turns a
 * column name back into its constant. Insert, update and delete go through fixed SQL strings whose
 * ? placeholders are filled by the bind methods, so the column order in each SQL string must match
 * the bind indexes. loadFromCursor fills a model from a query row, and exists and
 * getPrimaryConditionClause find a row by its UID key.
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

public final class DepositModel_Table extends ModelAdapter<DepositModel> {
    /**
     * Primary Key
     */
    public static final Property<String> UID = new Property<>(DepositModel.class, "UID");

    public static final Property<String> Name = new Property<>(DepositModel.class, "Name");

    public static final Property<Integer> StoreID = new Property<>(DepositModel.class, "StoreID");

    public static final Property<Integer> GroupID = new Property<>(DepositModel.class, "GroupID");

    /**
     * Declared Boolean, but the value is stored as an INTEGER column holding 1 or 0, as the bind
     * methods and the creation query show.
     */
    public static final Property<Boolean> IsEnable = new Property<>(DepositModel.class, "IsEnable");

    public static final Property<Integer> DepositType = new Property<>(DepositModel.class, "DepositType");

    public static final Property<Double> DepositPrice = new Property<>(DepositModel.class, "DepositPrice");

    public static final Property<String> BAK1 = new Property<>(DepositModel.class, "BAK1");

    public static final Property<String> BAK2 = new Property<>(DepositModel.class, "BAK2");

    public static final Property<String> AddUser = new Property<>(DepositModel.class, "AddUser");

    public static final Property<String> AddTime = new Property<>(DepositModel.class, "AddTime");

    public static final Property<String> UpdateUser = new Property<>(DepositModel.class, "UpdateUser");

    public static final Property<String> UpdateTime = new Property<>(DepositModel.class, "UpdateTime");

    public static final Property<Double> Num = new Property<>(DepositModel.class, "Num");

    public static final Property<Double> TotalPrice = new Property<>(DepositModel.class, "TotalPrice");

    /**
     * Same order as the column list in getCompiledStatementQuery and getCreationQuery, so an index
     * into this array matches a placeholder position.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {UID, Name, StoreID, GroupID, IsEnable, DepositType, DepositPrice, BAK1, BAK2, AddUser, AddTime, UpdateUser, UpdateTime, Num, TotalPrice};

    public DepositModel_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DepositModel> getModelClass() {
        return DepositModel.class;
    }

    @Override
    public final DepositModel newInstance() {
        return new DepositModel();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so both Name and `Name` reach the same
        // case. The string switch is case-sensitive, so name with a lower-case n falls to the
        // default.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`UID`":
                return UID;

            case "`Name`":
                return Name;

            case "`StoreID`":
                return StoreID;

            case "`GroupID`":
                return GroupID;

            case "`IsEnable`":
                return IsEnable;

            case "`DepositType`":
                return DepositType;

            case "`DepositPrice`":
                return DepositPrice;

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

            case "`Num`":
                return Num;

            case "`TotalPrice`":
                return TotalPrice;

            default:
                // An unknown column throws instead of returning null, so a caller never gets a
                // property for a column this table lacks.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DepositModel model) {
        // ContentValues is keyed by the backtick-quoted column name, so here only the names matter
        // and the order of the puts does not.
        values.put("`UID`", model.getUID());
        values.put("`Name`", model.getName());
        values.put("`StoreID`", model.getStoreID());
        values.put("`GroupID`", model.getGroupID());
        // The boolean becomes 1 or 0 because the column is INTEGER. loadFromCursor reads it back
        // as a boolean.
        values.put("`IsEnable`", model.isEnable() ? 1 : 0);
        values.put("`DepositType`", model.getDepositType());
        values.put("`DepositPrice`", model.getDepositPrice());
        values.put("`BAK1`", model.getBAK1());
        values.put("`BAK2`", model.getBAK2());
        values.put("`AddUser`", model.getAddUser());
        values.put("`AddTime`", model.getAddTime());
        values.put("`UpdateUser`", model.getUpdateUser());
        values.put("`UpdateTime`", model.getUpdateTime());
        values.put("`Num`", model.getNum());
        values.put("`TotalPrice`", model.getTotalPrice());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DepositModel model, int start) {
        // start shifts every index so these 15 values can follow values already bound to the
        // statement. With start 0, UID goes to index 1 and TotalPrice to 15, matching the 15
        // placeholders of getCompiledStatementQuery. bindStringOrNull writes SQL NULL for a null
        // string.
        statement.bindStringOrNull(1 + start, model.getUID());
        statement.bindStringOrNull(2 + start, model.getName());
        statement.bindLong(3 + start, model.getStoreID());
        statement.bindLong(4 + start, model.getGroupID());
        statement.bindLong(5 + start, model.isEnable() ? 1 : 0);
        statement.bindLong(6 + start, model.getDepositType());
        statement.bindDouble(7 + start, model.getDepositPrice());
        statement.bindStringOrNull(8 + start, model.getBAK1());
        statement.bindStringOrNull(9 + start, model.getBAK2());
        statement.bindStringOrNull(10 + start, model.getAddUser());
        statement.bindStringOrNull(11 + start, model.getAddTime());
        statement.bindStringOrNull(12 + start, model.getUpdateUser());
        statement.bindStringOrNull(13 + start, model.getUpdateTime());
        statement.bindDouble(14 + start, model.getNum());
        statement.bindDouble(15 + start, model.getTotalPrice());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DepositModel model) {
        // Indexes 1 to 15 follow the SET list of getUpdateStatementQuery in order. Reordering
        // either side would write values into the wrong columns.
        statement.bindStringOrNull(1, model.getUID());
        statement.bindStringOrNull(2, model.getName());
        statement.bindLong(3, model.getStoreID());
        statement.bindLong(4, model.getGroupID());
        statement.bindLong(5, model.isEnable() ? 1 : 0);
        statement.bindLong(6, model.getDepositType());
        statement.bindDouble(7, model.getDepositPrice());
        statement.bindStringOrNull(8, model.getBAK1());
        statement.bindStringOrNull(9, model.getBAK2());
        statement.bindStringOrNull(10, model.getAddUser());
        statement.bindStringOrNull(11, model.getAddTime());
        statement.bindStringOrNull(12, model.getUpdateUser());
        statement.bindStringOrNull(13, model.getUpdateTime());
        statement.bindDouble(14, model.getNum());
        statement.bindDouble(15, model.getTotalPrice());
        // Index 16 fills the WHERE `UID`=? placeholder. It binds the model's current UID, so the
        // update touches the row whose key equals that UID, and UID is also rewritten with the
        // same value.
        statement.bindStringOrNull(16, model.getUID());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DepositModel model) {
        // The only placeholder in getDeleteStatementQuery is the UID, so a delete removes at most
        // the one row with this key.
        statement.bindStringOrNull(1, model.getUID());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DepositModel model) {
        // Columns are read by name, not by position, so a cursor with other columns or another
        // column order still loads. Each ...OrDefault read falls back to a default when the column
        // is absent from the cursor or is NULL.
        model.setUID(cursor.getStringOrDefault("UID"));
        model.setName(cursor.getStringOrDefault("Name"));
        model.setStoreID(cursor.getIntOrDefault("StoreID"));
        model.setGroupID(cursor.getIntOrDefault("GroupID"));
        // IsEnable is read by hand because it is a boolean. An index of -1 means the cursor has no
        // such column, and both that case and a NULL value leave the model disabled.
        int index_IsEnable = cursor.getColumnIndex("IsEnable");
        if (index_IsEnable != -1 && !cursor.isNull(index_IsEnable)) {
            model.setEnable(cursor.getBoolean(index_IsEnable));
        } else {
            model.setEnable(false);
        }
        model.setDepositType(cursor.getIntOrDefault("DepositType"));
        model.setDepositPrice(cursor.getDoubleOrDefault("DepositPrice"));
        model.setBAK1(cursor.getStringOrDefault("BAK1"));
        model.setBAK2(cursor.getStringOrDefault("BAK2"));
        model.setAddUser(cursor.getStringOrDefault("AddUser"));
        model.setAddTime(cursor.getStringOrDefault("AddTime"));
        model.setUpdateUser(cursor.getStringOrDefault("UpdateUser"));
        model.setUpdateTime(cursor.getStringOrDefault("UpdateTime"));
        model.setNum(cursor.getDoubleOrDefault("Num"));
        model.setTotalPrice(cursor.getDoubleOrDefault("TotalPrice"));
    }

    @Override
    public final boolean exists(DepositModel model, DatabaseWrapper wrapper) {
        // Runs a COUNT over rows matching the UID clause. hasData is true when the count is above
        // zero, which tells callers whether to update or insert.
        return SQLite.selectCountOf()
        .from(DepositModel.class)
        .where(getPrimaryConditionClause(model))
        .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DepositModel model) {
        // The clause holds a single condition, UID equal to the model's UID, because UID is the
        // table's only key column.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(UID.eq(model.getUID()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The 15 placeholders are filled by bindToInsertStatement, index 1 + start to 15 + start,
        // in this column order.
        return "INSERT INTO `DepositModel`(`UID`,`Name`,`StoreID`,`GroupID`,`IsEnable`,`DepositType`,`DepositPrice`,`BAK1`,`BAK2`,`AddUser`,`AddTime`,`UpdateUser`,`UpdateTime`,`Num`,`TotalPrice`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run when the table is already there without an error. UID is the
        // sole primary key, booleans are kept as INTEGER and doubles as REAL.
        return "CREATE TABLE IF NOT EXISTS `DepositModel`(`UID` TEXT, `Name` TEXT, `StoreID` INTEGER, `GroupID` INTEGER, `IsEnable` INTEGER, `DepositType` INTEGER, `DepositPrice` REAL, `BAK1` TEXT, `BAK2` TEXT, `AddUser` TEXT, `AddTime` TEXT, `UpdateUser` TEXT, `UpdateTime` TEXT, `Num` REAL, `TotalPrice` REAL, PRIMARY KEY(`UID`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DepositModel` WHERE `UID`=?";
    }

    @Override
    public final String getTableName() {
        // The name keeps its backticks so it can be placed straight into SQL text.
        return "`DepositModel`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Holds 16 placeholders: 15 for the SET list and the last for the WHERE key, all bound by
        // bindToUpdateStatement.
        return "UPDATE `DepositModel` SET `UID`=?,`Name`=?,`StoreID`=?,`GroupID`=?,`IsEnable`=?,`DepositType`=?,`DepositPrice`=?,`BAK1`=?,`BAK2`=?,`AddUser`=?,`AddTime`=?,`UpdateUser`=?,`UpdateTime`=?,`Num`=?,`TotalPrice`=? WHERE `UID`=?";
    }
}
