/*
 * Carries four strings in final public fields, set once by the constructor and read directly since
 * no getters exist; toString prints them in constructor order.
 */
package com.lormenex.wzgathering.entily;

import java.io.Serializable;

public class MessageEvent implements Serializable{
    public final String success;
    public final String result_code;
    public final String result_code_msg;
    public final String type;

    /**
     * Arguments are stored as given with no checks, so a null passes into its field and later
     * prints as null.
     */
    public MessageEvent(String success, String result_code, String result_code_msg,String type) {
        this.success = success;
        this.result_code = result_code;
        this.result_code_msg = result_code_msg;
        this.type = type;
    }

    @Override
    public String toString() {
        return "MessageEvent{" +
                "success='" + success + '\'' +
                ", result_code='" + result_code + '\'' +
                ", result_code_msg='" + result_code_msg + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
