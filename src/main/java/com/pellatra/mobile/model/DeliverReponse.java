/*
 * Bundles a single DeliverOrdersModel with a Result flag, a Message string and an int Status, as a
 * mutable holder with no logic; Order stays null until setOrder is called.
 */
package com.pellatra.mobile.model;

public class DeliverReponse {

    private DeliverOrdersModel Order;

    public DeliverOrdersModel getOrder() {
        return Order;
    }

    public void setOrder(DeliverOrdersModel value) {
        this.Order = value;
    }

    private boolean Result;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean value) {
        this.Result = value;
    }

    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }

    /**
     * This Status is separate from the Status field inside Order; neither is copied to the other.
     */
    private int Status;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int value) {
        this.Status = value;
    }
}
