/*
 * Carries one material line to be sent onward. The constructor fills every field except Quantity,
 * which is set later through setQuantity, so Quantity stays 0.0 until that call.
 */
package com.pellatra.reservelibrary.model;

public class Inventory_Materiel_Push {

    double Quantity;
    String MaterialID, MaterialName, MaterialSpec, CatalogID, CatalogName, UnitID, UnitName;
    double Pieces, UnitPrice;
    String Memo;

    /**
     * Arguments are assigned positionally. Swapping adjacent String or double arguments still
     * compiles and silently stores values in the wrong fields.
     */
    public Inventory_Materiel_Push(String materialID, String materialName, String materialSpec, String catalogID, String catalogName, String unitID, String unitName, double pieces, String memo, double unitPrice) {
        MaterialID = materialID;
        MaterialName = materialName;
        MaterialSpec = materialSpec;
        CatalogID = catalogID;
        CatalogName = catalogName;
        UnitID = unitID;
        UnitName = unitName;
        Pieces = pieces;
        Memo = memo;
        UnitPrice = unitPrice;
    }

    public void setQuantity(double quantity) {
        Quantity = quantity;
    }

}
