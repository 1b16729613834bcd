/*
 * Carries a call request: an int invoke type, a method name and an optional list of string
 * parameters.
 */
package com.pellatra.mobile.model;

import java.util.List;

public class OSModel {
    private int invokeType;
    private String methodName;
    private List<String> sendParams;

    /**
     * Leaves sendParams null, so getSendParams returns null for objects built with this
     * constructor.
     */
    public OSModel(int invokeType, String methodName) {
        this.invokeType = invokeType;
        this.methodName = methodName;
    }

    public OSModel(int invokeType, String methodName, List<String> sendParams) {
        this.invokeType = invokeType;
        this.methodName = methodName;
        this.sendParams = sendParams;
    }

    public int getInvokeType() {
        return invokeType;
    }

    public void setInvokeType(int invokeType) {
        this.invokeType = invokeType;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public List<String> getSendParams() {
        return sendParams;
    }

    /**
     * The only setter for sendParams. The list is stored as given, not copied, so later changes to
     * it show through getSendParams.
     */
    public void setStringList(List<String> sendParams) {
        this.sendParams = sendParams;
    }
}
