/*
 * Holds an agreement reply for Gson: status text and a data object with a url, an id and a name.
 * objectFromData parses it from a whole string.
 */
package com.dorvidex.xueyuan.Bean;

import com.google.gson.Gson;

/**
 * Urls.SHIFT_ELECTRONIC_AGREEMENT (`Protocol/newsInfo`), param ht_id
 */
public class ElectronicAgreementBean {

    private String event; // "100" = success
    private String msg;
    private DataBean data;

    /**
     * Creates a new Gson on each call. Invalid JSON throws JsonSyntaxException, so callers that
     * need a fallback must catch it.
     */
    public static ElectronicAgreementBean objectFromData(String str) {
        return new Gson().fromJson(str, ElectronicAgreementBean.class);
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String url;
        private String xid;
        /**
         * Splitting this into chars gives one entry per UTF-16 unit, so a character outside the
         * Basic Multilingual Plane becomes two entries.
         */
        private String name; // toCharArray()

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getXid() {
            return xid;
        }

        public void setXid(String xid) {
            this.xid = xid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
