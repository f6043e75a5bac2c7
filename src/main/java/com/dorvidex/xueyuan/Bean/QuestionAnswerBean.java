/*
 * Models an answer reply and parses it with Gson: objectFromData turns JSON text into a
 * QuestionAnswerBean whose list key holds one ListBean object, not an array. That ListBean carries
 * the item's string fields, three string lists and a DtkBean. DtkBean holds three strings and a
 * XuhaoBean with three lists of entry beans that share one shape. Gson matches JSON keys to field
 * names exactly, so a renamed field is simply left null. Every class here implements Serializable,
 * and two getters rewrite their field to "0" when it is not an integer.
 */
package com.dorvidex.xueyuan.Bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 试题答案
 */
public class QuestionAnswerBean implements Serializable {

    private String event;
    /**
     * Despite its name this holds a single object. If the JSON carries an array under list, Gson
     * fails with a JsonSyntaxException instead of filling it.
     */
    private ListBean list;
    private String msg;

    /**
     * Builds a fresh Gson on each call and returns what fromJson yields. That is null for null or
     * empty input, and a JsonSyntaxException for malformed JSON.
     */
    public static QuestionAnswerBean objectFromData(String str) {

        return new Gson().fromJson(str, QuestionAnswerBean.class);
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

    /**
     * Fields bind by exact key name. sczt is the only int, so a missing sczt reads as 0 and a
     * non-numeric value there makes the whole parse fail. The string fields accept any JSON
     * primitive and stay null when their key is absent.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String sj_id;
        private String xh;
        private String fz;
        private String tx;
        private String lb_id;
        private String kmlb;
        private String nr;
        private String options;
        private String da;
        private String jx;
        private String sj_sc;
        private int sczt;
        private String ztnum;
        private String xl_id;
        private String tzt;
        private String uda;
        private String dtyysj;
        private DtkBean dtk;
        private List<String> pic;
        private List<String> stxx;
        private List<String> xhlist;

        /**
         * Works like the outer objectFromData but for text holding just this object. It does not
         * read the event or msg wrapper.
         */
        public static ListBean objectFromData(String str) {

            return new Gson().fromJson(str, ListBean.class);
        }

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

        public String getFz() {
            return fz;
        }

        public void setFz(String fz) {
            this.fz = fz;
        }

        public String getTx() {
            return tx;
        }

        public void setTx(String tx) {
            this.tx = tx;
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

        public String getNr() {
            return nr;
        }

        public void setNr(String nr) {
            this.nr = nr;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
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

        /**
         * Normalises on read and stores the result. Null or empty becomes "0", and then any text
         * Integer.parseInt rejects also becomes "0". So "15" and "-3" come back unchanged, while
         * "1.5", " 15" with a leading space, or "2147483648" (one past the int range) all turn
         * into "0". After the first call the field itself holds the normalised value, and that is
         * what Java serialization later writes.
         */
        public String getSj_sc() {
            if (sj_sc == null || sj_sc.isEmpty()) {
                sj_sc = "0";
            }
            // The parse result is discarded. The call only tests whether the text is a valid int.
            try {
                Integer.parseInt(sj_sc);
            } catch (NumberFormatException e) {
                sj_sc = "0";
            }
            return sj_sc;
        }

        /**
         * Stores the value without checking it. Normalisation happens only when getSj_sc is
         * called.
         */
        public void setSj_sc(String sj_sc) {
            this.sj_sc = sj_sc;
        }

        public int getSczt() {
            return sczt;
        }

        public void setSczt(int sczt) {
            this.sczt = sczt;
        }

        public String getZtnum() {
            return ztnum;
        }

        public void setZtnum(String ztnum) {
            this.ztnum = ztnum;
        }

        public String getXl_id() {
            return xl_id;
        }

        public void setXl_id(String xl_id) {
            this.xl_id = xl_id;
        }

        public String getTzt() {
            return tzt;
        }

        public void setTzt(String tzt) {
            this.tzt = tzt;
        }

        public String getUda() {
            return uda;
        }

        public void setUda(String uda) {
            this.uda = uda;
        }

        public DtkBean getDtk() {
            return dtk;
        }

        public void setDtk(DtkBean dtk) {
            this.dtk = dtk;
        }

        /**
         * Applies the same normalisation as getSj_sc to dtyysj. The returned string is always one
         * that Integer.parseInt accepts, and the field is overwritten when it was null, empty or
         * invalid. For example, "abc" becomes "0" for this call and every later one.
         */
        public String getDtyysj() {
            if (dtyysj == null || dtyysj.isEmpty()) {
                dtyysj = "0";
            }
            try {
                Integer.parseInt(dtyysj);
            } catch (NumberFormatException e) {
                dtyysj = "0";
            }
            return dtyysj;
        }

        public void setDtyysj(String dtyysj) {
            this.dtyysj = dtyysj;
        }

        /**
         * pic, stxx and xhlist are each null when their key is missing. When Gson fills them they
         * are ArrayList instances, so they serialize along with the rest of the bean.
         */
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

        public List<String> getXhlist() {
            return xhlist;
        }

        public void setXhlist(List<String> xhlist) {
            this.xhlist = xhlist;
        }

        /**
         * Holds three strings next to a XuhaoBean whose three fields share the same names but are
         * lists of entry beans. A danxuan value directly under dtk must therefore be a JSON
         * primitive, while under xuhao it must be an array.
         */
        public static class DtkBean implements Serializable {

            private String danxuan;   //单选
            private String duoxuan;  //多选
            private String cailiao;  //材料
            private XuhaoBean xuhao;

            public static DtkBean objectFromData(String str) {

                return new Gson().fromJson(str, DtkBean.class);
            }

            public String getDanxuan() {
                return danxuan;
            }

            public void setDanxuan(String danxuan) {
                this.danxuan = danxuan;
            }

            public String getDuoxuan() {
                return duoxuan;
            }

            public void setDuoxuan(String duoxuan) {
                this.duoxuan = duoxuan;
            }

            public String getCailiao() {
                return cailiao;
            }

            public void setCailiao(String cailiao) {
                this.cailiao = cailiao;
            }

            public XuhaoBean getXuhao() {
                return xuhao;
            }

            public void setXuhao(XuhaoBean xuhao) {
                this.xuhao = xuhao;
            }

            /**
             * 序号
             */
            public static class XuhaoBean implements Serializable {
                /**
                 * Each list is null when its key is absent and empty when the array is empty, so
                 * code iterating them needs a null check first.
                 */
                private List<DanxuanBean> danxuan;   //单选
                private List<DuoxuanBean> duoxuan;  //多选
                private List<CailiaoBean> cailiao;  //材料

                public static XuhaoBean objectFromData(String str) {
                    return new Gson().fromJson(str, XuhaoBean.class);
                }

                public List<DanxuanBean> getDanxuan() {
                    return danxuan;
                }

                public void setDanxuan(List<DanxuanBean> danxuan) {
                    this.danxuan = danxuan;
                }

                public List<DuoxuanBean> getDuoxuan() {
                    return duoxuan;
                }

                public void setDuoxuan(List<DuoxuanBean> duoxuan) {
                    this.duoxuan = duoxuan;
                }

                public List<CailiaoBean> getCailiao() {
                    return cailiao;
                }

                public void setCailiao(List<CailiaoBean> cailiao) {
                    this.cailiao = cailiao;
                }

                /**
                 * CailiaoBean, DuoxuanBean and DanxuanBean have the same shape: four strings and
                 * an isSelect flag that starts false. Gson changes the flag only if the JSON has
                 * an isSelect key. Otherwise setSelect is the only thing that changes it.
                 */
                public static class CailiaoBean implements Serializable {

                    private String id;
                    private String xh;
                    private String tx;
                    private String dct;
                    /**
                     * Gson builds these through the implicit no-arg constructor, so this
                     * initializer runs and parsed entries also start with the flag false.
                     */
                    private boolean isSelect = false;

                    public boolean isSelect() {
                        return isSelect;
                    }

                    public void setSelect(boolean select) {
                        isSelect = select;
                    }

                    /**
                     * Reads the same field as isSelect, so the two accessors always agree.
                     */
                    public boolean getSelect() {
                        return isSelect;
                    }

                    public static CailiaoBean objectFromData(String str) {
                        return new Gson().fromJson(str, CailiaoBean.class);
                    }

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

                    /**
                     * Never returns null. A missing dct gives the empty string, otherwise the
                     * stored text comes back unchanged, so callers can append or compare it
                     * without a null check.
                     */
                    public String getDct() {
                        if (dct == null)
                            return "";
                        return dct.toString();
                    }

                    public void setDct(String dct) {
                        this.dct = dct;
                    }
                }

                public static class DuoxuanBean implements Serializable {

                    private String id;
                    private String xh;
                    private String tx;
                    private String dct;
                    private boolean isSelect = false;

                    /**
                     * Same flag pair as in CailiaoBean: isSelect and getSelect both read one
                     * field, and only setSelect or a parsed isSelect key writes it.
                     */
                    public boolean isSelect() {
                        return isSelect;
                    }

                    public void setSelect(boolean select) {
                        isSelect = select;
                    }

                    public boolean getSelect() {
                        return isSelect;
                    }

                    public static DuoxuanBean objectFromData(String str) {
                        return new Gson().fromJson(str, DuoxuanBean.class);
                    }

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

                    /**
                     * Maps null to the empty string, like CailiaoBean.getDct.
                     */
                    public String getDct() {
                        if (dct == null)
                            return "";
                        return dct.toString();
                    }

                    public void setDct(String dct) {
                        this.dct = dct;
                    }
                }

                /**
                 * Has the same fields, flag default and getDct rule as the other two entry
                 * classes, so all three can be handled alike. A field added here does not appear
                 * on the others.
                 */
                public static class DanxuanBean implements Serializable {

                    private String id;
                    private String xh;
                    private String tx;
                    private String dct;
                    private boolean isSelect = false;

                    public boolean isSelect() {
                        return isSelect;
                    }

                    public void setSelect(boolean select) {
                        isSelect = select;
                    }

                    public boolean getSelect() {
                        return isSelect;
                    }

                    public static DanxuanBean objectFromData(String str) {
                        return new Gson().fromJson(str, DanxuanBean.class);
                    }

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

                    /**
                     * A null dct reads as the empty string, and any stored text comes back
                     * unchanged.
                     */
                    public String getDct() {
                        if (dct == null)
                            return "";
                        return dct.toString();
                    }

                    public void setDct(String dct) {
                        this.dct = dct;
                    }
                }
            }
        }
    }
}
