/*
 * Models a login reply: event and msg strings plus a single ObjListBean of account fields. Both
 * types have a static objectFromData that builds a fresh Gson and parses a JSON string straight
 * into that type, so the inner object can also be read on its own. The only logic is getBalance,
 * which turns the stored balance text into a float each time it is called.
 */
package com.dorvidex.xueyuan.Bean;

import com.google.gson.Gson;

public class LoginBean {


    private String event;
    private ObjListBean objList;
    private String msg;

    /**
     * Gson's fromJson returns null for null input and throws JsonSyntaxException on malformed
     * JSON; keys with no matching field are ignored.
     */
    public static LoginBean objectFromData(String str) {
        return new Gson().fromJson(str, LoginBean.class);
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public ObjListBean getObjList() {
        return objList;
    }

    public void setObjList(ObjListBean objList) {
        this.objList = objList;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The only nested type; if the objList key is absent, getObjList returns null.
     */
    public static class ObjListBean {

        private String user_id;
        private String user_phone;
        private String user_pic;
        private String grade;
        private String lb;
        private String lb_id;
        private String vip;
        private String is_xy;
        /**
         * Stored as received text, and only converted when getBalance is called.
         */
        private String balance;
        private String last_kcid;
        private String htg;

        /**
         * Parses JSON that holds only the inner object, without the event, msg or objList wrapper.
         */
        public static ObjListBean objectFromData(String str) {
            return new Gson().fromJson(str, ObjListBean.class);
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getLb() {
            return lb;
        }

        public void setLb(String lb) {
            this.lb = lb;
        }

        public String getLb_id() {
            return lb_id;
        }

        public void setLb_id(String lb_id) {
            this.lb_id = lb_id;
        }

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        public String getIs_xy() {
            return is_xy;
        }

        public void setIs_xy(String is_xy) {
            this.is_xy = is_xy;
        }

        /**
         * The getter returns a float while the setter takes a String; Gson writes the field
         * directly, so it never calls this method. For example, null gives 0, "12.5" gives 12.5f,
         * and "" or "abc" give 0.
         */
        public float getBalance() {
            if(balance == null){
                return 0;
            } else {
                try{
                    // Float.valueOf trims surrounding whitespace and accepts forms such as "1e3"
                    // (1000.0f) and "NaN". A float keeps only about seven significant digits, so
                    // "12345678.9" becomes 1.2345679E7.
                    return Float.valueOf(balance);
                } catch (NumberFormatException e){
                    // Non-numeric text gives 0, the same as null, so a caller cannot tell bad data
                    // from a true zero balance.
                    return 0;
                }
            }
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getLast_kcid() {
            return last_kcid;
        }

        public void setLast_kcid(String last_kcid) {
            this.last_kcid = last_kcid;
        }

        public String getHtg() {
            return htg;
        }

        public void setHtg(String htg) {
            this.htg = htg;
        }
    }
}
