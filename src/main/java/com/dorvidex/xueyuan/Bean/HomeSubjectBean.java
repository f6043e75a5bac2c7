/*
 * Course-list response with two separate arrays: kmzy_list, a set of id/lb/v1 entries, and list,
 * course rows with bt, pic, teacher, price, is_sy, xx_rs and related ids. The two nested types
 * share no code or fields, and nothing here links a ListBean's kmlb or lb_id to a KmzyListBean id.
 * Every field is a String that stays null if the response omits it, and both list getters return
 * the stored lists themselves.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.HOME_SUBJECT_LIST (`kc/indexvods`), params lb_id,kclx,kmzy,sort,page
 */
public class HomeSubjectBean {

    private String event; // "100" = success
    private String msg;
    /**
     * Set independently of list, so one can be null while the other is filled.
     */
    private List<KmzyListBean> kmzy_list;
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
     * id is text: compare it with equals; Integer.parseInt would throw NumberFormatException on
     * null or non-numeric input.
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

    /**
     * One course row; values are kept exactly as received, and price, xx_rs and updatetime stay as
     * text with no number or date parsing done here.
     */
    public static class ListBean {

        private String id;
        private String bt;
        private String lb_id;
        private String kmlb;
        private String kclx;
        private String pic;
        private String teacher_id;
        /**
         * Test with "1".equals(is_sy); null or any other value reads as not paid under that check.
         */
        private String is_sy; // "1" = paid
        /**
         * Text, not a number: convert with new BigDecimal(price) or Double.parseDouble before
         * arithmetic, and both throw on null or non-numeric input.
         */
        private String price;
        private String lb;
        private String teacher;
        private String teacher_pic;
        private String xx_rs;
        private String updatetime;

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

        public String getKclx() {
            return kclx;
        }

        public void setKclx(String kclx) {
            this.kclx = kclx;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getIs_sy() {
            return is_sy;
        }

        public void setIs_sy(String is_sy) {
            this.is_sy = is_sy;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLb() {
            return lb;
        }

        public void setLb(String lb) {
            this.lb = lb;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getTeacher_pic() {
            return teacher_pic;
        }

        public void setTeacher_pic(String teacher_pic) {
            this.teacher_pic = teacher_pic;
        }

        public String getXx_rs() {
            return xx_rs;
        }

        public void setXx_rs(String xx_rs) {
            this.xx_rs = xx_rs;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }
    }
}
