/*
 * Maps PinTuanModel objects to and from the SQLite table `PinTuanModel` for DBFlow, with 19
 * columns keyed by the text column pid. The static Property fields name each column for typed
 * queries, and getProperty turns a column name string into one of them. Insert, update and delete
 * use fixed SQL strings whose ? placeholders are filled by the matching bindTo methods, and
 * loadFromCursor copies a result row back into a model. Every column list here uses the same
 * order: the properties array, the creation query, the insert and update SQL, and the bind and
 * load methods. A new or renamed column must be changed in all of them together.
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

public final class PinTuanModel_Table extends ModelAdapter<PinTuanModel> {

  /**
   * Key column: it is the primary key in the creation query, the only condition in
   * getPrimaryConditionClause, and the WHERE target of the update and delete statements.
   */
  public static final Property<String> pid = new Property<String>(PinTuanModel.class, "pid");

  public static final Property<String> ChildUID = new Property<String>(PinTuanModel.class, "ChildUID");

  public static final Property<Integer> SuccessCount = new Property<Integer>(PinTuanModel.class, "SuccessCount");

  public static final Property<Integer> MaxCount = new Property<Integer>(PinTuanModel.class, "MaxCount");

  public static final Property<String> StartOrderTime = new Property<String>(PinTuanModel.class, "StartOrderTime");

  public static final Property<String> EndOrderTime = new Property<String>(PinTuanModel.class, "EndOrderTime");

  public static final Property<String> PeiSongGroupName = new Property<String>(PinTuanModel.class, "PeiSongGroupName");

  public static final Property<String> PeiSongTime = new Property<String>(PinTuanModel.class, "PeiSongTime");

  public static final Property<String> TimeName = new Property<String>(PinTuanModel.class, "TimeName");

  public static final Property<Integer> IsNeedNextDay = new Property<Integer>(PinTuanModel.class, "IsNeedNextDay");

  public static final Property<String> addTime = new Property<String>(PinTuanModel.class, "addTime");

  public static final Property<String> finishTime = new Property<String>(PinTuanModel.class, "finishTime");

  public static final Property<String> status = new Property<String>(PinTuanModel.class, "status");

  public static final Property<Integer> hasNum = new Property<Integer>(PinTuanModel.class, "hasNum");

  public static final Property<String> orderID2 = new Property<String>(PinTuanModel.class, "orderID2");

  public static final Property<String> UID = new Property<String>(PinTuanModel.class, "UID");

  public static final Property<Integer> printCount = new Property<Integer>(PinTuanModel.class, "printCount");

  public static final Property<String> addPrintTime = new Property<String>(PinTuanModel.class, "addPrintTime");

  public static final Property<Integer> psStatus = new Property<Integer>(PinTuanModel.class, "psStatus");

  /**
   * Listed in the same order as the columns of getCreationQuery and getCompiledStatementQuery;
   * getAllColumnProperties returns this shared array itself, not a copy.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{pid,ChildUID,SuccessCount,MaxCount,StartOrderTime,EndOrderTime,PeiSongGroupName,PeiSongTime,TimeName,IsNeedNextDay,addTime,finishTime,status,hasNum,orderID2,UID,printCount,addPrintTime,psStatus};

  public PinTuanModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PinTuanModel> getModelClass() {
    return PinTuanModel.class;
  }

  /**
   * Accepts a column name with or without backticks: quoteIfNeeded turns "pid" into "`pid`", which
   * matches the first case, and leaves "`pid`" as it is. Matching is exact and case-sensitive, so
   * "PID" or a column of another table falls to the default and throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`pid`":
        return pid;
      case "`ChildUID`":
        return ChildUID;
      case "`SuccessCount`":
        return SuccessCount;
      case "`MaxCount`":
        return MaxCount;
      case "`StartOrderTime`":
        return StartOrderTime;
      case "`EndOrderTime`":
        return EndOrderTime;
      case "`PeiSongGroupName`":
        return PeiSongGroupName;
      case "`PeiSongTime`":
        return PeiSongTime;
      case "`TimeName`":
        return TimeName;
      case "`IsNeedNextDay`":
        return IsNeedNextDay;
      case "`addTime`":
        return addTime;
      case "`finishTime`":
        return finishTime;
      case "`status`":
        return status;
      case "`hasNum`":
        return hasNum;
      case "`orderID2`":
        return orderID2;
      case "`UID`":
        return UID;
      case "`printCount`":
        return printCount;
      case "`addPrintTime`":
        return addPrintTime;
      case "`psStatus`":
        return psStatus;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Returned with backticks so it can be placed directly into SQL text.
   */
  @Override
  public final String getTableName() {
    return "`PinTuanModel`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Fills placeholders start+1 through start+19 of the insert statement, in the column order of
   * getCompiledStatementQuery; with start 0, pid binds to 1 and psStatus to 19. Text columns use
   * bindStringOrNull, so a null getter value is stored as SQL NULL. The six integer columns are
   * bound with bindLong.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PinTuanModel model,
      int start) {
    statement.bindStringOrNull(1 + start, model.getPid());
    statement.bindStringOrNull(2 + start, model.getChildUID());
    statement.bindLong(3 + start, model.getSuccessCount());
    statement.bindLong(4 + start, model.getMaxCount());
    statement.bindStringOrNull(5 + start, model.getStartOrderTime());
    statement.bindStringOrNull(6 + start, model.getEndOrderTime());
    statement.bindStringOrNull(7 + start, model.getPeiSongGroupName());
    statement.bindStringOrNull(8 + start, model.getPeiSongTime());
    statement.bindStringOrNull(9 + start, model.getTimeName());
    statement.bindLong(10 + start, model.getIsNeedNextDay());
    statement.bindStringOrNull(11 + start, model.getAddTime());
    statement.bindStringOrNull(12 + start, model.getFinishTime());
    statement.bindStringOrNull(13 + start, model.getStatus());
    statement.bindLong(14 + start, model.getHasNum());
    statement.bindStringOrNull(15 + start, model.getOrderID2());
    statement.bindStringOrNull(16 + start, model.getUID());
    statement.bindLong(17 + start, model.getPrintCount());
    statement.bindStringOrNull(18 + start, model.getAddPrintTime());
    statement.bindLong(19 + start, model.getPsStatus());
  }

  /**
   * Builds ContentValues keyed by the backtick-quoted column names, carrying the same 19 values as
   * the positional binding above.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, PinTuanModel model) {
    values.put("`pid`", model.getPid());
    values.put("`ChildUID`", model.getChildUID());
    values.put("`SuccessCount`", model.getSuccessCount());
    values.put("`MaxCount`", model.getMaxCount());
    values.put("`StartOrderTime`", model.getStartOrderTime());
    values.put("`EndOrderTime`", model.getEndOrderTime());
    values.put("`PeiSongGroupName`", model.getPeiSongGroupName());
    values.put("`PeiSongTime`", model.getPeiSongTime());
    values.put("`TimeName`", model.getTimeName());
    values.put("`IsNeedNextDay`", model.getIsNeedNextDay());
    values.put("`addTime`", model.getAddTime());
    values.put("`finishTime`", model.getFinishTime());
    values.put("`status`", model.getStatus());
    values.put("`hasNum`", model.getHasNum());
    values.put("`orderID2`", model.getOrderID2());
    values.put("`UID`", model.getUID());
    values.put("`printCount`", model.getPrintCount());
    values.put("`addPrintTime`", model.getAddPrintTime());
    values.put("`psStatus`", model.getPsStatus());
  }

  /**
   * Binds positions 1 to 19 to the SET list of getUpdateStatementQuery in column order, then
   * position 20 to the WHERE `pid`=? clause. The SET value and the WHERE value for pid both come
   * from the model's current pid. The update therefore reaches only a row already stored under
   * that pid and never moves a row to a new key.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PinTuanModel model) {
    statement.bindStringOrNull(1, model.getPid());
    statement.bindStringOrNull(2, model.getChildUID());
    statement.bindLong(3, model.getSuccessCount());
    statement.bindLong(4, model.getMaxCount());
    statement.bindStringOrNull(5, model.getStartOrderTime());
    statement.bindStringOrNull(6, model.getEndOrderTime());
    statement.bindStringOrNull(7, model.getPeiSongGroupName());
    statement.bindStringOrNull(8, model.getPeiSongTime());
    statement.bindStringOrNull(9, model.getTimeName());
    statement.bindLong(10, model.getIsNeedNextDay());
    statement.bindStringOrNull(11, model.getAddTime());
    statement.bindStringOrNull(12, model.getFinishTime());
    statement.bindStringOrNull(13, model.getStatus());
    statement.bindLong(14, model.getHasNum());
    statement.bindStringOrNull(15, model.getOrderID2());
    statement.bindStringOrNull(16, model.getUID());
    statement.bindLong(17, model.getPrintCount());
    statement.bindStringOrNull(18, model.getAddPrintTime());
    statement.bindLong(19, model.getPsStatus());
    statement.bindStringOrNull(20, model.getPid());
  }

  /**
   * Binds the single placeholder of getDeleteStatementQuery, so only the row whose pid equals the
   * model's pid is removed.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PinTuanModel model) {
    statement.bindStringOrNull(1, model.getPid());
  }

  /**
   * IF NOT EXISTS lets this run without error against a database that already has the table.
   * Properties typed String become TEXT columns and those typed Integer become INTEGER columns.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `PinTuanModel`(`pid` TEXT, `ChildUID` TEXT, `SuccessCount` INTEGER, `MaxCount` INTEGER, `StartOrderTime` TEXT, `EndOrderTime` TEXT, `PeiSongGroupName` TEXT, `PeiSongTime` TEXT, `TimeName` TEXT, `IsNeedNextDay` INTEGER, `addTime` TEXT, `finishTime` TEXT, `status` TEXT, `hasNum` INTEGER, `orderID2` TEXT, `UID` TEXT, `printCount` INTEGER, `addPrintTime` TEXT, `psStatus` INTEGER, PRIMARY KEY(`pid`))";
  }

  /**
   * Reads each column by name, not position, so the cursor's column order does not matter. The
   * OrDefault getters fall back to a default when a column is missing from the cursor or holds
   * NULL. A partial projection therefore leaves the absent fields at that default instead of
   * failing.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, PinTuanModel model) {
    model.setPid(cursor.getStringOrDefault("pid"));
    model.setChildUID(cursor.getStringOrDefault("ChildUID"));
    model.setSuccessCount(cursor.getIntOrDefault("SuccessCount"));
    model.setMaxCount(cursor.getIntOrDefault("MaxCount"));
    model.setStartOrderTime(cursor.getStringOrDefault("StartOrderTime"));
    model.setEndOrderTime(cursor.getStringOrDefault("EndOrderTime"));
    model.setPeiSongGroupName(cursor.getStringOrDefault("PeiSongGroupName"));
    model.setPeiSongTime(cursor.getStringOrDefault("PeiSongTime"));
    model.setTimeName(cursor.getStringOrDefault("TimeName"));
    model.setIsNeedNextDay(cursor.getIntOrDefault("IsNeedNextDay"));
    model.setAddTime(cursor.getStringOrDefault("addTime"));
    model.setFinishTime(cursor.getStringOrDefault("finishTime"));
    model.setStatus(cursor.getStringOrDefault("status"));
    model.setHasNum(cursor.getIntOrDefault("hasNum"));
    model.setOrderID2(cursor.getStringOrDefault("orderID2"));
    model.setUID(cursor.getStringOrDefault("UID"));
    model.setPrintCount(cursor.getIntOrDefault("printCount"));
    model.setAddPrintTime(cursor.getStringOrDefault("addPrintTime"));
    model.setPsStatus(cursor.getIntOrDefault("psStatus"));
  }

  /**
   * Runs a SELECT COUNT filtered by the model's pid and returns true when that count finds a
   * matching row.
   */
  @Override
  public final boolean exists(PinTuanModel model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(PinTuanModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper );
  }

  /**
   * Builds the single condition `pid` equals the model's pid. A fresh OperatorGroup is created on
   * every call, so a caller can add conditions to it without affecting later calls.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(PinTuanModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(pid.eq(model.getPid()));
    return clause;
  }

  /**
   * Its nineteen placeholders follow the same column order as bindToInsertStatement, so the
   * statement text and the binding must change together.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PinTuanModel`(`pid`,`ChildUID`,`SuccessCount`,`MaxCount`,`StartOrderTime`,`EndOrderTime`,`PeiSongGroupName`,`PeiSongTime`,`TimeName`,`IsNeedNextDay`,`addTime`,`finishTime`,`status`,`hasNum`,`orderID2`,`UID`,`printCount`,`addPrintTime`,`psStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Has twenty placeholders, nineteen for SET and one for WHERE, matched one for one by
   * bindToUpdateStatement.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PinTuanModel` SET `pid`=?,`ChildUID`=?,`SuccessCount`=?,`MaxCount`=?,`StartOrderTime`=?,`EndOrderTime`=?,`PeiSongGroupName`=?,`PeiSongTime`=?,`TimeName`=?,`IsNeedNextDay`=?,`addTime`=?,`finishTime`=?,`status`=?,`hasNum`=?,`orderID2`=?,`UID`=?,`printCount`=?,`addPrintTime`=?,`psStatus`=? WHERE `pid`=?";
  }

  /**
   * Its one placeholder is bound by bindToDeleteStatement.
   */
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PinTuanModel` WHERE `pid`=?";
  }

  /**
   * Gives DBFlow a blank model for loadFromCursor to fill.
   */
  @Override
  public final PinTuanModel newInstance() {
    return new PinTuanModel();
  }
}
