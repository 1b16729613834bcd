/*
 * Maps AccidentSaveModel to the SQLite table `AccidentSaveModel` for DBFlow. It declares one typed
 * Property per column, supplies the CREATE, INSERT, UPDATE and DELETE SQL, binds model fields to
 * those statements' placeholders and fills a model back from a cursor. Every binding reads the
 * model through its getters, and every load writes through its setters. Column order is shared by
 * ALL_COLUMN_PROPERTIES, the CREATE and INSERT text and the placeholder positions 1 to 10, so all
 * of them must change together. guid is the only key column and is used by the update, delete,
 * exists and primary-condition code.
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
 * Description: This is generated class.
 */
public final class AccidentSaveModel_Table extends ModelAdapter<AccidentSaveModel> {
  /**
   * Primary Key
   */
  public static final Property<String> guid = new Property<String>(AccidentSaveModel.class, "guid");

  public static final Property<String> curOrderStr = new Property<String>(AccidentSaveModel.class, "curOrderStr");

  public static final Property<String> curOrderZTStr = new Property<String>(AccidentSaveModel.class, "curOrderZTStr");

  public static final Property<String> curOrderZKStr = new Property<String>(AccidentSaveModel.class, "curOrderZKStr");

  public static final Property<String> orderDishesStr = new Property<String>(AccidentSaveModel.class, "orderDishesStr");

  public static final Property<String> orderPDStr = new Property<String>(AccidentSaveModel.class, "orderPDStr");

  public static final Property<String> orderJSListStr = new Property<String>(AccidentSaveModel.class, "orderJSListStr");

  public static final Property<String> yidianDish = new Property<String>(AccidentSaveModel.class, "yidianDish");

  public static final Property<Boolean> hasConsumeMember = new Property<Boolean>(AccidentSaveModel.class, "hasConsumeMember");

  public static final Property<Boolean> isFanJieSuan = new Property<Boolean>(AccidentSaveModel.class, "isFanJieSuan");

  /**
   * Lists the columns in the same order as the INSERT column list and the positions in
   * bindToInsertStatement. getAllColumnProperties returns this same array instance, so writing
   * into it changes it for every caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{guid, curOrderStr, curOrderZTStr, curOrderZKStr, orderDishesStr, orderPDStr, orderJSListStr, yidianDish, hasConsumeMember, isFanJieSuan};

  public AccidentSaveModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AccidentSaveModel> getModelClass() {
    return AccidentSaveModel.class;
  }

  @Override
  public final AccidentSaveModel newInstance() {
    return new AccidentSaveModel();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded brings the name into backtick form, so a bare "orderPDStr" and a quoted
    // "`orderPDStr`" reach the same case. Any other name, including a column of another table,
    // throws IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`guid`":
        return guid;
      case "`curOrderStr`":
        return curOrderStr;
      case "`curOrderZTStr`":
        return curOrderZTStr;
      case "`curOrderZKStr`":
        return curOrderZKStr;
      case "`orderDishesStr`":
        return orderDishesStr;
      case "`orderPDStr`":
        return orderPDStr;
      case "`orderJSListStr`":
        return orderJSListStr;
      case "`yidianDish`":
        return yidianDish;
      case "`hasConsumeMember`":
        return hasConsumeMember;
      case "`isFanJieSuan`":
        return isFanJieSuan;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    // The name is returned already quoted in backticks, matching the literal used in every SQL
    // string below.
    return "`AccidentSaveModel`";
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      AccidentSaveModel model) {
    values.put("`guid`", model.getGuid());
    values.put("`curOrderStr`", model.getCurOrderStr());
    values.put("`curOrderZTStr`", model.getCurOrderZTStr());
    values.put("`curOrderZKStr`", model.getCurOrderZKStr());
    values.put("`orderDishesStr`", model.getOrderDishesStr());
    values.put("`orderPDStr`", model.getOrderPDStr());
    values.put("`orderJSListStr`", model.getOrderJSListStr());
    values.put("`yidianDish`", model.getYidianDish());
    // Booleans go in as 1 or 0 because these columns are INTEGER; loadFromCursor turns them back
    // into booleans with getBoolean.
    values.put("`hasConsumeMember`", model.isHasConsumeMember() ? 1 : 0);
    values.put("`isFanJieSuan`", model.isFanJieSuan() ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      AccidentSaveModel model, int start) {
    // Positions are offset by start so these ten values can follow other bound arguments. With
    // start 0, guid takes placeholder 1 and isFanJieSuan takes 10, which is the order of the
    // column list in getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.getGuid());
    statement.bindStringOrNull(2 + start, model.getCurOrderStr());
    statement.bindStringOrNull(3 + start, model.getCurOrderZTStr());
    statement.bindStringOrNull(4 + start, model.getCurOrderZKStr());
    statement.bindStringOrNull(5 + start, model.getOrderDishesStr());
    statement.bindStringOrNull(6 + start, model.getOrderPDStr());
    statement.bindStringOrNull(7 + start, model.getOrderJSListStr());
    statement.bindStringOrNull(8 + start, model.getYidianDish());
    statement.bindLong(9 + start, model.isHasConsumeMember() ? 1 : 0);
    statement.bindLong(10 + start, model.isFanJieSuan() ? 1 : 0);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      AccidentSaveModel model) {
    statement.bindStringOrNull(1, model.getGuid());
    statement.bindStringOrNull(2, model.getCurOrderStr());
    statement.bindStringOrNull(3, model.getCurOrderZTStr());
    statement.bindStringOrNull(4, model.getCurOrderZKStr());
    statement.bindStringOrNull(5, model.getOrderDishesStr());
    statement.bindStringOrNull(6, model.getOrderPDStr());
    statement.bindStringOrNull(7, model.getOrderJSListStr());
    statement.bindStringOrNull(8, model.getYidianDish());
    statement.bindLong(9, model.isHasConsumeMember() ? 1 : 0);
    statement.bindLong(10, model.isFanJieSuan() ? 1 : 0);
    // Placeholder 11 is the WHERE guid of getUpdateStatementQuery. It is bound from the same
    // current guid as placeholder 1, so the update only finds a row stored under the model's
    // present guid.
    statement.bindStringOrNull(11, model.getGuid());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      AccidentSaveModel model) {
    // Fills the single guid placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.getGuid());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AccidentSaveModel model) {
    // Text columns are read by name through getStringOrDefault, so the lookup does not depend on
    // the order of columns in the cursor.
    model.setGuid(cursor.getStringOrDefault("guid"));
    model.setCurOrderStr(cursor.getStringOrDefault("curOrderStr"));
    model.setCurOrderZTStr(cursor.getStringOrDefault("curOrderZTStr"));
    model.setCurOrderZKStr(cursor.getStringOrDefault("curOrderZKStr"));
    model.setOrderDishesStr(cursor.getStringOrDefault("orderDishesStr"));
    model.setOrderPDStr(cursor.getStringOrDefault("orderPDStr"));
    model.setOrderJSListStr(cursor.getStringOrDefault("orderJSListStr"));
    model.setYidianDish(cursor.getStringOrDefault("yidianDish"));
    int index_hasConsumeMember = cursor.getColumnIndex("hasConsumeMember");
    // A flag is taken from the column only when the cursor has that column (index not -1) and its
    // value is not NULL. Otherwise it falls back to false, the same as the field default.
    if(index_hasConsumeMember != -1 && !cursor.isNull(index_hasConsumeMember)) {
      model.setHasConsumeMember(cursor.getBoolean(index_hasConsumeMember));
    } else {
      model.setHasConsumeMember(false);
    }
    int index_isFanJieSuan = cursor.getColumnIndex("isFanJieSuan");
    if(index_isFanJieSuan != -1 && !cursor.isNull(index_isFanJieSuan)) {
      model.setFanJieSuan(cursor.getBoolean(index_isFanJieSuan));
    } else {
      model.setFanJieSuan(false);
    }
  }

  @Override
  public final boolean exists(AccidentSaveModel model,
      DatabaseWrapper wrapper) {
    // Counts the rows that match the guid clause and reports whether any exist. A model whose guid
    // was never stored gives false.
    return SQLite.selectCountOf()
    .from(AccidentSaveModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      AccidentSaveModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // guid is the only key column, so the clause holds a single equality.
    clause.and(guid.eq(model.getGuid()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against a database that already has the table. The two flags are
    // INTEGER columns, the rest are TEXT, and guid is declared as the primary key.
    return "CREATE TABLE IF NOT EXISTS `AccidentSaveModel`(`guid` TEXT, `curOrderStr` TEXT, `curOrderZTStr` TEXT, `curOrderZKStr` TEXT, `orderDishesStr` TEXT, `orderPDStr` TEXT, `orderJSListStr` TEXT, `yidianDish` TEXT, `hasConsumeMember` INTEGER, `isFanJieSuan` INTEGER, PRIMARY KEY(`guid`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AccidentSaveModel`(`guid`,`curOrderStr`,`curOrderZTStr`,`curOrderZKStr`,`orderDishesStr`,`orderPDStr`,`orderJSListStr`,`yidianDish`,`hasConsumeMember`,`isFanJieSuan`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Sets all ten columns, guid included, then finds the row by guid through the eleventh
    // placeholder.
    return "UPDATE `AccidentSaveModel` SET `guid`=?,`curOrderStr`=?,`curOrderZTStr`=?,`curOrderZKStr`=?,`orderDishesStr`=?,`orderPDStr`=?,`orderJSListStr`=?,`yidianDish`=?,`hasConsumeMember`=?,`isFanJieSuan`=? WHERE `guid`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AccidentSaveModel` WHERE `guid`=?";
  }
}
