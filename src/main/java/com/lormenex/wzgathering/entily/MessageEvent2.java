/*
 * Same shape as MessageEvent but with channel as the fourth final field; all four are fixed at
 * construction, read directly, and printed by toString in constructor order.
 */
package com.lormenex.wzgathering.entily;

import java.io.Serializable;

public class MessageEvent2 implements Serializable{
    public final String success;
    public final String result_code;
    public final String result_code_msg;
    public final String channel;

    /**
     * No argument is checked, so a null passes straight into its field and shows as null in
     * toString.
     */
    public MessageEvent2(String success, String result_code, String result_code_msg,String channel) {
        this.success = success;
        this.result_code = result_code;
        this.result_code_msg = result_code_msg;
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "MessageEvent2{" +
                "success='" + success + '\'' +
                ", result_code='" + result_code + '\'' +
                ", result_code_msg='" + result_code_msg + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
