/*
 * Holds one page of system notices: a status, a message and a data list of DataBean entries, each
 * with nr and add_sj strings. The list sits under data rather than list, so code written against
 * the other beans' getList() does not apply here.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.MY_SYSTEM_NOTICE (`sy/push`), param page
 */
public class SystemNoticeBean {

    private String event; // "100" = success
    private String msg;
    /**
     * Null when the reply has no data key.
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

        private String nr;
        private String add_sj;

        public String getNr() {
            return nr;
        }

        public void setNr(String nr) {
            this.nr = nr;
        }

        public String getAdd_sj() {
            return add_sj;
        }

        public void setAdd_sj(String add_sj) {
            this.add_sj = add_sj;
        }
    }
}
