/*
 * Maps a payment method, given by display name or by code, to a type string from 0 to 4. An empty
 * name yields null even when the code is valid. Within each pair the name is compared first, and
 * anything unmatched becomes 2.
 */
package com.pellatra.mobile.Utils;

import android.text.TextUtils;

/**
 * 功能：支付方式
 */
public class PayTypeUtils {
    public static String payType(String payName,String payCode){
        if(TextUtils.isEmpty(payName)){
            return null;
        }
        if(payName.equals("支付宝") || "1006".equals(payCode)){
            return "0";
        }else if(payName.equals("微支付") || "1007".equals(payCode)){
            return  "1";
        }else if(payName.equals("现金") || "1001".equals(payCode)){
            return  "2";
        }else if(payName.equals("会员卡") || "1009".equals(payCode)){
            return  "3";
        }else if(payName.equals("银联商务") || "1018".equals(payCode)){
            return  "4";
        }
        else {
            // Unrecognised methods get the same value as cash.
            return "2";
        }
    }
}
