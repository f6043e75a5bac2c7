/*
 * Tab list response: a status code, a message and data, each DataBean carrying id, lb, lb2, is_sy
 * and order as Strings. There is no parsing or sorting of its own, so ordering tabs by order is
 * left to whoever reads the list.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.HOME_TAB_TITLE (`set/getxmlb`, via utils/HomeTabTitleCallback.kt which caches the body under ACache "home_tab_title"), Urls.GET_ALL_SUBJECT (`set/getallxms`), hand-built JSON in HomeFragment.kt:130/393 and HomeChooseSubjectDialog.kt:68-80, SettingActivity re-puts the cache
 */
public class HomeTabTitleBean {

    private String event; // "100" = success
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Integer.parseInt(id) throws NumberFormatException for null or non-numeric text, so check
         * hand-built values before converting.
         */
        private String id; // toInt(); "0" = recommend
        private String lb;
        private String lb2;
        private String is_sy;
        /**
         * Sorting by order as a String puts "10" before "9"; convert to int first to get numeric
         * order.
         */
        private String order; // toInt()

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

        public String getLb2() {
            return lb2;
        }

        public void setLb2(String lb2) {
            this.lb2 = lb2;
        }

        public String getIs_sy() {
            return is_sy;
        }

        public void setIs_sy(String is_sy) {
            this.is_sy = is_sy;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }
    }
}
