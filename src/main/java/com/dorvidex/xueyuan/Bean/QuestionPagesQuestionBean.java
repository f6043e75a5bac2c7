/*
 * Parses a list reply with Gson. The outer bean's list key must hold a JSON array, and each
 * element becomes a ListBean of nine plain string fields. Unlike QuestionPageBean, num is kept and
 * returned as a String, so callers convert it themselves.
 */
package com.dorvidex.xueyuan.Bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 试卷列表
 */
public class QuestionPagesQuestionBean {

    private String event;
    private String msg;
    /**
     * Null when the list key is absent and empty for an empty array, so callers need both checks
     * before indexing.
     */
    private List<ListBean> list;

    /**
     * Uses a new Gson on each call. Null input gives null, and malformed JSON throws a
     * JsonSyntaxException rather than returning a partly filled bean.
     */
    public static QuestionPagesQuestionBean objectFromData(String str) {

        return new Gson().fromJson(str, QuestionPagesQuestionBean.class);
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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String fz;
        private String id;
        private String kmlb;
        private String lb_id;
        private String num;
        private String sc;
        private String sj_name;
        /**
         * scnum and zxsj are raw strings with no parsing or defaults, so a missing key leaves them
         * null.
         */
        private String scnum;
        private String zxsj;

        /**
         * Parses one element on its own, without the event and msg wrapper. Since all nine fields
         * are Strings, absent keys simply leave them null.
         */
        public static ListBean objectFromData(String str) {

            return new Gson().fromJson(str, ListBean.class);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLb_id() {
            return lb_id;
        }

        public void setLb_id(String lb_id) {
            this.lb_id = lb_id;
        }

        public String getKmlb() {
            return kmlb;
        }

        public void setKmlb(String kmlb) {
            this.kmlb = kmlb;
        }

        public String getSj_name() {
            return sj_name;
        }

        public void setSj_name(String sj_name) {
            this.sj_name = sj_name;
        }

        public String getFz() {
            return fz;
        }

        public void setFz(String fz) {
            this.fz = fz;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getSc() {
            return sc;
        }

        public void setSc(String sc) {
            this.sc = sc;
        }

        public String getScnum() {
            return scnum;
        }

        public void setScnum(String scnum) {
            this.scnum = scnum;
        }

        public String getZxsj() {
            return zxsj;
        }

        public void setZxsj(String zxsj) {
            this.zxsj = zxsj;
        }
    }
}
