/*
 * Small null-aware string checks used when building signed content.
 */
package com.lormenex.wzgathering.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static boolean isEmpty(String value) {
        // Whitespace counts as content here, so " " is not empty. formatValue, by contrast, trims
        // it to "".
        return value == null || value.length() == 0;
    }

    /**
     * 参与验签的字段值：去掉首尾空白，null 记为空串（网关签名时同样处理）
     */
    public static String formatValue(String value) {
        return value == null ? "" : value.trim();
    }
}
