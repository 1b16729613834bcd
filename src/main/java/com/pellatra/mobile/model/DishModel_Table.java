/*
 * Maps DishModel objects to rows of a SQLite table named DishModel and back, through the
 * ModelAdapter base class. The 46 columns appear in one order across the Property fields,
 * ALL_COLUMN_PROPERTIES, the insert and update SQL text and the bind methods, and each column's
 * position there sets its 1-based placeholder index. Writes take values from the model's getters,
 * either into ContentValues keyed by quoted column name or into prepared statements built from the
 * SQL strings below. Reads copy cursor columns back through the setters. UID is the only key:
 * delete, update, exists and the primary condition all match on it alone.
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
 * Keeps no state of its own beyond what the base class holds from the DatabaseDefinition; the
 * column Property objects are static, so every adapter instance shares them.
 */
public final class DishModel_Table extends ModelAdapter<DishModel> {

  /**
   * Key column: the creation query declares PRIMARY KEY(`UID`), and getPrimaryConditionClause, the
   * delete query and the update WHERE clause all match on this column.
   */
  public static final Property<String> UID =
      new Property<String>(DishModel.class, "UID");

  /**
   * Integer-typed properties sit in INTEGER columns and are bound with bindLong, which widens the
   * int value to long.
   */
  public static final Property<Integer> IndexNum =
      new Property<Integer>(DishModel.class, "IndexNum");

  public static final Property<String> TypeID =
      new Property<String>(DishModel.class, "TypeID");

  public static final Property<String> DishCode =
      new Property<String>(DishModel.class, "DishCode");

  public static final Property<String> DishName =
      new Property<String>(DishModel.class, "DishName");

  public static final Property<String> UnitID =
      new Property<String>(DishModel.class, "UnitID");

  public static final Property<String> UnitName =
      new Property<String>(DishModel.class, "UnitName");

  public static final Property<String> QuickCode1 =
      new Property<String>(DishModel.class, "QuickCode1");

  public static final Property<String> QuickCode2 =
      new Property<String>(DishModel.class, "QuickCode2");

  /**
   * Double-typed properties map to REAL columns and are bound with bindDouble.
   */
  public static final Property<Double> CostMoney =
      new Property<Double>(DishModel.class, "CostMoney");

  public static final Property<Double> SalePrice =
      new Property<Double>(DishModel.class, "SalePrice");

  public static final Property<Double> MemberPrice =
      new Property<Double>(DishModel.class, "MemberPrice");

  public static final Property<Double> WebPrice =
      new Property<Double>(DishModel.class, "WebPrice");

  public static final Property<Integer> IsEnable =
      new Property<Integer>(DishModel.class, "IsEnable");

  public static final Property<Integer> IsPackage =
      new Property<Integer>(DishModel.class, "IsPackage");

  public static final Property<Integer> DisplayOrder =
      new Property<Integer>(DishModel.class, "DisplayOrder");

  public static final Property<Integer> StoreID =
      new Property<Integer>(DishModel.class, "StoreID");

  public static final Property<String> Memo =
      new Property<String>(DishModel.class, "Memo");

  public static final Property<Integer> MinZheKou =
      new Property<Integer>(DishModel.class, "MinZheKou");

  public static final Property<Integer> IsCommodity =
      new Property<Integer>(DishModel.class, "IsCommodity");

  public static final Property<Double> ChangePrice =
      new Property<Double>(DishModel.class, "ChangePrice");

  public static final Property<Integer> IsPerPerson =
      new Property<Integer>(DishModel.class, "IsPerPerson");

  public static final Property<Integer> ChangeWeight =
      new Property<Integer>(DishModel.class, "ChangeWeight");

  public static final Property<Integer> ChangeZuofa =
      new Property<Integer>(DishModel.class, "ChangeZuofa");

  public static final Property<Integer> IsTemp =
      new Property<Integer>(DishModel.class, "IsTemp");

  public static final Property<String> AddUser =
      new Property<String>(DishModel.class, "AddUser");

  public static final Property<String> AddTime =
      new Property<String>(DishModel.class, "AddTime");

  public static final Property<String> UpdateUser =
      new Property<String>(DishModel.class, "UpdateUser");

  public static final Property<String> UpdateTime =
      new Property<String>(DishModel.class, "UpdateTime");

  public static final Property<String> BarCode =
      new Property<String>(DishModel.class, "BarCode");

  public static final Property<String> StatisticsTypeID =
      new Property<String>(DishModel.class, "StatisticsTypeID");

  public static final Property<String> BAK1 =
      new Property<String>(DishModel.class, "BAK1");

  public static final Property<String> BAK2 =
      new Property<String>(DishModel.class, "BAK2");

  public static final Property<String> BAK3 =
      new Property<String>(DishModel.class, "BAK3");

  public static final Property<String> ZongBuUID =
      new Property<String>(DishModel.class, "ZongBuUID");

  public static final Property<Double> TiChengPrice =
      new Property<Double>(DishModel.class, "TiChengPrice");

  public static final Property<Integer> IsPeiCai =
      new Property<Integer>(DishModel.class, "IsPeiCai");

  public static final Property<String> TypeName =
      new Property<String>(DishModel.class, "TypeName");

  /**
   * getProperty matches column names with their exact letter case, so this column must be looked
   * up as dishPicFile, not DishPicFile.
   */
  public static final Property<String> dishPicFile =
      new Property<String>(DishModel.class, "dishPicFile");

  public static final Property<String> dishGifFile =
      new Property<String>(DishModel.class, "dishGifFile");

  public static final Property<Integer> IsSelfHelp =
      new Property<Integer>(DishModel.class, "IsSelfHelp");

  public static final Property<Integer> SelfHelpNum =
      new Property<Integer>(DishModel.class, "SelfHelpNum");

  public static final Property<String> SelfHelpDishUID =
      new Property<String>(DishModel.class, "SelfHelpDishUID");

  public static final Property<String> SpecsDishUID =
      new Property<String>(DishModel.class, "SpecsDishUID");

  public static final Property<String> SpecsUID =
      new Property<String>(DishModel.class, "SpecsUID");

  public static final Property<String> SpecsName =
      new Property<String>(DishModel.class, "SpecsName");

  /**
   * Order matches the column list of getCompiledStatementQuery. getAllColumnProperties returns
   * this same array object, so every caller shares it, and a write into it would change what all
   * later callers see.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{UID,IndexNum,TypeID,DishCode,DishName,UnitID,UnitName,QuickCode1,QuickCode2,CostMoney,SalePrice,MemberPrice,WebPrice,IsEnable,IsPackage,DisplayOrder,StoreID,Memo,MinZheKou,IsCommodity,ChangePrice,IsPerPerson,ChangeWeight,ChangeZuofa,IsTemp,AddUser,AddTime,UpdateUser,UpdateTime,BarCode,StatisticsTypeID,BAK1,BAK2,BAK3,ZongBuUID,TiChengPrice,IsPeiCai,TypeName,dishPicFile,dishGifFile,IsSelfHelp,SelfHelpNum,SelfHelpDishUID,SpecsDishUID,SpecsUID,SpecsName};

  @Override
  public final Class<DishModel> getModelClass() {
    return DishModel.class;
  }

  /**
   * Returns a new, empty model on each call, which relies on DishModel having a no-argument
   * constructor.
   */
  @Override
  public final DishModel newInstance() {
    return new DishModel();
  }

  @Override
  public final Property getProperty(String name) {
    // Every case label is backtick-quoted, and quoteIfNeeded brings the argument to that form, so
    // a bare name and a quoted one both resolve: "SalePrice" and "`SalePrice`" both return
    // SalePrice.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`UID`":{
        return UID;
      }
      case "`IndexNum`":{
        return IndexNum;
      }
      case "`TypeID`":{
        return TypeID;
      }
      case "`DishCode`":{
        return DishCode;
      }
      case "`DishName`":{
        return DishName;
      }
      case "`UnitID`":{
        return UnitID;
      }
      case "`UnitName`":{
        return UnitName;
      }
      case "`QuickCode1`":{
        return QuickCode1;
      }
      case "`QuickCode2`":{
        return QuickCode2;
      }
      case "`CostMoney`":{
        return CostMoney;
      }
      case "`SalePrice`":{
        return SalePrice;
      }
      case "`MemberPrice`":{
        return MemberPrice;
      }
      case "`WebPrice`":{
        return WebPrice;
      }
      case "`IsEnable`":{
        return IsEnable;
      }
      case "`IsPackage`":{
        return IsPackage;
      }
      case "`DisplayOrder`":{
        return DisplayOrder;
      }
      case "`StoreID`":{
        return StoreID;
      }
      case "`Memo`":{
        return Memo;
      }
      case "`MinZheKou`":{
        return MinZheKou;
      }
      case "`IsCommodity`":{
        return IsCommodity;
      }
      case "`ChangePrice`":{
        return ChangePrice;
      }
      case "`IsPerPerson`":{
        return IsPerPerson;
      }
      case "`ChangeWeight`":{
        return ChangeWeight;
      }
      case "`ChangeZuofa`":{
        return ChangeZuofa;
      }
      case "`IsTemp`":{
        return IsTemp;
      }
      case "`AddUser`":{
        return AddUser;
      }
      case "`AddTime`":{
        return AddTime;
      }
      case "`UpdateUser`":{
        return UpdateUser;
      }
      case "`UpdateTime`":{
        return UpdateTime;
      }
      case "`BarCode`":{
        return BarCode;
      }
      case "`StatisticsTypeID`":{
        return StatisticsTypeID;
      }
      case "`BAK1`":{
        return BAK1;
      }
      case "`BAK2`":{
        return BAK2;
      }
      case "`BAK3`":{
        return BAK3;
      }
      case "`ZongBuUID`":{
        return ZongBuUID;
      }
      case "`TiChengPrice`":{
        return TiChengPrice;
      }
      case "`IsPeiCai`":{
        return IsPeiCai;
      }
      case "`TypeName`":{
        return TypeName;
      }
      case "`dishPicFile`":{
        return dishPicFile;
      }
      case "`dishGifFile`":{
        return dishGifFile;
      }
      case "`IsSelfHelp`":{
        return IsSelfHelp;
      }
      case "`SelfHelpNum`":{
        return SelfHelpNum;
      }
      case "`SelfHelpDishUID`":{
        return SelfHelpDishUID;
      }
      case "`SpecsDishUID`":{
        return SpecsDishUID;
      }
      case "`SpecsUID`":{
        return SpecsUID;
      }
      case "`SpecsName`":{
        return SpecsName;
      }
      // A name that fits no label lands here and throws rather than returning null. This includes
      // a real column given in the wrong letter case, such as "uid".
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Passes the database definition this table belongs to on to ModelAdapter; nothing else is set
   * up here.
   */
  public DishModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Fills ContentValues for an insert with one entry per column, keyed by its backtick-quoted name
   * and in ALL_COLUMN_PROPERTIES order. UID is copied from the model like any other column, so the
   * key value comes from the model, not from the database.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, DishModel model) {
    values.put("`UID`", model.getUID());
    values.put("`IndexNum`", model.getIndexNum());
    values.put("`TypeID`", model.getTypeID());
    values.put("`DishCode`", model.getDishCode());
    values.put("`DishName`", model.getDishName());
    values.put("`UnitID`", model.getUnitID());
    values.put("`UnitName`", model.getUnitName());
    values.put("`QuickCode1`", model.getQuickCode1());
    values.put("`QuickCode2`", model.getQuickCode2());
    // Numeric getters go to put as they return, and ContentValues picks the overload that matches
    // the Double or Integer value.
    values.put("`CostMoney`", model.getCostMoney());
    values.put("`SalePrice`", model.getSalePrice());
    values.put("`MemberPrice`", model.getMemberPrice());
    values.put("`WebPrice`", model.getWebPrice());
    values.put("`IsEnable`", model.getIsEnable());
    values.put("`IsPackage`", model.getIsPackage());
    values.put("`DisplayOrder`", model.getDisplayOrder());
    values.put("`StoreID`", model.getStoreID());
    values.put("`Memo`", model.getMemo());
    values.put("`MinZheKou`", model.getMinZheKou());
    values.put("`IsCommodity`", model.getIsCommodity());
    values.put("`ChangePrice`", model.getChangePrice());
    values.put("`IsPerPerson`", model.getIsPerPerson());
    values.put("`ChangeWeight`", model.getChangeWeight());
    values.put("`ChangeZuofa`", model.getChangeZuofa());
    values.put("`IsTemp`", model.getIsTemp());
    values.put("`AddUser`", model.getAddUser());
    values.put("`AddTime`", model.getAddTime());
    values.put("`UpdateUser`", model.getUpdateUser());
    values.put("`UpdateTime`", model.getUpdateTime());
    values.put("`BarCode`", model.getBarCode());
    values.put("`StatisticsTypeID`", model.getStatisticsTypeID());
    values.put("`BAK1`", model.getBAK1());
    values.put("`BAK2`", model.getBAK2());
    values.put("`BAK3`", model.getBAK3());
    values.put("`ZongBuUID`", model.getZongBuUID());
    values.put("`TiChengPrice`", model.getTiChengPrice());
    values.put("`IsPeiCai`", model.getIsPeiCai());
    values.put("`TypeName`", model.getTypeName());
    values.put("`dishPicFile`", model.getDishPicFile());
    values.put("`dishGifFile`", model.getDishGifFile());
    values.put("`IsSelfHelp`", model.getIsSelfHelp());
    values.put("`SelfHelpNum`", model.getSelfHelpNum());
    values.put("`SelfHelpDishUID`", model.getSelfHelpDishUID());
    values.put("`SpecsDishUID`", model.getSpecsDishUID());
    values.put("`SpecsUID`", model.getSpecsUID());
    values.put("`SpecsName`", model.getSpecsName());
  }

  /**
   * Binds the 46 values into the prepared insert from getCompiledStatementQuery. Placeholders are
   * 1-based, so index start + n is the nth column: with start 0, UID goes to 1 and SpecsName to
   * 46. A nonzero start shifts every index by that amount, so these values follow start earlier
   * parameters.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DishModel model,
      int start) {
    // bindStringOrNull writes SQL NULL when a String getter returns null, so an unset text field
    // is stored as NULL, not as text.
    statement.bindStringOrNull(start + 1, model.getUID());
    // bindLong and bindDouble take primitive arguments, so the numeric columns have no NULL path
    // like the one the string columns have.
    statement.bindLong(start + 2, model.getIndexNum());
    statement.bindStringOrNull(start + 3, model.getTypeID());
    statement.bindStringOrNull(start + 4, model.getDishCode());
    statement.bindStringOrNull(start + 5, model.getDishName());
    statement.bindStringOrNull(start + 6, model.getUnitID());
    statement.bindStringOrNull(start + 7, model.getUnitName());
    statement.bindStringOrNull(start + 8, model.getQuickCode1());
    statement.bindStringOrNull(start + 9, model.getQuickCode2());
    statement.bindDouble(start + 10, model.getCostMoney());
    statement.bindDouble(start + 11, model.getSalePrice());
    statement.bindDouble(start + 12, model.getMemberPrice());
    statement.bindDouble(start + 13, model.getWebPrice());
    statement.bindLong(start + 14, model.getIsEnable());
    statement.bindLong(start + 15, model.getIsPackage());
    statement.bindLong(start + 16, model.getDisplayOrder());
    statement.bindLong(start + 17, model.getStoreID());
    statement.bindStringOrNull(start + 18, model.getMemo());
    statement.bindLong(start + 19, model.getMinZheKou());
    statement.bindLong(start + 20, model.getIsCommodity());
    statement.bindDouble(start + 21, model.getChangePrice());
    statement.bindLong(start + 22, model.getIsPerPerson());
    statement.bindLong(start + 23, model.getChangeWeight());
    statement.bindLong(start + 24, model.getChangeZuofa());
    statement.bindLong(start + 25, model.getIsTemp());
    statement.bindStringOrNull(start + 26, model.getAddUser());
    statement.bindStringOrNull(start + 27, model.getAddTime());
    statement.bindStringOrNull(start + 28, model.getUpdateUser());
    statement.bindStringOrNull(start + 29, model.getUpdateTime());
    statement.bindStringOrNull(start + 30, model.getBarCode());
    statement.bindStringOrNull(start + 31, model.getStatisticsTypeID());
    statement.bindStringOrNull(start + 32, model.getBAK1());
    statement.bindStringOrNull(start + 33, model.getBAK2());
    statement.bindStringOrNull(start + 34, model.getBAK3());
    statement.bindStringOrNull(start + 35, model.getZongBuUID());
    statement.bindDouble(start + 36, model.getTiChengPrice());
    statement.bindLong(start + 37, model.getIsPeiCai());
    statement.bindStringOrNull(start + 38, model.getTypeName());
    statement.bindStringOrNull(start + 39, model.getDishPicFile());
    statement.bindStringOrNull(start + 40, model.getDishGifFile());
    statement.bindLong(start + 41, model.getIsSelfHelp());
    statement.bindLong(start + 42, model.getSelfHelpNum());
    statement.bindStringOrNull(start + 43, model.getSelfHelpDishUID());
    statement.bindStringOrNull(start + 44, model.getSpecsDishUID());
    statement.bindStringOrNull(start + 45, model.getSpecsUID());
    statement.bindStringOrNull(start + 46, model.getSpecsName());
  }

  /**
   * Binds the 47 placeholders of getUpdateStatementQuery. Indexes 1 to 46 follow the SET list in
   * column order, and 47 fills WHERE `UID`=?.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DishModel model) {
    statement.bindStringOrNull(1, model.getUID());
    statement.bindLong(2, model.getIndexNum());
    statement.bindStringOrNull(3, model.getTypeID());
    statement.bindStringOrNull(4, model.getDishCode());
    statement.bindStringOrNull(5, model.getDishName());
    statement.bindStringOrNull(6, model.getUnitID());
    statement.bindStringOrNull(7, model.getUnitName());
    statement.bindStringOrNull(8, model.getQuickCode1());
    statement.bindStringOrNull(9, model.getQuickCode2());
    statement.bindDouble(10, model.getCostMoney());
    statement.bindDouble(11, model.getSalePrice());
    statement.bindDouble(12, model.getMemberPrice());
    statement.bindDouble(13, model.getWebPrice());
    statement.bindLong(14, model.getIsEnable());
    statement.bindLong(15, model.getIsPackage());
    statement.bindLong(16, model.getDisplayOrder());
    statement.bindLong(17, model.getStoreID());
    statement.bindStringOrNull(18, model.getMemo());
    statement.bindLong(19, model.getMinZheKou());
    statement.bindLong(20, model.getIsCommodity());
    statement.bindDouble(21, model.getChangePrice());
    statement.bindLong(22, model.getIsPerPerson());
    statement.bindLong(23, model.getChangeWeight());
    statement.bindLong(24, model.getChangeZuofa());
    statement.bindLong(25, model.getIsTemp());
    statement.bindStringOrNull(26, model.getAddUser());
    statement.bindStringOrNull(27, model.getAddTime());
    statement.bindStringOrNull(28, model.getUpdateUser());
    statement.bindStringOrNull(29, model.getUpdateTime());
    statement.bindStringOrNull(30, model.getBarCode());
    statement.bindStringOrNull(31, model.getStatisticsTypeID());
    statement.bindStringOrNull(32, model.getBAK1());
    statement.bindStringOrNull(33, model.getBAK2());
    statement.bindStringOrNull(34, model.getBAK3());
    statement.bindStringOrNull(35, model.getZongBuUID());
    statement.bindDouble(36, model.getTiChengPrice());
    statement.bindLong(37, model.getIsPeiCai());
    statement.bindStringOrNull(38, model.getTypeName());
    statement.bindStringOrNull(39, model.getDishPicFile());
    statement.bindStringOrNull(40, model.getDishGifFile());
    statement.bindLong(41, model.getIsSelfHelp());
    statement.bindLong(42, model.getSelfHelpNum());
    statement.bindStringOrNull(43, model.getSelfHelpDishUID());
    statement.bindStringOrNull(44, model.getSpecsDishUID());
    statement.bindStringOrNull(45, model.getSpecsUID());
    statement.bindStringOrNull(46, model.getSpecsName());
    // UID is bound again for the WHERE clause with the same getter value used at index 1. An
    // update therefore finds the row by the model's current UID and writes that same UID back; it
    // cannot rename a stored key. Example: a row stored under "a", with the model now holding "b",
    // gives WHERE `UID`='b', so the "a" row is left unchanged.
    statement.bindStringOrNull(47, model.getUID());
  }

  /**
   * Fills the one placeholder of getDeleteStatementQuery with the model's UID; no other field
   * affects which row is deleted.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DishModel model) {
    statement.bindStringOrNull(1, model.getUID());
  }

  /**
   * Copies one cursor row into an existing model through its setters, overwriting all 46 fields.
   * Columns are looked up by their unquoted names, so the cursor's column order does not matter.
   * The OrDefault getters return a fallback when a column is absent or NULL, so a query that
   * selects only some columns still loads without throwing.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, DishModel model) {
    model.setUID(cursor.getStringOrDefault("UID"));
    // For INTEGER columns the fallback is the cursor's int default. A NULL or missing value
    // therefore loads as that default and replaces whatever the model held before.
    model.setIndexNum(cursor.getIntOrDefault("IndexNum"));
    model.setTypeID(cursor.getStringOrDefault("TypeID"));
    model.setDishCode(cursor.getStringOrDefault("DishCode"));
    model.setDishName(cursor.getStringOrDefault("DishName"));
    model.setUnitID(cursor.getStringOrDefault("UnitID"));
    model.setUnitName(cursor.getStringOrDefault("UnitName"));
    model.setQuickCode1(cursor.getStringOrDefault("QuickCode1"));
    model.setQuickCode2(cursor.getStringOrDefault("QuickCode2"));
    model.setCostMoney(cursor.getDoubleOrDefault("CostMoney"));
    model.setSalePrice(cursor.getDoubleOrDefault("SalePrice"));
    model.setMemberPrice(cursor.getDoubleOrDefault("MemberPrice"));
    model.setWebPrice(cursor.getDoubleOrDefault("WebPrice"));
    model.setIsEnable(cursor.getIntOrDefault("IsEnable"));
    model.setIsPackage(cursor.getIntOrDefault("IsPackage"));
    model.setDisplayOrder(cursor.getIntOrDefault("DisplayOrder"));
    model.setStoreID(cursor.getIntOrDefault("StoreID"));
    model.setMemo(cursor.getStringOrDefault("Memo"));
    model.setMinZheKou(cursor.getIntOrDefault("MinZheKou"));
    model.setIsCommodity(cursor.getIntOrDefault("IsCommodity"));
    model.setChangePrice(cursor.getDoubleOrDefault("ChangePrice"));
    model.setIsPerPerson(cursor.getIntOrDefault("IsPerPerson"));
    model.setChangeWeight(cursor.getIntOrDefault("ChangeWeight"));
    model.setChangeZuofa(cursor.getIntOrDefault("ChangeZuofa"));
    model.setIsTemp(cursor.getIntOrDefault("IsTemp"));
    model.setAddUser(cursor.getStringOrDefault("AddUser"));
    model.setAddTime(cursor.getStringOrDefault("AddTime"));
    model.setUpdateUser(cursor.getStringOrDefault("UpdateUser"));
    model.setUpdateTime(cursor.getStringOrDefault("UpdateTime"));
    model.setBarCode(cursor.getStringOrDefault("BarCode"));
    model.setStatisticsTypeID(cursor.getStringOrDefault("StatisticsTypeID"));
    model.setBAK1(cursor.getStringOrDefault("BAK1"));
    model.setBAK2(cursor.getStringOrDefault("BAK2"));
    model.setBAK3(cursor.getStringOrDefault("BAK3"));
    model.setZongBuUID(cursor.getStringOrDefault("ZongBuUID"));
    model.setTiChengPrice(cursor.getDoubleOrDefault("TiChengPrice"));
    model.setIsPeiCai(cursor.getIntOrDefault("IsPeiCai"));
    model.setTypeName(cursor.getStringOrDefault("TypeName"));
    model.setDishPicFile(cursor.getStringOrDefault("dishPicFile"));
    model.setDishGifFile(cursor.getStringOrDefault("dishGifFile"));
    model.setIsSelfHelp(cursor.getIntOrDefault("IsSelfHelp"));
    model.setSelfHelpNum(cursor.getIntOrDefault("SelfHelpNum"));
    model.setSelfHelpDishUID(cursor.getStringOrDefault("SelfHelpDishUID"));
    model.setSpecsDishUID(cursor.getStringOrDefault("SpecsDishUID"));
    model.setSpecsUID(cursor.getStringOrDefault("SpecsUID"));
    model.setSpecsName(cursor.getStringOrDefault("SpecsName"));
  }

  /**
   * Counts the rows of DishModel whose UID equals the model's UID, on the given wrapper, and
   * reports whether the query yields data. No other field is compared, so a row with the same UID
   * but different content still counts as existing.
   */
  @Override
  public final boolean exists(DishModel model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(DishModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds the key condition used by exists: one AND group with UID equal to the model's UID.
   * Adding a column here would change only this clause; the fixed delete and update SQL strings
   * match on UID through their own text.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(DishModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(UID.eq(model.getUID()));
    return clause;
  }

  /**
   * The column list and its 46 question marks must stay in step with ALL_COLUMN_PROPERTIES and
   * bindToInsertStatement, because values are bound by position, not by name.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DishModel`(`UID`,`IndexNum`,`TypeID`,`DishCode`,`DishName`,`UnitID`,`UnitName`,`QuickCode1`,`QuickCode2`,`CostMoney`,`SalePrice`,`MemberPrice`,`WebPrice`,`IsEnable`,`IsPackage`,`DisplayOrder`,`StoreID`,`Memo`,`MinZheKou`,`IsCommodity`,`ChangePrice`,`IsPerPerson`,`ChangeWeight`,`ChangeZuofa`,`IsTemp`,`AddUser`,`AddTime`,`UpdateUser`,`UpdateTime`,`BarCode`,`StatisticsTypeID`,`BAK1`,`BAK2`,`BAK3`,`ZongBuUID`,`TiChengPrice`,`IsPeiCai`,`TypeName`,`dishPicFile`,`dishGifFile`,`IsSelfHelp`,`SelfHelpNum`,`SelfHelpDishUID`,`SpecsDishUID`,`SpecsUID`,`SpecsName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * IF NOT EXISTS makes the statement do nothing when the table already exists, so a column added
   * to this text never reaches a table created earlier. Column types follow the Property types:
   * String as TEXT, Integer as INTEGER, Double as REAL. The key is declared as a table constraint
   * on UID alone.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `DishModel`(`UID` TEXT, `IndexNum` INTEGER, `TypeID` TEXT, `DishCode` TEXT, `DishName` TEXT, `UnitID` TEXT, `UnitName` TEXT, `QuickCode1` TEXT, `QuickCode2` TEXT, `CostMoney` REAL, `SalePrice` REAL, `MemberPrice` REAL, `WebPrice` REAL, `IsEnable` INTEGER, `IsPackage` INTEGER, `DisplayOrder` INTEGER, `StoreID` INTEGER, `Memo` TEXT, `MinZheKou` INTEGER, `IsCommodity` INTEGER, `ChangePrice` REAL, `IsPerPerson` INTEGER, `ChangeWeight` INTEGER, `ChangeZuofa` INTEGER, `IsTemp` INTEGER, `AddUser` TEXT, `AddTime` TEXT, `UpdateUser` TEXT, `UpdateTime` TEXT, `BarCode` TEXT, `StatisticsTypeID` TEXT, `BAK1` TEXT, `BAK2` TEXT, `BAK3` TEXT, `ZongBuUID` TEXT, `TiChengPrice` REAL, `IsPeiCai` INTEGER, `TypeName` TEXT, `dishPicFile` TEXT, `dishGifFile` TEXT, `IsSelfHelp` INTEGER, `SelfHelpNum` INTEGER, `SelfHelpDishUID` TEXT, `SpecsDishUID` TEXT, `SpecsUID` TEXT, `SpecsName` TEXT, PRIMARY KEY(`UID`))";
  }

  /**
   * Paired with bindToDeleteStatement, which supplies the single parameter.
   */
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DishModel` WHERE `UID`=?";
  }

  /**
   * The name keeps its backticks, matching the quoting used in every SQL string in this adapter.
   */
  @Override
  public final String getTableName() {
    return "`DishModel`";
  }

  /**
   * UID is both set and matched, for 47 parameters in all; bindToUpdateStatement fills them by the
   * position of each ? in this text.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DishModel` SET `UID`=?,`IndexNum`=?,`TypeID`=?,`DishCode`=?,`DishName`=?,`UnitID`=?,`UnitName`=?,`QuickCode1`=?,`QuickCode2`=?,`CostMoney`=?,`SalePrice`=?,`MemberPrice`=?,`WebPrice`=?,`IsEnable`=?,`IsPackage`=?,`DisplayOrder`=?,`StoreID`=?,`Memo`=?,`MinZheKou`=?,`IsCommodity`=?,`ChangePrice`=?,`IsPerPerson`=?,`ChangeWeight`=?,`ChangeZuofa`=?,`IsTemp`=?,`AddUser`=?,`AddTime`=?,`UpdateUser`=?,`UpdateTime`=?,`BarCode`=?,`StatisticsTypeID`=?,`BAK1`=?,`BAK2`=?,`BAK3`=?,`ZongBuUID`=?,`TiChengPrice`=?,`IsPeiCai`=?,`TypeName`=?,`dishPicFile`=?,`dishGifFile`=?,`IsSelfHelp`=?,`SelfHelpNum`=?,`SelfHelpDishUID`=?,`SpecsDishUID`=?,`SpecsUID`=?,`SpecsName`=? WHERE `UID`=?";
  }
}
