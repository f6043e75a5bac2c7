/*
 * Learning-list response made of two independent arrays: lb_arr, whose entries each hold their own
 * nested kmzy_list, and list, flat rows of id, pic, bt and teacher. Data only flows from the
 * parser into fields and out through getters with no derived values, and every field is null when
 * its key is missing.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.HOME_LEARNING (`sy/sykxvods`), params kclx,lb_id,kmzy,page
 */
public class LearningBean {

    private String event; // "100" = success
    private String msg;
    /**
     * Two levels deep: listing every KmzyListBean means walking each LbArrBean, and an inner
     * kmzy_list can be null on one parent while filled on another.
     */
    private List<LbArrBean> lb_arr;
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

    public List<LbArrBean> getLb_arr() {
        return lb_arr;
    }

    public void setLb_arr(List<LbArrBean> lb_arr) {
        this.lb_arr = lb_arr;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class LbArrBean {

        private String id;
        private String lb;
        private List<KmzyListBean> kmzy_list;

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

        public List<KmzyListBean> getKmzy_list() {
            return kmzy_list;
        }

        public void setKmzy_list(List<KmzyListBean> kmzy_list) {
            this.kmzy_list = kmzy_list;
        }

        /**
         * Distinct from HomeSubjectBean.KmzyListBean: this one has only id and lb, no v1, so the
         * two types cannot be swapped.
         */
        public static class KmzyListBean {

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
    }

    /**
     * Row shape only; the getters expose stored Strings and nothing checks that id or pic are
     * present.
     */
    public static class ListBean {

        private String id;
        private String pic;
        private String bt;
        private String teacher;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }
    }
}
