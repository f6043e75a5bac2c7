/*
 * Holds a parsed JSON reply made of an event string, a msg string and a data object whose values
 * are all strings, apart from two lists of small item objects. The outer objectFromData parses a
 * whole reply with Gson in one pass. Gson fills fields by reflection, matching each JSON key to a
 * field name exactly, so the nested classes are filled in that same pass. The nested
 * objectFromData methods parse a single fragment instead. Gson does not call the setters; they
 * exist for callers that build or change a bean by hand.
 */
package com.dorvidex.xueyuan.Bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Does not implement Serializable, so passing an instance through Java object serialization throws
 * NotSerializableException.
 */
public class ActivityAllImageAndColorBean {

    /**
     * event and msg are stored as raw strings and nothing here checks them, so deciding what
     * counts as success is left to the caller.
     */
    private String event;
    private DataBean data;
    private String msg;

    /**
     * Returns null when str is null, throws Gson's JsonSyntaxException on malformed JSON, and
     * leaves any field whose key is absent as null. A new Gson is built on each call, so no parser
     * state is shared between calls.
     */
    public static ActivityAllImageAndColorBean objectFromData(String str) {

        return new Gson().fromJson(str, ActivityAllImageAndColorBean.class);
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Every scalar value is kept as a String, including those named as colours, so parsing a value
     * and choosing a default for a missing key are left to whoever reads it.
     */
    public static class DataBean {

        private String top_pic;
        private String banner_bg;
        private String xm_color;
        private String xm_color_click;
        private String kclx_color;
        private String bgcolor;
        private String history;
        private String qrcode;
        private String user_img;
        private String user_icon;
        private String foot_bg;
        private String foot_color;
        private String foot_color_click;
        private String live_tc_bg_one;
        private String live_tc_bg_two;
        private String live_tc_bg_ios;
        private String foot_bg_img;
        private String kclx_bg_img;
        private String ios_kclx_bg;
        private String ios_bg;
        private String user_bg;
        /**
         * Gson builds these lists as ArrayList when the key holds an array; if the key is missing
         * or null they stay null, so check for null before iterating.
         */
        private List<KclxIconBean> kclx_icon;
        private List<IconArrayBean> icon_array;

        /**
         * Parses the data object on its own, for when it is held as a separate JSON string rather
         * than nested in a full reply.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public String getTop_pic() {
            return top_pic;
        }

        public void setTop_pic(String top_pic) {
            this.top_pic = top_pic;
        }

        public String getBanner_bg() {
            return banner_bg;
        }

        public void setBanner_bg(String banner_bg) {
            this.banner_bg = banner_bg;
        }

        public String getXm_color() {
            return xm_color;
        }

        public void setXm_color(String xm_color) {
            this.xm_color = xm_color;
        }

        public String getXm_color_click() {
            return xm_color_click;
        }

        public void setXm_color_click(String xm_color_click) {
            this.xm_color_click = xm_color_click;
        }

        public String getKclx_color() {
            return kclx_color;
        }

        public void setKclx_color(String kclx_color) {
            this.kclx_color = kclx_color;
        }

        public String getBgcolor() {
            return bgcolor;
        }

        public void setBgcolor(String bgcolor) {
            this.bgcolor = bgcolor;
        }

        public String getHistory() {
            return history;
        }

        public void setHistory(String history) {
            this.history = history;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public String getFoot_bg() {
            return foot_bg;
        }

        public void setFoot_bg(String foot_bg) {
            this.foot_bg = foot_bg;
        }

        public String getFoot_color() {
            return foot_color;
        }

        public void setFoot_color(String foot_color) {
            this.foot_color = foot_color;
        }

        public String getFoot_color_click() {
            return foot_color_click;
        }

        public void setFoot_color_click(String foot_color_click) {
            this.foot_color_click = foot_color_click;
        }

        public String getLive_tc_bg_one() {
            return live_tc_bg_one;
        }

        public void setLive_tc_bg_one(String live_tc_bg_one) {
            this.live_tc_bg_one = live_tc_bg_one;
        }

        public String getLive_tc_bg_two() {
            return live_tc_bg_two;
        }

        public void setLive_tc_bg_two(String live_tc_bg_two) {
            this.live_tc_bg_two = live_tc_bg_two;
        }

        public String getLive_tc_bg_ios() {
            return live_tc_bg_ios;
        }

        public void setLive_tc_bg_ios(String live_tc_bg_ios) {
            this.live_tc_bg_ios = live_tc_bg_ios;
        }

        public String getFoot_bg_img() {
            return foot_bg_img;
        }

        public void setFoot_bg_img(String foot_bg_img) {
            this.foot_bg_img = foot_bg_img;
        }

        public String getKclx_bg_img() {
            return kclx_bg_img;
        }

        public void setKclx_bg_img(String kclx_bg_img) {
            this.kclx_bg_img = kclx_bg_img;
        }

        public String getIos_kclx_bg() {
            return ios_kclx_bg;
        }

        public void setIos_kclx_bg(String ios_kclx_bg) {
            this.ios_kclx_bg = ios_kclx_bg;
        }

        public String getIos_bg() {
            return ios_bg;
        }

        public void setIos_bg(String ios_bg) {
            this.ios_bg = ios_bg;
        }

        public String getUser_bg() {
            return user_bg;
        }

        public void setUser_bg(String user_bg) {
            this.user_bg = user_bg;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing items through it
         * changes this bean.
         */
        public List<KclxIconBean> getKclx_icon() {
            return kclx_icon;
        }

        public void setKclx_icon(List<KclxIconBean> kclx_icon) {
            this.kclx_icon = kclx_icon;
        }

        public List<IconArrayBean> getIcon_array() {
            return icon_array;
        }

        public void setIcon_array(List<IconArrayBean> icon_array) {
            this.icon_array = icon_array;
        }

        /**
         * One element of kclx_icon. Both values are strings, so xh compared as text puts "10"
         * before "9"; parse it before any numeric comparison.
         */
        public static class KclxIconBean {

            private String kclx_icon;
            private String xh;

            /**
             * Same null and malformed-input behaviour as the outer objectFromData, applied to one
             * element.
             */
            public static KclxIconBean objectFromData(String str) {

                return new Gson().fromJson(str, KclxIconBean.class);
            }

            public String getXh() {
                return xh;
            }

            public void setXh(String xh) {
                this.xh = xh;
            }

            public String getKclx_icon() {
                return kclx_icon;
            }

            public void setKclx_icon(String kclx_icon) {
                this.kclx_icon = kclx_icon;
            }
        }

        /**
         * One element of icon_array; id is a String, so match ids with equals rather than ==.
         */
        public static class IconArrayBean {

            private String id;
            private String icon_url;
            private String icon_click_url;

            /**
             * Parses a single icon_array element; keys absent from the fragment leave their fields
             * null.
             */
            public static IconArrayBean objectFromData(String str) {

                return new Gson().fromJson(str, IconArrayBean.class);
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            public String getIcon_click_url() {
                return icon_click_url;
            }

            public void setIcon_click_url(String icon_click_url) {
                this.icon_click_url = icon_click_url;
            }
        }
    }
}
