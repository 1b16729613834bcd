/*
 * Turns rows of string pairs into a map sorted by key.
 */
package com.lormenex.wzgathering.utils;

import java.util.TreeMap;

/**
 * <p>
 * 请求参数工具类
 * <p>
 *
 */
public class ParamMapUtils {

    /**
     * 转换 String[][] to TreeMap
     */
    public static TreeMap<String, String> toTreeMap(String[][] data) {
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        for (int i = 0; i < data.length; i++) {
           // Column 0 is the key and column 1 the value; when a key repeats, the later row's value
           // wins.
           paramMap.put(data[i][0], data[i][1]);
        }
        return paramMap;
    }

    protected static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

}
