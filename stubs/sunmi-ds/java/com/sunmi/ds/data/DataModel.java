// Stand-in for the SUNMI second-screen SDK (com.sunmi.ds.data): what a message asks the second screen to show.
package com.sunmi.ds.data;

public enum DataModel {
    TEXT,
    SINGLE_TEXT,
    QRCODE,
    IMAGES,
    SHOW_IMG_LIST,
    SHOW_IMG_WELCOME
}
