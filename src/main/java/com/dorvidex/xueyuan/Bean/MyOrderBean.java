/*
 * Order-list response plus client-side bookkeeping: beside the status, message and rows, each
 * ListBean has an int changeState that starts at -1 and changes only through setChangeState. The
 * two int constants on the outer class name the other values it is meant to take, and state can
 * also be overwritten locally, so a row may no longer match what the response held.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.MY_ORDER (`user/myorder`), params user_id,state,page
 */
public class MyOrderBean {

    private String event; // "100" = success
    private String msg;
    private List<ListBean> list;

    // Values of ListBean.changeState (UI only); -1 = no pending change.
    public static final int remove = 1;
    /**
     * Plain ints, not an enum, so nothing stops changeState from holding another number; keep
     * these distinct from each other and from the -1 default.
     */
    public static final int paySuccess = 2;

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
        private String order;
        private String create_time;
        private String lb;
        private String bt;
        private String money;
        private String pic;
        /**
         * Compare with "0".equals(state) or "1".equals(state); a null state matches neither check.
         */
        private String state; // "0" unpaid,"1" paid; set locally
        private String is_tc; // "1" = class package
        private String classes_id;
        /**
         * The -1 start means a fresh row matches neither remove (1) nor paySuccess (2).
         */
        private int changeState = -1; // UI-only; -1/none, remove, paySuccess

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getLb() {
            return lb;
        }

        public void setLb(String lb) {
            this.lb = lb;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getIs_tc() {
            return is_tc;
        }

        public void setIs_tc(String is_tc) {
            this.is_tc = is_tc;
        }

        public String getClasses_id() {
            return classes_id;
        }

        public void setClasses_id(String classes_id) {
            this.classes_id = classes_id;
        }

        public int getChangeState() {
            return changeState;
        }

        /**
         * Accepts any int; nothing checks it against remove or paySuccess.
         */
        public void setChangeState(int changeState) {
            this.changeState = changeState;
        }
    }
}
