/*
 * Models a list reply of ListBean records for an outside caller, with static objectFromData
 * helpers on both the wrapper and the item type that parse JSON text through a fresh Gson
 * instance. Every item field is a String except xieyi_status, which is an int. Apart from parsing,
 * the classes only store and return values.
 */
package com.dorvidex.xueyuan.Bean;

import com.google.gson.Gson;

import java.util.List;

public class MyShiftBean {

    private String event;
    private String msg;
    private List<ListBean> list;

    /**
     * Each call builds its own Gson; a null string gives null and malformed JSON throws
     * JsonSyntaxException.
     */
    public static MyShiftBean objectFromData(String str) {
        return new Gson().fromJson(str, MyShiftBean.class);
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

    /**
     * The list is stored by reference, not copied, so later edits by the caller show through
     * getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Besides the wrapper's list, a single item can also be parsed on its own through its own
     * objectFromData.
     */
    public static class ListBean {

        private String id;

        private String ywls;
        private String bt;
        private String xm;
        private String xm_lx;
        private String kmzy;
        private String htgzt;
        /**
         * service_time, htg_start and htg_end stay as text, so any date arithmetic needs parsing
         * by the caller.
         */
        private String service_time;
        private String htg_start;
        private String htg_end;
        /**
         * htgzt and htg_zt are two distinct fields, each filled only from its own key.
         */
        private String htg_zt;
        private String xieyi_url;
        /**
         * Being a primitive int, it reads 0 when the key is missing, so an absent value looks the
         * same as a real 0.
         */
        private int xieyi_status; //协议状态

        /**
         * Parses one JSON object straight into an item, with no event, msg or list wrapper around
         * it.
         */
        public static ListBean objectFromData(String str) {
            return new Gson().fromJson(str, ListBean.class);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getYwls() {
            return ywls;
        }

        public void setYwls(String ywls) {
            this.ywls = ywls;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getXm() {
            return xm;
        }

        public void setXm(String xm) {
            this.xm = xm;
        }

        public String getXm_lx() {
            return xm_lx;
        }

        public void setXm_lx(String xm_lx) {
            this.xm_lx = xm_lx;
        }

        public String getKmzy() {
            return kmzy;
        }

        public void setKmzy(String kmzy) {
            this.kmzy = kmzy;
        }

        public String getHtgzt() {
            return htgzt;
        }

        public void setHtgzt(String htgzt) {
            this.htgzt = htgzt;
        }

        public String getService_time() {
            return service_time;
        }

        public void setService_time(String service_time) {
            this.service_time = service_time;
        }

        public String getHtg_start() {
            return htg_start;
        }

        public void setHtg_start(String htg_start) {
            this.htg_start = htg_start;
        }

        public String getHtg_end() {
            return htg_end;
        }

        public void setHtg_end(String htg_end) {
            this.htg_end = htg_end;
        }

        public String getHtg_zt() {
            return htg_zt;
        }

        public void setHtg_zt(String htg_zt) {
            this.htg_zt = htg_zt;
        }

        public String getXieyi_url() {
            return xieyi_url;
        }

        public void setXieyi_url(String xieyi_url) {
            this.xieyi_url = xieyi_url;
        }

        public int getXieyi_status() {
            return xieyi_status;
        }

        public void setXieyi_status(int xieyi_status) {
            this.xieyi_status = xieyi_status;
        }
    }
}
