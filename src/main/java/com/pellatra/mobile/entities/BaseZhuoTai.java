/*
 * Seven string fields, all starting empty, with no behavior; callers assign them directly.
 */
package com.pellatra.mobile.entities;

public class BaseZhuoTai {

    public String UID = "";
    public String ZTCode = "";
    public String ZTName = "";
    public String TMLCID = "";
    public String DisplayID = "";
    public String ZhuoTaiID = "";
    public String OrderID = "";
}
