/*
 * Holds one page of the subject search reply in two independent lists: kclx_list of KclxListBean
 * id/lb pairs, and list of ListBean course rows. No field links a row to a kclx_list entry, so the
 * two lists are read separately. Every value is a String, including price, xx_rs and is_sy, so any
 * numeric or flag check compares or parses text.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.SEARCH_SUBJECT_RESULT (`sy/xmsearch_list`), params keyword,lb_id,kclx,page
 */
public class SubjectSearchResultBean {

    private String event; // "100" = success
    private String msg;
    /**
     * Either list can be null when its key is missing from the reply, independently of the other
     * one.
     */
    private List<KclxListBean> kclx_list;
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

    public List<KclxListBean> getKclx_list() {
        return kclx_list;
    }

    public void setKclx_list(List<KclxListBean> kclx_list) {
        this.kclx_list = kclx_list;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class KclxListBean {

        private String id;
        private String lb;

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
    }

    /**
     * Has the same eight fields as TeacherCourseBean.KcListBean minus that class's kmlb and kclx.
     * The two are unrelated types, so a row cannot be passed from one to the other without copying
     * field by field.
     */
    public static class ListBean {

        private String id;
        private String bt;
        private String pic;
        private String is_sy;
        /**
         * Kept as text. An empty or non-numeric price only fails where some reader parses it.
         */
        private String price;
        private String teacher;
        private String xx_rs;
        /**
         * Not parsed into a date here.
         */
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

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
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

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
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
