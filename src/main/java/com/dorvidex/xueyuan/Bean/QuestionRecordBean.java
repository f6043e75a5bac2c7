/*
 * Parses a record-list reply with Gson into event and msg strings and a list of ListBean entries.
 * Each entry has twelve string fields and plain accessors. Nothing is converted, so values such as
 * df and jjsj come back as the exact text received, and callers must compare or format them after
 * parsing.
 */
package com.dorvidex.xueyuan.Bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 答题记录
 */
public class QuestionRecordBean {

    private String event;
    private String msg;
    /**
     * Null when absent from the JSON. getList returns it by reference, so edits made through it
     * alter this bean.
     */
    private List<ListBean> list;

    /**
     * Creates a new Gson on each call. The list key must be an array or fromJson throws a
     * JsonSyntaxException, and null input returns null.
     */
    public static QuestionRecordBean objectFromData(String str) {

        return new Gson().fromJson(str, QuestionRecordBean.class);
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

    /**
     * Twelve string fields mapped by exact key name. Because none is numeric, any JSON primitive
     * parses into them: for example, a numeric df of 85 is read as the text "85".
     */
    public static class ListBean {

        private String id;
        private String sj_id;
        private String bt;
        private String z_ts;
        private String rq;
        private String df;
        private String jjsj;
        private String add_sj;
        private String kmlb;
        private String sj_lx;
        private String dyxh;
        private String zf;

        /**
         * Parses a single entry without the wrapper, and missing keys leave their fields null.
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

        public String getSj_id() {
            return sj_id;
        }

        public void setSj_id(String sj_id) {
            this.sj_id = sj_id;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getZf() {
            return zf;
        }

        public void setZf(String zf) {
            this.zf = zf;
        }

        public String getZ_ts() {
            return z_ts;
        }

        public void setZ_ts(String z_ts) {
            this.z_ts = z_ts;
        }

        public String getRq() {
            return rq;
        }

        public void setRq(String rq) {
            this.rq = rq;
        }

        public String getDf() {
            return df;//得分
        }

        public void setDf(String df) {
            this.df = df;
        }

        public String getJjsj() {
            return jjsj;  //交卷时间
        }

        public void setJjsj(String jjsj) {
            this.jjsj = jjsj;
        }

        public String getAdd_sj() {
            return add_sj;
        }

        public void setAdd_sj(String add_sj) {
            this.add_sj = add_sj;
        }

        public String getKmlb() {
            return kmlb;
        }

        public void setKmlb(String kmlb) {
            this.kmlb = kmlb;
        }

        public String getSj_lx() {
            return sj_lx;  //试卷类型
        }

        public void setSj_lx(String sj_lx) {
            this.sj_lx = sj_lx;
        }

        public String getDyxh() {
            return dyxh;
        }

        public void setDyxh(String dyxh) {
            this.dyxh = dyxh;
        }
    }
}
