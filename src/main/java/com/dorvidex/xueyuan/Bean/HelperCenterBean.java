/*
 * Wraps one page of a list response: a status code, a message and entries made of just a bt label
 * and a url. getList() returns the stored list itself, not a copy, so changing that list changes
 * this bean.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.MY_HELP_CENTER (`sy/helplist`), params lb_id,page
 */
public class HelperCenterBean {

    private String event; // "100" = success
    private String msg;
    /**
     * Null when the response carries no list key, so check before iterating.
     */
    private List<ListBean> list;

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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String bt;
        private String url;

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
