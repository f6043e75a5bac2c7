/*
 * Holds a home-page reply made of event and msg strings plus three item lists, each list with its
 * own nested item type. Nothing here parses or checks data: an outside JSON mapper, such as the
 * Gson used by LoginBean and MyShiftBean, fills the fields by name, and callers read them back
 * through the getters. The field names match the snake_case keys as written, so renaming a field
 * changes which key fills it. No state is shared between instances, and calls can come in any
 * order.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * The three lists are independent of each other, so one can be empty or absent while the others
 * carry items.
 */
public class HomeRecommendFaceLiveBean {


    /**
     * event and msg are kept as raw strings, and nothing in this class compares or converts them.
     */
    private String event;
    private String msg;
    /**
     * A list whose key is absent from the input stays null rather than empty, so check for null
     * before iterating.
     */
    private List<KclxDataBean> kclx_data;
    private List<ZbkDataBean> zbk_data;
    private List<MskDataBean> msk_data;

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

    /**
     * The getter returns the stored list itself, not a copy, so a caller that adds or removes
     * items changes this bean.
     */
    public List<KclxDataBean> getKclx_data() {
        return kclx_data;
    }

    public void setKclx_data(List<KclxDataBean> kclx_data) {
        this.kclx_data = kclx_data;
    }

    public List<ZbkDataBean> getZbk_data() {
        return zbk_data;
    }

    public void setZbk_data(List<ZbkDataBean> zbk_data) {
        this.zbk_data = zbk_data;
    }

    public List<MskDataBean> getMsk_data() {
        return msk_data;
    }

    public void setMsk_data(List<MskDataBean> msk_data) {
        this.msk_data = msk_data;
    }

    /**
     * Item type of kclx_data with only two strings, id and lb, both returned exactly as stored.
     */
    public static class KclxDataBean {

        private String id;
        private String lb;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLb() {
            return lb;
        }

        public void setLb(String lb) {
            this.lb = lb;
        }
    }

    /**
     * Item type of zb_data, where every field is a String except zb_start and zb_end.
     */
    public static class ZbkDataBean {

        private String id;
        private String bt;
        private String zb_ls;
        private String zb_kcjj;
        private String zb_kcimg;
        private String zb_xcimg;
        private String zb_kclx;
        /**
         * zb_start and zb_end are primitive longs, so an unfilled value reads 0 and cannot be told
         * apart from a real 0.
         */
        private long zb_start;
        private long zb_end;
        private String zb_lb;
        private String zb_km;
        /**
         * zb_price is text, so any arithmetic on it needs a parse by the caller, and that parse
         * can fail on non-numeric input.
         */
        private String zb_price;
        private String zb_zl;
        private String zb_bgcolor;
        private String zb_zt;
        private String teacher_pic;
        private String zb_rs;
        /**
         * is_yy appears in both ZbkDataBean and MskDataBean as a String with the same name.
         */
        private String is_yy;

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

        public long getZb_start() {
            return zb_start;
        }

        public void setZb_start(long zb_start) {
            this.zb_start = zb_start;
        }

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

        public String getIs_yy() {
            return is_yy;
        }

        public void setIs_yy(String is_yy) {
            this.is_yy = is_yy;
        }
    }

    /**
     * Item type of msk_data; unlike ZbkDataBean, all of its fields, including ms_start and ms_end,
     * are Strings.
     */
    public static class MskDataBean {

        private String id;
        private String title;
        private String xm;
        private String km;
        private String ms_ls;
        private String ms_sj;
        /**
         * ms_start and ms_end stay as text, so they come back as null when unset, not 0 as the
         * long times in ZbkDataBean do.
         */
        private String ms_start;
        private String ms_end;
        private String ls_pic;
        private String ls_jj;
        private String msyy;
        private String is_yy;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getXm() {
            return xm;
        }

        public void setXm(String xm) {
            this.xm = xm;
        }

        public String getKm() {
            return km;
        }

        public void setKm(String km) {
            this.km = km;
        }

        public String getMs_ls() {
            return ms_ls;
        }

        public void setMs_ls(String ms_ls) {
            this.ms_ls = ms_ls;
        }

        public String getMs_sj() {
            return ms_sj;
        }

        public void setMs_sj(String ms_sj) {
            this.ms_sj = ms_sj;
        }

        public String getMs_start() {
            return ms_start;
        }

        public void setMs_start(String ms_start) {
            this.ms_start = ms_start;
        }

        public String getMs_end() {
            return ms_end;
        }

        public void setMs_end(String ms_end) {
            this.ms_end = ms_end;
        }

        public String getLs_pic() {
            return ls_pic;
        }

        public void setLs_pic(String ls_pic) {
            this.ls_pic = ls_pic;
        }

        public String getLs_jj() {
            return ls_jj;
        }

        public void setLs_jj(String ls_jj) {
            this.ls_jj = ls_jj;
        }

        public String getMsyy() {
            return msyy;
        }

        public void setMsyy(String msyy) {
            this.msyy = msyy;
        }

        public String getIs_yy() {
            return is_yy;
        }

        public void setIs_yy(String is_yy) {
            this.is_yy = is_yy;
        }
    }
}
