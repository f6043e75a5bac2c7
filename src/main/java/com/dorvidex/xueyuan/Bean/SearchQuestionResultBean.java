/*
 * Holds one page of the search response named in the Javadoc: the event/msg status, a list of
 * ListBean rows, and an sjlx list of id/lb pairs. The two lists map independently, and a missing
 * key leaves its field null.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.SEARCH_QUESTION_RESULT (`tk/search`), params keyword,xmlb_id,sj_lx="0",user_id,page
 */
public class SearchQuestionResultBean {

    private String event; // "100" = success
    private String msg;
    private List<ListBean> list; // only isEmpty() read
    private List<SjlxBean> sjlx;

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

    public List<SjlxBean> getSjlx() {
        return sjlx;
    }

    public void setSjlx(List<SjlxBean> sjlx) {
        this.sjlx = sjlx;
    }

    /**
     * One row of list, in which every field except sjnd is a String.
     */
    public static class ListBean {

        private String id;
        private String sj_name;
        private String fz;
        private String num;
        private String add_sj;
        private String utzt;
        /**
         * zql is kept exactly as sent, as text, with no parse or range check.
         */
        private String zql;
        /**
         * sjnd is the only int in this class. A missing key leaves 0, and a value that cannot be
         * read as an integer cannot be stored here, unlike the String fields beside it.
         */
        private int sjnd;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSj_name() {
            return sj_name;
        }

        public void setSj_name(String sj_name) {
            this.sj_name = sj_name;
        }

        public String getFz() {
            return fz;
        }

        public void setFz(String fz) {
            this.fz = fz;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getAdd_sj() {
            return add_sj;
        }

        public void setAdd_sj(String add_sj) {
            this.add_sj = add_sj;
        }

        public String getUtzt() {
            return utzt;
        }

        public void setUtzt(String utzt) {
            this.utzt = utzt;
        }

        public String getZql() {
            return zql;
        }

        public void setZql(String zql) {
            this.zql = zql;
        }

        public int getSjnd() {
            return sjnd;
        }

        public void setSjnd(int sjnd) {
            this.sjnd = sjnd;
        }
    }

    /**
     * An id/lb pair, not the name-and-icon SjlxBean of QuestionSubjectBean. The two share a simple
     * name but not a shape, so an import must pick the right outer class.
     */
    public static class SjlxBean {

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
