/*
 * Holds a play-record list reply as plain data: two top-level strings, event and msg, plus a list
 * of ListBean entries whose twelve string fields are reached only through getters and setters. No
 * parsing or checking happens here. Every value stays exactly as given, including null, and
 * nothing is converted to a number.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * 播放记录列表
 */
public class PlayRecordBean {

    private String event;
    private String msg;
    /**
     * Null until setList is called or something fills the field. getList hands back this same list
     * object, not a copy, so changes a caller makes to it are seen by every later reader of this
     * bean.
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
     * One record entry. Every field, including jd and is_last, is a String, so any numeric
     * comparison or flag test must parse and null-check the value where it is used.
     */
    public static class ListBean {

        private String id;
        private String user_id;
        private String kc_id;
        private String kj_id;
        private String kj_jd;
        private String kmzy;
        private String lb_id;
        private String bt;
        private String pic;
        private String jd;
        private String is_last;
        private String kclx;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getKc_id() {
            return kc_id;
        }

        public void setKc_id(String kc_id) {
            this.kc_id = kc_id;
        }

        public String getKj_id() {
            return kj_id;
        }

        public void setKj_id(String kj_id) {
            this.kj_id = kj_id;
        }

        public String getKj_jd() {
            return kj_jd;
        }

        public void setKj_jd(String kj_jd) {
            this.kj_jd = kj_jd;
        }

        public String getKmzy() {
            return kmzy;
        }

        public void setKmzy(String kmzy) {
            this.kmzy = kmzy;
        }

        public String getLb_id() {
            return lb_id;
        }

        public void setLb_id(String lb_id) {
            this.lb_id = lb_id;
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

        public String getJd() {
            return jd;
        }

        public void setJd(String jd) {
            this.jd = jd;
        }

        public String getIs_last() {
            return is_last;
        }

        public void setIs_last(String is_last) {
            this.is_last = is_last;
        }

        public String getKclx() {
            return kclx;
        }

        public void setKclx(String kclx) {
            this.kclx = kclx;
        }

        /**
         * Prints all twelve fields in declaration order, each wrapped in single quotes. A null
         * field prints as id='null' and so on, because string concatenation turns null into the
         * text null.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "id='" + id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", kc_id='" + kc_id + '\'' +
                    ", kj_id='" + kj_id + '\'' +
                    ", kj_jd='" + kj_jd + '\'' +
                    ", kmzy='" + kmzy + '\'' +
                    ", lb_id='" + lb_id + '\'' +
                    ", bt='" + bt + '\'' +
                    ", pic='" + pic + '\'' +
                    ", jd='" + jd + '\'' +
                    ", is_last='" + is_last + '\'' +
                    ", kclx='" + kclx + '\'' +
                    '}';
        }
    }
}
