/*
 * Holds a paged course list tied to a class and a major for Gson: status text plus one page of
 * course entries with display fields.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.HOME_CLASS_COURSE (`kc/getTcVods`), params class_id,major_id,page
 */
public class ClassDirectionBean {

    private String event; // "100" = success
    private String msg;
    /**
     * Holds one page per reply. The bean keeps no page index, so the caller must track which page
     * this list belongs to.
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

    /**
     * Gson maps these five text fields by exact name. Extra JSON keys on an entry are dropped, and
     * missing ones stay null.
     */
    public static class ListBean {

        private String id;
        private String bt;
        private String pic;
        private String teacher;
        /**
         * Text that is shown as sent. Any arithmetic on it needs a parse first.
         */
        private String xx_rs;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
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
    }
}
