/*
 * Holds the subject class list reply, a status, a message and ListBean rows that pair an id with
 * class_name, and can build itself from raw JSON through objectFromData.
 */
package com.dorvidex.xueyuan.Bean;

import com.google.gson.Gson;
import java.util.List;

/**
 * Urls.HOME_SUBJECT_CLASS (`sy/xmClassList`), param lb_id
 */
public class SubjectClassBean {

    private String event; // "100" = success
    private String msg;
    private List<ListBean> list;

    /**
     * Gson fills the fields by matching JSON keys to these field names, so renaming a field leaves
     * it null without any error. A null input yields null, and malformed JSON throws
     * JsonSyntaxException. A new Gson instance is created on every call.
     */
    public static SubjectClassBean objectFromData(String str) {
        return new Gson().fromJson(str, SubjectClassBean.class);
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
        private String class_name; // an IMAGE URL

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }
    }
}
