// Stand-in for the SUNMI second-screen SDK (com.sunmi.bean): what the second screen answers it shows
// (Gson target of the data of its answer).
package com.sunmi.bean;

public class SecondScreenData {
    public String title;
    public String content;

    @Override
    public String toString() {
        return title == null || title.isEmpty() ? String.valueOf(content) : title + " " + content;
    }
}
