/*
 * Collected-question list whose rows pair their own id with an st_id; the class can build itself
 * from JSON through objectFromData.
 */
package com.dorvidex.xueyuan.Bean;

import com.google.gson.Gson;
import java.util.List;

/**
 * Urls.MY_COLLECTION_QUESTION (`Tk/sczxsj_tk`), params sj_id,page
 */
public class MyQuestionCollectBean {

    private String event; // "100" = success
    private String msg;
    private List<ListBean> list;

    /**
     * Gson binds each JSON key to the field of the same name because none is annotated; a new Gson
     * is made per call, fromJson returns null for null input and throws JsonSyntaxException on
     * malformed text.
     */
    public static MyQuestionCollectBean objectFromData(String str) {
        return new Gson().fromJson(str, MyQuestionCollectBean.class);
    }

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

        private String id;
        private String st_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSt_id() {
            return st_id;
        }

        public void setSt_id(String st_id) {
            this.st_id = st_id;
        }
    }
}
