/*
 * Models one parsed detail response: a status code, a message and a single nested DataBean whose
 * seven String fields are title, brief, ms_sj, address, ms_ls, ms_xcimg and is_yy. Nothing is
 * computed here; each getter hands back exactly what was set, and any key the response omits stays
 * null, so callers must check getData() before reading from it.
 */
package com.dorvidex.xueyuan.Bean;

/**
 * Urls.FACE_TEACH_DETAILS (`kc/ms_info`), param id
 */
public class FaceTeachDetailsBean {

    /**
     * Because event is a String, test it with "100".equals(getEvent()), which is false rather than
     * throwing when the field is null; == would compare references.
     */
    private String event; // "100" = success
    private String msg;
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

        private String title;
        private String brief;
        private String ms_sj;
        private String address;
        private String ms_ls;
        private String ms_xcimg;
        /**
         * Stored as text: branch on it with string cases or parse it first, and
         * Integer.parseInt(null) throws NumberFormatException, so check for null before
         * converting.
         */
        private String is_yy; // "0".."3"

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getMs_sj() {
            return ms_sj;
        }

        public void setMs_sj(String ms_sj) {
            this.ms_sj = ms_sj;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMs_ls() {
            return ms_ls;
        }

        public void setMs_ls(String ms_ls) {
            this.ms_ls = ms_ls;
        }

        public String getMs_xcimg() {
            return ms_xcimg;
        }

        public void setMs_xcimg(String ms_xcimg) {
            this.ms_xcimg = ms_xcimg;
        }

        public String getIs_yy() {
            return is_yy;
        }

        public void setIs_yy(String is_yy) {
            this.is_yy = is_yy;
        }
    }
}
