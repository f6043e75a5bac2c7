/*
 * Holds the paged "more" listing of purchased courses for Gson: an envelope with status text, a
 * filter list and one page of course rows. Field names double as JSON keys, so renaming one
 * silently turns that value into null. The list getters return the held references, not copies.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.MY_ALREADY_BOUGHT_COURSE_MORE (`user/myvodsplus`), params vod_lx,lb_id,kclx,kmzy,sort,page
 */
public class AlreadyBoughtCourseMoreBean {

    /**
     * As in the other envelopes, Gson reads a numeric event in the JSON into this String as its
     * decimal text.
     */
    private String event; // "100" = success
    private String msg;
    /**
     * Null if the reply leaves out the key, but an empty list if the reply sends []. The caller
     * sees these two cases differently.
     */
    private List<KmzyBean> kmzy;
    /**
     * Holds only the page from one reply. Earlier pages are not kept here, so joining pages
     * together happens in the caller.
     */
    private List<VodsListBean> vods_list;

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

    public List<KmzyBean> getKmzy() {
        return kmzy;
    }

    public void setKmzy(List<KmzyBean> kmzy) {
        this.kmzy = kmzy;
    }

    public List<VodsListBean> getVods_list() {
        return vods_list;
    }

    public void setVods_list(List<VodsListBean> vods_list) {
        this.vods_list = vods_list;
    }

    /**
     * Has the same two-field shape as the category entries in other beans, but it is a separate
     * type, so instances cannot be swapped between beans.
     */
    public static class KmzyBean {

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
     * Has the same course fields as the purchased-course row except vod_lx. A vod_lx key in the
     * JSON is ignored here.
     */
    public static class VodsListBean {

        private String id;
        private String bt;
        private String kmlb;
        private String kclx;
        private String pic;
        private String teacher;
        private String ml_num;
        private String xx_num;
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

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getMl_num() {
            return ml_num;
        }

        public void setMl_num(String ml_num) {
            this.ml_num = ml_num;
        }

        public String getXx_num() {
            return xx_num;
        }

        public void setXx_num(String xx_num) {
            this.xx_num = xx_num;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }
    }
}
