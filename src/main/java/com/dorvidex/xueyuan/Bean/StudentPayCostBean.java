/*
 * Holds one page of the user's payment records: a status, a message and a list of ListBean rows.
 * Each row has an id, an order number, an add_time, xm, an amount and a state. Every row value is
 * a String, including amount. Any sum or numeric formatting therefore has to parse it first, and a
 * malformed amount fails at that point, not while the reply is held here.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.MY_STUDENT_COST (`user/mypay`), params is_pay,page
 */
public class StudentPayCostBean {

    private String event; // "100" = success
    private String msg;
    /**
     * Null when the reply has no list, which is a different case from an empty list, so a reader
     * has to handle both.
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

        private String id;
        private String orderno;
        /**
         * Kept exactly as received. No date parsing or time-zone handling happens here.
         */
        private String add_time;
        private String xm;
        private String amount;
        private String state; // "1" = paid

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getXm() {
            return xm;
        }

        public void setXm(String xm) {
            this.xm = xm;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
