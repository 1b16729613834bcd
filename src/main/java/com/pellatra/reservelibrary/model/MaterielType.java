/*
 * Holds a reply listing material types, wrapped with a status code and a message. Each entry is a
 * DataBean holding a UID and a TypeName. Accessors store and return references unchanged, so an
 * unset list reads as null.
 */
package com.pellatra.reservelibrary.model;

import java.util.List;

public class MaterielType {

    private Object Code;
    private Object Msg;
    private List<DataBean> Data;

    public Object getCode() {
        return Code;
    }

    public void setCode(Object code) {
        Code = code;
    }

    public Object getMsg() {
        return Msg;
    }

    public void setMsg(Object msg) {
        Msg = msg;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    public static class DataBean {

        private String UID;
        private String TypeName;

        public String getUID() {
            return UID;
        }

        public void setUID(String UID) {
            this.UID = UID;
        }

        public String getTypeName() {
            return TypeName;
        }

        /**
         * Because the parameter carries the field's exact name, only this. directs the value into
         * the field.
         */
        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }
    }
}
