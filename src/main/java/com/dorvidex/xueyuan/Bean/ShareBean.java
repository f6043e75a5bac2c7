/*
 * Holds the reply of the share request: a status code, a message, the link to share and, in the
 * nested ListBean, the title, image and description that go with that link. Both classes implement
 * Serializable, so the whole reply, nested object included, can be carried as one value, for
 * example as an Intent or Bundle extra.
 */
package com.dorvidex.xueyuan.Bean;

import java.io.Serializable;

/**
 * Urls.SHARE (`share/share`), params category,data_id
 */
public class ShareBean implements Serializable {

    private String event; // "100" = success
    private String msg;
    private String url; // mutated: += "?linkPage=..."
    /**
     * Declared as one ListBean rather than a list, so the reply must hold an object under this
     * key, not an array.
     */
    private ListBean list; // an OBJECT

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * Must stay Serializable as well, because serializing a ShareBean also serializes this field
     * and fails on a non-serializable value.
     */
    public static class ListBean implements Serializable {

        private String title;
        private String img;
        private String describe;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
