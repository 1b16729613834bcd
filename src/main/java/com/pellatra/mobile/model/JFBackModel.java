/*
 * Carries beforeJiFen, curJiFen and afterJiFen as plain ints that default to 0. Each setter stores
 * its value alone, so nothing here keeps afterJiFen consistent with the other two.
 */
package com.pellatra.mobile.model;

/**
 * 消费返回结果
 */
public class JFBackModel {
    private int beforeJiFen;
    private int curJiFen;
    private int afterJiFen;

    public int getBeforeJiFen() {
        return beforeJiFen;
    }

    public void setBeforeJiFen(int beforeJiFen) {
        this.beforeJiFen = beforeJiFen;
    }

    public int getCurJiFen() {
        return curJiFen;
    }

    public void setCurJiFen(int curJiFen) {
        this.curJiFen = curJiFen;
    }

    public int getAfterJiFen() {
        return afterJiFen;
    }

    public void setAfterJiFen(int afterJiFen) {
        this.afterJiFen = afterJiFen;
    }
}
