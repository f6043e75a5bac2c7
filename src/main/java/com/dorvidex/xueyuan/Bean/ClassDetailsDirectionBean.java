/*
 * Models a JSON response as a three-level tree. The top object holds event and msg strings plus a
 * kcml list of KcmlBean entries. Each KcmlBean may hold a child list of ChildBean entries, and
 * both of those levels may hold stlx lists of StlxBean pairs. Every level has a static
 * objectFromData that parses a JSON string with a fresh Gson instance, so any node can be parsed
 * on its own from a fragment of the same shape. Gson fills fields by reflection rather than
 * through setters, which matters for how KcmlBean.setStlx behaves after parsing.
 */
package com.dorvidex.xueyuan.Bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Function: 课程详情目录
 */
public class ClassDetailsDirectionBean implements Serializable {

    /**
     * event and msg are copied verbatim from the JSON keys of the same names; nothing here
     * inspects them, so callers decide which values count as success.
     */
    private String event;
    private String msg;
    /**
     * Stays null when the JSON has no kcml key, so callers must null-check it before iterating.
     */
    private List<KcmlBean> kcml;

    /**
     * Builds a new Gson on each call and maps JSON keys onto fields by exact name. A null string
     * yields null, and malformed JSON throws Gson's JsonSyntaxException instead of returning a
     * partial object.
     */
    public static ClassDetailsDirectionBean objectFromData(String str) {
        return new Gson().fromJson(str, ClassDetailsDirectionBean.class);
    }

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

    public List<KcmlBean> getKcml() {
        return kcml;
    }

    public void setKcml(List<KcmlBean> kcml) {
        this.kcml = kcml;
    }

    /**
     * One top-level entry. It repeats most of ChildBean's field names but declares them
     * separately, so a change to the JSON shape has to be mirrored in both classes.
     */
    public static class KcmlBean implements Serializable {
        /**
         * This is the only field with an initializer, so each new KcmlBean starts false unless the
         * JSON carries an isOpen key. Its accessors follow the boolean pattern isOpen/setOpen
         * rather than the field name.
         */
        private boolean isOpen = false;

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        /**
         * jd is text, while kj_jd, mp3_size and mp4_size are ints. A missing key leaves an int at
         * 0, which cannot be told apart from an explicit 0 in the JSON.
         */
        private String jd;
        private int kj_jd;
        private int mp3_size;
        private int mp4_size;


        /**
         * These all stay Strings, so even the is_ prefixed fields and free arrive as text and must
         * be compared as strings, not booleans.
         */
        private String is_xx;
        private String id;
        private String kc_id;
        private String p_id;
        private String jb;
        private String xh;
        private String bt;
        private String sc;
        private String kj_pic;
        private String yp_url;
        private String url;
        private String free;
        private String is_logo;
        private String is_ad;
        private String is_pay;
        private String is_join;
        private String kj_favor;
        private String kclx;

        /**
         * Uses the StlxBean type nested inside ChildBean, so both levels share one element class
         * for their stlx lists.
         */
        private List<ChildBean.StlxBean> stlx;

        public String getJd() {
            return jd;
        }

        public void setJd(String jd) {
            this.jd = jd;
        }

        public int getKj_jd() {
            return kj_jd;
        }

        public void setKj_jd(int kj_jd) {
            this.kj_jd = kj_jd;
        }

        public int getMp3_size() {
            return mp3_size;
        }

        public void setMp3_size(int mp3_size) {
            this.mp3_size = mp3_size;
        }

        public int getMp4_size() {
            return mp4_size;
        }

        public void setMp4_size(int mp4_size) {
            this.mp4_size = mp4_size;
        }

        public String getIs_xx() {
            return is_xx;
        }

        public void setIs_xx(String is_xx) {
            this.is_xx = is_xx;
        }

        /**
         * Declared between the accessors, but Gson binds it by name like every other field; it
         * stays null when the key is absent.
         */
        private List<ChildBean> child;

        /**
         * Parses a single KcmlBean from a JSON object string, with the same null and error
         * behavior as the outer objectFromData.
         */
        public static KcmlBean objectFromData(String str) {
            return new Gson().fromJson(str, KcmlBean.class);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKc_id() {
            return kc_id;
        }

        public void setKc_id(String kc_id) {
            this.kc_id = kc_id;
        }

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public String getJb() {
            return jb;
        }

        public void setJb(String jb) {
            this.jb = jb;
        }

        public String getXh() {
            return xh;
        }

        public void setXh(String xh) {
            this.xh = xh;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getSc() {
            return sc;
        }

        public void setSc(String sc) {
            this.sc = sc;
        }

        public String getKj_pic() {
            return kj_pic;
        }

        public void setKj_pic(String kj_pic) {
            this.kj_pic = kj_pic;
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

        public String getFree() {
            return free;
        }

        public void setFree(String free) {
            this.free = free;
        }

        public String getIs_logo() {
            return is_logo;
        }

        public void setIs_logo(String is_logo) {
            this.is_logo = is_logo;
        }

        public String getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(String is_ad) {
            this.is_ad = is_ad;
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

        public String getKj_favor() {
            return kj_favor;
        }

        public void setKj_favor(String kj_favor) {
            this.kj_favor = kj_favor;
        }

        public String getKclx() {
            return kclx;
        }

        public void setKclx(String kclx) {
            this.kclx = kclx;
        }

        public List<ChildBean.StlxBean> getStlx() {
            return stlx;
        }

        /**
         * Appends instead of replacing. The first call creates an ArrayList when the field is
         * null, and each later call adds to whatever is already there, including a list Gson
         * filled during parsing. For example, after parsing two entries, setStlx with a list of
         * three leaves five. A null argument makes addAll throw NullPointerException.
         */
        public void setStlx(List<ChildBean.StlxBean> stlx) {
            if (this.stlx == null) {
                this.stlx = new ArrayList<>();
            }
            // addAll copies the elements, not the list, so later edits to the caller's list do not
            // reach this one; getStlx, however, returns this live list.
            this.stlx.addAll(stlx);
        }

        /**
         * Returns the stored list itself, not a copy, and may return null.
         */
        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        /**
         * Second-level entry with the same scalar fields as KcmlBean but no isOpen flag, and a
         * plain setStlx that replaces the list.
         */
        public static class ChildBean implements Serializable {

            private String id;
            private String kc_id;
            private String p_id;
            private String jb;
            private String xh;
            private String bt;
            private String sc;
            private String kj_pic;
            private String yp_url;
            private String url;
            private String free;
            private String is_logo;
            private String is_ad;
            private String is_pay;
            private String is_join;
            private String kj_favor;
            private String kclx;
            /**
             * These ints default to 0 when the JSON omits them.
             */
            private int mp4_size;
            private int mp3_size;
            private int kj_jd;

            private String is_xx;

            private String jd;

            /**
             * stlx is typed to StlxBean, but child is List<?>. Gson has no element type for it and
             * fills it with generic values such as maps, lists, strings and numbers, not ChildBean
             * objects.
             */
            private List<StlxBean> stlx;
            private List<?> child;

            /**
             * Parses one ChildBean from a JSON object string.
             */
            public static ChildBean objectFromData(String str) {
                return new Gson().fromJson(str, ChildBean.class);
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getKc_id() {
                return kc_id;
            }

            public void setKc_id(String kc_id) {
                this.kc_id = kc_id;
            }

            public String getP_id() {
                return p_id;
            }

            public void setP_id(String p_id) {
                this.p_id = p_id;
            }

            public String getJb() {
                return jb;
            }

            public void setJb(String jb) {
                this.jb = jb;
            }

            public String getXh() {
                return xh;
            }

            public void setXh(String xh) {
                this.xh = xh;
            }

            public String getBt() {
                return bt;
            }

            public void setBt(String bt) {
                this.bt = bt;
            }

            public String getSc() {
                return sc;
            }

            public void setSc(String sc) {
                this.sc = sc;
            }

            public String getKj_pic() {
                return kj_pic;
            }

            public void setKj_pic(String kj_pic) {
                this.kj_pic = kj_pic;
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

            public String getFree() {
                return free;
            }

            public void setFree(String free) {
                this.free = free;
            }

            public String getIs_logo() {
                return is_logo;
            }

            public void setIs_logo(String is_logo) {
                this.is_logo = is_logo;
            }

            public String getIs_ad() {
                return is_ad;
            }

            public void setIs_ad(String is_ad) {
                this.is_ad = is_ad;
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

            public String getKj_favor() {
                return kj_favor;
            }

            public void setKj_favor(String kj_favor) {
                this.kj_favor = kj_favor;
            }

            public String getKclx() {
                return kclx;
            }

            public void setKclx(String kclx) {
                this.kclx = kclx;
            }

            public int getMp4_size() {
                return mp4_size;
            }

            public void setMp4_size(int mp4_size) {
                this.mp4_size = mp4_size;
            }

            public int getMp3_size() {
                return mp3_size;
            }

            public void setMp3_size(int mp3_size) {
                this.mp3_size = mp3_size;
            }

            public int getKj_jd() {
                return kj_jd;
            }

            public void setKj_jd(int kj_jd) {
                this.kj_jd = kj_jd;
            }

            public String getIs_xx() {
                return is_xx;
            }

            public void setIs_xx(String is_xx) {
                this.is_xx = is_xx;
            }

            public String getJd() {
                return jd;
            }

            public void setJd(String jd) {
                this.jd = jd;
            }

            public List<StlxBean> getStlx() {
                return stlx;
            }

            /**
             * Replaces the reference outright, unlike KcmlBean.setStlx, which appends; passing
             * null clears the list.
             */
            public void setStlx(List<StlxBean> stlx) {
                this.stlx = stlx;
            }

            /**
             * The elements are untyped, so callers must cast them to whatever structure Gson
             * produced.
             */
            public List<?> getChild() {
                return child;
            }

            public void setChild(List<?> child) {
                this.child = child;
            }

            /**
             * Leaf pair of sj_id and time_sj strings, shared by the stlx lists of both KcmlBean
             * and ChildBean; neither value is parsed or validated here.
             */
            public static class StlxBean implements Serializable {
                private String sj_id;
                private String time_sj;

                /**
                 * Parses one StlxBean from a JSON object string.
                 */
                public static StlxBean objectFromData(String str) {
                    return new Gson().fromJson(str, StlxBean.class);
                }

                public String getSj_id() {
                    return sj_id;
                }

                public void setSj_id(String sj_id) {
                    this.sj_id = sj_id;
                }

                public String getTime_sj() {
                    return time_sj;
                }

                public void setTime_sj(String time_sj) {
                    this.time_sj = time_sj;
                }

                @Override
                public String toString() {
                    // Quotes both values, so a null field prints as 'null' and looks the same as
                    // the literal text null.
                    return "StlxBean{" +
                            "sj_id='" + sj_id + '\'' +
                            ", time_sj='" + time_sj + '\'' +
                            '}';
                }
            }
        }
    }
}
