/*
 * Maps PinTuanPrintModel objects to the two-column SQLite table `PinTuanPrintModel`, keyed by the
 * text column uid. Fixed SQL strings supply insert, update and delete, their placeholders are
 * filled by the bindTo methods, and loadFromCursor reads rows back. The one boolean, isPrint, is
 * stored as INTEGER 1 or 0 and turned back into a boolean on load.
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

public final class PinTuanPrintModel_Table extends ModelAdapter<PinTuanPrintModel> {

  public static final Property<String> uid = new Property<String>(PinTuanPrintModel.class, "uid");

  /**
   * Typed Boolean for queries, though its column is INTEGER; the bind methods write true as 1 and
   * false as 0.
   */
  public static final Property<Boolean> isPrint = new Property<Boolean>(PinTuanPrintModel.class, "isPrint");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{uid,isPrint};

  public PinTuanPrintModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PinTuanPrintModel> getModelClass() {
    return PinTuanPrintModel.class;
  }

  /**
   * "uid" and "`uid`" both resolve after quoting. Any other name throws IllegalArgumentException,
   * including "UID", because matching is case-sensitive.
   */
  @Override
  public final Property getProperty(String name) {
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`uid`":
        return uid;
      case "`isPrint`":
        return isPrint;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    return "`PinTuanPrintModel`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * With start 0, uid binds to 1 and isPrint to 2; a null uid is bound as SQL NULL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PinTuanPrintModel model,
      int start) {
    statement.bindStringOrNull(1 + start, model.getUid());
    statement.bindLong(2 + start, model.isPrint() ? 1L : 0L);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PinTuanPrintModel model) {
    values.put("`uid`", model.getUid());
    values.put("`isPrint`", model.isPrint() ? 1 : 0);
  }

  /**
   * Position 3 is the WHERE `uid`=? value and repeats the model's uid, so the row updated is the
   * one already stored under that uid.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PinTuanPrintModel model) {
    statement.bindStringOrNull(1, model.getUid());
    statement.bindLong(2, model.isPrint() ? 1L : 0L);
    statement.bindStringOrNull(3, model.getUid());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PinTuanPrintModel model) {
    statement.bindStringOrNull(1, model.getUid());
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `PinTuanPrintModel`(`uid` TEXT, `isPrint` INTEGER, PRIMARY KEY(`uid`))";
  }

  /**
   * isPrint is read by hand rather than with an OrDefault getter. If the cursor lacks the column
   * (index -1) or the column holds NULL, the model gets false; otherwise the stored value is read
   * as a boolean.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, PinTuanPrintModel model) {
    model.setUid(cursor.getStringOrDefault("uid"));
    int index_isPrint = cursor.getColumnIndex("isPrint");
    if(index_isPrint != -1 && !cursor.isNull(index_isPrint)) {
      model.setPrint(cursor.getBoolean(index_isPrint));
    } else {
      model.setPrint(false);
    }
  }

  /**
   * True when a row with the model's uid is stored.
   */
  @Override
  public final boolean exists(PinTuanPrintModel model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(PinTuanPrintModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper );
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PinTuanPrintModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(uid.eq(model.getUid()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PinTuanPrintModel`(`uid`,`isPrint`) VALUES (?,?)";
  }

  /**
   * Three placeholders, two for SET and one for WHERE, filled in order by bindToUpdateStatement.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PinTuanPrintModel` SET `uid`=?,`isPrint`=? WHERE `uid`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PinTuanPrintModel` WHERE `uid`=?";
  }

  @Override
  public final PinTuanPrintModel newInstance() {
    return new PinTuanPrintModel();
  }
}
