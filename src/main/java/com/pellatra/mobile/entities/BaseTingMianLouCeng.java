/*
 * Pairs an identifier with a name; both constructors leave AddTime at the Common.getDate() value
 * taken at construction.
 */
package com.pellatra.mobile.entities;

import com.pellatra.mobile.Common;

import java.util.Date;

public class BaseTingMianLouCeng {

    public String UID = "";
    public String TMLCName = "";
    public Date AddTime = Common.getDate();

    public BaseTingMianLouCeng(){

    }

    public BaseTingMianLouCeng(String uid, String tmlcName){

        UID = uid;
        TMLCName = tmlcName;

    }
}
