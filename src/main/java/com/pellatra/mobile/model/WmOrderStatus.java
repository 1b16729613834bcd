/*
 * Holds five int status values, each with a getter and setter and no range checks; all start at 0
 * until set.
 */
package com.pellatra.mobile.model;

public class WmOrderStatus {
    private int Status1;
    private int Status2;
    private int Status3;
    private int Status4;
    private int Status5;

    public int getStatus1() {
        return Status1;
    }

    /**
     * Assigns without this because the parameter's lowercase name differs from the field's, so the
     * write reaches the field.
     */
    public void setStatus1(int status1) {
        Status1 = status1;
    }

    public int getStatus2() {
        return Status2;
    }

    public void setStatus2(int status2) {
        Status2 = status2;
    }

    public int getStatus3() {
        return Status3;
    }

    public void setStatus3(int status3) {
        Status3 = status3;
    }

    public int getStatus4() {
        return Status4;
    }

    public void setStatus4(int status4) {
        Status4 = status4;
    }

    public int getStatus5() {
        return Status5;
    }

    public void setStatus5(int status5) {
        Status5 = status5;
    }
}
