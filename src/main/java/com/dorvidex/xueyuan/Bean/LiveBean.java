/*
 * Holds a list reply whose ListBean items carry live-session data, including two long times and an
 * int state. The state field and the three static ints appointment, inLive and playBack hold the
 * values 0, 1 and 2. Only the setters write the fields, and nothing in this class derives state
 * from the times.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

public class LiveBean {

    private String event;
    private String msg;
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

    /**
     * Each item keeps zb_start and zb_end as longs, matching the type used by ZbkDataBean and
     * LiveRecordBean.
     */
    public static class ListBean {

        private String id;
        private String bt;
        private String zb_lb;
        private String zb_km;
        private String zb_kclx;
        private long zb_start; //直播开始时间
        private long zb_end;
        private String zb_ls;
        private String zb_price;
        private String ls_pic;
        private String group_id;
        private String zb_id;
        private String zb_rs;
        private String is_yy;
        /**
         * An int left unset reads 0, the same value that appointment holds, so an item whose state
         * was never written looks like appointment.
         */
        private int state;

        /**
         * These three are static, so they belong to the class rather than to each item, and a
         * reflective mapper such as Gson skips static fields by default.
         */
        public static int appointment = 0;

        public static int inLive = 1;

        public static int playBack = 2;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getZb_lb() {
            return zb_lb;
        }

        public void setZb_lb(String zb_lb) {
            this.zb_lb = zb_lb;
        }

        public String getZb_km() {
            return zb_km;
        }

        public void setZb_km(String zb_km) {
            this.zb_km = zb_km;
        }

        public String getZb_kclx() {
            return zb_kclx;
        }

        public void setZb_kclx(String zb_kclx) {
            this.zb_kclx = zb_kclx;
        }

        public long getZb_start() {
            return zb_start;
        }

        public void setZb_start(long zb_start) {
            this.zb_start = zb_start;
        }

        public long getZb_end() {
            return zb_end;
        }

        public void setZb_end(long zb_end) {
            this.zb_end = zb_end;
        }

        public String getZb_ls() {
            return zb_ls;
        }

        public void setZb_ls(String zb_ls) {
            this.zb_ls = zb_ls;
        }

        public String getZb_price() {
            return zb_price;
        }

        public void setZb_price(String zb_price) {
            this.zb_price = zb_price;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getLs_pic() {
            return ls_pic;
        }

        public void setLs_pic(String ls_pic) {
            this.ls_pic = ls_pic;
        }

        public String getIs_yy() {
            return is_yy;
        }

        public void setIs_yy(String is_yy) {
            this.is_yy = is_yy;
        }

        public String getZb_rs() {
            return zb_rs;
        }

        public void setZb_rs(String zb_rs) {
            this.zb_rs = zb_rs;
        }

        public int getState() {
            return state;
        }

        /**
         * The parameter is named live_state but writes the state field; the value is stored with
         * no range check, so numbers other than 0, 1 or 2 are kept too.
         */
        public void setState(int live_state) {
            this.state = live_state;
        }

        /**
         * zb_id and id are separate string fields, and nothing here relates them.
         */
        public String getZb_id() {
            return zb_id;
        }

        public void setZb_id(String zb_id) {
            this.zb_id = zb_id;
        }
    }
}
