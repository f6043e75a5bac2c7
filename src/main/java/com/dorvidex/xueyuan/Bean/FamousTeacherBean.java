/*
 * Models a response that carries event and msg strings and a list of ListBean entries, each
 * holding one teacher's fields as strings. ListBean.setData fills an entry field by field from a
 * SeeTeacherBean.ListBean, so the same type can hold data from either source. There is no
 * objectFromData helper here, so parsing is left to callers.
 */
package com.dorvidex.xueyuan.Bean;

import java.io.Serializable;
import java.util.List;

public class FamousTeacherBean implements Serializable {

    private String event;
    private String msg;
    /**
     * Null when the JSON omits the list key.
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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * All eleven fields are Strings, including is_favor, so callers compare and parse them as
     * text.
     */
    public static class ListBean implements Serializable{

        private String id;
        private String teacher;
        private String rank;
        private String bf_rs;
        private String fs_rs;
        private String pic;
        private String is_favor;
/**
 * Declared out of order with the accessors, which does not matter for binding by name.
 */
private String km_name; //科目
        private String ls_jj; //老师简介
        private String lb_id; //授课类别ID
        private String lb;  //授课类别

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getKm_name() {
            return km_name;
        }

        public void setKm_name(String km_name) {
            this.km_name = km_name;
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

        public String getIs_favor() {
            return is_favor;
        }

        public void setIs_favor(String is_favor) {
            this.is_favor = is_favor;
        }

        public String getLb_id() {
            return lb_id;
        }

        public void setLb_id(String lb_id) {
            this.lb_id = lb_id;
        }

        /**
         * Copies ten fields from the other bean through the setters. lb_id is not copied, so a
         * reused entry keeps whatever lb_id it already had. A null listBean throws
         * NullPointerException on the first getter call.
         */
        public void setData(SeeTeacherBean.ListBean listBean) {
            setId(listBean.getId());
            setTeacher(listBean.getTeacher());
            setRank(listBean.getRank());
            setKm_name(listBean.getKm_name());
            setPic(listBean.getPic());
            setLs_jj(listBean.getLs_jj());
            setLb(listBean.getLb());
            setIs_favor(listBean.getIs_favor());
            setBf_rs(listBean.getBf_rs());
            setFs_rs(listBean.getFs_rs());
        }
    }
}
