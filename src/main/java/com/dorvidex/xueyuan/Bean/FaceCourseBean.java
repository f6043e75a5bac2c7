/*
 * Holds a paged listing for Gson: status text, a filter list of subject entries and one page of
 * rows. Each row carries descriptive text, start and end times as text, and an is_yy value that
 * the caller rewrites through its setter. Because the times stay as text, any comparison with the
 * current time needs a parse first. Parsing the reply again replaces local is_yy values with those
 * in the JSON.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.FACE_COURSE (`kc/mskclist`), params user_id,lb_id,km,sort,page
 */
public class FaceCourseBean {

    private String event; // "100" = success
    private String msg;
    /**
     * Null if the reply leaves out the key, while an empty array gives an empty list.
     */
    private List<KmzyListBean> kmzy_list;
    /**
     * Holds one page of rows. To show pages together, the caller must keep the earlier ones.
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

    public List<KmzyListBean> getKmzy_list() {
        return kmzy_list;
    }

    public void setKmzy_list(List<KmzyListBean> kmzy_list) {
        this.kmzy_list = kmzy_list;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Three text fields. It has the same shape as similar filter entries in other beans, but it is
     * a separate type.
     */
    public static class KmzyListBean {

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

    public static class ListBean {

        private String id;
        private String title;
        private String xm;
        private String km;
        private String ms_ls;
        private String ms_sj;
        /**
         * In seconds, not milliseconds, so multiply by 1000 before using it as a Java Date. For
         * example, "60" becomes 60000.
         */
        private String ms_start; // epoch seconds as text
        /**
         * Parsing it to a long fails on null or on text that is not digits. Compare it against the
         * current time in seconds, not against System.currentTimeMillis() directly.
         */
        private String ms_end; // epoch seconds; toLong()
        private String ls_pic;
        private String ls_jj;
        private String msyy;
        /**
         * Stored as text, not an int, so equality checks need the quoted form. A value outside the
         * range passes through unchecked.
         */
        private String is_yy; // "0".."3"; set locally

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getXm() {
            return xm;
        }

        public void setXm(String xm) {
            this.xm = xm;
        }

        public String getKm() {
            return km;
        }

        public void setKm(String km) {
            this.km = km;
        }

        public String getMs_ls() {
            return ms_ls;
        }

        public void setMs_ls(String ms_ls) {
            this.ms_ls = ms_ls;
        }

        public String getMs_sj() {
            return ms_sj;
        }

        public void setMs_sj(String ms_sj) {
            this.ms_sj = ms_sj;
        }

        public String getMs_start() {
            return ms_start;
        }

        public void setMs_start(String ms_start) {
            this.ms_start = ms_start;
        }

        public String getMs_end() {
            return ms_end;
        }

        public void setMs_end(String ms_end) {
            this.ms_end = ms_end;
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

        public String getMsyy() {
            return msyy;
        }

        public void setMsyy(String msyy) {
            this.msyy = msyy;
        }

        public String getIs_yy() {
            return is_yy;
        }

        public void setIs_yy(String is_yy) {
            this.is_yy = is_yy;
        }
    }
}
