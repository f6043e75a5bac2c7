/*
 * Parses a reply with Gson into an outer bean whose list key holds one ListBean object. ListBean
 * mixes string, int and double fields. The numeric ones are typed, so Gson reads them as numbers
 * and fails the whole parse on a non-numeric value. num is the odd case: it is stored as a string
 * but handed out as an int through NumberUtils.parseInt when read.
 */
package com.dorvidex.xueyuan.Bean;

import com.example.baseutils.utils.NumberUtils;
import com.google.gson.Gson;

public class QuestionPageBean {

    private String event;
    /**
     * A single object despite the name, so a JSON array under list makes fromJson throw.
     */
    private ListBean list;
    private String msg;

    /**
     * Creates a new Gson on each call. Keys map to field names exactly, so an unknown key is
     * ignored and a missing one leaves its field at null, 0 or 0.0.
     */
    public static QuestionPageBean objectFromData(String str) {

        return new Gson().fromJson(str, QuestionPageBean.class);
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ListBean {

        private String fz; //试卷分值
        private int hgbz;  //是否合格
        private String id;
        private String kmlb;  //科目类别
        private String lb_id;
        private String num; //题目数量
        private String sc;  //试卷时长
        private int sczt;  //收藏状态
        private String sj_name;
        private String user_id;
        private String user_nickname;
        private String user_pic;
        private String usernum; //考试次数
        /**
         * userpjf is a double, so a value such as 87.5 keeps its fraction. hgbz, sczt and ztnum
         * read 0 when absent.
         */
        private double userpjf;  //该考生的平均分
        private int ztnum;

        public static ListBean objectFromData(String str) {

            return new Gson().fromJson(str, ListBean.class);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLb_id() {
            return lb_id;
        }

        public void setLb_id(String lb_id) {
            this.lb_id = lb_id;
        }

        public String getKmlb() {
            return kmlb;
        }

        public void setKmlb(String kmlb) {
            this.kmlb = kmlb;
        }

        public String getSj_name() {
            return sj_name;
        }

        public void setSj_name(String sj_name) {
            this.sj_name = sj_name;
        }

        public String getFz() {
            return fz;
        }

        public void setFz(String fz) {
            this.fz = fz;
        }

        /**
         * Returns an int while setNum takes a String. The raw text is kept and converted on each
         * call by NumberUtils.parseInt, so a later setNum changes what the next getNum returns.
         */
        public int getNum() {
            return NumberUtils.parseInt(num);
        }

        /**
         * Stores the text unchecked. Conversion happens only in getNum.
         */
        public void setNum(String num) {
            this.num = num;
        }

        public String getSc() {
            return sc;
        }

        public void setSc(String sc) {
            this.sc = sc;
        }

        public int getHgbz() {
            return hgbz;
        }

        public void setHgbz(int hgbz) {
            this.hgbz = hgbz;
        }

        public String getUsernum() {
            return usernum;
        }

        public void setUsernum(String usernum) {
            this.usernum = usernum;
        }

        public double getUserpjf() {
            return userpjf;
        }

        public void setUserpjf(double userpjf) {
            this.userpjf = userpjf;
        }

        /**
         * ztnum is an int here but a String in QuestionAnswerBean.ListBean, so the same key is
         * read with different types by the two beans.
         */
        public int getZtnum() {
            return ztnum;
        }

        public void setZtnum(int ztnum) {
            this.ztnum = ztnum;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }

        public int getSczt() {
            return sczt;
        }

        public void setSczt(int sczt) {
            this.sczt = sczt;
        }

    }
}
