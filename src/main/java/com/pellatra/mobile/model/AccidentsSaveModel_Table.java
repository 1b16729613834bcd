/*
 * Maps AccidentsSaveModel objects to and from the SQLite table `AccidentsSaveModel` as a DBFlow
 * ModelAdapter, which the library calls to build SQL, bind values and read rows. Each of the 21
 * columns is declared once as a typed Property. Every bind method, the insert and update SQL and
 * ALL_COLUMN_PROPERTIES list the columns in the same order, UID first and outTradeNo last, so a
 * column's position is also its placeholder number. UID is the primary key, and update, delete and
 * exists select the row by it. The two boolean fields are stored as INTEGER 1 or 0 and read back
 * with false as the fallback.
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

@SuppressWarnings("ALL")
public final class AccidentsSaveModel_Table extends ModelAdapter<AccidentsSaveModel> {
  /**
   * Primary key column. getPrimaryConditionClause builds its `UID` = value test, and the update
   * statement binds it twice: once in SET and once in WHERE.
   */
  public static final Property<String> UID = new Property<String>(AccidentsSaveModel.class, "UID");

  public static final Property<String> guid = new Property<String>(AccidentsSaveModel.class, "guid");

  public static final Property<String> curOrderStr = new Property<String>(AccidentsSaveModel.class, "curOrderStr");

  public static final Property<String> curOrderZTStr = new Property<String>(AccidentsSaveModel.class, "curOrderZTStr");

  public static final Property<String> curOrderZKStr = new Property<String>(AccidentsSaveModel.class, "curOrderZKStr");

  public static final Property<String> orderDishesStr = new Property<String>(AccidentsSaveModel.class, "orderDishesStr");

  public static final Property<String> orderPDStr = new Property<String>(AccidentsSaveModel.class, "orderPDStr");

  public static final Property<String> orderJSListStr = new Property<String>(AccidentsSaveModel.class, "orderJSListStr");

  public static final Property<String> yidianDish = new Property<String>(AccidentsSaveModel.class, "yidianDish");

  /**
   * Boolean properties are INTEGER columns in the creation query. The bind methods write 1 or 0,
   * and loadFromCursor turns them back into booleans.
   */
  public static final Property<Boolean> hasConsumeMember = new Property<Boolean>(AccidentsSaveModel.class, "hasConsumeMember");

  public static final Property<Boolean> isFanJieSuan = new Property<Boolean>(AccidentsSaveModel.class, "isFanJieSuan");

  public static final Property<String> ztName = new Property<String>(AccidentsSaveModel.class, "ztName");

  public static final Property<String> cwkmID = new Property<String>(AccidentsSaveModel.class, "cwkmID");

  public static final Property<String> cwkmName = new Property<String>(AccidentsSaveModel.class, "cwkmName");

  public static final Property<String> orderCode = new Property<String>(AccidentsSaveModel.class, "orderCode");

  public static final Property<String> orderTime = new Property<String>(AccidentsSaveModel.class, "orderTime");

  public static final Property<Integer> storeID = new Property<Integer>(AccidentsSaveModel.class, "storeID");

  /**
   * Stored as REAL and bound with bindDouble, so the amount is kept as a floating-point value
   * rather than a fixed decimal.
   */
  public static final Property<Double> money = new Property<Double>(AccidentsSaveModel.class, "money");

  public static final Property<Integer> payStatus = new Property<Integer>(AccidentsSaveModel.class, "payStatus");

  public static final Property<String> cardNo = new Property<String>(AccidentsSaveModel.class, "cardNo");

  public static final Property<String> outTradeNo = new Property<String>(AccidentsSaveModel.class, "outTradeNo");

  /**
   * The order here matches the column list in getCompiledStatementQuery and the bind indexes 1 to
   * 21. Adding a column anywhere but the end means renumbering every bind call after it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{UID, guid, curOrderStr, curOrderZTStr, curOrderZKStr, orderDishesStr, orderPDStr, orderJSListStr, yidianDish, hasConsumeMember, isFanJieSuan, ztName, cwkmID, cwkmName, orderCode, orderTime, storeID, money, payStatus, cardNo, outTradeNo};

  public AccidentsSaveModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AccidentsSaveModel> getModelClass() {
    return AccidentsSaveModel.class;
  }

  @Override
  public final AccidentsSaveModel newInstance() {
    return new AccidentsSaveModel();
  }

  /**
   * Wraps the name in backticks with QueryBuilder.quoteIfNeeded before matching, so "money" and
   * "`money`" both reach the "`money`" case. The switch is case-sensitive: any other name, such as
   * "uid", throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`UID`": {
        return UID;
      }
      case "`guid`": {
        return guid;
      }
      case "`curOrderStr`": {
        return curOrderStr;
      }
      case "`curOrderZTStr`": {
        return curOrderZTStr;
      }
      case "`curOrderZKStr`": {
        return curOrderZKStr;
      }
      case "`orderDishesStr`": {
        return orderDishesStr;
      }
      case "`orderPDStr`": {
        return orderPDStr;
      }
      case "`orderJSListStr`": {
        return orderJSListStr;
      }
      case "`yidianDish`": {
        return yidianDish;
      }
      case "`hasConsumeMember`": {
        return hasConsumeMember;
      }
      case "`isFanJieSuan`": {
        return isFanJieSuan;
      }
      case "`ztName`": {
        return ztName;
      }
      case "`cwkmID`": {
        return cwkmID;
      }
      case "`cwkmName`": {
        return cwkmName;
      }
      case "`orderCode`": {
        return orderCode;
      }
      case "`orderTime`": {
        return orderTime;
      }
      case "`storeID`": {
        return storeID;
      }
      case "`money`": {
        return money;
      }
      case "`payStatus`": {
        return payStatus;
      }
      case "`cardNo`": {
        return cardNo;
      }
      case "`outTradeNo`": {
        return outTradeNo;
      }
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
   * Fills a ContentValues map keyed by backtick-quoted column names, for inserts that go through
   * ContentValues instead of the compiled statement. Booleans become 1 or 0, and a null string is
   * put as null.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, AccidentsSaveModel model) {
    values.put("`UID`", model.getUID());
    values.put("`guid`", model.getGuid());
    values.put("`curOrderStr`", model.getCurOrderStr());
    values.put("`curOrderZTStr`", model.getCurOrderZTStr());
    values.put("`curOrderZKStr`", model.getCurOrderZKStr());
    values.put("`orderDishesStr`", model.getOrderDishesStr());
    values.put("`orderPDStr`", model.getOrderPDStr());
    values.put("`orderJSListStr`", model.getOrderJSListStr());
    values.put("`yidianDish`", model.getYidianDish());
    values.put("`hasConsumeMember`", model.isHasConsumeMember() ? 1 : 0);
    values.put("`isFanJieSuan`", model.isFanJieSuan() ? 1 : 0);
    values.put("`ztName`", model.getZtName());
    values.put("`cwkmID`", model.getCwkmID());
    values.put("`cwkmName`", model.getCwkmName());
    values.put("`orderCode`", model.getOrderCode());
    values.put("`orderTime`", model.getOrderTime());
    values.put("`storeID`", model.getStoreID());
    values.put("`money`", model.getMoney());
    values.put("`payStatus`", model.getPayStatus());
    values.put("`cardNo`", model.getCardNo());
    values.put("`outTradeNo`", model.getOutTradeNo());
  }

  /**
   * Binds the 21 values to the placeholders of getCompiledStatementQuery, each shifted by start.
   * With start 0, UID goes to index 1 and outTradeNo to 21; with start 5 they go to 6 and 26.
   * bindStringOrNull binds SQL NULL for a null string.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
      AccidentsSaveModel model, int start) {
    sqLiteStatement.bindStringOrNull(1 + start, model.getUID());
    sqLiteStatement.bindStringOrNull(2 + start, model.getGuid());
    sqLiteStatement.bindStringOrNull(3 + start, model.getCurOrderStr());
    sqLiteStatement.bindStringOrNull(4 + start, model.getCurOrderZTStr());
    sqLiteStatement.bindStringOrNull(5 + start, model.getCurOrderZKStr());
    sqLiteStatement.bindStringOrNull(6 + start, model.getOrderDishesStr());
    sqLiteStatement.bindStringOrNull(7 + start, model.getOrderPDStr());
    sqLiteStatement.bindStringOrNull(8 + start, model.getOrderJSListStr());
    sqLiteStatement.bindStringOrNull(9 + start, model.getYidianDish());
    // true binds 1L and false binds 0L, which matches the INTEGER column type.
    sqLiteStatement.bindLong(10 + start, model.isHasConsumeMember() ? 1L : 0L);
    sqLiteStatement.bindLong(11 + start, model.isFanJieSuan() ? 1L : 0L);
    sqLiteStatement.bindStringOrNull(12 + start, model.getZtName());
    sqLiteStatement.bindStringOrNull(13 + start, model.getCwkmID());
    sqLiteStatement.bindStringOrNull(14 + start, model.getCwkmName());
    sqLiteStatement.bindStringOrNull(15 + start, model.getOrderCode());
    sqLiteStatement.bindStringOrNull(16 + start, model.getOrderTime());
    sqLiteStatement.bindLong(17 + start, model.getStoreID());
    sqLiteStatement.bindDouble(18 + start, model.getMoney());
    sqLiteStatement.bindLong(19 + start, model.getPayStatus());
    sqLiteStatement.bindStringOrNull(20 + start, model.getCardNo());
    sqLiteStatement.bindStringOrNull(21 + start, model.getOutTradeNo());
  }

  /**
   * Binds the SET values at fixed indexes 1 to 21, in the same order as the insert and with no
   * offset, to match getUpdateStatementQuery.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement,
      AccidentsSaveModel model) {
    sqLiteStatement.bindStringOrNull(1, model.getUID());
    sqLiteStatement.bindStringOrNull(2, model.getGuid());
    sqLiteStatement.bindStringOrNull(3, model.getCurOrderStr());
    sqLiteStatement.bindStringOrNull(4, model.getCurOrderZTStr());
    sqLiteStatement.bindStringOrNull(5, model.getCurOrderZKStr());
    sqLiteStatement.bindStringOrNull(6, model.getOrderDishesStr());
    sqLiteStatement.bindStringOrNull(7, model.getOrderPDStr());
    sqLiteStatement.bindStringOrNull(8, model.getOrderJSListStr());
    sqLiteStatement.bindStringOrNull(9, model.getYidianDish());
    sqLiteStatement.bindLong(10, model.isHasConsumeMember() ? 1L : 0L);
    sqLiteStatement.bindLong(11, model.isFanJieSuan() ? 1L : 0L);
    sqLiteStatement.bindStringOrNull(12, model.getZtName());
    sqLiteStatement.bindStringOrNull(13, model.getCwkmID());
    sqLiteStatement.bindStringOrNull(14, model.getCwkmName());
    sqLiteStatement.bindStringOrNull(15, model.getOrderCode());
    sqLiteStatement.bindStringOrNull(16, model.getOrderTime());
    sqLiteStatement.bindLong(17, model.getStoreID());
    sqLiteStatement.bindDouble(18, model.getMoney());
    sqLiteStatement.bindLong(19, model.getPayStatus());
    sqLiteStatement.bindStringOrNull(20, model.getCardNo());
    sqLiteStatement.bindStringOrNull(21, model.getOutTradeNo());
    // Index 22 fills the WHERE `UID`=? placeholder with the model's current UID. The row is found
    // by the same key value that SET writes back, so a changed UID only updates a row whose stored
    // UID already equals the new value.
    sqLiteStatement.bindStringOrNull(22, model.getUID());
  }

  /**
   * Only the primary key is bound, filling the single placeholder of getDeleteStatementQuery.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement,
      AccidentsSaveModel model) {
    sqLiteStatement.bindStringOrNull(1, model.getUID());
  }

  /**
   * Copies a cursor row into the model by column name rather than by position, so the columns may
   * come in any order. The OrDefault getters fall back to a default when a column is absent or
   * NULL instead of throwing.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, AccidentsSaveModel model) {
    model.setUID(cursor.getStringOrDefault("UID"));
    model.setGuid(cursor.getStringOrDefault("guid"));
    model.setCurOrderStr(cursor.getStringOrDefault("curOrderStr"));
    model.setCurOrderZTStr(cursor.getStringOrDefault("curOrderZTStr"));
    model.setCurOrderZKStr(cursor.getStringOrDefault("curOrderZKStr"));
    model.setOrderDishesStr(cursor.getStringOrDefault("orderDishesStr"));
    model.setOrderPDStr(cursor.getStringOrDefault("orderPDStr"));
    model.setOrderJSListStr(cursor.getStringOrDefault("orderJSListStr"));
    model.setYidianDish(cursor.getStringOrDefault("yidianDish"));
    // The boolean columns are read by hand. An index of -1 means the cursor has no such column;
    // that case and a NULL value both set the flag to false without calling getBoolean.
    int index_hasConsumeMember = cursor.getColumnIndex("hasConsumeMember");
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
    model.setZtName(cursor.getStringOrDefault("ztName"));
    model.setCwkmID(cursor.getStringOrDefault("cwkmID"));
    model.setCwkmName(cursor.getStringOrDefault("cwkmName"));
    model.setOrderCode(cursor.getStringOrDefault("orderCode"));
    model.setOrderTime(cursor.getStringOrDefault("orderTime"));
    model.setStoreID(cursor.getIntOrDefault("storeID"));
    model.setMoney(cursor.getDoubleOrDefault("money"));
    model.setPayStatus(cursor.getIntOrDefault("payStatus"));
    model.setCardNo(cursor.getStringOrDefault("cardNo"));
    model.setOutTradeNo(cursor.getStringOrDefault("outTradeNo"));
  }

  /**
   * Runs a COUNT query on the given wrapper with the UID condition from getPrimaryConditionClause,
   * and returns whether that query yields data for this key.
   */
  @Override
  public final boolean exists(AccidentsSaveModel model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(AccidentsSaveModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds the single condition `UID` = model's UID. The key is the only field compared, so two
   * models with the same UID count as the same row even if their other fields differ.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(AccidentsSaveModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(UID.eq(model.getUID()));
    return clause;
  }

  /**
   * Column list and placeholder count, both 21, must stay in step with ALL_COLUMN_PROPERTIES and
   * bindToInsertStatement.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AccidentsSaveModel`(`UID`,`guid`,`curOrderStr`,`curOrderZTStr`,`curOrderZKStr`,`orderDishesStr`,`orderPDStr`,`orderJSListStr`,`yidianDish`,`hasConsumeMember`,`isFanJieSuan`,`ztName`,`cwkmID`,`cwkmName`,`orderCode`,`orderTime`,`storeID`,`money`,`payStatus`,`cardNo`,`outTradeNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Uses IF NOT EXISTS, so editing this string never changes a table that already exists on a
   * device. New columns for an existing table need an alter-table migration like those in
   * AppDatabase.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `AccidentsSaveModel`(`UID` TEXT, `guid` TEXT, `curOrderStr` TEXT, `curOrderZTStr` TEXT, `curOrderZKStr` TEXT, `orderDishesStr` TEXT, `orderPDStr` TEXT, `orderJSListStr` TEXT, `yidianDish` TEXT, `hasConsumeMember` INTEGER, `isFanJieSuan` INTEGER, `ztName` TEXT, `cwkmID` TEXT, `cwkmName` TEXT, `orderCode` TEXT, `orderTime` TEXT, `storeID` INTEGER, `money` REAL, `payStatus` INTEGER, `cardNo` TEXT, `outTradeNo` TEXT, PRIMARY KEY(`UID`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AccidentsSaveModel` WHERE `UID`=?";
  }

  /**
   * Returned with backticks so it can be placed straight into SQL.
   */
  @Override
  public final String getTableName() {
    return "`AccidentsSaveModel`";
  }

  /**
   * Has 22 placeholders: 21 SET values, then the WHERE key, all filled by bindToUpdateStatement.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AccidentsSaveModel` SET `UID`=?,`guid`=?,`curOrderStr`=?,`curOrderZTStr`=?,`curOrderZKStr`=?,`orderDishesStr`=?,`orderPDStr`=?,`orderJSListStr`=?,`yidianDish`=?,`hasConsumeMember`=?,`isFanJieSuan`=?,`ztName`=?,`cwkmID`=?,`cwkmName`=?,`orderCode`=?,`orderTime`=?,`storeID`=?,`money`=?,`payStatus`=?,`cardNo`=?,`outTradeNo`=? WHERE `UID`=?";
  }
}
