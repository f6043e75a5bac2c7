/*
 * Holds one page of the question ranking: a status, a message and ListBean rows with user id,
 * name, picture, zdf, mc and zszt. Unlike the other beans, mc and zszt are ints. When they are
 * absent they default to 0 instead of null, and a reply that sends them as non-numeric text cannot
 * fill them.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.QUESTION_RANK_FIFTY (`tk/qwsph`), params xmlb_id,page
 */
public class TodayQuestionRankBean {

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

        private String user_id;
        private String user_name;
        private String user_pic;
        private String zdf; // TextView text
        /**
         * A missing mc reads as 0, which matches none of 1, 2 or 3.
         */
        private int mc; // when(mc){1,2,3}
        /**
         * Because an int defaults to 0, a row with no zszt in the reply also shows no mark.
         */
        private int zszt; // 0 = no VIP mark

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }

        public String getZdf() {
            return zdf;
        }

        public void setZdf(String zdf) {
            this.zdf = zdf;
        }

        public int getMc() {
            return mc;
        }

        public void setMc(int mc) {
            this.mc = mc;
        }

        public int getZszt() {
            return zszt;
        }

        public void setZszt(int zszt) {
            this.zszt = zszt;
        }
    }
}
