// Stand-in for the SUNMI second-screen SDK (com.sunmi.ds.data): the body of a message (JSON via Gson):
// what to show and its data.
package com.sunmi.ds.data;

public class Data {
    public DataModel dataModel;
    public String data;

    public Data(DataModel dataModel, String data) {
        this.dataModel = dataModel;
        this.data = data;
    }
}
