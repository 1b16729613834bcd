/*
 * Public-field record for one dish line of a delivery order. It holds its own dish, type and unit
 * data alongside a parallel Plat set of name, SKU, quantity, unit, price and money fields. There
 * is no constructor or logic, so strings start null and numbers 0.
 */
package com.pellatra.mobile.entities;

public class WaiMaiDish {

    public String UID;
    public String OrderID;
    public String DishID;
    public String DishCode;
    public String DishName;
    public String DishTypeID;
    public String DishTypeName;
    public String DishBag;
    public double DishFlag;
    public String DishUintID;
    public String DishUnitName;
    /**
     * Package and Plat amounts are doubles, so fractional counts and money can be held.
     */
    public double PackageMoney;
    public double PackageNum;
    public String Bak1;
    public String Bak3;
    public String Bak4;
    public String Bak5;
    public String Bak6;
    public String Bak7;
    public String Bak8;
    public String Bak9;
    public String Bak10;
    public String PlatDishId;
    public String PlatDishName;
    public double PlatDishNum;
    public String PlatDishSkuID;
    public String PlatDishUnit;
    public double PlatDishMoney;
    public String PlatDishExtra;
    public double PlatDishPrice;
    public String Bak12;
    public int GroupID;
    public int StoreID;
    public boolean IsPackage;
}
