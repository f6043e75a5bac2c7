/*
 * Holds the parsed response of the request named in the class Javadoc: an event/msg status pair
 * plus two independent arrays, list and sjlx, whose elements each map to their own nested static
 * class. Fields are filled by name, so each field name must match its JSON key exactly, and a key
 * the response omits leaves its field null.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.QUESTION_KMLB (`tk/kmlb`), param xmlb_id
 */
public class QuestionSubjectBean {

    private String event; // "100" = success
    private String msg;
    /**
     * This is null, not empty, when the response has no list key, and iterating a null list
     * throws.
     */
    private List<ListBean> list;
    private List<SjlxBean> sjlx;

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

    public List<SjlxBean> getSjlx() {
        return sjlx;
    }

    public void setSjlx(List<SjlxBean> sjlx) {
        this.sjlx = sjlx;
    }

    /**
     * One element of list. Every field is a String, so id carries no numeric guarantee here.
     */
    public static class ListBean {

        private String id;
        private String lb;
        private String v1;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLb() {
            return lb;
        }

        public void setLb(String lb) {
            this.lb = lb;
        }

        public String getV1() {
            return v1;
        }

        public void setV1(String v1) {
            this.v1 = v1;
        }
    }

    /**
     * One element of sjlx. It is unrelated to SearchQuestionResultBean.SjlxBean despite the shared
     * simple name, because that class holds id and lb rather than a name and icon URLs.
     */
    public static class SjlxBean {

        private String name;
        private String android; // icon url
        private String android_on; // selected icon url

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAndroid() {
            return android;
        }

        public void setAndroid(String android) {
            this.android = android;
        }

        public String getAndroid_on() {
            return android_on;
        }

        public void setAndroid_on(String android_on) {
            this.android_on = android_on;
        }
    }
}
