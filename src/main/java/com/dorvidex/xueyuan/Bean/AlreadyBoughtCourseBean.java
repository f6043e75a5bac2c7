/*
 * Holds a parsed purchased-course reply for Gson: an outer envelope with status text, a list of
 * category entries and a list of course entries. Gson fills each private field by reflection, so
 * every field name must equal its JSON key exactly; a renamed field is silently left null rather
 * than causing an error. The getters return the stored list references themselves, so any change
 * made through them changes this bean's state.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.MY_ALREADY_BOUGHT_COURSE (`user/myvods`), params lb_id
 */
public class AlreadyBoughtCourseBean {

    /**
     * Kept as a String. A JSON number such as 100 still arrives as the text "100" through Gson's
     * string adapter and must be compared as text.
     */
    private String event; // "100" = success
    private String msg;
    /**
     * Null when the key is missing from the reply, so code that iterates it needs a null check
     * first.
     */
    private List<LbArrBean> lb_arr;
    private List<VodsBean> vods;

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

    public List<LbArrBean> getLb_arr() {
        return lb_arr;
    }

    public void setLb_arr(List<LbArrBean> lb_arr) {
        this.lb_arr = lb_arr;
    }

    public List<VodsBean> getVods() {
        return vods;
    }

    public void setVods(List<VodsBean> vods) {
        this.vods = vods;
    }

    /**
     * One category entry. Gson maps only these two text fields and ignores any other keys in the
     * JSON object.
     */
    public static class LbArrBean {

        /**
         * The id is kept as text. Turning it into a number needs a parse, which fails on null or
         * on text that is not digits.
         */
        private String id; // toInt()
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

    public static class VodsBean {

        private String id;
        private String bt;
        private String kmlb;
        private String kclx;
        private String pic;
        private String teacher;
        private String ml_num;
        private String xx_num;
        private String updatetime;
        /**
         * Held as text, so compare it with string equality rather than as a number. A value
         * outside the listed ones passes through Gson unchanged.
         */
        private String vod_lx; // "1"|"2"|"3"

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

        public String getVod_lx() {
            return vod_lx;
        }

        public void setVod_lx(String vod_lx) {
            this.vod_lx = vod_lx;
        }
    }
}
