/*
 * Maps OrderGuQingModel objects to and from the SQLite table `OrderGuQingModel` through DBFlow's
 * ModelAdapter. The static Property constants name each of the fourteen columns for typed queries.
 * The bind methods copy the model's getters into ContentValues or positional statement parameters,
 * and loadFromCursor copies a row back through the setters. UID is the only primary-key column, so
 * exists, update and delete find a row by UID alone. Column order must match position for position
 * across ALL_COLUMN_PROPERTIES, the INSERT and UPDATE SQL and every bind method, so adding a
 * column means changing all of them together.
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

/**
 * This is generated code. Please do not modify
 */
public final class OrderGuQingModel_Table extends ModelAdapter<OrderGuQingModel> {
  /**
   * The UID
   */
  public static final Property<String> UID = new Property<>(OrderGuQingModel.class, "UID");

  /**
   * The StoreID
   */
  public static final Property<Integer> StoreID = new Property<>(OrderGuQingModel.class, "StoreID");

  /**
   * The DishID
   */
  public static final Property<String> DishID = new Property<>(OrderGuQingModel.class, "DishID");

  /**
   * The DishNumber
   */
  public static final Property<Double> DishNumber = new Property<>(OrderGuQingModel.class, "DishNumber");

  /**
   * The GQStartTime
   */
  public static final Property<String> GQStartTime = new Property<>(OrderGuQingModel.class, "GQStartTime");

  /**
   * The GQEndTime
   */
  public static final Property<String> GQEndTime = new Property<>(OrderGuQingModel.class, "GQEndTime");

  /**
   * The GQType
   */
  public static final Property<Integer> GQType = new Property<>(OrderGuQingModel.class, "GQType");

  /**
   * The CanBieID
   */
  public static final Property<String> CanBieID = new Property<>(OrderGuQingModel.class, "CanBieID");

  /**
   * The AddUser
   */
  public static final Property<String> AddUser = new Property<>(OrderGuQingModel.class, "AddUser");

  /**
   * The AddTime
   */
  public static final Property<String> AddTime = new Property<>(OrderGuQingModel.class, "AddTime");

  /**
   * The UpdateUser
   */
  public static final Property<String> UpdateUser = new Property<>(OrderGuQingModel.class, "UpdateUser");

  /**
   * The UpdateTime
   */
  public static final Property<String> UpdateTime = new Property<>(OrderGuQingModel.class, "UpdateTime");

  /**
   * The Memo
   */
  public static final Property<String> Memo = new Property<>(OrderGuQingModel.class, "Memo");

  /**
   * The DishName
   */
  public static final Property<String> DishName = new Property<>(OrderGuQingModel.class, "DishName");

  /**
   * The order here matches the column order of the INSERT and CREATE statements.
   * getAllColumnProperties returns this same array, so callers must not modify it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{UID,StoreID,DishID,DishNumber,GQStartTime,GQEndTime,GQType,CanBieID,AddUser,AddTime,UpdateUser,UpdateTime,Memo,DishName};

  public OrderGuQingModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OrderGuQingModel> getModelClass() {
    return OrderGuQingModel.class;
  }

  @Override
  public final OrderGuQingModel newInstance() {
    return new OrderGuQingModel();
  }

  /**
   * Maps a column name to its Property constant, for example when a caller has a column name as
   * text and needs the typed column for a query.
   */
  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so "UID" and "`UID`" reach the same case. The
    // String switch is case-sensitive, so "uid" falls through to the default.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`UID`": {
        return UID;
      }
      case "`StoreID`": {
        return StoreID;
      }
      case "`DishID`": {
        return DishID;
      }
      case "`DishNumber`": {
        return DishNumber;
      }
      case "`GQStartTime`": {
        return GQStartTime;
      }
      case "`GQEndTime`": {
        return GQEndTime;
      }
      case "`GQType`": {
        return GQType;
      }
      case "`CanBieID`": {
        return CanBieID;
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
      case "`Memo`": {
        return Memo;
      }
      case "`DishName`": {
        return DishName;
      }
      // Any name that is not one of the fourteen columns throws instead of returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * The keys keep backticks to match the quoted column names used in the SQL strings. A null
   * String getter result is stored as an SQL NULL value.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, OrderGuQingModel model) {

    values.put("`UID`", model.getUID());
    values.put("`StoreID`", model.getStoreID());
    values.put("`DishID`", model.getDishID());
    values.put("`DishNumber`", model.getDishNumber());
    values.put("`GQStartTime`", model.getGQStartTime());
    values.put("`GQEndTime`", model.getGQEndTime());
    values.put("`GQType`", model.getGQType());
    values.put("`CanBieID`", model.getCanBieID());
    values.put("`AddUser`", model.getAddUser());
    values.put("`AddTime`", model.getAddTime());
    values.put("`UpdateUser`", model.getUpdateUser());
    values.put("`UpdateTime`", model.getUpdateTime());
    values.put("`Memo`", model.getMemo());
    values.put("`DishName`", model.getDishName());
  }

  /**
   * start shifts every index so these values can follow parameters bound earlier. With start 0,
   * UID goes to placeholder 1 and DishName to 14, matching getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OrderGuQingModel model,
      int start) {
    statement.bindStringOrNull(1 + start, model.getUID());
    // The numeric columns are bound with bindLong and bindDouble, which have no null variant, so
    // they are always written as numbers.
    statement.bindLong(2 + start, model.getStoreID());
    statement.bindStringOrNull(3 + start, model.getDishID());
    statement.bindDouble(4 + start, model.getDishNumber());
    statement.bindStringOrNull(5 + start, model.getGQStartTime());
    statement.bindStringOrNull(6 + start, model.getGQEndTime());
    statement.bindLong(7 + start, model.getGQType());
    statement.bindStringOrNull(8 + start, model.getCanBieID());
    statement.bindStringOrNull(9 + start, model.getAddUser());
    statement.bindStringOrNull(10 + start, model.getAddTime());
    statement.bindStringOrNull(11 + start, model.getUpdateUser());
    statement.bindStringOrNull(12 + start, model.getUpdateTime());
    statement.bindStringOrNull(13 + start, model.getMemo());
    statement.bindStringOrNull(14 + start, model.getDishName());
  }

  /**
   * Parameters 1 to 14 fill the SET list of getUpdateStatementQuery in column order, and parameter
   * 15 fills its WHERE `UID`=?.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, OrderGuQingModel model) {
    statement.bindStringOrNull(1, model.getUID());
    statement.bindLong(2, model.getStoreID());
    statement.bindStringOrNull(3, model.getDishID());
    statement.bindDouble(4, model.getDishNumber());
    statement.bindStringOrNull(5, model.getGQStartTime());
    statement.bindStringOrNull(6, model.getGQEndTime());
    statement.bindLong(7, model.getGQType());
    statement.bindStringOrNull(8, model.getCanBieID());
    statement.bindStringOrNull(9, model.getAddUser());
    statement.bindStringOrNull(10, model.getAddTime());
    statement.bindStringOrNull(11, model.getUpdateUser());
    statement.bindStringOrNull(12, model.getUpdateTime());
    statement.bindStringOrNull(13, model.getMemo());
    statement.bindStringOrNull(14, model.getDishName());
    // UID is bound twice: the row is found by the model's current UID, and UID is rewritten with
    // that same value. If a model's UID is changed, no row stored under the old key is touched.
    statement.bindStringOrNull(15, model.getUID());
  }

  /**
   * Only the primary key is bound, matching the single placeholder in getDeleteStatementQuery.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, OrderGuQingModel model) {
    statement.bindStringOrNull(1, model.getUID());
  }

  /**
   * Column names are read without backticks. Each OrDefault getter falls back to a default instead
   * of failing when a column is missing or NULL, so a cursor holding only some columns still
   * loads.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, OrderGuQingModel model) {
    model.setUID(cursor.getStringOrDefault("UID"));
    model.setStoreID(cursor.getIntOrDefault("StoreID"));
    model.setDishID(cursor.getStringOrDefault("DishID"));
    model.setDishNumber(cursor.getDoubleOrDefault("DishNumber"));
    model.setGQStartTime(cursor.getStringOrDefault("GQStartTime"));
    model.setGQEndTime(cursor.getStringOrDefault("GQEndTime"));
    model.setGQType(cursor.getIntOrDefault("GQType"));
    model.setCanBieID(cursor.getStringOrDefault("CanBieID"));
    model.setAddUser(cursor.getStringOrDefault("AddUser"));
    model.setAddTime(cursor.getStringOrDefault("AddTime"));
    model.setUpdateUser(cursor.getStringOrDefault("UpdateUser"));
    model.setUpdateTime(cursor.getStringOrDefault("UpdateTime"));
    model.setMemo(cursor.getStringOrDefault("Memo"));
    model.setDishName(cursor.getStringOrDefault("DishName"));
  }

  @Override
  public final boolean exists(OrderGuQingModel model, DatabaseWrapper wrapper) {
    // This is true when at least one row matches the model's UID. It uses the same clause that
    // getPrimaryConditionClause builds.
    return SQLite.selectCountOf().from(OrderGuQingModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * The clause holds one equality on UID because UID is the table's only primary-key column.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(OrderGuQingModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(UID.eq(model.getUID()));
    return clause;
  }

  /**
   * The fourteen placeholders are filled by bindToInsertStatement in the same column order.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `OrderGuQingModel`(`UID`,`StoreID`,`DishID`,`DishNumber`,`GQStartTime`,`GQEndTime`,`GQType`,`CanBieID`,`AddUser`,`AddTime`,`UpdateUser`,`UpdateTime`,`Memo`,`DishName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched, even one with a different column layout.
    // UID is the table-level primary key.
    return "CREATE TABLE IF NOT EXISTS `OrderGuQingModel`(`UID` TEXT, `StoreID` INTEGER, `DishID` TEXT, `DishNumber` REAL, `GQStartTime` TEXT, `GQEndTime` TEXT, `GQType` INTEGER, `CanBieID` TEXT, `AddUser` TEXT, `AddTime` TEXT, `UpdateUser` TEXT, `UpdateTime` TEXT, `Memo` TEXT, `DishName` TEXT, PRIMARY KEY(`UID`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `OrderGuQingModel` WHERE `UID`=?";
  }

  @Override
  public final String getTableName() {
    // The name is returned quoted, in the same form used in every SQL string here.
    return "`OrderGuQingModel`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The trailing WHERE placeholder is the fifteenth parameter that bindToUpdateStatement binds.
    return "UPDATE `OrderGuQingModel` SET `UID`=?,`StoreID`=?,`DishID`=?,`DishNumber`=?,`GQStartTime`=?,`GQEndTime`=?,`GQType`=?,`CanBieID`=?,`AddUser`=?,`AddTime`=?,`UpdateUser`=?,`UpdateTime`=?,`Memo`=?,`DishName`=? WHERE `UID`=?";
  }
}
