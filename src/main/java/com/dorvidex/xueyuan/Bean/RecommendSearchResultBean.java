/*
 * Holds one keyword search response in which three separate hit lists arrive side by side:
 * zb_vods, vods and ms_vods, each bound to its own nested static class. event and msg carry the
 * status. The three lists are independent, so any of them may be null (key absent) or empty while
 * the others hold rows. Field names are the JSON keys verbatim, underscores included, and the
 * getters and setters keep those names, so renaming a field stops it from being filled.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.SEARCH_TAB_RECOMMEND_RESULT (`sy/sysearch_list`), params keyword,user_id,page
 */
public class RecommendSearchResultBean {

    private String event; // "100" = success
    private String msg;
    /**
     * Each element maps to ZbVodsBean, and the list is null when the key is missing.
     */
    private List<ZbVodsBean> zb_vods;
    private List<VodsBean> vods;
    private List<MsVodsBean> ms_vods; // face-teach hits (key name by analogy with zb_vods/vods)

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

    public List<ZbVodsBean> getZb_vods() {
        return zb_vods;
    }

    public void setZb_vods(List<ZbVodsBean> zb_vods) {
        this.zb_vods = zb_vods;
    }

    public List<VodsBean> getVods() {
        return vods;
    }

    public void setVods(List<VodsBean> vods) {
        this.vods = vods;
    }

    public List<MsVodsBean> getMs_vods() {
        return ms_vods;
    }

    public void setMs_vods(List<MsVodsBean> ms_vods) {
        this.ms_vods = ms_vods;
    }

    /**
     * One hit in zb_vods. SearchLiveResultBean.ListBean has these same ten fields plus zb_lb,
     * group_id and ls_pic, but the two classes are not interchangeable, so code that handles both
     * kinds of row has to copy them field by field.
     */
    public static class ZbVodsBean {

        private String id;
        private String bt;
        private String zb_ls;
        private String zb_kclx;
        /**
         * zb_start and zb_end are primitive long, unlike the String fields around them. A missing
         * key leaves 0 rather than null, and a long cannot hold a non-numeric value.
         */
        private long zb_start;
        private long zb_end;
        private String zb_km;
        /**
         * The price is kept as text, so any arithmetic or comparison needs an explicit parse
         * first.
         */
        private String zb_price;
        private String zb_rs;
        /**
         * is_yy is a String, not a boolean, so any check on it compares text values.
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
     * One hit in vods. All eight fields are Strings, including price and xx_rs, so none of them is
     * parsed or range-checked while mapping.
     */
    public static class VodsBean {

        private String id;
        private String bt;
        private String pic;
        private String is_sy;
        private String price;
        private String teacher;
        private String xx_rs;
        /**
         * updatetime is text, so ordering rows by it compares strings unless it is parsed first.
         */
        private String updatetime;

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

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }
    }

    /**
     * One hit in ms_vods. It has the same twelve field names as
     * SearchFaceTeachResultBean.ListBean, but it is a separate class, so a row of one type cannot
     * be passed where the other is expected.
     */
    public static class MsVodsBean {

        private String id;
        private String title;
        private String xm;
        private String km;
        private String ms_ls;
        private String ms_sj;
        /**
         * ms_start and ms_end are Strings here, whereas ZbVodsBean holds zb_start and zb_end as
         * long, so the two kinds of hit need different handling for their start and end values.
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
