/*
 * Collected-teacher response: a status code, a message and rows with ls_id, teacher, km_name, pic,
 * ls_jj, lb, bf_rs, fs_rs and lb_id. Rows have no plain id field, so anything keyed on a teacher
 * row must read ls_id. Every field is a String left null when missing, and getList() returns the
 * list itself.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.MY_COLLECTION_TEACHER (`user/lsCollect`), params user_id,page
 */
public class MyCollectionTeacherBean {

    private String event; // "100" = success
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

        private String ls_id;
        private String teacher;
        private String km_name;
        private String pic;
        private String ls_jj;
        private String lb;
        /**
         * bf_rs and fs_rs are text; summing or comparing them needs Integer.parseInt first, since
         * as strings "9" sorts after "10".
         */
        private String bf_rs;
        private String fs_rs;
        /**
         * Carried per row, so rows in one response can each hold a different lb_id.
         */
        private String lb_id;

        public String getLs_id() {
            return ls_id;
        }

        public void setLs_id(String ls_id) {
            this.ls_id = ls_id;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getKm_name() {
            return km_name;
        }

        public void setKm_name(String km_name) {
            this.km_name = km_name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getLs_jj() {
            return ls_jj;
        }

        public void setLs_jj(String ls_jj) {
            this.ls_jj = ls_jj;
        }

        public String getLb() {
            return lb;
        }

        public void setLb(String lb) {
            this.lb = lb;
        }

        public String getBf_rs() {
            return bf_rs;
        }

        public void setBf_rs(String bf_rs) {
            this.bf_rs = bf_rs;
        }

        public String getFs_rs() {
            return fs_rs;
        }

        public void setFs_rs(String fs_rs) {
            this.fs_rs = fs_rs;
        }

        public String getLb_id() {
            return lb_id;
        }

        public void setLb_id(String lb_id) {
            this.lb_id = lb_id;
        }
    }
}
