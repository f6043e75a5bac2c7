/*
 * Holds one detail reply: event and msg strings plus a single DataBean object, not a list.
 * DataBean stores every value as a String except admin_id, which is a list of strings. Unlike the
 * list beans, zb_start and zb_end here are text, so times from this reply and from LiveBean have
 * to be converted before they can be compared.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

public class LiveDetailsBean {

    private String event;
    /**
     * A single object; if the data key is missing, getData returns null, so callers must check for
     * it before reading any field.
     */
    private DataBean data;
    private String msg;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private String id;
        private String bt;
        /**
         * zb_url is kept as received, with no format check.
         */
        private String zb_url;
        private String zb_kcjj;
        private String zb_kcimg;
        private String zb_xcimg;
        /**
         * zb_start and zb_end are Strings here, while LiveBean.ListBean uses longs, so an unset
         * value reads null rather than 0.
         */
        private String zb_start;
        private String zb_end;
        private String zb_lb;
        private String zb_zl;
        private String zb_bgcolor;
        private String zb_ls;
        /**
         * group_id is a plain string, also present in LiveBean.ListBean under the same name.
         */
        private String group_id;
        private String ls_pic;
        private String ls_jj;
        private String is_yy;
        /**
         * The only collection in DataBean; a missing key leaves it null, not empty.
         */
        private List<String> admin_id;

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

        public String getZb_url() {
            return zb_url;
        }

        public void setZb_url(String zb_url) {
            this.zb_url = zb_url;
        }

        public String getZb_kcjj() {
            return zb_kcjj;
        }

        public void setZb_kcjj(String zb_kcjj) {
            this.zb_kcjj = zb_kcjj;
        }

        public String getZb_kcimg() {
            return zb_kcimg;
        }

        public void setZb_kcimg(String zb_kcimg) {
            this.zb_kcimg = zb_kcimg;
        }

        public String getZb_xcimg() {
            return zb_xcimg;
        }

        public void setZb_xcimg(String zb_xcimg) {
            this.zb_xcimg = zb_xcimg;
        }

        public String getZb_start() {
            return zb_start;
        }

        public void setZb_start(String zb_start) {
            this.zb_start = zb_start;
        }

        public String getZb_end() {
            return zb_end;
        }

        public void setZb_end(String zb_end) {
            this.zb_end = zb_end;
        }

        public String getZb_lb() {
            return zb_lb;
        }

        public void setZb_lb(String zb_lb) {
            this.zb_lb = zb_lb;
        }

        public String getZb_zl() {
            return zb_zl;
        }

        public void setZb_zl(String zb_zl) {
            this.zb_zl = zb_zl;
        }

        public String getZb_bgcolor() {
            return zb_bgcolor;
        }

        public void setZb_bgcolor(String zb_bgcolor) {
            this.zb_bgcolor = zb_bgcolor;
        }

        public String getZb_ls() {
            return zb_ls;
        }

        public void setZb_ls(String zb_ls) {
            this.zb_ls = zb_ls;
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

        public String getLs_jj() {
            return ls_jj;
        }

        public void setLs_jj(String ls_jj) {
            this.ls_jj = ls_jj;
        }

        public String getIs_yy() {
            return is_yy;
        }

        public void setIs_yy(String is_yy) {
            this.is_yy = is_yy;
        }


        /**
         * Returns the stored list itself, so a caller that edits it changes this bean.
         */
        public List<String> getAdmin_id() {
            return admin_id;
        }

        public void setAdmin_id(List<String> admin_id) {
            this.admin_id = admin_id;
        }

    }
}
