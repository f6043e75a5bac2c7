/*
 * Holds a paged class list for Gson: status text and a list of entries with a course id, display
 * text and a flag the caller can rewrite. The bean has no page index, so the caller must track
 * paging.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.MY_FACE_TEACH (`FaceClass/LatestFaceClass`), params type,page,size
 */
public class FaceTeachBean {

    private String event; // "100" = success
    private String msg;
    /**
     * Null when the key is missing. Each parse creates a new list, so local flags set on an
     * earlier list are lost when the page is fetched again.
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
         * A text id that is passed on as received. No numeric parse happens here.
         */
        private String course_id;
        private String title;
        private String teacher;
        private String address;
        /**
         * Changed in place through setIs_sign, so every other holder of the same entry sees the
         * change.
         */
        private String is_sign; // "1" = signed; set locally

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(String is_sign) {
            this.is_sign = is_sign;
        }
    }
}
