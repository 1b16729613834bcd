/*
 * Defines the verification outcome codes 0 to 5 and their matching Chinese messages as constants
 * on a source-only annotation. Each S_ string pairs with the int constant of the same suffix, and
 * NON_EXISTENT is 0.
 */
package com.pellatra.mobile.danju;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 验证代金券返回值
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VoucherResult {
    String S_SUCCES = "验证成功";
    String S_ALREADY_USED = "已使用";
    String S_OUT_OF_USE_TIME = "还未到使用时间";
    String S_EXPIRED = "已过期";
    String S_FROZEN = "已冻结";
    String S_NON_EXISTENT = "不存在";
    /**
     * 验证失败
     */
    int NON_EXISTENT = 0;
    /**
     * 验证成功
     */
    int SUCCES = 1;
    /**
     * 已使用
     */
    int ALREADY_USED = 2;
    /**
     * 超出使用时间
     */
    int OUT_OF_USE_TIME = 3;
    /**
     * 已过期
     */
    int EXPIRED = 4;
    /**
     * 已冻结
     */
    int FROZEN = 5;
}
