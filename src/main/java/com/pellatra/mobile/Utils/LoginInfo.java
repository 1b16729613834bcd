/*
 * Holds the login response in the shape Gson maps it to, ResultCode, Message and a Data object
 * carrying UID, with getLoginBean turning the raw response text into this shape.
 */
package com.pellatra.mobile.Utils;

import com.google.gson.Gson;

import org.json.JSONObject;

public class LoginInfo {
        /**
         * Field names match the JSON keys letter for letter, since Gson maps by field name here
         * with no annotations.
         */
        private  int     ResultCode;
        private String  Message;
        private InfoDetail  Data;


    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public InfoDetail getData() {
        return Data;
    }

    public void setData(InfoDetail data) {
        Data = data;
    }

    public  class  InfoDetail{
        private String    UID;

        public String getUID() {
            return UID;
        }

        public void setUID(String UID) {
            this.UID = UID;
        }
    }

    /**
     * On a nonzero ResultCode only ResultCode and Message are copied, leaving Data null.
     * A null response, bad JSON or a missing key returns null.
     */
    public static LoginInfo getLoginBean(String response)  {
        try{
            JSONObject jsonObject = new JSONObject(response);
            LoginInfo loginInfo =null;
            // A zero ResultCode lets Gson map the whole response, so Data.UID is filled from
            // "Data":{"UID":...}; other codes skip Gson.
            if (jsonObject.getInt("ResultCode")==0) {
                Gson gson = new Gson();
                loginInfo = gson.fromJson(response, LoginInfo.class);
            }else{
                loginInfo = new LoginInfo();
                loginInfo.setResultCode(jsonObject.getInt("ResultCode"));
                loginInfo.setMessage(jsonObject.getString("Message"));
            }
            return loginInfo;
        }catch (Exception e){
            return null;
        }

    }
}
