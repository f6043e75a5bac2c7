/*
 * Holds a month of clock-in records for Gson: status text plus a list of day entries, each with a
 * date string and a status string.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.MY_BLOCK_IN_DAYS (`ClockIn/monthDay`), params user_id, date="yyyy-MM-01"
 */
public class BlockInDaysBean {

    private String event; // "100" = success
    private String msg;
    /**
     * Has one entry per day the server reports. Days it leaves out are simply missing, so lookups
     * by date must handle a miss.
     */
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
         * Stored as text. Matching it against a calendar day needs the same zero-padded text form,
         * not a parsed date object.
         */
        private String date; // "yyyy-MM-dd"
        private String sign; // "已打卡" = clocked

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
