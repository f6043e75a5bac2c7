/*
 * Holds one page of a teacher's course list: a status, a message and kc_list rows of KcListBean.
 * Each row carries ten strings: id, bt, kmlb, kclx, pic, is_sy, price, teacher, xx_rs and
 * updatetime. None of them is parsed here, so numeric values stay as text until a reader converts
 * them.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.SUBJECT_FAMOUS_TEACHER_COURSE (`sy/lsvods`), params ls_id,lb_id,page
 */
public class TeacherCourseBean {

    private String event; // "100" = success
    private String msg;
    /**
     * Named kc_list rather than list. When the reply is filled by field name, as Gson does, this
     * field is filled only from a kc_list key and is otherwise left null.
     */
    private List<KcListBean> kc_list;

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

    public List<KcListBean> getKc_list() {
        return kc_list;
    }

    public void setKc_list(List<KcListBean> kc_list) {
        this.kc_list = kc_list;
    }

    /**
     * kclx is a value on each row here, while SubjectSearchResultBean keeps its kclx entries in a
     * separate list.
     */
    public static class KcListBean {

        private String id;
        private String bt;
        private String kmlb;
        private String kclx;
        private String pic;
        private String is_sy;
        private String price;
        private String teacher;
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
