/*
 * Holds the response of the request named in the Javadoc: status fields plus one ListBean of
 * summary values, which in turn holds the datika list of DatikaBean rows. Every class here
 * implements Serializable, so the whole tree, including the selection flag on each row, can be
 * written and restored by Java serialization in one piece. Any new nested type added under it must
 * also be Serializable, or that write fails.
 */
package com.dorvidex.xueyuan.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Urls.THEIR_PAPERS (`tk/jjzt`), params shijuan_id,xl_id,xh,ys
 */
public class ScoreReportBean implements Serializable {

    private String event; // "100" = success
    private String msg;
    /**
     * Unlike the list field in sibling beans, getList() here returns a single ListBean, so its
     * fields are read directly rather than iterated.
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

    /**
     * Every summary value is a String even where it is used as a number, so parsing happens
     * outside this class, and null or non-numeric text makes such a parse fail.
     */
    public static class ListBean implements Serializable {

        private String duinum;
        private String cuonum; // isEmpty(), =="0"
        private String mznum;
        private String ys; // seconds; toLong()
        private String zql; // TextView text
        private String userpjf;
        private String sjzf; // toFloat()
        private String df; // toFloat()
        /**
         * This is null when the key is missing, and each element is one DatikaBean.
         */
        private List<DatikaBean> datika;

        public String getDuinum() {
            return duinum;
        }

        public void setDuinum(String duinum) {
            this.duinum = duinum;
        }

        public String getCuonum() {
            return cuonum;
        }

        public void setCuonum(String cuonum) {
            this.cuonum = cuonum;
        }

        public String getMznum() {
            return mznum;
        }

        public void setMznum(String mznum) {
            this.mznum = mznum;
        }

        public String getYs() {
            return ys;
        }

        public void setYs(String ys) {
            this.ys = ys;
        }

        public String getZql() {
            return zql;
        }

        public void setZql(String zql) {
            this.zql = zql;
        }

        public String getUserpjf() {
            return userpjf;
        }

        public void setUserpjf(String userpjf) {
            this.userpjf = userpjf;
        }

        public String getSjzf() {
            return sjzf;
        }

        public void setSjzf(String sjzf) {
            this.sjzf = sjzf;
        }

        public String getDf() {
            return df;
        }

        public void setDf(String df) {
            this.df = df;
        }

        public List<DatikaBean> getDatika() {
            return datika;
        }

        public void setDatika(List<DatikaBean> datika) {
            this.datika = datika;
        }

        /**
         * One row of datika. The response fields are Strings, while isSelect is a primitive, so it
         * starts false unless the mapper or setSelect sets it.
         */
        public static class DatikaBean implements Serializable {

            private String id;
            private String sj_id;
            private String xh; // toInt()
            private String tx;
            private String dct; // "对"|"错"|"待定"|""|null
            private boolean isSelect; // UI flag: isSelect() AND getSelect() + setSelect(boolean)

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSj_id() {
                return sj_id;
            }

            public void setSj_id(String sj_id) {
                this.sj_id = sj_id;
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

            public String getDct() {
                return dct;
            }

            public void setDct(String dct) {
                this.dct = dct;
            }

            public boolean isSelect() {
                return isSelect;
            }

            /**
             * This returns the same field as isSelect(), so the two readers can never disagree.
             */
            public boolean getSelect() {
                return isSelect;
            }

            /**
             * The parameter shadows the field, which is why the assignment needs this.
             */
            public void setSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }
        }
    }
}
