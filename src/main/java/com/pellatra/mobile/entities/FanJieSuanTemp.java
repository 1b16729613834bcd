package com.pellatra.mobile.entities;

/**
 * The getters and setters read and write the same public fields, so direct assignment and setter
 * calls are interchangeable. The four text fields start as empty strings.
 */
public class FanJieSuanTemp {
    public String Memo3 = "";// 日记帐方向
    public String CWKMID = "";// 科目id
    public String CWKMName = "";// 科目名称
    public String UID = "";
    public double ShiShouMoney;// 实收金额

    public String getMemo3() {
        return Memo3;
    }

    public void setMemo3(String memo3) {
        Memo3 = memo3;
    }

    public String getCWKMID() {
        return CWKMID;
    }

    public void setCWKMID(String cWKMID) {
        CWKMID = cWKMID;
    }

    public String getCWKMName() {
        return CWKMName;
    }

    public void setCWKMName(String cWKMName) {
        CWKMName = cWKMName;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String uID) {
        UID = uID;
    }

}
