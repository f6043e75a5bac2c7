/*
 * Represents one question: id, xh, tx, kmlb, nr, pic, stxx, da, jx, fz and tzt come from the
 * response, while uda and sczt are set on the client. The same object therefore mixes server data
 * with local state.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.QUESTION_CXXT (`tk/cxxt`), params shijuan_id,xl_id,xh
 */
public class QuestionSubBean {

    private String event; // "100" = success
    private String msg;
    /**
     * A field-based JSON mapper will reject an array at this key, since the type is a single
     * ListBean, not a List.
     */
    private ListBean list; // an OBJECT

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

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {

        private String id;
        private String xh;
        private String tx;
        private String kmlb;
        private String nr;
        /**
         * pic and stxx are independent lists; either may be null when its key is absent, so check
         * before iterating or indexing.
         */
        private List<String> pic;
        private List<String> stxx;
        /**
         * Sits beside da in the same object, so a reused or cached ListBean keeps any earlier uda
         * until it is set again.
         */
        private String uda; // set locally
        private String da;
        private String jx;
        /**
         * Text in the response; Double.parseDouble turns "2.5" into 2.5, and throws
         * NullPointerException on null or NumberFormatException on non-numeric text.
         */
        private String fz; // toDouble()
        private String tzt;
        /**
         * An int, unlike the String fields, so it defaults to 0 rather than null when never set.
         */
        private int sczt; // 0/1, set locally

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getXh() {
            return xh;
        }

        public void setXh(String xh) {
            this.xh = xh;
        }

        public String getTx() {
            return tx;
        }

        public void setTx(String tx) {
            this.tx = tx;
        }

        public String getKmlb() {
            return kmlb;
        }

        public void setKmlb(String kmlb) {
            this.kmlb = kmlb;
        }

        public String getNr() {
            return nr;
        }

        public void setNr(String nr) {
            this.nr = nr;
        }

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }

        public List<String> getStxx() {
            return stxx;
        }

        public void setStxx(List<String> stxx) {
            this.stxx = stxx;
        }

        public String getUda() {
            return uda;
        }

        public void setUda(String uda) {
            this.uda = uda;
        }

        public String getDa() {
            return da;
        }

        public void setDa(String da) {
            this.da = da;
        }

        public String getJx() {
            return jx;
        }

        public void setJx(String jx) {
            this.jx = jx;
        }

        public String getFz() {
            return fz;
        }

        public void setFz(String fz) {
            this.fz = fz;
        }

        public String getTzt() {
            return tzt;
        }

        public void setTzt(String tzt) {
            this.tzt = tzt;
        }

        public int getSczt() {
            return sczt;
        }

        public void setSczt(int sczt) {
            this.sczt = sczt;
        }
    }
}
