/*
 * Holds an event/msg status and one list of id/lb pairs. The Javadoc names two requests that both
 * map into this class, so changing a field here changes how both responses are parsed.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.SEARCH_LIVE_FACE_HOT (`sy/zbms_searchtj`, param lb_id) and Urls.SEARCH_QUESTION_BANK (`tk/search_recommend`, param xmlb_id)
 */
public class SearchLiveHotBean {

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

        /**
         * The id is kept as a String although callers convert it, and a null or non-numeric id
         * cannot be converted.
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
}
