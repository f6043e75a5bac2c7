/*
 * Holds a parsed JSON reply with event and msg strings, a single kc_info object and a list zb_kc
 * of item objects. The outer objectFromData fills the whole tree in one Gson pass by matching JSON
 * keys to field names, and each nested objectFromData parses one fragment. All three classes
 * implement Serializable, so a parsed reply can go through Java object serialization as one graph.
 * ZbKcBean adds an int state next to three public static ints holding 0, 1 and 2.
 */
package com.dorvidex.xueyuan.Bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization needs every non-transient field to be serializable: the Strings are, both
 * nested classes implement Serializable, and the list works only while its runtime class is
 * serializable, as the ArrayList Gson creates is.
 */
public class ClassDetailsBean implements Serializable{

    /**
     * Both strings are kept as received; nothing in this class acts on their values.
     */
    private String event;
    private KcInfoBean kc_info;
    private String msg;
    /**
     * Null when the reply has no zb_kc key, and otherwise an ArrayList in the order of the JSON
     * array.
     */
    private List<ZbKcBean> zb_kc;

    /**
     * Returns null for null input and throws JsonSyntaxException on malformed JSON. Keys absent
     * from the reply leave objects null and primitive fields inside ZbKcBean at 0.
     */
    public static ClassDetailsBean objectFromData(String str) {

        return new Gson().fromJson(str, ClassDetailsBean.class);
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public KcInfoBean getKc_info() {
        return kc_info;
    }

    public void setKc_info(KcInfoBean kc_info) {
        this.kc_info = kc_info;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list reference, so changes through it are seen by every holder of this
     * bean.
     */
    public List<ZbKcBean> getZb_kc() {
        return zb_kc;
    }

    public void setZb_kc(List<ZbKcBean> zb_kc) {
        this.zb_kc = zb_kc;
    }

    /**
     * Every value here is a String, including those named for price, counts and the is_ flags.
     * Numeric ones must be parsed first: a missing key leaves null, and Integer.parseInt(null)
     * throws NumberFormatException.
     */
    public static class KcInfoBean implements Serializable{

        /**
         * Field names are the JSON keys; renaming one makes Gson skip that key and leave the field
         * null.
         */
        private String id;
        private String lb_id;
        private String bt;
        private String kmlb;
        private String kclx;
        private String pic;
        private String xc_pic;
        private String kc_jj;
        private String is_sy;
        /**
         * price stays exactly as sent, so check it for null before converting it to a number.
         */
        private String price;
        private String teacher_id;
        private String zl_url;
        private String vod_rs;
        private String add_sj;
        private String updatetime;
        private String is_mskc;
        private String yp_url;
        private String url;
        private String kj_id;
        private String jd;
        /**
         * For the is_ strings, put the literal first in equals so that a missing key yields false
         * rather than a NullPointerException.
         */
        private String is_favor;
        private String is_pay;
        private String is_join;
        private String tip_msg;
        private String tip_bt;
        private String htg_zt;
        private String teacher;
        private String teacher_pic;
        private String rank;
        private String ls_jj;
        private String xx_rs;
        private String kc_pj;
        private String kcml_num;
        private String total;
        private String pt_url;


        /**
         * Parses kc_info on its own; the result is serializable just like the nested copy.
         */
        public static KcInfoBean objectFromData(String str) {

            return new Gson().fromJson(str, KcInfoBean.class);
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

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getKmlb() {
            return kmlb;
        }

        public void setKmlb(String kmlb) {
            this.kmlb = kmlb;
        }

        public String getKclx() {
            return kclx;
        }

        public void setKclx(String kclx) {
            this.kclx = kclx;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getXc_pic() {
            return xc_pic;
        }

        public void setXc_pic(String xc_pic) {
            this.xc_pic = xc_pic;
        }

        public String getKc_jj() {
            return kc_jj;
        }

        public void setKc_jj(String kc_jj) {
            this.kc_jj = kc_jj;
        }

        public String getIs_sy() {
            return is_sy;
        }

        public void setIs_sy(String is_sy) {
            this.is_sy = is_sy;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getZl_url() {
            return zl_url;
        }

        public void setZl_url(String zl_url) {
            this.zl_url = zl_url;
        }

        public String getVod_rs() {
            return vod_rs;
        }

        public void setVod_rs(String vod_rs) {
            this.vod_rs = vod_rs;
        }

        public String getAdd_sj() {
            return add_sj;
        }

        public void setAdd_sj(String add_sj) {
            this.add_sj = add_sj;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getIs_mskc() {
            return is_mskc;
        }

        public void setIs_mskc(String is_mskc) {
            this.is_mskc = is_mskc;
        }

        public String getYp_url() {
            return yp_url;
        }

        public void setYp_url(String yp_url) {
            this.yp_url = yp_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getKj_id() {
            return kj_id;
        }

        public void setKj_id(String kj_id) {
            this.kj_id = kj_id;
        }

        public String getJd() {
            return jd;
        }

        public void setJd(String jd) {
            this.jd = jd;
        }

        public String getIs_favor() {
            return is_favor;
        }

        public void setIs_favor(String is_favor) {
            this.is_favor = is_favor;
        }

        public String getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(String is_pay) {
            this.is_pay = is_pay;
        }

        public String getIs_join() {
            return is_join;
        }

        public void setIs_join(String is_join) {
            this.is_join = is_join;
        }

        public String getTip_msg() {
            return tip_msg;
        }

        public void setTip_msg(String tip_msg) {
            this.tip_msg = tip_msg;
        }

        public String getTip_bt() {
            return tip_bt;
        }

        public void setTip_bt(String tip_bt) {
            this.tip_bt = tip_bt;
        }

        public String getHtg_zt() {
            return htg_zt;
        }

        public void setHtg_zt(String htg_zt) {
            this.htg_zt = htg_zt;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getTeacher_pic() {
            return teacher_pic;
        }

        public void setTeacher_pic(String teacher_pic) {
            this.teacher_pic = teacher_pic;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getLs_jj() {
            return ls_jj;
        }

        public void setLs_jj(String ls_jj) {
            this.ls_jj = ls_jj;
        }

        public String getXx_rs() {
            return xx_rs;
        }

        public void setXx_rs(String xx_rs) {
            this.xx_rs = xx_rs;
        }

        public String getKc_pj() {
            return kc_pj;
        }

        public void setKc_pj(String kc_pj) {
            this.kc_pj = kc_pj;
        }

        public String getKcml_num() {
            return kcml_num;
        }

        public void setKcml_num(String kcml_num) {
            this.kcml_num = kcml_num;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getPt_url() {
            return pt_url;
        }

        public void setPt_url(String pt_url) {
            this.pt_url = pt_url;
        }

    }

    /**
     * One element of zb_kc. Unlike the other beans it holds two long fields and an int, which Gson
     * fills from JSON numbers and sets to 0 when the key is missing.
     */
    public static class ZbKcBean implements Serializable{

        private String id;
        private String bt;
        private String zb_ls;
        private String zb_kcjj;
        private String zb_kcimg;
        private String zb_xcimg;
        private String zb_kclx;
        /**
         * A missing key leaves 0, so 0 cannot be told apart from an absent value; a non-integer
         * value such as 1.5 makes Gson throw JsonSyntaxException.
         */
        private long zb_start;
        private long zb_end;
        private String zb_lb;
        private String zb_km;
        private String zb_price;
        private String zb_zl;
        private String zb_bgcolor;
        private String zb_zt;
        private String teacher_pic;
        private String zb_rs;
        private String is_yy;
        /**
         * Filled only if the reply has a state key; otherwise it stays 0, which equals
         * appointment, so an unset state reads the same as appointment.
         */
        private int state;

        /**
         * Gson skips static fields by default and Java serialization skips them too, so these
         * values are never read from or written with a reply. They are not final, so any
         * assignment changes them for every reader.
         */
        public static int inLive = 1;
        public static int playBack = 2;
        public static int appointment = 0;


        /**
         * Returns the raw int; compare it with the static values above, e.g. 2 equals playBack and
         * 1 equals inLive.
         */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * Parses one zb_kc element; if the fragment has no zb_start, zb_end or state key, those
         * stay 0.
         */
        public static ZbKcBean objectFromData(String str) {

            return new Gson().fromJson(str, ZbKcBean.class);
        }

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

        public String getZb_ls() {
            return zb_ls;
        }

        public void setZb_ls(String zb_ls) {
            this.zb_ls = zb_ls;
        }

        public String getZb_kcjj() {
            return zb_kcjj;
        }

        public void setZb_kcjj(String zb_kcjj) {
            this.zb_kcjj = zb_kcjj;
        }

        public String getZb_kcimg() {
            return zb_kcimg;
        }

        public void setZb_kcimg(String zb_kcimg) {
            this.zb_kcimg = zb_kcimg;
        }

        public String getZb_xcimg() {
            return zb_xcimg;
        }

        public void setZb_xcimg(String zb_xcimg) {
            this.zb_xcimg = zb_xcimg;
        }

        public String getZb_kclx() {
            return zb_kclx;
        }

        public void setZb_kclx(String zb_kclx) {
            this.zb_kclx = zb_kclx;
        }

        /**
         * Returns 0 when the key was missing, with no sign of absence.
         */
        public long getZb_start() {
            return zb_start;
        }

        public void setZb_start(long zb_start) {
            this.zb_start = zb_start;
        }

        /**
         * Same rule as getZb_start: 0 when the reply had no zb_end key.
         */
        public long getZb_end() {
            return zb_end;
        }

        public void setZb_end(long zb_end) {
            this.zb_end = zb_end;
        }

        public String getZb_lb() {
            return zb_lb;
        }

        public void setZb_lb(String zb_lb) {
            this.zb_lb = zb_lb;
        }

        public String getZb_km() {
            return zb_km;
        }

        public void setZb_km(String zb_km) {
            this.zb_km = zb_km;
        }

        public String getZb_price() {
            return zb_price;
        }

        public void setZb_price(String zb_price) {
            this.zb_price = zb_price;
        }

        public String getZb_zl() {
            return zb_zl;
        }

        public void setZb_zl(String zb_zl) {
            this.zb_zl = zb_zl;
        }

        public String getZb_bgcolor() {
            return zb_bgcolor;
        }

        public void setZb_bgcolor(String zb_bgcolor) {
            this.zb_bgcolor = zb_bgcolor;
        }

        public String getZb_zt() {
            return zb_zt;
        }

        public void setZb_zt(String zb_zt) {
            this.zb_zt = zb_zt;
        }

        public String getTeacher_pic() {
            return teacher_pic;
        }

        public void setTeacher_pic(String teacher_pic) {
            this.teacher_pic = teacher_pic;
        }

        public String getZb_rs() {
            return zb_rs;
        }

        public void setZb_rs(String zb_rs) {
            this.zb_rs = zb_rs;
        }

        /**
         * is_yy is a raw string flag and is null when absent, so compare it with the literal on
         * the left.
         */
        public String getIs_yy() {
            return is_yy;
        }

        public void setIs_yy(String is_yy) {
            this.is_yy = is_yy;
        }

    }
}
