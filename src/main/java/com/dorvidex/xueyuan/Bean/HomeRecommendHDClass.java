/*
 * Carries one list reply, with event and msg strings and a vods_list of items, for an outside JSON
 * mapper to fill by field name. Each VodsListBean keeps every value as a String, so number or date
 * handling is left to whatever reads the getters.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

public class HomeRecommendHDClass {


    private String event;
    private String msg;
    /**
     * A missing vods_list key leaves this null, not an empty list.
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

    /**
     * Returns the stored list reference, so changes made by the caller show up in this bean.
     */
    public List<VodsListBean> getVods_list() {
        return vods_list;
    }

    public void setVods_list(List<VodsListBean> vods_list) {
        this.vods_list = vods_list;
    }

    /**
     * Every field is a String, including price, xx_rs and updatetime, so each value comes back
     * exactly as received and a caller must parse it to compare or count.
     */
    public static class VodsListBean {

        private String updatetime;
        private String id;
        private String bt;
        /**
         * lb_id and lb sit side by side as separate strings, and nothing here keeps them
         * consistent.
         */
        private String lb_id;
        private String kmlb;
        private String kclx;
        private String pic;
        private String is_sy;
        private String price;
        private String lb;
        private String teacher;
        private String teacher_pic;
        private String xx_rs;

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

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
    }
}
