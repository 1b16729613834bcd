/*
 * Maps SendQTFailModel objects to the SQLite table `SendQTFailModel`, which has a text key column
 * UID and a text column details. Inserts, updates and deletes use fixed SQL whose placeholders the
 * bindTo methods fill in one shared column order, UID then details. loadFromCursor copies a row
 * back into a model by column name.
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

public final class SendQTFailModel_Table extends ModelAdapter<SendQTFailModel> {

  public static final Property<String> UID = new Property<String>(SendQTFailModel.class, "UID");

  public static final Property<String> details = new Property<String>(SendQTFailModel.class, "details");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{UID,details};

  public SendQTFailModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SendQTFailModel> getModelClass() {
    return SendQTFailModel.class;
  }

  /**
   * Name lookup goes through quoteIfNeeded, so "UID" and "`UID`" both match. "uid" does not match,
   * because the switch is case-sensitive, and it throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`UID`":
        return UID;
      case "`details`":
        return details;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    return "`SendQTFailModel`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * With start 0, UID binds to 1 and details to 2; null strings become SQL NULL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SendQTFailModel model,
      int start) {
    statement.bindStringOrNull(1 + start, model.getUID());
    statement.bindStringOrNull(2 + start, model.getDetails());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SendQTFailModel model) {
    values.put("`UID`", model.getUID());
    values.put("`details`", model.getDetails());
  }

  /**
   * Position 3 feeds WHERE `UID`=? with the same UID as the SET value, so an update only touches
   * the row already stored under that UID.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SendQTFailModel model) {
    statement.bindStringOrNull(1, model.getUID());
    statement.bindStringOrNull(2, model.getDetails());
    statement.bindStringOrNull(3, model.getUID());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SendQTFailModel model) {
    statement.bindStringOrNull(1, model.getUID());
  }

  /**
   * UID is the primary key, so two rows cannot share the same non-null UID.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SendQTFailModel`(`UID` TEXT, `details` TEXT, PRIMARY KEY(`UID`))";
  }

  /**
   * Both columns are read by name; a column missing from the cursor or holding NULL leaves that
   * field at the getter's default.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, SendQTFailModel model) {
    model.setUID(cursor.getStringOrDefault("UID"));
    model.setDetails(cursor.getStringOrDefault("details"));
  }

  /**
   * Counts rows matching the model's UID and returns true when one is found.
   */
  @Override
  public final boolean exists(SendQTFailModel model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(SendQTFailModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper );
  }

  /**
   * A new clause is built on each call, holding only the UID equality.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(SendQTFailModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(UID.eq(model.getUID()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SendQTFailModel`(`UID`,`details`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SendQTFailModel` SET `UID`=?,`details`=? WHERE `UID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SendQTFailModel` WHERE `UID`=?";
  }

  @Override
  public final SendQTFailModel newInstance() {
    return new SendQTFailModel();
  }
}
