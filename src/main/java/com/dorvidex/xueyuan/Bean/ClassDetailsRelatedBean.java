/*
 * Holds related courses for Gson: status text and a list of course cards with display fields,
 * price text and a flag. Field names equal the JSON keys, and a missing key leaves its field null.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.CLASS_DETAILS_RELATED (`kc/related_kc`), param lb_id
 */
public class ClassDetailsRelatedBean {

    private String event; // "100" = success
    private String msg;
    /**
     * Held by reference. getRelated_kc returns this same list, so sorting or trimming it changes
     * the bean.
     */
    private List<RelatedKcBean> related_kc;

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

    public List<RelatedKcBean> getRelated_kc() {
        return related_kc;
    }

    public void setRelated_kc(List<RelatedKcBean> related_kc) {
        this.related_kc = related_kc;
    }

    /**
     * Every field is text, including the price, so any numeric formatting or arithmetic needs an
     * explicit parse first.
     */
    public static class RelatedKcBean {

        private String id;
        private String pic;
        private String bt;
        private String teacher;
        private String xx_rs;
        /**
         * A text flag. Checking it with equals("1") treats null and every other value the same, as
         * the non-"1" case.
         */
        private String is_sy; // "1" = paid
        /**
         * Kept as the server's text, so a value like "9.90" keeps its trailing zero for display.
         * Parsing it to a float would drop that zero.
         */
        private String price;
        private String updatetime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getXx_rs() {
            return xx_rs;
        }

        public void setXx_rs(String xx_rs) {
            this.xx_rs = xx_rs;
        }

        public String getIs_sy() {
            return is_sy;
        }

        public void setIs_sy(String is_sy) {
            this.is_sy = is_sy;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }
    }
}
