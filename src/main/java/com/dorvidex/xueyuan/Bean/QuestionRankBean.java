/*
 * Ranking response: a status code, a message and entries carrying only user_name and user_pic. No
 * rank number or score is stored, so a row's position can only come from its index in the list.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.QUESTION_JRPH (`tk/jrph`), param xmlb_id
 */
public class QuestionRankBean {

    private String event; // "100" = success
    private String msg;
    /**
     * Order is kept exactly as received; nothing here sorts it.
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

    public static class ListBean {

        private String user_name;
        private String user_pic;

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
    }
}
