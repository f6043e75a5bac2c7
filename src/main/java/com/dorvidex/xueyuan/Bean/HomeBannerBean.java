/*
 * Banner-list response: a status code, a message and banner_list, where each BannerListBean pairs
 * pic and title with a url whose meaning is chosen by type. All fields are Strings left null when
 * absent, and getBanner_list() returns the stored list itself.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.HOME_BANNER (`sy/bannerlist`), params lx="app", lb_id
 */
public class HomeBannerBean {

    private String event; // "100" = success
    private String msg;
    private List<BannerListBean> banner_list;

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

    public List<BannerListBean> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<BannerListBean> banner_list) {
        this.banner_list = banner_list;
    }

    public static class BannerListBean {

        private String pic;
        private String url; // web url, or class id when type != "0"
        /**
         * Compare with "0".equals(type); under that test any other value, null included, falls to
         * the non-web case, so read type before deciding what url holds.
         */
        private String type; // "0" = web page
        private String title;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
