/*
 * Holds the wrong-question list for Gson: status text, a category tree and one page of question
 * references. Each category holds its id, its name and a nested list of subject entries. Each
 * question row carries only two ids and no question text. Field names are the JSON keys.
 */
package com.dorvidex.xueyuan.Bean;

import com.google.gson.Gson;
import java.util.List;

/**
 * Urls.ERROR_QUESTION_LIST (`tk/ctbst`), params xmlb_id,kmlb,page
 */
public class ErrorQuestionBean {

    private String event; // "100" = success
    private String msg;
    private List<XmlbBean> xmlb;
    /**
     * Rows hold identifiers only, with no question body.
     */
    private List<ListBean> list; // element type free; consumed by missing MyQuestionCollectAdapter.errorQuestion()

    /**
     * Parses a full reply string with a new Gson. Malformed input throws JsonSyntaxException.
     */
    public static ErrorQuestionBean objectFromData(String str) {
        return new Gson().fromJson(str, ErrorQuestionBean.class);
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

    public List<XmlbBean> getXmlb() {
        return xmlb;
    }

    public void setXmlb(List<XmlbBean> xmlb) {
        this.xmlb = xmlb;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class XmlbBean {

        /**
         * A text id. Converting it to an int throws NumberFormatException on null or on text that
         * is not digits.
         */
        private String lb_id; // toInt()
        private String name;
        /**
         * Declared as a List, so the JSON must contain an array here. A single object for this key
         * makes Gson throw.
         */
        private List<KmlbBean> kmlb; // a LIST here

        public String getLb_id() {
            return lb_id;
        }

        public void setLb_id(String lb_id) {
            this.lb_id = lb_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<KmlbBean> getKmlb() {
            return kmlb;
        }

        public void setKmlb(List<KmlbBean> kmlb) {
            this.kmlb = kmlb;
        }

        /**
         * Has the same three-field shape as other subject entries, but is nested under its
         * category.
         */
        public static class KmlbBean {

            private String id;
            private String lb;
            private String v1;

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

            public String getV1() {
                return v1;
            }

            public void setV1(String v1) {
                this.v1 = v1;
            }
        }
    }

    public static class ListBean {

        private String id;
        /**
         * Separate from id. Both are kept as text.
         */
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
