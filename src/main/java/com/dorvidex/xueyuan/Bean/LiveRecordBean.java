/*
 * Carries a list reply of ListBean records, each tying a user_id to a zb_id together with two long
 * times and price strings. Nothing in this class reads or changes one field based on another, and
 * an outside mapper fills the fields by name.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

public class LiveRecordBean {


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

    public static class ListBean {

        /**
         * id, user_id and zb_id are three separate strings, and nothing here checks that they
         * match anything.
         */
        private String id;
        private String user_id;
        private String zb_id;
        private String bt;
        /**
         * Times are longs as in LiveBean, so an absent value reads 0 rather than null.
         */
        private long zb_start;
        private long zb_end;
        /**
         * zb_price and zb_yprice are both text, so comparing them needs a numeric parse by the
         * caller; compared as Strings, "10" sorts before "9".
         */
        private String zb_price;
        private String zb_yprice;
        /**
         * is_last stays a String; no boolean conversion happens here.
         */
        private String is_last;
        private String zb_lb;
        private String zb_km;
        private String zb_kclx;
        private String zb_ls;
        private String ls_pic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getZb_id() {
            return zb_id;
        }

        public void setZb_id(String zb_id) {
            this.zb_id = zb_id;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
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

        public String getZb_price() {
            return zb_price;
        }

        public void setZb_price(String zb_price) {
            this.zb_price = zb_price;
        }

        public String getZb_yprice() {
            return zb_yprice;
        }

        public void setZb_yprice(String zb_yprice) {
            this.zb_yprice = zb_yprice;
        }

        public String getIs_last() {
            return is_last;
        }

        public void setIs_last(String is_last) {
            this.is_last = is_last;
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

        public String getZb_ls() {
            return zb_ls;
        }

        public void setZb_ls(String zb_ls) {
            this.zb_ls = zb_ls;
        }

        public String getLs_pic() {
            return ls_pic;
        }

        public void setLs_pic(String ls_pic) {
            this.ls_pic = ls_pic;
        }
    }
}
