/*
 * Holds the sign-in reply. It carries a status, a message, signbg and hd_id strings, and three
 * nested objects: XyInfoBean with ls and company, KcInfoBean with a name and a list of Sj1Bean
 * rows, and PositionBean with distance and range. Every leaf value is a String, so checks such as
 * whether a row is signed compare text like "0" rather than numbers. Unlike ShareBean, none of
 * these classes implements Serializable.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.GET_QE_CODE_TYPE (`qrcode/qrcode`, params position,qrcodeuid) when msg == "面授签到": utils/CleanQrCodePositionCallback.kt passes the whole body as bundle string "signdata"; SignInActivity re-requests it in UpdateAddress
 */
public class SignInBean {

    private String event; // "100" = success
    private String msg;
    private String signbg;
    private String hd_id;
    private XyInfoBean xy_info;
    private KcInfoBean kc_info;
    /**
     * Left null when the reply omits this key, as are the other nested objects, so reads through
     * it need a null check first.
     */
    private PositionBean position;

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

    public String getSignbg() {
        return signbg;
    }

    public void setSignbg(String signbg) {
        this.signbg = signbg;
    }

    public String getHd_id() {
        return hd_id;
    }

    public void setHd_id(String hd_id) {
        this.hd_id = hd_id;
    }

    public XyInfoBean getXy_info() {
        return xy_info;
    }

    public void setXy_info(XyInfoBean xy_info) {
        this.xy_info = xy_info;
    }

    public KcInfoBean getKc_info() {
        return kc_info;
    }

    public void setKc_info(KcInfoBean kc_info) {
        this.kc_info = kc_info;
    }

    public PositionBean getPosition() {
        return position;
    }

    public void setPosition(PositionBean position) {
        this.position = position;
    }

    /**
     * A plain pair of strings. Both stay null until they are set or filled from the reply.
     */
    public static class XyInfoBean {

        private String ls;
        private String company;

        public String getLs() {
            return ls;
        }

        public void setLs(String ls) {
            this.ls = ls;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }

    public static class KcInfoBean {

        private String name;
        /**
         * Can be null when the key is absent, or empty. Each entry is one row with its own times
         * and its own sign state.
         */
        private List<Sj1Bean> sj1;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Sj1Bean> getSj1() {
            return sj1;
        }

        public void setSj1(List<Sj1Bean> sj1) {
            this.sj1 = sj1;
        }

        /**
         * Every time is kept as the string the server sent. Nothing here parses it or checks its
         * format, so nothing ensures that start_time comes before end_time.
         */
        public static class Sj1Bean {

            private String xh;
            private String start_time;
            private String end_time;
            private String sign_time; // "0" = not signed; set locally
            /**
             * course_time and course_time1 are independent fields. Setting one never changes the
             * other.
             */
            private String course_time;
            private String course_time1;

            public String getXh() {
                return xh;
            }

            public void setXh(String xh) {
                this.xh = xh;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getSign_time() {
                return sign_time;
            }

            public void setSign_time(String sign_time) {
                this.sign_time = sign_time;
            }

            public String getCourse_time() {
                return course_time;
            }

            public void setCourse_time(String course_time) {
                this.course_time = course_time;
            }

            public String getCourse_time1() {
                return course_time1;
            }

            public void setCourse_time1(String course_time1) {
                this.course_time1 = course_time1;
            }
        }
    }

    public static class PositionBean {

        private String distance; // "当前位置在签到范围内"/"当前位置不在签到范围内"
        /**
         * Nothing in this class compares range with distance. The in-range or out-of-range verdict
         * is carried in the distance text itself.
         */
        private String range;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }
    }
}
