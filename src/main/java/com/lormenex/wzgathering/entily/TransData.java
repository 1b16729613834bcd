/*
 * Keeps one shared scan_mode string in a lazily created instance. The getInstance call that finds
 * the static field null builds it, later calls return the stored object, and a value set through
 * it is what getScan_mode then returns.
 */
package com.lormenex.wzgathering.entily;

public class TransData {


    private TransData(){
    }
    private static TransData transData;
    public static TransData getInstance() {
        if (transData == null) {
            transData = new TransData();
        }
        return transData;
    }

    private String scan_mode="";

    public String getScan_mode() {
        return this.scan_mode;
    }

    public void setScan_mode(String scan_mode) {
        this.scan_mode = scan_mode;
    }

    @Override
    public String toString() {
        return "TransData{" +
                "scan_mode='" + scan_mode + '\'' +
                '}';
    }
}
