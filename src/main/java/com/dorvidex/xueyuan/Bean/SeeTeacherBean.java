/*
 * Holds one page of the response named in the Javadoc: the event/msg status, an lb_arr tree, and a
 * list of ListBean rows. lb_arr nests one level deeper, with each LbArrBean holding its own
 * kmzy_list of id/lb pairs, so reaching a second-level entry means walking lb_arr first. Only
 * ListBean implements Serializable, so a single row can be passed on by Java serialization, while
 * the outer response and the lb_arr classes cannot.
 */
package com.dorvidex.xueyuan.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Urls.SEE_THACHER (`set/syls`), params user_id,lb_id,kmzy,page
 */
public class SeeTeacherBean {

    private String event; // "100" = success
    private String msg;
    /**
     * This is null when the key is absent, and each entry's kmzy_list may also be null on its own.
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
        /**
         * Each list belongs to its own LbArrBean, so entries under different lb_arr items are
         * separate lists even when their id values repeat.
         */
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
         * This has the same id/lb shape as the KmzyListBean classes in the search result beans,
         * but it sits one level deeper and is a separate type.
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
     * Serializable on its own. Every field is a String, so serialization needs nothing more, but
     * adding a field that is not serializable would make it fail.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String teacher;
        private String rank;
        private String km_name;
        private String pic;
        private String ls_jj;
        private String lb;
        /**
         * Being a String, its value is compared as text, and it is null when neither the response
         * nor local code has set it.
         */
        private String is_favor; // set locally
        /**
         * bf_rs and fs_rs are Strings, so any arithmetic on these counts needs a parse first.
         */
        private String bf_rs;
        private String fs_rs;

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
    }
}
