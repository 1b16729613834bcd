/*
 * Holds six String values about a cancellation, each exposed through a getter and setter pair with
 * no validation; every field is null until its setter runs.
 */
package com.pellatra.mobile.model;

public class WmCancelRefund {
    private String CancelCode;

    private String CancelReason;

    private String CancelRole;

    private String CancelBak1;

    private String CancelBak2;

    private String CancelBak3;

    public String getCancelCode() {
        return CancelCode;
    }

    /**
     * The parameter differs from the field only in case, so this unqualified assignment writes the
     * field; renaming the parameter to match would make it assign to itself.
     */
    public void setCancelCode(String cancelCode) {
        CancelCode = cancelCode;
    }

    public String getCancelReason() {
        return CancelReason;
    }

    public void setCancelReason(String cancelReason) {
        CancelReason = cancelReason;
    }

    public String getCancelRole() {
        return CancelRole;
    }

    public void setCancelRole(String cancelRole) {
        CancelRole = cancelRole;
    }

    public String getCancelBak1() {
        return CancelBak1;
    }

    public void setCancelBak1(String cancelBak1) {
        CancelBak1 = cancelBak1;
    }

    public String getCancelBak2() {
        return CancelBak2;
    }

    public void setCancelBak2(String cancelBak2) {
        CancelBak2 = cancelBak2;
    }

    public String getCancelBak3() {
        return CancelBak3;
    }

    public void setCancelBak3(String cancelBak3) {
        CancelBak3 = cancelBak3;
    }
}
