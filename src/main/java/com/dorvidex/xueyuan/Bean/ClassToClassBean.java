/*
 * Holds a class package reply for Gson: status text and one data object with display text, two
 * prices as text, a selection flag and a list of majors. Each major entry pairs server fields with
 * an is_buy value that the caller can overwrite through its setter. The same objects therefore
 * carry both server data and local state until the reply is parsed again.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.HOME_CLASS_TO_CLASS (`kc/ClassInfo`), params lb_id,class_id
 */
public class ClassToClassBean {

    private String event; // "100" = success
    private String msg;
    /**
     * An object, not a list. If the JSON has an array for this key, Gson throws instead of
     * returning null.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String pic;
        private String title;
        /**
         * Both price fields are text. Any sum or comparison of them needs a parse to a number
         * first, and that parse fails on null.
         */
        private String total_price;
        private String y_price;
        /**
         * equals("1") is false for null, so a missing key falls into the non-"1" branch.
         */
        private String mult_check; // "1" = multi-select
        private String brief;
        private String tc_brief;
        /**
         * Null if the key is missing, so iterate it only after a null check.
         */
        private List<MajorListBean> major_list;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getY_price() {
            return y_price;
        }

        public void setY_price(String y_price) {
            this.y_price = y_price;
        }

        public String getMult_check() {
            return mult_check;
        }

        public void setMult_check(String mult_check) {
            this.mult_check = mult_check;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getTc_brief() {
            return tc_brief;
        }

        public void setTc_brief(String tc_brief) {
            this.tc_brief = tc_brief;
        }

        public List<MajorListBean> getMajor_list() {
            return major_list;
        }

        public void setMajor_list(List<MajorListBean> major_list) {
            this.major_list = major_list;
        }

        public static class MajorListBean {

            private String id;
            private String lb;
            /**
             * Writing this through the setter changes the shared entry, so every holder of the
             * same list sees the new value.
             */
            private String is_buy; // "1" = bought; set locally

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

            public String getIs_buy() {
                return is_buy;
            }

            public void setIs_buy(String is_buy) {
                this.is_buy = is_buy;
            }
        }
    }
}
